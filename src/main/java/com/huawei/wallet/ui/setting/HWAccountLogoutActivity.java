/*
 * Removes this device's cards after an account logout, according to a choice already stored in NFC
 * preferences. Choices -1 and 1 only delete non-prepaid bus cards, and choice 1 then saves the
 * remaining bus cards. Choice 2 first checks the caller's signature and logs in on a worker
 * thread. It then runs a chain of asynchronous deletions in STEP_ order: each step's callback
 * starts the next one, and a failed step is retried once through retryHandler before the chain
 * moves on. currentStep, stepRetried and stepFailed hold this shared progress. A card-count-sized
 * Timer posts a failure if the chain stalls, and the final bus step picks success or failure from
 * stepFailed.
 */
package com.huawei.wallet.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.logout.LogoutBusCardOperate;
import com.huawei.nfc.carrera.logic.logout.callback.LogoutBusCardRemoveCallBack;
import com.huawei.nfc.carrera.logic.lostmanager.callback.HandleDeleteLocalCardsCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.openapi.impl.util.CheckApkSignatrueUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.R;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.api.IDCardDeleteCallBack;
import com.huawei.wallet.api.IDCardDeleteManager;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.pass.common.logic.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.callback.DeletePassDataCallback;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.NullifyCardResultCallback;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.NfcSwitchUtil;
import com.huawei.wallet.util.UnifyPushMessageManager;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 华为账号注销时按用户选择删除本机卡片的页面。
 */
public class HWAccountLogoutActivity extends BaseWalletActivity implements
        HWAccountLogoutDialogFragment.IFinishListener,
        AccountLoginCallback {
    /**
     * 日志tag
     */
    public static final String LOG_TAG = "HWAccountLogoutActivity";
    /**
     * HiAnalytics 事件
     */
    public static final int HIANALYTICS_TYPE = 2;
    /**
     * Every reportEvent call here uses this event name with HIANALYTICS_TYPE, so all step outcomes
     * are grouped under one event and differ only in their message text.
     */
    public static final String HIANALYTICS_EVENT = "HWAccountLogout";
    /**
     * 当前页面消息
     */
    public static final int MSG_SUCCESS = 0;
    /**
     * In retryHandler, MSG_FAILED finishes successfully when no cards remain and otherwise shows
     * the dialog; MSG_RETRY dismisses the dialog and reruns the current step.
     */
    public static final int MSG_FAILED = -1;
    public static final int MSG_RETRY = 1;
    /**
     * 删除步骤
     */
    public static final int STEP_WHITE_CARD = 0;
    /**
     * The steps run in this numeric order because each step's callback calls the next.
     * retryDeleteCard switches on these values, and they index stepRetried and stepFailed, so a
     * new step also needs a larger array.
     */
    public static final int STEP_ACCESS_CARD = 1;
    public static final int STEP_BANK_CARD = 2;
    public static final int STEP_EID_CARD = 3;
    public static final int STEP_PASS_DATA = 4;
    public static final int STEP_CLEAR_PASS_DATA = 5;
    public static final int STEP_BUS_CARD = 6;
    /*是否只删除非预付费公交卡*/
    public boolean deleteNoPrePayOnly = false;

    /**
     * 注销删卡弹框
     */
    public HWAccountLogoutDialogFragment dialogFragment = null;

    public static final int MSG_DEFAULT = 0;

    /**
     * This is the watchdog set by startTimer. startTimer cancels any earlier one first, and
     * dismissProgress cancels it too, so at most one timeout is pending.
     */
    public Timer timer;
    /**
     * Each step method assigns this before its asynchronous call. The callbacks' retry and failure
     * bookkeeping and retryDeleteCard read it later, so assigning it late would record the outcome
     * against the previous step.
     */
    public int currentStep;
    /**
     * There is one slot per step, and the seven slots match STEP_WHITE_CARD through STEP_BUS_CARD.
     * A slot is only ever set to true, so each step is retried at most once per activity instance;
     * after that, a failure moves the chain on instead.
     */
    public final boolean[] stepRetried = new boolean[7];
    /**
     * This holds the latest outcome of each step. A success on the retry overwrites an earlier
     * failure with false, and hasAnyStepFailed scans all slots when the bus step ends.
     */
    public final boolean[] stepFailed = new boolean[7];

    /**
     * The handler is bound to the main looper, so step callbacks, the worker runnable and the
     * Timer thread can all post here and still have dialog, progress and finish work run on the UI
     * thread.
     */
    public final Handler retryHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RETRY:
                    LogC.warn(LOG_TAG, "delete card retry message", false);
                    // The dialog is dismissed before retryDeleteCard shows the progress again, so
                    // the two do not overlap.
                    dismissDialogFragment(dialogFragment);
                    retryDeleteCard();
                    break;
                case MSG_SUCCESS:
                    LogC.info(LOG_TAG, "delete card success message", false);
                    onDeleteCardSuccess();
                    break;
                case MSG_FAILED:
                    LogC.warn(LOG_TAG, "delete card failed message", false);
                    // 先计算卡的数量
                    int num = countCards(HWAccountLogoutActivity.this);
                    if (num == 0) {
                        onDeleteCardSuccess();
                    } else {
                        // dismissProgress also stops the watchdog, so no second MSG_FAILED arrives
                        // while the user decides in the dialog. The dialog's onFinish then either
                        // passes or cancels.
                        dismissProgress(progressDialog);
                        if (dialogFragment != null) {
                            showDialogFragment(dialogFragment);
                        }
                    }
                    break;
                default:
                    LogC.warn(LOG_TAG, "delete card default message", false);
                    // Only MSG_SUCCESS, MSG_FAILED and MSG_RETRY are sent in this class; any other
                    // value ends the flow as a failure.
                    onDeleteCardFailed();
                    break;
            }
        }
    };


    /**
     * 删除白卡
     */
    private void deleteWhiteCard() {
        LogC.info(LOG_TAG, "start to delete white card.", false);
        currentStep = STEP_WHITE_CARD;
        // onError marks the step failed and retries it once; a second failure moves on to access
        // cards. onStateChanged counts as success whatever state value it receives.
        AccesscardManager.deleteAllWhiteCard(HWAccountLogoutActivity.this, new BaseCallback() {
            @Override
            public void onError(int errorCode, ErrorInfo info) {
                LogC.warn(LOG_TAG, "delete white card failed.", false);
                BaseHianalyticsUtil.reportEvent(HIANALYTICS_EVENT, HIANALYTICS_TYPE,
                        "delete white card failed." + "resultCode is " + errorCode);
                setCurrentStepFailed(true);
                if (!isCurrentStepRetried()) {
                    HWAccountLogoutActivity.this.retryCurrentStep();
                } else {
                    HWAccountLogoutActivity.this.deleteAccessCard();
                }
            }

            @Override
            public void onStateChanged(int state) {
                LogC.info(LOG_TAG, "delete white card success.", false);
                BaseHianalyticsUtil.reportEvent(HIANALYTICS_EVENT, HIANALYTICS_TYPE,
                        "delete white card success.");
                setCurrentStepFailed(false);
                HWAccountLogoutActivity.this.deleteAccessCard();
            }
        });
    }


    /**
     * 删除门禁卡
     */
    private void deleteAccessCard() {
        LogC.info(LOG_TAG, "start to delete access card.", false);
        currentStep = STEP_ACCESS_CARD;
        AccesscardManager.deleteAllAccessCard(this,
                new NullifyCardResultCallback() {
                    @Override
                    public void onNullifyResult(int resultCode) {
                        // deleteCCCDirtyTaCards runs before the result is checked, so the leftover
                        // TA entries are removed whether this attempt succeeds, fails or is about
                        // to be retried.
                        setCurrentStepFailed(resultCode != 0);
                        //删除TA中残留的CCC卡数据
                        deleteCCCDirtyTaCards();
                        if (resultCode == 0) {
                            LogC.info(
                                    LOG_TAG, "delete access card success.", false);
                            BaseHianalyticsUtil.reportEvent(
                                    HIANALYTICS_EVENT, HIANALYTICS_TYPE,
                                    "delete access card success.");
                            deleteBankCard();
                        } else {
                            LogC.warn(LOG_TAG, "delete access card failed.", false);
                            BaseHianalyticsUtil.reportEvent(
                                    HIANALYTICS_EVENT, HIANALYTICS_TYPE,
                                    "delete access card failed." + "resultCode is " + resultCode);
                            if (!isCurrentStepRetried()) {
                                retryCurrentStep();
                            } else {
                                // After the single retry has also failed, the step stays marked
                                // failed in stepFailed, and the chain goes on to bank cards.
                                deleteBankCard();
                            }
                        }
                    }
                }
        );
    }

    /**
     * 删除银行卡
     */
    public final void deleteBankCard() {
        LogC.info(LOG_TAG, "start to delete bank card.", false);
        currentStep = STEP_BANK_CARD;
        Router.getCardLostManager(this).deleteLocalCards(
                new HandleDeleteLocalCardsCallback() {
                    @Override
                    public void onDeleteLocalCardsResult(boolean isBankCardClear) {
                        // A true value means success. A false value follows the same
                        // retry-once-then-continue pattern and moves on to the eID step.
                        setCurrentStepFailed(!isBankCardClear);
                        if (isBankCardClear) {
                            LogC.info(LOG_TAG, "delete bank card success.", false);
                            BaseHianalyticsUtil.reportEvent(HIANALYTICS_EVENT, HIANALYTICS_TYPE,
                                    "delete bank card success.");
                            deleteEidCard();
                        } else {
                            LogC.warn(LOG_TAG, "delete bank card failed.", false);
                            BaseHianalyticsUtil.reportEvent(HIANALYTICS_EVENT, HIANALYTICS_TYPE,
                                    "delete bank card failed.");
                            if (!isCurrentStepRetried()) {
                                retryCurrentStep();
                            } else {
                                deleteEidCard();
                            }
                        }
                    }
                }, "HandSetAccountLogout ");
    }

    /**
     * 删除e证
     */
    public final void deleteEidCard() {
        LogC.info(LOG_TAG, "start to delete eid card.",
                false);
        currentStep = STEP_EID_CARD;
        // The eID deletion is keyed by the current account's getUserId2 value.
        IDCardDeleteManager.deleteAllCard(HWAccountLogoutActivity.this,
                AccountManager.getInstance().getUserId2(),
                new IDCardDeleteCallBack() {
                    @Override
                    public void onDeleteResult(boolean isSuccess) {
                        // The EP and medicare TA cards are removed on every eID callback,
                        // including a failure that will be retried. On a rerun, each first looks
                        // up its card and returns when none is found.
                        setCurrentStepFailed(!isSuccess);
                        //同时删除ep卡
                        deleteEpCard();
                        //删除医保卡
                        deleteMedicareCard();
                        if (isSuccess) {
                            LogC.info(LOG_TAG, "delete eid card success.", false);
                            BaseHianalyticsUtil.reportEvent(HIANALYTICS_EVENT, HIANALYTICS_TYPE,
                                    "delete eid card success.");
                            deletePassData();
                        } else {
                            LogC.warn(LOG_TAG, "delete eid card failed.", false);
                            BaseHianalyticsUtil.reportEvent(HIANALYTICS_EVENT, HIANALYTICS_TYPE,
                                    "delete eid card failed.");
                            if (!isCurrentStepRetried()) {
                                retryCurrentStep();
                            } else {
                                deletePassData();
                            }
                        }
                    }
                });
    }

    /**
     * This looks up a TA card by a fixed AID and deletes it only if it is present. Both TA
     * exceptions are logged and swallowed so the eID callback goes on. Its outcome is never
     * written to stepFailed.
     */
    public final void deleteMedicareCard() {
        TACardInfo localTACardInfo =
                WalletTaManager.getOrInitInstance(mContext).getCardByAid("aid_medicare_card");
        if (localTACardInfo == null) {
            return;
        }
        try {
            WalletTaManager.getOrInitInstance(mContext).deleteCardByAid("aid_medicare_card");
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.info(LOG_TAG, "deleteEpCard WalletTaCardNotExistException");
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.info(LOG_TAG, "deleteEpCard WalletTaSystemErrorException");
        }
    }

    /**
     * This works like deleteMedicareCard, but for a different fixed AID. It is private because
     * only the eID callback calls it.
     */
    private void deleteEpCard() {
        TACardInfo localTACardInfo =
                WalletTaManager.getOrInitInstance(mContext).getCardByAid("A0000003964D343D1052544141435383");
        if (localTACardInfo == null) {
            return;
        }
        try {
            // delete ep card
            WalletTaManager.getOrInitInstance(mContext).deleteCardByAid("A0000003964D343D1052544141435383");
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.info(LOG_TAG, "deleteEpCard WalletTaCardNotExistException");
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.info(LOG_TAG, "deleteEpCard WalletTaSystemErrorException");
        }
    }



    /**
     * 删除Pass卡
     */
    public final void deletePassData() {
        LogC.info(LOG_TAG, "start to delete pass data.",
                false);
        currentStep = STEP_PASS_DATA;
        // Success, or a second failure, leads to clearPassData; the first failure goes through
        // retryCurrentStep.
        PassOperateManager.getInstance(this).deletePassData(new DeletePassDataCallback() {
            @Override
            public void onError(int errorCode) {
                LogC.warn(LOG_TAG, "delete pass data failed. errorCode is " + errorCode,
                        false);
                BaseHianalyticsUtil.reportEvent(HIANALYTICS_EVENT, HIANALYTICS_TYPE,
                        "delete pass data failed. errorCode is " + errorCode);
                setCurrentStepFailed(true);
                if (!isCurrentStepRetried()) {
                    HWAccountLogoutActivity.this.retryCurrentStep();
                } else {
                    HWAccountLogoutActivity.this.clearPassData();
                }
            }

            @Override
            public void complete() {
                LogC.info(LOG_TAG, "delete pass data success.", false);
                BaseHianalyticsUtil.reportEvent(HIANALYTICS_EVENT, HIANALYTICS_TYPE,
                        "delete pass data success.");
                setCurrentStepFailed(false);
                HWAccountLogoutActivity.this.clearPassData();
            }
        });
    }

    /**
     * 清空Pass卡
     */
    public final void clearPassData() {
        LogC.info(LOG_TAG, "start to clear pass data.",
                false);
        currentStep = STEP_CLEAR_PASS_DATA;
        // This is the last step before bus cards. Success, or a failure after its one retry, calls
        // deleteBusCard.
        PassOperateManager.getInstance(this).clearPassData(new DeletePassDataCallback() {
            @Override
            public void onError(int errorCode) {
                LogC.warn(LOG_TAG, "clear pass data failed. errorCode is " + errorCode,
                        false);
                BaseHianalyticsUtil.reportEvent(HIANALYTICS_EVENT, HIANALYTICS_TYPE,
                        "clear pass data failed. errorCode is " + errorCode);
                setCurrentStepFailed(true);
                if (!isCurrentStepRetried()) {
                    HWAccountLogoutActivity.this.retryCurrentStep();
                } else {
                    HWAccountLogoutActivity.this.deleteBusCard();
                }
            }

            @Override
            public void complete() {
                LogC.info(LOG_TAG, "clear pass data success.", false);
                BaseHianalyticsUtil.reportEvent(HIANALYTICS_EVENT, HIANALYTICS_TYPE,
                        "clear pass data success.");
                setCurrentStepFailed(false);
                HWAccountLogoutActivity.this.deleteBusCard();
            }
        });
    }

    /**
     * 删除bus卡
     */
    public final void deleteBusCard() {
        LogTransUtil.logWarn(LOG_TAG, "start to delete bus card.");
        currentStep = STEP_BUS_CARD;
        // The bus step does not retry inline. It records its outcome, and the final message then
        // decides success or failure for the whole chain.
        LogoutBusCardRemoveCallBack callback = new LogoutBusCardRemoveCallBack() {
            /**
             * 删除结果
             * @param result 0 表示卡删除成功，非0删除失败
             */
            @Override
            public int onRemove(int result) {
                setCurrentStepFailed(result != 0);
                if (result == 0) {
                    LogTransUtil.logWarn(LOG_TAG, "delete bus card success.");
                    BaseHianalyticsUtil.reportEvent(HIANALYTICS_EVENT, HIANALYTICS_TYPE,
                            "delete bus card success.");
                } else {
                    LogTransUtil.logError(LOG_TAG, "delete bus card failed.");
                    BaseHianalyticsUtil.reportEvent(HIANALYTICS_EVENT, HIANALYTICS_TYPE,
                            "delete bus card failed." + "resultCode is " + result);
                }
                // startPostUnFinishCards runs for both outcomes, and the final message is sent
                // only from its callback. The value that callback reports does not affect which
                // message is chosen.
                LogoutBusCardOperate.startPostUnFinishCards(result1 ->
                    sendResultMessage(result1));
                return result;
            }

            public final void sendResultMessage(int resultCode) {
                // For example, if white cards failed twice (stepFailed[0] true) and every later
                // step succeeded, MSG_FAILED is still sent. retryHandler then recounts and shows
                // the dialog if any cards remain.
                if (hasAnyStepFailed()) {
                    retryHandler.sendEmptyMessage(MSG_FAILED);
                } else {
                    retryHandler.sendEmptyMessage(MSG_SUCCESS);
                }
            }
        };

        LogoutBusCardOperate.logoutMoveCardToCloud(this, callback);
    }

    /**
     * 删除TA中残留的CCC卡及SUB开头的卡数据
     */
    public final void deleteCCCDirtyTaCards() {
        LogC.error(LOG_TAG, "deleteCCCDirtyTaCard enter");
        // The loop skips entries with an empty AID. It removes only the one fixed AID or AIDs
        // starting with "SUB". Each removal has its own catch, so one failure does not stop the
        // rest of the list.
        ArrayList<TACardInfo> taCards = WalletTaManager.getOrInitInstance(mContext).getCardList();
        for (TACardInfo taCardInfo : taCards) {
            boolean isEmptyCardId = StringUtil.isEmpty(taCardInfo.getAid());
            // 无效aid不删除
            if (isEmptyCardId) {
                continue;
            }
            boolean isCCCOrVtsubCard = "A000000809434343444B417631".equals(taCardInfo.getAid())
                    || taCardInfo.getAid().startsWith("SUB");
            if (!isCCCOrVtsubCard) {
                continue;
            }
            LogC.error(LOG_TAG, "deleteCCCDirtyTaCard real delete ta");
            try {
                WalletTaManager.getOrInitInstance(mContext).removeCardByAid(taCardInfo.getAid());
            } catch (Exception e) {
                LogC.error(LOG_TAG, "deleteCCCDirtyTaCard removeCardByAid exception");
            }
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        LogC.info(LOG_TAG,
                "onAttachFragment.", false);
        // This keeps any HWAccountLogoutDialogFragment attached to this activity. The null checks
        // before newInstance then reuse that instance instead of creating a second one.
        if (fragment instanceof HWAccountLogoutDialogFragment) {
            dialogFragment = (HWAccountLogoutDialogFragment) fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(LOG_TAG,
                "on create.", false);
        // On phones that PhoneDeviceUtil.isOtherPhone reports, nothing is deleted and no result is
        // set before finishing.
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.warn(LOG_TAG, "onCreate isThirdPartyPhone finish",
                    false);
            super.onCreate(savedInstanceState); // an activity that ends at once still calls through to super
            finish();
            return;
        }
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.showTransparentStatusBar();
        super.onCreate(savedInstanceState);

        setContentView(com.huawei.wallet.walletmain.R.layout.hwaccount_logout_layout);
        init();
    }

    /**
     * 按用户的选择处理注销删卡
     */
    private void init() {
        // The entry is reported before any early exit, so even logouts that end at the license
        // check are recorded.
        WalletPublicEntranceCommonUtil.handEntry(
                HWAccountLogoutActivity.class.getName(), "", "App",
                WalletReportUtil.getActivityExternalPackageName(this));
        // Without license agreement the activity still returns RESULT_OK, so the caller goes on
        // with logout and no card is touched.
        if (!LicenseDialogFragment.isLicenseAgreed(getApplicationContext())) {
            LogC.info(LOG_TAG, "no agreement.", true);
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        // The default 0 matches none of the branches below, so a missing choice takes the final
        // else branch and finishes with RESULT_OK.
        int resultCode = NFCPreferences.getInstance(this).getInt("KEY_ACCOUNT_LOGOUT_USER_CHOOSE", 0);
        // NFC simulation is cleared for every choice, including those that finish right away. It
        // runs in the background and nothing waits for it.
        clearNfcSimulation();

        // Choice -1 deletes only non-prepaid bus cards and keeps the rest. Outside China it
        // finishes immediately.
        if (-1 == resultCode) {
            if (!AccountComonUtil.isChina2()) {
                LogC.info(LOG_TAG, "oversea account, do nothing, there are no cards on mobile phones.");
                setResult(Activity.RESULT_OK);
                finish();
                return;
            }
            deleteNoPrePayOnly = true;
            LogC.info(LOG_TAG, "only delete NoPrePay bus card.");
            handleBusCardLogout(deleteNoPrePayOnly, false);
        } else if (1 == resultCode) {//保存公交卡
            LogC.info(LOG_TAG, "delete NoPrePay bus card and save other bus cards.");
            // Outside China this is false, and handleBusCardLogout then skips deletion and only
            // saves bus cards.
            deleteNoPrePayOnly = AccountComonUtil.isChina2();
            handleBusCardLogout(deleteNoPrePayOnly, true);
        } else if (2 == resultCode) {//删除卡
            LogC.info(LOG_TAG, "delete card.",
                    false);
            deleteNoPrePayOnly = false;
            UiUtil.setThemeByGray(HWAccountLogoutActivity.this, true);
            boolean isAccountLogin = AccountManager.getInstance().isAccountLogin(this);
            // Full deletion needs a logged-in account, a non-empty calling package and a network;
            // if any of these is missing, the activity finishes with RESULT_CANCELED.
            if (isAccountLogin) {//已经登录直接删除
                if (dialogFragment == null) {
                    dialogFragment = HWAccountLogoutDialogFragment.newInstance();
                }
                // getCallingPackage is null unless the activity was started for a result, so a
                // plain startActivity caller is refused here.
                String callingPackageName = getCallingPackage();
                if (StringUtil.isEmpty(callingPackageName, true)) {
                    LogC.warn(LOG_TAG, "logout error, calling packageName is empty.",
                            false);
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    return;
                }
                //没有网络弹Toast
                if (!Util.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(),
                            R.string.no_network, Toast.LENGTH_LONG).show();
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    return;
                }
                showProgress(
                        getString(com.huawei.wallet.walletmain.R.string.wallet_account_logout_deleting_card,
                                getString(com.huawei.wallet.walletmain.R.string.oem_name)), false, null);
                // 在线程中校验调用方签名并登录账号
                WalletRunnable loginAndCheckRunnable = new LoginAndCheckRunnable(
                        this, callingPackageName);
                // The signature check and login run off the UI thread. Their results come back
                // through onLoginSuccess or onLoginError.
                ThreadPoolFactory.executeByType(
                        10010,
                        LOG_TAG, "LoginAndCheckRunnable",
                        loginAndCheckRunnable);
            } else {
                LogC.warn(LOG_TAG, "logout error, user not login." + resultCode,
                        false);
                setResult(Activity.RESULT_CANCELED);
                finish();
                return;
            }
        } else {
            LogC.warn(LOG_TAG, "logout error, resultCode is " + resultCode,
                    false);
            deleteNoPrePayOnly = false;
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
    }


    /**
     * From init the arguments are (true, false), (true, true) or (false, true); init never passes
     * (false, false). With (false, true), the method goes straight to saving bus cards.
     */
    public final void handleBusCardLogout(boolean deleteNoPrePayOnly, boolean saveOtherCards) {
        if (!deleteNoPrePayOnly) {
            if (saveOtherCards) {
                LogTransUtil.logWarn(LOG_TAG, "onLogoutAccountForBusCard, save other bus card.");
                showProgress(getString(com.huawei.wallet.walletmain.R.string.nfc_loading));
                logoutSaveBusCard();
            }
        } else {
            LogTransUtil.logWarn(LOG_TAG, "onLogoutAccountForBusCard, start to delete noPrePay bus card.");
            showProgress(getString(com.huawei.wallet.walletmain.R.string.nfc_loading));
            // currentStep is set here so that stepFailed[currentStep] in onNoPrePayBusCardDeleted
            // and onBusCardRemainderChecked uses the bus slot.
            currentStep = STEP_BUS_CARD;
            int busCardNum = LogoutBusCardOperate.countBusCardsOfUser(this);
            LogTransUtil.logWarn(LOG_TAG, "onLogoutAccountForBusCard, noPrePay bus card count:" + busCardNum);
            if (busCardNum == 0) {
                if (saveOtherCards) {
                    logoutSaveBusCard();
                } else {
                    finishWithSuccess();
                }
                return;
            }
            LogoutBusCardOperate.logoutMoveCardToCloudPrepay(this,
                    retCode -> onNoPrePayBusCardDeleted(busCardNum, saveOtherCards, retCode));
        }
    }

    /**
     * requestCode is the deletion result, and 0 means success. After recording it, the method
     * starts startPostUnFinishCards, whose callback continues in onBusCardRemainderChecked, and it
     * returns requestCode unchanged to LogoutBusCardOperate.
     */
    public final int onNoPrePayBusCardDeleted(int busCardNum, boolean saveOtherCards, int requestCode) {
        stepFailed[currentStep] = requestCode != 0;
        LogoutBusCardOperate.startPostUnFinishCards(checkResult ->
                HWAccountLogoutActivity.this.onBusCardRemainderChecked(busCardNum, saveOtherCards, checkResult));
        if (requestCode == 0) {
            LogTransUtil.logWarn(LOG_TAG, "onNormalLogoutAccount, delete noPrePay bus card success.");
            BaseHianalyticsUtil.reportEvent(HIANALYTICS_EVENT, HIANALYTICS_TYPE,
                    "delete noPrePay bus card success.");
        } else {
            LogTransUtil.logError(LOG_TAG, "onNormalLogoutAccount, delete noPrePay bus card failed.");
            BaseHianalyticsUtil.reportEvent(HIANALYTICS_EVENT, HIANALYTICS_TYPE,
                    "delete noPrePay bus card failed." + "resultCode is " + requestCode);
        }
        return requestCode;
    }

    /**
     * For example, with 3 non-prepaid cards and a non-zero deletion result, stepFailed[6] is true.
     * The dialog then receives the count 3 and the bus-card flag. Otherwise the flow either saves
     * the remaining cards or finishes with RESULT_OK.
     */
    public final void onBusCardRemainderChecked(int busCardCount, boolean logoutSaveCards, int requestCode) {
        LogTransUtil.logWarn(LOG_TAG, "onLogoutAccountForBusCard, postUnFinishCards.");
        if (stepFailed[currentStep]) {
            dismissProgress(progressDialog);
            if (dialogFragment == null) {
                dialogFragment = HWAccountLogoutDialogFragment.newInstance();
            }
            dialogFragment.setRequestCode(busCardCount);
            dialogFragment.setUseBusCardOperate(true);
            showDialogFragment(dialogFragment);
        } else if (logoutSaveCards) {
            logoutSaveBusCard();
        } else {
            finishWithSuccess();
        }
    }

    /**
     * Saving runs asynchronously, and its callback ends the activity.
     */
    public final void logoutSaveBusCard() {
        LogTransUtil.logWarn(LOG_TAG, "logoutSaveBusCard...");
        LogoutBusCardOperate.logoutCardSaveAsync(HWAccountLogoutActivity.this,
                (requestCode, isSuccess) -> onSaveBusCardFinished(requestCode, isSuccess));
    }

    /**
     * The activity finishes with RESULT_OK whatever requestCode and isSuccess report, so a failed
     * save does not block logout.
     */
    public final void onSaveBusCardFinished(int requestCode, boolean isSuccess) {
        finishWithSuccess();
    }

    /**
     * dismissProgress also stops the watchdog before finish, so no timeout message is queued
     * afterwards.
     */
    public final void finishWithSuccess() {
        dismissProgress(progressDialog);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.info(LOG_TAG,
                "onResume.", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.info(LOG_TAG, "onDestroy.", false);
        // dismissProgress stops the Timer first, so no timeout message is posted after
        // destruction. Both UI pieces are then dismissed.
        dismissProgress(progressDialog);
        dismissDialogFragment(dialogFragment);
    }

    @Override
    public void onLoginError(int retCode) {
        // A failed login ends the flow as a deletion failure, with the toast and RESULT_CANCELED.
        LogC.error(LOG_TAG, "logout error, user login error.");
        onDeleteCardFailed();
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {
        LogC.info(LOG_TAG, "user login success.");
        // LoginAndCheckRunnable may call this directly on its worker thread, passing a null
        // AccountInfo, which this method does not read. The support query decides whether deletion
        // starts.
        SupportBusinessManager.getInstance(this).querySupportBusiness(
                new IOverSeasCallBack() {
                    @Override
                    public void success(String result) {
                        LogC.info(LOG_TAG, "getSupportBusinessData success");
                        handleSupportBusinessData(result);
                    }
                    @Override
                    public void fail(String errorCode) {
                        LogC.info(LOG_TAG,
                                "getSupportBusinessData failed, errCode=" + errorCode);
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                });
    }

    public final void handleSupportBusinessData (String result) {
        // Deletion starts only when the "Delete_Card_When_Logout" entry equals "1" and the cloud
        // switch is on. Any other value, including null, keeps the cards and finishes with
        // RESULT_OK.
        if ("1".equals(SupportBusinessManager
                .getInstance(HWAccountLogoutActivity.this).getSupportBusinessMap(
                        result).get("Delete_Card_When_Logout"))
                && LogoutDeleteCardUtils.isLogoutDeleteCardCloudSwitchOn(this)) {
            startDeleteAllCards();
        } else {
            LogC.info(LOG_TAG, " getSupportBusinessData Logout_Delete_Card is off.");
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    public final void startDeleteAllCards() {
        // The count sets both the dialog's request code and the timeout. On the choice-2 path,
        // init has set deleteNoPrePayOnly to false, so countCards is used. For example, 4 cards
        // give a 4-minute watchdog.
        int startNums;
        if (deleteNoPrePayOnly) {
            startNums = LogoutBusCardOperate.countBusCardsOfUser(this);
        } else {
            startNums = countCards(HWAccountLogoutActivity.this);
        }
        LogC.info(LOG_TAG, "startNums is " + startNums);
        if (dialogFragment == null) {
            dialogFragment = HWAccountLogoutDialogFragment.newInstance();
        }
        dialogFragment.setRequestCode(startNums);
        startTimer(startNums);
        LogC.info(LOG_TAG,
                "[UnifyPushMessage] HWAccountLogoutDialog deleteCards begin",
                false);
        // The sending flag stays set while the chain runs. onDeleteCardSuccess and
        // onDeleteCardFailed both schedule a resend and clear it.
        UnifyPushMessageManager.setSending(true);
        UnifyPushMessageManager.getInstance().clearMessageList();
        deleteWhiteCard();
    }



    @Override
    public void onFinish(int resultCode) {
        // -1 is the value of Activity.RESULT_OK. A pass goes through MSG_SUCCESS, so it finishes
        // like a completed deletion; any other code cancels.
        if (resultCode == -1) {
            LogC.info(LOG_TAG, "onFinish pass", false);
            retryHandler.sendEmptyMessage(MSG_SUCCESS);
        } else {
            LogC.info(LOG_TAG, "onFinish cancel", false);
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * The Timer is stopped on every call, even when the activity is finishing or hpdi is null. The
     * dialog is dismissed only when it is showing and the activity is not finishing.
     */
    public void dismissProgress(HwProgressDialogInterface hpdi) {
        stopTimer();
        if (isFinishing()) {
            LogC.info(LOG_TAG,
                    "dismissProgress, activity is finishing", false);
        } else if (hpdi == null) {
        } else {
            if (hpdi.isShowing()) {
                hpdi.dismiss();
            }
        }
    }

    /**
     * 计算注销账户删卡的张数
     *
     * @param context Context对象
     * @return 张数
     */
    public static int countCards(Context context) {
        // With no account name, nothing is attributed to the user and the result is 0; a null TA
        // list also gives 0.
        String username = NFCAccountManager.getAccountName2();
        if (TextUtils.isEmpty(username)) {
            return 0;
        }
        ArrayList<TACardInfo> tacards = WalletTaManager.getOrInitInstance(context).getCardList();
        if (tacards == null) {
            return 0;
        }
        int allNum = 0;
        LogC.info(LOG_TAG, "allNum is " + tacards.size());
        // Group type 2 counts regardless of owner, type 9 is skipped, and any other type counts
        // only when its account name matches. For example, one type-2 card of another user, one
        // type-9 card, two cards of this user and one of another user give 3; two passes make 5.
        for (TACardInfo ta : tacards) {
            if (2 == ta.getCardGroupType()) {
                allNum++;
                continue;
            }
            if (9 == ta.getCardGroupType()) {
                //乘车码卡进行过滤不记录删卡数量
                LogC.info(LOG_TAG, "ride code not need to be counted.");
                continue;
            }
            if (username.equals(ta.getAccountName())) {
                allNum++;
            }
        }
        allNum += PassOperateManager.getInstance(context).queryPassDataSize();
        return allNum;
    }

    /**
     * 校验调用方签名后，登录华为账号并开始删卡。
     */
    public static class LoginAndCheckRunnable implements WalletRunnable {
        public static final String RUNNABLE_LOG_TAG = "HWAccountLogoutActivity";
        /**
         * The reference is weak, so a queued runnable does not keep a destroyed activity alive;
         * run returns quietly if the activity is gone.
         */
        public WeakReference<HWAccountLogoutActivity> activityRef;
        public String callingPackage;
        /**
         * This list is handed to checkCallerDefault together with the package name; this class
         * does not read it afterwards.
         */
        public final ArrayList<String> signatureErrors = new ArrayList<>();

        /**
         * 构建验签Runnable
         *
         * @param activity       HWAccountLogoutActivity实例
         * @param callingPackage 要验签的包名
         */
        public LoginAndCheckRunnable(HWAccountLogoutActivity activity,
                              String callingPackage) {
            this.activityRef = new WeakReference<>(activity);
            this.callingPackage = callingPackage;
        }

        @Override
        public void run() {
            if (activityRef == null) {
                return;
            }
            HWAccountLogoutActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            boolean isCallerValid =
                    CheckApkSignatrueUtil.checkCallerDefault(activity, callingPackage,
                            signatureErrors);
            if (!isCallerValid) {
                LogC.warn(LOG_TAG, "check apk sign error.",
                        false);
                // onDeleteCardFailed shows a Toast and touches the progress, so it is posted to
                // the main thread through the activity's handler.
                activity.retryHandler.post(() -> activity.onDeleteCardFailed());
                return;
            }
            // When already logged in, the flow continues on this worker thread through
            // onLoginSuccess(null). Otherwise the activity is both the context and the callback
            // for the login.
            if (AccountManager.getInstance().isAccountLoggedIn()) {
                activity.onLoginSuccess(null);
            } else {
                LogC.info(LOG_TAG, "run loginHWAccount ", false);
                AccountManager.getInstance().loginHWAccountWithFlag(activity,
                        activity, true);
            }
        }
    }

    /**
     * 删卡异常，如登录失败、签名验证失败等
     */
    public final void onDeleteCardFailed() {
        LogC.info(LOG_TAG, "delete card failed.",
                false);
        // This reverses the setSending(true) from startDeleteAllCards, then reports failure with a
        // toast and RESULT_CANCELED.
        UnifyPushMessageManager.getInstance().scheduleResend(HWAccountLogoutActivity.this);
        UnifyPushMessageManager.setSending(false);
        dismissProgress(progressDialog);
        Toast.makeText(
                getApplicationContext(),
                getString(com.huawei.wallet.walletmain.R.string.wallet_account_logout_delete_card_fail),
                Toast.LENGTH_LONG).show();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public final void onDeleteCardSuccess() {
        LogC.info(LOG_TAG, "delete card success, try to synIntelligentSwitchCardInfoToNfcService",
                false);
        UnifyPushMessageManager.getInstance().scheduleResend(HWAccountLogoutActivity.this);
        UnifyPushMessageManager.setSending(false);
        // The switch-card info is synced before finishing with RESULT_OK, and this happens only on
        // the success path.
        IntelligentSwitchCardUtil.synWithoutResetDefaultCard(mContext);
        dismissProgress(progressDialog);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 按当前删卡步骤重试
     */
    public final void retryDeleteCard() {
        // The timeout is re-armed from the current count, so a retry gets its own budget. For
        // example, 2 remaining cards give 2 minutes, and 0 gives the 1-minute default.
        int delNum = countCards(HWAccountLogoutActivity.this);
        LogC.info(LOG_TAG, "retryDeleteCard, Cards Number is " + delNum);
        startTimer(delNum);
        // The progress is shown again because retryHandler dismissed the dialog before calling
        // this. The step then reruns from the recorded currentStep.
        switch (currentStep) {
            case STEP_WHITE_CARD:
                LogC.info(LOG_TAG, "retryDeleteCard, DELETE_ALL_WHITE_CARD", false);
                showProgress(getString(com.huawei.wallet.walletmain.R.string.wallet_account_logout_deleting_card,
                        getString(com.huawei.wallet.walletmain.R.string.oem_name)), false, null);
                deleteWhiteCard();
                break;
            case STEP_ACCESS_CARD:
                LogC.info(LOG_TAG, "retryDeleteCard, DELETE_ALL_ACCESS_CARD", false);
                showProgress(getString(com.huawei.wallet.walletmain.R.string.wallet_account_logout_deleting_card,
                        getString(com.huawei.wallet.walletmain.R.string.oem_name)), false, null);
                deleteAccessCard();
                break;
            case STEP_BANK_CARD:
                LogC.info(LOG_TAG, "retryDeleteCard, DELETE_ALL_BANK_CARD", false);
                showProgress(getString(com.huawei.wallet.walletmain.R.string.wallet_account_logout_deleting_card,
                        getString(com.huawei.wallet.walletmain.R.string.oem_name)), false, null);
                deleteBankCard();
                break;
            case STEP_EID_CARD:
                LogC.info(LOG_TAG, "retryDeleteCard, DELETE_ALL_EID_CARD", false);
                showProgress(getString(com.huawei.wallet.walletmain.R.string.wallet_account_logout_deleting_card,
                        getString(com.huawei.wallet.walletmain.R.string.oem_name)), false, null);
                deleteEidCard();
                break;
            case STEP_PASS_DATA:
                LogC.info(LOG_TAG, "retryDeleteCard, DELETE_ALL_PASS_DATA", false);
                showProgress(getString(com.huawei.wallet.walletmain.R.string.wallet_account_logout_deleting_card,
                        getString(com.huawei.wallet.walletmain.R.string.oem_name)), false, null);
                deletePassData();
                break;
            case STEP_CLEAR_PASS_DATA:
                LogC.info(LOG_TAG, "retryDeleteCard, CLEAR_ALL_PASS_DATA", false);
                showProgress(getString(com.huawei.wallet.walletmain.R.string.wallet_account_logout_deleting_card,
                        getString(com.huawei.wallet.walletmain.R.string.oem_name)), false, null);
                clearPassData();
                break;
            case STEP_BUS_CARD:
                LogC.info(LOG_TAG, "retryDeleteCard, DELETE_ALL_BUS_CARD", false);
                showProgress(getString(com.huawei.wallet.walletmain.R.string.wallet_account_logout_deleting_card,
                        getString(com.huawei.wallet.walletmain.R.string.oem_name)), false, null);
                deleteBusCard();
                break;
            // currentStep only ever holds STEP_ values, so this branch is a fallback that fails
            // the logout.
            default:
                LogC.info(LOG_TAG, "retryDeleteCard default",
                        false);
                Toast.makeText(
                        getApplicationContext(),
                        getString(com.huawei.wallet.walletmain.R.string.wallet_account_logout_delete_card_fail),
                        Toast.LENGTH_LONG).show();
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }

    /**
     * The retried flag is set before the message is sent, so the next failure of this step moves
     * on. Without a network the flag is still set, but MSG_FAILED goes to the dialog at once
     * instead of retrying.
     */
    public final void retryCurrentStep() {
        if (currentStep >= 0 && currentStep < stepRetried.length) {
            stepRetried[currentStep] = true;
        }

        // 如果没有网络，直接走失败流程，否则走重试流程
        if (!Util.isNetworkAvailable(this)) {
            LogC.info(LOG_TAG, "network is not available.");
            retryHandler.sendEmptyMessage(MSG_FAILED);
        } else {
            retryHandler.sendEmptyMessage(MSG_RETRY);
        }
    }

    /**
     * An out-of-range step falls back to slot 0 rather than throwing.
     */
    public final boolean isCurrentStepRetried() {
        if (currentStep >= 0 && currentStep < stepRetried.length) {
            return stepRetried[currentStep];
        } else {
            return stepRetried[0];
        }
    }

    /**
     * An out-of-range step is ignored, so it never marks a failure.
     */
    public final void setCurrentStepFailed(boolean failed) {
        if (currentStep >= 0 && currentStep < stepFailed.length) {
            stepFailed[currentStep] = failed;
        }
    }

    /**
     * A single failed slot is enough to send MSG_FAILED at the end of the chain.
     */
    public final boolean hasAnyStepFailed() {
        for (int index = 0; index < stepFailed.length; index++) {
            if (stepFailed[index]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both the fragment and its custom dialog are dismissed, and a RuntimeException from either is
     * logged so teardown can go on.
     */
    public void dismissDialogFragment(HWAccountLogoutDialogFragment dialog) {
        if (null != dialog) {
            try {
                dialog.dismiss();
                Dialog customDialog = dialog.getCustomDialog();
                if (null != customDialog) {
                    customDialog.dismiss();
                }
            } catch (RuntimeException e) {
                LogC.warn(LOG_TAG, "onDestroy dismiss Exception", false);
            }
        }
    }

    /**
     * The task runs on the Timer's own thread and only posts MSG_FAILED, leaving the UI work to
     * the main-looper handler. For example, delNum 3 gives 180000 ms, while 0 or a negative value
     * keeps 60000 ms.
     */
    public final void startTimer(int delNum) {
        stopTimer();
        long delay = TimeUnit.MINUTES.toMillis(1); // 1分钟
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                LogC.info(LOG_TAG, "timerTask, timeout");
                if (retryHandler != null) {
                    retryHandler.sendEmptyMessage(MSG_FAILED);
                }
            }
        };
        if (delNum > 0) {
            delay = TimeUnit.MINUTES.toMillis(delNum); // 1min for every card
        }
        LogC.info(LOG_TAG, "startTimer, timeout: " + delay);
        timer = new Timer();
        timer.schedule(timerTask, delay);
    }

    /**
     * cancel drops the pending task and ends that Timer's thread; setting the field to null lets
     * startTimer and dismissProgress call this repeatedly.
     */
    private void stopTimer() {
        LogC.info(LOG_TAG, "stopTimer");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The clearing runs on a pool thread with the same type number as the login check; this method
     * returns without waiting for it.
     */
    public final void clearNfcSimulation() {
        LogC.info(LOG_TAG, "clearNfcSimulation begin:", false);
        WalletRunnable runnable = new WalletRunnable() {
            @Override
            public void run() {
                NfcSwitchUtil.clearNfcSimulation(HWAccountLogoutActivity.this);
            }
        };
        ThreadPoolFactory.executeByType(
                10010,
                LOG_TAG,
                "clearNfcSimulation", runnable);
    }
}
