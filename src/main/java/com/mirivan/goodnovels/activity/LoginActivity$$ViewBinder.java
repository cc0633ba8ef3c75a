/*
 * Connects LoginActivity's account field, password field, login button and register text to their
 * fields. Each clickable view gets its own debouncing listener that forwards to target.onClick,
 * which tells them apart by view id. findRequiredView fails the bind if any id is absent from the
 * layout. unbind nulls all four fields.
 */
package com.mirivan.goodnovels.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.mirivan.goodnovels.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.metAccount, "field 'mMetAccount'");
    target.mMetAccount = finder.castView(view, R.id.metAccount, "field 'mMetAccount'");
    view = finder.findRequiredView(source, R.id.metPassword, "field 'mMetPassword'");
    target.mMetPassword = finder.castView(view, R.id.metPassword, "field 'mMetPassword'");
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = finder.castView(view, R.id.btnLogin, "field 'mBtnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // view is reassigned only after the login listener was attached, so each listener stays on its
    // own view.
    view = finder.findRequiredView(source, R.id.tvRegist, "field 'mTvRegist' and method 'onClick'");
    target.mTvRegist = finder.castView(view, R.id.tvRegist, "field 'mTvRegist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mMetAccount = null;
    target.mMetPassword = null;
    target.mBtnLogin = null;
    target.mTvRegist = null;
  }
}
