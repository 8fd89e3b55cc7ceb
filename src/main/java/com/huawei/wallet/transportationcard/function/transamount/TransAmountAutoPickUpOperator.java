/*
 * Claims a marketing reward in the background for one transport card issuer. startAutoPickUp
 * queues pickUpTransAmount on the wallet thread pool. That method reads this account's cached
 * sign-in records from NFCPreferences and takes the activity code of the first record that
 * supports the issuer. It then queries the swipe counts for that activity from the card server and
 * submits an involve-marketing-activity request carrying those counts. Finally it asks
 * TransAmountReplenishManager to drop its cache for that activity code, whatever the involve
 * request returned.
 */
package com.huawei.wallet.transportationcard.function.transamount;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.model.DeviceForMarketing;
import com.huawei.nfc.carrera.logic.model.SwipeSignInAttendRecord;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.InvolveMarketingActivityRequest;
import com.huawei.nfc.carrera.server.card.request.QuerySwipeCardNumRequest;
import com.huawei.nfc.carrera.server.card.response.QuerySwipeCardNumResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.function.transamount.replenish.TransAmountReplenishManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ParseIssuerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TransAmountAutoPickUpOperator {
    public static final String ISSUER_ID_KEY = "issuerId";
    /**
     * Gson needs this TypeToken to keep the SwipeSignInAttendRecord element type when it parses
     * the cached JSON list.
     */
    public static final TypeToken RECORD_LIST_TYPE = new TypeToken<List<SwipeSignInAttendRecord>>() {
    };
    public static final String SWIPE_SIGN_IN_RECORD_SUFFIX = "_SWIPESIGNINRECORD";
    public static final String TAG = TransAmountAutoPickUpOperator.class.getSimpleName();
    public Context context;
    public String issuerId;

    public TransAmountAutoPickUpOperator(String issuerId) {
        this.issuerId = issuerId;
        this.context = BaseCommonContext.a();
    }

    public void startAutoPickUp() {
        // Returns at once. pickUpTransAmount runs on a pool thread and uses the server responses
        // directly as return values.
        ThreadPoolFactory.execute(10010, TAG, "autoPickUpTransAmount", (WalletRunnable) () -> pickUpTransAmount());
    }

    /**
     * The preference key is the account id followed by _SWIPESIGNINRECORD, passed through
     * CommonUtil.convertKey, so each account has its own record list. A missing value, malformed
     * JSON or a JSON null all produce an empty list rather than null.
     */
    public final List<SwipeSignInAttendRecord> getAttendRecordCacheList() {
        String accountId = AccountManager.getInstance().getAccountId();
        NFCPreferences preferences = NFCPreferences.getInstance(this.context);
        String defaultValue = "";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(accountId);
        stringBuilder.append(SWIPE_SIGN_IN_RECORD_SUFFIX);
        String cacheJson = preferences.getString(CommonUtil.convertKey(stringBuilder.toString()), defaultValue);
        List arrayList = new ArrayList();
        if (!TextUtils.isEmpty(cacheJson)) {
            try {
                arrayList = (List) new Gson().fromJson(cacheJson, RECORD_LIST_TYPE.getType());
            } catch (JsonSyntaxException e) {
                LogC.e(TAG, "getAttendRecordCacheList, JsonSyntaxException error ");
            }
        }
        return arrayList == null ? new ArrayList() : arrayList;
    }

    public final void pickUpTransAmount() {
        LogC.info(TAG, "autoPickUpTransAmount, start");
        String activityCode = "";
        // Records are scanned in cached order and the loop stops at the first match. If several
        // activities support this issuer, only the earliest one is claimed, and records without an
        // item or attribute map are skipped.
        for (SwipeSignInAttendRecord record : getAttendRecordCacheList()) {
            if (record == null || record.getActivitiesItem() == null
                    || record.getActivitiesItem().getActivityAttr() == null) {
                continue;
            }
            Map<String, String> activityAttr = record.getActivitiesItem().getActivityAttr();
            // ParseIssuerUtil.isSupportCard checks the record's issuerId attribute against this
            // operator's issuer.
            if (ParseIssuerUtil.isSupportCard(this.issuerId, activityAttr.get(ISSUER_ID_KEY))) {
                activityCode = record.getActivitiesItem().getActivityCode();
                break;
            }
        }
        if (TextUtils.isEmpty(activityCode)) {
            LogC.info(TAG, "autoPickUpTransAmount, activityCode is empty");
            return;
        }
        QuerySwipeCardNumRequest querySwipeCardNumRequest = new QuerySwipeCardNumRequest();
        querySwipeCardNumRequest.setActivityCode(activityCode);
        CommonCardServer commonCardServer = new CommonCardServer(this.context, "TransportationCard");
        QuerySwipeCardNumResponse querySwipeCardNum = commonCardServer.querySwipeCardNum(querySwipeCardNumRequest);
        // Any non-zero return code ends the claim here. No marketing request is sent and the
        // replenish cache is left as it was.
        if (querySwipeCardNum.getReturnCode() != 0) {
            LogC.info(TAG, "autoPickUpTransAmount, querySwipeCardNum fail");
            return;
        }
        InvolveMarketingActivityRequest involveMarketingActivityRequest = new InvolveMarketingActivityRequest();
        involveMarketingActivityRequest.setActivityCode(activityCode);
        involveMarketingActivityRequest.setIssuerId(this.issuerId);
        involveMarketingActivityRequest.setTrigger("opencard");
        involveMarketingActivityRequest.setCplc(ESEInfoManager.getInstance(this.context).getAppVersion());
        involveMarketingActivityRequest.setDevice(DeviceForMarketing.generate());
        // The three counts from the query response are sent as strings. The trigger is fixed to
        // opencard and a risk token is requested.
        involveMarketingActivityRequest.setSwipeNum(String.valueOf(querySwipeCardNum.getSwipeNum()));
        involveMarketingActivityRequest.setSuccessionMaxNum(String.valueOf(querySwipeCardNum.getSuccessionMaxNum()));
        involveMarketingActivityRequest.setNowSuccessionNum(String.valueOf(querySwipeCardNum.getNowSuccessionNum()));
        involveMarketingActivityRequest.setNeedRiskToken(true);
        new CommonCardServer(this.context, "TransportationCard").involveMarketingActivity(involveMarketingActivityRequest);
        // Runs regardless of the involveMarketingActivity outcome, because that response is never
        // inspected.
        TransAmountReplenishManager.getInstance().removeCacheIfCurrent(activityCode);
        LogC.info(TAG, "autoPickUpTransAmount, end");
    }
}
