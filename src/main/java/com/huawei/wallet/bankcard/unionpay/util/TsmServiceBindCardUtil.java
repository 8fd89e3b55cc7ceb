package com.huawei.wallet.bankcard.unionpay.util;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.ui.Token2AuthorizationActivity;
import com.huawei.wallet.bankcard.token2onecard.ui.Token2H5CallBackActivity;
import com.huawei.wallet.bankcard.unionpay.model.EventTsmBindCardResult;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * TsmService bind card util.
 *
 */
public class TsmServiceBindCardUtil {
    public static final String logTag = "TsmServiceBindCardUtil";

    public static final String tsmServiceHost = "tsmservice.unionpay.com";

    public static final String activateVendorPagePath = "/activateVendorPayPage";

    public static final String tsmServiceChannel = "tsmservice";

    public static final String uptsmChannel = "uptsm";

    public static final String nonumPrefix = "NONUM_";

    public static final String resultCode0000 = "0000";

    public static final String resultCode0001 = "0001";

    public static final String resultCode0002 = "0002";

    public static final String resultCode0003 = "0003";

    public static final String supportCardTypeKey = "supportCardType";

    /**
     * Simple class names allowed to post a bind result when the channel is exactly "tsmservice".
     * They are compared as exact strings against className.
     */
    public static final List<String> tsmServiceClassNames = Arrays.asList(
        InputCardNumActivity.class.getSimpleName(),
        QuickBindPresenter.class.getSimpleName());

    /**
     * Allowed callers when the channel starts with "NONUM_". QuickBindPresenter is in both lists.
     */
    public static final List<String> nonumClassNames = Arrays.asList(
        Token2H5CallBackActivity.class.getSimpleName(),
        Token2AuthorizationActivity.class.getSimpleName(),
        QuickBindPresenter.class.getSimpleName());

    /**
     * Last result code posted for each bind, keyed by the BI card request id.
     */
    private static final Map<Long, String> postedResults = new ConcurrentHashMap<>();

    /**
     * Support card types.
     */
    public interface SupportCardType {
        String cardType01 = "01";

        String cardType02 = "02";

        String cardType03 = "03";
    }

    /**
     * Convert EventTsmBindCardResult to Intent.
     *
     * @param eventBean bind card result
     * @return the intent with bind card result
     */
    public static Intent toBindResultIntent(EventTsmBindCardResult eventBean) {
        // eventBean must be non-null. Its fields may be null and are passed through unchanged.
        return buildBindResultIntent(eventBean.getResultCode(), eventBean.getPan());
    }

    /**
     * Build the bind result intent.
     *
     * @param resultCode bind result code
     * @param pan        bind card pan
     * @return intent.
     */
    public static Intent buildBindResultIntent(String resultCode, String pan) {
        LogC.info(logTag, "buildBindResultIntent resultCode=" + resultCode);
        // Receivers read the result under the extra keys "resultCode" and "pan".
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("resultCode", resultCode);
        intent.putExtra("pan", pan);
        return intent;
    }

    /**
     * Determine whether it is a NONUM_ channel.
     *
     * @param cardBiInfo card bi info
     * @return true if the channel starts with NONUM_
     */
    public static boolean isNonumChannel(CardBiInfo cardBiInfo) {
        // Case-sensitive prefix match. For example, "NONUM_abc" passes, while "nonum_abc" and an
        // empty channel do not.
        return cardBiInfo != null && !TextUtils.isEmpty(cardBiInfo.getThirdInvokeChannel())
            && cardBiInfo.getThirdInvokeChannel().startsWith(nonumPrefix);
    }

    /**
     * Determine whether it is tsmService intent.
     *
     * @param intent intent extra
     * @return true if it is tsm bind intent
     */
    public static boolean isTsmServiceIntent(Intent intent) {
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(intent);
        return isTsmServiceChannel(cardBiInfo);
    }

    /**
     * Determine whether it is tsmservice channel.
     *
     * @param cardBiInfo cardBiInfo
     * @return true if it is tsmService channel
     */
    public static boolean isTsmServiceChannel(CardBiInfo cardBiInfo) {
        // Exact, case-sensitive match. A null cardBiInfo or a null channel gives false.
        return cardBiInfo != null && TextUtils.equals(cardBiInfo.getThirdInvokeChannel(), tsmServiceChannel);
    }

    /**
     * Determine whether the caller class may post the bind card event.
     * @param cardBiInfo cardBiInfo
     * @param className className
     *
     * @return true if the caller is allowed
     *
     */
    public static boolean isAllowedBindCaller(CardBiInfo cardBiInfo, String className) {
        // Either channel rule can admit the caller. A class listed only for the other channel is
        // rejected.
        if (isTsmServiceChannel(cardBiInfo) && tsmServiceClassNames.contains(className)) {
            return true;
        }
        return isNonumChannel(cardBiInfo) && nonumClassNames.contains(className);
    }

    /**
     * Post bind card event.
     *
     * @param cardBiInfo cardBiInfo
     * @param resultCode resultCode
     * @param pan        pan
     * @param className  caller class name
     */
    public static void postBindCardEvent(CardBiInfo cardBiInfo, String resultCode, String pan, String className) {
        // Callers that are not allowed return silently, with nothing posted and nothing logged.
        if (isAllowedBindCaller(cardBiInfo, className)) {
            LogC.e(logTag, "postBindCardEvent, resultCode =" + resultCode);
            EventTsmBindCardResult event = new EventTsmBindCardResult(resultCode, pan);
            EventBus.getDefault().post(event);
            if (cardBiInfo != null && resultCode != null) {
                postedResults.put(cardBiInfo.getCardRequestId(), resultCode);
            }
        }
    }

    /**
     * Determine whether a failed result has already been posted for this bind.
     *
     * @param cardBiInfo cardBiInfo of the bind
     * @return true if the last result posted for its card request id is not a success
     */
    public static boolean isBindCardFailed(CardBiInfo cardBiInfo) {
        if (cardBiInfo == null) {
            return false;
        }
        String resultCode = postedResults.get(cardBiInfo.getCardRequestId());
        return resultCode != null && !TextUtils.equals(resultCode, resultCode0000);
    }
}
