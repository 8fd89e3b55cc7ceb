/*
 * Tells the user the card number cannot be customized. It rebuilds the recommend response that
 * HuaweiCardCustomActivity saved in per-bank preferences, fills a message with the switch-times
 * limit and shows a line with the card's last four digits highlighted. One button reports a BI
 * event and finishes the screen. No presenter is registered and no request is made here.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchNumRecommendResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

public class HuaweiCardNumCustomUnReachActivity extends BaseMvpActivity {
    public static final String TAG = "HuaweiCardNumCustomFailActivity";
    /**
     * Passed as text into the last-digits string format, next to the digits themselves.
     */
    public static final String LAST_NUM_COUNT = "4";
    public TextView checkFailResultText;
    public TextView lastFourNumText;
    public HwButton unreachButton;
    /**
     * Stays null when the stored JSON is empty or cannot be parsed, and the limit message is then
     * not set.
     */
    public AccountSwitchNumRecommendResponse recommendResponse;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_custom_unreach_result;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        LogHuaweiCard.info(TAG, "onNetworkDisconnected", false);
    }

    @Override
    public void init() {
        setTitle(R.string.huaweicard_card_number_custom);
        // Reads the JSON written by HuaweiCardCustomActivity.handleNumRecommendResponse under the
        // same key and bank id, with an empty default when nothing is stored.
        String q = HuaweiCardSPUtil.getInstance(this).getStoredString("huawei_card_switch_num_recommend_response", "", getIntentBankId());
        try {
            this.recommendResponse = new Gson().fromJson(q, AccountSwitchNumRecommendResponse.class);
        } catch (JsonSyntaxException unused) {
            LogHuaweiCard.info(TAG, "recommendResponse JsonSyntaxException", false);
        }
        this.unreachButton = (HwButton) findViewById(R.id.custom_unreach_btn);
        this.unreachButton.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                // Reports the click to BI before finishing this screen.
                BusinessBiUtil.reportEvent(HuaweiCardNumCustomUnReachActivity.this, "huaweicard_customnum_unreachButton_click", HuaweiCardNumCustomUnReachActivity.this.getIntentBankId(), null);
                HuaweiCardNumCustomUnReachActivity.this.finish();
            }
        });
        this.checkFailResultText = (TextView) findViewById(R.id.huaweicard_card_number_check_fail_result);
        this.lastFourNumText = (TextView) findViewById(R.id.huaweicard_card_number_last_four_num);
        // Without a response, the check-fail text keeps whatever the layout defines.
        if (this.recommendResponse != null) {
            TextView textView = this.checkFailResultText;
            Resources resources = getResources();
            int i = R.string.huaweicard_card_number_check_fail_result;
            Object[] objArr = new Object[1];
            // The limit is turned into text before formatting; for example, a limit of 3 fills the
            // placeholder with "3".
            objArr[0] = String.valueOf(this.recommendResponse.getSwitchTimesLimit());
            textView.setText(resources.getString(i, objArr));
        }
        String s = HuaweiCardUiUtil.getCardLast4(this, getIntentBankId());
        // Formats the line with "4" and the last digits, then passes those digits as the only
        // keyword to highlight in the primary text color.
        String string = getResources().getString(R.string.huaweicard_card_number_last_four_num_new, new Object[]{LAST_NUM_COUNT, s});
        List<String> arrayList = new ArrayList<>();
        arrayList.add(s);
        this.lastFourNumText.setText(HuaweiCardUiUtil.highlightKeywords(string, arrayList, getResources().getColor(R.color.wallet_text_primary)));
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
