/*
 * Defines the app's local SQLite schema and creates it through Android's SQLiteOpenHelper. Each
 * table is a CREATE TABLE string held in a field, and both onCreate and onUpgrade gather those
 * strings into a list and run them one by one with execSQL. Android calls onCreate once, when the
 * database file does not yet exist, and calls onUpgrade when DATABASE_VERSION is higher than the
 * version stored in the file. Neither runs until a caller first asks for a readable or writable
 * database. Because both paths read the same fields, a change to a table string reaches both of
 * them.
 */
package com.zendavio.jslpslivestoke.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * File name handed to SQLiteOpenHelper; being protected static, it is reachable from
     * subclasses and from other classes in this package. Changing it makes the helper open or
     * create a different, empty file rather than the existing database.
     */
    protected static final String DATABASE_NAME = "JSLPS_LIVELIHOOD_LIVESTOCK.db";
    /**
     * Stored inside the database file. Raising it above the stored value makes SQLiteOpenHelper
     * call onUpgrade with the old value: going from 1 to 2 passes oldVersion 1, which the switch
     * handles in case 1. Lowering it below the stored value makes opening fail with the helper's
     * default downgrade error.
     */
    private static final int DATABASE_VERSION = 1; // DATABASE VERSION
    /**
     * Every column in every table here is TEXT apart from the ID keys, so quantities, coordinates
     * and dates are stored and compared as strings. This table, LOGIN_DETAILS and SUB_DATA_POINT
     * declare no primary key, so SQLite accepts identical duplicate rows in them.
     */
    private String userDetails = "CREATE TABLE USER_DETAILS(" +
            "USER_CODE TEXT ," +
            "USER_ID TEXT ," +
            "USER_NAME TEXT," +
            "PASSWORD TEXT," +
            "ROLE TEXT," +
            "P_ID TEXT," +
            "U_SYS_ID TEXT," +
            "USER_DISTRIC TEXT," +
            "USER_BLOCK TEXT," +
            "MDI_STATUS TEXT)";

    private String login_details = "CREATE TABLE LOGIN_DETAILS(" +
            "USER_ID TEXT, LOGIN_DATE TEXT)";

    /**
     * Tables with ID INTEGER PRIMARY KEY AUTOINCREMENT get increasing ids that SQLite does not
     * reuse after a row is deleted. No column carries UNIQUE or NOT NULL, so duplicate or missing
     * values are accepted on insert.
     */
    private String pop_batch = "CREATE TABLE POP_BATCHES(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, POP_ID TEXT, POP_NAME TEXT, BATCH_ID TEXT, USER_ID TEXT, USER_NAME TEXT, " +
            "FARMER_REG TEXT," +
            "BENF_ID TEXT," +
            "BENF_NAME TEXT, VILLAGE_ENG TEXT, QUANTITY TEXT, D_POINT_ID TEXT)";

    private String data_point = "CREATE TABLE DATA_POINT(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            "D_POINT_ID TEXT, " +
            " M_CRITERIA TEXT," +
            "START_DATE TEXT," +
            "POP_ID TEXT," +
            "BATCH_ID TEXT)";

    private String pop_send_data = "CREATE TABLE POP_SEND_DATA(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "BENF_ID TEXT, U_QTY TEXT, REMARKS TEXT, S_M_ID TEXT, STATUS_UPDATE_TIME TEXT, BATCH_ID TEXT, " +
            "DATAPOINT_ID TEXT, USER_ID TEXT, SCHEME_ID TEXT,LSTK_ID TEXT, PRD_ID TEXT, LONGI TEXT, LATTI TEXT, STATUS TEXT)";

    /**
     * MEETING_FOR and LIVELIHOOD_MEETING_FOR have identical columns, as do TRAINING_FOR and
     * LIVELIHOOD_TRAINING_FOR. Each column list is written out separately, so editing one table's
     * string does not change its twin.
     */
    private String meeting_data = "CREATE TABLE MEETING_FOR(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            "USER_ID TEXT," +
            "MEET_FOR TEXT, MEET_SUB TEXT," +
            "MEET_DT TEXT," +
            "MEET_IMAGE TEXT," +
            " MEM_NO TEXT," +
            "REMARK TEXT," +
            "STATUS TEXT," +
            "LAT TEXT," +
            "LNG TEXT)";
    private String training_data = "CREATE TABLE TRAINING_FOR(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            "USER_ID TEXT," +
            "TRAIN_FOR TEXT, TRAIN_SUB TEXT," +
            "TRAIN_DT TEXT," +
            "TRAIN_IMAGE TEXT," +
            " MEM_NO TEXT," +
            "REMARK TEXT," +
            "STATUS TEXT," +
            "LAT TEXT," +
            "LNG TEXT)";
    private String subject_data_point = "CREATE TABLE SUB_DATA_POINT(" +
            "T_STP_ID TEXT," +
            "T_STP TEXT, " +
            "T_CANDY_ID TEXT)";
    private String akm_master_data = "CREATE TABLE AKM_DETAILS(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "AKM_USER_ID TEXT , AKM_SYSTEM_USER_ID TEXT, AKM_NM_ENG TEXT,AKM_NM_HND TEXT,LOGIN_USER_ID TEXT,AKM_DISTRIC TEXT,AKM_BLOCK TEXT, MDI_STATUS TEXT)";
    private String aps_master_data = "CREATE TABLE APS_DETAILS(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "APS_USER_ID TEXT , APS_SYSTEM_USER_ID TEXT, APS_NM_ENG TEXT, APS_NM_HND TEXT,LOGIN_USER_ID TEXT)";
    private String farmer_master_data = "CREATE TABLE FARMER_MASTER_DATA(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "F_ID TEXT, AKM_ID TEXT, F_NM_ENG TEXT, F_NM_HND TEXT, F_REG_NO TEXT , LOGIN_USER_ID TEXT ,TOTAL_LAND TEXT ,IRRIGATE_LAND TEXT, UNIRRIGATE_LAND TEXT)";
    private String farmer_pop_details_data = "CREATE TABLE FARMER_POP_DETAILS_DATA(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "F_ID TEXT, BATCH_ID TEXT, POP_ID TEXT, CUR_DATA_POINT_ID TEXT, POP_AREA TEXT, POP_QUANTITY TEXT, MDI TEXT, DATE1 TEXT , DATE2 TEXT , DATE3 TEXT)";
    private String pop_master_data = "CREATE TABLE POP_MASTER_DATA(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "POP_ID TEXT, POP_NAME_HND TEXT, POP_NAME_ENG TEXT, POP_TYPE TEXT )";
    private String pop_master_details_data = "CREATE TABLE POP_MASTER_DETAILS_DATA(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "POP_ID TEXT, DATA_POINT_ID TEXT, DATA_POINT_DAYS TEXT, DATA_POINT_DESC_HND TEXT, DATA_POINT_DESC_ENG TEXT , MEASURE_UNIT TEXT , DATA_POINT_VIEW_ID TEXT, MEASURE_UNIT2 TEXT)";
    private String livelihood_sbmt_data = "CREATE TABLE DATA_SUBMITED_LIVELIHOOD(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "USER_ID TEXT , F_ID TEXT , BATCH_ID TEXT, DATA_POINT_ID TEXT, DATA_SUBMIT_DATE TEXT, POP_ID TEXT , M_UNIT_KILO TEXT " +
            ", M_UNIT_ACR TEXT , M_UNIT_YIELD TEXT , PRABHANDAN TEXT , LONGI TEXT, LATTI TEXT, ACTIVITY_NO TEXT , SYNC_STATUS TEXT, PRO_TRAY_NURSERY_VALUE TEXT, STEP_ID TEXT)";
    private String livelihood_meeting_data = "CREATE TABLE LIVELIHOOD_MEETING_FOR(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            "USER_ID TEXT," +
            "MEET_FOR TEXT, MEET_SUB TEXT," +
            "MEET_DT TEXT," +
            " MEET_IMAGE TEXT," +
            " MEM_NO TEXT," +
            "REMARK TEXT," +
            "STATUS TEXT," +
            "LAT TEXT," +
            "LNG TEXT)";
    private String livelihood_training_data = "CREATE TABLE LIVELIHOOD_TRAINING_FOR(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            "USER_ID TEXT," +
            "TRAIN_FOR TEXT, TRAIN_SUB TEXT," +
            "TRAIN_DT TEXT," +
            "TRAIN_IMAGE TEXT," +
            " MEM_NO TEXT," +
            "REMARK TEXT," +
            "STATUS TEXT," +
            "LAT TEXT," +
            "LNG TEXT)";

    private String livelihood_akm_details = "CREATE TABLE AKM_DETAILS_POP_ASSIGN(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "AKM_ID TEXT, " +
            "VILLAGE_ID TEXT, " +
            "VILLAGE_NAME TEXT)";

    /**
     * MDI_FARMER_DETAILS and MDI_FARMER_VIEW_DETAILS share the same column list, written out
     * twice. PNH_SATUS is spelled exactly as shown here, and queries must use that exact column
     * name.
     */
    private String mdi_farmer_details = "CREATE TABLE MDI_FARMER_DETAILS(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, AKM_ID TEXT, FARMER_ID TEXT, FARMER_REG_NO TEXT, FARMER_FIRST_NAME TEXT ," +
            " FARMER_LAST_NAME TEXT, MDI_REG_DATE TEXT, MDI_INS_DATE TEXT, MDI_INS_STATUS TEXT, APPVD_STATUS_MDI TEXT, MDI_INST_IMG TEXT, " +
            "VCU_DATE TEXT, VCU_STATUS TEXT, APPVD_STATUS_VCU TEXT, VCU_INS_IMG TEXT, PNH_DATE TEXT, PNH_INS_IMG TEXT , APPVD_STATUS_PNH TEXT, PNH_SATUS TEXT, MDI_NURSERY_STATUS TEXT, " +
            "FERTIGATION_STATUS TEXT, AKM_REG TEXT, JICA_AKM_ID TEXT)";

    private String mdi_farmer_view_details = "CREATE TABLE MDI_FARMER_VIEW_DETAILS(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, AKM_ID TEXT, FARMER_ID TEXT, FARMER_REG_NO TEXT, FARMER_FIRST_NAME TEXT ," +
            " FARMER_LAST_NAME TEXT, MDI_REG_DATE TEXT, MDI_INS_DATE TEXT, MDI_INS_STATUS TEXT, APPVD_STATUS_MDI TEXT, MDI_INST_IMG TEXT, " +
            "VCU_DATE TEXT, VCU_STATUS TEXT, APPVD_STATUS_VCU TEXT, VCU_INS_IMG TEXT, PNH_DATE TEXT, PNH_INS_IMG TEXT , APPVD_STATUS_PNH TEXT, PNH_SATUS TEXT, MDI_NURSERY_STATUS TEXT, " +
            "FERTIGATION_STATUS TEXT, AKM_REG TEXT, JICA_AKM_ID TEXT)";

    /**
     * MDI_STATUS_UPDATE, VCU_STATUS_UPDATE and PNH_STATUS_UPDATE each have the same eight columns,
     * ID through STATUS, and differ only in table name.
     */
    private String mdi_status_update = "CREATE TABLE MDI_STATUS_UPDATE(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "P_STATUS TEXT, P_INS_DATE TEXT, P_INS_IMG TEXT , P_F_ID TEXT, P_AKM_ID TEXT, P_UPDATE_FLAG TEXT, STATUS TEXT)";

    private String vcu_status_update = "CREATE TABLE VCU_STATUS_UPDATE(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "P_STATUS TEXT, P_INS_DATE TEXT, P_INS_IMG TEXT , P_F_ID TEXT, P_AKM_ID TEXT, P_UPDATE_FLAG TEXT, STATUS TEXT)";

    private String pnh_status_update = "CREATE TABLE PNH_STATUS_UPDATE(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "P_STATUS TEXT, P_INS_DATE TEXT, P_INS_IMG TEXT , P_F_ID TEXT, P_AKM_ID TEXT, P_UPDATE_FLAG TEXT, STATUS TEXT)";

    private String product_details = "CREATE TABLE PRODUCT_DETAILS(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "AKM_ID TEXT, PRD_DESC_ENG TEXT, STOCK TEXT , PROD_ID TEXT)";

    private String product_farmer_details = "CREATE TABLE PRODUCT_FARMER_DETAILS(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "F_ID TEXT, AKM_ID TEXT, F_NM_ENG TEXT, F_NM_HND TEXT , F_REG_NO TEXT, VILLAGE_NAME TEXT)";

    private String farmer_fees_coll = "CREATE TABLE FARMER_FEES_COLL_VIEW(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "AKM_ID TEXT, REG_DATE TEXT, VALIDITY_DATE TEXT , PMT_STATUS TEXT, FARMER_REG_NO TEXT, REG_AMOUNT TEXT, RECEIPT_NO TEXT, FARMER_NAME TEXT, SHG_NAME TEXT)";

    private String farmer_village_details = "CREATE TABLE FARMER_VILLAGE_DETAILS(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "AKM_ID TEXT, FARMER_ID TEXT, FARMER_NAME_ENG TEXT , FARMER_NAME_HIN TEXT, FARMER_REG_NO TEXT, VILLAGE_NAME TEXT,  REG_AMOUNT TEXT, VALIDITY_DATE TEXT, STATUS TEXT)";

    private String farmer_reg_entry = "CREATE TABLE FARMER_REG_ENTRY(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "AKM_ID TEXT, FARMER_ID TEXT, REG_DATE TEXT , DISTRICT_ID TEXT, BLOCK_ID TEXT, STATUS TEXT)";

    private String stock_details = "CREATE TABLE STOCK_DETAILS(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "AKM_ID TEXT, PRODUCT_IMAGE TEXT, POP_SEED_NAME TEXT, QTY TEXT, UOM TEXT, PRD_AREA_FACTOR TEXT, PRD_ID TEXT, CROPS_TYPE TEXT, POP_ID TEXT, POP_NAME TEXT)";

    private String seed_farmer_details = "CREATE TABLE SEED_FARMER_DETAILS(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "AKM_ID TEXT, FARMER_ID TEXT, FARMER_REG_NO TEXT , SHG_NAME TEXT, FARMER_NAME TEXT)";

    /**
     * The field name reads caputre while the table itself is FARMER_CROP_SEED_AREA_CAPTURE; SQL
     * elsewhere has to use the table name.
     */
    private String farmer_crop_seed_area_caputre = "CREATE TABLE FARMER_CROP_SEED_AREA_CAPTURE(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "AKM_ID TEXT, FARMER_ID TEXT, PRD_ID TEXT, POP_ID TEXT, T_DATE TEXT, POP_AREA TEXT, POP_QTY TEXT,STATUS TEXT)";

    private String farmer_pop_data = "CREATE TABLE FARMER_POP_DATA(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "FARMER_ID TEXT, AKM_ID TEXT, F_NAME_ENG TEXT, F_NAME_HND TEXT, F_REG_NO TEXT, F_TOTAL_LAND TEXT, F_IRRIGATE_LAND TEXT, F_UNIRRIGATE_LAND TEXT, STATUS TEXT)";

    private String pop_details = "CREATE TABLE POP_DETAILS_DATA(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "FARMER_ID TEXT, POP_ID TEXT, POP_VARIETY TEXT, POP_NAME TEXT, POP_NAME_HINDI TEXT, " +
            "BATCH_ID TEXT, CUR_DP_ID TEXT, POP_AREA TEXT, YIELD_UPDATE_DATE TEXT, AREA_UPDATE_DATE TEXT, POP_QUANTITY TEXT, MDI TEXT, YIELD TEXT, STATUS TEXT)";

    private String pop_step_update = "CREATE TABLE POP_STEP_UPDATE(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "AKM_ID TEXT, FARMER_ID TEXT, POP_ID TEXT, BATCH_ID TEXT, STEP_ID TEXT, " +
            "FIELD1 TEXT, FIELD2 TEXT, FIELD3 TEXT, FIELD4 TEXT, FIELD5 TEXT, LONGI TEXT, LATTI TEXT, STATUS_UPDATE_TIME TEXT, STATUS TEXT)";

    private String medicine_details = "CREATE TABLE MEDICINE_DETAILS(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "POP_ID TEXT, BENF_ID TEXT, PRD_ID TEXT, MED_STOCK TEXT, ACTIVITY_ID TEXT, ACTIVITY_NAME TEXT, MED_FACTOR TEXT, UOM TEXT, STATUS TEXT)";


    /**
     * onCreate fills this list and then runs it in order. Because it is an instance field, its
     * entries remain after onCreate returns, while onUpgrade builds a separate local list of its
     * own.
     */
    List<String> tables = new ArrayList<>();

    /**
     * Only records the name and version for the helper. The null cursor factory means default
     * cursors are used, and no file is opened or created at this point.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this inside a transaction when the file is new. If any statement
     * throws, every table created so far is rolled back and no version is recorded. The schema has
     * no foreign keys, so the order of the add calls does not affect success. Each string runs as
     * a plain CREATE TABLE, which would fail if the table already existed.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        tables.add(userDetails);
        tables.add(login_details);
        tables.add(pop_batch);
        tables.add(data_point);
        tables.add(pop_send_data);
        tables.add(training_data);
        tables.add(meeting_data);
        tables.add(subject_data_point);
        tables.add(akm_master_data);
        tables.add(aps_master_data);
        tables.add(pop_master_data);
        tables.add(pop_master_details_data);
        tables.add(farmer_master_data);
        tables.add(farmer_pop_details_data);
        tables.add(livelihood_sbmt_data);
        tables.add(livelihood_meeting_data);
        tables.add(livelihood_training_data);
        tables.add(livelihood_akm_details);
        tables.add(mdi_farmer_details);
        tables.add(mdi_farmer_view_details);
        tables.add(mdi_status_update);
        tables.add(vcu_status_update);
        tables.add(pnh_status_update);
        tables.add(product_details);
        tables.add(product_farmer_details);
        tables.add(farmer_fees_coll);
        tables.add(farmer_village_details);
        tables.add(farmer_reg_entry);
        tables.add(stock_details);
        tables.add(seed_farmer_details);
        tables.add(farmer_crop_seed_area_caputre);
        tables.add(farmer_pop_data);
        tables.add(pop_details);
        tables.add(pop_step_update);
        tables.add(medicine_details);

        // Runs the statements in list order. execSQL takes a single statement per call, which is
        // why each table is kept as a separate string.
        for (String s : tables)
            db.execSQL(s);
    }

    /**
     * Runs only when the stored version is lower than DATABASE_VERSION. Case 1 runs the same
     * CREATE statements as onCreate, skipping tables that already exist, without dropping any
     * tables first.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only IllegalStateException is caught, and here it comes from the default branch. An
        // SQLException from execSQL still propagates and aborts the upgrade transaction.
        try {
            // This local list shadows the tables field, so upgrade statements never mix with
            // entries that onCreate may have left in the field.
            List<String> tables = new ArrayList<>();
            Log.d("DatabaseHandler", "onUpgrade: OLD" + oldVersion + "  New" + newVersion);
            // Branches on oldVersion alone; newVersion is only logged. An upgrade from 1 to any
            // higher version therefore runs the same case 1 statements.
            switch (oldVersion) {
                case 1:

                    tables.add(userDetails);
                    tables.add(login_details);
                    tables.add(pop_batch);
                    tables.add(data_point);
                    tables.add(pop_send_data);
                    tables.add(training_data);
                    tables.add(meeting_data);
                    tables.add(subject_data_point);
                    tables.add(akm_master_data);
                    tables.add(aps_master_data);
                    tables.add(pop_master_data);
                    tables.add(pop_master_details_data);
                    tables.add(farmer_master_data);
                    tables.add(farmer_pop_details_data);
                    tables.add(livelihood_sbmt_data);
                    tables.add(livelihood_meeting_data);
                    tables.add(livelihood_training_data);
                    tables.add(livelihood_akm_details);
                    tables.add(mdi_farmer_details);
                    tables.add(mdi_farmer_view_details);
                    tables.add(mdi_status_update);
                    tables.add(vcu_status_update);
                    tables.add(pnh_status_update);
                    tables.add(product_details);
                    tables.add(product_farmer_details);
                    tables.add(farmer_fees_coll);
                    tables.add(farmer_village_details);
                    tables.add(farmer_reg_entry);
                    tables.add(stock_details);
                    tables.add(seed_farmer_details);
                    tables.add(farmer_crop_seed_area_caputre);
                    tables.add(farmer_pop_data);
                    tables.add(pop_details);
                    tables.add(pop_step_update);
                    tables.add(medicine_details);

                    // replaceFirst treats its first argument as a regular expression, and this one
                    // contains no special characters. It rewrites only the leading phrase, turning
                    // "CREATE TABLE USER_DETAILS(..." into "CREATE TABLE IF NOT EXISTS
                    // USER_DETAILS(...". Tables that already exist are left untouched, old columns
                    // included. A column added to one of these strings therefore does not appear
                    // in a table the device already has.
                    for (String s : tables)
                        db.execSQL(s.replaceFirst("CREATE TABLE ", "CREATE TABLE IF NOT EXISTS "));
                    break;
                // Any oldVersion other than 1 arrives here. The exception is caught just below, so
                // the method prints the trace and returns without creating any table, and
                // SQLiteOpenHelper then still records the new version.
                default:
                    throw new IllegalStateException(
                            "onUpgrade() with unknown oldVersion" + oldVersion);
            }
        } catch (IllegalStateException e) {
            // The trace goes to standard error rather than through Log, and nothing is rethrown to
            // the caller.
            e.printStackTrace();
        }
    }

}
