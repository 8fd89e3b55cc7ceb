package com.huawei.wallet.business.paychange.function.merge.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.ScrollToTopRecyclerView;
import com.huawei.wallet.util.ElderModeUtil;

import java.lang.ref.WeakReference;

/**
 * Base class for multiple views
 */
public abstract class MultiBaseView extends LinearLayout {
    /**
     * Constant grid
     */
    public static final String GRID_TYPE = "grid";
    /**
     * Constant list
     */
    public static final String LIST_TYPE = "list";
    /**
     * The inflated layout must contain layout_title, tv_title_left, ll_more and recyclerview.
     * initViews, updateViewVisibility and adjustTitleLayout use the first three without null
     * checks.
     */
    public LinearLayout titleLayout;
    public HwTextView titleView;
    public LinearLayout moreLayout;
    public ScrollToTopRecyclerView recyclerView;
    /**
     * Show the more button
     */
    public boolean showMore = false;
    /**
     * Display style
     */
    public String showStyle;
    /**
     * Titular name
     */
    public String itemName;
    public WeakReference<Activity> activityRef;
    /**
     * Call after the callback is completed
     */
    public OnQueryEndCallBack endCallBack = null;
    public String bankId;

    /**
     * MultiBaseView
     *
     * @param context instance
     * @param attrs   attributes
     */
    public MultiBaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * MultiBaseView
     *
     * @param context      instance
     * @param attrs        attributes
     * @param defStyleAttr default style attribute
     */
    public MultiBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before inflation because initViews immediately uses itemName and
        // showMore.
        readAttributes(attrs);
        initLayout();
    }

    private void initLayout() {
        // A layout id of zero or less skips inflation. All view fields then stay null and
        // onViewInflated is never called.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            initViews();
            onViewInflated();
        }
    }

    private void setContentView(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this);
    }

    /**
     * Asynchronous data loading
     */
    public abstract void asyncLoadData();

    public final void initViews() {
        titleLayout = (LinearLayout) findViewById(R.id.layout_title);
        titleView = (HwTextView) findViewById(R.id.tv_title_left);
        moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        titleView.setText(itemName);
        recyclerView = (ScrollToTopRecyclerView) findViewById(R.id.recyclerview);
        adjustTitleLayout();
        updateViewVisibility();
        initLayoutManager();
    }

    public final void initLayoutManager() {
        // A null layout manager leaves the recycler's current manager unchanged.
        if (getLayoutMannger() != null && recyclerView != null) {
            recyclerView.setLayoutManager(getLayoutMannger());
        }
    }

    /**
     * True when setActivity was never called or the activity has been collected. Callers check
     * this before calling activityRef.get().
     */
    public boolean isActivityGone() {
        return activityRef == null || activityRef.get() == null;
    }

    /**
     * Gets the layout resource id
     *
     * @return int
     */
    public abstract int getLayoutId();

    /**
     * Gets the layout of recycleViews
     *
     * @return Layout
     */
    public abstract RecyclerView.LayoutManager getLayoutMannger();

    /**
     * Update the view's visibility
     */
    public void updateViewVisibility() {
        if (showMore) {
            moreLayout.setVisibility(VISIBLE);
        } else {
            moreLayout.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(itemName)) {
            titleLayout.setVisibility(GONE);
        } else {
            titleLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Reapplies the title orientation and the layout manager before reloading. This way, window or
     * language changes made since construction take effect.
     */
    public void refresh() {
        adjustTitleLayout();
        initLayoutManager();
        asyncLoadData();
    }

    public abstract void onViewInflated();

    public final void readAttributes(AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MultiBaseView);
        showStyle = a.getString(R.styleable.MultiBaseView_showStyle);
        itemName = a.getString(R.styleable.MultiBaseView_itemName);
        showMore = a.getBoolean(R.styleable.MultiBaseView_isShowMore, false);
        a.recycle();
    }

    /**
     * In elder mode, the title is laid out horizontally only for Chinese in a normal full window;
     * otherwise it is arranged from top to bottom
     */
    public void adjustTitleLayout() {
        // Outside elder mode, the orientation and title params are left exactly as inflated. In
        // elder mode the context must be an Activity because of the cast below.
        if (ElderModeUtil.isElderModeActive()) {
            String language = getResources().getConfiguration().locale.getLanguage();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            if (UiUtil.isFreeFormWindow((Activity) getContext()) || UiUtil.isInMultiWindowModePrivileged(getContext()) || UiUtil
                    .getScreenStatusByRatio(getContext()) != 1 || !"zh".equalsIgnoreCase(language)) {
                titleLayout.setOrientation(LinearLayout.VERTICAL);
                // Vertical: the title takes full width with no weight. Horizontal: zero width with
                // weight 1 lets the title fill the space left beside the more area.
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.weight = 0;
            } else {
                titleLayout.setOrientation(LinearLayout.HORIZONTAL);
                layoutParams.width = 0;
                layoutParams.weight = 1;
            }
            titleView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets the hosting activity
     */
    public void setActivity(Activity activity) {
        // Held weakly so the view does not keep the activity alive.
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Sets the bank id
     */
    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /**
     * Sets the callback invoked when the query ends
     */
    public void setEndCallBack(OnQueryEndCallBack endCallBack) {
        this.endCallBack = endCallBack;
    }

    /**
     * Call after the callback is completed
     */
    public interface OnQueryEndCallBack {
        /**
         * Query completion call
         *
         * @param isEnd done
         */
        void onQueryEnd(boolean isEnd);
    }

    /**
     * Click event callback
     *
     * @param <T> item type
     */
    public interface OnItemClickCallBack<T> {
        /**
         * Click event
         *
         * @param item Selected item information
         */
        void onItemClick(T item);
    }
}
