/*
 * Shows the details of one stored pass. onCreate takes layout, view, pass and rule identifiers
 * from the intent, with overridable defaults for all but the pass type and pass id, sets the
 * layout and title, and then calls bindPassDetail. bindPassDetail looks the pass up through a new
 * IPassManagerImpl and loads the JSON mapping rule from assets. Only when both the rule and the
 * pass data are non-empty does it hand them to the CardDetailView.
 */
package com.huawei.wallet.passcommon.business.passui;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.base.R;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.FileUtil;
import com.huawei.wallet.customview.carddetail.CardDetailView;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;

public class PassDetailActivity extends BaseActivity
{
    public static final String LOG_TAG = "base:PassDetail";

    public static final String LAYOUT_ID_KEY = "LayoutId";

    public static final String DETAIL_VIEW_ID_KEY = "DetailViewId";

    public static final String PASS_VIEW_ID_KEY = "PassViewId";

    public static final String PASS_TYPE_ID_KEY = "PassTypeId";

    public static final String PASS_ID_KEY = "PassId";

    public static final String RULE_NAME_KEY = "RuleName";

    public static final String TITLE_ID_KEY = "TitleId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(LOG_TAG, "PassDetailActivity onCreate", false);
        super.onCreate(savedInstanceState);

        int layoutId;
        int detailViewId;
        int passViewId;
        String passTypeId;
        String passId;
        String ruleName;
        int titleId;
        SafeIntent safeIntent = new SafeIntent(getIntent());
        layoutId = safeIntent.getIntExtra(LAYOUT_ID_KEY, getLayoutId());
        detailViewId = safeIntent.getIntExtra(DETAIL_VIEW_ID_KEY, getDetailViewId());
        passViewId = safeIntent.getIntExtra(PASS_VIEW_ID_KEY, getContentLayoutId());
        // No defaults here: missing extras pass null type and id on to findPassData.
        passTypeId = safeIntent.getStringExtra(PASS_TYPE_ID_KEY);
        passId = safeIntent.getStringExtra(PASS_ID_KEY);
        ruleName = safeIntent.getStringExtra(RULE_NAME_KEY);
        // A missing RuleName extra falls back to getDefaultRuleName, so the rule path is never
        // built from null.
        if (ruleName == null) {
            ruleName = getDefaultRuleName();
        }
        titleId = safeIntent.getIntExtra(TITLE_ID_KEY, getDefaultTitleId());

        // A bad layout or title id throws Resources.NotFoundException here; the activity then logs
        // both ids and finishes instead of binding.
        try {
            setContentView(layoutId);
            setTitle(titleId);
        } catch (Resources.NotFoundException e) {
            LogC.error(LOG_TAG, "Resources.NotFoundException layoutResId=" + layoutId
                    + ", titleId=" + titleId, false);
            finish();
            return;
        }

        bindPassDetail(detailViewId, passViewId, passTypeId, passId, ruleName);
    }

    /**
     * Without a stored pass for the type and id, the detail view is left unfilled and the screen
     * stays open.
     */
    public final void bindPassDetail(int detailViewId, int passViewId, String passTypeId, String passId, String ruleName) {
        CardDetailView detailView = (CardDetailView) findViewById(detailViewId);
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        IPassData passData = iPassManager.findPassData(passTypeId, passId);
        if (null == passData) {
            LogC.error(LOG_TAG, "passData is null", false);
            return;
        }
        String mappingRule = readRuleFile(ruleName);
        String passInfo = passData.getPassData();
        // An empty rule file or empty pass JSON skips both calls, so the view receives neither the
        // action object nor its content.
        if (!TextUtils.isEmpty(mappingRule) && !TextUtils.isEmpty(passInfo)) {
            detailView.setActionObject(passData);
            detailView.setupFromMapping(mappingRule, passInfo, passViewId);
        }
    }

    public final String readRuleFile(String name) {
        AssetManager assets = getAssets();
        // Example: the default name rule_default_detail resolves to the asset
        // mapping_rule/rule_default_detail.json.
        String ruleName = "mapping_rule" + "/" + name + ".json";
        return FileUtil.readAssetFile(assets, ruleName);
    }

    /**
     * This and the getters below only supply fallbacks for absent extras; a subclass overrides
     * them to change the screen without passing extras.
     */
    public int getLayoutId() {
        return R.layout.layout_pass_detail;
    }

    public int getDetailViewId() {
        return R.id.pass_detail_card_view;
    }

    public int getContentLayoutId() {
        return R.layout.layout_pass_detail_content;
    }

    public String getDefaultRuleName() {
        return "rule_default_detail";
    }

    public int getDefaultTitleId() {
        return R.string.app_name;
    }
}
