/*
 * Hosts the bottom navigation bar and swaps the tab content shown in container_body. At view
 * creation it reads a dark-mode flag from the "push" preferences to decide which of two bar views
 * to show and color, and it looks up the signed-in user's id once. Both bars get the same listener
 * logic. That logic maps a tapped position to a section number in the shared static
 * MainActivity.currentSection and to a new child fragment passed to showFragment. The account tab
 * opens only when a user id was found, and the first tab's fragment is shown when the view is
 * created.
 */
package com.talneren.Kidkat.countries;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talneren.Kidkat.MainActivity;
import com.talneren.Kidkat.R;
import com.talneren.Kidkat.auth.AuthManager;
import com.talneren.Kidkat.fragments.FirstTabFragment;
import com.talneren.Kidkat.fragments.MoviesFragment;
import com.talneren.Kidkat.fragments.SeriesFragment;
import com.talneren.Kidkat.fragments.TvSeriesFragment;
import com.talneren.Kidkat.utils.DialogHelper;
import com.volcaniccoder.bottomify.BottomifyNavigationView;
import com.volcaniccoder.bottomify.OnNavigationItemChangeListener;

public class BottomNavFragment extends Fragment {
    /**
     * Set in onCreateView and then used in onViewCreated to open preferences and build the
     * AuthManager.
     */
    private MainActivity mainActivity;
    private BottomifyNavigationView darkModeNav;
    private BottomifyNavigationView lightModeNav;

    private AuthManager sessionManager;
    /**
     * A null value makes the account tab show the login message instead of opening.
     */
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException unless getActivity() returns a MainActivity. onViewCreated
        // reads mainActivity, so it must be set here first.
        mainActivity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.fragment_bottom_nav, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        darkModeNav = view.findViewById(R.id.dark_mode_bottom_nav);
        lightModeNav = view.findViewById(R.id.light_mode_bottom_nav);

        // A missing "dark" key counts as false, so the light bar is the default.
        SharedPreferences prefs = mainActivity.getSharedPreferences(
                "push", Context.MODE_PRIVATE);
        boolean isDark = prefs.getBoolean("dark", false);

        // Only the bar chosen here is made visible and colored, yet both bars get listeners below.
        if (isDark) {
            darkModeNav.setVisibility(View.VISIBLE);
            darkModeNav.setBackgroundColor(getResources().getColor(R.color.bottom_nav_dark));
        } else {
            lightModeNav.setVisibility(View.VISIBLE);
            lightModeNav.setBackgroundColor(getResources().getColor(R.color.bottom_nav_light));
        }

        // Read once per view creation, so the listeners see the user as it was then. Any
        // exception, such as calling getUserId on a null user, leaves userId null and the user is
        // treated as a guest.
        try {
            sessionManager = new AuthManager(mainActivity);
            userId = sessionManager.getUser().getUserId();
        } catch (Exception e) {
            userId = null;
        }

        // Index 0 is marked active to match the FirstTabFragment shown at the end of this method.
        darkModeNav.setActiveNavigationIndex(0);
        darkModeNav.setOnNavigationItemChangedListener(new OnNavigationItemChangeListener() {
            @Override
            public void onNavigationItemChanged(final BottomifyNavigationView.NavigationItem item) {
                // currentSection is the item index plus one; for example, index 2 sets 3.
                switch (item.getPosition()) {
                    case 0:
                        MainActivity.currentSection = 1;
                        showFragment(new FirstTabFragment());
                        break;
                    case 1:
                        MainActivity.currentSection = 2;
                        showFragment(new MoviesFragment());
                        break;
                    case 2:
                        MainActivity.currentSection = 3;
                        showFragment(new TvSeriesFragment());
                        break;
                    case 3:
                        // Guests get a message instead. currentSection and the shown fragment stay
                        // unchanged.
                        if (userId == null) {
                            new DialogHelper(getContext()).showMessage(BottomNavFragment.this.getString(R.string.login_required));
                        } else {
                            MainActivity.currentSection = 4;
                            showFragment(new AccountFragment());
                        }
                        break;
                    case 4:
                        MainActivity.currentSection = 5;
                        showFragment(new SeriesFragment());
                        break;
                }
            }
        });

        // The light bar repeats the dark bar's mapping position for position, so a change to any
        // tab must be made in both listeners. Positions outside 0 to 4 match no case and change
        // nothing.
        lightModeNav.setActiveNavigationIndex(0);
        lightModeNav.setOnNavigationItemChangedListener(new OnNavigationItemChangeListener() {
            @Override
            public void onNavigationItemChanged(final BottomifyNavigationView.NavigationItem item) {
                switch (item.getPosition()) {
                    case 0:
                        MainActivity.currentSection = 1;
                        showFragment(new FirstTabFragment());
                        break;
                    case 1:
                        MainActivity.currentSection = 2;
                        showFragment(new MoviesFragment());
                        break;
                    case 2:
                        MainActivity.currentSection = 3;
                        showFragment(new TvSeriesFragment());
                        break;
                    case 3:
                        if (userId == null) {
                            new DialogHelper(getContext()).showMessage(BottomNavFragment.this.getString(R.string.login_required));
                        } else {
                            MainActivity.currentSection = 4;
                            showFragment(new AccountFragment());
                        }
                        break;
                    case 4:
                        MainActivity.currentSection = 5;
                        showFragment(new SeriesFragment());
                        break;
                }
            }
        });

        // Runs after both listeners are set, so the first tab is showing before any tap.
        showFragment(new FirstTabFragment());
    }

    /**
     * Replaces whatever child sits in container_body through the child fragment manager, so one
     * tab fragment is attached at a time, tagged with its toString value. commit schedules the
     * transaction rather than running it at once. Returns false only for a null fragment, and the
     * callers here ignore the result.
     */
    private boolean showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.container_body, fragment, fragment.toString());
            transaction.commit();
            return true;
        }
        return false;
    }
}
