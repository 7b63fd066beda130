package com.talneren.Kidkat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.balysv.materialripple.MaterialRippleLayout;
import com.talneren.Kidkat.countries.BottomNavFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;

/**
 * Test support for the list screens' tests: starts MainActivity against the stand-in server,
 * opens its bottom tabs and drawer sections, and taps, scrolls and pulls the lists.
 */
final class ListScreens {
    private ListScreens() {
    }

    static MainActivity main() {
        TestServer.use();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Taps the bottom tab at index and returns the fragment it shows. */
    static Fragment tab(MainActivity activity, int index) {
        BottomNavFragment host = (BottomNavFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View dark = host.getView().findViewById(R.id.dark_mode_bottom_nav);
        ViewGroup nav = dark.getVisibility() == View.VISIBLE ? (ViewGroup) dark : host.getView().findViewById(R.id.light_mode_bottom_nav);
        nav.getChildAt(index).performClick();
        idle();
        return host.getChildFragmentManager().findFragmentById(R.id.container_body);
    }

    /** Taps the drawer entry at index (guest menu) and returns the section it shows. */
    static Fragment drawer(MainActivity activity, int index) {
        RecyclerView menu = activity.findViewById(R.id.menu_recyclerview);
        menu.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.container).performClick();
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The list with that id, once it holds at least count items and is laid out. */
    static RecyclerView list(View root, int id, int count) {
        RecyclerView list = root.findViewById(id);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        idle();
        return list;
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap as the user makes it; a ripple layout hands its clicks to its child. */
    static void tap(View view) {
        (view instanceof MaterialRippleLayout ? ((ViewGroup) view).getChildAt(0) : view).performClick();
        idle();
    }

    static void press(View view) {
        (view instanceof MaterialRippleLayout ? ((ViewGroup) view).getChildAt(0) : view).performLongClick();
        idle();
    }

    /** Scrolls the list to its last item and lets the scroll settle. */
    static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** A finger drag up the list, as the user makes it; the looper is left for the caller to run. */
    static void drag(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    /** Points the app's API at a socket that takes connections but never answers. */
    static ServerSocket silentApi() throws java.io.IOException {
        ServerSocket silent = new ServerSocket(0);
        ApiConfig.apiBaseUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/kids2/api/";
        return silent;
    }

    /** Pull-to-refresh: what the layout calls when the user pulls far enough. */
    static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idle();
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertOpens(Class<?> screen, String key, String value) {
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(key));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String dialogMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }
}
