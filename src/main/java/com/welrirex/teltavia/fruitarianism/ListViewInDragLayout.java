/*
 * Implementers hand out their PullToRefreshListView so callers can reach it directly.
 */
package com.welrirex.teltavia.fruitarianism;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public interface ListViewInDragLayout {
    PullToRefreshListView getPullToRefreshListView();

}
