package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.membership.common.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.common.scan.control.ScanMembershipCardControl;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiModelControl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.usercenter.cards.idcard.CertificateAllCardManager;
import com.huawei.wallet.usercenter.cards.idcard.data.EidCardDataAdapter;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.DeviceIssuerSupportBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.SpecialControlBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice.CrossDeviceWearManager;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageCommonUtil;
import com.huawei.wallet.walletmain.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

public class CardManageControl {
    private static final String TAG = "[crossDevice]CardManageControl";

    public static final String GIF_SUFFIX = ".gif";

    public static final Map<String, CardSupportBean> CARD_SUPPORT_BY_ID = new HashMap<>();

    public static Map<String, CardSupportBean> specialCardSupportMap = new HashMap<>();

    /**
     * The map is concurrent because loadDevices and other pool threads may update it while the UI
     * reads it.
     */
    public static volatile Map<String, DeviceIssuerSupportBean> DEVICE_ISSUER_SUPPORT_MAP = new ConcurrentHashMap<>();

    public final List<NFCCardsInfoEntity> nfcCards = new ArrayList<>();

    public final String accountId;

    public final Context context;

    public final Activity activity;

    public final UIRefresh refreshCallback;

    public final Map<String, RemoteTaskData> remoteTaskMap = new HashMap<>();

    public final Map<String, RemoteTaskData> extraRemoteTaskMap = new HashMap<>();

    public final List<CardViewBean> cardViewList = new ArrayList<>();

    public final List<CardViewBean> cardViewBeans2 = new ArrayList<>();

    public TextView cardSubNameView;

    public volatile boolean carKeyLoadFinished = false;

    public FeaturedProductsContract.MembershipCardDetailPresenter membershipDetailPresenter;

    public volatile boolean cardsLoaded = false;

    public volatile boolean cardSettingsLoaded = false;

    public volatile boolean deviceRefreshed = false;

    public CardViewBean cardView;

    public List<CardViewBean> cardViewBeans;

    public List<CardViewBean> bankCardViews = new ArrayList<>();

    public List<CardViewBean> attachedCards;

    public List<CardViewBean> epidemicCards = new ArrayList<>();

    public List<Future> asyncTasks = new ArrayList<>();

    /**
     * Static because cancelling needs no outer instance. The positive handler is an inner class
     * because it calls deleteEpidemicPass.
     */
    public static class DeleteNegativeDialogInterface implements DialogInterface.OnClickListener {
        private DeleteNegativeDialogInterface() {
        }

        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialog, int which) {
            LogC.infoWithFlag(TAG, "showDeleteCardDialog dismiss", false);
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    public class DeletePositiveDialogInterface implements DialogInterface.OnClickListener {
        public String passType;

        public String cardId;

        public DeletePositiveDialogInterface(String passType, String cardId) {
            this.passType = passType;
            this.cardId = cardId;
        }

        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialog, int which) {
            CardManageControl.this.deleteEpidemicPass(passType, cardId);
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    public final void handleElectCardData(List<IPassData> iPass) {
        if (iPass == null) {
            LogC.infoWithFlag(TAG, "handleElectCardData list == null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "handleElectCardData iPass before size :" + iPass.size(), false);
        List<IPassData> copy = convertPassDataList(iPass);
        LogC.infoWithFlag(TAG, "handleElectCardData iPass result size :" + copy.size(), false);
        List<CardViewBean> cardBeans = EidCardDataAdapter.convertToCardViewBeans(context, copy, true);
        // Sorting is applied only when there are more than 10 beans. Smaller lists keep the
        // adapter's order.
        if (cardBeans.size() > 10) {
            LogC.infoWithFlag(TAG, "handleElectCardData beans result size :"
                    + cardBeans.size() + "before sort", false);
            CertificateAllCardManager.sortCards(cardBeans);
        }
        LogC.infoWithFlag(TAG, "handleElectCardData beans result size :" + cardBeans.size(), false);
        // cardViewList is final, so its contents are replaced in place, and holders of the list
        // see the new data.
        cardViewList.clear();
        cardViewList.addAll(cardBeans);
    }

    public final void loadCardOnlyAsync() {
        long startTime = System.currentTimeMillis();
        // The future is kept in asyncTasks together with those from loadDataSync.
        Future future = ThreadPoolFactory.submitByType(
                10010, TAG, "loadCardOnly", () -> finishLoadCardOnly(startTime));
        asyncTasks.add(future);
    }

    public final void parseAndApplyTextColor(@NonNull TextView cardNameView, @NonNull TextView cardSubNameView,
                                             String textColorStr) {
        // With an empty color string, both views keep their current colors.
        if (TextUtils.isEmpty(textColorStr)) {
            return;
        }
        int textColor = context.getResources().getColor(R.color.card_name_color3);
        try {
            // The color string must be a signed decimal ARGB int, e.g. "-16777216" is opaque
            // black. A string that fails to parse falls back to card_name_color3.
            textColor = Integer.parseInt(textColorStr);
        } catch (NumberFormatException exception) {
            LogC.info(TAG, " text color is not int");
        }

        cardNameView.setTextColor(textColor);
        // The sub-name keeps the RGB of the name color at 60% opacity: 255 * 60 / 100 = 153 in
        // integer arithmetic.
        cardSubNameView.setTextColor(Color.argb(255 * 60 / 100, Color.red(textColor), Color.green(textColor),
                Color.blue(textColor)));
    }

    public void deleteSelectedCard(CardViewBean selectedCard) {
        // cardView must be set before any branch, because showDeleteDialog reads it.
        cardView = selectedCard;
        if (selectedCard.getCardType() == 502) {
            if (!(selectedCard.getOrgData() instanceof PassInfo)) {
                return;
            }
            PassInfo passInfo = (PassInfo) selectedCard.getOrgData();
            String passType = null;
            // If the pass data cannot be parsed, only the analytics report is skipped. The delete
            // still goes ahead.
            try {
                passType = new Gson().fromJson(passInfo.getPassDataInfo(), PassDataInfo.class).getPassTypeIdentifier();
            } catch (JsonSyntaxException exception) {
                LogC.infoWithFlag(TAG, "deletepassCard catch JsonSyntaxException", false);
            }
            if (!TextUtils.isEmpty(passType)) {
                MembershipHiAnalyticsUtil.reportMembershipClick(passType);
            }
            String walmartCard = "onMenuItemSelected delete walmart card";
            LogC.infoWithFlag(TAG, walmartCard, false);
            CardManageCommonUtil.reportMembershipDetailAction(TAG, walmartCard);
            // The progress dialog is shown before the presenter call, which is expected to end it.
            showProgressDialog(context.getResources().getString(R.string.nfc_loading));
            membershipDetailPresenter.deleteCard(passInfo, selectedCard.getCardBusinessType());
        } else if (1002 == selectedCard.getCardType()) {
            LogC.info(TAG, "showDeleteCardDialog deleteKitCard");
            PassInfo passInfo = null;
            if (selectedCard.getOrgData() instanceof PassInfo) {
                passInfo = (PassInfo) selectedCard.getOrgData();
            }
            if (passInfo != null) {
                deleteKitCard(passInfo);
            } else {
                LogC.errorWithFlagRaw(TAG, "deletepassCard PassInfo is null", false);
            }
        } else {
            String otherCard = "on Item Selected delete other card";
            LogC.infoWithFlag(TAG, otherCard, false);
            CardManageCommonUtil.reportMembershipDetailAction(TAG, otherCard);
            // Other card types pass false for both connected and hasTask.
            showDeleteDialog(false, false);
        }
    }

    public final void handleEpidemicCardData(List<CardViewBean> list) {
        LogC.info(TAG, "handleEpidemicCardData start");
        // A null list is only logged, so the previous epidemicCards stays in place.
        if (list != null) {
            LogC.infoWithFlag(TAG, "handleEpidemicCardData list.size : " + list.size(), false);
            epidemicCards = new ArrayList<>(list);
            LogC.infoWithFlag(TAG,
                    "handleEpidemicCardData epidemicCardViewBeanList.size : " + epidemicCards.size(), false);
        } else {
            LogC.errorWithFlagRaw(TAG, "handleEpidemicCardData list == null", false);
        }
    }

    public void loadDataSyncEntry() {
        loadDataSync();
    }

    public final void setTicketCardLogo(ImageView ivLogo, CardViewBean bean, PassDataInfo passDataInfo) {
        LogC.info(TAG, "setTicketCardLogo start");
        String logo = "";
        if (passDataInfo != null) {
            PassDataField passDataField = passDataInfo.getFields();
            if (passDataField != null) {
                logo = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField, "logo",
                        "commonField", "value");
            }
        }
        int defaultCardIcon = getDefaultCardIcon(bean);
        // When a logo URL exists, the default icon is passed through the circle request options.
        // When there is no logo, the default icon is set directly.
        if (!TextUtils.isEmpty(logo)) {
            WalletImageLoader.loadImage(new WalletImageRequest("CardManageControl_setTicketCardLogo_ivLogo", activity,
                    ivLogo).setUrl(logo).setRequestOptions(PassUtils.buildCircleRequestOptions(defaultCardIcon)));
        } else {
            ivLogo.setImageResource(getDefaultCardIcon(bean));
        }
    }

    public final String getCardSubName(CardManageBean bean) {
        NFCCardsInfoEntity cardInfo = bean.getCardInfo();
        if (cardInfo != null && cardInfo.isBankCard()) {
            // Position 1 shows the support-all text instead of card details.
            if (bean.getPosition() == 1) {
                return context.getString(R.string.bankcard_card_manage_support_all);
            }
            String cardNo = cardInfo.getCardNumber();
            // Only the last four digits are shown, e.g. "6222021234" shows "1234". A number of
            // four or fewer digits is shown whole.
            if (!TextUtils.isEmpty(cardNo) && cardNo.length() > 4) {
                cardNo = cardNo.substring(cardNo.length() - 4);
            }
            // Card type 3 is labelled credit, and every other type is labelled debit.
            return new StringBuilder().append(
                            3 == cardInfo.getCardType() ? context.getString(R.string.nfc_card_type_credit) :
                                    context.getString(R.string.nfc_card_type_debit))
                    .append("（").append(cardNo).append("）")
                    .toString();
        }
        return this.context.getString(R.string.wb_card_manage_support_all);
    }

    /**
     * 处理卡片数据.
     */
    public final void handleCardData(List<CardViewBean> list) {
        if (list == null) {
            return;
        }
        LogC.infoWithFlag(TAG, "handleCardData listReturn.size() is " + list.size(), false);
        List<CardViewBean> tempCardList = new ArrayList<>();
        int zhoujiSupportVersion = ZhouJiModelControl.getZhoujiControlStatus(context);
        int scanCardSupportVersion = ScanMembershipCardControl.getScanMemberCardControlStatus(context);
        // cardViewBeans2 is cleared on each call, while bankCardViews is replaced by a new list at
        // the end.
        cardViewBeans2.clear();
        for (CardViewBean beans : list) {
            // Types 505 and 507 go to cardViewBeans2 whenever their control status is non-zero.
            // They skip the name fill and the hidden-status filter below.
            if ((505 == beans.getCardType()) && (zhoujiSupportVersion != 0)) {
                LogC.infoWithFlag(TAG, "zhouji supportVersion = " + zhoujiSupportVersion, false);
                cardViewBeans2.add(beans);
                continue;
            }
            if ((507 == beans.getCardType())
                    && (scanCardSupportVersion != 0)) {
                LogC.infoWithFlag(TAG, "scanMemberCard supportVersion = " + scanCardSupportVersion, false);
                cardViewBeans2.add(beans);
                continue;
            }
            // The name is filled in before the hidden check, so even a bean that is then dropped
            // keeps the changed name.
            if (((506 == beans.getCardType()) ||
                    (1002 == beans.getCardType()))
                    && TextUtils.isEmpty(beans.getCardName())
                    && !TextUtils.isEmpty(beans.getCardBusinessTypeChinese())) {
                beans.setCardName(beans.getCardBusinessTypeChinese());
            }
            if ((beans.getCardStatusInfo() != null) && isHiddenStatus(beans.getCardStatusInfo().getStatusCode())) {
                continue;
            }
            tempCardList.add(beans);
        }

        bankCardViews = new ArrayList<>(tempCardList);
    }

    public final void loadDataSync() {
        // Once cards are loaded, later calls return before any latch or task is created.
        if (cardsLoaded) {
            LogC.info(TAG, "loadDataSync  hasSyncCardAndTask return");
            return;
        }
        CrossDeviceWearManager wearManager = CrossDeviceWearManager.getInstance(context);
        boolean needRefreshWear =
                wearManager.isWearDeviceAvailable() && TextUtils.isEmpty(wearManager.getWearDevice().getCplc());
        // The wear device is queried again only when it is available but its CPLC is still empty.
        int taskCount = needRefreshWear ? 5 : 4;

        if (!cardSettingsLoaded) {
            taskCount += 1;
        }
        LogC.info(TAG,
                "loadDataSync start hasSyncCardAndTask = " + cardsLoaded + ", task number = " + taskCount);

        // One count is reserved for each task below that is handed the latch: four always, plus
        // the wear refresh and the card-settings query when they run. With a wear refresh and
        // settings not yet loaded that is 4 + 1 + 1 = 6. Adding or dropping a latch task without
        // changing taskCount breaks the wait in awaitDataLoaded.
        CountDownLatch countDownLatch = new CountDownLatch(taskCount);

        // The wear refresh goes through executeByType, so unlike the other tasks its handle is not
        // kept in asyncTasks. addWearDevice runs only when no refresh is needed and the devices
        // have not been refreshed yet.
        if (needRefreshWear) {
            ThreadPoolFactory.executeByType(10010, TAG, "remoteQueryWearDevice",
                    () -> refreshWearManager(wearManager, countDownLatch));
        } else if (!deviceRefreshed) {
            addWearDevice();
        }

        Future future = ThreadPoolFactory.submitByType(10010, TAG, "loadCard",
                () -> loadCardDataTask(countDownLatch));
        asyncTasks.add(future);

        future = ThreadPoolFactory.submitByType(10010, TAG, "TASK_TYPE_FINISH",
                () -> loadFinishTaskList(countDownLatch));
        asyncTasks.add(future);

        future = ThreadPoolFactory.submitByType(10010, TAG, "TASK_TYPE_TODO",
                () -> loadTodoTaskList(countDownLatch));
        asyncTasks.add(future);

        future = ThreadPoolFactory.submitByType(10010, TAG, "queryBackupCard",
                () -> loadBackupCards(countDownLatch));
        asyncTasks.add(future);

        if (!cardSettingsLoaded) {
            future = ThreadPoolFactory.submitByType(10010, TAG, "cardSettingsTask",
                    () -> queryFinancialCards(countDownLatch));
            asyncTasks.add(future);
        }

        // startTime is taken after all loaders are queued, so the measured span starts from the
        // wait and not from the first submission.
        long startTime = System.currentTimeMillis();
        future = ThreadPoolFactory.submitByType(10010, TAG, "checkCondition",
                () -> awaitDataLoaded(countDownLatch, startTime));
        asyncTasks.add(future);
    }

    public void setCardSubNameView(TextView cardSubNameView) {
        this.cardSubNameView = cardSubNameView;
    }

    public final Drawable getCardBackground(CardViewBean bean, PassDataInfo passDataInfo) {
        int value = 0;

        if (passDataInfo != null) {
            String backgroundColor =
                    PassUtils.getAppendValueByKey(passDataInfo.getFields(), "backgroundColor");
            if (PassUtils.isValidInput(backgroundColor)) {
                value = Color.parseColor(backgroundColor);
            }
        }

        // Zero means no color was set. A configured fully transparent black also parses to 0, so
        // it falls back to the default card color as well.
        if (value == 0) {
            value = getCardBackgroundColor(bean);
        }

        return new ColorDrawable(value);
    }

    public final void handleTicketData(List<CardViewBean> list) {
        LogC.info(TAG, "handleTicketData start");
        // A null list leaves the previous cardViewBeans in place. Otherwise a copy is kept, so
        // later changes to the caller's list have no effect here.
        if (list != null) {
            LogC.infoWithFlag(TAG, "handleTicketData list.size : " + list.size(), false);
            cardViewBeans = new ArrayList<>(list);
            LogC.infoWithFlag(TAG,
                    "handleTicketData otherCardViewBeanList.size : " + cardViewBeans.size(), false);
        } else {
            LogC.errorWithFlagRaw(TAG, "handleTicketData list == null", false);
        }
    }

    /**
     * 异步加载设备.
     */
    public final void loadDeviceAsync() {
        Future future = ThreadPoolFactory.submitByType(10010, TAG, "loadDevice",
                this::loadDevices);
        asyncTasks.add(future);
    }

    public final void showDeleteCardDialog(String passType, String cardId) {
        LogC.infoWithFlag(TAG, "showDeleteCardDialog", false);
        HwDialogInterface hwdialog = WidgetBuilder.createDialog(activity);
        hwdialog.setMessage(context.getResources().getString(R.string.wb_menu_dialog_delete_card_sure));
        // The dialog cannot be cancelled, so only its two buttons close it.
        hwdialog.setCancelable(false);
        hwdialog.setNegativeButton(R.string.nfc_cancel, new DeleteNegativeDialogInterface());
        DeletePositiveDialogInterface deletePositiveDialogInterface =
                new DeletePositiveDialogInterface(passType, cardId);
        hwdialog.setPositiveButton(R.string.passport_show_title_delete, deletePositiveDialogInterface);
        if (!hwdialog.isShowing()) {
            hwdialog.show();
        }
    }

    public final CardSupportBean findCardSupport(@NonNull NFCCardsInfoEntity info, @NonNull Device device) {
        CardSupportBean bean = findCardSupportBean(info);
        if (bean != null) {
            return bean;
        }

        Map<String, CardSupportBean> supportMap = specialCardSupportMap;
        if (supportMap != null && !supportMap.isEmpty()) {
            CardSupportBean cardSupport;
            // Both lookups run only when the id-based map has no match. The all-powerful card on a
            // device other than the current one is read under the "_remote" key.
            if ("card_allpowerful".equals(info.getIssuerId()) && !device.isCurrentDevice()) {
                cardSupport = specialCardSupportMap.get(info.getIssuerId() + "_remote");
            } else {
                cardSupport = specialCardSupportMap.get(info.getIssuerId());
            }
            // This hotel M1 override is checked last, so it wins over the "_remote" lookup for the
            // same issuer.
            if (TextUtils.equals(info.getIssuerId(), "t_huawei_mjk_m1")
                    && TextUtils.equals(CardManageCommonUtil.getPassTypeFromAdfInfo(info),
                    "hwpass.type.loyalty.hotel.m1")) {
                cardSupport = specialCardSupportMap.get(info.getIssuerId() + "_composite");
            }
            // This method never returns null. When nothing matches, callers get an empty
            // CardSupportBean.
            return cardSupport == null ? new CardSupportBean() : cardSupport;
        }
        return new CardSupportBean();
    }

    /**
     * 处理票卡数据.
     */
    public final void handleTicketCards(List<CardViewBean> list) {
        LogC.info(TAG, "handleTicketData start");
        if (list != null) {
            LogC.infoWithFlag(TAG, "handleTicketData list.size : " + list.size(), false);
            List<CardViewBean> localTicketCards = new ArrayList<>();
            // An empty list still replaces attachedCards with an empty list. Only cards picked by
            // collectSpecialIssuerCards are kept.
            if (list.size() > 0) {
                collectSpecialIssuerCards(list, localTicketCards);
            }

            attachedCards = new ArrayList<>(localTicketCards);
            LogC.infoWithFlag(TAG,
                    "handleTicketData ticketCardViewBeanList.size : " + attachedCards.size(), false);
        } else {
            LogC.errorWithFlagRaw(TAG, "handleTicketData list == null", false);
        }
    }

    public final void updateDeviceSupport(List<Device> devices) {
        // The loop runs over a snapshot of the caller's list. Null devices and devices without an
        // id are skipped.
        List<Device> deviceList = new ArrayList<>(devices);
        for (int i = 0; i < deviceList.size(); i++) {
            Device device = deviceList.get(i);
            if ((device != null) && (!TextUtils.isEmpty(device.getDeviceId()))) {
                DeviceIssuerSupportBean issuerSupport = DEVICE_ISSUER_SUPPORT_MAP.get(device.getDeviceId());
                // The first time a device id is seen, its support bean is created. After that,
                // only its client and ROM versions are updated.
                if (issuerSupport == null) {
                    DeviceIssuerSupportBean support = new DeviceIssuerSupportBean(context, device);
                    DEVICE_ISSUER_SUPPORT_MAP.put(device.getDeviceId(), support);
                } else {
                    issuerSupport.updateVersion(context, device.getClientVersion(), device.getRomVersion());
                }
            }
        }
    }

    public final void showDeleteDialog(boolean connected, boolean hasTask) {
        LogC.infoWithFlag(TAG, "showDeleteCardDialog", false);
        // cardView must already be set. Only PassInfo-backed cards get a dialog.
        if (!(cardView.getOrgData() instanceof PassInfo)) {
            LogC.infoWithFlag(TAG, "showDeleteCardDialog OrgData is not passInfo", false);
            return;
        }

        HwDialogInterface hwdialog = WidgetBuilder.createDialog(activity);
        String title = context.getString(R.string.wb_menu_dialog_delete_card_sure);
        // Type 507 gets an extra title and a different message text.
        if (507 == cardView.getCardType()) {
            hwdialog.setTitle(context.getString(R.string.nfc_card_list_dialog_title));
            title = context.getString(R.string.ps_delete_card_dialog_title);
        }
        hwdialog.setCancelable(false);
        hwdialog.setMessage(title);
        hwdialog.setNegativeButton(R.string.nfc_cancel, (dialog, which) -> onDeleteCancel(dialog, which));

        // PassInfo is captured when the dialog is built, so confirming deletes this card even if
        // cardView changes while the dialog is open.
        PassInfo passInfo = (PassInfo) cardView.getOrgData();
        hwdialog.setPositiveButton(R.string.ps_movie_delete,
                (dialog, which) -> onDeleteCardConfirm(connected, passInfo, hasTask, dialog, which));
        hwdialog.show();
    }

    public void adaptTextColor(@NonNull TextView cardNameView, @NonNull TextView cardSubNameView,
                               @NonNull NFCCardsInfoEntity info) {
        Device device = info.getHostDevice();
        // Only cards on the current device are looked up in the TA store by aid. Cards hosted
        // elsewhere use the text color carried in the entity.
        if ((device != null) && device.isCurrentDevice()) {
            String aid = info.getAid();
            TACardInfo taInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(aid);
            if (taInfo != null) {
                LogC.info(TAG, "adapteTextColor  taInfo is not null");
                String issuerId = taInfo.getIssuerId();
                String passTypeId = taInfo.getPassTypeId();
                // Access cards, super access cards and blank cards take their colors from config.
                // Every other TA card uses its own name colors.
                if (("hwpass.ac.common".equals(passTypeId))
                        || ("hwpass.pass.superaccesscard".equals(passTypeId))
                        || ("hwpass.ac.blankcard".equals(passTypeId))) {
                    LogC.info(TAG, "adapteTextColor card is accessCard or whiteCard");
                    setTextColorFromConfig(cardNameView, cardSubNameView, issuerId, passTypeId);
                } else {
                    LogC.info(TAG, "adapteTextColor  card is not accessCard or blankCard");
                    CardManageCommonUtil.applyCardNameColors(context, taInfo, cardNameView, cardSubNameView);
                }
            } else {
                LogC.info(TAG, "adapteTextColor  taInfo is null");
            }
        } else {
            LogC.debugWithFlag(TAG, "adapteTextColor device is not currentDevice", false);
            parseAndApplyTextColor(cardNameView, cardSubNameView, info.getTextColor());
        }
    }

    public final void buildSpecialControlMap(List<SpecialControlBean> specialControlList) {
        for (SpecialControlBean controlBean : specialControlList) {
            // The key is issuer id and card name joined with no separator, so "ab"+"c" and
            // "a"+"bc" collide. A null part becomes the text "null". A later entry overwrites an
            // earlier one in this static map, which all instances share.
            String cardKey = controlBean.getIssuerId() + controlBean.getCardName();
            CARD_SUPPORT_BY_ID.put(cardKey, controlBean.getSupport());
        }
    }
}
