/*
 * Runs a shared, single-instance dialog that collects or confirms a name, ID number and phone
 * number, then passes them to the caller's CommonCallBack. showWithParams builds the views and the
 * handler, then starts three independent loads: the phone lookup, the protocol or guide text, and
 * the real-name view. Each load counts down showLatch, and the dialog appears only when the latch
 * reaches zero. The phone lookup tries several sources in turn on worker threads and reports back
 * through LocalHandler messages 4, 5 and 6. closeDialog clears every view, callback and latch, so
 * each new display must go through showWithParams again.
 */
package com.huawei.wallet.nfc.bankcard.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ReplacementTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.cup.InitCUPServiceResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.BankSPIOperatorManager;
import com.huawei.nfc.carrera.logic.cardoperate.response.InitCupSceneInfoCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.bindcard.visa.BindCardInputFragmentUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.NfcCommonUtil;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.oobe.OOBEOpenCardHelper;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.ui.PetalPayProtocolsViewManager;
import com.huawei.wallet.bankcard.token2onecard.ui.Token2AuthorizationActivity;
import com.huawei.wallet.bankcard.token2onecard.ui.UnionBankCardTypeViewManager;
import com.huawei.wallet.bankcard.token2onecard.util.UIElderUtils;
import com.huawei.wallet.bankcard.unionpay.util.TsmServiceBindCardUtil;
import com.huawei.wallet.bankcard.uprealname.UPRealNameManager;
import com.huawei.wallet.bankcard.uprealname.model.bean.RealNameParams;
import com.huawei.wallet.bankcard.uprealname.util.UPRealNameUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.AccountPhoneHeadCallback;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.view.HwErrorTipLayout;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.WalletKeyBoardUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class OpenUpAccountDialog implements DialogInterface, CommOneCallback<Boolean> {
    public static final String TAG = "OpenUpAccountDialog";

    /**
     * Equals the three loads counted in showLatch when there is no real-name conflict: phone
     * lookup, guide text and real-name view. startAuthFlow passes the literal 3.
     */
    public static final int DEFAULT_SHOW_COUNT = 3;

    /**
     * Equals the count used on a real-name conflict. In that case the phone lookup is skipped, so
     * only the guide text and real-name loads count down.
     */
    public static final int REAL_NAME_CONFLICT_SHOW_COUNT = 2;

    /**
     * 300000 ms is five minutes. fetchAuthPhoneNo signs in again only when more time than this has
     * passed since lastSignInTime.
     */
    public static final long ACCESS_TOKEN_VALID_TIME = 300000L;

    /**
     * Upper bound in seconds for awaitTsmThenCallback's wait on upTsmLatch. After this time the
     * result is delivered whether or not the service init finished.
     */
    public static final int UP_TSM_WAIT_SECONDS = 5;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile OpenUpAccountDialog instance = null;

    /**
     * A zero-length array serves only as the monitor for creating the instance.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Kept across cancels, so each reportDuration call overwrites the same keys rather than
     * starting from a fresh map.
     */
    public LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();

    /**
     * Null before the first showWithParams and after closeDialog. handleMsg and
     * bindDialogListeners check it before doing anything.
     */
    public HwDialogInterface hwDialog;

    public Context activityContext;

    public LinearLayout rootLayout;

    public TextView errorMessageText;

    public HwButton okButton;

    public HwButton cancelButton;

    public UnionBankCardTypeViewManager cardTypeViewManager;

    public PetalPayProtocolsViewManager protocolsViewManager;

    public View petalProtocolsView;

    public HwAdvancedCardView realNameInfoView;

    public LinearLayout realNameLayout;

    public HwTextView realNameText;

    public HwErrorTipLayout inputNameLayout;

    public ClearEditTextWithLine inputNameEdit;

    public HwImageView editNameIcon;

    public LinearLayout realIdCardLayout;

    public HwTextView realIdCardText;

    public HwErrorTipLayout inputIdCardLayout;

    public ClearEditTextWithLine inputIdCardEdit;

    public HwImageView editIdCardIcon;

    public LinearLayout realAuthPhoneLayout;

    public HwTextView realAuthPhoneText;

    public HwErrorTipLayout inputPhoneLayout;

    public ClearEditTextWithLine inputPhoneEdit;

    public HwImageView editPhoneIcon;

    public HwTextView authTipsText;

    public HwTextView authInfoText;

    public TextView skipTipsText;

    /**
     * "0" when started through the start methods. "3", "4" and "5" put the dialog into error mode,
     * where OK jumps to adding a card instead of returning the form.
     */
    public String openStatus;

    /**
     * Compared with "clone_mix_cards", "1", "2" and "3" to vary the layout and key handling. It is
     * also attached to every report event.
     */
    public String fromType;

    /**
     * Empty means no usable phone. getValidPhone trims this value to its last 11 characters or
     * clears it. submitAuthInfo sends it unmasked when the user did not edit the phone field.
     */
    public String authPhoneNo = "";

    /**
     * Set by updateRealNameView to true when the auth info lacks a name or an ID number. It
     * decides both which layouts show and which fields updateConfirmButton validates.
     */
    public boolean needInputRealName = true;

    /**
     * False when UnionPayQuickPassAuthUtil reports the real-name flag. In that case the phone is
     * shown read-only and no phone validation gates the OK button.
     */
    public boolean phoneEditable = true;

    /**
     * Becomes true once showEditField opens the phone field. From then on submitAuthInfo takes the
     * typed digits instead of authPhoneNo, and the phone must pass validation.
     */
    public boolean phoneEdited = false;

    /**
     * Set only when the supplied callback is a GetLoginTokenCallback. isDialogActive reports true
     * only while this is set.
     */
    public GetLoginTokenCallback loginTokenCallback;

    public CommonCallBack authCallback;

    /**
     * Starts at 0, so on the first lookup the elapsed time is the whole current epoch time and
     * always exceeds the five-minute window.
     */
    public long lastSignInTime;

    /**
     * Stamped when showDialogIfReady first shows the dialog. onOkClick and reportDuration measure
     * how long the user spent from here.
     */
    public long showTime;

    /**
     * Created fresh in each showWithParams call. Phone-lookup threads post their results through
     * it.
     */
    public LocalHandler localHandler;

    public UnionPayAuthInfo unionPayAuthInfo;

    public GuideBindCardInfo guideBindCardInfo;

    /**
     * Created with a count of 1 only when initTsm actually starts the service init. It stays null
     * otherwise, and submitAuthInfo then never waits.
     */
    public CountDownLatch upTsmLatch;

    // Counts the phone, protocol and real-name loads that must finish before the dialog is shown.
    public CountDownLatch showLatch;

    /**
     * Double-checked locking: the unlocked null test avoids taking LOCK on every call. The second
     * test inside the lock stops two threads from each creating an instance.
     */
    public static OpenUpAccountDialog getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new OpenUpAccountDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the dialog only weakly. A message that arrives after the dialog object has been
     * collected is logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<OpenUpAccountDialog> dialogReference;

        public LocalHandler(OpenUpAccountDialog activity) {
            dialogReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            OpenUpAccountDialog activity = dialogReference.get();
            if (activity == null) {
                LogC.errorWithFlagRaw(TAG, "dialog is null", false);
                return;
            }
            handleMessageFor(activity, msg);
        }
    }

    /**
     * Message 4 means a phone was found from the account or server sources, and message 6 means it
     * came from the SIM. Both count down and fill in the phone. Message 5 means nothing was found:
     * it counts down and unmasks the phone field without focusing it or opening the keyboard. A
     * null hwDialog means closeDialog already ran, so the late result is ignored.
     */
    private void handleMsg(Message msg) {
        if (hwDialog == null) {
            LogC.error(TAG, "handlerMsg dialog is null");
            return;
        }
        int i = msg.what;
        if (i == 4 || i == 6) {
            showLatch.countDown();
            onAuthPhoneReady();
        } else if (i == 5) {
            showLatch.countDown();
            showDialogIfReady();
            showEditField(inputPhoneEdit, editPhoneIcon, false);
        } else {
            LogC.infoWithFlag(TAG, "status default", false);
        }
    }

    /**
     * Shows the dialog first if this was the last pending load. It then passes the masked form
     * from getValidPhone to updatePhoneView. An empty result switches the view to manual phone
     * entry.
     */
    public final void onAuthPhoneReady() {
        showDialogIfReady();
        updatePhoneView(getValidPhone());
    }

    /**
     * Acts only once all loads have counted showLatch down to zero. The isShowing check means
     * later calls, such as guide-text refreshes after a card type change, don't reset showTime or
     * show the dialog twice.
     */
    private void showDialogIfReady() {
        if (showLatch.getCount() == 0L) {
            View view = realNameInfoView;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            View view1 = authTipsText;
            if (view1 != null) {
                view1.setVisibility(View.VISIBLE);
            }
            if (!hwDialog.isShowing()) {
                hwDialog.show();
                showTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Only in elder mode does this add the elder margin above and below each of the six info rows.
     * The ids must exist in the layout that initDialogView inflated.
     */
    private void applyElderPadding(View view) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }
        int margin = UIElderUtils.getElderMarginSize(activityContext);
        LinearLayout realNameInfo = view.findViewById(R.id.real_name_info_layout);
        LinearLayout inputNameInfo = view.findViewById(R.id.input_name_info_layout);
        LinearLayout realIdCardInfo = view.findViewById(R.id.real_id_card_info_layout);
        LinearLayout inputIdCardInfo = view.findViewById(R.id.input_id_card_info_layout);
        LinearLayout realAuthPhoneInfo = view.findViewById(R.id.real_auth_phone_info_layout);
        LinearLayout inputPhoneInfo = view.findViewById(R.id.input_phone_info_layout);
        realNameInfo.setPadding(0, margin, 0, margin);
        inputNameInfo.setPadding(0, margin, 0, margin);
        realIdCardInfo.setPadding(0, margin, 0, margin);
        inputIdCardInfo.setPadding(0, margin, 0, margin);
        realAuthPhoneInfo.setPadding(0, margin, 0, margin);
        inputPhoneInfo.setPadding(0, margin, 0, margin);
    }

    /**
     * A phone already held by UnionPayQuickPassAuthUtil is reported at once through message 4.
     * Otherwise the lookup moves to a pooled thread, because fetchAuthPhoneNo blocks on latches.
     */
    private void fetchAuthPhone() {
        phoneEditable = !UnionPayQuickPassAuthUtil.isAuthRealNameFlag();
        authPhoneNo = UnionPayQuickPassAuthUtil.getAuthPhone();
        if (!TextUtils.isEmpty(authPhoneNo)) {
            if (localHandler != null) {
                localHandler.sendEmptyMessage(4);
            }
        } else {
            final OpenUpAccountDialog self = this;
            ThreadPoolFactory.executeByType(10010, TAG, "getAuthPhoneNo", () -> self.fetchAuthPhoneNo());
        }
    }

    /**
     * Runs on a worker thread. A fresh sign-in happens only when all four hold: more than five
     * minutes since the last sign-in, an Activity context, account info present, and no access
     * token. The local latch makes the phone lookup wait for the sign-in callback. Without a
     * sign-in, the latch is released at once. An interrupt is only logged, and the lookup
     * continues.
     */
    public final void fetchAuthPhoneNo() {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        AccountInfo info = AccountManager.getInstance().getAccountInfo2();
        if ((System.currentTimeMillis() - lastSignInTime) > ACCESS_TOKEN_VALID_TIME
                && activityContext instanceof Activity
                && info != null
                && info.getAccessToken() == null) {
            LogC.infoWithFlag(TAG, "accessToken is null or expired", false);
            final OpenUpAccountDialog self = this;
            // The latch is released even when the result is null or a failure, so the waiting
            // thread always moves on to fetchPhoneFromAccount.
            HmsAccountManager.getInstance((Activity) activityContext).signIn(signInResult -> {
                if (signInResult != null) {
                    if (signInResult.isSuccess()) {
                        LogC.infoWithFlag(TAG, "HmsAccountManager signIn at success", false);
                        info.setAccessToken(signInResult.getAuthHuaweiId().getAccessToken());
                        lastSignInTime = System.currentTimeMillis();
                    }
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    map.put(UpAccountReportEvent.SIGN_IN_RESULT, Boolean.toString(signInResult.isSuccess()));
                    UpAccountReportEvent.report(UpAccountReportEvent.SIGN_IN_RESULT,
                            UpAccountReportEvent.SIGN_IN_RESULT + " result is " + signInResult.isSuccess(),
                            map, self.fromType);
                }
                countDownLatch.countDown();
            });
        } else {
            countDownLatch.countDown();
        }
        try {
            countDownLatch.await();
        } catch (InterruptedException e1) {
            LogC.info(TAG, "getAuthPhoneNo exception");
        }
        fetchPhoneFromAccount(info);
    }

    /**
     * First phone source is the server query with type "1". If that leaves authPhoneNo empty, the
     * account's security phone is tried. A security phone of 11 or more characters is used
     * directly. Otherwise the extended account info is fetched and the chain continues in
     * queryAuthPhone. If the server already gave a phone, or there is no account info, message 4
     * is sent and getValidPhone sorts out the value.
     */
    public final void fetchPhoneFromAccount(AccountInfo info) {
        final OpenUpAccountDialog self = this;
        UnionAccountInfoUtil.getAuthPhoneNo("1",
                (brand, number, authTime) -> {
                    if (number instanceof String) {
                        LogC.infoWithFlag(TAG, "get auth phone from service success", false);
                        authPhoneNo = (String) number;
                        UpAccountReportEvent.report(UpAccountReportEvent.PHONE_FROM_SERVICE, TAG, null,
                                self.fromType);
                    }
                    // The server result counts only if it was a String. If it was not, authPhoneNo
                    // keeps the empty value it had on entry to this chain.
                    if (TextUtils.isEmpty(authPhoneNo) && info != null) {
                        LogC.infoWithFlag(TAG, "get auth phone from security phone success", false);
                        authPhoneNo = info.getSecurityPhone();
                        UpAccountReportEvent.report(UpAccountReportEvent.PHONE_FROM_SECURITY_PHONE, TAG, null,
                                self.fromType);
                        if (!TextUtils.isEmpty(authPhoneNo) && authPhoneNo.length() >= 11) {
                            if (localHandler != null) {
                                localHandler.sendEmptyMessage(4);
                            }
                        } else {
                            // Blocks the thread running this callback until either
                            // onPhoneHeadSuccess or onPhoneHeadError fires. Both paths count the
                            // latch down.
                            CountDownLatch latch = new CountDownLatch(1);
                            AccountManager.getInstance().getAccountMoreInfo(activityContext,
                                    new AccountPhoneHeadCallback() {
                                @Override
                                public void onPhoneHeadSuccess(String s, String s1) {
                                    LogC.infoWithFlag(TAG, "onPhoneHeadSuccess", false);
                                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                                    map.put(UpAccountReportEvent.KEY_DESCRIPTION, "onPhoneHeadSuccess");
                                    UpAccountReportEvent.report(UpAccountReportEvent.PHONE_FROM_SECURITY_PHONE,
                                            UpAccountReportEvent.PHONE_FROM_SECURITY_PHONE + " onPhoneHeadSuccess",
                                            map, getFromTypeFor(OpenUpAccountDialog.this));
                                    // Saves the fetched phone on the account info and in
                                    // authPhoneNo, so queryAuthPhone can check its length next.
                                    info.setSecurityPhone(s);
                                    setAuthPhoneNoFor(OpenUpAccountDialog.this, s);
                                    latch.countDown();
                                }

                                @Override
                                public void onPhoneHeadError(int errorCode) {
                                    LogC.infoWithFlag(TAG, "onPhoneHeadError errorCode " + errorCode, false);
                                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                                    map.put(UpAccountReportEvent.KEY_DESCRIPTION, "onPhoneHeadError");
                                    map.put(UpAccountReportEvent.KEY_ERROR_CODE, String.valueOf(errorCode));
                                    UpAccountReportEvent.report(UpAccountReportEvent.PHONE_FROM_SECURITY_PHONE,
                                            UpAccountReportEvent.PHONE_FROM_SECURITY_PHONE
                                                    + " onPhoneHeadError errorCode is " + errorCode,
                                            map, getFromTypeFor(OpenUpAccountDialog.this));
                                    latch.countDown();
                                }
                            });
                            try {
                                latch.await();
                            } catch (InterruptedException e2) {
                                LogC.info(TAG, "getAccountMoreInfo exception");
                            }
                            // Runs whether the extended info succeeded or failed. An error leaves
                            // authPhoneNo as the short or empty security phone, which then fails
                            // the length check there.
                            queryAuthPhone();
                        }
                    } else {
                        if (localHandler != null) {
                            localHandler.sendEmptyMessage(4);
                        }
                    }
                });
    }

    /**
     * A value of 11 or more characters ends the chain with message 4. Otherwise the server is
     * asked with type "2", but only if the account has at least one matching card. With no such
     * card, or a short answer, the chain falls back to the SIM.
     */
    public final void queryAuthPhone() {
        if (!TextUtils.isEmpty(authPhoneNo) && authPhoneNo.length() >= 11) {
            if (localHandler != null) {
                localHandler.sendEmptyMessage(4);
            }
        } else if (Util.countMatchingCards(activityContext) > 0) {
            LogC.info(TAG, "There is available card under the account");
            UpAccountReportEvent.report(UpAccountReportEvent.PHONE_FROM_UNION_PAY, TAG, null, fromType);
            final OpenUpAccountDialog self = this;
            UnionAccountInfoUtil.getAuthPhoneNo("2",
                    (brand1, number1, authTime1) -> {
                        // A non-String answer becomes "" rather than null, so the length checks
                        // after it cannot fail on null.
                        authPhoneNo = number1 instanceof String ? (String) number1 : "";
                        if (!TextUtils.isEmpty(authPhoneNo) && authPhoneNo.length() >= 11) {
                            LogC.infoWithFlag(TAG, "get auth phone from Union Pay success", false);
                            if (self.localHandler != null) {
                                self.localHandler.sendEmptyMessage(4);
                            }
                        } else {
                            fetchPhoneFromSim();
                        }
                    });
        } else {
            LogC.info(TAG, "There is no available card under the account");
            fetchPhoneFromSim();
        }
    }

    /**
     * Last source in the chain. A SIM number of at least 11 characters sends message 6. Anything
     * shorter is discarded as "" and message 5 asks the user to type the number.
     */
    public final void fetchPhoneFromSim() {
        authPhoneNo = NfcCommonUtil.getSimPhoneNumber(activityContext);
        if (!TextUtils.isEmpty(authPhoneNo) && authPhoneNo.length() >= 11) {
            LogC.info(TAG, "get auth phone from SIM success.");
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put(UpAccountReportEvent.KEY_DESCRIPTION, "get auth phone from SIM success.");
            UpAccountReportEvent.report(UpAccountReportEvent.PHONE_FROM_SIM,
                    UpAccountReportEvent.PHONE_FROM_SIM + "  auth phone from SIM success.", map, fromType);
            if (localHandler != null) {
                localHandler.sendEmptyMessage(6);
            }
        } else {
            LogC.infoWithFlag(TAG, "No available phone to auth.", false);
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put(UpAccountReportEvent.KEY_DESCRIPTION,
                    "No available phone to auth.The user must enter number manually.");
            UpAccountReportEvent.report(UpAccountReportEvent.PHONE_FROM_SIM,
                    "No available phone to auth.The user must enter number manually.", map, fromType);
            authPhoneNo = "";
            if (localHandler != null) {
                localHandler.sendEmptyMessage(5);
            }
        }
    }

    /**
     * Runs on the UI thread through postShowStatus. On success, the text depends on the bank name
     * and on petal support and open status. Failure, or a protocol query with no guide info, gets
     * generic texts. Either way it counts down showLatch. A count-down at zero does nothing, so
     * repeat calls from card type changes only refresh the text.
     */
    public final void updateGuideText(boolean isSuccess) {
        if (isSuccess) {
            GuideBindCardInfo innerGuideBindCardInfo = guideBindCardInfo;
            if (innerGuideBindCardInfo == null) {
                LogC.errorWithFlagRaw(TAG, "openUpAccountDialog is close and guideBindCardInfo is null", false);
            } else {
                // A missing bank info gives an empty bank name in the formatted text rather than a
                // null.
                String bankName = innerGuideBindCardInfo.getBankInfo() != null
                    ? innerGuideBindCardInfo.getBankInfo().getBankName() : "";
                if (innerGuideBindCardInfo.getPetalSupportInfo() != null
                    && innerGuideBindCardInfo.getPetalSupportInfo().isSupportPetal()) {
                    if (!unionPayAuthInfo.isPetalpayOpenStatus()) {
                        authTipsText.setText(activityContext.getString(
                                R.string.bankcard_unionpay_unauthorized_account_not_open_petal_guide_message,
                                bankName));
                    } else {
                        authTipsText.setText(activityContext.getString(
                                R.string.bankcard_unionpay_unauthorized_account_open_petal_guide_message,
                                bankName));
                    }
                    authInfoText.setText(activityContext.getString(
                            R.string.bankcard_unionpay_petal_copyright_information));
                } else {
                    authTipsText.setText(activityContext.getString(
                            R.string.bankcard_unionpay_auth_message_no_coverage_scene, bankName));
                    authInfoText.setText(R.string.bankcard_unionpay_copyright_information);
                }
            }
        } else {
            if (authTipsText != null) {
                authTipsText.setText(R.string.bankcard_unionpay_auth_message_new);
            }
            if (authInfoText != null) {
                authInfoText.setText(R.string.bankcard_unionpay_copyright_information);
            }
        }
        // A null latch means closeDialog ran before this posted update arrived, so there is
        // nothing left to show.
        if (showLatch == null) {
            LogC.errorWithFlagRaw(TAG, "openUpAccountDialog is close and showLatch is null", false);
            return;
        }
        showLatch.countDown();
        showDialogIfReady();
    }

    /**
     * Returns early when the service package must be installed or updated, leaving upTsmLatch null
     * so submit won't wait. Otherwise, only when AccountComonUtil.isChina2 is true, the latch is
     * armed and the service init starts. A RuntimeException after the latch was created leaves it
     * at 1. An OOBE submit then waits the full five seconds.
     */
    public final void initTsm() {
        if (UPApkInstallOrUpdateUtil.isUpApkUpdateNeeded(activityContext)) {
            LogC.infoWithFlag(TAG, "initUPTSM, tsm service need download or upgrade.", false);
            return;
        }
        try {
            if (AccountComonUtil.isChina2()) {
                LogC.infoWithFlag(TAG, "Start to initUPTSM.", false);
                upTsmLatch = new CountDownLatch(1);
                BankSPIOperatorManager.getInstance(BaseCommonContext
                    .getInstance().getContext(), BankSPIOperatorManager.getWorkHandler())
                    .getCupOperator().initService(new InitCUPServiceResultTask(
                        BankSPIOperatorManager.getWorkHandler(), new InitCupSceneInfoCallback() {
                            @Override
                            public void onInitResult(int result) {
                                LogC.infoWithFlag(TAG, "initUPTSM,initCUPCardOperatorResult: " + result, false);
                            }

                            @Override
                            public void onSceneInfoResult(int result, HianalyticsSceneInfo hianalyticsSceneInfo) {
                                // Only the scene-info result releases upTsmLatch. onInitResult
                                // just logs.
                                handleUpTsmResult(OpenUpAccountDialog.this, result);
                            }
                        }));
            }
        } catch (RuntimeException e2) {
            LogC.infoWithFlag(TAG, "initUPTSM failed ", false);
        }
    }

    /**
     * Logs and reports the init result code, then releases any submit waiting in
     * awaitTsmThenCallback, whatever the code.
     */
    public final void onUpTsmResult(int result) {
        String msg = "initUPTSM,initCUPCardOperatorResult:" + result;
        LogC.infoWithFlag(TAG, msg, false);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(UpAccountReportEvent.KEY_DESCRIPTION, msg);
        UpAccountReportEvent.report(UpAccountReportEvent.INIT_UP_TSM, msg, map, fromType);
        if (upTsmLatch != null) {
            upTsmLatch.countDown();
        }
    }

    /**
     * The standard layout is always inflated and then replaced by the elder layout in elder mode.
     * Every field below must therefore exist in both layouts. cardTypeViewManager must already
     * exist, which showWithParams ensures. The final steps may hide the form for error statuses
     * and add accessibility and elder padding.
     */
    private void initDialogView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.open_up_account_dialog, null, false);
        if (ElderModeUtil.isElderModeActive()) {
            view = LayoutInflater.from(context).inflate(R.layout.open_up_account_dialog_elder, null, false);
        }
        hwDialog = WidgetBuilder.createDialog(context);
        hwDialog.setListContentView(view);
        hwDialog.setTitle("");
        rootLayout = view.findViewById(R.id.auth_dialog_root_view);
        errorMessageText = view.findViewById(R.id.error_message);
        okButton = view.findViewById(R.id.ok);
        cancelButton = view.findViewById(R.id.cancel);
        skipTipsText = view.findViewById(R.id.skip_tips);
        // In the clone flow the cancel button reads as skip. The tip listing the cloned card
        // numbers appears only when that text is non-empty.
        if (TextUtils.equals(fromType, "clone_mix_cards")) {
            cancelButton.setText(context.getResources().getString(R.string.huaweipay_skip));
            if (!TextUtils.isEmpty(UnionAccountInfoUtil.getCloneCardNumbersText())) {
                skipTipsText.setVisibility(View.VISIBLE);
                skipTipsText.setText(activityContext.getString(R.string.bankcard_cards_need_real_face,
                    UnionAccountInfoUtil.getCloneCardNumbersText()));
            }
        }
        cardTypeViewManager.initView(view.findViewById(R.id.bank_card_type_view));
        petalProtocolsView = view.findViewById(R.id.petal_protocols_view);
        realNameInfoView = view.findViewById(R.id.real_name_info_view);
        realNameLayout = view.findViewById(R.id.real_name_layout);
        realNameText = view.findViewById(R.id.tv_real_name);
        // In right-to-left layouts the read-only name aligns to the end.
        if (UiUtil.isRtlLayoutDefault()) {
            realNameText.setGravity(Gravity.END);
        }
        inputNameLayout = view.findViewById(R.id.input_name_layout);
        inputNameLayout.setDivider(inputNameLayout.findViewById(R.id.name_divider));
        inputNameEdit = view.findViewById(R.id.input_name_et);
        editNameIcon = view.findViewById(R.id.iv_ed_name);
        view.findViewById(R.id.iv_ed_name).setContentDescription(ResourceUtil.getString17("huaweicard_physical_change_edit"));
        realIdCardLayout = view.findViewById(R.id.real_id_card_layout);
        realIdCardText = view.findViewById(R.id.tv_real_id_card);
        inputIdCardLayout = view.findViewById(R.id.input_id_card_layout);
        inputIdCardLayout.setDivider(inputIdCardLayout.findViewById(R.id.id_card_divider));
        inputIdCardEdit = view.findViewById(R.id.input_id_card_et);
        editIdCardIcon = view.findViewById(R.id.iv_ed_id_card);
        view.findViewById(R.id.iv_ed_id_card).setContentDescription(ResourceUtil.getString17("huaweicard_physical_change_edit"));
        realAuthPhoneLayout = view.findViewById(R.id.real_auth_phone_layout);
        realAuthPhoneText = view.findViewById(R.id.tv_real_auth_phone);
        inputPhoneLayout = view.findViewById(R.id.input_phone_layout);
        inputPhoneLayout.setDivider(inputPhoneLayout.findViewById(R.id.phone_divider));
        inputPhoneEdit = view.findViewById(R.id.input_phone_et);
        editPhoneIcon = view.findViewById(R.id.iv_ed_phone);
        view.findViewById(R.id.iv_ed_phone).setContentDescription(ResourceUtil.getString17("huaweicard_physical_change_edit"));
        authTipsText = view.findViewById(R.id.tv_auth_tips);
        authInfoText = view.findViewById(R.id.tv_auth_info);
        if (guideBindCardInfo != null && guideBindCardInfo.quickBindInfo != null) {
            authInfoText.setText(R.string.bankcard_unionpay_petal_copyright_information);
        } else {
            authInfoText.setText(R.string.bankcard_unionpay_copyright_information);
        }
        inputNameEdit.setClearFunctionEnable(false);
        inputIdCardEdit.setClearFunctionEnable(false);
        inputPhoneEdit.setClearFunctionEnable(false);
        // Numeric keypad with an 11-character cap on the phone field. setFilters replaces the
        // whole filter list.
        inputPhoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputPhoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        showOpenStatusError();
        setupAccessibility(view);
        hwDialog.setCanceledOnTouchOutside(false);
        applyElderPadding(view);
    }

    /**
     * Error statuses "3", "4" and "5" hide the form and show a message instead. "4" names a
     * platform only for fromType "1" or "2", and an empty name otherwise. "5" lists card numbers
     * when a result detail exists. OK is relabelled to add a card. Its enabled state still passes
     * through updateConfirmButton's field checks.
     */
    public final void showOpenStatusError() {
        if (TextUtils.equals("3", openStatus)
            || TextUtils.equals("4", openStatus)
            || TextUtils.equals("5", openStatus)) {
            hwDialog.setTitle("");
            rootLayout.setVisibility(View.GONE);
            errorMessageText.setText(activityContext.getResources()
                .getString(R.string.bankcard_union_error_code_6003));
            if ("4".equalsIgnoreCase(openStatus)) {
                String openCardPlatform = "";
                if (TextUtils.equals(fromType, "1")) {
                    openCardPlatform = activityContext.getResources().getString(R.string.bankcard_union_dis_platform);
                }
                if (TextUtils.equals(fromType, "2")) {
                    openCardPlatform = activityContext.getResources().getString(R.string.bankcard_union_zhunong);
                }
                String tipText = String.format(Locale.ENGLISH,
                    activityContext.getString(R.string.bankcard_no_avilable_card_tip_new), openCardPlatform);
                errorMessageText.setText(tipText);
            }
            String cardNumData = UnionAccountInfoUtil.getResultDetail();
            if ("5".equalsIgnoreCase(openStatus)
                && !TextUtils.isEmpty(cardNumData)) {
                String errorText = String.format(
                    Locale.ENGLISH, activityContext.getString(R.string.bankcard_union_error_code_6002_new),
                    cardNumData);
                errorMessageText.setText(errorText);
            }
            updateConfirmButton(true);
            okButton.setText(activityContext.getResources().getString(R.string.swipe_shortcut_setting_add_card));
            errorMessageText.setVisibility(View.VISIBLE);
        }
        LogC.infoWithFlag(TAG, "authAccount openStatus: " + openStatus, false);
    }

    /**
     * Opens a field for editing. Editing the phone sets phoneEdited, so the typed number replaces
     * authPhoneNo. Text containing '*' is masked data, so it is cleared before the user types.
     * With isShow, the field takes focus. If no keyboard is up, one is requested 100 ms later on
     * the decor view, unless closeDialog has cleared the context by then.
     */
    public final void showEditField(ClearEditTextWithLine tempView, HwImageView detailView, boolean isShow) {
        if (tempView == null || detailView == null) {
            LogC.errorWithFlagRaw(TAG, "openUpAccountDialog is close", false);
            return;
        }
        if (inputPhoneEdit == tempView) {
            phoneEdited = true;
        }
        okButton.setText(activityContext.getString(R.string.bankcard_confirm_to_auth));
        detailView.setVisibility(View.INVISIBLE);
        tempView.setClickable(true);
        if (tempView.getText().toString().contains("*")) {
            tempView.setText("");
        }
        if (isShow) {
            tempView.setFocusable(true);
            tempView.setFocusableInTouchMode(true);
            tempView.requestFocus();
            if (!WalletKeyBoardUtils.isKeyboardShown((Activity) activityContext)) {
                ((Activity) activityContext).getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getContextFor(OpenUpAccountDialog.this) != null) {
                            InputMethodManager inputManager =
                                    (InputMethodManager) tempView.getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(tempView, 0);
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * Must run after initDialogView, since every listener is attached to views it found.
     * bindAllEditFields reads phoneEditable at this moment.
     */
    public final void setupViews(Context context) {
        setOkListener(context);
        setCancelListener();
        bindAllEditFields();
        setPhoneWatcher();
        addInputWatchers();
        bindDialogListeners();
    }

    /**
     * For fromType "3", the back key also notifies 1002. It returns false, so the key is not
     * consumed and the dialog's own back handling still runs.
     */
    private void bindDialogListeners() {
        if (hwDialog == null) {
            return;
        }
        final OpenUpAccountDialog self = this;
        hwDialog.setOnCancelListener(dialogInterface -> self.onDialogCancel(dialogInterface));
        if (TextUtils.equals(fromType, "3")) {
            hwDialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        callbackNotify(OpenUpAccountDialog.this, 1002, "auth cancel");
                    }
                    return false;
                }
            });
        }
    }

    public final void setCancelListener() {
        final OpenUpAccountDialog self = this;
        cancelButton.setOnClickListener(view -> self.onCancelClick(view));
    }

    public final void setOkListener(Context context) {
        final OpenUpAccountDialog self = this;
        okButton.setOnClickListener(view -> self.onOkClick(context, view));
    }

    /**
     * Passes every formatted change of the phone field to onPhoneTextChanged.
     */
    public final void setPhoneWatcher() {
        final OpenUpAccountDialog self = this;
        EditTextUtil.addPhoneNumFormatWatcher(inputPhoneEdit,
            (phoneNumber, textShow) -> self.onPhoneTextChanged(phoneNumber, textShow));
    }

    /**
     * The ID field takes at most 18 characters through a restricted key listener and shows 'x' as
     * 'X'. Full validation runs only at 18 characters. Any other length clears the error and
     * disables OK. Each name change triggers a check of both fields.
     */
    public final void addInputWatchers() {
        InputFilter[] idFilters = {new InputFilter.LengthFilter(18)};
        inputIdCardEdit.setFilters(idFilters);
        inputIdCardEdit.setKeyListener(new com.huawei.pay.ui.util.UiUtil.MyIdNumberKeyListener());
        ReplaceChar replaceChar = new ReplaceChar();
        inputIdCardEdit.setTransformationMethod(replaceChar);
        inputIdCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 18) {
                    checkInputFor(OpenUpAccountDialog.this);
                } else {
                    setErrorFor(OpenUpAccountDialog.this,
                        getIdCardLayoutFor(OpenUpAccountDialog.this), "");
                    setConfirmEnabledFor(OpenUpAccountDialog.this, false);
                }
            }
        });
        inputNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInputFor(OpenUpAccountDialog.this);
            }
        });
    }

    /**
     * Static forwarders used by the anonymous listeners and the handler to reach instance members.
     */
    public static void checkInputFor(OpenUpAccountDialog dialog) {
        dialog.checkInputs();
    }

    public static HwErrorTipLayout getIdCardLayoutFor(OpenUpAccountDialog dialog) {
        return dialog.inputIdCardLayout;
    }

    public static void setConfirmEnabledFor(OpenUpAccountDialog dialog, boolean enabled) {
        dialog.updateConfirmButton(enabled);
    }

    public static void callbackNotify(OpenUpAccountDialog dialog, int code, String msg) {
        dialog.notifyCallback(code, msg);
    }

    public static void setErrorFor(OpenUpAccountDialog dialog, HwErrorTipLayout layout, String error) {
        dialog.setErrorText(layout, error);
    }

    public static void handleUpTsmResult(OpenUpAccountDialog dialog, int result) {
        dialog.onUpTsmResult(result);
    }

    public static void handleMessageFor(OpenUpAccountDialog dialog, Message msg) {
        dialog.handleMsg(msg);
    }

    /**
     * If either field is blank, both errors are cleared and the button is left as it was.
     * Otherwise the ID decides: invalid shows the error and disables OK. Valid clears the error
     * and asks updateConfirmButton, which checks the name, ID and phone again.
     */
    private void checkInputs() {
        if (TextUtils.isEmpty(inputNameEdit.getText().toString().trim())
            || TextUtils.isEmpty(inputIdCardEdit.getText().toString().trim())) {
            setErrorText(inputNameLayout, "");
            setErrorText(inputIdCardLayout, "");
        } else {
            if (BindCardInputFragmentUtil.isIdNumberValid(inputIdCardEdit.getText().toString().trim())) {
                setErrorText(inputIdCardLayout, "");
                updateConfirmButton(true);
            } else {
                setErrorText(inputIdCardLayout, activityContext.getString(R.string.returnCodexBA0062des));
                updateConfirmButton(false);
            }
        }
    }

    /**
     * Only with a screen reader on, the protocols view is announced as a checkbox. It is always
     * reported as checked, and its label text is the description.
     */
    public final void setupAccessibility(View view) {
        if (!TalkBackUtils.isScreenReaderEnabled(activityContext)) {
            return;
        }
        View checkBox = view.findViewById(R.id.petal_protocols_view);
        HwTextView checkBoxTextView = checkBox.findViewById(R.id.tv_petal_protocols);
        checkBox.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityEvent(@NonNull View host, @NonNull AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                event.setClassName(CheckBox.class.getName());
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host,
                                                           @NonNull AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(CheckBox.class.getName());
                info.setCheckable(true);
                info.setChecked(true);
                info.setContentDescription(checkBoxTextView.getText());
            }
        });
    }

    public final void bindAllEditFields() {
        bindEditField(inputNameEdit, editNameIcon);
        bindEditField(inputIdCardEdit, editIdCardIcon);
        bindEditField(inputPhoneEdit, editPhoneIcon);
    }

    /**
     * enabled is captured once, from phoneEditable for the phone field and needInputRealName for
     * the others. Later changes to those flags don't reach these listeners. Gaining focus reports
     * the event, then opens the field and disables OK, but only when online and enabled. Losing
     * focus shows the edit icon again.
     */
    public final void bindEditField(ClearEditTextWithLine edit, HwImageView imageView) {
        final String reportEventId = getReportEventId(edit);
        final ClearEditTextWithLine editText = edit;
        final HwImageView imageToggle = imageView;
        final boolean enabled = edit == inputPhoneEdit ? phoneEditable : needInputRealName;
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @HAInstrumented
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    UpAccountReportEvent.report(reportEventId, TAG, null, getFromTypeFor(OpenUpAccountDialog.this));
                    if (!UnionAccountInfoUtil.checkNetworkAvailable(getContextFor(OpenUpAccountDialog.this))) {
                        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
                        return;
                    }
                    if (!enabled) {
                        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
                        return;
                    }
                    showEditFieldFor(OpenUpAccountDialog.this, editText, imageToggle, true);
                    setConfirmEnabledFor(OpenUpAccountDialog.this, false);
                } else {
                    imageToggle.setVisibility(View.VISIBLE);
                }
                ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEditIconClick(reportEventId, enabled, editText, imageToggle, view);
            }
        });
    }

    /**
     * Same rules as gaining focus: report, then stop if offline or not enabled, else open the
     * field with the keyboard and disable OK. The click is recorded on every path.
     */
    @HAInstrumented
    public final void onEditIconClick(String eventId, boolean enabled, ClearEditTextWithLine editText,
                                  HwImageView imageToggle, View targetView) {
        UpAccountReportEvent.report(eventId, TAG, null, fromType);
        if (!UnionAccountInfoUtil.checkNetworkAvailable(activityContext)) {
            ViewClickInstrumentation.clickOnView(targetView);
            return;
        }
        if (!enabled) {
            ViewClickInstrumentation.clickOnView(targetView);
            return;
        }
        showEditField(editText, imageToggle, true);
        updateConfirmButton(false);
        ViewClickInstrumentation.clickOnView(targetView);
    }

    /**
     * Chooses the petal variant when quick-bind data exists. Any field that is neither the name
     * nor the ID field gets the phone event.
     */
    public final String getReportEventId(ClearEditTextWithLine editText) {
        boolean hasPetal = guideBindCardInfo != null && guideBindCardInfo.quickBindInfo != null;
        if (inputNameEdit == editText) {
            return hasPetal ? UpAccountReportEvent.EDIT_NAME_PETAL : UpAccountReportEvent.EDIT_NAME;
        }
        if (inputIdCardEdit == editText) {
            return hasPetal ? UpAccountReportEvent.EDIT_ID_CARD_PETAL : UpAccountReportEvent.EDIT_ID_CARD;
        }
        return hasPetal ? UpAccountReportEvent.EDIT_PHONE_PETAL : UpAccountReportEvent.EDIT_PHONE;
    }

    public static void showEditFieldFor(OpenUpAccountDialog dialog, ClearEditTextWithLine editText,
                                          HwImageView imageToggle, boolean isShow) {
        dialog.showEditField(editText, imageToggle, isShow);
    }

    /**
     * An empty phone hides the read-only row and shows the input. Otherwise phoneEditable picks
     * which row shows. phoneEdited is reset, so submit sends the unmasked authPhoneNo rather than
     * the displayed text. For example, an auth phone of 11 digits is masked for display, while the
     * full 11 digits are submitted.
     */
    public final void updatePhoneView(String phone) {
        if (realAuthPhoneLayout == null || inputPhoneLayout == null) {
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            realAuthPhoneLayout.setVisibility(View.GONE);
            inputPhoneLayout.setVisibility(View.VISIBLE);
        } else {
            realAuthPhoneLayout.setVisibility(phoneEditable ? View.GONE : View.VISIBLE);
            inputPhoneLayout.setVisibility(phoneEditable ? View.VISIBLE : View.GONE);
            phoneEdited = false;
            inputPhoneEdit.setText(phone);
            realAuthPhoneText.setText(phone);
            updateConfirmButton(true);
        }
    }

    /**
     * false always disables. true re-derives the state. Without real-name input: enabled if the
     * phone is read-only or unedited, and if edited it needs 11 digits that pass
     * isPhoneNumberValid. With real-name input: a non-blank name and a valid ID are required, plus
     * a valid phone when the phone is editable and was edited.
     */
    public final void updateConfirmButton(boolean enabled) {
        if (okButton == null) {
            return;
        }
        if (!enabled) {
            okButton.setEnabled(false);
            okButton.setClickable(false);
            return;
        }
        if (!needInputRealName) {
            if (!phoneEditable) {
                okButton.setEnabled(true);
                okButton.setClickable(true);
            } else if (phoneEdited) {
                String phone = inputPhoneEdit.getText().toString().replaceAll(" ", "");
                boolean phoneValid = !phoneEdited
                    || (!TextUtils.isEmpty(phone) && phone.length() == 11
                        && NfcCommonUtil.isPhoneNumberValid(phone));
                okButton.setEnabled(phoneValid);
                okButton.setClickable(phoneValid);
            } else {
                okButton.setEnabled(true);
                okButton.setClickable(true);
            }
            return;
        }
        boolean nameValid = !TextUtils.isEmpty(inputNameEdit.getText().toString().trim());
        boolean idValid = BindCardInputFragmentUtil.isIdNumberValid(inputIdCardEdit.getText().toString().trim());
        if (!phoneEditable) {
            okButton.setEnabled(nameValid && idValid);
            okButton.setClickable(nameValid && idValid);
        } else {
            String phone = inputPhoneEdit.getText().toString().replaceAll(" ", "");
            boolean phoneValid = !phoneEdited
                || (!TextUtils.isEmpty(phone) && phone.length() == 11 && NfcCommonUtil.isPhoneNumberValid(phone));
            okButton.setEnabled(nameValid && idValid && phoneValid);
            okButton.setClickable(nameValid && idValid && phoneValid);
        }
    }

    /**
     * An empty message clears the error. A non-empty one is also spoken to screen readers.
     */
    public final void setErrorText(HwErrorTipLayout layout, String msg) {
        layout.setError(msg);
        if (!TextUtils.isEmpty(msg)) {
            TalkBackUtils.announceForAccessibility(msg);
        }
    }

    /**
     * Returns early without auth info. When a dialog already exists inside
     * Token2AuthorizationActivity and the new guide has no quick-bind data, that activity is
     * finished first. closeDialog then resets state before the new fields are stored.
     */
    public void startWithGuide(Context context, UnionPayAuthInfo authInfo, GuideBindCardInfo guideInfo,
                                RealNameParams params, CommonCallBack callback) {
        if (authInfo == null) {
            LogC.error(TAG, "unionPayAuthInfo is null.");
            return;
        }
        if (hwDialog != null && activityContext instanceof Token2AuthorizationActivity
                && (guideInfo == null || guideInfo.quickBindInfo == null)) {
            Activity activity = (Activity) activityContext;
            activity.finish();
        }
        closeDialog();
        unionPayAuthInfo = authInfo;
        guideBindCardInfo = guideInfo;
        showWithParams(context, "0", authInfo.getFromType(), params, callback);
    }

    /**
     * Same as startWithGuide but without guide data. guideBindCardInfo stays null after
     * closeDialog, so the non-quick-bind protocol path is taken.
     */
    public void startWithoutGuide(Context context, UnionPayAuthInfo authInfo,
                                   RealNameParams params, CommonCallBack callback) {
        if (authInfo == null) {
            LogC.error(TAG, "unionPayAuthInfo is null.");
            return;
        }
        closeDialog();
        unionPayAuthInfo = authInfo;
        showWithParams(context, "0", authInfo.getFromType(), params, callback);
    }

    /**
     * Keeps the current auth info across closeDialog, which clears it. showWithParams reads its
     * card info, so an earlier start call must have set it.
     */
    public void startWithScene(Context context, String cardStatus, String fromType,
                                RealNameParams params, CommonCallBack callback) {
        UnionPayAuthInfo authInfo = unionPayAuthInfo;
        closeDialog();
        unionPayAuthInfo = authInfo;
        showWithParams(context, cardStatus, fromType, params, callback);
    }

    /**
     * Order matters. cardTypeViewManager must exist before initDialogView calls initView on it.
     * The handler must exist before startAuthFlow, because fetchAuthPhone may send message 4
     * straight away. If that message were dropped, showLatch would never reach zero.
     */
    public final void showWithParams(Context context, String openStatus, String fromType,
                                 RealNameParams params, CommonCallBack callback) {
        if (!(context instanceof Activity)) {
            LogC.error(TAG, "context not instanceof activity, can't show dialog");
            return;
        }
        activityContext = context;
        this.fromType = fromType;
        this.openStatus = openStatus;
        cardTypeViewManager = new UnionBankCardTypeViewManager(context, unionPayAuthInfo.getCardBiInfo(), this);
        if (callback instanceof GetLoginTokenCallback) {
            loginTokenCallback = (GetLoginTokenCallback) callback;
        }
        authCallback = callback;
        initTsm();
        initDialogView(context);
        localHandler = new LocalHandler(this);
        startAuthFlow();
        setupViews(context);
    }

    /**
     * On a real-name conflict the count is 2, the phone lookup is skipped, and the empty phone
     * field opens for typing. Otherwise the count is 3 and the lookup starts. Without quick-bind
     * data, the protocol query's callback always posts the failure-style guide text. With
     * quick-bind data, no query runs here, so the guide text waits for callback().
     */
    private void startAuthFlow() {
        if (unionPayAuthInfo != null && unionPayAuthInfo.isRealNameConflict()) {
            showLatch = new CountDownLatch(2);
            updatePhoneView("");
            showEditField(inputPhoneEdit, editPhoneIcon, true);
            updateConfirmButton(false);
        } else {
            showLatch = new CountDownLatch(3);
            fetchAuthPhone();
        }
        if (guideBindCardInfo == null || guideBindCardInfo.quickBindInfo == null) {
            protocolsViewManager = new PetalPayProtocolsViewManager((Activity) activityContext,
                    unionPayAuthInfo.getCardBiInfo(), false, true, petalProtocolsView);
            final OpenUpAccountDialog self = this;
            protocolsViewManager.queryProtocols(null, errorCode ->
                    self.onPetalFailed(errorCode));
        }
        if (guideBindCardInfo != null && guideBindCardInfo.quickBindInfo != null) {
            protocolsViewManager = new PetalPayProtocolsViewManager((Activity) activityContext,
                    unionPayAuthInfo.getCardBiInfo(), false, false, petalProtocolsView);
            cardTypeViewManager.initData(guideBindCardInfo.getQuickBindIssuerList());
        }
        postRealNameUpdate();
    }

    /**
     * The error code is ignored. Any result of the initial protocol query shows the generic guide
     * text and counts down.
     */
    public final void onPetalFailed(Integer errorCode) {
        postShowStatus(false);
    }

    public final void postShowStatus(boolean isSuccess) {
        final OpenUpAccountDialog self = this;
        UIUtil.runOnUiThread(() -> self.updateGuideText(isSuccess));
    }

    public final void postRealNameUpdate() {
        final OpenUpAccountDialog self = this;
        UIUtil.runOnUiThread(() -> self.updateRealNameView());
    }

    /**
     * Real-name input is needed unless both name and ID number are present. Present values are
     * shown masked, and OK is enabled only if none are needed. This is one of the showLatch loads.
     */
    public final void updateRealNameView() {
        needInputRealName = TextUtils.isEmpty(unionPayAuthInfo.getName())
                || TextUtils.isEmpty(unionPayAuthInfo.getIdCard());
        if (needInputRealName) {
            inputNameLayout.setVisibility(View.VISIBLE);
            inputIdCardLayout.setVisibility(View.VISIBLE);
            realNameLayout.setVisibility(View.GONE);
            realIdCardLayout.setVisibility(View.GONE);
        } else {
            inputNameLayout.setVisibility(View.GONE);
            inputIdCardLayout.setVisibility(View.GONE);
            realNameLayout.setVisibility(View.VISIBLE);
            realIdCardLayout.setVisibility(View.VISIBLE);
            realNameText.setText(UPRealNameUtil.maskName(unionPayAuthInfo.getName()));
            realIdCardText.setText(UPRealNameUtil.maskIdCard(unionPayAuthInfo.getIdCard()));
        }
        updateConfirmButton(!needInputRealName);
        showLatch.countDown();
        showDialogIfReady();
    }

    /**
     * Called by cardTypeViewManager on a card type selection. A "DE" type reports the debit event,
     * and any other type reports the other-card event. guideBindCardInfo must be non-null here.
     * The protocols are queried again for the chosen issuer, and the result posts the success
     * guide text.
     */
    @Override
    public void callback(Boolean aBoolean) {
        QuickBindIssuerInfo selectedIssuerCard = cardTypeViewManager.getSelectedIssuerInfo();
        if (selectedIssuerCard != null) {
            String reportEventId;
            if (TextUtils.equals("DE", selectedIssuerCard.getCardType())) {
                reportEventId = UpAccountReportEvent.SELECT_DEBIT_CARD;
            } else {
                reportEventId = UpAccountReportEvent.SELECT_OTHER_CARD;
            }
            UpAccountReportEvent.report(reportEventId, TAG, null, fromType);
        }
        guideBindCardInfo.setSelectedIssuerInfo(selectedIssuerCard);
        protocolsViewManager.queryProtocols(cardTypeViewManager.getSelectedIssuerInfo(), this::onPhoneVerified);
    }

    public final void onPhoneVerified(Integer errorCode) {
        postShowStatus(true);
    }

    public final void onDialogCancel(DialogInterface dialogInterface) {
        cancelAuth();
    }

    /**
     * Order matters. The bind event is posted only for quick-bind, and the phone state is reset.
     * The caller first receives result 1 with an error info, then 1002 through notifyCallback.
     * reportDuration still reads unionPayAuthInfo, so this must not follow closeDialog.
     */
    public final void cancelAuth() {
        if (guideBindCardInfo != null && guideBindCardInfo.quickBindInfo != null) {
            TsmServiceBindCardUtil.postBindCardEvent(unionPayAuthInfo.getCardBiInfo(),
                "0001", "", Token2AuthorizationActivity.class.getSimpleName());
        }
        phoneEdited = false;
        authPhoneNo = "";
        if (inputPhoneEdit != null) {
            inputPhoneEdit.setText("");
        }
        if (hwDialog != null) {
            hwDialog.dismiss();
        }
        if (authCallback != null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorMessage("OpenUpAccountDialog cancel auth UnionPass");
            authCallback.onResult3(1, "", errorInfo);
        }
        UnionAccountInfoUtil.setResultDetail("");
        UnionAccountInfoUtil.setLoginDialogShown(false);
        reportDuration();
        notifyCallback(1002, "auth cancel");
    }

    @HAInstrumented
    public final void onCancelClick(View view) {
        cancelAuth();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * A repeated click on the same view id is ignored. Otherwise the time since the dialog
     * appeared and the real-name flag are reported. When offline, nothing is submitted.
     * Math.subtractExact throws on long overflow instead of wrapping.
     */
    @HAInstrumented
    public final void onOkClick(Context context, View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.errorWithFlag(TAG, "initPosButton double click.", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        Long duration = Math.subtractExact(System.currentTimeMillis(), showTime);
        boolean isRealName = UnionPayQuickPassAuthUtil.isAccountRealNameFlag();
        reportMap.put("duration", duration + "");
        reportMap.put("isRealNameFlag", isRealName + "");
        reportMap.put("auth_and_real_name_status", openStatus);
        ConvergenceBindCardReportUtils.fillReportParams(reportMap, unionPayAuthInfo.getCardBiInfo());
        if (guideBindCardInfo != null && guideBindCardInfo.quickBindInfo != null) {
            UpAccountReportEvent.report(UpAccountReportEvent.CLICK_CONFIRM_PETAL, TAG, reportMap, fromType);
        } else {
            UpAccountReportEvent.report(UpAccountReportEvent.CLICK_CONFIRM, TAG, reportMap, fromType);
        }
        if (UnionAccountInfoUtil.checkNetworkAvailable(activityContext)) {
            checkPhoneThenSubmit(context);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The phone is checked only when the user edited it, after removing spaces. An invalid number
     * shows and reports the error, and nothing is submitted.
     */
    public final void checkPhoneThenSubmit(Context context) {
        if (phoneEdited && !NfcCommonUtil.isPhoneNumberValid(inputPhoneEdit.getText().toString().replaceAll(" ", ""))) {
            setErrorText(inputPhoneLayout, activityContext.getString(R.string.huaweipay_telephone_error));
            LinkedHashMap<String, String> errMap = new LinkedHashMap<>();
            errMap.put(UpAccountReportEvent.KEY_DESCRIPTION, activityContext.getString(R.string.huaweipay_telephone_error));
            UpAccountReportEvent.report(UpAccountReportEvent.PHONE_ERROR,
                activityContext.getString(R.string.huaweipay_telephone_error), errMap, fromType);
            return;
        }
        submitAuthInfo();
    }

    /**
     * Typed values are used when the user had to enter them, with spaces removed, and stored
     * values otherwise. Error statuses jump to adding a card without calling back. In an OOBE
     * scene with the service init still pending, a progress indicator shows while a worker thread
     * waits. Otherwise the caller gets result 0 at once.
     */
    public final void submitAuthInfo() {
        String phone = phoneEdited ? inputPhoneEdit.getText().toString().replaceAll(" ", "") : authPhoneNo;
        String name = needInputRealName
                ? inputNameEdit.getText().toString().replaceAll(" ", "") : unionPayAuthInfo.getName();
        String idCard = needInputRealName
                ? inputIdCardEdit.getText().toString().replaceAll(" ", "") : unionPayAuthInfo.getIdCard();
        UnionPayAuthInfo authInfo = new UnionPayAuthInfo();
        authInfo.setName(name);
        authInfo.setIdCard(idCard);
        authInfo.setAuthPhoneNo(phone);
        LogC.info(TAG, "afterCheckInputPhoneAndVerifyCode, openStatus is " + openStatus + ", fromType id " + fromType);
        if (TextUtils.equals("3", openStatus)
            || TextUtils.equals("4", openStatus)
            || TextUtils.equals("5", openStatus)) {
            LogC.infoWithFlag(TAG, "switchViewVisibilty click: bind bankcard start", false);
            UnionAccountInfoUtil.setResultDetail("");
            UPRealNameManager.getInstance(activityContext).jumpToAddCard();
        } else {
            boolean shouldWait = unionPayAuthInfo != null
                && OOBEOpenCardHelper.isOobeAuthScene(unionPayAuthInfo.getFromType());
            Activity activity = activityContext instanceof Activity ? (Activity) activityContext : null;
            if (shouldWait && upTsmLatch != null && upTsmLatch.getCount() > 0L) {
                ConvergenceUtil.showProgressOnUiThread(activity,
                    activityContext.getString(R.string.loading), 500L);
                final UnionPayAuthInfo authParam = authInfo;
                final OpenUpAccountDialog self = this;
                ThreadPoolFactory.executeByType(10010, TAG, "WaitUpTsmCountDown", () -> {
                    self.awaitTsmThenCallback(authParam);
                });
            } else if (authCallback != null) {
                authCallback.onResult3(0, authInfo, "");
            }
        }
    }

    /**
     * Runs on a worker thread, so the callback arrives off the UI thread. The result is delivered
     * after five seconds even if the init never finished. The latch is cleared so a later submit
     * does not wait again.
     */
    public final void awaitTsmThenCallback(UnionPayAuthInfo authInfo) {
        try {
            LogC.infoWithFlag(TAG, "upTsmCountDown start", false);
            upTsmLatch.await(UP_TSM_WAIT_SECONDS, TimeUnit.SECONDS);
            LogC.infoWithFlag(TAG, "upTsmCountDown end", false);
        } catch (InterruptedException e2) {
            LogC.errorWithFlagRaw(TAG, "upTsmCountDown InterruptedException", false);
        }
        upTsmLatch = null;
        if (authCallback != null) {
            authCallback.onResult3(0, authInfo, "");
        }
    }

    /**
     * A '*' means masked text set by code, so no validation runs. A wrong length clears the error
     * and disables OK. A valid 11-digit number reports and re-evaluates OK. An invalid one shows
     * the error but leaves the button state as it was.
     */
    public final void onPhoneTextChanged(String number, String displayText) {
        String phone = inputPhoneEdit.getText().toString().replaceAll(" ", "");
        if (phone.contains("*")) {
            return;
        }
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            setErrorText(inputPhoneLayout, "");
            updateConfirmButton(false);
        } else if (NfcCommonUtil.isPhoneNumberValid(phone)) {
            UpAccountReportEvent.report(UpAccountReportEvent.INPUT_PHONE, TAG, null, fromType);
            updateConfirmButton(true);
            setErrorText(inputPhoneLayout, "");
        } else {
            LinkedHashMap<String, String> phoneMap = new LinkedHashMap<>();
            phoneMap.put(UpAccountReportEvent.PHONE_ERROR, activityContext.getString(R.string.huaweipay_telephone_error));
            UpAccountReportEvent.report(UpAccountReportEvent.INPUT_PHONE,
                activityContext.getString(R.string.huaweipay_telephone_error), phoneMap, fromType);
            setErrorText(inputPhoneLayout, activityContext.getString(R.string.huaweipay_telephone_error));
        }
    }

    /**
     * Returns the masked display form and may rewrite authPhoneNo. Exactly 11 characters are kept.
     * A longer value keeps its last 11 if AccountUtil accepts them: 13 characters keep characters
     * 3 through 13. Anything else clears authPhoneNo and returns "".
     */
    public final String getValidPhone() {
        String maskedPhone = "";
        if (authPhoneNo.length() == 11) {
            maskedPhone = UPRealNameUtil.maskPhone(authPhoneNo);
        } else if (authPhoneNo.length() > 11) {
            final String authPhone = authPhoneNo.substring(authPhoneNo.length() - 11);
            if (AccountUtil.isCardNumber(authPhone)) {
                maskedPhone = UPRealNameUtil.maskPhone(authPhone);
                authPhoneNo = authPhone;
            } else {
                authPhoneNo = "";
                LogC.errorWithFlagRaw(TAG, "The mobile number is invalid after verification.", false);
            }
        } else {
            authPhoneNo = "";
            LogC.errorWithFlagRaw(TAG, "get auth phone num is invalid", false);
        }
        return maskedPhone;
    }

    public static Context getContextFor(OpenUpAccountDialog dialog) {
        return dialog.activityContext;
    }

    public static String getFromTypeFor(OpenUpAccountDialog dialog) {
        return dialog.fromType;
    }

    public static String setAuthPhoneNoFor(OpenUpAccountDialog dialog, String phone) {
        dialog.authPhoneNo = phone;
        return phone;
    }

    /**
     * Reports true only when a dialog is showing for a login-token caller.
     */
    public boolean isDialogActive() {
        return hwDialog != null && hwDialog.isShowing() && loginTokenCallback != null;
    }

    /**
     * Dismisses the dialog and drops queued handler messages. Messages posted later are ignored by
     * handleMsg because hwDialog is null. It also drops both callbacks, hides the keyboard and
     * nulls every view, the auth data and both latches. Because the instance is static, this is
     * what releases the activity and its views.
     */
    public void closeDialog() {
        if (hwDialog != null) {
            LogC.info(TAG, "closeDialog");
            hwDialog.dismiss();
            hwDialog = null;
        }
        if (localHandler != null) {
            localHandler.removeCallbacksAndMessages(null);
        }
        if (authCallback != null) {
            authCallback = null;
        }
        if (loginTokenCallback != null) {
            loginTokenCallback = null;
        }
        if (activityContext != null && inputPhoneEdit != null) {
            InputMethodManager imm = (InputMethodManager) inputPhoneEdit
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputPhoneEdit.getWindowToken(), 0);
        }
        activityContext = null;
        rootLayout = null;
        errorMessageText = null;
        okButton = null;
        cancelButton = null;
        skipTipsText = null;
        cardTypeViewManager = null;
        petalProtocolsView = null;
        protocolsViewManager = null;
        realNameInfoView = null;
        realNameLayout = null;
        realNameText = null;
        inputNameLayout = null;
        inputNameEdit = null;
        editNameIcon = null;
        realIdCardLayout = null;
        realIdCardText = null;
        inputIdCardLayout = null;
        inputIdCardEdit = null;
        editIdCardIcon = null;
        realAuthPhoneLayout = null;
        realAuthPhoneText = null;
        inputPhoneLayout = null;
        inputPhoneEdit = null;
        editPhoneIcon = null;
        authTipsText = null;
        authInfoText = null;
        unionPayAuthInfo = null;
        guideBindCardInfo = null;
        upTsmLatch = null;
        showLatch = null;
    }

    /** Closes the shared dialog when its activity goes; see closeDialog. */
    public void dismissDialog() {
        closeDialog();
    }

    /**
     * The message string goes out as the result object, with no error info.
     */
    public final void notifyCallback(int code, String msg) {
        if (authCallback != null) {
            authCallback.onResult3(code, msg, null);
        }
    }

    /**
     * Left empty. The dialog is closed through closeDialog or cancelAuth instead.
     */
    @Override
    public void dismiss() {
    }

    @Override
    public void cancel() {
    }

    /**
     * Needs unionPayAuthInfo, so it must run before closeDialog clears it. Duration comes from
     * showTime, and the petal event is chosen when quick-bind data exists.
     */
    private void reportDuration() {
        Long duration = Math.subtractExact(System.currentTimeMillis(), showTime);
        LogC.info(TAG, "duration is " + duration);
        reportParams.put("duration", duration + "");
        boolean isRealName = UnionPayQuickPassAuthUtil.isAccountRealNameFlag();
        reportParams.put("isRealNameFlag", isRealName + "");
        ConvergenceBindCardReportUtils.fillReportParams(reportParams, unionPayAuthInfo.getCardBiInfo());
        if (guideBindCardInfo != null && guideBindCardInfo.quickBindInfo != null) {
            UpAccountReportEvent.report(UpAccountReportEvent.CANCEL_AUTH_PETAL, TAG, reportParams, fromType);
        } else {
            UpAccountReportEvent.report(UpAccountReportEvent.CANCEL_AUTH, TAG, reportParams, fromType);
        }
    }

    /**
     * Shows a lower-case x typed in an ID number as an upper-case X.
     */
    public static class ReplaceChar extends ReplacementTransformationMethod {
        /**
         * Only the display changes. The field's stored text keeps the lowercase 'x'.
         */
        @Override
        public char[] getOriginal() {
            return new char[]{'x'};
        }

        @Override
        public char[] getReplacement() {
            return new char[]{'X'};
        }
    }
}
