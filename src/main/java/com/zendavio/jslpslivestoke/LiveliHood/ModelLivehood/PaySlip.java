/*
 * Holds one slip line as five strings, with a plain getter and setter each; the v_id accessors
 * come first but work like the rest.
 */
package com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood;

public class PaySlip {
    String vogdan_detail;
    /**
     * dar_e, count_matra and contribution are strings, so any arithmetic between them needs
     * parsing by the caller, and nothing here checks that they agree.
     */
    String dar_e;
    String count_matra;
    String contribution;
    String v_id;

    public String getV_id() {
        return v_id;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public String getVogdan_detail() {
        return vogdan_detail;
    }

    public void setVogdan_detail(String vogdan_detail) {
        this.vogdan_detail = vogdan_detail;
    }

    public String getDar_e() {
        return dar_e;
    }

    public void setDar_e(String dar_e) {
        this.dar_e = dar_e;
    }

    public String getCount_matra() {
        return count_matra;
    }

    public void setCount_matra(String count_matra) {
        this.count_matra = count_matra;
    }

    public String getContribution() {
        return contribution;
    }

    public void setContribution(String contribution) {
        this.contribution = contribution;
    }
}
