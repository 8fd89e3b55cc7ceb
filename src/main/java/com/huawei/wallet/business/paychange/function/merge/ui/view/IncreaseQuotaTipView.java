/*
 * Shows a banner with the number of the user's cards whose quota can be raised for the "CGB"
 * account. It also offers a button that opens that account's card list and a close icon that hides
 * the banner. refreshQuota starts a query through IncreaseQuotaUtil whose result is posted to the
 * UI thread, where updateTip shows a plural count or hides the banner when the count is zero or
 * less. After onDestroy clears the context, refreshQuota, click handling and updateTip all return
 * early.
 */
package com.huawei.wallet.business.paychange.function.merge.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.IncreaseQuotaUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.utils.UIUtil;

/**
 * This class will show the tip to notice user can use cards of its own bank in our app.
 * At the same time, user can click the button to increase quota of its own bank card.
 */
public class IncreaseQuotaTipView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = IncreaseQuotaTipView.class.getSimpleName();

    /**
     * Clicks on the same view closer together than 300 ms are dropped.
     */
    private static final long DOUBLE_CLICK_INTERVAL_MS = 300L;

    private ImageView closeView;

    private RelativeLayout tipLayout;

    private HwTextView tipText;

    private HwButton increaseButton;

    private Context context;


    public IncreaseQuotaTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // The layout is inflated into this view itself, so initViews can find the children right
        // after.
        LayoutInflater.from(context).inflate(R.layout.layout_merge_home_increase_quota, this);
        initViews();
    }

    private void initViews() {
        tipLayout = findViewById(R.id.increase_quota_tip_layout);

        tipText = findViewById(R.id.increase_quota_tip_tv);

        increaseButton = findViewById(R.id.btn_increase_quota);
        increaseButton.setOnClickListener(this);

        closeView = findViewById(R.id.close_view);
        closeView.setOnClickListener(this);
    }

    private void updateTip(Integer number) {
        if (tipLayout == null || context == null) {
            return;
        }

        // For a count of 2 the plural form for 2 is chosen and 2 is put into the text; a count of
        // zero or less hides the whole banner.
        if (number > 0) {
            tipLayout.setVisibility(View.VISIBLE);
            String text = context.getResources()
                    .getQuantityString(R.plurals.paychange_increase_quota_card_num_tip_new, number, number);
            tipText.setText(text);
        } else {
            tipLayout.setVisibility(View.GONE);
        }
    }

    private void postUpdateTip(Integer number) {
        // The query result is handed over through the UI thread because updateTip changes views.
        UIUtil.runOnUiThread(() -> updateTip(number));
    }

    /**
     * onDestroy
     */
    public void onDestroy() {
        LogPayChange.info(TAG, "onDestroy", false);
        // Only the button, layout and context are released; later calls see the null context and
        // stop.
        increaseButton = null;
        tipLayout = null;
        context = null;
    }

    /**
     * refreshQuota
     */
    public void refreshQuota() {
        if (context == null) {
            return;
        }
        // The count comes back asynchronously through postUpdateTip; nothing changes on screen
        // until it arrives.
        IncreaseQuotaUtil.querySupportUpgradeCardInfo("CGB", context, this::postUpdateTip);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The fast-click check runs before the context check, so clicks after onDestroy still pass
        // through it.
        if (WalletDoubleClickUtil.isFastClick(id, DOUBLE_CLICK_INTERVAL_MS)) {
            LogPayChange.error(TAG, "click fast", false);
            return;
        }

        if (context == null) {
            return;
        }

        // Closing hides the banner and stores false for the tip flag under the "CGB" account.
        if (R.id.close_view == id) {
            tipLayout.setVisibility(View.GONE);
            MutilPayChangeSPUtil.getInstance(context).putBoolean("CGB", "paychange_cgb_increase_quota_tip",
                    false);
        } else if (R.id.btn_increase_quota == id) {
            // The card list is opened for "CGB" with the account name taken from the account
            // manager.
            String accountName =
                    MultiPayChangeAccountManage.getInstance().getAccountName("CGB");
            PaychangeJumpPageUtil.getInstance().jumpToCardList(context, "CGB", accountName);
        }
    }
}
