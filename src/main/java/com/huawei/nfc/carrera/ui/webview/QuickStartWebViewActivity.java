/*
 * Despite its name, this is not an Activity: it holds static helpers that open the shared wallet
 * web view on a quick-start URL built on demand. Building the URL blocks on a dictionary query
 * through a latch. It then checks whether the given card supports moving to the cloud and appends
 * that answer as a query parameter.
 */
package com.huawei.nfc.carrera.ui.webview;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedTrafficCardListTask;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.util.concurrent.CountDownLatch;

/**
 * 交底页面（hce静默关闭M卡使用场景）
 */
public class QuickStartWebViewActivity {
    public static final String TAG = QuickStartWebViewActivity.class.getSimpleName();

    public static final String DIC_NAME = "TRANS_CARD_QUICK_START";

    public static final String ITEM_NAME = "quickStartNewUrl";

    public static void launch(final Context context, final String str) {
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        // The URL is supplied through a getter rather than set up front, so the blocking
        // dictionary and card-list queries run only when the web view asks for the URL.
        walletWebViewIntentData.setGetUrlInterface(new IGetUrlInterface() {
            @Override
            public String getUrl() {
                return QuickStartWebViewActivity.resolveQuickStartUrl(str);
            }
        });
        WalletWebViewActivity.start(context, walletWebViewIntentData);
    }

    public static String resolveQuickStartUrl(String str) {
        return buildQuickStartUrl(str);
    }

    /**
     * If the dictionary returns a value ending "/qs", the result is that value plus
     * "?isSupportMoveCard=true"; a value already holding "?a=1" gets "&isSupportMoveCard=false"
     * appended instead. A blank dictionary value yields an empty string.
     */
    public static String buildQuickStartUrl(String str) {
        //从字典中查询到的指定url
        String fetchQuickStartUrl = fetchQuickStartUrl();

        //是否支持静默关闭，通过querySupportedTrafficCardList查询得到
        boolean isMoveCardSupported = isMoveCardSupported(str);
        String str3;
        if (isMoveCardSupported) {
            str3 = "isSupportMoveCard=true";
        } else {
            str3 = "isSupportMoveCard=false";
        }
        LogC.info(TAG, "extParams is " + str3);

        if (StringUtil.isBlank(fetchQuickStartUrl, true)) {
            return "";
        } else if (fetchQuickStartUrl.contains("?")) {
            return fetchQuickStartUrl + "&" + str3;
        } else {
            return fetchQuickStartUrl + "?" + str3;
        }
    }

    public static String fetchQuickStartUrl() {
        // The one-element array lets the anonymous callback hand back its result, and the latch of
        // one makes this method wait for that callback.
        final String[] strArr = new String[1];
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName(DIC_NAME);
        LogC.debug(TAG, "item name is:" + ITEM_NAME);
        defaultQueryDicsRequest.setItemName(ITEM_NAME);
        PortDicsManager.getInstance(BaseCommonContext.getContext()).queryDics(defaultQueryDicsRequest, new QueryDicsResponseCallback() {
            @Override
            public void onFail(int i) {
                LogC.warn(QuickStartWebViewActivity.getTag(), "getQuickStartUrl onFail", false);
                // The failure path counts down too, so await returns whether the query succeeds or
                // fails.
                countDownLatch.countDown();
            }

            @Override
            public void onSuccess(Object obj, int i) {
                if (obj != null) {
                    strArr[0] = String.valueOf(obj);
                }
                countDownLatch.countDown();
            }
        });
        try {
            // await has no timeout, so the calling thread waits until one of the callbacks runs or
            // the thread is interrupted.
            countDownLatch.await();
        } catch (InterruptedException unused) {
            LogC.error(TAG, "the current thread is interrupted,error message is  getQuickStartUrl InterruptedException");
        }
        // Returns null after a failure, after a null success value, or after an interrupt;
        // otherwise it returns the String.valueOf of the result.
        return strArr[0];
    }

    public static boolean isMoveCardSupported(String str) {
        // Looks up the card str in the supported-card collection and passes that entry to the
        // cloud-transfer check, which gives the answer.
        return CheckVersionAndModelUtil.isSupportCloudTransferCard(BaseCommonContext.getContext(), new QuerySupportedTrafficCardListTask(BaseCommonContext.getContext()).getAllSupportedCards().get(str));
    }

    public static String getTag() {
        return TAG;
    }

}
