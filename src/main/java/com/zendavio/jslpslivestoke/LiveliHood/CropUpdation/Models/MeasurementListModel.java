/*
 * Pairs a data point id with its Hindi description, both as public strings.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models;

public class MeasurementListModel {
public String dp_id;
public String dp_desc_hnd;

    /**
     * The empty constructor lets an instance be made first and filled in field by field.
     */
    public MeasurementListModel() {
    }

    public String getDp_id() {
        return dp_id;
    }

    public void setDp_id(String dp_id) {
        this.dp_id = dp_id;
    }

    public String getDp_desc_hnd() {
        return dp_desc_hnd;
    }

    public void setDp_desc_hnd(String dp_desc_hnd) {
        this.dp_desc_hnd = dp_desc_hnd;
    }
}
