/*
 * Checks the phone login request screen against TestServer, which each test selects in setUp
 * before any request is sent. Each request test takes a fresh number, taps either the code button
 * or the OTP button, and checks three things. It checks which confirm screen starts and that the
 * server recorded a code for that number. For the code path, it also checks that the number is
 * kept in the "push" preferences under "phonetemp". An empty number must raise a dialog and start
 * nothing.
 */
package com.talneren.Kidkat;

import static com.talneren.Kidkat.AccountSteps.awaitDialog;
import static com.talneren.Kidkat.AccountSteps.newPhone;
import static com.talneren.Kidkat.AccountSteps.requestCode;
import static com.talneren.Kidkat.AccountSteps.started;
import static com.talneren.Kidkat.AccountSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreateLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.use();
    }

    @Test
    public void codeRequestKeepsTheNumberAndOpensTheCodeScreen() {
        // A fresh number per test means issuedCode can only see the code asked for here.
        String phone = newPhone();
        assertEquals(ConfirmLogin.class.getName(), started(requestCode(phone, R.id.code_button)));
        assertNotNull(TestServer.get().issuedCode(phone));
        assertEquals(phone, app.getSharedPreferences("push", 0).getString("phonetemp", null));
    }

    @Test
    public void oneTimePasswordRequestOpensTheOtpScreen() {
        String phone = newPhone();
        assertEquals(ConfirmOtp.class.getName(), started(requestCode(phone, R.id.otp_button)));
        assertNotNull(TestServer.get().issuedCode(phone));
    }

    @Test
    public void emptyNumberIsAskedForWithoutARequest() {
        // Built and set up directly with nothing typed, so the number field is empty when the
        // button is tapped.
        CreateLogin activity = Robolectric.buildActivity(CreateLogin.class).setup().get();
        tap(activity, R.id.code_button);
        assertEquals("شماره موبایل را وارد کنید", awaitDialog());
        // Null means no activity was started, so no confirm screen opened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
