/*
 * Shows a pay-type chooser as a popup whose list is backed by a SilverMerchantPopupAdapter built
 * from the same SilverMerchantPaymentCodeManager. Picking a row checks it in the adapter, asks the
 * manager to open the payment code, logs the choice and closes the popup. Picking the pay type
 * tied to WECHAT_PACKAGE while that package is not installed instead shows an install dialog and
 * closes without changing the choice. Every close runs onDismiss, which passes 1.0f to the
 * manager's darkenBackground, and a layout listener caps the popup's height at half the screen
 * height.
 */
package com.huawei.wallet.member.widget.popupwindow;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.member.silvermerchant.SilverMerchantPaymentCodeManager;
import com.huawei.wallet.member.util.MemberLog;
import com.huawei.wallet.pass.membership.swipe.SpinnerPopUtil;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.utils.ResourceUtil;

/**
 * 白标会员码, 支付类型选择器
 *
 */
public class SilverMerchantPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private static final String TAG = "SilverMerchantPopupWindow";

    /**
     * Passed with WECHAT_PACKAGE to AppOpenOrDownHelper when the install dialog's positive button
     * is pressed.
     */
    private static final String wechatDownloadCode = "C5683";

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private ConstraintLayout popupRoot;

    private ListView listView;

    private View cancelView;

    private SilverMerchantPopupAdapter adapter;

    @NonNull
    private SilverMerchantPaymentCodeManager paymentCodeManager;

    /**
     * 构造
     *
     * @param paymentCodeManager paymentCodeManager
     * @param context context
     */
    public SilverMerchantPopupWindow(@NonNull SilverMerchantPaymentCodeManager paymentCodeManager, Context context) {
        this.paymentCodeManager = paymentCodeManager;
        // Registers this instance so that a close for any reason reaches onDismiss.
        setOnDismissListener(this);
        //此顺序不可颠倒
        initView(context);
        initSetup(context);
        initAdapter(context);
        initHeightAdjustment();
    }

    private int getMaxHeight() {
        // Reads the application context's display metrics. For example, a height of 2400 pixels
        // gives a limit of 1200, and 2341 gives 1170 through integer division.
        DisplayMetrics dm = BaseCommonContext.getContext().getResources().getDisplayMetrics();
        // 弹框最大高度限制为屏幕的50%
        int heightLimit = dm.heightPixels / 2;
        return heightLimit;
    }

    private void initAdapter(Context context) {
        LogC.info(TAG, "initData");

        adapter = new SilverMerchantPopupAdapter(context, paymentCodeManager);

        listView.setAdapter(adapter);
    }

    private void initHeightAdjustment() {
        LogC.info(TAG, "initPopupWindowHeight");

        ViewTreeObserver vto = popupRoot.getViewTreeObserver();
        // Runs after each layout pass. Once the measured height reaches the limit, the root's
        // height is fixed to the limit and the listener removes itself. A popup that stays shorter
        // keeps the listener registered.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = popupRoot.getMeasuredHeight();
                int heightLimit = getMaxHeight();

                // 当前弹框高度超过最大高度时，将高度设置为最大高度
                if (height >= heightLimit) {
                    LogC.info(TAG, "reset height");

                    ViewGroup.LayoutParams params = popupRoot.getLayoutParams();
                    params.height = heightLimit;
                    popupRoot.setLayoutParams(params);
                    popupRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private void initSetup(Context context) {
        LogC.info(TAG, "initSetup");

        //宽
        setWidth(SpinnerPopUtil.getPopWidth(context));
        //高
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置是否可以获取焦点
        setFocusable(true);
        // Applies the settings made so far to the window; it only has an effect while the popup is
        // showing.
        update();
        //触摸PopupWindow外部时PopupWindow是否消失
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initView(Context context) {
        LogC.info(TAG, "initView");

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.silver_merchant_payment_mode_select_popupwindow, null);

        popupRoot = view.findViewById(R.id.member_pop_window);
        listView = view.findViewById(R.id.data_list);
        // The position indexes getPopupDataList directly, which matches because the list view
        // shows that same list.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            SilverMerchantPopupData data = adapter.getPopupDataList().get(position);
            if (TextUtils.equals(data.getPayType(), "HUAWEI_WECHAT_APP_PAY")) {
                // When the package is missing, the popup closes with the stored choice untouched
                // and the payment code not opened.
                if (!PackageUtil.isAppInstalled(context, WECHAT_PACKAGE)) {
                    showWechatInstallDialog(context);
                    dismiss();
                    // Each exit path reports the click to ViewClickInstrumentation just before
                    // leaving.
                    ViewClickInstrumentation.clickOnListView(parent, view1, position);
                    return;
                }
            }
            // Checking the row first means the stored pay type is already updated when
            // openPaymentCode is called.
            adapter.setCheckedPayType(data.getPayType());
            paymentCodeManager.openPaymentCode();

            StringBuilder mapValue = new StringBuilder("CardBusinessType = ").
                                        append(paymentCodeManager.getCardBusinessType())
                                        .append(", selected pay type ").append(data.getPayType());

            MemberLog.logInfo(TAG, "event_02", mapValue.toString());
            dismiss();
            ViewClickInstrumentation.clickOnListView(parent, view1, position);
        });

        cancelView = view.findViewById(R.id.cancel_view);
        cancelView.setOnClickListener(v -> {
            dismiss();
            ViewClickInstrumentation.clickOnView(v);
        });

        setContentView(view);
    }

    @Override
    public void onDismiss() {
        LogC.info(TAG, "onDismiss");
        // The same value is passed on every close, whether from a row, the cancel view or the
        // install branch.
        paymentCodeManager.darkenBackground(1.0f);

    }

    private void showWechatInstallDialog(Context context) {
        // The dialog can be cancelled with back but not by touching outside it.
        HwDialogInterface temAlertDialog = WidgetBuilder.createDialog(context, true);
        temAlertDialog.setCanceledOnTouchOutside(false);
        temAlertDialog.setMessage(ResourceUtil.getString17("transportation_wechat_install_notice_tips"));
        temAlertDialog.setPositiveButton(ResourceUtil.getString17("transportation_traffic_install"),
            (DialogInterface dialog2, int which) -> {
                String tag = TAG + "onClick";
                // Presses that the guard reports as repeats for this tag are only logged and
                // instrumented, not acted on, so repeated taps do not start more opens or
                // downloads.
                if (WalletDoubleClickUtil.isRepeatStringClick(tag)) {
                    LogC.warn(TAG, "has click to DownLoad", false);
                    ViewClickInstrumentation.clickOnDialog(dialog2, which);
                    return;
                }
                // When shown from a SwipeActivity, its controller is told not to finish the
                // background swipe activity before the app is opened or downloaded.
                if (context instanceof SwipeActivity) {
                    ((SwipeActivity)context).getSwipeController().setNeedFinishBackGroundSwipeActivity(false);
                }
                AppOpenOrDownHelper downOrOpenMgr = new AppOpenOrDownHelper(context, WECHAT_PACKAGE, wechatDownloadCode);
                downOrOpenMgr.openOrDownload();
                ViewClickInstrumentation.clickOnDialog(dialog2, which);
        });
        temAlertDialog.setNegativeButton(context.getString(R.string.alert_dialog_cancel),
            (DialogInterface dialog2, int which) -> {
                if (temAlertDialog != null && temAlertDialog.isShowing()) {
                    temAlertDialog.dismiss();
                }
                ViewClickInstrumentation.clickOnDialog(dialog2, which);
            });
        temAlertDialog.setOnDismissListener((DialogInterface dialogInterface) -> {
            if (temAlertDialog != null && temAlertDialog.isShowing()) {
                temAlertDialog.dismiss();
            }
        });
        temAlertDialog.setCancelable(true);
        temAlertDialog.show();
    }
}
