/*
 * Connects JuBaoActivity's views to its fields. bind finds each required view by id in the source
 * and casts it into the matching field. It also routes btnSend clicks to target.onClick through a
 * debouncing listener, so rapid repeat taps are dropped. unbind nulls the three fields again.
 */
package com.mirivan.goodnovels.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.mirivan.goodnovels.R;

public class JuBaoActivity$$ViewBinder<T extends JuBaoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.met_2, "field 'mMet_2'");
    target.mMet_2 = finder.castView(view, R.id.met_2, "field 'mMet_2'");
    view = finder.findRequiredView(source, R.id.metContent, "field 'mMetContent'");
    target.mMetContent = finder.castView(view, R.id.metContent, "field 'mMetContent'");
    // The same looked-up view receives both the field assignment and the click listener.
    view = finder.findRequiredView(source, R.id.btnSend, "field 'mBtnSend' and method 'onClick'");
    target.mBtnSend = finder.castView(view, R.id.btnSend, "field 'mBtnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mMet_2 = null;
    target.mMetContent = null;
    target.mBtnSend = null;
  }
}
