/*
 * Shows a preview of a card before it is opened and lets the user start or cancel binding it.
 * onCreate looks up a stage manager in StandcardCacheManager by the intent extra "ManagerKey",
 * registers this activity and its handler with the bind stage, then builds, sizes and fills the
 * card face from the pass fields. The start button shows a progress indicator and asks the bind
 * stage to check prerequisites; the stage answers through LocalHandler messages, which close the
 * progress and show toasts or dialogs. Dialog confirmations either start binding or clear other
 * users' applets, and both results come back through the handler. Subclasses can hook in through
 * isStageReady, handleOtherMessage, onBeforeCancel and onCardInfoReady.
 */
package com.huawei.wallet.standardcard.opencard.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.LanguageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.StopServiceDialog;
import com.huawei.wallet.standardcard.R;
import com.huawei.wallet.standardcard.StandcardCacheManager;
import com.huawei.wallet.standardcard.opencard.StandardCardOpencardBindcardStage;
import com.huawei.wallet.standardcard.opencard.StandardCardOpencardStageManager;
import com.huawei.wallet.util.ElderModeUtil;

import java.lang.ref.WeakReference;

public class StandcardOpencardPreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message.what values read by LocalHandler. Values with no case there, such as MSG_FLAG_1,
     * MSG_FLAG_32 and MSG_FLAG_256, go to handleOtherMessage.
     */
    public static final int MSG_FLAG_1 = 1;
    public static final int MSG_FLAG_2 = 2;
    public static final int MSG_FLAG_4 = 4;
    public static final int MSG_FLAG_8 = 8;
    public static final int MSG_FLAG_16 = 16;
    public static final int MSG_FLAG_32 = 32;
    public static final int MSG_FLAG_64 = 64;
    public static final int MSG_FLAG_128 = 128;
    public static final int MSG_FLAG_256 = 256;
    public static final int MSG_FLAG_512 = 512;
    public static final int MSG_FLAG_1024 = 1024;
    public static final int MSG_FLAG_2048 = 2048;
    public static final int MSG_FLAG_4096 = 4096;
    /**
     * Read from msg.arg1 of an MSG_FLAG_8 message in handleErrorMessage. Any other arg1 value
     * gives the generic add-card error toast.
     */
    public static final int ERROR_SAME_CARD_CODE = 201;
    public static final int ERROR_STOP_SERVICE_CODE = 202;
    /**
     * Passed to WalletDoubleClickUtil in onClick, so a second click on the same view id within 1.6
     * seconds is ignored.
     */
    public static final long DOUBLE_CLICK_INTERVAL_MS = 1600L;
    public static final String LOG_TAG = "StandcardOpencardPrevie";
    /**
     * Converted to pixels only in elder mode. At density 3.0 this gives 78 px of horizontal
     * padding on each button.
     */
    public static final int PADDING_DP = 26;
    /**
     * Filled by initStageData from the cache. If it is null, onCreate finishes the activity before
     * any layout is set.
     */
    public StandardCardOpencardStageManager stageManager;
    /**
     * Receives this activity and handler in initStageData. Its prerequisite check, clean-up and
     * binding outcomes come back as handler messages.
     */
    public StandardCardOpencardBindcardStage bindcardStage;

    /**
     * 用于本界面和流程通信
     */
    public Handler handler = new LocalHandler(this);

    public TextView cancelButton;
    public Button startButton;
    public PassDataInfo passDataInfo;
    public View cardView;

    public RelativeLayout cardViewWrapper;

    /**
     * One dialog instance, created lazily by whichever dialog method runs first and reused
     * afterwards. Each show call overwrites the message and both buttons, so the last caller's
     * listeners win.
     */
    public HwDialogInterface dialog;

    /**
     * Static entry points used by LocalHandler to reach the instance methods of the activity it
     * holds through its weak reference.
     */
    public static void showConfirmDialogFor(StandcardOpencardPreviewActivity activity) {
        activity.showConfirmDialog();
    }

    public static void showDeleteAllDialogFor(StandcardOpencardPreviewActivity activity) {
        activity.showDeleteAllCardDialog();
    }

    public static void requestBindCardFor(StandcardOpencardPreviewActivity activity) {
        activity.requestBindCard();
    }

    /**
     * Holds the activity only weakly, so a queued message does not keep a finished activity alive.
     * Toasts for errors use the application context taken at construction.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<StandcardOpencardPreviewActivity> activityRef;

        public Context appContext;

        public LocalHandler(StandcardOpencardPreviewActivity currentActivity) {
            activityRef = new WeakReference<>(currentActivity);
            appContext = PayCommonContext.getInstance().getContext();
        }

        /**
         * Picks the feedback from arg1: 201 shows the same-card toast, 202 shows the stop-service
         * dialog on the activity, and anything else shows the generic error toast.
         */
        public final void handleErrorMessage(Message msg) {
            if (msg.arg1 == ERROR_SAME_CARD_CODE) {
                ToastManager.showToastText(appContext, appContext.getString(R.string.ps_add_same_card_error_global));
            } else if (msg.arg1 == ERROR_STOP_SERVICE_CODE) {
                new StopServiceDialog().show(activityRef.get());
            } else {
                ToastManager.showToastText(appContext, appContext.getString(R.string.ps_addcard_error));
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has been collected, the message is dropped after logging, so none of
            // the cases below run on a null activity.
            StandcardOpencardPreviewActivity activity = activityRef.get();
            if (activity == null) {
                LogC.infoWithFlag(LOG_TAG, "AddPassByJwtActivity is null", false);
                return;
            }
            switch (msg.what) {
                case MSG_FLAG_2:
                    // Most cases first close the progress indicator that onClick or the clean-up
                    // confirmation opened before calling into the bind stage.
                    activity.cancelProgress();
                    // Asks the user to enable basic services, under the "basic_service_keys" key.
                    BasicServiceEnableControlUtil.getInstance().showEnableServiceDialog(activity, "basic_service_keys");
                    break;
                case MSG_FLAG_4:
                    activity.cancelProgress();
                    ToastManager.showToastRes(activity, R.string.ps_membership_not_support_function);
                    break;
                /**
                 * 申卡失败处理
                 */
                case MSG_FLAG_8:
                    activity.cancelProgress();
                    handleErrorMessage(msg);
                    break;
                // These three outcomes only close the progress indicator and show nothing further.
                case MSG_FLAG_16:
                case MSG_FLAG_64:
                case MSG_FLAG_128:
                    activity.cancelProgress();
                    break;
                /**
                 * nfc相关提示
                 */
                case MSG_FLAG_512:
                    activity.cancelProgress();
                    activity.showCleanAllDialog(false);
                    break;
                case MSG_FLAG_1024:
                    activity.cancelProgress();
                    StandcardOpencardPreviewActivity.showConfirmDialogFor(activity);
                    break;
                // 1536 is the sum of MSG_FLAG_512 and MSG_FLAG_1024, but the switch matches it as
                // a single what value. It leads to the combined clean-space and confirm dialog.
                case 1536:
                    activity.cancelProgress();
                    StandcardOpencardPreviewActivity.showDeleteAllDialogFor(activity);
                    break;
                // Same dialog as MSG_FLAG_512, but with the retry message.
                case MSG_FLAG_2048:
                    activity.cancelProgress();
                    activity.showCleanAllDialog(true);
                    break;
                /**
                 * 发起申卡
                 */
                case MSG_FLAG_4096:
                    // Progress is not cancelled here, so the indicator stays visible while binding
                    // starts.
                    StandcardOpencardPreviewActivity.requestBindCardFor(activity);
                    break;
                default:
                    // Any what value not matched above goes to the overridable hook.
                    activity.handleOtherMessage(msg);
                    break;
            }
        }
    }

    /**
     * 各个业务场景继承时，处理各自的messageflag
     * @param msg
     */
    public void handleOtherMessage(Message msg) {
        // The base implementation only logs and ignores the message.
        LogC.info(LOG_TAG, "handleMessage at base previewactivity");

    }

    /**
     * Inflates the card face with no parent, so it has no layout params until it is added to
     * cardViewWrapper. It clears the main image background and the shadow view padding so that
     * only the loaded picture shows.
     */
    public final View createCardView() {
        LogC.infoWithFlag(LOG_TAG, "setCardView start", false);

        View cardView = LayoutInflater.from(this).inflate(R.layout.standcard_opencard_preview_cardfacewrapper, null);
        cardView.findViewById(R.id.preview_cardface_mainimg).setBackgroundResource(R.color.transpaent);
        cardView.findViewById(R.id.shadow_engine_view).setPadding(0, 0, 0, 0);
        return cardView;
    }

    /**
     * Final gate in initStageData. A subclass returning false makes onCreate finish the activity.
     */
    public boolean isStageReady(){
        return true;
    }

    /**
     * Each step depends on the previous one. A missing manager, bind stage or pass data returns
     * false, and onCreate then finishes. The handler is registered before the pass data is read,
     * so the stage is linked even when this method later fails.
     */
    private boolean initStageData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String mgrKey = safeIntent.getStringExtra("ManagerKey");
        stageManager = StandcardCacheManager.getInstance().getOpencardStageManager(mgrKey);
        if (stageManager == null) {
            return false;
        }
        bindcardStage = stageManager.getBindcardStage();
        if (bindcardStage == null) {
            return false;
        }
        bindcardStage.setPreviewAndHandler(this, handler);
        passDataInfo = bindcardStage.getPassDataInfo();
        if (passDataInfo == null) {
            return false;
        }
        return isStageReady();
    }

    /**
     * 加载卡面图片
     */
    private void loadCardImage(ImageView cardfaceImageView, String picUrl, String backgroundColor) {
        // Skips loading once the activity is destroyed, so the image loader never gets a dead
        // context.
        if (isDestroyed()) {
            return;
        }
        LogC.info(LOG_TAG, "setCardImage : start");
        Drawable defaultBackground = getResources().getDrawable(R.drawable.accesscard_default_pic);
        // A valid color string, for example "#3366FF", replaces the default picture as the
        // fallback drawable.
        if (UiUtil.isColorString(backgroundColor)) {
            defaultBackground = new ColorDrawable(Color.parseColor(backgroundColor));
        }
        // With no URL the fallback is shown directly. Otherwise it serves as placeholder, fallback
        // and error image, so the card face is never left blank.
        if (TextUtils.isEmpty(picUrl)) {
            cardfaceImageView.setImageDrawable(defaultBackground);
        } else {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(defaultBackground)
                    .fallback(defaultBackground)
                    .error(defaultBackground);
            WalletImageLoader.load(new WalletImageRequest("StdPreviewCardFace", mContext, cardfaceImageView)
                    .setRequestOptions(requestOptions).setUrl(picUrl));
        }
    }

    /**
     * 加载卡面logo
     */
    public final void loadCardLogo(ImageView cardLogoImageView, String logoUrl) {
        if (isDestroyed()) {
            return;
        }
        int defaultLogoResId = R.drawable.brand_logo_accesscard;
        // An empty logo URL shows the bundled brand logo. A remote logo is circle-cropped, with
        // the same resource shown while loading and on failure.
        if (TextUtils.isEmpty(logoUrl)) {
            cardLogoImageView.setImageDrawable(getResources().getDrawable(defaultLogoResId));
        } else {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(defaultLogoResId)
                    .fallback(defaultLogoResId)
                    .error(defaultLogoResId)
                    .circleCrop();
            WalletImageLoader.load(new WalletImageRequest("StdPreviewCardFaceLogo", mContext, cardLogoImageView)
                    .setRequestOptions(requestOptions).setUrl(logoUrl));
        }
    }

    /**
     * Sets the wrapper width to the screen width minus 16 dp on each side and minus the side
     * margin. On a 1080 px screen with 48 px padding, that is 984 px less the margin.
     */
    private void adjustCardWidth(View cardviewWrapper) {
        if (cardviewWrapper == null) {
            return;
        }

        DisplayMetrics displayMetrics = UiUtil.getDisplayMetrics(this);
        int width = displayMetrics.widthPixels;
        int padding = getResources().getDimensionPixelSize(R.dimen.common_16dp);
        ViewGroup.LayoutParams params = cardviewWrapper.getLayoutParams();

        int margin = UiUtil.getSideMargin();

        width -= padding * 2;
        params.width = width - margin;
        cardviewWrapper.setLayoutParams(params);
    }

    /**
     * Requires cardView to already sit in a RelativeLayout, because of the cast. On fold, pad,
     * landscape or wide screens, half the screen width is used. For example, 1080 px with 48 px
     * padding gives 984 px wide and 984*195/312 = 615 px high, with integer division truncating.
     */
    public final void adjustCardHeight(Context context, View cardView) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int padding = context.getResources().getDimensionPixelSize(R.dimen.commen_margin_16dp);
        int height;
        if (UiUtil.getFoldState(context, null) == 1
                || UiUtil.getPadState(context, null) == 1
                || UiUtil.getLandscapeState(context) == 1
                || UiUtil.isWideScreen(context)) {
            width = width / 2;
        }
        width = width - 2 * padding;
        // 卡面宽高比 312:195
        height = width * 195 / 312;
        param.width = width;
        param.height = height;
        cardView.setLayoutParams(param);
    }

    public final void renderCardInfo(PassDataInfo passDataInfo) {
        LogC.infoWithFlag(LOG_TAG, "showCards begin", false);
        // Without fields, nothing is loaded and the card face keeps its layout defaults.
        if (passDataInfo.getFields() == null) {
            return;
        }

        // Logo and background image come from "commonField" entries, while the color comes from
        // "appendField".
        String cardLogoUrl = PassGlobalizationUtil.getFieldValue(passDataInfo.getFields(), "logo", "commonField", "value");
        String cardImgUrl = PassGlobalizationUtil.getFieldValue(passDataInfo.getFields(), "backgroundImage", "commonField", "value");

        String backgroundColor = PassGlobalizationUtil.getFieldValue(passDataInfo.getFields(), "backgroundColor", "appendField", "value");

        ImageView cardfaceImageView = (ImageView) cardViewWrapper.findViewById(R.id.preview_cardface_mainimg);
        loadCardImage(cardfaceImageView, cardImgUrl, backgroundColor);

        ImageView cardLogoImageView = (ImageView) cardViewWrapper.findViewById(R.id.preview_cardface_logo);
        loadCardLogo(cardLogoImageView, cardLogoUrl);

        String name = PassGlobalizationUtil.getFieldValue(passDataInfo.getFields(), "name", "commonField", "value");
        TextView nameTextView = (TextView) cardViewWrapper.findViewById(R.id.cardface_sub_title);
        nameTextView.setText(name);
    }

    public final void showDeleteAllCardDialog() {
        if (dialog == null) {
            dialog = WidgetBuilder.createDialog(mContext);
        }
        // Joins the clean-space, device-requirement and confirm texts. A space goes between them
        // only for the en-US and ug-CN language tags. The positive button starts the clean-up
        // through deleteAllConfirmListener.
        StringBuilder sb = new StringBuilder();
        boolean isBlankNeedBetween = false;
        String language = LanguageUtil.getLanguageTag();
        if ("en-US".equals(language) || "ug-CN".equals(language)) {
            isBlankNeedBetween = true;
        }
        sb.append(mContext.getResources().getString(R.string.wallet_move_in_after_clean_space))
                .append(isBlankNeedBetween ? " " : "")
                .append(mContext.getResources().getString(R.string.wallet_nfc_card_device_requirement_new, Integer.valueOf(1)))
                .append(isBlankNeedBetween ? " " : "")
                .append(mContext.getResources().getString(R.string.wallet_move_in_confirm));
        dialog.setMessage(sb.toString());
        dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel, cancelListener);
        dialog.setPositiveButton(com.huawei.wallet.passcommon.R.string.nfc_ok, deleteAllConfirmListener);
        dialog.show();
    }

    /**
     * isNeedRetry is true for MSG_FLAG_2048 and gives the retry text, while MSG_FLAG_512 passes
     * false for the first tip. Both confirm into deleteAllConfirmListener.
     */
    public void showCleanAllDialog(boolean isNeedRetry) {
        if (dialog == null) {
            dialog = WidgetBuilder.createDialog(mContext);
        }
        if (isNeedRetry) {
            dialog.setMessage(com.huawei.nfc.R.string.nfc_retry_clean);
        } else {
            dialog.setMessage(com.huawei.base.R.string.nfc_clean_all_access_card_tip);
        }
        dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel, cancelListener);
        dialog.setPositiveButton(com.huawei.base.R.string.nfc_clean_all_access_card_tip_positive, deleteAllConfirmListener);
        dialog.show();
    }

    /**
     * Joins the requirement and confirm texts with no separator. The positive button leads to
     * onStartBindClick and then to binding.
     */
    public final void showConfirmDialog() {
        if (dialog == null) {
            dialog = WidgetBuilder.createDialog(mContext);
        }
        String requirement = mContext.getResources()
                .getString(R.string.wallet_nfc_card_device_requirement_new, Integer.valueOf(1));
        String confirm = mContext.getResources().getString(R.string.wallet_move_in_confirm);
        dialog.setMessage(requirement + confirm);
        dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel, cancelListener);
        dialog.setPositiveButton(com.huawei.wallet.passcommon.R.string.nfc_ok, confirmListener);
        dialog.show();
    }


//******************覆盖各种类型流程beigin******************

    public void onBeforeCancel() {

    }

    /**
     * Called in onCreate after renderCardInfo but before the buttons are looked up, so startButton
     * and cancelButton are still null when this runs.
     */
    public void onCardInfoReady(PassDataInfo passDataInfo) {

    }
//******************覆盖各种类型流程end******************

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Only the card view size is recomputed on a fold, rotation or resize. The wrapper width
        // set by adjustCardWidth is not rerun.
        adjustCardHeight(mContext, cardView);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Even an ignored double click is reported to the analytics instrumentation before
        // returning.
        if (WalletDoubleClickUtil.isDoubleClick(v.getId(), DOUBLE_CLICK_INTERVAL_MS)) {
            LogC.infoWithFlag(LOG_TAG, "isDoubleClick", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // Cancel runs the subclass hook and then closes the preview without touching the bind
        // stage.
        if (v.getId() == R.id.btn_cancel_opencard) {//当取消后， 需要去处理业务。
            onBeforeCancel();
            finish();
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // Any other click, in practice the start button, shows progress and starts the
        // prerequisite check. The result arrives as a handler message, which closes the progress.
        showProgress(getResources().getString(R.string.wallet_main_loading));
        bindcardStage.checkBindPrerequisites();
        ViewClickInstrumentation.clickOnView(v);
    }

    public DialogInterface.OnClickListener confirmListener = (dialog, which) -> onStartBindClick(dialog, which);

    @HAInstrumented
    public final void onStartBindClick(DialogInterface dialog, int wich){
        dialog.dismiss();
        requestBindCard();
        ViewClickInstrumentation.clickOnDialog(dialog, wich);
    }

    public DialogInterface.OnClickListener deleteAllConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            // After dismissal, a waiting indicator covers the clean-up of other users' applets.
            // The stage reports the outcome back through the handler.
            dialog.dismiss();
            //发起清场
            StandcardOpencardPreviewActivity.this.showProgress(StandcardOpencardPreviewActivity.this.getResources().getString(R.string.CS_waiting_progress_message));
            bindcardStage.deleteOtherUserAppletAndTa();
            ViewClickInstrumentation.clickOnDialog(dialog, which);

        }
    };


    /**
     * 清场取消Listener
     */
    public DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {


        /**
         * 清场取消点击事件
         * @param dialog 弹框实例
         * @param which 被点击的按钮
         */
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            // Only logs and reports the click. The clean-up is not started.
            LogC.infoWithFlag(LOG_TAG, "cancelDeleteAllCardClickListener onClick", false);
            ViewClickInstrumentation.clickOnDialog(dialog, which);

        }
    };

    /**
     * Reached from the confirm dialog through onStartBindClick, or directly from an MSG_FLAG_4096
     * message.
     */
    public final void requestBindCard() {
        LogC.infoWithFlag(LOG_TAG, "stardRequestSeverBindCard()", false);
        bindcardStage.startBindCard();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stage data is checked before any content view is set. On failure, the activity closes
        // with no layout shown.
        if(!initStageData()){
            finish();
            return;
        }

        View rootView = LayoutInflater.from(this).inflate(R.layout.standcard_opencard_preview_activity, null);
        setContentView(rootView);
        UiUtil.setViewPadding(rootView, 0, 0, 0, 0);
        hideHead();

        // Must exist in the preview layout as a RelativeLayout, because the card view added to it
        // relies on RelativeLayout params.
        cardViewWrapper = (RelativeLayout) findViewById(R.id.card_view_wrapper);

        cardView = createCardView();

        if (cardView != null) {
            // Adding the view first gives it RelativeLayout params, which adjustCardHeight then
            // casts and resizes.
            cardViewWrapper.addView(cardView);
            adjustCardHeight(this, cardView);
        }
        adjustCardWidth(cardViewWrapper);
        // Runs after sizing. It reads passDataInfo, which initStageData guaranteed to be non-null.
        renderCardInfo(passDataInfo);

        onCardInfoReady(passDataInfo);

        startButton = (Button) findViewById(R.id.btn_start_opencard);
        startButton.setOnClickListener(this);

        cancelButton = (TextView) findViewById(R.id.btn_cancel_opencard);
        cancelButton.setOnClickListener(this);

        // 优化亲情模式：适老化调整
        this.adjustElderModeLayout();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * 优化亲情模式：按钮调整
     *
     */
    private void adjustElderModeLayout() {
        // In elder mode, both buttons switch to wrap-content with equal side padding. The casts
        // assume both buttons sit in a LinearLayout.
        if (!ElderModeUtil.isElderMode()) {
            return;
        }

        LinearLayout.LayoutParams startButtonParams = (LinearLayout.LayoutParams) this.startButton.getLayoutParams();
        startButtonParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        startButtonParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        this.startButton.setLayoutParams(startButtonParams);
        // Converts dp to pixels with rounding. At density 2.75, 26 dp gives 71.5, which rounds to
        // 72 px.
        int paddingPx = Math.round(PADDING_DP * getResources().getDisplayMetrics().density);
        this.startButton.setPadding(paddingPx, 0, paddingPx, 0);

        LinearLayout.LayoutParams cancelButtonParams = (LinearLayout.LayoutParams) this.cancelButton.getLayoutParams();
        cancelButtonParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        cancelButtonParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        this.cancelButton.setLayoutParams(cancelButtonParams);
        this.cancelButton.setPadding(paddingPx, 0, paddingPx, 0);
    }
}
