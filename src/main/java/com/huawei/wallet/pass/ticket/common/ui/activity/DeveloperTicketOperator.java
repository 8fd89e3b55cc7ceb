/*
 * Answers NFC and validity questions for a developer ticket. isOpenNfcCard looks the card up by id
 * in WalletTaManager and caches the first non-null result in ticketInfo. After that, later calls
 * report true without a new lookup, whatever id they pass. shouldShowNfcEntrance combines the
 * card's nfcCardType from WhiteCardUtils with that lookup, and isWithinValidPeriod compares an end
 * time with the server's clock.
 */
package com.huawei.wallet.pass.ticket.common.ui.activity;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.impl.ServerAccessServiceImpl;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.ServerAccessGetSystemTimeResponse;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.Date;

public class DeveloperTicketOperator {
    public static final String logTag = "DeveloperTicketOperator";

    public Context context;

    public TACardInfo ticketInfo;

    public DeveloperTicketOperator(Context context) {
        this.context = context;
    }

    /**
     * True only when NFC is available and the product is configured as an NFC product; a false
     * result is logged.
     */
    public boolean isNfcSupported() {
        if (isNfcEnabled() && isProductSupported())
            return true;
        LogC.info(logTag, "not support nfc", false);
        return false;
    }

    public boolean isProductSupported() {
        return ProductConfigUtil.isNfcProduct();
    }

    public boolean isOpenNfcCard(String cardId, boolean checkNfc) {
        // With checkNfc false, the device check is skipped and only the lookup decides.
        if (checkNfc && !isNfcSupported()) {
            LogC.error(logTag, "isOpenNfcCard not support & false", false);
            return false;
        }
        // A null lookup result is not cached, so the next call queries again.
        if (this.ticketInfo == null) {
            WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(this.context);
            this.ticketInfo = walletTaManager.getCardByName(cardId);
        }
        if (this.ticketInfo != null) {
            LogC.info(logTag, "isOpenNfcCard card in TA & true", false);
            return true;
        }
        LogC.info(logTag, "isOpenNfcCard result false", false);
        return false;
    }

    /**
     * The entrance shows only for a MIFARE or CPU card that the lookup has not found.
     * isOpenNfcCard runs for every card type, so its lookup and caching happen on each call.
     */
    public boolean shouldShowNfcEntrance(String passType, String cardId, boolean checkNfc) {
        boolean isSetCardType;
        String nfcCardType = WhiteCardUtils.getFieldValue(WhiteCardUtils.getCardInfo(passType, cardId), "nfcCardType");
        boolean isOpenNfcCard = isOpenNfcCard(cardId, checkNfc);
        if ("MIFARE".equals(nfcCardType) || "CPU".equals(nfcCardType)) {
            isSetCardType = true;
        } else {
            isSetCardType = false;
        }
        LogC.info(logTag, "isSetCardType \uff1a" + isSetCardType + ", nfcCardType : " + nfcCardType + ", isOpenNfcCard : " + isOpenNfcCard, false);
        if (isSetCardType && !isOpenNfcCard) {
            LogC.info(logTag, "Show NFC Entrance", false);
            return true;
        }
        return false;
    }

    public boolean isNfcEnabled() {
        return CommonUtil.isNfcAvailable();
    }

    /**
     * Leans toward valid: a missing response, a blank or unparseable server time, or an empty or
     * unparseable endTime all return true. Otherwise both times are compared in milliseconds, so
     * an end time equal to the server time counts as valid.
     */
    public boolean isWithinValidPeriod(String endTime) {
        ServerAccessGetSystemTimeResponse serverAccessGetSystemTimeResponse = ServerAccessServiceImpl.getOmaService(this.context, "TransportationCard").getServerSystemTime();
        if (serverAccessGetSystemTimeResponse == null) {
            LogC.error(logTag, "query server time fail=====", false);
            return true;
        }
        String systemTime = serverAccessGetSystemTimeResponse.getSystemTime();
        if (StringUtil.isEmpty(systemTime, true)) {
            LogC.error(logTag, "query server time fail=====", false);
            return true;
        }
        LogC.info(logTag, "systemTime is " + systemTime, false);
        // The server time is read as yyyy-MM-dd HH:mm:ss, while endTime uses the compact
        // yyyyMMddHHmmss form.
        String systemTimePattern = "yyyy-MM-dd HH:mm:ss";
        Date parsedDate = TimeUtil.parseDate(systemTime, systemTimePattern);
        if (parsedDate == null)
            return true;
        long systemMillis = parsedDate.getTime();
        if (TextUtils.isEmpty(endTime))
            return true;
        parsedDate = TimeUtil.parseDate(endTime, "yyyyMMddHHmmss");
        if (parsedDate == null)
            return true;
        long endMillis = parsedDate.getTime();
        if (endMillis >= systemMillis)
            return true;
        return false;
    }
}
