/*
 * Drives the elder-mode home screen inside a given root view. The constructor builds the shortcut,
 * grid and close-button parts at once. It then uses a shared Handler to defer creation of the
 * message view, footer padding and the first data load by 150 ms, and posts a no-network toast if
 * the device is offline. Because messageManager exists only after that deferred step, the
 * lifecycle forwards (pause, resume, configuration, destroy) check it for null. The close button
 * opens a two-button confirmation dialog, and its close action asks a hosting MainActivity to
 * leave elder mode.
 */
package com.huawei.wallet.usercenter.main.home.head;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.ad.ppsfilter.PpsAdFilterEntity;
import com.huawei.wallet.usercenter.main.home.gridviewpager.ElderModeHomeGridManager;
import com.huawei.wallet.usercenter.main.home.message.ElderModeHomeMessageViewManager;
import com.huawei.wallet.usercenter.main.home.shortcut.TopShortcutElderViewManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.view.MainActivity;
import com.huawei.wallet.walletmain.R;

public class ElderModeHomeViewManager
{
    public static final String TAG = "ElderModeHomeViewManager";

    public final boolean isCompact;

    public Activity activity;

    public ElderModeHomeMessageViewManager messageManager;

    public TopShortcutElderViewManager shortcutManager;

    public ElderModeHomeGridManager gridManager;

    public MoreEntranceAdapter moreEntranceAdapter;

    public View rootView;

    public View closeElderModeView;

    public HwDialogCustom closeDialog;

    /**
     * Created with no Looper argument, so it runs tasks on the thread that built this manager. It
     * holds both the deferred initViewFirst and the toast, and onDestroy clears both.
     */
    public Handler handler = new Handler();

    /**
     * Read once here and fixed for the object's life. It only decides whether footer padding is
     * applied in initViewFirst or in initViewSecond.
     */
    public final boolean extendServiceEnabled;

    public HwRecyclerView recyclerView;

    public ElderModeHomeViewManager (Activity activity, View rootView, boolean isCompact)
    {
        this.activity = activity;
        this.isCompact = isCompact;
        this.rootView = rootView;
        LogC.k(TAG, "[ElderHomePage] homeViewManager start");
        extendServiceEnabled = ExtendServiceUtil.getInstance(activity).isExtendServiceOpen();
        // Must exist before initShortcutView, which hands this adapter to the shortcut manager.
        moreEntranceAdapter = new MoreEntranceAdapter();
        initShortcutView();
        initRecyclerView();
        initCloseButton();
        // Until this runs, about 150 ms later, messageManager stays null and loadData has not run.
        handler.postDelayed(() ->
                initViewFirst(), 150L);
        if (!NetworkUtil.isNetworkConnected(activity))
        {
            // Posted rather than shown inline, so the toast appears after the constructor returns,
            // on a later turn of the handler's queue.
            handler.post(()
                    ->
                    showNoNetworkToast());
        }
    }

    public final void initCloseButton ()
    {
        closeElderModeView = rootView.findViewById(R.id.rl_close_elder_mode);
        closeElderModeView.setVisibility(View.VISIBLE);
        closeElderModeView.setOnClickListener(this::onCloseElderModeClick);
    }

    public final void initRecyclerView ()
    {
        recyclerView = rootView.findViewById(R.id.rl);
        gridManager = new ElderModeHomeGridManager(activity, recyclerView, false);
    }

    public final void initMessageView ()
    {
        messageManager = new ElderModeHomeMessageViewManager(activity, rootView, isCompact);
    }

    public final void initShortcutView ()
    {
        // Guard keeps a single shortcut manager if this is called again.
        if (shortcutManager == null)
        {
            shortcutManager = new TopShortcutElderViewManager(activity, rootView, moreEntranceAdapter);
        }
    }

    public final void initViewFirst ()
    {
        LogC.k(TAG, "[HomePage]initViewFirst start");
        // Both branches create the message view, call initViewSecond and loadData. With extend
        // service off, padding is applied first, here. With it on, initViewSecond applies it after
        // the message view exists. Only the enabled branch logs the end marker.
        if (!extendServiceEnabled)
        {
            applySystemBarPadding();
            initMessageView();
            initViewSecond();
            loadData();
            return;
        }
        initMessageView();
        initViewSecond();
        loadData();
        LogC.k(TAG, "[ElderHomePage]initViewFirst end");
    }

    public final void initViewSecond ()
    {
        LogC.k(TAG, "[ElderHomePage]initViewSecond start");
        // Returns early when the service is off because initViewFirst has already applied the
        // padding in that case.
        if (!extendServiceEnabled)
        {
            LogC.k(TAG, "extendServiceOpenState is false");
            return;
        }
        applySystemBarPadding();
        LogC.k(TAG, "[ElderHomePage]initViewSecond end");
    }

    @HAInstrumented
    public final void onCloseElderModeClick (View view)
    {
        showCloseDialog();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void showNoNetworkToast ()
    {
        ToastManager.showToast(activity, R.string.error_no_network_failed);
    }

    public final void loadData ()
    {
        LogC.k(TAG, "[ElderHomePage]loadData start");
        // The result is passed as the second flag to the grid reload, next to isCompact.
        boolean isUnsupportedFlag = CommonUtil.isHuaweiPayPhone();
        if (gridManager != null)
        {
            gridManager.setFlagsAndReload(isCompact, isUnsupportedFlag);
        }

        // Still null if loadData is reached before initMessageView, so that case is logged instead
        // of dereferenced.
        if (messageManager != null)
        {
            messageManager.initMessageCenter();
        }
        else
        {
            LogC.e(TAG, "loadAdData messageCenter manager is null");
        }
        LogC.k(TAG, "[ElderHomePage]loadData end");
    }

    public void reloadHomeGrid ()
    {
        gridManager.refreshHomeGrid();
    }

    public void refreshMessages ()
    {
        messageManager.loadAdData();
    }

    public void onDestroy ()
    {
        // A null token removes every pending callback and message, so a deferred initViewFirst or
        // toast cannot touch views after destruction.
        handler.removeCallbacksAndMessages(null);
        if (messageManager != null)
        {
            messageManager.onDestroy();
        }
        if (closeDialog != null)
        {
            closeDialog.dismiss();
        }
    }

    public void setEditMode (boolean inEditMode)
    {
        if (moreEntranceAdapter != null)
        {
            moreEntranceAdapter.setBubbleHidden(inEditMode);
        }
    }

    public void onPause ()
    {
        if (messageManager != null)
        {
            messageManager.onPause();
        }
    }

    public void onResume ()
    {
        if (shortcutManager != null)
        {
            // Called on each resume before messages are restarted.
            shortcutManager.disableScanClick();
        }
        if (messageManager != null)
        {
            messageManager.onResume();
            // Ad and message data are reloaded on every resume, not only the first.
            messageManager.loadAdData();
        }
        // One-shot flag: the grid reloads and the flag is cleared, so later resumes skip the
        // reload until something sets it again.
        if (PpsAdFilterEntity.isRefreshHomeGridPps())
        {
            LogC.m(TAG, "onResume_loadHomeGridData_elderMode", false);
            reloadHomeGrid();
            PpsAdFilterEntity.setRefreshHomeGridPps(false);
        }

    }

    public void onConfigurationChanged (Configuration newConfig)
    {
        if (messageManager != null)
        {
            messageManager.onConfigurationChanged(newConfig);
        }
        if (gridManager != null)
        {
            gridManager.notifyGridChanged();
        }
    }

    public void applySystemBarPadding ()
    {
        // The footer's height is set from the system bar through SystemBarUtils.
        View footerView = rootView.findViewById(R.id.view_fragment_footer);
        SystemBarUtils.setBottomFooterViewHeight(activity, footerView);
    }

    public final void showCloseDialog ()
    {
        // Each call dismisses any previous dialog before building a new one and replacing
        // closeDialog.
        if (activity == null)
        {
            // Without an activity no dialog can be built, so the call only logs and returns.
            LogC.j(TAG, "showCloseDialog activity == null", false);
            return;
        }
        if (closeDialog != null)
        {
            closeDialog.dismiss();
        }
        try
        {
            closeDialog = new HwDialogCustom(activity);
            closeDialog.setMessage(R.string.hi_wallet_close_elder_mode_dialog_tips);
            ScrollView scrollView = closeDialog.findViewById(com.huawei.cp3.R.id.sv_scroll_view);
            LinearLayout layout = closeDialog.findViewById(com.huawei.cp3.R.id.button_layout);
            TextView msg = closeDialog.findViewById(com.huawei.cp3.R.id.msg);
            Button negativeButton = closeDialog.findViewById(com.huawei.cp3.R.id.cancel);
            Button positiveButton = closeDialog.findViewById(com.huawei.cp3.R.id.ok);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // -2 is LayoutParams.WRAP_CONTENT, letting the button row size to its content with no
            // outer margins.
            params.height = -2;
            params.leftMargin = 0;
            params.topMargin = 0;
            params.rightMargin = 0;
            params.bottomMargin = 0;
            layout.setLayoutParams(params);
            layout.setPadding(0, UiUtil.convertDpToPx(activity, 8.0F), 0, UiUtil.convertDpToPx(activity, 8.0F));
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // Width 0 with weight 1 on both buttons splits the horizontal row equally between
            // them, whatever their label lengths.
            positiveButton.getLayoutParams().width = 0;
            positiveButton.getLayoutParams().height = -2;
            ((LinearLayout.LayoutParams) positiveButton.getLayoutParams()).weight = 1;
            negativeButton.getLayoutParams().width = 0;
            negativeButton.getLayoutParams().height = -2;
            ((LinearLayout.LayoutParams) negativeButton.getLayoutParams()).weight = 1;
            closeDialog.setHideLine(true);
            msg.setTextSize(14.0F);
            ((LinearLayout.LayoutParams) scrollView.getLayoutParams()).weight = 1.0F;
            // The listener is never removed, so the 16 sp size and disabled auto-sizing are
            // re-applied before every draw of the button row.
            layout.getViewTreeObserver().addOnPreDrawListener(()
                    ->
                    applyButtonAutoSize(negativeButton, positiveButton));
            // The negative button carries the close label and performs the exit. The positive
            // button is the cancel choice.
            closeDialog.setNegativeButton(R.string.hi_wallet_close_button, new DialogInterface.OnClickListener()
            {
                @Override
                @HAInstrumented
                public void onClick (DialogInterface dialog, int which)
                {
                    closeDialog.dismiss();
                    MainActivity mainActivity = null;
                    // Only a MainActivity host can leave elder mode. In any other activity the
                    // click just dismisses the dialog.
                    if (activity instanceof MainActivity)
                    {
                        mainActivity = (MainActivity) activity;
                    }
                    if (mainActivity != null)
                    {
                        mainActivity.closeElderMode();
                    }
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
            closeDialog.setPositiveButton(R.string.hi_wallet_cancel_button, new DialogInterface.OnClickListener()
            {
                @Override
                @HAInstrumented
                public void onClick (DialogInterface dialog, int which)
                {
                    closeDialog.dismiss();
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
            closeDialog.show();
        }
        catch (Resources.NotFoundException ex)
        {
            LogC.j(TAG, "resources not found!", false);
        }
        catch (ClassCastException ex)
        {
            LogC.j(TAG, "class cast exception!", false);
        }
    }

    /**
     * Serves as the pre-draw callback for the dialog's button row. Returning true lets the pending
     * frame go ahead after the sizes are set.
     */
    public static boolean applyButtonAutoSize (Button negativeButton, Button positiveButton)
    {
        // 按钮字体大小定为16
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 禁用自动调整字号
        TextViewCompat.setAutoSizeTextTypeWithDefaults(negativeButton, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(positiveButton, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
        return true;
    }
}
