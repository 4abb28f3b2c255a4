/*
 * Loads a JSON array of AKM records into FTC_RELATED_AKM_DETAILS, one row per element with AKM_ID,
 * AKM_USER_ID, AKM_NAME and AKM_REG_NO. The table is cleared and refilled only after a successful,
 * non-empty parse, and the number of successful inserts is returned. A short toast shows the
 * running count after each successful insert.
 */
package com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood;

import android.content.Context;
import android.widget.Toast;

import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FtcRelatedAKMParser {

    JSLPS_DAOI dbh;
    String distric_id, block_id;
    private String json;
    private Context cox;
    Boolean flag;
    int count = 0;


    public static final String KEY_AKM_ID = "akm_id";
    public static final String KEY_AKM_NAME = "akm_name";
    public static final String KEY_AKM_LOGIN_ID = "user_login_id";
    public static final String KEY_AKM_REG_NO = "reg_no";

    /**
     * The json argument must hold a top-level array, and the context is used both to open the
     * database helper and to show toasts.
     */
    public FtcRelatedAKMParser(String distric_id, String block_id, String json, Context context) {
        this.distric_id = distric_id;
        this.block_id = block_id;
        this.json = json;
        this.cox = context;

    }

    public int ftcRelatedAkmDetailsJson() {
        dbh = new JSLPS_DAO(cox);
        List<LinkedHashMap<String,String>> mapDetails=new ArrayList<>();
        try {
            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                LinkedHashMap<String,String> maprecords = new LinkedHashMap<>();
                JSONObject jObject = jArray.getJSONObject(i);

                // user_login_id fills AKM_USER_ID and akm_id fills AKM_ID. All four keys are
                // required, and a missing one throws before any delete.
                maprecords.put("AKM_ID", jObject.getString(KEY_AKM_ID));
                maprecords.put("AKM_USER_ID", jObject.getString(KEY_AKM_LOGIN_ID));
                maprecords.put("AKM_NAME", jObject.getString(KEY_AKM_NAME));
                maprecords.put("AKM_REG_NO", jObject.getString(KEY_AKM_REG_NO));

                mapDetails.add(maprecords);
            }
            // An empty array leaves the existing rows in place, and the method returns the current
            // count, 0 on a fresh instance.
            if(!mapDetails.isEmpty()) {
                dbh.deleteComplete("FTC_RELATED_AKM_DETAILS");
                for(LinkedHashMap<String,String> hmap : mapDetails){
                    flag = dbh.insert(hmap, "FTC_RELATED_AKM_DETAILS");
                    if(flag){
                        count++;
                    // One toast is queued for each successful insert, so ten stored rows produce
                    // ten toasts showing 1 through 10.
                    Toast.makeText(cox, ""+count, Toast.LENGTH_SHORT).show();
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // count is a field that is never reset, so a repeated call on the same instance returns a
        // running total.
        return count;
    }
}
