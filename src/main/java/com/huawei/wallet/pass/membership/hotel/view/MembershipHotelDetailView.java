/*
 * Builds the expanded hotel membership card: four benefit tiles, each with a label and an icon,
 * plus a book-now button. The constructor inflates the layout, initViews looks up the child views,
 * and bindCardData parses the pass JSON and hands each commonField to bindHotelField, which fills
 * the matching tile by key. Label fields attach click listeners that open
 * MemberShipWebViewActivity with the field's value as the URL, and the book-now button does the
 * same under its own title. The static passTypeId set during binding is read on each benefit click
 * to report analytics.
 */
package com.huawei.wallet.pass.membership.hotel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class MembershipHotelDetailView
        extends RelativeLayout
{
    public static final String TAG = "MembershipHotelDetailView";

    /**
     * Static, so every instance shares it: the last card bound overwrites it, and
     * jumpToWebViewActivity reports whatever value is current at click time, which may not be the
     * tapped card's.
     */
    public static String passTypeId;

    public View rootView;

    public Activity activity;

    /**
     * Application context, not the activity, so every intent started from it needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public Context context;

    public CardViewBean cardViewBean;

    public LinearLayout roomUpgradeLayout;

    public ImageView roomUpgradeImage;

    public HwTextView roomUpgradeText;

    public LinearLayout lateCheckOutsLayout;

    public ImageView lateCheckOutImage;

    public HwTextView lateCheckOutText;

    public LinearLayout exclusiveDrinkLayout;

    public ImageView exclusiveDrinkImage;

    public HwTextView exclusiveDrinkText;

    public LinearLayout extraBreakfastLayout;

    public ImageView extraBreakfastImage;

    public HwTextView extraBreakfastText;

    public HwButton bookNowButton;

    public MembershipHotelDetailView(Activity paramActivity, CardViewBean paramCardViewBean)
    {
        // The layout itself is created with the application context, but the inflation below uses
        // the activity, so the activity's theme applies to the inflated children.
        super(paramActivity.getApplicationContext());
        this.activity = paramActivity;
        this.cardViewBean = paramCardViewBean;
        this.context = this.activity.getApplicationContext();
        this.rootView = LayoutInflater.from(paramActivity).inflate(R.layout.menbership_hotel_expanstion_view, this);
        // initViews must run before bindCardData, which writes into the views it looks up; in the
        // reverse order the first matching field would throw a NullPointerException.
        initViews();
        bindCardData();
    }

    /**
     * Opens a benefit URL in MemberShipWebViewActivity under the membership-card title. The four
     * benefit tile listeners reach it through startWebView; the book-now button builds its own
     * intent instead and skips the analytics report.
     */
    public static void jumpToWebViewActivity(Context paramContext, String paramString)
    {
        LogC.infoWithFlag("MembershipHotelDetailView", "jumpToWebViewActivity start", false);
        // Reports only when a bound card supplied a non-empty pass type, so a view whose JSON
        // failed to parse sends no report.
        if (!TextUtils.isEmpty(passTypeId)) {
            MembershipHiAnalyticsUtil.reportMembershipClick(passTypeId);
        }
        Intent localIntent = new Intent();
        localIntent.putExtra("intent_bundle_url", paramString);
        localIntent.putExtra("title", paramContext.getResources().getString(R.string.ps_member_feature_membership_card));
        localIntent.setAction("button");
        localIntent.setClass(paramContext, MemberShipWebViewActivity.class);
        // Required because callers pass the application context, which is not an activity; Android
        // will not start an activity from such a context without a new-task flag.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startContextActivity(paramContext, localIntent);
    }

    public void initViews()
    {
        this.roomUpgradeLayout = ((LinearLayout)this.rootView.findViewById(R.id.lin_room_upgrade_cards));
        this.roomUpgradeImage = ((ImageView)this.rootView.findViewById(R.id.iv_room_upgrade_cards));
        this.roomUpgradeText = ((HwTextView)this.rootView.findViewById(R.id.tv_room_upgrade_cards));

        this.lateCheckOutsLayout = ((LinearLayout)this.rootView.findViewById(R.id.lin_late_checkouts_cards));
        this.lateCheckOutImage = ((ImageView)this.rootView.findViewById(R.id.iv_late_checkouts_cards));
        this.lateCheckOutText = ((HwTextView)this.rootView.findViewById(R.id.tv_late_checkouts_cards));

        this.exclusiveDrinkLayout = ((LinearLayout)this.rootView.findViewById(R.id.lin_exclusive_drink_cards));
        this.exclusiveDrinkImage = ((ImageView)this.rootView.findViewById(R.id.iv_exclusive_drink_cards));
        this.exclusiveDrinkText = ((HwTextView)this.rootView.findViewById(R.id.tv_exclusive_drink_cards));

        this.extraBreakfastLayout = ((LinearLayout)this.rootView.findViewById(R.id.lin_extra_breakfast_cards));
        this.extraBreakfastImage = ((ImageView)this.rootView.findViewById(R.id.iv_extra_breakfast_cards));
        this.extraBreakfastText = ((HwTextView)this.rootView.findViewById(R.id.tv_extra_breakfast_cards));

        this.bookNowButton = ((HwButton)this.rootView.findViewById(R.id.pass_hotel_book_button));

        // Keeps the book-now button at least half the screen width: a width of 1080 gives 540, and
        // integer division drops the odd unit, so 1081 also gives 540. onConfigurationChanged
        // repeats this after rotation.
        int i = UiUtil.getScreenWidth(this.activity) / 2;
        this.bookNowButton.setMinWidth(i);
    }

    /**
     * Fills one tile from the field at paramInt, chosen by exact key. A label key (roomUpgrade,
     * lateCheckOuts, exclusiveDrink, extraBreakfast) sets the tile text from the field's localized
     * label and makes the tile open the field's value as a URL. The matching Img key loads its
     * value as the tile icon URL. A repeated key overwrites the text and replaces the earlier
     * listener, because a view holds only one click listener. A field with a null key throws
     * NullPointerException on equals.
     */
    public final void bindHotelField(final List<PassDataFieldInfo> paramList, final int paramInt, PassDataField paramPassDataField)
    {
        if (paramList.get(paramInt).getKey().equals("roomUpgrade"))
        {
            this.roomUpgradeText.setText(PassGlobalizationUtil.getLocalizedPassFieldValue(paramPassDataField, paramList.get(paramInt).getKey(), "commonField", "label"));

            // The URL is read at bind time and captured, so later changes to the list do not alter
            // where this tile leads.
            final String str = paramList.get(paramInt).getValue();
            this.roomUpgradeLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @HAInstrumented
                public void onClick(View paramAnonymousView)
                {
                    Context localContext = MembershipHotelDetailView.this.context;
                    MembershipHotelDetailView.startWebView(localContext, str);

                    ViewClickInstrumentation.clickOnView(paramAnonymousView);
                }
            });
        }
        else if (paramList.get(paramInt).getKey().equals("roomUpgradeImg"))
        {
            // An icon loads independently of its label: a pass with only the Img key shows the
            // icon, but the tile has no text and no click action.
            WalletImageLoader.loadImage(new WalletImageRequest("MembershipHotelDetailView_setHotelBeanInfo_iv_room_upgrade_cards", this.context, this.roomUpgradeImage).setUrl(paramList.get(paramInt).getValue()));
        }
        else if (paramList.get(paramInt).getKey().equals("lateCheckOuts"))
        {
            this.lateCheckOutText.setText(PassGlobalizationUtil.getLocalizedPassFieldValue(paramPassDataField, paramList.get(paramInt).getKey(), "commonField", "label"));

            final String str = paramList.get(paramInt).getValue();
            this.lateCheckOutsLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @HAInstrumented
                public void onClick(View paramAnonymousView)
                {
                    Context localContext = MembershipHotelDetailView.this.context;
                    MembershipHotelDetailView.startWebView(localContext, str);

                    ViewClickInstrumentation.clickOnView(paramAnonymousView);
                }
            });
        }
        else if (paramList.get(paramInt).getKey().equals("lateCheckOutImg"))
        {
            WalletImageLoader.loadImage(new WalletImageRequest("MembershipHotelDetailView_setHotelBeanInfo_ivLateCheckoutsCards", this.context, this.lateCheckOutImage).setUrl(paramList.get(paramInt).getValue()));
        }
        else if (paramList.get(paramInt).getKey().equals("exclusiveDrink"))
        {
            this.exclusiveDrinkText.setText(PassGlobalizationUtil.getLocalizedPassFieldValue(paramPassDataField, paramList.get(paramInt).getKey(), "commonField", "label"));

            final String str = paramList.get(paramInt).getValue();
            this.exclusiveDrinkLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @HAInstrumented
                public void onClick(View paramAnonymousView)
                {
                    Context localContext = MembershipHotelDetailView.this.context;
                    MembershipHotelDetailView.startWebView(localContext, str);

                    ViewClickInstrumentation.clickOnView(paramAnonymousView);
                }
            });
        }
        else if (paramList.get(paramInt).getKey().equals("exclusiveDrinkImg"))
        {
            WalletImageLoader.loadImage(new WalletImageRequest("MembershipHotelDetailView_setHotelBeanInfo_ivExclusiveDrinkCards", this.context, this.exclusiveDrinkImage).setUrl(paramList.get(paramInt).getValue()));
        }
        else if (paramList.get(paramInt).getKey().equals("extraBreakfast"))
        {
            this.extraBreakfastText.setText(PassGlobalizationUtil.getLocalizedPassFieldValue(paramPassDataField, paramList.get(paramInt).getKey(), "commonField", "label"));

            final String str = paramList.get(paramInt).getValue();
            this.extraBreakfastLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @HAInstrumented
                public void onClick(View paramAnonymousView)
                {
                    Context localContext = MembershipHotelDetailView.this.context;
                    MembershipHotelDetailView.startWebView(localContext, str);

                    ViewClickInstrumentation.clickOnView(paramAnonymousView);
                }
            });
        }
        else if (paramList.get(paramInt).getKey().equals("extraBreakfastImg"))
        {
            WalletImageLoader.loadImage(new WalletImageRequest("MembershipHotelDetailView_setHotelBeanInfo_ivExtraBreakfastCards", this.context, this.extraBreakfastImage).setUrl(paramList.get(paramInt).getValue()));
        }
        else if (paramList.get(paramInt).getKey().equals("bookNow"))
        {
            // Unlike the benefit tiles, this listener reads the list entry when clicked rather
            // than when bound. It does not go through jumpToWebViewActivity, so book-now clicks
            // send no membership analytics report.
            this.bookNowButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @HAInstrumented
                public void onClick(View paramAnonymousView)
                {
                    Intent localIntent = new Intent();
                    localIntent.putExtra("intent_bundle_url", paramList.get(paramInt).getValue());
                    // Titled with the book-now string instead of the membership-card title used
                    // for benefit pages.
                    localIntent.putExtra("title", MembershipHotelDetailView.this.context.getResources().getString(R.string.ps_member_book_now));
                    localIntent.setAction("button");
                    localIntent.setClass(MembershipHotelDetailView.this.context, MemberShipWebViewActivity.class);
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SafeStartActivityUtil.startContextActivity(MembershipHotelDetailView.this.context, localIntent);

                    ViewClickInstrumentation.clickOnView(paramAnonymousView);
                }
            });
        }
        else
        {
            // Any other key, including the card-face keys that MembershipHotelImage reads, is only
            // logged and leaves the views unchanged.
            LogC.infoWithFlag("MembershipHotelDetailView", "setHotelBeanInfo else", false);
        }
    }

    /**
     * Thin static wrapper called by the tile listeners; all of the intent building lives in
     * jumpToWebViewActivity.
     */
    public static void startWebView(Context paramContext, String paramString)
    {
        jumpToWebViewActivity(paramContext, paramString);
    }

    public final void bindCardData()
    {
        // Returns without logging when there is no bean, no original data, or data of another
        // type; the tiles then keep their layout defaults and have no click actions.
        if ((this.cardViewBean == null) || (this.cardViewBean.getOrgData() == null) || (!(this.cardViewBean.getOrgData() instanceof PassInfo))) {
            return;
        }
        PassInfo localPassInfo = (PassInfo)this.cardViewBean.getOrgData();
        if (localPassInfo == null)
        {
            LogC.infoWithFlag("MembershipHotelDetailView", "menbership set data mPassInfo is empty", false);
            return;
        }
        // The pass body is stored as a JSON string, and a null parse result is treated as missing
        // data.
        PassDataInfo localPassDataInfo = StringUtil.fromJson(localPassInfo.getPassDataInfo(), PassDataInfo.class);
        if (localPassDataInfo == null)
        {
            LogC.infoWithFlag("MembershipHotelDetailView", "menbership set data passDataInfo is empty", false);
            return;
        }
        // Set before the fields are bound, so any later benefit click reports this card's type.
        passTypeId = localPassDataInfo.getPassTypeIdentifier();

        // Every common field goes through bindHotelField in list order, so for a duplicate key the
        // last occurrence wins; an empty list leaves all tiles unbound.
        List<PassDataFieldInfo> localList = localPassDataInfo.getFields().getCommonFields();
        for (int i = 0; i < localList.size(); i++) {
            bindHotelField(localList, i, localPassDataInfo.getFields());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration)
    {
        super.onConfigurationChanged(paramConfiguration);
        // Guards against a configuration change that arrives before initViews has assigned the
        // button.
        if (this.bookNowButton == null) {
            return;
        }
        int i = UiUtil.getScreenWidth(this.activity) / 2;
        this.bookNowButton.setMinWidth(i);
    }

    // Returns the application context held by the given view.
    public static Context getHostContext(MembershipHotelDetailView view)
    {
        return view.context;
    }
}
