/*
 * Displays one group of wallet cards as a header with a total-count link above a grid of up to
 * three cards, or as an empty-state view when there is nothing to show. Callers pass card lists
 * through setCardDataList and listeners through the setters. Drawing waits until an item click
 * listener exists. At that point refreshLayout builds the adapter, picks a column count from the
 * screen state, and chooses between header and empty view from login, region and pending counts.
 * Configuration and language changes rebuild the grid layout or reload the string resources.
 * Header, help and warning clicks pass through a shared repeat-click filter before reaching the
 * caller's listener.
 */
package com.huawei.wallet.ui.cardpackage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.base.bundle.phoneservice.IPhoneServiceApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.CardViewBase;
import com.huawei.wallet.customview.cardpackage.CardEmptyView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.commonview.NonScrollGridLayoutManager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.ui.cardpackage.adapter.CardPackageAdapter;
import com.huawei.wallet.ui.cardpackage.view.SpaceItemDecoration;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CardPackageGroupView extends CardViewBase {
    public static final String TAG = "CardPackageGroupView";

    /**
     * Milliseconds within which dispatchClick drops a second click on the same view id.
     */
    public final static long doubleClickInterval = 800L;

    public TextView headTitleView;

    public View headTitleLayout;

    public TextView moreText;

    public LinearLayout moreLayout;

    public ImageView titleRedPoint;

    public CardEmptyView emptyView;

    public TextView dangerousTv;

    public HwRecyclerView recyclerView;

    public CardPackageAdapter adapter;

    public Drawable defaultImage;

    /**
     * Static, so the last value set by setCloudResHead is shared by every instance; it stays null
     * until that call.
     */
    public static String cloudResHead;

    public int headTitleResId;

    public int emptyMainTitleResId;

    public int emptySubTitleResId;

    public int emptyTopRightTitleResId;

    /**
     * True when the last data came from the three-argument setCardDataList; only then do
     * pendingCount and pendingSubCount count toward showing the header.
     */
    public boolean isPending;

    public int pendingCount;

    public int pendingSubCount;

    /**
     * Size of the last non-empty list passed in, before trimming to three; shown in the header
     * count text. A null or empty list leaves the previous value in place.
     */
    public int originalSize;

    /**
     * Shared by reference with the adapter, which also receives it again through setCardData on
     * every refresh.
     */
    public List<CardViewBeanEx> cardList = new ArrayList<>();

    public SpaceItemDecoration spaceItemDecoration;

    public int cardGroupType;

    public Context context;

    public boolean isShowCardMore;

    public View.OnClickListener cardAddListener;

    public View.OnClickListener moreListener;

    public View.OnClickListener helpClickListener;

    public View.OnClickListener itemClickListener;

    public View.OnClickListener addCardClickListener;

    public View.OnClickListener abnormalViewClickListener;

    /**
     * Set when data arrives before an item click listener exists; setItemClickListener clears it
     * and runs the deferred refresh.
     */
    public boolean isItemListenerPending = false;

    /**
     * Last configuration given to applyConfiguration, forwarded to the empty view.
     */
    public Configuration currentConfig = null;

    public CardPackageGroupView(Context context) {
        this(context, null);
    }

    public CardPackageGroupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardPackageGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Views must be inflated before parseAttributes, which writes titles, colours and
        // visibility into them; the root is added only after both steps.
        View view = inflateView();
        parseAttributes(attrs, defStyleAttr);
        addView(view);
    }

    /**
     * Replaces the shown cards and records pending counts, so pending items can make the header
     * visible even with no cards. Without an item click listener the refresh is postponed, not
     * drawn. For example, calling this first and setItemClickListener afterwards draws once, from
     * the later call.
     */
    public void setCardDataList(List<CardViewBeanEx> data, int pendingCount, int pendingCountWithSub) {
        cardList.clear();
        addCardsToList(data);
        isPending = true;
        this.pendingCount = pendingCount;
        this.pendingSubCount = pendingCountWithSub;
        if (itemClickListener == null) {
            isItemListenerPending = true;
            return;
        }
        refreshLayout();
    }

    /**
     * Same as the other overload but marks the data as not pending, so previously stored pending
     * counts no longer affect refreshLayout.
     */
    public void setCardDataList(List<CardViewBeanEx> data) {
        cardList.clear();
        isPending = false;
        addCardsToList(data);
        if (itemClickListener == null) {
            isItemListenerPending = true;
            return;
        }
        refreshLayout();
    }

    /**
     * Chooses between header and empty view from the pending flag, the trimmed card list and a
     * count. Logged-in users outside the isChina2 case get both hidden and nothing else changes.
     * With cards and pending, the header and its red point show. With no cards but a positive
     * pendingCount, the empty view offers a pending-collection link, worded with the number when
     * isNew is true, so 4 gives the counted string. With neither, the help layout shows. Without
     * pending and with cards, only the title red point is hidden.
     */
    @SuppressLint({"StringFormatMatches"})
    private void updateVisibility(boolean pending, int pendingCount, boolean isNew) {
        if (AccountManager.getInstance().isAccountLogin(context) && !AccountComonUtil.isChina2()) {
            headTitleLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            return;
        }
        if (pending) {
            if (cardList.size() > 0) {
                headTitleLayout.setVisibility(View.VISIBLE);
                titleRedPoint.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else if (pendingCount > 0) {
                emptyView.setVisibility(View.VISIBLE);
                headTitleLayout.setVisibility(View.GONE);
                emptyView.setRedPointVisible(true);
                if (isNew) {
                    emptyView.showMoreLayout(getResources()
                        .getString(R.string.wc_pending_collection_number, new Object[]{Integer.valueOf(pendingCount)}),
                        moreListener);
                } else {
                    emptyView.showMoreLayout(getResources().getString(R.string.wc_pending_collection), moreListener);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.showHelpLayout(helpClickListener);
                emptyView.setRedPointVisible(false);
            }
        } else if (cardList.size() > 0) {
            titleRedPoint.setVisibility(View.GONE);
        } else if (pendingCount > 0) {
            emptyView.setVisibility(View.VISIBLE);
            headTitleLayout.setVisibility(View.GONE);
            if (isNew) {
                emptyView.showMoreLayout(
                    getResources().getString(R.string.wc_pending_collection_number, new Object[]{Integer.valueOf(pendingCount)}),
                    moreListener);
            } else {
                emptyView.showMoreLayout(getResources().getString(R.string.wc_pending_collection), moreListener);
            }
            emptyView.setRedPointVisible(false);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showHelpLayout(helpClickListener);
            emptyView.setRedPointVisible(false);
        }
    }

    /**
     * Builds or updates the adapter, then decides the top area. The header path needs
     * isTouristChina plus either cards, or a login with pending work. For example, a logged-out
     * user with two cards still gets the header, while a logged-out user with only pending counts
     * does not. Otherwise header and warning text are hidden. The empty view is shown for isChina2
     * or logged-out users, the latter with the help link, and hidden for logged-in ones.
     */
    private void refreshLayout() {
        initAdapter();
        int cardListSize = cardList.size();
        boolean hasCards = (cardListSize > 0);
        boolean hasPending = (isPending && this.pendingCount > 0);
        boolean hasPendingSub = (isPending && this.pendingSubCount > 0);
        boolean needShowHead = (hasCards || hasPending || hasPendingSub);
        boolean isLogin = AccountManager.getInstance().isAccountLogin(context);
        if (AccountComonUtil.isTouristChina(context) && ((
            needShowHead && isLogin) || hasCards)) {
            updateHeadState(hasCards, hasPending);
            // The warning text click is wired each time the header path is taken and is routed
            // through the repeat-click filter.
            this.dangerousTv.setOnClickListener(view -> onAbnormalClick(view));
        } else {
            this.headTitleLayout.setVisibility(View.GONE);
            this.dangerousTv.setVisibility(View.GONE);
            if (AccountComonUtil.isChina2()) {
                this.emptyView.setVisibility(View.VISIBLE);
            } else if (!AccountManager.getInstance().isAccountLogin(context)) {
                this.emptyView.setVisibility(View.VISIBLE);
                this.emptyView.setEmptyTopRightTitle(getResources().getString(R.string.wallet_custom_card_help));
                this.emptyView.showHelpLayout(helpClickListener);
                // In this branch the more link goes to onCardGroupHelpClick, which still calls
                // moreListener.
                this.moreLayout.setOnClickListener(view -> onCardGroupHelpClick(view));
            } else {
                this.emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns 2, 1 or 0, which getColumnCount turns into 3, 2 or 1 columns. A pad with orientation
     * value 1 takes 2 first. A config screen status of 1, or a pad with orientation value 2, gives
     * 1. Anything else stays 0.
     */
    private int getScreenStatus() {
        int screenStatus = 0;
        if (UiUtil.isPad(context)
                && UiUtil.getPadOrientation(context) == 1) {
            screenStatus = 2;
        } else if (UiUtil.getScreenStatusByConfig2(context, null) ==
                1 || (UiUtil.isPad(context) && UiUtil
                .getPadOrientation(context) ==
                2)) {
            screenStatus = 1;
        }
        LogC.infoWithFlag("CardPackageGroupView", "getScreenStatus screenStatus = " +
            screenStatus, false);
        return screenStatus;
    }


    // Shows at most the first three cards; originalSize keeps the full count.
    private void addCardsToList(List<CardViewBeanEx> data) {
        // Works on a copy, so the trimming below reads a snapshot rather than the caller's list.
        List<CardViewBeanEx> dataList = (data == null) ? null : new ArrayList<>(data);
        if (dataList != null && !dataList.isEmpty()) {
            this.originalSize = dataList.size();
            // For example, five cards give endIndex 3 with originalSize 5, while two cards give
            // endIndex 2 with originalSize 2.
            int endIndex = (dataList.size() > 3) ? 3 : dataList.size();
            LogC.infoWithFlag("CardPackageGroupView", "addList origin size is " +
                this.originalSize, false);
            for (int i = 0; i < endIndex; i++) {
                this.cardList.add(dataList.get(i));
            }
        }
    }

    /**
     * Inflates without a parent so the constructor can add the root itself, and caches the child
     * views in fields. Focus and nested scrolling are turned off on the grid, so it takes no focus
     * and dispatches no nested scroll of its own.
     */
    private View inflateView() {
        View view = View.inflate(this.context, R.layout.card_package_group_view, null);
        this.recyclerView = (HwRecyclerView) view.findViewById(R.id.rv_card_package);
        this.recyclerView.setFocusable(false);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.emptyView = (CardEmptyView) view.findViewById(R.id.card_group_empty_layout);
        this.dangerousTv = (TextView) view.findViewById(R.id.root_dangerous_tv);
        this.headTitleLayout = view.findViewById(R.id.card_group_head_title);
        this.titleRedPoint = (ImageView) view.findViewById(R.id.card_group_title_red_point);
        this.moreText = (TextView) view.findViewById(R.id.card_group_more_text);
        this.headTitleView = (TextView) view.findViewById(R.id.card_group_title);
        this.moreLayout = (LinearLayout) view.findViewById(R.id.card_group_more_layout);
        return view;
    }

    /**
     * Builds the cloud resource folder path by appending a fixed subpath to the given storage
     * root; the static result is shared by all instances.
     */
    public static void setCloudResHead(String defaultStoragePath) {
        cloudResHead = defaultStoragePath + "/HiWallet/cloudRes/";
    }

    /**
     * Sets start and end margins of 24dp when the argument is 2 and 16dp otherwise. This only
     * applies when the grid's layout params are RelativeLayout params; other types are left
     * unchanged.
     */
    private void setRecyclerViewLayoutParams(int columnCount) {
        int itemPadding;
        if (columnCount == 2) {
            itemPadding = UiUtil.dpToPx(this.context, 24.0F);
        } else {
            itemPadding = UiUtil.dpToPx(this.context, 16.0F);
        }
        if (this.recyclerView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.recyclerView
                .getLayoutParams();
            params.setMarginStart(itemPadding);
            params.setMarginEnd(itemPadding);
            params.addRule(1);
            this.recyclerView.setLayoutParams(params);
        }
    }

    /**
     * With cards, shows the header and a plural total of originalSize, so seven cards read as
     * seven in total although three are drawn, and routes the more link to moreListener. Without
     * cards, shows the empty view with a pending link counting pendingCount when hasPending is
     * true, otherwise pendingSubCount.
     */
    private void updateHeadState(boolean hasCards, boolean hasPending) {
        if (hasCards) {
            this.headTitleLayout.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            this.moreText.setText(
                getResources().getQuantityString(R.plurals.card_unit_total, this.originalSize, new Object[]{Integer.valueOf(this.originalSize)}));
            this.moreLayout.setOnClickListener(view -> onCardGroupMoreClick(view));
        } else {
            this.headTitleLayout.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
            if (hasPending) {
                this.emptyView.showMoreLayout(getResources()
                    .getString(R.string.wc_pending_collection_number, new Object[]{Integer.valueOf(this.pendingCount)}),
                    this.moreListener);
            } else {
                this.emptyView.showMoreLayout(getResources()
                    .getString(R.string.wc_pending_collection_number, new Object[]{Integer.valueOf(this.pendingSubCount)}),
                    this.moreListener);
            }
        }
    }

    /**
     * Reads the styled attributes, falling back to default string, colour and boolean values when
     * the layout omits them. It then pushes titles, colours, image and type into the empty view.
     * The content description joins the main and sub title strings with no separator. The
     * TypedArray is recycled in finally, so it is returned even if a lookup throws.
     */
    private void parseAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray =
                getContext().obtainStyledAttributes(attrs, R.styleable.CardGroupViewAttr, defStyleAttr, 0);
        try {
            this.cardGroupType = typedArray.getInt(R.styleable.CardGroupViewAttr_cardGroupType, 0);
            this.headTitleResId =
                typedArray.getResourceId(R.styleable.CardGroupViewAttr_cardGroupHeadTitle, R.string.card_type);
            this.defaultImage = typedArray.getDrawable(R.styleable.CardGroupViewAttr_cardGroupDefaultImage);
            this.emptyMainTitleResId =
                typedArray.getResourceId(R.styleable.CardGroupViewAttr_cardGroupEmptyMainTitle, R.string.card_type);
            this.emptySubTitleResId =
                typedArray.getResourceId(R.styleable.CardGroupViewAttr_cardGroupEmptySubTitle, R.string.card_type);
            this.emptyTopRightTitleResId =
                typedArray.getResourceId(R.styleable.CardGroupViewAttr_cardGroupEmptyTopRightTitle, R.string.wallet_custom_card_help);
            Drawable emptyImage = typedArray.getDrawable(R.styleable.CardGroupViewAttr_cardGroupEmptyImage);
            int emptyMainTitleColor =
                typedArray.getColor(R.styleable.CardGroupViewAttr_cardGroupEmptyMainColor, getResources().getColor(R.color.hw_theme_value));
            int emptySubTitleColor =
                typedArray.getColor(R.styleable.CardGroupViewAttr_cardGroupEmptySubColor, getResources().getColor(R.color.hw_theme_value));
            this.isShowCardMore = typedArray.getBoolean(R.styleable.CardGroupViewAttr_isShowCardMore, true);
            if (this.isShowCardMore) {
                this.moreLayout.setVisibility(View.VISIBLE);
            } else {
                this.moreLayout.setVisibility(View.GONE);
            }
            this.emptyView.setHeadTitle(this.headTitleResId);
            this.emptyView.setEmptyMainTitle(this.emptyMainTitleResId);
            this.emptyView.setEmptyMainTitleColor(emptyMainTitleColor);
            this.emptyView.setEmptySubTitle(this.emptySubTitleResId);
            this.emptyView.setEmptySubTitleColor(emptySubTitleColor);
            this.emptyView.setEmptyTopRightTitle(this.emptyTopRightTitleResId);
            this.emptyView.setEmptyImage(emptyImage);
            this.emptyView.setType(this.cardGroupType);
            String contentDescription =
                getResources().getString(this.emptyMainTitleResId) + getResources()
                    .getString(this.emptySubTitleResId);
            this.emptyView.setContentDescription(contentDescription);
            this.headTitleView.setText(this.headTitleResId);
        } finally {
            typedArray.recycle();
        }
    }

    // Ignores repeated clicks on the same view within the interval.
    private void dispatchClick(View view, View.OnClickListener listener) {
        // A null view skips the repeat check and falls through to the log branch, so no listener
        // is called.
        if (view != null && WalletDoubleClickUtil.isRepeatIntClickWithin(view
            .getId(), doubleClickInterval)) {
            LogC.infoWithFlag("CardPackageGroupView", "isDoubleClick is true", false);
            return;
        }
        if (listener != null && view != null) {
            listener.onClick(view);
        } else {
            LogC.infoWithFlag("CardPackageGroupView", "setOnClick onClickListener is null ", false);
        }
    }

    /**
     * Creates the adapter once; listeners and data are reapplied on every call so each refresh
     * uses the current cardList.
     */
    private void initAdapter() {
        if (this.adapter == null) {
            this.adapter = new CardPackageAdapter(this.context, this.cardList);
            // Stable ids are set before setAdapter, since RecyclerView refuses this change once
            // the adapter has registered observers.
            this.adapter.setHasStableIds(true);
            this.adapter.setAlwaysRebind(false);
            // The layout manager step needs the adapter already created, because it passes the
            // screen status to it and builds the spacing decoration from it.
            initLayoutManager();
            this.recyclerView.setAdapter(this.adapter);
        }
        this.adapter.setOnItemClickListener((view, position) -> onItemClick(view, position));
        this.adapter.setOnAddCardClickListener((view, position) -> onAddCardClick(view, position));
        this.adapter.setCardData(this.cardList);
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Only the part currently visible is updated; a hidden header or empty view keeps its red
     * point state.
     */
    public void setRedPointVisible(boolean visible) {
        if (this.emptyView.getVisibility() == View.VISIBLE) {
            this.emptyView.setRedPointVisible(visible);
        }
        if (this.headTitleLayout.getVisibility() == View.VISIBLE) {
            this.titleRedPoint.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void updateRedPoint(boolean pending, int pendingCount) {
        setPendingCount(pending, pendingCount);
    }

    /**
     * Reuses onDestroyView, which reloads every text from its resource id under the current
     * locale.
     */
    public void updateLanguage() {
        onDestroyView();
    }

    public void setPendingCount(boolean pending, int pendingCount) {
        updateVisibility(pending, pendingCount, true);
    }

    /**
     * Maps the flag to a count of 1 or 0 with isNew false, so the count only selects the branch
     * and the text never includes a number.
     */
    @Deprecated
    public void setPendingCountLegacy(boolean pending, boolean newversion) {
        updateVisibility(pending, newversion ? 1 : 0, false);
    }

    public void setEmptyActionButton(String moreText, View.OnClickListener listener) {
        this.emptyView.showMoreLayout(moreText, listener);
    }

    public void setEmptyImageUrl(String url) {
        if (this.emptyView != null) {
            this.emptyView.updateImages(url);
        }
    }

    @Override
    public void initView() {
        if (this.emptyView != null) {
            this.emptyView.setHelpInvisible();
        }
    }

    /**
     * The name goes to the empty view's image update, just as setEmptyImageUrl passes a URL.
     */
    @Override
    public void setTitle(String cardName) {
        if (this.emptyView != null) {
            this.emptyView.updateImages(cardName);
        }
    }

    /**
     * Reapplies all titles from the stored resource ids, which is how language changes take
     * effect. It also stores the current locale as a lowercase language-country tag, so a zh_CN
     * locale becomes zh-cn.
     */
    @Override
    public void onDestroyView() {
        if (this.headTitleView != null) {
            this.headTitleView.setText(this.headTitleResId);
        }
        if (this.emptyView != null) {
            this.emptyView.updateTexts();
            this.emptyView.setHeadTitle(this.headTitleResId);
            this.emptyView.setEmptyMainTitle(this.emptyMainTitleResId);
            this.emptyView.setEmptySubTitle(this.emptySubTitleResId);
            this.emptyView.setEmptyTopRightTitle(this.emptyTopRightTitleResId);
            String contentDescription = getResources().getString(this.emptyMainTitleResId) +
                    getResources().getString(this.emptySubTitleResId);
            this.emptyView.setContentDescription(contentDescription);
        }
        IPhoneServiceApi pluginBundle = ApiManager.getInstance(IPhoneServiceApi.class);
        String strLanguage =
            Locale.getDefault().getLanguage().toLowerCase() + "-" + Locale.getDefault().getCountry().toLowerCase();
        pluginBundle.saveSdk("language", strLanguage);
    }

    /**
     * Only an adapter that already exists is laid out again, with always-rebind turned on so items
     * redraw for the new configuration. Before the first refresh, only the empty view is updated.
     */
    @Override
    public void applyConfiguration(Configuration newConfig) {
        this.currentConfig = newConfig;
        if (this.adapter != null) {
            this.adapter.setAlwaysRebind(true);
            initLayoutManager();
            this.adapter.setCardData(this.cardList);
        }
        if (this.emptyView != null) {
            this.emptyView.onConfigChanged(this.currentConfig);
        }
    }

    /**
     * Maps 2, 1 and 0 to 3, 2 and 1 columns; any other value is logged and returns 0.
     */
    public final int getColumnCount(int screenStatus) {
        int column = 0;
        if (screenStatus == 2) {
            column = 3;
        } else if (screenStatus == 1) {
            column = 2;
        } else if (screenStatus == 0) {
            column = 1;
        } else {
            LogC.infoWithFlag("CardPackageGroupView", "initViewLayoutParams other devices", false);
        }
        return column;
    }

    @HAInstrumented
    public final void onCardGroupMoreClick(View view) {
        dispatchClick(view, this.moreListener);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Same route as onCardGroupMoreClick, used by the link set through setCardCountText.
     */
    @HAInstrumented
    public final void onCardGroupCountClick(View view) {
        dispatchClick(view, this.moreListener);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The position is not forwarded; the caller's listener receives only the item view.
     */
    public final void onItemClick(View itemView, int position) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onClick(itemView);
        }
    }

    public final void onAddCardClick(View itemView, int position) {
        if (this.addCardClickListener != null) {
            this.addCardClickListener.onClick(itemView);
        }
    }

    @HAInstrumented
    public final void onAbnormalClick(View view) {
        dispatchClick(view, this.abnormalViewClickListener);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Help clicks are sent to moreListener, not to helpClickListener.
     */
    @HAInstrumented
    public final void onCardGroupHelpClick(View view) {
        dispatchClick(view, this.moreListener);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Stored here for the standalone warning text and also passed to the empty view for its own
     * warning entry.
     */
    public void setAbnormalViewClickListener(View.OnClickListener listener) {
        this.abnormalViewClickListener = listener;
        this.emptyView.setAbnormalViewClick(listener);
    }

    public void setBtnClickListener(View.OnClickListener listener) {
        this.addCardClickListener = listener;
    }

    @Override
    public void setCardAddListener(View.OnClickListener listener) {
        LogC.infoWithFlag("CardPackageGroupView", "setCardAddListener", false);
        this.cardAddListener = listener;
        this.emptyView.setCardAddListener(listener);
        LogC.infoWithFlag("CardPackageGroupView", "setCardAddListener == null ? " + (this.cardAddListener == null),
                false);
    }

    /**
     * Shows the header with an explicit count that does not depend on originalSize. A later
     * refresh that takes the header path with cards overwrites this text with originalSize.
     */
    public void setCardCountText(int cardCount) {
        this.headTitleLayout.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        this.moreText.setText(
            getResources().getQuantityString(R.plurals.card_unit_total, cardCount, new Object[]{Integer.valueOf(cardCount)}));
        this.moreLayout.setOnClickListener(view -> onCardGroupCountClick(view));
    }

    public void setCardDefaultImage(int resId) {
        this.defaultImage = getResources().getDrawable(resId);
    }

    @Override
    public void setCardHelpListener(View.OnClickListener listener) {
        LogC.infoWithFlag("CardPackageGroupView", "setCardHelpListener", false);
        this.helpClickListener = listener;
        this.emptyView.setCardHelpListener(listener);
        LogC.infoWithFlag("CardPackageGroupView",
            "setCardHelpListener == null ? " + (this.helpClickListener == null), false);
    }

    /**
     * Unlike the help and add listeners, this one is not passed to the empty view here; it reaches
     * that view later through the showMoreLayout calls.
     */
    @Override
    public void setCardMoreListener(View.OnClickListener listener) {
        LogC.infoWithFlag("CardPackageGroupView", "setCardMoreListener", false);
        this.moreListener = listener;
        LogC.infoWithFlag("CardPackageGroupView", "cardMoreListener == null ? " + (this.moreListener == null), false);
    }

    public void setEmptyTopRightTitleColor(int color) {
        this.emptyView.setEmptyTopRightTitleColor(color);
    }

    /**
     * Accepts only View.VISIBLE (0), View.GONE (8) and View.INVISIBLE (4); other values are
     * ignored. Header and empty view both get the same value.
     */
    @Override
    public void setHeadViewVisible(int visibility) {
        if (visibility == 0 || visibility == 8 || visibility == 4) {
            this.emptyView.setVisibility(visibility);
            this.headTitleLayout.setVisibility(visibility);
        }
    }

    /**
     * Setting a non-null listener while a refresh is waiting runs that refresh now; setting null
     * keeps it waiting.
     */
    @Override
    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
        if (listener != null && this.isItemListenerPending) {
            this.isItemListenerPending = false;
            refreshLayout();
        }
    }

    /**
     * Requires a non-null adapter. Rebuilds the grid manager with the column count for the current
     * screen status and replaces the spacing decoration. Removing the old decoration first keeps
     * spacing from stacking on each configuration change.
     */
    public final void initLayoutManager() {
        int screenStaus = getScreenStatus();
        LogC.infoWithFlag("CardPackageGroupView", "setGridLayoutManager", false);
        int columnCount = getColumnCount(screenStaus);
        NonScrollGridLayoutManager layoutManager = new NonScrollGridLayoutManager(this.context, columnCount);
        setRecyclerViewLayoutParams(screenStaus);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter.setScreenStatus3(screenStaus);
        if (this.spaceItemDecoration != null) {
            this.recyclerView.removeItemDecoration(this.spaceItemDecoration);
        }
        this.spaceItemDecoration = new SpaceItemDecoration(this.context, this.adapter, columnCount);
        this.recyclerView.addItemDecoration(this.spaceItemDecoration);
    }

    /**
     * The warning appears inside the empty view when that view is visible and as the standalone
     * text otherwise, never both. Call this again after visibility changes.
     */
    public void updateDangerousView(boolean isVisible) {
        if (this.emptyView.getVisibility() == View.VISIBLE) {
            this.dangerousTv.setVisibility(View.GONE);
            this.emptyView.setDangerousVisible(isVisible);
        } else {
            this.emptyView.setDangerousVisible(false);
            this.dangerousTv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Lists of the base bean type are accepted and ignored, as in the two overrides below; data
     * reaches this view only through setCardDataList.
     */
    @Override
    public void setDataList(List<CardViewBean> cardList) {}

    @Override
    public void setDataList(List<CardViewBean> cardList, int pendingCount, int pendingCountWithSub) {}

    @Override
    public void setOverseaDataList(List<CardViewBean> cardList) {}
}
