/*
 * Shows a hotel membership card by inflating a layout into this view, then filling it from a pass
 * database record in the constructor. bindData first loads a background picture: the path comes
 * from the "picUrl[0]" common-field value that WhiteCardUtils finds by pass type identifier and
 * organization pass id. Only then does it parse the pass JSON with Gson. It writes the card number
 * and, by key, the title, description, date and level texts. The background request is made before
 * the parsed data is checked for null, so the picture is requested even when no text can be
 * filled.
 */
package com.huawei.wallet.base.pass.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.huawei.base.R;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class MembershipHotelImage extends RelativeLayout {
    private View rootView;
    private Drawable defaultCardDrawable;
    private Context context;
    private PassDBInfo passInfo;
    private TextView titleView;
    private TextView descriptionView;
    //logo
    private ImageView logoImageView;
    private ImageView backgroundImageView;
    private TextView orgNoView;
    private TextView dateView;
    private TextView levelView;

    public MembershipHotelImage(Context context, PassDBInfo info) {
        super(context);
        this.context = context;
        this.passInfo = info;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_pass_hotel_item, this);
        initView();
        bindData();
    }

    private void bindData() {
        // The field is declared as PassDBInfo, so this test is false only when the record is null.
        if (this.passInfo instanceof PassDBInfo) {
            // This local passInfo holds the parsed JSON and hides the field. this.passInfo still
            // refers to the database record.
            PassDataInfo passInfo = new Gson().fromJson(this.passInfo.getPassData(),
                PassDataInfo.class);
            // Glide shows defaultCardDrawable while loading, for a null path and on failure, so
            // the card never renders without a background.
            RequestOptions options = new RequestOptions().placeholder(defaultCardDrawable).fallback(defaultCardDrawable).error(defaultCardDrawable);
            String picName = "picUrl[0]";
            String picLocalUrl = WhiteCardUtils.getValueFromPassCommonFields(this.passInfo.getPassTypeIdentifier(),
                this.passInfo.getOrganizationPassId(), picName);
            Glide.with(context).load(picLocalUrl).apply(options).into(backgroundImageView);
            if (passInfo == null) {
                LogC.i("MembershipHotelImage", "menbership set data passDataInfo is empty", false);
                return;
            }
            orgNoView.setText(passInfo.getOrganizationPassId());
            List<PassDataFieldInfo> list = passInfo.getFields().getCommonFields();
            if (list == null) {
                LogC.i("MembershipHotelImage", "setMemberShipHotelBeanInfo commonFields is empty", false);
                return;
            }
            // Each key picks one text view. Keys other than the four listed are ignored, and if a
            // key repeats, the last entry's value stays.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getKey().equals("mainText[0]")) {
                    titleView.setText(list.get(i).getValue());
                } else if (list.get(i).getKey().equals("minorText[0]")) {
                    descriptionView.setText(list.get(i).getValue());
                } else if (list.get(i).getKey().equals("name")) {
                    dateView.setText(list.get(i).getValue());
                } else if (list.get(i).getKey().equals("cardType")) {
                    levelView.setText(list.get(i).getValue());
                }
            }
        } else {
            LogC.i("MembershipHotelImage", "menbership PassInfo not instanceof", false);
        }
    }


    private void initView() {
        // 大标题
        titleView = rootView.findViewById(R.id.view_hotel_titel_tv);
        // 小标题
        descriptionView = rootView.findViewById(R.id.view_hotel_descibe_tv);
        // logo
        logoImageView = rootView.findViewById(R.id.view_hotel_logo_image);
        // 背景
        backgroundImageView = rootView.findViewById(R.id.view_hotel_backgroup_image);
        // Uses setBackgroundResource, so the logo drawable sits behind any image content of this
        // ImageView.
        logoImageView.setBackgroundResource(R.drawable.view_hotel_img);
        // 卡号
        orgNoView = rootView.findViewById(R.id.view_hotel_no_tv);
        // 生效时间
        dateView = rootView.findViewById(R.id.view_hotel_date_tv);
        // 级别
        levelView = rootView.findViewById(R.id.view_hotel_level_tv);
        // 卡片背景图，占位图片
        defaultCardDrawable = getResources().getDrawable(R.drawable.membership_card_default_new);
    }
}
