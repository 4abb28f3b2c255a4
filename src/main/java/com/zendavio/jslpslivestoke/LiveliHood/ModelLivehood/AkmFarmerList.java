/*
 * Holds one farmer's identifiers, names in two forms and three land figures as strings, with a
 * getter and setter for each field and no checks between them.
 */
package com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood;

public class AkmFarmerList {

	String f_id;
	String f_name_eng;
	String f_name_hnd;
	String f_reg_no;
	/**
	 * The land figures are strings, so any sum or comparison needs parsing by the caller, and
	 * nothing here ties total_land to the irrigated and unirrigated values.
	 */
	String total_land;
	String irrigate_land;
	String un_irrigate_land;
	public String getF_id() {
		return f_id;
	}
	public void setF_id(String f_id) {
		this.f_id = f_id;
	}
	public String getF_name_eng() {
		return f_name_eng;
	}
	public void setF_name_eng(String f_name_eng) {
		this.f_name_eng = f_name_eng;
	}
	public String getF_name_hnd() {
		return f_name_hnd;
	}
	public void setF_name_hnd(String f_name_hnd) {
		this.f_name_hnd = f_name_hnd;
	}
	public String getF_reg_no() {
		return f_reg_no;
	}
	public void setF_reg_no(String f_reg_no) {
		this.f_reg_no = f_reg_no;
	}
	public String getTotal_land() {
		return total_land;
	}
	public void setTotal_land(String total_land) {
		this.total_land = total_land;
	}
	public String getIrrigate_land() {
		return irrigate_land;
	}
	public void setIrrigate_land(String irrigate_land) {
		this.irrigate_land = irrigate_land;
	}
	public String getUn_irrigate_land() {
		return un_irrigate_land;
	}
	public void setUn_irrigate_land(String un_irrigate_land) {
		this.un_irrigate_land = un_irrigate_land;
	}
}
