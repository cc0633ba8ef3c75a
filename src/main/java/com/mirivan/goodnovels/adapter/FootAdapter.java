package com.mirivan.goodnovels.adapter;

import android.content.Context;

import com.mirivan.goodnovels.beans.BookCase;

import java.util.List;

/**
 * Grid cells of the hot-list books (today's and this week's picks): cover and title, as on the
 * bookshelf. Clicking a cell reports its position.
 */
public class FootAdapter extends WenZhangAdapter01 {

    public FootAdapter(Context context, List<BookCase.InfoBean.ListBean> data, MyItemClickListener itemClickListener) {
        super(context, data, itemClickListener);
    }

    public interface MyItemClickListener extends WenZhangAdapter01.MyItemClickListener {
    }
}
