/*
 * Parses a JSON array of farmers into two tables. Each farmer becomes one FARMER_MASTER_DATA row,
 * and entries from the farmer's nested pop_details array become FARMER_POP_DETAILS_DATA rows. Both
 * lists are built in full before any write. The pop table and then the master table are each
 * cleared and refilled, each only when its own list is non-empty. The return value counts master
 * inserts only, while pop inserts are tallied in count1.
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

public class FarmerDataParser {

    JSLPS_DAOI dbh;

    public static final String KEY_FARMER_NAME_HND = "f_nm_hnd";
    public static final String KEY_FARMER_NAME_ENG = "f_nm_eng";
    public static final String KEY_FARMER_REG_NO = "f_reg_no";
    public static final String KEY_FARMER_ID = "f_id";
    public static final String KEY_AKM_ID = "akm_id";
    public static final String KEY_TOTAL_LAND = "f_total_land";
    public static final String KEY_IRRIGATE_LAND = "f_irrigate_land";
    public static final String KEY_UNIRRIGATE_LAND = "f_unirrigate_land";

    public static final String KEY_POP_ID = "pop_id";
    public static final String KEY_BATCH_ID = "batch_id";
    public static final String KEY_CURRENT_DATA_POINT_ID = "cur_dp_id";
    public static final String KEY_POP_AREA = "pop_area";
    public static final String KEY_POP_QUANTITY = "pop_quantity";
    public static final String KEY_MDI = "mdi";

    public static final String KEY_DATE_ONE = "dt1";
    public static final String KEY_DATE_TWO = "dt2";
    public static final String KEY_DATE_THREE = "dt3";
    public static final String KEY_POP_DETAILS = "pop_details";


    Boolean flag;
    /**
     * Both counters are fields that are never reset, so a second call on one instance adds to the
     * earlier totals.
     */
    int count = 0, count1 = 0;
    String user_id;
    private String json;
    private Context cox;

    public FarmerDataParser(String s, String json, Context context) {
        this.user_id = s;
        this.json = json;
        this.cox = context;
    }

    public int FarmerdataJson() {
        dbh = new JSLPS_DAO(cox);
        Boolean flag_pop = false;
        List<LinkedHashMap<String, String>> mapDetails = new ArrayList<>();
        // popMap collects detail rows for all farmers, and each row carries its farmer's F_ID so
        // it can be linked back to the master row.
        List<LinkedHashMap<String, String>> popMap = new ArrayList<>();
        try {
            // A missing key, a pop_details value that is not an array, or a non-numeric land field
            // throws JSONException. The whole parse then ends before either table is cleared.
            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                LinkedHashMap<String, String> maprecords = new LinkedHashMap<>();
                JSONObject jObject = jArray.getJSONObject(i);
                maprecords.put("F_ID", jObject.getString(KEY_FARMER_ID));
                maprecords.put("AKM_ID", jObject.getString(KEY_AKM_ID).trim());
                maprecords.put("F_NM_ENG", jObject.getString(KEY_FARMER_NAME_ENG).trim());
                // Unlike the other text fields, the Hindi name is stored untrimmed.
                maprecords.put("F_NM_HND", jObject.getString(KEY_FARMER_NAME_HND));
                maprecords.put("F_REG_NO", jObject.getString(KEY_FARMER_REG_NO).trim());
                // user_id is stored as given, without trimming, so a null value goes into the map
                // as null.
                maprecords.put("LOGIN_USER_ID", user_id);
                // getInt accepts numeric strings and truncates fractions, so a land value of 2.5
                // or "2.5" is stored as 2.
                maprecords.put("TOTAL_LAND", String.valueOf(jObject.getInt(KEY_TOTAL_LAND)));
                maprecords.put("IRRIGATE_LAND", String.valueOf(jObject.getInt(KEY_IRRIGATE_LAND)));
                maprecords.put("UNIRRIGATE_LAND", String.valueOf(jObject.getInt(KEY_UNIRRIGATE_LAND)));
                // pop_details must be present and must be an array. An empty array adds no pop
                // rows, but the farmer's master row is still kept.
                JSONArray jsonArray = jObject.getJSONArray(KEY_POP_DETAILS);
                int jsonLength = jsonArray.length();
                Log.d("jsonLength", "jsonLength : " + jsonLength);
                // a pop entry is only added when its pop_id differs from the previous one
                String pops = null;
                // For pop_ids A, A, B, A this loop stores A, B, A. The second A matches the
                // previous id and is skipped, while the last A follows B and is stored again.
                for (int j = 0; j < jsonLength; j++) {
                    LinkedHashMap<String, String> mapDetail = new LinkedHashMap<>();
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    // The first entry has nothing to compare against, so j == 0 always takes the
                    // else branch, which stores it and sets pops.
                    if (j > 0) {
                        // The comparison ignores case, so consecutive pop ids A1 and a1 count as
                        // the same id and only the first is stored.
                        if (!jsonObject.getString(KEY_POP_ID).equalsIgnoreCase(pops)) {

                            pops = jsonObject.getString("pop_id");
                            mapDetail.put("F_ID", jObject.getString(KEY_FARMER_ID));
                            mapDetail.put("BATCH_ID", jsonObject.getString(KEY_BATCH_ID));
                            mapDetail.put("POP_ID", jsonObject.getString(KEY_POP_ID));
                            mapDetail.put("CUR_DATA_POINT_ID", jsonObject.getString(KEY_CURRENT_DATA_POINT_ID).trim());
                            mapDetail.put("POP_AREA", jsonObject.getString(KEY_POP_AREA).trim());
                            mapDetail.put("POP_QUANTITY", jsonObject.getString(KEY_POP_QUANTITY).trim());
                            mapDetail.put("MDI", jsonObject.getString(KEY_MDI).trim());
                            mapDetail.put("DATE1", jsonObject.getString(KEY_DATE_ONE).trim());
                            // The literals dt2 and dt3 are the same keys as KEY_DATE_TWO and
                            // KEY_DATE_THREE.
                            mapDetail.put("DATE2", jsonObject.getString("dt2").trim());
                            mapDetail.put("DATE3", jsonObject.getString("dt3").trim());

                            popMap.add(mapDetail);
                            Log.d("pop_det", "pop_det : " + mapDetail);
                        }
                    } else {
                        pops = jsonObject.getString("pop_id");
                        mapDetail.put("F_ID", jObject.getString(KEY_FARMER_ID));
                        mapDetail.put("BATCH_ID", jsonObject.getString(KEY_BATCH_ID));
                        mapDetail.put("POP_ID", jsonObject.getString(KEY_POP_ID));
                        mapDetail.put("CUR_DATA_POINT_ID", jsonObject.getString(KEY_CURRENT_DATA_POINT_ID).trim());
                        mapDetail.put("POP_AREA", jsonObject.getString(KEY_POP_AREA).trim());
                        mapDetail.put("POP_QUANTITY", jsonObject.getString(KEY_POP_QUANTITY).trim());
                        mapDetail.put("MDI", jsonObject.getString(KEY_MDI).trim());
                        mapDetail.put("DATE1", jsonObject.getString("dt1").trim());
                        mapDetail.put("DATE2", jsonObject.getString("dt2").trim());
                        mapDetail.put("DATE3", jsonObject.getString("dt3").trim());

                        popMap.add(mapDetail);
                        Log.d("pop_det1", "pop_det1 : " + mapDetail);
                    }
                }


                mapDetails.add(maprecords);
                Log.d("mapData", "----------->" + maprecords);
            }
            // The pop table is handled before the master table. If popMap is empty, the old pop
            // rows remain even though the master rows are replaced.
            if (!popMap.isEmpty()) {
                dbh.deleteComplete("FARMER_POP_DETAILS_DATA");
                Log.d("DATA DELETED", "FARMER_POP_DETAILS_DATA");
                for (LinkedHashMap<String, String> hmap : popMap) {
                    Log.d("DOWNLOAD MASTER DATA", "getData:Subject data map");
                    flag = dbh.insert(hmap, "FARMER_POP_DETAILS_DATA");
                    if (flag) {
                        count1++;
                    }
                    Log.d("POP_MASTER_DETAILS_DATA", "getData: " + count1);
                }
            }
            if (!mapDetails.isEmpty()) {
                dbh.deleteComplete("FARMER_MASTER_DATA");
                Log.d("DATA DELETED", "FARMER_MASTER_DATA");
                for (LinkedHashMap<String, String> hmap : mapDetails) {

                    Log.d("DOWNLOAD MASTER DATA", "getData:Subject data map");
                    // flag is also used by the pop loop above, but only a true result here raises
                    // count, which is the value returned.
                    flag = dbh.insert(hmap, "FARMER_MASTER_DATA");
                    if (flag) {
                        count++;
                    }
                    Log.d("POP_MASTER_DATA_JSON", "getData: " + count);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example, three farmers yielding five stored pop rows, with every insert succeeding,
        // return 3 and leave count1 at 5.
        return count;
    }


}
