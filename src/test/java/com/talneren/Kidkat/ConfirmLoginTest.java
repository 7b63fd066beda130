/*
 * Tests the code-confirmation screen reached by requesting a code with code_button; each test
 * starts it with the intent the phone screen produced for a fresh number. A right code signs in
 * and routes by payment state, a wrong or empty code shows a dialog, and skipping or going back
 * opens home without signing in.
 */
package com.talneren.Kidkat;

import static com.talneren.Kidkat.AccountSteps.awaitDialog;
import static com.talneren.Kidkat.AccountSteps.awaitStarted;
import static com.talneren.Kidkat.AccountSteps.newPhone;
import static com.talneren.Kidkat.AccountSteps.requestCode;
import static com.talneren.Kidkat.AccountSteps.started;
import static com.talneren.Kidkat.AccountSteps.tap;
import static com.talneren.Kidkat.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfirmLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The screen stores the phone and signinstatus in these preferences, which the tests read
     * back.
     */
    private final SharedPreferences push = app.getSharedPreferences("push", 0);
    private String phone;
    private ConfirmLogin activity;

    @Before
    public void setUp() {
        TestServer.use();
        phone = newPhone();
        activity = Robolectric.buildActivity(ConfirmLogin.class, requestCode(phone, R.id.code_button)).setup().get();
    }

    @Test
    public void rightCodeSignsInAndSendsAnUnpaidNumberToThePlans() {
        // issuedCode reads back the code TestServer issued to this phone.
        type(activity, R.id.pin_text, TestServer.get().issuedCode(phone));
        tap(activity, R.id.pin_btn);

        assertEquals(PurchasePlanActivity.class.getName(), started(awaitStarted()));
        // The confirmation screen finishes itself as it hands over to the plans screen.
        assertTrue(activity.isFinishing());
        assertEquals(phone, push.getString("phone", null));
        assertEquals("1", push.getString("signinstatus", null));
    }

    @Test
    public void rightCodeOfAPaidNumberOpensHome() {
        // Marked paid before the code is entered, which turns the next screen into home.
        TestServer.get().markPaid(phone);
        type(activity, R.id.pin_text, TestServer.get().issuedCode(phone));
        tap(activity, R.id.pin_btn);

        assertEquals(MainActivity.class.getName(), started(awaitStarted()));
    }

    @Test
    public void wrongCodeShowsAnErrorAndSignsNobodyIn() {
        String code = TestServer.get().issuedCode(phone);
        // Picks a code sure to differ from the issued one: "1111" when the issued code is "0000",
        // otherwise "0000".
        type(activity, R.id.pin_text, code.equals("0000") ? "1111" : "0000");
        tap(activity, R.id.pin_btn);

        assertEquals("error", awaitDialog());
        assertNull(push.getString("signinstatus", null));
        // No screen may have been started by the failed attempt.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emptyCodeIsAskedFor() {
        tap(activity, R.id.pin_btn);
        assertEquals("کد را وارد کنید", awaitDialog());
    }

    @Test
    public void skipAndBackOpenHomeWithoutSigningIn() {
        tap(activity, R.id.pin_skip_btn);
        assertEquals(MainActivity.class.getName(), started(awaitStarted()));
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), started(awaitStarted()));
        assertNull(push.getString("signinstatus", null));
    }
}
