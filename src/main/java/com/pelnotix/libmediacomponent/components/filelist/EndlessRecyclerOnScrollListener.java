/*
 * Subclasses supply onLoadMore, and the list must use a LinearLayoutManager or a subclass of it,
 * or the cast throws. Only downward scrolls count, and it fires on every such scroll event while
 * the last row shows; with 20 rows, that is position 19.
 */
package com.pelnotix.libmediacomponent.components.filelist;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when a scroll towards the end shows the list's last row.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (dy > 0 && manager != null && manager.findLastVisibleItemPosition() == manager.getItemCount() - 1) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
