/*
 * Receives the FAQ SDK's initialisation result and opens the requested FAQ screen when it
 * succeeds. On result 0 it builds a BankCardFaqStart from the stored builder and calls jumpFaq
 * when url, knowledgeId and title are all non-empty, or start otherwise, then dismisses any dialog
 * it was given. It answers an accessToken error by saving its stored token back into the SDK.
 */
package com.huawei.nfc.carrera.ui.carddetail.model;

import android.text.TextUtils;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.phoneservice.faq.base.util.SdkListener;
import com.huawei.phoneservice.faq.utils.SdkFaqManager;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * FAQ SDK初始化回调
 */
public class FaqSdkListener implements SdkListener {

    private com.huawei.nfc.carrera.ui.carddetail.model.BankCardFaqStart.Builder builder;

    private String accessToken;

    private String url = "";

    private String knowledgeId = "";

    private String title = "";

    private HwDialogInterface dialog;

    /**
     * 构造方法
     */
    public FaqSdkListener() {

    }

    /**
     * 构造方法
     *
     * @param builder BankCardFaqStart.Builder
     * @param accessToken
     */
    public FaqSdkListener(BankCardFaqStart.Builder builder, String accessToken) {
        // This constructor leaves url, knowledgeId and title empty, so a successful init opens the
        // FAQ list.
        this.builder = builder;
        this.accessToken = accessToken;
    }

    /**
     * 构造方法
     *
     * @param builder
     * @param accessToken
     * @param url
     * @param knowledgeId
     * @param title
     * @param dialog
     */
    public FaqSdkListener(BankCardFaqStart.Builder builder, String accessToken, String url,
            String knowledgeId, String title, HwDialogInterface dialog) {
        this.builder = builder;
        this.accessToken = accessToken;
        this.url = url;
        this.knowledgeId = knowledgeId;
        this.title = title;
        this.dialog = dialog;
    }

    /**
     * reSet
     *
     * @param builder
     * @param accessToken
     */
    public void reSet(BankCardFaqStart.Builder builder, String accessToken) {
        // With the no-argument constructor the builder stays null until this is called, and
        // onSdkInit needs it on success.
        this.builder = builder;
        this.accessToken = accessToken;
    }

    @Override
    public void onSdkInit(int result, int code, String errMsg) {
        LogC.d("FaqSdkListener", "result = " + result + " code = " + code + " msg = " + errMsg, false);
        // Any nonzero result does nothing here, so a dialog that was passed in stays shown.
        if (result == 0) {
            // 初始化成功
            BankCardFaqStart start;
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(knowledgeId) && !TextUtils.isEmpty(title)) {
                // 跳转到问题界面
                start = builder.create();
                start.jumpFaq(url, knowledgeId, title);
            } else {
                // 跳转到主界面
                start = builder.create();
                start.start();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    }

    @Override
    public void onSdkErr(String result, String errorMsg) {
        // 向SDK重新提供accessToken
        SdkFaqManager.getSdk().saveSdk("accessToken", accessToken);
    }

    @Override
    public boolean haveSdkErr(String result) {
        // Only the result string accessToken is reported as an error that this listener handles.
        return "accessToken".equals(result);
    }
}
