/*
 * Holds four string values for one aps record, an id, a system id and names in two forms, each
 * with a plain getter and setter; the fields are package-private and start as null.
 */
package com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood;

public class ApsDetails {
	String aps_id;
	String aps_system_id;
	String aps_name_eng;
	String aps_name_hnd;
	public String getAps_id() {
		return aps_id;
	}
	public void setAps_id(String aps_id) {
		this.aps_id = aps_id;
	}
	public String getAps_system_id() {
		return aps_system_id;
	}
	public void setAps_system_id(String aps_system_id) {
		this.aps_system_id = aps_system_id;
	}
	public String getAps_name_eng() {
		return aps_name_eng;
	}
	public void setAps_name_eng(String aps_name_eng) {
		this.aps_name_eng = aps_name_eng;
	}
	public String getAps_name_hnd() {
		return aps_name_hnd;
	}
	public void setAps_name_hnd(String aps_name_hnd) {
		this.aps_name_hnd = aps_name_hnd;
	}
}
