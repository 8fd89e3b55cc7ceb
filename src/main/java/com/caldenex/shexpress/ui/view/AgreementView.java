/*
 * A LinearLayout showing an agreement title next to an agree checkbox, used when buying. The
 * AttributeSet constructor inflates the layout and sends title clicks to AgreementClickListener,
 * and setAgreement then fills in the title. validateAgreed checks the box and shows a toast when
 * it is unticked.
 */
package com.caldenex.shexpress.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.util.ResourceHelper;
import com.caldenex.shexpress.util.ToastUtil;
import com.caldenex.shexpress.bean.Agreement;

/**
 * 购买时用到的协议
 */
public class AgreementView extends LinearLayout {

    private TextView titleView;
    private CheckBox agreeCheckBox;
    Agreement agreement;
    public ResourceHelper resHelper = AppContext.getInstance().resHelper;

    /**
     * Builds no child views, so titleView and agreeCheckBox stay null; methods that use them need
     * the AttributeSet constructor.
     */
    public AgreementView(Context context) {
        super(context);
    }

    public AgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            View agreementView = LayoutInflater.from(context).inflate(resHelper.getResId("layout", "sh_agreement_view"), null);
            agreeCheckBox = (CheckBox) agreementView.findViewById(resHelper.getResId("id", "agreement_chk_agree"));
            titleView = (TextView) agreementView.findViewById(resHelper.getResId("id", "tv_title"));
            //将其加到父view
            addView(agreementView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            //注册协议点击监听事件
            setAgreementListener(new AgreementClickListener(AgreementView.this,context));

        }
    }

    /**
     * 获取协议
     * @return
     */
    public Agreement getAgreement() {
        return agreement;
    }

    /**
     * 协议是否选中
     */
    public final boolean isChecked() {
        // A view that is not VISIBLE counts as agreed, so a hidden agreement never blocks
        // validation.
        if (agreeCheckBox.isChecked() || getVisibility()!=VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * 验证协议是否同意
     * @return
     */
    public final boolean validateAgreed() {
        // The toast appears only when the box is unticked and the view is visible.
        boolean checked = isChecked();
        if (!checked) {
            showMessage(resHelper.getString("sh_agreement_u_not_select_agreement"));
        }
        return !checked; //未选中时为true
    }

    /**
     * 提示同意协议信息
     * @param message
     */
    public final void showMessage(String message) {
        ToastUtil.show(getContext(),message);
    }

    /**
     * 设置协议
     * @param agreement
     */
    public void setAgreement(Agreement agreement) {
        this.agreement = agreement;
        // agreement must not be null, because getAgreementName is called on it directly.
        titleView.setText(agreement.getAgreementName());
    }

    /**
     * 注册协议点击事件
     */
    public void setAgreementListener(OnClickListener agreementListener) {
       titleView.setOnClickListener(agreementListener);
    }


}
