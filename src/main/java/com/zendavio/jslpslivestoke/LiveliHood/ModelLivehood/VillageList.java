/*
 * Holds one village row: akm_id, vill_id and village_name as Strings with plain accessors. Unset
 * fields stay null, and no check links the two ids.
 */
package com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood;

public class VillageList {

    String akm_id;
    String vill_id;
    String village_name;

    public String getAkm_id() {
        return akm_id;
    }

    public void setAkm_id(String akm_id) {
        this.akm_id = akm_id;
    }

    public String getVill_id() {
        return vill_id;
    }

    public void setVill_id(String vill_id) {
        this.vill_id = vill_id;
    }

    public String getVillage_name() {
        return village_name;
    }

    public void setVillage_name(String village_name) {
        this.village_name = village_name;
    }
}
