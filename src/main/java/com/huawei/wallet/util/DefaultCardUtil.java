/*
 * Decides which payment card counts as the default card and which as the shortcut card, and sets
 * or clears them. Where PhoneFeatureUtil.isSupportDefaultCard holds, the default card is named by
 * a ref id kept in the TA through WalletTaManager and cached in the static defaultCardRefId.
 * Elsewhere, and always for the shortcut card, it is the card that
 * WalletCardInfoManagerUtil.getDefaultCard returns. Validity checks combine card group, account
 * user id, selection state and card status. buildCandidateCardMap picks a default or fallback card
 * from a list under the string keys "0" to "3". Setting a default goes either straight to the TA
 * or asynchronously through CardInfoManagerApi with a callback.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultCardUtil {
    /**
     * These four constants mirror the literal keys that buildCandidateCardMap writes. "2" marks a
     * card matching the stored default ref id, and "3" the fallback chosen when none matches; "0"
     * and "1" are the same pair in shortcut mode.
     */
    public static final String DEFAULT_CARD_KEY = "2";
    public static final String DEFAULT_FALLBACK_KEY = "3";
    /**
     * Process-wide cache of the default card ref id. getDefaultCardRefId reloads it from the TA
     * whenever it is null or empty, and setDefaultCardRefId overwrites it only after the TA write
     * succeeds.
     */
    public static String defaultCardRefId = null;
    public static final String SHORTCUT_CARD_KEY = "0";
    public static final String SHORTCUT_FALLBACK_KEY = "1";
    public static final String TAG = "UserCenterBase:DefaultCardUtil";

    /**
     * Returns without calling the callback when a shortcut card occupies the slot, as
     * isShortcutCardOccupied defines it.
     */
    public static void setDefaultCardIfNoShortcut(@NonNull final Context context, final String refId, final SetCardDefaultCallback setCardDefaultCallback) {
        if (isShortcutCardOccupied(context)) {
            return;
        }
        Router.getCardInfoManager(context).setOffScreenConvenientCard(refId, true, 1, setCardDefaultCallback);
    }

    /**
     * With default-card support the card is looked up by the TA ref id, and an empty id gives
     * null. Without that support, the card flagged as default in the card info store is used,
     * which is the same card getShortcutCard returns.
     */
    public static BaseCardInfo getDefaultCard(@NonNull Context context) {
        BaseCardInfo card;
        if (PhoneFeatureUtil.isSupportDefaultCard()) {
            String refId = getDefaultCardRefId(context);
            if (StringUtil.isEmpty(refId, false)) {
                return null;
            }
            card = WalletCardInfoManagerUtil.getCard(context, refId);
        } else {
            card = WalletCardInfoManagerUtil.getDefaultCard(context);
        }
        return card;
    }

    /**
     * A ref id is valid only when it is non-empty, a card is stored under it and that card passes
     * isValidCard.
     */
    public static boolean isRefIdValid(@NonNull Context context, String refId) {
        LogC.infoWithFlag(TAG, "isRefIdValid, refId: " + StringUtil.mask(refId), false);
        if (StringUtil.isEmpty(refId, false)) {
            LogC.infoWithFlag(TAG, "isRefIdValid, refId is empty", false);
            return false;
        }
        BaseCardInfo card = WalletCardInfoManagerUtil.getCard(context, refId);
        if (card == null) {
            LogC.infoWithFlag(TAG, "isRefIdValid, ret: false", false);
            return false;
        }
        boolean isValidCard = isValidCard(context, card);
        LogC.infoWithFlag(TAG, "isRefIdValid, ret: " + isValidCard, false);
        return isValidCard;
    }

    /**
     * The TA is written first and the cache afterward. On WalletTaSystemErrorException the cached
     * id keeps its earlier value and false is returned.
     */
    public static boolean setDefaultCardRefId(@NonNull Context context, String refId) {
        LogC.infoWithFlag(TAG, "setDefaultCardRefId, refId: " + StringUtil.mask(refId), false);
        try {
            WalletTaManager.getOrInitInstance(context).setActiveCard(refId);
            defaultCardRefId = refId;
            BaseHianalyticsUtil.reportDescriptionWithLog("cardJsonStr", 2, "set default card new, refId: " + defaultCardRefId);
            return true;
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.errorWithFlagRaw(TAG, "setDefaultCardRefId WalletTaSystemErrorException, refId:" + StringUtil.mask(refId), false);
            return false;
        }
    }

    public static boolean isDefaultCardItemRef(@NonNull Context context, CardListItem cardListItem) {
        return isDefaultCardRefId(context, cardListItem.getReferenceId());
    }

    /**
     * Empty or null ids never match. When no default id can be loaded, equals against null returns
     * false.
     */
    public static boolean isDefaultCardRefId(@NonNull Context context, String refId) {
        if (TextUtils.isEmpty(refId)) {
            LogC.infoWithFlag(TAG, "isDefaultCardRefId, refId is null", false);
            return false;
        }
        return refId.equals(getDefaultCardRefId(context));
    }

    /**
     * Without default-card support the caller's isDefault flag decides; with it, only the ref id
     * comparison counts.
     */
    public static boolean isDefaultCardRef(@NonNull Context context, boolean isDefault, String refId) {
        return !PhoneFeatureUtil.isSupportDefaultCard() ? isDefault : isDefaultCardRefId(context, refId);
    }

    public static boolean isDefaultCard(@NonNull Context context, boolean isDefault, String refId) {
        return isDefaultCardRef(context, isDefault, refId);
    }

    /**
     * True when the default card carries this issuer id and AID.
     */
    public static boolean isDefaultCard(@NonNull Context context, String issuerId, String aid) {
        // TextUtils.equals treats two nulls as equal, so a null issuer id or AID matches a default
        // card whose field is also null.
        BaseCardInfo card = getDefaultCard(context);
        return card != null && TextUtils.equals(card.getIssuerId(), issuerId) && TextUtils.equals(card.getAid(), aid);
    }

    /**
     * A null item is never default. Without default-card support, only the item's own isDefault
     * flag is consulted.
     */
    public static boolean isDefaultCard(@NonNull Context context, boolean isShortcut, CardListItem cardListItem) {
        if (PhoneFeatureUtil.isSupportDefaultCard()) {
            return isDefaultCardItem(context, isShortcut, cardListItem);
        }
        return cardListItem != null && cardListItem.isDefault();
    }

    /**
     * In shortcut mode, cards of shortcut groups 2, 4 and 6 are judged by their isDefault flag.
     * Every other case compares the item's ref id with the stored default id.
     */
    public static boolean isDefaultCardItem(@NonNull Context context, boolean isShortcut, CardListItem cardListItem) {
        if (cardListItem == null) {
            return false;
        }
        if (isShortcut && isShortcutCardGroup(cardListItem.getCardGroup())) {
            return cardListItem.isDefault();
        }
        return isDefaultCardItemRef(context, cardListItem);
    }

    /**
     * True only when the shortcut-card switch is on, the stored default ref id is valid, a
     * shortcut card exists and its ref id differs from that default id. Each failed step logs and
     * returns false.
     */
    public static boolean isUsedShortcutCard(Context context) {
        if (context == null) {
            LogC.errorWithFlagRaw(TAG, "isUsedShortcutCard fail, context is null", false);
            return false;
        }
        if (ShortcutCardSwitchUtil.isShortcutCardOpen(context)) {
            String refId = getDefaultCardRefId(context);
            if (!isRefIdValid(context, refId)) {
                LogC.infoWithFlag(TAG, "isUsedShortcutCard, double click power btn default card refId not valid", false);
                return false;
            }
            BaseCardInfo shortcutCard = getShortcutCard(context);
            if (shortcutCard == null) {
                LogC.infoWithFlag(TAG, "isUsedShortcutCard, shortcut card is null", false);
                return false;
            }
            // refId cannot be null here, because isRefIdValid has already rejected empty ids.
            boolean isUsed = !refId.equals(shortcutCard.getReferenceId());
            LogC.infoWithFlag(TAG, "isUsedShortcutCard, ret: " + isUsed, false);
            return isUsed;
        }
        LogC.infoWithFlag(TAG, "isUsedShortcutCard, switch not open", false);
        return false;
    }

    public static boolean isDefaultCardSet(@NonNull Context context) {
        BaseCardInfo card = getDefaultCard(context);
        if (card == null) {
            LogC.infoWithFlag(TAG, "default card is null", false);
            return false;
        }
        return isValidCard(context, card);
    }

    /**
     * Cards from other issuers are valid when they are selected. A card with issuer id key_ccccar
     * also needs card status 2 and a selected fixed-AID card in the TA.
     */
    public static boolean isCardInfoValid(BaseCardInfo baseCardInfo) {
        if (baseCardInfo == null) {
            LogC.infoWithFlag(TAG, "cardInfo is null", false);
            return false;
        }
        if (!"key_ccccar".equals(baseCardInfo.getBankIssuerId())) {
            LogC.infoWithFlag(TAG, "cardInfo is not CCC", false);
            return baseCardInfo.isSelected();
        }
        if (baseCardInfo.getCardStatus() != 2) {
            LogC.infoWithFlag(TAG, "cardInfo is not activated", false);
            return false;
        }
        LogC.infoWithFlag(TAG, "cardInfo is CCC", false);
        return isCCCActivated();
    }

    public static boolean isCardActivated(BaseCardInfo baseCardInfo) {
        return isCardInfoValid(baseCardInfo);
    }

    /**
     * Uses the common application context for the fixed-AID lookup, whereas isDefaultCardAvailable
     * uses the caller's context for the same lookup.
     */
    public static boolean isCCCActivated() {
        BaseCardInfo cccCardInfo = WalletTaManager.getOrInitInstance(BaseCommonContext.getInstance().getContext()).getCardByAid("A000000809434343444B417631");
        if (cccCardInfo != null && cccCardInfo.isSelected()) {
            LogC.infoWithFlag(TAG, "isCCCActivated CCC is actived", false);
            return true;
        }
        LogC.infoWithFlag(TAG, "isCCCActivated CCC is deactived", false);
        return false;
    }

    /**
     * Same split as isCardInfoValid, but the key_ccccar branch applies isDefaultCardAvailable's
     * stricter checks.
     */
    public static boolean isDefaultCardInfoValid(BaseCardInfo baseCardInfo, Context context) {
        if (baseCardInfo == null) {
            LogC.infoWithFlag(TAG, "defaultCardInfo is null", false);
            return false;
        } else if (!"key_ccccar".equals(baseCardInfo.getBankIssuerId())) {
            LogC.infoWithFlag(TAG, "defaultCardInfo is not CCC", false);
            return baseCardInfo.isSelected();
        } else {
            LogC.infoWithFlag(TAG, "defaultCardInfo is CCC", false);
            return isDefaultCardAvailable(baseCardInfo, context);
        }
    }

    /**
     * Expects a non-null card, which isDefaultCardInfoValid guarantees. The AID must start with
     * SUB and the status must be 2 before the fixed-AID card is looked up; any failing step
     * returns false.
     */
    public static boolean isDefaultCardAvailable(BaseCardInfo baseCardInfo, Context context) {
        if (TextUtils.isEmpty(baseCardInfo.getAid())) {
            LogC.infoWithFlag(TAG, "defaultCardInfo aid is empty", false);
            return false;
        } else if (!baseCardInfo.getAid().startsWith("SUB")) {
            LogC.infoWithFlag(TAG, "defaultCardInfo aid is not SUB", false);
            return false;
        } else if (baseCardInfo.getCardStatus() != 2) {
            LogC.infoWithFlag(TAG, "defaultCardInfo is not availble", false);
            return false;
        } else {
            BaseCardInfo cccCardInfo = WalletTaManager.getOrInitInstance(context).getCardByAid("A000000809434343444B417631");
            if (cccCardInfo != null && cccCardInfo.isSelected()) {
                LogC.infoWithFlag(TAG, "defaultCardInfo CCC is actived", false);
                return true;
            }
            LogC.infoWithFlag(TAG, "defaultCardInfo CCC is deactived", false);
            return false;
        }
    }

    /**
     * Groups 2, 40, 43 and 9 are always valid. Groups 4, 6, 3 and 20 fail only when the account
     * user id and the card's user id are both known and differ; for example, a group-4 card owned
     * by "a" fails while "b" is signed in. Group 1 is valid while the MATCH_ACCOUNT preference is
     * true, which is its default. Every other group is invalid.
     */
    public static boolean isValidCard(@NonNull Context context, @NonNull BaseCardInfo baseCardInfo) {
        LogC.infoWithFlag(TAG, "isValidCard, cardGroupType : " + baseCardInfo.getCardGroup(), false);
        if (baseCardInfo.getCardGroup() == 2 || baseCardInfo.getCardGroup() == 40 || baseCardInfo.getCardGroup() == 43 || baseCardInfo.getCardGroup() == 9) {
            LogC.infoWithFlag(TAG, "card is valid, aid: " + baseCardInfo.getAid(), false);
            return true;
        } else if (baseCardInfo.getCardGroup() == 4 || baseCardInfo.getCardGroup() == 6 || baseCardInfo.getCardGroup() == 3 || baseCardInfo.getCardGroup() == 20) {
            String userId = AccountManager.getInstance().getUserId2();
            if (userId == null) {
                LogC.infoWithFlag(TAG, "card is valid, userId is null, aid: " + baseCardInfo.getAid(), false);
                return true;
            } else if (baseCardInfo.getUserId() == null) {
                LogC.infoWithFlag(TAG, "card is valid, getUserid is null, aid: " + baseCardInfo.getAid(), false);
                return true;
            } else if (baseCardInfo.getUserId().equals(userId)) {
                LogC.infoWithFlag(TAG, "card is valid, aid: " + baseCardInfo.getAid(), false);
                return true;
            } else {
                LogC.infoWithFlag(TAG, "card is not valid, aid: " + baseCardInfo.getAid() + ", cardGroup: " + baseCardInfo.getCardGroup(), false);
                return false;
            }
        } else if (baseCardInfo.getCardGroup() != 1 || !NFCPreferences.getInstance(context).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", true)) {
            LogC.infoWithFlag(TAG, "card is not valid, aid: " + baseCardInfo.getAid() + ", cardGroup: " + baseCardInfo.getCardGroup(), false);
            return false;
        } else {
            LogC.infoWithFlag(TAG, "card exist, aid: " + baseCardInfo.getAid(), false);
            return true;
        }
    }

    public static void setCardDefault(CardInfoManagerApi cardInfoManagerApi, String refId) {
        setDefaultCardInternal(cardInfoManagerApi, refId);
    }

    /**
     * The result arrives asynchronously and is only logged, with 0 meaning success; callers get no
     * result back either way.
     */
    public static void setDefaultCardInternal(CardInfoManagerApi cardInfoManagerApi, final String refId) {
        cardInfoManagerApi.setCardDefault(refId, true, new SetCardDefaultCallback() {
            @Override
            public void onSetDefault(int i) {
                if (i == 0) {
                    LogC.infoWithFlag(DefaultCardUtil.TAG, "setDefaultCard success, refId: " + StringUtil.mask(refId), false);
                    return;
                }
                LogC.infoWithFlag(DefaultCardUtil.TAG, "setDefaultCard fail, refId: " + StringUtil.mask(refId), false);
            }
        }, 2);
    }

    /**
     * While the cache is empty, the TA is asked on every call. A null or empty answer, or a
     * WalletTaSystemErrorException, leaves the cache empty, so the next call asks again.
     */
    public static String getDefaultCardRefId(@NonNull Context context) {
        if (TextUtils.isEmpty(defaultCardRefId)) {
            try {
                defaultCardRefId = WalletTaManager.getOrInitInstance(context).getDeviceId();
                if (defaultCardRefId != null) {
                    BaseHianalyticsUtil.reportDescriptionWithLog("cardJsonStr", 2, "get default card new, refId: " + defaultCardRefId);
                }
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.errorWithFlagRaw(TAG, "getDefaultCardRefId WalletTaSystemErrorException", false);
            }
        }
        LogC.debugWithFlag(TAG, "getDefaultCardRefId, refId: " + defaultCardRefId, false);
        return defaultCardRefId;
    }

    /**
     * Runs only with default-card support, on a pool thread. When the payable-card query returns
     * cards and none carries the stored default ref id, the fallback chosen by findCandidateCards
     * becomes the default. If a card matches, the list is empty or the query fails, nothing
     * changes.
     */
    public static void initDefaultCardOnUpdate(@NonNull final Context context) {
        if (PhoneFeatureUtil.isSupportDefaultCard()) {
            ThreadPoolFactory.executeByType(10010, TAG, "initDefaultCardForUpdateWallet", new WalletRunnable() {
                @Override
                public void run() {
                    CardInfoManagerApi cardInfoManager = Router.getCardInfoManager(context);
                    cardInfoManager.queryPayableCards(new QueryPayableCardCallback() {
                        @Override
                        public void queryPayableError(int i) {
                            LogC.errorWithFlagRaw(DefaultCardUtil.TAG, "queryPayableError() errorCode " + i, false);
                        }

                        @Override
                        public void queryPayableCardCallback(List<CardListItem> list) {
                            if (list != null && list.size() > 0) {
                                Map<String, CardListItem> candidateCards = DefaultCardUtil.findCandidateCards(context, list, false);
                                if (candidateCards.containsKey("3")) {
                                    DefaultCardUtil.setCardDefault(cardInfoManager, candidateCards.get("3").getReferenceId());
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    public static Map<String, CardListItem> findCandidateCards(@NonNull Context context, List<CardListItem> list, boolean isShortcut) {
        return buildCandidateCardMap(context, list, isShortcut);
    }

    /**
     * Returns a map with at most one entry; an empty list gives an empty map.
     */
    public static Map<String, CardListItem> buildCandidateCardMap(@NonNull Context context, List<CardListItem> list, boolean isShortcut) {
        CardListItem nextFallback;
        Map<String, CardListItem> hashMap = new HashMap<>();
        CardListItem fallbackItem = null;
        // Shortcut mode only considers cards of groups 2, 4 and 6. The first one flagged isDefault
        // is returned under "0"; otherwise the first such card goes under "1".
        if (isShortcut) {
            LogC.infoWithFlag(TAG, "begin find shortcut card", false);
            for (CardListItem item : list) {
                if (isShortcutCardGroup(item.getCardGroup())) {
                    if (fallbackItem == null) {
                        LogC.infoWithFlag(TAG, "first card info, aid: " + item.getAid() + ", refId: " + StringUtil.mask(item.getReferenceId()), false);
                        fallbackItem = item;
                    }
                    if (item.isDefault()) {
                        LogC.infoWithFlag(TAG, "shortcut card info, aid: " + item.getAid() + ", refId: " + StringUtil.mask(item.getReferenceId()), false);
                        hashMap.put("0", item);
                        return hashMap;
                    }
                }
            }
            LogC.infoWithFlag(TAG, "not find shortcut", false);
            if (fallbackItem != null) {
                LogC.infoWithFlag(TAG, "not find shortcut, set it", false);
                hashMap.put("1", fallbackItem);
            }
            return hashMap;
        }
        LogC.infoWithFlag(TAG, "begin find default card", false);
        // Default mode starts the fallback at the first card and moves it to each later card
        // flagged isDefault. A card whose ref id equals the stored default id is returned at once
        // under "2". For [A, B flagged isDefault, C] with no id match, the fallback goes A, then
        // B, stays B at C, and B is returned under "3".
        for (CardListItem item : list) {
            if (fallbackItem == null) {
                LogC.infoWithFlag(TAG, "first card info, aid: " + item.getAid() + ", refId: " + StringUtil.mask(item.getReferenceId()), false);
                fallbackItem = item;
            }
            if (item.isDefault()) {
                LogC.infoWithFlag(TAG, "shortcut card info, aid: " + item.getAid() + ", refId: " + StringUtil.mask(item.getReferenceId()), false);
                nextFallback = item;
            } else {
                nextFallback = fallbackItem;
            }
            // The first call may load the default id from the TA when the cache is empty.
            if (!isDefaultCardRefId(context, item.getReferenceId())) {
                fallbackItem = nextFallback;
            } else {
                LogC.infoWithFlag(TAG, "default card info, aid: " + item.getAid() + ", refId: " + StringUtil.mask(item.getReferenceId()), false);
                hashMap.put("2", item);
                return hashMap;
            }
        }
        if (fallbackItem != null) {
            LogC.infoWithFlag(TAG, "not find default card, set it", false);
            hashMap.put("3", fallbackItem);
        }
        return hashMap;
    }

    /**
     * The slot is occupied by a shortcut card of group 2, or of group 4 or 6 whose non-null user
     * id equals the signed-in user's. A group-4 card with no user id leaves it free, although
     * isValidCard would accept that card.
     */
    public static boolean isShortcutCardOccupied(@NonNull Context context) {
        BaseCardInfo shortcutCard = getShortcutCard(context);
        if (shortcutCard == null) {
            return false;
        }
        int cardGroup = shortcutCard.getCardGroup();
        String referenceId = shortcutCard.getReferenceId();
        if (cardGroup == 2) {
            LogC.infoWithFlag(TAG, "shortcut card exit and it is bus card, refId: " + StringUtil.mask(referenceId), false);
            return true;
        } else if ((cardGroup != 4 && cardGroup != 6) || shortcutCard.getUserId() == null || !shortcutCard.getUserId().equals(AccountManager.getInstance().getUserId2())) {
            return false;
        } else {
            LogC.infoWithFlag(TAG, "shortcut card exit and it is access card, refId: " + StringUtil.mask(referenceId), false);
            return true;
        }
    }

    public static boolean isShortcutCardGroup(int i) {
        return i == 2 || i == 4 || i == 6;
    }

    public static BaseCardInfo getShortcutCard(@NonNull Context context) {
        return WalletCardInfoManagerUtil.getDefaultCard(context);
    }

    /**
     * Having no shortcut card counts as already cleared. Only TACardInfo and DBBankCardInfo
     * instances can be written back; other types return false. The RF configuration is refreshed
     * only after a successful write.
     */
    public static boolean clearShortcutCard(Context context) {
        BaseCardInfo shortcutCard = getShortcutCard(context);
        if (shortcutCard == null) {
            return true;
        }
        shortcutCard.setDefault(false);
        if (!(shortcutCard instanceof TACardInfo) && !(shortcutCard instanceof DBBankCardInfo)) {
            LogC.errorWithFlagRaw(TAG, "clearShortcutCard fail, not support info type", false);
            return false;
        }
        boolean updateCardInfo = WalletCardInfoManagerUtil.updateCardInfo(context, shortcutCard);
        if (updateCardInfo) {
            LogC.infoWithFlag(TAG, "clearShortcutCard success", false);
            RFConfChangeManager.getInstance(context).refreshRfConfig();
        }
        return updateCardInfo;
    }

    /**
     * Returns without calling the callback when isDefaultCardSet reports a valid default card.
     */
    public static void setDefaultCardWhenNotExist(@NonNull Context context, String refId, SetCardDefaultCallback setCardDefaultCallback) {
        if (isDefaultCardSet(context)) {
            return;
        }
        CardInfoManagerApi cardInfoManager = Router.getCardInfoManager(context);
        LogC.infoWithFlag(TAG, "setDefaultCardWhenNotExist, refId: " + StringUtil.mask(refId), false);
        cardInfoManager.setCardDefault(refId, true, setCardDefaultCallback, 1);
    }

    /**
     * The dialog is made non-cancelable and has only an OK button. The success toast shows before
     * the optional callback runs, and the click is then passed to the analytics instrumentation.
     */
    public static void showSetDefaultOnceDialog(final Context context, final DialogClickCallback dialogClickCallback) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setMessage(context.getResources().getString(R.string.wb_set_default_card_once_tip));
        dialog.setCancelable(false);
        dialog.setPositiveButton(context.getResources().getString(R.string.wb_ok), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                ToastManager.showToast(context, R.string.wb_set_default_card_success);
                DialogClickCallback callback = dialogClickCallback;
                if (callback != null) {
                    callback.onClickOk();
                }
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }
        });
        dialog.show();
    }

    /**
     * These aliases forward unchanged to the methods above; setShortcutDefaultCard writes the TA
     * active card exactly as setDefaultCardRefId does.
     */
    public static boolean hasDefaultCard(Context context) { return isDefaultCardSet(context); }
    public static boolean isDefaultCardExist(Context context) { return isDefaultCardSet(context); }
    public static boolean isDefaultCardExisted(Context context, boolean isDefault, String refId) { return isDefaultCardRef(context, isDefault, refId); }
    public static boolean isCardAlreadyDefault(Context context, boolean isDefault, String refId) { return isDefaultCardRef(context, isDefault, refId); }
    public static boolean isShortcutCardExist(Context context) { return isShortcutCardOccupied(context); }
    public static String getDefaultCardId(Context context) { return getDefaultCardRefId(context); }
    public static BaseCardInfo getDefaultCardInfo(Context context) { return getDefaultCard(context); }
    public static boolean setShortcutDefaultCard(Context context, String refId) { return setDefaultCardRefId(context, refId); }

    /**
     * A card the system switched on by itself is one that is already activated.
     */
    public static boolean isAutoActivatedCard(BaseCardInfo baseCardInfo) { return isCardActivated(baseCardInfo); }
    /**
     * True for a non-null card that isCardActivated accepts.
     */
    public static boolean i(TACardInfo card) { return card != null && isCardActivated(card); }
    /**
     * Checks only that the card is non-null and in shortcut group 2, 4 or 6.
     */
    public static boolean isSupportDefaultCard(TACardInfo card) { return card != null && isShortcutCardGroup(card.getCardGroup()); }
    /**
     * Needs both the caller's isDefault flag and a shortcut group.
     */
    public static boolean isShortcutCard(Context context, boolean isDefault, int cardGroupType) {
        return isDefault && isShortcutCardGroup(cardGroupType);
    }

    /**
     * A system dialog over the page takes the window focus away from it.
     */
    public static boolean isSystemDialogShowing(android.app.Activity activity) {
        // A null activity gives false; any loss of window focus counts, whatever window takes it.
        return activity != null && !activity.hasWindowFocus();
    }
}
