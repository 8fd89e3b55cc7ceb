/*
 * Previews a standard pass before it is saved, then drives its NFC activation and the hand-off to
 * the card detail flow. The layout and card data arrive through the setCardView, initView and
 * showCard overrides; showCards fills the face, logo, titles, points and barcode, and collapses
 * any section that has no data. LocalHandler message 0 carries the downloaded PassDataInfo into
 * mPassDataInfo and leads to active(). onActivityResult either retries activation or loads all
 * cards, and onCardsLoaded passes the matching card to AccessCardDetailClickListener and then
 * finishes. active() and onCardsLoaded both read mPassDataInfo, so a download must have stored it
 * first, and nfcActivating blocks a second activation from starting.
 */
package com.huawei.wallet.pass.oversea.view.preview;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.overseas.BarCodeInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.pass.oversea.util.PassUtils;
import com.huawei.wallet.pass.share.model.RebatePassDetailBean;
import com.huawei.wallet.passcommon.business.whitecard.ui.NFCCardActiveStatusLayout;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * 基础卡
 */
public class AddStandardCardPassByJwtActivity extends BasePassByJwtActivity
        implements AccessCardsCallBack {
    private static final String TAG = AddStandardCardPassByJwtActivity.class.getSimpleName();

    /**
     * Set only by processDownLoadOk; active() and onCardsLoaded dereference it without a null
     * check.
     */
    protected PassDataInfo mPassDataInfo;
    /**
     * Looked up from the activity itself in initView, not from the inflated card view; active()
     * skips activation while it is null.
     */
    protected NFCCardActiveStatusLayout nfcStatus;
    private ImageView cardFaceView;
    private ImageView logoView;
    private TextView mainTitleText;
    private TextView subTitleText;
    private TextView cardNumberText;
    private LinearLayout loyaltyPointsLeft;
    private LinearLayout loyaltyPointsRight;
    private TextView loyaltyPointsBalance1;
    private TextView loyaltyPointsBalance2;
    private View cardView;
    private TextView loyaltyPointsLabel1;
    private TextView loyaltyPointsLabel2;
    private ImageView oneCodeView;
    private ImageView qrCodeView;
    private TextView barcodeText;
    private RelativeLayout qrCodeContainer;
    private LinearLayout loyaltyPointsLayout;
    private LinearLayout addJwtLayout;
    private View cardContainerView;
    /**
     * Set when activation starts and cleared only in onActivityResult before a retry, so repeated
     * calls to active() do nothing meanwhile.
     */
    private boolean nfcActivating = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i(TAG, "onCreate begin", false);
        super.onCreate(savedInstanceState);
        if (needHideHead) {
            hideHead();
        }
        // The handler keeps the activity only through a WeakReference; its message codes are
        // dispatched in LocalHandler.handleMessage.
        localHandler = new LocalHandler(this);
    }

    /**
     * 设置会员卡显示内容
     *
     * @param passInfo pass信息
     */
    private void showCards(PassDataInfo passInfo) {
        LogC.i(TAG, "showCards begin", false);
        // Returns with nothing filled when the pass has no fields; showPoints and showBarcode rely
        // on this check, because they call getFields() without testing it.
        if (passInfo.getFields() == null) {
            return;
        }
        String logoUrl = PassGlobalizationUtil.getLanguageByPassFields(passInfo.getFields(),
                "logo", "commonField", "value");
        String cardImageUrl = PassGlobalizationUtil.getLanguageByPassFields(passInfo.getFields(),
                "backgroundImage", "commonField", "value");
        String cardNumber = PassGlobalizationUtil.getLanguageByPassFields(passInfo.getFields(),
                "cardNumber", "commonField", "value");
        String cardColor = PassGlobalizationUtil.getLanguageByPassFields(passInfo.getFields(),
                "backgroundColor", "appendField", "value");
        setCardImage(cardFaceView, cardImageUrl, cardColor);
        setCardLogo(logoView, logoUrl);
        String merchantName = PassGlobalizationUtil.getLanguageByPassFields(passInfo.getFields(),
                "merchantName", "commonField", "value");
        String cardName = PassGlobalizationUtil.getLanguageByPassFields(passInfo.getFields(),
                "name", "commonField", "value");
        mTvAddPassDesc.setText(getResources().getString(R.string.ps_title_save_card, cardName));
        mainTitleText.setText(merchantName);
        subTitleText.setText(cardName);
        // Falls back to the organization pass id when no cardNumber field exists, but the view is
        // hidden straight after in any case.
        cardNumberText.setText(TextUtils.isEmpty(cardNumber) ? passInfo.getOrganizationPassId() : cardNumber);
        cardNumberText.setVisibility(View.GONE);
        // These two calls must run before the padding check below, because they are what set the
        // points layout and the barcode container to GONE.
        showPoints(passInfo);
        showBarcode(passInfo);
        // When both the barcode area and the points area are gone, the padding is removed so the
        // card does not leave empty space below it.
        if (View.GONE == qrCodeContainer.getVisibility() && View.GONE == loyaltyPointsLayout.getVisibility()) {
            addJwtLayout.setPadding(0, 0, 0, 0);
        }
        // Runs last, so a subclass sees every standard view already filled.
        initSpecialCardView(passInfo);
    }

    /**
     * 设置卡面背景
     *
     * @param cardImage 图片控件
     * @param cardLogo  背景图片url
     * @param cardColor 背景颜色
     */
    private void setCardImage(ImageView cardImage, String cardLogo, String cardColor) {
        LogC.i(TAG, "setCardImage : start");
        // Below API 17 isDestroyed() does not exist, so older devices get no card image; a
        // destroyed activity is skipped so Glide is not started on it.
        if (Build.VERSION.SDK_INT < 17 || isDestroyed()) {
            return;
        }
        int defaultResID = R.drawable.accesscard_default_pic;
        Drawable defaultDrawable = getResources().getDrawable(defaultResID);
        // A valid backgroundColor, for example "#FF336699", replaces the default picture as a
        // solid ColorDrawable, and that drawable is then used as placeholder, fallback and error
        // image alike.
        if (UiUtil.isColorStringValid(cardColor)) {
            defaultDrawable = new ColorDrawable(Color.parseColor(cardColor));
        }
        if (!TextUtils.isEmpty(cardLogo)) {
            // The remote image is loaded asynchronously; until it arrives, or if it fails, the
            // default or colour drawable chosen above is shown.
            RequestOptions options = new RequestOptions()
                    .placeholder(defaultDrawable)
                    .fallback(defaultDrawable)
                    .error(defaultDrawable);
            Glide.with(this).load(cardLogo).apply(options).into(cardImage);
            LogC.i(TAG, "setCardImage : show cardImg from Url");
        } else {
            cardImage.setImageDrawable(defaultDrawable);
            LogC.i(TAG, "setCardImage : show cardImg from Local");
        }
    }

    /**
     * 设置Logo
     *
     * @param imageView 图片控件
     * @param cardLogo  logo的url
     */
    private void setCardLogo(ImageView imageView, String cardLogo) {
        LogC.i(TAG, "setCardLogo : start");
        boolean logoIsEmpty = TextUtils.isEmpty(cardLogo);
        int defaultResID = R.drawable.brand_logo_accesscard;
        // Same API-level and destroyed-activity guard as setCardImage; the empty check above is
        // computed before the guard but only used after it.
        if (Build.VERSION.SDK_INT < 17 || isDestroyed()) {
            return;
        }
        if (!logoIsEmpty) {
            // A remote logo is loaded with a circular version of the default brand logo as its
            // fallback; without a URL the plain default drawable is set directly.
            HwGlideUtil.loadImage(this, cardLogo, imageView, PassUtils.getDefaultCircleLogo(defaultResID));
            LogC.i(TAG, "setCardLogo : show logo from logoUrl");
        } else {
            imageView.setImageDrawable(getResources().getDrawable(defaultResID));
            LogC.i(TAG, "setCardLogo : show logo from logoLocal");
        }
    }

    @Override
    protected void initView(View rootView) {
        LogC.i(TAG, "initViews() begin", false);
        logoView = (ImageView) rootView.findViewById(R.id.iv_logo);
        cardFaceView = (ImageView) rootView.findViewById(R.id.iv_cardface);
        mainTitleText = (TextView) rootView.findViewById(R.id.tv_main_title);
        subTitleText = (TextView) rootView.findViewById(R.id.tv_sub_title);
        cardNumberText = (TextView) rootView.findViewById(R.id.tv_card_number);
        loyaltyPointsLeft = (LinearLayout) rootView.findViewById(R.id.liner_loyalty_points_left);
        loyaltyPointsRight = (LinearLayout) rootView.findViewById(R.id.liner_loyalty_points_right);
        loyaltyPointsBalance1 = (TextView) rootView.findViewById(R.id.tv_loyalty_points_balance_1);
        loyaltyPointsBalance2 = (TextView) rootView.findViewById(R.id.tv_loyalty_points_balance_2);
        cardView = rootView.findViewById(R.id.view_loyalty_points);
        loyaltyPointsLabel1 = (TextView) rootView.findViewById(R.id.tv_loyalty_points_label_1);
        loyaltyPointsLabel2 = (TextView) rootView.findViewById(R.id.tv_loyalty_points_label_2);
        oneCodeView = (ImageView) rootView.findViewById(R.id.iv_onecode);
        qrCodeView = (ImageView) rootView.findViewById(R.id.iv_qrcode);
        barcodeText = (TextView) rootView.findViewById(R.id.tv_barcode_show);
        qrCodeContainer = (RelativeLayout) rootView.findViewById(R.id.rl_qrcode_container);
        loyaltyPointsLayout = (LinearLayout) rootView.findViewById(R.id.liner_loyalty_points);
        addJwtLayout = (LinearLayout) rootView.findViewById(R.id.lt_add_jwt);
        nfcStatus = (NFCCardActiveStatusLayout) findViewById(R.id.nfc_status);
        // Set on a field of the base activity while the views are being bound.
        progressControlByExternal = true;
    }

    @Override
    protected View setCardView() {
        LogC.i(TAG, "setCardView start", false);
        // Inflated without a parent; the base activity receives this view as the card area.
        cardContainerView = LayoutInflater.from(this).inflate(R.layout.activity_add_pass_by_jwt, null);
        return cardContainerView;
    }

    @Override
    protected void showCard(PassDataInfo passDataInfo) {
        LogC.i(TAG, "showCard start ", false);
        showCards(passDataInfo);
    }


    /**
     * 展示积分信息
     *
     * @param passDataInfo 信息
     */
    private void showPoints(PassDataInfo passDataInfo) {
        LogC.i(TAG, "showPoints begin", false);
        PassDataField passFields = passDataInfo.getFields();
        String balance =
                PassGlobalizationUtil.getLanguageByPassFields(passFields, "balance", "appendField", "value");
        String balanceLabel =
                PassGlobalizationUtil.getLanguageByPassFields(passFields, "balance", "appendField", "label");
        String points =
                PassGlobalizationUtil.getLanguageByPassFields(passFields, "points", "appendField", "value");
        String pointsLabel =
                PassGlobalizationUtil.getLanguageByPassFields(passFields, "points", "appendField", "label");
        // An empty balance hides the left column, and an empty points value hides the right one;
        // either case also hides cardView. For example, with balance "120" and no points, the
        // right column and cardView go, while the layout stays showing the balance.
        if (TextUtils.isEmpty(balance)) {
            loyaltyPointsLeft.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(points)) {
            loyaltyPointsRight.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
        }
        // Labels and values are written even for hidden columns, which is harmless because those
        // views stay GONE.
        loyaltyPointsLabel1.setText(balanceLabel);
        loyaltyPointsLabel2.setText(pointsLabel);
        loyaltyPointsBalance1.setText(getShowBalanceInfo(passFields, balance));
        loyaltyPointsBalance2.setText(points);
        // The whole points row disappears only when both columns are gone, which in turn lets
        // showCards drop the padding.
        if (View.GONE == loyaltyPointsLeft.getVisibility() && View.GONE == loyaltyPointsRight.getVisibility()) {
            loyaltyPointsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 展示余额信息
     *
     * @param passFields 信息
     * @param balance 余额
     * @return 展示信息
     */
    private String getShowBalanceInfo(PassDataField passFields, String balance) {
        LogC.i(TAG, "getShowBalanceInfo start", false);
        String currencyCode = "";
        if (passFields != null) {
            currencyCode = passFields.getCurrencyCode();
        }
        // Prefixes the currency code with one space, so currency "EUR" and balance "12.50" show as
        // "EUR 12.50"; without a code the balance is returned unchanged.
        if (!TextUtils.isEmpty(currencyCode)) {
            return currencyCode + " " + balance;
        }
        LogC.i(TAG, "balance is empty", false);
        return balance;
    }

    /**
     * 展示条形码信息
     *
     * @param passDataInfo pass信息
     */
    private void showBarcode(PassDataInfo passDataInfo) {
        LogC.i(TAG, "showBarcode begin", false);
        if (passDataInfo.getFields().getBarCode() != null) {
            BarCodeInfo barCodeData = passDataInfo.getFields().getBarCode();
            String cardNumber = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                    "cardNumber", "commonField", "value");
            String type = barCodeData.getType();
            String value = barCodeData.getValue();
            LogC.d(TAG, "showBarcode: value = " + value, false);
            // A blank barcode value falls back to the card number; if both are blank, nothing is
            // encoded and both code images are hidden.
            if (StringUtil.isEmpty(value, true)) {
                value = StringUtil.isEmpty(cardNumber, true) ? "" : cardNumber;
            }
            if (StringUtil.isEmpty(value, true)) {
                oneCodeView.setVisibility(View.GONE);
                qrCodeView.setVisibility(View.GONE);
            } else if ("qrCode".equals(type)) {
                PassUtils.showQrCode(mContext, value, oneCodeView, qrCodeView);
            } else {
                PassUtils.showOneCode(mContext, value, oneCodeView, qrCodeView);
            }
            String showText = barCodeData.getText();
            // The text under the code is taken, in order, from the barcode text, then the card
            // number, then the raw barcode value; the raw value is read again here, so the
            // card-number substitution made above does not apply.
            String rawValue = barCodeData.getValue();
            if (StringUtil.isEmpty(showText, true)) {
                showText = StringUtil.isEmpty(cardNumber, true) ? rawValue : cardNumber;
            }
            barcodeText.setText(showText);
            barcodeText.setVisibility(TextUtils.isEmpty(showText) ? View.GONE : View.VISIBLE);
            // The container is hidden only when both images and the text are all gone; a text-only
            // barcode still shows.
            if (View.GONE == oneCodeView.getVisibility() && View.GONE == qrCodeView.getVisibility()
                    && View.GONE == barcodeText.getVisibility()) {
                qrCodeContainer.setVisibility(View.GONE);
            }
        } else {
            qrCodeContainer.setVisibility(View.GONE);
            barcodeText.setVisibility(View.GONE);
        }
    }

    @Override
    protected Class getDetailActivity() {
        return MembershipCardDetailActivity.class;
    }

    protected void processDownLoadOk(Message msg) {
        // Messages whose payload is not a PassDataInfo are ignored, and nothing further happens
        // for them.
        if (msg.obj instanceof PassDataInfo) {
            LogC.i(TAG, "handle download card success", false);
            mPassDataInfo = (PassDataInfo) msg.obj;
            jumpToDetailActivity(mPassDataInfo);
        }
    }

    /**
     * 会员卡详情
     *
     * @param passDataInfo 卡片信息
     */
    private void jumpToDetailActivity(PassDataInfo passDataInfo) {
        // Fills a RebatePassDetailBean from the pass's common fields and identifiers, then starts
        // NFC activation with active().
        RebatePassDetailBean rebatePassDetailBean = new RebatePassDetailBean();
        PassDataField passFields = passDataInfo.getFields();
        rebatePassDetailBean.setTitle(WhiteCardUtils.getValueFromPassCommonFields(passFields, "merchantName"));
        rebatePassDetailBean.setName(WhiteCardUtils.getValueFromPassCommonFields(passFields, "name"));
        rebatePassDetailBean.setImgUrl(WhiteCardUtils.getValueFromPassCommonFields(passFields, "backgroundImage"));
        rebatePassDetailBean.setCardNo(WhiteCardUtils.getValueFromPassCommonFields(passFields, "cardNumber"));
        rebatePassDetailBean.setIconImage(WhiteCardUtils.getValueFromPassCommonFields(passFields, "logo"));
        rebatePassDetailBean.setWebServiceURL(passDataInfo.getWebServiceURL());
        rebatePassDetailBean.setPassType(passDataInfo.getPassTypeIdentifier());
        rebatePassDetailBean.setSerialNumber(passDataInfo.getOrganizationPassId());
        rebatePassDetailBean.setAuthorizationToken(passDataInfo.getAuthorizationToken());
        active();
    }

    @Override
    public void onCardsLoaded(final List<CardViewBean> cards) {
        // Converts the loaded cards to the list form that AccessCardDetailClickListener expects,
        // on the calling thread, before switching to the UI thread.
        LogC.i(TAG, " call beans.size = " + (cards != null ? cards.size() : null));
        final List cardBeans = Router.getAccessCardHandleApi(mContext).changeCardViewBeanToCardBean(cards);
        AddStandardCardPassByJwtActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Tags the save button with the card whose pass id equals the downloaded pass's
                // organization pass id; if none matches, the tag is left as it was.
                for (CardViewBean card : cards) {
                    if (card.getOrgData() instanceof IPassData) {
                        IPassData passData = (IPassData) card.getOrgData();
                        if (mPassDataInfo.getOrganizationPassId().equals(passData.getPassId())) {
                            mBtnSavePass.setTag(card);
                        }
                    }
                }
                // Simulates a click on the tagged save button, which opens the detail flow for
                // that card before this preview closes.
                new AccessCardDetailClickListener(AddStandardCardPassByJwtActivity.this, cardBeans)
                        .onClick(mBtnSavePass);
                LogC.i(AddStandardCardPassByJwtActivity.TAG, " finishing", false);
                cancelProgress();
                finish();
            }
        });
    }

    /**
     * 激活
     */
    public void active() {
        // Skips activation when the status layout was not found or an activation is already
        // running.
        if (nfcStatus == null || nfcActivating) {
            LogC.e(TAG, "nfcStatus is null");
            return;
        }
        nfcActivating = true;
        // Shows the activation progress message, with the number 1 formatted into its text.
        showProgress(String.format(Locale.ENGLISH, mContext.getResources()
                        .getString(com.huawei.base.R.string.ps_oversea_nfc_details_activing_tips),
                1));
        // Passes the pass type, the organization pass id and the group resolved from that type to
        // the status layout, which must be set before activate() is called.
        nfcStatus.setPassTypeInfo(mPassDataInfo.getPassTypeIdentifier(), mPassDataInfo.getOrganizationPassId(),
                PassUtil.getPassTypeGroup(this, mPassDataInfo.getPassTypeIdentifier()));
        nfcStatus.activate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2001 returning result 1 clears the in-progress flag and runs activation again;
        // any other result loads all cards, passing this activity, which implements
        // AccessCardsCallBack and receives them in onCardsLoaded.
        if (requestCode == 2001 && resultCode == 1) {
            nfcActivating = false;
            active();
        } else {
            new AccessCardsDataManager(this, this).loadAllCards();
        }
    }

    /**
     * Routes background results to the activity: 0 is a finished download, -1 a failed download
     * shown as a toast, 2 starts addPassByJwt, and 3 shows the unsupported-group dialog; other
     * codes are ignored.
     */
    class LocalHandler extends Handler {
        private WeakReference<BasePassByJwtActivity> activityRef;

        public LocalHandler(BasePassByJwtActivity act) {
            activityRef = new WeakReference<BasePassByJwtActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the message when the referenced activity has already been collected.
            BasePassByJwtActivity act = activityRef.get();
            if (act == null) {
                LogC.i(TAG, "handleMessage: activity is null", false);
                return;
            }
            switch (msg.what) {
                case 0:
                    processDownLoadOk(msg);
                    break;
                case -1:
                    LogC.e(TAG, "handle download card fail", false);
                    cancelProgress();
                    ToastManager.show(AddStandardCardPassByJwtActivity.this, getResources().getString(R.string.returnCode30099des));
                    break;
                case 2:
                    AddStandardCardPassByJwtActivity.this.addPassByJwt();
                    break;
                case 3:
                    showForbidDialog();
                    break;
            }
        }
    }

    /**
     * Tells the user that this pass group is not supported; the single button has no listener
     * attached.
     */
    protected void showForbidDialog() {
        LogC.i(TAG, "showForbidDialog: ", false);
        HwDialogInterface hdi = WidgetBuilder.createDialog(this);
        hdi.setMessage(R.string.ps_pass_group_not_supported);
        hdi.setPositiveButton(com.huawei.base.R.string.nfc_quick_pass_button_text, null);
        hdi.show();
    }

    /**
     * 用于子类处理卡面的UI展示
     *
     * @param passDataInfo 卡面信息
     */
    protected void initSpecialCardView(PassDataInfo passDataInfo){
    }
}
