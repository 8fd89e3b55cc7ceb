/*
 * Shows the user's access, white and car-key cards in a swipeable pager and, for the selected
 * card, drives the function grid, operate button, usage record entry, invitation card, ad banner,
 * FAQ, copy hints and car-key views. Card lists arrive through AccessDataLoadManager calling
 * onAccessAndWhiteCardData; showSuccessView builds the pager, and each page selection runs
 * onPageSelected and then updateCardInfo, which copies the card's pass type, pass ID, AID and TA
 * record into fields that later actions read. Slow work runs on ThreadPoolFactory and returns to
 * the UI either through LocalHandler message codes or through runOnUiThread. Verification flows
 * return through onActivityResult request codes. onActivityCreated wires the views and managers
 * before the first load, and the later lifecycle callbacks forward to the ad and car-key managers.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.android.dynamicfeature.plugin.language.LanguagePlugin;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.model.ShareContentInfo;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.server.payapi.impl.consumerinfo.UpdateFp2Server;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.pay.util.Util;
import com.huawei.protocol.SuperAccessCardManagerApi;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.adapter.AccessCardDetailPageAdapter;
import com.huawei.wallet.accesscard.adbanner.KeyAdBannerManager;
import com.huawei.wallet.accesscard.ui.AccessCardAllDetailUtil;
import com.huawei.wallet.accesscard.ui.AccessCardResConstant;
import com.huawei.wallet.accesscard.ui.SwipeOptimizationActivity;
import com.huawei.wallet.accesscard.ui.cardlist.BaseWhiteCardFragment;
import com.huawei.wallet.accesscard.ui.cardlist.CardOpeningEntranceActivity;
import com.huawei.wallet.accesscard.ui.entity.BindCardViewPager;
import com.huawei.wallet.accesscard.ui.entity.CarKeyInfo;
import com.huawei.wallet.accesscard.usagerecord.util.PassCardUsageRecordUtil;
import com.huawei.wallet.accesscard.util.AcSupportUtil;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccessDetailUtil;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.accesscard.util.ImgToTahitiUtil;
import com.huawei.wallet.accesscard.util.QuickCardUtil;
import com.huawei.wallet.accesscard.util.entity.AdTagBean;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBeanCon;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.gridviewpager.HomeGridViewPagerAdapter;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.carkey.CarKeyOwnerServiceBannerView;
import com.huawei.wallet.customview.servicecard.carkey.CarKeyOwnerServiceIconView;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.BaseServiceCardGroupBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.backup.PassFactoryManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.superaccesscard.utils.SuperAccessCloudPicUtil;
import com.huawei.wallet.usercenter.walletcard.accesscard.listener.CardStatusButtonClick;
import com.huawei.wallet.usercenter.walletcard.accesscard.manager.AccessCardBleCarKeyManager;
import com.huawei.wallet.usercenter.walletcard.accesscard.manager.AccessCardInfoViewManager;
import com.huawei.wallet.usercenter.walletcard.accesscard.manager.AccessCardRemoteCarKeyViewManager;
import com.huawei.wallet.usercenter.walletcard.accesscard.manager.AccessDataLoadManager;
import com.huawei.wallet.usercenter.walletcard.accesscard.manager.CardFuncClickManager;
import com.huawei.wallet.usercenter.walletcard.accesscard.manager.CardFuncDataManager;
import com.huawei.wallet.usercenter.walletcard.callback.AccessAndWhiteCardDataCallBack;
import com.huawei.wallet.usercenter.walletcard.callback.IFuncQueryCallBack;
import com.huawei.wallet.usercenter.walletcard.entity.CardFunctionBean;
import com.huawei.wallet.usercenter.walletcard.util.FlowControlUtil;
import com.huawei.wallet.util.CallBack;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.DialogClickCallback;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Fragment showing the user's access cards and their functions.
 */
public class MyAccessCardFragment extends BaseWhiteCardFragment implements View.OnClickListener, OneByOneViewPager.OnPageSelectedListener, IDetailView, AccessAndWhiteCardDataCallBack, PermissionsManager.PermissionsResultsCallback, CallBack<CarKeyInfo> {

    /**
     * Message code that handlerMesg answers by calling updateFuncView; QueryFuncCallBack posts it
     * once function data has loaded, so the grid redraw runs on the handler's thread rather than
     * on the loader's callback thread.
     */
    public static final int MSG_UPDATE_FUNC_VIEW = 102;

    /**
     * Request code that onActivityResult matches, together with result code 999, to reset the
     * navigation bar color to the home background color.
     */
    private static final int REQUEST_CODE_NAVIGATION_BAR = 10001;
    /**
     * Minimum gap in milliseconds between two clicks handled by onClick; a second click inside
     * this window is only reported to analytics and does nothing else.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 800L;

    private static final String TAG = "MyAccessCardFragment";

    /**
     * Preference key that onResume reads only to log its value.
     */
    public static final String IS_REFRESH_DATA = "isRefreshData";

    /**
     * Index of the selected pager page; onPageSelected writes it only after checking it against
     * cardList, and isFirstPage compares it with 0.
     */
    protected int currentPosition = 0;

    /**
     * AID of the selected card, derived in saveSelectCardData and saveSelectTaInfo; empty when no
     * TA record exists for a non-car-key pass. Set-default, swipe optimization, usage record, edit
     * and learn actions all pass this value on.
     */
    private String aid;

    private View loadingLayout;

    /**
     * Written on a worker thread by queryRoomNumberTask before it posts message 13, and read on
     * the handler's thread when that message shows the room number dialog.
     */
    private String roomNumber;

    /**
     * Cards backing the pager; each onAccessAndWhiteCardData call replaces it with a new list, and
     * pager positions index into it.
     */
    private List<CardBean> cardList = new ArrayList<>();

    /**
     * Card on the selected page, set by onPageSelected; every per-card field below is copied from
     * it in saveSelectCardData.
     */
    private CardBean currentCardBean;

    /**
     * Card that a caller asked to show, set by setShowCardBean or registerPassListener;
     * initCardPager selects it and clears it once it is found in cardList, so later rebuilds keep
     * the user's own selection instead.
     */
    private CardBean showCardBean;

    /**
     * Card type copied from currentCardBean; deletion, copy hints, usage record visibility and the
     * cross-device check branch on the values 13, 14, 17 and 18.
     */
    private int cardType;

    /**
     * Set from outside through setFromFlag and overwritten with 2 at the end of every
     * updateCardInfo call.
     */
    private int fromFlag;

    /**
     * TA record of the selected card, or null; actions that need it, such as room number query and
     * super access sharing, return early when it is null.
     */
    private TACardInfo taCardInfo;

    private boolean isFirstLoad = false;

    /**
     * Pass identity of the selected card. For pass-data cards it comes from the pass; for
     * UniCardInfo cards it comes from the TA record, or is set to empty strings when no record
     * exists.
     */
    private String passId;

    private String passType;

    private String passTypeGroup;

    private String srcPassType;

    /**
     * Pass type to banner value pairs parsed in initAdView from dictionary config; while it is
     * empty, updateAdView does nothing.
     */
    private List<AdTagBean> adTagList = new ArrayList<>();

    /**
     * Pass data of the selected card when it is a pass-data card, and null for UniCardInfo cards;
     * exposed through getPassData.
     */
    private IPassDataImpl passData;

    private CardFuncClickManager cardFuncClickManager;

    /**
     * Built in initCardFuncDataManager only while the fragment is attached, so it can stay null;
     * updateFuncView checks for that, while queryFuncData does not.
     */
    private CardFuncDataManager cardFuncDataManager;

    private IPassManagerImpl passManager;

    /**
     * Created on the first registerPassListener call, then released and cleared in onDestroy;
     * reloadCards treats null as not yet loaded.
     */
    private AccessDataLoadManager accessDataLoadManager;

    /**
     * Handler that carries worker results back to the fragment; onDestroy removes every pending
     * message from it.
     */
    private LocalHandler localHandler = new LocalHandler(this);

    /**
     * Guards registerPassListener so the loader starts only once per view; onActivityCreated
     * resets it to false, so a recreated view starts a new load.
     */
    private boolean isRegisteredPassListener = false;

    private OneByOneViewPager cardViewPager;

    private HwDotsPageIndicator pageIndicator;

    private RelativeLayout cardRootLayout;

    private LinearLayout superShareLayout;

    private LinearLayout superShareElderLayout;

    private HwTextView invitationButton;

    private HwTextView elderInvitationButton;

    /**
     * Pass ID used by initCardPager to pick the first page when neither showCardBean nor
     * currentCardBean is set.
     */
    private String targetPassId;

    /**
     * Recreated on every pager build and null until the first non-empty card list arrives;
     * onResume and onConfigurationChanged check it before refreshing.
     */
    private AccessCardDetailPageAdapter detailPageAdapter;

    /**
     * Context captured in onAttach; worker tasks and dialogs use it.
     */
    private Context context;

    /**
     * The only progress dialog: showProgressDialog does nothing while one is showing, and
     * hideProgressDialog clears the reference after dismissing it.
     */
    private HwProgressDialogInterface progressDialog;

    private HwButton operateButton;

    private HwAdvancedCardView usageRecordCard;

    private LinearLayout usageRecordLayout;

    private HwTextView usageRecordText;

    /**
     * Reset to false on every page selection and set to true after a successful set-default
     * request; checkSetDefaultCard sends no request while it is true.
     */
    private boolean isDefaultCard = false;

    /**
     * Marks a set-default request that went through the shortcut-card path, so onSetDefaultSuccess
     * shows the once-only dialog instead of a toast.
     */
    private boolean isSettingDefault = false;

    /**
     * Intelligent swipe state sampled in onPause; onResume refreshes the pager when it was on at
     * pause and is off now.
     */
    private boolean isIntelligentSwipeOn = false;

    /**
     * True between onStop and the next onResume; updateCardInfo then skips showing the FAQ and
     * refreshes only the copy hints.
     */
    private boolean isStopped = false;

    private KeyAdBannerManager adBannerManager;

    private View emptyCardView;

    private ImageView emptyCardImage;

    private TextView emptyCardName;

    private TextView emptyCardContent;

    private CarKeyOwnerServiceIconView carKeyOwnerIconView;

    private CarKeyOwnerServiceBannerView carKeyOwnerBannerView;

    private FAQView faqView;

    private boolean hideCopyHints;

    private LinearLayout copyTypeHintsLayout;

    private HwTextView copyTypeContent;

    private HwAdvancedCardView invitationCard;

    /**
     * Time of the first delete confirmation; it is set only while still 0 and never reset here, so
     * every later delete report carries that first timestamp.
     */
    private long deleteClickTime;

    private View rootView;

    /**
     * Car key info keyed by pass type ID. It stays null until the first submitResult or
     * updateFuncView call, and getCardBean only applies its rule once the map exists.
     */
    private ArrayMap<String, CarKeyInfo> carKeyInfoMap;

    private AccessCardBleCarKeyManager bleCarKeyManager;

    private AccessCardRemoteCarKeyViewManager remoteCarKeyViewManager;

    /**
     * True while the empty-card view is showing instead of the pager.
     */
    public boolean isEmptyCardShown;
    /**
     * OneCardPassActivity opens the usage record when this is true after a child-account check,
     * then clears it. Nothing in this fragment sets it.
     */
    public boolean isDataLoaded;

    private View cardInfoMainView;

    private AccessCardInfoViewManager accessCardInfoViewManager;

    /**
     * Computed in updateAdView from passTypeGroup; together with isCarKeyCard it decides whether
     * the card's function type can suppress the ad banner.
     */
    private boolean isHouseholdCard;

    private boolean isCarKeyCard;

    public boolean isFirstPage() {
        return currentPosition == 0;
    }

    /**
     * Runs on a pool thread from onActivityCreated when the user is logged in; the method is
     * static, so it uses a new IPassManagerImpl rather than the passManager field.
     */
    private static void updateExpiredState() {
        new IPassManagerImpl().updateExpiredState();
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * fragment. The weak reference lets the fragment be collected while delayed messages, such as
     * the 1000 ms success message, are still queued; those messages are then dropped with an error
     * log.
     */
    private static class LocalHandler extends Handler {
        private final WeakReference<MyAccessCardFragment> fragmentRef;

        LocalHandler(MyAccessCardFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyAccessCardFragment fragment = fragmentRef.get();
            if (fragment == null) {
                LogC.error("MyAccessCardFragment", "activity is null", false);
                return;
            }
            fragment.handlerMesg(msg);
        }
    }

    /**
     * Checks for a cross-device operation on a pool thread; checkCrossDeviceTask then runs
     * nextTask on the UI thread only when no such operation is found for this card.
     */
    private void runCheckCardExistTask(Runnable nextTask) {
        ThreadPoolFactory.execute(10010 , "MyAccessCardFragment", "checkCardExistTask", () -> checkCrossDeviceTask(nextTask));
    }

    /**
     * The first callback shows the progress dialog when the card is a quick card; the second shows
     * a success toast for result 0 or a failure toast otherwise, and dismisses the progress.
     */
    private void setQuickCardDefault() {
        QuickCardUtil.getInstance().setQuickCard(activity, aid,
            quickCard -> onQuickCardSetDefault(quickCard), errorCode -> onQuickCardSetDefaultResult(errorCode));
    }

    /**
     * The basic-service gate runs first; when checkNeedExtendServiceDialog shows its dialog, the
     * service card is not opened. The cast assumes context is an Activity.
     */
    private void openServiceCard(BaseServiceCardBean baseServiceCardBean) {
        if (checkNeedExtendServiceDialog(context, baseServiceCardBean)) {
            return;
        }
        AcSupportUtil.getInstance().openServiceCard((Activity) context, baseServiceCardBean);
    }

    @SuppressLint({"StringFormatInvalid"})
    private void updateCardView(List<CardBean> showCards) {
        if (this.emptyCardView != null && showCards.size() > 0) {
            this.emptyCardView.setVisibility(View.GONE);
            cardRootLayout.setVisibility(View.VISIBLE);
            initCardPager(showCards);
            this.isEmptyCardShown = false;
            return;
        } else if (this.emptyCardView != null && showCards.size() == 0) {
            this.emptyCardView.setVisibility(View.VISIBLE);
            this.isEmptyCardShown = true;
            cardRootLayout.setVisibility(View.GONE);
            ImgToTahitiUtil.showImageView(activity, emptyCardImage);
            if (getActivity() != null) {
                WalletImageLoader.load(new WalletImageRequest(false, "MyAccessCardFragment_updateView",
                        BaseCommonContext.getContext(), emptyCardImage).setUrl(AccessCardResConstant.getEmptyAccessListUrl()));
            }
        }
        if (isAdded()) {
            this.emptyCardName.setText(getString(R.string.empty_card_access_emui11));
            this.emptyCardContent.setText(getString(R.string.empty_accesscard_message_emui11));
        }
    }

    /**
     * Maps the room-number and wallet-info message codes: 11 means the query returned null, 12
     * means an empty room number, 13 means a room number was found, 14 means account info failed,
     * and 15 means wallet info is ready, so the room query continues. Each case hides the progress
     * dialog first.
     */
    private void handleQueryMessage(Message msg) {
        switch (msg.what) {
            case 11:
                hideProgressDialog();
                showToast(R.string.ac_query_room_number_fail);
                break;
            case 12:
                hideProgressDialog();
                showToast(R.string.ac_query_room_number_empty);
                break;
            case 13:
                hideProgressDialog();
                AccessCardUtils.showRoomNumberDialog(context, getString(R.string.ac_query_room_number_info), roomNumber);
                break;
            case 14:
                hideProgressDialog();
                showToast(R.string.ac_query_account_info_fail);
                break;
            case 15:
                hideProgressDialog();
                doQueryRoomNumber();
                break;
            default:
                break;
        }
    }

    private void checkBeforeQueryRoomNumber() {
        // Checks run in order: network, then account ID, then cached wallet info. Each failure
        // stops the chain before any progress dialog appears.
        if (!Util.isNetworkAvailable(context)) {
            LogC.info(TAG, "[WhiteCard]doCheckBeforeQueryRoomNumber() no network", false);
            showToast(R.string.no_network);
            return;
        }
        String accountId = AccountManager.getInstance().getAccountId();
        if (accountId == null || StringUtil.isEmpty(accountId, true)) {
            LogC.info(TAG, "[WhiteCard]doCheckBeforeQueryRoomNumber() accountId is empty", false);
            // Posting with a zero delay, instead of handling the case inline, routes the failure
            // through handleQueryMessage like the asynchronous wallet-info result.
            localHandler.sendEmptyMessageDelayed(14, 0);
            return;
        }
        if (WalletInfoManager.getInstance().getWalletInfo(accountId) == null) {
            LogC.info(TAG, "[WhiteCard]doCheckBeforeQueryRoomNumber() null == walletInfo", false);
            showProgressDialog(getString(R.string.ac_query_account_info_ing));
            // The wallet info query reports back through localHandler with code 15 on success and
            // 14 on failure, and both lead to handleQueryMessage.
            WalletInfoManager.getInstance().queryWalletInfo(accountId, WalletInfoManager.getQueryFlag(false, true), localHandler, 15, 14);
        } else {
            LogC.info(TAG, "[WhiteCard]doCheckBeforeQueryRoomNumber() null != walletInfo", false);
            // Wallet info is already cached, so message 15 goes straight on to doQueryRoomNumber.
            localHandler.sendEmptyMessageDelayed(15, 0);
        }
    }

    private void showChangeDefaultCardDialog() {
        // The dialog cannot be cancelled, so the user must pick a button. The negative button only
        // closes it, and the positive button starts doSetDefaultClick through
        // ChangeDefaultCardPositiveDialogListener.
        LogC.info(TAG, "showChangeDefaultCardDialog", false);
        HwDialogInterface dialog = WidgetBuilder.createDialog(context, true);
        dialog.setCancelable(false);
        dialog.setMessage(getResources().getString(com.huawei.base.R.string.wallet_base_intelligent_set_default_card_tips));
        dialog.setNegativeButton(R.string.nfc_cancel, null);
        dialog.setPositiveButton(getString(com.huawei.nfc.R.string.nfc_ok), new ChangeDefaultCardPositiveDialogListener());
        dialog.show();
    }

    private boolean checkNeedExtendServiceDialog(Context mContext, BaseServiceCardBean cardBean) {
        // Returns true, after showing the basic-service dialog, only when extended services are
        // off, the bean does not support basic service and the context is an Activity; any
        // non-Activity context yields false.
        if (!ExtendServiceUtil.getInstance(mContext).isExtendServiceOpen() && !cardBean.isSuppportBaseService() && mContext instanceof Activity) {
            BasicServiceEnableControlUtil.getInstance().showBasicServiceDialog((Activity) mContext, "basic_service_keys",
                mContext.getString(R.string.wb_basic_service_hcard_tips), false);
            LogC.debug(TAG, "checkNeedExtendServiceDialog show extendServiceDialog");
            return true;
        }
        return false;
    }

    private void doQueryRoomNumber() {
        LogC.info(TAG, "[WhiteCard]doQueryRoomNumber() start", false);
        // Returns without prompting when no account ID is available.
        InitParams initParams = InitParams.newInstance(context.getPackageName());
        String accountId = AccountManager.getInstance().getAccountId();
        initParams.setAccountId(accountId);
        if (StringUtil.isEmpty(initParams.getAccountId(), true)) {
            LogC.info(TAG, "[WhiteCard]doQueryRoomNumber() initParams is null or initParams.getAccountId() is empty", false);
            return;
        }
        boolean isFingerprintEnable = FingerInfoController.isFingerprintEnabled(initParams.getAccountId());
        boolean isPasswordEnable = WalletInfoManager.getInstance().isPayPassSet(initParams.getAccountId());
        boolean isFaceEnable = WalletInfoManager.isFaceEnabled(initParams.getAccountId());
        LogC.info(TAG, "[WhiteCard]doQueryRoomNumber() fingerprintEnabled = " + isFingerprintEnable, false);
        LogC.info(TAG, "[WhiteCard]doQueryRoomNumber() passwordEnabled = " + isPasswordEnable, false);
        LogC.info(TAG, "[WhiteCard]doQueryRoomNumber() faceEnabled = " + isFaceEnable, false);
        // Any one of pay password, fingerprint or face being enabled is enough to go to
        // pay-password verification with flag 2. Otherwise SecureUtil is asked to prompt for
        // completing pay credentials, and its result is only logged.
        if (isPasswordEnable || isFingerprintEnable || isFaceEnable) {
            verifyPayPass(2);
        } else {
            boolean isNeedPerfectPayPassInfo = SecureUtil.perfectPayPassInfo(activity, initParams, false);
            LogC.info(TAG, "[WhiteCard]doQueryRoomNumber() isNeedPerfectPayPassInfo = " + isNeedPerfectPayPassInfo, false);
        }
        LogC.info(TAG, "[WhiteCard]doQueryRoomNumber() end", false);
    }

    private void onSetDefaultClick() {
        // When verification is needed, the pay verify page is started with request code 1002; a
        // RESULT_OK result comes back to checkSetDefaultCard through onActivityResult.
        if (AccessDetailUtil.isNeedVerifyForDefault(context)) {
            Router.getPayVerifyApi(context).startVerify(activity, 35, 1002);
        } else {
            checkSetDefaultCard();
        }
    }

    /**
     * Dismisses the operating dialog.
     */
    @HAInstrumented
    private static void onOperatingDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Reports the dialog click to analytics after dismissing, as the other dialog listeners in
        // this fragment also do.
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    private void doSetDefaultClick() {
        // Copying aid into a final local keeps the worker on the card that was selected at click
        // time, even if the page changes before the task runs.
        final String aidForAc = this.aid;
        LogC.info(TAG, "[WhiteCard]doSetDefaultClick() start", false);
        if (StringUtil.isEmpty(aidForAc, true)) {
            LogC.info(TAG, "aid is null", false);
        } else {
            showProgress(getString(R.string.nfc_open_swipe_setting));
            if (DefaultCardUtil.isUsedShortcutCard(context)) {
                this.isSettingDefault = true;
            }
            // This flag is cleared again in setDefaultCardRequest when the request fails.
            UserCenterPreferences.getInstance(activity).putBoolean("isNeedPreLoadAccessData", false);
            ThreadPoolFactory.execute(10010 , "MyAccessCardFragment", "doSetDefaultClick", () -> setDefaultCardRequest(aidForAc));
        }
        LogC.info(TAG, "[WhiteCard]doSetDefaultClick() end", false);
    }

    /*设置默认卡*/
    private void checkSetDefaultCard() {
        // Branch order matters. Phones with default-card settings get the selection dialog;
        // otherwise intelligent switching gets the confirmation dialog; otherwise a request is
        // sent only when neither isDefaultCard nor the TA record marks the card as default. For
        // example, with both flags false and the first two branches off, doSetDefaultClick runs.
        boolean isPhoneFeature = PhoneFeatureUtil.isSupportDefaultCardSetting();
        boolean isDefaultedCard = false;
        if (taCardInfo != null) {
            isDefaultedCard = DefaultCardUtil.isDefaultCard(context, taCardInfo.isDefault(), taCardInfo.getAid());
        } else {
            LogC.warning(TAG, "isShowSetDefault taCardInfo is null");
        }
        if (isPhoneFeature) {
            AccesscardManager.showSetDefaultCardDialog(context, aid, detailPageAdapter);
        } else if (IntelligentSwitchCardUtil.isIntelligentSwitchOn(context)) {
            showChangeDefaultCardDialog();
        } else if (!isDefaultCard) {
            if (!isDefaultedCard) {
                doSetDefaultClick();
            }
        }
    }

    private void checkCapVersionOver30ForQingke() {
        // The key built here is the same string that queryCapVersionOver30 stores when no
        // household key card exists, so later resumes skip the worker.
        if (NFCPreferences.getInstance(context).getAll().containsKey("A0000003330101020063485750415020" + "isCapVersionOver30")) {
            LogC.info(TAG, "[WhiteCard]checkCapVersionOver30ForQingke NFCPreferences containsKey and return", false);
            return;
        }
        ThreadPoolFactory.execute(10010, "MyAccessCardFragment", "checkCapVersionOver30ForQingke", () -> queryCapVersionOver30());
    }

    private void initCardFuncDataManager() {
        // Returns without creating the manager when the fragment is detached, which leaves
        // cardFuncDataManager null.
        if (!isAdded() || getContext() == null || getActivity() == null) {
            return;
        }
        // The manager receives the grid pager, its dots indicator and FunctionItemClickListener,
        // so grid clicks come back to this fragment.
        cardFuncDataManager = new CardFuncDataManager(BaseCommonContext.getContext(), this,
                (BindCardViewPager) rootView.findViewById(R.id.home_grid_view_pager),
                (HwDotsPageIndicator) rootView.findViewById(R.id.home_view_pager_dots), new FunctionItemClickListener());
    }

    private void handlerMesg(Message message) {
        // Codes 21 and 22 are the set-default results from setDefaultCardRequest,
        // MSG_UPDATE_FUNC_VIEW redraws the grid, and every other code is handled as a room-number
        // or wallet-info result.
        switch (message.what) {
            case 21:
                onSetDefaultSuccess();
                break;
            case 22:
                onSetDefaultFail();
                break;
            case MSG_UPDATE_FUNC_VIEW:
                updateFuncView();
                break;
            default:
                handleQueryMessage(message);
                break;
        }
    }

    private void onSetDefaultSuccess() {
        // On the shortcut path, isDefaultCard becomes true only when the user confirms the
        // once-only dialog. The adapter refresh, grid redraw and progress dismissal below happen
        // at once on both paths.
        if (isSettingDefault) {
            isSettingDefault = false;
            DefaultCardUtil.showSetDefaultOnceDialog(context, new DialogClickCallback() {
                @Override
                public void onClickConfirm() {
                    showToast(R.string.wb_set_default_card_success);
                    isDefaultCard = true;
                }

                @Override
                public void onClickCancel() {
                }
            });
        } else {
            isSettingDefault = false;
            showToast(R.string.wb_set_default_card_success);
            isDefaultCard = true;
        }
        detailPageAdapter.notifyDataSetChanged();
        updateFuncView();
        dismissProgressDialog();
    }

    private void onSetDefaultFail() {
        showToast(R.string.wb_set_default_card_fail);
        dismissProgressDialog();
    }

    private void showLoading() {
        // Hiding the empty-card view while loading keeps the two from showing at the same time.
        if (loadingLayout != null) {
            LogC.debug(TAG, "showLoading after 1s : ");
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (emptyCardView != null) {
            LogC.debug(TAG, "showLoading after 1s : ");
            emptyCardView.setVisibility(View.GONE);
        }
    }

    private void hideLoading() {
        if (loadingLayout != null) {
            LogC.debug(TAG, "hideLoading after 1s : ");
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void adjustPadding() {
        // Reapplies each view's current paddings through UiUtil.setViewPadding. It runs at view
        // creation and after configuration changes, and it assumes invitationCard is bound.
        LinearLayout contentView = rootView.findViewById(R.id.access_content_view);
        if (contentView != null) {
            UiUtil.setViewPadding(contentView, contentView.getPaddingLeft(), contentView.getPaddingTop(),
                    contentView.getPaddingRight(), contentView.getPaddingBottom());
        }
        UiUtil.setViewPadding(invitationCard, invitationCard.getPaddingLeft(), invitationCard.getPaddingTop(),
                invitationCard.getPaddingRight(), invitationCard.getPaddingBottom());
    }

    private void saveSelectCardData() {
        // Returns when no card is selected, leaving the previous fields in place.
        if (currentCardBean == null) {
            LogC.info(TAG, "saveSelectCardData mCurrentItem is null.", false);
            return;
        }
        cardType = currentCardBean.getCardType();
        // Reset for every newly selected card; only a later successful set-default request sets it
        // again.
        isDefaultCard = false;
        if (currentCardBean.getOrgData() instanceof IPassDataImpl) {
            // Pass-data cards take their identity from the pass, and saveSelectTaInfo then derives
            // the TA record and AID.
            passData = (IPassDataImpl) currentCardBean.getOrgData();
            passId = passData.getPassId();
            passType = passData.getPassType();
            passTypeGroup = passData.getPassTypeGroup();
            srcPassType = passData.getSrcPassType();
            saveSelectTaInfo();
        } else if (currentCardBean.getOrgData() instanceof UniCardInfo) {
            UniCardInfo uniCardInfo = (UniCardInfo) currentCardBean.getOrgData();
            if (uniCardInfo == null) {
                LogC.warn(TAG, "saveSelectCardData mCurrentItem orgData is null", false);
                return;
            }
            // UniCardInfo cards take the AID directly and derive the pass fields from the TA
            // record, falling back to empty strings; passData is cleared so getPassData does not
            // return the previous card's pass.
            aid = uniCardInfo.getAid();
            taCardInfo = WalletTaManager.getInstance(activity).getCardByAid(uniCardInfo.getAid());
            if (taCardInfo != null) {
                passType = taCardInfo.getPassTypeId();
                passId = taCardInfo.getPassId();
                passTypeGroup = taCardInfo.getPassTypeGroup();
            } else {
                passType = "";
                passId = "";
                passTypeGroup = "";
            }
            passData = null;
        }
    }

    private void saveSelectTaInfo() {
        // Prefers the TA record carried by the bean and otherwise looks the card up by pass type
        // and pass ID.
        if (currentCardBean.getmTACardInfo() instanceof TACardInfo) {
            taCardInfo = (TACardInfo) currentCardBean.getmTACardInfo();
        } else {
            taCardInfo = WalletTAProxy.getCard(activity, passType, passId);
        }
        if (taCardInfo != null) {
            aid = taCardInfo.getAid();
        } else {
            LogC.warn(TAG, "saveSelectTaInfo taCardInfo is null", false);
            // Without a TA record, car-key passes fall back to a fixed AID and every other pass
            // gets an empty AID.
            if (CarKeyUtil.isCarKey(passType)) {
                aid = "A00000086849434345444B7631";
            } else {
                aid = "";
            }
        }
    }

    private void queryRecommendData() {
        // Chooses the pass type used for recommendations: CCC digital keys use srcPassType, BYD
        // keys use their own passType, and other car keys use the type derived by CarKeyUtil from
        // pass type and ID. Non-car-key passes return without querying.
        String carKeyPassType;
        if (CCCDigitalKeyUtil.isCccDigitalKey(passType)) {
            carKeyPassType = srcPassType;
        } else if (BydCarKeyUtils.isBydCarKey(passType)) {
            carKeyPassType = passType;
        } else if (!CarKeyUtil.isCarKey(passType)) {
            LogC.debug(TAG, "not car key.");
            return;
        } else {
            carKeyPassType = CarKeyUtil.getCarKeyPassType(passType, passId);
        }
        // The service card groups load on a pool thread, and showRecommendData moves view updates
        // back to the UI thread.
        ThreadPoolFactory.execute(10010 , "MyAccessCardFragment", "getRecommendData", () -> showRecommendData(carKeyPassType));
    }

    private OneCardPassActivity getOneCardPassActivity() {
        // Returns null when the fragment is detached or hosted by another activity, so callers
        // check the result.
        FragmentActivity activity = getActivity();
        if (activity instanceof OneCardPassActivity) {
            return (OneCardPassActivity) activity;
        }
        return null;
    }

    /**
     * Refreshes the BLE and remote car key views.
     */
    public void refreshCarKeyViews() {
        // Assumes both managers exist, which they do after onActivityCreated.
        this.bleCarKeyManager.refreshBleCarKeyView();
        this.remoteCarKeyViewManager.refreshRemoteCarKeyView();
    }

    /**
     * Finds the position of the given card in the card list, or 0 if it is not there.
     */
    private int findCardPosition(CardBean item) {
        // A return value of 0 means either a match at the first position or no match at all, so
        // initCardPager checks the card at that position again.
        for (int i = 0; i < cardList.size(); i++) {
            if (isSameCard(item, cardList.get(i))) {
                return i;
            }
        }
        return 0;
    }

    public void setShowCardBean(CardBean cardBean) {
        showCardBean = cardBean;
    }

    private boolean isSameCard(CardBean showCard, CardBean showCardInSet) {
        // Cards of different types never match. When showCard wraps another CardBean as its
        // original data, the comparison unwraps one level first.
        if (showCard.getCardType() != showCardInSet.getCardType()) {
            return false;
        } else if (showCard.getOrgData() instanceof CardBean) {
            return isSameCardBean((CardBean) showCard.getOrgData(), showCardInSet);
        } else {
            return isSameCardBean(showCard, showCardInSet);
        }
    }

    /**
     * Pass cards match by pass type and ID. UniCardInfo cards match by equal, non-empty AIDs (the
     * TA card's identity; cards of one issuer share its issuer ID).
     */
    private boolean isSameCardBean(CardBean showCard, CardBean showCardInSet) {
        // The pass comparison runs first, and the AID comparison applies only when both sides
        // carry UniCardInfo.
        if (isSamePassCard(showCard, showCardInSet)) {
            return true;
        }
        if (showCard.getOrgData() instanceof UniCardInfo && showCardInSet.getOrgData() instanceof UniCardInfo) {
            UniCardInfo cardInfo = (UniCardInfo) showCard.getOrgData();
            UniCardInfo cardInfoInSet = (UniCardInfo) showCardInSet.getOrgData();
            if (cardInfo != null && cardInfoInSet != null) {
                return !TextUtils.isEmpty(cardInfo.getAid()) && TextUtils.equals(cardInfo.getAid(), cardInfoInSet.getAid());
            }
        }
        return false;
    }

    private boolean isSamePassCard(CardBean showCard, CardBean showCardInSet) {
        IPassData passDataInSet = null;
        // Both cards must carry IPassData; otherwise the result is false, and isSameCardBean tries
        // the AID comparison instead.
        if (showCardInSet.getOrgData() instanceof IPassData) {
            passDataInSet = (IPassData) showCardInSet.getOrgData();
        }
        IPassData showPassData = null;
        if (showCard.getOrgData() instanceof IPassData) {
            showPassData = (IPassData) showCard.getOrgData();
        }
        if (passDataInSet == null || showPassData == null) {
            return false;
        }
        // BYD car keys only need the same pass type
        if (BydCarKeyUtils.isBydCarKey(showPassData.getPassType())) {
            return TextUtils.equals(showPassData.getPassType(), passDataInSet.getPassType());
        }
        return TextUtils.equals(showPassData.getPassType(), passDataInSet.getPassType())
                && TextUtils.equals(showPassData.getPassId(), passDataInSet.getPassId());
    }

    private void goSuperAccessCardShare() {
        // Needs the TA record for the first card part, user ID and AID, and returns without
        // navigating when it is null.
        LogC.info(TAG, "[SuperAccessCard] goSuperAccessCardShare enter", false);
        if (taCardInfo == null) {
            LogC.error(TAG, "[SuperAccessCard] goSuperAccessCardShare taCardInfo is null", false);
            return;
        }
        // An explicit intent naming the share activity class, also limited to this app's package;
        // share_from set to 1 marks the source for the share page.
        Intent intent = new Intent();
        intent.setClassName(AccessCardUtils.getAccessCardPackageName(), "com.huawei.wallet.accesscard.ui.blankcard.BlankCardShareActivity");
        intent.putExtra("share_uid", AccessDetailUtil.getFirstCardPart(taCardInfo));
        intent.putExtra("share_userid", taCardInfo.getUserId());
        intent.putExtra("share_passTypeId", passType);
        intent.putExtra("share_passId", passId);
        intent.putExtra("share_aid", taCardInfo.getAid());
        intent.putExtra("share_from", 1);
        intent.setPackage(activity.getPackageName());
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    private void onQuickCardSetDefault(boolean quickCard) {
        // Shows progress only for quick cards; onQuickCardSetDefaultResult dismisses it.
        if (quickCard) {
            showProgress(getString(R.string.nfc_open_swipe_setting));
        }
    }

    private void onQuickCardSetDefaultResult(int ret) {
        // A result of 0 means success and any other code means failure; the progress dialog is
        // dismissed in both cases.
        if (ret == 0) {
            com.huawei.pay.ui.util.ToastManager.showToastText(activity, ResourceUtil.getStringByName("bankcard_carddetail_setdefault_end", activity));
        } else {
            showToast(R.string.hw_off_screen_card_set_fail);
        }
        dismissProgressDialog();
    }

    private void showProgressDialog(String msg) {
        // Returns while a dialog is already showing, so repeated calls neither stack dialogs nor
        // change the message.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = WidgetBuilder.createProgressDialog(context);
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // A dialog that exists but is no longer showing keeps its reference; the next
        // showProgressDialog call then replaces it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void checkEditPermission() {
        // Hides the progress dialog started by startEditCard before asking for permissions; only a
        // successful request continues to goToEdit, and a failure only logs.
        hideProgressDialog();
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.info(TAG, "onHandleEditCheckPermission    sucess", false);
                goToEdit();
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.info(TAG, "onHandleEditCheckPermission    fail", false);
            }
        }, null);
    }

    /**
     * delete card
     */
    public void deleteCard() {
        // Triggers deletion by making CardStatusButtonClick handle a throwaway view whose tag is
        // the current card with function type 11. The function type stays set on currentCardBean
        // afterwards.
        View v = new View(context);
        currentCardBean.setFuncType(11);
        v.setTag(currentCardBean);
        CardStatusButtonClick click = new CardStatusButtonClick(activity);
        click.onClick(v);
    }

    public void goSwipeOptimization() {
        LogC.info(TAG, "[WhiteCard]goSwipeOptimization", false);
        // Passes the swipe optimization value held by cardFuncDataManager and the current AID, and
        // wraps the intent in SafeIntent before starting it.
        Intent intent = new Intent(activity, SwipeOptimizationActivity.class);
        intent.putExtra("dicOptimizationData", this.cardFuncDataManager.getSwipeOptimizationValue());
        intent.putExtra("AID", this.aid);
        SafeStartActivityUtil.startActivity(activity, new SafeIntent(intent));
    }

    private  void setDefaultCardRequest(String aidForAc) {
        // Runs on a pool thread. A result of 0 means success: standard car keys then get their
        // pass ID written back into the TA record, and message 21 is posted 1000 ms later. Any
        // other result clears the preload flag and posts message 22 at once.
        SetCardDefaultCallback callback = new SetCardDefaultCallback() {
            @Override
            public void onSetDefault(int ret) {
                if (ret == 0) {
                    if ("hwpass.stdcarkey.std".equals(passType)) {
                        TACardInfo taCardInfo = WalletTAProxy.getCard(context, passType, passId);
                        if (taCardInfo != null) {
                            taCardInfo.setPassId(passId);
                            WalletTaManager.getInstance(context).updateCardInfo(taCardInfo);
                        }
                    }
                    localHandler.sendEmptyMessageDelayed(21, 1000);
                } else {
                    UserCenterPreferences.getInstance(activity).remove("isNeedPreLoadAccessData");
                    MyAccessCardFragment.this.localHandler.sendEmptyMessageDelayed(22, 0);
                }
            }
        };
        // The callback reads passType and passId from the fields when the result arrives, not from
        // the values at click time.
        Router.getCardOperateApi(context).setCardDefault(aidForAc, true, callback, 2);
    }

    public void setFromFlag(int fromFlag) {
        this.fromFlag = fromFlag;
        // The value is overwritten with 2 by the next updateCardInfo call.
        LogC.debug(TAG, "updateInfoView fromFlag = " + this.fromFlag);
    }

    private void goToEdit() {
        // When verification is needed, the pay verify page is started with request code 1005;
        // otherwise editing starts directly.
        if (AccessDetailUtil.isNeedVerifyForEdit(this.context, this.passTypeGroup, this.passType, this.passId)) {
            Router.getPayVerifyApi(this.context).startVerify(activity, 35, 1005);
        } else {
            this.cardFuncClickManager.doClickEdit();
        }
    }

    public void openUsageRecord() {
        this.cardFuncClickManager.openUsageRecord(aid, passTypeGroup, passId);
    }

    private void updateUsageRecordView() {
        // Usage record is visible only when the device supports it, the card is not a standard
        // card, and either cardType is 14 or 18 or the pass type group supports usage records.
        if (PassCardUsageRecordUtil.isSupportUsageRecord(context) && !StandardCardOperator.isStandardCard(this.passType)) {
            if (this.cardType == 14 || OverseaWhiteCardUtils.isSupportUsageRecord(passTypeGroup) || 18 == cardType) {
                this.usageRecordLayout.setVisibility(View.VISIBLE);
            } else {
                this.usageRecordLayout.setVisibility(View.GONE);
            }
        } else {
            this.usageRecordLayout.setVisibility(View.GONE);
        }
    }

    private void initAdView() {
        // Three gates: ads must be allowed, the ad tag config must be non-empty, and then the
        // banner manager is created once and reused.
        if (!AccessCardUtils.isShowAd(getContext())) {
            LogC.debug(TAG, "initAdView extendServiceOpenState is false");
            return;
        }
        String adTagStringList = GetDicUtil.getDicValue("accesscard_common", "key_ad_tag_config");
        if (StringUtil.isEmpty(adTagStringList, false)) {
            LogC.debug(TAG, "this adTag config is null");
            return;
        }
        adTagList = AccessCardUtils.parseAdTags(adTagStringList);
        if (adBannerManager == null) {
            adBannerManager = new KeyAdBannerManager(activity, rootView, 0);
        }
    }

    private void onServiceCardClick(BaseServiceCardBean serviceCardBean) {
        openServiceCard(serviceCardBean);
    }

    public void setShowInvitationView(String passTypeId, String passId) {
        // Building the share content runs on a pool thread; the result comes back on the UI
        // thread, where a null share info hides the super share layout.
        SuperAccessCardManagerApi superApi = Router.getSuperAccessCardManagerApi(PayCommonContext.getInstance().getContext());
        if (superApi == null) {
            LogC.info(TAG, "[SuperAccessCard] setShowInvitationView superApi is null.", false);
            return;
        }
        ThreadPoolFactory.execute(10010 , "AccessCardInfoViewManager", "goSuperAccessShare",
                (WalletRunnable) () -> querySuperAccessShareInfo(superApi, passTypeId, passId));
    }

    private void querySuperAccessShareInfo(SuperAccessCardManagerApi superApi, String passTypeId, String passId) {
        LogC.info(TAG, "[SuperAccessCard]  setShowInvitationView getSuperAccessCardShareInfo start", false);
        ShareContentInfo shareInfo = superApi.buildShareContent(passTypeId, passId);
        UIUtil.runOnUiThread(() -> onSuperAccessShareInfo(shareInfo));
    }

    private void onSuperAccessShareInfo(ShareContentInfo shareInfo) {
        LogC.info(TAG, "[SuperAccessCard] setShowInvitationView get shareInfo is null =  " + (shareInfo == null), false);
        if (shareInfo == null) {
            superShareLayout.setVisibility(View.GONE);
        }
    }

    public void setTargetPassId(String targetPassId) {
        this.targetPassId = targetPassId;
    }

    public void queryRoomNumber() {
        LogC.info(TAG, "queryRoomNumber enter", false);
        // Needs the TA record for its AID; without it nothing is shown.
        if (taCardInfo == null) {
            LogC.warn(TAG, "queryRoomNumber taCardInfo is null", false);
            return;
        }
        showProgressDialog(getString(R.string.ac_query_room_number_ing));
        // queryRoomNumberTask reports through localHandler codes 11, 12 and 13, and each of them
        // hides this progress dialog.
        ThreadPoolFactory.execute(10010 , "MyAccessCardFragment", "queryRoomNumber", () -> queryRoomNumberTask());
        LogC.info(TAG, "queryRoomNumber exit", false);
    }

    private void showServiceBanner(BaseServiceCardGroupBean cardGroupBean) {
        // Only the first bean of the group is shown; the list is assumed to be non-empty.
        BaseServiceCardBean baseServiceCardBean = cardGroupBean.getServiceCardBeanList().get(0);
        carKeyOwnerBannerView.setVisibility(View.VISIBLE);
        carKeyOwnerBannerView.bind(baseServiceCardBean, () -> onServiceCardClick(baseServiceCardBean));
    }

    private void showServiceIcon(BaseServiceCardGroupBean cardGroupBean) {
        // The icon view receives the whole group list, and each icon click goes through
        // openServiceCard and its basic-service gate.
        carKeyOwnerIconView.setVisibility(View.VISIBLE);
        carKeyOwnerIconView.initData("WALLET_CARKEY_DETAIL_ICON", cardGroupBean.getServiceCardBeanList(),
            serviceCardBean -> openServiceCard(serviceCardBean));
    }

    private void onDeleteCardMenuClick() {
        // Non-cloud-service accounts may need verification first (request code 1001);
        // cloud-service accounts delete from the card management page.
        if (!AccountComonUtil.isCloudServiceAccount()) {
            if (AccessDetailUtil.isNeedVerifyForDelete(this.context, this.passTypeGroup)) {
                Router.getPayVerifyApi(this.context).startVerify(activity, 34, 1001);
            } else {
                jumpToDeleteWhiteCard();
            }
        } else {
            this.cardFuncClickManager.openCardManagement();
        }
    }

    private void showDeleteCardDialog(boolean isWhiteCard) {
        // The message is chosen by later checks overriding earlier ones: the default text, then
        // cloud white card, BYD key, standard card, standard car key prefix, and finally super
        // access card, so the last matching case wins. The startsWith call assumes passType is
        // non-null.
        LogC.info(TAG, "showDeleteCardDialog: isWhiteCard = "
                + isWhiteCard, false);
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setCancelable(false);
        String strMessage = getResources().getString(R.string.wb_menu_dialog_delete_card_sure);
        if (OverseaWhiteCardUtils.isCloudWhiteCard(this.passType, this.passId, this.context)) {
            strMessage = getResources().getString(R.string.ac_remove_cloud_white_card_tips);
        }
        if (BydCarKeyUtils.isBydCarKey(this.passType)) {
            strMessage = AccessCardAllDetailUtil.getBydDeleteMessage(context, passType);
        }
        if (StandardCardOperator.isStandardCard(this.passType)) {
            strMessage = AccessCardAllDetailUtil.getDeleteHqCarMessage(context, aid, passType);
        }
        if (passType.startsWith("hwpass.stdcarkey.std")) {
            strMessage = new AccessDetailUtil().getDeleteHqCarMessage(context, aid, passType);
        }
        if (TextUtils.equals(passType, "hwpass.pass.superaccesscard")) {
            strMessage = getResources().getString(R.string.ac_remove_cloud_white_card_tips);
        }
        dialog.setMessage(strMessage);
        dialog.setNegativeButton(R.string.nfc_cancel, null);
        // The isWhiteCard flag travels to DeleteCardPositiveListener, where it decides whether the
        // deletion is reported to analytics.
        dialog.setPositiveButton(R.string.ac_household_operation_delete,
                new DeleteCardPositiveListener(isWhiteCard));
        dialog.show();
    }

    private void jumpToDeleteWhiteCard() {
        // Card type 13 opens the delete dialog without the white-card report, types 14 and 18 open
        // it with the report, and any other type only logs.
        boolean needEmitDeleteFail = false;
        switch (this.cardType) {
            case 13:
                showDeleteCardDialog(needEmitDeleteFail);
                break;
            case 14:
            case 18:
                needEmitDeleteFail = true;
                showDeleteCardDialog(needEmitDeleteFail);
                break;
            default:
                LogC.info(TAG, "jumpToDeleteWhiteCard cardType = " + this.cardType, false);
                break;
        }
    }

    private void startEditCard() {
        // The progress dialog stays up during the cross-device check; it is hidden either by
        // onCrossDeviceResult or by checkEditPermission.
        showProgressDialog(getString(com.huawei.base.R.string.CS_waiting_progress_message));
        runCheckCardExistTask(() -> checkEditPermission());
    }

    private void initCardPager(List<CardBean> showCards) {
        // A new adapter is built for every list. Its callback is this fragment, and its buttons
        // use CardStatusButtonClick.
        detailPageAdapter = new AccessCardDetailPageAdapter(activity, showCards, cardViewPager);
        detailPageAdapter.setCallBack(this).setButtonClick(new CardStatusButtonClick(activity));
        cardViewPager.setAdapter(detailPageAdapter);
        cardViewPager.setOnPageSelectedListener(this);
        pageIndicator.setViewPager(cardViewPager);
        updatePageIndicator();
        // Selection priority is showCardBean, then currentCardBean, then targetPassId, and
        // otherwise page 0. When showCardBean is not in the list, findCardPosition returns 0, the
        // check below fails, and showCardBean is kept for a later rebuild.
        int currentItem = 0;
        if (showCardBean != null) {
            currentItem = findCardPosition(showCardBean);
            if (cardList.size() > currentItem && isSameCard(showCardBean, cardList.get(currentItem))) {
                LogC.debug(TAG, "showCardBean is match and set null" + currentItem);
                showCardBean = null;
            }
        } else if (currentCardBean != null) {
            currentItem = findCardPosition(currentCardBean);
        } else if (!TextUtils.isEmpty(targetPassId)) {
            for (int i = 0; i < cardList.size(); i++) {
                // Casts every entry to CardBeanCon, so the list is assumed to hold only that type.
                CardBeanCon cardBeanCon = (CardBeanCon) cardList.get(i);
                if (cardBeanCon.getOrgData() instanceof IPassData) {
                    IPassData passData = (IPassData) cardBeanCon.getOrgData();
                    if (passData != null && TextUtils.equals(targetPassId, passData.getPassId())) {
                        currentItem = i;
                        break;
                    }
                }
            }
        }
        LogC.debug(TAG, "Show card Position is :" + currentItem);
        // Position 0 and out-of-range positions both select page 0. For example, a currentItem of
        // 5 with 3 cards falls back to 0. onPageSelected is called directly so the card fields are
        // refreshed on every rebuild.
        if (currentItem == 0 || currentItem >= showCards.size()) {
            cardViewPager.setCurrentItem(0);
            onPageSelected(0);
        } else {
            cardViewPager.setCurrentItem(currentItem);
            onPageSelected(currentItem);
        }
    }

    @SuppressLint("RestrictedApi")
    private void showSuccessView(List<CardBean> cardBeanList) {
        LogC.debug(TAG, "showSuccessView");
        hideLoading();
        updateCardView(cardBeanList);
        // The hotel refresh flag is cleared before use, so the refresh runs once. It dispatches
        // function type 21 for the current card, which the pager build has just selected when the
        // list is non-empty.
        if (HotelCardUtils.isNeedRefreshDetail()) {
            HotelCardUtils.setNeedRefreshDetail(false);
            View v = new View(context);
            currentCardBean.setFuncType(21);
            v.setTag(currentCardBean);
            CardStatusButtonClick click = new CardStatusButtonClick(activity);
            click.onClick(v);
        }
    }

    private void updateFuncView() {
        // Skips while the manager is missing or the host activity is gone or finishing.
        if (this.cardFuncDataManager == null || getActivity() == null || getActivity().isFinishing()) {
            LogC.info(TAG, "updateFuncView null", false);
        } else {
            // Creating the map here makes getCardBean start applying the car-key rule, even
            // before any result arrives.
            if (this.carKeyInfoMap == null) {
                this.carKeyInfoMap = new ArrayMap<>();
            }
            cardFuncDataManager.refreshFunctionView();
        }
    }

    private void openHelp() {
        this.cardFuncClickManager.showHelp(activity);
    }

    private void showRecommendData(String recommendPassType) {
        // Runs on a pool thread. Banner and icon groups are fetched independently, and each is
        // shown on the UI thread only when its list is non-null.
        BaseServiceCardGroupBean bannerInfo = CarKeyUtil.getServiceCardGroup(context, "WALLET_CARKEY_DETAIL_BANNER", recommendPassType);
        if (bannerInfo != null && bannerInfo.getServiceCardBeanList() != null) {
            UIUtil.runOnUiThread(() -> showServiceBanner(bannerInfo));
        }
        BaseServiceCardGroupBean iconInfo = CarKeyUtil.getServiceCardGroup(context, "WALLET_CARKEY_DETAIL_ICON", recommendPassType);
        if (iconInfo != null && iconInfo.getServiceCardBeanList() != null) {
            UIUtil.runOnUiThread(() -> showServiceIcon(iconInfo));
        }
    }

    private void openArt() {
        // The item ID is the plain concatenation of pass type and pass ID, the same form the card
        // art refresh receives along with the whole card list.
        String cardItemId = this.passType + this.passId;
        this.cardFuncClickManager.refreshCardArt(this.cardList, cardItemId);
    }

    @Override
    public void onAccessAndWhiteCardData(List<CardBean> showCards, List<CardBean> packageCards) {
        // A null list keeps the current cards and views unchanged.
        if (showCards == null) {
            LogC.debug(TAG, "show card size:list is null");
            return;
        }
        LogC.debug(TAG, "show card size:" + showCards.size());
        // Copies into a new list so later changes to the caller's list do not move pager
        // positions.
        cardList = new ArrayList<>();
        cardList.addAll(showCards);
        showSuccessView(cardList);
    }

    private void initCardsView(View view) {
        this.emptyCardView = view.findViewById(R.id.empty_card);
        this.emptyCardImage = view.findViewById(R.id.iv_my_empty_card);
        this.emptyCardName = view.findViewById(R.id.tv_empty_card_name);
        this.emptyCardContent = view.findViewById(R.id.tv_empty_card_content);
        this.carKeyOwnerIconView = view.findViewById(R.id.car_key_owner_service_in_access_detail_icon);
        this.carKeyOwnerBannerView = view.findViewById(R.id.car_key_owner_service_in_access_detail_banner);
        this.cardViewPager = view.findViewById(R.id.mViewPager);
        // Turning off clipping lets neighbouring cards show beside the current page.
        this.cardViewPager.setClipToPadding(false);
        this.pageIndicator = view.findViewById(R.id.mPointDots);
        this.operateButton = rootView.findViewById(R.id.btn_operate_one);
        this.loadingLayout = view.findViewById(R.id.accesscard_loading_layout);
        this.usageRecordCard = view.findViewById(R.id.card_view_usage_record);
        this.usageRecordLayout = view.findViewById(R.id.ll_usage_record);
        this.usageRecordText = view.findViewById(R.id.tv_usage_record);
        this.usageRecordCard.setOnClickListener(this);
        this.cardRootLayout = view.findViewById(R.id.card_root);
        this.invitationCard = view.findViewById(R.id.ll_invitation_open_card);
        this.superShareLayout = view.findViewById(R.id.ll_super_access_card_share);
        this.superShareElderLayout = view.findViewById(R.id.ll_super_access_card_share_elder);
        this.invitationButton = view.findViewById(R.id.tv_invitation_btn);
        this.elderInvitationButton = view.findViewById(R.id.tv_elder_invitation_btn);
        this.invitationButton.setOnClickListener(this);
        this.invitationButton.setMinWidth(UiUtil.dp2px(activity, 72.0F));
        this.elderInvitationButton.setOnClickListener(this);
        RoundCornersImageView superShareImg = view.findViewById(R.id.iv_super_access_share);
        RoundCornersImageView superShareImgElder = view.findViewById(R.id.iv_super_access_share_elder);
        WalletImageLoader.load(new WalletImageRequest(false, "MyAccessCardFragment_initCardsView_iv_super_access_share",
                BaseCommonContext.getContext(), superShareImg).setUrl(SuperAccessCloudPicUtil.getSharePicUrl()));
        faqView = view.findViewById(R.id.ac_card_faq);
        // Elder mode switches to the elder share layout, hides the normal one and loads the share
        // image into the elder view; right-to-left layouts also change the gravity of the elder
        // image and button.
        if (ElderModeUtil.isElderMode()) {
            FrameLayout.LayoutParams btnParams = (FrameLayout.LayoutParams) usageRecordText.getLayoutParams();
            btnParams.height = -2;
            usageRecordText.setLayoutParams(btnParams);
            superShareElderLayout.setVisibility(View.VISIBLE);
            superShareLayout.setVisibility(View.GONE);
            WalletImageLoader.load(new WalletImageRequest(false, "MyAccessCardFragment_initCardsView_iv_super_access_share_elder",
                    BaseCommonContext.getContext(), superShareImgElder).setUrl(SuperAccessCloudPicUtil.getSharePicUrl()));

            if (RtlUtil.isRtl()) {
                LinearLayout.LayoutParams superShareImgElderParams = (LinearLayout.LayoutParams) superShareImgElder.getLayoutParams();
                superShareImgElderParams.gravity = 8388611;
                superShareImgElder.setLayoutParams(superShareImgElderParams);
                LinearLayout.LayoutParams elderInvitationButtonParams = (LinearLayout.LayoutParams) elderInvitationButton.getLayoutParams();
                elderInvitationButtonParams.gravity = 8388611;
                elderInvitationButton.setLayoutParams(elderInvitationButtonParams);
            }
        }
        view.findViewById(R.id.accesscard_add_btn).setOnClickListener(this);
        // The loading view stays up until showSuccessView hides it.
        showLoading();
        FlowControlUtil flowControlUtil = new FlowControlUtil(activity);
        // Starts the flow-control query for the story card feature when the views are set up.
        flowControlUtil.queryFlowControl("StoryCard");
        this.copyTypeHintsLayout = view.findViewById(R.id.ll_copy_type_hints);
        this.copyTypeContent = view.findViewById(R.id.tv_copy_type_content);
    }

    private void queryFuncData() {
        // Assumes cardFuncDataManager exists; the result comes back through QueryFuncCallBack.
        cardFuncDataManager.loadFunctionData(new QueryFuncCallBack());
    }

    /**
     * Returns the current card, which is null before the first page selection. The function type
     * change below stays on the bean and is seen by every later reader.
     */
    @Override
    public CardBean getCardBean() {
        // a card whose car key info has been reported gets no function type
        if (null != carKeyInfoMap) {
            if (null != currentCardBean && carKeyInfoMap.containsKey(passType)) {
                currentCardBean.setFuncType(-1);
            }
        }
        return currentCardBean;
    }

    private class FunctionItemClickListener implements HomeGridViewPagerAdapter.HomeItemListener<CardFunctionBean> {
        /**
         * Dispatches on the item's click type string. Fast repeat clicks, items without a type and
         * disabled items are ignored before any action runs.
         */
        @Override
        public void onItemClick(CardFunctionBean node) {
            String tag = node.getClickType();

            if (WalletDoubleClickUtil.isFastClick(TAG) || TextUtils.isEmpty(tag) || !node.isEnabled()) {
                return;
            }
            if ("edit".equals(tag)) {
                startEditCard();
            } else if ("default".equals(tag)) {
                onSetDefaultClick();
            } else if ("swipe".equals(tag)) {
                onSwipeClick();
            } else if ("query".equals(tag)) {
                checkBeforeQueryRoomNumber();
            } else if ("quick_card".equals(tag)) {
                setQuickCardDefault();
            } else if ("art".equals(tag)) {
                openArt();
            } else if ("help".equals(tag)) {
                openHelp();
            } else if ("delete".equals(tag)) {
                onDeleteCardMenuClick();
            } else if ("swipe_optimization".equals(tag)) {
                AccessNfcHianalyticsUtil.reportSceneCode("swiping_optimization_entrance", passId, "9022", "");
                onSwipeOptimizationClick();
            } else if ("write".equals(tag)) {
                AccessCardUtils.dealJumpToWriteCard(activity, passType, passId);
            } else if ("learn".equals(tag)) {
                AccessCardUtils.openCardEditPage(activity, aid, -1);
            } else if ("swipe_improve".equals(tag) && accessCardInfoViewManager != null) {
                AccessCardUtils.jumpToCardOperation(activity, aid, 2);
            } else {
                LogC.debug(TAG, "other click");
            }
        }
    }

    /**
     * Opens the swipe page for the current card.
     */
    private void onSwipeClick() {
        // Unprovisioned devices get a toast and no swipe page.
        if (!RomUtil.isDeviceProvisioned()) {
            com.huawei.pay.ui.util.ToastManager.showToastText(activity, ResourceUtil.getStringByName("device_provisioned_tips", activity));
            return;
        }
        if (taCardInfo != null && taCardInfo.getCardType() == 13) {
            WalletActivityManager.finishActivity("com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
        }
        cardFuncClickManager.startTransactionCard(getActivity(), taCardInfo, passType, passId);
    }

    /**
     * Verifies the pay password when required, otherwise opens swipe optimization.
     */
    private void onSwipeOptimizationClick() {
        if (AccessAndWhiteCardAuthUtil.isNeedAuth2(context, taCardInfo)) {
            verifyPayPass(3);
        } else {
            goSwipeOptimization();
        }
    }

    public void verifyPayPass(int fromFlag) {
        // The flag stored on the host tells it which flow asked for verification: 2 for room
        // number, 3 for swipe optimization and 4 for car key authentication.
        OneCardPassActivity activity = getOneCardPassActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.setVerifyFlag(fromFlag);
        }
        // Assumes a logged-in account, because the account info is dereferenced directly.
        String mAccountId = AccountManager.getInstance().getAccountInfo().getUserId();
        // The host activity's pay credential updater; without a host it answers cancel at once.
        UpdateFp2Server payPassVerifier = activity == null ? new UpdateFp2Server(null, null) : activity.getMserver();
        // The call callback shows the host's pay-password verification for the current account;
        // cancel only logs.
        payPassVerifier.updateAllFinger(new OriginalMethodCallback() {
            @Override
            public void call() {
                if (getActivity() instanceof OneCardPassActivity) {
                    ((OneCardPassActivity) getActivity()).showVerifyPayPass(mAccountId, "", true, true, 0);
                }
            }

            @Override
            public void cancel() {
                LogC.info(TAG, "SettingPayNoPassActivity doBtnClick mServer.updateAllFinger cancel", false);
            }
        });
    }

    private void checkCrossDeviceTask(Runnable nextTask) {
        // Runs on a pool thread. The entity carries the AID and, for card types 13 and 17, the
        // formatted card number, plus the card type. It is matched against this device's remote
        // tasks.
        List<RemoteTaskData> sourceTasklist = CrossDeviceUtil.getRemoteTasks(context, 0);
        NFCCardsInfoEntity cardInfo = new NFCCardsInfoEntity();
        if (taCardInfo != null) {
            cardInfo.setAid(taCardInfo.getAid());
            if (13 == cardType
                    || 17 == cardType) {
                cardInfo.setCardNumber(
                        AccessCardUtils.formatCardNumber(AccessCardUtils.getCardNumber(taCardInfo)));
            }
        }
        cardInfo.setCardType(cardType);
        RemoteTaskData currentTaskData = CrossDeviceUtil.findTask(PhoneDeviceUtil.getDeviceId(context),
                cardInfo,
                sourceTasklist);
        // No task, a task without an operation type, or a Pretreatment task counts as idle, so
        // nextTask runs on the UI thread. Any other operation shows the operating dialog instead,
        // and nextTask never runs.
        if (currentTaskData == null
                || TextUtils.isEmpty(currentTaskData.getOperType())
                || "Pretreatment".equals(currentTaskData.getOperType())) {
            activity.runOnUiThread(nextTask);
            return;
        }
        activity.runOnUiThread(() -> onCrossDeviceResult(currentTaskData));
    }

    private void onCrossDeviceResult(RemoteTaskData remoteTaskData) {
        // Hides the progress dialog started by startEditCard before telling the user that another
        // operation is still in progress.
        hideProgressDialog();
        showOperatingDialog(remoteTaskData.getOperType());
    }

    /**
     * @param operType DelCard
     *                 CopyCard
     */
    private void showOperatingDialog(String operType) {
        HwDialogInterface operatingDialog = WidgetBuilder.createDialog(context);
        // Any operation type other than DelCard and CopyCard shows the moving message.
        operatingDialog.setCancelable(false);
        if ("DelCard".equals(operType)) {
            operatingDialog.setMessage(getString(R.string.wb_card_manage_is_deleting));
        } else if ("CopyCard".equals(operType)) {
            operatingDialog.setMessage(getString(R.string.wb_card_manage_is_copying));
        } else {
            operatingDialog.setMessage(getString(R.string.wb_card_manage_is_moving));
        }
        operatingDialog.setPositiveButton(R.string.wb_ok, (dialog, which) -> onOperatingDialogClick(dialog, which));
        operatingDialog.show();
    }

    private void queryRoomNumberTask() {
        // The result is stored in the field before a message is posted, so message 13 reads the
        // value from this query.
        roomNumber = null;
        roomNumber = WhiteCardUtils.queryRoomNumber(context, taCardInfo.getAid());
        // Null and empty results are kept apart: null posts 11, an empty string posts 12, and any
        // other value posts 13 and is also reported to the personal info collection record.
        if (roomNumber == null) {
            localHandler.sendEmptyMessageDelayed(11, 0);
        } else if (roomNumber.length() == 0) {
            localHandler.sendEmptyMessageDelayed(12, 0);
        } else {
            localHandler.sendEmptyMessageDelayed(13, 0);
            AccessCardUtils.reportRoomNum(context, roomNumber, R.string.personal_info_collect_scene_hotel_room_num,
                    R.string.personal_info_collect_purpose_hotel_room_num);
        }
    }

    private void updatePageIndicator() {
        // INVISIBLE keeps the indicator's space in the layout. The dots become visible only for
        // more than one card, based on cardList, which holds the same cards the pager shows.
        pageIndicator.setVisibility(View.INVISIBLE);
        if (cardList.size() > 1) {
            pageIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(CarKeyInfo carKeyInfo) {
        // Car key info can arrive on any thread, so the map update and redraw go to the UI thread.
        UIUtil.runOnUiThread(() -> submitResult(carKeyInfo));
    }

    private void submitResult(CarKeyInfo carKeyInfo) {
        // When the map already exists, the result is stored and the grid is redrawn. When it is
        // null, the map is created and filled without a redraw, which is left to the next
        // updateFuncView.
        if (carKeyInfoMap != null) {
            carKeyInfoMap.put(carKeyInfo.getPassTypeId(), carKeyInfo);
            updateFuncView();
        } else {
            LogC.debug(TAG, "submitResult refreshFuncMap is null");
            carKeyInfoMap = new ArrayMap<>();
            carKeyInfoMap.put(carKeyInfo.getPassTypeId(), carKeyInfo);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host activity through the base class and keeps the context that dialogs and
        // worker tasks use.
        setActivity(getActivity());
        this.context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogC.debug(TAG, "onCreateView: start");
        // Only inflates the view; binding waits for onActivityCreated, where getView returns it.
        return inflater.inflate(R.layout.fragment_my_accesscard, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passManager = new IPassManagerImpl();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initCardsView must run first, because the info view manager, setAdvancedCardView and
        // adjustPadding all need the bound views.
        rootView = getView();
        initCardsView(rootView);
        cardInfoMainView = rootView.findViewById(R.id.ll_card_info_main);
        accessCardInfoViewManager = new AccessCardInfoViewManager(this.activity, this.passManager, cardInfoMainView);
        accessCardInfoViewManager.setDetailView(this);
        initCardFuncDataManager();
        cardFuncClickManager = new CardFuncClickManager(this);
        // Both car-key managers are created before registerPassListener starts loading, because
        // updateCardInfo dereferences them for every selected card.
        bleCarKeyManager = new AccessCardBleCarKeyManager(context, rootView);
        bleCarKeyManager.setAuthListener(new AccessCardBleCarKeyManager.CarCtrAuthListener() {
            @Override
            public void onAuthNeeded() {
                // Both car-key views ask for pay-password verification with flag 4 when they need
                // authentication.
                verifyPayPass(4);
            }
        });

        remoteCarKeyViewManager = new AccessCardRemoteCarKeyViewManager(context, rootView);
        remoteCarKeyViewManager.setAuthListener(new AccessCardRemoteCarKeyViewManager.CarCtrAuthListener() {
            @Override
            public void onAuthRequested() {
                verifyPayPass(4);
            }
        });

        accessCardInfoViewManager.setAdvancedCardView(invitationCard);

        adjustPadding();
        LogC.info(TAG, "[SmartCard] onCreateView end", false);
        if (ElderModeUtil.isElderMode()) {
            // Elder mode places the add button below the empty-card content with a 12 dp top
            // margin.
            LinearLayout accessAddBtnContainer = rootView.findViewById(R.id.accesscard_add_btn_container);
            LinearLayout emptyCardContentContainer = rootView.findViewById(R.id.hcll_empty_card_content_container);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) accessAddBtnContainer.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, emptyCardContentContainer.getId());
            params.topMargin = Util.dp2px(context, 12.0f);
            accessAddBtnContainer.setLayoutParams(params);
        }

        // Preloads the share config and the ad tag config before initAdView reads the ad tag
        // config.
        AccessCardUtils.preloadDicConfig(BaseCommonContext.getContext(), "superaccesscard_share_config");
        AccessCardUtils.preloadDicConfig(BaseCommonContext.getContext(), "key_ad_tag_config");
        initAdView();
        // Reset before registering so a recreated view starts a new load even when this fragment
        // instance is kept.
        isRegisteredPassListener = false;
        registerPassListener(null);
        // Expired state update, pass data query and account backup run only for a logged-in user.
        if (AccountManager.getInstance().isLogin(context)) {
            ThreadPoolFactory.execute(10010, "MyAccessCardFragment", "updateExpiredState", () -> updateExpiredState());
            PassDataQueryManager passDataQueryManager = new PassDataQueryManager(context);
            passDataQueryManager.queryPassData();
            PassFactoryManager passFactoryManager = new PassFactoryManager();
            passFactoryManager.backUpAccount(context, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from verification resumes the action that asked for it: 1002 sets the
        // default card, 1003 opens the delete dialog with white-card reporting, and 1001 goes to
        // deletion by card type. Result code 999 for the navigation bar request resets its color.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            checkSetDefaultCard();
        } else if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            showDeleteCardDialog(true);
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            jumpToDeleteWhiteCard();
        } else if (requestCode == REQUEST_CODE_NAVIGATION_BAR && resultCode == 999) {
            activity.getWindow().setNavigationBarColor(getResources().getColor(com.huawei.base.R.color.home_bottom_bg_color));
        }
    }

    @Override
    public void onResume() {
        LogC.debug(TAG, "onResume: start");
        super.onResume();
        LogC.debug(TAG, "isRefreshData is :"
                + UserCenterPreferences.getInstance(activity).getBoolean(IS_REFRESH_DATA, false));
        // The check is skipped once its preference key exists, so most resumes do no work here.
        checkCapVersionOver30ForQingke();
        boolean isBackFromIntelligentSwipeDialog = NFCPreferences.getInstance(context)
                .getBoolean("back_from_swipe_intelligent_dialog", false);
        // && binds tighter than ||, so the refresh runs when intelligent swipe was on at pause and
        // is off now, or when returning from the intelligent swipe dialog. For example, on at
        // pause, off now and no dialog flag gives true.
        if (isIntelligentSwipeOn && !IntelligentSwipeUtil.isIntelligentSwipeOn() || isBackFromIntelligentSwipeDialog) {
            if (detailPageAdapter != null) {
                detailPageAdapter.notifyDataSetChanged();
                updateFuncView();
                // The dialog flag is cleared only when an adapter exists, so without cards it
                // stays set for a later resume.
                NFCPreferences.getInstance(context).putBoolean("back_from_swipe_intelligent_dialog", false);
            }
        }
        if (adBannerManager != null) {
            adBannerManager.onResume();
        }

        this.bleCarKeyManager.onResume();
        if (null != this.remoteCarKeyViewManager) {
            this.remoteCarKeyViewManager.refreshVehicleStatus();
        }

        isStopped = false;
        // The FAQ is shown only once a card with both pass ID and pass type is selected.
        if (!TextUtils.isEmpty(passId) && !TextUtils.isEmpty(passType)) {
            faqView.showFaq();
            if (faqView.isAccessCardCopyHalf()) {
                faqView.setAccessCardCopyHalf(true);
            }
            faqView.adjustNextButtonLayout();
        }
    }

    /**
     * Loads the cards again from the pass data; before the first load it starts the listener.
     */
    public void reloadCards() {
        if (accessDataLoadManager != null) {
            accessDataLoadManager.loadCard();
        } else {
            registerPassListener(null);
        }
    }

    public void registerPassListener(CardBean cardBean) {
        // A non-null card is remembered so the next pager build selects it.
        if (cardBean != null) {
            showCardBean = cardBean;
        }
        // Later calls only redraw from cardList, which rebuilds the pager and picks showCardBean
        // again.
        if (isRegisteredPassListener) {
            updateCardView(cardList);
            LogC.debug(TAG, "registerPassListener: hasRegister");
            return;
        }

        LogC.debug(TAG, "registerPassListener: start");
        if (AccountComonUtil.isFaqEnabled()) {
            // Called for its side effect of loading the FAQ config; the returned value is not
            // used.
            GetDicUtil.getDicValue("pass_card_faq_config", "");
        }
        isRegisteredPassListener = true;
        if (accessDataLoadManager == null) {
            accessDataLoadManager = new AccessDataLoadManager(activity, this);
        }
        // Forces a refresh for the first load started from this view.
        accessDataLoadManager.setNeedRefresh(true);
        accessDataLoadManager.loadCard();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Samples intelligent swipe here so onResume can detect it being turned off while the
        // fragment was paused.
        isIntelligentSwipeOn = IntelligentSwipeUtil.isIntelligentSwipeOn();
        if (adBannerManager != null) {
            adBannerManager.onPause();
        }
        bleCarKeyManager.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.info(TAG, "onConfigurationChanged", false);
        // The language plugin is set up again on the activity before the base class handles the
        // new configuration.
        if (activity != null) {
            LanguagePlugin lp = new LanguagePlugin();
            lp.activityInit(activity);
        }
        super.onConfigurationChanged(newConfig);
        // The pager is measured and drawn again, and its pages are rebound so card layouts follow
        // the new configuration.
        if (cardViewPager != null && detailPageAdapter != null) {
            cardViewPager.requestLayout();
            cardViewPager.invalidate();
            detailPageAdapter.notifyDataSetChanged();
        }
        if (pageIndicator != null && pageIndicator.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pageIndicator.getLayoutParams();
            // Moves the dots up by 12 dp after each configuration change.
            lp.setMargins(0, UiUtil.dp2px(context, -12.0F), 0, 0);
            pageIndicator.setLayoutParams(lp);
        }
        adjustPadding();
        updateFuncView();

        if (adBannerManager != null) {
            adBannerManager.onConfigurationChanged(newConfig);
        }

        if (this.bleCarKeyManager != null) {
            this.bleCarKeyManager.refreshBleCarKeyView();
        }
        // Recommendations are hidden and fetched again so their views are laid out for the new
        // configuration.
        if (carKeyOwnerBannerView != null && carKeyOwnerIconView != null) {
            carKeyOwnerIconView.setVisibility(View.GONE);
            carKeyOwnerBannerView.setVisibility(View.GONE);
            this.queryRecommendData();
        }

        if (this.remoteCarKeyViewManager != null) {
            this.remoteCarKeyViewManager.refreshRemoteCarKeyView();
        }

        // Assumes faqView is bound, which initCardsView does.
        faqView.adjustNextButtonLayout();
    }

    @Override
    public void onStop() {
        super.onStop();
        // updateCardInfo reads this flag to skip showing the FAQ while the fragment is not
        // visible.
        isStopped = true;
    }

    @Override
    public void onDestroy() {
        LogC.debug(TAG, "onDestroy: ");
        hideLoading();
        // Releases the loader and clears it, so reloadCards registers again if it is called later.
        if (accessDataLoadManager != null) {
            accessDataLoadManager.release();
            accessDataLoadManager = null;
        }
        // Dropping pending messages keeps delayed results, such as the 1000 ms set-default
        // success, from reaching a destroyed fragment.
        localHandler.removeCallbacksAndMessages(null);
        if (null != this.bleCarKeyManager) {
            this.bleCarKeyManager.releaseBleStatus();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != this.remoteCarKeyViewManager) {
            // Stops the remote car key operation timer when the view goes away.
            this.remoteCarKeyViewManager.stopOperatorTimer();
            LogC.debug(TAG, "onDestroyView stopOperatorTimer");
        }
    }

    @Override
    public void onPageSelected(int position) {
        LogC.debug(TAG, "onPageSelected, position is :" + position);
        // Ignores selections while the host is gone or finishing, and positions outside cardList;
        // for example, position 2 with 2 cards is ignored.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (ListUtils.isEmpty(cardList) || position >= cardList.size() || position < 0) {
            LogC.info(TAG, "cardShowList is null or position is bad", false);
            return;
        }
        currentPosition = position;
        // The card is taken from cardList, and updateCardInfo derives every per-card field from
        // it.
        currentCardBean = cardList.get(position);
        updateCardInfo();
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public IPassDataImpl getPassData() {
        return passData;
    }

    @Override
    public TACardInfo getTaCardInfo() {
        return taCardInfo;
    }

    private void updateAccessShare() {
        LogC.info(TAG, "updateAccessShare enter", false);
        // Invitation is visible only for blank or super access pass types whose card status is
        // 0x02. Without a TA record the invitation stays hidden.
        if (!AccessCardUtils.isBlankCardPassType(passType) && !AccessCardUtil.isSuperAccessCardPassType(passType)
                || taCardInfo == null || taCardInfo.getCardStatus() != 0x02) {
            invitationCard.setVisibility(View.GONE);
        } else {
            invitationCard.setVisibility(View.VISIBLE);
        }
        // Super access cards also start the share info query, which can hide the super share
        // layout.
        if ("hwpass.pass.superaccesscard".equals(passType)) {
            setShowInvitationView(passType, passId);
        }
        HwTextView accessShare = rootView.findViewById(R.id.tv_access_share);
        HwTextView superAccessShare = rootView.findViewById(R.id.tv_elder_access_share);
        // Super access cards get the super access invitation texts; every other pass type gets the
        // blank card sharing texts, even when the invitation card is hidden.
        if ("hwpass.pass.superaccesscard".equals(passType)) {
            accessShare.setText(R.string.super_accesscard_invitation);
            superAccessShare.setText(R.string.super_accesscard_invitation);
            invitationButton.setText(R.string.super_accesscard_invitation_btn);
            elderInvitationButton.setText(R.string.super_accesscard_invitation_btn);
        } else {
            accessShare.setText(R.string.m_ac_blank_card_show_sharing);
            superAccessShare.setText(R.string.m_ac_blank_card_show_sharing);
            invitationButton.setText(R.string.ac_show_sharing);
            elderInvitationButton.setText(R.string.ac_show_sharing);
        }
    }

    private void queryCapVersionOver30() {
        // Runs on a pool thread. With no household key card, false is stored under the checked key
        // so later resumes skip this work. Otherwise a positive capability check reloads the
        // function data.
        TACardInfo cardInfo = WalletTaManager.getInstance(context.getApplicationContext()).getCardByPassType("hwpass.household.sekey");
        if (cardInfo == null) {
            LogC.info(TAG, "[WhiteCard]checkCapVersionOver30ForQingke taCardInfo == null and return", false);
            NFCPreferences.getInstance(context).putBoolean("A0000003330101020063485750415020isCapVersionOver30", false);
        } else {
            boolean isCapVersionOver30 = WhiteCardUtils.isCapVersionOver30(context, "A0000003330101020063485750415020");
            if (isCapVersionOver30) {
                queryFuncData();
            }
            LogC.info(TAG, "[WhiteCard]checkCapVersionOver30ForQingke isCapVersionOver30: " + isCapVersionOver30, false);
        }
    }

    private void logAddCardClick() {
        // Reports the add-card click from the empty-card page to analytics with event type 4.
        AccessNfcHianalyticsUtil.reportClickEvent(getActivity(),
                getClass().getName(),
                "4",
                "MyAccessCard no accessCard，click add accessCard btn");
    }

    private void updateAdView() {
        LogC.info(TAG, "updateAdView enter", false);
        // Does nothing until ad tags are configured, leaving the banner as it is.
        if (adTagList.isEmpty()) {
            return;
        }
        isHouseholdCard = "key_household".equals(passTypeGroup)
                || "key_hwhousehold".equals(passTypeGroup)
                || "key_stdcar".equals(passTypeGroup);
        isCarKeyCard = "key_car".equals(passTypeGroup)
                || "key_ccccar".equals(passTypeGroup)
                || "CarKey_HQ".equals(passTypeGroup);
        // For household and car key groups, any function type other than 12, 22, 23 and 24 clears
        // the banner with an empty value. For example, a car key with function type 0 clears it,
        // while type 22 goes on to the tag lookup.
        if (isHouseholdCard || isCarKeyCard) {
            if (currentCardBean.getFuncType() != 23
                    && currentCardBean.getFuncType() != 22
                    && currentCardBean.getFuncType() != 12
                    && currentCardBean.getFuncType() != 24) {
                LogC.info(TAG, "updateAdView is actived or pair", false);
                if (adBannerManager != null) {
                    adBannerManager.refreshAdBanner("");
                }
                return;
            }
        }
        String carKeyIconType = "";
        // Takes the first tag whose key equals the pass type; with no match the empty value clears
        // the banner.
        for (AdTagBean tag : adTagList) {
            if (tag.getKey().equals(this.passType)) {
                carKeyIconType = tag.getValue();
                break;
            }
        }
        if (adBannerManager != null) {
            adBannerManager.refreshAdBanner(carKeyIconType);
        }
    }

    private class QueryFuncCallBack implements IFuncQueryCallBack {
        @Override
        public void onFuncQueryResult(Map<String, Boolean> funcSupportMap) {
            // Skips when the host is gone or finishing; otherwise the redraw is posted to the
            // handler instead of being run inside the callback.
            if (getActivity() == null || getActivity().isFinishing()) {
                LogC.info(TAG, "updateFuncView null", false);
                return;
            }
            localHandler.sendEmptyMessage(MSG_UPDATE_FUNC_VIEW);
        }
    }

    private class DeleteCardPositiveListener implements DialogInterface.OnClickListener {
        private boolean isWhiteCard;

        DeleteCardPositiveListener(boolean isWhiteCard) {
            this.isWhiteCard = isWhiteCard;
        }

        /**
         * Deleting dialog box click
         */
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            // Keeps the first confirmation time for the delete report.
            if (deleteClickTime == 0) {
                deleteClickTime = System.currentTimeMillis();
            }
            // Deletion runs for every card; only white cards are also reported to analytics, with
            // this fragment's current AID and pass type.
            deleteCard();
            if (isWhiteCard) {
                NfcHianalyticsUtil.reportCardIssueProcess(context, deleteClickTime,
                        "view_id_whitecard_detail_activity",
                        "Click_button_delete_whitecard", "", aid,
                        passType, "t_huawei_bk", 0x06);
            }
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Positive button of the change-default-card dialog
     */
    private class ChangeDefaultCardPositiveDialogListener implements DialogInterface.OnClickListener {
        private ChangeDefaultCardPositiveDialogListener() {
        }

        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialog, int which) {
            LogC.info(TAG, "ChangeDefaultCardPositiveDialogInterface", false);
            // Starts the set-default request directly, without the checks in checkSetDefaultCard,
            // because the user has just confirmed the change.
            doSetDefaultClick();
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    private void updateOperateButton() {
        // The tag carries the card to CardStatusButtonClick. Function type 10 offers writing a
        // blank card, type 19 offers writing again, and every other type hides the button.
        operateButton.setTag(currentCardBean);
        if (currentCardBean.getFuncType() == 10) {
            operateButton.setOnClickListener(new CardStatusButtonClick(activity));
            operateButton.setText(R.string.ac_go_to_write_blank_card);
            operateButton.setVisibility(View.VISIBLE);
        } else if (currentCardBean.getFuncType() == 19) {
            operateButton.setOnClickListener(new CardStatusButtonClick(activity));
            operateButton.setText(R.string.ac_write_card_again);
            operateButton.setVisibility(View.VISIBLE);
        } else {
            operateButton.setVisibility(View.GONE);
        }
    }

    private void updateCopyHints() {
        // The half-copy FAQ mode is cleared first and is set again only when the hint is shown.
        faqView.setAccessCardCopyHalf(false);
        // Hints are hidden unless cardType is 13 or 17 and the pass is neither the hotel pass nor
        // the blank card pass. They also need a cloud service account and a copy type other than
        // -1 and 0.
        hideCopyHints = (cardType != 13 && cardType != 17) || TextUtils.equals(passType,
            "hwpass.type.loyalty.hotel.m1") || TextUtils.equals(passType, "hwpass.ac.blankcard");
        if (hideCopyHints || !AccountComonUtil.isCloudServiceAccount()) {
            copyTypeHintsLayout.setVisibility(View.GONE);
        } else {
            int faqItem = AccessCardUtils.getAccessCardSectorCopyType(context, passType, passId);
            if (faqItem == -1 || faqItem == 0) {
                copyTypeHintsLayout.setVisibility(View.GONE);
            } else {
                faqView.setAccessCardCopyHalf(true);
                copyTypeHintsLayout.setVisibility(View.VISIBLE);
                String clickTextDesc = getResources().getString(R.string.open_card_hints_new_click);
                // The localized hint embeds the clickable text, and the span makes only that part
                // open the partial-copy hint link; LinkMovementMethod is needed for the span to
                // receive clicks.
                String copyTypeDesc = String.format(Locale.ROOT, getResources().getString(R.string.open_card_hints_copy_half),
                        clickTextDesc);
                copyTypeContent.setText(AccessCardUtils.setSpanOnText(new AccessCardUtils.ClickSpan(activity, clickTextDesc,
                        "accesscard.url.copy.partial.hint"), copyTypeDesc + "　", clickTextDesc));
                copyTypeContent.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int[] grantResults) {
        // Denied permissions are only logged; no flow continues from here.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                LogC.e(TAG, "onRequestPermissionsResult not has permission");
            }
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Every exit path reports the click to analytics exactly once before returning.
        if (WalletDoubleClickUtil.isDoubleClick(TAG, DOUBLE_CLICK_INTERVAL)) {
            LogC.info(TAG, "isDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Child-account verification may consume the click before any view action runs.
        if (interceptForChildAccount(id)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int vId = view.getId();
        if (vId == R.id.accesscard_add_btn) {
            // Users who are not logged in are sent to login first; the add-card page opens only
            // for a logged-in user.
            if (!AccountManager.getInstance().isLogin(activity)) {
                loginAndAddCard();
            } else {
                logAddCardClick();
                Intent accessCardIntent = new Intent(activity, CardOpeningEntranceActivity.class);
                SafeStartActivityUtil.startActivity(activity, accessCardIntent);
            }
            ViewClickInstrumentation.clickOnView(view);
            return;
        } else if (vId == R.id.card_view_usage_record) {
            openUsageRecord();
            ViewClickInstrumentation.clickOnView(view);
            return;
        } else if (vId == R.id.tv_invitation_btn || vId == R.id.tv_elder_invitation_btn) {
            // Super access cards use the share page started here, and every other pass type shares
            // through the info view manager.
            if ("hwpass.pass.superaccesscard".equals(passType)) {
                goSuperAccessCardShare();
            } else {
                if (accessCardInfoViewManager != null) {
                    accessCardInfoViewManager.goBlankCardShare();
                }
            }
            ViewClickInstrumentation.clickOnView(view);
            return;
        } else {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
    }

    private boolean interceptForChildAccount(int viewId) {
        // Usage record and invitation clicks never need child-account verification.
        if (viewId == R.id.card_view_usage_record
                || viewId == R.id.tv_invitation_btn
                || viewId == R.id.tv_elder_invitation_btn) {
            LogC.debug(TAG, "no need to authorisation");
            return false;
        }

        // An unvalidated child account in OneCardPassActivity starts verification with request
        // code 101, and the click is consumed.
        if (AccountComonUtil.isChildAccount() && activity instanceof OneCardPassActivity
                && !((OneCardPassActivity) activity).isValidated) {
            LogC.info(TAG, "is child account, isValidated false", false);
            AccountComonUtil.verifyChildAccount(activity, null, 101);
            return true;
        }
        return false;
    }

    private void loginAndAddCard() {
        // After login, the main page and card data are refreshed and the host card list reloads
        // while the fragment is attached; the add-card page is not opened. Login errors are
        // ignored.
        LoginAccountUtil.login(activity, TAG, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                Intent intent = new Intent();
                intent.setPackage(activity.getPackageName());
                intent.setAction("com.wallet.tourst.refresh_mainpage_data");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                Router.getCardOperateApi(context).refreshCards("accessCard");
                if (getOneCardPassActivity() != null && !getOneCardPassActivity().isFinishing() && isAdded()) {
                    OneCardPassActivity activity = getOneCardPassActivity();
                    activity.refreshCardList("");
                }
            }

            @Override
            public void onLoginError(int errorCode) {
            }
        });
    }

    private void updateCardInfo() {
        // Must run first, because every step below reads the fields it sets from currentCardBean.
        saveSelectCardData();
        faqView.setPassInfo(passType, passId, cardType);
        // Assumes cardFuncDataManager exists.
        queryFuncData();
        updateOperateButton();
        updateAccessShare();
        updateAdView();
        if (accessCardInfoViewManager != null) {
            accessCardInfoViewManager.refresh();
        }
        // Recommendations are hidden before the new query, so the previous card's banner and icons
        // do not stay on screen.
        if (this.currentCardBean != null) {
            this.carKeyOwnerIconView.setVisibility(View.GONE);
            this.carKeyOwnerBannerView.setVisibility(View.GONE);
            this.queryRecommendData();
            this.bleCarKeyManager.setCurrentCardItem(this.currentCardBean);
            this.remoteCarKeyViewManager.bindCard(this.currentCardBean);
        }
        // Usage record visibility is updated only when neither car-key view is showing; otherwise
        // it keeps its previous state.
        if (!this.bleCarKeyManager.isShowing()) {
            if (!this.remoteCarKeyViewManager.isShowing()) {
                this.updateUsageRecordView();
            }
        }
        fromFlag = 2;
        if (!isStopped) {
            faqView.showFaq();
            updateCopyHints();
            faqView.adjustNextButtonLayout();
        } else {
            updateCopyHints();
        }
    }
}
