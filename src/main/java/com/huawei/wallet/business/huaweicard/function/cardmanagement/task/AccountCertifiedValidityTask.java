/*
 * Delivers a certified-validity result for one bank id in up to two callbacks. run first picks a
 * local answer, taken from the launching Activity's intent or else from the shared cache, and
 * delivers it at once. It then queries the server and caches a complete reply. The server result
 * is delivered only when the local answer was null or its about-to-expire flag or expire time
 * differs. The callback therefore fires once or twice, and when both sources fail it receives two
 * returnCode -99 responses.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.HcardAccountCertifiedValidityRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.HcardAccountCertifiedValidityResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.service.CardChangeServiceImpl;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.service.HcardAccountCertifiedValidityManager;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class AccountCertifiedValidityTask implements Runnable {
    public static final String LOG_TAG = "AccountCertifiedValidityTask";
    public final String bankId;
    public final ResultCall<HcardAccountCertifiedValidityResponse> callback;
    /**
     * Held weakly so the task does not keep an Activity alive. If the context has been collected,
     * both the intent lookup and the server query return null.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Not final because queryServerResponse creates it from bankId when the caller passed null.
     */
    public HcardAccountCertifiedValidityRequest request;

    public AccountCertifiedValidityTask(Context context, ResultCall<HcardAccountCertifiedValidityResponse> call, HcardAccountCertifiedValidityRequest request, String bankId) {
        this.contextRef = new WeakReference<>(context);
        this.callback = call;
        this.request = request;
        this.bankId = bankId;
    }

    @Override
    public void run() {
        HcardAccountCertifiedValidityResponse intentResponse = getIntentResponse();
        // An intent response counts only if both fields are non-empty; otherwise the cache is
        // consulted, and it may also return null.
        if (intentResponse == null || TextUtils.isEmpty(intentResponse.getIsAboutToExpire()) || TextUtils.isEmpty(intentResponse.getExpireTime())) {
            intentResponse = getCachedResponse();
        }
        // The local answer is delivered before the blocking server query so the caller can show
        // something right away. A null here reaches the callback as returnCode -99.
        deliverResult(intentResponse);
        // Blocking network call; it also updates the shared cache when the reply is complete.
        HcardAccountCertifiedValidityResponse responseFromServer = queryServerResponse();
        if (responseFromServer != null) {
            if (intentResponse == null) {
                LogHuaweiCard.info(LOG_TAG, "return severResponse(severResponse != null, cacheResponse == null)", false);
                deliverResult(responseFromServer);
                return;
            } else if (!TextUtils.equals(responseFromServer.getIsAboutToExpire(), intentResponse.getIsAboutToExpire())) {
                LogHuaweiCard.info(LOG_TAG, "return severResponse(severResponse.getIsAboutToExpire != cacheResponse.getIsAboutToExpire)", false);
                deliverResult(responseFromServer);
                return;
            } else if (!TextUtils.equals(responseFromServer.getExpireTime(), intentResponse.getExpireTime())) {
                LogHuaweiCard.info(LOG_TAG, "return severResponse(severResponse.getExpireTime != cacheResponse.getExpireTime)", false);
                deliverResult(responseFromServer);
                return;
            } else {
                // The server matches the local answer on both fields, so a second callback would
                // add nothing.
                return;
            }
        } else if (intentResponse == null) {
            LogHuaweiCard.info(LOG_TAG, "return no response(severResponse == null, cacheResponse == null)", false);
            // Both sources are empty, so the caller gets a second returnCode -99 response after
            // the first one delivered at the start of run.
            deliverResult(null);
            return;
        } else {
            // The server failed but a real local answer was already delivered, so that answer
            // stands.
            return;
        }
    }

    public final void deliverResult(HcardAccountCertifiedValidityResponse response) {
        HcardAccountCertifiedValidityResponse finalResponse = response;
        if (response == null) {
            finalResponse = new HcardAccountCertifiedValidityResponse();
            // A null input becomes an empty response with returnCode -99, so the callback never
            // receives null.
            finalResponse.returnCode = -99;
        }
        if (this.callback != null) {
            this.callback.onResult(finalResponse);
        }
    }

    public final HcardAccountCertifiedValidityResponse queryServerResponse() {
        Context context = this.contextRef.get();
        // A collected context is treated like a failed server query.
        if (context == null) {
            return null;
        }
        if (this.request == null) {
            this.request = new HcardAccountCertifiedValidityRequest(this.bankId);
        }
        HcardAccountCertifiedValidityResponse newResponse = new CardChangeServiceImpl(context).queryAccountCertifiedValidity(this.request);
        if (newResponse == null) {
            return null;
        }
        // Uses the same completeness test as cacheResponse, so only replies that cacheResponse
        // would accept are stored. The reply is returned either way, and an incomplete one still
        // counts as a real server result in run.
        if (!(TextUtils.isEmpty(newResponse.getExpireTime()) || TextUtils.isEmpty(newResponse.getIsAboutToExpire()))) {
            HcardAccountCertifiedValidityManager.getInstance().cacheResponse(this.bankId, newResponse);
        }
        return newResponse;
    }

    public final HcardAccountCertifiedValidityResponse getCachedResponse() {
        return HcardAccountCertifiedValidityManager.getInstance().getCachedResponse(this.bankId);
    }

    public final HcardAccountCertifiedValidityResponse getIntentResponse() {
        Context context = this.contextRef.get();
        // Only an Activity carries a launch intent; any other context means no intent response.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // The intent's response is reused only if the intent names this bank id.
            // TextUtils.equals treats two nulls as equal, so a null bankId matches a missing
            // extra.
            if (TextUtils.equals(new SafeIntent(activity.getIntent()).getStringExtra("intent_key_validity_bank"), this.bankId)) {
                LogHuaweiCard.info(LOG_TAG, "got bills from intent", false);
                return (HcardAccountCertifiedValidityResponse) activity.getIntent().getParcelableExtra("intent_key_validity_res");
            }
            LogHuaweiCard.warn(LOG_TAG, "the bankId of intent doesn't match current bankId", false);
            return null;
        }
        LogHuaweiCard.warn(LOG_TAG, "context isn't activity", false);
        return null;
    }
}
