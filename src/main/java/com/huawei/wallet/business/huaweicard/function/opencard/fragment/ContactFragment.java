/*
 * Drives the emergency-contact part of the personal information form, with a name field, a
 * relation choice built as radio buttons from a server dictionary, and a phone field. initView
 * binds the views and then initData caps the name length, pre-fills the fields from taCardInfo,
 * attaches text watchers and queries the "relation" dictionary. The presenter answers through
 * onDicsLoaded or onDicsError, and the buttons are rebuilt on the UI thread. Every edit or
 * selection writes taCardInfo, reports completeness under COMPLETION_CHECK_ID and refreshes error
 * tips. fillUserInfo turns the current input into a one-item contact list.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.bi.widget.WalletImageViewWithBi;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.DicInfo;
import com.huawei.wallet.business.huaweicard.base.request.GetDicsRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetDicsResponse;
import com.huawei.wallet.business.huaweicard.base.util.EdithTextFilterUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PhoneUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.ContactInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.UserInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.DiscQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.InputInformManage;
import com.huawei.wallet.business.huaweicard.function.opencard.view.DiscView;
import com.huawei.wallet.business.huaweicard.function.opencard.view.FlowLayoutRadioGroup;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入个人信息页面的紧急联系人视图
 *
 */
public class ContactFragment extends BaseContactFragment implements View.OnClickListener, DiscView {

    public static final String TAG = "ContactFragment";

    // 联系人姓名最大长度
    public static final int NAME_MAX_LENGTH = 30;

    // CGB联系人姓名最大长度
    public static final int NAME_MAX_LENGTH_CGB = 7;

    /**
     * Bundle key for the checked button's child index, written in onSaveInstanceState and read
     * back in onCreate.
     */
    public static final String RESTORE_CHECK_INDEX_KEY = "key_restore_check_index";

    // 每一个item的高
    public static final int ITEM_HEIGHT_DP = 30;

    public static final int ITEM_PADDING_DP = 8;

    public static final int MARGIN_SMALL_DP = 4;

    public static final int MARGIN_MEDIUM_DP = 14;

    public static final int ROW_HEIGHT_DP = 40;

    public static final int DEFAULT_INDEX = 0;

    public static final int COLLAPSED_HEIGHT_DP = 48;

    public static final int HORIZONTAL_PADDING_DP = 12;

    public static final int VERTICAL_MARGIN_DP = 4;

    /**
     * The id under which the isInputValid result is reported through notifyInformPage.
     */
    public static final int COMPLETION_CHECK_ID = 0xF;

    public HwErrorTipTextLayout nameErrorTip;

    public HwErrorTipTextLayout relationErrorTip;

    public HwErrorTipTextLayout phoneErrorTip;

    public ClearEditTextWithLine nameEdit;

    public ClearEditTextWithLine phoneEdit;

    public FlowLayoutRadioGroup relationGroup;

    /**
     * When true, the next click on the expand icon grows the group to the height of all its rows;
     * when false, the click shrinks it back to COLLAPSED_HEIGHT_DP.
     */
    public boolean expanded = true; // 初始未展开

    /**
     * -1 means there is nothing to restore; any other value is a child index that
     * renderRelationButtons re-checks once the dictionary buttons exist.
     */
    public int restoredCheckIndex = -1; // 用于恢复选中状态

    public WalletImageViewWithBi expandIcon;

    public DiscQueryPresenter discPresenter;

    /**
     * Dictionary entries behind the relation buttons, in display order; null until the first
     * successful query.
     */
    public List<DicInfo> dicInfos;

    /**
     * Set by onRelationChecked from the button tag, or rebuilt by initViewData from taCardInfo;
     * renderRelationButtons re-checks the button whose display value matches it.
     */
    public DicInfo selectedRelation;

    public FragmentActivity activity;

    public ImageView contactIcon; // 联系人获取通讯录按钮

    // 本人手机号，联系人号码不能与之相同
    public String ownPhoneNumber;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_applycard_contact;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * 填充联系人信息
     *
     * @param contactName  String 联系人姓名
     * @param contactPhone String 联系人电话号码
     * @return void
     */
    public void fillContact(final String contactName, final String contactPhone) {
        // Called after initView, these setText calls fire the text watchers, so taCardInfo and the
        // completion state follow as if the user had typed the values.
        this.nameEdit.setText(contactName);
        this.phoneEdit.setText(contactPhone);
    }

    @Override
    public void initView(View view) {

        this.nameErrorTip = view.findViewById(R.id.error_contact_name);
        this.relationErrorTip = view.findViewById(R.id.error_contact_relation);
        this.phoneErrorTip = view.findViewById(R.id.error_contact_phone);
        nameEdit = view.findViewById(R.id.et_contect_name);
        phoneEdit = view.findViewById(R.id.et_contact_phone);
        relationGroup = view.findViewById(R.id.fl_contact_relation);
        expandIcon = view.findViewById(R.id.iv_contact_relation);
        contactIcon = view.findViewById(R.id.inputinform_imageview_contanct);
        expandIcon.setOnClickListener(this);
        contactIcon.setOnClickListener(this);

        // Runs after every view is bound, because initData reads and writes these fields straight
        // away.
        initData();
    }

    private void initData() {
        activity = getActivity();
        // 设置姓名最大长度
        int orgNameMaxLength = TextUtils.equals("CGB", bankId) ? NAME_MAX_LENGTH_CGB : NAME_MAX_LENGTH;
        EdithTextFilterUtil.applyRealNameFilter(nameEdit, orgNameMaxLength);
        // 此处禁用清空按钮颜色过深效果,需要看ui下一期修改
        nameEdit.setClearFunctionEnable(false);
        // 通讯录主题色设置
        if (BaseActionBarUtil.isDarkTheme(context)) {
            //暗色模式
            GlideUtils.tintImageDrawable(contactIcon, Color.WHITE);
        }

        // The saved values are set before the watchers are attached, so pre-filling neither
        // reports nor shows errors.
        if (!TextUtils.isEmpty(taCardInfo.getContanctEt())) {
            nameEdit.setText(taCardInfo.getContanctEt());
        }
        if (!TextUtils.isEmpty(taCardInfo.getContanctnumberEt())) {
            phoneEdit.setText(taCardInfo.getContanctnumberEt());
        }
        // 联系人输入框
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(getContactName())) {
                    // Keeps the cursor at the end after the name filter may have reformatted the
                    // text.
                    nameEdit.setSelection(getContactName().length());
                    nameErrorTip.setError(null);
                    // The formatted name, not the raw text, is mirrored into taCardInfo; clearing
                    // the field stores an empty string.
                    taCardInfo.setContanctEt(getContactName());
                } else {
                    // 当联系人输入框没有输入时,对应识别结果也置空
                    taCardInfo.setContanctEt("");
                }
                // Completion is refreshed before errors are shown, and the delayed report is
                // tagged with the contact-name type.
                updateCompletionState();
                checkAndShowErrors();
                scheduleReport(BaseInputformFragment.DelayReportType.INPUT_CONTANCT);
            }
        });

        // 联系人电话号码输入框
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(getContactPhone())) {
                    phoneErrorTip.setError(null);
                    // The trimmed phone is mirrored; an empty field stores an empty string.
                    taCardInfo.setContanctnumberEt(getContactPhone());
                } else {
                    // 当联系手机号没有输入时， 对应的识别也置空
                    taCardInfo.setContanctnumberEt("");
                }
                updateCompletionState();
                checkAndShowErrors();
                scheduleReport(BaseInputformFragment.DelayReportType.INPUT_CONTANCTNUMBER);
            }
        });

        // 加载联系人关系字典选项
        loadRelationDics();
    }

    private void checkAndShowErrors() {
        // The editable flag of the input page both decides whether tips are shown during
        // validation and is passed on with the validation result.
        switchInputType(setSubmitEnabled(inform.isEditable()), inform.isEditable());
    }

    /**
     * 获取联系人姓名
     */
    public String getContactName() {
        // This formatted name is what validation and fillUserInfo use. isInputValid checks the
        // raw field text instead.
        return InputInformManage.getFormattedText(nameEdit);
    }

    /**
     * 获取联系人电话
     */
    public String getContactPhone() {
        // Trimmed text is used both for validation and for the submitted mobile number.
        return InputInformManage.getTrimmedText(phoneEdit);
    }

    /**
     * 请求通讯录读取权限
     */
    @SuppressLint("WrongConstant")
    public void requestContactPermission() {
        // The permission result arrives in onContactPermissionResult, which only checks the first
        // entry of the result array.
        PermissionsManager.getInstance().requestPermissions(
                this::onContactPermissionResult,
                getActivity(),
                Manifest.permission.READ_CONTACTS
        );
    }

    public final void renderRelationButtons() {
        // Old buttons are removed first so a second dictionary response does not duplicate them.
        relationGroup.removeAllViews();

        for (DicInfo info : dicInfos) {
            RadioButton btn = new RadioButton(activity);
            // With the radio circle removed, the selector background and text colour alone show
            // the checked state.
            btn.setButtonDrawable(null);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btn.setTextColor(getResources().getColorStateList(R.color.rb_selector_relation_text));
            btn.setBackgroundResource(R.drawable.rb_selector_relation);
            btn.setText(info.getDisplayValue());
            btn.setPadding(UiUtil.dpToPx(activity, ITEM_PADDING_DP), UiUtil.dpToPx(activity, 0),
                    UiUtil.dpToPx(activity, ITEM_PADDING_DP), UiUtil.dpToPx(activity, 0));

            // 设置tag，用于根据checkId找到此dicInfo
            btn.setTag(info);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    UiUtil.dpToPx(activity, ITEM_HEIGHT_DP)
            );

            params.setMargins(0, UiUtil.dpToPx(activity, VERTICAL_MARGIN_DP), UiUtil.dpToPx(activity,
                    HORIZONTAL_PADDING_DP), UiUtil.dpToPx(activity, VERTICAL_MARGIN_DP));
            btn.setLayoutParams(params);
            relationGroup.addView(btn);
            // The button is matched by display value, so a relation rebuilt by initViewData
            // without a display value matches nothing.
            if (selectedRelation != null &&
                    TextUtils.equals(selectedRelation.getDisplayValue(), info.getDisplayValue())) {
                // On the first pass the listener is not yet set (it is set just below), so
                // checking the first button here does not reach onRelationChecked.
                btn.setChecked(true);
            }
            relationGroup.setOnCheckedChangeListener(this::onRelationChecked);
        }

        if (WalletPhoneStateUtil.isFoldableDevice()) {
            // Screen status 1 is passed as full screen, which hides the expand icon and fixes the
            // group height.
            updateExpandVisibility(UiUtil.getScreenStatus(context) == 1);
        }

        // A saved index overrides any match made in the loop above.
        if (restoredCheckIndex != -1) {
            restoreCheckedRelation(restoredCheckIndex);
        }

        // 首个已选中时，先选中最后一个再重新选中首个
        if (relationGroup.getCheckedRadioButtonIndex() == DEFAULT_INDEX) {
            ((RadioButton) relationGroup.getChildAt(relationGroup.getChildCount() - 1)).setChecked(true);
            ((RadioButton) relationGroup.getChildAt(DEFAULT_INDEX)).setChecked(true);
        }
    }

    /**
     * 通讯录权限回调
     *
     * @param results int[] 权限结果
     * @return void
     */
    public final void onContactPermissionResult(int[] results) {
        // Anything other than a grant in the first slot, including a null or empty array, does
        // nothing.
        if (results != null && results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            openContactPicker();
        }
    }

    /**
     * Checks run in order, first name, then relation, phone presence, phone format and finally
     * sameness to a value from the page; the first failure sets one tip and returns false, so at
     * most one field shows an error.
     */
    @Override
    public boolean setSubmitEnabled(boolean showErrors) {
        String contactName = getContactName();
        if (TextUtils.isEmpty(contactName)) {
            setErrorTip(nameErrorTip, showErrors, getString(R.string.huaweicard_inputinform_contanct_text));
            return false;
        }
        // Both are needed, because selectedRelation can be rebuilt from saved data while no button
        // is checked yet.
        if (selectedRelation == null || relationGroup.getCheckedRadioButtonIndex() == -1) {
            setErrorTip(relationErrorTip, showErrors, getString(R.string.paychange_loan_sign_sign_apply_adress_choose));
            return false;
        }
        String contactPhone = getContactPhone();
        if (TextUtils.isEmpty(contactPhone)) {
            setErrorTip(phoneErrorTip, showErrors, getString(R.string.huaweicard_inputinform_contanctnumber_text));
            return false;
        }
        if (!PhoneUtil.isValidPhoneNumber(contactPhone)) {
            setErrorTip(phoneErrorTip, showErrors, getString(R.string.card_open_account_error_phone));
            return false;
        }
        // Overwritten on every validation with the value from inform.getCardType(), and compared
        // with the contact phone just below.
        ownPhoneNumber = inform.getCardType();

        if (TextUtils.equals(ownPhoneNumber, contactPhone)) {
            setErrorTip(phoneErrorTip, showErrors, getString(R.string.huaweicard_inputinform_contanctnumber_error_tips));
            return false;
        }
        return true;
    }

    /**
     * 权限获取后交由输入页面处理通讯录
     */
    public final void openContactPicker() {
        // Only hides the keyboard; nothing else happens when the input page is absent.
        if (inform == null) {
            return;
        }
        inform.hideKeyboard();
    }

    /**
     * 关系选择响应
     *
     * @param groupView RadioGroup 选中的视图
     * @param checkId   int group中选中视图id
     * @return void
     */
    @HAInstrumented
    public final void onRelationChecked(RadioGroup groupView, int checkId) {
        // Reads the group's current checked id instead of checkId, and expects that id to resolve
        // to a button.
        RadioButton btn = groupView.findViewById(groupView.getCheckedRadioButtonId());
        if (btn.getTag() != null && btn.getTag() instanceof DicInfo) {
            // selectedRelation is updated before updateCompletionState, because isInputValid reads
            // it.
            selectedRelation = (DicInfo) btn.getTag();
            updateCompletionState();
            checkAndShowErrors();
            relationErrorTip.setError(null);
            // The transfer value and the display value are stored separately; initViewData uses
            // both to rebuild the selection later.
            taCardInfo.setRelation(selectedRelation.getTransValue());
            taCardInfo.setRelationEt(selectedRelation.getDisplayValue());
            //BI点击关系时的埋点
            BusinessBiUtil.reportBiWithExtras(context, "action_applycard_choose_relationship", bankId, null);
        } else {
            LogHuaweiCard.warn(TAG, "plz check,any radio button has no correct tag!", false);
        }
        // Forwards the click to the analytics instrumentation whether or not the tag was valid.
        ViewClickInstrumentation.clickOnRadioGroup(groupView, checkId);
    }

    public void loadRelationDics() {
        // Created lazily here, since the query may run before addPresenters.
        if (discPresenter == null) {
            discPresenter = new DiscQueryPresenter(this);
        }
        discPresenter.queryDiscs(buildDicsRequest());
    }

    @Override
    public void onDicsLoaded(GetDicsResponse data) {
        LogHuaweiCard.info(TAG, "GetDicsResponse success!", false);

        // A null response is ignored and keeps the current buttons.
        if (data != null) {
            dicInfos = data.getDicInfos();
            // The view rebuild is posted with runOnUiThread, so the views change only on the main
            // thread.
            refreshRelationViewsOnUi();
        }
    }

    @Override
    public void onDicsError(String errorMsg) {
        LogHuaweiCard.info(TAG, "GetDicsResponse fail!", false);
        // With no earlier list, a failure leaves the views untouched; otherwise the list is
        // emptied and the buttons and selection are cleared on the UI thread.
        if (dicInfos != null) {
            dicInfos.clear();
            activity.runOnUiThread(this::clearRelationViews);
        }
    }

    public final void clearRelationViews() {
        relationGroup.removeAllViews();
        selectedRelation = null;
    }

    /**
     * 在UI线程刷新
     *
     * @return void
     */
    private void refreshRelationViewsOnUi() {
        activity.runOnUiThread(this::renderRelationButtons);
    }

    public final void updateExpandVisibility(boolean isFullScreen) {
        if (!isFullScreen) {
            expandIcon.setVisibility(View.VISIBLE);
        } else {
            expandIcon.setVisibility(View.GONE);
            // Assumes the group sits in a RelativeLayout, because of this cast.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relationGroup.getLayoutParams();
            params.height = UiUtil.dpToPx(activity, COLLAPSED_HEIGHT_DP);
            relationGroup.setLayoutParams(params);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (WalletPhoneStateUtil.isFoldableDevice()) {
            updateExpandVisibility(UiUtil.getScreenStatus(context) == 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Only the index is restored here; it is applied when the dictionary buttons are
            // rendered.
            restoredCheckIndex = savedInstanceState.getInt(RESTORE_CHECK_INDEX_KEY, -1);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores -1 when nothing is checked, which onCreate then treats as nothing to restore.
        outState.putInt(RESTORE_CHECK_INDEX_KEY, relationGroup.getCheckedRadioButtonIndex());
    }

    public final void restoreCheckedRelation(int checkedId) {
        // The saved index can be out of range when the new dictionary has fewer entries; a
        // negative index gives a null child and ends in the warning branch.
        if (checkedId >= relationGroup.getChildCount()) {
            LogHuaweiCard.warn(TAG, "restore count not pair index", false);
            return;
        }

        View childView = relationGroup.getChildAt(checkedId);
        if (childView instanceof RadioButton) {
            ((RadioButton) relationGroup.getChildAt(checkedId)).setChecked(true);
        } else {
            LogHuaweiCard.warn(TAG, "the child not radio button,plz check!", false);
        }
    }

    public final GetDicsRequest buildDicsRequest() {
        GetDicsRequest request = new GetDicsRequest(bankId);
        // Asks for the "relation" category of the current bank's dictionary.
        request.setCategory("relation");
        return request;
    }

    @Override
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        int viewId = view.getId();

        // 展开、收起紧急联系人关系
        if (viewId == R.id.iv_contact_relation) {
            ViewGroup.LayoutParams params = relationGroup.getLayoutParams();
            if (expanded) {
                expanded = false;
                expandIcon.setImageResource(R.drawable.top_expend_grey);
                // The row count is turned into pixels first, then the group's pixel padding is
                // added, e.g. 3 rows give 120dp in pixels plus top and bottom padding.
                params.height = UiUtil.dpToPx(activity, calculateGroupHeight(relationGroup)) + relationGroup.getPaddingTop()
                        + relationGroup.getPaddingBottom();
                relationGroup.setLayoutParams(params);
            } else {
                expanded = true;
                expandIcon.setImageResource(R.drawable.ic_expend_grey);
                ViewGroup.LayoutParams params1 = relationGroup.getLayoutParams();
                params1.height = UiUtil.dpToPx(activity, COLLAPSED_HEIGHT_DP);
                relationGroup.setLayoutParams(params1);
            }

        } else if (viewId == R.id.inputinform_imageview_contanct) {
            requestContactPermission();
        }
    }

    /**
     * 计算关系按钮所占视图高度
     *
     * @param group 关系按钮容器
     * @return float 所占dp值
     */
    private float calculateGroupHeight(RadioGroup group) {
        // A child whose left edge lies within 12dp of the start begins a row, so counting such
        // children counts rows; e.g. 7 buttons wrapped as 3+3+1 give 3 rows and 120dp.
        int lineCount = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getLeft() < UiUtil.dpToPx(activity, HORIZONTAL_PADDING_DP)) {
                lineCount++;
            }
        }
        // No qualifying child, including an empty group, still gives 2 rows, i.e. 80dp.
        lineCount = lineCount <= 0 ? 2 : lineCount; // 至少2行
        return lineCount * ROW_HEIGHT_DP;
    }

    @Override
    public void addPresenters() {
        super.addPresenters();
        if (discPresenter == null) {
            discPresenter = new DiscQueryPresenter(this);
        }
    }

    @Override
    public void initViewData() {
        // Rebuilds the chosen relation from saved card data so that renderRelationButtons can
        // re-check it by display value; without a saved display value only the transfer value is
        // set.
        if (!TextUtils.isEmpty(taCardInfo.getRelation())) {
            if (selectedRelation == null) {
                selectedRelation = new DicInfo();
            }
            selectedRelation.setTransValue(taCardInfo.getRelation());
            if (!TextUtils.isEmpty(taCardInfo.getRelationEt())) {
                selectedRelation.setDisplayValue(taCardInfo.getRelationEt());
            }
        }
    }

    /**
     * A looser check than setSubmitEnabled: raw text only, with no phone format or own-number
     * check and no error tips; it only drives the completion flag.
     */
    public boolean isInputValid() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            return false;
        }

        if (selectedRelation == null || relationGroup.getCheckedRadioButtonIndex() == -1) {
            return false;
        }

        return !TextUtils.isEmpty(phoneEdit.getText().toString());
    }

    public void updateCompletionState() {
        notifyInformPage(COMPLETION_CHECK_ID, isInputValid());
    }

    @Override
    public UserInfo fillUserInfo(UserInfo info) {
        // A null input is returned unchanged.
        if (info == null) {
            return info;
        }

        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setName(getContactName());
        // selectedRelation must be non-null here, as it is once setSubmitEnabled has returned
        // true.
        contactInfo.setRelation(selectedRelation.getTransValue());
        contactInfo.setMobileNo(getContactPhone());
        List<ContactInfo> infoList = new ArrayList<>();
        infoList.add(contactInfo);
        // Replaces any contact list already on info with this single contact.
        info.setContactInfos(infoList);
        return info;
    }
}
