/*
 * Runs on a worker thread to find the TA card whose product id matches, get a server signature for
 * it and launch the fast app named by the cover item with the signed parameters. run checks the
 * network, the fast app installation and the account, then parses the cover JSON with Gson and
 * walks every card the wallet TA returns. Each matching card bound to the current account, or to
 * no account, goes through signAndJump. signAndJump signs openID and faceCardNo in the TA and asks
 * the card face service for a timestamp and sign, which it appends to the launch URL. Progress
 * reaches the caller only as string statuses sent through notifyCallback.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.cardart.bean.ApplySignRequest;
import com.huawei.wallet.cardart.bean.ApplySignResponse;
import com.huawei.wallet.cardart.bean.CoverFastAppBean;
import com.huawei.wallet.cardart.model.callback.GetSignAndJumpCallback;
import com.huawei.wallet.cardart.model.server.TrafficCardFaceService;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.FastSDKUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetSignAndJumpRunnable implements WalletRunnable {
    public final static String TAG = "GetSignAndJumpRunnable";

    public static final int MAX_RETRIES = 3;

    public final Context context;

    /**
     * Set once any TA card matches productId. run reports dismissProgress at the end only if it is
     * still false.
     */
    public boolean foundCard = false;

    public final GetSignAndJumpCallback callback;

    public final String productId;

    /**
     * JSON text of a CoverFastAppBean that is parsed in run. A null or empty string gives a null
     * bean, so run ends with dismissProgress.
     */
    public String fastAppBeanJson;

    public GetSignAndJumpRunnable(Context context, String productId, String fastAppBeanJson, GetSignAndJumpCallback callback) {
        this.context = context;
        this.productId = productId;
        this.fastAppBeanJson = fastAppBeanJson;
        this.callback = callback;
    }

    /**
     * keyVersion is appId and keyIndex joined by an underscore, so appId "A1" and key index 2 give
     * "A1_2". The TA signs the joined openID/faceCardNo parameters with "&keyVersion=A1_2"
     * appended. The request itself carries the content without keyVersion and sends keyVersion as
     * a separate field.
     */
    public final void signAndJump(TACardInfo card, String userId, CoverFastAppBean coverItem) {
        String opendId;
        String signData;
        String returncode;

        // The issuer code is looked up from the cached issuer info for the card's issuer id. It is
        // used only in the openID hash.
        String issuerId = Router.getCardAndIssuerInfoCache(context).getIssuerInfo(card.getIssuerId()).getIssuerCode();
        ApplySignRequest request = new ApplySignRequest();
        String keyVersion = coverItem.getAppId() + "_" + coverItem.getKeyIndex();
        // openID is derived from the account user id and the issuer code
        String tmp = userId + String.valueOf(issuerId);
        opendId = CommonUtil.sha256Hex(tmp);
        String faceCardNo = card.getFaceCardNo();
        Map<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("openID", opendId);
        stringHashMap.put("faceCardNo", faceCardNo);
        // This one content string is both sent as the request content and, with keyVersion
        // appended, signed by the TA, so the two stay consistent.
        String content = IdSignUtil.joinSortedParams(stringHashMap);
        tmp = content + "&keyVersion=" + keyVersion;
        // the request content is signed inside the TA; nothing is sent on failure
        try {
            signData = WalletTaManager.getOrInitInstance(context).getSignature(tmp);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.warn(TAG, TAG + " WalletTaSystemErrorException sign fail", false);
            ToastManager.showToastText(context, context.getString(R.string.error_connection_failed));
            notifyCallback("dismissProgress", null);
            return;
        }
        request.setKeyVersion(keyVersion);
        request.setContent(content);
        request.setReqSignData(signData);
        // applySign runs synchronously on this worker thread. Its return code decides between
        // launching and dismissing.
        ApplySignResponse response = TrafficCardFaceService.getInstance(context).applySign(request);
        // The cover item's fastApp value is the base of the launch URL, and the query string is
        // appended to it.
        returncode = coverItem.getFastApp();
        if (response.getReturnCode() == 0) {
            String tsamp = String.valueOf(response.getTimeStamp());
            String sign = response.getSign();
            StringBuffer stringBuffer = new StringBuffer(returncode);
            stringBuffer.append("?openID=")
                    .append(opendId)
                    .append("&faceCardNo=")
                    .append(faceCardNo)
                    .append("&timestamp=")
                    .append(tsamp)
                    .append("&sign=")
                    .append(sign)
                    .append("&keyVersion=")
                    .append(keyVersion);
            // The third-party tip and the launch both happen before showProgress is reported to
            // the caller.
            ToastManager.showToastText(context, context.getString(ResourceUtil.getStringId(context, "hw_life_third_party_tips")));
            jumpToFastApp(stringBuffer.toString());
            notifyCallback("showProgress", null);
        } else {
            LogC.warn(TAG, TAG + " sign fail, can't jump", false);
            ToastManager.showToastText(context, context.getString(R.string.error_connection_failed));
            notifyCallback("dismissProgress", null);
        }
    }

    /**
     * Launches with the application-wide context from BaseCommonContext rather than the runnable's
     * own context.
     */
    public final void jumpToFastApp(String url) {
        FastSDKUtils.launchFastApp(BaseCommonContext.getContext(), url, null);
    }

    /**
     * Passes a status and an optional payload to the callback. The statuses sent here are
     * dismissProgress, showProgress, needInstall and userIdIncorrect. A null callback drops them.
     */
    public final void notifyCallback(String status, String payload) {
        if (callback != null) {
            callback.onSignAndJump(status, payload);
        }
    }

    @Override
    public void run() {
        String faceCardNo;
        CoverFastAppBean coverFastAppBean;

        // Each early exit reports a status so the caller can close or redirect its progress
        // display. Only a missing fast app reports needInstall instead of dismissProgress.
        if (!Util.isNetworkAvailable(context)) {
            LogC.info(TAG, " GetSignAndJumpRunnable net unavailable");
            ToastManager.showToastText(context, context.getString(R.string.error_no_network_failed));
            notifyCallback("dismissProgress", null);
            return;
        }

        if (!PackageUtil.isAppInstalled(context, FastSDKUtils.getFastAppPackageName())) {
            LogC.info(TAG, " GetSignAndJumpRunnable no fast app");
            notifyCallback("needInstall", null);
            return;
        }

        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        String accountID;
        if (accountInfo != null) {
            accountID = accountInfo.getUserId();
        } else {
            LogC.warn(TAG, TAG + " account info is null", false);
            accountID = "";
        }
        try {
            Gson gson = new Gson();
            coverFastAppBean = gson.fromJson(fastAppBeanJson, CoverFastAppBean.class);
        } catch (JsonSyntaxException e) {
            LogC.e(TAG, "init fastAppBean failed,occur JsonSyntaxException");
            notifyCallback("dismissProgress", null);
            return;
        }
        if (coverFastAppBean == null) {
            LogC.warn(TAG, TAG + " coverItem is null", false);
            notifyCallback("dismissProgress", null);
            return;
        }

        List<TACardInfo> cardInfoList = WalletTaManager.getOrInitInstance(context).getAllCards();
        if (ListUtils.isEmpty(cardInfoList)) {
            LogC.info(TAG, "cardInfoList is null");
            notifyCallback("dismissProgress", null);
            return;
        }

        // Every card with a matching product id is handled. Several matching cards can therefore
        // each trigger a signing request and a launch, or each send a userIdIncorrect status.
        for (TACardInfo cardInfo : cardInfoList) {
            // faceCardNo here holds the card's user id, which is compared with the account id. The
            // face card number used for signing is read separately inside signAndJump.
            faceCardNo = cardInfo.getUserId();
            if (TextUtils.isEmpty(cardInfo.getProductId())) {
                LogC.info(TAG, "run productId null");
                continue;
            }

            if (!TextUtils.equals(cardInfo.getProductId(), productId)) {
                continue;
            }

            foundCard = true;
            // a card bound to another account cannot be used
            if (!StringUtil.isBlankString(faceCardNo, true) && !faceCardNo.equals(accountID)) {
                notifyCallback("userIdIncorrect", faceCardNo);
                continue;
            }

            signAndJump(cardInfo, accountID, coverFastAppBean);
        }

        // If matching cards were found but every one failed the account check, only
        // userIdIncorrect statuses are sent, with no dismissProgress.
        if (!foundCard) {
            LogC.info(TAG, " GetSignAndJumpRunnable no right card found");
            notifyCallback("dismissProgress", null);
        }
    }
}
