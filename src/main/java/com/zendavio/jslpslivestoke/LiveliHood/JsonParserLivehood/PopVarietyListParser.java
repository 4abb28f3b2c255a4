/*
 * Parses a single JSON object, not an array, into a PopVarietyHeader. It first reads the three
 * top-level strings, then turns each element of "pop_variety" into a PopVariety. A JSONException
 * is logged and the partly filled header is still returned: fields set before the failing key keep
 * their values and later ones stay null.
 */
package com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopVarietyListParser {

    public static final String KEY_POP_ID = "pop_id";
    public static final String KEY_POP_NAME = "pop_name";
    public static final String KEY_POP_NAME_HINDI = "pop_name_hindi";
    public static final String KEY_POP_VARIETY = "pop_variety";
    public static final String KEY_VARIETY_ID = "variety_id";
    public static final String KEY_VARIETY_NAME = "variety_name";
    public static final String KEY_VARIETY_NAME_HINDI = "variety_name_hindi";
    private String json;
    private Context context;

    public PopVarietyListParser(String json, Context context) {
        this.json = json;
        this.context = context;
    }

    /**
     * The result is never null. Callers must check its fields, because a parse failure yields an
     * object with null members.
     */
    public PopVarietyHeader popVarietyHeaderDeatils(){

        PopVarietyHeader popVarietyHeader = new PopVarietyHeader();
        try {
            JSONObject c = new JSONObject(json);
            popVarietyHeader.setPop_id(c.getString(KEY_POP_ID));
            popVarietyHeader.setPop_name(c.getString(KEY_POP_NAME));
            popVarietyHeader.setPop_name_hindi(c.getString(KEY_POP_NAME_HINDI));

            // A missing or non-array "pop_variety" throws here, which leaves the header's variety
            // list null.
            JSONArray popVarietyArray = c.getJSONArray(KEY_POP_VARIETY);
            List<PopVariety> popVarieties = new ArrayList<>();
            for (int i = 0; i < popVarietyArray.length(); i++) {

                JSONObject p = popVarietyArray.getJSONObject(i);
                PopVariety popVariety = new PopVariety();
                popVariety.setVariety_id(p.getString(KEY_VARIETY_ID));
                popVariety.setVariety_name(p.getString(KEY_VARIETY_NAME));
                popVariety.setVariety_name_hindi(p.getString(KEY_VARIETY_NAME_HINDI));
                popVarieties.add(popVariety);
            }
            // The list is attached only after the loop completes, so a failure on any variety
            // leaves pop_variety null rather than partly filled.
            popVarietyHeader.setPop_variety(popVarieties);
            Log.d("POPHEADER-WITH-DETAILS", "=== : "+popVarietyHeader.toString() );
        } catch (JSONException e) {
            Log.d("POPVarirtyListPaser", "=== : "+e.getMessage() );
            e.printStackTrace();
        }

        return  popVarietyHeader;
    }
}
