/*
 * Shows a recommendation card built from a MatchGoodsInfo. The constructors inflate a fixed layout
 * into this view and keep its child views, and setData later decodes the JSON show info and fills
 * them. Each text or image is written only when its source field is non-empty, so a missing field
 * leaves whatever that child already showed.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.recommendgoods.server.MatchGoodsInfo;
import com.huawei.wallet.recommendgoods.server.ShowInfo;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.utils.StringUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class RefuleCardServiceView extends RefuleCardBaseView {
    public Context context;
    public TextView distanceView;
    public ImageView distanceImageView;
    public ImageView refuleImageView;
    public TextView nameView;
    public TextView addressView;

    public RefuleCardServiceView(Context context) {
        this(context, (AttributeSet) null);
    }

    public RefuleCardServiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefuleCardServiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Inflating with this as the root attaches the layout to this view, so each lookup below
     * searches this view's own children.
     */
    private void initViews() {
        View view = View.inflate(context, R.layout.card_service_refule, this);
        refuleImageView = view.findViewById(R.id.iv_refule);
        distanceImageView = view.findViewById(R.id.iv_distance);
        nameView = view.findViewById(R.id.tv_refule_name);
        addressView = view.findViewById(R.id.tv_refule_address);
        distanceView = view.findViewById(R.id.tv_refule_distance);
    }

    @Override
    public void setData(MatchGoodsInfo matchGoodsInfo) {
        // A null result from decoding the JSON ends the call before any child is touched, so the
        // card keeps its previous content.
        ShowInfo showInfo = StringUtil.fromJson(matchGoodsInfo.getShowInfo(), ShowInfo.class);
        if (showInfo == null) {
            return;
        }
        String name = showInfo.getMainTitle();
        String address = showInfo.getSubTitle();
        String distanceImage = showInfo.getDistanceIcon();
        String distance = "";
        // With no distance field, distance stays empty and the distance text is left unchanged
        // further down.
        if (!TextUtils.isEmpty(showInfo.getStoreNearbyDistance())) {
            DecimalFormat df = new DecimalFormat("0.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            // A distance that cannot be parsed falls back to 0.0, which still formats to "0.00"
            // and is shown as "0.00km".
            double actualDis = StringUtil.parseDouble(showInfo.getStoreNearbyDistance(), 0.0);
            // distance comes in meters and is shown in kilometers
            distance = df.format(actualDis / 1000);
        }
        // For example, a distance of "2500" gives 2.5, which the "0.00" pattern turns into "2.50"
        // and the view shows as "2.50km".
        String refuleImage = showInfo.getHeroImageUrl();
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
        if (!TextUtils.isEmpty(address)) {
            addressView.setText(address);
        }
        if (!TextUtils.isEmpty(distance)) {
            distanceView.setText(distance + "km");
        }
        if (!TextUtils.isEmpty(distanceImage)) {
            // The string passed first is a fixed tag for this request, and the loader fills
            // distanceImageView from the URL.
            WalletImageLoader.load(
                    new WalletImageRequest("RefuleCardServiceView_setData_iv_distance_img", getContext(),
                            distanceImageView).url(distanceImage));
        }
        if (!TextUtils.isEmpty(refuleImage)) {
            WalletImageLoader.load(
                    new WalletImageRequest("RefuleCardServiceView_setData_iv_refule_img", getContext(), refuleImageView)
                            .url(refuleImage));
        }
    }
}
