package com.brabelio.advertisementposter.flyers.flyerdesign.poster;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brabelio.advertisementposter.flyers.flyerdesign.helper.AppPrefs;

/**
 * Shows the web address that the config gives under "app_url", when the app status sends the
 * user there.
 */
public class AppWebviewActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(AppPrefs.getStringValue(this, "app_url"));
    }
}
