/*
 * Displays a payment code as a QR code with a logo and as a one-dimensional barcode, together with
 * the account's round head picture, the account name and the payment channel. Data comes in two
 * ways. initCodeData only stores fields, while refreshCode and onCodeReceived redraw the views.
 * initViews, run from the constructor, renders whatever the fields hold at that moment. onClick
 * routes taps on the code images, channel row, refresh tip and unbind text to
 * PayMainFragment.PayCodeCallback, and destory recycles the four bitmap fields.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliPaymentCodeResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionPayBaseFragmentUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.QrCodeUtils;

import java.io.File;

/**
 * @Description: the layout of pay code
 */
public class PayCodeLayout extends BaseAliLayout implements View.OnClickListener, IRequestPaycodeCallback, DialogInterface.OnClickListener {
    // root layout
    private LinearLayout mRootLayout;
    private LinearLayout mContentLayout;
    // TopTipLayout
    private LinearLayout mUnionPayTopTipLayout;
    private ImageView mTopIcon;
    private ImageView mBarcodeImageView;
    private ImageView mQrcodeImageView;
    private ImageView mHeadImageView;
    private TextView mAccountTextView;
    private TextView mAlipayUntyingTextView;

    private TextView mPayCodeNumberTextView;
    private TextView mPayChannelTextView;

    /**
     * These bitmaps are kept in fields only so destory can recycle them. setcodeImageView and
     * loadHeadPortrait overwrite them on each call.
     */
    private Bitmap mBarcodeBitmap;
    private Bitmap mQrcodeBitmap;
    private Bitmap mLogoBitmap;
    private Bitmap mHeadBitmap;

    /**
     * This is the full code string. The text view shows only its first four characters, while the
     * enlarge callbacks receive this full value.
     */
    private String mPayCode;
    /**
     * When this label is empty, updateChannelText shows the default channel tip string instead.
     */
    private String mPayChannel;
    private String mHeadPortrait;
    /**
     * setAccountText prefers the phone over the email when choosing which of these to show.
     */
    private String mAliMobilePhoneStr;
    private String mAliEmail;
    /**
     * Holds the dialog last built by showBarcodeTips. The dialog button opens the big barcode only
     * while this is non-null.
     */
    private HwDialogInterface mDialog;
    /**
     * Set through setCallback. The refresh, channel-switch and enlarge actions are skipped while
     * it is null.
     */
    private PayMainFragment.PayCodeCallback mPayCodeCallback;

    /**
     * initViews reads inflatedView from the superclass, so it must run only after super(context)
     * has returned.
     */
    public PayCodeLayout(@NonNull Context context) {
        super(context);
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_code_view_layout;
    }

    /**
     * to set callback listener
     *
     * @param callBack callback of the pay code actions
     */
    public void setCallback(final PayMainFragment.PayCodeCallback callBack) {
        mPayCodeCallback = callBack;
    }

    /**
     * Binds the views and registers this class as click listener for the two code images, the
     * unbind text, the code-number row, the refresh tip and the channel row. It then renders the
     * stored data. The union pay top tip and the generic refresh tip are hidden, and the
     * payment-code background and icon are applied. In dark theme the root turns black and the
     * channel detail image gets a black background.
     */
    private void initViews() {
        mRootLayout = (LinearLayout) inflatedView.findViewById(R.id.ll_root_pay_code);
        mContentLayout = inflatedView.findViewById(R.id.paycode_layout_contain);
        mUnionPayTopTipLayout = (LinearLayout) inflatedView.findViewById(R.id.union_pay_top_tip);

        mTopIcon = (ImageView) inflatedView.findViewById(R.id.top_icon);
        mBarcodeImageView = (ImageView) inflatedView.findViewById(R.id.payment_barcode_image);
        mBarcodeImageView.setOnClickListener(this);
        mQrcodeImageView = (ImageView) inflatedView.findViewById(R.id.payment_qrcode_image);
        mQrcodeImageView.setOnClickListener(this);
        mHeadImageView = (ImageView) inflatedView.findViewById(R.id.hwcount_icon);
        mAccountTextView = (TextView) inflatedView.findViewById(R.id.hwcount_number);
        mAlipayUntyingTextView = inflatedView.findViewById(R.id.tv_alipay_untying);
        mAlipayUntyingTextView.setVisibility(View.VISIBLE);
        mAlipayUntyingTextView.setOnClickListener(this);
        RelativeLayout paymentCodeJumpLayout = (RelativeLayout) inflatedView.findViewById(R.id.payment_center_text_layout);
        mPayCodeNumberTextView = (TextView) inflatedView.findViewById(R.id.payment_code_number_text);
        paymentCodeJumpLayout.setOnClickListener(this);

        // load the head portrait, account and codes from the initial data
        loadHeadPortrait(mHeadImageView, mHeadPortrait);
        // With no stored phone or email this shows a single space. With no stored code,
        // setcodeImageView leaves the code views untouched.
        setAccountText(mAccountTextView, mAliMobilePhoneStr, mAliEmail);
        setcodeImageView(mPayCode);

        TextView tipsLayout = (TextView) inflatedView.findViewById(R.id.refresh_tips_layout);
        tipsLayout.setVisibility(View.GONE);
        TextView alipayTipsLayout = inflatedView.findViewById(R.id.refresh_tips_alipay_layout);
        alipayTipsLayout.setVisibility(View.VISIBLE);
        alipayTipsLayout.setOnClickListener(this);
        inflatedView.findViewById(R.id.payment_paychannel_layout).setOnClickListener(this);
        mPayChannelTextView = (TextView) inflatedView.findViewById(R.id.payment_paychannel_text);
        updateChannelText();
        mContentLayout.setBackgroundResource(R.drawable.bg_alipay_payment_code_contain);
        mTopIcon.setImageResource(R.drawable.ic_alipay_payment_code);
        mUnionPayTopTipLayout.setVisibility(View.GONE);

        ImageView paycodeChannelImg = findViewById(R.id.payment_paychannel_detail);
        if (BaseActionBarUtil.getDarkTheme(getContext())) {
            mRootLayout.setBackgroundColor(getResources().getColor(R.color.CS_black));
            UnionPayBaseFragmentUtil.setImageBackground(paycodeChannelImg, Color.BLACK);
        }
    }

    /**
     * Phone wins over email; for example, an empty phone and a set email shows the email. With
     * both empty, a single space is set and the missing name is logged.
     */
    private void setAccountText(TextView textView, String phone, String email) {
        String account;
        if (!TextUtils.isEmpty(phone)) {
            account = phone;
        } else if (!TextUtils.isEmpty(email)) {
            account = email;
        } else {
            LogC.i("PayCodeLayout", "aliaccont name is null", false);
            account = " ";
        }

        textView.setText(account);
    }

    /**
     * Renders one code string into three views. The text gets four characters, the QR code is
     * sized by pay_qrcode_width in both directions with a shield logo drawn on it, and the barcode
     * uses the barcode width and height dimensions. An empty code or an unbound view leaves
     * everything as it was.
     */
    private void setcodeImageView(String codeNumber) {
        if (TextUtils.isEmpty(codeNumber)) {
            LogC.i("PayCodeLayout", "codeStr is empty", false);
            return;
        }

        if (mBarcodeImageView == null || mQrcodeImageView == null || mPayCodeNumberTextView == null) {
            return;
        }

        // update the paycode string of text view
        mPayCodeNumberTextView.setText(truncateCode(codeNumber));
        // width of QR code layout
        int qrcodeWidth = getResources().getDimensionPixelSize(R.dimen.pay_qrcode_width);
        // width of BarCode layout
        int barcodeWidth = getResources().getDimensionPixelSize(R.dimen.pay_barcode_width);
        // height of BarCode layout
        int barcodeHeight = getResources().getDimensionPixelSize(R.dimen.pay_barcode_height);

        mQrcodeBitmap = QrCodeUtils.createQRCode(codeNumber, qrcodeWidth, qrcodeWidth);

        mLogoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_alipay_shield);
        // addLogo's result replaces the plain QR bitmap in the field, so destory recycles the
        // version with the logo.
        mQrcodeBitmap = QrCodeUtils.addLogo(mQrcodeBitmap, mLogoBitmap);
        mQrcodeImageView.setImageBitmap(mQrcodeBitmap);

        mBarcodeBitmap = QrCodeUtils.createOneDCode(codeNumber, barcodeWidth, barcodeHeight);
        mBarcodeImageView.setImageBitmap(mBarcodeBitmap);
    }

    /**
     * update payment code info
     *
     * @param codeResponse AliPaymentCodeResponse
     */
    public void refreshCode(AliPaymentCodeResponse codeResponse) {
        // Each value is applied only when the response carries it, so a partial response keeps the
        // earlier email, phone and picture. The setcodeImageView call here does not store
        // mPayCode. Only the later onCodeReceived call updates the value passed to the enlarge
        // callbacks.
        if (codeResponse == null) return;

        String codeNumber = codeResponse.getPayCode();
        if (codeNumber != null) {
            setcodeImageView(codeNumber);
        }

        // The picture path is drawn but not saved into mHeadPortrait.
        String headPortrait = codeResponse.getAliHeadPicPath();
        if (headPortrait != null) {
            loadHeadPortrait(mHeadImageView, headPortrait);
        }

        String aliEmail = codeResponse.getAliEmail();
        if (aliEmail != null) {
            mAliEmail = aliEmail;
        }

        String aliMobile = codeResponse.getAliMobile();
        if (aliMobile != null) {
            mAliMobilePhoneStr = aliMobile;
        }

        setAccountText(mAccountTextView, mAliMobilePhoneStr, mAliEmail);
        onCodeReceived(codeResponse.getPayCode(), codeResponse.getPayChannel());
    }

    @Override
    public void onCodeReceived(String codeNumber, String payType) {
        // A null argument keeps the current code or channel. An empty but non-null code is stored
        // yet not drawn, because setcodeImageView returns early on empty strings. An empty channel
        // shows the default tip.
        if (codeNumber != null) {
            mPayCode = codeNumber;
            setcodeImageView(codeNumber);
        }

        if (payType != null) {
            mPayChannel = payType;
            updateChannelText();
        }
    }

    /**
     * Overwrites every stored value, nulls included, and redraws nothing. A null response leaves
     * all fields unchanged.
     */
    public void initCodeData(AliPaymentCodeResponse code) {
        if (code != null) {
            mPayCode = code.getPayCode();
            mPayChannel = code.getPayChannel();
            mHeadPortrait = code.getAliHeadPicPath();
            mAliMobilePhoneStr = code.getAliMobile();
            mAliEmail = code.getAliEmail();
        }
    }

    /**
     * Reads mPayChannel, so callers assign the field before calling this.
     */
    private void updateChannelText() {
        if (!TextUtils.isEmpty(mPayChannel)) {
            mPayChannelTextView.setText(mPayChannel);
        } else {
            mPayChannelTextView.setText(R.string.paycode_channel_tips);
        }
    }

    /**
     * Keeps the first four characters; for example, "2887123456" gives "2887". Codes of four or
     * fewer characters, and null, come back unchanged.
     */
    private String truncateCode(String code) {
        if (code != null && code.length() > 4) {
            return code.substring(0, 4);
        }
        return code;
    }

    /**
     * Decodes the file at the given path when it exists, and otherwise the bundled default
     * picture; an empty path also gives the default. The result is clipped to a circle and scaled
     * to fill the view.
     */
    private void loadHeadPortrait(ImageView headImageView, String headPortrait) {
        if (!TextUtils.isEmpty(headPortrait)) {
            File headFile = new File(headPortrait);
            if (headFile.exists()) {
                // set as a head portrait image
                mHeadBitmap = BitmapFactory.decodeFile(headPortrait);
            } else {
                mHeadBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_alipay_head_portrait);
            }
        } else {
            mHeadBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_alipay_head_portrait);
        }
        RoundedBitmapDrawable roundedbitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), mHeadBitmap);
        roundedbitmapDrawable.setCircular(true);
        headImageView.setImageDrawable(roundedbitmapDrawable);
        headImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onClick(View view) {
        // press button behavior
        int viewId = view.getId();
        // Both the code-number row and the barcode image open the tips dialog first, so the big
        // barcode is requested only after the user confirms it.
        if (viewId == R.id.payment_center_text_layout || viewId == R.id.payment_barcode_image) {
            // pop barcode tips dialog
            showBarcodeTips();
        } else if (viewId == R.id.payment_qrcode_image) {
            // show big qrcode
            showBigQrCode();
        } else if (viewId == R.id.refresh_tips_alipay_layout) {
            // request refresh view
            requestRefresh();
        } else if (viewId == R.id.payment_paychannel_layout) {
            // switch pay channel
            if (mPayCodeCallback != null) mPayCodeCallback.onSwitchChannel();
        } else if (viewId == R.id.tv_alipay_untying) {
            // unbinding ali account
            mPayCodeCallback.onAccountLoginOut();
        }
    }

    /**
     * Passes false to onRequestPayCode. Without a callback nothing happens.
     */
    private void requestRefresh() {
        if (mPayCodeCallback != null) {
            mPayCodeCallback.onRequestPayCode(false);
        }
    }

    private void showBigQrCode() {
        if (mQrcodeImageView != null && mPayCodeCallback != null) {
            // Passes the image's x and y within its parent, plus the full mPayCode rather than the
            // four-character text.
            mPayCodeCallback.onShowQrCodeBigImage(mQrcodeImageView.getX(), mQrcodeImageView.getY(), mPayCode);
        }
    }

    /**
     * show big barcode
     */
    public void showBigbarcode() {
        if (mBarcodeImageView != null && mPayCodeCallback != null) {
            mPayCodeCallback.onShowBarCodeBigImage(mBarcodeImageView.getX(), mBarcodeImageView.getY(), mPayCode);
        }
    }

    /**
     * show barcode tips dialog
     */
    public void showBarcodeTips() {
        // Builds a fresh dialog on each call, keeps it in mDialog, and disables closing by an
        // outside touch. Its only button reports to onClick(DialogInterface, int) below. Without a
        // context or resources it logs and shows nothing.
        if (mContext == null) {
            LogC.i("PayCodeLayout", "PayCodeLayout showBarcodeTips mContext = null", false);
            return;
        }
        Resources resources = mContext.getResources();

        if (resources == null) {
            LogC.i("PayCodeLayout", "PayCodeLayout showBarcodeTips resource = null", false);
            return;
        }
        String content = resources.getString(R.string.barcode_dialog_tips);
        String btnKnown = resources.getString(R.string.huaweipay_hcoin_recharge_bank_card_know);
        mDialog = WidgetBuilder.createDialog(mContext);
        mDialog.setMessage(content);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setPositiveButton(btnKnown, this);
        mDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismisses the stored dialog and then requests the big barcode, so closing the tips and
        // enlarging happen in one step.
        if (mDialog != null) {
            mDialog.dismiss();
            showBigbarcode();
        } else {
            LogC.i("PayCodeLayout", "PayCodeLayout showBarcodeTips dialogTips = null", false);
        }
    }

    /**
     * Recycles the last bitmap held in each field. Images still set on the views must not be drawn
     * after this, since Android rejects drawing a recycled bitmap.
     */
    @Override
    public void destory() {
        // recycle bitmaps
        recycleBitmap(mLogoBitmap);
        recycleBitmap(mHeadBitmap);
        recycleBitmap(mQrcodeBitmap);
        recycleBitmap(mBarcodeBitmap);
    }

    /**
     * Centers the content vertically in the root layout, using the root bound by the constructor.
     */
    public void setPayCodeCenterVertical() {
        mRootLayout.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * This layout ignores position callbacks.
     */
    @Override
    public void onPositionReceived(float x, float y, int index, String fontSize) {

    }
}
