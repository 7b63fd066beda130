/*
 * Lists one season's episodes in a RecyclerView and drives playback and downloads from each row.
 * The constructor keeps only the episodes of one season. bindEpisode fills a row, auto-plays the
 * first row once for the first season, and wires the download, watch and row-tap listeners.
 * playingPosition and selectedHolder are kept in step so that one row at a time is styled as
 * playing, even as holders are recycled. A download click passes an access gate, then a set of
 * counters stored in the "push" SharedPreferences decides whether to prompt for the dedicated
 * downloader or hand the link to another app; ApiConfig.secondCode decides whether the host is
 * cast to DetailsActivity or DetailsActivity2.
 */
package com.talneren.Kidkat.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.talneren.Kidkat.ApiConfig;
import com.talneren.Kidkat.DetailsActivity;
import com.talneren.Kidkat.DetailsActivity2;
import com.talneren.Kidkat.LoginActivity;
import com.talneren.Kidkat.PurchasePlanActivity;
import com.talneren.Kidkat.R;
import com.talneren.Kidkat.auth.AuthManager;
import com.talneren.Kidkat.model.Episode;
import com.talneren.Kidkat.utils.PrefHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is declared without a type argument, so onBindViewHolder receives the base
 * ViewHolder and casts it before passing it on to bindEpisode.
 */
public class EpisodeAdapter extends RecyclerView.Adapter {

    /**
     * Refreshed from AuthManager at the start of every download click. The third access tier reads
     * it: null sends the user to LoginActivity instead of downloading.
     */
    private String token;
    /**
     * Rebuilt on each download click and used there only to read the current user's token.
     */
    private AuthManager userSession;
    /**
     * The host screen, cast to DetailsActivity or DetailsActivity2 for playback calls. It also
     * supplies resources, preferences, dialogs, the package manager and every startActivity call
     * in this class.
     */
    private Context context;
    /**
     * The constructor replaces this initial empty list with the filtered season list. Positions
     * given to bindEpisode index into it, and getItemCount reports its size.
     */
    private List<Episode> episodes = new ArrayList<>();
    /**
     * Auto-play in bindEpisode runs only when this is 0. Any other season index skips it, so that
     * season's rows play only when tapped.
     */
    private int seasonPosition;

    /**
     * Keeps only the episodes whose getSeasonName() equals seasonName, in their original order. It
     * then clears the list the caller passed in, so that list is empty after construction. A null
     * seasonName matches nothing and gives an empty adapter. An episode with a null season name
     * throws NullPointerException here.
     */
    public EpisodeAdapter(Context context, List<Episode> episodes, String seasonName, int seasonPosition) {
        List<Episode> matchingEpisodes = new ArrayList<>();
        for (int i = 0; i < episodes.size(); i++){
            if (episodes.get(i).getSeasonName().equals(seasonName)) matchingEpisodes.add(episodes.get(i));
        }
        episodes.clear();
        // The adapter keeps its own filtered list, so emptying the caller's list above does not
        // empty the adapter.
        this.episodes = matchingEpisodes;
        this.seasonPosition = seasonPosition;
        this.context = context;
    }

    public static void openDownloaderStore(Context context){
        String appName = "com.real1.mjdownloader";
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
        PackageManager manager = context.getPackageManager();
        // Flags 0 apply no extra filtering, so every activity matching the market link is listed.
        List<ResolveInfo> resInfo = manager.queryIntentActivities(i, 0);
        boolean found = false;
        for(ResolveInfo info : resInfo)
        {
            // The match is on the owning application's package, not the activity name, so any Play
            // Store activity that resolves the link qualifies. The loop stops at the first match.
            if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending"))
            {
                ComponentName comp = new ComponentName(
                        info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name);
                // NEW_TASK starts the store in its own task, which also lets a non-Activity
                // context start it. RESET_TASK_IF_NEEDED and CLEAR_TOP act on a store task that is
                // already open, so the details page ends up on top.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.setComponent(comp);
                context.startActivity(i);
                found = true;
                break;
            }
        }
        if (!found)
        {
            // The fallback builds a new intent, so the component and flags set on the market
            // intent do not carry over to the web link.
            i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName));
            context.startActivity(i);
        }
    }

    /**
     * The holder now styled as playing, shared by bindEpisode and the three click listeners. It
     * starts null, so the first resetHolder call has no earlier holder to restyle.
     */
    final EpisodeViewHolder[] selectedHolder = {null};
    /**
     * The row that auto-play targets. It starts at 0 and is moved out of range after the first
     * auto-play, so a rebind of row 0 does not play it again.
     */
    int selectedPosition = 0;
    // The position of the episode marked as playing, so a recycled holder shows its own state.
    int playingPosition = -1;

    /**
     * Restores the default title colour and hides the status label. A null holder is ignored,
     * which covers the first selection. position is the row marked next.
     */
    private void resetHolder(EpisodeViewHolder holder,int position) {
        // Stored before the null check, so a first selection with no earlier holder still records
        // its row. bindEpisode compares each position with this value to style recycled rows.
        playingPosition = position;
        if (holder != null) {
            // The same colour bindEpisode gives rows that are not playing, so a cleared row
            // matches its neighbours.
            holder.title.setTextColor(context.getResources().getColor(R.color.darkWhite));
            holder.status.setVisibility(View.GONE);
        }
    }

    public void bindEpisode(final EpisodeViewHolder holder, final int position) {

        // position lies between 0 and getItemCount() minus one, since RecyclerView takes the range
        // from getItemCount.
        final Episode episode = episodes.get(position);
        // The title is a fixed Persian prefix followed by the episode label.
        holder.title.setText("قسمت : " + episode.getLabel());
        // Both the colour and the status visibility are set on every bind, for both states,
        // because a recycled holder may still carry the playing style of the row it showed before.
        holder.title.setTextColor(context.getResources().getColor(position == playingPosition ? R.color.app_color : R.color.darkWhite));
        holder.status.setText("در حال پخش");
        holder.status.setVisibility(position == playingPosition ? View.VISIBLE : View.GONE);
        // When the playing row is rebound into another holder, selectedHolder follows it, so the
        // next selection clears the holder that now shows that row, not a stale one.
        if (position == playingPosition) selectedHolder[0] = holder;
        // The row image is loaded from getImageUrl(), with the video icon shown while it loads.
        Picasso.get().load(episode.getImageUrl()).placeholder(R.drawable.ic_ondemand_video).into(holder.thumbnail);

        // Auto-play runs once, for the row at selectedPosition (0 on a new adapter), and only in
        // the first season. Afterwards selectedPosition is set to three times the list size, which no
        // position can reach. With 10 episodes it becomes 30 while valid positions are 0 to 9, so
        // rebinding row 0 on scroll does not restart playback.
        if (seasonPosition == 0 && position == selectedPosition) {

            // ApiConfig.secondCode picks the host screen as the lists open it: "1" opens a
            // DetailsActivity2, and any other value a DetailsActivity. The cast throws
            // ClassCastException under any other host.
            if (!ApiConfig.secondCode.equals("1")){
                // resetHolder clears the earlier holder and stores this position in
                // playingPosition before this holder takes the playing style.
                resetHolder(selectedHolder[0], position);
                ((DetailsActivity) context).updateEpisodeInfo(episode.getFileUrl(), episode.getSeasonName(), episode.getLabel());
                DetailsActivity detailsActivity = new DetailsActivity();
                // preparePlayer receives the episode's file URL and file type together with the
                // host context.
                detailsActivity.preparePlayer(episode.getFileUrl(), episode.getFileType(), context);
                holder.title.setTextColor(context.getResources().getColor(R.color.app_color));
                holder.status.setText("در حال پخش");
                holder.status.setVisibility(View.VISIBLE);
                // Recording this holder lets the next watch or row tap clear its style through
                // resetHolder.
                selectedHolder[0] = holder;
            } else {
                // Same steps as the other branch, with the calls made on DetailsActivity2.
                resetHolder(selectedHolder[0], position);
                ((DetailsActivity2) context).updateEpisodeInfo(episode.getFileUrl(), episode.getSeasonName(), episode.getLabel());
                DetailsActivity2 detailsActivity2 = new DetailsActivity2();
                detailsActivity2.preparePlayer(episode.getFileUrl(), episode.getFileType(), context);
                holder.title.setTextColor(context.getResources().getColor(R.color.app_color));
                holder.status.setText("در حال پخش");
                holder.status.setVisibility(View.VISIBLE);
                selectedHolder[0] = holder;
            }

            // Move past the end of the list so the episode is auto-played only once
            selectedPosition = episodes.size() + episodes.size() + episodes.size();
        }

        //Download Listener
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new AuthManager on each click makes the token reflect the user signed in at
                // the moment of the click, not at bind time.
                userSession = new AuthManager(context);
                // Every tier reads the token here, though only the third tier checks it.
                token = userSession.getUser().getToken();

                // Assigned by whichever tier builds the download link. The dialog listeners
                // capture it, and the final startActivity at the end of the handler uses it when a
                // branch falls through.
                Intent intent;
                // Three tiers decide whether a download may start. This value "0" lets everyone
                // download. Otherwise a launch-count condition may allow it. Otherwise the user
                // needs a token and an active account. Each allowed path runs the same
                // link-building and downloader-choice steps.
                if(PrefHelper.getDownloadTvseriesPaid(context).equals("0"))
                {
                    /**
                     * Send Analytics
                     */
                    Bundle bundle = new Bundle();
                    // Spaces in the stored name become hyphens, so "Two Words" is logged as
                    // "Two-Words". The event goes through the static DetailsActivity.analytics
                    // under either host class.
                    bundle.putString("EpisodeName", ApiConfig.savedValueU.replace(" ", "-"));
                    bundle.putString("ServerType", episode.getFileType());
                    bundle.putString("Season", episode.getSeasonName());
                    DetailsActivity.analytics.logEvent("Download_Tvseries", bundle);

                    // getFileUrl() is the download URL here, opened as a plain ACTION_VIEW
                    // intent.
                    String url = episode.getFileUrl();
                    // An ACTION_VIEW intent with the link as data lets any app that handles that
                    // kind of URL receive it. The extras added below are read by apps that support
                    // them.
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // An exception while the file name is built leaves the "filename" extra unset.
                    // The download still goes ahead with the extras already added.
                    try {
                        intent.putExtra("app", "moviejavan");
                        intent.putExtra("type", "tvseries");
                        String fileName = url.split("/+")[url.split("/+").length - 1];
                        // The preference holds fragments separated by '#'. Each occurrence of each
                        // fragment in the name is replaced with the fixed tag, one fragment at a
                        // time in list order.
                        String[] removeStrings = PrefHelper.getVideoLinkSites(context).split("#");
                        for (int i = 0; i < removeStrings.length; i++) {
                            fileName = fileName.replace(removeStrings[i], "MovieJavan");
                        }
                        // If a replacement already put the tag in, the name is sent as it is.
                        // Otherwise the tag goes before each ".mp4" or ".mkv": "Ep.01.mp4" becomes
                        // "Ep.01" plus the tag plus ".mp4". A name with neither extension is sent
                        // unchanged.
                        intent.putExtra("filename", fileName.contains("MovieJavan") ? fileName : fileName.replace(".mp4", "MovieJavan.mp4").replace(".mkv", "MovieJavan.mkv"));
                    } catch (Exception ex) {
                    }
                    // Two counter schemes follow. Without the dedicated downloader installed, the
                    // level-one choice and count decide when to urge installing it. With it
                    // installed, the level-two count decides when to ask which downloader should
                    // get the link.
                    if (!isPackageInstalled("com.real1.mjdownloader")) {
                        // Read before the branch so the fall-through case below can store one more
                        // than this value.
                        int choiceCount = PrefHelper.getUserDownloadChoiceCount(context);
                        // A stored choice of "mj" brings up the install prompt on every click
                        // until the user picks the second button, which stores "other".
                        if (PrefHelper.getUserDownloadChoice(context).equals("mj")) {
                            AlertDialog.Builder ItBuilder = new AlertDialog.Builder(context);
                            ItBuilder.setTitle("MJ Downloader");
                            ItBuilder.setIcon(R.drawable.ic_home_black_24dp);
                            // Overridden by setCancelable(false) before create(), so back presses
                            // and outside touches do not close the dialog and the user must choose
                            // a button.
                            ItBuilder.setCancelable(true);
                            ItBuilder.setMessage("برای دانلود پرسرعت از مووی جوان و مدیریت دانلود ها برنامه MJ Downloader را نصب کنید.");
                            ItBuilder.setPositiveButton("نصب میکنم", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // This button opens the store page and starts no download.
                                    openDownloaderStore(context);
                                    dialog.dismiss();
                                }
                            });
                            ItBuilder.setNegativeButton("بعدا", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Mode 0 is MODE_PRIVATE. Declining resets the level-one count
                                    // to 0 and stores "other", so the prompt comes back after
                                    // fifteen more fall-through downloads.
                                    SharedPreferences.Editor push = context.getSharedPreferences("push", 0).edit();
                                    try {
                                        push.putInt("userdownloadchoicecount", 0);
                                        push.putString("userdownloadchoice", "other");
                                        push.apply();
                                    } catch (Exception ex){}
                                    // Without the second downloader, a chooser lets the user pick
                                    // any handler. setPackage(null) clears a package pinned
                                    // earlier on this intent.
                                    if(!isPackageInstalled("com.dv.adm")) {
                                        intent.setPackage(null);
                                        context.startActivity(Intent.createChooser(intent, "Select Downloader"));
                                    } else {
                                        // With the second downloader installed, the link goes
                                        // straight to that package without a chooser.
                                        intent.setPackage("com.dv.adm");
                                        context.startActivity(intent);
                                    }
                                    dialog.dismiss();
                                }
                            });
                            ItBuilder.setCancelable(false);
                            AlertDialog alert = ItBuilder.create();
                            // The layout direction is set once the dialog is shown, when its
                            // window and decor view exist. Any failure is only printed.
                            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialogInterface) {
                                    try {
                                        alert.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                    } catch (Exception EX) {
                                        EX.printStackTrace();
                                    }
                                }
                            });
                            alert.show();
                            // Done after show(), because the dialog's message TextView can be
                            // found only once the dialog has been built. A missing view or font is
                            // caught and printed.
                            try {
                                Typeface myFont = ResourcesCompat.getFont(context, R.font.yekan_regular);
                                ((TextView) alert.findViewById(android.R.id.message)).setTypeface(myFont);
                            } catch (Exception EX){
                                EX.printStackTrace();
                            }
                            // Returns so the final startActivity is skipped. The dialog buttons
                            // launch the link themselves.
                            return;
                        } else if (PrefHelper.getUserDownloadChoice(context).equals("other") && choiceCount >= 15){
                            AlertDialog.Builder ItBuilder = new AlertDialog.Builder(context);
                            ItBuilder.setTitle("MJ Downloader");
                            ItBuilder.setIcon(R.drawable.ic_home_black_24dp);
                            ItBuilder.setCancelable(true);
                            ItBuilder.setMessage("برای دانلود پرسرعت از مووی جوان و مدیریت دانلود ها برنامه MJ Downloader را نصب کنید.");
                            ItBuilder.setPositiveButton("نصب میکنم", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    openDownloaderStore(context);
                                    dialog.dismiss();
                                }
                            });
                            ItBuilder.setNegativeButton("بعدا", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    SharedPreferences.Editor push = context.getSharedPreferences("push", 0).edit();
                                    try {
                                        push.putInt("userdownloadchoicecount", 0);
                                        push.putString("userdownloadchoice", "other");
                                        push.apply();
                                    } catch (Exception ex){}
                                    if(!isPackageInstalled("com.dv.adm")) {
                                        intent.setPackage(null);
                                        context.startActivity(Intent.createChooser(intent, "Select Downloader"));
                                    } else {
                                        intent.setPackage("com.dv.adm");
                                        context.startActivity(intent);
                                    }
                                    dialog.dismiss();
                                }
                            });
                            ItBuilder.setCancelable(false);
                            AlertDialog alert = ItBuilder.create();
                            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialogInterface) {
                                    try {
                                        alert.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                    } catch (Exception EX) {
                                        EX.printStackTrace();
                                    }
                                }
                            });
                            alert.show();
                            try {
                                Typeface myFont = ResourcesCompat.getFont(context, R.font.yekan_regular);
                                ((TextView) alert.findViewById(android.R.id.message)).setTypeface(myFont);
                            } catch (Exception EX){
                                EX.printStackTrace();
                            }
                            return;
                        } else {
                            // Reached by any stored choice other than "mj" below the threshold.
                            // The count goes up by one, for example 4 to 5, and the choice becomes
                            // "other", which also replaces a missing or unknown stored value.
                            SharedPreferences.Editor push = context.getSharedPreferences("push", 0).edit();
                            try {
                                push.putInt("userdownloadchoicecount", choiceCount + 1);
                                push.putString("userdownloadchoice", "other");
                                push.apply();
                                // The second downloader gets the link through the final
                                // startActivity. Without it, a chooser is started here and the
                                // handler returns.
                                if (isPackageInstalled("com.dv.adm")) {
                                    intent.setPackage("com.dv.adm");
                                } else {
                                    intent.setPackage(null);
                                    context.startActivity(Intent.createChooser(intent, "Select Downloader"));
                                    return;
                                }
                            } catch (Exception ex){
                                // An exception while saving or choosing the target ends the click
                                // with nothing launched.
                                return;
                            }
                        }
                    } else {
                        // The level-two count applies when the dedicated downloader is installed.
                        // At 15 or more the choice dialog appears. For example, 14 falls through
                        // and stores 15, so the next click asks.
                        int choiceCountLevel2 = PrefHelper.getUserDownloadChoiceCountLevel2(context);
                        if (choiceCountLevel2 >= 15){
                            // Same dialog setup as the install prompt, but its two buttons pick a
                            // downloader for this download and store that choice.
                            AlertDialog.Builder ItBuilder = new AlertDialog.Builder(context);
                            ItBuilder.setTitle("MJ Downloader");
                            ItBuilder.setIcon(R.drawable.ic_home_black_24dp);
                            ItBuilder.setCancelable(true);
                            ItBuilder.setMessage("برای دانلود پرسرعت و بدون مشکل از برنامه اختصاصی مووی جوان MJ Downloader استفاده کنید");
                            ItBuilder.setPositiveButton("دانلود با MJ Downloader", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Choosing the dedicated downloader resets the level-two count
                                    // and stores "mj". Later fall-through clicks then send links
                                    // to it without asking.
                                    SharedPreferences.Editor push = context.getSharedPreferences("push", 0).edit();
                                    try {
                                        push.putInt("userdownloadchoicecountlevel2", 0);
                                        push.putString("userdownloadchoicelevel2", "mj");
                                        push.apply();
                                    } catch (Exception ex){}
                                    // The package is pinned with no further check, since the outer
                                    // branch already found it installed.
                                    intent.setPackage("com.real1.mjdownloader");
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            ItBuilder.setNegativeButton("سایر برنامه ها", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Choosing other apps stores "other" and resets the count, so
                                    // the question comes back after fifteen more downloads.
                                    SharedPreferences.Editor push = context.getSharedPreferences("push", 0).edit();
                                    try {
                                        push.putInt("userdownloadchoicecountlevel2", 0);
                                        push.putString("userdownloadchoicelevel2", "other");
                                        push.apply();
                                    } catch (Exception ex){}
                                    if(!isPackageInstalled("com.dv.adm")) {
                                        intent.setPackage(null);
                                        context.startActivity(Intent.createChooser(intent, "Select Downloader"));
                                    } else {
                                        intent.setPackage("com.dv.adm");
                                        context.startActivity(intent);
                                    }
                                    dialog.dismiss();
                                }
                            });
                            ItBuilder.setCancelable(false);
                            AlertDialog alert = ItBuilder.create();
                            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialogInterface) {
                                    try {
                                        alert.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                    } catch (Exception EX) {
                                        EX.printStackTrace();
                                    }
                                }
                            });
                            alert.show();
                            try {
                                Typeface myFont = ResourcesCompat.getFont(context, R.font.yekan_regular);
                                ((TextView) alert.findViewById(android.R.id.message)).setTypeface(myFont);
                            } catch (Exception EX){
                                EX.printStackTrace();
                            }
                            return;
                        } else {
                            // Below the threshold the level-two count goes up by one. The stored
                            // level-two choice is read but left unchanged here.
                            SharedPreferences.Editor push = context.getSharedPreferences("push", 0).edit();
                            try {
                                push.putInt("userdownloadchoicecountlevel2", choiceCountLevel2 + 1);
                                push.apply();
                                // "mj" sends the link to the dedicated downloader. Any other value
                                // prefers the second downloader, and a chooser is used if that is
                                // missing too.
                                if (PrefHelper.getUserDownloadChoiceLevel2(context).equals("mj")) {
                                    intent.setPackage("com.real1.mjdownloader");
                                } else if (isPackageInstalled("com.dv.adm")) {
                                    intent.setPackage("com.dv.adm");
                                } else {
                                    intent.setPackage(null);
                                    context.startActivity(Intent.createChooser(intent, "Select Downloader"));
                                    return;
                                }
                            } catch (Exception ex){
                                return;
                            }
                        }
                    }
                } else {
                    // Second tier: when the flag is "1" and the stored launch count is at least
                    // ApiConfig.defaultIndex, the download skips the account check. With
                    // defaultIndex 5, "5" qualifies and "4" does not. && skips parsing when the
                    // flag differs, and a non-numeric count makes parseInt throw
                    // NumberFormatException out of the click handler.
                    if (PrefHelper.getDownloadLaunchCountEnabled(context).equals("1") &&
                            Integer.parseInt(PrefHelper.getAdsPauseLaunchCount(context)) >= ApiConfig.defaultIndex) {
                        /**
                         * Send Analytics
                         */
                        Bundle bundle = new Bundle();
                        // The event name and fields are the same as in the first tier, so
                        // downloads from every tier are logged alike.
                        bundle.putString("EpisodeName", ApiConfig.savedValueU.replace(" ", "-"));
                        bundle.putString("ServerType", episode.getFileType());
                        bundle.putString("Season", episode.getSeasonName());
                        DetailsActivity.analytics.logEvent("Download_Tvseries", bundle);

                        // The link, extras and file name are built exactly as in the first tier.
                        String url = episode.getFileUrl();
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            intent.putExtra("app", "moviejavan");
                            intent.putExtra("type", "tvseries");
                            String fileName = url.split("/+")[url.split("/+").length - 1];
                            String[] removeStrings = PrefHelper.getVideoLinkSites(context).split("#");
                            for (int i = 0; i < removeStrings.length; i++) {
                                fileName = fileName.replace(removeStrings[i], "MovieJavan");
                            }
                            intent.putExtra("filename", fileName.contains("MovieJavan") ? fileName : fileName.replace(".mp4", "MovieJavan.mp4").replace(".mkv", "MovieJavan.mkv"));
                        } catch (Exception ex) {
                        }
                        // The counter scheme reuses the first tier's preference keys, so downloads
                        // through any tier move the same counts.
                        if (!isPackageInstalled("com.real1.mjdownloader")) {
                            int choiceCount = PrefHelper.getUserDownloadChoiceCount(context);
                            if (PrefHelper.getUserDownloadChoice(context).equals("mj")) {
                                // Same install prompt as the first tier. Its buttons either open
                                // the store or reset the count and hand the link on.
                                AlertDialog.Builder ItBuilder = new AlertDialog.Builder(context);
                                ItBuilder.setTitle("MJ Downloader");
                                ItBuilder.setIcon(R.drawable.ic_home_black_24dp);
                                ItBuilder.setCancelable(true);
                                ItBuilder.setMessage("برای دانلود پرسرعت از مووی جوان و مدیریت دانلود ها برنامه MJ Downloader را نصب کنید.");
                                ItBuilder.setPositiveButton("نصب میکنم", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        openDownloaderStore(context);
                                        dialog.dismiss();
                                    }
                                });
                                // Declining resets the shared level-one count to 0 and stores
                                // "other".
                                ItBuilder.setNegativeButton("بعدا", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        SharedPreferences.Editor push = context.getSharedPreferences("push", 0).edit();
                                        try {
                                            push.putInt("userdownloadchoicecount", 0);
                                            push.putString("userdownloadchoice", "other");
                                            push.apply();
                                        } catch (Exception ex){}
                                        if(!isPackageInstalled("com.dv.adm")) {
                                            intent.setPackage(null);
                                            context.startActivity(Intent.createChooser(intent, "Select Downloader"));
                                        } else {
                                            intent.setPackage("com.dv.adm");
                                            context.startActivity(intent);
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                ItBuilder.setCancelable(false);
                                AlertDialog alert = ItBuilder.create();
                                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialogInterface) {
                                        try {
                                            alert.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                        } catch (Exception EX) {
                                            EX.printStackTrace();
                                        }
                                    }
                                });
                                alert.show();
                                try {
                                    Typeface myFont = ResourcesCompat.getFont(context, R.font.yekan_regular);
                                    ((TextView) alert.findViewById(android.R.id.message)).setTypeface(myFont);
                                } catch (Exception EX){
                                    EX.printStackTrace();
                                }
                                return;
                            } else if (PrefHelper.getUserDownloadChoice(context).equals("other") && choiceCount >= 15){
                                AlertDialog.Builder ItBuilder = new AlertDialog.Builder(context);
                                ItBuilder.setTitle("MJ Downloader");
                                ItBuilder.setIcon(R.drawable.ic_home_black_24dp);
                                ItBuilder.setCancelable(true);
                                ItBuilder.setMessage("برای دانلود پرسرعت از مووی جوان و مدیریت دانلود ها برنامه MJ Downloader را نصب کنید.");
                                ItBuilder.setPositiveButton("نصب میکنم", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        openDownloaderStore(context);
                                        dialog.dismiss();
                                    }
                                });
                                ItBuilder.setNegativeButton("بعدا", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        SharedPreferences.Editor push = context.getSharedPreferences("push", 0).edit();
                                        try {
                                            push.putInt("userdownloadchoicecount", 0);
                                            push.putString("userdownloadchoice", "other");
                                            push.apply();
                                        } catch (Exception ex){}
                                        if(!isPackageInstalled("com.dv.adm")) {
                                            intent.setPackage(null);
                                            context.startActivity(Intent.createChooser(intent, "Select Downloader"));
                                        } else {
                                            intent.setPackage("com.dv.adm");
                                            context.startActivity(intent);
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                ItBuilder.setCancelable(false);
                                AlertDialog alert = ItBuilder.create();
                                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialogInterface) {
                                        try {
                                            alert.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                        } catch (Exception EX) {
                                            EX.printStackTrace();
                                        }
                                    }
                                });
                                alert.show();
                                try {
                                    Typeface myFont = ResourcesCompat.getFont(context, R.font.yekan_regular);
                                    ((TextView) alert.findViewById(android.R.id.message)).setTypeface(myFont);
                                } catch (Exception EX){
                                    EX.printStackTrace();
                                }
                                return;
                            } else {
                                // Fall-through increments the shared level-one count and stores
                                // "other" before picking the second downloader or a chooser.
                                SharedPreferences.Editor push = context.getSharedPreferences("push", 0).edit();
                                try {
                                    push.putInt("userdownloadchoicecount", choiceCount + 1);
                                    push.putString("userdownloadchoice", "other");
                                    push.apply();
                                    if (isPackageInstalled("com.dv.adm")) {
                                        intent.setPackage("com.dv.adm");
                                    } else {
                                        intent.setPackage(null);
                                        context.startActivity(Intent.createChooser(intent, "Select Downloader"));
                                        return;
                                    }
                                } catch (Exception ex){
                                    return;
                                }
                            }
                        } else {
                            int choiceCountLevel2 = PrefHelper.getUserDownloadChoiceCountLevel2(context);
                            // Same level-two threshold of 15, read from the key the other tiers
                            // also update.
                            if (choiceCountLevel2 >= 15){
                                AlertDialog.Builder ItBuilder = new AlertDialog.Builder(context);
                                ItBuilder.setTitle("MJ Downloader");
                                ItBuilder.setIcon(R.drawable.ic_home_black_24dp);
                                ItBuilder.setCancelable(true);
                                ItBuilder.setMessage("برای دانلود پرسرعت و بدون مشکل از برنامه اختصاصی مووی جوان MJ Downloader استفاده کنید");
                                ItBuilder.setPositiveButton("دانلود با MJ Downloader", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        SharedPreferences.Editor push = context.getSharedPreferences("push", 0).edit();
                                        try {
                                            push.putInt("userdownloadchoicecountlevel2", 0);
                                            push.putString("userdownloadchoicelevel2", "mj");
                                            push.apply();
                                        } catch (Exception ex){}
                                        intent.setPackage("com.real1.mjdownloader");
                                        context.startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                                ItBuilder.setNegativeButton("سایر برنامه ها", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        SharedPreferences.Editor push = context.getSharedPreferences("push", 0).edit();
                                        try {
                                            push.putInt("userdownloadchoicecountlevel2", 0);
                                            push.putString("userdownloadchoicelevel2", "other");
                                            push.apply();
                                        } catch (Exception ex){}
                                        if(!isPackageInstalled("com.dv.adm")) {
                                            intent.setPackage(null);
                                            context.startActivity(Intent.createChooser(intent, "Select Downloader"));
                                        } else {
                                            intent.setPackage("com.dv.adm");
                                            context.startActivity(intent);
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                ItBuilder.setCancelable(false);
                                AlertDialog alert = ItBuilder.create();
                                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialogInterface) {
                                        try {
                                            alert.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                        } catch (Exception EX) {
                                            EX.printStackTrace();
                                        }
                                    }
                                });
                                alert.show();
                                try {
                                    Typeface myFont = ResourcesCompat.getFont(context, R.font.yekan_regular);
                                    ((TextView) alert.findViewById(android.R.id.message)).setTypeface(myFont);
                                } catch (Exception EX){
                                    EX.printStackTrace();
                                }
                                return;
                            } else {
                                SharedPreferences.Editor push = context.getSharedPreferences("push", 0).edit();
                                try {
                                    // Increment as in the first tier. For example 0 becomes 1, and
                                    // fifteen such clicks in a row bring the next one to the
                                    // dialog.
                                    push.putInt("userdownloadchoicecountlevel2", choiceCountLevel2 + 1);
                                    push.apply();
                                    if (PrefHelper.getUserDownloadChoiceLevel2(context).equals("mj")) {
                                        intent.setPackage("com.real1.mjdownloader");
                                    } else if (isPackageInstalled("com.dv.adm")) {
                                        intent.setPackage("com.dv.adm");
                                    } else {
                                        intent.setPackage(null);
                                        context.startActivity(Intent.createChooser(intent, "Select Downloader"));
                                        return;
                                    }
                                } catch (Exception ex){
                                    return;
                                }
                            }
                        }
                    } else {
                        // Third tier: a null token means no signed-in user, who is sent to
                        // LoginActivity and gets no download.
                        if (token == null){
                            context.startActivity(new Intent(context, LoginActivity.class));
                            return;
                        } else {
                            // An active account downloads through the same flow as the other
                            // tiers. An inactive one is sent to PurchasePlanActivity instead.
                            if (PrefHelper.isAccountActive(context)) {
                                /**
                                 * Send Analytics
                                 */
                                Bundle bundle = new Bundle();
                                bundle.putString("EpisodeName", ApiConfig.savedValueU.replace(" ", "-"));
                                bundle.putString("ServerType", episode.getFileType());
                                bundle.putString("Season", episode.getSeasonName());
                                // Logged only after the account check passes, so users sent to
                                // login or to purchase produce no download event.
                                DetailsActivity.analytics.logEvent("Download_Tvseries", bundle);

                                String url = episode.getFileUrl();
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                try {
                                    intent.putExtra("app", "moviejavan");
                                    intent.putExtra("type", "tvseries");
                                    String fileName = url.split("/+")[url.split("/+").length - 1];
                                    String[] removeStrings = PrefHelper.getVideoLinkSites(context).split("#");
                                    for (int i = 0; i < removeStrings.length; i++) {
                                        fileName = fileName.replace(removeStrings[i], "MovieJavan");
                                    }
                                    intent.putExtra("filename", fileName.contains("MovieJavan") ? fileName : fileName.replace(".mp4", "MovieJavan.mp4").replace(".mkv", "MovieJavan.mkv"));
                                } catch (Exception ex) {
                                }
                                // Same counter scheme and keys as the other tiers.
                                if (!isPackageInstalled("com.real1.mjdownloader")) {
                                    int choiceCount = PrefHelper.getUserDownloadChoiceCount(context);
                                    if (PrefHelper.getUserDownloadChoice(context).equals("mj")) {
                                        AlertDialog.Builder ItBuilder = new AlertDialog.Builder(context);
                                        ItBuilder.setTitle("MJ Downloader");
                                        ItBuilder.setIcon(R.drawable.ic_home_black_24dp);
                                        ItBuilder.setCancelable(true);
                                        ItBuilder.setMessage("برای دانلود پرسرعت از مووی جوان و مدیریت دانلود ها برنامه MJ Downloader را نصب کنید.");
                                        ItBuilder.setPositiveButton("نصب میکنم", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                openDownloaderStore(context);
                                                dialog.dismiss();
                                            }
                                        });
                                        ItBuilder.setNegativeButton("بعدا", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                SharedPreferences.Editor push = context.getSharedPreferences("push", 0).edit();
                                                try {
                                                    push.putInt("userdownloadchoicecount", 0);
                                                    push.putString("userdownloadchoice", "other");
                                                    push.apply();
                                                } catch (Exception ex){}
                                                if(!isPackageInstalled("com.dv.adm")) {
                                                    intent.setPackage(null);
                                                    context.startActivity(Intent.createChooser(intent, "Select Downloader"));
                                                } else {
                                                    intent.setPackage("com.dv.adm");
                                                    context.startActivity(intent);
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                        ItBuilder.setCancelable(false);
                                        AlertDialog alert = ItBuilder.create();
                                        alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                            @Override
                                            public void onShow(DialogInterface dialogInterface) {
                                                try {
                                                    alert.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                                } catch (Exception EX) {
                                                    EX.printStackTrace();
                                                }
                                            }
                                        });
                                        alert.show();
                                        try {
                                            Typeface myFont = ResourcesCompat.getFont(context, R.font.yekan_regular);
                                            ((TextView) alert.findViewById(android.R.id.message)).setTypeface(myFont);
                                        } catch (Exception EX){
                                            EX.printStackTrace();
                                        }
                                        return;
                                    } else if (PrefHelper.getUserDownloadChoice(context).equals("other") && choiceCount >= 15){
                                        AlertDialog.Builder ItBuilder = new AlertDialog.Builder(context);
                                        ItBuilder.setTitle("MJ Downloader");
                                        ItBuilder.setIcon(R.drawable.ic_home_black_24dp);
                                        ItBuilder.setCancelable(true);
                                        ItBuilder.setMessage("برای دانلود پرسرعت از مووی جوان و مدیریت دانلود ها برنامه MJ Downloader را نصب کنید.");
                                        ItBuilder.setPositiveButton("نصب میکنم", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                openDownloaderStore(context);
                                                dialog.dismiss();
                                            }
                                        });
                                        ItBuilder.setNegativeButton("بعدا", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                SharedPreferences.Editor push = context.getSharedPreferences("push", 0).edit();
                                                try {
                                                    push.putInt("userdownloadchoicecount", 0);
                                                    push.putString("userdownloadchoice", "other");
                                                    push.apply();
                                                } catch (Exception ex){}
                                                if(!isPackageInstalled("com.dv.adm")) {
                                                    intent.setPackage(null);
                                                    context.startActivity(Intent.createChooser(intent, "Select Downloader"));
                                                } else {
                                                    intent.setPackage("com.dv.adm");
                                                    context.startActivity(intent);
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                        ItBuilder.setCancelable(false);
                                        AlertDialog alert = ItBuilder.create();
                                        alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                            @Override
                                            public void onShow(DialogInterface dialogInterface) {
                                                try {
                                                    alert.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                                } catch (Exception EX) {
                                                    EX.printStackTrace();
                                                }
                                            }
                                        });
                                        alert.show();
                                        try {
                                            Typeface myFont = ResourcesCompat.getFont(context, R.font.yekan_regular);
                                            ((TextView) alert.findViewById(android.R.id.message)).setTypeface(myFont);
                                        } catch (Exception EX){
                                            EX.printStackTrace();
                                        }
                                        return;
                                    } else {
                                        // Fall-through case as in the other tiers: the count rises
                                        // by one and "other" is stored.
                                        SharedPreferences.Editor push = context.getSharedPreferences("push", 0).edit();
                                        try {
                                            push.putInt("userdownloadchoicecount", choiceCount + 1);
                                            push.putString("userdownloadchoice", "other");
                                            push.apply();
                                            if (isPackageInstalled("com.dv.adm")) {
                                                intent.setPackage("com.dv.adm");
                                            } else {
                                                intent.setPackage(null);
                                                context.startActivity(Intent.createChooser(intent, "Select Downloader"));
                                                return;
                                            }
                                        } catch (Exception ex){
                                            return;
                                        }
                                    }
                                } else {
                                    int choiceCountLevel2 = PrefHelper.getUserDownloadChoiceCountLevel2(context);
                                    // Level-two dialog as in the other tiers, reached when the
                                    // downloader is installed and the shared count is at least 15.
                                    if (choiceCountLevel2 >= 15){
                                        AlertDialog.Builder ItBuilder = new AlertDialog.Builder(context);
                                        ItBuilder.setTitle("MJ Downloader");
                                        ItBuilder.setIcon(R.drawable.ic_home_black_24dp);
                                        ItBuilder.setCancelable(true);
                                        ItBuilder.setMessage("برای دانلود پرسرعت و بدون مشکل از برنامه اختصاصی مووی جوان MJ Downloader استفاده کنید");
                                        ItBuilder.setPositiveButton("دانلود با MJ Downloader", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                SharedPreferences.Editor push = context.getSharedPreferences("push", 0).edit();
                                                try {
                                                    push.putInt("userdownloadchoicecountlevel2", 0);
                                                    push.putString("userdownloadchoicelevel2", "mj");
                                                    push.apply();
                                                } catch (Exception ex){}
                                                intent.setPackage("com.real1.mjdownloader");
                                                context.startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        });
                                        ItBuilder.setNegativeButton("سایر برنامه ها", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                SharedPreferences.Editor push = context.getSharedPreferences("push", 0).edit();
                                                try {
                                                    push.putInt("userdownloadchoicecountlevel2", 0);
                                                    push.putString("userdownloadchoicelevel2", "other");
                                                    push.apply();
                                                } catch (Exception ex){}
                                                if(!isPackageInstalled("com.dv.adm")) {
                                                    intent.setPackage(null);
                                                    context.startActivity(Intent.createChooser(intent, "Select Downloader"));
                                                } else {
                                                    intent.setPackage("com.dv.adm");
                                                    context.startActivity(intent);
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                        ItBuilder.setCancelable(false);
                                        AlertDialog alert = ItBuilder.create();
                                        alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                            @Override
                                            public void onShow(DialogInterface dialogInterface) {
                                                try {
                                                    alert.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                                } catch (Exception EX) {
                                                    EX.printStackTrace();
                                                }
                                            }
                                        });
                                        alert.show();
                                        try {
                                            Typeface myFont = ResourcesCompat.getFont(context, R.font.yekan_regular);
                                            ((TextView) alert.findViewById(android.R.id.message)).setTypeface(myFont);
                                        } catch (Exception EX){
                                            EX.printStackTrace();
                                        }
                                        return;
                                    } else {
                                        SharedPreferences.Editor push = context.getSharedPreferences("push", 0).edit();
                                        try {
                                            // Level-two increment, after which the stored choice
                                            // picks the target package.
                                            push.putInt("userdownloadchoicecountlevel2", choiceCountLevel2 + 1);
                                            push.apply();
                                            if (PrefHelper.getUserDownloadChoiceLevel2(context).equals("mj")) {
                                                intent.setPackage("com.real1.mjdownloader");
                                            } else if (isPackageInstalled("com.dv.adm")) {
                                                intent.setPackage("com.dv.adm");
                                            } else {
                                                intent.setPackage(null);
                                                context.startActivity(Intent.createChooser(intent, "Select Downloader"));
                                                return;
                                            }
                                        } catch (Exception ex){
                                            return;
                                        }
                                    }
                                }
                            } else {
                                // The purchase screen opens instead of a download. The return
                                // skips the final launch because no link was built on this path.
                                context.startActivity(new Intent(context, PurchasePlanActivity.class));
                                return;
                            }
                        }
                    }
                }

                // Reached only when a target package was set without a dialog or chooser. If the
                // launch throws, the user is shown the general error.
                try {
                    // The intent has a package pinned, so only that package receives the link.
                    context.startActivity(intent);
                } catch (Exception ex) {
                    // A failed launch, for example when the pinned package cannot handle the link,
                    // shows the general error toast and nothing else.
                    Toast.makeText(context, R.string.error_general, Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Play Listener

        holder.watchButton.setOnClickListener(new View.OnClickListener() {
            // The watch button picks the host the same way auto-play does, but can hand playback
            // to an active cast session.
            @Override
            public void onClick(View view) {
                if (!ApiConfig.secondCode.equals("1")){
                    ((DetailsActivity) context).updateEpisodeInfo(episode.getFileUrl(), episode.getSeasonName(), episode.getLabel());
                    // While casting, switchEpisode gets the context, this row's ripple view and
                    // the host's current cast media info in place of local playback. The host's
                    // episode info is updated either way.
                    if (!((DetailsActivity) context).isCastActive())  {
                        DetailsActivity detailsActivity = new DetailsActivity();
                        // Without a cast session, local playback is prepared with the episode's
                        // file URL, file type and the host context.
                        detailsActivity.preparePlayer(episode.getFileUrl(), episode.getFileType(), context);
                    }else {
                        ((DetailsActivity) context).switchEpisode(context, holder.ripple, ((DetailsActivity) context).getCastMediaInfo());
                    }

                    // Styling follows the playback hand-off. resetHolder clears the earlier holder
                    // and records position. Tapping the row that is already playing clears and
                    // restyles the same holder, so it stays marked.
                    resetHolder(selectedHolder[0], position);
                    holder.title.setTextColor(context.getResources().getColor(R.color.app_color));
                    holder.status.setText("در حال پخش");
                    holder.status.setVisibility(View.VISIBLE);
                    // This holder becomes the one the next tap will clear.
                    selectedHolder[0] = holder;
                } else {
                    ((DetailsActivity2) context).updateEpisodeInfo(episode.getFileUrl(), episode.getSeasonName(), episode.getLabel());
                    if (!((DetailsActivity2) context).isCastActive())  {
                        DetailsActivity2 detailsActivity2 = new DetailsActivity2();
                        detailsActivity2.preparePlayer(episode.getFileUrl(), episode.getFileType(), context);
                    }else {
                        ((DetailsActivity2) context).switchEpisode(context, holder.ripple, ((DetailsActivity2) context).getCastMediaInfo());
                    }

                    // Same styling order as the DetailsActivity branch.
                    resetHolder(selectedHolder[0], position);
                    holder.title.setTextColor(context.getResources().getColor(R.color.app_color));
                    holder.status.setText("در حال پخش");
                    holder.status.setVisibility(View.VISIBLE);
                    selectedHolder[0] = holder;
                }

            }
        });

        // Tapping the row itself does the same as the watch button: update the host, play locally
        // or switch the cast episode, then move the playing style to this row.
        holder.ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The host cast follows ApiConfig.secondCode as in the other listeners. Any other
                // host type throws ClassCastException.
                if (!ApiConfig.secondCode.equals("1")){
                    ((DetailsActivity) context).updateEpisodeInfo(episode.getFileUrl(), episode.getSeasonName(), episode.getLabel());
                    if (!((DetailsActivity) context).isCastActive())  {
                        DetailsActivity detailsActivity = new DetailsActivity();
                        detailsActivity.preparePlayer(episode.getFileUrl(), episode.getFileType(), context);
                    }else {
                        ((DetailsActivity) context).switchEpisode(context, holder.ripple, ((DetailsActivity) context).getCastMediaInfo());
                    }

                    // resetHolder runs after playback starts here too, so playingPosition names
                    // this row when it is next rebound.
                    resetHolder(selectedHolder[0], position);
                    holder.title.setTextColor(context.getResources().getColor(R.color.app_color));
                    holder.status.setText("در حال پخش");
                    holder.status.setVisibility(View.VISIBLE);
                    selectedHolder[0] = holder;
                } else {
                    ((DetailsActivity2) context).updateEpisodeInfo(episode.getFileUrl(), episode.getSeasonName(), episode.getLabel());
                    if (!((DetailsActivity2) context).isCastActive())  {
                        DetailsActivity2 detailsActivity2 = new DetailsActivity2();
                        detailsActivity2.preparePlayer(episode.getFileUrl(), episode.getFileType(), context);
                    }else {
                        ((DetailsActivity2) context).switchEpisode(context, holder.ripple, ((DetailsActivity2) context).getCastMediaInfo());
                    }

                    // The DetailsActivity2 branch keeps the same order of playback first, then
                    // styling.
                    resetHolder(selectedHolder[0], position);
                    holder.title.setTextColor(context.getResources().getColor(R.color.app_color));
                    holder.status.setText("در حال پخش");
                    holder.status.setVisibility(View.VISIBLE);
                    selectedHolder[0] = holder;
                }
            }
        });

    }
    /**
     * Reports whether a package is installed by asking PackageManager for its PackageInfo. An
     * unknown name throws NameNotFoundException, which becomes false. GET_META_DATA also loads
     * meta-data, which the result ignores.
     */
    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    @Override
    public int getItemCount() {
        // Counts the filtered season list, not the list given to the constructor, which the
        // constructor emptied.
        return episodes.size();
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent applies the row layout's parameters. attachToRoot is false
        // because RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode, parent, false);
        return new EpisodeViewHolder(v);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // onCreateViewHolder builds an EpisodeViewHolder for every view type, so the cast always
        // holds.
        bindEpisode((EpisodeViewHolder) holder1, position);
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. Its views are looked up
     * once per inflated row and reused by every later bind.
     */
    public class EpisodeViewHolder extends RecyclerView.ViewHolder {

        /**
         * title shows the episode label and takes the playing colour. status is the label shown
         * only on the playing row.
         */
        public TextView title, status;
        public ImageView thumbnail;
        public Button downloadButton, watchButton;
        /**
         * The tappable row. Its click listener starts playback, and it is also the view passed to
         * switchEpisode while casting.
         */
        public MaterialRippleLayout ripple;

        /**
         * Every id must exist in item_episode. A missing id leaves its field null, and bindEpisode
         * then throws NullPointerException when it uses that field.
         */
        public EpisodeViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.Episode_Title);
            status = view.findViewById(R.id.play_status);
            ripple = view.findViewById(R.id.ripple);
            thumbnail = view.findViewById(R.id.Thumbnail);
            downloadButton = view.findViewById(R.id.Download_Button);
            watchButton = view.findViewById(R.id.Watch_Button);

        }
    }
}
