/*
 * Drives one ride QR-code page in a RecyclerView. It shows the code, a loading state, one of
 * several error messages, or a scan result in its place. Two flags gate the code: updateByStatus
 * sets codeViewVisible, which is true only for status 0, and handleQueryOrderResult sets
 * queryResultOk. setRideCodeBitmap always stores the bitmap but displays it only when both flags
 * are true, so a bitmap that arrives early is shown by whichever of those two calls later
 * completes the pair. Click handling is wired to the passed Context cast to View.OnClickListener,
 * and every error state goes through showErrorView, which dims a placeholder image and shows a
 * message.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.lifecycle.push.data.PushRideQrCodeMessage;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.util.RideCodeUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

public class RideCodeSwipeRecycleViewHolder extends RecyclerView.ViewHolder {
    public static final String TAG = "RideCodeSwipeRecycleViewHolder";
    public RelativeLayout swipeResultLayout;
    public LinearLayout codeReadyLayout;
    public RelativeLayout codeStatusLayout;
    public RelativeLayout qrCodeLayout;
    public LinearLayout statusLayout;
    public ImageView qrCodeImage;
    public ImageView refreshCodeImage;
    public ProgressBar codeLoadingBar;
    public ProgressBar startingProgressBar;
    public TextView messageView;
    public TextView codeNameView;
    public TextView codeTypeView;
    public TextView abnormalView;
    public TextView consumeView;
    public TextView changeTypeView;
    public TextView swipeResultView;
    public TextView swipeStationView;
    /**
     * Holds the most recent non-null bitmap, so it can be shown later when both gating flags
     * become true; a null bitmap clears it.
     */
    public Bitmap rideCodeBitmap;
    /**
     * Set only by handleQueryOrderResult: false for return codes 1, 2, 3 and 9, true for any other
     * value.
     */
    public boolean queryResultOk = false;
    /**
     * Cleared at the start of every updateByStatus call and set again only for status 0.
     */
    public boolean codeViewVisible = false;

    public RideCodeSwipeRecycleViewHolder(@NonNull View view) {
        super(view);
        qrCodeImage = view.findViewById(R.id.iv_qr_code);
        refreshCodeImage = view.findViewById(R.id.iv_refresh_code);
        // Several views start hidden here: the refresh icon, the change-type link, the status row,
        // the swipe-result panel and the starting progress bar. Later calls show them only in
        // specific states.
        refreshCodeImage.setVisibility(View.GONE);
        messageView = view.findViewById(R.id.tv_message);
        messageView.setSelected(true);
        codeNameView = view.findViewById(R.id.tv_code_name);
        codeNameView.setSelected(true);
        codeTypeView = view.findViewById(R.id.tv_code_type);
        codeTypeView.setSelected(true);
        abnormalView = view.findViewById(R.id.tv_abnormal);
        consumeView = view.findViewById(R.id.tv_code_consume);
        consumeView.setSelected(true);
        changeTypeView = view.findViewById(R.id.tv_change_type);
        changeTypeView.setSelected(true);
        changeTypeView.setVisibility(View.GONE);
        swipeResultView = view.findViewById(R.id.tv_code_swipe_result);
        swipeStationView = view.findViewById(R.id.tv_code_swipe_station);
        statusLayout = view.findViewById(R.id.ll_status);
        statusLayout.setVisibility(View.GONE);
        codeReadyLayout = view.findViewById(R.id.ll_code_ready);
        swipeResultLayout = view.findViewById(R.id.rl_code_swipe_result);
        swipeResultLayout.setVisibility(View.GONE);
        codeStatusLayout = view.findViewById(R.id.rl_code_status);
        qrCodeLayout = view.findViewById(R.id.rl_qr_code);
        codeLoadingBar = view.findViewById(R.id.code_loading_progress_bar);
        startingProgressBar = view.findViewById(R.id.starting_progress_bar);
        startingProgressBar.setVisibility(View.GONE);
    }

    public void updateByStatus(int status, Context context) {
        // Every status change hides the change-type link and clears codeViewVisible first. So an
        // unlisted status such as 1, 2 or 9 changes no other view but still stops a later bitmap
        // from being displayed.
        changeTypeView.setVisibility(View.GONE);
        codeViewVisible = false;
        switch (status) {
            case 4:
                showNotOpenView(context);
                break;

            case 7:
                showUnsupportedView(context);
                break;

            case 5:
                showNoBankCardView(context);
                break;

            case 6:
                showWaitingActivateView(context);
                break;

            case 8:
                showRideCodeFailedView(context);
                break;

            case 10:
                showStopServiceView(context);
                break;
            case 3:
                showNetWorkErrorView(context);
                break;
            case 0:
                codeViewVisible = true;
                // Status 0 shows the stored bitmap only if the order query has already succeeded;
                // otherwise a later successful handleQueryOrderResult shows it.
                if (queryResultOk) {
                    setRideCodeBitmap(rideCodeBitmap, context);
                }
                break;
            default:
                break;
        }
    }

    public final void showRideCodeFailedView(Context context) {
        LogC.i(TAG, "getRideCodeFailedView get failed");
        showErrorView(context.getString(R.string.swipe_bali_ride_code_get_error_retry), context, false);
    }

    public void updateChangeTypeView(boolean showChangeable, RideCodeInfoItem infoItem, Context context) {
        // The layout params object is changed in place to a -4dp top margin and then set back in
        // both branches, so the margin is the same whether or not the link is shown.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) codeStatusLayout.getLayoutParams();
        layoutParams.topMargin = UiUtil.dpToPx(context, -4.0f);
        if (showChangeable && null != infoItem) {
            codeStatusLayout.setLayoutParams(layoutParams);
            changeTypeView.setVisibility(View.VISIBLE);
            changeTypeView
                    .setText(context.getString(R.string.swipe_bali_ride_code_change_type,
                            StringUtil.toDisplayText(RideCodeUtil.getRideCodeAlias(infoItem, context, false),
                                    true)));
            changeTypeView.setClickable(true);
            // This cast requires the context to implement View.OnClickListener whenever the
            // change-type link is shown.
            changeTypeView.setOnClickListener((View.OnClickListener) context);
            return;
        }

        codeStatusLayout.setLayoutParams(layoutParams);
        changeTypeView.setVisibility(View.GONE);
        changeTypeView.setClickable(false);
    }

    public final void showErrorView(String errorMsg, Context context, boolean enableClick) {
        abnormalView.setText(errorMsg);
        // The placeholder is dimmed to 60% opacity; setRideCodeBitmap and showLoadingView restore
        // full opacity.
        qrCodeImage.setAlpha(0.6f);
        qrCodeImage.setClickable(enableClick);
        qrCodeImage.setImageResource(R.drawable.default_error_ride_code);
        abnormalView.setClickable(enableClick);
        // When the context is a listener, both views get it even if enableClick is false, and only
        // clickability then blocks taps. With enableClick true the context must be a listener. A
        // null context with enableClick false attaches nothing.
        if (((context instanceof View.OnClickListener)) || enableClick) {
            qrCodeImage.setOnClickListener((View.OnClickListener) context);
            abnormalView.setOnClickListener((View.OnClickListener) context);
        }
        refreshCodeImage.setVisibility(View.GONE);
        codeLoadingBar.setVisibility(View.GONE);
        abnormalView.setVisibility(View.VISIBLE);
    }

    public void showCodeNameAndType(String name, String type) {
        codeNameView.setText(type);
        codeTypeView.setText(name);
        codeReadyLayout.setVisibility(View.VISIBLE);
    }

    public void handleQueryOrderResult(int queryReturn, Context context) {
        LogC.i(TAG, "setQueryOrderResult hasUnfinishedRideCodeOrder: " + queryReturn);
        // Each non-success code picks its own message: 1 from the unfinished-order resource, 2
        // from the order-error resource, 3 the network error, and 9 from the unfinished-trip
        // resource.
        if (1 == queryReturn) {
            queryResultOk = false;
            // Only this branch handles a null context: it shows the error state with an empty
            // message and no click listeners.
            if (context == null) {
                LogC.e(TAG, "setQueryOrderResult context is null");
                showErrorView("", null, false);
                return;
            }
            String errorMsg = context.getString(
                    ResourceUtil.getStringId(context, "transportation_ridecode_has_unfinished_order_tip"));
            showErrorView(errorMsg, context, false);
        } else if (2 == queryReturn) {
            queryResultOk = false;
            showErrorView(context.getString(R.string.transportation_ride_code_order_error_desc),
                    context, false);
        } else if (3 == queryReturn) {
            queryResultOk = false;
            showNetWorkErrorView(context);
        } else if (9 == queryReturn) {
            queryResultOk = false;
            showErrorView(context.getString(R.string.transportation_ridecode_has_unfinished_trip_tip),
                    context, false);
        } else {
            // Any code other than 1, 2, 3 or 9, including 0 and negative values, counts as success
            // and shows the stored bitmap if status 0 is already in effect.
            queryResultOk = true;
            if (codeViewVisible) {
                setRideCodeBitmap(rideCodeBitmap, context);
            }
        }
    }

    public void setRideCodeBitmap(Bitmap bitmap, Context context) {
        // A null bitmap drops the stored one, hides the refresh icon and makes the code image
        // unclickable. It leaves the current image, the loading bar and both flags as they are.
        if (null == bitmap) {
            LogC.i(TAG, "setRideCodeBitmap bitmap is null");
            rideCodeBitmap = null;
            refreshCodeImage.setVisibility(View.GONE);
            qrCodeImage.setClickable(false);
            return;
        }
        // Storing before the flag check lets a bitmap that arrives during an error or before the
        // query result be shown later without being passed in again.
        rideCodeBitmap = bitmap;
        if (!queryResultOk || !codeViewVisible) {
            LogC.i(TAG, "setRideCodeBitmap can't show code");
            return;
        }
        codeLoadingBar.setVisibility(View.GONE);
        qrCodeImage.setAlpha(1.0f);
        qrCodeImage.setClickable(true);
        abnormalView.setVisibility(View.GONE);
        qrCodeImage.setImageBitmap(bitmap);
        qrCodeImage.setVisibility(View.VISIBLE);
        // The refresh icon appears, and the image and icon get click listeners, only when a
        // non-null context that implements View.OnClickListener is passed; otherwise the icon
        // stays hidden.
        if (context != null && (context instanceof View.OnClickListener)) {
            refreshCodeImage.setVisibility(View.VISIBLE);
            qrCodeImage.setOnClickListener((View.OnClickListener) context);
            refreshCodeImage.setOnClickListener((View.OnClickListener) context);
        } else {
            refreshCodeImage.setVisibility(View.GONE);
        }
    }

    public final void showSwipeResult(String station, String result) {
        swipeResultView.setText(result);
        swipeStationView.setText(station);
    }

    /**
     * The message is looked up by resource name at run time instead of through a generated R
     * constant.
     */
    public final void showNetWorkErrorView(Context context) {
        LogC.i(TAG, "showNetWorkErrorView net error");
        String errorMsg =
                context.getString(ResourceUtil.getStringId(context, "transportation_toast_request_net_error"));
        showErrorView(errorMsg, context, false);
    }

    public final void showNoBankCardView(Context context) {
        LogC.i(TAG, "showNoBankCardView no bankcard");
        showErrorView(context.getString(R.string.transportation_ride_code_need_bind_bankcard),
                context, false);
    }

    public final void showNotOpenView(Context context) {
        LogC.i(TAG, "showNotSupportView not open");
        showErrorView(context.getString(R.string.swipe_bali_ride_code_no_open),
                context, false);
    }

    public final void showUnsupportedView(Context context) {
        LogC.i(TAG, "showNotSupportView not support ");
        showErrorView(context.getString(R.string.transportation_ride_code_order_error_tip),
                context, false);
    }

    public void showLoadingView(boolean show) {
        // Passing false returns at once and does not hide a loading bar that is already showing;
        // setRideCodeBitmap or showErrorView hide it.
        if (!show) {
            return;
        }
        qrCodeImage.setImageDrawable(null);
        qrCodeImage.setAlpha(1.0f);
        refreshCodeImage.setAlpha(1.0f);
        codeNameView.setText("");
        codeTypeView.setText("");
        abnormalView.setVisibility(View.GONE);
        codeLoadingBar.setVisibility(View.VISIBLE);
    }

    public void showScanResult(PushRideQrCodeMessage messageEvent, Context context) {
        // The transaction-amount field is read as a type code here: "1" selects the entry text and
        // "2" the exit text.
        String type = messageEvent.getTransAmount();
        LogC.i(TAG, "showScanResult type is " + type);
        // The code area is hidden and the result panel shown before the type is checked. So types
        // "3", "4" and unknown values still switch to the result panel, only without new text.
        codeReadyLayout.setVisibility(View.GONE);
        changeTypeView.setVisibility(View.GONE);
        codeStatusLayout.setVisibility(View.GONE);
        qrCodeLayout.setVisibility(View.GONE);
        swipeResultLayout.setVisibility(View.VISIBLE);
        String result;
        if ("1".equals(type)) {
            if (context != null) {
                String claimCodeCategory = messageEvent.getClaimTimeLimit();
                // The category must be a prefix of "0200", so "0", "02", "020" and "0200" give the
                // scan-success text. A value such as "0201" falls back to the entry text.
                if (!TextUtils.isEmpty(claimCodeCategory)
                        && "0200".startsWith(claimCodeCategory)) {
                    result = context.getString(
                            ResourceUtil.getStringId(context, "transportation_ridecode_scan_success"));
                } else {
                    result = context.getString(ResourceUtil.getStringId(context, "swipe_card_notice_in"));
                }
            } else {
                result = "";
                LogC.i(TAG, "showScanResult context is null");
            }
            // For type "1" the order number goes into the station line, while type "2" puts the
            // in-status value there instead.
            showSwipeResult(messageEvent.getOrderNo(), result);
        } else if ("2".equals(type)) {
            if (context != null) {
                result = context.getString(ResourceUtil.getStringId(context, "swipe_card_notice_out"));
            } else {
                result = "";
                LogC.i(TAG, "showScanResult context is null");
            }
            showSwipeResult(messageEvent.getInStatus(), result);
        } else if ("3".equals(type)) {
            LogC.i(TAG, "showScanResult transaction, not deal in back screen");
        } else if ("4".equals(type)) {
            LogC.i(TAG, "showScanResult incomplete trip, not deal in back screen");
        } else {
            LogC.i(TAG, "showScanResult match type error: " + type);
        }
    }

    /**
     * Stop-service and waiting-activation both go through showErrorView with clicks disabled, and
     * their messages come from generated resource constants.
     */
    public final void showStopServiceView(Context context) {
        LogC.i(TAG, "showStopServiceView has stop service");
        showErrorView(context.getString(R.string.swipe_bali_ride_code_has_stop_service),
                context, false);
    }

    public final void showWaitingActivateView(Context context) {
        LogC.i(TAG, "showWaitingActivateView wait activate ");
        showErrorView(context.getString(R.string.swipe_bali_ride_code_no_active),
                context, false);
    }
}
