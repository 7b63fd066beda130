/*
 * Drives the password reset screen against TestServer: typing an email and tapping reset is
 * expected to show the server's message in both a dialog and a toast, disable the button and
 * reveal the resend hint. setUp restores the server URL before building a fresh activity, so a
 * broken base URL from one test does not carry into the next. Invalid input and a failing server
 * path each end in a dialog, and after a server failure the button stays enabled. The chat button
 * is checked both without and with its package installed.
 */
package com.talneren.Kidkat;

import static com.talneren.Kidkat.AccountSteps.awaitDialog;
import static com.talneren.Kidkat.AccountSteps.awaitStarted;
import static com.talneren.Kidkat.AccountSteps.tap;
import static com.talneren.Kidkat.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PassResetActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private PassResetActivity activity;

    @Before
    public void setUp() {
        TestServer.use();
        // A new activity for each test, built through setup so it is resumed and its views exist
        // before typing.
        activity = Robolectric.buildActivity(PassResetActivity.class).setup().get();
    }

    @Test
    public void resetShowsTheServerMessageAndLocksTheButton() {
        type(activity, R.id.input_email, "test@example.com");
        tap(activity, R.id.btn_resetPass);

        String sent = "لینک بازیابی رمز عبور به ایمیل شما فرستاده شد";
        assertEquals(sent, awaitDialog());
        assertEquals(sent, ShadowToast.getTextOfLatestToast());
        // Success disables the button and shows the resend hint, unlike the server failure case
        // below.
        assertFalse(activity.findViewById(R.id.btn_resetPass).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtResendHint).getVisibility());
    }

    @Test
    public void invalidEmailIsAskedForAgain() {
        type(activity, R.id.input_email, "test@");
        tap(activity, R.id.btn_resetPass);
        assertEquals("please enter valid email", awaitDialog());
    }

    @Test
    public void serverFailureShowsTheErrorAndKeepsTheButton() {
        // A path missing on the server makes the reset request fail, which must show the generic
        // server error.
        ApiConfig.apiBaseUrl = TestServer.get().baseUrl() + "/missing/";
        type(activity, R.id.input_email, "test@example.com");
        tap(activity, R.id.btn_resetPass);

        assertEquals(activity.getString(R.string.error_server), awaitDialog());
        assertEquals(true, activity.findViewById(R.id.btn_resetPass).isEnabled());
    }

    @Test
    public void whatsAppButtonOpensTheChatOrAsksToInstallIt() {
        tap(activity, R.id.btn_whatsapp);
        // With the package absent, a toast asks for the app to be installed and no activity is
        // started.
        assertEquals("برنامه whatsapp را نصب کنید", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing the package in the shadow package manager makes the next tap start a chat
        // intent aimed at that package.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        tap(activity, R.id.btn_whatsapp);
        Intent chat = awaitStarted();
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("https://wa.me/message/EXAMPLE000000", chat.getDataString());
    }

    @Test
    public void emailWithAnAmpersandReachesTheServerWhole() {
        // An '&' in the email must survive the request encoding; the account is signed up first so
        // the server knows the whole address and answers with the success message.
        String email = "kid&" + AccountSteps.newEmail();
        AccountSteps.signUp("نام", email, AccountSteps.newPhone());
        type(activity, R.id.input_email, email);
        tap(activity, R.id.btn_resetPass);
        assertEquals("لینک بازیابی رمز عبور به ایمیل شما فرستاده شد", awaitDialog());
    }
}
