/*
 * Lets the user create or edit an invoice title of unit or personal type and saves it as a pass.
 * When the launching intent carries an old PassInfo, the form is prefilled from its JSON pass data
 * and saved through updatePass; otherwise a new pass is built and added. Text callbacks keep the
 * save button in step with isFormValid, and typing a company name schedules a delayed title search
 * whose picked suggestion triggers a tax code lookup that fills the tax field. Save results arrive
 * through onSuccess and onError, which post messages to LocalHandler so the follow-up UI work runs
 * on the main thread. A successful save sets a result for edits, starts a backup on a pool thread
 * and finishes the activity.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.edit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.pay.logic.iface.callback.IEditTextChanged;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.logic.invoice.InvoiceBackUpRecoverUtil;
import com.huawei.wallet.pass.common.logic.invoice.logic.InvoiceTopManager;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.server.passserver.PassServer;
import com.huawei.wallet.pass.common.server.response.NuonuoTaxCodeResponse;
import com.huawei.wallet.pass.common.server.response.NuonuoTitleResponse;
import com.huawei.wallet.pass.common.util.GsonHelper;
import com.huawei.wallet.pass.ticket.receipt.constant.ReceiptConstant;
import com.huawei.wallet.pass.ticket.receipt.report.ReceiptReportManager;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.util.KeyboardPatchUtil;
import com.huawei.wallet.pass.ticket.receipt.util.ReceiptUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加/编辑发票抬头界面
 *
 */
public class AddReceiptActivity extends BaseWalletActivity implements View.OnClickListener, PassCallBack<PassInfo>,
        View.OnFocusChangeListener {
    /**
     * Passed to setInputType for the telephone field in initView.
     */
    public static final int INPUT_TYPE_NUMBER = 0x03;

    /**
     * The two receipt type values, stored in classField and compared against receiptType, so they
     * must match the values kept in saved pass data.
     */
    public static final String RECEIPT_TYPE_UNIT = "单位";

    public static final String RECEIPT_TYPE_PERSONAL = "个人";

    /**
     * Debounce delay: each keystroke removes the pending MSG_QUERY_TITLES and reposts it this far
     * ahead, so a search runs only after 300 ms without further typing.
     */
    public static final long SEARCH_DELAY_MS = 300L;

    /**
     * Boolean extra; when true the default checkbox is forced on and disabled, both in initView
     * and again when prefilled fields are applied.
     */
    public static final String EXTRA_IS_FIRST_RECEIPT = "is_receipt_the_first_one";

    /**
     * Serializable PassInfo extra; its presence puts the screen into edit mode (isNewReceipt
     * false).
     */
    public static final String EXTRA_OLD_RECEIPT = "intent_old_receipt";

    /**
     * Result code set only after an edited title is saved, together with the rebuilt PassInfo
     * under the "passInfo" extra.
     */
    public static final int RESULT_RECEIPT_CHANGED = 108;

    /**
     * Maximum number of characters the telephone field's length filter accepts.
     */
    public static final int TEL_MAX_LENGTH = 14;

    /**
     * Substrings removed from the company-name keyword before the title search; each entry is
     * applied in array order and removes every occurrence.
     */
    public static final String[] PUNCTUATION_MARKS = new String[]{"`", "~", "!", "@", "#", "$", "%", "^", "&", "*",
            "(", ")", "-", "+", "=", "|", "{", "}", "'", ":", ";", "\\", "\\\\", ".", "<", ">", "/", "?", "！", "￥", "…",
            "（", "）", "—", "+", "【", "】", "‘", "；", "：", "”", "“", "’", "。", "，", "、", "？"};

    /**
     * Message codes dispatched by handleMsg: the two save codes come from the manager callbacks,
     * the query codes from typing and from picking a suggestion.
     */
    public static final int MSG_SAVE_ERROR = 0;

    public static final int MSG_SAVE_SUCCESS = 1;

    public static final int MSG_QUERY_TITLES = 100;

    public static final int MSG_QUERY_TAX_CODE = 101;

    public static final String LOG_TAG = "Pass:AddReceiptActivity";

    /**
     * Created while the activity is constructed, so it uses the main thread's looper and every
     * message sent to it is handled there.
     */
    public LocalHandler handler = new LocalHandler(this);

    public CompanyNameAdapter companyNameAdapter;

    public boolean isFirstReceipt;

    /**
     * True when no old receipt was passed in; selects addPass versus updatePass and decides which
     * identifiers buildPassInfo fills in.
     */
    public boolean isNewReceipt;

    /**
     * Replaced on every buildPassInfo call; onSaveSuccess returns it to the caller and
     * backupInvoice hands it to the backup step.
     */
    public PassInfo resultPassInfo;

    /**
     * One holder per pass data key; buildPassInfo writes the form values into them, while
     * classField and defaultField are also kept current by the type and checkbox handlers.
     */
    public PassDataFieldInfo classField;

    public PassDataFieldInfo nameField;

    public PassDataFieldInfo taxNumberField;

    public PassDataFieldInfo addressField;

    public PassDataFieldInfo telField;

    public PassDataFieldInfo bankField;

    public PassDataFieldInfo bankAccountField;

    /**
     * Starts at "0" and then follows the checkbox through ReceiptOnCheckedChangeListener.
     */
    public PassDataFieldInfo defaultField;

    public PassInfo oldPassInfo;

    public AutoCompleteTextView companyNameEdit;

    public EditText taxNumEdit;

    public EditText addressEdit;

    public EditText telEdit;

    public EditText bankEdit;

    public EditText bankAccountEdit;

    public RadioButton personalRadio;

    public RadioButton unitRadio;

    public CheckBox defaultCheckBox;

    public Button saveButton;

    public InvoiceTopManager invoiceTopManager;

    /**
     * Current type, written by setReceiptType; decides whether the tax number is required.
     */
    public String receiptType;

    /**
     * Written on a pool thread by loadWalletRegisterUrl and read on the main thread in
     * buildPassInfo, hence volatile; it stays null until that load finishes.
     */
    public volatile String webServiceUrl;

    /**
     * Required-field marker, visible only for the unit type.
     */
    public TextView taxNumRedDot;

    /**
     * Wraps the launching intent; initData reads both extras from it.
     */
    public SafeIntent intent;

    /**
     * 键盘补丁
     */
    public KeyboardPatchUtil keyboardPatchUtil;

    /**
     * The telephone tip is shown and hidden by visibility, while the two layouts show text through
     * setError.
     */
    public TextView telErrorTip;
    public HwErrorTipTextLayout taxErrorLayout;
    public HwErrorTipTextLayout bankAccountErrorLayout;

    /**
     * Creates the view.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initData must run before initView, because initView relies on isNewReceipt,
        // isFirstReceipt, oldPassInfo and the field holders that initData creates.
        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(AddReceiptActivity.this, false);
        setContentView(R.layout.activity_add_receipt);
        intent = new SafeIntent(getIntent());
        invoiceTopManager = InvoiceTopManager.getInstance(this);
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // These keys must equal the keys in stored pass data, since fillFields matches incoming
        // fields against them by key.
        classField = new PassDataFieldInfo();
        classField.setKey("class");
        classField.setLabel(getResources().getString(R.string.receipt_type));

        nameField = new PassDataFieldInfo();
        nameField.setKey("name");
        nameField.setLabel(getResources().getString(R.string.company_name));

        taxNumberField = new PassDataFieldInfo();
        taxNumberField.setKey("taxnumber");
        taxNumberField.setLabel(getResources().getString(R.string.tax_number));

        addressField = new PassDataFieldInfo();
        addressField.setKey("address");
        addressField.setLabel(getResources().getString(R.string.address));

        telField = new PassDataFieldInfo();
        telField.setKey("telephone");
        telField.setLabel(getResources().getString(R.string.tel));

        bankField = new PassDataFieldInfo();
        bankField.setKey("bank");
        bankField.setLabel(getResources().getString(R.string.bank));

        bankAccountField = new PassDataFieldInfo();
        bankAccountField.setKey("banknumber");
        bankAccountField.setLabel(getResources().getString(R.string.bank_account));

        defaultField = new PassDataFieldInfo();
        defaultField.setKey("isDefault");
        defaultField.setLabel(getResources().getString(R.string.default_receipt_header_desc));
        // A new title is non-default unless the checkbox is ticked.
        defaultField.setValue("0");

        // Null when no old receipt was passed, which makes this a new title.
        oldPassInfo = (PassInfo) intent.getSerializableExtra(EXTRA_OLD_RECEIPT);
        isFirstReceipt = intent.getBooleanExtra(EXTRA_IS_FIRST_RECEIPT, false);
        LogC.log(LOG_TAG, " isFirstReceipt = " + isFirstReceipt, false);

        isNewReceipt = oldPassInfo == null;
        if (isNewReceipt) {
            resultPassInfo = new PassInfo();
        }

        // 埋点上报页面入口
        ReceiptReportManager.getInstance().reportClick("receipt_click_event_click_receipt_head", getApplication());

        // Starts the background load of webServiceUrl during setup; buildPassInfo uses whatever
        // value has arrived by save time.
        requestWalletRegisterUrl();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        String addOrUpdateText;
        if (isNewReceipt) {
            addOrUpdateText = getResources().getString(R.string.add_receipt);
        } else {
            addOrUpdateText = getResources().getString(R.string.update_receipt);
        }
        showHead(addOrUpdateText);

        saveButton = (Button) findViewById(R.id.receipt_save);
        saveButton.setOnClickListener(this);
        // Disabled and dimmed until updateSaveButton finds the form valid.
        saveButton.setEnabled(false);
        saveButton.setAlpha(0.3f);

        companyNameEdit = (AutoCompleteTextView) findViewById(R.id.edittext_company_name);
        // Every edit rechecks validity and may schedule a title search.
        EditTextUtil.addTextChangedCallback(companyNameEdit, new IEditTextChanged() {
            @Override
            public void onTextChanged(String oldText, String newText) {
                updateSaveButton();

                requestCompanySuggestions();
            }
        });
        companyNameAdapter = new CompanyNameAdapter(this, android.R.layout.simple_list_item_1);
        companyNameEdit.setAdapter(companyNameAdapter);
        companyNameEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked suggestion's code travels as obj; handleMsg passes it to
                // queryTaxCode, whose response fills the tax field.
                Message msg = new Message();
                msg.obj = companyNameAdapter.getInvoiceName(position).getCode();
                msg.what = MSG_QUERY_TAX_CODE;
                handler.sendMessage(msg);
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }
        });

        taxNumEdit = (EditText) findViewById(R.id.edittext_tax_num);
        taxErrorLayout = (HwErrorTipTextLayout) findViewById(R.id.error_tip_tax_num);
        taxErrorLayout.setErrorEnabled(true);
        taxNumRedDot = (TextView) findViewById(R.id.tax_num_reddot);
        // Tax edits only affect whether saving is enabled; error tips are cleared through the
        // callback added in bindEditText.
        EditTextUtil.addTextChangedCallback(taxNumEdit, new IEditTextChanged() {
            @Override
            public void onTextChanged(String oldText, String newText) {
                updateSaveButton();
            }
        });

        addressEdit = (EditText) findViewById(R.id.edittext_addr);
        telEdit = (EditText) findViewById(R.id.edittext_tel);
        telErrorTip = (TextView) findViewById(R.id.tel_error_tip);
        telEdit.setInputType(INPUT_TYPE_NUMBER);
        telEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(TEL_MAX_LENGTH)});

        bankEdit = (EditText) findViewById(R.id.edittext_bank);
        bankAccountEdit = (EditText) findViewById(R.id.edittext_bank_account);
        bankAccountErrorLayout = (HwErrorTipTextLayout) findViewById(R.id.error_tip_bank_account);
        bankAccountErrorLayout.setErrorEnabled(true);

        // The whole row is clickable; onClick forwards the tap to the checkbox unless this is the
        // first receipt.
        View checkboxContainer = findViewById(R.id.check_default_receipt_container);
        checkboxContainer.setOnClickListener(this);
        CompoundButton.OnCheckedChangeListener onCheckedListener = new ReceiptOnCheckedChangeListener();
        defaultCheckBox = (CheckBox) findViewById(R.id.check_default_receipt);
        defaultCheckBox.setOnCheckedChangeListener(onCheckedListener);

        // 第一次添加发票抬头时，默认选择，且不能取消
        if (isFirstReceipt) {
            // setChecked fires the checked listener, so defaultField becomes "1" here as well.
            defaultCheckBox.setChecked(true);
            defaultCheckBox.setEnabled(false);
        }

        unitRadio = (RadioButton) findViewById(R.id.radio_gaga);
        personalRadio = (RadioButton) findViewById(R.id.radio_gugu);
        unitRadio.setOnClickListener(this);
        personalRadio.setOnClickListener(this);
        // Titles start as unit type; when editing, the stored type applied during prefill may
        // switch it to personal.
        setReceiptType(RECEIPT_TYPE_UNIT);

        // Must come after the tax, telephone and bank account views and their error views are
        // looked up above.
        bindTaxAndBankInputs();

        if (PhoneDeviceUtil.needsKeyboardPatch()) {
            keyboardPatchUtil = new KeyboardPatchUtil(this, findViewById(R.id.add_receipt_container));
        }

        // 如果是编辑，则填充编辑的内容
        fillFromOldReceipt(oldPassInfo);

        // Final refresh so a prefilled valid form starts with the button enabled.
        updateSaveButton();
    }

    /**
     * 刷新保存按钮的显示
     */
    public final void updateSaveButton() {
        // Valid form: enabled and fully opaque; invalid form: disabled, alpha 0.3 and white text.
        if (isFormValid()) {
            saveButton.setEnabled(isFormValid());
            saveButton.setAlpha(1f);
        } else {
            saveButton.setAlpha(0.3f);
            saveButton.setEnabled(false);
            saveButton.setTextColor(getResources().getColor(R.color.emui_white_new));
        }
    }

    /**
     * The name must be non-blank. For the unit type the trimmed tax number must be 1 to 20
     * characters; otherwise it may be empty, but non-empty text must still trim to 1 to 20
     * characters. Example: personal type with tax "   " is not empty yet trims to "", so the form
     * is invalid, while an empty tax field passes.
     */
    public final boolean isFormValid() {
        String companyName = companyNameEdit.getText().toString();
        if (StringUtil.isEmpty(companyName, true)) {
            return false;
        }

        String taxNo = taxNumEdit.getText().toString();
        if (RECEIPT_TYPE_UNIT.equals(receiptType) && !isValidTitleLength(taxNo.trim())) {
            return false;
        }

        return TextUtils.isEmpty(taxNo) || isValidTitleLength(taxNo.trim());
    }

    /**
     * Empty input clears the suggestions at once; one or two non-space characters do nothing;
     * three or more restart the debounce. Example: typing "ab" sends nothing, "abc" posts a query
     * 300 ms later unless another keystroke arrives first.
     */
    public final void requestCompanySuggestions() {
        String inputTitleContent = companyNameEdit.getText().toString();
        if (TextUtils.isEmpty(inputTitleContent)) {
            companyNameAdapter.setInvoiceNames(null);
        } else {
            if (inputTitleContent.trim().length() >= 3) {
                handler.removeMessages(MSG_QUERY_TITLES);
                handler.sendEmptyMessageDelayed(MSG_QUERY_TITLES, SEARCH_DELAY_MS);
            }
        }
    }

    /**
     * 判断税号长度是否合法（长度：1-20）
     *
     * @param code 税号
     * @return true:合法, false:不合法
     */
    public final boolean isValidTitleLength(String code) {
        // Accepts 1 to 20 characters: an 18-character code passes, a 21-character one fails, and
        // empty or null fails.
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        return code.length() >= 1 && code.length() <= 20;
    }

    /**
     * Applies a stored type during prefill; only the two known values update the radios, red dot
     * and classField, while any other value is kept in receiptType alone.
     */
    public final void onReceiptTypeChanged(PassDataFieldInfo classField) {
        receiptType = classField.getValue();
        if (RECEIPT_TYPE_UNIT.equals(receiptType)) {
            setReceiptType(RECEIPT_TYPE_UNIT);
        } else if (RECEIPT_TYPE_PERSONAL.equals(receiptType)) {
            setReceiptType(RECEIPT_TYPE_PERSONAL);
        }
    }

    /**
     * The parameter hides the member defaultField, so setValue here changes the parsed field, and
     * the member changes only through the checkbox listener that setChecked fires. First receipt:
     * forced on. Null value: unchecked. "1": checked only when a default receipt time is stored,
     * is not the epoch string, and equals this pass's revision. Any other value leaves the
     * checkbox as it is.
     */
    public final void onDefaultFieldChanged(PassDataFieldInfo defaultField) {
        // First add invoice top info, so it is default
        if (isFirstReceipt) {
            defaultCheckBox.setChecked(true);
            defaultCheckBox.setEnabled(false);
        }

        else if (defaultField.getValue() == null) {
            defaultCheckBox.setChecked(false);
            defaultField.setValue("0");
        } else if (defaultField.getValue().equals("1")) {
            String defaultPassRevision = ReceiptUtil.getDefaultReceiptTime(AddReceiptActivity.this);
            // A blank time or the epoch timestamp string counts as no stored default.
            if (StringUtil.isEmpty(defaultPassRevision, true) || defaultPassRevision.equals("1970-01-01 00:00:00")) {
                defaultCheckBox.setChecked(false);
                defaultField.setValue("0");
            } else {
                // This path is reached only through fillFromOldReceipt with oldPassInfo, so
                // oldPassInfo is non-null here.
                if (TextUtils.isEmpty(oldPassInfo.getRevision())) {
                    defaultCheckBox.setChecked(false);
                } else {
                    defaultCheckBox.setChecked(oldPassInfo.getRevision().equals(ReceiptUtil.getDefaultReceiptTime(AddReceiptActivity.this)));
                }
            }
        }
    }

    /**
     * Current time in milliseconds as a decimal string; buildPassInfo also uses it as the serial
     * number and source pass id.
     */
    public final String generateOrganizationPassId() {
        return Long.toString(System.currentTimeMillis());
    }

    /**
     * Routes each stored field to its input by key, ignores unknown keys, and sends type and
     * default fields through their handlers instead of setting text.
     */
    private void fillFields(List<PassDataFieldInfo> fields) {
        if (fields == null || fields.size() <= 0) {
            return;
        }

        for (PassDataFieldInfo field : fields) {
            if (field.getKey().equals(nameField.getKey())) {
                companyNameEdit.setText(field.getValue());
            } else if (field.getKey().equals(taxNumberField.getKey())) {
                taxNumEdit.setText(field.getValue());
            } else if (field.getKey().equals(addressField.getKey())) {
                addressEdit.setText(field.getValue());
            } else if (field.getKey().equals(telField.getKey())) {
                telEdit.setText(field.getValue());
            } else if (field.getKey().equals(bankField.getKey())) {
                bankEdit.setText(field.getValue());
            } else if (field.getKey().equals(bankAccountField.getKey())) {
                bankAccountEdit.setText(field.getValue());
            } else if (field.getKey().equals(classField.getKey())) {
                onReceiptTypeChanged(field);
            } else if (field.getKey().equals(defaultField.getKey())) {
                onDefaultFieldChanged(field);
            }
        }
    }

    /**
     * Builds the PassInfo to save: identifiers come from fixed values for a new title or from the
     * old pass for an edit, and the form values are packed into JSON pass data.
     */
    private PassInfo buildPassInfo() {
        PassDataInfo passDataInfo = new PassDataInfo();

        // A fresh object on each call, so a repeated save never carries values from an earlier
        // attempt.
        resultPassInfo = new PassInfo();
        if (isNewReceipt) {
            passDataInfo.setFormatVersion("1.0");
            passDataInfo.setPassTypeIdentifier("hwpass.com.huawei.wallet.pass.invoiceheader");
            passDataInfo.setPassStyleIdentifier("pass.style.receipt.visitingcard");
            passDataInfo.setOrganizationName("HuaweiPay");
            passDataInfo.setOrganizationPassId(generateOrganizationPassId());
        } else {
            // Parsing the old JSON keeps the existing identifiers. If parsing yields null, the
            // block below is skipped and the returned PassInfo carries no pass data string.
            passDataInfo = (PassDataInfo) GsonHelper.fromJson(this, oldPassInfo.getPassDataInfo(), PassDataInfo.class, LOG_TAG);

            // 更新发票信息需要的passinfo字段
            resultPassInfo.setTransactionId(oldPassInfo.getTransactionId());
            resultPassInfo.setUserId(oldPassInfo.getUserId());
            resultPassInfo.setPassIdDigest(oldPassInfo.getPassIdDigest());
            resultPassInfo.setRevision(oldPassInfo.getRevision());
        }

        // passinfo
        resultPassInfo.setPassType("1201");
        // Status, pass type and source system are set the same way for new and edited titles.
        resultPassInfo.setStatus(1);
        resultPassInfo.setSrcSystem("HuaweiPayApp");

        // Stored values are trimmed, matching the trimmed checks in isFormValid.
        nameField.setValue(companyNameEdit.getText().toString().trim());
        taxNumberField.setValue(taxNumEdit.getText().toString().trim());
        addressField.setValue(addressEdit.getText().toString().trim());
        telField.setValue(telEdit.getText().toString().trim());
        bankField.setValue(bankEdit.getText().toString().trim());
        bankAccountField.setValue(bankAccountEdit.getText().toString().trim());

        // build PassDataInfo
        if (passDataInfo != null) {
            // Eight fields are written in this order; classField and defaultField already hold the
            // values set by the radio and checkbox handlers.
            List<PassDataFieldInfo> commonFields = new ArrayList<PassDataFieldInfo>();
            commonFields.add(nameField);
            commonFields.add(taxNumberField);
            commonFields.add(addressField);
            commonFields.add(telField);
            commonFields.add(bankField);
            commonFields.add(bankAccountField);
            commonFields.add(classField);
            commonFields.add(defaultField);

            resultPassInfo.setSrcSystemPassId(passDataInfo.getOrganizationPassId());
            PassDataField passDataField = new PassDataField();
            passDataField.setCommonFields(commonFields);
            passDataInfo.setFields(passDataField);
            // Serial number and source pass id both equal the organization pass id, which for a
            // new title is the timestamp from generateOrganizationPassId.
            passDataInfo.setSerialNumber(passDataInfo.getOrganizationPassId());
            passDataInfo.setAuthorizationToken(ReceiptConstant.CFG_URL);
            // Null if the background load of the register URL has not finished yet.
            passDataInfo.setWebServiceURL(webServiceUrl);
            String passDataStr = new Gson().toJson(passDataInfo);
            resultPassInfo.setPassDataInfo(passDataStr);
        }
        return resultPassInfo;
    }

    /**
     * Maps each error code to an analytics event and a toast; codes 2, 90099 and 91002 share the
     * add-error message, and any unlisted code uses the generic one. It then dismisses the
     * progress dialog opened by saveReceipt.
     */
    public final void showSaveError(int errorCode) {
        String errorTip;

        switch (errorCode) {
            case -2:
                ReceiptReportManager.getInstance().reportReceiptSave("receipt_click_event_save_receipt_fail1_connect_server_fail", getApplication(), classField.getValue());
                errorTip = getResources().getString(R.string.error_connection_failed);
                break;
            case -1:
                errorTip = getResources().getString(R.string.error_no_network_failed);
                ReceiptReportManager.getInstance().reportReceiptSave("receipt_click_event_save_receipt_fail1_network_error", getApplication(), classField.getValue());
                break;
            case 2:
                ReceiptReportManager.getInstance().reportReceiptSave("receipt_click_event_save_receipt_fail1_sign_pass_error", getApplication(), classField.getValue());
                errorTip = getResources().getString(R.string.receipt_title_add_error);
                break;
            case 90099:
                ReceiptReportManager.getInstance().reportReceiptSave("receipt_click_event_save_receipt_fail1_account_error", getApplication(), classField.getValue());
                errorTip = getResources().getString(R.string.receipt_title_add_error);
                break;
            case 91002:
                ReceiptReportManager.getInstance().reportReceiptSave("receipt_click_event_save_receipt_fail1_add_update_pass", getApplication(), classField.getValue());
                errorTip = getResources().getString(R.string.receipt_title_add_error);
                break;
            case 2000001:
                ReceiptReportManager.getInstance().reportReceiptSave("receipt_click_event_save_receipt_fail1_max_receipt_limit", getApplication(), classField.getValue());
                errorTip = getResources().getString(R.string.reach_maximum_limit);
                break;
            default:
                ReceiptReportManager.getInstance().reportReceiptSave("receipt_click_event_save_receipt_fail1_unknown_error", getApplication(), classField.getValue());
                errorTip = getResources().getString(R.string.error_other_error);
                break;

        }
        showToast(errorTip);
        cancelProgress();
    }

    public final void onSaveSuccess() {
        cancelProgress();

        Util.hideKeyboard(this, getWindow().getDecorView());
        ReceiptReportManager.getInstance().reportReceiptSave("receipt_click_event_save_receipt_success", getApplication(), classField.getValue());

        // Only edits set a result; adding a new title finishes without one.
        if (!isNewReceipt && resultPassInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("passInfo", resultPassInfo);
            setResult(RESULT_RECEIPT_CHANGED, intent);
        }
        // The backup runs on a pool thread and keeps running after finish; it reads resultPassInfo
        // as built for this save.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "handleSuccess",
                () -> backupInvoice());
        finish();
    }

    public final void backupInvoice() {
        InvoiceBackUpRecoverUtil.updatePassTrustInfo(this, resultPassInfo);
    }

    public final void loadWalletRegisterUrl() {
        // Blocking lookup, so it is only called from the pool task in requestWalletRegisterUrl.
        webServiceUrl = BackupRecoveryUtil.getWalletRegisterUrl(mContext);
    }

    public final void queryTitleList() {
        // Trimmed keyword; blank input sends no request.
        String keyWord = companyNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }

        // 去除特殊符号（如：aaa%bbb）
        for (String punctuationMark : PUNCTUATION_MARKS) {
            keyWord = keyWord.replace(punctuationMark, "");
        }

        PassServer passServer = new PassServer(AddReceiptActivity.this, "WalletPass");

        passServer.queryTitleListAsync(keyWord, new PassServer.NuonuoTitleCallback() {
            @Override
            public void onResult(NuonuoTitleResponse response) {
                // Only return code 0 supplies suggestions; any other code clears the list on the
                // UI thread.
                if (response.getReturnCode() == 0) {
                    final List names = response.getInvoiceNames();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null list is replaced by an empty one so the adapter is cleared
                            // rather than left stale.
                            if (names == null) {
                                LogC.info(LOG_TAG, "queryTitleList names null.");
                                companyNameAdapter.setInvoiceNames(new ArrayList<>());
                            } else {
                                companyNameAdapter.setInvoiceNames(names);
                                if (names.size() > 0) {
                                    // The first row is created and measured without constraints to
                                    // get one row's height.
                                    View itemView = companyNameEdit.getAdapter().getView(0, null, null);
                                    if (itemView == null) {
                                        return;
                                    }
                                    itemView.measure(0, 0);
                                    // Dropdown height is 3 × row height × min(count, 2): a 48 px
                                    // row with 5 suggestions gives 3 × 48 × 2 = 288 px, and 1
                                    // suggestion gives 144 px.
                                    int height = itemView.getMeasuredHeight();
                                    // 设置下拉菜单列表的高度
                                    companyNameEdit.setDropDownHeight(
                                            3 * height * (companyNameAdapter.getCount() <= 2 ? companyNameAdapter.getCount() : 2));
                                }
                            }
                        }
                    });
                } else {
                    LogC.error(LOG_TAG, "queryTitleList response returnCode " + response.getReturnCode());
                    final List emptyNames = new ArrayList<>();
                    runOnUiThread(() -> setNames(emptyNames));
                }

            }

            private void setNames(final List names) {
                companyNameAdapter.setInvoiceNames(names);
            }
        });
    }

    /**
     * Looks up the tax code for a picked company code and writes it into the tax field on the UI
     * thread.
     */
    public final void queryTaxCode(String companyName) {
        if (TextUtils.isEmpty(companyName)) {
            return;
        }
        PassServer passServer = new PassServer(AddReceiptActivity.this, "WalletPass");

        passServer.queryTaxCodeAsync(companyName, new PassServer.NuonuoTaxCodeCallback() {
            @Override
            public void onResult(NuonuoTaxCodeResponse response) {
                // Failures are only logged; the tax field keeps its current text.
                if (response.getReturnCode() != 0) {
                    LogC.error(LOG_TAG, "queryTaxCode response returnCode " + response.getReturnCode());
                    return;
                }
                final String systype = response.getKpCode();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        taxNumEdit.setText(systype);
                    }
                });
            }
        });
    }

    /**
     * Runs loadWalletRegisterUrl off the main thread; the value lands in the volatile
     * webServiceUrl.
     */
    public final void requestWalletRegisterUrl() {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryWalletRegisterUrl",
                () -> loadWalletRegisterUrl());
    }

    /**
     * Switching to personal also clears any tax error, since the tax number is optional there.
     * updateTaxRedDot writes the type into classField, and a string other than the two known types
     * only updates receiptType.
     */
    public final void setReceiptType(String type) {
        if (type.equals(RECEIPT_TYPE_UNIT)) {
            unitRadio.setChecked(true);
            personalRadio.setChecked(false);
        } else if (type.equals(RECEIPT_TYPE_PERSONAL)) {
            unitRadio.setChecked(false);
            personalRadio.setChecked(true);
            clearFieldError(taxNumEdit);
        }
        receiptType = type;
        updateTaxRedDot(type);
        updateSaveButton();
    }

    /**
     * The request is dispatched before the progress dialog is shown; the outcome arrives in
     * onSuccess or onError, which post MSG_SAVE_SUCCESS or MSG_SAVE_ERROR.
     */
    public final void saveReceipt(PassInfo passInfo) {
        if (passInfo == null) {
            LogC.log(LOG_TAG, "saveReceipt : passInfo is null", false);
            return;
        }
        if (isNewReceipt) {
            passInfo.setAddFlag(1);
            invoiceTopManager.addPass(passInfo, AddReceiptActivity.this);
        } else {
            invoiceTopManager.updatePass(passInfo, AddReceiptActivity.this);
        }
        showProgress(getResources().getString(R.string.saving));
    }

    /**
     * Adds the error-clearing text callback and the focus listener to the tax, telephone and bank
     * account fields, then hides any tip they show.
     */
    public final void bindTaxAndBankInputs() {
        bindEditText(taxNumEdit);
        clearFieldError(taxNumEdit);

        bindEditText(telEdit);
        clearFieldError(telEdit);

        bindEditText(bankAccountEdit);
        clearFieldError(bankAccountEdit);
    }

    /**
     * An invalid form shows only the tax error, and only when the untrimmed tax text fails the
     * length check. Example: empty name with tax "123" returns without any tip, leaving the
     * disabled button as the only cue.
     */
    public final void onSaveClicked() {
        if (!isFormValid()) {
            LogC.log(LOG_TAG, "onClick : data is incompleted", false);
            if (!isValidTitleLength(taxNumEdit.getText().toString())) {
                showFieldError(taxNumEdit);
            }
            return;
        }
        // The pass is built and saved only inside the success callback; on failure it is only
        // logged and nothing is saved.
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                PassInfo passInfo = buildPassInfo();
                saveReceipt(passInfo);
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.log(LOG_TAG, "onRequestPermissionsFail", false);
            }
        }, null);
    }

    /**
     * Besides showing or hiding the marker, this is where classField receives the selected type,
     * though it returns early if the marker view is missing.
     */
    public final void updateTaxRedDot(String receiptType) {
        if (taxNumRedDot == null) {
            return;
        }

        if (RECEIPT_TYPE_UNIT.equals(receiptType)) {
            taxNumRedDot.setVisibility(View.VISIBLE);
        } else if (RECEIPT_TYPE_PERSONAL.equals(receiptType)) {
            taxNumRedDot.setVisibility(View.GONE);
        }
        classField.setValue(receiptType);
    }

    /**
     * Parses the stored JSON and routes its common fields into the form; a null pass or unparsable
     * data leaves the form untouched.
     */
    public final void fillFromOldReceipt(PassInfo passInfo) {
        if (passInfo == null) {
            return;
        }
        PassDataInfo dataInfo = (PassDataInfo) GsonHelper.fromJson(this, passInfo.getPassDataInfo(), PassDataInfo.class, LOG_TAG);
        if (dataInfo != null) {
            fillFields(dataInfo.getFields().getCommonFields());
        }
    }

    /**
     * Typing clears the field's error once it holds text, and focus changes go to onFocusChange
     * for validation.
     */
    private void bindEditText(final EditText editText) {
        EditTextUtil.addTextChangedCallback(editText, new IEditTextChanged() {
            @Override
            public void onTextChanged(String oldText, String newText) {
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    clearFieldError(editText);
                }
            }
        });
        editText.setOnFocusChangeListener(this);
    }

    private String getTelValidationResult() {
        // The pattern needs a leading 0, then "10", or 2 plus one of 0-5, 7, 8 or 9 and a hyphen,
        // or any three digits, then an optional hyphen and 7 or 8 digits. Example: "010-12345678"
        // matches as 0, 10, -, 12345678. With no telephone view the result is "YES", which
        // onFocusChange treats as passing.
        return telEdit != null ? EditTextUtil.checkByRegex(telEdit, "^0(10|2[0-5789]-|\\d{3})-?\\d{7,8}$") : "YES";
    }

    /**
     * Handles the telephone and tax fields; other fields pass through without change.
     */
    private void clearFieldError(EditText editText) {
        if (editText.getId() == R.id.edittext_tel) {
            telErrorTip.setVisibility(View.GONE);
        } else if (editText.getId() == R.id.edittext_tax_num) {
            taxErrorLayout.setError(null);
        }
    }

    public final void showFieldError(EditText editText) {
        if (editText.getId() == R.id.edittext_tel) {
            telErrorTip.setVisibility(View.VISIBLE);
        } else if (editText.getId() == R.id.edittext_tax_num) {
            taxErrorLayout.setError(getResources().getString(R.string.receipt_tax_error));
        } else if (editText.getId() == R.id.edittext_bank_account) {
            bankAccountErrorLayout.setError(getResources().getString(R.string.receipt_bankaccount_error));
        }
    }

    /**
     * Runs on the main thread via LocalHandler; save errors carry the Integer code in obj and tax
     * lookups carry the company code string.
     */
    private void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_SAVE_ERROR:
                showSaveError((Integer) msg.obj);
                break;
            case MSG_SAVE_SUCCESS:
                onSaveSuccess();
                break;
            case MSG_QUERY_TITLES:
                queryTitleList();
                break;
            case MSG_QUERY_TAX_CODE:
                queryTaxCode((String) msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // On the first receipt the row tap is ignored, keeping the forced default.
        if (v.getId() == R.id.check_default_receipt_container && !isFirstReceipt) {
            defaultCheckBox.performClick();
        } else if (v.getId() == R.id.receipt_save) {
            onSaveClicked();
        } else if (v.getId() == R.id.radio_gaga) {
            // With a screen reader on, tapping the type already selected switches to the other
            // type, so the radio acts as a toggle; otherwise the tapped type is selected.
            if (TalkBackUtils.isScreenReaderEnabled(this) && RECEIPT_TYPE_UNIT.equals(receiptType)) {
                setReceiptType(RECEIPT_TYPE_PERSONAL);
            } else {
                setReceiptType(RECEIPT_TYPE_UNIT);
            }
        } else if (v.getId() == R.id.radio_gugu) {
            if (TalkBackUtils.isScreenReaderEnabled(this) && RECEIPT_TYPE_PERSONAL.equals(receiptType)) {
                setReceiptType(RECEIPT_TYPE_UNIT);
            } else {
                setReceiptType(RECEIPT_TYPE_PERSONAL);
            }
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the device needs no keyboard patch.
        if (keyboardPatchUtil != null) {
            keyboardPatchUtil.release();
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // Hides the keyboard before the base class handles the back arrow.
        Util.hideKeyboard(this, getWindow().getDecorView());
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onError(int errorCode) {
        // Posted instead of handled directly so showSaveError runs on the main thread.
        Message msg = new Message();
        msg.obj = errorCode;
        msg.what = MSG_SAVE_ERROR;
        handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(List<PassInfo> passInfoList) {
        // The list is only logged; onSaveSuccess works from resultPassInfo, not from this list.
        if (passInfoList == null) {
            LogC.log(LOG_TAG, "result : passInfoList is null!!!", false);
        } else {
            LogC.log(LOG_TAG, "result : passInfoList size is " + passInfoList.size(), false);
        }
        Message msg = new Message();
        msg.obj = passInfoList;
        msg.what = MSG_SAVE_SUCCESS;
        handler.sendMessage(msg);
    }

    public class ReceiptOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        @HAInstrumented
        public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
            // Keeps the member defaultField as "1" or "0" for buildPassInfo; this fires for taps
            // and for setChecked calls alike.
            defaultField.setValue(isChecked ? "1" : "0");
            ViewClickInstrumentation.clickOnView(checkBox);
        }
    }

    @Override
    @HAInstrumented
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus clears the error. Losing focus validates the telephone field, showing an
        // error only when it is non-empty and fails the pattern, and the tax field, showing an
        // error only for the unit type when its untrimmed text is not 1 to 20 characters.
        if (view instanceof EditText) {
            EditText text = (EditText) view;
            if (!hasFocus) {
                if (text.getId() == R.id.edittext_tel) {
                    String resultStr = getTelValidationResult();
                    String content = text.getText().toString();
                    if (!"YES".equals(resultStr) && !TextUtils.isEmpty(content)) {
                        showFieldError(text);
                    } else {
                        clearFieldError(text);
                    }
                } else if (text.getId() == R.id.edittext_tax_num) {
                    if (!isValidTitleLength(text.getText().toString()) && RECEIPT_TYPE_UNIT.equals(receiptType)) {
                        showFieldError(text);
                    } else {
                        clearFieldError(text);
                    }
                }
            } else {
                clearFieldError(text);
            }
        }
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    /**
     * Static with a weak reference so queued messages do not keep a finished activity alive;
     * messages arriving after the activity is collected are logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<AddReceiptActivity> activityRef;

        public LocalHandler(AddReceiptActivity activity) {
            activityRef = new WeakReference<AddReceiptActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            AddReceiptActivity activity = activityRef.get();
            if (activity == null) {
                LogC.log(LOG_TAG, "AddReceiptActivity is null", false);
                return;
            }
            activity.handleMsg(msg);
        }
    }
}
