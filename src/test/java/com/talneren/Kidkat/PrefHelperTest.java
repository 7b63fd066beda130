/*
 * Checks the login, active and premium flags PrefHelper reports, first for a guest and then for a
 * new account whose subscription is granted on the test server. The second test polls until the
 * status fetch has landed before it reads the flags.
 */
package com.talneren.Kidkat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talneren.Kidkat.utils.PrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account status the screens gate paid content on. */
@RunWith(RobolectricTestRunner.class)
public class PrefHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.use();
    }

    @Test
    public void guestIsNeitherActiveNorPremium() {
        // With no one signed in, all three flags read false right after the fetch call.
        PrefHelper.fetchAccountStatus(app);
        assertFalse(PrefHelper.isLoggedIn(app));
        assertFalse(PrefHelper.isAccountActive(app));
        assertFalse(PrefHelper.isPremiumUser(app));
    }

    @Test
    public void statusFollowsTheServerSubscription() {
        String id = AccountSteps.signUp("نام", AccountSteps.newEmail(), AccountSteps.newPhone());
        assertTrue(PrefHelper.isLoggedIn(app));
        assertFalse(PrefHelper.isAccountActive(app));
        assertEquals("Free", PrefHelper.getPlanName(app));

        // The grant only changes the server. The fetch below is what copies it into the app's
        // stored status, so the wait polls until the active flag flips.
        TestServer.get().grantSubscription(id, "طلایی", true, "2030-06-10");
        PrefHelper.fetchAccountStatus(app);
        TestServer.waitFor(() -> PrefHelper.isAccountActive(app));
        assertTrue(PrefHelper.isPremiumUser(app));
        assertEquals("طلایی", PrefHelper.getPlanName(app));
    }
}
