/*
 * Gson-mapped holder for one stock product: product id, name, quantity, unit and image. Each field
 * is a String, read from the JSON key given in its @SerializedName and marked with @Expose. The
 * accessors only get and set the values, with no parsing or validation.
 */
package com.zendavio.jslpslivestoke.LiveStock.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MedicineStockModel {
    @SerializedName("prd_id")
    @Expose
    private String prdId;
    @SerializedName("pop_seed_name")
    @Expose
    private  String popSeedName;
    /**
     * Quantity stays as text, so a missing key leaves it null rather than zero.
     */
    @SerializedName("qty")
    @Expose
    private  String qty;
    @SerializedName("uom")
    @Expose
    private  String uom;
    /**
     * Kept exactly as received; nothing in this class loads or decodes it.
     */
    @SerializedName("product_image")
    @Expose
    private  String productImage;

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

    public String getPrdId() {
        return prdId;
    }

    public void setPrdId(String prdId) {
        this.prdId = prdId;
    }
}
