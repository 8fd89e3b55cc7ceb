/*
 * Shows the user's cards for an overseas online payment, lets them pick one, and starts card
 * activation. On view creation it builds the adapter, shows a loading indicator and asks the
 * presenter for cards. The presenter calls back showCardList. That method passes the list to the
 * presenter, then on the UI thread applyCardList stores it and either restores a pending selection
 * through onCardSelected or asks the presenter to refresh. onCardSelected hides progress, marks
 * the matching card as default and hands the list to the adapter. onActiveCard remembers the card
 * and opens activation; onResume reloads the list once that card is available.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.ui.bindcard.ActiveCardActivity;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayCardItem;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayOrderInfo;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.presenter.impl.OnlinePayCardListImpl;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.activity.OnlinePayOverSeaActivity;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.adapter.OnlinePayCardListAdapter;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.inter.IViewOnlinePayCardList;
import com.huawei.wallet.bankcard.onlinepay.util.LogOnlinePay;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayReportUtil;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.ui.adapter.BaseRecycleViewAdapter;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

public class OnlinePayCardListFragment extends BaseLifeCycleReportV4Fragment implements IViewOnlinePayCardList {
    public static final String TAG = "OnlinePayCardListFragment";
    /**
     * Host activity, cast and stored in onAttach; every use is null-guarded.
     */
    public OnlinePayOverSeaActivity activity;
    public OnlinePayCardListAdapter cardAdapter;
    public List<OnlinePayCardItem> cardList;
    public RecyclerView recyclerView;
    /**
     * Card the user sent to activation; it stays set until onCardSelected clears it or its card
     * info lookup fails.
     */
    public OnlinePayCardItem pendingCardItem;
    public OnlinePayCardListImpl presenter;
    /**
     * Read from the fragment arguments and used as the id for the click report.
     */
    public long requestId;
    /**
     * -1 means no card is selected.
     */
    public int selectedPosition = -1;
    /**
     * Must be set before onCreateView, because the adapter and the click handler read it from
     * there.
     */
    public OnlinePayOrderInfo orderInfo;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogOnlinePay.logVerbose(TAG, "onCreateView");
        View contentView = inflater.inflate(R.layout.fragment_onlinepay_card_list_layout, container, false);
        // Order matters: initData attaches the adapter to the RecyclerView that initView creates,
        // and the click listener needs the adapter that initData creates.
        initView(contentView);
        initData();
        initItemClickListener();
        return contentView;
    }

    private void initItemClickListener() {
        this.cardAdapter.setItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object t, int position) {
                LogOnlinePay.logVerbose(OnlinePayCardListFragment.TAG, "onClick position is " + position);
                OnlinePayCardItem itemClickItem = (OnlinePayCardItem) t;
                // Clicks on unavailable cards are ignored.
                if (!OnlinePayUtil.isCardAvailable(itemClickItem.getCardState())) {
                    return;
                }
                // The card must match the order's supported card attributes and token list;
                // otherwise the click does nothing, and the host activity is not told.
                if (OnlinePayUtil.isCardSupported(itemClickItem.getCardIndex(), OnlinePayCardListFragment.this.orderInfo.getSupCardAttr(), itemClickItem.getCardAlias(), OnlinePayCardListFragment.this.orderInfo.getTokenList())) {
                    // Example: with row 2 selected, tapping row 0 clears row 2's default flag,
                    // sets row 0's, moves selectedPosition to 0 and redraws the whole list.
                    if (position != OnlinePayCardListFragment.this.selectedPosition) {
                        if (OnlinePayCardListFragment.this.selectedPosition != -1) {
                            OnlinePayCardListFragment.this.cardAdapter.getCardItem(OnlinePayCardListFragment.this.selectedPosition).setDefault(false);
                        }
                        OnlinePayCardListFragment.this.cardAdapter.getCardItem(position).setDefault(true);
                        OnlinePayCardListFragment.this.selectedPosition = position;
                        OnlinePayCardListFragment.this.cardAdapter.notifyDataSetChanged();
                    }
                    ((OnlinePayOverSeaActivity) OnlinePayCardListFragment.this.getActivity()).showSelectCardInfo(itemClickItem);
                }
            }
        });
    }

    private void initData() {
        // Falls back to the current time in milliseconds when the arguments do not carry a request
        // id.
        this.requestId = new SafeBundle(getArguments()).getLong("online_pay_request_id", System.currentTimeMillis());
        this.cardAdapter = new OnlinePayCardListAdapter(getActivity(), this);
        this.cardAdapter.setOrderInfo(this.orderInfo);
        this.recyclerView.setAdapter(this.cardAdapter);
        if (this.activity != null) {
            this.activity.showProgress(getString(R.string.loading));
        }
        this.presenter = new OnlinePayCardListImpl(getContext(), this);
        // Results come back through showCardList.
        this.presenter.onCardCountChanged(12);
    }

    private void initView(View contentView) {
        this.recyclerView = (RecyclerView) contentView.findViewById(R.id.focll_card_list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (OnlinePayOverSeaActivity) getActivity();
        LogOnlinePay.logVerbose(TAG, "onAttach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogOnlinePay.logVerbose(TAG, "onHiddenChanged hidden is " + hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        LogOnlinePay.logVerbose(TAG, "onConfigurationChanged");
        // The adapter exists only after onCreateView, so a configuration change before that is
        // skipped.
        if (this.cardAdapter != null) {
            this.cardAdapter.notifyDataSetChanged();
        }
    }

    public void setOrderInfo(OnlinePayOrderInfo orderInfo) {
        LogOnlinePay.logVerbose(TAG, "setOrderInfo");
        this.orderInfo = orderInfo;
    }

    @Override
    public void showCardList(List<OnlinePayCardItem> cardList) {
        LogOnlinePay.logVerbose(TAG, "showCardList");
        // Gives the presenter a non-null order when none was set.
        if (this.orderInfo == null) {
            this.orderInfo = new OnlinePayOrderInfo();
        }
        this.presenter.showCardList(cardList, this.orderInfo);
        if (this.activity != null) {
            // runOnUiThread runs the block at once if already on the UI thread and posts it
            // otherwise. Without an attached activity, the list is never applied.
            this.activity.runOnUiThread(() -> {
                OnlinePayCardListFragment.this.applyCardList(cardList);
            });
        }
    }

    public OnlinePayCardItem getSelectedCardItem() {
        // Returns null until a card is selected and a list has been applied.
        if (this.selectedPosition == -1 || this.cardList == null) {
            return null;
        }
        return this.cardList.get(this.selectedPosition);
    }

    public final void applyCardList(List cardList) {
        this.cardList = cardList;
        // After an activation-driven reload, the pending card is reselected instead of refreshing
        // the list through the presenter.
        if (this.pendingCardItem != null) {
            onCardSelected(this.pendingCardItem);
        } else if (this.presenter != null) {
            this.presenter.refreshCardList(cardList, this.orderInfo);
        }
    }

    @Override
    public void showCardNotice(List<String> list, List<String> list2) {
        LogOnlinePay.logVerbose(TAG, "showSupportIssuers");
    }

    @Override
    public void onCardSelected(OnlinePayCardItem lastPayCardItem) {
        LogOnlinePay.logVerbose(TAG, "showLastPayRecord");
        if (this.activity != null) {
            this.activity.cancelProgress();
        }
        // A null card, or one with an empty id, skips matching, but the pending card is still
        // cleared and the list is still shown.
        if (!(lastPayCardItem == null || TextUtils.isEmpty(lastPayCardItem.getCardId()))) {
            String cardId = lastPayCardItem.getCardId();
            int i = 0;
            // Only the first card whose id matches is marked. If none matches, selectedPosition
            // keeps its earlier value.
            while (i < this.cardList.size()) {
                if (!TextUtils.equals(this.cardList.get(i).getCardId(), cardId)) {
                    i++;
                } else {
                    this.selectedPosition = i;
                    this.cardList.get(i).setDefault(true);
                    break;
                }
            }
        }
        // Clearing this makes later list updates go through the presenter, and stops onResume from
        // reloading again.
        this.pendingCardItem = null;
        this.cardAdapter.setItems(this.cardList);
    }

    @Override
    public void onActiveCard(OnlinePayCardItem cardItem) {
        LogOnlinePay.logVerbose(TAG, "activeClick");
        long str = this.requestId;
        String simpleName = OnlinePayOverSeaActivity.class.getSimpleName();
        String str2 = "online_pay_click_active_card";
        // Reports the click with the request id, the activity class name and the merchant name, or
        // an empty string when there is no order.
        OnlinePayReportUtil.reportEventNoResult(str, simpleName, str2, this.orderInfo != null ? this.orderInfo.getMerchantName() : "");
        // Set before the lookup so that onResume, after activation returns, can reload and
        // reselect this card; it is reset below if the card is unknown.
        this.pendingCardItem = cardItem;
        Intent intent = new Intent(getActivity(), ActiveCardActivity.class);
        Bundle bundle = new Bundle();
        // Looks up the stored card, passing the item's card id as the AID; without a match,
        // activation is not started.
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(getActivity(), cardItem.getCardId());
        if (cardInfo == null) {
            LogOnlinePay.logVerbose(TAG, "activeClick card info is null");
            this.pendingCardItem = null;
            return;
        }
        Activity hostActivity = getActivity();
        // Copies the BI info from the host intent, then overrides the entrance type and sets the
        // jump screen to the host class name.
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(hostActivity.getIntent());
        cardBiInfo.setEntranceType(500012);
        cardBiInfo.setJumpScr(hostActivity.getClass().getSimpleName());
        intent.putExtra("key_bi_info", cardBiInfo);
        // Passes the issuer mode and the card's reference id, issuer id and type to the activation
        // screen.
        bundle.putInt("issuerMode", 15);
        bundle.putString("refId", cardInfo.getReferenceId());
        bundle.putString("issuer_id", cardInfo.getBankIssuerId());
        bundle.putInt("card_type", cardInfo.getCardType());
        intent.putExtras(bundle);
        if (this.activity != null) {
            // The activity starts only while the fragment is attached.
            SafeStartActivityUtil.startActivityPlain(this.activity, intent);
        }
    }

    // Reloads the card list once the card picked for activation has become available.
    public final void reloadCardList() {
        if (this.pendingCardItem != null) {
            BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(getContext(), this.pendingCardItem.getCardId());
            // Reloads only when the stored card now has an available status. The reload flows
            // through showCardList and applyCardList to onCardSelected, which selects the
            // activated card.
            if (cardInfo != null && OnlinePayUtil.isCardAvailable(cardInfo.getCardStatus()) && this.presenter != null) {
                if (this.activity != null) {
                    this.activity.showProgress(getString(R.string.loading));
                }
                this.presenter.onCardCountChanged(12);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogOnlinePay.logVerbose(TAG, "onResume ");
        // Runs on every resume, including the return from the activation screen; it does nothing
        // unless a card is pending.
        reloadCardList();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogOnlinePay.logVerbose(TAG, "onDetach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogOnlinePay.logVerbose(TAG, "onDestroyView");
    }
}
