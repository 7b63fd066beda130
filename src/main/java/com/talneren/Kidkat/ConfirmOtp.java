/*
 * Runs the OTP check of the sign-up flow. onCreate reads the phone from "phonetemp" and themes the
 * screen. The verify button turns Persian digits into ASCII, sends the code and phone to the OTP
 * verify URL, and on "success" saves the phone as signed in and opens MainActivity right away.
 * Unlike ConfirmLogin, no payment status request follows. Skip, back and home leave the screen
 * without verifying.
 */
package com.talneren.Kidkat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talneren.Kidkat.utils.AppSettings;
import com.talneren.Kidkat.utils.DialogHelper;
import com.talneren.Kidkat.utils.RequestManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOtp extends AppCompatActivity {
    private EditText otpInput;
    private Button verifyButton, skipButton;
    private ProgressDialog progressDialog;
    private View backgroundView;
    private String phoneNumber;

    /**
     * Shows the progress dialog and queues a GET to the prepared URL. Both listeners cancel the
     * dialog before anything else.
     */
    private void verifyOtp(String apiUrl) {
        progressDialog.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, apiUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.cancel();


                        try {
                            // A "status" outside "success" and "error" shows nothing. A missing
                            // key throws JSONException, which is only printed.
                            if (response.getString("status").equals("success")) {
                                //Verified, move to main activity
                                SharedPreferences.Editor editor = getSharedPreferences("push", Context.MODE_PRIVATE)
                                        .edit();
                                // Saves "phone" and "signinstatus", as ConfirmLogin does.
                                editor.putString("phone", phoneNumber);
                                editor.putString("signinstatus", "1");
                                editor.apply();
                                startActivity(new Intent(ConfirmOtp.this, MainActivity.class));
                                finish();
                            } else if (response.getString("status").equals("error")) {
                                //Show error
                                DialogHelper dialogHelper = new DialogHelper(ConfirmOtp.this);
                                // Shows the literal status value, which is "error" on this branch.
                                dialogHelper.showError(response.getString("status"));
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Closes the dialog and shows the generic request failure message, so the
                        // user can try again.
                        progressDialog.cancel();
                        DialogHelper dialogHelper = new DialogHelper(ConfirmOtp.this);
                        dialogHelper.showError(getString(R.string.request_failed));
                    }
                });

        new RequestManager(ConfirmOtp.this).addToQueue(jsonObjectRequest);
    }

    /**
     * Maps Persian digits to ASCII digits. "۱۲۳" becomes "123" and "۱2" becomes "12". Any other
     * character is kept as it is, and null input returns null.
     */
    public String toEnglishDigits(String faNumberStr) {

        // Builds a new map on every call.
        HashMap<Character, Character> faEnNumMap = new HashMap<>();

        faEnNumMap.put('۰', '0');
        faEnNumMap.put('۱', '1');
        faEnNumMap.put('۲', '2');
        faEnNumMap.put('۳', '3');
        faEnNumMap.put('۴', '4');
        faEnNumMap.put('۵', '5');
        faEnNumMap.put('۶', '6');
        faEnNumMap.put('۷', '7');
        faEnNumMap.put('۸', '8');
        faEnNumMap.put('۹', '9');
        // ASCII digits map to themselves, so text that is already ASCII passes through unchanged.
        for (char digit = '0'; digit <= '9'; digit++) {
            faEnNumMap.put(digit, digit);
        }

        String result = faNumberStr;

        try {
            for (char ch : faNumberStr.toCharArray()) {
                // replace swaps every copy of ch at once, so "۱۱" becomes "11" on its first pass.
                // When the loop meets the second '۱', the replace finds nothing left to change.
                if (faEnNumMap.containsKey(ch)) result = result.replace(ch, faEnNumMap.get(ch));
            }
        } catch (Exception e) {
            // Null input makes toCharArray throw, and this returns the input unchanged.
            return faNumberStr;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity instead of returning to the previous screen.
        startActivity(new Intent(ConfirmOtp.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SharedPreferences sharedPreferences = getSharedPreferences("push", Context.MODE_PRIVATE);
        boolean status = sharedPreferences.getBoolean("dark", false);
        // The default "0" is sent as msisdn when no temporary phone was stored.
        phoneNumber = sharedPreferences.getString("phonetemp", "0");
        if (status) {
            setTheme(R.style.ActivityTheme_Dark);

        } else {
            setTheme(R.style.ActivityTheme);
        }

        // The theme is set before super.onCreate, so the layout inflates with it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_otp);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "activity_confirm_otp");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity");
        firebaseAnalytics.logEvent("select_content", bundle);

        // Not cancelable, so it stays up until a listener in verifyOtp cancels it.
        progressDialog = new ProgressDialog(ConfirmOtp.this);
        progressDialog.setMessage("لطفا صبر کنید...");
        progressDialog.setCancelable(false);

        otpInput = findViewById(R.id.pin_text);
        verifyButton = findViewById(R.id.pin_btn);
        skipButton = findViewById(R.id.pin_skip_btn);

        backgroundView = (View) findViewById(R.id.confirm_layout);
        if (status) {
            backgroundView.setBackgroundColor(getResources().getColor(R.color.colorBackgroundDark));
            // Unlike ConfirmLogin, dark mode here also swaps the verify button's background.
            verifyButton.setBackground(getResources().getDrawable(R.drawable.mybutton_dark));
        }

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = getSharedPreferences("push", Context.MODE_PRIVATE);
                // An empty field shows an error and sends no request. Only the empty string is
                // checked, so spaces count as input.
                if (otpInput.getText().toString().equals("")) {
                    DialogHelper dialogHelper = new DialogHelper(ConfirmOtp.this);
                    dialogHelper.showError("کد را وارد کنید");
                } else {

                    // The code is converted before it goes into the URL. For example, "۱۲۳۴" is
                    // sent as pincode=1234.
                    String pinParam =  "&&pincode="
                            + toEnglishDigits(otpInput.getText().toString());
                // Writes the converted digits back into the field, so the user sees the code that
                // was sent.
                otpInput.setText(toEnglishDigits(otpInput.getText().toString()));
                    String phoneParam = "&&msisdn=" + phoneNumber;
                    // Uses the OTP verify URL, not the login verify URL that ConfirmLogin uses,
                    // with the same "&&" query style.
                    String urlOTP = new AppSettings().getOtpVerifyUrl() + pinParam + phoneParam;
                    verifyOtp(urlOTP);
                }


            }
        });

        // Skipping leaves the stored sign-in state unchanged.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(ConfirmOtp.this, MainActivity.class));
                finish();

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The up button only finishes the screen. It does not take the MainActivity route that
            // back takes.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
