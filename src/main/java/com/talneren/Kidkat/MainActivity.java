/*
 * Runs the app's main screen. onCreate reads the "dark" flag from the "push" preferences to pick
 * the theme, then builds a drawer menu in a RecyclerView from either the guest or the full pair of
 * string arrays, chosen by the "status" flag in the "user" preferences. Clicks on menu items are
 * routed by substring matches on each item's id, either into fragments placed in
 * fragment_container or into other activities. The static currentSection records which section is
 * showing, and onBackPressed uses it to return to the home fragment before it asks to exit. On
 * start the screen may also show a one-time welcome dialog and a warning when a "tun0" network
 * interface is up.
 */
package com.talneren.Kidkat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talneren.Kidkat.adapter.IconAdapter;
import com.talneren.Kidkat.auth.AuthManager;
import com.talneren.Kidkat.countries.AccountFragment;
import com.talneren.Kidkat.countries.BottomNavFragment;
import com.talneren.Kidkat.countries.CountriesFragment;
import com.talneren.Kidkat.countries.GenreListFragment;
import com.talneren.Kidkat.fragments.MoviesFragment;
import com.talneren.Kidkat.fragments.SeriesFragment;
import com.talneren.Kidkat.fragments.TvSeriesFragment;
import com.talneren.Kidkat.model.IconItem;
import com.talneren.Kidkat.utils.AppConfig;
import com.talneren.Kidkat.utils.DialogHelper;
import com.talneren.Kidkat.utils.PrefHelper;
import com.talneren.Kidkat.utils.ShareUtils;

import java.io.Serializable;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registered as the NavigationView's item listener in onCreate, though the visible drawer menu is
 * driven by the RecyclerView adapter instead.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, Serializable {
    private DrawerLayout drawerLayout;
    private LinearLayout headerLayout;
    private TextView versionText;
    private NavigationView navigationView;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private IconAdapter menuAdapter;
    /**
     * Filled once in onCreate and handed to IconAdapter, so the adapter and this activity share
     * the same list instance.
     */
    private List<IconItem> menuItems = new ArrayList<>();
    /**
     * These are parallel arrays: guestMenuLabels[i] is shown for guestMenuIds[i]. The guest loop
     * is bounded by the ids length, so the labels array must be at least that long.
     */
    private String[] menuLabels,guestMenuLabels,guestMenuIds;
    private boolean isLoggedIn = false;
    /**
     * Set by the menu handler to 1 (home), 2 (history), 3 (movie), 4 (film), 5 (news), 6 (genre),
     * 7 (country) or 8 (fav). Only the value 1 is tested, in onBackPressed. Because it is static,
     * the value outlives this activity instance.
     */
    public static int currentSection=1;
    private ImageView socialImage;
    private FirebaseAnalytics firebaseAnalytics;
    private String navMenuStyle;
    /**
     * Read in onCreate before the theme is applied, then reused by the welcome dialog buttons and
     * the menu highlight colour.
     */
    boolean isDarkMode;


    /**
     * Returns false and does nothing for a null fragment. Otherwise it replaces whatever
     * fragment_container holds, without adding to the back stack, so back navigation is handled by
     * onBackPressed rather than by the fragment manager.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            fragmentTransaction.commit();
            return true;
        }
        return false;
    }

    /**
     * Builds a full-screen, title-less, cancelable dialog. The MATCH_PARENT size in lp is only
     * applied at the end, after show().
     */
    private void showWelcomeDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_welcome);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;


        Button laterButton = dialog.findViewById(R.id.btn_later);
        Button okButton = dialog.findViewById(R.id.btn_ok);

        // Only dark mode swaps the button drawables; light mode keeps the ones from the layout.
        if (isDarkMode) {

            laterButton.setBackground(getResources().getDrawable(R.drawable.dlg_later_button_dark));
            okButton.setBackground(getResources().getDrawable(R.drawable.dlg_ok_button_dark));

        }


        // The exit button closes the whole activity but leaves "firstTime" unset, so the welcome
        // dialog appears again on the next launch.
        ImageButton cancelButton = dialog.findViewById(R.id.btn_exit);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        // Both the OK and Later buttons store "firstTime" = false in the "push" preferences, which
        // stops onCreate from showing the dialog again. The two buttons behave the same.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp;
                SharedPreferences.Editor Ed;
                sp = MainActivity.this.getSharedPreferences("push", MainActivity.this.MODE_PRIVATE);
                Ed = sp.edit();
                Ed.putBoolean("firstTime", false);
                Ed.apply();


                dialog.dismiss();

            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences sp;
                SharedPreferences.Editor Ed;
                sp = MainActivity.this.getSharedPreferences("push", MainActivity.this.MODE_PRIVATE);
                Ed = sp.edit();
                Ed.putBoolean("firstTime", false);
                Ed.apply();

                dialog.dismiss();

            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Only marks the item and closes the drawer; menu actions are dispatched in the
        // IconAdapter click listener set up in onCreate.
        menuItem.setChecked(true);
        drawerLayout.closeDrawers();
        return true;
    }

    @Override
    public void onBackPressed() {
        //checks if the drawer is open
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else if (currentSection==1){ //checks if we are in home
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage("می خواهید از برنامه خارج شوید؟");
            alertDialogBuilder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    finish();
                    // Calls finish() and then ends the process outright, so nothing else in the
                    // app keeps running.
                    System.exit(0);
                }
            });
            alertDialogBuilder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            AlertDialog dialog = alertDialogBuilder.create();
            dialog.show();
        } else {
            // Resetting to 1 means a second back press from this point brings up the exit prompt.
            loadFragment(new BottomNavFragment());
            currentSection =1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The dark flag must be read here because setTheme has to run before super.onCreate and
        // setContentView inflate the views.
        SharedPreferences pref = getSharedPreferences("push", 0);
        isDarkMode =pref.getBoolean("dark",false);


            androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            setTheme(isDarkMode ? R.style.DarkTheme : R.style.MyTheme);

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);

            navMenuStyle = AppConfig.navMenuStyle;

            // Logs a SELECT_CONTENT event naming this screen on each creation.
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "main_activity");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            navigationView = findViewById(R.id.navigation_view);
            drawerLayout = findViewById(R.id.drawerLayout);
            headerLayout = findViewById(R.id.headerLayout);

            // Set up social image click listener
            socialImage = findViewById(R.id.socialImage);
            socialImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, ContactUs.class);
                    startActivity(intent);
                }
            });

            toolbar = findViewById(R.id.toolbar);

            // The toolbar and the drawer header get the same colour, chosen by the same dark flag
            // as the theme.
            if (!isDarkMode) {
                toolbar.setBackgroundColor(getResources().getColor(R.color.morningBlue));
                headerLayout.setBackgroundColor(getResources().getColor(R.color.morningBlue));

            } else {
                toolbar.setBackgroundColor(getResources().getColor(R.color.nightPrimaryDarkColor));
                headerLayout.setBackgroundColor(getResources().getColor(R.color.nightPrimaryDarkColor));
            }


            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            // The home-as-up button shows a menu icon; onOptionsItemSelected maps its
            // android.R.id.home click to opening the drawer.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_24dp);
            actionBar.setIcon(R.drawable.ic_search_24dp);

            actionBar.setDisplayShowHomeEnabled(true);
            navigationView.setNavigationItemSelectedListener(this);

            // icon_values pairs by index with allMenuLabels, the same way guestMenuIds pairs with
            // guestMenuLabels.
            String[] menuIdArray = getResources().getStringArray(R.array.icon_values);
            menuLabels = getResources().getStringArray(R.array.allMenuLabels);
            guestMenuLabels = getResources().getStringArray(R.array.guestMenuLabels);
            guestMenuIds = getResources().getStringArray(R.array.guestMenuIds);

            versionText=findViewById(R.id.txtVersion);
            versionText.setText("نسخه "+getResources().getString(R.string.app_version));
            recyclerView = findViewById(R.id.menu_recyclerview);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(llm);
            recyclerView.setHasFixedSize(true);

            SharedPreferences sharedPreferences=getSharedPreferences("user",MODE_PRIVATE);
            // Missing preferences count as logged out (default false), so a fresh install gets the
            // guest menu. The logout branch below sets this flag back to false.
            isLoggedIn = sharedPreferences.getBoolean("status",false);

            if (isLoggedIn == false) {
                for (int i = 0; i < guestMenuIds.length; i++) {
                    IconItem iconItem = new IconItem(guestMenuLabels[i], guestMenuIds[i]);
                    menuItems.add(iconItem);
                }
            } else {
                // The loop is bounded by menuIdArray, so allMenuLabels needs at least as many
                // entries.
                for (int i = 0; i < menuIdArray.length; i++) {
                    IconItem iconItem = new IconItem(menuLabels[i], menuIdArray[i]);
                    menuItems.add(iconItem);
                }
            }



            menuAdapter = new IconAdapter(this, menuItems, navMenuStyle);
            recyclerView.setAdapter(menuAdapter);

            // A one-element array lets the anonymous listener replace the last highlighted holder
            // between clicks. It is null until the first highlight.
            final IconAdapter.IconViewHolder[] result = {null};
            menuAdapter.setOnIconClickListener(new IconAdapter.OnIconClickListener() {
                @Override
                public void onIconClick(View view, IconItem iconItem, int position, IconAdapter.IconViewHolder viewHolder) {
                    Log.e("POSITION OF NAV:::",String.valueOf(position));
                    // Each id is tested with contains() against every keyword, and the checks are
                    // independent rather than else-if. An id holding two keywords triggers both
                    // actions in this order, and for fragments the later replace wins.
                    if (iconItem.getId().contains("search")) {
                        Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                        startActivity(intent);
                    }

                    if (iconItem.getId().contains("home")) {
                        loadFragment(new BottomNavFragment());
                        currentSection=1;
                    }

                    // Unlike the other sections, history finishes this activity after starting
                    // ContentHistory, so returning from history does not come back to this
                    // instance.
                    if (iconItem.getId().contains("history")) {
                        Intent intent = new Intent(MainActivity.this, ContentHistory.class);
                        startActivity(intent);
                        finish();
                        currentSection=2;
                    }
                    if (iconItem.getId().contains("movie")) {
                        loadFragment(new MoviesFragment());
                        currentSection=3;
                    }
                    if (iconItem.getId().contains("film")) {
                        loadFragment(new TvSeriesFragment());
                        currentSection=4;
                    }
                    if (iconItem.getId().contains("genre")) {
                        loadFragment(new GenreListFragment());
                        currentSection=6;
                    }

                    if (iconItem.getId().contains("country")) {
                        loadFragment(new CountriesFragment());
                        currentSection=7;
                    }

                    if (iconItem.getId().contains("news")) {
                        loadFragment(new SeriesFragment());
                        currentSection=5;
                    }

                    if (iconItem.getId().contains("fav")) {
                        loadFragment(new AccountFragment());
                        currentSection=8;
                    }



                    if (iconItem.getId().contains("settings")) {
                        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                    }

                    if (iconItem.getId().contains("share")) {
                        // Passes an empty string as the second argument; what ShareUtils does with
                        // it is decided there.
                        ShareUtils.share(MainActivity.this, "");

                    }

                    if (iconItem.getId().contains("subscribe")) {
                        Intent intent = new Intent(MainActivity.this, SubscriptionActivity.class);
                        startActivity(intent);
                    }

                    if (iconItem.getId().contains("login")) {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }

                    // Asks for confirmation first. On yes it clears the "login_status" preference,
                    // calls AuthManager.logout and PrefHelper.fetchAccountStatus, and sets the
                    // "user" status to false so the next onCreate builds the guest menu. It then
                    // opens LoginActivity and finishes this activity.
                    if (iconItem.getId().contains("logout")) {

                        AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
                        dialog.setMessage("خروج از حساب کاربری ؟");
                        dialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                SharedPreferences sp = getSharedPreferences("login_status", MODE_PRIVATE);
                                SharedPreferences.Editor Ed = sp.edit();
                                Ed.putBoolean("login_status", false);
                                Ed.apply();
                                Ed.commit();

                                AuthManager authManager = new AuthManager(MainActivity.this);
                                authManager.logout();

                                PrefHelper.fetchAccountStatus(MainActivity.this);

                                SharedPreferences sharedPreferences=getSharedPreferences("user",MODE_PRIVATE);
                                SharedPreferences.Editor userStatus=sharedPreferences.edit();
                                userStatus.putBoolean("status",false);
                                userStatus.apply();


                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        dialog.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        dialog.create().show();
                    }

                    // Opens the same ContactUs screen as socialImage, but this path also finishes
                    // this activity.
                    if (iconItem.getId().contains("insta")) {
                        Intent intent = new Intent(MainActivity.this, ContactUs.class);
                        startActivity(intent);
                        finish();
                    }

                    // getPackageInfo throws NameNotFoundException when the named package is not
                    // installed. That sends control to the catch block, which shows a message
                    // instead of starting the intent.
                    if (iconItem.getId().contains("support")) {
                        PackageManager packageManager = getPackageManager();
                        try {

                            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage("com.whatsapp");
                            intent.setData(Uri.parse("https://wa.me/message/EXAMPLE000000"));
                            startActivity(intent);

                        } catch (PackageManager.NameNotFoundException e) {
                            DialogHelper dialogHelper = new DialogHelper(MainActivity.this);
                            dialogHelper.showMessage("برنامه whatsapp را نصب کنید");
                        }
                    }

                    // The labels are compared by exact string, so these three items never move the
                    // highlight. For every other item, highlightHolder receives the previously
                    // highlighted holder (null on the first click) with the new position, and then
                    // the clicked holder is coloured and remembered.
                    if (!iconItem.getLabel().equals("Settings") && !iconItem.getLabel().equals("Login") && !iconItem.getLabel().equals("Sign Out")) {
                        /** highlight menu icon after clicked */
                        if (isDarkMode)
                            menuAdapter.highlightHolder(result[0], position, R.color.night_selected_item);
                        else
                            menuAdapter.highlightHolder(result[0], position, R.color.morningSelectedItem);
                        viewHolder.background.setBackgroundColor(getResources().getColor(R.color.menu_highlight));
                        viewHolder.label.setTextColor(getResources().getColor(R.color.menu_highlight_label));
                        result[0] = viewHolder;
                    }
                    // Runs for every click, including the ones that start another activity.
                    MainActivity.this.drawerLayout.closeDrawers();


                }
            });

        // Every creation starts on the home fragment with section 1.
        loadFragment(new BottomNavFragment());
        currentSection=1;

        //------  Check is First Time ----------------------------------------------
        SharedPreferences sp;
        sp = MainActivity.this.getSharedPreferences("push", MainActivity.this.MODE_PRIVATE);
        // Defaults to true, so the welcome dialog shows until one of its OK or Later buttons
        // writes false.
        Boolean firstTime = sp.getBoolean("firstTime", true);
        if (firstTime) {
            showWelcomeDialog();
        }

        //------------ vpn warning  --------------------------------------------------
            showVpnWarning();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens the drawer and the search action opens SearchActivity. Any other
        // item falls through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
                return true;
            case R.id.menu_action_search:
                openSearch();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void openSearch() {
        startActivity(new Intent(this, SearchActivity.class));
    }
    /**
     * Collects the names of all interfaces that are up and shows a warning if one is named "tun0".
     * Any exception during enumeration is swallowed, which leaves the list partly filled or empty,
     * and in that case no warning appears.
     */
    public void showVpnWarning()
    {
        List<String> networkList = new ArrayList<>();
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface netInt : interfaces) {
                if (netInt.isUp()) {
                    networkList.add(netInt.getName());
                }

            }
        } catch (Exception e)
        {

        }
        Boolean isVpn = networkList.contains("tun0");
        if (isVpn)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("VPN");
            builder.setIcon(R.drawable.warning_icon);
            builder.setInverseBackgroundForced(true);
            builder.setMessage("برای استفاده از تمامی امکانات برنامه و پخش با کیفیت فیلم ها VPN تلفن همراه خود را قطع کنید");

            builder.setPositiveButton("خواندم",new DialogInterface.OnClickListener() {

                @Override

                public void onClick(DialogInterface dialog,int which) {

                    dialog.dismiss();

                }

            });
            // With cancelable set to false, only the positive button closes the dialog.
            builder.setCancelable(false);
            final AlertDialog dialog=builder.create();
            // The layout direction is switched to right-to-left once the window exists, when the
            // dialog is shown.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface di) {
                    try {
                        dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
            // The message TextView is looked up after show() so that it exists. Any failure to
            // load the font or find the view is only printed.
            try {
                Typeface typeface = ResourcesCompat.getFont(this, R.font.iran_yekan);
                TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                textView.setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
