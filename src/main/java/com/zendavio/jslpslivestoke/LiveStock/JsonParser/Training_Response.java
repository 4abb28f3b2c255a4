/*
 * Reads a JSON array of status objects and turns each element's json_status into a result code. On
 * success it also deletes the TRAINING_FOR rows where STATUS = 'Y', through JSLPS_DAO. The
 * constructor only stores the JSON and context, and the same-named method Training_Response() does
 * all the work afterwards.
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

public class Training_Response {
    public static final String KEY_STATUS = "json_status";
    JSLPS_DAOI bdb;
    private String json;
    private Context con;
    List<Integer> in=null;

    /**
     * Take the JSON string in the constructor
     */
    public Training_Response(String json, Context con) {
        this.json = json;
        this.con = con;
    }

    /**
     * 2 is Error
     * 1 is success
     */
    public List<Integer> Training_Response() {
        bdb=new JSLPS_DAO(con);
        in=new ArrayList<>();
        try {
            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                LinkedHashMap<String, String> user = new LinkedHashMap<String, String>();
                JSONObject jObject = jArray.getJSONObject(i);
                // Matching is case-sensitive, so only exactly "success" or "ERROR" adds a code.
                // Other values add nothing. A missing key throws and ends the loop, and the method
                // returns the codes gathered so far.
                switch (jObject.getString("json_status")) {
                    case "success":
                        bdb.delete("TRAINING_FOR", "STATUS = 'Y' ", null);
                        in.add(1);
                        break;
                    case "ERROR":
                       in.add(2);
                        break;
                    default:
                        break;
                }

            }
        } catch (JSONException e) {
            Log.e("ActivityFragment", "JSON Parsing error: " + e.getMessage());
        }
        return in;
    }
}
