/*
 * Shows a second contact layout with a toolbar as the action bar and a floating button that pops
 * up a Snackbar. It picks a light or dark theme from the saved "dark" flag.
 */
package com.talneren.Kidkat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

public class ContactUs2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Here super.onCreate runs before setTheme, unlike the other screens. The theme is still
        // set before setContentView inflates the layout.
        super.onCreate(savedInstanceState);


        // Uses the same "push" preferences and "dark" key as the other screens.
        SharedPreferences sharedPreferences = getSharedPreferences("push", Context.MODE_PRIVATE);
        boolean status = sharedPreferences.getBoolean("dark", false);
        if (status){
            setTheme(R.style.ActivityTheme_Dark);
        }else {
            setTheme(R.style.ActivityTheme);
        }

        setContentView(R.layout.activity_contact_us2);
        // The Toolbar with the id toolbar becomes the support action bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // Clicking the floating button shows a long Snackbar attached to the clicked view.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

}
