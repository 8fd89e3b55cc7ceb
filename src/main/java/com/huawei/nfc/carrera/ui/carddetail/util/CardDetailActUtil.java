/*
 * Static helpers for a card detail screen that work on lists of UniCardInfo and on its views. One
 * group keeps card lists in shape: it merges refreshed entries, removes duplicates, adds a backup
 * placeholder (card group 330), finds added or deleted cards and picks pager indexes. Another
 * picks the card to show and answers status questions such as pay, activated, repairing, unbind
 * and default icon. Many of these answers flip on CommonUtil.isDeviceUnsupported(). The rest size
 * the bottom function row and copy action bar styling. There is no shared state, but several
 * methods change the caller's list in place.
 */
package com.huawei.nfc.carrera.ui.carddetail.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.api.NFCOpenApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.server.response.model.BankCardFuncIcon;
import com.huawei.wallet.bankcard.server.task.GetBankCardConfigTask;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCloudRes;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.commonview.SnappingHorizontalScrollView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.onekeyrepair.util.RepairUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.ScreenUtils;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.CUPPayCodeControlUtil;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class CardDetailActUtil {
    public static final String TAG = "CardInfoDetailChinaActivity|CardDetailActUtil|";

    public static final int MAX_GRID_COLUMNS = 8;

    /**
     * Same value as the literal column limit that initFuncGridLayout passes when elder mode is
     * off.
     */
    public static final int NORMAL_GRID_COLUMNS = 5;

    /**
     * Same value as the literal column limit that initFuncGridLayout passes when elder mode is on.
     */
    public static final int ELDER_GRID_COLUMNS = 3;

    public static final int DISPLAY_WIDTH_LIMIT = 312;

    public static final int MIN_ITEM_HEIGHT = 90;

    /**
     * Looked up as an "id" resource in the "android" package by copyActionBarStyle.
     */
    public static final String ACTION_BAR_TITLE_ID_NAME = "action_bar_title";

    /**
     * Looked up as an "id" resource in the "android" package by copyActionBarStyle to find the
     * system navigation icon.
     */
    public static final String UP_ID_NAME = "up";

    /**
     * Same preference key that isChildAccountCardBlocked reads as a literal; when that flag is
     * true, the child-account checks there are skipped.
     */
    public static final String CHILD_ACCOUNT_OTHERCARD_KEY = "is_child_account_othercard";

    /**
     * Upper-cases the default phone model and looks it up in a fixed one-entry list; an empty or
     * null model gives false without a lookup.
     */
    public static boolean isSpecialDevice() {
        List<String> specialDevices = Arrays.asList(new String[] {
                "MHA-AL00"
        });
        String strTmp = PhoneDeviceUtil.getDefaultPhoneModel();
        return !TextUtils.isEmpty(strTmp) && specialDevices.contains(strTmp.toUpperCase(new Locale("UTF-8")));
    }

    /**
     * The accepted status depends on the device flag: on unsupported devices only status 2 counts,
     * otherwise only status 0. For example, status 0 on an unsupported device gives false.
     */
    public static boolean isPayCardStatus(int cardStatus) {
        boolean payCardStatus;
        if (CommonUtil.isDeviceUnsupported()) {
            if (cardStatus == 2) {
                payCardStatus = true;
            } else {
                payCardStatus = false;
            }
        } else if (cardStatus == 0) {
            payCardStatus = true;
        } else {
            payCardStatus = false;
        }
        LogC.infoWithFlag(TAG, "isPayCardStatus payCardStatus = " + payCardStatus, false);
        return payCardStatus;
    }

    /**
     * A restricted card cannot pay through its own token: it is locked (92, 99) or suspended, the
     * statuses that isCardActivated refuses.
     */
    public static boolean isRestrictedStatus(int cardStatus) {
        return cardStatus == 92 || cardStatus == 99 || CardStatusUtil.isSuspendedStatus(cardStatus, false);
    }

    /**
     * Resolves the stored card by the UniCardInfo reference id through the application context and
     * asks CUPPayCodeControlUtil whether it supports QR codes. A null context or card gives false.
     */
    public static boolean isPayQrEnabled(Context context, UniCardInfo uniCardInfo) {
        boolean isSupportQrCode = false;
        if (!(context == null || uniCardInfo == null)) {
            isSupportQrCode = CUPPayCodeControlUtil.isCardSupportedForQrCode(
                    WalletCardInfoManagerUtil.getCard(context.getApplicationContext(), uniCardInfo.getReferenceId()));
        }
        LogC.infoWithFlag(TAG, "showPayQrEnable isSupportQrCode = " + isSupportQrCode, false);
        return isSupportQrCode;
    }

    /**
     * Stops at the first placeholder entry. A null or empty list gives false, and each entry is
     * assumed non-null.
     */
    public static boolean hasBackupCard(List<UniCardInfo> cardInfoLisst) {
        boolean hasBackupCard = false;
        if (Util.isListEmpty(cardInfoLisst)) {
            return false;
        }
        for (UniCardInfo cardInfo : cardInfoLisst) {
            // Card group 330 marks the backup-card placeholder entry
            if (cardInfo.getCardGroup() == 330) {
                LogC.infoWithFlag(TAG, "judgeBackup true", false);
                hasBackupCard = true;
                break;
            }
        }
        return hasBackupCard;
    }

    /**
     * Finds the index of the first entry that matches a non-empty refId or sourceBindId, using 0
     * when nothing matches, and then returns the neighbour to show. A match in the last slot gives
     * the previous index; any other index gives the next one. With 4 entries: a match at 3 gives
     * 2, a match at 1 gives 2, and no match gives 1. With a one-entry list whose only entry
     * matches, the result is -1.
     */
    public static int getNextViewPagerIndex(List<UniCardInfo> list, String refId, String sourceBindId) {
        LogC.infoWithFlag(TAG, "nextViewPagerIndex start", false);
        int i = 0;
        while (true) {
            if (i >= list.size()) {
                i = 0;
                break;
            } else if ((!TextUtils.isEmpty(refId) && TextUtils.equals(refId, list.get(i).getReferenceId()))
                    || (!TextUtils.isEmpty(sourceBindId) && TextUtils.equals(sourceBindId, list.get(i).getWalletCardId()))) {
                break;
            } else {
                i++;
            }
        }
        int nextViewPagerIndex = i;
        if (nextViewPagerIndex == list.size() - 1) {
            return list.size() - 2;
        }
        nextViewPagerIndex++;
        LogC.infoWithFlag(TAG, "nextViewPagerIndex end = " + nextViewPagerIndex, false);
        return nextViewPagerIndex;
    }

    /**
     * Both the cloud image URL and the subtitle string are chosen by the device flag. The image
     * load is then handed to WalletImageLoader under a fixed request tag.
     */
    public static void showGuidePic(Context context, TextView mNoCardsHintTextView, ImageView mNoCardsHintImageView) {
        LogC.debugWithFlag(TAG, "showGuidePic", false);
        String urlPic;
        if (CommonUtil.isDeviceUnsupported()) {
            urlPic = BankCardCloudRes.cardDetailPayImage;
            mNoCardsHintTextView.setText(R.string.bankcard_carddetal_nocard_nopay_sub_title);
        } else {
            urlPic = BankCardCloudRes.cardDetailNoPayImage;
            mNoCardsHintTextView.setText(R.string.bankcard_carddetal_nocard_pay_sub_title);
        }
        WalletImageLoader.loadImage(new WalletImageRequest("CardDetailActUtil_showGuidePic_NA", context, mNoCardsHintImageView).setUrl(urlPic));
    }

    /**
     * Does nothing if the context or either view is null. A recoverable status shows the status
     * description on the action button, or hides the button when the description is empty. A
     * status of 3 with a nullify error on the card's reference id shows the description and
     * returns at once, leaving the repair view as it was. Every other case hides the action
     * button. Only the first and last cases go on to decide whether the repair view is visible.
     */
    public static void refreshCardActionViews(Context context, int cardStatus, HwButton mTvCardAction, TextView mCardRepair, BaseCardInfo baseCardInfo) {
        if (context != null && mTvCardAction != null && mCardRepair != null) {
            NFCOpenApi mNfcOpenApi = Router.getNFCOpenApi(context);
            String statusDescription;
            LogC.infoWithFlag(TAG, "cardStatus = " + cardStatus, false);
            if (CardStatusUtil.isRecoverableStatus(cardStatus, false)) {
                statusDescription = mNfcOpenApi.getCardStatusDescription(cardStatus, baseCardInfo);
                if (TextUtils.isEmpty(statusDescription)) {
                    mTvCardAction.setVisibility(View.GONE);
                } else {
                    mTvCardAction.setVisibility(View.VISIBLE);
                    mTvCardAction.setText(statusDescription);
                }
            } else if (baseCardInfo == null || !BankCardCommonUtil.hasNullifyError1(baseCardInfo.getReferenceId()) || cardStatus != 3) {
                mTvCardAction.setVisibility(View.GONE);
            } else {
                String mCardStatusDesReason = mNfcOpenApi.getCardStatusDescription(cardStatus, baseCardInfo);
                // An empty description leaves the action button's visibility unchanged instead of
                // hiding it.
                if (!TextUtils.isEmpty(mCardStatusDesReason)) {
                    mTvCardAction.setVisibility(View.VISIBLE);
                    mTvCardAction.setText(mCardStatusDesReason);
                }
                return;
            }
            // The repair view is shown only when all three hold: the status is a repairing one,
            // the card is known, and its bank card app id has a bind error among the repair codes.
            if (!isCardRepairing(cardStatus) || baseCardInfo == null || !BankCardCommonUtil.isExistBindCardError(baseCardInfo.getBankCardAppId(), RepairUtil.getRepairCodes())) {
                mCardRepair.setVisibility(View.GONE);
            } else {
                mCardRepair.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Works in place: each old entry is swapped for a new entry with the same non-empty reference
     * id or the same non-empty wallet card id. The old list keeps its size and order, and new
     * entries with no match are not added. The inner loop keeps scanning after a swap and compares
     * against the entry just put in, so the last matching new entry wins.
     */
    public static void updateCardInfoList(List<UniCardInfo> oldCardInfoList, List<UniCardInfo> newCardInfoList) {
        LogC.infoWithFlag(TAG, "updateCardInfoList", false);
        if (oldCardInfoList != null && newCardInfoList != null) {
            for (int k = 0; k < oldCardInfoList.size(); k++) {
                for (int i = 0; i < newCardInfoList.size(); i++) {
                    boolean isSameRef;
                    boolean isSameSource;
                    if (TextUtils.isEmpty(oldCardInfoList.get(k).getReferenceId())
                            || !TextUtils.equals(oldCardInfoList.get(k).getReferenceId(), newCardInfoList.get(i).getReferenceId())) {
                        isSameRef = false;
                    } else {
                        isSameRef = true;
                    }
                    if (TextUtils.isEmpty(oldCardInfoList.get(k).getWalletCardId())
                            || !TextUtils.equals(oldCardInfoList.get(k).getWalletCardId(), newCardInfoList.get(i).getWalletCardId())) {
                        isSameSource = false;
                    } else {
                        isSameSource = true;
                    }
                    if (isSameRef || isSameSource) {
                        oldCardInfoList.set(k, newCardInfoList.get(i));
                    }
                }
            }
        }
    }

    /**
     * Appends at most one placeholder, since it first checks hasBackupCard. The lock is on the
     * class and covers only callers of this method. A null list is logged and left alone.
     */
    public static synchronized void addBackupCard(List<UniCardInfo> uniCardInfoList) {
        if (uniCardInfoList == null) {
            LogC.errorWithFlagRaw(TAG, "list is null", false);
        } else if (!hasBackupCard(uniCardInfoList)) {
            LogC.infoWithFlag(TAG, "addBackupCard", false);
            UniCardInfo uniCard = new UniCardInfo();
            uniCard.setCardGroup(330);
            uniCardInfoList.add(uniCard);
        }
    }

    /**
     * Only child accounts that lack the "other card" preference are checked. The checks run in a
     * fixed order: secondary app id, primary app id, then card category "1". Each one blocks the
     * card unless its own backup or auth preference flag is set, and the first block returns true.
     * A card that passes all three, or any non-child account, gives false.
     */
    public static boolean isChildAccountCardBlocked(Context context, String bankIssuerId, String cardCategory) {
        if (AccountComonUtil.isChildAccount() && !UserCenterPreferences.getInstance(context).getBoolean("is_child_account_othercard", false)) {
            if (UnionPayUtil.isSecondaryAppId(bankIssuerId)) {
                if (UserCenterPreferences.getInstance(context).getBoolean("Meituan_quickpass_backup_success", false)) {
                    LogC.error(TAG, "QuickPass is added from backup.");
                } else {
                    LogC.infoWithFlag(TAG, "There exist Meituan_quickpass.", false);
                    return true;
                }
            }
            if (UnionPayUtil.isPrimaryAppId(bankIssuerId)) {
                if (UserCenterPreferences.getInstance(context).getBoolean("JD_quickpass_backup_success", false)) {
                    LogC.error(TAG, "QuickPass is added from backup.");
                } else {
                    LogC.infoWithFlag(TAG, "There exist JD_quickpass.", false);
                    return true;
                }
            }
            if ("1".equals(cardCategory)) {
                if (UserCenterPreferences.getInstance(context).getBoolean("paychange_child_auth_flag", false)) {
                    LogC.error(TAG, "PayChange is added from backup.");
                } else {
                    LogC.infoWithFlag(TAG, "There exist paychange.", false);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Deduplicates in place and keeps the first entry seen. Entries with an aid are deduplicated
     * by aid. Entries without an aid but with a wallet card id are compared against the wallet
     * card ids of every entry already kept. Entries with neither id are kept only if they are
     * placeholders, so several placeholders can all survive. Any other entry is dropped.
     */
    public static void deleteSameCards(List<UniCardInfo> list) {
        if (!Util.isListEmpty(list)) {
            List<UniCardInfo> mUniCardInfoList = new LinkedList<>();
            LogC.infoWithFlag(TAG, "deleteSame start " + list.size(), false);
            for (UniCardInfo aCard : list) {
                if (!StringUtil.isEmpty(aCard.getAid(), true)) {
                    boolean isSame = false;
                    for (UniCardInfo addedCard : mUniCardInfoList) {
                        if (TextUtils.equals(addedCard.getAid(), aCard.getAid())) {
                            isSame = true;
                            break;
                        }
                    }
                    if (!isSame) {
                        mUniCardInfoList.add(aCard);
                    }
                } else if (!StringUtil.isEmpty(aCard.getWalletCardId(), true)) {
                    boolean isSame2 = false;
                    for (UniCardInfo addedCard : mUniCardInfoList) {
                        if (TextUtils.equals(addedCard.getWalletCardId(), aCard.getWalletCardId())) {
                            isSame2 = true;
                            break;
                        }
                    }
                    if (!isSame2) {
                        mUniCardInfoList.add(aCard);
                    }
                } else if (aCard.getCardGroup() == 330) {
                    mUniCardInfoList.add(aCard);
                }
            }
            // The list is rebuilt from the kept entries so that the caller's list object, and any
            // references to it, see the result.
            list.clear();
            list.addAll(mUniCardInfoList);
            LogC.infoWithFlag(TAG, "deleteSame end " + list.size(), false);
        }
    }

    /**
     * Works on a copy, so the caller's list is never changed, and returns a new list of non-null
     * entries whose card group is 1. On unsupported devices, cards blocked for child accounts are
     * left out, using the application context. On other devices, cards whose category is "1" are
     * left out.
     */
    public static List<UniCardInfo> getBankCardList(List<UniCardInfo> uniCardInfoList) {
        List<UniCardInfo> bankCardList = new ArrayList<>();
        List<UniCardInfo> tempCardInfoList = new ArrayList<>();
        if (uniCardInfoList != null) {
            LogC.infoWithFlag(TAG, "getBankCardList list size is " + uniCardInfoList.size(), false);
            tempCardInfoList.addAll(uniCardInfoList);
        }
        if (!tempCardInfoList.isEmpty()) {
            for (int i = 0; i < tempCardInfoList.size(); i++) {
                if (!(tempCardInfoList.get(i) == null
                        || 1 != tempCardInfoList.get(i).getCardGroup())) {
                    if (CommonUtil.isDeviceUnsupported()) {
                        if (!isChildAccountCardBlocked(BaseCommonContext.getAppContext(), tempCardInfoList.get(i).getBankIssuerID(), tempCardInfoList.get(i).getCardCategory())) {
                            bankCardList.add(tempCardInfoList.get(i));
                        }
                    } else if (!TextUtils.equals(tempCardInfoList.get(i).getCardCategory(), "1")) {
                        bankCardList.add(tempCardInfoList.get(i));
                    }
                }
            }
        }
        LogC.infoWithFlag(TAG, "getBankCardList bankCardList size is " + bankCardList.size(), false);
        return bankCardList;
    }

    /**
     * A combination record found by the card's wallet card id takes priority: its third reference
     * id is used. Without a record, the card's own bank issuer id is used.
     */
    public static String getBankIssuerId(UniCardInfo card) {
        String bankIssuerId;
        DBCombinationBankCardInfo mCombinationBankCardInfo = DBCombinationBankCardManager.getInstance(BaseCommonContext.getInstance().getContext()).queryCombinationByCardNo(card.getWalletCardId());
        if (mCombinationBankCardInfo != null) {
            bankIssuerId = mCombinationBankCardInfo.getReferenceId3();
        } else {
            bankIssuerId = card.getBankIssuerID();
        }
        return bankIssuerId;
    }

    /**
     * Falls back through three config lookups: the issuer id with the card type, then the issuer
     * id with an empty type, then both empty. The third result is returned even if it is empty.
     */
    public static List<BankCardFuncIcon> getCardFuncIcons(UniCardInfo card) {
        String bankIssuerId = getBankIssuerId(card);
        List<BankCardFuncIcon> list = GetBankCardConfigTask.loadFuncIcons(bankIssuerId, String.valueOf(card.getCardType()));
        if (!ListUtils.isEmpty(list)) {
            return list;
        }
        list = GetBankCardConfigTask.loadFuncIcons(bankIssuerId, "");
        if (!ListUtils.isEmpty(list)) {
            return list;
        }
        return GetBankCardConfigTask.loadFuncIcons("", "");
    }

    /**
     * No app infos gives null, and a single entry is returned whatever its support type. With
     * several entries, the first app info wants support type 2 or 4 and the other wants 3 or 4, so
     * a type-4 entry satisfies both. If none fits, the result is null.
     */
    public static AppInfo selectAppInfo(boolean isFirstAppInfo, BankIssuerInfo bankIssuerInfo) {
        List<AppInfo> listDefault = bankIssuerInfo.getAppInfos();
        if (listDefault == null || listDefault.size() <= 0) {
            return null;
        }
        if (listDefault.size() == 1) {
            return listDefault.get(0);
        }
        int type;
        for (AppInfo entry : listDefault) {
            type = entry.getSupportType();
            if (isFirstAppInfo) {
                if (type == 2 || type == 4) {
                    return entry;
                }
            } else if (type == 3 || type == 4) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Tries in order: a card matching the given ids, the default card (only on unsupported
     * devices), the first enabled card, and finally the first entry. A non-empty list therefore
     * always reaches a candidate, and only an empty or null list gives null.
     */
    public static UniCardInfo getCurrentShouldShowBankCard(List<UniCardInfo> cardList, String refId, String sourceBindId, String payQrRefId) {
        LogC.infoWithFlag(TAG, "getCurrentShouldShowBankCard", false);
        if (ListUtils.isEmpty(cardList)) {
            return null;
        }
        UniCardInfo selectCard = getUniCardInfoByReferenceId(cardList, refId, sourceBindId, payQrRefId);
        if (selectCard != null) {
            LogC.infoWithFlag(TAG, "getCurrentShouldShowBankCard return selectCard", false);
            return selectCard;
        }
        UniCardInfo firstCard = null;
        if (CommonUtil.isDeviceUnsupported()) {
            firstCard = getDefaultCard(cardList);
        }
        if (firstCard != null) {
            LogC.infoWithFlag(TAG, "getCurrentShouldShowBankCard return DefaultCard", false);
            return firstCard;
        }
        firstCard = getFirstEnableCard(cardList);
        if (firstCard != null) {
            LogC.infoWithFlag(TAG, "getCurrentShouldShowBankCard return FirstEnableCard", false);
            return firstCard;
        }
        return getFirstCard(cardList);
    }

    /**
     * Returns the first entry whose isDefault() is true, or null. Entries are assumed non-null.
     */
    public static UniCardInfo getDefaultCard(List<UniCardInfo> cardList) {
        LogC.infoWithFlag(TAG, "getDefaultCard", false);
        UniCardInfo mDefaultCard = null;
        if (cardList == null || cardList.isEmpty()) {
            LogC.infoWithFlag(TAG, "getDefaultCard list is empty", false);
            return null;
        }
        int i = 0;
        while (i < cardList.size()) {
            if (cardList.get(i).isDefault()) {
                LogC.infoWithFlag(TAG, "getDefaultCard got it", false);
                mDefaultCard = cardList.get(i);
                break;
            }
            i++;
        }
        return mDefaultCard;
    }

    /**
     * Uses the same search as getNextViewPagerIndex but returns the matched index itself. When
     * nothing matches, the result is 0.
     */
    public static int getDelCardViewPagerIndex(List<UniCardInfo> cardInfoList, String refId, String sourceBindId) {
        LogC.infoWithFlag(TAG, "getDelCardViewPagerIndex start", false);
        int i = 0;
        while (true) {
            if (i >= cardInfoList.size()) {
                i = 0;
                break;
            } else if ((!TextUtils.isEmpty(refId) && TextUtils.equals(refId, cardInfoList.get(i).getReferenceId()))
                    || (!TextUtils.isEmpty(sourceBindId) && TextUtils.equals(sourceBindId, cardInfoList.get(i).getWalletCardId()))) {
                break;
            } else {
                i++;
            }
        }
        int delCardViewPagerIndex = i;
        LogC.infoWithFlag(TAG, "getDelCardViewPagerIndex end index = " + delCardViewPagerIndex, false);
        return delCardViewPagerIndex;
    }

    /**
     * When the refreshed list is null or empty, the first old entry is treated as deleted, which
     * requires a non-empty old list. Otherwise each non-placeholder old entry is counted against
     * every refreshed entry, and the first one that differs from all of them is returned. If there
     * is none, the result is null.
     */
    public static UniCardInfo findDeletedCard(List<UniCardInfo> uniCardInfoList, List<UniCardInfo> refreshCardInfoList) {
        UniCardInfo deletedCard = null;
        if (refreshCardInfoList == null || refreshCardInfoList.isEmpty()) {
            LogC.infoWithFlag(TAG, "found deleted card already no cards", false);
            deletedCard = uniCardInfoList.get(0);
        } else {
            for (int i = 0; i < uniCardInfoList.size(); i++) {
                deletedCard = uniCardInfoList.get(i);
                if (deletedCard.getCardGroup() == 330) {
                    LogC.infoWithFlag(TAG, "found deleted card but not backup", false);
                    deletedCard = null;
                } else {
                    int count = 0;
                    for (int k = 0; k < refreshCardInfoList.size(); k++) {
                        // An entry counts as different when its non-empty reference id differs or
                        // its non-empty wallet card id differs. A card with both ids set therefore
                        // counts as present only where both match. An old entry with neither id
                        // never counts as different, so it is never reported.
                        if ((!TextUtils.isEmpty(deletedCard.getReferenceId())
                                && !TextUtils.equals(deletedCard.getReferenceId(), refreshCardInfoList.get(k).getReferenceId()))
                                || (!TextUtils.isEmpty(deletedCard.getWalletCardId())
                                && !TextUtils.equals(deletedCard.getWalletCardId(), refreshCardInfoList.get(k).getWalletCardId()))) {
                            count++;
                        }
                    }
                    if (count == refreshCardInfoList.size()) {
                        LogC.infoWithFlag(TAG, "found deleted card", false);
                        return deletedCard;
                    }
                }
            }
            deletedCard = null;
        }
        return deletedCard;
    }

    public static UniCardInfo getFirstCard(List<UniCardInfo> cardList) {
        LogC.infoWithFlag(TAG, "getFirstCard", false);
        if (cardList != null && !cardList.isEmpty()) {
            return cardList.get(0);
        }
        LogC.infoWithFlag(TAG, "getFirstCard list is empty", false);
        return null;
    }

    /**
     * Placeholders are skipped, and the first card whose status is 2, 0 or 10000 is returned. If
     * none has such a status, the result is null.
     */
    public static UniCardInfo getFirstEnableCard(List<UniCardInfo> cardList) {
        LogC.infoWithFlag(TAG, "getFirstEnableCard", false);
        UniCardInfo mFirstEnableCardInfo = null;
        if (cardList == null || cardList.isEmpty()) {
            LogC.infoWithFlag(TAG, "getFirstEnableCard list is empty", false);
            return null;
        }
        for (int i = 0; i < cardList.size(); i++) {
            if (!(cardList.get(i).getCardGroup() == 330 || (cardList.get(i).getCardStatus() != 2
                    && cardList.get(i).getCardStatus() != 0 && cardList.get(i).getCardStatus() != 10000))) {
                LogC.infoWithFlag(TAG, "getFirstEnableCard got it", false);
                mFirstEnableCardInfo = cardList.get(i);
                break;
            }
        }
        return mFirstEnableCardInfo;
    }

    /**
     * Uses getRealMetrics, so the size includes system decoration areas rather than only the app
     * window.
     */
    public static DisplayMetrics getMetrics(Activity context) {
        LogC.infoWithFlag(TAG, "getMetrics.", false);
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /**
     * Mirrors findDeletedCard with the roles swapped. With no old cards, the first refreshed entry
     * is returned, which needs a non-empty refreshed list. Otherwise the result is the first
     * refreshed entry that differs from every old entry, by the same reference id or wallet card
     * id test. Placeholders are not skipped here, but one with no ids never counts as new.
     */
    public static UniCardInfo getNewAddedBankCard(List<UniCardInfo> uniCardInfoList, List<UniCardInfo> newRefreshCardInfoList) {
        UniCardInfo newAddedCard = null;
        if (uniCardInfoList == null || uniCardInfoList.isEmpty()) {
            LogC.infoWithFlag(TAG, "getNewAddedBankCard uniCardInfoList.size() == 0 list.size == " + newRefreshCardInfoList.size(), false);
            newAddedCard = newRefreshCardInfoList.get(0);
        } else {
            LogC.infoWithFlag(TAG, "getNewAddedBankCard uniCardInfoList.size == " + uniCardInfoList.size() + " list.size == " + newRefreshCardInfoList.size(), false);
            for (int i = 0; i < newRefreshCardInfoList.size(); i++) {
                newAddedCard = newRefreshCardInfoList.get(i);
                int count = 0;
                for (int k = 0; k < uniCardInfoList.size(); k++) {
                    if ((!TextUtils.isEmpty(newAddedCard.getReferenceId())
                            && !TextUtils.equals(newAddedCard.getReferenceId(), uniCardInfoList.get(k).getReferenceId()))
                            || (!TextUtils.isEmpty(newAddedCard.getWalletCardId())
                            && !TextUtils.equals(newAddedCard.getWalletCardId(), uniCardInfoList.get(k).getWalletCardId()))) {
                        count++;
                    }
                }
                if (count == uniCardInfoList.size()) {
                    LogC.infoWithFlag(TAG, "found new card", false);
                    return newAddedCard;
                }
            }
            newAddedCard = null;
        }
        return newAddedCard;
    }

    public static int getScreenWidth(Activity context) {
        LogC.infoWithFlag(TAG, "getScreenWidth.", false);
        return getMetrics(context).widthPixels;
    }

    /**
     * Caps the column count at the limit and adds half a column when items overflow. For example,
     * 7 items with a limit of 5 give 5.5, 4 items give 4, and 0 items give 0.
     */
    public static BigDecimal calculateRealColumnNum(int requestColumns, int columnLimit) {
        int realNum = Math.min(requestColumns, columnLimit);
        // When there are more items than columns, an extra half item is shown
        if (requestColumns > columnLimit) {
            return BigDecimal.valueOf(((float) realNum) + new BigDecimal(1).divide(new BigDecimal(2)).floatValue());
        }
        return BigDecimal.valueOf((long) realNum);
    }

    /**
     * Returns null for an empty list or when all three ids are empty. Each entry is tested in
     * turn: first a reference id match, then the reference id or the pay-QR reference id as a
     * pay-QR token whose prefix-stripped value equals the entry's HwMPanId, then a wallet card id
     * match. The first entry that passes any test wins, so list order matters more than the order
     * of the tests.
     */
    public static UniCardInfo getUniCardInfoByReferenceId(List<UniCardInfo> uniCardInfoList, String referenceId, String sourceBindId, String payQrTokenRefId) {
        LogC.infoWithFlag(TAG, "getUniCardInfoByReferenceId", false);
        UniCardInfo defaultCard = null;
        if (Util.isListEmpty(uniCardInfoList) || (TextUtils.isEmpty(referenceId) && TextUtils.isEmpty(sourceBindId) && TextUtils.isEmpty(payQrTokenRefId))) {
            LogC.infoWithFlag(TAG, "getUniCardInfoByReferenceId list or (ref and sourceBindId) is empty", false);
            return null;
        }
        for (UniCardInfo uniCardInfo : uniCardInfoList) {
            if (uniCardInfo != null) {
                if (!(TextUtils.isEmpty(uniCardInfo.getReferenceId()) || !TextUtils.equals(referenceId, uniCardInfo.getReferenceId()))) {
                    LogC.infoWithFlag(TAG, "getUniCardInfoByReferenceId got it", false);
                    defaultCard = uniCardInfo;
                    break;
                } else if (CardUtil.isPayQrTokenCard(referenceId)
                        && TextUtils.equals(BankCardCommonUtil.removePayQrTokenPrefix(referenceId), uniCardInfo.getHwMPanId())) {
                    LogC.infoWithFlag(TAG, "getUniCardInfoByReferenceId isPayOnlyQrToken got it", false);
                    defaultCard = uniCardInfo;
                    break;
                } else if (CardUtil.isPayQrTokenCard(payQrTokenRefId)
                        && TextUtils.equals(BankCardCommonUtil.removePayQrTokenPrefix(payQrTokenRefId), uniCardInfo.getHwMPanId())) {
                    LogC.infoWithFlag(TAG, "getUniCardInfoByReferenceId isPayOnlyQrToken got it", false);
                    defaultCard = uniCardInfo;
                    break;
                } else if (!(TextUtils.isEmpty(uniCardInfo.getWalletCardId()) || !TextUtils.equals(sourceBindId, uniCardInfo.getWalletCardId()))) {
                    LogC.infoWithFlag(TAG, "getUniCardInfoBySourceBindId got it", false);
                    defaultCard = uniCardInfo;
                    break;
                }
            }
        }
        return defaultCard;
    }

    @TargetApi(23)
    public static void copyActionBarStyle(Activity context, TextView titleView, ImageView navigationView) {
        // getIdentifier returns 0 when the framework has no such id, and that skips the copy.
        int sysTextViewId = Resources.getSystem().getIdentifier(ACTION_BAR_TITLE_ID_NAME, "id", "android");
        if (sysTextViewId != 0) {
            TextView systemTitle = (TextView) context.findViewById(sysTextViewId);
            if (systemTitle != null) {
                // Copying the whole Paint carries over the system title's typeface, size and
                // colour, but not its text.
                titleView.getPaint().set(systemTitle.getPaint());
            }
        }
        int sysNavigationId = Resources.getSystem().getIdentifier(UP_ID_NAME, "id", "android");
        if (sysNavigationId != 0) {
            ImageView navigationImage = (ImageView) context.findViewById(sysNavigationId);
            if (navigationImage != null && navigationImage.getDrawable() != null) {
                navigationView.setImageDrawable(navigationImage.getDrawable());
            }
        }
    }

    /**
     * Sizes every child of the function row so the visible items fill the screen width minus the
     * scroll view padding. In elder mode up to 3 columns fit, otherwise up to 5, plus half a
     * column when items overflow, which tells the user the row scrolls. A null layout or scroll
     * view is logged and ignored.
     */
    public static void initFuncGridLayout(Context context, LinearLayout bottomLayout, SnappingHorizontalScrollView bottomSV) {
        if (bottomLayout == null || bottomSV == null) {
            LogC.errorWithFlagRaw(TAG, "initFuncGridLayout is null", false);
            return;
        }
        int visibilityNum = 0;
        // Only visible children set the column count, but all children are resized below, hidden
        // ones included.
        for (int i = 0; i < bottomLayout.getChildCount(); i++) {
            if (bottomLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                visibilityNum++;
            }
        }
        LogC.infoWithFlag(TAG, "initFuncGridLayout visibilityNum = " + visibilityNum, false);
        BigDecimal realNum;
        if (ElderModeUtil.isElderModeActive()) {
            realNum = calculateRealColumnNum(visibilityNum, 3);
        } else {
            realNum = calculateRealColumnNum(visibilityNum, 5);
        }
        int k = bottomSV.getPaddingStart() + bottomSV.getPaddingEnd();
        int itemWidth = 0;
        if (realNum.doubleValue() > 0.0d) {
            // Example: a screen 1080 wide, padding 48, and 7 visible items in normal mode give a
            // realNum of 5.5, so 1032 / 5.5 = 187.6, truncated to 187. With a realNum of 0,
            // itemWidth stays 0.
            itemWidth = (int) (((double) (ScreenUtils.getScreenWidth(context) - k)) / realNum.doubleValue());
        }
        // Rounding remainder, added to the last item so the row fills the screen
        int calculationError = ScreenUtils.getScreenWidth(context) - ((int) ((((double) itemWidth) * realNum.doubleValue()) + ((double) k)));
        LogC.infoWithFlag(TAG, "initFuncGridLayout realNum = " + realNum + " padding = " + k
                + " getScreenWidth = " + ScreenUtils.getScreenWidth(context) + " itemWidth = " + itemWidth
                + " calculationError = " + calculationError, false);
        for (int m = 0; m < bottomLayout.getChildCount(); m++) {
            // Each child must be a LinearLayout inside a LinearLayout, or these casts fail.
            View childView = (LinearLayout) bottomLayout.getChildAt(m);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
            // The last child by index takes the remainder; in the example, 1080 - (int)(187 * 5.5
            // + 48) = 4, so it gets a width of 191.
            if (m == bottomLayout.getChildCount() - 1) {
                layoutParams.width = itemWidth + calculationError;
            } else {
                layoutParams.width = itemWidth;
            }
            childView.setLayoutParams(layoutParams);
        }
    }

    /**
     * On supported devices only status 0 counts as activated. On unsupported devices, statuses 3,
     * 92, 10200, 10220 and 95 to 99 give false. Status 10330 gives true only when errorCode is 15,
     * and every other status gives true. errorCode is read only for 10330.
     */
    public static boolean isCardActivated(int cardStatus, int errorCode) {
        LogC.infoWithFlag(TAG, "isCardActivated. cardStatus = " + cardStatus, false);
        if (!CommonUtil.isDeviceUnsupported()) {
            return cardStatus == 0;
        } else {
            if (cardStatus == 3 || cardStatus == 92 || cardStatus == 10200 || cardStatus == 10220) {
                return false;
            }
            if (cardStatus != 10330) {
                switch (cardStatus) {
                    case 95:
                    case 96:
                    case 97:
                    case 98:
                    case 99:
                        return false;
                    default:
                        return true;
                }
            } else if (errorCode == 15) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Needs a combination record for the card number and a HuaweiPay status of 2, or the answer is
     * false. The card status is then checked against a set that depends on the device flag: 1, 2,
     * 92, 93, 99 and 10000 on unsupported devices, and 0, 1, 92 and 99 otherwise.
     */
    public static boolean isCardNativeAndUnbindable(String cardNo) {
        boolean isCardNativeAndUnbindable;
        DBCombinationBankCardInfo mCombinationBankCardInfo = DBCombinationBankCardManager.getInstance(BaseCommonContext.getInstance().getContext()).queryCombinationByCardNo(cardNo);
        if (mCombinationBankCardInfo == null) {
            LogC.info(TAG, "isCardNativeAndUnbindable = false, native not has this card");
            return false;
        }
        int huaweipayStatus = mCombinationBankCardInfo.getHuaweiPayStatus();
        int mCardStatus = mCombinationBankCardInfo.getCardStatus();
        LogC.info(TAG, "isCardNativeAndUnbindable, huaweiPayStatus = " + huaweipayStatus + ", cardStatus = " + mCardStatus);
        if (huaweipayStatus != 2) {
            return false;
        }
        if (CommonUtil.isDeviceUnsupported()) {
            if (mCardStatus == 1 || mCardStatus == 2 || mCardStatus == 92 || mCardStatus == 93 || mCardStatus == 99 || mCardStatus == 10000) {
                isCardNativeAndUnbindable = true;
            } else {
                isCardNativeAndUnbindable = false;
            }
        } else if (mCardStatus == 0 || mCardStatus == 1 || mCardStatus == 92 || mCardStatus == 99) {
            isCardNativeAndUnbindable = true;
        } else {
            isCardNativeAndUnbindable = false;
        }
        return isCardNativeAndUnbindable;
    }

    /**
     * Looks up the stored card by aid. A null card, an empty aid, no stored record, or a record
     * with an empty reference id each give false. Otherwise DefaultCardUtil decides, from the
     * stored default flag and reference id.
     */
    public static boolean isCurrentCardDefault(Context context, UniCardInfo cardInfo) {
        if (cardInfo == null) {
            LogC.errorWithFlagRaw(TAG, "isCurrentCardDefault null", false);
            return false;
        } else if (TextUtils.isEmpty(cardInfo.getAid())) {
            return false;
        } else {
            BaseCardInfo mBaseCardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context.getApplicationContext()).getCardInfoByAid(cardInfo.getAid());
            if (mBaseCardInfo == null || TextUtils.isEmpty(mBaseCardInfo.getReferenceId())) {
                return false;
            }
            boolean isDefault = DefaultCardUtil.isDefaultCardRef(context, mBaseCardInfo.isDefault(), mBaseCardInfo.getReferenceId());
            LogC.infoWithFlag(TAG, "isCurrentCardDefault isDefault = " + isDefault, false);
            return isDefault;
        }
    }

    /**
     * The card must be non-null with a HuaweiPay status of 2. The status checked is the cardStatus
     * argument, not the card's own status. Unlike isPayCardStatus, status 10000 is also accepted
     * on unsupported devices. Even then the icon is not clickable when the card is already default
     * and intelligent switching is off, or when its aid is a pay-QR token.
     */
    public static boolean isDefaultCardIconClickable(Context context, int cardStatus, UniCardInfo mUniCardInfo) {
        if (context == null || mUniCardInfo == null) {
            LogC.errorWithFlagRaw(TAG, "setDefaultCardIconClick error", false);
            return false;
        } else if (2 != mUniCardInfo.getHuaweiPayStatus()) {
            return false;
        } else {
            LogC.infoWithFlag(TAG, "setDefaultCardIconClick. cardStatus = " + cardStatus, false);
            boolean isPayCardStatus;
            if (CommonUtil.isDeviceUnsupported()) {
                if (cardStatus == 2 || cardStatus == 10000) {
                    isPayCardStatus = true;
                } else {
                    isPayCardStatus = false;
                }
            } else if (cardStatus == 0) {
                isPayCardStatus = true;
            } else {
                isPayCardStatus = false;
            }
            if (!isPayCardStatus) {
                return false;
            }
            if (isCurrentCardDefault(context, mUniCardInfo) && !IntelligentSwitchCardUtil.isSwitchOn(context)) {
                return false;
            }
            if (CardUtil.isPayQrTokenCard(mUniCardInfo.getAid())) {
                return false;
            }
            return true;
        }
    }

    /**
     * refreshCardActionViews uses this status set to decide whether the repair view is shown.
     */
    public static boolean isCardRepairing(int cardStatus) {
        boolean isCardRepairing;
        if (cardStatus == 93 || cardStatus == 94 || cardStatus == 10100 || cardStatus == 10120 || cardStatus == 10330) {
            isCardRepairing = true;
        } else {
            isCardRepairing = false;
        }
        return isCardRepairing;
    }

    /**
     * A null card counts as unsupported. For child accounts, a secondary or primary app id or card
     * category "1" counts as unsupported. Unlike isChildAccountCardBlocked, this ignores the
     * backup and "other card" preference flags. Non-child accounts always give false.
     */
    public static boolean isCardUnsupportedForChildAccount(UniCardInfo mUniCardInfo) {
        boolean isNativeRef;
        if (mUniCardInfo == null) {
            isNativeRef = true;
        } else if (AccountComonUtil.isChildAccount()) {
            if (UnionPayUtil.isSecondaryAppId(mUniCardInfo.getBankIssuerID())) {
                isNativeRef = true;
            } else if (UnionPayUtil.isPrimaryAppId(mUniCardInfo.getBankIssuerID())) {
                isNativeRef = true;
            } else if (TextUtils.equals(mUniCardInfo.getCardCategory(), "1")) {
                isNativeRef = true;
            } else {
                isNativeRef = false;
            }
        } else {
            isNativeRef = false;
        }
        return isNativeRef;
    }
}
