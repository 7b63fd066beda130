/*
 * Runs the pin check of the sign-in flow. onCreate reads the phone number saved under "phonetemp"
 * and themes the screen. The verify button sends the pin and that number to the login verify URL
 * through verifyPin. On "success" the phone is saved as signed in, and a second request checks the
 * payment status for that number. It opens MainActivity when payment is active, or
 * PurchasePlanActivity when the answer is "nok". Skip, back and home all leave the screen without
 * verifying.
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

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmLogin extends AppCompatActivity {
    private EditText pinInput;
    private Button verifyButton, skipButton;
    private ProgressDialog progressDialog;
    private View backgroundView;
    /**
     * Set once in onCreate from "phonetemp" and used as the msisdn of both the verify request and
     * the payment request.
     */
    private String phoneNumber;

    /**
     * Shows the blocking progress dialog and queues a GET to apiUrl, which already carries the pin
     * and msisdn. Both the success and error listeners cancel the dialog first, so the dialog
     * never stays open after an answer.
     */
    private void verifyPin(String apiUrl) {
        progressDialog.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, apiUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.cancel();


                        try {
                            // A "status" other than "success" or "error" falls through with no
                            // message, and the dialog is already closed. A missing "status" key
                            // throws JSONException, which is caught below.
                            if (response.getString("status").equals("success")) {
                                //Verified, save phone
                                SharedPreferences.Editor editor = getSharedPreferences("push", Context.MODE_PRIVATE)
                                        .edit();
                                // Writes the signed-in state before the payment check, so the
                                // number stays saved even when that check fails.
                                editor.putString("phone", phoneNumber);
                                editor.putString("signinstatus", "1");
                                editor.apply();




                                //Check Payment Status
                                String msisnParam = "&&msisdn=" + phoneNumber;
                                // Appends the msisdn to the payment status URL with the same "&&"
                                // separator the verify URL uses.
                                String urlAPI = new AppSettings().getPaymentStatusUrl() + msisnParam;
                                // Method 0 is Volley's GET. No progress dialog is shown while this
                                // second request runs.
                                JsonObjectRequest jsonObjectPaymentRequest = new JsonObjectRequest(0, urlAPI, null,
                                        new Response.Listener<JSONObject>() {
                                            @Override
                                            public void onResponse(JSONObject response) {
                                                try {
                                                    // Only "success" and "nok" navigate. Any other
                                                    // status leaves the user on this screen.
                                                    if (response.getString("status").equals("success")) {
                                                        //Payment active, move to main activity
                                                        startActivity(new Intent(ConfirmLogin.this, MainActivity.class));
                                                        finish();
                                                    } else if (response.getString("status").equals("nok")) {
                                                        //Go to packages page
                                                        startActivity(new Intent(ConfirmLogin.this, PurchasePlanActivity.class));
                                                        finish();
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                // A failed payment check only shows an error, even
                                                // though the phone was already saved as signed in.
                                                new DialogHelper(ConfirmLogin.this).showError(getString(R.string.request_failed));
                                            }
                                        });

                                new RequestManager(ConfirmLogin.this).addToQueue(jsonObjectPaymentRequest);

                            } else if (response.getString("status").equals("error")) {
                                //Show error
                                DialogHelper dialogHelper = new DialogHelper(ConfirmLogin.this);
                                // Shows the status text itself, which is always "error" on this
                                // branch, rather than a message from the server.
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
                        // Closes the dialog before showing the error, so the user can enter the
                        // pin again.
                        progressDialog.cancel();
                        DialogHelper dialogHelper = new DialogHelper(ConfirmLogin.this);
                        dialogHelper.showError(getString(R.string.request_failed));
                    }
                });

        new RequestManager(ConfirmLogin.this).addToQueue(jsonObjectRequest);
    }

    /**
     * Back goes forward to MainActivity rather than to the previous screen, and finishes this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(ConfirmLogin.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SharedPreferences sharedPreferences = getSharedPreferences("push", Context.MODE_PRIVATE);
        boolean status = sharedPreferences.getBoolean("dark", false);
        // The default "0" is used as the msisdn when no temporary phone was saved.
        phoneNumber = sharedPreferences.getString("phonetemp", "0");
        if (status) {
            setTheme(R.style.ActivityTheme_Dark);

        } else {
            setTheme(R.style.ActivityTheme);
        }

        // The theme is chosen before super.onCreate, so the inflated layout uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_login);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "activity_confirm_login");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity");
        firebaseAnalytics.logEvent("select_content", bundle);

        // Not cancelable, so the user cannot dismiss it while a request is in flight. The
        // listeners in verifyPin are the only code that closes it.
        progressDialog = new ProgressDialog(ConfirmLogin.this);
        progressDialog.setMessage("لطفا صبر کنید...");
        progressDialog.setCancelable(false);

        pinInput = findViewById(R.id.pin_text);
        verifyButton = findViewById(R.id.pin_btn);
        skipButton = findViewById(R.id.pin_skip_btn);

        backgroundView = (View) findViewById(R.id.confirm_layout);
        // The dark background is applied on top of the dark theme for this layout.
        if (status) {
            backgroundView.setBackgroundColor(getResources().getColor(R.color.colorBackgroundDark));
        }

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = getSharedPreferences("push", Context.MODE_PRIVATE);
                // An empty field shows an error and sends no request. Any text that is not empty
                // is sent as it is.
                if (pinInput.getText().toString().equals("")) {
                    DialogHelper dialogHelper = new DialogHelper(ConfirmLogin.this);
                    dialogHelper.showError("کد را وارد کنید");
                } else {
                    // Builds the query by plain concatenation, for example the verify URL +
                    // "&&pincode=1234&&msisdn=" + phoneNumber. The pin is not converted or
                    // encoded.
                    String pinParam = "&&pincode=" + pinInput.getText().toString();
                    String phoneParam = "&&msisdn=" + phoneNumber;
                    String urlOTP = new AppSettings().getLoginVerifyUrl() + pinParam + phoneParam;
                    verifyPin(urlOTP);
                }


            }
        });

        // Skipping leaves the sign-in state unchanged and opens MainActivity.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(ConfirmLogin.this, MainActivity.class));
                finish();

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar's up button finishes the screen and does not go through onBackPressed.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
