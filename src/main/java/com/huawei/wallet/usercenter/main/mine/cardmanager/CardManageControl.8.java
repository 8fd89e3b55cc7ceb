package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifIconTransformation;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.commonview.ShadowListener;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.idcard.common.CalendarUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.other.logic.OtherDeleteRunnable;
import com.huawei.wallet.other.logic.OtherEntityDeleteRunnable;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.operator.PassCardDeleteDialog;
import com.huawei.wallet.pass.membership.common.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.mall.MembershipPassChangeListenerUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passport.pass.logic.CalendarPermCallBack;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.logic.PassportPassDeleteRunnable;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.model.PassportDataBean;
import com.huawei.wallet.passport.pass.util.PassportPassCalendarUtil;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageCommonUtil;
import com.huawei.wallet.walletmain.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CardManageControl {
    public static final Map<String, CardSupportBean> CARD_SUPPORT_BY_ID = new HashMap();
    public final Context context;
    public final Activity activity;
    public final Gson gson;
    public final String deviceId;
    public final List<NFCCardsInfoEntity> nfcCards = new ArrayList();
    public final Map<String, RemoteTaskData> remoteTaskMap = new HashMap();
    public FeaturedProductsContract.MembershipCardDetailPresenter membershipDetailPresenter;
    public final UIRefresh refreshCallback;
    public final List<CardViewBean> cardViewList = new ArrayList();
    public final List<CardViewBean> cardViewBeans2 = new ArrayList();
    public CommonCallBack<List<NFCCardsInfoEntity>, ErrorInfo> loadCallback;
    public HwProgressDialogInterface progressDialog;
    public ElectCardPwVerifyManaer electCardPwVerifyManager;
    public TextView cardSubNameView;
    /**
     * The load flags are volatile, so a value written on one thread is visible to readers on
     * another without locking.
     */
    public volatile boolean carKeyLoadFinished = false;
    public List<CardViewBean> cardViewBeans;
    public List<CardSettings> cardSettings;
    public CardViewBean cardView;
    public volatile boolean cloneTaskLoaded = false;
    public volatile boolean cloneTodoLoaded = false;
    public List<NFCCardsInfoEntity> pendingNfcCards = new ArrayList<>();
    public List<CardViewBean> bankCardViews = new ArrayList<>();
    public List<CardViewBean> epidemicCards = new ArrayList<>();
    public Map<String, String> cardTitleMap = new HashMap<>();
    public boolean isNeedRefresh = true;
    public boolean refreshEnabled = true;
    public boolean deleting = false;
    /**
     * A CopyOnWriteArrayList, so iterating carKeyCards never throws
     * ConcurrentModificationException while handleCarKeyData2 replaces its contents.
     */
    public List<CardViewBean> carKeyCards = new CopyOnWriteArrayList<>();

    /**
     * The color is resolved even when neither view is updated. Each view is made visible only when
     * its text or URL is non-empty; otherwise its visibility is left unchanged.
     */
    public final void setLoyaltyLogo(CardViewBean bean, ImageView logoView, int colorResId) {
        int subNameColor = ContextCompat.getColor(this.context, colorResId);
        if (logoView != null && !TextUtils.isEmpty(bean.getLogoImageUrl())) {
            logoView.setVisibility(0);
            int logoImageId = bean.getLogoImageId();
            // The bean's logo image id is used for placeholder, error and fallback, and the loaded
            // logo is cropped to a circle.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(logoImageId)
                    .error(logoImageId).fallback(logoImageId);
            WalletImageLoader.load(new WalletImageRequest("CardManageControl_setLoyaltyLogo_cardTypeImageView", this.context, logoView)
                    .setUrl(bean.getLogoImageUrl())
                    .setOptions(requestOptions));
        }
        // Depends on cardSubNameView having been assigned earlier. While it is null, the sub name
        // is skipped silently.
        if (this.cardSubNameView != null && !TextUtils.isEmpty(bean.getCardSubName())) {
            this.cardSubNameView.setVisibility(0);
            this.cardSubNameView.setText(bean.getCardSubName());
            this.cardSubNameView.setTextColor(subNameColor);
        }
    }

    /**
     * The progress dialog is shown before the delete is queued. Both fail and success dismiss it
     * and pass needRefresh on to handleDeleteResult.
     */
    public final void deleteOtherEntityPass(OCRPassDataInfo ocrPassDataInfo, boolean needRefresh) {
        showProgressDialog(this.context.getString(R.string.id_passport_delete_progress));
        ThreadPoolFactory.execute(10060, "[crossDevice]CardManageControl", "deleteOEPassCard",
                new OtherEntityDeleteRunnable(this.activity, ocrPassDataInfo, new OCRCallBack() {
            @Override
            public void fail(String errorInfo) {
                LogC.error("[crossDevice]CardManageControl", "deleteOEPassCard deleteCard failed!", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageCommonUtil.handleDeleteResult(CardManageControl.getActivity(CardManageControl.this),
                        "[crossDevice]CardManageControl", false, needRefresh);
            }

            @Override
            public void querySuccess(List<OCRPassDataInfo> list) {}

            @Override
            public void success() {
                LogC.error("[crossDevice]CardManageControl", "deleteOEPassCard deleteCard success!", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageCommonUtil.handleDeleteResult(CardManageControl.getActivity(CardManageControl.this),
                        "[crossDevice]CardManageControl", true, needRefresh);
            }
        }));
    }

    public Map<String, String> getCardTitleMap() {
        return this.cardTitleMap;
    }

    /**
     * For non-gift cards, membershipDetailPresenter and cardView must both be set before this
     * runs, since both are dereferenced. The gift path reads only the presenter.
     */
    @HAInstrumented
    public final void onDeleteCardDialogClick(boolean isGiftCard, PassInfo passInfo, boolean giftCardFlag,
            DialogInterface dialog, int which) {
        showProgressDialog(this.context.getResources().getString(R.string.deleting));
        if (!isGiftCard) {
            this.membershipDetailPresenter.deletePass(this.activity, passInfo, this.cardView.getCardType(),
                    this.cardView.getCardBusinessType());
            LogC.info("[crossDevice]CardManageControl", "showDeleteCardDialog onClick delete other", false);
            CardManageCommonUtil.recordLog("[crossDevice]CardManageControl", "showDeleteCardDialog onClick delete other");
        } else {
            LogC.info("[crossDevice]CardManageControl", "showDeleteCardDialog onClick set delete gift card flag", false);
            CardManageCommonUtil.recordLog("[crossDevice]CardManageControl",
                    "showDeleteCardDialog onClick set delete gift card flag");
            // The delete-gift-card flag is set on the shared listener util before deleteGiftCard
            // is called.
            MembershipPassChangeListenerUtil.getInstance().setDeleteGiftCardFlag(true);
            this.membershipDetailPresenter.deleteGiftCard(passInfo, giftCardFlag);
        }
        // The dialog click is reported after the delete has been started, on both branches.
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public void setRefreshEnabled(boolean isRefresh) {
        this.refreshEnabled = isRefresh;
    }

    /**
     * This variant always asks handleDeleteResult to refresh, and it reports the outcome to
     * analytics on both fail and success.
     */
    public final void deleteOtherPass(OCRPassDataInfo ocrPassDataInfo) {
        showProgressDialog(this.context.getString(R.string.id_passport_delete_progress));
        ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "deleteOtherPass",
                new OtherDeleteRunnable(this.context, ocrPassDataInfo, new OCRCallBack() {
            @Override
            public void fail(String errorInfo) {
                LogC.error("[crossDevice]CardManageControl", "deleteOtherCard deleteCard failed!", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageCommonUtil.handleDeleteResult(CardManageControl.getActivity(CardManageControl.this),
                        "[crossDevice]CardManageControl", false, true);
                ElectronicCardBIData biData = new ElectronicCardBIData(System.currentTimeMillis());
                biData.setEventName("Other_license_delete");
                biData.setDescription("OCR other delete failed, error info:" + errorInfo);
                biData.setResult(1);
                // Both outcomes report the same event name. Only the result value and the
                // description tell them apart.
                ElectronicCardHiAnalyticsUtil.reportEvent(CardManageControl.getContext(CardManageControl.this), biData);
                CardManageCommonUtil.reportEvent("IDCard_045001", -1, "license_other",
                        "deleteOtherCard delete other failed " + errorInfo, null);
            }

            @Override
            public void querySuccess(List<OCRPassDataInfo> list) {
                CardManageControl.dismissProgress(CardManageControl.this);
                LogC.info("[crossDevice]CardManageControl", "deleteOtherPass querySuccess", false);
            }

            @Override
            public void success() {
                LogC.info("[crossDevice]CardManageControl", "deleteOtherCard delete card success", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageCommonUtil.handleDeleteResult(CardManageControl.getActivity(CardManageControl.this),
                        "[crossDevice]CardManageControl", true, true);
                ElectronicCardBIData biData = new ElectronicCardBIData(System.currentTimeMillis());
                biData.setEventName("Other_license_delete");
                biData.setDescription("OCR other delete success");
                biData.setResult(0);
                ElectronicCardHiAnalyticsUtil.reportEvent(CardManageControl.getContext(CardManageControl.this), biData);
                CardManageCommonUtil.reportEvent("IDCard_045001", 0, "license_other", "deleteOtherCard delete success", "0");
            }
        }));
    }

    /**
     * Only NumberFormatException is caught. When it is thrown, both text views keep their current
     * colors.
     */
    public final void setTextColorFromConfig(@NonNull TextView paramTextView1, @NonNull TextView paramTextView2, String paramString1, String paramString2) {
        try {
            String str1 = WhiteCardUtils.getCommonFieldValueByPassType(paramString2, paramString1, "EMUI10PicUrl");
            String str2 = WhiteCardUtils.getCommonFieldValueByPassType(paramString2, paramString1, "AddressType");
            int i = AccessCardUtil.getColorIndex(str1, str2);
            setTextColors(paramTextView1, paramTextView2, i);
        } catch (NumberFormatException numberFormatException) {
            LogC.error("[crossDevice]CardManageControl", "set text color has meet some exception", false);
        }
    }

    @HAInstrumented
    public final void onDialogPositiveClick(DialogInterface dialog, int which) {
        onDialogConfirmed();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public void setLoadCallback(CommonCallBack<List<NFCCardsInfoEntity>, ErrorInfo> loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * The same dialog-then-queue order as the other deletes. Here the caller's needRefresh is
     * honored and the passport analytics event is reported.
     */
    public final void deletePassportCard(OCRPassDataInfo ocrPassDataInfo, boolean needRefresh) {
        showProgressDialog(this.context.getString(R.string.id_passport_delete_progress));
        ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "deletePassportCard",
                new PassportPassDeleteRunnable(this.context, ocrPassDataInfo, new OCRCallBack() {
            @Override
            public void fail(String errorInfo) {
                LogC.error("[crossDevice]CardManageControl", "deletePassportPass failed!", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageCommonUtil.handleDeleteResult(CardManageControl.getActivity(CardManageControl.this),
                        "[crossDevice]CardManageControl", false, needRefresh);
                ElectronicCardBIData biData = new ElectronicCardBIData(System.currentTimeMillis());
                biData.setEventName("OCR_passport_delete");
                biData.setDescription("OCR passport delete failed, erroInfo:" + errorInfo);
                biData.setResult(1);
                ElectronicCardHiAnalyticsUtil.reportEvent(CardManageControl.getContext(CardManageControl.this), biData);
                CardManageCommonUtil.reportEvent("IDCard_005001", -1, "license_passport",
                        "Passport delete failed " + errorInfo, null);
            }

            @Override
            public void querySuccess(List<OCRPassDataInfo> list) {
                CardManageControl.dismissProgress(CardManageControl.this);
                LogC.info("[crossDevice]CardManageControl", "deletePassportPass querySuccess", false);
            }

            @Override
            public void success() {
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageCommonUtil.handleDeleteResult(CardManageControl.getActivity(CardManageControl.this),
                        "[crossDevice]CardManageControl", true, needRefresh);
                LogC.info("[crossDevice]CardManageControl", "deletePassportPass success", false);
                ElectronicCardBIData biData = new ElectronicCardBIData(System.currentTimeMillis());
                biData.setEventName("OCR_passport_delete");
                biData.setDescription("OCR passport delete success");
                biData.setResult(0);
                ElectronicCardHiAnalyticsUtil.reportEvent(CardManageControl.getContext(CardManageControl.this), biData);
                CardManageCommonUtil.reportEvent("IDCard_005001", 0, "license_passport", "Passport delete success", "0");
            }
        }));
    }

    public final void loadImage(int placeHolderId, String url, Drawable ecardLogo,
                             ImageView imgView, ShadowImgView shadowImgView) {
        // The placeholder resource is used for placeholder, error and fallback, so a pending,
        // failed or null load all show the same image.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(this.context
                .getResources().getDimensionPixelOffset(R.dimen.common_8dp)))
                .placeholder(placeHolderId).fallback(placeHolderId).error(placeHolderId);
        if (!TextUtils.isEmpty(url)) {
            WalletImageLoader.load(new WalletImageRequest("CardManageControl_glideLoadImage_imageView", this.activity, imgView)
                    .setUrl(url)
                    .setOptions(requestOptions)
                    .setListener(new ShadowListener(shadowImgView)));
        } else if (ecardLogo != null) {
            imgView.setImageDrawable(ecardLogo);
        } else {
            WalletImageLoader.load(new WalletImageRequest("CardManageControl_glideLoadImage_imageView", this.activity, imgView)
                    .setResourceId(placeHolderId)
                    .setOptions(requestOptions)
                    .setListener(new ShadowListener(shadowImgView)));
        }
    }

    @HAInstrumented
    public final void onDeleteElectronicCardClick(String passTypeId, CardViewBean bean, DialogInterface dialog, int which) {
        // When offline, nothing is deleted and no toast is shown, but the click is still reported.
        if (!Util.isNetworkAvailable(this.context)) {
            ViewClickInstrumentation.clickOnDialog(dialog, which);
            return;
        }
        deleteElectronicCards(passTypeId, bean);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public void setNeedRefresh(boolean isNeedRefresh) {
        this.isNeedRefresh = isNeedRefresh;
    }

    /**
     * The pass is deleted whether or not calendar permission is granted. Only on success is the
     * expiry reminder removed first, and true is passed to deleteAfterCalendarCheck. A null
     * ocrPassDataInfo deletes nothing in either branch.
     */
    public final void deletePassportPass(OCRPassDataInfo ocrPassDataInfo) {
        CalendarUtil.requestCalendarPermission(this.activity, new CalendarPermCallBack() {
            @Override
            public void onFail() {
                LogC.info("[crossDevice]CardManageControl", "deletePassportPass getCalendarPermissoin fail", false);
                OCRPassDataInfo info = ocrPassDataInfo;
                if (info == null) {
                    LogC.error("[crossDevice]CardManageControl", "deletePassportPass ocrPassDataInfo == null", false);
                    return;
                }
                CardManageControl.deleteAfterCalendarCheck(CardManageControl.this, info, false);
            }

            @Override
            public void success() {
                LogC.info("[crossDevice]CardManageControl", "deletePassportPass getCalendarPermissoin success", false);
                OCRPassDataInfo info = ocrPassDataInfo;
                if (info == null) {
                    LogC.error("[crossDevice]CardManageControl", "deletePassportPass ocrPassDataInfo == null", false);
                    return;
                }
                PassportDataBean passportBean = PassDataExchangeUtil.toPassportDataBean(info);
                // On this path, a pass that cannot be converted to a PassportDataBean is not
                // deleted at all, unlike the permission-denied path.
                if (passportBean == null) {
                    LogC.error("[crossDevice]CardManageControl", "deletePassportPass passportBean == null", false);
                    return;
                }
                // The reminder title is the resource string formatted with the date from
                // getIdValue. Locale.ROOT keeps the formatting independent of the device locale.
                Object[] formatArgs = {CalendarUtil.formatDate(passportBean.getIdValue())};
                Map<String, String> calendarMap = new HashMap<>();
                calendarMap.put("calendarTitle",
                        String.format(Locale.ROOT,
                        CardManageControl.getContext(CardManageControl.this)
                        .getString(R.string.id_passport_expiration_reminder_title), formatArgs));
                PassportPassCalendarUtil.deleteCalendarEvent(CardManageControl.getContext(CardManageControl.this), calendarMap);
                CardManageControl.deleteAfterCalendarCheck(CardManageControl.this, ocrPassDataInfo, true);
            }
        });
    }

    /**
     * Order of precedence: URL, then card face drawable, then placeholder resource. Every branch
     * applies the same 8dp rounded corners.
     */
    public final void loadCardImage(int placeHolderId, String url, Drawable cardFaceDrawable, ImageView imgView, String passType, String subPassType, ShadowImgView shadowImgView) {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(this.context
                .getResources().getDimensionPixelOffset(R.dimen.common_8dp)))
                .placeholder(placeHolderId).fallback(placeHolderId).error(placeHolderId);
        if (!TextUtils.isEmpty(url)) {
            // Any URL containing ".gif", including in its query part, is loaded as an animated GIF
            // straight through Glide. Those loads attach no ShadowListener.
            if (url.contains(".gif")) {
                TrafficGifLogoProvider busCardCoverLogoUrlProvider = Router.getBusCardCoverServer(this.activity).getTrafficGifLogoProvider(this.activity, passType, subPassType);
                // The logo overlay transformation is applied only when the bus card cover server
                // returns a provider. Otherwise the plain GIF is shown.
                if (busCardCoverLogoUrlProvider != null) {
                    TrafficGifIconTransformation trafficGifIconTransformation = new TrafficGifIconTransformation(this.activity, busCardCoverLogoUrlProvider);
                    ((RequestBuilder) Glide.with(this.activity).asGif().load(url).apply(requestOptions).transform(trafficGifIconTransformation)).into(imgView);
                } else {
                    Glide.with(this.activity).asGif().load(url).apply(requestOptions).into(imgView);
                }
            } else {
                WalletImageLoader.load(new WalletImageRequest("CardManageControl_glideLoadImage_imageView", this.activity, imgView)
                        .setUrl(url)
                        .setOptions(requestOptions)
                        .setListener(new ShadowListener(shadowImgView)));
            }
        } else if (cardFaceDrawable != null) {
            HwGlideUtil.loadDrawable(this.activity, cardFaceDrawable, imgView, requestOptions, new ShadowListener(shadowImgView));
        } else {
            WalletImageLoader.load(new WalletImageRequest("CardManageControl_glideLoadImage_imageView", this.activity, imgView)
                    .setResourceId(placeHolderId)
                    .setOptions(requestOptions)
                    .setListener(new ShadowListener(shadowImgView)));
        }
    }

    public final void showToast(int resId) {
        ToastManager.show(this.context, resId);
    }

    public void handlePermissionResult(String[] permissions, boolean granted) {
        // electCardPwVerifyManager must be set before any permission result arrives, since it is
        // not null-checked.
        this.electCardPwVerifyManager.onPermissionResult(permissions, granted);
    }

    public final void deleteRemoteCard2(PassTrusteeshipInfo info) {
        // The null check comes before showing the progress dialog, so a rejected call leaves no
        // dialog on screen.
        if (info == null) {
            LogC.error("[crossDevice]CardManageControl", "deleteRemoteCard passTrusteeshipInfo == null", false);
            return;
        }
        showProgressDialog(this.context.getString(R.string.id_passport_delete_progress));
        ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "deleteRemoteCard", () -> deleteRemoteCard(info));
    }

    /**
     * A null list leaves the previous car key cards in place. A non-null list, even an empty one,
     * replaces them.
     */
    public final void handleCarKeyData2(List<IPassData> iPassDataList) {
        if (iPassDataList != null) {
            List<CardViewBean> list = CarKeyUtil.buildCardViewsFromPassList(iPassDataList);
            LogC.info("[crossDevice]CardManageControl", "handleCarKeyData list.size : " + list.size(), false);
            this.carKeyCards.clear();
            this.carKeyCards.addAll(list);
        } else {
            LogC.error("[crossDevice]CardManageControl", "handleCarKeyData list == null", false);
        }
    }

    /**
     * Builds the card lists shown on this page. Local cards replace nfcCards, and valid cloud
     * cards refill pendingNfcCards. When both lists end up empty, the clone flags are set here,
     * because no issuer info or extra config is awaited for an empty page.
     */
    public final void loadCard() throws CloneNotSupportedException {
        LogC.printInfo("[crossDevice]CardManageControl", "loadCard real send request start one");
        // Both sources are copied into new lists, so the rent-entrust filtering below works on
        // lists owned here and not on the ones CrossDeviceUtil returned.
        List<NFCCardsInfoEntity> cardInfos = new ArrayList<>(CrossDeviceUtil.getLocalCardInfos(this.context));
        List<NFCCardsInfoEntity> cloudCardInfos = new ArrayList<>(CrossDeviceUtil.getCloudCardInfos());
        LogC.printInfo("[crossDevice]CardManageControl", "loadCard cardInfos size = " + cardInfos.size() + " cloudCardInfos = " + cloudCardInfos.size());

        // Filtering runs before either list is read, so nfcCards, the callback and pendingNfcCards
        // all see the filtered cards.
        RentEntrustUtils.filterRentEntrustCards(cardInfos, cloudCardInfos);
        if (!cardInfos.isEmpty()) {
            List<NFCCardsInfoEntity> myCardManageEntities = CarKeyUtil.setMyCardManageEntities(new ArrayList<>(cardInfos));
            this.nfcCards.clear();
            this.nfcCards.addAll(myCardManageEntities);
        } else {
            this.nfcCards.clear();
        }
        LogC.printInfo("[crossDevice]CardManageControl", "loadCard real send request end");
        // The callback gets the filtered local list, not nfcCards. It fires before the cloud cards
        // are processed, so pendingNfcCards may still hold the previous load's cards when it runs.
        CommonCallBack<List<NFCCardsInfoEntity>, ErrorInfo> callback = this.loadCallback;
        if (callback != null)
            callback.onResult3(0, cardInfos, null);
        // Cleared on every load. If the cloud list is empty, pendingNfcCards stays empty rather
        // than keeping cards from an earlier call.
        this.pendingNfcCards.clear();
        if (!cloudCardInfos.isEmpty())
            addValidCards(cloudCardInfos);
        // The flags are only ever set to true here. With cards present they are left as they were
        // for other code to complete.
        if (ListUtils.isEmpty(this.nfcCards) && ListUtils.isEmpty(this.pendingNfcCards)) {
            LogC.printInfo("[crossDevice]CardManageControl", "have not card and do not care issuerInfo or extraConfig.");
            this.cloneTaskLoaded = true;
            this.cloneTodoLoaded = true;
        }
    }

    // Color indexes above 8 map into the color tables from index 0; lower ones use the default entry.
    public final void setTextColors(TextView paramTextView1, TextView paramTextView2, int paramInt) {
        int[] arrayOfInt1 = CardManageCommonUtil.getPrimaryTextColors();
        int[] arrayOfInt2 = CardManageCommonUtil.getSecondaryTextColors();
        if (paramInt > 8) {
            // For example, index 9 reads entry 0 and index 11 reads entry 2. The index must not
            // exceed 8 plus the table length, or the array read throws
            // ArrayIndexOutOfBoundsException.
            paramTextView1.setTextColor(this.context.getResources().getColor(arrayOfInt1[paramInt - 9]));
            paramTextView2.setTextColor(this.context.getResources().getColor(arrayOfInt2[paramInt - 9]));
        } else {
            // Indexes of 8 or less all use entry 2, so each color table needs at least three
            // entries.
            paramTextView1.setTextColor(this.context.getResources().getColor(arrayOfInt1[2]));
            paramTextView2.setTextColor(this.context.getResources().getColor(arrayOfInt2[2]));
        }
    }

    public void deleteTicketCard(CardViewBean bean) {
        String cardPassType = bean.getCardPassType();
        String cardPassId = bean.getCardPassId();
        LogC.info("[crossDevice]CardManageControl", "deleteTicketCard passType : " + cardPassType, false);
        // An offline check happens before the confirm dialog, so no dialog appears without a
        // network connection.
        if (!Util.isNetworkAvailable(this.context)) {
            ToastManager.show(this.context, R.string.no_network);
            return;
        }
        CardManageControl control = this;
        // Type and id are captured before the dialog opens. Deletion runs only if the dialog's
        // confirm action invokes this lambda.
        new PassCardDeleteDialog(this.activity, () -> control.deletePassCard(cardPassType, cardPassId)).show();
    }
}
