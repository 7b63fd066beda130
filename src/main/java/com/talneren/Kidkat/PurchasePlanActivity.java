/*
 * Shows the subscription plans a user can buy and hands the chosen one to a browser payment page.
 * onCreate applies the saved theme, binds the views, reads the currency symbol from the stored
 * config and then starts an asynchronous plan request whose callback fills the list or shows the
 * empty view. A tap on a plan stores it in selectedPlan and opens PaymentDialog. The dialog's
 * result arrives in onPaymentMethodSelected, which reads that stored plan, so a plan must be
 * tapped before a method is chosen.
 */
package com.talneren.Kidkat;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.adapter.PlanAdapter;
import com.talneren.Kidkat.auth.AuthManager;
import com.talneren.Kidkat.dialog.PaymentDialog;
import com.talneren.Kidkat.network.ApiClientFactory;
import com.talneren.Kidkat.network.api.PackageService;
import com.talneren.Kidkat.network.model.PackageList;
import com.talneren.Kidkat.network.model.PackagePlan;
import com.talneren.Kidkat.network.model2.PaymentConfig;
import com.talneren.Kidkat.utils.AppSettings;
import com.talneren.Kidkat.utils.PrefHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Purchase plan activity for purchasing a new subscription plan
 */
public class PurchasePlanActivity extends AppCompatActivity implements PlanAdapter.OnPlanClickListener, PaymentDialog.PaymentDialogListener{

    /**
     * Replaced by the server's list when the plan request succeeds.
     */
    private List<PackagePlan> plans = new ArrayList<>();
    private RecyclerView planRecyclerView;
    private TextView emptyView;
    private ProgressBar progressBar;
    private ImageView backButton;
    /**
     * Assigned in onCreate before loadPlans runs, so the adapter built in the response callback
     * receives it.
     */
    private String currencySymbol = "";
    /**
     * Set by onPlanClick and read by onPaymentMethodSelected for the period query parameter.
     */
    private PackagePlan selectedPlan;
    private PaymentDialog paymentDialog;
    private boolean isDarkTheme;
    /**
     * Column header labels, optionally overwritten from the '#'-separated payment page text in
     * initViews.
     */
    private TextView planNameView,dayView,screensView,priceView,statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be set before setContentView, because it only affects views inflated
        // after it. The preference file "push" and key "dark" default to false, which gives the
        // light theme.
        isDarkTheme = getSharedPreferences("push",0).getBoolean("dark",false);
        if (isDarkTheme){
            setTheme(R.style.AppThemedarkSecond);
        }else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_purchase_plan);

        // Views are bound here because later steps such as loadPlans and onStart use these fields.
        initViews();

        // get payment info
        PaymentConfig paymentConfig = new AuthManager(this).getConfig().getPaymentConfig();
        // set currency symbol
        currencySymbol = paymentConfig.getCurrencySymbol();
        paymentConfig.getPaymentCurrency();

        // set up recycler view
        planRecyclerView.setHasFixedSize(true);
        planRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // load plans
        loadPlans();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStart() {
        // The back listener is attached on every start; setting it again replaces the previous
        // one.
        super.onStart();

        // add back button event
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Load plans from API
     */
    private void loadPlans() {

        // get package service
        PackageService packageService = ApiClientFactory.getDefaultClient().create(PackageService.class);
        // The request runs asynchronously, and Retrofit on Android delivers both callbacks on the
        // main thread, so they may touch views directly.
        Call<PackageList> call = packageService.getPackages(ApiConfig.movieApiKey);

        call.enqueue(new Callback<PackageList>() {
            @Override
            public void onFailure(Call<PackageList> call, Throwable th) {
                // hide progress bar
                progressBar.setVisibility(View.GONE);
                // On failure only the progress bar is hidden, so the empty view keeps its layout
                // visibility and the list has no adapter.
                th.printStackTrace();
            }

            @Override
            public void onResponse(Call<PackageList> call, Response<PackageList> response) {
                PackageList packageList = response.body();
                plans = packageList.getPlans();

                // A non-empty list gets an adapter that uses the currency symbol and reports taps
                // to this activity. An empty list shows the empty view instead, and in both cases
                // the progress bar is hidden afterwards.
                if (packageList.getPlans().size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    PlanAdapter adapter = new PlanAdapter(PurchasePlanActivity.this, packageList.getPlans(), currencySymbol);
                    adapter.setOnPlanClickListener(PurchasePlanActivity.this);
                    planRecyclerView.setAdapter(adapter);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // hide progress bar
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Initialize views
     */
    private void initViews() {
        emptyView = findViewById(R.id.emptyView);
        progressBar = findViewById(R.id.progressBar);
        planRecyclerView = findViewById(R.id.planRecyclerView);
        backButton = findViewById(R.id.backButton);
        planNameView = findViewById(R.id.planNameView);
        dayView = findViewById(R.id.dayView);
        screensView = findViewById(R.id.screensView);
        priceView = findViewById(R.id.priceView);
        statusView = findViewById(R.id.statusView);
        // Any exception is swallowed, so labels set before a failure keep their new text. For
        // example, text "A#B#C" sets three labels and then throws on header[3], leaving price and
        // status as in the layout.
        try {
            if (!ApiConfig.paymentPageText.isEmpty()){
                String[] header = PrefHelper.getPaymentPageText(this).split("#");
                planNameView.setText(header[0]);
                dayView.setText(header[1]);
                screensView.setText(header[2]);
                priceView.setText(header[3]);
                statusView.setText(header[4]);
            }
        }catch (Exception ignored){


        }
    }

    /**
     * Handle plan click
     * @param plan selected plan
     */
    @Override
    public void onPlanClick(PackagePlan plan) {
        selectedPlan = plan;
        // show payment dialog
        paymentDialog = new PaymentDialog();
        // This activity implements the dialog's listener interface, whose onPaymentMethodSelected
        // below handles the chosen method.
        paymentDialog.show(getSupportFragmentManager(), "PaymentBottomShitDialog");
    }

    /**
     * Handle payment dialog result
     * @param paymentMethod payment method
     */
    @Override
    public void onPaymentMethodSelected(String paymentMethod) {
        // Only this method value opens a payment page; any other value does nothing.
        if (paymentMethod.equals("zarinpal")) {

            // open the payment page in the browser
            SharedPreferences sharedpreferences = getSharedPreferences
                    ("user", MODE_PRIVATE);
            // These parameters are appended to the base payment URL. The id from the "user"
            // preferences defaults to "0". For example, id 123 and period 3 give base +
            // "&&msisdn=123&&period=3&&amount=0".
            String msisdn = "&&msisdn="+ sharedpreferences.getString("id","0");
            String month = "&&period="+ selectedPlan.getPeriod();
            String amount = "&&amount="+(0);

            String url = new AppSettings().getPaymentUrl()+ msisdn+month+amount;
            try {
                // A fixed browser component is tried first. If it is not installed,
                // ActivityNotFoundException triggers a plain ACTION_VIEW, which lets the system
                // pick a handler for the URL.
                Intent launchIntent = new Intent(Intent.ACTION_MAIN);

                launchIntent.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent.setData(Uri.parse(url));
                startActivity(launchIntent);
            }catch (ActivityNotFoundException e){
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }

        }
    }
}
