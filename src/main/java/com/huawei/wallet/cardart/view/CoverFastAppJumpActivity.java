/*
 * Resolves intro data for the product id in the launching intent and starts a sign-and-jump task
 * for it, keeping a loading dialog up meanwhile. The intro comes from the FastAppManager cache or,
 * failing that, from BuscardCoverIntroViewModel for the card whose subtitle equals the product id;
 * either path ends in startSignAndJump, which runs GetSignAndJumpRunnable on a pool thread. The
 * runnable reports back through sendResultMessage, which posts to the main-thread handler, and
 * showDialogOrProgress turns the reported flag into an install prompt, an account dialog or a
 * delayed close. Two dialogs are shared state: progressDialog for loading and dialog5 for prompts,
 * both created in onCreate before initIntentData runs.
 */
package com.huawei.wallet.cardart.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.CoverFastAppIntroBean;
import com.huawei.wallet.cardart.model.manager.FastAppManager;
import com.huawei.wallet.cardart.model.runnable.GetSignAndJumpRunnable;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.sync.model.manager.InvokeParamsManager;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.cardart.util.HwDialogUtil;
import com.huawei.wallet.cardart.viewmodel.ActivityOperator;
import com.huawei.wallet.cardart.viewmodel.BuscardCoverIntroViewModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.FastSDKUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class CoverFastAppJumpActivity extends NFCBaseActivity implements ActivityOperator {
    public static final String TAG = "FunctionJumpActivity";

    public SafeIntent safeIntent;

    /**
     * Compared against each card's subtitle and passed to the sign-and-jump task; when it is empty
     * the activity finishes at once.
     */
    public String productId;

    /**
     * Service key used to fetch cards and build the intro view model; set to "transportcard" when
     * the extras hold an empty value.
     */
    public String mainService;

    /**
     * 加载弹框
     */
    public HwProgressDialogInterface progressDialog;

    /**
     * 弹框，带titile取消确定
     */
    public HwDialogInterface dialog5;

    /**
     * Set on the first non-null intro from the view model so later callbacks cannot start a second
     * sign-and-jump task.
     */
    public boolean hasRequestedData = false;

    /**
     * Built on the main thread together with the activity, so results sent from the worker run on
     * the UI thread. Code 1 carries a result bundle; code 2 closes the loading dialog and then the
     * activity.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msgInfo) {
            super.handleMessage(msgInfo);
            int what = msgInfo.what;
            switch (what) {
                case 1:
                    Bundle bundle = msgInfo.getData();
                    if (bundle == null) {
                        LogC.infoWithFlag(TAG, "bundle is null", false);
                        return;
                    } else {
                        showDialogOrProgress(bundle);
                    }
                    break;
                case 2:
                    finishActivity();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void initIntentData() {
        safeIntent = new SafeIntent(getIntent());
        // Replaces the progress dialog built in onCreate with one that ignores touches outside it.
        init();
        Bundle bundle = safeIntent.getExtras();
        if (bundle != null) {
            productId = bundle.getString("intent_bundle_productId");
            mainService = bundle.getString("mainService");
            if (TextUtils.isEmpty(mainService)) {
                mainService = "transportcard";
            }
        }
        // Also reached when the intent has no extras, since productId then stays null.
        if (TextUtils.isEmpty(productId)) {
            LogC.info(TAG, "initIntentData faceId is null");
            finish();
            return;
        }
        CoverFastAppIntroBean fastAppIntroBean = FastAppManager.getInstance(this).getIntro(productId);
        if (fastAppIntroBean == null) {
            LogC.info(TAG, "initIntentData get fastAppIntroBean null");
            if (StringUtil.isEmpty(mainService, true)) {
                finish();
                return;
            }
            // Loading is shown before the asynchronous request so it is visible while the view
            // model fetches the intro.
            refreshView();
            requestFastAppData();
        } else {
            // A cached intro skips the view model and starts the task directly.
            startSignAndJump(fastAppIntroBean);
        }
    }

    /**
     * Returns the last card for mainService whose subtitle equals productId, or null when none
     * matches; a null result is still passed to loadIntroCard.
     */
    public final CardBean findMatchingCard() {
        CardBean target = null;
        List<CardBean> cardBeanList = InvokeParamsManager.getInstance().getCards(mainService);
        for (CardBean cardBean : cardBeanList) {
            if (TextUtils.equals(productId, cardBean.getCardSubtitle())) {
                target = cardBean;
            }
        }
        return target;
    }

    public final void requestFastAppData() {
        // fastAppManager获取为空的时候通过ViewModel重新获取
        BuscardCoverIntroViewModel viewModel = new BuscardCoverIntroViewModel(this, mainService);
        CardBean targetCard = findMatchingCard();
        // 加载卡面描述等信息
        viewModel.loadIntroCard(targetCard, this::onFastAppDataLoaded);
    }

    public final void startSignAndJump(CoverFastAppIntroBean introBean) {
        // The runnable gets the product id and intro title and reports through sendResultMessage;
        // loading is shown right after submission and stays until a result clears it.
        ThreadPoolFactory.executeByType(10010, TAG, "SHOW_DIALOG",
                new GetSignAndJumpRunnable(this, productId, introBean.getTitle(), this::sendResultMessage));
        refreshView();
    }

    public final void onFastAppDataLoaded(CoverFastAppIntroBean introBean) {
        // Null intros are dropped and leave the loading dialog open; the flag makes this callback
        // act only once.
        if (introBean == null || hasRequestedData) {
            LogC.info(TAG, " getFastAppData no data " + (introBean == null));
            return;
        }
        hasRequestedData = true;
        startSignAndJump(introBean);
    }

    /**
     * failReason becomes a boolean key set to true, e.g. "needInstall" yields needInstall=true for
     * showDialogOrProgress; userId matters only for the "userIdIncorrect" case.
     */
    public final void sendResultMessage(String failReason, String userId) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        message.what = 1;
        bundle.putBoolean(failReason, true);
        bundle.putString("userId", userId);
        message.setData(bundle);
        this.handler.sendMessage(message);
    }

    public final void showDialogOrProgress(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        boolean needInstall = bundle.getBoolean("needInstall", false);
        boolean userIdIncorrect = bundle.getBoolean("userIdIncorrect", false);
        // 只有用户id错误的时候，才会回传
        String userId = bundle.getString("userId");
        boolean showProgress = bundle.getBoolean("showProgress", false);
        boolean dismissProgress = bundle.getBoolean("dismissProgress", false);
        LogC.infoWithFlag(TAG,
                "showDialogOrProgresss need install:" + needInstall + ", id is incorrect:" + userIdIncorrect
                        + ", show progress:" + showProgress + ", dismiss progress:" + dismissProgress, false);
        // Flags are checked in a fixed order, so if several were set only the first of
        // needInstall, userIdIncorrect, showProgress, dismissProgress acts.
        if (needInstall) {
            // No title is passed, so onOperation leaves dialog5's title as it is; true requests
            // the install and cancel buttons.
            onOperation(null, getString(R.string.transportation_no_quick_app_center), true);
        } else if (userIdIncorrect) {
            // userId is a preferences key. Its stored value is decrypted and wrapped in parentheses, and a
            // missing entry falls back to an empty string.
            String userIdStr = CardArtUtils.wrapInParentheses(CommonAegisAESManager.getInstance()
                    .decrypt(NFCPreferences.getInstance(this).getString(userId, "")));
            String msg = getString(R.string.transportation_account_not_showdialog, userIdStr);
            String title = getString(com.huawei.pay.R.string.confirm);
            HwDialogUtil.showSingleButtonDialog(this, msg, title, new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Closing the account dialog ends the whole flow.
                    finish();
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
        } else if (showProgress) {
            refreshView();
            // Example: a "showProgress" result shows loading, then message 2 after 1000 ms
            // dismisses it and finishes the activity.
            handler.sendEmptyMessageDelayed(2, 1000L);
        } else if (dismissProgress) {
            finishActivity();
            finish();
        } else {
            // Any other key, including an unknown failReason, only logs and leaves the loading
            // dialog up.
            LogC.infoWithFlag(TAG, "showDialogOrProgresss other happening ", false);
        }
    }

    public void init() {
        progressDialog = WidgetBuilder.createProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onOperation(String title, String msg ,boolean needDoit) {
        // A null or already visible dialog5 drops the request, so repeated results cannot stack
        // prompts.
        if (dialog5 == null || dialog5.isShowing()) {
            LogC.infoWithFlag(TAG, " dialog is null:" + (dialog5==null), false);
            return;
        }
        if (!StringUtil.isEmpty(title, true)) {
            dialog5.setTitle(title);
        }
        dialog5.setCanceledOnTouchOutside(false);
        dialog5.setMessage(msg);
        if (needDoit) {
            // Only the install button gets needInstall true, which leads to the open-or-download
            // step; cancel and the single OK button use false.
            dialog5.setPositiveButton(R.string.transportation_traffic_install, new DialogOnClickListener(dialog5, true));
            dialog5.setNegativeButton(com.huawei.base.R.string.wb_hicloud_show_dialog_cancel, new DialogOnClickListener(dialog5, false));
        } else {
            dialog5.setPositiveButton(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok, new DialogOnClickListener(dialog5,false));
        }
        // The dismiss listener only logs, so cancelling with back closes the prompt without
        // finishing the activity.
        dialog5.setOnDismissListener(new DialogOnClickListener(dialog5,false));
        dialog5.setCancelable(true);
        dialog5.show();
    }

    /**
     * 事件处理
     */
    public final class DialogOnClickListener implements DialogInterface.OnClickListener,DialogInterface.OnDismissListener  {
        public HwDialogInterface dialog;

        /**
         * True for the install button only.
         */
        public boolean needInstall;

        /**
         * 构造函数
         *
         * @param dialog                     dialog对象
         * @param needInstall                是否需要安装
         */
        private DialogOnClickListener(HwDialogInterface dialog, boolean needInstall) {
            this.dialog = dialog;
            this.needInstall = needInstall;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface arg0, int arg1) {
            if (dialog != null) {
                LogC.info(TAG, "DialogOnClickListener needInstall: " + needInstall);
                // Non-install buttons just close dialog5 before the activity finishes below.
                if (!needInstall) {
                    showLoading();
                } else {
                    // A repeated tap within the double-click window returns early without
                    // finishing, so only the first tap opens or downloads the app.
                    if (WalletDoubleClickUtil.isDoubleClick(TAG + "onClick")) {
                        LogC.infoWithFlag(TAG," has click to DownLoad", false);
                        ViewClickInstrumentation.clickOnDialog(arg0, arg1);
                        return;
                    }
                    openAppOrDownload();
                    // After the open-or-download call, loading replaces the prompt and message 2
                    // is queued for 1500 ms to dismiss it, while finish() below is requested right
                    // away.
                    refreshView();
                    showLoading();
                    handler.sendEmptyMessageDelayed(2, 1500L);
                }
            } else {
                LogC.info(TAG, "DialogOnClickListener dialog is null");
            }
            // Reached on every path except the double-click return, including a null dialog.
            CoverFastAppJumpActivity.this.finish();
            ViewClickInstrumentation.clickOnDialog(arg0, arg1);
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            LogC.info(TAG, "DialogOnClickListener onDismiss");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, hence before super.onCreate;
        // these constants select no title bar and portrait orientation.
        requestWindowFeature(1);
        setRequestedOrientation(1);
        super.onCreate(savedInstanceState);
        progressDialog = WidgetBuilder.createProgressDialog(this);
        // Both dialogs must exist before initIntentData, which may show loading or a prompt right
        // away.
        dialog5 = WidgetBuilder.createDialog(this);
        initIntentData();
    }

    @Override
    public void refreshView() {
        // Skipped while the activity is finishing or the dialog is already showing, so repeated
        // calls show it once.
        if (isFinishing() || progressDialog == null || progressDialog.isShowing()) {
            return;
        }
        progressDialog.setMessage(getString(com.huawei.nfc.R.string.nfc_loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public boolean setWindowBackground() {
        LogC.info(TAG, "CoverFastAppJumpActivity setWindowBackground false");
        return false;
    }

    @Override
    public void finishActivity() {
        // Only dismisses the progress dialog; callers pair it with finish().
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        // Dismisses dialog5 rather than showing anything; used to clear the prompt after a button
        // tap.
        if (dialog5 != null && dialog5.isShowing()) {
            dialog5.dismiss();
        }
    }

    private void openAppOrDownload() {
        AppOpenOrDownHelper mHelpHelper = new AppOpenOrDownHelper(this, FastSDKUtils.getFastAppPackageName(), FastSDKUtils.getHuaweiAppId());
        mHelpHelper.openOrDownload();
    }
}
