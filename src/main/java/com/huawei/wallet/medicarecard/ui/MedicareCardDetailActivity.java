/*
 * Shows an added medicare card: the card face, a horizontal menu and a vertical list of
 * recommended services. MedicareCardDetailViewModel loads the card data and the service list
 * through LiveData. onServicesChanged sorts the services by group: "0" fills the card-face menu,
 * "1" fills the detail menu with set-default and delete items added at the end, and "2" fills the
 * recommended list. The last list received is kept in serviceCards, so onResume and a successful
 * set-default can rebuild the "1" menu without reloading. Menu taps go to onFuncItemClick, which
 * either redirects or hands off to DefaultCardSlice or DeleteCardSlice. Their callbacks refresh
 * the menu or close the page. Padding and widths are worked out from the window margin and
 * measured again on each configuration change.
 */
package com.huawei.wallet.medicarecard.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.pass.cardmanager.adapter.CardFunctionCommonAdapter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.medicarecard.bean.MedicareServiceCardBean;
import com.huawei.wallet.medicarecard.ui.adapter.MedicareServicesAdapter;
import com.huawei.wallet.medicarecard.ui.slice.DefaultCardSlice;
import com.huawei.wallet.medicarecard.ui.slice.DeleteCardSlice;
import com.huawei.wallet.medicarecard.ui.view.MedicareCardView;
import com.huawei.wallet.medicarecard.util.MedicareCommonUtil;
import com.huawei.wallet.medicarecard.vm.MedicareCardDetailViewModel;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUtils;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.ui.carddisplay.HwScrollView;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.walletbase.model.CardFunctionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务卡详情页面
 *
 */
public class MedicareCardDetailActivity extends BaseWalletActivity {
    public static final String TAG;

    /**
     * Passed to ShadowImgView.setCustomShadowColorFlag in setCardShadow.
     */
    public static final int SHADOW_COLOR_FLAG = 1;

    public MedicareCardView medicareCardView;

    public LinearLayout photoArea;

    public LinearLayout configArea;

    public HwImageView cardImageView;

    public ShadowImgView shadowImgView;

    public HwRecyclerView menuRecyclerView;

    public HwTextView allServicesTextView;

    public HwRecyclerView serviceRecyclerView;

    public CardFunctionCommonAdapter functionAdapter;

    public MedicareServicesAdapter servicesAdapter;

    public DefaultCardSlice defaultCardSlice;

    public DeleteCardSlice deleteCardSlice;

    /**
     * Null until the first onServicesChanged; while it is null, getFuncListByGroup builds only the
     * two fixed menu items.
     */
    public List<MedicareServiceCardBean> serviceCards;

    /**
     * The same list that functionAdapter shows; canScrollHorizontally reads its size, so it must
     * be replaced together with the adapter's data.
     */
    public List<CardFunctionInfo> menuFunctions;

    public HwScrollView scrollView;

    /**
     * Captured once from the inflated layout before any padding is changed. adapterRingView always
     * adds the window margin to these base values, so repeated configuration changes don't add the
     * margin again and again.
     */
    private int scrollViewBasePaddingStart;

    private int scrollViewBasePaddingEnd;

    static {
        TAG = "MedicareCardDetailActivity";
    }

    private void init() {
        mActionBar.setTitle("");
        scrollView = findViewById(R.id.view_parent);
        // Must be read before adapterRingView runs, because that call overwrites the view's
        // padding.
        scrollViewBasePaddingStart = scrollView.getPaddingStart();
        scrollViewBasePaddingEnd = scrollView.getPaddingEnd();
        medicareCardView = findViewById(R.id.view_medicareCardView);
        photoArea = findViewById(R.id.photoArea);
        configArea = findViewById(R.id.configArea);
        shadowImgView = findViewById(R.id.shadow_engine_view);
        cardImageView = findViewById(R.id.view_cardImage);
        // Needs scrollView, photoArea and configArea, which are found just above.
        adapterRingView();
        // The service list hasn't loaded yet, so this first menu holds only the set-default and
        // delete items.
        menuFunctions = getFuncListByGroup(null, "1");
        functionAdapter = new CardFunctionCommonAdapter(this, menuFunctions, 43, this::onFuncItemClick);
        functionAdapter.setOnItemExposeListener((view, info, position) -> reportItemExpose(view, info, position));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                // The menu scrolls only when there are more items than fit: more than 4 normally,
                // more than 2 in elder mode. For example, 3 dynamic items plus the 2 fixed ones
                // make 5 > 4, so it scrolls.
                int number = 4;
                if (ElderModeUtil.isElderMode()) {
                    number = 2;
                }
                return menuFunctions.size() > number;
            }
        };
        menuRecyclerView = findViewById(R.id.rv_medicareMenuList);
        menuRecyclerView.setLayoutManager(linearLayoutManager);
        menuRecyclerView.setAdapter(functionAdapter);
        // Must follow the assignment of menuRecyclerView, whose layout params this call changes.
        setCardShadow(shadowImgView, cardImageView);

        servicesAdapter = new MedicareServicesAdapter(this);
        allServicesTextView = findViewById(R.id.tv_allServices);
        serviceRecyclerView = findViewById(R.id.rv_medicareServiceList);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is turned off, so the list lays out all its rows and the
                // outer HwScrollView does the scrolling.
                return false;
            }
        };
        serviceRecyclerView.setLayoutManager(layoutManager1);
        serviceRecyclerView.setNestedScrollingEnabled(true);
        serviceRecyclerView.setAdapter(servicesAdapter);

        MedicareCardDetailViewModel cardDetailViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(
            MedicareCardDetailViewModel.class);
        // Each observer is attached before its load call, so this activity is already observing
        // when the load starts.
        cardDetailViewModel.getCardViewData().observe(this, this::onCardInfoChanged);
        cardDetailViewModel.loadCardData();
        cardDetailViewModel.getMedicareServiceData().observe(this, this::onServicesChanged);
        cardDetailViewModel.loadMedicareGoodsInfo(this);
        // The slices report back through onSetDefaultCardResult and onDeleteCardResult.
        defaultCardSlice = new DefaultCardSlice(this, this::onSetDefaultCardResult);
        deleteCardSlice = new DeleteCardSlice(this, this::onDeleteCardResult);
    }

    public void adjustServiceHeightByLayout(int height) {
        LogC.info(TAG, "adjustServiceHeightByLayout:" + height);
        serviceRecyclerView.setMinimumHeight(height);
    }

    public final void adjustServiceHeight(int menuCount) {
        // The height is in pixels; elder mode uses the taller item dimension.
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.common_56dp);
        if (ElderModeUtil.isElderMode()) {
            itemHeight = getResources().getDimensionPixelSize(R.dimen.common_166dp);
        }
        // Minimum height = 50 px + item height × count. For example, a 168 px item and 3 services
        // give 50 + 504 = 554 px. With no services the list is hidden, but its minimum is still
        // set to 50 px.
        float offLineHeight = 50 + itemHeight * menuCount;
        serviceRecyclerView.setMinimumHeight((int) offLineHeight);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicare_card_detail);
        DisplayUtil.refreshWindowWidth(this);
        init();
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged"})
    public void onResume() {
        LogC.info(TAG, "onresume");
        super.onResume();
        // Rebuilding here brings back the state of the set-default item after returning from
        // another page; before any services arrive, serviceCards is null and only the fixed items
        // come back.
        if (functionAdapter != null) {
            menuFunctions = getFuncListByGroup(serviceCards, "1");
            functionAdapter.setData(menuFunctions);
            // 刷新
            functionAdapter.notifyDataSetChanged();
        }
        if (medicareCardView != null) {
            medicareCardView.refreshDefaultTag();
        }
    }

    @NonNull
    public final List<CardFunctionInfo> getFuncListByGroup(List<MedicareServiceCardBean> medicareServicesList, @NonNull String group) {
        List<CardFunctionInfo> cardList = new ArrayList<>();
        if (!ListUtils.isEmpty(medicareServicesList)) {
            for (int i = 0; i < medicareServicesList.size(); i++) {
                MedicareServiceCardBean data = medicareServicesList.get(i);
                if (data != null && TextUtils.equals(group, data.getGroup())) {
                    CardFunctionInfo.FuncBuilder funcBuilder = new CardFunctionInfo.FuncBuilder().setTitle(
                        data.getLocalTitle()).setImageUrl(data.getIconUrl()).setRedirectUrl(data.getRedirectUrl()).setOsType(
                        data.getOsType()).setData(data).setDisable(false).setClickType(
                        "function_dynamic_config");
                    CardFunctionInfo cardInfo = new CardFunctionInfo(funcBuilder);
                    cardList.add(cardInfo);
                }
            }
        }
        if ("1".equals(group)) {
            Context context = BaseCommonContext.getAppContext();
            // The flag given to the set-default item is true only when this card is already the
            // default and intelligent swipe is off.
            boolean card = MedicareCardUtils.isMedicareDefaultCard(context) && !IntelligentSwipeUtil.isIntelligentSwipeOn();
            CardFunctionInfo cardDefault
                = new CardFunctionInfo(R.drawable.icon_set_default_card, context.getResources().getString(R.string.nfc_set_default), "function_default_card", card);
            // Set-default always comes before delete, and both come after all dynamic items.
            cardList.add(cardDefault);
            CardFunctionInfo cardFunctionInfo = new CardFunctionInfo(R.drawable.icon_delete,
                context.getResources().getString(R.string.passport_show_title_delete),
                "function_delete_card");
            cardList.add(cardFunctionInfo);
        }
        LogC.info(TAG, "getFuncListByGroup group:" + group + ", size:" + cardList.size());
        return cardList;
    }

    public final void onFuncItemClick(View view, int position, CardFunctionInfo item) {
        String type = item.getClickType();
        LogC.info(TAG, "onFuncItemClick function type:" + type);

        // 防抖
        if (WalletDoubleClickUtil.isDoubleClick(view.getId()) || TextUtils.isEmpty(type)) {
            LogC.info(TAG, "onFuncItemClick isDoubleClick or clickType is empty.");
            return;
        }
        // 当前无网
        boolean isNetWorkDown = !NetworkUtil.isNetworkConnected(mContext);
        if (isNetWorkDown) {
            ToastManager.show(mContext, R.string.no_network);
            LogC.warn(TAG, "CardFunctionCommonAdapter click no netWork", false);
            return;
        }
        switch (type) {
            case "function_dynamic_config":
                // Reports "0" together with the tapped item's title.
                MedicareCardUtils.reportOperation("medicare_card_009", "medicare_card_009001", "0",
                    "click success, title:" + item.getFunctionTitle());
                MedicareCardUtils.reportEvent("click menu title", item.getFunctionTitle());
                MedicareCommonUtil.redirectJump(this, item);
                break;
            case "function_default_card":
                if (defaultCardSlice != null) {
                    defaultCardSlice.setDefaultCard();
                }
                break;
            case "function_delete_card":
                if (deleteCardSlice != null) {
                    deleteCardSlice.deleteCard();
                }
                break;
            default:
                LogC.info(TAG, "onFuncItemClick not support function type.");
                break;
        }
        // Reached for every click that passes the checks above, including set-default, delete and
        // unknown types, so each of them is reported as a click.
        RecommendGoodsReportUtil.reportClick("RECOM_CLICK", MedicareCommonUtil.getGoodsBean(item));
    }

    /**
     * The position is not used; the exposure report depends only on the view and the item.
     */
    public static void reportItemExpose(View view, CardFunctionInfo item, int position) {
        RecommendGoodsReportUtil.reportExpose(view, MedicareCommonUtil.getGoodsBean(item));
    }

    /**
     * Acts only on TAH devices. Fold state 2 locks the page to portrait, and any other state lets
     * the user rotate; other devices keep their current setting.
     */
    @SuppressLint({"SourceLockedOrientationActivity"})
    private void dealTahCloseOrientation() {
        // 此处代码用于横屏限制
        if (WalletPhoneStateUtil.isTahDevice()) {
            LogC.info(TAG, " dealTAHCloseOrientation is TAH");
            int foldState = UiUtil.getFoldState(this, null);
            if (foldState == 2) {
                // 合盖
                LogC.info(TAG, " dealTAHCloseOrientation is TAH & close, keep orientation portrait");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                // 开盖
                LogC.info(TAG, " dealTAHCloseOrientation is TAH & open, can rotation");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    }

    public final void onCardInfoChanged(CardViewBean cardViewBean) {
        // Stamps the operation time after the card view has been refreshed.
        medicareCardView.refreshCardInfo(cardViewBean);
        MedicareCommonUtil.updateOperationTime(cardViewBean);
    }

    public final void onServicesChanged(List<MedicareServiceCardBean> services) {
        // Kept so onResume and onSetDefaultCardResult can rebuild the "1" menu from the same data.
        serviceCards = services;
        // 组装卡面视图菜单卡片
        List<CardFunctionInfo> cardPageMenuList = getFuncListByGroup(services, "0");
        medicareCardView.refreshFuncInfo(this, cardPageMenuList);

        // 组装卡片详情页菜单卡片
        menuFunctions = getFuncListByGroup(services, "1");
        // Unlike onResume, this call doesn't call notifyDataSetChanged itself.
        functionAdapter.setData(menuFunctions);

        // 组装卡片详情页 底部菜单推荐卡片列表数据
        List<CardFunctionInfo> recommends = getFuncListByGroup(services, "2");
        // The heading and the list are shown or hidden together, depending only on whether group
        // "2" has any items.
        if (ListUtils.isEmpty(recommends)) {
            allServicesTextView.setVisibility(View.GONE);
            serviceRecyclerView.setVisibility(View.GONE);
        } else {
            allServicesTextView.setVisibility(View.VISIBLE);
            serviceRecyclerView.setVisibility(View.VISIBLE);
        }
        adjustServiceHeight(recommends.size());
        servicesAdapter.setServices(recommends);
    }

    private void adapterRingView() {
        LogC.info(TAG, "adapterRingView");
        // 测量卡片详情布局宽度
        int window_block_margin_end_start = UiUtil.getWindowBlockMargin();
        int scrollViewPaddingStart = scrollViewBasePaddingStart;
        int scrollViewPaddingEnd = scrollViewBasePaddingEnd;
        // The padding on each side is the window block margin plus the layout's base padding on
        // that side; the top and bottom padding are set to 0.
        int start = window_block_margin_end_start + scrollViewPaddingStart;
        int end = window_block_margin_end_start + scrollViewPaddingEnd;
        // 设置ScrollView的padding
        scrollView.setPadding(start, 0, end, 0);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int cardPaddingPixels = getResources().getDimensionPixelSize(R.dimen.commen_margin_16dp);
        // 给卡面宽度设置 最大值为卡面高度的1.5倍
        photoArea.post(() -> adjustPhotoAreaWidth(screenWidth, cardPaddingPixels, window_block_margin_end_start));
        LinearLayout.LayoutParams cardViewLayoutParams = (LinearLayout.LayoutParams) configArea.getLayoutParams();
        // The width is the screen width minus 16 dp on each side and the window margin on each
        // side. For example, 1080 px − 2×48 − 2×0 = 984 px.
        cardViewLayoutParams.width = screenWidth - cardPaddingPixels * 2 - window_block_margin_end_start * 2;
        configArea.setLayoutParams(cardViewLayoutParams);
    }

    public final void adjustPhotoAreaWidth(int screenWidth, int cardPaddingPixels, int window_block_margin_end_start) {
        // 给卡面宽度设置 最大值为卡面高度的1.5倍
        LinearLayout.LayoutParams photoAreaLayoutParams = (LinearLayout.LayoutParams) photoArea.getLayoutParams();
        // For example, a measured height of 600 px gives 900; against the 984 px limit above,
        // min(984, 900) = 900 px.
        float maxWidth = photoArea.getHeight() * 1.5f;
        float limitMaxWidth = screenWidth - cardPaddingPixels * 2 - window_block_margin_end_start * 2;
        LogC.info(TAG, "adapterRingView, expectedWidth=" + maxWidth + ", screenAllowedWidth=" + limitMaxWidth);
        // The screen limit wins on narrow screens, so the card face never gets wider than
        // configArea.
        photoAreaLayoutParams.width = (int) Math.min(limitMaxWidth, maxWidth);
        photoArea.setLayoutParams(photoAreaLayoutParams);
    }

    public void setCardShadow(ShadowImgView shadowImgView, ImageView bgView) {
        // When there is no shadow view, the menu keeps its margin from the layout.
        if (shadowImgView != null) {
            shadowImgView.setCardImage(bgView);
            shadowImgView.setCustomShadowColorFlag(SHADOW_COLOR_FLAG);
            // A dark theme hides the shadow and pushes the menu down 32 dp; a light theme shows
            // the shadow and uses 16 dp.
            if (ThemeUtil.isDarkTheme(BaseCommonContext.getInstance().getContext())) {
                shadowImgView.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) menuRecyclerView.getLayoutParams();
                layoutParams.setMargins(0, UiUtil.dpToPx(this, 32), 0, 0);
                menuRecyclerView.setLayoutParams(layoutParams);
            } else {
                shadowImgView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) menuRecyclerView.getLayoutParams();
                layoutParams.setMargins(0, UiUtil.dpToPx(this, 16), 0, 0);
                menuRecyclerView.setLayoutParams(layoutParams);
            }
        }
    }

    private void onSetDefaultCardResult(Boolean result) {
        // 默认卡片设置成功
        if (result != null && result) {
            // Rebuilt so the set-default item shows the new default state.
            menuFunctions = getFuncListByGroup(serviceCards, "1");
            functionAdapter.setData(menuFunctions);
            medicareCardView.refreshDefaultTag();
        }
    }

    private void onDeleteCardResult(Boolean result) {
        // 删除卡片成功,则应该退出当前详情页面
        if (result != null && result) {
            finish();
        }
    }

    /**
     * 此处代码用于横屏限制
     *
     * @param configuration 配置
     */
    @Override
    @SuppressLint({"NotifyDataSetChanged"})
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Padding and widths are measured again from the base values for the new window size; the
        // layout itself isn't inflated again.
        adapterRingView();
        dealTahCloseOrientation();
        if (functionAdapter != null) {
            // Forces the menu rows to bind again, since their size may depend on the new
            // configuration.
            functionAdapter.notifyDataSetChanged();
        }

        // 刷新window宽度变量
        DisplayUtil.refreshWindowWidth(this);
    }
}
