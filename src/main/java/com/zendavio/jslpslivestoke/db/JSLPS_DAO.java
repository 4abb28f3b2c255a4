/*
 * Reads and writes the app's local SQLite tables through handles obtained from the inherited
 * getWritableDatabase and getReadableDatabase. Callers pass the table name and values to the
 * generic insert, update and delete helpers. The query methods turn rows into UserData, PopBatch,
 * MedicineDetail and DataPoint objects, into counts and sums, or into JSONArray payloads whose
 * keys are renamed from the column names. Each method opens its own handle, and most close it
 * before returning, so nothing is carried between calls except the context and log tag. Most
 * failures are printed and turned into false, 0, null or a partly filled result, so callers must
 * check for these.
 */
package com.zendavio.jslpslivestoke.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zendavio.jslpslivestoke.LiveStock.model.DataPoint;
import com.zendavio.jslpslivestoke.LiveStock.model.MedicineDetail;
import com.zendavio.jslpslivestoke.LiveStock.model.PopBatch;
import com.zendavio.jslpslivestoke.LiveStock.model.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSLPS_DAO extends DatabaseHandler implements JSLPS_DAOI {
    /**
     * Log tag for this class's debug messages; some methods log under fixed literal tags instead.
     */
    String TAG = JSLPS_DAO.class.getSimpleName();

    /**
     * Kept from construction; no method shown here reads it after the constructor has passed it to
     * the superclass.
     */
    Context context;

    /**
     * The context goes to DatabaseHandler, which supplies the database handles that every method
     * here uses.
     */
    public JSLPS_DAO(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public boolean insert(LinkedHashMap<String, String> map, String table_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // every entry except the "type" key becomes a column value
            ContentValues values = new ContentValues();
            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                // The "type" entry is dropped in any letter case, so it never reaches the table.
                // For example, {type=x, NAME=a} inserts only NAME=a.
                if (!"type".equalsIgnoreCase(key)) {
                    values.put(key, map.get(key));
                }
            }
            // SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a positive
            // id counts as success.
            return db.insert(table_name, (String) null, values) > 0 ?
                    true : false;
        }catch (SQLiteConstraintException e){
            e.printStackTrace();
            return false;
        } finally {
            db.close();
        }
    }

    @Override
    public boolean update(String table, ContentValues values, String where, String[] args) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        try {
            int i = sqLiteDatabase.update(table, values, where, args);
            // True means at least one row matched and changed; zero rows matched and a thrown
            // exception both give false, so callers cannot tell them apart.
            if (i>0){
                return true;
            }else {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }finally {
            sqLiteDatabase.close();
        }
    }
    
    @Override
    public void delete(String table_name, String where, String[] args) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete(table_name,where,args);
            Log.d(TAG, "record Delete Complete"+table_name);
            
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.close();
        }
    }

    @Override
    public void deleteComplete(String table_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // The table name is joined into the SQL text without a where clause, so every row
            // goes; it must name an existing table or the exception is only printed.
            db.execSQL("delete from "+table_name);
            Log.d(TAG, "Delete Complete:"+table_name);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.close();
        }
    }

    @Override
    public boolean checkTable(String table_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        int result = 0;
        Cursor cur = null;
        try {
            // count(*) always yields exactly one row, so moveToFirst fails only if the query
            // itself did not run.
            cur = db.rawQuery("select count(*) as total from " + table_name,null);
            if ( cur.moveToFirst() ) {
                result = cur.getInt(cur.getColumnIndex("total"));
                Log.d("resulttttttttttttttt", result+"");
                // A count of 0 gives false and any count from 1 up gives true; a missing table
                // throws, which is caught and also ends in false.
                if (result<1){
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            // If rawQuery threw, cur is still null here, and the NullPointerException from close
            // is caught and printed.
            try {
                cur.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public UserData getUser(String user_id) {
        SQLiteDatabase sql = this.getWritableDatabase();
        Cursor cursor = null;
        UserData userData = new UserData();
        try {
             // The id is bound as a query argument after trimming, so leading or trailing spaces
             // in the caller's value do not stop a match.
             cursor = sql.rawQuery("select USER_CODE, USER_NAME, PASSWORD, ROLE , " +
                            "U_SYS_ID, USER_DISTRIC, USER_BLOCK,MDI_STATUS from USER_DETAILS where USER_ID=?",
                    new String[]{user_id.trim()});
            if (cursor.moveToFirst()) {
                // With several matching rows, every pass overwrites the same object, so the values
                // from the last row returned win.
                do {
                    // The id stored on the result is the untrimmed argument, not the trimmed value
                    // used in the query.
                    userData.setUser_id(user_id);
                    // Each column is trimmed, so a NULL in any selected column throws a
                    // NullPointerException; the catch below then returns the fields set so far.
                    userData.setUser_code(cursor.getString(cursor.getColumnIndexOrThrow("USER_CODE")).trim());
                    userData.setUser_password(cursor.getString(cursor.getColumnIndexOrThrow("PASSWORD")).trim());
                    userData.setUser_name(cursor.getString(cursor.getColumnIndexOrThrow("USER_NAME")).trim());
                    userData.setRole(cursor.getString(cursor.getColumnIndexOrThrow("ROLE")).trim());
                    userData.setP_id(cursor.getString(cursor.getColumnIndexOrThrow("U_SYS_ID")).trim());
                    userData.setDistric_id(cursor.getString(cursor.getColumnIndexOrThrow("USER_DISTRIC")).trim());
                    userData.setBlock_id(cursor.getString(cursor.getColumnIndexOrThrow("USER_BLOCK")).trim());
                    userData.setMdi_status(cursor.getString(cursor.getColumnIndexOrThrow("MDI_STATUS")).trim());
                    Log.d(TAG, "getUser: "+userData.getUser_name()+"/"+userData.getUser_id()+"/"+userData.getRole()+"/"+userData.getUser_code());
                    Log.d(TAG, "getUser: "+userData.getDistric_id()+"/"+userData.getBlock_id());
                } while ( cursor.moveToNext() );
                // The cursor and database are closed here and again in the finally block, which
                // runs after this return; any exception from the second close is caught.
                if (!(cursor == null || cursor.isClosed())){
                    cursor.close();
                    sql.close();
                }
                return userData;
            }
            // No row matched: the handle is closed and null is returned instead of the empty
            // object made above.
            sql.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            try {
                cursor.close();
                sql.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Reached only after an exception, returning the partly filled UserData rather than null.
        return userData;
    }

    @Override
    public boolean loginCheck() {
        SQLiteDatabase db = this.getWritableDatabase();
        int result = 0;
        Cursor cur = null;
        try {
            cur = db.rawQuery("select count(*) as total from LOGIN_DETAILS",null);
            if ( cur.moveToFirst() ) {
                result = cur.getInt(cur.getColumnIndex("total"));
                Log.d("resulttttttttttttttt", result+"");
                if (result<1){
                    return false;
                }
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                cur.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;

    }

    @Override
    public int checkCountPending(String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        int result = 0;
        Cursor cur = null;
        String query = "select count(*) as total from "+table;
        try {
            cur = db.rawQuery(query,null);
            if ( cur.moveToFirst() ) {
                // The count is read inside the try, and the finally block closes the cursor after
                // the return value has been fixed.
                result = cur.getInt(cur.getColumnIndex("total"));
                Log.d("resultCount", result+"");
            }
            return result;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                cur.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void saveDataPoint(ArrayList<DataPoint> dataPoints) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv1;

        Log.d("datapoint", "insert");
        for(DataPoint dataPoint:dataPoints) {
            // A fresh ContentValues per element keeps columns from one row out of the next.
            cv1 = new ContentValues();
            cv1.put("D_POINT_ID", dataPoint.getD_point_id());
            cv1.put("M_CRITERIA", dataPoint.getM_criteria());
            cv1.put("START_DATE", dataPoint.getStart_date());
            cv1.put("POP_ID", dataPoint.getPop_id());
            cv1.put("BATCH_ID", dataPoint.getBatch_id());
            db.insert("DATA_POINT", (String) null, cv1);
            Log.d("datapoint", "insert into Table");
        }
        db.close();
    }

    @Override
    public ArrayList<PopBatch> getDeworDuckDetail(String popid) {
        SQLiteDatabase db = this.getWritableDatabase();
        Log.d(TAG, "getPOP_ID: "+popid);
        Cursor cursor = null;
        ArrayList<PopBatch> popBatchArrayList = new ArrayList<>();
        try {
            cursor = db.rawQuery("SELECT POP_ID, POP_NAME, BATCH_ID, USER_ID, USER_NAME, FARMER_REG,BENF_ID, BENF_NAME, VILLAGE_ENG, QUANTITY, D_POINT_ID from POP_BATCHES where POP_ID=? " ,
                    new String[]{popid.trim()});
            if ( cursor.moveToFirst() ) {
                Log.d(TAG, "getPopBatchDetails: 1111");
                do {
                    Log.d(TAG, "getPopBatchDetails: 2222");
                    PopBatch popBatch = new PopBatch();
                    Log.d(TAG, "getPopBatchDetails: "+" inside");
                    // Every column except FARMER_REG is trimmed, so a NULL in any other selected
                    // column throws, and the catch keeps the rows already added.
                    popBatch.setPopId(cursor.getString(cursor.getColumnIndexOrThrow("POP_ID")).trim());
                    popBatch.setPopName(cursor.getString(cursor.getColumnIndexOrThrow("POP_NAME")).trim());
                    popBatch.setBatchId(cursor.getString(cursor.getColumnIndexOrThrow("BATCH_ID")).trim());
                    popBatch.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("USER_ID")).trim());
                    popBatch.setUserName(cursor.getString(cursor.getColumnIndexOrThrow("USER_NAME")).trim());
                    // FARMER_REG is passed through untrimmed, so a NULL value reaches the PopBatch
                    // as null instead of throwing.
                    popBatch.setFarmerReg(cursor.getString(cursor.getColumnIndexOrThrow("FARMER_REG")));
                    popBatch.setBenfId(cursor.getString(cursor.getColumnIndexOrThrow("BENF_ID")).trim());
                    popBatch.setBenfName(cursor.getString(cursor.getColumnIndexOrThrow("BENF_NAME")).trim());
                    popBatch.setVillageEng(cursor.getString(cursor.getColumnIndexOrThrow("VILLAGE_ENG")).trim());
                    popBatch.setQuantity(cursor.getString(cursor.getColumnIndexOrThrow("QUANTITY")).trim());
                    popBatch.setdPointId(cursor.getString(cursor.getColumnIndexOrThrow("D_POINT_ID")).trim());
                    popBatchArrayList.add(popBatch);
                } while ( cursor.moveToNext() );
                // The cursor was opened above, so this check passes and closes both before the
                // list is returned; the finally block then closes them once more.
                if (!(cursor == null || cursor.isClosed())){
                    cursor.close();
                    db.close();
                }
                return popBatchArrayList;
            }
            // The query matched no rows, so null is returned rather than the empty list.
            db.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            try {
                cursor.close();
                db.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Reached only after an exception inside the loop, returning the batches collected before
        // it.
        return popBatchArrayList;
    }

    @Override
    public ArrayList<MedicineDetail> getMedicineDetail(String popid, String benfid, String activityName) {
        SQLiteDatabase db = this.getWritableDatabase();
        Log.d(TAG, "getPOP_ID: "+popid);
        Cursor cursor = null;
        ArrayList<MedicineDetail> medicineDetails = new ArrayList<>();
        String query ;
        // "Deworming" in any letter case selects ACTIVITY_ID up to 8, and every other name selects
        // 9 and above. For example, "deworming" gives the first query and "Vaccination" the
        // second. A null name throws here, outside the try, so the exception reaches the caller.
        if (activityName.equalsIgnoreCase("Deworming")){
            query = "SELECT POP_ID, BENF_ID, PRD_ID, MED_STOCK, ACTIVITY_ID, ACTIVITY_NAME,MED_FACTOR, UOM from MEDICINE_DETAILS where" +
                    " POP_ID=?  and BENF_ID=? and ACTIVITY_ID<=8";
        }else {
            query = "SELECT POP_ID, BENF_ID, PRD_ID, MED_STOCK, ACTIVITY_ID, ACTIVITY_NAME,MED_FACTOR, UOM from MEDICINE_DETAILS where" +
                    " POP_ID=?  and BENF_ID=? and ACTIVITY_ID>=9";
        }
        try {
            // Both ids are trimmed and bound in the order POP_ID, BENF_ID to match the
            // placeholders.
            cursor = db.rawQuery(query ,
                    new String[]{popid.trim(),benfid.trim()});
            if (cursor.moveToFirst()) {
                Log.d(TAG, "getPopBatchDetails: 1111");
                do {
                    Log.d(TAG, "getPopBatchDetails: 2222");
                    MedicineDetail medicineDetail = new MedicineDetail();
                    // All eight columns are trimmed, so a NULL anywhere stops the loop with an
                    // exception and the partial list is returned from the end of the method.
                    medicineDetail.setPopId(cursor.getString(cursor.getColumnIndexOrThrow("POP_ID")).trim());
                    medicineDetail.setBenf_id(cursor.getString(cursor.getColumnIndexOrThrow("BENF_ID")).trim());
                    medicineDetail.setPrdId(cursor.getString(cursor.getColumnIndexOrThrow("PRD_ID")).trim());
                    medicineDetail.setMedStock(cursor.getString(cursor.getColumnIndexOrThrow("MED_STOCK")).trim());
                    medicineDetail.setActivityId(cursor.getString(cursor.getColumnIndexOrThrow("ACTIVITY_ID")).trim());
                    medicineDetail.setActivityName(cursor.getString(cursor.getColumnIndexOrThrow("ACTIVITY_NAME")).trim());
                    medicineDetail.setMedFactor(cursor.getString(cursor.getColumnIndexOrThrow("MED_FACTOR")).trim());
                    medicineDetail.setUom(cursor.getString(cursor.getColumnIndexOrThrow("UOM")).trim());
                    medicineDetails.add(medicineDetail);
                } while (cursor.moveToNext());
                if (!(cursor == null || cursor.isClosed())) {
                    cursor.close();
                    db.close();
                }
                return medicineDetails;
            }
            // No matching rows gives null, while an exception gives a possibly empty list, so
            // callers must handle both.
            db.close();
            return null;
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
        return medicineDetails;
    }

    @Override
    public int getFarmerCount(String table, String userid) {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = 0;
        Cursor cursor = null;
        // The table name is inserted as a quoted literal into the SQL text, and only the user id
        // is bound as an argument.
        String query = "SELECT count(DISTINCT BENF_ID) as count from '"+table+"' WHERE USER_ID = ?";
        try {
            Log.d(TAG, "getApsDetails: Top inside");
            cursor = db.rawQuery(query,
                    new String[]{userid.trim()});
            if (cursor.moveToFirst()) {
                Log.d(TAG, "getApsDetails: 1111");
                // The aggregate returns a single row, so this loop runs once and reads that count.
                do {
                    count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                } while (cursor.moveToNext());
                if (!(cursor == null || cursor.isClosed())) {
                    cursor.close();
                    db.close();
                }
                return count;
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            try {
                cursor.close();
                db.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Reached after a failure or when no row came back, returning 0.
        return count;
    }

    @Override
    public ArrayList<PopBatch> getSaleDuckDetail(String popid, String dpointid) {
        SQLiteDatabase db = this.getWritableDatabase();
        Log.d(TAG, "getPOP_ID: "+popid+"//"+dpointid);
        ArrayList<PopBatch> popBatchArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            Log.d(TAG, "getPopBatchDetails: Top inside");
            cursor = db.rawQuery("SELECT POP_ID, POP_NAME, BATCH_ID, USER_ID, USER_NAME, FARMER_REG, BENF_ID, BENF_NAME, VILLAGE_ENG, QUANTITY, D_POINT_ID from POP_BATCHES where POP_ID=? and D_POINT_ID=? ",
                    new String[]{popid.trim(),dpointid.trim()});
            Log.d(TAG, "getPopBatchDetails: 0000");
            // getCount runs the query to its end, so this logs how many rows matched before any
            // are read.
            Log.d(TAG, "getPopBatchDetails: "+cursor.getCount());
            if ( cursor.moveToFirst() ) {
                Log.d(TAG, "getPopBatchDetails: 1111");
                do {
                    Log.d(TAG, "getPopBatchDetails: 2222");
                    PopBatch popBatch = new PopBatch();
                    Log.d(TAG, "getPopBatchDetails: "+" inside");
                    popBatch.setPopId(cursor.getString(cursor.getColumnIndexOrThrow("POP_ID")).trim());
                    popBatch.setPopName(cursor.getString(cursor.getColumnIndexOrThrow("POP_NAME")).trim());
                    popBatch.setBatchId(cursor.getString(cursor.getColumnIndexOrThrow("BATCH_ID")).trim());
                    popBatch.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("USER_ID")).trim());
                    popBatch.setUserName(cursor.getString(cursor.getColumnIndexOrThrow("USER_NAME")).trim());
                    // As in getDeworDuckDetail, FARMER_REG alone is not trimmed, so it may be null
                    // in the result.
                    popBatch.setFarmerReg(cursor.getString(cursor.getColumnIndexOrThrow("FARMER_REG")));
                    popBatch.setBenfId(cursor.getString(cursor.getColumnIndexOrThrow("BENF_ID")).trim());
                    popBatch.setBenfName(cursor.getString(cursor.getColumnIndexOrThrow("BENF_NAME")).trim());
                    popBatch.setVillageEng(cursor.getString(cursor.getColumnIndexOrThrow("VILLAGE_ENG")).trim());
                    popBatch.setQuantity(cursor.getString(cursor.getColumnIndexOrThrow("QUANTITY")).trim());
                    popBatch.setdPointId(cursor.getString(cursor.getColumnIndexOrThrow("D_POINT_ID")).trim());
                    popBatchArrayList.add(popBatch);
                } while ( cursor.moveToNext() );
                if (!(cursor == null || cursor.isClosed())){
                    cursor.close();
                    db.close();
                }
                return popBatchArrayList;
            }
            // Nothing matched both ids, so null is returned rather than the empty list.
            db.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            try {
                cursor.close();
                db.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return popBatchArrayList;
    }

    @Override
    public void displayData() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getWritableDatabase();
            cursor = db.rawQuery("SELECT  * FROM POP_BATCHES ", null);
            if ( cursor.moveToFirst() ) {
                do {
                    Log.d("DISPLAY DATA", "POP_BATCHES");
                    // Each value is trimmed, so a NULL column throws and logging stops at that
                    // row; the exception is printed.
                    Log.d("POP_ID", cursor.getString(cursor.getColumnIndexOrThrow("POP_ID")).trim());
                    Log.d("POP_NAME", cursor.getString(cursor.getColumnIndexOrThrow("POP_NAME")).trim());
                    Log.d("BATCH_ID", cursor.getString(cursor.getColumnIndexOrThrow("BATCH_ID")).trim());
                    Log.d("USER_ID", cursor.getString(cursor.getColumnIndexOrThrow("USER_ID")).trim());
                    Log.d("USER_NAME", cursor.getString(cursor.getColumnIndexOrThrow("USER_NAME")).trim());
                    Log.d("BENF_NAME", cursor.getString(cursor.getColumnIndexOrThrow("BENF_NAME")).trim());
                    Log.d("D_POINT_ID", cursor.getString(cursor.getColumnIndexOrThrow("D_POINT_ID")).trim());
                }while ( cursor.moveToNext() );
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                cursor.close();
                db.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public List<DataPoint> getDataPoint(String popid, String dpointid, String batchid) {
        List<DataPoint> dataPointArrayList = new ArrayList<>();
        final SQLiteDatabase sql = this.getWritableDatabase();
        // The query runs outside the try, and there is no catch, so any database error reaches the
        // caller. Unlike most lookups here, the ids are bound without trimming.
        Cursor cursor = sql.rawQuery("select D_POINT_ID, M_CRITERIA, START_DATE, POP_ID, BATCH_ID from DATA_POINT where POP_ID=? and D_POINT_ID=? and BATCH_ID=?"
                , new String[]{popid,dpointid, batchid});
        try {
            if (cursor.moveToFirst()) {
                do {
                    DataPoint dataPoint = new DataPoint();
                    // A NULL in any selected column throws from trim and reaches the caller after
                    // the finally block closes the cursor.
                    dataPoint.setD_point_id(cursor.getString(cursor.getColumnIndexOrThrow("D_POINT_ID")).trim());
                    dataPoint.setM_criteria(cursor.getString(cursor.getColumnIndexOrThrow("M_CRITERIA")).trim());
                    dataPoint.setStart_date(cursor.getString(cursor.getColumnIndexOrThrow("START_DATE")).trim());
                    dataPoint.setPop_id(cursor.getString(cursor.getColumnIndexOrThrow("POP_ID")).trim());
                    dataPoint.setBatch_id(cursor.getString(cursor.getColumnIndexOrThrow("BATCH_ID")).trim());
                    dataPointArrayList.add(dataPoint);
                } while ( cursor.moveToNext() );
            }
        } finally {
            cursor.close();
        }
        return dataPointArrayList;
    }

    @Override
    public JSONArray getPopData(String status) {
        JSONArray jsonArray = null;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select BENF_ID, U_QTY, REMARKS, S_M_ID, STATUS_UPDATE_TIME, BATCH_ID, DATAPOINT_ID, USER_ID," +
                    "SCHEME_ID,LSTK_ID,PRD_ID, LONGI, LATTI from POP_SEND_DATA where STATUS = 'B'", null);
            if ( cursor.moveToFirst() ) {
                // The array is created only once a row exists, so no matching rows returns null
                // rather than an empty array.
                jsonArray = new JSONArray();
                do {
                    // A LinkedHashMap keeps the keys in the order they are put, which is the order
                    // the JSONObject receives them.
                    Map<String, String> sendData = new LinkedHashMap<>();
                    sendData.put("benf_id", cursor.getString(cursor.getColumnIndexOrThrow("BENF_ID")).trim());
                    sendData.put("u_qty", cursor.getString(cursor.getColumnIndexOrThrow("U_QTY")).trim());
                    sendData.put("remarks", cursor.getString(cursor.getColumnIndexOrThrow("REMARKS")).trim());
                    sendData.put("s_m_id", cursor.getString(cursor.getColumnIndexOrThrow("S_M_ID")).trim());
                    // STATUS_UPDATE_TIME is the only value not trimmed, so a NULL there does not
                    // throw; a NULL in any other column does, and the catch returns the objects
                    // already added.
                    sendData.put("status_update_time", cursor.getString(cursor.getColumnIndexOrThrow("STATUS_UPDATE_TIME")));
                    sendData.put("batch_id", cursor.getString(cursor.getColumnIndexOrThrow("BATCH_ID")).trim());
                    sendData.put("datapoint_id", cursor.getString(cursor.getColumnIndexOrThrow("DATAPOINT_ID")).trim());
                    sendData.put("user_id", cursor.getString(cursor.getColumnIndexOrThrow("USER_ID")).trim());
                    sendData.put("scheme_id", cursor.getString(cursor.getColumnIndexOrThrow("SCHEME_ID")).trim());
                    sendData.put("lstk_id", cursor.getString(cursor.getColumnIndexOrThrow("LSTK_ID")).trim());
                    sendData.put("prd_id", cursor.getString(cursor.getColumnIndexOrThrow("PRD_ID")).trim());
                    sendData.put("longi", cursor.getString(cursor.getColumnIndexOrThrow("LONGI")).trim());
                    sendData.put("latti", cursor.getString(cursor.getColumnIndexOrThrow("LATTI")).trim());
                    jsonArray.put(new JSONObject(sendData));

                } while ( cursor.moveToNext() );
                if (!(cursor == null || cursor.isClosed())){
                    cursor.close();
                    db.close();
                }
                return jsonArray;
            }
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                cursor.close();
                db.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Reached after an exception, returning null or the partly filled array.
        return jsonArray;
    }

    @Override
    public JSONArray getTrainingDetails(String user_id) {
        JSONArray jsonArray = null;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select  USER_ID, TRAIN_FOR, TRAIN_SUB, TRAIN_DT," +
                    "TRAIN_IMAGE, MEM_NO, REMARK, LAT, LNG from TRAINING_FOR where USER_ID=? and STATUS='Y' "
                    , new String[]{user_id.trim()});
            if ( cursor.moveToFirst() ) {
                // Created only when a row exists, so a user with no matching rows gets null.
                jsonArray = new JSONArray();
                do {
                    Map<String, String> sendData = new LinkedHashMap<>();
                    sendData.put("user_id", cursor.getString(cursor.getColumnIndexOrThrow("USER_ID")).trim());
                    // Keys differ from column names: TRAIN_FOR goes out as t_candi_id, TRAIN_SUB
                    // as traning_sub_id_value, and MEM_NO as no_traning_candi.
                    sendData.put("t_candi_id", cursor.getString(cursor.getColumnIndexOrThrow("TRAIN_FOR")).trim());
                    sendData.put("traning_sub_id_value", cursor.getString(cursor.getColumnIndexOrThrow("TRAIN_SUB")).trim());
                    sendData.put("t_date", cursor.getString(cursor.getColumnIndexOrThrow("TRAIN_DT")).trim());
                    sendData.put("trng_img", cursor.getString(cursor.getColumnIndexOrThrow("TRAIN_IMAGE")).trim());
                    sendData.put("no_traning_candi", cursor.getString(cursor.getColumnIndexOrThrow("MEM_NO")).trim());
                    sendData.put("remark", cursor.getString(cursor.getColumnIndexOrThrow("REMARK")).trim());
                    // LNG is sent under longi and LAT under latti, the same key names getPopData
                    // uses.
                    sendData.put("longi", cursor.getString(cursor.getColumnIndexOrThrow("LNG")).trim());
                    sendData.put("latti", cursor.getString(cursor.getColumnIndexOrThrow("LAT")).trim());
                    JSONObject object = new JSONObject(sendData);
                    Log.d(TAG, "getCData: 4");
                    Log.d("sendData","sendData: "+object.toString());
                    jsonArray.put(object);
                } while ( cursor.moveToNext() );
                if (!(cursor == null || cursor.isClosed())){
                    cursor.close();
                    db.close();
                }
                return jsonArray;
            }
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                cursor.close();
                db.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Reached after an exception, returning null or the objects added before it.
        return jsonArray;
    }

    @Override
    public JSONArray getMeetiningDetails(String user_id) {
        JSONArray jsonArray = null;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select  USER_ID, MEET_FOR, MEET_SUB, MEET_DT," +
                    "MEET_IMAGE, MEM_NO ,REMARK,LAT , LNG from MEETING_FOR where USER_ID=? and STATUS='Y' "
                    , new String[]{user_id.trim()});
            if ( cursor.moveToFirst() ) {
                jsonArray = new JSONArray();
                do {
                    Map<String, String> sendData = new LinkedHashMap<>();
                    sendData.put("user_id", cursor.getString(cursor.getColumnIndexOrThrow("USER_ID")).trim());
                    // MEET_FOR goes out as m_candi_id, MEET_SUB as meetsub_id_value, and MEM_NO as
                    // no_meeting_candi; every value is trimmed, so a NULL column throws.
                    sendData.put("m_candi_id", cursor.getString(cursor.getColumnIndexOrThrow("MEET_FOR")).trim());
                    sendData.put("meetsub_id_value", cursor.getString(cursor.getColumnIndexOrThrow("MEET_SUB")).trim());
                    sendData.put("m_date", cursor.getString(cursor.getColumnIndexOrThrow("MEET_DT")).trim());
                    sendData.put("meet_img", cursor.getString(cursor.getColumnIndexOrThrow("MEET_IMAGE")).trim());
                    sendData.put("no_meeting_candi", cursor.getString(cursor.getColumnIndexOrThrow("MEM_NO")).trim());
                    sendData.put("remark", cursor.getString(cursor.getColumnIndexOrThrow("REMARK")).trim());
                    sendData.put("longi", cursor.getString(cursor.getColumnIndexOrThrow("LNG")).trim());
                    sendData.put("latti", cursor.getString(cursor.getColumnIndexOrThrow("LAT")).trim());
                    JSONObject object = new JSONObject(sendData);
                    Log.d(TAG, "getCData: 4");
                    Log.d("sendData","sendData: "+object.toString());
                    jsonArray.put(object);
                } while ( cursor.moveToNext() );
                if (!(cursor == null || cursor.isClosed())){
                    cursor.close();
                    db.close();
                }
                return jsonArray;
            }
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                cursor.close();
                db.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Reached after an exception, returning null or the partly built array.
        return jsonArray;
    }

    /**
     * Returns each distinct (T_STP_ID, T_STP) pair where T_CANDY_ID is 2, one single-entry map of
     * id to name per row.
     */
    public List<HashMap<Integer, String>> getSubjectList() {
        List<HashMap<Integer, String>> subjectList = new ArrayList<>();
        Log.d("Entered", "getState--1");
        Cursor cursor = null;
        // The only method here that asks for a readable handle; the query only reads.
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // DISTINCT applies to the pair, so one id with two different names appears twice, each
            // time in its own map.
            String countQuery = "SELECT DISTINCT T_STP_ID, T_STP from SUB_DATA_POINT Where T_CANDY_ID = 2 ";
            cursor = db.rawQuery(countQuery, null);
            Log.d("getState--cursior", cursor + "");
            if (cursor.moveToFirst()){
                do{
                    // A new map per row means two rows with the same id stay separate list entries
                    // instead of overwriting each other.
                    HashMap<Integer, String> subject = new HashMap<>();
                    String subject_name = cursor.getString(cursor.getColumnIndexOrThrow("T_STP")).trim();
                    int subject_id = cursor.getInt(cursor.getColumnIndexOrThrow("T_STP_ID"));
                    Log.d("entered getsubject--3", "=="+subject_id);
                    Log.d("Subject name", ""+subject_name);
                    Log.d("State id", ""+subject_id);
                    subject.put(subject_id, subject_name);
                    subjectList.add(subject);

                }while (cursor.moveToNext());
            }
            Log.d("enteredgetSubject", ""+subjectList);
            // No matching rows gives an empty list; only an exception gives null.
            return subjectList;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("getSubject ERROR", "" + e);
            return null;
        }finally {
            try {
                cursor.close();
                db.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getPopQuantity(String popid) {
        Cursor cursor = null;
        int totalQuty = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // SUM yields exactly one row even when nothing matches, so the loop runs once and
            // reads column 0.
            String countQuery = "select SUM(QUANTITY) from POP_BATCHES where POP_ID = ? ";
            cursor = db.rawQuery(countQuery,new String[]{popid.trim()});
            Log.d("getQuantity--cursior", cursor + "");
            if (cursor.moveToFirst()){
                do{
                    totalQuty = cursor.getInt(0);
                }while (cursor.moveToNext());
            }
            return totalQuty;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                cursor.close();
                db.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Reached after an exception, returning 0.
        return totalQuty;
    }

    @Override
    public String getFarmerId(String farmer_id) {
        String farmerid = "";
        Cursor cursor = null;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String countQuery = "select FARMER_ID from FARMER_CROP_SEED_AREA_CAPTURE where FARMER_ID = ? ";
            cursor = db.rawQuery(countQuery,new String[]{farmer_id.trim()});
            Log.d("getQuantity--cursior", cursor + "");
            if (cursor.moveToFirst()){
                do{
                    // With duplicate rows the loop keeps the last one; the value is not trimmed,
                    // unlike the bound argument.
                    farmerid = cursor.getString(cursor.getColumnIndex("FARMER_ID"));
                }while (cursor.moveToNext());
            }
            // When no row matches, the initial value set at the top is returned unchanged, and the
            // same value comes back after an exception.
            return farmerid;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                cursor.close();
                db.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return farmerid;
    }

    @Override
    public int getSeedQuantity() {
        Cursor cursor = null;
        int totalQuty = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String countQuery = "select SUM(POP_QTY) from FARMER_CROP_SEED_AREA_CAPTURE";
            cursor = db.rawQuery(countQuery, null);
            Log.d("getQuantity--cursior", cursor + "");
            if (cursor.moveToFirst()){
                do{
                    totalQuty = cursor.getInt(0);
                }while (cursor.moveToNext());
            }
            return totalQuty;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                cursor.close();
                db.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return totalQuty;
    }

    @Override
    public int getDewormingQuantity(String benfID) {
        Cursor cursor = null;
        int totalQuty = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // DISTINCT can return several values, and the loop keeps only the last one. For
            // example, stocks 10 and 20 yield whichever SQLite returns second, since there is no
            // ORDER BY.
            String countQuery = "select DISTINCT(MED_STOCK) from MEDICINE_DETAILS where POP_ID=? and ACTIVITY_ID<=8";
            cursor = db.rawQuery(countQuery,new String[]{benfID.trim()});
            Log.d("getQuantity--cursior", cursor + "");
            if (cursor.moveToFirst()){
                do{
                    totalQuty = cursor.getInt(0);
                }while (cursor.moveToNext());
            }
            // No matching row or a failed query both return 0.
            return totalQuty;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                cursor.close();
                db.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return totalQuty;
    }

    @Override
    public int getVaccinationQuantity(String benfID) {
        Cursor cursor = null;
        int totalQuty = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // As above, several distinct MED_STOCK values collapse to the last one returned, and
            // no match leaves 0.
            String countQuery = "select DISTINCT(MED_STOCK) from MEDICINE_DETAILS where POP_ID=? and ACTIVITY_ID>=9";
            cursor = db.rawQuery(countQuery,new String[]{benfID.trim()});
            Log.d("getQuantity--cursior", cursor + "");
            if (cursor.moveToFirst()){
                do{
                    totalQuty = cursor.getInt(0);
                }while (cursor.moveToNext());
            }
            return totalQuty;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                cursor.close();
                db.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return totalQuty;
    }
}
