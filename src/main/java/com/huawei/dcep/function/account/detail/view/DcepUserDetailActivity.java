/*
 * Shows the current account's digital-currency details and runs the account-cancellation flow. On
 * create, on restart and when the network comes back, it queries account info on a pool thread.
 * The result is posted to a main-thread Handler, which either fills the masked name, ID number,
 * phone and bank fields or shows an error toast. The menu's log-off item starts a chain:
 * soft-wallet query, hard-wallet query (handled by DcepUserDetailActivity$4), sync, pay-password
 * check, confirmation dialog and finally the cancel-progress screen. phoneNum, walletLevel and
 * dcepAid are filled along the way and passed on as intent extras.
 */
package com.huawei.dcep.function.account.detail.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.constant.SpConstant;
import com.huawei.dcep.base.model.DcepSoftWalletInfo;
import com.huawei.dcep.base.model.UserInfo;
import com.huawei.dcep.base.presenter.walletinfo.aidlhardwalletinfo.DcepAidlHardWalletInfoPresenter;
import com.huawei.dcep.base.presenter.walletinfo.aidlhardwalletinfo.DcepHardWalletInfoInterface;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.DcepAidlSoftWalletInfoInterface;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.DcepAidlSoftWalletInfoPresenter;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.model.AidlSoftWalletInfo;
import com.huawei.dcep.base.server.DcepServer;
import com.huawei.dcep.base.server.request.DcepAccountQueryRequest;
import com.huawei.dcep.base.server.response.DcepAccountQueryResponse;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.ui.BankCardUtils;
import com.huawei.dcep.base.util.ui.CurrencyUtil;
import com.huawei.dcep.base.util.ui.StringUtils;
import com.huawei.dcep.base.util.ui.ToastUtils;
import com.huawei.dcep.function.account.cancel.view.DcepCancelProgressActivity;
import com.huawei.dcep.function.trade.synchronize.presenter.DcepSyncPresenter;
import com.huawei.dcep.function.trade.synchronize.view.DcepSyncViewInterface;
import com.huawei.dcep.function.trade.withdraw.view.DcepWithdrawInputActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import unnamed.BalanceCancelDismissListener;
import unnamed.BalanceDismissListener;
import unnamed.CancelTipConfirmListener;
import unnamed.CancelTipDismissListener;
import unnamed.MenuItemClickListener;
import unnamed.OverflowMenuClickListener;
import unnamed.QueryAccountInfoTask;
import unnamed.WithdrawClickListener;

/**
 * 用户详情界面
 */
public class DcepUserDetailActivity extends DcepBaseActivity {
    private static final String TAG = "tag-" + DcepUserDetailActivity.class.getSimpleName();
    /**
     * First set from the account query's soft-wallet JSON, then overwritten by the soft-wallet
     * step of cancellation; shown masked and sent to the cancel screen.
     */
    private String phoneNum;
    /**
     * Set only by the soft-wallet step of cancellation and forwarded as the "wallet_level" extra.
     */
    private String walletLevel;
    private Context context;
    private TextView mDcepAcountNameTv;
    private ImageView mDcepAcountNameIv;
    private TextView mDcepAcountIDCardTv;
    private ImageView mDcepAcountIDCardIv;
    private TextView mDcepAcountPhoneTv;
    private TextView mDcepAcountStateTv;
    private LinearLayout hasNetLayout;
    private RelativeLayout notHasNetLayout;
    private PopupMenu rightPopupMenu;
    private DcepServer dcepServer;
    private UserInfo userInfo;
    private TextView bankinstnoTv;
    /**
     * Package-visible because DcepUserDetailActivity$4 writes it from the hard-wallet result.
     */
    String dcepAid;
    /**
     * Package-visible because DcepUserDetailActivity$4 starts the sync when the balance is zero
     * and a pay password exists.
     */
    DcepSyncPresenter syncPresenter;
    private DcepAidlSoftWalletInfoPresenter softWalletInfoPresenter;
    private DcepAidlHardWalletInfoPresenter hardWalletInfoPresenter;

    @Override
    public void onCreate(Bundle bundle) {
        setTittleBtnRightVisible(true);
        super.onCreate(bundle);
        // Kept for helpers that need a Context, including the background query, which reads it
        // from a pool thread.
        this.context = this;
        initView();
        dcepServer = new DcepServer(this);
        // softWalletInfoInterface and hardWalletInfoInterface are field initializers, so they are
        // already set when the object is built, before onCreate passes them here.
        softWalletInfoPresenter = new DcepAidlSoftWalletInfoPresenter(this, softWalletInfoInterface);
        hardWalletInfoPresenter = new DcepAidlHardWalletInfoPresenter(this, hardWalletInfoInterface);
        // The sync result decides whether cancellation goes on. Success, or a failure whose code
        // ends in "SEM0024", moves on to pay-password verification; any other failure stops with a
        // system-error toast.
        syncPresenter = new DcepSyncPresenter(this, new DcepSyncViewInterface() {
            @Override
            public void syncCallBackSuccess(int resultCode) {
                LogC.i(TAG, "syncCallBackSuccess, showVerifyDialog");
                cancelProgress();
                showVerifyDialog();
            }

            @Override
            public void syncCallBackFailed(String errorCode, String msg, int resultCode) {
                LogC.i(TAG, "syncCallBackFailed");
                cancelProgress();
                // The isEmpty check guards endsWith against a null code; null or empty codes take
                // the toast branch.
                if (!TextUtils.isEmpty(errorCode) && errorCode.endsWith("SEM0024")) {
                    showVerifyDialog();
                } else {
                    ToastUtils.showToast(R.string.dcep_system_error);
                }
            }
        });
        // First load of the details; the outcome comes back as a message on handler.
        queryAccountInfo(handler);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads when the user comes back to this screen, for example from the withdrawal input
        // screen opened from the balance dialog.
        queryAccountInfo(handler);
    }

    /**
     * Without a connection, only the no-network dialog appears and no progress is shown. Otherwise
     * the progress shown here is cancelled by handler, whatever message arrives.
     */
    public void queryAccountInfo(Handler handler) {
        boolean isNetworkConnected = NetworkUtil.isNetworkConnected(this);
        if (!isNetworkConnected) {
            showNoNetworkDialog();
            return;
        }
        showProgress(getString(R.string.dcep_loading));
        // The task is given this activity and handler and runs on the shared thread pool, off the
        // main thread.
        QueryAccountInfoTask queryThread = new QueryAccountInfoTask(this, handler);
        ThreadPoolManager.getInstance().execute(queryThread);
    }

    /**
     * Bound to the main looper, so setView and the toast run on the UI thread even though the
     * messages come from a pool thread. Message 0 fills the views, -1 shows the HTTP error toast,
     * and any other value only cancels progress.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            cancelProgress();
            if (msg.what == 0) {
                setView();
            } else if (msg.what == -1) {
                ToastManager.show(mContext, R.string.dcep_account_http_error_msg);
            }
        }
    };

    /**
     * Runs on a pool thread. It writes phoneNum and userInfo, and setView reads them only after
     * message 0 reaches the main thread, so the send must come after the parsing.
     */
    private void queryAccountInfoInBackground(Handler handler) {
        DcepAccountQueryRequest request = new DcepAccountQueryRequest();
        // Queries with the bank number saved at account creation.
        request.setIssuerId(DcepSpUtil.getInstance(context).getDcepCreateBankNo());
        request.setQueryType("1");
        DcepAccountQueryResponse response = dcepServer.dcepAccountQuery(request);
        LogC.d(TAG, "nonce is:" + response.getNonce());
        LogC.d(TAG, "identity query account info:" + response.getReturnCode());
        try {
            // A non-zero return code, or any exception while parsing the JSON, sends -1. A missing
            // soft-wallet or real-name string leaves the earlier field value in place and still
            // sends 0.
            if (response.returnCode == 0) {
                String softWalletInfo = response.getSoftWalletInfo();
                String realNameInfo = response.getRealNameInfo();
                if (softWalletInfo != null) {
                    Gson gson = new Gson();
                    DcepSoftWalletInfo dcepSoftWalletInfo = gson.fromJson(softWalletInfo, DcepSoftWalletInfo.class);
                    phoneNum = dcepSoftWalletInfo.getPhoneNum();
                }
                if (realNameInfo != null) {
                    Gson userInfoGson = new Gson();
                    userInfo = userInfoGson.fromJson(realNameInfo, UserInfo.class);
                    LogC.i(TAG, "userInfo parsed:" + (userInfo != null));
                    if (userInfo != null) {
                        LogC.i(TAG, "userInfo realNameStatus:" + userInfo.isRealNameStatus());
                    }
                }
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessage(-1);
            }
        } catch (Exception e) {
            LogC.e(TAG, "response is error ");
            handler.sendEmptyMessage(-1);
        }
    }

    private void setView() {
        // Name and ID number are shown, through masking helpers, only for a parsed user whose
        // real-name status is true; otherwise both fields show "****".
        if (userInfo != null && userInfo.isRealNameStatus()) {
            mDcepAcountNameTv.setText(CurrencyUtil.subName(context, userInfo.getIdName()));
            mDcepAcountIDCardTv.setText(StringUtils.anonymizatioIdCardNumber(context, userInfo.getIdNo()));
        } else {
            mDcepAcountNameTv.setText("****");
            mDcepAcountIDCardTv.setText("****");
        }
        mDcepAcountIDCardIv.setVisibility(View.GONE);
        // phoneNum can still be null here if neither the query nor a cancellation step has
        // supplied it.
        mDcepAcountPhoneTv.setText(StringUtils.anonymizationPhone(phoneNum));
        mDcepAcountNameIv.setVisibility(View.GONE);
        // The state label is always the normal text; the response does not change it.
        mDcepAcountStateTv.setText(R.string.dcep_detail_normal);
        bankinstnoTv.setText(BankCardUtils.getBigName(context));
    }

    @Override
    public int setLayoutId() {
        return R.layout.dcep_account_detail;
    }

    @Override
    public int titleId() {
        return R.string.dcep_title_account_detail;
    }

    private void initView() {
        mDcepAcountNameTv = (TextView) findViewById(R.id.dcep_acount_name);
        mDcepAcountNameIv = (ImageView) findViewById(R.id.dcep_acount_name_Iv);
        mDcepAcountIDCardTv = (TextView) findViewById(R.id.dcep_acount_IDCard);
        mDcepAcountIDCardIv = (ImageView) findViewById(R.id.dcep_acount_IDCard_Iv);
        mDcepAcountPhoneTv = (TextView) findViewById(R.id.dcep_acount_phone);
        mDcepAcountStateTv = (TextView) findViewById(R.id.dcep_acount_state);
        hasNetLayout = (LinearLayout) findViewById(R.id.layout_has_net);
        notHasNetLayout = (RelativeLayout) findViewById(R.id.layout_not_has_net);
        bankinstnoTv = (TextView) findViewById(R.id.dcep_acount_bankinstno);
        setMenu();
    }

    /**
     * 设置右上角菜单
     */
    // 添加点击事件
    public void setMenu(){
        OverflowMenuClickListener listener = new OverflowMenuClickListener(this);
        setHeadImgViewRight(R.drawable.ic_action_bar_overflow_btn, R.drawable.ic_action_bar_overflow_btn, listener);
    }

    /**
     * Ignores fast repeated taps. The popup is built once, anchored to the first view passed in,
     * and reused for every later tap.
     */
    private void showOverflowMenu(View anchor) {
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        if (rightPopupMenu == null) {
            rightPopupMenu = new PopupMenu(context, anchor);
            rightPopupMenu.getMenuInflater().inflate(R.menu.dcep_detail_menu, rightPopupMenu.getMenu());
            rightPopupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));
        }
        rightPopupMenu.show();
    }

    /**
     * Only the log-off item starts cancellation, but true is returned for every item, so all
     * clicks count as handled.
     */
    private boolean onLogOffItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.dcep_menu_log_off) {
            cancelWallet();
        }
        return true;
    }

    /**
     * 销户
     */
    private void cancelWallet() {
        // isFastClick stops quick repeated taps from starting two wallet queries at once.
        if (isFastClick()) {
            return;
        }
        // First step of cancellation; the results arrive on softWalletInfoInterface.
        softWalletInfoPresenter.getDcepWalletInfo();
    }

    /**
     * Soft-wallet step: start shows progress. Success saves the level and phone, then queries the
     * hard wallet while progress stays up. Failure cancels progress with a long toast. No network
     * shows only the dialog.
     */
    DcepAidlSoftWalletInfoInterface softWalletInfoInterface = new DcepAidlSoftWalletInfoInterface() {
        @Override
        public void netWorkUnConnected() {
            showNoNetworkDialog();
        }

        @Override
        public void walletInfoStart() {
            showProgress(DcepUserDetailActivity.this.getString(R.string.dcep_loading));
        }

        @Override
        public void walletInfoSuccess(AidlSoftWalletInfo aidlSoftWalletInfo) {
            walletLevel = aidlSoftWalletInfo.getWalletLevel();
            phoneNum = aidlSoftWalletInfo.getMobileNo();
            hardWalletInfoPresenter.queryHardWallet();
        }

        @Override
        public void walletInfoFailed(String message) {
            cancelProgress();
            ToastUtils.showToastLong(R.string.dcep_get_walletinfo_failed);
        }
    };

    /**
     * Hard-wallet step; it continues the chain or stops it with a dialog, depending on the
     * balance.
     */
    DcepHardWalletInfoInterface hardWalletInfoInterface = new DcepUserDetailActivity$4(this);

    /**
     * Each time connectivity returns, the details are reloaded and the connected layout replaces
     * the offline one.
     */
    @Override
    public void networkConnected(Context context) {
        queryAccountInfo(handler);
        hasNetLayout.setVisibility(View.VISIBLE);
        notHasNetLayout.setVisibility(View.GONE);
    }

    @Override
    public void networkDisconnected(Context context) {
        hasNetLayout.setVisibility(View.GONE);
        notHasNetLayout.setVisibility(View.VISIBLE);
        showNoNetworkDialog();
    }

    /**
     * 显示验证密码弹框
     */
    private void showVerifyDialog() {
        LogC.i(TAG, "hasPayPassSetted true", false);
        // Reached only from the sync callbacks, after a success or a failure ending in "SEM0024".
        this.showVerifyPayPass(AccountManager.getInstance().getAccountId(),
                null, true, false);
    }

    /**
     * A verified password leads to the final confirmation dialog; passWdType is only logged.
     */
    @Override
    public void onPayPassVerifySuccess(String accountId, int passWdType) {
        LogC.d(TAG, "passWdType:" + passWdType);
        showCancelTipDialog();
    }

    /**
     * 用红包销户提醒框
     */
    final void showCancelHongbaoDialog() {
        // Shown when the whole balance is red packets. It has only an acknowledge button, so
        // cancellation stops here.
        final HwDialogInterface hwDialog = WidgetBuilder.createDialog(DcepUserDetailActivity.this);
        hwDialog.setTitle(R.string.dcep_cancel_dialog_title);
        hwDialog.setMessage(getResources().getString(R.string.dcep_cancel_dialog_balance_tip2));
        hwDialog.setNegativeButton(R.string.dcep_res_buttonname_know, BalanceDismissListener.INSTANCE);
        hwDialog.setCanceledOnTouchOutside(false);
        hwDialog.show();
    }

    private static void dismissHongbaoDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * 用余额销户提醒框
     */
    final void showCancelBalanceDialog() {
        // Shown for any other positive balance. The positive button opens withdrawal and the
        // negative one only dismisses, so cancellation stops either way.
        final HwDialogInterface hwDialog = WidgetBuilder.createDialog(DcepUserDetailActivity.this);
        hwDialog.setTitle(R.string.dcep_cancel_dialog_title);
        hwDialog.setMessage(getResources().getString(R.string.dcep_cancel_dialog_balance_tip));
        hwDialog.setPositiveButton(R.string.dcep_withdraw, new WithdrawClickListener(this));
        hwDialog.setNegativeButton(R.string.dcep_user_account_cancel, BalanceCancelDismissListener.INSTANCE);
        hwDialog.setCanceledOnTouchOutside(false);
        hwDialog.show();
    }

    /**
     * Opens the withdrawal input screen; quick repeated taps are ignored so only one screen
     * starts.
     */
    private void onWithdrawClicked(DialogInterface dialog, int which) {
        if (isFastClick()) {
            return;
        }
        Intent intent = new Intent(context, DcepWithdrawInputActivity.class);
        startActivity(intent);
    }

    private static void dismissBalanceDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * 显示销户提醒框
     */
    private void showCancelTipDialog() {
        // Last confirmation before the cancel-progress screen; its positive button continues and
        // its negative button only dismisses.
        final HwDialogInterface hwDialog = WidgetBuilder.createDialog(DcepUserDetailActivity.this);
        hwDialog.setTitle(R.string.dcep_cancel_dialog_title);
        hwDialog.setMessage(R.string.dcep_account_cancel_msg);
        hwDialog.setPositiveButton(getResources().getString(R.string.hwpay_about_know), new CancelTipConfirmListener(this));
        hwDialog.setNegativeButton(getResources().getString(R.string.dcep_user_account_cancel), CancelTipDismissListener.INSTANCE);
        hwDialog.setCanceledOnTouchOutside(false);
        hwDialog.show();
        LogC.i(TAG, "showCancelTipDialog");
    }

    /**
     * The network is checked again here. Without it, only the no-network dialog shows and the user
     * stays on this screen.
     */
    private void onCancelTipConfirmed(DialogInterface dialog, int which) {
        if (isFastClick()) {
            return;
        }
        boolean isNetworkConnected = NetworkUtil.isNetworkConnected(DcepUserDetailActivity.this);
        if (!isNetworkConnected) {
            showNoNetworkDialog();
            return;
        }
        // Hands the values gathered during the chain to the cancel screen.
        Intent intent = new Intent(DcepUserDetailActivity.this, DcepCancelProgressActivity.class);
        intent.putExtra("wallet_level", walletLevel);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("dcep_aid", dcepAid);
        startActivity(intent);
        // Closes this screen, so going back from the cancel screen does not return to the details.
        finish();
    }

    private static void dismissCancelTipDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Entry points used by the separate listener and task classes
    public static void dispatchWithdrawClick(DcepUserDetailActivity activity, DialogInterface dialog, int which) {
        activity.onWithdrawClicked(dialog, which);
    }

    public static boolean dispatchMenuItemClick(DcepUserDetailActivity activity, MenuItem item) {
        return activity.onLogOffItemSelected(item);
    }

    public static void dispatchBalanceCancelDismiss(DialogInterface dialog, int which) {
        dismissBalanceDialog(dialog, which);
    }

    public static void dispatchCancelTipDismiss(DialogInterface dialog, int which) {
        dismissCancelTipDialog(dialog, which);
    }

    public static void dispatchQueryAccountInfo(DcepUserDetailActivity activity, Handler handler) {
        // Runs the network query and parsing on the caller's thread; the result is posted to the
        // given handler.
        activity.queryAccountInfoInBackground(handler);
    }

    public static void dispatchHongbaoDismiss(DialogInterface dialog, int which) {
        dismissHongbaoDialog(dialog, which);
    }

    public static void dispatchCancelTipConfirm(DcepUserDetailActivity activity, DialogInterface dialog, int which) {
        activity.onCancelTipConfirmed(dialog, which);
    }

    public static void dispatchOverflowMenuClick(DcepUserDetailActivity activity, View view) {
        activity.showOverflowMenu(view);
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }

    /**
     * The pay-password flag kept under SpConstant.SP_SET_PASS_KEY (written by the swipe-card data
     * loader), for when the account's own flag has not caught up yet.
     */
    final boolean isHaveSetPass() {
        return NFCPreferences.getInstance(this).getBooleanValue(SpConstant.SP_SET_PASS_KEY, false);
    }
}
