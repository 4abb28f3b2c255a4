/*
 * Gson model for a rain block whose single key is "1h". A Java identifier cannot start with a
 * digit, so the field is named _1h and mapped via @SerializedName; the boxed Double stays null
 * when the key is absent.
 */
package com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rain {

    @SerializedName("1h")
    @Expose
    private Double _1h;

    public Double get1h() {
        return _1h;
    }

    public void set1h(Double _1h) {
        this._1h = _1h;
    }

}
