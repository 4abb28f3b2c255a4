package com.zendavio.jslpslivestoke.LiveliHood.weather.Util;

import android.content.Context;

/**
 * Glyphs of the weather font (res/font/weather) for a condition id of the weather answer.
 */
public class Formatting {

    public Formatting(Context context) {
    }

    /**
     * The condition group is the id's hundreds (2 thunderstorm, 3 drizzle, 5 rain, 6 snow, 7 fog,
     * 8 clouds); 800, clear sky, is a sun from 6 to 18 o'clock and a moon otherwise.
     */
    public String setWeatherIcon(int actualId, int hourOfDay) {
        if (actualId == 800) {
            return (hourOfDay >= 6 && hourOfDay < 18) ? "\uf00d" : "\uf02e";
        }
        switch (actualId / 100) {
            case 2:
                return "\uf01e";
            case 3:
                return "\uf01c";
            case 5:
                return "\uf019";
            case 6:
                return "\uf01b";
            case 7:
                return "\uf014";
            case 8:
                return "\uf013";
            default:
                return "";
        }
    }
}
