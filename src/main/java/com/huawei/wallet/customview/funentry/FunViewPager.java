/*
 * Shows a list of FunItem entries as a paged grid with a row of indicator dots under it. Items
 * arrive through setData or setDataFitOpenStatus into allItems and displayItems. updatePages then
 * has FunGridViewNumbers cut displayItems into page views, buildLayout inflates the pager and dots
 * and sizes them from the item count, and a FunViewPagerAdapter serves the pages. Columns, lines
 * and centering are shared fields, chosen from XML attributes or from the screen state, and they
 * must be set before updatePages runs. dispatchTouchEvent marks long horizontal swipes, and a
 * Handler then snaps the pager to the next or current page.
 */
package com.huawei.wallet.customview.funentry;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.dynamicgrid.GridConfig;
import com.huawei.wallet.customview.util.UiUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FunViewPager extends LinearLayout {
    public static final String TAG = "FunViewPager";

    public static final int MSG_SCROLL = 100;

    /**
     * Touch position at ACTION_DOWN; every later ACTION_MOVE measures its distances from this
     * point.
     */
    public float downX;

    public float downY;

    /**
     * Absolute distances from the down point on the latest move, compared to decide whether the
     * gesture is mostly horizontal.
     */
    public float deltaX;

    public float deltaY;

    public float swipeStartX;

    /**
     * Set on a move that counts as a swipe and cleared otherwise; read at ACTION_UP and again by
     * handleScrollMessage.
     */
    public boolean swiping = false;

    /**
     * True when the finger moved toward smaller X, which handleScrollMessage treats as a request
     * for the next page.
     */
    public boolean swipeLeft = false;

    public ViewPager viewPager;

    public LinearLayout indicatorLayout;

    /**
     * Pixel sizes of the highlighted and plain dots, set in createIndicatorDots and reused by
     * PageChangeListener when the selection moves.
     */
    public int lightDotSize;

    public int grayDotSize;

    /**
     * LocalHandler holds this view only through a WeakReference, so a queued scroll message does
     * not keep the view reachable.
     */
    public Handler handler = new LocalHandler(this);

    public int screenWidth;

    /**
     * A third of the screen width, for example 360 px on a 1080 px wide screen.
     */
    public int swipeThreshold;

    public static final int DEFAULT_COLUMNS = 4;

    public int numColumns;

    public static final int DEFAULT_LINES = 2;

    public int numLines;

    public boolean centered = true;

    public List<FunItem> allItems = new ArrayList<>(); // all items required

    public List<FunItem> displayItems = new ArrayList<>(); // display items,necessary cut from allItems

    public List<View> pageViews = new ArrayList<>(); // all pages

    /**
     * Read from XML attributes and zero for views built in code; used between grid lines and in
     * the pager height.
     */
    public int verticalSpacing;

    /**
     * Extra height reserved for the dot row, set by createIndicatorDots to dim_margin_8 with at
     * most one page and to dim_margin_19 otherwise.
     */
    public int indicatorMargin = 0;

    /**
     * Padded height of one grid line as reported by the last page build.
     */
    public int itemHeight = 0;

    public static final int DEFAULT_LINES_OPEN = 1;

    /**
     * Eight items; used both as the column count of the one-line layouts and as the item cap on
     * phones and folded pads.
     */
    public static final int SMALL_PAGE_SIZE = 8;

    public Context context;

    public LayoutInflater layoutInflater;

    /**
     * Text size, text colour and margin read from attributes and passed to every page build.
     */
    public GridConfig gridConfig = new GridConfig();

    public FunViewPagerAdapter pagerAdapter;

    public PageChangeListener pageChangeListener;

    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int itemId, FunItem pagerItem);
    }

    /**
     * Code-only constructor: with no attributes the defaults of 4 columns and 2 lines apply,
     * gridConfig stays unset and verticalSpacing is 0.
     */
    public FunViewPager(Context context) {
        super(context);
        this.context = context;
        screenWidth = UiUtil.getDisplayMetrics(context).widthPixels;
        swipeThreshold = screenWidth / 3;
        layoutInflater = LayoutInflater.from(this.context);
        numColumns = DEFAULT_COLUMNS;
        numLines = DEFAULT_LINES;
    }

    public FunViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        screenWidth = UiUtil.getDisplayMetrics(context).widthPixels;
        swipeThreshold = screenWidth / 3;
        layoutInflater = LayoutInflater.from(this.context);
        readAttributes(attrs, 0);
    }

    public FunViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        screenWidth = UiUtil.getDisplayMetrics(context).widthPixels;
        swipeThreshold = screenWidth / 3;
        layoutInflater = LayoutInflater.from(this.context);
        readAttributes(attrs, defStyle);
    }

    /**
     * Shows every given item without trimming and keeps the current columns and lines. A null or
     * empty list removes the child views and leaves allItems as it was.
     */
    public void setData(List<FunItem> listData) {
        if ((null == listData) || (listData.size() == 0)) {
            LogC.print(TAG, "null == listData || listData.size() == 0", false);
            this.removeAllViews();
            return;
        }
        LogC.print(TAG, "listData.size() is " + listData.size(), false);
        allItems.clear();
        allItems.addAll(listData);
        displayItems.clear();
        displayItems.addAll(allItems);
        updatePages();
    }

    public void setListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Rebuilds at once, so calling this before any data is set builds the pager from an empty
     * displayItems.
     */
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        updatePages();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                deltaX = 0.0f;
                deltaY = 0.0f;
                swipeStartX = ev.getX();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = Math.abs(x - downX);
                deltaY = Math.abs(y - downY);
                // a mostly horizontal move longer than a third of the screen counts as a swipe
                if (deltaX > deltaY && (Math.abs(ev.getX() - swipeStartX) > swipeThreshold)) {
                    if (ev.getX() - swipeStartX > 0) {
                        swipeLeft = false;
                    } else {
                        swipeLeft = true;
                    }
                    // Clicks on this layout are turned off once a move counts as a swipe.
                    setClickable(false);
                    swiping = true;
                } else {
                    // A later move that turns vertical or falls back under the threshold clears
                    // the flag, so only the last move before ACTION_UP decides.
                    swiping = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    // Posting instead of scrolling here lets the pager handle this ACTION_UP
                    // through super.dispatchTouchEvent first; the message runs after the current
                    // dispatch ends.
                    handler.sendEmptyMessage(MSG_SCROLL);
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Forwards messages to the view through dispatchMessage and drops them once the view has been
     * collected. It is bound to the looper of the thread that creates the view.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<FunViewPager> pagerRef;

        public LocalHandler(FunViewPager funViewPager) {
            pagerRef = new WeakReference<FunViewPager>(funViewPager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FunViewPager funViewPager = pagerRef.get();
            if (funViewPager == null) {
                return;
            }
            FunViewPager.dispatchMessage(funViewPager, msg);
        }
    }

    public static void dispatchMessage(FunViewPager funViewPager, Message msg) {
        funViewPager.handleScrollMessage(msg);
    }

    /**
     * Records the last scrolled position and the selected page, and restyles the dots on
     * selection. It is created once in updatePages and kept across rebuilds, so selectedPage
     * survives and is restored on the new pager.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        public int selectedPage = 0;

        public int scrollPosition = 0;

        private PageChangeListener() {
        }

        public int getScrollPosition() {
            return scrollPosition;
        }

        public int getSelectedPage() {
            return selectedPage;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // ViewPager reports the page whose left part is showing, so during a drag toward the
            // next page this stays at the current page.
            scrollPosition = position;
        }

        @Override
        @TargetApi(4)
        public void onPageSelected(int position) {
            // Lights the dot at the new position and greys the rest. With one page or none no dots
            // exist, so the loop does nothing.
            selectedPage = position;
            int size = getIndicatorLayout(FunViewPager.this).getChildCount();
            for (int i = 0; i < size; i++) {
                View view = getIndicatorLayout(FunViewPager.this).getChildAt(i);
                if (i == position) {
                    view.setBackgroundResource(R.drawable.shape_circle_point_light);
                    view.setMinimumHeight(getLightDotSize(FunViewPager.this));
                    view.setMinimumWidth(getLightDotSize(FunViewPager.this));
                } else {
                    view.setBackgroundResource(R.drawable.shape_circle_point_gray);
                    view.setMinimumHeight(getGrayDotSize(FunViewPager.this));
                    view.setMinimumWidth(getGrayDotSize(FunViewPager.this));
                }
            }
        }
    }

    /**
     * Static accessors that the inner listener uses to read the dot row and dot sizes.
     */
    public static LinearLayout getIndicatorLayout(FunViewPager funViewPager) {
        return funViewPager.indicatorLayout;
    }

    public static int getLightDotSize(FunViewPager funViewPager) {
        return funViewPager.lightDotSize;
    }

    public static int getGrayDotSize(FunViewPager funViewPager) {
        return funViewPager.grayDotSize;
    }

    /**
     * Replaces the whole content with a freshly inflated layout, so viewPager and indicatorLayout
     * point to new views after every rebuild. It must run after pageViews and itemHeight are
     * updated, because the dot count and the height come from them.
     */
    public final void buildLayout() {
        removeAllViews();

        View view = layoutInflater.inflate(R.layout.fun_viewpager_layout, null);
        viewPager = (ViewPager) view.findViewById(R.id.fun_entry_viewpager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.fun_entry_indicator);
        indicatorLayout.setVisibility(View.VISIBLE);

        createIndicatorDots(pageViews.size());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Example with itemHeight 200, 4 columns, 2 lines and verticalSpacing 10: 3 items give
        // 200; 6 items give 2*200 + 1*10 = 410; 9 items give 2*200 + 1*20 + indicatorMargin. Zero
        // items give a height of 1 px.
        int dataSize = displayItems.size();

        if (dataSize == 0) {
            layoutParams.height = 1;
        } else if (dataSize <= numColumns) {
            layoutParams.height = itemHeight;
        } else if (dataSize <= SMALL_PAGE_SIZE) {
            layoutParams.height = itemHeight * numLines + (numLines - 1) * verticalSpacing;
        } else if (dataSize > numColumns) {
            layoutParams.height = itemHeight * numLines
                    + (numLines - 1) * (verticalSpacing * 2) + indicatorMargin;
        }

        addView(view, layoutParams);
    }

    /**
     * Adds one dot per page: the first is light at 6dp and the others are grey at 4dp with an 8dp
     * start gap. indicatorMargin is then set from how many pages there are.
     */
    public final void createIndicatorDots(int pageCount) {
        if (pageCount == 0 || pageCount == 1) {
            indicatorMargin = context.getResources().getDimensionPixelSize(R.dimen.dim_margin_8);
            return;
        }

        for (int i = 0; i != pageCount; ++i) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            if (i == 0) {
                lightDotSize = dpToPx(6);
                dot.setBackgroundResource(R.drawable.shape_circle_point_light);
                dot.setMinimumHeight(lightDotSize);
                dot.setMinimumWidth(lightDotSize);
            } else {
                grayDotSize = dpToPx(4);
                dot.setBackgroundResource(R.drawable.shape_circle_point_gray);
                dot.setMinimumHeight(grayDotSize);
                dot.setMinimumWidth(grayDotSize);
                lp.leftMargin = dpToPx(8);
                lp.setMarginStart(lp.leftMargin);
            }

            indicatorLayout.addView(dot, lp);
            indicatorLayout.setGravity(Gravity.CENTER);
        }
        indicatorMargin = context.getResources().getDimensionPixelSize(R.dimen.dim_margin_19);
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 6dp gives 16.5 + 0.5 = 17.0, which becomes 17.
     */
    public final int dpToPx(float dpValue) {
        final float scaleValue = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scaleValue + 0.5f);
    }

    /**
     * removeMessages drops scroll requests queued by quick repeated swipes, so one swipe moves at
     * most one page. A left swipe advances from the scrolled page unless it is the last one: with
     * 3 pages, page 1 goes to 2 and page 2 stays. A right swipe goes to scrollPosition, which
     * during a rightward drag is already the previous page.
     */
    public final void handleScrollMessage(Message msg) {
        if (msg.what == MSG_SCROLL) {
            handler.removeMessages(MSG_SCROLL);
            if (swiping && viewPager != null) {
                int scrollPosition = pageChangeListener.getScrollPosition();
                int count = pagerAdapter.getCount();
                if (count > 1) {
                    if (swipeLeft) {
                        if (scrollPosition < count - 1) {
                            setCurrentPage(scrollPosition + 1);
                        }
                    } else {
                        setCurrentPage(scrollPosition);
                    }
                }
            }
        }
    }

    /**
     * Builds the pages, records itemHeight, ensures the listener and rebuilds the layout, in that
     * order, because buildLayout needs the height and the page count. Only then does it attach a
     * new adapter to the new pager and restore the previously selected page.
     */
    public final void updatePages() {
        FunGridViewNumbers funGridView = new FunGridViewNumbers();

        funGridView.setCenterItems(centered);

        pageViews =
                funGridView.buildPages(displayItems, numColumns,
                        numLines, verticalSpacing, layoutInflater, context, gridConfig, itemClickListener);
        itemHeight = funGridView.getPaddedHeight();

        if (pageChangeListener == null) {
            pageChangeListener = new PageChangeListener();
        }
        buildLayout();

        pagerAdapter = new FunViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(pageChangeListener.getSelectedPage());
    }

    /**
     * On a pad with fold status 1, it keeps the first 12 items in 12 columns on one line. On other
     * pads it keeps the first 8 items in 8 columns on one line. On other devices it keeps 8 items,
     * using one line of 8 when the DaXiDi status is 1 and the centred 4 by 2 layout otherwise.
     * Only the pad branch rebuilds the pages itself; both callers call updatePages afterwards.
     */
    public final void adjustLayoutForDevice() {
        if (UiUtil.isPad(this.context)) {
            if (1 == UiUtil.getFoldStatus(this.context)) {
                displayItems.clear();
                displayItems.addAll(allItems.size() <= 12 ? allItems : allItems.subList(0, 12));
                LogC.info(TAG, "dealWithPhonePadAndTAH, isPad - open");
                applyLargeOpenPhoneLayout();
            } else {
                displayItems.clear();
                displayItems.addAll(allItems.size() <= SMALL_PAGE_SIZE
                        ? allItems : allItems.subList(0, SMALL_PAGE_SIZE));
                LogC.info(TAG, "dealWithPhonePadAndTAH, isPad - close");
                applyOpenPhoneLayout();
            }
            updatePages();
        } else {
            displayItems.clear();
            displayItems.addAll(allItems.size() <= SMALL_PAGE_SIZE
                    ? allItems : allItems.subList(0, SMALL_PAGE_SIZE));
            if (1 == UiUtil.getDaXiDiStatus(this.context, null)) {
                LogC.info(TAG, "dealWithPhonePadAndTAH, isDXD - open");
                applyOpenPhoneLayout();
            } else {
                applyNormalPhoneLayout();
                LogC.info(TAG, "dealWithPhonePadAndTAH, isDXD|Phone - close");
            }
        }
    }

    /**
     * Phone defaults: 4 columns, 2 lines, items centred.
     */
    public final void applyNormalPhoneLayout() {
        numColumns = DEFAULT_COLUMNS;
        numLines = DEFAULT_LINES;
        centered = true;
        LogC.info(TAG, "onConfigurationChanged, dealNormalPhoneState"
                + "columns # lines # center = " + numColumns + " # " + numLines + " # " + centered);
    }

    /**
     * One left-aligned line of 8 columns.
     */
    public final void applyOpenPhoneLayout() {
        numColumns = SMALL_PAGE_SIZE;
        numLines = DEFAULT_LINES_OPEN;
        centered = false;
        LogC.info(TAG, "onConfigurationChanged, dealOpenPhoneState"
                + "columns # lines # center = " + numColumns + " # " + numLines + " # " + centered);
    }

    /**
     * One left-aligned line of 12 columns, matching the 12-item cap of the open pad branch.
     */
    public final void applyLargeOpenPhoneLayout() {
        numColumns = SMALL_PAGE_SIZE + 4;
        numLines = DEFAULT_LINES_OPEN;
        centered = false;
        LogC.info(TAG, "onConfigurationChanged, dealOpenPhoneState"
                + "columns # lines # center = " + numColumns + " # " + numLines + " # " + centered);
    }

    /**
     * newConfig and daXiDiStatus are only logged; the screen state is read again from UiUtil and
     * the pages are rebuilt from allItems.
     */
    public void onConfigurationChanged(Configuration newConfig, int daXiDiStatus) {
        LogC.info(TAG, "onConfigurationChanged, start # "
                + "daXiDiStatus : " + daXiDiStatus);
        adjustLayoutForDevice();
        updatePages();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Attributes left unset fall back to 4 columns, 2 lines, the current centered value, and 0 for
     * the text size, text colour, margin and spacing. The finally block recycles the TypedArray
     * even if a read throws.
     */
    public final void readAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FunGridViewStyle, defStyle, 0);

        try {
            float textSize = a.getDimension(R.styleable.FunGridViewStyle_funGridViewTextSize, 0);
            gridConfig.setTextSize(textSize);

            int textColor = a.getColor(R.styleable.FunGridViewStyle_funGridViewTextColor, 0);
            gridConfig.setTextColor(textColor);

            int margin = a.getDimensionPixelSize(R.styleable.FunGridViewStyle_funGridViewBetweenMargin, 0);
            gridConfig.setMargin(margin);

            numColumns = a.getInt(R.styleable.FunGridViewStyle_funGridViewNumColumns, DEFAULT_COLUMNS);

            centered = a.getBoolean(R.styleable.FunGridViewStyle_funGridViewCenter, centered);

            numLines = a.getInt(R.styleable.FunGridViewStyle_funGridViewNumLines, DEFAULT_LINES);

            verticalSpacing = a.getDimensionPixelSize(R.styleable.FunGridViewStyle_funGridViewVerticalSpacing, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Does nothing until an adapter exists or while there is only one page.
     */
    public final void setCurrentPage(int itemPosition) {
        FunViewPagerAdapter adapter = pagerAdapter;
        if ((adapter != null) && (adapter.getCount() > 1)) {
            viewPager.setCurrentItem(itemPosition);
        }
    }

    /**
     * Sets all items and picks the columns and lines for the current screen state.
     *
     * @param listData:     Gong Ge entity data
     * @param daXiDiStatus: Current DaXiDi status.
     */
    public void setDataFitOpenStatus(List<FunItem> listData, int daXiDiStatus) {
        // Every item is shown without trimming, and the lines are a ceiling division of the item
        // count by the columns. For example, 10 items in 4 columns give 2 + 1 = 3 lines, and 8
        // items give 2. The one-third-screen check comes first and applies only when the context
        // is an Activity; then the pad check; then daXiDiStatus.
        if ((null == listData) || (listData.size() == 0)) {
            LogC.print(TAG, "null == listData || listData.size() == 0", false);
            this.removeAllViews();
            return;
        }
        LogC.print(TAG, "listData.size() is " + listData.size(), false);
        allItems.clear();
        allItems.addAll(listData);
        displayItems.clear();
        displayItems.addAll(listData);

        if (this.context instanceof Activity && UiUtil.isWalletLessThanOneThirdScreen((Activity) context)) {
            numColumns = DEFAULT_COLUMNS;

            // 计算展示的行数
            numLines = listData.size() / DEFAULT_COLUMNS + (listData.size() % DEFAULT_COLUMNS == 0 ? 0 : 1);

        } else if (UiUtil.isPad(this.context)) {
            // Reaching the else branch means the context is an Activity, so the casts to Activity
            // inside it hold.
            if (!(this.context instanceof Activity) || UiUtil.isWalletLessThanHalfScreen((Activity) context)) {
                numColumns = SMALL_PAGE_SIZE;

                // 计算展示的行数
                numLines = listData.size() / SMALL_PAGE_SIZE + (listData.size() % SMALL_PAGE_SIZE == 0 ? 0 : 1);

            } else {
                if (UiUtil.isSmallScreen(this.context)) {
                    if (UiUtil.isPortrait((Activity) context)) {
                        numColumns = DEFAULT_COLUMNS;
                        // 计算展示的行数
                        numLines = listData.size() / DEFAULT_COLUMNS
                                + (listData.size() % DEFAULT_COLUMNS == 0 ? 0 : 1);
                    } else {
                        numColumns = DEFAULT_COLUMNS + 2;
                        // 计算展示的行数
                        numLines = listData.size() / (DEFAULT_COLUMNS + 2)
                                + (listData.size() % (DEFAULT_COLUMNS + 2) == 0 ? 0 : 1);
                    }
                } else {
                    numColumns = 12;
                    // 计算展示的行数
                    numLines = listData.size() / 12 + (listData.size() % 12 == 0 ? 0 : 1);
                    // Only some branches set centered. The others leave whatever value it had
                    // before.
                    centered = false;
                }
            }
        } else if (1 == daXiDiStatus) {
            LogC.print(TAG, "eight gong ge init with daxidi open status.", false);
            numColumns = SMALL_PAGE_SIZE;

            // 计算展示的行数
            numLines = listData.size() / SMALL_PAGE_SIZE + (listData.size() % SMALL_PAGE_SIZE == 0 ? 0 : 1);
            centered = false;

        } else {
            numColumns = DEFAULT_COLUMNS;

            // 计算展示的行数
            numLines = listData.size() / DEFAULT_COLUMNS + (listData.size() % DEFAULT_COLUMNS != 0 ? 1 : 0);
            centered = true;

        }
        updatePages();
    }

    /**
     * setData #status.
     *
     * @param listData  list data.
     * @param daxiDiStatus daxi-di status.
     */
    public void setData(List<FunItem> listData, int daxiDiStatus) {
        // daxiDiStatus is only logged. adjustLayoutForDevice reads the device state itself, trims
        // displayItems from the new allItems and picks the layout.
        if ((null == listData) || (listData.size() == 0)) {
            LogC.info(TAG, "setData null == listData || listData.size() == 0");
            this.removeAllViews();

            return;
        }
        LogC.info(TAG, "setData listSize # status: " + listData.size() + " # " + daxiDiStatus);
        allItems.clear();
        allItems.addAll(listData);
        adjustLayoutForDevice();
        updatePages();
    }
}
