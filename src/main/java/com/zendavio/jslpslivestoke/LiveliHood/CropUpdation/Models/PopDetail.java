/*
 * Gson model of one pop entry for a farmer. The @SerializedName keys map JSON names to camel-case
 * fields; for example "cur_dp_id" fills curDpId. All thirteen values are kept as strings, so any
 * dates, areas, quantities or yields must be parsed by the caller. This class does no checks or
 * conversions.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PopDetail {

    /**
     * farmerId links this entry back to its owning farmer, beside the farmer's own id in
     * FarmerPop.
     */
    @SerializedName("farmer_id")
    @Expose
    private String farmerId;
    @SerializedName("pop_id")
    @Expose
    private String popId;
    @SerializedName("pop_variety")
    @Expose
    private String popVariety;
    @SerializedName("pop_name")
    @Expose
    private String popName;
    @SerializedName("pop_name_hindi")
    @Expose
    private String popNameHindi;
    @SerializedName("batch_id")
    @Expose
    private String batchId;
    /**
     * Holds the "cur_dp_id" value as text; nothing here checks it against any list of data point
     * ids.
     */
    @SerializedName("cur_dp_id")
    @Expose
    private String curDpId;
    /**
     * Area and quantity arrive as strings and are stored unparsed; a missing key leaves the field
     * null.
     */
    @SerializedName("pop_area")
    @Expose
    private String popArea;
    /**
     * Both update dates are raw strings in whatever format the JSON uses; no parsing happens in
     * this class.
     */
    @SerializedName("yield_update_dt")
    @Expose
    private String yieldUpdateDt;
    @SerializedName("area_update_date")
    @Expose
    private String areaUpdateDate;
    @SerializedName("pop_quantity")
    @Expose
    private String popQuantity;
    /**
     * Stored under the JSON key "mdi" as it stands.
     */
    @SerializedName("mdi")
    @Expose
    private String mdi;
    @SerializedName("yield")
    @Expose
    private String yield;

    public String getFarmerId() {
        return farmerId;
    }

    public void setFarmerId(String farmerId) {
        this.farmerId = farmerId;
    }

    public String getPopId() {
        return popId;
    }

    public void setPopId(String popId) {
        this.popId = popId;
    }

    public String getPopVariety() {
        return popVariety;
    }

    public void setPopVariety(String popVariety) {
        this.popVariety = popVariety;
    }

    public String getPopName() {
        return popName;
    }

    public void setPopName(String popName) {
        this.popName = popName;
    }

    public String getPopNameHindi() {
        return popNameHindi;
    }

    public void setPopNameHindi(String popNameHindi) {
        this.popNameHindi = popNameHindi;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getCurDpId() {
        return curDpId;
    }

    public void setCurDpId(String curDpId) {
        this.curDpId = curDpId;
    }

    public String getPopArea() {
        return popArea;
    }

    public void setPopArea(String popArea) {
        this.popArea = popArea;
    }

    public String getYieldUpdateDt() {
        return yieldUpdateDt;
    }

    public void setYieldUpdateDt(String yieldUpdateDt) {
        this.yieldUpdateDt = yieldUpdateDt;
    }

    public String getAreaUpdateDate() {
        return areaUpdateDate;
    }

    public void setAreaUpdateDate(String areaUpdateDate) {
        this.areaUpdateDate = areaUpdateDate;
    }

    public String getPopQuantity() {
        return popQuantity;
    }

    public void setPopQuantity(String popQuantity) {
        this.popQuantity = popQuantity;
    }

    public String getMdi() {
        return mdi;
    }

    public void setMdi(String mdi) {
        this.mdi = mdi;
    }

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }
}
