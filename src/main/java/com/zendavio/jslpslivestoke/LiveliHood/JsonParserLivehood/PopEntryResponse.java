/*
 * Checks each element of the JSON array of upload results and records 1 for a "json_status" of
 * "success", case ignored, or 2 otherwise. When every element succeeds, rows of
 * FARMER_CROP_SEED_AREA_CAPTURE whose STATUS is null or "N" are first set to "Y", and then every
 * "Y" row is deleted.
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

public class PopEntryResponse {
	 
    private String json;
    public static final String KEY_STATUS = "json_status";
    JSLPS_DAOI bdb;
    List<Integer> in = null;
    private Context con;
    private static final String TAG = "RegEntryResponse";
    
	public PopEntryResponse(String json,Context ctx){    
        this.json = json;
        this.con = ctx;
    }
    /**
     * This is a method, not a constructor. For example, two success elements give [1,1]. Rows with
     * STATUS null, "N" or "Y" are then removed, while rows with any other STATUS value remain.
     */
    public List<Integer> PopEntryResponse(){  
    	
    	bdb = new JSLPS_DAO(con);
    	in = new ArrayList<Integer>();

        try{        	
            JSONArray welcome = new JSONArray(json);
            for(int i = 0; i < welcome.length(); i++){
            	
                       
                        	LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                    		JSONObject c = welcome.getJSONObject(i);   
                            
                            if(c.getString(KEY_STATUS).equalsIgnoreCase("success")){
								in.add(1);
								
                        	
                            }else{
                            	in.add(2);
                            }
                       
                    }
            // Removes every STATUS "Y" row, only when every element reported success.
            if (!in.isEmpty() && !in.contains(2)) {
                ContentValues updater = new ContentValues();
                updater.put("STATUS", "Y");
                // The where clause matches a NULL STATUS as well as "N", because an equality test
                // alone never matches NULL.
                boolean updated = bdb.update("FARMER_CROP_SEED_AREA_CAPTURE", updater, "STATUS IS NULL OR STATUS = ?", new String[] {"N"});
                Log.d(TAG,"Status Updated With Value N: "+updated);
                bdb.delete("FARMER_CROP_SEED_AREA_CAPTURE", "STATUS = ?", new String[]{"Y"});
            }
                
            
            
        }
        catch(JSONException e){
            // A parse error returns the codes gathered so far and skips the update and delete
            // entirely.
            Log.e("ActivityFragment", "JSON Parsing error: " + e.getMessage());
        }
        return in;
    }
}
