/*
 * Answers ticket-validity and NFC-entry questions for a pass. Validity compares the ticket's date
 * with the server clock rather than the device clock. Any missing or unparsable value is treated
 * as valid. The NFC checks combine two device conditions in checkSupportNfc, a TA card lookup
 * cached in mCardInfo, and the nfcCardType field of the pass data.
 */
package com.huawei.wallet.pass.ticket.ui;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.impl.ServerAccessServiceImpl;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.ServerAccessGetSystemTimeResponse;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.Date;

public class DeveloperTicketOperator {
    private static final String logTag = DeveloperTicketOperator.class.getSimpleName();

    private Context mContext;

    /**
     * Filled by the first isOpenNfcCard call that finds a card, and never cleared. After that,
     * later calls return true without a new lookup, whatever passId they pass.
     */
    private TACardInfo mCardInfo;

    public DeveloperTicketOperator(Context context) {
        mContext = context;
    }

    /**
     * 判断时间是否过期
     *
     * @param relevantDate 有效期
     * @return 未过期或无法判断时返回true
     */
    public boolean isValidTicket(String relevantDate) {
        // 获取云端时间
        ServerAccessGetSystemTimeResponse response = ServerAccessServiceImpl.getInstance(mContext,
                "TransportationCard").getServerSystemTime();
        // A missing response, an empty time or an unparsable time all count as valid instead of
        // blocking the ticket.
        if (null == response) {
            LogC.e(logTag, "query server time fail=====", false);
            return true;
        }
        String systemTime = response.getServerSystemTime();
        if (StringUtil.isEmpty(systemTime, true)) {
            LogC.e(logTag, "query server time fail=====", false);
            return true;
        }

        LogC.i(logTag, "systemTime is " + systemTime, false);
        // Server time arrives with dashes and colons, while relevantDate uses the compact
        // yyyyMMddHHmmss form, so each is parsed with its own pattern.
        Date now = TimeUtil.parseString2Date(systemTime, "yyyy-MM-dd HH:mm:ss");
        if (now == null) {
            return true;
        }
        long nowDate = now.getTime();

        // 判断是否过期
        if (TextUtils.isEmpty(relevantDate)) {
            return true;
        }
        Date date = TimeUtil.parseString2Date(relevantDate, "yyyyMMddHHmmss");
        if (date == null) {
            return true;
        }
        // A date equal to the server time is still valid. Only a date strictly earlier counts as
        // expired.
        return (date.getTime() >= nowDate);
    }

    /**
     * 判断卡片是否已在TA中开通
     *
     * @param directFlag 是否先校验NFC支持
     * @return TA中存在卡片信息时返回true
     */
    public boolean isOpenNfcCard(String passId, boolean directFlag) {
        // 如果不支持碰一碰
        if (directFlag && !(checkSupportNfc())) {
            // With directFlag false the device check is skipped and only the TA is consulted.
            LogC.e(logTag, "isOpenNfcCard not support & false", false);
            return false;
        }
        // 检查TA中是否有卡片信息
        if (mCardInfo == null) {
            // The lookup is repeated on each call while nothing has been found, so a card opened
            // later is picked up.
            WalletTaManager instance = WalletTaManager.getInstance(mContext);
            mCardInfo = instance.getCardInfoByPassId(passId);
        }
        if (mCardInfo != null) {
            LogC.i(logTag, "isOpenNfcCard card in TA & true", false);
            return true;
        }
        LogC.i(logTag, "isOpenNfcCard result false", false);
        return false;
    }

    /**
     * 判断是否显示NFC入口
     *
     * @param directFlag 是否先校验NFC支持
     * @return 需要显示入口时返回true
     */
    public boolean isShowNFCEntrance(String cardType, String transitCardId, boolean directFlag) {
        // A missing nfcCardType fails both comparisons below, so no entrance is shown.
        String nfcCardType = WhiteCardUtils
                .getCommonFields(WhiteCardUtils.getPassData(cardType, transitCardId),
                        "nfcCardType");
        // The transit card id serves as the passId for the TA lookup.
        boolean hasOpen = isOpenNfcCard(transitCardId,directFlag);
        boolean isSetCardType = "MIFARE".equals(nfcCardType)
                || "CPU".equals(nfcCardType);
        LogC.i(logTag, "isSetCardType \uff1a" + isSetCardType
                + ", nfcCardType : " + nfcCardType + ", isOpenNfcCard : " + hasOpen, false);
        // 已设置卡类型且尚未开通时显示入口
        if (isSetCardType && !hasOpen) {
            LogC.i(logTag, "Show NFC Entrance", false);
            return true;
        }
        return false;
    }

    public boolean checkSupportNfc() {
        boolean result;
        // Both device conditions must hold. Either one failing logs and returns false.
        if (isSupportNFc() && isHostPhone()) {
            result = true;
            return result;
        }
        LogC.i(logTag, "not support nfc", false);
        return false;
    }

    public boolean isSupportNFc() {
        return CommonUtil.isHuaweiPayPhone();
    }

    public boolean isHostPhone() {
        return ProductConfigUtil.isOwner();
    }
}
