/*
 * RecyclerView adapter over TypeList.InfoBean.ListBean rows. Each row inflates item_wenzhang_list
 * and binds title, writer, summary and cover, and a click passes the bound position to the
 * MyItemClickListener given to the constructor. The constructor keeps the caller's list itself, so
 * changes to it must be followed by a notify call.
 */
package com.mirivan.goodnovels.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.beans.TypeList;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.utils.ImageLoader;

import java.util.List;

/**
 * Book rows of one class: cover, title, writer and summary. Clicking a row reports its position.
 */
public class WenZhangAdapter02 extends RecyclerView.Adapter<WenZhangAdapter02.MyViewHolder> {

    /**
     * Used on every click without a null check, so callers must pass a listener.
     */
    MyItemClickListener itemClickListener;
    public Context mContext;
    public List<TypeList.InfoBean.ListBean> mDatas;

    public WenZhangAdapter02(Context context, List<TypeList.InfoBean.ListBean> data, MyItemClickListener itemClickListener) {
        this.mContext = context;
        this.mDatas = data;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is used only for layout params; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_wenzhang_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        TypeList.InfoBean.ListBean news = mDatas.get(position);
        holder.tv_btitle.setText(news.getBtitle());
        // The writer is joined to a fixed label, so a missing writer shows as 作者：null.
        holder.tv_writer.setText("作者：" + news.getWriter());
        // The summary is shown as received; a null value leaves the row's text empty.
        holder.tv_smalltext.setText(news.getSmalltext());
        String titlepic = news.getTitlepic();
        // An empty or null cover sets pic_book, which also replaces any image left on a recycled
        // row.
        if (!TextUtils.isEmpty(titlepic)) {
            // The cover path goes through DataServer.gethttps before loading.
            ImageLoader.LoaderNet(mContext, DataServer.gethttps(titlepic), holder.img);
        } else {
            holder.img.setImageResource(R.mipmap.pic_book);
        }
        // A new listener on each bind means a recycled row reports its current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // mDatas must not be null; its size is the row count.
        return mDatas.size();
    }

    /**
     * Holds the four views found once when the row is inflated, so bind does no lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_btitle;
        private TextView tv_writer;
        private TextView tv_smalltext;
        private ImageView img;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_btitle = (TextView) itemView.findViewById(R.id.item_title);
            tv_writer = (TextView) itemView.findViewById(R.id.item_writer);
            tv_smalltext = (TextView) itemView.findViewById(R.id.item_summary);
            img = (ImageView) itemView.findViewById(R.id.item_cover);
        }
    }

    public interface MyItemClickListener {
        /**
         * The position is an index into the adapter's list.
         */
        public void onItemClick(View view, int postion);
    }
}
