/*
 * Drives the sign-up form against the test server, with a fresh activity built in setUp for each
 * test. A good sign-up must register the user and store the id and email in two preference files.
 * It must also mark login, save the user and a Free subscription through AuthManager, and open
 * home while clearing the task. The other tests cover a taken email, the order in which fields are
 * validated, and a failed subscription request after sign-up.
 */
package com.talneren.Kidkat;

import static com.talneren.Kidkat.AccountSteps.awaitDialog;
import static com.talneren.Kidkat.AccountSteps.awaitStarted;
import static com.talneren.Kidkat.AccountSteps.newEmail;
import static com.talneren.Kidkat.AccountSteps.started;
import static com.talneren.Kidkat.AccountSteps.tap;
import static com.talneren.Kidkat.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;

import com.talneren.Kidkat.auth.AuthManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SignUpActivity activity;

    @Before
    public void setUp() {
        TestServer.use();
        activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
    }

    private void fill(String name, String email, String password) {
        type(activity, R.id.name_field, name);
        type(activity, R.id.email_field, email);
        type(activity, R.id.password_field, password);
    }

    @Test
    public void signUpRegistersStoresTheSessionAndOpensHome() {
        String email = newEmail();
        fill("سارا", email, "pass");
        tap(activity, R.id.sing_up_button);

        Intent next = awaitStarted();
        assertEquals(MainActivity.class.getName(), started(next));
        // FLAG_ACTIVITY_CLEAR_TASK on the home intent removes the sign-up screen from the task, so
        // back cannot return to it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
        String id = TestServer.get().userId(email);
        assertNotNull(id);
        // The same id and email must land in both the user and login_status preference files.
        for (String prefs : new String[]{"user", "login_status"}) {
            assertEquals(id, app.getSharedPreferences(prefs, 0).getString("id", null));
            assertEquals(email, app.getSharedPreferences(prefs, 0).getString("email", null));
        }
        assertTrue(app.getSharedPreferences("login_status", 0).getBoolean("login_status", false));
        AuthManager store = new AuthManager(app);
        assertEquals("سارا", store.getUser().getName());
        assertEquals("Free", store.getSubscription().getPlanTitle());
    }

    @Test
    public void takenEmailShowsTheServerMessage() {
        // This address is already registered on the test server, so its refusal text is shown and
        // no id is stored.
        fill("نام", "test@example.com", "pass");
        tap(activity, R.id.sing_up_button);

        assertEquals("این ایمیل قبلا ثبت شده است", awaitDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(app.getSharedPreferences("user", 0).getString("id", null));
    }

    @Test
    public void formIsCheckedEmailThenPasswordThenName() {
        // All three fields are bad, yet only the email message shows, which proves email is
        // checked first. Each later step fixes one field to expose the next check.
        fill("", "not-an-email", "");
        tap(activity, R.id.sing_up_button);
        assertEquals("please enter valid email", awaitDialog());
        ShadowDialog.getLatestDialog().dismiss();

        type(activity, R.id.email_field, newEmail());
        tap(activity, R.id.sing_up_button);
        assertEquals("please enter password", awaitDialog());
        ShadowDialog.getLatestDialog().dismiss();

        type(activity, R.id.password_field, "pass");
        tap(activity, R.id.sing_up_button);
        assertEquals("please enter name", awaitDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedSubscriptionAnswerAfterSignUpClosesTheWaitAndSaysSo() throws InterruptedException {
        String email = newEmail();
        fill("سارا", email, "pass");
        tap(activity, R.id.sing_up_button);
        // Polls the server itself until the account exists, so the base URL is broken only after
        // registration succeeds and before the follow-up request is sent.
        while (TestServer.get().userId(email) == null) {
            Thread.sleep(20);
        }
        // The sign-up answer waits on the main looper; the subscription request after it fails.
        ApiConfig.restApiBaseUrl = TestServer.get().baseUrl() + "/missing/";
        TestServer.waitFor(() -> activity.getString(R.string.connection_error).equals(AccountSteps.dialogMessage()));
        // No progress dialog may still be showing, so the failure path must have dismissed the
        // wait spinner.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
