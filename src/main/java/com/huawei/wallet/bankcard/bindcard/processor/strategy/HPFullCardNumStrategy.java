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

/**
 * Gets the full card number, when y0 allows it, before moving on to HPToken20SupportStrategy.
 */
public class HPFullCardNumStrategy extends BaseProcessor {

    public static final String TAG = "HPFullCardNumStrategy";

    public HPFullCardNumStrategy(Activity activity) {
        super(activity);
    }

    @Override
    public void o(GuideBindCardInfo guideBindCardInfo) {
        super.o(guideBindCardInfo);
        if (guideBindCardInfo.f().y0()) {
            ConvergenceUtil.X(this.b.get(), this.b.get().getString(R.string.loading));
            // With Petal pay status 2, Petal login runs first under request code 10002, and its
            // result comes back in p.
            if (2 == this.e.r().getPetalPayStatus()) {
                k("query full card num from PetalPay");
                this.f = true;
                Router.x(this.d).s(this.b.get(), 10002);
                return;
            }
            startHuaweiPayQuery();
            return;
        }
        k("no full card num");
        m();
    }

    @Override
    public void p(int i, int i2, Intent intent) {
        super.p(i, i2, intent);
        if (10002 == i) {
            k("petal login result = " + i2);
            // Login results 5 and 1 query the card detail on a worker thread. Result 4 ends the
            // flow with h(false). Any other result continues without the number.
            if (5 == i2 || 1 == i2) {
                ThreadPoolFactory.b(10010, TAG, "queryPetalCardDetailInfo", () -> queryPetalCardDetail());
            } else if (4 == i2) {
                h(false);
            } else {
                m();
            }
        }
    }

    @Override
    public void q() {
        super.q();
        this.a = new HPToken20SupportStrategy(this.b.get());
        this.a.o(this.e);
    }

    public final void startHuaweiPayQuery() {
        k("query full card num from HuaweiPay");
        ConvergenceManager.c().k(this.e.g());
        // ClientPassInfo is built on the calling thread, and only the network query runs on the
        // pool.
        ClientPassInfo clientPassInfo = ClientPassInfo.generateClientPassInfo(FingerUtil.b(this.e.o()),
                FingerUtil.c(this.e.n(), this.e.o()));
        ThreadPoolFactory.b(10010, TAG, "queryHuaweiPayCardInfo", () -> queryHuaweiPayCardInfo(clientPassInfo));
    }

    private void queryPetalCardDetail() {
        new ConvergencePresenter().p(this.b.get(), this.e.r(), this.e.g(), str -> this.onPetalCardInfo(str));
    }

    private void queryHuaweiPayCardInfo(ClientPassInfo clientPassInfo) {
        new ConvergencePresenter().o(this.e.r(), this.e.g(), clientPassInfo, str -> this.onHuaweiPayCardInfo(str));
    }

    private void onPetalCardInfo(String str) {
        this.e.F(str);
        // If the Petal answer leaves i empty, HuaweiPay is asked next. The HuaweiPay answer always
        // continues through m, whatever it contains.
        if (TextUtils.isEmpty(this.e.i())) {
            startHuaweiPayQuery();
        } else {
            m();
        }
    }

    private void onHuaweiPayCardInfo(String str) {
        this.e.F(str);
        m();
    }
}
