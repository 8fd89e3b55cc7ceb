/*
 * Shows the fixed credit limit and whether it can be raised or lowered. addPresenters creates the
 * limit-query presenter, and init then reads that presenter's cached response for the intent's
 * bank id. It must run first, or refreshQuotaViews would use a null presenter. Each adjustment row
 * is clickable only when the limit bounds allow that change; otherwise its text says no change is
 * possible now. Tapping a row opens LimitManageAdjustment with type "2" to raise or "1" to lower,
 * reports the click and closes this screen.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.presenter.HCardLimitQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.utils.LimitManageUtils;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;

public class LimitManageCurfixed extends BaseMvpActivity implements View.OnClickListener{

    private TextView increaseQuotaTv;
    private TextView reduceQuotaTv;

    /**
     * Created in addPresenters; refreshQuotaViews and onClick rely on it being set.
     */
    private HCardLimitQueryPresenter limitQueryPresenter;
    @Override
    public void addPresenters() {
        LogHuaweiCard.info("LimitManageCurfixed", "addPresenters", false);
        limitQueryPresenter = new HCardLimitQueryPresenter();
        addPresenter(limitQueryPresenter);
    }

    @Override
    public void init() {
        LogHuaweiCard.info("LimitManageCurfixed", "init", false);
        setTitle(R.string.huaweicard_limit_fixed_amount);
        increaseQuotaTv = (TextView) this.findViewById(R.id.huaweicard_limit_increase_fixed_quota_right_tv);
        reduceQuotaTv = (TextView) this.findViewById(R.id.huaweicard_limit_reduce_fixed_quota_right_tv);
        refreshQuotaViews();
    }
    /**
     * With no cached response, neither row gets a listener and both texts keep their layout
     * defaults, so taps do nothing.
     */
    private void refreshQuotaViews(){
        HCardLimitQueryResponse response = limitQueryPresenter.getCachedResponse(getIntentBankId());
        if(response==null){
            return;
        }
        long maxFixedLimit = LimitManageUtils.getLong(response.getMaxFixedLimit());
        long curFixedLimit = LimitManageUtils.getLong(response.getCurFixedLimit());

        // Raising is allowed only when a positive maximum is above the current limit. For example,
        // max 5000 and current 3000 enable the row; max 3000 and current 3000, or max 0, show the
        // no-promotion text instead.
        if(maxFixedLimit>0 && maxFixedLimit>curFixedLimit){
            findViewById(R.id.huaweicard_limit_increase_fixed_quota_ll).setOnClickListener(this);
        }else{
            increaseQuotaTv.setText(getString(R.string.huaweicard_limit_no_promotion_moment));
        }
        long minFixedLimit = LimitManageUtils.getLong(response.getMinFixedLimit());
        // Lowering is allowed only when a positive minimum is below the current limit. For
        // example, min 1000 and current 3000 enable the row; min 3000 and current 3000 show the
        // no-reduction text.
        if(minFixedLimit>0 && minFixedLimit<curFixedLimit){
            findViewById(R.id.huaweicard_limit_reduce_fixed_amount_ll).setOnClickListener(this);
        }else{
            reduceQuotaTv.setText(R.string.huaweicard_limit_no_debases_moment);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_limit_manage_curfixed;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // These row ids only receive this listener when refreshQuotaViews enabled them, so
        // reaching a branch means that adjustment was allowed.
        if (id == R.id.huaweicard_limit_increase_fixed_quota_ll) {
            LogHuaweiCard.info("LimitManageCurfixed", "increase fixed quota", false);

            // The new screen gets only the type extra from here; the bank id is not put on this
            // intent.
            SafeIntent intent = new SafeIntent(new Intent(LimitManageCurfixed.this, LimitManageAdjustment.class));
            intent.putExtra("type","2");//调整类型：1-降额，2-升额
            startActivity(intent);
            BusinessBiUtil.reportBusinessBi(LimitManageCurfixed.this, "action_click_curFixed_up", null);
            limitQueryPresenter.reportDevOpBi("HuaweiCard_012","HuaweiCard_012004","0","","","0",getIntentBankId(),null);
            // Finishing after starting the adjustment screen removes this screen from the back
            // stack, so going back from the adjustment does not return here.
            finish();

        } else if (id == R.id.huaweicard_limit_reduce_fixed_amount_ll) {
            LogHuaweiCard.info("LimitManageCurfixed", "reduce fixed amount", false);

            SafeIntent intent = new SafeIntent(new Intent(LimitManageCurfixed.this, LimitManageAdjustment.class));
            intent.putExtra("type","1");//降额
            startActivity(intent);
            BusinessBiUtil.reportBusinessBi(LimitManageCurfixed.this, "action_click_curFixed_down", null);
            limitQueryPresenter.reportDevOpBi("HuaweiCard_012","HuaweiCard_012005","0","","","0",getIntentBankId(),null);
            finish();
        }else{
            LogHuaweiCard.info("LimitManageCurfixed", "no things", false);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the back-click event is reported.
        super.onBackPressed();
        BusinessBiUtil.reportBusinessBi(LimitManageCurfixed.this, "action_click_curFixed_back", null);
    }

    @Override
    public String getPrefixTag() {
        return "LimitManageCurfixed";
    }
}
