/*
 * Runs the screen where a user accepts the eID protocol and starts adding an eID card, then runs a
 * chain of asynchronous checks before handing off to EIDAddDetailActivity. The add button starts
 * the chain, which runs in this order: stop-service checks, velteFen configuration, device status
 * by CPLC, TA and account checks, wallet info, a module download, local and server card existence,
 * a delay query, a storage space check and the final open decision. Worker threads and callbacks
 * report back by posting message codes to a LocalHandler, whose two dispatch methods call the next
 * step on the main thread. Fields such as mVelteFenIp, mDelayPort, mDelay and mDialogMessage carry
 * values from one step to the next. The launch flags read in onCreate decide which child request
 * code is used, what result is returned and when the screen finishes.
 */
package com.huawei.wallet.eidcard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.constant.ServiceConfig;
import com.huawei.nfc.carrera.logic.cardoperate.eseinit.EseTsmInitLoader;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.CardStatusQueryTask;
import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.request.QueryPassTypeStopServiceStatusRequest;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.base.stopservice.model.StopServiceBean;
import com.huawei.wallet.base.stopservice.ui.StopServiceActivity;
import com.huawei.wallet.base.utils.CanAddCardCallback;
import com.huawei.wallet.base.utils.CheckNXPSpaceCallback;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.base.whitecard.server.response.CanAddCardResponse;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.eidcard.logic.EidTipsRemoteDeleteUtil;
import com.huawei.wallet.eidcard.server.EIdCardServerOperator;
import com.huawei.wallet.eidcard.server.logic.EIDRemoteDeleteCallback;
import com.huawei.wallet.eidcard.server.logic.EIDRemoteDeleteRunnable;
import com.huawei.wallet.eidcard.server.logic.EIDTipsRemoteDeleteCallback;
import com.huawei.wallet.eidcard.server.logic.EidDeleteSSDRunnable;
import com.huawei.wallet.eidcard.service.EIDService;
import com.huawei.wallet.eidcard.service.VerifyResult;
import com.huawei.wallet.eidcard.storage.EidCache;
import com.huawei.wallet.eidcard.util.DataDictionaryUtil;
import com.huawei.wallet.eidcard.util.EidAddExtraInfo;
import com.huawei.wallet.eidcard.util.EidDetailUtil;
import com.huawei.wallet.eidcard.util.EidManager;
import com.huawei.wallet.eidcard.util.QueryDataDictionary;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.IDCardCloudRes;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.listener.BaseListener;
import com.huawei.wallet.idcard.logic.CtidPreferences;
import com.huawei.wallet.idcard.logic.QueryCardStatusCallback;
import com.huawei.wallet.idcard.logic.QueryCardStatusRunnable;
import com.huawei.wallet.idcard.logic.TSMOperateCallback;
import com.huawei.wallet.idcard.model.CtidBIDataForAdd;
import com.huawei.wallet.idcard.server.IdCardServerAccessService;
import com.huawei.wallet.idcard.server.response.IdCardStatusItem;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.idcard.ui.CtidBaseActivity;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.StopServiceDialog;
import com.huawei.wallet.util.ImageSizeMangerUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public class EIDAddActivity extends CtidBaseActivity implements View.OnClickListener {
    public static final String TAG = "IDCard:EIDAddActivity";
    /**
     * 读卡模式标志
     */
    public static final int NFC_READER_FLAGS = 287;
    /**
     * 删除卡成功
     */
    public static final int MSG_CHECK_CARD_EXIST = 1003;
    /**
     * Codes from MSG_CHECK_CARD_EXIST up to MSG_DEVICE_STATUS_FAIL, plus MSG_DELAY_TIME, are
     * handled in dispatchHandlerMessage. Every other code, including MSG_ADD_EID, MSG_CPLC_FAIL
     * and the 9xxx remote-delete codes, falls through to dealWithHandlerMsg.
     */
    public static final int MSG_DELETE_EID_FAIL = 1004;
    public static final int MSG_CHECK_PAY_PASS = 1005;
    public static final int MSG_QUERY_WALLET_FAIL = 1006;
    /**
     * 查询恶意刷机状态并校验设备，成功
     */
    public static final int MSG_CHECK_DEVICE_OK = 1007;
    public static final int MSG_DEVICE_STATUS_FAIL = 1008;
    /**
     * handleDelayTime reads the delay from this message's arg1. A value of zero or less is treated
     * as a failed network query.
     */
    public static final int MSG_DELAY_TIME = 40000004;
    /**
     * 开始请求eid信息
     */
    public static final int MSG_ADD_EID = 1009;
    /**
     * Sent when the CPLC read is empty or when a delete fails with -3333, and it shows the CPLC
     * error dialog. onStop also passes this value as the return code to a waiting SDK caller.
     */
    public static final int MSG_CPLC_FAIL = 1010;
    public static final int MSG_REMOTE_DELETE_FAIL = 9002;
    /**
     * 远程删除卡片成功
     */
    public static final int MSG_REMOTE_DELETE_OK = 9000;
    /**
     * 支持远程删除卡片的提示
     */
    public static final int MSG_OTHER_DEVICE_DELETE_TIP = 9100;
    /**
     * 不支持远程删除卡片的提示
     */
    public static final int MSG_OTHER_DEVICE_TIP = 9101;
    /**
     * Request codes and result codes are compared separately, so REQUEST_CODE_CLONE and
     * RESULT_CODE_CLONE can both be 11, and REQUEST_CODE_ADD_NEW and RESULT_CODE_ADD_NEW_FAIL can
     * both be 12. onActivityResult pairs them. RESULT_CODE_BACK and RESULT_CODE_ADD_NEW are the
     * codes this screen returns to its own caller.
     */
    public static final int RESULT_CODE_BACK = 10;
    public static final int REQUEST_CODE_CLONE = 11;
    public static final int RESULT_CODE_CLONE = 11;
    public static final int RESULT_CODE_ADD_NEW = 2021;
    public static final int REQUEST_CODE_ADD_NEW = 12;
    public static final int RESULT_CODE_ADD_NEW_FAIL = 12;
    public static final int RESULT_CODE_FINISH = 100;
    /**
     * Size handed to judgeCanAddCardAsync when the device reports that a free space check is
     * needed before opening.
     */
    public static final int CHECK_CARD_SIZE_KB = 50;
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_EXTERNAL_PACKAGE = "externalPackageName";
    /**
     * Static and shared by dialogs that only need closing, such as the TA init failure dialog, so
     * it holds no reference to any activity.
     */
    public static DialogInterface.OnClickListener DISMISS_LISTENER = new DialogInterface.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }
    };

    /**
     * Created in onCreate on the main thread with the no-argument Handler constructor, so it is
     * bound to the main looper. Messages posted from worker threads are therefore handled on the
     * main thread.
     */
    public LocalHandler mHandler;
    public boolean mIsServiceStopped;
    public Context mAppContext;
    /**
     * Result of the last card status query, sent to analytics with mErrorMessage. It is reset to 0
     * and null on success.
     */
    public int mErrorCode;
    public String mErrorMessage;
    /**
     * Set when the card existence check starts and forwarded to the detail screen as
     * ctid_extra_start_time.
     */
    public long mStartTime;
    /**
     * Holds the delay from handleDelayTime until the space check callbacks run later and pass it
     * to openCardWithDelay.
     */
    public int mDelay;
    public boolean mIsFromEidSdk;
    public String mCardType = Constant.CARDTYPE_EID;
    public TextView mAddCardTipsView;
    public TextView mTitleView;
    public CheckBox mAgreementCheckBox;
    public TextView mKnowMoreView;
    public HwButton mAddButton;
    public TextView mAddLaterView;
    /**
     * Set in openEidDetail just before the detail screen starts. onStop reads it to tell whether
     * an SDK caller left without opening the card.
     */
    public boolean mIsEidOpened = false;
    public IdCardStatusItem mCurrentStatusItem = null;
    /**
     * Text for the remote-delete dialogs. It must be set before the handler message is sent,
     * because MSG_OTHER_DEVICE_DELETE_TIP and MSG_OTHER_DEVICE_TIP carry no text themselves.
     */
    public String mDialogMessage = "";
    /**
     * Becomes true only after enableReaderMode succeeds. While it is false, disableReaderMode
     * skips the platform call.
     */
    public boolean mReaderModeEnabled = false;
    public EIdCardServerOperator mServerOperator;
    /**
     * Decrypted by checkVelteFenConfig and read when MSG_ADD_EID requests the delay time.
     */
    public String mVelteFenIp = "";
    /**
     * Stays -1 until checkVelteFenConfig reads the delay_port preference, which defaults to 9999
     * when absent.
     */
    public int mDelayPort = -1;
    public String mFromSource = null;
    public String mExternalPackageName = null;
    public boolean mIsNeedFinish = false;
    public boolean mEidNotActive = false;
    public boolean mIsFromEidClone = false;
    public boolean mIsFromEidAddNew = false;
    public boolean mPwdIsChecked = false;
    /**
     * Set when the help page or the protocol link opens, so that the onStop caused by leaving for
     * the web page does not end an SDK flow.
     */
    public boolean mIsClickUrl = false;
    public NfcAdapter mNfcAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eid_add);
        showHead(R.string.eid_add_title);
        mAppContext = BaseCommonContext.getContext();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        KeyguardUtil.beginWakeLock(this);
        UIUtil.setThemeBackgroundColor(this);
        // Every launch flag defaults to false. The from and package extras are read only when
        // present, so otherwise they stay null and openEidDetail does not forward them.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        mIsFromEidSdk = safeIntent.getBooleanExtra("isFromEIDSdk", false);
        mIsNeedFinish = safeIntent.getBooleanExtra("is_add_activity_finish", false);
        mEidNotActive = safeIntent.getBooleanExtra("eID_not_active", false);
        mIsFromEidClone = safeIntent.getBooleanExtra("isFromEIDClone", false);
        mIsFromEidAddNew = safeIntent.getBooleanExtra("isFromEidAddNew", false);
        mPwdIsChecked = safeIntent.getBooleanExtra("pwd_is_checked", false);
        if (safeIntent.hasExtra(EXTRA_FROM)) {
            mFromSource = safeIntent.getStringExtra(EXTRA_FROM);
        }
        if (safeIntent.hasExtra(EXTRA_EXTERNAL_PACKAGE)) {
            mExternalPackageName = safeIntent.getStringExtra(EXTRA_EXTERNAL_PACKAGE);
        }
        LogC.logInfo(TAG, "isFromEIDSdk: " + mIsFromEidSdk + ", mIsNeedFinish" + mIsNeedFinish + ", mEidNotActive" + mEidNotActive
                + ",isFromEIDClone=" + mIsFromEidClone + " isFromEidAddNew " + mIsFromEidAddNew);
        // Created before the add button listener is attached, because every step of the add chain
        // after the stop-service check posts its next step through this handler.
        mHandler = new LocalHandler(EIDAddActivity.this);
        ImageView logoImageView = findViewById(R.id.img_logo);
        WalletImageLoader.load(new WalletImageRequest(false, "EIDAddActivity_onCreate_img_logo",
                EIDAddActivity.this, logoImageView)
                .setUrl(IDCardCloudRes.getEidLogoWelcomeProtocolUrl()));
        ImageSizeMangerUtil.adjustImageSize(this, logoImageView);
        LogC.logInfo(TAG, "ImageViewWigth: " + logoImageView.getWidth() + ", ImageViewhEIGHT" + logoImageView.getHeight());
        setupAgreementText();
        mAddCardTipsView = findViewById(R.id.txt_add_card_tips);
        AccessibilityUtil.setContentDescription(mAddCardTipsView, mAddCardTipsView.getText().toString());
        mKnowMoreView = findViewById(R.id.txt_add_know_more);
        mKnowMoreView.setOnClickListener(EIDAddActivity.this);
        mAddButton = findViewById(R.id.eid_add);
        // The button starts with the faded 40 colour, the same look the checkbox listener gives it
        // when unchecked. That listener then toggles both the enabled state and the colour.
        mAddButton.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color_40));
        mAddButton.setOnClickListener(mAddClickListener);
        mAddLaterView = findViewById(R.id.eid_add_later);
        // The "add later" entry is offered only in the clone flow. Tapping it returns
        // RESULT_CODE_BACK with isLaterAdd set.
        if (mIsFromEidClone) {
            mAddLaterView.setVisibility(View.VISIBLE);
        } else {
            mAddLaterView.setVisibility(View.GONE);
        }
        mAddLaterView.setOnClickListener(this);
        mAgreementCheckBox = findViewById(R.id.user_agreement_check_btn);
        setupCheckBox();
        adjustPadding();
        checkNfcSupport();
        initEseTsm();
        NfcHianalyticsUtil.reportCardOpenAction(mAppContext, "", "eID", mCardType, 12, "");
        // Fetched at the end of onCreate, which still runs before onResume, so enableReaderMode
        // sees it. It is null on devices without NFC, and both reader mode methods then return
        // early.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
    }

    private void adjustPadding() {
        // Only the agreement view gets a bottom padding of dim_margin_8. The tips and "know more"
        // views are set to zero padding on all sides.
        int offset = getResources().getDimensionPixelOffset(R.dimen.dim_margin_8);
        PaddingUtil.applyViewPadding(findViewById(R.id.txt_add_card_tips), 0, 0, 0, 0);
        PaddingUtil.applyViewPadding(findViewById(R.id.txt_add_know_more), 0, 0, 0, 0);
        PaddingUtil.applyViewPadding(findViewById(R.id.user_agreement), 0, 0, 0, offset);
    }

    @Override
    public boolean isNfcRequired() {
        return true;
    }

    public View.OnClickListener mAddClickListener = new EidCardAddListener();

    public class EidCardAddListener extends BaseListener {
        private EidCardAddListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(View v) {
            // When whetherResponseClick returns false the click is ignored, and a device without
            // the owner feature gets the owner-only dialog. Otherwise the cached detail name and
            // value are cleared, so a new flow cannot reuse them, and checkStopService starts the
            // chain. Each path records the click with the instrumentation exactly once.
            if (!whetherResponseClick()) {
                LogC.info(TAG, "whetherResponseClick is false", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            } else if (!ProductConfigUtil.isFeatureSupported()) {
                LogC.info(TAG, "This is not owner.", false);
                showOnlyOwnerDialog(EIDAddActivity.this);
                ViewClickInstrumentation.clickOnView(v);
                return;
            } else {
                EidDetailUtil.setCachedName(null);
                EidDetailUtil.setCachedValue(null);
                checkStopService();
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    private void checkCardExist() {
        LogC.info(TAG, "checkCardExist", false);
        // Shows progress and queries the card status on a worker thread. Both callbacks store
        // their error state for analytics before deciding the next step.
        mStartTime = System.currentTimeMillis();
        showProgress(getString(R.string.eid_add_loading));
        ThreadPoolFactory.executeByType(10010, TAG, "checkCardExist", new QueryCardStatusRunnable(
                this, new QueryCardStatusCallback() {

            @Override
            public void onFail(final int errorCode, final String errorDesc) {
                LogC.info(TAG, "QueryCardStatus fail, errorCode is " + errorCode, false);
                mErrorCode = errorCode;
                mErrorMessage = errorDesc;
                EidHiAnalyticsUtil.reportQueryIsOpen(mAppContext, mErrorCode, mErrorMessage);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cancelProgress();
                        // An error code of -1 shows the network failure toast. Any other code
                        // shows the existence check failure toast.
                        if (errorCode == -1) {
                            ToastManager.showToast(mAppContext, R.string.idcard_net_query_failed, Toast.LENGTH_LONG);
                        } else {
                            ToastManager.showToast(mAppContext, R.string.eid_add_check_exist_fail, Toast.LENGTH_LONG);
                        }
                    }
                });

            }

            @Override
            public void onSuccess(List<IdCardStatusItem> statusItemList) {
                LogC.info(TAG, "QueryCardStatus success, item size is " +
                        (statusItemList == null ? "null" : statusItemList.size()), false);
                mErrorCode = 0;
                mErrorMessage = null;
                EidHiAnalyticsUtil.reportQueryIsOpen(mAppContext, mErrorCode, mErrorMessage);
                // The first item whose card type equals mCardType decides the next step. For a
                // list holding another card type and then an eID item with status "0", the loop
                // skips the first and calls dealEidExist with the second. A null list or no match
                // goes straight to addEid.
                if (statusItemList != null) {
                    for (IdCardStatusItem temp : statusItemList) {
                        if (mCardType.equals(temp.getCardType())) {
                            dealEidExist(temp);
                            return;
                        }
                    }
                }
                addEid();
            }
        }
        ));
    }

    @Override
    public void onDestroy() {
        // Pending messages are dropped so that no step of the add chain runs on a destroyed
        // screen. The server operator created by dealEidExist is released here.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mServerOperator != null) {
            mServerOperator.cleanUp();
            mServerOperator = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.logInfo(TAG, "requestCode=" + requestCode + ",resultCode=" + resultCode);
        // The pairs map as follows. Request 11 with result 11 or 100 returns RESULT_CODE_BACK with
        // the child's data and finishes. Request 12 with result 12 returns RESULT_CODE_ADD_NEW,
        // which is 2021. Any other result for 11 or 12 finishes without setting a result here, and
        // other requests are only logged.
        if (requestCode == REQUEST_CODE_CLONE && resultCode == RESULT_CODE_CLONE) {
            setResult(RESULT_CODE_BACK, data);
            finish();
        } else if (requestCode == REQUEST_CODE_CLONE && resultCode == RESULT_CODE_FINISH) {
            setResult(RESULT_CODE_BACK, data);
            finish();
        } else if (requestCode == REQUEST_CODE_ADD_NEW && resultCode == RESULT_CODE_ADD_NEW_FAIL) {
            setResult(RESULT_CODE_ADD_NEW, data);
            finish();
        } else if (requestCode == REQUEST_CODE_CLONE || requestCode == REQUEST_CODE_ADD_NEW) {
            finish();
        } else {
            LogC.info(TAG, "other case,requestCode is " + requestCode, false);
        }

    }

    @Override
    public void onBackPressed() {
        // Records analytics event 1003 and finishes early when launched from the SDK or with the
        // finish flag. The clone back result is set before super.onBackPressed closes the screen.
        recordBiData(1003, "返回键主动取消");
        finishIfNeeded();
        setClickBackResult();
        super.onBackPressed();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.txt_add_know_more) {
            String title = getString(R.string.eid_level_introduction);
            mIsClickUrl = true;
            // mIsClickUrl is set before the web page opens, so the onStop that follows keeps an
            // SDK flow alive.
            openUrlByConfig(title, "idcard.url.eid.help");
        } else if (view.getId() == R.id.eid_add_later) {
            // Returns the launching intent's extras plus isLaterAdd true under RESULT_CODE_BACK,
            // so the clone caller can tell "later" apart from a back press.
            Intent intent = new SafeIntent(getIntent());
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLaterAdd", true);
            intent.putExtras(bundle);
            setResult(RESULT_CODE_BACK, intent);
            finish();
        } else {
            LogC.info(TAG, "click others", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    private void finishIfNeeded() {
        LogC.info(TAG, "goToCardAddActivity mIsNeedFinish = " + mIsNeedFinish, false);
        // The screen finishes here only for the SDK flow or when the caller passed
        // is_add_activity_finish.
        if (mIsNeedFinish || mIsFromEidSdk) {
            finish();
        }
    }

    /**
     * Keeps only a weak reference, so queued messages do not hold a finished activity in memory. A
     * message that arrives after the activity is collected is dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<EIDAddActivity> activityRef;

        public LocalHandler(EIDAddActivity activity) {
            super();
            activityRef = new WeakReference<EIDAddActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EIDAddActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.dispatchHandlerMessage(msg);
        }
    }

    private void dispatchHandlerMessage(Message msg) {

        // Runs on the main looper. For example, MSG_CHECK_PAY_PASS from the wallet query reads the
        // current user id and continues with checkPayPass.
        switch (msg.what) {
            case MSG_CHECK_CARD_EXIST:
                checkCardExist();
                break;
            case MSG_DELETE_EID_FAIL:
                showCleanFail();
                break;
            case MSG_CHECK_PAY_PASS:
                String accountId = AccountManager.getInstance().getUserId2();
                checkPayPass(accountId);
                break;
            case MSG_QUERY_WALLET_FAIL:
                showQueryWalletFail(msg);
                break;
            case MSG_CHECK_DEVICE_OK:
                checkTaInit();
                break;
            case MSG_DEVICE_STATUS_FAIL:
                cancelProgress();
                // The duration 1 equals Toast.LENGTH_LONG.
                ToastManager.showToast(mAppContext, R.string.eid_add_device_exp_tip, 1);
                break;
            case MSG_DELAY_TIME:
                handleDelayTime(msg);
                break;
            default:
                dealWithHandlerMsg(msg);
                break;

        }
    }

    /**
     * 查询开卡地址
     */
    public final void handleDelayTime(Message msg) {
        // With a positive delay, the eid phone_configuration dictionary for the device model is
        // loaded first. Only then is the delay stored and the space check started. For example,
        // arg1 of 3 sets mDelay to 3 after the dictionary loads, while 0 or a negative value
        // dismisses the progress and shows the network toast.
        int delay = msg.arg1;
        LogC.info(TAG, "get delay: " + delay, false);
        if (delay > 0) {
            DataDictionaryUtil.queryDataDictionary(this, "eid",
                    Build.MODEL, "phone_configuration", new QueryDataDictionary() {
                        @Override
                        public void loadDictionary() {
                            mDelay = delay;
                            OpenCardUtil.asyncIsNeedCheckNxpSpace(mAppContext, mCheckNxpCallback);
                        }
                    });
        } else {
            cancelProgress();
            ToastManager.showToast(mAppContext, R.string.idcard_net_query_failed, 1);
        }
    }

    /**
     * When no space check is needed, the open decision rests only on canOpenEid. Otherwise the
     * asynchronous space check runs with CHECK_CARD_SIZE_KB and reports to mCanAddCardCallback.
     */
    public CheckNXPSpaceCallback mCheckNxpCallback = new CheckNXPSpaceCallback() {
        @Override
        public void onNxpSpaceChecked(boolean isNeedCheckNXPSpace) {
            LogC.info(TAG, "eidCheckNxp isNeedCheckNXPSpace = " + isNeedCheckNXPSpace, false);
            if (!isNeedCheckNXPSpace) {
                boolean canOpen = CtidUtil.canOpenEid(mAppContext);
                openCardWithDelay(mDelay, canOpen);
            } else {
                OpenCardUtil.judgeCanAddCardAsync(mAppContext, CHECK_CARD_SIZE_KB, mCanAddCardCallback);
            }
        }

    };
    /**
     * The result is moved to the UI thread because it may open a dialog. A null response counts as
     * allowed, and only an explicit refusal shows the space limit dialog, which finishes the
     * screen when dismissed.
     */
    public CanAddCardCallback mCanAddCardCallback = new CanAddCardCallback() {
        @Override
        public void onCanAddCardResult(CanAddCardResponse response) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final CanAddCardResponse canAddCardResponse = response;
                    if (canAddCardResponse == null || canAddCardResponse.getAllowOpenCard()) {
                        final boolean canOpen = CtidUtil.canOpenEid(mAppContext);
                        openCardWithDelay(mDelay, canOpen);
                    } else {
                        String message = getResources().getString(R.string.addcard_reach_nxp_max_size);
                        showErrorDialog(message);

                    }

                }
            });
        }
    };

    /**
     * Runs on the UI thread. When canOpen is false the progress is dismissed with no message.
     * After the detail screen starts, all queued handler messages are cleared so no earlier step
     * can run again.
     */
    public final void openCardWithDelay(final int delay, final boolean canOpen) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (canOpen) {
                    openEidDetail(delay);
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                } else {
                    cancelProgress();
                }
            }
        });
    }

    /**
     * Records the protocol agreement event, resets eid_clean_open_success when the eID was not
     * active, and marks is_finish_eid_detail. The launch flags are then forwarded to the detail
     * screen.
     */
    public final void openEidDetail(int delay) {
        recordBiData(0, "eID Add, click agree protocol");
        if (mEidNotActive) {
            UserCenterPreferences.getInstance(this).saveBoolean("eid_clean_open_success", false);
        }
        UserCenterPreferences.getInstance(this).saveBoolean("is_finish_eid_detail", true);
        Intent intent = new Intent(mAppContext, EIDAddDetailActivity.class);
        intent.putExtra("ctid_extra_start_time", mStartTime);
        intent.putExtra("eID_delay", delay);
        intent.putExtra("isFromEIDSdk", mIsFromEidSdk);
        intent.putExtra("isFromEIDClone", mIsFromEidClone);
        intent.putExtra("isFromEidAddNew", mIsFromEidAddNew);
        intent.putExtra("pwd_is_checked", mPwdIsChecked);
        if (mFromSource != null) {
            intent.putExtra(EXTRA_FROM, mFromSource);
        }
        if (mExternalPackageName != null) {
            intent.putExtra(EXTRA_EXTERNAL_PACKAGE, mExternalPackageName);
        }
        mIsEidOpened = true;
        // Clone alone uses REQUEST_CODE_CLONE and add-new alone uses REQUEST_CODE_ADD_NEW, and
        // both keep this screen open for onActivityResult. When both flags are false, or both are
        // true, the detail screen starts plainly and this screen finishes.
        if (mIsFromEidClone && !mIsFromEidAddNew) {
            SafeStartActivityUtil.startActivityForResultPlain(EIDAddActivity.this, intent, REQUEST_CODE_CLONE);
            cancelProgress();
        } else if (mIsFromEidAddNew && !mIsFromEidClone) { //增补eID
            SafeStartActivityUtil.startActivityForResultPlain(EIDAddActivity.this, intent, REQUEST_CODE_ADD_NEW);
            cancelProgress();
        } else {
            SafeStartActivityUtil.startActivityPlain(EIDAddActivity.this, intent);
            cancelProgress();
            finish();
        }
    }

    public final void openUrlByConfig(final String title, final String urlKey) {
        // A URL cached in preferences opens at once. Otherwise the dictionary is queried under a
        // progress dialog. An empty result shows the network toast and reports the failed key.
        final String targetUrl = CfgUrlManager.getInstance(mAppContext).queryDicItemFromSp(urlKey);
        if (!TextUtils.isEmpty(targetUrl)) {
            EidManager.jumpToWebActivity(EIDAddActivity.this, title, targetUrl);
        } else {
            showProgress(getString(R.string.eid_add_loading));
            CfgUrlManager.getInstance(mAppContext).queryDicItem(urlKey, new QueryCfgUrlDicCallback() {
                @Override
                public void onQueryCfgUrlDicsFinish(final String url1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelProgress();
                            if (TextUtils.isEmpty(url1)) {
                                ToastManager.showDefaultToast(mAppContext, R.string.idcard_net_query_failed);
                                CtidUtil.reportQueryUrlFail("EIDAddActivity", "wallet.cfg.url", urlKey);
                            } else {
                                EidManager.jumpToWebActivity(EIDAddActivity.this, title, url1);
                            }
                        }
                    });
                }
            });

        }
    }

    /**
     * Reached either from MSG_CHECK_PAY_PASS after a wallet query or directly from
     * queryWalletInfo's cache path. The flow needs both an account id and cached wallet info. The
     * DFBusiness module is then checked and downloaded, and its result goes to onDownloadResult.
     */
    public final void checkPayPass(String accountId) {
        LogC.info(TAG, "checkPayPass", false);
        if (accountId == null) {
            cancelProgress();
            LogC.error(TAG, "checkPayPass fail, accountId is null", false);
            ToastManager.showToast(mAppContext, R.string.eid_add_get_account_fail, Toast.LENGTH_LONG);
            return;
        }
        if (WalletInfoManager.getInstance().getCachedWalletInfo(accountId) == null) {
            cancelProgress();
            LogC.error(TAG, "checkPayPass fail, walletInfo is null", false);
            ToastManager.showToast(mAppContext, R.string.eid_add_get_account_fail, Toast.LENGTH_LONG);
            return;
        }
        BundleDFManager.getInstance().checkAndDownload(this, "DFBusiness", o -> onDownloadResult(o));
    }

    public final void onDownloadResult(Object errorCode) {
        // Only an Integer 0 counts as success. Any other object, including null, reports the
        // download failure and dismisses the progress.
        if (errorCode instanceof Integer && ((Integer) errorCode) == 0) {
            LogC.error(TAG, "download success,begin startBindEid.", false);
            startBindEid();
        } else {
            BundleDFManager.getInstance().reportDownloadFail(TAG, "getDelayTime");
            LogC.error(TAG, "download fail,cancelProgress.", false);
            cancelProgress();
        }
    }

    public final void checkTaInit() {
        // getOrInitInstance creates the manager if needed. Missing TA info stops the chain with a
        // dialog, and otherwise the account check follows.
        WalletTaManager manager = WalletTaManager.getOrInitInstance(this);
        if (manager.getTaInfo() == null) {
            LogC.error(TAG, "taInit Error can not open card", false);
            showTaInitFail();
        } else {
            checkAccountLogin();
        }
    }

    private void showTaInitFail() {
        HwDialogInterface dig = WidgetBuilder.createDialog(this);
        dig.setCancelable(false);
        dig.setMessage(getResources().getString(R.string.eid_ta_init_fail));
        dig.setPositiveButton(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok, DISMISS_LISTENER);
        dig.show();
    }

    private void checkAccountLogin() {
        // A cached account with a non-empty user id skips the login. Otherwise the account login
        // runs, and a successful login with a null account shows the account failure toast. A
        // non-null account with a null user id is caught by queryWalletInfo.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo != null && accountInfo.getUserId() != null && !"".equals(accountInfo.getUserId())) {
            queryWalletInfo(accountInfo.getUserId());
        } else {
            AccountManager.getInstance().loginHWAccount(EIDAddActivity.this, new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    LogC.info(TAG, "AccountLoginCallback onLoginSuccess.", false);
                    if (accountInfo != null) {
                        queryWalletInfo(accountInfo.getUserId());
                    } else {
                        cancelProgress();
                        LogC.error(TAG, "AccountLoginCallback onLoginSuccess, accountInfo is null", false);
                        ToastManager.showToast(mAppContext, R.string.eid_add_get_account_fail, Toast.LENGTH_LONG);
                    }
                }

                @Override
                public void onLoginError(int errorCode) {
                    cancelProgress();
                    LogC.error(TAG, "AccountLoginCallback onLoginError. errorCode: " + errorCode, false);
                    ToastManager.showToast(mAppContext, R.string.eid_add_get_account_fail, Toast.LENGTH_LONG);
                }
            });
        }
    }

    private void queryWalletInfo(String accountId) {
        LogC.info(TAG, "queryWalletInfo", false);
        if (accountId == null) {
            cancelProgress();
            LogC.error(TAG, "queryWalletInfo fail, accountId is null", false);
            ToastManager.showToast(mAppContext, R.string.eid_add_get_account_fail, Toast.LENGTH_LONG);
            return;
        }
        /**
         * 去查询钱包信息的请求，没走缓存的情况下，才走查询钱包信息的接口
         */
        if (mIsFromEidSdk || mIsFromEidAddNew || WalletInfoManager.getInstance().getCachedWalletInfo(accountId) == null) {
            // The network query reports through mHandler as MSG_CHECK_PAY_PASS on success or
            // MSG_QUERY_WALLET_FAIL on failure. Both are handled in dispatchHandlerMessage.
            WalletInfoManager.getInstance().queryWalletInfo(accountId, WalletInfoManager.getQueryFlag(false, true),
                    mHandler, MSG_CHECK_PAY_PASS, MSG_QUERY_WALLET_FAIL);
        } else {
            checkPayPass(accountId);
        }
    }

    public void disableReaderMode() {
        // Returns early when there is no adapter, NFC is off, or reader mode was never enabled.
        // Exceptions are logged and swallowed so that onPause always completes.
        if (mNfcAdapter == null) {
            LogC.error(TAG, "disableReaderMode fail, nfcAdapter is null", false);
            return;
        }
        if (!mNfcAdapter.isEnabled()) {
            LogC.error(TAG, "disableReaderMode fail, nfcAdapter is disable", false);
            return;
        }
        LogC.info(TAG, "invoke disableReaderMode, needDisableReadMode: " + mReaderModeEnabled, false);
        if (!mReaderModeEnabled) {
            return;
        }
        try {
            mNfcAdapter.disableReaderMode(this);
        } catch (RuntimeException ex) {
            LogC.error(TAG, "disableReaderMode fail, RuntimeException", false);
        } catch (Exception ex) {
            LogC.error(TAG, "disableReaderMode fail, Exception", false);
        }
    }

    public void enableReaderMode() {
        if (mNfcAdapter == null) {
            LogC.error(TAG, "enableReaderMode fail, nfcAdapter is null", false);
            return;
        }
        if (!mNfcAdapter.isEnabled()) {
            LogC.error(TAG, "enableReaderMode fail, nfcAdapter is disable", false);
            return;
        }
        LogC.info(TAG, "invoke enableReaderMode", false);
        try {
            NfcAdapter.ReaderCallback readerCallback = new MyReaderCallback();
            // The flag is set only after the call returns, so a failed enable is never disabled
            // later. While enabled, tags seen in the foreground go to MyReaderCallback, which only
            // logs them.
            mNfcAdapter.enableReaderMode(this, readerCallback, NFC_READER_FLAGS, null);
            mReaderModeEnabled = true;
        } catch (RuntimeException ex) {
            LogC.error(TAG, "enableReaderMode fail, RuntimeException", false);
        } catch (Exception ex) {
            LogC.error(TAG, "enableReaderMode fail, Exception", false);
        }
    }

    public static class MyReaderCallback implements NfcAdapter.ReaderCallback {
        @Override
        public void onTagDiscovered(Tag tag) {
            LogC.info(TAG, "onTagDiscovered", false);
        }
    }

    public final void addEid() {
        LogC.info(TAG, "addEid", false);
        // The step is posted as MSG_ADD_EID rather than run directly, so it executes on the main
        // thread even when called from a worker callback.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_ADD_EID);
        } else {
            LogC.error(TAG, "addEid fail, mHandler is null", false);
        }
    }

    public final void dealEidExist(IdCardStatusItem idCardStatusItem) {
        LogC.info(TAG, "dealEidExist status:  " + idCardStatusItem.getStatus(), false);
        // Status "0" leads to the remote-delete prompt, and statuses "23" to "26" cancel the eID
        // on the server before adding. For example, "24" with a cancel result code of 0 continues
        // with addEid, while a non-zero code calls hintEidExist, which finishes the screen. Any
        // other status adds directly.
        if (idCardStatusItem.getStatus().equals("0")) {//为正常状态，弹出框，提示用户用卡片远程删除或去其它终端删除
            showRemoteDeleteTipsAsync(idCardStatusItem);
        } else if (isEidCancelStatus(idCardStatusItem.getStatus())) {
            LogC.info(TAG, "do cancel eid", false);
            mServerOperator = new EIdCardServerOperator(mAppContext, mCardType,
                    EidCache.getInstance().getEncodedTag());
            if (mServerOperator.cancelEid().getResultCode() == 0) {
                LogC.info(TAG, "cancel eid  success.", false);
                //调用EID删除接口，成功则添加eID设备
                addEid();
            } else {
                LogC.info(TAG, "cancel eid fail", false);
                hintEidExist();
            }
        } else {
            addEid();
        }
    }

    public final boolean isEidCancelStatus(String status) {
        // Matches exactly these four status strings. The status must not be null.
        return status.equals("26") || status.equals("25")
                || status.equals("24") || status.equals("23");
    }

    /**
     * 查询恶意刷机状态并校验设备
     */
    public final void checkDeviceStatus() {
        ThreadPoolFactory.executeByType(10010,
                TAG, "deviceStatusOk", new WalletRunnable() {
                    @Override
                    public void run() {
                        LogC.debug(TAG, "check device status", false);
                        CardStatusQueryRequest cardStatusQueryRequest = new CardStatusQueryRequest();
                        // Runs on a worker thread. An empty CPLC posts MSG_CPLC_FAIL and skips the
                        // server query.
                        String cplc = IdCardServerAccessService.getInstance(mAppContext).getCplc();
                        cardStatusQueryRequest.cplc = cplc;
                        if (StringUtil.isEmpty(cplc, true)) {
                            mHandler.sendEmptyMessage(MSG_CPLC_FAIL);
                            return;
                        }
                        // The query URL joins the card info server base address with the client
                        // query path.
                        String queryUrl = ServiceConfig.getCardInfoManageServerUrl() + AddressNameMgr.getClientQuery();
                        CardStatusQueryTask cardsStatusQueryTask = new CardStatusQueryTask(
                                mAppContext, queryUrl);
                        CardStatusQueryResponse cardStatusQueryResponse = cardsStatusQueryTask
                                .processTask(cardStatusQueryRequest);
                        if (cardStatusQueryResponse != null) {
                            String devStatusTemp = cardStatusQueryResponse.getQueryId();
                            LogC.info(TAG, "getDevStatus success devStatusTemp is " + devStatusTemp, false);
                            // Only query ids other than "2" and "4" continue to the TA check. A
                            // null response or query id "2" or "4" shows the device failure toast.
                            if (!"2".equals(devStatusTemp) && !"4".equals(devStatusTemp)) {
                                mHandler.sendEmptyMessage(MSG_CHECK_DEVICE_OK);
                            } else {
                                mHandler.sendEmptyMessage(MSG_DEVICE_STATUS_FAIL);
                            }

                        } else {
                            LogC.info(TAG, "getDevStatus fail.", false);
                            mHandler.sendEmptyMessage(MSG_DEVICE_STATUS_FAIL);
                        }
                    }
                });
    }

    /**
     * 显示是否远程删除提示
     *
     * @param idCardStatusItem idCardStatusItem
     */
    public final void showRemoteDelEidTips(IdCardStatusItem idCardStatusItem, String name) {
        LogC.info(TAG, "getRemoteDelEidFromDataDictionary : ", false);
        CtidPreferences sp = CtidPreferences.getInstance(getBaseContext());
        // The remote_delete_eid switch defaults to "Y", which offers remote deletion. Any other
        // value shows a notice that can only close the screen. A non-empty terminal name is placed
        // in the message, and otherwise a generic text is used.
        String remoteDelSwitch = sp.getString("remote_delete_eid", "Y");
        mCurrentStatusItem = idCardStatusItem;
        if (mHandler == null) {
            LogC.error(TAG, "getRemoteDelEidFromDataDictionary fail, mHandler is null", false);
            return;
        }
        if ("Y".equals(remoteDelSwitch)) {
            if (!TextUtils.isEmpty(name)) {
                mDialogMessage = getResources().getString(R.string.eid_exit_del_another_terminal_device, name);
            } else {
                mDialogMessage = getResources().getString(R.string.eid_exit_del_other_device_tip);
            }
            mHandler.sendEmptyMessage(MSG_OTHER_DEVICE_DELETE_TIP);
        } else {
            if (!TextUtils.isEmpty(name)) {
                mDialogMessage = getResources().getString(R.string.eid_exit_another_terminal_device, name);
            } else {
                mDialogMessage = getResources().getString(R.string.eid_exit_other_device_tip);
            }
            mHandler.sendEmptyMessage(MSG_OTHER_DEVICE_TIP);
        }
    }

    /**
     * Entry point of the add flow, run off the UI thread. Three checks run in order: a
     * stop-service notice from the ServiceCard component, then the eID pass type auto-stop status,
     * then the velteFen configuration. A non-null notice bean or a status of 1 stops the flow.
     */
    public final void checkStopService() {
        showProgress(getString(R.string.eid_add_loading));
        ThreadPoolFactory.executeByType(10010,
                TAG, "dealWithEIDStopService", new WalletRunnable() {
                    @Override
                    public void run() {
                        IServiceCard iServiceCard = ComponentRepository.b().lookup(
                                        "ServiceCard").b(IServiceCard.class);
                        final StopServiceBean stopServiceBean = iServiceCard.getStopServiceStatus(
                                    mAppContext, "StopService", null,
                                    "hwpass.com.huawei.eid.stopservice");
                        if (stopServiceBean != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogC.info(TAG, "eID server is stopped", false);
                                    mIsServiceStopped = true;
                                    cancelProgress();
                                    startStopServiceActivity(stopServiceBean);
                                }
                            });
                        } else {
                            WiseCloudVirtualCardServer wiseCloudVirtualCardServer = new WiseCloudVirtualCardServer(mAppContext, "VirtualCard");
                            QueryPassTypeStopServiceStatusRequest request = new QueryPassTypeStopServiceStatusRequest();
                            request.setPassType("hwpass.eid.cn.base");
                            // Any other status continues to checkVelteFenConfig on this same
                            // worker thread, which is why that method posts its UI work.
                            if (wiseCloudVirtualCardServer.queryPassTypeStopServiceStatus(request).getStatus() == 1) {
                                LogC.info(TAG, "eID server is auto stop.", false);
                                cancelProgress();
                                UIUtil.runOnUiThread(() -> showDialogToStopService());
                            } else {
                                checkVelteFenConfig(true);
                            }
                        }
                    }
                });
    }

    private void showDialogToStopService() {
        new StopServiceDialog().show(EIDAddActivity.this);
    }

    /**
     * Reads the velteFen cid, encrypted IP and encrypted port from preferences, decrypting them
     * with the Aegis AES key. If cid, IP or the parsed port is missing, the first call re-queries
     * the configuration dictionary and retries once with isNeedReConfig false. The second failure
     * shows a network toast. A port that does not parse stays -1 and counts as missing.
     */
    public final void checkVelteFenConfig(boolean isNeedReConfig) {
        String cid = CtidPreferences.getInstance(this).getString("velteFen_cid2", "");
        String aesKey = CommonAegisAESManager.getInstance().getAegisKey();
        int ip = -1;
        String ipEncypt = CtidPreferences.getInstance(this).getString("velteFen_ip2_encypt", "");
        mVelteFenIp = AesGcm.decrypt(ipEncypt, aesKey);
        String portEncypt = CtidPreferences.getInstance(this).getString("velteFen_port2_encypt", "");
        if (!StringUtil.isEmpty(ipEncypt, true)) {
            try {
                LogC.info(TAG, "checkeIDDicDataExist, port get Success.", false);
                ip = Integer.parseInt(AesGcm.decrypt(portEncypt, aesKey));
            } catch (NumberFormatException e) {
                LogC.info(TAG, "NumberFormatException.", false);
            }
        }
        mDelayPort = CtidPreferences.getInstance(this).getInt("delay_port", 9999);
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(mVelteFenIp) || ip == -1) {
            if (isNeedReConfig) {
                retryConfigQuery();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelProgress();
                        ToastManager.showDefaultToast(mAppContext, R.string.idcard_net_query_failed);
                    }
                });
            }
        } else {
            // On the first pass, when the port differs from 9999 or the IP differs from the
            // expected default host, the dictionary is refreshed with no callback, and the chain
            // goes on with the values already read. For example, a port of 8443 triggers the
            // refresh while the device check still starts right away.
            if (isNeedReConfig && (mDelayPort != 9999 || !TextUtils.equals(mVelteFenIp, "idocrap.veltefen.com"))) {
                DataDictionaryUtil.queryDataDictionary(this, "sysinfor",
                        "eid",
                        "eid_configuration", null);
            }
            // Hands off to the UI thread, and checkDeviceStatus then moves the network work to a
            // worker thread.
            startDeviceStatusCheckAsync();
        }
    }

    public final void dealWithHandlerMsg(Message msg) {
        LogC.info(TAG, "dealWithHandlerMsg, msg is " + msg.what, false);
        switch (msg.what) {
            case MSG_ADD_EID:
                LogC.info(TAG, "dealWithHandlerMsg,start get delay", false);
                // The delay is requested for the velteFen IP and port kept by checkVelteFenConfig.
                Router.getVelteFenManager().getDelayTime(mHandler, mVelteFenIp, mDelayPort);
                break;
            // A successful remote delete restarts at the delay query step without querying card
            // existence again.
            case MSG_REMOTE_DELETE_OK:
                addEid();
                break;
            case MSG_REMOTE_DELETE_FAIL:
                cancelProgress();
                ToastManager.showToast(mAppContext, R.string.idcard_net_query_failed, Toast.LENGTH_LONG);
                break;
            case MSG_OTHER_DEVICE_DELETE_TIP:
                // mDialogMessage was filled by showRemoteDelEidTips just before this message was
                // sent.
                showContinueOpenDialog(mDialogMessage);
                break;
            case MSG_OTHER_DEVICE_TIP:
                showContinueDialog(mDialogMessage);
                break;
            case MSG_CPLC_FAIL:
                cancelProgress();
                showErrorDialog(getResources().getString(R.string.eid_query_cplc_fail));
                break;
            default:
                LogC.info(TAG, "handlerMessage, receive not support message", false);
                break;
        }
    }

    public final void deleteEid() {
        // Deletes the card using the cached encoded tag. On success the local TA card info must
        // also be removed before the card existence check runs again. An error code of -3333 shows
        // the CPLC dialog, and any other failure shows the clean failure toast.
        String tag = EidCache.getInstance().getEncodedTag();
        ThreadPoolFactory.executeByType(10010,
                TAG, "deleteEid", new EidDeleteSSDRunnable(this, mCardType, tag, true,
                        new TSMOperateCallback() {
                            @Override
                            public void onSuccess(long elapsedTime) {
                                if (!CtidTaManager.getInstance(mAppContext).deleteCardInfo()) {
                                    LogC.info(TAG, "delete eid fail, delete card info in TA fail",
                                            false);
                                    mHandler.sendEmptyMessage(MSG_DELETE_EID_FAIL);
                                    return;
                                }
                                LogC.info(TAG,
                                        "delete eid success, elapse = " + elapsedTime, false);
                                mHandler.sendEmptyMessage(MSG_CHECK_CARD_EXIST);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorDesc, long elapsedTime) {
                                LogC.info(TAG, "delete eid fail, errorCode = " + errorCode + ", elapse = " + elapsedTime, false);
                                if (-3333 == errorCode) {
                                    mHandler.sendEmptyMessage(MSG_CPLC_FAIL);
                                } else {
                                    mHandler.sendEmptyMessage(MSG_DELETE_EID_FAIL);
                                }
                            }
                        }
                )
        );
    }

    public final void showCleanFail() {
        cancelProgress();
        ToastManager.showToast(mAppContext, R.string.eid_add_clean_fail, 1);
    }

    public final void showQueryWalletFail(Message msg) {
        // Only the string "client10005" in msg.obj maps to the network failure toast. Any other
        // object, including null, shows the account failure toast.
        Object object = msg.obj;
        LogC.logInfo(TAG, "queryWalletInfo failed");
        cancelProgress();
        if (object instanceof String && "client10005".equals(object)) {
            ToastManager.showToast(mAppContext, R.string.idcard_net_query_failed, Toast.LENGTH_LONG);
        } else {
            ToastManager.showToast(mAppContext, R.string.eid_add_get_account_fail, Toast.LENGTH_LONG);
        }
    }

    public final void hintEidExist() {
        LogC.info(TAG, "hintEidExist", false);
        // Posted to the UI thread so it can be called from any thread. It ends the screen,
        // returning the clone back result when in the clone flow.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                ToastManager.showToast(mAppContext, R.string.eid_add_eid_exist_fail, Toast.LENGTH_LONG);
                setClickBackResult();
                finish();
            }
        });
    }

    public final void setupAgreementText() {
        TextView contentTextView = findViewById(R.id.user_agreement_tv);
        // The highlight is made transparent so that tapping the link leaves no coloured block
        // behind. The click handler resets it again for the same reason.
        contentTextView.setHighlightColor(ContextCompat.getColor(mAppContext, R.color.transpaent));
        final String protocolTitle = getString(R.string.eid_agree_protocol) + " ";
        String content = protocolTitle  + getString(R.string.eid_protocol);
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            @HAInstrumented
            public void onClick(View textView) {
                ((TextView) textView).setHighlightColor(
                        ContextCompat.getColor(mAppContext, R.color.transpaent));
                String title = getString(R.string.user_protocol);
                mIsClickUrl = true; //设置为true，点击协议后不结束页面
                openUrlByConfig(title, "idcard.url.eid.agreement");
                ViewClickInstrumentation.clickOnView(textView);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(mAppContext, R.color.wallet_revision_theme_color));
            }
        };
        style.setSpan(clickableSpan, protocolTitle.length(), content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.setText(style);
        AccessibilityUtil.setContentDescription(contentTextView, content);
    }

    public final void initEseTsm() {
        // Started from onCreate so that the TSM loader runs in the background for the vendor
        // reported by the access service while the user reads the page.
        int tsmVendor = IdCardServerAccessService.getInstance(this).getTsmVendor();
        ThreadPoolManager.getInstance().execute(new EseTsmInitLoader(this, tsmVendor));
    }

    /**
     * remote delete eid
     */
    public final void remoteDeleteEid() {
        // The callbacks report through mHandler. If the handler is gone, the progress is still
        // dismissed on the UI thread so the screen is not left loading.
        ThreadPoolManager.getInstance().execute(new EIDRemoteDeleteRunnable(getBaseContext(),
                new EIDRemoteDeleteCallback() {
                    @Override
                    public void onSuccess(long elapsedTime) {
                        LogC.info(TAG, "remoteDeleteEID success", false);
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MSG_REMOTE_DELETE_OK);
                        } else {
                            LogC.error(TAG, "remoteDeleteEID failed, mHandler is null", false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cancelProgress();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorDesc, long elapsedTime) {
                        LogC.error(TAG, "remoteDeleteEID failed", false);
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MSG_REMOTE_DELETE_FAIL);
                        } else {
                            LogC.error(TAG, "remoteDeleteEID failed, mHandler is null", false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cancelProgress();
                                }
                            });
                        }
                    }
                }, ""));
    }

    public final void setupCheckBox() {
        // The add button is enabled only while the agreement box is checked, and its colour
        // switches between the full and the faded theme colour.
        if (null != mAgreementCheckBox) {
            mAgreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @HAInstrumented
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        mAddButton.setEnabled(true);
                        mAddButton.setTextColor(getResources()
                                .getColor(R.color.wallet_revision_theme_color));
                    } else {
                        mAddButton.setEnabled(false);
                        mAddButton.setTextColor(getResources()
                                .getColor(R.color.wallet_revision_theme_color_40));
                    }
                    ViewClickInstrumentation.clickOnView(compoundButton);
                }
            });
        }
    }

    public final void showRemoveOtherEidDialog() {
        // Shown by startBindEid when the local TA already holds eID card info, and the dialog
        // cannot be cancelled. Cancel finishes with the clone back result. Agree starts deleteEid,
        // which on success returns to checkCardExist.
        String dialogMsg = getResources().getString(R.string.eid_remove_other_eid_tip);
        HwDialogInterface dig = WidgetBuilder.createDialog(this);
        dig.setMessage(dialogMsg);
        dig.setCancelable(false);
        dig.setNegativeButton(getString(R.string.eid_cancel), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                cancelProgress();
                setClickBackResult();
                finish();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }
        });
        dig.setPositiveButton(getString(R.string.eid_agree), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                showProgress(getString(R.string.eid_detail_clean_tip));
                deleteEid();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }
        });
        // The earlier loading progress is dismissed before the dialog appears. Agree then shows
        // its own cleaning progress.
        cancelProgress();
        dig.show();
    }


    /**
     * 提示远程删除的dialog，不支持远程删除
     *
     * @param str str
     */
    public void showContinueDialog(String str) {
        // Offers only one button, and it closes the screen, because in this branch the eID on the
        // other device cannot be deleted from here.
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setTitle(R.string.eid_continue_open_eid_title);
        dialog.setMessage(str);
        dialog.setCancelable(false);
        dialog.setPositiveButton(getString(R.string.eid_know), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                setClickBackResult();
                finish();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }
        });
        cancelProgress();
        dialog.show();
    }

    /**
     * 远程删除的提示dialog，增加支持远程删除eid
     *
     * @param str str
     */
    public final void showContinueOpenDialog(String str) {
        // Neither the back key nor an outside touch can dismiss this dialog, so the user must
        // choose. Confirm starts remoteDeleteEid, and cancel closes the screen.
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setTitle(R.string.eid_continue_open_eid_title);
        dialog.setMessage(str);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.eid_continue_open_eid_confirm_button, new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showProgress(getString(R.string.eid_detail_delete_tip));
                remoteDeleteEid();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }
        }).setNegativeButton(R.string.eid_continue_open_eid_cancle_button, new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //结束页面
                setClickBackResult();
                finish();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        cancelProgress();
        dialog.show();
    }

    public void showErrorDialog(String str) {
        // Every error shown through this dialog ends the screen when acknowledged, after setting
        // the clone back result.
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setMessage(str);
        dialog.setCancelable(false);
        dialog.setPositiveButton(getString(R.string.eid_know), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                setClickBackResult();
                finish();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }
        });
        cancelProgress();
        dialog.show();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // Mirrors onBackPressed, so the toolbar arrow records the same analytics event and returns
        // the same result.
        recordBiData(1003, "返回键主动取消");
        finishIfNeeded();
        setClickBackResult();
        super.onHomeRetrunArrowClick();
    }


    public void showOnlyOwnerDialog(Activity activity) {
        // Returns without showing anything when the activity or its resources are null.
        if (activity == null) {
            return;
        }
        Resources res = activity.getResources();
        if (res == null) {
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        dialog.setMessage(res.getString(com.huawei.base.R.string.only_owner_use_tips));
        dialog.setPositiveButton(res.getString(com.huawei.base.R.string.alert_dialog_delivery_address_expired_confirm), null);
        dialog.show();
    }

    /**
     * 检查eid的状态，查询EID添加状态
     */
    public final void startBindEid() {
        LogC.info(TAG, "startBindEID", false);
        // Existing eID info in the local TA must be removed through the dialog first. Otherwise
        // the server-side existence check runs.
        if (CtidTaManager.getInstance(mAppContext).hasEidCardInfo()) {
            showRemoveOtherEidDialog();
            LogC.info(TAG, "startBindEID , Exist EidCardInfo", false);
        } else {
            checkCardExist();
        }
    }

    public final void retryConfigQuery() {
        // The callback passes false, so the configuration is re-queried at most once. For example,
        // a missing cid triggers this query, and a cid still missing on the second pass shows the
        // network toast.
        DataDictionaryUtil.queryDataDictionary(this, "sysinfor",
                "eid", "eid_configuration", new QueryDataDictionary() {
                    @Override
                    public void loadDictionary() {
                        checkVelteFenConfig(false);
                    }
                });
    }

    private void setClickBackResult() {
        // Only the clone flow gets a result here, which is the launching intent's extras plus
        // isClickBack true under RESULT_CODE_BACK.
        if (mIsFromEidClone) {
            Intent resultIntent = new SafeIntent(getIntent());
            Bundle bundle = new Bundle();
            bundle.putBoolean("isClickBack", true);
            resultIntent.putExtras(bundle);
            setResult(RESULT_CODE_BACK, resultIntent);
        }
    }

    public final void recordBiData(int eventType, String logInfo) {
        // eventType is 1003 for back and arrow cancels, and 0 when the user agrees and the detail
        // screen opens. The category and card type are fixed to the eID values.
        CtidBIDataForAdd data = new CtidBIDataForAdd(System.currentTimeMillis());
        data.setEventId(eventType);
        data.setDescription(logInfo);
        data.setClassName(getClass().getName());
        data.setCardCategory(12);
        data.setCardType(Constant.CARDTYPE_EID);
        EidHiAnalyticsUtil.reportAgreeProtocol(this, data);
    }

    /**
     * 开始设备状态的校验
     */
    public final void startDeviceStatusCheckAsync() {
        // Called from a worker thread in checkVelteFenConfig. It moves to the UI thread, and
        // checkDeviceStatus then submits its own worker task.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkDeviceStatus();
            }
        });
    }

    public final void startStopServiceActivity(StopServiceBean bean) {
        // In the clone flow the stop-service screen is started for REQUEST_CODE_CLONE, so
        // onActivityResult relays its result. Otherwise it is started from the application context
        // and this screen finishes.
        Intent intent = new Intent(mAppContext, StopServiceActivity.class);
        intent.putExtra("stop_service", bean);
        if (mIsFromEidClone) {
            intent.putExtra("stop_service", bean);
            intent.putExtra("isFromEIDClone", true);
            SafeStartActivityUtil.startActivityForResultPlain(EIDAddActivity.this, intent, REQUEST_CODE_CLONE);
        } else {
            SafeStartActivityUtil.startContextActivity(mAppContext, intent);
            finish();
        }
    }

    /**
     * 显示是否远程删除提示
     */
    public final void showRemoteDeleteTipsAsync(IdCardStatusItem idCardStatusItem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Queries the name of the terminal holding the eID and then builds the matching
                // remote-delete prompt.
                EidTipsRemoteDeleteUtil.queryTerminalName(getBaseContext(), idCardStatusItem.getDeviceId(),
                        new EIDTipsRemoteDeleteCallback() {
                            @Override
                            public void onTipsShown(Context context, final String name) {
                                showRemoteDelEidTips(idCardStatusItem, name);
                            }
                        });
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reader mode is switched off when the screen loses the foreground and switched on again
        // in onResume.
        disableReaderMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        enableReaderMode();
    }

    @Override
    public void onStop() {
        LogC.logInfo(TAG, "onStop,isClickUrl=" + mIsClickUrl);
        // In the SDK flow, the first stop after a link click is ignored and the flag is cleared.
        // For example, if an SDK caller leaves before the detail screen opened, the waiting caller
        // gets MSG_CPLC_FAIL (1010), the extra pass data is cleared and disabled, and the screen
        // finishes.
        if (mIsFromEidSdk && mIsClickUrl) {
            mIsClickUrl = false;
        } else if (mIsFromEidSdk && !mIsEidOpened) {
            LogC.logInfo(TAG, "onStop, dealAddEidMessage");
            dealAddEidStatus(MSG_CPLC_FAIL);
            EidAddExtraInfo.getInstance().setPassDataInfo(null);
            EidAddExtraInfo.getInstance().setEnabled(false);
            finish();
        } else {
            LogC.logInfo(TAG, "onStop, other case.");
        }
        super.onStop();
    }

    public final void dealAddEidStatus(int retCode) {
        // Guarded by the shared lock of EIDService.ADD_EID_STATUS. The return code is written only
        // when no result is already recorded and a VerifyResult object exists. It then marks the
        // status as verifying and wakes every thread waiting on that lock.
        synchronized (EIDService.ADD_EID_STATUS.getLock()) {
            VerifyResult verifyResult = EIDService.ADD_EID_STATUS.getVerifyResult();
            if (!EIDService.ADD_EID_STATUS.isVerifying()) {
                if (verifyResult != null) {
                    verifyResult.setReturnCode(retCode);
                    EIDService.ADD_EID_STATUS.setVerifying(true);
                    EIDService.ADD_EID_STATUS.getLock().notifyAll();
                }
            }
        }
    }
}
