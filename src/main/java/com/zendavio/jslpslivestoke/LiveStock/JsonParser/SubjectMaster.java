/*
 * Reads a JSON array of training step records into rows of T_STP_ID, T_STP and T_CANDY_ID and
 * stores them in SUB_DATA_POINT through JSLPS_DAO. The constructor only keeps the input, and
 * SubjectMasterJson() does the parsing and writing. Every element is read before the table is
 * touched, so a JSONException leaves SUB_DATA_POINT unchanged.
 */
package com.zendavio.jslpslivestoke.LiveStock.JsonParser;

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

public class SubjectMaster {
    public static final String KEY_SUBJECT_ID = "traning_stp_id";
    public static final String KEY_SUBJECT_FOR = "traning_candy_id";
    public static final String KEY_SUBJECT_NAME = "traning_stp";
    private static final String TAG = "SubjectMaster";
    JSLPS_DAOI dbh;
    Boolean flag;
    private String json;
    private Context cox;
    String user_code;
    int count=0;

    public SubjectMaster(String user_code, String json, Context cox) {
        this.user_code=user_code;
        this.json = json;
        this.cox = cox;
    }

    public int SubjectMasterJson() {
        dbh=new JSLPS_DAO(cox);
        List<LinkedHashMap<String, String>> dataList = new ArrayList<>();
        try {
            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                JSONObject jObject = jArray.getJSONObject(i);
                // KEY_SUBJECT_ID fills T_STP_ID, KEY_SUBJECT_NAME fills T_STP and KEY_SUBJECT_FOR
                // fills T_CANDY_ID. The last two are trimmed. A missing key throws and stops the
                // parse before any database call.
                map.put("T_STP_ID", jObject.getString(KEY_SUBJECT_ID));
                map.put("T_STP", jObject.getString(KEY_SUBJECT_NAME).trim());
                map.put("T_CANDY_ID", jObject.getString(KEY_SUBJECT_FOR).trim());
                dataList.add(map);
            }
            if (!dataList.isEmpty()) {
                 // This is reached only with at least one parsed row, so an empty array never
                 // calls deleteComplete and the table keeps its rows.
                 dbh.deleteComplete("SUB_DATA_POINT");
                for (LinkedHashMap<String, String> amap : dataList) {
                    Log.w(TAG, "getData:Subject data map");
                    flag = dbh.insert(amap,"SUB_DATA_POINT");
                    if (flag) {
                        count++;
                        }
                    Log.w(TAG, "getData: "+count);
                    }
            }
            }catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns how many inserts reported true. A JSONException returns the count as it was
        // before any insert.
        return count;
    }
}
