/*
 * Reads a transport card's data from the secure element through an AppletCardInfoReadApi, after
 * resolving the card's issuer. The six-argument readTrafficCardInfo does the work, and the shorter
 * overloads fill in an empty issuer and the update flags. The issuer record decides whether the
 * card is a Nol card. For a Nol card, the issuer's card ID is read instead of the wallet ID, extra
 * scenario bits may be set, and the raw data is wrapped or parsed into a Nol CardInfo. Other cards
 * return the reader's result unchanged. The shared instance is created lazily under a lock.
 */
package com.huawei.wallet.transportationcard.function.base.appletcardinfo;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.appletcardinfo.AppletCardInfoReadApi;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bus.util.CollectPersonalAdapter;
import com.huawei.nfc.openapi.impl.hwTransitOpen.NolQryTrafficCardInfoOperator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCplcUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.LockCardErrorUtils;
import com.huawei.wallet.transportationcard.function.nol.model.NolCardInfo;
import com.huawei.wallet.transportationcard.function.nol.utils.NolParseCardInfoUtil;

public class TrafficAppletCardInfoReaderAdapter
{
    /**
     * applet card info read common adapter construct
     * @param context Context
     */
    public TrafficAppletCardInfoReaderAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * applet card info reader instance
     * @param context Context.
     * @return TrafficAppletCardInfoReaderAdapter
     */
    public static TrafficAppletCardInfoReaderAdapter getInstance(Context context)
    {
        // This is double-checked locking. The volatile field lets callers skip the lock once the
        // instance is set, and the second check under the lock stops two threads from both
        // creating an instance.
        if (instance == null)
        {
            synchronized (lock)
            {
                if (instance == null)
                {
                    // The instance is built from BaseCommonContext.getContext(), not from the
                    // context argument, so all callers share that context whichever caller arrives
                    // first.
                    instance = new TrafficAppletCardInfoReaderAdapter(BaseCommonContext.getContext());
                }

            }
        }
        return instance;
    }

    /**
     * read card info
     * @param walletCardId String
     * @return AppletCardResult<CardInfo>
     */
    public AppletCardResult<CardInfo> readCardInfo(String walletCardId, String cardType, int lDataScenario)
    {
        // Passes an empty issuer ID, so the issuer is looked up from the TA card record, and asks
        // for both key and PIN updates.
        return readTrafficCardInfo(walletCardId, "", cardType, lDataScenario, true, true);
    }


    public AppletCardResult<CardInfo> readTrafficCardInfo(String walletCardId, String cardType, int lDataScenario)
    {
        return readCardInfo(walletCardId, cardType, lDataScenario);
    }

    /**
     * read card info
     * @param walletCardId String
     * @param ifUpdatePin ifUpdatePin
     * @return AppletCardResult<CardInfo>
     */
    public AppletCardResult<CardInfo> readCardInfoWithCheck(String walletCardId, String cardType, int lDataScenario, boolean ifUpdatePin)
    {
        // Works like readCardInfo, except that the caller sets ifUpdatePin, which only affects the
        // Nol parse step.
        return readTrafficCardInfo(walletCardId, "", cardType, lDataScenario, true, ifUpdatePin);
    }

    /**
     * read card info
     * @param walletCardId String
     * @param issuerId String, read from the TA card info when empty
     * @return AppletCardResult<CardInfo>
     */
    public AppletCardResult<CardInfo> readTrafficCardInfo(String walletCardId, String issuerId, String cardType,
        int lDataScenario, boolean ifUpdateKey, boolean ifUpdatePin)
    {
        String issueId = issuerId;
        String newCardId;
        // When no issuer ID is given, the TA card stored for walletCardId supplies it. A missing
        // TA card or issuer record ends the call with result code 1, before any reader call.
        if (TextUtils.isEmpty(issuerId))
        {
            BaseCardInfo taCardInfo = WalletTaManager.getInstance(context)
                .queryCardByWalletId(walletCardId);
            if (taCardInfo == null)
            {
                LogC.warn(TAG, "readTrafficCardInfo taCardInfo is null.");
                AppletCardResult<CardInfo> result = new AppletCardResult<>();
                result.setResultCode(1);
                result.setMessage("readTrafficCardInfo taCardInfo is null.");
                return result;
            }
            issueId = taCardInfo.getIssuerId();
        }

        IssuerInfoItem mIssuerInfoItem = WalletCardInfoDBManager.getInstance(context).queryIssuerInfoById(issueId);
        if (mIssuerInfoItem == null)
        {
            LogC.warn(TAG, "readTrafficCardInfo mIssuerInfoItem is null.");
            AppletCardResult<CardInfo> result = new AppletCardResult<>();
            result.setResultCode(1);
            result.setMessage("readTrafficCardInfo mIssuerInfoItem is null.");
            return result;
        }

        boolean isCardType5 = IssuerInfoUtils.isNolCard(mIssuerInfoItem);
        if (isCardType5)
        {
            // A Nol card is read under the card ID held in its issuer record, and every other card
            // uses walletCardId.
            newCardId = mIssuerInfoItem.getCardId();
        }
        else
        {
            newCardId = walletCardId;
        }

        String appletVersion = ESEInfoManager.getInstance(context)
            .getAppVersion();
        boolean isMifare =
            ((TransportCplcUtil.isCplcMatched(appletVersion, "47905A54")) ||
                (TransportCplcUtil.isCplcMatched(appletVersion, "4790A62D")) ||
                (TransportCplcUtil.isCplcMatched(appletVersion, "47909E7D")));
        // Only Nol cards on a secure element whose applet version matches one of the three values
        // get the extra scenario bit. The OR keeps the caller's bits intact.
        if (isCardType5 && isMifare)
        {
            lDataScenario |= 8388608;
        }

        // Bit 2 is tested first, so a scenario with both bits set, such as 10, runs only
        // collectAll and skips the per-card collection.
        if ((lDataScenario & 2) != 0)
        {
            CollectPersonalAdapter.collectAll();
        }
        else if ((lDataScenario & 8) != 0)
        {
            CollectPersonalAdapter.collectCard(newCardId);
        }

        AppletCardInfoReadApi cardReader = TrafficAppletInfoReaderFactory.createReader(context);

        AppletCardResult<CardInfo> cardInfoResult = cardReader.readCardInfo(newCardId, cardType,
            lDataScenario, ifUpdateKey, isCardType5);
        // 209: the card is locked
        if (cardInfoResult.getResultCode() == 209)
        {
            // The lock handler receives the ID that was actually read and the resolved issuer. The
            // locked result is then returned without any Nol parsing.
            LockCardErrorUtils.handleLockCardError(BaseCommonContext.getContext(), newCardId, issueId, null);
            return cardInfoResult;
        }

        if (cardInfoResult.getResultCode() != 0)
        {
            return cardInfoResult;
        }

        CardInfo cardInfo;
        if (isCardType5)
        {
            // When the Nol flag is set in the scenario, the raw card data is wrapped in an empty
            // NolCardInfo without parsing, so ifUpdatePin is not used on this path.
            if (NolQryTrafficCardInfoOperator.hasNolFlag(lDataScenario))
            {
                cardInfo = new NolCardInfo();
                cardInfo.setCardData(cardInfoResult.getData().getCardData());
                cardInfoResult.setData(cardInfo);
                return cardInfoResult;
            }
            cardInfo = NolParseCardInfoUtil.parseCardInfo(context, mIssuerInfoItem,
                cardInfoResult.getData().getCardData(), ifUpdatePin);
            cardInfoResult.setData(cardInfo);
        }
        return cardInfoResult;
    }

    /**
     * AppletCardInfoReaderAdapter log tag
     */
    public static final String TAG = TrafficAppletCardInfoReaderAdapter.class.getSimpleName();

    /**
     * instance lock
     */
    public static final byte[] lock = new byte[0];

    /**
     * singleton instance
     */
    public static volatile TrafficAppletCardInfoReaderAdapter instance;

    /**
     * application context
     */
    public Context context;
}
