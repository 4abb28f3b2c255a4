/*
 * Reads an upload response array in which every element carries a json_status value. Each element
 * adds 1 to the list for success in any letter case, and 2 for anything else, in element order.
 * The returned list lets callers check each element's outcome. Rows in POP_STEP_UPDATE with STATUS
 * Y are deleted only after the whole loop has run.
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

public class FarPopDataPointResponse {
    private static final String TAG = "FarPopDataPointResponse";
    private String json;
    private Context con;
    JSLPS_DAOI bdb;
    List<Integer> in = null;

    public static final String KEY_STATUS = "json_status";

    public FarPopDataPointResponse(String jsonString, Context c) {
        this.json = jsonString;
        this.con = c;
    }

    /**
     * Each call assigns a new list to the in field, so the result reflects only this response.
     */
    public List<Integer> FarPopDataPointResponse() {
        bdb = new JSLPS_DAO( con);
        in = new ArrayList<>();


        try {
            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                LinkedHashMap<String, String> maprecords = new LinkedHashMap<>();
                JSONObject jObject = jArray.getJSONObject(i);

                String jsonStatus = jObject.getString(KEY_STATUS);
                // For example, the statuses success, SUCCESS and failed give the list [1, 1, 2].
                if (jsonStatus.equalsIgnoreCase("success")) {
                    in.add(1);
                } else {
                    in.add(2);
                }
            }
            // Every POP_STEP_UPDATE row with STATUS Y is deleted only when every element reported
            // success.
            if (!in.isEmpty() && !in.contains(2)) {

                String table = "POP_STEP_UPDATE";
                String whereClause = "STATUS = ?";

                // uploaded rows are no longer needed locally
                bdb.delete(table,whereClause,new String[]{"Y"});
            }
        } catch (JSONException e) {
            // On a parse error the list holds only the results gathered before the bad element,
            // and the delete has not run.
            Log.e("ActivityFragment", "JSON Parsing error: " + e.getMessage());
        }
        return in;
    }
}
