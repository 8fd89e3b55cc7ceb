/*
 * Works out and shows the amount a user pays to open or recharge a transport card, and shows a
 * cost breakdown in a bottom-sheet dialog. Callers set the amount prefix through setParams, then
 * pass IssueMoney and CouponInfo to refreshPaymentMoney. That method picks the open-card or
 * recharge path from mSource and stores the results in the amount fields. getRealPayAmount,
 * getRealCouponAmount and bindDialogViews read those fields later, when the detail row is tapped.
 * Clicks on the detail row and the pay button go through LocalClickListener, which toggles or
 * closes the dialog and then passes the click to the listener given to setClickListener.
 */
package com.huawei.wallet.transportationcard.function.base.manage;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.server.card.response.CardDescResponse;
import com.huawei.nfc.carrera.ui.bus.adapter.CardDescAdapter;
import com.huawei.nfc.carrera.ui.bus.widget.MyListView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.CouponInfo;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PayDetailInfoManage extends BaseManage {
    private static final String TAG = PayDetailInfoManage.class.getSimpleName();
    /**
     * Coupon from the last refresh that passed both checks; setParams recomputes the total with
     * it.
     */
    private CouponInfo mCouponInfo;
    /**
     * Content view of the bottom dialog, inflated once in showDetailDialog and bound again each
     * time the dialog is shown.
     */
    private View mDialogView;

    /**
     * Deposit in fen, shown in the open-card layout and as the deposit row in the dialog
     * breakdown.
     */
    private int mDepositAmount = 0;

    /**
     * Issue fee in fen before any coupon; the standard fee replaces it when the reported issue
     * money is negative.
     */
    private int mIssueFee;

    /**
     * Issue fee still owed after a subtype "100" coupon; it is added to the recharge amount to
     * make the total.
     */
    private int mIssuePayMoney;
    private int mIssueStdMoney;
    /**
     * Part of the coupon's face value actually used, capped at the amount the coupon reduces.
     */
    private int mRealCouponAmount;

    /**
     * Total to pay in fen; it sets the amount text and whether the pay button is enabled.
     */
    private int mRealPayAmount;

    /**
     * Recharge amount in fen after any subtype "101" coupon has been subtracted.
     */
    private int mRechargeAmount;

    private TextView mAmountTextView;

    private TextView mDepositTextView;

    private TextView mFeeTextView;

    /**
     * Bottom sheet with the cost breakdown; null until the detail row is first tapped, then
     * reused.
     */
    private Dialog mBottomDialog;

    private Button mOpenCardBtn;

    private LinearLayout mOpenCardLayout;
    private LinearLayout mDetailLayout;

    private View.OnClickListener onClickListener;

    /**
     * Text put before every displayed amount; while it is empty, refreshPaymentMoney returns
     * without doing anything.
     */
    private String mAmountPrefix;

    private IssueMoney mIssueMoneyInfo;

    /**
     * Read only for the dialog's button on the open-card path; when false, that button is disabled
     * and dimmed.
     */
    private boolean mEnableOpenCard;

    /**
     * Use this form for the open-card path, which reads openCardLayout for the fee and deposit
     * views; detailLayout must hold the amount text and pay button, because initViews looks them
     * up at once.
     */
    public PayDetailInfoManage(Context context, LinearLayout openCardLayout, LinearLayout detailLayout,
            String source) {
        super(context, source);
        mOpenCardLayout = openCardLayout;
        mDetailLayout = detailLayout;
        initViews();
    }

    /**
     * Leaves mOpenCardLayout null; the recharge path never reads it.
     */
    public PayDetailInfoManage(Context context, LinearLayout detailLayout, String source) {
        super(context, source);
        mDetailLayout = detailLayout;
        initViews();
    }

    /**
     * Sets the prefix and open-card flag, then runs refreshPaymentMoney again with the cached
     * issue money and coupon so the amounts appear once a prefix exists. If both cached values are
     * null, that call returns at once.
     */
    public void setParams(String prefix, boolean enableOpenCard) {
        mAmountPrefix = prefix;
        mEnableOpenCard = enableOpenCard;
        refreshPaymentMoney(mIssueMoneyInfo, mCouponInfo);
    }

    /**
     * A later refresh overwrites this, since both refresh paths set the button's enabled state
     * from mRealPayAmount.
     */
    public void setSupportRecharge(boolean isSupportRecharge) {
        mOpenCardBtn.setEnabled(isSupportRecharge);
    }

    /**
     * The detail row may be missing from detailLayout, hence the null check; the amount text and
     * pay button are looked up without one.
     */
    private void initViews() {
        View showDetailLayout = mDetailLayout.findViewById(R.id.ll_pay_amount_detail);
        if (showDetailLayout != null) {
            showDetailLayout.setOnClickListener(new LocalClickListener());
        }
        mAmountTextView = (TextView) mDetailLayout.findViewById(R.id.add_buscard_activity_pay_amount);
        mOpenCardBtn = (Button) mDetailLayout.findViewById(R.id.add_buscard_activity_open_card_btn);
        mOpenCardBtn.setOnClickListener(new LocalClickListener());
        // Label comes from mSource: the open-card confirm text for "OpenCard", the recharge text
        // for anything else.
        mOpenCardBtn.setText("OpenCard".equals(mSource) ?
                mContext.getString(R.string.nfc_bind_bus_card_sure_open) : mContext.getString(R.string.nfc_bus_card_recharge_now));
    }

    public void setClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    /**
     * Total in fen from the last refresh that ran; 0 before any refresh.
     */
    public int getRealPayAmount() {
        return mRealPayAmount;
    }

    public int getRealCouponAmount() {
        return mRealCouponAmount;
    }


    /**
     * Returns early when both inputs are null or no prefix is set. The inputs are cached only
     * after both checks pass.
     */
    public void refreshPaymentMoney(IssueMoney issueMoney, CouponInfo couponInfo) {
        if (issueMoney == null && couponInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(mAmountPrefix)) {
            return;
        }
        mIssueMoneyInfo = issueMoney;
        mCouponInfo = couponInfo;

        // Any source other than "OpenCard" is handled as a recharge.
        if ("OpenCard".equals(mSource)) {
            refreshOpenCardPayment(issueMoney, couponInfo);
        } else {
            refreshRechargePayment(issueMoney, couponInfo);
        }
    }

    /**
     * Total is the recharge amount minus a subtype "101" coupon, floored at zero; other subtypes
     * are ignored. Example: recharge 5000 and face value 2000 give coupon 2000 and pay 3000. Face
     * value 8000 gives coupon 5000, pay 0 and a disabled button.
     */
    private void refreshRechargePayment(IssueMoney issueMoney, CouponInfo couponInfo) {
        if (issueMoney == null) {
            return;
        }
        mRechargeAmount = issueMoney.getRechargeMoney();
        mRealCouponAmount = 0;
        if (couponInfo != null && "101".equals(couponInfo.getSubType())) {
            // Face value is parsed with 0 given as the fallback.
            int couponFee = StringUtil.parseInt(couponInfo.getFaceValue(), 0);
            mRealCouponAmount = mRechargeAmount > couponFee ? couponFee : mRechargeAmount;
            mRechargeAmount = mRechargeAmount > couponFee ? mRechargeAmount -= couponFee : 0;
        }
        mRealPayAmount = mRechargeAmount;

        String cashYuanPayAmount =
                mAmountPrefix + TransportMoneyUtil.getInstance().cashFen2Yuan(String.valueOf(mRealPayAmount));
        mAmountTextView.setText(cashYuanPayAmount);
        mOpenCardBtn.setEnabled(mRealPayAmount > 0);
    }

    /**
     * Total is the recharge amount plus the issue fee. A subtype "100" coupon comes off the fee
     * and a "101" coupon comes off the recharge, each floored at zero. Example: fee 2000, recharge
     * 5000 and a "100" coupon of 3000 give issue pay 0, coupon 2000 and total 5000.
     */
    private void refreshOpenCardPayment(IssueMoney issueMoney, CouponInfo couponInfo) {
        if (issueMoney == null) {
            return;
        }
        mIssueStdMoney = issueMoney.getIssueStdMoney();
        // A negative issue money is replaced by the standard fee; zero and positive values are
        // used as given.
        mIssueFee = issueMoney.getIssueMoney() < 0 ? mIssueStdMoney : issueMoney.getIssueMoney();
        // Reads mOpenCardLayout, so this path needs the three-argument constructor.
        mFeeTextView = (TextView) mOpenCardLayout.findViewById(R.id.tv_open_card_fee);
        if (mFeeTextView != null) {
            String feeStr = mAmountPrefix
                    + TransportMoneyUtil.getInstance().cashFen2Yuan(String.valueOf(mIssueFee));
            mFeeTextView.setText(feeStr);
        }
        mDepositTextView = (TextView) mOpenCardLayout.findViewById(R.id.tv_open_card_deposit);
        if (mDepositTextView != null) {
            String depositStr =
                    mAmountPrefix + TransportMoneyUtil.getInstance().cashFen2Yuan(String.valueOf(mDepositAmount));
            mDepositTextView.setText(depositStr);
        }
        mRechargeAmount = issueMoney.getRechargeMoney();
        mIssuePayMoney = mIssueFee;
        mRealCouponAmount = 0;
        // A missing coupon is replaced by an empty CouponInfo, so the code below needs no null
        // checks.
        if (couponInfo == null) {
            couponInfo = new CouponInfo();
        }
        int couponFaceValue = StringUtil.parseInt(couponInfo.getFaceValue(), 0);

        if ("100".equals(couponInfo.getSubType())) {
            mIssuePayMoney = mIssueFee - couponFaceValue >= 0 ? mIssueFee - couponFaceValue : 0;
            mRealCouponAmount = mIssueFee - couponFaceValue < 0 ? mIssueFee : couponFaceValue;
        } else if ("101".equals(couponInfo.getSubType())) {
            // The recharge is saved before subtraction because the coupon cap compares against the
            // amount before the coupon.
            int rechargeBeforeCoupon = mRechargeAmount;
            mRechargeAmount = mRechargeAmount - couponFaceValue >= 0 ? mRechargeAmount - couponFaceValue : 0;
            mRealCouponAmount = rechargeBeforeCoupon - couponFaceValue < 0 ? rechargeBeforeCoupon : couponFaceValue;
        } else {
            LogC.i(TAG, "refreshPaymentMoney couponType = " + couponInfo.getSubType());
        }
        // Both parts are floored at zero, so the total is 0 only when both are fully covered or
        // were zero already.
        mRealPayAmount = mRechargeAmount + mIssuePayMoney;

        String cashYuanPayAmount =
                mAmountPrefix + TransportMoneyUtil.getInstance().cashFen2Yuan(String.valueOf(mRealPayAmount));
        mAmountTextView.setText(cashYuanPayAmount);
        mOpenCardBtn.setEnabled(mRealPayAmount > 0);
    }

    /**
     * Same fen-to-yuan formatting the refresh paths use inline; every amount in the dialog goes
     * through it.
     */
    private String formatAmount(int amount) {
        return mAmountPrefix + TransportMoneyUtil.getInstance().cashFen2Yuan(String.valueOf(amount));
    }

    /**
     * Builds the dialog once; later taps reuse it and call bindDialogViews again after show, so it
     * reflects the latest amounts and flags. Feature id 1 is Window.FEATURE_NO_TITLE and gravity
     * 80 is Gravity.BOTTOM, so the sheet has no title and sits at the bottom, stretched to full
     * width.
     */
    private void showDetailDialog() {
        if (mBottomDialog != null) {
            mBottomDialog.show();
            bindDialogViews();
            return;
        }
        mBottomDialog = new Dialog(mContext, R.style.CustomDialogTheme);
        Window dialogWindow = mBottomDialog.getWindow();
        // Must come before setContentView further down, because Android rejects feature requests
        // once content has been added.
        dialogWindow.requestFeature(1);
        if (EMUIBuildUtil.VERSION.EMUI_SDK_INT <= 19) { // 设置Dialog动画
            dialogWindow.setWindowAnimations(R.style.dialogWindowNoAnimation);
        }
        dialogWindow.setGravity(80);
        View decorView = dialogWindow.getDecorView();
        decorView.setPadding(0, 0, 0, 0); // 设置dialog充满系统屏幕
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        mDialogView = LayoutInflater.from(mContext).inflate(R.layout.nfc_overseas_buscard_bottom_paydetail, null);
        mBottomDialog.setContentView(mDialogView);
        mBottomDialog.setCanceledOnTouchOutside(true);
        mBottomDialog.show();
        bindDialogViews();
    }

    /**
     * The dialog layout reuses the main layout's view ids, so LocalClickListener treats the
     * dialog's detail row and button like the main ones.
     */
    private void bindDialogViews() {
        LinearLayout detailConfirmLayout = (LinearLayout) mDialogView.findViewById(R.id.ll_pay_amount_detail);
        detailConfirmLayout.setOnClickListener(new LocalClickListener());
        Button dialogOpenCardBtn = (Button) mDialogView.findViewById(R.id.add_buscard_activity_open_card_btn);
        setButtonWidth(dialogOpenCardBtn);
        dialogOpenCardBtn.setText("OpenCard".equals(mSource) ?
                mContext.getString(R.string.nfc_bind_bus_card_sure_open) :
                mContext.getString(R.string.nfc_bus_card_recharge_now));

        // Only the open-card path uses mEnableOpenCard; for a recharge the dialog button is always
        // enabled, unlike the main button, which follows mRealPayAmount.
        if ("OpenCard".equals(mSource) && !mEnableOpenCard) {
            dialogOpenCardBtn.setEnabled(false);
            dialogOpenCardBtn.setAlpha(0.2f);
        } else {
            dialogOpenCardBtn.setEnabled(true);
            dialogOpenCardBtn.setAlpha(1f);
        }
        dialogOpenCardBtn.setOnClickListener(new LocalClickListener());
        MyListView listView = (MyListView) mDialogView.findViewById(R.id.lv_card_desc);
        listView.setVisibility(View.VISIBLE);
        List<CardDescResponse> list = new ArrayList<>();
        // Breakdown rows: the recharge amount always, the deposit only when opening a card. The
        // issue fee gets no row.
        list.add(createCardDesc("rechargeAmount", mContext.getString(R.string.transportation_recharge_amount),
                formatAmount(mRechargeAmount)));
        if ("OpenCard".equals(mSource)) {
            list.add(createCardDesc("deposit", mContext.getString(R.string.transportation_deposit_global),
                    formatAmount(mDepositAmount)));
        }
        CardDescAdapter descAdapter = new CardDescAdapter(mContext, list);
        listView.setAdapter(descAdapter);
        ImageView arrow = (ImageView) mDialogView.findViewById(R.id.iv_detail_arrow);
        arrow.setImageResource(R.drawable.ic_public_down);
        TextView amountView = (TextView) mDialogView.findViewById(R.id.add_buscard_activity_pay_amount);
        amountView.setText(formatAmount(mRealPayAmount));

        adapterBottomViewPadding(mDialogView.findViewById(R.id.ll_opening_charge_container),
                mDialogView.findViewById(R.id.add_buscard_activity_pay_amount_layout));
    }

    /**
     * Removes all padding from the open-card container and gives the amount row
     * emui_dimens_max_start on both sides and margin_s on top.
     */
    public void adapterBottomViewPadding(View openCardLayout, View amountLayout) {
        int maxStart = mContext.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start);
        UiUtil.adapterViewPadding(openCardLayout, 0, 0, 0, 0);
        UiUtil.adapterViewPadding(amountLayout,
                maxStart, mContext.getResources().getDimensionPixelOffset(R.dimen.margin_s), maxStart, 0);
    }

    /**
     * Sets the minimum width to a third of the screen width in landscape and half in portrait; for
     * example, 1080 px wide in portrait gives 540. A null button is ignored.
     */
    protected void setButtonWidth (Button okbtn) {
        if (okbtn == null){
            return;
        }
        int mScreenWith;
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mScreenWith = com.huawei.pay.ui.util.UiUtil.getScreenWith(mContext);
            okbtn.setMinWidth(mScreenWith / 3);
        } else {
            mScreenWith = com.huawei.pay.ui.util.UiUtil.getScreenWith(mContext);
            okbtn.setMinWidth(mScreenWith / 2);
        }
    }

    private CardDescResponse createCardDesc(String id, String name, String value) {
        CardDescResponse cardDescResponse = new CardDescResponse();
        cardDescResponse.setId(id);
        cardDescResponse.setName(name);
        cardDescResponse.setValue(value);
        return cardDescResponse;
    }

    /**
     * Shared by the main layout and the dialog. The detail row toggles the dialog and the pay
     * button closes it if it is open. After that, the click is passed to the external listener if
     * one is set.
     */
    class LocalClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_pay_amount_detail) {
                if (mBottomDialog != null && mBottomDialog.isShowing()) {
                    mBottomDialog.dismiss();
                } else {
                    showDetailDialog();
                }
            }
            // The sheet is dismissed before the external listener receives the click.
            if (v.getId() == R.id.add_buscard_activity_open_card_btn) {
                if (mBottomDialog != null && mBottomDialog.isShowing()) {
                    mBottomDialog.dismiss();
                }
            }
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        }

    }

}
