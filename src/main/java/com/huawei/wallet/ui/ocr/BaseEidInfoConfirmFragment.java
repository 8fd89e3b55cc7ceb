/*
 * Shows identity details read from a scanned card so the user can confirm them. The name can
 * always be edited; the issuing office and address can be edited once showRenewInfo reveals the
 * renew section. onCreateView inflates the layout, resets the three length limits to -1, binds the
 * views and text watchers, and then loads real limits from a dictionary on a pool thread. Every
 * text change clears that field's hint and re-runs checkInputValid, which enables the OK button
 * only when each checked field is non-empty and within its limit. Callers fill the fields through
 * updateInfoTexts and showRenewInfo, and button clicks reach onOkButtonClicked and
 * onRetryButtonClicked, which here only log.
 */
package com.huawei.wallet.ui.ocr;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.basefragment.BaseFriendlyPermissionFragment;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.base.bi.widget.WalletEditTextWithBi;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ResourceUtil;

public class BaseEidInfoConfirmFragment extends BaseFriendlyPermissionFragment implements View.OnClickListener {

    public static final String TAG = "EidInfoConfirmFragment";

    /**
     * The file and key that loadLengthRule passes to getDicValue; parseLengthRule reads the
     * returned value as a JSON object of per-field limits.
     */
    public static final String DIC_FILE_NAME = "huaweicard.dic";

    public static final String LENGTH_RULE_KEY = "ocr_length_rule";

    /**
     * The integer under this key becomes nameMaxLength, and the two keys below feed
     * officeMaxLength and addressMaxLength in the same way.
     */
    public static final String KEY_NAME = "name";    // 字典传进来的长度字段key

    public static final String KEY_OFFICE = "office";

    public static final String KEY_ADDRESS = "address";

    public EditText nameEditText;    // 姓名输入

    public TextView nameHintView;    // 姓名提示

    public WalletTextViewWithBi idNumberText;    // id number

    public WalletTextViewWithBi genderText;    // 性别

    public WalletTextViewWithBi timeText;    // 时间

    public LinearLayout renewLayout;    // 展期信息视图

    public WalletEditTextWithBi officeEditText;    // 发证机关

    public TextView officeHintView;    // 发证机关提示

    public WalletEditTextWithBi addressEditText;    // 地址

    public TextView addressTitleText;    // 地址标题

    public TextView addressHintView;    // 地址提示

    public HwButton okButton;    // ok button

    public HwButton retryButton;    // retry button

    public ViewGroup rootView;    // all view group

    /**
     * Maximum trimmed length of each editable field. The value is -1 until the dictionary supplies
     * one, and any value of 0 or less is treated as no bound once checkInputValid clamps it.
     */
    public int nameMaxLength;    // 姓名输入限制

    public int officeMaxLength;    // 发证机关输入限制

    public int addressMaxLength;    // 地址输入限制

    /**
     * Values from an earlier scan, set through setLastValues. While both are non-empty,
     * updateInfoTexts compares the incoming values against them.
     */
    public String lastName = "";

    public String lastOffice = "";

    /**
     * 更新信息文本，与上次的值不一致时弹框提示
     *
     * @param name 名字
     * @param idNumber 证件号码
     * @param gender 性别
     * @param time 时间
     */
    public void updateInfoTexts(String name, String idNumber, String gender, String time) {
        // Setting text on nameEditText fires its watcher from initView, so the name hint and the
        // OK button are re-evaluated as the value arrives; the other three views here have no
        // watcher.
        if (nameEditText != null) {
            nameEditText.setText(name);
        }
        if (idNumberText != null) {
            idNumberText.setText(idNumber);
        }
        if (genderText != null) {
            genderText.setText(gender);
        }
        if (timeText != null) {
            timeText.setText(time);
        }
        // Both stored values must be non-empty, so the default empty strings skip the comparison.
        // The new name is compared with lastName and the new id number with lastOffice, and a
        // difference in either opens the dialog.
        if (!TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(lastOffice)) {
            if (!lastName.equals(name) || !lastOffice.equals(idNumber)) {
                showNotMatchDialog();
            }
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so an empty hint takes no layout space. Passing an empty
     * string is how the text watchers clear a hint.
     */
    public final void showHintText(TextView textView, String text) {
        textView.setText(text);
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    public final void showNameHint(String text) {
        showHintText(nameHintView, text);
    }

    public final void showOfficeHint(String text) {
        showHintText(officeHintView, text);
    }

    public final void showAddressHint(String text) {
        showHintText(addressHintView, text);
    }

    @Override
    public boolean needOpenWindowObserver() {
        return true;
    }

    /**
     * ok按钮点击事件
     */
    public void onOkButtonClicked() {
        LogC.info(TAG, "the ok btn is clicked", false);
    }

    /**
     * Besides toggling OK, checkInputValid shows the hint of the first failing field, so this call
     * has a visible side effect. It requires okButton, which initButtons assigns.
     */
    public final void updateOkButton() {
        okButton.setEnabled(checkInputValid());
    }

    /**
     * Runs on every text change. Negative limits are first clamped to 0, so the -1 set by initData
     * lets any non-empty trimmed text pass. A field passes only if its trimmed text is non-empty
     * and no longer than its limit, where a limit of 0 sets no bound. With a limit of 2, "ab"
     * passes and "abc" fails. Office and
     * address are checked only while the renew section is visible. Checking stops at the first
     * failing field, and only that field's hint is shown.
     */
    public final boolean checkInputValid() {
        if (nameMaxLength < 0) {
            nameMaxLength = 0;
        }
        if (officeMaxLength < 0) {
            officeMaxLength = 0;
        }
        if (addressMaxLength < 0) {
            addressMaxLength = 0;
        }
        // The same prefix is used for all three hints; the label of the failing field is appended
        // to it.
        String tip = getString(ResourceUtil.getStringResId(getContext(), "huaweicard_entity_setting_validity_new"));
        if (nameEditText != null && !TextUtils.isEmpty(nameEditText.getText().toString().trim())
            && (nameMaxLength == 0 || nameEditText.getText().toString().trim().length() <= nameMaxLength)) {
            if (isRenewLayoutVisible()) {
                if (officeEditText != null && !TextUtils.isEmpty(officeEditText.getText().toString().trim())
                    && (officeMaxLength == 0 || officeEditText.getText().toString().trim().length() <= officeMaxLength)) {
                    if (addressEditText != null && !TextUtils.isEmpty(addressEditText.getText().toString().trim())
                        && (addressMaxLength == 0 || addressEditText.getText().toString().trim().length() <= addressMaxLength)) {
                        return true;
                    } else {
                        showAddressHint(tip + getString(ResourceUtil.getStringResId(getContext(), "scanqrcode_sdk_contacts_address")));
                        return false;
                    }
                } else {
                    showOfficeHint(tip + getString(R.string.common_eid_issuing_authority));
                    return false;
                }
            } else {
                return true;
            }
        } else {
            showNameHint(tip + getString(R.string.common_eid_real_name));
            return false;
        }
    }

    /**
     * A missing layout counts as hidden, so office and address are then not required.
     */
    public final boolean isRenewLayoutVisible() {
        return renewLayout == null ? false : renewLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * retry按钮点击事件
     */
    public void onRetryButtonClicked() {
        LogC.info(TAG, "the retry btn is clicked", false);
    }

    /**
     * Called from the dictionary worker thread through parseLengthRule. The new limit only takes
     * effect at the next checkInputValid, which runs on the next text change.
     */
    public void setAddressMaxLength(int addressMaxLength) {
        this.addressMaxLength = addressMaxLength;
    }

    /**
     * 设置上次的值，用于比对信息是否一致
     *
     * @param lastName 上次的姓名
     * @param lastOffice 上次的id number
     */
    public void setLastValues(String lastName, String lastOffice) {
        // TextUtils.isEmpty treats null as empty, so passing null or an empty string for either
        // value turns off the mismatch check in updateInfoTexts.
        this.lastName = lastName;
        this.lastOffice = lastOffice;
    }

    public void setNameMaxLength(int nameMaxLength) {
        this.nameMaxLength = nameMaxLength;
    }

    public void setOfficeMaxLength(int officeMaxLength) {
        this.officeMaxLength = officeMaxLength;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        View rootView = inflater.inflate(R.layout.fragment_eid_info_confirm, container, false);
        // The order matters. initData resets the limits before the first updateOkButton inside
        // initView reads them, and loadData starts only afterwards, so the loaded values are not
        // overwritten by the reset.
        initData();
        initView(rootView);
        loadData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initData() {
        // -1 marks a limit as not yet loaded. checkInputValid clamps it to 0, which sets no bound,
        // so until the dictionary answers, any non-empty trimmed text passes.
        nameMaxLength = -1;
        officeMaxLength = -1;
        addressMaxLength = -1;
    }

    public void initView(View rootView) {
        // The buttons must exist before updateOkButton below, because it dereferences okButton.
        initButtons(rootView);
        // The field keeps the inner baseView container rather than the inflated root, and
        // updateParentTheRootView hands that container to the base class.
        this.rootView = rootView.findViewById(R.id.baseView);
        nameEditText = rootView.findViewById(R.id.name_edit);
        idNumberText = rootView.findViewById(R.id.id_number_text);
        genderText = rootView.findViewById(R.id.id_gender_text);
        timeText = rootView.findViewById(R.id.time_text);
        renewLayout = rootView.findViewById(R.id.identify_info_renew_ll);
        // Hidden at start, so only the name is validated until showRenewInfo makes the section
        // visible.
        renewLayout.setVisibility(View.GONE);
        officeEditText = rootView.findViewById(R.id.id_office_text);
        addressEditText = rootView.findViewById(R.id.id_address_text);
        addressTitleText = rootView.findViewById(R.id.id_address_text_title);
        nameHintView = rootView.findViewById(R.id.name_length_hint);
        officeHintView = rootView.findViewById(R.id.office_length_hint);
        addressHintView = rootView.findViewById(R.id.address_length_hint);
        // The address title is looked up by resource name at run time through ResourceUtil rather
        // than by a generated id; checkInputValid resolves its prefix and address label the same
        // way.
        int resId = ResourceUtil.getStringResId(getContext(), "scanqrcode_sdk_contacts_address");
        addressTitleText.setText(getText(resId));
        // This first check runs before any watcher is attached. With an empty name it already
        // shows the name hint and leaves OK disabled.
        updateOkButton();
        nameEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
                // 实现该方法的空方法
            }

            public void onTextChanged(CharSequence s, int start, int before,
                int count) {
                // The hint is cleared first, and updateOkButton then shows a hint again only for
                // the first field that still fails, so a stale hint on a now-valid field
                // disappears.
                showNameHint("");
                updateOkButton();
            }

            public void afterTextChanged(Editable s) {
                // 实现该方法的空方法
            }
        });
        // Same pattern as the name watcher. A change in the office text re-validates the whole
        // form, not just this field.
        officeEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 实现该方法的空方法
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showOfficeHint("");
                updateOkButton();
            }

            public void afterTextChanged(Editable s) {
                // 实现该方法的空方法
            }
        });
        // Same pattern again for the address. The address is only checked while the renew section
        // is visible, so when the section is hidden its edits just re-check the name.
        addressEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 实现该方法的空方法
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showAddressHint("");
                updateOkButton();
            }

            public void afterTextChanged(Editable s) {
                // 实现该方法的空方法
            }
        });
    }

    public final void initButtons(View rootView) {
        LinearLayout viewBtnLayout = rootView.findViewById(R.id.btn_layout);
        // Clears the container before adding the button bar, so a repeated call does not stack a
        // second copy.
        viewBtnLayout.removeAllViews();
        // Inflated with a null parent, so the layout params are set explicitly: the width fills
        // the container and the height wraps the buttons.
        View viewBtn = getLayoutInflater().inflate(R.layout.include_confirm_button_layout, null);
        viewBtn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        viewBtnLayout.addView(viewBtn);
        okButton = viewBtn.findViewById(R.id.ok_but);
        retryButton = viewBtn.findViewById(R.id.btn_retry);
        // Both buttons share this fragment as their listener, and onClick tells them apart by view
        // id.
        okButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    public void loadData() {
        loadLengthRuleAsync();
    }

    public final void loadLengthRuleAsync() {
        // Runs loadLengthRule on a pool thread so the dictionary read stays off the main thread;
        // the limits it sets are written from that thread.
        ThreadPoolFactory.execute(10010, "BaseEidInfoConfirmFragment", "getLengthInfoDic", new Runnable() {
            @Override
            public void run() {
                loadLengthRule();
            }
        });
    }

    public final void loadLengthRule() {
        // No item path is given, so getDicValue returns the raw dictionary string without parsing
        // it, and parseLengthRule does the JSON work.
        String dicStr = getDicValue(DIC_FILE_NAME, LENGTH_RULE_KEY, 0);
        parseLengthRule(dicStr);
    }

    /**
     * 获取字典的json数据中的指定字段的对应的值。
     *
     * @param fileName 字典文件名
     * @param fileKey 字典文件标识key
     * @param version 当前版本号
     * @param item 要获取的数据标识串。
     * @return json串中指定值。
     */
    public String getDicValue(String fileName, String fileKey, long version, String... item) {
        // The dictionary is read before the item check, so with no items the raw string is
        // returned. With items, the string is parsed and walked: for items "a", "b" the code takes
        // object a and returns field b of it as a string.
        String result = GetDicUtil.getDicInfo(fileName, fileKey,
            version);
        LogC.info(TAG, "getJsonDictInfo  begin", false);
        // The empty string is what the caller gets on any parse or lookup failure.
        String valueResult = "";
        if (item == null || item.length == 0) {
            LogC.info(TAG, "getJsonDictInfo  end,key error", false);
            return result;
        }
        try {
            Gson gson = new Gson();
            JsonObject jsonObj = gson.fromJson(result, JsonObject.class);
            // Every item except the last names a nested object, and the last names the leaf value.
            for (int i = 0; i < item.length - 1; i++) {
                jsonObj = jsonObj.getAsJsonObject(item[i]);
            }
            valueResult = jsonObj.get(item[item.length - 1]).getAsString();
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "getJsonDictInfo  JsonSyntaxException", false);
        } catch (RuntimeException e) {
            LogC.error(TAG, "getJsonDictInfo  RuntimeException", false);
        }

        LogC.info(TAG, "getJsonDictInfo  end", false);
        return valueResult;
    }

    /**
     * 解析字典中的输入长度规则
     *
     * @param dicString 字典内容
     */
    public final void parseLengthRule(String dicString) {
        // Empty input is only logged. Gson then yields null for it, and the null check below
        // returns early, leaving the limits unchanged.
        if (TextUtils.isEmpty(dicString)) {
            LogC.info(TAG, "the dic string result is empty!", false);
        }
        try {
            JsonObject jsonObject = new Gson().fromJson(dicString, JsonObject.class);
            if (jsonObject == null) {
                LogC.info(TAG, "the jsonObject is null!", false);
                return;
            }
            JsonElement nameElement = jsonObject.get(KEY_NAME);
            JsonElement officeElement = jsonObject.get(KEY_OFFICE);
            JsonElement addressElement = jsonObject.get(KEY_ADDRESS);
            // Each key is optional, and an absent key leaves that limit as it was. For example,
            // {"name":20,"office":30} sets the name limit to 20 and the office limit to 30, while
            // the address limit stays -1 and is later treated as no bound.
            if (nameElement != null) {
                setNameMaxLength(nameElement.getAsInt());
            }
            if (officeElement != null) {
                setOfficeMaxLength(officeElement.getAsInt());
            }
            if (addressElement != null) {
                setAddressMaxLength(addressElement.getAsInt());
            }
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "getJsonDictInfo  JsonSyntaxException", false);
        } catch (ClassCastException e) {
            LogC.error(TAG, "getJsonDictInfo  ClassCastException", false);
        } catch (IllegalStateException e) {
            LogC.error(TAG, "getJsonDictInfo  IllegalStateException", false);
        }
    }

    @Override
    public ViewGroup updateParentTheRootView() {
        return rootView;
    }

    @Override
    @HAInstrumented
    @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
    public void onClick(View v) {
        // Dispatches by view id. The analytics hook runs after the handler on every click,
        // including ids that match neither button.
        int id = v.getId();
        if (id == R.id.ok_but) {
            onOkButtonClicked();
        } else if (id == R.id.btn_retry) {
            onRetryButtonClicked();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public void showNotMatchDialog() {
        // The title id is looked up by resource name through the app-wide context and then passed,
        // together with the confirm label, to the base fragment's dialog helper.
        int titleId = ResourceUtil.getStringResId(BaseCommonContext.getContext(), "paychange_eid_upload_not_match");
        showDialogTip(0, null,
            getString(titleId),
            getString(R.string.confirm), null, false);
    }

    public void showRenewInfo(String issueAuth, String address) {
        // Making the section visible brings office and address into checkInputValid, and setting
        // their text fires their watchers, which re-run the check.
        renewLayout.setVisibility(View.VISIBLE);
        if (nameEditText != null) {
            officeEditText.setText(issueAuth);
        }
        if (idNumberText != null) {
            addressEditText.setText(address);
        }
    }
}
