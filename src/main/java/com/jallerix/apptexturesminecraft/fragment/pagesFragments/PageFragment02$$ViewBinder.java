/*
 * Looks up the recycler view and the update-hour text view in the inflated layout by id and
 * assigns them to the target fragment's fields, then sets both fields back to null on unbind.
 */
package com.jallerix.apptexturesminecraft.fragment.pagesFragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jallerix.apptexturesminecraft.R;
import com.jallerix.apptexturesminecraft.utils.customComponents.TextViewPlus;

public class PageFragment02$$ViewBinder<T extends PageFragment02> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with a message naming the field if the id is absent, and castView
   * converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_fragment02, "field 'rvMain'");
    target.rvMain = finder.castView(view, R.id.rv_fragment02, "field 'rvMain'");
    view = finder.findRequiredView(source, R.id.tv_hour_update, "field 'tvHour'");
    target.tvHour = finder.castView(view, R.id.tv_hour_update, "field 'tvHour'");
  }

  /**
   * Clears both references so the fragment no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.rvMain = null;
    target.tvHour = null;
  }
}
