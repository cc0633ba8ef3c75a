/*
 * Binds FavaEntity list items into item_detail rows through BaseQuickAdapter, which holds the list
 * and calls convert for each row it binds.
 */
package com.mirivan.goodnovels.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.beans.FavaEntity;

import java.util.List;

public class FavaAdapter extends BaseQuickAdapter<FavaEntity.InfoBean.ListBean, BaseViewHolder> {

    public FavaAdapter(List<FavaEntity.InfoBean.ListBean> data) {
        super(R.layout.item_detail,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FavaEntity.InfoBean.ListBean item) {
        // The title goes to tvContent and newstime is shown exactly as received, with no date
        // formatting.
        helper.setText(R.id.tvContent,item.getTitle());
        helper.setText(R.id.tvTime,item.getNewstime());
    }

    @Override
    public void setEmptyView(View emptyView) {
        super.setEmptyView(emptyView);
    }
}
