/*
 * Binds a list of SeriesItem rows into a RecyclerView and makes each row's download button hand
 * the item's link to an external download app. On a click the handler reads the session and
 * several SharedPreferences values through PrefHelper, and decides whether the download may go
 * ahead: a free mode, a launch-count bypass, or login plus an active account. When it does, the
 * handler logs an analytics event and builds an ACTION_VIEW intent that carries a rewritten
 * filename. It then picks the target app from what isPackageInstalled reports about a dedicated
 * downloader (the package openMjDownloaderInStore opens) and a fallback downloader. Two counters
 * in the "push" preferences file bring up a choice dialog once they reach 15 and are reset when
 * the user answers it.
 */
package com.talneren.Kidkat.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.ApiConfig;
import com.talneren.Kidkat.DetailsActivity;
import com.talneren.Kidkat.LoginActivity;
import com.talneren.Kidkat.PurchasePlanActivity;
import com.talneren.Kidkat.R;
import com.talneren.Kidkat.auth.AuthManager;
import com.talneren.Kidkat.model.SeriesItem;
import com.talneren.Kidkat.utils.PrefHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One adapter instance shares its context, session and userToken fields across every bound row, so
 * a click on any row overwrites the values a previous click left there.
 */
public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.ViewHolder> {

    /**
     * Starts as an empty list, but the constructor replaces it with the caller's list by
     * reference, so getItemCount and onBindViewHolder see whatever that list holds at the time
     * they run.
     */
    private List<SeriesItem> movies = new ArrayList<>();
    /**
     * Used to read preferences, start activities, query the PackageManager and build AlertDialogs;
     * the dialogs need this to be an activity context to get a window.
     */
    private Context context;
    /**
     * Replaced on every click rather than at construction, so each click reads the user who is
     * signed in at that moment.
     */
    private AuthManager session;
    /**
     * Id of the current user taken at click time; only the paid branch reads it, and a null value
     * there sends the user to LoginActivity.
     */
    private String userToken;

    /**
     * Keeps the caller's list and context; session and userToken stay null until the first click.
     */
    public MovieAdapter(Context context, List<SeriesItem> movies) {
        this.movies = movies;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_movie_download_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        final SeriesItem item = movies.get(i);

        holder.titleText.setText(item.getTitle());
        holder.subtitleText.setText(item.getYear());
        // The size label shows getPlayUrl(), the same value later logged as FileSize, while the
        // link that is actually downloaded comes from getOverview().
        holder.sizeText.setText(item.getPlayUrl());

        // All gating and routing run at click time, so preference changes made after the row was
        // bound take effect on the next click without a rebind.
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the signed-in user now rather than at bind time, so a login that happened
                // after the list was shown is seen by the checks below.
                session = new AuthManager(context);
                userToken = session.getUser().getUserId();
                // An inactive session ends the click silently; if the check itself throws, the
                // exception is dropped and the click carries on as though the session were active.
                try {
                    if (!PrefHelper.isSessionActive(context)){
                        return;
                    }
                }catch (Exception ex){}

                // The value "0" selects the unrestricted path below; any other value goes to the
                // plan checks in the else branch further down.
                String module_enable_exdl_download_plan = PrefHelper.getDownloadMoviePaid(context);
                if (module_enable_exdl_download_plan.equals("0")) {

                    // Logs a Download_Movie event through the static analytics field on
                    // DetailsActivity, with the title, the getPlayUrl value and the video id; it
                    // runs before any app is chosen, so the event is recorded even if no
                    // downloader ends up opening.
                    Bundle params = new Bundle();
                    params.putString("MovieName", item.getTitle());
                    params.putString("FileSize", item.getPlayUrl());
                    params.putString("Id", item.getVideoId());
                    DetailsActivity.analytics.logEvent("Download_Movie", params);


                    // The download link is taken from getOverview(), not from getPlayUrl().
                    String url = item.getOverview();


                    // This one intent object is used by every branch and dialog button below, and
                    // each of them sets or clears its package before starting it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // Extras and the filename are added inside a try, so a failure here still
                    // leaves an intent that carries the data URI and can be launched.
                    try {
                        intent.putExtra("app", "moviejavan");
                        intent.putExtra("type", "movie");

                        // The regex splits on runs of slashes and keeps the last piece, e.g. a
                        // link ending in /files//Some.Film.mp4 yields Some.Film.mp4.
                        String filename = url.split("/+")[url.split("/+").length - 1];
                        // The sites preference is a #-separated list, and each entry found in the
                        // filename is replaced by the tag, e.g. with a list of A#B the name
                        // xAy.mp4 becomes xMovieJavany.mp4.
                        String[] check = PrefHelper.getVideoLinkSites(context).split("#");

                        for (int seg = 0; seg < check.length; seg++) {
                            filename = filename.replace(check[seg], "MovieJavan");
                        }

                        // If no site entry was replaced, the tag goes before a .mp4 or .mkv
                        // extension, e.g. Some.Film.mp4 becomes Some.FilmMovieJavan.mp4; a name
                        // with neither extension is left unchanged.
                        filename = filename.contains("MovieJavan") ? filename : filename.replace(".mp4", "MovieJavan.mp4").replace(".mkv", "MovieJavan.mkv");
                        intent.putExtra("filename", filename);
                    } catch (Exception ex) {
                    }

                    // Branch one: the dedicated downloader is not installed, so the level-1
                    // counter and choice decide between suggesting its install and going straight
                    // to another app.
                    if (!isPackageInstalled("com.real1.mjdownloader")) {
                        int userdownloadchoicecount = 0;
                        // Number of clicks since the dialog was last answered, written back below
                        // into the "push" preferences file.
                        userdownloadchoicecount = PrefHelper.getUserDownloadChoiceCount(context);
                        String userdownloadchoice = PrefHelper.getUserDownloadChoice(context);

                        // && binds tighter than ||, so a stored choice of "mj" shows the dialog on
                        // every click, while "other" shows it only once the count reaches 15.
                        // Example: choice other with count 14 takes the else branch, which saves
                        // 15, and the next click shows the dialog.
                        if (userdownloadchoice.equals("mj") || userdownloadchoice.equals("other") && userdownloadchoicecount >= 15) {
                            // Dialog offering to install the dedicated downloader or to carry on
                            // with another app; its strings and icon are fixed here.
                            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                            dialog.setTitle("MJ Downloader");
                            dialog.setIcon(R.drawable.mj_downloader);
                            dialog.setInverseBackgroundForced(true);
                            dialog.setMessage("\u0628\u0631\u0627\u06cc \u062f\u0627\u0646\u0644\u0648\u062f \u067e\u0631\u0633\u0631\u0639\u062a \u0627\u0632 \u0645\u0648\u0648\u06cc \u062c\u0648\u0627\u0646 \u0648 \u0645\u062f\u06cc\u0631\u06cc\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u0647\u0627 \u0628\u0631\u0646\u0627\u0645\u0647 MJ Downloader \u0631\u0627 \u0646\u0635\u0628 \u06a9\u0646\u06cc\u062f.");

                            // The positive button only opens the store listing; it leaves the
                            // count and choice as they are and starts no download.
                            dialog.setPositiveButton("\u0646\u0635\u0628 \u0645\u06cc\u06a9\u0646\u0645", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    openMjDownloaderInStore(context);
                                    dialog.dismiss();
                                }
                            });
                            // The listener captures this alias, which is the same intent object,
                            // so the data and extras set above go with it.
                            final Intent finalIntent = intent;
                            // The negative button resets the count to 0 with choice other, so the
                            // next 15 clicks go straight through the else branch (0 to 15), and
                            // the dialog returns on the click after that.
                            dialog.setNegativeButton("\u0628\u0639\u062f\u0627", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    // Writes go straight to the "push" file in mode 0
                                    // (MODE_PRIVATE), not through PrefHelper.
                                    SharedPreferences.Editor editor = context.getSharedPreferences("push", 0).edit();
                                    try {
                                        editor.putInt("userdownloadchoicecount", 0);
                                        editor.putString("userdownloadchoice", "other");
                                        // apply() updates the in-memory values at once and writes
                                        // to disk in the background, so the next click already
                                        // reads the new count.
                                        editor.apply();
                                    } catch (Exception ex) {

                                    }

                                    String packageName = "com.dv.adm";
                                    // Launch target: the fallback downloader when it is installed,
                                    // otherwise a system chooser over the apps that can view the
                                    // link.
                                    boolean admInstalled = isPackageInstalled(packageName);

                                    if (!admInstalled) {
                                        // Clears the package on the intent so the chooser is not
                                        // limited to a single app.
                                        finalIntent.setPackage(null);
                                        context.startActivity(Intent.createChooser(finalIntent, "Select Downloader"));
                                    } else {
                                        // Targets the fallback app directly, with no chooser
                                        // shown.
                                        finalIntent.setPackage(packageName);
                                        context.startActivity(finalIntent);
                                    }

                                    // Dismissed after the launch call; the saved count and choice
                                    // above are kept whether or not the launch worked.
                                    dialog.dismiss();
                                }
                            });
                            // Not cancelable, so back presses and outside taps cannot dismiss it;
                            // the user must pick a button, and only the negative one resets the
                            // counter.
                            dialog.setCancelable(false);


                            // Built with create() rather than show() on the builder, so that the
                            // show listener and the font can be applied to this instance.
                            AlertDialog alert = dialog.create();
                            // The layout direction is set once the dialog is showing, which puts
                            // the title, message and buttons right to left; any failure is only
                            // logged.
                            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialogInterface) {
                                    try {
                                        alert.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                            alert.show();

                            // Runs after show() because the message TextView only exists once the
                            // dialog content is built; a missing view or font is caught and
                            // logged, and the default typeface stays.
                            try {
                                Typeface typeface = ResourcesCompat.getFont(context, R.font.iran_sans_regular);
                                TextView textView = (TextView) alert.findViewById(android.R.id.message);
                                textView.setTypeface(typeface);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }

                        } else {
                            // No dialog this time: the count goes up by one and the download goes
                            // straight to another app, e.g. a count of 3 is saved as 4.
                            userdownloadchoicecount = userdownloadchoicecount + 1;
                            SharedPreferences.Editor editor = context.getSharedPreferences("push", 0).edit();
                            // The save and the launch share one try, so if startActivity throws,
                            // the count has already been updated and the click ends with nothing
                            // shown.
                            try {
                                editor.putInt("userdownloadchoicecount", userdownloadchoicecount);
                                // Any stored value other than mj that reaches here is rewritten as
                                // other, which starts the count toward the dialog.
                                editor.putString("userdownloadchoice", "other");
                                editor.apply();


                                String packageName = "com.dv.adm";
                                // Same choice as in the dialog's negative button: the fallback app
                                // directly if installed, otherwise a chooser.
                                boolean admInstalled = isPackageInstalled(packageName);

                                if (!admInstalled) {
                                    intent.setPackage(null);
                                    context.startActivity(Intent.createChooser(intent, "Select Downloader"));
                                } else {
                                    intent.setPackage(packageName);
                                    context.startActivity(intent);
                                }
                            } catch (Exception ex) {

                            }
                        }
                    } else {
                        // Branch two: the dedicated downloader is installed, so a separate level-2
                        // counter and choice take over from the level-1 pair.
                        int userdownloadchoicecountlevel2 = PrefHelper.getUserDownloadChoiceCountLevel2(context);

                        // At 15 or more a dialog asks which app to use; below that the saved
                        // level-2 choice is followed. Example: a count of 14 is raised to 15 and
                        // followed without a dialog, and the next click shows it.
                        if (userdownloadchoicecountlevel2 >= 15) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                            dialog.setTitle("MJ Downloader");
                            dialog.setIcon(R.drawable.mj_downloader);
                            dialog.setInverseBackgroundForced(true);
                            dialog.setMessage("\u0628\u0631\u0627\u06cc \u062f\u0627\u0646\u0644\u0648\u062f \u067e\u0631\u0633\u0631\u0639\u062a \u0648 \u0628\u062f\u0648\u0646 \u0645\u0634\u06a9\u0644 \u0627\u0632 \u0628\u0631\u0646\u0627\u0645\u0647 \u0627\u062e\u062a\u0635\u0627\u0635\u06cc \u0645\u0648\u0648\u06cc \u062c\u0648\u0627\u0646 MJ Downloader \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u06a9\u0646\u06cc\u062f");

                            // Alias captured by both button listeners; it refers to the same
                            // intent built above.
                            final Intent finalIntent = intent;
                            // The positive button records mj as the level-2 choice, resets the
                            // count to 0 and sends the intent to the dedicated downloader's
                            // package.
                            dialog.setPositiveButton("\u062f\u0627\u0646\u0644\u0648\u062f \u0628\u0627 MJ Downloader", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    SharedPreferences.Editor editor = context.getSharedPreferences("push", 0).edit();
                                    try {
                                        editor.putInt("userdownloadchoicecountlevel2", 0);
                                        editor.putString("userdownloadchoicelevel2", "mj");
                                        editor.apply();
                                    } catch (Exception ex) {

                                    }

                                    finalIntent.setPackage("com.real1.mjdownloader");
                                    context.startActivity(finalIntent);

                                    dialog.dismiss();
                                }
                            });
                            // The negative button records other and resets the count, then uses
                            // the fallback downloader or a chooser, as in branch one.
                            dialog.setNegativeButton("\u0633\u0627\u06cc\u0631 \u0628\u0631\u0646\u0627\u0645\u0647 \u0647\u0627", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {

                                    SharedPreferences.Editor editor = context.getSharedPreferences("push", 0).edit();
                                    try {
                                        editor.putInt("userdownloadchoicecountlevel2", 0);
                                        editor.putString("userdownloadchoicelevel2", "other");
                                        editor.apply();
                                    } catch (Exception ex) {

                                    }

                                    String packageName = "com.dv.adm";
                                    boolean admInstalled = isPackageInstalled(packageName);

                                    if (!admInstalled) {
                                        finalIntent.setPackage(null);
                                        context.startActivity(Intent.createChooser(finalIntent, "Select Downloader"));
                                    } else {
                                        finalIntent.setPackage(packageName);
                                        context.startActivity(finalIntent);
                                    }

                                    dialog.dismiss();
                                }
                            });
                            // Only the buttons can close it, and both of them reset the level-2
                            // count.
                            dialog.setCancelable(false);


                            // Same right-to-left setup as the branch-one dialog.
                            AlertDialog alert = dialog.create();
                            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialogInterface) {
                                    try {
                                        alert.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                            alert.show();

                            // The font is applied after show() for the same reason as in branch
                            // one.
                            try {
                                Typeface typeface = ResourcesCompat.getFont(context, R.font.iran_sans_regular);
                                TextView textView = (TextView) alert.findViewById(android.R.id.message);
                                textView.setTypeface(typeface);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }

                        } else {
                            // Raises the level-2 count and saves it; unlike branch one, the stored
                            // choice is left alone here and is read back to pick the app.
                            userdownloadchoicecountlevel2 = userdownloadchoicecountlevel2 + 1;
                            SharedPreferences.Editor editor = context.getSharedPreferences("push", 0).edit();
                            try {
                                editor.putInt("userdownloadchoicecountlevel2", userdownloadchoicecountlevel2);
                                editor.apply();

                                // mj sends the intent straight to the dedicated package; any other
                                // value, including one that no dialog has set yet, uses the
                                // fallback downloader or a chooser.
                                String userdownloadchoicelevel2 = PrefHelper.getUserDownloadChoiceLevel2(context);
                                if (userdownloadchoicelevel2.equals("mj")) {
                                    intent.setPackage("com.real1.mjdownloader");
                                    context.startActivity(intent);
                                } else {
                                    String packageName = "com.dv.adm";
                                    boolean admInstalled = isPackageInstalled(packageName);
                                    if (admInstalled) {
                                        intent.setPackage(packageName);
                                        context.startActivity(intent);
                                    } else {
                                        intent.setPackage(null);
                                        context.startActivity(Intent.createChooser(intent, "Select Downloader"));
                                    }
                                }
                            } catch (Exception ex) {

                            }
                        }
                    }
                } else {
                    // When this flag is not "1", the || below short-circuits, the launch count is
                    // never parsed, and the plan gate applies.
                    String module_restart_charge = PrefHelper.getDownloadLaunchCountEnabled(context);
                    // The plan gate applies unless the restart-charge module is on and the charge threshold is reached
                    if (!module_restart_charge.equals("1") || Integer.parseInt(PrefHelper.getAdsPauseLaunchCount(context)) < ApiConfig.defaultIndex) {
                        // userToken was set from the session at the top of this click; a null
                        // value opens LoginActivity, and nothing is logged or downloaded.
                        if (userToken == null) {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        } else if (PrefHelper.isAccountActive(context)) {
                            // Same Download_Movie event as the free path, logged before the target
                            // app is chosen.
                            Bundle params = new Bundle();
                            params.putString("MovieName", item.getTitle());
                            params.putString("FileSize", item.getPlayUrl());
                            params.putString("Id", item.getVideoId());
                            DetailsActivity.analytics.logEvent("Download_Movie", params);


                            // The link comes from getOverview(), as in the free path.
                            String url = item.getOverview();


                            // A new intent for this click, used by every launch and dialog button
                            // in the paid branch.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            // Extras and the filename are set inside a try, so a failure leaves an
                            // intent that has only its data URI.
                            try {
                                intent.putExtra("app", "moviejavan");
                                intent.putExtra("type", "movie");

                                // Keeps the last slash-separated segment, as in the free path.
                                String filename = url.split("/+")[url.split("/+").length - 1];
                                // Each #-separated site entry found in the name becomes KidKat
                                // here, e.g. with a list of A#B the name xAy.mkv becomes
                                // xKidKaty.mkv.
                                String[] check = PrefHelper.getVideoLinkSites(context).split("#");

                                for (int seg = 0; seg < check.length; seg++) {
                                    filename = filename.replace(check[seg], "KidKat");
                                }

                                // If KidKat is not already in the name, the tag goes before the
                                // extension, e.g. Some.Film.mkv becomes Some.FilmKidKat.mkv.
                                filename = filename.contains("KidKat") ? filename : filename.replace(".mp4", "KidKat.mp4").replace(".mkv", "KidKat.mkv");
                                intent.putExtra("filename", filename);
                            } catch (Exception ex) {
                            }

                            // Branch one again: the dedicated downloader is absent, so the level-1
                            // counter and choice decide.
                            if (!isPackageInstalled("com.real1.mjdownloader")) {
                                int userdownloadchoicecount = 0;
                                userdownloadchoicecount = PrefHelper.getUserDownloadChoiceCount(context);
                                String userdownloadchoice = PrefHelper.getUserDownloadChoice(context);

                                // Same rule as the free path: a stored mj always shows the dialog,
                                // and other shows it from a count of 15.
                                if (userdownloadchoice.equals("mj") || userdownloadchoice.equals("other") && userdownloadchoicecount >= 15) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                                    dialog.setTitle("MJ Downloader");
                                    dialog.setIcon(R.drawable.mj_downloader);
                                    dialog.setInverseBackgroundForced(true);
                                    dialog.setMessage("\u0628\u0631\u0627\u06cc \u062f\u0627\u0646\u0644\u0648\u062f \u067e\u0631\u0633\u0631\u0639\u062a \u0627\u0632 \u0645\u0648\u0648\u06cc \u062c\u0648\u0627\u0646 \u0648 \u0645\u062f\u06cc\u0631\u06cc\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u0647\u0627 \u0628\u0631\u0646\u0627\u0645\u0647 MJ Downloader \u0631\u0627 \u0646\u0635\u0628 \u06a9\u0646\u06cc\u062f.");

                                    // Opens the store listing; the counter is not touched and no
                                    // download starts.
                                    dialog.setPositiveButton("\u0646\u0635\u0628 \u0645\u06cc\u06a9\u0646\u0645", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            openMjDownloaderInStore(context);
                                            dialog.dismiss();
                                        }
                                    });
                                    // Alias of this branch's intent for the negative button's
                                    // listener.
                                    final Intent finalIntent = intent;
                                    // Resets the level-1 count to 0 with choice other, then
                                    // launches through the fallback downloader or a chooser.
                                    dialog.setNegativeButton("\u0628\u0639\u062f\u0627", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, int id) {
                                            SharedPreferences.Editor editor = context.getSharedPreferences("push", 0).edit();
                                            try {
                                                editor.putInt("userdownloadchoicecount", 0);
                                                editor.putString("userdownloadchoice", "other");
                                                editor.apply();
                                            } catch (Exception ex) {

                                            }

                                            String packageName = "com.dv.adm";
                                            boolean admInstalled = isPackageInstalled(packageName);

                                            if (!admInstalled) {
                                                finalIntent.setPackage(null);
                                                context.startActivity(Intent.createChooser(finalIntent, "Select Downloader"));
                                            } else {
                                                finalIntent.setPackage(packageName);
                                                context.startActivity(finalIntent);
                                            }

                                            dialog.dismiss();
                                        }
                                    });
                                    // Must be answered with a button; back presses and outside
                                    // taps are ignored.
                                    dialog.setCancelable(false);


                                    // Created first so the right-to-left show listener and the
                                    // font can be attached to this dialog.
                                    AlertDialog alert = dialog.create();
                                    alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                        @Override
                                        public void onShow(DialogInterface dialogInterface) {
                                            try {
                                                alert.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    });
                                    alert.show();

                                    // The message view is looked up after show(); failures only
                                    // log.
                                    try {
                                        Typeface typeface = ResourcesCompat.getFont(context, R.font.iran_sans_regular);
                                        TextView textView = (TextView) alert.findViewById(android.R.id.message);
                                        textView.setTypeface(typeface);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }

                                } else {
                                    // No dialog: the count goes up by one, the choice is set to
                                    // other, and the launch is direct, e.g. 14 is saved as 15.
                                    userdownloadchoicecount = userdownloadchoicecount + 1;
                                    SharedPreferences.Editor editor = context.getSharedPreferences("push", 0).edit();
                                    try {
                                        editor.putInt("userdownloadchoicecount", userdownloadchoicecount);
                                        editor.putString("userdownloadchoice", "other");
                                        editor.apply();


                                        String packageName = "com.dv.adm";
                                        boolean admInstalled = isPackageInstalled(packageName);

                                        if (!admInstalled) {
                                            intent.setPackage(null);
                                            context.startActivity(Intent.createChooser(intent, "Select Downloader"));
                                        } else {
                                            intent.setPackage(packageName);
                                            context.startActivity(intent);
                                        }
                                    } catch (Exception ex) {

                                    }
                                }
                            } else {
                                // Branch two: the dedicated downloader is present, so the level-2
                                // counter is used.
                                int userdownloadchoicecountlevel2 = PrefHelper.getUserDownloadChoiceCountLevel2(context);

                                // A count of 15 or more brings up the which-app dialog instead of
                                // following the saved choice.
                                if (userdownloadchoicecountlevel2 >= 15) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                                    dialog.setTitle("MJ Downloader");
                                    dialog.setIcon(R.drawable.mj_downloader);
                                    dialog.setInverseBackgroundForced(true);
                                    dialog.setMessage("\u0628\u0631\u0627\u06cc \u062f\u0627\u0646\u0644\u0648\u062f \u067e\u0631\u0633\u0631\u0639\u062a \u0648 \u0628\u062f\u0648\u0646 \u0645\u0634\u06a9\u0644 \u0627\u0632 \u0628\u0631\u0646\u0627\u0645\u0647 \u0627\u062e\u062a\u0635\u0627\u0635\u06cc \u0645\u0648\u0648\u06cc \u062c\u0648\u0627\u0646 MJ Downloader \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u06a9\u0646\u06cc\u062f");

                                    final Intent finalIntent = intent;
                                    // Saves mj with a count of 0 and opens the dedicated
                                    // downloader.
                                    dialog.setPositiveButton("\u062f\u0627\u0646\u0644\u0648\u062f \u0628\u0627 MJ Downloader", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, int id) {
                                            SharedPreferences.Editor editor = context.getSharedPreferences("push", 0).edit();
                                            try {
                                                editor.putInt("userdownloadchoicecountlevel2", 0);
                                                editor.putString("userdownloadchoicelevel2", "mj");
                                                editor.apply();
                                            } catch (Exception ex) {

                                            }

                                            finalIntent.setPackage("com.real1.mjdownloader");
                                            context.startActivity(finalIntent);

                                            dialog.dismiss();
                                        }
                                    });
                                    // Saves other with a count of 0 and opens the fallback
                                    // downloader or a chooser.
                                    dialog.setNegativeButton("\u0633\u0627\u06cc\u0631 \u0628\u0631\u0646\u0627\u0645\u0647 \u0647\u0627", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, int id) {

                                            SharedPreferences.Editor editor = context.getSharedPreferences("push", 0).edit();
                                            try {
                                                editor.putInt("userdownloadchoicecountlevel2", 0);
                                                editor.putString("userdownloadchoicelevel2", "other");
                                                editor.apply();
                                            } catch (Exception ex) {

                                            }

                                            String packageName = "com.dv.adm";
                                            boolean admInstalled = isPackageInstalled(packageName);

                                            if (!admInstalled) {
                                                finalIntent.setPackage(null);
                                                context.startActivity(Intent.createChooser(finalIntent, "Select Downloader"));
                                            } else {
                                                finalIntent.setPackage(packageName);
                                                context.startActivity(finalIntent);
                                            }

                                            dialog.dismiss();
                                        }
                                    });
                                    // Only the buttons can close it.
                                    dialog.setCancelable(false);


                                    // Sets the right-to-left layout once the window is showing.
                                    AlertDialog alert = dialog.create();
                                    alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                        @Override
                                        public void onShow(DialogInterface dialogInterface) {
                                            try {
                                                alert.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    });
                                    alert.show();

                                    // Font set after show(), once the message view exists.
                                    try {
                                        Typeface typeface = ResourcesCompat.getFont(context, R.font.iran_sans_regular);
                                        TextView textView = (TextView) alert.findViewById(android.R.id.message);
                                        textView.setTypeface(typeface);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }

                                } else {
                                    // Below 15: raise and save the level-2 count, keeping the
                                    // stored choice.
                                    userdownloadchoicecountlevel2 = userdownloadchoicecountlevel2 + 1;
                                    SharedPreferences.Editor editor = context.getSharedPreferences("push", 0).edit();
                                    try {
                                        editor.putInt("userdownloadchoicecountlevel2", userdownloadchoicecountlevel2);
                                        editor.apply();

                                        // mj targets the dedicated package; anything else goes to
                                        // the fallback downloader or a chooser.
                                        String userdownloadchoicelevel2 = PrefHelper.getUserDownloadChoiceLevel2(context);
                                        if (userdownloadchoicelevel2.equals("mj")) {
                                            intent.setPackage("com.real1.mjdownloader");
                                            context.startActivity(intent);
                                        } else {
                                            String packageName = "com.dv.adm";
                                            boolean admInstalled = isPackageInstalled(packageName);
                                            if (admInstalled) {
                                                intent.setPackage(packageName);
                                                context.startActivity(intent);
                                            } else {
                                                intent.setPackage(null);
                                                context.startActivity(Intent.createChooser(intent, "Select Downloader"));
                                            }
                                        }
                                    } catch (Exception ex) {

                                    }
                                }
                            }
                        } else {
                            // A logged-in user without an active account is sent to
                            // PurchasePlanActivity, and nothing is logged or downloaded.
                            context.startActivity(new Intent(context, PurchasePlanActivity.class));
                        }
                    } else {
                        // Reached when the launch-count condition lifts the plan gate: no login or
                        // account check is made, and the MovieJavan filename tag is used, as in
                        // the free path.
                        Bundle params = new Bundle();
                        params.putString("MovieName", item.getTitle());
                        params.putString("FileSize", item.getPlayUrl());
                        params.putString("Id", item.getVideoId());
                        DetailsActivity.analytics.logEvent("Download_Movie", params);

                        // The link again comes from getOverview().
                        String url = item.getOverview();


                        // A new intent shared by the launches and dialog buttons of this branch.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            intent.putExtra("app", "moviejavan");
                            intent.putExtra("type", "movie");

                            // Last slash-separated segment of the link, taken inside the try.
                            String filename = url.split("/+")[url.split("/+").length - 1];
                            // #-separated site entries are each replaced by MovieJavan, as in the
                            // free path.
                            String[] check = PrefHelper.getVideoLinkSites(context).split("#");

                            for (int seg = 0; seg < check.length; seg++) {
                                filename = filename.replace(check[seg], "MovieJavan");
                            }

                            // The tag goes before .mp4 or .mkv only when no replacement added it
                            // already.
                            filename = filename.contains("MovieJavan") ? filename : filename.replace(".mp4", "MovieJavan.mp4").replace(".mkv", "MovieJavan.mkv");
                            intent.putExtra("filename", filename);
                        } catch (Exception ex) {
                        }

                        // Branch one: the dedicated downloader is absent, so the level-1 pair is
                        // used.
                        if (!isPackageInstalled("com.real1.mjdownloader")) {
                            int userdownloadchoicecount = 0;
                            userdownloadchoicecount = PrefHelper.getUserDownloadChoiceCount(context);
                            String userdownloadchoice = PrefHelper.getUserDownloadChoice(context);

                            // A stored mj always shows the dialog, and other shows it once the
                            // count is 15 or more.
                            if (userdownloadchoice.equals("mj") || userdownloadchoice.equals("other") && userdownloadchoicecount >= 15) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                                dialog.setTitle("MJ Downloader");
                                dialog.setIcon(R.drawable.mj_downloader);
                                dialog.setInverseBackgroundForced(true);
                                dialog.setMessage("\u0628\u0631\u0627\u06cc \u062f\u0627\u0646\u0644\u0648\u062f \u067e\u0631\u0633\u0631\u0639\u062a \u0627\u0632 \u0645\u0648\u0648\u06cc \u062c\u0648\u0627\u0646 \u0648 \u0645\u062f\u06cc\u0631\u06cc\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u0647\u0627 \u0628\u0631\u0646\u0627\u0645\u0647 MJ Downloader \u0631\u0627 \u0646\u0635\u0628 \u06a9\u0646\u06cc\u062f.");

                                // Store listing only; the counter stays and no download starts.
                                dialog.setPositiveButton("\u0646\u0635\u0628 \u0645\u06cc\u06a9\u0646\u0645", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        openMjDownloaderInStore(context);
                                        dialog.dismiss();
                                    }
                                });
                                final Intent finalIntent = intent;
                                // Resets the level-1 count to 0 with choice other, then launches
                                // the fallback downloader or a chooser.
                                dialog.setNegativeButton("\u0628\u0639\u062f\u0627", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int id) {
                                        SharedPreferences.Editor editor = context.getSharedPreferences("push", 0).edit();
                                        try {
                                            editor.putInt("userdownloadchoicecount", 0);
                                            editor.putString("userdownloadchoice", "other");
                                            editor.apply();
                                        } catch (Exception ex) {

                                        }

                                        String packageName = "com.dv.adm";
                                        boolean admInstalled = isPackageInstalled(packageName);

                                        if (!admInstalled) {
                                            finalIntent.setPackage(null);
                                            context.startActivity(Intent.createChooser(finalIntent, "Select Downloader"));
                                        } else {
                                            finalIntent.setPackage(packageName);
                                            context.startActivity(finalIntent);
                                        }

                                        dialog.dismiss();
                                    }
                                });
                                // Cannot be dismissed except through its buttons.
                                dialog.setCancelable(false);


                                // Built with create() so the listener and font apply to this
                                // instance.
                                AlertDialog alert = dialog.create();
                                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialogInterface) {
                                        try {
                                            alert.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                                alert.show();

                                // The message TextView is found only after show(); failures are
                                // logged.
                                try {
                                    Typeface typeface = ResourcesCompat.getFont(context, R.font.iran_sans_regular);
                                    TextView textView = (TextView) alert.findViewById(android.R.id.message);
                                    textView.setTypeface(typeface);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }

                            } else {
                                // Direct launch without a dialog after saving count plus one and
                                // choice other.
                                userdownloadchoicecount = userdownloadchoicecount + 1;
                                SharedPreferences.Editor editor = context.getSharedPreferences("push", 0).edit();
                                try {
                                    editor.putInt("userdownloadchoicecount", userdownloadchoicecount);
                                    editor.putString("userdownloadchoice", "other");
                                    editor.apply();


                                    String packageName = "com.dv.adm";
                                    boolean admInstalled = isPackageInstalled(packageName);

                                    if (!admInstalled) {
                                        intent.setPackage(null);
                                        context.startActivity(Intent.createChooser(intent, "Select Downloader"));
                                    } else {
                                        intent.setPackage(packageName);
                                        context.startActivity(intent);
                                    }
                                } catch (Exception ex) {

                                }
                            }
                        } else {
                            // Branch two: the dedicated downloader is installed, so the level-2
                            // counter applies.
                            int userdownloadchoicecountlevel2 = PrefHelper.getUserDownloadChoiceCountLevel2(context);

                            // 15 or more shows the which-app dialog.
                            if (userdownloadchoicecountlevel2 >= 15) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                                dialog.setTitle("MJ Downloader");
                                dialog.setIcon(R.drawable.mj_downloader);
                                dialog.setInverseBackgroundForced(true);
                                dialog.setMessage("\u0628\u0631\u0627\u06cc \u062f\u0627\u0646\u0644\u0648\u062f \u067e\u0631\u0633\u0631\u0639\u062a \u0648 \u0628\u062f\u0648\u0646 \u0645\u0634\u06a9\u0644 \u0627\u0632 \u0628\u0631\u0646\u0627\u0645\u0647 \u0627\u062e\u062a\u0635\u0627\u0635\u06cc \u0645\u0648\u0648\u06cc \u062c\u0648\u0627\u0646 MJ Downloader \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u06a9\u0646\u06cc\u062f");

                                final Intent finalIntent = intent;
                                // Saves mj, resets the count and opens the dedicated downloader.
                                dialog.setPositiveButton("\u062f\u0627\u0646\u0644\u0648\u062f \u0628\u0627 MJ Downloader", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int id) {
                                        SharedPreferences.Editor editor = context.getSharedPreferences("push", 0).edit();
                                        try {
                                            editor.putInt("userdownloadchoicecountlevel2", 0);
                                            editor.putString("userdownloadchoicelevel2", "mj");
                                            editor.apply();
                                        } catch (Exception ex) {

                                        }

                                        finalIntent.setPackage("com.real1.mjdownloader");
                                        context.startActivity(finalIntent);

                                        dialog.dismiss();
                                    }
                                });
                                // Saves other, resets the count and opens the fallback downloader
                                // or a chooser.
                                dialog.setNegativeButton("\u0633\u0627\u06cc\u0631 \u0628\u0631\u0646\u0627\u0645\u0647 \u0647\u0627", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int id) {

                                        SharedPreferences.Editor editor = context.getSharedPreferences("push", 0).edit();
                                        try {
                                            editor.putInt("userdownloadchoicecountlevel2", 0);
                                            editor.putString("userdownloadchoicelevel2", "other");
                                            editor.apply();
                                        } catch (Exception ex) {

                                        }

                                        String packageName = "com.dv.adm";
                                        boolean admInstalled = isPackageInstalled(packageName);

                                        if (!admInstalled) {
                                            finalIntent.setPackage(null);
                                            context.startActivity(Intent.createChooser(finalIntent, "Select Downloader"));
                                        } else {
                                            finalIntent.setPackage(packageName);
                                            context.startActivity(finalIntent);
                                        }

                                        dialog.dismiss();
                                    }
                                });
                                // Button choice required to close.
                                dialog.setCancelable(false);


                                // Right-to-left layout applied when the dialog shows.
                                AlertDialog alert = dialog.create();
                                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialogInterface) {
                                        try {
                                            alert.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                                alert.show();

                                // Font applied to the message once it exists.
                                try {
                                    Typeface typeface = ResourcesCompat.getFont(context, R.font.iran_sans_regular);
                                    TextView textView = (TextView) alert.findViewById(android.R.id.message);
                                    textView.setTypeface(typeface);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }

                            } else {
                                // Below 15: increment and save the level-2 count, keeping the
                                // stored choice.
                                userdownloadchoicecountlevel2 = userdownloadchoicecountlevel2 + 1;
                                SharedPreferences.Editor editor = context.getSharedPreferences("push", 0).edit();
                                try {
                                    editor.putInt("userdownloadchoicecountlevel2", userdownloadchoicecountlevel2);
                                    editor.apply();

                                    // The saved level-2 choice picks the app: mj targets the
                                    // dedicated package, anything else the fallback or a chooser.
                                    String userdownloadchoicelevel2 = PrefHelper.getUserDownloadChoiceLevel2(context);
                                    if (userdownloadchoicelevel2.equals("mj")) {
                                        intent.setPackage("com.real1.mjdownloader");
                                        context.startActivity(intent);
                                    } else {
                                        String packageName = "com.dv.adm";
                                        boolean admInstalled = isPackageInstalled(packageName);
                                        if (admInstalled) {
                                            intent.setPackage(packageName);
                                            context.startActivity(intent);
                                        } else {
                                            intent.setPackage(null);
                                            context.startActivity(Intent.createChooser(intent, "Select Downloader"));
                                        }
                                    }
                                } catch (Exception ex) {

                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks the PackageManager for the package's info; only NameNotFoundException is caught, so the
     * result is true exactly when the lookup succeeds. The click handler calls it for the
     * dedicated and fallback downloader names to choose launch targets.
     */
    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            // GET_META_DATA asks for extra data that is never read; all that matters is whether
            // the call throws.
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Static so that it needs only the given context, not adapter state. It tries a market: URI
     * aimed at the activity owned by com.android.vending, so other apps that handle market: links
     * are skipped; if no such activity resolves, it opens the same listing as a store web page.
     */
    public static void openMjDownloaderInStore(Context context) {
        String appPackage = "com.real1.mjdownloader";
        // A market: details URI for the fixed package name.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + appPackage));
        final PackageManager pm = context.getPackageManager();
        // Flags 0 returns the activities that can resolve the market: intent, which is possibly an
        // empty list.
        List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        boolean found = false;
        for (ResolveInfo info : matches) {
            String pname = info.activityInfo.applicationInfo.packageName;
            // Matches on the owning package and stops at the first hit.
            if (pname.equals("com.android.vending")) {
                ActivityInfo activityInfo = info.activityInfo;
                ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                // NEW_TASK lets the start work from a non-activity context; RESET_TASK_IF_NEEDED
                // and CLEAR_TOP bring a running store task forward and drop activities above the
                // target.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The explicit component makes the intent go to that one activity, with no
                // chooser.
                intent.setComponent(componentName);
                context.startActivity(intent);
                found = true;
                break;
            }
        }
        // Fallback when no store activity matched: the listing as an https page for whichever app
        // handles web links.
        if (!found)
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + appPackage)));
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    /**
     * An inner class, so each holder keeps a reference to the adapter; it caches the row's four
     * views so that binding avoids repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView subtitleText;
        public TextView sizeText;
        /**
         * The download control is a LinearLayout, so the whole layout is the clickable area the
         * listener is attached to.
         */
        public LinearLayout downloadButton;

        public ViewHolder(View itemView) {
            super(itemView);
            // The ids come from list_movie_download_item; an id missing there leaves its field
            // null and binding would fail on it.
            titleText = itemView.findViewById(R.id.titleText);
            subtitleText = itemView.findViewById(R.id.subtitleText);
            sizeText = itemView.findViewById(R.id.sizeText);
            downloadButton = itemView.findViewById(R.id.downloadBtn);
        }
    }
}
