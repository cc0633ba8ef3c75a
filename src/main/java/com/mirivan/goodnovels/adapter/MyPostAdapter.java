/*
 * Binds MyPostEntity list items into item_detail rows through BaseQuickAdapter, formatting each
 * item's time before showing it.
 */
package com.mirivan.goodnovels.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvatec.utils.DateFormatUtils;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.beans.MyPostEntity;

import java.util.List;

public class MyPostAdapter extends BaseQuickAdapter<MyPostEntity.InfoBean.ListBean, BaseViewHolder> {

    public MyPostAdapter(List<MyPostEntity.InfoBean.ListBean> data) {
        super(R.layout.item_detail,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPostEntity.InfoBean.ListBean item) {
        helper.setText(R.id.tvContent,item.getTitle());
        // newstime must hold a whole number as text: Long.parseLong throws NumberFormatException
        // for null, empty or non-numeric values, and that exception leaves convert unhandled.
        helper.setText(R.id.tvTime,DateFormatUtils.formatWithYMDHm(Long.parseLong(item.getNewstime())));
    }

    @Override
    public void setEmptyView(View emptyView) {
        super.setEmptyView(emptyView);
    }
}
