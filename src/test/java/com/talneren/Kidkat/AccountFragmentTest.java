/*
 * Registers a fresh user through the sign-up screen, renames them on the account tab and checks
 * the new name on screen, in the "user" preferences and after leaving and reopening the tab. It
 * then tries deactivation with a wrong password, expecting the sign-in error dialog, and with the
 * sign-up password, expecting a started screen, no server record for the e-mail and a signed-out
 * local state.
 */
package com.talneren.Kidkat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.talneren.Kidkat.auth.AuthManager;
import com.talneren.Kidkat.countries.AccountFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account tab's actions: the new name saved on the server and shown when the tab is opened again, the account deactivated. */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    /**
     * Builds a new MainActivity on each call and fails at once if tab index 3 does not hold an
     * AccountFragment.
     */
    private static Fragment account() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment account = ListScreens.tab(activity, 3);
        assertEquals(AccountFragment.class, account.getClass());
        return account;
    }

    @Test
    public void newNameIsSavedAndDeactivationSignsOut() {
        TestServer.use();
        String email = AccountSteps.newEmail();
        AccountSteps.signUp("نام قدیم", email, AccountSteps.newPhone());
        Fragment account = account();
        // A newly registered user is expected on the Free plan.
        assertEquals("Free", ListScreens.text(account.getView(), R.id.plan_text));

        ((EditText) account.getView().findViewById(R.id.name_field)).setText("نام تازه");
        ListScreens.tap(account.getView().findViewById(R.id.save_button));
        // Saving goes through the server, so the test waits for the label before checking the
        // stored name.
        TestServer.waitFor(() -> ListScreens.text(account.getView(), R.id.name_text).equals("نام تازه"));
        assertEquals("نام تازه", RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("name", null));
        MainActivity main = (MainActivity) account.requireActivity();
        ListScreens.tab(main, 0);
        Fragment reopened = ListScreens.tab(main, 3);
        assertEquals("نام تازه", ListScreens.text(reopened.getView(), R.id.name_text));

        ((EditText) reopened.getView().findViewById(R.id.password_field)).setText("wrong");
        ListScreens.tap(reopened.getView().findViewById(R.id.deactivate_button));
        TestServer.waitFor(() -> "کاربر یا رمز عبور نادرست است".equals(ListScreens.dialogMessage()));

        ((EditText) reopened.getView().findViewById(R.id.password_field)).setText("pass");
        ListScreens.tap(reopened.getView().findViewById(R.id.deactivate_button));
        TestServer.waitFor(() -> ListScreens.started() != null);
        assertNull(TestServer.get().userId(email));
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getBoolean("status", true));
        assertNull(new AuthManager(RuntimeEnvironment.getApplication()).getUser().getUserId());
    }
}
