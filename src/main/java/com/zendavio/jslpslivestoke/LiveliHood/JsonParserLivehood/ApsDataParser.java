/*
 * Replaces the contents of APS_DETAILS with the APS records in a JSON array. Each row holds the
 * aps_id, the trimmed system user id, the English and Hindi names, and the login user id passed
 * in. All elements are parsed before anything is written. Only a non-empty, fully parsed array
 * causes the table to be cleared and refilled, and the count of successful inserts is returned.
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

public class ApsDataParser {

    JSLPS_DAOI dbh;
    public static final String KEY_APS_ID = "aps_id";
    public static final String KEY_APS_NAME_HND = "aps_nm_hnd";
    public static final String KEY_APS_NAME_ENG = "aps_nm_eng";
    public static final String KEY_APS_SYS_ID = "aps_sys_user_id";
    Boolean flag;
    /**
     * count is an instance field, so repeated calls on one instance return a running total rather
     * than the inserts of the latest call.
     */
    int count = 0, count1 = 0;
    String user_id;
    private String json;
    private Context cox;

    public ApsDataParser(String s, String json, Context context) {
        this.user_id = s;
        this.json = json;
        this.cox = context;
    }

    public int ApsdataJson() {
        dbh = new JSLPS_DAO(cox);
        List<LinkedHashMap<String,String>> mapDetails=new ArrayList<>();
        List<LinkedHashMap<String,String>> farmerMap=new ArrayList<>();
        try {
            // A JSONException from a bad array or a missing key is caught below, after which the
            // method returns the current count without having deleted or inserted anything.
            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                LinkedHashMap<String,String> maprecords=new LinkedHashMap<>();
                JSONObject jObject = jArray.getJSONObject(i);
                maprecords.put("APS_USER_ID",jObject.getString(KEY_APS_ID));
                maprecords.put("APS_SYSTEM_USER_ID", jObject.getString(KEY_APS_SYS_ID).trim());
                maprecords.put("APS_NM_ENG", jObject.getString(KEY_APS_NAME_ENG).trim());
                maprecords.put("APS_NM_HND", jObject.getString(KEY_APS_NAME_HND).trim());
                // A null user_id makes trim throw a NullPointerException, which escapes the
                // JSONException handler.
                maprecords.put("LOGIN_USER_ID",user_id.trim());
                mapDetails.add(maprecords);
            }

            // An empty array skips both the delete and the inserts, so the earlier APS rows
            // survive.
            if(!mapDetails.isEmpty()) {
                dbh.deleteComplete("APS_DETAILS");

                for(LinkedHashMap<String,String> hmap : mapDetails){

                    Log.d("DOWNLOAD APSMASTER DATA","getData:Subject data map");
                    // Only a true result from insert raises count; for example, five elements with
                    // two failed inserts return 3.
                    flag = dbh.insert(hmap, "APS_DETAILS");
                    if(flag){
                        count++;
                    }
                    Log.d("APS_DETAILS JSON","getData: "+count);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }
}
