/*
 * Drives the subscription screen end to end against the local test server: each test signs up or
 * skips sign-up, builds the activity with Robolectric, then reads view visibility and text to
 * check the plan card, the history list, the offline page, navigation and load failures. The
 * @Before step repoints every ApiConfig address at the test server, so a test that overwrites one
 * of them, as the failure helper does, changes only its own run. Network answers arrive off the
 * main thread, so checks that depend on them first go through TestServer.waitFor, which keeps
 * idling the main looper.
 */
package com.talneren.Kidkat;

import static com.talneren.Kidkat.AccountSteps.awaitStarted;
import static com.talneren.Kidkat.AccountSteps.newEmail;
import static com.talneren.Kidkat.AccountSteps.newPhone;
import static com.talneren.Kidkat.AccountSteps.signUp;
import static com.talneren.Kidkat.AccountSteps.started;
import static com.talneren.Kidkat.AccountSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.auth.AuthManager;
import com.talneren.Kidkat.utils.PrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.use();
    }

    /**
     * Reads a TextView's text under any root, so the same helper serves list rows and the
     * activity's decor view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int visibility(SubscriptionActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void showsThePlanCardAndPastSubscriptionsInPersianDates() {
        String phone = newPhone();
        String id = signUp("رضا", newEmail(), phone);
        // Grants an active plan ending 2030-06-10; its end date must show as 1409/03/20 on the
        // plan card, while only the inactive grant below reaches the history list.
        TestServer.get().grantSubscription(id, "طلایی", true, "2030-06-10");
        // An expired month that ends on the Persian new year: 2024-02-19 to 2024-03-20.
        TestServer.get().grantSubscription(id, "نقره ای", false, "2024-03-20");
        // Refreshes the account status and waits until the stored subscription carries the active
        // plan's title, so the activity built next already finds it.
        PrefHelper.fetchAccountStatus(app);
        TestServer.waitFor(() -> "طلایی".equals(new AuthManager(app).getSubscription().getPlanTitle()));

        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        // The list is filled after a network answer, so this waits until row 0 is bound before
        // reading it.
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);

        // Two grants exist but the list holds one row: the active plan appears on the card, not in
        // the past list.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The index column counts from 1, not 0.
        assertEquals("1", text(row, R.id.index_view));
        assertEquals("نقره ای", text(row, R.id.title_view));
        // Gregorian dates are shown in the Persian calendar: the month ending 2024-03-20 starts at
        // 1402/11/30 and ends at 1403/01/01.
        assertEquals("1402/11/30", text(row, R.id.start_date_view));
        assertEquals("1403/01/01", text(row, R.id.end_date_view));
        assertEquals(View.GONE, visibility(activity, R.id.layoutEmptyList));
        assertEquals(View.VISIBLE, visibility(activity, R.id.expiredLayout));
        assertEquals("رضا", text(activity.getWindow().getDecorView(), R.id.tvName));
        assertEquals(phone, text(activity.getWindow().getDecorView(), R.id.tvPhoneNumber));
        assertEquals("طلایی", text(activity.getWindow().getDecorView(), R.id.tvPlan));
        assertEquals("1409/03/20", text(activity.getWindow().getDecorView(), R.id.tvExpireDate));
    }

    @Test
    public void freeUserSeesTheFreePlanAndEmptyHistory() {
        signUp("مینا", newEmail(), newPhone());
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        // A free user has no history row to wait for, so the test waits for the progress bar to go
        // away instead.
        TestServer.waitFor(() -> visibility(activity, R.id.progressBar) == View.GONE);

        assertEquals(View.VISIBLE, visibility(activity, R.id.layoutEmptyList));
        assertEquals(View.VISIBLE, visibility(activity, R.id.tvEmptyListDesc));
        assertEquals(View.GONE, visibility(activity, R.id.layoutList));
        // A user with no grant gets the free plan title on the card.
        assertEquals("رایگان", text(activity.getWindow().getDecorView(), R.id.tvPlan));
    }

    @Test
    public void offlineShowsTheNoConnectionPage() {
        // Clearing the active network makes the device look offline; the checks below run right
        // after setup with no wait.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();

        assertEquals(View.VISIBLE, visibility(activity, R.id.parentLayoutPurchaseList));
        assertEquals(View.GONE, visibility(activity, R.id.layoutPurchaseList));
        assertEquals(View.GONE, visibility(activity, R.id.expiredLayout));
    }

    @Test
    public void buyButtonOpensThePlansAndBackGoesHome() {
        // No sign-up here: the buy button and back navigation are checked without an account.
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        tap(activity, R.id.purchasePlan);
        assertEquals(PurchasePlanActivity.class.getName(), started(awaitStarted()));
        // Back does not just close the screen; it must start MainActivity.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), started(awaitStarted()));
    }

    private void failedLoadShowsTheListAgain(String restApiBaseUrl, int message) {
        ApiConfig.restApiBaseUrl = restApiBaseUrl;
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        assertEquals(activity.getString(message), AccountSteps.awaitDialog());
        assertEquals(View.GONE, visibility(activity, R.id.shimmerPurchaseList));
        assertEquals(View.VISIBLE, visibility(activity, R.id.swipeToRefresh));
    }

    @Test
    public void serverErrorStopsTheShimmerAndSaysSo() {
        // A path under the test server with nothing behind it must give the server-error message.
        failedLoadShowsTheListAgain(TestServer.get().baseUrl() + "/missing/", R.string.error_server);
    }

    @Test
    public void unreachableServerStopsTheShimmerAndSaysSo() {
        // Port 1 on the loopback address has no listener, so the connection fails and the
        // connection-error text is expected.
        failedLoadShowsTheListAgain("http://127.0.0.1:1/", R.string.connection_error);
    }
}
