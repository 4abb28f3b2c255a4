package com.zendavio.jslpslivestoke.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.PopDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Read-only queries over the livelihood tables. Each method opens its own database handle and
 * closes it before returning, so no cursor or handle outlives a call.
 */
public class LIVELIHOOD_DAO extends DatabaseHandler implements LIVELIHOOD_DAOI{


    String TAG = "LIVELIHOOD_DAO";


    @Override
    public ArrayList<PopDetails> getAllPopDetails(String p_id,String pnt_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<PopDetails> arrayList = new ArrayList<>();

        Cursor cursor = null;
        try {

            // The three-table join keeps only rows whose POP_ID exists in both master tables. It
            // pairs each row with the master detail for its current data point. A row with no
            // matching master row is dropped, not returned with blanks.
            cursor = db.rawQuery("SELECT a.BATCH_ID, a.POP_ID, a.CUR_DATA_POINT_ID, a.DATE1, a.DATE2, a.DATE3, " +
                            "b.POP_NAME_HND, b.POP_NAME_ENG, c.DATA_POINT_VIEW_ID, c.MEASURE_UNIT, c.DATA_POINT_DESC_HND " +
                            "FROM FARMER_POP_DETAILS_DATA a, POP_MASTER_DATA b, POP_MASTER_DETAILS_DATA c " +
                            "WHERE a.POP_ID = b.POP_ID AND c.POP_ID = b.POP_ID AND c.POP_ID = a.POP_ID " +
                            "AND c.DATA_POINT_ID = a.CUR_DATA_POINT_ID AND a.POP_ID = ? AND a.CUR_DATA_POINT_ID = ? ",
                    new String[]{p_id.trim(), pnt_id.trim()});
            if (cursor.moveToFirst()) {
                do {

                    PopDetails popDetails = new PopDetails();

                    // Every value is trimmed. A NULL column makes getString return null and trim
                    // throw, which ends the loop. The caller then gets only the rows read before
                    // that one.
                    popDetails.setPop_id(cursor.getString(cursor.getColumnIndexOrThrow("POP_ID")).trim());
                    popDetails.setBatch_id(cursor.getString(cursor.getColumnIndexOrThrow("BATCH_ID")).trim());
                    popDetails.setD_point_id(cursor.getString(cursor.getColumnIndexOrThrow("CUR_DATA_POINT_ID")).trim());
                    popDetails.setPop_name_hnd(cursor.getString(cursor.getColumnIndexOrThrow("POP_NAME_HND")).trim());
                    popDetails.setPop_name_eng(cursor.getString(cursor.getColumnIndexOrThrow("POP_NAME_ENG")).trim());
                    popDetails.setMunit(cursor.getString(cursor.getColumnIndexOrThrow("MEASURE_UNIT")).trim());
                    popDetails.setDt1(cursor.getString(cursor.getColumnIndexOrThrow("DATE1")).trim());
                    popDetails.setDt2(cursor.getString(cursor.getColumnIndexOrThrow("DATE2")).trim());
                    popDetails.setDt3(cursor.getString(cursor.getColumnIndexOrThrow("DATE3")).trim());
                    popDetails.setD_point_desc(cursor.getString(cursor.getColumnIndexOrThrow("DATA_POINT_DESC_HND")).trim());
                    popDetails.setView_d_pnt_id(cursor.getString(cursor.getColumnIndexOrThrow("DATA_POINT_VIEW_ID")).trim());

                    arrayList.add(popDetails);
                } while (cursor.moveToNext());
                // The list is complete here. The finally block still runs and closes the cursor
                // and handle again.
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


        return arrayList;
    }

    @Override
    public ArrayList<PopDetails> getFarmerPOPAllDetail(String f_id,String p_id,String pnt_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<PopDetails> arrayList = new ArrayList<>();

        Cursor cursor = null;
        try {

            cursor = db.rawQuery("SELECT a.POP_ID, b.POP_NAME_HND, b.POP_NAME_ENG, b.POP_TYPE " +
                            ", a.BATCH_ID, a.CUR_DATA_POINT_ID , c.DATA_POINT_VIEW_ID , c.MEASURE_UNIT, c.MEASURE_UNIT2 " +
                            ", a.DATE1 , a.DATE2 , a.DATE3 , c.DATA_POINT_DESC_HND, c.DATA_POINT_DESC_ENG  from FARMER_POP_DETAILS_DATA a " +
                            ",POP_MASTER_DATA b , POP_MASTER_DETAILS_DATA c " +
                            "where a.POP_ID = b.POP_ID and c.POP_ID = b.POP_ID and c.POP_ID = a.POP_ID " +
                            "and c.DATA_POINT_ID = a.CUR_DATA_POINT_ID " +
                            "and a.F_ID = ? and a.POP_ID = ? and a.CUR_DATA_POINT_ID = ? "
                    , new String[]{f_id.trim(),p_id.trim(),pnt_id.trim()});

            Log.d(TAG, "getAkmDetails: 0000");
            Log.d(TAG, "getAkmDetails: " + cursor.getCount());

            if (cursor.moveToFirst()) {
                Log.d(TAG, "getPopBatchDetails: 1111");
                do {

                    Log.d(TAG, "getPopBatchDetails: 2222");

                    PopDetails popDetails = new PopDetails();
                    popDetails.setPop_id(cursor.getString(cursor.getColumnIndexOrThrow("POP_ID")).trim());
                    popDetails.setBatch_id(cursor.getString(cursor.getColumnIndexOrThrow("BATCH_ID")).trim());
                    popDetails.setD_point_id(cursor.getString(cursor.getColumnIndexOrThrow("CUR_DATA_POINT_ID")).trim());
                    popDetails.setPop_name_hnd(cursor.getString(cursor.getColumnIndexOrThrow("POP_NAME_HND")).trim());
                    popDetails.setPop_name_eng(cursor.getString(cursor.getColumnIndexOrThrow("POP_NAME_ENG")).trim());
                    popDetails.setMunit(cursor.getString(cursor.getColumnIndexOrThrow("MEASURE_UNIT")).trim());
                    // MEASURE_UNIT2 and POP_TYPE are trimmed like the rest. A NULL in either stops
                    // the loop at that row.
                    popDetails.setMunit2(cursor.getString(cursor.getColumnIndexOrThrow("MEASURE_UNIT2")).trim());
                    popDetails.setPopType(cursor.getString(cursor.getColumnIndexOrThrow("POP_TYPE")).trim());


                    popDetails.setDt1(cursor.getString(cursor.getColumnIndexOrThrow("DATE1")).trim());
                    popDetails.setDt2(cursor.getString(cursor.getColumnIndexOrThrow("DATE2")).trim());
                    popDetails.setDt3(cursor.getString(cursor.getColumnIndexOrThrow("DATE3")).trim());

                    popDetails.setD_point_desc(cursor.getString(cursor.getColumnIndexOrThrow("DATA_POINT_DESC_HND")).trim());
                    popDetails.setData_point_desk_eng(cursor.getString(cursor.getColumnIndexOrThrow("DATA_POINT_DESC_ENG")).trim());
                    popDetails.setView_d_pnt_id(cursor.getString(cursor.getColumnIndexOrThrow("DATA_POINT_VIEW_ID")).trim());

                    arrayList.add(popDetails);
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
        return arrayList;

    }

    @Override
    public ArrayList<PopDetails> getFarmerPOPDetail(String farmId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<PopDetails> arrayList = new ArrayList<>();

        Cursor cursor = null;
        try {

            // Only F_ID is filtered. A farmer with several POPs yields several entries, in
            // whatever order SQLite returns them.
            cursor = db.rawQuery("SELECT a.POP_ID, b.POP_NAME_HND, b.POP_NAME_ENG, a.BATCH_ID, " +
                            "a.CUR_DATA_POINT_ID , c.DATA_POINT_VIEW_ID , c.MEASURE_UNIT " +
                            ", a.DATE1 , a.DATE2 , a.DATE3 , c.DATA_POINT_DESC_HND  from FARMER_POP_DETAILS_DATA a " +
                            ",POP_MASTER_DATA b , POP_MASTER_DETAILS_DATA c " +
                            "where a.POP_ID = b.POP_ID and c.POP_ID = b.POP_ID and c.POP_ID = a.POP_ID " +
                            "and c.DATA_POINT_ID = a.CUR_DATA_POINT_ID and a.F_ID = ? "
            , new String[]{farmId.trim()});

            Log.d(TAG, "getAkmDetails: 0000");
            Log.d(TAG, "getAkmDetails: " + cursor.getCount());

            if (cursor.moveToFirst()) {
                Log.d(TAG, "getPopBatchDetails: 1111");
                do {

                    Log.d(TAG, "getPopBatchDetails: 2222");

                    PopDetails popDetails = new PopDetails();
                    popDetails.setPop_id(cursor.getString(cursor.getColumnIndexOrThrow("POP_ID")).trim());
                    popDetails.setBatch_id(cursor.getString(cursor.getColumnIndexOrThrow("BATCH_ID")).trim());
                    popDetails.setD_point_id(cursor.getString(cursor.getColumnIndexOrThrow("CUR_DATA_POINT_ID")).trim());
                    popDetails.setPop_name_hnd(cursor.getString(cursor.getColumnIndexOrThrow("POP_NAME_HND")).trim());
                    popDetails.setPop_name_eng(cursor.getString(cursor.getColumnIndexOrThrow("POP_NAME_ENG")).trim());
                    popDetails.setMunit(cursor.getString(cursor.getColumnIndexOrThrow("MEASURE_UNIT")).trim());
                    popDetails.setDt1(cursor.getString(cursor.getColumnIndexOrThrow("DATE1")).trim());
                    popDetails.setDt2(cursor.getString(cursor.getColumnIndexOrThrow("DATE2")).trim());
                    popDetails.setDt3(cursor.getString(cursor.getColumnIndexOrThrow("DATE3")).trim());

                    popDetails.setD_point_desc(cursor.getString(cursor.getColumnIndexOrThrow("DATA_POINT_DESC_HND")).trim());
                    popDetails.setView_d_pnt_id(cursor.getString(cursor.getColumnIndexOrThrow("DATA_POINT_VIEW_ID")).trim());

                    arrayList.add(popDetails);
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
        return arrayList;
    }

    @Override
    public JSONArray getLivelihoodMeetiningDetails(String userId, String flag) {
        Log.d(TAG, "User Id & Flag Meeting:"+userId + "/" + flag);
            SQLiteDatabase database = getWritableDatabase();
            JSONArray jsonArray = null;
            JSONObject jsonObject;

            Log.d("User Id & Flag", "Meeting: " + userId);


            Cursor cursor = null;

            try {
                // Flag "0", in any case, selects STATUS='Y' rows. Any other value, for example "1"
                // or "", selects STATUS='N' rows.
                if (flag.equalsIgnoreCase("0")) {

                   cursor = database.rawQuery("select  USER_ID, MEET_FOR, MEET_SUB, MEET_DT," +
                            "MEET_IMAGE, MEM_NO , REMARK, LAT , LNG from LIVELIHOOD_MEETING_FOR " +
                            "where STATUS='Y' ", null);


                    Log.d(TAG, "Meeting:if block ");

                } else {


                   cursor = database.rawQuery("select  USER_ID, MEET_FOR, MEET_SUB, MEET_DT," +
                            "MEET_IMAGE, MEM_NO ,REMARK ,LAT , LNG from LIVELIHOOD_MEETING_FOR " +
                            "where STATUS='N' ", null);


                    Log.d(TAG, "Meeting: else block");

                }


                if (cursor.moveToFirst()) {
                    jsonArray = new JSONArray();

                    do {

                        // The JSON keys differ from the column names. Changing a key changes the
                        // shape of every object produced here.
                        Map<String, String> map = new LinkedHashMap<>();


                        Log.d(TAG, "Meeting: inside do");

                        // A NULL in any of these columns throws on trim. jsonArray then holds the
                        // meetings read before that row.
                        map.put("user_id", cursor.getString(cursor.getColumnIndexOrThrow("USER_ID")).trim());
                        map.put("m_candi_id", cursor.getString(cursor.getColumnIndexOrThrow("MEET_FOR")).trim());
                        map.put("meetsub_id_value", cursor.getString(cursor.getColumnIndexOrThrow("MEET_SUB")).trim());
                        map.put("m_date", cursor.getString(cursor.getColumnIndexOrThrow("MEET_DT")).trim());
                        map.put("meet_img", cursor.getString(cursor.getColumnIndexOrThrow("MEET_IMAGE")).trim());
                        map.put("no_meeting_candi", cursor.getString(cursor.getColumnIndexOrThrow("MEM_NO")).trim());
                        map.put("remark", cursor.getString(cursor.getColumnIndexOrThrow("REMARK")).trim());
                        // LNG is stored under "longi" and LAT under "latti".
                        map.put("longi", cursor.getString(cursor.getColumnIndexOrThrow("LNG")).trim());
                        map.put("latti", cursor.getString(cursor.getColumnIndexOrThrow("LAT")).trim());



                        jsonObject = new JSONObject(map);

                        Log.d(TAG, "getCData: 4");


                        Log.d("sendData", "sendData: " + jsonObject.toString());

                        jsonArray.put(jsonObject);

                        Log.d("sendData", "sendData: " + jsonArray.toString());

                    } while (cursor.moveToNext());
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                        database.close();
                    }


                } else {
                    database.close();
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                try {
                    cursor.close();
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Null when no rows matched. Otherwise a non-empty array, unless the first row failed
            // while being read.
            return jsonArray;
    }

}
