/*
 * Wires the fragment's layout views into its fields and routes their clicks to its handler
 * methods. bind looks each view up by id in the given source, casts it to the field's declared
 * type, and for clickable views attaches a debounced listener that passes the clicked view on to
 * the fragment; unbind later nulls the same fields. bind must run after the layout holding these
 * ids has been inflated, and the fragment's fields and handlers must not be private, because this
 * class assigns and calls them directly.
 */
package com.jallerix.apptexturesminecraft.fragment;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jallerix.apptexturesminecraft.R;
import com.jallerix.apptexturesminecraft.utils.customComponents.TextViewPlus;

public class DetailFavFragment$$ViewBinder<T extends DetailFavFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so an id absent from the source makes the finder fail, and the
   * quoted string names the field or method in that failure message. The local view is reused for
   * each lookup, so each listener is set on the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_main, "field 'imgMain'");
    target.imgMain = finder.castView(view, R.id.img_main, "field 'imgMain'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.tv_name, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txt_description, "field 'txtDescription'");
    target.txtDescription = finder.castView(view, R.id.txt_description, "field 'txtDescription'");
    view = finder.findRequiredView(source, R.id.btn_install_map, "field 'btnInstallMap' and method 'clickInstallMap'");
    target.btnInstallMap = finder.castView(view, R.id.btn_install_map, "field 'btnInstallMap'");
    // The listener captures the final target, so a click on this view calls back into the fragment
    // bound here, and rapid repeated taps are debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickInstallMap(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnDeletePubli, "field 'btnDeletePubli' and method 'onClickDeleteAdd'");
    target.btnDeletePubli = finder.castView(view, R.id.btnDeletePubli, "field 'btnDeletePubli'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickDeleteAdd(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    view = finder.findRequiredView(source, R.id.iv_fav_check, "field 'iBtnFavAdd' and method 'onClickFavAdd'");
    target.iBtnFavAdd = finder.castView(view, R.id.iv_fav_check, "field 'iBtnFavAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickFavAdd(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_premium_check, "field 'iBtnPremiumAdd'");
    target.iBtnPremiumAdd = finder.castView(view, R.id.iv_premium_check, "field 'iBtnPremiumAdd'");
    // This button has a click handler but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_install_addon, "method 'clickInstallAddon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickInstallAddon(p0);
      }
    });
  }

  /**
   * Only the eight bound fields are nulled; the click listeners stay attached to their views,
   * which the fragment can no longer reach through these fields afterwards.
   */
  @Override public void unbind(T target) {
    target.imgMain = null;
    target.txtName = null;
    target.txtDescription = null;
    target.btnInstallMap = null;
    target.btnDeletePubli = null;
    target.coordinatorLayout = null;
    target.iBtnFavAdd = null;
    target.iBtnPremiumAdd = null;
  }
}
