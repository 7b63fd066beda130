/*
 * Shows the signed-in user's subscription screen: a card with name, phone, plan and expiry taken
 * from locally stored account data, and lists of active and past subscriptions fetched from the
 * server. onCreate applies the saved theme, binds views and reads the user id. onStart then wires
 * pull-to-refresh and runs the first load, and when a connection is present both paths call
 * loadSubscriptions followed by showUserInfo. While a request is pending, the shimmer placeholder
 * replaces the refresh layout, and the Retrofit callback or showLoadError swaps them back. Back
 * returns to MainActivity instead of the previous screen.
 */
package com.talneren.Kidkat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talneren.Kidkat.adapter.PersianDateAdapter;
import com.talneren.Kidkat.auth.AuthManager;
import com.talneren.Kidkat.network.ApiClientFactory;
import com.talneren.Kidkat.network.api.SubscriptionService;
import com.talneren.Kidkat.network.model.SubscriptionInfo;
import com.talneren.Kidkat.network.model.SubscriptionList;
import com.talneren.Kidkat.network.model.UserProfile;
import com.talneren.Kidkat.utils.ConnectionChecker;
import com.talneren.Kidkat.utils.DialogHelper;
import com.talneren.Kidkat.utils.PrefHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

public class SubscriptionActivity extends AppCompatActivity {

    /**
     * View references are bound in initViews, so none of them may be used before onCreate has
     * called it.
     */
    private RecyclerView recyclerView;
    private CardView subscriptionCard;
    private TextView nameText, phoneText, planText, expireDateText;
    private LinearLayout emptyListLayout;
    private LinearLayout listLayout;
    private Button purchasePlanButton;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private TextView emptyListDescText;
    private CoordinatorLayout parentLayout;
    private ShimmerFrameLayout shimmerLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout innerDateLayout;
    private RelativeLayout profileLayout;
    private RelativeLayout verticalLayout;
    private View verticalView, horizontalView;
    /**
     * Rebuilt on each successful response that has past subscriptions; it stays null until then.
     */
    private PersianDateAdapter adapter;
    /**
     * Read once in onCreate and sent with every history request.
     */
    private String userId;
    /**
     * Starts empty so it is never null before the first load; each successful response replaces it
     * with the server's active list.
     */
    private List<Object> activeSubscriptions = new ArrayList<>();
    private LinearLayout purchaseListLayout;
    private boolean isDark;

    /**
     * Fills the profile card from AuthManager's stored data without a network call. The card is
     * shown only when at least one profile and one subscription are stored, and is hidden
     * otherwise.
     */
    private void showUserInfo() {
        AuthManager authManager = new AuthManager(SubscriptionActivity.this);
        if (authManager.getProfileCount() > 0 && authManager.getSubscriptionCount() > 0) {
            subscriptionCard.setVisibility(View.VISIBLE);
            SubscriptionInfo subscription = authManager.getSubscription();
            UserProfile profile = authManager.getUser();
            nameText.setText(profile.getName());
            phoneText.setText(profile.getPhoneNumber());
            // A plan title of exactly "Free" is replaced by a localized label; any other title is
            // shown as sent.
            if (subscription.getPlanTitle().equals("Free")) {
                planText.setText("رایگان");
            } else {
                planText.setText(subscription.getPlanTitle());
            }

            PersianDate persianDate = new PersianDate();
            // The expiry must be three dash-separated integer fields (year, month, day). Fewer
            // than three parts throws ArrayIndexOutOfBoundsException, and a non-numeric part
            // throws NumberFormatException; neither is caught here.
            String[] dateParts = subscription.getExpireDate().split("-");
            persianDate.setGrgYear(Integer.parseInt(dateParts[0]));
            persianDate.setGrgMonth(Integer.parseInt(dateParts[1]));
            persianDate.setGrgDay(Integer.parseInt(dateParts[2]));
            // The Gregorian fields set above are converted and shown in the Persian calendar as
            // year/month/day.
            PersianDateFormat formatter = new PersianDateFormat("Y/m/d");
            expireDateText.setText(formatter.format(persianDate));

        } else {
            subscriptionCard.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches subscription history asynchronously. It passes movieApiKey directly rather than
     * getApiKey(), so it does not depend on ApiConfig.contentType. Retrofit on Android runs these
     * callbacks on the main thread, which lets them touch views.
     */
    private void loadSubscriptions() {
        Call<SubscriptionList> call1 = ApiClientFactory
                .getDefaultClient()
                .create(SubscriptionService.class)
                .getSubscriptionHistory(ApiConfig.movieApiKey, userId);
        call1.enqueue(new Callback<SubscriptionList>() {
            @Override
            public void onFailure(Call<SubscriptionList> call, Throwable t)
            {
                // On a network or parse failure, the spinner is hidden and showLoadError brings
                // the list back so a pull can retry.
                progressBar.setVisibility(View.GONE);
                t.printStackTrace();
                showLoadError(getString(R.string.connection_error));

            }

            @Override
            public void onResponse(Call<SubscriptionList> call, Response<SubscriptionList> response)
            {
                SubscriptionList subscriptionList = response.body();
                // Only status 200 with a parsed body counts as success; any other status,
                // including other 2xx codes, goes to the server-error branch.
                if (response.code() == 200 && subscriptionList != null)
                {
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    // The active list only decides whether the empty notice shows; the rows in the
                    // recycler view are the inactive entries.
                    activeSubscriptions = subscriptionList.getActiveSubscription();
                    if (subscriptionList.getActiveSubscription().size() > 0)
                    {
                        emptyListLayout.setVisibility(View.GONE);
                    } else
                    {
                        emptyListLayout.setVisibility(View.VISIBLE);
                    }
                    if (subscriptionList.getInactiveSubscription().size() > 0)
                    {
                        emptyListDescText.setVisibility(View.GONE);
                        listLayout.setVisibility(View.VISIBLE);
                        // A new adapter is built for each response, so a refresh replaces the rows
                        // rather than appending to them.
                        adapter = new PersianDateAdapter(subscriptionList.getInactiveSubscription(), SubscriptionActivity.this);
                        recyclerView.setAdapter(adapter);
                    } else
                    {
                        // With no past subscriptions, the list area is hidden and the description
                        // text is shown instead.
                        emptyListDescText.setVisibility(View.VISIBLE);
                        listLayout.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.GONE);
                } else
                {
                    progressBar.setVisibility(View.GONE);
                    showLoadError(getString(R.string.error_server));
                }

            }
        });
    }

    /** Stops the shimmer and shows the list again, so a pull can retry, and tells the user. */
    private void showLoadError(String message) {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
        new DialogHelper(SubscriptionActivity.this).showError(message);
    }

    /**
     * Must run after setContentView. Each lookup returns null if its id is absent from
     * activity_subscription, which would surface later as a NullPointerException.
     */
    private void initViews() {
        purchasePlanButton = (Button) findViewById(R.id.purchasePlan);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        emptyListLayout = (LinearLayout) findViewById(R.id.layoutEmptyList);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        listLayout = (LinearLayout) findViewById(R.id.layoutList);
        emptyListDescText = (TextView) findViewById(R.id.tvEmptyListDesc);
        parentLayout = (CoordinatorLayout) findViewById(R.id.parentLayoutPurchaseList);
        purchaseListLayout = (LinearLayout) findViewById(R.id.layoutPurchaseList);
        shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerPurchaseList);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        innerDateLayout = (LinearLayout) findViewById(R.id.LLInnerDate);
        profileLayout = (RelativeLayout) findViewById(R.id.RLProfile);
        verticalLayout = (RelativeLayout) findViewById(R.id.RLVertical);
        verticalView = findViewById(R.id.viewVertical);
        horizontalView = findViewById(R.id.viewHorizontal);
        subscriptionCard = (CardView) findViewById(R.id.expiredLayout);
        nameText = (TextView) findViewById(R.id.tvName);
        phoneText = (TextView) findViewById(R.id.tvPhoneNumber);
        planText = (TextView) findViewById(R.id.tvPlan);
        expireDateText = (TextView) findViewById(R.id.tvExpireDate);
    }

    /**
     * Back opens MainActivity and finishes this screen, so it does not return to whatever launched
     * it.
     */
    @Override
    public void onBackPressed()
    {
        startActivity(new Intent(SubscriptionActivity.this, MainActivity.class));
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The theme comes from the "dark" flag in the "push" preferences, defaulting to light. It
        // is set before setContentView so the inflated views use it.
        SharedPreferences prefs = getSharedPreferences("push", Context.MODE_PRIVATE);
        isDark = prefs.getBoolean("dark", false);
        int theme = isDark ? R.style.PageTheme_Dark : R.style.PageTheme_Light;
        setTheme(theme);
        setContentView(R.layout.activity_subscription);

        initViews();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle("عضویت");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(SubscriptionActivity.this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Read once here, so a stored id that changes while this screen is alive is not seen until
        // the activity is recreated.
        userId = PrefHelper.getUserId(SubscriptionActivity.this);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The Up arrow finishes without opening MainActivity, unlike back. The event is still
        // passed to super, and super's result is returned.
        if (item.getItemId() == android.R.id.home)
        {
            finish();

        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Set in onStart, so each start replaces the listener. The refresh path repeats the
        // initial-load logic below.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                // The shimmer replaces the list while loading; onResponse or showLoadError reverse
                // this.
                shimmerLayout.startShimmer();
                shimmerLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                if (new ConnectionChecker(SubscriptionActivity.this).isConnected())
                {
                    loadSubscriptions();
                    // showUserInfo reads local data, so it fills the card at once instead of
                    // waiting for the request.
                    showUserInfo();
                } else
                {
                    // When offline, the loading UI is cleared and the purchase list hidden; no
                    // request is made and no error dialog is shown.
                    shimmerLayout.setVisibility(View.GONE);
                    shimmerLayout.stopShimmer();
                    swipeRefreshLayout.setRefreshing(false);
                    parentLayout.setVisibility(View.VISIBLE);
                    purchaseListLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }

            }
        });
        // This runs on every onStart, so returning from PurchasePlanActivity or from the
        // background reloads the data.
        shimmerLayout.startShimmer();
        swipeRefreshLayout.setVisibility(View.GONE);
        if (new ConnectionChecker(SubscriptionActivity.this).isConnected())
        {
            loadSubscriptions();
            showUserInfo();
        } else
        {
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.stopShimmer();
            swipeRefreshLayout.setRefreshing(false);
            parentLayout.setVisibility(View.VISIBLE);
            purchaseListLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        // Opens the plan screen on top of this one, leaving this screen in the back stack.
        purchasePlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(SubscriptionActivity.this, PurchasePlanActivity.class));

            }
        });
    }
}
