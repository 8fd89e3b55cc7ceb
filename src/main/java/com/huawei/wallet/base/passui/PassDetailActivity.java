/*
 * Activity that shows one stored pass in a CardDetailView. The intent can override the layout, the
 * detail view id, the inner pass view id, the mapping rule name and the title. onCreate resolves
 * each value from SafeIntent, falling back to the protected getters that subclasses can override.
 * It sets the layout and title, and finishes itself if either resource is not found.
 * showPassDetail then looks up the pass through WalletBase.createPassManager, reads the JSON rule
 * from assets under mapping_rule, and hands both to the detail view. PassCardDetailListener fills
 * the intent from a pass style config using these key constants.
 */
package com.huawei.wallet.base.passui;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.base.R;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.WalletBase;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.FileUtil;
import com.huawei.wallet.customview.carddetail.CardDetailView;

/**
 * Cardholder details page
 */
public class PassDetailActivity extends BaseActivity {
    /***
     * 卡层详情的Intent cardType 关键字
     */
    public static final String PASS_TYPE_ID = "PassTypeId";

    /***
     * 卡层详情的Intent id 关键字
     */
    public static final String PASS_ID = "PassId";

    /***
     * 卡层详情的Intent ruleName 关键字
     */
    public static final String PASS_RULE_NAME = "RuleName";

    /***
     * 卡层详情的Intent layoutId 关键字
     */
    public static final String PASS_DETAIL_LAYOUT_ID = "LayoutId";

    /***
     * 卡层详情的Intent DetailViewId 关键字
     */
    public static final String PASS_DETAIL_VIEW_ID = "DetailViewId";

    /**
     * Extra key for the title string id; it has the same "TitleId" value as PassCardListActivity's
     * key.
     */
    public static final String PASS_TITLE_ID = "TitleId";

    public static final String PASS_VIEW_ID = "PassViewId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.d("base:PassDetail", "PassDetailActivity onCreate", false);
        super.onCreate(savedInstanceState);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        int layoutResId = safeIntent.getIntExtra(PASS_DETAIL_LAYOUT_ID, getLayoutId());
        int detailViewId = safeIntent.getIntExtra(PASS_DETAIL_VIEW_ID, getDetailViewId());
        int cardViewId = safeIntent.getIntExtra(PASS_VIEW_ID, getPassViewId());
        String cardType = safeIntent.getStringExtra(PASS_TYPE_ID);
        String cardId = safeIntent.getStringExtra(PASS_ID);
        String mappingRuleName = safeIntent.getStringExtra(PASS_RULE_NAME);
        // Only a missing extra selects getRuleName, which gives rule_default_detail.
        if (mappingRuleName == null) {
            mappingRuleName = getRuleName();
        }
        int titleId = safeIntent.getIntExtra(PASS_TITLE_ID, getTitleId());
        try {
            setContentView(layoutResId);
            setTitle(titleId);
        } catch (Resources.NotFoundException exception) {
            LogC.w("base:PassDetail", "Resources.NotFoundException layoutResId=" + layoutResId
                            + ", titleId=" + titleId, false);
            finish();
            return;
        }
        showPassDetail(detailViewId, cardViewId, cardType, cardId, mappingRuleName);
    }

    /**
     * Shows the pass data in the detail view
     * @param detailViewId 卡片详情的view id
     * @param cardViewId 侧卡式id
     * @param cardType 卡片的cardType
     * @param cardId 卡片id
     * @param mappingRule mapping rule name
     * */
    private void showPassDetail(int detailViewId, int cardViewId, String cardType, String cardId
            , String mappingRule) {
        CardDetailView detailView = (CardDetailView)findViewById(detailViewId);
        // The pass is looked up by the cardType and cardId extras; either one is null when the
        // intent omitted it.
        IPassData passData = WalletBase.createPassManager().getPassData(cardType, cardId);
        if (passData == null) {
            LogC.w("base:PassDetail", "passData is null", false);
            return;
        }
        mappingRule = readMappingRule(mappingRule);
        // The view is filled only when both the rule file text and the pass's own data string are
        // non-empty; otherwise the inflated layout stays unchanged.
        if (!TextUtils.isEmpty(mappingRule) && !TextUtils.isEmpty(passData.getPassData())) {
            // The pass is set as the action object before initView builds the view from the rule,
            // the pass data string and cardViewId.
            detailView.setActionObject(passData);
            detailView.initView(mappingRule, passData.getPassData(), cardViewId);
        }
    }

    protected int getLayoutId() {
        return R.layout.layout_pass_detail;
    }

    protected int getDetailViewId() {
        return R.id.pass_detail_card_view;
    }

    /**
     * Returns a layout resource rather than a view id; initView receives it as cardViewId.
     */
    protected int getPassViewId() {
        return R.layout.layout_pass_detail_content;
    }

    protected int getTitleId() {
        return R.string.app_name;
    }

    /**
     * 读取mapping文件
     */
    private String readMappingRule(String mappingRuleName) {
        // Example: the name rule_default_detail gives the asset path
        // mapping_rule/rule_default_detail.json, the same path
        // MappingRulePreprocessor.getMappingRule builds.
        String filePath = "mapping_rule/" + mappingRuleName + ".json";
        return FileUtil.readAssetFile(getAssets(), filePath);
    }

    protected String getRuleName() {
        return "rule_default_detail";
    }
}
