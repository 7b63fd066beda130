/*
 * Opens the address in the Intent's "url" extra in a WebView with JavaScript enabled.
 */
package com.talneren.Kidkat;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.webView);
        // Callers must supply the "url" extra, since this screen has no fallback address.
        String url = getIntent().getStringExtra("url");
        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
