package com.zendavio.jslpslivestoke.LiveliHood.weather.Util;

import android.content.Context;

/**
 * Glyphs of the weather font (res/font/weather, a DejaVu font) for a condition id of the weather
 * answer: DejaVu's symbols, not private-use code points, which it lacks.
 */
public class Formatting {

    public Formatting(Context context) {
    }

    /**
     * The condition group is the id's hundreds (2 thunderstorm, 3 drizzle, 5 rain, 6 snow, 7 fog,
     * 8 clouds: ⚡ ☂ ☔ ❄ ≡ ☁); 800, clear sky, is a sun ☀ from 6 to 18 o'clock and a moon ☾ otherwise.
     */
    public String setWeatherIcon(int actualId, int hourOfDay) {
        if (actualId == 800) {
            return (hourOfDay >= 6 && hourOfDay < 18) ? "\u2600" : "\u263e";
        }
        switch (actualId / 100) {
            case 2:
                return "\u26a1";
            case 3:
                return "\u2602";
            case 5:
                return "\u2614";
            case 6:
                return "\u2744";
            case 7:
                return "\u2261";
            case 8:
                return "\u2601";
            default:
                return "";
        }
    }
}
