/*
 * Static helpers for the access card add and detail screens. They check whether a new card may be
 * added against the cards the TA manager already holds, build delete confirmation text that counts
 * affected keys, map a pass type to its main pass id, and decide whether a listed card still
 * exists. They also check network and NFC before card actions, open car-item links, show a fixed
 * dialog, and record a source map id on a TA card. No state is kept between calls; each helper
 * queries WalletTaManager, resources or pass storage when it is called.
 */
package com.huawei.wallet.accesscard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.entity.BlankCardShareAndFeedbackInfo;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.servicecard.opencarkey.OpenCarItem;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.model.AFLFile;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

public class AccessCardAllDetailUtil {

    public static final String TAG = "AccessCardAllDetailUtil";

    /**
     * An empty pass type group fails without any dialog, and a null TA list allows the add. Each
     * TA card is checked in order: a card that already exists shows a dialog, reports an event and
     * fails. The isExtCard value is tested with the String overload of the 2K/4K check, and aid
     * and aidT are used only for reporting.
     */
    public static boolean checkAccessCardAllowed(Activity activity, String acPassTypegroup, String isExtCard, String aid, String aidT) {
        String cardtype = acPassTypegroup;
        LogC.info(TAG, "checkAccessCardAllowed start.copycardtype = " + isExtCard);
        if (StringUtil.isEmpty(cardtype, true)) {
            LogC.e(TAG, "checkAccessCardExsit, cardNum is illegal.");
            return false;
        }
        ArrayList<TACardInfo> cardInfos = WalletTaManager.getInstance(activity).getCardInfoList();
        if (cardInfos != null) {
            int count = 0;
            for (TACardInfo info : cardInfos) {
                String cardnum = AccessCardUtils.getCardNumber(info);
                // The stored card number is formatted before comparison, so it matches the form
                // that checkAccessCardExist expects.
                if (AccessCardUtils.checkAccessCardExist(AccessCardUtils.formatCardNumber(cardnum), info, cardtype)) {
                    LogC.debug(TAG, "checkAccessCardAllowed checkAccessCardExist", false);
                    AccessCardUtils.showErrorDialog(R.string.access_card_smart_add_card, activity);
                    AccessNfcHianalyticsUtil.reportEvent(activity, aidT, aid, 6, "4K number outnumber 3");
                    return false;
                }
                if (com.huawei.wallet.base.whitecard.utils.WhiteCardUtils.isMifare2K4KCard(info)) {
                    LogC.debug(TAG, "checkAccessCardAllowed isMifare2K4KCard", false);
                    count++;
                }
                LogC.debug(TAG, "checkAccessCardAllowed isMifare2K4KCard:", false);
                // This check runs after each card, so it fails as soon as the third 2K/4K card is
                // counted. For example, with a 4K card being added and three 2K/4K cards stored,
                // the third iteration gives count 3 and shows the limit dialog.
                if (com.huawei.wallet.base.whitecard.utils.WhiteCardUtils.isMifare2K4KCard(isExtCard) && count >= 3) {
                    LogC.debug(TAG, "checkAccessCardAllowed showErrDialog", false);
                    AccessCardUtils.showErrorDialog(R.string.ac_checkaccess_m4_uptolimit, activity);
                    return false;
                }
            }
            LogC.debug(TAG, "checkAccessCardAllowed  end", false);
            return true;
        } else {
            LogC.debug(TAG, "checkAccessCardAllowed cardInfos==null end", false);
            return true;
        }
    }

    /**
     * Uses the generic delete text unless pass ids exist for this pass type. Then it uses the
     * plural text, for example with a count of 2.
     */
    public static String getBydDeleteMessage(Context mContext, String passTypeId) {
        String contentStr = mContext.getResources().getString(R.string.wb_menu_dialog_delete_card_sure);
        int count = BydCarKeyUtils.getInstance(mContext).listPassIdsForInstance(passTypeId).size();
        if (count > 0) {
            contentStr = mContext.getResources().getQuantityString(R.plurals.ac_delete_key_card_all_tips, count, Integer.valueOf(count));
        }
        return contentStr;
    }

    /**
     * Without an aid, or when the TA card is missing or not of type 230, the generic text is
     * returned. Otherwise the key count from the AFL file selects the plural text, and a count of
     * 0 keeps the generic text.
     */
    public static String getDeleteHqCarMessage(Context mContext, String aid, String passTypeId) {
        String contentStr = mContext.getResources().getString(R.string.wb_menu_dialog_delete_card_sure);
        if (TextUtils.isEmpty(aid)) {
            LogC.warn(TAG, "getDeleteHqCarMessage but aid is empty", false);
            return contentStr;
        }
        BaseCardInfo baseCardInfo = WalletTaManager.getInstance(mContext).getCardInfo(passTypeId);
        if (baseCardInfo != null && 230 == baseCardInfo.getCardType()) {
            AFLFile aflFile = new AFLFile(mContext, aid, passTypeId);
            int count = aflFile.getKeyCount();
            if (count == 0) {
                return contentStr;
            } else {
                contentStr = mContext.getResources().getQuantityString(R.plurals.ac_remove_key_card_all_tips, count, Integer.valueOf(count));
            }
        }
        return contentStr;
    }

    /**
     * For car pass types and standard card types, the given passId is replaced, so type "T" yields
     * "T.main.id". Other types, or an empty type, return passId unchanged, even if it is null.
     */
    public static String getRealPassId(String acPassTypeId, String passId) {
        LogC.debug(TAG, "[WhiteCard]getRealPassId enter" + acPassTypeId, false);
        if (!StringUtil.isEmpty(acPassTypeId, true)) {
            if (BydCarKeyUtils.isBydCarPassType(acPassTypeId) || StandardCardOperator.isStandardCardType(acPassTypeId)) {
                passId = acPassTypeId + ".main.id";
                LogC.debug(TAG, "[WhiteCard]getRealPassId of main pass for car", false);
            }
        }
        return passId;
    }

    /**
     * True only when the bean's original data is an IPassData; the concrete type is not checked.
     */
    public static boolean isAcPassCard(CardBean cardBean) {
        Object cardInfo = cardBean.getOrgData();
        if (cardInfo instanceof IPassData) {
            LogC.debug(TAG, "[WhiteCard]isAcPassCard true ", false);
            return true;
        }
        LogC.debug(TAG, "[WhiteCard]isAcPassCard false ", false);
        return false;
    }

    /**
     * Card type 15 counts as existing without any lookup. Null data counts as missing, and
     * non-pass data counts as existing. For pass data, the pass counts as deleted when no stored
     * pass or no pass data is found. checkType is used only in logs.
     */
    public static boolean isCardExistByPassTypeId(Context context, CardBean cardBean, String checkType) {
        if (15 == cardBean.getCardType()) {
            return true;
        }
        Object cardInfo = cardBean.getOrgData();
        if (cardInfo == null) {
            LogC.debug(TAG, "[WhiteCard]isTAExistByPassTypeId.cardInfo is null", false);
            return false;
        }
        if (isAcPassCard(cardBean)) {
            IPassData passData = (IPassData) cardInfo;
            String passTypeId = passData.getPassType();
            String passId = passData.getPassId();
            TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardInfo(passTypeId);
            // The query result is cast to IPassDataImpl, so the pass manager must return that type
            // or null.
            IPassDataImpl passdata = (IPassDataImpl) new IPassManagerImpl().queryPass(passTypeId, passId);
            boolean isDeleteFromTa = passdata == null || TextUtils.isEmpty(passdata.getPassData());
            // For the amber organization type, a TA record is not enough: with no stored pass
            // data, the card still counts as missing.
            if (taCardInfo != null && passTypeId.equals("hwpass.organization.amber") && isDeleteFromTa) {
                LogC.debug(TAG, "old amber need delete from detail" + checkType, false);
                return false;
            }

            // Any other pass type counts as missing only when both the TA record and the stored
            // pass data are absent.
            if (taCardInfo == null && isDeleteFromTa) {
                LogC.debug(TAG, "[WhiteCard]isTAExistByPassTypeId is " + checkType, false);
                return false;
            }
        } else {
            LogC.debug(TAG, "[WhiteCard]isCardExistByPassTypeId true", false);
            return true;
        }
        LogC.debug(TAG, "[WhiteCard]isCardExistByPassTypeId isAcPassCard true", false);
        return true;
    }

    public static boolean isMifareBlankCard(TACardInfo cardinfo) {
        boolean isMifareBlankCard = false;
        if (cardinfo != null && !TextUtils.isEmpty(cardinfo.getExtraInfo())) {
            // The extra info is split on '|', and the third field is compared with two card-type
            // codes. For example, "a|b|0E" is blank, while an info string with fewer than three
            // fields is not.
            String[] mifareExtra = cardinfo.getExtraInfo().split("\\|");
            if (mifareExtra.length >= 3) {
                String cardType = mifareExtra[2];
                if ("0E".equals(cardType) || "0F".equals(cardType)) {
                    isMifareBlankCard = true;
                }
            }
            LogC.info(TAG, "initViewAgain: isMifareBlankCard = " + isMifareBlankCard);
        }
        return isMifareBlankCard;
    }

    /** Whether the card's pass offers sharing: its detail info carries a share url. */
    public static boolean isShareSupported(TACardInfo cardInfo) {
        // An empty pass id returns false without querying the detail info.
        if (cardInfo == null || TextUtils.isEmpty(cardInfo.getPassId())) {
            return false;
        }
        BlankCardShareAndFeedbackInfo shareInfo = AccessCardUtils.queryCardDetailInfo(cardInfo.getPassId());
        return shareInfo != null && !TextUtils.isEmpty(shareInfo.getShareUrl());
    }

    /**
     * Network is checked first and reported with its own toast. Standard card types skip the NFC
     * check entirely. Other types pass if NFC is open, or if a supported router reports NFC
     * enabled. Each failure shows a toast and returns false.
     */
    public static boolean checkNfcAndNetwork(BaseActivity activity, Context context, String acPassTypeId) {
        boolean isNfcEnable = false;
        if (!Util.isNetworkAvailable(activity)) {
            activity.showToast(R.string.no_network);
            return false;
        }

        if (StandardCardOperator.isStandardCardType(acPassTypeId)) {
            isNfcEnable = true;
        } else {
            isNfcEnable = NfcUtil.isNfcOpen(context, false);
            if (!isNfcEnable && Router.getInstance(context).isSupport(context)) {
                isNfcEnable = NfcUtil.isNfcEnabledByRouter(context);
            }
        }

        if (!isNfcEnable) {
            activity.showToast(com.huawei.nfc.R.string.nfc_nfc_not_open);
            return false;
        }
        return true;
    }

    public static void openCarItemUrl(OpenCarItem itemBean, Activity activity) {
        // Only https links and "thirdApp:" links are acted on; any other target is logged and
        // ignored.
        if (itemBean.getTargetUrl().startsWith("https://")) {
            // The https link goes through the named whitelist check before a web page opens; it is
            // never opened directly.
            AccesscardManager.checkUrlThenJumpToWebActivity(activity, itemBean.getTitle(), itemBean.getTargetUrl(), false,
                    "acUrlWhiteList", "carapp.download", null);
        } else if (itemBean.getTargetUrl().startsWith("thirdApp:")) {
            AccesscardManager.downOrJumpToThirdApp(itemBean.getTargetUrl(), activity);
        } else {
            LogC.debug(TAG, "[opencarkey] url is invalid", false);
        }
    }

    /**
     * The dialog cannot be cancelled, so the single positive button, with the caller's listener,
     * is the only way to close it.
     */
    public static void showBankCardOutOfNumberDialog(Context mContext, int strId, DialogInterface.OnClickListener listener) {
        LogC.debug(TAG, "[AccessCard]showBankCardOutOfNumberDialog enter", false);
        HwDialogInterface dialog = WidgetBuilder.createDialog(mContext);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.nfc_quick_pass_button_text, listener);
        dialog.setMessage(mContext.getResources().getString(strId));
        dialog.show();
    }

    /**
     * The given pass type is first mapped to its source type through sourceMapId. If no TA card
     * exists for it, null is returned and nothing is written. Otherwise the source map id is set,
     * the card is written back, and the updated object is returned.
     */
    public static TACardInfo updateTA(Context context, String passTypeId, String sourceMapId) {
        LogC.info(TAG, "updateTA enter.");
        String taPassTypeId = OverseaWhiteCardUtils.getSourcePassType(context, passTypeId, sourceMapId);
        WalletTaManager taManager = WalletTaManager.getInstance(context);
        TACardInfo taCardInfo = taManager.getCardInfo(taPassTypeId);
        if (taCardInfo == null) {
            LogC.info(TAG, "updateTA taCardInfo is null.");
            return null;
        }
        taCardInfo.setSourceMapId(sourceMapId);
        WalletTaManager.getInstance(context).updateCardInfo(taCardInfo);
        return taCardInfo;
    }
}
