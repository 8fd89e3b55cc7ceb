/*
 * Handles the open-medicare-card deep link by querying for an existing medicare card in the
 * background, then opening either the swipe-card screen or the authorization screen. dealDeeplink
 * stores the source and the query runnable in fields that the query callback, handleQueryResult,
 * reads later.
 */
package com.huawei.wallet.medicarecard;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.medicarecard.util.MedicareCommonUtil;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeHandler;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeRequest;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeResponse;
import com.huawei.wallet.utils.AccountComonUtil;

public class MedicareAuthorizationHandler implements ThirdInvokeHandler {
    public static final String ACTION_OPEN_MEDICARE_CARD = "com.huawei.wallet.action.OPEN_MEDICARE_CARD";
    public static final String LOG_TAG;
    public static final String PARAM_SOURCE = "source";
    public MedicareCardQueryRunnable queryRunnable;
    public String source;

    static {
        LOG_TAG = "MedicareAuthorizationHandler";
    }

    /**
     * Receives the query result. A non-null bean opens swipe card; a null one opens authorization
     * unless AccountComonUtil reports the abroad service, in which case nothing opens.
     */
    public final void handleQueryResult(Activity activity, CardViewBean bean) {
        MedicareCardQueryRunnable medicareCardQueryRunnable = this.queryRunnable;
        if (medicareCardQueryRunnable != null) {
            medicareCardQueryRunnable.release();
        }
        if (bean != null) {
            MedicareCommonUtil.jumpToSwipeCard(activity, this.source);
        } else if (!AccountComonUtil.isAbroadChinaService()) {
            MedicareCommonUtil.jumpToAuthorization(activity, this.source);
        } else {
            LogC.info(LOG_TAG, "Not support jumping to MedicareAuthorizationActivity.");
        }
    }

    @Override
    public ThirdInvokeResponse dealDeeplink(Activity activity, ThirdInvokeRequest request) {
        // Other actions get null and start no query.
        if (!"com.huawei.wallet.action.OPEN_MEDICARE_CARD".equals(request.getAction())) {
            return null;
        }
        this.source = request.getParamMap().get("source");
        // A missing or empty source becomes "undefined", so both jumps always carry a value.
        if (TextUtils.isEmpty(this.source)) {
            this.source = "undefined";
        }
        String str = LOG_TAG;
        LogC.info(str, "dealDeeplink source:" + this.source);
        this.queryRunnable = new MedicareCardQueryRunnable(cardViewBean -> handleQueryResult(activity, cardViewBean));
        ThreadPoolFactory.executeByType(10060, str, "dealDeeplinkForMedicareCard", this.queryRunnable);
        // Returns an empty response at once; the jump happens later from the query callback.
        return new ThirdInvokeResponse.Builder().build();
    }
}
