/*
 * Holds five string values for one akm record with a getter and setter each; the fields are
 * package-private, so classes in this package may read or write them without the accessors.
 */
package com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood;

public class AkmDetails {
	String akm_id;
	String akm_system_id;
	String akm_name_eng;
	String akm_name_hnd;
	/**
	 * mdi_status is kept as text, not a boolean, so callers compare its string value themselves.
	 */
	String mdi_status;
	public String getAkm_id()
	{
		return akm_id;
	}
	public void setAkm_id(String akm_id)
	{
		this.akm_id=akm_id;
	}
	public String getAkm_system_id() {
		return akm_system_id;
	}
	public void setAkm_system_id(String akm_system_id) {
		this.akm_system_id = akm_system_id;
	}
	public String getAkm_name_eng() {
		return akm_name_eng;
	}
	public void setAkm_name_eng(String akm_name_eng) {
		this.akm_name_eng = akm_name_eng;
	}
	public String getAkm_name_hnd() {
		return akm_name_hnd;
	}
	public void setAkm_name_hnd(String akm_name_hnd) {
		this.akm_name_hnd = akm_name_hnd;
	}
	
	public String getMdi_status() {
		return mdi_status;
	}
	public void setMdi_status(String mdi_status) {
		this.mdi_status = mdi_status;
	}
	


}
