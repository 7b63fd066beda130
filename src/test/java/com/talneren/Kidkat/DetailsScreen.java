package com.talneren.Kidkat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test support for the details screen: opens it as the lists do, waits for its content and
 * reaches into its lists, player and dialogs.
 */
final class DetailsScreen {
    static ActivityController<DetailsActivity> controller;

    private DetailsScreen() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the screen for the title and waits until its sources (or seasons) are listed. */
    static DetailsActivity open(String type, String id) {
        TestServer.use();
        Intent intent = new Intent(app(), DetailsActivity.class).putExtra("vType", type).putExtra("id", id);
        controller = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(type.equals("tvseries") ? R.id.relatedSeasons : R.id.relatedContents);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return controller.get();
    }

    /** Closes the screen the way the system does after finish(). */
    static void destroy() {
        controller.pause().stop().destroy();
    }

    /** Signs user id in, as the login screens store it. */
    static void login(String id) {
        app().getSharedPreferences("user", 0).edit().putBoolean("status", true).putString("id", id).commit();
        app().getSharedPreferences("auth", 0).edit().putString("user", "{\"userId\":\"" + id + "\",\"token\":\"t" + id + "\"}").commit();
    }

    static void setConfig(String key, String value) {
        app().getSharedPreferences("appConfig", 0).edit().putString(key, value).commit();
    }

    /** The row at pos of the list, scrolled into view. */
    static View row(RecyclerView list, int pos) {
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(pos);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static View row(View parent, int listId, int pos) {
        return row((RecyclerView) parent.findViewById(listId), pos);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static Uri playing() {
        return DetailsActivity2.player.getCurrentMediaItem().playbackProperties.uri;
    }

    static Uri media(String name) {
        return Uri.parse(TestServer.get().baseUrl() + "/media/" + name);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String dialogMessage() {
        return text(dialog().getWindow().getDecorView(), android.R.id.message);
    }

    /** Taps the view; a ripple layout hands its clicks to its child. */
    static void tap(View view) {
        (view instanceof MaterialRippleLayout ? ((MaterialRippleLayout) view).getChildAt(0) : view).performClick();
    }

    static Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        return intent != null ? intent : shadowOf(app()).getNextStartedActivity();
    }
}
