/*
 * Hosts the job picker and company-name inputs of the lite card opening form and relays user input
 * to an AbsOpenLiteCardPresenter. initView inflates the layout and wires a cascading picker dialog
 * to the job field. Choosing a path in the picker calls onJobSelected, which passes the last
 * option's value to the presenter and shows the texts of the whole path. Company-name edits flow
 * through a text watcher to onCompanyNameChanged. setOpenLiteCardPresenter and setCascaderOptions
 * must run before a selection can reach the presenter or be restored with
 * setSelectedOptionsByLastOption.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.ui.component.openlitecard;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.helper.CascaderHelper;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.widget.CascaderView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.litecard.presenter.AbsOpenLiteCardPresenter;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.component.SimpleClearTextWatcher;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.pass.share.utils.EmojiFilter;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.List;
import java.util.stream.Collectors;

public class InputJobInfoLayoutView extends LinearLayout {
    public static final String TAG = "InputJobInfoLayoutView";

    /**
     * This is a resource name, not an id, for the picker title; it is resolved at runtime through
     * ResourceUtil.getStringId.
     */
    public static final String JOB_CHOOSE_KEY = "paychange_open_account_choonse_job";

    public HwErrorTipTextLayout jobErrorLayout;
    public HwErrorTipTextLayout companyNameErrorLayout;
    public EditText jobEditText;
    public CascaderView cascaderView;
    public ClearEditTextWithLine companyNameEdit;

    /**
     * Stays null until setOpenLiteCardPresenter is called; the input callbacks drop their events
     * while it is null.
     */
    public AbsOpenLiteCardPresenter presenter;

    public InputJobInfoLayoutView(Context context) {
        super(context);
        initView(context);
    }

    public InputJobInfoLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InputJobInfoLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The view must sit in a FragmentActivity because CascaderView is built from one. In any other
     * context this logs and returns before inflating, so every view field stays null and the later
     * setters would fail on them.
     */
    public final void initView(Context context) {
        if (!(getContext() instanceof FragmentActivity)) {
            LogHuaweiCard.error(TAG, "the activity isn't FragmentActivity...", false);
            return;
        }

        LayoutInflater.from(getContext()).inflate(R.layout.layout_lite_card_open_input_job_info, this, true);

        jobErrorLayout = findViewById(R.id.rl_lite_card_open_input_job);
        jobEditText = findViewById(R.id.et_lite_card_open_input_job);
        jobEditText.setHint(getContext().getString(R.string.paychange_loan_sign_sign_apply_adress_choose));
        jobEditText.setOnClickListener(new JobInputClickListener());

        // The picker dialog is created in code rather than inflated; JobInputClickListener opens
        // it.
        cascaderView = new CascaderView((FragmentActivity) getContext());
        cascaderView.setTitle(context.getString(ResourceUtil.getStringId(context, JOB_CHOOSE_KEY)));

        cascaderView.setCallback(options -> onJobSelected(options));

        companyNameErrorLayout = findViewById(R.id.rl_lite_card_open_input_company_name);
        companyNameEdit = findViewById(R.id.et_lite_card_open_input_company_name);
        companyNameEdit.setFilters(new InputFilter[]{new EmojiFilter()});
        companyNameEdit.addTextChangedListener(new SimpleClearTextWatcher(companyNameErrorLayout,
                (Editable editable) -> onCompanyNameChanged(editable)));
    }

    /**
     * options is the selected path from the top level down to the leaf. Only the leaf's value goes
     * to the presenter, while the field shows every level's text joined by "/", so texts A, B, C
     * give "A/B/C". A null presenter or an empty path leaves both the presenter and the field
     * unchanged.
     */
    public final void onJobSelected(List<ICascaderOption> options) {
        if (presenter == null) {
            return;
        }

        if (ListUtils.isEmpty(options)) {
            return;
        }

        presenter.onJobSelected(options.get(options.size() - 1).getCascaderValue());

        List<CharSequence> textList = options.stream().map(ICascaderOption::getCascaderText).collect(Collectors.toList());
        jobEditText.setText(TextUtils.join("/", textList));
    }

    /**
     * Edits are forwarded only while companyNameEdit reports input as active and a presenter is
     * set; the full current text is sent each time.
     */
    public final void onCompanyNameChanged(Editable editable) {
        if (!companyNameEdit.isInputActive()) {
            return;
        }

        if (presenter == null) {
            return;
        }

        presenter.onCompanyNameInput(editable.toString());
    }

    /**
     * Must be called before setSelectedOptionsByLastOption, which searches these options.
     */
    public void setCascaderOptions(List<? extends ICascaderOption> options) {
        cascaderView.setOptions(options);
    }

    public void setCompanyName(String companyName) {
        companyNameEdit.setText(companyName);
    }

    public void setCompanyNameErrorMsg(CharSequence errorMsg) {
        companyNameErrorLayout.setError(errorMsg);
    }

    public void setJobErrorMsg(CharSequence errorMsg) {
        jobErrorLayout.setError(errorMsg);
    }

    public void setOpenLiteCardPresenter(AbsOpenLiteCardPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Restores the picker from a stored leaf value. CascaderHelper.findOptionPath rebuilds the
     * path to that value, which is then selected in the picker and shown in the same "/" format as
     * onJobSelected. An empty value only logs. When no path is found, the presenter's user info
     * gets an empty job id, so the presenter must already be set at this point.
     */
    public void setSelectedOptionsByLastOption(String value) {
        if (TextUtils.isEmpty(value)) {
            LogHuaweiCard.warn(TAG, "the value of last option is empty...", false);
            return;
        }

        List<ICascaderOption> options = CascaderHelper.findOptionPath(
                cascaderView.getOptions(),
                value
        );

        if (ListUtils.isEmpty(options)) {
            LogHuaweiCard.info(TAG, "could not find val in cfg...|val: " + value, false);
            presenter.getUserInfo().setJobId("");
        } else {
            cascaderView.setSelectedOptions(options);

            List<CharSequence> textList = options.stream().map(ICascaderOption::getCascaderText).collect(Collectors.toList());
            jobEditText.setText(TextUtils.join("/", textList));
        }
    }

    /**
     * Subclasses DoubleClickListener and overrides onSingleClick; opening the picker clears any
     * previous job error first.
     */
    public class JobInputClickListener extends DoubleClickListener {
        private JobInputClickListener() {
        }

        @Override
        public void onSingleClick() {
            jobErrorLayout.setError("");
            cascaderView.showDialog();
        }
    }
}
