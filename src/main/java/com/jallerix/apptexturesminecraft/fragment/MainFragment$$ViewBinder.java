/*
 * Wires MainFragment's views and handlers to the inflated layout. bind looks up each id, stores
 * four views in the target's fields, and attaches listeners that forward touches and clicks to the
 * fragment's handler methods. unbind clears those four fields again. Both are reached through
 * ButterKnife.bind and its unbind counterpart.
 */
package com.jallerix.apptexturesminecraft.fragment;

import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jallerix.apptexturesminecraft.R;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source. The text names the field or method
    // for the error message.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.ibtn_serach, "field 'iBtnSearch' and method 'onTouchSearch'");
    target.iBtnSearch = finder.castView(view, R.id.ibtn_serach, "field 'iBtnSearch'");
    // The handler's boolean is passed straight back, so the fragment decides whether the touch is
    // consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchSearch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_swap_search, "field 'llSwapSearch'");
    target.llSwapSearch = finder.castView(view, R.id.ll_swap_search, "field 'llSwapSearch'");
    view = finder.findRequiredView(source, R.id.btnDeletePubli, "field 'btnDeleteAdds' and method 'onClickDeleteAdd'");
    target.btnDeleteAdds = finder.castView(view, R.id.btnDeletePubli, "field 'btnDeleteAdds'");
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap opens one purchase dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteAdd(p0);
      }
    });
    // These two views get handlers but no field; MainFragment fetches them itself with
    // findViewById.
    view = finder.findRequiredView(source, R.id.ibtn_search_close, "method 'onTouchCloseSearch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchCloseSearch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_tags, "method 'onTouchOpenTags'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchOpenTags(p0, p1);
      }
    });
  }

  /**
   * Only the four bound fields are cleared; the listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.drawerLayout = null;
    target.iBtnSearch = null;
    target.llSwapSearch = null;
    target.btnDeleteAdds = null;
  }
}
