/*
 * Converts a JSON array string into a list of ProcFarmer objects, one per array element, copying
 * seven string values read by the key constants and adding the user code given to the constructor.
 * The constructor only stores its arguments, and procurementFarmerListJson does all the parsing,
 * building a fresh list on every call.
 */
package com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcurementFarmerListParser {

	private String json;
    private Context context;
    public static final String KEY_AKM_ID = "akm_id";
    public static final String KEY_FARMER_ID = "f_id";
    public static final String KEY_FARMER_NAME_ENG = "f_nm_eng";
    public static final String KEY_FARMER_NAME_HND = "f_nm_hnd";
    public static final String KEY_FARMER_REG_NO = "f_reg_no";
    public static final String KEY_LAST_PROC_QTNY = "last_prc_qty";
    public static final String KEY_VILLAGE_NAME = "village_name";
    String user_code;

	public ProcurementFarmerListParser(String user_code, String json,
			Context context) {
		super();
		this.user_code = user_code;
		this.json = json;
		this.context = context;
	}
	
	/**
	 * Parsing stops at the first JSONException and the list built so far is returned. Malformed
	 * input therefore yields an empty list, and a three-element array whose second element lacks
	 * f_reg_no yields one farmer.
	 */
	public List<ProcFarmer> procurementFarmerListJson(){
		
		List<ProcFarmer> proc_farmers = new ArrayList<ProcFarmer>();

		try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {

                /**
                 * Storing  JSON item in a Variable
                 */
                ProcFarmer proc_farmer = new ProcFarmer();
                JSONObject obj = jsonArray.getJSONObject(i);

                // This value comes from the constructor, not the JSON, so every farmer in one call
                // gets the same user code whatever akm_id each element carries.
                proc_farmer.setAkm_id_new(user_code);

                proc_farmer.setF_id(obj.getString(KEY_FARMER_ID));
                proc_farmer.setAkm_id(obj.getString(KEY_AKM_ID));
                proc_farmer.setF_nm_eng(obj.getString(KEY_FARMER_NAME_ENG));
                proc_farmer.setF_nm_hnd(obj.getString(KEY_FARMER_NAME_HND));

                proc_farmer.setF_reg_no(obj.getString(KEY_FARMER_REG_NO));
                proc_farmer.setLast_prc_qty(obj.getString(KEY_LAST_PROC_QTNY));
                proc_farmer.setVillage_name(obj.getString(KEY_VILLAGE_NAME));
                
                proc_farmers.add(proc_farmer);
                Log.d("PROCUREMENT-FARMER-DATA", "=== : "+proc_farmers.toString());
            }

        }catch(JSONException e){
            e.printStackTrace();
        }
		return proc_farmers;
	}
}
