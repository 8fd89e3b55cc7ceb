/*
 * Shows a fixed failure page after a card cannot be added. It reads a block-list source code from
 * the launching intent and uses it twice: to pick the contact hint text and to pick the number the
 * end button dials. onCreate sets the layout, then init runs initData before initView, because the
 * hint and the click branch both read sourceType. Source 1 gets a hint that embeds a number,
 * source 99 gets the wallet contact text, and any other source gets no hint. The ok text closes
 * the page.
 */
package com.huawei.wallet.business.financialcommon.api.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.business.financialcommon.api.util.CodeStandardUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class OpenNonPayCardFailActivity extends BaseActivity {

    public static final int SOURCE_CONTACT_WALLET = 99;

    public static final int DEFAULT_BLOCK_LIST_SOURCE = 1;

    public static final String TAG = "OpenNonPayCardFailActivity";

    public TextView okText;

    public ImageView resultImage;

    public TextView resultText;

    public TextView resultDescText;

    public HwButton endButton;

    public int sourceType;

    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        // Falls back to 1 when the extra is absent, so a bare launch shows the number-based hint.
        sourceType = intent.getIntExtra("blockListSource", 1);
    }

    private void initView() {
        okText = findViewById(R.id.tv_introduction_ok);
        resultImage = findViewById(R.id.result_img);
        resultText = findViewById(R.id.result_text);
        resultDescText = findViewById(R.id.result_desc_text);
        endButton = findViewById(R.id.result_page_end);
        showHead(getString(R.string.nfc_add_bank_card));
        resultImage.setImageResource(R.drawable.ic_card_cancellation);
        resultText.setText(getString(R.string.nfc_bind_card_fail));
        // The reason text and the hint are joined with no separator; for an unrecognised source
        // the hint is empty, leaving only the reason.
        resultDescText.setText(
                getString(R.string.bankcard_current_card_restricted_reason) + getContactHint(this, sourceType));
        endButton.setText(R.string.nfc_contact_to_huawei_client);
        endButton.setOnClickListener(
                (view) -> {
                    LogC.info(TAG, "finish result page", false);
                    // Only source 99 dials the first number; source 1 and every other value,
                    // including ones that got no hint, dial the second.
                    if (sourceType == SOURCE_CONTACT_WALLET) {
                        CodeStandardUtil.dialPhone("4005550100");
                    } else {
                        CodeStandardUtil.dialPhone("95516");
                    }

                    ViewClickInstrumentation.clickOnView(view);
                });

        okText.setOnClickListener(this::finishPage);

    }

    @HAInstrumented
    private void finishPage(View view) {
        this.finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    public void init() {
        initData();
        initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because initView looks up its views by id in it.
        setContentView(R.layout.activity_fail_result_page);
        init();
    }

    public String getContactHint(Context context, int blockListSource) {
        String contactHint;
        switch (blockListSource) {
            case 1:
                contactHint = context.getString(R.string.bankcard_unionpay_customer_service, "95516");
                break;
            case SOURCE_CONTACT_WALLET:
                contactHint = context.getString(R.string.bankcard_contact_wallet);
                break;
            default:
                contactHint = "";
                break;
        }
        return contactHint;
    }
}
