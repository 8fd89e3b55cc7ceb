/*
 * Shows a result page with a privilege image loaded from a cloud resource URL, an optional
 * description taken from the intent, and a button that closes the page. init parses the intent
 * before building the views, so cardDes is ready when initView decides whether to replace the
 * layout's text.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

/**
 * 权益提示的界面
 *
 */
public class EquityTipsActivity extends BaseMvpActivity {
    /**
     * LOG_TAG
     */
    public static final String TAG = "EquityTipsActivity";

    public static final String KEY_BIND_CARD_DES = "key_bind_card_des";

    public HwButton finishButton;

    public TextView resultText;

    public String cardDes;


    private void initView() {
        ImageView image = findViewById(R.id.image_privelege_1);
        WalletImageRequest request =
                new WalletImageRequest("EquityTipsActivity_initView_componentImage1", getContext(), image);
        // DiskCacheStrategy.DATA keeps the downloaded source data on disk, not the decoded result,
        // so later visits skip the network.
        request.setUrl(HuaweiCardCloudRes.addHuaweiCardPrivilegeImage)
                .setRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA));
        WalletImageLoader.loadImage(request);
        finishButton = findViewById(R.id.card_result_page_finish);
        resultText = findViewById(R.id.iv_result);
        // When the extra is missing or empty, the text from the layout stays as it is.
        if (!TextUtils.isEmpty(cardDes)) {
            resultText.setText(cardDes);
        }
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // Closes the page first and then reports the click to analytics.
                finish();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    private void parseIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        cardDes = intent.getStringExtra(KEY_BIND_CARD_DES);
    }

    @Override
    public void addPresenters() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.game_center_jump;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        parseIntentData();
        initView();
    }
}
