package com.zendavio.jslpslivestoke.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.AkmRelatedPopList;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.MeasurementListModel;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.AkmFarmerList;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.AkmRelatedVillage;

import java.util.ArrayList;

/**
 * Read-only queries over the livestock/livelihood tables. Every query method returns null, not an
 * empty list, when no row matches, so callers must check for null before iterating.
 */
public class LIVELIHOOD_DAO extends DatabaseHandler implements LIVELIHOOD_DAOI {
    String TAG = "LIVELIHOOD_DAO";

    /**
     * Lists farmers under one AKM and login user who also have a row in FARMER_POP_DETAILS_DATA.
     * There is no DISTINCT, so a farmer with several pop rows appears once per row.
     */
    @Override
    public ArrayList<AkmFarmerList> getFarmerDetailForLand(String akm_id, String login_user_id) {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<AkmFarmerList> farmerDetailsList;
        farmerDetailsList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Both ids are trimmed before binding. A null id makes trim() throw inside the try,
            // and the method then returns the empty list instead of null.
            cursor = db.rawQuery(
                    "SELECT b.F_ID, b.F_NM_ENG, b.F_NM_HND, b.F_REG_NO, b.TOTAL_LAND, b.IRRIGATE_LAND, b.UNIRRIGATE_LAND from FARMER_POP_DETAILS_DATA a, FARMER_MASTER_DATA b where a.F_ID = b.F_ID AND b.AKM_ID = ? and b.LOGIN_USER_ID = ? ",
                    new String[]{akm_id.trim(), login_user_id.trim()});

            if (cursor.moveToFirst()) {
                Log.d(TAG, "getPopBatchDetails: 1111");
                do {
                    AkmFarmerList batchModel = new AkmFarmerList();
                    // A NULL column comes back from getString as null, and trim() then throws. The
                    // catch swallows it, so the caller gets only the rows read before the bad one.
                    batchModel.setF_id(cursor.getString(cursor.getColumnIndexOrThrow("F_ID")).trim());
                    batchModel.setF_name_eng(cursor.getString(cursor.getColumnIndexOrThrow("F_NM_ENG")).trim());
                    batchModel.setF_name_hnd(cursor.getString(cursor.getColumnIndexOrThrow("F_NM_HND")).trim());
                    batchModel.setF_reg_no(cursor.getString(cursor.getColumnIndexOrThrow("F_REG_NO")).trim());
                    batchModel.setTotal_land(cursor.getString(cursor.getColumnIndexOrThrow("TOTAL_LAND")).trim());
                    batchModel.setIrrigate_land(cursor.getString(cursor.getColumnIndexOrThrow("IRRIGATE_LAND")).trim());
                    batchModel.setUn_irrigate_land(cursor.getString(cursor.getColumnIndexOrThrow("UNIRRIGATE_LAND")).trim());


                    farmerDetailsList.add(batchModel);
                    Log.d("batch", "batch : " + batchModel);

                } while (cursor.moveToNext());
            } else {
                // The finally block still runs after this return and closes the database a second
                // time.
                db.close();
                return null;
            }

            if ((cursor != null && !cursor.isClosed())) {
                cursor.close();
                db.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If the query itself threw, cursor is still null here and close() throws. The inner
            // catch absorbs that, and db.close() on the next line is skipped.
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return farmerDetailsList;
    }

    /**
     * Returns one quantity per distinct (farmer, quantity) pair for a pop of POP_TYPE 2. Two
     * farmers with equal quantities stay as two entries, because F_ID is part of the DISTINCT key
     * even though it is never read.
     */
    @Override
    public ArrayList<AkmRelatedPopList> getPopRelatedTreeCount(String pop_id, String login_user_id, String akm_id) {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<AkmRelatedPopList> akmRelatedPopLists;
        akmRelatedPopLists = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Unlike the other queries, these arguments are bound without trim(), so stray
            // whitespace makes no row match.
            cursor = db.rawQuery(
                    "SELECT DISTINCT a.F_ID, a.POP_QUANTITY FROM FARMER_POP_DETAILS_DATA a ,FARMER_MASTER_DATA b, POP_MASTER_DATA c WHERE a.F_ID = b.F_ID AND a.POP_ID = c.POP_ID AND c.POP_TYPE = 2 AND a.POP_ID = ? AND b.LOGIN_USER_ID = ? AND b.AKM_ID = ? ",
                    new String[]{pop_id, login_user_id, akm_id});

            if (cursor.moveToFirst()) {
                do {
                    AkmRelatedPopList batchModel = new AkmRelatedPopList();
                    batchModel.setPop_quantity(cursor.getString(cursor.getColumnIndexOrThrow("POP_QUANTITY")));
                    akmRelatedPopLists.add(batchModel);
                } while (cursor.moveToNext());
            } else {
                db.close();
                return null;
            }

            if ((cursor != null && !cursor.isClosed())) {
                cursor.close();
                db.close();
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

        return akmRelatedPopLists;
    }

    /**
     * DISTINCT applies to POP_AREA alone. Farmers sharing the same area value collapse into one
     * entry, so the list size is not a farmer count. The join with POP_MASTER_DATA only requires a
     * matching POP_ID row.
     */
    @Override
    public ArrayList<AkmRelatedPopList> getMdiRelatedArea(String mdi_id, String login_user_id, String akm_id) {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<AkmRelatedPopList> akmRelatedPopLists;
        akmRelatedPopLists = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(
                    "SELECT DISTINCT a.POP_AREA FROM FARMER_POP_DETAILS_DATA a ,FARMER_MASTER_DATA b, POP_MASTER_DATA c WHERE a.F_ID = b.F_ID AND a.POP_ID = c.POP_ID AND a.MDI = ? AND b.LOGIN_USER_ID = ? AND b.AKM_ID = ?",
                    new String[]{mdi_id, login_user_id, akm_id});

            if (cursor.moveToFirst()) {
                do {
                    AkmRelatedPopList batchModel = new AkmRelatedPopList();
                    batchModel.setPop_area(cursor.getString(cursor.getColumnIndexOrThrow("POP_AREA")));
                    akmRelatedPopLists.add(batchModel);
                } while (cursor.moveToNext());
            } else {
                db.close();
                return null;
            }

            if ((cursor != null && !cursor.isClosed())) {
                cursor.close();
                db.close();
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

        return akmRelatedPopLists;
    }

    /**
     * Unlike getFarmerDetailForLand, this reads FARMER_MASTER_DATA alone. Every farmer of the AKM
     * and user is listed once, whether or not they have pop rows.
     */
    @Override
    public ArrayList<AkmFarmerList> getFarmerDetail(String akm_id, String login_user_id) {
        SQLiteDatabase db = getWritableDatabase();
        // db1 is only closed on the no-row path.
        SQLiteDatabase db1 = getWritableDatabase();
        ArrayList<AkmFarmerList> akmDetailsList;
        akmDetailsList = new ArrayList<>();
        ArrayList<AkmFarmerList> farmerDetailsList = new ArrayList<>();
        Cursor cursor = null;
        try {
            Log.d(TAG, "getAkmDetails: Top inside" + akm_id);


            cursor = db.rawQuery(
                    "SELECT F_ID, F_NM_ENG, F_NM_HND, F_REG_NO, TOTAL_LAND, IRRIGATE_LAND, UNIRRIGATE_LAND from FARMER_MASTER_DATA where AKM_ID = ? and LOGIN_USER_ID = ? ",
                    new String[]{akm_id.trim(), login_user_id.trim()});
            Log.d(TAG, "getAkmDetails: 0000");
            // getCount() runs the query to its end before the first move, so this log line costs a
            // full pass over the result.
            Log.d(TAG, "getAkmDetails: " + cursor.getCount());
            if (cursor.moveToFirst()) {
                Log.d(TAG, "getPopBatchDetails: 1111");
                do {
                    Log.d(TAG, "getPopBatchDetails: 2222");
                    AkmFarmerList batchModel = new AkmFarmerList();
                    Log.d(TAG, "getPopBatchDetails:  inside");
                    batchModel.setF_id(cursor.getString(cursor.getColumnIndexOrThrow("F_ID")).trim());
                    Log.d(TAG, "F_ID: " + cursor.getString(cursor.getColumnIndexOrThrow("F_ID")).trim());
                    batchModel.setF_name_eng(cursor.getString(cursor.getColumnIndexOrThrow("F_NM_ENG")).trim());
                    Log.d(TAG, "F_NM_ENG: " + cursor.getString(cursor.getColumnIndexOrThrow("F_NM_ENG")).trim());
                    batchModel.setF_name_hnd(cursor.getString(cursor.getColumnIndexOrThrow("F_NM_HND")).trim());
                    Log.d(TAG, "F_NM_HND: " + cursor.getString(cursor.getColumnIndexOrThrow("F_NM_HND")).trim());
                    batchModel.setF_reg_no(cursor.getString(cursor.getColumnIndexOrThrow("F_REG_NO")).trim());
                    Log.d(TAG, "F_REG_NO: " + cursor.getString(cursor.getColumnIndexOrThrow("F_REG_NO")).trim());
                    batchModel.setTotal_land(cursor.getString(cursor.getColumnIndexOrThrow("TOTAL_LAND")).trim());
                    batchModel.setIrrigate_land(cursor.getString(cursor.getColumnIndexOrThrow("IRRIGATE_LAND")).trim());
                    batchModel.setUn_irrigate_land(cursor.getString(cursor.getColumnIndexOrThrow("UNIRRIGATE_LAND")).trim());
                    Log.d(TAG, "FIDDDDD: " + cursor.getString(cursor.getColumnIndexOrThrow("F_ID")).trim());


                    akmDetailsList.add(batchModel);
                    Log.d("batch", "batch : " + batchModel);
                } while (cursor.moveToNext());
            } else {
                db.close();
                db1.close();
                return null;
            }

            if ((cursor != null && !cursor.isClosed())) {
                cursor.close();
                db.close();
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

        return akmDetailsList;
    }

    /**
     * Villages come from AKM_DETAILS_POP_ASSIGN, keyed only by AKM. DISTINCT on (VILLAGE_ID,
     * VILLAGE_NAME) keeps one entry per id/name pair.
     */
    @Override
    public ArrayList<AkmRelatedVillage> getFarmerVillageDetails(String akm_id) {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<AkmRelatedVillage> akmRelatedVillages;
        akmRelatedVillages = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(
                    "SELECT DISTINCT VILLAGE_ID, VILLAGE_NAME FROM AKM_DETAILS_POP_ASSIGN WHERE AKM_ID = ?",
                    new String[]{akm_id.trim()});

            if (cursor.moveToFirst()) {
                do {
                    AkmRelatedVillage akmRelatedVillage = new AkmRelatedVillage();
                    akmRelatedVillage.setVill_id(cursor.getString(cursor.getColumnIndexOrThrow("VILLAGE_ID")).trim());
                    akmRelatedVillage.setVillage_name(cursor.getString(cursor.getColumnIndexOrThrow("VILLAGE_NAME")).trim());
                    akmRelatedVillages.add(akmRelatedVillage);
                } while (cursor.moveToNext());
            } else {
                db.close();
                return null;
            }

            if ((cursor != null && !cursor.isClosed())) {
                cursor.close();
                db.close();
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

        return akmRelatedVillages;
    }

    /**
     * Lists the data points defined for one pop, with only their Hindi description. Row order is
     * whatever SQLite returns, since there is no ORDER BY.
     */
    @Override
    public ArrayList<MeasurementListModel> getMeasurementDetails(String pop_id) {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<MeasurementListModel> measurementListModels;
        measurementListModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(
                    "SELECT DATA_POINT_ID, DATA_POINT_DESC_HND FROM POP_MASTER_DETAILS_DATA WHERE POP_ID = ?",
                    new String[]{pop_id.trim()});

            if (cursor.moveToFirst()) {
                do {
                    MeasurementListModel measurementListModel = new MeasurementListModel();
                    measurementListModel.setDp_id(cursor.getString(cursor.getColumnIndexOrThrow("DATA_POINT_ID")).trim());
                    measurementListModel.setDp_desc_hnd(cursor.getString(cursor.getColumnIndexOrThrow("DATA_POINT_DESC_HND")).trim());
                    measurementListModels.add(measurementListModel);
                } while (cursor.moveToNext());
            } else {
                db.close();
                return null;
            }

            if ((cursor != null && !cursor.isClosed())) {
                cursor.close();
                db.close();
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

        return measurementListModels;
    }
}
