/*
 * Backs the card-switch list with one flat list, items, where each row's getType() picks its
 * holder in onCreateViewHolder: 1 or 3 is a group title, 4 the transfer-in block, 5 the
 * not-supported title, and anything else a card row. Position 0 is forced to type 2, the
 * recommendation block, whenever recommendItems is non-empty. updateCards,
 * updateCardsWithRecommend and setData replace the rows and refresh. The flags and listeners
 * stored by the other setters are only read when rows are bound, so they take effect at the next
 * bind. Card-row clicks reach OnItemClickListener with the item and position; recommendation and
 * transfer-in clicks go to their own listeners.
 */
package com.huawei.nfc.carrera.ui.bus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.widget.BindBusCardSwitchCardItemView;
import com.huawei.nfc.carrera.ui.bus.widget.BindBusCardSwitchCategoryItem;
import com.huawei.nfc.carrera.ui.bus.widget.BindBusCardSwitchMotTitleItemView;
import com.huawei.nfc.carrera.ui.bus.widget.BindBusCardSwitchRecommendView;
import com.huawei.nfc.carrera.ui.bus.widget.BindBusCardSwitchWaitTransferInCardView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

/**
 * 卡切换列表adapter
 */
public class BusCardSwitchRecyclerViewAdapter extends RecyclerView.Adapter {

    // 当前选中卡位置
    public int selectedIndex;

    // 卡列表数据源
    public final ArrayList<SupportedTrafficCardListItem> items = new ArrayList<>();

    // 卡列表的分组
    public final ConcurrentHashMap<String, List<SupportedTrafficCardListItem>> cardGroups =
        new ConcurrentHashMap<>();

    /**
     * Used as the inflater context and handed to the row binders; onViewRecycled checks it is
     * neither finishing nor destroyed before asking Glide to clear.
     */
    public final Activity mActivity;

    // 待转入卡列表
    public final List<TrafficCardListItem> mTrafficCardListItems = new ArrayList<>();

    /**
     * Receives clicks on a card row and on its operate button; while null, those clicks are only
     * reported to ViewClickInstrumentation.
     */
    public OnItemClickListener itemClickListener;

    // 推荐卡点击事件监听器
    public BiConsumer<View, SupportedTrafficCardListItem> mRecommendListener;

    // 待转入卡点击事件监听器
    public BusCardSwitchTransferInAdapter.OnItemClickListener mTransferInListener;

    // 是否不展示推荐卡
    public boolean isRecommendDisabled = false;

    // 是否显示待转入卡
    public boolean isShowTransferIn = false;

    // 推荐卡列表
    public final List<SupportedTrafficCardListItem> recommendItems = new ArrayList<>();

    // 是否展示推荐卡
    public boolean showRecommendCard = false;

    /**
     * 构造函数
     *
     * @param activity
     *            页面
     */
    public BusCardSwitchRecyclerViewAdapter(Activity activity) {
        mActivity = activity;
    }

    public int getSelectedIndex() {
        // Handed to every card-row binder in onBindViewHolder; changing it through
        // setSelectedIndex does not refresh rows by itself.
        return selectedIndex;
    }

    // 判断是不是每组中的第一个（处理标题）
    public final boolean isFirstInGroup(ArrayList<SupportedTrafficCardListItem> items, int position) {
        // A row starts a group when the row before it is a title (type 1 or 5), or at position 0
        // when that row is a plain card (type 0) or recommendations are disabled. With types [1,
        // 0, 0, 5, 0], positions 1 and 4 start a group because their predecessors are 1 and 5,
        // while position 2 does not.
        if (position == 0 && items.get(position).getType() == 0) {
            return true;
        }

        // 如果是第一卡，且未开启推荐卡，则显示第一卡分组标题
        if (position == 0 && isRecommendDisabled) {
            return true;
        }

        if (position >= 1) {
            int previousType = items.get(position - 1).getType();
            if (previousType == 1 || previousType == 5) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取列表长度
     *
     * @return 列表长度
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 获取列表类型
     *
     * @param position
     *            角标
     * @return 列表项类型，推荐卡分组为2
     */
    @Override
    public int getItemViewType(int position) {
        // An empty list or a null item yields type 0, which onCreateViewHolder turns into a card
        // row.
        if (ListUtils.isEmpty(items) || items.get(position) == null) {
            return 0;
        }

        // 第一个item如果为同名卡推荐分组
        if (!ListUtils.isEmpty(recommendItems) && position == 0) {
            // Whatever the row's own type, position 0 becomes the recommendation block once
            // recommendItems has entries; updateCardsWithRecommend and setData both put the first
            // recommended card at that position.
            return 2;
        }

        return items.get(position).getType();
    }

    // 判断是不是每组中的最后一个
    public final boolean isLastInGroup(ArrayList<SupportedTrafficCardListItem> items, int position) {
        // True for the final row or when the next row is a title (type 1 or 5). The first test
        // short-circuits, so position + 1 is only read when a next row exists. With types [1, 0,
        // 0, 5, 0], positions 2 and 4 end a group.
        if (position == items.size() - 1
            || (position < items.size() - 1 && items.get(position + 1).getType() == 1)
            || items.get(position + 1).getType() == 5) {
            return true;
        }
        return false;
    }

    // 设置是否需要推荐卡
    public final void setShowRecommendCard(boolean show) {
        // Called from the recommendation block's expand/collapse callback in onBindViewHolder; it
        // only stores the state, which is read the next time that block is bound.
        this.showRecommendCard = show;
    }

    // 列表项点击函数
    @HAInstrumented
    public final void onCardClick(int position, View view) {
        // position was captured when the row was bound, so this size check ignores a click whose
        // position no longer exists after items shrank.
        if (itemClickListener != null && items.size() > position) {
            itemClickListener.onItemClicked(view, items.get(position), position);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    // 列表项点击函数
    @HAInstrumented
    public final void onItemClick(int position, View view) {
        // Same dispatch as onCardClick, but wired to the whole row, while onCardClick is wired to
        // the operate button.
        if (itemClickListener != null && items.size() > position) {
            itemClickListener.onItemClicked(view, items.get(position), position);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 更新卡列表数据
     *
     * @param newItem
     *            转出卡列表
     * @param newGroups
     *            分组
     */
    public void updateCards(List<SupportedTrafficCardListItem> newItem,
        ConcurrentHashMap<String, List<SupportedTrafficCardListItem>> newGroups) {
        // Replaces rows and groups wholesale but leaves recommendItems and showRecommendCard
        // alone, so recommendations from an earlier call still turn position 0 into the
        // recommendation block.
        items.clear();
        items.addAll(newItem);
        cardGroups.clear();
        cardGroups.putAll(newGroups);
        notifyDataSetChanged();
    }

    /**
     * 更新卡列表数据（带推荐卡）
     *
     * @param newItem
     *            转出卡列表
     * @param newGroups
     *            分组
     * @param recommendCards
     *            同名卡推荐
     * @param showRecommend
     *            是否展示推荐
     */
    public void updateCardsWithRecommend(List<SupportedTrafficCardListItem> newItem,
        ConcurrentHashMap<String, List<SupportedTrafficCardListItem>> newGroups,
        List<SupportedTrafficCardListItem> recommendCards, boolean showRecommend) {
        // Both lists are cleared first so no stale rows survive; only the first recommended card
        // becomes a row, and the full list goes to recommendItems for the block to render.
        items.clear();
        recommendItems.clear();
        if (!ListUtils.isEmpty(recommendCards)) {
            items.add(recommendCards.get(0));
            recommendItems.addAll(recommendCards);
        }
        // The issuer extra named showRecommendCard is read from the local database for the first
        // card's issuer. A missing extra or a value of "1" shows recommendations, and any other
        // value hides them. When showRecommend is false or newItem is empty, showRecommendCard
        // keeps its previous value.
        if (showRecommend && !ListUtils.isEmpty(newItem)) {
            List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtraList =
                WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext())
                    .queryIssuerExtras(newItem.get(0).getIssuerId(), "showRecommendCard");
            showRecommendCard = ListUtils.isEmpty(issuerExtraList)
                || issuerExtraList.get(0).getValue().equals("1");
        }
        // Cards follow the recommended row: with one recommendation and three cards, items holds
        // four rows and card k sits at position k + 1.
        items.addAll(newItem);
        cardGroups.clear();
        cardGroups.putAll(newGroups);

        notifyDataSetChanged();
    }

    /**
     * 设置选取卡
     *
     * @param index
     *            卡index
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * 设置关闭使用推荐卡
     *
     * @param recommendDisabled
     *            是否关闭使用推荐卡
     */
    public void setRecommendDisabled(boolean recommendDisabled) {
        this.isRecommendDisabled = recommendDisabled;
    }

    /**
     * Dispatches on the holder class made by onCreateViewHolder. The recommendation and
     * transfer-in branches also pass shared lists (recommendItems, mTrafficCardListItems), and the
     * transfer-in branch does not use position at all.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BindBusCardSwitchCategoryItem) {
            // 绑定分组标题
            BindBusCardSwitchCategoryItem binder = (BindBusCardSwitchCategoryItem) holder;
            binder.bind(items.get(position), position);
        } else if (holder instanceof BindBusCardSwitchRecommendView) {
            // 绑定同名卡推荐分组
            BindBusCardSwitchRecommendView binder = (BindBusCardSwitchRecommendView) holder;
            binder.setExtraItems(recommendItems);
            // The listener is set again on every bind, so a listener given to setRecommendListener
            // reaches the block only once it is rebound.
            binder.setOnItemClickListener(mRecommendListener);
            // 绑定数据
            binder.setData(items, items.get(position), mActivity, position,
                mTrafficCardListItems, isShowTransferIn, showRecommendCard);
            // 设置展开折叠点击监听
            binder.setOnTotalClickListener(checked -> setShowRecommendCard(checked));
        } else if (holder instanceof BindBusCardSwitchWaitTransferInCardView) {
            // 绑定待转入卡
            BindBusCardSwitchWaitTransferInCardView binder =
                (BindBusCardSwitchWaitTransferInCardView) holder;
            binder.bindCards(mTrafficCardListItems, mActivity,
                mTransferInListener);
        } else if (holder instanceof BindBusCardSwitchMotTitleItemView) {
            // 绑定不支持卡分组
            BindBusCardSwitchMotTitleItemView binder =
                (BindBusCardSwitchMotTitleItemView) holder;
            binder.bindData(items.get(position), mActivity);
        } else {
            // 转出卡列表数据
            BindBusCardSwitchCardItemView binder = (BindBusCardSwitchCardItemView) holder;
            // 绑定转出卡view
            binder.bindItem(items.get(position), selectedIndex, isFirstInGroup(items, position),
                isLastInGroup(items, position), cardGroups);
            // Both lambdas capture position at bind time; the handlers check it against the
            // current size before dispatching.
            binder.getOperateButton()
                .setOnClickListener(v -> onCardClick(position, v));
            holder.itemView
                .setOnClickListener(v -> onItemClick(position, v));
        }
    }

    /**
     * Type 2 becomes the recommendation block only while recommendations are enabled. With
     * isRecommendDisabled set it falls through to a plain card row, which onBindViewHolder then
     * binds as a card. Types 1 and 3 share the title layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 分组标题 type == 1 或 type == 3
        if (viewType == 1 || viewType == 3) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.hwsubheader_title_action,
                parent, false);
            // Besides the 16dp side padding, the right action container below is given zero width
            // and zero weight, leaving no room for an action.
            ElderViewAdapter.applyElderSubHeaderTitle(view);
            // 设置标题的左右边距为16dp
            ((ViewGroup) view.findViewById(R.id.hwsubheader_layout_background)).setPadding(
                UiUtil.dip2px(mActivity, 16), 0, UiUtil.dip2px(mActivity, 16), 0);
            ((ViewGroup) view.findViewById(R.id.hwsubheader_action_right_container)).setLayoutParams(
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f));
            return new BindBusCardSwitchCategoryItem(view);
        } else if (viewType == 2 && !isRecommendDisabled) {
            // 同名卡推荐分组
            View view = LayoutInflater.from(mActivity).inflate(R.layout.bus_card_switch_recommend_item,
                parent, false);
            //设置适老化标签
            ElderViewAdapter.adaptView(view);
            return new BindBusCardSwitchRecommendView(view);
        } else if (viewType == 4) {
            // 待转入分组
            View newView;
            // Inflated with a null parent, so the root element's layout attributes are not turned
            // into layout params by inflation.
            if (ElderModeUtil.isElderModeActive()) {
                newView = LayoutInflater.from(mActivity)
                    .inflate(R.layout.nfc_bind_bus_card_switch_wait_transfer_in_item_elder, null, false);
            } else {
                newView = LayoutInflater.from(mActivity)
                    .inflate(R.layout.nfc_bind_bus_card_switch_wait_transfer_in_item, null, false);
            }
            return new BindBusCardSwitchWaitTransferInCardView(newView);
        } else if (viewType == 5) {
            // 不支持分组的标题
            View motView = LayoutInflater.from(mActivity)
                .inflate(R.layout.nfc_bind_bus_card_switch_notsupport_hint_item, parent, false);
            ElderViewAdapter.adaptView(motView);
            return new BindBusCardSwitchMotTitleItemView(motView);
        } else {
            // 转出卡其他类型
            View view;
            // Elder mode is read when the holder is created, so existing holders keep their layout
            // if the mode changes later.
            if (ElderModeUtil.isElderModeActive()) {
                view = LayoutInflater.from(mActivity)
                    .inflate(R.layout.nfc_bind_bus_card_switch_elder_item, parent, false);
            } else {
                view = LayoutInflater.from(mActivity)
                    .inflate(R.layout.nfc_bind_bus_card_switch_item, parent, false);
            }
            return new BindBusCardSwitchCardItemView(view);
        }
    }

    /**
     * Cancels any Glide load into a card row's icon and shows the default card image, so a reused
     * row starts from that image. Glide is skipped once the activity is finishing or destroyed,
     * but the default image is set either way.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof BindBusCardSwitchCardItemView) {
            ImageView iconView = ((BindBusCardSwitchCardItemView) holder).getCardIcon();
            if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                Glide.with(iconView).clear(iconView);
            }
            // 复用时重置为默认卡图
            iconView.setImageResource(R.drawable.bus_card_default);
        }
        super.onViewRecycled(holder);
    }

    /**
     * 设置推荐卡点击事件
     *
     * @param listener
     *            监听器
     */
    public void setRecommendListener(BiConsumer<View, SupportedTrafficCardListItem> listener) {
        this.mRecommendListener = listener;
    }

    /**
     * 设置是否需要展示待转入卡
     *
     * @param booleanIntent
     *            boolean
     */
    public void setShowTransferIn(boolean booleanIntent) {
        // Only passed to the recommendation block when it is bound; no refresh is triggered here.
        isShowTransferIn = booleanIntent;
    }

    /**
     * 设置待转入卡列表数据
     *
     * @param cardListData
     *            卡数据
     * @param listener
     *            监听器
     */
    public void setTransferInData(List<TrafficCardListItem> cardListData,
        BusCardSwitchTransferInAdapter.OnItemClickListener listener) {
        // Copies into the adapter's own list, so later changes to cardListData are not seen. The
        // list and listener are read when the transfer-in block is bound, and no refresh happens
        // here.
        mTrafficCardListItems.clear();
        mTrafficCardListItems.addAll(cardListData);
        mTransferInListener = listener;
    }

    /**
     * 设置列表项点击事件
     *
     * @param listener
     *            监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 转出卡列表点击事件
     */
    public interface OnItemClickListener {

        // 卡点击事件
        void onItemClicked(View view, SupportedTrafficCardListItem card, int position);
    }

    /** Replaces the listed cards and the recommended cards; the per-issuer groups stay with the caller. */
    public void setData(ArrayList<SupportedTrafficCardListItem> cards,
        ConcurrentHashMap<String, List<SupportedTrafficCardListItem>> cardsByIssuer,
        ArrayList<SupportedTrafficCardListItem> recommendCards, boolean showRecommend) {
        // Unlike updateCardsWithRecommend, a null cards list adds no card rows, recommendItems is
        // filled only for a non-null recommendCards, showRecommend is stored without the database
        // lookup, and cardGroups keeps its earlier contents.
        items.clear();
        if (!ListUtils.isEmpty(recommendCards)) {
            items.add(recommendCards.get(0));
        }
        if (cards != null) {
            items.addAll(cards);
        }
        recommendItems.clear();
        if (recommendCards != null) {
            recommendItems.addAll(recommendCards);
        }
        setShowRecommendCard(showRecommend);
        notifyDataSetChanged();
    }

    /**
     * Alias for setRecommendListener.
     */
    public void setOnRecommendItemClickListener(BiConsumer<View, SupportedTrafficCardListItem> listener) {
        setRecommendListener(listener);
    }
}
