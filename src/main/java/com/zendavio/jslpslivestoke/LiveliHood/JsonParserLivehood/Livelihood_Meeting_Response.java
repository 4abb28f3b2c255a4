/*
 * Handles the reply to a livelihood meeting upload. Each element's json_status adds 1 for success
 * in any letter case, or 2 otherwise, to a list that keeps element order and is returned. For
 * every success element, LIVELIHOOD_MEETING_FOR rows with STATUS Y are passed through an update
 * and then deleted.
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

public class Livelihood_Meeting_Response {
    private String json;
    private Context con;
    JSLPS_DAOI bdb;
    List<Integer> in = null;

    public static final String KEY_STATUS = "json_status";

    public Livelihood_Meeting_Response(String jsonString, Context c) {
        this.json = jsonString;
        this.con = c;

    }

    /**
     * Each call assigns a new list to the in field, so the result covers only this response.
     */
    public List<Integer> Livelihood_Meeting_Response() {
        bdb = new JSLPS_DAO( con);
        in = new ArrayList<>();


        try {
            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                LinkedHashMap<String, String> maprecords = new LinkedHashMap<>();
                JSONObject jObject = jArray.getJSONObject(i);

                String jsonStatus = jObject.getString(KEY_STATUS);
                // The delete runs for each success element rather than after checking all results,
                // so a response of [success, failed] still deletes the Y rows once.
                if (jsonStatus.equalsIgnoreCase("success")) {

                    ContentValues values = new ContentValues();
                    values.put("STATUS", "Y");

                    // The update call runs inside this log statement, so removing the log line
                    // would also remove the update.
                    Log.d("DELETING MEETING", "Status Updated With Value N: " + bdb.update("LIVELIHOOD_MEETING_FOR", values, "STATUS = ?", new String[]{"Y"}));
                    bdb.delete("LIVELIHOOD_MEETING_FOR", "STATUS = ?", new String[]{"Y"});
                    in.add(1);
                } else {
                    in.add(2);
                }
            }
        } catch (JSONException e) {
            // A parse error stops the loop. Success elements before it have already deleted rows,
            // and the partial list is returned.
            Log.e("ActivityFragment", "JSON Parsing error: " + e.getMessage());
        }
        return in;
    }
}
