/*
 * Shows one pass's details as laid out by a mapping rule. onCreate takes the layout, title, view
 * ids, pass identifiers and rule name from the launching intent, with each one falling back to an
 * overridable getter when absent. bindPassDetail then loads the pass data and the rule JSON from
 * assets and hands both to the CardDetailView found in the layout. A missing layout or title
 * resource closes the page, while missing pass data, rule text or detail view just leaves the
 * screen unfilled.
 */
package com.huawei.wallet.pass.common.base;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.base.R;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.FileUtil;
import com.huawei.wallet.customview.carddetail.CardDetailView;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;

public class PassRuleDetailActivity extends ActionBarHeaderBaseActivity {
    public static final String EXTRA_PASS_ID = "PassId";

    public static final String EXTRA_RULE_NAME = "RuleName";

    public static final String EXTRA_PASS_TYPE_ID = "PassTypeId";

    public static final String EXTRA_DETAIL_VIEW_ID = "DetailViewId";

    public static final String EXTRA_PASS_VIEW_ID = "PassViewId";

    public static final String EXTRA_LAYOUT_ID = "LayoutId";

    public static final String EXTRA_TITLE_ID = "TitleId";

    public static final String LOG_TAG = "base:PassDetail";

    public int getLayoutId() {
        return R.layout.layout_pass_detail;
    }

    public int getDefaultTitleId() {
        return R.string.app_name;
    }

    public int getDefaultDetailViewId() {
        return R.id.pass_detail_card_view;
    }

    public int getDefaultPassViewLayoutId() {
        return R.layout.layout_pass_detail_content;
    }

    public String getDefaultRuleName() {
        return "rule_default_detail";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.c(LOG_TAG, "PassDetailActivity onCreate", false);
        super.onCreate(savedInstanceState);
        // int extras fall back to the getter defaults only when the key is absent from the intent.
        SafeIntent intent = new SafeIntent(getIntent());

        int layoutId = intent.getIntExtra(EXTRA_LAYOUT_ID, getLayoutId());
        int titleId = intent.getIntExtra(EXTRA_TITLE_ID, getDefaultTitleId());
        // Close the page if the requested layout or title resource cannot be found
        try {
            addContentLayout(layoutId);
            setTitle(titleId);
        } catch (Resources.NotFoundException e) {
            LogC.t(LOG_TAG, "Resources NotFound err layoutResId=" + layoutId
                    + " titleId=" + titleId, false);
            finish();
            return;
        }

        // Runs after setTitle, so the header TextView always shows ps_movie_detail whatever
        // titleId was passed; titleId goes only to setTitle.
        setTitleText(com.huawei.wallet.pass.R.string.ps_movie_detail);

        int detailViewId = intent.getIntExtra(EXTRA_DETAIL_VIEW_ID, getDefaultDetailViewId());
        int passViewId = intent.getIntExtra(EXTRA_PASS_VIEW_ID, getDefaultPassViewLayoutId());

        String passTypeId = intent.getStringExtra(EXTRA_PASS_TYPE_ID);
        String passId = intent.getStringExtra(EXTRA_PASS_ID);
        String ruleName = intent.getStringExtra(EXTRA_RULE_NAME);
        // Only a missing extra falls back to the default; any other value goes into the asset path
        // as given.
        if (ruleName == null) {
            ruleName = getDefaultRuleName();
        }

        bindPassDetail(detailViewId, passViewId, passTypeId, passId, ruleName);
    }

    private void bindPassDetail(int detailViewId, int passViewId, String passType, String passId, String ruleName) {
        // passType and passId may be null when their extras are absent and are passed on
        // unchanged; the id is masked before it is logged.
        IPassData passData = new IPassManagerImpl().getPassData(passType, passId);
        if (null == passData) {
            LogC.t(LOG_TAG, "passData is null for passTypeId=" + passType + ", passid="
                    + PassUtil.maskString(passId), false);
            return;
        }
        // Binding needs all three: a CardDetailView at detailViewId, non-empty rule JSON and
        // non-empty pass JSON; otherwise the view stays as inflated and nothing is logged.
        String ruleJson = readRuleJson(ruleName);
        View view = findViewById(detailViewId);
        if ((view instanceof CardDetailView)
                && !TextUtils.isEmpty(ruleJson)
                && !TextUtils.isEmpty(passData.getPassData())) {
            CardDetailView detailView = (CardDetailView) view;
            detailView.setActionObject(passData);
            detailView.f(ruleJson, passData.getPassData(), passViewId);
        }
    }

    private String readRuleJson(String ruleName) {
        String json;
        String fileName = "";
        // Builds mapping_rule/<ruleName>.json; the default rule name gives
        // mapping_rule/rule_default_detail.json.
        fileName = fileName + "mapping_rule" + "/" + ruleName + ".json";
        AssetManager assets = getAssets();
        json = FileUtil.readAssetFile(assets, fileName);
        return json;
    }
}
