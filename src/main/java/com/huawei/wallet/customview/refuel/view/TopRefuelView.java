/*
 * Shows one refueling station card: the first station of a StationListBean with its name, distance
 * and address, a row of labels that may gain a computed discount, an optional rounded icon and a
 * refuel button. Taps on the card or the button pass through a double-click filter to
 * TopRefuelCallBack.click. A long press on the card or a tap on the logo opens an ignore popup,
 * and choosing its entry opens a confirm dialog whose positive button calls
 * TopRefuelCallBack.onIgnore. The latest dialog is kept in ignoreDialog so that each dialog
 * listener can cancel it.
 */
package com.huawei.wallet.customview.refuel.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.messageview.util.ShowPopUtil;
import com.huawei.wallet.customview.refuel.bean.StationBasic;
import com.huawei.wallet.customview.refuel.bean.StationListBean;
import com.huawei.wallet.customview.refuel.bean.StationPrice;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TopRefuelView extends FrameLayout implements View.OnClickListener {
    public static final String TAG;

    public Context context;

    public TopRefuelView.TopRefuelCallBack callBack;

    public HwTextView locationView;

    /**
     * Replaced each time showIgnoreDialog runs, so cancelIgnoreDialog acts only on the latest
     * dialog.
     */
    public HwDialogInterface ignoreDialog;

    public HwButton refuelButton;

    public FlexboxLayout flowLayout;

    /**
     * Keeps the bean passed to the last setViewValue call that got past the empty check.
     */
    public StationListBean stationData;

    public HwImageView logoView;

    public HwImageView iconView;

    public HwTextView mainNameView;

    public HwTextView nameView;

    static {
        TAG = "TopRefuelView";
    }

    public TopRefuelView(Context context) {
        this(context, null);
    }

    public TopRefuelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopRefuelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The card's views are inflated and their fields are set here, so every setter below can
        // use them right after construction.
        addView(createView());
    }

    public final void cancelIgnoreDialog() {
        if (this.ignoreDialog != null)
            this.ignoreDialog.cancel();
    }

    /**
     * Computes 200 minus the price, rounded half-up to two decimals, and formats it into the
     * refuel_discount string when it is above zero. For a price of "185.456", 200 - 185.456 =
     * 14.544, which rounds to 14.54. A price of "200" or more gives an empty string. A non-numeric
     * price makes new BigDecimal throw NumberFormatException.
     */
    public final String buildDiscountText(StationPrice stationPrice) {
        if (stationPrice == null || TextUtils.isEmpty(stationPrice.getPrice()))
            return "";
        String str = "";
        BigDecimal bigDecimal = BigDecimal.valueOf(200L).subtract(new BigDecimal(stationPrice
                .getPrice())).setScale(2, RoundingMode.HALF_UP);
        if (bigDecimal.doubleValue() > 0.0D)
            str = String.format(Locale.ROOT, getResources().getString(ResourceUtil.getStringId(this.context, "refuel_discount")), new Object[] { bigDecimal.toPlainString() });
        return str;
    }

    /**
     * Formats the distance times 1000, truncated by intValue, together with the address into the
     * refuel_distance string, so "1.2345" becomes 1234. With no distance the address is returned
     * as is, and it may be null.
     */
    public final String buildDistanceText(StationBasic stationBasic) {
        if (stationBasic == null)
            return "";
        // distance is converted to meters when present
        return !TextUtils.isEmpty(stationBasic.getDistance()) ? String.format(Locale.ROOT, getResources().getString(ResourceUtil.getStringId(this.context, "refuel_distance")), new Object[] { ((new BigDecimal(stationBasic.getDistance())).multiply(BigDecimal.valueOf(1000L))).intValue() + "", stationBasic.getAddress() }) : stationBasic.getAddress();
    }

    public final View createView() {
        // Inflated without a parent, so layout attributes on the layout's root are not applied.
        // The constructor then adds the result to this frame.
        View view = LayoutInflater.from(this.context).inflate(R.layout.top_refuel_view, null);
        this.logoView = view.findViewById(R.id.iv_dynamic_operation_logo);
        this.mainNameView = view.findViewById(R.id.main_name);
        this.flowLayout = view.findViewById(R.id.refuel_flow);
        this.iconView = view.findViewById(R.id.refuel_icon);
        this.nameView = view.findViewById(R.id.refuel_name);
        this.locationView = view.findViewById(R.id.refuel_location);
        this.refuelButton = (HwButton) view.findViewById(R.id.refuel_button);
        this.mainNameView.setText(ResourceUtil.getStringId(this.context, "refuel_service_name"));
        this.refuelButton.setText(ResourceUtil.getStringId(this.context, "refuel_now"));
        this.logoView.setContentDescription(this.context.getResources()
                .getString(R.string.wc_message_list_ignore_global));
        // In the dark theme the logo is tinted with a fixed color filter.
        if (ThemeUtil.isDarkTheme(this.context))
            this.logoView.setColorFilter(Color.parseColor("#66ffffff"));
        // The logo tap and the card's long press both open the ignore popup. Only the logo tap
        // passes fromLogo as true, and the long press always consumes its event.
        this.logoView.setOnClickListener(clickedView -> onLogoClick(clickedView));
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View longClickedView) {
                TopRefuelView.this.showIgnorePop(longClickedView, false);
                return true;
            }
        });
        // The card root and the refuel button share onClick, so the callback tells them apart by
        // the view it receives.
        view.setOnClickListener(this);
        this.refuelButton.setOnClickListener(this);
        return view;
    }

    @HAInstrumented
    public final void onLogoClick(View view) {
        LogC.info(TAG, "createView onclick", false);
        showIgnorePop(this.logoView, true);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onIgnorePopClick(View view) {
        LogC.info(TAG, "showIgnorePop onClick", false);
        ShowPopUtil.dismissPopupWindow();
        // The popup's clicked view is passed on and ends up as the argument of
        // TopRefuelCallBack.onIgnore.
        showIgnoreDialog(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onIgnoreNegativeClick(DialogInterface dialogInterface, int which) {
        LogC.log(TAG, "showRefuelIgnoreDialog setNegativeButton");
        cancelIgnoreDialog();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    @HAInstrumented
    public final void onIgnorePositiveClick(View view, DialogInterface dialogInterface, int which) {
        LogC.log(TAG, "showRefuelIgnoreDialog setPositiveButton");
        cancelIgnoreDialog();
        if (this.callBack != null) {
            LogC.log(TAG, "showIgnorePop clickCallBack");
            this.callBack.onIgnore(view);
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * Every key event delivered here cancels the dialog. Returning false lets the event continue
     * to its default handling.
     */
    public final boolean onIgnoreKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        LogC.log(TAG, "showRefuelIgnoreDialog setOnKeyListener");
        cancelIgnoreDialog();
        return false;
    }

    /**
     * Clears the old labels and inflates one refuel_label_item per string, in list order.
     */
    private void setLabel(List<String> labels) {
        // An empty or null list clears earlier labels and returns.
        if (ListUtils.isEmpty(labels)) {
            this.flowLayout.removeAllViews();
            return;
        }
        // removeAllViewsInLayout makes no layout request of its own, but the addView calls that
        // follow do request one.
        this.flowLayout.removeAllViewsInLayout();
        for (int i = 0; i < labels.size(); i++) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.refuel_label_item, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText(labels.get(i));
            this.flowLayout.addView(view);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A tap that NoDoubleClickUtils reports as too fast is dropped. It is still reported to
        // ViewClickInstrumentation, as every other click is.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogC.info(TAG, "click too fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (this.callBack != null)
            this.callBack.click(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setCallBack(TopRefuelView.TopRefuelCallBack callBack) {
        this.callBack = callBack;
    }

    public void setViewValue(StationListBean stationListBean, List<String> labels) {
        LogC.info(TAG, "setViewValue", false);
        setViewValue(stationListBean, labels, null);
    }

    /**
     * Nothing changes when the bean or its station list is null or empty. Otherwise the first
     * station is shown, and the price map must be non-null. When the map has this station's key
     * and the discount is positive, the discount text is appended to labels. In that case labels
     * must be mutable, and the caller's own list is changed.
     */
    public void setViewValue(StationListBean stationListBean, List<String> labels, String iconUrl) {
        LogC.info(TAG, "setViewValue", false);
        if (stationListBean == null || ListUtils.isEmpty(stationListBean.getStationList())) {
            LogC.warn(TAG, "setViewValue is null", false);
            return;
        }
        this.stationData = stationListBean;
        StationBasic stationBasic = stationListBean.getStationList().get(0);
        Map<String, StationPrice> map = stationListBean.getPriceMap();
        // prices are keyed by "<brandName>#<stationNo>"
        String str = stationBasic.getBrandName() + "#" + stationBasic.getStationNo();
        if (map.containsKey(str)) {
            str = buildDiscountText(map.get(str));
            if (!TextUtils.isEmpty(str)) {
                labels.add(str);
            } else {
                LogC.log(TAG, "discount price is 0");
            }
        }
        setLabel(labels);
        // Without an icon URL the icon view keeps its current image.
        if (!TextUtils.isEmpty(iconUrl)) {
            RoundedCorners roundedCorners = new RoundedCorners(UiUtil.dpToPx(this.context, 8.0F));
            int i = R.drawable.oil_station;
            // One oil_station drawable serves as the placeholder, error and fallback image, and
            // the loaded image gets 8 dp rounded corners.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(roundedCorners).placeholder(i).error(i).fallback(i);
            WalletImageLoader.loadImage(
                    new WalletImageRequest(false, "refuel_icon", this.context, this.iconView)
                            .setUrl(iconUrl).setRequestOptions(requestOptions));
        }
        this.nameView.setText(stationBasic.getStationName());
        this.locationView.setText(buildDistanceText(stationBasic));
    }

    public void showIgnorePop(View view, boolean fromLogo) {
        LogC.info(TAG, "showIgnorePop clickView", false);
        ShowPopUtil.showPopupWindow(this.context, view, this.context.getResources()
                .getString(R.string.wc_message_list_ignore_global), popView -> onIgnorePopClick(popView), fromLogo);
    }

    /**
     * Builds a new dialog on every call, with themed button colors and no dismissal by an outside
     * touch. Its cancel button only closes it, and its confirm button closes it and then calls
     * onIgnore with the given view.
     */
    public void showIgnoreDialog(View view) {
        if (this.context == null) {
            LogC.warn(TAG, "showRefuelIgnoreDialog context is null", false);
            return;
        }
        Resources resources = this.context.getResources();
        this.ignoreDialog = WidgetBuilder.createDialog(this.context);
        this.ignoreDialog.getButton(-1).setTextColor(resources.getColor(R.color.wallet_revision_theme_color));
        this.ignoreDialog.getButton(-2).setTextColor(resources.getColor(R.color.wallet_revision_theme_color));
        this.ignoreDialog.setCanceledOnTouchOutside(false);
        String str = resources.getString(R.string.wc_message_ignores_dialog_tips_global);
        this.ignoreDialog.setMessage(str);
        str = resources.getString(R.string.account_cancel);
        this.ignoreDialog.setNegativeButton(str, (dialogInterface, which) -> onIgnoreNegativeClick(dialogInterface, which));
        str = resources.getString(R.string.wc_message_confirm_global);
        this.ignoreDialog.setPositiveButton(str, (dialogInterface, which) -> onIgnorePositiveClick(view, dialogInterface, which));
        this.ignoreDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> onIgnoreKey(dialogInterface, keyCode, keyEvent));
        this.ignoreDialog.show();
    }

    public static interface TopRefuelCallBack {
        void onIgnore(View view);

        void click(View view);
    }
}
