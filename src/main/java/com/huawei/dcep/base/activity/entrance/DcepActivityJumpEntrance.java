/*
 * Static entry points that open DCEP screens from any Context. The settings, card-manager and
 * account-detail entries share a null check and an owner check before starting their screen.
 * jumpToBindCard starts a chain: a saved flag can stop it with an error dialog; otherwise a
 * wallet-info query reports to softWalletInfoInterface, whose wallet level picks a bank-list
 * query, the bind-card screen or an identity dialog, and the bank-list result then picks the
 * add-card screen or a quick-bind dialog. Both listeners read the static progressUtil and mContext
 * set by jumpToBindCard, so that method must run before any presenter calls back. The login entry
 * signs in and announces success with a local broadcast.
 */
package com.huawei.dcep.base.activity.entrance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.dcep.R;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletbanklist.DcepAidlSoftWalletBankListInterface;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletbanklist.DcepAidlSoftWalletBankListPresenter;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.DcepAidlSoftWalletInfoInterface;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.DcepAidlSoftWalletInfoPresenter;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.model.AidlSoftWalletInfo;
import com.huawei.dcep.base.util.progress.DcepProgressUtil;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.ui.ToastUtils;
import com.huawei.dcep.function.account.bankcard.manger.view.DcepAddBankCardListActivity;
import com.huawei.dcep.function.account.bankcard.manger.view.DcepBankCardMangerActivity;
import com.huawei.dcep.function.account.bankcard.setting.model.CardInfoFromPbc;
import com.huawei.dcep.function.account.bankcard.setting.view.DcepAddCardInputActivity;
import com.huawei.dcep.function.account.bankcard.setting.view.DcepBindCardInputActivity;
import com.huawei.dcep.function.account.cancel.view.DcepCancelFailActivity;
import com.huawei.dcep.function.account.create.view.DcepCreateSuccessActivity;
import com.huawei.dcep.function.account.detail.view.DcepUserDetailActivity;
import com.huawei.dcep.function.account.identity.view.DcepIdentityActivity;
import com.huawei.dcep.function.account.setting.DcepSettingActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.ProductConfigUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DcepActivityJumpEntrance {

    private static final String TAG = "tag-" + DcepActivityJumpEntrance.class.getSimpleName();

    /**
     * Spinner shared by both listeners, assigned only in jumpToBindCard; it stays null until then,
     * which is why every callback checks it first.
     */
    @SuppressLint("StaticFieldLeak")
    private static DcepProgressUtil progressUtil;

    /**
     * Context from the latest jumpToBindCard call, replaced on each call; showErrorMsg, the
     * listeners and searchBankCardList use it unchecked.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;

    /**
     * 跳转注销失败界面
     *
     * @param activity        当前activity
     * @param originAccountIB 账户标识
     */
    public static void jumpToCancelFailActivity(Activity activity, String originAccountIB) {
        LogC.i(TAG, "-----jumpToCancelFailActivity-----------START");

        // The account identifier travels under the extra key "dcep_aid", which the cancel-fail
        // screen must read with the same key.
        Intent intent = new Intent(activity, DcepCancelFailActivity.class);
        intent.putExtra("dcep_aid", originAccountIB);
        activity.startActivity(intent);

        LogC.i(TAG, "-----jumpToCancelFailActivity-----------END");
    }

    /**
     * 跳转 银行卡管理界面
     *
     * @param applicationContext Context
     */
    public static void jumpToDcepBankCardMangerActivity(Context applicationContext) {
        // A null context returns at once and nothing is shown.
        if (applicationContext == null) {
            return;
        }
        // Non-owner users get the owner-only dialog instead of the screen; no listener is passed
        // for it.
        if (!ProductConfigUtil.isOwner()) {
            LogC.i(TAG, "This is not owner.", false);
            new CommonDialogManager().showOnlyOwnerUseDialog(applicationContext, null);
            return;
        }

        Intent intent = new Intent(applicationContext, DcepBankCardMangerActivity.class);
        applicationContext.startActivity(intent);
    }

    /**
     * 绑卡入口 已绑卡则提示错误，否则查询钱包信息，按账户等级查询银行卡列表、跳转绑卡页面或提示实名认证
     *
     * @param context 跳转上下文
     */
    public static void jumpToBindCard(Context context) {
        // The context must be an Activity, since it is cast here to build the progress helper
        // before anything else runs.
        progressUtil = new DcepProgressUtil((Activity) context);
        mContext = context;
        // The stored flag defaults to false when absent; when true, no query is made and only the
        // choose-card error dialog appears.
        if (DcepSpUtil.getInstance(context).getBoolean("sp_isBinded_card", false)) {
            showErrorMsg(context.getString(R.string.dcep_choose_card_error));
        } else {
            // The result comes back through softWalletInfoInterface, which drives the rest of the
            // bind-card flow.
            new DcepAidlSoftWalletInfoPresenter(context, softWalletInfoInterface).getDcepWalletInfo();
        }
    }

    /**
     * Shows on mContext rather than a passed context, so it targets whatever jumpToBindCard stored
     * last; the single button only dismisses.
     */
    private static void showErrorMsg(String errorMsg) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(mContext);
        dialog.setMessage(errorMsg);
        dialog.setNegativeButton(R.string.dcep_res_buttonname_know,
                DcepActivityJumpEntrance::dismissErrorDialog);
        dialog.show();
    }

    private static void dismissErrorDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Wallet-info callbacks: start shows the spinner, and every end state (no network, success,
     * failure) hides it before acting.
     */
    static DcepAidlSoftWalletInfoInterface softWalletInfoInterface = new DcepAidlSoftWalletInfoInterface() {
        @Override
        public void netWorkUnConnected() {
            if (progressUtil != null) {
                progressUtil.cancelProgress();
            }
        }

        @Override
        public void walletInfoStart() {
            if (progressUtil != null) {
                progressUtil.showProgress(mContext.getString(R.string.dcep_loading));
            }
        }

        @Override
        public void walletInfoSuccess(AidlSoftWalletInfo aidlSoftWalletInfo) {
            if (progressUtil != null) {
                progressUtil.cancelProgress();
            }
            String walletLevel = aidlSoftWalletInfo.getWalletLevel();
            // Maps the level to the next step: WL01 and WL02 query the bank list, WL03 opens the
            // bind-card input, WL04 asks for identity verification, and any other value only shows
            // a long toast. For example "WL02" calls searchBankCardList, whose own start callback
            // shows the spinner again.
            switch (walletLevel) {
                case "WL01":
                case "WL02":
                    searchBankCardList();
                    break;
                case "WL03":
                    mContext.startActivity(new Intent(mContext, DcepBindCardInputActivity.class));
                    break;
                case "WL04":
                    // 显示实名认证对话框
                    showIdentityDialog(mContext);
                    break;
                default:
                    ToastUtils.showToastLong("不支持的账户类型");
                    break;
            }
        }

        @Override
        public void walletInfoFailed(String errorMsg) {
            if (progressUtil != null) {
                progressUtil.cancelProgress();
            }
            // The failure text from the presenter is shown as is in the error dialog.
            showErrorMsg(errorMsg);
        }
    };

    /**
     * The positive button opens the identity screen; the negative button only dismisses, leaving
     * the user where they were.
     */
    private static void showIdentityDialog(Context context) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setMessage("您还没有进行实名认证，认证完成才可使用该功能");
        dialog.setPositiveButton(R.string.dcep_title_identity_information,
                (dialog1, which) -> DcepActivityJumpEntrance.openIdentityActivity(context, dialog1, which));
        dialog.setNegativeButton(R.string.dcep_cancel, DcepActivityJumpEntrance::dismissIdentityDialog);
        dialog.show();
    }

    private static void openIdentityActivity(Context context, DialogInterface dialog, int which) {
        dialog.dismiss();
        context.startActivity(new Intent(context, DcepIdentityActivity.class));
        // Only a DcepCreateSuccessActivity caller is finished after the identity screen starts;
        // any other caller stays open.
        if (context instanceof DcepCreateSuccessActivity) {
            ((DcepCreateSuccessActivity) context).finish();
        }
    }

    private static void dismissIdentityDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Relies on mContext, so it is reached only through the wallet-info success path started by
     * jumpToBindCard.
     */
    private static void searchBankCardList() {
        DcepAidlSoftWalletBankListPresenter presenter = new DcepAidlSoftWalletBankListPresenter(mContext,
                softWalletBankListInterface);
        presenter.getBankList();
    }

    /**
     * Bank-list callbacks: like the wallet-info listener, they hide the spinner on every end state
     * before choosing the next screen.
     */
    static DcepAidlSoftWalletBankListInterface softWalletBankListInterface = new DcepAidlSoftWalletBankListInterface() {
        @Override
        public void netWorkUnConnected() {
            if (progressUtil != null) {
                progressUtil.cancelProgress();
            }
        }

        @Override
        public void searchBankListStart() {
            if (progressUtil != null) {
                progressUtil.showProgress(mContext.getString(R.string.dcep_loading));
            }
        }

        @Override
        public void searchBankListFailed(String errorMsg) {
            if (progressUtil != null) {
                progressUtil.cancelProgress();
            }
            // Only this exact message text leads to the add-card input screen; any other failure
            // message is shown in the error dialog.
            if (errorMsg.equals("未绑定银行卡")) {
                Intent intent = new Intent(mContext, DcepAddCardInputActivity.class);
                mContext.startActivity(intent);
            } else {
                showErrorMsg(errorMsg);
            }
        }

        @Override
        public void walletQueryBankListInfoSuccess(String bankCardListStr) {
            if (progressUtil != null) {
                progressUtil.cancelProgress();
            }

            // Each element of "bindCardList" is converted with Gson into a CardInfoFromPbc. A
            // JSONException is only logged, and cards parsed before it are kept: if the third
            // element is not an object, the first two remain. A missing "bindCardList" key leaves
            // the list empty.
            List<CardInfoFromPbc> bankCardList = new ArrayList<>();
            try {
                JSONObject jsonModel = new JSONObject(bankCardListStr);
                JSONArray bindCardListArray = jsonModel.getJSONArray("bindCardList");

                for (int i = 0; i < bindCardListArray.length(); i++) {
                    JSONObject object = bindCardListArray.getJSONObject(i);
                    CardInfoFromPbc cardInfoFromPbc = new Gson().fromJson(object.toString(), CardInfoFromPbc.class);
                    bankCardList.add(cardInfoFromPbc);
                }
            } catch (JSONException e) {
                LogC.e(TAG, "walletQueryBankListInfoSuccess-JSONException");
            }

            // An empty list, whether from no cards or from a parse failure, leads to the add-card
            // input screen; otherwise the quick-bind dialog offers the parsed cards.
            if (bankCardList.size() <= 0) {
                Intent intent = new Intent(mContext, DcepAddCardInputActivity.class);
                mContext.startActivity(intent);
            } else {
                showBindCardDialog(mContext, bankCardList);
            }
        }
    };

    /**
     * The list is captured by the positive button's lambda and handed on only if the user
     * confirms; cancel just dismisses.
     */
    private static void showBindCardDialog(Context context, List<CardInfoFromPbc> bankCardList) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setMessage(R.string.dcep_quick_bind_card_tips);
        dialog.setPositiveButton(R.string.dcep_quick_bind_card_button,
                (dialog1, which) -> DcepActivityJumpEntrance.openBankCardListFromDialog(context, bankCardList, dialog1,
                        which));
        dialog.setNegativeButton(R.string.dcep_cancel, DcepActivityJumpEntrance::dismissBindCardDialog);
        dialog.show();
    }

    /**
     * The list is passed raw and cast to Serializable; the ArrayList built in
     * walletQueryBankListInfoSuccess satisfies that cast.
     */
    private static void openBankCardListFromDialog(Context context, List bankCardList, DialogInterface dialog,
            int which) {
        dialog.dismiss();
        // The plain Intent is wrapped in SafeIntent, and the cards go under the extra key "list"
        // for the card-list screen to read.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, DcepAddBankCardListActivity.class);
        intent.putExtra("list", (Serializable) bankCardList);
        context.startActivity(intent);
        // As in openIdentityActivity, only a DcepCreateSuccessActivity caller is finished after
        // the next screen starts.
        if (context instanceof DcepCreateSuccessActivity) {
            ((DcepCreateSuccessActivity) context).finish();
        }
    }

    private static void dismissBindCardDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * 跳转数币设置界面
     *
     * @param applicationContext Context
     */
    public static void jumpToDcepSyncSettingActivity(Context applicationContext) {
        // Same null and owner checks as jumpToDcepBankCardMangerActivity; only the target screen
        // differs.
        if (applicationContext == null) {
            return;
        }
        if (!ProductConfigUtil.isOwner()) {
            LogC.i(TAG, "This is not owner.", false);
            new CommonDialogManager().showOnlyOwnerUseDialog(applicationContext, null);
            return;
        }

        Intent intent = new Intent(applicationContext, DcepSettingActivity.class);
        applicationContext.startActivity(intent);
    }

    /**
     * 跳转数币账户信息界面
     *
     * @param applicationContext Context
     */
    public static void jumpToDcepAccountDetailActivity(Context applicationContext) {
        // Same null and owner checks again, here guarding the account-detail screen.
        if (applicationContext == null) {
            return;
        }
        if (!ProductConfigUtil.isOwner()) {
            LogC.i(TAG, "This is not owner.", false);
            new CommonDialogManager().showOnlyOwnerUseDialog(applicationContext, null);
            return;
        }

        Intent intent = new Intent(applicationContext, DcepUserDetailActivity.class);
        applicationContext.startActivity(intent);
    }

    /**
     * 登录帐号，登录成功后发送登录成功的本地广播
     *
     * @param context Context
     */
    public static void loginAccountAndJumpToMainActivity(final Context context) {
        AccountManager accountManager = AccountManager.getInstance();
        accountManager.loginHWAccountNeedPage(context, false, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {

                LogC.i(TAG, "onLoginSuccess.", false);

                Intent intent = new Intent();
                // The package is pinned to this app, and the broadcast goes through
                // LocalBroadcastManager, so only receivers registered there for the action below
                // get it.
                intent.setPackage(context.getPackageName());
                intent.setAction("com.huawei.dcep.login.success");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onLoginError(int errorCode) {
                // A failed login is only logged; no broadcast is sent and the caller gets no other
                // signal.
                LogC.i(TAG, "onLoginError, errorCode = " + errorCode, false);
            }
        });
    }

}
