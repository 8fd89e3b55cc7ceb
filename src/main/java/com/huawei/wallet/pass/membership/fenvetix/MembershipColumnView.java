/*
 * Renders up to five shortcut columns of a membership pass from the pass JSON and routes taps on
 * them. The constructor inflates the layout, looks up each column's container, icon and text, then
 * parses the PassInfo held by the CardViewBean. Common fields keyed column0 to column4 set a
 * column's text, show the column and attach a click handler; keys column0Img to column4Img set the
 * column's icon. A tap calls jumpToWebViewActivity, which picks a destination by the pass type
 * recorded when the data was bound.
 */
package com.huawei.wallet.pass.membership.fenvetix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiHapAppManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class MembershipColumnView extends RelativeLayout {

    public static final String TAG = "MembershipHotelDetailView";

    /**
     * Keys of common fields that fill a column's text and click target; bindCommonField matches
     * these same values as string literals.
     */
    public static final String COLUMN0_KEY = "column0";

    public static final String COLUMN1_KEY = "column1";

    public static final String COLUMN2_KEY = "column2";

    public static final String COLUMN3_KEY = "column3";

    public static final String COLUMN4_KEY = "column4";

    /**
     * Keys that reach bindMetricsField and carry an image URL for a column's icon.
     */
    public static final String COLUMN0_IMG_KEY = "column0Img";

    public static final String COLUMN1_IMG_KEY = "column1Img";

    public static final String COLUMN2_IMG_KEY = "column2Img";

    public static final String COLUMN3_IMG_KEY = "column3Img";

    public static final String COLUMN4_IMG_KEY = "column4Img";

    /**
     * This is static, so every instance shares it. Each bindPassData overwrites it, so each view
     * also keeps its own pass type in boundPassTypeIdentifier for click routing.
     */
    public static String currentPassTypeIdentifier;

    /**
     * Pass type of the data this instance bound. Clicks read it, so a tap routes by this view's
     * own pass even after another instance has overwritten the static field.
     */
    private String boundPassTypeIdentifier;

    public Context context;

    public Activity activity;

    public View rootView;

    public LinearLayout column0Layout;

    public ImageView column0Image;

    public HwTextView column0Text;

    public LinearLayout column1Layout;

    public ImageView column1Image;

    public HwTextView column1Text;

    public LinearLayout column2Layout;

    public ImageView column2Image;

    public HwTextView column2Text;

    public LinearLayout column3Layout;

    public ImageView column3Image;

    public HwTextView column3Text;

    public LinearLayout column4Layout;

    public ImageView column4Image;

    public HwTextView column4Text;

    public CardViewBean cardViewBean;

    /**
     * Builds the view and fills it at once. bindViews must run before bindPassData because binding
     * writes into the views it looks up. A null or non-PassInfo bean leaves the inflated layout
     * unfilled.
     */
    public MembershipColumnView(Activity activity, CardViewBean cardViewBean) {
        super(activity.getApplicationContext());
        this.cardViewBean = cardViewBean;
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // With a non-null root, the layout is attached to this view and the returned view is this
        // view itself. The lookups in bindViews therefore search this view's children.
        rootView = LayoutInflater.from(activity).inflate(R.layout.membership_column_item,
                this);
        bindViews();
        bindPassData();
    }

    /**
     * Routes a column tap by boundPassTypeIdentifier. The fenvetix vip card type opens its pass
     * web view with url as the redirect. The hotel member card type launches the ZhouJi fast app
     * with url as the deeplink. Any other or empty type opens MemberShipWebViewActivity with url
     * and title. The click is reported to analytics only when the type is non-empty.
     */
    public final void jumpToWebViewActivity(Context context, String url, String title) {
        LogC.infoWithFlag(TAG, "jumpToWebViewActivity start", false);
        String currentPassTypeIdentifier = this.boundPassTypeIdentifier;
        if (!TextUtils.isEmpty(currentPassTypeIdentifier)) {
            MembershipHiAnalyticsUtil.reportMembershipClick(currentPassTypeIdentifier);
        }
        if (!TextUtils.isEmpty(currentPassTypeIdentifier)
                && "hwpass.fenvetix.wallet.pass.vipcard".equals(currentPassTypeIdentifier)) {
            MainSubTitleBean mainSubTitleBean = new MainSubTitleBean();
            mainSubTitleBean.setPassTypeIdentifier(currentPassTypeIdentifier);
            mainSubTitleBean.setSubRedirectUrl(url);
            MembershipJumpUtils.jumpToAddFenvetixPassWebView(activity, mainSubTitleBean, null,
                    false);
        } else if (!TextUtils.isEmpty(currentPassTypeIdentifier)
                && "hwpass.ihg.wallet.pass.membercard".equals(currentPassTypeIdentifier)) {
            new ZhouJiHapAppManager(activity).launchZhouJiHapApp(url);
        } else {
            Intent intent = new Intent();
            intent.putExtra("intent_bundle_url", url);
            intent.putExtra("title", title);
            intent.setAction("button");
            intent.setClass(context, MemberShipWebViewActivity.class);
            // The column click handlers pass the application context. Starting an activity from a
            // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startContextActivity(context, intent);
        }
    }

    /**
     * Looks up each column's container, icon and text; every later bind call writes into these
     * fields.
     */
    public void bindViews() {
        this.column0Layout = (LinearLayout) rootView.findViewById(R.id.lin_column0_item);
        this.column0Image = (ImageView) rootView.findViewById(R.id.iv_column0_item);
        this.column0Text = (HwTextView) rootView.findViewById(R.id.tv_column0_item);
        this.column1Layout = (LinearLayout) rootView.findViewById(R.id.lin_column1_item);
        this.column1Image = (ImageView) rootView.findViewById(R.id.iv_column1_item);
        this.column1Text = (HwTextView) rootView.findViewById(R.id.tv_column1_item);
        this.column2Layout = (LinearLayout) rootView.findViewById(R.id.lin_column2_item);
        this.column2Image = (ImageView) rootView.findViewById(R.id.iv_column2_item);
        this.column2Text = (HwTextView) rootView.findViewById(R.id.tv_column2_item);
        this.column3Layout = (LinearLayout) rootView.findViewById(R.id.lin_column3_item);
        this.column3Image = (ImageView) rootView.findViewById(R.id.iv_column3_item);
        this.column3Text = (HwTextView) rootView.findViewById(R.id.tv_column3_item);
        this.column4Layout = (LinearLayout) rootView.findViewById(R.id.lin_column4_item);
        this.column4Image = (ImageView) rootView.findViewById(R.id.iv_column4_item);
        this.column4Text = (HwTextView) rootView.findViewById(R.id.tv_column4_item);
    }

    /**
     * For the fenvetix vip card type, the bundled defaultImageRes is shown and url is ignored; for
     * any other type, the icon is loaded from url. The check reads the static field, which
     * bindPassData sets before binding fields, so the current pass type is seen during binding.
     */
    public final void setColumnImage(String url, ImageView imageView, int defaultImageRes) {
        LogC.infoWithFlag(TAG, "setFenveTixViewBeanInfo", false);
        if ("hwpass.fenvetix.wallet.pass.vipcard".equals(currentPassTypeIdentifier)) {
            imageView.setImageResource(defaultImageRes);
        } else {
            WalletImageLoader.loadImage(new WalletImageRequest(
                    "MembershipColumnView_setFenveTixViewBeanInfo_ivColumnItem", this.context,
                    imageView).setUrl(url));
        }
    }

    /**
     * Parses the pass JSON into PassDataInfo and records its pass type in both the static and
     * instance fields. It then hands each common field, in list order, to bindCommonField. If
     * parsing gives null, nothing is bound and both type fields keep their earlier values. A null
     * fields object or common field list binds nothing, but the type is still recorded.
     */
    public final void bindPassData() {
        if (this.cardViewBean != null && this.cardViewBean.getOrgData() != null
                && (this.cardViewBean.getOrgData() instanceof PassInfo)) {
            PassInfo passInfo = (PassInfo) this.cardViewBean.getOrgData();
            if (passInfo == null) {
                LogC.infoWithFlag(TAG, "menbership set data mPassInfo is empty", false);
                return;
            }
            PassDataInfo passDataInfo = StringUtil.fromJson(passInfo.getPassDataInfo(),
                    PassDataInfo.class);
            if (passDataInfo == null) {
                LogC.infoWithFlag(TAG, "menbership set data passDataInfo is empty", false);
                return;
            }
            // Must be set before the loop, because setColumnImage reads this static value while
            // the column0Img and column1Img fields are bound.
            currentPassTypeIdentifier = passDataInfo.getPassTypeIdentifier();
            this.boundPassTypeIdentifier = currentPassTypeIdentifier;
            if (!(passDataInfo.getFields() == null || passDataInfo.getFields().getCommonFields() == null)) {
                List<PassDataFieldInfo> commonFields = passDataInfo.getFields().getCommonFields();
                for (int i = 0; i < commonFields.size(); i++) {
                    bindCommonField(commonFields.get(i), passDataInfo.getFields(),
                            currentPassTypeIdentifier);
                }
            }
        }
    }

    /**
     * Matches the field key against column0 to column4. A match shows that column, sets its text
     * and makes a tap open value with label as the title. Any other key, including null or empty,
     * goes to bindMetricsField. A null field or field set is logged and ignored. If the same
     * column key appears twice, the later field replaces the first one's text and click handler.
     */
    public final void bindCommonField(PassDataFieldInfo passDataFieldInfo,
        PassDataField passDataField, String passTypeIdentifier) {
        if (passDataFieldInfo == null || passDataField == null) {
            LogC.infoWithFlag(TAG, "setViewBeanInfo commonFields or passDataField is empty", false);
            return;
        }

        final String key = passDataFieldInfo.getKey();
        final String value = passDataFieldInfo.getValue();
        final String label = passDataFieldInfo.getLabel();
        if (!TextUtils.isEmpty(key) && "column0".equals(key)) {
            // The shown text is the localized label looked up by key in the whole field set, not
            // this field's raw label. The raw label is only used as the page title on click.
            column0Text.setText(PassGlobalizationUtil
                    .getLocalizedPassFieldValue(passDataField, key, "commonField", "label"));
            column0Layout.setVisibility(View.VISIBLE);
            column0Layout.setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View view) {
                    // The captured value is the destination: a redirect URL, a deeplink or a web
                    // page URL, depending on the pass type.
                    jumpToWebViewActivity(MembershipColumnView.this.context, value, label);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        } else if (!TextUtils.isEmpty(key) && "column1".equals(key)) {
            column1Text.setText(PassGlobalizationUtil
                    .getLocalizedPassFieldValue(passDataField, key, "commonField", "label"));
            column1Layout.setVisibility(View.VISIBLE);
            column1Layout.setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View view) {
                    jumpToWebViewActivity(MembershipColumnView.this.context, value, label);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        } else if (!TextUtils.isEmpty(key) && "column2".equals(key)) {
            column2Text.setText(PassGlobalizationUtil
                    .getLocalizedPassFieldValue(passDataField, key, "commonField", "label"));
            column2Layout.setVisibility(View.VISIBLE);
            column2Layout.setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View view) {
                    jumpToWebViewActivity(MembershipColumnView.this.context, value, label);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        } else if (!TextUtils.isEmpty(key) && "column3".equals(key)) {
            column3Text.setText(PassGlobalizationUtil
                    .getLocalizedPassFieldValue(passDataField, key, "commonField", "label"));
            column3Layout.setVisibility(View.VISIBLE);
            column3Layout.setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View view) {
                    jumpToWebViewActivity(MembershipColumnView.this.context, value, label);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        } else if (!TextUtils.isEmpty(key) && "column4".equals(key)) {
            column4Text.setText(PassGlobalizationUtil
                    .getLocalizedPassFieldValue(passDataField, key, "commonField", "label"));
            column4Layout.setVisibility(View.VISIBLE);
            column4Layout.setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View view) {
                    jumpToWebViewActivity(MembershipColumnView.this.context, value, label);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        } else {
            bindMetricsField(key, value);
        }
    }

    /**
     * Sets a column icon from an image key. column0Img and column1Img go through setColumnImage,
     * each with its own fallback drawable, so the fenvetix vip card type shows that drawable
     * instead. column2Img to column4Img always load fieldValue as a URL. Keys matching none of
     * these are only logged.
     */
    public final void bindMetricsField(String fieldKey, String fieldValue) {
        LogC.infoWithFlag(TAG, "setViewBeanInfoByMetrics", false);
        if (!TextUtils.isEmpty(fieldKey) && COLUMN0_IMG_KEY.equals(fieldKey)) {
            setColumnImage(fieldValue, column0Image, R.drawable.ic_youhuiquan);
        } else if (!TextUtils.isEmpty(fieldKey) && COLUMN1_IMG_KEY.equals(fieldKey)) {
            setColumnImage(fieldValue, column1Image, R.drawable.membership_footprint_img);
        } else if (!TextUtils.isEmpty(fieldKey) && COLUMN2_IMG_KEY.equals(fieldKey)) {
            WalletImageLoader.loadImage(new WalletImageRequest(
                    "MembershipColumnView_setViewBeanInfoByMetrics_iv_column2_item",
                    MembershipColumnView.this.context, MembershipColumnView.this.column2Image)
                    .setUrl(fieldValue));
        } else if (!TextUtils.isEmpty(fieldKey) && COLUMN3_IMG_KEY.equals(fieldKey)) {
            WalletImageLoader.loadImage(new WalletImageRequest(
                    "MembershipColumnView_setViewBeanInfoByMetrics_iv_column3_item",
                    MembershipColumnView.this.context, MembershipColumnView.this.column3Image)
                    .setUrl(fieldValue));
        } else if (!TextUtils.isEmpty(fieldKey) && COLUMN4_IMG_KEY.equals(fieldKey)) {
            WalletImageLoader.loadImage(new WalletImageRequest(
                    "MembershipColumnView_setViewBeanInfoByMetrics_iv_column4_item",
                    MembershipColumnView.this.context, MembershipColumnView.this.column4Image)
                    .setUrl(fieldValue));
        } else {
            LogC.infoWithFlag(TAG, "setViewBeanInfo else", false);
        }
    }
}
