/*
 * Builds the texts, images and dialogs that the transport card manager screens bind to their
 * views. getBalanceText and getCreditBalanceText turn a raw amount and an issuer id into a
 * currency-formatted line, and setBalanceText chooses between them, or hides the view, from the
 * issuer type and the card status. setCardImage finds a card picture path and loads it, using the
 * view tag to skip repeated loads of the same file. The cross-move dialog methods all end in
 * showCrossMoveDialogForDevice, which sends button and notice clicks to a
 * MoveDialogOnClickListener through the three click helpers. The remaining short methods only
 * delegate to these, sometimes with their arguments in a different order.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.FileUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifIconTransformation;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.GifVideoView;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.IllegalFormatException;
import java.util.Locale;

public class CardManagerUtils {
    public static final String TAG = "CardManagerUtils";

    /**
     * 余额区域文案
     *
     * @param isSupport    是否支持数据同步
     * @param issueId      issueId
     * @param originAmount 原始余额，可能存在小数点且位数不定
     * @return 文案
     */
    public static String getBalanceText(boolean isSupport, String issueId, String originAmount) {
        // Takes its context from the shared BaseCommonContext rather than from a view, so it can
        // be called without a UI.
        Context context = BaseCommonContext.getInstance().getContext();
        if (!isSupport) {
            //当卡不支持数据同步时显示“余额：不适用”
            return context.getResources().getString(R.string.transportation_balance_txt, context.getResources().getString(R.string.nfc_bus_card_station_status_not_suppprt_1));
        }
        // Stays as the "querying" text when originAmount is null or empty, so an amount that has
        // not loaded yet shows a pending state rather than a zero.
        String balance = context.getString(R.string.transportation_querying_balance);
        if (!TextUtils.isEmpty(originAmount)) {
            //按币种格式化金额
            String dataStr = TransportMoneyUtil.getInstance().formatAmount(originAmount);
            CurrencyBean currencyBean = IssuerInfoUtils.getCurrencyBean(context, issueId);
            // The amount is formatted, grouped and given the currency symbol of the issuer found
            // by issueId; getCurrencyBean's result is used directly.
            String standardString = MoneyUtil.formatAmountWithCurrency(MoneyUtils.getGroupedAmount(dataStr), currencyBean.getCurrencySymbol());
            String balanceFormat = context.getString(R.string.transportation_balance_txt);
            try {
                // Locale.ROOT keeps the result the same whatever the device locale is.
                balance = String.format(Locale.ROOT, balanceFormat, standardString);
            } catch (IllegalFormatException e) {
                // If the localized template has a bad format specifier, the template and amount
                // are joined instead, so the balance still shows rather than the call throwing.
                balance = balanceFormat + standardString;
            }
        }
        return balance;
    }

    /**
     * 显示余额
     *
     * @param balanceTv    余额
     * @param issueId      issueId
     * @param originAmount 原始余额，可能存在小数点且位数不定
     * @param cardItem     卡片信息，主要是结合状态
     */
    @BindingAdapter(value = {"issuerId", "originBalance", "cardItem"})
    public static void setBalanceText(HwTextView balanceTv, String issueId, String originAmount, TrafficCardListItem cardItem) {
        // Made visible first because the path below can set GONE, and a view bound again must not
        // stay hidden from an earlier bind.
        balanceTv.setVisibility(View.VISIBLE);
        // When isNoPrePayCardById is false the balance is shown with isSupport fixed to true, so
        // the "not applicable" text never comes from this path.
        if (!IssuerInfoUtils.isNoPrePayCardById(BaseCommonContext.getAppContext(), issueId)) {
            balanceTv.setText(CardManagerUtils.getBalanceText(true, issueId, originAmount));
        } else {
            if (cardItem != null) {
                //按卡片状态展示还款额度
                if (CardControlUtil.isTypeGroupQ(cardItem.getStatus())) {
                    balanceTv.setText(getCreditBalanceText(issueId, originAmount));
                    return;
                }
            }
            balanceTv.setVisibility(View.GONE);
        }
    }

    /**
     * Shares the formatting steps of getBalanceText, but puts the result into the credit template
     * and has no "querying" state.
     */
    public static String getCreditBalanceText(String issueId, String originAmount) {
        Context context = BaseCommonContext.getAppContext();
        // Only the exact string "0" counts as zero: "0" gives the not-applicable text, while
        // "0.00" is formatted like any other amount.
        if (!TextUtils.isEmpty(originAmount) && !"0".equals(originAmount)) {
            String dataStr = TransportMoneyUtil.getInstance().formatAmount(originAmount);
            //按币种格式化金额
            CurrencyBean currencyBean = IssuerInfoUtils.getCurrencyBean(context, issueId);
            String standardString = MoneyUtil.formatAmountWithCurrency(MoneyUtils.getGroupedAmount(dataStr), currencyBean.getCurrencySymbol());
            return context.getString(R.string.transportation_credit_balance, standardString);
        } else {
            return context.getString(R.string.transportation_credit_balance, context.getString(R.string.nfc_bus_card_station_status_not_suppprt_1));
        }
    }

    /**
     * 返回主题色背景
     *
     * @param context context
     * @return 色值
     */
    public static int getThemeColor(Context context, int attrRes) {
        // Resolves attrRes in the theme, then passes the resolved data as the style resource to
        // obtainStyledAttributes and reads attrRes at index 0, returning white when no colour is
        // found.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrRes, typedValue, true);
        TypedArray arr = context.obtainStyledAttributes(typedValue.data, new int[]{attrRes});
        int color = arr.getColor(0, Color.WHITE);
        // The TypedArray has to be recycled after the colour is read.
        arr.recycle();
        return color;
    }


    /**
     * 迁移到本机的监听器
     */
    public interface MoveDialogOnClickListener {
        /**
         * The three callbacks match the dialog's positive button, negative button and notice text.
         */
        void onConfirm();

        void onCancel();

        void onNoticeClick();
    }

    /**
     * In each click helper the listener may be null, the dialog is dismissed whether or not it is,
     * and the click is passed to the analytics instrumentation last.
     */
    @HAInstrumented
    public static void onNoticeTextClick(MoveDialogOnClickListener onClick, HwDialogInterface dialog, View v) {
        if (onClick != null) {
            onClick.onNoticeClick();
        }
        dialog.dismiss();
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public static void onConfirmDialogClick(MoveDialogOnClickListener onClick, HwDialogInterface dialog, DialogInterface dialogInterface, int which) {
        if (onClick != null) {
            onClick.onConfirm();
        }
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    @HAInstrumented
    public static void onCancelDialogClick(MoveDialogOnClickListener onClick, HwDialogInterface dialog, DialogInterface dialogInterface, int which) {
        if (onClick != null) {
            onClick.onCancel();
        }
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * 跨境显示的发卡行名称
     *
     * @param hwTextView   应付TextView
     * @param issueId      乘车卡IssueId
     * @param originalName 数据库中原始字段
     */
    @BindingAdapter(value = {"issuerId", "originCardName"})
    public static void setIssuerCardName(HwTextView hwTextView, String issueId, String originalName) {
        // The issuer display name is preferred; originalName is used when StringUtil.isEmpty, with
        // true as its second argument, rejects that name.
        String cardName = IssuerInfoUtils.getIssuerNameById(BaseCommonContext.getInstance().getContext(), issueId);
        hwTextView.setText(StringUtil.isEmpty(cardName, true) ? originalName : cardName);
    }

    /**
     * The card's subtitle: the name the card item carries (TrafficCardListItem.getBackgroundUrl
     * holds the card name), else the issuer's display name that setIssuerCardName prefers.
     */
    public static void bindCardSubtitle(HwTextView hwTextView, String issueId, String cardName) {
        // The opposite preference to setIssuerCardName: the passed cardName wins, and the issuer
        // name is used only when cardName is empty.
        hwTextView.setText(StringUtil.isEmpty(cardName, true)
                ? IssuerInfoUtils.getIssuerNameById(BaseCommonContext.getInstance().getContext(), issueId) : cardName);
    }

    @BindingAdapter(value = {"imageSrc"})
    public static void setCardImage(RoundCornersImageView ivLogo, TrafficCardListItem item) {
        if (item == null) {
            LogC.info(TAG, "setImgData: item == null");
            return;
        }
        Context context = BaseCommonContext.getInstance().getContext();
        // Status text is the first choice for the picture type code; subDesc is used when it is
        // empty.
        String typeCode = item.getStatusText();
        if (TextUtils.isEmpty(typeCode)) {
            typeCode = item.getSubDesc();
        }
        String productId = item.getProductId();
        //当有个别公交卡的productId为空的时候，此时直接从数据库取
        if (TextUtils.isEmpty(productId)) {
            // A missing product id is looked up from the issuer record; if that record is also
            // missing, productId stays empty and is still passed on.
            IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(item.getIssueId());
            if (issuerInfo != null) {
                productId = issuerInfo.getProductId();
            }
        }
        String picPath = CardPicRescManager.getInstance(context).getCardPicPath(productId, typeCode);
        // The resolved path is written back into the item through setCardSerial, before any early
        // return below.
        item.setCardSerial(picPath);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.bus_card_default);
        options.error(R.drawable.bus_card_default);
        options.fallback(R.drawable.bus_card_default);
        // A local file is used when one exists; otherwise the picture comes from the product
        // record or the default drawable.
        if (FileUtil.isFileExist(picPath)) {
            // 判断现在加载的图片路径与之前加载的是否一致。
            String curPathTag = (String) ivLogo.getTag();
            // The tag holds the last path loaded into this view, so binding the same path again
            // skips another load.
            if (TextUtils.equals(picPath, curPathTag)) {
                LogC.info(TAG, "setImgData cardpicpath is same");
                return;
            }
            // Any path containing ".gif" counts as animated, not only paths ending with it.
            if (picPath.contains(".gif")) {
                // gif图片
                TrafficGifLogoProvider trafficGifLogoProvider = Router.getBusCardCoverServer(context).getTrafficGifLogoProvider(context, productId);
                if (trafficGifLogoProvider != null) {
                    // With a logo provider the GIF gets the logo transformation, and only the
                    // transformed resource is cached on disk.
                    Glide.with(context).asGif().load(picPath).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(options).transform(new TrafficGifIconTransformation(context, trafficGifLogoProvider)).into(ivLogo);
                } else {
                    Glide.with(context).asGif().load(picPath).apply(options).into(ivLogo);
                }
            } else {
                WalletImageLoader.loadImage(new WalletImageRequest(false, "TrafficCardAdapter_setImgData_cardLogoIv", context, ivLogo).setUrl(picPath).setRequestOptions(options));
            }
            // 更新tag , 当多次加载同一个View的时候，下次加载的图片路径与本次图片路径相同时，不做加载。
            ivLogo.setTag(picPath);
        } else {
            // The tag is cleared so that a local file appearing later is not treated as already
            // loaded.
            ivLogo.setTag(null);
            CardProductInfoItem cardProductInfo = WalletCardInfoDBManager.getInstance(context).getCardProductInfo(productId);
            // A product record with a non-null picture URL is loaded from that URL; otherwise the
            // bundled default card image is used.
            if (cardProductInfo != null && cardProductInfo.getPictureUrl() != null) {
                WalletImageLoader.loadImage(new WalletImageRequest(false, "CardManagerUtils_setImgData_cardLogoIv", context, ivLogo).setUrl(cardProductInfo.getPictureUrl()).setRequestOptions(options));
            } else {
                WalletImageLoader.loadImage(new WalletImageRequest("CardManagerUtils_setImgData_cardLogoIv", context, ivLogo).setResId(R.drawable.bus_card_default));
            }
        }
    }

    /**
     * 给图片设置受主题控制的颜色
     *
     * @param ivIcon  needTint image view
     * @param colorId color id
     */
    public static void tintDrawable(HwImageView ivIcon, int colorId) {
        Drawable drawable = ivIcon.getDrawable();
        // Does nothing if the view has no drawable; the tinted drawable is set again so that the
        // view shows it.
        if (drawable != null) {
            DrawableCompat.setTint(drawable, BaseCommonContext.getAppContext().getColor(colorId));
            ivIcon.setImageDrawable(drawable);
        }
    }

    public static void showCrossMoveDialog(Activity activity, MoveDialogOnClickListener onClick) {
        // Defaults to the current-device variant, which shows the notice link.
        showCrossMoveDialogWithNotice(activity, onClick, true);
    }

    public static void showCrossMoveDialogWithNotice(Activity activity, MoveDialogOnClickListener onClick, boolean isCurrentDevice) {
        // The empty device info is only used in the other-device text, so it has no effect when
        // isCurrentDevice is true.
        showCrossMoveDialogForDevice(activity, onClick, isCurrentDevice, "");
    }

    /**
     * 旧设备和当前设备迁移的区分参数
     */
    public static void showCrossMoveDialogForDevice(Activity activity, MoveDialogOnClickListener onClick, boolean isCurrentDevice, String fromDeviceInfo) {
        HwDialogInterface crossMoveDialog = WidgetBuilder.createDialog(activity);
        View crossMoveView = LayoutInflater.from(activity).inflate(R.layout.traffic_cross_move_dialog, null);
        crossMoveDialog.setHideLine(true);
        View textLayout = crossMoveView.findViewById(R.id.cross_move_text_btn);
        // The notice link, and with it onNoticeClick, is only offered when moving into the current
        // device.
        textLayout.setVisibility(isCurrentDevice ? View.VISIBLE : View.GONE);
        GifVideoView gifVideoView = crossMoveView.findViewById(R.id.cross_move_iv);
        // Uses the fixed cloud resource paths; playCrossMoveVideo picks the light or dark pair
        // from the theme.
        playCrossMoveVideo(activity, gifVideoView, TrafficCardCloudRes.CROSS_MOVE_IMAGE_PATH, TrafficCardCloudRes.CROSS_MOVE_VIDEO_PATH, TrafficCardCloudRes.CROSS_MOVE_DARK_IMAGE_PATH, TrafficCardCloudRes.CROSS_MOVE_DARK_VIDEO_PATH);
        String noticeText;
        if (isCurrentDevice) {
            noticeText = activity.getString(R.string.transportation_cross_move_notice_global) + activity.getString(R.string.wallet_move_keep_net_connect);
        } else {
            // The other-device text puts fromDeviceInfo into its template; both texts end with the
            // keep-network reminder.
            noticeText= activity.getString(R.string.transportation_cross_move_other_device_notice_global, fromDeviceInfo) + activity.getString(R.string.wallet_move_keep_net_connect);
        }
        HwTextView moveTv = crossMoveView.findViewById(R.id.cross_move_tv);
        moveTv.setText(noticeText);
        if (ElderModeUtil.isElderModeActive()) {
            //适老化模式下字号缩小到12sp
            moveTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        textLayout.setOnClickListener(view -> {
            onNoticeTextClick(onClick, crossMoveDialog, view);
        });
        // The emphasized background and white text are applied only if the dialog already returns
        // a positive button at this point.
        if (crossMoveDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            crossMoveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackground(activity.getResources().getDrawable(R.drawable.revision_hwbutton_emphasize_emui));
            crossMoveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.white));
        }
        // The positive label says "move into this device" for the current device and a migration
        // confirmation otherwise.
        String positiveStr = isCurrentDevice ? activity.getString(R.string.wallet_move_in_current_device) : activity.getString(R.string.transportation_migrating_sure_buscard);
        crossMoveDialog.setPositiveButton(positiveStr, (DialogInterface.OnClickListener) (dialog, which) -> {
            onConfirmDialogClick(onClick, crossMoveDialog, dialog, which);
        });
        crossMoveDialog.setNegativeButton(activity.getString(R.string.cancel), (dialog, which) -> {
            onCancelDialogClick(onClick, crossMoveDialog, dialog, which);
        });
        // The custom view is set before show so the dialog appears with this content.
        crossMoveDialog.setCustomContentView(crossMoveView);
        crossMoveDialog.show();
    }

    public static void playCrossMoveVideo(Activity activity, GifVideoView gifVideoView,String defaultImageUrl, String defaultVideoUrl, String darkImageUrl, String darkVideoUrl) {
        // Both video URLs are required even though only one is used; if either is empty the view
        // is left unchanged, and the image paths are not checked.
        if (TextUtils.isEmpty(defaultVideoUrl) || TextUtils.isEmpty(darkVideoUrl)) {
            return;
        }

        // Light themes get the default video and image, dark themes get the dark pair.
        if (!BaseActionBarUtil.isDarkTheme(activity)) {
            gifVideoView.setVideoURI(Uri.parse(defaultVideoUrl));
            gifVideoView.setImagePath(defaultImageUrl);
        } else {
            gifVideoView.setVideoURI(Uri.parse(darkVideoUrl));
            gifVideoView.setImagePath(darkImageUrl);
        }
    }

    /**
     * Same result as getThemeColor, as is getAttrColor below.
     */
    public static int getColorFromAttr(Context context, int attrRes) {
        return getThemeColor(context, attrRes);
    }

    public static int getAttrColor(Context context, int attrRes) {
        return getThemeColor(context, attrRes);
    }

    /**
     * Same as getBalanceText, as are getBalanceDesc and getCardBalanceDesc below.
     */
    public static String getBalanceDisplay(boolean isSupport, String issueId, String originAmount) {
        return getBalanceText(isSupport, issueId, originAmount);
    }

    public static String getBalanceDesc(boolean isSupport, String issueId, String originAmount) {
        return getBalanceText(isSupport, issueId, originAmount);
    }

    public static String getCardBalanceDesc(boolean isSupport, String issueId, String originAmount) {
        return getBalanceText(isSupport, issueId, originAmount);
    }

    /**
     * Same as getCreditBalanceText.
     */
    public static String getIssuerBalanceDisplay(String issueId, String originAmount) {
        return getCreditBalanceText(issueId, originAmount);
    }

    /**
     * Same as showCrossMoveDialogForDevice.
     */
    public static void showMoveDialog(Activity activity, MoveDialogOnClickListener onClick, boolean isCurrentDevice,
        String fromDeviceInfo) {
        showCrossMoveDialogForDevice(activity, onClick, isCurrentDevice, fromDeviceInfo);
    }

    /**
     * Takes both video URLs first and then both image URLs, and reorders them into
     * playCrossMoveVideo's image, video, dark image, dark video order.
     */
    public static void loadAnimation(Activity activity, GifVideoView gifVideoView, String defaultVideoUrl,
        String darkVideoUrl, String defaultImageUrl, String darkImageUrl) {
        playCrossMoveVideo(activity, gifVideoView, defaultImageUrl, defaultVideoUrl, darkImageUrl, darkVideoUrl);
    }
}
