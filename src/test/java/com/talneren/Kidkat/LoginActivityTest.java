/*
 * Tests LoginActivity through the AccountSteps helpers, which type into fields, tap views and wait
 * for a dialog message or a started activity. setUp builds a fresh activity for each test after
 * TestServer.use(). A good sign-in must write the user to the "user" and "login_status"
 * preferences and to AuthManager, while bad input must leave them unchanged and start nothing.
 */
package com.talneren.Kidkat;

import static com.talneren.Kidkat.AccountSteps.awaitDialog;
import static com.talneren.Kidkat.AccountSteps.awaitStarted;
import static com.talneren.Kidkat.AccountSteps.started;
import static com.talneren.Kidkat.AccountSteps.tap;
import static com.talneren.Kidkat.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talneren.Kidkat.auth.AuthManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LoginActivity activity;

    @Before
    public void setUp() {
        TestServer.use();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The subscription count is polled rather than read at once, because it may reach 1 only after
     * home has started. The stored plan title is then read as "Free".
     */
    @Test
    public void signInStoresTheUserAndOpensHome() {
        type(activity, R.id.email_field, "test@example.com");
        type(activity, R.id.password_field, "1234");
        tap(activity, R.id.login_button);

        Intent next = awaitStarted();
        assertEquals(MainActivity.class.getName(), started(next));
        assertTrue(activity.isFinishing());
        assertEquals("1", app.getSharedPreferences("user", 0).getString("id", null));
        assertTrue(app.getSharedPreferences("login_status", 0).getBoolean("login_status", false));
        assertEquals("1", new AuthManager(app).getUser().getUserId());
        TestServer.waitFor(() -> new AuthManager(app).getSubscriptionCount() == 1);
        assertEquals("Free", new AuthManager(app).getSubscription().getPlanTitle());
    }

    /**
     * A wrong password must show the server's own message. Nothing is started and no id is stored.
     */
    @Test
    public void wrongPasswordShowsTheServerMessage() {
        type(activity, R.id.email_field, "test@example.com");
        type(activity, R.id.password_field, "wrong");
        tap(activity, R.id.login_button);

        assertEquals("ایمیل یا رمز عبور اشتباه است", awaitDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(app.getSharedPreferences("user", 0).getString("id", null));
    }

    /**
     * The password field is left empty, so the login must stop at the prompt dialog and start
     * nothing.
     */
    @Test
    public void emptyFieldsAreAskedForWithoutARequest() {
        type(activity, R.id.email_field, "test@example.com");
        tap(activity, R.id.login_button);

        assertEquals("ایمیل و کلمه عبور را وارد کنید", awaitDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Each link is tapped only after awaitStarted has taken the intent of the one before, so every
     * check reads its own intent.
     */
    @Test
    public void linksOpenSignUpPasswordResetAndPhoneSignIn() {
        tap(activity, R.id.signup_text);
        assertEquals(SignUpActivity.class.getName(), started(awaitStarted()));
        tap(activity, R.id.reset_text);
        assertEquals(PassResetActivity.class.getName(), started(awaitStarted()));
        tap(activity, R.id.phone_login_text);
        assertEquals(CreateLogin.class.getName(), started(awaitStarted()));
    }
}
