/*
 * Plain mutable record of fourteen String values for one pop entry. The values are its id, English
 * and Hindi names, a batch, data point ids and descriptions, two unit fields, popType and three dt
 * values. Each field is package-private and has a matching getter and setter that read or
 * overwrite it with no checks, so a field that is never set stays null. Nothing is parsed or
 * converted, so numbers and dates held here remain text and any conversion is left to the reader.
 */
package com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood;

public class PopDetails {

    String pop_id;
    String pop_name_eng;
    String pop_name_hnd;
    String batch_id;
    String d_point_id;

    /**
     * munit and munit2 are separate fields; setting one never changes the other.
     */
    String munit;
    /**
     * dt1, dt2 and dt3 are stored independently as raw strings, with no order or format enforced.
     */
    String dt1;
    String dt2;
    String dt3;

   String d_point_desc;
    /**
     * view_d_pnt_id is kept apart from d_point_id; neither setter copies its value into the other.
     */
    String view_d_pnt_id;

    String munit2;
    String popType;
    String data_point_desk_eng;

    public String getPop_id() {
        return pop_id;
    }

    public void setPop_id(String pop_id) {
        this.pop_id = pop_id;
    }

    public String getPop_name_eng() {
        return pop_name_eng;
    }

    public void setPop_name_eng(String pop_name_eng) {
        this.pop_name_eng = pop_name_eng;
    }

    public String getPop_name_hnd() {
        return pop_name_hnd;
    }

    public void setPop_name_hnd(String pop_name_hnd) {
        this.pop_name_hnd = pop_name_hnd;
    }

    public String getBatch_id() {
        return batch_id;
    }

    public void setBatch_id(String batch_id) {
        this.batch_id = batch_id;
    }

    public String getD_point_id() {
        return d_point_id;
    }

    public void setD_point_id(String d_point_id) {
        this.d_point_id = d_point_id;
    }

    public String getMunit() {
        return munit;
    }

    public void setMunit(String munit) {
        this.munit = munit;
    }

    public String getDt1() {
        return dt1;
    }

    public void setDt1(String dt1) {
        this.dt1 = dt1;
    }

    public String getDt2() {
        return dt2;
    }

    public void setDt2(String dt2) {
        this.dt2 = dt2;
    }

    public String getDt3() {
        return dt3;
    }

    public void setDt3(String dt3) {
        this.dt3 = dt3;
    }

    public String getD_point_desc() {
        return d_point_desc;
    }

    public void setD_point_desc(String d_point_desc) {
        this.d_point_desc = d_point_desc;
    }

    public String getView_d_pnt_id() {
        return view_d_pnt_id;
    }

    public void setView_d_pnt_id(String view_d_pnt_id) {
        this.view_d_pnt_id = view_d_pnt_id;
    }

    public String getMunit2() {
        return munit2;
    }

    public void setMunit2(String munit2) {
        this.munit2 = munit2;
    }

    public String getPopType() {
        return popType;
    }

    public void setPopType(String popType) {
        this.popType = popType;
    }

    public String getData_point_desk_eng() {
        return data_point_desk_eng;
    }

    public void setData_point_desk_eng(String data_point_desk_eng) {
        this.data_point_desk_eng = data_point_desk_eng;
    }
}
