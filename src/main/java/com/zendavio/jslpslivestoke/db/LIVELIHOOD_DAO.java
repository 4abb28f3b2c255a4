package com.zendavio.jslpslivestoke.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.AkmDetails;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.ApsDetails;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.MdiFarmer;

import java.util.ArrayList;

/**
 * Reads AKM, APS and MDI farmer rows from the local SQLite tables into model lists. Every getter
 * returns null when the query matches no rows. Otherwise it returns a list, which can be short if
 * reading stopped on an exception.
 */
public class LIVELIHOOD_DAO extends DatabaseHandler implements LIVELIHOOD_DAOI{

    String TAG = "LIVELIHOOD_DAO";
    Context context1;
    public LIVELIHOOD_DAO(Context context) {
        super(context);
        context1 = context;

    }

   //get AKM Details
    @Override
    public ArrayList<AkmDetails> getAkmDetail(String aps_id) {
        // Returns the AKM rows whose LOGIN_USER_ID equals the trimmed aps_id. A null aps_id throws
        // at trim inside the try, so the caller gets the empty list rather than null.
        AkmDetails akm_details;
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<AkmDetails> akmDetailsArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            Log.d(TAG, "getAkmDetails: " + "Top inside");
            // The id is passed as a bind argument, so its text is never parsed as SQL. Trimming
            // lets an id with stray spaces still match.
            cursor = db.rawQuery("SELECT AKM_USER_ID, AKM_SYSTEM_USER_ID, AKM_NM_ENG, AKM_NM_HND,MDI_STATUS from AKM_DETAILS where LOGIN_USER_ID = ?", new String[]{aps_id.trim()});
            Log.d(TAG, "getAkmDetails: "+"0000");
            Log.d(TAG, "getAkmDetails: "+cursor.getCount());
            // moveToFirst is false only for an empty result, which is the sole path that returns
            // null.
            if(cursor.moveToFirst()){
                Log.d(TAG, "getAkmDetails: "+"1111");
                do{
                    Log.d(TAG, "getAkmDetails: "+"2222");
                    akm_details = new AkmDetails();
                    Log.d(TAG, "getAkmDetails: "+" inside");
                    // Every column here is trimmed, so a NULL in any of them throws. The catch
                    // swallows it, and the rows gathered before that one are returned.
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
                // The finally block still runs after this return and closes the cursor and the
                // database again.
                db.close();
                return null;
            }
            // Returning inside the try still runs the finally, so the cursor and database are
            // closed before the caller gets the list.
            return akmDetailsArrayList;

        }catch (Exception e){
            // Any failure in the query or the mapping lands here. The method then falls through
            // and returns whatever the list holds, which is never null on this path.
            e.printStackTrace();
        }finally {
            try {
                // Closing depends on the cursor. When rawQuery itself threw, cursor stays null and
                // this block closes nothing.
                if (cursor!= null){
                    cursor.close();
                    db.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return akmDetailsArrayList;

    }

    //get APS Details
    @Override
    public ArrayList<ApsDetails> getApsDetail(String aps_id) {
        // Same contract as getAkmDetail, for APS_DETAILS rows keyed by LOGIN_USER_ID: null for no
        // rows, a possibly partial list on exception.
        ApsDetails aps_details;
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<ApsDetails> apsDetailsArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            Log.d(TAG, "getApsDetail: " + "Top inside");
            cursor = db.rawQuery("SELECT APS_USER_ID, APS_SYSTEM_USER_ID, APS_NM_ENG, APS_NM_HND from APS_DETAILS where LOGIN_USER_ID = ?", new String[]{aps_id.trim()});
            Log.d(TAG, "getApsDetail: "+"0000");
            Log.d(TAG, "getApsDetail: "+cursor.getCount());
            if(cursor.moveToFirst()){
                Log.d(TAG, "getApsDetail: "+"1111");
                do{
                    Log.d(TAG, "getApsDetail: "+"2222");
                    aps_details = new ApsDetails();
                    Log.d(TAG, "getApsDetail: "+" inside");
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
        return apsDetailsArrayList;

    }

    //get MDI Farmer Details
    @Override
    public ArrayList<MdiFarmer> getMdiFarmerDetail(String akm_id) {
        // Returns every MDI_FARMER_DETAILS row for the trimmed akm_id. It gives null for no rows
        // and a possibly partial list on exception.
        MdiFarmer mdiFarmer;
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<MdiFarmer> mdiFarmerArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * from MDI_FARMER_DETAILS where AKM_ID = ?", new String[]{akm_id.trim()});
            Log.d(TAG, "getAkmDetails: "+cursor.getCount());
            if(cursor.moveToFirst()){
                do{
                    mdiFarmer = new MdiFarmer();
                    Log.d(TAG, "getAkmDetails: ");
                    // Only the id, registration number, names, AKM_REG and JICA_AKM_ID are
                    // trimmed, so only a NULL in those columns aborts the read. The date, status
                    // and image columns may be NULL and are stored as null.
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
                    // getColumnIndexOrThrow needs the name PNH_SATUS exactly as written. Any
                    // missing column throws and ends the read at this row.
                    mdiFarmer.setPnhStatus(cursor.getString(cursor.getColumnIndexOrThrow("PNH_SATUS")));
                    mdiFarmer.setMdiNurseryStatus(cursor.getString(cursor.getColumnIndexOrThrow("MDI_NURSERY_STATUS")));
                    mdiFarmer.setFertigationStatus(cursor.getString(cursor.getColumnIndexOrThrow("FERTIGATION_STATUS")));
                    mdiFarmer.setAkmReg(cursor.getString(cursor.getColumnIndexOrThrow("AKM_REG")).trim());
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
     * Uses the same mapping as getMdiFarmerDetail, but against MDI_FARMER_VIEW_DETAILS, so that
     * table must carry the same column names. A change to one mapping needs the same change in the
     * other.
     */
    @Override
    public ArrayList<MdiFarmer> getMdiFarmerViewDetail(String akm_id) {
        MdiFarmer mdiFarmer;
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<MdiFarmer> mdiFarmerArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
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




}
