/*
 * Decides the outcome of a card swipe and, for one hotel issuer, routes a successful swipe to a
 * white-card empower screen. checkWhiteCardSwipeDoneResult looks up the swiped card by AID through
 * WalletTaManager and reads TLV values from the result bytes to pick one of three result strings.
 * jumpToBlankCardActivity checks a result code, resolves the owner card of the swiped sub pass,
 * and hands off to startWhiteCardEmpowerActivity, which reuses an open screen or launches a new
 * one. Failures are reported by posting a MessageEvent with code 12023 on the default EventBus.
 */
package com.huawei.wallet.pass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.tlv.TlvParserUtil;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.model.MessageEvent;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.List;

public class PassCardSwipUtils {
    /**
     * The three results returned by checkWhiteCardSwipeDoneResult; callers compare against these
     * strings.
     */
    public static final String SWIPE_BYD_FAIL = "swipecard_byd_fail";
    public static final String SWIPE_OTHER_FAIL = "swipecard_other_fail";
    public static final String SWIPE_SUCCESS = "swipecard_success";
    public static final String TAG = "PassCardSwipUtils";

    public static String checkWhiteCardSwipeDoneResult(Context context, byte[] data, byte[] desData) {
        // The AID is the hex form of the data bytes, and it selects the stored card whose group
        // type decides whether any further check runs.
        String aid = TlvUtil.i(data);
        LogC.k(TAG, "checkWhiteCardSwipeDoneResult, aid=" + aid);
        BaseCardInfo baseCardInfo = WalletTaManager.getInstance(context).getCardByAid(aid);
        // Unknown AIDs and cards whose group type is not 6 count as success without reading
        // desData.
        if (baseCardInfo == null || baseCardInfo.getCardGroupType() != 6) {
            return SWIPE_SUCCESS;
        }
        String dataStr = TlvUtil.i(desData);
        LogC.k(TAG, "checkWhiteCardSwipeDoneResult, dataStr=" + dataStr);
        String strEndFlag = TlvParserUtil.d(desData, "82");
        LogC.k(TAG, "checkWhiteCardSwipeDoneResult, endFlag=" + strEndFlag);
        // A missing or short value under tag 82 also counts as success, since at least 10
        // characters are needed before its last four are read.
        if (strEndFlag == null || strEndFlag.length() < 10) {
            return SWIPE_SUCCESS;
        }
        String strEndCarFlag = TlvParserUtil.d(desData, "84");
        LogC.k(TAG, "checkWhiteCardSwipeDoneResult, endCarFlag=" + strEndCarFlag);
        // Takes the last four characters: a ten-character value ending in 0020 gives 0020 and
        // success, while one ending in 0021 falls through to the failure checks.
        String strEmpowerResult = strEndFlag.substring(strEndFlag.length() - 4, strEndFlag.length());
        LogC.k(TAG, "checkWhiteCardSwipeDoneResult, empowerResult=" + strEmpowerResult);
        boolean result = TextUtils.equals(strEmpowerResult, "0020");
        if (result) {
            return SWIPE_SUCCESS;
        }
        // Returns SWIPE_BYD_FAIL only when StringUtil.isEmpty(..., true) is false for the "84" value,
        // r() is "key_car" and that value contains "006F". Every other non-"0020" ending becomes
        // SWIPE_OTHER_FAIL.
        if (!StringUtil.isEmpty(strEndCarFlag, true) && "key_car".equals(baseCardInfo.getIssuerId()) && strEndCarFlag.contains("006F")) {
            return SWIPE_BYD_FAIL;
        }
        return SWIPE_OTHER_FAIL;
    }

    public static void jumpToBlankCardActivity(Context context, BaseCardInfo baseCardInfo, String desData) {
        MessageEvent messageEvent = new MessageEvent(12023, "");
        // Only cards whose issuer ID is key_hotel_composite_card go further; for any other card
        // the method only logs and posts no event.
        if (baseCardInfo != null && TextUtils.equals(baseCardInfo.getIssuerId(), "key_hotel_composite_card")) {
            // Here desData is compared as a whole to 0020, not by its tail as in
            // checkWhiteCardSwipeDoneResult.
            boolean result = TextUtils.equals(desData, "0020");
            if (!result) {
                LogC.k(TAG, "[WhiteCard] jumpToBlankCardActivity, swipe card failed");
                // A failure is signalled by posting the event with empty data.
                EventBus.getDefault().post(messageEvent);
                return;
            }
            // Set before the owner card is resolved, so it stays set even when the owner lookup
            // below fails.
            SwipeResultUtil.setSkipNonGroup4Anim(true);
            TACardInfo subPassInfo = WalletTaManager.getInstance(context).getCardByAid(baseCardInfo.getAid());
            LogC.k(TAG, "[WhiteCard] start write mifare blank card activity");
            IPassManagerImpl manager = new IPassManagerImpl();
            // Maps the stored pass type of the swiped sub pass to the type used by WhiteCardUtils,
            // then reads the owner pass type and ID configured for that sub pass.
            String subPassType = manager.getPassTypeBySrcPassType(subPassInfo.getPassTypeId());
            String subPassId = subPassInfo.getBankIssuerId();
            String passType = WhiteCardUtils.getCommonValue(subPassType, subPassId, "ownerPassType");
            String passId = WhiteCardUtils.getCommonValue(subPassType, subPassId, "ownerPassId");
            TACardInfo ownerCardInfo = WalletTAProxy.getTaInfo(context, passType, passId);
            if (ownerCardInfo == null) {
                LogC.k(TAG, "[WhiteCard] start write mifare blank card activity, ownerCardInfo is empty");
                EventBus.getDefault().post(messageEvent);
                return;
            } else {
                startWhiteCardEmpowerActivity(context, messageEvent, subPassInfo, ownerCardInfo);
                return;
            }
        }
        LogC.k(TAG, "[WhiteCard] jumpToBlankCardActivity, is not hotel composite card");
    }

    public static void startWhiteCardEmpowerActivity(Context context, MessageEvent messageEvent, TACardInfo subPassInfo, TACardInfo ownerCardInfo) {
        // Scans the open activities in list order and acts on the first live match of either
        // screen.
        List<Activity> list = WalletActivityManager.getActivities();
        Iterator<Activity> it = list.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            // A live shortcut screen ends the flow: nothing is posted and no screen is launched.
            if (activity.getClass().getName().equals("com.huawei.wallet.accesscard.ui.AccessCardSetShortcutActivity") && !activity.isDestroyed() && !activity.isFinishing()) {
                LogC.m(TAG, "[WhiteCard] AccessCardSetShortcutActivity has created", false);
                return;
            }
            if (activity.getClass().getName().equals("com.huawei.wallet.accesscard.ui.WhiteCardEmpowerActivity") && !activity.isDestroyed() && !activity.isFinishing()) {
                LogC.m(TAG, "[WhiteCard] WhiteCardEmpowerActivity has created", false);
                // An open empower screen receives the sub pass ID through the event, so a second
                // copy is not launched.
                messageEvent.setData(subPassInfo.getBankIssuerId());
                EventBus.getDefault().post(messageEvent);
                return;
            }
        }
        // With no live match, a new empower screen is started, carrying the owner card AID and the
        // sub pass type and ID as extras.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName("com.huawei.wallet", "com.huawei.wallet.accesscard.ui.WhiteCardEmpowerActivity");
        intent.putExtra("AID", ownerCardInfo.getAid());
        intent.putExtra("match_again_flag", true);
        intent.putExtra("fromFlag", 5);
        intent.putExtra("subPassType", subPassInfo.getPassTypeId());
        intent.putExtra("subPassId", subPassInfo.getBankIssuerId());
        SafeStartActivityUtil.startActivity(context, intent);
    }
}
