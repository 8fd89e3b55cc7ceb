/*
 * Screen for adding or editing one frequent recharge contact, with a phone field, an optional
 * remark name of up to five characters, and save and delete buttons. onCreate reads the launch
 * intent: its action extra sets the title and whether delete is shown, and its phone and remark
 * extras prefill the fields and are copied into originalContact. A text watcher reformats the
 * phone as it is typed and enables save only once 11 or more digits pass validation. Saving runs
 * saveContact on a thread pool, which adds a contact when originalContact has no phone and
 * otherwise updates it, then finishes the screen a second after success.
 */
package com.huawei.wallet.usercenter.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.usercenter.recharge.dialog.DeleteFreContactDialog;
import com.huawei.wallet.usercenter.recharge.model.FrequentContact;
import com.huawei.wallet.usercenter.recharge.repo.LifeServiceRepo;
import com.huawei.wallet.usercenter.recharge.util.RechargeCenterDataUtil;
import com.huawei.wallet.usercenter.recharge.util.RechargeUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.util.LinkedHashMap;

public class FrequentContactManagerActivity extends BaseActivity {
    public static final String PHONE_NUMBER_EXTRA = "phoneNumber";

    public static final String REMARK_NAME_EXTRA = "remarkName";

    public static final String ACTION_EXTRA = "action";

    public static final String ACTION_EDIT = "EDIT";

    public static final String COUNTER_SEPARATOR = "/";

    /**
     * Also passed as the caller tag when requesting the contacts permission and when scheduling
     * the save task.
     */
    public static final String TAG = "FreContactAddActivity";

    /**
     * Limit shown in the counter text and used to truncate a name picked from the contacts app.
     */
    public static final int MAX_REMARK_NAME_LENGTH = 5;

    /**
     * Delay between requesting focus on the phone field and calling showPhoneKeyboard.
     */
    public static final long SHOW_KEYBOARD_DELAY_MS = 100L;

    public static final int REQUEST_CODE_PICK_CONTACT = 100;

    /**
     * Number of trailing digits kept from a picked contact number, and the digit count at which
     * typed input is validated.
     */
    public static final int PHONE_NUMBER_LENGTH = 11;

    /**
     * Snapshot of the contact as launched, filled from the intent extras in initPhoneInput and
     * initRemarkInput. An empty phone number means add mode; otherwise it identifies the contact
     * to update or delete.
     */
    public final FrequentContact originalContact = new FrequentContact();

    public HwEditText phoneEdit;

    public HwImageView clearPhoneButton;

    public HwImageView contactsGroupButton;

    public HwTextView phoneErrorTips;

    public View phoneViewLine;

    public HwButton saveButton;

    public HwButton deleteButton;

    public HwEditText remarkNameEdit;

    /**
     * Bound to the main looper, so the delayed finish posted from the save worker thread runs on
     * the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 格式化计数器文本
     *
     * @param text 输入文本
     * @return 格式化后的文本
     */
    public static String formatCounterText(String text) {
        return buildCounterText(text);
    }

    /**
     * 构建备注名计数文本，格式为 已输入长度/最大长度
     *
     * @param text 输入文本
     * @return 计数文本
     */
    @NonNull
    public static String buildCounterText(String text) {
        // Counts UTF-16 chars, for example "Mom" gives "3/5" and null gives "0/5"; the text is not
        // capped, so a longer value would show above the maximum.
        return (text == null ? 0 : text.length()) + COUNTER_SEPARATOR + MAX_REMARK_NAME_LENGTH;
    }

    /**
     * 根据Intent设置标题
     *
     * @param intent 启动Intent
     */
    public final void initIntent(Intent intent) {
        String action = intent.getStringExtra(ACTION_EXTRA);
        // Any action other than EDIT, including a missing extra, is treated as add.
        if (ACTION_EDIT.equals(action)) {
            setTitle(getResources().getString(R.string.edit_contact));
            return;
        }
        setTitle(getResources().getString(R.string.add_contact));
    }

    /**
     * 初始化图标
     */
    public final void initIcons() {
        Drawable contactGroupIcon = ImageUtil.getTintedDrawable(this,
            R.drawable.ic_public_contacts_group, getResources().getColor(R.color.wallet_black));
        contactsGroupButton.setImageDrawable(contactGroupIcon);

        Drawable deleteIcon = ImageUtil.getTintedDrawable(this,
            R.drawable.ic_clear_phone, getResources().getColor(R.color.wallet_appbar_subtitle));
        clearPhoneButton.setImageDrawable(deleteIcon);
    }

    @NonNull
    public final String getNormalizedPhone() {
        // Removes the grouping spaces that the formatter inserts, so validation, comparison and
        // saving use the bare number.
        return RechargeCenterDataUtil.removeSpaces(phoneEdit.getText().toString());
    }

    public final void initDeleteButton(Intent intent) {
        String action = intent.getStringExtra(ACTION_EXTRA);
        // Delete is only found and wired up in edit mode; in add mode deleteButton stays null.
        if (ACTION_EDIT.equals(action)) {
            deleteButton = findViewById(R.id.fre_delete_contact);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this::onDeleteClick);
        }
    }

    public final void initClearPhoneButton() {
        clearPhoneButton = findViewById(R.id.fre_clear_phone);
        clearPhoneButton.setOnClickListener(this::onClearPhoneClick);
    }

    public final void initContactsGroupButton() {
        contactsGroupButton = findViewById(R.id.fre_contacts_group);
        contactsGroupButton.setOnClickListener(this::onContactsGroupClick);
    }


    public final void initPhoneInput(Intent intent) {
        phoneEdit = findViewById(R.id.fre_phone_edit);
        phoneErrorTips = findViewById(R.id.phone_error_tips);
        phoneViewLine = findViewById(R.id.phone_view_line);

        // The watcher is attached before the prefilled number is set below, so that setText runs
        // the same formatting and validation and can enable save for a valid number.
        initPhoneTextWatcher();

        phoneEdit.requestFocus();
        phoneEdit.setCursorVisible(true);
        handler.postDelayed(this::showPhoneKeyboard, SHOW_KEYBOARD_DELAY_MS);

        String phoneNumber = intent.getStringExtra(PHONE_NUMBER_EXTRA);
        if (StringUtil.isEmpty(phoneNumber)) {
            return;
        }
        // originalContact keeps the trimmed, unformatted number, while the field shows the
        // formatted copy.
        phoneNumber = phoneNumber.trim();
        phoneEdit.setText(RechargeCenterDataUtil.formatCardNumber(phoneNumber));
        phoneEdit.setSelection(phoneNumber.length());
        originalContact.setPhoneNumber(phoneNumber);
    }

    public final void initRemarkInput(Intent intent) {
        remarkNameEdit = findViewById(R.id.remark_name_edit);
        HwTextView txtCounter = findViewById(R.id.text_counter);

        remarkNameEdit.setOnFocusChangeListener(this::onRemarkFocusChange);

        // The counter updates on every change, including the prefill setText below.
        remarkNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtCounter.setText(formatCounterText(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A missing or empty remark leaves originalContact's remark unset and the counter at its
        // layout text.
        String remarkName = intent.getStringExtra(REMARK_NAME_EXTRA);
        if (TextUtils.isEmpty(remarkName)) {
            return;
        }
        remarkNameEdit.setText(remarkName);
        originalContact.setRemarkName(remarkName);
        txtCounter.setText(buildCounterText(remarkName));
    }

    public final void initSaveButton() {
        saveButton = findViewById(R.id.fre_save_contact);
        // Starts disabled; only the phone watcher enables it, once a full-length number passes
        // validation.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this::onSaveClick);
    }

    /**
     * 初始化主界面视图
     *
     * @param intent 启动Intent
     */
    public final void initViews(Intent intent) {
        // initSaveButton and initClearPhoneButton must run before initPhoneInput, because the
        // prefilled text fires the phone watcher, which uses saveButton and clearPhoneButton;
        // initIcons also depends on the buttons found here.
        initSaveButton();
        initClearPhoneButton();
        initContactsGroupButton();
        initPhoneInput(intent);
        initRemarkInput(intent);
        initDeleteButton(intent);
    }

    @HAInstrumented
    public final void onDeleteClick(View v) {
        // The offline check comes before the confirmation dialog. The instrumentation call is
        // repeated on each exit path so that every click is recorded.
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastManager.showResToast(this, R.string.error_no_network_failed);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        reportEvent("event_id_contact_delete", "click");
        DeleteFreContactDialog deleteFreContactDialog
            = new DeleteFreContactDialog(this, originalContact);
        deleteFreContactDialog.createDialog();
        deleteFreContactDialog.show();
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onClearPhoneClick(View v) {
        // Emptying the text fires the watcher, which hides this clear button and disables save.
        // Focus and the keyboard are then restored so the user can retype.
        phoneEdit.setText("");
        phoneEdit.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(phoneEdit, 0);
        phoneEdit.setCursorVisible(true);
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onContactsGroupClick(View v) {
        // Without READ_CONTACTS, the click requests the permission instead of opening the picker.
        boolean isAccessContact = BaseLibUtil.hasPermission(this, "android.permission.READ_CONTACTS");

        if (!isAccessContact) {
            RechargeUtil.requestContactsPermission(this, TAG);
        } else {
            Intent it = new SafeIntent(new Intent(Intent.ACTION_PICK));
            // Phone-number MIME type, so the picker returns a phone entry URI, which
            // handleContactPicked resolves.
            it.setType("vnd.android.cursor.dir/phone_v2");
            SafeStartActivityUtil.safeStartActivityForResult(this, it, REQUEST_CODE_PICK_CONTACT);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivity result, request code: " + REQUEST_CODE_PICK_CONTACT);
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and empty results are dropped before the request code is checked.
        if (data == null || resultCode != RESULT_OK) {
            Log.i(TAG, "request failed. " + requestCode);
            return;
        }
        if (requestCode == REQUEST_CODE_PICK_CONTACT) {
            handleContactPicked(data);
        }
    }

    public final void showPhoneKeyboard() {
        InputMethodManager inputMethodManager =
            (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(phoneEdit, 0);
    }

    @HAInstrumented
    public final void onRemarkFocusChange(View view, boolean hasFocus) {
        // The remark underline turns black while the field has focus and returns to its idle
        // colour when focus is lost.
        View lineView = FrequentContactManagerActivity.this.findViewById(R.id.view_line_edit_gray);
        if (hasFocus) {
            lineView.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            lineView.setBackgroundColor(getResources().getColor(R.color.wt_license_click_h5));
        }
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    @HAInstrumented
    public final void onSaveClick(View v) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastManager.showResToast(this, R.string.error_no_network_failed);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // Only add mode (no original phone) reports this click event; edits are reported through
        // updateContact's success and failure events.
        if (StringUtil.isEmpty(originalContact.getPhoneNumber())) {
            reportEvent("event_id_contact_add", "click");
        }
        // saveContact makes blocking repository calls that return a response directly, so it is
        // handed to the thread pool instead of running in the click handler.
        ThreadPoolFactory.execute(
            10010,
            TAG,
            "save_contact",
            this::saveContact);
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onPhoneFocusChange(View view, boolean hasFocus) {
        // On blur, an invalid number shows the error tip and keeps the red underline instead of
        // restoring the idle colour.
        if (hasFocus) {
            phoneViewLine.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            String phone = getNormalizedPhone();
            if (!AccountUtil.isValidPhoneNumber(phone)) {
                showErrorTip(R.string.card_open_account_error_phone);
                ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
                return;
            }
            phoneViewLine.setBackgroundColor(getResources().getColor(R.color.wt_license_click_h5));
        }
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    public final void handleContactPicked(Intent data) {
        // result[0] is taken as the display name and result[1] as the number. Fewer than two
        // entries or an empty number returns without changing either field.
        String[] result = RechargeCenterDataUtil.getPhoneContact(this, data.getData());

        if (result.length < 2 || result[1].length() == 0) {
            Log.i(TAG, "invalid contact.");
            return;
        }

        String pickedPhone = RechargeCenterDataUtil.normalizeContactNumber(result[1]);

        // 设置电话号码，号码位数超过11时只保留最后11位
        if (pickedPhone.length() >= PHONE_NUMBER_LENGTH) {
            // For example, a normalized "8613800000000" (13 digits) keeps its last 11,
            // "13800000000", before formatting.
            pickedPhone = pickedPhone.substring(pickedPhone.length() - PHONE_NUMBER_LENGTH);
            pickedPhone = RechargeCenterDataUtil.formatCardNumber(pickedPhone);
            phoneEdit.setText(pickedPhone);
            phoneEdit.setSelection(pickedPhone.length());
            LogC.info(TAG, "onActivityResult done");
        } else {
            // Shorter numbers are set as they are; the phone watcher still formats them and leaves
            // save disabled.
            phoneEdit.setText(pickedPhone);
        }

        String pickedRemark = result[0];
        // For example, a seven-character name keeps its first five characters so it fits the
        // counter limit.
        if (pickedRemark.length() > MAX_REMARK_NAME_LENGTH) {
            pickedRemark = pickedRemark.substring(0, MAX_REMARK_NAME_LENGTH);
        }

        remarkNameEdit.setText(pickedRemark);
        remarkNameEdit.setSelection(pickedRemark.length());
    }

    /**
     * 上报事件日志。
     *
     * @param eventKey  事件key
     * @param actionVal 事件action
     */
    public void reportEvent(String eventKey, String actionVal) {
        // The common parameters are rebuilt for each event, and the action is put last, so it
        // follows them in the LinkedHashMap's insertion order.
        LinkedHashMap<String, String> params = buildReportParams();
        params.put("action", actionVal);
        ReportUtil.newBuilder(eventKey)
            .withDefaults()
            .setContext(this)
            .setParams(params)
            .send();
    }

    public final LinkedHashMap<String, String> buildReportParams() {
        String versionCode = String.valueOf(PackageUtil.getVersionCode(this));
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(versionCode)) {
            params.put("versionCode", versionCode);
        }
        params.put("osType", Build.MANUFACTURER);
        // Sent as the strings "true" or "false".
        params.put("isHuaweiPayPhone",
            CommonUtil.isHuaweiPayPhone() ? "true" : "false");
        return params;
    }

    public final void saveContact() {
        // 如果无网络，弹窗提示
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastManager.showResToast(this, R.string.error_no_network_failed);
            return;
        }
        String phone = getNormalizedPhone();
        // A number equal to the account's own phone is rejected here with the contact-exists
        // toast, and no request is made.
        String homePhone = RiskControlUtil.getAccountPhone();
        if (TextUtils.equals(phone, homePhone)) {
            ToastManager.showTextToast(getBaseContext(), getResources().getString(R.string.contact_exist));
            return;
        }
        // The remark is trimmed, and an empty remark is still sent.
        String remarkName = remarkNameEdit.getText().toString().trim();
        // The save-contact tip counter for the number is removed before the request, whatever its
        // outcome (as RechargeCenterActivity.saveFrequentContact does).
        RechargeCenterActivity.removeContactTip(phone);
        FrequentContact contact = new FrequentContact();
        contact.setRemarkName(remarkName);
        contact.setPhoneNumber(phone);

        // The mode comes from originalContact rather than the intent action: no original phone
        // means add.
        if (StringUtil.isEmpty(originalContact.getPhoneNumber())) {
            addContact(contact);
        } else {
            updateContact(contact);
        }
    }

    public final void addContact(FrequentContact contact) {
        LifeServiceRepo repo = new LifeServiceRepo();
        // Synchronous call on the save thread; any non-zero return code is treated as a failure.
        CardServerBaseResponse response = repo.addFrequentContact(contact);

        // 处理错误信息
        if (response.getReturnCode() != 0) {
            // The error UI is handed to UIUtil.runOnUiThread, while the failure report is sent
            // from the calling thread.
            UIUtil.runOnUiThread(() -> handleAddError(response));
            RechargeCenterDataUtil
                .reportFailEvent(
                    "wallet_recharge_commonlyUsedNo_006",
                    "wallet_recharge_commonlyUsedNo_006002",
                    response.getReturnDesc());
            return;
        }
        ToastManager.showTextToast(this, getResources().getString(R.string.save_contact_success));
        RechargeCenterDataUtil.reportSuccessEvent("wallet_recharge_commonlyUsedNo_006",
            "wallet_recharge_commonlyUsedNo_006002");
        // finish is delayed by one second through the main-looper handler, which leaves the
        // success toast visible before the screen closes.
        handler.postDelayed(this::finish, 1000);
    }

    public final void initPhoneTextWatcher() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                int count) {
                // Each edit first resets state: save disabled, error tip hidden, underline black.
                // Only a valid full-length number re-enables save.
                saveButton.setEnabled(false);
                phoneErrorTips.setVisibility(View.GONE);
                phoneViewLine.setBackgroundColor(getResources().getColor(R.color.black));
                if (s == null || s.length() == 0) {
                    clearPhoneButton.setVisibility(View.GONE);
                    return;
                }
                clearPhoneButton.setVisibility(View.VISIBLE);
                // Inserts grouping spaces into the field; they are stripped again on the next line
                // before the digits are counted.
                RechargeCenterDataUtil.formatPhoneInput(s, start, before, phoneEdit);
                String pickedPhone = s.toString().replaceAll(" ", "");
                // For example, typing the last digit of "138 0000 0000" gives 11 digits, so
                // validation runs. A valid number enables save, hides the keyboard and clears
                // focus, which fires onPhoneFocusChange and validates again.
                if (pickedPhone.length() >= PHONE_NUMBER_LENGTH) {
                    if (!AccountUtil.isValidPhoneNumber(pickedPhone)) {
                        showErrorTip(R.string.card_open_account_error_phone);
                        return;
                    }
                    saveButton.setEnabled(true);
                    InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
                    phoneEdit.clearFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The focus handler checks the number when the field loses focus and recolours the
        // underline.
        phoneEdit.setOnFocusChangeListener((v, hasFocus) -> onPhoneFocusChange(v, hasFocus));
    }

    public final void showErrorTip(int errMsg) {
        phoneErrorTips.setText(getResources().getString(errMsg));
        phoneErrorTips.setVisibility(View.VISIBLE);
        // The red underline marks the field in error until the next edit resets it to black.
        phoneViewLine.setBackgroundColor(ContextCompat.getColor(this, R.color.red_f34d4f));
    }

    public final void showAddError(CardServerBaseResponse response) {
        // Return code 100402 is shown inline under the phone field; any other code is shown as a
        // toast. Both messages come from LifeServiceRepo.
        if (response.getReturnCode() == 100402) {
            showErrorTip(LifeServiceRepo.getAddContactErrorMessage(response.getReturnCode()));
        } else {
            ToastManager.showTextToast(this,
                getResources().getString(LifeServiceRepo.getAddContactErrorMessage(response.getReturnCode())));
            return;
        }
    }

    public final void handleAddError(CardServerBaseResponse response) {
        showAddError(response);
    }

    public final void updateContact(FrequentContact contact) {
        LifeServiceRepo repo = new LifeServiceRepo();
        // Passes originalContact along with the edited contact, so the repository receives both
        // the old and the new values.
        CardServerBaseResponse response = repo.updateFrequentContact(originalContact, contact);
        // On failure, the report is sent before the error UI is posted.
        if (response.getReturnCode() != 0) {
            RechargeCenterDataUtil
                .reportFailEvent(
                    "wallet_recharge_commonlyUsedNo_006",
                    "wallet_recharge_commonlyUsedNo_006004",
                    response.getReturnDesc());
            UIUtil.runOnUiThread(() -> handleUpdateError(response));
            return;
        }

        ToastManager.showTextToast(this, getResources().getString(R.string.contact_update_success));
        RechargeCenterDataUtil
            .reportSuccessEvent(
                "wallet_recharge_commonlyUsedNo_006",
                "wallet_recharge_commonlyUsedNo_006004");
        handler.postDelayed(this::finish, 1000);
    }

    public final void handleUpdateError(CardServerBaseResponse response) {
        showUpdateError(response);
    }

    public final void showUpdateError(CardServerBaseResponse response) {
        // Return code 100302 is shown inline under the phone field; other codes are shown as a
        // toast.
        if (response.getReturnCode() == 100302) {
            showErrorTip(LifeServiceRepo.getUpdateContactErrorMessage(response.getReturnCode()));
        } else {
            ToastManager.showTextToast(this,
                getResources().getString(LifeServiceRepo.getUpdateContactErrorMessage(response.getReturnCode())));
            return;
        }
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title is chosen from the intent before the layout is inflated.
        Intent intent = new SafeIntent(getIntent());
        initIntent(intent);

        // Views, listeners and icons all need the inflated layout, so initViews and initIcons must
        // follow setContentView.
        setContentView(R.layout.activity_frequent_contact_add);
        initViews(intent);
        initIcons();
    }
}
