/*
 * Gson data object for one stock entry read from JSON. Each annotated field maps a snake_case JSON
 * key to a camelCase field through @SerializedName. @Expose keeps the field in when Gson is built
 * to handle only exposed fields. All values stay Strings, quantities and area factors included,
 * and the accessors only read or overwrite them.
 */
package com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StockModel {

    @SerializedName("pop_name")
    @Expose
    private String popName;
    @SerializedName("pop_id")
    @Expose
    private String popId;
    @SerializedName("crops_type")
    @Expose
    private String cropsType;
    @SerializedName("prd_id")
    @Expose
    private String prdId;
    @SerializedName("prd_area_factor")
    @Expose
    private String prdAreaFactor;
    @SerializedName("uom")
    @Expose
    private String uom;
    /**
     * qty and uom arrive as separate strings; nothing here combines or validates them.
     */
    @SerializedName("qty")
    @Expose
    private String qty;
    @SerializedName("pop_seed_name")
    @Expose
    private String popSeedName;

    /**
     * productImage holds whatever string the JSON carries under product_image; no loading or
     * decoding happens here.
     */
    @SerializedName("product_image")
    @Expose
    private String productImage;

    /**
     * akm_id carries neither annotation. A default Gson matches it by its own name "akm_id", while
     * a Gson limited to exposed fields skips it, leaving it null until setAkm_id is called.
     */
    private String akm_id;

    public String getAkm_id() {
        return akm_id;
    }

    public void setAkm_id(String akm_id) {
        this.akm_id = akm_id;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getPopSeedName() {
        return popSeedName;
    }

    public void setPopSeedName(String popSeedName) {
        this.popSeedName = popSeedName;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getPrdAreaFactor() {
        return prdAreaFactor;
    }

    public void setPrdAreaFactor(String prdAreaFactor) {
        this.prdAreaFactor = prdAreaFactor;
    }

    public String getPrdId() {
        return prdId;
    }

    public void setPrdId(String prdId) {
        this.prdId = prdId;
    }

    public String getCropsType() {
        return cropsType;
    }

    public void setCropsType(String cropsType) {
        this.cropsType = cropsType;
    }

    public String getPopId() {
        return popId;
    }

    public void setPopId(String popId) {
        this.popId = popId;
    }

    public String getPopName() {
        return popName;
    }

    public void setPopName(String popName) {
        this.popName = popName;
    }
}
