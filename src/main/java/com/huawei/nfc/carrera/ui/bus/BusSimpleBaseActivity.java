/*
 * Base activity for bus card screens. It turns traffic card query error codes into toasts,
 * re-applies the screen orientation on configuration changes, and builds the shared dialogs. Each
 * dialog uses DialogOnClickListener, which sets isDialogShowing to true when created and clears it
 * on a click or dismiss; showConfirmDialog reads that flag so confirm dialogs never stack.
 * cardOperateLogicApi is created in onCreate, and progressDialog exists only after init has been
 * called.
 */
package com.huawei.nfc.carrera.ui.bus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

import java.util.regex.Pattern;

public class BusSimpleBaseActivity extends NFCBaseActivity {
    public static final String TAG = "BusSimpleBaseActivity";

    public HwProgressDialogInterface progressDialog;
    public boolean isDialogShowing;
    public CardOperateLogicApi cardOperateLogicApi;

    /**
     * Matches three or more digits, optionally followed by up to two groups that each start with
     * an optional hyphen. For example, "400-123-4567" matches as a whole, while "12" does not
     * match.
     */
    public static final Pattern PHONE_NUMBER_PATTERN = Pattern.compile("([0-9]{3,}-?[0-9]*-?[0-9]*)");

    /**
     * Used by the inner dialog listener to log under this class's tag.
     */
    public static String getTag2() {
        return TAG;
    }

    /**
     * Returns true only when retCode is 0 and the info is non-null. A finishing activity returns
     * false with no toast. Any other failure shows the mapped toast, if there is one, and finishes
     * the activity.
     */
    public boolean handleTrafficCardInfoResult(int retCode, TrafficCardInfo trafficCardInfo, String aid) {
        if (isFinishing()) {
            LogC.info(TAG, "queryTrafficCardInfoCallback, activity is finishing");
            return false;
        }

        if (retCode == 0 && trafficCardInfo != null) {
            return true;
        }

        showTrafficCardErrorToast(retCode, aid);
        finish();
        return false;
    }

    /**
     * return: true:input errorCode need handle, else needn't handle.
     *
     * @param errorCode error code
     * @return boolean
     */
    public boolean showTrafficCardErrorToast(int errorCode, String aid) {
        // Several codes share one message. For example, 12005 with aid "t_ls_beijing" shows the
        // chip amount error, while 12005 with any other aid shows the balance error. Codes not
        // listed show nothing and return false.
        boolean isNeedHandle = true;
        switch (errorCode) {
            case 11:
                showToast(com.huawei.nfc.R.string.nfc_bindcard_error_no_network_failed);
                break;
            case -2:
                showToast(com.huawei.nfc.R.string.nfc_bindcard_error_connection_failed);
                break;
            case 20:
            case 12001:
            case 12002:
            case 12003:
                showToast(R.string.nfc_bus_offline_read_card_failed_new);
                break;
            case 24:
            case 12009:
                showToast(R.string.nfc_bus_offline_card_overdraft_error_new);
                break;
            case 21:
            case 22:
            case 12004:
                showToast(R.string.nfc_bus_offline_card_in_blacklist_new);
                break;
            case 23:
            case 12005:
                if ("90000028".equals(aid) || "t_ls_beijing".equals(aid)) {
                    showToast(R.string.transportation_nfc_traffic_card_detail_chip_amount_error);
                } else {
                    showToast(R.string.nfc_bus_offline_card_balance_error_new);
                }
                break;
            default:
                isNeedHandle = false;
                break;
        }
        return isNeedHandle;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateScreenOrientation();

    }

    private void updateScreenOrientation() {
        // Applies only when the device needs adjusting. Screen type 2 locks portrait, and every
        // other type follows the user's orientation setting.
        if (WalletPhoneStateUtil.needAdjustOrientation()) {
            int density = UiUtil.getScreenType(this, null);
            if (density == 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from the application context, so it does not hold this activity.
        cardOperateLogicApi = LogicApiFactory.createCardOperateApi(getApplicationContext());
    }

    /**
     * show tips dialog
     *
     * @param title   title
     * @param message message
     */
    public void showSimpleDialog(String title, String message) {
        // The title is optional. The same listener serves the OK button and dismissal, and
        // building it already marks a dialog as showing.
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);

        DialogOnClickListener doListener = new DialogOnClickListener(dialog);
        dialog.setPositiveButton(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok, doListener);
        dialog.setOnDismissListener(doListener);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * The callback runs only when the positive button is clicked, not when the dialog is dismissed
     * another way.
     */
    public void showDialogWithCallback(String message, PositiveBtnCallBack callback) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(message);
        DialogOnClickListener doListener = new DialogOnClickListener(dialog, callback);
        dialog.setPositiveButton(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok, doListener);
        dialog.setOnDismissListener(doListener);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * show dialog with tel
     *
     * @param title   title
     * @param message message
     */
    public void showDialogWithTel(String title, String message) {
        // An empty or null message logs an error and shows no dialog.
        if (TextUtils.isEmpty(message)) {
            LogC.e(TAG, "showDialogWithTel message is null");
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        // Tel-number styling of the message is left to AlignedTextUtils.
        SpannableString telSpan = AlignedTextUtils.getTelSpanString(this, message);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(telSpan);

        DialogOnClickListener doListener = new DialogOnClickListener(dialog);
        dialog.setPositiveButton(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok, doListener);
        dialog.setOnDismissListener(doListener);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * show dialog with tel and link
     */
    public void showDialogWithTelAndLink(String title, String message, String msgInfo) {
        if (TextUtils.isEmpty(message)) {
            LogC.e(TAG, "showDialogWithTel message is null");
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        SpannableString telSpan = AlignedTextUtils.getTelAndLinkSpanString(this, message, msgInfo);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(telSpan);

        DialogOnClickListener doListener = new DialogOnClickListener(dialog);
        dialog.setPositiveButton(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok, doListener);
        dialog.setOnDismissListener(doListener);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * show dialog to handle exception situation
     *
     * @param title    title
     * @param message  message
     * @param positive positive
     * @param negation negation
     * @param callback callback
     */
    public void showConfirmDialog(String title, String message, String positive, String negation,
                                  final PositiveBtnCallBack callback) {
        // While any dialog with a DialogOnClickListener is flagged as showing, this confirm dialog
        // is skipped entirely, and its callback can never fire.
        if (isDialogShowing) {
            return;
        }
        HwDialogInterface confirmDialog = WidgetBuilder.createDialog(this);
        confirmDialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(title)) {
            confirmDialog.setTitle(title);
        }
        confirmDialog.setMessage(message);

        // Only the positive button carries the callback. The negative button and dismissal use
        // plain listeners, and each of the three sets isDialogShowing to true when built.
        DialogOnClickListener doListener = new DialogOnClickListener(confirmDialog, callback);
        confirmDialog.setPositiveButton(positive, doListener);
        confirmDialog.setNegativeButton(negation, new DialogOnClickListener(confirmDialog));
        confirmDialog.setOnDismissListener(new DialogOnClickListener(confirmDialog));
        confirmDialog.setCancelable(true);
        confirmDialog.show();
    }

    public void init() {
        // Must be called before progressDialog is used, because the field stays null until then.
        progressDialog = WidgetBuilder.createProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Opens the dialer with the number filled in (ACTION_DIAL) rather than placing the call, and
     * draws the link in the theme colour with no underline.
     */
    public class ClickTelSpan extends ClickableSpan {
        public final Context mContext;

        public final String mTelNumber;

        public ClickTelSpan(Context context, String telNumber) {
            mContext = context;
            mTelNumber = telNumber;
        }

        @Override
        @HAInstrumented
        public void onClick(View widget) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTelNumber));
            SafeStartTransActivityUtil.startActivityWithErrorLog(BusSimpleBaseActivity.this, intent,
                    "BusSimpleBaseActivity ClickTelSpan error");
            ViewClickInstrumentation.clickOnView(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(mContext.getResources().getColor(com.huawei.nfc.R.color.wallet_revision_theme_color));
            ds.setUnderlineText(false);
        }
    }

    public final class DialogOnClickListener implements DialogInterface.OnClickListener,
            DialogInterface.OnDismissListener {
        /**
         * The dialog is dismissed through this reference on a click; the onClick argument is only
         * passed to the analytics hook.
         */
        public HwDialogInterface dialog = null;

        public PositiveBtnCallBack callback = null;

        private DialogOnClickListener(HwDialogInterface dialog) {
            isDialogShowing = true;
            this.dialog = dialog;
        }

        private DialogOnClickListener(HwDialogInterface dialog, final PositiveBtnCallBack callback) {
            isDialogShowing = true;
            this.dialog = dialog;
            this.callback = callback;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int i) {
            // Dismissing the dialog usually triggers onDismiss as well, which clears the flag a
            // second time without harm.
            if (dialog != null) {
                isDialogShowing = false;
                dialog.dismiss();
            }
            // Clicks on other buttons never run the callback.
            if (i == DialogInterface.BUTTON_POSITIVE) {
                if (callback != null) {
                    callback.onPositiveClick();
                }
            }
            LogC.info(getTag2(), "BusSimpleBaseActivity: DialogOnClickListener");
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // Clears the flag however the dialog closes, including back press, since these dialogs
            // are cancelable.
            isDialogShowing = false;
        }
    }

    public interface PositiveBtnCallBack {
        void onPositiveClick();
    }
}
