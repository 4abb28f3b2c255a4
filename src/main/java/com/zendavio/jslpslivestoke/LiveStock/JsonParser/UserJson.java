/*
 * Reads one user JSON object into static fields, then packs them into a single-row map list for
 * storage. The constructor only keeps the JSON, and the void method UserJson() must run before
 * sendData(), which reads those static fields. Because the fields are static, every instance and
 * every other reader sees the values from the most recent parse. parseFailed belongs to each
 * instance.
 */
package com.zendavio.jslpslivestoke.LiveStock.JsonParser;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserJson {
    public static final String KEY_CODE = "u_pr_id";
    public static final String KEY_ID = "user_id";
    public static final String KEY_NAME = "user_name";
    public static final String KEY_PASS = "user_password";
    public static final String KEY_SYS_ID = "u_sys_id";
    public static final String KEY_ROLE = "role";
    public static final String KEY_DISTRIC = "district_id";
    public static final String KEY_BLOCK = "block_id";
    public static final String KEY_MDI_STATUS = "mdi_status";
    private static final String TAG = "UserJson";
    private String json;
    private boolean parseFailed = false;
    /**
     * These fields are shared across the whole process. A later parse, successful or not,
     * overwrites them for all readers.
     */
    public static String user_id;
    public static String user_code;
    public static String user_name;
    public static String password;
    public static String role;
    public static String user_sys_id;
    public static String user_distric;
    public static String user_block;
    public static String mdi_status;

    public UserJson(String json) {

        this.json = json;
    }
public void UserJson(){
    try {
        JSONObject jObject = new JSONObject(json);
        // Only user_code is stored untrimmed, and the rest are trimmed. Any missing key throws at
        // that point and skips the remaining assignments.
        user_code = jObject.getString(KEY_CODE);
        user_id = jObject.getString("user_id").trim();
        user_name = jObject.getString("user_name").trim();
        password = jObject.getString("user_password").trim();
        role = jObject.getString("role").trim();
        user_sys_id = jObject.getString(KEY_SYS_ID).trim();
        user_distric = jObject.getString(KEY_DISTRIC).trim();
        user_block = jObject.getString(KEY_BLOCK).trim();
        mdi_status=jObject.getString(KEY_MDI_STATUS).trim();
        Log.d(TAG, "UserJson: user_code : "+ user_code+ "user_id"+user_id+role+user_distric+user_block+mdi_status);
    } catch (JSONException e) {
        // Every static field is nulled so that values assigned earlier in this failed parse do not
        // survive.
        e.printStackTrace();
        parseFailed = true;
        user_code = null;
        user_id = null;
        user_name = null;
        password = null;
        role = null;
        user_sys_id = null;
        user_distric = null;
        user_block = null;
        mdi_status = null;
    }
}
    public List<LinkedHashMap<String, String>> sendData() {
        List<LinkedHashMap<String, String>> dataList = new ArrayList<>();
        // On failure the list still has size one, but its only element is null. Callers must check
        // the element, not just the size.
        if (parseFailed) {
            dataList.add(null);
            return dataList;
        }

            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

                map.put("USER_ID", user_id);
                map.put("USER_CODE", user_code);
                map.put("USER_NAME", user_name);
                map.put("PASSWORD", password);
                map.put("ROLE", role);
                map.put("U_SYS_ID", user_sys_id);
                map.put("USER_DISTRIC", user_distric);
                map.put("USER_BLOCK", user_block);
                map.put("MDI_STATUS", mdi_status);
                dataList.add(map);
        Log.d(TAG, "sendData: "+dataList.size()+" record(s)");
        return dataList;
    }
}
