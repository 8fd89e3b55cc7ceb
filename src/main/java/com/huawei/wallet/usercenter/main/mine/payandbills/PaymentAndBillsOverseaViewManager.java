/*
 * Decides whether the overseas payment-and-bills row in the mine list is shown, and makes a click
 * on it open the wallet UI. refresh hides the row outright when overseas passes are supported.
 * Otherwise it runs an asynchronous pay-support query and hands the result to updateVisibility on
 * the UI thread. updateVisibility starts from hidden and turns the row on in only two cases, so
 * every other path leaves it GONE.
 */
package com.huawei.wallet.usercenter.main.mine.payandbills;

import android.app.Activity;
import android.view.View;

import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.oversea.OverseaWalletPassUtil;
import com.huawei.wallet.usercenter.main.mine.MineWalletOverseaUtil;
import com.huawei.wallet.usercenter.main.mine.payandbills.base.PaymentAndBillsBaseViewManager;
import com.huawei.wallet.util.CommonUtil;

public class PaymentAndBillsOverseaViewManager extends PaymentAndBillsBaseViewManager {
    public static final String logTag = "PaymentAndBillsOverseaViewManager";

    public PaymentAndBillsOverseaViewManager(Activity activity, View item) {
        super(activity, item);
        // The click listener is set here, so callers need no separate bind step for this row.
        this.itemView.setOnClickListener(new PaymentAndBillsOverseaViewsClick(activity));
    }

    @Override // com.huawei.wallet.usercenter.main.mine.payandbills.base.PaymentAndBillsBaseViewManager
    public void refresh() {
        if (OverseaWalletPassUtil.isOverseaPassSupported(this.activity)) {
            this.itemView.setVisibility(View.GONE);
        } else {
            NFCOpenApiImpl.querySupportHuaweiPay(this.activity, new SupportHuaweiPayCallback() {

                @Override // com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback
                public void onQueryResult(final boolean result) {
                    // The view change is posted through runOnUiThread because Android only allows
                    // views to be changed on the main thread.
                    PaymentAndBillsOverseaViewManager.this.activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            PaymentAndBillsOverseaViewManager.this.updateVisibility(result);
                        }
                    });
                }
            });
        }
    }

    /**
     * The row is shown only if payment is not hidden and the "IAP" pay type is supported. In that
     * case, either pay support is off for the device, or it is on and either the phone check or
     * the query result is false. Example: with pay support on, IAP supported, the phone check true
     * and the query result true, the row stays hidden. The same case with a false query result
     * makes it visible.
     */
    public final void updateVisibility(boolean isHuaweiPay) {
        this.itemView.setVisibility(View.GONE);
        LogC.infoWithFlag(logTag, "isHuaweiPayPhone :" + CommonUtil.isHuaweiPayPhone() + "isSupportHuaweiPay :" + isHuaweiPay, false);
        if (SupportBusinessManager.getInstance(this.activity).shouldHidePayment()) {
            this.itemView.setVisibility(View.GONE);
        } else if (!MineWalletOverseaUtil.isHuaweiPaySupported(this.activity)) {
            if (MineWalletOverseaUtil.isPayTypeSupported("IAP")) {
                LogC.infoWithFlag(logTag, "Oversea payment and bills visibility is : true", false);
                this.itemView.setVisibility(View.VISIBLE);
                return;
            }
            LogC.infoWithFlag(logTag, "Oversea payment and bills visibility is : false", false);
        } else if (MineWalletOverseaUtil.isPayTypeSupported("IAP")) {
            if (!CommonUtil.isHuaweiPayPhone() || !isHuaweiPay) {
                this.itemView.setVisibility(View.VISIBLE);
                LogC.infoWithFlag(logTag, "Oversea payment and bills visibility is : true", false);
                return;
            }
            LogC.infoWithFlag(logTag, "Oversea payment and bills visibility is : false", false);
        } else {
            LogC.infoWithFlag(logTag, "Oversea payment and bills visibility is : false", false);
        }
    }
}
