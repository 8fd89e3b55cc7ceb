/*
 * Hosts the "my covers" fragment under a title bar whose right icon leads to the cover shop. init
 * sets the title, adds the fragment, and shows a toast when there is no network; every onResume
 * reloads the fragment's data. Back and the home arrow follow one rule. When the shared
 * CoverActivityManager flag asks for it, they reopen the shop, passing the selected card's product
 * id. Otherwise they leave normally. In both cases the flag is cleared afterwards.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.R;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.mvp.BaseMvpActionBarActivity;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.manager.CoverActivityManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import unnamed.HeadRightClickListener;

/**
 * 交通卡我的盖板列表界面
 */
public class BuscardMyCoverActivity extends BaseMvpActionBarActivity {

    private static final String TAG = BuscardMyCoverActivity.class.getSimpleName();

    /**
     * Fragment tag used both to find a fragment the manager already holds and to add the fragment.
     */
    public static final String FACE_TYPE_MINE = "mine_card_face";

    private BaseBuscardCoverFragment contentFragment;

    private boolean hasOnPause = false;

    @Override
    public void init() {
        initTitleBar();
        initFragment();
        checkNetworkAvailable();
    }

    private void checkNetworkAvailable() {
        if (!Util.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return com.huawei.wallet.transportationcard.R.layout.activity_buscard_cover_my;
    }


    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Reuses a fragment the manager already has under this tag; otherwise a new one is
        // created.
        contentFragment = (BaseBuscardCoverFragment) fragmentManager.findFragmentByTag(FACE_TYPE_MINE);
        if (contentFragment == null) {
            contentFragment = new BuscardMyCoverFragment();
        }
        // commitAllowingStateLoss lets the commit go ahead even after the activity state has been
        // saved.
        fragmentManager.beginTransaction()
            .add(com.huawei.wallet.transportationcard.R.id.cover_container, contentFragment, FACE_TYPE_MINE)
            .commitAllowingStateLoss();

    }

    private void initTitleBar() {
        setTitle(com.huawei.wallet.transportationcard.R.string.transportation_traffic_cover_subtitile_my);
        setHeadImgViewRight(com.huawei.wallet.transportationcard.R.drawable.ic_titlebar_cardskin,
            com.huawei.wallet.transportationcard.R.drawable.ic_titlebar_cardskin,
            new HeadRightClickListener(this));
    }

    private void onSkinClick(View view) {
        // Repeated taps on the same view id that the utility treats as a double click are ignored.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            return;
        }
        jumpToMarket(false);
    }

    private void jumpToMarket(boolean removeActivity) {
        Intent intent = new Intent(this, BuscardCoverMarketActivity.class);
        intent.setPackage(this.getPackageName());
        // The product id is passed only when removeActivity is true (from back or the home arrow)
        // and a card is selected; the title bar icon opens the shop without it.
        if (CoverActivityManager.getInstance().getSelectCard() != null && removeActivity) {
            intent.putExtra("productId", CoverActivityManager.getInstance().getSelectCard().getProductId());
        }
        SafeStartActivityUtil.startActivity(this, intent);
        // The flag is set and then this activity finishes, so it leaves the back stack.
        CoverActivityManager.getInstance().setNeedBackToOther(true);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.hasOnPause = true;
        LogC.i(TAG, " onPause hasOnPuase:" + this.hasOnPause);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from other screens; isAdded
        // skips a fragment that is not attached yet.
        if (contentFragment != null && contentFragment.isAdded()) {
            contentFragment.loadData();
        }
    }

    @Override
    public void onBackPressed() {
        if (CoverActivityManager.getInstance().isNeedBackToOther()) {
            NfcHianalyticsUtil
                .onReportForCardFaceShop(BuscardMyCoverActivity.this,
                    "VIEW_EVENT_CARDFACE_MINE_ALBUM", null);
            jumpToMarket(true);
        } else {
            NfcHianalyticsUtil.onReportForCardFaceShop(BuscardMyCoverActivity.this,
                "VIEW_EVENT_CARDFACE_MINE_BACK", null);
            super.onBackPressed();
        }
        // This runs after jumpToMarket, so it overwrites the true that jumpToMarket just set, and
        // the flag always ends up false here.
        CoverActivityManager.getInstance().setNeedBackToOther(false);

    }

    @Override
    public void onHomeRetrunArrowClick() {
        if (CoverActivityManager.getInstance().isNeedBackToOther()) {
            NfcHianalyticsUtil
                .onReportForCardFaceShop(BuscardMyCoverActivity.this,
                    "VIEW_EVENT_CARDFACE_MINE_ALBUM", null);
            jumpToMarket(true);
        } else {
            NfcHianalyticsUtil.onReportForCardFaceShop(BuscardMyCoverActivity.this,
                "VIEW_EVENT_CARDFACE_MINE_BACK", null);
            super.onHomeRetrunArrowClick();
        }
        CoverActivityManager.getInstance().setNeedBackToOther(false);
    }

    // Entry point for the title bar click listener
    public static void handleSkinClick(BuscardMyCoverActivity activity, View view) {
        activity.onSkinClick(view);
    }
}
