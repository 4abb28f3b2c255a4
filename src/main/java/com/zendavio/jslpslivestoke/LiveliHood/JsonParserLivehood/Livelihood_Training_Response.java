/*
 * Turns the JSON array of upload results into a list of status codes: 1 for an element whose
 * "json_status" equals "success" (case ignored) and 2 for any other value. Each success element
 * also runs the update and delete on LIVELIHOOD_TRAINING_FOR rows whose STATUS is "Y", so three
 * successes run that pair three times.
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

public class Livelihood_Training_Response {
 
    private String json;
    public static final String KEY_STATUS = "json_status";
    private Context con;
    JSLPS_DAOI bdb;
    List<Integer> in = null;
    
    public Livelihood_Training_Response(String json,Context ctx){    
        this.json = json;
        this.con = ctx;
    }
 
    /**
     * This is a method, not a constructor, so call it after construction. Each call opens a new
     * DAO and starts a new list. An empty array returns an empty list, and a parse failure returns
     * the codes already added.
     */
    public List<Integer> Livelihood_Training_Response() {
    	
    	bdb = new JSLPS_DAO(con);

    	in = new ArrayList<Integer>();
    	
        try{        	
            JSONArray treMaster = new JSONArray(json);     
            for(int i = 0; i < treMaster.length(); i++){
            
            		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            		
                    JSONObject c = treMaster.getJSONObject(i);   
                    
                    // A missing "json_status" throws here, which ends the loop and skips the
                    // remaining elements.
                    if(c.getString(KEY_STATUS).equalsIgnoreCase("success")){
                    	
                    	ContentValues updater = new ContentValues();
						updater.put("STATUS", "Y");
						boolean updated = bdb.update("LIVELIHOOD_TRAINING_FOR", updater, "STATUS = ?", new String[] {"Y"});
						Log.d("DELETING TRAINING","Status Updated With Value N: "+updated);
						
						bdb.delete("LIVELIHOOD_TRAINING_FOR", "STATUS = ?", new String[]{"Y"});
						
						in.add(1);
                    	
                    }else{
                    	in.add(2);
                    }
               
            }
        }
        catch(JSONException e){
            Log.e("ActivityFragment", "JSON Parsing error: " + e.getMessage());
        }
        return in;
    }
}
