/*
 * Builds one coupon page per card for a ViewPager and shows each card's name, validity dates,
 * logo, colours and a way to use the coupon. setData is the entry point: it copies the cards, then
 * createItemViews inflates a layout for each card, points the shared view fields at that layout
 * through initViews and fills it through bindItem. The pager later asks for pages by position and
 * gets these prebuilt views back. Because the view fields are overwritten for every card, every
 * bind helper only ever touches the layout most recently passed to initViews.
 */
package com.huawei.wallet.pass.oversea.coupon;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.base.jumpclick.JumpClickBean;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardBarCodeInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.CircleLeftAndRightView;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.pass.oversea.util.PassUtils;
import com.huawei.wallet.utils.FastSDKUtils;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponPagerAdapter extends PagerAdapter {
    private static final String TAG = "CouponPagerAdapter";

    /**
     * Cards in pager order; getCount reads this list, so its size is the page count.
     */
    private List<CardViewBean> cardList = new ArrayList();

    /**
     * Prebuilt page views, one per card at the same index, rebuilt whenever setData runs.
     */
    private List<View> viewList = new ArrayList();

    /**
     * These view fields hold no state of their own: initViews repoints all of them at a freshly
     * inflated page before each bind.
     */
    private ImageView logoView;

    private TextView titleView;

    private TextView subNameView;

    private TextView key2View;

    private TextView value2View;

    private ImageView expireImage;

    private LinearLayout higherHalfLayout;

    private LinearLayout lowerHalfLayout;

    private CircleLeftAndRightView shadowView;

    private LinearLayout qrCodeLayout;

    private LinearLayout qrCodeContainer;

    private ImageView codeImage;

    private LinearLayout codabarContainer;

    private ImageView oneCodeImage;

    // views showing a QR code and a codabar together
    private LinearLayout twoCodesLayout;

    private ImageView twoCodesCodabarImage;

    private ImageView twoCodesQrImage;

    private LinearLayout buttonLayout;

    private TextView useButtonView;

    private LinearLayout copyCodeLayout;

    private TextView couponCodeView;

    private TextView copyCodeView;

    private TextView codeTextView;

    /**
     * Used to load resources, inflate pages, reach the clipboard and start other screens.
     */
    private Activity activity;

    public CouponPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.cardList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return getItemView(container, position);
    }

    /**
     * Every page view is rebuilt before the pager is notified, because a refreshed pager may ask
     * for any position up to the new count at once. An empty list leaves no pages and a count of
     * zero.
     */
    public void setData(List<CardViewBean> list) {
        this.cardList.clear();
        this.cardList.addAll(list);
        createItemViews();
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Must run before bindItem for each page, since every bind helper writes through these fields.
     */
    private void initViews(View itemView) {
        this.logoView = itemView.findViewById(R.id.iv_coupon_logo);
        this.titleView = itemView.findViewById(R.id.tv_coupon_top_title);
        this.subNameView = itemView.findViewById(R.id.tv_coupon_value_1);
        this.key2View = itemView.findViewById(R.id.tv_coupon_key_2);
        this.value2View = itemView.findViewById(R.id.tv_coupon_value_2);
        this.expireImage = itemView.findViewById(R.id.expire_img);
        this.higherHalfLayout = itemView.findViewById(R.id.oversea_coupon_higherhalf);
        this.lowerHalfLayout = itemView.findViewById(R.id.oversea_coupon_lowerhalf);
        this.shadowView = itemView.findViewById(R.id.shadow_view);
        this.qrCodeLayout = itemView.findViewById(R.id.view_coupon_qrcode);
        this.qrCodeContainer = itemView.findViewById(R.id.ll_pay_qrcode_contains);
        this.codeImage = itemView.findViewById(R.id.img_code);
        this.codabarContainer = itemView.findViewById(R.id.ll_pay_codabar_contains);
        this.oneCodeImage = itemView.findViewById(R.id.iv_onecode);
        this.twoCodesLayout = itemView.findViewById(R.id.ll_pay_twocodes_contains);
        this.twoCodesQrImage = itemView.findViewById(R.id.iv_twocodes_qrcode);
        this.twoCodesCodabarImage = itemView.findViewById(R.id.iv_twocodes_codabar);
        this.buttonLayout = itemView.findViewById(R.id.view_coupon_button);
        this.useButtonView = itemView.findViewById(R.id.use_button);
        this.copyCodeLayout = itemView.findViewById(R.id.view_coupon_copy_code);
        this.couponCodeView = itemView.findViewById(R.id.tv_coupon_code);
        this.copyCodeView = itemView.findViewById(R.id.tv_copy_coupon_code);
        this.codeTextView = itemView.findViewById(R.id.tv_code);
        // Lets a long code text scroll sideways on one line instead of wrapping.
        this.codeTextView.setHorizontallyScrolling(true);
        this.codeTextView.setFocusable(true);
    }

    /**
     * A position outside the list is ignored. Each page is freshly inflated, so a view hidden here
     * never needs to be shown again for another card.
     */
    private void bindItem(int position) {
        if (this.cardList.size() <= position) {
            return;
        }
        CardViewBean card = this.cardList.get(position);
        this.titleView.setText(card.getCardName());
        this.subNameView.setText(card.getCardSubName());

        String cardDebrief = card.getCardDebrief();
        if (TextUtils.isEmpty(cardDebrief)) {
            this.key2View.setVisibility(View.GONE);
        } else {
            this.key2View.setText(cardDebrief);
        }

        // With no logo URL the default coupon logo is set directly; otherwise Glide loads the URL
        // and shows the same drawable as placeholder.
        if (TextUtils.isEmpty(card.getLogoImageUrl())) {
            this.logoView.setImageDrawable(this.activity.getResources()
                    .getDrawable(R.drawable.coupon_log));
        } else {
            int placeholder = R.drawable.coupon_log;
            Glide.with(this.activity.getApplicationContext())
                    .load(card.getLogoImageUrl())
                    .apply(PassUtils.getDefaultCircleLogo(placeholder))
                    .into(this.logoView);
        }
        updateValidityPeriod(card);
        updateExpireStatus(position);
        updateBackground(card);

        // The use type picks the lower half: blank or "0" shows a barcode, "3" shows a copyable
        // code and any other value shows a button.
        LogC.i(TAG, "use_type = " + card.getUseType(), false);

        if (StringUtil.isEmpty(card.getUseType(), true)) {
            showBarcode(card.getCardBarCodeInfo());
        } else if ("0".equals(card.getUseType())) {
            showBarcode(card.getCardBarCodeInfo());
        } else if ("3".equals(card.getUseType())) {
            showCopyCode(card.getCardBarCodeInfo());
        } else {
            showUseButton(card);
        }
    }

    /**
     * Any pass state other than 1 counts as expired: the badge is shown and the code text and both
     * code images are dimmed to 40% opacity. There is no reset branch for the alpha values, and
     * none is needed, because each page starts from a new layout.
     */
    private void updateExpireStatus(int position) {
        if (this.cardList.get(position).getPassState() != 1) {
            this.expireImage.setVisibility(View.VISIBLE);
            this.codeTextView.setAlpha(0.4f);
            this.oneCodeImage.setAlpha(0.4f);
            this.codeImage.setAlpha(0.4f);
        } else {
            this.expireImage.setVisibility(View.GONE);
        }
    }

    /**
     * A time that converts to 0 milliseconds is treated as absent. Both dates are formatted as
     * year/month/day and joined with "-", so a card with only an expiry date shows "-" followed by
     * that date.
     */
    private void updateValidityPeriod(CardViewBean card) {
        String expireDate = "";
        String effectDate = "";
        if (TimeUtil.getUTCTimeMillis(card.getCardStatusInfo().getEffectTime()) != 0L) {
            effectDate = TimeUtil.getFormattedTime(TimeUtil.getUTCTimeMillis(card.getCardStatusInfo().getEffectTime()),
                    "yyyy/MM/dd");
        }
        if (TimeUtil.getUTCTimeMillis(card.getCardStatusInfo().getExpireTime()) != 0L) {
            expireDate = TimeUtil.getFormattedTime(TimeUtil.getUTCTimeMillis(card.getCardStatusInfo().getExpireTime()),
                    "yyyy/MM/dd");
        }

        if (TextUtils.isEmpty(expireDate) && TextUtils.isEmpty(effectDate)) {
            LogC.i(TAG, "loadData expireTime empty or effectTime empty, set key & value view gone");
            this.value2View.setVisibility(View.GONE);
        } else {
            this.value2View.setVisibility(View.VISIBLE);
            this.value2View.setText(effectDate + "-" + expireDate);
        }
    }

    /**
     * Shows the raw coupon value as text with a copy action, and hides the button and barcode
     * areas.
     */
    private void showCopyCode(CardBarCodeInfo cardBarCodeInfo) {
        this.copyCodeLayout.setVisibility(View.VISIBLE);
        this.buttonLayout.setVisibility(View.GONE);
        this.qrCodeLayout.setVisibility(View.GONE);
        final String code = cardBarCodeInfo.getValue();
        this.couponCodeView.setText(code);
        final TextView codeView = this.couponCodeView;
        // The check is posted so that it runs after the text view has been laid out. Before that,
        // getLayout can be null and there is no ellipsis count yet. If the last line is cut off,
        // the text is shrunk to the 24dp dimension.
        codeView.post(new Runnable() {
            public void run() {
                Layout layout = codeView.getLayout();
                if ((layout != null) && (layout.getEllipsisCount(
                        codeView.getLineCount() - 1) > 0)) {
                    codeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            CouponPagerAdapter.this.activity.getResources().getDimensionPixelSize(R.dimen.common_24dp));
                }
                LogC.i(CouponPagerAdapter.TAG, "showCopyCode: tvCopyCode .getLayout = null", false);
            }
        });


        // The listener holds on to the code value it was created with, so each page copies its own
        // code.
        this.copyCodeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) CouponPagerAdapter.this.activity.getSystemService(
                        "clipboard");
                clipboardManager.setText(code);
                LogC.i(CouponPagerAdapter.TAG, "Code copied to clipboard", false);
                ToastManager.show(CouponPagerAdapter.this.activity,
                        CouponPagerAdapter.this.activity.getResources().getString(R.string.ps_copied_to_clipboard));
            }
        });
    }

    /**
     * The top and bottom halves share one colour, and the shadow strip between them is painted
     * with it too, so the card reads as one shape.
     */
    private void updateBackground(CardViewBean card) {
        int bgColor = parseBackgroundColor(card);

        this.higherHalfLayout.setBackground(getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_top, bgColor));
        this.lowerHalfLayout.setBackground(getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_bottom, bgColor));
        this.shadowView.setBackgroundColor(bgColor);
    }

    /**
     * Falls back to the app's coupon colour when the card's colour string fails the validity
     * check, so Color.parseColor never sees text it cannot parse.
     */
    private int parseBackgroundColor(CardViewBean card) {
        int bgColor;
        if (PassUtils.isColorStringValid(card.getBackgroundColor())) {
            bgColor = Color.parseColor(card.getBackgroundColor());
        } else {
            bgColor = this.activity.getResources().getColor(R.color.ps_coupon_background);
        }
        return bgColor;
    }

    /**
     * The drawable is wrapped so it can take a tint. The tint is applied only on Lollipop and
     * later; older releases get the wrapped drawable untinted.
     */
    private Drawable getTintedDrawable(int imageResId, int color) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this.activity, imageResId));
        if (drawable != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, color);
        }
        return drawable;
    }

    /**
     * The label colour matches the card's background colour. Use type "10" opens the jump target
     * described by the button value, "11" opens the value as a web page and "12" launches it as a
     * fast-app deeplink. Any other type shows the label with no click action.
     */
    private void showUseButton(final CardViewBean card) {
        this.copyCodeLayout.setVisibility(View.GONE);
        this.buttonLayout.setVisibility(View.VISIBLE);
        this.qrCodeLayout.setVisibility(View.GONE);

        // With no button or no label the button area stays visible but its text is empty and no
        // listener is set.
        if ((card.getUseButton() == null) || (card.getUseButton().getLabel() == null)) {
            this.useButtonView.setText("");
        } else {
            this.buttonLayout.setVisibility(View.VISIBLE);
            String label = card.getUseButton().getLabel();
            String useType = card.getUseType();
            this.useButtonView.setText(label);
            this.useButtonView.setTextColor(parseBackgroundColor(card));
            if ("10".equals(useType)) {
                setJumpClickListener(this.useButtonView, card);
            } else if ("11".equals(useType)) {
                final String url = card.getUseButton().getValue();
                // A blank URL logs and leaves the button without a click action.
                if (!StringUtil.isEmpty(url, true)) {
                    this.useButtonView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            // The URL is trimmed before it is passed on, so stray spaces around
                            // the stored value do not reach the web view screen.
                            intent.putExtra("intent_bundle_url", url.trim());
                            intent.setClass(CouponPagerAdapter.this.activity, MemberShipWebViewActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            SafeStartActivityUtil.startActivity(CouponPagerAdapter.this.activity, intent);
                        }
                    });
                } else {
                    LogC.i(TAG, "showUseButton: url is empty", false);
                }
            } else if ("12".equals(useType)) {
                final String deeplinkUrl = card.getUseButton().getValue();
                if (!StringUtil.isEmpty(deeplinkUrl, true)) {
                    // The deeplink is launched when the button is clicked.
                    this.useButtonView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            FastSDKUtils.launchFastAppByDeeplink(CouponPagerAdapter.this.activity, deeplinkUrl, null);
                        }
                    });
                } else {
                    LogC.i(TAG, "showUseButton: deeplink is empty", false);
                }
            }
        }
    }

    /**
     * The jump data is parsed only when the button is clicked, not while the page is being bound.
     */
    private void setJumpClickListener(TextView textView, final CardViewBean card) {
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                JumpClickBean jumpClickBean = CouponPagerAdapter.this.createJumpClickBean(card);
                new JumpClickManager().startJumpActivity(CouponPagerAdapter.this.activity, jumpClickBean);
            }
        });
    }

    /**
     * The button value is read as a JSON object. Each of the keys "packageName", "appName",
     * "schema", "action" and "className" is copied only when present. The pass ID and pass type ID
     * always go into the bundle. If parsing fails, the bean is still returned, because it is
     * created before the parse, but it has no fields set and no bundle.
     */
    private JumpClickBean createJumpClickBean(CardViewBean card) {
        String value = card.getUseButton().getValue();
        JumpClickBean jumpClickBean = null;
        try {
            jumpClickBean = new JumpClickBean();
            JSONObject jsonObject = new JSONObject(value);
            String packageName;
            if (jsonObject.has("packageName")) {
                packageName = jsonObject.getString("packageName");
                jumpClickBean.setPackageName(packageName);
                LogC.i(TAG, "parseJumpData: packageName = " + packageName, false);
            }
            String appName;
            if (jsonObject.has("appName")) {
                appName = jsonObject.getString("appName");
                jumpClickBean.setAppName(appName);
                LogC.i(TAG, "parseJumpData: appName = " + appName, false);
            }

            String scheme;
            if (jsonObject.has("schema")) {
                scheme = jsonObject.getString("schema");
                jumpClickBean.setScheme(scheme);
                LogC.i(TAG, "parseJumpData: schema = " + scheme, false);
            }

            String action;
            if (jsonObject.has("action")) {
                action = jsonObject.getString("action");
                jumpClickBean.setAction(action);
                LogC.i(TAG, "parseJumpData: action = " + action, false);
            }
            String className;
            if (jsonObject.has("className")) {
                className = jsonObject.getString("className");
                jumpClickBean.setClassName(className);
                LogC.i(TAG, "parseJumpData: className = " + className, false);
            }
            Bundle bundle = new Bundle();
            String cardId = card.getCardPassId();
            String cardType = card.getCardPassType();
            bundle.putString("passId", cardId);
            bundle.putString("passTypeId", cardType);
            jumpClickBean.setBundle(bundle);
        } catch (JSONException e) {
            LogC.i(TAG, "parseJumpData: useButton.value parseJsonException", false);
        }
        return jumpClickBean;
    }

    /**
     * A blank value or a blank type hides every code view. "codabar" shows a one-dimensional code,
     * "qrCode" shows a QR code, and "qrCode|codabar" or any type containing both words shows both
     * codes. Any other type hides them all. The caption below is set in every case, as empty text
     * when blank.
     */
    private void showBarcode(CardBarCodeInfo barcodeInfo) {
        LogC.i(TAG, "showBarcode begin", false);
        this.copyCodeLayout.setVisibility(View.GONE);
        this.buttonLayout.setVisibility(View.GONE);
        this.qrCodeLayout.setVisibility(View.VISIBLE);

        String type = barcodeInfo.getType();
        String value = barcodeInfo.getValue();

        if (StringUtil.isEmpty(value, true)) {
            LogC.i(TAG, "showBarcode value empty, view gone", false);
            hideCodeViews();
        } else if (StringUtil.isEmpty(type, true)) {
            LogC.i(TAG, "showBarcode type empty, view gone", false);
            hideCodeViews();
        } else if ("codabar".equals(type)) {
            showOneCode(value);
        } else if ("qrCode".equals(type)) {
            showQrCode(value);
        } else if (("qrCode|codabar".equals(type)) || ((type.contains("codabar"))
                && (type.contains("qrCode")))) {
            showTwoCodes(value);
        } else {
            LogC.i(TAG, "showBarcode type doesn`t match current pattern, view gone", false);
            hideCodeViews();
        }
        String codeText = barcodeInfo.getText();
        codeText = StringUtil.isEmpty(codeText, true) ? "" : codeText;
        this.codeTextView.setText(codeText);
    }

    /**
     * Hides the three code containers. qrCodeLayout is left visible, so the code caption text can
     * still show.
     */
    private void hideCodeViews() {
        this.qrCodeContainer.setVisibility(View.GONE);
        this.codabarContainer.setVisibility(View.GONE);
        this.twoCodesLayout.setVisibility(View.GONE);
    }

    /**
     * The value must fit the codabar character set before any bitmap is drawn; otherwise the error
     * is reported and every code view is hidden. The regex accepts a start and a stop letter from
     * A to D, or a start and stop from a second set of guard characters, around digits and the
     * symbols - $ . + / :, or those digits and symbols alone.
     */
    private void showOneCode(String dataString) {
        LogC.i(TAG, "showOneCode begin", false);
        this.qrCodeContainer.setVisibility(View.GONE);
        this.twoCodesLayout.setVisibility(View.GONE);
        int pictureWidth = 1300;
        double d = pictureWidth;
        // The bitmap keeps a 3.8:1 width-to-height ratio: 1300 / 3.8 = 342.1, plus 0.5 for
        // rounding, gives a height of 342.
        int pictureHeight = (int) (d / 3.8 + 0.5D);
        if (Pattern.matches(
                "^[A-D]{1}[0-9\\-\\$\\.\\+/:]*[A-D]{1}$|^[T|N|E|\\*]{1}[0-9\\-\\$\\.\\+/:]*[T|N|E|\\*]{1}$|^[0-9\\-\\$\\.\\+/:]*$",
                dataString)) {
            Bitmap oneCodeBitMap = QrCodeUtils.createOneDCode(dataString, pictureWidth, pictureHeight);
            ViewGroup.LayoutParams layoutParams = this.oneCodeImage.getLayoutParams();

            DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
            // On screen the code takes three fifths of the display width at the same ratio. On a
            // 1080-pixel-wide display that is 648 wide and 648 / 3.8 + 0.5 = 171 high.
            double codeWidth = dm.widthPixels * 3.0F / 5.0F;
            layoutParams.width = ((int) (codeWidth + 0.5D));
            layoutParams.height = ((int) (codeWidth / 3.8D + 0.5D));
            LogC.i(TAG, "showOneCode view w # h : " + layoutParams.width + " # " + layoutParams.height);

            this.oneCodeImage.setLayoutParams(layoutParams);
            // A null bitmap means encoding failed: the error is reported and only the codabar
            // container is hidden.
            if (oneCodeBitMap == null) {
                LogC.e(TAG, "showOneCode oneCodeBitMap == null errorInfo : " + dataString, true);
                reportError(dataString);
                this.codabarContainer.setVisibility(View.GONE);
            } else {
                LogC.i(TAG, "showOneCode show view");
                this.oneCodeImage.setImageBitmap(oneCodeBitMap);
                this.codabarContainer.setVisibility(View.VISIBLE);
            }
        } else {
            LogC.e(TAG, "showOneCode not matches : " + dataString, true);
            reportError(dataString);
            hideCodeViews();
        }
    }

    /**
     * The QR bitmap is drawn at 750 by 750 and shown as a square one third of the screen wide. On
     * a 1080-pixel display that is 360 by 360, and a null bitmap hides the QR container.
     */
    private void showQrCode(String dataString) {
        LogC.i(TAG, "showQrCode begin", false);
        this.codabarContainer.setVisibility(View.GONE);
        this.twoCodesLayout.setVisibility(View.GONE);
        int pictureWidth = 750;
        int pictureHeight = 750;
        Bitmap qrCodeBitMap = QrCodeUtils.createQRCode(dataString, pictureWidth, pictureHeight);
        ViewGroup.LayoutParams layoutParams = this.codeImage.getLayoutParams();

        DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
        double codeWidth = dm.widthPixels / 3.0F;
        layoutParams.height = (layoutParams.width = (int) (codeWidth + 0.5D));
        LogC.i(TAG, "showQrCode view w # h : " + layoutParams.width + " # " + layoutParams.height);

        this.codeImage.setLayoutParams(layoutParams);
        if (qrCodeBitMap == null) {
            LogC.e(TAG, "showQrCode qrCodeBitMap == null errorInfo : " + dataString, true);
            reportError(dataString);
            this.qrCodeContainer.setVisibility(View.GONE);
        } else {
            LogC.i(TAG, "showQrCode show view");
            this.codeImage.setImageBitmap(qrCodeBitMap);
            this.qrCodeContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both codes encode the same value, so it must first pass the same codabar character check
     * used by showOneCode. The outer code containers are hidden, and then each half inside the
     * combined layout is shown or hidden on its own, depending on whether its bitmap could be
     * drawn.
     */
    private void showTwoCodes(String dataString) {
        LogC.i(TAG, "showTwoCodes begin", false);
        if (!Pattern
                .matches("^[A-D]{1}[0-9\\-\\$\\.\\+/:]*[A-D]{1}$|^[T|N|E|\\*]{1}[0-9\\-\\$\\.\\+/:]*[T|N|E|\\*]{1}$|^[0-9\\-\\$\\.\\+/:]*$",
                        dataString)) {
            LogC.e(TAG, "showOneCode not matches : " + dataString, true);
            reportError(dataString);
            hideCodeViews();
            return;
        }

        this.codabarContainer.setVisibility(View.GONE);
        this.qrCodeContainer.setVisibility(View.GONE);
        int pictureWidth = 750;
        int pictureHeight = 750;
        Bitmap qrCodeBitMap = QrCodeUtils.createQRCode(dataString, pictureWidth, pictureHeight);

        if (qrCodeBitMap == null) {
            LogC.e(TAG, "showQrCode qrCodeBitMap == null errorInfo : " + dataString, true);
            reportError(dataString);
            this.twoCodesLayout.findViewById(R.id.ll_twocodes_qrcode_contains).setVisibility(View.GONE);
        } else {
            LogC.i(TAG, "showQrCode show view");
            this.twoCodesQrImage.setImageBitmap(qrCodeBitMap);
            this.twoCodesLayout.findViewById(R.id.ll_twocodes_qrcode_contains).setVisibility(View.VISIBLE);
        }

        // Same 1300 by 342 codabar bitmap size as showOneCode.
        int codabarPictureWidth = 1300;
        double d = codabarPictureWidth;
        int codabarPictureHeight = (int) (d / 3.8 + 0.5D);
        Bitmap oneCodeBitMap = QrCodeUtils.createOneDCode(dataString, codabarPictureWidth, codabarPictureHeight);
        if (oneCodeBitMap == null) {
            LogC.e(TAG, "showOneCode oneCodeBitMap == null errorInfo : " + dataString, true);
            reportError(dataString);
            this.twoCodesLayout.findViewById(R.id.ll_twocodes_codabar_contains).setVisibility(View.GONE);
        } else {
            LogC.i(TAG, "showOneCode show view");
            this.twoCodesCodabarImage.setImageBitmap(oneCodeBitMap);
            this.twoCodesLayout.findViewById(R.id.ll_twocodes_codabar_contains).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands out the live list itself, not a copy, so changes by callers affect what the pager
     * shows.
     */
    public List<View> getViewList() {
        return this.viewList;
    }

    /**
     * The order here matters: a page must be inflated, then have the fields repointed at it, and
     * only then be bound. This way each card's data lands in its own layout.
     */
    private void createItemViews() {
        this.viewList.clear();
        for (int i = 0; i < this.cardList.size(); i++) {
            View itemView = View.inflate(this.activity, R.layout.view_coupon_item, null);
            initViews(itemView);
            bindItem(i);
            this.viewList.add(itemView);
        }
    }

    /**
     * Expects a position below the number of built views. The same view is added to the container
     * and returned as the key object for isViewFromObject.
     */
    private View getItemView(ViewGroup container, int position) {
        LogC.i(TAG, "transit getItemView, position = " + position);
        View view = this.viewList.get(position);
        container.addView(view);
        return view;
    }

    /**
     * Sends the value that could not be encoded to the analytics log under the coupon detail key.
     */
    private static void reportError(String dataString) {
        BaseHianalyticsUtil.reportLog("key_report_oversea_coupon_detail_info",
                "CouponPagerAdapter : reportLog : " + dataString);
    }
}
