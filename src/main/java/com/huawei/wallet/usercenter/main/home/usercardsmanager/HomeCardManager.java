/*
 * Decides, for each card and device, which of move, copy and delete a wallet card supports and
 * whether the card is visible, and keeps the home card page's state flags in one shared instance.
 * getCardSupport picks a rule by card type: bank cards by their migration state, traffic cards
 * through CardManageUtil, AI passes through a cached issuer table, and ID cards through EidCache.
 * isCardVisible combines that result with the card's availability and status, and hasCopyableCards
 * applies it to a device's copied list. The TA card checks read WalletTaManager's card list
 * directly, and the boolean flags are only stored and returned through plain accessors.
 */
package com.huawei.wallet.usercenter.main.home.usercardsmanager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardMigrateUtil;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.storage.EidCache;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeCardManager {
    /**
     * Suffix for remote lookups; getCardSupportForIssuer writes the same text as a literal, so a
     * change here must also be made there.
     */
    public static final String REMOTE_SUFFIX = "_remote";
    public static final String TAG = "HomeCardManager";
    /**
     * Set once under LOCK by getInstance; volatile so a thread that sees it non-null also sees the
     * fully built object.
     */
    public static volatile HomeCardManager instance = null;
    public static final Object LOCK = new Object();
    public Context context;
    /**
     * Starts true while the other flags start false; in this class each flag is changed only by
     * its own setter.
     */
    public boolean homeCardFirstJumpTo = true;
    public boolean showLocalCards = false;
    public boolean needRefresh = false;
    public boolean cardLoaded = false;
    public boolean cardRefreshed = false;
    /**
     * Loaded lazily on the first getCardSupportForIssuer call, and this class never reloads it, so
     * later changes to the issuer table are not seen by this instance.
     */
    public Map<String, CardSupportBean> cardSupportMap;

    public HomeCardManager(Activity paramActivity) {
        // Keeps the application context rather than the Activity, because the instance is shared
        // and outlives the Activity that created it.
        this.context = paramActivity.getApplicationContext();
    }

    /**
     * Only the first caller's Activity is used; later calls return the existing instance and
     * ignore their argument. The second null check inside the lock stops two racing threads from
     * each building an instance.
     */
    public static HomeCardManager getInstance(Activity paramActivity) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new HomeCardManager(paramActivity);
                }
            }
        }
        return instance;
    }

    public final CardSupportBean getCardSupportForIssuer(@NonNull NFCCardsInfoEntity paramNFCCardsInfoEntity, @NonNull Device paramDevice) {
        if (this.cardSupportMap == null) {
            this.cardSupportMap = CrossDeviceUtil.queryCardSupportMap(this.context);
        }
        CardSupportBean localCardSupportBean;
        // Only the card_allpowerful issuer has a separate remote entry: on a device other than the
        // current one its key becomes "card_allpowerful_remote". Every other issuer, and
        // card_allpowerful on the current device, is looked up by its plain issuer id.
        if (("card_allpowerful".equals(paramNFCCardsInfoEntity.getIssuerId())) && (!paramDevice.isCurrentDevice())) {
            localCardSupportBean = this.cardSupportMap.get(paramNFCCardsInfoEntity.getIssuerId() + "_remote");
        } else {
            localCardSupportBean = this.cardSupportMap.get(paramNFCCardsInfoEntity.getIssuerId());
        }
        // An issuer missing from the map gets a fresh default bean, so callers never receive null.
        if (localCardSupportBean == null) {
            localCardSupportBean = new CardSupportBean();
        }
        return localCardSupportBean;
    }

    public final CardSupportBean getBankCardSupport(NFCCardsInfoEntity paramNFCCardsInfoEntity) {
        CardSupportBean localCardSupportBean = new CardSupportBean();
        // A bank card entity that carries card info gets no operation at all, whatever its
        // migration state.
        if (paramNFCCardsInfoEntity.getCardInfo() != null) {
            localCardSupportBean.setSupportMove(false);
            localCardSupportBean.setSupportCopy(false);
            localCardSupportBean.setSupportDelete(false);
            return localCardSupportBean;
        }
        // A card that is mid-migration cannot be deleted; copy and move are each decided
        // separately by BankCardMigrateUtil.
        localCardSupportBean.setSupportDelete(!paramNFCCardsInfoEntity.isBankCardMigrating());
        localCardSupportBean.setSupportCopy(BankCardMigrateUtil.isMoveOutAllowed(paramNFCCardsInfoEntity));
        localCardSupportBean.setSupportMove(BankCardMigrateUtil.isCardMovable(paramNFCCardsInfoEntity));
        return localCardSupportBean;
    }

    /**
     * getIdCardSupport. 检查eid是否能迁移
     *
     * @param nfcCardsInfoEntity 卡片信息对象
     * @param deviceInfo         设备信息对象
     * @return CardSupportBean
     */
    public CardSupportBean getIdCardSupport(NFCCardsInfoEntity nfcCardsInfoEntity, Device deviceInfo) {
        CardSupportBean cardSupportBean = new CardSupportBean();

        cardSupportBean.setSupportCopy(false);
        cardSupportBean.setSupportDelete(true);
        // Move is offered only to other devices, and only while EidCache reports eID enabled; copy
        // is never offered and delete always is.
        if (deviceInfo.isCurrentDevice()) {
            cardSupportBean.setSupportMove(false);
        }
        // 检查eID是否可以迁移
        else if (EidCache.getInstance().isEnabled()) {
            cardSupportBean.setSupportMove(true);
        } else {
            cardSupportBean.setSupportMove(false);
        }
        return cardSupportBean;
    }

    public final CardSupportBean getCardSupport(@NonNull NFCCardsInfoEntity paramNFCCardsInfoEntity, @NonNull Device paramDevice) {
        CardSupportBean localCardSupportBean = null;
        // The type checks run in this order and the first match wins, so an entity that reports
        // two types is handled by the earlier branch. An entity of none of these types falls
        // through as null and gets a default bean below.
        if (paramNFCCardsInfoEntity.isBankCard()) {
            localCardSupportBean = getBankCardSupport(paramNFCCardsInfoEntity);
        } else if (paramNFCCardsInfoEntity.isTraffic()) {
            localCardSupportBean = getTrafficCardSupport(paramNFCCardsInfoEntity.getIssuerId(), paramDevice);
        } else if (paramNFCCardsInfoEntity.isAIPass()) {
            localCardSupportBean = getCardSupportForIssuer(paramNFCCardsInfoEntity, paramDevice);
        } else if (paramNFCCardsInfoEntity.isIDCard()) {
            localCardSupportBean = getIdCardSupport(paramNFCCardsInfoEntity, paramDevice);
        }
        if (localCardSupportBean == null) {
            localCardSupportBean = new CardSupportBean();
        }
        return localCardSupportBean;
    }

    public final CardSupportBean getTrafficCardSupport(String paramString, Device paramDevice) {
        CardSupportBean localCardSupportBean = new CardSupportBean();
        localCardSupportBean.setSupportCopy(false);
        // Copy is never offered for traffic cards; move depends only on the issuer, not on the
        // device.
        localCardSupportBean.setSupportMove(CardManageUtil.canMoveTrafficCard(this.context, paramString));
        // Delete is asked of CardManageUtil only for non-cloud devices; a cloud device always gets
        // false.
        if (!paramDevice.isCloudDevice()) {
            localCardSupportBean.setSupportDelete(CardManageUtil.canDeleteTrafficCard(this.context, paramString));
            return localCardSupportBean;
        }
        localCardSupportBean.setSupportDelete(false);
        return localCardSupportBean;
    }

    /**
     * isCardVisible.
     *
     * @param nfcCardsInfoEntity nfc卡对象
     * @param device             device对象
     * @return true：需要显示该卡，false: 不需要显示
     */
    public final boolean isCardVisible(NFCCardsInfoEntity nfcCardsInfoEntity, Device device) {
        // Support is computed for every card, though only traffic cards use it below.
        CardSupportBean cardSupportBean = getCardSupport(nfcCardsInfoEntity, device);
        // Rules run in order and the first failing one hides the card; an unavailable card still
        // shows on the current device. Example: a traffic card with status "0" on the current
        // device whose issuer allows move but not delete or copy stays visible, while the same
        // card with any other status is hidden at the later status check.
        if (!nfcCardsInfoEntity.isAvailable() && !device.isCurrentDevice()) {
            return false;
        } else if (nfcCardsInfoEntity.isTraffic() && !cardSupportBean.isSupportDelete() && !cardSupportBean.isSupportMove() && !cardSupportBean.isSupportCopy()) {
            return false;
        }
        if (nfcCardsInfoEntity.isIDCard()) {
            // 检查卡状态
            if (!TextUtils.equals(nfcCardsInfoEntity.getStatus(), "0")) {
                return false;
            }
            // Side effect: a visible ID card has its card and commu names overwritten with "eID"
            // on the passed entity itself.
            nfcCardsInfoEntity.setCardName("eID");
            nfcCardsInfoEntity.setCommuName("eID");
        }
        if (nfcCardsInfoEntity.isTraffic() && !"0".equals(nfcCardsInfoEntity.getStatus())) {
            return false;
        }
        return true;
    }

    public boolean isNeedRefresh() {
        return this.needRefresh;
    }

    public boolean isHomeCardFirstJumpTo() {
        LogC.k(TAG, "isHomeCardFirstJumpTo =" + this.homeCardFirstJumpTo);
        return this.homeCardFirstJumpTo;
    }

    /**
     * Returns true only when WalletTaManager gives a non-null, empty list; a null list counts as
     * having cards here, unlike in hasNoLocalUserCards.
     */
    public boolean hasNoTaCards() {
        boolean bool = false;
        ArrayList<TACardInfo> localArrayList = WalletTaManager.getInstance(this.context).getAllCards();
        if ((localArrayList != null) && (localArrayList.isEmpty())) {
            bool = true;
        }
        return bool;
    }

    public boolean hasNoLocalUserCards() {
        int i = 0;
        LogC.k(TAG, "Querying Local Cards of the Current Account bengin");
        List<TACardInfo> localList = WalletTaManager.getInstance(this.context).getAllCards();
        String str = AccountManager.getInstance().getCurrentUserId(this.context);
        // A null or empty list leaves the count at zero, so the method returns true.
        if ((localList != null) && (localList.size() > 0)) {
            Iterator<TACardInfo> localIterator = localList.iterator();
            while (localIterator.hasNext()) {
                TACardInfo localTACardInfo = localIterator.next();
                // TextUtils.equals also matches two nulls, so without a current user id the cards
                // without a user id are counted. Example: three TA cards, one with the current id,
                // give userCardNum=1 and a false result.
                if (TextUtils.equals(str, localTACardInfo.getUserId())) {
                    i++;
                }
            }
        }
        LogC.k(TAG, "userCardNum=" + i);
        return i == 0;
    }

    public boolean isShowLocalCards() {
        return this.showLocalCards;
    }

    /**
     * hasCopyableCards. 判断是否有可以copy的卡
     *
     * @param device 设备信息对象
     * @return true: 有可以copy的卡，false: 没有可以copy的卡
     */
    public boolean hasCopyableCards(Device device) {
        List<NFCCardsInfoEntity> copyedList = device.getCopyedCardList();
        if (!copyedList.isEmpty()) {
            // Stops at the first visible card, and an empty list gives false. isCardVisible may
            // rename ID cards in this list while it checks them.
            for (NFCCardsInfoEntity nfcCardsInfoEntity : copyedList) {
                if (isCardVisible(nfcCardsInfoEntity, device)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public void setNeedRefresh(boolean paramBoolean) {
        this.needRefresh = paramBoolean;
    }

    public void setHomeCardFirstJumpTo(boolean paramBoolean) {
        this.homeCardFirstJumpTo = paramBoolean;
    }

    public void setShowLocalCards(boolean paramBoolean) {
        this.showLocalCards = paramBoolean;
    }

    public void setCardLoaded(boolean paramBoolean) {
        this.cardLoaded = paramBoolean;
    }

    public void setCardRefreshed(boolean paramBoolean) {
        this.cardRefreshed = paramBoolean;
    }

    /**
     * Diagnostic text only, e.g. "cardLoaded=true, cardRefreshed=false, needRefresh=true"; this
     * class reads cardLoaded and cardRefreshed nowhere else.
     */
    public String getCardState() {
        return "cardLoaded=" + this.cardLoaded + ", cardRefreshed=" + this.cardRefreshed + ", needRefresh="
            + this.needRefresh;
    }
}
