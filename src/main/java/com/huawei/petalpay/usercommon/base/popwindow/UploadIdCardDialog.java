/*
 * Builds a bottom-anchored, non-cancelable dialog that asks the user to upload an identity
 * document, and adapts its text and spacing to an error code. Both constructors store the
 * application context and callback, then init inflates the layout, fills the view fields and lets
 * updateTip choose texts, visibility and margins from the code. Each of the two buttons dismisses
 * the dialog and then reports the user's choice through IDCardDialogCallback. Every click also
 * feeds an analytics reporter through a join point descriptor built in the static initializer.
 */
package com.huawei.petalpay.usercommon.base.popwindow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.ui.widget.custom.dialog.HwDialogCustomUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class UploadIdCardDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "ProgressLoadingDialog";

    private static JoinPoint.StaticPart onClickJoinPoint;

    private Context context;

    private HwButton mUploadButton;

    private HwTextView idcardTip;

    private HwTextView mIdcardTipNew;

    private HwTextView mTipNewTv;

    private TableRow mTableRow;

    private TableRow mPayTableRow;

    private LinearLayout mLlBottom;

    private IDCardDialogCallback cardDialogCallback;

    private static final String UPLOAD_ID_CARD_TYPE = "4";

    private String errorCode;

    private static final int UPLOAD_RULE_FIRST_AMOUNT = 1;

    private static final int UPLOAD_RULE_SECOND_AMOUNT = 5;

    private static final int UPLOAD_RULE_THREE_DAYS = 10;

    private static final int UPLOAD_RULE_FIRST_AMOUNT_EN = 10000;

    private static final int UPLOAD_RULE_SECOND_AMOUNT_ENGLISH = 50;

    private static final int UPLOAD_RULE_FIRST_AMOUNT_ENGLISH = 10;

    private static final int UPLOAD_RULE_THREE_AMOUNT = 5000;

    private static final int UPLOAD_RULE_TWO_DAYS = 30;

    private static final int MARGIN_TOP_TWEENTY_NINE = 29;

    private static final int MARGIN_TOP_THIETY_EIGHT = 38;

    private static final int MARGIN_TOP_SIXTEEN = 16;

    private static final int MARGIN_TOP_SIXTY_TWO = 62;

    public UploadIdCardDialog(@NonNull Context context, IDCardDialogCallback cardDialogCallback) {
        super(context);
        // The application context is used for inflation and resource lookups, while the dialog
        // window itself is created from the context passed to super.
        this.context = context.getApplicationContext();
        this.cardDialogCallback = cardDialogCallback;
        init();
    }

    public UploadIdCardDialog(@NonNull Context context, IDCardDialogCallback cardDialogCallback, String errorCode) {
        super(context);
        this.context = context.getApplicationContext();
        this.cardDialogCallback = cardDialogCallback;
        // errorCode is stored before init runs, because init passes it to updateTip; with the
        // other constructor it stays null and the default branch is taken.
        this.errorCode = errorCode;
        init();
    }

    /**
     * change ui to gray
     */
    public static void dealViewGray(Context context, View view) {
        if (UITool.isCeremonialDay(context)) {
            Paint grayPaint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            grayPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint);
        }
    }

    private void init() {
        // A window feature must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.petalpay_id_card_dialog, null);
        mUploadButton = view.findViewById(R.id.btn_upload_id_card);
        HwTextView cancelView = view.findViewById(R.id.tv_cancel_id_card);
        mIdcardTipNew = view.findViewById(R.id.petalpay_idcard_tip_new);
        idcardTip = view.findViewById(R.id.petalpay_idcard_tip);
        mTipNewTv = view.findViewById(R.id.petalpay_idcard_tip_new_tv);
        mTableRow = view.findViewById(R.id.petalpay_idcard_tip_new_tr);
        mPayTableRow = view.findViewById(R.id.petalpay_idcard_tip_payment_tr);
        mLlBottom = view.findViewById(R.id.ll_bottom_wrappercard);
        setContentView(view);
        // Runs after every field above has been found, since each branch reads or changes these
        // views.
        updateTip(errorCode);
        mUploadButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // Back presses and outside touches do not close the dialog; only the two buttons do, and
        // each one also notifies the callback.
        setCancelable(false);
        if (HwDialogCustomUtil.isSupportBlur()) {
            HwDialogCustomUtil.setBlur(this, context, view);
        }

        getWindow().setGravity(Gravity.BOTTOM);
        if (getWindow() != null) {
            dealViewGray(context, getWindow().getDecorView());
        }
    }

    @SuppressLint("ResourceType")
    private void updateTip(String errorCode) {
        // Both casts assume that these views sit inside LinearLayout parents; the objects are
        // edited in place and then set back on their views.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) mLlBottom.getLayoutParams();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) idcardTip.getLayoutParams();
        LogPetalPay.info(TAG, "upload id card code is: " + errorCode, false);
        if (TextUtils.equals(errorCode, "CST330032")) {
            // The format argument is 1; on an English locale the line below replaces it with the
            // same string formatted with 10000.
            mIdcardTipNew.setText(context.getResources().getString(
                R.string.petalpay_common_upgrade_introduction_new_title1, UPLOAD_RULE_FIRST_AMOUNT));
            idcardTip.setText(context.getResources().getString(
                R.string.petalpay_common_upgrade_introduction_new_common));
            // Only the language part of the configuration locale is compared, so any English
            // region takes this path.
            if (TextUtils.equals(context.getResources().getConfiguration().locale.getLanguage(), "en")) {
                mIdcardTipNew.setText(context.getResources().getString(
                    R.string.petalpay_common_upgrade_introduction_new_title1, UPLOAD_RULE_FIRST_AMOUNT_EN));
                idcardTip.setText(context.getResources().getString(
                    R.string.petalpay_common_upgrade_introduction_new_common));
            }
            linearLayoutParams.topMargin = UIUtil.dip2px(context, MARGIN_TOP_SIXTY_TWO);
            mLlBottom.setLayoutParams(linearLayoutParams);
            idcardTip.setLayoutParams(layoutParams);
        } else if (TextUtils.equals(errorCode, "CST330030")) {
            // getQuantityString picks the plural form from the quantity 30, then formats the
            // string with the arguments 30 and 5.
            mIdcardTipNew.setText(context.getResources().getQuantityString(
                R.plurals.petalpay_common_upgrade_introduction_new_title2, UPLOAD_RULE_TWO_DAYS, UPLOAD_RULE_TWO_DAYS,
                UPLOAD_RULE_SECOND_AMOUNT, UPLOAD_RULE_SECOND_AMOUNT));
            idcardTip.setText(context.getResources().getString(
                R.string.petalpay_common_upgrade_introduction_new_common));
            // Sets the same common string again, so for English the result is unchanged.
            if (TextUtils.equals(context.getResources().getConfiguration().locale.getLanguage(), "en")) {
                idcardTip.setText(context.getResources().getString(
                    R.string.petalpay_common_upgrade_introduction_new_common));
            }
            linearLayoutParams.topMargin = UIUtil.dip2px(context, MARGIN_TOP_THIETY_EIGHT);
            mLlBottom.setLayoutParams(linearLayoutParams);
            idcardTip.setLayoutParams(layoutParams);
        } else if (TextUtils.equals(errorCode, "CST330039")) {
            // The quantity 10 selects the plural form, and 10 and 5000 fill the format arguments.
            mIdcardTipNew.setText(context.getResources().getQuantityString(
                R.plurals.petalpay_common_upgrade_introduction_new_title3, UPLOAD_RULE_THREE_DAYS,
                UPLOAD_RULE_THREE_DAYS, UPLOAD_RULE_THREE_AMOUNT, UPLOAD_RULE_THREE_AMOUNT));
            idcardTip.setText(context.getResources().getString(
                R.string.petalpay_common_upgrade_introduction_new_common));
            linearLayoutParams.topMargin = UIUtil.dip2px(context, MARGIN_TOP_THIETY_EIGHT);
            mLlBottom.setLayoutParams(linearLayoutParams);
            idcardTip.setLayoutParams(layoutParams);
        } else if (TextUtils.equals(errorCode, "CST330061")) {
            idcardTip.setText(context.getResources().getString(
                R.string.petalpay_common_upgrade_introduction_new_title4));
            mUploadButton.setText(context.getResources().getString(
                R.string.petalpay_common_upgrade_upload_certificate));
            mTipNewTv.setVisibility(View.VISIBLE);
            mTipNewTv.setText(context.getResources().getString(
                R.string.petalpay_common_upgrade_introduction_tips10));
            mTableRow.setVisibility(View.VISIBLE);
            mPayTableRow.setVisibility(View.VISIBLE);
            mIdcardTipNew.setVisibility(View.GONE);
            linearLayoutParams.topMargin = UIUtil.dip2px(context, MARGIN_TOP_TWEENTY_NINE);
            mLlBottom.setLayoutParams(linearLayoutParams);
            layoutParams.topMargin = UIUtil.dip2px(context, MARGIN_TOP_SIXTEEN);
            idcardTip.setLayoutParams(layoutParams);
        } else if (TextUtils.equals(errorCode, UPLOAD_ID_CARD_TYPE)) {
            idcardTip.setText(context.getResources().getString(
                R.string.petalpay_common_upgrade_introduction_new_title0));
            mTipNewTv.setVisibility(View.VISIBLE);
            mTableRow.setVisibility(View.VISIBLE);
            mIdcardTipNew.setVisibility(View.GONE);
            linearLayoutParams.topMargin = UIUtil.dip2px(context, MARGIN_TOP_TWEENTY_NINE);
            mLlBottom.setLayoutParams(linearLayoutParams);
            layoutParams.topMargin = UIUtil.dip2px(context, MARGIN_TOP_SIXTEEN);
            idcardTip.setLayoutParams(layoutParams);
        } else {
            mLlBottom.setLayoutParams(linearLayoutParams);
            idcardTip.setLayoutParams(layoutParams);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        try {
            // Clicks judged too quick by PetalPayDoubleClickUtil for the same view id are ignored;
            // the finally block below still reports them.
            if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
                LogPetalPay.warn(TAG, "isDoubleClick", false);
                return;
            }
            if (view.getId() == R.id.btn_upload_id_card) {
                LogPetalPay.info(TAG, "upload click", false);
                // The dialog is dismissed before the callback runs, so a callback that opens
                // another screen or closes the page does so with the dialog already gone.
                dismiss();
                if (cardDialogCallback != null) {
                    cardDialogCallback.jumpUploadIDCardUI();
                }
            } else if (view.getId() == R.id.tv_cancel_id_card) {
                LogPetalPay.info(TAG, "cancel click", false);
                dismiss();
                if (cardDialogCallback != null) {
                    cardDialogCallback.jumpFinish();
                }
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(Factory.makeJP(onClickJoinPoint, this, this, view));
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, when the window exists, so that only the inflated layout's own
        // backgrounds are drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Implemented by the caller to receive the user's choice; each method is called after the
     * dialog has already been dismissed.
     */
    public interface IDCardDialogCallback {
        void jumpUploadIDCardUI();

        void jumpFinish();
    }

    static {
        // Builds, once per class load, the static join point for onClick, which the finally block
        // in onClick passes to ReporterAspectJ.
        Factory factory = new Factory("UploadIdCardDialog.java", UploadIdCardDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.huawei.petalpay.usercommon.base.popwindow.UploadIdCardDialog",
                "android.view.View", "view", "", "void"), 239);
    }
}
