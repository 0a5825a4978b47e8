/*
 * Binds the RecyclerView with id rv_fragment02 into the target fragment's rvMain field when
 * ButterKnife.bind runs, and clears that field again on unbind.
 */
package com.jallerix.apptexturesminecraft.fragment.pagesFragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jallerix.apptexturesminecraft.R;

public class PageFragment01$$ViewBinder<T extends com.jallerix.apptexturesminecraft.fragment.pagesFragments.PageFragment01> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when source holds no view with this
    // id.
    view = finder.findRequiredView(source, R.id.rv_fragment02, "field 'rvMain'");
    target.rvMain = finder.castView(view, R.id.rv_fragment02, "field 'rvMain'");
  }

  @Override public void unbind(T target) {
    target.rvMain = null;
  }
}
