/*
 * Drives a horizontal row of remote car-control buttons: each menu item becomes a view holder
 * whose click sends a vehicle command and then reports the outcome. A click passes three guards (a
 * command already in flight, no network, authorization required), then switches the adapter-wide
 * loading flag on and runs the command on a pooled thread. The callback hops back to the UI
 * thread, clears loading, shows a toast, refreshes every item from the returned vehicle state,
 * notifies the update listener and saves a usage record. The activity source (0 or 1) selects
 * which title view is shown, the toast style, the item widths and whether authorization is
 * checked.
 */
package com.huawei.wallet.passcommon.business.remotevehicle.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.animations.drawable.HwGravitationalLoadingDrawable;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.commonview.ToastStyleDialog;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.bluetooth.utils.RemoteCarKeyViewHianalyticsUtil;
import com.huawei.wallet.passcommon.business.remotevehicle.constants.RemoteCarConstants;
import com.huawei.wallet.passcommon.business.remotevehicle.data.OperatorInfo;
import com.huawei.wallet.passcommon.business.remotevehicle.data.RemoteCarKeyInfo;
import com.huawei.wallet.passcommon.business.remotevehicle.data.RemoteVehicleInfo;
import com.huawei.wallet.passcommon.business.remotevehicle.operator.RemoteCarKeyControlCallback;
import com.huawei.wallet.passcommon.business.remotevehicle.operator.RemoteControlOperator;
import com.huawei.wallet.passcommon.business.remotevehicle.util.RemoteCarKeyUsageRecordUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView adapter over its own copy of the menu items; all holders share one loading flag, so
 * only one command can be in flight per adapter.
 */
public class RemoteCarCtrMenuAdapter extends RecyclerView.Adapter<RemoteCarCtrMenuAdapter.CarCtrMenuViewHolder> {

    public static final long TOAST_DURATION_MS = 2000;
    /**
     * Inner, non-static holder so it can read and write the adapter's loading flag, context, pass
     * data and listeners directly.
     */
    public class CarCtrMenuViewHolder extends RecyclerView.ViewHolder {
        public final HwImageView imageView;
        public final HwTextView titleView;
        public final HwTextView titleEldView;
        public final HwProgressBar progressBar;
        /**
         * Set by bind on every (re)bind; the click path reads operator and status from it at click
         * time.
         */
        public RemoteCarCtrMenuInfo menuInfo;

        public CarCtrMenuViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.car_ctr_image);
            titleView = view.findViewById(R.id.car_ctr_menu_title);
            titleEldView = view.findViewById(R.id.car_ctr_menu_title_eld);
            progressBar = view.findViewById(R.id.car_ctr_progressbar);
            refreshLoadingView();
            // Source 1 keeps only titleEldView and source 0 keeps only titleView; any other value
            // leaves both titles visible.
            if (activitySource == 1) {
                titleView.setVisibility(View.GONE);
            } else if (activitySource == 0) {
                titleEldView.setVisibility(View.GONE);
            }
            view.setOnClickListener(v -> onMenuClick(v));
        }

        @HAInstrumented
        private void onMenuClick (View v){
            // The flag belongs to the adapter, so while any item's command runs, clicks on every
            // item are rejected here.
            if (loading) {
                LogC.info(TAG_NAME, "Car ctr failed, ctr loading~~~");
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            if (!NetworkUtil.isNetworkConnected(context)) {
                LogC.info(TAG_NAME, "Car ctr failed, network not connected.");
                String message = context.getString(R.string.card_network_fail);
                showToast(message);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // When authorization is required nothing is sent; the listener is expected to run the
            // check and may then set carCtrAuthState.
            if (isNeedAuth()) {
                LogC.info(TAG_NAME, "Car ctr failed, need auth.");
                if (authListener != null) {
                    authListener.onNeedAuth();
                }
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            if (clickMenuListener != null) {
                clickMenuListener.onClick();
            }
            // Loading is set before the command is queued so a second tap arriving meanwhile hits
            // the first guard.
            setLoadingStatus(true);
            sendCtrCarCommand();
            ViewClickInstrumentation.clickOnView(v);
        }

        /**
         * Runs on the pool thread; the final argument is true when the item's current status is 0,
         * the default status.
         */
        public final void sendControlCommand(OperatorInfo operatorInfo, RemoteCarKeyControlCallback callback) {
            RemoteControlOperator.getInstance().controlVehicleStatus(passDBInfo.getSrcPassTypeIdentifier(), passDBInfo.getOrganizationPassId(), operatorInfo.getKey(), menuInfo.getStatus() == 0, callback);
        }

        /**
         * Swaps only this holder's icon and spinner; other visible holders follow the flag when
         * they are next bound.
         */
        public final void refreshLoadingView() {
            if (RemoteCarCtrMenuAdapter.this.loading) {
                progressBar.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Does nothing without an operator, which also leaves loading set, since the caller
         * already switched it on.
         */
        public final void sendCtrCarCommand() {
            final OperatorInfo operatorInfo = menuInfo.getOperatorInfo();
            if (operatorInfo == null) {
                LogC.info(TAG_NAME, "sendCtrCarCommond, operatorInfo is null");
                return;
            }
            reportToHianalytics("user click remote car control " + operatorInfo.getKey() + ", current status = " + menuInfo.getStatus());
            LogC.info(TAG_NAME, "sendCtrCarCommond() click control " + operatorInfo.getKey() + ", current status is " + menuInfo.getStatus());
            // The lookup key is operator key and status joined as text, e.g. key 3 with status 1
            // gives "31".
            int tempOperateCode = RemoteCarKeyUsageRecordUtil.COMMAND_TYPE_MAP.get(operatorInfo.getKey() + "" + menuInfo.getStatus());
            // Operation code and status are captured now so the callback reports the values at
            // click time, even if menuInfo is refreshed meanwhile.
            final int operationCode = tempOperateCode;
            final int status = menuInfo.getStatus();
            RemoteCarKeyControlCallback remoteCarKeyControlCallback = new RemoteCarKeyControlCallback() {
                @Override
                public void onSuccess(RemoteVehicleInfo remoteVehicleInfo) {
                    LogC.info(TAG_NAME, "sendCtrCarCommond end. success");
                    // The callback may arrive off the UI thread, so toasts and view updates are
                    // posted to it.
                    UIUtil.runOnUiThread(() -> onOperateSuccess(operatorInfo, status, remoteVehicleInfo, operationCode));
                }

                private void onOperateSuccess(OperatorInfo operatorInfo, int status, RemoteVehicleInfo remoteVehicleInfo, int operationCode) {
                    // Loading is cleared first so the row becomes clickable again even when the
                    // context is gone.
                    CarCtrMenuViewHolder.this.setLoadingStatus(false);
                    if (context == null) {
                        return;
                    }
                    int[] texts = RemoteCarConstants.getOperateSuccessTexts(operatorInfo.getKey());
                    // Status indexes the success texts: with two texts, status 0 picks texts[0]
                    // and status 1 picks texts[1]; out-of-range status shows no toast.
                    if (texts != null && status >= 0 && status < texts.length) {
                        String message = context.getString(texts[status]);
                        showToast(message);
                        reportToHianalytics(message);
                    }

                    // Order: refresh all items from the new state, tell the listener, then record
                    // the successful use.
                    updateMenuInfos(remoteVehicleInfo);
                    notifyVehicleInfoUpdate(remoteVehicleInfo);
                    RemoteCarKeyUsageRecordUtil.saveUsageRecord(context, carKeyInfo, operationCode, true);
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    LogC.e(TAG_NAME, "sendCtrCarCommond fail");
                    if (context == null) {
                        return;
                    }
                    // Failure handling mirrors success but passes null to the update listener and
                    // records the use as failed.
                    UIUtil.runOnUiThread(() -> onOperateFail(operatorInfo, status, errorInfo, operationCode));
                }

                private void onOperateFail(OperatorInfo operatorInfo, int status, ErrorInfo errorInfo, int operationCode) {
                    CarCtrMenuViewHolder.this.setLoadingStatus(false);
                    // Prefers the server's localized message and falls back to the operator's fail
                    // text for the click-time status.
                    String errorMessage = resolveErrorMessage(operatorInfo.getKey(), status, errorInfo);
                    showToast(errorMessage);
                    notifyVehicleInfoUpdate(null);
                    reportToHianalytics(errorMessage);
                    RemoteCarKeyUsageRecordUtil.saveUsageRecord(context, carKeyInfo, operationCode, false);
                }
            };

            // Sending is moved off the calling thread; the result arrives through the callback
            // above.
            ThreadPoolFactory.executeByType(10010, TAG_NAME, "remoteWhiteCardOperator",
                    () -> sendControlCommand(operatorInfo, remoteCarKeyControlCallback));
        }

        public void bind(RemoteCarCtrMenuInfo menuInfo) {
            this.menuInfo = menuInfo;
            refreshRes();
        }

        /**
         * Both title views get the text, and only the visible one shows it. Rebinding shows the
         * spinner or the icon according to the shared loading flag, without changing it. A loading
         * color of 0 leaves the drawable's own color.
         */
        public final void refreshRes() {
            titleView.setText(menuInfo.getTitle());
            titleView.setTextColor(menuInfo.getTintColor());
            titleEldView.setText(menuInfo.getTitle());
            titleEldView.setTextColor(menuInfo.getTintColor());
            imageView.setImageResource(menuInfo.getIconRes());
            imageView.setImageTintList(ColorStateList.valueOf(menuInfo.getTintColor()));

            refreshLoadingView();
            Drawable loadingDrawable = progressBar.getIndeterminateDrawable();
            if ((loadingDrawable instanceof HwGravitationalLoadingDrawable) && menuInfo.getLoadingColor() != 0) {
                ((HwGravitationalLoadingDrawable) loadingDrawable).r(menuInfo.getLoadingColor());
            }
        }

        /**
         * No-op when unchanged, so repeated calls post no redundant refreshes; the view refresh is
         * posted to the UI thread.
         */
        public final void setLoadingStatus(boolean loading) {
            if (RemoteCarCtrMenuAdapter.this.loading == loading) {
                return;
            }
            RemoteCarCtrMenuAdapter.this.loading = loading;
            if (progressBar != null && imageView != null) {
                UIUtil.runOnUiThread(() -> refreshLoadingView());
            }
        }
    }

    /**
     * Used for strings, toasts, preferences and resources; the holder's callbacks check it for
     * null before using it.
     */
    public final Context context;

    /**
     * Own list filled in the constructor, so later changes to the caller's list don't affect the
     * adapter.
     */
    public final List<RemoteCarCtrMenuInfo> menuInfos;

    /**
     * Only the values 0 and 1 select behavior here; other values fall through every branch.
     */
    public final int activitySource;

    /**
     * Shared by all holders; true between a click and the command's result.
     */
    public boolean loading;

    public PassDBInfo passDBInfo;

    /**
     * Built only when passDBInfo is non-null; passed to every usage record.
     */
    public RemoteCarKeyInfo carKeyInfo;

    public ToastStyleDialog toastDialog;

    /**
     * Must be set before holders are created, since onCreateViewHolder derives item widths from
     * it.
     */
    public int recyclerViewWidth;

    public AuthListener authListener;

    public ClickMenuListener clickMenuListener;

    public VehicleInfoUpdateListener vehicleInfoUpdateListener;

    /**
     * Static, so an authorization granted through one adapter holds for every instance until
     * reset.
     */
    public static boolean carCtrAuthState = false;

    public static final String TAG_NAME = "RemoteCarCtrMenuAdapter";

    /**
     * A null menu list yields an empty adapter; a null passDBInfo leaves carKeyInfo unset and
     * disables analytics reports.
     */
    public RemoteCarCtrMenuAdapter(Context context, PassDBInfo passDBInfo, int activitySource,
                                   List<RemoteCarCtrMenuInfo> menuInfos) {
        this.context = context;
        this.passDBInfo = passDBInfo;
        this.activitySource = activitySource;
        this.menuInfos = new ArrayList<>();
        if (menuInfos != null) {
            this.menuInfos.addAll(menuInfos);
        }
        this.toastDialog = new ToastStyleDialog(context);
        if (passDBInfo != null) {

            String passTypeId = passDBInfo.getPassTypeIdentifier();
            String organizationId = passDBInfo.getOrganizationPassId();
            String carKeyName = CarKeyUtil.getCardName(passTypeId, organizationId);
            carKeyInfo = new RemoteCarKeyInfo("A00000086849434345444B7631", passTypeId, organizationId, carKeyName);
        }
    }

    /**
     * 设置车控验证状态
     *
     * @param state 车控的验证状态，true代表已经验证，false代表未验证
     */
    public static void setCarCtrAuthState(boolean state) {
        carCtrAuthState = state;
    }

    /**
     * Drops the message for a null context, an empty text or a finishing activity; source 1 uses a
     * system toast, source 0 the styled dialog.
     */
    private void showToast(String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (activitySource == 1) {
            ToastManager.showToastText(context, message);
        } else if (activitySource == 0) {
            if (toastDialog != null) {
                UIUtil.runOnUiThread(() -> showToastDialog(message));
            }
        }
    }

    /**
     * Description format, e.g. source 1 and result "ok" gives "activity source:1|desc:ok".
     */
    private void reportToHianalytics(String result) {
        if (passDBInfo == null) {
            LogC.info(TAG_NAME, "report fail, passDBInfo is null");
            return;
        }
        RemoteCarKeyViewHianalyticsUtil.onReportBoth(passDBInfo.getPassTypeIdentifier(),
                passDBInfo.getOrganizationPassId(), "Wallet_313", "3103", "0",
                "activity source:" + activitySource + "|desc:" + result);
    }

    /**
     * Dismissal and nulling run on the UI thread; once toastDialog is null, source-0 toasts are
     * skipped.
     */
    public void clear() {
        if (toastDialog != null) {
            UIUtil.runOnUiThread(() -> {
                toastDialog.dismiss();
                toastDialog = null;
            });
        }
    }

    @Override
    public int getItemCount() {
        if (menuInfos == null) {
            return 0;
        }
        return menuInfos.size();
    }

    /**
     * Source 0 never requires it; otherwise it is required when the car-verify preference is on,
     * no lock info is set and carCtrAuthState is false, e.g. preference on, no lock, not yet
     * authorized gives true.
     */
    public boolean isNeedAuth() {
        if (activitySource == 0) {
            return false;
        }
        boolean isVerifyCarEnable = com.huawei.pay.storage.sp.UserCenterPreferences
                .getInstance(context)
                .getBoolean("print_finger_verify_car_enable", false);
        return isVerifyCarEnable && !KeyguardUtil.hasSetLockInfo(context) && !carCtrAuthState;
    }

    /**
     * codeMsg is read as JSON keyed by language; an exact key wins, then lower case, upper case,
     * and the part before the first hyphen in both cases, e.g. "en-US" tries "en-US", "en-us",
     * "EN-US", "en", "EN".
     */
    public final String resolveErrorMessage(int operatorKey, int status, ErrorInfo errorInfo) {
        String errorMessage = "";
        if (errorInfo != null) {
            LogC.e(TAG_NAME, "control car fail, OriginalCode=" + errorInfo.getOriginalCode() +
                    ", codeMsg is empty:" + TextUtils.isEmpty(errorInfo.getCodeMsg()) +
                    "language :" + CommonUtil.getLanguage());
            if (!TextUtils.isEmpty(errorInfo.getCodeMsg())) {
                try {
                    JSONObject errMsgJson = new JSONObject(errorInfo.getCodeMsg());
                    String language = CommonUtil.getLanguage();
                    if (errMsgJson.has(language)) {
                        return errMsgJson.getString(language);
                    }
                    List<String> languageVariant = new ArrayList<>();
                    languageVariant.add(language.toLowerCase(Locale.ROOT));
                    languageVariant.add(language.toUpperCase(Locale.ROOT));
                    int firstHypen = language.indexOf("-");
                    if (firstHypen != -1) {
                        String languageExceptRegion = language.substring(0, firstHypen);
                        languageVariant.add(languageExceptRegion.toLowerCase(Locale.ROOT));
                        languageVariant.add(languageExceptRegion.toUpperCase(Locale.ROOT));
                    }
                    for (String languageTemp : languageVariant) {
                        if (errMsgJson.has(languageTemp)) {
                            errorMessage = errMsgJson.getString(languageTemp);
                            break;
                        }
                    }
                } catch (JSONException jsonException) {
                    // A malformed message leaves errorMessage empty, so the operator's fail text
                    // is used below.
                    LogC.e(TAG_NAME, "getCodeMsgLanguage json exception");
                }
            }
        }
        // With no fail text for this status, the empty string is returned and showToast ignores
        // it.
        if (TextUtils.isEmpty(errorMessage)) {
            int[] failTextIds = RemoteCarConstants.getOperateFailTexts(operatorKey);
            if (failTextIds != null && status >= 0 && status < failTextIds.length) {
                return context.getString(failTextIds[status]);
            } else {
                return errorMessage;
            }
        }
        return errorMessage;
    }

    /**
     * Assumes toastDialog is non-null; showToast checks it before posting here.
     */
    public final void showToastDialog(String message) {
        toastDialog.showMessage(message, TOAST_DURATION_MS);
    }

    @Override
    public void onBindViewHolder(@NonNull CarCtrMenuViewHolder holder, int position) {
        holder.bind(menuInfos.get(position));
    }

    @NonNull
    @Override
    public CarCtrMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Item width is chosen so a fixed number of items fit the list width together with their
        // gaps.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ble_car_ctr_menu_item, parent, false);
        float itemCount = (float) menuInfos.size();
        if (itemCount > 0f) {
            float maxFloat;
            // Source 1 on a pad or when the screen status is 1 fits 6.5 items; every other case
            // fits 4.5.
            if (activitySource == 1) {
                if (UiUtil.getScreenStatusByConfig2(context, null) == 1
                        || UiUtil.isPad(context)) {
                    maxFloat = 6.5f;
                } else {
                    maxFloat = 4.5f;
                }
            } else {
                maxFloat = 4.5f;
            }
            float showFloat = Math.min(itemCount, maxFloat);
            int showCount;
            // Fewer items than the limit: 3 items, width 1000, gap 20 give 2 gaps and (1000-40)/3
            // = 320 each. At the limit, 10 items with 4.5 give 4 gaps and (1000-80)/4.5 = 204, so
            // half an item peeks out.
            if (showFloat < maxFloat) {
                //展示个数不足最大展示数时不展示半个icon
                showCount = (int) (showFloat - 1);
            } else {
                showCount = (int) showFloat;
            }
            int gapWidth = context.getResources().getDimensionPixelOffset(R.dimen.carctr_item_spacing);
            int itemWidth = (int) ((recyclerViewWidth - gapWidth * showCount) / showFloat);
            // A zero or negative width, e.g. when the list width is still 0, keeps the layout's
            // own width.
            if (itemWidth > 0) {
                view.getLayoutParams().width = itemWidth;
            }
        }
        return new CarCtrMenuViewHolder(view);
    }

    /**
     * Null is ignored. Every item is rebound.
     */
    public void updateMenuInfos(RemoteVehicleInfo carctrVehicleInfo) {
        if (carctrVehicleInfo == null) {
            return;
        }
        for (final RemoteCarCtrMenuInfo carCtrMenuInfo : menuInfos) {
            // updateStatus also recomputes each item's icon and tint, which refreshRes picks up on
            // rebind.
            carCtrMenuInfo.updateStatus(carctrVehicleInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * The toast dialog spans the list plus its horizontal margin on both sides, e.g. 1000 + 2 × 16
     * = 1032.
     */
    public void setRecyclerViewWidth(int width) {
        recyclerViewWidth = width;
        if (toastDialog != null) {
            int margin = context.getResources().getDimensionPixelOffset(R.dimen.carctr_list_margin_horizontal);
            toastDialog.setScreenWidth(width + margin * 2);
        }
    }

    public void setAuthListener(AuthListener authListener) {
        this.authListener = authListener;
    }

    public void setClickMenuListener(ClickMenuListener clickMenuListener) {
        this.clickMenuListener = clickMenuListener;
    }

    public void setVehicleInfoUpdateListener(VehicleInfoUpdateListener vehicleInfoUpdateListener) {
        this.vehicleInfoUpdateListener = vehicleInfoUpdateListener;
    }

    /**
     * Receives the new vehicle state after success and null after failure.
     */
    public final void notifyVehicleInfoUpdate(RemoteVehicleInfo carctrVehicleInfo) {
        if (vehicleInfoUpdateListener != null) {
            vehicleInfoUpdateListener.onVehicleInfoUpdated(carctrVehicleInfo);
        }
    }

    /**
     * Called on click when isNeedAuth is true, instead of sending the command.
     */
    public interface AuthListener {
        void onNeedAuth();
    }

    /**
     * Called on an accepted click, just before loading starts and the command is sent.
     */
    public interface ClickMenuListener {
        void onClick();
    }

    public interface VehicleInfoUpdateListener {
        void onVehicleInfoUpdated(RemoteVehicleInfo carctrVehicleInfo);
    }
}
