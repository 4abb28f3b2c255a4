package com.zendavio.jslpslivestoke.LiveliHood.weather.Util;

import android.content.SharedPreferences;

/**
 * Kelvin, as the weather answer gives it, into the unit of the preference "unit" (default °C).
 */
public class UnitConvertor {

    public static float convertTemperature(float temperature, SharedPreferences sp) {
        String unit = sp.getString("unit", "°C");
        if (unit.equals("°C")) {
            return temperature - 273.15f;
        } else if (unit.equals("°F")) {
            return (temperature - 273.15f) * 1.8f + 32;
        }
        return temperature;
    }
}
