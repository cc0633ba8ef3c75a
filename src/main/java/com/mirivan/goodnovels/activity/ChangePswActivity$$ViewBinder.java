/*
 * Binds ChangePswActivity's four annotated views by id and sends clicks on the save button to the
 * activity's no-argument onClick. findRequiredView fails with the quoted field description if an
 * id is missing from the layout, and the debouncing listener filters rapid repeated clicks.
 */
package com.mirivan.goodnovels.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.mirivan.goodnovels.R;

public class ChangePswActivity$$ViewBinder<T extends ChangePswActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.metOpsw, "field 'mMetOpsw'");
    target.mMetOpsw = finder.castView(view, R.id.metOpsw, "field 'mMetOpsw'");
    view = finder.findRequiredView(source, R.id.metNpsw, "field 'mMetNpsw'");
    target.mMetNpsw = finder.castView(view, R.id.metNpsw, "field 'mMetNpsw'");
    view = finder.findRequiredView(source, R.id.metRePsw, "field 'mMetRePsw'");
    target.mMetRePsw = finder.castView(view, R.id.metRePsw, "field 'mMetRePsw'");
    view = finder.findRequiredView(source, R.id.btnSave, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = finder.castView(view, R.id.btnSave, "field 'mBtnSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Clearing the references releases the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mMetOpsw = null;
    target.mMetNpsw = null;
    target.mMetRePsw = null;
    target.mBtnSave = null;
  }
}
