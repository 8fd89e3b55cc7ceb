/*
 * Shows a service-stop notice built from a StopServiceBean passed in the launching intent.
 * onCreate reads the bean and the EID-clone flag. bindViews then fills the title, composes the
 * message from string templates and the formatted stop date, and calls highlightKeywords to set
 * each inserted value in a medium typeface. Both back paths call setClickBackResult before
 * delegating, so a caller that came from EID clone receives result code 100 with isClickBack set.
 */
package com.huawei.wallet.base.stopservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.stopservice.model.StopServiceBean;
import com.huawei.wallet.utils.StringUtil;

public class StopServiceActivity
        extends BaseActivity {
    //停止的服务信息类
    public StopServiceBean stopServiceBean;
    //停服通知内容
    public String contentText;
    //标题，停服日期，停服内容
    public TextView titleView;
    public TextView contentView;
    public TextView timeView;
    public static final String TAG = "StopServiceActivity";
    public static final String EXTRA_STOP_SERVICE = "stop_service";
    public static final String EXTRA_IS_CLICK_BACK = "isClickBack";
    public static final String EXTRA_IS_FROM_EID_CLONE = "isFromEIDClone";
    public static final int RESULT_CODE_BACK = 100;
    /**
     * Set only from the intent in onCreate; it decides whether leaving the page reports a result.
     */
    public boolean isFromEidClone = false;
    
    public StopServiceActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_service);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // When this extra yields null, bindViews skips all filling and the views keep their layout
        // text.
        this.stopServiceBean = (StopServiceBean) safeIntent.getSerializableExtra(EXTRA_STOP_SERVICE);
        this.isFromEidClone = safeIntent.getBooleanExtra(EXTRA_IS_FROM_EID_CLONE, false);
        // 设置titlebar
        this.setTitle(this.getString(R.string.wb_stop_service_title));
        // Must come after setContentView and the bean read, since it looks up views and reads the
        // bean.
        bindViews();
    }

    @Override
    public void onBackPressed() {
        //点击返回键时，若是从EID同步的停服页面，设置clickBack为true
        this.setClickBackResult();
        // The result is set first so it is already in place if the default handling finishes the
        // activity.
        super.onBackPressed();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        this.setClickBackResult();
        super.onHomeRetrunArrowClick();
    }

    public final void setClickBackResult() {
        // Reuses the launching intent as the result data and adds isClickBack=true. Outside the
        // EID-clone flow no result is set here.
        if (isFromEidClone) {
            Intent safeIntent = new SafeIntent(getIntent());
            Bundle bundle = new Bundle();
            bundle.putBoolean(EXTRA_IS_CLICK_BACK, true);
            safeIntent.putExtras(bundle);
            setResult(RESULT_CODE_BACK, safeIntent);
        }
    }
    
    public final void bindViews() {
        this.titleView = ((TextView) this.findViewById(R.id.stop_service_title));
        this.contentView = ((TextView) this.findViewById(R.id.stop_service_content));
        this.timeView = ((TextView) this.findViewById(R.id.stop_service_time));
        if (this.stopServiceBean != null) {
            // The title reads as the service name followed by the generic stop-service title
            // string.
            this.titleView.setText(this.stopServiceBean.getServiceName() + this.getString(R.string.wb_stop_service_title));
            StringBuilder contentBuilder = new StringBuilder();
            // 构造内容主体，无普通交易特征的情况
            contentBuilder.append(this.getString(R.string.wb_stop_service_content, this.stopServiceBean.getMerchantName(), this.stopServiceBean.getStopTime(), this.stopServiceBean.getHotline(), this.stopServiceBean.getContactNumber(), this.stopServiceBean.getServiceName()));
            if (!StringUtil.isEmpty(this.stopServiceBean.getNormalFeature(), true)) {
                //普通交易特征非空
                contentBuilder.append(this.getString(R.string.wb_stop_service_normal_feature, this.stopServiceBean.getNormalFeature()));
            }
            // Kept in a field because highlightKeywords searches this exact text for each value it
            // highlights.
            this.contentText = contentBuilder.toString();
            // The stop time is parsed with the second-precision pattern, and the view shows only
            // its year, month and day.
            long stopTimeMillis = DateUtil.parseDateMillis(this.stopServiceBean.getStopTime(), "yyyy-MM-dd HH:mm:ss");
            timeView.setText(DateUtil.formatMillis(stopTimeMillis, "yyyy年MM月dd日"));
            highlightKeywords();
        }
    }

    public final void highlightKeywords() {
        SpannableString spannedContent = new SpannableString(this.contentText);
        if (this.stopServiceBean != null) {
            // Each span starts at the first occurrence of the value in the message. For a merchant
            // name of length 3 found at index 10, the span covers 10 to 13. String.valueOf turns a
            // null field into the text "null" for the search.
            int merchantNameStart = this.contentText.indexOf(String.valueOf(this.stopServiceBean.getMerchantName()));
            int merchantNameEnd = merchantNameStart + String.valueOf(this.stopServiceBean.getMerchantName()).length();
            int stopTimeStr = this.contentText.indexOf(String.valueOf(this.stopServiceBean.getStopTime()));
            int stopTimeEnd = stopTimeStr + String.valueOf(this.stopServiceBean.getStopTime()).length();
            int hotLineStr = this.contentText.indexOf(String.valueOf(this.stopServiceBean.getHotline()));
            int hotLineEnd = hotLineStr + String.valueOf(this.stopServiceBean.getHotline()).length();
            int contactNumberStr = this.contentText.indexOf(String.valueOf(this.stopServiceBean.getContactNumber()));
            int contactNumberEnd = contactNumberStr + String.valueOf(this.stopServiceBean.getContactNumber()).length();
            int serviceNameStr = this.contentText.indexOf(String.valueOf(this.stopServiceBean.getServiceName()));
            int serviceNameEnd = serviceNameStr + String.valueOf(this.stopServiceBean.getServiceName()).length();
            if (!StringUtil.isEmpty(this.stopServiceBean.getNormalFeature(), true)) {
                //普通交易特征内容非空
                int normalFeatureStr = this.contentText.indexOf(this.stopServiceBean.getNormalFeature());
                int normalFeatureEnd = normalFeatureStr + stopServiceBean.getNormalFeature().length();
                // The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
                // of the span is not styled.
                spannedContent.setSpan(new TypefaceSpan("sans-serif-medium"), normalFeatureStr, normalFeatureEnd, 33);
            }
            spannedContent.setSpan(new TypefaceSpan("sans-serif-medium"), merchantNameStart, merchantNameEnd, 33);
            spannedContent.setSpan(new TypefaceSpan("sans-serif-medium"), stopTimeStr, stopTimeEnd, 33);
            spannedContent.setSpan(new TypefaceSpan("sans-serif-medium"), hotLineStr, hotLineEnd, 33);
            spannedContent.setSpan(new TypefaceSpan("sans-serif-medium"), contactNumberStr, contactNumberEnd, 33);
            spannedContent.setSpan(new TypefaceSpan("sans-serif-medium"), serviceNameStr, serviceNameEnd, 33);
        }

        // The styled text replaces the view text only when the view exists and the content is not
        // empty.
        if (this.contentView != null && !StringUtil.isTextEmpty(spannedContent, true)) {
            this.contentView.setText(spannedContent);
        }

    }
}
