/*
 * Shows the successful-payment screen: paid and original amounts, seller, a done button, an
 * order-detail link and an ad banner. The constructor looks up the views and, only under set
 * conditions, starts loading one ad with this object as its callback; onStateChanged then reveals
 * the banner if an ad arrived. setResponseForSuccessfulResult copies the amounts, seller and guide
 * action out of an AliPayResultResponse. The order-detail click later hands that guide action to
 * the ResultCallback.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliPayResultResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.base.PaymentCodeResponse;
import com.huawei.wallet.ui.ad.callback.AdCallback;
import com.huawei.wallet.ui.ad.view.AdPicBannerView;

public class AliPayResultSuccessfulLayout extends BaseAliLayout implements View.OnClickListener, AdCallback
{
    private TextView realAmountText, originAmountText, sellerText, orderDetailText;

    /**
     * Kept between calls, so a response of another type redisplays the previous values.
     */
    private String realAmount, originAmount, seller;

    /**
     * Null until a result response supplies it; an order-detail click before then passes null on.
     */
    private String guideAction = null;

    private AliPayResultResponse resultResponse = null;

    private AdPicBannerView adBanner;

    private PayMainFragment.ResultCallback callback = null;

    public AliPayResultSuccessfulLayout(@NonNull
    Context context)
    {
        // initViews() reads inflatedView, which the super constructor must have set.
        super(context);
        initViews(inflatedView);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.alipay_result_successful;
    }

    public void setCallback(PayMainFragment.ResultCallback callback)
    {
        this.callback = callback;
    }

    private void initViews(View parentView)
    {
        realAmountText = (TextView) parentView.findViewById(R.id.alipay_real_amount);
        originAmountText = (TextView) parentView.findViewById(R.id.alipay_origin_amount);
        // ORs the strike-through flag into the existing paint flags, so the original amount is
        // crossed out without clearing any flag already set.
        originAmountText.getPaint().setFlags(originAmountText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        orderDetailText = (TextView) parentView.findViewById(R.id.alipay_orderdetail);
        sellerText = (TextView) parentView.findViewById(R.id.alipay_business_detail);

        Button button = (Button) parentView.findViewById(R.id.alipay_button_successful);
        button.setOnClickListener(this);
        orderDetailText.setOnClickListener(this);

        adBanner = (AdPicBannerView) parentView.findViewById(R.id.ad_banner);

        // True only when the account's service country code is exactly "CN".
        boolean inEUAndAttestWallet =
                "CN".equals(AccountManager.getInstance().getAccountInfo().getServiceCountryCode());
        if (null != mContext
                && inEUAndAttestWallet
                && NetworkUtil.isNetworkConnected(mContext))
        {
            Resources resources = getResources();
            // Converts the screen width from dp to pixels and truncates it, e.g. 360 dp at density
            // 3.0 gives 1080 px; getDimension already returns pixels for the height.
            int adWidth =
                    (int) (resources.getConfiguration().screenWidthDp * resources.getDisplayMetrics().density);
            int adHeight = (int) resources.getDimension(R.dimen.ad_banner_layout_height);
            // The banner is not made visible here; that happens only in onStateChanged.
            adBanner.nativeLoad(2, adWidth, adHeight, this);
        }

    }

    @Override
    public void onClick(View v)
    {
        // Clicks are dropped while no callback is set.
        if (null != mContext && null != callback)
        {
            int viewId = v.getId();
            // 完成按钮
            if (viewId == R.id.alipay_button_successful)
            {
                callback.finish();
            }
            // 订单详情按钮
            else if (viewId == R.id.alipay_orderdetail)
            {
                callback.jumpByPayResultAction(guideAction);
            }
        }
    }

    // 更新金额及商户信息
    private void updateTexts(String realAmount, String originAmount,
            String seller)
    {
        realAmountText.setText(realAmount);
        originAmountText.setText(originAmount);
        sellerText.setText(seller);
    }

    public void setResponseForSuccessfulResult(PaymentCodeResponse response)
    {
        if (null != response && response instanceof AliPayResultResponse)
        {
            resultResponse = (AliPayResultResponse) response;
            realAmount = resultResponse.getAliRealAmount();
            originAmount = resultResponse.getAliOriginAmount();
            seller = resultResponse.getAliSeller();
            guideAction = resultResponse.getAliGuideAction();
        }
        // Runs even for a null or other response, writing whatever the fields last held, which is
        // null at first.
        updateTexts(realAmount, originAmount, seller);
    }

    @Override
    public void onStateChanged(int adPosId, int resultCode, int adCount)
    {
        LogC.i("AliPayResultSuccessfulLayout", "AlipayResultSuccessful, adloadcomplet: result: " + resultCode + " count: "
                + adCount, false);
        // Only a result code of 0 with at least one ad shows the banner; any other outcome leaves
        // its visibility untouched.
        if (0 == resultCode && adCount > 0)
        {
            adBanner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void destory()
    {
    }
}
