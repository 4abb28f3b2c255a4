/*
 * Robolectric tests that put rows into the app database, either directly through JSLPS_DAO.insert
 * or through the download parsers, and then read them back through the getters of JSLPS_DAO and
 * LIVELIHOOD_DAO. Each check pins a column name written against the key or field a screen reads.
 * Both DAOs are built on the same application Context, so a row inserted through jdb is visible
 * through ldb, as the livelihood meeting and POP step checks show. Rows are built with row, so
 * each test lists its columns in the order they are stored.
 */
package com.zendavio.jslpslivestoke.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.zendavio.jslpslivestoke.LiveStock.JsonParser.SubjectMaster;
import com.zendavio.jslpslivestoke.LiveStock.JsonParser.UserJson;
import com.zendavio.jslpslivestoke.LiveStock.model.UserData;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.AkmDataParser;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.AkmRelatedFarmerParse;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.ApsDataParser;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.FarmerDataParser;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.MasterDataParser;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;

/** The rules the data layer holds for the screens, against the real schema of DatabaseHandler. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final JSLPS_DAO jdb = new JSLPS_DAO(context);
    private final LIVELIHOOD_DAO ldb = new LIVELIHOOD_DAO(context);

    /**
     * Turns alternating column, value arguments into one row, keeping argument order through
     * LinkedHashMap. An odd argument count throws ArrayIndexOutOfBoundsException at keyValues[i +
     * 1]; a repeated column keeps its first position but takes the later value.
     */
    private static LinkedHashMap<String, String> row(String... keyValues) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void loginRecordRoundTripsThroughUserDetails() {
        UserJson pj = new UserJson("{\"u_pr_id\":\"AKM7\",\"user_id\":\"akm1\",\"user_name\":\"Sita\","
                + "\"user_password\":\"pw\",\"role\":\"AKM\",\"u_sys_id\":\"S-9\",\"district_id\":\"D1\","
                + "\"block_id\":\"B2\",\"mdi_status\":\"Y\"}");
        // The parse call has to come before sendData, whose first entry is stored as the
        // USER_DETAILS row.
        pj.UserJson();
        jdb.insert(pj.sendData().get(0), "USER_DETAILS");

        // getUser maps u_pr_id to user_code and u_sys_id to p_id; an id with no row gives null
        // rather than an empty UserData.
        UserData user = jdb.getUser("akm1");
        assertEquals("AKM7", user.getUser_code());
        assertEquals("pw", user.getUser_password());
        assertEquals("S-9", user.getP_id());
        assertEquals("D1", user.getDistric_id());
        assertEquals("B2", user.getBlock_id());
        assertEquals("Y", user.getMdi_status());
        assertNull(jdb.getUser("nobody"));
    }

    @Test
    public void storedRowsAreWhatTheSendQueriesRead() throws Exception {
        jdb.insert(row("BENF_ID", "B1", "U_QTY", "3", "REMARKS", "ok", "S_M_ID", "0", "STATUS_UPDATE_TIME", "2026-12-01",
                "BATCH_ID", "T1", "DATAPOINT_ID", "1", "USER_ID", "APS1", "SCHEME_ID", "NA", "LSTK_ID", "1", "PRD_ID", "0",
                "LONGI", "85.3", "LATTI", "23.3", "STATUS", "B"), "POP_SEND_DATA");
        // An empty filter returns the whole pending row, with its columns as lower-case JSON keys
        // such as benf_id, and checkCountPending counts that single row as 1.
        JSONArray pop = jdb.getPopData("");
        assertEquals(1, pop.length());
        assertEquals("B1", pop.getJSONObject(0).getString("benf_id"));
        assertEquals(1, jdb.checkCountPending("POP_SEND_DATA"));

        // Two meetings are stored under different users, so a count of 1 proves
        // getMeetiningDetails filters by USER_ID. The MEET_SUB value 5 comes back as
        // meetsub_id_value.
        for (String user : new String[]{"APS1", "APS2"}) {
            jdb.insert(row("USER_ID", user, "MEET_FOR", "2", "MEET_SUB", "5", "MEET_DT", "2026-12-02", "MEET_IMAGE", "aW1n",
                    "MEM_NO", "12", "REMARK", "r", "STATUS", "Y", "LAT", "23.3", "LNG", "85.3"), "MEETING_FOR");
        }
        JSONArray meetings = jdb.getMeetiningDetails("APS1");
        assertEquals(1, meetings.length());
        assertEquals("5", meetings.getJSONObject(0).getString("meetsub_id_value"));

        // A livelihood meeting kept for the manual sync (STATUS N) is read by flag "1" only.
        jdb.insert(row("USER_ID", "AKM7", "MEET_FOR", "0", "MEET_SUB", "3", "MEET_DT", "2026-12-03", "MEET_IMAGE", "aW1n",
                "MEM_NO", "9", "REMARK", "r", "STATUS", "N", "LAT", "23.3", "LNG", "85.3"), "LIVELIHOOD_MEETING_FOR");
        // Flag "1" returns the STATUS N row; flag "0" gives null, not an empty array.
        assertEquals(1, ldb.getLivelihoodMeetiningDetails("AKM7", "1").length());
        assertNull(ldb.getLivelihoodMeetiningDetails("AKM7", "0"));

        // Two batches of POP 3 with quantities 4 and 6: getPopQuantity sums them to 4 + 6 = 10,
        // and getDeworDuckDetail returns both rows.
        for (String qty : new String[]{"4", "6"}) {
            jdb.insert(row("POP_ID", "3", "POP_NAME", "GOAT", "BATCH_ID", "T" + qty, "USER_ID", "APS1", "USER_NAME", "a",
                    "FARMER_REG", "R" + qty, "BENF_ID", "B" + qty, "BENF_NAME", "n", "VILLAGE_ENG", "v", "QUANTITY", qty,
                    "D_POINT_ID", "7"), "POP_BATCHES");
        }
        assertEquals(10, jdb.getPopQuantity("3"));
        assertEquals(2, jdb.getDeworDuckDetail("3").size());

        jdb.insert(row("AKM_ID", "AKM7", "FARMER_ID", "F1", "POP_ID", "6", "BATCH_ID", "T9", "STEP_ID", "1", "FIELD3", "2",
                "STATUS_UPDATE_TIME", "2026-12-04", "STATUS", "Y", "LATTI", "23.3", "LONGI", "85.3"), "POP_STEP_UPDATE");
        JSONArray steps = ldb.getFirstStepUpdateDetails("AKM7");
        // The FIELD3 column is read back under the key field_3.
        assertEquals("2", steps.getJSONObject(0).getString("field_3"));
    }

    @Test
    public void downloadParsersFillTheTablesTheScreensRead() {
        // Two subjects with traning_candy_id 2 and 0: the livestock list and the livelihood list
        // for 0 each hold exactly one of them.
        new SubjectMaster("APS1", "[{\"traning_stp_id\":\"1\",\"traning_stp\":\"Vaccination\",\"traning_candy_id\":\"2\"},"
                + "{\"traning_stp_id\":\"2\",\"traning_stp\":\"Seeds\",\"traning_candy_id\":\"0\"}]", context).SubjectMasterJson();
        assertEquals(1, jdb.getSubjectList().size());
        assertEquals(1, ldb.getLivelihoodSubjectList(0).size());

        // Hindi text must survive the parse and the store unchanged, as the dp_desc_hnd check
        // confirms.
        new MasterDataParser("ftc1", "[{\"pop_id\":\"6\",\"pop_nm_hnd\":\"धान\",\"pop_nm_eng\":\"Paddy\",\"crops_type\":\"1\","
                + "\"pop_details\":[{\"dp_id\":\"1\",\"dp_days\":\"0\",\"dp_desc_hnd\":\"रोपाई\",\"dp_desc_eng\":\"Area under Cultivation\","
                + "\"m_unit\":\"acre\",\"m_unit2\":\"\"}]}]", context).PopdataJson();
        assertEquals("Paddy", ldb.getPOPDetails().get(0).getPop_nm_eng());
        assertEquals("रोपाई", ldb.getMeasurementDetails("6").get(0).getDp_desc_hnd());

        new AkmDataParser("ftc1", "[{\"akm_id\":\"AKM7\",\"akm_sys_user_id\":\"S-9\",\"akm_nm_eng\":\"Sita\","
                + "\"akm_nm_hnd\":\"सीता\",\"mdi_status\":\"Y\"}]", context).AkmdataJson();
        assertEquals("AKM7", ldb.getAkmDetail("ftc1").get(0).getAkm_id());

        new ApsDataParser("ftc1", "[{\"aps_id\":\"APS1\",\"aps_sys_user_id\":\"S-1\",\"aps_nm_eng\":\"Ravi\","
                + "\"aps_nm_hnd\":\"रवि\"}]", context).ApsdataJson();
        assertEquals("APS1", ldb.getApsDetail("ftc1").get(0).getAps_id());

        // Land sizes arrive as JSON numbers, not strings. The single crop under pop_details makes
        // both the AKM's farmer count and the POP 6 farmer count equal 1.
        new FarmerDataParser("ftc1", "[{\"f_id\":\"F1\",\"akm_id\":\"AKM7\",\"f_nm_eng\":\"Mohan\",\"f_nm_hnd\":\"मोहन\","
                + "\"f_reg_no\":\"REG1\",\"f_total_land\":3,\"f_irrigate_land\":2,\"f_unirrigate_land\":1,\"pop_details\":"
                + "[{\"pop_id\":\"6\",\"batch_id\":\"T9\",\"cur_dp_id\":\"1\",\"pop_area\":\"1.5\",\"pop_quantity\":\"0\","
                + "\"mdi\":\"1\",\"dt1\":\"\",\"dt2\":\"\",\"dt3\":\"\"}]}]", context).FarmerdataJson();
        assertEquals("REG1", ldb.getFarmerDetail("AKM7", "ftc1").get(0).getF_reg_no());
        assertEquals(1, ldb.getFarmerCount("FARMER_MASTER_DATA", "AKM7"));
        assertEquals(1, ldb.getPopRelatedFarmerCount("6", "AKM7"));

        new AkmRelatedFarmerParse("akm1", "[{\"akm_id\":\"AKM7\",\"vill_id\":\"V1\",\"village_name\":\"Rampur\"}]", context)
                .akmRelatedFarmerJson();
        assertEquals("Rampur", ldb.getVillageList("AKM7").get(0).getVillage_name());
    }
}
