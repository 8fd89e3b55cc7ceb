/*
 * Drives the coupon row on a bus card recharge screen. It shows how many coupons are available,
 * opens the HMS or HwID coupon picker when tapped, parses the chosen coupon from the activity
 * result, and shows the resulting deduction. The host must call setQueryCouponSuccess(true) before
 * showByCurrentMoney does anything, and must forward activity results through notifyInfo. The
 * chosen coupon's value, minimum payment, sub type, card number, pay channel and activity code are
 * shared fields. getCouponActivityCode reads them together with mHaveCoupon to decide what goes
 * into an order. The context and the activity are held through weak references.
 */
package com.huawei.wallet.transportationcard.function.base.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.util.CouponUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.CouponInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;

public class CouponInfoManage extends BaseManage implements View.OnClickListener {
    /**
     * Set by a successful coupon result; cleared by resetCoupon, or by refreshCouponDeduction when
     * the sub type is not "101".
     */
    private boolean mHaveCoupon;

    private RelativeLayout mLayout;

    private CouponInfo mCurrentCouponInfo;

    private boolean mQueryCouponSuccess;

    /**
     * Face value as an integer, in the same unit as the pay money; refreshCouponDeduction takes
     * the smaller of the two and treats it as fen.
     */
    private int mCouponValue;

    private CouponInfo.CustomInfo mCustomInfo;

    private String mSubType;

    private int mCouponDeduction;

    /**
     * Text placed between the minus sign and the amount in the deduction label.
     */
    private String mParam;

    private TextView mTitleView;

    private TextView mAmountView;

    private ImageView mNextStepView;

    private String mIssuerId;

    private String mCardNum;

    private String mPayChannel;

    private WeakReference<Context> mAppContext;

    private RefreshListener mRefreshListener;

    private WeakReference<Activity> mActivityRef;

    /**
     * Stays at Long.MAX_VALUE until a coupon is picked, so no pay amount meets it before then.
     */
    private long mMinPayAmount;

    /**
     * Pay amount at the last picker launch; it decides whether the current card number is sent
     * again.
     */
    private int mLastPayMoney;

    private IssueMoney mRechargeMoney;

    private String mActivityCode;

    /**
     * When false, showByCurrentMoney never re-enables the row.
     */
    private boolean mSupportRecharge = true;

    public interface RefreshListener {
        void refresh();
    }

    public CouponInfoManage(Activity activity, RelativeLayout relativeLayout, String str) {
        super(activity, str);
        this.mRechargeMoney = new IssueMoney();
        this.mMinPayAmount = Long.MAX_VALUE;
        this.mCouponDeduction = 0;
        // The application context is used for resources and package checks; the activity is kept
        // only to start the picker.
        this.mAppContext = new WeakReference(activity.getApplication());
        this.mActivityRef = new WeakReference(activity);
        this.mLayout = relativeLayout;
        this.mTitleView = (TextView) this.mLayout.findViewById(R.id.add_buscard_activity_coupon_title);
        this.mAmountView = (TextView) this.mLayout.findViewById(R.id.add_buscard_activity_coupon_amount);
        this.mNextStepView = (ImageView) this.mLayout.findViewById(R.id.coupon_next_step);
        // onClick acts only when the clicked view has the coupon_layout id, so the layout passed
        // in must carry that id.
        this.mLayout.setOnClickListener(this);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    public void setIssuerId(String issuerId) {
        this.mIssuerId = issuerId;
    }

    public void setParam(String param) {
        this.mParam = param;
    }

    public void setSupportRecharge(boolean z) {
        this.mSupportRecharge = z;
        // Redraws with the stored money; this has no effect until the coupon query has succeeded.
        showByCurrentMoney(this.mRechargeMoney);
    }

    public void setQueryCouponSuccess(boolean queryCouponSuccess) {
        this.mQueryCouponSuccess = queryCouponSuccess;
    }

    public void setCouponGone(int i) {
        this.mLayout.setVisibility(i);
    }

    public void showByCurrentMoney(IssueMoney issueMoney) {
        Context context = this.mAppContext.get();
        if (context != null && issueMoney != null && this.mQueryCouponSuccess) {
            this.mRechargeMoney = issueMoney;
            int couponCount = issueMoney.getCouponCount();
            // With one or more coupons the row shows the plural count and the arrow; it is
            // re-enabled only when recharge is supported.
            if (couponCount > 0) {
                this.mAmountView.setVisibility(View.VISIBLE);
                this.mAmountView.setText(context.getResources().getQuantityString(R.plurals.transportation_coupon_count, couponCount, new Object[]{Integer.valueOf(couponCount)}));
                this.mAmountView.setTextColor(context.getResources().getColor(R.color.emui_color_text_secondary));
                this.mNextStepView.setVisibility(View.VISIBLE);
                if (this.mSupportRecharge) {
                    this.mLayout.setEnabled(true);
                    this.mLayout.setAlpha(1.0f);
                }
            } else if (this.mQueryCouponSuccess) {
                // With no coupons the row is greyed out and disabled by showCouponUnavailable.
                showCouponUnavailable();
            } else {
                this.mAmountView.setVisibility(View.GONE);
                if (this.mSupportRecharge) {
                    this.mLayout.setEnabled(true);
                    this.mLayout.setAlpha(1.0f);
                }
            }
            // With a coupon chosen and, for example, a minimum payment of 1000 and a pay money of
            // 500, the title goes back to the plain label; at 1000 or more, the pay-channel title
            // and the deduction are refreshed.
            if (this.mHaveCoupon) {
                if (((long) this.mRechargeMoney.getPayMoney()) >= this.mMinPayAmount) {
                    updateCouponTitle();
                    refreshCouponDeduction();
                    return;
                }
                this.mTitleView.setText(context.getString(R.string.transportation_coupon));
            }
        }
    }

    public CouponInfo getCurrentCouponInfo() {
        return this.mCurrentCouponInfo;
    }

    public boolean isHaveCoupon() {
        return this.mHaveCoupon;
    }

    public long getCouponMinPayAmount() {
        // Returns 0 when no coupon has been parsed, unlike mMinPayAmount, which then holds
        // Long.MAX_VALUE.
        return this.mCurrentCouponInfo != null ? this.mCurrentCouponInfo.getMinPayment() : 0;
    }

    public CouponInfo.CustomInfo getCustomInfo() {
        return this.mCustomInfo;
    }

    public String getCouponActivityCode(ApplyOrderInfo applyOrderInfo) {
        int payChannelCouponCompareSelected = PayChannelUtil.getPayChannelCouponCompareSelected(this.mPayChannel);
        // Returns "" unless a coupon is held, its pay channel is known, the order's pay type
        // matches that channel's code, and the pay money meets the minimum payment.
        if (!this.mHaveCoupon || TextUtils.isEmpty(this.mPayChannel) || payChannelCouponCompareSelected != applyOrderInfo.getPayType() || this.mRechargeMoney == null || ((long) this.mRechargeMoney.getPayMoney()) < this.mMinPayAmount) {
            return "";
        }
        // As a side effect, the coupon's card number is written into the order before the activity
        // code is returned.
        applyOrderInfo.setHbCardNo(this.mCardNum);
        return this.mActivityCode;
    }

    private void showCouponUnavailable() {
        Context context = this.mAppContext.get();
        if (context != null) {
            this.mAmountView.setVisibility(View.VISIBLE);
            this.mAmountView.setText(context.getString(R.string.transportation_not_available));
            this.mAmountView.setTextColor(context.getResources().getColor(R.color.emui_color_text_secondary));
            this.mNextStepView.setVisibility(View.INVISIBLE);
            this.mLayout.setEnabled(false);
            // An alpha of 0.2 combined with the disabled state marks the row as unusable.
            this.mLayout.setAlpha(0.2f);
        }
    }

    private void gotoSelectCardTicket() {
        Activity activity = this.mActivityRef.get();
        if (activity != null) {
            // Needs HMS Core installed or an HwID version at or above this threshold; otherwise an
            // upgrade dialog is shown instead of the picker.
            if (PackageUtil.isAppInstalled(this.mAppContext.get(), "com.huawei.hms") || PackageUtil.getVersionCode(this.mAppContext.get(), "com.huawei.hwid") >= 30000300) {
                if (this.mRechargeMoney == null) {
                    LogC.i("CouponInfoManage", "BuscardRechargeAcitvity gotoSelectCardTicket, mRechargeMoney is null");
                    return;
                }
                String uri;
                Intent intent;
                String str = this.mCardNum;
                // The previous card number is sent only when the pay amount is unchanged since the
                // last launch, so the earlier choice is preselected only for the same amount.
                if (this.mLastPayMoney != this.mRechargeMoney.getPayMoney()) {
                    str = null;
                }
                this.mLastPayMoney = this.mRechargeMoney.getPayMoney();
                // Both branches build the same URI and differ only in the target package; HMS Core
                // is preferred.
                if (PackageUtil.isAppInstalled(this.mAppContext.get(), "com.huawei.hms")) {
                    uri = CouponUtils.getJumpUri(this.mIssuerId, this.mRechargeMoney.getPayMoney(), str);
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
                    intent.setPackage("com.huawei.hms");
                } else {
                    uri = CouponUtils.getJumpUri(this.mIssuerId, this.mRechargeMoney.getPayMoney(), str);
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
                    intent.setPackage("com.huawei.hwid");
                }
                // Request code 1003 must match the check in notifyInfo, or the result is never
                // parsed.
                SafeStartActivityUtil.startActivityForResult(activity, intent, 1003, "CouponInfoManage: gotoSelectCardTicket");
                LogC.i("CouponInfoManage", "BuscardRechargeAcitvity gotoSelectCardTicket, issuerId is " + this.mIssuerId + " amount is " + this.mRechargeMoney.getPayMoney(), false);
                return;
            }
            LogC.i("CouponInfoManage", "BuscardRechargeAcitvity gotoSelectCardTicket, local hms version is small");
            CouponUtils.showHmsUpgradeDialog(this.mAppContext.get());
        }
    }

    private void refreshMoneyByCoupon(Intent intent) {
        // Any returnCode other than "0" is ignored, and the previously chosen coupon stays in
        // place.
        if ("0".equals(intent.getStringExtra("returnCode"))) {
            this.mCurrentCouponInfo = CouponInfo.parseJsonToCouponInfo(intent.getStringExtra("cardList"));
            if (this.mCurrentCouponInfo == null) {
                LogC.i("CouponInfoManage", "BuscardRechargeAcitvity refreshMoneyByCoupon, couponInfo is null.");
                // An unparsable card list clears the coupon and restores the count display.
                resetCoupon();
                return;
            }
            this.mCouponValue = TransportMoneyUtil.getInstance().moneyStr2Int(this.mCurrentCouponInfo.getFaceValue());
            this.mHaveCoupon = true;
            this.mCustomInfo = this.mCurrentCouponInfo.getCustomInfo();
            this.mSubType = this.mCurrentCouponInfo.getSubType();
            this.mCardNum = this.mCurrentCouponInfo.getCardNum();
            this.mMinPayAmount = this.mCurrentCouponInfo.getMinPayment();
            // Cleared first so that a coupon without custom info leaves no channel; then the title
            // is not changed and getCouponActivityCode returns "".
            this.mPayChannel = null;
            if (this.mCustomInfo != null) {
                this.mActivityCode = this.mCustomInfo.getActivityCode();
                this.mPayChannel = PayChannelUtil.getPayChannelCouponUse(this.mCustomInfo.getPayChannel());
                LogC.i("CouponInfoManage", "the minValue activityCode is " + this.mActivityCode);
            }
            updateCouponTitle();
            refreshCouponDeduction();
            // Lets the host recompute prices after a new coupon is applied.
            if (this.mRefreshListener != null) {
                this.mRefreshListener.refresh();
            }
        }
    }

    private void updateCouponTitle() {
        Context context = this.mAppContext.get();
        // The title changes only when a pay channel is known; otherwise it keeps its current text.
        if (context != null && !TextUtils.isEmpty(this.mPayChannel)) {
            this.mTitleView.setText(context.getString(R.string.transportation_coupon) + context.getString(R.string.transportation_payment_use, new Object[]{this.mPayChannel}));
        }
    }

    private void refreshCouponDeduction() {
        Context context = this.mAppContext.get();
        if (context != null) {
            int payMoney = this.mRechargeMoney.getPayMoney();
            if ("101".equals(this.mSubType)) {
                // The deduction is the smaller of the pay money and the coupon value: a coupon of
                // 500 on a payment of 300 deducts 300, converted from fen to yuan and then
                // formatted with thousands grouping.
                if (payMoney >= this.mCouponValue) {
                    payMoney = this.mCouponValue;
                }
                this.mCouponDeduction = payMoney;
                this.mAmountView.setVisibility(View.VISIBLE);
                this.mAmountView.setTextColor(context.getResources().getColor(R.color.buscard_money_text_color));
                this.mAmountView.setText("-" + this.mParam + TransportMoneyUtil.getInstance().formatCashThousand(TransportMoneyUtil.getInstance().cashFen2Yuan(String.valueOf(this.mCouponDeduction))));
                return;
            }
            // Sub types other than "101" drop the coupon without changing any text.
            this.mHaveCoupon = false;
        }
    }

    private void resetCoupon() {
        Context context = this.mAppContext.get();
        if (context != null) {
            // mCouponValue and mMinPayAmount keep their old values; mHaveCoupon being false is
            // what stops them from being used.
            this.mHaveCoupon = false;
            this.mCustomInfo = null;
            this.mSubType = null;
            this.mCardNum = null;
            this.mPayChannel = null;
            this.mActivityCode = null;
            this.mTitleView.setText(context.getString(R.string.transportation_coupon));
            int couponCount = this.mRechargeMoney.getCouponCount();
            if (couponCount > 0) {
                this.mAmountView.setVisibility(View.VISIBLE);
                this.mAmountView.setText(context.getResources().getQuantityString(R.plurals.transportation_coupon_count, couponCount, new Object[]{Integer.valueOf(couponCount)}));
                this.mAmountView.setTextColor(context.getResources().getColor(R.color.emui_color_text_secondary));
                return;
            }
            this.mAmountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_buscard_activity_coupon_layout) {
            gotoSelectCardTicket();
        }
    }

    @Override
    public void notifyInfo(int i, int i2, Intent intent) {
        if (i == 1003) {
            LogC.i("CouponInfoManage", "BuscardRechargeActivity handleHmsResult, resultCode = " + i2);
            // -1 is Activity.RESULT_OK; a cancelled picker leaves the coupon unchanged.
            if (i2 == -1) {
                refreshMoneyByCoupon(intent);
            }
        }
    }
}
