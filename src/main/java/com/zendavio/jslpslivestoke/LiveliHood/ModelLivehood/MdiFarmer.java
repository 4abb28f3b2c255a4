/*
 * Holds one farmer's record as twenty-two string fields, each bound by @SerializedName to a JSON
 * key and marked @Expose, so even a Gson that requires that annotation reads and writes it. Each
 * field has a plain getter and setter. Values are kept as delivered: dates, statuses and image
 * values are strings, and nothing parses, checks or links them, so any field missing from the JSON
 * stays null.
 */
package com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MdiFarmer {

    /**
     * akmId, akmReg and jicaAkmId are three separate fields fed by different keys, so filling one
     * does not fill the others.
     */
    @Expose
    @SerializedName("akm_id")
    private String akmId;
    /**
     * The Java names shorten the JSON keys, e.g. far_id maps to farId; renaming a field keeps
     * working while the annotation keeps the key, but changing the annotation breaks matching with
     * the JSON.
     */
    @Expose
    @SerializedName("far_id")
    private String farId;
    @Expose
    @SerializedName("far_reg_no")
    private String farRegNo;
    /**
     * First and last name arrive as separate keys and are never joined here.
     */
    @Expose
    @SerializedName("farmer_first_name")
    private String farmerFirstName;
    @Expose
    @SerializedName("farmer_last_name")
    private String farmerLastName;
    /**
     * The mdi, vcu and pnh groups each have at least a date, a status, an approval status and an
     * image value, all strings; the mdi group also has a second date.
     */
    @Expose
    @SerializedName("mdi_reg_date")
    private String mdiRegDate;
    @Expose
    @SerializedName("mdi_ins_date")
    private String mdiInsDate;
    /**
     * Status and approval status are distinct keys, e.g. mdi_inst_status and appvd_status_mdi, so
     * code checking one stage must read the right one of the pair.
     */
    @Expose
    @SerializedName("mdi_inst_status")
    private String mdiInstStatus;
    @Expose
    @SerializedName("appvd_status_mdi")
    private String appvdStatusMdi;
    /**
     * Image fields hold whatever string the JSON gives; nothing here loads or decodes them.
     */
    @Expose
    @SerializedName("mdi_inst_img")
    private String mdiInstImg;
    @Expose
    @SerializedName("vcu_date")
    private String vcuDate;
    @Expose
    @SerializedName("vcu_status")
    private String vcuStatus;
    @Expose
    @SerializedName("appvd_status_vcu")
    private String appvdStatusVcu;
    @Expose
    @SerializedName("vcu_ins_img")
    private String vcuInsImg;
    @Expose
    @SerializedName("pnh_date")
    private String pnhDate;
    @Expose
    @SerializedName("pnh_ins_img")
    private String pnhInsImg;
    @Expose
    @SerializedName("appvd_status_pnh")
    private String appvdStatusPnh;
    /**
     * The pnh group declares image and approval before the status, but Gson matches by key name,
     * so field order has no effect on parsing.
     */
    @Expose
    @SerializedName("pnh_status")
    private String pnhStatus;
    /**
     * mdiNurseryStatus and fertigationStatus stand alone, with no date, approval or image partner.
     */
    @Expose
    @SerializedName("mdi_nursery_status")
    private String mdiNurseryStatus;
    @Expose
    @SerializedName("fertigation_status")
    private String fertigationStatus;
    @Expose
    @SerializedName("akm_reg")
    private String akmReg;
    @Expose
    @SerializedName("jica_akm_id")
    private String jicaAkmId;

    /**
     * Getters return the stored value as is, including null when the key was absent from the
     * parsed JSON.
     */
    public String getAkmId() {
        return akmId;
    }

    public void setAkmId(String akmId) {
        this.akmId = akmId;
    }

    public String getFarId() {
        return farId;
    }

    public void setFarId(String farId) {
        this.farId = farId;
    }

    public String getFarRegNo() {
        return farRegNo;
    }

    public void setFarRegNo(String farRegNo) {
        this.farRegNo = farRegNo;
    }

    public String getFarmerFirstName() {
        return farmerFirstName;
    }

    public void setFarmerFirstName(String farmerFirstName) {
        this.farmerFirstName = farmerFirstName;
    }

    public String getFarmerLastName() {
        return farmerLastName;
    }

    public void setFarmerLastName(String farmerLastName) {
        this.farmerLastName = farmerLastName;
    }

    public String getMdiRegDate() {
        return mdiRegDate;
    }

    public void setMdiRegDate(String mdiRegDate) {
        this.mdiRegDate = mdiRegDate;
    }

    public String getMdiInsDate() {
        return mdiInsDate;
    }

    public void setMdiInsDate(String mdiInsDate) {
        this.mdiInsDate = mdiInsDate;
    }

    public String getMdiInstStatus() {
        return mdiInstStatus;
    }

    public void setMdiInstStatus(String mdiInstStatus) {
        this.mdiInstStatus = mdiInstStatus;
    }

    public String getAppvdStatusMdi() {
        return appvdStatusMdi;
    }

    public void setAppvdStatusMdi(String appvdStatusMdi) {
        this.appvdStatusMdi = appvdStatusMdi;
    }

    public String getMdiInstImg() {
        return mdiInstImg;
    }

    public void setMdiInstImg(String mdiInstImg) {
        this.mdiInstImg = mdiInstImg;
    }

    public String getVcuDate() {
        return vcuDate;
    }

    public void setVcuDate(String vcuDate) {
        this.vcuDate = vcuDate;
    }

    public String getVcuStatus() {
        return vcuStatus;
    }

    public void setVcuStatus(String vcuStatus) {
        this.vcuStatus = vcuStatus;
    }

    public String getAppvdStatusVcu() {
        return appvdStatusVcu;
    }

    public void setAppvdStatusVcu(String appvdStatusVcu) {
        this.appvdStatusVcu = appvdStatusVcu;
    }

    public String getVcuInsImg() {
        return vcuInsImg;
    }

    public void setVcuInsImg(String vcuInsImg) {
        this.vcuInsImg = vcuInsImg;
    }

    public String getPnhDate() {
        return pnhDate;
    }

    public void setPnhDate(String pnhDate) {
        this.pnhDate = pnhDate;
    }

    public String getPnhInsImg() {
        return pnhInsImg;
    }

    public void setPnhInsImg(String pnhInsImg) {
        this.pnhInsImg = pnhInsImg;
    }

    public String getAppvdStatusPnh() {
        return appvdStatusPnh;
    }

    public void setAppvdStatusPnh(String appvdStatusPnh) {
        this.appvdStatusPnh = appvdStatusPnh;
    }

    public String getPnhStatus() {
        return pnhStatus;
    }

    public void setPnhStatus(String pnhStatus) {
        this.pnhStatus = pnhStatus;
    }

    public String getMdiNurseryStatus() {
        return mdiNurseryStatus;
    }

    public void setMdiNurseryStatus(String mdiNurseryStatus) {
        this.mdiNurseryStatus = mdiNurseryStatus;
    }

    public String getFertigationStatus() {
        return fertigationStatus;
    }

    public void setFertigationStatus(String fertigationStatus) {
        this.fertigationStatus = fertigationStatus;
    }

    public String getAkmReg() {
        return akmReg;
    }

    public void setAkmReg(String akmReg) {
        this.akmReg = akmReg;
    }

    public String getJicaAkmId() {
        return jicaAkmId;
    }

    public void setJicaAkmId(String jicaAkmId) {
        this.jicaAkmId = jicaAkmId;
    }
}
