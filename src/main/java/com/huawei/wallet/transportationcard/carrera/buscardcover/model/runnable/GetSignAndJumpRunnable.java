/*
 * Checks for a network and for the "com.huawei.fastapp" package, then scans the TA card list for
 * cards whose stored product matches productId, asks the card server to sign an openID and face
 * card number for each, and opens the fast-app URL built from the server's answer. Results that
 * need the caller go through the callback as a key plus an optional user id: "needInstall",
 * "userIdIncorrect" with the card's own user id, or "showProgress" after a jump. The second
 * constructor takes coverJson from the cached city cover services and turns each callback into a
 * Handler message.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.ApplySignRequest;
import com.huawei.nfc.carrera.server.card.response.ApplySignResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.cardart.bean.CityCoverServiceBean;
import com.huawei.wallet.cardart.bean.CoverFastAppBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.GetSignAndJumpCallback;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetSignAndJumpRunnable implements Runnable {
    private final Context context;

    private final String productId;

    /**
     * Not final because the tile constructor may replace it after delegating with null; run parses
     * it into a CoverFastAppBean, and a null or unmatched value leaves the bean null, which stops
     * run at its first usable card.
     */
    private String coverJson;

    private final GetSignAndJumpCallback callback;

    /**
     * Field initializers run inside the delegated constructor, so logTag is already set when the
     * tile constructor uses it after this(...).
     */
    private String logTag = GetSignAndJumpRunnable.class.getSimpleName();

    public GetSignAndJumpRunnable(Context context, String productId, String json,
                                  GetSignAndJumpCallback callback) {
        this.context = context;
        this.productId = productId;
        this.coverJson = json;
        this.callback = callback;
    }

    /**
     * A fast-app tile's jump (ImageAdapter). The tile's product is signed for, the fast-app data is
     * its city cover service from the local cache, and each result reaches handler the way the
     * intro page reads it: what 1, the result key set true and "userId", with the tile position in
     * arg1.
     */
    public GetSignAndJumpRunnable(Context context, ItemBean bean, TrafficCoverItem coverItem, Handler handler,
                                  int position) {
        // The bean's own product id wins; only when it is empty does the cover item's card face
        // product id take its place.
        this(context, TextUtils.isEmpty(bean.getProductId()) ? coverItem.getCardFaceProductId() : bean.getProductId(),
                null, (key, userId) -> postResult(handler, position, key, userId));
        List<CityCoverServiceBean> services = null;
        try {
            services = GetCardOpenAbilityFromLocalRunnable.loadCityCoverServices(context, logTag);
        } catch (JsonSyntaxException e) {
            LogC.i(logTag, logTag + " city cover services unreadable", false);
        }
        if (services == null) {
            return;
        }
        // Every matching service overwrites coverJson, so the last match in the list is the one
        // used.
        for (CityCoverServiceBean service : services) {
            if (TextUtils.equals(productId, service.getProductId())) {
                this.coverJson = new Gson().toJson(service);
            }
        }
    }

    private static void postResult(Handler handler, int position, String key, String userId) {
        Message message = handler.obtainMessage(1);
        Bundle bundle = new Bundle();
        bundle.putBoolean(key, true);
        bundle.putString("userId", userId);
        message.setData(bundle);
        message.arg1 = position;
        handler.sendMessage(message);
    }

    @Override
    public void run() {
        // A missing network ends the run with a toast only, and the callback is not called.
        if (!Util.isNetworkAvailable(context)) {
            ToastManager.show(context, context.getString(R.string.error_no_network_failed));
            return;
        }

        if (!PackageUtil.isAppInstalled(context, "com.huawei.fastapp")) {
            notifyCallback("needInstall", null);
            return;
        }

        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        // With no account the link id stays empty, so any card that carries a non-empty TA user id
        // is reported as belonging to another user.
        String linkId = "";
        if (accountInfo != null) {
            linkId = accountInfo.getUserId();
        } else {
            LogC.i(logTag, logTag + " account info is null", false);
        }
        CoverFastAppBean bean = new Gson().fromJson(coverJson, CoverFastAppBean.class);
        WalletTaManager taManager = WalletTaManager.getInstance(context);
        List<TACardInfo> list = taManager.getCardList();
        // A null or empty TA list ends the run without any callback or toast.
        if (list == null || list.size() <= 0) {
            return;
        }
        for (TACardInfo info : list) {
            String ta_linkId = info.getUserid();
            if (bean == null) {
                LogC.i(logTag, logTag + " coverItem is null", false);
                return;
            }
            if (TextUtils.isEmpty(info.getProductId())) {
                LogC.i(logTag, "run productId null");
                continue;
            }
            WalletCardInfoDBManager dbManager = WalletCardInfoDBManager
                    .getInstance(context);
            // The match uses the product id of the database record, not the raw TA id, and cards
            // without a record are skipped.
            CardProductInfoItem productInfoItem =
                    dbManager.queryCardProductInfoById(info.getProductId());
            if (productInfoItem == null) {
                LogC.i(logTag, "run productInfoItem null");
                continue;
            }
            if (TextUtils.equals(productInfoItem.getProductId(), productId)) {
                // A card bound to a different user id reports that id and the scan goes on. A card
                // with an empty user id or a matching one is signed, so each matching card gets
                // its own request and may open its own URL.
                if (!StringUtil.isEmpty(ta_linkId, true) && !ta_linkId.equals(linkId)) {
                    notifyCallback("userIdIncorrect", ta_linkId);
                    continue;
                } else {
                    requestSignAndJump(info, linkId, bean);
                }
            }
        }
    }

    private void notifyCallback(String s, String o) {
        if (null != callback) {
            callback.getSignAndJumpCallback(s, o);
        }
    }

    private void requestSignAndJump(TACardInfo info, String linkId,
                                    CoverFastAppBean bean) {
        // Needs an issuer record cached for the card's issuer id, because its wallet version goes
        // into the openID.
        CommonCardServer cardServer = new CommonCardServer(context, "TransportationCard");
        String issuerId = info.getIssuerId();
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCacheApi(context)
                .cacheIssuerInfoItem(issuerId);
        // An unparsable version becomes 0, and the openID is the SHA-256 of the link id followed
        // by that number: link id "u1" with version 2 hashes "u12".
        int walletVersion = com.huawei.wallet.utils.StringUtil.parseInt(issuerInfoItem.getWalletVersion(), 0);

        ApplySignRequest applySignRequest = new ApplySignRequest();
        // For example, app id "a" with key index "3" gives "a_3".
        String keyVersion = bean.getAppId() + "_" + bean.getKeyIndex();
        String openId = CommonUtil.encodeSHA256(linkId + walletVersion);
        String faceCardNo = info.getFpanFour();
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("openID", openId);
        dataMap.put("faceCardNo", faceCardNo);
        String dataRankStrForSign = IdSignUtil.getDataRankStrForSign(dataMap);

        // The TA signs the ranked content with the key version appended. The request carries the
        // content and the key version in separate fields.
        String signData = dataRankStrForSign + "&keyVersion=" + keyVersion;
        String sign = "";
        try {
            sign = WalletTaManager.getInstance(context).getSignature(signData);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.i(logTag, logTag + " WalletTaSystemErrorException sign fail", false);
            ToastManager.show(context, context.getString(R.string.error_connection_failed));
            return;
        }
        applySignRequest.setKeyVersion(keyVersion);
        applySignRequest.setContent(dataRankStrForSign);
        applySignRequest.setReqSignData(sign);
        ApplySignResponse applySignResponse = cardServer.applySign(applySignRequest);
        String fastApp = bean.getFastApp();
        int returnCode = applySignResponse.getReturnCode();
        // Only return code 0 jumps. The query values are appended as they are, without URL
        // encoding.
        if (returnCode == 0) {
            String sign1 = applySignResponse.getSign();
            String url = fastApp + "?openID=" + openId + "&faceCardNo=" + faceCardNo
                    + "&timestamp=" + applySignResponse.getTimeStamp() + "&sign="
                    + sign1 + "&keyVersion=" +
                    keyVersion;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            SafeStartActivityUtil.startActivity(context, intent);
            // Sent only after the view intent has been started.
            notifyCallback("showProgress", null);
        } else {
            // Any nonzero code shows the connection error toast and does not notify the callback.
            LogC.i(logTag, logTag + " sign fail, can't jump", false);
            ToastManager.show(context, context.getString(R.string.error_connection_failed));
        }
    }
}
