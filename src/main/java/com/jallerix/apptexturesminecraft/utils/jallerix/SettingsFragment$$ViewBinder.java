/*
 * Wires the settings screen's views into a SettingsFragment. bind looks up each required view by
 * resource id in the source, stores it in the matching field of the target, and gives the
 * clickable rows a listener that forwards to the target's handler; unbind clears those fields
 * again. Every lookup is required, so bind must run after the layout exists. The target's fields
 * and handlers must be reachable from this package. The description passed with each lookup names
 * the field and method that depend on that id, and it goes into the error reported when the view
 * is missing.
 */
package com.jallerix.apptexturesminecraft.utils.jallerix;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.jallerix.apptexturesminecraft.R;

/**
 * Typed to SettingsFragment or a subclass, so bind can assign its package-visible fields and call
 * its handlers directly.
 */
public class SettingsFragment$$ViewBinder<T extends com.jallerix.apptexturesminecraft.utils.jallerix.SettingsFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // One local is reused for every lookup. Each id is found once, then cast into the field and
    // given the listener, so the field and the listener refer to the same view object.
    view = finder.findRequiredView(source, R.id.ll_feedback_state, "field 'llFeedback' and method 'onClickFeedback'");
    target.llFeedback = finder.castView(view, R.id.ll_feedback_state, "field 'llFeedback'");
    // DebouncingOnClickListener is ButterKnife's listener that ignores clicks arriving in quick
    // succession, so a fast double tap reaches onClickFeedback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFeedback(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_share_state, "field 'll_share' and method 'onClickShare'");
    target.ll_share = finder.castView(view, R.id.ll_share_state, "field 'll_share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_delete_adds, "field 'llDeleteAds' and method 'onClickDeleteAdd'");
    target.llDeleteAds = finder.castView(view, R.id.ll_delete_adds, "field 'llDeleteAds'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteAdd(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_fullversion, "field 'llFullversion' and method 'onClickFullVersion'");
    target.llFullversion = finder.castView(view, R.id.ll_fullversion, "field 'llFullversion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFullVersion(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_more_apps, "field 'llMoreApps' and method 'onClickMoreApps'");
    target.llMoreApps = finder.castView(view, R.id.ll_more_apps, "field 'llMoreApps'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoreApps(p0);
      }
    });
    // These views are only stored and get no listener; the fragment changes their text, color or
    // visibility itself.
    view = finder.findRequiredView(source, R.id.btn_sound_state, "field 'btnSoundState'");
    target.btnSoundState = finder.castView(view, R.id.btn_sound_state, "field 'btnSoundState'");
    view = finder.findRequiredView(source, R.id.tv_sound, "field 'tvSoundState'");
    target.tvSoundState = finder.castView(view, R.id.tv_sound, "field 'tvSoundState'");
    view = finder.findRequiredView(source, R.id.tv_version_mode, "field 'tvVersionMode'");
    target.tvVersionMode = finder.castView(view, R.id.tv_version_mode, "field 'tvVersionMode'");
    view = finder.findRequiredView(source, R.id.tv_version_sub, "field 'tvVersionSub'");
    target.tvVersionSub = finder.castView(view, R.id.tv_version_sub, "field 'tvVersionSub'");
    view = finder.findRequiredView(source, R.id.tv_version_up, "field 'tvVersionUp'");
    target.tvVersionUp = finder.castView(view, R.id.tv_version_up, "field 'tvVersionUp'");
    view = finder.findRequiredView(source, R.id.btnDeletePubli, "field 'btnDeleteAdds'");
    target.btnDeleteAdds = finder.castView(view, R.id.btnDeletePubli, "field 'btnDeleteAdds'");
    view = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    view = finder.findRequiredView(source, R.id.ll_privacy, "field 'll_privacy' and method 'onClickPrivacy'");
    target.ll_privacy = finder.castView(view, R.id.ll_privacy, "field 'll_privacy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClickPrivacy takes no argument, so the clicked view p0 is not passed on.
        target.onClickPrivacy();
      }
    });
    // The sound row is looked up only to attach its listener. No field holds it, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_sound_state, "method 'onClickSound'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSound(p0);
      }
    });
  }

  /**
   * Drops the fragment's references to the bound views so they can go away with the layout; the
   * click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.llFeedback = null;
    target.ll_share = null;
    target.llDeleteAds = null;
    target.llFullversion = null;
    target.llMoreApps = null;
    target.btnSoundState = null;
    target.tvSoundState = null;
    target.tvVersionMode = null;
    target.tvVersionSub = null;
    target.tvVersionUp = null;
    target.btnDeleteAdds = null;
    target.coordinatorLayout = null;
    target.ll_privacy = null;
  }
}
