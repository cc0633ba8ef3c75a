/*
 * Shows a list of BookCase entries as rows from item_wenzhang02, each with title, rate and cover
 * picture, and reports taps on a row's delete view to the MyItemClickListener given at
 * construction. The adapter keeps the caller's list reference rather than a copy, so getItemCount
 * and binding always follow that list's current contents.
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

public class DeleteAdapter01 extends RecyclerView.Adapter<DeleteAdapter01.MyViewHolder> {

    MyItemClickListener itemClickListener;
    public Context mContext;
    public List<BookCase.InfoBean.ListBean> mDatas;

    public DeleteAdapter01(Context context, List<BookCase.InfoBean.ListBean> data, MyItemClickListener itemClickListener) {
        this.mContext = context;
        this.mDatas = data;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_wenzhang02, parent, false);
        MyViewHolder mVH = new MyViewHolder(view);
        return mVH;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final BookCase.InfoBean.ListBean news = mDatas.get(position);
        holder.tv_1.setText(news.getBtitle());
        holder.tv_2.setText(news.getRate());
        String titlepic = news.getTitlepic();
        // TextUtils.isEmpty treats null and empty alike, so both fall back to the launcher icon;
        // setting it in the else branch also replaces a cover left on a recycled holder.
        if (!TextUtils.isEmpty(titlepic)) {
            ImageLoader.LoaderNet(mContext, DataServer.gethttps(titlepic), holder.img);
        } else {
            holder.img.setImageResource(R.mipmap.icon_launcher);
        }
        // Only the delete view gets the click, not the whole row; the reported position is the one
        // this holder was bound at, and with a null listener the view gets no handler here.
        if (itemClickListener != null) {
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_delete;
        private TextView tv_1;
        private TextView tv_2;
        private ImageView img;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            // Forces the delete view visible whatever visibility the layout gives it.
            tv_delete.setVisibility(View.VISIBLE);
            tv_1 = (TextView) itemView.findViewById(R.id.tvContent);
            tv_2 = (TextView) itemView.findViewById(R.id.tvTime);
            img = (ImageView) itemView.findViewById(R.id.ivImg);
        }
    }

    /**
     * Callback for delete taps; postion is the adapter position captured in onBindViewHolder.
     */
    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }
}
