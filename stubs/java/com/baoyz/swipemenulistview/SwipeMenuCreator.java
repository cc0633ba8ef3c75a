// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview): only the members this app calls.
package com.baoyz.swipemenulistview;

/**
 * Fills the menu of each row when SwipeMenuListView builds the row.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
