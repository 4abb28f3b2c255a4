/*
 * Holds one farmer row for a procurement list: English and Hindi names, a registration number, a
 * farmer id, two AKM id fields, the last procurement quantity and a village name. Every value is a
 * string set through the constructor and can be changed later with a setter. toString prints all
 * eight fields for logging or debugging.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models;

public class ProcurementFarmarListModel  {
    private String farmerName;
    private String farmerHName;
    private String farmerRegNo;
    private String farmer_id;
    private String akm_id;
    private String last_prc_qty;
    private String village_name;
    /**
     * akm_id_new is stored apart from akm_id; the class keeps both values and never compares or
     * merges them.
     */
    private String akm_id_new;

    /**
     * Takes all eight values in a fixed order. Every parameter is a String, so two arguments
     * swapped by mistake still compile and go silently into the wrong fields.
     */
    public ProcurementFarmarListModel(String farmerName, String farmerHName,
                                      String farmerRegNo, String farmer_id, String akm_id,
                                      String last_prc_qty, String village_name, String akm_id_new) {
        this.farmerName = farmerName;
        this.farmerHName = farmerHName;
        this.farmerRegNo = farmerRegNo;
        this.farmer_id = farmer_id;
        this.akm_id = akm_id;
        // The quantity stays as text; callers must parse it before doing arithmetic, and parsing
        // fails on null or non-numeric values.
        this.last_prc_qty = last_prc_qty;
        this.village_name = village_name;
        this.akm_id_new = akm_id_new;
    }

    public String getFarmerName() {
        return farmerName;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public String getFarmerHName() {
        return farmerHName;
    }

    public void setFarmerHName(String farmerHName) {
        this.farmerHName = farmerHName;
    }

    public String getFarmerRegNo() {
        return farmerRegNo;
    }

    public void setFarmerRegNo(String farmerRegNo) {
        this.farmerRegNo = farmerRegNo;
    }

    public String getFarmer_id() {
        return farmer_id;
    }

    public void setFarmer_id(String farmer_id) {
        this.farmer_id = farmer_id;
    }

    public String getAkm_id() {
        return akm_id;
    }

    public void setAkm_id(String akm_id) {
        this.akm_id = akm_id;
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
     * Lists every field in declaration order, quoting each value in single quotes; a null field
     * prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "ProcurementFarmarListModel{" +
                "farmerName='" + farmerName + '\'' +
                ", farmerHName='" + farmerHName + '\'' +
                ", farmerRegNo='" + farmerRegNo + '\'' +
                ", farmer_id='" + farmer_id + '\'' +
                ", akm_id='" + akm_id + '\'' +
                ", last_prc_qty='" + last_prc_qty + '\'' +
                ", village_name='" + village_name + '\'' +
                ", akm_id_new='" + akm_id_new + '\'' +
                '}';
    }
}
