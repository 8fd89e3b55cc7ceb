/*
 * Shows the user's stored cards that BankCardTypeUtil.isZapperCard accepts in a swipeable pager,
 * along with actions for the card on screen: modify, delete, help, scan, hotline, e-mail and an
 * info carousel. onCreate builds the views, attaches listeners to them and sets up the menu, and
 * loads card data only once a logged-in account exists. Selecting a page updates mCurrentCardInfo,
 * which the transaction view, the modify view and the presenter's delete and update calls all
 * read. The hotline, the e-mail and the FAQ settings come from dictionary lookups on pool threads,
 * and their results are posted back through runOnUiThread or the progress calls. Help is a chain
 * of steps: a network check, a dynamic feature load, account sign-in, a language lookup and then a
 * country lookup before the FAQ opens.
 */
package com.huawei.wallet.business.financialoversea.zapper.view.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.util.DialogUtil;
import com.huawei.pay.util.ShareUtil;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.phoneservice.IPhoneServiceApi;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.business.FinancialOversea.R;
import com.huawei.wallet.business.financialcommon.api.faq.BankCardFaqStart;
import com.huawei.wallet.business.financialcommon.api.faq.FaqSdkListener;
import com.huawei.wallet.business.financialcommon.api.faq.HelpPageUtil;
import com.huawei.wallet.business.financialcommon.api.umps.information.InformationBean;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.business.financialcommon.api.util.StatusBarUtil;
import com.huawei.wallet.business.financialcommon.api.widget.CardDetailInfoFuncItemView;
import com.huawei.wallet.business.financialcommon.api.widget.CardDetailInfoItemView;
import com.huawei.wallet.business.financialoversea.zapper.presenter.impl.ZapperCardDetailPresenter;
import com.huawei.wallet.business.financialoversea.zapper.presenter.inter.IZapperCardDetailPresenter;
import com.huawei.wallet.business.financialoversea.zapper.util.InfoRecycleItemDecoration;
import com.huawei.wallet.business.financialoversea.zapper.util.ZapperCardDetailUtil;
import com.huawei.wallet.business.financialoversea.zapper.view.adapter.CardDetailInfoAdapter;
import com.huawei.wallet.business.financialoversea.zapper.view.adapter.ZapperCardListAdapter;
import com.huawei.wallet.business.financialoversea.zapper.view.inter.CheckDicDefaultCallback;
import com.huawei.wallet.business.financialoversea.zapper.view.inter.IZapperCardDetailView;
import com.huawei.wallet.business.financialoversea.zapper.view.widget.ZapperCardDetailTransRecordView;
import com.huawei.wallet.business.financialoversea.zapper.view.widget.ZapperCardInfoModifyView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageReportUtils;
import com.huawei.wallet.customview.recyclerview.GallerySnapHelper;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.ScrollToTopRecyclerView;
import com.huawei.wallet.logic.account.AccountCheckPwdCallback;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.MatchLanguageUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the view of a ZapperCardDetailPresenter built around this activity, which reports back
 * through showInformation, onCardDetailLoaded, setRefreshing and the other view callbacks. Clicks
 * on the scan, help, delete, action-bar and info-more views all go to onClick.
 */
public class ZapperCardDetailActivity extends BasePayActivity implements IZapperCardDetailView, View.OnClickListener {
    /**
     * Alpha given to the modify item while the modify view is open, so it fades at the same time
     * as setEnabled(false).
     */
    public static final float DISABLED_ALPHA = 0.3f;

    /**
     * Intent extra key read in initData. Its value picks the card shown first, and an empty value
     * makes the activity finish.
     */
    public static final String EXTRA_TARGET_CARD_REF_ID = "targetCardRefId";

    public static final String TAG = "ZapperCardDetailActivity";

    /**
     * Looked up as an "id" resource in the "android" package, so the back button can reuse the
     * platform's up icon.
     */
    public static final String UP_ID_NAME = "up";

    /**
     * Created during field initialisation, before onCreate, with this activity as its view. Card
     * actions from the pager, the menu and the delete paths all go through this one instance.
     */
    public IZapperCardDetailPresenter mIZapperCardDetailPresenter = new ZapperCardDetailPresenter(this);

    public CardDetailInfoFuncItemView mModifyItem;

    public ZapperCardInfoModifyView mCardModifyView;

    public LinearLayout mDeleteLayout;

    public LinearLayout mHelpLayout;

    public LinearLayout mScanLayout;

    public OneByOneViewPager mCardViewPager;

    public HwDotsPageIndicator mPageIndicator;

    public ZapperCardListAdapter mCardListAdapter;

    /**
     * Card the pager shows now. selectCardByRefId and onPageSelected set it, it stays null until a
     * card matches, and the delete and update calls read it.
     */
    public BaseCardInfo mCurrentCardInfo;

    public ImageView mTransImage;

    public ImageView mOverflowImage;

    public ImageView mHomeImage;

    public CardDetailInfoItemView mHotServiceItem;

    public CardDetailInfoItemView mEmailItem;

    public View mBodyView;

    public ZapperCardDetailTransRecordView mTransRecordView;

    /**
     * Backing list of the info carousel. showInformation clears and refills it in place, and the
     * adapter is handed this same list object when it is created.
     */
    public List<InformationBean> infoList;

    public LinearLayout infoLayout;

    public ScrollToTopRecyclerView infoRecyclerView;

    public CardDetailInfoAdapter infoAdapter;

    public TextView infoMoreTv;

    public HwColumnSystem mColumnSystem;

    /**
     * Built on the first showMenu call and reused afterwards, so the menu resource is inflated
     * only once.
     */
    public PopupMenu mPopupMenu;

    public LinearLayout extraLayout;

    public TextView extraTv;

    /**
     * Starts with an empty info list and no adapter, so the first refreshInfoList call creates the
     * adapter.
     */
    public ZapperCardDetailActivity() {
        infoList = new ArrayList<>();
        infoRecyclerView = null;
        infoAdapter = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initListener and initMenu, because the listeners are attached
        // to the view fields that initView fills.
        setContentView(R.layout.activity_zapper_card_detail_layout);
        updateOrientation();
        initView();
        initListener();
        initMenu();
        // A non-empty login user id loads the data right away. Otherwise a login starts: success
        // runs initData, and a login error closes the activity.
        if (!TextUtils.isEmpty(AccountManager.getInstance().getLoginUserId())) {
            initData();
        } else {
            AccountManager.getInstance().loginHwAccount(this, new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    LogC.info(ZapperCardDetailActivity.TAG, "loginHWAccount", false);
                    ZapperCardDetailActivity.this.initData();
                }

                @Override
                public void onLoginError(int errCode) {
                    LogC.info(ZapperCardDetailActivity.TAG, "onLoginError errorCode:" + errCode, false);
                    ZapperCardDetailActivity.this.finish();
                }
            }, true);
        }
    }

    /**
     * Requests portrait (1) unless UiUtil.getDeviceType returns 1, in which case it requests the
     * user's orientation (2). It is called on create, on resume and on every configuration change,
     * so the request is applied again each time.
     */
    private void updateOrientation() {
        if ((1 != UiUtil.getDeviceType(this))) {
            setRequestedOrientation(1);
        } else {
            setRequestedOrientation(2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Relaxes the lock to the user orientation while the activity is paused; onResume calls
        // updateOrientation to restore it.
        setRequestedOrientation(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirror the function icons horizontally in right-to-left layouts.
        if (RtlUtil.isRtl()) {
            // Assumes func_grid_layout exists in this layout, because getChildCount is called on
            // it without a null check.
            LinearLayout layParent = (LinearLayout) findViewById(R.id.func_grid_layout);
            AnimationSet animSet = new AnimationSet(true);
            animSet.setInterpolator(new DecelerateInterpolator());

            animSet.setFillAfter(true);
            animSet.setFillEnabled(true);
            // Scales x from 1 to -1 around the icon's own centre (pivot type 1, RELATIVE_TO_SELF,
            // at 0.5), which mirrors the icon without shifting it. With zero duration and
            // fill-after, the mirrored frame stays in place.
            ScaleAnimation animation = new ScaleAnimation(1.0f, -1.0f, 1.0f, 1.0f, 1, 0.5F, 1, 0.5F);
            animation.setDuration(0);
            animation.setFillAfter(true);
            animSet.addAnimation(animation);
            // Only direct children that are CardDetailInfoFuncItemView are mirrored, and all of
            // their icons share the one AnimationSet.
            for (int i = 0; i < layParent.getChildCount(); i++) {
                if (layParent.getChildAt(i) instanceof CardDetailInfoFuncItemView) {
                    ImageView icon = ((CardDetailInfoFuncItemView) layParent.getChildAt(i)).findViewById(R.id.icon);
                    icon.setAnimation(animSet);
                }
            }
        }
        updateOrientation();
    }

    @Override
    public void onPayPassVerifySuccess(String url, int index) {
        super.onPayPassVerifySuccess(url, index);
        // Runs after the pay password check passes and asks the presenter to delete whatever card
        // mCurrentCardInfo holds at that moment.
        mIZapperCardDetailPresenter.deleteCard(mCurrentCardInfo);
    }

    @Override
    public void onPayPassVerifyFail(String url, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(url, response);
    }

    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Checks that the launch intent names a card and that a stored card exists for that id before
     * anything is selected. An empty id and an unknown id both log an error and finish the
     * activity.
     */
    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String targetCardRefId = safeIntent.getStringExtra(EXTRA_TARGET_CARD_REF_ID);
        if (TextUtils.isEmpty(targetCardRefId)) {
            LogC.error(TAG, "param is invalid targetCardRefId == null");
            finish();
            return;
        }
        BaseCardInfo currentCardInfo = WalletCardInfoManagerUtil.getCardInfoByRefId(getApplicationContext(), targetCardRefId);
        if (currentCardInfo == null) {
            LogC.error(TAG, "param is invalid currentCardInfo == null");
            finish();
            return;
        }
        // Goes through runOnUiThread, so the pager and adapter are changed on the UI thread
        // whether onCreate or the login callback called initData.
        runOnUiThread(() -> selectCardByRefId(targetCardRefId));
    }

    private void initListener() {
        // Page swipes go to onPageSelected, which moves mCurrentCardInfo. Views with a method
        // reference get their own handler, and the rest fall into onClick.
        mCardViewPager.setOnPageSelectedListener(this::onPageSelected);
        mModifyItem.setOnClickListener(this::onModifyClick);
        mDeleteLayout.setOnClickListener(this);
        mHelpLayout.setOnClickListener(this);
        mScanLayout.setOnClickListener(this);
        mCardModifyView.setModifyButtonClickListener(this::onModifyConfirmClick);
        mHotServiceItem.setOnClickListener(this::onHotLineClick);
        mEmailItem.setOnClickListener(this::onEmailClick);
        mHomeImage.setOnClickListener(this);
        mOverflowImage.setOnClickListener(this);
        mTransImage.setOnClickListener(this);
        infoMoreTv.setOnClickListener(this);
    }

    /**
     * Wires the card adapter to both the pager and the dots indicator. It also sets the info
     * carousel up as a horizontal list, reversed in RTL layouts, with a gallery snap helper so
     * swipes settle on one item.
     */
    private void initView() {
        mCardViewPager = findViewById(R.id.mViewPager);
        mPageIndicator = findViewById(R.id.mPointDots);
        mCardListAdapter = new ZapperCardListAdapter();
        mCardViewPager.setAdapter(mCardListAdapter);
        mPageIndicator.setViewPager(mCardViewPager);
        mModifyItem = findViewById(R.id.modify);
        mBodyView = findViewById(R.id.zapper_card_detail_body);
        mCardModifyView = findViewById(R.id.card_modify_view);
        mHelpLayout = findViewById(R.id.detail_help);
        mDeleteLayout = findViewById(R.id.detail_del);
        mScanLayout = findViewById(R.id.detail_scan);
        mHotServiceItem = findViewById(R.id.zapper_hot_service);
        mEmailItem = findViewById(R.id.zapper_email);
        mTransRecordView = findViewById(R.id.trans_record_view);
        infoLayout = findViewById(R.id.info_layout);
        infoRecyclerView = findViewById(R.id.recyclerview_info);
        infoMoreTv = findViewById(R.id.info_more_tv);
        mColumnSystem = new HwColumnSystem(getApplicationContext());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getApplicationContext(), LinearLayoutManager.HORIZONTAL, UiUtil.isLayoutRtl());
        infoRecyclerView.setLayoutManager(linearLayoutManager);
        // 16 dp item spacing converted to pixels for this screen before it is handed to the item
        // decoration.
        int recyclerItemMargin = UiUtil.dipToPx(ZapperCardDetailActivity.this, 16.0f);
        infoRecyclerView.addItemDecoration(
                new InfoRecycleItemDecoration(recyclerItemMargin, mColumnSystem.s() / 3));
        GallerySnapHelper snapHelper = new GallerySnapHelper();
        snapHelper.attachToRecyclerView(infoRecyclerView);

        initActionBarViews();
        initStatusBar();
    }

    private void initStatusBar() {
        // Turns status bar translucency off and picks the icon shade from dark mode, then hides
        // the base class head so the custom bar in the layout is used.
        StatusBarUtil.setStatusBarTranslucent(this, false);
        StatusBarUtil.setStatusBarDarkIcon(this, BaseActionBarUtil.isDarkMode(this));
        hideHead();
    }

    private void initActionBarViews() {
        // On non-tablets, the detail_status_bar placeholder is given the status bar's height, so
        // the custom action bar starts below the system bar.
        if (!PhoneDeviceUtil.isTablet()) {
            View statusView = findViewById(R.id.detail_status_bar);
            ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
            layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
            statusView.setLayoutParams(layoutParams);
        }
        mTransImage = findViewById(R.id.img_trans);
        mOverflowImage = findViewById(R.id.img_overflow);
        mHomeImage = findViewById(R.id.img_home);

        TextView cardDetailTitle = findViewById(R.id.tv_title);
        cardDetailTitle.setText(BaseActionBarUtil.formatTitle(cardDetailTitle.getText(), mContext));

        // Picks the back icon that matches the system icon style. The system up icon below can
        // still replace it.
        if (SystemUtil.isNewIconStyle()) {
            mHomeImage.setImageResource(R.drawable.ic_card_detail_back);
        } else {
            mHomeImage.setImageResource(R.drawable.ic_card_detail_back_old);
        }

        ZapperCardDetailUtil.copyActionBarStyle(this, cardDetailTitle, mHomeImage);

        boolean isDarkTheme = BaseActionBarUtil.isDarkMode(this);
        // Reuse the system "up" icon when the platform provides one.
        int id = Resources.getSystem().getIdentifier(UP_ID_NAME, "id", "android");
        if (id != 0) {
            ImageView imageView = findViewById(id);
            if (imageView != null && imageView.getDrawable() != null) {
                mHomeImage.setImageDrawable(imageView.getDrawable());
            } else if (isDarkTheme) {
                mHomeImage.setColorFilter(mContext.getResources().getColor(R.color.emui_color_text_primary));
            }
        }
        // In dark mode the trans and overflow icons are tinted as well, so all action-bar icons
        // stay readable.
        if (isDarkTheme) {
            mTransImage.setColorFilter(getResources().getColor(R.color.emui_color_text_primary));
            mOverflowImage.setColorFilter(getResources().getColor(R.color.emui_color_text_primary));
        }
        super.setTitle(R.string.nfc_cardlist_detail);
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // Scan is handled before the double-click guard, so NoDoubleClickUtils never filters it.
        // Every other id returns early when a fast second tap is flagged. Each path, early returns
        // included, calls clickOnView once for analytics.
        int id = view.getId();
        if (R.id.detail_scan == id) {
            Router.getCardInfoManager(getApplication())
                    .startScan(this);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogC.info(TAG, "double click return.", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (R.id.detail_help == id) {
            showHelp(faqListener);
        } else if (R.id.detail_del == id) {
            verifyAndDelete();
        } else if (R.id.img_trans == id) {
            // Explicit action within a fixed package that opens the overseas bank card list,
            // followed by a page-click report.
            Intent intent = new Intent();
            intent.setPackage("com.huawei.wallet");
            intent.setAction("com.huawei.wallet.intent.action.OVERSEAS_BANK_CARD_LIST");
            SafeStartActivityUtil.safeStartActivity(this, intent);
            CardPackageReportUtils.reportPageClick(this, "CardFragment", "Bank cards");
        } else if (R.id.img_overflow == id) {
            openBankCardList(this);
        } else if (id == R.id.img_home) {
            // Home acts like back, so an open modify view closes first instead of the activity.
            onBackPressed();
        } else if (R.id.info_more_tv == id) {
            LogC.info(TAG, "moreInfoTv click.", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Checks run in order. A non-owner sees a dialog and stops, an offline device gets a long
     * toast and stops, and only after both pass is the NFC page opened and a card click reported.
     */
    private static void openBankCardList(Activity activity) {
        if (!ProductConfigUtil.isOwner()) {
            CommonDialogManager dialogManager = new CommonDialogManager();
            dialogManager.showNotOwnerDialog(activity, null);
            LogC.info(TAG, "!ProductConfigUtil.isOwner()", false);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }
        Router.getNFCOpenApi(activity).openNfcPage(activity);
        CardPackageReportUtils.reportCardClick(activity, "Bank cards");
    }

    public final void selectCardByRefId(String targetCardRefId) {
        // Reloads the filtered list on every call. The dots show only when there are two or more
        // cards, so a single card hides them.
        mCardListAdapter.setItems(getBankCardInfoList());
        mPageIndicator.setVisibility(mCardListAdapter.getItems().size() > 1 ? View.VISIBLE : View.GONE);
        // Takes the first card whose getAid equals the given id, makes it current and binds it to
        // both child views. With no match, the pager keeps its position and mCurrentCardInfo stays
        // as it was.
        for (int index = 0; index < mCardListAdapter.getItems().size(); index++) {
            if (!TextUtils.equals(targetCardRefId, mCardListAdapter.getItems().get(index).getAid())) {
                continue;
            }
            mCardViewPager.setCurrentItem(index);
            mCurrentCardInfo = mCardListAdapter.getItems().get(index);
            mTransRecordView.setBankCardInfo(mCurrentCardInfo);
            mCardModifyView.setBankCardInfo(mCurrentCardInfo);
            break;
        }
        // Starts the hotline and e-mail load whether or not a card matched.
        loadHotLineAndEmailAsync();
    }

    public final void loadHotLineAndEmailAsync() {
        // Moves the dictionary lookup in loadHotLineAndEmail onto a pool thread. Its result comes
        // back through runOnUiThread.
        ThreadPoolFactory.execute(10010, TAG, "setHotLineNumberAndEmail", this::loadHotLineAndEmail);
    }

    public final void loadHotLineAndEmail() {
        String value = GetDicUtil.getDicValue("zapper", "zapper_hotline_and_email");
        // A missing or empty value leaves both items as the layout defines them; nothing is
        // posted.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // The dictionary value holds the hotline and the e-mail separated by '|'.
        String[] hotLineAndEmailArr = value.split("\\|");
        runOnUiThread(() -> setHotLineAndEmail(hotLineAndEmailArr));
    }

    public final void setHotLineAndEmail(String[] hotLineAndEmailArr) {
        // Each item is shown only when its slot exists and is non-empty, so "|Y" shows only the
        // e-mail. Nothing here hides an item again, so an item that was shown stays visible.
        if ((hotLineAndEmailArr.length > 0) && !TextUtils.isEmpty(hotLineAndEmailArr[0])) {
            mHotServiceItem.setRightText(hotLineAndEmailArr[0]);
            mHotServiceItem.setVisibility(View.VISIBLE);
        }
        if ((hotLineAndEmailArr.length > 1) && !TextUtils.isEmpty(hotLineAndEmailArr[1])) {
            mEmailItem.setRightText(hotLineAndEmailArr[1]);
            mEmailItem.setVisibility(View.VISIBLE);
        }
    }

    public final void onPageSelected(int position) {
        // position indexes the list that selectCardByRefId set on the adapter. The card becomes
        // current, both child views are rebound, and the presenter is asked to show that card's
        // details.
        mCurrentCardInfo = mCardListAdapter.getItems().get(position);
        mTransRecordView.setBankCardInfo(mCurrentCardInfo);
        mCardModifyView.setBankCardInfo(mCurrentCardInfo);
        mIZapperCardDetailPresenter.showCardDetail(mCurrentCardInfo);
    }

    @HAInstrumented
    private void onHotLineClick(View view) {
        // Reads the number back from the text that setHotLineAndEmail set, so before the lookup
        // posts, the click does nothing. ACTION_DIAL only opens the dialer with the number filled
        // in; it does not place the call.
        String phoneNumber = mHotServiceItem.getRightText();
        if (TextUtils.isEmpty(phoneNumber)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        SafeStartActivityUtil.safeStartActivity(this, intent);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onEmailClick(View view) {
        String email = mEmailItem.getRightText();
        if (TextUtils.isEmpty(email)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // ACTION_SENDTO with a bare mailto: URI narrows the handlers to mail apps. The recipient
        // goes in EXTRA_EMAIL as a one-element array, and the subject and body are empty.
        Intent data = new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:"));
        data.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        data.putExtra(Intent.EXTRA_SUBJECT, "");
        data.putExtra(Intent.EXTRA_TEXT, "");
        SafeStartActivityUtil.safeStartActivity(this, data);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void showInformation(List<InformationBean> list) {
        // Copies the items into the shared infoList instead of keeping the caller's list, so the
        // adapter, which holds infoList, sees the new items.
        infoList.clear();
        infoList.addAll(list);
        refreshInfoList();
    }

    @Override
    public void onCardDetailLoaded() {
        // Redraws the pager cards once the presenter reports that the detail has loaded.
        mCardListAdapter.notifyDataSetChanged();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // true opens the modify view, hides the body, disables and fades the modify item, and
        // stops pager swiping so the current card cannot change during an edit. false undoes each
        // of these.
        mCardModifyView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        mBodyView.setVisibility(refreshing ? View.GONE : View.VISIBLE);
        mModifyItem.setEnabled(!refreshing);
        mModifyItem.setAlpha(refreshing ? DISABLED_ALPHA : 1.0f);
        mCardViewPager.setCanScoll(!refreshing);
    }

    @Override
    public void onBackPressed() {
        // While the modify view is open, back closes it and resets its input instead of leaving
        // the activity.
        if (mCardModifyView.getVisibility() == View.VISIBLE) {
            setRefreshing(false);
            mCardModifyView.resetModify(mContext);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void hideLoading() {
        finish();
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        runOnUiThread(() -> showProgressOnUi(errorMessage));
    }

    public final void showProgressOnUi(String errorMessage) {
        showProgress(errorMessage);
    }

    @Override
    public void showToast(String errorMessage) {
        // Shows the message as a simple dialog with one acknowledge button, not as a Toast.
        DialogUtil.showSimpleDialog(this, null, errorMessage, getString(R.string.hwpay_about_know), null);
    }

    @Override
    public void showLoading() {
        runOnUiThread(this::cancelLoading);
    }

    public final void cancelLoading() {
        cancelProgress();
    }

    @HAInstrumented
    private void onModifyClick(View view) {
        // Edit mode opens only on a connected network. Otherwise the no-network message is shown
        // through the base class showToast(int) and the view stays as it is.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(R.string.nfc_bindcard_error_no_network_failed);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        setRefreshing(true);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onModifyConfirmClick(View view) {
        // Hands the presenter the current card together with the alias and product id typed into
        // the modify view.
        mIZapperCardDetailPresenter.updateCardInfo(mCurrentCardInfo, mCardModifyView.getCardAlias(), mCardModifyView.getProductId());
        ViewClickInstrumentation.clickOnView(view);
    }

    private List<BaseCardInfo> getBankCardInfoList() {
        // Keeps only cards that BankCardTypeUtil.isZapperCard accepts, then reverses them so the
        // last stored card comes first. For example, stored [A, other, B] gives [B, A].
        List<BaseCardInfo> carList = new ArrayList<>();
        List<? extends BaseCardInfo> bankCardInfoList = WalletCardInfoManagerUtil.getCardInfoList(getApplicationContext());
        for (BaseCardInfo bankCard : bankCardInfoList) {
            if (BankCardTypeUtil.isZapperCard(bankCard)) {
                carList.add(bankCard);
            }
        }
        Collections.reverse(carList);
        return carList;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        updateOrientation();
    }

    private void refreshInfoList() {
        LogC.info(TAG, "freshInfoListView begin", false);
        // The first call creates the adapter over infoList, sets its click handler and attaches
        // it. Later calls set the same list again and notify a full data change.
        if (infoAdapter == null) {
            infoAdapter = new CardDetailInfoAdapter(mContext, infoList);
            infoAdapter.setOnItemClickListener((view, p) -> onInfoItemClick(view, p));
            infoRecyclerView.setAdapter(infoAdapter);
        } else {
            infoAdapter.setInformationList(infoList);
            infoAdapter.notifyDataSetChanged();
        }
    }

    public final void onInfoItemClick(View view, int position) {
        // Positions past the end and null entries are ignored. Otherwise the item's title and url
        // open in a web page through ZapperCardDetailUtil.
        if (position >= infoList.size()) {
            return;
        }
        InformationBean item = infoList.get(position);
        if (item == null) {
            LogC.info(TAG, "item is null", false);
            return;
        }
        ZapperCardDetailUtil.jumpToWebActivity(this, item.getTitle(), item.getUrl());
    }

    public final void initMenu() {
        LogC.error(TAG, "initMenu");
        // Puts an overflow button at the right of the head bar; a click on it opens showMenu.
        setHeadImgViewRight(R.drawable.ic_action_bar_overflow_btn, R.drawable.ic_action_bar_overflow_btn, this::showMenu);
    }

    @HAInstrumented
    public final void showMenu(View btn) {
        // A repeat tap that WalletDoubleClickUtil flags for this view id returns without showing
        // the menu.
        if (WalletDoubleClickUtil.isDoubleClick(btn.getId())) {
            ViewClickInstrumentation.clickOnView(btn);
            return;
        }
        if (null == mPopupMenu) {
            mPopupMenu = new PopupMenu(this, btn);
            MenuInflater inflater = mPopupMenu.getMenuInflater();
            inflater.inflate(R.menu.zapper_bankcard_detail_menu, mPopupMenu.getMenu());
            mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @HAInstrumented
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    int id = menuItem.getItemId();
                    // Delete goes through the password check first, help asks the presenter for
                    // help, and any other id is only logged. Always returns true to mark the item
                    // as handled.
                    if (id == R.id.delete) {
                        deleteAfterVerify(ZapperCardDetailActivity.this);
                    } else if (id == R.id.help) {
                        getPresenter(ZapperCardDetailActivity.this).goToHelp();
                    } else {
                        LogC.error(TAG, "unknown");
                    }
                    ViewClickInstrumentation.clickOnMenuItem(menuItem);
                    return true;
                }
            });
        }

        mPopupMenu.show();
        ViewClickInstrumentation.clickOnView(btn);
    }

    /**
     * Receives the result of the sign-in started in handleDfResult and continues the help flow on
     * the enclosing activity with the saved context and listener. It is an inner class so it can
     * pass ZapperCardDetailActivity.this on.
     */
    public class FaqCallback implements HmsAccountManager.SignInCallback {
        public final Context context;

        public final FaqSdkListener listener;

        public FaqCallback(Context context, FaqSdkListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onResult(SignInResult signInResult) {
            // Stays empty when the result has no account or no access token, so the flow still
            // continues, just without a token.
            String token = "";
            if (signInResult.getAuthHuaweiId() != null && signInResult.getAuthHuaweiId().getAccessToken() != null) {
                token = signInResult.getAuthHuaweiId().getAccessToken();
            }
            runCheckLanguage(ZapperCardDetailActivity.this, context, token, listener);
        }

    }

    public static final String SERVICE_LANGUAGE_KEY = "Wallet_Service_Language";

    public static final String SERVICE_COUNTRY_KEY = "Wallet_Service_Country";

    // Looks up the FAQ settings by language first and falls back to the service country.
    public final void checkLanguageThenFaq(Context context, String token, FaqSdkListener listener) {
        // Both lookups run through checkDicDefault on a pool thread, so these callbacks run there
        // too. Each outcome calls cancelProgress, and when both lookups fail, the failure is only
        // logged and no FAQ opens.
        String language = MatchLanguageUtil.matchLanguage(LanguageUtil.getLanguage());
        LogC.info(TAG, " check language country begin", false);
        checkDicDefault(context, SERVICE_LANGUAGE_KEY, language, new CheckDicDefaultCallback() {
            @Override
            public void onCheckSuccess(String defaultValue, String itemValue) {
                cancelProgress();
                launchFaq(ZapperCardDetailActivity.this, context, token, itemValue, defaultValue, listener);
                LogC.info(TAG, " check language success", false);
            }

            @Override
            public void onCheckFailed() {
                // Only on a failed language lookup is the service country of the current account
                // read and tried as a second key.
                final String serviceCountryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
                checkDicDefault(context, SERVICE_COUNTRY_KEY, serviceCountryCode, new CheckDicDefaultCallback() {
                    @Override
                    public void onCheckSuccess(String defaultValue, String itemValue) {
                        cancelProgress();
                        launchFaq(ZapperCardDetailActivity.this, context, token, defaultValue, itemValue, listener);
                        LogC.info(TAG, " check country success", false);
                    }

                    @Override
                    public void onCheckFailed() {
                        cancelProgress();
                        LogC.info(TAG, " check failure", false);
                    }
                });
            }
        });
    }

    private void showHelp(FaqSdkListener listener) {
        // Requires the network to be both available and connected; otherwise a short toast appears
        // and help does not start.
        if (!NetworkUtil.isNetworkAvailable(mContext) || !NetworkUtil.isNetworkConnected(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.huaweipay_net_error_click_refresh),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Loads the "DFBusiness" dynamic feature first. The help flow continues in handleDfResult
        // with whatever result object the loader returns.
        BundleDFManager.getInstance().loadDynamicFeature(this, "DFBusiness", (object) -> handleDfResult(listener, object));
    }

    public final void handleDfResult(FaqSdkListener listener, Object object) {
        // Only an Integer equal to 0 counts as a loaded feature. Anything else, null included,
        // goes to the load-failure handler. The loading dialog appears only when no account has
        // signed in yet, and sign-in starts in either case with the application context.
        if (object instanceof Integer && ((Integer) object).intValue() == 0) {
            if (!AccountComonUtil.hasSignedIn()) {
                showProgress(mContext.getString(R.string.wallet_main_loading));
            }
            HmsAccountManager.getInstance(ZapperCardDetailActivity.this).signIn(
                    new FaqCallback(mContext.getApplicationContext(), listener));
        } else {
            BundleDFManager.getInstance().handleLoadFailure(TAG, "toHelp");
        }
    }

    public final void startFaq(Context context, String token, String language, String country, FaqSdkListener listener) {
        BankCardFaqStart.Builder builder = new BankCardFaqStart.Builder(context);
        // The token is applied only when non-empty; the FAQ link carries it as the access token.
        // FaqCallback passes "" when sign-in returns no account or no token.
        if (token != null && token.length() > 0) {
            builder.setAccessToken(token);
        }
        builder.setChannel(BankCardFaqStart.ChannelCode.channel).setLanguage(language)
                .setCountry(country)
                .setAppVersion(BankCardFaqStart.DefaultConfig.getAppVersion(context))
                .setEmuiVersion(BankCardFaqStart.DefaultConfig.getEmuiVersion());
        listener.updateParams(builder, token);
        IPhoneServiceApi faqService = ApiManager.getApi(IPhoneServiceApi.class);
        faqService.init((Application) context, Uri.parse(builder.buildUri()), listener);
    }

    public static IZapperCardDetailPresenter getPresenter(ZapperCardDetailActivity zapperCardDetailActivity) {
        // Static accessor that the menu listener uses to reach the given activity's presenter.
        return zapperCardDetailActivity.mIZapperCardDetailPresenter;
    }

    public static BaseCardInfo getCurrentCardInfo(ZapperCardDetailActivity activity) {
        // Static accessor that the password callback uses to read the card selected at callback
        // time.
        return activity.mCurrentCardInfo;
    }

    public static void checkDicDefault(Context context, String verionId, String itemValue, CheckDicDefaultCallback mCallback) {
        // Runs queryDicAndCallback on a pool thread, so the callback runs there too and not on the
        // UI thread.
        ThreadPoolFactory.execute(10010, TAG, "checkOutState", (WalletRunnable) () -> {
            queryDicAndCallback(verionId, itemValue, context, mCallback);
        });
    }

    public static void runCheckLanguage(ZapperCardDetailActivity activity, Context context, String token, FaqSdkListener listener) {
        // Called from FaqCallback to enter the language-then-country lookup on the given activity.
        activity.checkLanguageThenFaq(context, token, listener);
    }

    public static void launchFaq(ZapperCardDetailActivity activity, Context context, String token, String language, String country, FaqSdkListener listener) {
        // Opens the FAQ through HelpPageUtil.openFaq with the token, language, country and
        // listener it receives.
        HelpPageUtil.openFaq(context, token, language, country, listener);
    }

    /**
     * Runs on a pool thread, so both callbacks fire off the UI thread. A null response or a
     * non-zero return code reports failure. A null item list also reports failure. An empty list
     * reports failure;
     * otherwise the first item's value is passed as defaultValue, next to the queried item name.
     */
    public static void queryDicAndCallback(String versionId, String itemName, Context context, CheckDicDefaultCallback callback) {
        // The dictionary name is versionId and the item name is itemName. The server call in
        // queryDics runs synchronously on the calling pool thread.
        QueryDicsRequset requset = new QueryDicsRequset();
        requset.setDicName(versionId);
        requset.setItemName(itemName);
        CommonCardServer server = new CommonCardServer(context);
        QueryDicsResponse response = server.queryDics(requset);
        if (response == null || response.returnCode != 0) {
            callback.onCheckFailed();
            return;
        }
        LogC.info(TAG, "QueryDicResponse successreturnCode =" + response.returnCode, false);
        ArrayList<DicItem> items = response.dicItems;
        if (items == null) {
            callback.onCheckFailed();
            return;
        }
        if (items.size() > 0) {
            // Only index 0 counts. For example, items [v1, v2] call onCheckSuccess("v1", itemName)
            // and v2 is ignored.
            callback.onCheckSuccess(response.dicItems.get(0).getValue(), itemName);
        } else {
            callback.onCheckFailed();
        }
    }

    public static void deleteAfterVerify(ZapperCardDetailActivity activity) {
        // Static hop that lets the menu listener start the verify-then-delete flow.
        activity.verifyAndDelete();
    }

    private void verifyAndDelete() {
        // An empty user id sends the flow to showVerifyPayDialogOrGotoSetPasswd instead of the
        // account password check. Otherwise a successful check deletes the card current at that
        // time unless none is selected, and a check error is only logged.
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (SecureUtil.isEmpty(userId)) {
            showVerifyPayDialogOrGotoSetPasswd();
        } else {
            AccountManager.getInstance().checkPassword(this, userId, new AccountCheckPwdCallback() {
                @Override
                public void onCheckPwdSuccess() {
                    if (getCurrentCardInfo(ZapperCardDetailActivity.this) == null) {
                        return;
                    }
                    getPresenter(ZapperCardDetailActivity.this).deleteCard(getCurrentCardInfo(ZapperCardDetailActivity.this));
                }

                @Override
                public void onCheckPwdError(int errorCode) {
                    LogC.error(ZapperCardDetailActivity.TAG, "onCheckPwdError code = " + errorCode);
                }
            });
        }
    }

    /**
     * Listener that onClick passes to showHelp; it is carried through sign-in and both dictionary
     * lookups to the FAQ launch.
     */
    public FaqSdkListener faqListener = new FaqSdkListener();
}
