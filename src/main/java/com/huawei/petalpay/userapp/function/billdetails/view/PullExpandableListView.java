package com.huawei.petalpay.userapp.function.billdetails.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.huawei.petalpay.userapp.R;

/**
 * Expandable list that pages: reaching the end asks for the next page, pulling down at the top
 * asks for a reload. A footer shows the loading and the "no more" state.
 */
public class PullExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    // how far, in pixels, the list has to be pulled down at its top to ask for a reload
    private static final int PULL_DISTANCE = 120;

    private OnListener listener;

    private TextView footerView;

    private boolean loadMoreEnabled = true;

    private boolean loading;

    private boolean fromStartEnabled;

    private String loadDoneText = "";

    private float downY = -1;

    public PullExpandableListView(Context context) {
        super(context);
        init(context);
    }

    public PullExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setVisibility(View.GONE);
        addFooterView(footerView, null, false);
        setOnScrollListener(this);
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
        setOnChildClickListener((parent, view, groupPosition, childPosition, id) -> {
            if (this.listener != null) {
                this.listener.onChildItemClick(groupPosition, childPosition);
            }
            return false;
        });
        setOnItemLongClickListener((parent, view, position, id) -> {
            if (this.listener != null) {
                this.listener.onListItemLongClick(parent, view, position, id);
            }
            return true;
        });
    }

    /**
     * ends the running pull-down reload
     */
    public void stopRefresh() {
        stopLoadMore();
    }

    /**
     * ends the running page request
     */
    public void stopLoadMore() {
        loading = false;
        if (loadMoreEnabled) {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * expands every group of the adapter
     */
    public void refreshGroups() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandGroup(i);
        }
    }

    /**
     * @param canLoadMore whether reaching the end asks for another page
     * @param isLoadDone whether everything is loaded; the footer then shows the load-done text
     */
    public void setLoadState(boolean canLoadMore, boolean isLoadDone) {
        loadMoreEnabled = canLoadMore;
        if (isLoadDone && !TextUtils.isEmpty(loadDoneText)) {
            footerView.setText(loadDoneText);
            footerView.setVisibility(View.VISIBLE);
        } else if (!loading) {
            footerView.setVisibility(View.GONE);
        }
    }

    public void resetLoadMore() {
        loading = false;
        loadMoreEnabled = true;
        footerView.setVisibility(View.GONE);
    }

    public void setIsFromStartEnable(boolean fromStartEnabled) {
        this.fromStartEnabled = fromStartEnabled;
    }

    public void setLoadDoneText(String loadDoneText) {
        this.loadDoneText = loadDoneText == null ? "" : loadDoneText;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && listener != null) {
            listener.showFloatingView();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listener == null) {
            return;
        }
        listener.onPositionChanged(firstVisibleItem);
        boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (atEnd && loadMoreEnabled && !loading && getExpandableListAdapter() != null
            && getExpandableListAdapter().getGroupCount() > 0) {
            loading = true;
            footerView.setText(R.string.petalpay_bill_details_loading);
            footerView.setVisibility(View.VISIBLE);
            listener.upToLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                boolean atTop = getFirstVisiblePosition() == 0
                    && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
                if (fromStartEnabled && atTop && downY >= 0 && event.getY() - downY > PULL_DISTANCE
                    && !loading && listener != null) {
                    loading = true;
                    listener.downToLoadMore();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * page requests and item events of the list
     */
    public interface OnListener {
        void onChildItemClick(int groupPosition, int childPosition);

        void onListItemLongClick(AdapterView<?> parent, View view, int pos, long id);

        void onPositionChanged(int firstVisible);

        void upToLoadMore();

        void downToLoadMore();

        void showFloatingView();
    }
}
