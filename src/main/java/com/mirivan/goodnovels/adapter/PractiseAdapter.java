/*
 * Shows category rows from item_practise00, each with a picture chosen by row index, the category
 * name and a count, and passes whole-row taps to the MyItemClickListener given at construction.
 * The list is held by reference, so the caller owns it and getItemCount follows its current size.
 */
package com.mirivan.goodnovels.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.beans.DifferenceType;
import com.mirivan.goodnovels.utils.DataServer;

import java.util.List;

public class PractiseAdapter extends RecyclerView.Adapter<PractiseAdapter.MyViewHolder> {
    public Context mContext;
    public List<DifferenceType.InfoBean.ListBean> mList;
    MyItemClickListener itemClickListener;
    public PractiseAdapter(Context context, List<DifferenceType.InfoBean.ListBean> data, MyItemClickListener itemClickListener) {
        this.mContext = context;
        this.mList = data;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_practise00, parent, false);
        MyViewHolder mVH = new MyViewHolder(layout);
        return mVH;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        DifferenceType.InfoBean.ListBean scelist = mList.get(position);
        // The picture comes from DataServer.IMGID by position, not from the item, so the list may
        // hold no more entries than that array; row 3 always gets IMGID[3] whatever its category.
        holder.img.setImageResource(DataServer.IMGID[position]);
        holder.tv_team_name.setText(scelist.getClassname());
        // The count is followed by 本, the measure word for books, so a num of 12 shows as 12本.
        holder.tv_de_score.setText(scelist.getNum()+"本");
        // With a null listener rows get no click handler; otherwise a tap reports the position
        // bound here.
        if(itemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_team_name;
        private TextView tv_de_score;
        private ImageView img;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_team_name = (TextView) itemView.findViewById(R.id.tv_team_name);
            tv_de_score = (TextView) itemView.findViewById(R.id.tv_de_score);
            img = (ImageView) itemView.findViewById(R.id.item_img);
        }
    }

    public interface MyItemClickListener{
        public void onItemClick(View view, int postion);
    }
}
