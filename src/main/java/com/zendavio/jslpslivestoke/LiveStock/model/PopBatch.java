/*
 * Holds one element of the activity list as Gson reads it: the POP and batch, the user, the
 * beneficiary with registration and village, the quantity, a d_point_id, and a nested medicine
 * list. Every field carries @SerializedName for its JSON key and @Expose, so a Gson set to honour
 * only exposed fields still reads it. All scalar values are kept as strings, quantity included, so
 * callers parse any numbers themselves.
 */
package com.zendavio.jslpslivestoke.LiveStock.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Gson model for one beneficiary batch of the APS activity list, with its medicine options. */
public class PopBatch {
    @SerializedName("pop_id")
    @Expose
    private String popId;
    @SerializedName("pop_name")
    @Expose
    private String popName;
    @SerializedName("batch_id")
    @Expose
    private String batchId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("farmer_reg")
    @Expose
    private String farmerReg;
    @SerializedName("benf_id")
    @Expose
    private String benfId;
    @SerializedName("benf_name")
    @Expose
    private String benfName;
    @SerializedName("village_eng")
    @Expose
    private String villageEng;
    /**
     * Kept as the string the server sent; a missing key leaves it null, and no numeric check
     * happens here.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;
    /**
     * The leading lowercase d gives the accessor names getdPointId and setdPointId.
     */
    @SerializedName("d_point_id")
    @Expose
    private String dPointId;
    /**
     * Filled from the nested JSON array and null when the key is absent; there is no setter, so
     * only Gson populates it.
     */
    @SerializedName("medicine_details")
    @Expose
    private List<MedicineDetail> medicineDetails;

    public String getPopId() {
        return popId;
    }

    public void setPopId(String popId) {
        this.popId = popId;
    }

    public String getPopName() {
        return popName;
    }

    public void setPopName(String popName) {
        this.popName = popName;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFarmerReg() {
        return farmerReg;
    }

    public void setFarmerReg(String farmerReg) {
        this.farmerReg = farmerReg;
    }

    public String getBenfId() {
        return benfId;
    }

    public void setBenfId(String benfId) {
        this.benfId = benfId;
    }

    public String getBenfName() {
        return benfName;
    }

    public void setBenfName(String benfName) {
        this.benfName = benfName;
    }

    public String getVillageEng() {
        return villageEng;
    }

    public void setVillageEng(String villageEng) {
        this.villageEng = villageEng;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getdPointId() {
        return dPointId;
    }

    public void setdPointId(String dPointId) {
        this.dPointId = dPointId;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes show up in this
     * object.
     */
    public List<MedicineDetail> getMedicineDetails() {
        return medicineDetails;
    }
}
