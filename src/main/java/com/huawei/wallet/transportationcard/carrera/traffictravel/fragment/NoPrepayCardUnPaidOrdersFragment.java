/*
 * Lists a no-prepay card's ride records, including unpaid ones, and shows a top notice that
 * depends on whether the card is locked. onViewCreated takes the transaction list and issuer id
 * from the arguments. initView then assigns noticeLayout, starts the lock check on a pool thread,
 * and adds a StationConsumeView for the records. checkNoticeState reads issuer and TA card info
 * off the main thread and passes the result to showNoticeOnUi, which posts showNotice to the UI
 * thread, so noticeLayout must be set before the check starts.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.ui.bus.BusBaseAppFragment;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.function.record.customview.StationConsumeView;
import com.huawei.wallet.utils.UIUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一卡通 出行标识消费记录支持未扣款记录
 */

public class NoPrepayCardUnPaidOrdersFragment extends BusBaseAppFragment {

    public static final String DATA_KEY = "dataKey";

    public static final String TAG = "NoPrepayCardUnPaidOrdersFragment";

    /**
     * Notice container; only showNotice makes it visible, and that runs only after
     * checkNoticeState finds issuer info.
     */
    public RelativeLayout noticeLayout;

    public String issuerId;

    /**
     * Records passed in by the caller; null when the argument is not a List, and handed unchanged
     * to StationConsumeView.
     */
    public ArrayList<Transactions> transactionsList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_noprepay_card_swipe_record, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SafeBundle bundle = new SafeBundle(getArguments());
        Serializable transactionObj = bundle.Z(DATA_KEY);
        if (transactionObj instanceof List) {
            transactionsList = (ArrayList<Transactions>) transactionObj;
        }
        issuerId = bundle.i0("traffic_card_issuerId");
        initView(view);
    }

    private void initView(View view) {
        // Assigned before showNoticeAsync so that the posted showNotice finds it.
        noticeLayout = view.findViewById(R.id.rl_notice);
        showNoticeAsync();
        addConsumeView(view);
    }

    public final void showNoticeAsync() {
        // Runs checkNoticeState through ThreadPoolFactory so the card cache and TA reads stay off
        // the main thread.
        ThreadPoolFactory.executeByType(10010, TAG, "showNotice", this::checkNoticeState);
    }

    public final void addConsumeView(View view) {
        FrameLayout consumeLayout = view.findViewById(R.id.fl_consume);
        CurrencyBean currencyBean = TransportCommonUtil.getCurrencyBeanByIssuer(getContext(), issuerId);
        // The record view is built in code and given the issuer, currency, activity and passed
        // list before queryRecords starts loading.
        StationConsumeView stationConsumeView = new StationConsumeView(getContext(), false, false);
        stationConsumeView.setIssuerId(issuerId);
        stationConsumeView.setCurrencyBean(currencyBean);
        stationConsumeView.setActivity(getActivity());
        // Turns on the view's unpaid-order mode; the preloaded list is set right after.
        stationConsumeView.setShowNoPaidOrders(true);
        stationConsumeView.setTransactionsList(transactionsList);
        consumeLayout.addView(stationConsumeView);
        // The query starts only after the view is attached and fully configured.
        stationConsumeView.queryRecords(issuerId);
    }

    /**
     * 读ta获取锁定标识，判断是否展示顶部提示.
     */
    public final void checkNoticeState() {
        // Without issuer info showNotice is never called, so the notice keeps its layout
        // visibility.
        Context context = BaseCommonContext.a();
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(context).getIssuerInfo(issuerId);
        if (issuerInfoItem == null) {
            LogTransUtil.error(TAG, "null == issuerInfoItem");
            return;
        }
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardByAid(issuerInfoItem.getAid());
        // A missing TA card is treated the same as an unlocked one and gives false; only a card
        // reported as locked gives true.
        if ((null == taCardInfo) || (!taCardInfo.isLocked())) {
            showNoticeOnUi(false);
        } else {
            showNoticeOnUi(true);
        }
    }

    /**
     * True sets the transportation_noprepay_card_notice text and false sets the unlocked variant;
     * both cases set the hint icon and make the layout visible.
     */
    public final void showNotice(boolean isUnlock) {
        TextView noticeContent = noticeLayout.findViewById(R.id.tv_notice_content);
        if (isUnlock) {
            noticeContent.setText(getString(R.string.transportation_noprepay_card_notice));
        } else {
            noticeContent.setText(getString(R.string.transportation_noprepay_card_unlocked_notice));
        }
        ImageView noticeHint = noticeLayout.findViewById(R.id.iv_notice_hint);
        noticeHint.setImageResource(R.drawable.wallet_common_about_icon);
        noticeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * checkNoticeState runs on a pool thread, so the view changes are posted to the UI thread
     * here.
     */
    public final void showNoticeOnUi(boolean isUnlock) {
        UIUtil.runOnUIThread(() -> showNotice(isUnlock));
    }
}
