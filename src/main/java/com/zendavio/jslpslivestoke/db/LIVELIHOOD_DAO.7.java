package com.zendavio.jslpslivestoke.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.AkmRelatedFarmerPop;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.FarmerListVillage;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.ProductFarmerModel;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.VillageList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Read-only lookups keyed by AKM id. Every method trims the id before binding it, returns null
 * when no row matches, and on an exception returns whatever was collected before it.
 */
public class LIVELIHOOD_DAO extends DatabaseHandler implements LIVELIHOOD_DAOI {

    String TAG = "LIVELIHOOD_DAO";

    /**
     * Lists the rows in SEED_FARMER_DETAILS for one AKM id. Returns null, not an empty list, when
     * nothing matches, so callers must check for null.
     */
    @Override
    public ArrayList<AkmRelatedFarmerPop> getSeedStockAllocateList(String akm_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        ArrayList<AkmRelatedFarmerPop> akmRelatedFarmerPops = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * from SEED_FARMER_DETAILS where AKM_ID = ?";

        try
        {
            // The id is passed as a bound argument, so quotes in it can't alter the query, and
            // trimming it means surrounding spaces don't prevent a match.
            cursor = db.rawQuery(selectQuery, new String[]{akm_id.trim()});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    AkmRelatedFarmerPop akmRelatedFarmerPop = new AkmRelatedFarmerPop();
                    Log.d(TAG, "getAkmDetails:  inside");

                    // getString returns null for a NULL column, and trim then throws. The catch
                    // below swallows that, and the caller gets only the rows read before it.
                    akmRelatedFarmerPop.setAkm_id(cursor.getString(cursor
                            .getColumnIndexOrThrow("AKM_ID")).trim());

                    akmRelatedFarmerPop.setFarmer_id(cursor.getString(cursor
                            .getColumnIndexOrThrow("FARMER_ID")).trim());

                    akmRelatedFarmerPop.setFarmer_reg_no(cursor.getString(cursor
                            .getColumnIndexOrThrow("FARMER_REG_NO")).trim());

                    akmRelatedFarmerPop.setShg_name(cursor.getString(cursor
                            .getColumnIndexOrThrow("SHG_NAME")).trim());

                    akmRelatedFarmerPop.setFarmer_name(cursor.getString(cursor
                            .getColumnIndexOrThrow("FARMER_NAME")).trim());

                    akmRelatedFarmerPops.add(akmRelatedFarmerPop);
                } while (cursor.moveToNext());

                // The cursor and database are closed here while the loop's results are kept. The
                // finally block below closes them again.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    db.close();
                }
            } else {
                // With no rows there is nothing to build, so the method signals "none" with null
                // instead of an empty list.
                db.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs on every path, including after the return null above. Exceptions raised
            // while closing are printed and never reach the caller.
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return akmRelatedFarmerPops;
    }

    /**
     * Lists the product farmers for one AKM id, reading only the six named columns. The same null
     * and partial-list rules as getSeedStockAllocateList apply.
     */
    @Override
    public ArrayList<ProductFarmerModel> getProductFarmerList(String akm_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        ArrayList<ProductFarmerModel> productFarmerModels = new ArrayList<>();

        String selectQuery = "SELECT F_ID, AKM_ID, F_NM_ENG, F_NM_HND, F_REG_NO, VILLAGE_NAME from PRODUCT_FARMER_DETAILS where AKM_ID = ?";

        try
        {
            cursor = db.rawQuery(selectQuery, new String[]{akm_id.trim()});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ProductFarmerModel productFarmerModel = new ProductFarmerModel();
                    Log.d(TAG, "getAkmDetails:  inside");
                    productFarmerModel.setF_id(cursor.getString(cursor
                            .getColumnIndexOrThrow("F_ID")).trim());

                    productFarmerModel.setAkm_id(cursor.getString(cursor
                            .getColumnIndexOrThrow("AKM_ID")).trim());

                    productFarmerModel.setF_nm_eng(Integer.parseInt(cursor.getString(cursor
                            .getColumnIndexOrThrow("F_NM_ENG"))
                            .trim()));
                    productFarmerModel.setF_nm_hnd(cursor.getString(cursor
                            .getColumnIndexOrThrow("F_NM_HND"))
                            .trim());
                    productFarmerModel.setF_reg_no(cursor.getString(cursor
                            .getColumnIndexOrThrow("F_REG_NO"))
                            .trim());
                    productFarmerModel.setVillage_name(cursor.getString(cursor
                            .getColumnIndexOrThrow("VILLAGE_NAME"))
                            .trim());

                    productFarmerModels.add(productFarmerModel);

                    Log.d("TAG getAkmDetails", productFarmerModel.getAkm_id() + "/" + productFarmerModel.getF_nm_hnd());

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
        return productFarmerModels;
    }

    /**
     * Lists the villages assigned to one AKM id from AKM_DETAILS_POP_ASSIGN. Returns null when
     * none are assigned.
     */
    @Override
    public ArrayList<VillageList> getVillageList(String akm_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        ArrayList<VillageList> villageList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT * from AKM_DETAILS_POP_ASSIGN where AKM_ID = ?";

        try
        {
            cursor = db.rawQuery(selectQuery, new String[]{akm_id.trim()});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    VillageList villageList1 = new VillageList();
                    Log.d(TAG, "getAkmDetails:  inside");

                    villageList1.setAkm_id(cursor.getString(cursor
                            .getColumnIndexOrThrow("AKM_ID")).trim());

                    // The column is VILLAGE_ID, but it is stored through setVill_id.
                    villageList1.setVill_id(cursor.getString(cursor
                            .getColumnIndexOrThrow("VILLAGE_ID")).trim());

                    villageList1.setVillage_name(cursor.getString(cursor
                            .getColumnIndexOrThrow("VILLAGE_NAME")).trim());

                    villageList.add(villageList1);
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
        return villageList;
    }

    /**
     * Lists farmer and village rows for one AKM id, carrying both the English and Hindi name
     * columns. Returns null when none match.
     */
    @Override
    public ArrayList<FarmerListVillage> getFarmerVillageListDetail(String akm_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        ArrayList<FarmerListVillage> farmerListVillages = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT * FROM FARMER_VILLAGE_DETAILS WHERE AKM_ID = ?";

        try
        {
            cursor = db.rawQuery(selectQuery, new String[]{akm_id.trim()});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    FarmerListVillage farmerListVillage = new FarmerListVillage();

                    farmerListVillage.setAkm_id(cursor.getString(cursor
                            .getColumnIndexOrThrow("AKM_ID")).trim());

                    farmerListVillage.setfId(cursor.getString(cursor
                            .getColumnIndexOrThrow("FARMER_ID")).trim());

                    farmerListVillage.setfNmEng(cursor.getString(cursor
                            .getColumnIndexOrThrow("FARMER_NAME_ENG")).trim());

                    farmerListVillage.setfNmHnd(cursor.getString(cursor
                            .getColumnIndexOrThrow("FARMER_NAME_HIN")).trim());

                    farmerListVillage.setfRegNo(cursor.getString(cursor
                            .getColumnIndexOrThrow("FARMER_REG_NO")).trim());

                    farmerListVillage.setVillageName(cursor.getString(cursor
                            .getColumnIndexOrThrow("VILLAGE_NAME")).trim());

                    farmerListVillages.add(farmerListVillage);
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
        return farmerListVillages;
    }

    /**
     * Builds one JSON object per registration row for the AKM id. The array stays null, and null
     * is returned, when there are no rows. On a mid-loop exception, the objects built so far are
     * returned.
     */
    @Override
    public JSONArray getFarmerRegistrationData(String akm_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        JSONArray jsonArray = null;

        String reg = "select  AKM_ID, FARMER_ID, REG_DATE, DISTRICT_ID, BLOCK_ID from FARMER_REG_ENTRY where AKM_ID=? ";

        try {

            cursor = db.rawQuery(reg, new String[]{akm_id.trim()});

            if (cursor.moveToFirst()) {
                // The array is created only once a first row exists, which is why the no-row
                // result is null and never [].
                jsonArray = new JSONArray();

                do {

                    // A LinkedHashMap keeps the keys in insertion order when the object is built
                    // from it, so each object lists akm_id, f_id, reg_date, dist_id, blk_id in
                    // that order.
                    Map<String, String> map = new LinkedHashMap<>();

                    map.put("akm_id", cursor.getString(cursor
                            .getColumnIndexOrThrow("AKM_ID")).trim());

                    // The JSON keys are short lowercase names, not the column names. FARMER_ID
                    // goes out as f_id here but as farmer_id in getAllocationQuantityData.
                    map.put("f_id", cursor.getString(cursor
                            .getColumnIndexOrThrow("FARMER_ID")).trim());

                    map.put("reg_date", cursor.getString(cursor
                            .getColumnIndexOrThrow("REG_DATE")).trim());

                    map.put("dist_id", cursor.getString(cursor
                            .getColumnIndexOrThrow("DISTRICT_ID")).trim());

                    map.put("blk_id", cursor.getString(cursor
                            .getColumnIndexOrThrow("BLOCK_ID")).trim());

                    jsonArray.put(new JSONObject(map));

                } while (cursor.moveToNext());

                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    db.close();
                }
            } else {
                db.close();
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return jsonArray;

    }

    /**
     * Builds one JSON object per row of FARMER_CROP_SEED_AREA_CAPTURE for the AKM id. Every value,
     * including area and quantity, is sent as a trimmed string. It returns null when there are no
     * rows.
     */
    @Override
    public JSONArray getAllocationQuantityData(String akm_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        JSONArray array = null;

        String qty = "select  AKM_ID, FARMER_ID, PRD_ID, POP_ID,T_DATE,POP_AREA,POP_QTY from FARMER_CROP_SEED_AREA_CAPTURE where AKM_ID=?";


        try {

            cursor = db.rawQuery(qty, new String[]{akm_id.trim()});

            if (cursor.moveToFirst()) {
                array = new JSONArray();

                do {
                    Map<String, String> map = new LinkedHashMap<>();


                    map.put("akm_id", cursor.getString(cursor
                            .getColumnIndexOrThrow("AKM_ID")).trim());

                    map.put("farmer_id", cursor.getString(cursor
                            .getColumnIndexOrThrow("FARMER_ID")).trim());

                    map.put("prd_id", cursor.getString(cursor
                            .getColumnIndexOrThrow("PRD_ID")).trim());

                    map.put("pop_id", cursor.getString(cursor
                            .getColumnIndexOrThrow("POP_ID")).trim());

                    map.put("t_date", cursor.getString(cursor
                            .getColumnIndexOrThrow("T_DATE")).trim());

                    // POP_AREA and POP_QTY are read with getString, so numeric columns arrive as
                    // their text form; for example, 2.5 becomes "2.5".
                    map.put("pop_area", cursor.getString(cursor
                            .getColumnIndexOrThrow("POP_AREA")).trim());

                    map.put("pop_qty", cursor.getString(cursor
                            .getColumnIndexOrThrow("POP_QTY")).trim());

                    JSONObject jsondata = new JSONObject(map);
                    Log.d(TAG, "getCData: 4");
                    // Each object's full JSON is written to the log before being added to the
                    // array.
                    Log.d("sendData", "sendData: "+jsondata.toString());
                    array.put(jsondata);
                } while (cursor.moveToNext());

                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    db.close();
                }
            } else {
                db.close();
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return array;

    }

}
