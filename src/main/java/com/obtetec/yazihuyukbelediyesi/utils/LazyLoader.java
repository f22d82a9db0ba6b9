/*
 * A scroll listener whose subclass supplies loadMore; the loading flag starts true, so nothing is
 * requested until the first page raises totalItemCount above zero.
 */
package com.obtetec.yazihuyukbelediyesi.utils;

import android.widget.AbsListView;

/**
 * Asks for the next page when the list is scrolled to within a few rows of its end, once per
 * growth of the list: not before the first page has arrived, and not again until the rows asked
 * for have arrived.
 */
public abstract class LazyLoader implements AbsListView.OnScrollListener {
    private static final int THRESHOLD = 5;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = true;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Growth of the total ends the wait and counts a page: after a first page of 20 rows,
        // previousTotal is 20 and currentPage is 1. An empty answer never grows it, so loading
        // stays true.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
            currentPage++;
        }
        // With 20 rows and 8 visible from row 9, 9 + 8 + 5 = 22 >= 20, so page 2 is asked for.
        if (!loading && firstVisibleItem + visibleItemCount + THRESHOLD >= totalItemCount) {
            loading = true;
            loadMore(view, currentPage + 1, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public abstract void loadMore(AbsListView view, int currentPage, int visibleItemCount, int totalItemCount);
}
