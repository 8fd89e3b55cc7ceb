package com.caldenex.shexpress.ui.widget;

import java.util.Collection;

/**
 * Decides from a loaded page whether ShNetListView asks for another one.
 */
public interface LoadMoreAbleListener {
    boolean canLoadMore(Collection collection);
}
