/*
 * Shows a single WebView with JavaScript enabled and loads a fixed web page into it when the
 * screen is created.
 */
package com.zendavio.jslpslivestoke.LiveliHood;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.zendavio.jslpslivestoke.R;

public class CollectivisationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collectivisation);
        WebView wv= (WebView) findViewById(R.id.webView1);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.loadUrl("https://farmshop.example/");
    }
}
