/*
 * Provides static helpers for the bank card block check and its outcome. checkBankcardBlock queues
 * queryBlockStatus, which fills a CheckBankcardBlockRequest, asks BankCardServer and passes the
 * BlockExpResponse to the callback on that pool thread. The report methods turn the control and
 * enhance flags into analytics fields on a HianalyticsSceneInfo. handleBlockError leads to
 * showBlockDialog, whose text dials a hotline through onContactClick. getContactHint and
 * fillErrorInfo map block list sources 0, 1 and 99 to strings and error types.
 */
package com.huawei.wallet.bankcard.blockexp.util;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.blockexp.BlockExpResponse;
import com.huawei.wallet.bankcard.blockexp.CheckBankcardBlockRequest;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.MigrateCardEnrolResponse;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Locale;

public final class BlockExpUtil {
    public static final String TAG = "BlockExpUtil";

    /**
     * queryBlockStatus calls this on whatever thread ran it, which is a pool thread when reached
     * through checkBankcardBlock, so UI work inside needs showBlockDialogOnUiThread or similar
     * posting.
     */
    public interface BankcardBlockCheckCallback {
        void onBlockChecked(BlockExpResponse blockExpResponse);
    }

    public static void checkBankcardBlock(Context context, BankcardBlockCheckCallback callback) {
        ThreadPoolFactory.executeByType(10010, TAG, "checkBankcardBlock", () -> queryBlockStatus(context, callback));
    }

    public static void queryBlockStatus(Context context, BankcardBlockCheckCallback callback) {
        CheckBankcardBlockRequest request = new CheckBankcardBlockRequest();
        // Only one branch fills its fields: devices flagged unsupported are identified by the
        // secure element's CPLC, and the others by device id and device type, so the unused fields
        // stay unset.
        if (CommonUtil.isDeviceUnsupported()) {
            request.setCplc(ESEApiFactory.createESEApi(BaseCommonContext.getContext()).queryCplc());
        } else {
            request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(BaseCommonContext.getContext()));
            request.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(BaseCommonContext.getContext()));
        }
        // The server call returns the response directly, so this thread waits for the server
        // before the log and the callback run.
        BlockExpResponse response = new BankCardServer(context).checkBankcardBlock(request);
        LogC.info(TAG, "checkBankcardBlock isControlFlag: " + response.isControlFlag());
        callback.onBlockChecked(response);
    }

    public static void reportBlockResult(BlockExpResponse response, HianalyticsSceneInfo info, String errorMsg) {
        // Boolean.parseBoolean lets only "true", in any letter case, set the enhance flag; null or
        // any other text counts as false.
        reportApplyCardResult(response.isControlFlag(), Boolean.parseBoolean(response.getNeedEnhance()), info, errorMsg);
    }

    public static void reportMigrateResult(MigrateCardEnrolResponse response, HianalyticsSceneInfo info, String errorMsg) {
        reportApplyCardResult(response.isControlFlag(), false, info, errorMsg);
    }

    /**
     * The block branch wins over enhance: with both flags true, only it runs. Example: control
     * true on an unsupported device with errorMsg "timeout" sets internal code 1001050004, event
     * result "001", external code "006" and description "is control by block.timeout". With both
     * flags false the codes stay "0", and the description is errorMsg, or the success text when
     * errorMsg is empty.
     */
    public static void reportApplyCardResult(boolean isControlFlag, boolean isEnhanceFlag, HianalyticsSceneInfo info, String errorMsg) {
        String controlResult = "Apply card successfully.";
        if (!TextUtils.isEmpty(errorMsg)) {
            controlResult = errorMsg;
        }
        String orginalCloudErrcode = "0";
        String orginalEventResult = "0";
        String orginalSubErrcode = "0";
        if (isControlFlag) {
            // Uses the same CommonUtil.isDeviceUnsupported test as queryBlockStatus, so the
            // internal code follows the way the device was identified to the server.
            if (CommonUtil.isDeviceUnsupported()) {
                orginalCloudErrcode = "1001050004";
            } else {
                orginalCloudErrcode = "1003030004";
            }
            // Here errorMsg is appended after the fixed prefix instead of replacing the
            // description.
            controlResult = "is control by block." + errorMsg;
            orginalEventResult = "001";
            orginalSubErrcode = "006";
        } else if (isEnhanceFlag) {
            if (CommonUtil.isDeviceUnsupported()) {
                orginalCloudErrcode = "1001050005";
            } else {
                orginalCloudErrcode = "1003030005";
            }
            orginalEventResult = "0";
            orginalSubErrcode = "007";
            controlResult = "is control by enhance." + errorMsg;
        }
        info.setInternalErrcodeOverride(orginalCloudErrcode);
        info.setEventResultDes(controlResult);
        info.setEventResult(orginalEventResult);
        info.setExternalErrcode(orginalSubErrcode);
    }

    /**
     * Uses the same flag order and event codes as reportApplyCardResult, but with its own success
     * text and two fixed internal codes that do not depend on the device test. needEnhance is
     * parsed the same way as in reportBlockResult.
     */
    public static void reportToken2Result(BlockExpResponse response, HianalyticsSceneInfo info, String errorMsg) {
        boolean isControlFlag = response.isControlFlag();
        boolean isEnhanceFlag = Boolean.parseBoolean(response.getNeedEnhance());
        String controlResult = "apply token2.0 successfully.";
        if (!TextUtils.isEmpty(errorMsg)) {
            controlResult = errorMsg;
        }
        String orginalCloudErrcode = "0";
        String orginalEventResult = "0";
        String orginalSubErrcode = "0";
        if (isControlFlag) {
            controlResult = "is control by block." + errorMsg;
            orginalEventResult = "001";
            orginalSubErrcode = "006";
            orginalCloudErrcode = "1001110004";
        } else if (isEnhanceFlag) {
            orginalEventResult = "0";
            orginalSubErrcode = "007";
            controlResult = "is control by enhance." + errorMsg;
            orginalCloudErrcode = "1001110005";
        }
        info.setInternalErrcodeOverride(orginalCloudErrcode);
        info.setEventResultDes(controlResult);
        info.setEventResult(orginalEventResult);
        info.setExternalErrcode(orginalSubErrcode);
    }

    /**
     * Sources 0 and 1 get error type 6 with the contact-client message, and 99 gets type 7 with
     * the OK text; any other source is only logged. The passed ErrorInfo is changed in place and
     * returned.
     */
    public static ErrorInfo fillErrorInfo(Context context, ErrorInfo errorInfo, int bankCardBlockSource) {
        if (bankCardBlockSource == 0 || bankCardBlockSource == 1) {
            errorInfo.setErrorType(6);
            errorInfo.setErrorMessage(context.getString(R.string.nfc_contact_to_huawei_client));
        } else if (bankCardBlockSource != 99) {
            LogC.error(TAG, "checkService error branch.");
        } else {
            errorInfo.setErrorType(7);
            errorInfo.setErrorMessage(context.getString(R.string.nfc_ok));
        }
        return errorInfo;
    }

    public static boolean handleBlockError(Activity context, ErrorInfo errorInfo, @Nullable View.OnClickListener onClickListener) {
        // A null ErrorInfo or any other error code returns false and shows no UI, leaving the
        // error to the caller.
        if (errorInfo == null || !TextUtils.equals(BlockExpResponse.ERROR_BY_BLOCK, errorInfo.getErrorCode())) {
            return false;
        }
        // Only the block code and list source are copied, because those are the response fields
        // that showBlockDialog and onContactClick read.
        BlockExpResponse response = new BlockExpResponse();
        response.setBlockCode(errorInfo.getBlockCode());
        response.setBlockListSource(errorInfo.getBlockListSource());
        showBlockDialogOnUiThread(context, response, onClickListener);
        return true;
    }

    public static void showBlockDialogOnUiThread(final Activity context, final BlockExpResponse blockExpResponse, @Nullable final View.OnClickListener onClickListener) {
        // Android views must be built on the UI thread, so callers on worker threads, such as a
        // BankcardBlockCheckCallback, go through this method.
        UIUtil.runOnUiThread(() -> showBlockDialog(blockExpResponse, context, onClickListener));
    }

    public static void showBlockDialog(BlockExpResponse blockExpResponse, final Activity context, @Nullable final View.OnClickListener onClickListener) {
        // Does nothing when the response or activity is null, or the activity is finishing or
        // destroyed, so no dialog is shown on a window that is going away.
        if (blockExpResponse != null && context != null && !context.isFinishing() && !context.isDestroyed()) {
            LogC.info(TAG, "dealBankcardBlock blockCode: " + blockExpResponse.getBlockCode());
            ConvergenceUtil.cancelProgress(context);
            final String contact = context.getResources().getString(R.string.bankcard_click_to_contact);
            // The format string takes, in order, the block code, the source's contact hint (empty
            // for sources other than 1 and 99) and the contact phrase.
            String errorMsg = String.format(Locale.ENGLISH, context.getResources().getString(R.string.bankcard_current_card_restricted_dialog_content), blockExpResponse.getBlockCode(), getContactHint(context, blockExpResponse.getBlockListSource()), contact);
            final SpannableString spanStr = new SpannableString(errorMsg);
            SpanUtil.setColorSpan(spanStr, context.getResources().getColor(R.color.wallet_revision_theme_color), contact);
            SpanUtil.applyTextStyle(spanStr, contact);
            final HwDialogInterface dialog = WidgetBuilder.createDialog(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.bankcard_block_dialog_layout, null);
            ((HwButton) contentView.findViewById(R.id.bt_ok)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    BlockExpUtil.onDialogButtonClick(dialog, onClickListener, view);
                }
            });
            HwTextView tvDialogContent = (HwTextView) contentView.findViewById(R.id.tv_dialog_content);
            tvDialogContent.setText(spanStr);
            // The click listener covers the whole text view, not only the colored phrase, so a tap
            // anywhere on the text dials.
            tvDialogContent.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    BlockExpUtil.onContactClick(blockExpResponse, context, view);
                }
            });
            // Neither outside taps nor back cancel the dialog, so the user leaves it through the
            // OK button, which is where onClickListener gets called.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setCustomContentView(contentView);
            dialog.show();
        }
    }

    @HAInstrumented
    public static void onDialogButtonClick(HwDialogInterface dialog, View.OnClickListener onClickListener, View view) {
        // The dialog is dismissed before the caller's listener runs; with a null listener the
        // button only closes it.
        dialog.dismiss();
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    // Source 1 dials the UnionPay hotline, every other source the wallet hotline.
    @HAInstrumented
    public static void onContactClick(BlockExpResponse blockExpResponse, Activity context, View v) {
        BankCardUtil.dial(context, blockExpResponse.getBlockListSource() == 1 ? "95516" : "4000000000");
        ViewClickInstrumentation.clickOnView(v);
    }

    public static String getContactHint(Context context, int bankCardBlockSource) {
        // Source 1 returns the UnionPay customer-service string filled with 95516, 99 returns the
        // online wallet contact string, and any other source returns an empty string.
        if (bankCardBlockSource != 1) {
            if (bankCardBlockSource != 99) {
                return "";
            }
            return context.getString(R.string.bankcard_contact_wallet_online);
        }
        return context.getString(R.string.bankcard_unionpay_customer_service, "95516");
    }

    public static boolean isNotCode18(int bankCardBlockSource) {
        return bankCardBlockSource != 18;
    }

    // Other names callers use for the helpers above.
    public static void checkBlockExp(Context context, BankcardBlockCheckCallback callback) {
        checkBankcardBlock(context, callback);
    }

    public static String getExplanation(Context context, int bankCardBlockSource) {
        return getContactHint(context, bankCardBlockSource);
    }

    public static void reportBlockInfo(BlockExpResponse response, HianalyticsSceneInfo info, String errorMsg) {
        reportBlockResult(response, info, errorMsg);
    }

    /**
     * Despite its name, it only fills analytics fields through reportBlockResult and shows no
     * dialog.
     */
    public static void handleBlockExp(BlockExpResponse response, HianalyticsSceneInfo info, String errorMsg) {
        reportBlockResult(response, info, errorMsg);
    }

    /**
     * Whether the apply request of an open scene may carry the enhanced risk data (SIM and
     * security phone numbers): only a named open scene does.
     */
    public static boolean isEnhanceSupported(String scene) {
        // TextUtils.isEmpty treats null and an empty string alike, so both give false; any other
        // string, even one of only spaces, gives true.
        return !TextUtils.isEmpty(scene);
    }
}
