/*
 * Previews a campus card pass added by JWT, checks that it may be added, and then starts NFC
 * activation or opens an existing card's detail. createCardContent and setupCardView build the
 * view, and bindPassData fills it through showCards, which leaves for the main wallet screen if
 * the pass already exists. LocalHandler turns message codes into outcomes: code 0 stores the
 * downloaded pass and starts activation, code -1 opens a failure screen whose result decides
 * between a retry and reloading all cards. isPreAddCheckPassed runs checkCanAddCard on a pool
 * thread while the caller waits on a latch. The fields downloadedPassInfo, activeInProgress,
 * preCheckCancelled, supportMultipleCards and passGroup are shared between these paths.
 */
package com.huawei.wallet.pass.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.base.BasePassByJwtActivity;
import com.huawei.wallet.pass.membership.common.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardsCallBack;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardsDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.QueryPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.ActiveCardManger;
import com.huawei.wallet.passcommon.business.whitecard.ui.IsSupportVersionPassGroupInfo;
import com.huawei.wallet.passcommon.business.whitecard.ui.NFCCardActiveStatusLayout;
import com.huawei.wallet.passcommon.business.whitecard.ui.NFCWriteCardFailedActivity;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.share.model.RebatePassDetailBean;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class AddCampusCardPassByJwtActivity extends BasePassByJwtActivity implements AccessCardsCallBack, NFCCardActiveStatusLayout.OnActiveResultListener {
    /**
     * Same values as the message codes -1 and 0 that LocalHandler treats as download failure and
     * success.
     */
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_OK = 0;
    public static final String TAG = "AddCampusCardPassByJwtActivity";
    public static final String WALLET_PACKAGE = "com.huawei.wallet";
    public static final String MAIN_ACTIVITY_CLASS = "com.huawei.wallet.view.MainActivity";
    public View cardView;
    /**
     * Assigned in setupCardView and sized by adjustPreviewHeight in showCards.
     */
    public RoundCornersImageView bgImageView;
    /**
     * Created in setupCardView. startActiveCampusCard does nothing while this is null.
     */
    public ActiveCardManger activeCardManager;
    /**
     * Set only by handleDownloadSuccess. Activation, the NFC add-card intent and the detail intent
     * all read it.
     */
    public PassDataInfo downloadedPassInfo;
    /**
     * Written on a pool thread inside isPreAddCheckPassed and read by the waiting thread after the
     * latch opens.
     */
    public boolean supportMultipleCards;
    /**
     * Filled by checkCanAddCard as a side effect and later read by isAddActionAllowed. It stays
     * null if checkCanAddCard returned early.
     */
    public String passGroup;
    /**
     * Reset to false before each retry of activation and reported to the base class through
     * isProgressKept.
     */
    public boolean activeInProgress = false;
    /**
     * Set when the user confirms the forbid prompt or cancels the delete step of activation, and
     * reported through needsExtraCheck.
     */
    public boolean preCheckCancelled = false;

    private void jumpToMainActivity() {
        LogC.debug(TAG, "jumpToMainActivity begin", false);
        Intent intent = new Intent();
        // Explicit component, so this launch targets the wallet's main screen by class name.
        // finish then removes this preview from the back stack.
        intent.setClassName("com.huawei.wallet", MAIN_ACTIVITY_CLASS);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        finish();
    }

    public static boolean isPassGroupAllowed(Context context, String str) {
        IssuerInfoItem issuerInfoItem = Router.getInstance(context).queryIssuerInfo(str);
        // An unknown issuer counts as not allowed, so the group is treated as single-card.
        if (issuerInfoItem == null) {
            LogC.debug(TAG, "PassGroup issuerInfo is null", false);
            return false;
        }
        // Only a multiCardType of exactly 1 blocks more cards; any other value, such as 0 or 2,
        // allows them.
        return issuerInfoItem.getMultiCardType() != 1;
    }

    /**
     * Returns false when a pass of the same pass group already exists and that group does not allow multiple cards.
     */
    public final boolean checkCanAddCard() {
        // With no pass to check, adding is allowed, and passGroup keeps its earlier value.
        if (this.passDataInfo == null) {
            return true;
        }
        String passTypeIdentifier = this.passDataInfo.getPassTypeIdentifier();
        this.passGroup = PassUtil.getPassTypeGroup(this.mContext, passTypeIdentifier);
        List<PassDBInfo> queryPassMainTableByPassType = PassOperateManager.getInstance(this.mContext).queryPassMainTableByPassType(passTypeIdentifier);
        // A null result allows adding, and so does an empty list, because the loop then never
        // returns false.
        if (queryPassMainTableByPassType == null) {
            return true;
        }
        for (PassDBInfo next : queryPassMainTableByPassType) {
            if (next == null) {
                continue;
            }
            // Returns false at the first stored pass of the same group whose issuer forbids
            // multiple cards, which means issuerInfo lookups repeat for every matching row.
            if (this.passGroup.equals(PassUtil.getPassTypeGroup(this.mContext, next.getPassTypeIdentifier()))
                    && !isPassGroupAllowed(this.mContext, this.passGroup)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.debug(TAG, "onCreate begin", false);
        super.onCreate(bundle);
        if (this.hideHeadEnabled) {
            hideHead();
        }
        // Replaces any handler set by the base class, so messages sent to this.handler are routed
        // through LocalHandler.
        this.handler = new LocalHandler(this);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Request 2001 is the failure screen opened on message -1. Result 1 retries activation.
        // Every other request or result pair loads all cards, and the outcome arrives in
        // onCardsLoaded.
        if (i == 2001 && i2 == 1) {
            this.activeInProgress = false;
            startActiveCampusCard();
            return;
        }
        new AccessCardsDataManager(this, this).loadAllCards();
    }

    public void handleDownloadSuccess(Message message) {
        // Messages whose payload is not a PassDataInfo are ignored, so no activation starts.
        if (message.obj instanceof PassDataInfo) {
            LogC.debug(TAG, "handle download card success", false);
            this.downloadedPassInfo = (PassDataInfo) message.obj;
            bindPassDetail(this.downloadedPassInfo);
        }
    }

    public final void bindPassDetail(PassDataInfo passInfo) {
        RebatePassDetailBean rebatePassDetailBean = new RebatePassDetailBean();
        PassDataField fields = passInfo.getFields();
        rebatePassDetailBean.setDetailId(WhiteCardUtils.getCommonFieldValue(fields, "merchantName"));
        rebatePassDetailBean.setPassName(WhiteCardUtils.getCommonFieldValue(fields, "name"));
        rebatePassDetailBean.setShareText(WhiteCardUtils.getCommonFieldValue(fields, "backgroundImage"));
        rebatePassDetailBean.setCardNumber(WhiteCardUtils.getCommonFieldValue(fields, "cardNumber"));
        rebatePassDetailBean.setPassType(WhiteCardUtils.getCommonFieldValue(fields, "logo"));
        rebatePassDetailBean.setPassId(passInfo.getWebServiceURL());
        rebatePassDetailBean.setPassTypeIdentifier(passInfo.getPassTypeIdentifier());
        rebatePassDetailBean.setSerialNumber(passInfo.getOrganizationPassId());
        rebatePassDetailBean.setCardId(passInfo.getAuthorizationToken());
        // Activation starts from this point after a successful download.
        startActiveCampusCard();
    }

    public void onCardInfoLoaded(PassDataInfo passInfo) {
    }

    @Override
    public Class getDetailActivityClass() {
        return MembershipCardDetailActivity.class;
    }

    @Override
    public void onForbidConfirmed() {
        this.preCheckCancelled = true;
    }

    public void startActiveCampusCard() {
        // All three guards must pass: no activation running, a manager created by setupCardView,
        // and a downloaded pass.
        if (this.activeInProgress || this.activeCardManager == null || this.downloadedPassInfo == null) {
            LogC.error(TAG, "nfcStatus is null");
            return;
        }
        LogC.debug(TAG, "active start to active campus card, show progress", false);
        this.activeCardManager.setAutoFinish(false);
        // The manager is re-pointed at the downloaded pass by type id, organization pass id and
        // pass group before each start.
        this.activeCardManager.refreshPassInfo(this.downloadedPassInfo.getPassTypeIdentifier(), this.downloadedPassInfo.getOrganizationPassId(), PassUtil.getPassTypeGroup(this, this.downloadedPassInfo.getPassTypeIdentifier()));
        this.activeCardManager.setCancelDeleteCallback(new ActiveCardManger.ActivePreCheckCancelDeleteCallBack() {
            @Override
            public void onCancelDelete() {
                AddCampusCardPassByJwtActivity.this.preCheckCancelled = true;
            }
        });
        // The pre-check result code is passed to onActiveCardResult.
        this.activeCardManager.setPreCheckCallback(i -> onActiveCardResult(i));
        this.activeCardManager.startOverseaActive();
    }

    public final void onActiveCardResult(int i) {
        LogC.info(TAG, "checkActiveCardResult result is:" + i);
        // Only code 200 continues to the NFC add-card screen and closes this activity; any other
        // code is only logged.
        if (i == 200) {
            SafeIntent safeIntent = new SafeIntent(null);
            safeIntent.setAction("com.huawei.nfc.intent.action.NFC_ADD_CARD");
            safeIntent.setPackage(getPackageName());
            safeIntent.putExtra("key_nfc_add_card_type", 8);
            safeIntent.putExtra("fromFlag", 15);
            safeIntent.putExtra("activeCardType", i);
            safeIntent.putExtra("issuer_id", this.downloadedPassInfo.getPassTypeIdentifier());
            // Requires the downloaded pass to carry a linked device pass.
            safeIntent.putExtra("Serial_Number", this.downloadedPassInfo.getLinkDevicePass().getSerialNumber());
            safeIntent.putExtra("existPassId", this.downloadedPassInfo.getOrganizationPassId());
            safeIntent.putExtra("key_enterance", 8);
            SafeStartActivityUtil.startActivityPlain(this, safeIntent);
            finish();
        }
    }

    /**
     * Reads the activity through a weak reference and drops the message once that reference is
     * cleared.
     */
    public class LocalHandler extends Handler {
        public WeakReference<BasePassByJwtActivity> activityRef;

        public LocalHandler(BasePassByJwtActivity basePassByJwtActivity) {
            this.activityRef = new WeakReference<>(basePassByJwtActivity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            BasePassByJwtActivity basePassByJwtActivity = this.activityRef.get();
            if (basePassByJwtActivity == null) {
                LogC.debug(AddCampusCardPassByJwtActivity.TAG, "handleMessage: activity is null", false);
                return;
            }
            // Codes: -1 is download failure, 0 is success, 2 is support confirmed so the add runs,
            // 3 shows the forbid dialog, 4 shows an unsupported toast, 5 cancels progress if
            // showing, 2000 is a download timeout. Any other code is ignored.
            int i = message.what;
            if (i != -1) {
                if (i != 0) {
                    if (i != 2) {
                        if (i != 3) {
                            if (i != 4) {
                                if (i != 5) {
                                    if (i == 2000) {
                                        AddCampusCardPassByJwtActivity.this.cancelProgress();
                                        LogC.debug(AddCampusCardPassByJwtActivity.TAG, "download card out time", false);
                                    }
                                } else if (AddCampusCardPassByJwtActivity.this.isShowingProgress()) {
                                    AddCampusCardPassByJwtActivity.this.cancelProgress();
                                }
                            } else {
                                ToastManager.showToast(basePassByJwtActivity, R.string.ps_membership_not_support_function);
                            }
                        } else {
                            AddCampusCardPassByJwtActivity.this.showForbidDialog();
                        }
                    } else {
                        LogC.debug(AddCampusCardPassByJwtActivity.TAG, "---------------------IS_SUPPORTED", false);
                        AddCampusCardPassByJwtActivity.notifyCardSupported(AddCampusCardPassByJwtActivity.this);
                    }
                } else {
                    AddCampusCardPassByJwtActivity.this.handleDownloadSuccess(message);
                }
            } else {
                LogC.warn(AddCampusCardPassByJwtActivity.TAG, "handle download card fail", false);
                // Request code 2001 links this screen's result to onActivityResult.
                SafeStartActivityUtil.startActivityForResultPlain(basePassByJwtActivity, new Intent(basePassByJwtActivity, NFCWriteCardFailedActivity.class), 2001);
                BaseReportFragmentActivity baseReportFragmentActivity = AddCampusCardPassByJwtActivity.this;
                ToastManager.showToastText(baseReportFragmentActivity, baseReportFragmentActivity.getResources().getString(R.string.returnCode30099des));
            }
        }
    }

    public static void notifyCardSupported(AddCampusCardPassByJwtActivity addCampusCardPassByJwtActivity) {
        addCampusCardPassByJwtActivity.addPassByJwt();
    }

    public static boolean isSupportMultipleCards(AddCampusCardPassByJwtActivity addCampusCardPassByJwtActivity) {
        return addCampusCardPassByJwtActivity.supportMultipleCards;
    }

    /**
     * Integer math with truncation: result = i3 * i / i2. For a width of 1000 with 312 and 195:
     * 195000 / 312 = 625. An i2 of 0 would throw.
     */
    public static int scaleHeight(int i, int i2, int i3) {
        return (i3 * i) / i2;
    }

    public static boolean canAddCard(AddCampusCardPassByJwtActivity addCampusCardPassByJwtActivity) {
        return addCampusCardPassByJwtActivity.checkCanAddCard();
    }

    /**
     * Returns the value it stores so the call can be used inline, as in isPreAddCheckPassed.
     */
    public static boolean setSupportMultipleCards(AddCampusCardPassByJwtActivity addCampusCardPassByJwtActivity, boolean z) {
        addCampusCardPassByJwtActivity.supportMultipleCards = z;
        return z;
    }

    public static boolean setPreCheckCancelled(AddCampusCardPassByJwtActivity addCampusCardPassByJwtActivity, boolean z) {
        addCampusCardPassByJwtActivity.preCheckCancelled = z;
        return z;
    }

    /**
     * Sizes the preview image to the available width with a 312:195 aspect ratio.
     */
    public static void adjustPreviewHeight(Context context, ImageView imageView) {
        // The cast requires the image view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        int i = context.getResources().getDisplayMetrics().widthPixels;
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.commen_margin_16dp);
        LogC.debug(TAG, "mlorin screenWidth=" + i, false);
        // On a wide screen half the screen width is used. Two side margins are subtracted, for
        // example 1080 - 2 * 48 = 984 px wide, then 984 * 195 / 312 = 615 px high.
        layoutParams.width = (UiUtil.isWideScreen(context) ? i / 2 : i) - (dimensionPixelSize * 2);
        layoutParams.height = scaleHeight(layoutParams.width, 312, 195);
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void onCardsLoaded(final List<CardViewBean> list) {
        LogC.info(TAG, " call beans.size = " + (list != null ? Integer.valueOf(list.size()) : null));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CardViewBean cardViewBean : list) {
                    if (cardViewBean.getOrgData() instanceof IPassData) {
                        IPassData iPassData = (IPassData) cardViewBean.getOrgData();
                        // Every campus-type card in the list opens its own detail screen.
                        // Afterwards progress is cancelled and this activity finishes whether or
                        // not any card matched.
                        if (cardViewBean.getCardPassType() != null && CampusPassTypeUtil.isCampusPackage(cardViewBean.getCardPassType())) {
                            AddCampusCardPassByJwtActivity.this.toAccessCardDetail(iPassData, cardViewBean.getCardType(), cardViewBean.getCardPassId());
                        }
                    }
                }
                AddCampusCardPassByJwtActivity.this.cancelProgress();
                AddCampusCardPassByJwtActivity.this.finish();
            }
        });
    }

    public final void showCards(PassDataInfo passInfo) {
        String str = TAG;
        LogC.debug(str, "showCards begin", false);
        // The preview UI is filled only when the pass has fields, but the existence check below
        // runs in both cases.
        if (passInfo.getFields() != null) {
            adjustPreviewHeight(this.mContext, this.bgImageView);
            WalletImageLoader.loadImage(new WalletImageRequest("AddCampusCardPassByJwtActivity_showCards_ps_campus_preview", this, this.bgImageView).setResId(com.huawei.wallet.customview.R.drawable.ps_campus_preview));
            onCardInfoLoaded(passInfo);
            this.cancelButton.setVisibility(View.VISIBLE);
            this.titleView.setText(getResources().getString(R.string.ps_campus_preview_add_wallet));
            String localizedPassFieldValue = PassGlobalizationUtil.getLocalizedPassFieldValue(passInfo.getFields(), "cardDesc", "commonField", "value");
            // The localized cardDesc value is used when present; otherwise the default campus
            // description is shown.
            if (TextUtils.isEmpty(localizedPassFieldValue)) {
                this.addPassDescView.setText(R.string.ps_campus_preview_description);
            } else {
                this.addPassDescView.setText(localizedPassFieldValue);
            }
            this.saveButton.setText(getResources().getString(R.string.ps_campus_preview_add_now).toUpperCase(Locale.getDefault()));
        }
        String passTypeIdentifier = passInfo.getPassTypeIdentifier();
        String organizationPassId = passInfo.getOrganizationPassId();
        // An already stored pass with the same type id and organization pass id sends the user to
        // the main screen and closes this one.
        if (QueryPassManager.getInstance().checkPassExist(passTypeIdentifier, organizationPassId)) {
            LogC.debug(str, "Pass exist", false);
            jumpToMainActivity();
        }
    }

    public void showForbidDialog() {
        LogC.debug(TAG, "showForbidDialog: ", false);
        HwDialogInterface createDialog = WidgetBuilder.createDialog(this);
        createDialog.setMessage(R.string.ps_pass_group_not_supported);
        createDialog.setPositiveButton(com.huawei.base.R.string.nfc_quick_pass_button_text, null);
        createDialog.show();
    }

    public void toAccessCardDetail(IPassData iPassData, int i, String str) {
        String str2 = TAG;
        LogC.warn(str2, "toAccessCardDetail begin", false);
        if (iPassData == null) {
            LogC.warn(str2, "accessCardDetail,the clicked card info is illegal.", false);
            return;
        }
        Intent intent = new Intent();
        // Explicit class name and action select the card detail screen. NEW_TASK is added below,
        // and the serial number requires downloadedPassInfo and its linked device pass to be
        // non-null.
        intent.setClassName(this.mContext, "com.huawei.wallet.accesscard.ui.WhiteCardInfoDetailActivity");
        intent.setAction("com.huawei.wallet.accesscard.action.CARD_DETAIL");
        intent.putExtra("uniCardInfo", iPassData);
        intent.putExtra("oneCardTitle", R.string.ps_movie_detail);
        intent.putExtra("cardType", i);
        intent.putExtra("passTypeId", iPassData.getPassType());
        intent.putExtra("passId", iPassData.getPassId());
        intent.putExtra("organizationPassId", str);
        intent.putExtra("serialNumber", this.downloadedPassInfo.getLinkDevicePass().getSerialNumber());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    @Override
    public boolean isAddActionAllowed() {
        // Uses the pass group recorded by checkCanAddCard together with the pass fields' source
        // class id.
        String srcClassId = this.passDataInfo.getFields().getSrcClassId();
        IsSupportVersionPassGroupInfo isSupportVersionPassGroupInfo = new IsSupportVersionPassGroupInfo(this);
        LogC.info(TAG, "checkSupport passGroup = " + this.passGroup);
        return isSupportVersionPassGroupInfo.checkSupportVersionBySrcPass(srcClassId, this.passGroup);
    }

    @Override
    public boolean isPreAddCheckPassed() {
        // The calling thread blocks until the pool task counts down. If the wait is interrupted,
        // the method goes on with whatever supportMultipleCards then holds.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        WalletRunnable loadTask = new WalletRunnable() {
            @Override
            public void run() {
                AddCampusCardPassByJwtActivity.setSupportMultipleCards(AddCampusCardPassByJwtActivity.this, AddCampusCardPassByJwtActivity.canAddCard(AddCampusCardPassByJwtActivity.this));
                LogC.warn(AddCampusCardPassByJwtActivity.TAG, "isSupportMultipleCards = " + AddCampusCardPassByJwtActivity.this.supportMultipleCards, false);
                countDownLatch.countDown();
            }
        };
        // 10010 is the thread pool type passed to ThreadPoolFactory for this task.
        ThreadPoolFactory.executeByType(10010, getClass().getName(), "loadData", loadTask);
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogC.warn(TAG, "checkSupportnMultipleCards InterruptedException ", false);
        }
        // A refusal is shown to the user here before false is returned to the caller.
        if (!this.supportMultipleCards) {
            ToastManager.showToastText(this.mContext, getString(R.string.unsupport_open_multiple_cards_hint));
        }
        return this.supportMultipleCards;
    }

    @Override
    public boolean needsExtraCheck() {
        return this.preCheckCancelled;
    }

    @Override
    public boolean isProgressKept() {
        return this.activeInProgress;
    }

    @Override
    public void onPrerequisitesFailed() {
        // Clears the in-progress flag first so the guard in startActiveCampusCard lets the retry
        // through.
        this.activeInProgress = false;
        startActiveCampusCard();
    }

    @Override
    public View createCardContent() {
        LogC.debug(TAG, "setCardView start", false);
        // Sets the base class loading flag to true before the layout is inflated.
        this.shouldShowLoading = true;
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_add_campuspass_by_jwt, null);
        this.cardView = inflate;
        return inflate;
    }

    @Override
    public void setupCardView(View view) {
        LogC.debug(TAG, "initViews() begin", false);
        this.subtitleView = (TextView) view.findViewById(R.id.tv_sub_title);
        // Looked up in the activity's view tree, whereas subtitleView comes from the passed view.
        this.bgImageView = (RoundCornersImageView) findViewById(R.id.bg_img_campuscard_by_jwt__aty);
        // Sets the base class progressPinned flag.
        this.progressPinned = true;
        this.titleView.setText(R.string.ps_campus_preview_add_wallet);
        // A new manager is created each time the card view is set up.
        this.activeCardManager = new ActiveCardManger(this);
    }

    @Override
    public void bindPassData(PassDataInfo passInfo) {
        LogC.debug(TAG, "showCard start ", false);
        showCards(passInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Handler handler2 = this.handler;
        // Drops pending messages and callbacks so none is handled after the activity is destroyed.
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
    }
}
