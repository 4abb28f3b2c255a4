package com.zendavio.jslpslivestoke.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.ProductModel;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.StockModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LIVELIHOOD_DAO extends DatabaseHandler implements LIVELIHOOD_DAOI {
    String TAG = "LIVELIHOOD_DAO";
    /**
     * Returns one JSON object per training row, or null when no row matches. If reading fails
     * partway, the rows collected so far are returned, or null if the failure came before the
     * first row.
     */
    @Override
    public JSONArray getLivelihoodTrainingDetails(String uid, String loginSts) {
        Log.d(TAG, "User Id & Flag: Training" + uid+"/"+loginSts);
        SQLiteDatabase db = this.getWritableDatabase();
        Log.d(TAG, "Meeting: Uid" + uid);
        Cursor c = null;
        JSONArray sendData = null;
        try {
            // A loginSts of "0" selects STATUS='Y' rows; any other value selects STATUS='N'. A
            // null loginSts throws here, the exception is caught, and null is returned.
            if (loginSts.equalsIgnoreCase("0")) {
                c = db.rawQuery("select  USER_ID, TRAIN_FOR, TRAIN_SUB, TRAIN_DT,TRAIN_IMAGE, MEM_NO, REMARK ," +
                        "LAT , LNG from LIVELIHOOD_TRAINING_FOR where STATUS='Y' ", null);
                Log.d(TAG, "Training:if block ");
            } else {
                c = db.rawQuery("select  USER_ID, TRAIN_FOR, TRAIN_SUB, TRAIN_DT,TRAIN_IMAGE, MEM_NO, REMARK ," +
                        "LAT , LNG from LIVELIHOOD_TRAINING_FOR where STATUS='N' ", null);
                Log.d(TAG, "Training: else block ");
            }


            // An empty result gives null rather than an empty array, so callers must check for
            // null.
            if (!c.moveToFirst()) {
                db.close();
                return null;
            } else {
                sendData = new JSONArray();

                do {
                    JSONObject jsonObject = null;
                    Map<String, String> outPut = new LinkedHashMap<String, String>();
                    Log.d(TAG, "Training: inside do");
                        // A NULL column makes trim() throw. The loop then stops, and only the rows
                        // already put into sendData are returned.
                        outPut.put("user_id", c.getString(c.getColumnIndexOrThrow("USER_ID")).trim());
                        outPut.put("t_candi_id", c.getString(c.getColumnIndexOrThrow("TRAIN_FOR")).trim());
                        outPut.put("traning_sub_id_value", c.getString(c.getColumnIndexOrThrow("TRAIN_SUB")).trim());
                        outPut.put("t_date", c.getString(c.getColumnIndexOrThrow("TRAIN_DT")).trim());
                        outPut.put("trng_img", c.getString(c.getColumnIndexOrThrow("TRAIN_IMAGE")).trim());
                        outPut.put("no_traning_candi", c.getString(c.getColumnIndexOrThrow("MEM_NO")).trim());
                        outPut.put("remark", c.getString(c.getColumnIndexOrThrow("REMARK")).trim());
                        // LNG is written as "longi" and LAT as "latti", with the longitude key
                        // first. The LinkedHashMap keeps this insertion order.
                        outPut.put("longi", c.getString(c.getColumnIndexOrThrow("LNG")).trim());
                        outPut.put("latti", c.getString(c.getColumnIndexOrThrow("LAT")).trim());

                        jsonObject = new JSONObject(outPut);
                        Log.d(TAG, "getCData: 4");
                        Log.d("sendData", "sendData: " + jsonObject.toString());
                        sendData.put(jsonObject);
                    }

                while (c.moveToNext());

            }

            if (c != null && !c.isClosed()) {
                c.close();
                db.close();
            }

        } catch (Exception e) {
            // On error the rows collected so far are returned
            e.printStackTrace();
        } finally{
            // c is still null if rawQuery threw, so this close can throw; the inner catch absorbs
            // that.
            try {
                c.close();
                db.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return sendData;

    }

    /**
     * Returns one single-entry map per row, pairing T_STP_ID with T_STP. Gives an empty list when
     * nothing matches and null on any error.
     */
    public List<HashMap<Integer, String>> getLivelihoodSubjectList(int candie_id) {
        Log.d("Entered", "getState--1" + candie_id);
        List<HashMap<Integer, String>> list = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = null;
        try {

            // DISTINCT works on the (id, name) pair, so one id stored with two names yields two
            // entries.
            c = db.rawQuery("SELECT DISTINCT T_STP_ID, T_STP from SUB_DATA_POINT Where T_CANDY_ID = ?",
                    new String[]{Integer.toString(candie_id)});
            Log.d("getState--cursior", "" + c);
            if (c.moveToFirst()) {
                do {
                    HashMap<Integer, String> subject = new HashMap<>();

                    String stpName = c.getString(c.getColumnIndexOrThrow("T_STP")).trim();
                    int stpId = c.getInt(c.getColumnIndexOrThrow("T_STP_ID"));

                    Log.d("entered getsubject--3", "==" + stpId);

                    Log.d("Subject name", "" + stpName);
                    Log.d("State id", "" + stpId);

                    // Each map holds one pair, so list order is the only order and duplicate ids
                    // are never merged.
                    subject.put(stpId, stpName);
                    list.add(subject);

                } while (c.moveToNext());
            }

            Log.d("enteredgetSubject", "" + list);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("getSubject ERROR", "" + ex);
            return null;
        } finally {
            try {
                c.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Lists each AKM user as a single-entry map of id to display name. Gives an empty list when
     * the table is empty and null on any error.
     */
    public List<HashMap<Integer, String>> getAkmName() {

        List<HashMap<Integer, String>> list = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = null;
        try {

            // The display name is the English name, a space, then the system user id, so "Ram"
            // with id "A12" shows as "Ram A12". ORDER BY uses the alias and sorts on this combined
            // string. If either part is NULL, the whole concatenation is NULL, trim() throws, and
            // the method returns null.
            c = db.rawQuery("SELECT DISTINCT AKM_USER_ID,(AKM_NM_ENG  || ' ' || AKM_SYSTEM_USER_ID) AS AKM_NM_ENG from AKM_DETAILS ORDER BY AKM_NM_ENG ASC",
                    null);
            Log.d("getState--cursior", "" + c);
            if (c.moveToFirst()) {
                do {
                    HashMap<Integer, String> subject = new HashMap<>();

                    int stateId = c.getInt(c.getColumnIndexOrThrow("AKM_USER_ID"));
                    String stateName = c.getString(c.getColumnIndexOrThrow("AKM_NM_ENG")).trim();

                    Log.d("entered getsubject--3", "==" + stateId);

                    Log.d("Subject name", "" + stateName);
                    Log.d("State id", "" + stateId);

                    subject.put(stateId, stateName);
                    list.add(subject);

                } while (c.moveToNext());
            }

            Log.d("enteredgetSubject", "" + list);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("getSubject ERROR", "" + ex);
            return null;
        } finally {
            try {
                c.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Same contract as getAkmName, read from APS_DETAILS.
     */
    public List<HashMap<Integer, String>> getApsName() {

        List<HashMap<Integer, String>> list = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = null;
        try {

            // A NULL name or system id makes the combined value NULL, so trim() throws and the
            // method returns null.
            c = db.rawQuery("SELECT DISTINCT APS_USER_ID,(APS_NM_ENG  || ' ' || APS_SYSTEM_USER_ID) AS APS_NM_ENG from APS_DETAILS ORDER BY APS_NM_ENG ASC",
                    null);
            Log.d("getState--cursior", "" + c);
            if (c.moveToFirst()) {
                do {
                    HashMap<Integer, String> subject = new HashMap<>();

                    int stateId = c.getInt(c.getColumnIndexOrThrow("APS_USER_ID"));
                    String stateName = c.getString(c.getColumnIndexOrThrow("APS_NM_ENG")).trim();

                    Log.d("entered getsubject--3", "==" + stateId);

                    Log.d("Subject name", "" + stateName);
                    Log.d("State id", "" + stateId);

                    subject.put(stateId, stateName);
                    list.add(subject);

                } while (c.moveToNext());
            }

            Log.d("enteredgetSubject", "" + list);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("getSubject ERROR", "" + ex);
            return null;
        } finally {
            try {
                c.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Returns the highest DATA_POINT_ID for the POP, or 0 when there is none or on any error.
     */
    @Override
    public int getMaxDPID(String pop_point_id){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;
        int DPID = 0;
        try {
            // max() always yields exactly one row, so the loop runs once. When no row matches, the
            // value is NULL, trim() throws, and 0 comes back. For example, ids 3, 7 and 12 give
            // 12.
            c = db.rawQuery("SELECT max(DATA_POINT_ID) as maxdpid from POP_MASTER_DETAILS_DATA Where POP_ID = ?",
                    new String[]{pop_point_id.trim()});
            if (c.moveToFirst()) {
                do {
                    String maxdpid = c.getString(c.getColumnIndexOrThrow("maxdpid")).trim();
                    DPID = Integer.parseInt(maxdpid);
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("CATCH BLOCK ERROR", "" + ex);
            return 0;
        } finally {
            try {
                c.close();
                db.close();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return DPID;
    }

    /**
     * Returns null when the AKM has no products. On a read error it returns the products read so
     * far.
     */
    @Override
    public ArrayList<ProductModel> getProductList( String akmUserId) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        final ArrayList<ProductModel> reportList = new ArrayList<>();
        try {
            c = db.rawQuery("SELECT AKM_ID, PRD_DESC_ENG, STOCK, PROD_ID from PRODUCT_DETAILS where AKM_ID = ?",
                    new String[]{akmUserId.trim()});
            if (!c.moveToFirst()) {
                db.close();
                return null;
            } else {

                do {
                    ProductModel model = new ProductModel();
                    Log.d(TAG, "getAkmDetails:  inside");
                    model.setAkm_id(c.getString(c.getColumnIndexOrThrow("AKM_ID")).trim());
                    model.setPrd_desc_eng(c.getString(c.getColumnIndexOrThrow("PRD_DESC_ENG")).trim());
                    model.setStock(c.getString(c.getColumnIndexOrThrow("STOCK")).trim());
                    model.setPrd_id(c.getString(c.getColumnIndexOrThrow("PROD_ID")).trim());


                    reportList.add(model);
                    Log.d("TAG getAkmDetails", model.getAkm_id()+"/"+model.getPrd_desc_eng());


                }

                while (c.moveToNext());

            }

            if (c != null && !c.isClosed()) {
                c.close();
                db.close();
            }

        } catch (Exception e) {
            // On error the rows collected so far are returned
            e.printStackTrace();
        } finally{
            try {
                c.close();
                db.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return reportList;

    }

    /**
     * Returns null when the AKM has no stock rows. On a read error it returns the rows read so
     * far.
     */
    @Override
    public ArrayList<StockModel> getSeedStockList(String akmUserId) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        final ArrayList<StockModel> reportList = new ArrayList<>();
        try {
            // Columns are looked up by name, so if any of the ten expected columns is missing, the
            // first row throws and an empty list is returned.
            c = db.rawQuery("SELECT  * from STOCK_DETAILS where AKM_ID = ?",
                    new String[]{akmUserId.trim()});
            if (!c.moveToFirst()) {
                db.close();
                return null;
            } else {

                do {
                    StockModel model = new StockModel();
                    Log.d(TAG, "getAkmDetails:  inside");
                    model.setAkm_id(c.getString(c.getColumnIndexOrThrow("AKM_ID")).trim());
                    model.setProductImage(c.getString(c.getColumnIndexOrThrow("PRODUCT_IMAGE")).trim());
                    model.setPopSeedName(c.getString(c.getColumnIndexOrThrow("POP_SEED_NAME")).trim());
                    model.setQty(c.getString(c.getColumnIndexOrThrow("QTY")).trim());
                    model.setUom(c.getString(c.getColumnIndexOrThrow("UOM")).trim());
                    model.setPrdAreaFactor(c.getString(c.getColumnIndexOrThrow("PRD_AREA_FACTOR")).trim());
                    model.setPrdId(c.getString(c.getColumnIndexOrThrow("PRD_ID")).trim());
                    model.setCropsType(c.getString(c.getColumnIndexOrThrow("CROPS_TYPE")).trim());
                    model.setPopId(c.getString(c.getColumnIndexOrThrow("POP_ID")).trim());
                    model.setPopName(c.getString(c.getColumnIndexOrThrow("POP_NAME")).trim());

                    reportList.add(model);


                }

                while (c.moveToNext());

            }

            if (c != null && !c.isClosed()) {
                c.close();
                db.close();
            }

        } catch (Exception e) {
            // On error the rows collected so far are returned
            e.printStackTrace();
        } finally{
            try {
                c.close();
                db.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return reportList;

    }

}
