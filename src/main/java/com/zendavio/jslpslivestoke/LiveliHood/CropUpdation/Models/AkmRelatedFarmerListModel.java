/*
 * Holds one farmer linked to an AKM record: ids, Hindi and English names, a registration number, a
 * current data point and a pop id, all as strings that are set with no checks.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models;

public class AkmRelatedFarmerListModel {
/**
 * These fields have package access, so code in this package can read or write them without going
 * through the getters and setters below.
 */
String   farmer_id;
String   f_name_hnd;
String   f_name_eng;
String   f_reg_no;
String   akm_id;
String   current_data_point;
String   pop_id;

    public String getFarmer_id() {
        return farmer_id;
    }

    public void setFarmer_id(String farmer_id) {
        this.farmer_id = farmer_id;
    }

    public String getPop_id() {
        return pop_id;
    }

    public void setPop_id(String pop_id) {
        this.pop_id = pop_id;
    }

    public String getF_name_hnd() {
        return f_name_hnd;
    }

    public void setF_name_hnd(String f_name_hnd) {
        this.f_name_hnd = f_name_hnd;
    }

    public String getF_name_eng() {
        return f_name_eng;
    }

    public void setF_name_eng(String f_name_eng) {
        this.f_name_eng = f_name_eng;
    }

    public String getF_reg_no() {
        return f_reg_no;
    }

    public void setF_reg_no(String f_reg_no) {
        this.f_reg_no = f_reg_no;
    }

    public String getAkm_id() {
        return akm_id;
    }

    public void setAkm_id(String akm_id) {
        this.akm_id = akm_id;
    }

    public String getCurrent_data_point() {
        return current_data_point;
    }

    public void setCurrent_data_point(String current_data_point) {
        this.current_data_point = current_data_point;
    }
}
