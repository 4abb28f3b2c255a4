/*
 * Holds one farmer row as six public String fields with getters and setters: ids, English and
 * Hindi names, a registration number and a village name. Because the fields are public, direct
 * field access and the accessors read and write the same storage, and unset values stay null.
 */
package com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood;

public class ProductFarmerModel {

    public String f_id;
    /**
     * akm_id is stored as given; nothing here checks it against any other record.
     */
    public String akm_id;
    public String f_nm_eng;
    public String f_nm_hnd;
    public String f_reg_no;
    public String village_name;

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public String getAkm_id() {
        return akm_id;
    }

    public void setAkm_id(String akm_id) {
        this.akm_id = akm_id;
    }

    public String getF_nm_eng() {
        return f_nm_eng;
    }

    public void setF_nm_eng(String f_nm_eng) {
        this.f_nm_eng = f_nm_eng;
    }

    public String getF_nm_hnd() {
        return f_nm_hnd;
    }

    public void setF_nm_hnd(String f_nm_hnd) {
        this.f_nm_hnd = f_nm_hnd;
    }

    public String getF_reg_no() {
        return f_reg_no;
    }

    public void setF_reg_no(String f_reg_no) {
        this.f_reg_no = f_reg_no;
    }

    public String getVillage_name() {
        return village_name;
    }

    public void setVillage_name(String village_name) {
        this.village_name = village_name;
    }
}
