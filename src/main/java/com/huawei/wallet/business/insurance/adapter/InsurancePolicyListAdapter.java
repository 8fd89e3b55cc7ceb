/*
 * Displays insurance policies as list rows and opens a policy's detail page when its row is
 * tapped. getView inflates a row, or reuses one that already holds a holder in its tag. It then
 * rebinds that row's text and status styling and sets a new click listener on the row's content
 * view. A tap is ignored if it repeats within 1000 ms. Otherwise it sends a BI report for the
 * policy at that position and starts InsuranceDetailActivity with the policy's channel and number.
 * The list in policyList is shared by getCount, getItem, getView and the click handler.
 */
package com.huawei.wallet.business.insurance.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.insurance.R;
import com.huawei.wallet.business.insurance.entity.InsurancePolicyEntity;
import com.huawei.wallet.business.insurance.ui.InsuranceAllPolicyActivity;
import com.huawei.wallet.business.insurance.ui.InsuranceDetailActivity;
import com.huawei.wallet.business.insurance.ui.InsuranceHistoryPolicyActivity;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

//保单列表
public class InsurancePolicyListAdapter extends BaseAdapter {

    public static final String TAG = "InsurancePolicyListAdapter";

    /**
     * Status code of a policy in force; compared with entity.getStatus() to choose the report page
     * id and the green label.
     */
    public static final String STATUS_EFFECT = "0";

    /**
     * Status code of an expired policy; a row with this status has its text views dimmed to 0.4
     * alpha and gets the expired label.
     */
    public static final String STATUS_EXPIRED = "1";

    //防抖间隔时长
    public static final int DOUBLE_CLICK_INTERVAL = 1000;

    //保单列表页面标识
    public static final String ALL_POLICY_PAGE_ID = InsuranceAllPolicyActivity.class.getSimpleName();

    //历史保单页面标识
    public static final String HISTORY_POLICY_PAGE_ID = InsuranceHistoryPolicyActivity.class.getSimpleName();

    /**
     * Backing list that every adapter method indexes by position; updatePolicyList replaces it as
     * a whole and never edits it in place.
     */
    public List<InsurancePolicyEntity> policyList;

    /**
     * Used to inflate rows, to resolve the validity-period format string and as the source of the
     * detail activity launch.
     */
    public Context context;

    public InsurancePolicyListAdapter(Context context, List<InsurancePolicyEntity> list) {
        LogInsurance.logInfo(TAG, "InsurancePolicyListAdapterNew", null,false);
        this.context = context;
        this.policyList = list;
    }

    /**
     * An empty list is ignored, so the rows shown before stay as they are; a null argument throws
     * at isEmpty. The method does not call notifyDataSetChanged, so the list redraws only when the
     * caller triggers it.
     */
    public void updatePolicyList(List<InsurancePolicyEntity> list) {
        LogInsurance.logInfo(TAG, "InsurancePolicyListAdapter addItem.", null,false);
        if (!list.isEmpty()) {
            this.policyList = list;
        }
    }

    /**
     * Runs on every getView, so a recycled row's listener is replaced and always captures the
     * row's current position rather than the one it was first built for.
     */
    public final void initInsuranceEvent(InsuranceConvertViewHolder viewHolder, final int position) {
        LogInsurance.logInfo(TAG,"initInsuranceEvent", null,false);
        viewHolder.getPolicyContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                //防抖操作，处理在1000毫秒内不能连续点击
                if (WalletDoubleClickUtil.isRepeatIntClickWithin(view.getId(), DOUBLE_CLICK_INTERVAL)) {
                    // The instrumentation call is made on both paths, so a debounced click is
                    // still recorded by analytics.
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                //启动单条保单详情页面
                startPolicyDetailActivity(position);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    //启动单条保单详情页面
    public final void startPolicyDetailActivity(int position) {
        LogInsurance.logInfo(TAG,"startPolicyDetailActivity", null,false);
        // A position outside the list throws here; a null entry is logged and no report or launch
        // happens.
        InsurancePolicyEntity policyEntity = policyList.get(position);

        if (policyEntity == null) {
            LogInsurance.logError(TAG,"startPolicyDetailActivity, policyEntity = null", null, false);
            return;
        }

        //上报点击【保单详情入口】
        LinkedHashMap<String, String> reportData = new LinkedHashMap<>();
        // requestId is the current time in milliseconds as a decimal string.
        reportData.put("requestId", System.currentTimeMillis() + "");
        // Status "0" reports the all-policies page id ("InsuranceAllPolicyActivity"); any other
        // status reports the history page id. equals is called on getStatus(), so the status must
        // not be null here.
        String pageId = policyEntity.getStatus().equals(STATUS_EFFECT) ? ALL_POLICY_PAGE_ID : HISTORY_POLICY_PAGE_ID;
        reportData.put("pageId", pageId);
        reportData.put("actionId",
                "insur_policy_detail_click");
        reportData.put("insur_prd_id", policyEntity.getProductId());
        reportData.put("insuranceName", policyEntity.getName());
        reportData.put("policyStatus", policyEntity.getStatus());
        reportData.put("channel", policyEntity.getChannel());

        // The BI report is sent before the detail page is started.
        WalletReportUtil.reportBIEvent("insur_policy_detail_click", reportData);

        // Only the channel and the policy number are passed to the detail page, as string extras
        // named "channel" and "policy_no".
        Bundle bundle = new Bundle();
        bundle.putString("channel", policyEntity.getChannel());
        bundle.putString("policy_no", policyEntity.getPolicyNo());

        // The intent is made explicit by setClass, so it resolves only to InsuranceDetailActivity.
        Intent intent = new SafeIntent(new Intent());
        intent.putExtras(bundle);
        intent.setClass(this.context, InsuranceDetailActivity.class);

        SafeStartActivityUtil.startContextActivity(this.context, intent);
    }

    @Override
    public int getCount() {
        return policyList.size();
    }

    @Override
    public Object getItem(int position) {
        return policyList.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogInsurance.logInfo(TAG, "getView", null,false);
        InsurancePolicyEntity currentPolicyEntity = policyList.get(position);
        View view = convertView;
        InsurancePolicyListAdapter.InsuranceConvertViewHolder viewHolder = null;
        // A new row stores its holder as the view tag so that later reuse can skip the
        // findViewById lookups. If a reused view's tag is not a holder, viewHolder stays null and
        // the view is returned without being bound.
        if (view == null) {
            view = View.inflate(this.context, R.layout.item_insurance_policy_list_content, null);
            viewHolder = new InsuranceConvertViewHolder(view);
            view.setTag(viewHolder);
        } else if (view.getTag() instanceof InsuranceConvertViewHolder) {
            viewHolder = (InsuranceConvertViewHolder) view.getTag();
        }
        if (viewHolder != null) {
            // Binding and the listener are redone on every call because a recycled row still
            // carries the previous item's text, alpha and position.
            InsuranceConvertViewHolder.bindEntity(viewHolder, currentPolicyEntity);
            initInsuranceEvent(viewHolder, position);
        }
        return view;
    }

    /**
     * *保单列表中每条内容holder
     */
    public class InsuranceConvertViewHolder {
        public HwTextView insuranceNameView;

        public HwTextView effectLimitView;

        public HwTextView insuredNameView;

        public HwTextView statusLabel;

        public HwTextView effectivePeriodView;

        public HwTextView insuredView;

        public LinearLayout policyContentView;

        public LinearLayout getPolicyContentView() {
            return policyContentView;
        }

        public InsuranceConvertViewHolder(View convertView) {
            // Views are looked up once per inflated row; the casts require these ids to be a
            // LinearLayout and HwTextViews in item_insurance_policy_list_content.
            policyContentView = (LinearLayout) convertView.findViewById(R.id.policy_content_view);
            statusLabel = (HwTextView) convertView.findViewById(R.id.policy_status_lable);
            insuranceNameView = (HwTextView) convertView.findViewById(R.id.insurance_name);
            effectLimitView = (HwTextView) convertView.findViewById(R.id.effect_limit);
            insuredNameView = (HwTextView) convertView.findViewById(R.id.insured_name);
            effectivePeriodView = (HwTextView) convertView.findViewById(R.id.effective_period_tv);
            insuredView = (HwTextView) convertView.findViewById(R.id.insured_tv);
        }

        public static void bindEntity(InsuranceConvertViewHolder convertViewHolder,
            InsurancePolicyEntity entity) {
            convertViewHolder.refresh(entity);
        }

        //根据保单状态判断置灰透明度，保单状态文案
        public final void checkPolicyStatus(InsurancePolicyEntity entity) {
            LogInsurance.logInfo(TAG, "InsuranceContentViewHolder checkPolicyStatus", null,false);
            resetContentAlpha();
            if (TextUtils.isEmpty(entity.getName())) {
                statusLabel.setText("");
                statusLabel.setBackground(null);
                return;
            }
            String status = entity.getStatus();
            if (TextUtils.equals(status, STATUS_EFFECT)) {
                //保单状态：生效中
                statusLabel.setText(com.huawei.wallet.business.financialresource.R.string.bankcard_insurance_policy_status_effect);
                if (RtlUtil.isRtlLayout()) {
                    statusLabel.setBackgroundResource(R.drawable.backgroud_insurance_status_effected_rtl);
                } else {
                    statusLabel.setBackgroundResource(R.drawable.backgroud_insurance_status_effected);
                }
            } else if (TextUtils.equals(status, STATUS_EXPIRED)) {
                //保单状态：已过期
                insuranceNameView.setAlpha(0.4F);
                effectLimitView.setAlpha(0.4F);
                insuredNameView.setAlpha(0.4F);
                effectivePeriodView.setAlpha(0.4F);
                insuredView.setAlpha(0.4F);
                statusLabel.setText(com.huawei.wallet.business.financialresource.R.string.bankcard_insurance_policy_status_expire);
                if (RtlUtil.isRtlLayout()) {
                    statusLabel.setBackgroundResource(R.drawable.backgroud_insurance_status_expired_rtl);
                } else {
                    statusLabel.setBackgroundResource(R.drawable.backgroud_insurance_status_expired);
                }
            } else {
                LogInsurance.logError(TAG, "checkPolicyStatus policyStatusCode wrong : Status = "
                        + entity.getStatus(), null, false);
            }
        }

        /**
         * Restores full opacity on exactly the five views that the expired branch dims.
         */
        private void resetContentAlpha() {
            insuranceNameView.setAlpha(1.0F);
            effectLimitView.setAlpha(1.0F);
            insuredNameView.setAlpha(1.0F);
            effectivePeriodView.setAlpha(1.0F);
            insuredView.setAlpha(1.0F);
        }

        public final void refresh(InsurancePolicyEntity entity) {
            LogInsurance.logInfo(TAG, "InsuranceContentViewHolder refresh", null,false);
            //有效期范围
            String timeStr = String.format(Locale.ROOT,context.getResources().getString(
                    com.huawei.wallet.business.financialresource.R.string.bankcard_insurance_policy_time),
                    entity.getEffectDate(), entity.getExpireDate());
            effectLimitView.setText(timeStr);
            //被保人
            insuredNameView.setText(entity.getInsuredName());
            insuranceNameView.setText(entity.getName());

            //根据保单状态判断置灰透明度，保单状态文案
            checkPolicyStatus(entity);
        }
    }
}
