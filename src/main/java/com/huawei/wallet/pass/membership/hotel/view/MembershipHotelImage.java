/*
 * Renders the front of a hotel membership card. The constructor inflates the layout, initViews
 * looks up the text and image views and loads the default background drawable, and bindHotelBean
 * loads the card background image. bindHotelBean then parses the pass JSON and fills the title,
 * description, date, number and level texts from their commonField values. Afterwards the
 * MembershipCardViewUtils helpers size the background and the loyalty container and attach the
 * background image to the shadow view. The filled texts are joined into the logo's accessibility
 * content description.
 */
package com.huawei.wallet.pass.membership.hotel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.MembershipCardViewUtils;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class MembershipHotelImage
        extends RelativeLayout
{
    public static final String TAG = "MembershipHotelImage";

    public Context context;

    public CardViewBean cardViewBean;

    public View rootView;

    public View loyaltyContainer;

    public TextView titleText;

    public TextView descriptionText;

    public TextView cardNumberText;

    public TextView levelText;

    public TextView dateText;

    public ImageView logoImage;

    public ImageView backgroundImage;

    public Drawable defaultBackground;

    public ShadowImgView shadowView;

    public MembershipHotelImage(Context paramContext, CardViewBean paramCardViewBean)
    {
        super(paramContext);
        this.context = paramContext;
        this.cardViewBean = paramCardViewBean;
        this.rootView = LayoutInflater.from(paramContext).inflate(R.layout.view_membership_hotel_item, this);
        initViews();
        // bindHotelBean depends on initViews, because it uses the views found there and
        // defaultBackground as its placeholder.
        bindHotelBean();
        // Sizing and the shadow binding run even when bindHotelBean returned early, so a card
        // without usable data still gets the standard size.
        MembershipCardViewUtils.applyCardSize(this.backgroundImage);
        MembershipCardViewUtils.applyCardSizeCentered(this.loyaltyContainer);
        MembershipCardViewUtils.bindCardImage(this.shadowView, this.backgroundImage);
    }

    /**
     * Joins the five texts with single spaces in a fixed order: title, description, date, card
     * number, level. An empty text still adds its separator, so a title Club with an empty
     * description and date D gives Club, two spaces, then D. A hidden card number still
     * contributes its current text.
     */
    private StringBuilder getContentDescriptionStr()
    {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(this.titleText.getText().toString());
        localStringBuilder.append(" ");
        localStringBuilder.append(this.descriptionText.getText().toString());
        localStringBuilder.append(" ");
        localStringBuilder.append(this.dateText.getText().toString());
        localStringBuilder.append(" ");
        localStringBuilder.append(this.cardNumberText.getText().toString());
        localStringBuilder.append(" ");
        localStringBuilder.append(this.levelText.getText().toString());
        return localStringBuilder;
    }

    public final void initViews()
    {
        this.loyaltyContainer = this.rootView.findViewById(R.id.rl_loyalty_kaiyuan_card);
        this.titleText = ((TextView)this.rootView.findViewById(R.id.view_hotel_titel_tv));
        this.descriptionText = ((TextView)this.rootView.findViewById(R.id.view_hotel_descibe_tv));
        this.logoImage = ((ImageView)this.rootView.findViewById(R.id.view_hotel_logo_image));
        this.backgroundImage = ((ImageView)this.rootView.findViewById(R.id.view_hotel_backgroup_image));
        // The logo shows a fixed drawable as its background, and no pass field changes it.
        this.logoImage.setBackgroundResource(R.drawable.view_hotel_img);

        this.cardNumberText = ((TextView)this.rootView.findViewById(R.id.view_hotel_no_tv));
        this.dateText = ((TextView)this.rootView.findViewById(R.id.view_hotel_date_tv));
        this.levelText = ((TextView)this.rootView.findViewById(R.id.view_hotel_level_tv));

        this.shadowView = ((ShadowImgView)this.rootView.findViewById(R.id.shadow_engine_view));
        // Loaded once here, then reused by bindHotelBean as the placeholder, fallback and error
        // image.
        this.defaultBackground = getResources().getDrawable(R.drawable.membership_card_default_new);
    }

    public final void bindHotelBean()
    {
        if ((this.cardViewBean == null) || (this.cardViewBean.getOrgData() == null)) {
            return;
        }
        // One default drawable covers three cases: the card shows it while loading, when the URL
        // is null, and when loading fails.
        RequestOptions localRequestOptions = new RequestOptions().placeholder(this.defaultBackground).fallback(this.defaultBackground).error(this.defaultBackground);
        // The background loads before the PassInfo check, so cards whose data is of another type
        // still show their card image.
        WalletImageLoader.loadImage(new WalletImageRequest("MembershipHotelImage_setMemberShipHotelBeanInfo_view_hotel_backgroup_image", this.context, this.backgroundImage).setUrl(this.cardViewBean.getCardImageUrl()).setRequestOptions(localRequestOptions));
        if (!(this.cardViewBean.getOrgData() instanceof PassInfo))
        {
            LogC.infoWithFlag("MembershipHotelImage", "menbership PassInfo not instanceof", false);
            return;
        }
        PassInfo localPassInfo = (PassInfo)this.cardViewBean.getOrgData();
        if (localPassInfo == null)
        {
            LogC.infoWithFlag("MembershipHotelImage", "menbership set data mPassInfo is empty", false);
            return;
        }
        PassDataInfo localPassDataInfo = StringUtil.fromJson(localPassInfo.getPassDataInfo(), PassDataInfo.class);
        if (localPassDataInfo == null)
        {
            LogC.infoWithFlag("MembershipHotelImage", "menbership set data passDataInfo is empty", false);
            return;
        }
        // The card number is hidden rather than cleared, so whatever text the view holds still
        // goes into the content description.
        if (this.cardViewBean.getIsHideCardNumber()) {
            this.cardNumberText.setVisibility(View.GONE);
        } else {
            this.cardNumberText.setVisibility(View.VISIBLE);
            this.cardNumberText.setText(localPassDataInfo.getOrganizationPassId());
        }
        List<PassDataFieldInfo> localList = localPassDataInfo.getFields().getCommonFields();
        // Returning here skips the content description, so this method leaves the logo's
        // description unset.
        if (localList == null)
        {
            LogC.infoWithFlag("MembershipHotelImage", "setMemberShipHotelBeanInfo commonFields is empty", false);
            return;
        }
        // Each recognised key fills one text view from its localized value, not the label that the
        // detail view uses, and the name field goes into dateText. Unknown keys are skipped
        // silently, and for a repeated key the last value stays shown.
        for (int i = 0; i < localList.size(); i++) {
            if (localList.get(i).getKey().equals("mainText[0]"))
            {
                String str = "commonField";
                String value = "value";
                this.titleText.setText(PassGlobalizationUtil.getLocalizedPassFieldValue(localPassDataInfo.getFields(), localList.get(i).getKey(), str, value));
            }
            else if (localList.get(i).getKey().equals("minorText[0]"))
            {
                this.descriptionText.setText(PassGlobalizationUtil.getLocalizedPassFieldValue(localPassDataInfo.getFields(), localList.get(i).getKey(), "commonField", "value"));
            }
            else if (localList.get(i).getKey().equals("name"))
            {
                this.dateText.setText(PassGlobalizationUtil.getLocalizedPassFieldValue(localPassDataInfo.getFields(), localList.get(i).getKey(), "commonField", "value"));
            }
            else if (localList.get(i).getKey().equals("cardType"))
            {
                this.levelText.setText(PassGlobalizationUtil.getLocalizedPassFieldValue(localPassDataInfo.getFields(), localList.get(i).getKey(), "commonField", "value"));
            }
        }
        // Built only after the loop, so it reflects the final texts.
        StringBuilder localStringBuilder = getContentDescriptionStr();
        this.logoImage.setContentDescription(localStringBuilder);
    }
}
