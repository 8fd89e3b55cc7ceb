/*
 * Builds the list of cards that sit on the user's other devices but not on the current one, and
 * finds cards across devices by aid or card number. loadDataSync hands the work to pool threads:
 * the device list, the local card list, support config, backed-up pass data and two remote task
 * queues. It then blocks on CountDownLatch objects until they finish, and those threads fill the
 * instance fields that later filtering reads. buildNotAddCardList walks every device and card. It
 * drops cards that are filtered out, not on that device, or under a pending delete task, then
 * fills in pictures and records each device's ids in aidsByDevice. Static fields hold results and
 * config shared by all instances.
 */
package com.huawei.wallet.usercenter.walletcard.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.base.crossdevice.entity.AdfInfo;
import com.huawei.wallet.base.crossdevice.entity.AidPassRelationship;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.BackupExtInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.QueryPassTrusteeshipResponse;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.usercenter.walletcard.entity.AloneControlBean;
import com.huawei.wallet.usercenter.walletcard.entity.NotAddCardBean;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

public class AccessCardAddedDataUtil {
    public static final String SPECIAL_ISSUER_CONTROL = "special_issuer_control";
    public static final String WHITE_CARD_AID = "A0000003330101020063485750415014";
    public static final String TAG = "AccessCardAddedDataUtil";
    public static final int STATUS_TYPE_ONE = 1;
    public static final String CROSS_DEVICE_TYPE = "crossDevice";
    public static final String FILTER_GROUP_KEY = "device_filter_passgroup";
    public static final String STATUS_NORMAL = "0";
    /**
     * FLAG_PRETREATMENT 33 is status flag 1 OR'd with FLAG_DEL_CARD 32, the value getTaskFlag
     * gives for an active delete with no related task; filterAndAddCard skips such cards.
     * FLAG_DEFAULT 48 is FLAG_COPY_CARD 16 OR'd with FLAG_DEL_CARD 32.
     */
    public static final int FLAG_PRETREATMENT = 33;
    public static final int FLAG_DEFAULT = 48;
    public static final int FLAG_COPY_CARD = 16;
    public static final int FLAG_DEL_CARD = 32;
    public static final String REMOTE_SUFFIX = "_remote";
    /**
     * Set as a side effect of buildNotAddCardList and refreshCurrentDevice to the device flagged
     * as current. It stays null until one of them has run, and the last current device they meet
     * wins.
     */
    public static Device currentDevice;
    /**
     * Replaced by setNotAddCardList each time getNotAddedCardList finishes, including with an
     * empty list when loading fails.
     */
    public static List<NotAddCardBean> notAddCardList;
    /**
     * Keyed by issuer id followed by card name and filled by loadSpecialIssuerControl. It is never
     * cleared, so entries persist and accumulate across instances. findCardSupportBean consults it
     * before the per-instance cardSupportMap.
     */
    public static Map<String, CardSupportBean> cardSupportMapStatic = new HashMap();
    public static List<CardViewBeanEx> notAddBeanExList = new ArrayList();
    public static List<CardViewBeanEx> localAddBeanExList = new ArrayList();
    public static final String TEXT_COLOR_KEY = "textColor";
    /**
     * Raw results of the two remote task queries, fetched with arguments 0 and 1 by
     * loadDataSyncTask2 and loadDataSyncTask1.
     */
    public List<RemoteTaskData> todoTaskList;
    public List<RemoteTaskData> finishedTaskList;
    public Map<String, CardSupportBean> cardSupportMap = new HashMap();
    /**
     * Filled by queryTrusteeshipPassMap. Relationship entries pair an encrypted payload with its
     * key. Image, pass type and text colour entries hold a plain value with an empty second half.
     */
    public Map<String, Pair<String, String>> passInfoMap = new HashMap();
    /**
     * remoteTaskByKey holds the newest task per card key and is what getCardTaskFlag reads.
     * curTaskByKey is the staging map the task threads fill before loadDataSyncTask copies it
     * over, so a partial load keeps the tasks of the last full load.
     */
    public Map<String, RemoteTaskData> remoteTaskByKey = new HashMap();
    public Map<String, RemoteTaskData> curTaskByKey = new HashMap();
    public List<Device> deviceList = new ArrayList();
    public List<NFCCardsInfoEntity> cardList = new ArrayList();
    public Context context;
    /**
     * Set to true when a load starts and then overwritten by queryDevice with the device query
     * result; the load methods return it.
     */
    public boolean dataLoaded;
    /**
     * Both stay -1 until loadDataSync reads them. White cards are listed only when isSupportKeys
     * is 0, and blank Mifare cards only when supportBlankFlag is 0.
     */
    public int isSupportKeys = -1;
    public int supportBlankFlag = -1;
    /**
     * For each device walked by buildNotAddCardList, the ids of its listed cards: the aid for
     * white cards, the first card number segment for the others. getNotAddedCardList reads it back
     * with currentDevice, the same object stored during the walk.
     */
    public Map<Device, List<String>> aidsByDevice = new HashMap();
    /**
     * Kept so cancelSyncTasks can cancel whichever load threads are still running.
     */
    public Future<?> queryDeviceFuture;
    public Future<?> loadCardFuture;
    public Future<?> queryCrossInfoFuture;
    public Future<?> queryBackupCardFuture;
    public Future<?> queryFinishTaskFuture;
    public Future<?> queryTodoTaskFuture;
    public Future<?> setCardRemoteStatusFuture;

    public AccessCardAddedDataUtil(Context context) {
        // Only the application context is kept, so this object, which outlives single loads and
        // posts toasts, does not hold on to the screen that created it.
        this.context = context.getApplicationContext();
    }

    public static List<CardViewBeanEx> getLocalAddBeanExList() {
        return localAddBeanExList;
    }

    public static List<CardViewBeanEx> getNotAddBeanExList() {
        return notAddBeanExList;
    }

    /**
     * The key is issuer id then card name, the same form loadSpecialIssuerControl builds from
     * title then name; for example issuer "X" and name "Y" look up "XY". Returns null when either
     * part is empty or no entry exists.
     */
    public static CardSupportBean findCardSupportBean(@NonNull NFCCardsInfoEntity cardInfo) {
        String atqaStr = cardInfo.getCardName();
        String issuerId = cardInfo.getIssuerId();
        if (TextUtils.isEmpty(atqaStr) || TextUtils.isEmpty(issuerId)) {
            return null;
        }
        String key = issuerId + atqaStr;
        if (!cardSupportMapStatic.containsKey(key)) {
            return null;
        }
        return cardSupportMapStatic.get(key);
    }

    /**
     * A card that has a CPLC belongs to a device when either of the device's two CPLCs matches.
     * Otherwise its IMEI is compared with the device id. A card with neither is never placed on
     * any device.
     */
    public static boolean isCardInDevice(NFCCardsInfoEntity cardInfo, Device device) {
        if (!TextUtils.isEmpty(cardInfo.getCplc())) {
            return TextUtils.equals(cardInfo.getCplc(), device.getCplc2()) || TextUtils.equals(cardInfo.getCplc(), device.getCplc1());
        } else if (!TextUtils.isEmpty(cardInfo.getImei())) {
            return TextUtils.equals(device.getDeviceId(), cardInfo.getImei());
        } else {
            LogC.e(TAG, "card is not in device");
            return false;
        }
    }

    public static void setCurrentDevice(Device curDevice) {
        currentDevice = curDevice;
    }

    public static void setLocalAddBeanExList(List<CardViewBeanEx> localAddBeanExList2) {
        LogC.k(TAG, "setLocalAddBeanExList");
        // A new synchronized list is swapped in rather than the old one being cleared, so a caller
        // still holding the previous list keeps its contents. An exception while copying is only
        // logged and leaves the new list as it stands.
        localAddBeanExList = Collections.synchronizedList(new ArrayList());
        try {
            if (!ListUtils.b(localAddBeanExList2)) {
                localAddBeanExList.addAll(localAddBeanExList2);
            }
        } catch (Exception e) {
            LogC.k(TAG, "setLocalAddBeanExList addAll Exception");
        }
    }

    public static void setNotAddBeanExList(List<CardViewBeanEx> notAddBeanExList2) {
        LogC.k(TAG, "setNotAddBeanExList");
        // Same replacement scheme as setLocalAddBeanExList, for the list of cards not yet added.
        notAddBeanExList = Collections.synchronizedList(new ArrayList());
        try {
            if (!ListUtils.b(notAddBeanExList2)) {
                notAddBeanExList.addAll(notAddBeanExList2);
            }
        } catch (Exception e) {
            LogC.k(TAG, "setNotAddBeanExList addAll Exception");
        }
    }

    /**
     * Cached access cards of the card package, kept across page loads like the lists above.
     */
    public static List<CardViewBeanEx> accessCards = Collections.synchronizedList(new ArrayList<>());

    /**
     * Like accessCards, this is replaced as a whole by its setter and never mutated in place here.
     */
    public static List<CardViewBeanEx> notActivateCards = Collections.synchronizedList(new ArrayList<>());

    public static List<CardViewBeanEx> getAccessCards() {
        // ArrayList's copy constructor calls the synchronized list's toArray, which holds its
        // lock, so callers get a consistent snapshot they can iterate without locking.
        return new ArrayList<>(accessCards);
    }

    public static void setAccessCards(List<CardViewBeanEx> cards) {
        // The argument is copied, so later changes by the caller don't leak in; null becomes an
        // empty list.
        accessCards = Collections.synchronizedList(cards == null ? new ArrayList<>() : new ArrayList<>(cards));
    }

    public static List<CardViewBeanEx> getNotActivateCards() {
        return new ArrayList<>(notActivateCards);
    }

    public static void setNotActivateCards(List<CardViewBeanEx> cards) {
        notActivateCards = Collections.synchronizedList(cards == null ? new ArrayList<>() : new ArrayList<>(cards));
    }

    public static void setNotAddCardList(List<NotAddCardBean> notAddCardList2) {
        // Unlike the view lists, this is a plain ArrayList and is rebuilt on every call.
        notAddCardList = new ArrayList();
        if (!ListUtils.b(notAddCardList2)) {
            notAddCardList.addAll(notAddCardList2);
        }
    }

    public static String getCardPictureUrl(Context context2, NFCCardsInfoEntity cardInfo, ImageView imgRes, Map<String, CardSupportBean> cardSupportMapTmp) {
        // Resolution order: the installed TA card with this aid supplies the picture through
        // getPictureUrlFromTaCard. Otherwise the support map entry for the card's issuer id
        // supplies its image url, and "" is returned when the map is null or has no entry.
        TACardInfo bankInfo = WalletTaManager.getInstance(context2).getCardByAid(cardInfo.getAid());
        if (bankInfo != null) {
            return getPictureUrlFromTaCard(context2, cardInfo, bankInfo);
        }
        if (cardSupportMapTmp == null) {
            return "";
        }
        CardSupportBean cardSupportBean = cardSupportMapTmp.get(cardInfo.getIssuerId());
        if (cardSupportBean == null) {
            return "";
        }
        return cardSupportBean.getImgUrl();
    }

    public static String getPictureUrlFromCardInfo(String walletICCardCplc, String serialNum) {
        // The first common-value key is preferred. Otherwise the "picUrl[0]" value is returned as
        // it is, even when empty or blank, so callers must check it.
        String picUrl = WhiteCardUtils.getCommonValue(walletICCardCplc, serialNum, "EMUI10PicUrl");
        if (!StringUtil.isEmpty(picUrl, true)) {
            LogC.m(TAG, "Access card new pictureUrl exist：", false);
            return picUrl;
        }
        String picUrlOne = WhiteCardUtils.getCommonValue(walletICCardCplc, serialNum, "picUrl[0]");
        if (!StringUtil.isEmpty(picUrlOne, true)) {
            LogC.m(TAG, "Access card old pictureUrl exist：", false);
        }
        return picUrlOne;
    }

    public static String getPictureUrlFromTaCard(Context context2, NFCCardsInfoEntity cardInfo, TACardInfo bankInfo) {
        // The TA card's pass type id is used as the first lookup argument and its bank issuer id
        // as the serial number. The order is the card's own url, then the common values, then
        // "detail.png" from the pass picture list.
        String serialNum = bankInfo.getBankIssuerId();
        String walletICCardCplc = bankInfo.getPassTypeId();
        String pictureUrlRtn = cardInfo.getPictureUrl();
        if (!TextUtils.isEmpty(pictureUrlRtn)) {
            return pictureUrlRtn;
        }
        String pictureUrl = getPictureUrlFromCardInfo(walletICCardCplc, serialNum);
        if (!TextUtils.isEmpty(pictureUrl)) {
            return pictureUrl;
        }
        List<String> fileNameList = new ArrayList<>();
        fileNameList.add("detail.png");
        Map map = new IPassManagerImpl().getPassPicList(context2, walletICCardCplc, serialNum, fileNameList);
        String detailurl = (String) map.get("detail.png");
        return detailurl;
    }

    public List<NotAddCardBean> getNotAddedCardList() {
        // A full load including this device. When it fails, the static notAddCardList is reset to
        // empty and an empty list is returned.
        boolean result = loadDataSync(true);
        List<NotAddCardBean> notAddedCardList = new ArrayList<>();
        if (!result) {
            setNotAddCardList(notAddedCardList);
            return notAddedCardList;
        }
        List<NotAddCardBean> allCardList = buildNotAddCardList();
        LogC.k(TAG, "allCardList" + allCardList.size());
        LogC.k(TAG, "curDevice is null " + (currentDevice == null));
        // These are the ids recorded for the current device during buildNotAddCardList. If none
        // were recorded but the TA holds access cards, the list is rebuilt from the TA. A group
        // type 4 card with uid/atqa text contributes its first "|" segment ("ab|cd" gives "ab");
        // every other card contributes its aid.
        List<String> curAidAndAtqaList = this.aidsByDevice.get(currentDevice);
        ArrayList<TACardInfo> cardInfos = WalletTaManager.getInstance(this.context).getAccessCardList();
        if ((curAidAndAtqaList == null || curAidAndAtqaList.size() == 0) && !(cardInfos == null || cardInfos.size() <= 0)) {
            LogC.k(TAG, "curAidAndAtqaList is null ,but cardInfos is not null");
            curAidAndAtqaList = new ArrayList<>();
            Iterator it = cardInfos.iterator();
            while (it.hasNext()) {
                TACardInfo taCardInfo = (TACardInfo) it.next();
                if (taCardInfo.getCardGroupType() != 4 || TextUtils.isEmpty(taCardInfo.getUidAtqa())) {
                    curAidAndAtqaList.add(taCardInfo.getAid());
                } else {
                    curAidAndAtqaList.add(taCardInfo.getUidAtqa().split("\\|")[0]);
                }
            }
        }
        LogC.k(TAG, ",curAidAndAtqaList" + (curAidAndAtqaList != null ? curAidAndAtqaList.size() : 0));
        for (int i = 0; i < allCardList.size(); i++) {
            // Each candidate from every device is kept only if its id is not already in the
            // current device's list; see addNotAddCardIfNeeded.
            addNotAddCardIfNeeded(notAddedCardList, curAidAndAtqaList, allCardList, i);
        }
        LogC.k(TAG, "notAddedCardList" + notAddedCardList.size());
        setNotAddCardList(notAddedCardList);
        return notAddedCardList;
    }

    public final int getOperationFlag(String operType, String relateTask) {
        // DelCard gives 32 with no related task and 48 with one. CopyCard gives 16. MoveCard,
        // DownloadCard and UploadCard keep 48. Any other type returns 8199, the "no flag" value
        // getTaskFlag passes straight through.
        int flag = FLAG_DEFAULT;
        switch (operType) {
            case "DelCard":
                if (TextUtils.isEmpty(relateTask)) {
                    flag = FLAG_DEL_CARD;
                }
                break;
            case "CopyCard":
                flag = FLAG_COPY_CARD;
                break;
            case "MoveCard":
            case "DownloadCard":
            case "UploadCard":
                break;
            default:
                return 8199;
        }
        return flag;
    }

    public final boolean loadCardLogo(NFCCardsInfoEntity cardInfoEntity, ImageView iv_card_logo) {
        // Without a picture url this returns false, and getCardPicture then returns that empty
        // url. With one it returns true even when no logo is loaded because the logo url or view
        // is missing.
        if (TextUtils.isEmpty(cardInfoEntity.getPictureUrl())) {
            return false;
        }
        if (!TextUtils.isEmpty(cardInfoEntity.getLogoUrl()) && iv_card_logo != null) {
            // 0 is View.VISIBLE. The brand logo drawable covers placeholder, null url and load
            // error, and the image is cropped to a circle.
            iv_card_logo.setVisibility(0);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.brand_logo_accesscard).fallback(R.drawable.brand_logo_accesscard).circleCrop().error(R.drawable.brand_logo_accesscard);
            WalletImageLoader.loadImage(new WalletImageRequest(false, "AccessCardAddedDataUtil_getPictrue_NA", this.context, iv_card_logo).setUrl(cardInfoEntity.getLogoUrl()).setRequestOptions(options));
        }
        return true;
    }

    /**
     * A named subclass so Gson can read the List<AloneControlBean> element type at runtime through
     * getType.
     */
    public static class MyType extends TypeToken<List<AloneControlBean>> {
    }

    public final String getCardKey(NFCCardsInfoEntity cardInfo, String deviceId) {
        // Returns "" for a null card or a null task map, and callers treat an empty key as "no
        // task". A traffic card with a card number is keyed by that number alone. Otherwise the
        // key joins device id, CPLC and aid, e.g. "D1" + "C1" + "A1" gives "D1C1A1".
        if (cardInfo == null) {
            return "";
        }
        Map<String, RemoteTaskData> map = this.remoteTaskByKey;
        if (map == null) {
            return "";
        }
        if (!cardInfo.isTraffic() || TextUtils.isEmpty(cardInfo.getCardNumber())) {
            return deviceId + cardInfo.getCplc() + cardInfo.getAid();
        }
        return cardInfo.getCardNumber();
    }

    public int getTaskFlag(RemoteTaskData task, NFCCardsInfoEntity cardInfo, Device device) {
        // Pretreatment tasks, unlisted statuses and unknown operations all give 8199. Otherwise
        // both flags are OR'd. For example SRC_DEV_PROC_START (status 1) with DelCard and no
        // related task gives 1|32 = 33, so the card is hidden, while CopyCard gives 1|16 = 17.
        if ("Pretreatment".equals(task.getOperType())) {
            return 8199;
        }
        int statusFlag = getStatusFlag(task, cardInfo, device);
        if (statusFlag == 8199) {
            return 8199;
        }
        int operationFlag = getOperationFlag(task.getOperType(), task.getRelateTask());
        if (operationFlag == 8199) {
            return 8199;
        }
        return statusFlag | operationFlag;
    }

    public final int getStatusFlag(RemoteTaskData task, NFCCardsInfoEntity cardInfo, Device device) {
        int state;
        String status = task.getStatus();
        switch (status) {
            case "DEST_DEV_PROC_START":
                state = 3;
                break;
            case "DEST_DEV_PROC_SUCCESS":
                state = 6;
                break;
            case "INIT":
                state = 0;
                break;
            case "SRC_DEV_PROC_FAILED":
                state = 4;
                break;
            case "DEST_DEV_PROC_FAILED":
                state = 5;
                break;
            case "SRC_DEV_PROC_SUCCESS":
                state = 2;
                break;
            case "SRC_DEV_PROC_START":
                state = 1;
                break;
            default:
                state = -1;
                break;
        }
        // Only INIT and the start or success of source processing, or the start of destination
        // processing (states 0 to 3), give flag 1. Destination success, any failure or an unknown
        // status give 8199.
        if (state != 0 && state != 1 && state != 2 && state != 3) {
            return 8199;
        }
        return 1;
    }

    public final void addNotAddCard(Device device, List<NotAddCardBean> notAddCardList2, List<String> curAidAndAtqaList, List<String> allAidList, NFCCardsInfoEntity cardInfo) {
        // Only cards with status "0" are listed.
        if (!"0".equals(cardInfo.getStatus())) {
            return;
        }
        // The picture is filled before the bean is built, so buildNotAddCardBean's fallback to the
        // support image applies only when no picture was found.
        fillCardPicture(device, cardInfo, this.passInfoMap);
        NotAddCardBean notAddCardBean = buildNotAddCardBean(cardInfo, device);
        notAddCardBean.setCardUid(cardInfo.getAid());
        // Every aid is recorded in the per-device list. The bean is added only the first time its
        // aid appears in the dedupe list shared by all devices, so the same aid on two devices
        // gives one entry.
        allAidList.add(cardInfo.getAid());
        if (!curAidAndAtqaList.contains(cardInfo.getAid())) {
            curAidAndAtqaList.add(cardInfo.getAid());
            notAddCardList2.add(notAddCardBean);
        }
    }

    public final void loadSpecialIssuerControl(List<AloneControlBean> issuerControll) {
        for (AloneControlBean bean : issuerControll) {
            // Later entries with the same title and name overwrite earlier ones.
            String key = bean.getTitle() + bean.getName();
            cardSupportMapStatic.put(key, bean.getCardSupport());
        }
    }

    public final boolean isBlankCard(Device item, NFCCardsInfoEntity cardInfo, Map<String, Pair<String, String>> passInfoMap2) {
        String extInfo = null;
        // On this device the text comes from the TA card with the same aid. On another device it
        // comes from the backed-up aid-to-pass relationship, and a missing relationship means "not
        // blank".
        if (item.isCurrentDevice()) {
            // The TA card's uid|atqa|copy-card-type text, the same value the backed-up relationship
            // carries for other devices.
            TACardInfo cardInfo2 = WalletTaManager.getInstance(BaseCommonContext.a()).getCardByAid(cardInfo.getAid());
            if (cardInfo2 != null) {
                extInfo = cardInfo2.getCopyCardType();
            }
        } else {
            AidPassRelationship relationship = getAidPassRelationship(item, cardInfo, passInfoMap2).orElse(null);
            if (relationship == null) {
                return false;
            }
            extInfo = relationship.getCardUidAtqaCopyCardType();
        }
        if (TextUtils.isEmpty(extInfo)) {
            return false;
        }
        // The third "|" segment marks the copy-card type. "u|a|0E" and "u|a|0F" are blank cards,
        // while "u|a|01" and a two-segment "u|a" are not.
        String[] extInfos = extInfo.split("\\|");
        if (extInfos.length >= 3) {
            String uidAndCardType = extInfos[2];
            if ("0E".equals(uidAndCardType) || "0F".equals(uidAndCardType)) {
                return true;
            }
        }
        return false;
    }

    public final boolean shouldFilterIssuer(String issuerId) {
        // An empty issuer is never filtered. Campus package issuers and "key_stdcar" always are.
        // The rest are checked against the group list kept in preferences.
        if (TextUtils.isEmpty(issuerId)) {
            return false;
        }
        if (CampusPassTypeUtil.isCampusPackage(issuerId) || TextUtils.equals(issuerId, "key_stdcar")) {
            return true;
        }
        String filterGroup = CfgUrlManager.getInstance(PayCommonContext.getInstance().getContext()).queryDicItemFromSp(FILTER_GROUP_KEY);
        LogC.c(TAG, "sp filterGroup: " + filterGroup, false);
        if (TextUtils.isEmpty(filterGroup)) {
            // When nothing is stored yet, an asynchronous query is started whose callback only
            // logs. This call uses the built-in default group list instead.
            CfgUrlManager.getInstance(PayCommonContext.getInstance().getContext()).queryDicItem(FILTER_GROUP_KEY, new QueryCfgUrlDicCallback() {
                @Override
                public void onQueryCfgUrlDicsFinish(String keyRes) {
                    LogC.m(AccessCardAddedDataUtil.TAG, "queryFilter success: " + keyRes, false);
                }
            });
            filterGroup = "key_car|CarKey_HQ";
        }
        try {
            // Each segment must equal the issuer exactly. With "key_car|CarKey_HQ", "key_car" is
            // filtered but "key_car2" is not.
            String[] groupList = filterGroup.split("\\|");
            if (groupList.length > 0) {
                for (int i = 0; i < groupList.length; i++) {
                    if (issuerId.equals(groupList[i])) {
                        LogC.m(TAG, "device card need filter", false);
                        return true;
                    }
                }
            }
            LogC.c(TAG, "device card do not need filter", false);
            return false;
        } catch (Exception e) {
            LogC.m(TAG, "split has meet some exception.", false);
            return false;
        }
    }

    public final void showNoNetworkToast() {
        ToastManager.showToast(this.context, R.string.no_network);
    }

    public final void queryCrossInfo(CountDownLatch countDownLatch) {
        Log.d(TAG, "loadDataSync queryCrossInfo start");
        // Each worker below counts down its latch only after its work, which is what lets
        // loadDataSyncAll's await act as "all results are in".
        loadCrossDeviceConfig();
        Log.d(TAG, "loadDataSync queryCrossInfo end");
        countDownLatch.countDown();
    }

    public final void queryBackupCard(CountDownLatch countDownLatch) {
        Log.d(TAG, "loadDataSync queryBackupCard start");
        // passInfoMap is replaced as a whole on this pool thread. It is read only after the
        // caller's latch has opened.
        this.passInfoMap = queryTrusteeshipPassMap(false);
        Log.d(TAG, "loadDataSync queryBackupCard end");
        countDownLatch.countDown();
    }

    public final void loadDataSyncTask1(CountDownLatch countDownLatch) {
        Log.d(TAG, "loadDataSync loadDataSyncTask1 start");
        this.finishedTaskList = CrossDeviceUtil.queryRemoteTasks(this.context, 1);
        Log.d(TAG, "loadDataSync loadDataSyncTask1 end");
        countDownLatch.countDown();
    }

    public final void loadDataSyncTask2(CountDownLatch countDownLatch) {
        Log.d(TAG, "loadDataSync loadDataSyncTask2 start");
        this.todoTaskList = CrossDeviceUtil.queryRemoteTasks(this.context, 0);
        // The staging map is cleared and filled with pending tasks here first. Finished tasks are
        // merged later by loadDataSyncTask, after this latch count.
        this.curTaskByKey.clear();
        cacheRemoteTasks(this.todoTaskList, false);
        LogC.a(TAG, "one time query finish");
        countDownLatch.countDown();
    }

    public final void loadDataSyncTask(CountDownLatch firstTwo, CountDownLatch secondTwo) {
        Log.d(TAG, "loadDataSync loadDataSyncTask start");
        try {
            // Waits for both task queries. An interrupt is only logged, and the merge then goes
            // ahead with whatever lists are set.
            firstTwo.await();
        } catch (InterruptedException e) {
            LogC.k(TAG, "loadDataSync InterruptedException");
        }
        // Finished tasks are merged after the pending ones, so for a shared key the task whose
        // updateTime sorts later wins, whichever list it came from.
        cacheRemoteTasks(this.finishedTaskList, true);
        this.remoteTaskByKey.clear();
        // The published map is cleared and refilled in one step, so getCardTaskFlag sees only this
        // load's tasks.
        this.remoteTaskByKey.putAll(this.curTaskByKey);
        Log.d(TAG, "loadDataSync loadDataSyncTask end");
        // This is the fifth count of the outer latch, after the four direct workers.
        secondTwo.countDown();
    }

    public final void queryDevice(boolean containSelf, CountDownLatch countDownLatch) {
        Log.d(TAG, "loadDataSync queryDevice start");
        // Becomes false when the device query returns nothing, or when only this device exists
        // during a full load.
        this.dataLoaded = queryUserDevices(containSelf);
        Log.d(TAG, "loadDataSync queryDevice end");
        countDownLatch.countDown();
    }

    public final void loadCard(CountDownLatch countDownLatch) {
        Log.d(TAG, "loadDataSync loadCard start");
        try {
            // loadCardList clears and refills the same list object it is given. A
            // CloneNotSupportedException is logged and leaves the list as it stands.
            this.cardList = loadCardList(this.cardList);
        } catch (CloneNotSupportedException e) {
            LogC.e(TAG, "CloneNotSupportedException");
        }
        LogC.k(TAG, "cardList" + this.cardList.size());
        countDownLatch.countDown();
    }

    public List<NFCCardsInfoEntity> loadCardList(List<NFCCardsInfoEntity> cardList2) throws CloneNotSupportedException {
        List<NFCCardsInfoEntity> cardList3 = CrossDeviceUtil.getLocalCardInfos(this.context);
        // The list is cleared only after the fresh query returns, and stays empty when the query
        // finds nothing.
        cardList2.clear();
        if (!(cardList3 == null || cardList3.isEmpty())) {
            cardList2.addAll(CarKeyUtil.setMyCardManageEntities(cardList3));
        }
        return cardList2;
    }

    public boolean loadDataSync(boolean containSelf) {
        boolean isNetworkConnect = Util.isNetworkConnected(this.context);
        boolean dataSync = false;
        // Without a network nothing is queried. The toast is posted to the UI thread because this
        // method runs on a blocking caller thread.
        if (!isNetworkConnect) {
            LogC.m(TAG, "no network ", false);
            UIUtil.runOnUIThread(() -> showNoNetworkToast());
            return false;
        }
        this.isSupportKeys = UserCenterPreferences.getInstance(this.context).getInt("is_support_keys", -1);
        this.supportBlankFlag = AccessCardUtils.getSupportBlankState(this.context);
        LogC.m(TAG, "showKeysFlag is" + this.isSupportKeys, false);
        LogC.m(TAG, "supportBlankFlag is" + this.supportBlankFlag, false);
        if (containSelf) {
            dataSync = loadDataSyncAll();
        } else {
            dataSync = loadDataSyncPartial();
        }
        return dataSync;
    }

    public final boolean loadDataSyncAll() {
        this.dataLoaded = true;
        // The outer latch counts five: queryDevice and loadCard (through submitQueryTasks),
        // queryCrossInfo, queryBackupCard, and loadDataSyncTask. The two task queries count down
        // the inner latch of two, which loadDataSyncTask waits on before its own count.
        CountDownLatch countDownLatchAll = new CountDownLatch(5);
        CountDownLatch countDownLatchTwo = new CountDownLatch(2);
        submitQueryTasks(countDownLatchAll, true);
        this.queryCrossInfoFuture = ThreadPoolFactory.submitByType(10010, TAG, "loadDataSync-queryCrossInfo",
                () -> queryCrossInfo(countDownLatchAll));
        this.queryBackupCardFuture = ThreadPoolFactory.submitByType(10010, TAG, "loadDataSync-queryBackupCard",
                () -> queryBackupCard(countDownLatchAll));
        this.queryFinishTaskFuture = ThreadPoolFactory.submitByType(10010, TAG, "loadDataSync-queryFinshTask",
                () -> loadDataSyncTask1(countDownLatchTwo));
        this.queryTodoTaskFuture = ThreadPoolFactory.submitByType(10010, TAG, "loadDataSync-queryTodoTask",
                () -> loadDataSyncTask2(countDownLatchTwo));
        this.setCardRemoteStatusFuture = ThreadPoolFactory.submitByType(10010, TAG, "loadDataSync-setCardRemoteStatus",
                () -> loadDataSyncTask(countDownLatchTwo, countDownLatchAll));
        long startTime = System.currentTimeMillis();
        try {
            // Blocks the calling thread until all five counts are in. An interrupt is only logged,
            // and the current dataLoaded is returned.
            countDownLatchAll.await();
        } catch (InterruptedException e) {
            LogC.k(TAG, "loadDataSync InterruptedException");
        }
        LogC.k(TAG, "loadDataSync end " + (System.currentTimeMillis() - startTime));
        return this.dataLoaded;
    }

    public final boolean loadDataSyncPartial() {
        this.dataLoaded = true;
        // Only devices and local cards are refreshed. Task map, support config and pass data keep
        // the values of the last full load.
        CountDownLatch countDownLatchPart = new CountDownLatch(2);
        submitQueryTasks(countDownLatchPart, false);
        long startTime = System.currentTimeMillis();
        try {
            countDownLatchPart.await();
        } catch (InterruptedException e) {
            LogC.k(TAG, "loadDataSync InterruptedException");
        }
        LogC.k(TAG, "loadDataSync end " + (System.currentTimeMillis() - startTime));
        return this.dataLoaded;
    }

    public final boolean fillWhiteCardPictureUrl(NFCCardsInfoEntity cardInfo) {
        // Only cards with this one aid are handled here. True is returned for them even when no
        // picture was found, so fillCardPicture stops. This path prefers "picUrl[0]". Each ADF
        // entry with both fields overwrites the url, so the last one wins.
        if (!"A000000809434343444B417631".equals(cardInfo.getAid())) {
            return false;
        }
        if (!TextUtils.isEmpty(cardInfo.getAid()) && cardInfo.getAdfInfo() != null && cardInfo.getAdfInfo().size() > 0) {
            for (AdfInfo adfInfo : cardInfo.getAdfInfo()) {
                if (!(adfInfo.getPassType() == null || adfInfo.getPassNumber() == null)) {
                    String walletICCardCplc = adfInfo.getPassType();
                    String serialNum = adfInfo.getPassNumber();
                    String pictureUrl = WhiteCardUtils.getCommonValue(walletICCardCplc, serialNum, "picUrl[0]");
                    if (TextUtils.isEmpty(pictureUrl)) {
                        pictureUrl = WhiteCardUtils.getCommonValue(walletICCardCplc, serialNum, "EMUI10PicUrl");
                    }
                    cardInfo.setPictureUrl(pictureUrl);
                }
            }
        }
        return true;
    }

    public final List<NotAddCardBean> buildNotAddCardList() {
        List<NotAddCardBean> allCardList = new ArrayList<>();
        // allAidList is shared across all devices and deduplicates ids, so a card already listed
        // for an earlier device is not listed again. aidsByDevice is rebuilt from scratch on each
        // call.
        List<String> allAidList = new ArrayList<>();
        this.aidsByDevice.clear();
        for (int j = 0; j < this.deviceList.size(); j++) {
            Device item = this.deviceList.get(j);
            LogC.c(TAG, "device.name = " + item.getDeviceName(), false);
            if (item.isCurrentDevice()) {
                setCurrentDevice(item);
            }
            processDevice(allCardList, allAidList, item);
        }
        return allCardList;
    }

    /**
     * Returns null when there is no ext data, when BackupRecoveryUtil.decrypt yields nothing, or when
     * the JSON is malformed.
     */
    public final BackupExtInfo parseBackupExtInfo(PassTrusteeshipInfo passTrusteeshipInfo) {
        String realExt;
        if (passTrusteeshipInfo == null || TextUtils.isEmpty(passTrusteeshipInfo.getBackupData())) {
            return null;
        }
        try {
            // When either ext field is empty, the backup data itself is decrypted with the wallet
            // key; otherwise the ext data is decrypted with its own ext key. A
            // StringIndexOutOfBoundsException from decrypt is read as "not encrypted" and gives
            // null.
            if (StringUtil.isAnyEmpty(true, passTrusteeshipInfo.getExtKey(), passTrusteeshipInfo.getExtData())) {
                realExt = BackupRecoveryUtil.decrypt(passTrusteeshipInfo.getBackupData(), WalletTaManager.getWalletKey());
            } else {
                realExt = BackupRecoveryUtil.decrypt(passTrusteeshipInfo.getExtData(), passTrusteeshipInfo.getExtKey());
            }
        } catch (StringIndexOutOfBoundsException e) {
            LogC.e(TAG, "extinfo is not encrypt data");
            realExt = null;
        }
        if (TextUtils.isEmpty(realExt)) {
            return null;
        }
        Gson gson = new GsonBuilder().create();
        try {
            return gson.fromJson(realExt, BackupExtInfo.class);
        } catch (JsonSyntaxException e2) {
            return null;
        }
    }

    public final void filterAndAddCard(Device device, List<NotAddCardBean> notAddCardList2, List<String> curAidAndAtqaList, List<String> allAidList, NFCCardsInfoEntity cardInfo) {
        // Checks run in order, and any failed check drops the card: the "card_allpowerful" issuer,
        // issuer filter groups, presence on this device, and an active delete task (flag 33).
        if (TextUtils.equals("card_allpowerful", cardInfo.getIssuerId())) {
            return;
        }
        if (shouldFilterIssuer(cardInfo.getIssuerId())) {
            return;
        }
        if (!isCardInDevice(cardInfo, device)) {
            return;
        }
        if (getCardTaskFlag(cardInfo, device) == 33) {
            return;
        }
        // The host device is set only on cards that pass the checks, and addNotAddCardIfNeeded and
        // collectCardsMatching rely on it being non-null.
        cardInfo.setHostDevice(device);
        LogC.m(TAG, "cardInfo.getIssuerId()=" + cardInfo.getIssuerId(), false);
        // Types 13 and 17 are keyed by card number and type 14 by aid. Any other type is only
        // logged.
        if (13 == cardInfo.getCardType() || 17 == cardInfo.getCardType()) {
            addCardByNumber(device, notAddCardList2, curAidAndAtqaList, allAidList, cardInfo);
            return;
        }
        // With the preference missing, isSupportKeys stays -1 and white cards are never listed. At
        // 0 they are listed unless their issuer is an organization pass type, except for this one
        // aid, which is listed either way.
        boolean showWhiteCard = 0 == this.isSupportKeys;
        if (14 == cardInfo.getCardType() && (!OverseaWhiteCardUtils.isOrganizationPassType(cardInfo.getIssuerId())
                || TextUtils.equals(cardInfo.getAid(), "A0000003330101020063485750415014")) && showWhiteCard) {
            addNotAddCard(device, notAddCardList2, curAidAndAtqaList, allAidList, cardInfo);
        } else {
            LogC.m(TAG, "sp filterGroup: " + cardInfo.getCardType(), false);
        }
    }

    public final void processDevice(List<NotAddCardBean> notAddCardList2, List<String> allAidList, Device item) {
        // Per-device id list that ends up in aidsByDevice for this device.
        List<String> aidList = new ArrayList<>();
        for (int j = 0; j < this.cardList.size(); j++) {
            // The shared dedupe list goes in as the check list and this device's list as the
            // record list, matching filterAndAddCard's parameter order.
            filterAndAddCard(item, notAddCardList2, allAidList, aidList, this.cardList.get(j));
        }
        this.aidsByDevice.put(item, aidList);
    }

    public Map<String, Pair<String, String>> queryTrusteeshipPassMap(boolean isApp) {
        // All trusteeship records are queried. A failed call or an empty result gives an empty
        // map, and later picture and relationship lookups then find nothing.
        QueryPassTrusteeshipResponse response = new PassTaskServer(this.context).queryPassTrusteeship("", "all");
        Map<String, Pair<String, String>> passInfoMap2 = new HashMap<>();
        if (response == null || response.getReturnCode() != 0) {
            LogC.m(TAG, "queryTrusteeshipPass connect failed", false);
            return passInfoMap2;
        }
        List<PassTrusteeshipInfo> passServerList = response.getPassTrusteeshipInfos();
        if (passServerList == null || passServerList.size() == 0) {
            LogC.m(TAG, "queryTrusteeshipPass passServerList is null", false);
            return passInfoMap2;
        }
        for (PassTrusteeshipInfo item : passServerList) {
            // Records the backup utility marks to skip, and those with delete flag "1", are
            // ignored.
            if (!BackupRecoveryUtil.shouldSkip(item) && !TextUtils.equals(item.getDeleteFlag(), "1")) {
                // Relationship records are keyed through toRelationKey of their serial number.
                // Their pair (payload, key) is what getAidPassRelationship later decrypts.
                if ("hwpass.aid.pass.relationship".equals(item.getPassType())) {
                    if (StringUtil.isAnyEmpty(true, item.getExtData(), item.getExtKey())) {
                        passInfoMap2.put(BackupRecoveryUtil.toRelationKey(item.getSerialNumber()), new Pair<>(item.getBackupData(), WalletTaManager.getWalletKey()));
                    } else {
                        passInfoMap2.put(BackupRecoveryUtil.toRelationKey(item.getSerialNumber()), new Pair<>(item.getExtData(), item.getExtKey()));
                    }
                } else if (!isApp) {
                    BackupExtInfo passBackupExtInfo = parseBackupExtInfo(item);
                    if (!(passBackupExtInfo == null || TextUtils.isEmpty(passBackupExtInfo.getBackupSerialNumber()) || TextUtils.isEmpty(passBackupExtInfo.getPersonalImage()))) {
                        passInfoMap2.put(passBackupExtInfo.getBackupSerialNumber(), new Pair<>(passBackupExtInfo.getPersonalImage(), ""));
                        passInfoMap2.put(passBackupExtInfo.getBackupSerialNumber() + "passType", new Pair<>(item.getPassType(), ""));
                        if (!TextUtils.isEmpty(passBackupExtInfo.getTextColor())) {
                            passInfoMap2.put(passBackupExtInfo.getBackupSerialNumber() + "textColor", new Pair<>(passBackupExtInfo.getTextColor(), ""));
                        }
                    }
                }
            }
        }
        return passInfoMap2;
    }

    public final void loadCrossDeviceConfig() {
        // An empty or null query result keeps the previous map, so a failed refresh doesn't wipe
        // support data.
        Map<String, CardSupportBean> supportMap = CrossDeviceUtil.queryCardSupportMap(this.context);
        if (supportMap != null && !supportMap.isEmpty()) {
            this.cardSupportMap = supportMap;
        }
        String issuerControlJson = GetDicUtil.getDicData(CROSS_DEVICE_TYPE, SPECIAL_ISSUER_CONTROL);
        List<AloneControlBean> issuerControl = null;
        try {
            // Gson returns null for a null or empty dictionary value, and then nothing is loaded.
            issuerControl = new Gson().fromJson(issuerControlJson, new MyType().getType());
        } catch (JsonSyntaxException e) {
            // a malformed configuration is ignored
        }
        if (issuerControl != null && !issuerControl.isEmpty()) {
            loadSpecialIssuerControl(issuerControl);
        }
    }

    public final void cacheRemoteTasks(List<RemoteTaskData> remoteTasks, boolean fininshTask) {
        if (remoteTasks != null) {
            for (RemoteTaskData curTask : remoteTasks) {
                // Pretreatment tasks never enter the map.
                if (!"Pretreatment".equals(curTask.getOperType())) {
                    // Only fields marked with @Expose are read from the task's card JSON.
                    // Malformed JSON falls back to an empty entity rather than dropping the task.
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    NFCCardsInfoEntity cardInfo = null;
                    try {
                        cardInfo = gson.fromJson(curTask.getCardInfo(), NFCCardsInfoEntity.class);
                    } catch (JsonSyntaxException e) {
                        cardInfo = new NFCCardsInfoEntity();
                    }
                    // The source device id is used, or the destination device id when the source
                    // is empty; getCardKey folds it into the key for non-traffic cards.
                    String deviceId = TextUtils.isEmpty(curTask.getSrcDevId()) ? curTask.getDestDevId() : curTask.getSrcDevId();
                    String key = getCardKey(cardInfo, deviceId);
                    if (!TextUtils.isEmpty(key)) {
                        RemoteTaskData taskInfoEntity = this.curTaskByKey.get(key);
                        if (taskInfoEntity == null) {
                            this.curTaskByKey.put(key, curTask);
                        } else if (curTask.getUpdateTime().compareToIgnoreCase(taskInfoEntity.getUpdateTime()) > 0) {
                            this.curTaskByKey.put(key, curTask);
                        } else {
                            LogC.k(TAG, "curTasks is not put");
                        }
                    }
                }
            }
        }
    }

    public final void addNotAddCardIfNeeded(List<NotAddCardBean> notAddedCardList, List<String> curAidAndAtqaList, List<NotAddCardBean> allCardList, int i) {
        NotAddCardBean notAddCardBean = allCardList.get(i);
        // "super_accesscard" and "key_ccccar" cards are never shown.
        if (notAddCardBean.getNfcCardsInfo() != null && (TextUtils.equals(notAddCardBean.getNfcCardsInfo().getIssuerId(), "super_accesscard") || TextUtils.equals(notAddCardBean.getNfcCardsInfo().getIssuerId(), "key_ccccar"))) {
            LogC.m(TAG, "no need display in list", false);
        } else if (13 != notAddCardBean.getNfcCardsInfo().getCardType() && 17 != notAddCardBean.getNfcCardsInfo().getCardType()) {
            if (14 != notAddCardBean.getNfcCardsInfo().getCardType()) {
                LogC.k(TAG, "card type is not access and white card");
            } else if (curAidAndAtqaList == null || (!curAidAndAtqaList.contains(notAddCardBean.getCardUid()) && notAddCardBean.getNfcCardsInfo().getHostDevice() != null)) {
                notAddCardBean.setLocalDevice(currentDevice);
                notAddedCardList.add(notAddCardBean);
            }
        } else if (curAidAndAtqaList == null || (!curAidAndAtqaList.contains(notAddCardBean.getCardSerial()) && notAddCardBean.getNfcCardsInfo().getHostDevice() != null)) {
            notAddCardBean.setLocalDevice(currentDevice);
            notAddedCardList.add(notAddCardBean);
        }
    }

    public final void collectCardsMatching(String aidOrAtqa, List<NFCCardsInfoEntity> matchingCards, NFCCardsInfoEntity cardInfo) {
        // Only status "0" cards with a host device can match. White cards (14) need an exact aid
        // match. Types 13 and 17 compare first "|" segments, and other types are only logged.
        if (13 != cardInfo.getCardType() && 17 != cardInfo.getCardType()) {
            if (14 != cardInfo.getCardType()) {
                LogC.m(TAG, "sp filterGroup: " + cardInfo.getCardType(), false);
            } else if (!STATUS_NORMAL.equals(cardInfo.getStatus())) {
                return;
            } else if (TextUtils.equals(aidOrAtqa, cardInfo.getAid()) && cardInfo.getHostDevice() != null) {
                matchingCards.add(cardInfo);
            }
        } else if (!STATUS_NORMAL.equals(cardInfo.getStatus())) {
            return;
        } else if (TextUtils.isEmpty(cardInfo.getCardNumber())) {
            LogC.m(TAG, "cardNumber is null", false);
        } else {
            // "1234|0800" matches a query of "1234|0400" because only "1234" is compared.
            String numberBefore = cardInfo.getCardNumber().split("\\|")[0];
            String atqaBefore = aidOrAtqa.split("\\|")[0];
            if (cardInfo.getHostDevice() != null && TextUtils.equals(numberBefore, atqaBefore)) {
                matchingCards.add(cardInfo);
            }
        }
    }

    public final void fillCardPicture(Device device, NFCCardsInfoEntity cardInfo, Map<String, Pair<String, String>> passInfoMap2) {
        if (device.isCurrentDevice()) {
            // On this device the picture is resolved locally with no view to load into.
            cardInfo.setPictureUrl(getCardPicture(cardInfo, null));
        } else if (14 == cardInfo.getCardType()) {
            if (!TextUtils.isEmpty(cardInfo.getAid()) && !TextUtils.isEmpty(cardInfo.getIssuerId())) {
                if (fillWhiteCardPictureUrl(cardInfo)) {
                    return;
                }
                // Backed-up entries are written under serial number + "passType", so this finds
                // one only when a backup's serial number is the card's aid followed by its issuer
                // id.
                String whiteCardPassType = passInfoMap2.get(cardInfo.getAid() + cardInfo.getIssuerId() + "passType").first;
                cardInfo.setPassType(whiteCardPassType);
                String pictureUrl = "";
                // getPassNumber matches against the pass type just set.
                String whiteCardPassId = getPassNumber(cardInfo);
                if (TextUtils.isEmpty(whiteCardPassId)) {
                    LogC.m(TAG, "getWhiteCardPassId is null", false);
                } else {
                    // With a pass number, the resource manager is asked for the picture under the
                    // pass type and pass type + number, and the number also becomes the product
                    // id.
                    pictureUrl = CardPicRescManager.getInstance(this.context).getCardPicUrl(whiteCardPassType, whiteCardPassType + whiteCardPassId);
                    cardInfo.setProductId(whiteCardPassId);
                }
                // If the resource manager found nothing, the backed-up personal image stored under
                // aid + issuer id is used.
                setPictureUrlOrDefault(pictureUrl, passInfoMap2.get(cardInfo.getAid() + cardInfo.getIssuerId()).first, cardInfo);
            }
        } else {
            fillPassInfo(device, cardInfo, passInfoMap2);
        }
    }

    /**
     * Never returns null. The issuer control entry comes first. Then the cross-device support map
     * is used, and an empty default bean is the fallback when the map is empty or has no entry.
     */
    public final CardSupportBean getCardSupportBeanFor(@NonNull NFCCardsInfoEntity cardInfo, @NonNull Device device) {
        CardSupportBean bean = findCardSupportBean(cardInfo);
        if (bean != null) {
            return bean;
        }
        Map<String, CardSupportBean> map = this.cardSupportMap;
        if (map == null || map.isEmpty()) {
            return new CardSupportBean();
        }
        String str = "card_allpowerful";
        // Only a "card_allpowerful" card on another device uses the remote entry,
        // "card_allpowerful_remote". Every other card uses its plain issuer id.
        if (!str.equals(cardInfo.getIssuerId()) || device.isCurrentDevice()) {
            bean = this.cardSupportMap.get(cardInfo.getIssuerId());
        } else {
            bean = this.cardSupportMap.get(cardInfo.getIssuerId() + REMOTE_SUFFIX);
        }
        if (bean == null) {
            return new CardSupportBean();
        }
        return bean;
    }

    public final String getCardPicture(NFCCardsInfoEntity cardInfo, ImageView iv_card_logo) {
        // A card with no host, or hosted elsewhere, keeps its own url; loadCardLogo also loads its
        // logo when both url and view exist. On this device, the card's url is used unless its
        // issuer is an organization pass type; otherwise getCardPictureUrl resolves it, giving ""
        // at worst.
        if (cardInfo.getHostDevice() == null || !cardInfo.getHostDevice().isCurrentDevice()) {
            if (loadCardLogo(cardInfo, iv_card_logo)) {
                return cardInfo.getPictureUrl();
            }
        } else if (!TextUtils.isEmpty(cardInfo.getPictureUrl()) && !OverseaWhiteCardUtils.isOrganizationPassType(cardInfo.getIssuerId())) {
            return cardInfo.getPictureUrl();
        } else {
            String imgRes = getCardPictureUrl(this.context, cardInfo, iv_card_logo, this.cardSupportMap);
            if (!TextUtils.isEmpty(imgRes)) {
                return imgRes;
            }
            return "";
        }
        return cardInfo.getPictureUrl();
    }

    public final void addCardByNumber(Device device, List<NotAddCardBean> notAddCardList2, List<String> curAidAndAtqaList, List<String> allAidList, NFCCardsInfoEntity cardInfo) {
        // Only status "0" cards with a card number are handled.
        if (!"0".equals(cardInfo.getStatus())) {
            return;
        }
        if (cardInfo.getCardNumber() == null) {
            LogC.m(TAG, "cardNumber is null", false);
            return;
        }
        boolean blankCard = isBlankCard(device, cardInfo, this.passInfoMap);
        LogC.m(TAG, "isBlankCard" + blankCard, false);
        // Non-blank cards are always listed. Blank cards are listed only when supportBlankFlag is
        // 0.
        if (!blankCard || this.supportBlankFlag == 0) {
            // Only the first "|" segment serves as the serial, e.g. "1234|0400" gives "1234".
            String cardNumberRtn = cardInfo.getCardNumber().split("\\|")[0];
            cardInfo.setMifareBlankCard(blankCard);
            fillCardPicture(device, cardInfo, this.passInfoMap);
            NotAddCardBean notAddCardBean = buildNotAddCardBean(cardInfo, device);
            notAddCardBean.setCardSerial(cardNumberRtn);
            allAidList.add(cardNumberRtn);
            // Deduplicated against the list shared across devices, the same way as addNotAddCard.
            if (!curAidAndAtqaList.contains(cardNumberRtn)) {
                curAidAndAtqaList.add(cardNumberRtn);
                notAddCardList2.add(notAddCardBean);
            }
        }
    }

    public final String getPassNumber(NFCCardsInfoEntity cardInfo) {
        // Returns the pass number of the first ADF entry whose pass type equals the card's pass
        // type. Returns "" when none matches, when the card has no pass type, or when there are no
        // ADF entries.
        if (!(cardInfo.getAdfInfo() == null || cardInfo.getAdfInfo().size() <= 0)) {
            for (AdfInfo info : cardInfo.getAdfInfo()) {
                if (!TextUtils.isEmpty(info.getPassType()) && !TextUtils.isEmpty(info.getPassNumber()) && !TextUtils.isEmpty(cardInfo.getPassType()) && cardInfo.getPassType().equals(info.getPassType())) {
                    return info.getPassNumber();
                }
            }
        }
        return "";
    }

    /**
     * Optional needs API 24. An empty Optional is returned for missing card, device, aid or serial
     * number, for no stored entry, for a failed decrypt, and for malformed JSON.
     */
    @RequiresApi(api = 24)
    public final Optional<AidPassRelationship> getAidPassRelationship(Device device, NFCCardsInfoEntity cardInfo, Map<String, Pair<String, String>> passInfoMap2) {
        String realExt;
        if (cardInfo == null || device == null || TextUtils.isEmpty(cardInfo.getAid()) || TextUtils.isEmpty(device.getSn())) {
            return Optional.empty();
        }
        // Aid and device serial are trimmed and joined by "|", so aid " A1 " on device "S1" looks
        // up "A1|S1".
        Pair<String, String> backupExitAidPassRelationship = passInfoMap2.get(cardInfo.getAid().trim() + "|" + device.getSn().trim());
        if (backupExitAidPassRelationship == null || TextUtils.isEmpty((CharSequence) backupExitAidPassRelationship.first)) {
            return Optional.empty();
        }
        // The pair holds the encrypted payload and its key, stored by queryTrusteeshipPassMap.
        realExt = BackupRecoveryUtil.decrypt(backupExitAidPassRelationship.first, backupExitAidPassRelationship.second);
        if (TextUtils.isEmpty(realExt)) {
            return Optional.empty();
        }
        Gson gson = new GsonBuilder().create();
        try {
            return Optional.ofNullable(gson.fromJson(realExt, AidPassRelationship.class));
        } catch (JsonSyntaxException e) {
            return Optional.empty();
        }
    }

    public final boolean queryUserDevices(boolean containSelf) {
        List<Device> userDevices = CrossDeviceUtil.queryDevices(this.context);
        LogC.k(TAG, "userDevices is" + (userDevices != null ? userDevices.size() : 0));
        // No devices means the load failed and the device list keeps its previous contents.
        if (userDevices == null || userDevices.size() < 1) {
            LogC.k(TAG, "userDevices is less than 1");
            return false;
        }
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        // A full load with exactly one device whose id equals the account's device id fails, since
        // there is no other device to copy from. In every other case the device list is replaced.
        if (!containSelf || userDevices.size() != 1 || !TextUtils.equals(accountInfo.getDeviceId(), userDevices.get(0).getDeviceId())) {
            this.deviceList.clear();
            this.deviceList.addAll(userDevices);
            return true;
        }
        LogC.k(TAG, "userDevices is 1");
        return false;
    }

    public void cancelSyncTasks() {
        Future<?> future = this.queryDeviceFuture;
        // Only futures still running are cancelled, with interruption. Finished ones are left
        // alone.
        if (future != null && !future.isDone()) {
            this.queryDeviceFuture.cancel(true);
            LogC.k(TAG, "cancelSyncTask_submitQueryDevice cancel");
        }
        Future<?> future2 = this.loadCardFuture;
        if (future2 != null && !future2.isDone()) {
            this.loadCardFuture.cancel(true);
            LogC.k(TAG, "cancelSyncTask_submitLoadCard cancel");
        }
        Future<?> future3 = this.queryCrossInfoFuture;
        if (future3 != null && !future3.isDone()) {
            this.queryCrossInfoFuture.cancel(true);
            LogC.k(TAG, "cancelSyncTask_submitQueryCrossInfo cancel");
        }
        Future<?> future4 = this.queryBackupCardFuture;
        if (future4 != null && !future4.isDone()) {
            this.queryBackupCardFuture.cancel(true);
            LogC.k(TAG, "cancelSyncTask_submitQueryBackupCard cancel");
        }
        Future<?> future5 = this.queryFinishTaskFuture;
        if (future5 != null && !future5.isDone()) {
            this.queryFinishTaskFuture.cancel(true);
            LogC.k(TAG, "cancelSyncTask_submitQueryTaskStatusFinish cancel");
        }
        Future<?> future6 = this.queryTodoTaskFuture;
        if (future6 != null && !future6.isDone()) {
            this.queryTodoTaskFuture.cancel(true);
            LogC.k(TAG, "cancelSyncTask_submitQueryTaskStatusTodo cancel");
        }
        Future<?> future7 = this.setCardRemoteStatusFuture;
        if (future7 != null && !future7.isDone()) {
            this.setCardRemoteStatusFuture.cancel(true);
            LogC.k(TAG, "cancelSyncTask_submitQueryTaskStatusResult cancel");
        }
    }

    public final void submitQueryTasks(CountDownLatch countDownLatchArag0, boolean containSelf) {
        // Both tasks count down the same latch, which is why the partial load's latch counts
        // exactly two.
        this.queryDeviceFuture = ThreadPoolFactory.submitByType(10010, TAG, "queryDeviceAndCardList-queryDevice",
                () -> queryDevice(containSelf, countDownLatchArag0));
        this.loadCardFuture = ThreadPoolFactory.submitByType(10010, TAG, "queryDeviceAndCardList-loadCard",
                () -> loadCard(countDownLatchArag0));
    }

    public final void refreshCurrentDevice() {
        // Every card found on a device gets that device as host; a card matching several devices
        // keeps the last one. currentDevice is updated along the way.
        for (int i = 0; i < this.deviceList.size(); i++) {
            Device item = this.deviceList.get(i);
            if (item.isCurrentDevice()) {
                setCurrentDevice(item);
            }
            for (int j = 0; j < this.cardList.size(); j++) {
                NFCCardsInfoEntity cardInfo = this.cardList.get(j);
                if (isCardInDevice(cardInfo, item)) {
                    cardInfo.setHostDevice(item);
                }
            }
        }
    }

    public final NotAddCardBean buildNotAddCardBean(NFCCardsInfoEntity cardInfo, Device item) {
        NotAddCardBean notAddCardBean = new NotAddCardBean();
        // The bean keeps references to both the card and the remote device it was found on.
        notAddCardBean.setStatus(cardInfo.getStatus());
        notAddCardBean.setCplc(cardInfo.getCplc());
        notAddCardBean.setRemoteDevice(item);
        notAddCardBean.setNfcCardsInfo(cardInfo);
        cardInfo.setCardViewBean(null);
        // Any picture already filled wins over the support bean's image.
        CardSupportBean cardSupportBean = getCardSupportBeanFor(cardInfo, item);
        notAddCardBean.setCardSupport(cardSupportBean);
        if (TextUtils.isEmpty(cardInfo.getPictureUrl())) {
            cardInfo.setPictureUrl(cardSupportBean.getImgUrl());
        }
        return notAddCardBean;
    }

    public final void setPictureUrlOrDefault(String pictureUrl, String defaultValue, NFCCardsInfoEntity card) {
        // An empty url falls back to the default value, which may itself be null or empty.
        if (TextUtils.isEmpty(pictureUrl)) {
            card.setPictureUrl(defaultValue);
        } else {
            card.setPictureUrl(pictureUrl);
        }
    }

    public final void fillPassInfo(Device device, NFCCardsInfoEntity cardInfo, Map<String, Pair<String, String>> allPassMap) {
        // Only types 13 and 17 are handled. A missing relationship, or one without a card serial
        // number, leaves the card unchanged.
        if (13 == cardInfo.getCardType() || 17 == cardInfo.getCardType()) {
            AidPassRelationship relationship = getAidPassRelationship(device, cardInfo, allPassMap).orElse(null);
            if (relationship == null || TextUtils.isEmpty(relationship.getCardSerialNumber())) {
                return;
            }
            // the text colour entry is only stored when the backup has one
            Pair<String, String> textColor = allPassMap.get(relationship.getCardSerialNumber() + TEXT_COLOR_KEY);
            // With no colour entry the text colour is reset to null, not left as it was.
            cardInfo.setTextColor(textColor != null ? textColor.first : null);
            String cardPassId = relationship.getCardPassId();
            String passType = relationship.getCardPassTypeIdentifier();
            cardInfo.setProductId(cardPassId);
            cardInfo.setPassType(passType);
            // The personal image stored under the card serial number is the fallback when the
            // resource manager has no picture.
            setPictureUrlOrDefault(CardPicRescManager.getInstance(this.context).getCardPicUrl(passType, passType + cardPassId), allPassMap.get(relationship.getCardSerialNumber()).first, cardInfo);
        }
    }

    public int getCardTaskFlag(NFCCardsInfoEntity cardInfo, Device item) {
        // Returns 8199 when there is no key or no task for this card, so only a real task can
        // produce the skip value 33.
        String key = getCardKey(cardInfo, item.getDeviceId());
        if (TextUtils.isEmpty(key)) {
            return 8199;
        }
        RemoteTaskData task = this.remoteTaskByKey.get(key);
        if (task != null) {
            return getTaskFlag(task, cardInfo, item);
        }
        return 8199;
    }

    public final void collectMatchingCards(String aidOrAtqa, List<NFCCardsInfoEntity> cardList2) {
        // Nothing is collected while the device list is empty. Cards that are null or have no name
        // are skipped.
        if (this.deviceList.size() >= 1) {
            for (int j = 0; j < this.cardList.size(); j++) {
                NFCCardsInfoEntity cardInfo = this.cardList.get(j);
                if (cardInfo == null || TextUtils.isEmpty(cardInfo.getCardName())) {
                    LogC.k(TAG, "cardInfo or cardName is null");
                } else {
                    collectCardsMatching(aidOrAtqa, cardList2, cardInfo);
                }
            }
        }
    }

    public NFCCardsInfoEntity getTransitCard() {
        // A partial load, then hosts are assigned. Returns the first type 12 card, or null, even
        // when the load failed and the previous card list is scanned.
        loadDataSync(false);
        refreshCurrentDevice();
        Iterator<NFCCardsInfoEntity> it = this.cardList.iterator();
        while (it.hasNext()) {
            NFCCardsInfoEntity cardInfo = it.next();
            if (cardInfo.getCardType() == 12) {
                return cardInfo;
            }
        }
        return null;
    }

    public List<NFCCardsInfoEntity> getCardsByAid(String aid) {
        return getCardsByAidOrAtqa(aid, true);
    }

    public List<NFCCardsInfoEntity> getCardsByAidOrAtqa(String aid, boolean realTimeQueryTask) {
        List<NFCCardsInfoEntity> list = new ArrayList<>();
        // An empty aid returns an empty list at once without loading.
        if (TextUtils.isEmpty(aid)) {
            LogC.m(TAG, "aidOrAtqa is null", false);
            return list;
        }
        // When false, the cards and hosts from the last load are searched without querying again.
        if (realTimeQueryTask) {
            LogC.k(TAG, "getDevicesHasCard " + loadDataSync(false));
        }
        // Host devices must be assigned first, because collectCardsMatching ignores cards without
        // one.
        refreshCurrentDevice();
        collectMatchingCards(aid, list);
        return list;
    }
}
