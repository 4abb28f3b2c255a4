/*
 * Serializable value object for one farmer record with eight String fields. It is filled either
 * through the full constructor or through the no-argument constructor followed by setters. The
 * fields are package-private, so classes in the same package can also read and write them
 * directly. Every value is kept as text, including last_prc_qty, so any arithmetic on it requires
 * the caller to parse it first.
 */
package com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood;

import java.io.Serializable;

public class ProcFarmer implements Serializable{

    String f_id;
    String akm_id;
    String f_nm_eng;
    String f_nm_hnd;
    String f_reg_no;
    String last_prc_qty;
    String village_name;
    String akm_id_new;

    /**
     * Leaves all eight fields null until the setters are called.
     */
    public ProcFarmer() {
    }

    /**
     * The arguments follow the field order. Because all eight are Strings, passing two of them in
     * the wrong order still compiles and silently stores the values in the wrong fields.
     */
    public ProcFarmer(String f_id, String akm_id, String f_nm_eng, String f_nm_hnd, String f_reg_no, String last_prc_qty, String village_name, String akm_id_new) {
        this.f_id = f_id;
        this.akm_id = akm_id;
        this.f_nm_eng = f_nm_eng;
        this.f_nm_hnd = f_nm_hnd;
        this.f_reg_no = f_reg_no;
        this.last_prc_qty = last_prc_qty;
        this.village_name = village_name;
        this.akm_id_new = akm_id_new;
    }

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

    public String getLast_prc_qty() {
        return last_prc_qty;
    }

    public void setLast_prc_qty(String last_prc_qty) {
        this.last_prc_qty = last_prc_qty;
    }

    public String getVillage_name() {
        return village_name;
    }

    public void setVillage_name(String village_name) {
        this.village_name = village_name;
    }

    public String getAkm_id_new() {
        return akm_id_new;
    }

    public void setAkm_id_new(String akm_id_new) {
        this.akm_id_new = akm_id_new;
    }

    /**
     * Each value is wrapped in single quotes, so an unset field appears as 'null'.
     */
    @Override
    public String toString() {
        return "ProcFarmer{" +
                "f_id='" + f_id + '\'' +
                ", akm_id='" + akm_id + '\'' +
                ", f_nm_eng='" + f_nm_eng + '\'' +
                ", f_nm_hnd='" + f_nm_hnd + '\'' +
                ", f_reg_no='" + f_reg_no + '\'' +
                ", last_prc_qty='" + last_prc_qty + '\'' +
                ", village_name='" + village_name + '\'' +
                ", akm_id_new='" + akm_id_new + '\'' +
                '}';
    }
}
