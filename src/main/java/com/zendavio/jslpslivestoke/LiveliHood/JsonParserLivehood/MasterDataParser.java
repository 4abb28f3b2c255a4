/*
 * Parses a JSON array of POP records into two row lists. Each record has a nested "pop_details"
 * array. Each record gives one header map for POP_MASTER_DATA, and each detail gives one map for
 * POP_MASTER_DETAILS_DATA that carries its parent's POP_ID. All parsing finishes before any
 * database call, so a JSONException anywhere skips both table writes. Each table is cleared with
 * deleteComplete and refilled only when its list is nonempty, and details are written before
 * headers. The return value counts only the header inserts that reported true.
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

public class MasterDataParser {
   private Context cox;
   private String json;
   private String TAG = "MasterDataParser";
   String user_id;
   JSLPS_DAOI dbh;
   /**
    * flag holds the most recent insert result. count and count1 are fields that are never reset,
    * so a second call on the same instance adds to the first call's totals. Only count is
    * returned.
    */
   Boolean flag;
   int count = 0,count1 = 0;
   
    
    public static final String KEY_POP_ID = "pop_id";
    public static final String KEY_POP_NAME_HND = "pop_nm_hnd";
    public static final String KEY_POP_NAME_ENG = "pop_nm_eng";
    public static final String KEY_POP_TYPE = "crops_type";
    public static final String KEY_POP_DETAILS = "pop_details";
    public static final String KEY_DP_ID = "dp_id";
    public static final String KEY_DP_DAYS = "dp_days";
    public static final String KEY_DP_DESC_HND = "dp_desc_hnd";
    public static final String KEY_DP_DESC_ENG = "dp_desc_eng";
    public static final String KEY_MEASURE_UNIT = "m_unit";
    public static final String KEY_MEASURE_UNIT2 = "m_unit2";
    
	public MasterDataParser(String emp_id,String json,Context ctx){    
		this.user_id = emp_id;
		this.json = json;
		this.cox = ctx;
	}
 
	public int PopdataJson(){
		
	dbh = new JSLPS_DAO(cox);

    	List<LinkedHashMap<String, String>> popMasterData = new ArrayList<LinkedHashMap<String, String>>();
    	List<LinkedHashMap<String, String>> popMasterDetailsData = new ArrayList<LinkedHashMap<String, String>>();
		try {			
			JSONArray popData = new JSONArray(json);
			for ( int i = 0; i < popData.length(); i++) {
				///// LinkedHashMap for Pop_Master
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				JSONObject c = popData.getJSONObject(i);
				// This id comes from the same object c that the loop below compares against, so
				// that comparison is true for every detail.
				String previousPopId = c.getString(KEY_POP_ID);
				Log.d(TAG,"POP_ID: "+previousPopId);
				map.put("POP_ID", c.getString(KEY_POP_ID));				
				map.put("POP_NAME_HND", c.getString(KEY_POP_NAME_HND).trim());
				map.put("POP_NAME_ENG", c.getString(KEY_POP_NAME_ENG).trim());
				map.put("POP_TYPE", c.getString(KEY_POP_TYPE).trim());
				
				// getJSONArray throws when "pop_details" is absent or is not an array, which
				// aborts the whole parse before any table is touched.
				JSONArray popDetails = c.getJSONArray(KEY_POP_DETAILS);
				// counter restarts at 0 for each record and is incremented before its first use,
				// so the first detail of every record gets view id 1.
				int counter = 0;
				int countPopId = popDetails.length();
					for ( int j =0; j < countPopId; j++) {								
							if (previousPopId.equalsIgnoreCase(c.getString(KEY_POP_ID))) {
								counter++;
								Log.d(TAG, "INSIDE: " + counter);
							} else {
								counter = 0;
							}
						
					/////LinkedHashMap For Pop_Details_Master
					LinkedHashMap<String, String> map1 = new LinkedHashMap<String, String>();					
					JSONObject c1 = popDetails.getJSONObject(j);
					map1.put("POP_ID", c.getString(KEY_POP_ID));
					map1.put("DATA_POINT_ID", c1.getString(KEY_DP_ID));
					map1.put("DATA_POINT_DAYS", c1.getString(KEY_DP_DAYS).trim());
					map1.put("DATA_POINT_DESC_HND", c1.getString(KEY_DP_DESC_HND).trim());
					map1.put("DATA_POINT_DESC_ENG",c1.getString(KEY_DP_DESC_ENG).trim());
					map1.put("MEASURE_UNIT", c1.getString(KEY_MEASURE_UNIT));
					// The view id is the detail's 1-based position within its record. For example,
					// three details get "1", "2" and "3".
					map1.put("DATA_POINT_VIEW_ID ",Integer.toString(counter));
					map1.put("MEASURE_UNIT2", c1.getString(KEY_MEASURE_UNIT2).trim());

					popMasterDetailsData.add(map1);
					Log.d(TAG, "popMasterData1----------->" + popMasterDetailsData);
					}
				popMasterData.add(map);
				Log.d(TAG,"popMasterData2----------->"+popMasterData);	
			}
			// Details are replaced only if at least one detail was parsed. When every record has
			// an empty "pop_details", the old detail rows are kept.
			if(!popMasterDetailsData.isEmpty())
			 {
				dbh.deleteComplete("POP_MASTER_DETAILS_DATA");
	    	  for(LinkedHashMap<String, String> map : popMasterDetailsData) {
	    		  Log.d("DOWNLOAD MASTER DATA","getData:Subject data map");
		     	  flag = dbh.insert(map,"POP_MASTER_DETAILS_DATA");
		     	  if(flag){
		     		  count1++;
		     	  }
		     	  Log.d(TAG,"POP_MASTER_DETAILS_DATA getData: "+count1);
	        	 }
	    	  
	      }
	     // The header table is replaced on the same rule. It runs after the detail table has
	     // already been refilled.
	     if(!popMasterData.isEmpty()){
	    	 dbh.deleteComplete("POP_MASTER_DATA");
	    	  for(LinkedHashMap<String, String> map : popMasterData) {
		     	  flag = dbh.insert(map,"POP_MASTER_DATA");
		     	  if(flag){
		     		  count++;
		     	  }
		     	  Log.d(TAG,"POP_MASTER_DATA_JSON getData: "+count);
	        	 }
	     }
		} catch (JSONException e) {
			e.printStackTrace();
		}	

	
		// After a parse error this returns count unchanged, which is 0 on a first call because no
		// insert ran.
		return count;
	}
}
