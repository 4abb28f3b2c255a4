/*
 * Holds one medicine row for a pop and a beneficiary; JSLPS_DAO.getMedicineDetail returns lists of
 * these, and MedicineListAdapter shows them. The @SerializedName annotations map JSON keys such as
 * "prd_id" and "med_stock" onto camelCase fields. Every value is kept as a String, including stock
 * and factor, so any arithmetic needs parsing by the caller.
 */
package com.zendavio.jslpslivestoke.LiveStock.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MedicineDetail {
    @SerializedName("pop_id")
    @Expose
    private String popId;
    private String benf_id;
    @SerializedName("prd_id")
    @Expose
    private String prdId;
    @SerializedName("med_stock")
    @Expose
    private  String medStock;
    @SerializedName("activity_id")
    @Expose
    private  String activityId;
    @SerializedName("activity_name")
    @Expose
    private  String activityName;
    /**
     * Stored as text next to uom; nothing here parses or checks it.
     */
    @SerializedName("med_factor")
    @Expose
    private  String medFactor;
    @SerializedName("uom")
    @Expose
    private  String uom;

    public String getPopId() {
        return popId;
    }

    public void setPopId(String popId) {
        this.popId = popId;
    }

    public String getBenf_id() {
        return benf_id;
    }

    public void setBenf_id(String benf_id) {
        this.benf_id = benf_id;
    }

    public String getPrdId() {
        return prdId;
    }

    public void setPrdId(String prdId) {
        this.prdId = prdId;
    }

    public String getMedStock() {
        return medStock;
    }

    public void setMedStock(String medStock) {
        this.medStock = medStock;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getMedFactor() {
        return medFactor;
    }

    public void setMedFactor(String medFactor) {
        this.medFactor = medFactor;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }
}
