/*
 * Shows a game reward's icon, name and usage rules, all taken from intent extras, with a button
 * that opens the game center app. init runs initView, initIntent and initData in that order, so
 * the views exist and the extras are read before anything is filled in. The scheme URI for the
 * jump is read from a dictionary on a pool thread and stored in schemeUri, which the click handler
 * reads later. If the button is pressed before that read finishes, the jump bean gets a null
 * scheme.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.jumpclick.JumpClickBean;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.BaseLibUtil;

/**
 * 游戏权益详情的activity
 *
 */
public class GameEquityDetailActivity extends BaseMvpActivity {
    /**
     * TAG
     */
    public static final String TAG = "GameEquityDetailActivity";

    /**
     * 游戏中心包名
     */
    public static final String GAMEBOX_PACKAGE = "com.huawei.gamebox";

    /**
     * 用图标展示View
     */
    public HwImageView iconView;

    /**
     * 用来展示名字
     */
    public HwTextView nameView;

    /**
     * 用来展示权益说明
     */
    public HwTextView usageView;

    /**
     * 去使用的按钮
     */
    public HwButton toUseButton;

    /**
     * 头图Url
     */
    public String iconUrl;

    /**
     * 游戏权益名称
     */
    public String name;

    /**
     * 游戏权益描述
     */
    public String description;

    /**
     * 游戏权益深度链接
     */
    public String schemeUri;

    /**
     * The title bar and the name view both show the name extra.
     */
    private void initData() {
        GlideUtils.loadImage(this, iconUrl, iconView);
        nameView.setText(name);
        setTitle(name);
        usageView.setText(description);
        queryStoreUri();
    }

    private void initIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        iconUrl = intent.getStringExtra("icon_url");
        name = intent.getStringExtra("name");
        description = intent.getStringExtra("description");
    }

    private void initView() {
        iconView = (HwImageView) findViewById(R.id.iv_equity_icon);
        nameView = (HwTextView) findViewById(R.id.tv_equity_name);
        usageView = (HwTextView) findViewById(R.id.btn_equity_usage_rules_content);
        toUseButton = (HwButton) findViewById(R.id.btn_equity_to_use);
        // Clicks go to this activity's onClick, which only acts on this button's id.
        toUseButton.setOnClickListener(this);
    }

    public final void queryStoreUri() {
        ThreadPoolFactory.executeByType(10010, TAG, "StoreUriQuery",
                this::fetchSchemeUri);
    }

    public final void fetchSchemeUri() {
        // Runs on a pool thread and stores the value looked up under "scheme_game_uri" in the
        // "huaweicard.dic" dictionary.
        schemeUri = HuaweiCardCommonUtil.getJsonDictInfoDefault("huaweicard.dic", "scheme_game_uri");
    }

    /**
     * 添加presenter
     */
    @Override
    public void addPresenters() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_equity_detail;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        initView();
        initIntent();
        initData();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // With no network it shows a toast and stops there. Both exits still report the click to
        // analytics before returning.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            BaseLibUtil.showNoNetworkToast(getContext());
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int id = view.getId();
        if (R.id.btn_equity_to_use == id) {
            JumpClickBean bean = new JumpClickBean();
            bean.setAppName(getString(R.string.bill_catalog_game));
            bean.setPackageName(GAMEBOX_PACKAGE);
            // schemeUri may still be null if the dictionary read has not finished.
            bean.setScheme(schemeUri);
            JumpClickManager manager = new JumpClickManager();
            manager.startJumpActivity(this, bean);
            // The BI event carries the bank id and is sent once the jump has been requested.
            BusinessBiUtil.reportBiWithExtras(this, "huaweicard_game_centered_jumpvmall_click",
                    getIntentBankId(), null);
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
