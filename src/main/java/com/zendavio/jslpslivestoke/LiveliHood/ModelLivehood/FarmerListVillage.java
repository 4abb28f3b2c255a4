/*
 * Holds one farmer row with five fields mapped from JSON through Gson annotations and four fields
 * plus a selection flag set only by code. The JSON keys match the ones ProcurementFarmerListParser
 * reads by hand.
 */
package com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FarmerListVillage {

    @Expose
    @SerializedName("f_id")
    private String fId;
    @Expose
    @SerializedName("f_nm_eng")
    private String fNmEng;
    @Expose
    @SerializedName("f_nm_hnd")
    private String fNmHnd;
    @Expose
    @SerializedName("f_reg_no")
    private String fRegNo;
    @Expose
    @SerializedName("village_name")
    private String villageName;

    private String reg_amount;

    private String akm_id;

    private String status;

    private String validity;

    /**
     * isSelected is package-private and defaults to false; setSelected and isSelected() are the
     * only methods that touch it.
     */
    boolean isSelected;

    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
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

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getReg_amount() {
        return reg_amount;
    }

    public void setReg_amount(String reg_amount) {
        this.reg_amount = reg_amount;
    }

    public String getAkm_id() {
        return akm_id;
    }

    public void setAkm_id(String akm_id) {
        this.akm_id = akm_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
