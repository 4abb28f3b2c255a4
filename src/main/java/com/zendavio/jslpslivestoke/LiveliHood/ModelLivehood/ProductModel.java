/*
 * Holds one product row: akm_id, an English description, prd_id and stock, all as public Strings
 * with plain accessors that apply no checks.
 */
package com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood;

public class ProductModel {

    public String akm_id;
    public String prd_desc_eng;
    /**
     * stock is text, so a caller has to parse it before doing arithmetic; a non-numeric value is
     * accepted here.
     */
    public String stock;
    public String prd_id;

    public String getAkm_id() {
        return akm_id;
    }

    public void setAkm_id(String akm_id) {
        this.akm_id = akm_id;
    }

    public String getPrd_desc_eng() {
        return prd_desc_eng;
    }

    public void setPrd_desc_eng(String prd_desc_eng) {
        this.prd_desc_eng = prd_desc_eng;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getPrd_id() {
        return prd_id;
    }

    public void setPrd_id(String prd_id) {
        this.prd_id = prd_id;
    }

}
