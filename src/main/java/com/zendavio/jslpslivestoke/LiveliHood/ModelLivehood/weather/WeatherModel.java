package com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The onecall answer: the place's time zone and its current weather.
 */
public class WeatherModel {

    @SerializedName("timezone")
    @Expose
    private String timezone;
    @SerializedName("current")
    @Expose
    private Current current;

    public String getTimezone() {
        return timezone;
    }

    public Current getCurrent() {
        return current;
    }

}
