/*
 * Fills in the full card number for a bind-card flow before handing that flow on to
 * HPToken20SupportStrategy. If the stored card has Petal Pay enabled and Petal pay status 2, it
 * logs in to Petal, waits for the activity result, and queries the Petal card detail on a worker
 * thread. An empty Petal answer falls back to a HuaweiPay query. With Petal enabled and any other
 * status, HuaweiPay is queried directly. If Petal is not enabled, the flow continues with no
 * number. Each query callback writes the number into the shared bindCardInfo, and processNext
 * passes that same object on.
 */
package com.huawei.wallet.bankcard.bindcard.processor.strategy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.util.Router;
import com.huawei.pay.util.FingerUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.presenter.ConvergencePresenter;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class HPFullCardNumStrategy extends BaseProcessor {

    public static final String TAG = "HPFullCardNumStrategy";

    public HPFullCardNumStrategy(Activity activity) {
        super(activity);
    }

    @Override
    public void startProcess(GuideBindCardInfo guideBindCardInfo) {
        super.startProcess(guideBindCardInfo);
        // The progress indicator is shown only on the Petal-enabled branches that go on to query a
        // number.
        if (guideBindCardInfo.getDbBankCardInfo().isPetalPayEnabled()) {
            ConvergenceUtil.showProgress(this.activityRef.get(), this.activityRef.get().getString(R.string.loading));
            // With Petal pay status 2, Petal login runs first under request code 10002, and its
            // result comes back in onProcessActivityResult.
            if (2 == this.bindCardInfo.getUniCardInfo().getPetalPayStatus()) {
                logAndReport("query full card num from PetalPay");
                // Set only on the Petal login path, the one branch that waits for an activity
                // result.
                this.handlesResult = true;
                Router.getRouterPetalPayManager(this.appContext).loginPetal(this.activityRef.get(), 10002);
                return;
            }
            startHuaweiPayQuery();
            return;
        }
        logAndReport("no full card num");
        proceedToNext();
    }

    @Override
    public void onProcessActivityResult(int i, int i2, Intent intent) {
        super.onProcessActivityResult(i, i2, intent);
        // Results for any other request code are left to the base class alone.
        if (10002 == i) {
            logAndReport("petal login result = " + i2);
            // Login results 5 and 1 query the card detail on a worker thread. Result 4 ends the
            // flow with showServerError(false). Any other result continues without the number.
            if (5 == i2 || 1 == i2) {
                ThreadPoolFactory.execute(10010, TAG, "queryPetalCardDetailInfo", () -> queryPetalCardDetail());
            } else if (4 == i2) {
                showServerError(false);
            } else {
                proceedToNext();
            }
        }
    }

    @Override
    public void processNext() {
        super.processNext();
        this.parentProcessor = new HPToken20SupportStrategy(this.activityRef.get());
        this.parentProcessor.startProcess(this.bindCardInfo);
    }

    /**
     * Runs on the calling thread up to building the pass info, then hands the network query to the
     * pool. It is reached both from startProcess and from the Petal callback when the card number
     * came back empty.
     */
    public final void startHuaweiPayQuery() {
        logAndReport("query full card num from HuaweiPay");
        ConvergenceManager.getInstance().setChannelPageByEntrance(this.bindCardInfo.getEntrance());
        // The pass type and sign data both come from the source pass type and source password
        // stored on bindCardInfo.
        ClientPassInfo clientPassInfo = ClientPassInfo.generateClientPassInfo(FingerUtil.getTypeByCode(this.bindCardInfo.sourcePassType),
                FingerUtil.buildSignDataByCode(this.bindCardInfo.sourcePassword, this.bindCardInfo.sourcePassType));
        ThreadPoolFactory.execute(10010, TAG, "queryHuaweiPayCardInfo", () -> queryHuaweiPayCardInfo(clientPassInfo));
    }

    private void queryPetalCardDetail() {
        new ConvergencePresenter().queryPetalCardDetailInfo(this.activityRef.get(), this.bindCardInfo.getUniCardInfo(), this.bindCardInfo.getEntrance(), str -> this.onPetalCardInfo(str));
    }

    private void queryHuaweiPayCardInfo(ClientPassInfo clientPassInfo) {
        new ConvergencePresenter().queryHuaweiPayCardInfo(this.bindCardInfo.getUniCardInfo(), this.bindCardInfo.getEntrance(), clientPassInfo, str -> this.onHuaweiPayCardInfo(str));
    }

    private void onPetalCardInfo(String str) {
        this.bindCardInfo.setCardNumber(str);
        // If the Petal answer leaves the card number empty, HuaweiPay is asked next. The HuaweiPay answer always
        // continues through proceedToNext, whatever it contains.
        if (TextUtils.isEmpty(this.bindCardInfo.getCardNumber())) {
            startHuaweiPayQuery();
        } else {
            proceedToNext();
        }
    }

    /**
     * The number is stored as returned, even if empty, and the flow continues in every case.
     */
    private void onHuaweiPayCardInfo(String str) {
        this.bindCardInfo.setCardNumber(str);
        proceedToNext();
    }
}
