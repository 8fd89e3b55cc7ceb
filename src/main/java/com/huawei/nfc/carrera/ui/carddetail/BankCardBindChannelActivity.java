/*
 * Lists the bind channels of one wallet card. An intent extra picks either a delete flow, which
 * shows an unbind tip, or a more-services title. The screen registers with BankCardRefresher, so
 * each card-list load recomputes channels with ConvergenceUtil.getBindChannels. If the result is
 * empty the screen finishes; otherwise the adapter is updated. Every resume after the first shows
 * a progress dialog and triggers a bank card refresh. The dialog is dismissed when the list loads
 * or 1.5 seconds later, whichever runs first.
 */
package com.huawei.nfc.carrera.ui.carddetail;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.nfc.carrera.ui.carddetail.adapter.BankCardChannelListAdapter;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.business.financialcommon.api.model.combination.BindChannel;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefresher;
import com.huawei.wallet.business.financialcommon.api.refresh.inter.BankCardListInfoListener;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

public class BankCardBindChannelActivity extends BasePayActivity implements BankCardListInfoListener {

    public static final String TAG = "BankCardBindChannelActivity";

    public static final String EXTRA_IS_TO_DELETE_CARD = "is_to_delete_card";

    public static final String EXTRA_WALLET_CARD_ID = "wallet_card_id";

    public static final long REFRESH_DELAY_MS = 1500L;

    public UniCardInfo cardInfo;

    public String walletCardId = "";

    public boolean isToDeleteCard = false;

    public TextView unbindTipView;

    public HwRecyclerView channelListView;

    public BankCardChannelListAdapter channelAdapter;

    public List<BindChannel> channelList;

    public boolean firstResume = true;

    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // cardInfo is set only when the extra really is a UniCardInfo. Otherwise it keeps its
        // prior value, null on a fresh start, and is passed to the adapter that way.
        if (safeIntent.getSerializableExtra("uniCardInfo") instanceof UniCardInfo) {
            this.cardInfo = (UniCardInfo) safeIntent.getSerializableExtra("uniCardInfo");
        }
        this.isToDeleteCard = safeIntent.getBooleanExtra(EXTRA_IS_TO_DELETE_CARD, false);
        this.walletCardId = safeIntent.getStringExtra(EXTRA_WALLET_CARD_ID);
    }

    private void initView() {
        if (this.isToDeleteCard) {
            setTitle(R.string.mybill_delete);
            this.unbindTipView = (TextView) findViewById(R.id.need_unbind_channel_tip_tv);
            this.unbindTipView.setVisibility(View.VISIBLE);
        } else {
            setTitle(ResourceUtil.getStringId(this, "hw_recharge_more_service"));
        }
        this.channelListView = ((HwRecyclerView) findViewById(R.id.bind_channel_listView));
        // The adapter is created once and reused if initView runs again.
        if (this.channelAdapter == null) {
            this.channelAdapter = new BankCardChannelListAdapter(this,
                    this.isToDeleteCard, this.cardInfo);
        }
        // The layout manager refuses vertical scrolling, so this RecyclerView never scrolls its
        // own rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        this.channelListView.setLayoutManager(layoutManager);
        this.channelListView.setAdapter(this.channelAdapter);
        this.channelList = ConvergenceUtil.getBindChannels(this.walletCardId);
        this.channelAdapter.setChannelList(this.channelList);
    }

    /**
     * Runs 1.5 s after a later resume and dismisses the progress dialog even if no list load has
     * arrived.
     */
    private void reloadChannelInfo() {
        ConvergenceUtil.cancelProgressOnUiThread(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_bind_channel);
        UiUtil.applyCurrentPadding(findViewById(R.id.bind_channel_root));
        initData();
        initView();
        BankCardRefresher.getInstance().registerListener(this, "bankcard_combination");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the adapter reports a handled click, the bank card list is refreshed before leaving.
        // The listener registered in onCreate is then removed.
        if ((this.channelAdapter != null) && (this.channelAdapter.isClickHandled())) {
            Router.getCardInfoManager(this.mContext)
                    .refreshCardList("bankCard");
        }
        BankCardRefresher.getInstance().unregisterListener(this, "bankcard_combination");
    }

    @Override
    public void onResume() {
        super.onResume();
        // initView already loaded the channels during onCreate, so a refresh happens only on later
        // resumes, such as returning from another screen.
        if (this.firstResume) {
            this.firstResume = false;
        } else {
            ConvergenceUtil.showProgressOnUiThread(this, getString(R.string.loading), 0L);
            Router.getCardInfoManager(this.mContext)
                    .refreshCardList("bankCard");
            new Handler().postDelayed(() -> reloadChannelInfo(), REFRESH_DELAY_MS);
        }
    }

    @Override
    public void onBankCardListLoaded(String source,
                                     List<UniCardInfo> cardList) {
        this.channelList = ConvergenceUtil.getBindChannels(this.walletCardId);
        // The adapter is filtered with the new list before the emptiness check. An empty list
        // means no channel is left to show, so the screen closes instead of showing an empty list.
        this.channelAdapter.filterBindChannels(this.channelList);
        if (ListUtils.isEmpty(this.channelList)) {
            LogC.info(TAG, "refreshCardListInfo, channelList is empty, finish");
            finish();
        } else {
            ConvergenceUtil.cancelProgressOnUiThread(this);
            // The adapter update is handed to UIUtil.runOnUiThread rather than applied in this
            // callback.
            UIUtil.runOnUiThread(() -> updateChannelAdapter());
        }
    }

    public final void updateChannelAdapter() {
        this.channelAdapter.setChannelList(this.channelList);
    }
}
