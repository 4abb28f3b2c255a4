package com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * "current" of the onecall answer. Temperatures are in kelvin (the request names no units), wind
 * speed in metre/sec, pressure in hPa, humidity in %.
 */
public class Current {

    @SerializedName("temp")
    @Expose
    private Double temp;
    @SerializedName("feels_like")
    @Expose
    private Double feelsLike;
    @SerializedName("pressure")
    @Expose
    private Integer pressure;
    @SerializedName("humidity")
    @Expose
    private Integer humidity;
    @SerializedName("wind_speed")
    @Expose
    private Double windSpeed;
    @SerializedName("weather")
    @Expose
    private List<Weather> weather = null;

    public Double getTemp() {
        return temp;
    }

    public Double getFeelsLike() {
        return feelsLike;
    }

    public Integer getPressure() {
        return pressure;
    }

    public Integer getHumidity() {
        return humidity;
    }

    public Double getWindSpeed() {
        return windSpeed;
    }

    public List<Weather> getWeather() {
        return weather;
    }

}
