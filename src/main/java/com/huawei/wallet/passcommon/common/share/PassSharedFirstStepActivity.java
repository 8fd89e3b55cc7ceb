/*
 * Collects an optional message of up to 30 characters for a pass transfer and forwards it to
 * PassSharedNextStepActivity. onCreate inflates the layout and wires the editor, counter and send
 * button in initView, then initData reads the RebatePassDetailBean from the launching intent. The
 * text watcher enforces the length limit and refreshes the counter after each edit. On send,
 * onClick stores the message, or a default one when the field is empty, in that bean, passes the
 * bean on and finishes this screen.
 */
package com.huawei.wallet.passcommon.common.share;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.common.share.model.RebatePassDetailBean;
import com.huawei.wallet.passcommon.common.share.utils.EmojiFilter;
import com.huawei.wallet.passcommon.common.share.utils.PassRebateReportManager;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

public class PassSharedFirstStepActivity extends BaseWalletActivity implements View.OnClickListener {
    public static final String LOG_TAG = "PassSharedFirstStepActivity";
    public static final int MAX_DESC_LENGTH = 30;
    public static final String EXTRA_REFRESH_DETAIL = "REBATE_PASS_FRESH_DETAIL";
    public EditText descEdit;
    public TextView counterText;
    public HwButton sendButton;
    public TextView tipText;
    public RelativeLayout rootLayout;
    /**
     * Filled by initData; onClick writes the message into it and forwards it.
     */
    public RebatePassDetailBean rebateDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(this, false);
        setContentView(R.layout.pass_shared_first_step);
        initView();
        initData();
    }

    private void initData() {
        this.rebateDetail = (RebatePassDetailBean) new SafeIntent(getIntent()).getParcelableExtra("rebatePassDetailBean");
    }

    private void initView() {
        showHead(getString(R.string.ps_member_rebate_pass_card_head_title));
        this.descEdit = (EditText) findViewById(R.id.share_edit_desc);
        // Only the emoji filter is installed here, so the 30-character cap is enforced by the
        // watcher, not by a length filter.
        this.descEdit.setFilters(new InputFilter[]{new EmojiFilter()});
        this.descEdit.addTextChangedListener(this.descTextWatcher);
        this.counterText = (TextView) findViewById(R.id.share_txt_number);
        this.rootLayout = (RelativeLayout) findViewById(R.id.pass_shared_first_step_root);
        this.sendButton = (HwButton) findViewById(R.id.pass_share_first_step_send_btn);
        this.sendButton.setOnClickListener(this);
        this.tipText = (TextView) findViewById(R.id.pass_share_message_tip);
        // The note resource is formatted with the fixed arguments 1, 2 and 3.
        this.tipText.setText(getString(R.string.ps_member_rebate_pass_card_note, new Object[]{1, 2, 3}));
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.applyHorizontalInset(this, this.rootLayout, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.applyHorizontalInset(this, this.rootLayout, true);
        }
    }

    public TextWatcher descTextWatcher = new TextWatcher() {

        @Override // android.text.TextWatcher
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override // android.text.TextWatcher
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override // android.text.TextWatcher
        public void afterTextChanged(Editable s) {
            int length = s.length();
            // Example: an edit that leaves 35 characters with the cursor at 35 cuts the text to
            // the first 30 and puts the cursor at 30. With the cursor at 10, it stays at 10.
            if (length > 30) {
                int editEnd = Selection.getSelectionEnd(s);
                int tempSelection = editEnd;
                if (editEnd > 30) {
                    tempSelection = 30;
                }
                String newContent = s.toString().substring(0, 30);
                // setText fires this watcher again, but the new text has exactly 30 characters, so
                // the second pass skips truncation and only updates the counter.
                PassSharedFirstStepActivity.this.descEdit.setText(newContent);
                PassSharedFirstStepActivity.this.descEdit.setSelection(tempSelection);
                length = 30;
            }
            // The counter shows the current length and the limit of 30; after truncation the
            // length is forced to 30.
            PassSharedFirstStepActivity.this.counterText.setText(PassSharedFirstStepActivity.this.getString(R.string.pass_share_counter, new Object[]{Integer.valueOf(length), 30}));
        }
    };

    @Override // android.view.View.OnClickListener
    @HAInstrumented
    public void onClick(View v) {
        int resourceId = v.getId();
        if (resourceId == R.id.pass_share_first_step_send_btn) {
            String eventContent = this.descEdit.getText().toString();
            // An empty message falls back to a default string, and only a message the user wrote
            // is reported to analytics.
            if (TextUtils.isEmpty(eventContent)) {
                eventContent = getString(R.string.ps_member_rebate_pass_card_default_message);
            } else {
                PassRebateReportManager.reportPassRebate(this.mContext, "WalletPassShare_leavemessage", this.rebateDetail.getPassTypeIdentifier(), "WalletPassShare_send");
            }
            // The message travels inside the bean, so the next step reads it from the
            // rebatePassDetailBean extra.
            this.rebateDetail.setEventContent(eventContent);
            SafeIntent safeIntent = new SafeIntent(new Intent(this, PassSharedNextStepActivity.class));
            safeIntent.putExtra("rebatePassDetailBean", this.rebateDetail);
            SafeStartActivityUtil.startActivityPlain(this, safeIntent);
            // Finishing here means that going back from the next step skips this screen.
            finish();
        } else {
            // Only the send button is registered with this listener, so any other id just gets
            // logged.
            LogC.error(LOG_TAG, "can not reach here");
        }
        ViewClickInstrumentation.clickOnView(v);
    }
}
