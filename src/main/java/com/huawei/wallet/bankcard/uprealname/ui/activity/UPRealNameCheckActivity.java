/*
 * Runs a UnionPay real-name check as a transparent screen and reports the outcome to its caller.
 * onCreate reads the enter source, and for source 48 first checks the network and Huawei account
 * login, which may lead to clearing local bank cards before checking resumes. initData has the
 * presenter start two queries at once: real-name status and account authorization status.
 * showCheckResult records the first and releases a latch, and showAuthStatus waits on that latch
 * before choosing among a server lookup, the edit screen and UnionPay account authorization.
 * Outcomes go through finishWithResult, which sets the activity result, notifies the real-name
 * result API and finishes.
 */
package com.huawei.wallet.bankcard.uprealname.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.cardinfo.impl.LocalCardInfoManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.lostmanager.callback.HandleDeleteLocalCardsCallback;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.uprealname.UPRealNameManager;
import com.huawei.wallet.bankcard.uprealname.model.bean.RealNameParams;
import com.huawei.wallet.bankcard.uprealname.model.bean.UPAccountAuthStatus;
import com.huawei.wallet.bankcard.uprealname.model.request.UPRealNameInfoGetRequest;
import com.huawei.wallet.bankcard.uprealname.model.response.UPRealNameInfoGetResponse;
import com.huawei.wallet.bankcard.uprealname.presenter.impl.UPRealNameCheckPresenter;
import com.huawei.wallet.bankcard.uprealname.ui.inter.IViewUPAccountAuth;
import com.huawei.wallet.bankcard.uprealname.ui.inter.IViewUPRealNameCheck;
import com.huawei.wallet.business.financialcommon.api.base.activity.BaseTransparentActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginAsyncCallback;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class UPRealNameCheckActivity extends BaseTransparentActivity implements IViewUPRealNameCheck, IViewUPAccountAuth {
    public static final String ENTER_SOURCE_KEY = "realname_enter_source";
    public static final int REQUEST_CODE_REALNAME_EDIT = 100;
    public static final String TAG = "UPRealNameCheckActivity";
    /**
     * Recreated with count 1 by each initData call; showCheckResult counts it down and
     * showAuthStatus waits on it, so the auth branch never reads realNameChecked before the status
     * result has been stored.
     */
    public CountDownLatch authLatch;
    public UPRealNameCheckPresenter checkPresenter;
    /**
     * Stays 0 when the intent has no extras; only 48 and 68 set sourceType, and only 48 triggers
     * the account login check.
     */
    public int enterSource;
    public LocalCardInfoManager localCardInfoManager;
    /**
     * Written before the latch count-down and read after the await, so the value written on the
     * result thread is visible to the waiting thread.
     */
    public boolean realNameChecked;
    /**
     * Null unless enterSource is 48 or 68; passed on to the edit screen and to UnionPay account
     * authorization.
     */
    public String sourceType;

    /**
     * Called on the UI thread from cleanLocalBankCards. Success restarts the whole check through
     * initData, and failure shows the clear-card dialog again with the retry message.
     */
    private void handleClearCardResult(boolean isSuccess) {
        LogC.info(TAG, "getClearCardResult isSuccess " + isSuccess);
        cancelProgress();
        if (isSuccess) {
            initData();
        } else {
            showClearCardDialog(true);
        }
    }

    /**
     * Back-key release and the cancel button both finish with 1002. Confirm proceeds only when the
     * account state is valid: it opens the download dialog if the UnionPay app needs installing or
     * updating, otherwise it clears local bank cards. With an invalid account state the dialog
     * just closes.
     */
    private void showClearCardDialog(boolean isRetry) {
        HwDialogInterface clearCardDialog = WidgetBuilder.createDialog(this);
        if (isRetry) {
            clearCardDialog.setMessage(R.string.nfc_retry_clean);
        } else {
            clearCardDialog.setMessage(R.string.nfc_remove_all_bankcard_tip);
        }
        clearCardDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Action 1 is KeyEvent.ACTION_UP, so the result is sent once on release rather
                // than also on press; returning true consumes every key, so the dialog's default
                // back handling never runs.
                if (keyCode == KeyEvent.KEYCODE_BACK && 1 == event.getAction()) {
                    dialog.dismiss();
                    UPRealNameCheckActivity.this.finishWithResult(1002);
                }
                return true;
            }
        });
        clearCardDialog.setNegativeButton(R.string.huaweipay_hcoin_use_flow_cancel, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                UPRealNameCheckActivity.this.finishWithResult(1002);
                ViewClickInstrumentation.clickOnDialog(dialog, whichButton);
            }
        });
        clearCardDialog.setPositiveButton(R.string.huaweipay_hcoin_use_flow_sure, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                if (AccountComonUtil.isAccountStateValid()) {
                    if (UPApkInstallOrUpdateUtil.needInstallOrUpdate(UPRealNameCheckActivity.this.getApplicationContext())) {
                        Intent downLoadIntent = new Intent(UPRealNameCheckActivity.this, DownLoadDialogActivity.class);
                        SafeStartActivityUtil.startActivity(UPRealNameCheckActivity.this, downLoadIntent);
                    } else {
                        UPRealNameCheckActivity.this.cleanLocalBankCards();
                    }
                }
                ViewClickInstrumentation.clickOnDialog(dialog, whichButton);
            }
        });
        clearCardDialog.show();
    }

    /**
     * Without a network connection the activity shows a toast and finishes without passing through
     * finishWithResult, so no result code is set or notified. Otherwise a successful login goes
     * straight to initData.
     */
    private void checkHwAccountLogin() {
        if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
            LogC.info(TAG, "no network connection");
            ToastManager.show(this, getString(R.string.hwpay_common_no_network_error));
            finish();
            return;
        }
        NFCAccountManager.checkLogin(this, false, new AccountLoginAsyncCallback() {
            @Override
            public void onLoginError(int errorCode) {
                LogC.e(UPRealNameCheckActivity.TAG, "onLoginError, errorCode is" + errorCode);
                // For error 101, a group type 1 card on the device makes the user clear cards
                // first; with none, checking starts directly.
                if (errorCode == 101) {
                    if (UPRealNameCheckActivity.this.localCardInfoManager.hasGroupTypeCard(1)) {
                        UPRealNameCheckActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UPRealNameCheckActivity.this.showClearCardDialog(false);
                            }
                        });
                        return;
                    } else {
                        LogC.info(UPRealNameCheckActivity.TAG, "no bank card in chip");
                        UPRealNameCheckActivity.this.initData();
                        return;
                    }
                } else if (errorCode == 102) {
                    BaseHianalyticsUtil.reportErrorEvent(UPRealNameCheckActivity.TAG, "Check HWAccount failed, errorCode " + errorCode);
                    SecureKeyboardUtil.showErrorTip(UPRealNameCheckActivity.this, R.string.bankcard_add_card_restart_phone);
                    return;
                } else {
                    BaseHianalyticsUtil.reportErrorEvent(UPRealNameCheckActivity.TAG, "Check HWAccount failed, errorCode " + errorCode);
                    SecureKeyboardUtil.showErrorTip(UPRealNameCheckActivity.this, R.string.returnCode911002des);
                    return;
                }
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                UPRealNameCheckActivity.this.initData();
            }
        });
    }

    /**
     * The latch is recreated before the presenter starts, so a retry after clearing cards waits on
     * a fresh count of 1. The two queries may complete in either order, which is why
     * showAuthStatus waits on the latch.
     */
    private void initData() {
        showProgress(getString(R.string.loading));
        this.authLatch = new CountDownLatch(1);
        this.checkPresenter = new UPRealNameCheckPresenter(this, this);
        this.checkPresenter.queryRealNameStatus();
        this.checkPresenter.checkAccountAuthStatus();
    }

    /**
     * The delete callback may arrive off the UI thread, so its result is posted back with
     * runOnUiThread before dialogs or progress are touched.
     */
    public final void cleanLocalBankCards() {
        showProgress(getString(R.string.nfc_cleaning));
        LogC.info(TAG, "cleanLocalBankCards: start clear card");
        Router.getCardLostManager(this).deleteLocalCards(new HandleDeleteLocalCardsCallback() {
            @Override
            public void onDeleteLocalCardsResult(boolean isSuccess) {
                UPRealNameCheckActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UPRealNameCheckActivity.this.handleClearCardResult(isSuccess);
                    }
                });
            }
        }, "HandSetAccountRemove");
    }

    /**
     * Request type 102 is encrypted into JSON for the edit screen. The cast of appContext holds
     * because onCreate sets it to this activity, and request code 100 is matched in
     * onActivityResult.
     */
    public final void jumpToRealNameEdit() {
        LogC.info(TAG, "jumpToRealNameEdit");
        SafeIntent editIntent = new SafeIntent(new Intent());
        RealNameParams params = new RealNameParams();
        params.setType(102);
        editIntent.putExtra("real_name_params", RealNameParams.encryptParams2Json(params));
        editIntent.putExtra("source", this.sourceType);
        editIntent.setClass(this.appContext, UPRealNameEditActivity.class);
        SafeStartActivityUtil.startActivityForResult((Activity) this.appContext, editIntent, 100);
    }

    /**
     * Called from the timeout branch of showAuthStatus on the UI thread.
     */
    public final void dismissProgressOnTimeout() {
        cancelProgress();
    }

    /**
     * Called from the normal branch of showAuthStatus on the UI thread.
     */
    public final void dismissProgressOnResult() {
        cancelProgress();
    }

    /**
     * Only codes 1000, 1001 and 1002 end the activity; any other code from account authorization
     * leaves it open.
     */
    public final void onUnionResult(int code, Object data, Object source) {
        if (code == 1000 || code == 1001 || code == 1002) {
            finishWithResult(code);
        }
    }

    /**
     * Passes "6" and the current sourceType; the callback routes the returned code through
     * onUnionResult.
     */
    public final void startUnionAccountAuth() {
        UPRealNameCheckActivity activity = this;
        UnionAccountInfoUtil.startAccountAuth(this, "6", this.sourceType, (code, data, source) -> {
            activity.onUnionResult(code, data, source);
        });
    }

    public final void handleAuthError(String errorMsg) {
        cancelProgress();
        showAuthErrorDialog(errorMsg);
    }

    /**
     * The result is set before finish so the caller receives it, and the same code is passed to
     * the real-name result API together with enterSource and an empty message.
     */
    public final void finishWithResult(int resultCode) {
        LogC.info(TAG, "resultCallback resultCode is " + resultCode);
        setResult(resultCode);
        Router.getRealNameResultApi(this).notifyRealNameResult(this.enterSource, resultCode, "");
        finish();
    }

    @HAInstrumented
    public final void onAuthErrorDialogConfirmed(DialogInterface dialog, int whichButton) {
        LogC.info(TAG, "showAuthErrorDialog negativeButton click");
        finishWithResult(1001);
        ViewClickInstrumentation.clickOnDialog(dialog, whichButton);
    }

    /**
     * The dialog cannot be cancelled, so its OK button is the only way out and it always finishes
     * with 1001.
     */
    public final void showAuthErrorDialog(String errorMsg) {
        LogC.info(TAG, "showAuthErrorDialog");
        HwDialogInterface authErrorDialog = WidgetBuilder.createDialog(this.appContext);
        authErrorDialog.setTitle(R.string.bankcard_auth_failed);
        authErrorDialog.setMessage(errorMsg);
        UPRealNameCheckActivity activity = this;
        authErrorDialog.setNegativeButton(R.string.wb_ok, (dialog, whichButton) -> {
            activity.onAuthErrorDialogConfirmed(dialog, whichButton);
        });
        authErrorDialog.setCancelable(false);
        authErrorDialog.show();
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        LogC.info(TAG, "onAlertDialogPositiveClick");
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        LogC.info(TAG, "onAlertDialogNegativeClick");
    }

    @Override
    public void onAlertDialogKeyBack(int requestCode) {
        LogC.info(TAG, "onAlertDialogKeyBack");
    }

    @Override
    public void onError() {
        LogC.info(TAG, "onError");
    }

    @Override
    public void showCheckResult(boolean isRealNamed) {
        LogC.info(TAG, "upRealNameStatusResult");
        this.realNameChecked = isRealNamed;
        this.authLatch.countDown();
    }

    @Override
    public void showAuthStatus(UPAccountAuthStatus authStatus) {
        LogC.info(TAG, "accountAuthResult");
        // Wait for the real-name status result before handling the auth status.
        try {
            // When the status result has already arrived, the count is 0 and no wait happens.
            if (this.authLatch.getCount() > 0) {
                boolean await = this.authLatch.await(5, TimeUnit.SECONDS);
                LogC.info(TAG, "accountAuthResult await result is " + await);
                // When no real-name status arrives within 5 seconds, await returns false, progress
                // is dismissed and the activity finishes with 1001 without looking at authStatus.
                if (!await) {
                    UPRealNameCheckActivity activity = this;
                    runOnUiThread(() -> {
                        activity.dismissProgressOnTimeout();
                    });
                    finishWithResult(1001);
                    return;
                }
            }
        } catch (InterruptedException e) {
            LogC.info(TAG, "accountAuthResult InterruptedException");
        }
        UPRealNameCheckActivity activity = this;
        runOnUiThread(() -> {
            activity.dismissProgressOnResult();
        });
        // If authorized and real-named, the server is asked about the existing real-name info. If
        // authorized but not real-named, the edit screen opens. If not authorized, UnionPay
        // account authorization starts on the UI thread.
        if (authStatus.isAuthorized()) {
            if (this.realNameChecked) {
                LogC.info(TAG, "getRealNameInfo start");
                UPRealNameInfoGetRequest realNameGetRequest = new UPRealNameInfoGetRequest();
                // On devices with an embedded secure element the request identifies the device by
                // its CPLC; otherwise it uses the device ID and device type.
                if (CommonUtil.isEseSupported()) {
                    realNameGetRequest.setCplc(ESEApiFactory.createESEApi(BaseCommonContext.getContext()).getCplc());
                } else {
                    realNameGetRequest.setDeviceId(PhoneDeviceUtil.getDeviceId(BaseCommonContext.getContext()));
                    realNameGetRequest.setDeviceType(PhoneDeviceUtil.getDeviceType(BaseCommonContext.getContext()));
                }
                UPRealNameInfoGetResponse infoGetResponse = UPRealNameManager.getInstance(BaseCommonContext.getContext()).getRealNameInfoFromServer(realNameGetRequest);
                // A null response or a non-zero returnCode ends with 1001. If face check is
                // required, the edit screen opens, and otherwise the check succeeds with 1000.
                if (infoGetResponse == null || infoGetResponse.returnCode != 0) {
                    finishWithResult(1001);
                } else if (infoGetResponse.getNeedFaceCheck()) {
                    jumpToRealNameEdit();
                } else {
                    finishWithResult(1000);
                }
                LogC.info(TAG, "getRealNameInfo end");
                return;
            }
            jumpToRealNameEdit();
            return;
        }
        runOnUiThread(() -> {
            activity.startUnionAccountAuth();
        });
    }

    @Override
    public void showAuthError(int errorCode, String errorMsg) {
        LogC.info(TAG, "showAuthError errorCode is " + errorCode);
        UPRealNameCheckActivity activity = this;
        runOnUiThread(() -> {
            activity.handleAuthError(errorMsg);
        });
    }

    @Override
    public void showAuthSuccess() {
        LogC.info(TAG, "showAuthSuccess ");
        finishWithResult(1000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogC.info(TAG, "onBackPressed");
        finishWithResult(1002);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.info(TAG, "onConfigurationChanged");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info(TAG, "on create");
        this.appContext = this;
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle != null) {
            this.enterSource = safeIntent.getIntExtra(ENTER_SOURCE_KEY, 0);
        }
        if (this.enterSource == 68) {
            this.sourceType = "4";
        } else if (this.enterSource == 48) {
            this.sourceType = "3";
        }
        this.localCardInfoManager = new LocalCardInfoManager(this);
        if (this.enterSource == 48) {
            checkHwAccountLogin();
        } else {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses any progress dialog still showing so it goes away with the activity.
        super.onDestroy();
        cancelProgress();
        LogC.info(TAG, "onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogC.info(TAG, "onActivityResult requestCode is " + requestCode + " resultCode is " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode < 1000) {
                resultCode = 1002;
            }
            finishWithResult(resultCode);
        }
    }
}
