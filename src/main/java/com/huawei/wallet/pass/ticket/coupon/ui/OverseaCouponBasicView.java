/*
 * Inflates a coupon card layout into this LinearLayout and fills it from a pass: title texts,
 * logo, background colour, validity period and one lower-half mode (barcode or QR images, a
 * copyable code, or a use button). Callers enter through setCouponData; the CardViewBean overload
 * converts the bean with PassUtils and then applies pass-state styling after the content, so
 * greying for used, inactive or expired passes overrides the button set up earlier. setCouponInfo
 * flattens the pass fields into two string maps through fillFieldMaps, and applyCardBackground,
 * showCodeImage and setTimeUI then read those maps. The mode depends on use_type and on whether
 * the bank-card manager reports the organization pass id as bound. The view also recolours the
 * host Activity's action bar, window and system bars and finds the logo in the Activity, so it
 * expects an Activity context.
 */
package com.huawei.wallet.pass.ticket.coupon.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.OverseaBtnUtils;
import com.huawei.wallet.pass.common.util.PassTicketDetailUtil;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.BarCodeInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.PassStatusInfo;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OverseaCouponBasicView extends LinearLayout {
    public static final String LOG_TAG = "OverseaCouponBasicView";

    public static final int DEFAULT_CODE_LIMIT = 30;

    /**
     * Context passed to the constructor; initView casts the context to Activity without a check,
     * while the logo, background and add-card paths test for Activity or BaseActivity and skip
     * their extra work when the test fails.
     */
    public Context context;

    public LinearLayout qrCodeContainerLayout;

    public LinearLayout qrCodeLayout;

    public LinearLayout codabarLayout;

    public LinearLayout twoCodesLayout;

    public RelativeLayout upperHalfLayout;

    public LinearLayout lowerHalfLayout;

    /**
     * Found in the host Activity's window rather than in the inflated card layout, so it can be
     * null when the Activity has no such view; setCardLogo checks for that.
     */
    public ImageView logoImage;

    public TextView topTitleView;

    public TextView keyTwoView;

    public TextView valueOneView;

    public TextView effectAndExpireValueView;

    public TextView importantDescriptionView;

    public ImageView expireImage;

    public ImageView codeImage;

    public ImageView oneCodeImage;

    public ImageView twoCodesQrImage;

    public ImageView twoCodesCodabarImage;

    /**
     * Shows the barcode value or its display text under the code images; its alpha follows the
     * pass state set by setExpireUI.
     */
    public TextView codeTextView;

    public LinearLayout buttonLayout;

    public TableRow effectAndExpireRow;

    public TableRow importantDescriptionRow;

    public LinearLayout copyCodeLayout;

    public TextView couponCodeView;

    public TextView copyCodeView;

    public ViewGroup dividerLineOne;

    public ViewGroup dividerLineTwo;

    /**
     * Its background is cast to GradientDrawable when it is recoloured, so it must keep the shape
     * drawable assigned in setCouponUseButton.
     */
    public TextView useButton;

    public TextView useTipsView;

    public OverseaCouponBasicView(Context context) {
        this(context, null);
    }

    public OverseaCouponBasicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated with no parent, and initView looks up children on that detached tree,
     * which works before addView attaches it; only the logo lookup goes through the Activity.
     */
    public OverseaCouponBasicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View inflate = LayoutInflater.from(context)
                .inflate(R.layout.view_coupon_item_optimization, null);
        initView(inflate);
        addView(inflate);
    }

    /**
     * A null pass is only logged, and the view keeps its current content; this overload never
     * applies pass-state styling, because the state comes from the CardViewBean.
     */
    public void setCouponData(PassDataInfo passDataInfo) {
        LogC.k(LOG_TAG, "setCouponData start");
        if (passDataInfo == null) {
            LogC.e(LOG_TAG, "setCouponData passDataInfo == null");
        } else {
            setCouponInfo(passDataInfo);
        }
    }

    /**
     * Content is filled first and setExpireUI runs afterwards, so for a non-active pass its button
     * text, colours and clickable flag replace whatever showUseButton set.
     */
    public void setCouponData(CardViewBean cardViewBean) {
        LogC.k(LOG_TAG, "setCouponData start");
        if (cardViewBean == null) {
            LogC.e(LOG_TAG, "setCouponData cardViewBean is null");
            return;
        }
        PassDataInfo passDataInfo = PassUtils.getPassDataInfoFromBean(cardViewBean);
        if (passDataInfo == null) {
            LogC.e(LOG_TAG, "setCouponData passDataInfo is null.");
        } else {
            setCouponData(passDataInfo);
            setExpireUI(cardViewBean);
        }
    }

    /**
     * The unchecked cast of getContext() to Activity means the view must be built with an Activity
     * context, or this throws a ClassCastException.
     */
    public final void initView(View view) {
        LogC.k(LOG_TAG, "initView coupon start");
        logoImage = (ImageView) ((Activity) getContext()).findViewById(R.id.iv_logo);
        topTitleView = (TextView) view.findViewById(R.id.tv_coupon_top_title);
        keyTwoView = (TextView) view.findViewById(R.id.tv_coupon_key_2);
        effectAndExpireRow = (TableRow) view.findViewById(R.id.tr_effect_and_expire);
        valueOneView = (TextView) view.findViewById(R.id.tv_coupon_value_1);
        effectAndExpireValueView = (TextView) view.findViewById(R.id.tv_effect_and_expire_value);
        importantDescriptionRow = (TableRow) view.findViewById(R.id.tr_important_description);
        importantDescriptionView = (TextView) view.findViewById(R.id.tv_important_description_value);
        expireImage = (ImageView) view.findViewById(R.id.expire_img);
        dividerLineOne = (ViewGroup) view.findViewById(R.id.ticket_pass_divider_line_view_1);
        dividerLineTwo = (ViewGroup) view.findViewById(R.id.ticket_pass_divider_line_view_2);
        upperHalfLayout = (RelativeLayout) view.findViewById(R.id.oversea_coupon_higherhalf);
        lowerHalfLayout = (LinearLayout) view.findViewById(R.id.oversea_coupon_lowerhalf);
        qrCodeContainerLayout = (LinearLayout) view.findViewById(R.id.view_coupon_qrcode);
        qrCodeLayout = (LinearLayout) view.findViewById(R.id.ll_pay_qrcode_contains);
        codabarLayout = (LinearLayout) view.findViewById(R.id.ll_pay_codabar_contains);
        oneCodeImage = (ImageView) view.findViewById(R.id.iv_onecode);
        codeImage = (ImageView) view.findViewById(R.id.img_code);
        twoCodesLayout = (LinearLayout) view.findViewById(R.id.ll_pay_twocodes_contains);
        twoCodesQrImage = (ImageView) view.findViewById(R.id.iv_twocodes_qrcode);
        twoCodesCodabarImage = (ImageView) view.findViewById(R.id.iv_twocodes_codabar);
        // Runs before the other button views are found, because it also installs the shape
        // background that later code recolours.
        setCouponUseButton(view);
        couponCodeView = (TextView) view.findViewById(R.id.tv_coupon_code);
        useTipsView = (TextView) view.findViewById(R.id.uplan_use_tips);
        buttonLayout = (LinearLayout) view.findViewById(R.id.view_coupon_button);
        copyCodeLayout = (LinearLayout) view.findViewById(R.id.view_coupon_copy_code);
        copyCodeView = (TextView) view.findViewById(R.id.tv_copy_coupon_code);
        codeTextView = (TextView) view.findViewById(R.id.tv_code);
        // Needs both table rows to have been found already, so it stays the last step here.
        adjustLayoutWidths();
    }

    /**
     * Width -1 is MATCH_PARENT, so the button spans its container, and the top margin is cleared.
     */
    private void setCouponUseButton(View view) {
        useButton = (TextView) view.findViewById(R.id.use_button);
        useButton.setBackground(getResources().getDrawable(R.drawable.ps_shape_coupon_card_button));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) useButton.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.width = -1;
        useButton.setLayoutParams(layoutParams);
    }

    /**
     * Called once from initView and again on each configuration change. The important-description
     * row is resized only while it is visible, so once setCouponInfo hides it for an empty
     * description, later calls leave it alone.
     */
    public final void adjustLayoutWidths() {
        HwColumnSystem columnSystem = new HwColumnSystem(context, 3);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) effectAndExpireRow.getLayoutParams();
        // 1 is Gravity.CENTER_HORIZONTAL, 0 is no gravity, and -1/-2 are
        // MATCH_PARENT/WRAP_CONTENT. When UiUtil.t0 holds for a three-column system, the row gets
        // a fixed width from UiUtil.dpToPx(context, 416) and is centred. Otherwise it fills the parent.
        if (UiUtil.isTwelveColumnLayout(columnSystem)) {
            layoutParams.width = UiUtil.dpToPx(context, 416.0F);
            layoutParams.gravity = 1;
        } else {
            layoutParams.width = -1;
            layoutParams.gravity = 0;
        }
        layoutParams.height = -2;
        effectAndExpireRow.setLayoutParams(layoutParams);
        TableRow tableRow = importantDescriptionRow;
        if (tableRow != null && tableRow.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams layoutParamsImportant = (LinearLayout.LayoutParams) importantDescriptionRow.getLayoutParams();
            if (UiUtil.isTwelveColumnLayout(columnSystem)) {
                layoutParamsImportant.width = UiUtil.dpToPx(context, 416.0F);
                layoutParamsImportant.gravity = 1;
            } else {
                layoutParamsImportant.width = -1;
                layoutParamsImportant.gravity = 0;
            }
            layoutParamsImportant.height = -2;
            importantDescriptionRow.setLayoutParams(layoutParamsImportant);
        }
    }

    /**
     * State 1 is treated as active: the code text is dimmed to 0.6 alpha, the code images are
     * fully opaque and the status stamp is hidden. State 4 uses the inactive stamps, state 2 the
     * completed stamps, and any other value, for example 0 or 3, the expired stamps.
     */
    private void setExpireUI(CardViewBean cardViewBean) {
        int passState = cardViewBean.getPassState();
        LogC.e(LOG_TAG, "setExpireUI passState = " + passState);
        if (passState == 1) {
            codeTextView.setAlpha(0.6f);
            oneCodeImage.setAlpha(1.0f);
            codeImage.setAlpha(1.0f);
            twoCodesQrImage.setAlpha(1.0f);
            twoCodesCodabarImage.setAlpha(1.0f);
            expireImage.setVisibility(View.GONE);
        } else if (passState == 4) {
            applyInactiveState(R.drawable.ic_inactive_cn_td, R.drawable.ic_new_inactive_td, passState);
        } else if (passState == 2) {
            applyInactiveState(R.drawable.ic_completed_cn, R.drawable.ic_new_completed, passState);
        } else {
            applyInactiveState(R.drawable.ic_expired_cn_td, R.drawable.ic_new_expired_td, passState);
        }
    }

    /**
     * Dims the code text and all code images to 0.2 alpha, shows the stamp and turns the use
     * button into a disabled label. The stamp pair is chosen by language, and the label by
     * passState, with the same 4, 2 and fallback split as setExpireUI.
     */
    public final void applyInactiveState(int cnIconRes, int gIconRes, int passState) {
        codeTextView.setAlpha(0.2f);
        oneCodeImage.setAlpha(0.2f);
        codeImage.setAlpha(0.2f);
        twoCodesQrImage.setAlpha(0.2f);
        twoCodesCodabarImage.setAlpha(0.2f);
        expireImage.setVisibility(View.VISIBLE);
        // Only the language part is compared, so any Chinese default locale (language "zh" from
        // any region) gets the cn stamp, and every other language gets the g stamp.
        if (Locale.CHINA.getLanguage().equals(Locale.getDefault().getLanguage())) {
            expireImage.setImageResource(cnIconRes);
        } else {
            expireImage.setImageResource(gIconRes);
        }
        if (passState == 4) {
            useButton.setText(R.string.ps_oversea_card_state_inactivated);
        } else if (passState == 2) {
            useButton.setText(R.string.ps_oversea_card_state_used);
        } else {
            useButton.setText(R.string.wc_pass_ticket_disabled);
        }
        // Runs after showUseButton and handleUseButtonState have possibly attached a click
        // listener, which on Android marks the view clickable again; clearing the flag afterwards
        // is what blocks taps.
        useButton.setClickable(false);
        useButton.setTextColor(context.getResources().getColor(R.color.ps_coupons_expired_btn_bg));
        ((GradientDrawable) useButton.getBackground()).setColor(context.getResources()
                .getColor(R.color.ps_coupons_expired_btn));
    }

    /**
     * Missing fields or a missing status hide only the value text view; the surrounding table row
     * stays visible.
     */
    private void setTimeUI(PassDataInfo passDataInfo) {
        PassStatusInfo status;
        PassDataField fields = passDataInfo.getFields();
        if (fields == null) {
            LogC.e(LOG_TAG, "setTimeUI fields == null & return");
            effectAndExpireValueView.setVisibility(View.GONE);
        } else if ((status = fields.getStatus()) == null) {
            LogC.e(LOG_TAG, "setTimeUI passStatus == null & return");
            effectAndExpireValueView.setVisibility(View.GONE);
        } else {
            String timeString = PassTicketDetailUtil.getLocalDateWithHours(status.getEffectTime(), 0);
            String timeString2 = PassTicketDetailUtil.getLocalDateWithHours(status.getExpireTime(), 0);
            // The text is hidden only when both times are empty; if just one is empty the other
            // still shows, for example an empty effect time and expire time X give " - X".
            if (TextUtils.isEmpty(timeString2) && TextUtils.isEmpty(timeString)) {
                LogC.k(LOG_TAG, "setTimeUI expireTime empty or effectTime empty, set key value view gone");
                effectAndExpireValueView.setVisibility(View.GONE);
            } else {
                effectAndExpireValueView.setVisibility(View.VISIBLE);
                // Polish locales join the two times with a pair of em dashes instead of a hyphen.
                if (TextUtils.equals(Locale.getDefault()
                        .getLanguage(), "pl")) {
                    effectAndExpireValueView.setText(timeString + " \u2014\u2014 " + timeString2);
                } else {
                    effectAndExpireValueView.setText(timeString + " - " + timeString2);
                }
            }
        }
    }

    /**
     * The white circular border and elevation are applied even when no image is then loaded. An
     * empty url shows the bundled coupon logo at once, while a remote url is loaded only when the
     * context is an Activity that is not finishing.
     */
    private void setCardLogo(final String url) {
        if (this.logoImage == null) {
            LogC.k(LOG_TAG, "setCardLogo imgLogo is null");
            return;
        }
        this.logoImage.setBackground(this.context.getResources().getDrawable(R.drawable.shape_border_white_circle));
        // View.setElevation takes pixels, so this is 30 px regardless of screen density.
        this.logoImage.setElevation(30.0f);
        if (TextUtils.isEmpty(url)) {
            LogC.k(LOG_TAG, "setCardLogo load for url");
            this.logoImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.coupon_log));
        } else if (!(this.context instanceof Activity)) {
            LogC.e(LOG_TAG, "setCardLogo load for local & no activity");
        } else if (((Activity) this.context).isFinishing()) {
            LogC.e(LOG_TAG, "setCardLogo load for local & activity finish");
        } else {
            LogC.e(LOG_TAG, "setCardLogo load for local & show");
            WalletImageLoader.loadImage(new WalletImageRequest("OverseaCouponBasicView_setCardLogo_iv_logo", this.context, this.logoImage).setUrl(url)
                    .setRequestOptions(PassUtils.buildCircleRequestOptions(R.drawable.coupon_log)));
        }
    }

    /**
     * Both maps start empty, so with no fields every lookup below returns null: the title and name
     * texts are cleared, the subtitle and important-description row are hidden and the default
     * logo and colour are used.
     */
    private void setCouponInfo(PassDataInfo passDataInfo) {
        LogC.k(LOG_TAG, "setCouponInfo start");
        // Initial capacity of 32 for the HashMaps, sized for the handful of keys fillFieldMaps
        // writes.
        Map<String, String> stringMap = new HashMap(32);
        Map<String, String> localizedStringMap = new HashMap(32);
        if (passDataInfo.getFields() != null) {
            Map<String, Object> localizedValuesMap = MembershipPassUtils.buildLocalizedMap(
                    passDataInfo.getFields()
                            .getLocalized());
            fillFieldMaps(passDataInfo.getFields(), stringMap, localizedStringMap, localizedValuesMap);
        }
        String name = stringMap.get("name");
        this.valueOneView.setText(name);
        String title = stringMap.get("merchantName");
        this.topTitleView.setText(title);
        String subName = stringMap.get("subName");
        // The subtitle view is only ever hidden here, never made visible again.
        if (TextUtils.isEmpty(subName)) {
            this.keyTwoView.setVisibility(View.GONE);
        } else {
            this.keyTwoView.setText(subName);
        }
        String importantDescription = stringMap.get("important_description");
        if (TextUtils.isEmpty(importantDescription)) {
            this.importantDescriptionRow.setVisibility(View.GONE);
        } else {
            this.importantDescriptionView.setText(importantDescription);
        }
        String logo = stringMap.get("logo");
        setCardLogo(logo);
        // Background runs before the code section so the card colour is set even when the code
        // path returns early; showUseButton derives the same colour again from stringMap for the
        // button.
        applyCardBackground(passDataInfo, stringMap);
        showCodeImage(passDataInfo, stringMap, localizedStringMap);
        setTimeUI(passDataInfo);
    }

    /**
     * An invalid or missing colour string falls back to the coupon background resource. For
     * example "#FF0000" passes PassUtils.isValidColor and is parsed to opaque red, which then
     * fills the view, both divider lines and, for a BaseActivity host, its action bar, window and
     * navigation bar.
     */
    public final void applyCardBackground(PassDataInfo passDataInfo, Map<String, String> stringMap) {
        int backgroundColor;
        String color = stringMap.get("backgroundColor");
        if (PassUtils.isValidColor(color)) {
            backgroundColor = Color.parseColor(color);
        } else {
            backgroundColor = this.context.getResources()
                    .getColor(R.color.ps_coupon_background);
        }
        setBackgroundColor(backgroundColor);
        LogC.k(LOG_TAG, "showCardBackGroundColor bg color str # int : " + color + " # " + backgroundColor);
        this.dividerLineOne.setBackgroundColor(backgroundColor);
        this.dividerLineTwo.setBackgroundColor(backgroundColor);
        Context context2 = this.context;
        if (context2 instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context2;
            activity.getActionBar()
                    .setBackgroundDrawable(new ColorDrawable(backgroundColor));
            activity.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(backgroundColor));
            activity.setActionBarTransparent();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Integer.MIN_VALUE is 0x80000000, the WindowManager.LayoutParams flag that lets
                // the window draw the system bar backgrounds, which the following status bar and
                // navigation bar colour calls rely on.
                activity.getWindow()
                        .addFlags(Integer.MIN_VALUE);
                activity.getWindow()
                        .setStatusBarColor(0);
                activity.getWindow()
                        .setNavigationBarColor(backgroundColor);
            }
        }
    }

    public final void showCodeImage(PassDataInfo passDataInfo, Map<String, String> stringMap, Map<String, String> localizedStringMap) {
        String useType = stringMap.get("use_type");
        LogC.k(LOG_TAG, "showCodeImage use_type = " + useType);
        // When StringUtil.isEmpty accepts use_type, only the barcode path runs, before any Router check.
        // If that path hid the whole lower half, the second divider is hidden as well so no stray
        // line remains.
        if (StringUtil.isEmpty(useType, true)) {
            showBarcode(passDataInfo);
            if (this.lowerHalfLayout.getVisibility() == View.GONE) {
                this.dividerLineTwo.setVisibility(View.GONE);
                return;
            }
            return;
        }
        // UnionPay (UPlan) coupons, which the bank-card API accepts, always get codes and may also
        // get the button. For other passes, "0" means barcode, "3" means copyable code, and
        // anything else means the use button only.
        if (Router.getBaseBankCardManager(this.context).isCardBound(passDataInfo.getOrganizationPassId())) {
            showCodesAndUseButton(useType, passDataInfo, stringMap, localizedStringMap);
        } else if (TextUtils.equals("0", useType)) {
            showBarcode(passDataInfo);
        } else if (TextUtils.equals("3", useType)) {
            showCopyCode(passDataInfo);
        } else {
            showUseButton(passDataInfo, stringMap, localizedStringMap);
        }
    }

    /**
     * Returns exactly what ListUtils.b reports for the wallet card list from
     * WalletCardInfoManagerUtil.
     */
    public final boolean hasBankCards() {
        if (ListUtils.b(WalletCardInfoManagerUtil.getCardList(getContext()))) {
            return true;
        }
        return false;
    }

    /**
     * Hides the three code image blocks and then the whole lower half, which also hides the code
     * text and the container they sit in.
     */
    public final void hideCodeSections() {
        this.qrCodeLayout.setVisibility(View.GONE);
        this.codabarLayout.setVisibility(View.GONE);
        this.twoCodesLayout.setVisibility(View.GONE);
        this.lowerHalfLayout.setVisibility(View.GONE);
    }

    /**
     * Sets up barcode mode first: lower half and code container visible, copy block and button
     * hidden, only the second divider shown. If there is no barcode or its value is blank,
     * hideCodeSections then hides the whole lower half, which showCodeImage checks afterwards.
     */
    public final void showBarcode(PassDataInfo passDataInfo) {
        LogC.k(LOG_TAG, "showBarcode begin");
        this.lowerHalfLayout.setVisibility(View.VISIBLE);
        this.qrCodeContainerLayout.setVisibility(View.VISIBLE);
        copyCodeLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        dividerLineOne.setVisibility(View.GONE);
        dividerLineTwo.setVisibility(View.VISIBLE);
        BarCodeInfo barCodeInfo = passDataInfo.getFields()
                .getBarCode();
        if (barCodeInfo == null) {
            LogC.k(LOG_TAG, "showBarcode view gone because barCodeInfo is empty");
            hideCodeSections();
            return;
        }
        String type = barCodeInfo.getType();
        String value = barCodeInfo.getValue();
        // Type matching is exact and case-sensitive. "codabar" gives a one-dimensional code,
        // "qrCode" a QR code, and "qrCode|codabar" or any text containing both words, such as
        // "codabar,qrCode", gives both. A blank or unmatched type such as "QRCODE" falls back to a
        // QR code.
        if (StringUtil.isEmpty(value, true)) {
            LogC.k(LOG_TAG, "showBarcode value empty view gone");
            hideCodeSections();
        } else if (StringUtil.isEmpty(type, true)) {
            LogC.m(LOG_TAG, "showBarcode type empty ,set default", false);
            showQrCode(value);
        } else if ("codabar".equals(type)) {
            showOneCode(value);
        } else if ("qrCode".equals(type)) {
            showQrCode(value);
        } else if ("qrCode|codabar".equals(type) || (type.contains("codabar") && type.contains("qrCode"))) {
            showTwoCodes(value);
        } else {
            LogC.m(LOG_TAG, "showBarcode type doesn`t match current pattern & set default", false);
            showQrCode(value);
        }
        // A non-empty display text replaces the value only in the text view; the images always
        // encode the raw value.
        String displayTxt = barCodeInfo.getText();
        if (!TextUtils.isEmpty(displayTxt)) {
            value = displayTxt;
        }
        TextView textView = this.codeTextView;
        // Reached with a blank value only after hideCodeSections, in which case the text view is
        // cleared of null.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        textView.setText(value);
        PassTicketDetailUtil.setCopyOnLongClick(this.context, this.codeTextView);
    }

    /**
     * Sets up copy mode: lower half and copy block visible, button and code container hidden, only
     * the second divider shown. The code and its copy action are hidden when the value is blank.
     */
    public final void showCopyCode(PassDataInfo passDataInfo) {
        this.lowerHalfLayout.setVisibility(View.VISIBLE);
        this.copyCodeLayout.setVisibility(View.VISIBLE);
        this.buttonLayout.setVisibility(View.GONE);
        this.qrCodeContainerLayout.setVisibility(View.GONE);
        this.dividerLineOne.setVisibility(View.GONE);
        this.dividerLineTwo.setVisibility(View.VISIBLE);
        String bCodeValue = passDataInfo.getFields()
                .getBarCode()
                .getValue();
        if (StringUtil.isEmpty(bCodeValue, true)) {
            this.couponCodeView.setVisibility(View.GONE);
            this.copyCodeView.setVisibility(View.GONE);
        } else {
            this.couponCodeView.setVisibility(View.VISIBLE);
            this.copyCodeView.setVisibility(View.VISIBLE);
        }
        this.couponCodeView.setText(bCodeValue);
        // getLayout() is null until the TextView has been laid out, so the size check is posted to
        // run after the layout pass.
        this.couponCodeView.post(new Runnable() {
            @Override
            public final void run() {
                OverseaCouponBasicView.this.shrinkCopyCodeText();
            }
        });
        this.copyCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                ((ClipboardManager) OverseaCouponBasicView.this.context.getSystemService("clipboard")).setText(bCodeValue);
                LogC.k(OverseaCouponBasicView.LOG_TAG, "showCopyCode Code copied to clipboard");
                ToastManager.showToastText(OverseaCouponBasicView.this.context, OverseaCouponBasicView.this.context.getResources()
                        .getString(R.string.ps_copied_to_clipboard));
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    // Shrinks the coupon code text when it does not fit on its last line.
    public final void shrinkCopyCodeText() {
        Layout layoutCoupon = this.couponCodeView.getLayout();
        if (layoutCoupon == null) {
            LogC.k(LOG_TAG, "showCopyCode tvCopyCode getLayout = null");
        } else if (layoutCoupon.getEllipsisCount(this.couponCodeView.getLineCount() - 1) > 0) {
            this.couponCodeView.setTextSize(0, this.context.getResources()
                    .getDimensionPixelSize(R.dimen.common_24dp));
        }
    }

    /**
     * Used only for passes the bank-card manager reports as bound. Codes are always shown, and the
     * button is added when use_type is "0" or hasBankCards is true.
     */
    public final void showCodesAndUseButton(String useType, PassDataInfo passDataInfo, Map<String, String> stringMap, Map<String, String> localizedStringMap) {
        showBarcode(passDataInfo);
        if (TextUtils.equals("0", useType) || hasBankCards()) {
            showUseButton(passDataInfo, stringMap, localizedStringMap);
        }
    }

    /**
     * Returns true when this method has fully decided the button (hidden, or bound to the add-card
     * page), so the caller must skip its default binding. Returns false for passes that are not
     * UPlan coupons, and when the tips are shown, so the default binding still runs.
     */
    public final boolean handleUseButtonState(TextView useText, String orgPassId) {
        // A pass that is not bound leaves the button to the caller's default binding.
        if (!Router.getBaseBankCardManager(this.context)
                .isCardBound(orgPassId)) {
            return false;
        }
        boolean ifCupUsable = CupServiceInitCheckerBase.isSupportHuaweiPay(this.context);
        boolean ifHasBanks = false;
        // The bank path needs CommonUtil.isHuaweiPayPhone(), a usable CUP service and the "Offline_Bank_Card"
        // business. The pay-code path needs !H() and "Oversea_Pay_Code", so at most one of them
        // can be true.
        if (CommonUtil.isHuaweiPayPhone() && ifCupUsable && SupportBusinessUtil.getInstance(this.context)
                .isSupportBusiness("Offline_Bank_Card")) {
            ifHasBanks = true;
        }
        boolean ifNfcSwitchOn = CommonUtil.T();
        boolean ifOverseaPayCodeBusinessOn = false;
        if (!CommonUtil.isHuaweiPayPhone() && SupportBusinessUtil.getInstance(this.context)
                .isSupportBusiness("Oversea_Pay_Code")) {
            ifOverseaPayCodeBusinessOn = true;
        }
        // Branches are tried in order. With none of the three flags set the button is hidden.
        // Otherwise, when hasBankCards is true the button becomes "add bank card", then a true
        // ListUtils.b on the bound-card info list hides it, and in all other cases the tips are
        // shown.
        if (!ifHasBanks && !ifNfcSwitchOn && !ifOverseaPayCodeBusinessOn) {
            this.buttonLayout.setVisibility(View.GONE);
            return true;
        } else if (hasBankCards()) {
            useText.setText(R.string.nfc_add_bank_card);
            useText.setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View v) {
                    OverseaCouponBasicView.this.openAddCardPage();
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
            return true;
        } else if (ListUtils.b(Router.getBaseBankCardManager(this.context)
                .getCardInfoList())) {
            this.buttonLayout.setVisibility(View.GONE);
            return true;
        } else {
            this.useTipsView.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Without a network connection only a toast is shown. Pay phones open the wallet page with
     * code 1, and only when the context is an Activity; other devices start the add-card screen by
     * explicit class name.
     */
    public final void openAddCardPage() {
        if (!NetworkUtil.isNetworkConnected(this.context)) {
            ToastManager.showToast(this.context, R.string.nfc_bindcard_error_no_network_failed);
        } else if (CommonUtil.isHuaweiPayPhone()) {
            Context context2 = this.context;
            if (context2 instanceof Activity) {
                Router.getNFCOpenApi(context2)
                        .openWalletPage((Activity) this.context, 1);
            }
        } else {
            Intent intent = new Intent();
            intent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.cardlist.AddBankOrBusCardActivity");
            // The extras give entrance 0, add-card type 1 and the launch time in milliseconds from
            // System.currentTimeMillis().
            intent.putExtra("key_enterance", 0);
            intent.putExtra("key_nfc_add_card_type", 1);
            intent.putExtra("wallet_process_start_timestamp", System.currentTimeMillis());
            SafeStartActivityUtil.startActivity(this.context, intent);
        }
    }

    /**
     * Sets up button mode: button block and first divider visible, code container and copy block
     * hidden. Both the localized label and the raw use_button value must be non-blank, or the
     * whole button block is hidden and nothing is bound.
     */
    public final void showUseButton(final PassDataInfo passDataInfo, Map<String, String> stringMap, Map<String, String> localizedStringMap) {
        this.buttonLayout.setVisibility(View.VISIBLE);
        this.dividerLineOne.setVisibility(View.VISIBLE);
        this.dividerLineTwo.setVisibility(View.GONE);
        this.qrCodeContainerLayout.setVisibility(View.GONE);
        this.copyCodeLayout.setVisibility(View.GONE);
        String useType = stringMap.get("use_type");
        // UPlan coupons keep their codes visible under the button, undoing the hide just above.
        if (Router.getBaseBankCardManager(this.context)
                .isCardBound(passDataInfo.getOrganizationPassId())) {
            this.lowerHalfLayout.setVisibility(View.VISIBLE);
            this.qrCodeContainerLayout.setVisibility(View.VISIBLE);
        }
        // The label text comes from the localized map, while the value passed to OverseaBtnUtils
        // comes from the plain map under the same key.
        String useButtonLocalized = localizedStringMap.get("use_button");
        if (StringUtil.isEmpty(useButtonLocalized, true)) {
            this.buttonLayout.setVisibility(View.GONE);
            return;
        }
        this.useButton.setText(useButtonLocalized);
        String useButton = stringMap.get("use_button");
        if (StringUtil.isEmpty(useButton, true)) {
            this.buttonLayout.setVisibility(View.GONE);
            return;
        }
        // -1 is 0xFFFFFFFF, opaque white text on a button filled with the card colour.
        this.useButton.setTextColor(-1);
        String color = stringMap.get("backgroundColor");
        int backgroundColor = PassUtils.isValidColor(color) ? Color.parseColor(color) : this.context.getResources()
                .getColor(R.color.ps_coupon_background);
        ((GradientDrawable) this.useButton.getBackground()).setColor(backgroundColor);
        // Posted for the same layout reason as the copy code. An ellipsized label drops to the
        // text_size_9dp dimension in pixels, and the log line runs whether or not the size
        // changed.
        this.useButton.post(new Runnable() {
            @Override
            public void run() {
                Layout layoutButton = OverseaCouponBasicView.this.useButton.getLayout();
                if (layoutButton != null
                        && layoutButton.getEllipsisCount(OverseaCouponBasicView.this.useButton.getLineCount() - 1) > 0) {
                    OverseaCouponBasicView.this.useButton.setTextSize(0, OverseaCouponBasicView.this.context.getResources()
                            .getDimensionPixelSize(R.dimen.text_size_9dp));
                }
                LogC.k(OverseaCouponBasicView.LOG_TAG, "showCopyCode tvCopyCode getLayout = null");
            }
        });
        LogC.a(LOG_TAG, "showUseButton useType # bgColor : " + useType + " # " + color);
        // A true result means handleUseButtonState already hid or bound the button, so the generic
        // setup below must not overwrite its listener.
        if (handleUseButtonState(this.useButton, passDataInfo.getOrganizationPassId())) {
            return;
        }
        if (this.context instanceof Activity) {
            OverseaBtnUtils.setupUseButton((Activity) this.context, this.useButton, useType, passDataInfo, useButton);
        }
    }

    /**
     * Only the barcode block is shown; on failure it is hidden while the lower half stays visible.
     * The bitmap is 240 dp wide with a height of width divided by 3.5, truncated: a width of 720
     * px gives 205.71, so 205 px.
     */
    public final void showOneCode(String codeValue) {
        LogC.k(LOG_TAG, "showOneCode begin");
        this.qrCodeLayout.setVisibility(View.GONE);
        this.twoCodesLayout.setVisibility(View.GONE);
        int width = UiUtil.dpToPx(this.context, 240.0f);
        int height = (int) (((double) width) / 3.5d);
        LogC.k(LOG_TAG, "showOneCode width=" + width + ", height=" + height);
        Bitmap codabarBitMap = QrCodeUtils.createOneDCode(codeValue, width, height);
        if (codabarBitMap == null) {
            reportLog("showOneCode, codeInfo is empty:" + TextUtils.isEmpty(codeValue));
            this.codabarLayout.setVisibility(View.GONE);
            return;
        }
        LogC.k(LOG_TAG, "showOneCode show");
        this.oneCodeImage.setImageBitmap(codabarBitMap);
        this.codabarLayout.setVisibility(View.VISIBLE);
    }

    public final void showQrCode(String codeValue) {
        LogC.k(LOG_TAG, "showQrCode begin");
        this.codabarLayout.setVisibility(View.GONE);
        this.twoCodesLayout.setVisibility(View.GONE);
        // Always a fixed 750 by 750 pixel bitmap, independent of screen density; the ImageView
        // scales it.
        Bitmap qrCodeBitMap = QrCodeUtils.createQRCode(codeValue, 750, 750);
        if (qrCodeBitMap == null) {
            reportLog("showQrCode, codeInfo is empty:" + TextUtils.isEmpty(codeValue));
            this.qrCodeLayout.setVisibility(View.GONE);
            return;
        }
        LogC.k(LOG_TAG, "showQrCode show");
        this.codeImage.setImageBitmap(qrCodeBitMap);
        this.qrCodeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The same value is encoded both as a QR code and as a one-dimensional code. A failure of one
     * hides only its own sub-block, and the other is still attempted.
     */
    public final void showTwoCodes(String codeValue) {
        LogC.k(LOG_TAG, "showTwoCodes begin");
        this.qrCodeLayout.setVisibility(View.GONE);
        this.codabarLayout.setVisibility(View.GONE);
        Bitmap qrCodeBitMap = QrCodeUtils.createQRCode(codeValue, 750, 750);
        if (qrCodeBitMap == null) {
            reportLog("showTwoCodes, qrCodeBitMap, codeInfo is empty:" + TextUtils.isEmpty(codeValue));
            this.twoCodesLayout.findViewById(R.id.ll_twocodes_qrcode_contains)
                    .setVisibility(View.GONE);
        } else {
            LogC.k(LOG_TAG, "showTwoCodes show");
            this.twoCodesQrImage.setImageBitmap(qrCodeBitMap);
            this.twoCodesLayout.findViewById(R.id.ll_twocodes_qrcode_contains)
                    .setVisibility(View.VISIBLE);
        }
        int width = UiUtil.dpToPx(this.context, 240.0f);
        int height = (int) (((double) width) / 3.5d);
        LogC.k(LOG_TAG, "showTwoCodes width=" + width + ", height=" + height);
        Bitmap codabarBitMap = QrCodeUtils.createOneDCode(codeValue, width, height);
        if (codabarBitMap == null) {
            reportLog("showTwoCodes, oneCodeBitMap, codeInfo is empty:" + TextUtils.isEmpty(codeValue));
            this.twoCodesLayout.findViewById(R.id.ll_twocodes_codabar_contains)
                    .setVisibility(View.GONE);
            return;
        }
        LogC.k(LOG_TAG, "showTwoCodes show");
        this.twoCodesCodabarImage.setImageBitmap(codabarBitMap);
        this.twoCodesLayout.findViewById(R.id.ll_twocodes_codabar_contains)
                .setVisibility(View.VISIBLE);
    }

    /**
     * Builds a message such as "OverseaCouponBasicView : reportLog : showQrCode, codeInfo is
     * empty:true" and passes it with the fixed report key to BaseHianalyticsUtil.h.
     */
    public static void reportLog(String fun) {
        BaseHianalyticsUtil.h("key_report_oversea_coupon_detail_info", LOG_TAG + " : reportLog : " + fun);
    }

    /**
     * Null fields or null field lists are skipped, leaving the maps untouched. Each common field
     * goes through MembershipPassUtils.putLocalizedParam with the fixed key list and the localized
     * frame map, while append fields contribute only the background colour.
     */
    public static void fillFieldMaps(PassDataField passDataFields, Map<String, String> strMap, Map<String, String> localizedStrMap, Map<String, Object> localizedFrameMap) {
        if (passDataFields != null) {
            if (null != passDataFields.getCommonFields()) {
                List<String> keylist = Arrays.asList("name", "merchantName", "subName", "logo", "use_type", "use_button");
                for (PassDataFieldInfo dataFieldInfo : passDataFields.getCommonFields()) {
                    MembershipPassUtils.putLocalizedParam(localizedFrameMap, strMap, localizedStrMap, keylist, dataFieldInfo);
                }
            }
            if (null != passDataFields.getAppendFields()) {
                for (PassDataFieldInfo append : passDataFields.getAppendFields()) {
                    // The key match ignores case but the value is stored under the canonical
                    // "backgroundColor" key, and only when it is a valid colour; a later valid
                    // entry overwrites an earlier one.
                    if ("backgroundColor".equalsIgnoreCase(append.getKey()) && PassUtils.isValidColor(append.getValue())) {
                        strMap.put("backgroundColor", append.getValue());
                    }
                }
            }
        }
    }

    /**
     * The column count can change with screen size or orientation, so the row widths are
     * recomputed after every configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustLayoutWidths();
    }
}
