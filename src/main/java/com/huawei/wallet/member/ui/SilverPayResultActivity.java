/*
 * Shows the outcome of a discounted card payment on a full-screen result page. onCreate runs a
 * fixed order: inflate the layout, apply the theme and bar colors, bind the views in initView,
 * copy intent extras into fields in initData, then render those fields in updateViews. updateViews
 * therefore relies on both earlier steps having run. onCreate also records a trading-record entry
 * with a jump link in the personal-info collection store. Tapping the done button only finishes
 * the activity.
 */
package com.huawei.wallet.member.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalJumpContent;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.AlignTextView;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.utils.ResourceUtil;

public class SilverPayResultActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "SilverPayResultActivity";
    /**
     * Fallback text for both the headline amount and the detail amount whenever
     * MoneyUtil.formatFenString returns an empty string.
     */
    public static final String ZERO_AMOUNT = "0.00";
    public TextView mDetailContentTv;
    public AlignTextView mDetailTitleTv;
    public TextView mDiscountMoneyTv;
    public HwButton mDoneBtn;
    /**
     * Set only from the payResult extra and true only for the exact string "Y", so a missing,
     * lower-case or other value renders the failure state.
     */
    public boolean mIsSuccess;
    public String mMerchantName;
    public TextView mMerchantNameTv;
    public String mOriginalCost;
    public String mPayTime;
    public TextView mPayTimeTv;
    /**
     * Pay channel code from the payType extra. updateViews gives 1 and 3 their own labels, and any
     * other value gets the NFC label, including the default 2 used when the extra is absent.
     */
    public int mPayType;
    public TextView mPayTypeTv;
    /**
     * Holds the discountAmount extra, which updateViews formats through MoneyUtil.formatFenString
     * for the discount row.
     */
    public String mReason;
    public ImageView mResultImg;
    public TextView mResultTv;
    public String mSilverCardType;
    public TextView mStatusContentTv;
    public TextView mStatusTitleTv;
    public HwTextView mTotalMoney;
    public TextView mTotalMoneyTv;

    @Override
    public void onCreate(Bundle bundle) {
        LogC.info(TAG, "onCreate");
        super.onCreate(bundle);
        setContentView(R.layout.swipe_activity_silver_pay_result);
        applyTheme();
        initView();
        initData();
        updateViews();
        // Records a personal-info entry in the trading-info group with the trading-record type.
        // Its content is type 2 and holds a type-1 jump link that names the collected-info
        // activity by class name. The purpose, scene and link labels are looked up as string
        // resources by name.
        CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean().purpose(ResourceUtil.getStringByName("personal_info_collect_purpose_member_show_pay_result")).scene(ResourceUtil.getStringByName("personal_info_collect_scene_use_member_code")).group(CollectedPersonalInfoConstant.Group.TRADING_INFO.getValue()).type(CollectedPersonalInfoConstant.Type.TRADING_RECORD.getValue()).content(new CollectedPersonalContent().contentType(2).data(new CollectedPersonalJumpContent().linkType(1).linkName(ResourceUtil.getStringByName("personal_info_collect_member_trading_info")).linkUrl("com.huawei.wallet.usercenter.main.mine.setting.privacy.CollectedPersonalInfoEmptyActivity"))));
    }

    public final void applyTheme() {
        // The platform no-title theme is resolved by name at runtime. A non-positive identifier is
        // treated as not found, and the app's own translucent no-title style is used instead.
        int identifier = PlatFormResourcesUtil.getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar");
        if (identifier > 0) {
            setTheme(identifier);
        } else {
            setTheme(R.style.cp3_Theme_Emui_Translucent_NoTitle);
        }
        getWindow().setNavigationBarColor(getResources().getColor(R.color.member_swipe_result_bg_color));
        getWindow().setStatusBarColor(getResources().getColor(R.color.member_swipe_result_bg_color));
    }

    private void initView() {
        this.mResultImg = (ImageView) findViewById(R.id.result_iv_pay_result_icon);
        this.mResultTv = (TextView) findViewById(R.id.result_tv_pay_result);
        this.mTotalMoney = (HwTextView) findViewById(R.id.result_tv_pay_money);
        this.mDoneBtn = (HwButton) findViewById(R.id.btn_done);
        // The activity is its own click listener, and the done button is the only view registered,
        // so onClick does not check which view fired.
        this.mDoneBtn.setOnClickListener(this);
        this.mDetailTitleTv = (AlignTextView) findViewById(R.id.pay_detail_tv);
        this.mDetailContentTv = (TextView) findViewById(R.id.pay_detail_value_tv);
        this.mStatusTitleTv = (TextView) findViewById(R.id.pay_status_tv);
        this.mStatusContentTv = (TextView) findViewById(R.id.pay_status_value_tv);
        this.mTotalMoneyTv = (TextView) findViewById(R.id.pay_money_value_tv);
        this.mDiscountMoneyTv = (TextView) findViewById(R.id.discount_money_value_tv);
        this.mPayTypeTv = (TextView) findViewById(R.id.pay_type_value_tv);
        this.mPayTimeTv = (TextView) findViewById(R.id.pay_time_value_tv);
        this.mMerchantNameTv = (TextView) findViewById(R.id.merchant_value_tv);
    }

    private void initData() {
        LogC.info(TAG, "initData");
        // Extras are read through SafeIntent. A missing payType falls back to 2, and missing card
        // type and amount strings are handled by the empty checks in updateViews.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        if (TextUtils.equals(safeIntent.getStringExtra("payResult"), "Y")) {
            this.mIsSuccess = true;
        } else {
            this.mIsSuccess = false;
        }
        this.mOriginalCost = safeIntent.getStringExtra("transAmount");
        this.mSilverCardType = safeIntent.getStringExtra("cardBusinessType");
        this.mReason = safeIntent.getStringExtra("discountAmount");
        this.mPayType = safeIntent.getIntExtra("payType", 2);
        this.mPayTime = safeIntent.getStringExtra("payTime");
        this.mMerchantName = safeIntent.getStringExtra("merchantName");
    }

    private void updateViews() {
        if (!this.mIsSuccess) {
            this.mResultImg.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(this.mContext, "ic_failure_new")));
            this.mResultTv.setText(R.string.trade_error);
        } else {
            this.mResultImg.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(this, "ic_successful_normal")));
            this.mResultTv.setText(ResourceUtil.getStringId(this, "transportation_ridecode_trade_success"));
        }
        // The same formatted amount fills the large headline and, with a ¥ prefix, the detail row.
        // An empty formatter result shows "0.00" and "¥0.00" instead.
        String formatFenString = MoneyUtil.formatFenString(this.mOriginalCost);
        if (TextUtils.isEmpty(formatFenString)) {
            this.mTotalMoney.setText(ZERO_AMOUNT);
            this.mTotalMoneyTv.setText(String.format("¥%s", new Object[]{ZERO_AMOUNT}));
        } else {
            this.mTotalMoney.setText(formatFenString);
            this.mTotalMoneyTv.setText(String.format("¥%s", new Object[]{formatFenString}));
        }
        this.mDetailTitleTv.setText(R.string.trade_detail);
        // A missing card business type becomes "" so the detail line shows only the fixed suffix,
        // not the text "null" that string concatenation would produce.
        if (TextUtils.isEmpty(this.mSilverCardType)) {
            this.mSilverCardType = "";
        }
        this.mDetailContentTv.setText(this.mSilverCardType + "优惠买单");
        this.mStatusTitleTv.setText(R.string.trade_state);
        if (!this.mIsSuccess) {
            this.mStatusContentTv.setText(ResourceUtil.getStringId(this, "paychange_finance_detail_trade_fail"));
        } else {
            this.mStatusContentTv.setText(ResourceUtil.getStringId(this, "paychange_finance_detail_trade_success"));
        }
        // Uses the same empty-result fallback as the total, but the discount appears only in the
        // detail row, always prefixed with ¥.
        String formatFenString2 = MoneyUtil.formatFenString(this.mReason);
        if (TextUtils.isEmpty(formatFenString2)) {
            this.mDiscountMoneyTv.setText(String.format("¥%s", new Object[]{ZERO_AMOUNT}));
        } else {
            this.mDiscountMoneyTv.setText(String.format("¥%s", new Object[]{formatFenString2}));
        }
        // Example: payType 1 shows the bankcard_petal_pay label, 3 shows huaweipay_wechat_pay, and
        // 2 or any other number shows nfc_name.
        if (this.mPayType == 1) {
            this.mPayTypeTv.setText(R.string.bankcard_petal_pay);
        } else if (this.mPayType == 3) {
            this.mPayTypeTv.setText(R.string.huaweipay_wechat_pay);
        } else {
            this.mPayTypeTv.setText(R.string.nfc_name);
        }
        // A pay time that is missing or the wrong length renders as an empty row rather than
        // throwing.
        this.mPayTimeTv.setText(formatPayTime(this.mPayTime));
        this.mMerchantNameTv.setText(this.mMerchantName);
    }

    // Turns "yyyyMMddHHmmss" into "yyyy-MM-dd HH:mm:ss"
    public final String formatPayTime(String str) {
        // Only exactly 14 characters pass, which keeps every substring below in range. Characters
        // are not checked for digits, so "ABCDEFGHIJKLMN" becomes "ABCD-EF-GH IJ:KL:MN". Any other
        // length yields "".
        if (TextUtils.isEmpty(str) || str.length() != 14) {
            return "";
        }
        return String.format("%s-%s-%s %s:%s:%s", new Object[]{str.substring(0, 4), str.substring(4, 6), str.substring(6, 8), str.substring(8, 10), str.substring(10, 12), str.substring(12, 14)});
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        LogC.info(TAG, "onClick");
        // Closes the page first, then reports the click to the analytics click instrumentation.
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }
}
