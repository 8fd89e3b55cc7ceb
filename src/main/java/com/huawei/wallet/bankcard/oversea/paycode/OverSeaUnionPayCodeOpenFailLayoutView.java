/*
 * Shows the failure state for opening the overseas payment code. It has an open-now button and a
 * switch-card button, and the host sets the listeners for both. Each time the view becomes
 * visible, the switch button is hidden and a pool task loads the pay card list. If there is more
 * than one card, the task posts a UI-thread call that shows the button again. The card whose
 * opening failed is kept for the host through a getter and setter.
 */
package com.huawei.wallet.bankcard.oversea.paycode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

public class OverSeaUnionPayCodeOpenFailLayoutView extends LinearLayout {
    public static final String TAG = "OverSeaUnionPayCodeOpenFailLayoutView";
    public BaseCardInfo applyFailedCardInfo;
    public Button openNowButton;
    public Button switchCardButton;

    public OverSeaUnionPayCodeOpenFailLayoutView(Context context) {
        super(context);
        initialize();
    }

    public OverSeaUnionPayCodeOpenFailLayoutView(Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public final void initialize() {
        initViews();
    }

    public final void initViews() {
        inflate(getContext(), R.layout.overseas_unionpay_card_open_failed_layout, this);
        openNowButton = findViewById(R.id.open_now);
        switchCardButton = findViewById(R.id.switch_card_button);
    }

    public final void refreshSwitchButton() {
        List<BaseCardInfo> cardInfoList = UMPSPayCodePresenter.loadPayCardList();
        // With zero or one card there is nothing to switch to, so the button stays hidden. With
        // two cards the button is shown.
        if (cardInfoList.size() <= 1) {
            return;
        }
        postShowSwitchButton();
    }

    public final void showSwitchButton() {
        switchCardButton.setVisibility(VISIBLE);
    }

    public final void postShowSwitchButton() {
        // refreshSwitchButton runs on a pool thread, so the visibility change is posted to the UI
        // thread.
        UIUtil.runOnUiThread(this::showSwitchButton);
    }

    public BaseCardInfo getApplyFailedCardInfo() {
        return applyFailedCardInfo;
    }

    public void setApplyFailedCardInfo(BaseCardInfo cardInfo) {
        applyFailedCardInfo = cardInfo;
    }

    public void setOpenUnionPaymentButtonOnClickListener(OnClickListener listener) {
        openNowButton.setOnClickListener(listener);
    }

    public void setSwitchCardButtonOnClickListener(OnClickListener listener) {
        switchCardButton.setOnClickListener(listener);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only making the view visible triggers the refresh; hiding it does nothing further.
        if (visibility != VISIBLE) {
            return;
        }
        // Hidden first so a button from an earlier showing cannot appear before the card count is
        // known.
        switchCardButton.setVisibility(GONE);
        ThreadPoolFactory.executeByType(10010, TAG, "setVisibility", this::refreshSwitchButton);
    }
}
