package com.zendavio.jslpslivestoke.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.FarmerPop;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.PopDetail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Read-only queries over the livelihood tables, keyed by AKM_ID or FARMER_ID. Every method opens
 * the database, closes it before returning and answers null when no row matches.
 */
public class LIVELIHOOD_DAO extends DatabaseHandler implements LIVELIHOOD_DAOI{
    String TAG="LIVELIHOOD_DAO";


    /**
     * Loads every FARMER_POP_DATA row whose AKM_ID equals the trimmed akmId. Returns null when no
     * row matches and a list when at least one matches. After an exception it returns a partial or
     * empty list, never null, so callers must handle all three outcomes.
     */
    @Override
    public ArrayList<FarmerPop> getFarmerPopDataList(String akmId) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ArrayList<FarmerPop> popArrayList = new ArrayList<>();
        // The id is bound as a parameter rather than concatenated, so quotes in it cannot change
        // the query.
        String popQuery = "SELECT  * from "+"FARMER_POP_DATA"+" where "+"AKM_ID"+" = ?";

        Cursor cursorPop = null;
        try {
            cursorPop = sqLiteDatabase.rawQuery(popQuery, new String[]{akmId.trim()});
            if (cursorPop.moveToFirst()) {
                do {
                    FarmerPop farmerPop = new FarmerPop();
                    Log.d(TAG, "getAkmDetails:  inside");

                    // Every column read in this loop is trimmed, so each one must be non-null or
                    // the row and all rows after it are dropped.
                    farmerPop.setfId(cursorPop.getString(cursorPop.getColumnIndexOrThrow("FARMER_ID")).trim());
                    farmerPop.setAkmId(cursorPop.getString(cursorPop.getColumnIndexOrThrow("AKM_ID")).trim());

                    farmerPop.setfNmEng(cursorPop.getString(cursorPop.getColumnIndexOrThrow("F_NAME_ENG")).trim());
                    farmerPop.setfNmHnd(cursorPop.getString(cursorPop.getColumnIndexOrThrow("F_NAME_HND")).trim());
                    farmerPop.setfRegNo(cursorPop.getString(cursorPop.getColumnIndexOrThrow("F_REG_NO")).trim());
                    farmerPop.setfTotalLand(cursorPop.getString(cursorPop.getColumnIndexOrThrow("F_TOTAL_LAND")).trim());
                    farmerPop.setfIrrigateLand(cursorPop.getString(cursorPop.getColumnIndexOrThrow("F_IRRIGATE_LAND")).trim());
                    farmerPop.setfUnirrigateLand(cursorPop.getString(cursorPop.getColumnIndexOrThrow("F_UNIRRIGATE_LAND")).trim());
                    popArrayList.add(farmerPop);
                } while (cursorPop.moveToNext());
                if (cursorPop != null && !cursorPop.isClosed()) {

                    cursorPop.close();
                    sqLiteDatabase.close();
                }
                return popArrayList;
            } else {
                sqLiteDatabase.close();
                return null;


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                cursorPop.close();
                sqLiteDatabase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // This is reached only after an exception. If akmId was null or the query failed, the list
        // is empty; otherwise it holds the rows read before the failing one.
        return popArrayList;
    }


    /**
     * Loads every POP_DETAILS_DATA row for the trimmed farmer id. It follows the same null, list
     * and partial-list contract as getFarmerPopDataList.
     */
    @Override
    public ArrayList<PopDetail> getFarmerPopDetailsList(String f_id){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ArrayList<PopDetail> popDetailArrayList = new ArrayList<>();
        String popDetailQuery = "SELECT  * from "+"POP_DETAILS_DATA"+" where "+"FARMER_ID"+" = ?";

        Cursor cursorPopDetail = null;
        try {
            cursorPopDetail = sqLiteDatabase.rawQuery(popDetailQuery, new String[]{f_id.trim()});
            if (cursorPopDetail.moveToFirst()) {
                do {
                    PopDetail popDetail = new PopDetail();
                    Log.d(TAG, "getAkmDetails:  inside");

                    // Only FARMER_ID and CUR_DP_ID are trimmed here, so only those two must be
                    // non-null. The other columns pass through as stored, including nulls and
                    // surrounding spaces.
                    popDetail.setFarmerId(cursorPopDetail.getString(cursorPopDetail.getColumnIndexOrThrow("FARMER_ID")).trim());
                    popDetail.setPopId(cursorPopDetail.getString(cursorPopDetail.getColumnIndexOrThrow("POP_ID")));

                    popDetail.setPopVariety(cursorPopDetail.getString(cursorPopDetail.getColumnIndexOrThrow("POP_VARIETY")));
                    popDetail.setPopName(cursorPopDetail.getString(cursorPopDetail.getColumnIndexOrThrow("POP_NAME")));
                    popDetail.setPopNameHindi(cursorPopDetail.getString(cursorPopDetail.getColumnIndexOrThrow("POP_NAME_HINDI")));
                    popDetail.setBatchId(cursorPopDetail.getString(cursorPopDetail.getColumnIndexOrThrow("BATCH_ID")));
                    popDetail.setCurDpId(cursorPopDetail.getString(cursorPopDetail.getColumnIndexOrThrow("CUR_DP_ID")).trim());
                    popDetail.setPopArea(cursorPopDetail.getString(cursorPopDetail.getColumnIndexOrThrow("POP_AREA")));
                    popDetail.setYieldUpdateDt(cursorPopDetail.getString(cursorPopDetail.getColumnIndexOrThrow("YIELD_UPDATE_DATE")));
                    popDetail.setAreaUpdateDate(cursorPopDetail.getString(cursorPopDetail.getColumnIndexOrThrow("AREA_UPDATE_DATE")));
                    popDetail.setPopQuantity(cursorPopDetail.getString(cursorPopDetail.getColumnIndexOrThrow("POP_QUANTITY")));
                    popDetail.setMdi(cursorPopDetail.getString(cursorPopDetail.getColumnIndexOrThrow("MDI")));
                    popDetail.setYield(cursorPopDetail.getString(cursorPopDetail.getColumnIndexOrThrow("YIELD")));


                    popDetailArrayList.add(popDetail);
                } while (cursorPopDetail.moveToNext());
                if (cursorPopDetail != null && !cursorPopDetail.isClosed()) {

                    cursorPopDetail.close();
                    sqLiteDatabase.close();
                }
                return popDetailArrayList;
            } else {
                sqLiteDatabase.close();
                return null;


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                cursorPopDetail.close();
                sqLiteDatabase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The list is only partial when a row failed to read. If the query itself failed, it is
        // empty.
        return  popDetailArrayList;
    }
    @Override
    public JSONArray getFirstStepUpdateDetails(String akmId){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        String stepUpdateDetailsQuery = "select  AKM_ID, FARMER_ID, POP_ID, BATCH_ID, STEP_ID, FIELD3, STATUS_UPDATE_TIME, STATUS, LATTI, LONGI from "+"POP_STEP_UPDATE"+" where "+"AKM_ID"+"=? ";

        JSONArray jsonArray = null;
        Cursor cursorStepUpdate = null;
        try {
            cursorStepUpdate = sqLiteDatabase.rawQuery(stepUpdateDetailsQuery, new String[]{akmId.trim()});
            if (cursorStepUpdate.moveToFirst()) {
                jsonArray = new JSONArray();

                do {
                    // LinkedHashMap keeps the insertion order, so the keys appear in the JSON text
                    // in the order they are put here.
                    Map<String, String> retMap = new LinkedHashMap<String, String>();
                    retMap.put("akm_id", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("AKM_ID")).trim());
                    retMap.put("f_id", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("FARMER_ID")).trim());
                    retMap.put("pop_id", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("POP_ID")).trim());
                    retMap.put("batch_id", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("BATCH_ID")).trim());
                    retMap.put("step_id", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("STEP_ID")).trim());
                    // Only this method sends FIELD3, under the key field_3. The Khad and Cutting
                    // variants send FIELD1 and FIELD2 instead, and Closing sends neither.
                    retMap.put("field_3", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("FIELD3")).trim());

                    retMap.put("status_update_time", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("STATUS_UPDATE_TIME")).trim());
                    retMap.put("status", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("STATUS")).trim());
                    retMap.put("latti", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("LATTI")).trim());
                    retMap.put("longi", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("LONGI")).trim());

                    JSONObject job = new JSONObject(retMap);

                    Log.d(TAG, "getCData: 4");
                    // Each row's full JSON is written to the debug log, including latti and longi.
                    Log.d("sendData", "sendData: " + job.toString());

                    jsonArray.put(job);

                } while (cursorStepUpdate.moveToNext());
                if (cursorStepUpdate != null && !cursorStepUpdate.isClosed()) {

                    cursorStepUpdate.close();
                    sqLiteDatabase.close();
                }
                return jsonArray;
            } else {
                sqLiteDatabase.close();
                return null;


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                cursorStepUpdate.close();
                sqLiteDatabase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Null if the exception came before the first row was read. Otherwise this is the array
        // built up to the failing row.
        return jsonArray;
    }
    @Override
    public JSONArray getKhadStepUpdateDetails(String akmId){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        String stepUpdateDetailsQuery = "select  AKM_ID, FARMER_ID, POP_ID, BATCH_ID, STEP_ID, FIELD1, FIELD2,STATUS_UPDATE_TIME, STATUS, LATTI, LONGI from "+"POP_STEP_UPDATE"+" where "+"AKM_ID"+"=? ";

        JSONArray jsonArray = null;
        Cursor cursorStepUpdate = null;
        try {
            cursorStepUpdate = sqLiteDatabase.rawQuery(stepUpdateDetailsQuery, new String[]{akmId.trim()});
            if (cursorStepUpdate.moveToFirst()) {
                jsonArray = new JSONArray();

                do {
                    Map<String, String> retMap = new LinkedHashMap<String, String>();
                    retMap.put("akm_id", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("AKM_ID")).trim());
                    retMap.put("f_id", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("FARMER_ID")).trim());
                    retMap.put("pop_id", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("POP_ID")).trim());
                    retMap.put("batch_id", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("BATCH_ID")).trim());
                    retMap.put("step_id", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("STEP_ID")).trim());
                    retMap.put("field_1", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("FIELD1")).trim());
                    retMap.put("field_2", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("FIELD2")).trim());

                    retMap.put("status_update_time", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("STATUS_UPDATE_TIME")).trim());
                    retMap.put("status", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("STATUS")).trim());
                    retMap.put("latti", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("LATTI")).trim());
                    retMap.put("longi", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("LONGI")).trim());

                    JSONObject job = new JSONObject(retMap);

                    Log.d(TAG, "getCData: 4");
                    Log.d("sendData", "sendData: " + job.toString());

                    jsonArray.put(job);

                } while (cursorStepUpdate.moveToNext());
                if (cursorStepUpdate != null && !cursorStepUpdate.isClosed()) {

                    cursorStepUpdate.close();
                    sqLiteDatabase.close();
                }
                return jsonArray;
            } else {
                sqLiteDatabase.close();
                return null;


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                cursorStepUpdate.close();
                sqLiteDatabase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return jsonArray;
    }
    @Override
    public JSONArray getCuttingStepUpdateDetails(String akmId){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        String stepUpdateDetailsQuery = "select  AKM_ID, FARMER_ID, POP_ID, BATCH_ID, STEP_ID, FIELD1, FIELD2,STATUS_UPDATE_TIME, STATUS, LATTI, LONGI from "+"POP_STEP_UPDATE"+" where "+"AKM_ID"+"=? ";

        JSONArray jsonArray = null;
        Cursor cursorStepUpdate = null;
        try {
            cursorStepUpdate = sqLiteDatabase.rawQuery(stepUpdateDetailsQuery, new String[]{akmId.trim()});
            if (cursorStepUpdate.moveToFirst()) {
                jsonArray = new JSONArray();

                do {
                    Map<String, String> retMap = new LinkedHashMap<String, String>();
                    retMap.put("akm_id", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("AKM_ID")).trim());
                    retMap.put("f_id", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("FARMER_ID")).trim());
                    retMap.put("pop_id", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("POP_ID")).trim());
                    retMap.put("batch_id", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("BATCH_ID")).trim());
                    retMap.put("step_id", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("STEP_ID")).trim());
                    retMap.put("field_1", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("FIELD1")).trim());
                    retMap.put("field_2", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("FIELD2")).trim());

                    retMap.put("status_update_time", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("STATUS_UPDATE_TIME")).trim());
                    retMap.put("status", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("STATUS")).trim());
                    retMap.put("latti", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("LATTI")).trim());
                    retMap.put("longi", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("LONGI")).trim());

                    JSONObject job = new JSONObject(retMap);

                    Log.d(TAG, "getCData: 4");
                    Log.d("sendData", "sendData: " + job.toString());

                    jsonArray.put(job);

                } while (cursorStepUpdate.moveToNext());
                if (cursorStepUpdate != null && !cursorStepUpdate.isClosed()) {

                    cursorStepUpdate.close();
                    sqLiteDatabase.close();
                }
                return jsonArray;
            } else {
                sqLiteDatabase.close();
                return null;


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                cursorStepUpdate.close();
                sqLiteDatabase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return jsonArray;
    }
    @Override
    public JSONArray getClosingStepUpdateDetails(String akmId){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        String stepUpdateDetailsQuery = "select  AKM_ID, FARMER_ID, POP_ID, BATCH_ID, STEP_ID, STATUS_UPDATE_TIME, STATUS, LATTI, LONGI from "+"POP_STEP_UPDATE"+" where "+"AKM_ID"+"=? ";

        JSONArray jsonArray = null;
        Cursor cursorStepUpdate = null;
        try {
            cursorStepUpdate = sqLiteDatabase.rawQuery(stepUpdateDetailsQuery, new String[]{akmId.trim()});
            if (cursorStepUpdate.moveToFirst()) {
                jsonArray = new JSONArray();

                do {
                    Map<String, String> retMap = new LinkedHashMap<String, String>();
                    retMap.put("akm_id", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("AKM_ID")).trim());
                    retMap.put("f_id", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("FARMER_ID")).trim());
                    retMap.put("pop_id", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("POP_ID")).trim());
                    retMap.put("batch_id", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("BATCH_ID")).trim());
                    retMap.put("step_id", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("STEP_ID")).trim());

                    retMap.put("status_update_time", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("STATUS_UPDATE_TIME")).trim());
                    retMap.put("status", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("STATUS")).trim());
                    retMap.put("latti", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("LATTI")).trim());
                    retMap.put("longi", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("LONGI")).trim());

                    JSONObject job = new JSONObject(retMap);

                    Log.d(TAG, "getCData: 4");
                    Log.d("sendData", "sendData: " + job.toString());

                    jsonArray.put(job);

                } while (cursorStepUpdate.moveToNext());
                if (cursorStepUpdate != null && !cursorStepUpdate.isClosed()) {

                    cursorStepUpdate.close();
                    sqLiteDatabase.close();
                }
                return jsonArray;
            } else {
                sqLiteDatabase.close();
                return null;


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                cursorStepUpdate.close();
                sqLiteDatabase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return jsonArray;
    }
}
