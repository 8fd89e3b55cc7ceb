package com.huawei.wallet.accesscard.ui.cardopenfragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutListener;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutTimer;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.carrera.ui.dialog.ICustomAlertDialog;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.api.SupportCopyUidCallback;
import com.huawei.wallet.accesscard.business.access.data.AcServiceCardDataManager;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.logic.CardReaderLogic;
import com.huawei.wallet.accesscard.logic.CardReaderLogicUtils;
import com.huawei.wallet.accesscard.logic.model.AccessCardInfo;
import com.huawei.wallet.accesscard.logic.task.QuerySupportCopyUidTask;
import com.huawei.wallet.accesscard.logic.task.opencard.CheckOpenAccessCardOperator;
import com.huawei.wallet.accesscard.route.AccessCardRouter;
import com.huawei.wallet.accesscard.route.SuperAccessCardApi;
import com.huawei.wallet.accesscard.ui.AccessCardAllDetailUtil;
import com.huawei.wallet.accesscard.ui.AccessCardImgView;
import com.huawei.wallet.accesscard.ui.AccessCardResConstant;
import com.huawei.wallet.accesscard.ui.AccessCardSupportActivity;
import com.huawei.wallet.accesscard.ui.OperationCardActivity;
import com.huawei.wallet.accesscard.ui.entity.AddKeyServiceCard;
import com.huawei.wallet.accesscard.ui.entity.CommunityWishBean;
import com.huawei.wallet.accesscard.util.AccessCardCityUtil;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccessWeakDataUtils;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.accesscard.util.ImgToTahitiUtil;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.base.utils.HwVibratorUtil;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.widget.AlignTextView;
import com.huawei.wallet.health.WalletSupportInfo;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.backup.PassBackupFactory;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.NullifyCardResultCallback;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

@TargetApi(3)
public class AccessCardReaderFragment extends BaseAccessCardFragment implements View.OnClickListener, TimeoutListener {
    public static final String TAG = "AccessCardReaderFragment";
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SIMULATE = 1;
    public static final int MSG_PREPARE_READ = 0;
    public static final int MSG_READING = 1;
    public static final int MSG_READ_SUCCESS = 2;
    public static final int MSG_NOT_SUPPORT = 3;
    public static final int MSG_NOT_SUPPORT_ERROR = 4;
    public static final int MSG_NOT_NFC_CARD = 5;
    public static final int MSG_NO_CARD = 6;
    public static final int MSG_MOVE_QUICKLY = 7;
    public static final int MSG_NFC_ERROR = 8;
    public static final int MSG_NFC_DIED = 9;
    public static final int MSG_READ_TIMEOUT = 10;
    public static final int MSG_SUPER_CHECK_RESULT = 16;
    public static final int MSG_CARD_LOST = 17;
    public static final int MSG_RESERVED_18 = 18;
    public static final int MSG_VIRTUAL_READING = 19;
    public static final int MSG_VIRTUAL_START_READ = 20;
    public static final int MSG_VIRTUAL_TIMER = 21;
    public static final int MSG_VIRTUAL_SUCCESS = 22;
    public static final int MSG_VIRTUAL_CARD_INFO = 23;
    public static final int MSG_VIRTUAL_ENCRYPT = 24;
    public static final int MSG_SHARE_EXPIRED = 25;
    public static final int MSG_TIMEOUT_RETRY = 26;
    public static final int MSG_NFC_AREA_TICK = 27;
    public static final int MSG_SHOW_NFC_AREA_DIALOG = 28;
    public static final int MSG_RETRY_NFC_ERROR = 29;
    public static final int STATE_IDLE = 0;
    public static final int STATE_READING = 1;
    public static final int STATE_DONE = 2;
    public static final int MSG_FINISH = 99;
    public static final String KEY_IS_READ_CARD_FINISH = "isReadCardFinish";
    public static final String KEY_IS_CARD_CONFIRM = "isCardConfirmFromSaveInstance";
    public static final String KEY_CARD_INFO = "cardInfoFromSaveInstance";
    public static final String KEY_TRY_TIMES_OUT = "tryTimesOutFromSaveInstance";
    public static final int READ_DELAY_MS = 1000;
    public static final int FLAG_NONE = 0;
    public static final int FLAG_FIRST = 1;
    public static final int FLAG_SECOND = 2;
    /**
     * ACTION_DOWN and ACTION_MOVE stop the parent ScrollView from taking the gesture, so the
     * failure reason text can scroll. ACTION_UP gives it back. Returning false keeps link clicks
     * working.
     */
    public static View.OnTouchListener SCROLL_TOUCH_LISTENER = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };
    public TextView tvStatusTips;
    public Button areaConfirmButton;
    public TextView tvAccessNotice;
    public TextView tvStatusTipDes;
    public String supportAccessFailUrl;
    public String redirectUrl;
    public TextView tvSupportAccess;
    public PopupWindow warnPopupWindow;
    public TextView tvSupportAccessFail;
    public int popupHeight;
    public int popupWidth;
    public ScrollView scrollCardInputTop;
    public Button encryptCardButton;
    public LinearLayout llEncryptCardBottom;
    public TextView tvEncryptCardLink;
    public Button nextButton;
    public List<TACardInfo> accessCardList;
    public HwDialogInterface confirmDialog;
    public HwDialogInterface shareTokenDialog;
    public HwProgressDialogInterface progressDialog;
    public SoundPool soundPool;
    public int soundStart;
    public int soundEnd;
    public int soundError;
    public VibrationEffect vibrationEffect;
    public Handler checkResultHandler;
    public int enterance;
    public LinearLayout blankCardInputBottom;
    public TextView tvBlankCardCreateStr;
    public TextView tvBlankCardCreateBtn;
    public String passTypeId;
    public TextView tvBlankCardCreateContent;
    public LinearLayout cardInputBottom;
    public CommunityWishBean communityWish;
    public AccessCardInfo accessCardInfo;
    public ICustomAlertDialog networkDialog;
    public boolean isReadCardFinish;
    public boolean resultIsCardConfirm;
    public String radioInfo;
    public AccessCardInfo resultCardInfo;
    public boolean resultTryTimesOut;
    public TimeoutTimer timeoutTimer;
    public AccessCardImgView cardImgView;
    public ImageView imgReadFail;
    public HwDialogInterface nfcAreaDialog;
    /**
     * Set once a read starts or a blocking dialog is up; while set, onDetectedTag ignores tags.
     */
    public boolean isReadInProgress = false;
    public String uid = null;
    public String atqa = null;
    public String copyCardType = null;
    public String cardInfoStr = null;
    public boolean isSupportCopyUid = false;
    public long lastClickTime = 0L;
    public String lastUid = null;
    public boolean isErrorShown = false;
    public boolean isSimulateAllowed = true;
    public boolean hasPassConfig = false;
    public String supportUrl = null;
    public String supportIntroduce = null;
    public String issuerId = "t_huawei_mjk";
    public final Object soundLock = new Object();
    public HianalyticsSceneInfo sceneInfo = null;
    public Vibrator vibrator = null;
    /**
     * Handler() binds to the looper of the thread that builds the fragment. The view updates in
     * dispatchStateMessage depend on that being the main thread. Background reads report back only
     * by sending messages here.
     */
    public final Handler settingHandler = new SettingHander(this);
    public final Object readStateLock = new Object();
    public boolean isReadCardSuccess = false;
    public boolean isEncryptPending = false;
    public ScrollView scrollNotSupport;
    public boolean isFromSearchLocation = false;
    public boolean isShareTokenValid = true;
    public String shareToken = "";
    /**
     * False while a share token check is pending; tags are ignored until it turns true.
     */
    public boolean isAllowedOpenCard = true;
    /** True while the super access card is being cloned (startMifareCardCloning until reader mode stops). */
    public volatile boolean isCracking = false;
    public TextView tvFailTitle;
    public TextView tvFailedReason;
    public boolean superCardEntry = false;
    /**
     * Seconds shown in the NFC area countdown; reset to 5 on each ready state.
     */
    public int nfcAreaTickCount = 5;
    public DialogInterface.OnClickListener clearCardClickListener = new DialogInterface.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            AccessCardReaderFragment.this.deleteAllAccessCard();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    };

    private void readEnterance() {
        Intent intent = this.activity.getIntent();
        if (intent != null) {
            this.enterance = intent.getIntExtra("key_enterance", 0);
        }
    }

    /**
     * Marks a read as in progress so that no tag is handled while the dialog is up. Cancel
     * finishes the activity.
     */
    private void showClearAllDialog(boolean isRetry) {
        this.isReadInProgress = true;
        if (this.confirmDialog == null) {
            this.confirmDialog = WidgetBuilder.createDialog(this.activity);
        }
        int messageId = R.string.nfc_retry_clean;
        int sureId = R.string.huaweipay_hcoin_use_flow_sure;
        if (!isRetry) {
            messageId = com.huawei.wallet.accesscard.R.string.nfc_remove_all_accesscard_tip;
        }
        this.confirmDialog.setMessage(messageId);
        this.confirmDialog.setNegativeButton(R.string.huaweipay_hcoin_use_flow_cancel, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                AccessCardReaderFragment.this.isReadInProgress = false;
                AccessCardReaderFragment.this.activity.finish();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        this.confirmDialog.setPositiveButton(sureId, this.clearCardClickListener);
        this.confirmDialog.show();
    }

    /**
     * Main-thread message pump for the reader screen. It holds the fragment only weakly, so the
     * delayed timer messages queued here cannot keep a destroyed fragment alive.
     */
    public static class SettingHander extends Handler {
        public WeakReference<AccessCardReaderFragment> fragmentRef;

        public SettingHander(AccessCardReaderFragment readerFragment) {
            this.fragmentRef = new WeakReference<>(readerFragment);
        }

        /**
         * Replaces dispatchMessage rather than handleMessage, so every message goes straight to
         * dispatchStateMessage and only its `what`, `arg1`, `obj` and data are read. A Runnable
         * posted to this handler is never run, so work must be sent as a message. Once the
         * fragment has been collected, the whole queue is cleared so that no stale timer message
         * is delivered again.
         */
        @Override
        public void dispatchMessage(Message msg) {
            AccessCardReaderFragment accessCardReaderFragment = this.fragmentRef.get();
            if (accessCardReaderFragment == null) {
                LogC.warn(AccessCardReaderFragment.TAG, " weak reference Fragment is null.", false);
                removeCallbacksAndMessages(null);
                return;
            }
            accessCardReaderFragment.dispatchStateMessage(msg);
        }
    }

    private void showCardWrongTip(Message msg) {
        if (msg.what == 1) {
            LogC.info(TAG, "[SuperAccessCard] checkOpenCard result is OK", false);
            queryShareTokenExpired();
        }
    }

    /**
     * Receives the open-card check result. Only `what` == 1 is acted on, by going on to the share
     * token expiry query.
     */
    public static class CheckResultHandler extends Handler {
        public WeakReference<AccessCardReaderFragment> fragmentRef;

        public CheckResultHandler(AccessCardReaderFragment readerFragment) {
            this.fragmentRef = new WeakReference<>(readerFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AccessCardReaderFragment accessCardReaderFragment = this.fragmentRef.get();
            if (accessCardReaderFragment == null) {
                LogC.error(AccessCardReaderFragment.TAG, "fragment is null", false);
            } else {
                accessCardReaderFragment.showCardWrongTip(msg);
            }
        }
    }

    /**
     * Called from the read worker, so the dialog is built on the UI thread. Its confirm button
     * closes both opening activities.
     */
    private void showNetworkAbnormalDialog() {
        LogC.info(TAG, "[AccessCard] showDialog.", false);
        if (this.activity == null) {
            LogC.info(TAG, "[AccessCard] mActivity is null.", false);
        } else {
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AccessCardReaderFragment accessCardReaderFragment = AccessCardReaderFragment.this;
                    accessCardReaderFragment.networkDialog = DialogUtils.createDialog(accessCardReaderFragment.activity, null,
                            accessCardReaderFragment.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.access_network_abnormal_tip),
                            AccessCardReaderFragment.this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.ac_about_know),
                            null, false, new DialogUtils.OnDialogListener() {
                        @Override
                        public void onPositiveClick() {
                            AccessCardReaderFragment.this.networkDialog.dismiss();
                            WalletActivityManager.finishActivity("com.huawei.wallet.accesscard.ui.OpenAccessCardReaderModeActivity");
                            WalletActivityManager.finishActivity("com.huawei.wallet.accesscard.ui.OpenAccessCardDispatchActivity");
                        }

                        @Override
                        public void onNegativeClick() {
                            AccessCardReaderFragment.this.networkDialog.dismiss();
                        }

                        @Override
                        public void onKeyBack() {
                        }
                    });
                    AccessCardReaderFragment.this.networkDialog.show();
                }
            });
        }
    }

    private void routeToIssuer() {
        Router.getInstance(this.activity).preloadIssuer(this.issuerId, this.activity);
    }

    /**
     * Turns tag read/write on when it is off, so that the reader can receive tags.
     */
    private void checkNfcTag() {
        boolean isNfcTagRwEnable = NfcUtil.isSeInitialized(this.activity);
        LogC.infoPlain(TAG, "VirtualReadCardActivity checkNFCTag, isTagRwEnabled: " + isNfcTagRwEnable);
        if (!isNfcTagRwEnable) {
            NfcUtil.enableTagRw(this.activity);
        }
        LogC.infoPlain(TAG, "VirtualReadCardActivity checkNFCTag, isTagRwEnabled AfterEnable: " + NfcUtil.isSeInitialized(this.activity));
    }

    public void setAllowOpen(boolean isAllowOpen) {
        this.isAllowedOpenCard = isAllowOpen;
    }

    public void setCracking(boolean isCracking) {
        this.isCracking = isCracking;
    }

    public void showCountdownView(int seconds) {
        // The wearable reader's wait before its next read: the seconds left stand in the tip line.
        if (this.tvStatusTipDes != null) {
            this.tvStatusTipDes.setVisibility(View.VISIBLE);
            this.tvStatusTipDes.setText(String.valueOf(seconds));
        }
    }

    /**
     * Writes the remaining seconds on the confirm button and schedules the next MSG_NFC_AREA_TICK
     * one second later.
     */
    private void showCountdownTip() {
        String txt = getActivity().getResources().getQuantityString(com.huawei.wallet.accesscard.R.plurals.ac_nfc_area_confirm_ok, this.nfcAreaTickCount, Integer.valueOf(this.nfcAreaTickCount));
        TextView textView = this.areaConfirmButton;
        if (textView != null) {
            textView.setText(txt);
        }
        Handler handler = this.settingHandler;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(27, 1000L);
        }
    }

    /**
     * Message 0 resets to the ready state. 1–4 and 19–24 are handled here, and every other code
     * goes on to handleErrorMessage. A null message is ignored.
     */
    private void dispatchStateMessage(Message msg) {
        if (msg != null) {
            int i = msg.what;
            if (i != 0) {
                switch (i) {
                    case 1:
                        showReadingCard();
                        this.activity.viewId = "view_id_reading_card_for_check_virtual";
                        stopReadTimers();
                        return;
                    case 2:
                        dismissProgressDialog();
                        handleVirtualResult(msg, true);
                        return;
                    case 3:
                        dismissProgressDialog();
                        this.activity.viewId = "view_id_check_virtual_fail";
                        AccessNfcHianalyticsUtil.reportCheckFail();
                        this.nextButton.setVisibility(View.VISIBLE);
                        onResultReceived(this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.access_card_not_support), false);
                        stopReadTimers();
                        return;
                    case 4:
                        dismissProgressDialog();
                        LogC.info(TAG, "STATE_ERROR_NOT_SUPPORT", false);
                        handleVirtualResult(msg, false);
                        return;
                    case 19:
                        String string = "";
                        Object obj = msg.obj;
                        if (obj != null && (obj instanceof String)) {
                            string = (String) msg.obj;
                        }
                        updateProgressMessage(string);
                        this.activity.viewId = "view_id_reading_card_for_check_virtual";
                        stopReadTimers();
                        return;
                    case 20:
                        HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
                        if (hwProgressDialogInterface != null) {
                            hwProgressDialogInterface.show();
                        }
                        this.isErrorShown = false;
                        stopReadTimers();
                        this.scrollNotSupport.setVisibility(View.GONE);
                        this.scrollCardInputTop.setVisibility(View.VISIBLE);
                        this.tvStatusTips.setText(this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.checkaccess_readingstatus_tipstring));
                        this.tvStatusTipDes.setText(this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.checkaccess_readingstatus_tipdes));
                        return;
                    // Arms a 10 s TimeoutTimer for the second read. Its timeout() reports the card
                    // as lost unless onDetectedTag stops it first.
                    case 21:
                        if (this.timeoutTimer == null) {
                            this.timeoutTimer = new TimeoutTimer(10000, this);
                        }
                        this.timeoutTimer.start();
                        stopReadTimers();
                        return;
                    case 22:
                        // From a virtual success on, further tags are ignored until the ready
                        // state returns.
                        this.isReadInProgress = true;
                        stopReadTimers();
                        return;
                    case 23:
                        this.isReadInProgress = true;
                        stopReadTimers();
                        Bundle result = msg.getData();
                        handleCardInfo((AccessCardInfo) result.getSerializable("cardInfo"));
                        return;
                    case 24:
                        this.isReadInProgress = true;
                        stopReadTimers();
                        Bundle result2 = msg.getData();
                        AccessCardInfo cardInfo = (AccessCardInfo) result2.getSerializable("cardInfo");
                        processCardReadResult(true, cardInfo, false);
                        return;
                    default:
                        dismissProgressDialog();
                        handleErrorMessage(msg);
                        return;
                }
            } else {
                dismissProgressDialog();
                onInitData();
                this.activity.viewId = "view_id_prepare_read_card_for_check_virtual";
            }
        }
    }

    /**
     * Either result clears the progress dialog and re-enables reading. A failed nullify also
     * finishes the activity.
     */
    private void deleteAllAccessCard() {
        LogC.infoPlain(TAG, "deleteAllAccessCard");
        showProgressDialog(this.activity.getString(com.huawei.base.R.string.CS_waiting_progress_message));
        AccessCardOperateLogic.getInstance(this.activity).nullifyCards(this.accessCardList, new NullifyCardResultCallback() {
            @Override
            public void onNullifyResult(int resultCode) {
                if (resultCode == 0) {
                    ToastManager.show(AccessCardReaderFragment.this.activity, R.string.nfc_clean_done);
                } else {
                    AccessCardReaderFragment.this.activity.finish();
                }
                AccessCardReaderFragment.this.dismissProgressDialog();
                AccessCardReaderFragment.this.isReadInProgress = false;
            }
        });
    }

    private void showToast(int resId) {
        ToastManager.showToast(this.activity, resId, 0);
    }

    /**
     * Does nothing while a dialog is showing. Otherwise a new dialog replaces the old reference.
     */
    private void showProgressDialog(String message) {
        HwProgressDialogInterface dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        this.progressDialog = WidgetBuilder.createProgressDialog(this.activity);
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setMessage(message);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
    }

    private void dismissProgressDialog() {
        HwProgressDialogInterface dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * The fragment type and bundle are stored on the activity and passed to switchFragment.
     */
    public final void startOperation(Bundle bundle) {
        OperationCardActivity activity = this.activity;
        activity.fragmentType = 2;
        activity.switchBundle = bundle;
        activity.switchAccessCardFragment(bundle, 2);
    }

    /**
     * Built here and shown on the main thread. The blank-card row is hidden unless the M1 issuer
     * support status is 0 or -2.
     */
    public final void showContinueReadCardDialog(final int readType) {
        LogC.infoPlain(TAG, "[AccessCard] showContinueReadCardConfirmDialog");
        View contentView = LayoutInflater.from(this.activity).inflate(com.huawei.wallet.accesscard.R.layout.dialog_read_access_card_confirm, (ViewGroup) null);
        Button continueBtn = (Button) contentView.findViewById(com.huawei.wallet.accesscard.R.id.dialog_read_access_continue);
        HwTextView createBlankTv = (HwTextView) contentView.findViewById(com.huawei.wallet.accesscard.R.id.dialog_create_blank_access_tv);
        HwTextView cancelTv = (HwTextView) contentView.findViewById(com.huawei.wallet.accesscard.R.id.dialog_read_access_cancel_tv);
        HwImageView tipIcon = (HwImageView) contentView.findViewById(com.huawei.wallet.accesscard.R.id.dialog_create_blank_access_tip_icon);
        TextView tipTxt = (HwTextView) contentView.findViewById(com.huawei.wallet.accesscard.R.id.read_card_confirm_content);
        LinearLayout scorllView = (LinearLayout) contentView.findViewById(com.huawei.wallet.accesscard.R.id.read_card_confirm_content_scroll);
        final HwDialogInterface dialog = WidgetBuilder.createDialog(this.activity);
        dialog.setCustomContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setTitle(ResourceUtil.getStringByName("huaweicard_repay_risk_tip", this.activity));
        scorllView.setFocusable(true);
        scorllView.setFocusableInTouchMode(true);
        scorllView.requestFocus();
        continueBtn.setSelected(true);
        cancelTv.setSelected(true);
        createBlankTv.setSelected(true);
        tipIcon.setContentDescription(this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.ac_has_set_default_tip));
        createBlankTv.setMaxWidth(UiUtil.getScreenWidth(this.activity) / 2);
        if (BaseActionBarUtil.isDarkMode(this.activity)) {
            tipTxt.setTextColor(getResources().getColor(com.huawei.base.R.color.wt_share_dialog_txt_dark_color));
        }
        RelativeLayout cardBottom = (RelativeLayout) contentView.findViewById(com.huawei.wallet.accesscard.R.id.dialog_create_blank_access_rl);
        cardBottom.setGravity(Gravity.CENTER);
        if (ElderModeUtil.isElderMode()) {
            LinearLayout contentViewLl = (LinearLayout) contentView.findViewById(com.huawei.wallet.accesscard.R.id.read_card_confirm_content_scroll_ll);
            ViewGroup.LayoutParams layout = contentViewLl.getLayoutParams();
            // Elder mode fixes the text area to 125dp so the buttons stay on screen.
            layout.height = UiUtil.dipToPx(this.activity, 125.0f);
            contentViewLl.setLayoutParams(layout);
        }
        int isOtrM1SupportBlankCard = AccessCardUtils.querySupportState("t_huawei_mjk_m1", this.activity);
        if (!(isOtrM1SupportBlankCard == 0 || isOtrM1SupportBlankCard == -2)) {
            cardBottom.setVisibility(View.GONE);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dismissProgressDialog();
        // Listeners are bound after show; each one dismisses the dialog and reports its own event.
        continueBtn.setOnClickListener(view -> onContinueReadClick(dialog, readType, view));
        createBlankTv.setOnClickListener(view -> onCreateBlankClick(dialog, view));
        cancelTv.setOnClickListener(view -> onCancelReadClick(dialog, view));
        tipIcon.setOnClickListener(view -> onShowWarningClick(view));
    }

    @HAInstrumented
    public final void onContinueReadClick(HwDialogInterface hwDialogInterface, int readType, View view) {
        hwDialogInterface.dismiss();
        // The chosen read type is processed on the pool, not the main thread.
        ThreadPoolFactory.execute(10010, TAG, "continueReadAccessCard", () -> continueReadAccessCard(readType));
        reportActiveSuperAccess("1048", "0", "");
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The blank-card pass type is written into the activity intent so that the recreated reader
     * view reads it back.
     */
    @HAInstrumented
    public final void onCreateBlankClick(HwDialogInterface hwDialogInterface, View v) {
        hwDialogInterface.dismiss();
        this.passTypeId = "hwpass.ac.blankcard";
        this.activity.getIntent().putExtra("passTypeId", this.passTypeId);
        this.activity.switchAccessCardFragment(null, 0);
        reportActiveSuperAccess("1049", "0", "");
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onCancelReadClick(HwDialogInterface hwDialogInterface, View v) {
        hwDialogInterface.dismiss();
        Activity activity = this.activity;
        if (activity != null) {
            activity.finish();
        }
        reportActiveSuperAccess("1050", "0", "");
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void removeTimeoutMessage() {
        Handler handler = this.settingHandler;
        if (handler != null) {
            handler.removeMessages(10);
        }
    }

    public final void updateProgressMessage(String progressMsg) {
        UIUtil.runOnUiThread(() -> updateProgressDialogText(progressMsg));
    }

    @HAInstrumented
    public final void onShowWarningClick(View view) {
        showWarningWindow(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Uses the absolute gap, so a clock change in either direction still counts as a gap. The
     * stored time is refreshed even when the click is rejected.
     */
    public boolean isClickEnough() {
        long currentTime = System.currentTimeMillis();
        long lastOnClick = Math.abs(currentTime - this.lastClickTime);
        this.lastClickTime = currentTime;
        if (lastOnClick < 1000L) {
            LogC.info(TAG, "onclick last= " + lastOnClick, false);
            return false;
        }
        return true;
    }

    public final void reportReadingAction() {
        AccessNfcHianalyticsUtil.reportCardEvent(this.activity, getClass().getName(), this.copyCardType, this.issuerId, this.passTypeId, 2, "AccessCard reading card", "accesscard_read");
    }

    /**
     * Shows the dialog again if it was hidden. Does nothing if none was ever created.
     */
    public final void updateProgressDialogText(String progressMsg) {
        HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
        if (hwProgressDialogInterface != null) {
            if (!hwProgressDialogInterface.isShowing()) {
                this.progressDialog.show();
            }
            this.progressDialog.setMessage(progressMsg);
        }
    }

    /**
     * Picks the encryption scheme by copy type: 10 uses 0A, 11 and 15 both use 0B, 12 uses 0C, 13
     * uses 0D. Any other type clears the encrypt data to null.
     */
    public static void encryptCardInfo(AccessCardInfo cardInfo) {
        byte[] encryptData;
        if (cardInfo.getCopyCardType() == 10) {
            encryptData = AccessCardUtils.encryptUidType0A(cardInfo.getUid());
        } else if (cardInfo.getCopyCardType() != 11 && cardInfo.getCopyCardType() != 15) {
            if (cardInfo.getCopyCardType() == 12) {
                encryptData = AccessCardUtils.encryptUidType0C(cardInfo.getUid());
            } else if (cardInfo.getCopyCardType() == 13) {
                encryptData = AccessCardUtils.encryptUidType0D(cardInfo.getUid());
            } else {
                LogC.info(TAG, "mifareeEcryptCardSize: Not MIFARE Type.", false);
                encryptData = null;
            }
        } else {
            encryptData = AccessCardUtils.encryptUidType0B(cardInfo.getUid());
        }
        cardInfo.setEncryptData(encryptData);
    }

    /**
     * Entry for a card coming back from the encryption tips screen or from MSG_VIRTUAL_CARD_INFO.
     * A null card is ignored.
     */
    public final void handleCardInfo(AccessCardInfo cardInfo) {
        if (cardInfo == null) {
            LogC.infoPlain(TAG, "[SuperAccessCard] cardInfo is null");
            return;
        }
        encryptCardInfo(cardInfo);
        this.uid = cardInfo.getUid();
        this.atqa = cardInfo.getAtqa();
        // Two upper-case hex digits of the signed byte, e.g. 12 gives "0C" and 15 gives "0F". A
        // negative byte prints unsigned, e.g. -1 gives "FF". isBlankCardType compares against this
        // form.
        this.copyCardType = String.format(Locale.ROOT, "%02X", Byte.valueOf(cardInfo.getCopyCardType()));
        this.radioInfo = cardInfo.buildCardInfoString();
        this.cardInfoStr = cardInfo.encodeEfFile(this.activity.supportM1Flag == 0);
        if (cardInfo.checkKeyState(this.activity.supportM1Flag == 0) == 1) {
            this.activity.isNotDirectCopy = true;
        }
        // Closes the activities of the opening flow that may still be on the stack before
        // simulation starts.
        WalletActivityManager.finishActivity("com.huawei.wallet.superaccesscard.ui.activity.EncryptionCardTipsActivity");
        WalletActivityManager.finishActivity("com.huawei.wallet.usercenter.walletcard.accesscard.AddKeyActivity");
        WalletActivityManager.finishActivity("com.huawei.wallet.accesscard.ui.CommunityLocationDetailActivity");
        WalletActivityManager.finishActivity("com.huawei.wallet.accesscard.ui.cardlist.CardOpeningEntranceActivity");
        WalletActivityManager.finishActivity("com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardActivity");
        dealWithClickEvent(com.huawei.wallet.accesscard.R.id.encrypt_card_button);
    }

    /**
     * Plays on a background task under soundLock. releaseSoundPool uses the same lock and nulls
     * the pool, so a late call only logs.
     */
    public final void playSound(int soundID) {
        new AsyncTask<Integer, Void, Void>() {
            @Override
            public Void doInBackground(Integer... params) {
                int id = params[0];
                synchronized (AccessCardReaderFragment.this.soundLock) {
                    if (AccessCardReaderFragment.this.soundPool != null) {
                        AccessCardReaderFragment.this.soundPool.play(id, 1.0f, 1.0f, 0, 0, 1.0f);
                    } else {
                        LogC.debugPlain(AccessCardReaderFragment.TAG, "SoundPool is null, Not playing sound");
                    }
                }
                return null;
            }
        }.execute(Integer.valueOf(soundID));
    }

    /**
     * 0 is the start sound, 1 the end sound, 2 the error sound. Other values play nothing.
     */
    public final void playSoundByType(int type) {
        if (this.soundPool == null) {
            LogC.debugPlain(TAG, "SoundPool is null, Not playing sound");
        } else if (type != 0) {
            if (type == 1) {
                playSound(this.soundEnd);
            } else if (type == 2) {
                playSound(this.soundError);
            }
        } else {
            playSound(this.soundStart);
        }
    }

    /**
     * Handles an encrypted card. In blank-card mode only copy type 11 is accepted; it is rewritten
     * to 15 and moves to the M1 issuer. Any other type gives MSG_NOT_SUPPORT. Outside blank-card
     * mode the result is always MSG_NOT_SUPPORT_ERROR, which shows the encrypt variant of the
     * error view.
     */
    public void processEncryptCard(AccessCardInfo cardInfo) {
        LogC.info(TAG, "encrypt card", false);
        Message msg = this.settingHandler.obtainMessage();
        if (this.activity.isMifareBlankCard) {
            if (11 == cardInfo.getCopyCardType()) {
                LogC.info(TAG, "isMifareBlankCard and is Mifare 1k", false);
                vibrate(true);
                msg.what = 2;
                this.issuerId = "t_huawei_mjk_m1";
                cardInfo.setCopyCardType((byte) 15);
            } else {
                LogC.info(TAG, "isMifareBlankCard and is not Mifare 1k", false);
                vibrate(false);
                msg.what = 3;
            }
        } else {
            vibrate(false);
            msg.what = 4;
        }
        playSoundByType(1);
        AccessCardInfo accessCardInfo2 = this.accessCardInfo;
        if (accessCardInfo2 != null) {
            // Sector content type 2 gets encrypt data taken from the UID. Any non-zero type marks
            // the copy as not direct on the activity.
            if (accessCardInfo2.checkKeyState(this.activity.supportM1Flag == 0) == 2) {
                encryptCardInfo(cardInfo);
            }
            if (this.accessCardInfo.checkKeyState(this.activity.supportM1Flag == 0) != 0) {
                this.activity.isNotDirectCopy = true;
            }
        } else {
            LogC.warn(TAG, "accessCardInfo is null", false);
        }
        Bundle bundle = new Bundle();
        bundle.putString("uid", cardInfo.getUid());
        bundle.putString("atqa", cardInfo.getAtqa());
        bundle.putString("copyCardType", String.format(Locale.ROOT, "%02X", Byte.valueOf(cardInfo.getCopyCardType())));
        bundle.putString("cardInfo", cardInfo.encodeEfFile(this.activity.supportM1Flag == 0));
        bundle.putString("radioInfo", cardInfo.buildCardInfoString());
        putSuperAccessInfo(bundle);
        msg.setData(bundle);
        this.settingHandler.sendMessage(msg);
    }

    /**
     * Keeps the result before acting on it, so that a configuration change or a restored state can
     * replay the same outcome.
     */
    public void processCardReadResult(boolean isCardConfirm, AccessCardInfo cardInfo, boolean tryTimesOut) {
        LogC.info(TAG, "processCardReadResult \u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002", false);
        this.isReadCardFinish = true;
        this.resultIsCardConfirm = isCardConfirm;
        this.resultCardInfo = cardInfo;
        this.resultTryTimesOut = tryTimesOut;
        if (!isCardConfirm) {
            LogC.info(TAG, "unsupported card : isCardConfirm is " + isCardConfirm, false);
            vibrate(false);
            playSoundByType(1);
            this.settingHandler.sendEmptyMessage(3);
            return;
        }
        dispatchCardResult(cardInfo, tryTimesOut);
    }

    /**
     * Takes an error-3000 read only when the same UID comes twice in a row. For example, lastUid
     * null and UID X read: retry is asked and lastUid becomes X. X read again: accepted as a
     * success. Y read next: retry again. In blank-card mode the read is always retried.
     */
    public final void processRetryCard(AccessCardInfo cardInfo) {
        boolean z;
        String str = this.lastUid;
        if (str == null || !str.equals(cardInfo.getUid()) || this.activity.isMifareBlankCard) {
            LogC.info(TAG, "try again once", false);
            vibrate(false);
            playSoundByType(1);
            this.lastUid = cardInfo.getUid();
            // MSG_NFC_ERROR only shows the retry tip; the user must press next to read again.
            this.settingHandler.sendEmptyMessage(8);
            return;
        }
        LogC.info(TAG, "the same card", false);
        vibrate(true);
        Message msg = this.settingHandler.obtainMessage();
        msg.what = 2;
        Bundle bundle = new Bundle();
        bundle.putString("uid", cardInfo.getUid());
        bundle.putString("atqa", cardInfo.getAtqa());
        bundle.putString("copyCardType", String.format(Locale.ROOT, "%02X", Byte.valueOf(cardInfo.getCopyCardType())));
        if (this.activity.supportM1Flag == 0) {
            z = true;
        } else {
            z = false;
        }
        bundle.putString("cardInfo", cardInfo.encodeEfFile(z));
        bundle.putString("radioInfo", cardInfo.buildCardInfoString());
        putSuperAccessInfo(bundle);
        msg.setData(bundle);
        this.settingHandler.sendMessage(msg);
    }

    /**
     * Handles a plain successful read. In blank-card mode only copy type 7 is accepted and is
     * rewritten to 15; this is not the type 11 accepted in processEncryptCard.
     */
    public final void processReadSuccess(AccessCardInfo cardInfo) {
        boolean z;
        LogC.info(TAG, "read card success", false);
        Message msg = this.settingHandler.obtainMessage();
        if (this.activity.isMifareBlankCard) {
            if (7 == cardInfo.getCopyCardType()) {
                LogC.info(TAG, "isMifareBlankCard and is Mifare 1k", false);
                vibrate(true);
                msg.what = 2;
                cardInfo.setCopyCardType((byte) 15);
            } else {
                LogC.info(TAG, "isMifareBlankCard and is not Mifare 1k", false);
                vibrate(false);
                msg.what = 3;
            }
        } else {
            vibrate(true);
            msg.what = 2;
        }
        // CPU cards, and M1 cards on a device whose supportM1Flag is not 0, cannot be copied
        // directly.
        if (cardInfo.hasAtsFlag() || (cardInfo.isClassicCard() && this.activity.supportM1Flag != 0)) {
            LogC.info(TAG, "is Cpu card or not support M1 ", false);
            this.activity.isNotDirectCopy = true;
        }
        playSoundByType(1);
        if (this.activity.supportM1Flag == 0) {
            z = true;
        } else {
            z = false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("uid", cardInfo.getUid());
        bundle.putString("atqa", cardInfo.getAtqa());
        bundle.putString("copyCardType", String.format(Locale.ROOT, "%02X", Byte.valueOf(cardInfo.getCopyCardType())));
        bundle.putString("cardInfo", cardInfo.encodeEfFile(z));
        bundle.putString("radioInfo", cardInfo.buildCardInfoString());
        putSuperAccessInfo(bundle);
        msg.setData(bundle);
        this.settingHandler.sendMessage(msg);
    }

    public final void reportMifareBlankCard(AccessCardInfo cardInfo) {
        LogC.info(TAG, "Send HianlyticsReport for Mifare Blank Card", false);
        String hilinkResult = "supportM1Flag = " + this.activity.supportM1Flag + ", " + cardInfo.toDebugString() + ", CardInfo: " + cardInfo.encodeEfFile(false);
        HianalyticsSceneInfo sceneInfo2 = AccessHianalyticsUtil.createSceneInfo("Wallet_041001", "t_huawei_mjk_m1", 10);
        AccessHianalyticsUtil.startScene(sceneInfo2);
        AccessHianalyticsUtil.endSceneWithCellKey(sceneInfo2, "0", 1098, "1098", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("1098") + hilinkResult, null, AccessCardUtils.maskMiddle(cardInfo.getUid()), cardInfo.getCellKey());
        AccessNfcHianalyticsUtil.onReportForCardReadAction(this.activity, cardInfo);
    }

    /**
     * Hands over to the operation fragment. uid goes as "uid|atqa", and fragmentType and
     * fragmentBundle are set on the activity before switching.
     */
    @Override
    public void onSetupComplete() {
        NfcHianalyticsUtil.reportCardOpenAction(this.activity, "", "", this.issuerId, 4, "");
        AccessNfcHianalyticsUtil.reportSimulateStart();
        AccessHianalyticsUtil.reportEventWithDetail(this.sceneInfo, "0", 2099, "2099", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("2099") + ". uid|atqa=" + AccessCardUtils.maskMiddle(this.uid) + "|" + this.atqa, null, AccessCardUtils.maskMiddle(this.uid));
        LogC.infoPlain(TAG, "-----beginSimulateCard --------");
        LogC.infoPlain(TAG, "AccessCardReaderFragment, issuerId = " + this.issuerId);
        Bundle bundle = new Bundle();
        bundle.putString("uid", this.uid + "|" + this.atqa);
        bundle.putString("copyCardType", this.copyCardType);
        bundle.putString("issuer_id", this.issuerId);
        bundle.putString("cardInfo", this.cardInfoStr);
        bundle.putString("radioInfo", this.radioInfo);
        bundle.putLong("access_card_issue_request_id", this.activity.cardRequestId);
        bundle.putString("url", this.activity.issueUrl);
        bundle.putInt("key_enterance", this.enterance);
        bundle.putString("passTypeId", this.passTypeId);
        putCardCellInfo(bundle);
        putSuperAccessInfo(bundle);
        bundle.putInt("mBlankM1CardFlag", this.activity.supportM1Flag);
        OperationCardActivity activity = this.activity;
        activity.fragmentType = 2;
        activity.switchBundle = bundle;
        dismissProgressDialog();
        this.activity.switchAccessCardFragment(bundle, 2);
    }

    /**
     * Card cell fields are added only when a card was read. supportCopy is always 1.
     */
    public final void putCardCellInfo(Bundle bundle) {
        AccessCardInfo accessCardInfo2 = this.accessCardInfo;
        if (accessCardInfo2 == null) {
            LogC.info(TAG, "[AccessCard] cardInfo is null", false);
            return;
        }
        bundle.putString("cellKey", accessCardInfo2.getCellKey());
        bundle.putInt("sectorContentType", this.accessCardInfo.checkKeyState(this.activity.supportM1Flag == 0));
        bundle.putInt("supportCopy", 1);
    }

    /**
     * Does nothing without a read card. A non-numeric event code is reported with code -1.
     */
    public final void reportActiveSuperAccess(String eventCode, String param, String finalHilinkResult) {
        int hilinkCode;
        if (this.accessCardInfo == null) {
            return;
        }
        this.sceneInfo = AccessHianalyticsUtil.createSceneInfo("Wallet_041001", "t_huawei_mjk_m1", 10);
        AccessHianalyticsUtil.startScene(this.sceneInfo);
        try {
            hilinkCode = Integer.parseInt(eventCode, 10);
        } catch (NumberFormatException e) {
            LogC.errorPlain(TAG, "reportActiveSuperAccessInfo NumberFormatException");
            hilinkCode = -1;
        }
        AccessHianalyticsUtil.reportEventWithDetail(this.sceneInfo, param, hilinkCode, eventCode, AccessHianalyticsConstant.CodeDescribe.getDescriptions().get(eventCode) + ". uid|atqa=" + AccessCardUtils.maskMiddle(this.accessCardInfo.getUid()) + "|" + this.accessCardInfo.getAtqa() + ", passType = hwpass.ac.common, " + finalHilinkResult, null, AccessCardUtils.maskMiddle(this.accessCardInfo.getUid()));
    }

    /**
     * Adds super access card fields only when the issuer is super_accesscard and a card was read.
     * It overwrites "cardInfo", so it must be called after the caller has put its own "cardInfo".
     */
    public final void putSuperAccessInfo(Bundle bundle) {
        if (!TextUtils.equals("super_accesscard", this.issuerId) || this.accessCardInfo == null) {
            LogC.info(TAG, "[SuperAccessCard] is not super access card or cardInfo is null", false);
            return;
        }
        bundle.putString("sak", this.accessCardInfo.getSak());
        bundle.putString("cid", this.accessCardInfo.getCid());
        bundle.putString("cardType", this.accessCardInfo.getCardType());
        bundle.putString("superAccessCardInfo", this.accessCardInfo.encodeEfFile(true));
        bundle.putString("cardInfo", this.accessCardInfo.encodeEfFile(false));
        // The community key is left out when the chosen community is named "Common".
        if (!isCommunityCommon()) {
            bundle.putString("encryptCommunityKey", this.accessCardInfo.getEncryptCommunityKey());
        }
    }

    /**
     * False when no community was parsed. Otherwise true only for the exact name "Common".
     */
    public final boolean isCommunityCommon() {
        Address address = this.communityWish;
        if (address == null) {
            return false;
        }
        return TextUtils.equals(address.getCommunityName(), "Common");
    }

    /**
     * Same card already added: nothing more happens and the read flag stays set. Existing super
     * pass: handled as an ordinary confirmed read. Otherwise the search-location flag picks
     * between the tips screen and opening directly.
     */
    public final void handleSuperAccessCard() {
        AccessCardInfo accessCardInfo2 = this.accessCardInfo;
        if (accessCardInfo2 != null) {
            this.uid = accessCardInfo2.getUid();
            this.atqa = this.accessCardInfo.getAtqa();
        }
        if (!canAddAccessCard()) {
            LogC.info(TAG, "[AccessCard] same super access card.", false);
        } else if (AccessCardUtils.checkAccessPassExist(this.uid + "|" + this.atqa, new ArrayList<>(Arrays.asList("super_accesscard")))) {
            LogC.info(TAG, "[AccessCard] same pass super access card.", false);
            processReadType(1);
        } else if (!this.isFromSearchLocation) {
            jumpEncryptionTips();
        } else {
            if (!StringUtil.isEmpty(this.shareToken, false) && AccessCardUtil.isSupportSuperAccessCard(this.activity.getApplicationContext())) {
                SuperAccessCardApi superApi = AccessCardRouter.getSuperAccessCardApi(this.activity.getApplicationContext());
                if (superApi != null) {
                    // The reader state is reset before opening, and the read step moves to 1 and
                    // then 2 around the open call.
                    CardReaderLogicUtils.getInstance().resetState();
                    superApi.openSuperAccessCard(AccessCardUtils.getSuperAccessParam(this.activity));
                    CardReaderLogicUtils.getInstance().setReadStep(1);
                }
            }
            CardReaderLogicUtils.getInstance().setReadStep(2);
            reportSuperAccessCard(this.accessCardInfo);
            this.isReadInProgress = false;
        }
    }

    /**
     * Polling is turned off before the tips screen opens; the result comes back through
     * onActivityResult.
     */
    public final void jumpEncryptionTips() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName(this.activity, "com.huawei.wallet.superaccesscard.ui.activity.EncryptionCardTipsActivity");
        intent.setPackage(this.activity.getPackageName());
        intent.putExtra("isFromSearchCommunityLocation", this.isFromSearchLocation);
        intent.putExtra("cardInfo", this.accessCardInfo);
        AccessCardUtils.executeNfcMethod(this.activity, "disablePolling", null);
        SafeStartActivityUtil.startFragmentForResultPlain(this, intent, 5001);
        CardReaderLogicUtils.getInstance().reportReadCardInfo(this.accessCardInfo, "1041", true, "");
    }

    public final void reportSuperAccessCard(AccessCardInfo cardInfo) {
        LogC.info(TAG, "Send HianlyticsReport for Super Access Card", false);
        String hilinkResult = cardInfo.toDebugString() + ", CardInfo: " + cardInfo.encodeEfFile(false);
        HianalyticsSceneInfo sceneInfo2 = AccessHianalyticsUtil.createSceneInfo("Wallet_041001", "super_accesscard", 10);
        AccessHianalyticsUtil.startScene(sceneInfo2);
        AccessHianalyticsUtil.endSceneWithCellKey(sceneInfo2, "0", 1095, "1095", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("1095") + hilinkResult, null, AccessCardUtils.maskMiddle(cardInfo.getUid()), cardInfo.getCellKey());
        AccessNfcHianalyticsUtil.onReportForCardReadAction(this.activity, cardInfo);
    }

    /**
     * The order of these tests matters. Copy type 0 and the errors 6000, 2000 and 7000 are checked
     * before isEncryptCard(), so an encrypted card with one of those codes gets the error path. An
     * encrypted card with 3000 or 4000 goes to processEncryptCard instead.
     */
    public final void dispatchCardResult(AccessCardInfo cardInfo, boolean tryTimesOut) {
        if (cardInfo.getCopyCardType() == 0) {
            LogC.info(TAG, "unsupported card", false);
            vibrate(false);
            playSoundByType(1);
            this.settingHandler.sendEmptyMessage(3);
        } else if (cardInfo.getOperateTimeout() == 6000) {
            LogC.info(TAG, "card lost", false);
            vibrate(false);
            playSoundByType(2);
            this.settingHandler.sendEmptyMessage(17);
        } else if (cardInfo.getOperateTimeout() == 2000) {
            LogC.info(TAG, "card moved and try again no limit", false);
            vibrate(false);
            playSoundByType(2);
            this.settingHandler.sendEmptyMessage(7);
        } else if (cardInfo.getOperateTimeout() == 7000) {
            this.settingHandler.sendEmptyMessage(29);
        } else if (cardInfo.isEncrypted()) {
            processEncryptCard(cardInfo);
        } else if (cardInfo.getOperateTimeout() == 3000) {
            processRetryCard(cardInfo);
        } else if (cardInfo.getOperateTimeout() == 4000) {
            LogC.info(TAG, "nfc died , pls restart nfc", false);
            vibrate(false);
            playSoundByType(2);
            this.settingHandler.sendEmptyMessage(9);
        } else {
            processReadSuccess(cardInfo);
        }
    }

    /**
     * -2 means the blank card limit and -1 means a card that cannot be added. Other values show
     * nothing.
     */
    public final void showCardLimitTip(int limitM4Number) {
        if (limitM4Number == -2) {
            showErrorDialog(com.huawei.wallet.accesscard.R.string.ac_checkaccess_m4_uptolimit);
        } else if (limitM4Number == -1) {
            showErrorDialog(com.huawei.wallet.accesscard.R.string.access_card_smart_add_card);
        }
    }

    /**
     * Skipped once the activity is finishing. Its only button finishes the activity.
     */
    public void showErrorDialog(final int msg) {
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = AccessCardReaderFragment.this.activity;
                if (activity != null && !activity.isFinishing()) {
                    HwDialogInterface dialog = WidgetBuilder.createDialog(AccessCardReaderFragment.this.activity);
                    dialog.setTitle(com.huawei.wallet.accesscard.R.string.CS_title_tips);
                    dialog.setMessage(msg);
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(com.huawei.wallet.accesscard.R.string.nfc_quick_pass_button_text, new ShowDialogClickListener(AccessCardReaderFragment.this.activity));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Handles codes 5–10, 17, 26–29 and 99. Anything else goes to handleSuperMessage.
     */
    public final void handleErrorMessage(Message msg) {
        if (msg != null) {
            int i = msg.what;
            if (i != 17) {
                if (i != 99) {
                    switch (i) {
                        case 5:
                            onErrorCode(5);
                            return;
                        case 6:
                            onErrorCode(6);
                            return;
                        case 7:
                            onStatusChanged(this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.wallet_access_retry_move_quickly_new));
                            return;
                        case 8:
                            onStatusChanged(this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.wallet_access_retry_nfc_error_new));
                            return;
                        case 9:
                            this.activity.handleNfcDied();
                            onStatusChanged(this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.wallet_access_retry_nfc_error_new));
                            return;
                        case 10:
                            onErrorCode(10);
                            return;
                        default:
                            switch (i) {
                                case 26:
                                    dismissProgressDialog();
                                    this.activity.viewId = "view_id_check_virtual_fail";
                                    AccessNfcHianalyticsUtil.reportCheckFail();
                                    this.nextButton.setText(com.huawei.wallet.accesscard.R.string.nfc_quick_fail_button_text);
                                    this.nextButton.setVisibility(View.VISIBLE);
                                    this.tvFailTitle.setText(com.huawei.wallet.accesscard.R.string.wallet_access_timeout_tips);
                                    onResultReceived(this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.access_card_not_support), false);
                                    stopReadTimers();
                                    return;
                                case 27:
                                    // Each tick counts down by one. Starting from 5, the button
                                    // shows 5, 4, 3, 2, 1 about one second apart. When the count
                                    // drops below 1 the dialog closes and MSG_NO_CARD follows 5 s
                                    // later.
                                    this.nfcAreaTickCount--;
                                    if (this.nfcAreaTickCount < 1) {
                                        LogC.info(TAG, "[AccessCard] nfc area dialog timeout", false);
                                        HwDialogInterface hwDialogInterface = this.nfcAreaDialog;
                                        if (hwDialogInterface != null && hwDialogInterface.isShowing()) {
                                            this.nfcAreaDialog.dismiss();
                                        }
                                        Handler handler = this.settingHandler;
                                        if (handler != null) {
                                            handler.sendEmptyMessageDelayed(6, 5000L);
                                            return;
                                        }
                                        return;
                                    }
                                    showCountdownTip();
                                    return;
                                case 28:
                                    showNfcAreaHintDialog();
                                    return;
                                case 29:
                                    onStatusChanged(this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.wallet_access_retry_nfc_error_new));
                                    return;
                                default:
                                    handleSuperMessage(msg);
                                    return;
                            }
                    }
                } else {
                    this.activity.finish();
                }
            } else {
                onStatusChanged(this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.wallet_access_retry_super_access_lost));
            }
        }
    }

    /**
     * MSG_SUPER_CHECK_RESULT starts the operation only when obj is a Bundle. MSG_SHARE_EXPIRED
     * reads the query result from arg1.
     */
    public final void handleSuperMessage(Message msg) {
        int i = msg.what;
        if (i == 16) {
            this.activity.cancelProgress();
            Object object = msg.obj;
            if (object instanceof Bundle) {
                startOperation((Bundle) object);
            }
        } else if (i == 25) {
            this.activity.cancelProgress();
            int result = msg.arg1;
            // Result 2 shows the expired-token dialog, and reading stays blocked until the user
            // chooses to continue. Any other result allows reading at once.
            if (result == 2) {
                showShareTokenDialog();
            } else {
                this.isAllowedOpenCard = true;
            }
        }
    }

    public final void checkOpenCardForShare() {
        LogC.info(TAG, "[SuperAccessCard] checkOpenCard for shareToken is not Empty", false);
        if (this.checkResultHandler == null) {
            this.checkResultHandler = new CheckResultHandler(this);
        }
        new CheckOpenAccessCardOperator(this.activity, this.checkResultHandler, 1).check();
    }

    public final void showShareTokenDialog() {
        LogC.info(TAG, "[SuperAccessCard] showShareTokenDialog.", false);
        if (this.activity == null) {
            LogC.info(TAG, "[SuperAccessCard] mActivity is null.", false);
            return;
        }
        if (this.shareTokenDialog == null) {
            this.shareTokenDialog = WidgetBuilder.createDialog(this.activity);
            this.shareTokenDialog.setNegativeButton(R.string.huaweipay_hcoin_use_flow_cancel, new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    AccessCardReaderFragment.this.activity.finish();
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
            this.shareTokenDialog.setMessage(com.huawei.wallet.accesscard.R.string.open_card_share_expired);
            this.shareTokenDialog.setPositiveButton(com.huawei.wallet.accesscard.R.string.nfc_bind_access_card_continue, new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    AccessCardReaderFragment.this.isAllowedOpenCard = true;
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
        }
        this.shareTokenDialog.show();
    }

    public boolean isSuperCardEntry() {
        return this.superCardEntry;
    }

    public void setSuperCardEntry(boolean superCardEntry2) {
        this.superCardEntry = superCardEntry2;
    }

    /**
     * The first call builds the popup and measures it off screen, then shows it at the anchor once
     * laid out. Later calls reuse the stored popupWidth and popupHeight. onConfigurationChanged
     * drops the window so that it is rebuilt for the new width.
     */
    public final void showWarningWindow(final View anchor) {
        PopupWindow popupWindow;
        LogC.info(TAG, "[AccessCard] showWarningWindow", false);
        PopupWindow popupWindow2 = this.warnPopupWindow;
        if (popupWindow2 != null && popupWindow2.isShowing()) {
            LogC.info(TAG, "[AccessCard] showWarningWindow dismiss", false);
            this.warnPopupWindow.dismiss();
        }
        if (this.warnPopupWindow != null) {
            showPopupAt(anchor);
            return;
        }
        View contentView = LayoutInflater.from(this.activity).inflate(com.huawei.wallet.accesscard.R.layout.ac_pop_warn_triangle, (ViewGroup) null);
        int displayWidth = ScreenUtil.getScreenWidth(this.activity);
        if (UiUtil.getScreenOrientation(this.activity) == 1) {
            // Width is 3/5 of the screen, halved for orientation 1. On a 1080 px screen that is
            // 648 px, or 324 px.
            popupWindow = new PopupWindow(contentView, ((displayWidth * 3) / 5) / 2, -2);
        } else {
            popupWindow = new PopupWindow(contentView, (displayWidth * 3) / 5, -2);
        }
        this.warnPopupWindow = popupWindow;
        this.warnPopupWindow.setFocusable(true);
        this.warnPopupWindow.setOutsideTouchable(true);
        this.warnPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Both dimensions are measured UNSPECIFIED, so the content takes its natural size.
        contentView.measure(0, 0);
        this.warnPopupWindow.update();
        // Clipping is disabled so the window may be placed outside the screen for the measuring
        // pass.
        this.warnPopupWindow.setClippingEnabled(false);
        // Shown off screen first so its size can be measured before placing it at the anchor.
        this.warnPopupWindow.showAtLocation(anchor, 0, -5000, -5000);
        if (ElderModeUtil.isElderMode()) {
            AlignTextView tip = (AlignTextView) contentView.findViewById(com.huawei.wallet.accesscard.R.id.ac_tv_tip);
            tip.setMaxLines(5);
            tip.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        contentView.post(new Runnable() {
            @Override
            public void run() {
                AccessCardReaderFragment accessCardReaderFragment = AccessCardReaderFragment.this;
                accessCardReaderFragment.popupWidth = accessCardReaderFragment.warnPopupWindow.getWidth();
                AccessCardReaderFragment accessCardReaderFragment2 = AccessCardReaderFragment.this;
                accessCardReaderFragment2.popupHeight = accessCardReaderFragment2.warnPopupWindow.getContentView().getHeight();
                AccessCardReaderFragment.this.warnPopupWindow.dismiss();
                AccessCardReaderFragment.this.showPopupAt(anchor);
            }
        });
    }

    /**
     * Shows the popup above the anchor: y is -(popupHeight + 8dp). In LTR the right edge is pulled
     * back by the width less 42dp. For example, width 600 px at density 3 gives x = -600 + 126 =
     * -474 px. RTL uses a fixed -26dp.
     */
    public final void showPopupAt(View anchor) {
        if (RtlUtil.isRtl()) {
            this.warnPopupWindow.showAsDropDown(anchor, -UiUtil.dipToPx(this.activity, 26.0f), (-this.popupHeight) - UiUtil.dipToPx(this.activity, 8.0f), 0);
        } else {
            this.warnPopupWindow.showAsDropDown(anchor, (-this.popupWidth) + UiUtil.dipToPx(this.activity, 42.0f), (-this.popupHeight) - UiUtil.dipToPx(this.activity, 8.0f));
        }
    }

    public final void continueReadAccessCard(int readType) {
        if (readType == 2) {
            LogC.info(TAG, "[AccessCard] detect super access card.", false);
            handleSuperAccessCard();
            return;
        }
        processReadType(readType);
    }

    /**
     * Returns true when a stored pass already has this UID|ATQA. In that case this method has
     * already started simulation, so callers must not call beginSimulateCard again. It also reads
     * the matching pass type into passTypeId and sets the activity's blank-card mode from it.
     */
    public final boolean checkPassExistAndRepeatUse() {
        boolean isPassExist = false;
        LogC.info(TAG, "[AccessCard]checkPassExistAndRepeatUse begin, resultBoolean = " + isPassExist, false);
        String uidAtqa = this.uid + "|" + this.atqa;
        List<IPassData> passList = new IPassManagerImpl().getPassListByType("key_accesscard");
        LogC.info(TAG, "[AccessCard]AddAccessCardPass acPassList size: " + passList.size(), false);
        if (passList.isEmpty()) {
            return false;
        }
        Iterator<IPassData> it = passList.iterator();
        while (it.hasNext()) {
            IPassData data = it.next();
            if (data == null) {
                continue;
            }
            String passType = data.getPassType();
            String passId = data.getPassId();
            if (StringUtil.isEmpty(passType, true) || StringUtil.isEmpty(passId, true) || !TextUtils.equals(uidAtqa, WhiteCardUtils.getPassFieldValue(passType, passId, "UID|ATQA"))) {
                continue;
            }
            isPassExist = true;
            // A blank-card pass keeps blank-card mode, except when the read went through the super
            // access card issuer.
            if (TextUtils.equals(passType, "hwpass.ac.blankcard") && !TextUtils.equals(this.issuerId, "super_accesscard")) {
                LogC.info(TAG, "[AccessCard]checkPassExistAndRepeatUse exist pass is blankcard", false);
                this.activity.isMifareBlankCard = true;
                this.passTypeId = "hwpass.ac.blankcard";
            } else {
                LogC.info(TAG, "[AccessCard]checkPassExistAndRepeatUse exist pass not blankcard", false);
                this.activity.isMifareBlankCard = false;
                this.passTypeId = passType;
            }
            LogC.info(TAG, "[AccessCard]checkPassExistAndRepeatUse showPassExistAndRepeatUseDialog", false);
            onSetupComplete();
            break;
        }
        LogC.info(TAG, "[AccessCard]checkPassExistAndRepeatUse end, resultBoolean = " + isPassExist, false);
        return isPassExist;
    }

    /**
     * Shown only when the preference is set. It cancels the pending MSG_NO_CARD, which is
     * scheduled again when the countdown ends or is replaced by the timeout on confirm.
     */
    public final void showNfcAreaHintDialog() {
        LogC.info(TAG, "[AccessCard] showNFCAreaHindDialog", false);
        if (!UserCenterPreferences.getInstance(this.activity).getBoolean("is_support_nfc_area_hint_sp", false)) {
            return;
        }
        Handler handler = this.settingHandler;
        if (handler != null) {
            handler.removeMessages(6);
        }
        View contentView = LayoutInflater.from(this.activity).inflate(com.huawei.wallet.accesscard.R.layout.nfc_area_confirm_dialog, (ViewGroup) null);
        this.nfcAreaDialog = WidgetBuilder.createDialog(this.activity);
        this.nfcAreaDialog.setListContentView(contentView);
        this.nfcAreaDialog.setTitle("");
        this.nfcAreaDialog.setCanceledOnTouchOutside(false);
        WalletImageLoader.load(new WalletImageRequest(false, "AccessCardReaderFragment_showNFCAreaHintDialog_nfc_area_pic", this.activity, (ImageView) contentView.findViewById(com.huawei.wallet.accesscard.R.id.nfc_area_pic)).setUrl(AccessCardResConstant.getNfcAreaHintImageUrl()));
        this.nfcAreaDialog.setPositiveButton(com.huawei.wallet.accesscard.R.string.walletbase_confirmation_claim, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                LogC.info(AccessCardReaderFragment.TAG, "[AccessCard] nfc area dialog ok button clicked.", false);
                AccessCardReaderFragment.this.nfcAreaDialog.dismiss();
                // Confirming stops the read timeout and the countdown, and arms MSG_TIMEOUT_RETRY
                // 10 s later.
                AccessCardReaderFragment.this.removeTimeoutMessage();
                if (AccessCardReaderFragment.this.settingHandler != null) {
                    AccessCardReaderFragment.this.settingHandler.removeMessages(27);
                    AccessCardReaderFragment.this.settingHandler.sendEmptyMessageDelayed(26, 10000L);
                }
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        // -1 is DialogInterface.BUTTON_POSITIVE, so the countdown text goes on the confirm button.
        // The button must be fetched after setPositiveButton.
        this.areaConfirmButton = this.nfcAreaDialog.getButton(-1);
        showCountdownTip();
        if (!this.nfcAreaDialog.isShowing()) {
            this.nfcAreaDialog.show();
        }
    }

    /**
     * Tablets pick a success image by display mode, phones by device type.
     */
    public final void showReadSuccessImage() {
        int successResId;
        if (!com.huawei.wallet.customview.util.UiUtil.isPad()) {
            if (PhoneDeviceUtil.isPsdDevice()) {
                successResId = com.huawei.wallet.accesscard.R.drawable.img_accesscard_read_success_psd;
            } else {
                successResId = com.huawei.wallet.accesscard.R.drawable.img_accesscard_read_success;
            }
        } else if (com.huawei.wallet.customview.util.UiUtil.getDisplayMode(getContext()) == 1) {
            successResId = com.huawei.wallet.accesscard.R.drawable.img_access_read_suc_landscape;
        } else {
            successResId = com.huawei.wallet.accesscard.R.drawable.img_access_read_suc_portrait;
        }
        ImgToTahitiUtil.showCardImageView(this.activity, this.cardImgView);
        this.cardImgView.showImageResource(successResId);
    }

    /**
     * The match is case-sensitive, so the value must be upper-case like the "%02X" output. "0c" is
     * not a blank type.
     */
    public final boolean isBlankCardType(String cardType) {
        return "08".equals(cardType) || "09".equals(cardType) || "0C".equals(cardType) || "0D".equals(cardType);
    }

    /**
     * The stored UID matches ignoring case. A match with status 1, 2 or 232 blocks the add and
     * shows a dialog. Any other status lets the scan go on to the next card.
     */
    public final boolean checkExistingCard(String[] uidAtqaStr, TACardInfo cardInfo) {
        if (uidAtqaStr.length < 1) {
            return false;
        }
        if (!uidAtqaStr[0].equalsIgnoreCase(this.uid)) {
            return false;
        }
        int status = cardInfo.getStatus();
        if (status == 1 || status == 2 || status == 232) {
            showCardLimitTip(-1);
            AccessHianalyticsUtil.reportEventWithDetail(this.sceneInfo, "Wallet_041002001", 2002, "2002", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("2002") + ". uid|atqa=" + AccessCardUtils.maskMiddle(this.uid) + "|" + this.atqa, "-1", AccessCardUtils.maskMiddle(this.uid));
            return true;
        }
        LogC.infoPlain(TAG, "card status is valid, can be added");
        return false;
    }

    /**
     * Runs on the pool, since the status query leaves the main thread. If isShareTokenValid is
     * already false, nothing is sent and isAllowedOpenCard keeps its value.
     */
    public final void queryShareTokenExpired() {
        LogC.info(TAG, "[SuperAccessCard] queryShareTokenIsExpired enter", false);
        if (!TextUtils.isEmpty(this.shareToken)) {
            ThreadPoolFactory.execute(10010, getClass().getSimpleName(), "queryShareTokenIsExpired", new WalletRunnable() {
                @Override
                public void run() {
                    if (!AccessCardReaderFragment.this.isShareTokenValid) {
                        return;
                    }
                    LogC.info(AccessCardReaderFragment.TAG, "[SuperAccessCard] queryShareTokenIsExpired start", false);
                    SuperAccessCardApi superApi = AccessCardRouter.getSuperAccessCardApi(PayCommonContext.getInstance().getContext());
                    if (superApi == null) {
                        LogC.info(AccessCardReaderFragment.TAG, "[SuperAccessCard] superApi is null.", false);
                        return;
                    }
                    int result = superApi.queryShareTokenStatus(AccessCardReaderFragment.this.communityWish, AccessCardReaderFragment.this.shareToken);
                    LogC.info(AccessCardReaderFragment.TAG, "[SuperAccessCard] queryShareTokenIsExpired result : " + result, false);
                    Message msg = Message.obtain();
                    msg.what = 25;
                    msg.arg1 = result;
                    AccessCardReaderFragment.this.settingHandler.sendMessage(msg);
                }
            });
        }
    }

    @Override
    public void updateCardInfo(String uid2, String atqa2, String copyCardType2, String cardInfo, String radioInfo2) {
        AccessNfcHianalyticsUtil.reportCheckSuccess();
        LogC.infoPlain(TAG, "checkAccessSuccess: begin");
        this.uid = uid2;
        this.atqa = atqa2;
        if (uid2 != null && uid2.length() > 0) {
            // Spaces are stripped, so "04 A1 B2" is stored as "04A1B2".
            this.uid = this.uid.replaceAll(" ", "");
        }
        this.copyCardType = copyCardType2;
        this.cardInfoStr = cardInfo;
        this.radioInfo = radioInfo2;
        AccessNfcHianalyticsUtil.reportCardEvent(this.activity, getClass().getName(), this.copyCardType, this.issuerId, this.passTypeId, 0, "AccessCard read success", "accesscard_read");
        onReadCardSuccess();
    }

    public void checkAccessNotSupport(String uid2, String atqa2, String copyCardType2, String cardInfo, String radioInfo2) {
        LogC.infoPlain(TAG, "checkAccessNotSupport: begin");
        this.uid = uid2;
        this.atqa = atqa2;
        if (uid2 != null && uid2.length() > 0) {
            this.uid = this.uid.replaceAll(" ", "");
        }
        this.copyCardType = copyCardType2;
        this.cardInfoStr = cardInfo;
        this.radioInfo = radioInfo2;
        this.isSimulateAllowed = true;
    }

    @Override
    public void onRefresh() {
    }

    /**
     * An abandon event is reported only once a UID was read. Reader mode is turned off and the
     * result is RESULT_CANCELED (0).
     */
    @Override
    public void closeCard() {
        if (this.uid != null) {
            HianalyticsSceneInfo sceneInfo2 = AccessHianalyticsUtil.createSceneInfo("Wallet_041001", this.issuerId, 10);
            AccessHianalyticsUtil.startScene(sceneInfo2);
            AccessHianalyticsUtil.reportEventWithDetail(sceneInfo2, "Wallet_041001002", 1011, "1011", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("1011"), "-2", "0");
        }
        AccessCardUtils.executeNfcMethod(this.activity, "disableMifareReaderMode", null);
        Activity activity = this.activity;
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED);
            this.activity.finish();
            this.activity.reportCardProcessBi(this.activity.viewId, "back_key_press");
        }
    }

    /**
     * The failure link is hidden and isErrorShown is cleared, so the next button can start a new
     * read.
     */
    @Override
    public void onStatusChanged(String msg) {
        onResultReceived(msg, false);
        this.tvSupportAccessFail.setVisibility(View.GONE);
        this.nextButton.setVisibility(View.VISIBLE);
        this.isErrorShown = false;
    }

    /**
     * The second read timed out; the outcome goes through settingHandler as MSG_CARD_LOST.
     */
    @Override
    public void timeout() {
        LogC.info(TAG, "[SuperAccessCard] second read card lost, timeout.", false);
        vibrate(false);
        playSoundByType(2);
        this.settingHandler.sendEmptyMessage(17);
    }

    /**
     * All five fields come from the message data bundle and may be null when the sender left them
     * out.
     */
    public final void handleVirtualResult(Message msg, boolean isSuccess) {
        String uid2 = msg.getData().getString("uid");
        String atqa2 = msg.getData().getString("atqa");
        String copyCardType2 = msg.getData().getString("copyCardType");
        String cardInfo = msg.getData().getString("cardInfo");
        String radioInfo2 = msg.getData().getString("radioInfo");
        if (isSuccess) {
            this.activity.viewId = "view_id_check_virtual_success";
            updateCardInfo(uid2, atqa2, copyCardType2, cardInfo, radioInfo2);
        } else {
            this.activity.viewId = "view_id_check_virtual_fail";
            AccessNfcHianalyticsUtil.reportCheckFail();
            checkAccessNotSupport(uid2, atqa2, copyCardType2, cardInfo, radioInfo2);
            onResultReceived(this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.access_check_not_support) + " " + this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.access_check_not_support_click), true);
        }
        stopReadTimers();
    }

    /**
     * readStateLock keeps this in step with onConfigurationChanged, which checks isReadCardSuccess
     * under the same lock. Simulation starts only after the account login succeeds.
     */
    public final void onReadCardSuccess() {
        synchronized (this.readStateLock) {
            this.isReadCardSuccess = true;
            this.tvStatusTips.setText(this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.checkaccess_readsuccessstatus_tipstring));
            this.tvAccessNotice.setVisibility(View.VISIBLE);
            this.tvStatusTipDes.setVisibility(View.GONE);
            this.cardInputBottom.setVisibility(View.GONE);
            showReadSuccessImage();
            this.isSimulateAllowed = true;
            AccountManager.getInstance().loginHWAccountNeedAuth(this.activity, new AccountLoginCallback() {
                @Override
                public void onLoginError(int errorCode) {
                    LogC.infoPlain(AccessCardReaderFragment.TAG, "loginHWAccountNeedAuth onLoginError");
                    ToastManager.show(AccessCardReaderFragment.this.activity, R.string.nfc_account_system_error);
                }

                @Override
                public void onLoginSuccess(AccountInfo playInfo) {
                    LogC.infoPlain(AccessCardReaderFragment.TAG, "loginHWAccountNeedAuth onLoginSuccess");
                    // When the encrypt card path brought us here, it is resumed instead of the
                    // plain simulation.
                    if (AccessCardReaderFragment.this.isEncryptPending) {
                        AccessCardReaderFragment.this.dealWithClickEvent(com.huawei.wallet.accesscard.R.id.encrypt_card_button);
                    } else {
                        AccessCardReaderFragment.this.simulateCardDelayed();
                    }
                }
            });
        }
    }

    /**
     * Starts simulation 2 s later on the looper of the calling thread, which must have one. It is
     * dropped if simulation was not allowed or an error view is showing by then.
     */
    public void simulateCardDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogC.infoPlain(AccessCardReaderFragment.TAG, "jumpToSimulateCard begin");
                if (!AccessCardReaderFragment.this.isSimulateAllowed) {
                    return;
                }
                if (AccessCardReaderFragment.this.isErrorShown) {
                    return;
                }
                AccessCardReaderFragment accessCardReaderFragment = AccessCardReaderFragment.this;
                accessCardReaderFragment.sceneInfo = AccessHianalyticsUtil.createSceneInfo("Wallet_041002", accessCardReaderFragment.issuerId, 10);
                AccessHianalyticsUtil.startScene(AccessCardReaderFragment.this.sceneInfo);
                if (AccessCardReaderFragment.this.canAddAccessCard() && !AccessCardReaderFragment.this.checkPassExistAndRepeatUse()) {
                    AccessCardReaderFragment.this.onSetupComplete();
                }
            }
        }, 2000L);
    }

    @Override
    public void onInitData() {
        showReadyToRead();
    }

    @Override
    public void onErrorCode(int type) {
        LogC.infoPlain(TAG, "showCheckCardTips: begin");
        String readType;
        if (type == 10) {
            this.tvStatusTips.setVisibility(View.VISIBLE);
            this.tvStatusTips.setText(this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.wallet_access_timeout_tips));
            // The read timeout tip stays for one second, then MSG_FINISH closes the activity.
            sendFinishDelayed();
            readType = "AccessCard read failed, read time out";
        } else if (type == 6) {
            this.tvStatusTipDes.setVisibility(View.VISIBLE);
            this.tvStatusTipDes.setText(this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.wallet_access_no_card_tips));
            readType = "AccessCard read failed, no found card";
        } else if (type == 5) {
            this.tvStatusTipDes.setVisibility(View.VISIBLE);
            this.tvStatusTipDes.setText(this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.wallet_access_not_nfc_card_tips));
            Handler handler = this.settingHandler;
            if (handler != null) {
                // The NFC area hint follows 3 s after the "not an NFC card" tip, i.e. about 8 s
                // after the ready state.
                handler.sendEmptyMessageDelayed(28, 3000L);
            }
            readType = "AccessCard read failed, is not nfc card";
        } else {
            readType = "AccessCard read failed";
        }
        AccessNfcHianalyticsUtil.reportCardEvent(this.activity, getClass().getName(), this.copyCardType, this.issuerId, this.passTypeId, type, readType, "accesscard_read");
    }

    @Override
    public void onCancel() {
    }

    public void showReadingCard() {
        showReadingUi();
        ThreadPoolFactory.execute(10010, TAG, "reportOpenAccessCardProcessAction", () -> reportReadingAction());
    }

    public final void showReadingUi() {
        this.tvStatusTips.setText(this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.checkaccess_readingstatus_tipstring));
        this.tvStatusTipDes.setVisibility(View.VISIBLE);
        this.tvStatusTipDes.setText(this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.checkaccess_readingstatus_tipdes));
        this.cardInputBottom.setVisibility(View.GONE);
        this.nextButton.setVisibility(View.GONE);
        this.scrollNotSupport.setVisibility(View.GONE);
        this.scrollCardInputTop.setVisibility(View.VISIBLE);
        HwDialogInterface hwDialogInterface = this.nfcAreaDialog;
        if (hwDialogInterface != null && hwDialogInterface.isShowing()) {
            this.nfcAreaDialog.dismiss();
        }
        showProgressDialog(this.activity.getString(com.huawei.wallet.accesscard.R.string.open_access_card_process));
    }

    @Override
    public void onResultReceived(String msg, boolean isEncryptCard) {
        showErrorView(msg, isEncryptCard);
    }

    /**
     * Does nothing once the activity is gone or finishing.
     */
    public final void showErrorView(String msg, boolean isEncryptCard) {
        LogC.info(TAG, "showErrorView start", false);
        Activity activity = this.activity;
        if (activity != null && !activity.isDestroyed() && !this.activity.isFinishing()) {
            // With the encrypt switch set to "1", an encrypt failure on a device that can copy M1
            // cards or UIDs is treated as a success that goes on to the encrypt path, instead of
            // showing the error view.
            if ("1".equals(AccessCardUtils.getMifareEncryptCardConfig()) && isEncryptCard && (this.activity.supportM1Flag == 0 || this.isSupportCopyUid)) {
                LogC.info(TAG, "showErrorView isEncryptCard: " + isEncryptCard, false);
                this.isEncryptPending = true;
                onReadCardSuccess();
                return;
            }
            this.scrollCardInputTop.setVisibility(View.GONE);
            this.cardInputBottom.setVisibility(View.GONE);
            this.scrollNotSupport.setVisibility(View.VISIBLE);
            OperationCardActivity operationCardActivity = this.activity;
            if (operationCardActivity != null) {
                operationCardActivity.setReadFailed(true);
            }
            if (UiUtil.getScreenOrientation(this.activity) != 1) {
                ImgToTahitiUtil.showImageView(this.activity, this.imgReadFail);
                WalletImageLoader.load(new WalletImageRequest(false, "AccessCardReaderFragment_showErrorView_read_card_fail_pic", this.activity, this.imgReadFail).setUrl(AccessCardResConstant.getReadCardFailedByOrientationUrl(this.activity)));
            } else {
                ImgToTahitiUtil.showImageView(this.activity, this.imgReadFail);
                WalletImageLoader.load(new WalletImageRequest(false, "AccessCardReaderFragment_showErrorView_read_card_fail_pic", this.activity, this.imgReadFail).setUrl(AccessCardResConstant.getReadCardFailedByOrientationUrl(this.activity)));
            }
            // Setting isErrorShown makes simulateCardDelayed stop if it is still pending.
            this.isErrorShown = true;
            this.llEncryptCardBottom.setVisibility(View.GONE);
            this.tvSupportAccessFail.setVisibility(View.VISIBLE);
            this.tvFailedReason.setText(AccessCardUtils.linkifyText(this.activity, msg));
            this.tvFailedReason.setMovementMethod(LinkMovementMethod.getInstance());
            this.tvFailedReason.setOnTouchListener(SCROLL_TOUCH_LISTENER);
        }
    }

    /**
     * Called for each tag the NFC reader delivers.
     */
    @Override
    public void onNfcTagDiscovered(final Tag tag) {
        LogC.info(TAG, "onDetectedTag", false);
        // Tags are ignored while a share token check is still pending.
        if (!this.isAllowedOpenCard) {
            LogC.info(TAG, "[SuperAccessCard] isAllowedOpenCard = false", false);
            return;
        }
        // Any tag stops the second-read timer, even one that is then ignored as a duplicate.
        if (this.timeoutTimer != null) {
            LogC.info(TAG, "[SuperAccessCard] timer stopped", false);
            this.timeoutTimer.cancelTimer();
        }
        // Only one read runs at a time. The flag is cleared by showReadyToRead, by the clear-all
        // dialog, or at the end of the super access card search path.
        if (this.isReadInProgress) {
            LogC.info(TAG, "one read is over ; need one operation restart the read action", false);
            return;
        }
        // The flag is set on the main thread before the worker starts, so a second tap arriving in
        // between is already rejected.
        this.isReadInProgress = true;
        this.settingHandler.sendEmptyMessage(1);
        ThreadPoolFactory.execute(10010, getClass().getSimpleName(), "onDetectedTag", new WalletRunnable() {
            public final void showContinueDialog(int detectType) {
                AccessCardReaderFragment.this.showContinueReadCardDialog(detectType);
            }

            @Override
            public void run() {
                LogC.info(AccessCardReaderFragment.TAG, "run()", false);
                AccessCardReaderFragment.this.accessCardInfo = new AccessCardInfo();
                // index counts the 100 ms sleeps and is used only to log the wait, e.g. 7 loops
                // are logged as "sleep 700ms".
                int index = 0;
                // Wait until the M1 support flag of the activity has been resolved.
                while (-2 == AccessCardReaderFragment.this.activity.supportM1Flag) {
                    // The loop has no upper bound. The read only goes on once the activity has
                    // changed supportM1Flag from -2. An interrupt is logged and the loop keeps
                    // polling.
                    index++;
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        LogC.info(AccessCardReaderFragment.TAG, "waiting for data ready", false);
                    }
                }
                LogC.info(AccessCardReaderFragment.TAG, "sleep " + (index * 100) + "ms", false);
                CardReaderLogicUtils.getInstance().setHandler(AccessCardReaderFragment.this.settingHandler);
                PassBackupFactory.setBackupKey(AccessCardReaderFragment.this.activity);
                CardReaderLogic.getInstance().initKeys();
                int detectType = CardReaderLogic.getInstance().readCard(tag, AccessCardReaderFragment.this.accessCardInfo, AccessCardReaderFragment.this.activity.authKey, AccessCardReaderFragment.this.isShareTokenValid, AccessCardReaderFragment.this.isFromSearchLocation, AccessCardReaderFragment.this.communityWish, AccessCardReaderFragment.this.shareToken, AccessCardReaderFragment.this.activity.isMifareBlankCard);
                // Precedence is ((isM1Card || M1 data present) && supportM1Flag == 0) ||
                // isM1Issuer(). An M1 card on a device whose flag is not 0 keeps the default
                // issuer, but isM1Issuer() alone always switches to the M1 issuer.
                if ((AccessCardReaderFragment.this.accessCardInfo.isClassicCard() || AccessCardReaderFragment.this.accessCardInfo.getM1Data().length() > 0) && AccessCardReaderFragment.this.activity.supportM1Flag == 0 || CardReaderLogic.getInstance().isM1Issuer()) {
                    LogC.info(AccessCardReaderFragment.TAG, "onDetectedTag ACCESSCARD_ISSUREID_M1", false);
                    AccessCardReaderFragment.this.issuerId = "t_huawei_mjk_m1";
                }
                // 4 is the detect result for a server timeout. The read stops here and
                // isReadInProgress stays true, so further taps are ignored until the dialog closes
                // the flow.
                if (detectType == 4) {
                    LogC.info(AccessCardReaderFragment.TAG, "[AccessCard] connect server timeout.", false);
                    AccessCardReaderFragment.this.showNetworkAbnormalDialog();
                    return;
                }
                AccessCardInfo cardInfo = AccessCardReaderFragment.this.accessCardInfo;
                boolean isUidCard = true;
                boolean isMifareCard = cardInfo != null && (AccessCardReaderFragment.this.accessCardInfo.getCopyCardType() == 2 || AccessCardReaderFragment.this.accessCardInfo.getCopyCardType() == 1);
                int sectorType = AccessCardReaderFragment.this.accessCardInfo.checkKeyState(AccessCardReaderFragment.this.activity.supportM1Flag == 0);
                // The card counts as a UID card when it has copy type 1 or 2 and its card info
                // lacks the literal "FFFFFFFFFFFF", or when sectorType is 2 whatever the copy
                // type. A null accessCardInfo is never the case here, because it was assigned at
                // the start of run().
                if ((!isMifareCard || AccessCardReaderFragment.this.accessCardInfo.encodeEfFile(true).contains("FFFFFFFFFFFF")) && sectorType != 2) {
                    isUidCard = false;
                }
                boolean isAutoEntrance = TextUtils.equals(AccessCardReaderFragment.this.activity.getAutoEntranceType(), "auto_entrance_type_super_access_enter_community");
                Bundle bundle = AccessCardReaderFragment.this.getArguments();
                if (bundle != null) {
                    isAutoEntrance |= TextUtils.equals(bundle.getString("auto_entrance_type"), "auto_entrance_type_create_blank_card");
                }
                String reportInfo = "isUidCard: " + isUidCard + ", copyType: " + sectorType + ", isReadCardAgain: " + isAutoEntrance;
                LogC.info(AccessCardReaderFragment.TAG, "[AccessCard] " + reportInfo, false);
                AccessCardReaderFragment.this.reportActiveSuperAccess("1047", "0", reportInfo);
                // The confirm dialog is shown only when card opening is supported, the sector
                // content type is not 0, the card is not a UID card, and the screen was not
                // reached through one of the two auto entrances. Otherwise the detect result is
                // handled at once on this worker thread.
                if (AccountComonUtil.isCardOpeningSupported() && sectorType != 0 && !isUidCard && !isAutoEntrance) {
                    UIUtil.runOnUiThread(() -> showContinueDialog(detectType));
                    return;
                }
                if (detectType == 2) {
                    LogC.info(AccessCardReaderFragment.TAG, "[AccessCard] detect super access card.", false);
                    AccessCardReaderFragment.this.handleSuperAccessCard();
                    return;
                }
                AccessCardReaderFragment.this.processReadType(detectType);
            }
        });
    }

    public final void processReadType(int detectType) {
        boolean isCardConfirm = true;
        // Detect type 3, or type 1 when the reader flags a super access card on a device whose
        // supportM1Flag is 0, switches the issuer to super_accesscard. Only types 1 and 3 count as
        // a confirmed card.
        if (detectType == 3 || (detectType == 1 && CardReaderLogic.getInstance().isSuperAccessCard() && this.activity.supportM1Flag == 0)) {
            this.issuerId = "super_accesscard";
            // Percent formatting of 1 gives a full bar, e.g. "100%" in an English locale.
            updateProgressMessage(this.activity.getString(com.huawei.wallet.accesscard.R.string.ac_read_card_progress, NumberFormat.getPercentInstance().format(1L)));
        }
        AccessNfcHianalyticsUtil.initOpenCardInfo(this.activity, "", this.issuerId, "");
        this.sceneInfo = AccessHianalyticsUtil.createSceneInfo("Wallet_041001", this.issuerId, 10);
        if (!(detectType == 1 || detectType == 3)) {
            isCardConfirm = false;
        }
        processCardReadResult(isCardConfirm, this.accessCardInfo, false);
        reportReadResult(isCardConfirm, this.accessCardInfo);
    }

    /**
     * Codes: 1012 for an unsupported or unconfirmed card, 1013 encrypted, 1014 for error 2000,
     * 1015 for 3000, 1016 for 4000, and 1099 otherwise. Only 1099 sends action type "0", a null
     * card id and the full card info.
     */
    public void reportReadResult(boolean isCardConfirm, AccessCardInfo accessCardInfo2) {
        LogC.info(TAG, "processHianlyticsReport", false);
        String hilinkResult = "supportM1Flag = " + this.activity.supportM1Flag + ", " + accessCardInfo2.toDebugString() + ", isMifareBlankCard = " + this.activity.isMifareBlankCard + ", isCardConfirm = " + isCardConfirm;
        String hilinkUid = accessCardInfo2.getUid();
        String eventName = "accesscard_read_card_type_unsupport";
        String hilinkResultCode = "1012";
        String actionType = "Wallet_041001001";
        String hilinkCardId = "-1";
        if (isCardConfirm && accessCardInfo2.getCopyCardType() != 0) {
            if (accessCardInfo2.isEncrypted()) {
                hilinkResultCode = "1013";
                eventName = "accesscard_read_mifare_encrypt_card";
            } else if (accessCardInfo2.getOperateTimeout() == 2000) {
                hilinkResultCode = "1014";
                eventName = "accesscard_read_card_moved";
            } else if (accessCardInfo2.getOperateTimeout() == 3000) {
                hilinkResultCode = "1015";
                eventName = "accesscard_read_connection_error";
            } else if (accessCardInfo2.getOperateTimeout() == 4000) {
                hilinkResultCode = "1016";
                eventName = "accesscard_read_nfc_die";
            } else {
                hilinkResult = "supportM1Flag = " + this.activity.supportM1Flag + ", " + accessCardInfo2.toDebugString() + ", CardInfo: " + accessCardInfo2.encodeEfFile(false);
                actionType = "0";
                hilinkCardId = null;
                hilinkResultCode = "1099";
                eventName = "accesscard_read_card_success";
            }
        }
        try {
            AccessHianalyticsUtil.endSceneWithCellKey(this.sceneInfo, actionType, Integer.parseInt(hilinkResultCode), hilinkResultCode, AccessHianalyticsConstant.CodeDescribe.getDescriptions().get(hilinkResultCode) + hilinkResult, hilinkCardId, AccessCardUtils.maskMiddle(hilinkUid), accessCardInfo2.getCellKey());
        } catch (NumberFormatException e) {
            LogC.error(TAG, "NumberFormatException", false);
        }
        OperationCardActivity activity = this.activity;
        activity.reportIssueCardProcessBi(activity.viewId, eventName, this.passTypeId);
        AccessNfcHianalyticsUtil.onReportForCardReadAction(this.activity, accessCardInfo2);
    }

    /**
     * Uses the device haptic success or failure effect when it is available. Otherwise the plain
     * system vibrator plays the same one-shot whatever the result.
     */
    public final void vibrate(boolean isReadCardSuccess) {
        LogC.infoPlain(TAG, "startVibrate isReadCardSuccess = " + isReadCardSuccess);
        if (HwVibratorUtil.isSupportHwVibrator()) {
            if (isReadCardSuccess) {
                HwVibratorUtil.vibrate(HwVibratorUtil.EFFECT_SUCCESS);
            } else {
                HwVibratorUtil.vibrate(HwVibratorUtil.EFFECT_FAIL);
            }
        } else if (this.vibrator != null) {
            this.vibrator.vibrate(this.vibrationEffect);
        }
    }

    /**
     * Restarts the read timers from the ready state: MSG_NOT_NFC_CARD after 5 s, MSG_NO_CARD after
     * 10 s, MSG_READ_TIMEOUT after 60 s. Each is removed first, so repeated calls never stack
     * duplicates.
     */
    public void resetReadTimer() {
        Handler handler = this.settingHandler;
        if (handler != null) {
            handler.removeMessages(5);
            this.settingHandler.sendEmptyMessageDelayed(5, 5000L);
            this.settingHandler.removeMessages(6);
            this.settingHandler.sendEmptyMessageDelayed(6, 10000L);
        }
        resetTimeoutMessage();
    }

    public final void resetTimeoutMessage() {
        Handler handler = this.settingHandler;
        if (handler != null) {
            handler.removeMessages(10);
            this.settingHandler.sendEmptyMessageDelayed(10, 60000L);
        }
    }

    /**
     * Clears the read, hint, countdown and timeout timers. MSG_FINISH, MSG_CARD_LOST and
     * MSG_RETRY_NFC_ERROR are not removed here.
     */
    public void stopReadTimers() {
        Handler handler = this.settingHandler;
        if (handler != null) {
            handler.removeMessages(5);
            this.settingHandler.removeMessages(6);
            this.settingHandler.removeMessages(26);
            this.settingHandler.removeMessages(27);
            this.settingHandler.removeMessages(28);
        }
        removeTimeoutMessage();
    }

    public void sendFinishDelayed() {
        Handler handler = this.settingHandler;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(99, 1000L);
        }
    }

    /**
     * Back to waiting for a tap: it re-enables reading, resets the countdown to 5 and restarts the
     * read timers.
     */
    public void showReadyToRead() {
        this.isReadInProgress = false;
        this.isErrorShown = false;
        this.nfcAreaTickCount = 5;
        this.scrollCardInputTop.setVisibility(View.VISIBLE);
        if (this.activity.isMifareBlankCard) {
            this.tvStatusTips.setText(this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.checkaccess_toreadstatus_tipstring1));
        } else {
            this.tvStatusTips.setText(this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.checkaccess_toreadstatus_tipstring));
        }
        this.tvStatusTipDes.setVisibility(View.VISIBLE);
        if (UiUtil.getScreenOrientation(this.activity) == 1) {
            this.tvStatusTipDes.setText(this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.checkac_toreadstatus_tipdes_back));
        } else if (this.activity.isMifareBlankCard) {
            this.tvStatusTipDes.setText(this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.checkac_toreadstatus_tipdes1));
        } else {
            this.tvStatusTipDes.setText(this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.checkac_toreadstatus_tipdes_back));
        }
        this.cardInputBottom.setVisibility(View.VISIBLE);
        this.nextButton.setVisibility(View.GONE);
        this.scrollNotSupport.setVisibility(View.GONE);
        resetReadTimer();
        AccessNfcHianalyticsUtil.reportCardEvent(this.activity, getClass().getName(), this.copyCardType, this.issuerId, this.passTypeId, 1, "AccessCard ready read card", "accesscard_read");
    }

    public final void registerCardDataListener() {
        AcServiceCardDataManager.getInstance().queryAccessServiceCards(this.activity, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    AccessCardReaderFragment.this.setReminderInfo();
                }
                return false;
            }
        }), 0);
    }

    /**
     * Clears the support URL and config flag first, so a pass type with no match leaves both
     * unset. The first service card matching passTypeId sets the texts, the URLs and the title.
     */
    public final void setReminderInfo() {
        this.supportUrl = null;
        this.hasPassConfig = false;
        if (StringUtil.isEmpty(this.passTypeId, true)) {
            LogC.infoPlain(TAG, "setReminderInfo passTypeId is null");
            return;
        }
        for (BaseServiceCardBean passData : AcServiceCardDataManager.getInstance().getAccessServiceCardList(this.activity, AccessCardUtils.getSupportBlankState(this.activity))) {
            // Every service card returned for this type is cast to AddKeyServiceCard; any other
            // bean type would throw here.
            AddKeyServiceCard addKeyServiceCard = (AddKeyServiceCard) passData;
            if (this.passTypeId.equals(addKeyServiceCard.getPassTypeId())) {
                this.tvSupportAccess.setText(addKeyServiceCard.getIntroduce());
                this.redirectUrl = addKeyServiceCard.getRedirectUrl8();
                this.supportAccessFailUrl = addKeyServiceCard.getSupportAccesscard();
                this.supportIntroduce = addKeyServiceCard.getIntroduce();
                String readCardTitle = addKeyServiceCard.getReadCardTitle();
                if (!StringUtil.isEmpty(readCardTitle, true)) {
                    if ("hwpass.ac.blankcard".equals(addKeyServiceCard.getPassTypeId())) {
                        this.activity.setTitle(com.huawei.wallet.accesscard.R.string.ac_ecrypt_white_card_button);
                    } else {
                        this.activity.setTitle(readCardTitle);
                    }
                } else {
                    this.activity.setTitle(com.huawei.wallet.accesscard.R.string.nfc_simulate_accesscard_title1);
                }
                this.hasPassConfig = true;
                return;
            }
        }
    }

    public final void openSupportUrl() {
        AccesscardManager.checkUrlThenJumpToWebActivity(getActivity(), this.supportIntroduce, this.supportUrl, false, "acUrlWhiteList", this.passTypeId, null);
    }

    public static void resetCardReader() {
        CardReaderLogic.getInstance().initKeys();
    }

    /**
     * May run on a worker thread, so its dialogs go through runOnUiThread. A null uid passes the
     * first test; only an empty or blank one is refused.
     */
    public final boolean canAddAccessCard() {
        LogC.infoPlain(TAG, "checkAccessCardAllowed start.");
        if (this.uid != null && (StringUtil.isEmpty(this.uid, true) || this.uid.length() < 1)) {
            LogC.errorPlain(TAG, "checkAccessCardExsit, cardNum is illegal.");
            reportHianalytics(2001, "2001", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("2001") + ". uid|atqa=" + AccessCardUtils.maskMiddle(this.uid) + "|" + this.atqa);
            return false;
        }
        ArrayList<TACardInfo> list = WalletTaManager.getInstance(this.activity).getAllCardList();
        // A user holds at most 5 access cards. The 5th is allowed and a 6th is refused.
        if (WalletTaManager.getInstance(this.activity).getAccessCardList().size() >= 5) {
            LogC.info(TAG, "[AccessCard]getCardLimit accessList >= 5", false);
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AccessCardAllDetailUtil.showBankCardOutOfNumberDialog(AccessCardReaderFragment.this.activity, com.huawei.wallet.accesscard.R.string.nfc_add_access_card_limit, null);
                }
            });
            reportHianalytics(2007, "2007", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("2007") + ". uid|atqa=" + AccessCardUtils.maskMiddle(this.uid) + "|" + this.atqa + ", copy card type: " + this.copyCardType);
            return false;
        }
        return checkAccessCardList(list);
    }

    public final void reportHianalytics(int errCode, String errCodeString, String errDes) {
        AccessHianalyticsUtil.reportEventWithDetail(this.sceneInfo, "Wallet_041002001", errCode, errCodeString, errDes, "-1", AccessCardUtils.maskMiddle(this.uid));
    }

    /**
     * Only entries with card group type 4 and a non-null UID|ATQA are looked at. A stored value
     * such as "uid|atqa|0C" splits into three parts, and its third part decides whether it counts
     * as a blank card. With 3 such cards stored, a further blank-type read is refused. A null list
     * allows the add.
     */
    public final boolean checkAccessCardList(ArrayList<TACardInfo> list) {
        if (list != null) {
            int m4Number = 0;
            for (TACardInfo cardInfo : list) {
                if (cardInfo.getCardGroupType() == 4 && cardInfo.getUidAtqa() != null) {
                    String uidAtqa = cardInfo.getUidAtqa();
                    LogC.infoPlain(TAG, "checkAccessCardAllowed: uidAtqa = " + AccessCardUtils.maskMiddle(uidAtqa));
                    String[] uidAtqaStr2 = uidAtqa.split("\\|");
                    if (checkExistingCard(uidAtqaStr2, cardInfo)) {
                        return false;
                    }
                    if (uidAtqaStr2.length >= 3 && isBlankCardType(uidAtqaStr2[2])) {
                        m4Number++;
                    }
                }
            }
            LogC.infoPlain(TAG, "checkAccessCardAllowed: M4Number = " + m4Number);
            if (isBlankCardType(this.copyCardType) && m4Number >= 3) {
                showCardLimitTip(-2);
                reportHianalytics(2006, "2006", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("2006") + ". uid|atqa=" + AccessCardUtils.maskMiddle(this.uid) + "|" + this.atqa + ", copy card type: " + this.copyCardType);
                return false;
            }
        }
        return true;
    }

    public final void releaseSoundPool() {
        synchronized (this.soundLock) {
            SoundPool pool = this.soundPool;
            if (pool != null) {
                pool.release();
                this.soundPool = null;
            }
        }
    }

    /**
     * Keys are loaded on the pool only while the preference has no key array yet.
     */
    public final void loadAccessCardKey() {
        if (!UserCenterPreferences.getInstance(this.activity).contains("accesscard_key_arrays")) {
            ThreadPoolFactory.execute(10010, TAG, "getAccessCardKey", () -> resetCardReader());
        }
    }

    /**
     * Debounce of one second shared with other clicks. lastClickTime is refreshed only when the
     * debounce passes, even if the network or limit check then blocks.
     */
    public final boolean isOperationBlocked() {
        if (System.currentTimeMillis() - this.lastClickTime < 1000L) {
            return true;
        }
        this.lastClickTime = System.currentTimeMillis();
        if (!NetworkUtil.isNetworkAvailable(this.activity)) {
            LogC.errorPlain(TAG, "onClickEvent, no network.");
            Toast.makeText(this.activity, com.huawei.wallet.accesscard.R.string.no_network, Toast.LENGTH_LONG).show();
            return true;
        } else if (WalletTaManager.getInstance(this.activity).getAccessCardList().size() >= 5) {
            LogC.info(TAG, "[AccessCard]getCardLimit accessList >= 5", false);
            AccessCardAllDetailUtil.showBankCardOutOfNumberDialog(this.activity, com.huawei.wallet.accesscard.R.string.nfc_add_access_card_limit, null);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Blank-card mode shows the create-blank row instead of the support link.
     */
    public final void refreshEncryptViews() {
        if (this.activity.isMifareBlankCard) {
            this.blankCardInputBottom.setVisibility(View.VISIBLE);
            this.tvBlankCardCreateContent.setVisibility(View.VISIBLE);
            this.tvSupportAccess.setVisibility(View.GONE);
            return;
        }
        this.blankCardInputBottom.setVisibility(View.GONE);
        this.tvBlankCardCreateContent.setVisibility(View.GONE);
        this.tvSupportAccess.setVisibility(View.VISIBLE);
    }

    /**
     * One stream on the notification stream type. The three sample ids are kept for
     * playSoundByType.
     */
    public final void initSoundPool() {
        if (this.soundPool == null) {
            this.soundPool = new SoundPool(1, 5, 0);
            this.soundStart = this.soundPool.load(this.activity, com.huawei.wallet.accesscard.R.raw.nfcsound_start, 1);
            this.soundEnd = this.soundPool.load(this.activity, com.huawei.wallet.accesscard.R.raw.nfcsound_end, 1);
            this.soundError = this.soundPool.load(this.activity, com.huawei.wallet.accesscard.R.raw.nfcsound_error, 1);
        }
    }

    public final void refreshCardImage() {
        ImgToTahitiUtil.showCardImageView(this.activity, this.cardImgView);
        this.cardImgView.showImage(AccessCardResConstant.getReadingGifUrl(this.activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initViews(View view) {
        SafeIntent intent = new SafeIntent(this.activity.getIntent());
        this.enterance = intent.getIntExtra("key_enterance", 0);
        this.passTypeId = intent.getStringExtra("passTypeId");
        this.isFromSearchLocation = intent.getBooleanExtra("is_from_search_community_location", false);
        this.communityWish = AccessCardCityUtil.parseCommunityWishBean(AccessWeakDataUtils.getInstance().getJsonData("community_info_key"));
        this.shareToken = intent.getStringExtra("shareToken");
        // A share link blocks tag reading until the check has passed. A non-owner gets a dialog
        // that finishes the activity; an owner starts the open-card check.
        if (!StringUtil.isEmpty(this.shareToken, false)) {
            this.isAllowedOpenCard = false;
            if (!ProductConfigUtil.isOwner()) {
                new CommonDialogManager().showDialog(this.activity, new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AccessCardReaderFragment.this.activity.finish();
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    }
                });
                LogC.info(TAG, "!ProductConfigUtil.isOwner()", false);
            } else {
                checkOpenCardForShare();
            }
        }
        int minWidth = UiUtil.getScreenWidth(this.activity) / 2;
        this.scrollNotSupport = (ScrollView) view.findViewById(com.huawei.wallet.accesscard.R.id.check_not_suport);
        this.tvFailedReason = (TextView) view.findViewById(com.huawei.wallet.accesscard.R.id.tv_failed_reason_name);
        this.tvFailTitle = (TextView) view.findViewById(com.huawei.wallet.accesscard.R.id.tv_fail_title);
        this.cardImgView = (AccessCardImgView) view.findViewById(com.huawei.wallet.accesscard.R.id.imgView);
        refreshCardImage();
        this.tvStatusTips = (TextView) view.findViewById(com.huawei.wallet.accesscard.R.id.checkaccess_status_tips);
        this.tvAccessNotice = (TextView) view.findViewById(com.huawei.wallet.accesscard.R.id.check_access_notice);
        this.tvStatusTipDes = (TextView) view.findViewById(com.huawei.wallet.accesscard.R.id.checkaccess_status_tipdes);
        this.nextButton = (Button) view.findViewById(com.huawei.wallet.accesscard.R.id.nfc_bind_card_next_button);
        this.nextButton.setMinWidth(minWidth);
        this.blankCardInputBottom = (LinearLayout) view.findViewById(com.huawei.wallet.accesscard.R.id.blank_card_input_bottom);
        if (ElderModeUtil.isElderMode()) {
            this.blankCardInputBottom.setOrientation(1);
        }
        this.tvBlankCardCreateStr = (TextView) view.findViewById(com.huawei.wallet.accesscard.R.id.m1_blank_card_create_str);
        String createStr = this.activity.getResources().getString(com.huawei.wallet.accesscard.R.string.m_ac_blank_card_create_str_new);
        this.tvBlankCardCreateStr.setText(createStr + " ");
        this.tvBlankCardCreateBtn = (TextView) view.findViewById(com.huawei.wallet.accesscard.R.id.m1_blank_card_create_btn);
        this.tvBlankCardCreateBtn.setOnClickListener(this);
        this.tvBlankCardCreateContent = (TextView) view.findViewById(com.huawei.wallet.accesscard.R.id.m1_blank_card_create_content);
        initBottomViews(view, minWidth);
    }

    public final void initBottomViews(View view, int minWidth) {
        this.imgReadFail = (ImageView) view.findViewById(com.huawei.wallet.accesscard.R.id.read_card_fail_pic);
        int cardInputTopId = com.huawei.wallet.accesscard.R.id.card_input_top;
        this.scrollCardInputTop = (ScrollView) view.findViewById(cardInputTopId);
        this.cardInputBottom = (LinearLayout) view.findViewById(com.huawei.wallet.accesscard.R.id.card_input_bottom);
        this.scrollCardInputTop = (ScrollView) view.findViewById(cardInputTopId);
        this.tvSupportAccess = (TextView) view.findViewById(com.huawei.wallet.accesscard.R.id.txt_support_access);
        this.tvSupportAccessFail = (TextView) view.findViewById(com.huawei.wallet.accesscard.R.id.txt_support_access_fail);
        this.llEncryptCardBottom = (LinearLayout) view.findViewById(com.huawei.wallet.accesscard.R.id.ll_encrypt_card_bottom);
        this.tvEncryptCardLink = (TextView) view.findViewById(com.huawei.wallet.accesscard.R.id.txt_encrypt_card_link);
        this.tvEncryptCardLink.setOnClickListener(this);
        this.encryptCardButton = (Button) view.findViewById(com.huawei.wallet.accesscard.R.id.encrypt_card_button);
        this.encryptCardButton.setMinWidth(minWidth);
        this.tvSupportAccess.setOnClickListener(this);
        this.tvSupportAccessFail.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.encryptCardButton.setOnClickListener(this);
        refreshEncryptViews();
        setNextButtonEnabled(true);
        showReadyToRead();
    }

    /**
     * Enabled and clickable are set together.
     */
    public void setNextButtonEnabled(boolean hasAddedPass) {
        Button button = this.nextButton;
        if (button != null) {
            button.setEnabled(hasAddedPass);
            this.nextButton.setClickable(hasAddedPass);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        // The failure link opens the failure URL. A blank-card pass, or an empty failure URL,
        // falls back to the redirect URL.
        if (com.huawei.wallet.accesscard.R.id.txt_support_access == viewId || com.huawei.wallet.accesscard.R.id.txt_support_access_fail == viewId) {
            AccessNfcHianalyticsUtil.reportCardEvent(this.activity, getClass().getName(), this.copyCardType, this.issuerId, this.passTypeId, 0, "AccessCard view support card list", "accesscard_view_support_list");
            if (com.huawei.wallet.accesscard.R.id.txt_support_access_fail == viewId) {
                this.supportUrl = this.supportAccessFailUrl;
            } else {
                this.supportUrl = this.redirectUrl;
            }
            if (TextUtils.equals(this.passTypeId, "hwpass.ac.blankcard") || TextUtils.isEmpty(this.supportUrl)) {
                this.supportUrl = this.redirectUrl;
            }
            jumpSupport();
        } else if (com.huawei.wallet.accesscard.R.id.nfc_bind_card_next_button == viewId) {
            // After MSG_TIMEOUT_RETRY the next button carries the quit text and behaves like back.
            if (TextUtils.equals(this.nextButton.getText(), getResources().getString(com.huawei.wallet.accesscard.R.string.nfc_quick_fail_button_text))) {
                closeCard();
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (isOperationBlocked()) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            OperationCardActivity operationCardActivity = this.activity;
            if (operationCardActivity != null) {
                operationCardActivity.setReadFailed(false);
            }
            showReadyToRead();
        } else if (com.huawei.wallet.accesscard.R.id.m1_blank_card_create_btn == viewId) {
            if (isOperationBlocked()) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // The blank card is built locally with no read. The preference records that the flow
            // began from a blank card.
            startOperation(buildBlankCardBundle(new WalletSupportInfo("")));
            UserCenterPreferences.getInstance(this.activity).putBoolean("isFromBlankCard", true);
        } else {
            dealWithClickEvent(viewId);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * A matched pass config opens its URL checked against the access card whitelist key. Otherwise
     * the local support list is opened.
     */
    public final void jumpSupport() {
        if (this.hasPassConfig) {
            openSupportUrl();
            return;
        }
        Intent intent = new Intent(this.activity, AccessCardSupportActivity.class);
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogC.warnPlain(TAG, "jumpSupportCard exception");
        }
    }

    /**
     * The blank card uses card type "08" unless the support info gives one. ATQA is "0400", SAK 4,
     * and copy type 14, which is sent as "0E". Its encrypt data uses the 0B scheme on a freshly
     * generated UID.
     */
    public final Bundle buildBlankCardBundle(WalletSupportInfo smartCard) {
        LogC.info(TAG, "onM1BlankCardCreateClick  begin.", false);
        AccessCardInfo accessCardInfo2 = new AccessCardInfo();
        accessCardInfo2.setCardTypeData(TlvUtil.hexToBytes("08"));
        String cardType = smartCard.getCardType();
        if (!TextUtils.isEmpty(cardType)) {
            accessCardInfo2.setCardTypeData(TlvUtil.hexToBytes(cardType));
        }
        String blankCardUID = AccessCardUtils.generateRandomCode();
        accessCardInfo2.setUid(TlvUtil.hexToBytes(blankCardUID));
        accessCardInfo2.setAtqa(TlvUtil.hexToBytes("0400"));
        accessCardInfo2.setSak(new byte[]{(byte) 4});
        accessCardInfo2.setCopyCardType((byte) 14);
        accessCardInfo2.setEncryptData(AccessCardUtils.encryptUidType0B(blankCardUID));
        Bundle bundle = new Bundle();
        bundle.putString("cardInfo", accessCardInfo2.encodeEfFile(true));
        bundle.putString("radioInfo", accessCardInfo2.buildCardInfoString());
        bundle.putString("uid", accessCardInfo2.getUid() + "|" + accessCardInfo2.getAtqa());
        bundle.putString("copyCardType", String.format(Locale.ROOT, "%02X", Byte.valueOf(accessCardInfo2.getCopyCardType())));
        bundle.putString("issuer_id", "t_huawei_mjk_m1");
        bundle.putLong("access_card_issue_request_id", this.activity.cardRequestId);
        bundle.putString("url", this.activity.issueUrl);
        bundle.putInt("key_enterance", this.enterance);
        bundle.putString("passTypeId", this.passTypeId);
        putSuperAccessInfo(bundle);
        reportMifareBlankCard(accessCardInfo2);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.huawei.wallet.accesscard.R.layout.nfc_check_accesscard_num_activity_layout, container, false);
        OperationCardActivity activity = this.activity;
        if (activity.isMifareBlankCard) {
            activity.setTitle(com.huawei.wallet.accesscard.R.string.ac_ecrypt_white_card_button);
        } else {
            activity.setTitle("");
        }
        initViews(view);
        registerCardDataListener();
        loadAccessCardKey();
        readEnterance();
        checkNfcTag();
        initSoundPool();
        this.vibrator = (Vibrator) this.activity.getSystemService("vibrator");
        // One-shot of 200 ms at the default amplitude, used when the device haptic effects are not
        // available.
        this.vibrationEffect = VibrationEffect.createOneShot(200L, -1);
        routeToIssuer();
        KeyguardUtil.dismissKeyguard(this.activity);
        // Non-NXP chips ask whether UID copy is supported. Until the answer comes,
        // isSupportCopyUid stays false.
        if (!CommonUtil.isNxpChip()) {
            LogC.info(TAG, "not NXP", false);
            querySupportCopy();
        }
        // After recreation a finished read is replayed from the saved fields instead of starting a
        // new read.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isReadCardFinish", false)) {
            this.isReadCardFinish = savedInstanceState.getBoolean("isReadCardFinish", false);
            this.resultIsCardConfirm = savedInstanceState.getBoolean(KEY_IS_CARD_CONFIRM, false);
            Serializable serializableObj = savedInstanceState.getSerializable(KEY_CARD_INFO);
            if (serializableObj instanceof AccessCardInfo) {
                this.resultCardInfo = (AccessCardInfo) serializableObj;
            }
            this.resultTryTimesOut = savedInstanceState.getBoolean("tryTimesOutFromSaveInstance", false);
            processCardReadResult(this.resultIsCardConfirm, this.resultCardInfo, this.resultTryTimesOut);
        } else {
            // Skipped while a share token check is pending. If the user already has cards, the
            // clear-all dialog is shown first, and it blocks reading until answered.
            if (this.isAllowedOpenCard) {
                String accountId = NFCAccountManager.getInstance(BaseCommonContext.getAppContext()).getUserId();
                if (accountId != null) {
                    this.accessCardList = WalletTaManager.getInstance(this.activity).getCardsByUserId(accountId);
                }
                List<TACardInfo> list = this.accessCardList;
                if (list != null && list.size() > 0) {
                    showClearAllDialog(false);
                }
            }
            CardReaderLogic.getInstance().resetReader();
        }
        AccessCardUtils.reportEvent("Wallet_041004", "t_huawei_mjk", "", "1033");
        return view;
    }

    /**
     * Under readStateLock: a shown success only redraws its image, a finished read is replayed,
     * and otherwise the ready state restarts its timers.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.nextButton.setMinWidth(UiUtil.getScreenWidth(this.activity) / 2);
        synchronized (this.readStateLock) {
            if (!this.isReadCardSuccess) {
                if (this.isReadCardFinish) {
                    processCardReadResult(this.resultIsCardConfirm, this.resultCardInfo, this.resultTryTimesOut);
                    return;
                }
                refreshCardImage();
                showReadyToRead();
            } else {
                LogC.infoPlain(TAG, "onConfigurationChanged isReadCardSuccess:" + this.isReadCardSuccess + ", isReadCardFinish:" + this.isReadCardFinish);
                showReadSuccessImage();
            }
        }
        if (this.warnPopupWindow != null && this.warnPopupWindow.isShowing()) {
            this.warnPopupWindow.dismiss();
        }
        // Dropped so that the popup is rebuilt and measured for the new width.
        this.warnPopupWindow = null;
    }

    /**
     * Clears every pending timer and releases the sounds when the view goes.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Handler handler = this.settingHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        releaseSoundPool();
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
        LogC.info(TAG, "onDestroy", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        CHRHianalyticsUtil.reportPollingState(this.activity, 4, "t_huawei_mjk");
    }

    /**
     * Only the read result is saved. resultCardInfo goes in as a Serializable.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogC.info(TAG, "onSaveInstanceState: start", false);
        outState.putBoolean("isReadCardFinish", this.isReadCardFinish);
        outState.putBoolean(KEY_IS_CARD_CONFIRM, this.resultIsCardConfirm);
        outState.putSerializable(KEY_CARD_INFO, this.resultCardInfo);
        outState.putBoolean("tryTimesOutFromSaveInstance", this.resultTryTimesOut);
        LogC.info(TAG, "onSaveInstanceState: end", false);
    }

    @Override
    public void onStop() {
        super.onStop();
        CHRHianalyticsUtil.startDumpInfoReport(this.activity, 4, "t_huawei_mjk", null);
    }

    public final void querySupportCopy() {
        ThreadPoolFactory.execute(10010, TAG, "querySupportCopy", new QuerySupportCopyUidTask(this.activity, new SupportCopyUidCallback() {
            @Override
            public void onSupportCopyUid(boolean isSupport) {
                AccessCardReaderFragment.this.isSupportCopyUid = isSupport;
            }
        }));
    }

    public void setShareTokenValid(boolean isShareTokenValid2) {
        this.isShareTokenValid = isShareTokenValid2;
    }

    /**
     * Only the encrypt card button does anything here. It runs 2 s later, and the run passes the
     * shared click debounce, network and card limit checks in isOperationBlocked.
     */
    public final void dealWithClickEvent(int viewId) {
        if (com.huawei.wallet.accesscard.R.id.encrypt_card_button == viewId) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AccessCardReaderFragment.this.isOperationBlocked()) {
                        return;
                    }
                    // NXP chips copy through the M1 issuer; other chips use the default issuer.
                    if (CommonUtil.isNxpChip()) {
                        AccessCardReaderFragment.this.issuerId = "t_huawei_mjk_m1";
                    } else {
                        AccessCardReaderFragment.this.issuerId = "t_huawei_mjk";
                    }
                    LogC.info(AccessCardReaderFragment.TAG, "Send HianlyticsReport for Mifare Blank Card when Encrypted.", false);
                    String hilinkResult = "supportM1Flag = " + AccessCardReaderFragment.this.activity.supportM1Flag + ", UID = " + AccessCardUtils.maskMiddle(AccessCardReaderFragment.this.uid) + ", ATQA = " + AccessCardReaderFragment.this.atqa + ", CopyCardType: " + AccessCardReaderFragment.this.copyCardType + ", CardInfo: " + AccessCardReaderFragment.this.cardInfoStr;
                    HianalyticsSceneInfo sceneInfo2 = AccessHianalyticsUtil.createSceneInfo("Wallet_041001", AccessCardReaderFragment.this.issuerId, 10);
                    AccessHianalyticsUtil.startScene(sceneInfo2);
                    AccessHianalyticsUtil.reportEventWithExtra(sceneInfo2, "0", 1097, "1097", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("1097") + hilinkResult, null, AccessCardUtils.maskMiddle(AccessCardReaderFragment.this.uid), null);
                    if (AccessCardReaderFragment.this.canAddAccessCard() && !AccessCardReaderFragment.this.checkPassExistAndRepeatUse()) {
                        AccessCardReaderFragment.this.onSetupComplete();
                    }
                }
            }, 2000L);
        } else {
            LogC.debug(TAG, "dealWithClickEvent: other", false);
        }
    }

    public static class ShowDialogClickListener implements DialogInterface.OnClickListener {
        public OperationCardActivity activity;

        public ShowDialogClickListener(OperationCardActivity activity2) {
            this.activity = activity2;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            this.activity.finish();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Both request code and result code must be 5001, and the intent must carry the card.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5001 && resultCode == 5001 && data != null) {
            handleCardInfo((AccessCardInfo) new SafeIntent(data).getSerializableExtra("cardInfo"));
        }
    }
}
