/*
 * Renders one group of cards as a header with a total count plus up to three cards, or as an
 * empty-state panel offering help or pending-collection actions. The constructor inflates the
 * layout, then applies XML attributes to the header and empty panel. setDataList copies incoming
 * beans into cardViewBeans, but drawing through refreshCards waits until an item click listener
 * exists. refreshCards picks a list, two-column grid or horizontal recycler from screen state and
 * group type, then chooses between header and empty panel from login and account checks. Click
 * handlers share one timestamp, so taps under 800 ms apart are dropped across all buttons.
 */
package com.huawei.wallet.customview.cardpackage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardholdmultipager.CardViewBase;
import com.huawei.wallet.customview.cardpackage.adapter.AccessCardsAdapter;
import com.huawei.wallet.customview.cardpackage.adapter.BankCardAdapter;
import com.huawei.wallet.customview.cardpackage.adapter.CardAdapterManager;
import com.huawei.wallet.customview.cardpackage.adapter.CardBaseAdapter;
import com.huawei.wallet.customview.cardpackage.adapter.DefaultCardAdapter;
import com.huawei.wallet.customview.cardpackage.adapter.DefaultRecyclerViewAdapter;
import com.huawei.wallet.customview.cardpackage.adapter.OneCardAdapter;
import com.huawei.wallet.customview.cardpackage.adapter.OtherEntityCardAdapter;
import com.huawei.wallet.customview.cardpackage.adapter.RideCodeCardAdapter;
import com.huawei.wallet.customview.cardpackage.adapter.TransportationCardAdapter;
import com.huawei.wallet.customview.cardpackage.adapter.UpperLeftCardAdapter;
import com.huawei.wallet.customview.commonview.NonScrollGridLayoutManager;
import com.huawei.wallet.customview.recyclerview.RecyclerViewEx;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.ArrayList;
import java.util.List;

public class CardGroupView extends CardViewBase {
    public static final String TAG = "CardGroupView";

    /**
     * Minimum gap in milliseconds between accepted taps; isDoubleClick drops any tap closer than
     * this to the previous one.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 800L;

    /**
     * Cards actually displayed: after addCardsToList it holds at most the first three input items
     * in reverse order, while setOverseaDataList fills it with the whole list reversed.
     */
    public List<CardViewBean> cardViewBeans = new ArrayList<>();

    public CardEmptyView emptyLayout;

    public TextView dangerousTextView;

    public CardGroupListView cardGroupListView;

    public RecyclerViewEx recyclerView;

    public Drawable defaultImage;

    public int headTitleRes;

    public View headTitleView;

    public TextView moreTextView;

    public TextView titleTextView;

    public ImageView titleRedPoint;

    public LinearLayout moreLayout;

    /**
     * Size of the last non-empty input list before capping, so the header count can exceed the
     * number of cards shown.
     */
    public int originalSize;

    /**
     * True only after the three-argument setDataList; refreshCards ignores both pending counts
     * while this is false.
     */
    public boolean hasPendingCount;

    public int pendingCount;

    public int pendingCountAlt;

    public int emptyMainTitleRes;

    public int emptySubTitleRes;

    public int emptyTopRightTitleRes;

    public CardAdapterManager cardAdapterManager;

    public CardBaseAdapter cardBaseAdapter;

    /**
     * Last configuration passed to applyConfiguration; updateCardLayout reads it to get the screen
     * status, so it stays null until that call.
     */
    public Configuration configuration = null;

    public DefaultRecyclerViewAdapter defaultRecyclerViewAdapter;

    /**
     * Set when data arrives before an item click listener; setItemClickListener uses it to run the
     * deferred refreshCards once.
     */
    public boolean pendingListenerSet = false;

    /**
     * Time of the previous tap seen by isDoubleClick, shared by every click handler here, starting
     * at 0 so the first tap is always accepted.
     */
    public long lastClickTime = 0L;

    public Context context;

    public int cardGroupType;

    public boolean isShowCardMore;

    public boolean isShowGridView = false;

    public View.OnClickListener abnormalViewClickListener;

    public View.OnClickListener itemClickListener;

    public View.OnClickListener cardAddListener;

    public View.OnClickListener cardHelpListener;

    public View.OnClickListener cardMoreListener;

    /**
     * Static, so one prefix is shared by every instance; it is written only by setCloudResHead.
     */
    public static String cloudResHead;

    public CardGroupView(Context context) {
        this(context, null);
    }

    public CardGroupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * inflateViews has to run before parseAttributes, which writes into moreLayout, emptyLayout
     * and titleTextView and would fail on null fields otherwise.
     */
    public CardGroupView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View view = inflateViews();
        parseAttributes(attrs, defStyle);
        addView(view);
    }

    @Override
    public void setDataList(List<CardViewBean> list, int pendingCount, int pendingCountAlt) {
        super.setDataList(list, pendingCount, pendingCountAlt);
        // Clearing first means each call replaces the shown cards instead of adding to them.
        cardViewBeans.clear();
        addCardsToList(list);
        hasPendingCount = true;
        this.pendingCount = pendingCount;
        this.pendingCountAlt = pendingCountAlt;

        // Without an item click listener the adapters would be built with a null listener, so
        // drawing is deferred until setItemClickListener supplies one.
        if (itemClickListener == null) {
            pendingListenerSet = true;
            return;
        }

        refreshCards();
    }

    public void updateCardCount(boolean isLogin, int cardCount) {
        updateEmptyState(isLogin, cardCount, true);
    }

    /**
     * showPending 为true，显示待领取的数字
     * 为false，显示待领取
     *
     * @param isLogin   是否登录
     * @param showPending 显示待领取的数字
     */
    @SuppressLint("StringFormatMatches")
    public final void updateEmptyState(boolean isLogin, int cardCount, boolean showPending) {
        // A logged-in account for which isChina2 is false hides both header and empty panel,
        // whatever the arguments.
        if (AccountManager.getInstance().isAccountLogin(context) && !AccountComonUtil.isChina2()) {
            headTitleView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            return;
        }

        // The isLogin argument picks the branch here, not the account state checked above, so
        // callers decide which set of rules applies.
        if (isLogin) {
            if (cardViewBeans.size() > 0) {
                headTitleView.setVisibility(View.VISIBLE);
                titleRedPoint.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                headTitleView.setVisibility(View.GONE);
                emptyLayout.setRedPointVisible(true);
                if (showPending) {
                    emptyLayout.showMoreLayout(getResources().getString(R.string.wc_pending_collection_number, cardCount),
                            cardMoreListener);
                } else {
                    emptyLayout.showMoreLayout(getResources().getString(R.string.wc_pending_collection),
                            cardMoreListener);
                }
            }
        } else {
            // Logged out with cards only hides the red point and leaves every visibility as it
            // was.
            if (cardViewBeans.size() > 0) {
                titleRedPoint.setVisibility(View.GONE);
            } else {
                // Logged out with no cards: a positive count shows the pending action, while zero
                // shows the help action and leaves the header visibility unchanged.
                if (cardCount > 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    headTitleView.setVisibility(View.GONE);
                    if (showPending) {
                        emptyLayout.showMoreLayout(getResources().getString(R.string.wc_pending_collection_number, cardCount),
                                cardMoreListener);
                    } else {
                        emptyLayout.showMoreLayout(getResources().getString(R.string.wc_pending_collection),
                                cardMoreListener);
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyLayout.showHelpLayout(cardHelpListener);
                }
                emptyLayout.setRedPointVisible(false);
            }
        }
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void updateEmptyStateLegacy(boolean isLogin, boolean showPending) {
        // Maps the flag to a count of 1 or 0 and forces showPending to false, so the count only
        // picks pending versus help in the logged-out branch and is never shown as a number.
        updateEmptyState(isLogin, showPending ? 1 : 0, false);
    }

    public void showEmptyAction(String title, View.OnClickListener listener) {
        emptyLayout.showMoreLayout(title, listener);
    }

    public void setEmptyTopRightTitleColor(int color) {
        emptyLayout.setEmptyTopRightTitleColor(color);
    }

    /**
     * Places the warning tip either inside the empty panel or as the standalone text, never both,
     * depending on whether the empty panel is visible now.
     */
    public void setTipVisible(boolean visible) {
        int emptyViewVisible = emptyLayout.getVisibility();
        if (emptyViewVisible == View.VISIBLE) {
            dangerousTextView.setVisibility(View.GONE);
            emptyLayout.setDangerousVisible(visible);
        } else {
            emptyLayout.setDangerousVisible(false);
            dangerousTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setCloudResHead(String cloudResHead) {
        // Stores the given head plus a fixed path suffix, so passing null would leave the text
        // "null" at the start.
        CardGroupView.cloudResHead = cloudResHead + "/HiWallet/cloudRes/";
    }

    public void setCardDefaultImage(int imageId) {
        // Only adapters created after this call get the new image, because defaultImage is passed
        // to them when they are built.
        defaultImage = getResources().getDrawable(imageId);
    }

    @Override
    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
        // A null listener or no deferred data only stores the field; the flag is cleared before
        // refreshing so later calls do not redraw again.
        if (listener == null || !pendingListenerSet) {
            return;
        }

        pendingListenerSet = false;
        refreshCards();
    }

    public void setAbnormalViewClickListener(View.OnClickListener listener) {
        this.abnormalViewClickListener = listener;
        this.emptyLayout.setAbnormalViewClick(listener);
    }

    @Override
    public void setCardAddListener(View.OnClickListener addCardListener) {
        LogC.infoWithFlag(TAG, "setCardAddListener", false);
        this.cardAddListener = addCardListener;
        emptyLayout.setCardAddListener(addCardListener);
        // Forwards straight to the empty panel, so the add action works even before any data is
        // set.
        LogC.infoWithFlag(TAG, "setCardAddListener == null ? " + (cardAddListener == null), false);

    }

    @Override
    public void setCardHelpListener(View.OnClickListener helpListener) {
        LogC.infoWithFlag(TAG, "setCardHelpListener", false);
        this.cardHelpListener = helpListener;
        emptyLayout.setCardHelpListener(helpListener);
        LogC.infoWithFlag(TAG, "setCardHelpListener == null ? " + (cardHelpListener == null), false);

    }

    /**
     * 在空视图和不同卡片数目下都需要显示更多点击事件
     *
     * @param moreListener 更多点击事件
     */
    @Override
    public void setCardMoreListener(View.OnClickListener moreListener) {
        LogC.infoWithFlag(TAG, "setCardMoreListener", false);
        // Only stored, not forwarded to the empty panel; click handlers read the field when
        // tapped, but showMoreLayout receives the value current at its call, so set this before
        // the data.
        this.cardMoreListener = moreListener;
        LogC.infoWithFlag(TAG, "cardMoreListener == null ? " + (cardMoreListener == null), false);
    }

    /**
     * 更新待领取小红点显示
     */
    public void updateRedPoint(boolean isVisible) {
        // Each red point is changed only while its own container is visible, so a hidden container
        // keeps its old red point state.
        if (emptyLayout.getVisibility() == View.VISIBLE) {
            emptyLayout.setRedPointVisible(isVisible);
        }
        if (headTitleView.getVisibility() == View.VISIBLE) {
            titleRedPoint.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setHeadViewVisible(int visibility) {
        // Values other than the three visibility constants are ignored, and both containers always
        // get the same visibility.
        if (visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE) {
            emptyLayout.setVisibility(visibility);
            headTitleView.setVisibility(visibility);
        }
    }

    @Override
    public void initView() {
        CardEmptyView cardEmptyView = this.emptyLayout;
        if (cardEmptyView != null) {
            // Null check is needed because this can be called while emptyLayout is still unset.
            cardEmptyView.setHelpInvisible();
        }
    }

    @Override
    public void setDataList(List<CardViewBean> list) {
        cardViewBeans.clear();
        hasPendingCount = false;
        addCardsToList(list);

        if (itemClickListener == null) {
            pendingListenerSet = true;
            return;
        }

        refreshCards();
    }

    /**
     * 显示已添加卡片的数目
     *
     * @param cardNumber 卡片数目
     */
    public void setCardCountText(int cardNumber) {
        // Forces the header on and the empty panel off, then formats the plural string with
        // cardNumber as both quantity and argument.
        headTitleView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        moreTextView.setText(getResources().getQuantityString(R.plurals.card_unit_total, cardNumber, cardNumber));
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // performClick applies the shared double-tap filter and skips a null
                // cardMoreListener, which is read here at tap time.
                performClick(v, cardMoreListener);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    @Override
    public void setOverseaDataList(List<CardViewBean> list) {
        // Unlike setDataList this keeps every item, does not cap at three, and refreshes at once
        // even with no item click listener.
        cardViewBeans.clear();
        if (list != null) {
            originalSize = list.size();
            LogC.infoWithFlag(TAG, "OVS_setOverseaDataList : size is : " + originalSize, false);
            // Reverses the input, so for [a, b, c] the shown order is [c, b, a].
            for (int i = originalSize - 1; i >= 0; i--) {
                cardViewBeans.add(list.get(i));
            }
            refreshCards();
        } else {
            LogC.errorWithFlagRaw(TAG, "OVS_setOverseaDataList : list == null", false);
        }
    }

    @Override
    public void setTitle(String title) {
        CardEmptyView cardEmptyView = this.emptyLayout;
        if (cardEmptyView != null) {
            cardEmptyView.updateImages(title);
        }
    }

    /**
     * 重新加载标题和空视图的文本资源
     */
    @Override
    public void onDestroyView() {
        // Reapplies the stored resource ids so the texts pick up current resources, matching what
        // parseAttributes set up at construction.
        if (this.titleTextView != null) {
            this.titleTextView.setText(headTitleRes);
        }
        CardEmptyView cardEmptyView = this.emptyLayout;
        if (cardEmptyView != null) {
            cardEmptyView.updateTexts();
            this.emptyLayout.setHeadTitle(headTitleRes);
            this.emptyLayout.setEmptyMainTitle(emptyMainTitleRes);
            this.emptyLayout.setEmptySubTitle(emptySubTitleRes);
            this.emptyLayout.setEmptyTopRightTitle(emptyTopRightTitleRes);
            // Content description is the main and sub titles joined with no separator.
            String contentDescription = getResources().getString(emptyMainTitleRes)
                    + getResources().getString(emptySubTitleRes);
            this.emptyLayout.setContentDescription(contentDescription);
        }
    }

    @Override
    public void applyConfiguration(Configuration newConfig) {
        // Stored before the adapters are notified so the next updateCardLayout sees the new screen
        // state; the null checks cover adapters not yet created.
        configuration = newConfig;
        if (defaultRecyclerViewAdapter != null) {
            defaultRecyclerViewAdapter.onConfigurationChanged(configuration);
        }
        if (cardAdapterManager != null) {
            cardAdapterManager.setConfiguration(configuration);
        }
        if (emptyLayout != null) {
            emptyLayout.onConfigChanged(configuration);
        }
    }

    public final void addCardsToList(List<CardViewBean> list) {
        List<CardViewBean> addList;
        // The input is copied first, so later changes to the caller's list do not affect this
        // loop.
        if (list == null) {
            addList = null;
        } else {
            addList = new ArrayList<>(list);
        }
        // A null or empty list leaves originalSize and cardViewBeans unchanged, so refreshCards
        // shows whatever state was there before.
        if (addList != null && addList.size() > 0) {
            originalSize = addList.size();
            LogC.infoWithFlag(TAG, "addList origin size is " + originalSize, false);
            // Walks backwards and keeps only indices 0 to 2; for [a, b, c, d, e] it adds c, b, a
            // and sets originalSize to 5.
            for (int i = addList.size() - 1; i >= 0; i--) {
                if (i <= 2) {
                    cardViewBeans.add(addList.get(i));
                }
            }
        }
    }

    /**
     * Needs cardBaseAdapter to be non-null, which is why showListView assigns the adapter before
     * calling this.
     */
    public final int computeListHeight(int size) {
        if (size == 0) {
            return 0;
        }

        // Height of one card is derived from the adapter's card width, then the padding_l
        // dimension is added.
        int height = cardBaseAdapter.getHeightForWidth(cardBaseAdapter.getCardWidth());
        int spaceWidth = CardSpaceUtil.getCardWidthOrZero(context, cardGroupType);
        int padding = (int) context.getResources().getDimension(R.dimen.padding_l);
        height += padding;
        // One padded card, plus card and spacing for each further card; for example height 116,
        // spacing 8 and size 3 give 116 + 124 × 2 = 364.
        return height + (height + spaceWidth) * (size - 1);
    }

    public final View inflateViews() {
        // Inflated with a null parent and returned so the constructor can add it after the
        // attributes are applied.
        View view = View.inflate(context, R.layout.card_group_view, null);
        cardGroupListView = view.findViewById(R.id.card_group_listview);
        // The list view is made non-focusable, so it does not take focus from the items or the
        // rest of the screen.
        cardGroupListView.setFocusable(false);
        recyclerView = view.findViewById(R.id.card_group_recycler_view);
        emptyLayout = view.findViewById(R.id.card_group_empty_layout);
        dangerousTextView = view.findViewById(R.id.root_dangerous_tv);
        headTitleView = view.findViewById(R.id.card_group_head_title);
        titleRedPoint = view.findViewById(R.id.card_group_title_red_point);
        moreTextView = view.findViewById(R.id.card_group_more_text);
        titleTextView = view.findViewById(R.id.card_group_title);
        moreLayout = view.findViewById(R.id.card_group_more_layout);
        return view;
    }

    public final boolean isDoubleClick() {
        // lastClickTime is updated even when the tap is rejected, so a steady run of taps under
        // 800 ms apart keeps being rejected.
        long now = System.currentTimeMillis();
        // abs keeps a backward clock change from giving a negative gap; for example taps at 1000
        // and 1500 ms give 500, which is below 800, so the second is a double click.
        long last = Math.abs(now - lastClickTime);
        lastClickTime = now;
        if (last < DOUBLE_CLICK_INTERVAL) {
            LogC.infoWithFlag(TAG, "onclick last= " + last, false);
            return true;
        }

        return false;
    }

    public final void parseAttributes(AttributeSet attrs, int defStyle) {
        // Values not set in XML fall back to the defaults below; the array is recycled in finally
        // even if a lookup throws.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CardGroupViewAttr, defStyle, 0);
        try {
            cardGroupType = array.getInt(R.styleable.CardGroupViewAttr_cardGroupType, 0);
            headTitleRes = array.getResourceId(R.styleable.CardGroupViewAttr_cardGroupHeadTitle, R.string.card_type);
            defaultImage = array.getDrawable(R.styleable.CardGroupViewAttr_cardGroupDefaultImage);
            emptyMainTitleRes = array.getResourceId(R.styleable.CardGroupViewAttr_cardGroupEmptyMainTitle, R.string.card_type);
            emptySubTitleRes = array.getResourceId(R.styleable.CardGroupViewAttr_cardGroupEmptySubTitle, R.string.card_type);
            emptyTopRightTitleRes = array.getResourceId(R.styleable.CardGroupViewAttr_cardGroupEmptyTopRightTitle,
                    R.string.wallet_custom_card_help);
            int emptyMainColor = array.getColor(R.styleable.CardGroupViewAttr_cardGroupEmptyMainColor, getResources().getColor(R.color.hw_theme_value));
            int emptySubColor = array.getColor(R.styleable.CardGroupViewAttr_cardGroupEmptySubColor, getResources().getColor(R.color.hw_theme_value));
            isShowCardMore = array.getBoolean(R.styleable.CardGroupViewAttr_isShowCardMore, true);
            // Header more link visibility is set once here from the attribute, which defaults to
            // shown.
            if (isShowCardMore) {
                moreLayout.setVisibility(VISIBLE);
            } else {
                moreLayout.setVisibility(GONE);
            }
            isShowGridView = array.getBoolean(R.styleable.CardGroupViewAttr_isShowGridView, false);
            emptyLayout.setHeadTitle(headTitleRes);
            emptyLayout.setEmptyMainTitle(emptyMainTitleRes);
            emptyLayout.setEmptyMainTitleColor(emptyMainColor);
            emptyLayout.setEmptySubTitle(emptySubTitleRes);
            emptyLayout.setEmptySubTitleColor(emptySubColor);
            emptyLayout.setEmptyTopRightTitle(emptyTopRightTitleRes);
            emptyLayout.setEmptyImage(array.getDrawable(R.styleable.CardGroupViewAttr_cardGroupEmptyImage));
            emptyLayout.setType(cardGroupType);
            // Same concatenation as in onDestroyView, so both paths give the same accessible
            // description.
            String contentDescription = getResources().getString(emptyMainTitleRes)
                    + getResources().getString(emptySubTitleRes);
            emptyLayout.setContentDescription(contentDescription);
            titleTextView.setText(headTitleRes);
        } finally {
            array.recycle();
        }
    }

    /**
     * refreshCards passes hasCardList as isLogin and hasPendingList as showPending, so true means
     * cards are present and the header is shown.
     */
    public final void updateHeadView(boolean isLogin, boolean showPending) {
        if (isLogin) {
            this.headTitleView.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
            // Uses originalSize, the full input size, so with five cards the text is the plural
            // string for 5 while only three are drawn.
            moreTextView.setText(getResources().getQuantityString(R.plurals.card_unit_total, originalSize, originalSize));
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    performClick(v, cardMoreListener);
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        } else {
            headTitleView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            // Either branch shows a numbered pending action, using pendingCount or
            // pendingCountAlt.
            if (showPending) {
                this.emptyLayout.showMoreLayout(getResources().getString(R.string.wc_pending_collection_number, pendingCount),
                        cardMoreListener);
            } else {
                this.emptyLayout.showMoreLayout(getResources().getString(R.string.wc_pending_collection_number, pendingCountAlt),
                        cardMoreListener);
            }
        }
    }

    public final void performClick(View view, View.OnClickListener listener) {
        // The double-tap check runs before the null-listener check, so a tap with no listener
        // still moves the shared timestamp.
        if (view != null && isDoubleClick()) {
            LogC.infoWithFlag(TAG, "isDoubleClick is true", false);
            return;
        }
        if (listener == null || view == null) {
            LogC.infoWithFlag(TAG, "setOnClick onClickListener is null ", false);
            return;
        }
        listener.onClick(view);
    }

    public final void showListView() {
        ViewGroup.LayoutParams layoutParams = cardGroupListView.getLayoutParams();
        if (cardBaseAdapter == null) {
            // The first call builds the adapter through the manager and sets up separators, edit
            // mode, height, listener and divider; later calls only push data into the existing
            // adapter.
            cardBaseAdapter = cardAdapterManager.getAdapter(context, cardViewBeans, cardGroupType, defaultImage);
            cardBaseAdapter.setSeparatorVisible(true);
            if (cardBaseAdapter instanceof DefaultCardAdapter) {
                ((DefaultCardAdapter) cardBaseAdapter).setEditMode(true);
            }
            // Height is set from the card count because the list is sized to its content; with no
            // cards it becomes 0.
            layoutParams.height = computeListHeight(cardViewBeans.size());
            this.cardGroupListView.setLayoutParams(layoutParams);
            cardBaseAdapter.setImageListener(itemClickListener);
            cardGroupListView.setAdapter(cardBaseAdapter);
            int cardSpacing = CardSpaceUtil.getCardWidthOrZero(context, cardGroupType);
            LogC.infoWithFlag(TAG, "cardSpacing: " + cardSpacing, false);
            cardGroupListView.setDividerHeight(cardSpacing);
        } else {
            cardBaseAdapter.setImageListener(itemClickListener);
            // Recomputed on every refresh since the number of shown cards can change between data
            // sets.
            layoutParams.height = computeListHeight(cardViewBeans.size());
            cardGroupListView.setLayoutParams(layoutParams);
            // Each known adapter type is handed the same cardViewBeans list through its own update
            // method; any other type just gets notifyDataSetChanged.
            if (cardBaseAdapter instanceof UpperLeftCardAdapter) {
                ((UpperLeftCardAdapter) cardBaseAdapter).setCardData(cardViewBeans);
            } else if (cardBaseAdapter instanceof AccessCardsAdapter) {
                ((AccessCardsAdapter) cardBaseAdapter).updateCards(cardViewBeans);
            } else if (cardBaseAdapter instanceof OneCardAdapter) {
                ((OneCardAdapter) cardBaseAdapter).updateCards(cardViewBeans);
            } else if (cardBaseAdapter instanceof BankCardAdapter) {
                ((BankCardAdapter) cardBaseAdapter).setCardBeans(cardViewBeans);
            } else if (cardBaseAdapter instanceof DefaultCardAdapter) {
                ((DefaultCardAdapter) cardBaseAdapter).setCardBeans(cardViewBeans);
            } else if (cardBaseAdapter instanceof TransportationCardAdapter) {
                ((TransportationCardAdapter) cardBaseAdapter).updateCards(cardViewBeans);
            } else if (cardBaseAdapter instanceof RideCodeCardAdapter) {
                ((RideCodeCardAdapter) cardBaseAdapter).updateCards(cardViewBeans);
            } else if (cardBaseAdapter instanceof OtherEntityCardAdapter) {
                ((OtherEntityCardAdapter) cardBaseAdapter).updateCards(cardViewBeans);
            } else {
                cardBaseAdapter.notifyDataSetChanged();
            }
        }
        // Only one of the two containers is visible at a time; the list mode hides the recycler.
        recyclerView.setVisibility(GONE);
        cardGroupListView.setVisibility(VISIBLE);
    }

    public final void showGridView() {
        // The layout manager is set only when the shared recycler adapter is created, so whichever
        // of showGridView or showRecyclerView runs first fixes the manager for later refreshes.
        if (defaultRecyclerViewAdapter == null) {
            defaultRecyclerViewAdapter = cardAdapterManager.getRecyclerAdapter(context, cardViewBeans,
                    cardGroupType, defaultImage, itemClickListener);
            defaultRecyclerViewAdapter.setTabletLayout(isShowGridView);
            defaultRecyclerViewAdapter.setReverse(false);
            recyclerView.setAdapter(defaultRecyclerViewAdapter);
            // Two columns; the grid manager class comes from this codebase and its scrolling is
            // not shown here.
            RecyclerView.LayoutManager layoutManager = new NonScrollGridLayoutManager(context, 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setGallerySnap();
        } else {
            defaultRecyclerViewAdapter.setImageListener(itemClickListener);
            defaultRecyclerViewAdapter.refreshCards(cardViewBeans);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // Margins of 24 dp on both sides and 4 dp on top, converted to pixels, are reapplied on
        // every call.
        layoutParams.setMargins(UiUtil.dpToPx(context, 24), UiUtil.dpToPx(context, 4), UiUtil.dpToPx(context, 24), 0);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setVisibility(VISIBLE);
        cardGroupListView.setVisibility(GONE);
    }

    public final void showRecyclerView() {
        if (defaultRecyclerViewAdapter == null) {
            defaultRecyclerViewAdapter = cardAdapterManager.getRecyclerAdapter(context, cardViewBeans,
                    cardGroupType, defaultImage, itemClickListener);
            defaultRecyclerViewAdapter.setReverse(false);
            // Horizontal, non-reversed layout; margins are left as the layout defines them, unlike
            // the grid mode.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setAdapter(defaultRecyclerViewAdapter);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setGallerySnap();
        } else {
            defaultRecyclerViewAdapter.setImageListener(itemClickListener);
            defaultRecyclerViewAdapter.refreshCards(cardViewBeans);
        }
        recyclerView.setVisibility(VISIBLE);
        cardGroupListView.setVisibility(GONE);
    }

    public final void updateCardLayout() {
        // Reads the stored configuration, which is null until applyConfiguration has been called.
        int oldStatus = UiUtil.getScreenStatusByConfig2(context, configuration);
        boolean isWallet = false;
        // Group types 0, 4, 5 and 6 count as wallet groups; only these can use the list or grid
        // modes on a large screen.
        if (cardGroupType == 0
                || cardGroupType == 5
                || cardGroupType == 4
                || cardGroupType == 6) {
            isWallet = true;
        }
        // A screen status of 1 or a pad can use the recycler modes; any other screen always gets
        // the vertical list.
        if (oldStatus == 1 || UiUtil.isPad(context)) {
            // For the tourist check or a non-wallet type the horizontal recycler is used;
            // otherwise isShowGridView chooses grid over list.
            if (AccountComonUtil.isTouristChina(context) || !isWallet) {
                showRecyclerView();
            } else {
                if (isShowGridView) {
                    showGridView();
                } else {
                    showListView();
                }
            }
        } else {
            showListView();
        }
    }

    public final void refreshCards() {
        // The manager is created lazily because the show methods need it to build adapters.
        if (cardAdapterManager == null) {
            cardAdapterManager = new CardAdapterManager();
        }
        updateCardLayout();

        boolean hasCardList = cardViewBeans.size() > 0;
        // Pending counts count only after the three-argument setDataList; for example pendingCount
        // 2 with hasPendingCount false gives false.
        boolean hasPendingList = hasPendingCount && pendingCount > 0;
        boolean hasPendingListAlt = hasPendingCount && pendingCountAlt > 0;
        boolean hasValidState = hasCardList || hasPendingList || hasPendingListAlt;
        boolean isLogin = AccountManager.getInstance().isAccountLogin(context);
        // For example, with isTouristChina true, logged in, no cards and pendingCount 2, this
        // branch calls updateHeadView(false, true), which shows the empty panel with the numbered
        // pending text.
        if (AccountComonUtil.isTouristChina(context)
                && ((hasValidState && isLogin) || hasCardList)) {
            updateHeadView(hasCardList, hasPendingList);
            // The tip click is registered on every refresh so it goes to abnormalViewClickListener
            // through the double-tap filter.
            dangerousTextView.setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View v) {
                    performClick(v, abnormalViewClickListener);
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        } else {
            // This path hides the header and the tip before choosing empty panel visibility.
            headTitleView.setVisibility(View.GONE);
            dangerousTextView.setVisibility(View.GONE);
            if (AccountComonUtil.isChina2()) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                // Logged out: the empty panel switches to the help action with the default help
                // title, and the header more link is rewired to the more listener.
                if (!AccountManager.getInstance().isAccountLogin(context)) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setEmptyTopRightTitle(getResources().getString(R.string.wallet_custom_card_help));
                    emptyLayout.showHelpLayout(cardHelpListener);
                    moreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @HAInstrumented
                        public void onClick(View v) {
                            performClick(v, cardMoreListener);
                            ViewClickInstrumentation.clickOnView(v);
                        }
                    });
                } else {
                    // Logged in in this path means nothing in the group is shown apart from the
                    // chosen card container.
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onLocaleChange() {
        if (emptyLayout != null) {
            // Texts are reloaded first so the refresh that follows shows strings in the new
            // locale.
            emptyLayout.updateTexts();
        }
        refreshCards();
    }

    /**
     * Same empty panel call as setTitle, both guarded against an unset emptyLayout.
     */
    public void loadEmptyCardImage(String url) {
        if (emptyLayout != null) {
            emptyLayout.updateImages(url);
        }
    }
}
