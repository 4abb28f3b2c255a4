/*
 * Stores AKM-to-village assignments in the AKM_DETAILS_POP_ASSIGN table, one row per element of a
 * JSON array, built from the akm_id, vill_id and village_name keys. Parsing finishes before the
 * table is touched. The table is replaced only when the whole array parses and holds at least one
 * element. The method returns how many inserts succeeded.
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

public class AkmRelatedFarmerParse {

    JSLPS_DAOI dbh;
    private String json;
    private Context context;
    Boolean flag = false;
    int count = 0;
    String user_code;

    public static final String KEY_VILLAGE_NAME = "village_name";
    public static final String KEY_VILLAGE_ID = "vill_id";
    public static final String KEY_FARMER_NAME_ENG = "farmer_name";
    public static final String KEY_FARMER_NAME_HND = "farmer_name_hindi";
    public static final String KEY_FARMER_ID = "farmer_id";
    public static final String KEY_FARMER_SHG_NAME = "shg_name";
    public static final String KEY_FARMER_REG_NO = "farmer_reg_no";
    public static final String KEY_AKM_ID = "akm_id";


    /**
     * The first argument is kept as user_code, and the json argument must hold a top-level array.
     */
    public AkmRelatedFarmerParse(String s, String json, Context context) {
        this.user_code = s;
        this.json = json;
        this.context = context;
    }

    public int akmRelatedFarmerJson() {
        dbh = new JSLPS_DAO(context);
        List<LinkedHashMap<String, String>> mapDetails = new ArrayList<>();
        try {
            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                LinkedHashMap<String, String> maprecords = new LinkedHashMap<>();
                JSONObject jObject = jArray.getJSONObject(i);

                // Only these three keys are read. If any is absent, getString throws, and the
                // whole parse stops before the delete, leaving the table as it was.
                maprecords.put("AKM_ID", jObject.getString(KEY_AKM_ID));
                maprecords.put("VILLAGE_ID", jObject.getString(KEY_VILLAGE_ID));
                maprecords.put("VILLAGE_NAME", jObject.getString(KEY_VILLAGE_NAME));

                mapDetails.add(maprecords);
                // The whole accumulated list is logged on every pass, so each log line is longer
                // than the one before.
                Log.d("mapData1", "mapData1 : " + mapDetails);
            }
            if (!mapDetails.isEmpty()) {
                // The table is cleared only after the parse succeeded with at least one record, so
                // an empty or malformed response keeps the earlier assignments.
                dbh.deleteComplete("AKM_DETAILS_POP_ASSIGN");
                for (LinkedHashMap<String, String> hmap : mapDetails) {
                    flag = dbh.insert(hmap, "AKM_DETAILS_POP_ASSIGN");
                    if (flag) {
                        // count is a field that is never reset, so calling akmRelatedFarmerJson
                        // again on the same instance keeps adding to it.
                        count++;
                    }
                }
                Log.d("AKM_DETAILS", "count : " + count);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }
}
