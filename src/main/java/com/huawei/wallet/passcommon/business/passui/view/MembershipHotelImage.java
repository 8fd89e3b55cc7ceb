/*
 * Inflates a hotel membership card layout into itself and fills it during construction. bindViews
 * finds the child views, sets the logo's background resource and loads the default drawable.
 * bindHotelInfo then parses the record's JSON pass data. The background image URL comes from
 * WhiteCardUtils, looked up by the record's pass type and organization pass id rather than from
 * the parsed JSON, and it is requested before the parse result is checked. The text views are
 * filled from the organization pass id and from common fields matched by fixed key names.
 */
package com.huawei.wallet.passcommon.business.passui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.huawei.base.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;

import java.util.List;

/**
 * Hotel membership card view, filled from the pass data.
 */
public class MembershipHotelImage extends RelativeLayout {
    public static final String TAG = "MembershipHotelImage";

    public TextView titleView;

    public TextView descriptionView;

    public ImageView logoImage;

    public ImageView backgroundImage;

    public TextView noView;

    public TextView levelView;

    public TextView dateView;

    public View rootView;

    public Context context;

    public PassDBInfo passDBInfo;

    public Drawable defaultDrawable;

    public MembershipHotelImage(Context context, PassDBInfo passDBInfo) {
        super(context);
        this.context = context;
        this.passDBInfo = passDBInfo;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_pass_hotel_item, this);
        bindViews();
        bindHotelInfo();
    }

    public final void bindViews() {
        titleView = (TextView) rootView.findViewById(R.id.view_hotel_titel_tv);
        descriptionView = (TextView) rootView.findViewById(R.id.view_hotel_descibe_tv);
        logoImage = (ImageView) rootView.findViewById(R.id.view_hotel_logo_image);
        backgroundImage = (ImageView) rootView.findViewById(R.id.view_hotel_backgroup_image);
        logoImage.setBackgroundResource(R.drawable.view_hotel_img);
        noView = (TextView) rootView.findViewById(R.id.view_hotel_no_tv);
        dateView = (TextView) rootView.findViewById(R.id.view_hotel_date_tv);
        levelView = (TextView) rootView.findViewById(R.id.view_hotel_level_tv);
        defaultDrawable = getResources().getDrawable(R.drawable.membership_card_default_new);
    }

    /**
     * Only a null record or null pass data stops early; an empty string still reaches Gson, which
     * returns null for empty input. A JSON syntax error is not caught here, so it propagates out
     * of the constructor.
     */
    public final void bindHotelInfo() {
        if (null == passDBInfo || null == passDBInfo.getPassData()) {
            LogC.infoWithFlag(TAG, "menbership PassInfo not instanceof", false);
            return;
        }
        String passData = passDBInfo.getPassData();
        PassDataInfo passDataInfo = new Gson().fromJson(passData, PassDataInfo.class);
        RequestOptions options = new RequestOptions()
            .placeholder(defaultDrawable)
            .fallback(defaultDrawable)
            .error(defaultDrawable);
        // The background request is issued before the null check, so it loads even when parsing
        // yields null. The default drawable covers a missing or failing URL.
        String url =  WhiteCardUtils.getCommonFieldValueByPassType(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId(), "picUrl[0]");
        WalletImageRequest request = new WalletImageRequest("MembershipHotelImage_setMemberShipHotelBeanInfo_view_hotel_backgroup_image", context, backgroundImage).setUrl(url)
            .setRequestOptions(options);
        WalletImageLoader.loadImage(request);
        if (passDataInfo == null) {
            LogC.infoWithFlag(TAG, "menbership set data passDataInfo is empty", false);
            return;
        }
        // The number view shows the organization pass id read from the parsed JSON, not the one
        // stored on the record.
        noView.setText(passDataInfo.getOrganizationPassId());
        List<PassDataFieldInfo> commonFields = passDataInfo.getFields().getCommonFields();
        if (commonFields == null) {
            LogC.infoWithFlag(TAG, "setMemberShipHotelBeanInfo commonFields is empty", false);
            return;
        }
        // Each common field is compared with four exact keys: "mainText[0]" fills the title,
        // "minorText[0]" the description, "name" the date view and "cardType" the level view.
        // Other keys are ignored, and a later duplicate overwrites the earlier text.
        for (int i = 0; i < commonFields.size(); ++i) {
            if (commonFields.get(i).getKey().equals("mainText[0]")) {
                titleView.setText(commonFields.get(i).getValue());
            } else if (commonFields.get(i).getKey().equals("minorText[0]")) {
                descriptionView.setText(commonFields.get(i).getValue());
            } else if (commonFields.get(i).getKey().equals("name")) {
                dateView.setText(commonFields.get(i).getValue());
            } else if (commonFields.get(i).getKey().equals("cardType")) {
                levelView.setText(commonFields.get(i).getValue());
            }
        }
    }
}
