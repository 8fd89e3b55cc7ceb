/*
 * Shows the result screen after a zero-quota card is re-approved: the approved amount, a card
 * preview, a reward grid, a banner and buttons to activate now, activate later or view activation
 * sites. initView reads the apply result from the arguments and the card detail from a view model
 * shared with the activity, then builds each section in a fixed order. Which activation path is
 * offered depends on isActiveModeSupported, which also decides whether an embedded HBM child
 * fragment is added and later looked up by tag. Rewards arrive asynchronously: initUserInfoView
 * starts the query, and the observer set in addPresenters fills the grid.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.banner.util.BannerCategory;
import com.huawei.wallet.business.huaweicard.function.banner.view.BannerOpenCardView;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.common.OpenCardCommonParam;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.HCardBasicInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.EmbeddedHbmViewFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.model.AccountApplyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.PackageRewardRecyclerAdapter;
import com.huawei.wallet.business.huaweicard.function.zeroquota.entity.ZeroQuotaCardApplyResult;
import com.huawei.wallet.business.huaweicard.function.zeroquota.vm.ZeroQuotaCardOpenResultViewModel;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.util.CustomRvDecoration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Optional;

public class ZeroQuotaCardReapproveSuccessFragment extends WalletBaseFragment {
    public static final String TAG = "ZeroQuotaCardReapproveSuccessFragment";

    /**
     * Child fragment tag, "ZeroQuotaCardReapproveSuccessFragment|EmbeddedHbmViewFragment", used
     * both when adding the HBM fragment and when finding it again in onActiveNow.
     */
    public static final String EMBEDDED_HBM_FRAGMENT_TAG =
        ZeroQuotaCardReapproveSuccessFragment.class.getSimpleName()
            + "|"
            + EmbeddedHbmViewFragment.class.getSimpleName();

    /**
     * Card detail taken from the shared view model in initView; null until then, and
     * isActiveModeSupported treats null as unsupported.
     */
    public HCardBasicDetail basicDetail;

    /**
     * Parsed from the apply result's extended user info JSON; stays null if parsing fails, which
     * blocks the activation-sites path.
     */
    public HCardBasicInfo basicInfo;

    public ZeroQuotaCardApplyResult applyResult;

    public ZeroQuotaCardOpenResultViewModel viewModel;

    /**
     * Kept as a field so onActiveNow can switch it into its waiting state after a click.
     */
    public HwButton activeButton;

    /**
     * Assigned in initUserInfoView before the reward query starts, so showRewardList has a target
     * when data arrives.
     */
    public RecyclerView rewardRecyclerView;

    // 处理点击后上报点击事件
    @HAInstrumented
    public static void onActiveLaterClicked(ZeroQuotaCardReapproveSuccessFragment fragment, View view) {
        // Runs the handler first and only then reports the click to analytics, even when the
        // handler returns early on a double click.
        fragment.onActiveLater(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void onActiveNowClicked(ZeroQuotaCardReapproveSuccessFragment fragment, View view) {
        fragment.onActiveNow(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void onViewActivatedSitesClicked(ZeroQuotaCardReapproveSuccessFragment fragment, View view) {
        fragment.onViewActivatedSites(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Passes the apply result through the arguments bundle, so it is restored with the fragment;
     * initView reads it back under the same key.
     */
    public static ZeroQuotaCardReapproveSuccessFragment newInstance(
        ZeroQuotaCardApplyResult applyResult) {
        ZeroQuotaCardReapproveSuccessFragment fragment = new ZeroQuotaCardReapproveSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_key_apply_result", applyResult);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_zero_quota_card_reapprove_success;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void initView(View view) {
        // Each early return leaves every section unbuilt, including the buttons, so nothing on the
        // screen is clickable in that case.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        this.applyResult = bundle.getParcelable("intent_key_apply_result");
        if (this.applyResult == null) {
            return;
        }

        // Needs viewModel to be set already by addPresenters, and the card detail to be loaded
        // into it before this screen is shown.
        this.basicDetail = viewModel.getCardDetail().getValue();
        if (this.basicDetail == null) {
            return;
        }

        // A malformed JSON payload is only logged, so the screen still renders with basicInfo
        // null.
        try {
            this.basicInfo = new Gson().fromJson(
                applyResult.getExtendUserInfo(), HCardBasicInfo.class);
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "catch JsonSyntaxException while deserializing object...", false);
        }

        // The order matters: initHbmFragment and initActiveButtons both depend on basicDetail,
        // which was checked above.
        initCardView(view);
        initUserInfoView(view);
        initHbmFragment();
        initBannerView(view);
        initActiveButtons(view);
    }

    @Override
    public void onSubFragmentShow() {}

    @Override
    public void addPresenters() {
        // Scoped to the activity, so this fragment shares card detail and reward data with other
        // screens of the same activity.
        viewModel = new ViewModelProvider(requireActivity()).get(
            ZeroQuotaCardOpenResultViewModel.class);

        // Tied to this fragment's lifecycle, so reward updates stop being delivered once it is
        // destroyed.
        viewModel.getRewardInfos().observe(this, this::showRewardList);
    }

    @UiThread
    public final void showRewardList(List<RewardInfo> rewards) {
        // A null or empty list is logged as a failed query and leaves the grid without an adapter.
        if (ListUtils.isEmpty(rewards)) {
            LogHuaweiCard.error(TAG, "query reward info failed...", false);
            return;
        }

        PackageRewardRecyclerAdapter adapter = new PackageRewardRecyclerAdapter(rewards);
        rewardRecyclerView.setAdapter(adapter);

        // Two columns laid out vertically, so for example five rewards fill three rows with one
        // cell in the last.
        GridLayoutManager layoutManager = new GridLayoutManager(requireActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rewardRecyclerView.setLayoutManager(layoutManager);

        CustomRvDecoration decoration = new CustomRvDecoration(requireActivity(), 0,
            R.color.huaweicard_financial_diver, 0);
        rewardRecyclerView.addItemDecoration(decoration);
    }

    public final void initCardView(@NonNull View view) {
        LinearLayout cardViewLayout = view.findViewById(R.id.ll_card_gl_view_user_info);
        CardGlView cardGlView = view.findViewById(R.id.card_gl_view_user_info);
        CardSettings cardSettings = new CardSettings();

        // The product id is derived from the card type together with the bank id, and the card art
        // falls back to a default path for that bank.
        cardSettings.setBankId(basicDetail.getBankId());
        cardSettings.setProductId(HuaweiCardUiUtil.getProductId(
            basicDetail.getCardType(), basicDetail.getBankId()));
        cardSettings.setCardImageUrl(CardGlManger.getCardArtPathOrDefault(
            requireActivity(), basicDetail.getBankId()));
        cardGlView.setCardSettings(cardSettings);

        cardGlView.setCornerRadius(24.0F);

        String contentDescription = requireActivity().getString(
            R.string.huaweicard_title)
            + requireActivity().getString(
            R.string.huaweicard_card_other_image_read);
        cardGlView.setContentDescription(contentDescription);

        // Sizes the card container from the screen width with a 40 margin, rather than from the
        // layout file.
        HuaweiCardUiUtil.setCardWidthWithMargin40(requireActivity(), cardViewLayout);
    }

    public final void initUserInfoView(@NonNull View view) {
        final View userInfoDetailView = view.findViewById(R.id.cl_user_info_detail);
        // Loads the background as a raw file with DATA disk caching so the original bytes,
        // including the nine-patch chunk, can be decoded here.
        Glide.with(this).asFile().load(HuaweiCardCloudRes.reapprovalResultBgImage)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(new CustomTarget<File>() {
                @Override
                public void onResourceReady(@NonNull File resource,
                    @Nullable Transition<? super File> transition) {
                    try (FileInputStream stream = new FileInputStream(resource)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        if (bitmap == null) {
                            LogHuaweiCard.error(TAG, "create bitmap by stream failed...", false);
                            return;
                        }

                        // A plain image without a nine-patch chunk is rejected and the default
                        // background is kept, since NinePatchDrawable needs the chunk to stretch.
                        byte[] chunk = bitmap.getNinePatchChunk();
                        if (chunk == null) {
                            LogHuaweiCard.error(
                                TAG, "the bitmap isn't nine patch...", false);
                            return;
                        }

                        // An empty Rect gives zero padding, so the background does not change the
                        // padding of the detail view.
                        NinePatchDrawable drawable = new NinePatchDrawable(getResources(),
                            bitmap, chunk,
                            new Rect(), null);
                        userInfoDetailView.setBackground(drawable);
                    } catch (FileNotFoundException e) {
                        LogHuaweiCard.error(TAG, "catch FileNotFoundException while "
                            + "build stream by file...", false);
                    } catch (IOException e) {
                        LogHuaweiCard.error(TAG, "catch IOException while "
                            + "build stream by file...", false);
                    } catch (OutOfMemoryError e) {
                        LogHuaweiCard.error(TAG, "catch OutOfMemoryError while "
                            + "build stream by file...", false);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {}
            });

        TextView userInfoAmount = view.findViewById(R.id.tv_user_info_amount);
        // The amount is converted to a string and formatted with thousand separators and no
        // currency symbol.
        userInfoAmount.setText(HuaweiCardMoneyUtil.getInstance()
            .formatCashThousandNoSymbol(String.valueOf(applyResult.getAmount())));

        rewardRecyclerView = view.findViewById(R.id.rv_user_info_reward);
        // The result comes back through the reward LiveData observed in addPresenters, not through
        // a return value.
        viewModel.queryUserReward();
    }

    public final void initHbmFragment() {
        // The HBM fragment is only embedded for supported activation modes, which is why
        // onActiveNow checks the tag lookup by type.
        if (!isActiveModeSupported()) {
            return;
        }

        Fragment hbmFragment = EmbeddedHbmViewFragment.newInstance(applyResult.getBankId(), "4");

        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.layout_zero_quota_card_agree_hmb, hbmFragment,
            EMBEDDED_HBM_FRAGMENT_TAG);
        // Allows the commit after the state is saved, at the cost of losing this transaction if
        // state is then restored.
        transaction.commitAllowingStateLoss();
    }

    public final void initBannerView(@NonNull View view) {
        BannerOpenCardView bannerView = view.findViewById(R.id.view_zero_quota_card_reapprove_banner);
        // Falls back to an empty bank id when basicDetail is null.
        String bankId = Optional.ofNullable(basicDetail)
            .map(HCardBasicDetail::getBankId)
            .orElse("");
        bannerView.setTags(bankId, "4");

        bannerView.setReportKey("action_banner_apply_card_mgm");

        bannerView.setCategory(BannerCategory.APPLY_CARD_BANNER.getValue());
        bannerView.requestBanner();
    }

    public final void initActiveButtons(@NonNull View view) {
        activeButton = view.findViewById(R.id.btn_zero_quota_card_active);
        HwButton activeLaterButton = view.findViewById(R.id.btn_zero_quota_card_active_later);
        activeLaterButton.setOnClickListener(clickedView -> onActiveLaterClicked(this, clickedView));

        // The same button is wired to one of two actions: activate now for supported modes,
        // otherwise open the activation-sites page.
        if (isActiveModeSupported()) {
            activeButton.setOnClickListener(clickedView -> onActiveNowClicked(this, clickedView));
            activeButton.setText(getString(R.string.huaweicard_activate_now));
            // Starts with the waiting state off, showing the normal label until a click turns it
            // on.
            activeButton.setWaitingEnable(false,
                getString(R.string.huaweicard_activate_now));
        } else {
            activeButton.setOnClickListener(clickedView -> onViewActivatedSitesClicked(this, clickedView));
            activeButton.setText(getString(R.string.huaweicard_view_activated_sites));
            activeButton.setWaitingEnable(false,
                getString(R.string.huaweicard_view_activated_sites));
        }
    }

    /**
     * Returns true only when card detail and its apply info both exist and the active mode is
     * listed in OpenCardCommonParam.SUPPORTED_TYPES.
     */
    public final boolean isActiveModeSupported() {
        if (basicDetail == null) {
            LogHuaweiCard.debug(TAG, "userDetailInfo is null...", false);
            return false;
        }

        AccountApplyInfo accountApplyInfo = basicDetail.getAccountApplyInfo();
        if (accountApplyInfo == null) {
            LogHuaweiCard.debug(TAG, "applyInfo is null...", false);
            return false;
        }

        LogHuaweiCard.debug(
            TAG, "activeMode = " + accountApplyInfo.getActiveMode(), false);

        if (OpenCardCommonParam.SUPPORTED_TYPES.contains(accountApplyInfo.getActiveMode())) {
            return true;
        }

        return false;
    }

    @UiThread
    public final void onActiveNow(View view) {
        //双击判断
        if (handleFastDoubleClick(view)) {
            return;
        }
        // Shows a loading label on the button so the user sees the jump is in progress.
        activeButton.setWaitingEnable(true, getString(R.string.loading));

        Fragment hbmFragment = getChildFragmentManager().findFragmentByTag(
            EMBEDDED_HBM_FRAGMENT_TAG);
        // Lets the embedded HBM fragment act on its own checked state before leaving this screen;
        // skipped if it was never added.
        if (hbmFragment instanceof EmbeddedHbmViewFragment) {
            ((EmbeddedHbmViewFragment) hbmFragment).openHbmIfChecked();
        }

        // 跳转至开卡/激活页面
        Bundle jumpParam = new Bundle();
        jumpParam.putString("intent_bank_id", applyResult.getBankId());
        // Reads the latest card detail from the view model again instead of the field; when null
        // the jump carries only the bank id.
        HCardBasicDetail basicDetail = viewModel.getCardDetail().getValue();
        if (basicDetail != null) {
            jumpParam.putString("intent_package_value", basicDetail.getRewardPackageValue());
            jumpParam.putString("intent_card_type", basicDetail.getCardType());
        }
        HuaweiCardPageJumpUtil.getInstance().jumpToActiveStep(
            getActivity(), jumpParam);

        DevOpsBiUtil.reportBiAsync("HuaweiCard_031",
            "HuaweiCard_031011",
            "0",
            "click active now","","0", new BiExtendData(applyResult.getBankId(), null));
    }

    @UiThread
    public final void onActiveLater(View view) {
        //双击判断
        if (handleFastDoubleClick(view)) {
            return;
        }
        // 跳转至首页，并关闭当前界面
        HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardHome(getActivity());
        requireActivity().finish();

        DevOpsBiUtil.reportBiAsync("HuaweiCard_031",
            "HuaweiCard_031012",
            "0",
            "click active later","","0", new BiExtendData(applyResult.getBankId(), null));
    }

    @UiThread
    public final void onViewActivatedSites(View view) {
        //双击判断
        if (handleFastDoubleClick(view)) {
            return;
        }
        // Without parsed user info there is no network URL to open, so the click is ignored.
        if (basicInfo == null) {
            return;
        }
        // 申请定位权限后查看激活网点
        PermissionsManager perMgr = PermissionsManager.getInstance();
        // Asks for both fine and coarse location; the callback continues to the bank page only
        // once permission is granted.
        perMgr.requestPermissions(this::onNetworkLocationPermissionResult, requireActivity(),
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public final void onNetworkLocationPermissionResult(int[] result) {
        // Only the first entry, fine location, is checked; for example a result of granted then
        // denied still opens the page, while null or empty results stop here.
        if ((result == null) || (result.length <= 0) || (result[0] != PackageManager.PERMISSION_GRANTED)) {
            LogHuaweiCard.warn(TAG, "failed to obtain the location permission of user...", false);
            return;
        }
        HuaweiCardPageJumpUtil.getInstance().openBankH5Page(getActivity(), basicInfo.getNetworkUrl(),
            getString(R.string.huaweicard_offline_active_hint_final_desc), applyResult.getBankId());
    }
}
