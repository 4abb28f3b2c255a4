/*
 * Gson model of one farmer: ids, names in two languages, a registration number, three land figures
 * and a list of PopDetail entries. Each @SerializedName maps a JSON key to the field under it.
 * @Expose only matters when Gson is built to skip unmarked fields, and every field here is marked.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FarmerPop {

    @SerializedName("f_id")
    @Expose
    private String fId;

    @SerializedName("akm_id")
    @Expose
    private String akmId;

    @SerializedName("f_nm_eng")
    @Expose
    private String fNmEng;

    @SerializedName("f_nm_hnd")
    @Expose
    private String fNmHnd;

    @SerializedName("f_reg_no")
    @Expose
    private String fRegNo;

    /**
     * The land figures stay as strings exactly as received. Nothing here parses them or checks
     * that the irrigated and unirrigated parts add up to the total.
     */
    @SerializedName("f_total_land")
    @Expose
    private String fTotalLand;

    @SerializedName("f_irrigate_land")
    @Expose
    private String fIrrigateLand;

    @SerializedName("f_unirrigate_land")
    @Expose
    private String fUnirrigateLand;

    /**
     * Starts as null and stays null when the JSON has no "pop_details" key, so callers must check
     * it before iterating.
     */
    @SerializedName("pop_details")
    @Expose
    private List<PopDetail> popDetails = null;

    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }

    public String getAkmId() {
        return akmId;
    }

    public void setAkmId(String akmId) {
        this.akmId = akmId;
    }

    public String getfNmEng() {
        return fNmEng;
    }

    public void setfNmEng(String fNmEng) {
        this.fNmEng = fNmEng;
    }

    public String getfNmHnd() {
        return fNmHnd;
    }

    public void setfNmHnd(String fNmHnd) {
        this.fNmHnd = fNmHnd;
    }

    public String getfRegNo() {
        return fRegNo;
    }

    public void setfRegNo(String fRegNo) {
        this.fRegNo = fRegNo;
    }

    public String getfTotalLand() {
        return fTotalLand;
    }

    public void setfTotalLand(String fTotalLand) {
        this.fTotalLand = fTotalLand;
    }

    public String getfIrrigateLand() {
        return fIrrigateLand;
    }

    public void setfIrrigateLand(String fIrrigateLand) {
        this.fIrrigateLand = fIrrigateLand;
    }

    public String getfUnirrigateLand() {
        return fUnirrigateLand;
    }

    public void setfUnirrigateLand(String fUnirrigateLand) {
        this.fUnirrigateLand = fUnirrigateLand;
    }

    public List<PopDetail> getPopDetails() {
        return popDetails;
    }

    public void setPopDetails(List<PopDetail> popDetails) {
        this.popDetails = popDetails;
    }
}
