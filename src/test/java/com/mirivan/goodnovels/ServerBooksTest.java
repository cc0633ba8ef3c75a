/*
 * Logs in, puts book 2 on the shelf directly on the server, and checks that MainActivity's shelf
 * lists the server's first shelf book. It then checks that the recommendation tab's vp_stv01 text
 * shows hot book 3; both values are read from the same server.
 */
package com.mirivan.goodnovels;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServerBooksTest extends WithServer {

    @Test
    public void afterLoginShelfAndRecommendationsShowTheServersBooks() {
        login("reader1");
        shelve(2);
        String shelved = favaList(0).get(0).getBtitle();
        String third = hotBook(3).getBtitle();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView books = main.findViewById(R.id.recycle_view);
        idleUntil(() -> books.getAdapter().getItemCount() == 1);
        assertEquals(shelved, text(row(books, 0), R.id.item_title));

        main.findViewById(R.id.rb_tuijian).performClick();
        TextView row = main.findViewById(R.id.vp_stv01);
        idleUntil(() -> third.equals(row.getText().toString()));
    }
}
