/*
 * Shows a dialog listing matched coupons so the user can pick one for a recharge. Construction
 * inflates the layout and sets up the RecyclerView and adapter. It pre-checks the coupon whose
 * number was last saved in UserCenterPreferences under recharge_selected_no. Tapping a coupon
 * rechecks the list and records it as selectedCoupon. The confirm button saves that number,
 * reports it and passes the coupon to the OnSureClickListener. setupRecyclerView also installs a
 * one-shot layout listener that clamps the scroll container's height between a dp floor and a
 * screen-based ceiling. refreshOnConfigChange resets that height and runs the step again while the
 * dialog is showing.
 */
package com.huawei.wallet.usercenter.recharge.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.recharge.CallFeeNormalCouponAdapter;
import com.huawei.wallet.customview.recharge.MatchedCouponBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.usercenter.recharge.util.RechargeCenterDataUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class RechargeSelectCouponDialog
{
    public static final String TAG = "RechargeSelectCouponDialog";

    /**
     * Used as the floor height of the scroll container: 285 dp, converted to pixels in the layout
     * listener.
     */
    public static final int DIALOG_MAX_HEIGHT_DP = 285;

    //最大比例
    private static final float DIALOG_MAX_RATIO = 0.8f;

    /**
     * Subtracted from the screen height before DIALOG_MAX_RATIO is applied to get the ceiling
     * height.
     */
    private static final int DIALOG_MIN_AND_SPACE_HEIGHT_DP = 390;

    public HwDialogInterface dialog;

    public LinearLayout scrollLayout;

    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;

    public CallFeeNormalCouponAdapter couponAdapter;

    public OnSureClickListener sureClickListener;

    /**
     * The coupon that confirming will report and save; null when no saved number matched and
     * nothing has been tapped.
     */
    public MatchedCouponBean selectedCoupon;

    /**
     * A single shared instance that adds 12 dp below every item. setupRecyclerView removes and
     * re-adds it, which keeps the gap at 12 dp however often it runs.
     */
    public RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration()
    {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state)
        {
            outRect.bottom = UiUtil.dpToPx(parent.getContext(), 12.0F);
        }
    };

    public RechargeSelectCouponDialog(Context context, List<MatchedCouponBean> coupons)
    {
        if (context == null)
        {
            LogC.e(TAG, "ReChargeAuthorisationDialog context is null");
            return;
        }
        dialog = WidgetBuilder.createHwDialog(context, false);
        dialog.setTitle(context.getResources().getString(R.string.hw_recharge_select_coupon));

        View customView = LayoutInflater.from(context).inflate(R.layout.dialog_recharge_select_coupon, null);
        scrollLayout = customView.findViewById(R.id.layout_scroll);
        // scrollLayout must be found before this call, because the layout listener installed
        // inside reads it. initViews also sets selectedCoupon, which the report below depends on.
        initViews(context, customView, coupons);

        dialog.setCustomContentView(customView);

        String okBtn = context.getResources().getString(R.string.nfc_quick_pass_button_text);
        dialog.setPositiveButton(okBtn, (dialogInterface, i) -> onSureClick(context, dialogInterface, i));

        // 用户进入优惠选择框时
        if (selectedCoupon != null)
        {
            // The report is sent only when a previously saved coupon number matched an item in the
            // list.
            String productType = String.valueOf(selectedCoupon.getCouponType());
            ReportUtil.newBuilder("event_id_show_coupon_dialog").report().setContext(context)
                    .addParam("productType", productType).send();
        }
    }

    /**
     * Sure Click
     */
    @HAInstrumented
    public final void onSureClick(Context context, DialogInterface dialogInterface, int i)
    {
        // Without a listener or a selection, confirming only closes the dialog; nothing is saved
        // or reported.
        if (sureClickListener != null && selectedCoupon != null)
        {
            saveAndReportSelection(context);
            sureClickListener.onSure(selectedCoupon);
        }
        dialogInterface.dismiss();
        // Clearing the field makes refreshOnConfigChange and the show and dismiss helpers do
        // nothing from now on.
        RechargeSelectCouponDialog.this.dialog = null;
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);

    }

    /**
     * Returns the first bean flagged as checked. It returns null for a null or empty list, or when
     * no bean is checked.
     */
    public final MatchedCouponBean findCheckedCoupon(List<MatchedCouponBean> coupons)
    {
        if (ListUtils.isEmpty(coupons))
        {
            return null;
        }
        for (MatchedCouponBean bean : coupons)
        {
            if (bean.isChecked())
            {
                return bean;
            }
        }
        return null;
    }

    /**
     * Re-lays out the coupon list while the dialog is showing
     */
    public void refreshOnConfigChange(Context context)
    {
        // Changes to the layout are skipped unless the dialog is currently visible.
        if (dialog == null || !dialog.isShowing())
        {
            return;
        }
        ViewGroup.LayoutParams params = scrollLayout.getLayoutParams();
        // Resetting to WRAP_CONTENT lets the listener measure the list's natural height, not the
        // height clamped on the previous pass.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        scrollLayout.setLayoutParams(params);
        // The application context is passed on, so the new layout manager and the screen-size
        // lookups do not hold the caller's context.
        setupRecyclerView(context.getApplicationContext());
    }

    public final void onCouponSelected(List<MatchedCouponBean> coupons, MatchedCouponBean tempCard)
    {
        selectedCoupon = tempCard;
        LogC.debug(TAG, "showRecycleView setOnItemClickListener");

        // Works on the list captured at construction, rechecking it by the tapped coupon's number;
        // the result replaces the adapter's data.
        coupons = RechargeCenterDataUtil.markCouponChecked(coupons, selectedCoupon.getCouponNo());

        couponAdapter.setDataList(coupons);
    }

    public final void saveAndReportSelection(Context context)
    {
        // The saved number is what initViews reads, so the next dialog opens with this coupon
        // already checked.
        UserCenterPreferences.getInstance(context).putString("recharge_selected_no",
                selectedCoupon.getCouponNo());

        // 用户点击优惠选择框中的优惠券
        String productType = String.valueOf(selectedCoupon.getCouponType());
        ReportUtil.newBuilder("event_id_click_recharge_coupon").report().setContext(context)
                .addParam("productType", productType).send();

        // The detail string joins the coupon type and number with labels for the second report.
        StringBuilder detail = new StringBuilder();
        detail.append("productType：");
        detail.append(selectedCoupon.getCouponType());
        detail.append(" ");
        detail.append("couponNo：");
        detail.append(selectedCoupon.getCouponNo());
        ReportUtil.newBuilder("event_id_click_recharge_coupon").setDetail(detail.toString()).send();
    }

    public void dismissDialog()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    public boolean isDialogShowing()
    {
        if (dialog != null && dialog.isShowing())
        {
            return true;
        }
        return false;
    }

    public final void setupRecyclerView(final Context context)
    {
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        // Removing the decoration at index 0 before adding it again stops the 12 dp gap from
        // doubling on repeated calls.
        if (recyclerView.getItemDecorationCount() > 0)
        {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(couponAdapter);
        // The container's height can be clamped only once the list has been measured, which is why
        // this waits for a global layout pass.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                if (getRecyclerView(RechargeSelectCouponDialog.this) != null && getScrollLayout(
                        RechargeSelectCouponDialog.this) != null)
                {
                    // Removing the listener on its first call makes the clamping run once per
                    // setupRecyclerView call.
                    getRecyclerView(RechargeSelectCouponDialog.this).getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);

                    int height = getRecyclerView(RechargeSelectCouponDialog.this).getHeight();

                    //获取最大高度
                    int maxHeight = (int) ((UiUtil.getScreenHeightByConfig(context, null)
                            - UiUtil.dpToPx(context, DIALOG_MIN_AND_SPACE_HEIGHT_DP)) * DIALOG_MAX_RATIO);

                    //获取最小高度
                    int minHeight = UiUtil.dpToPx(context, DIALOG_MAX_HEIGHT_DP);

                    // Worked example: a 2400 px screen at density 3 gives 390 dp = 1170 px, a
                    // ceiling of (2400 - 1170) * 0.8 = 984 px, and a floor of 285 dp = 855 px.
                    ViewGroup.LayoutParams params = getScrollLayout(RechargeSelectCouponDialog.this).getLayoutParams();

                    // A pad in landscape counts as the fold-screen case and keeps its measured
                    // height unchanged.
                    boolean isFoldScreen = UiUtil.isPad(context)
                            && UiUtil.getPadOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;

                    // On a phone, a list 1200 px tall is cut to the 984 px ceiling; on a pad in
                    // portrait it gets the 855 px floor instead. If the ceiling is below the floor
                    // on a short screen, this branch is tested first and wins.
                    if (!isFoldScreen && height > maxHeight)
                    {
                        // 折叠屏竖屏场景
                        if (UiUtil.isPad(context) && UiUtil.getPadOrientation(context) == Configuration.ORIENTATION_PORTRAIT)
                        {
                            params.height = minHeight;
                        }
                        else
                        {
                            // 普通手机
                            params.height = maxHeight;
                        }
                        getScrollLayout(RechargeSelectCouponDialog.this).setLayoutParams(params);
                    }
                    else if (!isFoldScreen && height < minHeight)
                    {
                        // With the figures above, a list only 600 px tall is raised to 855 px, so
                        // the dialog keeps a steady minimum size.
                        params.height = minHeight;
                        getScrollLayout(RechargeSelectCouponDialog.this).setLayoutParams(params);
                    }
                }
            }
        });
    }

    public void showDialog()
    {
        if (dialog != null && dialog.isShowing() == false)
        {
            dialog.show();
        }
    }

    public final void initViews(Context context, View customView, List<MatchedCouponBean> coupons)
    {
        // Nested scrolling is turned off here, so the list's measured height and the container
        // height set by the listener control the scrolling.
        recyclerView = customView.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        couponAdapter = new CallFeeNormalCouponAdapter(context);
        setupRecyclerView(context);
        // The saved number, or an empty default, marks which coupon starts checked; the adapter
        // shows the marked list.
        List<MatchedCouponBean> checkedCoupons = RechargeCenterDataUtil.markCouponChecked(coupons,
                UserCenterPreferences.getInstance(context)
                        .getString("recharge_selected_no", ""));
        selectedCoupon = findCheckedCoupon(checkedCoupons);
        couponAdapter.setDataList(checkedCoupons);
        // The listener closes over the list passed to the constructor, not checkedCoupons, and
        // onCouponSelected rechecks that list on each tap.
        couponAdapter.setOnItemClickListener((MatchedCouponBean tempCard) -> onCouponSelected(coupons, tempCard));
    }

    /**
     * 回调确认点击事件
     */
    public interface OnSureClickListener
    {
        void onSure(MatchedCouponBean newSelectedCouponInfo);
    }

    public void setOnSureClickListener(OnSureClickListener listener)
    {
        // Must be set before the confirm button is pressed for the selection to be saved and
        // delivered.
        this.sureClickListener = listener;
    }

    /**
     * These static accessors let the anonymous layout listener read the outer instance's views.
     */
    public static RecyclerView getRecyclerView(RechargeSelectCouponDialog dialog)
    {
        return dialog.recyclerView;
    }

    public static LinearLayout getScrollLayout(RechargeSelectCouponDialog dialog)
    {
        return dialog.scrollLayout;
    }

}
