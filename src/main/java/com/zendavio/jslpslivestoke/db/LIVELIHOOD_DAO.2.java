package com.zendavio.jslpslivestoke.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.AkmRelatedPopList;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.RegisterViewPojo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Read-only lookups over the local SQLite tables, each keyed by an AKM ID. A lookup that matches
 * no rows returns null, and never an empty list. An exception after some rows were read returns
 * only the rows read so far.
 */
public class LIVELIHOOD_DAO extends DatabaseHandler implements LIVELIHOOD_DAOI {
    String TAG=LIVELIHOOD_DAO.class.getSimpleName();

   @Override
    public ArrayList<RegisterViewPojo> getFarmerFeesCollViewDetail(String akm_id) {
        // Every path closes this handle. The finally block closes the cursor and handle a second
        // time, even after the early return null.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * from FARMER_FEES_COLL_VIEW where AKM_ID = ?";
        Cursor cursor = null;
        ArrayList<RegisterViewPojo> al = new ArrayList<RegisterViewPojo>();
        try {
            // The ID is trimmed before binding. A null akm_id throws here and lands in the catch,
            // so the caller gets an empty list rather than null.
            cursor = db.rawQuery(query, new String[]{akm_id.trim()});
            Log.d(TAG, "getAkmDetails: " + cursor.getCount());
            if (cursor.moveToFirst()) {
                do {
                    RegisterViewPojo viewPojo = new RegisterViewPojo();
                    Log.d(TAG, "getAkmDetails: ");

                    // Only these five columns are trimmed. A NULL in any of them throws and cuts
                    // the list short at that row. The four columns below keep their stored spacing
                    // and may be null.
                    viewPojo.setAkmId(cursor.getString(cursor.getColumnIndexOrThrow("AKM_ID")).trim());
                    viewPojo.setRegDate(cursor.getString(cursor.getColumnIndexOrThrow("REG_DATE")).trim());
                    viewPojo.setValdtyDate(cursor.getString(cursor.getColumnIndexOrThrow("VALIDITY_DATE")).trim());
                    viewPojo.setPmtStatus(cursor.getString(cursor.getColumnIndexOrThrow("PMT_STATUS")).trim());
                    viewPojo.setFarmerRegNo(cursor.getString(cursor.getColumnIndexOrThrow("FARMER_REG_NO")).trim());
                    viewPojo.setRegAmnt(cursor.getString(cursor.getColumnIndexOrThrow("REG_AMOUNT")));
                    viewPojo.setRecptNo(cursor.getString(cursor.getColumnIndexOrThrow("RECEIPT_NO")));
                    viewPojo.setFarmerName(cursor.getString(cursor.getColumnIndexOrThrow("FARMER_NAME")));
                    viewPojo.setShgName(cursor.getString(cursor.getColumnIndexOrThrow("SHG_NAME")));


                    al.add(viewPojo);
                } while (cursor.moveToNext());
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    db.close();
                }
            } else {
                db.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // This inner catch keeps a cursor left null by a failed query from turning cleanup
                // into a thrown exception.
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return al;
    }

    @Override
    public JSONArray getMdiStatusUpdateDetails(String akm_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only rows flagged STATUS='Y' are returned. The other two status methods run the same
        // query on their own tables.
        String query = "select  P_STATUS, P_INS_DATE, P_INS_IMG, P_F_ID, P_AKM_ID, P_UPDATE_FLAG from MDI_STATUS_UPDATE where P_AKM_ID=? and STATUS='Y' ";
        Cursor cursor = null;
        JSONArray sendData = null;

        try {


            cursor = db.rawQuery(query, new String[]{akm_id.trim()});
            if (cursor.moveToFirst()) {
                // The array is only created once a row exists, so the caller sees null for no rows
                // or an early failure. It sees a partial array if a later row fails.
                sendData = new JSONArray();
                do {

                    // LinkedHashMap fixes the order in which the keys are handed to JSONObject.
                    // The keys are lower-cased column names, except that P_UPDATE_FLAG goes out as
                    // "p_update_flg".
                    Map<String, String> pNam = new LinkedHashMap<>();
                    // Any NULL among these six columns makes trim() throw, which ends the array at
                    // the previous row.
                    pNam.put("p_status", cursor.getString(cursor.getColumnIndexOrThrow("P_STATUS")).trim());
                    pNam.put("p_ins_date", cursor.getString(cursor.getColumnIndexOrThrow("P_INS_DATE")).trim());
                    pNam.put("p_ins_img", cursor.getString(cursor.getColumnIndexOrThrow("P_INS_IMG")).trim());
                    pNam.put("p_f_id", cursor.getString(cursor.getColumnIndexOrThrow("P_F_ID")).trim());
                    pNam.put("p_akm_id", cursor.getString(cursor.getColumnIndexOrThrow("P_AKM_ID")).trim());
                    pNam.put("p_update_flg", cursor.getString(cursor.getColumnIndexOrThrow("P_UPDATE_FLAG")).trim());
                    JSONObject mapMarkSend = new JSONObject(pNam);
                    Log.d(TAG, "getCData: 4");
                    Log.d("sendData", "sendData: " + mapMarkSend.toString());
                    sendData.put(mapMarkSend);
                } while (cursor.moveToNext());
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    db.close();
                }
            } else {
                db.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sendData;
    }
    @Override
    public JSONArray getVcuStatusUpdateDetails(String akm_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "select  P_STATUS, P_INS_DATE, P_INS_IMG, P_F_ID, P_AKM_ID, P_UPDATE_FLAG from VCU_STATUS_UPDATE where P_AKM_ID=? and STATUS='Y' ";
        Cursor cursor = null;
        JSONArray sendData = null;

        try {


            cursor = db.rawQuery(query, new String[]{akm_id.trim()});
            if (cursor.moveToFirst()) {
                sendData = new JSONArray();
                do {

                    Map<String, String> pNam = new LinkedHashMap<>();
                    pNam.put("p_status", cursor.getString(cursor.getColumnIndexOrThrow("P_STATUS")).trim());
                    pNam.put("p_ins_date", cursor.getString(cursor.getColumnIndexOrThrow("P_INS_DATE")).trim());
                    pNam.put("p_ins_img", cursor.getString(cursor.getColumnIndexOrThrow("P_INS_IMG")).trim());
                    pNam.put("p_f_id", cursor.getString(cursor.getColumnIndexOrThrow("P_F_ID")).trim());
                    pNam.put("p_akm_id", cursor.getString(cursor.getColumnIndexOrThrow("P_AKM_ID")).trim());
                    pNam.put("p_update_flg", cursor.getString(cursor.getColumnIndexOrThrow("P_UPDATE_FLAG")).trim());
                    JSONObject mapMarkSend = new JSONObject(pNam);
                    Log.d(TAG, "getCData: 4");
                    Log.d("sendData", "sendData: " + mapMarkSend.toString());
                    sendData.put(mapMarkSend);
                } while (cursor.moveToNext());
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    db.close();
                }
            } else {
                db.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sendData;
    }
    @Override
    public JSONArray getPnhStatusUpdateDetails(String akm_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "select  P_STATUS, P_INS_DATE, P_INS_IMG, P_F_ID, P_AKM_ID, P_UPDATE_FLAG from PNH_STATUS_UPDATE where P_AKM_ID=? and STATUS='Y' ";
        Cursor cursor = null;
        JSONArray sendData = null;

        try {


            cursor = db.rawQuery(query, new String[]{akm_id.trim()});
            if (cursor.moveToFirst()) {
                sendData = new JSONArray();
                do {

                    Map<String, String> pNam = new LinkedHashMap<>();
                    pNam.put("p_status", cursor.getString(cursor.getColumnIndexOrThrow("P_STATUS")).trim());
                    pNam.put("p_ins_date", cursor.getString(cursor.getColumnIndexOrThrow("P_INS_DATE")).trim());
                    pNam.put("p_ins_img", cursor.getString(cursor.getColumnIndexOrThrow("P_INS_IMG")).trim());
                    pNam.put("p_f_id", cursor.getString(cursor.getColumnIndexOrThrow("P_F_ID")).trim());
                    pNam.put("p_akm_id", cursor.getString(cursor.getColumnIndexOrThrow("P_AKM_ID")).trim());
                    pNam.put("p_update_flg", cursor.getString(cursor.getColumnIndexOrThrow("P_UPDATE_FLAG")).trim());
                    JSONObject mapMarkSend = new JSONObject(pNam);
                    Log.d(TAG, "getCData: 4");
                    Log.d("sendData", "sendData: " + mapMarkSend.toString());
                    sendData.put(mapMarkSend);
                } while (cursor.moveToNext());
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    db.close();
                }
            } else {
                db.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sendData;
    }

    @Override
    public int getFarmerCount(String tableName, String akm_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // tableName is spliced into the SQL text rather than bound, so it must name a table that
        // has AKM_ID and F_ID columns. Only akm_id is a bound value.
        String query = "SELECT count(DISTINCT F_ID) as count from '" + tableName+"' WHERE AKM_ID = ?";
        Cursor cursor = null;
        int count = 0;
        try {
            Log.d(TAG, "getAkmDetails: Top inside");
            cursor = db.rawQuery(query, new String[]{akm_id.trim()});

            // An aggregate query yields exactly one row, so this loop runs once. The fallback
            // returns below give 0.
            if (cursor.moveToFirst()) {
                Log.d(TAG, "getPopBatchDetails: 1111");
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
            // If the failure comes before the count is read, the result is still 0.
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
    public ArrayList<AkmRelatedPopList> getAkmRelatedPopList(String lUserId, String akmId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The join runs through the farmer table to filter by login user and AKM. DISTINCT
        // collapses the result to one entry per POP, however many farmers share it.
        String query = "SELECT DISTINCT c.POP_ID, c.POP_NAME_HND, c.POP_NAME_ENG FROM FARMER_POP_DETAILS_DATA a ," +
                "FARMER_MASTER_DATA b, POP_MASTER_DATA c WHERE a.F_ID = b.F_ID AND c.POP_ID = a.POP_ID AND b.LOGIN_USER_ID = ? AND b.AKM_ID = ?";
        Cursor cursor = null;
        ArrayList<AkmRelatedPopList> al = new ArrayList<AkmRelatedPopList>();
        try {
            // Both IDs are trimmed here, but getPopRelatedArea binds its IDs as given.
            cursor = db.rawQuery(query, new String[]{lUserId.trim(), akmId.trim()});

            if (cursor.moveToFirst()) {
                do {

                    AkmRelatedPopList akmRelatedPopList = new AkmRelatedPopList();

                    akmRelatedPopList.setPop_id(cursor.getString(cursor.getColumnIndexOrThrow("POP_ID")));
                    akmRelatedPopList.setPop_name_eng(cursor.getString(cursor.getColumnIndexOrThrow("POP_NAME_ENG")));
                    akmRelatedPopList.setPop_name_hnd(cursor.getString(cursor.getColumnIndexOrThrow("POP_NAME_HND")));
                    al.add(akmRelatedPopList);
                } while (cursor.moveToNext());
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    db.close();
                }
            } else {
                db.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return al;
    }

    @Override
    public ArrayList<AkmRelatedPopList> getPopRelatedArea(String popId, String lUserId, String akmId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // DISTINCT covers F_ID as well as POP_AREA. The same area therefore appears once per
        // farmer. For example, two farmers each with area "2" give two entries of "2".
        String query = "SELECT DISTINCT a.F_ID, a.POP_AREA FROM FARMER_POP_DETAILS_DATA a ,FARMER_MASTER_DATA b, POP_MASTER_DATA c " +
                "WHERE a.F_ID = b.F_ID AND a.POP_ID = c.POP_ID AND a.POP_ID = ? AND b.LOGIN_USER_ID = ? AND b.AKM_ID = ?";
        Cursor cursor = null;
        ArrayList<AkmRelatedPopList> al = new ArrayList<AkmRelatedPopList>();
        try {
            cursor = db.rawQuery(query, new String[]{popId, lUserId, akmId});

            if (cursor.moveToFirst()) {
                do {

                    AkmRelatedPopList akmRelatedPopList = new AkmRelatedPopList();

                    // Only the area is filled in. The POP ID and name fields of each entry stay
                    // unset.
                    akmRelatedPopList.setPop_area(cursor.getString(cursor.getColumnIndexOrThrow("POP_AREA")));
                    al.add(akmRelatedPopList);
                } while (cursor.moveToNext());
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    db.close();
                }
            } else {
                db.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return al;
    }



}
