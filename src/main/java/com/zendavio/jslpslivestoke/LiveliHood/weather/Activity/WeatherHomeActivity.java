/*
 * Shows the current weather at the device's last known position. onCreate reads the fix from
 * GPSTracker and, only when it has one, getWeather sends one onecall GET through Volley. Volley
 * calls the response listener on the main thread; it parses the JSON with Gson into WeatherModel
 * and fills the six text views. The listener converts the Kelvin temperature with UnitConvertor
 * and picks the glyph with Formatting. The request queue is created on first use and stopped in
 * onDestroy.
 */
package com.zendavio.jslpslivestoke.LiveliHood.weather.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.weather.Current;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.weather.Weather;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.weather.WeatherModel;
import com.zendavio.jslpslivestoke.LiveliHood.weather.Util.Formatting;
import com.zendavio.jslpslivestoke.LiveliHood.weather.Util.UnitConvertor;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.util.GPSTracker;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * The current weather of the user's place, as the onecall answer gives it: its time zone, the
 * condition, the temperature and the humidity.
 */
public class WeatherHomeActivity extends AppCompatActivity {
    private static final String TAG = "WeatherHomeActivity";
    /**
     * img_weather is a TextView: the weather symbol is text, drawn in the weather font that the
     * response listener sets on it.
     */
    private TextView txt_place, img_weather, txt_temperature, txt_main, txt_desc, txt_humidity;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        txt_place = findViewById(R.id.txt_place);
        img_weather = findViewById(R.id.img_weather);
        txt_temperature = findViewById(R.id.txt_temperature);
        txt_main = findViewById(R.id.txt_main);
        txt_desc = findViewById(R.id.txt_desc);
        txt_humidity = findViewById(R.id.txt_humidity);

        // GPSTracker reads the last known fix once, in its constructor. If no enabled provider
        // holds a fix, canGetLocation() is false and no request is sent.
        GPSTracker gps = new GPSTracker(this);
        if (gps.canGetLocation()) {
            getWeather(gps.getLatitude(), gps.getLongitude());
        } else {
            Toast.makeText(this, "GPS is not enabled", Toast.LENGTH_SHORT).show();
        }
    }

    private void getWeather(double latitude, double longitude) {
        // exclude=hourly,daily keeps only the current block in the answer, and lang=hi asks for
        // the description in Hindi. The app id comes from the string resource weather.
        String url = "https://api.openweathermap.org/data/2.5/onecall?lat=" + latitude + "&lon=" + longitude + "&exclude=hourly,daily&lang=hi&appid=" + getString(R.string.weather);
        Log.d(TAG, "URL : " + url);
        JsonObjectRequest weatherRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            WeatherModel rootModel = new Gson().fromJson(response.toString(), WeatherModel.class);
            Current current = rootModel.getCurrent();
            // Only the first entry of the current weather list is shown.
            Weather weather = current.getWeather().get(0);
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            // The label read here and the conversion in UnitConvertor both use the default
            // preference key unit, falling back to °C, so the number and its unit agree.
            String unit = sharedPref.getString("unit", "°C");
            // 0.# keeps at most one decimal and drops a trailing zero. For example, 300 K becomes
            // 26.850006 °C and shows as 26.9.
            DecimalFormat precision = new DecimalFormat("0.#");

            txt_place.setText(rootModel.getTimezone());
            img_weather.setTypeface(ResourcesCompat.getFont(this, R.font.weather));
            // The day or night glyph for a clear sky follows the hour of the device clock, not the
            // time zone in the answer.
            img_weather.setText(new Formatting(this).setWeatherIcon(weather.getId(), Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
            txt_temperature.setText(precision.format(UnitConvertor.convertTemperature(current.getTemp().floatValue(), sharedPref)) + " " + unit);
            txt_main.setText(weather.getMain());
            txt_desc.setText(weather.getDescription());
            txt_humidity.setText("नमी : " + current.getHumidity() + " %");
        }, error -> {
            VolleyLog.d(TAG, "Error: " + error.getMessage());
            Toast.makeText(this, "Unable to load weather", Toast.LENGTH_SHORT).show();
        });
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // The initial timeout is 200000 ms, with Volley's default retry count and backoff
        // multiplier.
        weatherRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(weatherRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue that getWeather created, if there is one, so its dispatchers do not keep
        // running after the screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
