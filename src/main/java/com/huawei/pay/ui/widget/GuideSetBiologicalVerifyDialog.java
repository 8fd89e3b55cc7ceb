/*
 * Decides whether to prompt the user to set up fingerprint or face verification and, if so, shows
 * a dialog offering only the methods the device supports. show() loads the support and setup
 * flags, and canShowDialog() checks them along with a stored dismissal count and last-dismissal
 * date; only after that check passes are the views inflated, text and image chosen, and click
 * listeners bound. The dismiss listener updates the count and date in preferences, so each
 * dismissal counts toward the limit. Button taps open the payment quick-settings activity with the
 * chosen method, and refreshSettingState() later reports success and closes the dialog once either
 * method is set.
 */
package com.huawei.pay.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.huawei.base.R;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.FaceManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.logic.finger.changerfinger.AddChangeFingerController;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.WalletBaseCloudRes;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

/**
 * Guide set finger print/face dialog util
 */
public class GuideSetBiologicalVerifyDialog implements View.OnClickListener {
    public static final String TAG = "GuideSetBiologicalVerifyDialog";
    /**
     * Preference key for how many times the dialog has been dismissed; canShowDialog compares it
     * against MAX_SHOW_TIMES.
     */
    public static final String SP_KEY_SHOW_TIMES_SUM = "spKeyGuideDialogShowTimesSum";
    /**
     * Despite its name, this key stores the yyyy-MM-dd date of the last dismissal, not a count;
     * canShowDialog blocks a second show on that same date.
     */
    public static final String SP_KEY_SHOW_TIMES_TODAY = "spKeyGuideDialogShowTimesToday";
    public static final String SET_FINGER_OR_FACE_KEY = "setFingerOrFace";
    public static final String INIT_PARAMS_KEY = "initParams";

    public static final String FINGER = "finger";
    public static final String FACE = "face";
    public static final String CANCEL = "cancel";
    public static final String PAYMENT_QUICK_SETTINGS_ACTIVITY =
            "com.huawei.wallet.usercenter.setting.PaymentQuickSettingsActivity";

    public static final String DIALOG_CLICK_EVENT = "dialogClick";
    public static final String SET_SUCCESS_EVENT = "setSuccessEvent";

    // max total show count
    public static final int MAX_SHOW_TIMES = 3;

    public Context context;
    /**
     * Null until buildDialog creates it. dismissDialog and a rejected show() reset it to null, so
     * the next build makes a fresh instance.
     */
    public HwDialogCustom dialog;

    public HwImageView guideImage;
    public TextView titleView;
    public TextView descView;
    public HwButton fingerButton;
    public HwButton faceButton;
    public HwButton cancelButton;

    /**
     * loadUserState fills these flags, and canShowDialog, updateImageUrl, applyDialogContent and
     * reportSetSuccessAndDismiss read them, so loadUserState must run first.
     */
    public boolean isFingerSet;
    public boolean isFaceSet;
    public boolean isFaceSupported;
    public boolean isFingerSupported;
    public InitParams initParams;
    public String imageUrl;

    /**
     * Zero means unset, and initDefaultResources replaces each zero with a built-in string; a
     * setter may pass 0 for any argument to keep that default.
     */
    public int fingerTitleRes;
    public int faceTitleRes;
    public int fingerOrFaceTitleRes;
    public int fingerDescRes;
    public int faceDescRes;
    public int fingerOrFaceDescRes;
    public int fingerLiteRes;
    public int faceLiteRes;
    public int notUseTemporarilyRes;

    public GuideSetBiologicalVerifyDialog(Context context) {
        this.context = context;
    }

    /**
     * Removes margins and padding from the custom content root so the inflated layout reaches the
     * dialog edges. It does nothing when the view is not a LinearLayout with LinearLayout params.
     * It reads the dialog's content view, so it runs last in buildDialog, after the content is
     * set.
     */
    public final void removeContentMargins() {
        View view = dialog.getContentView();
        if (!(view instanceof LinearLayout)) {
            return;
        }

        LinearLayout linearLayout = (LinearLayout) view;
        ViewGroup.LayoutParams param = linearLayout.getLayoutParams();
        if (!(param instanceof LinearLayout.LayoutParams)) {
            return;
        }

        LinearLayout.LayoutParams paramLayout = (LinearLayout.LayoutParams) param;
        paramLayout.setMarginStart(0);
        paramLayout.setMarginEnd(0);
        // setMargins also zeroes top and bottom. Start and end are cleared separately because
        // relative margins, once set, take precedence over left and right during layout-direction
        // resolution.
        paramLayout.setMargins(0, 0, 0, 0);
        linearLayout.setPadding(0, 0, 0, 0);
        linearLayout.setLayoutParams(paramLayout);
    }

    /**
     * Returns false when neither method is supported or either is already set. Otherwise a show is
     * allowed only if fewer than 3 dismissals are stored and the stored date is not today: count 2
     * dated yesterday gives true, count 2 dated today gives false, and count 3 gives false on any
     * day. The inputs and the decision are logged and reported in both cases.
     */
    public final boolean canShowDialog() {
        String logInfo = "isSupportFace = " + isFaceSupported + ", isSupportFinger = "
                + isFingerSupported + ", isSettedFace = " + isFaceSet + ", isSettedFinger = "
                + isFingerSet;
        boolean canDialogShow;
        if ((!isFaceSupported && !isFingerSupported) || isFaceSet || isFingerSet) {
            canDialogShow = false;
        } else {
            int timesFromSp = UserCenterPreferences.getInstance(context).getInt(SP_KEY_SHOW_TIMES_SUM, 0);
            String dateFromSp = UserCenterPreferences.getInstance(context).getString(SP_KEY_SHOW_TIMES_TODAY, "");
            String today = DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
            canDialogShow = timesFromSp < MAX_SHOW_TIMES && !TextUtils.equals(dateFromSp, today);
            logInfo += ", timesFromSp = " + timesFromSp
                    + ", dateFromSp = " + dateFromSp;
        }

        logInfo += ", canDialogShow = " + canDialogShow;
        ReportUtil.newBuilder("guide_set_bio_verify").setLogDesc(logInfo).addNfcParams(context).commit();
        LogC.m(TAG, logInfo, false);
        return canDialogShow;
    }

    /**
     * Posts dismissDialog to the UI thread so callers on other threads can close the dialog.
     */
    public void dismissDialogAsync() {
        UIUtil.runOnUIThread(this::dismissDialog);
    }

    /**
     * Chooses a light- or dark-theme illustration: the combined image when both methods are
     * supported, the finger image when only finger is, and otherwise the face image. The last
     * branch also covers the case where neither is supported, but canShowDialog stops that case
     * before show() builds the dialog.
     */
    public final void updateImageUrl() {
        boolean isDarkTheme = ThemeUtil.b(context);
        if (isFingerSupported && isFaceSupported) {
            imageUrl = isDarkTheme ? WalletBaseCloudRes.GUIDE_BIO_VERIFICATION_BLACK_URL : WalletBaseCloudRes.GUIDE_BIO_VERIFICATION_WHITE_URL;
            return;
        }

        if (isFingerSupported) {
            imageUrl = isDarkTheme ? WalletBaseCloudRes.GUIDE_FINGER_VERIFICATION_BLACK_URL : WalletBaseCloudRes.GUIDE_FINGER_VERIFICATION_WHITE_URL;
            return;
        }

        imageUrl = isDarkTheme ? WalletBaseCloudRes.GUIDE_FACE_VERIFICATION_BLACK_URL : WalletBaseCloudRes.GUIDE_FACE_VERIFICATION_WHITE_URL;
    }

    /**
     * Reads all four flags fresh and builds initParams with the current account id, which onClick
     * forwards to the settings screen.
     */
    public final void loadUserState() {
        initParams = InitParams.createForPackage(context.getPackageName());
        initParams.setAccountId(AccountManager.getInstance().getCurrentUserId(context));
        isFaceSet = WalletInfoManager.canPayByFaceOrSp(
                AccountManager.getInstance().getCurrentUserId(context), true);
        isFingerSet = AddChangeFingerController.isTaHaveEffectiveFpid(context);
        isFaceSupported = FaceManager.getInstance(context).isFaceSupported();
        isFingerSupported = FingerInfoController.isSupportFingerVerify();
    }

    public final void bindClickListeners() {
        fingerButton.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Runs inside buildDialog, after any setter calls, so nonzero ids from a caller are kept and
     * only zeros fall back.
     */
    public final void initDefaultResources() {
        fingerTitleRes = fingerTitleRes == 0 ? R.string.enable_finger_verification : fingerTitleRes;
        faceTitleRes = faceTitleRes == 0 ? R.string.enable_face_verification : faceTitleRes;
        fingerOrFaceTitleRes = fingerOrFaceTitleRes == 0
                ? R.string.enable_finger_or_face_verification : fingerOrFaceTitleRes;
        fingerDescRes = fingerDescRes == 0 ? R.string.guide_set_finger_desc : fingerDescRes;
        faceDescRes = faceDescRes == 0 ? R.string.guide_set_face_desc : faceDescRes;
        fingerOrFaceDescRes = fingerOrFaceDescRes == 0
                ? R.string.guide_set_finger_or_face_desc : fingerOrFaceDescRes;
        fingerLiteRes = fingerLiteRes == 0 ? R.string.enable_finger_verification_lite
                : fingerLiteRes;
        faceLiteRes = faceLiteRes == 0 ? R.string.enable_face_verification_lite : faceLiteRes;
        notUseTemporarilyRes = notUseTemporarilyRes == 0
                ? R.string.not_use_temporarily : notUseTemporarilyRes;
    }

    /**
     * Inflates the content and reuses an existing dialog or creates one, then fills the views.
     * updateImageUrl must come before applyDialogContent, which loads imageUrl.
     * initDefaultResources must also come first, because resource id 0 is not a valid string for
     * setText.
     */
    public final void buildDialog() {
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(context)
                .inflate(R.layout.layout_guide_set_bio_verify_dialog, null);
        guideImage = contentView.findViewById(R.id.iv_guide_pic);
        titleView = contentView.findViewById(R.id.tv_guide_title);
        descView = contentView.findViewById(R.id.tv_guide_desc);
        fingerButton = contentView.findViewById(R.id.bt_set_finger);
        faceButton = contentView.findViewById(R.id.bt_set_face);
        cancelButton = contentView.findViewById(R.id.bt_cancel);

        if (dialog == null) {
            dialog = new HwDialogCustom(context, R.style.CustomDialogTheme);
        }
        dialog.setShowingOnClick(true);
        dialog.setCancelable(true);
        dialog.setCustomContentView(contentView);
        // Counts every dismissal, whether from the cancel button, the back key or dismissDialog,
        // and stamps today's date; canShowDialog reads both values on the next show.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                int showTimesSum = UserCenterPreferences.getInstance(context)
                        .getInt(SP_KEY_SHOW_TIMES_SUM, 0);
                String date = DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
                UserCenterPreferences.getInstance(context)
                        .putInt(SP_KEY_SHOW_TIMES_SUM, showTimesSum + 1);
                UserCenterPreferences.getInstance(context)
                        .putString(SP_KEY_SHOW_TIMES_TODAY, date);
            }
        });

        updateImageUrl();
        initDefaultResources();
        applyDialogContent();
        removeContentMargins();
    }

    /**
     * Clearing the field after dismiss makes a second call a no-op and forces the next buildDialog
     * to create a new dialog.
     */
    public final void dismissDialog() {
        if (dialog != null) {
            LogC.k(TAG, "dismiss");
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Reports which method became set, choosing face when both are, then closes the dialog; does
     * nothing while neither is set.
     */
    public final void reportSetSuccessAndDismiss() {
        if (isFaceSet || isFingerSet) {
            reportSetSuccess(isFaceSet ? FACE : FINGER);
            dismissDialogAsync();
        }
    }

    public final void showToast(int content) {
        ToastManager.showToast(context, content);
    }

    /**
     * Ignores rapid repeat taps on the same view id. Cancel closes the dialog without checking the
     * network. The finger and face buttons need a connection, or a toast is shown; otherwise they
     * launch the quick-settings activity with initParams and the chosen method. The dialog stays
     * open after a launch until refreshSettingState sees a method set. Every exit path calls
     * clickOnView.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (WalletDoubleClickUtil.isRepeatIntClick(viewId)) {
            LogC.m(TAG, "onClick DoubleClick, return", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (viewId == R.id.bt_cancel) {
            LogC.m(TAG, "onClick cancel", false);
            dismissDialogAsync();
            reportDialogClick(CANCEL);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        if (!NetworkUtil.isNetworkConnected(context)) {
            showToastAsync(R.string.no_network);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName("com.huawei.wallet", PAYMENT_QUICK_SETTINGS_ACTIVITY);
        intent.putExtra(INIT_PARAMS_KEY, initParams);
        // If the settings activity is already in the task, the activities above it are cleared and
        // that instance is brought forward instead of a new one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (viewId == R.id.bt_set_finger) {
            LogC.m(TAG, "onClick set fingerprint", false);
            intent.putExtra(SET_FINGER_OR_FACE_KEY, FINGER);
            SafeStartActivityUtil.startActivity(context, intent);
            reportDialogClick(FINGER);
        } else if (viewId == R.id.bt_set_face) {
            LogC.m(TAG, "onClick set face", false);
            intent.putExtra(SET_FINGER_OR_FACE_KEY, FACE);
            SafeStartActivityUtil.startActivity(context, intent);
            reportDialogClick(FACE);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void reportDialogClick(String type) {
        ReportUtil.newBuilder("guide_set_bio_verify").setBiType().addNfcParams(context).addParam(DIALOG_CLICK_EVENT, type).commit();
    }

    public final void reportSetSuccess(String type) {
        ReportUtil.newBuilder("guide_set_bio_verify").setBiType().addNfcParams(context).addParam(SET_SUCCESS_EVENT, type).commit();
    }

    /**
     * Re-reads the flags on the calling thread and posts reportSetSuccessAndDismiss to the UI
     * thread, so a method set in the settings screen gets reported and closes the dialog.
     */
    public void refreshSettingState() {
        loadUserState();
        UIUtil.runOnUIThread(this::reportSetSuccessAndDismiss);
    }

    /**
     * setLiteTitles
     *
     * @param fingerLiteId      fingerLiteId
     * @param faceLiteId        faceLiteId
     * @param notUseTemporarily notUseTemporarily
     */
    public void setLiteTitles(@StringRes int fingerLiteId, @StringRes int faceLiteId,
                              @StringRes int notUseTemporarily) {
        // These values take effect only when set before show(), because buildDialog applies
        // resources when the dialog is built.
        fingerLiteRes = fingerLiteId;
        faceLiteRes = faceLiteId;
        notUseTemporarilyRes = notUseTemporarily;
    }

    /**
     * setDescResources
     *
     * @param fingerDescId      fingerDescId
     * @param faceDescId        faceDescId
     * @param fingerOrFaceDescId fingerOrFaceDescId
     */
    public void setDescResources(@StringRes int fingerDescId, @StringRes int faceDescId,
                                 @StringRes int fingerOrFaceDescId) {
        fingerDescRes = fingerDescId;
        faceDescRes = faceDescId;
        fingerOrFaceDescRes = fingerOrFaceDescId;
    }

    /**
     * setTitleResources
     *
     * @param fingerTitleId      fingerTitleId
     * @param faceTitleId        faceTitleId
     * @param fingerOrFaceTitleId fingerOrFaceTitleId
     */
    public void setTitleResources(@StringRes int fingerTitleId, @StringRes int faceTitleId,
                                  @StringRes int fingerOrFaceTitleId) {
        fingerTitleRes = fingerTitleId;
        faceTitleRes = faceTitleId;
        fingerOrFaceTitleRes = fingerOrFaceTitleId;
    }

    /**
     * set Resources for the dialog
     */
    public final void applyDialogContent() {
        // Both buttons get their text even if one is hidden below. GONE frees that button's layout
        // space so the remaining buttons close the gap. When neither method is supported, the face
        // branch runs.
        fingerButton.setText(fingerLiteRes);
        faceButton.setText(faceLiteRes);
        cancelButton.setText(notUseTemporarilyRes);

        if (isFingerSupported && isFaceSupported) {
            titleView.setText(fingerOrFaceTitleRes);
            descView.setText(fingerOrFaceDescRes);
        } else if (isFingerSupported) {
            titleView.setText(fingerTitleRes);
            descView.setText(fingerDescRes);
            faceButton.setVisibility(View.GONE);
        } else {
            titleView.setText(faceTitleRes);
            descView.setText(faceDescRes);
            fingerButton.setVisibility(View.GONE);
        }

        WalletImageLoader.loadImage(new WalletImageRequest(
                "GuideSetBiologicalVerifyDialog_setResource_iv_guide_pic",
                context, guideImage).setUrl(imageUrl));
    }

    /**
     * The order matters: flags load before the check, the check runs before building, and
     * listeners bind only after buildDialog assigns the buttons. A rejected show also drops any
     * earlier dialog reference.
     */
    public void show() {
        LogC.k(TAG, "showDialog start");
        loadUserState();
        if (!canShowDialog()) {
            dialog = null;
            return;
        }

        buildDialog();
        bindClickListeners();
        dialog.show();
    }

    /**
     * Posts the toast to the UI thread; onClick uses it for the no-network message.
     */
    public final void showToastAsync(int content) {
        UIUtil.runOnUIThread(() -> showToast(content));
    }
}
