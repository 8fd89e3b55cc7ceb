/*
 * Shows the user's own card faces by hosting one cover fragment under a title bar whose right icon
 * opens the card-face market. onCreate reads the "mainService" extra and then calls init, which
 * sets up the title bar, attaches the fragment and warns when there is no network. The fragment is
 * looked up by tag before a new one is made, so a recreated activity reuses the fragment the
 * framework restored. On each resume the fragment is asked to reload its data. The "mainService"
 * value also decides which market activity opens and is forwarded to it.
 */
package com.huawei.wallet.cardart.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.model.manager.CoverActivityManager;
import com.huawei.wallet.cardart.sync.CardArtConstant;
import com.huawei.wallet.cardart.view.adapter.SelectCardDialogUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.UiViewUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class BuscardMyCoverActivity extends BaseActivity {
    /**
     * Tag used both to add the fragment and to find it again later, so the container holds only
     * one cover fragment across recreation.
     */
    public static final String MINE_CARD_FACE_TAG = "mine_card_face";

    @SuppressWarnings("PMD.FieldNamingConventions")
    public static final String LOG_TAG = BuscardMyCoverActivity.class.getSimpleName();

    public BaseBuscardCoverFragment coverFragment;
    /**
     * 标识当前activity被切到后台
     */
    public boolean hasPaused = false;

    /**
     * Read from the launch intent in onCreate; the value "huaweiCard" selects
     * HuaweiCardCoverMarketActivity, and the value is passed on to whichever market page opens.
     */
    public String mainService;

    private void showCoverFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        coverFragment = (BaseBuscardCoverFragment) fragmentManager.findFragmentByTag(MINE_CARD_FACE_TAG);
        // A fragment found by tag means the framework already restored it, so a new one is built
        // only when none exists.
        if (coverFragment == null) {
            coverFragment = new BuscardMyCoverFragment();
        }
        if (!coverFragment.isAdded()) {
            // commitAllowingStateLoss lets the transaction run even after state was saved, where a
            // plain commit would throw IllegalStateException.
            fragmentManager.beginTransaction().add(R.id.cover_container, coverFragment, MINE_CARD_FACE_TAG)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(coverFragment).commitAllowingStateLoss();
        }
    }

    private void setupTitleBar() {
        setTitle(R.string.transportation_traffic_cover_subtitile_my);
        setHeadImgViewRight(R.drawable.ic_titlebar_cardskin, R.drawable.ic_titlebar_cardskin, v -> onHeadImgRightClick(v));
        if (!BaseActionBarUtil.isDarkTheme(mContext)) {
            BaseActionBarUtil.tintActionBarIcon(this, -16777216, "icon2");
        }

        // 设置引导卡面图标描述时候，用id反射获取到imageview控件。
        @SuppressWarnings("PMD.AvoidInstantiatingObjects")
        ImageView rightIcon = findViewById(Resources.getSystem().getIdentifier("icon2", "id", "android"));
        if (rightIcon != null) {
            rightIcon.setContentDescription(getString(R.string.transportation_change_cover_title_global));
        }
    }

    public final void showNoNetworkToast() {
        boolean isNetworkConnected = Util.isNetworkAvailable(this);
        if (!isNetworkConnected) {
            Toast.makeText(this, com.huawei.pay.R.string.no_network, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds a "productId" extra only when jumpFromPlus is true and CoverActivityManager holds a
     * card bean; the title-bar click here passes false, so that path never adds it.
     */
    public final void startMarketActivity(boolean jumpFromPlus) {

        Intent intent = new Intent(this, BuscardCoverMarketActivity.class);
        if ("huaweiCard".equals(mainService)) {
            intent.setClass(this, HuaweiCardCoverMarketActivity.class);
        }
        // Pins the intent to this app's package; if getPackageName throws, the error is logged and
        // the intent is still sent without a package.
        try {
            String packageName = this.getPackageName();
            if (packageName != null) {
                intent.setPackage(packageName);
            }
        } catch (IllegalArgumentException e) {
            LogC.error(BuscardMyCoverActivity.LOG_TAG, "startMarketActivity error getPackageName ");
        }

        if (CoverActivityManager.getInstance().getCardBean() != null && jumpFromPlus) {
            intent.putExtra("productId", CoverActivityManager.getInstance().getCardBean().getCardType());
        }
        intent.putExtra("from", CardArtConstant.PageType.MY_COVER);
        intent.putExtra("mainService", mainService);
        // REORDER_TO_FRONT brings an existing market activity to the top instead of stacking
        // another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    public int getLayoutId() {
        return R.layout.activity_buscard_cover_my;
    }

    public void init() {
        setupTitleBar();

        showCoverFragment();
        showNoNetworkToast();
    }

    /**
     * 手机返回键返回时上报事件
     */
    @Override
    public void onBackPressed() {
        NfcHianalyticsUtil.reportCardFaceShop(mContext.getApplicationContext(),
                "VIEW_EVENT_CARDFACE_MINE_BACK", null);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UiViewUtils.adaptMultiWindowMode(this, findViewById(android.R.id.content), newConfig);
        SelectCardDialogUtil.getInstance().dismissDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        SafeIntent intent = new SafeIntent(getIntent());
        // Stored before init so the field is set before the title-bar icon can be clicked and
        // startMarketActivity reads it.
        mainService = intent.getStringExtra("mainService");
        init();
    }

    /**
     * HeadImgLeftClick
     */
    @Override
    public void onHomeRetrunArrowClick() {
        NfcHianalyticsUtil.reportCardFaceShop(this, "VIEW_EVENT_CARDFACE_MINE_BACK", null);
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        hasPaused = true;
        LogC.info(LOG_TAG, " onPause hasOnPuase:" + hasPaused);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment may not be attached yet on the first resume, because its add transaction
        // may not have run yet.
        if (coverFragment != null && coverFragment.isAdded()) {
            coverFragment.initData();
        }
    }
    @HAInstrumented
    public final void onHeadImgRightClick(View view) {
        // A repeated click on the same view id still reaches the click instrumentation but does
        // not open the market again.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        startMarketActivity(false);
        ViewClickInstrumentation.clickOnView(view);
    }

}
