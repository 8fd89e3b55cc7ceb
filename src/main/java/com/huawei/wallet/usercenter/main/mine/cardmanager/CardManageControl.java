/*
 * Collects the cards a user holds on this phone, on other signed-in devices, on a connected
 * wearable and in cloud backup, and turns them into the flat list of CardManageBean rows (device
 * heads, cards, section titles and collapse rows) that the card management screen draws through
 * UIRefresh. Loading fans out into thread-pool tasks and pass-source callbacks, and each one
 * raises a volatile flag. checkAllLoaded waits for all thirteen gate flags; then parseAllData,
 * serialized on the static LOCK and kept off the main thread, merges remote tasks, card settings
 * and devices and builds the rows. The same object decides for each card which move, copy and
 * delete actions and hint texts apply, loads card faces into views, and runs the delete flow for
 * each pass kind behind a progress dialog and, for identity documents, a calendar permission step.
 * startPeriodicQuery repeats the card load every three seconds until onPause, onDestroy or
 * unregisterListeners cancels the timer.
 */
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
import com.huawei.wallet.commonbase.packageinfo.WalletPackageUtil;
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
import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedTrafficCardListTask;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.wallet.base.crossdevice.entity.AdfInfo;
import com.huawei.wallet.clone.utils.WalletCloneCommonUtils;
import com.huawei.wallet.customview.cardpackage.adapter.NewMemberShipAdapter;
import com.huawei.wallet.customview.util.TimeUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.common.passsupport.model.SupportedPassItem;
import com.huawei.wallet.passcommon.common.passsupport.server.QuerySupportedPassListTask;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageHandler;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.WearDeviceUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.StringUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.commonview.ShadowListener;
import com.huawei.wallet.hkandmacao.model.HKAndMacaoPassResult;
import com.huawei.wallet.idcard.common.CalendarUtil;
import com.huawei.wallet.idcard.common.IDCardCloudRes;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.membership.common.presenter.detail.MembershipCardDetailInfoPresenter;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.PassStatusInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passport.pass.logic.CalendarPermCallBack;
import java.util.Locale;
import android.os.Looper;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.eidcard.storage.EidCache;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.DeleteTrusteeshipPassManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.BackupExtInfo;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.SpecialControlBean;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;
import com.huawei.wallet.other.model.OtherEntityDataBean;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.util.ControlPassGroupUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.QueryPassTrusteeshipResponse;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WearableDeviceUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardMigrateUtil;
import com.huawei.wallet.base.crossdevice.entity.BankCardInfoEntity;
import com.huawei.wallet.driver.logic.DriverDeleteRunnable;
import com.huawei.wallet.driving.logic.DrivingDeleteRunnable;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.operator.Callback;
import com.huawei.wallet.passcommon.base.passcomponent.logic.OverseaPassCardReportManager;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.PassportDataBean;
import com.huawei.wallet.util.CardNumUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import androidx.core.content.ContextCompat;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardIssuerExtraRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.wallet.epidemicprevention.callback.EpidemicPreventionDeleteCallback;
import com.huawei.wallet.epidemicprevention.logic.EpidemicPreventionCardDeleteRunnable;
import com.huawei.wallet.hkandmacao.logic.HkAndMacaoDeleteRunnable;
import com.huawei.wallet.idcard.pass.bean.IDCardDataBean;
import com.huawei.wallet.other.logic.OtherDeleteRunnable;
import com.huawei.wallet.passcommon.business.whitecard.utils.DealTaskUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.utils.UIUtil;
import android.content.DialogInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.util.Util;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifIconTransformation;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.other.logic.OtherEntityDeleteRunnable;
import com.huawei.wallet.pass.common.operator.PassCardDeleteDialog;
import com.huawei.wallet.pass.membership.mall.MembershipPassChangeListenerUtil;
import com.huawei.wallet.passport.pass.logic.PassportPassDeleteRunnable;
import com.huawei.wallet.passport.pass.util.PassportPassCalendarUtil;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.pass.membership.common.scan.control.ScanMembershipCardControl;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiModelControl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.usercenter.cards.idcard.CertificateAllCardManager;
import com.huawei.wallet.usercenter.cards.idcard.data.EidCardDataAdapter;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.wallet.customview.cardpackage.adapter.TicketCardAdapter;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.electroniccard.ElectronicCardOperateImpl;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.utils.AccountComonUtil;

public class CardManageControl {
    /**
     * Same text as the dictionary group name that loadCloneData and loadSpecialControl pass to
     * GetDicUtil as a literal.
     */
    public static final String CROSS_DEVICE = "crossDevice";
    /**
     * Same text as the issuer-control key that checkDeviceBackupSupport asks
     * DeviceIssuerSupportBean about before any per-group check.
     */
    public static final String BACKUP_RECOVERY = "BackupRecovery";
    /**
     * 主机设备默认deviceId
     */
    public static final String DEFAULT_DEVICE_ID = "defaultDeviceId";
    /**
     * Same text as the function switch parseDeviceCards checks before it lists pass cards for any
     * device other than this phone; with the switch off, those devices get no pass rows at all.
     */
    public static final String SHOW_OTHER_DEVICE_PASS_KEY = "card_manage_show_other_device_pass";

    /**
     * How many current-device cards dealCurrentDeviceCard lists before the rest go into a collapse
     * row; with five cards the first three are listed and the last two move into the
     * CardShrinkBean.
     */
    public static final int CURRENT_DEVICE_CARD_LIMIT = 3;

    public static final int MAX_CARD_DISPLAY_COUNT = 99;

    public static final int REQUEST_CODE = 153;

    /**
     * Dictionary item and group read by querySuperAccessDeleteVersion; the numeric value found
     * there replaces MAX_SORT_INDEX.
     */
    public static final String DELETE_VERSION_ITEM_KEY =
            "super_access_delete_from_device_version_item";
    public static final String DELETE_VERSION_DIC_KEY =
            "super_access_delete_from_device_version_dic";
    /**
     * Dictionary item holding a JSON list of SpecialControlBean entries; loadSpecialControl and
     * loadCloneData parse it into CARD_SUPPORT_BY_ID.
     */
    public static final String SPECIAL_ISSUER_CONTROL = "special_issuer_control";
    /**
     * Static, so one monitor guards parseAllData and parseTargetDeviceCard across every instance;
     * a full list rebuild and a single-device parse never interleave, even when two screens each
     * hold their own control.
     */
    public static final byte[] LOCK = new byte[0];

    public static final String SMART_WORK_CARD = "\u667a\u80fd\u5de5\u5361";

    /**
     * Matches the text loadCardImage looks for in a URL before it switches to Glide's animated GIF
     * path with the traffic logo transformation.
     */
    public static final String GIF_SUFFIX = ".gif";

    /**
     * Passed as the card name to getCardShrinkKey by dealCurrentDeviceCard, which gives each
     * device's own-card section its own collapse key.
     */
    public static final String LOCAL_DEVICE_ID = "LOCAL";

    /**
     * Passed as the card name to getCardShrinkKey by dealOtherDeviceCard for the section of cards
     * that can be added to the selected device.
     */
    public static final String OTHER_DEVICE_ID = "OTHER";

    public static final String LOG_TAG = "[crossDevice]CardManageControl";

    /**
     * cardSupport接口的缓存
     */
    public static final Map<String, CardSupportBean> CARD_SUPPORT_BY_ID = new HashMap<>();

    /**
     * Devices of the last built list; buildDeviceCardList and parseAllData replace its contents,
     * and getDeviceById searches it.
     */
    public final List<Device> devices = new ArrayList<>();

    /**
     * Local cards from the latest loadCard after rent-entrust filtering and car-key reshaping;
     * applyCardSettings writes product ids into these entries and DeviceCardLoadManager spreads
     * them over the devices.
     */
    public final List<NFCCardsInfoEntity> nfcCards = new ArrayList<>();

    /**
     * Issuer support settings shared by all instances. loadSupportCache and loadCloneData swap in
     * a new map only when the query returned a non-empty one, so a failed query leaves the
     * previous settings in place. Lookups use an issuer id or a control key such as
     * "coupon_reduction".
     */
    public static Map<String, CardSupportBean> cardSupportCache = new HashMap<>();

    /**
     * 设备id和发卡行支持关系
     */
    public static volatile Map<String, DeviceIssuerSupportBean> DEVICE_ISSUER_SUPPORT_MAP =
            new ConcurrentHashMap<>();

    /**
     * Starts at 999999999 and is overwritten by querySuperAccessDeleteVersion with the dictionary
     * number; static, so the last value read is what getSuperAccessDeleteVersion returns for every
     * instance.
     */
    public static int MAX_SORT_INDEX = 999999999;

    /**
     * Newest remote task per card key, read by bindTaskData while rows are built; parseAllData
     * refills it from extraRemoteTaskMap under LOCK, so a row build sees one consistent set.
     */
    public final Map<String, RemoteTaskData> remoteTaskMap = new HashMap<>();

    /**
     * To-do tasks (query type 0) from loadTodoTaskList; findRelateTask searches this list before
     * the finished one.
     */
    public List<RemoteTaskData> remoteTasks;

    /**
     * Staging map that collectLatestTasks fills, keeping per card key the task with the greatest
     * update time; to-do tasks go in first and parseAllData merges the finished tasks on top.
     */
    public final Map<String, RemoteTaskData> extraRemoteTaskMap = new HashMap<>();

    /**
     * Finished tasks (query type 1) from loadFinishTaskList; parseAllData merges them into the
     * staging map and getRemoteTaskList exposes them.
     */
    public List<RemoteTaskData> extraRemoteTasks;

    /**
     * Rows handed to UIRefresh; the listener receives this list object itself, and
     * buildDeviceCardList clears and refills it in place.
     */
    public final List<CardManageBean> cardManageBeans = new ArrayList<>();

    /**
     * Electronic certificate cards from handleElectCardData, listed by parseDeviceCards only while
     * the extend service is open.
     */
    public final List<CardViewBean> cardViewList = new ArrayList<>();

    /**
     * Membership cards that handleCardData holds back (types 505 and 507 while their control
     * status is not 0); parseDeviceCards puts them at the front for devices other than this phone,
     * and isCardExisting searches them.
     */
    public final List<CardViewBean> cardViewBeans2 = new ArrayList<>();

    public volatile Map<String, CardShrinkBean> cardShrinkBeans =
            new ConcurrentHashMap<String, CardShrinkBean>();

    public volatile Set<Long> idSet = Collections.synchronizedSet(new HashSet<Long>());

    public final Activity activity;
    /**
     * Card token from the card manager; updateProductId lets a card setting whose issuer id equals
     * this token match a card whose issuer id equals accountId.
     */
    public final String deviceId;
    public final String accountId;
    /**
     * Application context from BaseCommonContext rather than the activity; resource lookups and
     * stores use it, while dialogs and the activity-bound image requests use activity.
     */
    public final Context context;
    public final UIRefresh refreshCallback;
    /**
     * Receives the local card list after each loadCard; unregisterListeners drops it.
     */
    public CommonCallBack<List<NFCCardsInfoEntity>, ErrorInfo> loadCallback;
    /**
     * Set by the membership callbacks; onDataLoaded also reads it to tell a first delivery from a
     * later one.
     */
    public volatile boolean membershipLoadFinished = false;
    public volatile boolean otherLoadFinished = false;
    /**
     * Raised by the electronic-card callback and also by loadSupportCache and loadCloneData; it is
     * one of the flags checkAllLoaded requires.
     */
    public volatile boolean electLoadFinished = false;
    public final Gson gson;
    /**
     * Gate flag of checkAllLoaded that, among the methods here, only loadCloneData sets.
     */
    public volatile boolean cardSupportLoaded = false;
    /**
     * Gate flag raised once the special-issuer dictionary was read, whether or not its JSON
     * parsed.
     */
    public volatile boolean dicsLoaded = false;
    /**
     * Gate flag raised by initRouter; startConfigTasks and loadCard set it directly when the
     * config query is skipped or there are no cards at all.
     */
    public volatile boolean cloneTaskLoaded = false;
    /**
     * Gate flag raised by syncIssuerExtra whatever the server answered; set directly under the
     * same skip conditions as cloneTaskLoaded.
     */
    public volatile boolean cloneTodoLoaded = false;
    public volatile boolean epidemicLoadFinished = false;
    public volatile boolean carKeyLoadFinished = false;
    /**
     * Gate flag of checkAllLoaded that loadCloneData sets.
     */
    public volatile boolean calendarChecked = false;
    /**
     * When false, loadElectCardData2 returns without querying electronic cards.
     */
    public volatile boolean isLoadElectCardData = true;

    /**
     * Cleared as loadCardDataTask starts and set only when loadCard returns without exception, so
     * a failed load keeps checkAllLoaded closed.
     */
    public volatile boolean dataSyncFinished = false;
    /**
     * Gate flag raised after loadDevices or loadCloneData has rebuilt allDevices and refreshed the
     * per-device issuer support.
     */
    public volatile boolean controlLoaded = false;
    /**
     * Set once by onCardSettingsLoaded; while it is false, loadDataSync submits a settings task
     * and adds one count to its latch.
     */
    public volatile boolean cardSettingsLoaded = false;
    /**
     * startPeriodicQuery starts the timer only while this is true and then clears it;
     * setUseCache(false) sets it again.
     */
    public volatile boolean firstResume = true;
    /**
     * Busy guard of the periodic query: QueryTask raises it before reloading and parseAllData
     * lowers it at the end, so ticks that arrive while a rebuild is in flight are skipped.
     */
    public volatile boolean isDeleting = false;
    /**
     * True once the connected wearable is in allDevices; loadDevices and loadCloneData clear it
     * before addWearDevice runs again on the fresh list.
     */
    public volatile boolean deviceRefreshed = false;
    public TimerTask refreshTimerTask;
    public Timer refreshTimer;
    public TextView tipView;
    /**
     * Card that onDialogConfirmed deletes; clearCardState resets it.
     */
    public CardViewBean selectedCardView;
    public List<CardViewBean> passCardViews;
    public List<CardViewBean> otherCardViews;

    /**
     * Cloud cards whose status is not "-1", refilled on every loadCard through addValidCards.
     */
    public List<NFCCardsInfoEntity> pendingNfcCards = new ArrayList<>();
    /**
     * Full device list handed to DeviceCardLoadManager and replaced by what it returns: phone-side
     * devices, wearables filtered by model, one cloud device and the connected wearable.
     */
    public List<Device> allDevices = new ArrayList<>();
    /**
     * Membership cards kept by handleCardData after expired ones are dropped; parseDeviceCards
     * adds them only while the extend service is open and the deleting flag is set.
     */
    public List<CardViewBean> bankCardViews = new ArrayList<>();
    public List<CardViewBean> epidemicCards = new ArrayList<>();
    /**
     * Built by queryTrusteeshipPass and passed to DeviceCardLoadManager; keys are a serial number
     * followed by "passTrusteeship_status", or a backup serial number alone (its image) or
     * followed by "passType" or "textColor".
     */
    public Map<String, String> cardTitleMap = new HashMap<>();
    /**
     * Card views made from backed-up documents by queryTrusteeshipPass; parseDeviceCards appends
     * them for devices other than this phone, and isCardExisting searches them.
     */
    public List<CardViewBean> backupCards = new ArrayList<>();
    /**
     * Set by addDeviceCards to the device that reports itself as current; stays null until a built
     * list contains one.
     */
    public Device currentDevice;
    /**
     * Card settings from queryFinancialCards; applyCardSettings uses them to assign product ids to
     * matching cards.
     */
    public List<CardSettings> cardSettings;
    public boolean isNeedRefresh = true;
    /**
     * Futures of submitted load tasks, kept so cancelAsyncTasks can interrupt those still running.
     */
    public List<Future> asyncTasks = new ArrayList<>();
    /**
     * Set through setShrinkEnabled; while true, loadDevices uploads the push token before it
     * queries devices. clearCardState resets it.
     */
    public boolean deleteInProgress = false;
    public boolean refreshEnabled = true;
    /**
     * Raised by membershipCardDetailView.onDeleteStart and reset by clearCardState;
     * parseDeviceCards includes bankCardViews only while it is set.
     */
    public boolean deleting = false;
    /**
     * Last membership list delivered; onDataLoaded compares its size with a new delivery to decide
     * whether to rebuild.
     */
    public List<CardViewBean> cardViewsSnapshot = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write, so the car-key callback can replace the contents while a parse on another
     * thread iterates them.
     */
    public List<CardViewBean> carKeyCards = new CopyOnWriteArrayList<>();
    public FeaturedProductsContract.MembershipCardDetailPresenter membershipDetailPresenter;
    public MembershipDataManager membershipDataManager;
    public TicketPassDataManager ticketPassDataManager;
    public OtherCardDataManager otherCardDataManager;
    public EpidemicPreventionCardDataManager epidemicCardDataManager;
    public CarKeyPassDataManager carKeyPassDataManager;
    public ElectCardPwVerifyManaer electCardPwVerifyManager;
    /**
     * Relation key to (data, key) pairs from queryTrusteeshipPass, passed to DeviceCardLoadManager
     * and returned by getConfigPairMap.
     */
    public Map<String, Pair<String, String>> cardInfoPairs;
    /**
     * Single progress dialog reused by showProgressDialog; the delete flows dismiss it from their
     * callbacks.
     */
    public HwProgressDialogInterface progressDialog;
    public PassCardDeleteManager passCardDeleteManager;

    /**
     * Membership source. Failure and success both mark the source finished and ask checkAllLoaded
     * to re-evaluate through refreshView.
     */
    public IMembershipDataCallBack membershipDataCallBack = new IMembershipDataCallBack() {
        @Override
        public void onLoadFailed(int i) {
            LogC.log(LOG_TAG, "loadMembershipData one time fail , error is " + i, false);
            CardManageControl.setMembershipLoadFinished(CardManageControl.this, true);
            CardManageControl.refreshView(CardManageControl.this);
        }

        @Override
        public void onDataLoaded(List<CardViewBean> list) {
            LogC.info(LOG_TAG,
                    new StringBuilder().append("loadMembershipData one time success loadMembershipFinish: ")
                    .append(CardManageControl.isMembershipLoadFinished(CardManageControl.this)).append(", size: ")
                    .append(CardManageControl.this.cardViewsSnapshot.size() == list.size()).toString());
            // 首次加载或数量变化时才刷新会员卡
            if (!CardManageControl.isMembershipLoadFinished(CardManageControl.this)
                    || CardManageControl.isMembershipLoadFinished(CardManageControl.this)
                    && CardManageControl.this.cardViewsSnapshot.size() != list.size()) {
                // Because && binds tighter than ||, the test reads: not yet finished, or finished
                // and the count differs. A second delivery of 4 cards after a snapshot of 4
                // changes nothing; a delivery of 5 replaces the snapshot and rebuilds the
                // membership cards.
                CardManageControl.this.cardViewsSnapshot.clear();
                CardManageControl.this.cardViewsSnapshot.addAll(list);
                CardManageControl.addMembershipCards(CardManageControl.this, list);
                CardManageControl.setMembershipLoadFinished(CardManageControl.this, true);
                CardManageControl.refreshView(CardManageControl.this);
            }
        }
    };

    /**
     * Ticket source: results go to attachedCards through handleTicketCards; no load flag is kept
     * for it, so both outcomes only re-run checkAllLoaded.
     */
    public TicketPassDataCallBack ticketPassDataCallBack = new TicketPassDataCallBack() {
        @Override
        public void onError(int i) {
            LogC.log(LOG_TAG, "handleTicketData(list); one time fail , error is " + i, false);
            CardManageControl.refreshView(CardManageControl.this);
        }

        @Override
        public void onCardsLoaded(List<CardViewBean> list) {
            LogC.info(LOG_TAG, " loadTicketData success");
            CardManageControl.addTicketCards(CardManageControl.this, list);
            CardManageControl.refreshView(CardManageControl.this);
        }
    };

    /**
     * Car-key source: the pass list becomes card views in carKeyCards, and carKeyLoadFinished, a
     * gate flag of checkAllLoaded, is raised on either outcome.
     */
    public CarKeyPassDataCallback carKeyPassDataCallback = new CarKeyPassDataCallback() {
        @Override
        public void onLoadFailed(int i) {
            LogC.log(LOG_TAG, "handleCarKeyData(list); one time fail , error is " + i, false);
            CardManageControl.setCarKeyLoadFinished(CardManageControl.this, true);
            CardManageControl.refreshView(CardManageControl.this);
        }

        @Override
        public void onPassDataLoaded(List<IPassData> list) {
            LogC.info(LOG_TAG, " loadCarKey success");
            CardManageControl.addCarKeyCards(CardManageControl.this, list);
            CardManageControl.setCarKeyLoadFinished(CardManageControl.this, true);
            CardManageControl.refreshView(CardManageControl.this);
        }
    };

    /**
     * Other-pass source: cards land in cardViewBeans through handleTicketData, and
     * otherLoadFinished is raised on either outcome.
     */
    public OtherPassCallBack otherPassCallBack = new OtherPassCallBack() {
        @Override
        public void onLoadFailed(int i) {
            LogC.log(LOG_TAG, "handleTicketData(list); one time fail , error is " + i, false);
            CardManageControl.setOtherLoadFinished(CardManageControl.this, true);
            CardManageControl.refreshView(CardManageControl.this);
        }

        @Override
        public void onLoadSuccess(List<CardViewBean> list) {
            LogC.info(LOG_TAG, " loadTicketData success");
            CardManageControl.addOtherCards(CardManageControl.this, list);
            CardManageControl.setOtherLoadFinished(CardManageControl.this, true);
            CardManageControl.refreshView(CardManageControl.this);
        }
    };

    /**
     * Electronic-card source, subscribed through ElectronicCardOperateImpl and unsubscribed in
     * onDestroy. A null list is logged and ignored by handleElectCardData, yet electLoadFinished
     * is still raised so the gate can open.
     */
    public IPassDataCallback electCardDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> list) {
            if (list != null) {
                LogC.log(LOG_TAG, "loadElectCardDataOperate list.size : " + list.size(), false);
            } else {
                LogC.warn(LOG_TAG, "loadElectCardDataOperate list == null ", false);
            }
            CardManageControl.addElectCards(CardManageControl.this, list);
            LogC.log(LOG_TAG, "loadElectCardDataOperate one time success", false);
            CardManageControl.setElectLoadFinished(CardManageControl.this, true);
            CardManageControl.refreshView(CardManageControl.this);
        }
    };

    /**
     * Epidemic-prevention source: cards replace epidemicCards, and epidemicLoadFinished is raised
     * on either outcome.
     */
    public EpidemicPreventionCardDataManager.IEpidemicPreventionCardQueryDataCallBack epidemicCardQueryCallBack =
            new EpidemicPreventionCardDataManager.IEpidemicPreventionCardQueryDataCallBack() {
        @Override
        public void onQueryFailed(int i) {
            LogC.log(LOG_TAG, "Query epidemicPreventionCard, error is " + i, false);
            CardManageControl.setEpidemicLoadFinished(CardManageControl.this, true);
            CardManageControl.refreshView(CardManageControl.this);
        }

        @Override
        public void onQuerySuccess(List<CardViewBean> list) {
            LogC.info(LOG_TAG, " loadEpidemicData success");
            CardManageControl.addEpidemicCards(CardManageControl.this, list);
            CardManageControl.setEpidemicLoadFinished(CardManageControl.this, true);
            CardManageControl.refreshView(CardManageControl.this);
        }
    };

    /**
     * View handed to the membership detail presenter. Only the delete-related callbacks act:
     * showDeleteSuccess, showCardStatus (taken as a failed delete carrying its code) and
     * setFavoriteState; each hops to the UI thread because toasts, dialogs and finish() run there.
     */
    public FeaturedProductsContract.MembershipCardDetailView membershipCardDetailView =
            new FeaturedProductsContract.MembershipCardDetailView() {
        // Not part of MembershipCardDetailView; marks a delete as started.
        public void onDeleteStart() {
            CardManageControl.setDeletingFlag(CardManageControl.this, true);
        }

        @Override
        public void showServiceCards(List<BaseServiceCardBean> list) {}

        @Override
        public void showErrorMessage(String s) {}

        @Override
        public void showRecommendCards(List<BaseServiceCardBean> list) {}

        @Override
        public void showGiftCardDetails(List<GiftCardDetailFunBean> list) {}

        @Override
        public void showDeleteSuccess() {
            CardManageControl.getActivity(CardManageControl.this).runOnUiThread(() -> handleDeleteSuccess());
        }

        @Override
        public void showGiftCardList(List<GiftCardDetailFunBean> list) {}

        @Override
        public void showCardStatus(int i) {
            LogC.warn(LOG_TAG, "onDeleteFail", false);
            CardManageControl.getActivity(CardManageControl.this).runOnUiThread(() -> handleDeleteFail(i));
        }

        // Code 1001 gets the message that the card cannot be deleted; every other code gets the
        // generic delete error.
        public final void handleDeleteFail(int i) {
            CardManageControl.dismissProgress(CardManageControl.this);
            CardManageCommonUtil.reportMembershipDetailAction(LOG_TAG,
                    "onDeleteFail membership detail delete fail deleteCode : " + i);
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

        // Closes the detail screen after success unless it is already destroyed; on other screens
        // only the toast shows.
        public final void handleDeleteSuccess() {
            CardManageControl.dismissProgress(CardManageControl.this);
            ToastManager.showTextRes(CardManageControl.getContext(CardManageControl.this),
                    R.string.pass_card_delete_success);
            // 详情页删除成功后关闭页面
            if (CardManageControl.getActivity(CardManageControl.this) instanceof CardDetailActivity
                    && !CardManageControl.getActivity(CardManageControl.this).isDestroyed()) {
                CardManageControl.getActivity(CardManageControl.this).finish();
            }
            CardManageCommonUtil.reportMembershipDetailAction(LOG_TAG, "onDeleteSuccess membership detail delete success");
        }

        // Sets deleteFlagSet and, when the favorite state changed, reloads the card list through
        // refreshAllCardData.
        public final void handleDeleteStateChanged(boolean z) {
            CardManageControl.refreshAfterDeleteState(CardManageControl.this, true, z);
        }

        @Override
        public void showData(FeaturedProductsContract.MembershipCardDetailPresenter presenter) {}

        @Override
        public void showCardList(List<CardViewBean> list) {}

        @Override
        public void hideProgress() {}

        @Override
        public void setFavoriteState(boolean z) {
            CardManageControl.getActivity(CardManageControl.this).runOnUiThread(() -> handleDeleteStateChanged(z));
        }
    };

    public CardManageControl(Activity activity, UIRefresh uiRefresh) {
        this.activity = activity;
        this.refreshCallback = uiRefresh;
        this.uiRefresh = uiRefresh;
        this.gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        this.context = BaseCommonContext.getInstance().getContext();
        BaseHuaweiCardManagerApi baseHuaweiCardManagerApi = Router.getBaseHuaweiCardManager(context);
        this.deviceId = baseHuaweiCardManagerApi.getCardToken();
        this.accountId = baseHuaweiCardManagerApi.getCardAppId();
    }

    /**
     * 获取门禁卡的卡面资源，非当前设备的卡使用默认卡面
     */
    public static int getCardIconResId(Context context, NFCCardsInfoEntity nfcCardsInfoEntity) {
        // A card hosted on another device always gets the default access-card face. Otherwise the
        // TA record found by the card's aid decides: only the common and blank access-card pass
        // types take their face from CardManageCommonUtil, and a missing record or any other pass
        // type falls back to the default.
        if (nfcCardsInfoEntity.getHostDevice() != null && !nfcCardsInfoEntity.getHostDevice().isCurrentDevice()) {
            return R.drawable.accesscard_default_pic;
        }
        TACardInfo taCardInfo =
                WalletTaManager.getOrInitInstance(context).queryCardByWalletId(nfcCardsInfoEntity.getAid());
        if (taCardInfo != null && (
                "hwpass.ac.common".equals(taCardInfo.getPassType()) || "hwpass.ac.blankcard".equals(
                        taCardInfo.getPassType()))) {
            LogC.info(CardManageControl.LOG_TAG, "taCardInfo not null and is a accesscard");
            return CardManageCommonUtil.getCardBackgroundRes(taCardInfo);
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
        // The lookup key is the issuer id followed by the card name, matching
        // buildSpecialControlMap; issuer "i1" with card "c1" looks up "i1c1". Either part empty,
        // or no entry, yields null, and callers then try other tables.
        String aid = nfcInfo.getCardName();
        String issuerId = nfcInfo.getIssuerId();
        if (TextUtils.isEmpty(aid) || TextUtils.isEmpty(issuerId)) {
            return null;
        }

        String cardId = issuerId + aid;
        if (CARD_SUPPORT_BY_ID.containsKey(cardId)) {
            return CARD_SUPPORT_BY_ID.get(cardId);
        }
        return null;
    }

    /**
     * Picks a face URL for a card and loads its logo on the side. The card's own picture wins
     * unless the card is an AI pass hosted on a wearable; then two fixed AIDs get pictures from
     * pass fields; then the special-control table and finally cardSupportCache by issuer id. The
     * empty string means no URL was found.
     */
    public static String getCardPictureUrl(Context context, NFCCardsInfoEntity nfcInfo,
            ImageView imageViewlogo) {
        if (!TextUtils.isEmpty(nfcInfo.getPictureUrl())
                && (!nfcInfo.isAIPass() || nfcInfo.getHostDevice() == null
                || !nfcInfo.getHostDevice().isWearDevice())) {
            // When a logo view is given and the card has a logo URL, the logo is loaded as a
            // circle with the access-card brand logo as placeholder, fallback and error image.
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
        // For this AID the parking-card pass background is tried; an empty result falls through to
        // the support tables instead of returning.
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
        CardSupportBean cardSupportBean = findCardSupportBean(nfcInfo);
        if (cardSupportBean != null) {
            return cardSupportBean.getImgUrl();
        }

        // The static cache can be replaced, so it is checked for null before the issuer-id lookup;
        // no entry gives "".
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

    /**
     * These static helpers let the anonymous callbacks reach fields and methods of this control by
     * name; each setter returns the value it stored.
     */
    public static boolean isMembershipLoadFinished(CardManageControl cardManageControl) {
        return cardManageControl.membershipLoadFinished;
    }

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
        cardManageControl.handleEpidemicCardData(list);
    }

    public static void addMembershipCards(CardManageControl cardManageControl, List list) {
        cardManageControl.handleCardData(list);
    }

    public static void addTicketCards(CardManageControl cardManageControl, List<CardViewBean> list) {
        cardManageControl.handleTicketCards(list);
    }

    // The other-pass source keeps its cards where handleTicketData puts them.
    public static void addOtherCards(CardManageControl cardManageControl, List<CardViewBean> list) {
        cardManageControl.handleTicketData(list);
    }

    public static void addCarKeyCards(CardManageControl cardManageControl, List<IPassData> list) {
        cardManageControl.handleCarKeyData2(list);
    }

    public static void addElectCards(CardManageControl cardManageControl, List<IPassData> list) {
        cardManageControl.handleElectCardData(list);
    }

    public static boolean setCarKeyLoadFinished(CardManageControl cardManageControl, boolean z) {
        cardManageControl.carKeyLoadFinished = z;
        return z;
    }

    public static boolean setOtherLoadFinished(CardManageControl cardManageControl, boolean z) {
        cardManageControl.otherLoadFinished = z;
        return z;
    }

    public static boolean setElectLoadFinished(CardManageControl cardManageControl, boolean z) {
        cardManageControl.electLoadFinished = z;
        return z;
    }

    /**
     * Counts down after the remote wear query, so the waiter started by loadDataSync includes this
     * task; the count drops even when the query found nothing.
     */
    public static void refreshWearManager(CrossDeviceWearManager crossDeviceWearManager,
            CountDownLatch countDownLatch) {
        crossDeviceWearManager.remoteQueryWearDevice();
        countDownLatch.countDown();
    }

    /**
     * A row matches when card name, issuer id and cplc are all equal, with two nulls comparing
     * equal through TextUtils.equals; an empty list gives null.
     */
    public static CardManageBean findCardManageBean(List<CardManageBean> list,
            NFCCardsInfoEntity nFCCardsInfoEntity) {
        if (ListUtils.isEmpty(list)) {
            return null;
        }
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

    /**
     * Posts a toast of the given string resource on the UI thread; the delete flows use it for
     * success texts as well as failures.
     */
    public static void handleErrorCode(CardManageControl cardManageControl, int i) {
        cardManageControl.postOnUiThread(i);
    }

    /**
     * Only re-evaluates the gate; the list is rebuilt when checkAllLoaded finds every required
     * flag set.
     */
    public static void refreshView(CardManageControl cardManageControl) {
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
        cardManageControl.deletePassportPass(pass);
    }

    // After the calendar permission check: the flag says whether it was granted.
    // Storage permission granted: delete the epidemic prevention card.
    public static void deleteAfterPermission(CardManageControl cardManageControl, String passType, String cardId) {
        cardManageControl.deleteEpidemicPass(passType, cardId);
    }

    public static void handleCalendarOcrResult(CardManageControl cardManageControl, OCRPassDataInfo pass, boolean z) {
        cardManageControl.deleteHkAndMacaoPass(pass, z);
    }

    public static void handleOcrCalendarDone(CardManageControl cardManageControl, OCRPassDataInfo pass, boolean z) {
        cardManageControl.deleteDriverCard(pass, z);
    }

    public static void deleteAfterCalendarCheck(CardManageControl cardManageControl, OCRPassDataInfo pass, boolean z) {
        cardManageControl.deletePassportCard(pass, z);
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

    public static boolean setDeletingFlag(CardManageControl cardManageControl, boolean z) {
        cardManageControl.deleting = z;
        return z;
    }

    public static Activity getActivity(CardManageControl cardManageControl) {
        return cardManageControl.activity;
    }

    public static void dismissProgress(CardManageControl cardManageControl) {
        cardManageControl.dismissProgressDialog();
    }

    public static void refreshAfterDeleteState(CardManageControl cardManageControl, boolean z,
            boolean z2) {
        cardManageControl.updateDeleteState(z, z2);
    }

    public static Context getContext(CardManageControl cardManageControl) {
        return cardManageControl.context;
    }

    /**
     * Receives the live cardManageBeans list on the UI thread after each rebuild; a later rebuild
     * clears and refills that same list.
     */
    public interface UIRefresh {
        /**
         * 卡片加载刷新回调
         *
         * @param list 卡片列表
         */
        void onCardsRefreshed(List<CardManageBean> list);
    }

    /**
     * Gate flag of checkAllLoaded that loadCloneData sets.
     */
    public volatile boolean isRefreshing = false;

    /**
     * Gate flag of checkAllLoaded; loadCloneData sets it and updateDeleteState overwrites it with
     * its first argument.
     */
    public volatile boolean deleteFlagSet = false;

    public List<CardViewBean> displayedCardViews = new CopyOnWriteArrayList<CardViewBean>();
    /**
     * Copies the white-card name and its name color onto a card entry. Both come from pass fields
     * keyed by the first AdfInfo's pass type and number; when text[0] is empty there, the pass
     * found by pass type and reader id is tried instead. Cards hosted on a wearable keep their
     * color untouched.
     */
    public static void applyCardNameAndColor(NFCCardsInfoEntity entry) {
        // 卡片名称同步
        String cardNumber = "";
        String passType = "";
        List<AdfInfo> adfInfos = entry.getAdfInfo();
        if (adfInfos != null && adfInfos.size() > 0) {
            AdfInfo adfInfo = adfInfos.get(0);
            cardNumber = adfInfo.getPassNumber();
            passType = adfInfo.getPassType();
        }
        String cardName = WhiteCardUtils.getCommonFieldValueByPassType(passType, cardNumber, "text[0]");
        if (TextUtils.isEmpty(cardName)) {
            IPassData iPassData = new IPassManagerImpl().getPassDataByPassAndReader(passType, cardNumber);
            if (iPassData != null) {
                cardName = WhiteCardUtils.getCommonFieldValueByPassType(iPassData.getPassType(), iPassData.getPassId(), "text[0]");
            }
        }
        if (!TextUtils.isEmpty(cardName)) {
            entry.setCardName(cardName);
        }
        if (null != entry.getHostDevice() && entry.getHostDevice().isWearDevice()) {
            return;
        }
        String picUrl = WhiteCardUtils.getCommonFieldValueByPassType(passType, cardNumber, "picUrl[0]");
        String addressType = WhiteCardUtils.getCommonFieldValueByPassType(passType, cardNumber, "AddressType");
        Context context = BaseCommonContext.getInstance().getContext();
        // 卡片名称颜色同步
        int index = AccessCardUtil.getColorIndex(picUrl, addressType);
        int[] nameColorRes = new ClaimWhiteCardOperator(context, null).getCardNameColors();
        // Color indexes from 9 map into the name color table starting at entry 0, so index 10 uses
        // entry 1; indexes below 9 or past the table leave the color unset. The color is stored as
        // a decimal string, which parseAndApplyTextColor later reads back with Integer.parseInt.
        if (index > 8 && index < nameColorRes.length + 9) {
            int ePosition = index - 9;
            int nameColor = context.getResources().getColor(nameColorRes[ePosition]);
            entry.setTextColor(String.valueOf(nameColor));
        }
    }
    /**
     * Resolves a face URL for a synced card and, as a side effect, stores the resolved pass id as
     * the card's product id and the resolved pass type on the card. The pass found by type and
     * reader replaces the AdfInfo values when present. Lookup order: access-card art, the card's
     * own picture, the newer EMUI10PicUrl field, then the older picUrl[0]; "" when none exists.
     */
    public static String resolvePictureUrl(Context context, NFCCardsInfoEntity cardInfo) {
        String issuerId = "";
        String passType = "";
        List<AdfInfo> adfInfos = cardInfo.getAdfInfo();
        if (adfInfos != null && adfInfos.size() > 0) {
            AdfInfo adfInfo = adfInfos.get(0);
            issuerId = adfInfo.getPassNumber();
            passType = adfInfo.getPassType();
        }
        IPassData iPassData = new IPassManagerImpl().getPassDataByPassAndReader(passType, issuerId);
        if (iPassData != null) {
            passType = iPassData.getPassType();
            issuerId = iPassData.getPassId();
        }
        cardInfo.setProductId(issuerId);
        cardInfo.setPassType(passType);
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
    /**
     * True when any row's card has the same card name, issuer id and cplc; an empty or null list
     * means no duplicate.
     */
    public static boolean isDuplicateCardBean(List<CardManageBean> cardManageBeans, NFCCardsInfoEntity cardsInfoEntity) {
        if (ListUtils.isEmpty(cardManageBeans)) {
            return false;
        }
        for (CardManageBean cardManageBean : cardManageBeans) {
            NFCCardsInfoEntity infoEntity = cardManageBean.getCardInfo();
            if (TextUtils.equals(cardsInfoEntity.getCardName(), infoEntity.getCardName())
                    && TextUtils.equals(cardsInfoEntity.getIssuerId(), infoEntity.getIssuerId())
                    && TextUtils.equals(cardsInfoEntity.getCplc(), infoEntity.getCplc())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Same three-field match as isDuplicateCardBean, applied to raw card entries.
     */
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
    /**
     * Builds a collapse-state key: the card name, then the device id, or cplc1 when the id is
     * empty, or the serial number when both are empty, then the device type. For "LOCAL", id "d1"
     * and type "t" the key is "LOCALd1t". A null device gives "", which getShrinkBean maps to
     * DEFAULT_DEVICE_ID.
     */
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
        String cardKey = cardName + (TextUtils.isEmpty(deviceId) ? device.getSn() : deviceId) + device.getDeviceType();
        LogC.d("[crossDevice]CardManageControl", "getCardShrinkKey = " + cardKey);
        return cardKey;
    }

    /**
     * A card flagged as both bank and traffic goes to the bank list, because the bank test runs
     * first.
     */
    public final void classifyCardBean(List<CardManageBean> bankCardBeans, List<CardManageBean> trafficCardBeans,
        List<CardManageBean> otherCardBeans, CardManageBean cardBean) {
        NFCCardsInfoEntity cardInfo = cardBean.getCardInfo();
        if (cardInfo.isBankCard()) {
            bankCardBeans.add(cardBean);
        } else if (cardInfo.isTraffic()) {
            trafficCardBeans.add(cardBean);
        } else {
            otherCardBeans.add(cardBean);
        }
    }
    /**
     * Boarding passes and coupons get their own default face; ticket types and anything
     * unrecognized use the generic ticket image.
     */
    public final int getTicketDefaultRes(CardViewBean vcard) {
        String passType = vcard.getCardPassType();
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
     * Decides whether the selected device's issuer rules allow a card. A connected wearable
     * answers from its own issuer list. Otherwise, with both client and ROM versions known,
     * special card types and traffic cards are checked against the device's supported lists, where
     * "0" means supported, and other card types pass. Missing versions are reported and the card
     * is allowed.
     */
    public final boolean isSupportedByIssuerControl(Device selectDevice, CardManageBean cardManageBean) {
        if (cardManageBean.getCardInfo() == null) {
            return true;
        }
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
        if (!TextUtils.isEmpty(selectDevice.getClientVersion()) && !TextUtils.isEmpty(selectDevice.getRomVersion())) {
            if (WalletCloneCommonUtils.isSpecialCardType(cardManageBean.getCardInfo().getCardType())) {
                // This issuer passes without querying the supported list.
                if (TextUtils.equals("t_huawei_mjk", cardManageBean.getCardInfo().getIssuerId())) {
                    return true;
                }
                Map<String, SupportedPassItem> supportedCards = new QuerySupportedPassListTask(context)
                        .getSupportedCardsForDeviceAll(selectDevice);
                String passType = "";
                String issuerId = cardManageBean.getCardInfo().getIssuerId();
                // The supported-pass list keys this issuer under a different pass type, so the id
                // is translated before the lookup.
                if (TextUtils.equals(issuerId, "super_accesscard")) {
                    passType = "t_huawei_mjk_m1";
                } else {
                    passType = issuerId;
                }
                SupportedPassItem supportedPassItem = supportedCards.get(passType);
                if (supportedPassItem != null && "0".equals(supportedPassItem.getSupportStatus())) {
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
                    if (TextUtils.equals("0", item.getIssuersAndFlag())) {
                        return true;
                    }
                }
                LogC.i("[crossDevice]CardManageControl", "isSupportByIssuerControl.Not support card two");
                return false;
            }
            return true;
        } else {
            // Version data is missing, so the check cannot run; the failure is reported as an
            // operation event and a BI event, and the card is treated as supported.
            LogC.i(
                    "[crossDevice]CardManageControl",
                    "isSupportByIssuerControl.param is null " + TextUtils.isEmpty(selectDevice.getClientVersion())
                            + TextUtils.isEmpty(selectDevice.getRomVersion()));
            LinkedHashMap<String, String> maps = new LinkedHashMap<>();
            maps.put("param", selectDevice.getClientVersion() + " " + selectDevice.getRomVersion());
            WalletReportUtil.reportOperationEventForVoc("CardManageQuerySupportFailed", maps);
            WalletReportUtil.reportBIEvent("CardManageQuerySupportFailed", maps);
            return true;
        }
    }
    /**
     * Resolves a card face URL with access-card art first. Cards hosted elsewhere, cards for which
     * isAmberCardMissing is true and ICCE car keys use getCardPictureUrl. For local cards the own
     * picture is returned unless the issuer is an overseas white-card type; without a picture, the
     * access-pass picture is tried, and a key_car card reads detail.png from its pass fields.
     */
    public static String resolveCardPictureUrl(Context context, NFCCardsInfoEntity cardInfo, ImageView cardImage) {
        String accessArtUrl = CardManageCommonUtil.getAccessCardArtUrl(context, cardInfo);
        if (!TextUtils.isEmpty(accessArtUrl)) {
            return accessArtUrl;
        }
        if (cardInfo.getHostDevice() == null || !cardInfo.getHostDevice().isCurrentDevice()
                || CardManageHandler.isAmberCardMissing(context, cardInfo.getAid()) || CarKeyUtil.isIcceCarKeyType(cardInfo.getPassType())) {
            return getCardPictureUrl(context, cardInfo, cardImage);
        }
        String accessPassUrl = "";
        if (TextUtils.isEmpty(cardInfo.getPictureUrl()) || OverseaWhiteCardUtils.isSupportedCardType(cardInfo.getIssuerId())) {
            accessPassUrl = CardManageCommonUtil.getAccessPassPicture(context, cardSupportCache, cardInfo, cardImage);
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
        return accessPassUrl;
    }
    /**
     * Whether a row from another device may be offered for adding to the selected device. Rows
     * whose own device reports isHmosDevice are refused; wearable targets refuse cards not
     * showable there and every bank card; rows with the fixed subtitle checked here and card type
     * 12 may only go to this phone; special card types pass; otherwise the support bean must allow
     * move or copy.
     */
    public final boolean isSupportToAddSelectDevice(CardManageBean cardManageBean, Device selectDevice) {
        if (cardManageBean == null || selectDevice == null) {
            LogC.i("[crossDevice]CardManageControl", "isSupportToAddSelectDevice data is null");
            return false;
        }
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
        if (selectDevice.isWearDevice()) {
            if (!WearDeviceUtil.isShowableForWear(cardInfo)) {
                return false;
            }
            // 银行卡不支持移动到穿戴设备
            if (cardInfo.isBankCard()) {
                return false;
            }
        }
        if ("智能工卡".equals(cardManageBean.getSubtitle()) && !selectDevice.isCurrentDevice()) {
            return false;
        }
        if (cardInfo.getCardType() == 12 && !selectDevice.isCurrentDevice()) {
            return false;
        }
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

    /**
     * Shows a type label and logo for pass cards: each listed card type sets the logo background
     * and the subtitle text through showStatus, and type 1002 loads its loyalty logo instead.
     * Other types only log.
     */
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
            // The logo is set only when the source pass type is not in SPECIAL_PASS_TYPES.
            if (!NewMemberShipAdapter.SPECIAL_PASS_TYPES.contains(vcard.getSrcPassTypeIdentifier())) {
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

    /**
     * True when the backup record's pass type equals passType and the local pass status for passId
     * is not 0; changeToCardViewBean tests each document type in turn with it.
     */
    public final boolean isPassTrusteeshipActive(PassTrusteeshipInfo info, String passType, String passId) {
        return passType.equals(info.getPassType())
                && new IPassManagerImpl().getPassStatusLegacy(context, passId) != 0;
    }
    /**
     * The pass state held in the card's status info: an expired pass is left out of the managed
     * cards, as the access-card list puts expired passes apart (AccessCardBeanUtil.collectExpiredPass).
     */
    public static boolean isHiddenStatus(String passState) {
        return PassStatusInfo.EXPIRED_NAME.equalsIgnoreCase(passState);
    }

    /**
     * endTime is read as UTC first; 0 means it could not be read, so the raw string is compared
     * against today instead. A readable time is formatted as yyyy/MM/dd in the default time zone
     * before the comparison.
     */
    public final boolean isDateExpired(String endTime) {
        long dateTime = TimeUtil.getUtcTimeMillis(endTime);
        if (dateTime == 0) {
            return com.huawei.pay.util.common.TimeUtil.isDateBeforeToday(endTime);
        }
        String utcEndTime = new SimpleDateFormat("yyyy/MM/dd").format(new Date(dateTime));
        return com.huawei.pay.util.common.TimeUtil.isDateBeforeToday(utcEndTime);
    }

    /**
     * Results arrive on otherPassCallBack.
     */
    public final void initOtherCardDataManager() {
        otherCardDataManager = new OtherCardDataManager(activity, otherPassCallBack);
        otherCardDataManager.loadData();
    }

    public void initCarKeyPassDataManager() {
        carKeyPassDataManager = new CarKeyPassDataManager(activity, carKeyPassDataCallback);
        carKeyPassDataManager.loadData();
    }

    /**
     * Interrupts tasks still running and then forgets all futures; finished and null entries are
     * skipped, and an empty list does nothing.
     */
    public final void cancelAsyncTasks() {
        if (ListUtils.isEmpty(asyncTasks)) {
            return;
        }
        for (Future<?> task : asyncTasks) {
            if (task == null || task.isDone()) {
                continue;
            }
            task.cancel(true);
        }
        asyncTasks.clear();
    }

    /**
     * Dismisses on the UI thread because delete callbacks arrive on pool threads; nothing is
     * posted when no context is set.
     */
    public final void dismissProgressOnUiThread() {
        if (context != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
        }
    }
    /**
     * Only local cards in nfcCards are checked; cloud cards in pendingNfcCards are not included.
     */
    public List<NFCCardsInfoEntity> getCardsOnDevice(Device device) {
        List<NFCCardsInfoEntity> companionCards = new ArrayList<NFCCardsInfoEntity>();
        for (NFCCardsInfoEntity nfcCardInfo : nfcCards) {
            if (CardManageUtil.isCardOnDevice(nfcCardInfo, device)) {
                companionCards.add(nfcCardInfo);
            }
        }
        return companionCards;
    }

    /**
     * The string argument becomes the card image URL, and the display name comes from the string
     * resource cardTypeId.
     */
    public final CardViewBean createCardViewBean(final String cardName, int viewType, int status, int cardTypeId) {
        CardViewBean viewInfoEntity = new CardViewBean();
        viewInfoEntity.setCardImageUrl(cardName);
        viewInfoEntity.setCardType(viewType);
        viewInfoEntity.setStatus(status);
        viewInfoEntity.setCardName(context.getResources().getString(cardTypeId));
        return viewInfoEntity;
    }

    public static final String SHOW_OTHER_DEVICE_PASS = "card_manage_show_other_device_pass";

    public static final String DELETE_FROM_DEVICE_VERSION_DIC = "super_access_delete_from_device_version_dic";

    public static final String DELETE_FROM_DEVICE_VERSION_ITEM = "super_access_delete_from_device_version_item";

    public static final String DEVICE_LOCAL = "LOCAL";

    public static final String DEVICE_OTHER = "OTHER";

    public static final Map<String, CardSupportBean> CARD_SUPPORT_MAP = new HashMap<>();

    public static Map<String, CardSupportBean> supportConfigMap = new HashMap<>();

    /**
     * Same listener as refreshCallback.
     */
    public final UIRefresh uiRefresh;

    public String from;

    public final List<NFCCardsInfoEntity> cardEntities = new ArrayList<>();

    /**
     * To-do tasks read on the clone path by checkCloneOfTaskTodo.
     */
    public List<RemoteTaskData> todoTasks;

    /**
     * Finished tasks read on the clone path by checkCloneOfTaskFinish.
     */
    public List<RemoteTaskData> finishedTasks;

    public static int maxSortValue = 999999999;

    public final List<CardViewBean> cardViews = new ArrayList<>();

    public Map<String, Pair<String, String>> configPairMap;

    /**
     * Collapse state per key, created on demand by getShrinkBean; a concurrent map because rows
     * are built on pool threads.
     */
    public volatile Map<String, CardShrinkBean> shrinkBeanMap = new ConcurrentHashMap<>();

    /**
     * Task ids added through addMarkedId; bindTaskData and getRemoteTaskStatus treat a task whose
     * id is here as having no result to show.
     */
    public volatile Set<Long> markedIds = Collections.synchronizedSet(new HashSet<Long>());

    /**
     * Set true directly by loadDataSync when it starts from a clone, as are the other clone-path
     * flags below.
     */
    public volatile boolean localCardsLoaded = false;

    public volatile boolean passCardsLoaded = false;

    public volatile boolean ticketCardsLoaded = false;

    public volatile boolean otherCardsLoaded = false;

    public volatile boolean remoteCardsLoaded = false;

    public volatile boolean cloneChecked = false;

    /**
     * Set by onPause and cleared on the clone path.
     */
    public volatile boolean paused = true;

    public volatile boolean syncing = false;

    public ElectCardPwVerifyManaer pwVerifyManager;

    /**
     * When true, changePassCardsToBeans also adds every entity it creates to the device's own card
     * list.
     */
    public boolean addCardToDevice = true;

    /**
     * Turns pass card views into rows of card type 99 that support delete but neither move nor
     * copy, bound to the given device. It iterates a copy, so the source list may be replaced
     * meanwhile. Car-key passes become type 14 rows with issuer key_parkcard, a fixed AID and
     * status "0", and lose their card view link; coupons recognized by CardManageUtil take the
     * "coupon_reduction" support settings.
     */
    public final List<CardManageBean> changePassCardsToBeans(List<CardViewBean> cardViewBeanList, Device cardDevice) {
        List<CardManageBean> list = new ArrayList<>();
        if (cardViewBeanList == null) {
            return list;
        }
        List<CardViewBean> tempCardViewList = new ArrayList<>(cardViewBeanList);
        for (CardViewBean cvb : tempCardViewList) {
            NFCCardsInfoEntity entity = new NFCCardsInfoEntity();
            String childTitle = getCardDisplayName(cvb);
            entity.setCardName(childTitle);
            entity.setCardType(99);
            entity.setCommuName(childTitle);
            entity.setStatus(cvb.getCardStatus());
            entity.setGroupName(cvb.getCardSubName());
            // An empty subtitle falls back to the pass summary subtitle.
            if ((TextUtils.isEmpty(entity.getGroupName())) && (!TextUtils.isEmpty(cvb.getPassSummarySubTitle()))) {
                entity.setGroupName(cvb.getPassSummarySubTitle());
            }
            // The device's first cplc is used, then the second, then an empty string.
            entity.setCplc(((cardDevice.getCplc1()) != null) ? cardDevice.getCplc1() : (cardDevice.getCplc2()) != null ? cardDevice.getCplc2() : "");
            entity.setAid(cvb.getCardPassId());
            entity.setCardViewBean(cvb);
            entity.setHostDevice(cardDevice);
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
            cardBean.setName(childTitle);
            cardBean.setStatus(entity.getStatus());
            cardBean.setPosition(0);
            cardBean.setCplc(entity.getCplc());
            cardBean.setDevice(cardDevice);
            cardBean.setCardInfo(entity);
            cardBean.setSelectable(true);
            cardBean.setVisible(true);
            CardSupportBean supportBeanItem = new CardSupportBean();
            supportBeanItem.setSupportCopy(false);
            supportBeanItem.setSupportMove(false);
            supportBeanItem.setSupportDelete(true);
            if (CardManageUtil.isVmallCoupon(entity)) {
                supportBeanItem = getCardSupportById("coupon_reduction");
            }
            cardBean.setSupport(supportBeanItem);
            if (addCardToDevice) {
                cardDevice.addCard(entity);
            }
            list.add(cardBean);
        }
        return list;
    }

    // Maps a pass to the key under which its issuer control is configured.
    public final String getControlKey(int paymentEntity, String passId, String paramValue) {
        // Type 505 or the one fixed membership pass type share a hotel control key;
        // "license_driver" becomes "licens_driver", the spelling changeToCardViewBean also uses;
        // any other group is its own key.
        if ((505 == paymentEntity) || ("hwpass.ihg.wallet.pass.membercard".equals(passId))) {
            return "ihg_hotel_control";
        } else if ("license_driver".equals(paramValue)) {
            return "licens_driver";
        } else {
            return paramValue;
        }
    }

    public boolean containsMarkedId(long serialId) {
        return markedIds.contains(serialId);
    }

    /**
     * Loads the pass face: its URL first, then its local image id, then the default membership
     * face, each with 8dp rounded corners and a shadow listener; the status logo is drawn
     * afterwards.
     */
    public final void loadPassImgByUrlFirst(CardViewBean cbean, ImageView cardBgImage, ImageView cardStatusImageView, ShadowImgView rectView) {
        int imgResId = cbean.getLocalImageId();
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.common_8dp))).placeholder(R.drawable.membership_card_default_new).fallback(R.drawable.membership_card_default_new).error(R.drawable.membership_card_default_new);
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
        loadCardOverlay(cbean, cardStatusImageView);
    }

    /**
     * Turns a device's cards into rows. Wearables skip cards not showable there. A card that
     * buildCardManageBean rejects is also removed from the device's own list unless the device is
     * already empty, so later passes over that device no longer see it.
     */
    public List<CardManageBean> changeCardsBeanAndRemoveInvalidCard(List<NFCCardsInfoEntity> changeList, Device changeDev) {
        List<CardManageBean> resultList = new ArrayList<>();
        if ((changeDev == null) || (changeList == null) || (changeList.isEmpty())) {
            return resultList;
        }
        for (NFCCardsInfoEntity item : changeList) {
            if (changeDev.isWearDevice()) {
                if (!WearDeviceUtil.isShowableForWear(item)) {
                    LogC.info("[crossDevice]CardManageControl", "changeCardsBeanAndRemoveInvalidCard not show for wear");
                    continue;
                }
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
        ticketPassDataManager = new TicketPassDataManager(activity, ticketPassDataCallBack);
        ticketPassDataManager.loadData();
    }

    /**
     * Like changeCardsBeanAndRemoveInvalidCard, but first skips cards already present in the given
     * rows by card name, issuer id and cplc, and applies no wearable filter.
     */
    public List<CardManageBean> changeCardsBeanExcludeExisting(List<NFCCardsInfoEntity> changeList, Device changeDev, List<CardManageBean> cardManageBeanList) {
        List<CardManageBean> resultList = new ArrayList<>();
        if ((changeDev == null) || (changeList == null) || (changeList.isEmpty())) {
            return resultList;
        }
        for (NFCCardsInfoEntity item : changeList) {
            if (isDuplicateCardBean(cardManageBeanList, item)) {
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

    /**
     * Transit, ticket and coupon types have their own background; anything else uses the movie
     * default color.
     */
    public final int getPassBackgroundColor(CardViewBean bean) {
        String tzPassType = bean.getCardPassType();
        int defaultColorId = R.color.ps_movie_default_background;
        if (CardManageUtil.isTransitPassType(tzPassType)) {
            defaultColorId = R.color.ps_transit_background;
        } else if (CardManageUtil.isTicketPassType(tzPassType)) {
            defaultColorId = R.color.ps_event_ticket_default_background;
        } else if (CardManageUtil.isOfferPassType(tzPassType)) {
            defaultColorId = R.color.ps_coupon_background;
        }
        return context.getResources().getColor(defaultColorId);
    }

    /**
     * Clone path step 8: reads backup passes on its pool thread, then counts down the shared
     * latch.
     */
    public final void checkCloneOfBackupCard(final CountDownLatch countDownLatch) {
        queryTrusteeshipPass();
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step8] end checkCloneOfBackupCard.");
        countDownLatch.countDown();
    }

    /**
     * Fills the face with a solid color from the pass data or the type default, and shows the
     * ticket logo over it when a status view exists.
     */
    public final void loadPassImgByDefault(ImageView cardBgImage, ImageView cardStatusImageView, CardViewBean cbean, ShadowImgView rectView) {
        int backGroundId = R.drawable.membership_card_default_new;
        PassDataInfo localPassInfo = PassUtils.getPassDataInfoFromBean(cbean);
        Drawable defaultDrawable = getCardBackground(cbean, localPassInfo);
        loadImage(backGroundId, "", defaultDrawable, cardBgImage, rectView);
        if (cardStatusImageView != null) {
            cardStatusImageView.setVisibility(View.VISIBLE);
            setTicketCardLogo(cardStatusImageView, cbean, localPassInfo);
        }
    }

    /**
     * Maps a backup record to a card view for the first document type that matches its pass type
     * and is active locally; type code and status come in pairs, e.g. a passport gives type 606
     * with status 1. Unmatched records give null, which bindPassInfoToCard passes through. The
     * other-entity view is made when isUnsupportedLicenseEntity is true.
     */
    public final CardViewBean changeToCardViewBean(PassTrusteeshipInfo tsInfo) {
        CardViewBean cardViewBean = null;
        if (isPassTrusteeshipActive(tsInfo, "hwpass.com.huawei.pass.passport", "license_passport")) {
            cardViewBean = createCardViewBean(IDCardCloudRes.getPassportImageUrl(), 606, 1, R.string.passport_title);
        } else if (isPassTrusteeshipActive(tsInfo, "hwpass.com.huawei.pass.driver", "licens_driver")) {
            cardViewBean = createCardViewBean(IDCardCloudRes.getDriverImageUrl(), 607, 3, R.string.id_driver);
        } else if (isPassTrusteeshipActive(tsInfo, "hwpass.com.huawei.pass.driving", "licens_driving")) {
            cardViewBean = createCardViewBean(IDCardCloudRes.getDrivingImageUrl(), 608, 4, R.string.id_electronic_card_travel);
        } else if (isPassTrusteeshipActive(tsInfo, "hwpass.license.hkandmacao", "license_hkandmacao")) {
            cardViewBean = createCardViewBean(IDCardCloudRes.getHkAndMacaoImageUrl(), 609, 5, R.string.id_electronic_card_hkandmacao);
        } else if (isPassTrusteeshipActive(tsInfo, "hwpass.license.other", "license_other")) {
            cardViewBean = createCardViewBean(IDCardCloudRes.getOtherLicenseImageUrl(), 610, 6, R.string.id_other_license_title);
        } else if (isPassTrusteeshipActive(tsInfo, "hwpass.license.idcard", "license_idcard")) {
            cardViewBean = createCardViewBean(IDCardCloudRes.getIdCardImageUrl(), 611, 7, R.string.hwpay_cardinfo_id_card_id);
        } else if (isUnsupportedLicenseEntity(tsInfo)) {
            cardViewBean = createCardViewBean("", 613, 9, R.string.id_other_entity_card);
            cardViewBean.setLocalImageId(R.drawable.ic_other_entity_bg);
        } else {
            LogC.error("[crossDevice]CardManageControl", "changeToCardViewBean else", false);
        }
        cardViewBean = bindPassInfoToCard(tsInfo, cardViewBean);
        return cardViewBean;
    }

    /**
     * Clone path step 5: loads local and cloud cards; a clone failure is only logged and the latch
     * still counts down.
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
     * Starts every load for the screen. The presenter and password manager are created once and
     * reused; issuer controls, special controls and config tasks always start, and
     * prepareCardSources resets the source flags. From a clone start most flags are set directly
     * and loadCloneData runs its first steps on the calling thread; otherwise each pass source
     * starts and reports through its callback.
     */
    public void loadDataSync(boolean isStartByClone) {
        if (membershipDetailPresenter == null) {
            membershipDetailPresenter = new MembershipCardDetailInfoPresenter(activity, membershipCardDetailView);
        }
        if (pwVerifyManager == null) {
            pwVerifyManager = new ElectCardPwVerifyManaer(activity);
        }
        membershipDetailPresenter.start();
        queryIssuerControlAsync();
        querySpecialIssuerControlAsync();
        startConfigTasks();
        prepareCardSources();
        if (isStartByClone) {
            localCardsLoaded = true;
            passCardsLoaded = true;
            paused = false;
            otherCardsLoaded = true;
            remoteCardsLoaded = true;
            loadCloneData();
        } else {
            loadMembershipData();
            loadElectCardData2();
            initTicketDataManager();
            initOtherCardDataManager();
            initEpidemicCardDataManager();
            initCarKeyPassDataManager();
        }
    }

    // Adds the card's identifying key to the set; returns false when the key is already there.
    public final boolean checkUniqueCard(final NFCCardsInfoEntity cardsInfoEntity, @NonNull final Set<String> salt) {
        if (cardsInfoEntity == null) {
            LogC.info("[crossDevice]CardManageControl", "getDuplicateCardUnicode entity is null");
            return true;
        }

        if (cardsInfoEntity.isTraffic()) {
            return true;
        }

        // Key per card kind: bank types 1 to 5 use the last four digits with the product id, or
        // with type and issuer when there is none, so a type 3 card ending 7890 at issuer "b1"
        // without product id gives "3_7890_b1"; types 13 and 17 use the full card number; all
        // others use the AID. An empty key is not tracked and counts as unique.
        String cardInUnicode = null;
        int cardType = cardsInfoEntity.getCardType();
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
            cardInUnicode = cardsInfoEntity.getCardNumber();
        } else {
            cardInUnicode = cardsInfoEntity.getAid();
        }
        if (!TextUtils.isEmpty(cardInUnicode)) {
            if (salt.contains(cardInUnicode)) {
                return false;
            }
            salt.add(cardInUnicode);
        }
        return true;
    }

    /**
     * Searches only the devices of the last built list; an empty id or an empty list gives null.
     */
    public Device getDeviceById(String deviceId) {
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

    /**
     * Clone path step 6: fetches finished tasks, then counts down.
     */
    public final void checkCloneOfTaskFinish(final CountDownLatch countDownLatch) {
        finishedTasks = CrossDeviceUtil.queryRemoteTasks(context, 1);
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step6] end checkCloneOfTaskFinish.");
        countDownLatch.countDown();
    }

    public void addMarkedId(long dataId) {
        markedIds.add(dataId);
    }

    /**
     * Asks for calendar permission before deleting a Hong Kong and Macao pass. On grant, an 8- or
     * 9-character document number puts its last four characters into a reminder title, e.g.
     * "C12345678" gives "5678", and the delete runs with its flag true; on refusal it runs with
     * false. Data that cannot be converted stops without deleting.
     */
    public final void checkCalendarPermissionBeforeDelete(final OCRPassDataInfo ocrInfo) {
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
                if (data == null) {
                    LogC.warn("[crossDevice]CardManageControl", "checkCalendarPermissionBeforeDelete hkandMacaoData == null", false);
                    return;
                }
                String number = data.getNumber();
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

    /**
     * Returns the collapse state for a key, creating and storing it on first use; an empty id uses
     * DEFAULT_DEVICE_ID.
     */
    public CardShrinkBean getShrinkBean(String deviceId) {
        String dId = deviceId;
        if (TextUtils.isEmpty(deviceId)) {
            dId = DEFAULT_DEVICE_ID;
        }
        CardShrinkBean cardShrinkBean = null;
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
        // The maps are cleared before collecting, so tasks from an earlier check do not survive into
        // this one.
        remoteTaskMap.clear();
        extraRemoteTaskMap.clear();
        collectLatestTasks(todoTasks, false);
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step7] end checkCloneOfTaskTodo.");
        countDownLatch.countDown();
    }

    /**
     * Releases the data managers and the presenter, drops the callbacks, unsubscribes the
     * electronic-card callback, then stops the timer and running tasks through
     * unregisterListeners. After this the callback fields are null.
     */
    public void onDestroy() {
        LogC.info("[crossDevice]CardManageControl", "onDestroy");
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
            epidemicCardDataManager.release();
        }

        if (membershipDetailPresenter != null) {
            membershipDetailPresenter.onDestroyView();
        }

        if (otherCardDataManager != null) {
            otherCardDataManager = null;
        }

        if (membershipDataCallBack != null) {
            membershipDataCallBack = null;
        }

        if (ticketPassDataCallBack != null) {
            ticketPassDataCallBack = null;
        }

        if (epidemicCardDataManager != null) {
            epidemicCardDataManager = null;
        }

        if (electCardDataCallback != null) {
            PassQueryManager.getInstance().unsubscribePassData(electCardDataCallback);
            electCardDataCallback = null;
        }

        unregisterListeners();
    }

    /**
     * Runs step 8 on the pool so the four clone steps proceed in parallel.
     */
    public final void startCheckCloneOfBackupCard(final CountDownLatch countDownLatch) {
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step8] start checkCloneOfBackupCard.");
        final CardManageControl this_ = this;
        ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "checkCloneOfBackupCard", new Runnable() {
            @Override
            public void run() {
                this_.checkCloneOfBackupCard(countDownLatch);
            }
        });
    }

    public List<Device> getDevices() {
        return allDevices;
    }

    /**
     * Clone path step 9: blocks its pool thread until the four steps have counted down, then
     * raises cloneChecked and re-checks the gate; an interrupt ends the wait early but the method
     * still continues.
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

    /**
     * Stops the periodic query and clears the clone and sync flags. firstResume is left false, so
     * a later startPeriodicQuery returns at once unless setUseCache(false) has reset it.
     */
    public void onPause() {
        LogC.info("[crossDevice]CardManageControl", "loadDataSync onPause");
        paused = true;

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
            refreshTimerTask = null;
        }

        cloneChecked = false;
        syncing = false;
    }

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
        return cardInfoPairs;
    }

    /**
     * Resets delete state and dismisses the dialog, then closes the detail screen unless it is
     * already destroyed.
     */
    public final void finishDeleteCard() {
        clearCardState();
        if ((activity instanceof CardDetailActivity) && (!activity.isDestroyed())) {
            activity.finish();
        }
        LogC.info("[crossDevice]CardManageControl", "delete card finish");
    }
    public static final int MAX_CARD_NUMBER = 99;
    public static final int CARD_MANAGE_REQUEST_CODE = 153;
    public static final int SHOWN_CARD_COUNT = 3;
    public CardViewBean cardViewBean;
    /**
     * Raised when a card load completes and cleared by refreshAllCardData and at the end of
     * parseAllData; loadDataSync() returns early while it is true, and checkAllLoaded requires it.
     */
    public volatile boolean cardsLoaded = false;
    /**
     * When false, parseAllData only copies the devices and notifies, without rebuilding rows.
     */
    public boolean needBuildCardBeans = true;
    public String source;

    /**
     * Periodic tick scheduled by startPeriodicQuery. isDeleting serves as its busy flag: a tick
     * raises it before reloading, parseAllData lowers it, and a tick that finds it raised is
     * skipped.
     */
    public class QueryTask extends TimerTask {
        private QueryTask() {
        }

        @Override
        public void run() {
            if (CardManageControl.isDeleting(CardManageControl.this)) {
                LogC.info(CardManageControl.LOG_TAG, "one time query is not finish, ignore it.");
                return;
            }
            CardManageControl.setDeleting(CardManageControl.this, true);
            CardManageControl.this.refreshCardData();
        }
    }

    /**
     * Passes the failure to the password verify manager, then shows the missing-pay-password
     * toast.
     */
    public void onPayPassVerifyFail(int i) {
        this.electCardPwVerifyManager.onPayPassVerifyFail(i);
        LogC.logInfo("[crossDevice]CardManageControl", "onPayPassVerifyFail start", false);
        ToastManager.show(this.context, com.huawei.wallet.idcard.R.string.id_driver_detail_no_pay_password);
    }

    public final void startCheckCloneOfTaskFinish(CountDownLatch countDownLatch) {
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step6] start checkCloneOfTaskFinish.");
        ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "checkCloneOfTaskFinish",
                () -> checkCloneOfTaskFinish(countDownLatch));
    }

    public List<RemoteTaskData> getRemoteTaskList() {
        return this.extraRemoteTasks;
    }

    /**
     * Runs on a pool thread from deleteRemoteCard2: deletes the backed-up pass on the server and
     * logs its return code, then finishes the delete on the UI thread whatever the result.
     */
    public final void deleteRemoteCard(PassTrusteeshipInfo passTrusteeshipInfo) {
        LogC.info("[crossDevice]CardManageControl", "delete remote card result is "
                + new DeleteTrusteeshipPassManager().deleteCustomerCardPass(this.context, passTrusteeshipInfo.getPassTypeId(),
                        passTrusteeshipInfo.getSerialNumber(), "1").getPassReturnCode());
        this.activity.runOnUiThread(() -> finishDeleteCard());
    }

    /**
     * Starts the 3000 ms reload timer only on the first call after firstResume was set; the first
     * tick runs at once. A leftover timer is cancelled before the new one starts.
     */
    public void startPeriodicQuery() {
        LogC.info("[crossDevice]CardManageControl", "loadDataSync onResume");
        if (!this.firstResume) {
            LogC.info("[crossDevice]CardManageControl", "loadDataSync onResume again ,ignore it");
            return;
        }
        this.firstResume = false;
        Timer timer = this.refreshTimer;
        if (timer != null) {
            timer.cancel();
            this.refreshTimer = null;
        }
        this.refreshTimer = new Timer();
        QueryTask queryTask = new QueryTask();
        this.refreshTimerTask = queryTask;
        this.refreshTimer.schedule(queryTask, 0L, 3000L);
    }

    public final void startCheckCloneOfTaskTodo(CountDownLatch countDownLatch) {
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step7] start checkCloneOfTaskTodo.");
        ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "checkCloneOfTaskTodo",
                () -> checkCloneOfTaskTodo(countDownLatch));
    }

    /**
     * Support for eID cards: never copy, always delete, and move only when the card sits on
     * another device while EidCache is enabled.
     */
    public CardSupportBean buildCardSupport(NFCCardsInfoEntity nFCCardsInfoEntity, Device device) {
        CardSupportBean cardSupportBean = new CardSupportBean();
        cardSupportBean.setSupportCopy(false);
        cardSupportBean.setSupportDelete(true);
        if (device.isCurrentDevice()) {
            cardSupportBean.setSupportMove(false);
        } else if (EidCache.getInstance().isEnabled()) {
            cardSupportBean.setSupportMove(true);
        } else {
            cardSupportBean.setSupportMove(false);
        }
        return cardSupportBean;
    }

    public final void deleteCommonTicket(String str, String str2) {
        deleteCommonTicket2(str, str2);
    }

    /**
     * Builds the whole list once every source is in. Finished tasks are merged into the staging
     * map that already holds the to-do tasks, and the result replaces remoteTaskMap; card settings
     * are applied to local and cloud cards before DeviceCardLoadManager spreads them over the
     * devices. Clearing cardsLoaded and isDeleting at the end lets the next load and the next
     * timer tick run.
     */
    public final void parseAllData() {
        synchronized (LOCK) {
            LogC.debug("[crossDevice]CardManageControl", "parseAllData start");
            collectLatestTasks(this.extraRemoteTasks, true);
            this.remoteTaskMap.clear();
            this.remoteTaskMap.putAll(this.extraRemoteTaskMap);
            applyCardSettings(this.nfcCards, this.cardSettings);
            applyCardSettings(this.pendingNfcCards, this.cardSettings);
            // DeviceCardLoadManager takes the devices, both card lists, the backup title map, the
            // refresh switch and the config pairs; its result becomes allDevices and the input of
            // the row build.
            List<Device> loadedDevices = this.allDevices = DeviceCardLoadManager.getInstance().loadAllDevice(
                    this.allDevices, this.nfcCards, this.pendingNfcCards, this.cardTitleMap, isRefreshEnabled(),
                    this.cardInfoPairs);
            if (this.needBuildCardBeans) {
                buildDeviceCardList(loadedDevices);
            } else {
                this.devices.clear();
                this.devices.addAll(this.allDevices);
                this.activity.runOnUiThread(() -> notifyCardListRefresh());
            }
            this.cardsLoaded = false;
            this.isDeleting = false;
        }
    }

    public final void startCheckCloneOfWait(CountDownLatch countDownLatch) {
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step9] start checkCloneOfWait.");
        ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "checkCloneOfWait",
                () -> checkCloneOfWait(countDownLatch));
    }

    /**
     * This phone offers logout only; another device offers move and logout while EidCache is
     * enabled.
     */
    public final String getEidSupportText(NFCCardsInfoEntity nFCCardsInfoEntity, Device device) {
        if (device.isCurrentDevice()) {
            return this.context.getString(R.string.hw_card_manage_eid_support_logout);
        }
        if (EidCache.getInstance().isEnabled()) {
            return this.context.getString(R.string.hw_card_manage_eid_support_move_and_logout);
        }
        return this.context.getString(R.string.hw_card_manage_eid_support_logout);
    }

    /**
     * Shows the dialog on the calling thread and deletes on the pool.
     */
    public final void deleteCommonTicketInfo(String str, String str2) {
        showProgressDialog(this.context.getResources().getString(R.string.deleting));
        ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "deleteCommonTicketInfo",
                () -> deleteCommonTicket(str, str2));
    }

    /**
     * Rebuilds the rows from scratch: for each device that is not a wearable, a head row with its
     * name and status, then its cards through addDeviceCards. A null device still gets a bare head
     * row. An empty list leaves the old rows but still notifies.
     */
    public final void buildDeviceCardList(List<Device> list) {
        if (list != null && list.size() > 0) {
            this.devices.clear();
            this.devices.addAll(list);
            this.cardManageBeans.clear();
            for (int i = 0; i < this.devices.size(); i++) {
                Device device = this.devices.get(i);
                if (device == null || !device.isWearDevice()) {
                    CardManageBean cardManageBean = new CardManageBean();
                    cardManageBean.setDevice(device);
                    cardManageBean.setTitle("head");
                    cardManageBean.setHidden(false);
                    cardManageBean.setAddSupported(false);
                    this.cardManageBeans.add(cardManageBean);
                    if (device != null) {
                        cardManageBean.setTip(device.getStatus());
                        cardManageBean.setName(device.getDeviceName());
                        addDeviceCards(device);
                    }
                }
            }
        } else {
            LogC.info("[crossDevice]CardManageControl", "deviceList size is null");
        }
        this.activity.runOnUiThread(() -> notifyCardListChanged());
    }

    /**
     * All thirteen flags must be true before parsing. Callers arrive from any thread; on the main
     * thread the parse is posted to the pool, elsewhere it runs inline on the caller.
     */
    public final void checkAllLoaded() {
        if (this.controlLoaded && this.cardsLoaded && this.electLoadFinished && this.cardSupportLoaded
                && this.isRefreshing && this.carKeyLoadFinished && this.dicsLoaded && this.calendarChecked
                && this.deleteFlagSet && this.cloneTodoLoaded && this.cloneTaskLoaded && this.cardSettingsLoaded
                && this.dataSyncFinished) {
            LogC.info("[crossDevice]CardManageControl", "checkCondition has finished");
            // parsing must not run on the main thread
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "parseAllData",
                        () -> parseAllData());
            } else {
                parseAllData();
            }
            return;
        }
        LogC.info("[crossDevice]CardManageControl", "checkCondition return not valid");
    }

    /**
     * Keeps the passes CardManageCommonUtil accepts for their group; the first null entry ends the
     * scan, so [a, null, b] yields at most a.
     */
    public final List<IPassData> convertPassDataList(List<IPassData> list) {
        ArrayList<IPassData> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            IPassData iPassData = list.get(i);
            if (iPassData == null) {
                LogC.logInfo("[crossDevice]CardManageControl", "getIPassDataByControl iPassData == null", false);
                return arrayList;
            }
            String passTypeGroup = iPassData.getPassTypeGroup();
            LogC.logInfo("[crossDevice]CardManageControl", "getIPassDataByControl passTypeGroup :" + passTypeGroup, false);
            CardManageCommonUtil.addCardByPassTypeGroup(this.context, arrayList, iPassData, passTypeGroup);
        }
        return arrayList;
    }

    /**
     * Used by the reload path; cardsLoaded is raised even when loadCard threw, so a clone failure
     * does not hold the gate shut.
     */
    public final void finishLoadCardOnly(long j) {
        try {
            loadCard();
        } catch (CloneNotSupportedException e2) {
            LogC.error("[crossDevice]CardManageControl", "CloneNotSupportedException");
        }
        LogC.info("[crossDevice]CardManageControl", "loadCardOnly end " + (System.currentTimeMillis() - j));
        this.cardsLoaded = true;
        checkAllLoaded();
    }

    /**
     * Adds a device's rows: its NFC cards, then its pass cards. Every card row goes into the list;
     * cards past the third are also handed to the device's CardShrinkBean, and a collapse row
     * follows when that holds any. With five cards the shrink state holds two.
     */
    public final void addDeviceCards(Device device) {
        List<NFCCardsInfoEntity> copyedCardList = device.getCopyedCardList();
        List<CardManageBean> arrayList = new ArrayList<>(changeCardsToBeans(copyedCardList, device));
        if (device.isCurrentDevice()) {
            this.currentDevice = device;
        }
        arrayList.addAll(parseDeviceCards(device));
        CardShrinkBean orCreateCardShrink = getShrinkBean(device.getDeviceId());
        orCreateCardShrink.setGroupCode(device.getDeviceType());
        this.cardManageBeans.addAll(arrayList);
        if (arrayList.size() > 3) {
            orCreateCardShrink.setCards(arrayList.subList(3, arrayList.size()));
        } else {
            orCreateCardShrink.setCards(null);
        }
        if (!orCreateCardShrink.isCardsEmpty()) {
            this.cardManageBeans.add(createShrinkCardManageBean(device, orCreateCardShrink));
        }
    }

    /**
     * Whether a backed-up pass may show on another device. Groups that need no check pass;
     * otherwise the group must support backup recovery, the device must have an issuer support
     * entry, its client version must reach the group's minimum, the BackupRecovery control must
     * allow it and, except for membership cards and reduction coupons, so must the pass's own
     * control key.
     */
    public final boolean checkDeviceBackupSupport(@NonNull Device device, String str, int i) {
        String passTypeGroup3 = getPassTypeGroup(str);
        String strResolveCardControlKey = getControlKey(i, str, passTypeGroup3);
        if (isNoCheckCard(i, passTypeGroup3, strResolveCardControlKey)) {
            return true;
        }
        if (!BackupRecoveryUtil.isSupportBackupRecovery(this.context, passTypeGroup3)) {
            return false;
        }
        DeviceIssuerSupportBean deviceIssuerSupportBean = DEVICE_ISSUER_SUPPORT_MAP.get(device.getDeviceId());
        if (deviceIssuerSupportBean == null) {
            return false;
        }
        String clientVersion = device.getClientVersion();
        String minVersion = BackupRecoveryUtil.getMinSupportVersion(this.context, passTypeGroup3);
        // Versions are compared as numbers, segment by segment. An empty version on either side
        // means no support.
        if (!TextUtils.isEmpty(clientVersion) && !TextUtils.isEmpty(minVersion) && WalletPackageUtil.compareVersion(clientVersion, minVersion) >= 0) {
            if (!deviceIssuerSupportBean.isIssuerSupported(this.context, "BackupRecovery")) {
                return false;
            }
            if (!TextUtils.equals(strResolveCardControlKey, "card_membership")
                    && !TextUtils.equals(strResolveCardControlKey, "coupon_reduction")) {
                return deviceIssuerSupportBean.isIssuerSupported(this.context, strResolveCardControlKey);
            }
            return true;
        }
        return false;
    }

    /**
     * "" when the cache or the entry is missing.
     */
    public final String getCardImgUrl(String str) {
        Map<String, CardSupportBean> map = cardSupportCache;
        if (map == null) {
            return "";
        }
        CardSupportBean cardSupportBean = map.get(str);
        if (cardSupportBean == null) {
            return "";
        }
        return cardSupportBean.getImgUrl();
    }

    /**
     * Settings arrive through a callback that counts down the latch in onCardSettingsLoaded.
     */
    public final void queryFinancialCards(CountDownLatch countDownLatch) {
        FinancialRouter.getHuaweiCardManager(BaseCommonContext.getContext()).queryCardSettings(
                BaseCommonContext.getContext(), "", list -> onCardSettingsLoaded(countDownLatch, list));
    }

    /**
     * Decrypts the stored extra info and reads it as BackupExtInfo; empty input, data that throws
     * StringIndexOutOfBoundsException while decrypting, an empty result or malformed JSON all give
     * null.
     */
    public final BackupExtInfo parseBackupExtInfo(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String strT;
        try {
            strT = BackupRecoveryUtil.decrypt(str, str2);
        } catch (StringIndexOutOfBoundsException e2) {
            LogC.error("[crossDevice]CardManageControl", "extinfo is not encrypt data");
            strT = null;
        }
        if (TextUtils.isEmpty(strT)) {
            return null;
        }
        Gson gsonCreate = new GsonBuilder().create();
        try {
            return gsonCreate.fromJson(strT, BackupExtInfo.class);
        } catch (JsonSyntaxException e3) {
            return null;
        }
    }

    /**
     * Clone-start load. Steps 1 to 4 run on the calling thread: issuer controls, special controls,
     * devices plus a cloud device and the wearable, and device support. Flags for sources this
     * path skips are set directly; then steps 5 to 8 run on the pool against a latch of 4, and
     * step 9 waits for them.
     */
    public void loadCloneData() {
        LogC.info("[crossDevice]CardManageControl",
                "checkLoadCloneData [step1] start queryIssuerControl hasSyncCardAndTask = " + this.cardsLoaded);
        Map<String, CardSupportBean> issuerControlMap = CrossDeviceUtil.queryIssuerControl(this.context);
        if (issuerControlMap != null && !issuerControlMap.isEmpty()) {
            // Only a non-empty answer replaces the shared cache.
            cardSupportCache = issuerControlMap;
        }
        this.electLoadFinished = true;
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step2] start getDicsData.");
        String strO = GetDicUtil.getDicValue("crossDevice", "special_issuer_control");
        List<SpecialControlBean> specialControlList = null;
        try {
            specialControlList = new Gson().fromJson(strO, new TypeToken<List<SpecialControlBean>>() {
            }.getType());
        } catch (JsonSyntaxException e2) {
            // malformed dictionary data is ignored
        }
        if (specialControlList != null && !specialControlList.isEmpty()) {
            buildSpecialControlMap(specialControlList);
        }
        this.dicsLoaded = true;
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step3] start queryDevices.");
        List<Device> queriedDevices = CrossDeviceUtil.queryDevices(this.context);
        if (queriedDevices != null) {
            this.allDevices.clear();
            this.allDevices.addAll(queriedDevices);
            Device deviceCreateCloudDevice = CardManageUtil.createCloudDevice();
            this.allDevices.add(deviceCreateCloudDevice);
            this.deviceRefreshed = false;
            addWearDevice();
        }
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step4] start loadDeviceIssuerControl.");
        updateDeviceSupport(this.allDevices);
        this.controlLoaded = true;
        this.cardSupportLoaded = true;
        this.isRefreshing = true;
        this.carKeyLoadFinished = true;
        this.calendarChecked = true;
        this.deleteFlagSet = true;
        CountDownLatch countDownLatch = new CountDownLatch(4);
        startCheckCloneOfLoadCard(countDownLatch);
        startCheckCloneOfTaskFinish(countDownLatch);
        startCheckCloneOfTaskTodo(countDownLatch);
        startCheckCloneOfBackupCard(countDownLatch);
        startCheckCloneOfWait(countDownLatch);
    }

    public Map<String, RemoteTaskData> getRemoteTaskMap() {
        return this.remoteTaskMap;
    }

    /**
     * Waits for every load task, then marks cards loaded and re-checks the gate; an interrupt is
     * logged and handled like completion.
     */
    public final void awaitDataLoaded(CountDownLatch countDownLatch, long j) {
        try {
            countDownLatch.await();
        } catch (InterruptedException e2) {
            LogC.info("[crossDevice]CardManageControl", "loadDataSync InterruptedException");
        }
        String str = "loadDataSync end coast: " + (System.currentTimeMillis() - j) + "ms.";
        CardManageCommonUtil.reportMembershipDetailAction("[crossDevice]CardManageControl", str);
        LogC.info("[crossDevice]CardManageControl", str);
        this.cardsLoaded = true;
        checkAllLoaded();
    }

    /**
     * Builds rows for one selected device. Its own cards, plus its pass cards when it is this
     * phone, are deduplicated by card number and listed through dealCurrentDeviceCard. Cards of
     * every other device, minus those already in list1 and AI passes from wearables other than the
     * connected one, go to dealOtherDeviceCard. Head and banner rows close the list for this phone
     * or a connecting device.
     */
    public List<CardManageBean> parseTargetDeviceCard(Device device, List<Device> list, List<CardManageBean> list1) {
        synchronized (LOCK) {
            List<CardManageBean> resultCards = new ArrayList<>();
            if (ListUtils.isEmpty(list) || device == null) {
                LogC.info("[crossDevice]CardManageControl", "deviceList size is null or param null");
                return resultCards;
            }
            List<CardManageBean> otherDeviceCards = new ArrayList<>();
            List<CardManageBean> targetCards = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Device device1 = list.get(i);
                if (device.equals(device1)) {
                    // A connected wearable keeps its own object but takes over the matched
                    // device's cards; any other target is replaced by the matched device.
                    if (device.isConnectWearDevice()) {
                        device.clearCardList();
                        device.addAll(device1.getCopyedCardList());
                    } else {
                        device = device1;
                    }
                    List<NFCCardsInfoEntity> copyedCardList = device1.getCopyedCardList();
                    removeDuplicateCards(copyedCardList);
                    targetCards = changeCardsToBeans(copyedCardList, device);
                    if (device.isCurrentDevice()) {
                        targetCards.addAll(parseDeviceCards(device1));
                    }
                    dealCurrentDeviceCard(device, resultCards, targetCards);
                    LogC.info("[crossDevice]CardManageControl", "parseTargetDeviceCard wearconnect "
                            + device.isConnectWearDevice() + " size = " + targetCards.size());
                } else {
                    // Cards of other devices go through changeCardsBeanExcludeExisting with list1, then
                    // removeAiPassAtWearDevice, before they are merged.
                    List<CardManageBean> deviceCards = changeCardsBeanExcludeExisting(device1.getCopyedCardList(), device1, list1);
                    List<CardManageBean> filteredCards = removeAiPassAtWearDevice(device, deviceCards, device1);
                    LogC.info("[crossDevice]CardManageControl",
                            "parseTargetDeviceCard start selectDevice is connect = " + device.isConnectWearDevice()
                            + " otherDeviceCards size = " + deviceCards.size() + " filteredDeviceCards size = "
                            + filteredCards.size());
                    otherDeviceCards.addAll(filteredCards);
                }
            }
            if (otherDeviceCards.size() != 0) {
                dealOtherDeviceCard(resultCards, device, targetCards, otherDeviceCards);
                LogC.info("[crossDevice]CardManageControl", "parseTargetDeviceCard total size is " + resultCards.size());
                addHeadAndBannerItems(device, resultCards);
                return resultCards;
            }
            LogC.info("[crossDevice]CardManageControl", "parseTargetDeviceCard otherDeviceCards size zero");
            return addHeadAndBannerItems(device, resultCards);
        }
    }

    /**
     * Passes that skip device checks: only when the group is its own control key, and then type
     * 501 or the listed overseas loyalty, supermarket, boarding-pass and event groups.
     */
    public final boolean isNoCheckCard(int i, String str, String str2) {
        if (!TextUtils.equals(str, str2)) {
            return false;
        }
        if (501 == i) {
            return true;
        }
        if ("card_loyalty_oversea".equals(str) || "card_supermktMember".equals(str)) {
            return true;
        }
        return "ticket_boardingpass_oversea".equals(str) || "ticket_event_oversea".equals(str);
    }

    /**
     * Label for a card in a transfer. Delete tasks read "moving out". A move reads "moving out" on
     * its source and "moving in" on its destination; an upload reads "moving out" on the
     * destination id and "moving in" on the cloud; a download reads "moving in" on the destination
     * and "moving out" on the cloud. Anything else falls back to the generic moving text.
     */
    public final String getMoveText(RemoteTaskData remoteTaskData, Device device) {
        String operType = remoteTaskData.getOperType();
        if ("DelCard".equals(operType)) {
            return this.context.getString(R.string.wb_moving_out);
        }
        if ("MoveCard".equals(operType)) {
            if (TextUtils.equals(device.getDeviceId(), remoteTaskData.getSrcDevId())) {
                return this.context.getString(R.string.wb_moving_out);
            }
            if (TextUtils.equals(device.getDeviceId(), remoteTaskData.getDestDevId())) {
                return this.context.getString(R.string.wb_moving_in);
            }
            LogC.debug("[crossDevice]CardManageControl", "getMoveText opera_type_move other action");
        } else if ("UploadCard".equals(operType)) {
            if (TextUtils.equals(device.getDeviceId(), remoteTaskData.getDestDevId())) {
                return this.context.getString(R.string.wb_moving_out);
            }
            if (TextUtils.equals("CLOUD", device.getDeviceId())) {
                return this.context.getString(R.string.wb_moving_in);
            }
            LogC.debug("[crossDevice]CardManageControl", "getMoveText opera_type_upload other action");
        } else if ("DownloadCard".equals(operType)) {
            if (TextUtils.equals(device.getDeviceId(), remoteTaskData.getDestDevId())) {
                return this.context.getString(R.string.wb_moving_in);
            }
            if (TextUtils.equals("CLOUD", device.getDeviceId())) {
                return this.context.getString(R.string.wb_moving_out);
            }
            LogC.debug("[crossDevice]CardManageControl", "getMoveText oper_type_download other action");
        } else {
            LogC.debug("[crossDevice]CardManageControl", "getMoveText other action operaType=" + operType);
        }
        return this.context.getResources().getString(R.string.wb_card_manage_moving);
    }

    /**
     * Applies every setting to every card; either list empty does nothing.
     */
    public final void applyCardSettings(List<NFCCardsInfoEntity> list, List<CardSettings> list2) {
        if (!ListUtils.isEmpty(list) && !ListUtils.isEmpty(list2)) {
            list2.forEach(settings -> updateProductIdForAll(list, settings));
        }
    }

    /**
     * Other-pass cards from handleTicketData, listed for every shown device by parseDeviceCards.
     */
    public List<CardViewBean> cardViewBeans;

    /**
     * Ticket cards filtered by collectSpecialIssuerCards, listed by parseDeviceCards while the
     * extend service is open.
     */
    public List<CardViewBean> attachedCards;

    /**
     * Without a network the method returns without feedback. With one, storage permission is
     * requested and, once granted, the epidemic-prevention card is deleted.
     */
    public final void checkStoragePermissionAndDelete(String passType, String cardId) {
        LogC.infoWithFlag(LOG_TAG, "checkStoragePermissionWhenDelete begin", false);
        if (!NetworkUtil.isNetworkAvailable(context)) {
            LogC.infoWithFlag(LOG_TAG, "checkStoragePermissionWhenDelete isConnectAndAvailable is false",
                    false);
            return;
        }
        PermissionsManager.getInstance().requestStoragePermission(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                LogC.infoWithFlag(LOG_TAG, "delete epidemic prevention card onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsSucess() {
                CardManageControl.deleteAfterPermission(CardManageControl.this, passType, cardId);
            }
        }, null);
    }

    /**
     * Pass rows shown under a device. The cloud device gets none, and other devices get none
     * unless the show-other-device function is on. Order: bankCardViews while deleting and
     * attachedCards (both only with the extend service open), cardViewBeans, epidemic cards, car
     * keys, then electronic cards (extend service only). Other devices add held-back membership
     * cards in front and backup cards at the end, then lose each card their backup support rules
     * out.
     */
    public final List<CardManageBean> parseDeviceCards(Device device) {
        if (device.isCloudDevice()) {
            return new ArrayList<>();
        }
        if (!device.isCurrentDevice()
                && !ControlPassGroupUtil.isFunctionSupported(this.context, "card_manage_show_other_device_pass")) {
            return new ArrayList<>();
        }
        List<CardManageBean> res = new ArrayList<>();
        if (ExtendServiceUtil.getInstance(this.context).isExtendServiceOpen()) {
            if (this.deleting) {
                res.addAll(changePassCardsToBeans(this.bankCardViews, device));
            }
            res.addAll(changePassCardsToBeans(this.attachedCards, device));
        }
        res.addAll(changePassCardsToBeans(this.cardViewBeans, device));
        addEpidemicCards(res, device);
        res.addAll(changePassCardsToBeans(this.carKeyCards, device));
        List<CardManageBean> electBeans = changePassCardsToBeans(this.cardViewList, device);
        LogC.info(LOG_TAG, "parseDeviceAndCardData mElectronicCards size  # electBeans.size : " + this.cardViewList.size() + " # " + electBeans.size());
        if (ExtendServiceUtil.getInstance(this.context).isExtendServiceOpen()) {
            res.addAll(electBeans);
        }

        if (device.isCurrentDevice()) {
            LogC.info(LOG_TAG, "curDevice noNfcCard size = " + res.size());
            return res;
        }
        // This runs for other devices only, since this phone returned above.
        res.addAll(0, changePassCardsToBeans(this.cardViewBeans2, device));
        res.addAll(changePassCardsToBeans(this.backupCards, device));
        LogC.info(LOG_TAG, "other device card size = " + res.size());
        // Drop cards the other device cannot show
        for (int i = res.size() - 1; i >= 0; i--) {
            // Walking backwards keeps indexes valid while rows are removed; rows without card info
            // or card view are kept.
            CardManageBean bean = res.get(i);
            NFCCardsInfoEntity cardInfo = bean.getCardInfo();
            if (cardInfo == null) {
                continue;
            }
            CardViewBean cardViewBean = cardInfo.getCardViewBean();
            if (cardViewBean == null) {
                continue;
            }
            int cardType = cardViewBean.getCardType();
            String passTypeForSafety = resolveCardPassType(cardViewBean);
            boolean isSupported = checkDeviceBackupSupport(device, passTypeForSafety, cardType);
            if (!isSupported) {
                res.remove(i);
            }
        }
        LogC.info(LOG_TAG, "other device show card size = " + res.size());
        return res;
    }

    /**
     * Loads cards, raising dataSyncFinished only on success, and counts down the latch in every
     * case.
     */
    public final void loadCardDataTask(CountDownLatch countDownLatch) {
        long startTime;
        try {
            this.dataSyncFinished = false;
            startTime = System.currentTimeMillis();
            loadCard();
            this.dataSyncFinished = true;
            long spendTime = System.currentTimeMillis() - startTime;
            LogC.info(LOG_TAG, "[loadCard task] loadDataSync end coast: " + spendTime + "ms.");
        } catch (CloneNotSupportedException e) {
            LogC.error(LOG_TAG, "CloneNotSupportedException");
        }
        countDownLatch.countDown();
    }

    /**
     * Attaches the card's newest remote task. A failed or succeeded task stays only when the
     * AI-pass pre-check applies and its id is not marked, or when the traffic task failed;
     * otherwise it is detached. Tasks in any other state are attached.
     */
    public void bindTaskData(NFCCardsInfoEntity nfcCard, Device device, CardManageBean cardManageBean) {
        RemoteTaskData remoteTaskData = this.remoteTaskMap.get(CardManageCommonUtil.getCardIdentifier(this.remoteTaskMap, nfcCard, device.getDeviceId()));
        if (remoteTaskData == null) {
            cardManageBean.setRemoteTask(null);
        } else if (TextUtils.equals("DEST_DEV_PROC_FAILED", remoteTaskData.getStatus()) || TextUtils.equals("SRC_DEV_PROC_FAILED", remoteTaskData.getStatus()) || TextUtils.equals("DEST_DEV_PROC_SUCCESS", remoteTaskData.getStatus())) {
            boolean isNeedProcessForAIPass = CardManageUtil.needPreCheckForAIPass(nfcCard, remoteTaskData);
            if (isNeedProcessForAIPass && !containsMarkedId(remoteTaskData.getTaskId()) || CardManageUtil.isTrafficTaskFailed(nfcCard, device, remoteTaskData)) {
                cardManageBean.setRemoteTask(remoteTaskData);
            } else {
                cardManageBean.setRemoteTask(null);
            }
        } else {
            cardManageBean.setRemoteTask(remoteTaskData);
        }
    }

    /**
     * Head and banner rows are appended after the cards, and only for this phone or a connecting
     * device; an empty list is returned unchanged.
     */
    public List<CardManageBean> addHeadAndBannerItems(Device device, List<CardManageBean> cards) {
        if (cards.size() == 0) {
            return cards;
        }
        if (device.isCurrentDevice() || device.isConnecting()) {
            CardManageBean head = new CardManageBean();
            head.setTitle("head");
            head.setDevice(device);
            cards.add(head);
            CardManageBean banner = new CardManageBean();
            banner.setTitle("banner");
            banner.setDevice(device);
            cards.add(banner);
            return cards;
        }
        return cards;
    }

    /**
     * Hint text for a row. Rows without card info, pass rows and cards without issuer get the
     * delete hint; coupons recognized by CardManageUtil say every device can see them. A wearable
     * traffic card the watch cannot transfer out gets the refund hint, eID cards their own text,
     * and everything else follows the support bean.
     */
    public final String getOperationHint(CardManageBean cardManageBean) {
        if (cardManageBean.getCardInfo() == null) {
            return this.context.getString(R.string.wb_card_manage_support_delete);
        }
        if (CardManageUtil.isVmallCoupon(cardManageBean.getCardInfo())) {
            return this.context.getString(R.string.wb_all_device_can_see);
        }
        if (cardManageBean.getCardInfo().getCardViewBean() != null) {
            return this.context.getString(R.string.wb_card_manage_support_delete);
        }
        if (TextUtils.isEmpty(cardManageBean.getCardInfo().getIssuerId())) {
            return this.context.getString(R.string.wb_card_manage_support_delete);
        }
        CardSupportBean cardSupportBean = resolveCardSupport(cardManageBean.getCardInfo(), cardManageBean.getDevice());
        if (cardManageBean.getDevice().isWearDevice() && cardManageBean.getCardInfo().isTraffic() && !WearableDeviceUtil.isTransferOutSupportedFromWatch(this.context, cardManageBean.getCardInfo().getIssuerId())) {
            return this.context.getString(com.huawei.wallet.transportationcard.R.string.transportation_support_refund_card);
        }
        if (cardManageBean.getCardInfo().isIDCard()) {
            return getEidSupportText(cardManageBean.getCardInfo(), cardManageBean.getDevice());
        }
        return getSupportHint(cardManageBean, cardSupportBean);
    }

    /**
     * Finished tasks (type 1) for parseAllData, then counts down.
     */
    public final void loadFinishTaskList(CountDownLatch countDownLatch) {
        long startTime = System.currentTimeMillis();
        this.extraRemoteTasks = CrossDeviceUtil.queryRemoteTasks(this.context, 1);
        long spendTime = System.currentTimeMillis() - startTime;
        LogC.info(LOG_TAG, "[TASK_TYPE_FINISH task] loadDataSync end coast: " + spendTime + "ms.");
        countDownLatch.countDown();
    }

    /**
     * Reads all backed-up passes from the server. A failed or empty answer leaves the earlier
     * results untouched. Relationship passes become config pairs; for the others a status entry is
     * stored, then either a card view when one can be built and the extend service is open, or
     * image, pass type and text color entries from the decrypted extra info. The three result
     * fields are replaced together at the end.
     */
    public final void queryTrusteeshipPass() {
        QueryPassTrusteeshipResponse response = new PassTaskServer(this.context).queryPassTrusteeship("", "all");
        if (response == null || response.getReturnCode() != 0) {
            LogC.infoWithFlag(LOG_TAG, "queryTrusteeshipPass connect failed", false);
            return;
        }
        List<PassTrusteeshipInfo> passServerList = response.getPassTrusteeshipInfos();
        if (passServerList == null || passServerList.size() == 0) {
            LogC.infoWithFlag(LOG_TAG, "queryTrusteeshipPass passServerList is null", false);
            return;
        }
        OOBEQueryDataManager.getInstance().setAcSplitTrusteeshipInfo(passServerList);
        List<CardViewBean> backupPassCards = new ArrayList<>();
        Map<String, String> backupTitleMap = new HashMap<>();
        Map<String, Pair<String, String>> cardInfoPairs = new HashMap<>();
        for (PassTrusteeshipInfo passTrusteeshipInfo : passServerList) {
            if (BackupRecoveryUtil.shouldSkip(passTrusteeshipInfo)) {
                continue;
            } else if ("hwpass.aid.pass.relationship".equals(passTrusteeshipInfo.getPassType())) {
                // When the extra data or key is missing, the backup data with the wallet key is
                // stored instead.
                if (StringUtil.isAnyEmpty(true, passTrusteeshipInfo.getExtData(), passTrusteeshipInfo.getExtKey())) {
                    cardInfoPairs.put(BackupRecoveryUtil.toRelationKey(passTrusteeshipInfo.getSerialNumber()), new Pair<>(passTrusteeshipInfo.getBackupData(), WalletTaManager.getWalletKey()));
                } else {
                    cardInfoPairs.put(BackupRecoveryUtil.toRelationKey(passTrusteeshipInfo.getSerialNumber()), new Pair<>(passTrusteeshipInfo.getExtData(), passTrusteeshipInfo.getExtKey()));
                }
            } else {
                backupTitleMap.put(passTrusteeshipInfo.getSerialNumber() + "passTrusteeship_status", String.valueOf(passTrusteeshipInfo.getTrusteeshipStatus()));
                CardViewBean cardViewBean = changeToCardViewBean(passTrusteeshipInfo);
                if (cardViewBean == null || !ExtendServiceUtil.getInstance(CardManageControl.this.context).isExtendServiceOpen()) {
                    BackupExtInfo extInfo;
                    // Same fallback: without extra data and key, the backup data is decrypted with
                    // the wallet key.
                    if (StringUtil.isAnyEmpty(true, passTrusteeshipInfo.getExtKey(), passTrusteeshipInfo.getExtData())) {
                        extInfo = parseBackupExtInfo(passTrusteeshipInfo.getBackupData(), WalletTaManager.getWalletKey());
                    } else {
                        extInfo = parseBackupExtInfo(passTrusteeshipInfo.getExtData(), passTrusteeshipInfo.getExtKey());
                    }
                    if (extInfo != null && !TextUtils.isEmpty(extInfo.getBackupSerialNumber()) && !TextUtils.isEmpty(extInfo.getPersonalImage())) {
                        backupTitleMap.put(extInfo.getBackupSerialNumber(), extInfo.getPersonalImage());
                        backupTitleMap.put(extInfo.getBackupSerialNumber() + "passType", passTrusteeshipInfo.getPassType());
                        if (!TextUtils.isEmpty(extInfo.getTextColor())) {
                            backupTitleMap.put(extInfo.getBackupSerialNumber() + "textColor", extInfo.getTextColor());
                        }
                    }
                } else {
                    backupPassCards.add(cardViewBean);
                }
            }
        }
        this.cardTitleMap = backupTitleMap;
        this.cardInfoPairs = cardInfoPairs;
        this.backupCards = backupPassCards;
    }

    /**
     * Lists the selected device's own cards: at most three rows, with the rest kept in a collapse
     * row keyed by getCardShrinkKey(device, "LOCAL"). That row carries a new Device whose id is
     * the key and whose type is the target's.
     */
    public void dealCurrentDeviceCard(Device device, List<CardManageBean> res, List<CardManageBean> curDeviceCards) {
        List<CardManageBean> sortedCards = applyCardManageState(curDeviceCards);

        List<CardManageBean> finalList = new ArrayList<>(sortedCards);

        String cardShrinkKey = getCardShrinkKey(device, "LOCAL");
        LogC.debug(LOG_TAG, "dealCurrentDeviceCard cardShrinkKey " + cardShrinkKey);

        CardShrinkBean shrinkBean = getShrinkBean(cardShrinkKey);
        shrinkBean.setGroupCode(device.getDeviceType());

        Device shrinkDevice = new Device();
        shrinkDevice.setDeviceId(cardShrinkKey);
        shrinkDevice.setDeviceType(device.getDeviceType());

        int size = finalList.size();
        LogC.info(LOG_TAG, "curDeviceCards size is " + size);
        if (size > CURRENT_DEVICE_CARD_LIMIT) {
            res.addAll(finalList.subList(0, CURRENT_DEVICE_CARD_LIMIT));
            shrinkBean.setCards(finalList.subList(CURRENT_DEVICE_CARD_LIMIT, size));
        } else {
            res.addAll(finalList);
            shrinkBean.setCards(null);
        }
        if (!shrinkBean.isCardsEmpty()) {
            res.add(createShrinkCardManageBean(shrinkDevice, shrinkBean));
        }
    }

    /**
     * Picks the hint by the support bean, most capable first: all three actions, move and delete,
     * copy and delete, move only, else the delete hint.
     */
    public final String getSupportHint(CardManageBean cardManageBean, CardSupportBean cardSupportBean) {
        if (cardSupportBean.isSupportCopy() && cardSupportBean.isSupportMove() && cardSupportBean.isSupportDelete()) {
            return getMoveCopyDeleteHint(cardManageBean);
        }
        if (cardSupportBean.isSupportMove() && cardSupportBean.isSupportDelete()) {
            return getMoveAndRefundHint(cardManageBean.getCardInfo());
        }
        if (cardSupportBean.isSupportCopy() && cardSupportBean.isSupportDelete()) {
            return getCopyAndDeleteHint(cardManageBean.getCardInfo());
        }
        if (cardSupportBean.isSupportMove()) {
            return this.context.getString(R.string.wb_card_manage_support_move);
        }
        return getDeleteHint(cardManageBean.getCardInfo());
    }

    /**
     * To-do tasks (type 0) are collected into the cleared staging map without the finished flag,
     * so the timeout rule of collectLatestTasks applies to them.
     */
    public final void loadTodoTaskList(CountDownLatch countDownLatch) {
        long startTime = System.currentTimeMillis();
        this.remoteTasks = CrossDeviceUtil.queryRemoteTasks(this.context, 0);
        this.extraRemoteTaskMap.clear();
        collectLatestTasks(this.remoteTasks, false);
        long spendTime = System.currentTimeMillis() - startTime;
        LogC.info(LOG_TAG, "[TASK_TYPE_TODO task] loadDataSync end coast: " + spendTime + "ms.");
        countDownLatch.countDown();
    }

    /**
     * Fills cardSupportCache off the main thread; the future is kept so it can be cancelled.
     */
    public final void queryIssuerControlAsync() {
        Future future = ThreadPoolFactory.submitByType(10010, LOG_TAG, "queryIssuerControl",
                (WalletRunnable) () -> loadSupportCache());
        this.asyncTasks.add(future);
    }

    /**
     * Sorts other devices' cards for the selected device. The target's own cards seed a key set
     * and get position 1. An addable card allowed by issuer control gets position 2 if its key is
     * new; any other card gets position 3 if new; repeats are dropped. Addable cards are ordered
     * by classifyCanAddBean's three groups, and a no-pay device offers none. Each section is a
     * title, its first card and a collapse row for the rest: four addable cards give a title, one
     * card and three collapsed.
     */
    public final void dealOtherDeviceCard(List<CardManageBean> res, Device device, List<CardManageBean> globAllCards, List<CardManageBean> otherDeviceCards) {
        LogC.info(LOG_TAG, "dealOtherDeviceCard connect = " + device.isConnectWearDevice() + " otherDeviceCard " + otherDeviceCards.size());
        HashSet<String> globAllIds = new HashSet<>();
        for (CardManageBean cardManageBean : globAllCards) {
            cardManageBean.setPosition(1);
            checkUniqueCard(cardManageBean.getCardInfo(), globAllIds);
        }
        List<CardManageBean> allCanAddOtherList = new ArrayList<>();
        List<CardManageBean> canAddSameList = new ArrayList<>();
        List<CardManageBean> canAddOtherAppList = new ArrayList<>();
        List<CardManageBean> canAddOtherBrandList = new ArrayList<>();
        List<CardManageBean> canNotAddList = new ArrayList<>();
        for (CardManageBean cardManageBean2 : otherDeviceCards) {
            if (isSupportToAddSelectDevice(cardManageBean2, device) && isSupportedByIssuerControl(device, cardManageBean2)) {
                if (checkUniqueCard(cardManageBean2.getCardInfo(), globAllIds)) {
                    cardManageBean2.setPosition(2);
                    classifyCanAddBean(canAddSameList, canAddOtherAppList, canAddOtherBrandList, cardManageBean2);
                }
            } else if (checkUniqueCard(cardManageBean2.getCardInfo(), globAllIds)) {
                cardManageBean2.setPosition(3);
                canNotAddList.add(cardManageBean2);
            }
        }
        allCanAddOtherList.addAll(canAddSameList);
        allCanAddOtherList.addAll(canAddOtherAppList);
        allCanAddOtherList.addAll(canAddOtherBrandList);
        if (device.isNoPayDevice()) {
            allCanAddOtherList.clear();
        }
        if (!ListUtils.isEmpty(allCanAddOtherList)) {
            CardManageBean titleBean = new CardManageBean();
            titleBean.setDevice(device);
            titleBean.setTitle("title");
            titleBean.setTip("support_add");
            // The title is pinned only when more than one card follows.
            titleBean.setPinned(allCanAddOtherList.size() > 1);
            res.add(titleBean);
            String mCardShrinkKey = getCardShrinkKey(device, "OTHER");
            Device mDevice = new Device();
            mDevice.setDeviceId(mCardShrinkKey);
            mDevice.setDeviceType(device.getDeviceType());
            CardShrinkBean shrinkBean2 = getShrinkBean(mCardShrinkKey);
            shrinkBean2.setGroupCode(device.getDeviceType());
            LogC.info(LOG_TAG, "dealOtherDeviceCard canAddList " + allCanAddOtherList.size() + " wearConnect = " + device.isConnectWearDevice());
            res.add(allCanAddOtherList.get(0));
            if (allCanAddOtherList.size() > 1) {
                shrinkBean2.setCards(allCanAddOtherList.subList(1, allCanAddOtherList.size()));
            } else {
                shrinkBean2.setCards(null);
            }
            if (!shrinkBean2.isCardsEmpty()) {
                res.add(createShrinkCardManageBean(mDevice, shrinkBean2));
            }
        }
        if (!ListUtils.isEmpty(canNotAddList)) {
            CardManageBean titleBean2 = new CardManageBean();
            titleBean2.setDevice(device);
            titleBean2.setTitle("title");
            titleBean2.setTip("not_support_add");
            res.add(titleBean2);
            Device mDevice2 = new Device();
            // The not-addable collapse key joins a fixed prefix, the device id and the serial
            // number.
            mDevice2.setDeviceId("other_can_not_add" + device.getDeviceId() + device.getSn());
            CardShrinkBean shrinkBean3 = getShrinkBean(mDevice2.getDeviceId());
            shrinkBean3.setGroupCode(device.getDeviceType());
            LogC.info(LOG_TAG, "canNotAddList size is " + canNotAddList.size());
            res.add(canNotAddList.get(0));
            if (canNotAddList.size() > 1) {
                shrinkBean3.setCards(canNotAddList.subList(1, canNotAddList.size()));
            } else {
                shrinkBean3.setCards(null);
            }
            if (!shrinkBean3.isCardsEmpty()) {
                res.add(createShrinkCardManageBean(mDevice2, shrinkBean3));
            }
        }
    }

    /**
     * Traffic cards say move and refund; others get the move and copy text.
     */
    public final String getMoveAndRefundHint(NFCCardsInfoEntity nfcCard) {
        if (nfcCard.isTraffic()) {
            return this.context.getString(com.huawei.wallet.transportationcard.R.string.transportation_support_move_and_refund_card);
        }
        return this.context.getString(R.string.wb_card_manage_support_move_and_copy);
    }

    /**
     * Reads backup passes and the delete-version setting, then counts down.
     */
    public final void loadBackupCards(CountDownLatch countDownLatch) {
        long startTime = System.currentTimeMillis();
        queryTrusteeshipPass();
        querySuperAccessDeleteVersion();
        long spendTime = System.currentTimeMillis() - startTime;
        LogC.info(LOG_TAG, "[queryBackupCard task] loadDataSync end coast: " + spendTime + "ms.");
        countDownLatch.countDown();
    }

    /**
     * Keeps overseas offers always, and boarding passes, event tickets and reduction coupons only
     * while their pass state is 1; expired and null entries are skipped.
     */
    public final void collectSpecialIssuerCards(List<CardViewBean> backupCards, List<CardViewBean> specialCards) {
        for (CardViewBean bean : backupCards) {
            if (bean == null) {
                continue;
            } else if (bean.getCardStatusInfo() != null && isHiddenStatus(bean.getCardStatusInfo().getStatusName())) {
                continue;
            } else {
                String passType = BackupRecoveryUtil.getPassGroupType(bean.getCardPassType(), this.context);
                if (TextUtils.equals(passType, "coupon_offers_oversea")) {
                    specialCards.add(bean);
                } else if ((TextUtils.equals(passType, "ticket_boardingpass_oversea") || TextUtils.equals(passType, "ticket_event_oversea") || TextUtils.equals(passType, "coupon_reduction")) && bean.getPassState() == 1) {
                    specialCards.add(bean);
                }
            }
        }
    }

    /**
     * Traffic cards say refund, bank cards get their own delete text, others the generic one.
     */
    public final String getDeleteHint(NFCCardsInfoEntity cardInfoEntity) {
        if (cardInfoEntity.isTraffic()) {
            return this.context.getString(com.huawei.wallet.transportationcard.R.string.transportation_support_refund_card);
        }
        if (cardInfoEntity.isBankCard()) {
            return this.context.getString(R.string.bankcard_card_manage_support_delete);
        }
        return this.context.getString(R.string.wb_card_manage_support_delete);
    }

    /**
     * Later deliveries still update cardSettings but never count down again, so a repeated
     * callback cannot release the waiter before the other tasks finish.
     */
    public final void onCardSettingsLoaded(CountDownLatch countDownLatch, List<CardSettings> data) {
        LogC.info(LOG_TAG, "cardSettingsTask end");
        this.cardSettings = data;
        if (!this.cardSettingsLoaded) {
            this.cardSettingsLoaded = true;
            countDownLatch.countDown();
        }
    }

    /**
     * Parses the special-issuer dictionary off the main thread.
     */
    public final void querySpecialIssuerControlAsync() {
        Future future = ThreadPoolFactory.submitByType(10010, LOG_TAG, "querySpecialIssuerControl",
                (WalletRunnable) () -> loadSpecialControl());
        this.asyncTasks.add(future);
    }

    /**
     * Removes the expiry reminder of an other-entity card once calendar permission is given,
     * titled with the last four characters of its id; the delete then runs with its flag true, or
     * false on refusal.
     */
    public final void deleteCalendarAndOePass(final OCRPassDataInfo ocrPassInfo, final OtherEntityDataBean otherEntityDataBean) {
        CalendarUtil.ensureCalendarPermission(this.activity, new CalendarPermCallBack() {
            @Override
            public void success() {
                LogC.infoWithFlag(CardManageControl.LOG_TAG, "deleteCalendarAndOEPass getCalendarPerm success", false);
                Object[] objArr = new Object[2];
                objArr[0] = CalendarUtil.getLastFourChars(otherEntityDataBean.getIdValue());
                Map<String, String> paramMap = new HashMap<>();
                Locale locale = Locale.ROOT;
                String string1 = CardManageControl.getActivity(CardManageControl.this).getString(R.string.id_idcard_license_reminder_title_global);
                objArr[1] = CardManageControl.getActivity(CardManageControl.this).getString(R.string.id_other_entity_card);
                paramMap.put("calendarTitle", String.format(locale, string1, objArr));
                CalendarUtil.deleteCalendar(CardManageControl.getActivity(CardManageControl.this), paramMap);
                CardManageControl.handleOcrSyncWithFlag(CardManageControl.this, ocrPassInfo, true);
            }

            @Override
            public void fail() {
                LogC.infoWithFlag(CardManageControl.LOG_TAG, "deleteCalendarAndOEPass getCalendarPerm fail", false);
                CardManageControl.handleOcrSyncWithFlag(CardManageControl.this, ocrPassInfo, false);
            }
        });
    }
    public TextView cardSubNameView;

    /**
     * Rebuilds allDevices: phone-side devices, wearables filtered by model, a cloud device and the
     * connected wearable. When the device query returns null, allDevices is kept. Device support
     * is refreshed and the gate re-checked either way.
     */
    public final void loadDevices() {
        LogC.info("[crossDevice]CardManageControl", "loadDevice start");
        if (this.deleteInProgress) {
            LogC.info("[crossDevice]CardManageControl", "loadDevice reportTerminal beg ");
            Router.getNFCPushServiceManager(this.context).uploadPushToken(null);
            LogC.info("[crossDevice]CardManageControl", "loadDevice reportTerminal end ");
        }
        final List<Device> deviceList = CrossDeviceUtil.getDeviceList(this.context);
        final List<Device> mSmartWearDevices = CrossDeviceUtil.getWearDeviceList(this.context);

        if (deviceList != null) {
            allDevices.clear();
            allDevices.addAll(deviceList);
            allDevices.addAll(CrossDeviceWearManager.filterWearDevicesByModel(mSmartWearDevices));
            Device defaultDevice = CardManageUtil.createCloudDevice();
            allDevices.add(defaultDevice);
            deviceRefreshed = false;
            addWearDevice();
        }
        LogC.info("[crossDevice]CardManageControl", "loadDevice success " + allDevices.size());
        updateDeviceSupport(allDevices);
        controlLoaded = true;
        checkAllLoaded();
    }

    /**
     * An empty or non-numeric value leaves MAX_SORT_INDEX as it was.
     */
    public void querySuperAccessDeleteVersion() {
        String superAccessDeleteFromDeviceVersion = GetDicUtil.getDicValue("super_access_delete_from_device_version_dic","super_access_delete_from_device_version_item");
        if (TextUtils.isEmpty(superAccessDeleteFromDeviceVersion)) {
            return;
        }
        try {
            MAX_SORT_INDEX = Integer.parseInt(superAccessDeleteFromDeviceVersion);
        } catch (NumberFormatException exception) {
            LogC.e("[crossDevice]CardManageControl", "[AccessCard] querySuperAccessDeleteFromDeviceVersion exception");
        }
    }

    /**
     * Both outcomes dismiss the dialog, toast through handleErrorCode and report the result with
     * the pass type.
     */
    public final void deleteCommonTicket2(final String Type, String cardId) {
        if (this.passCardDeleteManager == null) {
            this.passCardDeleteManager = new PassCardDeleteManager(this.activity);
        }
        LogC.debug("[crossDevice]CardManageControl", "deleteCommonTicketInfo  passType : " + Type, false);
        this.passCardDeleteManager.deletePassCard(Type, cardId, new Callback() {
            public void onError(int errorCode) {
                LogC.debug("[crossDevice]CardManageControl", "deleteCommonTicketInfo  error code : " + errorCode, false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageControl.handleErrorCode(CardManageControl.this, R.string.pass_card_delete_failed);
                OverseaPassCardReportManager.getInstance(CardManageControl.getContext(CardManageControl.this)).reportOperateEvent("[crossDevice]CardManageControl", Type, "DELETE", "FAIL", "App");
            }

            public void success() {
                LogC.debug("[crossDevice]CardManageControl", "deleteCommonTicketInfo  success", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageControl.handleErrorCode(CardManageControl.this, R.string.pass_card_delete_success);
                OverseaPassCardReportManager.getInstance(CardManageControl.getContext(CardManageControl.this)).reportOperateEvent("[crossDevice]CardManageControl", Type, "DELETE", "SUCCESS", "App");
            }
        });
    }

    /**
     * Malformed JSON gives an empty PassDataInfo rather than an exception.
     */
    public final PassDataInfo parsePassDataInfo(PassInfo passInfo) {
        String passDataInfoStr = passInfo.getPassDataInfo();
        PassDataInfo passDataInfo = null;
        try {
            passDataInfo = new Gson().fromJson(passDataInfoStr, PassDataInfo.class);
        } catch (JsonSyntaxException e) {
            passDataInfo = new PassDataInfo();
        }
        return passDataInfo;
    }

    public final void loadElectCardData() {
        LogC.debug("[crossDevice]CardManageControl", "loadElectCardData main create thread run isLoadElectCardData : " + this.isLoadElectCardData, false);
        loadElectCardDataOperate();
    }

    /**
     * When RomUtil skips the config query both config flags are raised at once; otherwise the
     * router init and the issuer-extra sync each raise their own flag when done.
     */
    public final void startConfigTasks() {
        if (RomUtil.shouldSkipConfigQuery()) {
            cloneTaskLoaded = true;
            cloneTodoLoaded = true;
            return;
        }
        Future dynamicTask = ThreadPoolFactory.submit(10010, "[crossDevice]CardManageControl", "queryTransportConfig", () -> initRouter());
        asyncTasks.add(dynamicTask);
        Future extraTask = ThreadPoolFactory.submit(10010, "[crossDevice]CardManageControl", "extraConfigTask", () -> syncIssuerExtra());
        asyncTasks.add(extraTask);
    }

    /**
     * Deletes a driver license pass on the pool. Every outcome dismisses the dialog; success and
     * failure also show the result tip and report analytics with result code 0 or 1.
     */
    public final void deleteDriverCard(final OCRPassDataInfo info, final boolean needToast) {
        showProgressDialog(this.context.getString(R.string.id_passport_delete_progress));
        ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "deleteDriverCard", new DriverDeleteRunnable(this.context, info, new OCRCallBack() {
            public void querySuccess(List<OCRPassDataInfo> list) {
                CardManageControl.dismissProgress(CardManageControl.this);
                LogC.debug("[crossDevice]CardManageControl", "deleteDriverPass querySuccess", false);
            }

            public void success() {
                LogC.debug("[crossDevice]CardManageControl", "deleteDriverPass success", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageCommonUtil.showDeletePassResultTips(CardManageControl.getActivity(CardManageControl.this), "[crossDevice]CardManageControl", true, needToast);
                ElectronicCardBIData mElectronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                mElectronicCardBIData.setCardType("OCR_driver_delete");
                mElectronicCardBIData.setSerialNumber("OCR driver delete success");
                mElectronicCardBIData.setResultCode(0);
                ElectronicCardHiAnalyticsUtil.reportPassportRequestWithAccount(CardManageControl.getContext(CardManageControl.this), mElectronicCardBIData);
                CardManageCommonUtil.reportEidEvent("IDCard_015001", 0, "licens_driver", "DriverCard delete success", "0");
            }

            public void fail(String errorInfo) {
                LogC.warn("[crossDevice]CardManageControl", "deleteDriverPass failed!", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageCommonUtil.showDeletePassResultTips(CardManageControl.getActivity(CardManageControl.this), "[crossDevice]CardManageControl", false, needToast);
                ElectronicCardBIData mElectronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                mElectronicCardBIData.setCardType("OCR_driver_delete");
                mElectronicCardBIData.setSerialNumber("OCR driver delete failed, erroInfo:" + errorInfo);
                mElectronicCardBIData.setResultCode(1);
                ElectronicCardHiAnalyticsUtil.reportPassportRequestWithAccount(CardManageControl.getContext(CardManageControl.this), mElectronicCardBIData);
                CardManageCommonUtil.reportEidEvent("IDCard_015001", -1, "licens_driver", "DriverCard delete driver failed " + errorInfo, null);
            }
        }));
    }

    /**
     * Finds the task another task points to, among to-do tasks first and then finished ones. A
     * null link gives null; a link that is not a number gives an empty RemoteTaskData.
     */
    public RemoteTaskData findRelateTask(RemoteTaskData task) {
        try {
            if (task.getRelateTask() == null) {
                return null;
            }
            for (int i = 0; i < this.remoteTasks.size(); i++) {
                if (this.remoteTasks.get(i).getTaskId() == Long.parseLong(task.getRelateTask())) {
                    return this.remoteTasks.get(i);
                }
            }
            for (int i2 = 0; i2 < this.extraRemoteTasks.size(); i2++) {
                if (this.extraRemoteTasks.get(i2).getTaskId() == Long.parseLong(task.getRelateTask())) {
                    return this.extraRemoteTasks.get(i2);
                }
            }
            return null;
        } catch (NumberFormatException e) {
            return new RemoteTaskData();
        }
    }

    /**
     * Hands the live list to the listener; callers reach it through runOnUiThread.
     */
    public final void notifyCardListRefresh() {
        if (this.refreshCallback != null) {
            this.refreshCallback.onCardsRefreshed(this.cardManageBeans);
        }
    }

    public void refreshCardData() {
        LogC.info("[crossDevice]CardManageControl", "only refreshCardData");
        refreshAllCardData();
    }

    /**
     * Removes the driver license reminder once calendar permission is given, titled by
     * getSpecifiedTip of the id value, then deletes with flag true; refusal deletes with flag
     * false. A pass that cannot be converted stops without deleting.
     */
    public final void deleteDriverPassWithCalendar(final OCRPassDataInfo info) {
        CalendarUtil.requestCalendarPermission(this.activity, new CalendarPermCallBack() {
            public void success() {
                LogC.debug("[crossDevice]CardManageControl", "deleteDriverPass getCalendarPermissoin success", false);
                PassportDataBean passpotBean = PassDataExchangeUtil.toPassportBean(info);
                if (passpotBean == null) {
                    LogC.warn("[crossDevice]CardManageControl", "deleteDriverPass passportBean == null", false);
                    return;
                }
                Map<String, String> args = new HashMap<>();
                args.put("calendarTitle", String.format(Locale.ROOT, CardManageControl.getContext(CardManageControl.this).getString(R.string.id_driver_expiration_reminder_title), new Object[]{CalendarUtil.getSpecifiedTip(passpotBean.getIdValue())}));
                CalendarUtil.deleteCalendarEvent(CardManageControl.getContext(CardManageControl.this), args);
                CardManageControl.handleOcrCalendarDone(CardManageControl.this, info, true);
            }

            public void fail() {
                LogC.debug("[crossDevice]CardManageControl", "deleteDriverPass getCalendarPermissoin fail", false);
                CardManageControl.handleOcrCalendarDone(CardManageControl.this, info, false);
            }
        });
    }

    public final void notifyCardListChanged() {
        if (this.refreshCallback != null) {
            this.refreshCallback.onCardsRefreshed(this.cardManageBeans);
        }
    }

    /**
     * 手表设备上不显示 AI 卡
     *
     * @param cards 待过滤的卡列表
     */
    public final List<CardManageBean> removeAiPassAtWearDevice(Device device, List<CardManageBean> cards, Device connectedDevice) {
        // Filtering applies only when the cards come from a wearable other than the one connected
        // now; otherwise every card is kept. The result is a new list in both cases.
        List<CardManageBean> result = new ArrayList<>();
        Device connectedWearDevice = CrossDeviceWearManager.getInstance(BaseCommonContext.getInstance().getContext()).getWearDevice();
        if (connectedDevice == null || !connectedDevice.isWearDevice() || connectedDevice.equals(connectedWearDevice)) {
            LogC.info("[crossDevice]CardManageControl", "removeAiPassAtWearDevice not wear return");
            result.addAll(cards);
            return result;
        }
        for (CardManageBean card : cards) {
            NFCCardsInfoEntity nfcCardsInfoEntity = card.getCardInfo();
            if (nfcCardsInfoEntity != null && nfcCardsInfoEntity.isAIPass()) {
                continue;
            }
            result.add(card);
        }
        return result;
    }

    /**
     * Same shape as deleteDriverCard for a vehicle license, with the result tip always shown.
     */
    public final void deleteDrivingPass(OCRPassDataInfo info) {
        showProgressDialog(this.context.getString(R.string.id_passport_delete_progress));
        ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "deleteDrivingPass", new DrivingDeleteRunnable(this.context, info, new OCRCallBack() {
            public void querySuccess(List<OCRPassDataInfo> list) {
                CardManageControl.dismissProgress(CardManageControl.this);
                LogC.debug("[crossDevice]CardManageControl", "deleteDrivingPassportPass querySuccess", false);
            }

            public void success() {
                LogC.debug("[crossDevice]CardManageControl", "deleteDrivingPassportPass success", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageCommonUtil.showDeletePassResultTips(CardManageControl.getActivity(CardManageControl.this), "[crossDevice]CardManageControl", true, true);
                ElectronicCardBIData mElectronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                mElectronicCardBIData.setCardType("OCR_driving_delete");
                mElectronicCardBIData.setSerialNumber("OCR driving delete success");
                mElectronicCardBIData.setResultCode(0);
                ElectronicCardHiAnalyticsUtil.reportPassportRequestWithAccount(CardManageControl.getContext(CardManageControl.this), mElectronicCardBIData);
                CardManageCommonUtil.reportEidEvent("IDCard_025001", 0, "licens_driving", "DrivingCard delete success", "0");
            }

            public void fail(String errorInfo) {
                LogC.warn("[crossDevice]CardManageControl", "deleteDrivingPassportPass failed!", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageCommonUtil.showDeletePassResultTips(CardManageControl.getActivity(CardManageControl.this), "[crossDevice]CardManageControl", false, true);
                ElectronicCardBIData mElectronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                mElectronicCardBIData.setCardType("OCR_driving_delete");
                mElectronicCardBIData.setSerialNumber("OCR driving delete failed, erroInfo:" + errorInfo);
                mElectronicCardBIData.setResultCode(1);
                ElectronicCardHiAnalyticsUtil.reportPassportRequestWithAccount(CardManageControl.getContext(CardManageControl.this), mElectronicCardBIData);
                CardManageCommonUtil.reportEidEvent("IDCard_025001", -1, "licens_driving", "DrivingCard delete driving failed, errorInfo : " + errorInfo, null);
            }
        }));
    }

    /**
     * Status line for a row. Bank cards use their card status (2: deletable, 3: unbinding, else
     * the type name) or, without card info, the operation hint or the migration status. Rows with
     * a remote task use the sort index from getRemoteTaskStatus: 17 and 18 copying or copy failed,
     * 33 and 34 deleting or delete failed, 49 the move label, 50 move failed, 0 the hint, anything
     * else empty.
     */
    public String getCardStatusText(CardManageBean card) {
        NFCCardsInfoEntity nfcCardsInfoEntity = card.getCardInfo();
        if (nfcCardsInfoEntity.isBankCard()) {
            if (nfcCardsInfoEntity.getCardInfo() != null) {
                if (nfcCardsInfoEntity.getCardInfo().getStatus() == 2) {
                    return this.context.getString(R.string.bankcard_card_manage_support_delete);
                }
                if (3 == nfcCardsInfoEntity.getCardInfo().getStatus()) {
                    return this.context.getString(R.string.bankcard_card_manager_unbinding);
                }
                return NFCOpenApiImpl.getInstance(this.context.getApplicationContext()).getCardTypeName(nfcCardsInfoEntity.getCardInfo().getStatus());
            }
            return nfcCardsInfoEntity.getBankCardOperateState() == BankCardInfoEntity.BankCardOperateState.NORMAL ? getOperationHint(card) : BankCardMigrateUtil.getMigrateStatusText(nfcCardsInfoEntity);
        } else if (card.getRemoteTask() == null) {
            return getOperationHint(card);
        } else {
            // 远程任务的状态码
            switch (card.getSortIndex()) {
                case 0:
                    return getOperationHint(card);
                case 17:
                    return this.context.getResources().getString(R.string.wb_card_manage_copying);
                case 18:
                    return this.context.getResources().getString(R.string.wb_card_manage_copy_failed);
                case 33:
                    return this.context.getResources().getString(R.string.wb_card_manage_deleting);
                case 34:
                    return this.context.getResources().getString(R.string.wb_card_manage_delete_failed);
                case 49:
                    return getMoveText(card.getRemoteTask(), card.getDevice());
                case 50:
                    return this.context.getResources().getString(R.string.wb_card_manage_move_failed);
                default:
                    return "";
            }
        }
    }

    /**
     * Copies a setting's product id onto a card when the card type matches, the issuer ids match
     * (or the setting carries deviceId and the card accountId), and the decrypted, formatted card
     * numbers are equal.
     */
    public final void updateProductId(CardSettings cardSetting, NFCCardsInfoEntity cardInfo) {
        if (cardInfo == null) {
            return;
        }
        if (cardSetting.getCardType() != cardInfo.getCardType()) {
            return;
        }
        if (!TextUtils.equals(cardSetting.getIssuerId(), cardInfo.getIssuerId())
                && (!TextUtils.equals(cardSetting.getIssuerId(), this.deviceId)
                || !TextUtils.equals(cardInfo.getIssuerId(), this.accountId))) {
            return;
        }
        String cardNumber = CommonAegisAESManager.getInstance().decrypt(cardSetting.getEncryptNum());
        if (TextUtils.equals(CardNumUtil.formatCardNum(cardNumber)
                , CardNumUtil.formatCardNum(cardInfo.getCardNumber()))) {
            cardInfo.setProductId(cardSetting.getProductId());
        }
    }

    /**
     * 按卡号去重
     *
     * @param cardInfoEntityList 卡列表
     */
    public final void removeDuplicateCards(List<NFCCardsInfoEntity> cardInfoEntityList) {
        // Keeps the first card for each number in original order plus every card without a number,
        // then writes the result back into the same list.
        if (ListUtils.isEmpty(cardInfoEntityList)) {
            return;
        }
        LogC.info("[crossDevice]CardManageControl", "removeDuplicates before " + cardInfoEntityList.size());
        List<NFCCardsInfoEntity> result = new ArrayList<>();
        Map<String, NFCCardsInfoEntity> cardNum2NfcCardEntityMap = new HashMap<>();
        for (NFCCardsInfoEntity nfcCardsInfoEntity : cardInfoEntityList) {
            if (!TextUtils.isEmpty(nfcCardsInfoEntity.getCardNumber())) {
                if (!cardNum2NfcCardEntityMap.containsKey(nfcCardsInfoEntity.getCardNumber())) {
                    cardNum2NfcCardEntityMap.put(nfcCardsInfoEntity.getCardNumber(), nfcCardsInfoEntity);
                    result.add(nfcCardsInfoEntity);
                }
            } else {
                result.add(nfcCardsInfoEntity);
            }
        }
        cardInfoEntityList.clear();
        cardInfoEntityList.addAll(result);
        LogC.info("[crossDevice]CardManageControl", "removeDuplicates after " + cardInfoEntityList.size());
    }

    /**
     * Asks for permissions, then routes by the stored original data: backup records are deleted on
     * the server, documents by pass type through their own delete flow, most of which starts with
     * a calendar step. Unknown types and data only log.
     */
    public final void deleteElectronicCards(final String passType, final CardViewBean cardViewBean) {
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            public void onRequestPermissionsFail() {
                LogC.debug("[crossDevice]CardManageControl", "deleteElectronicCards onRequestPermissionsFail", false);
            }

            public void onRequestPermissionsSucess() {
                LogC.debug("[crossDevice]CardManageControl", "deleteElectronicCards onRequestPermissionsSucess type : " + passType, false);
                Object mOrgData = cardViewBean.getOrgData();
                if (mOrgData instanceof PassTrusteeshipInfo) {
                    LogC.debug("[crossDevice]CardManageControl", "deleteElectronicCards is remote card", false);
                    CardManageControl.handleTrusteeshipInfo(CardManageControl.this, (PassTrusteeshipInfo) mOrgData);
                } else if (mOrgData instanceof OCRPassDataInfo) {
                    OCRPassDataInfo realData = (OCRPassDataInfo) mOrgData;
                    if ("hwpass.com.huawei.pass.passport".equals(passType)) {
                        CardManageControl.handleOcrInfo(CardManageControl.this, realData);
                    } else if ("hwpass.com.huawei.pass.driver".equals(passType)) {
                        CardManageControl.handleOcrAdd(CardManageControl.this, realData);
                    } else if ("hwpass.com.huawei.pass.driving".equals(passType)) {
                        CardManageControl.handleOcrBind(CardManageControl.this, realData);
                    } else if ("hwpass.license.hkandmacao".equals(passType)) {
                        CardManageControl.handleOcrUpdate(CardManageControl.this, realData);
                    } else if ("hwpass.license.other".equals(passType)) {
                        CardManageControl.handleOcrDelete(CardManageControl.this, realData);
                    } else if ("hwpass.license.idcard".equals(passType)) {
                        CardManageControl.handleOcrCheck(CardManageControl.this, realData);
                    } else if ("hwpass.license.otherentity".equals(passType)) {
                        CardManageControl.handleOcrSync(CardManageControl.this, realData);
                    } else {
                        LogC.debug("[crossDevice]CardManageControl", "deleteElectronicCards other type : " + passType, false);
                    }
                } else {
                    LogC.warn("[crossDevice]CardManageControl", "deleteElectronicCards not instanceof ocr", false);
                }
            }
        }, null);
    }

    public int getSuperAccessDeleteVersion() {
        return MAX_SORT_INDEX;
    }

    /**
     * Raw list, so each entry is cast to NFCCardsInfoEntity.
     */
    public final void updateProductIdForAll(List nfcCards, final CardSettings cardSetting) {
        nfcCards.forEach(cardInfo -> updateProductId(cardSetting, (NFCCardsInfoEntity) cardInfo));
    }
    /**
     * Same text as LOG_TAG.
     */
    private static final String TAG = "[crossDevice]CardManageControl";

    /**
     * Display name of a pass row. For electronic documents the holder name is masked: a subname
     * longer than one character shows its first character and "**", so name "Card" with subname
     * "Ab" gives "Card(A**)"; a one-character subname shows whole; other-entity cards prefer the
     * subname. Type 501 uses its air name; others use the card name or the default membership
     * label.
     */
    public final String getCardDisplayName(CardViewBean card) {
        String displayName;
        if (CardManageUtil.isElectronicPassType(card.getCardPassType())) {
            if (TextUtils.equals("hwpass.license.otherentity", card.getCardPassType())) {
                displayName = TextUtils.isEmpty(card.getCardSubName()) ? context.getString(R.string.id_other_entity_card) : card.getCardSubName();
            } else if (TextUtils.isEmpty(card.getCardSubName())) {
                displayName = card.getCardName();
            } else if (card.getCardSubName().length() > 1) {
                card.getCardSubName().length();
                displayName = String.format(Locale.ROOT, "%s(%s**)", card.getCardName(),
                        card.getCardSubName().substring(0, 1));
            } else {
                displayName = String.format(Locale.ROOT, "%s(%s)", card.getCardName(), card.getCardSubName());
            }
        } else if (card.getCardType() == 501) {
            displayName = card.getCardAirNewName();
        } else {
            displayName = TextUtils.isEmpty(card.getCardName()) ?
                    context.getString(R.string.membership_card) :
                    card.getCardName();
        }
        return displayName;
    }

    /**
     * Deletes an epidemic-prevention pass on the pool; its callbacks hop to the UI thread to
     * dismiss the dialog and toast.
     */
    public void deleteEpidemicPass(String passType, String organizationPassId) {
        showProgressDialog(context.getResources().getString(R.string.nfc_card_instruction_nullifying));
        PassDataInfo passDataInfo = new PassDataInfo();
        passDataInfo.setPassTypeIdentifier(passType);
        passDataInfo.setOrganizationPassId(organizationPassId);
        EpidemicPreventionCardDeleteRunnable runnable = new EpidemicPreventionCardDeleteRunnable(passDataInfo,
                new EpidemicPreventionDeleteCallback() {
                    @Override
                    public void success() {
                        LogC.info(TAG, "deleteEpCard success");
                        UIUtil.runOnUiThread(() -> showDeleteSuccess());
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        LogC.error(TAG, "deleteEpCard failed, errorCode " + errorCode);
                        UIUtil.runOnUiThread(() -> showDeleteFailure());
                    }

                    public final void showDeleteSuccess() {
                        CardManageControl.dismissProgress(CardManageControl.this);
                        ToastManager.show(CardManageControl.getContext(CardManageControl.this),
                                R.string.id_passport_detail_delete_success);
                    }

                    public final void showDeleteFailure() {
                        CardManageControl.dismissProgress(CardManageControl.this);
                        ToastManager.show(CardManageControl.getContext(CardManageControl.this),
                                R.string.id_passport_detail_delete_fail);
                    }
                });
        ThreadPoolFactory.execute(10010, TAG, "deleteEpCard", runnable);
    }

    /**
     * Support bean by card kind: bank, traffic, AI pass or eID; other kinds and a null result get
     * an empty bean, so callers never receive null.
     */
    public CardSupportBean resolveCardSupport(@NonNull final NFCCardsInfoEntity card, @NonNull final Device device) {
        CardSupportBean cardSupportBean = null;
        if (card.isBankCard()) {
            cardSupportBean = buildCardSupportBean(card);
        } else if (card.isTraffic()) {
            cardSupportBean = buildCardSupportBean(card.getIssuerId(), device);
            // For this issuer a movable card number allows move even when the issuer tables say
            // otherwise.
            if (TextUtils.equals("t_yt_lnt_mot", card.getIssuerId()) && BusCardCommonUtil.isMovableCardNumber(card.getCardNumber())) {
                cardSupportBean.setSupportMove(true);
            }
        } else if (card.isAIPass()) {
            cardSupportBean = findCardSupport(card, device);
        } else if (card.isIDCard()) {
            cardSupportBean = buildCardSupport(card, device);
        }
        return cardSupportBean == null ? new CardSupportBean() : cardSupportBean;
    }

    /**
     * Fills cardSupportCache and then raises electLoadFinished, one of the gate flags, before
     * re-checking.
     */
    public final void loadSupportCache() {
        Map<String, CardSupportBean> supportBeanMap = CrossDeviceUtil.getCardSupportMap(context);
        if (supportBeanMap != null && !supportBeanMap.isEmpty()) {
            cardSupportCache = supportBeanMap;
        }
        electLoadFinished = true;
        checkAllLoaded();
    }

    /**
     * Keeps the newest task per card key in extraRemoteTaskMap. Pretreatment tasks are skipped;
     * card JSON that fails to parse becomes an empty entry; the key uses the source device, or the
     * destination when there is none. When finished is false and the card is not an AI pass, a
     * task past 300000 ms (five minutes) or marked network-failed is reported and given its retry
     * status.
     */
    public final void collectLatestTasks(List<RemoteTaskData> taskList, boolean z) {
        if (taskList == null) {
            return;
        }
        for (RemoteTaskData task : taskList) {
            if ("Pretreatment".equals(task.getOperType())) {
                continue;
            }
            NFCCardsInfoEntity nfcInfo;
            try {
                nfcInfo = gson.fromJson(task.getCardInfo(), NFCCardsInfoEntity.class);
            } catch (JsonSyntaxException e) {
                nfcInfo = new NFCCardsInfoEntity();
            }
            String deviceId = TextUtils.isEmpty(task.getSrcDevId()) ? task.getDestDevId() : task.getSrcDevId();
            String key = CardManageCommonUtil.getCardIdentifier(remoteTaskMap, nfcInfo, deviceId);
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            if (!z && nfcInfo != null && !nfcInfo.isAIPass()) {
                boolean networkFail = NFCPreferences.getInstance(context).getBoolean("network_failed_" + task.getTaskId(), false);
                if (DealTaskUtil.isTaskTimeout(task, 300000) || networkFail) {
                    ThreadPoolFactory.execute(10010, TAG, "reportTimeout",
                            () -> reportTimeoutTask(task));
                    task.setStatus(CardManageCommonUtil.getRetryStatus(task));
                }
            }
            RemoteTaskData taskData = extraRemoteTaskMap.get(key);
            if (taskData == null) {
                extraRemoteTaskMap.put(key, task);
            } else if (task.getUpdateTime().compareToIgnoreCase(taskData.getUpdateTime()) > 0) {
                extraRemoteTaskMap.put(key, task);
            }
        }
    }

    /**
     * Same shape as the other document deletes for the hkandmacao pass: dismiss, result tip using
     * isFromNewUI, analytics with code 0 or 1.
     */
    public final void deleteHkAndMacaoPass(OCRPassDataInfo ocrPassDataInfo, boolean isFromNewUI) {
        showProgressDialog(context.getString(R.string.id_passport_delete_progress));
        HkAndMacaoDeleteRunnable deleteRunnable = new HkAndMacaoDeleteRunnable(context, ocrPassDataInfo,
                new OCRCallBack() {
                    @Override
                    public void success() {
                        LogC.logInfo(TAG, "deleteHkAndMacaoCard delete card success", false);
                        CardManageControl.dismissProgress(CardManageControl.this);
                        CardManageCommonUtil.showDeletePassResultTips(CardManageControl.getActivity(CardManageControl.this),
                                TAG, true, isFromNewUI);
                        ElectronicCardBIData ePass = new ElectronicCardBIData(System.currentTimeMillis());
                        ePass.setEventId("OCR_hkandmacao_delete");
                        ePass.setMessage("OCR hkandmacao delete success");
                        ePass.setResultCode(0);
                        ElectronicCardHiAnalyticsUtil.reportPassportRequestWithAccount(CardManageControl.getContext(CardManageControl.this), ePass);
                        CardManageCommonUtil.reportEidEvent("IDCard_055001", 0,
                                "license_hkandmacao", "deletehkandmacao delete success", "0");
                    }

                    @Override
                    public void fail(String errorInfo) {
                        LogC.logError(TAG, "deleteHkAndMacaoCard deleteCard failed!", false);
                        CardManageControl.dismissProgress(CardManageControl.this);
                        CardManageCommonUtil.showDeletePassResultTips(CardManageControl.getActivity(CardManageControl.this),
                                TAG, false, isFromNewUI);

                        ElectronicCardBIData ePass = new ElectronicCardBIData(System.currentTimeMillis());
                        ePass.setEventId("OCR_hkandmacao_delete");
                        ePass.setMessage("OCR hkandmacao delete failed, error info:" + errorInfo);
                        ePass.setResultCode(1);
                        ElectronicCardHiAnalyticsUtil.reportPassportRequestWithAccount(CardManageControl.getContext(CardManageControl.this), ePass);
                        CardManageCommonUtil.reportEidEvent("IDCard_055001", -1,
                                "license_hkandmacao", "deletehkandmacao delete other failed " + errorInfo, null);
                    }

                    @Override
                    public void querySuccess(List<OCRPassDataInfo> list) {
                        CardManageControl.dismissProgress(CardManageControl.this);
                        LogC.logInfo(TAG, "deleteHKAndMacaoPass querySuccess", false);
                    }
                });
        ThreadPoolFactory.execute(10010, TAG, "deleteHKAndMacaoPass", deleteRunnable);
    }

    /**
     * An empty cache gives a fresh bean; otherwise the stored entry, which is null when the key is
     * absent.
     */
    public final CardSupportBean getCardSupportById(String cardId) {
        if (cardSupportCache == null || cardSupportCache.isEmpty()) {
            return new CardSupportBean();
        }
        return cardSupportCache.get(cardId);
    }

    /**
     * Malformed or missing dictionary data leaves the table as it was, yet dicsLoaded is still
     * raised so the gate can open.
     */
    public final void loadSpecialControl() {
        String dicData = GetDicUtil.getValue("crossDevice", "special_issuer_control");
        List<SpecialControlBean> controlList = null;
        try {
            controlList = new Gson().fromJson(dicData, new TypeToken<List<SpecialControlBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            // malformed config is treated as no special controls
        }
        if (controlList != null && !controlList.isEmpty()) {
            buildSpecialControlMap(controlList);
        }
        dicsLoaded = true;
        checkAllLoaded();
    }

    /**
     * Sets every row to position 1, as dealOtherDeviceCard does for the target's own cards, and
     * returns the same list; null stays null.
     */
    public final List<CardManageBean> applyCardManageState(List<CardManageBean> list) {
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            CardManageBean manageBean = list.get(i);
            manageBean.setPosition(1);
        }
        return list;
    }

    /**
     * Same flow as the other document deletes for an ID card pass, reporting through
     * EidHiAnalyticsUtil.
     */
    public final void deleteIdCard(OCRPassDataInfo ocrPassDataInfo, boolean isFromNewUI) {
        showProgressDialog(context.getString(R.string.id_passport_delete_progress));
        OtherDeleteRunnable deleteRunnable = new OtherDeleteRunnable(context, ocrPassDataInfo, new OCRCallBack() {
            @Override
            public void success() {
                LogC.logInfo(TAG, "deleteIdCardCard delete card success", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageCommonUtil.showDeletePassResultTips(CardManageControl.getActivity(CardManageControl.this),
                        TAG, true, isFromNewUI);
                ElectronicCardBIData ePass = new ElectronicCardBIData(System.currentTimeMillis());
                ePass.setEventId("OCR_idcard_delete");
                ePass.setMessage("OCR idcard delete success");
                ePass.setResultCode(0);
                ElectronicCardHiAnalyticsUtil.reportPassportRequestWithAccount(CardManageControl.getContext(CardManageControl.this), ePass);
                EidHiAnalyticsUtil.reportEvent("IDCard_063001", 0, "deleteIdCardCard delete success", "0");
            }

            @Override
            public void fail(String errorInfo) {
                LogC.logError(TAG, "deleteIdCardCard deleteCard failed!", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageCommonUtil.showDeletePassResultTips(CardManageControl.getActivity(CardManageControl.this),
                        TAG, false, isFromNewUI);

                ElectronicCardBIData ePass = new ElectronicCardBIData(System.currentTimeMillis());
                ePass.setEventId("OCR_idcard_delete");
                ePass.setMessage("OCR idcard delete failed, error info:" + errorInfo);
                ePass.setResultCode(1);
                ElectronicCardHiAnalyticsUtil.reportPassportRequestWithAccount(CardManageControl.getContext(CardManageControl.this), ePass);
                EidHiAnalyticsUtil.reportEvent("IDCard_063001",
                        -1, "deleteIdCardCard delete idcard failed " + errorInfo, null);
            }

            @Override
            public void querySuccess(List<OCRPassDataInfo> list) {
            }
        });
        ThreadPoolFactory.execute(10010, TAG, "deleteIDCard", deleteRunnable);
    }

    public final String getCopyAndDeleteHint(NFCCardsInfoEntity card) {
        return card.isBankCard() ?
                context.getString(R.string.bankcard_card_manage_support_copy_and_del) :
                context.getString(R.string.wb_card_manage_support_copy_and_del);
    }

    /**
     * Initializes the router, then raises cloneTaskLoaded once.
     */
    public final void initRouter() {
        Router.getInstance(context).init();
        if (cloneTaskLoaded) {
            return;
        }
        cloneTaskLoaded = true;
        checkAllLoaded();
    }

    /**
     * Shows the type logo as the icon's background and the label in cardSubNameView, each only
     * when that view is set.
     */
    public final void showStatus(ImageView icon, String text, int colorRes, int bgRes) {
        int color = ContextCompat.getColor(activity, colorRes);
        if (icon != null) {
            icon.setVisibility(View.VISIBLE);
            icon.setBackgroundResource(bgRes);
        }
        if (cardSubNameView != null) {
            cardSubNameView.setVisibility(View.VISIBLE);
            cardSubNameView.setText(text);
            cardSubNameView.setTextColor(color);
        }
    }

    /**
     * For ID cards: on permission grant an 18-character id number puts its last four characters
     * into a reminder title, while other lengths only log. Both outcomes continue into the
     * other-entity delete, with flag true on grant and false on refusal.
     */
    public final void checkCalendarPermission(OCRPassDataInfo ocrPassDataInfo) {
        CalendarUtil.requestPermission(activity, new CalendarPermCallBack() {
            @Override
            public void success() {
                LogC.logInfo(TAG, "getCalendarPermissoin success", false);
                IDCardDataBean dataBean = PassDataExchangeUtil.toIdCardDataBean(ocrPassDataInfo);
                if (dataBean == null) {
                    LogC.logError(TAG, "deleteIdCardCheckPermision idCardDataInfo == null", false);
                    return;
                }
                String idNumber = dataBean.getIdNumberValue();
                if (TextUtils.isEmpty(idNumber) || idNumber.length() != 18) {
                    LogC.logError(TAG, "getCalendarPermissoin id length fail", false);
                } else {
                    idNumber = idNumber.substring(idNumber.length() - 4, idNumber.length());
                    Map<String, String> map = new HashMap<>();
                    String title = String.format(Locale.ROOT,
                            CardManageControl.getActivity(CardManageControl.this)
                                    .getString(R.string.id_idcard_license_reminder_title_global),
                            idNumber, CardManageControl.getActivity(CardManageControl.this)
                                    .getString(R.string.hwpay_cardinfo_id_card_id));
                    map.put("calendarTitle", title);
                    CalendarUtil.addEvent(CardManageControl.getActivity(CardManageControl.this), map);
                }
                CardManageControl.handleOcrSyncWithFlag(CardManageControl.this, ocrPassDataInfo, true);
            }

            @Override
            public void fail() {
                LogC.logInfo(TAG, "getCalendarPermissoin fail", false);
                CardManageControl.handleOcrSyncWithFlag(CardManageControl.this, ocrPassDataInfo, false);
            }
        });
    }

    /**
     * Fetches traffic issuer extras and stores them with a preference mark on success;
     * cloneTodoLoaded is raised once in every case, so a failed request does not hold the gate.
     */
    public final void syncIssuerExtra() {
        QueryTransCardIssuerExtraRequest request = new QueryTransCardIssuerExtraRequest();
        request.setQueryFlag(1);
        CommonCardServer cardServer = new CommonCardServer(context, "TransportationCard");
        QueryTransCardIssuerExtraResponse response = cardServer.queryTransCardIssuerExtra(request);
        if (response != null && response.returnCode == 0) {
            WalletCardInfoDBManager gDb = WalletCardInfoDBManager.getInstance(context);
            gDb.saveIssuerExtras(response.getIssuerExtras(), null);
            TCRemovablePreferences TCRPref = TCRemovablePreferences.getInstance(context);
            TCRPref.putBoolean("sync_all_issuer_extra_delay", true);
        }
        if (cloneTodoLoaded) {
            return;
        }
        cloneTodoLoaded = true;
        checkAllLoaded();
    }

    /**
     * Sets deleteInProgress, which makes loadDevices upload the push token first.
     */
    public void setShrinkEnabled(boolean enabled) {
        this.deleteInProgress = enabled;
    }

    /**
     * Reads pass type and id from the pass data and shows the delete confirmation; either one
     * missing stops quietly.
     */
    public final void deleteKitCard(PassInfo passInfo) {
        if (passCardDeleteManager == null) {
            passCardDeleteManager = new PassCardDeleteManager(activity);
        }
        PassDataInfo passDataInfo = parsePassDataInfo(passInfo);
        String passId = passDataInfo.getOrganizationPassId();
        String passType = passDataInfo.getPassTypeIdentifier();
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId)) {
            LogC.logInfo(TAG, "deleteKitCard passType or passId is null", false);
            return;
        }
        LogC.debug(TAG, "deleteKitCard passId # passType : " + passType);
        passCardDeleteManager.showDeleteConfirm(passType, passId);
    }

    public List<RemoteTaskData> getRemoteTasks() {
        return remoteTasks;
    }

    /**
     * Reports the task under the status it carries when the pool runs it.
     */
    public final void reportTimeoutTask(RemoteTaskData taskData) {
        DealTaskUtil.reportTaskStatus(context, taskData, taskData.getStatus());
    }

    /**
     * An other-entity card without a valid date is deleted directly; one with a date first has its
     * calendar reminder removed.
     */
    public final void deleteOtherEntityCard(OCRPassDataInfo ocrPassDataInfo) {
        if (ocrPassDataInfo == null) {
            LogC.logInfo(TAG, "deleteOECardCheckPermision ocrPassDataInfo is null", false);
            return;
        }
        OtherEntityDataBean oeDataBean = PassDataExchangeUtil.toOtherEntityDataBean(ocrPassDataInfo);
        if (oeDataBean == null) {
            LogC.logInfo(TAG, "deleteOECardCheckPermision oeDataBean is null", false);
            return;
        }
        String oeValidDate = oeDataBean.getOEValidDate();
        if (TextUtils.isEmpty(oeValidDate)) {
            deleteOtherEntityPass(ocrPassDataInfo, true);
        } else {
            deleteCalendarAndOePass(ocrPassDataInfo, oeDataBean);
        }
    }

    /**
     * Traffic support: never copy; move as CardManageUtil allows; delete from
     * canDeleteTrafficCard, except on the cloud device, where the issuer table's delete flag
     * decides and a missing issuer means no delete. Special issuers are forced to delete only.
     */
    public final CardSupportBean buildCardSupportBean(String issuerId, Device device) {
        CardSupportBean cardSupport = new CardSupportBean();
        cardSupport.setSupportCopy(false);
        cardSupport.setSupportMove(CardManageUtil.canMoveTrafficCard(context, issuerId));
        cardSupport.setIssuerId(issuerId);
        boolean deletable = false;
        IssuerInfoItem info = WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(issuerId);
        if (info != null) {
            deletable |= info.isSupportDelete(context) || false;
        }
        if (!device.isCloudDevice()) {
            cardSupport.setSupportDelete(CardManageUtil.canDeleteTrafficCard(activity, issuerId));
        } else {
            cardSupport.setSupportDelete(deletable);
        }
        if (IssuerInfoUtils.isSpecialIssuer(issuerId)) {
            cardSupport.setSupportMove(false);
            cardSupport.setSupportDelete(true);
        }
        return cardSupport;
    }
    public CardViewBean cardView;

    /**
     * Loads the loyalty logo cropped to a circle, using the card's own logo image id as
     * placeholder, and shows the subname in the given color; each part is skipped when its view or
     * data is missing.
     */
    public final void setLoyaltyLogo(CardViewBean bean, ImageView logoView, int colorResId) {
        int subNameColor = ContextCompat.getColor(this.context, colorResId);
        if (logoView != null && !TextUtils.isEmpty(bean.getLogoImageUrl())) {
            logoView.setVisibility(View.VISIBLE);
            int logoImageId = bean.getLogoImageId();
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(logoImageId)
                    .error(logoImageId).fallback(logoImageId);
            WalletImageLoader.load(new WalletImageRequest("CardManageControl_setLoyaltyLogo_cardTypeImageView", this.context, logoView)
                    .setUrl(bean.getLogoImageUrl())
                    .setOptions(requestOptions));
        }
        if (this.cardSubNameView != null && !TextUtils.isEmpty(bean.getCardSubName())) {
            this.cardSubNameView.setVisibility(View.VISIBLE);
            this.cardSubNameView.setText(bean.getCardSubName());
            this.cardSubNameView.setTextColor(subNameColor);
        }
    }

    /**
     * Deletes an other-entity pass on its own pool type; both outcomes dismiss and show the result
     * tip.
     */
    public final void deleteOtherEntityPass(OCRPassDataInfo ocrPassDataInfo, boolean needRefresh) {
        showProgressDialog(this.context.getString(R.string.id_passport_delete_progress));
        ThreadPoolFactory.execute(10060, "[crossDevice]CardManageControl", "deleteOEPassCard",
                new OtherEntityDeleteRunnable(this.activity, ocrPassDataInfo, new OCRCallBack() {
            @Override
            public void fail(String errorInfo) {
                LogC.error("[crossDevice]CardManageControl", "deleteOEPassCard deleteCard failed!", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageCommonUtil.showDeletePassResultTips(CardManageControl.getActivity(CardManageControl.this),
                        "[crossDevice]CardManageControl", false, needRefresh);
            }

            @Override
            public void querySuccess(List<OCRPassDataInfo> list) {}

            @Override
            public void success() {
                LogC.error("[crossDevice]CardManageControl", "deleteOEPassCard deleteCard success!", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageCommonUtil.showDeletePassResultTips(CardManageControl.getActivity(CardManageControl.this),
                        "[crossDevice]CardManageControl", true, needRefresh);
            }
        }));
    }

    public Map<String, String> getCardTitleMap() {
        return this.cardTitleMap;
    }

    /**
     * Positive button of the membership delete dialog. When the first flag is false the presenter
     * opens the pass for deletion; when true the card is marked changed and its favorite flag
     * updated. The click is recorded for analytics last.
     */
    @HAInstrumented
    public final void onDeleteCardDialogClick(boolean isGiftCard, PassInfo passInfo, boolean giftCardFlag,
            DialogInterface dialog, int which) {
        showProgressDialog(this.context.getResources().getString(R.string.deleting));
        if (!isGiftCard) {
            this.membershipDetailPresenter.openPass(this.activity, passInfo, this.cardView.getCardType(),
                    this.cardView.getCardBusinessType());
            LogC.info("[crossDevice]CardManageControl", "showDeleteCardDialog onClick delete other", false);
            CardManageCommonUtil.reportMembershipDetailAction("[crossDevice]CardManageControl", "showDeleteCardDialog onClick delete other");
        } else {
            LogC.info("[crossDevice]CardManageControl", "showDeleteCardDialog onClick set delete gift card flag", false);
            CardManageCommonUtil.reportMembershipDetailAction("[crossDevice]CardManageControl",
                    "showDeleteCardDialog onClick set delete gift card flag");
            MembershipPassChangeListenerUtil.getInstance().setCardChanged(true);
            this.membershipDetailPresenter.updateFavorite(passInfo, giftCardFlag);
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public void setRefreshEnabled(boolean isRefresh) {
        this.refreshEnabled = isRefresh;
    }

    /**
     * Deletes an other-license pass on the pool, with the result tip always shown.
     */
    public final void deleteOtherPass(OCRPassDataInfo ocrPassDataInfo) {
        showProgressDialog(this.context.getString(R.string.id_passport_delete_progress));
        ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "deleteOtherPass",
                new OtherDeleteRunnable(this.context, ocrPassDataInfo, new OCRCallBack() {
            @Override
            public void fail(String errorInfo) {
                LogC.error("[crossDevice]CardManageControl", "deleteOtherCard deleteCard failed!", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageCommonUtil.showDeletePassResultTips(CardManageControl.getActivity(CardManageControl.this),
                        "[crossDevice]CardManageControl", false, true);
                ElectronicCardBIData biData = new ElectronicCardBIData(System.currentTimeMillis());
                biData.setEventName("Other_license_delete");
                biData.setDescription("OCR other delete failed, error info:" + errorInfo);
                biData.setResult(1);
                ElectronicCardHiAnalyticsUtil.reportPassportRequestWithAccount(CardManageControl.getContext(CardManageControl.this), biData);
                CardManageCommonUtil.reportEidEvent("IDCard_045001", -1, "license_other",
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
                CardManageCommonUtil.showDeletePassResultTips(CardManageControl.getActivity(CardManageControl.this),
                        "[crossDevice]CardManageControl", true, true);
                ElectronicCardBIData biData = new ElectronicCardBIData(System.currentTimeMillis());
                biData.setEventName("Other_license_delete");
                biData.setDescription("OCR other delete success");
                biData.setResult(0);
                ElectronicCardHiAnalyticsUtil.reportPassportRequestWithAccount(CardManageControl.getContext(CardManageControl.this), biData);
                CardManageCommonUtil.reportEidEvent("IDCard_045001", 0, "license_other", "deleteOtherCard delete success", "0");
            }
        }));
    }

    /**
     * Picks name and subname colors from the white card's picture and address type fields.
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

    /**
     * Confirms the pending delete of selectedCardView.
     */
    @HAInstrumented
    public final void onDialogPositiveClick(DialogInterface dialog, int which) {
        onDialogConfirmed();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public void setLoadCallback(CommonCallBack<List<NFCCardsInfoEntity>, ErrorInfo> loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * Deletes a passport pass on the pool; needRefresh is passed on to the result tip.
     */
    public final void deletePassportCard(OCRPassDataInfo ocrPassDataInfo, boolean needRefresh) {
        showProgressDialog(this.context.getString(R.string.id_passport_delete_progress));
        ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "deletePassportCard",
                new PassportPassDeleteRunnable(this.context, ocrPassDataInfo, new OCRCallBack() {
            @Override
            public void fail(String errorInfo) {
                LogC.error("[crossDevice]CardManageControl", "deletePassportPass failed!", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageCommonUtil.showDeletePassResultTips(CardManageControl.getActivity(CardManageControl.this),
                        "[crossDevice]CardManageControl", false, needRefresh);
                ElectronicCardBIData biData = new ElectronicCardBIData(System.currentTimeMillis());
                biData.setEventName("OCR_passport_delete");
                biData.setDescription("OCR passport delete failed, erroInfo:" + errorInfo);
                biData.setResult(1);
                ElectronicCardHiAnalyticsUtil.reportPassportRequestWithAccount(CardManageControl.getContext(CardManageControl.this), biData);
                CardManageCommonUtil.reportEidEvent("IDCard_005001", -1, "license_passport",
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
                CardManageCommonUtil.showDeletePassResultTips(CardManageControl.getActivity(CardManageControl.this),
                        "[crossDevice]CardManageControl", true, needRefresh);
                LogC.info("[crossDevice]CardManageControl", "deletePassportPass success", false);
                ElectronicCardBIData biData = new ElectronicCardBIData(System.currentTimeMillis());
                biData.setEventName("OCR_passport_delete");
                biData.setDescription("OCR passport delete success");
                biData.setResult(0);
                ElectronicCardHiAnalyticsUtil.reportPassportRequestWithAccount(CardManageControl.getContext(CardManageControl.this), biData);
                CardManageCommonUtil.reportEidEvent("IDCard_005001", 0, "license_passport", "Passport delete success", "0");
            }
        }));
    }

    /**
     * URL first, then a ready drawable set directly without rounding, then the placeholder
     * resource.
     */
    public final void loadImage(int placeHolderId, String url, Drawable ecardLogo,
                             ImageView imgView, ShadowImgView shadowImgView) {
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

    /**
     * Without a network nothing is deleted; the click is recorded either way.
     */
    @HAInstrumented
    public final void onDeleteElectronicCardClick(String passTypeId, CardViewBean bean, DialogInterface dialog, int which) {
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
     * Removes the passport reminder once calendar permission is given, then deletes with flag
     * true; refusal deletes with flag false. A null pass or failed conversion stops without
     * deleting.
     */
    public final void deletePassportPass(OCRPassDataInfo ocrPassDataInfo) {
        CalendarUtil.requestCalendarPermission(this.activity, new CalendarPermCallBack() {
            @Override
            public void fail() {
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
                if (passportBean == null) {
                    LogC.error("[crossDevice]CardManageControl", "deletePassportPass passportBean == null", false);
                    return;
                }
                Object[] formatArgs = {CalendarUtil.getSpecifiedTip(passportBean.getIdValue())};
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
     * GIF URLs load through Glide as animations, with the traffic logo drawn on top when the
     * bus-card service supplies a logo source; other URLs go through the wallet loader with a
     * shadow listener; a drawable loads with the same rounding; otherwise the placeholder shows.
     */
    public final void loadCardImage(int placeHolderId, String url, Drawable cardFaceDrawable, ImageView imgView, String passType, String subPassType, ShadowImgView shadowImgView) {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(this.context
                .getResources().getDimensionPixelOffset(R.dimen.common_8dp)))
                .placeholder(placeHolderId).fallback(placeHolderId).error(placeHolderId);
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(".gif")) {
                TrafficGifLogoProvider busCardCoverLogoUrlProvider = Router.getBusCardCoverServer(this.activity).getTrafficGifLogoProvider(this.activity, passType, subPassType);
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
        this.electCardPwVerifyManager.savePermissionCache(permissions, granted);
    }

    /**
     * Ignores null, shows the dialog, then deletes on the pool.
     */
    public final void deleteRemoteCard2(PassTrusteeshipInfo info) {
        if (info == null) {
            LogC.error("[crossDevice]CardManageControl", "deleteRemoteCard passTrusteeshipInfo == null", false);
            return;
        }
        showProgressDialog(this.context.getString(R.string.id_passport_delete_progress));
        ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "deleteRemoteCard", () -> deleteRemoteCard(info));
    }

    /**
     * A null list leaves the previous car keys in place.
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
     * Reads local and cloud cards, drops rent-entrust cards from both, and stores the local ones
     * reshaped for card management in nfcCards. loadCallback gets the filtered local list before
     * that reshaping. Cloud cards with a status other than "-1" go to pendingNfcCards. With no
     * cards at all, both config flags are raised so the gate does not wait for issuer data.
     */
    public final void loadCard() throws CloneNotSupportedException {
        LogC.printInfo("[crossDevice]CardManageControl", "loadCard real send request start one");
        List<NFCCardsInfoEntity> cardInfos = new ArrayList<>(CrossDeviceUtil.getLocalCardInfos(this.context));
        List<NFCCardsInfoEntity> cloudCardInfos = new ArrayList<>(CrossDeviceUtil.getCloudCardInfos());
        LogC.printInfo("[crossDevice]CardManageControl", "loadCard cardInfos size = " + cardInfos.size() + " cloudCardInfos = " + cloudCardInfos.size());

        RentEntrustUtils.filterRentEntrustCards(cardInfos, cloudCardInfos);
        if (!cardInfos.isEmpty()) {
            List<NFCCardsInfoEntity> myCardManageEntities = CarKeyUtil.setMyCardManageEntities(new ArrayList<>(cardInfos));
            this.nfcCards.clear();
            this.nfcCards.addAll(myCardManageEntities);
        } else {
            this.nfcCards.clear();
        }
        LogC.printInfo("[crossDevice]CardManageControl", "loadCard real send request end");
        CommonCallBack<List<NFCCardsInfoEntity>, ErrorInfo> callback = this.loadCallback;
        if (callback != null)
            callback.onResult3(0, cardInfos, null);
        this.pendingNfcCards.clear();
        if (!cloudCardInfos.isEmpty())
            addValidCards(cloudCardInfos);
        if (ListUtils.isEmpty(this.nfcCards) && ListUtils.isEmpty(this.pendingNfcCards)) {
            LogC.printInfo("[crossDevice]CardManageControl", "have not card and do not care issuerInfo or extraConfig.");
            this.cloneTaskLoaded = true;
            this.cloneTodoLoaded = true;
        }
    }

    // Color indexes above 8 map into the color tables from index 0; lower ones use the default entry.
    public final void setTextColors(TextView paramTextView1, TextView paramTextView2, int paramInt) {
        int[] arrayOfInt1 = CardManageCommonUtil.getCardNameColors();
        int[] arrayOfInt2 = CardManageCommonUtil.getCardNameColors60();
        // Index 10 uses entry 1 of both tables; indexes 8 and below use entry 2.
        if (paramInt > 8) {
            paramTextView1.setTextColor(this.context.getResources().getColor(arrayOfInt1[paramInt - 9]));
            paramTextView2.setTextColor(this.context.getResources().getColor(arrayOfInt2[paramInt - 9]));
        } else {
            paramTextView1.setTextColor(this.context.getResources().getColor(arrayOfInt1[2]));
            paramTextView2.setTextColor(this.context.getResources().getColor(arrayOfInt2[2]));
        }
    }

    /**
     * Needs a network; the confirmation dialog then leads to deleteCard, which asks storage
     * permission and deletes through deleteEpidemicPass.
     */
    public void deleteTicketCard(CardViewBean bean) {
        String cardPassType = bean.getCardPassType();
        String cardPassId = bean.getCardPassId();
        LogC.info("[crossDevice]CardManageControl", "deleteTicketCard passType : " + cardPassType, false);
        if (!Util.isNetworkAvailable(this.context)) {
            ToastManager.show(this.context, R.string.no_network);
            return;
        }
        CardManageControl control = this;
        new PassCardDeleteDialog(this.activity, () -> control.deleteCard(cardPassType, cardPassId)).show();
    }

    /**
     * Special support table read by findCardSupport; besides the issuer id, keys with "_remote"
     * and "_composite" appended select variants.
     */
    public static Map<String, CardSupportBean> specialCardSupportMap = new HashMap<>();

    /**
     * Cancel button shared by the delete dialogs.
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

    /**
     * Confirm button of showDeleteCardDialog: deletes the epidemic-prevention pass it was built
     * for.
     */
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

    /**
     * Filters by pass group, converts to card beans and, past ten cards, sorts them as the
     * certificate list does; the result replaces cardViewList. A null list changes nothing.
     */
    public final void handleElectCardData(List<IPassData> iPass) {
        if (iPass == null) {
            LogC.infoWithFlag(TAG, "handleElectCardData list == null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "handleElectCardData iPass before size :" + iPass.size(), false);
        List<IPassData> copy = convertPassDataList(iPass);
        LogC.infoWithFlag(TAG, "handleElectCardData iPass result size :" + copy.size(), false);
        List<CardViewBean> cardBeans = EidCardDataAdapter.changeIPassDataToCardBean(context, copy, true);
        if (cardBeans.size() > 10) {
            LogC.infoWithFlag(TAG, "handleElectCardData beans result size :"
                    + cardBeans.size() + "before sort", false);
            CertificateAllCardManager.sortForCertAllCard(cardBeans);
        }
        LogC.infoWithFlag(TAG, "handleElectCardData beans result size :" + cardBeans.size(), false);
        cardViewList.clear();
        cardViewList.addAll(cardBeans);
    }

    /**
     * Reloads cards off the main thread, timing from submission.
     */
    public final void loadCardOnlyAsync() {
        long startTime = System.currentTimeMillis();
        Future future = ThreadPoolFactory.submitByType(
                10010, TAG, "loadCardOnly", () -> finishLoadCardOnly(startTime));
        asyncTasks.add(future);
    }

    /**
     * The string is a decimal color int, as applyCardNameAndColor stores it; a value that does not
     * parse falls back to the third default name color. The subname uses the same color at alpha
     * 255*60/100 = 153.
     */
    public final void parseAndApplyTextColor(@NonNull TextView cardNameView, @NonNull TextView cardSubNameView,
                                             String textColorStr) {
        if (TextUtils.isEmpty(textColorStr)) {
            return;
        }
        int textColor = context.getResources().getColor(R.color.card_name_color3);
        try {
            textColor = Integer.parseInt(textColorStr);
        } catch (NumberFormatException exception) {
            LogC.info(TAG, " text color is not int");
        }

        cardNameView.setTextColor(textColor);
        cardSubNameView.setTextColor(Color.argb(255 * 60 / 100, Color.red(textColor), Color.green(textColor),
                Color.blue(textColor)));
    }

    /**
     * Delete entry for a selected pass, remembered in cardView for the dialog. Type 502 is shared
     * through the presenter after its pass type is reported; type 1002 goes through deleteKitCard;
     * everything else opens the delete dialog.
     */
    public void deleteSelectedCard(CardViewBean selectedCard) {
        cardView = selectedCard;
        if (selectedCard.getCardType() == 502) {
            if (!(selectedCard.getOrgData() instanceof PassInfo)) {
                return;
            }
            PassInfo passInfo = (PassInfo) selectedCard.getOrgData();
            String passType = null;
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
            showProgressDialog(context.getResources().getString(R.string.nfc_loading));
            membershipDetailPresenter.shareCard(passInfo, selectedCard.getCardBusinessType());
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
            showDeleteDialog(false, false);
        }
    }

    /**
     * A null list keeps the previous cards.
     */
    public final void handleEpidemicCardData(List<CardViewBean> list) {
        LogC.info(TAG, "handleEpidemicCardData start");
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

    /**
     * The localized logo field wins; otherwise the ticket default image is shown.
     */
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
        int defaultCardIcon = getTicketDefaultRes(bean);
        if (!TextUtils.isEmpty(logo)) {
            WalletImageLoader.loadImage(new WalletImageRequest("CardManageControl_setTicketCardLogo_ivLogo", activity,
                    ivLogo).setUrl(logo).setRequestOptions(PassUtils.buildCircleRequestOptions(defaultCardIcon)));
        } else {
            ivLogo.setImageResource(getTicketDefaultRes(bean));
        }
    }

    /**
     * Bank cards in the target's own section read "supports all"; elsewhere they show credit for
     * type 3 and debit otherwise, with the last four digits in full-width brackets, e.g. "（7890）".
     */
    public final String getCardSubName(CardManageBean bean) {
        NFCCardsInfoEntity cardInfo = bean.getCardInfo();
        if (cardInfo != null && cardInfo.isBankCard()) {
            if (bean.getPosition() == 1) {
                return context.getString(R.string.bankcard_card_manage_support_all);
            }
            String cardNo = cardInfo.getCardNumber();
            if (!TextUtils.isEmpty(cardNo) && cardNo.length() > 4) {
                cardNo = cardNo.substring(cardNo.length() - 4);
            }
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
        // Membership types 505 and 507 go to cardViewBeans2 while their control status is not 0;
        // types 506 and 1002 without a name take the business type text; expired cards are
        // dropped; the rest replace bankCardViews.
        if (list == null) {
            return;
        }
        LogC.infoWithFlag(TAG, "handleCardData listReturn.size() is " + list.size(), false);
        List<CardViewBean> tempCardList = new ArrayList<>();
        int zhoujiSupportVersion = ZhouJiModelControl.getZhoujiControlStatus(context);
        int scanCardSupportVersion = ScanMembershipCardControl.getScanMemberCardControlStatus(context);
        cardViewBeans2.clear();
        for (CardViewBean beans : list) {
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
            if (((506 == beans.getCardType()) ||
                    (1002 == beans.getCardType()))
                    && TextUtils.isEmpty(beans.getCardName())
                    && !TextUtils.isEmpty(beans.getCardBusinessTypeChinese())) {
                beans.setCardName(beans.getCardBusinessTypeChinese());
            }
            if ((beans.getCardStatusInfo() != null) && isHiddenStatus(beans.getCardStatusInfo().getStatusName())) {
                continue;
            }
            tempCardList.add(beans);
        }

        bankCardViews = new ArrayList<>(tempCardList);
    }

    /**
     * Starts the parallel card load unless cards are already loaded. The latch counts four tasks
     * (cards, finished tasks, to-do tasks, backups), one more when the wearable needs a remote
     * query and one more while card settings are missing: a wearable without cplc and no settings
     * gives 6. A final task waits on the latch and opens the gate.
     */
    public final void loadDataSync() {
        if (cardsLoaded) {
            LogC.info(TAG, "loadDataSync  hasSyncCardAndTask return");
            return;
        }
        CrossDeviceWearManager wearManager = CrossDeviceWearManager.getInstance(context);
        boolean needRefreshWear =
                wearManager.isWearDeviceAvailable() && TextUtils.isEmpty(wearManager.getWearDevice().getCplc());
        int taskCount = needRefreshWear ? 5 : 4;

        if (!cardSettingsLoaded) {
            taskCount += 1;
        }
        LogC.info(TAG,
                "loadDataSync start hasSyncCardAndTask = " + cardsLoaded + ", task number = " + taskCount);

        CountDownLatch countDownLatch = new CountDownLatch(taskCount);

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

        long startTime = System.currentTimeMillis();
        future = ThreadPoolFactory.submitByType(10010, TAG, "checkCondition",
                () -> awaitDataLoaded(countDownLatch, startTime));
        asyncTasks.add(future);
    }

    public void setCardSubNameView(TextView cardSubNameView) {
        this.cardSubNameView = cardSubNameView;
    }

    /**
     * The pass's backgroundColor field wins; a missing or invalid value, or one that parses to 0,
     * falls back to the type default.
     */
    public final Drawable getCardBackground(CardViewBean bean, PassDataInfo passDataInfo) {
        int value = 0;

        if (passDataInfo != null) {
            String backgroundColor =
                    PassUtils.getAppendValueByKey(passDataInfo.getFields(), "backgroundColor");
            if (PassUtils.isValidInput(backgroundColor)) {
                value = Color.parseColor(backgroundColor);
            }
        }

        if (value == 0) {
            value = getPassBackgroundColor(bean);
        }

        return new ColorDrawable(value);
    }

    /**
     * A null list keeps the previous cards.
     */
    public final void handleTicketData(List<CardViewBean> list) {
        LogC.info(TAG, "handleTicketData start");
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

    /**
     * Confirmation for deleting an epidemic-prevention pass; it cannot be cancelled, and is shown
     * only when not already showing.
     */
    public final void showDeleteCardDialog(String passType, String cardId) {
        LogC.infoWithFlag(TAG, "showDeleteCardDialog", false);
        HwDialogInterface hwdialog = WidgetBuilder.createDialog(activity);
        hwdialog.setMessage(context.getResources().getString(R.string.wb_menu_dialog_delete_card_sure));
        hwdialog.setCancelable(false);
        hwdialog.setNegativeButton(R.string.nfc_cancel, new DeleteNegativeDialogInterface());
        DeletePositiveDialogInterface deletePositiveDialogInterface =
                new DeletePositiveDialogInterface(passType, cardId);
        hwdialog.setPositiveButton(R.string.passport_show_title_delete, deletePositiveDialogInterface);
        if (!hwdialog.isShowing()) {
            hwdialog.show();
        }
    }

    /**
     * Special-control table first; then specialCardSupportMap by issuer, using the "_remote" entry
     * for the listed issuer on another device and the "_composite" entry for the listed m1 issuer
     * whose AdfInfo pass type is the hotel loyalty type. Never null.
     */
    public final CardSupportBean findCardSupport(@NonNull NFCCardsInfoEntity info, @NonNull Device device) {
        CardSupportBean bean = findCardSupportBean(info);
        if (bean != null) {
            return bean;
        }

        Map<String, CardSupportBean> supportMap = specialCardSupportMap;
        if (supportMap != null && !supportMap.isEmpty()) {
            CardSupportBean cardSupport;
            if ("card_allpowerful".equals(info.getIssuerId()) && !device.isCurrentDevice()) {
                cardSupport = specialCardSupportMap.get(info.getIssuerId() + "_remote");
            } else {
                cardSupport = specialCardSupportMap.get(info.getIssuerId());
            }
            if (TextUtils.equals(info.getIssuerId(), "t_huawei_mjk_m1")
                    && TextUtils.equals(CardManageCommonUtil.getPassTypeFromAdfInfo(info),
                    "hwpass.type.loyalty.hotel.m1")) {
                cardSupport = specialCardSupportMap.get(info.getIssuerId() + "_composite");
            }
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

    /**
     * Creates a support entry for each device id seen for the first time, otherwise refreshes its
     * client and ROM versions; devices without id are skipped. Works on a copy, so the caller's
     * list may change meanwhile.
     */
    public final void updateDeviceSupport(List<Device> devices) {
        List<Device> deviceList = new ArrayList<>(devices);
        for (int i = 0; i < deviceList.size(); i++) {
            Device device = deviceList.get(i);
            if ((device != null) && (!TextUtils.isEmpty(device.getDeviceId()))) {
                DeviceIssuerSupportBean issuerSupport = DEVICE_ISSUER_SUPPORT_MAP.get(device.getDeviceId());
                if (issuerSupport == null) {
                    DeviceIssuerSupportBean support = new DeviceIssuerSupportBean(context, device);
                    DEVICE_ISSUER_SUPPORT_MAP.put(device.getDeviceId(), support);
                } else {
                    issuerSupport.updateVersion(context, device.getClientVersion(), device.getRomVersion());
                }
            }
        }
    }

    /**
     * Only pass rows backed by a PassInfo get the dialog; type 507 gets its own title and message.
     */
    public final void showDeleteDialog(boolean connected, boolean hasTask) {
        LogC.infoWithFlag(TAG, "showDeleteCardDialog", false);
        if (!(cardView.getOrgData() instanceof PassInfo)) {
            LogC.infoWithFlag(TAG, "showDeleteCardDialog OrgData is not passInfo", false);
            return;
        }

        HwDialogInterface hwdialog = WidgetBuilder.createDialog(activity);
        String title = context.getString(R.string.wb_menu_dialog_delete_card_sure);
        if (507 == cardView.getCardType()) {
            hwdialog.setTitle(context.getString(R.string.nfc_card_list_dialog_title));
            title = context.getString(R.string.ps_delete_card_dialog_title);
        }
        hwdialog.setCancelable(false);
        hwdialog.setMessage(title);
        hwdialog.setNegativeButton(R.string.nfc_cancel, new DeleteNegativeDialogInterface());

        PassInfo passInfo = (PassInfo) cardView.getOrgData();
        hwdialog.setPositiveButton(R.string.ps_movie_delete,
                (dialog, which) -> onDeleteCardDialogClick(connected, passInfo, hasTask, dialog, which));
        hwdialog.show();
    }

    /**
     * Cards on this phone take colors from their TA record: access and white cards from pass
     * configuration, others from CardManageCommonUtil; no record leaves the colors. Cards from
     * elsewhere use their stored text color.
     */
    public void adaptTextColor(@NonNull TextView cardNameView, @NonNull TextView cardSubNameView,
                               @NonNull NFCCardsInfoEntity info) {
        Device device = info.getHostDevice();
        if ((device != null) && device.isCurrentDevice()) {
            String aid = info.getAid();
            TACardInfo taInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(aid);
            if (taInfo != null) {
                LogC.info(TAG, "adapteTextColor  taInfo is not null");
                String issuerId = taInfo.getIssuerId();
                String passTypeId = taInfo.getPassTypeId();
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

    /**
     * Key is issuer id followed by card name; a later entry with the same key overwrites.
     */
    public final void buildSpecialControlMap(List<SpecialControlBean> specialControlList) {
        for (SpecialControlBean controlBean : specialControlList) {
            String cardKey = controlBean.getIssuerId() + controlBean.getCardName();
            CARD_SUPPORT_BY_ID.put(cardKey, controlBean.getSupport());
        }
    }

    public static final int THREE = 3;

    /**
     * Read by removeWearDeviceFromList.
     */
    public final List<Device> deviceList = new ArrayList<>();

    /**
     * Skipped when disabled; on the main thread the query moves to the pool, elsewhere it runs
     * inline.
     */
    public void loadElectCardData2() {
        if (!this.isLoadElectCardData) {
            return;
        }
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

    /**
     * Cards with status "-1" are left out.
     */
    public final void addValidCards(List<NFCCardsInfoEntity> list) {
        if (this.pendingNfcCards == null) {
            this.pendingNfcCards = new ArrayList<>();
        }
        for (NFCCardsInfoEntity info : list) {
            if (!"-1".equals(info.getStatus())) {
                this.pendingNfcCards.add(info);
            }
        }
    }

    public final void loadElectCardDataOperate() {
        LogC.infoWithFlag(LOG_TAG, "loadElectCardDataOperate isLoadElectCardData : " + this.isLoadElectCardData, false);
        ElectronicCardOperateImpl.getInstance(this.context).queryElectronicCard(this.electCardDataCallback);
    }

    public void deleteCard(String str, String str2) {
        checkStoragePermissionAndDelete(str, str2);
    }

    /**
     * Epidemic cards are listed only when AccountComonUtil.isTouristChina is true and the card
     * type is supported.
     */
    public final void addEpidemicCards(List<CardManageBean> list, Device device) {
        if (!AccountComonUtil.isTouristChina(this.context)) {
            LogC.infoWithFlag(LOG_TAG, "addEpidemicCard，isTouristChina = false", false);
            return;
        }
        if (!SupportConditionManage.getInstance().isEpCardSupported(this.context)) {
            LogC.infoWithFlag(LOG_TAG, "addEpidemicCard, isEpCardSupport = false", false);
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "addEpidemicCard " + this.epidemicCards.size(), false);
        list.addAll(changePassCardsToBeans(this.epidemicCards, device));
    }

    /**
     * Bank card support: with card info, only delete and only when its card status is 2; without
     * it, delete unless migrating, and copy and move as BankCardMigrateUtil allows.
     */
    public final CardSupportBean buildCardSupportBean(NFCCardsInfoEntity entity) {
        CardSupportBean supportBean = new CardSupportBean();
        BaseCardInfo baseCardInfo = entity.getCardInfo();
        if (baseCardInfo != null) {
            supportBean.setSupportMove(false);
            supportBean.setSupportCopy(false);
            supportBean.setSupportDelete(entity.getCardInfo().getCardStatus() == 2);
        } else {
            supportBean.setSupportDelete(!entity.isBankCardMigrating());
            supportBean.setSupportCopy(BankCardMigrateUtil.isMoveOutAllowed(entity));
            supportBean.setSupportMove(BankCardMigrateUtil.isCardMovable(entity));
        }
        return supportBean;
    }

    public final void initEpidemicCardDataManager() {
        this.epidemicCardDataManager = new EpidemicPreventionCardDataManager();
        this.epidemicCardDataManager.loadEpCardData(this.epidemicCardQueryCallBack);
    }

    /**
     * Driving and other-license documents get a different message; the positive button is colored
     * red after showing.
     */
    public final void showElectCardDeleteDialog(String str, final CardViewBean cardViewBean) {
        LogC.infoWithFlag(LOG_TAG, "showElectCardDeleteDialog start passType # code : " + str, false);
        String string = this.context.getString(R.string.id_passport_show_dialog_title);
        if ("hwpass.com.huawei.pass.driving".equals(str) || "hwpass.license.other".equals(str)) {
            string = this.context.getString(R.string.id_drving_show_dialog_title);
        }
        HwDialogInterface createDialog = WidgetBuilder.createDialog(this.activity);
        createDialog.setMessage(string);
        createDialog.setCancelable(false);
        createDialog.setNegativeButton(this.context.getString(R.string.eid_cancel), new DeleteNegativeDialogInterface());
        createDialog.setPositiveButton(this.context.getString(R.string.passport_show_title_delete), (dialogInterface, i) -> onDeleteElectronicCardClick(str, cardViewBean, dialogInterface, i));
        createDialog.show();
        createDialog.getButton(-1).setTextColor(this.context.getResources().getColor(R.color.wallet_functional_red));
    }

    /**
     * Adds the connected wearable to allDevices once per device refresh; on the card manage screen
     * a refreshed list is left alone. An unavailable wearable or one without cplc is not added. If
     * an equal device is already listed, it takes the wearable's id instead of a second entry
     * being added.
     */
    public void addWearDevice() {
        if (this.deviceRefreshed && (this.activity instanceof CardManageActivity)) {
            LogC.info(LOG_TAG, "addWearDevice already exist wearDevice");
            return;
        }
        CrossDeviceWearManager wearManager = CrossDeviceWearManager.getInstance(this.context);
        if (!wearManager.isWearDeviceAvailable() || TextUtils.isEmpty(wearManager.getWearDevice().getCplc())) {
            LogC.info(LOG_TAG, "addWearDevice wearDevice not vailid");
            return;
        }
        Device wearDevice = wearManager.getWearDevice();
        for (Device device : this.allDevices) {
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

    /**
     * 0 means no active task: no key, no task, or a marked task; otherwise CardManageCommonUtil
     * derives the flag that becomes the row's sort index.
     */
    public int getRemoteTaskStatus(NFCCardsInfoEntity entity, Device device) {
        RemoteTaskData data;
        String identifier = CardManageCommonUtil.getCardIdentifier(this.extraRemoteTaskMap, entity, device.getDeviceId());
        if (TextUtils.isEmpty(identifier) || (data = this.extraRemoteTaskMap.get(identifier)) == null || containsMarkedId(data.getTaskId())) {
            return 0;
        }
        return CardManageCommonUtil.getRemoteTaskFlag(data, entity, device);
    }

    /**
     * Removes the wearable from deviceList and the given list when it has lost its cplc after a
     * refresh, and reports whether one was present; an empty deviceList reports false.
     */
    public boolean removeWearDeviceFromList(List<Device> list) {
        if (this.context == null || ListUtils.isEmpty(this.deviceList)) {
            LogC.info(LOG_TAG, "isContainWearDevice context is null or list is empty");
            return false;
        }
        boolean isContainWear = false;
        boolean removeResult = false;
        CrossDeviceWearManager wearManager = CrossDeviceWearManager.getInstance(this.context);
        Device wearDevice = wearManager.getWearDevice();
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
            isContainWear = this.deviceRefreshed;
        }
        LogC.info(LOG_TAG, "isContainWear =" + isContainWear + ", removeResult =" + removeResult);
        return isContainWear;
    }

    public void setCardImage(@NonNull ImageView imageView, ImageView imageView2, @NonNull NFCCardsInfoEntity entity) {
        loadCardImage(imageView, imageView2, entity, null);
    }

    /**
     * Reuses a showing dialog by changing its message; otherwise creates and shows a new one.
     */
    public void showProgressDialog(String str) {
        HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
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
     * Builds the row for one card, or returns null to drop it. Unavailable cards show only on this
     * phone; key_car cards need a name and, when the eSE aid list equals the device cplc, a TA
     * record; traffic cards need some action and, without an active task, status "0"; eID cards
     * need status "0" and get the default eID name.
     */
    public final CardManageBean buildCardManageBean(NFCCardsInfoEntity cardsInfoEntity, Device device) {
        CardSupportBean cardSupportBean = resolveCardSupport(cardsInfoEntity, device);
        if (!cardsInfoEntity.isAvailable() && !device.isCurrentDevice()) {
            return null;
        }
        if (TextUtils.equals(cardsInfoEntity.getIssuerId(), "key_car")) {
            TACardInfo tACardInfo = WalletTaManager.getOrInitInstance(this.context).getCardInfoByAid(cardsInfoEntity.getAid());
            String supportedAids = ESEInfoManager.getInstance(this.context).getSupportedAids();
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
            cardsInfoEntity.setCardName(this.context.getString(R.string.wt_default_card_tips_eidcard2));
            cardsInfoEntity.setCommuName(this.context.getString(R.string.wt_default_card_tips_eidcard2));
        }
        int remoteTaskStatus = getRemoteTaskStatus(cardsInfoEntity, device);
        if (cardsInfoEntity.isTraffic() && !"0".equals(cardsInfoEntity.getStatus()) && remoteTaskStatus == 0) {
            return null;
        }
        return createCardManageBean(cardsInfoEntity, device, cardSupportBean, remoteTaskStatus);
    }

    /**
     * Group of a pass type from the first stored sub-table row; "" when the type is empty or
     * nothing is stored.
     */
    public final String getPassTypeGroup(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        List<PassTableExpandDBInfo> queryPassSubTableByPassType = PassOperateManager.getInstance(this.context).queryPassSubTableByPassType(str);
        if (queryPassSubTableByPassType == null || queryPassSubTableByPassType.size() <= 0 || queryPassSubTableByPassType.get(0).getPassTypeGroup() == null) {
            return "";
        }
        return queryPassSubTableByPassType.get(0).getPassTypeGroup();
    }

    public boolean isRefreshEnabled() {
        return this.refreshEnabled;
    }

    /**
     * Card face by kind: bank cards their URL with the bank default, eID a fixed image, AI passes
     * the resolved URL or access-card default (campus default when campus with no URL),
     * default-image passes a color, other pass views their own loader, NFC cards without view the
     * issuer picture for the card number, coupons the coupon image dimmed to 60 percent once
     * expired.
     */
    public void loadCardImage(@NonNull ImageView imageView, ImageView imageView2, @NonNull NFCCardsInfoEntity nFCCardsInfoEntity, ShadowImgView shadowImgView) {
        String str;
        int cardIconResId;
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
            String aiPassPicUrl = resolveCardPictureUrl(this.context, nFCCardsInfoEntity, imageView2);
            cardIconResId = getCardIconResId(this.context, nFCCardsInfoEntity);
            if (TextUtils.isEmpty(aiPassPicUrl) && CampusPassTypeUtil.isCampusPackage(nFCCardsInfoEntity.getIssuerId())) {
                cardIconResId = R.drawable.ps_campus_preview;
            }
            str = aiPassPicUrl;
        } else if (CardManageUtil.isDefaultImageCard(nFCCardsInfoEntity)) {
            loadPassImgByDefault(imageView, imageView2, nFCCardsInfoEntity.getCardViewBean(), shadowImgView);
            return;
        } else if (!CardManageUtil.isVmallCoupon(nFCCardsInfoEntity)) {
            if (nFCCardsInfoEntity.getCardViewBean() != null) {
                loadPassImgByUrlFirst(nFCCardsInfoEntity.getCardViewBean(), imageView, imageView2, shadowImgView);
                return;
            }
            int i = R.drawable.bus_card_default;
            IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(this.context).getIssuerInfo(nFCCardsInfoEntity.getIssuerId());
            String picUrl;
            String issuerId;
            if (issuerInfo != null) {
                issuerId = issuerInfo.getIssuerId();
                picUrl = CardPicRescManager.getInstance(this.context).getCardPicUrl(issuerId, nFCCardsInfoEntity.getCardNumber());
            } else {
                picUrl = null;
                issuerId = null;
            }
            loadCardImage(i, picUrl, null, imageView, issuerId, nFCCardsInfoEntity.getCardNumber(), shadowImgView);
            return;
        } else {
            str = getCardImgUrl("coupon_reduction");
            cardIconResId = R.drawable.membership_card_default_new;
            if (System.currentTimeMillis() >= TicketCardAdapter.getUtcTimeMillis(nFCCardsInfoEntity.getCardViewBean().getCardTime())) {
                imageView.setAlpha(0.6f);
            }
        }
        loadImage(cardIconResId, str, null, imageView, shadowImgView);
    }

    /**
     * Shows the toast on the UI thread; callers may be on pool threads.
     */
    public final void postOnUiThread(int i) {
        this.activity.runOnUiThread(() -> showToast(i));
    }

    /**
     * Builds a content row. Wearable access cards lose their picture URL, and non-pass cards drop
     * any card view. Rows in a running or failed copy, delete or move (flags 17, 18, 33, 34, 49,
     * 50) are neither hidden nor addable; others are both when any action is supported.
     */
    public final CardManageBean createCardManageBean(NFCCardsInfoEntity cardsInfoEntity, Device device, CardSupportBean cardSupportBean, int i) {
        CardManageBean cardManageBean = new CardManageBean();
        cardManageBean.setTitle("content");
        cardManageBean.setSubtitle(cardsInfoEntity.getGroupName());
        cardManageBean.setName(TextUtils.isEmpty(cardsInfoEntity.getCardName()) ? cardsInfoEntity.getCommuName() : cardsInfoEntity.getCardName());
        cardManageBean.setTip(cardsInfoEntity.getStatus());
        cardManageBean.setSortIndex(i);
        cardManageBean.setJumpUrl(cardsInfoEntity.getCplc());
        cardManageBean.setDevice(device);
        if (device.isWearDevice() && (cardsInfoEntity.isAccessCard() || TextUtils.equals(cardsInfoEntity.getIssuerId(), "super_accesscard"))) {
            cardsInfoEntity.setPictureUrl(null);
        }
        cardManageBean.setCardInfo(cardsInfoEntity);
        if (cardsInfoEntity.getCardType() != 99) {
            cardsInfoEntity.setCardViewBean(null);
        }
        bindTaskData(cardsInfoEntity, device, cardManageBean);
        cardManageBean.setSupport(cardSupportBean);
        boolean z = false;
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

    /**
     * Explicit pass type first, then the type inside the PassInfo JSON or the OCR data; malformed
     * JSON gives the empty original.
     */
    public final String resolveCardPassType(@NonNull CardViewBean cardViewBean) {
        String cardPassType = cardViewBean.getCardPassType();
        if (!TextUtils.isEmpty(cardPassType)) {
            return cardPassType;
        }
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

    /**
     * True for other-entity backups when this device does not support that card.
     */
    public final boolean isUnsupportedLicenseEntity(PassTrusteeshipInfo passTrusteeshipInfo) {
        return TextUtils.equals("hwpass.license.otherentity", passTrusteeshipInfo.getPassType()) && !SupportConditionManage.getInstance().isOtherEntityCardSupported(this.context);
    }

    public void setCardImageOnly(@NonNull ImageView imageView, @NonNull NFCCardsInfoEntity entity) {
        loadCardImage(imageView, null, entity, null);
    }

    public void verifyElectCardPw() {
        this.electCardPwVerifyManager.showVerifyPayPassword();
    }

    /**
     * Collapse row for a device: pinned while the shrink state is expanded, and never itself
     * shrunk.
     */
    public final CardManageBean createShrinkCardManageBean(Device device, CardShrinkBean shrinkBean) {
        CardManageBean cardManageBean = new CardManageBean();
        cardManageBean.setTitle("shrink");
        cardManageBean.setPinned(shrinkBean.isExpanded());
        cardManageBean.setShrunk(false);
        cardManageBean.setAddSupported(false);
        cardManageBean.setHidden(false);
        cardManageBean.setDevice(device);
        return cardManageBean;
    }

    /**
     * Searches held-back membership and backup cards: type 505 by its air number, others by pass
     * id; empty values never match.
     */
    public boolean isCardExisting(@NonNull CardViewBean bean) {
        if (bean == null) {
            return false;
        }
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

    /**
     * Creates a new membership manager on each call, refreshes receipt titles, then loads; results
     * arrive on membershipDataCallBack.
     */
    public void loadMembershipData() {
        LogC.info(LOG_TAG, "loadMembershipData start");
        this.membershipDataManager = new MembershipDataManager(this.activity, this.membershipDataCallBack);
        this.membershipDataManager.refreshReceiptTitleList();
        this.membershipDataManager.loadData();
    }

    /**
     * Links a card view to its backup record and sets the holder name from the extra info when
     * available; null passes through.
     */
    public final CardViewBean bindPassInfoToCard(PassTrusteeshipInfo trusteeshipInfo, CardViewBean cardViewBean) {
        BackupExtInfo parseBackupExtInfo;
        if (cardViewBean != null) {
            cardViewBean.setCardPassId(trusteeshipInfo.getPassId());
            cardViewBean.setCardPassType(trusteeshipInfo.getPassType());
            cardViewBean.setOrgData(trusteeshipInfo);
            if (StringUtil.isAnyEmpty(true, trusteeshipInfo.getExtKey(), trusteeshipInfo.getExtData())) {
                parseBackupExtInfo = parseBackupExtInfo(trusteeshipInfo.getRawExtData(), WalletTaManager.getWalletKey());
            } else {
                parseBackupExtInfo = parseBackupExtInfo(trusteeshipInfo.getExtData(), trusteeshipInfo.getExtKey());
            }
            if (parseBackupExtInfo != null && !TextUtils.isEmpty(parseBackupExtInfo.getName())) {
                cardViewBean.setCardSubName(parseBackupExtInfo.getName());
            }
        }
        return cardViewBean;
    }

    // The names callers use for the members above.
    public void release() {
        onDestroy();
    }

    public List<Device> getDeviceList() {
        return getDevices();
    }

    /**
     * Same as changeCardsBeanAndRemoveInvalidCard, so it also removes rejected cards from the
     * device.
     */
    public List<CardManageBean> changeCardsToBeans(List<NFCCardsInfoEntity> changeList, Device changeDev) {
        return changeCardsBeanAndRemoveInvalidCard(changeList, changeDev);
    }

    /**
     * Bank cards use the bank wording.
     */
    public final String getMoveCopyDeleteHint(CardManageBean cardManageBean) {
        return cardManageBean.getCardInfo() != null && cardManageBean.getCardInfo().isBankCard()
                ? this.context.getString(R.string.bankcard_card_manage_support_all)
                : this.context.getString(R.string.wb_card_manage_support_all);
    }

    /**
     * Shows the status logo over the card face; without a status view only the background loads.
     */
    public final void loadCardOverlay(CardViewBean cbean, ImageView cardStatusImageView) {
        if (cardStatusImageView == null) {
            return;
        }
        cardStatusImageView.setVisibility(View.VISIBLE);
        setTicketCardLogo(cardStatusImageView, cbean, PassUtils.getPassDataInfoFromBean(cbean));
    }

    /**
     * Reloads the card list: the loaded flag is cleared so the card load runs again.
     */
    public final void refreshAllCardData() {
        this.cardsLoaded = false;
        loadCardOnlyAsync();
    }

    /**
     * Every data source counts as not loaded until its own callback reports again.
     */
    public final void prepareCardSources() {
        this.membershipLoadFinished = false;
        this.otherLoadFinished = false;
        this.electLoadFinished = false;
        this.epidemicLoadFinished = false;
        this.carKeyLoadFinished = false;
    }

    /**
     * Stops the periodic query and the running load tasks, and drops the load callback.
     */
    public final void unregisterListeners() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
            this.refreshTimerTask = null;
        }
        cancelAsyncTasks();
        this.loadCallback = null;
    }

    /**
     * Clears every delete flag and the selection, then dismisses the dialog on the UI thread.
     */
    public final void clearCardState() {
        this.isDeleting = false;
        this.deleting = false;
        this.deleteInProgress = false;
        this.selectedCardView = null;
        dismissProgressOnUiThread();
    }

    /**
     * The delete finished (isDeleted); a changed card list is loaded again.
     */
    public final void updateDeleteState(boolean isDeleted, boolean isChanged) {
        this.deleteFlagSet = isDeleted;
        if (isChanged) {
            refreshAllCardData();
        }
    }

    /**
     * Nothing happens without a selected card.
     */
    public final void onDialogConfirmed() {
        if (this.selectedCardView != null) {
            deleteSelectedCard(this.selectedCardView);
        }
    }

    /**
     * Cards from this phone or the cloud come first, then cards from other HarmonyOS devices,
     * then cards from devices of other brands.
     */
    public final void classifyCanAddBean(List<CardManageBean> canAddSameList, List<CardManageBean> canAddOtherAppList,
            List<CardManageBean> canAddOtherBrandList, CardManageBean cardManageBean) {
        Device source = cardManageBean.getDevice();
        if (source == null || source.isCurrentDevice() || source.isCloudDevice()) {
            canAddSameList.add(cardManageBean);
        } else if (source.isHmosDevice()) {
            canAddOtherAppList.add(cardManageBean);
        } else {
            canAddOtherBrandList.add(cardManageBean);
        }
    }

    /**
     * Without the cache the next startPeriodicQuery schedules a fresh query.
     */
    public void setUseCache(boolean useCache) {
        if (!useCache) {
            this.firstResume = true;
        }
    }
}
