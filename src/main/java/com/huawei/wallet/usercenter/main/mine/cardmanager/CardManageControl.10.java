package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardMigrateUtil;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.adapter.TicketCardAdapter;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.electroniccard.ElectronicCardOperateImpl;
import com.huawei.wallet.epidemicprevention.manager.EpidemicPreventionCardDataManager;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.common.presenter.MembershipDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.BackupExtInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.business.whitecard.carkey.CarKeyPassDataManager;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardShrinkBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice.CrossDeviceWearManager;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageCommonUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Future;

// This file holds the last section of a large class that manages the card list on the card
// manage screen. This section covers electronic card loading, epidemic and membership card
// data, wearable device handling, card image binding and the delete dialogs.
// Members used here but declared in the other sections:
//   public IMembershipDataCallBack membershipCallback
//   public CarKeyPassDataCallback carKeyCallback
//   public IPassDataCallback electCallback
//   public EpidemicPreventionCardDataManager.IEpidemicPreventionCardQueryDataCallBack epidemicCallback
//   public static int getCardIconResId(Context context, NFCCardsInfoEntity entity)
//   public static boolean isDeleting(CardManageControl control)
//   public static boolean setDeleting(CardManageControl control, boolean z)
//   public static String getAiPassPicUrl(Context context, NFCCardsInfoEntity entity, ImageView view)
//   public final List<CardManageBean> toCardManageBeans(List<CardViewBean> list, Device device)
//   public boolean containsId(long l)
//   public final void loadCardViewImage(CardViewBean bean, ImageView view, ImageView secondaryView, ShadowImgView shadowView)
//   public final void loadDefaultCardImage(ImageView view, ImageView secondaryView, CardViewBean bean, ShadowImgView shadowView)
//   public final String getCardImgUrl(String s)
//   public final BackupExtInfo parseBackupExtInfo(String s, String s1)
//   public final void checkStoragePermissionAndDelete(String e, String f)
//   public void bindTaskData(NFCCardsInfoEntity entity, Device device, CardManageBean bean)
//   public final void loadElectCardData()
//   public void deleteEpidemicPass(String s, String s1)
//   public CardSupportBean resolveCardSupport(@NonNull NFCCardsInfoEntity entity, @NonNull Device device)
//   public final void onDialogNegativeClick(DialogInterface di, int i)
//   public final void loadImage(int i, String s, Drawable drawable, ImageView view, ShadowImgView shadowView)
//   public final void onDialogConfirmClick(String s, CardViewBean bean, DialogInterface di, int i)
//   public final void loadIssuerCardImage(int i, String s, Drawable drawable, ImageView view, String s1, String s2, ShadowImgView shadowView)
//   public final void showToast(int i)
//   public void refreshCardData()
public class CardManageControl {
    public static final String SPECIAL_ISSUER_CONTROL = "special_issuer_control";

    public static final String LOG_TAG = "[crossDevice]CardManageControl";

    public static final String GIF_SUFFIX = ".gif";

    public static final String DEFAULT_DEVICE_ID = "defaultDeviceId";

    public static final int THREE = 3;

    public static final byte[] LOCK = new byte[0];

    public final Activity activity;

    public final Context context;

    public final String accountId;

    public final UIRefresh refreshCallback;

    public final List<Device> deviceList = new ArrayList<>();

    public final Map<String, RemoteTaskData> extraRemoteTaskMap = new HashMap<>();

    public final Map<String, RemoteTaskData> remoteTaskMap = new HashMap<>();

    public final List<CardViewBean> cardViewBeans = new ArrayList<>();

    public final List<CardViewBean> cardViewBeans2 = new ArrayList<>();

    public ElectCardPwVerifyManaer electCardPwVerifyManager;

    public MembershipDataManager membershipDataManager;

    public CarKeyPassDataManager carKeyPassDataManager;

    public EpidemicPreventionCardDataManager epidemicCardDataManager;

    public TextView cardSubNameView;

    public HwProgressDialogInterface progressDialog;

    public volatile boolean carKeyLoadFinished = false;

    public volatile boolean isLoadElectCardData = true;

    public volatile boolean deviceRefreshed = false;

    public List<NFCCardsInfoEntity> pendingNfcCards = new ArrayList<>();

    public List<Device> allDevices = new ArrayList<>();

    public List<CardViewBean> epidemicCards = new ArrayList<>();

    public List<CardViewBean> backupCards = new ArrayList<>();

    public List<Future> asyncTasks = new ArrayList<>();

    public boolean refreshEnabled = true;

    public void loadElectCardData2() {
        // Read on both the main thread and pool threads, hence volatile.
        if (!this.isLoadElectCardData) {
            return;
        }
        // The electronic-card query is kept off the main thread. On the main thread it is
        // resubmitted to the pool and its Future is kept in asyncTasks. On any other thread it
        // runs right away.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Future queryTask = ThreadPoolFactory.submitByType(10010, LOG_TAG, "loadElectCardData", () -> loadElectCardData());
            this.asyncTasks.add(queryTask);
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "loadElectCardData thread run isLoadElectCardData : " + this.isLoadElectCardData, false);
        loadElectCardDataOperate();
    }

    public void showDeleteElectronicCardDialog(String str, CardViewBean cardViewBean) {
        showElectCardDeleteDialog(str, cardViewBean);
        LogC.infoWithFlag(LOG_TAG, "showDeleteElectronicCardDialog passType : " + str, false);
    }

    public final void addValidCards(List<NFCCardsInfoEntity> list) {
        if (this.pendingNfcCards == null) {
            this.pendingNfcCards = new ArrayList<>();
        }
        for (NFCCardsInfoEntity info : list) {
            // Entries with status "-1" are dropped. Nothing is de-duplicated, and a null list
            // throws.
            if (!"-1".equals(info.getStatus())) {
                this.pendingNfcCards.add(info);
            }
        }
    }

    public final void loadElectCardDataOperate() {
        LogC.infoWithFlag(LOG_TAG, "loadElectCardDataOperate isLoadElectCardData : " + this.isLoadElectCardData, false);
        ElectronicCardOperateImpl.getInstance(this.context).queryElectronicCard(this.electCallback);
    }

    public void deleteCard(String str, String str2) {
        checkStoragePermissionAndDelete(str, str2);
    }

    public final void addEpidemicCards(List<CardManageBean> list, Device device) {
        // Epidemic cards are appended only when both gates pass. The list is added to and never
        // cleared.
        if (!AccountComonUtil.isTouristChina(this.context)) {
            LogC.infoWithFlag(LOG_TAG, "addEpidemicCard，isTouristChina = false", false);
            return;
        }
        if (!SupportConditionManage.getInstance().isEpCardSupported(this.context)) {
            LogC.infoWithFlag(LOG_TAG, "addEpidemicCard, isEpCardSupport = false", false);
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "addEpidemicCard " + this.epidemicCards.size(), false);
        list.addAll(toCardManageBeans(this.epidemicCards, device));
    }

    public final CardSupportBean buildCardSupportBean(NFCCardsInfoEntity entity) {
        CardSupportBean supportBean = new CardSupportBean();
        BaseCardInfo baseCardInfo = entity.getCardInfo();
        // Cards with card info can never be moved or copied. They can be deleted only when their
        // card status is 2.
        if (baseCardInfo != null) {
            supportBean.setSupportMove(false);
            supportBean.setSupportCopy(false);
            supportBean.setSupportDelete(entity.getCardInfo().getCardStatus() == 2);
        } else {
            // Without card info, a card that is migrating cannot be deleted. Copy and move follow
            // BankCardMigrateUtil.
            supportBean.setSupportDelete(!entity.isBankCardMigrating());
            supportBean.setSupportCopy(BankCardMigrateUtil.isMoveOutAllowed(entity));
            supportBean.setSupportMove(BankCardMigrateUtil.isCardMovable(entity));
        }
        return supportBean;
    }

    public final void initEpidemicCardDataManager() {
        this.epidemicCardDataManager = new EpidemicPreventionCardDataManager();
        this.epidemicCardDataManager.loadEpCardData(this.epidemicCallback);
    }

    public final void showElectCardDeleteDialog(String str, final CardViewBean cardViewBean) {
        LogC.infoWithFlag(LOG_TAG, "showElectCardDeleteDialog start passType # code : " + str, false);
        String string = this.context.getString(R.string.id_passport_show_dialog_title);
        // Driving and other license types get their own dialog title. All other types use the
        // passport title.
        if ("hwpass.com.huawei.pass.driving".equals(str) || "hwpass.license.other".equals(str)) {
            string = this.context.getString(R.string.id_drving_show_dialog_title);
        }
        HwDialogInterface createDialog = WidgetBuilder.createDialog(this.activity);
        createDialog.setMessage(string);
        // The dialog cannot be cancelled, so it closes only through one of its two buttons.
        createDialog.setCancelable(false);
        createDialog.setNegativeButton(this.context.getString(R.string.eid_cancel), (dialogInterface, i) -> onDialogNegativeClick(dialogInterface, i));
        createDialog.setPositiveButton(this.context.getString(R.string.passport_show_title_delete), (dialogInterface, i) -> onDialogConfirmClick(str, cardViewBean, dialogInterface, i));
        createDialog.show();
        // -1 is DialogInterface.BUTTON_POSITIVE, so this colors the delete button red after the
        // dialog is shown.
        createDialog.getButton(-1).setTextColor(this.context.getResources().getColor(R.color.wallet_functional_red));
    }

    public void addWearDevice() {
        // On CardManageActivity the wear device is added at most once, until
        // removeWearDeviceFromList clears deviceRefreshed. Other hosts always re-check.
        if (this.deviceRefreshed && (this.activity instanceof CardManageActivity)) {
            LogC.info(LOG_TAG, "addWearDevice already exist wearDevice");
            return;
        }
        CrossDeviceWearManager wearManager = CrossDeviceWearManager.getInstance(this.context);
        // A wear device without a CPLC counts as not connected and is never added.
        if (!wearManager.isWearDeviceAvailable() || TextUtils.isEmpty(wearManager.getWearDevice().getCplc())) {
            LogC.info(LOG_TAG, "addWearDevice wearDevice not vailid");
            return;
        }
        Device wearDevice = wearManager.getWearDevice();
        for (Device device : this.allDevices) {
            // Matching uses Device.equals. A matched entry keeps its position but takes the wear
            // device's current id. Both paths set deviceRefreshed.
            if (device.equals(wearDevice)) {
                LogC.info(LOG_TAG, "addWearDevice return deviceList have connectDevice");
                device.setDeviceId(wearDevice.getDeviceId());
                this.deviceRefreshed = true;
                return;
            }
        }
        this.allDevices.add(wearDevice);
        this.deviceRefreshed = true;
    }

    public int getRemoteTaskStatus(NFCCardsInfoEntity entity, Device device) {
        RemoteTaskData data;
        String identifier = CardManageCommonUtil.getCardIdentifier(this.extraRemoteTaskMap, entity, device.getDeviceId());
        // Returns 0 in three cases: there is no identifier, no task is stored for it, or the task
        // id is already known through containsId.
        if (TextUtils.isEmpty(identifier) || (data = this.extraRemoteTaskMap.get(identifier)) == null || containsId(data.getTaskId())) {
            return 0;
        }
        return CardManageCommonUtil.getRemoteTaskFlag(data, entity, device);
    }

    public boolean removeWearDeviceFromList(List<Device> list) {
        // The empty check is on deviceList, not on the list passed in. When deviceList is empty,
        // nothing is removed from either list.
        if (this.context == null || ListUtils.isEmpty(this.deviceList)) {
            LogC.info(LOG_TAG, "isContainWearDevice context is null or list is empty");
            return false;
        }
        boolean isContainWear = false;
        boolean removeResult = false;
        CrossDeviceWearManager wearManager = CrossDeviceWearManager.getInstance(this.context);
        Device wearDevice = wearManager.getWearDevice();
        // The wear device is removed only when its CPLC is empty and it was added earlier.
        // Clearing deviceRefreshed lets addWearDevice add it again later.
        if (TextUtils.isEmpty(wearDevice.getCplc()) && this.deviceRefreshed) {
            removeResult = this.deviceList.remove(wearDevice);
            if (removeResult) {
                this.deviceRefreshed = false;
                isContainWear = true;
                if (!ListUtils.isEmpty(list)) {
                    list.remove(wearDevice);
                }
            }
        } else {
            // Without a removal, the result just echoes deviceRefreshed.
            isContainWear = this.deviceRefreshed;
        }
        LogC.info(LOG_TAG, "isContainWear =" + isContainWear + ", removeResult =" + removeResult);
        return isContainWear;
    }

    public void setCardImage(@NonNull ImageView imageView, ImageView imageView2, @NonNull NFCCardsInfoEntity entity) {
        loadCardImage(imageView, imageView2, entity, null);
    }

    public void showProgressDialog(String str) {
        HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
        // A dialog that is already showing is reused and only its message changes. Otherwise a new
        // one is created and replaces the old reference.
        if (hwProgressDialogInterface == null || !hwProgressDialogInterface.isShowing()) {
            this.progressDialog = WidgetBuilder.createProgressDialog(this.activity);
            this.progressDialog.setMessage(str);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
            return;
        }
        this.progressDialog.setMessage(str);
        this.progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Returns null when the card should not be listed. Callers must skip nulls. resolveCardSupport
     * runs before any check, so it also runs for cards that end up skipped.
     */
    public final CardManageBean buildCardManageBean(NFCCardsInfoEntity cardsInfoEntity, Device device) {
        CardSupportBean cardSupportBean = resolveCardSupport(cardsInfoEntity, device);
        if (!cardsInfoEntity.isAvailable() && !device.isCurrentDevice()) {
            return null;
        }
        if (TextUtils.equals(cardsInfoEntity.getIssuerId(), "key_car")) {
            TACardInfo tACardInfo = WalletTaManager.getOrInitInstance(this.context).getCardInfoByAid(cardsInfoEntity.getAid());
            String supportedAids = ESEInfoManager.getInstance(this.context).getSupportedAids();
            // For "key_car" cards, the card is dropped when it has no card name. It is also
            // dropped when the supported-AID string equals this device's CPLC and the TA has no
            // info for the AID.
            if ((TextUtils.equals(supportedAids, device.getCplc()) && tACardInfo == null) || TextUtils.isEmpty(cardsInfoEntity.getCardName())) {
                LogC.info(LOG_TAG, "buildCardManageBean: byd not taInfo or cardName is null");
                return null;
            }
        }
        if (cardsInfoEntity.isTraffic()) {
            if (!cardSupportBean.isSupportDelete() && !cardSupportBean.isSupportMove() && !cardSupportBean.isSupportCopy()) {
                return null;
            }
        }
        if (cardsInfoEntity.isIDCard()) {
            if (!TextUtils.equals(cardsInfoEntity.getStatus(), "0")) {
                return null;
            }
            // ID cards are listed only in status "0". Their card and commu names are overwritten
            // with a fixed string, which changes the entity for all later users.
            cardsInfoEntity.setCardName(this.context.getString(R.string.wt_default_card_tips_eidcard2));
            cardsInfoEntity.setCommuName(this.context.getString(R.string.wt_default_card_tips_eidcard2));
        }
        int remoteTaskStatus = getRemoteTaskStatus(cardsInfoEntity, device);
        // A traffic card outside status "0" stays in the list only while getRemoteTaskStatus
        // reports a task.
        if (cardsInfoEntity.isTraffic() && !"0".equals(cardsInfoEntity.getStatus()) && remoteTaskStatus == 0) {
            return null;
        }
        return createCardManageBean(cardsInfoEntity, device, cardSupportBean, remoteTaskStatus);
    }

    public final String getPassTypeGroup(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        List<PassTableExpandDBInfo> queryPassSubTableByPassType = PassOperateManager.getInstance(this.context).queryPassSubTableByPassType(str);
        // Only the first row counts. An empty type, no rows or a null group all give "".
        if (queryPassSubTableByPassType == null || queryPassSubTableByPassType.size() <= 0 || queryPassSubTableByPassType.get(0).getPassTypeGroup() == null) {
            return "";
        }
        return queryPassSubTableByPassType.get(0).getPassTypeGroup();
    }

    public boolean isRefreshEnabled() {
        return this.refreshEnabled;
    }

    public void loadCardImage(@NonNull ImageView imageView, ImageView imageView2, @NonNull NFCCardsInfoEntity nFCCardsInfoEntity, ShadowImgView shadowImgView) {
        String str;
        int cardIconResId;
        // Alpha, the secondary image and the sub-name view are reset first, so a dimmed coupon or
        // an extra image from an earlier bind of the same views does not remain.
        imageView.setAlpha(1.0f);
        if (imageView2 != null) {
            imageView2.setVisibility(View.GONE);
        }
        TextView textView = this.cardSubNameView;
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        if (nFCCardsInfoEntity.isBankCard()) {
            str = nFCCardsInfoEntity.getPictureUrl();
            cardIconResId = nFCCardsInfoEntity.getDefaultBankCardImgRes();
        } else if (nFCCardsInfoEntity.isIDCard()) {
            str = null;
            cardIconResId = R.drawable.img_eid_info_with_card;
        } else if (nFCCardsInfoEntity.isAIPass()) {
            String aiPassPicUrl = getAiPassPicUrl(this.context, nFCCardsInfoEntity, imageView2);
            cardIconResId = getCardIconResId(this.context, nFCCardsInfoEntity);
            // The campus preview replaces the icon only when no AI pass picture URL was found.
            if (TextUtils.isEmpty(aiPassPicUrl) && CampusPassTypeUtil.isCampusPackage(nFCCardsInfoEntity.getIssuerId())) {
                cardIconResId = R.drawable.ps_campus_preview;
            }
            str = aiPassPicUrl;
        } else if (CardManageUtil.isDefaultImageCard(nFCCardsInfoEntity)) {
            loadDefaultCardImage(imageView, imageView2, nFCCardsInfoEntity.getCardViewBean(), shadowImgView);
            return;
        } else if (!CardManageUtil.isCouponCard(nFCCardsInfoEntity)) {
            if (nFCCardsInfoEntity.getCardViewBean() != null) {
                loadCardViewImage(nFCCardsInfoEntity.getCardViewBean(), imageView, imageView2, shadowImgView);
                return;
            }
            int i = R.drawable.bus_card_default;
            IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(this.context).getIssuerInfo(nFCCardsInfoEntity.getIssuerId());
            String picUrl;
            String issuerId;
            // For an unknown issuer, both the URL and the issuer id stay null, so only the default
            // bus card image can be shown.
            if (issuerInfo != null) {
                issuerId = issuerInfo.getIssuerId();
                picUrl = CardPicRescManager.getInstance(this.context).getCardPicUrl(issuerId, nFCCardsInfoEntity.getCardNumber());
            } else {
                picUrl = null;
                issuerId = null;
            }
            loadIssuerCardImage(i, picUrl, null, imageView, issuerId, nFCCardsInfoEntity.getCardNumber(), shadowImgView);
            return;
        } else {
            str = getCardImgUrl("coupon_reduction");
            cardIconResId = R.drawable.membership_card_default_new;
            // A coupon whose card time has passed is shown at 60% alpha. This branch needs a
            // non-null CardViewBean.
            if (System.currentTimeMillis() >= TicketCardAdapter.getUtcTimeMillis(nFCCardsInfoEntity.getCardViewBean().getCardTime())) {
                imageView.setAlpha(0.6f);
            }
        }
        loadImage(cardIconResId, str, null, imageView, shadowImgView);
    }

    public final void postOnUiThread(int i) {
        // The toast must be shown on the UI thread, so it is posted there from any caller thread.
        this.activity.runOnUiThread(() -> showToast(i));
    }

    public final CardManageBean createCardManageBean(NFCCardsInfoEntity cardsInfoEntity, Device device, CardSupportBean cardSupportBean, int i) {
        CardManageBean cardManageBean = new CardManageBean();
        cardManageBean.setTitle("content");
        cardManageBean.setSubtitle(cardsInfoEntity.getGroupName());
        // The commu name is used when the card name is empty.
        cardManageBean.setName(TextUtils.isEmpty(cardsInfoEntity.getCardName()) ? cardsInfoEntity.getCommuName() : cardsInfoEntity.getCardName());
        cardManageBean.setTip(cardsInfoEntity.getStatus());
        // The sort index is the remote-task status from getRemoteTaskStatus, not a list position.
        cardManageBean.setSortIndex(i);
        cardManageBean.setJumpUrl(cardsInfoEntity.getCplc());
        cardManageBean.setDevice(device);
        // On a wearable, access cards have their picture URL cleared on the shared entity itself.
        // Every later image load for this entity falls back to the default image.
        if (device.isWearDevice() && (cardsInfoEntity.isAccessCard() || TextUtils.equals(cardsInfoEntity.getIssuerId(), "super_accesscard"))) {
            cardsInfoEntity.setPictureUrl(null);
        }
        cardManageBean.setCardInfo(cardsInfoEntity);
        // Every card type except 99 loses its CardViewBean here. loadCardImage then takes the
        // issuer-lookup path for these cards instead of loadCardViewImage.
        if (cardsInfoEntity.getCardType() != 99) {
            cardsInfoEntity.setCardViewBean(null);
        }
        bindTaskData(cardsInfoEntity, device, cardManageBean);
        cardManageBean.setSupport(cardSupportBean);
        boolean z = false;
        // Only these six task-status values show the row with adding turned off. Any other value
        // sets hidden and addSupported to the same flag: true when copy, delete or move is
        // allowed. For example, status 0 with delete allowed gives hidden=true and
        // addSupported=true.
        if (i == 49 || i == 17 || i == 33 || i == 50 || i == 18 || i == 34) {
            cardManageBean.setAddSupported(false);
            cardManageBean.setHidden(false);
        } else {
            if (cardSupportBean.isSupportCopy() || cardSupportBean.isSupportDelete() || cardSupportBean.isSupportMove()) {
                z = true;
            }
            cardManageBean.setHidden(z);
            cardManageBean.setAddSupported(z);
        }
        return cardManageBean;
    }

    public final String resolveCardPassType(@NonNull CardViewBean cardViewBean) {
        String cardPassType = cardViewBean.getCardPassType();
        if (!TextUtils.isEmpty(cardPassType)) {
            return cardPassType;
        }
        // The explicit pass type wins. Otherwise the type is read from the original data: the JSON
        // in a PassInfo or the OCR pass data. Malformed JSON, or any other data type, returns the
        // empty or null explicit value.
        Object orgData = cardViewBean.getOrgData();
        if (orgData instanceof PassInfo) {
            try {
                PassInfo passInfo = (PassInfo) orgData;
                return new Gson().fromJson(passInfo.getPassDataInfo(), PassDataInfo.class).getPassTypeIdentifier();
            } catch (JsonSyntaxException e) {
                return cardPassType;
            }
        } else if (!(orgData instanceof OCRPassDataInfo)) {
            return cardPassType;
        } else {
            return ((OCRPassDataInfo) orgData).getPassTypeIdentifier();
        }
    }

    public final boolean isUnsupportedLicenseEntity(PassTrusteeshipInfo passTrusteeshipInfo) {
        // True only for the "other entity" license type, and only when that type is not supported.
        return TextUtils.equals("hwpass.license.otherentity", passTrusteeshipInfo.getPassType()) && !SupportConditionManage.getInstance().isOtherEntityCardSupported(this.context);
    }

    public void setCardImageOnly(@NonNull ImageView imageView, @NonNull NFCCardsInfoEntity entity) {
        loadCardImage(imageView, null, entity, null);
    }

    public void verifyElectCardPw() {
        // electCardPwVerifyManager must be set before this is called. It is not created here.
        this.electCardPwVerifyManager.showVerifyPayPassword();
    }

    public final CardManageBean createShrinkCardManageBean(Device device, CardShrinkBean shrinkBean) {
        CardManageBean cardManageBean = new CardManageBean();
        cardManageBean.setTitle("shrink");
        // A shrink row is pinned exactly when its section is expanded. It is never hidden and
        // never offers adding.
        cardManageBean.setPinned(shrinkBean.isExpanded());
        cardManageBean.setShrunk(false);
        cardManageBean.setAddSupported(false);
        cardManageBean.setHidden(false);
        cardManageBean.setDevice(device);
        return cardManageBean;
    }

    public boolean isCardExisting(@NonNull CardViewBean bean) {
        if (bean == null) {
            return false;
        }
        // Both the current list and the backup list are searched. The result is false when both
        // are empty or null.
        List<CardViewBean> list = new ArrayList<>();
        if (this.cardViewBeans2 != null) {
            list.addAll(this.cardViewBeans2);
        }
        if (this.backupCards != null) {
            list.addAll(this.backupCards);
        }
        if (list.isEmpty()) {
            return false;
        }
        for (CardViewBean cardViewBean : list) {
            // Type 505 cards match on the air number and all other cards on the pass id. An empty
            // key never matches, so cards without a key are never reported as existing.
            if (bean.getCardType() == 505) {
                if (!TextUtils.isEmpty(bean.getCardAirNewNoValue()) && TextUtils.equals(bean.getCardAirNewNoValue(), cardViewBean.getCardAirNewNoValue())) {
                    return true;
                }
            } else if (!TextUtils.isEmpty(bean.getCardPassId()) && TextUtils.equals(bean.getCardPassId(), cardViewBean.getCardPassId())) {
                return true;
            }
        }
        return false;
    }

    public void loadMembershipData() {
        LogC.info(LOG_TAG, "loadMembershipData start");
        // Each call builds a new manager and drops the previous reference. The receipt title list
        // is refreshed before the data load starts.
        this.membershipDataManager = new MembershipDataManager(this.activity, this.membershipCallback);
        this.membershipDataManager.refreshReceiptTitleList();
        this.membershipDataManager.loadData();
    }

    public final CardViewBean bindPassInfoToCard(PassTrusteeshipInfo trusteeshipInfo, CardViewBean cardViewBean) {
        BackupExtInfo parseBackupExtInfo;
        // A null card is returned as null with nothing bound.
        if (cardViewBean != null) {
            cardViewBean.setCardPassId(trusteeshipInfo.getPassId());
            cardViewBean.setCardPassType(trusteeshipInfo.getPassType());
            cardViewBean.setOrgData(trusteeshipInfo);
            // If either the ext key or the ext data is empty, the raw ext data is decrypted with
            // the wallet key instead of the per-pass key.
            if (StringUtil.isAnyEmpty(true, trusteeshipInfo.getExtKey(), trusteeshipInfo.getExtData())) {
                parseBackupExtInfo = parseBackupExtInfo(trusteeshipInfo.getRawExtData(), WalletTaManager.getWalletKey());
            } else {
                parseBackupExtInfo = parseBackupExtInfo(trusteeshipInfo.getExtData(), trusteeshipInfo.getExtKey());
            }
            // The sub name changes only when the parsed info has a non-empty name. Otherwise any
            // earlier sub name stays.
            if (parseBackupExtInfo != null && !TextUtils.isEmpty(parseBackupExtInfo.getName())) {
                cardViewBean.setCardSubName(parseBackupExtInfo.getName());
            }
        }
        return cardViewBean;
    }

    public interface UIRefresh {
        void onCardsRefreshed(List<CardManageBean> list);
    }

    public static class DeleteNegativeDialogInterface implements DialogInterface.OnClickListener {
        private DeleteNegativeDialogInterface() {
        }

        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            LogC.infoWithFlag(LOG_TAG, "showDeleteCardDialog dismiss", false);
            // The dialog is dismissed before the click is reported to analytics.
            dialogInterface.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }
    }

    public class QueryTask extends TimerTask {
        private QueryTask() {
        }

        @Override
        public void run() {
            // This skips a run while an earlier query has not finished. The flag is set before
            // refreshing and is reset elsewhere.
            if (CardManageControl.isDeleting(CardManageControl.this)) {
                LogC.info(CardManageControl.LOG_TAG, "one time query is not finish, ignore it.");
                return;
            }
            CardManageControl.setDeleting(CardManageControl.this, true);
            CardManageControl.this.refreshCardData();
        }
    }

    public class DeletePositiveDialogInterface implements DialogInterface.OnClickListener {
        public String passType;

        public String cardId;

        public DeletePositiveDialogInterface(String str, String str2) {
            this.passType = str;
            this.cardId = str2;
        }

        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Deletes the epidemic pass using the type and id captured when the dialog was built.
            CardManageControl.this.deleteEpidemicPass(this.passType, this.cardId);
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }
    }
}
