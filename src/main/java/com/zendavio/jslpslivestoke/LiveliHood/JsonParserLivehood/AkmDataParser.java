/*
 * Turns a JSON array of AKM records into rows of the AKM_DETAILS table and tags each row with the
 * login user id given at construction. The whole array is parsed into maps first. Only a fully
 * parsed, non-empty array causes the table to be cleared and refilled. The method returns the
 * number of inserts that succeeded.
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

public class AkmDataParser {

    JSLPS_DAOI dbh;
    public static final String KEY_AKM_ID = "akm_id";
    public static final String KEY_AKM_NAME_HND = "akm_nm_hnd";
    public static final String KEY_AKM_NAME_ENG = "akm_nm_eng";
    public static final String KEY_MDI_STATUS = "mdi_status";
    public static final String KEY_AKM_SYS_ID = "akm_sys_user_id";

    Boolean flag;
    /**
     * count is an instance field that is never reset, so a second call to AkmdataJson on the same
     * instance adds its inserts to the first total.
     */
    int count = 0, count1 = 0;
    String user_id;
    private String json;
    private Context cox;

    public AkmDataParser(String s, String json, Context context) {
        this.user_id = s;
        this.json = json;
        this.cox = context;
    }

    public int AkmdataJson() {
        dbh = new JSLPS_DAO(cox);
        List<LinkedHashMap<String, String>> mapDetails = new ArrayList<>();
        List<LinkedHashMap<String, String>> farmerMap = new ArrayList<>();
        try {
            // A malformed array, or an element missing any of the five keys, throws JSONException,
            // which is caught below. AKM_DETAILS is then left untouched because the delete comes
            // after the loop, and a fresh instance returns 0.
            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                LinkedHashMap<String, String> maprecords = new LinkedHashMap<>();
                JSONObject jObject = jArray.getJSONObject(i);
                maprecords.put("AKM_USER_ID", jObject.getString(KEY_AKM_ID));
                maprecords.put("AKM_SYSTEM_USER_ID", jObject.getString(KEY_AKM_SYS_ID).trim());
                maprecords.put("AKM_NM_ENG", jObject.getString(KEY_AKM_NAME_ENG).trim());
                maprecords.put("AKM_NM_HND", jObject.getString(KEY_AKM_NAME_HND).trim());
                // user_id must be non-null, because trim on null throws a NullPointerException
                // that the JSONException handler does not catch.
                maprecords.put("LOGIN_USER_ID", user_id.trim());
                maprecords.put("MDI_STATUS", jObject.getString(KEY_MDI_STATUS).trim());

                mapDetails.add(maprecords);
            }


            // An empty array leaves the existing rows in place instead of emptying the table; for
            // example, [] returns 0 with AKM_DETAILS unchanged.
            if (!mapDetails.isEmpty()) {
                dbh.deleteComplete("AKM_DETAILS");

                for (LinkedHashMap<String, String> hmap : mapDetails) {

                    Log.d("DOWNLOAD AKMMASTER DATA", "getData:Subject data map");
                    // A false result from insert skips the increment, so three elements with one
                    // failed insert return 2.
                    flag = dbh.insert(hmap, "AKM_DETAILS");
                    if (flag) {
                        count++;
                    }
                    Log.d("AKM_DETAILS JSON", "getData: " + count);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }
}
