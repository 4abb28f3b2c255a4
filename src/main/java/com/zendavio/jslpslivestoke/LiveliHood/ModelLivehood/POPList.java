/*
 * Holds one pop entry's id and names in two forms as strings, with a plain getter and setter each
 * and null until set.
 */
package com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood;

public class POPList {
	String pop_id;
	String pop_nm_eng;
	String pop_nm_hnd;

	public String getPop_id() {
		return pop_id;
	}

	public void setPop_id(String pop_id) {
		this.pop_id = pop_id;
	}

	public String getPop_nm_eng() {
		return pop_nm_eng;
	}

	public void setPop_nm_eng(String pop_nm_eng) {
		this.pop_nm_eng = pop_nm_eng;
	}

	public String getPop_nm_hnd() {
		return pop_nm_hnd;
	}

	public void setPop_nm_hnd(String pop_nm_hnd) {
		this.pop_nm_hnd = pop_nm_hnd;
	}

}
