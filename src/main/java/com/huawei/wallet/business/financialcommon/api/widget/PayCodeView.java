/*
 * Compound pay-code card that inflates pay_code_view_layout into itself and exposes setters for
 * the barcode, QR code, pay channel, account and tip views it holds. The one- and two-argument
 * constructors run initViews, which inflates the layout, caches the child views in fields and
 * fills in default content. The three-argument constructor only stores the context, so the cached
 * fields stay null until init() is called. Setters for the account icon, account number, channel
 * name and alias post their work through UIUtil.runOnUiThread, while the rest change views at
 * once. Hiding the barcode or the QR code re-pads the other.
 */
package com.huawei.wallet.business.financialcommon.api.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.ImageUtil;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnRelativeLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.business.financialcommon.api.widget.listener.TipClickListener;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.UIUtil;

public class PayCodeView extends RelativeLayout {
    /**
     * Context given to the constructor, used for the dark-theme check and for screen-reader focus.
     */
    public Context mContext;
    public HwColumnRelativeLayout mReceiveCodeLayout;
    /**
     * Read when the oversea switch link is tapped, not when the text is built, so it can be set or
     * replaced after initOverseaSwitchText.
     */
    public TipClickListener tipClickListener;

    public ImageView mAccountIconImage;

    public ImageView mMerchantChannelDetail;

    public TextView mPayChannelText;
    public TextView mAccountNumberText;
    public LinearLayout mUnionPayTopTip;
    public TextView mPayChannelAliasText;
    public RelativeLayout mPayChannelLayout;
    public TextView mCodeNumberText;
    public LinearLayout mPayCodeContainLayout;
    public RelativeLayout mMerchantChannelLayout;
    public HwButton mActiveAccountButton;
    public LinearLayout mPayCodeContent;
    public LinearLayout mAccountInvalidTips;
    public LinearLayout mRootPayCodeLayout;
    public TextView mAccountInvalidTipsText;
    public TextView mRefreshTips;
    public TextView mUnionPayTopTipText;

    /**
     * Static accessors through which the anonymous click and UI-thread callbacks below reach the
     * listener and the views.
     */
    public static TipClickListener getTipClickListener(PayCodeView payCodeView) {
        return payCodeView.tipClickListener;
    }

    public static ImageView getAccountIconImage(PayCodeView payCodeView) {
        return payCodeView.mAccountIconImage;
    }

    public static TextView getAccountNumberText(PayCodeView payCodeView) {
        return payCodeView.mAccountNumberText;
    }

    /**
     * Shows or hides the top tip and rebuilds its text: either the oversea switch text with a
     * clickable link, or the union tip with an inline icon. The text is rebuilt even when the tip
     * is being hidden.
     */
    public void setPayTipsTextViewVisibility(int visibility, boolean isShowOverseaSwitchText) {
        this.mUnionPayTopTip.setVisibility(visibility);
        if (isShowOverseaSwitchText) {
            initOverseaSwitchText();
        } else {
            updateUnionPayTopTip();
        }
    }

    public ImageView mBarcodeImage;
    public ImageView mQrcodeImage;
    public LinearLayout mBarcodeLayout;

    public RelativeLayout mCenterTextLayout;

    public TextView mPayChannelBalanceText;

    public TextView mCenterStar;
    public TextView mPaymentMainText;
    public HwTextView mExtraText;
    /**
     * mutate() gives this view its own drawable state, so the tint does not spread to other views
     * sharing the same drawable. Null images or drawables are ignored.
     */
    public static void tintDrawable(ImageView image, int color) {
        if (image != null && image.getDrawable() != null) {
            Drawable mDrawable = DrawableCompat.wrap(image.getDrawable().mutate());
            DrawableCompat.setTint(mDrawable, color);
            image.setImageDrawable(mDrawable);
        }
    }

    public PayCodeView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Changes only visibility and keeps whatever tip text was built last.
     */
    public void setPayTipsTextViewVisibility(int visibility) {
        this.mUnionPayTopTip.setVisibility(visibility);
    }

    public PayCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Unlike the other two constructors this does not call init(), so the layout is not inflated
     * and every view field is null until init() runs.
     */
    public PayCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Formats the oversea message around the switch label and makes that label a clickable span in
     * the theme color; a tap forwards to tipClickListener if one is set. The link movement method
     * lets the span receive taps, and the content description gives screen readers a separate
     * string to read.
     */
    public final void initOverseaSwitchText() {
        String switchText = getResources().getString(R.string.bankcard_emv_switch);
        String topSwitchTip = getResources().getString(R.string.bankcard_emv_page_oversea, new Object[]{switchText});
        SpannableString tempTip = new SpannableString(topSwitchTip);
        SpanUtil.setClickableSpan(tempTip, getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color), new SpanUtil.TextClickListener() {
            public void onClick(String lable) {
                if (PayCodeView.getTipClickListener(PayCodeView.this) != null) {
                    PayCodeView.getTipClickListener(PayCodeView.this).click();
                }
            }
        }, new String[]{switchText});
        this.mUnionPayTopTipText.setText(tempTip);
        this.mUnionPayTopTipText.setContentDescription(getResources().getString(R.string.bankcard_emv_page_oversea_for_read));
        this.mUnionPayTopTipText.setMovementMethod(LocalLinkMovementMethod.getInstance());
    }

    /**
     * INVISIBLE keeps the channel row's space in the layout, so the views around it do not shift.
     */
    public void hidePayChannelLayout() {
        this.mPayChannelLayout.setVisibility(View.INVISIBLE);
    }

    public LinearLayout getAccountInvalidTipsView() {
        return this.mAccountInvalidTips;
    }

    public View getBarCodeImgView() {
        return this.mBarcodeImage;
    }

    public View getBarCodeNumLayoutView() {
        return this.mCenterTextLayout;
    }

    public View getPayChannelLayoutView() {
        return this.mPayChannelLayout;
    }

    public final void init() {
        initViews();
    }

    public final void initViews() {
        // The layout must be inflated first, because every findViewById below searches the
        // inflated children.
        inflate(getContext(), R.layout.pay_code_view_layout, this);
        this.mRootPayCodeLayout = (LinearLayout) findViewById(R.id.ll_root_pay_code);
        this.mPayCodeContainLayout = (LinearLayout) findViewById(R.id.paycode_layout_contain);
        this.mAccountIconImage = (ImageView) findViewById(R.id.hwcount_icon);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // Sets the default portrait as the account icon. setAccountIcon posts the change, and the
        // posted runnable reads mAccountIconImage, which was assigned just above.
        setAccountIcon(ImageUtil.convertBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_alipay_head_portrait, options)));
        this.mAccountNumberText = (TextView) findViewById(R.id.hwcount_number);
        this.mBarcodeImage = (ImageView) findViewById(R.id.payment_barcode_image);
        this.mBarcodeLayout = (LinearLayout) findViewById(R.id.barcode_linearlayout);
        this.mCenterTextLayout = (RelativeLayout) findViewById(R.id.payment_center_text_layout);
        this.mCodeNumberText = (TextView) findViewById(R.id.payment_code_number_text);
        this.mCenterStar = (TextView) findViewById(R.id.center_star);
        this.mPaymentMainText = (TextView) findViewById(R.id.payment_main_text2);
        this.mQrcodeImage = (ImageView) findViewById(R.id.payment_qrcode_image);
        this.mMerchantChannelDetail = (ImageView) findViewById(R.id.payment_merchant_channel_detail);
        this.mMerchantChannelLayout = (RelativeLayout) findViewById(R.id.payment_paymerchant_channel_layout);
        this.mPayChannelLayout = (RelativeLayout) findViewById(R.id.payment_paychannel_layout);
        this.mPayChannelText = (TextView) findViewById(R.id.payment_paychannel_text);
        this.mExtraText = (HwTextView) findViewById(R.id.tv_extra);
        this.mPayChannelAliasText = (TextView) findViewById(R.id.payment_paychannel_alias_text);
        this.mPayChannelBalanceText = (TextView) findViewById(R.id.payment_paychannel_balance_text);
        this.mRefreshTips = (TextView) findViewById(R.id.refresh_tips_layout);
        this.mUnionPayTopTipText = (TextView) findViewById(R.id.union_pay_top_tip_text);
        this.mUnionPayTopTip = (LinearLayout) findViewById(R.id.union_pay_top_tip);
        // Builds the default top tip; it needs mUnionPayTopTipText, found on the line above.
        updateUnionPayTopTip();
        this.mPayCodeContent = (LinearLayout) findViewById(R.id.ll_pay_code_content);
        this.mAccountInvalidTips = (LinearLayout) findViewById(R.id.ll_account_invalid_tips);
        this.mAccountInvalidTipsText = (TextView) findViewById(R.id.tv_account_invalid_tips);
        this.mActiveAccountButton = (HwButton) findViewById(R.id.bt_active_account);
        // The asterisk text shown in the center is used to build its screen-reader description; a
        // null text counts as empty.
        String str = "";
        if (this.mCenterStar.getText() != null) {
            str = this.mCenterStar.getText().toString();
        }
        if (getContext() != null) {
            TalkBackUtils.setAsteriskContentDescription(this.mCenterStar, str, getContext());
        }
        ImageView imageDetail = (ImageView) findViewById(R.id.payment_paychannel_detail);
        // In dark theme the channel detail arrow is tinted with ViewCompat.MEASURED_STATE_MASK,
        // which as a color is opaque black.
        if (BaseActionBarUtil.isDarkTheme(this.mContext)) {
            tintDrawable(imageDetail, ViewCompat.MEASURED_STATE_MASK);
        }
        this.mReceiveCodeLayout = (HwColumnRelativeLayout) findViewById(R.id.receive_code_tv);
        // Alpha 15 of 255 leaves the receive-code background about 6% opaque.
        this.mReceiveCodeLayout.getBackground().setAlpha(15);
    }

    /**
     * Null or empty aliases hide the alias text. Otherwise it is shown, with a fixed prefix
     * character added in right-to-left layouts.
     */
    public final void updatePayChannelAlias(String channelAlias) {
        if (TextUtils.isEmpty(channelAlias)) {
            this.mPayChannelAliasText.setVisibility(View.GONE);
            return;
        }
        this.mPayChannelAliasText.setVisibility(View.VISIBLE);
        if (RtlUtil.isRtlLayout()) {
            this.mPayChannelAliasText.setText("‏" + channelAlias);
        } else {
            this.mPayChannelAliasText.setText(channelAlias);
        }
    }

    /**
     * channelName must not be null. The shown text keeps the name as given; only the content
     * description is rewritten.
     */
    public final void updatePayChannelName(String channelName) {
        String str = ")";
        if (RtlUtil.isRtlLayout()) {
            this.mPayChannelText.setText("‏" + channelName);
        } else {
            this.mPayChannelText.setText(channelName);
        }
        // When the name has full-width parentheses and the card-number label, the description gets
        // ASCII parentheses, with the opening one placed three characters into the label. Example
        // with a label of abc: Card（abc1234） becomes Cardabc1234), the label is found at index 4,
        // and ( is inserted at 7, giving Cardabc(1234).
        if (channelName.contains("（") && channelName.contains("）") && channelName.contains(getContext().getString(R.string.bankcard_sign_contract_card_num_four))) {
            StringBuffer buffer = new StringBuffer(channelName.replace("（", "").replace("）", str));
            buffer.insert(buffer.indexOf(getContext().getString(R.string.bankcard_sign_contract_card_num_four)) + 3, "(");
            channelName = buffer.toString();
        }
        this.mPayChannelLayout.setContentDescription(channelName);
        // Moves screen-reader focus to the channel row after its description is updated.
        TalkBackUtils.focusForScreenReader(mContext, this.mPayChannelLayout);
    }

    public void showMerchantChannelDetail() {
        this.mMerchantChannelDetail.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the left text, an asterisk placeholder and the right text, then replaces the
     * placeholder with an icon chosen by AccountComonUtil.isChina2().
     */
    public final void updateUnionPayTopTip() {
        String str = "*";
        String topTip = getResources().getString(R.string.bankcard_pay_code_union_tip_left) + str + getResources().getString(R.string.bankcard_pay_code_union_tip_right);
        SpannableString spannableString = new SpannableString(topTip);
        Drawable drawable = getResources().getDrawable(AccountComonUtil.isChina2() ? R.drawable.ic_pay_code_top_tip : R.drawable.ic_umps_pay_code_top_tip);
        // ImageSpan sizes itself from the drawable's bounds, so they are set to its intrinsic
        // size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable, 1);
        // indexOf finds the first asterisk, so one inside the left text would take the icon
        // instead. The span covers exactly that one character.
        int startIndex = topTip.indexOf(str);
        spannableString.setSpan(span, startIndex, startIndex + 1, 18);
        // Replacing the text drops the clickable oversea link if that text was showing, and any
        // touch listener on the view is cleared.
        this.mUnionPayTopTipText.setOnTouchListener(null);
        this.mUnionPayTopTipText.setText(spannableString);
    }

    /**
     * A null bitmap is ignored and the previous icon stays. Otherwise the image is set inside a
     * runnable passed to UIUtil.runOnUiThread.
     */
    public void setAccountIcon(final Bitmap accountIcon) {
        if (accountIcon != null) {
            UIUtil.runOnUiThread(new Runnable() {
                public void run() {
                    PayCodeView.getAccountIconImage(PayCodeView.this).setImageBitmap(accountIcon);
                }
            });
        }
    }

    public void setAccountInvalidTipsVisibility(int visibility) {
        this.mAccountInvalidTips.setVisibility(visibility);
    }

    /**
     * Sets the text and a screen-reader description built by TalkBackUtils from the same number,
     * both in one posted runnable so they change together.
     */
    public void setAccountNumber(final String accountNum) {
        UIUtil.runOnUiThread(new Runnable() {
            public void run() {
                PayCodeView.getAccountNumberText(PayCodeView.this).setText(accountNum);
                if (PayCodeView.this.getContext() != null) {
                    TalkBackUtils.setAsteriskContentDescription(PayCodeView.getAccountNumberText(PayCodeView.this), accountNum, PayCodeView.this.getContext());
                }
            }
        });
    }

    public void setActiveAccountOnClickListener(OnClickListener listener) {
        this.mActiveAccountButton.setOnClickListener(listener);
    }

    /**
     * Both expiry views take the given visibility. Only when they are made VISIBLE with a non-null
     * listener is the refresh click attached and the barcode hidden. Hiding them again does not
     * bring the barcode back.
     */
    public void setBarCodeExpiredView(int visibility, OnClickListener listener) {
        TextView tvBarCodeExpiredTips = (TextView) findViewById(R.id.privatra_barcode_expired_tips);
        TextView tvBarCodeRefresh = (TextView) findViewById(R.id.privatra_barcode_refresh);
        tvBarCodeExpiredTips.setVisibility(visibility);
        tvBarCodeRefresh.setVisibility(visibility);
        if (visibility == View.VISIBLE && listener != null) {
            tvBarCodeRefresh.setOnClickListener(listener);
            setBarCodeViewVisible(View.GONE);
        }
    }

    public void setBarCodeImgOnClickListener(OnClickListener listener) {
        this.mBarcodeImage.setOnClickListener(listener);
    }

    public void setBarCodeNumLayoutOnClickListener(OnClickListener listener) {
        this.mCenterTextLayout.setOnClickListener(listener);
    }

    /**
     * Hiding the barcode with GONE gives the QR image top padding and the refresh tips bottom
     * padding of padding_xl. VISIBLE or INVISIBLE clears both paddings, since INVISIBLE still
     * holds the barcode's space.
     */
    public void setBarCodeViewVisible(int visibility) {
        this.mBarcodeLayout.setVisibility(visibility);
        this.mBarcodeImage.setVisibility(visibility);
        if (visibility == View.GONE) {
            int marginXlD = getResources().getDimensionPixelSize(R.dimen.padding_xl);
            this.mQrcodeImage.setPadding(0, marginXlD, 0, 0);
            this.mRefreshTips.setPadding(0, 0, 0, marginXlD);
            return;
        }
        this.mQrcodeImage.setPadding(0, 0, 0, 0);
        this.mRefreshTips.setPadding(0, 0, 0, 0);
    }

    public void setBarcodeIcon(Bitmap barcodeIcon) {
        this.mBarcodeImage.setImageBitmap(barcodeIcon);
    }

    /**
     * The screen-reader description wraps the number in parentheses.
     */
    public void setBarcodeNumText(String barcodeText) {
        this.mCodeNumberText.setText(barcodeText);
        this.mCodeNumberText.setContentDescription("(" + barcodeText + ")");
    }

    public void setBarcodeNumTvVisible(int visibility) {
        this.mCodeNumberText.setVisibility(visibility);
        this.mCenterStar.setVisibility(visibility);
        this.mPaymentMainText.setVisibility(visibility);
    }

    /**
     * Shows free text in the number field and hides the star and main text around it. The number
     * field's own visibility is left unchanged.
     */
    public void setBarcodeText(String str) {
        this.mCodeNumberText.setText(str);
        this.mCenterStar.setVisibility(View.GONE);
        this.mPaymentMainText.setVisibility(View.GONE);
    }

    /**
     * Looks the arrow up on every call instead of using a cached field.
     */
    public void setChannelDetailArrowVisible(int visibility) {
        ((ImageView) findViewById(R.id.payment_paychannel_detail)).setVisibility(visibility);
    }

    /**
     * Loads the bank icon from the URL with 1-pixel rounded corners. The default bank logo shows
     * while loading, for a null URL and on failure. The load uses BaseCommonContext rather than
     * this view's context.
     */
    public void setChannelIconView(int visibility, String bankIcon) {
        ImageView channelIcon = (ImageView) findViewById(R.id.channel_card_icon);
        channelIcon.setVisibility(visibility);
        RoundedCorners mRoudedCorner = new RoundedCorners(1);
        RequestOptions mOptions = RequestOptions.bitmapTransform(mRoudedCorner).placeholder(R.drawable.bank_default_logo).fallback(R.drawable.bank_default_logo).error(R.drawable.bank_default_logo);
        WalletImageLoader.load(new WalletImageRequest("PayCodeView_setChannelIconView_channel_card_icon", BaseCommonContext.getInstance(), channelIcon).setUrl(bankIcon).setRequestOptions(mOptions));
    }

    /**
     * Null or empty extra info hides the extra text.
     */
    public void setExtraInfo(String extraInfo) {
        if (!TextUtils.isEmpty(extraInfo)) {
            this.mExtraText.setVisibility(View.VISIBLE);
            this.mExtraText.setText(extraInfo);
            return;
        }
        this.mExtraText.setVisibility(View.GONE);
    }

    public void setMerchantChooseOnClickListener(OnClickListener listener) {
        this.mMerchantChannelLayout.setOnClickListener(listener);
    }

    public void setPayBackGroud(int backgroundRes) {
        this.mPayCodeContainLayout.setBackgroundResource(backgroundRes);
    }

    public void setPayChanneBalanceName(String balance) {
        this.mPayChannelBalanceText.setText(balance);
    }

    /**
     * Posts updatePayChannelAlias through UIUtil.runOnUiThread.
     */
    public void setPayChannelAliasName(final String payChannelAlias) {
        UIUtil.runOnUiThread(new Runnable() {
            public void run() {
                PayCodeView.this.updatePayChannelAlias(payChannelAlias);
            }
        });
    }

    public void setPayChannelLayoutOnClickListener(OnClickListener onclicklistener) {
        this.mPayChannelLayout.setOnClickListener(onclicklistener);
    }

    /**
     * Posts updatePayChannelName through UIUtil.runOnUiThread. The name must be non-null, because
     * updatePayChannelName calls contains on it.
     */
    public void setPayChannelName(final String payChannelName) {
        UIUtil.runOnUiThread(new Runnable() {
            public void run() {
                PayCodeView.this.updatePayChannelName(payChannelName);
            }
        });
    }

    /**
     * Cuts long channel names and aliases to one line ending in an ellipsis.
     */
    public void setPayChannelNameSingleLine() {
        this.mPayChannelText.setSingleLine(true);
        this.mPayChannelText.setEllipsize(TextUtils.TruncateAt.END);
        this.mPayChannelAliasText.setSingleLine(true);
        this.mPayChannelAliasText.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setPayCodeContentVisibility(int payCodeVisibility) {
        this.mPayCodeContent.setVisibility(payCodeVisibility);
    }

    /**
     * Mirror of setBarCodeViewVisible. With GONE, the barcode row gets top padding of padding_xl,
     * and the barcode image gets padding_xl at the sides and dim_margin_10 above and below. Any
     * other value clears the row padding and keeps the side and top padding on the image, with
     * none below.
     */
    public void setQRCodeViewVisible(int visibility) {
        this.mQrcodeImage.setVisibility(visibility);
        this.mRefreshTips.setVisibility(visibility);
        int marginXsmallD;
        if (visibility == View.GONE) {
            marginXsmallD = getResources().getDimensionPixelSize(R.dimen.padding_xl);
            this.mBarcodeLayout.setPadding(0, marginXsmallD, 0, 0);
            this.mBarcodeImage.setPadding(
                    getResources().getDimensionPixelSize(R.dimen.padding_xl),
                    getResources().getDimensionPixelSize(R.dimen.dim_margin_10),
                    getResources().getDimensionPixelSize(R.dimen.padding_xl),
                    getResources().getDimensionPixelSize(R.dimen.dim_margin_10)
            );
            return;
        }
        marginXsmallD = getResources().getDimensionPixelSize(R.dimen.padding_xl);
        this.mBarcodeLayout.setPadding(0, 0, 0, 0);
        this.mBarcodeImage.setPadding(
                marginXsmallD,
                getResources().getDimensionPixelSize(R.dimen.dim_margin_10),
                marginXsmallD,
                0
        );
    }

    public void setQrCodeImgOnClickListener(OnClickListener listener) {
        this.mQrcodeImage.setOnClickListener(listener);
    }

    public void setQrcodeIcon(Bitmap qrcodeIcon) {
        this.mQrcodeImage.setImageBitmap(qrcodeIcon);
    }

    /**
     * mReceiveCodeLayout is null when the view was built with the three-argument constructor and
     * init() has not run, so both receive-code setters check it.
     */
    public void setReceiveLayoutVisibility(int visibility) {
        if (this.mReceiveCodeLayout != null) {
            this.mReceiveCodeLayout.setVisibility(visibility);
        }
    }

    public void setReceiverQrListener(OnClickListener listener) {
        if (this.mReceiveCodeLayout != null) {
            this.mReceiveCodeLayout.setOnClickListener(listener);
        }
    }

    public void setRefreshViewOnClickListener(OnClickListener onClickListener) {
        this.mRefreshTips.setOnClickListener(onClickListener);
    }

    /**
     * The argument is passed to setBackgroundColor, so it is used as a color value, not a resource
     * id. setPayBackGroud, by contrast, takes a resource.
     */
    public void setRootPayCodeBackGround(int backgroundRes) {
        this.mRootPayCodeLayout.setBackgroundColor(backgroundRes);
    }

    public void setTipClickListener(TipClickListener clickListener) {
        this.tipClickListener = clickListener;
    }

    /**
     * Looks the top icon up on every call and sets it from a drawable resource.
     */
    public void setTopIcon(int resourceId) {
        ((ImageView) findViewById(R.id.top_icon)).setImageResource(resourceId);
    }

    public void setTvAccountInvalidTips(String tipsText) {
        this.mAccountInvalidTipsText.setText(tipsText);
    }
}
