/*
 * Holds eight string values linking one farmer to a registration number, an shg name, an akm id
 * and a village, with a plain getter and setter for each and no validation.
 */
package com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood;

public class AkmRelatedFarmerPop {
	String farmer_id;
	String farmer_reg_no;
	String shg_name;
	String farmer_name;
	/**
	 * The two name fields are independent, so a record may have one without the other.
	 */
	String farmer_name_hindi;
	String akm_id;
	/**
	 * Both the village id and its name are stored, and nothing keeps them consistent; setting one
	 * leaves the other unchanged.
	 */
	String vill_id;
	String village_name;
	
	public String getFarmer_id() {
		return farmer_id;
	}
	public void setFarmer_id(String farmer_id) {
		this.farmer_id = farmer_id;
	}
	public String getFarmer_reg_no() {
		return farmer_reg_no;
	}
	public void setFarmer_reg_no(String farmer_reg_no) {
		this.farmer_reg_no = farmer_reg_no;
	}
	public String getShg_name() {
		return shg_name;
	}
	public void setShg_name(String shg_name) {
		this.shg_name = shg_name;
	}
	public String getFarmer_name() {
		return farmer_name;
	}
	public void setFarmer_name(String farmer_name) {
		this.farmer_name = farmer_name;
	}
	public String getFarmer_name_hindi() {
		return farmer_name_hindi;
	}
	public void setFarmer_name_hindi(String farmer_name_hindi) {
		this.farmer_name_hindi = farmer_name_hindi;
	}
	public String getAkm_id() {
		return akm_id;
	}
	public void setAkm_id(String akm_id) {
		this.akm_id = akm_id;
	}
	public String getVill_id() {
		return vill_id;
	}
	public void setVill_id(String vill_id) {
		this.vill_id = vill_id;
	}
	public String getVillage_name() {
		return village_name;
	}
	public void setVillage_name(String village_name) {
		this.village_name = village_name;
	}
	
}
