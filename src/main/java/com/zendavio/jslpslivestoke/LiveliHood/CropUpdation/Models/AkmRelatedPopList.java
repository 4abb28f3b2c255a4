/*
 * Holds one pop entry: an id, English and Hindi names, an area and a quantity, all stored as
 * strings.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models;

public class AkmRelatedPopList {
    /**
     * The fields are public, so callers can set them directly; the setters add nothing. Area and
     * quantity are stored as text and never parsed to numbers here.
     */
    public String pop_id;
    public String pop_name_eng;
    public String pop_name_hnd;
    public String pop_area;
    public String pop_quantity;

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

    public String getPop_area() {
        return pop_area;
    }

    public void setPop_area(String pop_area) {
        this.pop_area = pop_area;
    }

    public String getPop_quantity() {
        return pop_quantity;
    }

    public void setPop_quantity(String pop_quantity) {
        this.pop_quantity = pop_quantity;
    }
}
