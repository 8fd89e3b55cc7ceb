/*
 * Shows a dialog listing agreement items as tappable text rows, with agree and disagree buttons,
 * and forwards each choice to an AgreementLicenseDialogListener. The constructor builds the whole
 * view at once through initView, so the setters update live views afterwards. setGetNameFunction
 * must be called before setDataList, because row labels are set only when the rows are created.
 * Agree calls onAgreeClick and then dismisses. Disagree dismisses and then calls onCancelClick,
 * and a back-key cancel also calls onCancelClick.
 */
package com.huawei.petalpay.usercommon.base.license;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.arch.core.util.Function;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.ui.widget.AutoResizeTextView;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议相关的 dialog
 *
 */
public class AgreementLicenseDialog<T> {
    private static final String TAG = "AgreementLicenseDialog";

    private PetalPayDialog mDialog;
    private HwButton closeButton;
    private HwButton mAgreeButton;
    private Activity mActivity;

    private AgreementLicenseDialogListener<T> mListener;
    private AutoResizeTextView tvDialogTitle;

    private LinearLayout mAgreementContainerLayout;

    /**
     * Holds its own copy of the items, so clicks resolve against the list given to the latest
     * setDataList call.
     */
    private ArrayList<T> dataList = new ArrayList<>();
    /**
     * Converts an item to its row label; if unset, rows are created with no text.
     */
    private Function<T, String> mGetNameFunction;
    private HwColumnLinearLayout agreementButtonLayout;
    /**
     * These hint values are still null when initView runs from the constructor, so the checks
     * there are skipped and the setters apply text directly.
     */
    private String mTitleHintValue;
    private String mAgreeHintValue;

    /**
     * 基本构造方法
     *
     * @param activity 上下文
     * @param listener 监听事件
     */
    public AgreementLicenseDialog(Activity activity, AgreementLicenseDialogListener<T> listener) {
        super();
        mActivity = activity;
        mListener = listener;

        initView();
    }

    /**
     * interface
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * interface
     *
     */
    public boolean isShowing() {
        // mDialog is assigned in the constructor, so it is non-null here.
        return mDialog.isShowing();
    }

    /**
     * interface
     * 
     * @param buttonContent buttonContent
     */
    public void setCloseButtonContent(String buttonContent) {
        // Empty text is ignored, so the layout's default label stays.
        if (!TextUtils.isEmpty(buttonContent) && closeButton != null) {
            closeButton.setText(buttonContent);
        }
    }

    /**
     * interface
     * 
     * @param list list
     */
    public synchronized void setDataList(List<T> list) {
        LogPetalPay.info(TAG, "setDataList");
        // A null list leaves the current rows untouched, whereas an empty list clears all rows.
        if (list == null) {
            LogPetalPay.warn(TAG, "setDataList data is null", false);
            return;
        }

        LogPetalPay.info(TAG, "setDataList size = " + list.size());

        dataList.clear();
        this.dataList.addAll(list);

        // Rows are rebuilt from scratch each time, so repeated calls do not stack duplicate views.
        mAgreementContainerLayout.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            TextView tempView = new TextView(mActivity);
            tempView.setTextColor(mActivity.getResources().getColor(R.color.wallet_revision_theme_color));
            // Each click handler captures its own index and looks up the item only when tapped.
            final int position = i;
            T item = dataList.get(i);
            if (mGetNameFunction != null) {
                tempView.setText(mGetNameFunction.apply(item));
            }
            tempView.setTypeface(Typeface.create(mActivity.getString(R.string.emui_text_font_family_medium), Typeface.NORMAL));
            tempView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each row gets a 12dp bottom margin and 16sp medium-font text in the theme color.
            lp.setMargins(0, 0, 0, UIUtil.dip2px(mActivity, 12f));
            tempView.setLayoutParams(lp);
            tempView.setOnClickListener(v -> {
                if (mListener != null) {
                    LogPetalPay.info(TAG, "setDataList setOnClickListener");
                    mListener.onItemClick(position, dataList.get(position));
                }
            });
            mAgreementContainerLayout.addView(tempView);
        }

    }

    /**
     * interface
     * 
     * @param dialogAgreeButton dialogAgreeButton
     */
    public void setDialogAgreeButton(String dialogAgreeButton) {
        if (!TextUtils.isEmpty(dialogAgreeButton)) {
            this.mAgreeHintValue = dialogAgreeButton;
            if (null != mAgreeButton) {
                mAgreeButton.setText(dialogAgreeButton);
            }
        }
    }

    /**
     * interface
     * 
     * @param dialogTitleHint dialogTitleHint
     */
    public void setDialogTitle(String dialogTitleHint) {
        // The value is stored as well as shown, so it is not lost if the title view is missing.
        if (!TextUtils.isEmpty(dialogTitleHint)) {
            this.mTitleHintValue = dialogTitleHint;
            if (null != tvDialogTitle) {
                tvDialogTitle.setText(dialogTitleHint);
            }
        }
    }

    /**
     * interface
     * 
     * @param getNameFunction getNameFunction
     */
    public void setGetNameFunction(Function<T, String> getNameFunction) {
        mGetNameFunction = getNameFunction;
    }

    /**
     * interface
     * 
     * @param isShow isShow
     */
    public void setSureButtonShow(boolean isShow) {
        // GONE removes the agree button area from the layout, not just from view.
        agreementButtonLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * interface
     * 
     * @param isShow isShow
     */
    public void setTitleShow(boolean isShow) {
        tvDialogTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * interface
     *
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    private void initView() {
        LogPetalPay.info(TAG, "initView");
        // The dialog and every view reference are created once here; later setters only change
        // text, visibility or rows.
        mDialog = new PetalPayDialog(mActivity, "AgreementLicenseDialog");

        View customContentView =
                LayoutInflater.from(mActivity).inflate(R.layout.layout_petal_user_agreement_license_dialog, null);
        tvDialogTitle = customContentView.findViewById(R.id.tv_agreement_dialog_title);
        if (!TextUtils.isEmpty(mTitleHintValue)) {
            tvDialogTitle.setText(mTitleHintValue);
        }
        mAgreementContainerLayout = customContentView.findViewById(R.id.ll_agreement_contain);
        closeButton = customContentView.findViewById(R.id.btn_agreement_dialog_disagree);
        // Disagree dismisses first and then notifies, while agree notifies first and then
        // dismisses.
        closeButton.setOnClickListener(v -> {
            LogPetalPay.info(TAG, "disagree click");
            dismiss();
            if (mListener != null) {
                mListener.onCancelClick();
            }
        });

        mAgreeButton = customContentView.findViewById(R.id.btn_agreement_dialog_agree);
        if (!TextUtils.isEmpty(mAgreeHintValue)) {
            mAgreeButton.setText(mAgreeHintValue);
        }
        mAgreeButton.setOnClickListener(v -> {
            LogPetalPay.info(TAG, "agree click");
            if (mListener != null) {
                mListener.onAgreeClick();
            }

            dismiss();
        });
        agreementButtonLayout = customContentView.findViewById(R.id.btn_agreement_agree_layout);

        mDialog.setCustomContentView(customContentView);

        // Back-key cancel is allowed, but touching outside does not close the dialog; a cancel
        // routes to onCancelClick just as the disagree button does.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnCancelListener(dialog -> {
            if (mListener != null) {
                mListener.onCancelClick();
            }
        });

    }
}
