/*
 * Shows the detail page for "other" passes: a presenter is started from onCreate, and when
 * showCardList receives the card list it sorts it, selects the card whose organization pass id
 * matches the intent's PassId and fills the pager. The detail for the selected card is prepared by
 * initDetailInBackground, which runs initDetail on a pool thread; initDetail posts showDetailView
 * back to the UI thread and sends a throttled detail-show report. Page selection and new intents
 * move currentIndex and refresh the shared passInfo, passDataJson, passId and passType fields.
 * Menu items follow the current card, and removal goes through a network check, a storage
 * permission request and then a delete confirmation.
 */
package com.huawei.wallet.pass.other.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.carddetail.CardDetailView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.operator.PassCardDeleteManager;
import com.huawei.wallet.pass.common.util.ClickListenerTwoSecondUtil;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.airline.ui.detail.MemberShipDetailPagerAdapter;
import com.huawei.wallet.pass.membership.common.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.common.view.KitMembershipCardDetailView;
import com.huawei.wallet.pass.other.OtherPassDetailInfoPresenter;
import com.huawei.wallet.passcommon.base.passcomponent.logic.OverseaPassCardReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Several callbacks of the detail-view contract only log or do nothing here, such as the gift
 * card, recommendation and showData callbacks.
 */
public class OtherPassDetailActivity extends BaseWalletActivity implements FeaturedProductsContract.MembershipCardDetailView {

  /**
   * Minimum gap in milliseconds between two detail-show reports; calls at T and T+300 give a delta
   * of 300, so the second is skipped.
   */
  public static final long DEBOUNCE_MS = 500L;

  /**
   * Result code set just before finishing when showCardList receives a null or empty list.
   */
  public static final int RESULT_REMOVED = -1001;

  public static final String LOG_TAG = "OtherPassDetailActivity";

  /**
   * Captured in onPrepareOptionsMenu and null until the menu is first prepared, which is why
   * updateOptionsMenu checks it before use.
   */
  public Menu optionsMenu;

  /**
   * Being a static nested class, it holds no implicit reference to the activity; type and id are
   * fixed at construction, so later field changes do not alter a queued report.
   */
  public static class ReportRunnable implements Runnable {

    public String passId;

    public String passType;

    public ReportRunnable(String passType, String passId) {
      this.passType = passType;
      this.passId = passId;
    }

    /**
     * Sends the pass id only in masked form to HiAnalytics; the BI event carries the activity name
     * and pass type but no id.
     */
    public void run() {
      LogC.c(OtherPassDetailActivity.LOG_TAG, "reportDetailShowInfo otherpass passType : " + this.passType, false);
      BaseHianalyticsUtil.h("key_wallet_otherpass_detail_show", "PassType:" + this.passType + " ,PassId:" + PassUtil.maskString(this.passId));
      LinkedHashMap<String, String> logMap = new LinkedHashMap<>();
      // This is the activity's class name, not the runnable's.
      logMap.put("currentActivity", OtherPassDetailActivity.class.getName());
      logMap.put("passType", this.passType);
      WalletReportUtil.onBIEvent("key_wallet_otherpass_detail_show", logMap);
    }
  }

  /**
   * Read from the intent with a default of 10 and handed to the presenter's constructor.
   */
  public int cardGroupType;

  public CardDetailView cardDetailView;

  /**
   * The list last given to showCardList, indexed by currentIndex; null until then, and
   * getCardBeans exposes the same reference.
   */
  public List<CardViewBean> cardBeans;

  public CardBanner bottomBanner;

  public HwDotsPageIndicator dotsIndicator;

  public RelativeLayout expansionLayout;

  /**
   * Filled only by showErrorMessage; an empty value makes the help menu ask the presenter to
   * loadDetail instead.
   */
  public String hostUrl;

  /**
   * PassInfo of the card on screen, replaced by showCardList, page selection and
   * updateOptionsMenu; deleteKitCard reads it.
   */
  public PassInfo passInfo;

  /**
   * Raw pass JSON of the current card; showDetailView does nothing while it is null.
   */
  public String passDataJson;

  /**
   * Starts from the intent and is replaced on page selection and on a new intent; showCardList
   * matches against it.
   */
  public String passId;

  /**
   * Starts from the intent and changes on page selection and new intents, but showCardList uses a
   * local of the same name and leaves this field alone.
   */
  public String passType;

  /**
   * Throttles remove clicks, but only for cards whose type is 502.
   */
  public ClickListenerTwoSecondUtil clickListener;

  /**
   * Position of the shown card in cardBeans and in the pager; starts at 0.
   */
  public int currentIndex = 0;

  public MemberShipDetailPagerAdapter pagerAdapter;

  public OtherPassDetailInfoPresenter infoPresenter;

  public OneByOneViewPager viewPager;

  public PassCardDeleteManager deleteManager;

  /**
   * Time of the last reportDetailShow call, updated even when that call is skipped.
   */
  public long lastReportTime = 0;

  /**
   * Created by showKitMembershipView; onResume forwards to it once it exists.
   */
  public KitMembershipCardDetailView kitDetailView;


  /**
   * initView must run before setListeners, which dereferences viewPager, and before initData
   * starts the presenter, since the view callbacks use the pager, adapter and indicator.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    LogC.m(LOG_TAG, "onCreate", false);
    super.onCreate(savedInstanceState);
    clickListener = new ClickListenerTwoSecondUtil();
    initView();
    initData();
    setListeners();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (null != kitDetailView) {
      kitDetailView.onResumeView();
    }
  }

  /**
   * Orientation is reapplied on every configuration change because the large-screen fold state can
   * differ after it.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    applyTahitiOrientation();
  }

  /**
   * Reselects a card when the activity is brought back with new extras.
   */
  @Override
  public void onNewIntent(Intent intent) {
    LogC.k(LOG_TAG, "onNewIntent");
    super.onNewIntent(intent);
    handleNewIntent(intent);
  }

  /**
   * The menu resource depends on whether SystemUtil.checkHarmonyOS() reports HarmonyOS.
   */
  public boolean onCreateOptionsMenu(Menu menu) {
    LogC.m(LOG_TAG, "onCreateOptionsMenu", false);
    if (SystemUtil.checkHarmonyOS()) {
      getMenuInflater().inflate(R.menu.member_featured_remove_and_help_new, menu);
    } else {
      getMenuInflater().inflate(R.menu.member_featured_remove_and_help, menu);
    }

    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Items can only follow a card once cardBeans is loaded; before that the menu is stored but left
   * unchanged.
   */
  public boolean onPrepareOptionsMenu(Menu menu) {
    LogC.m(LOG_TAG, "onPrepareOptionsMenu start", false);
    optionsMenu = menu;
    if (null != cardBeans) {
      CardViewBean cardBean = cardBeans.get(currentIndex);
      if (null != cardBean) {
        updateOptionsMenu(cardBean);
      }
    }

    return super.onPrepareOptionsMenu(menu);
  }

  /**
   * Always hides help, then shows edit only when the pass JSON has isUserDiy equal to "1"; "0", an
   * empty value or unparsable JSON hide it. If the bean's data is not a PassInfo, the previous
   * passInfo is used.
   */
  private void updateOptionsMenu(CardViewBean cardBean) {
    LogC.m(LOG_TAG, "checkOptionsEditMenu start", false);
    if (null == optionsMenu) {
      return;
    }

    MenuItem menuItem = optionsMenu.findItem(R.id.membership_card_help);
    if (menuItem != null) {
      menuItem.setVisible(false);
    }
    Object orgData = cardBean.getOrgData();
    if (orgData instanceof PassInfo) {
      passInfo = (PassInfo) orgData;
    }

    if (passInfo == null) {
      String error = "checkOptionsEditMenu : mPassInfo == null";
      reportActionInfo(error);
      LogC.j(LOG_TAG, error, false);
      return;
    }

    PassDataInfo passDataInfo = parsePassDataInfo(passInfo);
    if (passDataInfo == null || passDataInfo.getFields() == null || TextUtils.isEmpty(passDataInfo.getFields().getIsUserDiy())) {
      LogC.m(LOG_TAG, "passDataInfo isUserDiy is empty, checkOptionsEditMenu : edit is gone", false);
      optionsMenu.findItem(R.id.membership_card_edit).setVisible(false);
    } else if (passDataInfo.getFields().getIsUserDiy().equals("1")) {
      optionsMenu.findItem(R.id.membership_card_edit).setVisible(true);
      LogC.m(LOG_TAG, "checkOptionsEditMenu : edit is visible", false);
    } else {
      optionsMenu.findItem(R.id.membership_card_edit).setVisible(false);
      LogC.m(LOG_TAG, "checkOptionsEditMenu : edit is gone", false);
    }

    super.onPrepareOptionsMenu(optionsMenu);
  }

  public void onDestroy() {
    super.onDestroy();
    infoPresenter.onDestroyView();
  }

  /**
   * Help and edit act only when the network is available; otherwise they fall into the final
   * branch and only log.
   */
  @HAInstrumented
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    LogC.m(LOG_TAG, "onMenuItemSelected start", false);
    if (item.getItemId() == R.id.membership_card_remove) {
      LogC.k(LOG_TAG, "onMenuItemSelected membership_card_remove");
      onRemoveClicked();
    } else if (item.getItemId() == R.id.membership_card_help && MemberShipUtils.checkNetworkAvailable(this)) {
      LogC.k(LOG_TAG, "onMenuItemSelected membership_card_help");
      if (!TextUtils.isEmpty(passType)) {
        MembershipHiAnalyticsUtil.reportMembershipClick(passType);
      }
      // With no help URL yet (showErrorMessage fills hostUrl), the presenter is asked via loadDetail() and
      // the event is returned as not handled, skipping the superclass call. The click is still
      // recorded on this path.
      if (TextUtils.isEmpty(hostUrl) && null != infoPresenter) {
        infoPresenter.loadDetail();
        String error = "onMenuItemSelected  hostUrl is null";
        LogC.j(LOG_TAG, error, false);
        reportActionInfo(error);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return false;
      }

      // With hostUrl already set, this branch only logs and then falls through to the superclass
      // call.
      LogC.m(LOG_TAG, "onMenuItemSelected help.", false);

    } else if (item.getItemId() == R.id.membership_card_edit && MemberShipUtils.checkNetworkAvailable(this)) {
      onEditOversea();
    } else {
      LogC.m(LOG_TAG, "onMenuItemSelected nothing.", false);
    }

    boolean flag = super.onMenuItemSelected(featureId, item);
    ViewClickInstrumentation.clickOnMenuItem(this, item);
    return flag;
  }

  @Override
  public void showCardList(final List<CardViewBean> cardList) {
    LogC.m(LOG_TAG, "showAllCardsList", false);
    runOnUiThread(new Runnable() {
      public void run() {
        if (cardList != null && cardList.size() != 0) {
          LogC.m(LOG_TAG, "showAllCardsList list::  " + cardList.size(), false);
          MembershipPassUtils.sortCardViews(cardList);
          // Non-matching entries reset currentIndex to 0, so with no match it ends at 0: ids [a,
          // b, c] and passId b give 1, passId z gives 0.
          for (int i = 0; i < cardList.size(); ++i) {
            // Every bean's org data is cast to PassInfo and its JSON parsed here.
            PassDataInfo info = StringUtil.fromJson(((PassInfo) cardList.get(i).getOrgData()).getPassDataInfo(), PassDataInfo.class);
            if (TextUtils.equals(passId, info.getOrganizationPassId())) {
              currentIndex = i;
              break;
            }
            currentIndex = 0;
          }
          LogC.m(LOG_TAG, "showAllCardsList mCurrentIndex::  " + currentIndex, false);

          cardBeans = cardList;
          pagerAdapter.replaceCards(cardBeans);
          if (currentIndex <= (cardBeans.size() - 1)) {
            passInfo = (PassInfo) cardBeans.get(currentIndex).getOrgData();
            passDataJson = passInfo.getPassDataInfo();
            viewPager.setCurrentItem(currentIndex);
            // The dots are shown only when there is more than one card.
            if (cardBeans.size() == 1) {
              dotsIndicator.setVisibility(View.GONE);
            } else {
              dotsIndicator.setVisibility(View.VISIBLE);
            }
            PassDataInfo info = StringUtil.fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
            // This local shadows the passType field, which keeps its old value on this path.
            String passType = info.getPassTypeIdentifier();
            initDetailInBackground(cardList.get(currentIndex), passType);
          } else {
            String error = "showAllCardsList list size is not right::" + cardList.size();
            LogC.m(LOG_TAG, error, false);
            reportActionInfo(error);
          }
          // Runs on both branches, so the loading progress is cancelled and the pager shown in
          // either case.
          showPagerWithDelay();
        } else {
          setResult(RESULT_REMOVED);
          finish();
        }
      }
    });
  }

  @Override
  public void showData(FeaturedProductsContract.MembershipCardDetailPresenter presenter) {

  }

  @Override
  public void showErrorMessage(String message) {
    // The message is kept as the help URL that onMenuItemSelected checks.
    hostUrl = message;
  }

  /**
   * A page change makes that card current and rebuilds its detail; if its org data is not a
   * PassInfo, only currentIndex changes.
   */
  private void setListeners() {
    LogC.m(LOG_TAG, "setListeners", false);
    viewPager.setOnPageSelectedListener(new OneByOneViewPager.OnPageSelectedListener() {
      public void onPageSelected(int position) {
        LogC.m(LOG_TAG, "setListeners onPageSelected position::  " + position, false);
        currentIndex = position;
        CardViewBean cardViewBean = cardBeans.get(position);
        if (cardViewBean == null) {
          String error = "onPageSelected cardViewBean == null";
          LogC.j(LOG_TAG,error, false);
          reportActionInfo(error);
          return;
        }
        if (cardViewBean.getOrgData() == null) {
          String error = "onPageSelected cardViewBean.getOrgData() == null";
          LogC.j(LOG_TAG,error , false);
          reportActionInfo(error);
          return;
        }
        if (cardViewBean.getOrgData() instanceof PassInfo) {
          passInfo = (PassInfo) cardViewBean.getOrgData();
          passDataJson = passInfo.getPassDataInfo();
          PassDataInfo info = StringUtil.fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
          passType = info.getPassTypeIdentifier();
          passId = info.getOrganizationPassId();
          initDetailInBackground(cardViewBean, passType);
        }
      }
    });
  }


  @Override
  public void showGiftCardDetails(List<GiftCardDetailFunBean> gda) {
    LogC.m(LOG_TAG, "showGiftCardData", false);
  }

  @Override
  public void showGiftCardList(List<GiftCardDetailFunBean> list) {
    LogC.k(LOG_TAG, "refreshSwipeBtn size=" + (list == null ? "null" : list.size()));
  }

  @Override
  public void showRecommendCards(List<BaseServiceCardBean> cardList) {
    LogC.m(LOG_TAG, "showGiftCardsList", false);
  }

  /**
   * The banner is shown only for a non-empty list; its click callback matches the clicked cardId
   * against each bean's service card id.
   */
  @Override
  public void showServiceCards(final List<BaseServiceCardBean> cards) {
    LogC.k(LOG_TAG, "showBottomAdView start");
    runOnUiThread(new Runnable() {
      public void run() {
        if (cards != null && cards.size() > 0) {
          bottomBanner.setVisibility(View.VISIBLE);
          String error = "showBottomAdView visible";
          reportActionInfo(error);
          LogC.k(LOG_TAG, error);
          bottomBanner.setCardsWithCallBack(cards, 3000, new CardBanner.ClickCallBack() {
            public void onItemClick(String cardFrontImgUrl, String cardFrontText, String cardId) {
              for (int i = 0; i < cards.size(); ++i) {
                BaseServiceCardBean baseServiceCardBean = cards.get(i);
                if (baseServiceCardBean == null) {
                  String error = "showBottomAdView onClickEvent bean == null";
                  LogC.j(LOG_TAG, error, false);
                  reportActionInfo(error);
                } else {
                  String bannerId = baseServiceCardBean.getServiceCardId();
                  if (TextUtils.isEmpty(bannerId)) {
                    String error = "showBottomAdView onClickEvent beanSCID isEmpty";
                    LogC.j(LOG_TAG, error, false);
                    reportActionInfo(error);
                  } else if (bannerId.equals(cardId)) {
                    if (baseServiceCardBean instanceof CardBannerBean) {
                      CardBannerBean banner = (CardBannerBean) baseServiceCardBean;
                      LogC.m(LOG_TAG, "showBottomAdView ivBottomAd onClick", false);
                      // A jump happens only when the banner has a redirect URL, but the presenter
                      // is told of the click either way.
                      if (!TextUtils.isEmpty(banner.getRedirectUrl())) {
                        MembershipJumpUtils.jumpToBanner(OtherPassDetailActivity.this, banner);
                      }

                      if (null != infoPresenter) {
                        infoPresenter.onServiceCardClick(banner);
                      }

                      return;
                    }
                  }
                }
              }

            }
          });
        } else {
          LogC.m(LOG_TAG, "showBottomAdView gone", false);
          reportActionInfo("showBottomAdView gone");
          bottomBanner.setVisibility(View.GONE);
        }

      }
    });
  }

  /**
   * The boolean is ignored; only the progress is dismissed, on the UI thread.
   */
  @Override
  public void setFavoriteState(boolean b) {
    runOnUiThread(new Runnable() {
      public void run() {
        cancelProgress();
        LogC.m(LOG_TAG, "showDeleteCardDialog", false);
      }
    });

  }

  @Override
  public void showCardStatus(int statusCode) {
    LogC.j(LOG_TAG, "onDeleteFail", false);
  }

  /**
   * The DELETE report uses the passType field, that is, the type from the intent or from the last
   * page selection.
   */
  @Override
  public void showDeleteSuccess() {
    LogC.m(LOG_TAG, "onDeleteSuccess", false);
    reportActionInfo("onDeleteSuccess otherpass detail delete success");
    OverseaPassCardReportManager.getInstance(this)
        .reportOperateEvent(OtherPassDetailActivity.class.getName(), passType, "DELETE", "SUCCESS", "App");
    runOnUiThread(new Runnable() {
      public void run() {
        cancelProgress();
      }
    });
  }

  /**
   * After dismissing progress, gift cards are queried for the current card only when the list
   * exists and currentIndex is in range.
   */
  @Override
  public void hideProgress() {
    LogC.m(LOG_TAG, "onGiftsFetchSuccess", false);
    cancelProgress();
    if (null != infoPresenter && null != cardBeans && currentIndex < cardBeans.size()
        && null != cardBeans.get(currentIndex)) {
      infoPresenter.queryGiftCard(cardBeans.get(currentIndex).getCardBusinessType());
    }
  }

  private void onEditOversea() {
    LogC.m(LOG_TAG, "onMenuItemSelected : click edit oversea card", false);
  }

  /**
   * Type 502 cards are checked against the click throttle first; without network nothing happens,
   * and only a granted storage permission leads on to confirmRemoveCard.
   */
  private void onRemoveClicked() {
    if (502 == cardBeans.get(currentIndex).getCardType()) {
      if (!clickListener.isAllowedClick()) {
        LogC.j(LOG_TAG, "onClick delete MemberCard whetherResponseClick is false", false);
        return;
      }
    }

    if (MemberShipUtils.checkNetworkAvailable(this)) {
      PermissionsManager.getInstance().requestStoragePermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
        public void onRequestPermissionsFail() {
          LogC.m(LOG_TAG, "delete card onRequestPermissionsFail", false);
        }

        public void onRequestPermissionsSucess() {
          confirmRemoveCard();
        }
      }, null);
    }
  }

  /**
   * Only cards of type 1002 go on to the delete confirmation; other types stop here.
   */
  private void confirmRemoveCard() {
    LogC.m(LOG_TAG, "onMenuItemSelected doSelectRemoveItem : click edit oversea card", false);
    if (1002 == cardBeans.get(currentIndex).getCardType()) {
      LogC.k(LOG_TAG, "showDeleteCardDialog deleteKitCard");
      deleteKitCard(passInfo);
    }
  }

  /**
   * The progress dialog is shown before infoPresenter.start(), and is later cancelled by
   * showPagerWithDelay, hideProgress and the delete and favorite callbacks.
   */
  private void initData() {
    LogC.m(LOG_TAG, "initData", false);
    Intent intent = getIntent();
    SafeIntent safeIntent = new SafeIntent(intent);
    cardGroupType = safeIntent.getIntExtra("cardGroupType", 10);
    showHead(R.string.ps_coupon_detail);
    infoPresenter = new OtherPassDetailInfoPresenter(this, this, cardGroupType);
    showProgress(getResources().getString(R.string.nfc_loading));
    infoPresenter.start();
    passId = safeIntent.getStringExtra("PassId");
    passType = safeIntent.getStringExtra("PassType");
    if (!TextUtils.isEmpty(passType)) {
      MembershipHiAnalyticsUtil.reportMembershipOnDetail(passType);
    }

  }


  /**
   * initDetail runs on a pool thread, and its view work is posted back to the UI thread.
   */
  private void initDetailInBackground(CardViewBean cardViewBean, final String passType) {
    final CardViewBean cardBean = cardViewBean;
    ThreadPoolFactory.executeByType(10010, LOG_TAG, "initDetail", new Runnable() {
      public void run() {
        initDetail(passType, cardBean);
      }
    });
  }

  /**
   * getPassTypeGroup runs on the calling pool thread; the report is sent right away, without
   * waiting for the posted view update, and uses the fields rather than the passType parameter.
   */
  public final void initDetail(String passType, CardViewBean cardViewBean) {
    final String serverCardType = PassUtil.getPassTypeGroup(this, passType);
    final CardViewBean cardBean = cardViewBean;
    runOnUiThread(new Runnable() {
      public void run() {
        LogC.c(LOG_TAG, "initDetail passType " + passType, false);
        showDetailView(cardBean, passType, serverCardType);

      }
    });
    reportDetailShow(this.passType, passId);
  }

  /**
   * Both views are cleared before each rebuild, so switching cards never stacks detail views. Only
   * the groups card_loyalty_oversea and card_other get a view; any other group leaves the
   * expansion area empty and hidden.
   */
  private void showDetailView(CardViewBean cardViewBean, String passType, String passTypeGroup) {
    LogC.k(LOG_TAG, "initDetailView passType # passTypeGroup : " + passType + " # " + passTypeGroup);
    if (passDataJson == null) {
      LogC.j(LOG_TAG, "initDetailView mPassDataInfo is null", false);
      reportActionInfo("initDetailView mPassDataInfo is null");
      return;
    }

    PassUtils.updateOperationTime(this.passType, passId);
    // The presenter is told of the current card's business type before the detail view is rebuilt.
    infoPresenter.removeCard(cardViewBean.getCardBusinessType());
    cardDetailView.removeAllViews();
    expansionLayout.setVisibility(View.GONE);
    expansionLayout.removeAllViews();
    if ("card_loyalty_oversea".equals(passTypeGroup) || "card_other".equals(passTypeGroup)) {
      LogC.k(LOG_TAG, "initDetailView showKitMembershipView");
      showKitMembershipView(cardViewBean, passTypeGroup);
    } else {
      LogC.k(LOG_TAG, "initDetailView other cardType");
    }

  }

  /**
   * The pager starts INVISIBLE with an adapter built on a null list; showCardList fills it through
   * replaceCards, and showPagerWithDelay reveals it.
   */
  private void initView() {
    LogC.m(LOG_TAG, "initView", false);
    setContentView(R.layout.activity_otherpass_member_detail);
    viewPager = (OneByOneViewPager) findViewById(R.id.mViewPager);
    dotsIndicator = (HwDotsPageIndicator) findViewById(R.id.mPointDots);
    cardDetailView = (CardDetailView) findViewById(R.id.member_feature_detail_card_view);
    deleteManager = new PassCardDeleteManager(this);
    UiUtil.setMargins(cardDetailView, 0, 0, 0, 0);
    bottomBanner = (CardBanner) findViewById(R.id.cb_detail_bottom_ad);
    expansionLayout = (RelativeLayout) findViewById(R.id.view_expansion_rel);
    pagerAdapter = new MemberShipDetailPagerAdapter(this, (List) null, viewPager);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setVisibility(View.INVISIBLE);
    dotsIndicator.setViewPager(viewPager);
    bottomBanner.setTopMargins(24);
    bottomBanner.setCornerImgWidthAndHeight(8.0F, 312, 90);
    if (BaseActionBarUtil.isDarkTheme(mContext)) {
      getWindow().setStatusBarColor(getResources().getColor(R.color.flag_status_dark_bar));
    }
  }

  /**
   * After 200 ms the progress is dismissed and the pager made visible; the Handler binds to the
   * calling thread's looper, which is the UI thread when called from showCardList.
   */
  private void showPagerWithDelay() {
    (new Handler()).postDelayed(new Runnable() {
      public void run() {
        cancelProgress();
        viewPager.setVisibility(View.VISIBLE);
      }
    }, 200L);
  }

  /**
   * Each call builds a fresh KitMembershipCardDetailView for the given card, lets it set edit
   * visibility on the stored menu, and shows it in the expansion area that showDetailView has just
   * cleared.
   */
  private void showKitMembershipView(CardViewBean cardViewBean, String passTypeGroup) {
    LogC.k(LOG_TAG, "initDetailView passType : " + passType + " # " + passTypeGroup);
    if (optionsMenu != null) {
      MenuItem menuItem = this.optionsMenu.findItem(R.id.membership_card_help);
      if (menuItem != null) {
        menuItem.setVisible(false);
      }
    }

    cardDetailView.setVisibility(View.GONE);
    kitDetailView = new KitMembershipCardDetailView(this, cardViewBean);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(14);
    kitDetailView.setLayoutParams(params);
    kitDetailView.checkOptionsEditMenu(optionsMenu);
    super.onPrepareOptionsMenu(optionsMenu);
    expansionLayout.addView(kitDetailView);
    expansionLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Because lastReportTime is updated before the check, a steady stream resets the window: calls
   * at T, T+400 and T+800 report only the first, since each later delta is 400.
   */
  private void reportDetailShow(String passType, final String passId) {
    LogC.m(LOG_TAG, "reportDetailShowInfo start otherpass", false);
    long currentTime = System.currentTimeMillis();
    long delta = Math.abs(currentTime - lastReportTime);
    lastReportTime = currentTime;
    // Skip reports that follow the previous one too closely
    if (delta < DEBOUNCE_MS) {
      return;
    }

    ThreadPoolFactory.executeByType(10010, LOG_TAG, "reportDetailShowInfo", new ReportRunnable(passType, passId));
  }

  /**
   * Every action message is sent under one event key, prefixed with LOG_TAG.
   */
  private static void reportActionInfo(String message) {
    BaseHianalyticsUtil.h("key_report_other_pass_detail_action_info", LOG_TAG + " : " + message);
  }

  /**
   * The pass JSON parsed here feeds both the menu check and card deletion.
   */
  private PassDataInfo parsePassDataInfo(PassInfo passInfo) {
    return StringUtil.fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
  }

  private void applyTahitiOrientation() {
    if (WalletPhoneStateUtil.isLargeScreenDevice()) {
      LogC.k(LOG_TAG, " dealTAHCloseOrientation is Tahiti");
      // A result of 2 locks portrait, the state the log calls closed; any other result lets the
      // user rotate. Nothing changes when WalletPhoneStateUtil.isLargeScreenDevice() is false.
      if (2 == UiUtil.getScreenStatusByConfig(this, null)) {
        LogC.k(LOG_TAG, " dealTAHCloseOrientation is Tahiti & close, keep orientation portrait");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      } else {
        LogC.k(LOG_TAG, " dealTAHCloseOrientation is Tahiti & open, can rotation");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
      }
    }

  }

  /**
   * The id and type for the confirmation come from the given pass's JSON, not from the passId and
   * passType fields.
   */
  private void deleteKitCard(PassInfo passInfo) {
    PassDataInfo passDataInfo = parsePassDataInfo(passInfo);
    String passId = passDataInfo.getOrganizationPassId();
    String passType = passDataInfo.getPassTypeIdentifier();
    LogC.a(LOG_TAG, "deleteKitCard passType : " + passType);
    deleteManager.showDeleteConfirm(passType, passId);
  }


  public List<CardViewBean> getCardBeans() {
    return cardBeans;
  }

  /**
   * passId and passType are overwritten even when no card matches. Matching uses getCardPassId,
   * while showCardList uses the organization pass id from the JSON; with no match, currentIndex is
   * left unchanged.
   */
  private void handleNewIntent(Intent intent) {
    SafeIntent safeIntent = new SafeIntent(intent);
    passType = safeIntent.getStringExtra("PassType");
    passId = safeIntent.getStringExtra("PassId");
    LogC.c(LOG_TAG, " onNewIntent queryPassIdAndSelectItem membership passType : " + passType, false);
    if (cardBeans == null || TextUtils.isEmpty(passId)) {
      return;
    }

    int i = 0;
    for (; i < cardBeans.size(); ++i) {
      CardViewBean cardViewBean = cardBeans.get(i);
      if (cardViewBean != null) {
        String pid = cardViewBean.getCardPassId();
        if (passId.equals(pid)) {
          currentIndex = i;
          LogC.c(LOG_TAG, " onNewIntent otherpass currentCardIndex : " + currentIndex, false);
          if (viewPager != null) {
            LogC.m(LOG_TAG, " onNewIntent otherpass vp.setCurrentItem : " + currentIndex, false);
            viewPager.setCurrentItem(currentIndex);
          }

          return;
        }
      }
    }

  }


}
