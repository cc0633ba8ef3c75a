/*
 * Shows book search results as rows from item_searchadapter, filling title, category, summary,
 * status, author, reader count, size, update time and cover from each BookCase entry, and passes
 * whole-row taps to the MyItemClickListener given at construction. The list is held by reference,
 * so the caller owns it and getItemCount follows its current size. Views are looked up once per
 * holder in its constructor, and onBindViewHolder refills them each time a row is shown or reused.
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

import com.torvatec.utils.DateFormatUtils;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.beans.BookCase;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.utils.ImageLoader;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {

    MyItemClickListener itemClickListener;
    public Context mContext;
    public List<BookCase.InfoBean.ListBean> mDatas;

    public SearchAdapter(Context context, List<BookCase.InfoBean.ListBean> data, MyItemClickListener itemClickListener) {
        this.mContext = context;
        this.mDatas = data;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_searchadapter, parent, false);
        MyViewHolder mVH = new MyViewHolder(view);
        return mVH;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        BookCase.InfoBean.ListBean news = mDatas.get(position);
        holder.tv_btitle.setText(news.getBtitle());
        holder.tv_classname.setText(news.getClassname());
        holder.tv_smalltext.setText(news.getSmalltext());
        holder.tv_status.setText(news.getStatus());
        // Author (作者) and reader count (阅读人数) labels are joined with no separator, while size
        // (文件大小) and update time (更新时间) end in a full-width colon; a writer X therefore shows as
        // 作者X.
        holder.tv_writer.setText("作者"+news.getWriter());
        holder.tv_onclick.setText("阅读人数"+news.getOnclick());
        holder.tv_number.setText("文件大小："+news.getNumber());
        // The pattern writes year, month and day each followed by the Chinese unit 年, 月 or 日, then
        // a 24-hour HH:mm time.
        holder.tv_uptime.setText("更新时间："+ DateFormatUtils.format(news.getUptime(),"yyyy年MM月dd日 HH:mm"));
        String titlepic = news.getTitlepic();
        // Null and empty titlepic both use pic_book, and setting it in the else branch replaces a
        // cover left on a recycled holder; a non-empty value is passed through DataServer.gethttps
        // before loading.
        if (!TextUtils.isEmpty(titlepic)) {
            ImageLoader.LoaderNet(mContext, DataServer.gethttps(titlepic), holder.img);
        } else {
            holder.img.setImageResource(R.mipmap.pic_book);
        }
        // The click reports the position this holder was bound at; with a null listener no handler
        // is set here.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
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
        private TextView tv_btitle;
        private TextView tv_classname;
        private TextView tv_smalltext;
        private TextView tv_status;
        private TextView tv_writer;
        private TextView tv_onclick;
        private TextView tv_number;
        private TextView tv_uptime;
        private ImageView img;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_btitle = (TextView) itemView.findViewById(R.id.tv00);
            tv_classname = (TextView) itemView.findViewById(R.id.searchadapter_tvtype);
            tv_smalltext = (TextView) itemView.findViewById(R.id.tv05);
            tv_status = (TextView) itemView.findViewById(R.id.tv06);
            tv_writer = (TextView) itemView.findViewById(R.id.tv07);
            tv_onclick = (TextView) itemView.findViewById(R.id.tv08);
            tv_number = (TextView) itemView.findViewById(R.id.tv09);
            tv_uptime = (TextView) itemView.findViewById(R.id.tv10);
            img = (ImageView) itemView.findViewById(R.id.searchadapter_img);
        }
    }
    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }
}
