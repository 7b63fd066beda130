/*
 * Shows the contact screen with a toolbar set as the action bar, themed light or dark from the
 * saved "dark" flag, and logs a "select_content" analytics event with the name of the screen.
 */
package com.talneren.Kidkat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;

public class ContactUs extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the same "push" preference file and "dark" key as the other screens, and defaults
        // to light.
        SharedPreferences sharedPreferences = getSharedPreferences("push", Context.MODE_PRIVATE);
        boolean status = sharedPreferences.getBoolean("dark", false);
        if (status) {
            setTheme(R.style.ActivityTheme_Dark);
        } else {
            setTheme(R.style.ActivityTheme);
        }

        // super.onCreate runs after setTheme, so the layout inflates with the chosen theme.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        // The layout must contain a Toolbar with the id toolbar, and it becomes the support action
        // bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "activity_contact_us");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity");
        firebaseAnalytics.logEvent("select_content", bundle);
    }


}
