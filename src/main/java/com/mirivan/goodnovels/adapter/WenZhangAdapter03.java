/*
 * RecyclerView adapter over a book's chapter list. Each row inflates item_zhangjie and shows only
 * the chapter title, and a click passes the bound position to the MyItemClickListener given to the
 * constructor, which uses it to find the chapter in its own list.
 */
package com.mirivan.goodnovels.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.beans.ZhangJieBean;

import java.util.List;

/**
 * Chapter rows: the chapter title. Clicking a row reports its position.
 */
public class WenZhangAdapter03 extends RecyclerView.Adapter<WenZhangAdapter03.MyViewHolder> {

    /**
     * Called on every click without a null check, so it must not be null.
     */
    MyItemClickListener itemClickListener;
    public Context mContext;
    public List<ZhangJieBean.InfoBean.ListBean> mDatas;

    public WenZhangAdapter03(Context context, List<ZhangJieBean.InfoBean.ListBean> data, MyItemClickListener itemClickListener) {
        this.mContext = context;
        this.mDatas = data;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching; RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_zhangjie, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A null title shows an empty row.
        holder.tv_zjtitle.setText(mDatas.get(position).getZjtitle());
        // The listener is replaced on every bind, so the reported position is the one bound last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null; its size is the row count.
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per inflated row and reused on every bind.
         */
        private TextView tv_zjtitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_zjtitle = (TextView) itemView.findViewById(R.id.item_title);
        }
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }
}
