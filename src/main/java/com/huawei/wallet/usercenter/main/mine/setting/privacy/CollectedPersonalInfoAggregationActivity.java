/*
 * Shows a vertical list of aggregated personal data entries, one text line per entry. The data
 * comes from the bean list that CollectedPersonalInfoDetailActivity currently holds, not from the
 * intent; the intent only supplies an optional title resource. The key and value lists of each
 * usable bean are joined into one display string, and the adapter shows these strings as rows.
 * Opening the screen also sends an analytics event.
 */
package com.huawei.wallet.usercenter.main.mine.setting.privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalAggregationContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class CollectedPersonalInfoAggregationActivity extends CollectedPersonalInfoBaseActivity
{
    public static final String TAG = "CollectedPersonalInfoAggregationActivity";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        LogC.info(TAG, "onCreate");

        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(this, false);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_collected_personal_info_aggregation, null);
        setContentView(v);
        // The list is built once from the shared beans during creation.
        initView(v);

        CollectedPersonalInfoOperator.getInstance().reportHianalytics("wallet_personalInfo_management_001",
            "wallet_personalInfo_management_001003", "", "");
    }

    private void initView(View v)
    {
        SafeIntent intent = new SafeIntent(getIntent());
        // -1 marks a missing extra, so the header is shown only when a title resource id was
        // passed.
        int resId = intent.getIntExtra("res_id", -1);
        if (resId != -1)
        {
            showHead(resId);
        }
        RecyclerView dataListView = (RecyclerView)v.findViewById(R.id.data_list);
        dataListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        dataListView.setAdapter(new CollectedPersonalInfoAggregationAdapter(this, buildInfoList()));
    }

    /**
     * Returns an empty list when there are no beans. Beans are skipped with a warning when they
     * have no content, content of another type, or empty or unequal-length key and value lists, so
     * the result can be shorter than the bean list.
     */
    public final List<String> buildInfoList()
    {
        List<String> infoList = new ArrayList<>();
        List<CollectedPersonalInfoBean> beanList = CollectedPersonalInfoDetailActivity.getCurrentBeans();
        if (beanList == null || beanList.size() == 0)
        {
            return infoList;
        }
        for (CollectedPersonalInfoBean bean : beanList)
        {
            CollectedPersonalContent content = bean.getContent();
            if (content == null)
            {
                LogC.warn(TAG, "content is null");
                continue;
            }
            Object contentObject = content.getData();
            if (!(contentObject instanceof CollectedPersonalAggregationContent))
            {
                LogC.warn(TAG, "contentType is wrong");
                continue;
            }
            CollectedPersonalAggregationContent aggregationContent = (CollectedPersonalAggregationContent)contentObject;
            List<String> keyList = aggregationContent.getKeyList();
            List<String> valueList = aggregationContent.getValueList();
            if (ListUtils.isEmpty(keyList) || ListUtils.isEmpty(valueList) || keyList.size() != valueList.size())
            {
                LogC.warn(TAG, "key/value is empty or key/value invalid");
                continue;
            }
            // Pairs are joined with full-width separators: a colon between key and value and a
            // comma between pairs, with none after the last. Keys [A, B] with values [1, 2] become
            // A：1，B：2.
            StringBuffer buffer = new StringBuffer();
            for (int index = 0; index < keyList.size(); ++index)
            {
                buffer.append(keyList.get(index));
                buffer.append("：");
                buffer.append(valueList.get(index));
                if (index != keyList.size() - 1)
                {
                    buffer.append("，");
                }
            }
            infoList.add(buffer.toString());
        }
        return infoList;
    }
}
