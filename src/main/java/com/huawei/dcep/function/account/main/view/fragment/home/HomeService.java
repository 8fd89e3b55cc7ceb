/*
 * Sits between the home fragment, reached through InterHomeFragment, and the wallet data. The
 * constructor starts a balance query at once. On success it stores the balance and shows it, and
 * on success or failure it then queries red packets, opening a dialog when one is found.
 * refreshAmount repeats the balance query without the red packet step. onClick checks sync for
 * payment and collection, then hands the latest balance to HomeOnClickItemListener. onMessageEvent
 * maps event types to fragment refreshes.
 */
package com.huawei.dcep.function.account.main.view.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

import com.huawei.dcep.R;
import com.huawei.dcep.base.model.DcepHardWalletInfo;
import com.huawei.dcep.base.presenter.walletinfo.aidlhardwalletinfo.DcepAidlHardWalletInfoPresenter;
import com.huawei.dcep.base.presenter.walletinfo.aidlhardwalletinfo.DcepHardWalletInfoInterface;
import com.huawei.dcep.base.util.eventbus.MessageEvent;
import com.huawei.dcep.base.util.sync.DcepSyncViewRemindUtils;
import com.huawei.dcep.function.trade.redpacket.model.ServerRedpacketRecord;
import com.huawei.dcep.function.trade.redpacket.presenter.DcepRedpacketQueryPresenter;
import com.huawei.dcep.function.trade.redpacket.viewinterface.DcepRedpacketQueryViewInterface;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class HomeService implements InterHomeService {
    private static final String TAG = "tag-" + HomeService.class.getSimpleName();
    private InterHomeFragment interHomeFragment;
    /**
     * Presenters and the sync check use the application context; the activity passed to the
     * constructor goes only to the click listener.
     */
    private Context context = BaseCommonContext.getInstance().getApplicationContext();
    /**
     * Updated only by a successful balance query; an event of type 1114 changes the displayed text
     * but not this value.
     */
    private String walletBal;

    private HomeOnClickItemListener homeOnClickItemListener;

    @Override
    public void queryAmount() {// 查询余额
        // A new presenter is created for every query.
        DcepAidlHardWalletInfoPresenter hardWalletInfoPresenter =
            new DcepAidlHardWalletInfoPresenter(context, new DcepHardWalletInfoInterface() {
                @Override
                public void queryHardWalletStart() {

                }

                @Override
                public void queryHardWalletSuccess(DcepHardWalletInfo hardWalletInfo) {
                    // The red packet query runs in both the success and failure callbacks, so it
                    // is tried whether or not the balance could be read.
                    queryRedpacket();
                    walletBal = hardWalletInfo.getWalletBal();
                    interHomeFragment.setAmountTv(walletBal);
                }

                @Override
                public void queryHardWalletFailed(String retCode, String retMsg) {
                    queryRedpacket();
                }
            });
        hardWalletInfoPresenter.queryHardWallet();

    }

    @Override
    public void queryRedpacket() {// 查询可领取的红包
        DcepRedpacketQueryPresenter dcepRedpacketQueryPresenterImpl =
            new DcepRedpacketQueryPresenter(context, new DcepRedpacketQueryViewInterface() {
                @Override
                public void querySuccess(ServerRedpacketRecord record) {
                    // A found record opens the dialog; a failed query shows nothing.
                    interHomeFragment.showRedpacketDialog(record);
                }

                @Override
                public void queryFail() {

                }

            });
        dcepRedpacketQueryPresenterImpl.queryRedpacket();
    }

    @Override
    public void refreshAmount() {// 刷新余额
        // Same balance query as queryAmount, but success only updates the balance and failure does
        // nothing, so a refresh never triggers the red packet dialog.
        DcepAidlHardWalletInfoPresenter hardWalletInfoPresenter =
            new DcepAidlHardWalletInfoPresenter(context, new DcepHardWalletInfoInterface() {
                @Override
                public void queryHardWalletStart() {

                }

                @Override
                public void queryHardWalletSuccess(DcepHardWalletInfo hardWalletInfo) {
                    walletBal = hardWalletInfo.getWalletBal();
                    interHomeFragment.setAmountTv(walletBal);
                }

                @Override
                public void queryHardWalletFailed(String retCode, String retMsg) {

                }
            });
        hardWalletInfoPresenter.queryHardWallet();
    }

    public HomeService(Activity context, InterHomeFragment interHomeFragment) {
        this.interHomeFragment = interHomeFragment;

        // interHomeFragment is assigned first because the query callbacks call it.
        queryAmount(); // 查询余额 -> 查询可领取红包

        homeOnClickItemListener = new HomeOnClickItemListener(context);
    }

    @Override
    public void onClick(int id, MenuItem item) {
        // Only payment and collection are checked; if sync is needed, the fragment shows its
        // dialog and the click is not forwarded.
        if (id == R.id.dcep_payment || id == R.id.dcep_collection) {
            boolean needSync = DcepSyncViewRemindUtils.getInstance(context).isNeedSync();
            if (needSync){
                interHomeFragment.showCancelBalanceDialog();
                return;
            }
        }
        // The balance is handed over right before each click, so the collection screen gets the
        // latest queried value.
        homeOnClickItemListener.setWalletBal(walletBal);
        homeOnClickItemListener.onClick(id, item);

    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        // Type 1112 asks the fragment to reload its data; type 1114 shows the event's payload as
        // the balance.
        if (messageEvent.getType() == 1112) {
            interHomeFragment.onRefreshData();
        } else if (messageEvent.getType() == 1114) {
            // For type 1114 the payload must be a String, because it is cast directly.
            String amountBal = (String) messageEvent.getData();
            interHomeFragment.setAmountTv(amountBal);
        }
        // 通知刷新银行卡icon
        if (messageEvent.getType() == 1116) {
            interHomeFragment.onRefreshBankIcon();
        }
    }

    @Override
    public void networkConnected() {

    }
}
