/*
 * Reads the app's local SQLite tables for a login user, an AKM id, a farmer or a POP, and returns
 * the rows either as model lists for screens or as JSONArray payloads with lower-case keys. Nearly
 * every method takes a handle from the inherited getWritableDatabase or getReadableDatabase and
 * runs one rawQuery with bound arguments. It walks the cursor with do/while after moveToFirst,
 * then closes the cursor and the database in the success branch and again in finally. Most list
 * and JSON methods return null when the query yields no rows, so callers must tell null apart from
 * an empty list; only getLivelihoodSubjectList, getAkmName and getApsName return an empty list
 * instead. Methods keep no query state between calls, so they can be called in any order.
 */
package com.zendavio.jslpslivestoke.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.AkmDetails;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.ApsDetails;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.MdiFarmer;

import java.util.ArrayList;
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
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.AkmRelatedPopList;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.MeasurementListModel;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.AkmFarmerList;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.AkmRelatedVillage;
import java.util.ArrayList;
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
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.PopDetails;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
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

public class LIVELIHOOD_DAO extends DatabaseHandler implements LIVELIHOOD_DAOI{

    /**
     * Log tag for most Log.d calls in this class; several calls pass literal tags such as
     * "sendData", "batch" or "TAG getAkmDetails" instead, so filtering logcat by this tag alone
     * misses those lines.
     */
    String TAG = "LIVELIHOOD_DAO";
    Context context1;
    /**
     * Hands the context to DatabaseHandler, which owns the database setup, and keeps the same
     * context in context1.
     */
    public LIVELIHOOD_DAO(Context context) {
        super(context);
        context1 = context;

    }

   //get AKM Details
    @Override
    public ArrayList<AkmDetails> getAkmDetail(String aps_id) {
        // Looks up AKM_DETAILS rows whose LOGIN_USER_ID equals the trimmed aps_id and turns each
        // into an AkmDetails. It returns null when no row matches and the full list on success.
        // After an exception it returns the rows built before the failure. A null aps_id throws
        // inside the try, so the caller gets an empty list rather than null.
        AkmDetails akm_details;
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<AkmDetails> akmDetailsArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            Log.d(TAG, "getAkmDetails: " + "Top inside");
            // The id is bound through ? as a value, not spliced into the SQL text, and trimming
            // lets an argument such as " 42 " match a stored "42".
            cursor = db.rawQuery("SELECT AKM_USER_ID, AKM_SYSTEM_USER_ID, AKM_NM_ENG, AKM_NM_HND,MDI_STATUS from AKM_DETAILS where LOGIN_USER_ID = ?", new String[]{aps_id.trim()});
            Log.d(TAG, "getAkmDetails: "+"0000");
            Log.d(TAG, "getAkmDetails: "+cursor.getCount());
            // If moveToFirst is false there are zero rows: the else branch closes the database and
            // returns null, and finally then closes the cursor and the database again.
            if(cursor.moveToFirst()){
                Log.d(TAG, "getAkmDetails: "+"1111");
                do{
                    Log.d(TAG, "getAkmDetails: "+"2222");
                    akm_details = new AkmDetails();
                    Log.d(TAG, "getAkmDetails: "+" inside");
                    // All five columns are trimmed; if getString returns null for a NULL value,
                    // trim throws, the loop stops and the catch path hands back the rows gathered
                    // so far.
                    String akm_id = cursor.getString(cursor.getColumnIndexOrThrow("AKM_USER_ID")).trim();
                    String akm_name_eng = cursor.getString(cursor.getColumnIndexOrThrow("AKM_NM_ENG")).trim();
                    String akm_name_hnd = cursor.getString(cursor.getColumnIndexOrThrow("AKM_NM_HND")).trim();
                    String akm_system_id = cursor.getString(cursor.getColumnIndexOrThrow("AKM_SYSTEM_USER_ID")).trim();
                    String mdi_status = cursor.getString(cursor.getColumnIndexOrThrow("MDI_STATUS")).trim();
                    akm_details.setAkm_id(akm_id);
                    akm_details.setAkm_name_eng(akm_name_eng);
                    akm_details.setAkm_name_hnd(akm_name_hnd);
                    akm_details.setAkm_system_id(akm_system_id);
                    akm_details.setMdi_status(mdi_status);
                    akmDetailsArrayList.add(akm_details);
                    Log.d("TAG getAkmDetails",akm_details.getAkm_id()+"/"+akm_details.getAkm_name_eng());
                }while (cursor.moveToNext());
            }else {
                db.close();
                return null;
            }
            // Returning here still runs finally, which closes the cursor and the database before
            // the caller receives the list.
            return akmDetailsArrayList;

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The closing calls sit in their own try, so a failure while closing is only printed
            // and never replaces the value already chosen for return.
            try {
                if (cursor!= null){
                    cursor.close();
                    db.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Reached only through the catch; the list holds every row mapped before the exception,
        // possibly none.
        return akmDetailsArrayList;

    }

    //get APS Details
    @Override
    public ArrayList<ApsDetails> getApsDetail(String aps_id) {
        // Uses the same lookup shape as getAkmDetail against APS_DETAILS, with four columns and no
        // MDI_STATUS. LOGIN_USER_ID is compared with the trimmed aps_id. There is no match it
        // returns null, and after an exception it returns the rows mapped before it.
        ApsDetails aps_details;
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<ApsDetails> apsDetailsArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            Log.d(TAG, "getApsDetail: " + "Top inside");
            // Only rows of the given login user are read; the four selected columns are exactly
            // the ones the loop reads by name.
            cursor = db.rawQuery("SELECT APS_USER_ID, APS_SYSTEM_USER_ID, APS_NM_ENG, APS_NM_HND from APS_DETAILS where LOGIN_USER_ID = ?", new String[]{aps_id.trim()});
            Log.d(TAG, "getApsDetail: "+"0000");
            Log.d(TAG, "getApsDetail: "+cursor.getCount());
            // An empty result takes the else branch and yields null, not an empty list.
            if(cursor.moveToFirst()){
                Log.d(TAG, "getApsDetail: "+"1111");
                do{
                    Log.d(TAG, "getApsDetail: "+"2222");
                    aps_details = new ApsDetails();
                    Log.d(TAG, "getApsDetail: "+" inside");
                    // Each value is trimmed before it reaches the model, so a NULL in any of the
                    // four columns ends the loop through the catch.
                    String aps_id1 = cursor.getString(cursor.getColumnIndexOrThrow("APS_USER_ID")).trim();
                    String aps_name_eng = cursor.getString(cursor.getColumnIndexOrThrow("APS_NM_ENG")).trim();
                    String aps_name_hnd = cursor.getString(cursor.getColumnIndexOrThrow("APS_NM_HND")).trim();
                    String aps_system_id = cursor.getString(cursor.getColumnIndexOrThrow("APS_SYSTEM_USER_ID")).trim();
                    aps_details.setAps_id(aps_id1);
                    aps_details.setAps_name_eng(aps_name_eng);
                    aps_details.setAps_name_hnd(aps_name_hnd);
                    aps_details.setAps_system_id(aps_system_id);

                    apsDetailsArrayList.add(aps_details);
                    Log.d("TAG getApsDetail",aps_details.getAps_id()+"/"+aps_details.getAps_name_eng());
                }while (cursor.moveToNext());
            }else {
                db.close();
                return null;
            }
            // Normal exit: the list holds one ApsDetails per matching row, in cursor order, and
            // finally closes both handles first.
            return apsDetailsArrayList;

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if (cursor!= null){
                    cursor.close();
                    db.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Only the exception path gets here, with whatever rows were added before the failure.
        return apsDetailsArrayList;

    }

    //get MDI Farmer Details
    @Override
    public ArrayList<MdiFarmer> getMdiFarmerDetail(String akm_id) {
        // Reads every column of MDI_FARMER_DETAILS for one AKM_ID into MdiFarmer objects. The id,
        // registration and name columns, plus AKM_REG and JICA_AKM_ID, are trimmed, so a NULL in
        // any of them ends the scan through the catch. The date, status, image and approval
        // columns pass through as read and may stay null without stopping anything.
        MdiFarmer mdiFarmer;
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<MdiFarmer> mdiFarmerArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // SELECT * makes the mapping depend on column names, not positions;
            // getColumnIndexOrThrow raises IllegalArgumentException if a named column such as
            // PNH_SATUS is absent, and the catch then returns the rows mapped before that point.
            cursor = db.rawQuery("SELECT * from MDI_FARMER_DETAILS where AKM_ID = ?", new String[]{akm_id.trim()});
            Log.d(TAG, "getAkmDetails: "+cursor.getCount());
            if(cursor.moveToFirst()){
                do{
                    mdiFarmer = new MdiFarmer();
                    Log.d(TAG, "getAkmDetails: ");
                    mdiFarmer.setAkmId(cursor.getString(cursor.getColumnIndexOrThrow("AKM_ID")).trim());
                    mdiFarmer.setFarId(cursor.getString(cursor.getColumnIndexOrThrow("FARMER_ID")).trim());
                    mdiFarmer.setFarRegNo(cursor.getString(cursor.getColumnIndexOrThrow("FARMER_REG_NO")).trim());
                    mdiFarmer.setFarmerFirstName(cursor.getString(cursor.getColumnIndexOrThrow("FARMER_FIRST_NAME")).trim());
                    mdiFarmer.setFarmerLastName(cursor.getString(cursor.getColumnIndexOrThrow("FARMER_LAST_NAME")).trim());
                    // These setters take the raw string without trim, so spaces around dates or
                    // status codes reach the model unchanged.
                    mdiFarmer.setMdiRegDate(cursor.getString(cursor.getColumnIndexOrThrow("MDI_REG_DATE")));
                    mdiFarmer.setMdiInsDate(cursor.getString(cursor.getColumnIndexOrThrow("MDI_INS_DATE")));
                    mdiFarmer.setMdiInstStatus(cursor.getString(cursor.getColumnIndexOrThrow("MDI_INS_STATUS")));
                    mdiFarmer.setAppvdStatusMdi(cursor.getString(cursor.getColumnIndexOrThrow("APPVD_STATUS_MDI")));
                    mdiFarmer.setMdiInstImg(cursor.getString(cursor.getColumnIndexOrThrow("MDI_INST_IMG")));
                    mdiFarmer.setVcuDate(cursor.getString(cursor.getColumnIndexOrThrow("VCU_DATE")));
                    mdiFarmer.setVcuStatus(cursor.getString(cursor.getColumnIndexOrThrow("VCU_STATUS")));
                    mdiFarmer.setAppvdStatusVcu(cursor.getString(cursor.getColumnIndexOrThrow("APPVD_STATUS_VCU")));
                    mdiFarmer.setVcuInsImg(cursor.getString(cursor.getColumnIndexOrThrow("VCU_INS_IMG")));
                    mdiFarmer.setPnhDate(cursor.getString(cursor.getColumnIndexOrThrow("PNH_DATE")));
                    mdiFarmer.setPnhInsImg(cursor.getString(cursor.getColumnIndexOrThrow("PNH_INS_IMG")));
                    mdiFarmer.setAppvdStatusPnh(cursor.getString(cursor.getColumnIndexOrThrow("APPVD_STATUS_PNH")));
                    mdiFarmer.setPnhStatus(cursor.getString(cursor.getColumnIndexOrThrow("PNH_SATUS")));
                    mdiFarmer.setMdiNurseryStatus(cursor.getString(cursor.getColumnIndexOrThrow("MDI_NURSERY_STATUS")));
                    mdiFarmer.setFertigationStatus(cursor.getString(cursor.getColumnIndexOrThrow("FERTIGATION_STATUS")));
                    mdiFarmer.setAkmReg(cursor.getString(cursor.getColumnIndexOrThrow("AKM_REG")).trim());
                    mdiFarmer.setJicaAkmId(cursor.getString(cursor.getColumnIndexOrThrow("JICA_AKM_ID")).trim());
                    // Each row produces its own MdiFarmer; the object is created fresh at the top
                    // of the loop, so no values carry over between rows.
                    mdiFarmerArrayList.add(mdiFarmer);
                }while (cursor.moveToNext());
            }else {
                db.close();
                return null;
            }
            // Success path; finally still runs its closes before this list reaches the caller.
            return mdiFarmerArrayList;

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if (cursor!= null){
                    cursor.close();
                    db.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Reached only after an exception, with the farmers mapped up to the failing row.
        return mdiFarmerArrayList;

    }



    /**
     * Uses the same setter sequence as getMdiFarmerDetail but reads MDI_FARMER_VIEW_DETAILS. Each
     * method maps the MdiFarmer setters by hand, so a column added to one table reaches the model
     * only if its setter call is added in that method. Null for no match, partial list after an
     * exception.
     */
    @Override
    public ArrayList<MdiFarmer> getMdiFarmerViewDetail(String akm_id) {
        MdiFarmer mdiFarmer;
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<MdiFarmer> mdiFarmerArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The same trimmed, bound AKM_ID filter as the details variant.
            cursor = db.rawQuery("SELECT * from MDI_FARMER_VIEW_DETAILS where AKM_ID = ?", new String[]{akm_id.trim()});
            Log.d(TAG, "getAkmDetails: "+cursor.getCount());
            if(cursor.moveToFirst()){
                do{
                    mdiFarmer = new MdiFarmer();
                    Log.d(TAG, "getAkmDetails: ");
                    mdiFarmer.setAkmId(cursor.getString(cursor.getColumnIndexOrThrow("AKM_ID")).trim());
                    mdiFarmer.setFarId(cursor.getString(cursor.getColumnIndexOrThrow("FARMER_ID")).trim());
                    mdiFarmer.setFarRegNo(cursor.getString(cursor.getColumnIndexOrThrow("FARMER_REG_NO")).trim());
                    mdiFarmer.setFarmerFirstName(cursor.getString(cursor.getColumnIndexOrThrow("FARMER_FIRST_NAME")).trim());
                    mdiFarmer.setFarmerLastName(cursor.getString(cursor.getColumnIndexOrThrow("FARMER_LAST_NAME")).trim());
                    mdiFarmer.setMdiRegDate(cursor.getString(cursor.getColumnIndexOrThrow("MDI_REG_DATE")));
                    mdiFarmer.setMdiInsDate(cursor.getString(cursor.getColumnIndexOrThrow("MDI_INS_DATE")));
                    mdiFarmer.setMdiInstStatus(cursor.getString(cursor.getColumnIndexOrThrow("MDI_INS_STATUS")));
                    mdiFarmer.setAppvdStatusMdi(cursor.getString(cursor.getColumnIndexOrThrow("APPVD_STATUS_MDI")));
                    mdiFarmer.setMdiInstImg(cursor.getString(cursor.getColumnIndexOrThrow("MDI_INST_IMG")));
                    mdiFarmer.setVcuDate(cursor.getString(cursor.getColumnIndexOrThrow("VCU_DATE")));
                    mdiFarmer.setVcuStatus(cursor.getString(cursor.getColumnIndexOrThrow("VCU_STATUS")));
                    mdiFarmer.setAppvdStatusVcu(cursor.getString(cursor.getColumnIndexOrThrow("APPVD_STATUS_VCU")));
                    mdiFarmer.setVcuInsImg(cursor.getString(cursor.getColumnIndexOrThrow("VCU_INS_IMG")));
                    mdiFarmer.setPnhDate(cursor.getString(cursor.getColumnIndexOrThrow("PNH_DATE")));
                    mdiFarmer.setPnhInsImg(cursor.getString(cursor.getColumnIndexOrThrow("PNH_INS_IMG")));
                    mdiFarmer.setAppvdStatusPnh(cursor.getString(cursor.getColumnIndexOrThrow("APPVD_STATUS_PNH")));
                    mdiFarmer.setPnhStatus(cursor.getString(cursor.getColumnIndexOrThrow("PNH_SATUS")));
                    mdiFarmer.setMdiNurseryStatus(cursor.getString(cursor.getColumnIndexOrThrow("MDI_NURSERY_STATUS")));
                    mdiFarmer.setFertigationStatus(cursor.getString(cursor.getColumnIndexOrThrow("FERTIGATION_STATUS")));
                    mdiFarmer.setAkmReg(cursor.getString(cursor.getColumnIndexOrThrow("AKM_REG")).trim());
                    // AKM_REG and JICA_AKM_ID are trimmed like the ids, so they must be non-NULL
                    // for the row to be kept.
                    mdiFarmer.setJicaAkmId(cursor.getString(cursor.getColumnIndexOrThrow("JICA_AKM_ID")).trim());
                    mdiFarmerArrayList.add(mdiFarmer);
                }while (cursor.moveToNext());
            }else {
                db.close();
                return null;
            }
            return mdiFarmerArrayList;

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if (cursor!= null){
                    cursor.close();
                    db.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return mdiFarmerArrayList;

    }





    /**
     * Holds the simple class name, which is the text "LIVELIHOOD_DAO", the same value as TAG.
     */
    String TAG_2=LIVELIHOOD_DAO.class.getSimpleName();

   /**
    * Maps FARMER_FEES_COLL_VIEW rows for one AKM_ID into RegisterViewPojo. AKM_ID, REG_DATE,
    * VALIDITY_DATE, PMT_STATUS and FARMER_REG_NO are trimmed, so a NULL there ends the list early.
    * REG_AMOUNT, RECEIPT_NO, FARMER_NAME and SHG_NAME are copied as read. It returns null when no
    * row matches.
    */
   @Override
    public ArrayList<RegisterViewPojo> getFarmerFeesCollViewDetail(String akm_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * from FARMER_FEES_COLL_VIEW where AKM_ID = ?";
        Cursor cursor = null;
        ArrayList<RegisterViewPojo> al = new ArrayList<RegisterViewPojo>();
        try {
            cursor = db.rawQuery(query, new String[]{akm_id.trim()});
            Log.d(TAG, "getAkmDetails: " + cursor.getCount());
            if (cursor.moveToFirst()) {
                do {
                    RegisterViewPojo viewPojo = new RegisterViewPojo();
                    Log.d(TAG, "getAkmDetails: ");

                    viewPojo.setAkmId(cursor.getString(cursor.getColumnIndexOrThrow("AKM_ID")).trim());
                    viewPojo.setRegDate(cursor.getString(cursor.getColumnIndexOrThrow("REG_DATE")).trim());
                    viewPojo.setValdtyDate(cursor.getString(cursor.getColumnIndexOrThrow("VALIDITY_DATE")).trim());
                    viewPojo.setPmtStatus(cursor.getString(cursor.getColumnIndexOrThrow("PMT_STATUS")).trim());
                    viewPojo.setFarmerRegNo(cursor.getString(cursor.getColumnIndexOrThrow("FARMER_REG_NO")).trim());
                    // The amount is kept as text; no number parsing happens here, so a value such
                    // as "100.00" reaches the model exactly as stored.
                    viewPojo.setRegAmnt(cursor.getString(cursor.getColumnIndexOrThrow("REG_AMOUNT")));
                    viewPojo.setRecptNo(cursor.getString(cursor.getColumnIndexOrThrow("RECEIPT_NO")));
                    viewPojo.setFarmerName(cursor.getString(cursor.getColumnIndexOrThrow("FARMER_NAME")));
                    viewPojo.setShgName(cursor.getString(cursor.getColumnIndexOrThrow("SHG_NAME")));


                    al.add(viewPojo);
                } while (cursor.moveToNext());
                // Closes early once every row is mapped; finally repeats both closes without a
                // null check, and its own catch prints anything those repeated calls throw.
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
        // Full list on success, or the rows mapped before an exception.
        return al;
    }

    /**
     * Builds the JSON payload for MDI_STATUS_UPDATE rows of one AKM whose STATUS is 'Y'. Each row
     * becomes a JSONObject whose keys mirror the columns in lower case. The flag column is the
     * exception: P_UPDATE_FLAG is sent under the key p_update_flg.
     */
    @Override
    public JSONArray getMdiStatusUpdateDetails(String akm_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // STATUS='Y' is a literal in the SQL and only akm_id is bound, so rows with any other
        // STATUS value, including NULL, are left out.
        String query = "select  P_STATUS, P_INS_DATE, P_INS_IMG, P_F_ID, P_AKM_ID, P_UPDATE_FLAG from MDI_STATUS_UPDATE where P_AKM_ID=? and STATUS='Y' ";
        Cursor cursor = null;
        JSONArray sendData = null;

        try {


            cursor = db.rawQuery(query, new String[]{akm_id.trim()});
            // sendData stays null until a first row exists. The method returns null for no rows,
            // and also if rawQuery itself throws. Once the array exists, an exception mid-loop
            // returns the objects added so far.
            if (cursor.moveToFirst()) {
                sendData = new JSONArray();
                do {

                    Map<String, String> pNam = new LinkedHashMap<>();
                    // All six values are trimmed, so a NULL in any column throws and drops that
                    // row and every later one.
                    pNam.put("p_status", cursor.getString(cursor.getColumnIndexOrThrow("P_STATUS")).trim());
                    pNam.put("p_ins_date", cursor.getString(cursor.getColumnIndexOrThrow("P_INS_DATE")).trim());
                    pNam.put("p_ins_img", cursor.getString(cursor.getColumnIndexOrThrow("P_INS_IMG")).trim());
                    pNam.put("p_f_id", cursor.getString(cursor.getColumnIndexOrThrow("P_F_ID")).trim());
                    pNam.put("p_akm_id", cursor.getString(cursor.getColumnIndexOrThrow("P_AKM_ID")).trim());
                    pNam.put("p_update_flg", cursor.getString(cursor.getColumnIndexOrThrow("P_UPDATE_FLAG")).trim());
                    // The LinkedHashMap fixes the order in which the six entries are handed to the
                    // JSONObject constructor.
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
        // The array on success, or the objects added before an exception.
        return sendData;
    }
    /**
     * Builds the same payload as getMdiStatusUpdateDetails, reading VCU_STATUS_UPDATE instead. The
     * JSON keys are identical, so nothing inside one object tells which table it came from.
     */
    @Override
    public JSONArray getVcuStatusUpdateDetails(String akm_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Same columns, same 'Y' filter and same bound P_AKM_ID as the MDI query; only the table
        // name differs.
        String query = "select  P_STATUS, P_INS_DATE, P_INS_IMG, P_F_ID, P_AKM_ID, P_UPDATE_FLAG from VCU_STATUS_UPDATE where P_AKM_ID=? and STATUS='Y' ";
        Cursor cursor = null;
        JSONArray sendData = null;

        try {


            cursor = db.rawQuery(query, new String[]{akm_id.trim()});
            // Null for no rows, matching the other status-update builders.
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
    /**
     * Third copy of the status-update builder, reading PNH_STATUS_UPDATE with the same 'Y' filter,
     * the same keys and the same null-on-empty rule.
     */
    @Override
    public JSONArray getPnhStatusUpdateDetails(String akm_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "select  P_STATUS, P_INS_DATE, P_INS_IMG, P_F_ID, P_AKM_ID, P_UPDATE_FLAG from PNH_STATUS_UPDATE where P_AKM_ID=? and STATUS='Y' ";
        Cursor cursor = null;
        JSONArray sendData = null;

        try {


            // akm_id is trimmed before binding, so padding in the argument does not change the
            // match.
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

    /**
     * Counts distinct F_ID values in the named table for one AKM_ID. tableName is pasted into the
     * SQL text between single quotes, while akm_id is bound. The table therefore needs F_ID and
     * AKM_ID columns, or rawQuery throws and the method returns 0.
     */
    @Override
    public int getFarmerCount(String tableName, String akm_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Example: rows with F_ID 7, 7 and 9 under the same AKM_ID give count 2, because DISTINCT
        // collapses the two 7s.
        String query = "SELECT count(DISTINCT F_ID) as count from '" + tableName+"' WHERE AKM_ID = ?";
        Cursor cursor = null;
        int count = 0;
        try {
            Log.d(TAG, "getAkmDetails: Top inside");
            cursor = db.rawQuery(query, new String[]{akm_id.trim()});

            // An aggregate with no GROUP BY always yields exactly one row, so the loop body runs
            // once and the trailing return 0 is reached only if moveToFirst fails.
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
            // Returns whatever count held when the exception hit, which is 0 unless the failure
            // came after getInt.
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

    /**
     * Lists each POP held by farmers of one AKM under one login user. It joins
     * FARMER_POP_DETAILS_DATA to FARMER_MASTER_DATA on F_ID and to POP_MASTER_DATA on POP_ID.
     * DISTINCT over the id and both names means a POP held by ten farmers appears once. It returns
     * null for no rows and, unlike the other list methods here, also null on an exception.
     */
    @Override
    public ArrayList<AkmRelatedPopList> getAkmRelatedPopList(String lUserId, String akmId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT DISTINCT c.POP_ID, c.POP_NAME_HND, c.POP_NAME_ENG FROM FARMER_POP_DETAILS_DATA a ," +
                "FARMER_MASTER_DATA b, POP_MASTER_DATA c WHERE a.F_ID = b.F_ID AND c.POP_ID = a.POP_ID AND b.LOGIN_USER_ID = ? AND b.AKM_ID = ?";
        Cursor cursor = null;
        ArrayList<AkmRelatedPopList> al = new ArrayList<AkmRelatedPopList>();
        try {
            // Both arguments are trimmed and bound in the order of the placeholders: login user
            // first, then AKM id.
            cursor = db.rawQuery(query, new String[]{lUserId.trim(), akmId.trim()});

            if (cursor.moveToFirst()) {
                do {

                    AkmRelatedPopList akmRelatedPopList = new AkmRelatedPopList();

                    // POP values are stored untrimmed, so padding in POP_MASTER_DATA reaches the
                    // model as is.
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
            return null;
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

    /**
     * Collects POP_AREA for one POP among farmers of one AKM and login user, keeping only the area
     * in each AkmRelatedPopList. DISTINCT runs over the pair F_ID, POP_AREA. Two farmers with the
     * same area give two entries, while one farmer with the same area on two rows gives one.
     */
    @Override
    public ArrayList<AkmRelatedPopList> getPopRelatedArea(String popId, String lUserId, String akmId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT DISTINCT a.F_ID, a.POP_AREA FROM FARMER_POP_DETAILS_DATA a ,FARMER_MASTER_DATA b, POP_MASTER_DATA c " +
                "WHERE a.F_ID = b.F_ID AND a.POP_ID = c.POP_ID AND a.POP_ID = ? AND b.LOGIN_USER_ID = ? AND b.AKM_ID = ?";
        Cursor cursor = null;
        ArrayList<AkmRelatedPopList> al = new ArrayList<AkmRelatedPopList>();
        try {
            // Arguments are bound as given, without trim, so an id with a trailing space finds no
            // rows and the method returns null.
            cursor = db.rawQuery(query, new String[]{popId, lUserId, akmId});

            if (cursor.moveToFirst()) {
                do {

                    AkmRelatedPopList akmRelatedPopList = new AkmRelatedPopList();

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
        // The list on success, or on an exception the areas collected before it; this method does
        // not return null from its catch.
        return al;
    }




    String TAG_3 = "LIVELIHOOD_DAO";

    /**
     * Lists the land figures of farmers of one AKM and login user who have at least one row in
     * FARMER_POP_DETAILS_DATA. There is no DISTINCT, so a farmer appears once per POP row. A
     * farmer with three POP rows yields three identical AkmFarmerList entries.
     */
    @Override
    public ArrayList<AkmFarmerList> getFarmerDetailForLand(String akm_id, String login_user_id) {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<AkmFarmerList> farmerDetailsList;
        farmerDetailsList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The join on F_ID is what limits the result to farmers with POP rows; farmers without
            // one are skipped entirely.
            cursor = db.rawQuery(
                    "SELECT b.F_ID, b.F_NM_ENG, b.F_NM_HND, b.F_REG_NO, b.TOTAL_LAND, b.IRRIGATE_LAND, b.UNIRRIGATE_LAND from FARMER_POP_DETAILS_DATA a, FARMER_MASTER_DATA b where a.F_ID = b.F_ID AND b.AKM_ID = ? and b.LOGIN_USER_ID = ? ",
                    new String[]{akm_id.trim(), login_user_id.trim()});

            if (cursor.moveToFirst()) {
                Log.d(TAG, "getPopBatchDetails: 1111");
                do {
                    AkmFarmerList batchModel = new AkmFarmerList();
                    batchModel.setF_id(cursor.getString(cursor.getColumnIndexOrThrow("F_ID")).trim());
                    batchModel.setF_name_eng(cursor.getString(cursor.getColumnIndexOrThrow("F_NM_ENG")).trim());
                    batchModel.setF_name_hnd(cursor.getString(cursor.getColumnIndexOrThrow("F_NM_HND")).trim());
                    batchModel.setF_reg_no(cursor.getString(cursor.getColumnIndexOrThrow("F_REG_NO")).trim());
                    // Land amounts are read as text and trimmed; no number parsing happens here,
                    // so the three figures reach the model exactly as stored apart from padding.
                    batchModel.setTotal_land(cursor.getString(cursor.getColumnIndexOrThrow("TOTAL_LAND")).trim());
                    batchModel.setIrrigate_land(cursor.getString(cursor.getColumnIndexOrThrow("IRRIGATE_LAND")).trim());
                    batchModel.setUn_irrigate_land(cursor.getString(cursor.getColumnIndexOrThrow("UNIRRIGATE_LAND")).trim());


                    farmerDetailsList.add(batchModel);
                    Log.d("batch", "batch : " + batchModel);

                } while (cursor.moveToNext());
            } else {
                db.close();
                return null;
            }

            // Reached only after a full loop, since the else branch above has already returned.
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

        // The list on success, or the entries mapped before an exception.
        return farmerDetailsList;
    }

    /**
     * Collects POP_QUANTITY for one POP among the AKM's farmers, but only when POP_MASTER_DATA has
     * POP_TYPE = 2 for that POP. For any other type the query finds nothing and the method returns
     * null. DISTINCT over F_ID and quantity means a farmer with quantities 10, 10 and 20
     * contributes two entries, 10 and 20.
     */
    @Override
    public ArrayList<AkmRelatedPopList> getPopRelatedTreeCount(String pop_id, String login_user_id, String akm_id) {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<AkmRelatedPopList> akmRelatedPopLists;
        akmRelatedPopLists = new ArrayList<>();
        Cursor cursor = null;
        try {
            // pop_id, login_user_id and akm_id are bound untrimmed, in that order.
            cursor = db.rawQuery(
                    "SELECT DISTINCT a.F_ID, a.POP_QUANTITY FROM FARMER_POP_DETAILS_DATA a ,FARMER_MASTER_DATA b, POP_MASTER_DATA c WHERE a.F_ID = b.F_ID AND a.POP_ID = c.POP_ID AND c.POP_TYPE = 2 AND a.POP_ID = ? AND b.LOGIN_USER_ID = ? AND b.AKM_ID = ? ",
                    new String[]{pop_id, login_user_id, akm_id});

            if (cursor.moveToFirst()) {
                do {
                    AkmRelatedPopList batchModel = new AkmRelatedPopList();
                    // The quantity stays an untrimmed string; any totalling is left to the caller.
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
     * Filters FARMER_POP_DETAILS_DATA by its MDI column instead of POP_ID, then returns distinct
     * POP_AREA values. DISTINCT over the area alone collapses equal areas across farmers. Areas
     * "1.5", "1.5" and "2" from three farmers give two entries, while "1.5" and "1.50" stay
     * separate because they compare as different text.
     */
    @Override
    public ArrayList<AkmRelatedPopList> getMdiRelatedArea(String mdi_id, String login_user_id, String akm_id) {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<AkmRelatedPopList> akmRelatedPopLists;
        akmRelatedPopLists = new ArrayList<>();
        Cursor cursor = null;
        try {
            // POP_MASTER_DATA is joined on POP_ID, so a row whose POP_ID has no master entry is
            // dropped from the result.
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
     * Lists farmers of one AKM and login user straight from FARMER_MASTER_DATA, with no POP join.
     * Farmers appear once per master row, even those without POP data. getFarmerDetailForLand only
     * keeps farmers that have POP rows. It returns null when no farmer matches, and the farmers
     * mapped so far after an exception.
     */
    @Override
    public ArrayList<AkmFarmerList> getFarmerDetail(String akm_id, String login_user_id) {
        SQLiteDatabase db = getWritableDatabase();
        SQLiteDatabase db1 = getWritableDatabase();
        ArrayList<AkmFarmerList> akmDetailsList;
        akmDetailsList = new ArrayList<>();
        ArrayList<AkmFarmerList> farmerDetailsList = new ArrayList<>();
        Cursor cursor = null;
        try {
            Log.d(TAG, "getAkmDetails: Top inside" + akm_id);


            // Both ids are trimmed before binding, in the order AKM id then login user.
            cursor = db.rawQuery(
                    "SELECT F_ID, F_NM_ENG, F_NM_HND, F_REG_NO, TOTAL_LAND, IRRIGATE_LAND, UNIRRIGATE_LAND from FARMER_MASTER_DATA where AKM_ID = ? and LOGIN_USER_ID = ? ",
                    new String[]{akm_id.trim(), login_user_id.trim()});
            Log.d(TAG, "getAkmDetails: 0000");
            Log.d(TAG, "getAkmDetails: " + cursor.getCount());
            if (cursor.moveToFirst()) {
                Log.d(TAG, "getPopBatchDetails: 1111");
                do {
                    Log.d(TAG, "getPopBatchDetails: 2222");
                    AkmFarmerList batchModel = new AkmFarmerList();
                    Log.d(TAG, "getPopBatchDetails:  inside");
                    batchModel.setF_id(cursor.getString(cursor.getColumnIndexOrThrow("F_ID")).trim());
                    // The extra Log.d lines call getString on the same column again; they only log
                    // and leave the list unchanged.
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

            // Success path: the cursor and db are closed here, then finally closes them a second
            // time.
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
     * Returns each village pair assigned to an AKM in AKM_DETAILS_POP_ASSIGN. DISTINCT over
     * VILLAGE_ID and VILLAGE_NAME means a village assigned for several POPs appears once. The same
     * id stored under two spellings appears twice.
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
                    // Both values are trimmed, so a NULL id or name ends the list early through
                    // the catch.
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
     * Lists the data points of one POP from POP_MASTER_DETAILS_DATA, id and DATA_POINT_DESC_HND
     * text only. The query has no ORDER BY, so entries come in whatever order SQLite returns them.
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
                    // Each id and description is trimmed; a NULL description stops the loop and
                    // the points mapped so far are returned.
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

    String TAG_4="LIVELIHOOD_DAO";

    /**
     * Lists farmers of one AKM whose POP row for popId has CUR_DATA_POINT_ID equal to
     * datapoint_id. Return values differ from most methods: rows give the list and no rows give
     * null through the final return. An exception gives the partly filled list from the catch.
     */
    @Override
    public ArrayList<AkmRelatedFarmerListModel> getDataRelatedFarmerList(String popId, String akmId, String datapoint_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor=null;
        ArrayList<AkmRelatedFarmerListModel>mListItems=new ArrayList<>();

        try {
            // DISTINCT covers the POP, farmer, data point and master columns, so a farmer with two
            // POP rows at the same point for this POP appears once; all three arguments are
            // trimmed.
            cursor = db.rawQuery("SELECT DISTINCT a.POP_ID, a.F_ID, a.CUR_DATA_POINT_ID, b.F_NM_ENG, b.F_NM_HND, b.F_REG_NO, b.AKM_ID FROM FARMER_POP_DETAILS_DATA a, FARMER_MASTER_DATA b WHERE a.F_ID = b.F_ID AND a.POP_ID = ? AND b.AKM_ID = ? AND a.CUR_DATA_POINT_ID = ?", new String [] {popId.trim(),akmId.trim(),datapoint_id.trim()});

            if (cursor.moveToFirst()) {
                do {
                    AkmRelatedFarmerListModel item = new AkmRelatedFarmerListModel();
                    item.setFarmer_id(cursor.getString(cursor.getColumnIndexOrThrow("F_ID")).trim());
                    item.setPop_id(cursor.getString(cursor.getColumnIndexOrThrow("POP_ID")).trim());
                    item.setF_name_eng(cursor.getString(cursor.getColumnIndexOrThrow("F_NM_ENG")).trim());
                    item.setF_name_hnd(cursor.getString(cursor.getColumnIndexOrThrow("F_NM_HND")).trim());
                    item.setF_reg_no(cursor.getString(cursor.getColumnIndexOrThrow("F_REG_NO")).trim());
                    item.setAkm_id(cursor.getString(cursor.getColumnIndexOrThrow("AKM_ID")).trim());
                    item.setCurrent_data_point(cursor.getString(cursor.getColumnIndexOrThrow("CUR_DATA_POINT_ID")).trim());
                    mListItems.add(item);
                } while (cursor.moveToNext());
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    db.close();
                }
                // Success returns from inside the try; finally then closes the already closed
                // cursor and db again.
                return mListItems;
            }
            // No rows: close here, fall through finally and reach return null.
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The catch returns the list as far as it got; the value is fixed before finally runs
            // its closes.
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

    /**
     * Reads every POP in POP_MASTER_DATA with no filter. The return rules match
     * getDataRelatedFarmerList: null for an empty table and a partial list on error.
     */
    @Override
    public ArrayList<POPList> getPOPDetails() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        ArrayList<POPList>mListItems=new ArrayList<>();

        try {
            // An empty argument array is passed because the SQL has no placeholders.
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
        // Counts every row of the named table through count(*) aliased as count. The result is 0
        // for an empty table. It is also 0 when rawQuery fails, for example for a missing table,
        // because count is still 0 at the catch.
        int count = 0 ;
        SQLiteDatabase db = this.getWritableDatabase();
        // table names cannot be bound, so quotes inside the name are escaped
        String count_query = "SELECT count(*) as count from '" + String.valueOf(tableName).replace("'", "''") + "'";
        Cursor cursor = null;
        try {
            Log.d(TAG, "getAkmDetails: Top inside");
            // For tableName O'X the text sent is SELECT count(*) as count from 'O''X'; a null
            // tableName becomes the text null through String.valueOf, so the query names a table
            // called null instead of throwing.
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

    /**
     * Counts distinct farmers of one AKM whose POP row for pop_id has CUR_DATA_POINT_ID equal to
     * data_point_id. Example: rows for farmers 3, 3 and 8 at that point give 2. The arguments are
     * bound untrimmed, so padding yields 0.
     */
    @Override
    public int getMeasurementRelatedFarmerCount(String pop_id, String akm_id, String data_point_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = 0;
        Cursor cursor = null;
        try {
            // Only akm_id narrows FARMER_MASTER_DATA; POP and data point narrow
            // FARMER_POP_DETAILS_DATA, and the F_ID join ties the two together.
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

    /**
     * Counts distinct farmers of one AKM holding any row for pop_id, whatever their data point.
     * Example: farmer 3 at points 1 and 2 plus farmer 8 at point 1 give 2.
     */
    @Override
    public int getPopRelatedFarmerCount(String pop_id, String akm_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT count(DISTINCT a.F_ID) as count FROM FARMER_POP_DETAILS_DATA a, FARMER_MASTER_DATA b WHERE a.F_ID = b.F_ID AND POP_ID = ? AND b.AKM_ID = ?", new String[]{pop_id, akm_id});
            if (cursor.moveToFirst()) {
                do {
                    count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                } while (cursor.moveToNext());
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    db.close();
                }
                // count(DISTINCT ...) always returns one row, so this is the normal exit; the
                // final return 0 is for the empty-cursor path only.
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

    /**
     * Looks up the DATA_POINT_DESC_HND text for one POP and data point. If several rows match, the
     * loop keeps overwriting the value, so the last row returned wins. No match gives null. An
     * exception returns whatever was assigned before it, which is null if the first row failed.
     */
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
                    // Trimmed on read, so a NULL description makes trim throw and the catch
                    // returns the earlier value.
                    DATA_POINT_DESC_HND = cursor.getString(cursor.getColumnIndexOrThrow("DATA_POINT_DESC_HND")).trim();
                } while (cursor.moveToNext());
                if (cursor != null && !cursor.isClosed())
                {
                    cursor.close();
                    db.close();
                }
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

    /**
     * Packs DATA_SUBMITED_LIVELIHOOD rows of one USER_ID with SYNC_STATUS 'Y' into a JSONArray.
     * The keys are fixed: field_1 from M_UNIT_KILO, field_2 from ACTIVITY_NO, field_3 from
     * PRO_TRAY_NURSERY_VALUE, benf_id from F_ID and status from SYNC_STATUS. field_4 and field_5
     * are always empty strings. It returns null for no rows.
     */
    @Override
    public JSONArray getLiveLihoodData(String pop_id, String userId) {
        JSONArray jsonArray = null;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // userId is the only bound value; the 'Y' status is written into the SQL text.
            cursor = db.rawQuery("select USER_ID, F_ID, BATCH_ID, DATA_POINT_ID, DATA_SUBMIT_DATE, POP_ID, "+
                    "M_UNIT_KILO, M_UNIT_ACR, M_UNIT_YIELD, PRABHANDAN , LONGI , LATTI , ACTIVITY_NO ," +
                    " SYNC_STATUS, PRO_TRAY_NURSERY_VALUE, STEP_ID from "+
                    "DATA_SUBMITED_LIVELIHOOD where SYNC_STATUS = 'Y' and USER_ID = ?",
                    new String[]{userId.trim()});

            if (cursor.moveToFirst()) {
                jsonArray = new JSONArray();
                do {
                    Map<String, String> params = new LinkedHashMap<>();
                    params.put("batch_id", cursor.getString(cursor.getColumnIndexOrThrow("BATCH_ID")).trim());
                    params.put("benf_id", cursor.getString(cursor.getColumnIndexOrThrow("F_ID")).trim());
                    params.put("field_4", "");
                    // PRO_TRAY_NURSERY_VALUE and SYNC_STATUS are not trimmed, so a NULL there
                    // passes into the map instead of aborting; every other column is trimmed, and
                    // a NULL in one of them stops the loop.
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
                // Success returns the full array; the cursor and db are already closed at this
                // point and finally closes them again.
                return jsonArray;
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            // jsonArray is null until the first row, so an exception from rawQuery returns null
            // and one inside the loop returns the objects already added.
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

    /**
     * Builds the same row mapping as getLiveLihoodData, but for every SYNC_STATUS 'N' row. The
     * query binds no arguments, so rows of any USER_ID are included. The status key always carries
     * the literal "Y".
     */
    @Override
    public JSONArray getLiveLihoodSyncData(String pop_id, String userId) {
        Log.d(TAG, "ENTERED INTO getLiveLihoodSyncData");
        JSONArray jsonArray = null;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // null is passed as the argument array because the SQL has no placeholders.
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
                    // The constant "Y" is sent although the selected rows are 'N' locally; this
                    // method itself changes no rows, so the local SYNC_STATUS stays 'N' after it
                    // runs.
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




    String TAG_5 = "LIVELIHOOD_DAO";


    /**
     * Returns batch details for every farmer's POP row at a given POP and current data point. It
     * adds the POP names from POP_MASTER_DATA and the data point's view id, unit and description
     * from POP_MASTER_DETAILS_DATA. There is no farmer filter, so all farmers' batches at that
     * point come back. It returns null for no rows.
     */
    @Override
    public ArrayList<PopDetails> getAllPopDetails(String p_id,String pnt_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<PopDetails> arrayList = new ArrayList<>();

        Cursor cursor = null;
        try {

            // The three-way join needs a POP_MASTER_DETAILS_DATA row whose DATA_POINT_ID equals
            // the batch's CUR_DATA_POINT_ID; a batch at a data point missing from the details
            // table is left out.
            cursor = db.rawQuery("SELECT a.BATCH_ID, a.POP_ID, a.CUR_DATA_POINT_ID, a.DATE1, a.DATE2, a.DATE3, " +
                            "b.POP_NAME_HND, b.POP_NAME_ENG, c.DATA_POINT_VIEW_ID, c.MEASURE_UNIT, c.DATA_POINT_DESC_HND " +
                            "FROM FARMER_POP_DETAILS_DATA a, POP_MASTER_DATA b, POP_MASTER_DETAILS_DATA c " +
                            "WHERE a.POP_ID = b.POP_ID AND c.POP_ID = b.POP_ID AND c.POP_ID = a.POP_ID " +
                            "AND c.DATA_POINT_ID = a.CUR_DATA_POINT_ID AND a.POP_ID = ? AND a.CUR_DATA_POINT_ID = ? ",
                    new String[]{p_id.trim(), pnt_id.trim()});
            if (cursor.moveToFirst()) {
                do {

                    PopDetails popDetails = new PopDetails();

                    popDetails.setPop_id(cursor.getString(cursor.getColumnIndexOrThrow("POP_ID")).trim());
                    popDetails.setBatch_id(cursor.getString(cursor.getColumnIndexOrThrow("BATCH_ID")).trim());
                    popDetails.setD_point_id(cursor.getString(cursor.getColumnIndexOrThrow("CUR_DATA_POINT_ID")).trim());
                    popDetails.setPop_name_hnd(cursor.getString(cursor.getColumnIndexOrThrow("POP_NAME_HND")).trim());
                    popDetails.setPop_name_eng(cursor.getString(cursor.getColumnIndexOrThrow("POP_NAME_ENG")).trim());
                    popDetails.setMunit(cursor.getString(cursor.getColumnIndexOrThrow("MEASURE_UNIT")).trim());
                    // DATE1 to DATE3 are trimmed, so a batch with any of them NULL ends the loop
                    // through the catch and only the earlier batches are returned.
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


        // The list on success, or the batches mapped before an exception.
        return arrayList;
    }

    /**
     * Narrows the getAllPopDetails join to one farmer and adds POP_TYPE, MEASURE_UNIT2 and
     * DATA_POINT_DESC_ENG. Every column is trimmed, so these extra columns must also be non-NULL
     * for a row to be mapped. Null when nothing matches.
     */
    @Override
    public ArrayList<PopDetails> getFarmerPOPAllDetail(String f_id,String p_id,String pnt_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<PopDetails> arrayList = new ArrayList<>();

        Cursor cursor = null;
        try {

            // Arguments are trimmed and bound in the order farmer, POP, data point, matching the
            // three placeholders.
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
                    popDetails.setMunit2(cursor.getString(cursor.getColumnIndexOrThrow("MEASURE_UNIT2")).trim());
                    // POP_TYPE is read as text, so a stored 2 reaches the model as "2".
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

    /**
     * Returns every POP batch of one farmer at its CUR_DATA_POINT_ID, with no POP or data point
     * filter, using the same column set as getAllPopDetails. A farmer with three POP rows gets
     * three PopDetails, each with its own current point's description.
     */
    @Override
    public ArrayList<PopDetails> getFarmerPOPDetail(String farmId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<PopDetails> arrayList = new ArrayList<>();

        Cursor cursor = null;
        try {

            // Only farmId is bound; the joins supply names and data point details for each of the
            // farmer's rows.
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
        // The list on success, or the batches mapped before an exception.
        return arrayList;
    }

    /**
     * Turns LIVELIHOOD_MEETING_FOR rows into a JSONArray. flag "0" selects STATUS 'Y' rows and any
     * other flag selects STATUS 'N' rows. The query reads rows of every USER_ID. It returns null
     * for no rows.
     */
    @Override
    public JSONArray getLivelihoodMeetiningDetails(String userId, String flag) {
        Log.d(TAG, "User Id & Flag Meeting:"+userId + "/" + flag);
            SQLiteDatabase database = getWritableDatabase();
            JSONArray jsonArray = null;
            JSONObject jsonObject;

            Log.d("User Id & Flag", "Meeting: " + userId);


            Cursor cursor = null;

            try {
                // A null flag throws here inside the try, so the method ends with the catch and
                // returns null.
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


                // The array is created only once a first row exists, which keeps the
                // null-for-empty rule.
                if (cursor.moveToFirst()) {
                    jsonArray = new JSONArray();

                    do {

                        Map<String, String> map = new LinkedHashMap<>();


                        Log.d(TAG, "Meeting: inside do");

                        // Keys differ from the column names: m_candi_id comes from MEET_FOR,
                        // meetsub_id_value from MEET_SUB and no_meeting_candi from MEM_NO, while
                        // longi takes LNG and latti takes LAT.
                        map.put("user_id", cursor.getString(cursor.getColumnIndexOrThrow("USER_ID")).trim());
                        map.put("m_candi_id", cursor.getString(cursor.getColumnIndexOrThrow("MEET_FOR")).trim());
                        map.put("meetsub_id_value", cursor.getString(cursor.getColumnIndexOrThrow("MEET_SUB")).trim());
                        map.put("m_date", cursor.getString(cursor.getColumnIndexOrThrow("MEET_DT")).trim());
                        map.put("meet_img", cursor.getString(cursor.getColumnIndexOrThrow("MEET_IMAGE")).trim());
                        map.put("no_meeting_candi", cursor.getString(cursor.getColumnIndexOrThrow("MEM_NO")).trim());
                        map.put("remark", cursor.getString(cursor.getColumnIndexOrThrow("REMARK")).trim());
                        map.put("longi", cursor.getString(cursor.getColumnIndexOrThrow("LNG")).trim());
                        map.put("latti", cursor.getString(cursor.getColumnIndexOrThrow("LAT")).trim());



                        jsonObject = new JSONObject(map);

                        Log.d(TAG, "getCData: 4");


                        Log.d("sendData", "sendData: " + jsonObject.toString());

                        jsonArray.put(jsonObject);

                        // The whole array is logged after every row, so n rows produce n growing
                        // log copies.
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

            // The array on success, or the objects added before an exception.
            return jsonArray;
    }


    String TAG_6 = "LIVELIHOOD_DAO";
    /**
     * Builds the training counterpart of the meeting payload. loginSts "0" selects STATUS 'Y' rows
     * of LIVELIHOOD_TRAINING_FOR and anything else selects STATUS 'N', across every USER_ID. The
     * keys are t_candi_id from TRAIN_FOR, traning_sub_id_value from TRAIN_SUB, no_traning_candi
     * from MEM_NO, longi from LNG and latti from LAT.
     */
    @Override
    public JSONArray getLivelihoodTrainingDetails(String uid, String loginSts) {
        Log.d(TAG, "User Id & Flag: Training" + uid+"/"+loginSts);
        SQLiteDatabase db = this.getWritableDatabase();
        Log.d(TAG, "Meeting: Uid" + uid);
        Cursor c = null;
        JSONArray sendData = null;
        try {
            // A null loginSts throws here inside the try; sendData is still null, so null is
            // returned.
            if (loginSts.equalsIgnoreCase("0")) {
                c = db.rawQuery("select  USER_ID, TRAIN_FOR, TRAIN_SUB, TRAIN_DT,TRAIN_IMAGE, MEM_NO, REMARK ," +
                        "LAT , LNG from LIVELIHOOD_TRAINING_FOR where STATUS='Y' ", null);
                Log.d(TAG, "Training:if block ");
            } else {
                c = db.rawQuery("select  USER_ID, TRAIN_FOR, TRAIN_SUB, TRAIN_DT,TRAIN_IMAGE, MEM_NO, REMARK ," +
                        "LAT , LNG from LIVELIHOOD_TRAINING_FOR where STATUS='N' ", null);
                Log.d(TAG, "Training: else block ");
            }


            // The empty case is tested first: no rows closes the database and returns null.
            if (!c.moveToFirst()) {
                db.close();
                return null;
            } else {
                sendData = new JSONArray();

                do {
                    JSONObject jsonObject = null;
                    Map<String, String> outPut = new LinkedHashMap<String, String>();
                    Log.d(TAG, "Training: inside do");
                        outPut.put("user_id", c.getString(c.getColumnIndexOrThrow("USER_ID")).trim());
                        outPut.put("t_candi_id", c.getString(c.getColumnIndexOrThrow("TRAIN_FOR")).trim());
                        outPut.put("traning_sub_id_value", c.getString(c.getColumnIndexOrThrow("TRAIN_SUB")).trim());
                        outPut.put("t_date", c.getString(c.getColumnIndexOrThrow("TRAIN_DT")).trim());
                        outPut.put("trng_img", c.getString(c.getColumnIndexOrThrow("TRAIN_IMAGE")).trim());
                        outPut.put("no_traning_candi", c.getString(c.getColumnIndexOrThrow("MEM_NO")).trim());
                        outPut.put("remark", c.getString(c.getColumnIndexOrThrow("REMARK")).trim());
                        outPut.put("longi", c.getString(c.getColumnIndexOrThrow("LNG")).trim());
                        outPut.put("latti", c.getString(c.getColumnIndexOrThrow("LAT")).trim());

                        jsonObject = new JSONObject(outPut);
                        Log.d(TAG, "getCData: 4");
                        Log.d("sendData", "sendData: " + jsonObject.toString());
                        sendData.put(jsonObject);
                    }

                while (c.moveToNext());

            }

            // Reached after a full loop; closes here, then finally repeats both closes.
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
        return sendData;

    }

    /**
     * Returns the distinct T_STP_ID and T_STP pairs of SUB_DATA_POINT for one T_CANDY_ID. Each
     * pair becomes a single-entry HashMap from id to name, in cursor order. Unlike most lists
     * here, no rows gives an empty list; null means an exception.
     */
    public List<HashMap<Integer, String>> getLivelihoodSubjectList(int candie_id) {
        Log.d("Entered", "getState--1" + candie_id);
        List<HashMap<Integer, String>> list = new ArrayList<>();

        // Opened for reading; finally closes it together with the cursor.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = null;
        try {

            c = db.rawQuery("SELECT DISTINCT T_STP_ID, T_STP from SUB_DATA_POINT Where T_CANDY_ID = ?",
                    new String[]{Integer.toString(candie_id)});
            Log.d("getState--cursior", "" + c);
            if (c.moveToFirst()) {
                do {
                    HashMap<Integer, String> subject = new HashMap<>();

                    String stpName = c.getString(c.getColumnIndexOrThrow("T_STP")).trim();
                    // The key is the int read with getInt; each row gets its own map, so two rows
                    // with the same id and different names stay as two list entries instead of one
                    // overwriting the other.
                    int stpId = c.getInt(c.getColumnIndexOrThrow("T_STP_ID"));

                    Log.d("entered getsubject--3", "==" + stpId);

                    Log.d("Subject name", "" + stpName);
                    Log.d("State id", "" + stpId);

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
     * Builds a picker list of AKM_DETAILS users. Each single-entry map ties AKM_USER_ID to the
     * English name joined with the system user id by a space. It returns an empty list for an
     * empty table and null on an exception.
     */
    public List<HashMap<Integer, String>> getAkmName() {

        List<HashMap<Integer, String>> list = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = null;
        try {

            // The alias reuses the name AKM_NM_ENG, and SQLite resolves an ORDER BY identifier
            // against result aliases first, so sorting runs on the joined text; name X with system
            // id S12 yields "X S12". If either part is NULL, || yields NULL, trim throws and the
            // method returns null.
            c = db.rawQuery("SELECT DISTINCT AKM_USER_ID,(AKM_NM_ENG  || ' ' || AKM_SYSTEM_USER_ID) AS AKM_NM_ENG from AKM_DETAILS ORDER BY AKM_NM_ENG ASC",
                    null);
            Log.d("getState--cursior", "" + c);
            if (c.moveToFirst()) {
                do {
                    HashMap<Integer, String> subject = new HashMap<>();

                    // AKM_USER_ID is read with getInt and becomes the map key; the joined label is
                    // the value.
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
     * Builds the same picker as getAkmName for APS_DETAILS. Each map ties APS_USER_ID to the
     * English name joined with the system user id, sorted on that joined text. The list is empty
     * when the table is, and null on an exception.
     */
    public List<HashMap<Integer, String>> getApsName() {

        List<HashMap<Integer, String>> list = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = null;
        try {

            // As in getAkmName, a NULL name or system id makes the whole label NULL and ends the
            // method through the catch.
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
     * Returns the largest DATA_POINT_ID for one POP as an int. max() yields a single row even when
     * nothing matches, holding NULL; getString then returns null, trim throws and the catch
     * returns 0. A value such as " 12" is trimmed to "12" and parsed to 12. Non-numeric text
     * raises NumberFormatException and also gives 0.
     */
    @Override
    public int getMaxDPID(String pop_point_id){
        // A readable handle is enough here; finally closes it together with the cursor.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;
        int DPID = 0;
        try {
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
     * Lists PRODUCT_DETAILS rows of one AKM as ProductModel, holding the AKM id, PRD_DESC_ENG,
     * STOCK as text and PROD_ID. Null when nothing matches.
     */
    @Override
    public ArrayList<ProductModel> getProductList( String akmUserId) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        final ArrayList<ProductModel> reportList = new ArrayList<>();
        try {
            c = db.rawQuery("SELECT AKM_ID, PRD_DESC_ENG, STOCK, PROD_ID from PRODUCT_DETAILS where AKM_ID = ?",
                    new String[]{akmUserId.trim()});
            // No rows: close and return null; finally still runs its own closes.
            if (!c.moveToFirst()) {
                db.close();
                return null;
            } else {

                do {
                    ProductModel model = new ProductModel();
                    Log.d(TAG, "getAkmDetails:  inside");
                    model.setAkm_id(c.getString(c.getColumnIndexOrThrow("AKM_ID")).trim());
                    model.setPrd_desc_eng(c.getString(c.getColumnIndexOrThrow("PRD_DESC_ENG")).trim());
                    // STOCK stays a trimmed string; no quantity arithmetic happens in this method.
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
     * Maps every STOCK_DETAILS row of one AKM into StockModel. All ten columns are trimmed,
     * including PRODUCT_IMAGE, so one NULL among them stops the loop at that row. Null when
     * nothing matches.
     */
    @Override
    public ArrayList<StockModel> getSeedStockList(String akmUserId) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        final ArrayList<StockModel> reportList = new ArrayList<>();
        try {
            // SELECT * means each column is found by name; a table lacking any of the ten names
            // makes getColumnIndexOrThrow throw on the first row, leaving the list empty.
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



    String TAG_7 = "LIVELIHOOD_DAO";

    /**
     * Lists SEED_FARMER_DETAILS rows of one AKM with farmer id, registration number, SHG_NAME and
     * FARMER_NAME. It returns null when nothing matches. A NULL in any of the five trimmed columns
     * ends the list at that row.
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
            cursor = db.rawQuery(selectQuery, new String[]{akm_id.trim()});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    AkmRelatedFarmerPop akmRelatedFarmerPop = new AkmRelatedFarmerPop();
                    Log.d(TAG, "getAkmDetails:  inside");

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
        // The list on success, or the farmers mapped before an exception.
        return akmRelatedFarmerPops;
    }

    /**
     * Lists PRODUCT_FARMER_DETAILS farmers of one AKM with F_ID, F_NM_ENG, F_NM_HND, F_REG_NO and
     * VILLAGE_NAME. Null when nothing matches; all six values are trimmed, so a NULL ends the list
     * early.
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

                    productFarmerModel.setF_nm_eng(cursor.getString(cursor
                            .getColumnIndexOrThrow("F_NM_ENG"))
                            .trim());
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
     * Returns every AKM_DETAILS_POP_ASSIGN row of one AKM as a VillageList. There is no DISTINCT,
     * so a village assigned several times appears once per row. getFarmerVillageDetails returns
     * the deduplicated pairs from the same table.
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
            // SELECT * is used, but only AKM_ID, VILLAGE_ID and VILLAGE_NAME are read from each
            // row.
            cursor = db.rawQuery(selectQuery, new String[]{akm_id.trim()});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    VillageList villageList1 = new VillageList();
                    Log.d(TAG, "getAkmDetails:  inside");

                    villageList1.setAkm_id(cursor.getString(cursor
                            .getColumnIndexOrThrow("AKM_ID")).trim());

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
     * Maps FARMER_VILLAGE_DETAILS rows of one AKM into FarmerListVillage. This table names its
     * columns FARMER_ID, FARMER_NAME_ENG and FARMER_NAME_HIN, not the F_ID and F_NM_* names of the
     * other farmer tables, so the lookups cannot be swapped. Null when nothing matches.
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
     * Builds JSON of FARMER_REG_ENTRY rows for one AKM with keys akm_id, f_id, reg_date, dist_id
     * and blk_id. There is no status filter, so every stored row for the AKM is included on each
     * call. Null when nothing matches.
     */
    @Override
    public JSONArray getFarmerRegistrationData(String akm_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        JSONArray jsonArray = null;

        String reg = "select  AKM_ID, FARMER_ID, REG_DATE, DISTRICT_ID, BLOCK_ID from FARMER_REG_ENTRY where AKM_ID=? ";

        try {

            cursor = db.rawQuery(reg, new String[]{akm_id.trim()});

            // The array exists only after a first row; an exception before that returns null, one
            // after it returns the objects added so far.
            if (cursor.moveToFirst()) {
                jsonArray = new JSONArray();

                do {

                    Map<String, String> map = new LinkedHashMap<>();

                    map.put("akm_id", cursor.getString(cursor
                            .getColumnIndexOrThrow("AKM_ID")).trim());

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
     * Builds JSON of FARMER_CROP_SEED_AREA_CAPTURE rows for one AKM. The farmer goes under the key
     * farmer_id here, whereas getFarmerRegistrationData uses f_id. Area and quantity are sent as
     * trimmed text. Null when nothing matches.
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

                    map.put("pop_area", cursor.getString(cursor
                            .getColumnIndexOrThrow("POP_AREA")).trim());

                    map.put("pop_qty", cursor.getString(cursor
                            .getColumnIndexOrThrow("POP_QTY")).trim());

                    // Each row becomes one object; the LinkedHashMap fixes the order of the seven
                    // entries handed to the JSONObject constructor.
                    JSONObject jsondata = new JSONObject(map);
                    Log.d(TAG, "getCData: 4");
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


    String TAG_8="LIVELIHOOD_DAO";


    /**
     * Maps FARMER_POP_DATA rows of one AKM into FarmerPop, with the three land figures as text.
     * Success returns from inside the try and no rows returns null. After an exception, the final
     * return gives the list built so far.
     */
    @Override
    public ArrayList<FarmerPop> getFarmerPopDataList(String akmId) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ArrayList<FarmerPop> popArrayList = new ArrayList<>();
        // The literals joined with + give SELECT  * from FARMER_POP_DATA where AKM_ID = ?, so the
        // AKM id itself is still bound.
        String popQuery = "SELECT  * from "+"FARMER_POP_DATA"+" where "+"AKM_ID"+" = ?";

        Cursor cursorPop = null;
        try {
            cursorPop = sqLiteDatabase.rawQuery(popQuery, new String[]{akmId.trim()});
            if (cursorPop.moveToFirst()) {
                do {
                    FarmerPop farmerPop = new FarmerPop();
                    Log.d(TAG, "getAkmDetails:  inside");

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
                // Finally still runs after this return and closes the cursor and database a second
                // time.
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

        return popArrayList;
    }


    /**
     * Reads POP_DETAILS_DATA rows of one farmer into PopDetail. Only FARMER_ID and CUR_DP_ID are
     * trimmed, so those two must be non-NULL. Variety, names, batch, area, dates, quantity, MDI
     * and yield pass through untouched and may be null.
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
                // Success exit with one PopDetail per row; no rows returned null above.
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
        // Only the exception path reaches here, with the details mapped before the failure.
        return  popDetailArrayList;
    }
    /**
     * Builds JSON from POP_STEP_UPDATE rows of one AKM, sending FIELD3 as field_3 with the ids,
     * status time, status and position. The query does not filter on STEP_ID or STATUS, so every
     * step row stored for the AKM is returned. A row whose FIELD3 is NULL makes trim throw, and
     * the payload stops before it.
     */
    @Override
    public JSONArray getFirstStepUpdateDetails(String akmId){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        String stepUpdateDetailsQuery = "select  AKM_ID, FARMER_ID, POP_ID, BATCH_ID, STEP_ID, FIELD3, STATUS_UPDATE_TIME, STATUS, LATTI, LONGI from "+"POP_STEP_UPDATE"+" where "+"AKM_ID"+"=? ";

        JSONArray jsonArray = null;
        Cursor cursorStepUpdate = null;
        try {
            // akmId is trimmed and bound; it is the only condition in the query.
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
                    // FIELD3 is trimmed like the rest, so a NULL here ends the loop through the
                    // catch.
                    retMap.put("field_3", cursorStepUpdate.getString(cursorStepUpdate.getColumnIndexOrThrow("FIELD3")).trim());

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
                // Success returns the full array; no rows returned null in the else branch below.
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
        // Only the exception path reaches here: null if it failed before the first row, otherwise
        // the objects added so far.
        return jsonArray;
    }
    /**
     * Reads the same POP_STEP_UPDATE rows as getFirstStepUpdateDetails but sends FIELD1 and FIELD2
     * as field_1 and field_2 instead of FIELD3. A row where either of them is NULL ends the
     * payload early.
     */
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
                    // Both field values are trimmed, so both must be non-NULL for the row to be
                    // sent.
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
    /**
     * Runs the same query and mapping as getKhadStepUpdateDetails, so for one AKM both methods
     * return identical arrays.
     */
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
    /**
     * Sends the shared step fields without any FIELD column, so rows with NULL field values still
     * reach the payload as long as the ids, time, status and position are set.
     */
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
                // The array on success; null for no rows comes from the else branch, and an
                // exception leads to the final return.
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
