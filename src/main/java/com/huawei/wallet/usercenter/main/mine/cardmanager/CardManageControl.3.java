package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.commonview.ShadowListener;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.epidemicprevention.manager.EpidemicPreventionCardDataManager;
import com.huawei.wallet.hkandmacao.model.HKAndMacaoPassResult;
import com.huawei.wallet.idcard.common.CalendarUtil;
import com.huawei.wallet.idcard.common.IDCardCloudRes;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.membership.common.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.common.presenter.MembershipDataManager;
import com.huawei.wallet.pass.membership.common.presenter.detail.MembershipCardDetailInfoPresenter;
import com.huawei.wallet.pass.other.OtherCardDataManager;
import com.huawei.wallet.pass.ticket.common.controller.TicketPassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passport.pass.logic.CalendarPermCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardShrinkBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.WearDeviceUtil;
import com.huawei.wallet.walletmain.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

// Controller of the card management list: turns cards of the local and the connected devices
// into list beans, loads card images, runs the clone check steps and handles the delete flow.
public class CardManageControl {
    public static final String CROSS_DEVICE = "crossDevice";

    public static final String SPECIAL_ISSUER_CONTROL = "special_issuer_control";

    public static final String SHOW_OTHER_DEVICE_PASS = "card_manage_show_other_device_pass";

    public static final String SMART_WORK_CARD = "智能工卡";

    public static final String DELETE_FROM_DEVICE_VERSION_DIC = "super_access_delete_from_device_version_dic";

    public static final String DELETE_FROM_DEVICE_VERSION_ITEM = "super_access_delete_from_device_version_item";

    public static final String DEVICE_LOCAL = "LOCAL";

    public static final String DEVICE_OTHER = "OTHER";

    public static final String DEFAULT_DEVICE_ID = "defaultDeviceId";

    public static final Map<String, CardSupportBean> CARD_SUPPORT_MAP = new HashMap<>();

    public static Map<String, CardSupportBean> supportConfigMap = new HashMap<>();

    public final Activity activity;

    public final Context context;

    public final UIRefresh uiRefresh;

    public final String from;

    public final List<Device> devices = new ArrayList<>();

    public final List<NFCCardsInfoEntity> cardEntities = new ArrayList<>();

    public List<RemoteTaskData> todoTasks;

    public List<RemoteTaskData> finishedTasks;

    public MembershipDataManager membershipDataManager;

    public TicketPassDataManager ticketPassDataManager;

    public OtherCardDataManager otherCardDataManager;

    public EpidemicPreventionCardDataManager epidemicCardDataManager;

    public FeaturedProductsContract.MembershipCardDetailPresenter membershipDetailPresenter;

    public static int maxSortValue = 999999999;

    public final Gson gson;

    public final Map<String, RemoteTaskData> remoteTaskMap = new HashMap<>();

    public final List<CardViewBean> cardViews = new ArrayList<>();

    public List<CardViewBean> passCardViews;

    public Map<String, Pair<String, String>> configPairMap;

    public Timer refreshTimer;

    public TimerTask refreshTimerTask;

    public Device currentDevice;

    public volatile Map<String, CardShrinkBean> shrinkBeanMap = new ConcurrentHashMap<>();

    public volatile Set<Long> markedIds = Collections.synchronizedSet(new HashSet<Long>());

    public volatile boolean localCardsLoaded = false;

    public volatile boolean passCardsLoaded = false;

    public volatile boolean ticketCardsLoaded = false;

    public volatile boolean otherCardsLoaded = false;

    public volatile boolean remoteCardsLoaded = false;

    public volatile boolean cloneChecked = false;

    public volatile boolean paused = true;

    public volatile boolean syncing = false;

    public ElectCardPwVerifyManaer pwVerifyManager;

    public boolean addCardToDevice = true;

    public HwProgressDialogInterface progressDialog;

    public final List<CardManageBean> changePassCardsToBeans(List<CardViewBean> cardViewBeanList, Device cardDevice) {
        List<CardManageBean> list = new ArrayList<>();
        if (cardViewBeanList == null) {
            return list;
        }
        // Loops over a copy, so changes to the caller's list while the loop runs do not break the
        // iteration.
        List<CardViewBean> tempCardViewList = new ArrayList<>(cardViewBeanList);
        for (CardViewBean cvb : tempCardViewList) {
            NFCCardsInfoEntity entity = new NFCCardsInfoEntity();
            String childTitle = getCardDisplayName(cvb);
            entity.setCardName(childTitle);
            entity.setCardType(99);
            entity.setCommuName(childTitle);
            entity.setStatus(cvb.getCardStatus());
            entity.setGroupName(cvb.getCardSubName());
            if ((TextUtils.isEmpty(entity.getGroupName())) && (!TextUtils.isEmpty(cvb.getPassSummarySubTitle()))) {
                entity.setGroupName(cvb.getPassSummarySubTitle());
            }
            // Uses cplc1, then cplc2, and falls back to an empty string when both are null.
            entity.setCplc(((cardDevice.getCplc1()) != null) ? cardDevice.getCplc1() : (cardDevice.getCplc2()) != null ? cardDevice.getCplc2() : "");
            entity.setAid(cvb.getCardPassId());
            entity.setCardViewBean(cvb);
            entity.setHostDevice(cardDevice);
            // Car keys override the generic pass fields. They get type 14, a fixed issuer id and
            // AID, and status "0". Their card view bean is cleared, so they are handled as cards
            // rather than passes.
            if (CarKeyUtil.isCarKeyPassType(cvb.getCardPassType())) {
                entity.setCardType(14);
                entity.setPictureUrl(cvb.getCardImageUrl());
                entity.setLogoUrl(cvb.getLogoImageUrl());
                entity.setIssuerId("key_parkcard");
                entity.setPassType(cvb.getCardPassType());
                entity.setPassId(cvb.getCardPassId());
                entity.setStatus("0");
                entity.setCardViewBean(null);
                entity.setAid("A00000086849434345444B7631");
            }
            CardManageBean cardBean = new CardManageBean();
            cardBean.setItemType("content");
            cardBean.setGroupName(entity.getGroupName());
            cardBean.setCardName(childTitle);
            cardBean.setStatus(entity.getStatus());
            cardBean.setPosition(0);
            cardBean.setCplc(entity.getCplc());
            cardBean.setDevice(cardDevice);
            cardBean.setEntity(entity);
            cardBean.setSelectable(true);
            cardBean.setVisible(true);
            // Passes default to delete only, with no copy or move. Coupon reduction cards take
            // their support flags from the "coupon_reduction" config entry instead.
            CardSupportBean supportBeanItem = new CardSupportBean();
            supportBeanItem.setSupportCopy(false);
            supportBeanItem.setSupportMove(false);
            supportBeanItem.setSupportDelete(true);
            if (CardManageUtil.isCouponReductionCard(entity)) {
                supportBeanItem = getCardSupportById("coupon_reduction");
            }
            cardBean.setCardSupport(supportBeanItem);
            // When addCardToDevice is false, the beans are built but the device's own card list is
            // left unchanged.
            if (addCardToDevice) {
                cardDevice.addCard(entity);
            }
            list.add(cardBean);
        }
        return list;
    }

    // Maps a pass to the key under which its issuer control is configured.
    public final String getControlKey(int paymentEntity, String passId, String paramValue) {
        // Payment entity 505 or the IHG pass id selects the hotel control key, whatever paramValue
        // is.
        if ((505 == paymentEntity) || ("hwpass.ihg.wallet.pass.membercard".equals(passId))) {
            return "ihg_hotel_control";
        } else if ("license_driver".equals(paramValue)) {
            // "license_driver" is mapped to the spelling "licens_driver", which is the same key
            // changeToCardViewBean matches for driver licences.
            return "licens_driver";
        } else {
            return paramValue;
        }
    }

    /**
     * The set is synchronized, so this can be called from the loader threads. The long is boxed
     * before the lookup.
     */
    public boolean containsMarkedId(long serialId) {
        return markedIds.contains(serialId);
    }

    public final void loadPassImgByUrlFirst(CardViewBean cbean, ImageView cardBgImage, ImageView cardStatusImageView, ShadowImgView rectView) {
        int imgResId = cbean.getLocalImageId();
        // All three branches share these options, so placeholder, fallback and error all show the
        // default membership image with 8dp rounded corners.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.common_8dp))).placeholder(R.drawable.membership_card_default_new).fallback(R.drawable.membership_card_default_new).error(R.drawable.membership_card_default_new);
        // The remote URL wins over the local resource id. The default drawable is used only when
        // neither is set.
        if (!TextUtils.isEmpty(cbean.getCardImageUrl())) {
            WalletImageRequest imgRequest = new WalletImageRequest("CardManageControl_loadPassImgByUrlFirst_imageView", context, cardBgImage);
            WalletImageLoader.load(imgRequest.url(cbean.getCardImageUrl()).requestOptions(options).listener(new ShadowListener(rectView)));
        } else if (imgResId != 0) {
            WalletImageRequest imgRequest = new WalletImageRequest("CardManageControl_loadPassImgByUrlFirst_imageView", context, cardBgImage);
            WalletImageLoader.load(imgRequest.resource(imgResId).requestOptions(options).listener(new ShadowListener(rectView)));
        } else {
            WalletImageRequest imgRequest = new WalletImageRequest("CardManageControl_loadPassImgByUrlFirst_imageView", context, cardBgImage);
            WalletImageLoader.load(imgRequest.resource(R.drawable.membership_card_default_new).requestOptions(options).listener(new ShadowListener(rectView)));
        }
        // The overlay is loaded on every branch, after the background request has been issued.
        loadCardOverlay(cbean, cardStatusImageView);
    }

    public List<CardManageBean> changeCardsBeanAndRemoveInvalidCard(List<NFCCardsInfoEntity> changeList, Device changeDev) {
        List<CardManageBean> resultList = new ArrayList<>();
        if ((changeDev == null) || (changeList == null) || (changeList.isEmpty())) {
            return resultList;
        }
        for (NFCCardsInfoEntity item : changeList) {
            // On wear devices, cards the wear device cannot show are skipped. They stay in the
            // device's card list.
            if (changeDev.isWearDevice()) {
                if (!WearDeviceUtil.isSupportedOnWear(item)) {
                    LogC.info("[crossDevice]CardManageControl", "changeCardsBeanAndRemoveInvalidCard not show for wear");
                    continue;
                }
            }
            CardManageBean cardManageBean = buildCardManageBean(item, changeDev);
            // A card that yields no bean is removed from the device, unless the device is empty.
            if (cardManageBean != null) {
                resultList.add(cardManageBean);
            } else if (!changeDev.isEmpty()) {
                changeDev.remove(item);
            }
        }
        return resultList;
    }

    public Device getCurrentDevice() {
        return currentDevice;
    }

    public final void dismissProgressDialog() {
        HwProgressDialogInterface hwProgressDialogInterface = progressDialog;
        if (hwProgressDialogInterface != null) {
            hwProgressDialogInterface.dismiss();
        }
    }

    public final void initTicketDataManager() {
        ticketPassDataManager = new TicketPassDataManager(activity, ticketCallback);
        ticketPassDataManager.loadData();
    }

    public List<CardManageBean> changeCardsBeanExcludeExisting(List<NFCCardsInfoEntity> changeList, Device changeDev, List<CardManageBean> cardManageBeanList) {
        List<CardManageBean> resultList = new ArrayList<>();
        if ((changeDev == null) || (changeList == null) || (changeList.isEmpty())) {
            return resultList;
        }
        for (NFCCardsInfoEntity item : changeList) {
            // Cards already in the given bean list are skipped and not rebuilt. Unlike the wear
            // path, no wear filter is applied here.
            if (containsCardInList(cardManageBeanList, item)) {
                continue;
            }
            CardManageBean cardManageBean = buildCardManageBean(item, changeDev);
            if (cardManageBean != null) {
                resultList.add(cardManageBean);
            } else if (!changeDev.isEmpty()) {
                changeDev.remove(item);
            }
        }
        return resultList;
    }

    public final int getPassBackgroundColor(CardViewBean bean) {
        String tzPassType = bean.getCardPassType();
        int defaultColorId = R.color.ps_movie_default_background;
        // Pass types that are not transit, event ticket or coupon fall back to the movie default
        // colour.
        if (CardManageUtil.isTransitPassType(tzPassType)) {
            defaultColorId = R.color.ps_transit_background;
        } else if (CardManageUtil.isEventTicketPassType(tzPassType)) {
            defaultColorId = R.color.ps_event_ticket_default_background;
        } else if (CardManageUtil.isCouponPassType(tzPassType)) {
            defaultColorId = R.color.ps_coupon_background;
        }
        return context.getResources().getColor(defaultColorId);
    }

    /**
     * Clone check step 8. It counts the shared latch down once after the trusteeship query.
     */
    public final void checkCloneOfBackupCard(final CountDownLatch countDownLatch) {
        queryTrusteeshipPass();
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step8] end checkCloneOfBackupCard.");
        countDownLatch.countDown();
    }

    public final void loadPassImgByDefault(ImageView cardBgImage, ImageView cardStatusImageView, CardViewBean cbean, ShadowImgView rectView) {
        int backGroundId = R.drawable.membership_card_default_new;
        PassDataInfo localPassInfo = PassUtils.toPassDataInfo(cbean);
        Drawable defaultDrawable = resolveDefaultDrawable(cbean, localPassInfo);
        loadImage(backGroundId, "", defaultDrawable, cardBgImage, rectView);
        // The status icon is shown and bound only when a status view is passed in. The background
        // loads either way.
        if (cardStatusImageView != null) {
            cardStatusImageView.setVisibility(View.VISIBLE);
            bindCardStatusIcon(cardStatusImageView, cbean, localPassInfo);
        }
    }

    public final CardViewBean changeToCardViewBean(PassTrusteeshipInfo tsInfo) {
        CardViewBean cardViewBean = null;
        // Checks run in order and the first match wins. Each kind is given a fixed pair of numbers
        // and its title.
        if (matchesTrusteeship(tsInfo, "hwpass.com.huawei.pass.passport", "license_passport")) {
            cardViewBean = createCardViewBean(IDCardCloudRes.getPassportImageUrl(), 606, 1, R.string.passport_title);
        } else if (matchesTrusteeship(tsInfo, "hwpass.com.huawei.pass.driver", "licens_driver")) {
            cardViewBean = createCardViewBean(IDCardCloudRes.getDriverImageUrl(), 607, 3, R.string.id_driver);
        } else if (matchesTrusteeship(tsInfo, "hwpass.com.huawei.pass.driving", "licens_driving")) {
            cardViewBean = createCardViewBean(IDCardCloudRes.getDrivingImageUrl(), 608, 4, R.string.id_electronic_card_travel);
        } else if (matchesTrusteeship(tsInfo, "hwpass.license.hkandmacao", "license_hkandmacao")) {
            cardViewBean = createCardViewBean(IDCardCloudRes.getHkAndMacaoImageUrl(), 609, 5, R.string.id_electronic_card_hkandmacao);
        } else if (matchesTrusteeship(tsInfo, "hwpass.license.other", "license_other")) {
            cardViewBean = createCardViewBean(IDCardCloudRes.getOtherLicenseImageUrl(), 610, 6, R.string.id_other_license_title);
        } else if (matchesTrusteeship(tsInfo, "hwpass.license.idcard", "license_idcard")) {
            cardViewBean = createCardViewBean(IDCardCloudRes.getIdCardImageUrl(), 611, 7, R.string.hwpay_cardinfo_id_card_id);
        } else if (isUnsupportedLicenseEntity(tsInfo)) {
            cardViewBean = createCardViewBean("", 613, 9, R.string.id_other_entity_card);
            cardViewBean.setLocalImageId(R.drawable.ic_other_entity_bg);
        } else {
            // No kind matched, so a null bean is passed on to bindPassInfoToCard.
            LogC.error("[crossDevice]CardManageControl", "changeToCardViewBean else", false);
        }
        cardViewBean = bindPassInfoToCard(tsInfo, cardViewBean);
        return cardViewBean;
    }

    /**
     * Clone check step 5. The latch is counted down even when loadCard throws, so checkCloneOfWait
     * is not left waiting on this step.
     */
    public final void checkCloneOfLoadCard(final CountDownLatch countDownLatch) {
        try {
            loadCard();
        } catch (CloneNotSupportedException e) {
            LogC.printError("[crossDevice]CardManageControl", "CloneNotSupportedException");
        }
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step5] end checkCloneOfLoadCard.");
        countDownLatch.countDown();
    }

    /**
     * The presenter and the verify manager are created only once and are reused on later calls.
     */
    public void loadDataSync(boolean isStartByClone) {
        if (membershipDetailPresenter == null) {
            membershipDetailPresenter = new MembershipCardDetailInfoPresenter(activity, membershipDetailView);
        }
        if (pwVerifyManager == null) {
            pwVerifyManager = new ElectCardPwVerifyManaer(activity);
        }
        membershipDetailPresenter.start();
        queryIssuerControlAsync();
        querySpecialIssuerControlAsync();
        startConfigTasks();
        prepareCardSources();
        // When started by a clone, the per-source loaded flags are set up front and the instance
        // is unpaused. This way the clone load alone decides when everything counts as loaded, and
        // the separate data managers are not started.
        if (isStartByClone) {
            localCardsLoaded = true;
            passCardsLoaded = true;
            paused = false;
            otherCardsLoaded = true;
            remoteCardsLoaded = true;
            startCloneLoad();
        } else {
            loadMembershipData();
            loadElectCardData2();
            initTicketDataManager();
            initOtherCardDataManager();
            initEpidemicCardDataManager();
            initCarKeyDataManager();
        }
    }

    // Adds the card's identifying key to the set; returns false when the key is already there.
    public final boolean checkUniqueCard(final NFCCardsInfoEntity cardsInfoEntity, @NonNull final Set<String> salt) {
        // Returns false only when the card's key is already in the set. Null entities and traffic
        // cards always return true and are never recorded, so they are never reported as
        // duplicates.
        if (cardsInfoEntity == null) {
            LogC.info("[crossDevice]CardManageControl", "getDuplicateCardUnicode entity is null");
            return true;
        }

        if (cardsInfoEntity.isTraffic()) {
            return true;
        }

        String cardInUnicode = null;
        int cardType = cardsInfoEntity.getCardType();
        // Types 1 to 5 are keyed by the last four digits of the card number. A product id is used
        // when one exists, otherwise the type and issuer id. For example, type 2 with number
        // "6222001234567890" and issuer "abc" gives "2_7890_abc".
        if (cardType == 1 || cardType == 2 || cardType == 3 || cardType == 4 || cardType == 5) {

            String cardNumber = cardsInfoEntity.getCardNumber();
            if (cardNumber.length() > 4) {
                cardNumber = cardNumber.substring(cardNumber.length() - 4);
            }

            if (!CardGlUtil.hasProductId(cardsInfoEntity.getProductId())) {
                cardInUnicode = cardType + "_" + cardNumber + "_" + cardsInfoEntity.getIssuerId();
            } else {
                cardInUnicode = cardsInfoEntity.getProductId() + "_" + cardNumber;
            }
        } else if (cardType == 13 || cardType == 17) {
            // Types 13 and 17 are keyed by the full card number. Every other type is keyed by its
            // AID.
            cardInUnicode = cardsInfoEntity.getCardNumber();
        } else {
            cardInUnicode = cardsInfoEntity.getAid();
        }
        // An empty key is not added to the set, so cards without a key never count as duplicates
        // of each other.
        if (!TextUtils.isEmpty(cardInUnicode)) {
            if (salt.contains(cardInUnicode)) {
                return false;
            }
            salt.add(cardInUnicode);
        }
        return true;
    }

    public Device getDeviceById(String deviceId) {
        // Returns null for an empty id, an empty device list or no match. Otherwise it returns the
        // first device with an equal id.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        } else if (devices.isEmpty()) {
            return null;
        }
        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            if (TextUtils.equals(deviceId, device.getDeviceId())) {
                return devices.get(i);
            }
        }
        return null;
    }

    public final void checkCloneOfTaskFinish(final CountDownLatch countDownLatch) {
        finishedTasks = CrossDeviceUtil.queryRemoteTasks(context, 1);
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step6] end checkCloneOfTaskFinish.");
        countDownLatch.countDown();
    }

    public void addMarkedId(long dataId) {
        markedIds.add(dataId);
    }

    public final void checkCalendarPermissionBeforeDelete(final OCRPassDataInfo ocrInfo) {
        // Permission failure still continues the delete flow, with false passed to the result
        // handler.
        CalendarUtil.requestCalendarPermission(activity, new CalendarPermCallBack() {
            @Override
            public void fail() {
                LogC.debug("[crossDevice]CardManageControl", "getCalendarPermissoin fail", false);
                CardManageControl.handleCalendarOcrResult(CardManageControl.this, ocrInfo, false);
            }

            @Override
            public void success() {
                LogC.debug("[crossDevice]CardManageControl", "getCalendarPermissoin success", false);
                HKAndMacaoPassResult data = PassDataExchangeUtil.toHkAndMacaoResult(ocrInfo);
                // When the pass data cannot be converted, the method returns early and
                // handleCalendarOcrResult is not called.
                if (data == null) {
                    LogC.warn("[crossDevice]CardManageControl", "checkCalendarPermissionBeforeDelete hkandMacaoData == null", false);
                    return;
                }
                String number = data.getNumber();
                // A reminder is added only for numbers of length 8 or 9. Its title uses the last
                // four characters; for example, "H12345678" gives "5678".
                if (!TextUtils.isEmpty(number) && (number.length() == 8 || number.length() == 9)) {
                    Object[] arrayOfObject = new Object[1];
                    arrayOfObject[0] = number.substring(number.length() - 4, number.length());
                    Map<String, String> eventMap = new HashMap();
                    eventMap.put("calendarTitle", String.format(Locale.ROOT, CardManageControl.getActivity(CardManageControl.this).getString(R.string.id_hkandmacao_expiration_reminder_title), arrayOfObject));
                    CalendarUtil.addCalendarEvent(CardManageControl.getActivity(CardManageControl.this), eventMap);
                } else {
                    LogC.warn("[crossDevice]CardManageControl", "getCalendarPermissoin id length fail", false);
                }
                CardManageControl.handleCalendarOcrResult(CardManageControl.this, ocrInfo, true);
            }
        });
    }

    public CardShrinkBean getShrinkBean(String deviceId) {
        String dId = deviceId;
        // A null or empty id shares the single DEFAULT_DEVICE_ID entry.
        if (TextUtils.isEmpty(deviceId)) {
            dId = DEFAULT_DEVICE_ID;
        }
        CardShrinkBean cardShrinkBean = null;
        // Creates and stores a bean the first time an id is asked for. Later calls return that
        // same instance.
        if (shrinkBeanMap.containsKey(dId)) {
            cardShrinkBean = shrinkBeanMap.get(dId);
        } else {
            cardShrinkBean = new CardShrinkBean(dId);
            shrinkBeanMap.put(dId, cardShrinkBean);
        }
        return cardShrinkBean;
    }

    public final void checkCloneOfTaskTodo(final CountDownLatch countDownLatch) {
        todoTasks = CrossDeviceUtil.queryRemoteTasks(context, 0);
        // The map is cleared before collecting, so tasks from an earlier check do not survive into
        // this one.
        remoteTaskMap.clear();
        collectLatestTasks(todoTasks, false);
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step7] end checkCloneOfTaskTodo.");
        countDownLatch.countDown();
    }

    public void onDestroy() {
        LogC.info("[crossDevice]CardManageControl", "onDestroy");
        // Managers are destroyed before their references are cleared, so each destroy call still
        // reaches the instance.
        if (membershipDataManager != null) {
            membershipDataManager.destroy();
        }

        if (ticketPassDataManager != null) {
            ticketPassDataManager.destroy();
        }

        if (otherCardDataManager != null) {
            otherCardDataManager.destroy();
        }

        if (epidemicCardDataManager != null) {
            epidemicCardDataManager.destroy();
        }

        if (membershipDetailPresenter != null) {
            membershipDetailPresenter.onDestroyView();
        }

        if (otherCardDataManager != null) {
            otherCardDataManager = null;
        }

        if (membershipCallback != null) {
            membershipCallback = null;
        }

        if (ticketCallback != null) {
            ticketCallback = null;
        }

        if (epidemicCardDataManager != null) {
            epidemicCardDataManager = null;
        }

        // The elect callback is unregistered from PassQueryManager before it is dropped, so the
        // shared manager keeps no reference to it.
        if (electCallback != null) {
            PassQueryManager.getInstance().unregisterCallback(electCallback);
            electCallback = null;
        }

        unregisterListeners();
    }

    public final void startCheckCloneOfBackupCard(final CountDownLatch countDownLatch) {
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step8] start checkCloneOfBackupCard.");
        final CardManageControl this_ = this;
        // Runs on pool 10010. The latch is counted down on that worker thread, not the caller's.
        ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "checkCloneOfBackupCard", new Runnable() {
            @Override
            public void run() {
                this_.checkCloneOfBackupCard(countDownLatch);
            }
        });
    }

    public List<Device> getDevices() {
        return devices;
    }

    /**
     * Blocks until every clone step has counted down. cloneChecked is set even if the wait is
     * interrupted, so checkAllLoaded still runs.
     */
    public final void checkCloneOfWait(final CountDownLatch countDownLatch) {
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step9] checkCloneOfWait InterruptedException");
        }
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step9] end checkCloneOfWait.");
        cloneChecked = true;
        checkAllLoaded();
    }

    public void onPause() {
        LogC.info("[crossDevice]CardManageControl", "loadDataSync onPause");
        paused = true;

        // Cancelling stops any further refresh runs. Dropping both references lets a later resume
        // create a new timer.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
            refreshTimerTask = null;
        }

        // Both flags are reset so the clone check and the sync run again after the next resume.
        cloneChecked = false;
        syncing = false;
    }

    /**
     * Step 5 is started on the same pool as step 8.
     */
    public final void startCheckCloneOfLoadCard(final CountDownLatch countDownLatch) {
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step5] start checkCloneOfLoadCard.");
        final CardManageControl this_ = this;
        ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "checkCloneOfLoadCard", new Runnable() {
            @Override
            public void run() {
                this_.checkCloneOfLoadCard(countDownLatch);
            }
        });
    }

    public Map<String, Pair<String, String>> getConfigPairMap() {
        return configPairMap;
    }

    public final void finishDeleteCard() {
        clearCardState();
        // The activity is closed only when it is the card detail screen and not already destroyed.
        // A list screen stays open after the delete.
        if ((activity instanceof CardDetailActivity) && (!activity.isDestroyed())) {
            activity.finish();
        }
        LogC.info("[crossDevice]CardManageControl", "delete card finish");
    }
}
