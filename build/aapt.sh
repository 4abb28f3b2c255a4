#!/bin/bash
# Unpacks the AARs that Maven copied (target/aar), puts their classes on the class path,
# and makes R (app and library packages) and the resources file with Debian's aapt v1.
set -e
base=$1; t=$base/target; x=$t/aar-x
mkdir -p $x $t/classes $t/test-classes $t/generated-sources/r
res=(); pkgs=()
for kind in main test; do
  [ -d $t/aar/$kind ] || continue
  out=$t/classes; [ $kind = test ] && out=$t/test-classes
  for aar in $(cd $t/aar/$kind && find . -name '*.aar' | sort); do
    d=$x/$kind/${aar%.aar}
    if [ ! -d $d ]; then
      mkdir -p $d && (cd $d && jar xf $t/aar/$kind/$aar)
      # aapt v1 can't read three aapt2-era forms; rewritten without changing their meaning
      find $d/res -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:)#<attr \1#g' {} + 2>/dev/null || true
      find $d/res -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} + 2>/dev/null || true
    fi
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && (cd $out && jar xf $j); done
    [ $kind = main ] || continue
    [ -d $d/res ] && [ -n "$(ls -A $d/res)" ] && res+=(-S $d/res)
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M $base/src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S $base/src/main/res "${res[@]}" \
  --extra-packages $extra -J $t/generated-sources/r -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.zendavio.jslpslivestoke
P
# the R classes are compiled here, so the androidx/lifecycle R copies under src/main/java never meet them
javac --release 8 -nowarn -d $t/classes $(find $t/generated-sources/r -name R.java)
