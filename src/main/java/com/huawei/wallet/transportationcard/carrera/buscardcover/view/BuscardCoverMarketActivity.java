/*
 * Hosts the cover market screen. It reads productId, issuerId and the entry page type from the
 * launching intent, then asks the presenter for the group list. Once the presenter calls back, the
 * names are copied and the UI thread either builds a title spinner or places the default fragment
 * under the tag "common". Selecting a group shows an intro fragment when the content manager
 * returns "intro" for it, and a selection fragment otherwise. Fragments are tagged with the group
 * id, so a group's fragment is reused. A flag shared through CoverActivityManager decides whether
 * back navigation goes to the my-covers screen.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.actionbar.IActionBarExUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwSearchView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvp.BaseMvpActionBarActivity;
import com.huawei.wallet.transportationcard.carrera.buscardcover.TrafficCoverConstance;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.CardfaceReportBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.GroupProductItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.manager.CoverActivityManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.manager.CoverContentManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmFragment;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.CoverMarketPresent;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * An activity to manager all cover.
 *
 */

public class BuscardCoverMarketActivity extends BaseMvpActionBarActivity
{

    /**
     * Created in addPresenters and used by init, so it is set before init runs.
     */
    private CoverMarketPresent presenter;

    /**
     * The spinner adapter is backed by this list; refreshGroupNameList clears it and refills it
     * from the presenter.
     */
    private ArrayList<String> groupNameList = new ArrayList<String>();

    /**
     * Last fragment placed in cover_container; onResume asks it to reload.
     */
    private BaseMvvmFragment currentFragment;

    private String issuerId;

    /**
     * Read from the "from" extra. When the extra is absent it stays null, and String.valueOf turns
     * it into "null" for the report.
     */
    private TrafficCoverConstance.PageType pageType;

    @Override
    public void setReportData(Map<String, String> map)
    {
        super.setReportData(map);
        // Issuer and entrance entries go in after the base entries, so they overwrite any base
        // values with the same keys.
        map.putAll(buildReportBean().getMap());
    }

    @Override
    public void addPresenters()
    {
        presenter = new CoverMarketPresent();
        addPresenter(presenter);
    }

    @Override
    public void init()
    {
        Intent intent = new SafeIntent(getIntent());
        String productId = intent.getStringExtra("productId");
        issuerId = intent.getStringExtra("issuerId");
        pageType = (TrafficCoverConstance.PageType) intent.getSerializableExtra("from");

        initMyCoverButton();
        setTitle(R.string.transportation_change_cover_title_global);
        initSearchView();
        // The callback runs refreshGroupNameList, which moves to the UI thread before touching
        // views.
        presenter.getGroupList(productId, this::refreshGroupNameList);
    }

    private void refreshGroupNameList()
    {
        groupNameList.clear();
        groupNameList.addAll(presenter.getGroupNameList());
        // View work has to run on the UI thread, so the spinner or fragment setup is posted there.
        runOnUiThread(this::selectInitialFragment);
    }

    private void selectInitialFragment()
    {
        // With no group names there is no spinner, and the default selection fragment is shown
        // with a null group.
        if (!ListUtils.isEmpty(groupNameList))
        {
            setupCoverSpinner();
        }
        else
        {
            initFragment((GroupProductItem) null);
        }
    }

    private void initSearchView()
    {
        HwSearchView view = (HwSearchView) findViewById(R.id.search_view);
        view.setOnQueryTextFocusChangeListener(this::onSearchFocusChanged);
        // The hint arrives through a callback and is applied on the UI thread in applySearchHint.
        presenter.getSearchHint(hint -> updateSearchHint(view, hint));
    }

    private void onSearchFocusChanged(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            NfcHianalyticsUtil.onReportForCardFaceShop(BuscardCoverMarketActivity.this,
                "VIEW_EVENT_CARDFACE_ALBUM_SEARCH", buildReportBean().getMap());
            Intent intent = new Intent(BuscardCoverMarketActivity.this, BusCardCoverSearchActivity.class);
            intent.setPackage(getPackageName());
            SafeStartActivityUtil.startActivity(BuscardCoverMarketActivity.this, intent);
        }

    }

    private void updateSearchHint(HwSearchView hwSearchView, String hint)
    {
        runOnUiThread(() -> applySearchHint(hint, hwSearchView));
    }

    private void applySearchHint(String hint, HwSearchView hwSearchView)
    {
        // A null or empty hint falls back to the default hint string.
        if (TextUtils.isEmpty(hint))
        {
            hwSearchView.setQueryHint(getString(R.string.transportation_cover_search_default_hint));
        }
        else
        {
            hwSearchView.setQueryHint(hint);
        }

    }

    private void initMyCoverButton()
    {
        ImageView view = (ImageView) findViewById(R.id.my_cover);
        // In the dark theme the icon is tinted white; mutate keeps the tint from changing other
        // users of the same drawable.
        if (BaseActionBarUtil.getDarkTheme(this))
        {
            LogC.i("BuscardCoverMarketActivity", "this is darkThem", false);
            Drawable drawable = DrawableCompat.wrap(view.getDrawable().mutate());
            DrawableCompat.setTint(drawable, Color.parseColor("#ffffff"));
            view.setImageDrawable(drawable);
        }
        view.setOnClickListener(this::onMyCoverClicked);
    }

    private void onMyCoverClicked(View view)
    {
        // Taps repeated within WalletDoubleClickUtil's window, keyed by the view id, are ignored.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId()))
        {
            return;
        }

        NfcHianalyticsUtil.onReportForCardFaceShop(BuscardCoverMarketActivity.this,
            "VIEW_EVENT_CARDFACE_ALBUM_MY_COVER", buildReportBean().getMap());

        openMyCover();
    }

    /**
     * Sets the back-to-other flag and stores the presenter's target group for the my-covers
     * screen, then finishes this activity.
     */
    private void openMyCover()
    {
        Intent intent = new Intent(this, BuscardMyCoverActivity.class);
        intent.setPackage(getPackageName());
        SafeStartActivityUtil.startActivity(this, intent);
        CoverActivityManager.getInstance().setNeedBackToOther(true);
        CoverActivityManager.getInstance().setSelectCard(presenter.getTargetGroupItem());
        finish();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_buscard_cover_market;
    }

    private void setupCoverSpinner()
    {
        // The adapter shows groupNameList in order, and onItemSelected passes the same position to
        // presenter.getTargetGroupItem.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.cover_head_list_item,
            R.id.list_item, groupNameList);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View head = inflater.inflate(R.layout.cover_title_spinner, null);
        Spinner spinner = (Spinner) head.findViewById(R.id.spinner_right);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new DropDownListenser());
        TextView textView = (TextView) head.findViewById(R.id.title);
        textView.setText(R.string.transportation_change_cover_title_global);
        IActionBarExUtil actionBarExUtil = WidgetBuilder.getActionBarUtil();
        ActionBar actionBar = actionBarExUtil.getActionBar(getActionBar(), this);
        // The custom title with the spinner is set only when an action bar can be obtained.
        if (null != actionBar)
        {
            actionBarExUtil.setCustomTitle(actionBar, head);
        }
    }

    class DropDownListenser implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener
    {

        private DropDownListenser()
        {
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // The content manager's value for the selected group's id picks the fragment type;
            // only the exact string "intro" chooses the intro page.
            String content = CoverContentManager.getInstance(getContext())
                .getContentByProductId(presenter.getTargetGroupItem(position).getGroupId());
            NfcHianalyticsUtil.onReportForCardFaceShop(BuscardCoverMarketActivity.this,
                "VIEW_EVENT_CARDFACE_ALBUM_SELECT_CARD", buildReportBean().getMap());
            if (TextUtils.equals(content, "intro"))
            {
                initIntroFragment(presenter.getTargetGroupItem(position));
            }
            else
            {
                initFragment(presenter.getTargetGroupItem(position));
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    }

    private void initFragment(GroupProductItem groupProductItem)
    {
        LogC.i("BuscardCoverMarketActivity", "initFragment start");
        // A null group uses the "common" tag, and the new fragment receives the null group.
        String groupProductId = "common";
        if (null != groupProductItem)
        {
            groupProductId = groupProductItem.getGroupId();
            LogC.i("BuscardCoverMarketActivity", "initFragment groupProductId " + groupProductId);
        }
        FragmentManager manager = getSupportFragmentManager();
        // An existing fragment with the same tag is reused as is; only a new one gets a fresh
        // report bean.
        currentFragment = (BaseMvvmFragment) manager.findFragmentByTag(groupProductId);
        if (null == currentFragment)
        {
            currentFragment = new BuscardCoverSelectedFragment(groupProductItem);
            currentFragment.setReportBean(buildReportBean());
        }
        // commitAllowingStateLoss lets the swap run even after the activity state is saved; such a
        // change may not survive a restore.
        manager.beginTransaction()
            .replace(R.id.cover_container, currentFragment, groupProductId)
            .commitAllowingStateLoss();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Clearing focus matters because gaining focus opens the search activity; without it,
        // returning could leave the field focused.
        findViewById(R.id.search_view).clearFocus();

        // Reloads only a fragment that is currently added.
        if (currentFragment != null && currentFragment.isAdded())
        {
            currentFragment.loadData();
        }
    }

    private void initIntroFragment(GroupProductItem groupProductItem)
    {
        LogC.i("BuscardCoverMarketActivity", "initIntroFragment start");
        // Unlike initFragment, this needs a non-null group, because getGroupId is called directly.
        String groupProductId = groupProductItem.getGroupId();
        FragmentManager manager = getSupportFragmentManager();
        currentFragment = (BaseMvvmFragment) manager.findFragmentByTag(groupProductId);
        if (null == currentFragment)
        {
            currentFragment = new BuscardCoverIntroFragment(groupProductItem);
            currentFragment.setReportBean(buildReportBean());
        }
        manager.beginTransaction()
            .replace(R.id.cover_container, currentFragment, groupProductId)
            .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed()
    {
        NfcHianalyticsUtil.onReportForCardFaceShop(BuscardCoverMarketActivity.this,
            "VIEW_EVENT_CARDFACE_ALBUM_BACK", buildReportBean().getMap());
        // When the flag is set, openMyCover sets it again and the line after it clears it. After
        // every back press the flag is therefore false.
        if (CoverActivityManager.getInstance().isNeedBackToOther())
        {
            openMyCover();
        }
        else
        {
            super.onBackPressed();
        }
        CoverActivityManager.getInstance().setNeedBackToOther(false);
    }

    private CardfaceReportBean buildReportBean()
    {
        // A new bean is built on each call, so it reflects the current issuerId and pageType.
        CardfaceReportBean reportBean = new CardfaceReportBean(null);
        reportBean.setIssuerId(issuerId);
        reportBean.setEntrance(String.valueOf(pageType));
        return reportBean;
    }

    @Override
    public void onHomeRetrunArrowClick()
    {
        NfcHianalyticsUtil.onReportForCardFaceShop(BuscardCoverMarketActivity.this,
            "VIEW_EVENT_CARDFACE_ALBUM_BACK", buildReportBean().getMap());
        // Follows the same rule as onBackPressed, but for the action bar's back arrow.
        if (CoverActivityManager.getInstance().isNeedBackToOther())
        {
            openMyCover();
        }
        else
        {
            super.onHomeRetrunArrowClick();
        }
        CoverActivityManager.getInstance().setNeedBackToOther(false);
    }

    @Override
    public String getPrefixTag()
    {
        return "BuscardCoverMarketActivity";
    }

}
