/*
 * Background task that looks up the pay types available for a pay channel and merchant, then
 * reports them through a QueryPayTypeCallBack. It first reads the account status for the derived
 * coin bank id. If the status is "-1", it asks for the main page info and blocks on a
 * CountDownLatch until that callback releases it or 10 seconds pass. It then checks the status
 * again, and only when the status is no longer "-1" does it query the server through
 * PayChangeQRCodeServiceImp. Each returned PayTypeInfo is stamped with issuerId before the list
 * reaches onSuccess.
 */
package com.huawei.wallet.business.paychange.function.qrcode.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.model.PayTypeInfo;
import com.huawei.wallet.business.financialcommon.api.callback.QueryPayTypeCallBack;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.service.PaychangeCommonServiceModel;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.qrcode.request.PayTypeQueryRequest;
import com.huawei.wallet.business.paychange.function.qrcode.response.PayTypeQueryResponse;
import com.huawei.wallet.business.paychange.function.qrcode.service.PayChangeQRCodeServiceImp;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class QueryPayTypeRunner implements WalletRunnable
{
    public static final String TAG = "QueryPayTypeRunner";
    public String payChannel;
    public String merchantId;
    public QueryPayTypeCallBack callback;
    /**
     * The latch is created fresh on each run, with a count of one. It is released either right
     * away or by the main-page callback.
     */
    public CountDownLatch latch;
    public Context context;
    /**
     * Stays null when the four-argument constructor is used, so the bank id is then derived from
     * null and the pay types are stamped with a null issuer.
     */
    public String issuerId;
    
    public QueryPayTypeRunner(final String payChannel, final String merchantId, final Context context, final QueryPayTypeCallBack callback) {
        this.payChannel = payChannel;
        this.merchantId = merchantId;
        this.context = context;
        this.callback = callback;
    }
    
    public QueryPayTypeRunner(final String issuerId, final String payChannel, final String merchantId, final Context context, final QueryPayTypeCallBack callback) {
        this.issuerId = issuerId;
        this.payChannel = payChannel;
        this.merchantId = merchantId;
        this.context = context;
        this.callback = callback;
    }
    
    /**
     * Counts down only when a latch is given. A null latch makes the call do nothing, so the
     * waiting thread then relies on the timeout.
     */
    public static void releaseLatch(final CountDownLatch countDownLatch, final QueryMainDataResponse queryMainDataResponse) {
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }
    
    public QueryPayTypeCallBack getCallback() {
        return this.callback;
    }
    
    public String getMerchantId() {
        return this.merchantId;
    }
    
    public String getPayChannel() {
        return this.payChannel;
    }
    
    public Context getContext() {
        return this.context;
    }
    
    public final void queryMainPageAndCountDown(final CountDownLatch countDownLatch) {
        // The latch is released whenever the main-page callback fires, whatever the response
        // holds. Whether the status changed is decided later by re-reading it.
        PaychangeCommonServiceModel.getInstance().queryMainPageInfo(this.context, queryMainDataResponse -> releaseLatch(countDownLatch, queryMainDataResponse));
    }
    
    public void setCallback(final QueryPayTypeCallBack callback) {
        this.callback = callback;
    }
    
    public void setMerchantId(final String merchantId) {
        this.merchantId = merchantId;
    }
    
    public void setPayChannel(final String payChannel) {
        this.payChannel = payChannel;
    }
    
    public void setContext(final Context context) {
        this.context = context;
    }
    
    @Override
    public void run() {
        // A missing callback or context ends the run before any latch or network work, and no
        // result is reported at all.
        if (this.callback == null || this.context == null) {
            LogPayChange.logWarn("QueryPayTypeRunner", "callback is empty or context is null,  query pay type stopped!", false);
            return;
        }
        // issuerId is mapped to the bank id once, and the same value is used for both status reads
        // and for the request.
        final String coinBankId = PayChangeCommonUtil.getCoinBankId(this.issuerId);
        final String accountStatus = MultiPayChangeAccountManage.getInstance().getAccountStatus(coinBankId);
        this.latch = new CountDownLatch(1);
        // A status of "-1" triggers a main page query; wait up to 10 seconds for it to finish
        if (TextUtils.equals("-1", accountStatus)) {
            this.queryMainPageAndCountDown(this.latch);
        }
        else {
            // Counting down here makes the await below return at once when no main-page query is
            // needed.
            this.latch.countDown();
        }
        try {
            // A timeout or an interrupt is only logged. Either way, the run goes on to the status
            // re-check, which decides the outcome.
            if (!this.latch.await(10L, TimeUnit.SECONDS)) {
                LogPayChange.logWarn("QueryPayTypeRunner", "QueryPayTypeRunner timeOut", false);
            }
        }
        catch (InterruptedException ex) {
            LogPayChange.logWarn("QueryPayTypeRunner", "QueryPayTypeRunner InterruptedException", false);
            LogPayChange.logWarn("QueryPayTypeRunner", "QueryPayTypeRunner timeOut", false);
        }
        // Reading the status again after the wait tells whether the main-page query fixed it. If
        // it is still "-1", because of a timeout or because the query did not update it, the
        // result is onFail with "-99".
        if (TextUtils.equals(MultiPayChangeAccountManage.getInstance().getAccountStatus(coinBankId), "-1")) {
            LogPayChange.logWarn("QueryPayTypeRunner", "QueryPayTypeRunner callback fail", false);
            this.callback.onFail("-99", "");
            return;
        }
        final PayTypeQueryRequest payTypeQueryRequest = new PayTypeQueryRequest();
        // A null or empty channel defaults to "QRCODE", and the field itself is overwritten, so
        // getPayChannel returns the default afterwards.
        if (TextUtils.isEmpty(this.payChannel)) {
            this.payChannel = "QRCODE";
        }
        payTypeQueryRequest.setPayChannel(this.payChannel);
        payTypeQueryRequest.setMerchantId(this.merchantId);
        payTypeQueryRequest.setBankId(coinBankId);
        // This runs synchronously on the runner's thread and can return a local -99 response when
        // no one is logged in or the account is not opened, which then goes to onFail.
        final PayTypeQueryResponse queryPayType = new PayChangeQRCodeServiceImp(this.context).queryPayType(payTypeQueryRequest);
        if (queryPayType.getReturnCode() == 0) {
            final List<PayTypeInfo> payTypes = queryPayType.getPayTypes();
            // A successful response with no pay types reports an empty list through onSuccess.
            if (payTypes != null && !payTypes.isEmpty()) {
                // The copy holds the same PayTypeInfo objects, so setting issuerId also changes
                // the items in the response's list.
                final List<PayTypeInfo> list = new ArrayList<PayTypeInfo>(payTypes.size());
                for (final PayTypeInfo payTypeInfo : payTypes) {
                    payTypeInfo.setIssuerId(this.issuerId);
                    list.add(payTypeInfo);
                }
                this.callback.onSuccess(list);
            }
            else {
                LogPayChange.logDebug("QueryPayTypeRunner", "no paytypeinfo record found!", false);
                this.callback.onSuccess(new ArrayList<PayTypeInfo>());
            }
        }
        else {
            // Any non-zero return code goes to the caller as the response's error code and
            // message, with "" passed to getErrorCodeMsg.
            this.callback.onFail(queryPayType.getErrorCode(), queryPayType.getErrorCodeMsg(""));
            LogPayChange.logDebug("QueryPayTypeRunner", "query paytypeinfo record failed!", false);
        }
    }
}
