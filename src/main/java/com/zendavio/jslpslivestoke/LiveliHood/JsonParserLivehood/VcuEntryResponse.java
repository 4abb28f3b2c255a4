/*
 * Checks a JSON array of replies. Only if the array is non-empty and each element's json_status
 * equals "success" (ignoring case) does it delete the VCU_STATUS_UPDATE rows whose STATUS is "Y",
 * through a JSLPS_DAO created on each call. Its log lines use the tag "MdiEntryResponse".
 */
package com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VcuEntryResponse {

	
	private static final String TAG = "MdiEntryResponse";

	List<Integer> in = null;
    JSLPS_DAOI bdb;

	private String json;
    private Context con;
	
	public VcuEntryResponse(String json, Context con) {
		this.json = json;
		this.con = con;
	}
	
	// JSON Node names
    public static final String KEY_STATUS = "json_status";

	/**
	 * Returns 1 or 2 per element in array order; an empty array "[]" returns an empty list and
	 * deletes nothing, because the cleanup also requires at least one result.
	 */
	public List<Integer> VcuEntryResponse(){
        bdb = new JSLPS_DAO(con);
		in = new ArrayList<Integer>();

		try {
			// Getting JSON Array
			JSONArray jsonArray = new JSONArray(json);
			
			for (int i = 0; i < jsonArray.length(); i++) {
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				JSONObject obj = jsonArray.getJSONObject(i);

				String currentString = obj.getString(KEY_STATUS);
				if (currentString.equalsIgnoreCase("success")) {
					in.add(1);
				} else {
					in.add(2);
				}
			}
			// The STATUS "Y" rows are removed only when every element reported success.
			if (!in.isEmpty() && !in.contains(2)) {
                ContentValues vm = new ContentValues();
                vm.put("STATUS", "Y");
                boolean c = bdb.update("VCU_STATUS_UPDATE", vm, "STATUS = ?", new String[] { "Y" });
                Log.d(TAG, "Status Updated With Value N: " + c);

                // Only rows marked "Y" are removed, so rows with any other STATUS stay in the
                // table.
                bdb.delete("VCU_STATUS_UPDATE", "STATUS = ?", new String[]{"Y"});
			}
		} catch (JSONException e) {
			Log.e("ActivityFragment", "JSON Parsing error: " + e.getMessage());
		}
		return in;
	}

}
