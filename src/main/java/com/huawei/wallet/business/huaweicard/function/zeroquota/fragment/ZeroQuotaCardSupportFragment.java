/*
 * Shows the guide screen for opening a zero-quota card and routes the open-card tap through
 * account-status and bound-card lookups before it starts the deposit activity. initView reads the
 * reapproval number and bank id from the arguments, subscribes to LiveData on two view models,
 * then starts the config, account-status and reward queries. Because those results arrive
 * asynchronously, clickPending links a button tap to whichever result comes back later. The fields
 * outStatus and bindCards cache earlier results, so a later tap can skip a query.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.location.lite.common.util.CollectionsUtils;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.zeroquota.bean.ZeroQuotaCardApplyConfig;
import com.huawei.wallet.business.huaweicard.function.zeroquota.ui.ZeroQuotaCardDepositActivity;
import com.huawei.wallet.business.huaweicard.function.zeroquota.vm.ZeroQuotaCardDepositViewModel;
import com.huawei.wallet.business.huaweicard.function.zeroquota.vm.ZeroQuotaCardSupportViewModel;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.List;

public class ZeroQuotaCardSupportFragment extends WalletBaseFragment
    implements View.OnClickListener {
  public static final String TAG = "ZeroQuotaCardSupportFragment";

  public static final String REAPPROVAL_NO_KEY = "zero_quota_card_reapproval_no_key";

  public static final String BANK_ID_KEY = "zero_quota_card_bank_id_key";

  public View rootView;

  public TextView applyNextView;

  public WalletButtonBi openCardButton;

  public LinearLayout introductionView;

  public TextView detailView;

  public TextView expandText;

  public HwImageView expandImage;

  public HwImageView cardImage;

  public String bankId;

  public String reapprovalNo;

  public ZeroQuotaCardSupportViewModel supportViewModel;

  public ZeroQuotaCardDepositViewModel depositViewModel;

  /**
   * Latest bound-card list from depositViewModel; once set, a tap that takes the else branch in
   * onClick goes straight to the deposit activity.
   */
  public List<BindCardInfo> bindCards;

  /**
   * Last account status received or reused; it is set back to null after each hand-off to the
   * deposit activity or to createAvailAccount, so the next tap asks again.
   */
  public Integer outStatus;

  /**
   * Extend value of the reward info, passed to the deposit activity; reset to empty when no reward
   * info arrives.
   */
  public String rewardExtend = "";

  // 标记是否点击开卡按钮
  public boolean clickPending = false;

  // 加载卡片图片
  private void loadCardImage() {
    WalletImageLoader.load(
        new WalletImageRequest(TAG, getContext(), cardImage)
            .url(HuaweiCardCloudRes.zeroQuotaCardImage)
            .options(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)));
  }

  /**
   * Both values are read back in initView; a fragment created without these arguments keeps bankId
   * and reapprovalNo null.
   */
  public static ZeroQuotaCardSupportFragment newInstance(String reapprovalNo, String bankId) {
    Bundle arguments = new Bundle();
    arguments.putString(REAPPROVAL_NO_KEY, reapprovalNo);
    arguments.putString(BANK_ID_KEY, bankId);
    ZeroQuotaCardSupportFragment fragment = new ZeroQuotaCardSupportFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_zero_quota_card_support;
  }

  @Override
  public void onSubFragmentShow() {}

  @Override
  public String getPrefixTag() {
    return null;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    boolean realAuthSuccess = requestCode == 30000 && resultCode == 1001;
    boolean openAccountSuccess = requestCode == 30001 && resultCode == Activity.RESULT_OK;
    boolean simpleAuthSuccess = requestCode == 2 && resultCode == 3009;
    // Only the three accepted request/result pairs lead on; for those, the account status is
    // queried again so onCoinStatusResult sees the state after that flow.
    if (!(realAuthSuccess || openAccountSuccess || simpleAuthSuccess)) {
      LogHuaweiCard.info(TAG, "The current user is not II account type.", false);
      return;
    }
    showProgressDialog(this.getString(R.string.loading));
    supportViewModel.queryAccountStatus(getActivity(), bankId);
  }

  @Override
  @SuppressLint("NewApi")
  public void addPresenters() {
    // Both view models are scoped to the host activity, so their LiveData and cached values are
    // shared with other fragments of that activity.
    supportViewModel =
        new ViewModelProvider(requireActivity()).get(ZeroQuotaCardSupportViewModel.class);
    depositViewModel =
        new ViewModelProvider(requireActivity()).get(ZeroQuotaCardDepositViewModel.class);
  }

  @Override
  @SuppressLint("NewApi")
  public void initView(View view) {
    rootView = view;
    applyNextView = view.findViewById(R.id.apply_next);
    openCardButton = view.findViewById(R.id.btn_open_zero_quota_card);
    introductionView = view.findViewById(R.id.tv_introduction_view);
    detailView = view.findViewById(R.id.tv_detail);
    expandText = view.findViewById(R.id.expand);
    expandImage = view.findViewById(R.id.expand_image);
    cardImage = view.findViewById(R.id.zero_quota_card_img);

    // 加载卡片图片
    loadCardImage();

    initListener();

    Bundle arguments = getArguments();
    if (getArguments() != null) {
      SafeBundle safeBundle = new SafeBundle(arguments);
      reapprovalNo = safeBundle.j0(REAPPROVAL_NO_KEY, "");
      bankId = safeBundle.j0(BANK_ID_KEY, "");
    }

    // Observers are registered before the queries below, so each result reaches its handler.
    supportViewModel.getAccountStatus().observe(this, this::onCoinStatusResult);
    supportViewModel.getMessage().observe(this, this::onQueryFailed);
    supportViewModel.getRewardInfo().observe(this, this::onRewardInfo);
    supportViewModel.getApplyConfig().observe(this, this::bindConfig);
    depositViewModel.getBindCardListData().observe(this, this::onBindCardsLoaded);
    depositViewModel.getMessageData().observe(this, this::handleMessage);

    // No progress dialog is shown for these first queries; only taps and returns from
    // onActivityResult show one.
    supportViewModel.fetchApplyConfig();
    supportViewModel.queryAccountStatus(getActivity(), bankId);
    supportViewModel.queryRewardInfo(getActivity(), bankId);
  }

  private void initListener() {
    if (applyNextView != null) {
      applyNextView.setOnClickListener(this);
    }
    if (openCardButton != null) {
      openCardButton.setOnClickListener(this);
    }
    if (introductionView != null) {
      introductionView.setOnClickListener(this);
    }
  }

  /**
   * A null config is ignored; the rewards string is split into up to three equity titles.
   */
  public final void bindConfig(ZeroQuotaCardApplyConfig disableConfig) {
    if (disableConfig == null) {
      return;
    }
    setTextOrHide(rootView.findViewById(R.id.txt_summary), disableConfig.getGuidePageTitle());
    TextView detailView = rootView.findViewById(R.id.tv_detail);
    detailView.setText(disableConfig.getZeroQuotaCardDescription());
    setTextOrHide(rootView.findViewById(R.id.txt_summary2), disableConfig.getGuidePageSbuTitle());
    this.showEquityTitles(disableConfig.getZeroQuotaCardRewards());
    updateNextTips(disableConfig);
  }

  /**
   * The dialog is dismissed for every message. A toast is shown only for arg1 1005 while a tap is
   * pending, and then the pending tap is cleared, so a card list that comes later will not open
   * the deposit screen.
   */
  private void handleMessage(Message msg) {
    dismissProgressDialog();
    if (msg == null) {
      return;
    }

    if (msg.arg1 == 1005 && clickPending) {
      if (msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)) {
        showToastText(((String) msg.obj));
      } else {
        showToastText(getString(ResourceUtil.getStringId(getContext(), "paychange_trade_bind_card_not_found")));
      }
      clickPending = false;
    }
  }

  public void onQueryFailed(String msg) {
    LogHuaweiCard.info(TAG, "query CoinAccountType failed", false);
    dismissProgressDialog();
    ToastManager.show(getActivity(), msg);
  }

  @SuppressLint("NewApi")
  public void onCoinStatusResult(Integer status) {
    LogHuaweiCard.info(
            TAG,
            "query CoinAccountType Success, outStatus:" + status + ", isClickBtn:" + clickPending,
            false);
    outStatus = status;
    updateNextTips(supportViewModel.getApplyConfig().getValue());
    if (status.intValue() == 0) {
      depositViewModel.queryBindCards(bankId, getActivity());
      return;
    }

    dismissProgressDialog();

    if (!clickPending) {
      return;
    }

    // For status 3 the confirm button goes to onDialogConfirm; both cancel and dismiss only close
    // the dialog, so outStatus stays cached and the next tap shows the dialog again.
    if (3 == status.intValue()) {
      showDialogFragment(
          new CommonBaseDialogFragment(
              getString(R.string.huaweicard_quotacard_account_error_dialog_title),
              getString(R.string.huaweicard_quotacard_account_error_dialog_tips),
              getString(ResourceUtil.getStringId(getContext(), "paychange_zero_to_handle_btn")),
              fragment -> onDialogConfirm(status, fragment),
              getString(R.string.cancel),
              DialogFragment::dismissAllowingStateLoss,
              DialogFragment::dismissAllowingStateLoss,
              null,
              true,
              0,
              true));
    } else {
      // Any status other than 0 and 3 goes straight to createAvailAccount; outStatus is cleared so
      // the next tap queries again.
      ZeroQuotaCardSupportViewModel.createAvailAccount(getActivity(), bankId, status);
      outStatus = null;
    }
  }

  public final void onBindCardsLoaded(List<BindCardInfo> bindCards) {
    // The list is stored even when no tap is pending, so a later tap can go straight to the
    // deposit activity.
    this.bindCards = bindCards;

    dismissProgressDialog();
    // The start and the two resets here match the else branch in onClick.
    if (clickPending) {
      ZeroQuotaCardDepositActivity.start(
          requireActivity(),
          bankId,
          supportViewModel.getApplyConfig().getValue(),
          reapprovalNo,
          rewardExtend,
          bindCards);
      clickPending = false;
      outStatus = null;
    }
  }

  /**
   * Same path as a non-dialog status: createAvailAccount, then outStatus is cleared, then the
   * dialog closes.
   */
  public final void onDialogConfirm(Integer status, CommonBaseDialogFragment fragment) {
    ZeroQuotaCardSupportViewModel.createAvailAccount(getActivity(), bankId, status);
    outStatus = null;
    fragment.dismissAllowingStateLoss();
  }

  private void onRewardInfo(RewardInfo rewardInfo) {
    if (rewardInfo == null) {
      rewardExtend = "";
      return;
    }

    rewardExtend = rewardInfo.getExtend();
  }

  /**
   * Empty or null text hides the view, so config fields left blank take up no space.
   */
  public final void setTextOrHide(TextView view, String text) {
    view.setText(text);
    view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
  }

  /**
   * Tips need both a config with tip text and a known status. Both bindConfig and
   * onCoinStatusResult call this because either may arrive first. For example, if the config
   * arrives while outStatus is null, this returns; a later status of 2 shows the tip, and a status
   * of 0 hides it.
   */
  public final void updateNextTips(ZeroQuotaCardApplyConfig disableConfig) {
    if (disableConfig == null
        || TextUtils.isEmpty(disableConfig.getZeroQuotaNextTips())
        || outStatus == null) {
      return;
    }
    TextView view = rootView.findViewById(R.id.next_tips);
    if (outStatus == 1 || outStatus == 2) {
      view.setText(disableConfig.getZeroQuotaNextTips());
      view.setVisibility(View.VISIBLE);
    } else {
      view.setVisibility(View.GONE);
    }
  }

  /**
   * Titles are separated by "|". For example, "A|B" sets titles 1 and 2 and leaves title 3
   * unchanged. An empty string gives one empty element, which hides title 1.
   */
  public final void showEquityTitles(String zeroQuotaCardRewards) {
    String[] titles = zeroQuotaCardRewards.split("\\|");
    if (titles.length > 0) {
      setTextOrHide(rootView.findViewById(R.id.equity_title1), titles[0]);
    }
    if (titles.length > 1) {
      setTextOrHide(rootView.findViewById(R.id.equity_title2), titles[1]);
    }
    if (titles.length > 2) {
      setTextOrHide(rootView.findViewById(R.id.equity_title3), titles[2]);
    }
  }

  @Override
  @SuppressLint("NewApi")
  @HAInstrumented
  @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
  public void onClick(View v) {
    // A repeated tap is dropped but still reported to analytics.
    if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
      LogHuaweiCard.warn(TAG, "don't handle duplicate click scene...", false);
      ViewClickInstrumentation.clickOnView(v);
      return;
    }
    int id = v.getId();
    if (R.id.apply_next == id) {
      HuaweiCardPageJumpUtil.getInstance().startApplyNext(getActivity());
    } else if (R.id.btn_open_zero_quota_card == id) {
      // When offline, clickPending is not set, so no later result acts on this tap.
      if (!NetworkUtil.isNetworkConnected(getContext())) {
        this.showToastText(getString(R.string.nfc_bindcard_error_no_network_failed));
        ViewClickInstrumentation.clickOnView(v);
        return;
      }

      clickPending = true;
      if (CollectionsUtils.b(bindCards)) {
        showProgressDialog(getString(R.string.loading));
        // A cached status is reused instead of making a new network round trip; after each
        // hand-off it is cleared, which forces a fresh query.
        if (outStatus != null) {
          onCoinStatusResult(outStatus);
        } else {
          supportViewModel.queryAccountStatus(getActivity(), bankId);
        }
      } else {
        // Cards are already known, so the deposit activity starts at once and the pending state is
        // reset as in onBindCardsLoaded.
        ZeroQuotaCardDepositActivity.start(
            requireActivity(),
            bankId,
            supportViewModel.getApplyConfig().getValue(),
            reapprovalNo,
            rewardExtend,
            bindCards);
        clickPending = false;
        outStatus = null;
      }
    } else if (R.id.tv_introduction_view == id) {
      // Toggles the description between expanded and collapsed and swaps the label and arrow icon
      // to match.
      if (detailView.getVisibility() == View.GONE) {
        detailView.setVisibility(View.VISIBLE);
        expandText.setText(R.string.wb_card_manage_pack_up);
        expandImage.setImageResource(R.drawable.privilege_up);
      } else {
        detailView.setVisibility(View.GONE);
        expandText.setText(R.string.huaweicard_lite_open_see_more);
        expandImage.setImageResource(R.drawable.privilege_down);
      }
    }
    // Every tap that does not return early is reported to analytics here.
    ViewClickInstrumentation.clickOnView(v);
  }
}
