/*
 * Shows a ticket-style pass by inflating a layout into this view, then reading the pass record's
 * JSON with Gson and sending each common field to the view chosen by its key. The constructor
 * order matters: initView must run before drawInnerInfo, because drawFieldInfo writes into the
 * looked-up views and uses emptyBackground for image requests. Image fields load through Glide
 * with emptyBackground as placeholder, fallback and error drawable. Title and start-time text pass
 * through localizeValue, which looks up a translation in the pass's internationalize map and falls
 * back to the raw field value.
 */
package com.huawei.wallet.base.pass.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.huawei.base.R;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.util.MovieTimeUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MemberCenterTicketImage extends RelativeLayout {
    private View rootView;
    private Context context;
    private PassDBInfo passInfo;
    private Drawable emptyBackground;
    private ImageView headImageView;
    private ImageView campaignImageView;
    private TextView titleView;
    private TextView nameView;
    private TextView startTimeView;

    public MemberCenterTicketImage(Context context, PassDBInfo info) {
        super(context);
        this.context = context;
        this.passInfo = info;
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_ticket_pass, this);
        initView();
        drawInnerInfo();
    }

    /**
     * Parses the stored pass data and draws every common field in list order. A Gson parse failure
     * is caught and logged, and a null fields object returns early. In both cases no field is
     * drawn, so the views keep whatever the layout gives them.
     */
    private void drawInnerInfo() {
        PassDataInfo passDataInfo;
        try {
            passDataInfo = new Gson().fromJson(passInfo.getPassData(), PassDataInfo.class);
        } catch (Exception e) {
            passDataInfo = null;
            LogC.e("MemberCenterTicketImage", "drawInnerInfo exception", false);
        }
        if (passDataInfo != null) {
            PassDataField field = passDataInfo.getFields();
            if (field == null) {
                LogC.e("MemberCenterTicketImage", "drawInnerInfo passDataInfo.getFields() is null", false);
                return;
            }
            List<PassDataFieldInfo> commonFields = field.getCommonFields();
            Map<String, String> mi18nMap = field.getInternationalize();
            if (commonFields != null) {
                LogC.i("MemberCenterTicketImage", "drawInnerInfo commonFields.size : " + commonFields.size(), false);
                // The loop variable hides the passInfo field, so inside the loop passInfo is the
                // single field entry, not the database record.
                for (PassDataFieldInfo passInfo : commonFields) {
                    this.drawFieldInfo(passInfo, mi18nMap);
                }
            } else {
                LogC.e("MemberCenterTicketImage", "drawInnerInfo field.getCommonFields() is null", false);
            }
        }
    }

    /**
     * Keys are matched case-sensitively, and the first matching branch returns. Matched keys with
     * an empty value, and any unknown key, fall through to the final log line. headImg is loaded
     * without an emptiness check; with a null or unloadable URL, Glide shows the fallback or error
     * drawable, which here is emptyBackground as well.
     */
    private void drawFieldInfo(PassDataFieldInfo passField, Map<String, String> mi18nMap) {
        String key = passField.getKey();
        if ("headImg".equals(key)) {
            RequestOptions options = new RequestOptions().placeholder(emptyBackground).fallback(emptyBackground).error(emptyBackground);
            Glide.with(context).load(passField.getValue()).apply(options).into(headImageView);
            return;
        }
        if ("title".equals(key) && !TextUtils.isEmpty(passField.getValue())) {
            // The title looks up the translation of the field's "value" attribute. StartTime below
            // looks up the "label" attribute, but its fallback is still the field value.
            String localizationValue = localizeValue(passField.getValue(), "value", key, mi18nMap);
            titleView.setText(localizationValue);
            return;
        }
        if ("name".equals(key) && !TextUtils.isEmpty(passField.getValue())) {
            nameView.setText(passField.getValue());
            return;
        }
        if ("StartTime".equals(key) && !TextUtils.isEmpty(passField.getValue())) {
            String localizationValue = localizeValue(passField.getValue(), "label", key, mi18nMap);
            startTimeView.setText(localizationValue);
            String startTime = MovieTimeUtil.changeTimeInfo(passField.getValue(), "yyyy年MM月dd日 HH:mm", true);
            return;
        }
        if ("campaignImage".equals(key) && !TextUtils.isEmpty(passField.getValue())) {
            RequestOptions options = new RequestOptions().placeholder(emptyBackground).fallback(emptyBackground).error(emptyBackground);
            Glide.with(context).load(passField.getValue()).apply(options).into(campaignImageView);
            return;
        }
        LogC.i("MemberCenterTicketImage", "others", false);
    }

    /**
     * Builds a language tag from the default locale and uses it to find a translation. Example:
     * locale en_GB gives "en-GB", which is cut to "en", so title uses key
     * commonField[key='title'].value[en]. zh_CN gives "zh-cn". Any Uyghur locale becomes "ug-cn"
     * whatever the country. The pass value is returned when the map is null, the key is absent, or
     * the mapped text is empty.
     */
    private String localizeValue(String localizationValueFromPass, String fieldName, String fieldKey, Map<String, String> mi18nMap) {
        Locale defaultLanguage = Locale.getDefault();
        String language = defaultLanguage.getLanguage() + "-" + defaultLanguage.getCountry();
        if (language.startsWith("en")) {
            language = "en";
        }
        if (language.startsWith("ug")) {
            language = "ug-cn";
        }
        // The tag is lowercased, so map keys must use lowercase language tags to match.
        String key = buildI18nKey(fieldKey, language.toLowerCase(Locale.getDefault()), fieldName);
        if (mi18nMap == null || mi18nMap.get(key) == null) {
            return localizationValueFromPass;
        } else {
            String fromFileLoad = mi18nMap.get(key);
            return TextUtils.isEmpty(fromFileLoad) ? localizationValueFromPass : fromFileLoad;
        }
    }

    /**
     * Produces the map key format commonField[key='<key>'].<fieldName>[<language>], for example
     * commonField[key='StartTime'].label[zh-cn].
     */
    private static String buildI18nKey(String key, String language, String fieldName) {
        return "commonField" + "[" + "key" + "='" + key + "']" + "." + fieldName + "[" + language + "]";
    }

    private void initView() {
        headImageView = rootView.findViewById(R.id.head_img);
        titleView = rootView.findViewById(R.id.ticket_title);
        nameView = rootView.findViewById(R.id.name);
        campaignImageView = rootView.findViewById(R.id.iv_detail_main_pic);
        //show time
        startTimeView = rootView.findViewById(R.id.start_time);
        // A single drawable instance is shared by every Glide request in drawFieldInfo as its
        // placeholder, fallback and error image.
        emptyBackground = getResources().getDrawable(R.drawable.ticket_empty_background);
    }
}
