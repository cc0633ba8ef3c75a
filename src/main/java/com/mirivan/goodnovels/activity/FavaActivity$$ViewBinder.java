/*
 * Fills a FavaActivity's two view fields from its inflated layout by id and clears them on unbind;
 * each lookup fails if the view is absent and is cast to the field's type.
 */
package com.mirivan.goodnovels.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.mirivan.goodnovels.R;

public class FavaActivity$$ViewBinder<T extends com.mirivan.goodnovels.activity.FavaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvFava, "field 'mRvFava'");
    target.mRvFava = finder.castView(view, R.id.rvFava, "field 'mRvFava'");
    view = finder.findRequiredView(source, R.id.sltFava, "field 'mSltFava'");
    target.mSltFava = finder.castView(view, R.id.sltFava, "field 'mSltFava'");
  }

  @Override
  public void unbind(T target) {
    // Nulling both fields drops the activity's references to the views after unbinding.
    target.mRvFava = null;
    target.mSltFava = null;
  }
}
