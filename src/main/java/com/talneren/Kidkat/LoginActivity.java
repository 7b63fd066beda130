/*
 * Signs in with e-mail and password through the Retrofit LoginService, using the movie API key. A
 * "success" response becomes a local session: the same name, e-mail and id are written to both the
 * "login_status" and "user" preferences, the profile replaces any stored one in AuthManager, a
 * subscription refresh starts, and the home screen opens as the root of a new task. Other
 * responses show the server's data text as an error, and transport failures show a connection
 * error.
 */
package com.talneren.Kidkat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talneren.Kidkat.auth.AuthManager;
import com.talneren.Kidkat.network.ApiClientFactory;
import com.talneren.Kidkat.network.api.LoginService;
import com.talneren.Kidkat.network.model.UserProfile;
import com.talneren.Kidkat.utils.DialogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * E-mail and password sign-in. A signed-in user is kept in the "user" and "login_status"
 * preferences and in AuthManager, as sign-up does, and the home screen opens. Links lead to
 * sign-up, password recovery and sign-in by phone number.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText emailField;
    private EditText passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean dark = getSharedPreferences("push", MODE_PRIVATE).getBoolean("dark", false);
        setTheme(dark ? R.style.ActivityTheme_Dark : R.style.ActivityTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("ورود");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emailField = findViewById(R.id.email_field);
        passwordField = findViewById(R.id.password_field);
        Button loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(v -> login());
        TextView signUp = findViewById(R.id.signup_text);
        signUp.setOnClickListener(v -> startActivity(new Intent(this, SignUpActivity.class)));
        TextView reset = findViewById(R.id.reset_text);
        reset.setOnClickListener(v -> startActivity(new Intent(this, PassResetActivity.class)));
        TextView phoneLogin = findViewById(R.id.phone_login_text);
        phoneLogin.setOnClickListener(v -> startActivity(new Intent(this, CreateLogin.class)));
    }

    private void login() {
        String email = emailField.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent as typed.
        String password = passwordField.getText().toString();
        // Both fields must be non-empty before a request is made.
        if (email.isEmpty() || password.isEmpty()) {
            new DialogHelper(this).showError("ایمیل و کلمه عبور را وارد کنید");
            return;
        }
        ApiClientFactory.getDefaultClient().create(LoginService.class)
                .login(ApiConfig.movieApiKey, email, password)
                .enqueue(new Callback<UserProfile>() {
                    @Override
                    public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                        UserProfile profile = response.body();
                        // An HTTP error status leaves the body null; a null body and any
                        // non-success status both take the else branch.
                        if (profile != null && "success".equals(profile.getStatus())) {
                            saveUserSession(profile, email);
                        } else {
                            // When the status is not success, the profile's data field carries the
                            // text shown to the user.
                            new DialogHelper(LoginActivity.this).showError(profile == null
                                    ? getString(R.string.request_failed) : profile.getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<UserProfile> call, Throwable t) {
                        new DialogHelper(LoginActivity.this).showError(getString(R.string.connection_error));
                    }
                });
    }

    private void saveUserSession(UserProfile profile, String email) {
        // Both preference files get identical keys, and "status" and "login_status" are both set
        // true, so a check of either flag in either file sees the user as signed in.
        for (String name : new String[]{"login_status", "user"}) {
            SharedPreferences.Editor editor = getSharedPreferences(name, MODE_PRIVATE).edit();
            editor.putString("name", profile.getName());
            // The stored e-mail is the one the user typed, not a value taken from the profile.
            editor.putString("email", email);
            editor.putString("id", profile.getUserId());
            editor.putBoolean("status", true);
            editor.putBoolean("login_status", true);
            editor.apply();
        }
        AuthManager manager = new AuthManager(this);
        // clearUser followed by insertUser leaves only the new profile. fetchStatus reads the
        // stored user's id, so it must come after the insert; otherwise it would use the previous
        // user or clear the subscription.
        manager.clearUser();
        manager.insertUser(profile);
        // fetchStatus is asynchronous, so the home screen may open before the subscription is
        // stored.
        manager.fetchStatus();

        Intent main = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes this screen and everything beneath it, so Back from the
        // home screen does not return to sign-in.
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(main);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
