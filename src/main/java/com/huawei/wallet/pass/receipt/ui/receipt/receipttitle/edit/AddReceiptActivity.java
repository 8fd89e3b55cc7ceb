/*
 * Lets the user create a new receipt title, or edit one passed in as a serialized PassInfo, and
 * saves it as a pass through InvoiceTopManager. onCreate reads the intent, builds eight keyed
 * PassDataFieldInfo objects and wires the form; in edit mode fillFormFromPass copies stored values
 * into the widgets by key. Typing a company name schedules a delayed title search, and picking a
 * suggestion starts a tax-code lookup that fills the tax field, while every relevant edit re-runs
 * isInputValid to enable or dim the save button. Saving asks for storage permission, then
 * buildPassInfo writes the trimmed widget values back into the same keyed fields, serializes them
 * with Gson and adds or updates the pass. Save results and the search and lookup triggers pass as
 * Message codes through LocalHandler into dispatchMessage, while the two lookup responses reach
 * the UI through runOnUiThread.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.edit;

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
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.logic.iface.callback.IEditTextChanged;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.logic.invoice.InvoiceBackUpRecoverUtil;
import com.huawei.wallet.pass.common.logic.invoice.logic.InvoiceTopManager;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.server.passserver.PassServer;
import com.huawei.wallet.pass.common.server.response.NuonuoTaxCodeResponse;
import com.huawei.wallet.pass.common.server.response.NuonuoTitleResponse;
import com.huawei.wallet.pass.common.util.GsonHelper;
import com.huawei.wallet.pass.receipt.report.ReceiptReportManager;
import com.huawei.wallet.pass.receipt.util.ReceiptUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ReceiptRefreshTask;

/**
 * Acts as its own click listener, focus listener and PassCallBack, so InvoiceTopManager reports
 * the save result to onSuccess or onError on this object.
 */
public class AddReceiptActivity extends BaseWalletActivity
        implements View.OnClickListener, PassCallBack<PassInfo>, View.OnFocusChangeListener {
    // Characters stripped from the company name before querying matching titles
    private static final String[] SPECIAL_CHARACTERS = {"`", "~", "!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "-", "+", "=", "|", "{", "}", "'", ":", ";", "\\", "\\\\", ".", "<", ">", "/", "?", "！", "￥", "…", "（", "）", "—", "+", "【", "】", "‘", "；", "：", "”", "“", "’", "。", "，", "、", "？"};
    /**
     * Intent extra key for the serialized PassInfo being edited; when the extra is absent the
     * screen runs in add mode.
     */
    public static final String INTENT_OLD_RECEIPT = "intent_old_receipt";
    /**
     * Receipt type values stored in the "class" field and compared by equals; CORPORATION makes
     * the tax number mandatory and shows its red dot, while PERSONAL hides the dot and clears the
     * tax error.
     */
    public static final String CORPORATION = "单位";
    public static final String PERSONAL = "个人";
    /**
     * Boolean extra; when true the default checkbox is forced checked and disabled, and tapping
     * its container does nothing.
     */
    public static final String EXTRA_IS_FIRST = "is_receipt_the_first_one";

    private SafeIntent safeIntent;
    /**
     * Set by selectReceiptType or read back from a stored pass; a stored value matching neither
     * constant is kept here, and the tax number then becomes optional.
     */
    private String receiptType;
    private TextView taxNumReddot;

    /**
     * True when no old receipt was passed in; decides the title text, add versus update call, the
     * add flag and whether a result intent is set on success.
     */
    private boolean isAddMode;
    private PassInfo oldPassInfo;
    /**
     * Rebuilt by every buildPassInfo call; onSaveSuccess returns it to the caller in edit mode, so
     * it holds the state that was last sent.
     */
    private PassInfo editedPassInfo;
    /**
     * Written by the background task from initData and read on the save path, hence volatile; it
     * is still null if saving happens before that task finishes.
     */
    private volatile String walletRegisterUrl;
    private CompanyNameAdapter companyNameAdapter;
    private AutoCompleteTextView companyNameEdit;
    private TextView telErrorTip;
    /**
     * Created during activity construction on the main thread, so its messages are handled there.
     */
    private LocalHandler localHandler = new LocalHandler(this);

    private PassDataFieldInfo receiptTypeField;
    private PassDataFieldInfo companyNameField;
    private PassDataFieldInfo taxNumberField;
    private PassDataFieldInfo addressField;
    private PassDataFieldInfo telephoneField;
    private PassDataFieldInfo bankField;
    private PassDataFieldInfo bankAccountField;
    /**
     * Holds "1" or "0"; starts at "0" and is kept in step with the checkbox by
     * ReceiptOnCheckedChangeListener.
     */
    private PassDataFieldInfo defaultField;

    private EditText taxNumEdit;
    private EditText addressEdit;
    private EditText telEdit;
    private EditText bankNameEdit;
    private EditText bankAccountEdit;
    private Button saveButton;
    private RadioButton corporateRadio;
    private RadioButton personalRadio;
    private InvoiceTopManager invoiceTopManager;
    private CheckBox defaultCheckBox;
    private HwErrorTipTextLayout taxNumErrorTip;
    private HwErrorTipTextLayout bankAccountErrorTip;
    private boolean isFirstReceipt;

    /**
     * Runs on the main thread via LocalHandler. Code 0 carries an Integer error code from onError,
     * 1 follows onSuccess, 100 is the delayed company-name search from onCompanyNameChanged, and
     * 101 carries the code of a picked suggestion from the item click listener.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0:
                handleSaveFailure(((Integer) msg.obj).intValue());
                break;
            case 1:
                onSaveSuccess();
                break;
            case 100:
                queryCompanyNames();
                break;
            case 101:
                String nuonuoTaxNumber = (String) msg.obj;
                queryTaxCode2(nuonuoTaxNumber);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the field when the delayed message fires, so it uses the text after the last
     * keystroke. Special characters are removed before querying, e.g. "(ABC) Ltd." becomes "ABC
     * Ltd". A zero return code replaces the adapter data, even with an empty list; any other code
     * leaves the previous suggestions in place.
     */
    private void queryCompanyNames() {
        String targetStr = this.companyNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(targetStr)) {
            return;
        }
        for (String specChar : SPECIAL_CHARACTERS) {
            targetStr = targetStr.replace(specChar, "");
        }
        PassServer server = new PassServer(this, "WalletPass");
        server.queryTitleListAsync(targetStr, new PassServer.NuonuoTitleCallback() {
            @Override
            public void onResult(NuonuoTitleResponse response) {
                if (response.getReturnCode() == 0) {
                    final List names = response.getInvoiceNames();
                    AddReceiptActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AddReceiptActivity.this.companyNameAdapter.setData(names);
                            if (names.size() > 0) {
                                // Measures the first row to size the dropdown as row height times
                                // 3 times the adapter count capped at 2: with a 40 px row, one
                                // match gives 120 px and five matches give 240 px.
                                View item = AddReceiptActivity.this.companyNameEdit.getAdapter().getView(0, null, null);
                                if (item != null) {
                                    item.measure(0, 0);
                                    int height = item.getMeasuredHeight();
                                    AddReceiptActivity.this.companyNameEdit.setDropDownHeight(height * 3 * (AddReceiptActivity.this.companyNameAdapter.getCount() <= 2 ? AddReceiptActivity.this.companyNameAdapter.getCount() : 2));
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Empty codes are ignored. The text is set through runOnUiThread, and setting it fires the tax
     * field's watchers, which re-check the save button and clear the tax error because the new
     * text is non-empty.
     */
    private void queryTaxCode2(String taxCode) {
        if (TextUtils.isEmpty(taxCode)) {
            return;
        }
        PassServer server = new PassServer(this, "WalletPass");
        server.queryTaxCodeAsync(taxCode, new PassServer.NuonuoTaxCodeCallback() {

            @Override
            public void onResult(NuonuoTaxCodeResponse response) {
                // A non-empty code returned by the lookup overwrites whatever the user typed in the
                // tax number field.
                if (response == null || TextUtils.isEmpty(response.getKpCode())) {
                    return;
                }
                final String kpCode = response.getKpCode();
                AddReceiptActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AddReceiptActivity.this.taxNumEdit.setText(kpCode);
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setTheme(this, false);
        setContentView(R.layout.activity_add_receipt);
        this.safeIntent = new SafeIntent(getIntent());
        this.invoiceTopManager = InvoiceTopManager.getInstance(this);
        // safeIntent must exist before initFields reads its extras, and initFields must run before
        // initViews, which reads isAddMode, isFirstReceipt, oldPassInfo and the field objects.
        initFields();
        initViews();
    }

    /**
     * Creates one PassDataFieldInfo per form value, using the keys that buildPassInfo serializes
     * and fillFormFromPass matches on; the labels come from resources and the same objects are
     * reused by every save.
     */
    private void initFields() {
        this.receiptTypeField = new PassDataFieldInfo();
        this.receiptTypeField.setKey("class");
        this.receiptTypeField.setLabel(getResources().getString(R.string.receipt_type));
        this.companyNameField = new PassDataFieldInfo();
        this.companyNameField.setKey("name");
        this.companyNameField.setLabel(getResources().getString(R.string.company_name));
        this.taxNumberField = new PassDataFieldInfo();
        this.taxNumberField.setKey("taxnumber");
        this.taxNumberField.setLabel(getResources().getString(R.string.tax_number));
        this.addressField = new PassDataFieldInfo();
        this.addressField.setKey("address");
        this.addressField.setLabel(getResources().getString(R.string.address));
        this.telephoneField = new PassDataFieldInfo();
        this.telephoneField.setKey("telephone");
        this.telephoneField.setLabel(getResources().getString(R.string.tel));
        this.bankField = new PassDataFieldInfo();
        this.bankField.setKey("bank");
        this.bankField.setLabel(getResources().getString(R.string.bank));
        this.bankAccountField = new PassDataFieldInfo();
        this.bankAccountField.setKey("banknumber");
        this.bankAccountField.setLabel(getResources().getString(R.string.bank_account));
        this.defaultField = new PassDataFieldInfo();
        this.defaultField.setKey("isDefault");
        this.defaultField.setLabel(getResources().getString(R.string.default_receipt_header_desc));
        this.defaultField.setValue("0");
        // A missing extra selects add mode; the editedPassInfo created for add mode is replaced by
        // buildPassInfo before any save.
        this.oldPassInfo = (PassInfo) this.safeIntent.getSerializableExtra(INTENT_OLD_RECEIPT);
        this.isFirstReceipt = this.safeIntent.getBooleanExtra(EXTRA_IS_FIRST, false);
        LogC.i("Pass:AddReceiptActivity", " isFirstReceipt = " + this.isFirstReceipt, false);
        this.isAddMode = this.oldPassInfo == null;
        if (this.isAddMode) {
            this.editedPassInfo = new PassInfo();
        }
        ReceiptReportManager.getInstance().reportReceiptClick("receipt_click_event_click_receipt_head", getApplication());
        initData();
    }

    /**
     * Fetches the register URL on a pool thread; buildPassInfo later writes whatever value has
     * arrived into the pass's web service URL.
     */
    private void initData() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AddReceiptActivity.this.walletRegisterUrl = BackupRecoveryUtil.getWalletRegisterUrl(AddReceiptActivity.this.mContext);
                LogC.d("Pass:AddReceiptActivity", "initData queryWalletRegisterUrl = " + AddReceiptActivity.this.walletRegisterUrl, false);
            }
        });
    }

    private void initViews() {
        int i;
        if (this.isAddMode) {
            i = R.string.add_receipt;
        } else {
            i = R.string.update_receipt;
        }
        showHead(getResources().getString(i));
        this.saveButton = (Button) findViewById(R.id.receipt_save);
        this.saveButton.setOnClickListener(this);
        // Save starts disabled and dimmed; updateSaveButton enables it once isInputValid passes.
        this.saveButton.setEnabled(false);
        this.saveButton.setAlpha(0.3f);
        this.companyNameEdit = (AutoCompleteTextView) findViewById(R.id.edittext_company_name);
        // Every company name edit re-checks the save button and may schedule a title search.
        EditTextUtil.getEditTextChanged(this.companyNameEdit, new IEditTextChanged() {
            @Override
            public void onTextChanged(String fieldKey, String text) {
                AddReceiptActivity.this.updateSaveButton();
                AddReceiptActivity.this.onCompanyNameChanged();
            }
        });
        this.companyNameAdapter = new CompanyNameAdapter(this, android.R.layout.simple_dropdown_item_1line);
        this.companyNameEdit.setAdapter(this.companyNameAdapter);
        // Picking a suggestion posts its code as message 101, so the tax code lookup starts from
        // the handler.
        this.companyNameEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                LogC.i("Pass:AddReceiptActivity", "select  CompanyName  item: " + AddReceiptActivity.this.companyNameEdit.getText(), false);
                Message message = new Message();
                message.obj = AddReceiptActivity.this.companyNameAdapter.getObject(position).getCode();
                message.what = 101;
                AddReceiptActivity.this.localHandler.sendMessage(message);
            }
        });
        this.taxNumEdit = (EditText) findViewById(R.id.edittext_tax_num);
        this.taxNumErrorTip = (HwErrorTipTextLayout) findViewById(R.id.error_tip_tax_num);
        this.taxNumErrorTip.setErrorEnabled(true);
        this.taxNumReddot = (TextView) findViewById(R.id.tax_num_reddot);
        EditTextUtil.getEditTextChanged(this.taxNumEdit, new IEditTextChanged() {
            @Override
            public void onTextChanged(String fieldKey, String text) {
                AddReceiptActivity.this.updateSaveButton();
            }
        });
        this.addressEdit = (EditText) findViewById(R.id.edittext_addr);
        this.telEdit = (EditText) findViewById(R.id.edittext_tel);
        this.telErrorTip = (TextView) findViewById(R.id.tel_error_tip);
        this.telEdit.setInputType(3);
        // Telephone input is capped at 14 characters by the length filter.
        this.telEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        this.bankNameEdit = (EditText) findViewById(R.id.edittext_bank);
        this.bankAccountEdit = (EditText) findViewById(R.id.edittext_bank_account);
        this.bankAccountErrorTip = (HwErrorTipTextLayout) findViewById(R.id.error_tip_bank_account);
        this.bankAccountErrorTip.setErrorEnabled(true);
        findViewById(R.id.check_default_receipt_container).setOnClickListener(this);
        this.defaultCheckBox = (CheckBox) findViewById(R.id.check_default_receipt);
        // The listener is attached before the first-receipt setChecked(true), so defaultField
        // becomes "1" for a first receipt.
        ReceiptOnCheckedChangeListener onCheckChangeListener = new ReceiptOnCheckedChangeListener();
        this.defaultCheckBox.setOnCheckedChangeListener(onCheckChangeListener);
        if (this.isFirstReceipt) {
            this.defaultCheckBox.setChecked(true);
            this.defaultCheckBox.setEnabled(false);
        }
        this.corporateRadio = (RadioButton) findViewById(R.id.radio_gaga);
        this.personalRadio = (RadioButton) findViewById(R.id.radio_gugu);
        this.corporateRadio.setOnClickListener(this);
        this.personalRadio.setOnClickListener(this);
        // The form defaults to CORPORATION first; fillFormFromPass runs afterwards so a stored
        // type overrides it, and the final updateSaveButton evaluates the filled form.
        selectReceiptType(CORPORATION);
        refreshFieldStates();
        fillFormFromPass(this.oldPassInfo);
        updateSaveButton();
        // In dark theme only the status bar color changes; the Nova check below paints the
        // container white when dark theme is off.
        boolean isDarkTheme = BaseActionBarUtil.getDarkTheme(this.mContext);
        if (isDarkTheme) {
            getWindow().setStatusBarColor(-436207616);
        }
        if (WidgetBuilder.isIsNova() && !isDarkTheme) {
            View decorView = findViewById(R.id.add_receipt_container);
            decorView.setBackgroundColor(getResources().getColor(R.color.emui_white));
        }
    }

    /**
     * Keeps the two radios exclusive by setting both. A name other than the two constants still
     * updates receiptType, the red dot and the save button but touches no radio. Switching to
     * PERSONAL clears a pending tax error since the number becomes optional.
     */
    private void selectReceiptType(String typeName) {
        if (typeName.equals(CORPORATION)) {
            this.corporateRadio.setChecked(true);
            this.personalRadio.setChecked(false);
        } else if (typeName.equals(PERSONAL)) {
            this.corporateRadio.setChecked(false);
            this.personalRadio.setChecked(true);
            clearFieldError(this.taxNumEdit);
        }
        this.receiptType = typeName;
        updateReceiptTypeView(this.receiptType);
        updateSaveButton();
    }

    private void refreshFieldStates() {
        // Typing into any of these fields clears its error once it is non-empty, and leaving it
        // re-runs the blur checks in onFocusChange.
        bindEditText(this.taxNumEdit);
        clearFieldError(this.taxNumEdit);
        bindEditText(this.telEdit);
        clearFieldError(this.telEdit);
        bindEditText(this.bankAccountEdit);
        clearFieldError(this.bankAccountEdit);
    }

    /**
     * Clearing the field empties the suggestions. Otherwise a search is scheduled only when the
     * trimmed text has at least 3 characters, cancelling any pending one first, so typing "abcd"
     * quickly sends one query 300 ms after the last key; one or two characters leave the old
     * suggestions as they are.
     */
    private void onCompanyNameChanged() {
        String s = this.companyNameEdit.getText().toString();
        if (TextUtils.isEmpty(s)) {
            this.companyNameAdapter.setData(null);
        } else if (s.trim().length() >= 3) {
            this.localHandler.removeMessages(100);
            this.localHandler.sendEmptyMessageDelayed(100, 300L);
        }
    }

    /**
     * Enabled at full opacity when the form is valid, otherwise disabled at 30% opacity.
     */
    private void updateSaveButton() {
        if (isInputValid()) {
            this.saveButton.setEnabled(isInputValid());
            this.saveButton.setAlpha(1.0f);
            return;
        }
        this.saveButton.setAlpha(0.3f);
        this.saveButton.setEnabled(false);
    }

    /**
     * The watcher clears the field's error once its text is non-empty, and this activity becomes
     * the focus listener so blur validation runs in onFocusChange.
     */
    private void bindEditText(final EditText editText) {
        EditTextUtil.getEditTextChanged(editText, new IEditTextChanged() {
            @Override
            public void onTextChanged(String fieldKey, String text) {
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    AddReceiptActivity.this.clearFieldError(editText);
                }
            }
        });
        editText.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            if (!hasFocus) {
                if (editText.getId() == R.id.edittext_tel) {
                    String telCheckResult = checkTelephoneFormat();
                    String tel = editText.getText().toString();
                    if ("YES".equals(telCheckResult) || TextUtils.isEmpty(tel)) {
                        clearFieldError(editText);
                    } else {
                        showFieldError(editText);
                    }
                } else if (editText.getId() == R.id.edittext_tax_num) {
                    if (!isTaxNumberValid(editText.getText().toString()) && CORPORATION.equals(this.receiptType)) {
                        showFieldError(editText);
                    } else {
                        clearFieldError(editText);
                    }
                }
                return;
            }
            clearFieldError(editText);
        }
    }

    /**
     * Checks length only, not content: "ABC" passes and a 21-character string fails. Some callers
     * trim first so surrounding spaces do not count.
     */
    private boolean isTaxNumberValid(String taxNo) {
        if (TextUtils.isEmpty(taxNo) || taxNo.length() < 1 || taxNo.length() > 20) {
            return false;
        }
        return true;
    }

    private void clearFieldError(EditText editText) {
        if (editText.getId() == R.id.edittext_tel) {
            this.telErrorTip.setVisibility(View.GONE);
        } else if (editText.getId() == R.id.edittext_tax_num) {
            this.taxNumErrorTip.setError(null);
        }
    }

    private void showFieldError(EditText editText) {
        if (editText.getId() == R.id.edittext_tel) {
            this.telErrorTip.setVisibility(View.VISIBLE);
        } else if (editText.getId() == R.id.edittext_tax_num) {
            this.taxNumErrorTip.setError(getResources().getString(R.string.receipt_tax_error));
        } else if (editText.getId() == R.id.edittext_bank_account) {
            this.bankAccountErrorTip.setError(getResources().getString(R.string.receipt_bankaccount_error));
        }
    }

    /**
     * Returns "YES" when the view is missing; otherwise returns EditTextUtil.matchViewText's
     * result for a pattern of a leading 0, then 10, a 2 plus a listed digit and a hyphen, or three
     * digits, an optional hyphen and 7 or 8 digits, e.g. "010-12345678" or "0755-1234567".
     * onFocusChange treats "YES" as acceptable.
     */
    private String checkTelephoneFormat() {
        if (this.telEdit == null) {
            return "YES";
        }
        return EditTextUtil.matchViewText(this.telEdit, "^0(10|2[0-5789]-|\\d{3})-?\\d{7,8}$");
    }

    /**
     * Only edit mode passes a non-null pass. The stored JSON is parsed and each common field is
     * routed to its widget by key; unknown keys are skipped.
     */
    private void fillFormFromPass(PassInfo passInfo) {
        if (passInfo == null) {
            return;
        }
        PassDataInfo passDataInfo = (PassDataInfo) GsonHelper.fromJson(this, passInfo.getPassDataInfo(), PassDataInfo.class, "Pass:AddReceiptActivity");
        if (passDataInfo != null) {
            List<PassDataFieldInfo> commonFields = passDataInfo.getFields().getCommonFields();
            if (commonFields != null && commonFields.size() > 0) {
                for (PassDataFieldInfo field : commonFields) {
                    if (field.getKey().equals("name")) {
                        this.companyNameEdit.setText(field.getValue());
                    } else if (field.getKey().equals("taxnumber")) {
                        this.taxNumEdit.setText(field.getValue());
                    } else if (field.getKey().equals("address")) {
                        this.addressEdit.setText(field.getValue());
                    } else if (field.getKey().equals("telephone")) {
                        this.telEdit.setText(field.getValue());
                    } else if (field.getKey().equals("bank")) {
                        this.bankNameEdit.setText(field.getValue());
                    } else if (field.getKey().equals("banknumber")) {
                        this.bankAccountEdit.setText(field.getValue());
                    } else if (field.getKey().equals("class")) {
                        applyReceiptTypeField(field);
                    } else if (field.getKey().equals("isDefault")) {
                        applyDefaultField(field);
                    }
                }
            }
        }
    }

    /**
     * receiptType takes the stored value first; only the two known values go through
     * selectReceiptType, so an unknown value stays in receiptType while the radios and the "class"
     * field keep the CORPORATION default set in initViews.
     */
    private void applyReceiptTypeField(PassDataFieldInfo field) {
        this.receiptType = field.getValue();
        if (CORPORATION.equals(this.receiptType)) {
            selectReceiptType(CORPORATION);
        } else if (PERSONAL.equals(this.receiptType)) {
            selectReceiptType(PERSONAL);
        }
    }

    /**
     * A first receipt stays checked and locked. Otherwise a null value unchecks; "1" stays checked
     * only when the default revision saved in preferences is non-blank, differs from the sentinel
     * timestamp and equals the old pass's revision; any other value leaves the checkbox as it was.
     * setChecked updates defaultField through the listener, while setValue here changes only the
     * parsed field.
     */
    private void applyDefaultField(PassDataFieldInfo field) {
        if (this.isFirstReceipt) {
            this.defaultCheckBox.setChecked(true);
            this.defaultCheckBox.setEnabled(false);
        } else if (field.getValue() == null) {
            this.defaultCheckBox.setChecked(false);
            field.setValue("0");
        } else if (field.getValue().equals("1")) {
            String spRevision = ReceiptUtil.getDefaultSpcardRevisionFromSp(this);
            if (StringUtil.isEmpty(spRevision, true) || spRevision.equals("1970-01-01 00:00:00")) {
                this.defaultCheckBox.setChecked(false);
                field.setValue("0");
            } else if (TextUtils.isEmpty(this.oldPassInfo.getRevision())) {
                this.defaultCheckBox.setChecked(false);
            } else {
                this.defaultCheckBox.setChecked(this.oldPassInfo.getRevision().equals(ReceiptUtil.getDefaultSpcardRevisionFromSp(this)));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the row toggles the checkbox, except for a first receipt whose checkbox is
        // locked.
        if (view.getId() == R.id.check_default_receipt_container) {
            if (!this.isFirstReceipt) {
                this.defaultCheckBox.performClick();
            }
        } else if (view.getId() == R.id.receipt_save) {
            // An invalid form shows the tax error only when the tax number length is wrong; a
            // blank company name returns with no message.
            if (!isInputValid()) {
                LogC.i("Pass:AddReceiptActivity", "onClick : data is incompleted", false);
                if (!isTaxNumberValid(this.taxNumEdit.getText().toString())) {
                    showFieldError(this.taxNumEdit);
                    return;
                }
                return;
            }
            // Saving waits for storage permission; on grant the pass is built from the current
            // widgets and sent, and on denial nothing is saved.
            PermissionsManager.getInstance().requestStoragePermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
                @Override
                public void onRequestPermissionsSucess() {
                    PassInfo passInfo = AddReceiptActivity.this.buildPassInfo();
                    AddReceiptActivity.this.savePass(passInfo);
                }

                @Override
                public void onRequestPermissionsFail() {
                    LogC.i("Pass:AddReceiptActivity", "onRequestPermissionsFail", false);
                }

                @Override
                public void onRequestPermissionsResult(int[] grantResults) {
                }
            }, null);
        } else if (view.getId() == R.id.radio_gaga) {
            selectReceiptType(CORPORATION);
        } else if (view.getId() == R.id.radio_gugu) {
            selectReceiptType(PERSONAL);
        }
    }

    /**
     * The company name must be non-blank. CORPORATION requires a trimmed tax number of 1 to 20
     * characters; other types accept an empty field, but a non-empty one must still trim to 1 to
     * 20 characters, so PERSONAL with "   " fails while PERSONAL with "" passes.
     */
    private boolean isInputValid() {
        if (StringUtil.isEmpty(this.companyNameEdit.getText().toString(), true)) {
            return false;
        }
        String tax = this.taxNumEdit.getText().toString();
        if (CORPORATION.equals(this.receiptType) && !isTaxNumberValid(tax.trim())) {
            return false;
        }
        if (!TextUtils.isEmpty(tax) && !isTaxNumberValid(tax.trim())) {
            return false;
        }
        return true;
    }

    /**
     * Add mode marks the pass with add flag 1 and calls addPass; edit mode calls updatePass. This
     * activity is the callback either way, and the progress shown here is cancelled by
     * onSaveSuccess or handleSaveFailure.
     */
    private void savePass(PassInfo passInfo) {
        if (passInfo == null) {
            LogC.i("Pass:AddReceiptActivity", "saveReceipt : passInfo is null", false);
            return;
        }
        if (this.isAddMode) {
            passInfo.setAddFlag(1);
            this.invoiceTopManager.addPass(passInfo, this);
        } else {
            this.invoiceTopManager.updatePass(passInfo, this);
        }
        showProgress(getResources().getString(R.string.saving));
    }

    /**
     * Add mode starts a fresh PassDataInfo with fixed format, type, style and organization values
     * and a new id; edit mode reparses the old JSON and copies transaction id, user id, digest and
     * revision so the update targets the same pass. If that JSON fails to parse, the returned pass
     * carries no data JSON.
     */
    private PassInfo buildPassInfo() {
        PassDataInfo passDataInfo = new PassDataInfo();
        this.editedPassInfo = new PassInfo();
        if (this.isAddMode) {
            passDataInfo.setFormatVersion("1.0");
            passDataInfo.setPassTypeIdentifier("hwpass.com.huawei.wallet.pass.invoiceheader");
            passDataInfo.setPassStyleIdentifier("pass.style.receipt.visitingcard");
            passDataInfo.setOrganizationName("HuaweiPay");
            passDataInfo.setOrganizationPassId(generateOrganizationPassId());
        } else {
            passDataInfo = (PassDataInfo) GsonHelper.fromJson(this, this.oldPassInfo.getPassDataInfo(), PassDataInfo.class, "Pass:AddReceiptActivity");
            this.editedPassInfo.setTransactionId(this.oldPassInfo.getTransactionId());
            this.editedPassInfo.setUserId(this.oldPassInfo.getUserId());
            this.editedPassInfo.setPassIdDigest(this.oldPassInfo.getPassIdDigest());
            this.editedPassInfo.setRevision(this.oldPassInfo.getRevision());
        }
        this.editedPassInfo.setPassType("1201");
        this.editedPassInfo.setStatus(1);
        this.editedPassInfo.setSrcSystem("HuaweiPayApp");
        this.companyNameField.setValue(this.companyNameEdit.getText().toString().trim());
        this.taxNumberField.setValue(this.taxNumEdit.getText().toString().trim());
        this.addressField.setValue(this.addressEdit.getText().toString().trim());
        this.telephoneField.setValue(this.telEdit.getText().toString().trim());
        this.bankField.setValue(this.bankNameEdit.getText().toString().trim());
        this.bankAccountField.setValue(this.bankAccountEdit.getText().toString().trim());
        if (passDataInfo != null) {
            // These keys and values are what fillFormFromPass reads back; the type and default
            // fields carry values set by updateReceiptTypeView and the checkbox listener.
            List<PassDataFieldInfo> commonFieldList = new ArrayList<>();
            commonFieldList.add(this.companyNameField);
            commonFieldList.add(this.taxNumberField);
            commonFieldList.add(this.addressField);
            commonFieldList.add(this.telephoneField);
            commonFieldList.add(this.bankField);
            commonFieldList.add(this.bankAccountField);
            commonFieldList.add(this.receiptTypeField);
            commonFieldList.add(this.defaultField);
            // The organization pass id doubles as the source system pass id and the serial number.
            this.editedPassInfo.setSrcSystemPassId(passDataInfo.getOrganizationPassId());
            PassDataField field = new PassDataField();
            field.setCommonFields(commonFieldList);
            passDataInfo.setFields(field);
            passDataInfo.setSerialNumber(passDataInfo.getOrganizationPassId());
            passDataInfo.setAuthorizationToken("AUTH_TOKEN_PLACEHOLDER");
            passDataInfo.setWebServiceURL(this.walletRegisterUrl);
            this.editedPassInfo.setPassDataInfo(new Gson().toJson(passDataInfo));
        }
        return this.editedPassInfo;
    }

    /**
     * Uses the current time in milliseconds as a decimal string, e.g. 1234567890123 gives
     * "1234567890123".
     */
    private String generateOrganizationPassId() {
        return Long.toString(System.currentTimeMillis());
    }

    @Override
    public void onSuccess(List<PassInfo> passInfoList) {
        if (passInfoList == null) {
            LogC.i("Pass:AddReceiptActivity", "result : passInfoList is null!!!", false);
        } else {
            LogC.i("Pass:AddReceiptActivity", "result : passInfoList size is " + passInfoList.size(), false);
        }
        Message message = new Message();
        message.obj = passInfoList;
        message.what = 1;
        this.localHandler.sendMessage(message);
    }

    @Override
    public void onError(int errorCode) {
        Message message = new Message();
        message.obj = Integer.valueOf(errorCode);
        message.what = 0;
        this.localHandler.sendMessage(message);
    }

    /**
     * Reports the receipt type with the success event. Edit mode returns the edited pass to the
     * caller with result code 108, add mode sets no result, and a ReceiptRefreshTask is handed to
     * the thread pool before the screen finishes.
     */
    private void onSaveSuccess() {
        cancelProgress();
        Util.hideInputSoft(this, getWindow().getDecorView());
        ReceiptReportManager.getInstance().reportReceiptSave("receipt_click_event_save_receipt_success", getApplication(), this.receiptTypeField.getValue());
        if (!this.isAddMode && this.editedPassInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("passInfo", this.editedPassInfo);
            setResult(108, intent);
        }
        ThreadPoolManager.getInstance().execute(new ReceiptRefreshTask(this));
        finish();
    }

    /**
     * Passes the last built pass; in edit mode it is null until buildPassInfo has run.
     */
    private void updatePassTrustInfo() {
        InvoiceBackUpRecoverUtil.updatePassTrustInfo(this, this.editedPassInfo);
    }

    /**
     * Each known code gets its own report event: 91002, 2 and 90099 share the add-error toast, -1
     * and -2 show the network and connection messages, and any other code falls to the unknown
     * event with a generic toast. The progress is cancelled in every case.
     */
    private void handleSaveFailure(int erroCode) {
        if (erroCode == 2000001) {
            ReceiptReportManager.getInstance().reportReceiptSave("receipt_click_event_save_receipt_fail1_max_receipt_limit", getApplication(), this.receiptTypeField.getValue());
            showToast(getResources().getString(R.string.reach_maximum_limit));
        } else if (erroCode == 91002) {
            ReceiptReportManager.getInstance().reportReceiptSave("receipt_click_event_save_receipt_fail1_add_update_pass", getApplication(), this.receiptTypeField.getValue());
            showToast(getResources().getString(R.string.receipt_title_add_error));
        } else if (erroCode == 2) {
            ReceiptReportManager.getInstance().reportReceiptSave("receipt_click_event_save_receipt_fail1_sign_pass_error", getApplication(), this.receiptTypeField.getValue());
            showToast(getResources().getString(R.string.receipt_title_add_error));
        } else if (erroCode == -1) {
            showToast(getResources().getString(R.string.error_no_network_failed));
            ReceiptReportManager.getInstance().reportReceiptSave("receipt_click_event_save_receipt_fail1_network_error", getApplication(), this.receiptTypeField.getValue());
        } else if (erroCode == -2) {
            ReceiptReportManager.getInstance().reportReceiptSave("receipt_click_event_save_receipt_fail1_connect_server_fail", getApplication(), this.receiptTypeField.getValue());
            showToast(getResources().getString(R.string.error_connection_failed));
        } else if (erroCode == 90099) {
            ReceiptReportManager.getInstance().reportReceiptSave("receipt_click_event_save_receipt_fail1_account_error", getApplication(), this.receiptTypeField.getValue());
            showToast(getResources().getString(R.string.receipt_title_add_error));
        } else {
            ReceiptReportManager.getInstance().reportReceiptSave("receipt_click_event_save_receipt_fail1_unknown_error", getApplication(), this.receiptTypeField.getValue());
            showToast(getResources().getString(R.string.error_other_error));
        }
        cancelProgress();
    }

    /**
     * Holds the activity weakly so pending delayed messages, such as a scheduled search, do not
     * keep a finished activity alive; a message arriving after it is collected is logged and
     * dropped.
     */
    static class LocalHandler extends Handler {
        private WeakReference<AddReceiptActivity> activityRef;

        public LocalHandler(AddReceiptActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddReceiptActivity activity = this.activityRef.get();
            if (activity == null) {
                LogC.i("Pass:AddReceiptActivity", "AddReceiptActivity is null", false);
                return;
            }
            activity.dispatchMessage(msg);
        }
    }

    /**
     * Mirrors the checkbox into defaultField as "1" or "0" on every change, whether from the user,
     * performClick or setChecked.
     */
    class ReceiptOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        ReceiptOnCheckedChangeListener() {
        }

        @Override // android.widget.CompoundButton.OnCheckedChangeListener
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            AddReceiptActivity.this.defaultField.setValue(isChecked ? "1" : "0");
        }
    }

    /**
     * Shows the tax red dot for CORPORATION and hides it for PERSONAL, then records the type in
     * the "class" field that buildPassInfo serializes.
     */
    private void updateReceiptTypeView(String typeName) {
        if (this.taxNumReddot != null) {
            if (CORPORATION.equals(typeName)) {
                this.taxNumReddot.setVisibility(View.VISIBLE);
            } else if (PERSONAL.equals(typeName)) {
                this.taxNumReddot.setVisibility(View.GONE);
            }
            this.receiptTypeField.setValue(typeName);
        }
    }

    @Override // com.huawei.wallet.ui.BaseWalletActivity
    public void onHomeRetrunArrowClick() {
        Util.hideInputSoft(this, getWindow().getDecorView());
        super.onHomeRetrunArrowClick();
    }

    /**
     * Static entry point that runs the private updatePassTrustInfo on the given activity.
     */
    public static void updatePassTrustInfoFor(AddReceiptActivity activity) {
        activity.updatePassTrustInfo();
    }
}
