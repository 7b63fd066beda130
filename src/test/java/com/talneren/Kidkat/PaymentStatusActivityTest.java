/*
 * Opens the payment status screen through the same VIEW link a payment gateway returns to, and
 * checks the status text, image, subscription refresh and the move to the main screen.
 * openReturnLink first asserts that the manifest resolves the link to this screen, then builds it
 * with that intent, so a broken intent filter fails the test. Status 1 shows success and, for a
 * user granted a plan on TestServer, refreshes the stored subscription; status 0 shows failure.
 * Both paths then start MainActivity and finish the screen, which the tests await because these
 * happen asynchronously.
 */
package com.talneren.Kidkat;

import static com.talneren.Kidkat.AccountSteps.awaitStarted;
import static com.talneren.Kidkat.AccountSteps.newEmail;
import static com.talneren.Kidkat.AccountSteps.newPhone;
import static com.talneren.Kidkat.AccountSteps.signUp;
import static com.talneren.Kidkat.AccountSteps.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.talneren.Kidkat.auth.AuthManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentStatusActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.use();
    }

    /** Opens the screen the way the gateway's return link does, through the manifest. */
    private PaymentStatusActivity openReturnLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Links opened from a browser carry the BROWSABLE category, so the intent filter must
        // accept it for the resolution check to mean anything.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(PaymentStatusActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // After the resolution check the intent is made explicit so Robolectric builds exactly
        // this activity.
        intent.setClassName(app, PaymentStatusActivity.class.getName());
        return Robolectric.buildActivity(PaymentStatusActivity.class, intent).setup().get();
    }

    private static int imageRes(PaymentStatusActivity activity) {
        // The shadow drawable records the resource id it was created from, so it can be compared
        // with R.drawable constants.
        return shadowOf(((ImageView) activity.findViewById(R.id.payment_status_image)).getDrawable()).getCreatedFromResId();
    }

    private static String statusText(PaymentStatusActivity activity) {
        return ((TextView) activity.findViewById(R.id.payment_status_text)).getText().toString();
    }

    @Test
    public void paidReturnShowsSuccessRefreshesTheSubscriptionAndGoesHome() {
        String id = signUp("نیما", newEmail(), newPhone());
        // Granting a premium plan before the return link lets the refreshed subscription be
        // checked by its title.
        TestServer.get().grantSubscription(id, "طلایی", true, "2030-06-10");
        PaymentStatusActivity activity = openReturnLink("kidsapp://payment?status=1");

        assertEquals("پرداخت موفق", statusText(activity));
        assertEquals(R.drawable.ic_payment_status_successful, imageRes(activity));
        // The refresh is asynchronous, so the test waits until the stored plan reads as premium
        // before checking the title.
        TestServer.waitFor(() -> new AuthManager(app).getSubscription().getPlan().isPremium());
        assertEquals("طلایی", new AuthManager(app).getSubscription().getPlanTitle());
        assertEquals(MainActivity.class.getName(), started(awaitStarted()));
        TestServer.waitFor(activity::isFinishing);
    }

    @Test
    public void failedReturnShowsFailureAndGoesHome() {
        PaymentStatusActivity activity = openReturnLink("kidsapp://payment?status=0");

        assertEquals("پرداخت ناموفق", statusText(activity));
        assertEquals(R.drawable.ic_payment_status_failed, imageRes(activity));
        assertEquals(MainActivity.class.getName(), started(awaitStarted()));
        TestServer.waitFor(activity::isFinishing);
    }

    @Test
    public void configAfterThePermissionAnswerIsStoredAndHomeOpensOnce() {
        PaymentStatusActivity activity = openReturnLink("kidsapp://payment?status=0");
        // Request code 1 with both results 0, which is PackageManager.PERMISSION_GRANTED; the
        // screen must then store a config and still start MainActivity.
        activity.onRequestPermissionsResult(1, new String[]{"write", "read"}, new int[]{0, 0});
        TestServer.waitFor(() -> new AuthManager(app).getConfig() != null);
        assertEquals(MainActivity.class.getName(), started(awaitStarted()));
        TestServer.waitFor(activity::isFinishing);
    }
}
