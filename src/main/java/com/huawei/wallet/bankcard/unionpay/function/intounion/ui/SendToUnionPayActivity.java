/*
 * Shows a screen where the user ticks a checkbox to enable a button that hands the card's
 * reference id to the UnionPay app through UnionPayUtil.jumpUnionPayApp. onCreate first reads a
 * UniCardInfo from the launching intent's "cardInfo" extra, then inflates the layout and registers
 * this activity as the click listener of both the checkbox and the button. The button's enabled
 * state follows the checkbox: it is set once from the checkbox's initial state and again after
 * every tap on the checkbox.
 */
package com.huawei.wallet.bankcard.unionpay.function.intounion.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;

public class SendToUnionPayActivity extends BaseActivity implements View.OnClickListener {
    private static final String logTag = SendToUnionPayActivity.class.getSimpleName();
    private UniCardInfo cardInfo;
    private CheckBox sendCheck;
    private HwButton sendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initCardInfo runs before initView, so cardInfo is already assigned by the time the
        // button can be shown and tapped.
        initCardInfo();
        initView();
    }

    private void initView() {
        setContentView(R.layout.send_card_to_unionpay_layout);
        setTitle(R.string.bankcard_send_card_to_unionpay_title);
        sendCheck = (CheckBox) findViewById(R.id.send_check);
        sendCheck.setOnClickListener(this);
        sendButton = (HwButton) findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);
        // The button starts enabled only if the layout leaves the checkbox checked; otherwise it
        // stays disabled until the user ticks the box.
        if (sendCheck.isChecked()) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }


    private void initCardInfo() {

        SafeIntent cardInfoIntent = new SafeIntent(getIntent());
        Object cardObj = cardInfoIntent.getSerializableExtra("cardInfo");
        // cardInfo is assigned only when the extra exists and is a UniCardInfo; in any other case
        // it keeps its default of null.
        if (cardObj != null && cardObj instanceof UniCardInfo) {
            cardInfo = (UniCardInfo) cardObj;
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.send_button) {
            LogC.i(logTag, "sendInfoToUnion.", false);
            // The card's reference id is passed along with a fixed string argument; nothing else
            // from cardInfo is sent.
            UnionPayUtil.jumpUnionPayApp(this, cardInfo.getReferenceId(), "0sqrIIzQuH");
        } else if (viewId == R.id.send_check) {
            // The same rule as in initView is applied again after the tap has already toggled the
            // checkbox, so the button tracks the new checked state.
            if (sendCheck.isChecked()) {
                sendButton.setEnabled(true);
            } else {
                sendButton.setEnabled(false);
            }
        }
    }
}
