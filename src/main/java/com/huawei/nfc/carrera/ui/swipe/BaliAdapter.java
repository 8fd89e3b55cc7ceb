/*
 * Binds the swipe screen's card list to a RecyclerView. Each item's card group picks a holder
 * layout, which is then filled with card art, default tags, verification prompts, activation state
 * and swipe results. Shared adapter fields such as swipeResult, cardReadyState, verifyMode,
 * balanceText and the ride-code fields are set through setters and read on every bind, so a setter
 * followed by notifyItemChanged or notifyDataSetChanged is what changes the screen. Bank items
 * also accept partial binds from Bundle payloads, draw QR and bar codes with a repeating wave
 * animation, and receive fingerprint retry counts posted onto the UI thread. Each bind method runs
 * its visibility steps in a fixed order, and later steps override earlier ones.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.lifecycle.push.data.PushRideQrCodeMessage;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.swipe.balimodel.BankCardCardListItem;
import com.huawei.nfc.carrera.ui.swipe.balipresenter.PayStatus;
import com.huawei.nfc.carrera.ui.swipe.balipresenter.imp.DisPlayCardPresenterImp;
import com.huawei.nfc.carrera.ui.swipe.balireport.BaliReportUtil;
import com.huawei.nfc.carrera.ui.swipe.view.RideCodeSwipeRecycleViewHolder;
import com.huawei.nfc.carrera.ui.swipe.view.WaveView;
import com.huawei.nfc.carrera.ui.verifypassword.VerifyUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.util.FileUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.combination.CombinationCardManager;
import com.huawei.wallet.combination.PetalBankInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifIconTransformation;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.dcep.base.util.DcepSpUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionpayCodeHianalyticsUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.dcep.DcepSwipeUtil;
import com.huawei.wallet.swipecard.util.SwipeBaseUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.ui.carddisplay.DcepSwipeCardViewUtil;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

public class BaliAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "BaliAdapter";
    /**
     * Verification modes kept in verifyMode. bindViewHandler sets VERIFY, and onOpenQrCodeClick
     * picks OPEN_CODE or ALL and passes the value to presenter.startUseFingerprint.
     * updateFingerCheckTimes later chooses the linkage status from it.
     */
    private static final int VERIFY_MODE_VERIFY = 1;
    private static final int VERIFY_MODE_OPEN_CODE = 2;
    private static final int VERIFY_MODE_ALL = 3;
    /**
     * Used for resources and image loads. NFC and DCEP holders cast it to View.OnClickListener
     * when they are created, and postFingerCheckTimes casts it to Activity, so those paths need an
     * Activity that implements View.OnClickListener.
     */
    public Context context;
    public DisPlayCardPresenterImp presenter;
    /**
     * Backing list; setCardItems replaces the reference and rebinds everything, and
     * getItemViewType reads each item's card group from it.
     */
    public List<CardListItem> cardItems = new ArrayList<CardListItem>();
    /**
     * Activation state read by the NFC, DCEP and bus binders. 1 shows the ready layout and 2 shows
     * the enable-result layout, which for bus cards is the activation-failed text with retry. Any
     * other value shows the enabling or progress view. It is set through setCardState.
     */
    public int cardReadyState = 0;
    /**
     * Last swipe outcome, shared by all card kinds. 0 means no result and keeps result views
     * hidden, 1 shows the success icon and -2 the time-out text. 3 and 4 give the bank pay success
     * and failure texts, and any other non-zero value gives the generic failure text.
     */
    public int swipeResult = 0;
    /**
     * One-shot flag read by showActivateRetry, which clears it after showing the activating state
     * again.
     */
    public boolean retryActivate = false;
    /**
     * Ride-code order query result. It stays -1 until setCheckResult is called, and showRideCode
     * stops before the status and QR code unless it is 0.
     */
    public int orderCheckResult = -1;
    /**
     * Ride-code QR image; showRideCode draws it only when rideCodeState and orderCheckResult are
     * both 0.
     */
    public Bitmap qrBitmap = null;
    /**
     * Ride-code status passed to the holder's updateByStatus; reset restores -1.
     */
    public int rideCodeState = -1;
    /**
     * When set, the next showRideCode shows only the loading view and clears the flag. The
     * ride-code data setters also clear it, so fresh data is not hidden behind the loader.
     */
    public boolean needReload = false;
    public boolean rideCodeOnline = false;
    /**
     * Becomes true once a non-blank secondary text has been shown, so later binds stop rewriting
     * the code name and type; reset clears it.
     */
    public boolean rideCodeChecked = false;
    /**
     * Balance string shown on DCEP cards; set through setBalanceHint.
     */
    public String balanceText = "";
    public String primaryText;
    public String secondaryText;
    public String trafficPayAmount;
    public RideCodeInfoItem rideCodeInfoItem;
    public PushRideQrCodeMessage rideQrCodeMessage;
    /**
     * Last BankHolder bound, fully or partially. updateFingerCheckTimes writes retry counts into
     * it, so with several bank items only the most recently bound one receives them.
     */
    public BankHolder bankHolder;
    /**
     * When true, bank prompts also report a linkage status to the presenter, and partial "active"
     * binds skip the wait-for-swipe prompt.
     */
    public boolean swingEnabled;
    public int verifyMode;
    /**
     * Checked after a successful DCEP swipe, where a value under 5 adds the sync tip. Starting at
     * Integer.MAX_VALUE means no tip appears until setOfflineTradeTimes is called.
     */
    public int offlineTradeTimes = Integer.MAX_VALUE;
    /**
     * Error code handed to DcepSwipeUtil.getBaliFailTip when a DCEP swipe fails.
     */
    public String dcepErrorCode = "";
    /**
     * Key sent with every BaliReportUtil event raised from this adapter.
     */
    public String reportKey = "";
    /**
     * Transaction details from the last bus swipe, supplying amount, balance, issuer and trans
     * type for bus result texts; may be null.
     */
    public ConsumeHciInfo consumeHciInfo;

    /**
     * Installed on the presenter by bindViewHandler. Message code 201 shows the out-of-attempts
     * fingerprint state by posting a count of 0 with canCancel false; other codes are only logged.
     */
    public Handler flushHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogC.info(TAG, "flush verify what " + msg.what);
            if (201 == msg.what) {
                // Drops any further queued 201 messages, so a burst of posts collapses into one
                // update.
                flushHandler.removeMessages(201);
                postFingerCheckTimes(0, false);
            } else {
                LogC.info(TAG, "do nothing.");
            }
        }
    };

    /**
     * Only stores the context and presenter; no view work happens until RecyclerView asks for
     * holders.
     */
    public BaliAdapter(Context context, DisPlayCardPresenterImp presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the card group returned by getItemViewType. Groups 3, 4 and 6 share the
        // access layout but get different holder classes, and the class decides which binder runs.
        // Any other group returns null.
        switch (viewType) {
            case 1:
                return new BankHolder(inflateBankView(parent));
            case 2:
                return new BusHolder(inflateBusView(parent));
            case 3:
                return new IdHolder(inflateAccessView(parent));
            case 4:
                return new AccessHolder(inflateAccessView(parent));
            case 6:
                return new WhiteHolder(inflateAccessView(parent));
            case 20:
                return new DCEPHolder(inflateDcepView(parent));
            case 8:
                return new MarketHolder(inflateMarketView(parent));
            case 9:
                return new RideCodeSwipeRecycleViewHolder(inflateQrCodeView(parent));
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        // Partial binding applies only to bank holders with a non-empty payload list. Every other
        // case falls back to a full bind, so payloads sent to other holder types are ignored.
        if (!payloads.isEmpty() && holder instanceof BankHolder) {
            onBindViewHolderPart(holder, position, payloads);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LogC.infoWithFlag(TAG, "onBindViewHolder", false);
        CardListItem item = cardItems.get(position);
        // AccessHolder, WhiteHolder and IdHolder all extend NFCCommonHolder. Each is tested by its
        // own class, so the exact subclass chooses its binder.
        if (holder instanceof AccessHolder) {
            bindAccessCard(item, (AccessHolder) holder);
        } else if (holder instanceof WhiteHolder) {
            bindWhiteCard(item, (WhiteHolder) holder);
        } else if (holder instanceof IdHolder) {
            bindIdCard(item, (IdHolder) holder);
        } else if (holder instanceof DCEPHolder) {
            bindDcepCard(item, (DCEPHolder) holder);
        } else if (holder instanceof BusHolder) {
            bindBusCard(item, (BusHolder) holder, position);
        } else if (holder instanceof BankHolder) {
            bindBankCard(item, (BankHolder) holder, position);
        } else if (holder instanceof MarketHolder) {
            bindMarketCard(item, (MarketHolder) holder);
        } else if (holder instanceof RideCodeSwipeRecycleViewHolder) {
            showRideCode((RideCodeSwipeRecycleViewHolder) holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the card group directly as the view type, so onCreateViewHolder needs a case for
        // every group that can appear in cardItems.
        return cardItems.get(position).getCardGroup();
    }

    @Override
    public int getItemCount() {
        return cardItems.size();
    }

    public void setReportKey(String reportKey) {
        this.reportKey = reportKey;
    }

    public String getReportKey() {
        return reportKey;
    }

    /**
     * Forces showRideCode to show the loading state on its next bind.
     */
    public void markReload() {
        this.needReload = true;
    }

    /**
     * Resets verifyMode to VERIFY. flushHandler is installed only when the presenter has no
     * handler yet, so an existing handler is kept.
     */
    public void bindViewHandler() {
        verifyMode = VERIFY_MODE_VERIFY;
        if (presenter.getViewHandler() == null) {
            presenter.setViewHandle(flushHandler);
        }
    }

    public void setRideQrCodeMessage(PushRideQrCodeMessage info) {
        this.rideQrCodeMessage = info;
    }

    /**
     * Stores the bus swipe outcome together with its transaction info; both are read on the next
     * bus bind.
     */
    public void setBusSwipeResult(int swipe, ConsumeHciInfo info) {
        this.swipeResult = swipe;
        this.consumeHciInfo = info;
    }

    public void setSwipeResult(int swipe) {
        this.swipeResult = swipe;
    }

    /**
     * This setter, setQrBitmap and setRideCodeState each also clear needReload, so the next bind
     * shows the new data instead of the loading view.
     */
    public void setCheckResult(int result) {
        this.orderCheckResult = result;
        this.needReload = false;
    }

    public void setQrBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
        this.needReload = false;
    }

    public void setRideCodeState(int rideCodeState) {
        this.rideCodeState = rideCodeState;
        this.needReload = false;
    }

    public boolean isSwingEnabled() {
        return swingEnabled;
    }

    public void setSwingEnabled(boolean swingEnabled) {
        this.swingEnabled = swingEnabled;
    }

    public void setOfflineTradeTimes(int offlineTradeTimes) {
        this.offlineTradeTimes = offlineTradeTimes;
    }

    public void setDcepErrorCode(String dcepErrorCode) {
        this.dcepErrorCode = dcepErrorCode;
    }

    /**
     * Loads the fixed eID image with 12 dp rounded corners and sets the fixed title. It then
     * shares the default-tag and check-or-ready logic used by the other NFC cards.
     */
    public final void bindIdCard(CardListItem item, IdHolder holder) {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(context, 12.0F)));
        WalletImageRequest picRequest = new WalletImageRequest("BaliAdapter_disPlayIdCard_iv_card", context, holder.cardImage)
                .setRequestOptions(requestOptions)
                .setResId(R.drawable.img_eid_swipe);
        WalletImageLoader.loadImage(picRequest);
        holder.cardTitle.setText(R.string.id_electronic_card_eid);
        holder.cardTitle.setSelected(true);
        setDefaultVisibility(holder.defaultTag, item);
        showNfcPwdOrActive(holder, item);
    }

    /**
     * Items that need auth show the ready view only when the PayStatus verify type is 1; any other
     * type shows the check layout. Items without auth go straight to the ready view.
     */
    public final void showNfcPwdOrActive(NFCCommonHolder holder, CardListItem item) {
        if (item.isNeedAuth()) {
            if (PayStatus.getInstance().getVerifyType() == 1) {
                showNfcCardReady(holder, item);
            } else {
                showNfcFingerPrintCheck(holder);
            }
            LogC.info(TAG, "isNeedAuth showPwdOrActive getIsChecked:" + PayStatus.getInstance().getVerifyType());
        } else {
            showNfcCardReady(holder, item);
            LogC.info(TAG, "isNeedAuth showPwdOrActive not isNeedAuth");
        }
    }

    @SuppressLint("StringFormatMatches")
    public final void showNfcFingerPrintCheck(NFCCommonHolder holder) {
        holder.checkLayout.setVisibility(View.VISIBLE);
        holder.enableResultLayout.setVisibility(View.GONE);
        holder.enablingLayout.setVisibility(View.GONE);
        holder.readyLayout.setVisibility(View.GONE);
        if (PayStatus.getInstance().isFingerprintEnabled()) {
            showFingerPrintTimes(holder.checkFailedText, holder.checkModeText, holder.checkModeIcon);
        } else {
            holder.checkModeText.setText(ResourceUtil.getStringId(context, "access_finger_print_title"));
            holder.checkFailedText.setText(context.getText(R.string.swipe_bali_check_backto_check));
            holder.checkModeIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only verify type 2 shows attempts. A remaining count of 0 shows the no-attempts string, and
     * any other count shows a plural string with that number coloured. For other verify types the
     * text is cleared. The icon is made visible in every case.
     */
    public final void showFingerPrintTimes(TextView title, TextView mainTitle, ImageView fingerIcon) {
        mainTitle.setText(context.getText(R.string.swipe_bali_bankcard_finger_check));
        if (PayStatus.getInstance().getVerifyType() == 2) {
            int errorTimes = FingerPrintManager.getInstance().getRemainingErrorTimes();
            if (errorTimes == 0) {
                title.setText(context.getString(R.string.swipe_bali_finger_no_time));
            } else {
                String allContent = context.getResources().getQuantityString(
                        R.plurals.swipe_bali_bankcard_finger_check_time, errorTimes,
                        errorTimes);
                // The span covers the first occurrence of the count's digits. For 3 remaining,
                // indexOf("3") finds the digit and endIndex is one past it, so only "3" is tinted.
                int startIndex = allContent.indexOf(String.valueOf(errorTimes));
                int endIndex = startIndex + String.valueOf(errorTimes).length();
                SpannableString spannable = new SpannableString(allContent);
                spannable.setSpan(new ForegroundColorSpan(
                        context.getResources().getColor(R.color.finger_tips_txt_color)), startIndex, endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setText(spannable);
            }
        } else {
            title.setText("");
        }
        fingerIcon.setVisibility(View.VISIBLE);
    }

    /**
     * The image source is chosen by issuer id in this order: car key picture path, local icon
     * path, campus card URL, face URL, standard card URL, and finally the pass-data picture URL.
     * The title follows a parallel order and falls back to getFpanFour.
     */
    public final void bindWhiteCard(CardListItem item, WhiteHolder holder) {
        String cardImageUrl;
        TACardInfo taCard = presenter.getTACardInfo(item);
        if ("key_car".equals(item.getIssuerId())) {
            cardImageUrl = CarKeyUtil.getCarKeyPicPath(context, item.getWhitePassTypeID(), item.getProductId(),
                    "detail.png");
        } else if ("card_allpowerful".equals(item.getIssuerId())) {
            cardImageUrl = item.getCardIconLocalPath();
        } else if (presenter.isCampusCard(taCard)) {
            cardImageUrl = presenter.getCampusCardUrl(taCard);
        } else if ("key_stdcar".equals(item.getIssuerId())) {
            cardImageUrl = item.getFaceUrl();
        } else if ("key_hwhousehold".equals(item.getIssuerId())
                || "MembershipCard_NFC".equals(item.getIssuerId())
                || "key_parkcard".equals(item.getIssuerId())
                && !TextUtils.equals(item.getWhitePassTypeID(), "hwpass.organization.amber")) {
            // Because && binds tighter than ||, the amber pass-type exclusion in this condition
            // applies only to key_parkcard. Household and NFC membership issuers reach this branch
            // whatever their pass type.
            cardImageUrl = presenter.geStandardCardUrl(taCard);
        } else {
            PassDataField passDataField = presenter.getPassDataField(taCard);
            cardImageUrl = presenter.getWhiteCardPictureUrl(item, taCard, passDataField);
        }
        // The placeholder shows a default access image while the URL loads.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(
                new RoundedCorners(UiUtil.dpToPx(context, 12.0F))).placeholder(R.drawable.accesscard_default_pic);
        WalletImageRequest picRequest = new WalletImageRequest("BaliAdapter_disPlayWhiteCard_iv_card", context, holder.cardImage)
                .setUrl(cardImageUrl).setRequestOptions(requestOptions);
        WalletImageLoader.loadImage(picRequest);
        LogC.info(TAG, "issuerId:" + item.getIssuerId() + ";whitePassTypeID():"
                + item.getWhitePassTypeID());
        // The logo view is hidden for every white card.
        holder.cardLogo.setVisibility(View.GONE);
        String cardTitle;
        if (presenter.isCampusCard(taCard)) {
            cardTitle = presenter.getCampusCardOrganizationName(taCard);
        } else if ("key_stdcar".equals(item.getIssuerId())) {
            cardTitle = item.getName();
        } else if ("key_hwhousehold".equals(item.getIssuerId())
                || "MembershipCard_NFC".equals(item.getIssuerId())
                || "key_parkcard".equals(item.getIssuerId())
                && !TextUtils.equals(item.getWhitePassTypeID(), "hwpass.organization.amber")) {
            cardTitle = presenter.geStandardCardName(taCard);
        } else {
            cardTitle = item.getFpanFour();
        }
        holder.cardTitle.setText(cardTitle);
        holder.cardTitle.setSelected(true);
        setDefaultVisibility(holder.defaultTag, item);
        showNfcPwdOrActive(holder, item);
    }

    /**
     * A non-empty custom card-art URL overrides the pass picture URL. When both are empty, the
     * presenter sets a default image instead of a load. The logo view is shown only when the pass
     * has a logo URL.
     */
    public final void bindAccessCard(CardListItem item, AccessHolder holder) {
        TACardInfo taCard = presenter.getTACardInfo(item);
        PassDataField passDataField = presenter.getPassDataField(taCard);
        String cardImageUrl = presenter.getAcCardPictureUrl(item, passDataField);
        String customCardImageUrl = presenter.getCardArtUrl(taCard);
        if (!TextUtils.isEmpty(customCardImageUrl)) {
            cardImageUrl = customCardImageUrl;
        }
        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk for later
        // binds.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(
                new RoundedCorners(UiUtil.dpToPx(context, 12.0F)))
                .placeholder(R.drawable.accesscard_default_pic)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (TextUtils.isEmpty(cardImageUrl)) {
            presenter.setAccessCardDefaultImage(context, taCard, item, holder.cardImage, requestOptions);
        } else {
            WalletImageRequest picRequest =
                    new WalletImageRequest("BaliAdapter_disPlayAccessCard_iv_card", context, holder.cardImage)
                            .setUrl(cardImageUrl).setRequestOptions(requestOptions);
            WalletImageLoader.loadImage(picRequest);
        }
        String logoUrl = presenter.getAcCardLogoUrlWithPass(passDataField);
        if (TextUtils.isEmpty(logoUrl)) {
            holder.cardLogo.setVisibility(View.GONE);
        } else {
            holder.cardLogo.setVisibility(View.VISIBLE);
            WalletImageRequest picRequest =
                    new WalletImageRequest("BaliAdapter_disPlayAccessCard_iv_card_logo", context, holder.cardLogo)
                            .setUrl(logoUrl);
            WalletImageLoader.loadImage(picRequest);
        }
        holder.cardTitle.setText(item.getFpanFour());
        holder.cardTitle.setSelected(true);
        setDefaultVisibility(holder.defaultTag, item);
        showNfcPwdOrActive(holder, item);
    }

    public final void bindMarketCard(CardListItem item, MarketHolder holder) {

    }

    /**
     * Loads the DCEP card picture for the item's issuer with a default placeholder, sets the fixed
     * title and default tag, then decides between the check and ready views.
     */
    public final void bindDcepCard(CardListItem item, DCEPHolder holder) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(DcepSwipeCardViewUtil.getDefaultResId())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        WalletImageRequest picRequest = new WalletImageRequest(
                "BaliAdapter_disPlayDCEPCard_ivCard", context, holder.cardImage)
                .setUrl(DcepSwipeCardViewUtil.getSwipeCardPicUrl(item.getIssuerId()))
                .setRequestOptions(requestOptions);
        WalletImageLoader.loadImage(picRequest);
        holder.cardTitle.setText(R.string.dcep_name);
        holder.cardTitle.setSelected(true);
        setDefaultVisibility(holder.defaultTag, item);
        showDcepPwdOrActive(holder, item);
    }

    /**
     * Makes the same decision as showNfcPwdOrActive but drives the DCEP layout. That layout has no
     * enabling view and also hides the balance while checking.
     */
    public final void showDcepPwdOrActive(DCEPHolder holder, CardListItem item) {
        if (item.isNeedAuth()) {
            if (PayStatus.getInstance().getVerifyType() == 1) {
                showDcepCardReady(holder, item);
            } else {
                showDcepFingerPrintCheck(holder);
            }
            LogC.info(TAG, "isNeedAuth showPwdOrActive getIsChecked:" + PayStatus.getInstance().getVerifyType());
        } else {
            showDcepCardReady(holder, item);
            LogC.info(TAG, "isNeedAuth showPwdOrActive not isNeedAuth");
        }
    }

    @SuppressLint("StringFormatMatches")
    public final void showDcepFingerPrintCheck(DCEPHolder holder) {
        holder.swipeResultLayout.setVisibility(View.GONE);
        holder.cardCheckLayout.setVisibility(View.VISIBLE);
        holder.enableResultLayout.setVisibility(View.GONE);
        holder.cardReadyLayout.setVisibility(View.GONE);
        holder.balanceView.setVisibility(View.GONE);
        if (PayStatus.getInstance().isFingerprintEnabled()) {
            showFingerPrintTimes(holder.checkFailedText, holder.checkModeText, holder.checkModeIcon);
        } else {
            holder.checkModeText.setText(ResourceUtil.getStringId(context, "access_finger_print_title"));
            holder.checkFailedText.setText(context.getText(R.string.swipe_bali_check_backto_check));
            holder.checkModeIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the check and enable-result layouts first. showDcepBalance then sets the ready state,
     * and showDcepByCardType layers the swipe result on top, so the result call must stay last.
     */
    public final void showDcepCardReady(DCEPHolder holder, CardListItem item) {
        holder.cardCheckLayout.setVisibility(View.GONE);
        holder.enableResultLayout.setVisibility(View.GONE);
        showDcepBalance(holder, item);
        showDcepByCardType(holder, item);
    }

    /**
     * cardReadyState 1 shows the ready layout and, for card type 0, the unmasked balance after the
     * currency sign. 2 shows only the enable result. Any other value shows the ready layout
     * without a balance. For card type 0 the balance text may be rewritten right after by
     * setBalanceTextView.
     */
    public final void showDcepBalance(DCEPHolder holder, CardListItem item) {
        if (cardReadyState == 1) {
            holder.enableResultLayout.setVisibility(View.GONE);
            holder.cardReadyLayout.setVisibility(View.VISIBLE);
            if (item.getCardType() == 0) {
                holder.balanceView.setVisibility(View.VISIBLE);
                holder.balanceView.setText(context.getString(R.string.swipe_bali_traffic_balance,
                        "\u00a5", balanceText));
            }
        } else if (cardReadyState == 2) {
            holder.enableResultLayout.setVisibility(View.VISIBLE);
            holder.cardReadyLayout.setVisibility(View.GONE);
            holder.balanceView.setVisibility(View.GONE);
        } else {
            holder.enableResultLayout.setVisibility(View.GONE);
            holder.cardReadyLayout.setVisibility(View.VISIBLE);
            holder.balanceView.setVisibility(View.GONE);
        }
    }

    /**
     * Card type 0 gets balance handling together with the swipe result, and type 1 gets only the
     * swipe result. Other types get neither.
     */
    public final void showDcepByCardType(DCEPHolder holder, CardListItem item) {
        if (item.getCardType() == 0) {
            showDcepBalanceState(holder);
        } else if (item.getCardType() == 1) {
            showDcepSwipeResult(holder);
        }
    }

    /**
     * With no swipe result, hides the result and mask views and shows the possibly masked balance.
     * Otherwise the result layout replaces the ready and enable views. Success keeps the balance
     * and may add the low offline-count tip. Failure hides the balance and shows the time-out or
     * failure text plus an error-code tip.
     */
    public final void showDcepBalanceState(DCEPHolder holder) {
        if (swipeResult == 0) {
            holder.swipeResultLayout.setVisibility(View.GONE);
            holder.dcepMaskLayout.setVisibility(View.GONE);
            holder.balanceView.setVisibility(View.VISIBLE);
            setBalanceTextView(holder.balanceView, balanceText);
        } else {
            holder.swipeResultLayout.setVisibility(View.VISIBLE);
            if (1 == swipeResult) {
                holder.balanceView.setVisibility(View.VISIBLE);
                setBalanceTextView(holder.balanceView, balanceText);
                holder.swipeResultIcon.setImageResource(R.drawable.ic_swipe_bali_success);
                holder.swipeResultDesc.setText(R.string.dcep_swipe_success_tip);
                // Example: after a success with offlineTradeTimes 3 the sync tip is shown, while
                // with the initial Integer.MAX_VALUE nothing is added.
                if (offlineTradeTimes < 5) {
                    showDcepMaskTip(holder,
                            context.getString(R.string.dcep_swipe_insufficient_offline_trade_times_sync_tip));
                }
            } else {
                holder.balanceView.setVisibility(View.GONE);
                if (-2 == swipeResult) {
                    holder.swipeResultDesc.setText(R.string.dcep_swipe_pay_timeout);
                } else {
                    holder.swipeResultDesc.setText(R.string.dcep_swipe_fail_tip);
                }
                holder.swipeResultIcon.setImageResource(R.drawable.ic_swipe_bali_fail);
                // An empty tip from DcepSwipeUtil leaves the mask hidden, because showDcepMaskTip
                // returns early.
                showDcepMaskTip(holder, DcepSwipeUtil.getBaliFailTip(dcepErrorCode));
            }
            holder.enableResultLayout.setVisibility(View.GONE);
            holder.cardReadyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The real balance is shown only while the DCEP preference flag is true, which is also its
     * default. Otherwise the text becomes "**.**": balance "12.30" with the flag false displays as
     * the currency sign followed by "**.**".
     */
    public final void setBalanceTextView(TextView textView, String balance) {
        if (!DcepSpUtil.getInstance().getBoolean("sp_is_show_eye_swipe_guide", true)) {
            balance = "**.**";
        }
        textView.setText(context.getString(R.string.swipe_bali_traffic_balance,
                "\u00a5", balance));
    }

    /**
     * No balance is shown for card type 1. A result of 0 hides the result, mask and balance views.
     * Any other result shows success for 1, time-out for -2, or the generic failure text.
     */
    public final void showDcepSwipeResult(DCEPHolder holder) {
        if (swipeResult == 0) {
            holder.swipeResultLayout.setVisibility(View.GONE);
            holder.dcepMaskLayout.setVisibility(View.GONE);
            holder.balanceView.setVisibility(View.GONE);
        } else {
            holder.swipeResultLayout.setVisibility(View.VISIBLE);
            holder.enableResultLayout.setVisibility(View.GONE);
            holder.cardReadyLayout.setVisibility(View.GONE);
            holder.balanceView.setVisibility(View.GONE);
            if (1 == swipeResult) {
                holder.swipeResultIcon.setImageResource(R.drawable.ic_swipe_bali_success);
                holder.swipeResultDesc.setText(R.string.nfc_swipe_done_text);
            } else {
                if (-2 == swipeResult) {
                    holder.swipeResultDesc.setText(R.string.swipe_bali_time_out);
                } else {
                    holder.swipeResultDesc.setText(ResourceUtil.getStringId(context, "swipe_card_fail"));
                }
                holder.swipeResultIcon.setImageResource(R.drawable.ic_swipe_bali_fail);
            }
        }
    }

    /**
     * Empty tips are ignored, so the mask layout becomes visible only when there is text to show.
     */
    public final void showDcepMaskTip(DCEPHolder holder, String tip) {
        LogC.info(TAG, "showDcepMaskTip");
        if (TextUtils.isEmpty(tip)) {
            LogC.info(TAG, "showDcepMaskTip, tip is empty");
            return;
        }
        holder.dcepMaskLayout.setVisibility(View.VISIBLE);
        holder.dcepMaskTip.setText(tip);
    }

    /**
     * Exactly one of ready, enable-result or enabling is made visible: 1 selects ready, 2 selects
     * enable result, and anything else selects enabling.
     */
    public final void updateCardStateVisibility(NFCCommonHolder holder, CardListItem item) {
        if (cardReadyState == 1) {
            holder.enableResultLayout.setVisibility(View.GONE);
            holder.enablingLayout.setVisibility(View.GONE);
            holder.readyLayout.setVisibility(View.VISIBLE);
        } else if (cardReadyState == 2) {
            holder.enableResultLayout.setVisibility(View.VISIBLE);
            holder.enablingLayout.setVisibility(View.GONE);
            holder.readyLayout.setVisibility(View.GONE);
        } else {
            holder.enableResultLayout.setVisibility(View.GONE);
            holder.enablingLayout.setVisibility(View.VISIBLE);
            holder.readyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the check layout, sets the activation layout, then lets showNfcSwipeResult override
     * it. A non-zero swipeResult hides all three activation layouts again.
     */
    public final void showNfcCardReady(NFCCommonHolder holder, CardListItem item) {
        holder.checkLayout.setVisibility(View.GONE);
        holder.enableResultLayout.setVisibility(View.GONE);
        updateCardStateVisibility(holder, item);
        showNfcSwipeResult(holder, item);
    }

    /**
     * Result texts are success for 1, time-out for -2, and failure for any other non-zero value.
     */
    public final void showNfcSwipeResult(NFCCommonHolder holder, CardListItem item) {
        if (swipeResult == 0) {
            holder.swipeResultLayout.setVisibility(View.GONE);
        } else {
            holder.swipeResultLayout.setVisibility(View.VISIBLE);
            if (1 == swipeResult) {
                holder.swipeResultIcon.setImageResource(R.drawable.ic_swipe_bali_success);
                holder.swipeResultDesc.setText(ResourceUtil.getStringId(context, "swipe_card_success"));
            } else {
                if (-2 == swipeResult) {
                    holder.swipeResultDesc.setText(R.string.swipe_bali_time_out);
                } else {
                    holder.swipeResultDesc.setText(ResourceUtil.getStringId(context, "swipe_card_fail"));
                }
                holder.swipeResultIcon.setImageResource(R.drawable.ic_swipe_bali_fail);
            }
            holder.enableResultLayout.setVisibility(View.GONE);
            holder.enablingLayout.setVisibility(View.GONE);
            holder.readyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A pending reload wins and is consumed, and a scan result message replaces everything else.
     * Otherwise the type view and order result are applied. Names are rewritten until a non-blank
     * secondary text has been shown. The status and QR bitmap are applied only when
     * orderCheckResult is 0.
     */
    public final void showRideCode(RideCodeSwipeRecycleViewHolder holder) {
        if (needReload) {
            LogC.info(TAG, "disPlayRideCode isReload");
            holder.showLoadingView(true);
            needReload = false;
            return;
        }
        if (rideQrCodeMessage != null) {
            holder.showScanResult(rideQrCodeMessage, context);
            return;
        }
        holder.updateChangeTypeView(rideCodeOnline, rideCodeInfoItem, context);
        holder.handleQueryOrderResult(orderCheckResult, context);
        if (!rideCodeChecked) {
            holder.showCodeNameAndType(primaryText, secondaryText);
            rideCodeChecked = !StringUtil.isEmpty(secondaryText, true);
        }
        if (orderCheckResult != 0) {
            LogC.info(TAG, "disPlayRideCode check order no result.");
            return;
        }
        holder.updateByStatus(rideCodeState, context);
        if (rideCodeState == 0 && orderCheckResult == 0) {
            holder.setRideCodeBitmap(qrBitmap, context);
        }
    }

    /**
     * Trans type "2" shows the notice-in text and hides the amount line, and "3" shows the
     * notice-out text. A blank or any other value shows plain success.
     */
    public final void setTitleTextByTransType(BusHolder holder, Context context, ConsumeHciInfo hciInfo) {
        String type = hciInfo.getTransType();
        if (StringUtil.isEmpty(type, true)) {
            LogC.info(TAG, "setTitleTextByTransType type is empty");
            holder.resultMessageView.setText(ResourceUtil.getStringId(context, "swipe_card_success"));
            return;
        }
        if ("2".equals(type)) {
            holder.resultMessageView.setText(context.getString(ResourceUtil.getStringId(context,
                    "swipe_card_notice_in")));
            holder.needPayView.setVisibility(View.GONE);
        } else if ("3".equals(type)) {
            holder.resultMessageView.setText(context.getString(ResourceUtil.getStringId(context,
                    "swipe_card_notice_out")));
        } else {
            LogC.info(TAG, "setTitleTextByTransType other type: " + type);
            holder.resultMessageView.setText(ResourceUtil.getStringId(context, "swipe_card_success"));
        }
    }

    public final void showTimeOutView(TextView resultView, ImageView logoView) {
        resultView.setText(R.string.swipe_bali_time_out);
        logoView.setImageResource(R.drawable.ic_swipe_bali_fail);
    }

    /**
     * With transaction info, fills the amount and balance lines first and then sets the title from
     * the trans type. This order lets type "2" hide the amount line set just before. Without info,
     * only the success text shows and the balance block is hidden.
     */
    public final void showTrafficSwipeSuccess(BusHolder holder, Context context,
                                              String issuerName) {
        holder.iconView.setImageResource(R.drawable.ic_swipe_bali_success);
        ConsumeHciInfo consumeHciInfo = this.consumeHciInfo;
        if (consumeHciInfo != null) {
            LogC.info(TAG, "showTrafficSwipeSuccess info issuerId: "
                    + consumeHciInfo.getIssuerId());
            showTrafficSwipeBalance(holder, context, issuerName, consumeHciInfo,
                    consumeHciInfo.getIssuerId());
            setTitleTextByTransType(holder, context, consumeHciInfo);
        } else {
            holder.resultMessageView.setText(ResourceUtil.getStringId(context, "swipe_card_success"));
            holder.cardBalanceLayout.setVisibility(View.GONE);
            LogC.info(TAG, "showTrafficSwipeSuccess no info");
        }
    }

    /**
     * Each line is hidden when its field is blank, and credit transport issuers use the credit
     * string for the balance. Amounts are formatted to two decimals, so "3" becomes "3.00". The
     * balance block is shown even if both lines end up hidden.
     */
    public final void showTrafficSwipeBalance(BusHolder holder, Context context, String issuerName,
                                              ConsumeHciInfo consumeHciInfo, String issuerId) {
        String amount = consumeHciInfo.getTransAmount();
        if (StringUtil.isEmpty(amount, true)) {
            LogC.info(TAG, "setSuccessBalanceView no amount in info ");
            holder.needPayView.setVisibility(View.GONE);
        } else {
            holder.needPayView.setText(context.getString(R.string.swipe_bali_traffic_pay, issuerName,
                    formatAmount(amount)));
            holder.needPayView.setVisibility(View.VISIBLE);
        }
        String balance = consumeHciInfo.getBalance();
        if (StringUtil.isEmpty(balance, true)) {
            LogC.info(TAG, "showTrafficSwipeSuccess no balance in info ");
            holder.busBalanceView.setVisibility(View.GONE);
        } else {
            int resourceId = R.string.swipe_bali_traffic_balance;
            if (SwipeBaseUtil.isCreditTransportCard(issuerId)) {
                resourceId = R.string.swipe_bali_traffic_credit;
            }
            holder.busBalanceView.setText(context.getString(resourceId, issuerName, formatAmount(balance)));
            holder.busBalanceView.setVisibility(View.VISIBLE);
        }
        holder.cardBalanceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The needs-payment title and amount are shown only when checkBalance found the balance
     * smaller than the transaction amount. Otherwise the generic failure text is shown and the
     * balance block is hidden.
     */
    public final void showTrafficSwipeFail(BusHolder holder, CardListItem item, Context context,
                                           String issuerName) {
        holder.iconView.setImageResource(R.drawable.ic_swipe_bali_fail);
        boolean hasBalance = checkBalance(item, holder, issuerName);
        ConsumeHciInfo consumeHciInfo = this.consumeHciInfo;
        if (consumeHciInfo != null && hasBalance) {
            LogC.info(TAG, "showTrafficSwipeFail info issuerId: " + consumeHciInfo.getIssuerId());
            holder.resultMessageView.setText(context.getString(R.string.returnCodex116004des));
            holder.needPayView.setText(context.getString(R.string.swipe_bali_traffic_need_pay, issuerName,
                    formatAmount(consumeHciInfo.getTransAmount())));
            holder.needPayView.setVisibility(View.VISIBLE);
            holder.cardBalanceLayout.setVisibility(View.VISIBLE);
        } else {
            holder.resultMessageView.setText(ResourceUtil.getStringId(context, "swipe_card_fail"));
            holder.cardBalanceLayout.setVisibility(View.GONE);
        }
    }

    // Shows the balance when it does not cover the transaction amount.
    public final boolean checkBalance(CardListItem item, BusHolder holder, String issuerName) {
        // The item balance is skipped when the item is null, the balance is blank, or it is the "-
        // -" placeholder; the HCI balance is used instead.
        boolean useHciBalance = item == null || StringUtil.isEmpty(item.getBalanceBeforeSwipe(), true)
                || "- -".equals(item.getBalanceBeforeSwipe());
        // A check needs HCI info, a usable balance source and a non-blank transaction amount.
        // Without these the method returns false and leaves the views untouched.
        boolean isCheckAvailable = consumeHciInfo != null
                && (!useHciBalance || !StringUtil.isEmpty(consumeHciInfo.getBalance(), true))
                && !StringUtil.isEmpty(consumeHciInfo.getTransAmount(), true);
        LogC.info(TAG, "checkBalance isCheckAvailable: " + isCheckAvailable);
        if (isCheckAvailable) {
            LogC.info(TAG, "checkBalance issuerId: " + consumeHciInfo.getIssuerId());
            // Example: item balance "- -" with HCI balance "1.00" uses "1.00", while item balance
            // "5.00" is used even when HCI has one. Both sides go through MoneyUtil.parseAmount
            // before comparing, and equal amounts return false.
            String balance = useHciBalance ? consumeHciInfo.getBalance() : item.getBalanceBeforeSwipe();
            int balanceValue = MoneyUtil.parseAmount(balance);
            if (MoneyUtil.parseAmount(consumeHciInfo.getTransAmount()) > balanceValue) {
                holder.busBalanceView.setText(context.getString(R.string.swipe_bali_traffic_balance, issuerName,
                        formatAmount(balance)));
                holder.busBalanceView.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return false;
    }

    // Restarts the wave animation on every tick.
    public static class MyTime extends TimerTask {
        /**
         * Set once by the constructor; a null view makes each tick do nothing.
         */
        public WaveView waveView;

        public MyTime(WaveView wv) {
            waveView = wv;
        }

        @Override
        public void run() {
            if (waveView != null) {
                waveView.start();
            }
        }
    }

    /**
     * Remembers the holder for fingerprint updates, loads the card art and picks the card view
     * style. A blank name shows only the last digits and asks the card manager for the name with a
     * callback. The tag set just before lets that callback confirm the holder still shows this
     * item. The code view and swipe result are applied last.
     */
    public final void bindBankCard(CardListItem item, @NonNull BankHolder holder, int position) {
        LogC.info(TAG, "disPlayBankCard");
        bankHolder = holder;
        loadCardPic(item, holder.cardImageView);
        showCard(item, holder);
        holder.bankNameView.setTag(item);
        if (TextUtils.isEmpty(item.getName())) {
            holder.bankNameView.setText("(" + item.getFpanFour() + ")");
            Router.getCardInfoManager(context).queryBankCardInfo(item.getReferenceId(),
                    (result, bankCard) -> applyBankCardInfo(item, holder, result, bankCard));
        } else {
            holder.bankNameView.setText(item.getName() + "(" + item.getFpanFour() + ")");
        }
        holder.bankNameView.setSelected(true);
        holder.suggestView.setSelected(true);
        holder.changeButton.setSelected(true);
        showDefaultTag(holder, item);
        refreshCodeImageView(item, holder);
        // The switch button flips the code mode of every bank item, not only this one.
        holder.changeButton.setOnClickListener(view -> onSwitchCodeClick(view));
        showBankSwipeResult(holder);
    }

    /**
     * Stores the fetched name on the item so later binds skip the query. The text is updated only
     * when the holder's tag is still this item, so a recycled holder now showing another card is
     * left alone. A null card changes nothing.
     */
    public static void applyBankCardInfo(CardListItem item, BankHolder holder, int result,
                                         BankCardInfo bankCard) {
        LogC.info(TAG, "queryBankCardInfo resultCode is " + result);
        if (bankCard != null) {
            item.setName(bankCard.getCardName());
            if (holder.bankNameView.getTag() == item) {
                holder.bankNameView.setText(bankCard.getCardName() + "(" + item.getFpanFour() + ")");
            }
        }
    }

    /**
     * The default label shows only for a default item while intelligent switching is off. The card
     * number text is set here as well.
     */
    public final void showDefaultTag(BankHolder holder, CardListItem item) {
        if (item.isDefault() && !IntelligentSwitchCardUtil.isIntelligentSwitchOn(context)) {
            holder.defaultView.setText(context.getString(ResourceUtil.getStringId(context, "default_card")));
            holder.defaultView.setVisibility(View.VISIBLE);
            holder.defaultView.setSelected(true);
        } else {
            holder.defaultView.setVisibility(View.GONE);
        }
        holder.cardNumView.setText(item.getFpanFour());
        LogC.info(TAG, "bankcard.");
    }

    /**
     * Groups 1 and 2 get their own placeholder, fallback and error image, while other groups get
     * only rounded corners. The OBS URL is preferred over the local path. With neither, no load
     * starts and the view keeps its current image.
     */
    public final void loadCardPic(CardListItem item, ImageView ivCard) {
        String localPath = item.getCardIconLocalPath();
        String urlPath = item.getCardIconObsPath();
        int cardGroup = item.getCardGroup();
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(context, 12.0F)));
        ivCard.setVisibility(View.VISIBLE);
        if (cardGroup == 1) {
            int bankCardDefault = R.drawable.bank_card_default_pic;
            requestOptions = requestOptions.placeholder(bankCardDefault).fallback(bankCardDefault)
                    .error(bankCardDefault);
        } else if (cardGroup == 2) {
            int busCardDefault = R.drawable.bus_card_default;
            requestOptions = requestOptions.placeholder(busCardDefault).fallback(busCardDefault)
                    .error(busCardDefault);
        }
        if (!TextUtils.isEmpty(urlPath)) {
            loadCardImage(urlPath, ivCard, requestOptions, item);
        } else if (!TextUtils.isEmpty(localPath)) {
            loadCardImage(localPath, ivCard, requestOptions, item);
        } else {
            LogC.info(TAG, "loadCardPic path and urlPath is all null");
        }
    }

    /**
     * Returns without loading when the context, item or view is null. Non-traffic groups load the
     * path as given, and traffic images without ".gif" go through resolveCardImagePath. GIF paths
     * load as animated GIFs, with the traffic logo transformation when a provider exists for the
     * product.
     */
    public final void loadCardImage(String imageUrl, ImageView ivCard,
                                    RequestOptions requestOptions, CardListItem item) {
        if (context == null || item == null || ivCard == null) {
            LogC.info(TAG, "setCardImageView context is null " + (context == null));
            return;
        }
        if (2 != item.getCardGroup()) {
            LogC.info(TAG, "setCardImageView not traffic");
            WalletImageRequest picRequest =
                    new WalletImageRequest("BaliAdapter_setCardImageView_iv_card", context, ivCard)
                            .setUrl(imageUrl).setRequestOptions(requestOptions);
            WalletImageLoader.loadImage(picRequest);
        } else if (!imageUrl.contains(".gif")) {
            String imagePath = resolveCardImagePath(imageUrl, item);
            WalletImageRequest picRequest =
                    new WalletImageRequest("BaliAdapter_setCardImageView_iv_card", context, ivCard)
                            .setUrl(imagePath).setRequestOptions(requestOptions);
            WalletImageLoader.loadImage(picRequest);
        } else {
            LogC.info(TAG, "setCardImageView traffic gif");
            TrafficGifLogoProvider provider = Router.getTrafficCardApi(context).getTrafficLogoProvider(
                    context, item.getProductId());
            if (provider != null) {
                Glide.with(context).asGif().load(imageUrl).apply(requestOptions).transform(
                        new TrafficGifIconTransformation(context, provider)).into(ivCard);
            } else {
                Glide.with(context).asGif().load(imageUrl).apply(requestOptions).into(ivCard);
            }
        }
    }

    /**
     * For traffic cards, uses the per-card picture file from CardPicRescManager if it exists, then
     * the given path if it is an existing file. Next comes the product's image URL from the card
     * database when non-blank, and otherwise the given path. Without TA card info for the AID, the
     * given path is returned unchanged.
     */
    public final String resolveCardImagePath(String imageUrl, CardListItem item) {
        if (null != item) {
            TACardInfo entityCardInfo =
                    WalletTaManager.getOrInitInstance(context).getCardInfoByAid(item.getAid());
            if (null != entityCardInfo) {
                String aodCardFilePath =
                        CardPicRescManager.getInstance(context).getCardPicPath(
                                item.getProductId(), entityCardInfo.getCardSerialNumber());
                if (FileUtil.isFileExist(aodCardFilePath)) {
                    return aodCardFilePath;
                }
                if (FileUtil.isFileExist(imageUrl)) {
                    return imageUrl;
                } else {
                    CardProductInfoItem cardProductInfoItem =
                            WalletCardInfoDBManager.getInstance(context).getCardProductInfo(
                                    item.getProductId());
                    if (null != cardProductInfoItem
                            && !StringUtil.isEmpty(cardProductInfoItem.getImageUrl(), true)) {
                        imageUrl = cardProductInfoItem.getImageUrl();
                    }
                }
            }
        }
        return imageUrl;
    }

    /**
     * Formats a numeric string with at least one integer digit and exactly two decimals, so "0.5"
     * becomes "0.50" and "12" becomes "12.00". Text that is not a number is logged and returned as
     * given.
     */
    public final String formatAmount(String amount) {
        String newAmount = amount;
        try {
            BigDecimal bigDecimal = new BigDecimal(amount);
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            newAmount = decimalFormat.format(bigDecimal);
        } catch (NumberFormatException e) {
            LogC.error(TAG, "transNumToLocal NumberFormatException");
        }
        return newAmount;
    }

    /**
     * Rebinds one row with no payload, so a bank row gets a full bind.
     */
    public final void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * As called from refreshCodeImageView, suggest is the bottom notice, suggestView the head
     * notice, and notice the text over maskLayout. With a password and fingerprint, the head text
     * becomes the fingerprint prompt. Otherwise the notice asks to check or to set a password, and
     * with swing enabled the presenter gets "swing_verify". Verify type 2 then posts the remaining
     * attempts, and type 0 clears the bottom text.
     */
    public final void showBankCardState(TextView suggest, TextView suggestView, TextView notice,
                                        ImageView fingerIcon, View maskLayout) {
        suggestView.setText(R.string.huaweipay_note);
        setNoticeText(notice, "", maskLayout);
        // Resource id 0 clears any earlier icon before the fingerprint case sets it again.
        fingerIcon.setImageResource(0);
        if (PayStatus.getInstance().hasPassword()) {
            if (PayStatus.getInstance().isFingerprintEnabled()) {
                LogC.info(TAG, "bankcard fingerprint.");
                suggestView.setText(context.getText(R.string.swipe_bali_bankcard_finger_check));
                fingerIcon.setImageResource(PhoneDeviceUtil.isPsdStyle() ? R.drawable.psd_check_finger
                        : R.drawable.bali_check_finger);
                fingerIcon.setVisibility(View.VISIBLE);
            } else {
                LogC.info(TAG, "bankcard only pass.");
                if (isSwingEnabled()) {
                    presenter.setLinkageStatus("swing_verify");
                }
                setNoticeText(notice,
                        context.getText(R.string.swipe_bali_check_backto_check).toString(),
                        maskLayout);
            }
        } else {
            LogC.info(TAG, "bankcard go set.");
            if (isSwingEnabled()) {
                presenter.setLinkageStatus("swing_verify");
            }
            setNoticeText(notice, context.getText(R.string.swipe_bali_check_backto_set).toString(),
                    maskLayout);
        }
        if (PayStatus.getInstance().getVerifyType() == 2) {
            LogC.info(TAG, "bankcard check failed.");
            postFingerCheckTimes(FingerPrintManager.getInstance().getRemainingErrorTimes(), false);
        } else if (PayStatus.getInstance().getVerifyType() == 0) {
            suggest.setText("");
        }
    }

    /**
     * Holds the bank card views: card art, the Huawei card view, the petal layout for QR-only
     * cards, verification notices, and the QR/bar code area with two wave views.
     */
    public class BankHolder extends RecyclerView.ViewHolder {
        public HwImageView cardImageView;
        public CardGlView hcardView;
        public HwTextView headNoticeView;
        public HwTextView bottomNoticeView;
        /**
         * Despite its name, this is the mask layout that setNoticeText and the fingerprint update
         * show or hide.
         */
        public View cardImage;
        public HwImageView iconImage;
        public HwTextView defaultView;
        public HwTextView cardNumView;
        public RelativeLayout contentLayout;
        /**
         * Text view for the notice drawn over the mask layout.
         */
        public HwTextView layout;
        public HwTextView resultView;
        public HwImageView resultLogo;
        public HwTextView petalBankName;
        public RoundedImageView petalLogo;

        public HwImageView petalWaterMark;
        public RelativeLayout petalLayout;

        public RelativeLayout cardLayout;
        public RelativeLayout cardCodeLayout;
        public TextView bankNameView;
        public TextView changeButton;
        public ImageView qrCodeImage;
        public TextView suggestView;
        public ImageView barCodeImage;
        /**
         * Each wave view's tag holds its Timer once started; refreshCodeImageView checks for a
         * null tag so each view gets only one timer.
         */
        public WaveView waveView1;
        public WaveView waveView2;

        public TextView cardCodeSuggest;
        public HwImageView cardCodeFinger;
        public HwButton cardCodeButton;
        public RelativeLayout fingerNoticeLayout;

        public BankHolder(@NonNull View view) {
            super(view);
            cardImageView = view.findViewById(R.id.bcl_iv_card);
            hcardView = view.findViewById(R.id.bcl_iv_hcard_card);
            headNoticeView = view.findViewById(R.id.bcl_tv_head_notice);
            bottomNoticeView = view.findViewById(R.id.bcl_tv_bottom_notice);
            cardImage = view.findViewById(R.id.bcl_mask_layout);
            iconImage = view.findViewById(R.id.bcl_iv_finger);
            defaultView = view.findViewById(R.id.bcl_tv_default);
            cardNumView = view.findViewById(R.id.bcl_tv_card_num);
            petalLayout = view.findViewById(R.id.bcl_iv_petal_Layout);
            petalWaterMark = view.findViewById(R.id.bcl_iv_petal_water_mark);
            petalLogo = view.findViewById(R.id.bcl_iv_petal_logo);
            petalBankName = view.findViewById(R.id.bcl_iv_petal_bank_name);
            cardLayout = view.findViewById(R.id.bcl_card_layout);
            contentLayout = view.findViewById(R.id.bcl_rl_layout);
            layout = view.findViewById(R.id.bcl_tv_notice);
            resultView = view.findViewById(R.id.bcl_tv_result);
            resultLogo = view.findViewById(R.id.bcl_iv_result_logo);
            cardCodeLayout = view.findViewById(R.id.rl_card_code);
            bankNameView = view.findViewById(R.id.tv_bank_name);
            changeButton = view.findViewById(R.id.tv_change_button);
            qrCodeImage = view.findViewById(R.id.iv_qr_code);
            suggestView = view.findViewById(R.id.tv_suggest);
            barCodeImage = view.findViewById(R.id.iv_bar_code);
            waveView1 = view.findViewById(R.id.bcl_wave_view1);
            waveView2 = view.findViewById(R.id.bcl_wave_view2);
            cardCodeSuggest = view.findViewById(R.id.rl_card_code_suggest);
            cardCodeFinger = view.findViewById(R.id.rl_card_code_finger);
            cardCodeButton = view.findViewById(R.id.rl_card_code_btn);
            fingerNoticeLayout = view.findViewById(R.id.item_finger_notice);
        }
    }

    public class WhiteHolder extends NFCCommonHolder {
        public WhiteHolder(View v) {
            super(v);
        }
    }

    // id card holder
    public class IdHolder extends NFCCommonHolder {
        public TextView subTitleView;

        /**
         * Sets the activate-card subtitle once at creation, using the PSD string on PSD devices.
         */
        public IdHolder(View v) {
            super(v);
            subTitleView = v.findViewById(R.id.tv_sub_title);
            subTitleView.setText(getActivateCardTitleRes());
        }
    }

    public class AccessHolder extends NFCCommonHolder {

        public AccessHolder(View v) {
            super(v);
        }
    }

    /**
     * Holds no view references of its own.
     */
    public class MarketHolder extends RecyclerView.ViewHolder {
        public MarketHolder(View v) {
            super(v);
        }
    }

    /**
     * Holds the DCEP card views: a balance line and a mask tip on top of check, ready and result
     * layouts like the NFC holder's.
     */
    public class DCEPHolder extends RecyclerView.ViewHolder {
        public RelativeLayout gaussianBgLayout;
        public ImageView cardImage;
        public RelativeLayout cardReadyLayout;
        public TextView cardTitle;
        public TextView balanceView;
        public TextView defaultTag;
        public LinearLayout swipeResultLayout;
        public ImageView swipeResultIcon;
        public TextView swipeResultDesc;
        public RelativeLayout dcepMaskLayout;
        public TextView dcepMaskTip;
        public RelativeLayout cardCheckLayout;
        public TextView checkModeText;
        public TextView checkFailedText;
        public ImageView checkModeIcon;
        public RelativeLayout enableResultLayout;
        public TextView subTitleView;

        public DCEPHolder(View v) {
            super(v);
            gaussianBgLayout = v.findViewById(R.id.swipe_gaussian_bg);
            // Background clicks go to the host context, so creation fails with a cast error if it
            // does not implement View.OnClickListener.
            gaussianBgLayout.setOnClickListener((View.OnClickListener) context);
            cardImage = v.findViewById(R.id.iv_card);
            cardReadyLayout = v.findViewById(R.id.rl_card_ready);
            cardTitle = v.findViewById(R.id.iv_card_title);
            balanceView = v.findViewById(R.id.tv_card_balance);
            defaultTag = v.findViewById(R.id.tv_default);
            swipeResultLayout = v.findViewById(R.id.ll_swipe_card_result);
            swipeResultIcon = v.findViewById(R.id.iv_swipe_card_result_icon);
            swipeResultDesc = v.findViewById(R.id.tv_swipe_card_result_desc);
            dcepMaskLayout = v.findViewById(R.id.rl_dcep_mask_tip);
            dcepMaskTip = v.findViewById(R.id.tv_dcep_mask_tip);
            cardCheckLayout = v.findViewById(R.id.rl_card_check);
            checkModeText = v.findViewById(R.id.tv_check_mode);
            checkFailedText = v.findViewById(R.id.tv_check_failed);
            checkModeIcon = v.findViewById(R.id.iv_check_mode);
            enableResultLayout = v.findViewById(R.id.ll_enable_card_result);
            subTitleView = v.findViewById(R.id.tv_sub_title);
            subTitleView.setText(getActivateCardTitleRes());
        }
    }

    /**
     * Marks the open-now button as clicked, reports it, then asks the presenter to start
     * fingerprint verification. Mode ALL is used when verification is still needed and the verify
     * type is not 1; otherwise OPEN_CODE is used. The full rebind lets updateBankOpenCodeState
     * show the new prompt.
     */
    @HAInstrumented
    public final void onOpenQrCodeClick(BankCardCardListItem item, View view) {
        LogC.infoWithFlag(TAG, "openQrCodeBtn.", false);
        UsingQrCodeUtil.setClickOpenNowButton(true);
        BaliReportUtil.reportEvent(reportKey, "wallet_bali_click_open_action", "openQrCodeBtn", TAG,
                item.getIssuerId(), null);
        if (presenter.isNeedVerify() && PayStatus.getInstance()
                .getVerifyType() != 1) {
            verifyMode = VERIFY_MODE_ALL;
        } else {
            verifyMode = VERIFY_MODE_OPEN_CODE;
        }
        presenter.startUseFingerprint(verifyMode);
        notifyDataSetChanged();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Flips qrMode on every bank item in the list, so all bank cards switch between bar and QR
     * code together, then rebinds every row.
     */
    @HAInstrumented
    public final void onSwitchCodeClick(View view) {
        LogC.info(TAG, "change code.");
        for (int i = 0; i < cardItems.size(); i++) {
            CardListItem item = cardItems.get(i);
            if (item instanceof BankCardCardListItem) {
                BankCardCardListItem bankItem = (BankCardCardListItem) item;
                bankItem.setQrMode(!bankItem.isQrMode());
                LogC.info(TAG, "change after." + bankItem.isQrMode());
            }
        }
        BaliReportUtil.reportEvent(reportKey, "wallet_bali_switch_code_action", "change code.", TAG,
                "", null);
        notifyDataSetChanged();
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setRetryActivate(boolean retryActivate) {
        this.retryActivate = retryActivate;
    }

    /**
     * Starts by hiding the status, ready, balance and result blocks. Each later step may show one
     * again: balance, default tag, activation state, swipe result and finally a pending retry.
     * Later steps override earlier visibility, so keep this order.
     */
    public final void bindBusCard(CardListItem item, BusHolder holder, int position) {
        holder.statusLayout.setVisibility(View.GONE);
        holder.cardReadyLayout.setVisibility(View.GONE);
        holder.cardBalanceLayout.setVisibility(View.GONE);
        holder.busSwipeResultLayout.setVisibility(View.GONE);
        holder.messageView.setSelected(true);
        holder.busBalanceView.setSelected(true);
        holder.needPayView.setSelected(true);
        holder.resultMessageView.setSelected(true);
        loadCardPic(item, holder.cardImage);
        setBalance(holder, item);
        setDefaultTag(holder.defaultTag, item);
        setReadyCard(holder, item, position);
        showBusSwipeResult(holder, item);
        showActivateRetry(holder);
    }

    /**
     * Returns early after a successful swipe so the result view stays. An inactive card with
     * cardReadyState 0 shows the activating spinner. State 2 shows the activation failure with a
     * retry link and routes background clicks to the context. Any other case shows the ready block
     * and requests the name when it is blank.
     */
    public final void setReadyCard(BusHolder holder, CardListItem item, int position) {
        if (swipeResult == 1) {
            LogC.info(TAG, "setReadyCard swipe success");
            return;
        }
        BaseCardInfo baseCardInfo =
                WalletTaManager.getOrInitInstance(context).getCardInfoByAid(item.getAid());
        boolean isActivated = DefaultCardUtil.isCardActivated(baseCardInfo);
        LogC.info(TAG, "setReadyCard isCardReady: " + cardReadyState
                + ", isRetryActivate: " + retryActivate + ", isActivated: " + isActivated);
        if (!isActivated && cardReadyState == 0) {
            setBalanceMargin(holder, swipeResult);
            holder.statusLayout.setVisibility(View.VISIBLE);
            holder.cardReadyLayout.setVisibility(View.GONE);
            holder.startingProgress.setVisibility(View.VISIBLE);
            holder.messageView.setText(R.string.swipe_bali_activate_card);
            holder.iconView.setVisibility(View.GONE);
            holder.activateRetryView.setVisibility(View.GONE);
        } else if (cardReadyState == 2) {
            holder.startingProgress.setVisibility(View.GONE);
            holder.iconView.setImageResource(R.drawable.ic_swipe_bali_fail);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.resultMessageView.setText(R.string.swipe_bali_activate_card_failed);
            holder.activateRetryView.setVisibility(View.VISIBLE);
            holder.cardBalanceLayout.setVisibility(View.GONE);
            holder.statusLayout.setVisibility(View.GONE);
            holder.cardReadyLayout.setVisibility(View.GONE);
            holder.busSwipeResultLayout.setVisibility(View.VISIBLE);
            if (context != null && context instanceof View.OnClickListener) {
                holder.gaussianBgLayout.setOnClickListener((View.OnClickListener) context);
            }
        } else {
            checkCardName(item, position);
            holder.needPayView.setVisibility(View.GONE);
            setBalanceMargin(holder, swipeResult);
            holder.statusLayout.setVisibility(View.GONE);
            holder.activateRetryView.setVisibility(View.GONE);
            holder.cardReadyLayout.setVisibility(View.VISIBLE);
            holder.cardNameView.setText(item.getName());
            holder.cardNameView.setSelected(true);
            holder.subTitleView.setSelected(true);
        }
    }

    /**
     * Asks the presenter for a name only when the item's name is blank, passing the row position
     * along.
     */
    public final void checkCardName(CardListItem item, int position) {
        if (StringUtil.isEmpty(item.getName(), true)) {
            presenter.checkCardName(item, context, position);
        }
    }

    /**
     * Reads the default flag from the TA card info for the AID rather than from the item. The tag
     * is hidden when no info is found or intelligent switching is on.
     */
    public final void setDefaultTag(TextView defaultTag, CardListItem item) {
        if (context == null || item == null) {
            LogC.info(TAG, "setDefault context is null: " + (context == null));
            return;
        }
        BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(context).getCardInfoByAid(
                item.getAid());
        if (cardInfo != null && cardInfo.isDefault() && !IntelligentSwitchCardUtil.isIntelligentSwitchOn(context)) {
            defaultTag.setText(context.getString(ResourceUtil.getStringId(context, "default_card")));
            defaultTag.setVisibility(View.VISIBLE);
        } else {
            defaultTag.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the item's own default flag and sets the text on every bind, so a recycled view always
     * has it.
     */
    public final void setDefaultVisibility(TextView defaultTag, CardListItem item) {
        defaultTag.setText(context.getString(ResourceUtil.getStringId(context, "default_card")));
        boolean isSwitchOn = IntelligentSwitchCardUtil.isIntelligentSwitchOn(context);
        defaultTag.setVisibility(item.isDefault() && !isSwitchOn ? View.VISIBLE : View.GONE);
    }

    /**
     * The block stays hidden when the item is null, activation failed (state 2) or the balance is
     * blank. With a swipe result it only hides the ready block and returns, leaving the balance to
     * the result path.
     */
    public final void setBalance(BusHolder holder, CardListItem item) {
        if (item == null) {
            holder.cardBalanceLayout.setVisibility(View.GONE);
            return;
        }
        if (cardReadyState == 2) {
            holder.cardBalanceLayout.setVisibility(View.GONE);
            return;
        }
        String balance = item.getBalanceBeforeSwipe();
        if (StringUtil.isEmpty(balance, true)) {
            holder.cardBalanceLayout.setVisibility(View.GONE);
            return;
        }
        if (swipeResult != 0) {
            LogC.info(TAG, "setBalance swipe has result");
            holder.cardReadyLayout.setVisibility(View.GONE);
            return;
        }
        String cardName = "";
        String balanceStr = balance;
        // The "- -" placeholder is shown as is, with an empty issuer name. Any other balance takes
        // the issuer name, is replaced by a non-blank HCI balance, and is formatted, so HCI "8.5"
        // shows "8.50".
        if (!"- -".equals(balanceStr)) {
            cardName = Router.getTransportationCardManager(context).getIssuerName(context, item.getIssuerId());
            if (consumeHciInfo != null && !StringUtil.isEmpty(consumeHciInfo.getBalance(), true)) {
                balanceStr = consumeHciInfo.getBalance();
            }
            balanceStr = formatAmount(balanceStr);
        }
        String text;
        if (SwipeBaseUtil.isCreditTransportCard(item.getIssuerId())) {
            text = context.getString(R.string.swipe_bali_traffic_credit, cardName, balanceStr);
        } else {
            text = context.getString(R.string.swipe_bali_traffic_balance, cardName, balanceStr);
        }
        holder.busBalanceView.setText(text);
        holder.busBalanceView.setVisibility(View.VISIBLE);
        setBalanceMargin(holder, 0);
        holder.cardBalanceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the balance text read by the DCEP binders.
     */
    public void setBalanceHint(String balanceHint) {
        this.balanceText = balanceHint;
    }

    /**
     * Hidden balance blocks are skipped. The top margin in dp, PSD style first: with a swipe
     * result and both amount and balance lines shown, 8 or 7; with a result and fewer lines, 14 or
     * 21; without a result, 12 or 25.
     */
    public final void setBalanceMargin(BusHolder holder, int swipeResult) {
        if (View.GONE == holder.cardBalanceLayout.getVisibility()) {
            LogC.info(TAG, "setBalanceMargin balance no need show ");
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cardBalanceLayout.getLayoutParams();
        if (swipeResult != 0) {
            if (View.GONE != holder.needPayView.getVisibility()
                    && View.GONE != holder.busBalanceView.getVisibility()) {
                params.topMargin = UiUtil.dpToPx(context, PhoneDeviceUtil.isPsdStyle() ? 8f : 7f);
            } else {
                params.topMargin = UiUtil.dpToPx(context, PhoneDeviceUtil.isPsdStyle() ? 14f : 21f);
            }
        } else {
            params.topMargin = UiUtil.dpToPx(context, PhoneDeviceUtil.isPsdStyle() ? 12f : 25f);
        }
        holder.cardBalanceLayout.setLayoutParams(params);
    }

    /**
     * Runs only when retryActivate was set, clearing it so the activating state shows once per
     * request.
     */
    public final void showActivateRetry(BusHolder holder) {
        if (!retryActivate) {
            return;
        }
        retryActivate = false;
        holder.statusLayout.setVisibility(View.VISIBLE);
        holder.cardReadyLayout.setVisibility(View.GONE);
        holder.startingProgress.setVisibility(View.VISIBLE);
        holder.messageView.setText(R.string.swipe_bali_activate_card);
        holder.messageView.setVisibility(View.VISIBLE);
        holder.iconView.setVisibility(View.GONE);
        holder.activateRetryView.setVisibility(View.GONE);
        holder.cardBalanceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing without a result, or when the context or item is null. Success, time-out (-2)
     * and other failures each fill the result block. Then all status, ready and progress views are
     * hidden and the icon and result block are shown.
     */
    public final void showBusSwipeResult(BusHolder holder, CardListItem item) {
        if (swipeResult == 0) {
            return;
        }
        if (context == null || item == null) {
            LogC.info(TAG, "setSwipeResult context is null: " + (context == null));
            return;
        }
        LogC.info(TAG, "setBusSwipeResult issuerId: " + item.getIssuerId());
        String issuerName = Router.getTransportationCardManager(context).getIssuerName(context, item.getIssuerId());
        if (1 == swipeResult) {
            LogC.info(TAG, "setBusSwipeResult success ");
            showTrafficSwipeSuccess(holder, context, issuerName);
        } else if (-2 == swipeResult) {
            LogC.info(TAG, "setBusSwipeResult time out ");
            showTimeOutView(holder.resultMessageView, holder.iconView);
            holder.cardBalanceLayout.setVisibility(View.GONE);
        } else {
            LogC.info(TAG, "setBusSwipeResult failed ");
            showTrafficSwipeFail(holder, item, context, issuerName);
        }
        setBalanceMargin(holder, swipeResult);
        holder.activateRetryView.setVisibility(View.GONE);
        holder.cardReadyLayout.setVisibility(View.GONE);
        holder.startingProgress.setVisibility(View.GONE);
        holder.statusLayout.setVisibility(View.GONE);
        holder.iconView.setVisibility(View.VISIBLE);
        holder.busSwipeResultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Amount shown on the bottom notice after a bank pay success (result 3).
     */
    public void setTrafficPayAmount(String trafficPayAmount) {
        this.trafficPayAmount = trafficPayAmount;
    }

    /**
     * A result of 0 clears the result icon and text. Any other value shows the card layout and
     * clears notices and mask. It then sets success for 1, pay success for 3, pay failure for 4,
     * time-out for -2, or failure.
     */
    public final void showBankSwipeResult(BankHolder holder) {
        LogC.infoWithFlag(TAG, "showBankSwipeResult, swipeResult is " + this.swipeResult, false);
        if (swipeResult == 0) {
            holder.resultLogo.setImageResource(0);
            holder.resultView.setText("");
        } else {
            holder.cardLayout.setVisibility(View.VISIBLE);
            holder.resultView.setSelected(true);
            holder.bottomNoticeView.setText("");
            holder.headNoticeView.setText("");
            holder.iconImage.setImageResource(0);
            setNoticeText(holder.layout, "", holder.cardImage);
            if (1 == swipeResult) {
                holder.resultLogo.setImageResource(R.drawable.ic_successful_normal);
                holder.resultView.setText(ResourceUtil.getStringId(context, "swipe_card_success"));
            } else if (3 == swipeResult) {
                holder.resultLogo.setImageResource(R.drawable.ic_successful_normal);
                holder.resultView.setText(ResourceUtil.getStringId(context, "pay_success"));
                if (!TextUtils.isEmpty(trafficPayAmount)) {
                    // trafficPayAmount fills the first placeholder and an empty string fills the
                    // second.
                    holder.bottomNoticeView.setText(
                            context.getString(R.string.swipe_bali_traffic_pay, trafficPayAmount, ""));
                }
            } else if (4 == swipeResult) {
                holder.resultLogo.setImageResource(R.drawable.ic_failure_normal);
                holder.resultView.setText(ResourceUtil.getStringId(context, "alipay_pay_fail"));
            } else {
                if (-2 == swipeResult) {
                    holder.resultView.setText(R.string.swipe_bali_time_out);
                } else {
                    holder.resultView.setText(ResourceUtil.getStringId(context, "swipe_card_fail"));
                }
                holder.resultLogo.setImageResource(R.drawable.ic_failure_normal);
            }
        }
    }

    /**
     * Items that are not BankCardCardListItem count as QR-only. Other cards keep the card image.
     * QR-only cards show the petal layout with the name and query petal bank info with a callback,
     * sending the third reference id when the stored info is combination bank info.
     */
    public final void showBankCardInfo(CardListItem item, BankHolder holder) {
        boolean isOnlyQrCard = true;
        if (item instanceof BankCardCardListItem) {
            isOnlyQrCard = ((BankCardCardListItem) item).isOnlyQrCard();
        }
        if (!isOnlyQrCard) {
            holder.petalLayout.setVisibility(View.GONE);
            holder.cardImageView.setVisibility(View.VISIBLE);
            return;
        }
        holder.petalLayout.setVisibility(View.VISIBLE);
        holder.petalBankName.setText(item.getName());
        holder.cardImageView.setVisibility(View.GONE);
        UniCardInfo queryUniCardInfo = new UniCardInfo();
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(context,
                item.getAid());
        if (baseCardInfo instanceof DBCombinationBankCardInfo) {
            queryUniCardInfo.setBankIssuerID(
                    ((DBCombinationBankCardInfo) baseCardInfo).getReferenceId3());
        }
        CombinationCardManager.queryPetalBankViewInfo(queryUniCardInfo,
                (result, petalBankInfo) -> loadPetalCardPic(holder, result, petalBankInfo));
    }

    /**
     * Group 1 cards that CardGlUtil recognises use the Huawei card view, filled by the card
     * manager from a cached card route, and hide the number. All others show the image and number
     * and go through showBankCardInfo.
     */
    public final void showCard(CardListItem item, BankHolder holder) {
        UniCardInfo selectCardInfo = new UniCardInfo();
        selectCardInfo.setBankProductID(item.getProductId());
        selectCardInfo.setCardCategory(item.getCardCategory());
        selectCardInfo.setName(item.getName());
        if (item.getCardGroup() == 1
                && CardGlUtil.isHuaweiCard(selectCardInfo)) {
            holder.hcardView.setVisibility(View.VISIBLE);
            holder.petalLayout.setVisibility(View.GONE);
            holder.cardImageView.setVisibility(View.GONE);
            holder.cardNumView.setVisibility(View.GONE);
            CardRounter cardRounter = new CardRounter();
            cardRounter.setCardType(item.getCardType());
            cardRounter.setProductId(item.getProductId());
            cardRounter.setIssuerId(item.getIssuerId());
            cardRounter.setCardNum(item.getFpanFour());
            cardRounter.setSource("1");
            cardRounter.setUseCache(true);
            holder.hcardView.setCardRounter(cardRounter);
            holder.hcardView.setCornerRadius(UiUtil.dpToPx(context, 8.0F));
            LogC.info(TAG, "showCard getHuaweiCardMainInfo start");
            FinancialRouter.getHuaweiCardManager(context).getHuaweiCardMainInfo(context, holder.hcardView, null);
            LogC.info(TAG, "showCard getHuaweiCardMainInfo end");
        } else {
            holder.hcardView.setVisibility(View.GONE);
            holder.cardImageView.setVisibility(View.VISIBLE);
            holder.cardNumView.setVisibility(View.VISIBLE);
            showBankCardInfo(item, holder);
        }
    }

    /**
     * Only result code 1 with non-null info is used. The logo loads twice: once as a white-tinted
     * watermark at 6% opacity, and once as a bitmap for the logo view that also recolours the
     * petal background. The callback casts the drawable to BitmapDrawable.
     */
    public final void loadPetalCardPic(BankHolder holder, int resultCode, PetalBankInfo petalBankInfo) {
        if (resultCode != 1 || petalBankInfo == null) {
            return;
        }
        String logoUrl = petalBankInfo.getLogoUrl();
        if (!TextUtils.isEmpty(logoUrl)) {
            int bank_default_logo = com.huawei.wallet.bankcard.R.drawable.bank_default_logo;
            RequestOptions requestOptions = new RequestOptions();
            RequestOptions newRequestOptions = requestOptions.placeholder(bank_default_logo).fallback(
                    bank_default_logo).error(bank_default_logo);
            WalletImageLoader.loadImage(
                    new WalletImageRequest("BaliAdapter_loadPetalCardPic", context,
                            holder.petalWaterMark).setUrl(logoUrl).setRequestOptions(
                            newRequestOptions));
            holder.petalWaterMark.setColorFilter(0xFFFFFFFF);
            holder.petalWaterMark.setAlpha(0.06F);

            HwGlideUtil.loadLocalImageWithCallback(context, logoUrl,
                    new HwGlideUtil.LoadCallBack() {
                        @Override
                        public void onResourceReady(Drawable resource) {
                            LogC.info(TAG, "initPetalCardView onResourceReady");
                            Bitmap cacheBmp = ((BitmapDrawable) resource).getBitmap();
                            if (null == cacheBmp) {
                                return;
                            }
                            holder.petalLogo.setImageBitmap(cacheBmp);
                            CommonUtil.changeItemBackground(context, cacheBmp, holder.petalLayout, 16);
                        }

                        @Override
                        public void onLoadFailed() {
                            LogC.errorDefault(TAG, "initPetalCardView onLoadFailed");
                        }
                    }, newRequestOptions);
        }
    }

    /**
     * Keeps the holder for fingerprint updates, then reads only the first payload. A Bundle with
     * "refresh" redraws the code. "active" shows the wait-for-swipe prompt unless the card is
     * QR-only, swing is on, or a bar code string exists while QR codes are open. This is the same
     * rule refreshCodeImageView uses for its wait step. Other payloads change nothing.
     */
    public final void onBindViewHolderPart(RecyclerView.ViewHolder holder, int position,
            List<Object> payloads) {
        LogC.infoWithFlag(TAG, "onBindViewHolderPart", false);
        BankHolder bankHolder = (BankHolder) holder;
        this.bankHolder = bankHolder;
        Object object = payloads.get(0);
        if (object instanceof Bundle) {
            Bundle bundle = (Bundle) payloads.get(0);
            if (bundle.containsKey("refresh")) {
                refreshCodeImageView(cardItems.get(position), bankHolder);
            } else if (bundle.containsKey("active")) {
                CardListItem item = cardItems.get(position);
                if (item instanceof BankCardCardListItem) {
                    BankCardCardListItem bankItem = (BankCardCardListItem) item;
                    if (bankItem.isOnlyQrCard()
                            || ((isSwingEnabled()) || (!TextUtils.isEmpty(bankItem.getBarCodeStr())
                                    && UsingQrCodeUtil.isQrCodeOpen()))) {
                        return;
                    }
                    LogC.infoWithFlag(TAG, "active card", false);
                    showBankWaitSwipe(bankHolder);
                }
            }
        }
    }

    /**
     * Shows the card layout and hides the code area. The activate-card prompt replaces icons and
     * notices only when the verify type is 1.
     */
    public final void showBankWaitSwipe(BankHolder holder) {
        int checkStatus = PayStatus.getInstance().getVerifyType();
        LogC.infoWithFlag(TAG, "showBankWaitSwipe checkStatus is " + checkStatus, false);

        holder.cardLayout.setVisibility(View.VISIBLE);
        holder.cardCodeLayout.setVisibility(View.GONE);
        if (checkStatus == 1) {
            holder.iconImage.setImageResource(0);
            holder.bottomNoticeView.setText("");
            holder.headNoticeView.setText(getActivateCardTitleRes());
            setNoticeText(holder.layout, "", holder.cardImage);
        }
    }

    /**
     * Rings grow from radius 0 to half of 234 dp over 2000 ms as white strokes. The top margin
     * equals that radius.
     */
    private void initWaveView(WaveView waveView) {
        int radius = UiUtil.dpToPx(context, 234.0F) / 2;
        waveView.setInitialRadius(0f);
        waveView.setMaxRadius(radius);
        waveView.setDuration(2000L);
        waveView.setTopMargin((float) radius);
        waveView.setStyle(Paint.Style.STROKE);
        waveView.setColor(0xFFFFFFFF);
        waveView.setNewStyle(true);
        waveView.setSpeed(1);
        waveView.setInterpolator(new AccelerateInterpolator());
    }

    /**
     * Steps run in order, each returning early: non-bank items stop, and items needing
     * verification show the check prompts. Cards that are not QR-only, with swing off and no open
     * bar code, wait for a swipe. An existing swipe result shows content, and a closed QR feature
     * shows the open button. Only then is a code drawn.
     */
    public final void refreshCodeImageView(CardListItem item, @NonNull BankHolder holder) {
        BankCardCardListItem bankCardItem = null;
        LogC.infoWithFlag(TAG, "refreshCodeImageView.", false);
        holder.iconImage.setVisibility(View.GONE);
        if (item instanceof BankCardCardListItem) {
            bankCardItem = (BankCardCardListItem) item;
        }
        if (bankCardItem == null) {
            LogC.infoWithFlag(TAG, "bankCardItem is null", false);
            return;
        }
        holder.headNoticeView.setSelected(true);
        holder.bottomNoticeView.setSelected(true);
        if (bankCardItem.isCodeVerifyNeeded()
                && VerifyUtil.isNeedActive(isSwingEnabled(), bankCardItem.isOnlyQrCard())
                && presenter.isNeedVerify()) {
            LogC.infoWithFlag(TAG, "refreshCodeImageView, isNeedVerify.", false);
            holder.headNoticeView.setVisibility(View.VISIBLE);
            holder.fingerNoticeLayout.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.cardCodeLayout.setVisibility(View.GONE);
            holder.cardLayout.setVisibility(View.VISIBLE);
            showBankCardState(holder.bottomNoticeView, holder.headNoticeView, holder.layout, holder.iconImage,
                    holder.cardImage);
            return;
        }
        // Example: a card that is not QR-only, with swing off and QR codes closed, takes this
        // branch and shows the wait-for-swipe prompt.
        if (!bankCardItem.isOnlyQrCard() && !isSwingEnabled()
                && (TextUtils.isEmpty(bankCardItem.getBarCodeStr()) || !UsingQrCodeUtil.isQrCodeOpen())) {
            LogC.infoWithFlag(TAG, "codeStr or barCodeStr is empty", false);
            showBankWaitSwipe(holder);
            return;
        }
        if (swipeResult != 0) {
            LogC.infoWithFlag(TAG, "refreshCodeImageView, swipeResult " + swipeResult,
                    false);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.cardCodeLayout.setVisibility(View.GONE);
            return;
        }
        boolean isQrCodeOpen = UsingQrCodeUtil.isQrCodeOpen();
        if (!isQrCodeOpen) {
            hideCodeViews(holder);
            showCloseQrCode(holder, bankCardItem);
            return;
        }
        Bitmap bitmap;
        holder.qrCodeImage.setAlpha(1.0f);
        holder.cardCodeFinger.setVisibility(View.GONE);
        holder.cardCodeButton.setVisibility(View.GONE);
        holder.changeButton.setVisibility(View.VISIBLE);
        holder.suggestView.setText(R.string.swipe_bali_bankcard_suggest);
        holder.suggestView.setVisibility(View.VISIBLE);
        boolean isQrCodeStrEmpty = StringUtil.isEmpty(bankCardItem.getQrCodeStr(), true);
        // The bar code is drawn from getQrCodeStr and the QR image from getBarCodeStr. Bar mode is
        // used only when qrMode is false and that string is non-blank. The change button is hidden
        // when there is no such string to switch to.
        if (!bankCardItem.isQrMode() && !isQrCodeStrEmpty) {
            holder.changeButton.setText(R.string.swipe_bali_bankcard_change_qr);
            holder.qrCodeImage.setVisibility(View.INVISIBLE);
            holder.barCodeImage.setVisibility(View.VISIBLE);
            int dimension = this.context.getResources().getDimensionPixelSize(
                    R.dimen.swipe_bali_card_image_barcode_width);
            int dimen = this.context.getResources().getDimensionPixelSize(
                    R.dimen.swipe_bali_card_image_barcode_height);
            bitmap = QrCodeUtils.createBarCode(bankCardItem.getQrCodeStr(), dimension, dimen);
            holder.barCodeImage.setImageBitmap(bitmap);
        } else {
            if (isQrCodeStrEmpty) {
                holder.changeButton.setVisibility(View.GONE);
            }
            holder.iconImage.setImageResource(0);
            holder.changeButton.setText(R.string.swipe_bali_bankcard_change_bar);
            holder.qrCodeImage.setVisibility(View.VISIBLE);
            holder.barCodeImage.setVisibility(View.GONE);
            int qrCodeSize = UiUtil.dpToPx(context, 112.0f);
            bitmap = QrCodeUtils.createQrCode(bankCardItem.getBarCodeStr(), qrCodeSize, qrCodeSize, true);
            // The UnionPay logo is overlaid only when quick pass is authorised and a qr string
            // exists.
            if (UnionPayQuickPassAuthUtil.isQuickPassAuthorized() && !isQrCodeStrEmpty) {
                bitmap = QrCodeUtils.addLogo(bitmap, BitMapUtils.decodeResource(
                        this.context.getResources(),
                        com.huawei.wallet.bankcard.R.drawable.ic_quick_payment_union));
            }
            holder.qrCodeImage.setImageBitmap(bitmap);
        }
        // A usable bitmap switches the holder to the code area. QR-only cards and devices with NFC
        // off stop here with the suggestion hidden; other cards start the two wave timers.
        if (bitmap != null && !bitmap.isRecycled() && bitmap.getByteCount() != 0) {
            hideCodeViews(holder);
            if (bankCardItem.isOnlyQrCard()) {
                LogC.infoWithFlag(TAG, "isOnlyQrCard,close waveView", false);
                holder.suggestView.setVisibility(View.GONE);
                return;
            }
            if (!NfcUtil.isNfcEnabled(this.context)) {
                LogC.infoWithFlag(TAG, "nfc is disable,close waveView", false);
                holder.suggestView.setVisibility(View.GONE);
                return;
            }
            if (holder.waveView1.getTag() == null) {
                LogC.infoWithFlag(TAG, "timer1", false);
                initWaveView(holder.waveView1);
                Timer timer = new Timer();
                holder.waveView1.setTag(timer);

                // Both timers fire every 1600 ms, and the second starts 600 ms later so the rings
                // alternate.
                timer.schedule(new MyTime(holder.waveView1), 0L, 1600L);
            }
            if (holder.waveView2.getTag() == null) {
                initWaveView(holder.waveView2);
                Timer timer = new Timer();
                holder.waveView2.setTag(timer);

                timer.schedule(new MyTime(holder.waveView2), 600L,
                        1600L);
            }
        } else {
            LogC.errorWithFlagRaw(TAG, "refreshCodeImageView bitmap is null or recycle ",
                    false);
            // A missing, recycled or empty bitmap falls back to the wait-for-swipe prompt.
            showBankWaitSwipe(holder);
        }
        // The report is sent after both the drawn and the fallback paths.
        UnionpayCodeHianalyticsUtil.reportEvent("bali showPaymentView end",
                "bali SwipeCard_" + SwipeVariableUtil.getSwipeData(),
                WalletCardInfoManagerUtil.getCardInfoByAid(this.context,
                        bankCardItem.getAid()));
    }

    /**
     * Shows a half-transparent placeholder QR with an open button that runs onOpenQrCodeClick for
     * this item. It hides the change button, then lets updateBankOpenCodeState adjust the prompts.
     */
    public final void showCloseQrCode(@NotNull BankHolder holder, BankCardCardListItem item) {
        LogC.infoWithFlag(TAG, "dealWithCloseQrCode. IsClickOpenNowButton:"
                + UsingQrCodeUtil.isClickOpenNowButton(), false);
        holder.qrCodeImage.setVisibility(View.VISIBLE);
        holder.qrCodeImage.setBackgroundResource(R.drawable.img_bali_swipe_qrcode_bg);
        holder.qrCodeImage.setAlpha(0.5f);
        holder.iconImage.setVisibility(View.GONE);
        holder.cardCodeButton.setVisibility(View.VISIBLE);
        holder.cardCodeButton.setOnClickListener(view -> onOpenQrCodeClick(item, view));
        holder.changeButton.setVisibility(View.GONE);
        updateBankOpenCodeState(holder);
    }

    /**
     * Hides the verify, content and card layouts and shows the code area.
     */
    public final void hideCodeViews(BankHolder holder) {
        holder.contentLayout.setVisibility(View.GONE);
        holder.fingerNoticeLayout.setVisibility(View.GONE);
        holder.cardLayout.setVisibility(View.GONE);
        holder.cardCodeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only after the open-now button was pressed. A password shows the open-code prompt, and
     * fingerprint replaces it with the finger prompt. For verify type 2 it also posts the
     * remaining attempts with canCancel true. With swing on, a password and no fingerprint, the
     * presenter gets "swing_open_code". The open button is hidden afterwards.
     */
    public final void updateBankOpenCodeState(@NotNull BankHolder holder) {
        boolean isClickOpenNowButton = UsingQrCodeUtil.isClickOpenNowButton();
        if (isClickOpenNowButton) {
            boolean hasPassword = PayStatus.getInstance().hasPassword();
            if (hasPassword) {
                holder.cardCodeSuggest.setVisibility(View.VISIBLE);
                holder.cardCodeSuggest.setText(R.string.swipe_bali_bankcard_open_code_pwd);
                holder.cardCodeFinger.setVisibility(View.GONE);
            }
            boolean isFingerEnable = PayStatus.getInstance().isFingerprintEnabled();
            if (isFingerEnable) {
                holder.cardCodeSuggest.setVisibility(View.GONE);
                holder.suggestView.setText(R.string.swipe_bali_bankcard_finger_check);
                holder.suggestView.setVisibility(View.VISIBLE);
                holder.cardCodeFinger.setVisibility(View.VISIBLE);
                int fingerStatus = PayStatus.getInstance().getVerifyType();
                if (fingerStatus == 2) {
                    holder.fingerNoticeLayout.setVisibility(View.VISIBLE);
                    holder.cardImage.setVisibility(View.GONE);
                    LogC.info(TAG, "bankcard check failed.");
                    postFingerCheckTimes(FingerPrintManager.getInstance()
                            .getRemainingErrorTimes(), true);
                }
            }
            if (isSwingEnabled() && hasPassword && !isFingerEnable) {
                presenter.setLinkageStatus("swing_open_code");
            }
            holder.cardCodeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without fingerprint or before any bank holder is bound. Zero attempts show the
     * no-attempts notice and, with swing on, report "swing_verify_five" in VERIFY mode or
     * "swing_open_code" otherwise. A positive count shows the plural text with the number tinted.
     * With canCancel true the mask ends hidden either way.
     */
    public final void updateFingerCheckTimes(int times, boolean canCancel) {
        if (!PayStatus.getInstance().isFingerprintEnabled()) {
            return;
        }
        BankHolder holder = bankHolder;
        if (holder == null) {
            return;
        }
        if (times == 0) {
            holder.headNoticeView.setText(R.string.huaweipay_note);
            setNoticeText(holder.layout, context.getString(R.string.swipe_bali_finger_no_time),
                    holder.cardImage);
            if (canCancel) {
                holder.cardImage.setVisibility(View.GONE);
            }

            if (isSwingEnabled()) {
                if (verifyMode == VERIFY_MODE_VERIFY) {
                    presenter.setLinkageStatus("swing_verify_five");
                } else {
                    presenter.setLinkageStatus("swing_open_code");
                }
            }
        } else {
            String timesString = String.valueOf(times);
            String allContent = context.getResources().getQuantityString(
                    R.plurals.swipe_bali_bankcard_finger_check_time, times, times);
            int startIndex = allContent.indexOf(timesString);
            int endIndex = startIndex + timesString.length();
            SpannableString spannable = new SpannableString(allContent);
            // When the count's digits are not found in the localized text, indexOf returns -1 and
            // the span is skipped.
            if (startIndex >= 0) {
                spannable.setSpan(new ForegroundColorSpan(
                        context.getResources().getColor(R.color.finger_tips_txt_color)),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.cardImage.setVisibility(View.VISIBLE);
            if (canCancel) {
                holder.cardImage.setVisibility(View.GONE);
            }
            holder.layout.setText(spannable);
        }
    }

    /**
     * Moves the update onto the UI thread through the context, which must be an Activity.
     */
    public void postFingerCheckTimes(int times, boolean canCancel) {
        ((Activity) context).runOnUiThread(() -> updateFingerCheckTimes(times, canCancel));
    }

    /**
     * The mask is visible exactly when the text is non-empty, so an empty string both clears the
     * notice and hides the mask.
     */
    public final void setNoticeText(TextView noticeView, String text, View maskLayout) {
        LogC.info(TAG, "refreshBankContentNotice");
        if (TextUtils.isEmpty(text)) {
            maskLayout.setVisibility(View.GONE);
        } else {
            maskLayout.setVisibility(View.VISIBLE);
        }
        noticeView.setText(text);
    }

    /**
     * Always stores the state; only when isRefresh is true does it post a single-row rebind to the
     * UI thread.
     */
    public void setCardState(int cardState, int position, boolean isRefresh) {
        cardReadyState = cardState;
        if (!isRefresh) {
            return;
        }
        UIUtil.runOnUiThread(() -> refreshItem(position));
    }

    /**
     * Keeps the given list reference itself and rebinds all rows.
     */
    public void setCardItems(List<CardListItem> cardItems) {
        this.cardItems = cardItems;
        notifyDataSetChanged();
    }

    /**
     * Names shown by showRideCode until a non-blank secondary text has been displayed.
     */
    public void setCheckTexts(String primaryCheckTxt, String secondaryCheckTxt) {
        this.secondaryText = secondaryCheckTxt;
        this.primaryText = primaryCheckTxt;
    }

    /**
     * Passed to the holder's updateChangeTypeView on each ride-code bind.
     */
    public void setRideCodeInfo(boolean online, RideCodeInfoItem rideCodeInfo) {
        this.rideCodeOnline = online;
        this.rideCodeInfoItem = rideCodeInfo;
    }

    /**
     * Restores the ride-code fields to their initial values, so the next bind shows names again
     * and waits for a new order result. needReload and the scan message are left as they are.
     */
    public void reset() {
        rideCodeState = -1;
        orderCheckResult = -1;
        secondaryText = "";
        primaryText = "";
        rideCodeChecked = false;
        qrBitmap = null;
    }

    /**
     * Shared view references for access, white and ID cards. The retry link sends clicks to the
     * context, which must implement View.OnClickListener.
     */
    public class NFCCommonHolder extends RecyclerView.ViewHolder {
        public ImageView cardImage;
        public ImageView cardLogo;
        public LinearLayout enablingLayout;
        public RelativeLayout readyLayout;
        public TextView cardTitle;
        public TextView defaultTag;
        public LinearLayout swipeResultLayout;
        public ImageView swipeResultIcon;
        public TextView swipeResultDesc;
        public RelativeLayout checkLayout;
        public TextView checkModeText;
        public TextView checkFailedText;
        public ImageView checkModeIcon;
        public RelativeLayout enableResultLayout;
        public TextView activateRetryView;

        public NFCCommonHolder(View v) {
            super(v);
            cardImage = v.findViewById(R.id.iv_card);
            cardLogo = v.findViewById(R.id.iv_card_logo);
            enablingLayout = v.findViewById(R.id.ll_card_enabling);
            readyLayout = v.findViewById(R.id.rl_card_ready);
            cardTitle = v.findViewById(R.id.iv_card_title);
            defaultTag = v.findViewById(R.id.tv_default);
            swipeResultLayout = v.findViewById(R.id.ll_swipe_card_result);
            swipeResultIcon = v.findViewById(R.id.iv_swipe_card_result_icon);
            swipeResultDesc = v.findViewById(R.id.tv_swipe_card_result_desc);
            checkLayout = v.findViewById(R.id.rl_card_check);
            checkModeText = v.findViewById(R.id.tv_check_mode);
            checkFailedText = v.findViewById(R.id.tv_check_failed);
            checkModeIcon = v.findViewById(R.id.iv_check_mode);
            enableResultLayout = v.findViewById(R.id.ll_enable_card_result);
            activateRetryView = v.findViewById(R.id.tv_activate_retry);
            activateRetryView.setOnClickListener((View.OnClickListener) context);
        }
    }

    /**
     * Inflates the standard layout and replaces it with the PSD layout when PSD style is on. Every
     * inflate method below follows the same pattern.
     */
    public final View inflateBusView(ViewGroup parent) {
        View busView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.swipe_activity_bali_item_bus, parent, false);
        if (PhoneDeviceUtil.isPsdStyle()) {
            busView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.swipe_activity_psd_item_bus, parent, false);
        }
        return busView;
    }

    /**
     * Uses the device check rather than the style check, so the subtitle string and the layout
     * choice can differ.
     */
    public final int getActivateCardTitleRes() {
        if (PhoneDeviceUtil.isPsdDevice()) {
            return R.string.swipe_psd_activate_card_sensor;
        } else {
            return R.string.swipe_bali_activate_card_sensor;
        }
    }

    public final View inflateDcepView(ViewGroup parent) {
        View dcepView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.swipe_activity_bali_item_dcep, parent, false);
        if (PhoneDeviceUtil.isPsdStyle()) {
            dcepView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.swipe_activity_psd_item_dcep, parent, false);
        }
        return dcepView;
    }

    public final View inflateMarketView(ViewGroup parent) {
        View marketView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.swipe_activity_bali_item_market, parent, false);
        if (PhoneDeviceUtil.isPsdStyle()) {
            marketView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.swipe_activity_psd_item_market, parent, false);
        }
        return marketView;
    }

    public final View inflateQrCodeView(ViewGroup parent) {
        View qrCodeView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.swipe_activity_bali_item_qr_code, parent, false);
        if (PhoneDeviceUtil.isPsdStyle()) {
            qrCodeView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.swipe_activity_psd_item_qr_code, parent, false);
        }
        return qrCodeView;
    }

    public final View inflateAccessView(ViewGroup parent) {
        View accessView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.swipe_activity_bali_item_access, parent, false);
        if (PhoneDeviceUtil.isPsdStyle()) {
            accessView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.swipe_activity_psd_item_access, parent, false);
        }
        return accessView;
    }

    public final View inflateBankView(ViewGroup parent) {
        View bankView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.swipe_activity_bali_item_bank, parent, false);
        if (PhoneDeviceUtil.isPsdStyle()) {
            bankView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.swipe_activity_psd_item_bank, parent, false);
        }
        return bankView;
    }

    /**
     * Holds the transit card views: ready, activation status, result and balance blocks that
     * bindBusCard toggles.
     */
    public class BusHolder extends RecyclerView.ViewHolder {

        public HwImageView cardImage;
        public TextView cardNameView;
        public ImageView iconView;
        public LinearLayout cardReadyLayout;
        public TextView messageView;
        public TextView resultMessageView;
        public TextView activateRetryView;
        public LinearLayout statusLayout;
        public LinearLayout busSwipeResultLayout;
        public TextView defaultTag;
        public TextView subTitleView;
        public LinearLayout cardBalanceLayout;
        public TextView busBalanceView;
        public TextView needPayView;
        public ProgressBar startingProgress;
        public RelativeLayout gaussianBgLayout;

        public BusHolder(View view) {
            super(view);
            cardImage = view.findViewById(R.id.iv_card);
            iconView = view.findViewById(R.id.iv_icon);
            busBalanceView = view.findViewById(R.id.tv_bus_swipe_balance);
            defaultTag = view.findViewById(R.id.tv_default);
            cardNameView = view.findViewById(R.id.tv_card_name);
            subTitleView = view.findViewById(R.id.tv_sub_title);
            // The subtitle is set once at creation and is not changed by later binds.
            subTitleView.setText(getActivateCardTitleRes());
            messageView = view.findViewById(R.id.tv_message);
            needPayView = view.findViewById(R.id.tv_need_pay);
            resultMessageView = view.findViewById(R.id.tv_result_message);
            activateRetryView = view.findViewById(R.id.tv_activate_retry);
            startingProgress = view.findViewById(R.id.starting_progress_bar);
            cardBalanceLayout = view.findViewById(R.id.ll_card_balance);
            cardReadyLayout = view.findViewById(R.id.ll_card_ready);
            statusLayout = view.findViewById(R.id.ll_status);
            busSwipeResultLayout = view.findViewById(R.id.ll_bus_swipe_result);
            gaussianBgLayout = view.findViewById(R.id.swipe_gaussian_bg);
        }
    }
}
