// Stand-in for the UI kit's HwSubHeader: a list (RecyclerView) whose adapter names a header view per
// position; with sticking on, the header of the first visible position stays pinned on top.
package com.huawei.uikit.hwsubheader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;

public class HwSubHeader extends FrameLayout {
    private final HwRecyclerView recyclerView;
    private final FrameLayout stickyContainer;
    private SubHeaderRecyclerAdapter adapter;
    private boolean stick;
    private int stickyPosition = RecyclerView.NO_POSITION;

    public HwSubHeader(Context context) {
        this(context, null);
    }

    public HwSubHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwSubHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new HwRecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stickyContainer = new FrameLayout(context);
        addView(stickyContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                updateStickyHeader();
            }
        });
    }

    public HwRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(SubHeaderRecyclerAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        stickyPosition = RecyclerView.NO_POSITION;
        updateStickyHeader();
    }

    public void setIsStick(boolean stick) {
        this.stick = stick;
        stickyPosition = RecyclerView.NO_POSITION;
        updateStickyHeader();
    }

    private void updateStickyHeader() {
        View first = recyclerView.getChildAt(0);
        int position = first == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(first);
        if (!stick || adapter == null || position == RecyclerView.NO_POSITION) {
            stickyContainer.removeAllViews();
            stickyPosition = RecyclerView.NO_POSITION;
            return;
        }
        if (position != stickyPosition) {
            stickyPosition = position;
            stickyContainer.removeAllViews();
            View header = adapter.getHeaderViewAsPos(position, getContext());
            if (header != null && header.getParent() == null) {
                stickyContainer.addView(header);
            }
        }
    }

    /** The adapter of a HwSubHeader: item types by position and a header view per position. */
    public abstract static class SubHeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public abstract View getHeaderViewAsPos(int position, Context context);

        public abstract int getItemType(int position);

        @Override
        public int getItemViewType(int position) {
            return getItemType(position);
        }
    }
}
