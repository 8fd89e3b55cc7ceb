/*
 * Custom RelativeLayout for the payment-code screen that inflates its layout once and then exposes
 * setters for the account header, barcode, QR code, pay channel row, tips and account-invalid
 * area. init looks up every child view before any setter can run, and the setters work only on
 * those cached references. setAccountIcon, setAccountNumber and setPayChannelName post their work
 * through UIUtil.runOnUIThread; the other setters change views directly, so Android requires them
 * to be called on the UI thread. The top tip text switches between an inline-image union tip and a
 * clickable EMV switch tip, whose tap is routed through onProtocolClick to the TipClickListener.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.ImageUtil;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.base.util.ClickCallBack;
import com.huawei.wallet.bankcard.base.util.LicenseClickUtil;
import com.huawei.wallet.bankcard.base.util.TextClickSpan;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.listener.TipClickListener;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionPayBaseFragmentUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.Locale;

/**
 * The ClickCallBack implementation lets the EMV tip's touch listener report taps back to this
 * view.
 */
public class PayCodeView extends RelativeLayout implements ClickCallBack {
    private LinearLayout rootLayout;

    private LinearLayout payCodeContainer;

    /** 圆形头像 **/
    private ImageView accountIcon;

    /** 账号 **/
    private TextView accountNumber;

    /** 条形码 **/
    private ImageView barCodeImage;

    private LinearLayout barCodeLayout;

    /** 数字条码 **/
    private RelativeLayout barCodeNumLayout;

    private TextView codeNumberText;

    private TextView centerStar;

    private TextView mainText2;

    /** 二维码 **/
    private ImageView qrCodeImage;

    /** 商家渠道区域 **/
    private RelativeLayout merchantChooseLayout;

    /** 商家渠道查看区域 **/
    private ImageView merchantChannelDetail;

    private RelativeLayout payChannelLayout;

    private TextView payChannelText;

    private TextView payChannelBalance;

    private TextView refreshTips;

    /**
     * Set by the host and may be null; onProtocolClick checks for that before forwarding a tap.
     */
    private TipClickListener tipClickListener;

    private LinearLayout unionPayTopTip;

    private TextView unionPayTopTipText;

    private LinearLayout payCodeContent;

    /** 账户失效提示 **/
    private LinearLayout accountInvalidTips;

    private HwButton activeAccountButton;

    /**
     * Kept separately for resource lookups, the theme check and the image loader; it is the same
     * context passed to super.
     */
    private Context context;

    public PayCodeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Two-argument form used when the view is inflated from XML; both constructors run the same
     * setup.
     */
    public PayCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        // Attaches the layout to this view, so it must run before any findViewById below, or every
        // lookup would return null.
        inflate(getContext(), R.layout.pay_code_view_layout, this);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root_pay_code);

        payCodeContainer = (LinearLayout) findViewById(R.id.paycode_layout_contain);
        accountIcon = (ImageView) findViewById(R.id.hwcount_icon);
        // Runs right after accountIcon is found because setAccountIcon posts work that uses that
        // field; it shows a rounded default portrait until a real icon is set.
        setAccountIcon(ImageUtil.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_alipay_head_portrait)));
        accountNumber = (TextView) findViewById(R.id.hwcount_number);
        barCodeImage = (ImageView) findViewById(R.id.payment_barcode_image);
        barCodeLayout = (LinearLayout) findViewById(R.id.barcode_linearlayout);
        barCodeNumLayout = (RelativeLayout) findViewById(R.id.payment_center_text_layout);
        codeNumberText = (TextView) findViewById(R.id.payment_code_number_text);
        centerStar = (TextView) findViewById(R.id.center_star);
        mainText2 = (TextView) findViewById(R.id.payment_main_text2);
        qrCodeImage = (ImageView) findViewById(R.id.payment_qrcode_image);
        /** 商家渠道查看区域 **/
        merchantChannelDetail = (ImageView) findViewById(R.id.payment_merchant_channel_detail);
        /** 商家渠道区域 **/
        merchantChooseLayout = (RelativeLayout) findViewById(R.id.payment_paymerchant_channel_layout);
        payChannelLayout = (RelativeLayout) findViewById(R.id.payment_paychannel_layout);
        payChannelText = (TextView) findViewById(R.id.payment_paychannel_text);
        payChannelBalance = (TextView) findViewById(R.id.payment_paychannel_balance_text);
        refreshTips = (TextView) findViewById(R.id.refresh_tips_layout);
        unionPayTopTipText = (TextView) findViewById(R.id.union_pay_top_tip_text);
        unionPayTopTip = (LinearLayout) findViewById(R.id.union_pay_top_tip);
        // Must follow the lookup of unionPayTopTipText, which setupUnionTip writes to.
        setupUnionTip();
        payCodeContent = (LinearLayout) findViewById(R.id.ll_pay_code_content);
        accountInvalidTips = (LinearLayout) findViewById(R.id.ll_account_invalid_tips);
        activeAccountButton = (HwButton) findViewById(R.id.bt_active_account);

        // A null text is turned into "" before the accessibility description is built from it.
        String accountText = centerStar.getText() == null ? "" : centerStar.getText().toString();
        if (getContext() != null) {
            TalkBackUtils.setAsteriskContentDescription(centerStar, accountText, getContext());
        }
        ImageView payChannel = (ImageView) findViewById(R.id.payment_paychannel_detail);

        // In dark theme the pay channel arrow gets an opaque black (ARGB 0xFF000000) background.
        boolean blackThemeFlag = BaseActionBarUtil.getDarkTheme(context);
        if (blackThemeFlag) {
            UnionPayBaseFragmentUtil.setImageBackground(payChannel, 0XFF000000);
        }
    }

    @SuppressWarnings("deprecation")
    private void setupUnionTip() {
        // The "*" marks where the icon goes. With left "AB" and right "CD" the text is "AB*CD",
        // indexOf gives 2, and the span covers [2,3), so the icon replaces the asterisk.
        String tip = getResources().getString(R.string.bankcard_pay_code_union_tip_left) + "*"
            + getResources().getString(R.string.bankcard_pay_code_union_tip_right);
        SpannableString styledText = new SpannableString(tip);

        Drawable drawable;
        // The icon is chosen by AccountComonUtil.isChina().
        if (AccountComonUtil.isChina()) {
            drawable = getResources().getDrawable(R.drawable.ic_pay_code_top_tip);
        }
        else {
            drawable = getResources().getDrawable(R.drawable.ic_umps_pay_code_top_tip);
        }
        // An ImageSpan draws its drawable at its bounds, so without setBounds the icon would have
        // zero size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        int k = tip.indexOf("*");
        styledText.setSpan(span, k, k + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Removes any touch listener installed by setupEmvSwitchTip, so the union tip is no longer
        // tappable after switching back.
        unionPayTopTipText.setOnTouchListener(null);
        unionPayTopTipText.setText(styledText);
    }

    /**
     * Builds the overseas tip around the switch label and makes that label tappable. Both strings
     * are lowercased with Locale.ENGLISH so the match ignores case regardless of the device
     * locale. For example, with tip "Turn on EMV switch" and label "EMV switch", start is 8 and
     * end is 18. If the label is not found, the tip is shown as plain text.
     */
    private void setupEmvSwitchTip() {
        String emvSwitchTip = getResources().getString(R.string.bankcard_emv_switch);
        String tip = getResources().getString(R.string.bankcard_emv_page_oversea, emvSwitchTip);
        int startIndex = tip.toLowerCase(Locale.ENGLISH).indexOf(emvSwitchTip.toLowerCase(Locale.ENGLISH));
        if (startIndex < 0) {
            unionPayTopTipText.setText(tip);
        }
        else {
            int endIndex = startIndex + emvSwitchTip.length();
            SpannableString styledText = new SpannableString(tip);
            TextClickSpan clickSpan = new TextClickSpan(context);
            styledText.setSpan(clickSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The listener receives this view as its ClickCallBack and the span range, so a touch
            // in [startIndex, endIndex) ends in onProtocolClick.
            LicenseClickUtil.TvAgreeOnTouchListener onTouchListener = new LicenseClickUtil.TvAgreeOnTouchListener(unionPayTopTipText, context, this,
                styledText, new int[] { startIndex, endIndex });
            unionPayTopTipText.setOnTouchListener(onTouchListener);
            unionPayTopTipText.setText(styledText);
            unionPayTopTipText.setMovementMethod(LocalLinkMovementMethod.getInstance());
        }
        // In both branches the spoken description is set from a separate read-aloud string rather
        // than the visible text.
        String str = getResources().getString(R.string.bankcard_emv_page_oversea_for_read);
        unionPayTopTipText.setContentDescription(str);
    }

    @Override
    public void onProtocolClick() {
        // Without a registered listener a tap on the tip does nothing.
        if (null != tipClickListener) {
            tipClickListener.onClickTip();
        }
    }

    public void setTipClickListener(TipClickListener listener) {
        this.tipClickListener = listener;
    }

    /**
     * Sets visibility and then rebuilds the tip text, so the text always matches isNeedEmvSwitch
     * after this call.
     */
    public void setPayTipsTextViewVisibility(int visible, boolean isNeedEmvSwitch) {
        unionPayTopTip.setVisibility(visible);
        if (isNeedEmvSwitch) {
            setupEmvSwitchTip();
        }
        else {
            setupUnionTip();
        }
    }

    /**
     * Changes only visibility and keeps whichever tip text was last built.
     */
    public void setPayTipsTextViewVisibility(int visible) {
        unionPayTopTip.setVisibility(visible);
    }

    public void setAccountIcon(final Bitmap bitmap) {
        // A null bitmap is ignored, so the current icon stays.
        if (null == bitmap) {
            return;
        }

        UIUtil.runOnUIThread(new Runnable() {

            @Override
            public void run() {
                accountIcon.setImageBitmap(bitmap);
            }
        });
    }

    public void setAccountNumber(final String accountNumberValue) {

        UIUtil.runOnUIThread(new Runnable() {

            @Override
            public void run() {
                accountNumber.setText(accountNumberValue);
                if (getContext() != null) {
                    TalkBackUtils.setAsteriskContentDescription(accountNumber, accountNumberValue, getContext());
                }
            }
        });
    }

    /** 条形码 **/
    /* 条形码单击事件 */
    public void setBarCodeImgOnClickListener(View.OnClickListener listener) {
        barCodeImage.setOnClickListener(listener);
    }

    public View getBarCodeImgView() {
        return barCodeImage;
    }

    /* 条形码控件 */
    public void setBarcodeIcon(Bitmap image) {
        barCodeImage.setImageBitmap(image);
    }

    public View getBarCodeNumLayoutView() {
        return barCodeNumLayout;
    }

    public void setBarCodeNumLayoutOnClickListener(View.OnClickListener listener) {
        barCodeNumLayout.setOnClickListener(listener);
    }

    /* 条形码数字 */
    public void setBarcodeNumText(String number) {
        codeNumberText.setText(number);
        // The spoken description wraps the number in parentheses, for example "(1234)".
        codeNumberText.setContentDescription("(" + number + ")");
    }

    /**
     * 设置条码区域可见性，隐藏条码时增加二维码和刷新提示的padding
     * 
     * @param visible
     *            条码区域的可见性
     */
    public void setBarCodeViewVisible(int visible) {
        barCodeLayout.setVisibility(visible);
        barCodeImage.setVisibility(visible);

        // Only GONE adds padding_xl above the QR code and below the refresh tips; VISIBLE or
        // INVISIBLE clears both paddings to 0.
        if (visible == View.GONE) {
            qrCodeImage.setPadding(0, getResources().getDimensionPixelSize(R.dimen.padding_xl), 0, 0);
            refreshTips.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.padding_xl));
        } else {
            qrCodeImage.setPadding(0, 0, 0, 0);
            refreshTips.setPadding(0, 0, 0, 0);
        }
    }

    /** 二维码 **/
    public void setQrCodeImgOnClickListener(View.OnClickListener listener) {
        qrCodeImage.setOnClickListener(listener);
    }

    /* 商家渠道查看单击事件 */
    public void setMerchantChooseOnClickListener(View.OnClickListener listener) {
        merchantChooseLayout.setOnClickListener(listener);
    }

    public void setQrcodeIcon(Bitmap image) {
        qrCodeImage.setImageBitmap(image);
    }

    public void hidePayChannelView() {
        // INVISIBLE keeps the row's space in the layout, so the content below does not move up.
        payChannelLayout.setVisibility(View.INVISIBLE);
    }

    /** 商家渠道查看 **/
    public void showMerchantChooseView() {
        merchantChannelDetail.setVisibility(View.VISIBLE);
    }

    public View getPayChannelLayoutView() {
        return payChannelLayout;
    }

    public void setPayChannelLayoutOnClickListener(View.OnClickListener listener) {
        payChannelLayout.setOnClickListener(listener);
    }

    public void setPayChannelName(final String name) {
        UIUtil.runOnUIThread(new Runnable() {
            public void run() {
                // In RTL layouts the name gets a leading U+200F right-to-left mark so its
                // direction follows the layout.
                if (RtlUtil.isRtlLayout()) {
                    payChannelText.setText("\u200F" + name);
                } else {
                    payChannelText.setText(name);
                }
            }
        });
    }

    /**
     * Unlike setPayChannelName, this call is not posted to the UI thread.
     */
    public void setPayChanneBalanceName(String name) {
        payChannelBalance.setText(name);
    }

    public void setRefreshViewOnClickListener(View.OnClickListener listener) {
        refreshTips.setOnClickListener(listener);
    }

    /**
     * Takes a drawable or color resource id, while setRootPayCodeBackGround takes a color value.
     */
    public void setPayBackGroud(int bg) {
        payCodeContainer.setBackgroundResource(bg);
    }

    public void setRootPayCodeBackGround(int bg) {
        rootLayout.setBackgroundColor(bg);
    }

    /**
     * Also hides the star and second text, which setBarcodeNumText leaves as they are; no content
     * description is set here.
     */
    public void setBarcodeText(String str) {
        codeNumberText.setText(str);
        centerStar.setVisibility(View.GONE);
        mainText2.setVisibility(View.GONE);
    }

    public void setPayCodeContentVisibility(int visible) {
        payCodeContent.setVisibility(visible);
    }

    public void setAccountInvalidTipsVisibility(int visible) {
        accountInvalidTips.setVisibility(visible);
    }

    public LinearLayout getAccountInvalidTipsView() {
        return accountInvalidTips;
    }

    public void setActiveAccountOnClickListener(View.OnClickListener listener) {
        activeAccountButton.setOnClickListener(listener);
    }

    public void setQRCodeViewVisible(int visible) {
        qrCodeImage.setVisibility(visible);
    }

    public void setTopIcon(int resId) {
        // The top icon is looked up on every call rather than cached in init.
        ImageView topIcon = (ImageView) findViewById(R.id.top_icon);
        topIcon.setImageResource(resId);
    }

    public void setPayChannelNameSingleLine() {
        payChannelText.setSingleLine(true);
        // The name is kept to one line and cut at the end with an ellipsis.
        payChannelText.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setBarcodeNumTvVisible(int visible) {
        codeNumberText.setVisibility(visible);
    }

    /**
     * Shows the channel's card icon: the image at url when one is given, else the drawable resId
     * (0 leaves the view as it is).
     */
    public void setChannelIconView(int resId, String url) {
        ImageView channelIcon = (ImageView) findViewById(R.id.channel_card_icon);
        if (!TextUtils.isEmpty(url)) {
            // When a url is given it wins over resId, and the image loads through
            // WalletImageLoader into the same view.
            WalletImageLoader.loadImage(new WalletImageRequest("PayCodeView_channel_icon", context, channelIcon).setUrl(url));
        } else if (resId != 0) {
            channelIcon.setImageResource(resId);
        }
    }
}
