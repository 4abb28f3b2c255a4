package com.zendavio.jslpslivestoke.util;

/** Base64 text of an image's bytes, on one line, as the uploads send it. */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
