/*
 * Declares the queries a livelihood data store offers, grouped by what they return: typed model
 * lists (ArrayList or List), int counts, one description String, and JSONArray payloads. Every
 * parameter is a String, including codes, ids and language ids, so callers pass identifiers as
 * text. getPOPDetails takes no argument at all. The interface holds no state and puts no order on
 * its calls, so any method can be called on its own.
 */
package com.zendavio.jslpslivestoke.db;

import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.AkmRelatedFarmerListModel;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.AkmRelatedPopList;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.FarmerPop;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.MeasurementListModel;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.PopDetail;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.RegisterViewPojo;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.AkmDetails;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.AkmFarmerList;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.AkmRelatedFarmerPop;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.AkmRelatedVillage;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.ApsDetails;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.FarmerListVillage;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.MdiFarmer;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.POPList;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.PopDetails;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.ProductFarmerModel;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.ProductModel;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.StockModel;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.VillageList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public interface LIVELIHOOD_DAOI
{
    ArrayList<VillageList> getVillageList(String lang_id);
    /**
     * Returns a single String rather than a list, chosen by the two arguments tab and code
     * together, so a caller must supply both.
     */
    String getDtaPntDesc(String tab, String code);
    ArrayList<ProductModel> getProductList(String lang_id);
    /**
     * Same String-in, list-out shape as the village and product getters, but keyed by user_code
     * instead of a language id.
     */
    ArrayList<ProductFarmerModel> getProductFarmerList(String user_code);
    ArrayList<AkmRelatedFarmerPop> getSeedStockAllocateList(String user_code);
    /**
     * Counts come back as a plain int, so callers get a number instead of the rows; this one needs
     * both a user code and a user id.
     */
    int getFarmerCount(String USER_CODE, String userid);
    ArrayList<AkmRelatedVillage> getFarmerVillageDetails(String USER_CODE);
    List<FarmerListVillage> getFarmerVillageListDetail(String USER_CODE);
    List<MdiFarmer> getMdiFarmerViewDetail(String USER_CODE);
    List<MdiFarmer> getMdiFarmerDetail(String user_code);
    List<RegisterViewPojo> getFarmerFeesCollViewDetail(String user_code);
    ArrayList<AkmDetails> getAkmDetail(String USER_CODE);
    ArrayList<ApsDetails> getApsDetail(String USER_CODE);
    /**
     * The two farmer-detail getters share a return type but differ in their second key: an AKM
     * code here, a user id in the land variant.
     */
    ArrayList<AkmFarmerList> getFarmerDetail(String USER_CODE, String AKM_CODE);
    ArrayList<AkmFarmerList> getFarmerDetailForLand(String USER_CODE, String USER_ID);
    ArrayList<PopDetails> getFarmerPOPDetail(String userid);
    ArrayList<PopDetails> getAllPopDetails(String user_code, String user_id);
    ArrayList<PopDetails> getFarmerPOPAllDetail(String farmer_code, String village_code, String user_code);
    ArrayList<StockModel> getSeedStockList(String user_code);
    /**
     * The only method with no argument, so its result cannot vary with anything the caller passes.
     */
    ArrayList<POPList> getPOPDetails();
    ArrayList<AkmRelatedPopList> getMdiRelatedArea(String ass_area_code, String ass_id, String user_code);
    ArrayList<AkmRelatedFarmerListModel> getDataRelatedFarmerList(String context, String task_code, String bene_code);
    ArrayList<AkmRelatedPopList> getPopRelatedArea(String pop_code, String ass_id, String user_code);
    ArrayList<AkmRelatedPopList> getAkmRelatedPopList(String user_code, String pop_code);
    ArrayList<AkmRelatedPopList> getPopRelatedTreeCount(String user_code, String beneficiary_code, String beneficiaryId);
    int getPopRelatedFarmerCount(String beneficiary_code, String user_code);
    /**
     * Returns an int from one context string alone; unlike the other counts it takes no user code.
     */
    int getMaxDPID(String context);
    ArrayList<MeasurementListModel> getMeasurementDetails(String user_code);
    ArrayList<FarmerPop> getFarmerPopDataList(String pop_code_id);
    ArrayList<PopDetail> getFarmerPopDetailsList(String pop_code_id);
    int getCount(String user_code);
    /**
     * From here most getters return JSONArray values, which can be handed straight to a JSON
     * request body; several take a second string (datafor or value) next to the id.
     */
    JSONArray getLiveLihoodData(String pop_code_id, String datafor);
    JSONArray getLiveLihoodSyncData(String pop_code_id, String value);
    JSONArray getAllocationQuantityData(String beneficiary_code_id);
    JSONArray getFarmerRegistrationData(String user_code_id);
    JSONArray getLivelihoodTrainingDetails(String pop_code_id, String value);
    JSONArray getLivelihoodMeetiningDetails(String pop_code_id, String value);
    int getMeasurementRelatedFarmerCount(String context, String task_code, String bene_code);
    /**
     * The seven getters from here to the end share one shape: a user code in, a JSONArray out.
     */
    JSONArray getFirstStepUpdateDetails(String user_code);
    JSONArray getKhadStepUpdateDetails(String user_code);
    JSONArray getCuttingStepUpdateDetails(String user_code);
    JSONArray getClosingStepUpdateDetails(String user_code);
    JSONArray getPnhStatusUpdateDetails(String user_code);
    JSONArray getVcuStatusUpdateDetails(String user_code);
    JSONArray getMdiStatusUpdateDetails(String user_code);
}
