/*
 * Lets the user create or choose a living-payment group. The group_type extra picks the mode:
 * NEW_GROUP, the default, or choose. The list shows the "my" entry, then the custom groups saved
 * under "MinePayGroup", then a trailing custom entry that opens a name dialog. Tapping a normal
 * row stores the name and enables confirm. Confirm either adds that name as a new group or returns
 * it to the caller. A new name is written to preferences and the whole list is synced through
 * WalletCommonCheckAuthManager.
 */
package com.huawei.wallet.pass.livingpayment.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.livingpayment.adapter.PaymentGroupAdapter;
import com.huawei.wallet.pass.livingpayment.constant.PaymentConstants;
import com.huawei.wallet.pass.livingpayment.util.PaymentDialogUtil;
import com.huawei.wallet.pass.livingpayment.util.SharePreferenceUtil;
import com.huawei.wallet.ui.BaseWalletActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 生活缴费分组列表Activity
 */
public class PaymentGroupActivity extends BaseWalletActivity implements PaymentGroupAdapter.OnItemClickListener {

    /**
     * Milliseconds Timer waits after focusing the dialog's input before asking for the soft
     * keyboard.
     */
    public static final int DELAY_TIME = 500;

    private PaymentGroupAdapter groupAdapter;

    /**
     * The same list instance goes to the adapter, so loadGroups must refill it in place and then
     * notify, never replace it.
     */
    private List<String> groupItems = new ArrayList<>();

    /**
     * Saved custom groups minus the "my" entry; null until loadGroups runs, and used for the
     * duplicate checks.
     */
    private List<String> savedGroups;

    /**
     * Stays null until a row other than the custom entry is tapped.
     */
    private String selectedGroup;

    private int groupType;

    private HwButton confirmButton;

    private HwDialogInterface newGroupDialog;

    private EditText groupEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_group);

        Intent intent = new SafeIntent(getIntent());
        groupType = intent.getIntExtra(PaymentConstants.INTENT_KEY_GROUP_TYPE, PaymentConstants.NEW_GROUP);
        if (groupType == PaymentConstants.NEW_GROUP) {
            showHead(R.string.ps_payment_new_group);
        } else {
            showHead(R.string.ps_payment_chose_group);
        }

        // initViews must come first: loadGroups calls groupAdapter, which initViews creates.
        initViews();
        loadGroups();
    }

    private void initViews() {
        RecyclerView view = findViewById(R.id.rv_group);
        confirmButton = findViewById(R.id.btn_confirm);
        // Enabled only in onItemClick, after selectedGroup is set.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupType == PaymentConstants.NEW_GROUP) {
                    addNewGroup(selectedGroup);
                } else {
                    returnSelectedGroup(selectedGroup);
                }
            }
        });
        groupAdapter = new PaymentGroupAdapter(this, groupItems, groupType);
        view.setLayoutManager(new LinearLayoutManager(this));
        groupAdapter.setOnItemClickListener(this);
        view.setAdapter(groupAdapter);
    }

    private void loadGroups() {
        savedGroups = SharePreferenceUtil.getInstance(this).getGroupList("MinePayGroup");

        // 分组默认将“我的”放在第一个，和后面“自定义分组”作区分，不存入自定义分组列表中
        savedGroups.remove(getString(R.string.ps_payment_new_group_my));

        // With saved groups ["Home", "Office"], the rows become: my-group string, Home, Office,
        // custom-group string.
        groupItems.clear();
        groupItems.add(getString(R.string.ps_payment_new_group_my));
        groupItems.addAll(savedGroups);
        groupItems.add(getString(R.string.ps_payment_new_group_custom));

        groupAdapter.notifyDataSetChanged();
    }

    private void showNewGroupDialog() {
        // Built once on first use and then reused, together with its edit text and text watcher.
        if (newGroupDialog == null) {
            View layout = LayoutInflater.from(this).inflate(R.layout.dialog_new_group_layout, null);
            groupEditText = layout.findViewById(R.id.edit_text);
            newGroupDialog = PaymentDialogUtil.getNewGroupDialog(this, layout, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog only blocks empty text, so duplicates are caught by addNewGroup,
                    // which shows a toast.
                    String newGroup = groupEditText.getEditableText().toString();
                    addNewGroup(newGroup);
                }
            });
            // Positive starts disabled; the watcher enables it for any non-empty text,
            // whitespace-only text included, since TextUtils.isEmpty checks only length.
            newGroupDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            groupEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) {
                        newGroupDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                    } else {
                        newGroupDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                    }
                }
            });
        }
        // Skips show and focus if the dialog is already visible.
        if (!newGroupDialog.isShowing()) {
            newGroupDialog.show();
            requestInputFocus(groupEditText);
        }
    }

    private void requestInputFocus(EditText view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // A new Timer is made on each call; MyTask runs once after DELAY_TIME.
        Timer timer = new Timer();
        timer.schedule(new MyTask(view), DELAY_TIME);
    }

    @Override
    public void onItemClick(String name) {
        if (TextUtils.equals(name, getString(R.string.ps_payment_new_group_custom))) {
            showNewGroupDialog();
        } else {
            selectedGroup = name;
            confirmButton.setEnabled(true);
        }
    }

    private void returnSelectedGroup(String name) {
        // The "my" entry is removed from savedGroups in loadGroups, so choosing it passes this
        // check and saves it under "MinePayGroup".
        if (!savedGroups.contains(name)) {
            SharePreferenceUtil.getInstance(this).setGroup("MinePayGroup", name);
            List<String> groupList = SharePreferenceUtil.getInstance(mContext).getGroupList("MinePayGroup");
            WalletCommonCheckAuthManager.getInstance(this).seUtilityExpensesGroup(true, "MinePayGroup", groupList);
        }
        Intent intent = new Intent();
        intent.putExtra(PaymentConstants.INTENT_KEY_GROUP_NAME, name);
        // Passes the caller's card_type back unchanged; it is null if the caller sent none.
        intent.putExtra(PaymentConstants.INTENT_KEY_CARD_TYPE, (new SafeIntent(getIntent()).getStringExtra(PaymentConstants.INTENT_KEY_CARD_TYPE)));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void addNewGroup(String name) {
        // A null or empty savedGroups skips the contains check, so the name is saved.
        if (savedGroups == null || savedGroups.size() == 0 || !savedGroups.contains(name)) {
            SharePreferenceUtil.getInstance(this).setGroup("MinePayGroup", name);
            List<String> groupList = SharePreferenceUtil.getInstance(mContext).getGroupList("MinePayGroup");
            WalletCommonCheckAuthManager.getInstance(this).seUtilityExpensesGroup(true, "MinePayGroup", groupList);
            // New-group mode finishes with RESULT_OK and no extras; choose mode stays open and
            // rebuilds the list so the new group can be picked.
            if (groupType == PaymentConstants.NEW_GROUP) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                loadGroups();
                groupAdapter.notifyDataSetChanged();
            }
        } else {
            ToastManager.show(this, R.string.ps_payment_group_exist);
        }
    }

    /**
     * Static and holding only the EditText, it asks InputMethodManager to show the keyboard for
     * that field, and does nothing if the service is not an InputMethodManager.
     */
    public static class MyTask extends TimerTask {
        private EditText mEdit;

        public MyTask(EditText editText) {
            this.mEdit = editText;
        }

        @Override
        public void run() {
            Object inputManager = mEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager instanceof InputMethodManager) {
                ((InputMethodManager) inputManager).showSoftInput(mEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
