/*
 * Maps each element of the JSON array of farmer MDI records to one row for MDI_FARMER_DETAILS.
 * AKM_ID comes from the constructor's emp_code rather than from the JSON. All elements are parsed
 * before anything is written, so one missing key, which makes getString throw, leaves the table
 * untouched. When at least one row was parsed, the table is cleared with deleteComplete and
 * refilled, and the method returns how many inserts reported true.
 */
package com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood;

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

public class MdiFarmerParser {
	private Context cox;
	private String json;
	private static final String TAG = "MdiFarmerParser";
	String user_code;
	JSLPS_DAOI dbh;
	Boolean flag;
	/**
	 * count is a field and is never reset, so calling MdiMasterJson twice on one instance adds
	 * both runs' inserts together.
	 */
	int count = 0;

	/**
	 * Each of these keys is read with getString, so every element must contain all of them or the
	 * whole batch is dropped.
	 */
	public static final String KEY_FAR_ID = "far_id";
	public static final String KEY_FAR_REG_NO = "far_reg_no";
	public static final String KEY_FARMER_FIRST_NAME = "farmer_first_name";
	public static final String KEY_FARMER_LAST_NAME = "farmer_last_name";
	public static final String KEY_MDI_REG_DATE = "mdi_reg_date";
	public static final String KEY_MDI_INS_DATE = "mdi_ins_date";
	public static final String KEY_MDI_INS_STATUS = "mdi_inst_status";
	public static final String KEY_APPVD_STATUS_MDI = "appvd_status_mdi";
	public static final String KEY_MDI_INST_IMG = "mdi_inst_img";
	public static final String KEY_VCU_DATE = "vcu_date";
	public static final String KEY_VCU_STATUS = "vcu_status";
	public static final String KEY_APPVD_STATUS_VCU = "appvd_status_vcu";
	public static final String KEY_VCU_INS_IMG = "vcu_ins_img";
	public static final String KEY_PNH_DATE = "pnh_date";
	public static final String KEY_PNH_INS_IMG = "pnh_ins_img";
	public static final String KEY_APPVD_STATUS_PNH = "appvd_status_pnh";
	public static final String KEY_PNH_SATUS = "pnh_status";
	public static final String KEY_MDI_NURSERY_STATUS = "mdi_nursery_status";
	public static final String KEY_FERTIGATION_STATUS = "fertigation_status";
	public static final String KEY_AKM_REG = "akm_reg";
	public static final String KEY_JICA_AKM_ID = "jica_akm_id";
	public MdiFarmerParser(String emp_code, String json, Context ctx) {
		this.user_code = emp_code;
		this.json = json;
		this.cox = ctx;
	}

	/**
	 * This is a method, not a constructor. It creates a new DAO on each call, and the list below
	 * holds the parsed rows until the write phase.
	 */
	public int MdiMasterJson() {

		dbh = new JSLPS_DAO(cox);

	
		List<LinkedHashMap<String, String>> labor_master_farmer_map = new ArrayList<LinkedHashMap<String, String>>();

		try {
			JSONArray mdiData = new JSONArray(json);

			for (int i = 0; i < mdiData.length(); i++) {

				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

				JSONObject c = mdiData.getJSONObject(i);

				// AKM_ID is the only column that is not taken from the element and not trimmed.
				// The element's own "akm_reg" and "jica_akm_id" go into separate columns further
				// down.
				map.put("AKM_ID", user_code);
				// Each value is trimmed, so surrounding whitespace from the server is not stored
				// in the table.
				map.put("FARMER_ID", c.getString(KEY_FAR_ID).trim());
				map.put("FARMER_REG_NO", c.getString(KEY_FAR_REG_NO).trim());
				map.put("FARMER_FIRST_NAME", c.getString(KEY_FARMER_FIRST_NAME).trim());
				map.put("FARMER_LAST_NAME", c.getString(KEY_FARMER_LAST_NAME).trim());
				map.put("MDI_REG_DATE", c.getString(KEY_MDI_REG_DATE).trim());
				map.put("MDI_INS_DATE", c.getString(KEY_MDI_INS_DATE).trim());
				map.put("MDI_INS_STATUS", c.getString(KEY_MDI_INS_STATUS).trim());
				map.put("APPVD_STATUS_MDI", c.getString(KEY_APPVD_STATUS_MDI).trim());
				map.put("MDI_INST_IMG", c.getString(KEY_MDI_INST_IMG).trim());
				map.put("VCU_DATE", c.getString(KEY_VCU_DATE).trim());
				map.put("VCU_STATUS", c.getString(KEY_VCU_STATUS).trim());
				map.put("APPVD_STATUS_VCU", c.getString(KEY_APPVD_STATUS_VCU).trim());
				map.put("VCU_INS_IMG", c.getString(KEY_VCU_INS_IMG).trim());
				map.put("PNH_DATE", c.getString(KEY_PNH_DATE).trim());
				map.put("PNH_INS_IMG", c.getString(KEY_PNH_INS_IMG).trim());
				map.put("APPVD_STATUS_PNH", c.getString(KEY_APPVD_STATUS_PNH).trim());
				map.put("PNH_SATUS", c.getString(KEY_PNH_SATUS).trim());
				map.put("MDI_NURSERY_STATUS", c.getString(KEY_MDI_NURSERY_STATUS).trim());
				map.put("FERTIGATION_STATUS", c.getString(KEY_FERTIGATION_STATUS).trim());
				map.put("AKM_REG", c.getString(KEY_AKM_REG).trim());
				map.put("JICA_AKM_ID", c.getString(KEY_JICA_AKM_ID).trim());
				labor_master_farmer_map.add(map);
			}
		

		// An empty array skips the delete, so the existing rows survive a download that returned
		// no records.
		if (!labor_master_farmer_map.isEmpty()) {
			dbh.deleteComplete("MDI_FARMER_DETAILS");
			for (LinkedHashMap<String, String> map : labor_master_farmer_map) {
				// Rows are inserted in array order, and the counter advances only when insert
				// returns true. For example, five rows with one failed insert return 4.
				flag = dbh.insert(map, "MDI_FARMER_DETAILS");
				if (flag) {
					count++;
				}
				Log.w(TAG, "getData: " + count);
			}

		}
		

	}catch (JSONException e) {
		// After a parse error nothing is written, and count is returned as it stood, which is 0 on
		// a first call.
		e.printStackTrace();
	}

	return count;
	}
}
