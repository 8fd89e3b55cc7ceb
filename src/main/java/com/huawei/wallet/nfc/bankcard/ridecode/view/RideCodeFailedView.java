/*
 * Renders every non-QR state of the ride code screen inside one view: a failure panel with tip,
 * description, optional repay details and one action button, a network-error panel, a loading
 * panel and a not-supported panel. Each show method hides the other three panels, shows its own,
 * fills its texts and then makes the whole view visible, so only one panel shows at a time. The
 * action button's current label doubles as state: the is...Button checks compare it against the
 * labels the show methods set. One click listener is shared by the buttons and panels through
 * setClickListener.
 */
package com.huawei.wallet.nfc.bankcard.ridecode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.oto.server.ServerConstant;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.ResourceUtil;

public class RideCodeFailedView extends LinearLayout
{
    public static final String TAG = "RideCodeFailedView";

    public LinearLayout qrFailedLayout;

    public ImageView qrFailImage;

    public HwButton qrFailButton;

    public TextView qrFailTipText;

    public LinearLayout repayLayout;

    public TextView activatedTipText;

    public TextView repayMoneyText;

    public TextView lineDetailText;

    public RelativeLayout lineLayout;

    /**
     * Cached once in initViews and changed in place by the show methods; only the top margin
     * changes (50dp for most failure states, 0 for location failure), and each change is reapplied
     * with setLayoutParams.
     */
    public LinearLayout.LayoutParams qrLayoutParams;

    public LinearLayout netErrorLayout;

    public HwButton netButton;

    public TextView netErrorText;

    public LinearLayout loadingLayout;

    public HwProgressBar progressBar;

    public HwProgressBar whiteProgressBar;

    public RelativeLayout notSupportLayout;

    public TextView notSupportText;

    public HwButton notSupportButton;

    public ImageView notSupportImage;

    public RideCodeFailedView(Context context)
    {
        super(context);
        initViews();
    }

    public RideCodeFailedView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates the layout into this view and caches each child; every other method dereferences
     * these fields, so this must run first, which both constructors do. The failure panel's params
     * are read and cast here, so that panel needs LinearLayout params in the inflated layout.
     */
    public final void initViews()
    {
        inflate(getContext(), R.layout.ride_code_failed_layout, this);
        qrFailedLayout = (LinearLayout) findViewById(R.id.qr_failed_view);
        qrFailImage = (ImageView) findViewById(R.id.img_qr_fail);
        // The failure image is set once here from a drawable looked up by name; no show method
        // changes it.
        qrFailImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "ic_abnormal"));
        qrLayoutParams = (LinearLayout.LayoutParams) qrFailedLayout.getLayoutParams();
        qrFailButton = (HwButton) findViewById(R.id.ride_code_qr_fail_btn);
        qrFailTipText = (TextView) findViewById(R.id.ride_code_qr_fail_tip1);
        repayLayout = (LinearLayout) findViewById(R.id.repay_layout);
        activatedTipText = (TextView) findViewById(R.id.tv_activated_tip);
        repayMoneyText = (TextView) findViewById(R.id.tv_repay_money);
        lineDetailText = (TextView) findViewById(R.id.tv_line_detail);
        lineLayout = (RelativeLayout) findViewById(R.id.line_layout);

        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_layout);
        netButton = (HwButton) findViewById(R.id.btn_net);
        netErrorText = (TextView) findViewById(R.id.tv_net_error);

        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        progressBar = (HwProgressBar) findViewById(R.id.progress_bar);
        whiteProgressBar = (HwProgressBar) findViewById(R.id.process_white);

        notSupportLayout = (RelativeLayout) findViewById(R.id.not_support_layout);
        notSupportButton = (HwButton) findViewById(R.id.btn_not_support);
        notSupportImage = (ImageView) findViewById(R.id.img_not_support);
        notSupportText = (TextView) findViewById(R.id.tv_not_support);
    }

    /**
     * Reports the bind-bank-card state by comparing the button label with the label
     * showBindBankCard sets. Only the text is read, not panel visibility; showNotSupport,
     * showNetError and showLoading leave the label as it was, so it can still match while the
     * failure panel is hidden.
     */
    public boolean isBindBankCardButton()
    {
        String buttonString = qrFailButton.getText().toString();
        return getContext().getString(R.string.transportation_ridecode_bind_bank_card_button).equals(buttonString);
    }

    /**
     * Matches the label that showLocationFailed sets; the string resource is resolved by name on
     * each call.
     */
    public boolean isChooseCityButton()
    {
        String buttonString = qrFailButton.getText().toString();
        return getContext().getString(ResourceUtil.getStringId(getContext(),"transportation_ride_code_choose_city")).equals(buttonString);
    }

    /**
     * Matches the label that showUnfinishedTrip sets. showOrderError clears the label to an empty
     * string, so none of these three checks match after it.
     */
    public boolean isUnfinishedTripButton()
    {
        String buttonString = qrFailButton.getText().toString();
        return getContext().getString(R.string.transportation_ridecode_has_unfinished_trip_dialog_positive_text)
                .equals(buttonString);
    }

    public boolean isRepayLayoutVisible()
    {
        return repayLayout.getVisibility() == VISIBLE;
    }

    /**
     * Both checks are needed: RideCodeView hides this whole view with setVisibility(GONE) without
     * touching the inner panels, so the loading layout can stay VISIBLE while nothing is on
     * screen.
     */
    public boolean isLoadingShowing()
    {
        return loadingLayout.getVisibility() == VISIBLE && getVisibility() == VISIBLE;
    }

    /**
     * Same two-level visibility check as isLoadingShowing, applied to the network-error panel.
     */
    public boolean isNetErrorShowing()
    {
        return netErrorLayout.getVisibility() == VISIBLE && getVisibility() == VISIBLE;
    }

    /**
     * Shows the failure panel with a 50dp top margin, the bind-card tip and description, and the
     * button label that isBindBankCardButton looks for; repay details are hidden.
     */
    public void showBindBankCard()
    {
        loadingLayout.setVisibility(GONE);
        notSupportLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(GONE);
        qrFailedLayout.setVisibility(VISIBLE);
        // Changing the cached params alone does not relayout; setting them back applies the new
        // margin.
        qrLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.common_margin_50dp);
        qrFailedLayout.setLayoutParams(qrLayoutParams);
        qrFailTipText.setText(R.string.transportation_ride_code_need_bind_bankcard);
        qrFailButton.setText(R.string.transportation_ridecode_bind_bank_card_button);
        qrFailButton.setVisibility(VISIBLE);
        activatedTipText.setText(R.string.transportation_ride_code_need_bind_bankcard_tip);
        activatedTipText.setVisibility(VISIBLE);
        repayLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    /**
     * Shows the network-error panel; isSubTab true gives it a 50dp top margin, false gives 0.
     */
    public void showNetError(boolean isSubTab)
    {
        loadingLayout.setVisibility(GONE);
        notSupportLayout.setVisibility(GONE);
        qrFailedLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(VISIBLE);
        LinearLayout.LayoutParams netParams = (LinearLayout.LayoutParams) netErrorLayout.getLayoutParams();
        netParams.topMargin = isSubTab ? getResources().getDimensionPixelSize(R.dimen.common_margin_50dp) : 0;
        netErrorLayout.setLayoutParams(netParams);

        // The message depends on the connection at call time: when the device reports a connection
        // the QR failure tip is shown, otherwise the generic network-error text.
        String errorTip = NetworkUtil.isNetworkConnected(getContext()) ? getContext()
                .getString(R.string.transportation_ride_code_qr_fail_tip1) : getContext()
                .getString(R.string.huaweipay_network_error);
        netErrorText.setText(errorTip);
        setVisibility(VISIBLE);
    }

    /**
     * Shows the loading panel with the same tab-dependent margin as showNetError. Unlike the other
     * show methods it changes none of the failure panel's texts or button label.
     */
    public void showLoading(boolean isSubTab)
    {
        notSupportLayout.setVisibility(GONE);
        qrFailedLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        LinearLayout.LayoutParams loadingParams = (LinearLayout.LayoutParams) loadingLayout.getLayoutParams();
        loadingParams.topMargin = isSubTab ? getResources().getDimensionPixelSize(R.dimen.common_margin_50dp) : 0;
        loadingLayout.setLayoutParams(loadingParams);
        // Exactly one of the two progress bars is visible: the white one in dark mode, the regular
        // one otherwise.
        boolean isDark = BaseActionBarUtil.isDarkMode(getContext());
        progressBar.setVisibility(isDark ? GONE : VISIBLE);
        whiteProgressBar.setVisibility(isDark ? VISIBLE : GONE);

        setVisibility(VISIBLE);
    }

    /**
     * Failure panel with no top margin, the location-failed texts and a choose-city button whose
     * label is what isChooseCityButton matches.
     */
    public void showLocationFailed()
    {
        notSupportLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(GONE);
        qrFailedLayout.setVisibility(VISIBLE);
        qrLayoutParams.topMargin = 0;
        qrFailedLayout.setLayoutParams(qrLayoutParams);
        qrFailTipText.setText(getContext()
                .getString(ResourceUtil.getStringId(getContext(), "transportation_ride_code_location_failed")));
        activatedTipText.setText(getContext()
                .getString(ResourceUtil.getStringId(getContext(), "transportation_ride_code_location_failed_desc")));
        repayLayout.setVisibility(GONE);
        activatedTipText.setVisibility(VISIBLE);
        qrFailButton.setText(getContext()
                .getString(ResourceUtil.getStringId(getContext(), "transportation_ride_code_choose_city")));
        qrFailButton.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * Shows the not-supported panel; the background image loads asynchronously, so the panel
     * appears first and the image fills in when the download finishes.
     */
    public void showNotSupport()
    {
        qrFailedLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(GONE);
        notSupportLayout.setVisibility(VISIBLE);
        //加载背景图
        String url = ServerConstant.getBaseUrl() + "/TransportationCard/cloudRes/home/open_ride_code_guide_bg_new.webp";
        // Glide ties the request to this view. Only onResourceReady is overridden, so if the load
        // fails the image view keeps whatever it showed before.
        Glide.with(this).asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>()
                {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
                    {
                        notSupportImage.setImageDrawable(new BitmapDrawable(resource));
                    }
                });
        notSupportText
                .setText(getContext().getString(ResourceUtil.getStringId(getContext(), "transportation_ride_code_not_support")));
        notSupportButton.setText(getContext()
                .getString(ResourceUtil.getStringId(getContext(), "transportation_ride_code_choose_support_city")));
        setVisibility(VISIBLE);
    }

    /**
     * Failure panel for an order error, with a 50dp margin, order-error texts and no action
     * button.
     */
    public void showOrderError()
    {
        loadingLayout.setVisibility(GONE);
        notSupportLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(GONE);
        qrFailedLayout.setVisibility(VISIBLE);
        qrLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.common_margin_50dp);
        qrFailedLayout.setLayoutParams(qrLayoutParams);
        qrFailButton.setVisibility(GONE);
        // Clearing the label makes isBindBankCardButton, isChooseCityButton and
        // isUnfinishedTripButton all return false in this state.
        qrFailButton.setText("");
        repayLayout.setVisibility(GONE);
        qrFailTipText.setText(getContext()
                .getString(ResourceUtil.getStringId(getContext(), "transportation_ride_code_order_error_tip")));
        activatedTipText
                .setText(getContext().getString(ResourceUtil.getStringId(getContext(), "transportation_ride_code_order_error_desc")));
        activatedTipText.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * Failure panel for an unpaid order with a repay button. orderInfoItem controls the repay
     * details: null hides them; otherwise the amount is shown, and the route line appears only
     * when both station names are non-empty, e.g. in-station A and out-station B give "A - B".
     */
    public void showUnfinishedOrder(RideCodeInfoItem currentCard, RideCodeInfoItem unfinishedInfoItem,
                                    RideCodeConsumeRecordItem orderInfoItem)
    {
        loadingLayout.setVisibility(GONE);
        notSupportLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(GONE);
        qrFailedLayout.setVisibility(VISIBLE);
        qrLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.common_margin_50dp);
        qrFailedLayout.setLayoutParams(qrLayoutParams);
        if (orderInfoItem != null)
        {
            repayLayout.setVisibility(VISIBLE);
            // The amount is formatted by MoneyUtil.formatAmount and prefixed with the currency
            // sign and a space.
            repayMoneyText.setText("\u00a5 " + MoneyUtil.formatAmount(orderInfoItem.getTransAmount()));
            if (TextUtils.isEmpty(orderInfoItem.getOutStationName()) || TextUtils.isEmpty(orderInfoItem.getInStationName()))
            {
                lineLayout.setVisibility(GONE);
                lineDetailText.setText("");
            }
            else
            {
                lineLayout.setVisibility(VISIBLE);
                String lineInfo =
                        orderInfoItem.getInStationName() + " - " + orderInfoItem.getOutStationName();
                lineDetailText.setText(lineInfo);
            }
        }
        else
        {
            repayLayout.setVisibility(GONE);
        }

        qrFailButton.setText(R.string.transportation_ridecode_has_unfinished_order_dialog_positive_text);
        qrFailButton.setVisibility(VISIBLE);
        activatedTipText.setVisibility(GONE);
        // The tip names another card only when unfinishedInfoItem is non-null and not equal to
        // currentCard; a null item or the current card itself gets the generic repay tip.
        if (unfinishedInfoItem != null && !unfinishedInfoItem.equals(currentCard))
        {
            qrFailTipText.setText(getContext()
                    .getString(R.string.transportation_ride_code_other_need_repay_tip, unfinishedInfoItem.getCardName()));
        }
        else
        {
            qrFailTipText.setText(R.string.transportation_ride_code_repay_unfinish_order);
        }
        setVisibility(VISIBLE);
    }

    /**
     * Failure panel for an unfinished trip; the description carrying the claim time limit appears
     * only when tripInfo is non-null, otherwise the description line is hidden.
     */
    public void showUnfinishedTrip(RideCodeTripInfo tripInfo)
    {
        loadingLayout.setVisibility(GONE);
        notSupportLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(GONE);
        qrFailedLayout.setVisibility(VISIBLE);
        qrLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.common_margin_50dp);
        qrFailedLayout.setLayoutParams(qrLayoutParams);
        repayLayout.setVisibility(GONE);

        qrFailButton.setText(R.string.transportation_ridecode_has_unfinished_trip_dialog_positive_text);
        qrFailButton.setVisibility(VISIBLE);
        if (tripInfo != null)
        {
            activatedTipText.setVisibility(VISIBLE);
            activatedTipText.setText(getContext()
                    .getString(R.string.transportation_ride_code_incomplete_trip_desc, tripInfo.getClaimTimeLimit()));
        }
        else
        {
            activatedTipText.setVisibility(GONE);
        }
        qrFailTipText.setText(R.string.transportation_ridecode_has_unfinished_trip_tip);
        setVisibility(VISIBLE);
    }

    /**
     * One listener serves all three buttons, the failure panel and the network-error panel, so it
     * must tell sources apart by view; the not-supported and loading panels themselves get none. A
     * null listener is ignored, so earlier listeners are never cleared.
     */
    public void setClickListener(OnClickListener listener)
    {
        if (listener != null)
        {
            qrFailButton.setOnClickListener(listener);
            notSupportButton.setOnClickListener(listener);
            qrFailedLayout.setOnClickListener(listener);
            netButton.setOnClickListener(listener);
            netErrorLayout.setOnClickListener(listener);
        }
    }

}
