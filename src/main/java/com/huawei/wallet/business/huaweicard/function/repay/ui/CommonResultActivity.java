/*
 * Generic result page driven only by intent extras. init reads the success flag, title, main text
 * and description. initView then shows a success or failure icon, those texts, and a button that
 * closes the page.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;

public class CommonResultActivity extends BaseMvpActivity {
    public static final String EXTRA_BIND_CARD_DES = "key_bind_card_des";
    public static final String EXTRA_BIND_CARD_IS_SUCCESS = "key_bind_card_is_success";
    public static final String EXTRA_COMMON_TITLE = "key_common_title";
    public static final String EXTRA_MAIN_CONTENT = "key_main_content";
    public static final String TAG = "CommonResultActivity";
    public TextView contentText;
    public TextView descText;
    public HwButton finishButton;
    public boolean isSuccess;
    public String description;
    public String title;
    public String mainContent;
    public ImageView resultImage;

    /**
     * Reads the fields that readIntentExtras fills, so it has to run after that method.
     */
    private void initView() {
        setTitle(this.title);
        this.resultImage = findViewById(R.id.paychange_addcard_result_img);
        this.contentText = findViewById(R.id.paychange_addcard_result_text);
        this.descText = findViewById(R.id.paychange_addcard_result_desc_text);
        this.finishButton = findViewById(R.id.card_result_page_finish);
        // Closes only this page and reports the click.
        this.finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                CommonResultActivity.this.finish();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        // A missing success extra reads as false, so the failure icon is the default.
        if (this.isSuccess) {
            this.resultImage.setImageResource(R.drawable.ic_successful_normal);
        } else {
            this.resultImage.setImageResource(R.drawable.ic_failure_normal);
        }
        this.contentText.setText(this.mainContent);
        // An empty or missing description leaves the description view as the layout set it.
        if (!TextUtils.isEmpty(this.description)) {
            this.descText.setText(this.description);
        }
    }

    private void readIntentExtras() {
        SafeIntent intent = new SafeIntent(getIntent());
        // Missing string extras stay null and are passed to setTitle and setText as they are.
        this.isSuccess = intent.getBooleanExtra(EXTRA_BIND_CARD_IS_SUCCESS, false);
        this.description = intent.getStringExtra(EXTRA_BIND_CARD_DES);
        this.title = intent.getStringExtra(EXTRA_COMMON_TITLE);
        this.mainContent = intent.getStringExtra(EXTRA_MAIN_CONTENT);
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity
    public int getLayoutId() {
        return R.layout.activity_common_card_result;
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity
    public String getPrefixTag() {
        return "CommonResultActivity";
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity
    public void init() {
        // The order matters: the fields are filled before initView reads them.
        readIntentExtras();
        initView();
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity
    public void addPresenters() {
    }
}
