/*
 * SDK callback that remembers which FAQ page to open and opens it once initialisation succeeds. It
 * holds a Builder and an access token, set by a constructor or updateParams, plus optional article
 * arguments. On retCode 0, onSdkInit rebuilds a launcher from the Builder. It opens the article
 * when url, knowledgeId and title are all non-empty and the list otherwise, then dismisses any
 * dialog.
 */
package com.huawei.wallet.business.financialcommon.api.faq;

import android.text.TextUtils;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.phoneservice.IPhoneServiceApi;
import com.huawei.wallet.base.bundle.phoneservice.SdkListener;
import com.huawei.wallet.business.financialcommon.api.faq.BankCardFaqStart.Builder;
import com.huawei.wallet.commonbase.log.LogC;

public class FaqSdkListener implements SdkListener {
    public String accessToken;
    public Builder builder;
    public String knowledgeId;
    public String title;
    public String url;
    public HwDialogInterface dialog;

    /**
     * Empty article arguments make onSdkInit open the list. The builder must be set through
     * updateParams before init succeeds.
     */
    public FaqSdkListener() {
        this.url = "";
        this.knowledgeId = "";
        this.title = "";
    }

    public FaqSdkListener(Builder builder, String accessToken) {
        this.url = "";
        this.knowledgeId = "";
        this.title = "";
        this.builder = builder;
        this.accessToken = accessToken;
    }

    public FaqSdkListener(Builder builder, String accessToken, String url, String knowledgeId, String title, HwDialogInterface hwdialog) {
        this.builder = builder;
        this.accessToken = accessToken;
        this.url = url;
        this.knowledgeId = knowledgeId;
        this.title = title;
        this.dialog = hwdialog;
    }

    public void updateParams(Builder builder, String accessToken) {
        this.builder = builder;
        this.accessToken = accessToken;
    }

    @Override
    public boolean haveSdkErr(String key) {
        // True only for the key accessToken.
        return "accessToken".equals(key);
    }

    @Override
    public void onSdkErr(String key, String value) {
        // Saves the held token under accessToken, whatever key and value were passed in.
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("accessToken", this.accessToken);
    }

    @Override
    public void onSdkInit(int retCode, int statusCode, String message) {
        LogC.debugWithFlag("FaqSdkListener", "result = " + retCode + " code = " + statusCode + " msg = " + message, false);
        // A non-zero retCode opens nothing and leaves any dialog showing.
        if (retCode == 0) {
            if (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.knowledgeId) || TextUtils.isEmpty(this.title)) {
                this.builder.build().startThirdList();
            } else {
                this.builder.build().jumpToFaq(this.url, this.knowledgeId, this.title);
            }
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
        }
    }
}
