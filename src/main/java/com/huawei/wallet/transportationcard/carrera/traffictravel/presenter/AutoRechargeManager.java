/*
 * Refreshes stored auto-recharge data for a set of CPLC strings and keeps rent-card lock state in
 * line with the contract status the query returns. updateAutoRecharge saves the listener and a
 * filtered copy of the CPLC list, then queues QueryAutoRechargeRunnable on the thread pool with
 * this object as its callback. onAutoRechargeResult then clears stored data for those CPLCs, saves
 * records in accepted statuses, locks or unlocks rent cards and notifies the listener. Both
 * methods share the cplcList and entrustDoneListener fields, so a second update before the first
 * result arrives replaces the list the first result clears and the listener it notifies.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.server.card.callback.QueryAutoRechargeCallBack;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.server.card.task.QueryAutoRechargeRunnable;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoRechargeManager implements QueryAutoRechargeCallBack {
    public static final String TAG = "AutoRechargeManager";
    /**
     * Holds the filtered CPLCs from the last update; onAutoRechargeResult clears stored data for
     * exactly these.
     */
    public List<String> cplcList;
    public HandleEntrustDoneListener entrustDoneListener;
    /**
     * Taken from BaseCommonContext when the object is created; if it is null, updateAutoRecharge
     * returns at once.
     */
    public Context context = BaseCommonContext.getAppContext();

    public interface HandleEntrustDoneListener {
        void onHandleEntrustDone();
    }

    public void updateAutoRecharge(List<String> cplcList, HandleEntrustDoneListener listener) {
        if (this.context == null) {
            return;
        }
        // The listener is replaced before the empty-list check, so a call with an empty list still
        // drops the previous listener without queueing a query.
        this.entrustDoneListener = listener;
        LogC.info(TAG, "update autoRecharge and swipeRecharge data");
        if (ListUtils.isEmpty(cplcList)) {
            return;
        }
        // Only strings that StringUtil.isEmpty(…, true) does not reject are kept. For example, a
        // value and an empty string leave just the value.
        this.cplcList = new ArrayList();
        for (int i = 0; i < cplcList.size(); i++) {
            if (!StringUtil.isEmpty(cplcList.get(i), true)) {
                this.cplcList.add(cplcList.get(i));
            }
        }
        ThreadPoolFactory.execute(10010, TAG, "updateAutoRecharge", new QueryAutoRechargeRunnable(this.context, this, this.cplcList));
    }

    @Override // com.huawei.nfc.carrera.server.card.callback.QueryAutoRechargeCallBack
    public void onAutoRechargeResult(int resultCode, List<AutoRecharge> autoRechargerList) {
        // A failed query returns before clearing anything, so stored data is kept and the listener
        // is not called.
        if (resultCode != 0) {
            LogC.info(TAG, "onQueryAutoRechargeCallBack failed, resultCode" + resultCode);
            return;
        }
        // Stored data for every queried CPLC is cleared first, so a card missing from the result
        // ends up with nothing saved.
        if (!ListUtils.isEmpty(this.cplcList)) {
            for (String cplc : this.cplcList) {
                AutoRechargeUtil.clearAutoRecharge(cplc);
            }
        }
        // An empty result leaves every queried entry cleared and returns without calling the
        // listener.
        if (ListUtils.isEmpty(autoRechargerList)) {
            return;
        }
        for (int i = 0; i < autoRechargerList.size(); i++) {
            if (autoRechargerList.get(i) != null) {
                String switchStatus = autoRechargerList.get(i).getStatus();
                // Only records with status "0", "2", "12" or "13" are saved under their aid. The
                // rent-contract handling below runs for every non-null record regardless of
                // status.
                if (TextUtils.equals(switchStatus, "0") || TextUtils.equals(switchStatus, "2") || TextUtils.equals(switchStatus, "12")
                        || TextUtils.equals(switchStatus, "13")) {
                    AutoRechargeUtil.saveAutoRecharge(this.context, autoRechargerList.get(i).getAid(), autoRechargerList.get(i));
                }
                int rentContractStatus = autoRechargerList.get(i).getRentContractStatus();
                Router router = Router.getInstance(this.context);
                IssuerInfoItem issuerItem = router.queryIssuerInfo(autoRechargerList.get(i).getIssuerId());
                // A missing issuer is only logged, and a non-rent issuer skips to the next record.
                if (issuerItem == null) {
                    LogC.error(TAG, "issuerItem is null.");
                } else if (!IssuerInfoUtils.isRentMode(this.context, issuerItem.getMode())) {
                    continue;
                } else {
                    // Contract status 2 or 3 locks the issuer's rent card. Status 1 unlocks it
                    // only when it is currently locked, and any other value changes nothing.
                    if (rentContractStatus == 3 || rentContractStatus == 2) {
                        LogC.debug(TAG, "lockRentCardInTa. rentContractStatus = " + rentContractStatus);
                        RentEntrustUtils.lockRentCardInTa(issuerItem.getAid());
                    } else if (rentContractStatus == 1) {
                        String aid = issuerItem.getAid();
                        if (RentEntrustUtils.isRentCardLocked(aid)) {
                            LogC.debug(TAG, "unlockRentCardInTa. rentContractStatus = " + rentContractStatus);
                            RentEntrustUtils.unlockRentCardInTa(issuerItem.getAid());
                        }
                    }
                }
            }
        }
        // Reached only after a successful, non-empty result.
        if (this.entrustDoneListener != null) {
            this.entrustDoneListener.onHandleEntrustDone();
        }
    }
}
