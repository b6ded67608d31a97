/*
 * Stand-in for the swipe menu library (not served here): fills the menu of a swiped row.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
