/*
 * Routes an incoming intent to one of two FAQ screens. dispatch reads the "gotofaq" extra as the
 * target name and returns false only when the intent has no extras. Otherwise launchTarget copies
 * title, url, category and knowledge id from the extras and requests a language code
 * asynchronously. The callback then starts the matching activity with values held by FaqSdk and
 * finishes the calling activity.
 */
package com.huawei.phoneservice.faq.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.phoneservice.faq.base.network.FaqRequestManager;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.faq.common.webapi.response.FaqLanguageCodeBean;
import com.huawei.phoneservice.faq.ui.FaqLanguageCodeRequester;
import com.huawei.phoneservice.faq.ui.FaqQuestionDetailActivity;
import com.huawei.phoneservice.faq.ui.FaqTirdListActivity;

public class FaqFaqDetailDispatchPersenter implements FaqDispatcher {
    public FaqFaqDetailDispatchPersenter() {
    }

    @Override
    public boolean canHandle(Intent intent) {
        // Every intent is accepted; dispatch only rejects intents without extras.
        return true;
    }

    @Override
    public boolean dispatch(Activity activity, Intent intent) {
        // targetName may be null, in which case neither branch in the callback matches.
        String targetName = intent.getStringExtra("gotofaq");
        Bundle data = intent.getExtras();
        if(data == null) {
            // No extras means no language request and nothing started; false reports that to the
            // caller.
            return false;
        } else {
            this.launchTarget(activity, targetName, data);
            return true;
        }
    }

    /**
     * Extras are read into final locals before the asynchronous request so the anonymous callback
     * can capture them.
     */
    private void launchTarget(final Activity activity, final String targetName, Bundle data) {
        final String title = data.getString("title");
        final String url = data.getString("url");
        final String productCategoryCode = data.getString("productCategoryCode");
        final String knowledgeId = data.getString("knowledgeId");
        FaqLanguageCodeRequester.requestLanguageCode(activity, new FaqRequestManager.Callback() {
            @Override
            public void onResult(Throwable throwable, Object result) {
                this.handleLanguageResult(throwable, (FaqLanguageCodeBean) result);
            }

            public void handleLanguageResult(Throwable throwable, FaqLanguageCodeBean bean) {
                // The result may arrive after the activity has gone away; starting screens from it
                // or finishing it then is skipped.
                if(activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                // Falls back to "en" when the request failed or returned no bean, e.g. a non-null
                // throwable gives "en".
                String languageCode = "en";
                if(throwable == null && bean != null) {
                    languageCode = bean.getLangCode();
                }

                // Matching is by simple class name, so the extra must equal "FaqTirdListActivity"
                // exactly.
                if(FaqTirdListActivity.class.getSimpleName().equals(targetName)) {
                    FaqTirdListActivity.start(activity, languageCode, FaqSdk.getSdk().getSdk("language"), title, FaqSdk.getSdk().getSdk("countryCode"), FaqSdk.getSdk().getSdk("languageCode"), FaqSdk.getSdk().getSdk("channel"), productCategoryCode, FaqSdk.getSdk().getSdk("country"), FaqSdk.getSdk().getSdk("model"), FaqSdk.getSdk().getSdk("level"), FaqSdk.getSdk().getSdk("accessToken"), FaqSdk.getSdk().getSdk("refreshToken"), FaqSdk.getSdk().getSdk("appVersion"), FaqSdk.getSdk().getSdk("shaSN"), FaqSdk.getSdk().getSdk("romVersion"), FaqSdk.getSdk().getSdk("emuiVersion"), FaqSdk.getSdk().getSdk("osVersion"), FaqSdk.getSdk().getSdk("callFunction"), FaqSdk.getSdk().getSdk("wechatId"), FaqSdk.getSdk().getSdk("weiboId"), FaqSdk.getSdk().getSdk("picId"));
                } else if(FaqQuestionDetailActivity.class.getSimpleName().equals(targetName)) {
                    FaqQuestionDetailActivity.start(activity, languageCode, FaqSdk.getSdk().getSdk("language"), title, url, FaqSdk.getSdk().getSdk("model"), knowledgeId, FaqSdk.getSdk().getSdk("country"), FaqSdk.getSdk().getSdk("level"), FaqSdk.getSdk().getSdk("accessToken"), FaqSdk.getSdk().getSdk("refreshToken"), FaqSdk.getSdk().getSdk("channel"), FaqSdk.getSdk().getSdk("appVersion"), FaqSdk.getSdk().getSdk("shaSN"), FaqSdk.getSdk().getSdk("romVersion"), FaqSdk.getSdk().getSdk("emuiVersion"), FaqSdk.getSdk().getSdk("osVersion"), FaqSdk.getSdk().getSdk("countryCode"), FaqSdk.getSdk().getSdk("callFunction"), true, FaqSdk.getSdk().getSdk("wechatId"), FaqSdk.getSdk().getSdk("weiboId"), FaqSdk.getSdk().getSdk("picId"), null);
                }

                // Runs whether or not a target matched, so an unknown name closes the activity
                // without opening anything.
                activity.finish();
            }
        });
    }
}
