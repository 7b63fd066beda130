/*
 * Shows a terms page, or any page passed in, inside a WebView under a themed toolbar. The address
 * and title come from the launching Intent's "url" and "title" extras. Without a url, it falls
 * back to the terms URL from AppSettings and a fixed title. TermsWebViewClient shows the progress
 * bar while a page loads and hides it when loading finishes or an error is reported.
 */
package com.talneren.Kidkat;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talneren.Kidkat.utils.AppSettings;

public class TermsActivity extends AppCompatActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private String url, title;

    @Override
    protected void onCreate(Bundle args) {
        // The theme is applied before super.onCreate so the window and inflated views use it; in
        // light mode the toolbar is also recolored.
        SharedPreferences prefs = getSharedPreferences("push", Context.MODE_PRIVATE);
        boolean isDark = prefs.getBoolean("dark", false);
        int theme = isDark ? R.style.PageTheme_Dark : R.style.PageTheme_Light;
        setTheme(theme);
        super.onCreate(args);
        setContentView(R.layout.activity_terms);
        Toolbar toolbar = this.findViewById(R.id.toolbar);

        if (!isDark) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_light));
        }

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title extra is used only when a url extra was passed; without a url, the fixed title
        // is shown even if a title was sent.
        this.getSupportActionBar().setTitle(url != null ? title : "Terms");

        // Logs a select_content analytics event each time the screen is created.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        Bundle eventBundle = new Bundle();
        eventBundle.putString("item_id", "id");
        eventBundle.putString("item_name", "terms_activity");
        eventBundle.putString("content_type", "activity");
        analytics.logEvent("select_content", eventBundle);


        progressBar = findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new TermsWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // A null url extra falls back to the terms address from AppSettings.
        webView.loadUrl(url == null ? new AppSettings().getTermsUrl() : url);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * An inner, non-static class, so it can reach the activity's progressBar. onCreate attaches it
     * only after progressBar is bound.
     */
    public class TermsWebViewClient extends WebViewClient
    {
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Hides the bar on a reported error so it does not keep spinning after a failed load.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            progressBar.setVisibility(View.GONE);
        }


    }
}
