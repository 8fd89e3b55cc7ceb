/*
 * Shows the ride-code area in one of six states: guide, activation needed, QR code, network error,
 * loading or stop service. Each show method switches the visibility of four child layouts (guide,
 * offline, loading and success) inside one inflated layout, then makes the whole view visible. The
 * need-activate, network-error and stop-service states share the offline layout and differ only in
 * tip text, description and operate button. A refresh icon spins through startRefresh and stops at
 * a whole turn after stopRefresh. One listener from setClickListener receives the clicks of every
 * interactive child, and detaching cancels the spin and recycles the QR bitmap.
 */
package com.huawei.wallet.nfc.bankcard.ridecode.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.util.Router;
import com.huawei.oto.server.ServerConstant;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.ResourceUtil;

public class RideQRCodeView extends LinearLayout {
    public static final String GUIDE_BG_PATH = "/TransportationCard/cloudRes/home/open_ride_code_guide_bg_new.webp";
    public static final String TAG = "RideQRCodeView";
    public ImageView guideImage;
    public LinearLayout guideLayout;
    public HwButton operateButton;
    public HwTextView failDesc;
    public HwTextView failTip;
    public ImageView failImage;
    public ImageView qrCode;
    public HwTextView nameText;
    public HwTextView descText;
    public HwButton guideButton;
    public RelativeLayout successLayout;
    public LinearLayout offlineLayout;
    public LinearLayout refreshLayout;
    public ImageView refreshIcon;
    public LinearLayout loadingLayout;
    public HwProgressBar whiteProgress;
    public HwProgressBar darkProgress;
    /**
     * Spin animator for the refresh icon. startRefresh creates a new one whenever none is running,
     * and it is cancelled on detach.
     */
    public ObjectAnimator rotateAnimator;
    /**
     * stopRefresh sets this flag and startRefresh clears it. rotateListener reads it on every
     * frame to decide when to cancel the spin.
     */
    public boolean stopRequested;
    public LinearLayout bankCardLayout;
    public TextView bankCardText;

    public RideQRCodeView(Context context) {
        super(context);
        initViews();
    }

    public RideQRCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Both constructors call this, so every view field is bound before any show method runs. The
     * error image is looked up by resource name rather than by a generated id.
     */
    public final void initViews() {
        View.inflate(getContext(), R.layout.ride_qr_code_layout, this);
        successLayout = findViewById(R.id.success_layout);
        qrCode = findViewById(R.id.ride_code_qr);
        refreshIcon = findViewById(R.id.refresh_icon);
        refreshLayout = findViewById(R.id.refresh_layout);

        guideLayout = findViewById(R.id.guide_layout);
        guideButton = findViewById(R.id.btn_guide);
        nameText = findViewById(R.id.tv_name);
        descText = findViewById(R.id.tv_desc);
        guideImage = findViewById(R.id.img_guide);

        offlineLayout = findViewById(R.id.offline_layout);
        failImage = findViewById(R.id.img_qr_fail);
        failImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "ic_abnormal"));

        failTip = findViewById(R.id.fail_tip);
        failDesc = findViewById(R.id.fail_desc);
        operateButton = findViewById(R.id.btn_operate);

        loadingLayout = findViewById(R.id.apply_loading_layout);
        whiteProgress = findViewById(R.id.progress_white);

        darkProgress = findViewById(R.id.process_dark);

        bankCardLayout = findViewById(R.id.bank_card_layout);
        bankCardText = findViewById(R.id.ride_code_bankcard);
    }

    /**
     * Checks the tip text rather than visibility. It returns true when the tip holds either
     * message that showNetworkError writes, and it stays true after another state hides the
     * offline layout, until something else overwrites failTip.
     */
    public boolean isErrorTipShown() {
        String tipText = failTip.getText().toString();
        return getContext().getString(R.string.transportation_ride_code_qr_fail_tip1).equals(tipText)
                || getContext().getString(R.string.huaweipay_network_error).equals(tipText);
    }

    /**
     * isShown also requires this view and all its ancestors to be visible and attached. So this
     * returns false while the whole view is hidden, even after showQrCode ran.
     */
    public boolean isSuccessLayoutShown() {
        return successLayout.isShown();
    }

    public void showGuide(String name, String description) {
        successLayout.setVisibility(GONE);
        offlineLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        guideLayout.setVisibility(VISIBLE);
        // The background is fetched asynchronously from the server base URL. If loading fails, the
        // image keeps whatever it showed before.
        String url = ServerConstant.getBaseUrl() + GUIDE_BG_PATH;
        Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                guideImage.setImageDrawable(new BitmapDrawable(resource));
            }
        });
        // An empty name or description leaves the previous text in place rather than clearing it.
        if (!TextUtils.isEmpty(name)) {
            nameText.setText(name);
        }
        if (!TextUtils.isEmpty(description)) {
            descText.setText(description);
        }
        guideButton.setText(getContext().getString(ResourceUtil.getStringId(getContext(), "transportation_to_opening_card")));
        setVisibility(VISIBLE);
    }

    public void showNeedActivate(String cardNumber) {
        successLayout.setVisibility(GONE);
        offlineLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        guideLayout.setVisibility(GONE);
        failDesc.setVisibility(VISIBLE);
        failTip.setText(R.string.transportation_ride_code_need_activated);
        operateButton.setText(R.string.transportation_ridecode_home_activate_btn);
        // A card number such as 1234 becomes （1234） in full-width parentheses. A null or empty
        // number gives an empty tail.
        String panTail = TextUtils.isEmpty(cardNumber) ? "" : "（" + cardNumber + "）";
        String subContent = ResourceUtil.formatString("transportation_active_ride_code_hint", "", panTail);
        failDesc.setText(subContent);
        operateButton.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showQrCode(Bitmap qrCodeImage) {
        // A null bitmap keeps whatever code was shown before, while the view still switches to the
        // success layout.
        if (qrCodeImage != null) {
            qrCode.setImageBitmap(qrCodeImage);
        }
        offlineLayout.setVisibility(GONE);
        guideLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        successLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showNetworkError() {
        guideLayout.setVisibility(GONE);
        successLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        offlineLayout.setVisibility(VISIBLE);
        // A connected device gets the generic failure tip and a disconnected one gets the network
        // error text. Both are the strings isErrorTipShown looks for.
        String msg = NetworkUtil.isNetworkConnected(getContext())
                ? getContext().getString(R.string.transportation_ride_code_qr_fail_tip1)
                : getContext().getString(R.string.huaweipay_network_error);
        failTip.setText(msg);
        failDesc.setVisibility(GONE);
        operateButton.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void showLoading() {
        offlineLayout.setVisibility(GONE);
        guideLayout.setVisibility(GONE);
        // The success layout is left as it is. If a code is already on screen, the spinner stays
        // hidden so the code remains visible during the reload; the loading layout appears only
        // when no code is shown.
        if (successLayout.getVisibility() == GONE) {
            loadingLayout.setVisibility(VISIBLE);
        } else {
            loadingLayout.setVisibility(GONE);
        }
        // Exactly one of the two progress bars is visible, chosen by the current theme.
        boolean isDarkTheme = BaseActionBarUtil.isDarkTheme(getContext());
        whiteProgress.setVisibility(isDarkTheme ? GONE : VISIBLE);
        darkProgress.setVisibility(isDarkTheme ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    public void showStopService(RideCodeInfoItem rideCodeItem) {
        successLayout.setVisibility(GONE);
        offlineLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        guideLayout.setVisibility(GONE);
        failDesc.setVisibility(GONE);
        // There are three outcomes. No notice or empty content shows a default tip with no button;
        // content without a click URL shows the content alone; content with a URL also shows the
        // operate button with link text.
        CardNotice notice = Router.getRideCodeApi(getContext()).getRideCodeNoticeInfo(getContext(), rideCodeItem);
        if (notice == null || TextUtils.isEmpty(notice.getContent())) {
            operateButton.setVisibility(GONE);
            failTip.setText(ResourceUtil.getStringId(getContext(), "transportation_ridecode_stop_service_default_tip"));
        } else {
            if (TextUtils.isEmpty(notice.getClickUrl())) {
                operateButton.setVisibility(GONE);
                failTip.setText(notice.getContent());
            } else {
                failTip.setText(notice.getContent());
                operateButton.setText(ResourceUtil.getStringId(getContext(), "hwpay_mbe_card_link_info"));
                operateButton.setVisibility(VISIBLE);
            }
        }
        setVisibility(VISIBLE);
    }

    public void startRefresh() {
        stopRequested = false;
        // Creating an animator only when none is running keeps repeated calls from stacking spins.
        // A call made while a stop is pending just clears the flag, so the current spin continues.
        if (rotateAnimator == null || !rotateAnimator.isRunning()) {
            // One full turn every 500 ms, repeated until rotateListener cancels it or the view
            // detaches.
            rotateAnimator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0F, 360F);
            rotateAnimator.setDuration(500);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.addUpdateListener(rotateListener);
            rotateAnimator.start();
        }
    }

    public void stopRefresh() {
        // Only sets the flag. The animator keeps turning until rotateListener sees a whole-turn
        // position, so the icon never stops at an angle.
        stopRequested = true;
    }

    public void setBankCardText(String cardTail) {
        // An empty tail leaves the previous text.
        if (!TextUtils.isEmpty(cardTail)) {
            bankCardText.setText(cardTail);
        }
    }

    public ValueAnimator.AnimatorUpdateListener rotateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            // The value is truncated to an int, so once stopRequested is set, the spin is
            // cancelled on the first frame whose value lies in [0,1) or equals 360. For example,
            // 359.6 gives 359 and continues, while 0.3 gives 0 and cancels.
            if (stopRequested && (int) value % 360 == 0) {// 停在整圈位置
                LogC.info(TAG, "must stop");
                animation.cancel();
                return;
            }
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops update callbacks from running against a detached view.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        // The QR bitmap is recycled, so the caller must not reuse a bitmap passed to showQrCode
        // after detach. Clearing the drawable keeps the view from drawing the recycled bitmap if
        // it is attached again.
        Drawable drawable = qrCode.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        qrCode.setImageDrawable(null);
    }

    public void setClickListener(OnClickListener listener) {
        // A null listener is ignored and leaves earlier listeners attached. One listener serves
        // six views, so it has to tell them apart by view id.
        if (listener != null) {
            offlineLayout.setOnClickListener(listener);
            refreshLayout.setOnClickListener(listener);
            guideButton.setOnClickListener(listener);
            operateButton.setOnClickListener(listener);
            qrCode.setOnClickListener(listener);
            bankCardLayout.setOnClickListener(listener);
        }
    }

}
