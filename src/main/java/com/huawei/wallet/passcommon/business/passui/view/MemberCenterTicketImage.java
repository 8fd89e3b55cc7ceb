/*
 * Inflates a member-center ticket layout into itself and fills it from a stored pass record during
 * construction. The constructor runs bindViews, which looks up the child views and the fallback
 * drawable. It then runs loadTicketData, which parses the JSON pass data and passes each common
 * field to bindField. bindField picks the target by key: it loads the head and campaign images
 * through the wallet image loader and sets the title, name and start-time text. Title and start
 * time go through localizeValue, which looks for a language-specific override in the fields'
 * internationalize map.
 */
package com.huawei.wallet.passcommon.business.passui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Ticket card view of the member center, filled from the pass data.
 */
public class MemberCenterTicketImage extends RelativeLayout {

    public static final String TAG = "MemberCenterTicketImage";

    public ImageView headImage;

    public TextView titleView;

    public TextView nameView;

    public ImageView campaignImageView;

    public TextView startTimeView;

    public View rootView;

    public Context context;

    public PassDBInfo passDBInfo;

    public Drawable defaultDrawable;

    public static final String HEAD_IMG_KEY = "headImg";

    public static final String TITLE_KEY = "title";

    public static final String NAME_KEY = "name";

    public static final String CAMPAIGN_IMAGE_KEY = "campaignImage";

    public static final String START_TIME_KEY = "StartTime";

    public static final String COMMON_FIELD_KEY = "commonField";

    public static final String LABEL_KEY = "label";

    public static final String VALUE_KEY = "value";

    public MemberCenterTicketImage(Context context, PassDBInfo passDBInfo) {
        super(context);
        this.context = context;
        this.passDBInfo = passDBInfo;
        rootView =
                LayoutInflater.from(context).inflate(R.layout.fragment_ticket_pass,
                        this);
        bindViews();
        loadTicketData();
    }

    /**
     * Builds a language tag from the default locale: any tag starting with "en" collapses to "en",
     * any starting with "ug" becomes "ug-cn", and "zh-zx" in any case becomes "zh-cn". For
     * example, a zh_CN locale gives "zh-CN", which is lowercased to "zh-cn" for the lookup. The
     * passed value is replaced only when the map holds a non-empty string under the built path;
     * otherwise it is returned unchanged.
     */
    public final String localizeValue(String value, String layoutType, String key, Map internationalize) {
        String curLanguage = Locale.getDefault().getLanguage();
        String country  = Locale.getDefault().getCountry();
        String currentLanguage = curLanguage + "-" + country;
        if (currentLanguage.startsWith("en")) {
            currentLanguage = "en";
        }
        if (currentLanguage.startsWith("ug")) {
            currentLanguage = "ug-cn";
        }
        if (currentLanguage.equalsIgnoreCase("zh-zx")) {
            currentLanguage = "zh-cn";
        }
        String localizedKey = buildFieldPath(key, currentLanguage.toLowerCase(Locale.getDefault()), layoutType);
        // find localized value first, if not find, use the default value
        if (internationalize != null && internationalize.get(localizedKey) != null) {
            String localizedValue = (String) internationalize.get(localizedKey);
            if (!TextUtils.isEmpty(localizedValue)) {
                value = localizedValue;
            }
        }
        return value;
    }

    /**
     * For key "title", language "zh-cn" and layoutType "value", this yields
     * commonField[key='title'].value[zh-cn], the key format expected in the internationalize map.
     */
    public static String buildFieldPath(String key, String language, String layoutType) {
        return  COMMON_FIELD_KEY + "[key='" + key + "']" + "." + layoutType + "[" + language + "]";
    }

    public final void bindViews() {
        headImage = (ImageView) rootView.findViewById(R.id.head_img);
        titleView = (TextView) rootView.findViewById(R.id.ticket_title);
        nameView = (TextView) rootView.findViewById(R.id.name);
        campaignImageView = (ImageView) rootView.findViewById(R.id.iv_detail_main_pic);
        startTimeView = (TextView) rootView.findViewById(R.id.start_time);
        defaultDrawable = getResources().getDrawable(R.drawable.ticket_empty_background);
    }

    /**
     * Returns without touching the views when the record is null or its pass data is empty. Any
     * exception from Gson is caught and logged. A null parse result, null fields or null common
     * fields also leave the views with their layout defaults.
     */
    public final void loadTicketData() {
        if (null == passDBInfo || TextUtils.isEmpty(passDBInfo.getPassData())) {
            LogC.error(TAG, "loadTicketData param error.");
            return;
        }
        String passData = passDBInfo.getPassData();
        PassDataInfo passDataInfo = null;
        try {
            passDataInfo = new Gson().fromJson(passData, PassDataInfo.class);
        } catch (Exception exception) {
            LogC.errorWithFlagRaw(TAG, "drawInnerInfo exception", false);
        }
        if (passDataInfo != null) {
            PassDataField field = passDataInfo.getFields();
            if (field == null) {
                LogC.errorWithFlagRaw(TAG, "drawInnerInfo passDataInfo.getFields() is null", false);
                return;
            }
            List<PassDataFieldInfo> commonFields = field.getCommonFields();
            // The internationalize map is raw-typed and may be null; localizeValue returns the
            // plain value in that case.
            Map internationalize = field.getInternationalize();
            if (commonFields != null) {
                LogC.infoWithFlag(TAG, "drawInnerInfo commonFields.size : " + commonFields.size(), false);
                // Fields are bound in list order, so for text keys a later duplicate with a
                // non-empty value overwrites the earlier text.
                for (PassDataFieldInfo fieldInfo : commonFields) {
                    bindField(fieldInfo, internationalize);
                }
            } else {
                LogC.errorWithFlagRaw(TAG, "drawInnerInfo field.getCommonFields() is null", false);
            }
        }
    }

    /**
     * The head-image branch is the only one that runs even when the value is empty. Its
     * placeholder, fallback and error options all use defaultDrawable, so a missing or failing URL
     * still shows the empty-ticket background. Title is localized under the "value" layout and
     * start time under the "label" layout, while name is shown as given. Keys match
     * case-sensitively, so "StartTime" must match exactly; unmatched keys are only logged.
     */
    public final void bindField(PassDataFieldInfo fieldInfo, Map internationalize) {
        String key = fieldInfo.getKey();
        if (HEAD_IMG_KEY.equals(key)) {
            RequestOptions options = new RequestOptions()
                .placeholder(defaultDrawable)
                .fallback(defaultDrawable)
                .error(defaultDrawable);
            WalletImageRequest request = new WalletImageRequest("MemberCenterTicketImage_setMemberTicketBeanInfo_head_img", context, headImage).setUrl(fieldInfo.getValue())
                .setRequestOptions(options);
            WalletImageLoader.loadImage(request);
        } else if (TITLE_KEY.equals(key) && !TextUtils.isEmpty(fieldInfo.getValue())) {
            String value = localizeValue(fieldInfo.getValue(), VALUE_KEY, key, internationalize);
            titleView.setText(value);
        } else if (NAME_KEY.equals(key) && !TextUtils.isEmpty(fieldInfo.getValue())) {
            nameView.setText(fieldInfo.getValue());
        } else if (START_TIME_KEY.equals(key) && !TextUtils.isEmpty(fieldInfo.getValue())) {
            String value = localizeValue(fieldInfo.getValue(), LABEL_KEY, key, internationalize);
            startTimeView.setText(value);
        } else if (CAMPAIGN_IMAGE_KEY.equals(key) && !TextUtils.isEmpty(fieldInfo.getValue())) {
            RequestOptions options = new RequestOptions()
                .placeholder(defaultDrawable)
                .fallback(defaultDrawable)
                .error(defaultDrawable);
            WalletImageRequest request = new WalletImageRequest("MemberCenterTicketImage_setMemberTicketBeanInfo_iv_detail_main_pic", context, campaignImageView).setUrl(fieldInfo.getValue())
                .setRequestOptions(options);
            WalletImageLoader.loadImage(request);
        } else {
            LogC.infoWithFlag(TAG, "others", false);
        }
    }

}
