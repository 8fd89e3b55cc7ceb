/*
 * Shows the account's medal page: an avatar and name header, an owned-medal count, and a two-page
 * pager of owned and all medals that a sub-tab strip switches between. Loading starts on every
 * resume through the presenter. Results come back through the MyMedalView methods, which move the
 * screen between three exclusive states: spinner, content and failure. A tap on the failure text
 * returns to the spinner and retries. The tab strip and the pager each forward selection to the
 * other, and the pager's height follows multi-window mode.
 */
package com.huawei.wallet.mymedal.view;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.support.widget.HwSubTabWidget;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.mymedal.model.MedalInfoBean;
import com.huawei.wallet.mymedal.presenter.MyMedalContract;
import com.huawei.wallet.mymedal.presenter.MyMedalInfoPresenter;
import com.huawei.wallet.mymedal.util.MedalCommonUtils;
import com.huawei.wallet.publicbusiness.R;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.ui.widget.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class MyMedalActivity extends BaseWalletActivity implements MyMedalContract.MyMedalView, ViewPager.OnPageChangeListener, View.OnClickListener {
    private static final String TAG = MyMedalActivity.class.getSimpleName();

    private ImageView accountIcon;
    private TextView accountNameText;
    private TextView medalCountText;
    private TextView growthText;
    /**
     * progressBar, contentLayout and failLayout form the three load states; every code path that
     * touches them sets one VISIBLE and the other two INVISIBLE, which hides those two but keeps
     * their layout space.
     */
    private View progressBar;
    private View contentLayout;
    private TextView queryFailText;
    private LinearLayout failLayout;

    private HwSubTabWidget subTabWidget;
    private ViewPager medalViewPager;
    private ImageView headBgImage;
    /**
     * Page 0 and page 1 of the pager, kept so the view callbacks can push data straight into them;
     * they are created in initViews, so the callbacks depend on onCreate having run.
     */
    private ExistingMedalFragment existingMedalFragment;
    private AllMedalsFragment allMedalsFragment;
    private MyMedalInfoPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Drop saved fragment state so the pager fragments are created anew
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        LogC.i(TAG, "MyMedalActivity onCreate", false);
        setContentView(R.layout.activity_my_medal);
        // initViews must run before bindListeners, which attaches listeners to the tab widget,
        // pager and failure text that initViews looks up; the presenter is built here but first
        // started in onResume.
        initViews();
        initPresenter();
        bindListeners();
    }

    private void initViews() {
        setTitle(MedalCommonUtils.getStringById(R.string.pb_mine_my_medal));
        accountIcon = (ImageView) findViewById(R.id.iv_mine_account_icon);
        accountNameText = (TextView) findViewById(R.id.tv_account_name);
        medalCountText = (TextView) findViewById(R.id.tv_medal_count);
        growthText = (TextView) findViewById(R.id.tv_growth);
        progressBar = findViewById(R.id.progressBar_medal);
        contentLayout = findViewById(R.id.lin_medal_content);
        queryFailText = (TextView) findViewById(R.id.medal_query_fail_text);
        failLayout = (LinearLayout) findViewById(R.id.lin_medal_fail);
        // Start in the loading state until the presenter reports owned medals or failure.
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
        failLayout.setVisibility(View.INVISIBLE);

        subTabWidget = (HwSubTabWidget) findViewById(R.id.sub_tab_view);
        medalViewPager = (ViewPager) findViewById(R.id.vp_medal_content);
        headBgImage = (ImageView) findViewById(R.id.iv_medal_head_bg);
        FrameLayout layout = (FrameLayout) findViewById(R.id.medal_background);
        loadHeadBackground();

        layout.setBackgroundColor(mContext.getResources().getColor(com.huawei.base.R.color.white_color));
        List<Fragment> fragmentList = new ArrayList<>();
        existingMedalFragment = new ExistingMedalFragment();
        allMedalsFragment = new AllMedalsFragment();
        fragmentList.add(existingMedalFragment);
        fragmentList.add(allMedalsFragment);
        // List order fixes the page indices: 0 is owned medals and 1 is all medals, matching the
        // tab indices used in bindListeners and subTabListener.
        MedalPagerFragmentAdapter medalPagerFragmentAdapter = new MedalPagerFragmentAdapter(getSupportFragmentManager(), fragmentList);
        medalViewPager.setAdapter(medalPagerFragmentAdapter);
        medalViewPager.setCurrentItem(0);
        // isInMultiWindowMode needs API 24 (N); on older releases the pager keeps the height from
        // its layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            adjustPagerHeight(isInMultiWindowMode());
        }
    }

    private void loadHeadBackground() {
        // isDestroyed exists from API 17, so on older releases or after destruction the background
        // is not loaded and only a log line is written.
        if (Build.VERSION.SDK_INT >= 17 && !isDestroyed()) {
            Glide.with(this).load(getResources().getDrawable(R.drawable.img_card_privilege)).apply(new RequestOptions().transform(new GlideRoundTransform(8))).into(headBgImage);
        } else {
            LogC.i(TAG, "MyMedalActivity initHeadBg glide load fail : activity is destroyed ", false);
        }
    }

    private void initPresenter() {
        presenter = new MyMedalInfoPresenter(this, this);
    }

    private void bindListeners() {
        queryFailText.setOnClickListener(this);
        // Both tabs report to subTabListener; the owned-medals tab is added at index 0 and
        // selected, matching the pager's initial page 0.
        HwSubTabWidget.SubTab tabExisting = subTabWidget.newSubTab(getResources().getString(R.string.pb_mine_medal_existing_title), subTabListener, 0);
        HwSubTabWidget.SubTab tabAll = subTabWidget.newSubTab(getResources().getString(R.string.pb_mine_medal_all_title), subTabListener, 1);
        subTabWidget.addSubTab(tabExisting, 0, true);
        subTabWidget.addSubTab(tabAll, 1, false);
        medalViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, configuration);
        // Rerun on each multi-window switch so the pager height follows the new mode.
        adjustPagerHeight(isInMultiWindowMode);
    }

    private void adjustPagerHeight(boolean isInMultiWindow) {
        // Guards a call made before initViews has found the pager.
        if (medalViewPager == null) {
            LogC.i(TAG, "MyMedalActivity onMultiWindowModeChanged medalViewPager is null", false);
            return;
        }
        ViewGroup.LayoutParams layoutParams = medalViewPager.getLayoutParams();
        if (isInMultiWindow) {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.medal_multi_height);
        } else {
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so outside multi-window the pager fills
            // its parent, while inside it gets the fixed medal_multi_height dimension.
            layoutParams.height = -1;
        }
        // Setting the params back is what makes the changed height take effect in a new layout
        // pass.
        medalViewPager.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.i(TAG, "MyMedalActivity onResume", false);
        // Runs on every resume, including the first, so the data is reloaded each time the page
        // returns to the foreground.
        presenter.startTask();
    }

    @Override
    public void onPause() {
        LogC.i(TAG, "MyMedalActivity onPause", false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        LogC.i(TAG, "MyMedalActivity onDestroy", false);
        // The presenter is told before super.onDestroy, while the activity is still intact.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showAvatar(String avatar) {
        // Glide is skipped when the URL is null or empty, when isDestroyed cannot be checked, or
        // when the activity is destroyed; the avatar view then keeps what it already showed.
        // CircleCrop renders the avatar round.
        if (!TextUtils.isEmpty(avatar) && Build.VERSION.SDK_INT >= 17 && !isDestroyed()) {
            Glide.with(this).load(avatar).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(accountIcon);
        } else {
            LogC.i(TAG, "MyMedalActivity loadUserIcon glide load fail : activity is destroyed ", false);
        }
    }

    @Override
    public void showUserName(String name) {
        // A null or empty name shows the loading string instead.
        if (!TextUtils.isEmpty(name)) {
            accountNameText.setText(name);
        } else {
            accountNameText.setText(MedalCommonUtils.getStringById(R.string.pb_mine_medal_loading));
        }
    }

    @Override
    public void showOwnedMedals(List<MedalInfoBean> medalOwnedList) {
        LogC.i(TAG, "MyMedalActivity setExistingMedalList size :" + medalOwnedList.size(), false);
        // Owned medals arriving is what leaves the loading state; the count is the list size, so a
        // list of 3 items shows "3" and an empty list shows "0".
        progressBar.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.INVISIBLE);
        medalCountText.setText(String.valueOf(medalOwnedList.size()));
        existingMedalFragment.notifyExistingData(medalOwnedList);
    }

    @Override
    public void showAllMedals(List<MedalInfoBean> medalAllList) {
        LogC.i(TAG, "MyMedalActivity setAllMedalList size :" + medalAllList.size(), false);
        // Only forwards data; screen state is left to showOwnedMedals and showLoadFailed.
        allMedalsFragment.notifyAllData(medalAllList);
    }

    @Override
    public void showLoadFailed() {
        LogC.i(TAG, "MyMedalActivity onFailure ", false);
        // Unlike the other show methods, this one posts its view changes with runOnUiThread, so it
        // can be called from a background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.INVISIBLE);
                contentLayout.setVisibility(View.INVISIBLE);
                failLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * This field initializer runs when the activity is constructed, before onCreate, so the
     * listener already exists when bindListeners passes it to newSubTab. Tab taps move the pager,
     * and positions other than 0 and 1 are ignored.
     */
    private HwSubTabWidget.SubTabListener subTabListener = new HwSubTabWidget.SubTabListener() {
        @Override
        public void onSubTabSelected(HwSubTabWidget.SubTab subTab, FragmentTransaction ft) {
            if (subTab.getPosition() == 0) {
                medalViewPager.setCurrentItem(0);
            } else if (subTab.getPosition() == 1) {
                medalViewPager.setCurrentItem(1);
            }
        }

        @Override
        public void onSubTabReselected(HwSubTabWidget.SubTab subTab, FragmentTransaction ft) {

        }

        @Override
        public void onSubTabUnselected(HwSubTabWidget.SubTab subTab, FragmentTransaction ft) {

        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the tab indicator along with the drag; for example, position 0 with offset 0.5
        // puts it halfway toward the second tab.
        subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip in step with swipes; any position other than 0 maps to page 1.
        subTabWidget.setSubTabSelected(position);
        if (position == 0) {
            medalViewPager.setCurrentItem(0);
        } else {
            medalViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Only queryFailText has this listener, so a click means a retry: back to the loading
        // state, then another presenter task.
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
        failLayout.setVisibility(View.INVISIBLE);
        presenter.startTask();
    }
}
