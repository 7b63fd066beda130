/*
 * Drives the plan purchase screen against the test server. setUp loads the server config and
 * stores it where the screen reads it. openWithPlans waits until the plan list has drawn its third
 * row, and payFor clicks a row and then a gateway button in the payment sheet. One test checks the
 * listed prices, the headers, the hidden spinner and empty view, and the back button. The other
 * signs up, pays for the middle plan, then opens the address the screen launched and checks that
 * the served page names the user and the period.
 */
package com.talneren.Kidkat;

import static com.talneren.Kidkat.AccountSteps.awaitStarted;
import static com.talneren.Kidkat.AccountSteps.newEmail;
import static com.talneren.Kidkat.AccountSteps.newPhone;
import static com.talneren.Kidkat.AccountSteps.signUp;
import static com.talneren.Kidkat.AccountSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.auth.AuthManager;
import com.talneren.Kidkat.network.ApiClientFactory;
import com.talneren.Kidkat.network.api.ConfigService;
import com.talneren.Kidkat.network.model.HomeConfig;
import com.talneren.Kidkat.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PurchasePlanActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Loads and keeps the server config, as the splash screen does before any other screen. */
    @Before
    public void setUp() throws IOException {
        TestServer.use();
        HomeConfig config = ApiClientFactory.getDefaultClient().create(ConfigService.class)
                .getConfig(ApiConfig.movieApiKey).execute().body();
        new AuthManager(app).insertConfig(config);
        // The payment page text is set both in the static field and in the appConfig preferences
        // key PaymentPageText. commit() writes synchronously, so the value is there before any
        // activity starts.
        ApiConfig.paymentPageText = config.getPaymentConfig().getPaymentPageText();
        app.getSharedPreferences("appConfig", 0).edit().putString("PaymentPageText", ApiConfig.paymentPageText).commit();
    }

    private static String text(View root, int id) {
        // Casts without checking, so id must name a TextView inside root; otherwise findViewById
        // returns null and this throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static PurchasePlanActivity openWithPlans() {
        PurchasePlanActivity activity = Robolectric.buildActivity(PurchasePlanActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.planRecyclerView);
        // Row 2 is the last of the three plans, so a holder there means the list has been fetched
        // and laid out.
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        return activity;
    }

    /** Taps the plan in the given row, then ZarinPal in the payment sheet. */
    private static void payFor(PurchasePlanActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.planRecyclerView);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The sheet is added asynchronously, and its view is created later still, so each is
        // awaited before the button inside is clicked.
        TestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("PaymentBottomShitDialog") != null);
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("PaymentBottomShitDialog");
        TestServer.waitFor(() -> sheet.getView() != null);
        sheet.getView().findViewById(R.id.zarinpal_button).performClick();
    }

    @Test
    public void listsThePlansUnderTheServerHeaders() {
        PurchasePlanActivity activity = openWithPlans();
        RecyclerView list = activity.findViewById(R.id.planRecyclerView);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("50000 تومان - یک‌ماهه", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.priceText));
        assertEquals("400000 تومان - یک‌ساله", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.priceText));
        View root = activity.getWindow().getDecorView();
        assertEquals("نام طرح", text(root, R.id.planNameView));
        assertEquals("وضعیت", text(root, R.id.statusView));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());

        tap(activity, R.id.backButton);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payingOpensTheGatewayForTheUserAndPlanPeriod() throws IOException {
        String id = signUp("علی", newEmail(), newPhone());
        PurchasePlanActivity activity = openWithPlans();
        // Row 1 is the middle plan, which the expected URL below pairs with period=90.
        payFor(activity, 1);

        Intent gateway = awaitStarted();
        // The intent names one browser package instead of being left for the system to resolve.
        assertEquals("com.android.chrome", gateway.getComponent().getPackageName());
        String url = gateway.getDataString();
        // The payment URL gets the user id, the plan period in days and an amount of 0 appended
        // with double ampersands. For example, for user 7 it ends in
        // &&msisdn=7&&period=90&&amount=0.
        assertEquals(new AppSettings().getPaymentUrl() + "&&msisdn=" + id + "&&period=90&&amount=0", url);
        // The address is really fetched from the test server, which must answer 200 with a page
        // containing both the period text and the user id.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("90 روزه") && html.contains(id));
        }
    }
}
