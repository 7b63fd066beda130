/*
 * Handles the password-reset screen. A tap on the reset button checks the typed email against a
 * regex, then sends a GET request to the configured reset URL with the email appended. While the
 * request runs, a non-cancelable progress dialog is shown. A successful reply disables the reset
 * button and shows a resend hint, and a 30-second timer re-enables the button on the UI thread. A
 * second button opens a support chat in a messaging app when that app is installed, or shows a
 * message if it is not.
 */
package com.talneren.Kidkat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talneren.Kidkat.utils.AppSettings;
import com.talneren.Kidkat.utils.DialogHelper;
import com.talneren.Kidkat.utils.MyAppClass;
import com.talneren.Kidkat.utils.RequestManager;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PassResetActivity extends AppCompatActivity {
    
    private EditText emailInput;
    private Button resetButton,whatsappButton;
    /**
     * Shown when a request starts and cancelled in both the success and error callbacks, so the
     * user cannot start overlapping requests through the UI.
     */
    private ProgressDialog progressDialog;
    /**
     * Only ever passed as a Runnable to a new Thread; this Thread object itself is never started.
     */
    private Thread resendTimerThread;
    private View contentView;
    private TextView resendHintText;
    
    private void sendResetRequest(String url, String data) {
        this.progressDialog.show();
        // The email is appended to the URL encoded as a query value.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url + Uri.encode(data), null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jSONObject) {
                PassResetActivity.this.progressDialog.cancel();
                try {
                    // The button is disabled and the timer started before "message" is read. If
                    // that key is missing, the JSONException is only printed, but the button still
                    // re-enables after 30 seconds.
                    PassResetActivity.this.resetButton.setEnabled(false);
                    resendHintText.setVisibility(View.VISIBLE);

                    // a fresh thread each time, so the timer can run again on a later request
                    new Thread(resendTimerThread).start();

                    Toast.makeText(PassResetActivity.this, jSONObject.getString("message"), Toast.LENGTH_LONG).show();
                    DialogHelper dialogHelper = new DialogHelper(PassResetActivity.this);
                    dialogHelper.showSuccess(jSONObject.getString("message"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError uVar) {
                // On error the button stays enabled and no timer starts, so the user can retry at
                // once.
                PassResetActivity.this.progressDialog.cancel();
                new DialogHelper(PassResetActivity.this).showMessage(PassResetActivity.this.getString(R.string.error_server));
            }
        });
        RequestManager requestManager = new RequestManager(this);
        requestManager.addToQueue(request);
    }

    public boolean isValidEmail(String str) {
        Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$");
        return VALID_EMAIL_ADDRESS_REGEX.matcher(str).matches();
    }

    @Override
    protected void onCreate(Bundle bundle) {

        SharedPreferences pref = getSharedPreferences("push", 0);
        boolean isDarkMode=pref.getBoolean("dark",false);


        super.onCreate(bundle);
        setContentView(R.layout.activity_pass_reset);
        Toolbar toolbar = findViewById(R.id.toolbar);

        contentView =findViewById(R.id.contentView);
        resendHintText=findViewById(R.id.txtResendHint);


        resendTimerThread=new Thread(){
            public void run(){
                try {
                    // Waits 30 000 ms. If the sleep is interrupted, the finally block still
                    // re-enables the button immediately.
                    sleep(1000*30);
                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                finally {
                    // views may only be touched on the main thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resetButton.setEnabled(true);
                            resendHintText.setVisibility(View.GONE);
                        }
                    });
                }
            }
        };



        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("بازیابی کلمه عبور");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        /** Firebase analytics */
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle1 = new Bundle();
        bundle1.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, "pass_reset_activity");
        bundle1.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle1);

        this.emailInput = (EditText) findViewById(R.id.input_email);
        this.resetButton = (Button) findViewById(R.id.btn_resetPass);
        this.whatsappButton=(Button) findViewById(R.id.btn_whatsapp);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Please wait");
        this.progressDialog.setCancelable(false);
        this.whatsappButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Uses the application context for both the package lookup and the fallback
                // DialogHelper, not this activity.
                PackageManager packageManager = MyAppClass.getAppContext().getPackageManager();
                try {
                    packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.whatsapp");
                    intent.setData(Uri.parse("https://wa.me/message/EXAMPLE000000"));
                    startActivity(intent);

                } catch (PackageManager.NameNotFoundException e) {
                    DialogHelper dialogHelper = new DialogHelper(MyAppClass.getAppContext());
                    dialogHelper.showMessage("برنامه whatsapp را نصب کنید");
                }
            }
        });

        this.resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The raw text is validated without trimming, so a leading or trailing space fails
                // the check. The same untrimmed text is what gets sent.
                if (!PassResetActivity.this.isValidEmail(PassResetActivity.this.emailInput.getText().toString())) {
                    new DialogHelper(PassResetActivity.this).showMessage("please enter valid email");
                    return;
                }


                sendResetRequest(new AppSettings().getResetUrl(), emailInput.getText().toString());

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's up button is handled here, by closing the screen; other items go to
        // the superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
