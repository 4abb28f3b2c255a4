/*
 * Holds four string values for one akm record, each with a plain getter and setter; nothing is
 * validated or computed, so any field not set stays null.
 */
package com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood;

public class AkmDataForFTC {
	
	/**
	 * All fields are private, so other classes reach them only through the accessors.
	 */
	private String akm_id;
	private String akm_user_login_id;
	private String akm_name;
	private String akm_reg_no;
	public String getAkm_id() {
		return akm_id;
	}
	public void setAkm_id(String akm_id) {
		this.akm_id = akm_id;
	}
	public String getAkm_user_login_id() {
		return akm_user_login_id;
	}
	public void setAkm_user_login_id(String akm_user_login_id) {
		this.akm_user_login_id = akm_user_login_id;
	}
	public String getAkm_name() {
		return akm_name;
	}
	public void setAkm_name(String akm_name) {
		this.akm_name = akm_name;
	}
	public String getAkm_reg_no() {
		return akm_reg_no;
	}
	public void setAkm_reg_no(String akm_reg_no) {
		this.akm_reg_no = akm_reg_no;
	}
	

}
