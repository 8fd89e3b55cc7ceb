/*
 * Shows a dismissible tip offering to raise a bound card's recharge limit, with a button that
 * hands the card to a listener. setVisible uses a stored per-bank flag and the card's fields to
 * decide whether the tip shows, and formats the text by locale. Closing the tip stores the flag as
 * false so that later setVisible calls keep it hidden. After release the context is gone, so
 * clicks and setVisible return early.
 */
package com.huawei.wallet.business.paychange.function.merge.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;

import java.util.Locale;

/**
 * 充值限额提示
 *
 */
public class RechargeIncreaseQuotaTipView extends LinearLayout implements View.OnClickListener {

    public static final String TAG = "RechargeIncreaseQuotaTipView";

    private static final String CGB_BANK_ID = "CGB";

    /**
     * Preference key under which the show-tip flag is kept, scoped by bank id.
     */
    private static final String KEY_CGB_INCREASE_QUOTA_TIP = "paychange_cgb_increase_quota_tip";

    public Context context;

    public LinearLayout tipLayout;

    public HwTextView tipText;

    public HwButton increaseButton;

    public ImageView closeView;

    public OnInCreaseQuotaClickListener clickListener;

    public BindCardInfo cardInfo;

    public RechargeIncreaseQuotaTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_recharge_increase_quota, this);
        initViews();
    }

    public final void initViews() {
        tipLayout = findViewById(R.id.increase_quota_tip_layout);
        tipText = findViewById(R.id.increase_quota_tip_tv);
        increaseButton = findViewById(R.id.btn_increase_quota);
        increaseButton.setOnClickListener(this);
        closeView = findViewById(R.id.close_view);
        closeView.setOnClickListener(this);

    }

    /**
     * Drops the references to the context, the listener and some views; later onClick and
     * setVisible calls see the null context and do nothing.
     */
    public void release() {
        LogPayChange.info(TAG, "onDestroy", false);
        increaseButton = null;
        tipLayout = null;
        context = null;
        clickListener = null;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        // Fast repeat taps and taps after release are ignored, though they are still reported to
        // analytics.
        if (WalletDoubleClickUtil.isRepeatIntClick(viewId)) {
            LogPayChange.error(TAG, "click fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (context == null) {
            LogPayChange.error(TAG, "context is null", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (R.id.close_view == viewId) {
            // 不再提醒
            tipLayout.setVisibility(GONE);
            // The flag is written under the CGB bank id, while setVisible reads it under the
            // card's own bank id, so the dismissal takes effect only for cards whose bank id is
            // CGB.
            MutilPayChangeSPUtil.getInstance(context).putBoolean(CGB_BANK_ID, KEY_CGB_INCREASE_QUOTA_TIP, false);
        } else if (R.id.btn_increase_quota == viewId) {
            // The card passed is the one last given to setVisible, or null if setVisible has not
            // run.
            if (clickListener != null) {
                clickListener.onIncreaseQuotaClick(cardInfo);
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setOnInCreaseQuotaClickListener(OnInCreaseQuotaClickListener listener) {
        clickListener = listener;
    }

    /**
     * 设置是否可见
     *
     * @param cardInfo 绑定的卡信息
     */
    public void setVisible(BindCardInfo cardInfo) {
        if (context == null) {
            LogPayChange.error(TAG, "context is null", false);
            return;
        }
        // cardInfo must be non-null, since its bank id is read right after this assignment.
        this.cardInfo = cardInfo;
        // The flag defaults to true, so a bank with nothing stored shows the tip unless the checks
        // below hide it.
        boolean isCgbTipTagShow = MutilPayChangeSPUtil.getInstance(context).getBoolean(cardInfo.getBankId(),
                KEY_CGB_INCREASE_QUOTA_TIP, true);
        if (!isCgbTipTagShow) {
            tipLayout.setVisibility(GONE);
            return;
        }
        // The tip needs a non-empty new recharge limit and an isSign value of exactly "0"; for
        // example, isSign "1" or a null limit hides it.
        if (TextUtils.isEmpty(cardInfo.getRechargeLimitNew()) || !"0".equals(cardInfo.getIsSign())) {
            tipLayout.setVisibility(GONE);
            return;
        }

        tipLayout.setVisibility(VISIBLE);
        // Chinese locales format the resource with both limits converted by convertQuotaNumber;
        // other locales pass the raw limits to the symbol formatter instead.
        if ("zh".equalsIgnoreCase(getResources().getConfiguration().locale.getLanguage())) {
            tipText.setText(String.format(Locale.ROOT,
                    context.getResources().getString(R.string.paychange_increase_quota_tip),
                    PaychangeMoneyUtil.convertQuotaNumber(cardInfo.getRechargeLimitNew()),
                    PaychangeMoneyUtil.convertQuotaNumber(cardInfo.getRechargeDayLimitNew())));
        } else {
            tipText.setText(PayChangeCommonUtil.getFormattedStringWithSymbol(getContext(),
                    R.string.paychange_increase_quota_tip, cardInfo.getRechargeLimitNew(),
                    cardInfo.getRechargeDayLimitNew(), true));
        }
    }

    /**
     * 提额点击回调
     *
     */
    public interface OnInCreaseQuotaClickListener {
        /**
         * Called with the card stored by the last setVisible call, which can be null.
         */
        void onIncreaseQuotaClick(BindCardInfo cardInfo);
    }
}
