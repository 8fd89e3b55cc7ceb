/*
 * Shows a coupon-campaign dialog with an image, lets the user claim the coupon, and reports the
 * outcome as a toast. The constructor inflates the views and binds the buttons. Callers then use
 * loadImage, which fetches imageUrl with Glide and shows the dialog only after the bitmap is set.
 * Claiming disables the claim button and moves the work to a pool thread. That thread starts a
 * second pool task for the service call and waits up to five seconds on a CountDownLatch. The
 * response comes back through a one-element array. On the UI thread the dialog is then dismissed
 * and the result code mapped to a toast.
 */
package com.huawei.wallet.usercenter.recharge.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.usercenter.recharge.manager.RechargeServiceManager;
import com.huawei.wallet.usercenter.recharge.response.InvolveActivityResponse;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RechargeReceiveCouponDialog
{
    public static final String TAG = "RechargeReceiveCouponDialog";

    /**
     * Set to null after a cancel click, which turns showing and dismissing through the helpers
     * into no-ops.
     */
    public HwDialogInterface dialog;

    /**
     * Used by the Glide request, for toasts and for the liveness checks before touching views.
     */
    public Activity activity;

    public String imageUrl;

    public HwImageView imageView;

    public View progressBar;

    public HwTextView cancelButton;

    public HwButton involveButton;

    public RechargeServiceManager serviceManager;

    public RechargeReceiveCouponDialog(Activity aty, String activityId, String image,
            final ReceiveCouponDialogCallback callback)
    {
        // initViews must run first, because it assigns the buttons that bindClickListeners
        // attaches to.
        initViews(aty, image);
        bindClickListeners(activityId, callback);
    }

    public final void initViews(Activity aty, String image)
    {
        activity = aty;
        imageUrl = image;
        dialog = WidgetBuilder.createDialog(activity);

        View customView = LayoutInflater.from(activity).inflate(R.layout.dialog_recharge_activity, null);
        dialog.setCustomContentView(customView);

        imageView = (HwImageView) customView.findViewById(R.id.recharge_activity_image);
        progressBar = customView.findViewById(R.id.recharge_activity_processBar);
        cancelButton = (HwTextView) customView.findViewById(R.id.bt_cancel_activity);
        involveButton = (HwButton) customView.findViewById(R.id.bt_involve_activity);
        cancelButton.setClickable(true);
        involveButton.setClickable(true);
        // The claim button starts enabled for each new dialog; onInvolveClick disables it.
        involveButton.setEnabled(true);
        serviceManager = new RechargeServiceManager();
    }

    public final void bindClickListeners(String activityId, final ReceiveCouponDialogCallback callback)
    {
        cancelButton.setOnClickListener(v -> onCancelClick(v));

        involveButton.setOnClickListener(v -> onInvolveClick(activityId, callback, v));
    }

    /**
     * cancelButton.setOnClickListener回调
     */
    @HAInstrumented
    public final void onCancelClick(View v)
    {
        LogC.info(TAG, "cancel involve activity onClick", false);
        // Dismisses while the field is still set; it is nulled only afterwards.
        dismissDialog();
        //用户点击关闭按钮
        ReportUtil.newBuilder("event_id_recharge_coupon_campaign_click_close").report().setContext(activity).send();
        ReportUtil.newBuilder("event_id_recharge_activity_dialog").setDetail("cancel involve activity dialog").send();
        dialog = null;
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * involveButton.setOnClickListener回调
     */
    @HAInstrumented
    public final void onInvolveClick(String code, final ReceiveCouponDialogCallback callback, View v)
    {
        LogC.info(TAG, "involve activity onClick", false);

        // Disabling the button stops a second tap from starting another request while this one is
        // pending.
        involveButton.setEnabled(false);

        // involveActivity blocks for up to five seconds, so it runs on a pool thread and not on
        // the UI thread.
        ThreadPoolFactory.executeByType(10010, TAG, "involveActivity", () -> involveActivity(code, callback));

        //用户点击领取按钮
        ReportUtil.newBuilder("event_id_recharge_coupon_campaign_click_draw").report().setContext(activity).send();
        ReportUtil.newBuilder("event_id_recharge_activity_dialog").setDetail("involve activity onClick").send();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * 领取优惠券
     */
    public final void involveActivity(String activityId, ReceiveCouponDialogCallback callback)
    {
        // The count of one is released once requestInvolveActivity has stored the service response
        // and called countDown.
        final CountDownLatch latch = new CountDownLatch(1);
        // A one-element array lets the request task on another thread hand back its result,
        // because a lambda can only capture effectively final locals.
        final InvolveActivityResponse[] response = {null};

        // The service call runs on its own pool task, so the wait below can be bounded. That task
        // writes response[0] before countDown, so a waiter that sees the latch open also sees the
        // response.
        ThreadPoolFactory.executeByType(10010, TAG, "involveActivity",
                () -> requestInvolveActivity(response, activityId, latch));

        try
        {
            // success is false when 5000 ms pass before the latch opens. For example, a call that
            // takes six seconds produces the timeout toast even though a response arrives later.
            final boolean success = latch.await(5000L,
                    TimeUnit.MILLISECONDS);
            // Dismissing the dialog and showing toasts touch views, so the result is posted to the
            // UI thread.
            UIUtil.runOnUiThread(() -> onInvolveResult(response, success));

            if (callback != null)
            {
                // onFinished runs on this pool thread right after the post, so it can run before
                // onInvolveResult has executed.
                callback.onFinished();
            }
        }
        catch (InterruptedException e)
        {
            // On interruption no result is posted and onFinished is not called.
            LogC.info(TAG, "involveActivity InterruptedException", false);
        }
    }

    /**
     * 请求领取优惠券（子线程）
     */
    public final void requestInvolveActivity(InvolveActivityResponse[] response, String activityId, CountDownLatch latch)
    {
        //请求参与优惠接口
        response[0] = serviceManager.involveActivity(activityId);

        //领取接口返回数据
        latch.countDown();
    }

    /**
     * 领取优惠券结果（UI线程）
     */
    public final void onInvolveResult(InvolveActivityResponse[] response, boolean success)
    {
        // The dialog closes before the toast, whatever the outcome.
        dismissDialog();
        handleInvolveResult(response[0], success);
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

    /**
     * 领取优惠业务结果处理
     *
     * @param response 返回结果
     * @param success 是否在超时前返回
     */
    public final void handleInvolveResult(InvolveActivityResponse response, boolean success)
    {
        // Timeout is checked first, so a late response is never inspected. A null response within
        // the time limit gets the weak-network toast.
        if (!success)
        {
            LogC.info(TAG, "involve activity timeout", false);
            ToastManager.showToast(activity, R.string.hw_recharge_activity_timeout);
            return;
        }
        if (response == null)
        {
            LogC.info(TAG, "involve activity response is null", false);
            ToastManager.showToast(activity, R.string.hw_recharge_activity_weak_network);
            return;
        }

        final String resultCode = response.getResultCode();
        LogC.info(TAG, "involve activity resultCode: " + resultCode, false);

        // Each known code selects its own string resource. Any other value, including a null code,
        // falls through to the generic failure toast, because TextUtils.equals handles null.
        if (TextUtils.equals(resultCode, "2000"))
        {
            ToastManager.showToast(activity, R.string.hw_recharge_activity_coupon_success);
        }
        else if (TextUtils.equals(resultCode, "2005"))
        {
            ToastManager.showToast(activity, R.string.hw_recharge_activity_exceed_limit);
        }
        else if (TextUtils.equals(resultCode, "2006"))
        {
            ToastManager.showToast(activity, R.string.hw_recharge_activity_risk_failed);
        }
        else
        {
            ToastManager.showToast(activity, R.string.hw_recharge_activity_coupon_failed);
        }
    }

    /**
     * 加载图片
     */
    public void loadImage()
    {
        // The Glide request is tied to the activity, so no load starts once the activity is
        // destroyed or finishing.
        if (!isActivityAlive())
        {
            return;
        }

        Glide.with(activity).asBitmap().load(imageUrl).centerCrop().
                into(new SimpleTarget<Bitmap>()
                {
                    @Override public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition)
                    {
                        // The bitmap is handed to the UI thread before any view is changed.
                        UIUtil.runOnUiThread(() -> showBitmap(resource));
                    }

                    @Override public void onLoadFailed(@Nullable Drawable errorDrawable)
                    {
                        super.onLoadFailed(errorDrawable);
                        // On failure the dialog is never shown through this path.
                        LogC.info(getTag(), "load image failed", false);
                    }

                    public final void showBitmap(Bitmap resource)
                    {
                        // The activity may have died while the image loaded, so liveness is
                        // checked again before touching views.
                        if (!isActivityValid(RechargeReceiveCouponDialog.this))
                        {
                            return;
                        }

                        if (getImageView(RechargeReceiveCouponDialog.this) != null)
                        {
                            getImageView(RechargeReceiveCouponDialog.this).setImageBitmap(resource);
                        }
                        // This is where the dialog first appears, after the image is in place. The
                        // null check skips it if the field was cleared.
                        if (getDialog(RechargeReceiveCouponDialog.this) != null && !getDialog(
                                RechargeReceiveCouponDialog.this).isShowing())
                        {
                            getDialog(RechargeReceiveCouponDialog.this).show();
                        }
                    }
                });
    }

    public final boolean isActivityAlive()
    {
        // Both flags count as dead, so a finishing activity gets no new image load and no dialog.
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * These static helpers give the anonymous Glide target access to the outer instance's state.
     */
    public static boolean isActivityValid(RechargeReceiveCouponDialog dialogFragment)
    {
        return dialogFragment.isActivityAlive();
    }

    public static HwImageView getImageView(RechargeReceiveCouponDialog dialogFragment)
    {
        return dialogFragment.imageView;
    }

    public static HwDialogInterface getDialog(RechargeReceiveCouponDialog dialogFragment)
    {
        return dialogFragment.dialog;
    }

    public static String getTag()
    {
        return TAG;
    }

    /**
     * Notified from the pool thread once a claim attempt has either timed out or received a
     * result.
     */
    public interface ReceiveCouponDialogCallback
    {
        void onFinished();
    }

}
