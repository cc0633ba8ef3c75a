/*
 * RecyclerView adapter over a list of BookCase.InfoBean.ListBean. Each cell inflates
 * item_wenzhang01 and binds the title and cover, and a click passes the bound position to the
 * MyItemClickListener given to the constructor. The constructor keeps the caller's list itself, so
 * when the caller changes that list it must notify the adapter.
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
import com.mirivan.goodnovels.beans.BookCase;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.utils.ImageLoader;

import java.util.List;

/**
 * Grid cells of books: cover and title. Clicking a cell reports its position.
 */
public class WenZhangAdapter01 extends RecyclerView.Adapter<WenZhangAdapter01.MyViewHolder> {

    /**
     * Called on every click without a null check, so it must be set.
     */
    MyItemClickListener itemClickListener;
    public Context mContext;
    public List<BookCase.InfoBean.ListBean> mDatas;

    public WenZhangAdapter01(Context context, List<BookCase.InfoBean.ListBean> data, MyItemClickListener itemClickListener) {
        this.mContext = context;
        this.mDatas = data;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it gives the cell the parent's layout
        // params; RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_wenzhang01, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        BookCase.InfoBean.ListBean news = mDatas.get(position);
        holder.tv_btitle.setText(news.getBtitle());
        String titlepic = news.getTitlepic();
        // A null or empty cover sets pic_book explicitly, which also clears an image a recycled
        // holder still shows from its last item.
        if (!TextUtils.isEmpty(titlepic)) {
            // The stored cover value goes through DataServer.gethttps before loading.
            ImageLoader.LoaderNet(mContext, DataServer.gethttps(titlepic), holder.img);
        } else {
            holder.img.setImageResource(R.mipmap.pic_book);
        }
        // Each bind sets a new listener, replacing the old one, so a recycled view reports the
        // position of the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // mDatas must not be null; its size alone sets how many cells exist.
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_btitle;
        private ImageView img;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_btitle = (TextView) itemView.findViewById(R.id.item_title);
            img = (ImageView) itemView.findViewById(R.id.item_cover);
        }
    }

    /**
     * The position passed is an index into the adapter's list, so the listener can read the item
     * from that list.
     */
    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }
}
