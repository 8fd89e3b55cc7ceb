/*
 * Submits a community wish for an access card identified by its wallet id, through one shared
 * instance. submitWish finds the TA card and reads its CELLINFO field. It stops unless the stored
 * interactive preference is exactly 0 and the cell info does not already mark the address as
 * community-supported. Otherwise it adds an event type to the cell info, passes it to
 * AccessCardUtil.parseCommunityInfo, and records a per-wallet report state in user preferences.
 */
package com.huawei.wallet.accesscard.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.api.CommunityWishApi;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityWishUtil implements CommunityWishApi {
    public static final String logTag = "CommunityWishUtil";

    /**
     * The lock guards double-checked creation of the volatile instance, so concurrent first calls
     * create one object.
     */
    public static final byte[] lock = new byte[0];

    public static volatile CommunityWishUtil instance;

    public Context context;

    public CommunityWishUtil(Context context) {
        this.context = context;
    }

    /**
     * get instance of CommunityWishUtil
     *
     * @param context context
     * @return CommunityWishUtil
     */
    public static CommunityWishUtil getInstance(Context context) {
        // Only the context from the first call is kept, and contexts passed on later calls are
        // ignored.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CommunityWishUtil(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void submitWish(String walletId, int sourceType) {
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(walletId);
        if (taCardInfo == null) {
            LogC.info(logTag, "taCardInfo is null");
            return;
        }
        String cellInfo = WhiteCardUtils.getCommonFieldValueByPassType(
                taCardInfo.getPassType(), taCardInfo.getPassId(), "CELLINFO");
        if (TextUtils.isEmpty(cellInfo)) {
            LogC.info(logTag, "cellInfo is null");
            return;
        }
        // A missing preference reads as -1, so an unset flag also ends the submission.
        int accessInteractiveFlag = UserCenterPreferences.getInstance(context)
                .getInt("is_support_access_user_interactive", -1);
        if (accessInteractiveFlag != 0) {
            LogC.info(logTag, "accessInteractiveFlag is not match " + accessInteractiveFlag);
            return;
        }
        try {
            JSONObject cellInfoObject = new JSONObject(cellInfo);
            boolean isSupportCommunity = JSONHelper.optBoolean(cellInfoObject, "isSupportCommunity");
            // An address already marked as community-supported is neither submitted nor given a
            // report state.
            if (isSupportCommunity) {
                LogC.info(logTag, "address is support community");
                return;
            }
            String cellInfoDes = AccessCardCityUtil.addEventTypeToCellInfo(cellInfo);
            AccessCardUtil.parseCommunityInfo(context, cellInfoDes, sourceType);
            // cache report state
            UserCenterPreferences.getInstance(context)
                    .putString("swipe_card_report_key_" + walletId, "report");
        } catch (JSONException exp) {
            // Malformed CELLINFO JSON is logged, and the call ends without submitting or caching
            // any report state.
            LogC.error(logTag, "json error.");
        }
    }
}
