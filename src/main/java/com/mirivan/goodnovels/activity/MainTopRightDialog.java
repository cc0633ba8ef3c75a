/*
 * A menu activity whose window is pinned to the top-right corner. Each of its two entries starts
 * another screen, and then the menu finishes so it does not stay behind the screen it opened.
 */
package com.mirivan.goodnovels.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.mirivan.goodnovels.R;
import com.torvatec.base.BaseActivity;

/**
 * The bookshelf's top-right menu, shown as a dialog: delete books or send feedback.
 */
public class MainTopRightDialog extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_top_right);
        // Gravity is set on the window after the layout, so the menu sits in the corner rather
        // than the centre of the screen.
        getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        findViewById(R.id.tv_delete_book).setOnClickListener(this);
        findViewById(R.id.tv_feedback).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete_book:
                startActivity(new Intent(this, DeleteActivity.class));
                break;
            case R.id.tv_feedback:
                JuBaoActivity.start(this);
                break;
        }
        // finish runs after any click, including clicks on a view whose id matches neither case.
        finish();
    }
}
