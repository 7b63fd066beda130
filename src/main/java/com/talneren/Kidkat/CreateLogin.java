/*
 * Starts sign-in by phone number. Either button sends the trimmed number to the server's
 * login-request address; only a "success" status stores the number and opens the screen that
 * button chose. The number is written under "phonetemp" in the "push" preferences before the next
 * screen starts, and this screen finishes so Back does not return to it. Any other status shows
 * the server's message, and a network error shows the generic request_failed text.
 */
package com.talneren.Kidkat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talneren.Kidkat.utils.AppSettings;
import com.talneren.Kidkat.utils.DialogHelper;
import com.talneren.Kidkat.utils.RequestManager;

/**
 * Sign-in by phone number: asks the server to send a code to the number, keeps the number as
 * "push"/"phonetemp" and opens the code screen, ConfirmLogin or, for a one-time password,
 * ConfirmOtp.
 */
public class CreateLogin extends AppCompatActivity {
    private EditText phoneField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate inflates anything; the "dark" flag in the
        // "push" preferences picks it and defaults to the light theme.
        boolean dark = getSharedPreferences("push", MODE_PRIVATE).getBoolean("dark", false);
        setTheme(dark ? R.style.ActivityTheme_Dark : R.style.ActivityTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_login);
        phoneField = findViewById(R.id.phone_field);
        Button codeButton = findViewById(R.id.code_button);
        // Both buttons send the same request; they differ only in the activity opened on success.
        codeButton.setOnClickListener(v -> requestCode(ConfirmLogin.class));
        Button otpButton = findViewById(R.id.otp_button);
        otpButton.setOnClickListener(v -> requestCode(ConfirmOtp.class));
    }

    private void requestCode(Class<?> next) {
        String phone = phoneField.getText().toString().trim();
        // Blank or whitespace-only input stops here, before any request is made.
        if (phone.isEmpty()) {
            new DialogHelper(this).showError("شماره موبایل را وارد کنید");
            return;
        }
        // Uri.encode escapes the number, so a leading "+" is sent as %2B and not read as a space.
        String url = new AppSettings().getLoginRequestUrl() + "&&msisdn=" + Uri.encode(phone);
        new RequestManager(this).addToQueue(new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            // Only the exact status "success" counts. A missing status reads as an empty string
            // and falls to the else branch, which shows the server's "message" or, without one,
            // request_failed.
            if ("success".equals(response.optString("status"))) {
                getSharedPreferences("push", MODE_PRIVATE).edit().putString("phonetemp", phone).apply();
                startActivity(new Intent(this, next));
                finish();
            } else {
                new DialogHelper(this).showError(response.optString("message", getString(R.string.request_failed)));
            }
        }, error -> new DialogHelper(this).showError(getString(R.string.request_failed))));
    }
}
