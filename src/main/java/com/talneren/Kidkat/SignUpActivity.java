/*
 * Collects name, email, password and a referral code, checks them on the client, then registers
 * the user through a Retrofit SignupService call. A "success" reply is saved as a session in the
 * "login_status" and "user" preference files and through AuthManager. After that, fetchUserInfo
 * requests the subscription status, replaces the stored subscription and restarts MainActivity as
 * a new task. One non-cancelable progressDialog covers the whole chain registerUser →
 * saveUserSession → fetchUserInfo. It is cancelled when either call fails, when the server reports
 * "error", when the signup body is empty, or when the subscription step finishes.
 */
package com.talneren.Kidkat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talneren.Kidkat.auth.AuthManager;
import com.talneren.Kidkat.network.ApiClientFactory;
import com.talneren.Kidkat.network.api.SignupService;
import com.talneren.Kidkat.network.api.SubscriptionService;
import com.talneren.Kidkat.network.model.SubscriptionInfo;
import com.talneren.Kidkat.network.model.UserProfile;
import com.talneren.Kidkat.utils.AppSettings;
import com.talneren.Kidkat.utils.DialogHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity {

    /**
     * Created in onCreate, so it exists before the button listener can reach registerUser.
     */
    private ProgressDialog progressDialog;

    private EditText nameField;
    private EditText emailField;
    private EditText passwordField;
    private EditText referralField;
    private Button signUpButton;
    private View containerView;

    /**
     * Sends the raw field values with ApiConfig.movieApiKey. Retrofit's enqueue delivers the
     * callbacks on the Android main thread, which is why they can touch dialogs and views
     * directly.
     */
    private void registerUser(String strEmail, String strPassword,String name,String referral) {

        progressDialog.show();

        SignupService signupService = ApiClientFactory.getDefaultClient().create(SignupService.class);


        Call<UserProfile> call = signupService.signup(ApiConfig.movieApiKey, strEmail, strPassword , name , referral );
        call.enqueue(new Callback<UserProfile>() {
            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                // A transport failure shows the throwable's message appended to a fixed text, then
                // closes the dialog.
                new DialogHelper(SignUpActivity.this).showError("Something went wrong." + t.getMessage());
                t.printStackTrace();
                progressDialog.cancel();
            }

            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                UserProfile profile = response.body();
                // A null body, which Retrofit gives for non-2xx responses, just closes the dialog
                // without any message.
                if (profile == null) {
                    progressDialog.cancel();
                    return;
                }
                // On "success" the dialog stays open because saveUserSession goes on into
                // fetchUserInfo. The email saved is read back from the input field, not from the
                // response.
                if(profile.getStatus().equals("success")) {
                    new DialogHelper(SignUpActivity.this).showSuccess("Successfully registered");
                    saveUserSession(profile,profile.getName(),SignUpActivity.this.emailField.getText().toString(),profile.getUserId());
                }else if(profile.getStatus().equals("error")) {
                    new DialogHelper(SignUpActivity.this).showError(profile.getData());
                    progressDialog.cancel();
                }



            }
        });


    }

    /**
     * Expects the user to be stored already by saveUserSession. It clears the stored subscription
     * before inserting the one the server returns.
     */
    private void fetchUserInfo(String userId) {
        SubscriptionService dataApis = ApiClientFactory.getDefaultClient().create(SubscriptionService.class);
        Call<SubscriptionInfo> call = dataApis.getSubscriptionStatus(ApiConfig.movieApiKey, userId );
        call.enqueue(new Callback<SubscriptionInfo>() {
            @Override
            public void onFailure(Call<SubscriptionInfo> call, Throwable t) {
                t.printStackTrace();
                new DialogHelper(SignUpActivity.this).showError(getResources().getString(R.string.connection_error));
                progressDialog.cancel();
            }

            @Override
            public void onResponse(Call<SubscriptionInfo> call, Response<SubscriptionInfo> response) {
                // get the response code. 200 is a successful response
                int statusCode = response.code();
                // Only HTTP 200 with a non-null body counts as success. Any other code, or an
                // empty body, shows the connection-error string.
                if (statusCode == 200 && response.body()!=null) {
                    SubscriptionInfo info = response.body();
                    AuthManager manager = new AuthManager(SignUpActivity.this);
                    manager.clearSubscription();
                    manager.insertSubscription(info);
                    // Together these flags make MainActivity the root of a fresh task and clear
                    // this activity from the back stack, so Back from the main screen cannot
                    // return to sign-up.
                    Intent mainIntent = new Intent(SignUpActivity.this, MainActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(mainIntent);
                    finish();

                    progressDialog.cancel();
                } else {
                    new DialogHelper(SignUpActivity.this).showError(getResources().getString(R.string.connection_error));
                    progressDialog.cancel();
                }
            }
        });
    }

    /**
     * Writes the same name, email and id to both "login_status" and "user". "login_status" also
     * gets both "status" and "login_status" set to true. It then replaces the AuthManager user
     * with the profile and ends by calling fetchUserInfo, which makes it the link between the two
     * network calls.
     */
    public void saveUserSession(UserProfile profile,String name,String email,String id) {
        SharedPreferences.Editor login = SignUpActivity.this.getSharedPreferences("login_status", 0).edit();
        login.putString("name", name);
        login.putString("email", email);
        login.putString("id", id);
        login.putBoolean("status", true);
        login.putBoolean("login_status", true);
        login.apply();

        SharedPreferences.Editor sharedPreferences = getSharedPreferences("user", 0).edit();
        sharedPreferences.putString("name", name);
        sharedPreferences.putString("email", email);
        sharedPreferences.putString("id", id);
        sharedPreferences.putBoolean("status", true);
        sharedPreferences.apply();

        AuthManager manager = new AuthManager(SignUpActivity.this);
        manager.clearUser();
        manager.insertUser(profile);


        fetchUserInfo(profile.getUserId());


    }

    public boolean isValidEmail(String email) {
        String regularExpression = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
        Pattern pattern = Pattern.compile(regularExpression);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only dark mode overrides the theme here, and it must do so before super.onCreate.
        // Otherwise the theme declared for the activity applies.
        boolean isDarkMode = getSharedPreferences("push", 0).getBoolean("dark", false);
        if (isDarkMode) setTheme(R.style.AppTheme_NoActionBar_Dark);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("ثبت نام");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "sign_up_activity");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);

        nameField = findViewById(R.id.name_field);
        emailField = findViewById(R.id.email_field);
        passwordField = findViewById(R.id.password_field);
        referralField = findViewById(R.id.referral_field);
        signUpButton = findViewById(R.id.sing_up_button);
        containerView = findViewById(R.id.container);



        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isValidEmail(emailField.getText().toString())) {
                    new DialogHelper(SignUpActivity.this).showError("please enter valid email");

                } else if (passwordField.getText().toString().equals("")) {
                    new DialogHelper(SignUpActivity.this).showError("please enter password");
                } else if (nameField.getText().toString().equals("")) {
                    new DialogHelper(SignUpActivity.this).showError("please enter name");
                } else {
                    String email = "&&email=" + emailField.getText().toString();
                    String password = "&&password=" + passwordField.getText().toString();
                    String name = "&&name=" + nameField.getText().toString();
                    String url = new AppSettings().getSignUpUrl() + email + password + name;
                    // The four untrimmed field texts go to registerUser in the order email,
                    // password, name, referral.
                    registerUser(emailField.getText().toString(), passwordField.getText().toString(),nameField.getText().toString(),referralField.getText().toString());
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up here just finishes, returning to whatever activity lies below. Compare the flag-based
        // restart after a completed sign-up.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
