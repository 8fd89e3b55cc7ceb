/*
 * Shows a gift card's detail screen and runs its menu actions, removing the card and sharing it,
 * plus a payment-password check that launches a share flow. onCreate inflates the layout, builds
 * GiftCardDetailViewManager and, after 500 ms, queries wallet info for the signed-in account. When
 * the view manager hands over a card through updateFunBean, share settings are fetched from the
 * service-card component if none are cached yet. parseServiceCardList keeps the entry whose card
 * type matches the current card and then refreshes the menu. The static sharePassDetailBean is
 * shared by every instance and feeds both the menu's visibility and the share content.
 */
package com.huawei.wallet.pass.giftcard.view.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.server.payapi.impl.consumerinfo.UpdateFp2Server;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.util.ShareUtil;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.common.share.PassSharedFirstStepActivity;
import com.huawei.wallet.passcommon.common.share.PassSharedSuccessActivity;
import com.huawei.wallet.passcommon.common.share.model.RebatePassDetailBean;
import com.huawei.wallet.passcommon.common.share.model.SharePassDetailBean;
import com.huawei.wallet.passcommon.common.share.utils.PassRebateReportManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GiftCardDetailActivity extends BaseWalletActivity {
    /**
     * Same value that fetchShareDataFromServer passes as a literal to getCardDataFromServer.
     */
    public static final String SHARE_MENU_TYPE = "pass_rebate_share_menu";

    public static final String TAG = "GiftCardDetailActivity";

    /**
     * Request code passed to startActivityForResult when the share dialog activity is launched.
     */
    public static final int REQUEST_CODE_SHARE = 10000;

    public GiftCardDetailViewManager viewManager;

    /**
     * Created lazily by getUpdateServer and reused for the life of the activity.
     */
    public UpdateFp2Server mServer;

    public View rootView;

    /**
     * Menu captured in onPrepareOptionsMenu so the share item can be made visible once share data
     * matches the card.
     */
    public Menu optionsMenu;

    /**
     * Built once by showDeleteCardDialog and reused on later calls.
     */
    public HwDialogInterface deleteDialog;

    /**
     * Current card, set by updateFunBean; it stays null until then, so menu and parse checks that
     * compare card types skip matching while it is unset.
     */
    public GiftCardDetailFunBean funBean;

    /**
     * Time of the last accepted or rejected remove tap; starting at 0 makes the first tap's
     * difference far larger than the 3000 ms window.
     */
    public long lastClickTime = 0L;

    /**
     * Chooses the activity that onPayPassVerifySuccess opens: the success page when true, the
     * first share step otherwise.
     */
    public boolean showSuccessPage;

    /**
     * Static, so one parsed share entry is seen by every instance and survives recreation of the
     * activity; once set, updateFunBean no longer refetches.
     */
    public static SharePassDetailBean sharePassDetailBean;

    /**
     * Pass whose identifiers feed the rebate bean after password verification; set by
     * openPassVerify.
     */
    public PassDataInfo passDataInfo;

    /**
     * The four share fields start empty and are overwritten only when showShareDialog finds a
     * cached share entry.
     */
    public String shareTitle = "";

    public String shareDescription = "";

    public String shareUrl = "";

    public String shareImageUrl = "";

    /**
     * Receives the user-info result messages that startPayPassVerify asks SecureUtil to send, and
     * runs the delayed wallet query.
     */
    public LocalHandler localHandler = new LocalHandler(this);

    /**
     * Every analytics event from this screen goes under one key, with the tag prefixed by the
     * class tag.
     */
    private static void reportHianalytics(String tag) {
        BaseHianalyticsUtil.report("key_report_gift_detail", TAG + " : " + tag);
    }

    /**
     * Public entry for the nested dialog listeners, which cannot reach the private
     * reportHianalytics directly.
     */
    public static void reportEvent(String tag) {
        reportHianalytics(tag);
    }

    // On a TAH device, keep portrait while closed and allow rotation while open
    private void updateOrientationForTah() {
        if (WalletPhoneStateUtil.isTahDevice()) {
            LogC.info(TAG, " dealTAHCloseOrientation is TAH");
            // Only a fold state equal to 2 locks portrait; any other value allows user rotation.
            boolean isFolded = UiUtil.getFoldState(this, null) == 2;
            if (isFolded) {
                LogC.info(TAG, " dealTAHCloseOrientation is TAH & close, keep orientation portrait");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                LogC.info(TAG, " dealTAHCloseOrientation is TAH & open, can rotation");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Re-evaluated on each configuration change so folding or unfolding a device updates the
        // allowed orientation.
        updateOrientationForTah();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info(TAG, "onCreate start");
        reportHianalytics("onCreate start");
        rootView = LayoutInflater.from(this).inflate(com.huawei.wallet.pass.R.layout.activity_gift_card_detail, null);
        setContentView(rootView);
        // Clears any padding the inflated root view carries.
        UiUtil.setPadding(rootView, 0, 0, 0, 0);
        this.mContext = GiftCardDetailActivity.this;
        // The constructor binds the views and starts loading the gift cards.
        viewManager = new GiftCardDetailViewManager(this);
        // An empty title leaves the action bar without text.
        setTitle("");
        // Posted with a delay rather than called inline, so the account lookup runs after onCreate
        // returns.
        queryWalletInfoDelayed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogC.debug(TAG, "onCreateOptionsMenu", false);
        // The two menu resources differ only by platform; both must define gift_card_remove and
        // gift_card_share, which later code looks up by id.
        if (SystemUtil.isHarmonyOs()) {
            getMenuInflater().inflate(com.huawei.wallet.pass.R.menu.gift_card_remove_share_harmonyos, menu);
        } else {
            getMenuInflater().inflate(com.huawei.wallet.pass.R.menu.gift_card_remove_share, menu);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewManager.onDestroy();
    }

    @Override
    @HAInstrumented
    public boolean onMenuItemSelected(int featureId, @NonNull MenuItem item) {
        LogC.debug(TAG, "onMenuItemSelected", false);
        // Remove requires an available network; without it the tap does nothing here and falls
        // through to the superclass.
        if (item.getItemId() == com.huawei.wallet.pass.R.id.gift_card_remove) {
            LogC.info(TAG, "onMenuItemSelected membership_card_remove");
            if (MemberShipUtils.checkNetworkAvailable(this)) {
                long currentTime = System.currentTimeMillis();
                // Math.abs guards against a clock set backwards. lastClickTime is updated even on
                // a rejected tap, so taps at 1000 and 2500 ms give a 1500 ms gap, show the toast,
                // and push the window forward again.
                long timeDiff = Math.abs((currentTime - lastClickTime));
                lastClickTime = currentTime;
                if (timeDiff < 3000) {
                    LogC.debug(TAG, "Double Click Time is " + timeDiff, false);
                    Toast.makeText(this, com.huawei.wallet.pass.R.string.gift_card_delete_anti_duplication,
                            Toast.LENGTH_SHORT).show();
                    // Analytics instrumentation must run on this early return too, since the
                    // shared call at the end is skipped.
                    ViewClickInstrumentation.clickOnMenuItem(this, item);
                    return true;
                }
                // Progress is shown before the delete request; showDeleteCardDialog cancels it
                // when the confirmation appears.
                showProgress(getResources().getString(com.huawei.wallet.pass.R.string.nfc_loading));
                LogC.info(TAG, "onMenuItemSelected");
                reportHianalytics("onMenuItemSelected");
                viewManager.requestDeleteGiftCard();
            }
        } else if (item.getItemId() == com.huawei.wallet.pass.R.id.gift_card_share) {
            // Share content comes from the cached static entry, or from the empty defaults if none
            // was parsed.
            showShareDialog();
            // Reads funBean without a null check, so this branch relies on the share item staying
            // hidden until updateFunBean has set a card.
            PassRebateReportManager.reportPassRebate(mContext, "", funBean.getCardType(), "WalletPassShare_activityShare");
        }
        boolean onMenuItemSelected = super.onMenuItemSelected(featureId, item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return onMenuItemSelected;
    }

    @Override
    public void onPayPassVerifySuccess(String inValue, int passWdType) {
        super.onPayPassVerifySuccess(inValue, passWdType);
        LogC.debug(TAG, "onPayPassVerifySuccess passWdType: " + passWdType, false);
        Intent intent = new Intent();
        RebatePassDetailBean rebatePassDetailBean = new RebatePassDetailBean();
        rebatePassDetailBean.setDetailId(funBean.getDetailId());
        rebatePassDetailBean.setPassName(funBean.getPassName());
        rebatePassDetailBean.setShareText(funBean.getShareText());
        // The pass id is taken from the web service URL and the card id from the authorization
        // token, matching what the share activities read.
        rebatePassDetailBean.setPassId(passDataInfo.getWebServiceURL());
        rebatePassDetailBean.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
        rebatePassDetailBean.setSerialNumber(passDataInfo.getSerialNumber());
        rebatePassDetailBean.setCardId(passDataInfo.getAuthorizationToken());
        rebatePassDetailBean.setCardNumber(funBean.getCardNumber());
        rebatePassDetailBean.setPassType(funBean.getPassType());
        rebatePassDetailBean.setExpireDate(funBean.getExpireDate());
        intent.putExtra("rebatePassDetailBean", rebatePassDetailBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (showSuccessPage) {
            intent.setClass(mContext, PassSharedSuccessActivity.class);
        } else {
            intent.setClass(mContext, PassSharedFirstStepActivity.class);
        }
        SafeStartActivityUtil.startActivity(mContext, intent);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        LogC.info(TAG, "onPrepareOptionsMenu, sharePassDetailBean is null ? " + (sharePassDetailBean == null));
        optionsMenu = menu;
        if (optionsMenu != null && sharePassDetailBean != null) {
            String cardTypeName = sharePassDetailBean.getCardType();
            if (funBean != null && cardTypeName != null && cardTypeName.equals(funBean.getCardType())) {
                optionsMenu.findItem(com.huawei.wallet.pass.R.id.gift_card_share).setVisible(true);
                LogC.info(TAG, "onPrepareOptionsMenu, gift_card_share set visible");
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // One-shot flag: it is read, cleared before reloading so the reload runs once per set,
        // then the gift cards are reloaded.
        boolean isFresh = NFCPreferences.getInstance(this).getBoolean("REBATE_PASS_FRESH_DETAIL", false);
        LogC.info(TAG, "onResume isFresh : " + isFresh);
        if (isFresh) {
            NFCPreferences.getInstance(this).putBoolean("REBATE_PASS_FRESH_DETAIL", false);
            viewManager.startLoadingGiftCards();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forwards the start state to the view manager so it can refresh on each return to the
        // foreground.
        viewManager.onStartState();
    }

    /**
     * Static forwarders let nested and anonymous classes reach members without touching the outer
     * instance directly.
     */
    public static GiftCardDetailViewManager getViewManager(GiftCardDetailActivity activity) {
        return activity.viewManager;
    }

    public static List forwardParseServiceCards(GiftCardDetailActivity activity, List list) {
        return activity.parseServiceCardList(list);
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive; messages
     * that arrive after it is collected are logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<GiftCardDetailActivity> activityRef;

        public LocalHandler(GiftCardDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GiftCardDetailActivity activity = this.activityRef.get();
            if (activity == null) {
                LogC.error(GiftCardDetailActivity.TAG, "activity is null", false);
                return;
            }
            GiftCardDetailActivity.dispatchMessage(activity, msg);
        }
    }

    public static void dispatchMessage(GiftCardDetailActivity activity, Message msg) {
        activity.handleAccountInfoMessage(msg);
    }

    /**
     * Runs the server fetch on a pool thread keyed by TAG and the task name, keeping network work
     * off the UI thread.
     */
    public final void loadPassShareData() {
        ThreadPoolFactory.execute(10010, TAG, "getPassShareData", new Runnable() {
            @Override
            public void run() {
                GiftCardDetailActivity.this.fetchShareDataFromServer();
            }
        });
    }

    public UpdateFp2Server getUpdateServer() {
        return getUpdateServer(false);
    }

    /**
     * isNeedSms only matters on the first call; after the server exists, every call returns it
     * unchanged whatever flag is passed.
     */
    public UpdateFp2Server getUpdateServer(boolean isNeedSms) {
        if (mServer == null) {
            // Launch-intent parameters are preferred; without them a fresh InitParams carries only
            // the current account id.
            InitParams tempInitParams = getInitParamsFromIntent();
            if (tempInitParams == null) {
                tempInitParams = new InitParams();
                tempInitParams.setAccountId(AccountManager.getInstance().getAccountId());
            }
            tempInitParams.setNeedSms(isNeedSms);
            mServer = new UpdateFp2Server(this, tempInitParams);
        }
        return mServer;
    }

    public void queryWalletInfoDelayed() {
        localHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String accountId = AccountManager.getInstance().getAccountId();
                // Uses the live account id when it passes the validity check, falls back to the
                // cached user id when it is null, and skips the query when both are null.
                if (!SecureUtil.isInvalidAccount(accountId)) {
                    String cachedAccountId = AccountManager.getInstance()
                            .getCurrentUserId(GiftCardDetailActivity.this.mContext);
                    if (!(accountId == null && cachedAccountId == null)) {
                        if (accountId == null) {
                            accountId = cachedAccountId;
                        }
                        // The second argument is passed through unchanged to queryWalletInfo.
                        GiftCardDetailActivity.this.queryWalletInfo(accountId, 17408);
                    }
                }
            }
        }, 500L);
    }

    /**
     * Both the success and the failure result close the progress that startPayPassVerify opened
     * while user info was loading; any other message id is only logged.
     */
    private void handleAccountInfoMessage(Message msg) {
        int what = msg.what;
        if (what == com.huawei.wallet.pass.R.id.hwaccount_get_userinfo_success) {
            cancelProgress();
        } else if (what == com.huawei.wallet.pass.R.id.hwaccount_get_userinfo_fail) {
            cancelProgress();
            LogC.warn(TAG, "get userInfo fail.", false);
        } else {
            LogC.debug(TAG, "other flag.", false);
        }
    }

    /**
     * Parses each JSON string into a share entry and returns all entries that had common fields. A
     * null list returns an empty list without refreshing the menu; entries that fail to parse or
     * lack fields or common fields are skipped.
     */
    public final List<SharePassDetailBean> parseServiceCardList(List<String> jsonData) {
        List<SharePassDetailBean> funIconConfigItems = new ArrayList<>();
        if (jsonData == null) {
            LogC.debug(TAG, "jsonData is null", false);
            return funIconConfigItems;
        }
        for (String jData : jsonData) {
            ServiceCardJsonObject serviceCardJsonObject = StringUtil.fromJson(jData, ServiceCardJsonObject.class);
            if (serviceCardJsonObject == null) {
                LogC.debug(TAG, "serviceCardJsonObject is null", false);
            } else {
                Fields fields = serviceCardJsonObject.getFields();
                if (fields == null) {
                    LogC.debug(TAG, "fields is null", false);
                } else {
                    List<CommonFields> commonFieldsList = fields.getCommonFields();
                    if (commonFieldsList == null) {
                        LogC.debug(TAG, "commonFieldsList is null", false);
                    } else {
                        SharePassDetailBean sharePassDetailBean2 = parseShareDetail(commonFieldsList);
                        String cardTypeName = sharePassDetailBean2.getCardType();
                        // Only an entry whose card type equals the current card's replaces the
                        // static cache; if several match, the last one wins.
                        if (!(cardTypeName == null || funBean == null || !cardTypeName.equals(funBean.getCardType()))) {
                            sharePassDetailBean = sharePassDetailBean2;
                            // Sharing is marked open only when isShowGive is exactly "1"; any
                            // other value, or none, marks it closed.
                            viewManager.setShareIsOpen("1".equals(sharePassDetailBean2.getShowGive()));
                        }
                        funIconConfigItems.add(sharePassDetailBean2);
                    }
                }
            }
        }
        LogC.info(TAG, "invalidateOptionsMenu");
        // Forces onPrepareOptionsMenu to run again so the share item can appear for a newly
        // matched entry.
        invalidateOptionsMenu();
        LogC.debug(TAG, "funIconConfigItems size is : " + funIconConfigItems.size(), false);
        return funIconConfigItems;
    }

    public final void fetchShareDataFromServer() {
        // Requests share-menu data from the ServiceCard component; on success the result is cast
        // to a List and parsed, and on error the cached entry stays unchanged.
        ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).getCardDataFromServer(this.mContext, "pass_rebate_share_menu", null, new IServiceCardCallBack() {
            @Override
            public void callSuccess(Object object) {
                LogC.debug(GiftCardDetailActivity.TAG, "getPassShareData callSuccess", false);
                GiftCardDetailActivity.forwardParseServiceCards(GiftCardDetailActivity.this, (List) object);
            }

            @Override
            public void callError(String s) {
                LogC.error(GiftCardDetailActivity.TAG, "getCardDataFromServer callError", false);
            }
        });
    }

    /**
     * Maps the keys of the first item, those ending in [0], onto bean fields; unknown keys are
     * ignored and null entries are skipped. A repeated key overwrites the earlier value, so
     * picUrl[0] seen twice keeps the second URL. Missing keys leave their fields unset.
     */
    public static SharePassDetailBean parseShareDetail(List<CommonFields> commonFieldsList) {
        SharePassDetailBean sharePassDetailBean2 = new SharePassDetailBean();
        for (CommonFields commonFields : commonFieldsList) {
            if (commonFields == null) {
                LogC.debug(TAG, "commonFields is null", false);
            } else {
                String key = commonFields.getKey();
                String value = commonFields.getValue();
                if ("picUrl[0]".equals(key)) {
                    sharePassDetailBean2.setShareImageUrl(value);
                } else if ("redirectUrl[0]".equals(key)) {
                    sharePassDetailBean2.setShareUrl(value);
                } else if ("redirectName[0]".equals(key)) {
                    sharePassDetailBean2.setShareTitle(value);
                } else if ("redirectSubName[0]".equals(key)) {
                    sharePassDetailBean2.setShareDescription(value);
                } else if ("passType[0]".equals(key)) {
                    sharePassDetailBean2.setCardType(value);
                } else if ("isShowGive[0]".equals(key)) {
                    sharePassDetailBean2.setShowGive(value);
                } else {
                    LogC.verbose(TAG, "other key", false);
                }
            }
        }
        return sharePassDetailBean2;
    }

    /**
     * Stores the pass and the result-page choice before verification starts, because
     * onPayPassVerifySuccess reads both later.
     */
    public void openPassVerify(Activity context, PassDataInfo passDataInfo2, boolean hasResult) {
        this.passDataInfo = passDataInfo2;
        this.showSuccessPage = hasResult;
        startPayPassVerify();
    }

    /**
     * Verifies the payment password in stages. While user info is not ready, SecureUtil reports
     * through localHandler and a loading progress is shown once. If the intercept check takes
     * over, nothing more happens here. Otherwise fingerprints are synced and the password prompt
     * is shown.
     */
    public void startPayPassVerify() {
        String accountId = AccountManager.getInstance().getAccountId();
        // Refreshes the account id on the shared initParams each time, so a change of account
        // since launch is picked up.
        this.initParams.setAccountId(accountId);
        if (SecureUtil.checkUserInfo(this, this.initParams, this.localHandler, com.huawei.wallet.pass.R.id.hwaccount_get_userinfo_success, com.huawei.wallet.pass.R.id.hwaccount_get_userinfo_fail)) {
            if (!SecureUtil.interceptPayPassVerify(this, this.initParams.getAccountId(), this.initParams)) {
                // The user id is captured before the asynchronous fingerprint update so the
                // callback uses the account that was current when verification began.
                final String userId = AccountManager.getInstance().getAccountInfo().getUserId();
                getUpdateServer().updateAllFinger(new OriginalMethodCallback() {
                    @Override
                    public void call() {
                        GiftCardDetailActivity.this.showVerifyPayPass(userId, "", true, true, 0);
                    }

                    @Override
                    public void cancel() {
                        LogC.debug(GiftCardDetailActivity.TAG, "SettingPayNoPassActivity doBtnClick mServer.updateAllFinger cancel", false);
                    }
                });
            }
        } else if (!isShowingProgress()) {
            showProgress(getString(com.huawei.wallet.pass.R.string.wallet_main_loading));
        }
    }

    /**
     * Entry point for the card data; when no share entry is cached it fetches one, and otherwise
     * it only refreshes the menu so the cached entry is matched against the new card.
     */
    public void updateFunBean(GiftCardDetailFunBean bean) {
        this.funBean = bean;
        if (sharePassDetailBean == null) {
            loadPassShareData();
        } else {
            LogC.info(TAG, "invalidateOptionsMenu");
            invalidateOptionsMenu();
        }
    }

    /**
     * Only the third argument is stored.
     */
    public void setShowSuccessPage(boolean isRefresh, boolean isHideSharePage, boolean isShowSuccessPage) {
        this.showSuccessPage = isShowSuccessPage;
    }

    /**
     * Cancel button of the delete confirmation: it closes the dialog and leaves the card
     * untouched.
     */
    public static class DeleteNegativeDialogInterface implements DialogInterface.OnClickListener {
        private DeleteNegativeDialogInterface() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            LogC.info(GiftCardDetailActivity.TAG, "onClick dialog Negative dismiss");
            GiftCardDetailActivity.reportEvent("onClick dialog Negative dismiss");
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Inner class rather than static, because confirming needs the activity to show progress and
     * reach the view manager.
     */
    public class DeletePositiveDialogInterface implements DialogInterface.OnClickListener {
        private DeletePositiveDialogInterface() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            LogC.info(GiftCardDetailActivity.TAG, "onClick dialog Positive dismiss");
            GiftCardDetailActivity.reportEvent("onClick dialog Positive dismiss");
            GiftCardDetailActivity giftCardDetailActivity = GiftCardDetailActivity.this;
            giftCardDetailActivity.showProgress(giftCardDetailActivity.getResources().getString(ResourceUtil.getStringId(GiftCardDetailActivity.this.mContext, "id_passport_delete_progress")));
            // The confirmed removal is carried out by the view manager while the delete progress
            // is shown.
            GiftCardDetailActivity.getViewManager(GiftCardDetailActivity.this).performDeleteCard();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Replaces the loading progress with a non-cancelable confirmation, so the user must choose a
     * button. Title, message and listeners are reset each call on the reused dialog, and show is
     * skipped if it is already visible.
     */
    public void showDeleteCardDialog() {
        cancelProgress();
        if (this.deleteDialog == null) {
            this.deleteDialog = WidgetBuilder.createDialog(this);
        }
        this.deleteDialog.setTitle(getString(com.huawei.wallet.pass.R.string.nfc_card_list_dialog_title));
        this.deleteDialog.setCancelable(false);
        this.deleteDialog.setMessage(getResources().getString(com.huawei.wallet.pass.R.string.ps_is_remove_card));
        this.deleteDialog.setNegativeButton(com.huawei.wallet.pass.R.string.nfc_cancel, new DeleteNegativeDialogInterface());
        this.deleteDialog.setPositiveButton(com.huawei.wallet.pass.R.string.nfc_quick_pass_button_text, new DeletePositiveDialogInterface());
        if (!this.deleteDialog.isShowing()) {
            LogC.info(TAG, "showDeleteCardDialog show");
            reportHianalytics("showDeleteCardDialog show");
            this.deleteDialog.show();
        }
    }

    private void showShareDialog() {
        // Copies the cached share entry into the instance fields; without one, the values from any
        // earlier share, or the empty defaults, are used.
        SharePassDetailBean sharePassDetailBean2 = sharePassDetailBean;
        if (sharePassDetailBean2 != null) {
            this.shareTitle = sharePassDetailBean2.getShareTitle();
            this.shareDescription = sharePassDetailBean.getShareDescription();
            this.shareUrl = sharePassDetailBean.getShareUrl();
            this.shareImageUrl = sharePassDetailBean.getShareImageUrl();
        }
        // When either app checked by ShareUtil is installed, a dedicated share dialog activity is
        // opened; otherwise the system text share is used, which carries no image URL.
        if (ShareUtil.isWechatInstalled(this) || ShareUtil.isWeiboInstalled(this)) {
            LogC.debug(TAG, "AccessWebViewActivity showShareDialog ShareUtil.isWechatInstalled(this) || ShareUtil.isWeiboInstalled(this) is true", false);
            // Matches the navigation bar to the dialog background before the dialog activity
            // appears on top.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.dialog_bg_color));
            Intent shareIntent = new Intent();
            shareIntent.putExtra("share_title", this.shareTitle);
            shareIntent.putExtra("share_wb_title", this.shareTitle);
            shareIntent.putExtra("share_description", this.shareDescription);
            shareIntent.putExtra("share_wb_description", this.shareDescription);
            shareIntent.putExtra("share_url", this.shareUrl);
            shareIntent.putExtra("share_ima_url", this.shareImageUrl);
            shareIntent.putExtra("share_wb_ima_url", this.shareImageUrl);
            shareIntent.setClassName("com.huawei.wallet", "com.huawei.pay.ui.setting.ShareDialogActivity");
            SafeStartActivityUtil.startActivityForResult(this, shareIntent, REQUEST_CODE_SHARE);
            // A zero transition makes the share dialog appear without the usual activity
            // animation.
            overridePendingTransition(0, 0);
            return;
        }
        LogC.debug(TAG, "AccessWebViewActivity showShareDialog ShareUtil.isWechatInstalled(this) || ShareUtil.isWeiboInstalled(this) is false", false);
        ShareUtil.shareTextToSystem(this, this.shareTitle, this.shareDescription, this.shareUrl);
    }
}
