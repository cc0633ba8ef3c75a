/*
 * Wires RegistActivity's views to its fields and its click handler. bind finds each required view
 * by id in source, casts it into the matching field of target, and gives the register button and
 * the tv_xieyi text a listener that forwards to target.onClick. unbind nulls every field that bind
 * set, so it belongs after bind on the same target.
 */
package com.mirivan.goodnovels.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.mirivan.goodnovels.R;

public class RegistActivity$$ViewBinder<T extends RegistActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so all six ids
    // must exist in the layout that source holds.
    view = finder.findRequiredView(source, R.id.metAccount, "field 'mMetAccount'");
    target.mMetAccount = finder.castView(view, R.id.metAccount, "field 'mMetAccount'");
    view = finder.findRequiredView(source, R.id.metPassword, "field 'mMetPassword'");
    target.mMetPassword = finder.castView(view, R.id.metPassword, "field 'mMetPassword'");
    view = finder.findRequiredView(source, R.id.metRePassword, "field 'mMetRePassword'");
    target.mMetRePassword = finder.castView(view, R.id.metRePassword, "field 'mMetRePassword'");
    view = finder.findRequiredView(source, R.id.btnRegist, "field 'mBtnRegist' and method 'onClick'");
    target.mBtnRegist = finder.castView(view, R.id.btnRegist, "field 'mBtnRegist'");
    // The listener is set on view, the view just found, before view is reused for the next lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.metruename, "field 'metruename'");
    target.metruename = finder.castView(view, R.id.metruename, "field 'metruename'");
    view = finder.findRequiredView(source, R.id.tv_xieyi, "field 'tvxieyi' and method 'onClick'");
    target.tvxieyi = finder.castView(view, R.id.tv_xieyi, "field 'tvxieyi'");
    // This is the same forwarding as for the button, so one onClick serves both views and tells
    // them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * These are the same six fields bind assigns; after this the activity holds no references to the
   * bound views.
   */
  @Override public void unbind(T target) {
    target.mMetAccount = null;
    target.mMetPassword = null;
    target.mMetRePassword = null;
    target.mBtnRegist = null;
    target.metruename = null;
    target.tvxieyi = null;
  }
}
