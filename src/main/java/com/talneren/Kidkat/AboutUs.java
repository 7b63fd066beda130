/*
 * Shows the about screen in a light or dark theme, based on the saved "dark" flag, and logs a
 * "select_content" analytics event with the name of the screen.
 */
package com.talneren.Kidkat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AboutUs extends AppCompatActivity {
    private TextView aboutText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Reads the "dark" flag from the "push" preferences, the same file the other screens read,
        // and defaults to the light theme.
        SharedPreferences sharedPreferences = getSharedPreferences("push", Context.MODE_PRIVATE);
        boolean status = sharedPreferences.getBoolean("dark", false);
        if (status) {
            setTheme(R.style.ActivityTheme_Dark);
        } else {
            setTheme(R.style.ActivityTheme);
        }

        // The theme has to be set before super.onCreate and setContentView, or the inflated views
        // would not pick it up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        aboutText = (TextView) findViewById(R.id.aboutText);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "activity_about_us");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity");
        firebaseAnalytics.logEvent("select_content", bundle);
    }
}
