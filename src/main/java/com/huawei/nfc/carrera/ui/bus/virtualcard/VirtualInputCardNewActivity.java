/*
 * Collects a short card number from the user for a virtual transport card and forwards it, with
 * the incoming extras, to VirtualReadCardActivity. onCreate reads the issuer id and apply type
 * from the launching intent, looks up the issuer's first bus agreement to get a protocol URL and a
 * numeric agreement type, and then builds the views. The next button stays disabled until the
 * checkbox is checked and the typed number, with whitespace removed, has exactly three characters;
 * the checkbox listener and the text watcher each recompute this. Pressing next reports the
 * agreement for the issuer, starts the read-card screen and finishes this one.
 */
package com.huawei.nfc.carrera.ui.bus.virtualcard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardoperate.AgreementLicenseUtil;
import com.huawei.nfc.carrera.logic.cardoperate.QueryLicenseUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.BusAgreementInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.commonview.ShadowListener;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.transportationcard.carrera.traffictravel.widget.FontEditText;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class VirtualInputCardNewActivity extends VirtualCardBaseActivity implements View.OnClickListener {
    public static final int CORNER_SIZE_DP = 24;

    public static final String TAG48 = "VirtualInputCardNewActivity";

    public String applyVirtualType;

    public String cardNumber;

    public CardImage cardFaceImage;

    public ShadowImgView cardShadowImage;

    public CheckBox defaultCardCheckBox;

    public HwButton okButton;

    public RequestOptions imageRequestOptions;

    public Bundle intentExtras;

    public String issuerId;

    public FontEditText cardNumberEditText;

    public String protocolUrl;

    public TextView protocolLinkView;

    /**
     * Parsed from the agreement id in loadProtocolInfo and passed to the agreement report when
     * next is pressed; it keeps its default of 0 when no agreement is found or the id is not a
     * valid short.
     */
    public short agreementType;

    public TextView tipsView;

    /**
     * Called from the agreement link's click span; it does nothing until loadProtocolInfo has
     * stored a URL, so a tap without an agreement opens no page.
     */
    private void showProtocolPage(String title) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(protocolUrl)) {
            return;
        }
        openProtocolWebView(title, protocolUrl);
    }

    private void openProtocolWebView(String title, String url) {
        WalletWebViewIntentData webViewIntent = new WalletWebViewIntentData();
        // The stored URL is passed through TransportCommonUtil.buildUrl before loading rather than
        // used as it is.
        webViewIntent.setUrl(TransportCommonUtil.buildUrl(url));
        webViewIntent.setTitle(title);
        WalletWebViewActivity.startWebViewActivity(this, webViewIntent);
    }

    /**
     * The same default card drawable is shown while loading, when the URL is null and when loading
     * fails. This must run before initView, which hands these options to the card face image
     * request.
     */
    private void setupImageOptions() {
        this.imageRequestOptions = new RequestOptions()
                .placeholder(R.drawable.bus_card_default)
                .fallback(R.drawable.bus_card_default)
                .error(R.drawable.bus_card_default);
    }

    /**
     * Returns false when the launching intent has no extras, which makes onCreate finish the
     * activity; the extras bundle is kept whole so onClick can forward it to the next screen.
     */
    private boolean parseIntentParams() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.intentExtras = safeIntent.getExtras();
        if (this.intentExtras == null) {
            return false;
        }
        SafeBundle safeBundle = new SafeBundle(this.intentExtras);
        this.issuerId = safeBundle.getString("virtual_issueid");
        LogC.debug(TAG48, "mVirtualIssuerId :" + this.issuerId);
        this.applyVirtualType = safeIntent.getStringExtra("applyVirtualType");
        return true;
    }

    private void loadProtocolInfo() {
        // Only the first agreement returned for the issuer is used; an empty list leaves both
        // protocolUrl and agreementType unset.
        List<BusAgreementInfo> list = QueryLicenseUtil.parseBusAgreements(issuerId);
        if (!list.isEmpty()) {
            BusAgreementInfo busAgreementInfo = list.get(0);
            if (busAgreementInfo == null) {
                return;
            }
            // The URL and the type are taken only when the agreement id is non-blank. For example,
            // id "12" sets agreementType to 12, while "abc" keeps the URL but logs the
            // NumberFormatException and leaves the type at its earlier value.
            if (!StringUtil.isEmpty(busAgreementInfo.getAgreementId(), true)) {
                this.protocolUrl = busAgreementInfo.getUrl();
            }
            if (!StringUtil.isEmpty(busAgreementInfo.getAgreementId(), true)) {
                try {
                    this.agreementType = Short.parseShort(busAgreementInfo.getAgreementId());
                } catch (NumberFormatException e) {
                    LogC.debug(TAG48, "initProtocolUrl NumberFormatException");
                }
            }
        }
    }

    /**
     * With a blank issuer id the report is skipped and only logged; otherwise the agreement type
     * from loadProtocolInfo is reported for that issuer.
     */
    private void queryAgreementAuth() {
        if (StringUtil.isEmpty(issuerId, true)) {
            LogC.info(TAG48, "queryAlipayAuth CardInfo or issuerId is null");
        } else {
            AgreementLicenseUtil.reportTransAgreement(this, agreementType, issuerId);
        }
    }

    private void initView() {
        // 获取卡面控件
        this.cardFaceImage = findViewById(R.id.cardFaceIv);
        // 获取卡面控件原本的布局参数
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardFaceImage.getLayoutParams();
        // 设置卡面圆角
        this.cardFaceImage.setCornerSize(CORNER_SIZE_DP);
        // 设置卡面控件的布局参数
        this.cardFaceImage.setLayoutParams(layoutParams);
        // 获取卡面阴影控件
        this.cardShadowImage = findViewById(R.id.iv_shadow_detail);
        // 绑定阴影控件对应的卡面
        this.cardShadowImage.setCardImage(cardFaceImage);
        // Loads the card face from the cloud resource URL into cardFaceImage; the ShadowListener
        // receives the load result for the shadow view bound just above.
        WalletImageLoader.loadImage(
                new WalletImageRequest(false, "VirtualInputCardNewActivity_initView_cardFaceIv",
                        this, this.cardFaceImage)
                        .setUrl(TrafficCardCloudRes.yctVirtualResultImageUrl)
                        .setRequestOptions(imageRequestOptions)
                        .setListener(new ShadowListener(cardShadowImage)));

        // 获取卡号输入框, 并设置为明文显示
        this.cardNumberEditText = findViewById(R.id.virtual_input_card_et);
        // Shows the entered digits as plain text instead of masked characters.
        cardNumberEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // 获取是否设为默认卡的多选框
        this.defaultCardCheckBox = findViewById(R.id.setting_default_card);
        // 获取超链接TextView并设置其样式
        this.protocolLinkView = findViewById(R.id.tv_virtual_card_link);
        setupAgreementText();
        // 获取用于显示卡类型提示信息的文本控件
        this.tipsView = (TextView) findViewById(R.id.virtual_input_card_tips_tv);
        tipsView.setText(buildTypeDescription());
        // 获取下一步按钮并设置其样式
        this.okButton = (HwButton) findViewById(R.id.btn_ok);
        this.okButton.setOnClickListener(this);
        // The button starts disabled and unclickable, so next cannot be pressed until one of the
        // listeners below finds a checked box and a three-character number.
        this.okButton.setEnabled(false);
        this.okButton.setClickable(false);
        setHwButtonWidth(this.okButton);

        defaultCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @HAInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses the same rule as afterTextChanged, so whichever of the two changes last
                // decides the button state; unchecking the box always disables the button.
                if (isChecked && !StringUtil.isEmpty(cardNumber, true) && cardNumber.length() == 3) {
                    okButton.setEnabled(true);
                    okButton.setClickable(true);
                } else {
                    okButton.setEnabled(false);
                    okButton.setClickable(false);
                }
                ViewClickInstrumentation.clickOnView(buttonView);
            }
        });

        // 根据输入状态更改按钮状态
        cardNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // All whitespace is stripped before the check. Typing "1 2 3" stores "123" and,
                // with the box checked, enables the button; "12" or "1234" disables it.
                cardNumber = s.toString().replaceAll("\\s", "");
                if (defaultCardCheckBox.isChecked() && !StringUtil.isEmpty(cardNumber, true) && cardNumber.length() == 3) {
                    okButton.setEnabled(true);
                    okButton.setClickable(true);
                } else {
                    okButton.setEnabled(false);
                    okButton.setClickable(false);
                }
            }
        });

    }

    /**
     * 生成卡类型描述文本, 并为中间一段设置颜色.
     *
     * @return SpannableString
     */
    @SuppressLint("ResourceType")
    public final SpannableString buildTypeDescription() {
        String desc1 = getString(R.string.transportation_virtual_card_type_desc1);
        String desc2 = getString(R.string.transportation_virtual_card_type_desc2);
        String desc3 = getString(R.string.transportation_virtual_card_type_desc3);
        String type = desc1 + desc2 + desc3;
        SpannableString script = new SpannableString(type);

        // The colour resources are read as strings and parsed with Color.parseColor, and dark and
        // light themes use different resources. The span runs from the first occurrence of desc2
        // to the first occurrence of desc3 in the joined text, so only the middle part is
        // recoloured.
        if (BaseActionBarUtil.isDarkTheme(VirtualInputCardNewActivity.this)) {
            script.setSpan(new ForegroundColorSpan(Color.parseColor(getString(R.color.collect_account_fragment_bg))),
                    type.indexOf(desc2), type.indexOf(desc3), 0);
        } else {
            script.setSpan(new ForegroundColorSpan(Color.parseColor(getString(R.color.mc_home_city_list_character_title))),
                    type.indexOf(desc2), type.indexOf(desc3), 0);
        }

        return script;
    }

    /**
     * Formats the label string with the protocol name, then colours that name and makes it a
     * clickable link to showProtocolPage. Both spans cover the first place the protocol name
     * appears in the formatted sentence.
     */
    public final void setupAgreementText() {
        int label = R.string.nfc_virtual_agree;
        int url = R.string.nfc_virtual_yct_protocol;
        final String protocolName = getString(url);
        String agreeBuilder = getString(label, protocolName);

        SpannableStringBuilder agreeInfoBuilder = new SpannableStringBuilder(agreeBuilder);
        final int begin = agreeBuilder.indexOf(protocolName);
        final int end = begin + protocolName.length();

        agreeInfoBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wallet_revision_theme_color)),
                begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeInfoBuilder.setSpan(new ClickableSpan() {
            @Override
            @HAInstrumented
            public void onClick(View widget) {
                showProtocolPage(protocolName);
                ViewClickInstrumentation.clickOnView(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // After the default link drawing, this applies the theme colour and removes the
                // usual link underline.
                super.updateDrawState(ds);
                ds.setColor(getColor(R.color.wallet_revision_theme_color));
                ds.setUnderlineText(false);
            }
        }, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod lets taps reach the ClickableSpan, and the transparent highlight
        // hides the press highlight behind the link.
        this.protocolLinkView.setMovementMethod(LinkMovementMethod.getInstance());
        this.protocolLinkView.setText(agreeInfoBuilder);
        this.protocolLinkView.setHighlightColor(getResources().getColor(R.color.mc_transpaent));
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // A repeated click caught by the double-click guard only records the click for
            // analytics and returns, so the agreement report and the screen start happen once.
            if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }

            queryAgreementAuth();
            LogC.debug(TAG48, "onClick btn_ok");
            // The new intent carries every extra this screen received, plus the stripped number
            // under "card_num_three" and the apply type under "virtual_add_mode". Its package is
            // set to this app's, and finish afterwards removes this screen, so going back from the
            // read-card screen does not return here.
            SafeIntent intent = new SafeIntent(new Intent(VirtualInputCardNewActivity.this, VirtualReadCardActivity.class));
            ActivityUtil.setIntentPackage(intent, getPackageName());
            intent.putExtras(intentExtras);
            intent.putExtra("card_num_three", this.cardNumber);
            intent.putExtra("virtual_add_mode", this.applyVirtualType);
            SafeStartTransActivityUtil.startActivity(VirtualInputCardNewActivity.this, intent);
            finish();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Secure keyboard mode is set right after super.onCreate and before the content view is
        // set.
        SecureKeyboardUtil.setSecureMode(this);

        this.setTitle(getString(R.string.traffic_card_number));
        this.setContentView(R.layout.activity_vritual_input_card_new);
        // Order matters here. The image options must exist before initView uses them, and the
        // issuerId from parseIntentParams feeds loadProtocolInfo, whose protocolUrl and
        // agreementType are used later by the link and the next button.
        setupImageOptions();
        // 获取Intent中传递的参数
        if (!parseIntentParams()) {
            LogC.error(TAG48, "VirtualInputCardNewActivity, initParams failed");
            finish();
            return;
        }
        loadProtocolInfo();
        initView();
        checkNfcTag();
    }

    @Override
    public int getReaderFlags() {
        // Gives 0 as the reader flags to the base class, and tag discovery does nothing on this
        // screen.
        return 0;
    }

    @Override
    public void onCardTagDiscovered() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reader mode is disabled here and enabled again in onResume, so the two calls pair across
        // each foreground period of the screen.
        disableNfcReaderMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        enableNfcReaderMode();
    }
}
