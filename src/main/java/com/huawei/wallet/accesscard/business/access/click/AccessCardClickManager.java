/*
 * Builds and starts the intents that lead from access-card entry points to the detail, all-detail,
 * one-card pass, user list, NFC add-card and white-card authorization screens, each handed to
 * SafeStartActivityUtil with the constructor's context. The enableNewTask field, set by
 * setNewTaskFlag, decides whether the new-task flag is added in several methods.
 * toAccessCardDetailWithFinish, toAllDetailByPassData, startNfcAddCard, jumpToOneCardPass,
 * openUserAccessList and openWhiteCardEmpower do not read it. The three all-detail methods store
 * the card list as JSON in AccessWeakDataUtils under "jump_access_detail_key" before starting the
 * screen. toAllDetailByPassData instead goes to the one-card pass screen when
 * AccountComonUtil.isChina2() is true.
 */
package com.huawei.wallet.accesscard.business.access.click;

import android.content.Context;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.AccessCardAllDetailActivity;
import com.huawei.wallet.accesscard.ui.AccessCardInfoDetailActivity;
import com.huawei.wallet.accesscard.ui.WhiteCardEmpowerActivity;
import com.huawei.wallet.accesscard.ui.WhiteCardInfoDetailActivity;
import com.huawei.wallet.accesscard.util.AccessWeakDataUtils;
import com.huawei.wallet.accesscard.util.OneCardClickListenerUtil;
import com.huawei.wallet.cardart.sync.WalletCardArt;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBeanCon;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity;
import com.huawei.wallet.usercenter.walletcard.accesscard.UserAccessListActivity;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessCardClickManager {

    public static final String TAG = "AccessCardClickManager";

    /**
     * Methods that check this return without starting anything when it is null.
     */
    public Context context;

    /**
     * Starts true, so the new-task flag is added until setNewTaskFlag(false) is called.
     */
    public boolean enableNewTask = true;

    public AccessCardClickManager(Context context) {
        this.context = context;
    }

    /**
     * open card detail
     */
    public void openCardDetail(UniCardInfo cardInfo, int cardType) {
        // Only this method, clickCard and startDefaultPairWrite check the aid; the other detail
        // methods check only for a null card.
        if (cardInfo == null || StringUtil.isEmpty(cardInfo.getAid(), true)) {
            LogC.errorWithFlagRaw(TAG, "accessCardDetail,the clicked card info is illegal.",
                    false);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("uniCardInfo", cardInfo);
        if (context != null) {
            intent.setClass(context, AccessCardInfoDetailActivity.class);
            intent.setPackage(context.getPackageName());
            // Here the card type travels as "fromFlag", whereas toAccessCardDetailNew and
            // toAllDetailByCardInfo send it as "image".
            intent.putExtra("fromFlag", cardType);

            if (enableNewTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            SafeStartActivityUtil.startContextActivity(context, intent);
        }
    }

    /**
     * Returns an object whose only key is "cardList"; if put throws JSONException the error is
     * logged and the empty object is still returned, so callers never get null.
     */
    public final JSONObject buildCardListJson(List<CardBean> cardListBean) {
        JSONObject object = new JSONObject();
        try {
            object.put("cardList", cardListBean);
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "JSONException", false);
        }
        return object;
    }

    public final void jumpToOneCardPass(final IPassData passData) {
        LogC.infoWithFlag(TAG, "jumpToOneCardPassActivity beg", false);
        // The bean gets card type 14 whatever pass data is given.
        final int cardType = 14;
        CardBeanCon cardBean = new CardBean(-1);
        cardBean.setOrgData(passData);
        cardBean.setCardType(cardType);
        Intent intent = new Intent();
        // The target is named by a class-name string rather than a class literal; the package is
        // pinned to the app's own.
        intent.setClassName(context, "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity");
        intent.setPackage(context.getPackageName());
        intent.putExtra("flag", 0);
        intent.putExtra("dispalyInfo", "cardList");
        intent.putExtra("cardBean", cardBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Wrapped in SafeIntent before starting, as in toMyAccessPage and openUserAccessList.
        SafeStartActivityUtil.startContextActivity(context, new SafeIntent(intent));
    }

    /**
     * set new task
     */
    public void setNewTaskFlag(boolean flag) {
        // Affects only intents built after the call; flags of screens already started are
        // unchanged.
        enableNewTask = flag;
    }

    /**
     * to access card detail
     */
    public void toAccessCardDetail(IPassData cardInfo, int cardType) {
        // Always passes true, so the detail screen receives "isEmptyDataFinishActivity" = true.
        toAccessCardDetailWithFinish(cardInfo, cardType, true);
    }

    /**
     * Differs from toAccessCardDetailWithFinish in taking organizationPassId from deviceSrn,
     * honouring enableNewTask instead of reorder-to-front, and sending no
     * "isEmptyDataFinishActivity" extra.
     */
    public void toWhiteCardDetail(IPassData cardInfo, int cardType, String deviceSrn) {
        LogC.errorWithFlagRaw(TAG, "toAccessCardDetail begin", false);
        if (cardInfo == null) {
            LogC.errorWithFlagRaw(TAG, "accessCardDetail,the clicked card info is illegal.",
                    false);
            return;
        }
        Intent intent = new Intent();
        if (context != null) {
            intent.setClass(context, WhiteCardInfoDetailActivity.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra("uniCardInfo", cardInfo);
            // Title choice: type 2 in a campus group gets detail_title plus organizationPassId,
            // type 2 otherwise gets the global one-card title, and every other type gets
            // detail_title.
            if (cardType == 2) {
                if (CampusPassTypeUtil.isCampusPackage(cardInfo.getPassTypeGroup())) {
                    intent.putExtra("oneCardTitle", R.string.detail_title);
                    intent.putExtra("organizationPassId", deviceSrn);
                } else {
                    intent.putExtra("oneCardTitle", R.string.wb_access_huawei_onecard_global);
                }
            } else {
                intent.putExtra("oneCardTitle", R.string.detail_title);
            }

            intent.putExtra("cardType", cardType);
            if (enableNewTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            SafeStartActivityUtil.startContextActivity(context, intent);
        }
    }

    /**
     * to access card detail with finish activity
     */
    public void toAccessCardDetailWithFinish(IPassData cardInfo, int cardType, boolean isFinish) {
        LogC.errorWithFlagRaw(TAG, "toAccessCardDetail begin", false);
        if (cardInfo == null) {
            LogC.errorWithFlagRaw(TAG, "accessCardDetail,the clicked card info is illegal.",
                    false);
            return;
        }
        Intent intent = new Intent();
        if (context != null) {
            intent.setClass(context, WhiteCardInfoDetailActivity.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra("uniCardInfo", cardInfo);
            if (cardType == 2) {
                if (CampusPassTypeUtil.isCampusPackage(cardInfo.getPassTypeGroup())) {
                    intent.putExtra("oneCardTitle", R.string.detail_title);
                    // The organization id comes from the pass itself rather than a caller-supplied
                    // serial number.
                    intent.putExtra("organizationPassId", cardInfo.getPassId());
                } else {
                    intent.putExtra("oneCardTitle", R.string.wb_access_huawei_onecard_global);
                }
            } else {
                intent.putExtra("oneCardTitle", R.string.detail_title);
            }

            intent.putExtra("cardType", cardType);
            intent.putExtra("isEmptyDataFinishActivity", isFinish);
            // Reorder-to-front is added regardless of enableNewTask, and no new-task flag is ever
            // set here.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            SafeStartActivityUtil.startContextActivity(context, intent);
        }
    }

    /**
     * access card detail by card info
     */
    public void toAccessCardDetailNew(UniCardInfo cardInfo, int cardType) {
        LogC.errorWithFlagRaw(TAG, "toAccessCardDetailNew begin", false);
        if (cardInfo == null) {
            LogC.errorWithFlagRaw(TAG, "accessCardDetail,the clicked card info is illegal.",
                    false);
            return;
        }
        Intent intent = new Intent();
        if (context != null) {
            intent.setClass(context, AccessCardInfoDetailActivity.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra("uniCardInfo", cardInfo);
            // The card type travels under "image"; "dataType" names the extra key holding the
            // card, "uniCardInfo" here and "IPassData" in the pass-data variants.
            intent.putExtra("image", cardType);
            intent.putExtra("dataType", "uniCardInfo");
            if (enableNewTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            SafeStartActivityUtil.startContextActivity(context, intent);
        }
    }

    public void toAccessCardDetailByPassData(IPassData iPassData) {
        LogC.errorWithFlagRaw(TAG, "toAccessCardDetailNew begin", false);
        if (iPassData == null) {
            LogC.errorWithFlagRaw(TAG, "accessCardDetail,the clicked card info is illegal.",
                    false);
            return;
        }
        Intent intent = new Intent();
        if (context != null) {
            intent.setClass(context, AccessCardInfoDetailActivity.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra("IPassData", iPassData);
            intent.putExtra("dataType", "IPassData");
            if (enableNewTask) {
                // Added only when enableNewTask is true, like the named flag in the sibling
                // methods.
                intent.addFlags(0x10000000);
            }
            SafeStartActivityUtil.startContextActivity(context, intent);
        }
    }
    
    /**
     * access card all detail by pass data
     *
     */
    public void toAllDetailByPassData(IPassData cardInfo, int cardType, List<CardBean> cardListBean) {
        LogC.errorWithFlagRaw(TAG, "toAccessCardDetail begin", false);
        if (cardInfo == null) {
            LogC.errorWithFlagRaw(TAG, "accessCardDetail,the clicked card info is illegal.",
                    false);
            return;
        }

        // On this path the card type and cardListBean are not used and no JSON is saved.
        if (AccountComonUtil.isChina2()) {
            jumpToOneCardPass(cardInfo);
            return;
        }
        Intent intent = new Intent();
        if (context != null) {
            String jumpKey = "jump_access_detail_key";
            // Saved before the activity starts; all three all-detail methods use this same key.
            AccessWeakDataUtils.getInstance().saveJsonData(jumpKey, buildCardListJson(cardListBean));
            intent.setClass(context, AccessCardAllDetailActivity.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra("uniCardInfo", cardInfo);
            // Type 2 picks the global one-card title; e.g. cardType 3 from
            // AccessCardDetailClickListener gets detail_title.
            intent.putExtra("oneCardTitle", cardType == 2
                    ? R.string.wb_access_huawei_onecard_global : R.string.detail_title);
            intent.putExtra("cardType", cardType);
            // setFlags replaces any existing flags with this fixed value instead of adding to
            // them, so enableNewTask has no effect here.
            intent.setFlags(872415232);
            SafeStartActivityUtil.startContextActivity(context, intent);
        }
    }

    /**
     * access card all detail by card info
     */
    public void toAllDetailByCardInfo(UniCardInfo cardInfo, int cardType, List<CardBean> cardListBean) {
        LogC.errorWithFlagRaw(TAG, "toAccessCardDetailNew begin", false);
        if (cardInfo == null) {
            LogC.errorWithFlagRaw(TAG, "accessCardDetail,the clicked card info is illegal.",
                    false);
            return;
        }
        Intent intent = new Intent();
        if (context != null) {
            String jumpKey = "jump_access_detail_key";
            AccessWeakDataUtils.getInstance().saveJsonData(jumpKey, buildCardListJson(cardListBean));
            intent.setClass(context, AccessCardAllDetailActivity.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra("uniCardInfo", cardInfo);
            intent.putExtra("image", cardType);
            intent.putExtra("dataType", "uniCardInfo");
            if (enableNewTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            SafeStartActivityUtil.startContextActivity(context, intent);
        }
    }

    /**
     * access card all detail (by AcCardPass)
     */
    public void toAllDetailAcPass(IPassData iPassData, List<CardBean> cardListBean) {
        LogC.errorWithFlagRaw(TAG, "toAccessCardDetailNew begin", false);
        if (iPassData == null) {
            LogC.errorWithFlagRaw(TAG, "accessCardDetail,the clicked card info is illegal.",
                    false);
            return;
        }
        Intent intent = new Intent();
        if (context != null) {
            String jumpKey = "jump_access_detail_key";
            AccessWeakDataUtils.getInstance().saveJsonData(jumpKey, buildCardListJson(cardListBean));
            intent.setClass(context, AccessCardAllDetailActivity.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra("IPassData", iPassData);
            intent.putExtra("dataType", "IPassData");
            // "isAcPassCard" is sent only by this method.
            intent.putExtra("isAcPassCard",true);
            if (enableNewTask) {
                intent.addFlags(0x10000000);
            }
            SafeStartActivityUtil.startContextActivity(context, intent);
        }
    }

    /**
     * start to nfc add card activity
     */
    public void startNfcAddCard(int cardType, String aid) {
        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        intent.setPackage(this.context.getPackageName());
        // The add-card type is fixed at 9; the caller's card type goes under "fromFlag", and
        // "match_again_flag" is true, as in openWhiteCardEmpower.
        intent.putExtra("key_nfc_add_card_type", 9);
        intent.putExtra("AID", aid);
        intent.putExtra("fromFlag", cardType);
        intent.putExtra("match_again_flag", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startContextActivity(this.context, intent);
    }

    /**
     * to  OneCardPassActivity for displaying single card.
     *
     */
    public void toMyAccessPage(CardBean cardBean) {
        LogC.errorWithFlagRaw(TAG, "toMyAccessPage begin", false);
        if (cardBean == null) {
            LogC.errorWithFlagRaw(TAG, "card info is illegal.", false);
            return;
        }
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, OneCardPassActivity.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra("cardBean", cardBean);
            // Flag 2 with "enterDetailFlag" "userCardList" opens the pass screen for the single
            // card in cardBean.
            intent.putExtra("flag", 2);
            intent.putExtra("enterDetailFlag", "userCardList");
            if (enableNewTask) {
                intent.addFlags(268566528);
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            SafeStartActivityUtil.startContextActivity(context, safeIntent);
        }
    }

    /**
     * jump to to user access list
     */
    public void openUserAccessList() {
        // For child accounts the user card art is synced with key "key" and a null third argument
        // before the list opens; the list opens either way.
        if (AccountComonUtil.isChildAccount()) {
            WalletCardArt.getInstance().syncUserCardArt(context,"key", null);
        }
        Intent intent = new Intent();
        intent.setClass(context, UserAccessListActivity.class);
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SafeStartActivityUtil.startContextActivity(context, new SafeIntent(intent));
    }


    public void openWhiteCardEmpower(String srn) {
        // Unlike the other methods, no package is pinned and no flags are added; fromFlag is fixed
        // at 5 and the serial number is sent as "AID".
        Intent intent = new Intent(context, WhiteCardEmpowerActivity.class);
        intent.putExtra("fromFlag", 5);
        intent.putExtra("match_again_flag", true);
        intent.putExtra("AID", srn);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    /** Opens the detail page of the card with this aid. */
    public void clickCard(String aid) {
        // Both a null context and an aid that StringUtil.isEmpty rejects are logged and ignored.
        if (context == null || StringUtil.isEmpty(aid, true)) {
            LogC.errorWithFlagRaw(TAG, "clickCard, the card aid is illegal.", false);
            return;
        }
        // The detail lookup for the aid is left to OneCardClickListenerUtil.
        OneCardClickListenerUtil.jumpToCardDetail(context, aid);
    }

    /** Pair-writing of a card of no special group: the white card authorization screen for the aid. */
    public void startDefaultPairWrite(String aid) {
        if (context == null || StringUtil.isEmpty(aid, true)) {
            LogC.errorWithFlagRaw(TAG, "startDefaultPairWrite, the card aid is illegal.", false);
            return;
        }
        openWhiteCardEmpower(aid);
    }
}
