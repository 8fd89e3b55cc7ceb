/*
 * Resumes or clears a wallet operation left unfinished. It reads a stored operation code and
 * status from shared preferences, then either reports success at once or asks presenters about the
 * hard wallet or the transaction, and acts on the answer. One shared instance holds the current
 * activity, its progress dialog, the stored status and an optional listener. getWalletState must
 * run first, because every later step reads those fields. Each path ends in handleSuccessStatus,
 * the errorMsg dialog, a dialog that opens another screen, a toast, an EventBus message posted
 * from the thread pool, or a log line.
 */
package com.huawei.dcep.base.statusrecord;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.dcep.R;
import com.huawei.dcep.base.model.BindCardInfo;
import com.huawei.dcep.base.model.HardWalletState;
import com.huawei.dcep.base.presenter.updatawallet.UpOperationRecordInter;
import com.huawei.dcep.base.presenter.updatawallet.UpdataWalletInfoPresenter;
import com.huawei.dcep.base.presenter.walletinfo.aidlhardwallettranstate.DcepAidlHardWalletStatePresenter;
import com.huawei.dcep.base.presenter.walletinfo.aidlhardwallettranstate.DcepHardWalletStateInterface;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.DcepAidlSoftWalletInfoInterface;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.DcepAidlSoftWalletInfoPresenter;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.model.AidlSoftWalletInfo;
import com.huawei.dcep.base.presenter.walletinfo.aidlwallettranstatus.DcepAidlTranStatusInterface;
import com.huawei.dcep.base.presenter.walletinfo.aidlwallettranstatus.DcepAidlTranStatusPresenter;
import com.huawei.dcep.base.util.eventbus.MessageEvent;
import com.huawei.dcep.base.util.progress.DcepProgressUtil;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.ui.ToastUtils;
import com.huawei.dcep.function.trade.recharge.presenter.DcepRechargePresenter;
import com.huawei.dcep.function.trade.recharge.view.DcepRechargeViewInterface;
import com.huawei.dcep.function.trade.synchronize.view.DcepSyncActivity;
import com.huawei.dcep.function.trade.withdraw.presenter.DcepWithdrawPresenter;
import com.huawei.dcep.function.trade.withdraw.view.DcepWithdrawViewInterface;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据状态查询离线钱包状态再根据返回结果操作
 */

public class DcepStatusRecordUitls {
    static final String TAG = "tag-"+DcepStatusRecordUitls.class.getSimpleName();

    /**
     * Activity used for dialogs and screen launches. getWalletState sets it; a dialog button, a
     * listener success, the sync navigation or onDestroy sets it to null. After that, dialog and
     * UI-thread work is skipped with a log.
     */
    Activity activity;
    /**
     * Built against the activity in each getWalletState call. The continue methods and all
     * callbacks reuse it, so they rely on getWalletState having run before them.
     */
    DcepProgressUtil progressUtil;

    /**
     * Status code read from the "recode_status" preference. Three mapping switches turn it into a
     * branch, and handleSuccessStatus passes it to the listener.
     */
    String tranStatus;

    /**
     * Optional listener. When it is null, success only sends the broadcast and the activity
     * reference is kept.
     */
    private StatusRecordInter recordInter;

    /**
     * Returns the one shared instance. The holder class is initialised on the first call, so
     * creation is lazy and guarded by class-initialisation rules.
     */
    public static DcepStatusRecordUitls getInstance() {
        return Single.recordUitls;
    }

    static class Single {
        /**
         * A static field here keeps the Activity alive until one of the paths that null the field,
         * or onDestroy, runs.
         */
        @SuppressLint("StaticFieldLeak")
        private static DcepStatusRecordUitls recordUitls = new DcepStatusRecordUitls();

        private Single() {
        }
    }

    /**
     * 根据传入的Activity 查询钱包状态
     *
     * @param activity activity
     */
    public void getWalletState(Activity activity) {
        // Same as the two-argument form with no listener, so success only sends the broadcast.
        getWalletState(activity, null);
    }

    /**
     * 根据传入的Activity 查询离线钱包状态
     *
     * @param activity     activity
     * @param recordInter recordInter
     */
    public void getWalletState(Activity activity, StatusRecordInter recordInter) {
        // A second call replaces the activity, listener and status of the first, including for
        // callbacks that are still pending.
        this.activity = activity;
        this.recordInter = recordInter;
        progressUtil = new DcepProgressUtil(activity);
        LogC.d(TAG, "-------getWalletState start--------------");
        LogC.d(TAG, "--------current activity------" + activity.getClass().getSimpleName());

        // An empty operation code means nothing was left pending, so success is reported at once
        // without any query.
        String operationCode = DcepSpUtil.getInstance(getContext()).getString("OPERATION_CODE", "");
        tranStatus = DcepSpUtil.getInstance(getContext()).getString("recode_status", "");
        if (TextUtils.isEmpty(operationCode)) {
            handleSuccessStatus();
            return;
        }
        LogC.d(TAG, "--getWalletState-tranType:" + operationCode
                + "--tranStatus:" + tranStatus);
        // "0001" and "0003" are checked against the hard wallet's own state, and "0002" goes
        // straight to the recharge dialog. Any other non-empty code only resets the server record.
        switch (operationCode) {
            case "0001":
                searchHardWalletSyncStatus();
                break;

            case "0002":
                showConfirmDialog("recharge");
                break;

            case "0003":
                searchHardWalletSyncStatus();
                break;

            default:
                LogC.d(TAG, "--------状态值为空，说明流程正常---------");
                clearRecordOrDoing();

        }

    }

    /**
     * On the transaction record screen itself, the status is queried instead of showing this
     * dialog again. Elsewhere the dialog sends the user to that screen. A type other than
     * "recharge" or "withdraw" shows a dialog with no message.
     */
    private void showConfirmDialog(String type) {
        if (activity instanceof DcepTransRecordActivity) {
            handleRechargeOrWithdrawExceptionStatus();
            return;
        }

        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        if (type.equals("recharge")) {
            dialog.setMessage(getContext().getString(R.string.dcep_tran_record_recharge_error_tips));
        } else if (type.equals("withdraw")) {
            dialog.setMessage(getContext().getString(R.string.dcep_tran_record_withdraw_error_tips));
        }

        // The button hands the same message to the record screen as the "data" extra.
        dialog.setNegativeButton(R.string.dcep_res_buttonname_know, (dialog1, which) -> {
            dialog1.dismiss();
            Intent intentTranRecord = new Intent(activity, DcepTransRecordActivity.class);
            if (type.equals("recharge")) {
                intentTranRecord.putExtra("data", getContext().getString(R.string.dcep_tran_record_recharge_error_tips));
            } else if (type.equals("withdraw")) {
                intentTranRecord.putExtra("data", getContext().getString(R.string.dcep_tran_record_withdraw_error_tips));
            }
            activity.startActivity(intentTranRecord);
        });
        // Touches outside the dialog don't dismiss it, so the button is the way forward.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 继续充值
     */

    public void continueRecharge(String pin) {
        // Amount and index come from preferences saved with the interrupted transaction. The
        // recharge runs on the thread pool, and rechargeViewInterface receives the result.
        DcepRechargePresenter dhwpp = new DcepRechargePresenter(activity, rechargeViewInterface);
        String amount = DcepSpUtil.getInstance(getContext()).getString("trans_amount", "");
        String index = DcepSpUtil.getInstance(getContext()).getString("trans_index", "");
        progressUtil.showProgress(getContext().getString(R.string.dcep_loading));
        ThreadPoolManager.getInstance().execute(() -> dhwpp.hardRecharge(amount, pin, index));
    }

    /**
     * 继续提现
     */
    public void continueWithdraw(String pin) {
        // Works like continueRecharge but calls the hard-wallet withdrawal; withdrawViewInterface
        // receives the result.
        DcepWithdrawPresenter dwtpp = new DcepWithdrawPresenter(activity, withdrawViewInterface);
        String amount = DcepSpUtil.getInstance(getContext()).getString("trans_amount", "");
        String index = DcepSpUtil.getInstance(getContext()).getString("trans_index", "");
        progressUtil.showProgress(getContext().getString(R.string.dcep_loading));
        ThreadPoolManager.getInstance().execute(() -> dwtpp.hardWithDraw(amount, pin, index));
    }

    /**
     * 继续软钱包提现
     */
    public void continueWithdrawSoft(String pin) {
        // Works like continueWithdraw but calls the soft-wallet withdrawal, with the same
        // preference inputs and callbacks.
        DcepWithdrawPresenter presenter = new DcepWithdrawPresenter(activity, withdrawViewInterface);
        String amount = DcepSpUtil.getInstance(getContext()).getString("trans_amount", "");
        String index = DcepSpUtil.getInstance(getContext()).getString("trans_index", "");
        progressUtil.showProgress(getContext().getString(R.string.dcep_loading));
        ThreadPoolManager.getInstance().execute(() -> {
            presenter.softWithDraw(amount, pin, index);
        });
    }

    /**
     * Result callbacks for both withdraw paths. Those wrapped in runOnActivityUiThread only log
     * once the activity is released. The others cancel the progress directly, on whatever thread
     * calls them.
     */
    DcepWithdrawViewInterface withdrawViewInterface = new DcepWithdrawViewInterface() {
        @Override
        public void queryDefaultCardInfoSuccess(BindCardInfo bindCardInfo) {
            progressUtil.cancelProgress();
        }


        @Override
        public void queryAccountInfoFail(Exception e) {
            runOnActivityUiThread(() -> {
                progressUtil.cancelProgress();
                errorMsg(getContext().getString(R.string.dcep_wallet_unused));
            });
        }

        @Override
        public void notifyNetworkError() {
            progressUtil.cancelProgress();
            ToastManager.show(getContext(), getContext().getString(R.string.dcep_no_network));
        }


        // Success ends the recovery through the common success path: listener, broadcast and
        // progress cancel.
        @Override
        public void withdrawSuccess() {
            handleSuccessStatus();
        }

        @Override
        public void withdrawFail(String reason, String pin) {
            runOnActivityUiThread(() -> {
                progressUtil.cancelProgress();
                // A reason ending in "APP1014" shows only a password toast and keeps the activity.
                // Any other reason, null included, shows the blocking error dialog.
                if (reason != null && reason.endsWith("APP1014")) {
                    ToastManager.show(getContext(), getContext().getString(R.string.dcep_pwd_fail_tips));
                } else {
                    errorMsg(getContext().getString(R.string.dcep_wallet_unused));
                }
            });
        }


        @Override
        public void showBalance(String paramString) {
            progressUtil.cancelProgress();
        }


        @Override
        public void showWalletUnused() {
            runOnActivityUiThread(() -> {
                progressUtil.cancelProgress();
                errorMsg(getContext().getString(R.string.dcep_wallet_unused));
            });
        }
    };

    /**
     * Receives the transaction-status results requested by
     * handleRechargeOrWithdrawExceptionStatus.
     */
    DcepAidlTranStatusInterface softWalletInfoInterface = new DcepAidlTranStatusInterface() {

        @Override
        public void netWorkUnConnected() {
            ToastManager.show(getContext(), getContext().getString(R.string.dcep_no_network));
        }

        @Override
        public void walletInfoStart() {
            // The progress shown here is cancelled by the failure and success callbacks below.
            progressUtil.showProgress(getContext().getResources().getString(R.string.dcep_loading));
        }


        @Override
        public void walletInfoFailed(String errorCode, String errorMessage) {
            progressUtil.cancelProgress();
            // Error code "2019APP4000" is handled like a TS00 answer, through handleFaliedStatus.
            // Every other failure shows the error dialog.
            if (TextUtils.equals(errorCode, "2019APP4000")) {
                handleFaliedStatus();
            } else {
                errorMsg(getContext().getString(R.string.dcep_wallet_unused));
            }
        }

        @Override
        public void walletQueryInfoSuccess(String response) {
            progressUtil.cancelProgress();
            try {
                // A response without a string "tradeStatus" throws JSONException, which is only
                // logged, with the progress already cancelled. A tradeStatus other than TS00 or
                // TS01 does nothing.
                JSONObject json = new JSONObject(response);
                String tradeStatus = json.getString("tradeStatus");
                if (tradeStatus.equals("TS00")) {
                    handleFaliedStatus();
                } else if (tradeStatus.equals("TS01")) {
                    int status;
                    // This mapping differs from the one in handleFaliedStatus. For example, "002"
                    // gives 3 here and so calls clearRecord, while handleFaliedStatus maps "002"
                    // to 4 and posts 9003.
                    switch (tranStatus) {
                        case "001":
                            status = 5;
                            break;
                        case "002":
                            status = 3;
                            break;
                        case "003":
                            status = 4;
                            break;
                        case "004":
                            status = 0;
                            break;
                        case "005":
                            status = 1;
                            break;
                        case "006":
                            status = 2;
                            break;
                        default:
                            status = -1;
                            break;
                    }

                    // Statuses 0 and 1 ("004", "005") post 9001. Statuses 2 to 4 ("006", "002",
                    // "003") clear the server record. Status 5 ("001") posts 9003, and an unknown
                    // status shows the error dialog.
                    switch (status) {
                        case 0:
                        case 1:
                            // The post is made from a thread-pool thread rather than the
                            // callback's thread.
                            ThreadPoolManager.getInstance().execute(() -> EventBus.getDefault().post(new MessageEvent(9001)));
                            break;
                        case 2:
                        case 3:
                        case 4:
                            clearRecord();
                            break;
                        case 5:
                            ThreadPoolManager.getInstance().execute(() -> EventBus.getDefault().post(new MessageEvent(9003)));
                            break;
                        default:
                            errorMsg(getContext().getString(R.string.dcep_wallet_unused));
                    }
                }

            } catch (JSONException e) {
                LogC.e(TAG, "walletQueryInfoSuccess" + "-JSONException");
            }

        }

    };


    /**
     * Result callbacks for continueRecharge, following the same UI-thread pattern as the withdraw
     * callbacks.
     */
    DcepRechargeViewInterface rechargeViewInterface = new DcepRechargeViewInterface() {
        @Override
        public void queryDefaultCardInfoSuccess(BindCardInfo bindCardInfo) {
            progressUtil.cancelProgress();
        }


        @Override
        public void queryAccountInfoFail(Exception e) {
            runOnActivityUiThread(() -> {
                progressUtil.cancelProgress();
                errorMsg(getContext().getString(R.string.dcep_wallet_unused));
            });
        }

        @Override
        public void notifyNetworkError() {
            progressUtil.cancelProgress();
            ToastManager.show(getContext(), getContext().getString(R.string.dcep_no_network));
        }


        @Override
        public void rechargeSuccess() {
            handleSuccessStatus();
        }


        @Override
        public void rechargeFail(String reason, String pin) {
            runOnActivityUiThread(() -> {
                progressUtil.cancelProgress();
                // A reason ending in "APP1004" or "TSM1006" starts a soft wallet info query whose
                // callbacks only log, then resets the server record. "TSM1014" shows a long
                // password toast, and anything else, null included, shows the error dialog.
                if (reason != null && (reason.endsWith("APP1004")
                        || reason.endsWith("TSM1006"))) {
                    DcepAidlSoftWalletInfoPresenter walletInfoPresenter = new DcepAidlSoftWalletInfoPresenter(activity,
                            new DcepAidlSoftWalletInfoInterface() {
                                @Override
                                public void netWorkUnConnected() {
                                    LogC.i(TAG, "netWorkUnConnected");
                                }


                                @Override
                                public void walletInfoStart() {
                                    LogC.i(TAG, "walletInfoStart");
                                }


                                @Override
                                public void walletInfoSuccess(AidlSoftWalletInfo aidlSoftWalletInfo) {
                                    LogC.i(TAG, "walletInfoSuccess");
                                }


                                @Override
                                public void walletInfoFailed(String errorMessage) {
                                    LogC.i(TAG, "walletInfoFailed");
                                }
                            });
                    walletInfoPresenter.getDcepWalletInfo();
                    // The reset is called right after getDcepWalletInfo returns, not from its
                    // callbacks, so it does not depend on that query's result.
                    clearRecordOrDoing();
                } else if (reason != null && reason.endsWith("TSM1014")) {
                    ToastUtils.showToastLong(getContext().getString(R.string.dcep_pwd_fail_tips));
                } else {
                    errorMsg(getContext().getString(R.string.dcep_wallet_unused));
                }
            });
        }


        @Override
        public void showLimit(String paramString) {
            progressUtil.cancelProgress();
        }


        @Override
        public void showWalletUnused() {
            runOnActivityUiThread(() -> {
                progressUtil.cancelProgress();
                errorMsg(getContext().getString(R.string.dcep_wallet_unused));
            });
        }
    };

    /**
     * 处理充值或提现异常状态（只查询状态值）
     */
    public void handleRechargeOrWithdrawExceptionStatus() {
        // Looks up the stored transaction by the "trans_index" preference and today's date, with a
        // query type chosen from tranStatus. The answer arrives in softWalletInfoInterface.
        DcepAidlTranStatusPresenter presenter = new DcepAidlTranStatusPresenter(activity, softWalletInfoInterface);
        String transIndex = DcepSpUtil.getInstance(getContext()).getString("trans_index", "");
        // The date is formatted as yyyyMMdd with the default locale, for example 20240105 for
        // January 5.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String transDate = dateFormat.format(new Date());

        int status;
        // Trace: "001" maps to 3 and queries TR08, "002" and "003" query TR03, "004" queries TR04,
        // and "005" and "006" query TR07. Any other value shows the error dialog and sends no
        // query.
        switch (tranStatus) {
            case "001":
                status = 3;
                break;
            case "002":
                status = 4;
                break;
            case "003":
                status = 5;
                break;
            case "004":
                status = 0;
                break;
            case "005":
                status = 1;
                break;
            case "006":
                status = 2;
                break;
            default:
                status = -1;
                break;
        }

        switch (status) {
            case 0:
                presenter.getTransStatus(transIndex, transDate, "TR04");
                break;
            case 1:
            case 2:
                presenter.getTransStatus(transIndex, transDate, "TR07");
                break;
            case 3:
                presenter.getTransStatus(transIndex, transDate, "TR08");
                break;
            case 4:
            case 5:
                presenter.getTransStatus(transIndex, transDate, "TR03");
                break;
            default:
                errorMsg(getContext().getString(R.string.dcep_wallet_unused));
        }
    }

    /**
     * 查询钱包状态（根据钱包状态来处理）
     */
    public void searchHardWalletSyncStatus() {

        LogC.d(TAG, "-sync-searchHardWalletSyncStatus-start-" + "tranStatus:" + tranStatus);
        // Asks the hard wallet for its last transaction type and status, then branches on the
        // answer. The presenter gets the application context, not the activity.
        DcepAidlHardWalletStatePresenter presenter = new DcepAidlHardWalletStatePresenter(getContext(), new DcepHardWalletStateInterface() {
            @Override
            public void queryHardWalletStart() {
                progressUtil.showProgress(getContext().getResources().getString(R.string.dcep_loading));
            }

            @Override
            public void queryHardWalletSuccess(HardWalletState hardWalletState) {
                progressUtil.cancelProgress();
                int type;
                String tranType = hardWalletState.getTranType();

                // Type "0001" goes to syncTodo and "0003" to withdrawTodo. Any other type resets
                // the server record.
                switch (tranType) {
                    case "0001":
                        type = 0;
                        break;
                    case "0003":
                        type = 1;
                        break;
                    default:
                        type = -1;
                }

                switch (type) {
                    case 0:
                        syncTodo(hardWalletState);
                        break;
                    case 1:
                        withdrawTodo(hardWalletState);
                        break;
                    default:
                        LogC.d(TAG, "-----queryHardWalletSuccess---default-----");
                        clearRecordOrDoing();
                }
            }

            @Override
            public void queryHardWalletFailed(String errCode, String errMsg) {
                // Any query failure shows the generic error dialog; the error message is only
                // logged.
                LogC.e(TAG, "--------errorMsg---------" + errMsg);
                progressUtil.cancelProgress();
                errorMsg(getContext().getString(R.string.dcep_wallet_unused));
            }

        });
        presenter.queryHardWallet();
    }

    private void withdrawTodo(HardWalletState hardWalletState) {
        // Status "00" means nothing is left to recover, so the server record is reset. Any other
        // status goes to the withdraw dialog, or straight to the status query on the record
        // screen.
        if (TextUtils.equals(hardWalletState.getTranStatus(), "00")) {
            clearRecordOrDoing();
        } else {
            showConfirmDialog("withdraw");
        }
    }

    private void syncTodo(HardWalletState hardWalletState) {
        LogC.d(TAG, "--------syncTodo-----" + "TranType:" + hardWalletState.getTranType());
        LogC.d(TAG, "--------syncTodo-----" + "TranStatus:" + hardWalletState.getTranStatus());
        // For types "0001" and "0000", statuses "00" and "03" reset the server record and any
        // other status asks for a sync. Other types only log and end the flow without a callback.
        if (TextUtils.equals(hardWalletState.getTranType(), "0001")
                || TextUtils.equals(hardWalletState.getTranType(), "0000")) {
            if (TextUtils.equals(hardWalletState.getTranStatus(), "00")
                    || TextUtils.equals(hardWalletState.getTranStatus(), "03")) {
                clearRecordOrDoing();
            } else {
                sync();
            }
        } else {
            LogC.d(TAG, "--------syncTodo-----");
        }
    }

    /**
     * 更新联网钱包状态
     */
    final void clearRecordOrDoing() {
        LogC.d(TAG, "--------clearSyncRecord-----");
        // Without a network, the server update is skipped and success is reported at once. With
        // one, success is reported whether the update succeeds or fails, so this path never shows
        // an error dialog.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            handleSuccessStatus();
            return;
        }
        UpdataWalletInfoPresenter presenter = new UpdataWalletInfoPresenter(getContext());
        presenter.updateSyncStateToServer("", new UpOperationRecordInter() {
            @Override
            public void onStart() {
                progressUtil.showProgress(getContext().getResources().getString(R.string.dcep_loading));
            }

            @Override
            public void onSuccess() {
                LogC.d(TAG, "--------UpdataWalletInfoPresenter-onSuccess---------");
                handleSuccessStatus();
            }

            @Override
            public void onError() {
                LogC.e(TAG, "--------UpdataWalletInfoPresenter-onError---------");
                handleSuccessStatus();
            }
        });

    }

    /**
     * Unlike clearRecordOrDoing, this makes no network check and shows a server-error dialog when
     * the update fails. It is used for the TS01 statuses that need the record cleared.
     */
    final void clearRecord() {
        LogC.d(TAG, "--------clearSyncRecord-----");
        UpdataWalletInfoPresenter presenter = new UpdataWalletInfoPresenter(getContext());
        presenter.updateSyncStateToServer("", new UpOperationRecordInter() {
            @Override
            public void onStart() {
                progressUtil.showProgress(getContext().getResources().getString(R.string.dcep_loading));
            }

            @Override
            public void onSuccess() {
                LogC.d(TAG, "--------UpdataWalletInfoPresenter-onSuccess---------");
                handleSuccessStatus();
            }

            @Override
            public void onError() {
                LogC.e(TAG, "--------UpdataWalletInfoPresenter-onError---------");
                runOnActivityUiThread(() -> {
                    progressUtil.cancelProgress();
                    errorMsg(getContext().getString(R.string.dcep_server_error));
                });
            }
        });

    }

    private void sync() {

        // The dialog needs the activity, so a released activity ends the flow silently.
        if (activity == null) {
            return;
        }
        LogC.d(TAG, "--------syncTodo-----" + (activity instanceof DcepSyncActivity));

        // On the sync screen itself, the pending sync counts as handled and success is reported.
        // Elsewhere a dialog leads the user to that screen.
        if (activity instanceof DcepSyncActivity) {
            handleSuccessStatus();
        } else {
            //同步
            HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
            dialog.setMessage(getContext().getString(R.string.sync_record_error_tips));
            dialog.setNegativeButton(R.string.dcep_res_buttonname_know, (dialog1, which) -> {
                dialog1.dismiss();

                Intent intentSync = new Intent(activity, DcepSyncActivity.class);
                activity.startActivity(intentSync);
                // Releasing the activity after the launch means the remaining callbacks of this
                // flow only log.
                activity = null;
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Shows a blocking dialog with the given text; dismissing it releases the activity, which ends
     * UI work for this flow. If the activity is already gone, nothing is shown.
     */
    final void errorMsg(String st) {
        if (activity == null) {
            LogC.e(TAG, "---------activity == null--------");
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        dialog.setMessage(st);
        dialog.setNegativeButton(R.string.dcep_res_buttonname_know, (dialog1, which) -> {
            dialog1.dismiss();
            activity = null;
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void onDestroy() {
        // Releases the activity so the static instance no longer refers to it; pending callbacks
        // then only log or skip their dialogs.
        activity = null;
    }

    /**
     * After the activity has been released, this only logs.
     */
    private void runOnActivityUiThread(Runnable action) {
        // The field is read once, so the null check and the call use the same reference even if
        // another thread clears the field in between.
        Activity current = activity;
        if (current == null) {
            LogC.e(TAG, "---------activity == null--------");
            return;
        }
        current.runOnUiThread(action);
    }

    final void handleFaliedStatus() {
        int status;
        // Reached from a TS00 answer or error "2019APP4000". Trace: "004" maps to 0 and resets the
        // server record, "005" and "006" post 9001, "001" posts 9002, and "002" and "003" post
        // 9003. Anything else shows the error dialog.
        switch (tranStatus) {
            case "001":
                status = 3;
                break;
            case "002":
                status = 4;
                break;
            case "003":
                status = 5;
                break;
            case "004":
                status = 0;
                break;
            case "005":
                status = 1;
                break;
            case "006":
                status = 2;
                break;
            default:
                status = -1;
                break;
        }

        switch (status) {
            case 0:
                LogC.i(TAG, "recharge wait status clear");
                clearRecordOrDoing();
                break;
            case 1:
            case 2:
                ThreadPoolManager.getInstance().execute(() -> EventBus.getDefault().post(new MessageEvent(9001)));
                break;
            case 3:
                ThreadPoolManager.getInstance().execute(() -> EventBus.getDefault().post(new MessageEvent(9002)));
                break;
            case 4:
            case 5:
                ThreadPoolManager.getInstance().execute(() -> EventBus.getDefault().post(new MessageEvent(9003)));
                break;
            default:
                errorMsg(getContext().getString(R.string.dcep_wallet_unused));
        }
    }

    /**
     * After the activity has been released, this only logs. The activity is released only when a
     * listener was given, while the broadcast is sent in both cases.
     */
    final void handleSuccessStatus() {
        // The progress cancel, the listener call and the broadcast all run on the activity's UI
        // thread, in that order.
        runOnActivityUiThread(() -> {
            progressUtil.cancelProgress();

            if (recordInter != null) {
                // The listener gets the status read during getWalletState, not a value from any
                // query result.
                recordInter.onSuccess(tranStatus);
                activity = null;
            }
            // Receivers registered with LocalBroadcastManager for
            // "dcep_intentfilter_status_record_success" learn that the recovery finished. The
            // broadcast is sent whether or not a listener was given.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("dcep_intentfilter_status_record_success"));
        });
    }

    /**
     * Application context, used for strings, preferences and broadcasts, so none of these depend
     * on the activity field.
     */
    public static Context getContext() {
        return BaseCommonContext.getInstance().getApplicationContext();
    }

}
