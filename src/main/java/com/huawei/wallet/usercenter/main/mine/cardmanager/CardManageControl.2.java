package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedTrafficCardListTask;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.base.crossdevice.entity.AdfInfo;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.clone.utils.WalletCloneCommonUtils;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.adapter.NewMemberShipAdapter;
import com.huawei.wallet.customview.util.TimeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.membership.common.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.other.OtherCardDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.business.whitecard.carkey.CarKeyPassDataManager;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.passsupport.model.SupportedPassItem;
import com.huawei.wallet.passcommon.common.passsupport.server.QuerySupportedPassListTask;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageCommonUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageHandler;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.WearDeviceUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

public class CardManageControl {
    public static final Map<String, CardSupportBean> CARD_SUPPORT_BY_ID = new HashMap<String, CardSupportBean>();
    /**
     * 备份恢复功能提示key
     */
    public static final String BACKUP_RECOVERY = "BackupRecovery";

    public static final String CROSS_DEVICE = "crossDevice";
    public final Activity activity;

    public final Context context;

    public final List<NFCCardsInfoEntity> nfcCards = new ArrayList<NFCCardsInfoEntity>();

    public final Map<String, RemoteTaskData> extraRemoteTaskMap = new HashMap<String, RemoteTaskData>();

    /**
     * Volatile, so a flag written on one thread is seen by others without locking.
     */
    public volatile boolean isRefreshing = false;

    public FeaturedProductsContract.MembershipCardDetailPresenter membershipDetailPresenter;

    public volatile boolean carKeyLoadFinished = false;

    public volatile boolean deleteFlagSet = false;

    public OtherCardDataManager otherCardDataManager;

    public CarKeyPassDataManager carKeyPassDataManager;

    public List<Future> asyncTasks = new ArrayList<Future>();

    public boolean refreshEnabled = true;

    public boolean deleting = false;

    public CommonCallBack<List<NFCCardsInfoEntity>, ErrorInfo> loadCallback;

    /**
     * Copy-on-write, so readers iterate a snapshot while other threads add or remove entries.
     */
    public List<CardViewBean> cardViewsSnapshot = new CopyOnWriteArrayList<CardViewBean>();

    public List<CardViewBean> displayedCardViews = new CopyOnWriteArrayList<CardViewBean>();

    public static Map<String, CardSupportBean> cardSupportCache = new HashMap<String, CardSupportBean>();
    public static void applyCardNameAndColor(NFCCardsInfoEntity entry) {
        // 卡片名称同步
        String cardNumber = "";
        String passType = "";
        List<AdfInfo> adfInfos = entry.getAdfInfo();
        // Only the first ADF entry is read; later entries never affect name, colour or picture.
        if (adfInfos != null && adfInfos.size() > 0) {
            AdfInfo adfInfo = adfInfos.get(0);
            cardNumber = adfInfo.getPassNumber();
            passType = adfInfo.getPassType();
        }
        // The name from the first ADF's pass type and number comes first. Only when it is empty is
        // the pass found by owner type and reader id used, with its own type and id. If both are
        // empty, the entry keeps its existing name.
        String cardName = WhiteCardUtils.getCommonFieldValueByPassType(passType, cardNumber, "text[0]");
        if (TextUtils.isEmpty(cardName)) {
            IPassData iPassData = new IPassManagerImpl().getPassDataByOwnerTypeAndReaderId(passType, cardNumber);
            if (iPassData != null) {
                cardName = WhiteCardUtils.getCommonFieldValueByPassType(iPassData.getPassType(), iPassData.getPassId(), "text[0]");
            }
        }
        if (!TextUtils.isEmpty(cardName)) {
            entry.setCardName(cardName);
        }
        // Wear-device cards keep the synced name but skip the colour lookup, so their text colour
        // is never set here.
        if (null != entry.getHostDevice() && entry.getHostDevice().isWearDevice()) {
            return;
        }
        String picUrl = WhiteCardUtils.getCommonFieldValueByPassType(passType, cardNumber, "picUrl[0]");
        String addressType = WhiteCardUtils.getCommonFieldValueByPassType(passType, cardNumber, "AddressType");
        Context context = BaseCommonContext.getInstance().getContext();
        // 卡片名称颜色同步
        int index = AccessCardUtil.getColorIndex(picUrl, addressType);
        int[] nameColorRes = new ClaimWhiteCardOperator(context, null).getCardNameColors();
        // Only indices from 9 up to nameColorRes.length + 8 pick a name colour, with index 9
        // mapping to nameColorRes[0]. With five colours, indices 9 to 13 are used, and any other
        // index leaves the entry's text colour as it was.
        if (index > 8 && index < nameColorRes.length + 9) {
            int ePosition = index - 9;
            int nameColor = context.getResources().getColor(nameColorRes[ePosition]);
            entry.setTextColor(String.valueOf(nameColor));
        }
    }
    public static String resolvePictureUrl(Context context, NFCCardsInfoEntity cardInfo) {
        String issuerId = "";
        String passType = "";
        List<AdfInfo> adfInfos = cardInfo.getAdfInfo();
        if (adfInfos != null && adfInfos.size() > 0) {
            AdfInfo adfInfo = adfInfos.get(0);
            issuerId = adfInfo.getPassNumber();
            passType = adfInfo.getPassType();
        }
        // The pass found by owner type and reader id overrides the first ADF's values. The result
        // is written back into cardInfo as product id and pass type before any URL lookup, so the
        // argument is changed even when an earlier source returns.
        IPassData iPassData = new IPassManagerImpl().getPassDataByOwnerTypeAndReaderId(passType, issuerId);
        if (iPassData != null) {
            passType = iPassData.getPassType();
            issuerId = iPassData.getPassId();
        }
        cardInfo.setProductId(issuerId);
        cardInfo.setPassType(passType);
        // Sources in order of preference: access-card art, the card's own picture URL, the EMUI10
        // template picture, then the old template picture. An empty string is returned when none
        // exists.
        String accessArtUrl = CardManageCommonUtil.getAccessCardArtUrl(context, cardInfo);
        if (!TextUtils.isEmpty(accessArtUrl)) {
            return accessArtUrl;
        }
        if (!TextUtils.isEmpty(cardInfo.getPictureUrl())) {
            return cardInfo.getPictureUrl();
        }
        // 普通卡新版图片
        String emuiPicUrl = WhiteCardUtils.getCommonFieldValueByPassType(passType, issuerId, "EMUI10PicUrl");
        if (!StringUtil.isEmpty(emuiPicUrl, true)) {
            LogC.i("[crossDevice]CardManageControl", "super Access card new pictureUrl exist：", false);
            return emuiPicUrl;
        }
        // 普通卡旧模板图片
        String picUrl = WhiteCardUtils.getCommonFieldValueByPassType(passType, issuerId, "picUrl[0]");
        if (!StringUtil.isEmpty(picUrl, true)) {
            LogC.i("[crossDevice]CardManageControl", "super Access card old pictureUrl exist：", false);
            return picUrl;
        }
        return "";
    }
    public static boolean isDuplicateCardBean(List<CardManageBean> cardManageBeans, NFCCardsInfoEntity cardsInfoEntity) {
        if (ListUtils.isEmpty(cardManageBeans)) {
            return false;
        }
        for (CardManageBean cardManageBean : cardManageBeans) {
            NFCCardsInfoEntity infoEntity = cardManageBean.getCardInfo();
            // Cards are duplicates when name, issuer id and CPLC all match. TextUtils.equals
            // treats two nulls as equal, so cards lacking all three fields match each other.
            if (TextUtils.equals(cardsInfoEntity.getCardName(), infoEntity.getCardName())
                    && TextUtils.equals(cardsInfoEntity.getIssuerId(), infoEntity.getIssuerId())
                    && TextUtils.equals(cardsInfoEntity.getCplc(), infoEntity.getCplc())) {
                return true;
            }
        }
        return false;
    }
    public static boolean isDuplicateNfcCard(List<NFCCardsInfoEntity> companionCards, NFCCardsInfoEntity cardsInfoEntity) {
        if (ListUtils.isEmpty(companionCards)) {
            return false;
        }
        for (NFCCardsInfoEntity entity : companionCards) {
            if (TextUtils.equals(cardsInfoEntity.getCardName(), entity.getCardName())
                    && TextUtils.equals(cardsInfoEntity.getIssuerId(), entity.getIssuerId())
                    && TextUtils.equals(cardsInfoEntity.getCplc(), entity.getCplc())) {
                return true;
            }
        }
        return false;
    }
    public static String getCardShrinkKey(Device device, String cardName) {
        if (device == null) {
            return "";
        }
        String deviceId = "";
        if (TextUtils.isEmpty(device.getDeviceId())) {
            deviceId = device.getCplc1();
        } else {
            deviceId = device.getDeviceId();
        }
        // Key is card name, then device id, then device type. Cplc1 replaces an empty device id,
        // and the serial number replaces both when they are empty. For example, name "Bus" with
        // cplc1 "X9" gives "BusX9" followed by the device type.
        String cardKey = cardName + (TextUtils.isEmpty(deviceId) ? device.getSn() : deviceId) + device.getDeviceType();
        LogC.d("[crossDevice]CardManageControl", "getCardShrinkKey = " + cardKey);
        return cardKey;
    }

    public final void classifyCardBean(List<CardManageBean> bankCardBeans, List<CardManageBean> trafficCardBeans,
        List<CardManageBean> otherCardBeans, CardManageBean cardBean) {
        NFCCardsInfoEntity cardInfo = cardBean.getCardInfo();
        // Bank is checked first, so a card flagged both bank and traffic lands only in the bank
        // list.
        if (cardInfo.isBankCard()) {
            bankCardBeans.add(cardBean);
        } else if (cardInfo.isTraffic()) {
            trafficCardBeans.add(cardBean);
        } else {
            otherCardBeans.add(cardBean);
        }
    }
    public final int getTicketDefaultRes(CardViewBean vcard) {
        String passType = vcard.getCardPassType();
        // Pass types matching none of the checks keep the default ticket drawable.
        int img = R.drawable.ticket_default;
        if (CardManageUtil.isBoardingPassType(passType)) {
            img = R.drawable.ic_boarding_ticket_default;
        } else if (CardManageUtil.isTicketPassType(passType)) {
            img = R.drawable.ticket_default;
        } else if (CardManageUtil.isOfferPassType(passType)) {
            img = R.drawable.coupon_default;
        }
        return img;
    }
    /**
     * A card without card info is always treated as supported.
     */
    public final boolean isSupportedByIssuerControl(Device selectDevice, CardManageBean cardManageBean) {
        if (cardManageBean.getCardInfo() == null) {
            return true;
        }
        // For a connected wear device, the device's own issuer list alone decides support, and
        // version checks are skipped.
        if (selectDevice.isConnectWearDevice()) {
            if (cardManageBean.getCardInfo() == null) {
                LogC.i("[crossDevice]CardManageControl", "isSupportByIssuerControl connectWear false cardinfo null");
                return false;
            } else {
                String issuerId = cardManageBean.getCardInfo().getIssuerId();
                boolean isSupport = selectDevice.isSupportIssuer(issuerId);
                LogC.i("[crossDevice]CardManageControl", "isSupportByIssuerControl connectWear isSupport = " + isSupport + " issuerId = " + issuerId);
                return isSupport;
            }
        }
        // Server support lists are queried only when both client and ROM version are present. When
        // either is missing, the failure is reported to VOC and BI and the card counts as
        // supported, so a missing version never hides a card.
        if (!TextUtils.isEmpty(selectDevice.getClientVersion()) && !TextUtils.isEmpty(selectDevice.getRomVersion())) {
            if (WalletCloneCommonUtils.isSpecialCardType(cardManageBean.getCardInfo().getCardType())) {
                // This issuer is supported without querying the server list.
                if (TextUtils.equals("t_huawei_mjk", cardManageBean.getCardInfo().getIssuerId())) {
                    return true;
                }
                Map<String, SupportedPassItem> supportedCards = new QuerySupportedPassListTask(context)
                        .getSupportedPassesForDevice(selectDevice);
                String passType = "";
                String issuerId = cardManageBean.getCardInfo().getIssuerId();
                // The super_accesscard issuer is looked up under pass type t_huawei_mjk_m1; every
                // other issuer is looked up under its own issuer id.
                if (TextUtils.equals(issuerId, "super_accesscard")) {
                    passType = "t_huawei_mjk_m1";
                } else {
                    passType = issuerId;
                }
                SupportedPassItem supportedPassItem = supportedCards.get(passType);
                // Supported only when the pass type has an entry whose support status is 0.
                if (supportedPassItem != null && supportedPassItem.getSupportStatus() == 0) {
                    return true;
                }
                LogC.i("[crossDevice]CardManageControl", "isSupportByIssuerControl.Not support card one");
                return false;
            } else if (WalletCloneCommonUtils.isTrafficCardType(cardManageBean.getCardInfo().getCardType())) {
                // 交通卡
                QuerySupportedTrafficCardListTask mTrafficTask = new QuerySupportedTrafficCardListTask(context);
                Map<String, SupportedTrafficCardListItem> supportedCards = mTrafficTask.getSupportedCardsForDeviceAll(selectDevice);
                SupportedTrafficCardListItem item = supportedCards.get(cardManageBean.getCardInfo().getIssuerId());
                if (item != null) {
                    // A traffic card is supported only when its IssuersAndFlag is exactly "0"; a
                    // missing entry means unsupported.
                    if (TextUtils.equals("0", item.getIssuersAndFlag())) {
                        return true;
                    }
                }
                LogC.i("[crossDevice]CardManageControl", "isSupportByIssuerControl.Not support card two");
                return false;
            }
            // Cards that are neither special nor traffic types are supported whenever the versions
            // are present.
            return true;
        } else {
            LogC.i(
                    "[crossDevice]CardManageControl",
                    "isSupportByIssuerControl.param is null " + TextUtils.isEmpty(selectDevice.getClientVersion())
                            + TextUtils.isEmpty(selectDevice.getRomVersion()));
            Map<String, String> maps = new LinkedHashMap<>();
            maps.put("param", selectDevice.getClientVersion() + " " + selectDevice.getRomVersion());
            WalletReportUtil.reportOperationEventForVoc("CardManageQuerySupportFailed", maps);
            WalletReportUtil.reportBIEvent("CardManageQuerySupportFailed", maps);
            return true;
        }
    }
    public static String resolveCardPictureUrl(Context context, NFCCardsInfoEntity cardInfo, ImageView cardImage) {
        String accessArtUrl = CardManageCommonUtil.getAccessCardArtUrl(context, cardInfo);
        if (!TextUtils.isEmpty(accessArtUrl)) {
            return accessArtUrl;
        }
        // Cards without a host device, on another device, with a missing amber card, or of an ICCE
        // car-key pass type all go through getCardPictureUrl instead of the local lookups below.
        if (cardInfo.getHostDevice() == null || !cardInfo.getHostDevice().isCurrentDevice()
                || CardManageHandler.isAmberCardMissing(context, cardInfo.getAid()) || CarKeyUtil.isIcceCarKeyType(cardInfo.getPassType())) {
            return getCardPictureUrl(context, cardInfo, cardImage);
        }
        String accessPassUrl = "";
        // The stored picture URL is returned as is, unless it is empty or the issuer is a
        // supported overseas card type.
        if (TextUtils.isEmpty(cardInfo.getPictureUrl()) || OverseaWhiteCardUtils.isSupportedCardType(cardInfo.getIssuerId())) {
            accessPassUrl = CardManageCommonUtil.getAccessPassPic(context, cardSupportCache, cardInfo, cardImage);
            if (!TextUtils.isEmpty(accessPassUrl)) {
                return accessPassUrl;
            }
            String carkeyPassTypeByAid = "";
            // 车钥匙图片
            if (TextUtils.isEmpty(cardInfo.getPictureUrl()) && TextUtils.equals(cardInfo.getIssuerId(), "key_car")) {
                carkeyPassTypeByAid = CarKeyUtil.getPassTypeByAid(cardInfo.getAid());
                accessPassUrl = CarKeyUtil.getPassFieldValue(context, carkeyPassTypeByAid, "", "detail.png");
                return accessPassUrl;
            }
        } else {
            return cardInfo.getPictureUrl();
        }
        // Reached only when the access-pass lookup gave nothing and the car-key branch did not
        // apply, so the result is empty here.
        return accessPassUrl;
    }
    public final boolean isSupportToAddSelectDevice(CardManageBean cardManageBean, Device selectDevice) {
        if (cardManageBean == null || selectDevice == null) {
            LogC.i("[crossDevice]CardManageControl", "isSupportToAddSelectDevice data is null");
            return false;
        }
        // Cards held on an HMOS device are rejected before their support flags are looked at.
        Device deviceFlag = cardManageBean.getDevice();
        if (deviceFlag != null && deviceFlag.isHmosDevice()) {
            LogC.i("[crossDevice]CardManageControl", "isSupportToAddSelectDevice card is hmos device");
            return false;
        }
        CardSupportBean support = cardManageBean.getSupport();
        NFCCardsInfoEntity cardInfo = cardManageBean.getCardInfo();
        if (support == null || cardInfo == null) {
            LogC.i("[crossDevice]CardManageControl", "isSupportToAddSelectDevice entity null");
            return false;
        }
        // Wear restrictions are checked before the special-type shortcut, so special cards are
        // still kept off wear devices when not showable there.
        if (selectDevice.isWearDevice()) {
            if (!WearDeviceUtil.isShowableForWear(cardInfo)) {
                return false;
            }
            // 银行卡不支持移动到穿戴设备
            if (cardInfo.isBankCard()) {
                return false;
            }
        }
        // Cards with this subtitle can only be added to the current device.
        if ("智能工卡".equals(cardManageBean.getSubtitle()) && !selectDevice.isCurrentDevice()) {
            return false;
        }
        // Card type 12 is likewise limited to the current device.
        if (cardInfo.getCardType() == 12 && !selectDevice.isCurrentDevice()) {
            return false;
        }
        // Special card types skip the move and copy flags entirely.
        if (cardManageBean.isSpecialCardType()) {
            return true;
        }
        if (support.isSupportMove() || support.isSupportCopy()) {
            return true;
        } else {
            LogC.i("[crossDevice]CardManageControl", "isSupportToAddSelectDevice.The card is not support move and copy");
            return false;
        }
    }

    public final void loadPassImageFirst(CardViewBean vcard, ImageView cardIconView) {

        if (vcard.getCardType() == 507) {
            showStatus(cardIconView, activity.getString(R.string.ps_oversea_loyalty_card), R.color.wallet_white, R.drawable.scan_membership_card_logo);
        } else if (vcard.getCardType() == 606) {
            showStatus(cardIconView, activity.getString(R.string.passport_title), R.color.wallet_white, R.drawable.ic_ocr_passport_logo);
        } else if (vcard.getCardType() == 607) {
            showStatus(cardIconView, activity.getString(R.string.id_driver), R.color.wallet_white, R.drawable.ic_ocr_driver_logo);
        } else if (vcard.getCardType() == 608) {
            showStatus(cardIconView, activity.getString(R.string.id_driving), R.color.wallet_white, R.drawable.ic_ocr_driving_logo);
        } else if (vcard.getCardType() == 610) {
            showStatus(cardIconView, vcard.getCardName(), R.color.wallet_white, R.drawable.ic_ocr_other_logo);
        } else if (vcard.getCardType() == 609) {
            showStatus(cardIconView, activity.getString(R.string.id_electronic_card_hkandmacao), R.color.wallet_white, R.drawable.icon_hkandmacao_logo);
        } else if (vcard.getCardType() == 1002) { // 基座loyalty来源展示在card上
            // The logo is set only when the source pass type is not in NO_LOGO_PASS_TYPES.
            if (!NewMemberShipAdapter.NO_LOGO_PASS_TYPES.contains(vcard.getSrcPassTypeIdentifier())) {
                setLoyaltyLogo(vcard, cardIconView, R.color.wallet_white);
            }
        } else if (vcard.getCardType() == 611) { // 身份证
            showStatus(cardIconView, activity.getString(R.string.hwpay_cardinfo_id_card_id), R.color.wallet_white, R.drawable.ic_ocr_idcard_logo);
        } else if (vcard.getCardType() == 613) {
            showStatus(cardIconView, activity.getString(R.string.id_other_entity_card), R.color.white, R.drawable.ic_other_entity_icon);
        } else if (vcard.getCardType() == 601) {
            showStatus(cardIconView, activity.getString(R.string.swipecard_epidemic_prevention_card), R.color.wallet_white, R.drawable.ic_empty_default_epcard_logo);
        } else {
            LogC.i("[crossDevice]CardManageControl", "loadPassImgByUrlFirst else", false);
        }
    }

    public final boolean isPassTrusteeshipActive(PassTrusteeshipInfo info, String passType, String passId) {
        // Active when the pass type matches and the legacy status of passId is nonzero. passType
        // must not be null, since equals is called on it.
        return passType.equals(info.getPassType())
                && new IPassManagerImpl().getPassStatusLegacy(context, passId) != 0;
    }
    public final boolean isDateExpired(String endTime) {
        long dateTime = TimeUtil.getUtcTimeMillis(endTime);
        // A zero UTC value falls back to comparing the raw string. Otherwise the instant is
        // reformatted as yyyy/MM/dd in the default time zone before the comparison.
        if (dateTime == 0) {
            return com.huawei.pay.util.common.TimeUtil.isDateBeforeToday(endTime);
        }
        String utcEndTime = new SimpleDateFormat("yyyy/MM/dd").format(new Date(dateTime));
        return com.huawei.pay.util.common.TimeUtil.isDateBeforeToday(utcEndTime);
    }

    public final void initOtherCardDataManager() {
        otherCardDataManager = new OtherCardDataManager(activity, otherPassCallback);
        otherCardDataManager.loadData();
    }

    public void initCarKeyPassDataManager() {
        carKeyPassDataManager = new CarKeyPassDataManager(activity, carKeyCallback);
        carKeyPassDataManager.loadData();
    }

    public final void cancelAsyncTasks() {
        if (ListUtils.isEmpty(asyncTasks)) {
            return;
        }
        // Running tasks are cancelled with interruption, while null or finished ones are skipped.
        // The list is then cleared, so a second call does nothing.
        for (Future<?> task : asyncTasks) {
            if (task == null || task.isDone()) {
                continue;
            }
            task.cancel(true);
        }
        asyncTasks.clear();
    }

    public final void dismissProgressOnUiThread() {
        if (context != null) {
            // The dialog is dismissed on the UI thread, so this can be called from worker threads.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
        }
    }
    public List<NFCCardsInfoEntity> getCardsOnDevice(Device device) {
        // Returns a new list, so callers changing it leave nfcCards untouched.
        List<NFCCardsInfoEntity> companionCards = new ArrayList<NFCCardsInfoEntity>();
        for (NFCCardsInfoEntity nfcCardInfo : nfcCards) {
            if (CardManageUtil.isCardOnDevice(nfcCardInfo, device)) {
                companionCards.add(nfcCardInfo);
            }
        }
        return companionCards;
    }

    public final CardViewBean createCardViewBean(final String cardName, int viewType, int status, int cardTypeId) {
        CardViewBean viewInfoEntity = new CardViewBean();
        viewInfoEntity.setCardImageUrl(cardName);
        viewInfoEntity.setCardType(viewType);
        viewInfoEntity.setStatus(status);
        viewInfoEntity.setCardName(context.getResources().getString(cardTypeId));
        return viewInfoEntity;
    }

}
