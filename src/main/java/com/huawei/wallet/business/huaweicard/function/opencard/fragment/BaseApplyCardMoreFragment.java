/*
 * Collects the applicant's extra details. Education, annual income and resident type are picked
 * through dictionary dialogs. Marital status is picked from radio buttons built from a server
 * dictionary. An optional company phone is entered as an area code and a number. initView binds
 * the views, makes the picker fields tap-only, attaches the phone watchers and starts the
 * marital-status dictionary query, whose success or failure rebuilds or clears the button group on
 * the UI thread. Every choice is mirrored into taCardInfo so initViewData can restore it, and
 * fillUserInfo copies it into a UserInfo. setSubmitEnabled combines the subclass's isInputValid
 * with a rule that both phone parts are filled or both left empty.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.base.bi.widget.WalletImageViewWithBi;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.DicInfo;
import com.huawei.wallet.business.huaweicard.base.request.GetDicsRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetDicsResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.CompanyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.PersonInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.UserInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.DiscQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.InputInformManage;
import com.huawei.wallet.business.huaweicard.function.opencard.view.FlowLayoutRadioGroup;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.List;

public abstract class BaseApplyCardMoreFragment extends BaseInputformFragment
{
    /**
     * Height in dp of each marital-status radio button, converted to pixels in
     * buildMaritalStatusButtons.
     */
    public static final int RADIO_BUTTON_HEIGHT = 30;

    /**
     * Right margin in dp between radio buttons. hasMultipleRows and computeGroupHeight also use it
     * as a threshold: a child whose left edge is less than this many pixels counts as the start of
     * a row.
     */
    public static final int ITEM_MARGIN_RIGHT = 12;

    public static final int FLOW_MAX_HEIGHT = 96;

    /**
     * Used for both the top and the bottom margin of each radio button.
     */
    public static final int ITEM_MARGIN_TOP = 4;

    public static final int ITEM_MARGIN_BOTTOM = 4;

    public static final int COLLAPSED_HEIGHT = 48;

    /**
     * Height in dp given to each row when the group is expanded, so three rows give 120 dp.
     */
    public static final int ROW_HEIGHT = 40;

    /**
     * Radio button text size, in sp.
     */
    public static final int RADIO_TEXT_SIZE = 14;

    /**
     * Left and right padding in dp inside each radio button; the top and bottom padding comes from
     * ITEM_PADDING_VERTICAL.
     */
    public static final int ITEM_PADDING_HORIZONTAL = 8;

    public static final int ITEM_PADDING_VERTICAL = 0;

    public HwErrorTipTextLayout educationLayout;

    public ClearEditTextWithLine educationEdit;

    public HwErrorTipTextLayout annualIncomeLayout;

    public ClearEditTextWithLine annualIncomeEdit;

    public HwErrorTipTextLayout residentTypeLayout;

    public ClearEditTextWithLine residentTypeEdit;

    /**
     * Trans value of the chosen education option, set by onDicValueSelected or restored by
     * initViewData. It is compared to drop repeat picks and copied into PersonInfo by
     * fillUserInfo; annualIncomeValue and residentTypeValue work the same way.
     */
    public String educationValue;

    public String annualIncomeValue;

    public String residentTypeValue;

    public LinearLayout companyPhoneLayout;

    public HwErrorTipTextLayout zipCodeLayout;

    public HwErrorTipTextLayout phoneCodeLayout;

    public ClearEditTextWithLine zipCodeEdit;

    public ClearEditTextWithLine phoneCodeEdit;

    public TextView zipCodeHint;

    public FlowLayoutRadioGroup maritalStatusGroup;

    public WalletImageViewWithBi expandIcon;

    public DiscQueryPresenter discQueryPresenter;

    /**
     * True while the marital-status group is held at the fixed 48 dp height; each tap on
     * expandIcon flips it.
     */
    public boolean collapsed = true;

    /**
     * Tracks the company phone row's visibility. When false, fillUserInfo leaves the office number
     * untouched and setSubmitEnabled skips the phone pairing check.
     */
    public boolean companyPhoneVisible = true;

    /**
     * Chosen marital status. It comes from the checked button's tag, or initViewData rebuilds it
     * from taCardInfo; buttons are matched to it by display value.
     */
    public DicInfo selectedMaritalStatus;

    /**
     * Marital-status options from the last successful dictionary response; null until one arrives.
     */
    public List<DicInfo> dicInfos;

    @Override
    public InputType getInputType()
    {
        return InputType.MORE;
    }

    @Override
    public String getPositionValue()
    {
        return "";
    }

    @Override
    public String getIndustryCategory()
    {
        return "";
    }

    @Override
    public void addPresenters()
    {
        super.addPresenters();
        // Created lazily. requestMaritalStatusDics makes the same null check, so whichever runs
        // first creates the presenter and the other reuses it.
        if (this.discQueryPresenter == null)
        {
            this.discQueryPresenter = new DiscQueryPresenter(this);
        }
    }

    @Override
    public boolean shouldShowEntityCard()
    {
        return true;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_apply_card_more_fragment;
    }

    @Override
    public void initView(View view)
    {
        this.maritalStatusGroup = view.findViewById(R.id.inputinform_edithtext_maritalstatus);
        this.expandIcon = view.findViewById(R.id.iv_more_relation);
        this.educationLayout = view.findViewById(R.id.inputinform_edithtextlayout_education);
        this.educationEdit = view.findViewById(R.id.inputinform_edithtext_education);
        this.annualIncomeLayout = view.findViewById(R.id.inputinform_edithtextlayout_annualincome);
        this.annualIncomeEdit = view.findViewById(R.id.inputinform_edithtext_annualincome);
        this.residentTypeLayout = view.findViewById(R.id.inputinform_edithtextlayout_residenttype);
        this.residentTypeEdit = view.findViewById(R.id.inputinform_edithtext_residenttype);
        this.companyPhoneLayout = view.findViewById(R.id.layout_company_phone);
        this.zipCodeLayout = view.findViewById(R.id.inputinform_edithtextlayout_zipcode);
        this.phoneCodeLayout = view.findViewById(R.id.inputinform_edithtextlayout_phonecode);
        this.zipCodeEdit = view.findViewById(R.id.inputinform_edithtext_officenumber_zipcode);
        this.phoneCodeEdit = view.findViewById(R.id.inputinform_edithtext_officenumber_phonecode);
        this.zipCodeHint = view.findViewById(R.id.tv_officenumber_zipcode_hint);
        // These steps dereference the views bound above. The dictionary request comes last so its
        // callback finds maritalStatusGroup already bound.
        initListener();
        setupReadOnlyFields();
        attachListeners();

        requestMaritalStatusDics();
    }

    /**
     * Both the layout wrapper and the inner edit of each picker field get this fragment as click
     * listener; onViewClicked accepts either id for a field.
     */
    private void initListener()
    {
        this.educationLayout.setOnClickListener(this);
        this.educationEdit.setOnClickListener(this);
        this.annualIncomeLayout.setOnClickListener(this);
        this.annualIncomeEdit.setOnClickListener(this);
        this.residentTypeLayout.setOnClickListener(this);
        this.residentTypeEdit.setOnClickListener(this);
        this.expandIcon.setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean isHidden)
    {
        super.onHiddenChanged(isHidden);
        if (isHidden)
        {
            return;
        }

        // When the page is shown again, wait for a layout pass that has measured the group, then
        // show the expand icon only if the buttons wrap onto more than one row.
        this.maritalStatusGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // A zero width means the group is not measured yet, so the listener stays
                // registered for the next pass.
                if (BaseApplyCardMoreFragment.this.maritalStatusGroup.getMeasuredWidth() == 0)
                {
                    return;
                }
                // Removed before doing the check so it runs once per showing and not on every
                // later layout.
                BaseApplyCardMoreFragment.this.maritalStatusGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                BaseApplyCardMoreFragment.this.expandIcon
                        .setVisibility(BaseApplyCardMoreFragment.this.hasMultipleRows(BaseApplyCardMoreFragment.this.maritalStatusGroup) ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * The three picker fields become tap-only. The two phone parts stay editable but lose their
     * clear buttons, and the area-code wrapper takes no clicks or focus.
     */
    private void setupReadOnlyFields()
    {
        makeReadOnly(this.educationEdit);
        makeReadOnly(this.annualIncomeEdit);
        makeReadOnly(this.residentTypeEdit);

        this.zipCodeEdit.setClearFunctionEnable(false);
        this.phoneCodeEdit.setClearFunctionEnable(false);
        this.zipCodeLayout.setClickable(false);
        this.zipCodeLayout.setFocusable(false);
    }

    /**
     * Clickable but not focusable, so a tap reaches the click listener without raising a cursor or
     * keyboard.
     */
    public final void makeReadOnly(ClearEditTextWithLine editText)
    {
        editText.setClickable(true);
        editText.setFocusable(false);
        editText.setCursorVisible(false);
        editText.setClearFunctionEnable(false);
    }

    @Override
    public void onDicsError(String errMsg)
    {
        LogHuaweiCard.info(getPrefixTag(), "GetDicsResponse fail!", false);
        // Acts only if a list was loaded earlier. The list is emptied on the calling thread, while
        // the buttons and the selection are cleared on the UI thread, and only if the activity is
        // still alive.
        if (this.dicInfos != null)
        {
            this.dicInfos.clear();
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing())
            {
                activity.runOnUiThread(() -> clearMaritalStatusOptions());
            }
        }
    }

    @Override
    public void onDicsLoaded(GetDicsResponse obj)
    {
        // A null response is ignored, so existing buttons stay; otherwise the new list replaces
        // the old one and the buttons are rebuilt.
        if (obj != null)
        {
            this.dicInfos = obj.getDicInfos();
            refreshMaritalStatusOptions();
        }
    }

    /**
     * Shows the company phone row and sets the flag that makes fillUserInfo and setSubmitEnabled
     * include it.
     */
    public void showCompanyPhone(String res)
    {
        this.companyPhoneLayout.setVisibility(View.VISIBLE);
        this.companyPhoneVisible = true;
    }

    public void hideCompanyPhone(String res)
    {
        this.companyPhoneLayout.setVisibility(View.GONE);
        this.companyPhoneVisible = false;
    }

    /**
     * For each picker scene, picking the current value again returns early, so nothing is
     * rewritten and no BI event is sent. Otherwise the trans value goes to the field and
     * taCardInfo, and the display text goes to taCardInfo and the edit. Other scenes are ignored.
     */
    @Override
    public void onDicValueSelected(DicScene scene, String value, String displayValue)
    {
        if (scene == DicScene.EDUCATION)
        {
            if (TextUtils.equals(this.educationValue, value))
            {
                return;
            }
            this.educationValue = value;
            this.taCardInfo.setEducation(value);
            this.taCardInfo.setEducationEt(displayValue);
            this.educationEdit.setText(displayValue);
            BusinessBiUtil.reportBiWithExtras(getContext(), "action_applycard_choose_euducation", this.bankId, null);
        }
        else if (scene == DicScene.ANNUAL_INCOME)
        {
            if (TextUtils.equals(this.annualIncomeValue, value))
            {
                return;
            }
            this.annualIncomeValue = value;
            this.taCardInfo.setMannualincome(value);
            this.taCardInfo.setAnnualincomeEt(displayValue);
            this.annualIncomeEdit.setText(displayValue);
            BusinessBiUtil.reportBiWithExtras(getContext(), "action_applycard_choose_icome", this.bankId, null);
        }
        else if (scene == DicScene.RESIDENT_TYPE)
        {
            if (TextUtils.equals(this.residentTypeValue, value))
            {
                return;
            }
            this.residentTypeValue = value;
            this.taCardInfo.setMresidenttype(value);
            this.taCardInfo.setResidenttypeEt(displayValue);
            this.residentTypeEdit.setText(displayValue);
            BusinessBiUtil.reportBiWithExtras(getContext(), "action_applycard_choose_residenttype", this.bankId, null);
        }
    }

    /**
     * Each phone-part watcher trims the text, clears that part's error when it is non-empty, and
     * stores it in taCardInfo ("" when blank). It then rechecks the submit state and schedules a
     * delayed report.
     */
    public final void attachListeners()
    {
        this.zipCodeEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String input = InputInformManage.getTrimmedText(BaseApplyCardMoreFragment.this.zipCodeEdit);
                if (!TextUtils.isEmpty(input))
                {
                    BaseApplyCardMoreFragment.this.zipCodeLayout.setError(null);
                    BaseApplyCardMoreFragment.this.taCardInfo.setOfficeNumberZipCode(input);
                }
                else
                {
                    BaseApplyCardMoreFragment.this.taCardInfo.setOfficeNumberZipCode("");
                }
                BaseApplyCardMoreFragment.this.revalidateFields();
                scheduleReport(DelayReportType.INPUT_ZIPCODE);
            }
        });
        this.phoneCodeEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String input = InputInformManage.getTrimmedText(BaseApplyCardMoreFragment.this.phoneCodeEdit);
                if (!TextUtils.isEmpty(input))
                {
                    BaseApplyCardMoreFragment.this.phoneCodeLayout.setError(null);
                    BaseApplyCardMoreFragment.this.taCardInfo.setOfficeNumberPhoneCode(input);
                }
                else
                {
                    BaseApplyCardMoreFragment.this.taCardInfo.setOfficeNumberPhoneCode("");
                }
                BaseApplyCardMoreFragment.this.revalidateFields();
                scheduleReport(DelayReportType.INPUT_PHONECODE);
            }
        });
        // When the number field loses focus, isInputValid runs and its result is discarded here;
        // every focus change is then passed to the analytics instrumentation.
        this.phoneCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @HAInstrumented
            @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.EDIT_TEXT_VIEW)
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    BaseApplyCardMoreFragment.this.isInputValid();
                }
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
            }
        });
    }

    @Override
    public void initViewData()
    {
        // Setting the phone texts below fires the watchers from attachListeners, which write the
        // same values back to taCardInfo and recheck submit state.
        LogHuaweiCard.info(getPrefixTag(), "setTaRestoreData start", false);
        if (!TextUtils.isEmpty(this.taCardInfo.getOfficeNumberPhoneCode()))
        {
            this.phoneCodeEdit.setText(this.taCardInfo.getOfficeNumberPhoneCode());
        }
        if (!TextUtils.isEmpty(this.taCardInfo.getOfficeNumberZipCode()))
        {
            this.zipCodeEdit.setText(this.taCardInfo.getOfficeNumberZipCode());
        }
        // A trans value is restored only when non-empty, and its display text only when that is
        // non-empty too. A stored value with no display text leaves the edit blank, yet
        // fillUserInfo still sends it.
        if (!TextUtils.isEmpty(this.taCardInfo.getEducation()))
        {
            this.educationValue = this.taCardInfo.getEducation();
            if (!TextUtils.isEmpty(this.taCardInfo.getEducationEt()))
            {
                this.educationEdit.setText(this.taCardInfo.getEducationEt());
            }
        }
        if (!TextUtils.isEmpty(this.taCardInfo.getMannualincome()))
        {
            this.annualIncomeValue = this.taCardInfo.getMannualincome();
            if (!TextUtils.isEmpty(this.taCardInfo.getAnnualincomeEt()))
            {
                this.annualIncomeEdit.setText(this.taCardInfo.getAnnualincomeEt());
            }
        }
        if (!TextUtils.isEmpty(this.taCardInfo.getMresidenttype()))
        {
            this.residentTypeValue = this.taCardInfo.getMresidenttype();
            if (!TextUtils.isEmpty(this.taCardInfo.getResidenttypeEt()))
            {
                this.residentTypeEdit.setText(this.taCardInfo.getResidenttypeEt());
            }
        }
        // Only a DicInfo object is rebuilt here. The matching button is checked later in
        // buildMaritalStatusButtons by display value, so a status restored without display text
        // checks no button.
        if (!TextUtils.isEmpty(this.taCardInfo.getAritalstatus()))
        {
            if (this.selectedMaritalStatus == null)
            {
                this.selectedMaritalStatus = new DicInfo();
            }
            this.selectedMaritalStatus.setTransValue(this.taCardInfo.getAritalstatus());
            if (!TextUtils.isEmpty(this.taCardInfo.getMaritalstatusEt()))
            {
                this.selectedMaritalStatus.setDisplayValue(this.taCardInfo.getMaritalstatusEt());
            }
        }
    }

    @Override
    public void onViewClicked(View view)
    {
        int viewId = view.getId();
        if (viewId == R.id.inputinform_edithtextlayout_education || viewId == R.id.inputinform_edithtext_education)
        {
            LogHuaweiCard.debug(getPrefixTag(), "show education dialog", false);
            showDicDialog(DicScene.EDUCATION);
            BusinessBiUtil.reportBiWithExtras(this.context, "action_applycard_choose_euducation", this.bankId, null);
        }
        else if (viewId == R.id.inputinform_edithtextlayout_annualincome || viewId == R.id.inputinform_edithtext_annualincome)
        {
            LogHuaweiCard.debug(getPrefixTag(), "show annualincome dialog", false);
            showDicDialog(DicScene.ANNUAL_INCOME);
            BusinessBiUtil.reportBiWithExtras(this.context, "action_applycard_choose_icome", this.bankId, null);
        }
        else if (viewId == R.id.inputinform_edithtextlayout_residenttype || viewId == R.id.inputinform_edithtext_residenttype)
        {
            LogHuaweiCard.debug(getPrefixTag(), "show residenttype dialog", false);
            showDicDialog(DicScene.RESIDENT_TYPE);
            BusinessBiUtil.reportBiWithExtras(this.context, "action_applycard_choose_residenttype", this.bankId, null);
        }
        else if (viewId == R.id.iv_more_relation)
        {
            ViewGroup.LayoutParams relationLayoutParams = this.maritalStatusGroup.getLayoutParams();
            // Expanding sets the height to the counted rows times ROW_HEIGHT dp plus the group's
            // vertical padding; for example, 3 rows give 120 dp in pixels plus the padding.
            // Collapsing sets a flat 48 dp, with no padding added.
            if (this.collapsed)
            {
                this.collapsed = false;
                this.expandIcon.setImageResource(R.drawable.top_expend_grey);
                float height = computeGroupHeight(this.maritalStatusGroup);
                relationLayoutParams.height = UiUtil.dpToPx(getContext(), height)
                        + this.maritalStatusGroup.getPaddingTop() + this.maritalStatusGroup.getPaddingBottom();
                this.maritalStatusGroup.setLayoutParams(relationLayoutParams);
            }
            else
            {
                this.collapsed = true;
                this.expandIcon.setImageResource(R.drawable.ic_expend_grey);
                ViewGroup.LayoutParams layoutParams = this.maritalStatusGroup.getLayoutParams();
                layoutParams.height = UiUtil.dpToPx(getContext(), 48);
                this.maritalStatusGroup.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * A null userInfo is returned as is, and a missing PersonInfo or CompanyInfo is created. Only
     * non-empty values overwrite, so earlier values in userInfo survive fields the user left
     * blank.
     */
    @Override
    public UserInfo fillUserInfo(UserInfo userInfo)
    {
        if (userInfo == null)
        {
            return userInfo;
        }
        PersonInfo personInfo = userInfo.getPersonInfo();
        if (personInfo == null)
        {
            personInfo = new PersonInfo();
            userInfo.setPersonInfo(personInfo);
        }
        if (this.selectedMaritalStatus != null && !TextUtils.isEmpty(this.selectedMaritalStatus.getTransValue()))
        {
            personInfo.setMaritalStatus(this.selectedMaritalStatus.getTransValue());
        }
        if (!TextUtils.isEmpty(this.educationValue))
        {
            personInfo.setEducation(this.educationValue);
        }
        if (!TextUtils.isEmpty(this.annualIncomeValue))
        {
            personInfo.setAnnualIncome(this.annualIncomeValue);
        }
        if (!TextUtils.isEmpty(this.residentTypeValue))
        {
            personInfo.setResidentType(this.residentTypeValue);
        }
        CompanyInfo companyInfo = userInfo.getCompanyInfo();
        if (companyInfo == null)
        {
            companyInfo = new CompanyInfo();
            userInfo.setCompanyInfo(companyInfo);
        }
        String zipCode = InputInformManage.getTrimmedText(this.zipCodeEdit);
        String phoneCode = InputInformManage.getTrimmedText(this.phoneCodeEdit);
        // With the row shown, the parts are joined with a dash only if both are present, so area
        // code "0755" and number "12345678" give "0755-12345678"; otherwise the office number is
        // set to "". With the row hidden, the office number is left unchanged.
        if (this.companyPhoneVisible)
        {
            if (!TextUtils.isEmpty(zipCode) && !TextUtils.isEmpty(phoneCode))
            {
                companyInfo.setOfficeNumber(zipCode + "-" + phoneCode);
            }
            else
            {
                companyInfo.setOfficeNumber("");
            }
        }
        return userInfo;
    }

    /**
     * The subclass check runs first and can fail on its own. A hidden phone row then passes. Both
     * parts empty or both filled also pass. If exactly one part is filled, the empty part gets the
     * error tip and the result is false; for example, area code "0755" with no number marks
     * phoneCodeLayout. showError is passed on to setErrorTip.
     */
    @Override
    public boolean setSubmitEnabled(boolean showError)
    {
        boolean isInputValid = isInputValid();
        if (!isInputValid)
        {
            return false;
        }
        if (!this.companyPhoneVisible)
        {
            return true;
        }
        boolean officeNumberEmptyZipCode = TextUtils.isEmpty(InputInformManage.getTrimmedText(this.zipCodeEdit));
        boolean officeNumberEmptyPhoneCode = TextUtils.isEmpty(InputInformManage.getTrimmedText(this.phoneCodeEdit));
        if (officeNumberEmptyZipCode != officeNumberEmptyPhoneCode)
        {
            if (officeNumberEmptyZipCode)
            {
                setErrorTip(this.zipCodeLayout, showError, getString(R.string.huaweicard_inputinform_officenumber_code));
            }
            else
            {
                setErrorTip(this.phoneCodeLayout, showError, getString(R.string.huaweicard_inputinform_officenumber_number));
            }
            return false;
        }
        return true;
    }

    /**
     * Subclass validation of its own fields. It is called by setSubmitEnabled and when the number
     * field loses focus.
     */
    public abstract boolean isInputValid();

    private void revalidateFields()
    {
        // Recomputes the submit state and passes it, with the current show-error flag, to
        // switchInputType.
        boolean submitEnabled = setSubmitEnabled(inform.isShowError());
        switchInputType(submitEnabled, inform.isShowError());
    }

    private void refreshMaritalStatusOptions()
    {
        // With no live activity the rebuild is skipped and the old buttons stay. runOnUiThread
        // runs the rebuild at once when already on the UI thread and posts it otherwise.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing())
        {
            return;
        }
        activity.runOnUiThread(() -> buildMaritalStatusButtons(activity));
    }

    /**
     * Only the checked event updates the selection, so unchecking the previous button when another
     * is picked clears nothing. The tag is the DicInfo attached in buildMaritalStatusButtons.
     */
    @HAInstrumented
    public final void onMaritalStatusChecked(Activity activity, CompoundButton button, boolean isChecked)
    {
        if (isChecked)
        {
            this.selectedMaritalStatus = (DicInfo) button.getTag();
            this.taCardInfo.setAritalstatus(this.selectedMaritalStatus.getTransValue());
            this.taCardInfo.setMaritalstatusEt(this.selectedMaritalStatus.getDisplayValue());
            BusinessBiUtil.reportBiWithExtras(activity, "action_applycard_choose_maritalstatus", this.bankId, null);
        }
        ViewClickInstrumentation.clickOnView(button);
    }

    /**
     * Replaces every button with one per DicInfo. The radio dot is dropped in favour of the
     * selector background. A generated id lets the RadioGroup keep only one button checked, and
     * the zero left margin puts each row's first button at the group's left edge, where the
     * row-counting methods look for it.
     */
    public final void buildMaritalStatusButtons(Activity activity)
    {
        this.maritalStatusGroup.removeAllViews();
        for (DicInfo dicInfo : this.dicInfos)
        {
            RadioButton radioButton = new RadioButton(activity);
            radioButton.setButtonDrawable(null);
            radioButton.setId(View.generateViewId());
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, RADIO_TEXT_SIZE);
            radioButton.setTextColor(getResources().getColorStateList(R.color.rb_selector_relation_text));
            radioButton.setBackgroundResource(R.drawable.rb_selector_relation);
            radioButton.setText(dicInfo.getDisplayValue());
            int radioButtonPaddingHorizontal = UiUtil.dpToPx(activity, ITEM_PADDING_HORIZONTAL);
            int radioButtonPaddingVertical = UiUtil.dpToPx(activity, ITEM_PADDING_VERTICAL);
            radioButton.setPadding(radioButtonPaddingHorizontal, radioButtonPaddingVertical,
                    radioButtonPaddingHorizontal, radioButtonPaddingVertical);
            radioButton.setTag(dicInfo);
            RadioGroup.LayoutParams itemLayoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    UiUtil.dpToPx(activity, RADIO_BUTTON_HEIGHT));
            int itemMarginRight = UiUtil.dpToPx(activity, ITEM_MARGIN_RIGHT);
            int itemMarginTopBottom = UiUtil.dpToPx(activity, ITEM_MARGIN_TOP);
            itemLayoutParams.setMargins(0, itemMarginTopBottom, itemMarginRight, itemMarginTopBottom);
            radioButton.setLayoutParams(itemLayoutParams);

            // The check is applied before the listener is attached, so restoring a selection sends
            // no BI event and does not rewrite taCardInfo.
            if (this.selectedMaritalStatus != null
                    && TextUtils.equals(this.selectedMaritalStatus.getDisplayValue(), dicInfo.getDisplayValue()))
            {
                radioButton.setChecked(true);
            }

            radioButton.setOnCheckedChangeListener((buttonView, isChecked) ->
            {
                onMaritalStatusChecked(activity, buttonView, isChecked);
            });
            this.maritalStatusGroup.addView(radioButton);
        }
    }

    /**
     * Also drops the selection, so fillUserInfo stops sending a marital status.
     */
    public final void clearMaritalStatusOptions()
    {
        this.maritalStatusGroup.removeAllViews();
        this.selectedMaritalStatus = null;
    }

    /**
     * Counts the children whose left edge is within ITEM_MARGIN_RIGHT dp of the left as row
     * starts. The count is only meaningful after layout; for example, buttons wrapping onto a
     * second row give two row starts, and the method returns true.
     */
    public final boolean hasMultipleRows(RadioGroup rg)
    {
        int count = rg.getChildCount();
        int rows = 0;
        for (int i = 0; i < count; i++)
        {
            View child = rg.getChildAt(i);
            if (child.getLeft() < UiUtil.dpToPx(this.context, ITEM_MARGIN_RIGHT))
            {
                rows++;
            }
        }
        return rows > 1;
    }

    /**
     * Counts rows the same way as hasMultipleRows and returns a height in dp, not pixels. Zero
     * counted rows, as with no children or no layout yet, fall back to 2 rows, or 80 dp.
     */
    public final float computeGroupHeight(RadioGroup rg)
    {
        int count = rg.getChildCount();
        int maxRows = 0;
        for (int i = 0; i < count; i++)
        {
            View child = rg.getChildAt(i);
            if (child.getLeft() < UiUtil.dpToPx(this.context, ITEM_MARGIN_RIGHT))
            {
                maxRows++;
            }
        }
        if (maxRows <= 0)
        {
            maxRows = 2;
        }
        return (float) (maxRows * ROW_HEIGHT);
    }

    /**
     * Asks for the "maritalStatus" category for this bank. The presenter is handed this fragment,
     * whose onDicsLoaded and onDicsError take a GetDicsResponse or a failure.
     */
    public final void requestMaritalStatusDics()
    {
        if (this.discQueryPresenter == null)
        {
            this.discQueryPresenter = new DiscQueryPresenter(this);
        }
        GetDicsRequest request = new GetDicsRequest(this.bankId);
        request.setCategory("maritalStatus");
        this.discQueryPresenter.queryDiscs(request);
    }
}
