/*
 * Fills the card-package bank card list with two kinds of rows: card rows drawn by
 * BankCardsNewSmallView, and a batch-add entry row marked by card type -1110. getItemViewType maps
 * each entry to a view type, onCreateViewHolder builds the matching holder, and onBindViewHolder
 * fills it. The adapter keeps its own CopyOnWriteArrayList copy of the cards, plus
 * cachedCardInfos, a snapshot of the last refresh. updateCardInfos compares against that snapshot
 * and refreshes only rows whose status changed. A tap on a card's body, button or pay status goes
 * to OnItemClickListener with the row position. A tap on the batch-add entry filters the cards by
 * capability and opens BatchBindCardNewSelectActivity with them as extras.
 */
package com.huawei.wallet.bankcard.cardpackage.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.batchbindcard.ui.activity.BatchBindCardNewSelectActivity;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.BankCardsViewHolder;
import com.huawei.wallet.ui.cardpackage.view.BankCardsNewSmallView;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 卡包银行卡列表适配器
 *
 */
public class PackageBankCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 标签
     */
    public static final String LOG_TAG =
        "CARD_PACKAGE_" + PackageBankCardAdapter.class.getSimpleName();

    /**
     * 卡包卡片列表
     */
    public static final int VIEW_TYPE_CARD = 0;

    /**
     * 精简视图模式
     */
    public static final int SMALL_VIEW_MODE = 1;

    /**
     * 添加到当前设备监听事件
     */
    public View.OnClickListener addToCurrentDeviceListener;

    /**
     * Used to build card views, inflate the batch-add layout and start the batch-add activity.
     */
    public Context context;

    /**
     * Replaced in the constructor by a CopyOnWriteArrayList copy; replaceCardInfos and
     * updateCardInfos then clear and refill that copy in place.
     */
    public List<UniCardInfo> cardInfos = null;

    /**
     * 上一次执行刷新的卡数据
     */
    public List<UniCardInfo> cachedCardInfos;

    /**
     * May be null; taps are then only reported to the analytics instrumentation.
     */
    public OnItemClickListener onItemClickListener;

    /**
     * 是否显示重复卡添加入口
     */
    public boolean showAddEntry = true;

    /**
     * 精简视图模式
     */
    public int viewMode = 0;

    /**
     * 卡包卡片列表构造函数
     *
     * @param mContext       Context
     * @param bankCardsItems List<UniCardInfo>
     */
    public PackageBankCardAdapter(Context mContext, ArrayList<UniCardInfo> bankCardsItems) {
        this.context = mContext;
        // Both lists are separate copies of the argument, so later changes to the caller's list do
        // not reach the adapter, and cachedCardInfos stays independent of cardInfos for the
        // comparisons in updateCardInfos.
        this.cardInfos = new CopyOnWriteArrayList<>(bankCardsItems);
        this.cachedCardInfos = new ArrayList<>(bankCardsItems);
    }

    /**
     * 卡包卡片列表适配器，绑定RecyclerView上展现的试图。
     *
     * @param holder   BankCardViewHolder
     * @param position 数据集合索引
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BankCardsViewHolder) {
            BankCardsViewHolder bankCardViewHolder = (BankCardsViewHolder) holder;
            // A null entry is logged and the holder is left as it was bound before.
            UniCardInfo uniCardInfo = cardInfos.get(position);
            if (uniCardInfo == null) {
                LogC.info(LOG_TAG, "onBindViewHolder uniCardInfo is null");
                return;
            }
            // viewMode is read at bind time, so a change through setViewMode shows only on rows
            // bound afterwards.
            bankCardViewHolder.getBankCardsNewSmallView().setValue(uniCardInfo, viewMode);
            // The body tap and the button tap both forward the same position to
            // onItemClickListener.
            bankCardViewHolder.getBankCardsNewSmallView().setOnItemClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.debug(LOG_TAG, "initBankCardsViewHolder setOnItemClickListener position= " + position, false);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            bankCardViewHolder.getBankCardsNewSmallView().setOnBtnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.debug(LOG_TAG, "initBankCardsViewHolder setOnItemClickListener position= " + position, false);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            // A pay-status tap goes through dispatchItemClick, which reports the same position as
            // the two listeners above.
            bankCardViewHolder.getBankCardsNewSmallView()
                .setOnPayStatusClickListener(view -> dispatchItemClick(position, view));
        } else if (holder instanceof ViewHolder) {
            ViewHolder redundantAddCardViewHolder = (ViewHolder) holder;
            // When the entry is hidden, the method returns before attaching a click listener, so a
            // hidden entry is not given a new listener.
            if (!showAddEntry) {
                redundantAddCardViewHolder.getBatchAddTextView().setVisibility(View.GONE);
                return;
            }
            redundantAddCardViewHolder.getBatchAddTextView().setVisibility(View.VISIBLE);
            redundantAddCardViewHolder.getBatchAddTextView()
                .setOnClickListener(view -> onBatchAddClick(view));
        }
    }

    /**
     * 卡包卡片列表适配器，在RecyclerView上展示创建试图
     *
     * @param viewGroup ViewGroup
     * @param position  viewType
     * @return BankCardViewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // View type 0 builds a card view in code; any other value, such as the 100 returned by
        // getItemViewType, builds the batch-add entry. Each card view is set to SMALL_VIEW_MODE,
        // and its add-to-current-device taps are routed through onAddToCurrentDeviceClick.
        if (position == VIEW_TYPE_CARD) {
            BankCardsNewSmallView bankCardsNewSmallView = new BankCardsNewSmallView(context);
            bankCardsNewSmallView.setBankCardsSmallViewMode(SMALL_VIEW_MODE);
            bankCardsNewSmallView.setAddToCurrentDeviceListener((view) -> onAddToCurrentDeviceClick(view));
            return new BankCardsViewHolder(bankCardsNewSmallView);
        }
        View view;
        // The layout is inflated against the parent for its layout parameters but is not attached,
        // because RecyclerView attaches rows itself.
        if (ElderModeUtil.isElderMode()) {
            view = LayoutInflater.from(context).inflate(R.layout.add_bank_notify_elder, viewGroup, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.add_bank_notify, viewGroup, false);
        }
        return new ViewHolder(view);
    }

    /**
     * 卡包卡片列表适配器，返回数据集合的长度
     *
     * @return 数据集合的长度
     */
    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return Util.isListEmpty(cardInfos) ? 0 : cardInfos.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position; for example, row 3 has id 3 whichever card it currently
        // holds.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // -1110 为批量添加入口条目的卡类型
        if (cardInfos.get(position).getCardType() == -1110) {
            return 100;
        }
        return VIEW_TYPE_CARD;
    }

    /**
     * 使用新的数据刷新当前数据
     *
     * @param newList List<UniCardInfo>
     */
    public void replaceCardInfos(List<UniCardInfo> newList) {
        // If either list is null, both the data and the snapshot stay unchanged.
        if (cardInfos == null || newList == null) {
            LogC.debug(LOG_TAG, "list or datalist is null", false);
            return;
        }
        cardInfos.clear();
        cardInfos.addAll(newList);
        // The snapshot is reset to the new data, so the next updateCardInfos compares against this
        // list; the full notify then redraws every row.
        cachedCardInfos = new ArrayList<>(newList);
        notifyDataSetChanged();
    }

    /**
     * 刷新卡状态
     *
     * @param list 新的数据
     */
    public void updateCardInfos(List<UniCardInfo> list) {
        if (cardInfos == null || list == null) {
            LogC.debug(LOG_TAG, "setDataItemChanged list or datalist is null", false);
            return;
        }
        // 如果列表长度有变化替换整体
        if (cardInfos.size() != list.size()) {
            replaceCardInfos(list);
            return;
        }
        // Same length: the contents are swapped first, and the loop below then decides which
        // positions to redraw. For example, with four rows, a row that fails the CardGlUtil check
        // is always redrawn, while a row that passes it and whose status fields match the snapshot
        // is skipped.
        cardInfos.clear();
        cardInfos.addAll(list);
        for (int i = 0; i < cardInfos.size(); i++) {
            // 遍历新的数据列表
            UniCardInfo newCardInfo = cardInfos.get(i);
            if (!CardGlUtil.isHuaweiCardInfo(newCardInfo)) {
                // 仅华行才有卡状态变化
                notifyItemChanged(i);
                continue;
            }
            // 如果旧的列表在该位置有数据
            if (cachedCardInfos.size() > i) {
                // 旧的卡数据
                UniCardInfo oldCardInfo = cachedCardInfos.get(i);
                // 比较新旧卡数据，电子卡状态是否一致，如果不一致则刷新该卡
                if (!isSameCardStatus(newCardInfo, oldCardInfo)) {
                    notifyItemChanged(i);
                }
            } else {
                notifyItemChanged(i);
            }
        }
        // The snapshot is taken only after the loop, so each comparison above used the data from
        // the previous refresh.
        cachedCardInfos = new ArrayList<>(list);
    }

    /**
     * 精简视图模式
     *
     * @param viewMode 精简视图模式
     */
    public void setViewMode(int viewMode) {
        // No notify is sent here; a caller needs a refresh for rows already on screen to pick up
        // the new mode.
        this.viewMode = viewMode;
    }

    /**
     * 设置是否展示重复卡添加入口
     *
     * @param showAddEntry 是否展示重复卡添加入口
     */
    public void setShowAddEntry(boolean showAddEntry) {
        // Takes effect when the entry row is next bound; no notify is sent here.
        this.showAddEntry = showAddEntry;
    }

    public void setAddToCurrentDeviceListener(View.OnClickListener listener) {
        // Card views do not call this listener directly; they go through
        // onAddToCurrentDeviceClick, which filters repeat clicks first.
        this.addToCurrentDeviceListener = listener;
    }

    /**
     * 自定义RecyclerView点击事件监听器
     */
    public interface OnItemClickListener {
        /**
         * 点击事定义监听事件
         *
         * @param v    view
         * @param data 点击的索引
         */
        void onItemClick(View v, int data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<UniCardInfo> getCardInfos() {
        return cardInfos;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Holder for the batch-add entry row; its text is set once, from the string resource named
     * wallet_batch_add, when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView batchAddTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            batchAddTextView = itemView.findViewById(R.id.not_added_batch_add);
            batchAddTextView.setText(ResourceUtil.getStringByName("wallet_batch_add"));
        }

        public TextView getBatchAddTextView() {
            return batchAddTextView;
        }
    }

    public final List<UniCardInfo> filterSupportedCards(List<UniCardInfo> cardInfoList) {
        // A null or empty input is returned as is rather than as a new list.
        if (ListUtils.isEmpty(cardInfoList)) {
            return cardInfoList;
        }
        List<UniCardInfo> uniCardInfoList = new ArrayList<>();
        for (UniCardInfo uniCardInfo : cardInfoList) {
            if (uniCardInfo.getCardType() == -1110) {
                continue;
            }
            // 能力值为 2 表示不支持该操作
            int onlinePayCapacity = CardUtil.checkOnlinePayCardCapacity(uniCardInfo.getWalletCardId());
            boolean onlinePayNotSupport = onlinePayCapacity == 2;
            int qrCodeCapacity = CardUtil.checkQrCodeCardCapacity(uniCardInfo.getWalletCardId());
            boolean onlineCodeNotSupport = qrCodeCapacity == 2;
            int nfcCapacity = CardUtil.checkNfcCardCapacity(uniCardInfo.getWalletCardId());
            boolean nfcNotSupport = (nfcCapacity == 2);

            // A card is kept only if none of its three capability checks (online pay, QR code,
            // NFC) returns 2, and the -1110 entry is always dropped. For example, a card whose NFC
            // check returns 2 is left out even if the other two pass.
            if (!onlinePayNotSupport && !onlineCodeNotSupport && !nfcNotSupport) {
                uniCardInfoList.add(uniCardInfo);
            }
        }
        return uniCardInfoList;
    }

    public final void jumpToBatchAdd() {
        LogC.info(LOG_TAG, "jumpBatchAddPage enter");
        // The filtered list is sent as a size extra plus one extra per card; for three cards that
        // is select_card_list_size = 3 and the keys select_card_list_0 to select_card_list_2.
        List<UniCardInfo> cardInfoList = filterSupportedCards(cardInfos);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, BatchBindCardNewSelectActivity.class);
        intent.putExtra("select_card_list_size",
            cardInfoList != null ? cardInfoList.size() : 0);
        // The BI info carries the entrance type under key_bi_info alongside the card extras.
        CardBiInfo cardBiInfo = new CardBiInfo();
        cardBiInfo.setEntranceType(76);
        intent.putExtra("key_bi_info", cardBiInfo);
        for (int i = 0; i < cardInfoList.size(); i++) {
            intent.putExtra("select_card_list_" + i, cardInfoList.get(i));
        }
        SafeStartActivityUtil.startContextActivity(context, intent);
        // The scene event is reported after the start request has been issued.
        BankCardPackageReportUtil.reportSceneEvent("package_bank_card_list", LOG_TAG,
            "Start Batch Add", context);
    }

    /**
     * 点击批量添加按钮
     */
    @HAInstrumented
    public final void onBatchAddClick(View view) {
        // A repeat click on the same view id skips the jump but is still reported to analytics.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        jumpToBatchAdd();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 点击添加到当前设备按钮
     */
    @HAInstrumented
    public final void onAddToCurrentDeviceClick(View view) {
        // Nothing is forwarded when no listener is set or the click counts as a repeat; analytics
        // is reported either way.
        if (addToCurrentDeviceListener != null && !WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(LOG_TAG, "mAddToCurrentDeviceListener click");
            addToCurrentDeviceListener.onClick(view);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 点击支付状态，回调条目点击监听
     */
    @HAInstrumented
    private void dispatchItemClick(int position, View view) {
        // The field is read once into a local, so the null check and the call use the same
        // listener.
        OnItemClickListener listener = this.onItemClickListener;
        if (listener != null) {
            listener.onItemClick(view, position);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 比较新旧卡数据，电子卡的状态是否一致
     *
     * @param newCardInfo 新的卡数据
     * @param oldCardInfo 旧的卡数据
     * @return true=状态相同，false=状态不同
     */
    public final boolean isSameCardStatus(UniCardInfo newCardInfo, UniCardInfo oldCardInfo) {
        // An old card that fails the CardGlUtil check counts as different, so its row is redrawn;
        // the caller has already checked the new card.
        if (!CardGlUtil.isHuaweiCardInfo(oldCardInfo)) {
            return false;
        }
        // 电子卡状态是否一致
        if (oldCardInfo.getHuaweiPayStatus() != newCardInfo.getHuaweiPayStatus()
            || oldCardInfo.getPetalPayStatus() != newCardInfo.getPetalPayStatus()) {
            return false;
        }
        // 卡面是否一致
        if (!TextUtils.equals(newCardInfo.getBankProductID(), oldCardInfo.getBankProductID())) {
            return false;
        }
        // 是否挂失
        if (newCardInfo.getCardStatus() != oldCardInfo.getCardStatus()) {
            return false;
        }
        // 是否有默认
        return newCardInfo.isDefault() == oldCardInfo.isDefault();
    }
}
