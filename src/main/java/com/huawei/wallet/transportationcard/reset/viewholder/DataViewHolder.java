/*
 * Binds one card row of the reset results list and drives the retry that removes that card. A
 * retry tap posts a delayed message that shows a progress dialog after one second, then runs
 * startRemoveWithCardList on a pool thread. That method looks up the issuer and TA card info and
 * starts the removal, whose result callback cancels the pending message, dismisses the dialog and,
 * on the UI thread, asks the activity to reload results, toasting a failure when the error code is
 * nonzero. The handler, the dialog and the bound item are shared across these steps, and the
 * activity is held only weakly.
 */
package com.huawei.wallet.transportationcard.reset.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.logout.LogoutBusCardOperate;
import com.huawei.nfc.carrera.logic.logout.LogoutBusCardRemoveHandler;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletGlideOptionsUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.reset.ResetTransferOutTransportationCardActivity;
import com.huawei.wallet.transportationcard.reset.data.ItemData;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 文件描述：清卡Result的Data项
 */
public class DataViewHolder extends RecyclerView.ViewHolder {
    public static final String TAG = DataViewHolder.class.getSimpleName();
    /**
     * The handler's message code; it is removed again when removal reports a result or stops
     * early.
     */
    public static final int MSG_RETRY = 0;
    /**
     * Delay before the dialog appears, so a removal that reports back within one second cancels
     * the message and the dialog never shows.
     */
    public static final int RETRY_DELAY_MS = 1000;
    public HwProgressDialogInterface progressDialog;
    public View rootView;
    public ImageView cardFace;
    public TextView cardNameText;
    public TextView balanceText;
    public View divider;
    public Button retryButton;
    /**
     * Item from the last bindItem call; while it is null, retry returns without doing anything.
     */
    public ItemData item;
    public WeakReference<ResetTransferOutTransportationCardActivity> activityRef;
    /**
     * Application context, used for strings, the main looper and cache lookups instead of the
     * activity.
     */
    public Context context = BaseCommonContext.getContext();

    /**
     * Bound to the main looper so the dialog is shown on the UI thread; it is also handed to
     * LogoutBusCardRemoveHandler for the removal result.
     */
    public Handler handler = new Handler(context.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The item field is read when the message is delivered, not when it was posted, so a
            // rebind in between changes the card name shown.
            if (msg.what == MSG_RETRY) {
                showProgressDialog(progressDialog,
                        context.getString(R.string.nfc_cloud_card_transfer_out_tip_text, item.getCardName()), false,
                        null);
            }
        }
    };

    /**
     * constructor
     *
     * @param itemView simple view
     */
    public DataViewHolder(@NonNull View itemView,
                          WeakReference<ResetTransferOutTransportationCardActivity> activityRef) {
        super(itemView);
        this.activityRef = activityRef;
        Activity activity = activityRef.get();
        // With no activity, construction stops here and the dialog and view fields stay null.
        if (activity == null) {
            return;
        }
        progressDialog = WidgetBuilder.createProgressDialog(activity);
        // Touches outside the dialog do not dismiss it while the removal runs.
        progressDialog.setCanceledOnTouchOutside(false);

        rootView = itemView;
        cardFace = itemView.findViewById(R.id.card_face);
        cardNameText = itemView.findViewById(R.id.card_name);
        balanceText = itemView.findViewById(R.id.card_balance);
        divider = itemView.findViewById(R.id.data_divider);
        retryButton = itemView.findViewById(R.id.retry_btn);
        retryButton.setOnClickListener(this::onRetryClick);
    }

    /**
     * format balace as express string
     *
     * @param context context
     * @param issuerId issuer id
     * @param balace balance string
     * @return formated string
     */
    public static String formatBalance(Context context, String issuerId, String balace) {
        // Looks up the issuer's currency with the given context, formats the amount with it
        // through MoneyUtil, then places the result into the balance template; Locale.ROOT keeps
        // the substitution free of the device locale.
        return String.format(Locale.ROOT,
                BaseCommonContext.getContext().getResources().getString(R.string.transportation_balance_txt),
                MoneyUtil.formatWithCurrency(balace, TransportCommonUtil.getCurrencyBean(context, issuerId).getCurrency()));
    }

    @HAInstrumented
    private void onRetryClick(View view) {
        // Runs the retry first, then reports the click to analytics.
        retry(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void dismissProgressDialog(HwProgressDialogInterface progressDialog) {
        Activity activity = activityRef.get();
        if (activity != null) {
            // Dismisses only while the activity is alive and the dialog is showing, so a second
            // call or a null dialog does nothing.
            if (!activity.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public final void retry(View view) {
        // Repeated taps on the same view id inside the double-click window are dropped, so a burst
        // of taps starts one removal.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            return;
        }
        if (item == null) {
            return;
        }
        LogC.info(TAG, "retry onclick");
        // The dialog is only scheduled here, so a removal that reports back within the delay
        // cancels it before it appears.
        handler.sendEmptyMessageDelayed(MSG_RETRY, RETRY_DELAY_MS);
        // The item is captured now, so the background task removes the tapped card even if the
        // holder is rebound before the task runs.
        ItemData tappedItem = item;
        // The cache lookups and the removal start run off the main thread.
        ThreadPoolFactory.executeByType(10010, TAG,
                "startRemoveWithCardList", () -> startRemoveWithCardList(tappedItem));
    }

    /**
     * Always asks the activity to reload results; the failure toast is added only when showToast
     * is true, and nothing happens once the activity has been collected.
     */
    public final void handleTransferOutDone(boolean showToast) {
        LogC.info(TAG, "handleTransferOutDone, showToast:" + showToast);
        ResetTransferOutTransportationCardActivity activity = activityRef.get();
        if (activity != null) {
            if (showToast) {
                ToastManager.showToastText(activity,
                        activity.getString(R.string.reset_transportation_card_transfer_fail_tip));
            }
            activity.loadResetResults();
        }
    }

    public final void handleLogoutResult(int errCode) {
        // Zero means success: errCode 0 reloads quietly, while any other code, for example 3, also
        // shows the failure toast.
        handleTransferOutDone(errCode != 0);
    }

    /**
     * Removal result callback: cancels the pending dialog message, dismisses a showing dialog and
     * posts the reload to the UI thread; the returned 0 goes back to the handler wrapper.
     */
    public final int onLogoutBusCardRemoveResult(int errCode) {
        LogC.info(TAG, "handleLogoutBusCardRemoveResult:" + errCode);
        handler.removeMessages(MSG_RETRY);
        dismissProgressDialog(progressDialog);
        UIUtil.runOnUiThread(() -> handleLogoutResult(errCode));
        return 0;
    }

    public final void startRemoveWithCardList() {
        // Reads the item field at call time, unlike retry, which captures it before handing off.
        startRemoveWithCardList(item);
    }

    /**
     * Resolves issuer info from the item's issuer id, then the TA card info from that issuer's
     * card id, and starts removal with it. If either lookup returns null, it cancels the pending
     * dialog and dismisses it, with no reload and no toast.
     */
    private void startRemoveWithCardList(ItemData target) {
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(context).getIssuerInfo(target.getIssuerId());
        if (issuerInfoItem == null) {
            LogC.error(TAG, "issuerInfoItem is null");
            handler.removeMessages(MSG_RETRY);
            dismissProgressDialog(progressDialog);
            return;
        }

        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).getCardInfo(issuerInfoItem.getCardId());
        if (taCardInfo == null) {
            LogC.error(TAG, "taCardInfo is null");
            handler.removeMessages(MSG_RETRY);
            dismissProgressDialog(progressDialog);
            return;
        }

        // The result comes back through LogoutBusCardRemoveHandler into
        // onLogoutBusCardRemoveResult.
        LogoutBusCardOperate.startRemoveWithTargetDevice(
                new LogoutBusCardOperate.BusCardResultCallback(new LogoutBusCardRemoveHandler(handler,
                        this::onLogoutBusCardRemoveResult)), taCardInfo);
    }

    public final void showProgressDialog(HwProgressDialogInterface progressDialog, String message,
                                    boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        Activity activity = activityRef.get();
        if (activity != null) {
            // Shows only while the activity is alive and the dialog is not already visible, so a
            // second call leaves a visible dialog untouched.
            if (!activity.isFinishing() && progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setMessage(message);
                progressDialog.setCancelable(cancelable);
                progressDialog.setOnCancelListener(cancelListener);
                progressDialog.show();
            }
        }
    }

    /**
     * bind data item
     *
     * @param item data item
     */
    public void bindItem(ItemData item) {
        // Kept for retry and for the card name in the handler's dialog message.
        this.item = item;
        if (item.isLast()) {
            rootView.setBackgroundResource(R.drawable.bg_reset_transfer_out_data_end);
        } else {
            rootView.setBackgroundResource(R.color.clone_cardview_bg);
        }
        ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
        if (item.hasDivider()) {
            divider.setBackgroundResource(R.color.color_list_divider);
            // Heights are in pixels: a 1-pixel line, versus the 4 dp gap in the other branch after
            // conversion to pixels.
            layoutParams.height = 1;
        } else {
            divider.setBackgroundResource(R.color.transpaent);
            layoutParams.height = UiUtil.convertDpToPx(BaseCommonContext.getContext(), 4);
        }
        divider.setLayoutParams(layoutParams);
        // State 0 hides the retry button; any other state shows it.
        if (item.getState() == 0) {
            retryButton.setVisibility(View.GONE);
        } else {
            retryButton.setVisibility(View.VISIBLE);
        }
        // Loads the card face from the item's URL with rounded-corner options of radius 8.
        WalletImageRequest walletImageRequest = new WalletImageRequest("ResetTransferOutViewHolder_updateView_card_face",
                context, cardFace)
                .setUrl(item.getImageUrl())
                .setRequestOptions(WalletGlideOptionsUtil.getRoundedCornersOptions(BaseCommonContext.getContext(), 8));
        WalletImageLoader.loadImage(walletImageRequest);
        cardNameText.setText(item.getCardName());
        balanceText.setText(formatBalance(context, item.getIssuerId(), item.getBalance()));
        // Only large-font mode changes the sizes, setting fixed pixel values converted from dp and
        // clearing the button padding; otherwise the layout's values stay.
        if (ElderModeUtil.isLargeFontScale()) {
            cardNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    UiUtil.convertDpToPx(BaseCommonContext.getContext(), 23.2f));
            balanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    UiUtil.convertDpToPx(BaseCommonContext.getContext(), 17.400002f));
            retryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    UiUtil.convertDpToPx(BaseCommonContext.getContext(), 17.400002f));
            retryButton.setPadding(0, 0, 0, 0);
        }
    }

}
