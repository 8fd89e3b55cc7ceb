/*
 * Adds a coupon from a default template in which the company name is required. It sets the
 * template layout and header before the base form builds its fields. It then loads the issuer,
 * pass type and style ids from the "offer" cache on a background thread and sizes the confirm
 * button to the screen.
 */
package com.huawei.wallet.pass.ticket.coupon.ui;

import android.content.res.Configuration;
import android.widget.Button;
import android.widget.ImageView;

import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.PassUiUtils;
import com.huawei.wallet.pass.membership.common.util.DefaultCardUtil;

public class DefaultCouponCardAddActivity extends CouponCardFormActivity {
    public static final String TAG = "DefaultCouponCardAddActivity";

    public Button confirmButton;

    @Override
    public boolean isCompanyNameRequired() {
        return true;
    }

    /**
     * In full foldable display mode a shared helper sizes the button; otherwise its minimum width
     * is half the screen width, for example 540 px on a 1080 px screen.
     */
    private void updateConfirmButtonWidth() {
        if (UiUtil.isFoldableDisplayModeFull()) {
            PassUiUtils.setButtonSize(this, confirmButton);
            return;
        }
        int screenWidth = ScreenUtil.getScreenWidth(this) / 2;
        confirmButton.setMinWidth(screenWidth);
    }

    @Override
    public void initView() {
        // The layout and header are set first because super.initView looks up the form views in
        // this layout.
        setContentView(R.layout.activity_card_add_default_template);
        showHead(R.string.ps_oversea_coupop_card_head);
        super.initView();
        setCardImage();
        confirmButton = findViewById(R.id.confirm);
        ThreadPoolFactory.executeByType(10010, TAG, "initView", () -> loadDefaultCardIds());
        updateConfirmButtonWidth();
    }

    private void setCardImage() {
        ImageView imageView = findViewById(R.id.card_img);
        imageView.setImageResource(R.drawable.coupon_default);
    }

    /**
     * Runs on a pool thread, so these ids may still be null if the user submits before loading
     * completes.
     */
    private void loadDefaultCardIds() {
        issuerId = DefaultCardUtil.getCachedValue(this, "offer", "issuerId");
        passTypeId = DefaultCardUtil.getCachedValue(this, "offer", "passType");
        styleId = DefaultCardUtil.getCachedValue(this, "offer", "classId");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateConfirmButtonWidth();
        // On foldable screens whose status reads 1, the requested orientation is set to value 2.
        if (UiUtil.isScreenFoldable() && UiUtil.getScreenStatus(this) == 1) {
            setRequestedOrientation(2);
        }
    }
}
