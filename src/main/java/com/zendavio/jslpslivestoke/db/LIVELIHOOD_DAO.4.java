package com.zendavio.jslpslivestoke.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.AkmRelatedFarmerListModel;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.POPList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Read-only queries over the livelihood tables. Every method opens the database, closes both
 * cursor and database before returning, and reports failures only by printing them. None of them
 * ever throws to the caller.
 */
public class LIVELIHOOD_DAO extends DatabaseHandler implements LIVELIHOOD_DAOI {
    String TAG="LIVELIHOOD_DAO";

    @Override
    public ArrayList<AkmRelatedFarmerListModel> getDataRelatedFarmerList(String popId, String akmId, String datapoint_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor=null;
        ArrayList<AkmRelatedFarmerListModel>mListItems=new ArrayList<>();

        try {
            // DISTINCT keeps one row per farmer even when FARMER_POP_DETAILS_DATA holds several
            // identical matching rows for that farmer. All three filters must match after
            // trimming.
            cursor = db.rawQuery("SELECT DISTINCT a.POP_ID, a.F_ID, a.CUR_DATA_POINT_ID, b.F_NM_ENG, b.F_NM_HND, b.F_REG_NO, b.AKM_ID FROM FARMER_POP_DETAILS_DATA a, FARMER_MASTER_DATA b WHERE a.F_ID = b.F_ID AND a.POP_ID = ? AND b.AKM_ID = ? AND a.CUR_DATA_POINT_ID = ?", new String [] {popId.trim(),akmId.trim(),datapoint_id.trim()});

            if (cursor.moveToFirst()) {
                do {
                    AkmRelatedFarmerListModel item = new AkmRelatedFarmerListModel();
                    // getString returns null for a NULL column, so trim() throws and ends the
                    // whole scan in the catch below.
                    item.setFarmer_id(cursor.getString(cursor.getColumnIndexOrThrow("F_ID")).trim());
                    item.setPop_id(cursor.getString(cursor.getColumnIndexOrThrow("POP_ID")).trim());
                    item.setF_name_eng(cursor.getString(cursor.getColumnIndexOrThrow("F_NM_ENG")).trim());
                    item.setF_name_hnd(cursor.getString(cursor.getColumnIndexOrThrow("F_NM_HND")).trim());
                    item.setF_reg_no(cursor.getString(cursor.getColumnIndexOrThrow("F_REG_NO")).trim());
                    item.setAkm_id(cursor.getString(cursor.getColumnIndexOrThrow("AKM_ID")).trim());
                    item.setCurrent_data_point(cursor.getString(cursor.getColumnIndexOrThrow("CUR_DATA_POINT_ID")).trim());
                    mListItems.add(item);
                } while (cursor.moveToNext());
                // Closing here and again in finally relies on the inner try in finally swallowing
                // whatever the second close does.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    db.close();
                }
                // Returns a list only when at least one row matched. No match gives null, not an
                // empty list, so callers must check for null.
                return mListItems;
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure part-way through returns the rows built so far. A null argument fails at
            // trim() and gives an empty list, as does a NULL in any selected column of the first
            // row.
            return mListItems;
        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public ArrayList<POPList> getPOPDetails() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        ArrayList<POPList>mListItems=new ArrayList<>();

        try {
            // No filter or bound arguments: every POP row is returned, in the order SQLite yields
            // them.
            cursor = db.rawQuery("SELECT POP_ID, POP_NAME_HND, POP_NAME_ENG FROM POP_MASTER_DATA", new String[]{});

            if (cursor.moveToFirst()) {
                do {
                    POPList item = new POPList();
                    item.setPop_id(cursor.getString(cursor.getColumnIndexOrThrow("POP_ID")).trim());
                    item.setPop_nm_eng(cursor.getString(cursor.getColumnIndexOrThrow("POP_NAME_ENG")).trim());
                    item.setPop_nm_hnd(cursor.getString(cursor.getColumnIndexOrThrow("POP_NAME_HND")).trim());
                    mListItems.add(item);
                } while (cursor.moveToNext());
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    db.close();
                }
                // An empty table gives null here, while an exception gives the possibly empty list
                // built so far.
                return mListItems;
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            return mListItems;
        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //Get table count
    @Override
    public int getCount(String tableName){
        int count = 0 ;
        SQLiteDatabase db = this.getWritableDatabase();
        // table names cannot be bound, so quotes inside the name are escaped
        String count_query = "SELECT count(*) as count from '" + String.valueOf(tableName).replace("'", "''") + "'";
        Cursor cursor = null;
        try {
            Log.d(TAG, "getAkmDetails: Top inside");
            cursor = db.rawQuery(count_query, null);
            if (cursor.moveToFirst()) {
                Log.d(TAG, "getPopBatchDetails: 1111");
                do {
                    count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                } while (cursor.moveToNext());
                if (cursor != null && !cursor.isClosed())
                {
                    cursor.close();
                    db.close();
                }
                // count(*) always yields exactly one row, so the loop runs once. Zero is returned
                // both for an empty table and for a failed query, for example a missing table.
                return count;
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            return count;
        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public int getMeasurementRelatedFarmerCount(String pop_id, String akm_id, String data_point_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = 0;
        Cursor cursor = null;
        try {
            // count(DISTINCT a.F_ID) counts each matching farmer once, however many detail rows
            // they have. Arguments are bound untrimmed, and a null argument makes rawQuery throw,
            // which ends in the catch with 0.
            cursor = db.rawQuery("SELECT count(DISTINCT a.F_ID) as count FROM FARMER_POP_DETAILS_DATA a, FARMER_MASTER_DATA b WHERE a.F_ID = b.F_ID AND POP_ID = ? AND b.AKM_ID = ? AND CUR_DATA_POINT_ID = ?", new String[]{pop_id, akm_id, data_point_id});
            if (cursor.moveToFirst()) {
                do {
                    count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                } while (cursor.moveToNext());
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    db.close();
                }
                return count;
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            return count;
        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public int getPopRelatedFarmerCount(String pop_id, String akm_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = 0;
        Cursor cursor = null;
        try {
            // Same count as above without the data point filter, so it is at least as large for
            // the same pop and AKM.
            cursor = db.rawQuery("SELECT count(DISTINCT a.F_ID) as count FROM FARMER_POP_DETAILS_DATA a, FARMER_MASTER_DATA b WHERE a.F_ID = b.F_ID AND POP_ID = ? AND b.AKM_ID = ?", new String[]{pop_id, akm_id});
            if (cursor.moveToFirst()) {
                do {
                    count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                } while (cursor.moveToNext());
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    db.close();
                }
                return count;
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            return count;
        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public String getDtaPntDesc(String popid, String dtapntid) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        String DATA_POINT_DESC_HND=null;
        try {
            Log.d(TAG, "getDtaPntDesc: Top inside");
            cursor = db.rawQuery("SELECT DATA_POINT_DESC_HND from POP_MASTER_DETAILS_DATA Where POP_ID = ? and DATA_POINT_ID = ?", new String[]{popid.trim(), dtapntid.trim()});
            Log.d(TAG, "getDtaPntDesc: 0000");
            Log.d(TAG, "getDtaPntDesc: "+cursor.getCount());
            if (cursor.moveToFirst()) {
                Log.d(TAG, "getDtaPntDesc: 1111");
                do {
                    Log.d(TAG, "getDtaPntDesc: 2222");
                    Log.d(TAG, "getPopBatchDetails:  inside");
                    // If several rows match, the value from the last row wins.
                    DATA_POINT_DESC_HND = cursor.getString(cursor.getColumnIndexOrThrow("DATA_POINT_DESC_HND")).trim();
                } while (cursor.moveToNext());
                if (cursor != null && !cursor.isClosed())
                {
                    cursor.close();
                    db.close();
                }
                // Null means no matching row, a NULL description, or a failed query. These cases
                // cannot be told apart here.
                return DATA_POINT_DESC_HND;
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            return DATA_POINT_DESC_HND;
        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public JSONArray getLiveLihoodData(String pop_id, String userId) {
        JSONArray jsonArray = null;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Selects only rows already marked 'Y' for the given user. The pop_id argument takes
            // no part in the query.
            cursor = db.rawQuery("select USER_ID, F_ID, BATCH_ID, DATA_POINT_ID, DATA_SUBMIT_DATE, POP_ID, "+
                    "M_UNIT_KILO, M_UNIT_ACR, M_UNIT_YIELD, PRABHANDAN , LONGI , LATTI , ACTIVITY_NO ," +
                    " SYNC_STATUS, PRO_TRAY_NURSERY_VALUE, STEP_ID from "+
                    "DATA_SUBMITED_LIVELIHOOD where SYNC_STATUS = 'Y' and USER_ID = ?",
                    new String[]{userId.trim()});

            if (cursor.moveToFirst()) {
                jsonArray = new JSONArray();
                do {
                    // LinkedHashMap keeps the keys in insertion order for the JSON object.
                    Map<String, String> params = new LinkedHashMap<>();
                    params.put("batch_id", cursor.getString(cursor.getColumnIndexOrThrow("BATCH_ID")).trim());
                    params.put("benf_id", cursor.getString(cursor.getColumnIndexOrThrow("F_ID")).trim());
                    params.put("field_4", "");
                    // Unlike the other columns this one is not trimmed, so a NULL value does not
                    // abort the row.
                    params.put("field_3", cursor.getString(cursor.getColumnIndexOrThrow("PRO_TRAY_NURSERY_VALUE")));
                    params.put("status", cursor.getString(cursor.getColumnIndexOrThrow("SYNC_STATUS")));
                    params.put("field_2", cursor.getString(cursor.getColumnIndexOrThrow("ACTIVITY_NO")).trim());
                    params.put("field_1", cursor.getString(cursor.getColumnIndexOrThrow("M_UNIT_KILO")).trim());
                    params.put("datapoint_id", cursor.getString(cursor.getColumnIndexOrThrow("DATA_POINT_ID")).trim());
                    params.put("status_update_time", cursor.getString(cursor.getColumnIndexOrThrow("DATA_SUBMIT_DATE")).trim());
                    params.put("field_5", "");
                    params.put("user_id", cursor.getString(cursor.getColumnIndexOrThrow("USER_ID")).trim());
                    params.put("pop_id", cursor.getString(cursor.getColumnIndexOrThrow("POP_ID")).trim());
                    params.put("longi", cursor.getString(cursor.getColumnIndexOrThrow("LONGI")).trim());
                    params.put("latti", cursor.getString(cursor.getColumnIndexOrThrow("LATTI")).trim());
                    params.put("step_id", cursor.getString(cursor.getColumnIndexOrThrow("STEP_ID")).trim());
                    jsonArray.put(new JSONObject(params));
                } while (cursor.moveToNext());
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    db.close();
                }
                // Null is returned when no row matches. On failure the array is null if the first
                // row failed, otherwise it holds the rows built so far.
                return jsonArray;
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            return jsonArray;
        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public JSONArray getLiveLihoodSyncData(String pop_id, String userId) {
        Log.d(TAG, "ENTERED INTO getLiveLihoodSyncData");
        JSONArray jsonArray = null;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Selects pending 'N' rows for every user. Neither argument filters the query.
            cursor = db.rawQuery("select USER_ID, F_ID, BATCH_ID, DATA_POINT_ID, DATA_SUBMIT_DATE, POP_ID, "+
                    "M_UNIT_KILO, M_UNIT_ACR, M_UNIT_YIELD, PRABHANDAN , LONGI , LATTI , ACTIVITY_NO ," +
                    " SYNC_STATUS, PRO_TRAY_NURSERY_VALUE, STEP_ID from "+
                            "DATA_SUBMITED_LIVELIHOOD where SYNC_STATUS = 'N'",
                    null);

            if (cursor.moveToFirst()) {
                jsonArray = new JSONArray();
                do {
                    Map<String, String> params = new LinkedHashMap<>();
                    params.put("batch_id", cursor.getString(cursor.getColumnIndexOrThrow("BATCH_ID")).trim());
                    params.put("benf_id", cursor.getString(cursor.getColumnIndexOrThrow("F_ID")).trim());
                    params.put("field_4", "");
                    params.put("field_3", cursor.getString(cursor.getColumnIndexOrThrow("PRO_TRAY_NURSERY_VALUE")));
                    // Each outgoing record is labelled "Y" whatever SYNC_STATUS holds. The stored
                    // rows are not changed here.
                    params.put("status", "Y");
                    params.put("field_2", cursor.getString(cursor.getColumnIndexOrThrow("ACTIVITY_NO")).trim());
                    params.put("field_1", cursor.getString(cursor.getColumnIndexOrThrow("M_UNIT_KILO")).trim());
                    params.put("datapoint_id", cursor.getString(cursor.getColumnIndexOrThrow("DATA_POINT_ID")).trim());
                    params.put("status_update_time", cursor.getString(cursor.getColumnIndexOrThrow("DATA_SUBMIT_DATE")).trim());
                    params.put("field_5", "");
                    params.put("user_id", cursor.getString(cursor.getColumnIndexOrThrow("USER_ID")).trim());
                    params.put("pop_id", cursor.getString(cursor.getColumnIndexOrThrow("POP_ID")).trim());
                    params.put("longi", cursor.getString(cursor.getColumnIndexOrThrow("LONGI")).trim());
                    params.put("latti", cursor.getString(cursor.getColumnIndexOrThrow("LATTI")).trim());
                    params.put("step_id", cursor.getString(cursor.getColumnIndexOrThrow("STEP_ID")).trim());
                    jsonArray.put(new JSONObject(params));
                } while (cursor.moveToNext());
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    db.close();
                }
                // Null means nothing is pending. On failure the array is null if the first row
                // failed, otherwise it holds the rows read before the error.
                return jsonArray;
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            return jsonArray;
        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
