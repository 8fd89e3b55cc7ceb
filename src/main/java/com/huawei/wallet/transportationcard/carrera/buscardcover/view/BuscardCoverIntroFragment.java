/*
 * Shows one card group's introduction page in a web view and falls back to a retry panel with a
 * network-settings button when offline. The view model receives messageHandler when it is created
 * and posts bundles to it. Each bundle selects an install prompt, a wrong-account notice or a
 * short progress spinner, and a later delayed message closes the spinner. initView creates the two
 * reused dialogs, so showDialog and showProgress do nothing before it runs. The open button is
 * shown or hidden according to how the web view's last page load ended.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.module.webview.adapter.SafeWebViewListenerAdapter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.GroupProductItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmFragment;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.ActivityOperator;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.BuscardCoverIntroViewModel;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.databinding.TrafficCoverIntroLayoutBinding;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;

/**
 * Implements ActivityOperator so the view model can drive this fragment's dialogs and progress
 * spinner.
 */
public class BuscardCoverIntroFragment extends BaseMvvmFragment<TrafficCoverIntroLayoutBinding, BuscardCoverIntroViewModel>
    implements ActivityOperator
{
    private final static String logTag = BuscardCoverIntroFragment.class.getSimpleName();

    /**
     * Created once in initView and reused for every spinner display; it stays null until then.
     */
    private HwProgressDialogInterface progressDialog;

    /**
     * Single reusable dialog created in initView; showDialog rewrites its title, message and
     * buttons each time it is shown.
     */
    private HwDialogInterface dialog;

    /**
     * Message code posted with a bundle that showDialogOrProgress decodes.
     */
    private final static int MESSAGE_WHAT_FOR_BUNDLE = 1;

    /**
     * Message code that closes the progress spinner; it is always sent delayed, never handled at
     * once.
     */
    private final static int MESSAGE_WHAT_DISMISS_PROGRESS_DIALOG = 2;

    /**
     * Delay in milliseconds (1 s) before a spinner requested through a bundle is closed.
     */
    private static final int DISMISS_PROGRESS_TIME = 1000;

    /**
     * Delay in milliseconds (1.5 s) before the spinner shown after the install button is closed.
     */
    private static final int HINT_APK_MANAGER_DOWN_DELAY = 1500;

    /**
     * Group whose introduction loadData asks the view model to load; fixed at construction.
     */
    private final GroupProductItem groupProductItem;

    /**
     * Passed to the view model in createViewModel, so messages from the view model come in here.
     * Message codes other than 1 and 2 are ignored.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case MESSAGE_WHAT_FOR_BUNDLE:

                    Bundle bundle = msg.getData();
                    // A message without a bundle is only logged, so showDialogOrProgress always
                    // receives a non-null bundle.
                    if (null == bundle) {
                        LogC.i(logTag, "bundle is null", false);
                    }
                    else {
                        showDialogOrProgress(bundle);
                    }
                    break;
                case MESSAGE_WHAT_DISMISS_PROGRESS_DIALOG:
                    dismissProgress();
                    break;
                default:
                    break;
            }
        }
    };

    public BuscardCoverIntroFragment(GroupProductItem groupProductItem)
    {
        this.groupProductItem = groupProductItem;
    }

    /**
     * The flags are checked in priority order and only the first true one acts. For example,
     * needInstall=true together with showProgress=true shows only the install dialog. Missing keys
     * default to false.
     */
    private void showDialogOrProgress(Bundle bundle)
    {
        boolean needInstall = bundle.getBoolean("needInstall", false);
        boolean userIdIsIncorrect = bundle.getBoolean("userIdIncorrect", false);
        String userId = bundle.getString("userId");
        boolean showProgress = bundle.getBoolean("showProgress", false);

        LogC.i(logTag, "showDialogOrProgresss need install:" + needInstall + ", id is incorrect:"
            + userIdIsIncorrect + ", show progress:" + showProgress, false);

        if (needInstall)
        {
            // Passing true gives the dialog an install button and a cancel button; the null title
            // leaves the title unchanged.
            showDialog(null, getString(R.string.transportation_no_quick_app_center), true);
        }
        else if (userIdIsIncorrect)
        {
            // The value stored under the userId key is read from preferences, with "" when absent.
            // It is passed through descryptAegisPersistent and wrapped in parentheses before it is
            // placed into the notice text.
            String correctAccount = FunctionUtil.wrapInParentheses(CommonAegisAESManager.getInstance()
                .descryptAegisPersistent(NFCPreferences.getInstance(getContext()).getString(userId, "")));
            HwDialogUtil.showDialog(getContext(),
                getContext().getString(R.string.transportation_account_not_showdialog, correctAccount),
                getContext().getString(R.string.transportation_know_notice));
        }
        else if (showProgress)
        {
            showProgress();
            // The spinner closes itself after DISMISS_PROGRESS_TIME, whether or not showProgress
            // actually displayed it.
            messageHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_DISMISS_PROGRESS_DIALOG, DISMISS_PROGRESS_TIME);
        }
        else
        {
            LogC.i(logTag, "showDialogOrProgresss other happening ", false);
        }

    }

    /**
     * One class serves as every button listener and as the dismiss listener. needInstall tells the
     * install button apart from the plain close buttons.
     */
    protected final class DialogOnClickListener
        implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener
    {
        private HwDialogInterface dialog = null;

        private boolean needInstall = false;

        private DialogOnClickListener(HwDialogInterface dialog, boolean needInstall)
        {
            this.dialog = dialog;
            this.needInstall = needInstall;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Checks the dialog given at construction, not the callback's argument; the field
            // shadows the outer fragment's dialog.
            if (this.dialog != null)
            {
                LogC.i(logTag, "DialogOnClickListener needInstall: " + needInstall);
                // Cancel, OK and dismiss listeners are built with needInstall=false and only close
                // the dialog.
                if (!needInstall)
                {
                    dismissDialog();
                }
                else
                {
                    // A repeated tap within WalletDoubleClickUtil's window returns early and
                    // starts no second download.
                    if (WalletDoubleClickUtil.isDoubleClick(logTag + "onClick"))
                    {
                        LogC.i(logTag, " has click to DownLoad", false);
                        return;
                    }
                    openOrDownloadFastApp();
                    // With a context, the spinner covers the wait while the app opens or
                    // downloads, and it closes after HINT_APK_MANAGER_DOWN_DELAY. Without a
                    // context, only the dialog is closed.
                    if (getContext() != null)
                    {
                        showProgress();
                        dismissDialog();
                        messageHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_DISMISS_PROGRESS_DIALOG,
                            HINT_APK_MANAGER_DOWN_DELAY);
                    }
                    else
                    {
                        dismissDialog();
                    }
                }
            }
            else
            {
                LogC.i(logTag, "DialogOnClickListener dialog is null");
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog)
        {
            LogC.i(logTag, "DialogOnClickListener onDismiss");
        }
    }

    /**
     * Opens or downloads the app named by a fixed package name and id through AppOpenOrDownHelper.
     */
    private void openOrDownloadFastApp()
    {
        String packageName = "com.huawei.fastapp";
        String id = "C100147161";
        AppOpenOrDownHelper appOpenOrDownHelper = new AppOpenOrDownHelper(getContext(), packageName, id);
        appOpenOrDownHelper.startOpenOrDown();
    }

    @Override
    public void showProgress()
    {
        // A detached fragment shows no spinner.
        if (!isDetached())
        {
            // Returns without effect before initView or while the spinner is already visible, so
            // repeated calls stack nothing.
            if (progressDialog == null || progressDialog.isShowing())
            {
                return;
            }
            progressDialog.setMessage(getString(com.huawei.nfc.R.string.nfc_loading));
            // The user cannot cancel the spinner; only dismissProgress closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void dismissProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showDialog(String title, String msg, boolean needInstall)
    {
        // Nothing is shown before initView or while the dialog is already open, so a second
        // request is dropped, not queued.
        if (dialog == null || dialog.isShowing())
        {
            LogC.i(logTag, " dialog is null:" + (dialog == null), false);
            return;
        }
        // A title that StringUtil.isEmpty treats as empty, including null, leaves the previous
        // title unchanged.
        if (!StringUtil.isEmpty(title, true))
        {
            dialog.setTitle(title);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(msg);
        // needInstall=true gives an install button plus a cancel button; otherwise a single OK
        // button only closes the dialog.
        if (needInstall)
        {
            dialog.setPositiveButton(R.string.transportation_traffic_install,
                new DialogOnClickListener(dialog, true));
            dialog.setNegativeButton(R.string.remove_traffic_card_cancel,
                new DialogOnClickListener(dialog, false));
        }
        else
        {
            dialog.setPositiveButton(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok,
                new DialogOnClickListener(dialog, false));
        }
        // The dismiss listener only logs.
        dialog.setOnDismissListener(new DialogOnClickListener(dialog, false));
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void dismissDialog()
    {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected BuscardCoverIntroViewModel createViewModel()
    {
        // Hands messageHandler to the view model; this is how the view model's bundles reach
        // showDialogOrProgress.
        return new BuscardCoverIntroViewModel(getContext(), messageHandler);
    }

    @Override
    public void initView(View view)
    {
        // Both dialogs are built here, once per view creation, and later show calls depend on
        // them.
        progressDialog = WidgetBuilder.createProgressDialog(getContext());
        dialog = WidgetBuilder.createDialog(getContext());
        mBinding.networkFailLayout.setOnClickListener(this::onRetryClicked);
        Button setNetButton = mBinding.networkFailLayout.findViewById(R.id.set_network_button);
        setNetButton.setOnClickListener(this::onSetNetworkClicked);
        // The settings button is at least half of UiUtil.getScreenWith; for example, 1080 gives a
        // minimum width of 540.
        setNetButton.setMinWidth(UiUtil.getScreenWith(getContext()) / 2);
        mBinding.buscardGuideWebview.setSafeWebViewListener(new SafeWebViewListenerAdapter()
        {
            // Tracks whether the current page load hit an error; onPageStarted resets it, so each
            // load is judged on its own.
            private boolean hasError = false;

            @Override
            public void onReceivedNetworkError(int errorCode, String description, String failingUrl)
            {
                hasError = true;
                mBinding.openButton.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedOtherError(int errorCode, String description)
            {
                hasError = true;
                mBinding.openButton.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(String url, Bitmap favicon)
            {
                hasError = false;
            }

            @Override
            public void onPageFinished(String url)
            {
                LogC.i(logTag, "onPageFinished.");
                // The open button appears only when the page finished without an error since it
                // started.
                if (!hasError)
                {
                    mBinding.openButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    mBinding.openButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Tapping the failure panel reruns loadData, which checks the network again.
     */
    private void onRetryClicked(View v)
    {
        loadData();
    }

    private void onSetNetworkClicked(View view)
    {
        BaseLibUtil.jumpToSettings(getContext());
    }

    @Override
    public void loadData()
    {
        // Offline, only the failure panel is visible and no load is requested. Online, the panel
        // is hidden and the view model loads the group's content.
        if (!NetworkUtil.isNetworkConnected(getContext()))
        {
            mBinding.networkFailLayout.setVisibility(View.VISIBLE);
            mBinding.buscardGuideWebview.setVisibility(View.GONE);
            mBinding.openButton.setVisibility(View.GONE);
        }
        else
        {
            mBinding.networkFailLayout.setVisibility(View.GONE);
            mBinding.buscardGuideWebview.setVisibility(View.VISIBLE);
            mBinding.openButton.setVisibility(View.VISIBLE);
            mViewModel.loadSearviceCard(groupProductItem);
        }
    }

    @Override
    public int getContentLayout()
    {
        return R.layout.traffic_cover_intro_layout;
    }

    @Override
    public void setBinding(TrafficCoverIntroLayoutBinding binding, BuscardCoverIntroViewModel viewModel)
    {
        // Only the view model receives the binding here; the fragment uses mBinding directly.
        viewModel.setBinding(binding);
    }
}
