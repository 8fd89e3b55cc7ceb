/*
 * Shows the identity step of the card opening form: a real-name field, an ID number field, and an
 * ID card photo upload button with a tip line. Edits in both text fields go to the attached
 * AbsOpenLiteCardPresenter, but only while the field is input-active and enabled, so
 * setUserInputEnable(false) also stops forwarding. The upload button only clears the tip and asks
 * the presenter to upload. The presenter reports back through setUserIdCardImgTip and
 * setIdCardImgUploadBtnStatus.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.ui.component.openlitecard;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.litecard.presenter.AbsOpenLiteCardPresenter;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.component.SimpleClearTextWatcher;
import com.huawei.wallet.ui.widget.HpExtendInputFilter;
import com.huawei.wallet.utils.ResourceUtil;

/**
 * 开卡 - 输入 - 用户信息输入behavior
 *
 */
public class InputIdentityInfoLayout extends LinearLayout {
    /**
     * Names of string resources, resolved with ResourceUtil.getStringId at run time rather than
     * through R constants.
     */
    private static final String ID_CARD_IMAGE_RES_KEY = "paychange_manage_idcard_image";

    private static final String USAGE_CERT_ADD_RES_KEY = "paychange_loan_detail_loan_usage_cert_add";

    private static final String ID_CARD_IMAGE_OK_RES_KEY = "paychange_manage_idcard_image_ok";

    private ClearEditTextWithLine nameEdit;

    private ClearEditTextWithLine idNumEdit;

    private HwButton uploadButton;

    private ConstraintLayout idCardTipLayout;

    private TextView idCardTipText;

    private HwErrorTipTextLayout nameErrorLayout;

    private HwErrorTipTextLayout idNumErrorLayout;

    private AbsOpenLiteCardPresenter presenter;

    /**
     * Clears any earlier tip before each upload attempt; with no presenter set, a click only
     * clears the tip.
     */
    private class BtnIdCardImgUploadClickListener extends DoubleClickListener {
        @Override
        public void onSingleClick() {
            setUserIdCardImgTip("");

            if (presenter != null) {
                presenter.onIdCardImageUpload();
            }
        }
    }

    /**
    * 构造方法
     * @param context
     */
    public InputIdentityInfoLayout(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 构造方法
     * @param context
     * @param attrs
     */
    public InputIdentityInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 构造方法
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public InputIdentityInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflate first, because every findViewById below reads views from this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_lite_card_open_input_identity_info, this, true);

        nameErrorLayout = findViewById(R.id.rl_lite_card_open_input_identity_name);

        nameEdit = findViewById(R.id.tv_lite_card_open_input_identity_name);

        nameEdit.setClearFunctionEnable(false);

        nameEdit.addTextChangedListener(new SimpleClearTextWatcher(nameErrorLayout, this::onNameChanged));

        // setFilters replaces any filters already on the name field with the real-name filter
        // alone.
        nameEdit.setFilters(new InputFilter[]{new HpExtendInputFilter.UserZhRealNameInputFilter()});

        TextView idCardLabel = findViewById(R.id.tv_lite_card_open_input_identity_photo);
        idCardLabel.setText(context.getString(ResourceUtil.getStringId(context, ID_CARD_IMAGE_RES_KEY)));

        uploadButton = findViewById(R.id.btn_lite_card_open_input_identity_photo_upload);

        uploadButton.setText(context.getString(ResourceUtil.getStringId(context, USAGE_CERT_ADD_RES_KEY)));
        uploadButton.setOnClickListener(new BtnIdCardImgUploadClickListener());

        idCardTipLayout = findViewById(R.id.cl_lite_card_open_input_identity_photo_tip);

        idCardTipText = findViewById(R.id.tv_lite_card_open_input_identity_photo_tip);

        idNumErrorLayout = findViewById(R.id.rl_lite_card_open_input_identity_num);

        idNumEdit = findViewById(R.id.et_lite_card_open_input_identity_num);

        idNumEdit.setClearFunctionEnable(false);

        idNumEdit.addTextChangedListener(new SimpleClearTextWatcher(idNumErrorLayout, this::onIdNumChanged));
    }

    /**
     * Edits are dropped while the field is disabled or not input-active, or before a presenter is
     * set.
     */
    private void onIdNumChanged(Editable editableText) {
        if (!idNumEdit.isInputActive() || !idNumEdit.isEnabled()) {
            return;
        }

        if (presenter == null) {
            return;
        }

        presenter.onIdCardInput(editableText.toString());
    }

    /**
     * Same guards as onIdNumChanged, forwarding to onNameInput instead.
     */
    private void onNameChanged(Editable editableText) {
        if (!nameEdit.isInputActive() || !nameEdit.isEnabled()) {
            return;
        }

        if (presenter == null) {
            return;
        }

        presenter.onNameInput(editableText.toString());
    }

    /**
     * 设置开卡presenter
     *
     * @param presenter AbsOpenLiteCardPresenter
     */
    public void setOpenLiteCardPresenter(AbsOpenLiteCardPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 设置是否可输入
     *
     * @param canInput
     */
    public void setUserInputEnable(boolean canInput) {
        // Disabling also makes onNameChanged and onIdNumChanged drop later edits, including
        // prefilled text.
        nameEdit.setEnabled(canInput);
        idNumEdit.setEnabled(canInput);
    }

    /**
     * 设置预填用户名
     *
     * @param name
     */
    public void setUserName(CharSequence name) {
        // Unlike setUserIdCard, the prefill is skipped until a presenter is set, so
        // setOpenLiteCardPresenter must be called first.
        if (presenter == null) {
            return;
        }

        nameEdit.setText(name);
    }

    /**
     * 设置用户名输入错误提示
     *
     * @param errorMessage
     */
    public void setUserNameErrorMsg(CharSequence errorMessage) {
        nameErrorLayout.setError(errorMessage);
    }

    /**
    * 设置预填身份证号
     * @param idCard
     */
    public void setUserIdCard(CharSequence idCard) {
        idNumEdit.setText(idCard);
    }

    /**
     *设置身份证图片的提示
     *
     * @param tipMessage
     */
    public void setUserIdCardImgTip(CharSequence tipMessage) {
        // A null or empty message hides the tip and clears its text; any other message shows it.
        if (TextUtils.isEmpty(tipMessage)) {
            idCardTipLayout.setVisibility(GONE);

            idCardTipText.setText("");
        } else {
            idCardTipLayout.setVisibility(VISIBLE);

            idCardTipText.setText(tipMessage);
        }
    }

    /**
     * 设置证件号码的错误提示
     *
     * @param errorMessage
     */
    public void setUserIdCardNumberErrorMsg(CharSequence errorMessage) {
        idNumErrorLayout.setError(errorMessage);
    }

    /**
     * 设置证件照状态
     *
     * @param isIdCardImgUploaded 是否完成上传
     */
    public void setIdCardImgUploadBtnStatus(boolean isIdCardImgUploaded) {
        // The button is clickable only while no photo is uploaded: true becomes (true, false), and
        // false becomes (false, true).
        setIdCardImgUploadBtnStatus(isIdCardImgUploaded, !isIdCardImgUploaded);
    }

    /**
     * 设置证件照状态
     *
     * @param isIdCardImgUploaded 是否完成上传
     * @param btnEnableStatus 是否可以点击
     */
    public void setIdCardImgUploadBtnStatus(boolean isIdCardImgUploaded, boolean btnEnableStatus) {
        // Uploaded uses the normal style with the ID_CARD_IMAGE_OK_RES_KEY text; not uploaded uses
        // the emphasized style with the USAGE_CERT_ADD_RES_KEY text. The enabled state comes only
        // from btnEnableStatus.
        if (isIdCardImgUploaded) {
            uploadButton.setEnabled(btnEnableStatus);
            uploadButton.setTextAppearance(getContext(), R.style.Widget_Emui_HwButton_Small_Red);
            uploadButton.setBackground(getResources().getDrawable(R.drawable.hwbutton_default_small_emui));
            uploadButton.setText(
                    getContext().getString(ResourceUtil.getStringId(getContext(), ID_CARD_IMAGE_OK_RES_KEY)));
        } else {
            uploadButton.setEnabled(btnEnableStatus);
            uploadButton.setTextAppearance(getContext(), R.style.Widget_Emui_HwButton_Small_Emphasize_Red);
            uploadButton.setBackground(getResources().getDrawable(R.drawable.revision_hwbutton_emphasize_small_emui));
            uploadButton.setText(
                    getContext().getString(ResourceUtil.getStringId(getContext(), USAGE_CERT_ADD_RES_KEY)));
        }
    }
}
