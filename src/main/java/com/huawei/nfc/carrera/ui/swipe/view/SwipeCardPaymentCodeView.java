/*
 * Shows a card's payment code as a QR image with an optional bar code, along with progress,
 * failure, "open now" and account-invalid states. A request goes through the payment listener's
 * onRequestStart, and its callback lands in onPaymentResult. On success, refreshCodeImageView and
 * showPaymentCode draw the codes; otherwise the failed area appears. The progress spinner is shown
 * and hidden by posting messages to a main-thread handler. The code strings and bitmaps are kept
 * in fields so the full-screen code views and the pop-up can reuse them, and setupViews releases
 * them.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.ui.swipe.listener.OnEmvToQRCodeClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnOpenBtnClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnSwipCardCloseListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnSwipCardPaymentListener;
import com.huawei.nfc.carrera.ui.swipe.manager.SwipeQrCodeManager;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.beswept.util.BeSweptUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.BaseAliLayout;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.PayCodeBigImageActivity;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.PopChange;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.PopMonitor;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.TakeCardPop;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.OnlinePaymentCodeUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.Locale;

public class SwipeCardPaymentCodeView extends BaseAliLayout implements PopChange, PopMonitor {
    public static final String TAG = "SwipeCardPaymentCode";

    /**
     * Message codes for the handler. They match the literals 100 and 101 used in
     * handleProgressMessage and showProgress, so all of them must change together.
     */
    public static final int MSG_SHOW_PROGRESS = 100;

    public static final int MSG_HIDE_PROGRESS = 101;

    public TextView qrCodeTopTipText;

    public ImageView qrCodeImage;

    public TextView getCodeFailedTip;

    public ImageView barCodeImage;

    public ImageView closeIv;

    public LinearLayout paymentContain;

    public LinearLayout failedContain;

    public LinearLayout progressLayout;

    public LinearLayout closeLayout;

    public LinearLayout barCodeImageLayout;

    public LinearLayout unionPayLogoLayout;

    public LinearLayout qrCodeLayout;

    public LinearLayout openQrCodeLayout;

    public LinearLayout accountInvalidTipsLayout;

    public HwButton openNowButton;

    public HwButton activeAccountButton;

    public TextView cardNameAndNumber;

    public TextView accountInvalidTips;

    /**
     * Last bitmaps drawn by showPaymentCode. setupViews recycles them and sets them to null.
     */
    public Bitmap barCodeBitmap;

    public Bitmap qrCodeBitmap;

    /**
     * Set together by showPaymentCode before any bitmap is built. getLogoBitmap, isUnionPayCard
     * and both full-screen openers read these values.
     */
    public String barCodeStr;

    public String codeStr;

    public Context activityContext;

    /**
     * Set when a full-screen code screen is launched. Callers read it through
     * isJumpBigCodeActivity and reset it through setJumpBigCodeActivity.
     */
    public boolean jumpBigCodeActivity = false;

    public OnSwipCardPaymentListener paymentListener;

    public OnSwipCardCloseListener closeListener;

    public OnEmvToQRCodeClickListener emvToQrListener;

    public OnOpenBtnClickListener openBtnListener;

    /**
     * Compared only with "1". That value switches to the account-status check and skips the bank
     * name lookup.
     */
    public String type;

    public CardListItem cardListItem;

    public BaseCardInfo cardInfo;

    /**
     * Bound to the main looper, so progressLayout visibility always changes on the UI thread,
     * whichever thread posted the message.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message paramAnonymousMessage) {
            handleProgressMessage(paramAnonymousMessage);
        }
    };

    /**
     * The pop-up dialog handed over in onDialogClick, kept so that closeDialog can dismiss it.
     */
    public HwDialogInterface dialog;

public SwipeCardPaymentCodeView(@NonNull Context paramContext)
    {
      super(paramContext);
      activityContext = paramContext;
      init();
    }

    /**
     * The fields are assigned before init() because initViews reads type and cardInfo to pick the
     * first layout.
     */
    public SwipeCardPaymentCodeView(@NonNull Context paramContext, String paramString)
    {
      super(paramContext);
      activityContext = paramContext;
      type = paramString;
      init();
    }

    public SwipeCardPaymentCodeView(@NonNull Context paramContext, String paramString, CardListItem paramCardListItem)
    {
      super(paramContext);
      activityContext = paramContext;
      type = paramString;
      cardListItem = paramCardListItem;
      init();
    }

    public SwipeCardPaymentCodeView(@NonNull Context paramContext, String paramString, BaseCardInfo paramBaseCardInfo)
    {
      super(paramContext);
      activityContext = paramContext;
      type = paramString;
      cardInfo = paramBaseCardInfo;
      init();
    }

    /**
     * When the flag is false, init() is skipped. All view fields then stay null and
     * activityContext stays unset, so any method that touches views would fail until initViews
     * runs.
     */
    public SwipeCardPaymentCodeView(@NonNull Context paramContext, boolean paramBoolean)
    {
      super(paramContext);
      if (paramBoolean)
        init();
    }

    private void init()
    {
      initViews();
    }

    /**
     * Tapping the failed area retries with an online refresh, going through refreshPaymentCode and
     * then getPaymentInfo.
     */
    @HAInstrumented
    private void onFailedContainClick(View paramView)
    {
      refreshPaymentCode();
      ViewClickInstrumentation.clickOnView(paramView);
    }

    /**
     * isRepeatIntClick debounces by view id. Both branches still report the click to the analytics
     * instrumentation.
     */
    @HAInstrumented
    private void onQrCodeImageClick(View paramView)
    {
      if (WalletDoubleClickUtil.isRepeatIntClick(paramView.getId()))
      {
        LogC.infoWithFlag("SwipeCardPaymentCode", "qrcodeImage onClick fast", false);
        ViewClickInstrumentation.clickOnView(paramView);
        return;
      }
      openQrCodeBigImage();
      ViewClickInstrumentation.clickOnView(paramView);
    }

    /**
     * 8 is View.GONE. The hide message is queued through the handler, while the two containers are
     * swapped at once.
     */
    private void showFailedView()
    {
      showProgress(8);
      paymentContain.setVisibility(View.GONE);
      failedContain.setVisibility(View.VISIBLE);
    }

    /**
     * The clicked text is ignored. The listener is told first, and then a fresh request runs with
     * refreshOnline set to true.
     */
    public final void switchToUnionCode(String paramString)
    {
      LogC.infoWithFlag("SwipeCardPaymentCode", "performProtocolClick switch code from emv to union", false);
      BeSweptUtil.reportChangeEvent("SwipeActivity", "tips change to china");
      if (emvToQrListener != null)
        emvToQrListener.onEmvToQrCodeClick();
      getPaymentInfo();
    }

    /**
     * A resultCode of 0 means success. If any other code arrives while the device is online, the
     * failure tip keeps whatever text it already had; only an offline failure swaps in the network
     * message.
     */
    public final void onPaymentResult(boolean refreshOnline, int resultCode, String code, String barCode, Bitmap[] bitmaps)
    {
      if (resultCode == 0)
      {
        refreshCodeImageView(code, barCode, bitmaps, refreshOnline);
      }
      else
      {
        showFailedView();
        if (!Util.isNetworkConnected(activityContext))
          getCodeFailedTip.setText(R.string.bankcard_transaction_network_fail);
      }
    }

    /**
     * Clears the field only when the dialog is still showing. A dialog that was already dismissed
     * keeps its reference until the next one replaces it.
     */
    public void closeDialog()
    {
      LogC.infoWithFlag("SwipeCardPaymentCode", "colseDialog", false);
      if ((dialog != null) && (dialog.isShowing()))
      {
        LogC.infoWithFlag("SwipeCardPaymentCode", "close popupWindow", false);
        dialog.dismiss();
        dialog = null;
      }
    }

    @Override
    public int getLayoutId()
    {
      return com.huawei.wallet.swipecard.R.layout.view_swipe_card_payment_code;
    }

    /**
     * The icon choice depends only on whether barCodeStr is empty. showPaymentCode therefore
     * assigns barCodeStr before it calls this method.
     */
    public Bitmap getLogoBitmap()
    {
      return SwipeQrCodeManager.getUnionPayIcon(TextUtils.isEmpty(barCodeStr));
    }

    public void getPaymentInfo()
    {
      requestPaymentCode(true);
    }

    /**
     * Does nothing if no payment listener is set, so no spinner is shown either. The flag is
     * carried through the callback into refreshCodeImageView and decides whether a follow-up
     * online refresh may run.
     */
    public final void requestPaymentCode(final boolean paramBoolean)
    {
      if (paymentListener != null)
      {
        showProgress(0);
        failedContain.setVisibility(View.GONE);
        // The callback hands over the result code, the code strings and any bitmaps that were
        // already rendered. onPaymentResult then picks success or failure.
        paymentListener.onRequestStart((resultCode, code, barCode, bitmaps) ->
            onPaymentResult(paramBoolean, resultCode, code, barCode, bitmaps));
      }
    }

    /**
     * The width is 2.5 small-card widths, cut down to an int. For example, a small-card width of
     * 101 gives 252.5, which becomes 252.
     */
    public int getQrcodeWidth()
    {
      return (int)(QuickPayUtil.getSmallCardWidth() * 2.5D);
    }

    public OnSwipCardPaymentListener getSwipCardPaymentListener()
    {
      return paymentListener;
    }

    /**
     * Message 100 shows the spinner. Message 101 breaks out of the switch and falls to the hide
     * line after it. Any other value is only logged.
     */
    public void handleProgressMessage(Message paramMessage)
    {
      LogC.info("SwipeCardPaymentCode", "Msg is " + paramMessage.what);
      switch (paramMessage.what)
      {
      default:
        LogC.info("SwipeCardPaymentCode", "unknown message");
        return;
      case 100:
        progressLayout.setVisibility(View.VISIBLE);
        return;
      case 101:
      }
      progressLayout.setVisibility(View.GONE);
    }

    /**
     * The codes are drawn first and the spinner hidden, and only then is a follow-up considered.
     */
    public final void refreshCodeImageView(String code, String barCode, Bitmap[] codeBitmaps, boolean refreshOnline)
    {
      showPaymentCode(code, barCode, codeBitmaps);
      showProgress(8);
      // The follow-up runs only for card group 1 and only when refreshOnline is true. Its callback
      // goes through requestCodeOnUiThread and then requestPaymentCode(false), so the second
      // result reaches this method with false and cannot start another refresh.
      if ((cardListItem != null) && (cardListItem.getCardGroup() == 1) && (refreshOnline))
      {
        BaseCardInfo localBaseCardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(activityContext, cardListItem.getAid());
        if (localBaseCardInfo == null)
        {
          LogC.infoWithFlag("SwipeCardPaymentCode", "refreshCodeImageView baseCardInfo is null.", false);
          return;
        }
        // When the context is an Activity, its class name is passed to the refresh utility.
        // Otherwise the log tag is passed instead.
        String className = "SwipeCardPaymentCode";
        Context localContext = activityContext;
        if ((localContext instanceof Activity))
          className = ((Activity)localContext).getComponentName().getClassName();
        OnlinePaymentCodeUtil.refreshPaymentAfterLocation(localBaseCardInfo, className, () -> requestCodeOnUiThread());
      }
    }

    /**
     * Marks the QR code as in use first, so unlike initViews this never shows the "open" layout.
     */
    public void refreshLayout()
    {
      UsingQrCodeUtil.setUsingQrCode(true);
      if (TextUtils.equals(type, "1"))
      {
        BaseCardInfo baseCardInfo = cardInfo;
        String bankId = baseCardInfo == null ? "" : baseCardInfo.getBankIssuerId();
        // When cardInfo is null, the lookup uses an empty issuer id.
        if (!UsingQrCodeUtil.isPayChangeAccountClosed(bankId))
        {
          showAccountInvalidTips();
        }
        else
        {
          showQrCodeLayout();
        }
        return;
      }
      showQrCodeLayout();
    }

    public final void requestCodeSilently()
    {
      requestPaymentCode(false);
    }

    /**
     * Moves the silent request onto the UI thread because the refresh callback may arrive on
     * another thread, and requestPaymentCode changes view visibility.
     */
    public final void requestCodeOnUiThread()
    {
      UIUtil.runOnUiThread(new Runnable()
      {
        public void run()
        {
          requestCodeSilently();
        }
      });
    }

    /**
     * Every view lookup reads inflatedView, which the base layout supplies. This runs once from
     * init().
     */
    public void initViews()
    {
      barCodeImage = (ImageView)inflatedView.findViewById(com.huawei.wallet.swipecard.R.id.barcode_image);
      qrCodeImage = ((ImageView)inflatedView.findViewById(com.huawei.wallet.swipecard.R.id.qrcode_image));
      barCodeImageLayout = ((LinearLayout)inflatedView.findViewById(com.huawei.wallet.swipecard.R.id.barcode_image_layout));
      qrCodeTopTipText = ((TextView)inflatedView.findViewById(com.huawei.wallet.swipecard.R.id.qrcode_image_top_tip_text));
      closeIv = ((ImageView)inflatedView.findViewById(com.huawei.wallet.swipecard.R.id.closeIv));
      closeLayout = ((LinearLayout)inflatedView.findViewById(com.huawei.wallet.swipecard.R.id.llClose));
      paymentContain = ((LinearLayout)inflatedView.findViewById(com.huawei.wallet.swipecard.R.id.payment_contain));
      failedContain = ((LinearLayout)inflatedView.findViewById(com.huawei.wallet.swipecard.R.id.swipe_card_payment_code_failed_contain));
      progressLayout = ((LinearLayout)inflatedView.findViewById(com.huawei.wallet.swipecard.R.id.swipe_card_payment_code_progress_layout));
      getCodeFailedTip = ((TextView)inflatedView.findViewById(com.huawei.wallet.swipecard.R.id.get_code_failed_tip));
      unionPayLogoLayout = ((LinearLayout)inflatedView.findViewById(com.huawei.wallet.swipecard.R.id.ll_union_pay_logo));
      qrCodeLayout = ((LinearLayout)inflatedView.findViewById(com.huawei.wallet.swipecard.R.id.ll_qr_code));
      openQrCodeLayout = ((LinearLayout)inflatedView.findViewById(com.huawei.wallet.swipecard.R.id.ll_open_qr_code));
      openNowButton = ((HwButton)inflatedView.findViewById(com.huawei.wallet.swipecard.R.id.open_now));
      cardNameAndNumber = ((TextView)inflatedView.findViewById(com.huawei.wallet.swipecard.R.id.card_name_and_number));
      accountInvalidTipsLayout = ((LinearLayout)inflatedView.findViewById(com.huawei.wallet.swipecard.R.id.ll_account_invalid_tips));
      accountInvalidTips = ((TextView)inflatedView.findViewById(com.huawei.wallet.swipecard.R.id.tv_account_invalid_tips));
      activeAccountButton = ((HwButton)inflatedView.findViewById(com.huawei.wallet.swipecard.R.id.bt_active_account));
      // Must run after qrCodeTopTipText is found, because it writes into that view.
      initEmvSwitchText();
      boolean using = UsingQrCodeUtil.isUsingQrCode();
      int mode = UsingQrCodeUtil.getQrCodeMode();
      // A layout is chosen and the card background set only when the mode is 1. For any other
      // mode, the visible section is whatever the inflated layout defines.
      if (mode == 1)
      {
        RelativeLayout containerParent = (RelativeLayout)inflatedView.findViewById(com.huawei.wallet.swipecard.R.id.payment_contain_parent);
        containerParent.setBackgroundResource(com.huawei.wallet.swipecard.R.drawable.bg_swipe_card);
        // When type is "1" and the code is in use, the account status decides between the
        // invalid-account tips and the QR layout. When the code is not in use, the "open" layout
        // is shown for every type.
        if (TextUtils.equals(type, "1"))
        {
            if (using)
            {
                String header = cardInfo == null ? "" : cardInfo.getBankIssuerId();
                if (!UsingQrCodeUtil.isPayChangeAccountClosed(header))
                {
                    showAccountInvalidTips();
                }
                else
                {
                    showQrCodeLayout();
                }
            }
            else
            {
                showOpenQrCodeLayout();
            }
        }
        else if (using)
        {
            showQrCodeLayout();
        }
        else
        {
            showOpenQrCodeLayout();
        }
      }

        // The listeners are attached for every mode, after the layout choice.
        openNowButton.setOnClickListener(openNowClickListener);
        failedContain.setOnClickListener(v -> onFailedContainClick(v));
        closeLayout.setOnClickListener(closeClickListener);
        barCodeImage.setOnClickListener(barCodeClickListener);
        qrCodeImage.setOnClickListener(v -> onQrCodeImageClick(v));
    }


    /**
     * Builds the tip from a format string that embeds the switch label. When the result contains
     * the label, ignoring case under English rules, only that label becomes a clickable span that
     * calls switchToUnionCode.
     */
    public final void initEmvSwitchText() {
        String emvSwitchString = getResources().getString(R.string.bankcard_emv_switch);
        String showString = getResources().getString(R.string.bankcard_emv_page_oversea, new Object[] { emvSwitchString });
        if (showString.toLowerCase(Locale.ENGLISH).indexOf(emvSwitchString.toLowerCase(Locale.ENGLISH)) >= 0) {
            SpannableString str = new SpannableString(showString);
            SpanUtil.setClickSpans(str, getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color), text -> this.switchToUnionCode(text), new String[] { emvSwitchString });
            this.qrCodeTopTipText.setText(str);
            // A link movement method is needed for taps on the span to reach its click handler.
            // Without it the text would display but not respond.
            this.qrCodeTopTipText.setMovementMethod(LocalLinkMovementMethod.getInstance());
        } else {
            // Used when the localized sentence does not contain the label, for example when a
            // translation rewrites it, so there is nothing to make clickable.
            this.qrCodeTopTipText.setText(showString);
        }
    }

    /**
     * Anchors the pop-up to the bar code image, with this view as both callbacks. Variant 0 makes
     * onDialogClick wire the "know" button.
     */
    public View.OnClickListener barCodeClickListener = new View.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(View param1View) {
            (new TakeCardPop(SwipeCardPaymentCodeView.getViewContext(SwipeCardPaymentCodeView.this),
                    SwipeCardPaymentCodeView.this,
                    R.layout.take_num_pop,
                    SwipeCardPaymentCodeView.this,
                    0)).show(barCodeImage);
            ViewClickInstrumentation.clickOnView(param1View);
        }
    };

    /**
     * A close listener must be set through setSwipCardCloseClickListener before the close area is
     * tapped, because the result of getCloseListener is used without a null check.
     */
    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(View param1View) {
            SwipeCardPaymentCodeView.getCloseListener(SwipeCardPaymentCodeView.this).onClose2();
            ViewClickInstrumentation.clickOnView(param1View);
        }
    };

    /**
     * Unlike the close listener, a missing open-button listener is tolerated and the click is only
     * reported.
     */
    public View.OnClickListener openNowClickListener = new View.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(View param1View) {
            if (getOpenBtnListener(SwipeCardPaymentCodeView.this) != null)
                getOpenBtnListener(SwipeCardPaymentCodeView.this).onOpenBtnClick();
            ViewClickInstrumentation.clickOnView(param1View);
        }
    };

    /**
     * Shows only the QR section and resets the close area's vertical margins to 0 dp. This relies
     * on closeLayout's layout params being LinearLayout params.
     */
    public final void showQrCodeLayout() {
        LogC.infoWithFlag("SwipeCardPaymentCode", "showQrCodeView: " + (this.cardListItem != null), false);
        this.openQrCodeLayout.setVisibility(View.GONE);
        this.qrCodeLayout.setVisibility(View.VISIBLE);
        this.accountInvalidTipsLayout.setVisibility(View.GONE);
        // Returns at once when type is "1" or when the card is not in group 1.
        showBankCardNameAsync();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.closeLayout.getLayoutParams();
        params.topMargin = UiUtil.dpToPx(this.activityContext, 0.0F);
        params.bottomMargin = UiUtil.dpToPx(this.activityContext, 0.0F);
        this.closeLayout.setLayoutParams(params);
    }

    /**
     * Shows only the tips section. When a screen reader is on, that section takes focus so it is
     * read first.
     */
    public final void showAccountInvalidTips() {
        this.accountInvalidTipsLayout.setVisibility(View.VISIBLE);
        this.qrCodeLayout.setVisibility(View.GONE);
        this.openQrCodeLayout.setVisibility(View.GONE);
        if (TalkBackUtils.isScreenReaderEnabled(this.activityContext)) {
            this.accountInvalidTipsLayout.setFocusable(true);
            this.accountInvalidTipsLayout.requestFocus();
        }
        BaseCardInfo baseCardInfo = this.cardInfo;
        String bankId = "";
        if (baseCardInfo != null)
            bankId = baseCardInfo.getBankIssuerId();
        String accountStatus = UsingQrCodeUtil.getPayChangeAccountStatusByCard(bankId);
        // Only status "3" replaces the tip text. Any other status keeps the text already in the
        // layout.
        if ("3".equals(accountStatus))
            this.accountInvalidTips.setText(this.activityContext.getString(R.string.bankcard_pay_change_account_freeze));
    }

    /**
     * The "open" section gets dim_margin_4 above and below the close area, where the QR layout
     * uses 0.
     */
    public final void showOpenQrCodeLayout() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.closeLayout.getLayoutParams();
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.dim_margin_4);
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dim_margin_4);
        this.closeLayout.setLayoutParams(params);
        this.openQrCodeLayout.setVisibility(View.VISIBLE);
        this.qrCodeLayout.setVisibility(View.GONE);
        this.accountInvalidTipsLayout.setVisibility(View.GONE);
        if (TalkBackUtils.isScreenReaderEnabled(this.activityContext)) {
            this.openQrCodeLayout.setFocusable(true);
            this.openQrCodeLayout.requestFocus();
        }
    }

    /**
     * Does nothing until showPaymentCode has stored a non-empty code, or when the context is not
     * an Activity. The full-screen QR screen gets the same logo and width as the inline image.
     */
    public final void openQrCodeBigImage() {
        if (TextUtils.isEmpty(this.codeStr))
            return;
        if (this.activityContext instanceof Activity) {
            this.jumpBigCodeActivity = true;
            PayCodeBigImageActivity.startQrCodeBigImage((Activity)this.activityContext, this.codeStr, getLogoBitmap(), getQrcodeWidth());
        }
    }

    /**
     * Passes the on-screen position of the bar code image and the stored bar code string. Unlike
     * the QR opener, it does not check whether the string is empty.
     */
    public void openBarCodeBigImage() {
        if (this.activityContext instanceof Activity) {
            this.jumpBigCodeActivity = true;
            PayCodeBigImageActivity.startBarCodeBigImage((Activity)this.activityContext, this.barCodeImage.getX(), this.barCodeImage.getY(), this.barCodeStr);
        }
    }

    public void refreshPaymentCode() {
        getPaymentInfo();
    }

    public void setCardListItem(CardListItem paramCardListItem) {
        cardListItem = paramCardListItem;
    }

    public void setJumpBigCodeActivity(boolean paramBoolean) {
        jumpBigCodeActivity = paramBoolean;
    }

    public void setOnEmvToQRCodeClickListener(OnEmvToQRCodeClickListener paramOnEmvToQRCodeClickListener) {
        emvToQrListener = paramOnEmvToQRCodeClickListener;
    }

    public void setOnOpenBtnClickListener(OnOpenBtnClickListener paramOnOpenBtnClickListener) {
        openBtnListener = paramOnOpenBtnClickListener;
    }

    public void setSwipCardCloseClickListener(OnSwipCardCloseListener paramOnSwipCardCloseListener) {
        closeListener = paramOnSwipCardCloseListener;
    }

    public void setSwipCardPaymentListener(OnSwipCardPaymentListener swipCardPaymentListener) {
        paymentListener = swipCardPaymentListener;
    }

    public final void showBankCardNameAsync() {
        if (TextUtils.equals(type, "1")) {
            LogC.infoWithFlag("SwipeCardPaymentCode", "is paychange no need set bank card name", false);
            return;
        }
        // The bank name lookup runs on a pool thread, and updateBankCardName posts the text back
        // to the UI thread. The non-null check here is what makes cardListItem safe to read there.
        if (cardListItem != null && 1 == cardListItem.getCardGroup())
            ThreadPoolFactory.executeByType(10010, "SwipeCardPaymentCode", "showBankCardName", new Runnable()
            {
              public void run()
              {
                updateBankCardName();
              }
            });
    }

    /**
     * Only 0 (View.VISIBLE) shows the spinner, and every other value hides it. The show is delayed
     * by 500 ms when the "is_show_emv_code" preference is true and by 150 ms otherwise. Hiding
     * removes any pending show message, so a result that arrives within the delay never flashes
     * the spinner.
     */
    public void showProgress(int paramInt)
    {
      if (paramInt == 0)
      {
        if (PaymentCodePreferences.getInstance(context).getBoolean("is_show_emv_code", false))
        {
          handler.sendEmptyMessageDelayed(100, 500L);
          return;
        }
        handler.sendEmptyMessageDelayed(100, 150L);
        return;
      }
      handler.removeMessages(100);
      handler.sendEmptyMessage(101);
    }

    /**
     * An empty code string leaves every field and view unchanged. The caller still hides the
     * spinner afterwards.
     */
    public void showPaymentCode(String codeStr, String barCodeStr, Bitmap[] barCodeBitmaps)
    {
      if (TextUtils.isEmpty(codeStr))
      {
        LogC.infoWithFlag("SwipeCardPaymentCode", "codeStr or barCodeStr is empty", false);
        return;
      }
      this.codeStr = codeStr;
      this.barCodeStr = barCodeStr;
      // The strings are stored even when the image views are missing, so the full-screen openers
      // can still use them.
      if ((barCodeImage == null) || (qrCodeImage == null))
        return;
      paymentContain.setVisibility(View.VISIBLE);
      failedContain.setVisibility(View.GONE);
      int barcodeHeight = QuickPayUtil.getSmallCardWidth();

      int qrcodeWidth = getQrcodeWidth();
      // Without a bar code, the QR image gets the larger width and the top tip text is shown
      // instead of the bar code row.
      if (StringUtil.isEmpty(barCodeStr, true))
      {
        barCodeImage.setVisibility(View.GONE);
        barCodeImageLayout.setVisibility(View.GONE);
        qrCodeTopTipText.setVisibility(View.VISIBLE);
        // For example, a small-card width of 100 gives a QR width of 500, where the normal width
        // would be 250.
        qrcodeWidth = 5 * barcodeHeight;
      }
      else
      {
        barCodeImage.setVisibility(View.VISIBLE);
        barCodeImageLayout.setVisibility(View.VISIBLE);
        Bitmap barCodeBitmap;
        // The first cached bitmap is reused only when it exists and is not recycled. Otherwise the
        // bar code is generated at five times its height by its height; a height of 100 gives
        // 500×100.
        if ((barCodeBitmaps != null) && (barCodeBitmaps.length > 0) && (barCodeBitmaps[0] != null) && (!barCodeBitmaps[0].isRecycled()))
          barCodeBitmap = barCodeBitmaps[0];
        else
          barCodeBitmap = QrCodeUtils.createQrBitmap(barCodeStr, 5 * barcodeHeight, barcodeHeight);
        this.barCodeBitmap = barCodeBitmap;
        barCodeImage.setImageBitmap(barCodeBitmap);
        qrCodeTopTipText.setVisibility(View.GONE);
      }
      Bitmap qrcodeBitmap;
      // The second cached bitmap is the QR image. A cached one is used as it is, while a newly
      // generated one gets the logo drawn on it.
      if ((barCodeBitmaps != null) && (barCodeBitmaps.length > 1) && (barCodeBitmaps[1] != null) && (!barCodeBitmaps[1].isRecycled()))
      {
          qrcodeBitmap = barCodeBitmaps[1];
      }
      else
      {
          qrcodeBitmap = QrCodeUtils.createQrBitmapWithRatio(codeStr, qrcodeWidth, qrcodeWidth);
          qrcodeBitmap = QrCodeUtils.addLogoToQrCode(qrcodeBitmap, getLogoBitmap());
      }
      this.qrCodeBitmap = qrcodeBitmap;
      // The logo row appears only for card group 1 when a bar code string is present.
      if (isUnionPayCard())
      unionPayLogoLayout.setVisibility(View.VISIBLE);
      else
      unionPayLogoLayout.setVisibility(View.GONE);
      qrCodeImage.setImageBitmap(qrCodeBitmap);
      // Announce the close area as a button to screen readers
      View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate()
      {
        @Override
        @RequiresApi(api = 21)
        public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info)
        {
          super.onInitializeAccessibilityNodeInfo(view, info);
          info.setClassName(Button.class.getName());
        }
      };
      closeLayout.setAccessibilityDelegate(accessibilityDelegate);
      // The first time, this only sets the flag. Later calls, once the flag is true, move screen
      // reader focus to the close area.
      if (TalkBackUtils.getQrCodeViewFlag("showCloseQrCodeView"))
      TalkBackUtils.focusForScreenReader(getContext(), closeLayout);
      else
      TalkBackUtils.setQrCodeViewFlag("showCloseQrCodeView", true);
    }

    /**
     * Works as teardown. The bitmaps are recycled and the view fields cleared, and any dialog is
     * closed.
     */
    @Override
    public void setupViews()
    {
      LogC.infoWithFlag("SwipeCardPaymentCode", "destory", false);
      if ((barCodeBitmap != null) && (!barCodeBitmap.isRecycled()))
      {
        barCodeBitmap.recycle();
        barCodeBitmap = null;
      }
      if ((qrCodeBitmap != null) && (!qrCodeBitmap.isRecycled()))
      {
        qrCodeBitmap.recycle();
        qrCodeBitmap = null;
      }
      // Pending messages are removed before progressLayout is set to null, so a delayed show or
      // hide can no longer reach a null view.
      handler.removeCallbacksAndMessages(null);
      progressLayout = null;
      failedContain = null;
      paymentContain = null;
      closeDialog();
    }

    /**
     * Returns true only when cardInfo or cardListItem is in card group 1 and barCodeStr is
     * non-empty.
     */
    public final boolean isUnionPayCard()
    {
      if (((cardInfo != null) && (1 == cardInfo.getCardGroup())) || ((cardListItem != null) && (1 == cardListItem.getCardGroup())))
    {
      if (!TextUtils.isEmpty(barCodeStr))
        return true;
    }
    return false;
  }

    /**
     * Looks up the issuer name in the cache and reuses the parameter to hold the result. A missing
     * issuer gives an empty string.
     */
    public final String getBankName(String bankCardId)
    {
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(context).getIssuerInfo(bankCardId);
        if (issuerInfoItem == null)
        {
            bankCardId = "";
        }
        else
        {
            bankCardId = issuerInfoItem.getIssuerName();
        }
        Resources resources = this.context.getResources();
        int bankNameId = com.huawei.wallet.swipecard.R.string.bankcard_detail_bank;
        String bankNameString = resources.getString(bankNameId);
        if (!TextUtils.isEmpty(bankCardId))
        {
            int index4 = bankCardId.indexOf(bankNameString);
            // The name is truncated only when the resource text appears after position 0. It keeps
            // everything up to two characters past the start of the match; for example, a match at
            // index 4 keeps characters 0 through 5. A match at index 0 leaves the name unchanged.
            if (index4 > 0)
            {
                index4 += 2;
                bankCardId = bankCardId.substring(0, index4);
            }
        }

        return bankCardId;
    }

    /**
     * Runs on a pool thread, started from showBankCardNameAsync. Only setCardNameText runs on the
     * UI thread.
     */
    public final void updateBankCardName()
    {
        final String str1;
        str1 = getBankName(cardListItem.getIssuerId());
        UIUtil.runOnUiThread(new Runnable()
        {
            public void run()
            {
                SwipeCardPaymentCodeView.this.setCardNameText(str1);
            }
        });
    }

    /**
     * A PopChange callback that sets the window's alpha and turns on dimming. It requires
     * activityContext to be an Activity, because the context is cast without a check.
     */
    @Override
    public void onChange(float aFloat) {
        Window window = ((Activity)this.activityContext).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = aFloat;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Stores the dialog for closeDialog. Only variant 0 attaches the handler to the "know" text.
     */
    @Override
    public void onDialogClick(View contentView, HwDialogInterface paramHwDialogInterface, int something) {
        this.dialog = paramHwDialogInterface;
        if (something == 0)
            ((TextView)contentView.findViewById(com.huawei.wallet.swipecard.R.id.txt_know)).setOnClickListener(view -> onKnowButtonClick(paramHwDialogInterface, view));
    }

    /**
     * Debounced by view id. The full-screen bar code is opened before the dialog is dismissed, but
     * the stored dialog field is not cleared.
     */
    @HAInstrumented
    public final void onKnowButtonClick(HwDialogInterface  paramHwDialogInterface, View paramView)
    {
      if (WalletDoubleClickUtil.isRepeatIntClick(paramView.getId()))
      {
        LogC.infoWithFlag("SwipeCardPaymentCode", "barCodeImage onClick fast", false);
        ViewClickInstrumentation.clickOnView(paramView);
        return;
      }
      openBarCodeBigImage();
      paramHwDialogInterface.dismiss();
      ViewClickInstrumentation.clickOnView(paramView);
    }

    /**
     * Uses the bank name when there is one and the card's own name otherwise, followed by the last
     * four digits in parentheses. For example, "Bank" and "1234" give "Bank(1234)". Any compound
     * drawables are cleared.
     */
    public final void setCardNameText(final String bankName)
    {
        String text;
        if (TextUtils.isEmpty(bankName))
        {
            text = cardListItem.getName() + "(" + cardListItem.getFpanFour() + ")";
        }
        else
        {
            text = bankName + "(" + cardListItem.getFpanFour() + ")";
        }
        cardNameAndNumber.setVisibility(View.VISIBLE);
        cardNameAndNumber.setText(text);
        cardNameAndNumber.setCompoundDrawables(null, null, null, null);
    }

    public boolean isJumpBigCodeActivity() {
      return jumpBigCodeActivity;
    }
    /**
     * Returns the context field of the base layout, not activityContext. The bar code pop-up is
     * built with this context.
     */
    public static Context getViewContext(SwipeCardPaymentCodeView view)
    {
      return view.context;
    }
    public static OnSwipCardCloseListener getCloseListener(SwipeCardPaymentCodeView view)
    {
      return view.closeListener;
    }
    public static OnOpenBtnClickListener getOpenBtnListener(SwipeCardPaymentCodeView view)
    {
      return view.openBtnListener;
    }
    public void hideCloseViews()
    {
      closeLayout.setVisibility(View.GONE);
      closeIv.setVisibility(View.GONE);
    }
}
