/*
 * Shows the membership card edit form and checks its three required fields as focus moves.
 * onCreate reads the "passportPicDir" extra, inflates the layout and then binds the views, making
 * the activity the focus listener for the card name, name and card number fields. When one of
 * these fields gains focus its error is cleared, and when it loses focus an error is shown if its
 * trimmed text is empty. Both back paths hide the soft keyboard before leaving, while the right
 * header icon only logs a click.
 */
package com.huawei.wallet.pass.cardstore.ui.cardstoremainui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.BaseActionBarUtil;

/**
 * 会员卡编辑页面
 *
 */
public class MembershipCardEditActivity extends BaseWalletActivity implements View.OnFocusChangeListener {

    private static final String TAG = "MembershipCardEditActivity";

    private ImageView picImage;

    private EditText cardNameEdit;

    private EditText nameEdit;

    private EditText cardNumberEdit;

    private EditText dateEdit;

    private EditText remarkEdit;

    private HwErrorTipTextLayout cardNameErrorLayout;

    private HwErrorTipTextLayout nameErrorLayout;

    private HwErrorTipTextLayout cardNumberErrorLayout;

    private View rootView;

    /**
     * Read once in onCreate from the launching intent's "passportPicDir" extra.
     */
    private String passportPicDir;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership_card_edit_activity);

        SafeIntent safeIntent = new SafeIntent(getIntent());
        passportPicDir = safeIntent.getStringExtra("passportPicDir");

        // Must run after setContentView, since every lookup in initView searches the inflated
        // layout.
        initView();
    }

    private void initView() {
        initHeader();
        cardNameErrorLayout = findViewById(R.id.card_name_error);
        cardNameEdit = findViewById(R.id.card_name_edit);
        nameErrorLayout = findViewById(R.id.name_error);
        nameEdit = findViewById(R.id.name_edit);
        cardNumberErrorLayout = findViewById(R.id.card_number_error);
        cardNumberEdit = findViewById(R.id.card_number_edit);
        dateEdit = findViewById(R.id.date_edit);
        remarkEdit = findViewById(R.id.remark_edit);
        picImage = findViewById(R.id.pic_image);

        // Each of the three checked fields starts with no error shown, and the activity routes
        // their focus changes to clearError or validateInput.
        cardNameErrorLayout.setError(null);
        cardNameEdit.setOnFocusChangeListener(this);

        nameErrorLayout.setError(null);
        nameEdit.setOnFocusChangeListener(this);

        cardNumberErrorLayout.setError(null);
        cardNumberEdit.setOnFocusChangeListener(this);

        rootView = findViewById(R.id.membership_card_add_edit_root);
        // The root is painted white only on Nova builds with a light theme; otherwise the layout's
        // own background stays.
        if (WidgetBuilder.isIsNova() && !BaseActionBarUtil.getDarkTheme(mContext)) {
            rootView.setBackgroundColor(getResources().getColor(R.color.emui_white));
        }
    }

    private void initHeader() {
        showHead(getString(R.string.ps_member_edit_Title));
        // The left icon hides the keyboard from the decor view, then finishes the activity.
        setHeadImgViewLeft(0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideInputSoft(MembershipCardEditActivity.this,
                        MembershipCardEditActivity.this.getWindow().getDecorView());
                MembershipCardEditActivity.this.finish();
            }
        });
        setHeadImgViewRight(R.drawable.ic_public_right, R.drawable.ic_public_right,
                new HeadImgClickListener());
    }

    /**
     * Static, so it keeps no reference to the activity; a click only writes a debug log.
     */
    static class HeadImgClickListener implements View.OnClickListener {

        private HeadImgClickListener() {
        }

        @Override
        public void onClick(View view) {
            LogC.d(TAG, "click setHeadImgViewRight", false);
        }
    }

    /**
     * Only EditText views are handled: entering a field clears its error, and leaving it validates
     * it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof EditText) {
            EditText editText = (EditText) v;
            if (hasFocus) {
                clearError(editText);
            } else {
                validateInput(editText);
            }
        }
    }

    /**
     * Matches by view id, so any other field, such as the date or remark field, is left unchanged.
     */
    private void clearError(EditText editText) {
        if (editText.getId() == R.id.card_name_edit) {
            cardNameErrorLayout.setError(null);
        } else if (editText.getId() == R.id.name_edit) {
            nameErrorLayout.setError(null);
        } else if (editText.getId() == R.id.card_number_edit) {
            cardNumberErrorLayout.setError(null);
        }
    }

    private void validateInput(EditText editText) {
        // Trimming makes blank input fail: "   " becomes "", and the field's error tip is set.
        String str = editText.getText().toString().trim();
        if (editText.getId() == R.id.card_name_edit) {
            if (TextUtils.isEmpty(str)) {
                cardNameErrorLayout.setError(getString(R.string.ps_member_tip_input_card_name));
            } else {
                cardNameErrorLayout.setError(null);
            }
        } else if (editText.getId() == R.id.name_edit) {
            if (TextUtils.isEmpty(str)) {
                nameErrorLayout.setError(getString(R.string.ps_member_tip_input_name));
            } else {
                nameErrorLayout.setError(null);
            }
        } else if (editText.getId() == R.id.card_number_edit) {
            if (TextUtils.isEmpty(str)) {
                cardNumberErrorLayout.setError(getString(R.string.ps_member_tip_input_card_number));
            } else {
                cardNumberErrorLayout.setError(null);
            }
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // Hides the keyboard before the base class handles the return arrow.
        Util.hideInputSoft(MembershipCardEditActivity.this, getWindow().getDecorView());
        super.onHomeRetrunArrowClick();
    }
}
