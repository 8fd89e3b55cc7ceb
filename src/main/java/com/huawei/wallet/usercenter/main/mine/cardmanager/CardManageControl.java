package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.protocol.BaseHuaweiCardManagerApi;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.epidemicprevention.manager.EpidemicPreventionCardDataManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.common.operator.PassCardDeleteManager;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.pass.membership.common.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.common.presenter.IMembershipDataCallBack;
import com.huawei.wallet.pass.membership.common.presenter.MembershipDataManager;
import com.huawei.wallet.pass.other.OtherCardDataManager;
import com.huawei.wallet.pass.other.callback.OtherPassCallBack;
import com.huawei.wallet.pass.ticket.common.callback.TicketPassDataCallBack;
import com.huawei.wallet.pass.ticket.common.controller.TicketPassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.business.whitecard.carkey.CarKeyPassDataManager;
import com.huawei.wallet.passcommon.business.whitecard.carkey.callback.CarKeyPassDataCallback;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardShrinkBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.DeviceIssuerSupportBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice.CrossDeviceWearManager;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageCommonUtil;
import com.huawei.wallet.walletmain.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

public class CardManageControl {
    public static final String CROSS_DEVICE = "crossDevice";
    public static final String BACKUP_RECOVERY = "BackupRecovery";
    /**
     * 主机设备默认deviceId
     */
    public static final String DEFAULT_DEVICE_ID = "defaultDeviceId";
    public static final String SHOW_OTHER_DEVICE_PASS_KEY = "card_manage_show_other_device_pass";

    public static final int CURRENT_DEVICE_CARD_LIMIT = 3;

    public static final int MAX_CARD_DISPLAY_COUNT = 99;

    public static final int REQUEST_CODE = 153;

    public static final String DELETE_VERSION_ITEM_KEY =
            "super_access_delete_from_device_version_item";
    public static final String DELETE_VERSION_DIC_KEY =
            "super_access_delete_from_device_version_dic";
    public static final String SPECIAL_ISSUER_CONTROL = "special_issuer_control";
    /**
     * The zero-length array serves only as a shared monitor object for synchronized blocks.
     */
    public static final byte[] LOCK = new byte[0];

    public static final String SMART_WORK_CARD = "\u667a\u80fd\u5de5\u5361";

    public static final String GIF_SUFFIX = ".gif";

    public static final String LOCAL_DEVICE_ID = "LOCAL";

    public static final String OTHER_DEVICE_ID = "OTHER";

    public static final String LOG_TAG = "[crossDevice]CardManageControl";

    /**
     * cardSupport接口的缓存
     */
    public static final Map<String, CardSupportBean> CARD_SUPPORT_BY_ID = new HashMap<>();

    public final List<Device> devices = new ArrayList<>();

    public final List<NFCCardsInfoEntity> nfcCards = new ArrayList<>();

    public static Map<String, CardSupportBean> cardSupportCache = new HashMap<>();

    /**
     * 设备id和发卡行支持关系
     */
    public static volatile Map<String, DeviceIssuerSupportBean> DEVICE_ISSUER_SUPPORT_MAP =
            new ConcurrentHashMap<>();

    public static int MAX_SORT_INDEX = 999999999;

    public final Map<String, RemoteTaskData> remoteTaskMap = new HashMap<>();

    public List<RemoteTaskData> remoteTasks;

    public final Map<String, RemoteTaskData> extraRemoteTaskMap = new HashMap<>();

    public List<RemoteTaskData> extraRemoteTasks;

    public final List<CardManageBean> cardManageBeans = new ArrayList<>();

    public final List<CardViewBean> cardViewList = new ArrayList<>();

    public final List<CardViewBean> cardViewBeans2 = new ArrayList<>();

    public volatile Map<String, CardShrinkBean> cardShrinkBeans =
            new ConcurrentHashMap<String, CardShrinkBean>();

    /**
     * Access through the set is synchronized. Iterating over it still needs a lock on the set
     * itself.
     */
    public volatile Set<Long> idSet = Collections.synchronizedSet(new HashSet<Long>());

    public final Activity activity;
    public final String deviceId;
    public final String accountId;
    public final Context context;
    public final UIRefresh refreshCallback;
    public CommonCallBack<List<NFCCardsInfoEntity>, ErrorInfo> loadCallback;
    public volatile boolean membershipLoadFinished = false;
    public volatile boolean otherLoadFinished = false;
    public volatile boolean electLoadFinished = false;
    public final Gson gson;
    public volatile boolean cardSupportLoaded = false;
    public volatile boolean dicsLoaded = false;
    public volatile boolean cloneTaskLoaded = false;
    public volatile boolean cloneTodoLoaded = false;
    public volatile boolean epidemicLoadFinished = false;
    public volatile boolean carKeyLoadFinished = false;
    public volatile boolean calendarChecked = false;
    public volatile boolean isLoadElectCardData = true;

    public volatile boolean dataSyncFinished = false;
    public volatile boolean controlLoaded = false;
    public volatile boolean cardSettingsLoaded = false;
    public volatile boolean firstResume = true;
    public volatile boolean isDeleting = false;
    public volatile boolean deviceRefreshed = false;
    public TimerTask refreshTimerTask;
    public Timer refreshTimer;
    public TextView tipView;
    public CardViewBean selectedCardView;
    public List<CardViewBean> passCardViews;
    public List<CardViewBean> otherCardViews;

    public List<NFCCardsInfoEntity> pendingNfcCards = new ArrayList<>();
    public List<Device> allDevices = new ArrayList<>();
    public List<CardViewBean> bankCardViews = new ArrayList<>();
    public List<CardViewBean> epidemicCards = new ArrayList<>();
    public Map<String, String> cardTitleMap = new HashMap<>();
    public List<CardViewBean> backupCards = new ArrayList<>();
    public Device currentDevice;
    public List<CardSettings> cardSettings;
    public boolean isNeedRefresh = true;
    public List<Future> asyncTasks = new ArrayList<>();
    public boolean deleteInProgress = false;
    public boolean refreshEnabled = true;
    public boolean deleting = false;
    /**
     * Copy-on-write lists let callback threads replace the contents while other threads iterate
     * over an unchanged copy.
     */
    public List<CardViewBean> cardViewsSnapshot = new CopyOnWriteArrayList<>();
    public List<CardViewBean> carKeyCards = new CopyOnWriteArrayList<>();
    public FeaturedProductsContract.MembershipCardDetailPresenter membershipDetailPresenter;
    public MembershipDataManager membershipDataManager;
    public TicketPassDataManager ticketPassDataManager;
    public OtherCardDataManager otherCardDataManager;
    public EpidemicPreventionCardDataManager epidemicCardDataManager;
    public CarKeyPassDataManager carKeyPassDataManager;
    public ElectCardPwVerifyManaer electCardPwVerifyManager;
    public Map<String, Pair<String, String>> cardInfoPairs;
    public HwProgressDialogInterface progressDialog;
    public PassCardDeleteManager passCardDeleteManager;

    public IMembershipDataCallBack membershipDataCallBack = new IMembershipDataCallBack() {
        @Override
        public void onFail(int i) {
            LogC.log(LOG_TAG, "loadMembershipData one time fail , error is " + i, false);
            // A failure still marks membership as finished, so whatever waits on this flag treats
            // the source as done instead of waiting on it.
            CardManageControl.setMembershipLoadFinished(CardManageControl.this, true);
            CardManageControl.refreshView(CardManageControl.this);
        }

        @Override
        public void onSuccess(List<CardViewBean> list) {
            LogC.info(LOG_TAG,
                    new StringBuilder().append("loadMembershipData one time success loadMembershipFinish: ")
                    .append(CardManageControl.isMembershipLoadFinished(CardManageControl.this)).append(", size: ")
                    .append(CardManageControl.this.cardViewsSnapshot.size() == list.size()).toString());
            // 首次加载或数量变化时才刷新会员卡
            if (!CardManageControl.isMembershipLoadFinished(CardManageControl.this)
                    || CardManageControl.isMembershipLoadFinished(CardManageControl.this)
                    && CardManageControl.this.cardViewsSnapshot.size() != list.size()) {
                // The snapshot is replaced before the cards are applied, so the next callback
                // compares its size against this list. The finished flag is set before refreshView
                // so that checkAllLoaded sees this source as done.
                CardManageControl.this.cardViewsSnapshot.clear();
                CardManageControl.this.cardViewsSnapshot.addAll(list);
                CardManageControl.addMembershipCards(CardManageControl.this, list);
                CardManageControl.setMembershipLoadFinished(CardManageControl.this, true);
                CardManageControl.refreshView(CardManageControl.this);
            }
        }
    };

    public TicketPassDataCallBack ticketPassDataCallBack = new TicketPassDataCallBack() {
        @Override
        public void onFail(int i) {
            LogC.log(LOG_TAG, "handleTicketData(list); one time fail , error is " + i, false);
            CardManageControl.refreshView(CardManageControl.this);
        }

        @Override
        public void onSuccess(List<CardViewBean> list) {
            LogC.info(LOG_TAG, " loadTicketData success");
            CardManageControl.addTicketCards(CardManageControl.this, list);
            CardManageControl.refreshView(CardManageControl.this);
        }
    };

    public CarKeyPassDataCallback carKeyPassDataCallback = new CarKeyPassDataCallback() {
        @Override
        public void onFail(int i) {
            LogC.log(LOG_TAG, "handleCarKeyData(list); one time fail , error is " + i, false);
            // Failure and success both set the car key flag before refreshing, so the flag ends up
            // true whatever the outcome.
            CardManageControl.setCarKeyLoadFinished(CardManageControl.this, true);
            CardManageControl.refreshView(CardManageControl.this);
        }

        @Override
        public void onSuccess(List<IPassData> list) {
            LogC.info(LOG_TAG, " loadCarKey success");
            CardManageControl.addCarKeyCards(CardManageControl.this, list);
            CardManageControl.setCarKeyLoadFinished(CardManageControl.this, true);
            CardManageControl.refreshView(CardManageControl.this);
        }
    };

    public OtherPassCallBack otherPassCallBack = new OtherPassCallBack() {
        @Override
        public void onFail(int i) {
            LogC.log(LOG_TAG, "handleTicketData(list); one time fail , error is " + i, false);
            // As with success, a failure marks the other-pass source as finished before the view
            // is refreshed.
            CardManageControl.setOtherLoadFinished(CardManageControl.this, true);
            CardManageControl.refreshView(CardManageControl.this);
        }

        @Override
        public void onSuccess(List<CardViewBean> list) {
            LogC.info(LOG_TAG, " loadTicketData success");
            CardManageControl.addOtherCards(CardManageControl.this, list);
            CardManageControl.setOtherLoadFinished(CardManageControl.this, true);
            CardManageControl.refreshView(CardManageControl.this);
        }
    };

    public IPassDataCallback electCardDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> list) {
            if (list != null) {
                LogC.log(LOG_TAG, "loadElectCardDataOperate list.size : " + list.size(), false);
            } else {
                LogC.warn(LOG_TAG, "loadElectCardDataOperate list == null ", false);
            }
            // The list is passed on even when it is null, and the elect flag is set whether or not
            // any cards came back.
            CardManageControl.addElectCards(CardManageControl.this, list);
            LogC.log(LOG_TAG, "loadElectCardDataOperate one time success", false);
            CardManageControl.setElectLoadFinished(CardManageControl.this, true);
            CardManageControl.refreshView(CardManageControl.this);
        }
    };

    public EpidemicPreventionCardDataManager.IEpidemicPreventionCardQueryDataCallBack epidemicCardQueryCallBack =
            new EpidemicPreventionCardDataManager.IEpidemicPreventionCardQueryDataCallBack() {
        @Override
        public void onFail(int i) {
            LogC.log(LOG_TAG, "Query epidemicPreventionCard, error is " + i, false);
            // A failed epidemic query still counts as loaded, so the refresh check is not held
            // back by it.
            CardManageControl.setEpidemicLoadFinished(CardManageControl.this, true);
            CardManageControl.refreshView(CardManageControl.this);
        }

        @Override
        public void onSuccess(List<CardViewBean> list) {
            LogC.info(LOG_TAG, " loadEpidemicData success");
            CardManageControl.addEpidemicCards(CardManageControl.this, list);
            CardManageControl.setEpidemicLoadFinished(CardManageControl.this, true);
            CardManageControl.refreshView(CardManageControl.this);
        }
    };

    public FeaturedProductsContract.MembershipCardDetailView membershipCardDetailView =
            new FeaturedProductsContract.MembershipCardDetailView() {
        @Override
        public void onDeleteStart() {
            // This writes the deleting field, not isDeleting. The two flags are set independently.
            CardManageControl.setDeletingFlag(CardManageControl.this, true);
        }

        @Override
        public void showServiceCards(List<BaseServiceCardBean> list) {}

        @Override
        public void showDetailText(String s) {}

        @Override
        public void showRecommendServiceCards(List<BaseServiceCardBean> list) {}

        @Override
        public void showGiftCardFunctions(List<GiftCardDetailFunBean> list) {}

        @Override
        public void onDeleteSuccess() {
            // Delete results are posted to the activity's UI thread because the handler dismisses
            // the progress dialog, shows a toast and may finish the activity.
            CardManageControl.getActivity(CardManageControl.this).runOnUiThread(() -> handleDeleteSuccess());
        }

        @Override
        public void showMoreGiftCardFunctions(List<GiftCardDetailFunBean> list) {}

        @Override
        public void onDeleteFail(int i) {
            LogC.warn(LOG_TAG, "onDeleteFail", false);
            CardManageControl.getActivity(CardManageControl.this).runOnUiThread(() -> handleDeleteFail(i));
        }

        public final void handleDeleteFail(int i) {
            CardManageControl.dismissProgress(CardManageControl.this);
            CardManageCommonUtil.reportLog(LOG_TAG,
                    "onDeleteFail membership detail delete fail deleteCode : " + i);
            // Code 1001 gets its own "cannot delete" text. Every other failure code shows the
            // generic delete-error text.
            if (1001 == i) {
                ToastManager.showText(CardManageControl.getContext(CardManageControl.this),
                        CardManageControl.getContext(CardManageControl.this).getResources()
                        .getString(R.string.ps_member_feature_card_no_delete));
            } else {
                ToastManager.showText(CardManageControl.getContext(CardManageControl.this),
                        CardManageControl.getContext(CardManageControl.this).getResources()
                        .getString(R.string.ps_movie_delete_error));
            }
        }

        public final void handleDeleteSuccess() {
            CardManageControl.dismissProgress(CardManageControl.this);
            ToastManager.showTextRes(CardManageControl.getContext(CardManageControl.this),
                    R.string.pass_card_delete_success);
            // 详情页删除成功后关闭页面
            if (CardManageControl.getActivity(CardManageControl.this) instanceof CardDetailActivity
                    && !CardManageControl.getActivity(CardManageControl.this).isDestroyed()) {
                CardManageControl.getActivity(CardManageControl.this).finish();
            }
            CardManageCommonUtil.reportLog(LOG_TAG, "onDeleteSuccess membership detail delete success");
        }

        public final void handleDeleteStateChanged(boolean z) {
            // The first argument is always true on this path. Only the state reported by the
            // presenter varies.
            CardManageControl.refreshAfterDeleteState(CardManageControl.this, true, z);
        }

        @Override
        public void setPresenter(FeaturedProductsContract.MembershipCardDetailPresenter presenter) {}

        @Override
        public void showCards(List<CardViewBean> list) {}

        @Override
        public void onDeleteStateChanged(boolean z) {
            CardManageControl.getActivity(CardManageControl.this).runOnUiThread(() -> handleDeleteStateChanged(z));
        }
    };

    public CardManageControl(Activity activity, UIRefresh uiRefresh) {
        this.activity = activity;
        this.refreshCallback = uiRefresh;
        // This Gson reads and writes only fields marked with @Expose. All other fields are skipped
        // in both directions.
        this.gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        // Resources and toasts use this shared context, while the activity field is kept for
        // UI-thread posting and finish().
        this.context = BaseCommonContext.getInstance().getContext();
        BaseHuaweiCardManagerApi baseHuaweiCardManagerApi = Router.getBaseHuaweiCardManager(context);
        // deviceId is taken from getCardToken and accountId from getCardAppId. Both are read once
        // here and never refreshed.
        this.deviceId = baseHuaweiCardManagerApi.getCardToken();
        this.accountId = baseHuaweiCardManagerApi.getCardAppId();
    }

    /**
     * 获取门禁卡的卡面资源，非当前设备的卡使用默认卡面
     */
    public static int getCardIconResId(Context context, NFCCardsInfoEntity nfcCardsInfoEntity) {
        // A card hosted on another device always gets the default picture, without querying the
        // TA.
        if (nfcCardsInfoEntity.getHostDevice() != null && !nfcCardsInfoEntity.getHostDevice().isCurrentDevice()) {
            return R.drawable.accesscard_default_pic;
        }
        // The TA lookup uses the card's aid as the wallet id. Only the two access-card pass types
        // get their own picture, and anything else falls back to the default.
        TACardInfo taCardInfo =
                WalletTaManager.getOrInitInstance(context).queryCardByWalletId(nfcCardsInfoEntity.getAid());
        if (taCardInfo != null && (
                "hwpass.ac.common".equals(taCardInfo.getPassType()) || "hwpass.ac.blankcard".equals(
                        taCardInfo.getPassType()))) {
            LogC.info(CardManageControl.LOG_TAG, "taCardInfo not null and is a accesscard");
            return CardManageCommonUtil.getAccessCardPicRes(taCardInfo);
        } else {
            LogC.info(CardManageControl.LOG_TAG, "taCardInfo is null or is not a accesscard");
            return R.drawable.accesscard_default_pic;
        }
    }

    /**
     * 根据cardName和issuerId获取 cardSupportBean
     *
     * @param nfcInfo 卡片信息
     * @return CardSupportBean
     */
    public static CardSupportBean findCardSupportBean(@NonNull NFCCardsInfoEntity nfcInfo) {
        String aid = nfcInfo.getCardName();
        String issuerId = nfcInfo.getIssuerId();
        // If either part is empty, no lookup is made and null is returned.
        if (TextUtils.isEmpty(aid) || TextUtils.isEmpty(issuerId)) {
            return null;
        }

        // The key is issuerId followed directly by the card name, with no separator. For example,
        // issuer "12" with name "3" and issuer "1" with name "23" both give "123".
        String cardId = issuerId + aid;
        // A key that is present but mapped to null also yields null here.
        if (CARD_SUPPORT_BY_ID.containsKey(cardId)) {
            return CARD_SUPPORT_BY_ID.get(cardId);
        }
        return null;
    }

    public static String getCardPictureUrl(Context context, NFCCardsInfoEntity nfcInfo,
            ImageView imageViewlogo) {
        // The entry's own picture is used unless the card is an AI pass on a wear device. In that
        // case the lookups below decide the picture.
        if (!TextUtils.isEmpty(nfcInfo.getPictureUrl())
                && (!nfcInfo.isAIPass() || nfcInfo.getHostDevice() == null
                || !nfcInfo.getHostDevice().isWearDevice())) {
            // The logo view is touched only when a logo url exists and the view is not null.
            // Otherwise its visibility is left as it was.
            if (!TextUtils.isEmpty(nfcInfo.getLogoUrl()) && imageViewlogo != null) {
                imageViewlogo.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions().placeholder(
                        R.drawable.brand_logo_accesscard)
                        .fallback(R.drawable.brand_logo_accesscard)
                        .circleCrop()
                        .error(R.drawable.brand_logo_accesscard);

                WalletImageRequest walletImageRequest =
                        new WalletImageRequest("CardManageControl_getOtherSenceUrl_ivLogo", context,
                                imageViewlogo);

                WalletImageLoader.loadImage(
                        walletImageRequest.setUrl(nfcInfo.getLogoUrl()).setRequestOptions(options));
            }
            return nfcInfo.getPictureUrl();
        }

        //接入方没返回卡图时有两张白卡的处理逻辑
        if ("A000000809434343444B417631".equals(nfcInfo.getAid())) {
            String url = WhiteCardUtils.getCommonFieldValueByPassType("hwpass.ccccarkey.ccc",
                    nfcInfo.getPassId(), "picUrl[0]");
            return TextUtils.isEmpty(url)
                    ? WhiteCardUtils.getCommonFieldValueByPassType(nfcInfo.getPassType(),
                            nfcInfo.getPassId(), "EMUI10PicUrl")
                    : url;
        }
        // For this aid a parking-card background is used when one is found. If none is found, the
        // support lookups below still apply.
        if ("A0000000485750415906000001010101".equals(nfcInfo.getAid())) {
            //车牌增加默认卡片url
            String url =
                    CardManageCommonUtil.getAccessBackgroundImageIfValid(context,
                            "hwpass.type.parkcard.hmspublic", nfcInfo.getPassId(),
                            imageViewlogo);
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        // The lookup order is: issuer plus card name in CARD_SUPPORT_BY_ID, then issuerId alone in
        // cardSupportCache.
        CardSupportBean cardSupportBean = findCardSupportBean(nfcInfo);
        if (cardSupportBean != null) {
            return cardSupportBean.getImgUrl();
        }

        // An empty string is returned when no source yields a picture. A matching bean may still
        // return a null url.
        if (cardSupportCache == null) {
            return "";
        }
        String issuerId = nfcInfo.getIssuerId();
        CardSupportBean bean = cardSupportCache.get(issuerId);
        if (bean == null) {
            return "";
        }

        return bean.getImgUrl();
    }

    public static boolean isMembershipLoadFinished(CardManageControl cardManageControl) {
        return cardManageControl.membershipLoadFinished;
    }

    /**
     * These setters return the value they store, so they can be used inside an expression.
     */
    public static boolean setMembershipLoadFinished(CardManageControl cardManageControl,
            boolean z) {
        cardManageControl.membershipLoadFinished = z;
        return z;
    }

    public static boolean setEpidemicLoadFinished(CardManageControl cardManageControl,
            boolean z) {
        cardManageControl.epidemicLoadFinished = z;
        return z;
    }

    public static void addEpidemicCards(CardManageControl cardManageControl, List list) {
        cardManageControl.applyEpidemicCards(list);
    }

    public static void addMembershipCards(CardManageControl cardManageControl, List list) {
        cardManageControl.applyMembershipCards(list);
    }

    public static void refreshWearManager(CrossDeviceWearManager crossDeviceWearManager,
            CountDownLatch countDownLatch) {
        // The latch is counted down only after the wear query call returns, so a thread waiting on
        // it resumes after the query.
        crossDeviceWearManager.remoteQueryWearDevice();
        countDownLatch.countDown();
    }

    public static CardManageBean findCardManageBean(List<CardManageBean> list,
            NFCCardsInfoEntity nFCCardsInfoEntity) {
        // A null or empty list gives null without touching the card argument.
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        // A bean matches only when card name, issuer id and CPLC are all equal. TextUtils.equals
        // treats two nulls as equal, and the first match wins.
        for (CardManageBean carmanage : list) {
            NFCCardsInfoEntity card = carmanage.getCardInfo();
            if (TextUtils.equals(nFCCardsInfoEntity.getCardName(), card.getCardName())
                    && TextUtils.equals(nFCCardsInfoEntity.getIssuerId(), card.getIssuerId())
                    && TextUtils.equals(nFCCardsInfoEntity.getCplc(), card.getCplc())) {
                return carmanage;
            }
        }
        return null;
    }

    public static void handleErrorCode(CardManageControl cardManageControl, int i) {
        cardManageControl.postOnUiThread(i);
    }

    public static void refreshView(CardManageControl cardManageControl) {
        // Every data callback ends here, so checkAllLoaded runs once per callback, including
        // failed ones.
        cardManageControl.checkAllLoaded();
    }

    public static boolean isDeleting(CardManageControl cardManageControl) {
        return cardManageControl.isDeleting;
    }

    public static boolean setDeleting(CardManageControl cardManageControl, boolean z) {
        cardManageControl.isDeleting = z;
        return z;
    }

    public static void handleTrusteeshipInfo(CardManageControl cardManageControl,
            PassTrusteeshipInfo pass) {
        cardManageControl.deleteRemoteCard2(pass);
    }

    public static void handleOcrInfo(CardManageControl cardManageControl, OCRPassDataInfo pass) {
        cardManageControl.deletePassportWithCalendar(pass);
    }

    public static void handleOcrAdd(CardManageControl cardManageControl, OCRPassDataInfo pass) {
        cardManageControl.deleteDriverPassWithCalendar(pass);
    }

    public static void handleOcrBind(CardManageControl cardManageControl, OCRPassDataInfo pass) {
        cardManageControl.deleteDrivingPass(pass);
    }

    public static void handleOcrUpdate(CardManageControl cardManageControl, OCRPassDataInfo pass) {
        cardManageControl.checkCalendarPermissionBeforeDelete(pass);
    }

    public static void handleOcrDelete(CardManageControl cardManageControl, OCRPassDataInfo pass) {
        cardManageControl.deleteOtherPass(pass);
    }

    public static void handleOcrCheck(CardManageControl cardManageControl, OCRPassDataInfo pass) {
        cardManageControl.checkCalendarPermission(pass);
    }

    public static void handleOcrSync(CardManageControl cardManageControl, OCRPassDataInfo pass) {
        cardManageControl.deleteOtherEntityCard(pass);
    }

    public static void handleOcrSyncWithFlag(CardManageControl cardManageControl,
            OCRPassDataInfo pass, boolean z) {
        cardManageControl.deleteOtherEntityPass(pass, z);
    }

    /**
     * This sets deleting, not the isDeleting field read by isDeleting(). It returns the value it
     * was given.
     */
    public static boolean setDeletingFlag(CardManageControl cardManageControl, boolean z) {
        cardManageControl.deleting = z;
        return z;
    }

    public static Activity getActivity(CardManageControl cardManageControl) {
        return cardManageControl.activity;
    }

    public static void dismissProgress(CardManageControl cardManageControl) {
        cardManageControl.hideProgressDialog();
    }

    public static void refreshAfterDeleteState(CardManageControl cardManageControl, boolean z,
            boolean z2) {
        cardManageControl.updateDeleteState(z, z2);
    }

    public static Context getContext(CardManageControl cardManageControl) {
        return cardManageControl.context;
    }

    public interface UIRefresh {
        /**
         * 卡片加载刷新回调
         *
         * @param list 卡片列表
         */
        void onCardsRefreshed(List<CardManageBean> list);
    }
}
