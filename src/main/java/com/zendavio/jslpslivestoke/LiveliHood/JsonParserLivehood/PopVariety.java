/*
 * Holds a variety's id and its English and Hindi names as plain strings, each with a getter and
 * setter; implementing Serializable lets Java serialization carry it inside an Intent extra.
 */
package com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood;

import java.io.Serializable;

/** One paddy variety of the procurement variety list; travels inside PopVarietyHeader in an Intent. */
public class PopVariety implements Serializable {
    /**
     * All three fields stay null until set. No serialVersionUID is declared, so the default
     * computed one applies.
     */
    private String variety_id;
    private String variety_name;
    private String variety_name_hindi;

    public String getVariety_id() {
        return variety_id;
    }

    public void setVariety_id(String variety_id) {
        this.variety_id = variety_id;
    }

    public String getVariety_name() {
        return variety_name;
    }

    public void setVariety_name(String variety_name) {
        this.variety_name = variety_name;
    }

    public String getVariety_name_hindi() {
        return variety_name_hindi;
    }

    public void setVariety_name_hindi(String variety_name_hindi) {
        this.variety_name_hindi = variety_name_hindi;
    }
}
