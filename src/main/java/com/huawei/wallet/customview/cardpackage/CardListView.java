/*
 * Shows a list of card beans inside a FrameLayout that inflates card_list_view, which holds a
 * ListView, a GridView and an add button. The constructor reads attributes that set the list type,
 * the default image and whether the add button shows. setDataList copies the data, gets an adapter
 * for the type from CardAdapterManager, sets list margins and divider by adapter class, then binds
 * the adapter. updateListVisibility picks which container shows and setViewAdapter binds the
 * adapter by device and orientation; onConfigurationChanged reruns both. Click listeners must be
 * set before setDataList, because only that call hands them to the adapter.
 */
package com.huawei.wallet.customview.cardpackage;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.adapter.CardAdapterManager;
import com.huawei.wallet.customview.cardpackage.adapter.CardBaseAdapter;
import com.huawei.wallet.customview.cardpackage.adapter.DefaultCardAdapter;
import com.huawei.wallet.customview.cardpackage.adapter.EpidemicPreventionCardAdapter;
import com.huawei.wallet.customview.cardpackage.adapter.NewMemberShipAdapter;
import com.huawei.wallet.customview.cardpackage.adapter.OtherEntityCardAdapter;
import com.huawei.wallet.customview.cardpackage.adapter.TicketCardAdapter;
import com.huawei.wallet.customview.cardpackage.adapter.TransportationCardAdapter;
import com.huawei.wallet.customview.cardpackage.adapter.UpperLeftCardAdapter;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class CardListView extends FrameLayout {
    public static final String LOG_TAG = "CardListView";

    public static final int SPAN_COUNT_THREE = 3;

    public static final int SPAN_COUNT_TWO = 2;

    /**
     * Created on the first setDataList of either overload and reused on later calls.
     */
    public CardAdapterManager mCardListAdapterManager;

    /**
     * Replaced by every setDataList call and null until the first one; the adapter-specific
     * setters below do nothing when it is of another class.
     */
    public CardBaseAdapter mCardListAdapter;

    public Context mContext;

    public View.OnClickListener mAddCardsClickListener;

    /**
     * Set only from the isShowAddView attribute, which readAttributes stores before initViews
     * reads it.
     */
    public boolean isShowAddView = false;

    /**
     * Read from the cardListType attribute (0 when absent) or from setType; only the non-ticket
     * setDataList uses it, to choose the adapter.
     */
    public int mCardListType;

    public HwImageView mImageButton;

    /**
     * Each setDataList empties this list and refills it from the caller's list, and the new
     * adapter is built on this list, not on the caller's.
     */
    public List<CardViewBean> dataList = new ArrayList<>();

    public ListView cardList;

    public GridView mGridView;

    /**
     * Only stored here; it reaches the adapter as its image listener at the next setDataList.
     */
    public View.OnClickListener mItemClickListener;

    /**
     * Comes from the cardListDefaultImage attribute or setCardDefaultImage and is passed to the
     * adapter when the adapter is built, so a change applies from the next setDataList.
     */
    public Drawable cardDefaultImage;

    /**
     * Kept from the last ticket setDataList call, which passes it to the TicketCardAdapter.
     */
    public String ticketFlag;

    public CardListView(Context context) {
        this(context, null);
    }

    public CardListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * readAttributes must run before initViews, because initViews shows the add button only when
     * isShowAddView is already true.
     */
    public CardListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        readAttributes(attrs, defStyleAttr);
        View listView = initViews();
        addView(listView);
    }

    /**
     * set List Data
     *
     * @param dataList data List
     */
    public void setDataList(List<CardViewBean> dataList) {
        this.setDataList(dataList, false);
    }

    /**
     * setting datasource
     *
     * @param dataList  list
     * @param isExpande true is expand,false is not
     */
    public void setDataList(List<CardViewBean> dataList, boolean isExpande) {
        // The old contents are cleared before the copy, so a null list throws from addAll after
        // this view's list is already empty.
        this.dataList.clear();
        this.dataList.addAll(dataList);

        if (mCardListAdapterManager == null) {
            mCardListAdapterManager = new CardAdapterManager();
        }
        // A new adapter is fetched on every call and chosen by mCardListType; the margin and
        // divider setup below depends on the adapter's class.
        this.mCardListAdapter = mCardListAdapterManager.getAdapter(mContext, this.dataList, mCardListType,
                this.cardDefaultImage);

        // List type 7 turns on the adapter's item separators; other types leave the adapter's own
        // setting.
        if (7 == mCardListType) {
            final boolean isLineVisiable = true;
            mCardListAdapter.setSeparatorVisible(isLineVisiable);
        }

        // The cast below assumes the ListView sits in a RelativeLayout in card_list_view. Margins
        // set here persist: a later adapter whose branch only sets the divider keeps whatever
        // margins an earlier call left.
        if (mCardListAdapter instanceof TransportationCardAdapter) {
            // 去掉列表自带的间距，改为列表内的item的内容以此进行间距的控制
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardList.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                cardList.setLayoutParams(layoutParams);
            }
            // The dimension is truncated to whole pixels; all three branches use the same divider
            // value.
            cardList.setDividerHeight((int) (mContext.getResources()
                    .getDimension(R.dimen.wallet_dimens_default_start)));
        } else if (mCardListAdapter instanceof DefaultCardAdapter) {
            cardList.setDividerHeight((int) (mContext.getResources()
                    .getDimension(R.dimen.wallet_dimens_default_start)));
        } else if (mCardListAdapter instanceof NewMemberShipAdapter
                || mCardListAdapter instanceof OtherEntityCardAdapter
                || mCardListAdapter instanceof EpidemicPreventionCardAdapter) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardList.getLayoutParams();
            if (layoutParams != null) {
                // Both sides get 16dp, converted to pixels for the current density.
                layoutParams.leftMargin = UiUtil.dpToPx(mContext, 16.0f);
                layoutParams.rightMargin = UiUtil.dpToPx(mContext, 16.0f);
                cardList.setLayoutParams(layoutParams);
            }
            cardList.setDividerHeight((int) (mContext.getResources()
                    .getDimension(R.dimen.wallet_dimens_default_start)));
        } else {
            // Any other adapter keeps the current margins and divider height.
            LogC.infoWithFlag(LOG_TAG, "other adapter", false);
        }

        // Applied to the fresh adapter before it is bound; setAdapterExpanded decides which
        // adapter classes react.
        if (isExpande) {
            setAdapterExpanded();
        }

        // Visibility is chosen first, then the adapter is bound to the container that suits the
        // screen.
        updateListVisibility();
        setViewAdapter(this.mCardListType);

        // A listener from setOnItemClickListener reaches the adapter only here, so setting it
        // afterwards has no effect until the next setDataList.
        if (mItemClickListener == null) {
            LogC.infoWithFlag(LOG_TAG, "itemClickListener is null", false);
        } else {
            mCardListAdapter.setImageListener(mItemClickListener);
        }

        // Only membership adapters receive the add-cards listener.
        if (mCardListAdapter instanceof NewMemberShipAdapter && mAddCardsClickListener != null) {
            ((NewMemberShipAdapter) mCardListAdapter).setOnClickListener(mAddCardsClickListener);
        }
    }

    /**
     * set ticket List Data
     *
     * @param dataList   data List
     * @param ticketFlag ticket flag
     */
    public void setDataList(List<CardViewBean> dataList, String ticketFlag) {
        // This ticket variant always builds a TicketCardAdapter, whatever mCardListType is. It
        // skips the separator, margin, divider and expanded setup, and the add-cards listener.
        this.dataList.clear();
        this.dataList.addAll(dataList);

        this.ticketFlag = ticketFlag;
        if (mCardListAdapterManager == null) {
            mCardListAdapterManager = new CardAdapterManager();
        }
        LogC.infoWithFlag(LOG_TAG, "TicketCardAdapter(mContext, dataList, cardDefaultImage, flag)", false);
        TicketCardAdapter mTicketCardListAdapter = new TicketCardAdapter(mContext, this.dataList, cardDefaultImage,
                this.ticketFlag);
        this.mCardListAdapter = mTicketCardListAdapter;

        updateListVisibility();
        setViewAdapter(this.mCardListType);

        if (mItemClickListener == null) {
            LogC.infoWithFlag(LOG_TAG, "itemClickListener is null", false);
        } else {
            mCardListAdapter.setImageListener(mItemClickListener);
        }
    }

    /**
     * 设置适配器
     *
     * @param cardListViewType 类型
     */
    private void setViewAdapter(int cardListViewType) {
        // There are three cases. A pad whose orientation is 1 gets a three-column grid. Otherwise,
        // if the screen status is not 1 and the device is not a pad in orientation 2, the single
        // ListView is used. Everything else, such as a phone with status 1 or a pad in orientation
        // 2, gets a two-column grid.
        int screenDirection = 1;
        // 平板三列布局
        if (UiUtil.isPad(mContext) && (UiUtil.getPadOrientation(mContext) == screenDirection)) {
            mGridView.setNumColumns(SPAN_COUNT_THREE);
            setMemberShipColumns(this.mCardListAdapter, SPAN_COUNT_THREE);
            // If the grid already holds this membership adapter, only the column count is updated.
            ListAdapter adapter = mGridView.getAdapter();
            if (adapter != null) {
                if (adapter instanceof NewMemberShipAdapter && adapter == this.mCardListAdapter) {
                    return;
                }
            }
            mGridView.setAdapter(this.mCardListAdapter);
        }
        // 使用单列列表布局
        else if ((UiUtil.getScreenStatusByConfig2(mContext, null) != screenDirection)
                && !(UiUtil.isPad(mContext) && (UiUtil.getPadOrientation(mContext) == 2))) {
            // One list column maps to a membership column count of 0 in setMemberShipColumns.
            setMemberShipColumns(this.mCardListAdapter, 1);
            // Same early return as the grid case: this membership adapter already on the list stays.
            ListAdapter adapter = cardList.getAdapter();
            if (adapter != null) {
                if (adapter instanceof NewMemberShipAdapter && adapter == this.mCardListAdapter) {
                    return;
                }
            }
            cardList.setAdapter(this.mCardListAdapter);
            // The height is recomputed after binding, so the ListView grows to the summed height
            // of all its rows.
            setListViewHeightBasedOnChildren();
        }
        // 其它场景 使用 一行 两列 布局
        else {
            mGridView.setNumColumns(SPAN_COUNT_TWO);
            setMemberShipColumns(this.mCardListAdapter, SPAN_COUNT_TWO);
            // As in the other branches, rebinding the same membership adapter instance, as
            // onConfigurationChanged does, only updates its column count.
            ListAdapter adapter = mGridView.getAdapter();
            if (adapter != null) {
                if (adapter instanceof NewMemberShipAdapter && adapter == this.mCardListAdapter) {
                    return;
                }
            }
            mGridView.setAdapter(this.mCardListAdapter);
        }
    }

    /**
     * 初始化卡列表与添加按钮组件
     *
     * @return View
     */
    public final View initViews() {
        // The view is inflated with no parent, and the constructor adds it. The add button is only
        // ever made visible here, never hidden, so when the attribute is false it keeps the
        // layout's visibility.
        int pic = R.layout.card_list_view;
        View view = View.inflate(mContext, pic, null);
        int cardlist = R.id.lv_card;

        cardList = view.findViewById(cardlist);
        int lvgrid = R.id.lvGrid;
        mGridView = view.findViewById(lvgrid);
        int addButton = R.id.iv_add;
        mImageButton = view.findViewById(addButton);
        if (isShowAddView) {
            mImageButton.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * 设置展开模式
     */
    public final void setAdapterExpanded() {
        // Must run after an adapter exists. Default adapters enter edit mode, upper-left adapters
        // get rounded bounds, and any other class only logs.
        if (mCardListAdapter instanceof DefaultCardAdapter) {
            ((DefaultCardAdapter) mCardListAdapter).setEditMode(true);
        } else if (mCardListAdapter instanceof UpperLeftCardAdapter) {
            ((UpperLeftCardAdapter) mCardListAdapter).setRoundBoundEnabled(true);
        } else {
            LogC.infoWithFlag(LOG_TAG, "unsupported adapter", false);
        }
    }

    /**
     * 读取自定义属性
     *
     * @param attrs       属性
     * @param defStyleRes 样式
     */
    public final void readAttributes(AttributeSet attrs, int defStyleRes) {
        // Unset attributes fall back to type 0, no default image and a hidden add button. The
        // recycle in finally releases the TypedArray even if a read throws.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CardListView, defStyleRes, 0);
        try {
            mCardListType = a.getInt(R.styleable.CardListView_cardListType, 0);
            cardDefaultImage = a.getDrawable(R.styleable.CardListView_cardListDefaultImage);

            isShowAddView = a.getBoolean(R.styleable.CardListView_isShowAddView, false);
        } finally {
            a.recycle();
        }
    }

    /**
     * 设置会员卡一行列数
     *
     * @param baseAdapter 卡适配器
     * @param columns     列数
     */
    public final void setMemberShipColumns(final CardBaseAdapter baseAdapter, final int columns) {
        // Maps grid columns to the membership adapter's count: 3 gives 2, 2 gives 1, and anything
        // else gives 0 (the list case passes 1). Other adapter classes are left untouched.
        if (baseAdapter instanceof NewMemberShipAdapter) {
            // column==3 平板一行三个
            if (columns == SPAN_COUNT_THREE) {
                ((NewMemberShipAdapter) baseAdapter).setColumnCount(2);
            } else if (columns == SPAN_COUNT_TWO) {
                ((NewMemberShipAdapter) baseAdapter).setColumnCount(1);
            } else {
                ((NewMemberShipAdapter) baseAdapter).setColumnCount(0);
            }
        }
    }

    /**
     * 更新列表显示相关布局
     */
    public final void updateListVisibility() {
        // Exactly one container is visible: the grid when the screen status is 1 or the device is
        // a pad, and the list otherwise.
        if ((UiUtil.getScreenStatusByConfig2(mContext, null) == 1) || UiUtil.isPad(mContext)) {
            mGridView.setVisibility(View.VISIBLE);
            cardList.setVisibility(View.GONE);
        } else {
            cardList.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the transportation adapter's current list; for any other adapter, or before
     * setDataList, it returns a new empty list.
     */
    public List<CardViewBean> getAdapterNotifySuccessData() {
        if (mCardListAdapter instanceof TransportationCardAdapter) {
            return ((TransportationCardAdapter) mCardListAdapter).getCardList();
        }
        return new ArrayList<>();
    }

    /**
     * Re-picks the container and the binding for the new configuration with the existing adapter.
     * Before any setDataList the adapter is null, so nothing is bound and the height pass returns
     * early.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateListVisibility();
        setViewAdapter(mCardListType);
    }

    /**
     * 更新数据源
     *
     * @param dataList 数据源
     */
    public void setAdapterData(List<CardViewBean> dataList) {
        // A null list is ignored. Only a transportation adapter takes the new list, and this
        // view's own dataList is left unchanged.
        if (dataList == null) {
            return;
        }
        if (mCardListAdapter instanceof TransportationCardAdapter) {
            ((TransportationCardAdapter) mCardListAdapter).setCardList(dataList);
        }
    }

    public void setCardDefaultImage(Drawable cardDefaultImage) {
        this.cardDefaultImage = cardDefaultImage;
    }

    /**
     * Any value other than VISIBLE, INVISIBLE included, hides the button with GONE.
     */
    public void setHwFloatingActionButtonVisible(int visible) {
        if (mImageButton != null) {
            if (visible == View.VISIBLE) {
                mImageButton.setVisibility(View.VISIBLE);
            } else {
                mImageButton.setVisibility(View.GONE);
            }
        }
    }

    public void setImgBtnDescription(String str) {
        // A null or empty description leaves the previous one in place.
        if (mImageButton != null && !TextUtils.isEmpty(str)) {
            mImageButton.setContentDescription(str);
        }
    }

    /**
     * 根据子项重新计算ListView的高度
     */
    public void setListViewHeightBasedOnChildren() {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = cardList.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // These two adapter classes are skipped, which leaves the ListView's current layout height
        // as it is.
        if (listAdapter instanceof NewMemberShipAdapter || listAdapter instanceof OtherEntityCardAdapter) {
            return;
        }
        // Each row is measured unconstrained (0, 0 is an UNSPECIFIED spec), and one divider is
        // counted per row. For example, 3 rows of 200 px with a 24 px divider give 600 + 72 = 672
        // px.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, cardList);
            // 计算子项View的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = cardList.getLayoutParams();
        params.height = totalHeight + (cardList.getDividerHeight() * listAdapter.getCount());
        cardList.setLayoutParams(params);
    }

    public void setListViewPadding(int left, int top, int right, int bottom) {
        cardList.setPadding(left, top, right, bottom);
    }

    /**
     * 新增卡 点击事件
     *
     * @param listener 点击事件
     */
    public void setOnAddCardsClickListener(OnClickListener listener) {
        // Only stored here; the next non-ticket setDataList passes it to a membership adapter.
        mAddCardsClickListener = listener;
    }

    public void setOnAddClickListener(OnClickListener listener) {
        // Applied to the add button at once; a null listener is logged and the previous listener
        // stays.
        if (listener == null) {
            LogC.infoWithFlag(LOG_TAG, "setOnAddClickListener listener is null", false);
        } else {
            mImageButton.setOnClickListener(listener);
        }
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * 设置公共交通卡列表中某个位置的数据
     *
     * @param postion 索引位置
     * @param bean    数据bena
     */
    public void setPositonData(int postion, TrafficCardViewBean bean) {
        // Only a transportation adapter updates; other adapters ignore the call.
        if (mCardListAdapter instanceof TransportationCardAdapter) {
            ((TransportationCardAdapter) mCardListAdapter).updateCard(postion, bean);
        }
    }

    /**
     * 选中列表中的某个位置
     *
     * @param position 索引位置
     */
    public void setSelectionPostion(int position) {
        // Positions at or beyond the adapter count are ignored. The selection goes to the ListView
        // even when the grid is the visible container.
        if (cardList == null) {
            return;
        }
        if (mCardListAdapter == null || mCardListAdapter.getCount() <= position) {
            return;
        }

        cardList.setSelection(position);
    }

    public void setType(int type) {
        // Takes effect at the next non-ticket setDataList, which chooses the adapter from this
        // type; the current binding stays as it is.
        this.mCardListType = type;
    }
}
