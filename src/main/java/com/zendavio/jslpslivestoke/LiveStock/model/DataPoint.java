/*
 * Plain holder for one data-point record: its id, criteria, start date, pop id and batch id, each
 * stored as a String and exposed through get/set pairs that do no checking or conversion.
 */
package com.zendavio.jslpslivestoke.LiveStock.model;

public class DataPoint {

    /**
     * The fields are package-private, so classes in the model package can also read and write them
     * without the accessors.
     */
    String d_point_id;
    String m_criteria;
    String start_date;
    String pop_id;
    String batch_id;

    public String getD_point_id() {
        return d_point_id;
    }

    public void setD_point_id(String d_point_id) {
        this.d_point_id = d_point_id;
    }

    public String getM_criteria() {
        return m_criteria;
    }

    public void setM_criteria(String m_criteria) {
        this.m_criteria = m_criteria;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getPop_id() {
        return pop_id;
    }

    public void setPop_id(String pop_id) {
        this.pop_id = pop_id;
    }

    public String getBatch_id() {
        return batch_id;
    }

    public void setBatch_id(String batch_id) {
        this.batch_id = batch_id;
    }
}
