package com.talneren.Kidkat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Test support for the account screens: typing, waiting for dialogs and started screens, and the
 * sign-up and code-request steps other tests start from.
 */
final class AccountSteps {
    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() % 10000000);

    private AccountSteps() {
    }

    /** A phone number and e-mail no other test uses. */
    static String newPhone() {
        return String.format("0913%07d", SEQ.incrementAndGet() % 10000000);
    }

    static String newEmail() {
        return "user" + SEQ.incrementAndGet() + "@example.com";
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The message of the dialog on screen, or null (a progress dialog does not count). */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    static String awaitDialog() {
        TestServer.waitFor(() -> dialogMessage() != null);
        return dialogMessage();
    }

    /** Waits for the next screen started and returns its intent. */
    static Intent awaitStarted() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Signs a new user up through the sign-up screen; returns the user's id. */
    static String signUp(String name, String email, String phone) {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(activity, R.id.name_field, name);
        type(activity, R.id.email_field, email);
        type(activity, R.id.password_field, "pass");
        type(activity, R.id.referral_field, phone);
        tap(activity, R.id.sing_up_button);
        awaitStarted();
        return TestServer.get().userId(email);
    }

    /**
     * Asks for a sign-in code on the phone screen with the given button; returns the intent of the
     * code screen it opens.
     */
    static Intent requestCode(String phone, int button) {
        CreateLogin activity = Robolectric.buildActivity(CreateLogin.class).setup().get();
        type(activity, R.id.phone_field, phone);
        tap(activity, button);
        return awaitStarted();
    }
}
