// Stand-in for SwipeRecyclerView 1.1.x's SwipeMenuCreator (not served for androidx): fills a row's menus.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position);
}
