/*
 * Shows the result after a temporary credit-limit adjustment. init reads encrypted total and
 * available amounts and the effective and expiry dates from the launching intent, then decrypts
 * and formats them into the text views. It also animates an arc to the share of the total that is
 * still available. init looks up views from the layout named by getLayoutId. The confirm button
 * reports a click event and closes the screen.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.ui;

import android.view.View;
import android.widget.TextView;

import com.huawei.support.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.limitmanage.utils.LimitManageUtils;
import com.huawei.wallet.business.huaweicard.function.limitmanage.view.ArcSeekBar;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.CommonAegisAESManager;

//临时调整额度成功
public class LimitManageAdjustmentSuccess extends BaseMvpActivity implements View.OnClickListener{

    /**
     * Intent extra keys read by init: TOTAL and AVALIABLE hold encrypted amount strings, while the
     * two time keys hold raw date strings that are passed through
     * LimitManageUtils.formatCompactDate.
     */
    public static final String TOTAL="TOTAL";
    public static final String AVALIABLE="AVALIABLE";
    public static final String EXPIRATION_TIME="EXPIRATION_TIME";
    public static final String EFFECTIVE_TIME="EFFECTIVE_TIME";
    private TextView totalTv;
    private TextView availableTv;
    private TextView effectiveTimeTv;
    private ArcSeekBar arcSeekBar;
    private HwButton confirmButton;

    @Override
    public void addPresenters() {
        LogHuaweiCard.info("LimitManageAdjustmentSuccess", "addPresenters", false);
    }

    @Override
    public void init() {
        LogHuaweiCard.info("LimitManageAdjustmentSuccess", "init", false);
        setTitle(R.string.huaweicard_limit_adjust_quota);
        arcSeekBar = (ArcSeekBar) this.findViewById(R.id.limit_manage_limit_success_asbar);
        totalTv = (TextView) this.findViewById(R.id.limit_manage_adjustment_success_total_tv);
        availableTv = (TextView) this.findViewById(R.id.limit_manage_adjustment_success_avaliable_tv);
        effectiveTimeTv = (TextView) this.findViewById(R.id.limit_manage_adjustment_success_effective_time);
        confirmButton = (HwButton) findViewById(R.id.huaweicard_limit_adjustment_confirm);

        HuaweiCardMoneyUtil moneyUtil = HuaweiCardMoneyUtil.getInstance();

        // Both amounts arrive encrypted, so each is decrypted with descryptAegisPersistent before
        // it is used for display or for the percentage below.
        String total =  CommonAegisAESManager.getInstance().descryptAegisPersistent(getIntent().getStringExtra(TOTAL));
        String available =  CommonAegisAESManager.getInstance().descryptAegisPersistent(getIntent().getStringExtra(AVALIABLE));
        totalTv.setText(moneyUtil.formatFenCashThousand(total));
        availableTv.setText(getString(R.string.huaweicard_limit_available_credit_two, moneyUtil.formatFenCashThousandWithUnit(available)));
        String effectiveTime = LimitManageUtils.formatCompactDate(getIntent().getStringExtra(EFFECTIVE_TIME));
        String expirationTime = LimitManageUtils.formatCompactDate(getIntent().getStringExtra(EXPIRATION_TIME));
        effectiveTimeTv.setText(getString(R.string.huaweicard_limit_temporary_quota_validity,effectiveTime,expirationTime));
        //剩余额度占总额度的百分比
        float percentage = LimitManageUtils.getFloat(available)/LimitManageUtils.getFloatOrDefault(total, 1)*100;
        // Math.round turns the float into an int, and Math.min caps it at 100 so an available
        // amount above the total cannot push the arc past full; for example, 30.4 becomes 30 and
        // 120 becomes 100.
        arcSeekBar.showAnimation(0, Math.min(100, Math.round(percentage)), 2000);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_limit_manage_adjustment_success;
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        // Only the confirm button is given this listener, so every other id is ignored.
        if(id==R.id.huaweicard_limit_adjustment_confirm) {
            BusinessBiUtil.reportBusinessBi(LimitManageAdjustmentSuccess.this,"action_click_temp_success",null);
            finish();
        }
    }

    @Override
    public String getPrefixTag() {
        return "LimitManageAdjustmentSuccess";
    }
}
