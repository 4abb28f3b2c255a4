/*
 * Pairs a village id with its name as two strings, each with a plain getter and setter and null
 * until set.
 */
package com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood;

public class AkmRelatedVillage {
	String vill_id;
	String village_name;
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
