/*
 * Tests the second code screen, reached with otp_button: a code typed in mixed Persian and Latin
 * digits is expected to be rewritten into Latin digits and to sign in to home, while a wrong code
 * shows the error dialog and stores no phone.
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

import android.app.Application;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOtpTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences push = app.getSharedPreferences("push", 0);
    private String phone;
    private ConfirmOtp activity;

    @Before
    public void setUp() {
        TestServer.use();
        phone = newPhone();
        // requestCode taps otp_button on the phone screen and hands the resulting intent to
        // ConfirmOtp.
        activity = Robolectric.buildActivity(ConfirmOtp.class, requestCode(phone, R.id.otp_button)).setup().get();
    }

    /** The code typed with Persian and Latin digits mixed, e.g. "1234" as "۱2۳4". */
    private static String mixedDigits(String code) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            // Even indexes become Persian digits by adding the digit's value to '۰', odd ones stay
            // Latin; "5079" becomes "۵0۷9".
            out.append(i % 2 == 0 ? (char) ('۰' + (c - '0')) : c);
        }
        return out.toString();
    }

    @Test
    public void codeInPersianDigitsSignsIn() {
        String code = TestServer.get().issuedCode(phone);
        type(activity, R.id.pin_text, mixedDigits(code));
        tap(activity, R.id.pin_btn);

        // After the tap the field should hold the plain Latin code, showing the screen normalised
        // what was typed.
        assertEquals(code, ((EditText) activity.findViewById(R.id.pin_text)).getText().toString());
        assertEquals(MainActivity.class.getName(), started(awaitStarted()));
        assertEquals(phone, push.getString("phone", null));
        assertEquals("1", push.getString("signinstatus", null));
    }

    @Test
    public void wrongCodeShowsAnError() {
        String code = TestServer.get().issuedCode(phone);
        // "1111" is used only when the issued code is "0000", so the typed code never matches.
        type(activity, R.id.pin_text, code.equals("0000") ? "1111" : "0000");
        tap(activity, R.id.pin_btn);

        assertEquals("error", awaitDialog());
        // A failed attempt must leave the phone unsaved.
        assertNull(push.getString("phone", null));
    }
}
