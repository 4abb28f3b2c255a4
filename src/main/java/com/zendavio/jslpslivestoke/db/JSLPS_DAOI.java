/*
 * Declares the data-access operations an implementing class provides. These cover generic insert,
 * update and delete, table checks and clearing, and queries that return model lists, JSON arrays,
 * ids or integer counts, keyed by user, batch, pop, benf, activity or data point id.
 */
package com.zendavio.jslpslivestoke.db;

import android.content.ContentValues;

import com.zendavio.jslpslivestoke.LiveStock.model.DataPoint;
import com.zendavio.jslpslivestoke.LiveStock.model.MedicineDetail;
import com.zendavio.jslpslivestoke.LiveStock.model.PopBatch;
import com.zendavio.jslpslivestoke.LiveStock.model.UserData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;

public interface JSLPS_DAOI {

    void displayData();

    boolean insert(LinkedHashMap<String, String> linkedhashmap, String tabeName);

    boolean loginCheck();

    /**
     * The parameter order matches SQLiteDatabase.update(table, values, whereClause, whereArgs).
     */
    boolean update(String table, ContentValues values, String whereClause, String[] whereArgs);

    void delete(String TableName, String id, String[] whereArgs);

    boolean checkTable(String tableName);
    void deleteComplete(String tableName);

    UserData getUser(String u_name);

    ArrayList<PopBatch> getDeworDuckDetail(String batchId);

    ArrayList<PopBatch> getSaleDuckDetail(String popId,String batchId);

    void saveDataPoint(ArrayList<DataPoint> dataPoints);

    JSONArray getPopData(String batchId);

    JSONArray getMeetiningDetails(String userId);

    JSONArray getTrainingDetails(String userId);

    List<DataPoint> getDataPoint(String batchId, String popId, String dataPointId);

    int getFarmerCount(String batch_id, String user_id);

    /**
     * Unlike the three quantity methods that follow it, getSeedQuantity takes no batch id.
     */
    public int getSeedQuantity();
    public int getVaccinationQuantity(String batchId);
    public int getDewormingQuantity(String batchId);
    public int getPopQuantity(String batchId);

    ArrayList<MedicineDetail> getMedicineDetail(String popId, String benfId,String activityId);

    int checkCountPending(String tabeName);

    String getFarmerId(String s);
}
