/*
 * Reads a JSON array of batch records into rows for POP_BATCHES, and reads each record's nested
 * medicine_details array into rows for MEDICINE_DETAILS. Both sets are then written through
 * JSLPS_DAO. The constructor only stores the input, and the same-named method PopBatchJson() does
 * the work. All JSON is read into two lists before any database call, so a JSONException from a
 * missing key or malformed text leaves both tables as they were. Each table goes through
 * deleteComplete and inserts only when its own list has at least one row.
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

public class PopBatchJson {
    public static final String KEY_POP_ID = "pop_id";
    public static final String KEY_POP_NAME = "pop_name";
    public static final String KEY_BATCH_ID = "batch_id";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_FARMER_REG = "farmer_reg";
    public static final String KEY_BENF_ID = "benf_id";
    public static final String KEY_BENF_NAME = "benf_name";
    public static final String KEY_VILLAGE_ENG = "village_eng";
    public static final String KEY_QUANTITY = "quantity";
    public static final String KEY_D_POINT_ID = "d_point_id";
    public static final String KEY_PRD_ID = "prd_id";
    public static final String KEY_MED_STOCK = "med_stock";
    public static final String KEY_ACTIVITY_ID = "activity_id";
    public static final String KEY_ACTIVITY_NAME = "activity_name";
    public static final String KEY_MED_FACTOR = "med_factor";
    public static final String KEY_UOM = "uom";
    String TAG= "PopBatchJson";
    Boolean flag;
    int count=0,count1=0;
    JSLPS_DAOI dbh;
    private String json;
    private Context cox;
    String user_code;
    public PopBatchJson(String user_code,String json, Context cox) {
        this.user_code=user_code;
        this.json = json;
        this.cox = cox;
    }
    /**
     * Returns the number of POP_BATCHES inserts that reported true. Medicine inserts are tallied
     * in count1 but not returned. After a parse error the count is returned unchanged, because the
     * error comes before any insert.
     */
    public int PopBatchJson() {
        dbh=new JSLPS_DAO(cox);
        List<LinkedHashMap<String, String>> dataList = new ArrayList<>();
        List<LinkedHashMap<String, String>> medicineList = new ArrayList<>();
        try {
            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                LinkedHashMap<String, String> user = new LinkedHashMap<String, String>();
                JSONObject jObject = jArray.getJSONObject(i);
                // Outer keys are copied to upper-case column names. POP_NAME, BENF_ID,
                // VILLAGE_ENG, QUANTITY and D_POINT_ID are trimmed, and the other values are kept
                // as received.
                user.put("POP_ID",jObject.getString(KEY_POP_ID));
                user.put("POP_NAME",jObject.getString(KEY_POP_NAME).trim());
                user.put("BATCH_ID",jObject.getString(KEY_BATCH_ID));
                user.put("USER_ID",jObject.getString(KEY_USER_ID));
                user.put("USER_NAME",jObject.getString(KEY_USER_NAME));
                user.put("FARMER_REG",jObject.getString(KEY_FARMER_REG));
                user.put("BENF_ID",jObject.getString(KEY_BENF_ID).trim());
                user.put("BENF_NAME",jObject.getString(KEY_BENF_NAME));
                user.put("VILLAGE_ENG",jObject.getString(KEY_VILLAGE_ENG).trim());
                user.put("QUANTITY",jObject.getString(KEY_QUANTITY).trim());
                user.put("D_POINT_ID",jObject.getString(KEY_D_POINT_ID).trim());
           // A record without a medicine_details array throws here and aborts the whole parse. An
           // empty array adds no medicine rows, but the batch row is still added.
           JSONArray jxoArray = jObject.getJSONArray("medicine_details");
           int qty =jxoArray.length();
                for (int j=0; j<qty;j++) {
                    LinkedHashMap<String, String> medobj = new LinkedHashMap<String, String>();
                    JSONObject jxObject = jxoArray.getJSONObject(j);
                    if(j >= 0) {
                        // Each medicine row takes POP_ID from the nested object but BENF_ID from
                        // the enclosing record. For example, one record with three medicine
                        // entries yields one POP_BATCHES row and three MEDICINE_DETAILS rows that
                        // share its trimmed BENF_ID.
                        medobj.put("POP_ID",jxObject.getString(KEY_POP_ID));
                        medobj.put("BENF_ID",jObject.getString(KEY_BENF_ID).trim());
                        medobj.put("PRD_ID", jxObject.getString(KEY_PRD_ID));
                        medobj.put("MED_STOCK", jxObject.getString(KEY_MED_STOCK));
                        medobj.put("ACTIVITY_ID", jxObject.getString(KEY_ACTIVITY_ID));
                        medobj.put("ACTIVITY_NAME", jxObject.getString(KEY_ACTIVITY_NAME));
                        medobj.put("MED_FACTOR", jxObject.getString(KEY_MED_FACTOR));
                        medobj.put("UOM", jxObject.getString(KEY_UOM));
                        medicineList.add(medobj);
                    }
                }

                dataList.add(user);

            }
            if (!dataList.isEmpty()) {
                 // This is reached only when there are batch rows to insert, so an empty array
                 // never calls deleteComplete on POP_BATCHES.
                 dbh.deleteComplete("POP_BATCHES");
                for (LinkedHashMap<String, String> amap : dataList) {
                    Log.d(TAG, "getData:PopBatch data map");
                    flag = dbh.insert(amap,"POP_BATCHES");
                    if (flag) {
                        count++;
                        }
                    Log.d(TAG, "PopBatch count : "+count);
                    }
            }
            // The medicine table is handled on its own. It goes through deleteComplete only if at
            // least one record carried medicine entries.
            if (!medicineList.isEmpty()) {
                dbh.deleteComplete("MEDICINE_DETAILS");
                for (LinkedHashMap<String, String> amap : medicineList) {
                    Log.d(TAG, "getData:MEDICINE_DETAILS data map");
                    flag = dbh.insert(amap,"MEDICINE_DETAILS");
                    if (flag) {
                        count1++;
                    }
                    Log.d(TAG, "MEDICINE_DETAILS count : "+count1);
                }
            }
            }
            catch (JSONException e) {
            Log.d(TAG, "JSON Parsing error: " + e.getMessage());
            }
        return count;
    }
}
