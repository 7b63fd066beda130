/*
 * Lets the user pick audio tracks for a player and applies the choice to a DefaultTrackSelector.
 * newInstance reads the selector's current mapped track info and parameters. setup then creates
 * one TrackPageFragment, keyed by renderer index, for each audio renderer that has at least one
 * track group. Each page hosts a TrackSelectionView and keeps its disabled flag and overrides
 * current through the selection listener. When OK is pressed, the positive listener reads those
 * values back per renderer, rebuilds the selector parameters and sets them, and then the dialog is
 * dismissed and the dismiss listener runs.
 */
package com.talneren.Kidkat.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.material.tabs.TabLayout;
import com.talneren.Kidkat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TrackSelectionDialog extends DialogFragment {
  /**
   * Pages keyed by renderer index. Only renderers that have a tab have an entry.
   */
  private final SparseArray<TrackPageFragment> rendererTabs;
  /**
   * Track type of each tab, in the same order as the values of rendererTabs, used for the tab
   * titles.
   */
  private final ArrayList<Integer> tabTrackTypes;

  private int titleResId;
  private DialogInterface.OnClickListener positiveListener;
  private DialogInterface.OnDismissListener dismissListener;

  public TrackSelectionDialog() {
    this.rendererTabs = new SparseArray();
    this.tabTrackTypes = new ArrayList();
    // Retaining the instance keeps the fields set by setup, which are not saved to arguments or
    // saved state, across configuration changes.
    setRetainInstance(true);
  }

  /**
   * @param trackSelector The track selector whose parameters are updated when the selection is applied.
   * @param onDismissListener A dismiss listener to be invoked when the dialog is dismissed.
   * @return A new instance.
   */
  public static TrackSelectionDialog newInstance(
      DefaultTrackSelector trackSelector,
      DialogInterface.OnDismissListener onDismissListener) {
    int titleId = R.string.track_selection_title;
    // Throws through checkNotNull if the selector has no current mapped track info.
    MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
    com.google.android.exoplayer2.util.Assertions.checkNotNull(mappedTrackInfo);
    TrackSelectionDialog trackSelectionDialog = new TrackSelectionDialog();
    // The OK handler builds on these parameters as read here, not on the selector's parameters at
    // the moment OK is pressed.
    DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
    boolean allowAdaptiveSelections = true;
    boolean allowMultipleOverrides = false;
    trackSelectionDialog.setup(
        titleId,
        mappedTrackInfo,
        parameters,
        allowAdaptiveSelections,
        allowMultipleOverrides,
        (dialog, which) -> {
          DefaultTrackSelector.ParametersBuilder builder = parameters.buildUpon();
          // Every renderer is handled, including ones without a tab. For those, isRendererDisabled
          // gives false and getOverrides an empty list, so their overrides are cleared and they
          // are enabled.
          for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            builder
                .clearSelectionOverrides(i)
                .setRendererDisabled(i, trackSelectionDialog.isRendererDisabled(i));
            List<DefaultTrackSelector.SelectionOverride> overrides =
                trackSelectionDialog.getOverrides(i);
            if (!overrides.isEmpty()) {
              // Only the first override is applied. With multiple overrides disallowed, a page
              // holds at most one.
              builder.setSelectionOverride(i, mappedTrackInfo.getTrackGroups(i), overrides.get(0));
            }
          }
          trackSelector.setParameters(builder);
        },
        onDismissListener);
    return trackSelectionDialog;
  }

  private void setup(
      int titleId,
      MappingTrackSelector.MappedTrackInfo mappedTrackInfo,
      DefaultTrackSelector.Parameters initialParameters,
      boolean allowAdaptiveSelections,
      boolean allowMultipleOverrides,
      DialogInterface.OnClickListener onClickListener,
      DialogInterface.OnDismissListener onDismissListener) {
    this.titleResId = titleId;
    this.positiveListener = onClickListener;
    this.dismissListener = onDismissListener;
    // For example, with renderers 0 video, 1 audio and 2 text, and renderer 1 having track groups,
    // only renderer 1 gets a page. rendererTabs then holds key 1 at position 0, and tabTrackTypes
    // holds the audio type.
    for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
      if (hasTracks(mappedTrackInfo, i)) {
        int trackType = mappedTrackInfo.getRendererType(i);
        TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(i);
        TrackPageFragment trackPageFragment = new TrackPageFragment();
        trackPageFragment.setTrackData(
            mappedTrackInfo,
            i,
            initialParameters.getRendererDisabled(i),
            initialParameters.getSelectionOverride(i, trackGroupArray),
            allowAdaptiveSelections, allowMultipleOverrides);
        // Indices are added in ascending order. SparseArray keeps keys sorted, so its value
        // positions stay aligned with tabTrackTypes.
        rendererTabs.put(i, trackPageFragment);
        tabTrackTypes.add(trackType);
      }
    }
  }

  private static boolean hasTracks(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex) {
    TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
    // A renderer with no track groups gets no tab, and of the rest only audio renderers do.
    if (trackGroupArray.length == 0) {
      return false;
    }
    int trackType = mappedTrackInfo.getRendererType(rendererIndex);
    return isAudioRendererType(trackType);
  }

  /**
   * Maps a track type to its tab title. Any type other than audio, video or text throws
   * IllegalArgumentException, which tabs made by setup never reach because they are all audio.
   */
  private static String getTrackTypeName(Resources resources, int trackType) {
    int resId;
    switch (trackType) {
      case C.TRACK_TYPE_AUDIO:
        resId = R.string.exo_track_selection_title_audio;
        break;
      case C.TRACK_TYPE_VIDEO:
        resId = R.string.exo_track_selection_title_video;
        break;
      case C.TRACK_TYPE_TEXT:
        resId = R.string.exo_track_selection_title_text;
        break;
      default:
        throw new IllegalArgumentException();
    }
    return resources.getString(resId);
  }

  // Internal methods.

  private static boolean isAudioRendererType(int trackType) {
    return trackType == C.TRACK_TYPE_AUDIO;
  }

  // DialogFragment lifecycle.

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View dialogView = inflater.inflate(R.layout.track_selection_dialog, container, false);
    TabLayout tabLayout = dialogView.findViewById(R.id.track_selection_dialog_tab_layout);
    ViewPager viewPager = dialogView.findViewById(R.id.track_selection_dialog_view_pager);
    Button cancelButton = dialogView.findViewById(R.id.track_selection_dialog_cancel_button);
    Button okButton = dialogView.findViewById(R.id.track_selection_dialog_ok_button);

    viewPager.setAdapter(new TrackPagerAdapter(getChildFragmentManager()));
    tabLayout.setupWithViewPager(viewPager);
    // The tab strip is hidden when there is one page or none, since it would offer no choice.
    tabLayout.setVisibility(rendererTabs.size() > 1 ? View.VISIBLE : View.GONE);
    cancelButton.setOnClickListener((view) -> {
      dismiss();
    });
    okButton.setOnClickListener((view) -> {
      // The positive listener is called before dismiss, so the selection is applied before the
      // dismiss listener runs.
      positiveListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
      dismiss();
    });
    return dialogView;
  }


  /**
   * Renderers without a page report false.
   */
  public boolean isRendererDisabled(int rendererIndex) {
    TrackSelectionDialog.TrackPageFragment rendererView = rendererTabs.get(rendererIndex);
    return rendererView != null && rendererView.isDisabled;
  }

  /**
   * Returns the current selection overrides for the specified renderer index.
   *
   * @param rendererIndex The renderer index.
   */
  public List<DefaultTrackSelector.SelectionOverride> getOverrides(int rendererIndex) {
    TrackSelectionDialog.TrackPageFragment rendererView = rendererTabs.get(rendererIndex);
    // Renderers without a page give an empty list. Otherwise the page's current list is returned
    // as it is.
    return rendererView == null ? Collections.emptyList() : rendererView.overrides;
  }


  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The title comes from the resource id stored by setup.
    androidx.appcompat.app.AppCompatDialog dialog = new androidx.appcompat.app.AppCompatDialog(getActivity(), R.style.TrackSelectionDialogThemeOverlay);
    dialog.setTitle(titleResId);
    return dialog;
  }

  // DialogInterface.OnDismissListener implementation.

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // The dismiss listener runs on every dismissal, whether through OK, Cancel or any other way.
    dismissListener.onDismiss(dialog);
  }

  /** Fragment to show a track selection in tab of the track selection dialog. */
  public static final class TrackPageFragment extends Fragment implements TrackSelectionView.TrackSelectionListener {
    private int rendererIndex;
    private MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
    private boolean allowAdaptiveSelections;
    private boolean allowMultipleOverrides;

    /**
     * Read by the parent dialog when OK is pressed. These fields are package-private so
     * isRendererDisabled and getOverrides can reach them.
     */
    boolean isDisabled;
    List<DefaultTrackSelector.SelectionOverride> overrides;

    public TrackPageFragment() {
      setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // setTrackData must have run before this, since the view is initialised from the stored
      // track info and selection. Passing this as the listener keeps isDisabled and overrides in
      // step with the user's choices.
      View rootView = inflater.inflate(R.layout.exo_track_selection_dialog, container, false);
      TrackSelectionView trackSelectionView = rootView.findViewById(R.id.exo_track_selection_view);
      trackSelectionView.setShowDisableOption(true);
      trackSelectionView.setAllowMultipleOverrides(allowMultipleOverrides);
      trackSelectionView.setAllowAdaptiveSelections(allowAdaptiveSelections);
      trackSelectionView.init(
              mappedTrackInfo,
              rendererIndex,
              isDisabled,
              overrides,
              /* trackFormatComparator= */ null,
              /* trackSelectionListener= */ this);
      return rootView;
    }

    public void setTrackData(
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo,
        int rendererIndex,
        boolean isDisabled,
        DefaultTrackSelector.SelectionOverride override,
        boolean allowAdaptiveSelections,
        boolean allowMultipleOverrides) {
      this.mappedTrackInfo = mappedTrackInfo;
      this.rendererIndex = rendererIndex;
      this.isDisabled = isDisabled;
      // A stored override becomes a one-element list. No override gives an empty list, which the
      // OK handler treats as no override.
      this.overrides = override == null ? Collections.emptyList() : Collections.singletonList(override);
      this.allowAdaptiveSelections = allowAdaptiveSelections;
      this.allowMultipleOverrides = allowMultipleOverrides;
    }

    // TrackSelectionView.TrackSelectionListener implementation.

    @Override
    public void onTrackSelectionChanged(
        boolean isDisabled, List<DefaultTrackSelector.SelectionOverride> overrides) {
      // Called by the TrackSelectionView on each change. The new values replace the stored ones
      // entirely.
      this.isDisabled = isDisabled;
      this.overrides = overrides;
    }

  }

  /**
   * Pages follow the position order of rendererTabs, and tab titles come from tabTrackTypes at the
   * same position.
   */
  private final class TrackPagerAdapter extends FragmentPagerAdapter {

    public TrackPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      return rendererTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return getTrackTypeName(getResources(), tabTrackTypes.get(position));
    }

    @Override
    public Fragment getItem(int position) {
      return rendererTabs.valueAt(position);
    }
  }
}
