/*
 * First step of sharing a pass: the user types an optional message of at most 30 characters, with
 * emoji filtered out, and taps send. A watcher cuts longer text and refreshes a counter. initData
 * reads the detail bean from the launch intent. onClick stores the typed or default message in the
 * bean, passes it to PassSharedNextStepActivity and closes this screen.
 */
package com.huawei.wallet.pass.share;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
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
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.share.model.RebatePassDetailBean;
import com.huawei.wallet.pass.share.utils.EmojiFilter;
import com.huawei.wallet.pass.share.utils.PassRebateReportManager;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

public class PassSharedFirstStepActivity
    extends BaseWalletActivity
    implements View.OnClickListener{

    public static final String REBATE_PASS_TIME = "REBATE_PASS_TIME";

    public static final String REBATE_PASS_FRESH_DETAIL =
        "REBATE_PASS_FRESH_DETAIL";

    private HwButton sendButton;

    private EditText descEdit;

    private TextView messageTip;

    private TextView counterText;

    private RelativeLayout rootLayout;

    private RebatePassDetailBean rebatePassDetail;

    /**
     * Keeps the text at no more than 30 characters after each edit and shows the current count
     * against that limit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int tempNum = s.length();
            // Example: pasting up to 35 characters with the cursor at 35 cuts the text to its
            // first 30, puts the cursor at 30, and shows 30 of 30.
            if (tempNum > 30) {
                int selEndIndex = Selection.getSelectionEnd(s);// edittext selection
                String str = s.toString();
                // The cursor is clamped because setSelection throws IndexOutOfBoundsException past
                // the end of the shorter text.
                if (selEndIndex > 30) {
                    selEndIndex = 30;
                }
                // cut the characters beyond the limit of 30 and set the truncated text
                String newStr = str.substring(0, 30);
                // setText calls this watcher again; the new length is 30, which is not above the
                // limit, so the nested call only updates the counter and goes no deeper.
                descEdit.setText(newStr);
                descEdit.setSelection(selEndIndex);
                tempNum = 30;
            }
            counterText.setText(
                getString(R.string.pass_share_counter, tempNum, 30));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setTheme(this, false);
        boolean darkTheme = BaseActionBarUtil.getDarkTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && darkTheme) {
            getWindow().setStatusBarColor(0xe6000000);
        }
        setContentView(R.layout.pass_shared_first_step);
        initView();
        initData();
        if(darkTheme){
            findViewById(R.id.pass_shared_first_step_root).setBackgroundColor(0xe6000000);
        }
    }

    private void initView() {
        showHead(getString(R.string.ps_member_rebate_pass_card_head_title));
        descEdit = (EditText) findViewById(R.id.share_edit_desc);
        // setFilters replaces the whole filter array, so only the emoji filter applies, and the
        // length limit is kept by the watcher instead.
        descEdit.setFilters(new InputFilter[]{new EmojiFilter()});
        // counterText is bound a few lines later; the watcher only fires on later edits, after
        // initView has finished.
        descEdit.addTextChangedListener(textWatcher);
        counterText = (TextView) findViewById(R.id.share_txt_number);
        rootLayout = (RelativeLayout) findViewById(R.id.pass_shared_first_step_root);
        sendButton = (HwButton) findViewById(R.id.pass_share_first_step_send_btn);
        sendButton.setOnClickListener(this);
        messageTip = (TextView) findViewById(R.id.pass_share_message_tip);
        // The note's format arguments are the fixed numbers 1, 2 and 3.
        messageTip.setText(getString(R.string.ps_member_rebate_pass_card_note,1,2,3));
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.setPadPageOffset(this, rootLayout, true);
        }
        if(WidgetBuilder.isIsNova()){
            rootLayout.setBackgroundColor(getResources().getColor(R.color.emui_white));
        }
    }

    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        // The bean comes only from the launch intent, and onClick reads and updates it, so the
        // launching screen must supply it.
        rebatePassDetail = (RebatePassDetailBean) intent.getParcelableExtra(
            "rebatePassDetailBean");
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.setPadPageOffset(this, rootLayout, true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pass_share_first_step_send_btn) {
            String text = descEdit.getText().toString();
            // An empty message is replaced by the default text and is not reported; only a typed
            // message sends the leave-message analytics event.
            if (TextUtils.isEmpty(text)) {
                text = getString(R.string.ps_member_rebate_pass_card_default_message);
            } else {
                PassRebateReportManager.reportPassRebateBi(mContext, "WalletPassShare_leavemessage", rebatePassDetail.getPassType(), "WalletPassShare_send");
            }
            rebatePassDetail.setLeaveMessage(text);

            // The updated bean goes forward in a new intent, and finish keeps this step off the
            // back stack.
            SafeIntent intent = new SafeIntent(new Intent(this, PassSharedNextStepActivity.class));
            intent.putExtra("rebatePassDetailBean", rebatePassDetail);
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
        } else {
            LogC.e("PassSharedFirstStepActivity",
                "can not reach here");
        }
    }
}
