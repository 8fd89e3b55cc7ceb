/*
 * Reports, as a JSON string, the card status of each issuer id a caller package is allowed to
 * operate on. getCardLists checks the app id against the package's rule-check key and its
 * signature. When the package has permitted ids, loadIssuerInfo posts a cache read to the handler
 * and blocks until that runnable stores the issuer map and sets loadState. buildStatusJson then
 * looks up each id's TA card and adds status, aid and ownership entries under "data".
 */
package com.huawei.nfc.openapi.impl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.openapi.impl.hwTransitOpen.TransitOpenBase;
import com.huawei.nfc.openapi.impl.util.CheckHwNFCOpenApiUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCardStatusOperator extends TransitOpenBase {
    private final Context context;

    private final Handler handler;

    private static final byte[] LOCK = new byte[0];

    /**
     * Issuer info keyed by issuer id; null until the handler runnable assigns it, and also null if
     * the issuer manager returns null.
     */
    private Map<String, IssuerInfoItem> issuers;

    /**
     * -1 while the cache read is pending and 0 once it has run; the 10001 stored for a blank app
     * id is not read afterwards.
     */
    private int loadState;

    public GetCardStatusOperator(Context paramContext, Handler paramHandler) {
        this.context = paramContext;
        this.handler = paramHandler;
    }

    public String getCardLists(String packageName, Map<String, String> dataMap) {
        String paramsString = CommonUtil.getAppId(dataMap);
        if (StringUtil.isEmpty(paramsString, true)) {
            LogC.e("GetCardStatusOperator", "getCardLists params has null");
            this.loadState = 10001;
            return buildResultJson(loadState).toString();
        }

        String signAppid = CheckHwNFCOpenApiUtil.getInstance(context).getRuleCheckKey(packageName);
        if ((!StringUtil.isEmpty(signAppid, true)) && (paramsString.equals(signAppid))) {
            int reuslt = CheckHwNFCOpenApiUtil.getInstance(context).checkPkgSign(packageName);
            if (reuslt != 0) {
                LogC.e("GetCardStatusOperator", "getCardLists checkPkgSign failed");
                return buildResultJson(reuslt).toString();
            }
            // 获取有权限操作的issuerId列表
            List<String> list = CheckHwNFCOpenApiUtil.getInstance(context).getIssuerIds(packageName);
            // With an empty list the map is not loaded, and buildStatusJson returns only the base
            // result without a "data" key.
            if (!list.isEmpty()) {
                loadIssuerInfo();
            }
            return buildStatusJson(list, packageName);
        }

        LogC.e("GetCardStatusOperator", "getCardLists appId is not match with the caller's packageName");
        return buildResultJson(10001).toString();
    }

    private String buildStatusJson(List<String> issuerIds, String pkgName) {
        JSONArray jsonArray = new JSONArray();
        JSONObject myObject = buildResultJson(0);
        // A missing map becomes an empty one, so every requested id is logged as not found and
        // left out.
        if (this.issuers == null) {
            LogC.i("GetCardStatusOperator", "not get issuers");
            this.issuers = new LinkedHashMap<>(0);
        }

        try {
            for (String iid : issuerIds) {
                IssuerInfoItem item = this.issuers.get(iid);
                if (item == null) {
                    LogC.i("GetCardStatusOperator", "not get issuerId: " + iid);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("issuerID", iid);

                    TACardInfo cardInfo = WalletTaManager.getInstance(this.context).getCardInfoByAid(item.getAid());

                    // 必须判断 cardInfo是否为null,否则会出现excpetion,多判断一个操作也可以接受
                    if (cardInfo == null) {
                        jsonObject.put("status", "-1");
                    } else if (((cardInfo.getCardStatus() == 2) || (cardInfo.getCardStatus() == 31))
                            && (cardInfo.getIssuerId().equals(iid))) {
                        jsonObject.put("status", "0");
                        jsonObject.put("aid", cardInfo.getAid());
                    } else {
                        jsonObject.put("status", "1");
                    }
                    // "isOwner" is present only when TA card info exists.
                    if (cardInfo != null) {
                        jsonObject.put("isOwner", isOwner(pkgName, cardInfo.getOwner()));
                    }
                    jsonArray.put(jsonObject);
                }
            }

            // "data" is added only when at least one id produced an entry.
            if (jsonArray.length() > 0) {
                myObject.put("data", jsonArray);
            }
        } catch (JSONException e) {
            LogC.i("GetCardStatusOperator", "parseString error");
        }
        return myObject.toString();
    }

    private boolean isOwner(String pkgName, String owner) {
        final String packagePrefix = "pkg|";
        String reqPkgName;
        // An owner such as "pkg|com.example.app" yields "com.example.app" to compare with the
        // caller. A blank owner, one without the prefix, or the bare "pkg|" falls back to this
        // app's own package name.
        if (TextUtils.isEmpty(owner) || !owner.startsWith(packagePrefix) || owner.length() <= 4) {
            reqPkgName = this.context.getPackageName();
        } else {
            reqPkgName = owner.substring(packagePrefix.length());
        }
        return reqPkgName.equals(pkgName);
    }

    private void loadIssuerInfo() {
        LogC.d("GetCardStatusOperator", "loadIssuerInfo start");
        // Set before posting so that a runnable that finishes before this thread waits leaves 0,
        // and the loop below is skipped.
        this.loadState = (-1);

        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // Assignment and notify happen under the same static LOCK the waiter uses, so the
                // new map is visible when the waiter resumes.
                synchronized (LOCK) {
                    issuers = Router.getIssuerInfoManager(context).getCacheIssuerInfos();
                    LogC.i("GetCardStatusOperator", "loadCacheIssuerInfo: "
                            + (issuers != null ? issuers.size() : 0));
                    loadState = 0;
                    LOCK.notifyAll();
                }
            }
        });

        synchronized (LOCK) {
            try {
                // Each 12-second timeout only rechecks; the loop ends when the runnable sets
                // loadState to 0 or the thread is interrupted.
                while (loadState == -1) {
                    LOCK.wait(12000L);
                }
            } catch (InterruptedException e) {
                LogC.e("GetCardStatusOperator", "loadIssuerInfo interupted");
            }
        }
        LogC.d("GetCardStatusOperator", "loadIssuerInfo end");
    }
}
