/*
 * Holds one farmer registration record read from JSON through Gson. Each annotated field is filled
 * from the snake_case key named in its @SerializedName, and the getters and setters give plain
 * access to it.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterViewPojo {

    private String akmId;
    @SerializedName("reg_date")
    @Expose
    private String regDate;
    @SerializedName("valdty_date")
    @Expose
    private String valdtyDate;
    @SerializedName("pmt_status")
    @Expose
    private String pmtStatus;
    @SerializedName("farmer_reg_no")
    @Expose
    private String farmerRegNo;
    /**
     * Amount, dates, status and numbers are all kept as raw strings, so nothing is parsed or
     * checked here. A key missing from the JSON leaves its field null.
     */
    @SerializedName("reg_amnt")
    @Expose
    private String regAmnt;
    @SerializedName("recpt_no")
    @Expose
    private String recptNo;

    @SerializedName("farmer_name")
    @Expose
    private String farmerName;
    @SerializedName("shg_name")

    @Expose
    private String shgName;

    public String getAkmId() {
        return akmId;
    }

    public void setAkmId(String akmId) {
        this.akmId = akmId;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getValdtyDate() {
        return valdtyDate;
    }

    public void setValdtyDate(String valdtyDate) {
        this.valdtyDate = valdtyDate;
    }

    public String getPmtStatus() {
        return pmtStatus;
    }

    public void setPmtStatus(String pmtStatus) {
        this.pmtStatus = pmtStatus;
    }

    public String getFarmerRegNo() {
        return farmerRegNo;
    }

    public void setFarmerRegNo(String farmerRegNo) {
        this.farmerRegNo = farmerRegNo;
    }

    public String getRegAmnt() {
        return regAmnt;
    }

    public void setRegAmnt(String regAmnt) {
        this.regAmnt = regAmnt;
    }

    public String getRecptNo() {
        return recptNo;
    }

    public void setRecptNo(String recptNo) {
        this.recptNo = recptNo;
    }
    public String getFarmerName() {
        return farmerName;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }
    public String getShgName() {
        return shgName;
    }

    public void setShgName(String shgName) {
        this.shgName = shgName;
    }
}
