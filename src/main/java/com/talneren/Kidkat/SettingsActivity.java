/*
 * Shows the settings screen, themed from the "dark" flag in the "push" preferences, and logs a
 * Firebase select-content event when it opens. It binds three controls: a switch that mirrors and
 * writes the "status" boolean in that same "push" file, a terms entry that opens TermsActivity,
 * and a support row that calls ShareUtils. Back and the toolbar Up button both go through
 * onBackPressed, which starts MainActivity and finishes this screen.
 */
package com.talneren.Kidkat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talneren.Kidkat.utils.ShareUtils;

public class SettingsActivity extends AppCompatActivity {


    private SwitchCompat notificationSwitch;
    private TextView termsView;
    LinearLayout supportLayout;

    /**
     * Back does not pop the stack. It starts a new MainActivity and finishes this one, so leaving
     * settings lands on MainActivity whichever screen opened it.
     */
    @Override
    public void onBackPressed() {

        Intent backIntent = new Intent(SettingsActivity.this, MainActivity.class);
        startActivity(backIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // use its attributes. A missing "dark" key means the light theme.
        boolean isDarkMode = getSharedPreferences("push", 0).getBoolean("dark", false);
        setTheme(isDarkMode ? R.style.Theme_App_Dark : R.style.Theme_App);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar mToolbar = findViewById(R.id.toolbar);

        // Only the light theme gets an explicit primary toolbar colour. In dark mode the toolbar
        // keeps the colour its theme gives it.
        if (!isDarkMode) {
            mToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary_1));
        }
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("تنظیمات");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "settings_activity");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        notificationSwitch = (SwitchCompat) findViewById(R.id.notifications_new_message_switch);
        termsView = (TextView) findViewById(R.id.terms_condition);
        supportLayout = findViewById(R.id.support_layout);
        SharedPreferences pref = this.getSharedPreferences("push", 0);

        // A missing "status" key counts as enabled, so the switch starts on until the user has
        // turned it off once.
        if (pref.getBoolean("status", true)) {

            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);
        }
        // The listener is attached after setChecked, so setting the initial state above does not
        // write back to preferences. Each later toggle stores the new value asynchronously through
        // apply.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    SharedPreferences.Editor editor = SettingsActivity.this.getSharedPreferences("push", MODE_PRIVATE).edit();
                    editor.putBoolean("status", true);
                    editor.apply();
                } else {
                    SharedPreferences.Editor editor = SettingsActivity.this.getSharedPreferences("push", MODE_PRIVATE).edit();
                    editor.putBoolean("status", false);
                    editor.apply();
                }

            }
        });
        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SettingsActivity.this, TermsActivity.class);
                startActivity(intent);

            }
        });
       

        supportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The support row hands off to ShareUtils.share, passing this activity and an
                // empty string.
                ShareUtils.share(SettingsActivity.this, "");
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up/Home item is handled here. It routes through onBackPressed so Up and Back
        // behave the same; every other item falls through to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
