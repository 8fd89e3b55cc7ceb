/*
 * Shows the user's membership cards, or an empty-state view with an image and an add button when
 * there are none. onCreateView builds the views, starts the presenter if one was set, and loads
 * the empty-state image. showAllCardsList, reached through the view contract, filters and sorts
 * the cards on the calling thread and swaps the views on the UI thread. Both add buttons query a
 * server dictionary first: a 503 result shows a server error view, and any other result leads to
 * the add-card screen or the featured fragment. The static call methods let the runnables reach
 * the private handlers.
 */
package com.huawei.wallet.pass.membership.view.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.qrcode.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardListView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.airline.clicklistener.MembershipCardDetailListener;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiModelControl;
import com.huawei.wallet.pass.membership.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.scan.control.ScanMembershipCardControl;
import com.huawei.wallet.pass.membership.view.MembershipCardMainActivity;
import com.huawei.wallet.pass.membership.view.VipMoreActivity;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

import unnamed.FlowControlErrorRunnable;
import unnamed.JumpToFeaturedRunnable;

public class MineMemberShipCardFragment extends BaseLifeCycleReportV4Fragment implements FeaturedProductsContract.MineProductsView {
    /**
     * Set in onAttach from the context, so it is null before attachment; several handlers check it
     * before use.
     */
    public Activity mActivity;
    private CardListView cardListView;
    private View noCardView;
    private Button noCardButton;
    private ImageView noCardImage;

    /**
     * Set only through setPresenter; if it is still null when loadData runs, nothing is started.
     */
    private FeaturedProductsContract.MineProductsPresenter presenter;

    public static MineMemberShipCardFragment newInstance() {
        MineMemberShipCardFragment fragment = new MineMemberShipCardFragment();
        // An empty Bundle is set so getArguments is non-null; this class reads no arguments.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogC.i("MineMemberShipCardFragment", "onCreate", false);
        // With a null parent, the root's XML layout params are not resolved against a container.
        View rootView = inflater.inflate(R.layout.fragment_mine_membership, null);
        UiUtil.adapterViewPadding(rootView, 0, 0, 0, 0);
        initView(rootView);
        // loadData needs noCardImage from initView, and setClickListeners needs noCardButton and
        // cardListView, so this order matters.
        loadData();
        setClickListeners();
        return rootView;
    }

    private void initView(View inflate) {
        LogC.i("MineMemberShipCardFragment", "initView", false);
        cardListView = inflate.findViewById(R.id.clv_member_ship_card);
        cardListView.setImgBtnDescription(getActivity().getResources().getString(R.string.membership_add_card));
        cardListView.setOnItemClickListener(new MembershipCardDetailListener(getActivity()));
        noCardView = inflate.findViewById(R.id.mine_no_card_view);
        noCardButton = inflate.findViewById(R.id.btn_no_cards_click);
        noCardImage = inflate.findViewById(R.id.iv_no_card_image);
        initImageView(noCardImage, noCardButton);
        // The list starts visible and the empty view hidden until showAllCardsList decides which
        // to show.
        noCardView.setVisibility(View.GONE);
        cardListView.setVisibility(View.VISIBLE);
    }

    private void initImageView(ImageView imageView, Button button) {
        LogC.i("MineMemberShipCardFragment", "initImageView", false);
        if (mActivity == null) {
            LogC.i("MineMemberShipCardFragment", "initImageView mActivity is empty", false);
            return;
        }
        int dp2px;
        float width = (float) getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Example: at density 3, 360dp is 1080px; a 1080px-wide screen gives a 1080px square,
        // while a 1000px screen gives MATCH_PARENT (-1) width and 850px height.
        if (Util.dp2px(mActivity, 360.0f) <= width) {
            dp2px = Util.dp2px(mActivity, 360.0f);
            layoutParams.width = dp2px;
            layoutParams.height = dp2px;
        } else {
            layoutParams.width = -1;
            layoutParams.height = (int) (((double) width) * 0.85d);
        }
        // Rule 14 is RelativeLayout.CENTER_HORIZONTAL. The params are changed and set back so a
        // new size also applies when called from onConfigurationChanged.
        layoutParams.addRule(14);
        imageView.setLayoutParams(layoutParams);
    }

    private void loadData() {
        LogC.i("MineMemberShipCardFragment", "loadData", false);
        if (presenter != null) {
            presenter.start();
        }
        // isDestroyed needs API 17, so older devices skip the image load entirely.
        if (Build.VERSION.SDK_INT >= 17) {
            Activity activity = mActivity;
            if (!(activity == null || activity.isDestroyed())) {
                LogC.i("MineMemberShipCardFragment", "loadData Glide start load picture");
                Glide.with(mActivity).load(ServerConstant.getCloudResUrl() + "/Pass/cloudRes/empty_membership_emui11.webp").into(noCardImage);
            }
        }
    }

    private void setClickListeners() {
        LogC.i("MineMemberShipCardFragment", "onClick setListeners");
        // Both add buttons share one flow, and a click while mActivity is null does nothing.
        noCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogC.i("MineMemberShipCardFragment", "onClick empty card btnAdd Click");
                if (mActivity != null) {
                    LogC.i("MineMemberShipCardFragment", "onClick empty card btnAdd dealingWithFlowControlAndJump");
                    dealWithFlowControlAndJump();
                }
            }
        });
        cardListView.setOnAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogC.i("MineMemberShipCardFragment", "onClick listview card btnAdd Click");
                if (mActivity != null) {
                    LogC.i("MineMemberShipCardFragment", "onClick listview card btnAdd dealingWithFlowControlAndJump");
                    dealWithFlowControlAndJump();
                }
            }
        });
    }

    private void dealWithFlowControlAndJump() {
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("ServiceCard");
        request.setItemName("key_household");
        // A guest without a logged-in account sends the query without service-token
        // authentication; a signed-in user keeps the request's default.
        if (!AccountManager.getInstance().hasLoginHWAccount(mActivity)) {
            LogC.i("MineMemberShipCardFragment", "dealingWithFlowControlAndJump mode is tourist", false);
            request.setIsNeedServiceTokenAuth(false);
        }
        // Success and failure both go to handleFlowControlResult, so only the returned or error
        // code decides what happens; the response object is ignored. Later UI steps are posted
        // with runOnUiThread.
        PortDicsManager.getInstance(mActivity).asyncQueryDicsFormServer(request, new QueryDicsResponseCallback() {
            @Override
            public void onSuccess(Object o, int returnCode) {
                LogC.i("MineMemberShipCardFragment", "dealingWithFlowControlAndJump fail,returnCode= " + returnCode, false);
                handleFlowControlResult(returnCode);
            }

            @Override
            public void onFail(int errorCode) {
                handleFlowControlResult(errorCode);
            }
        });
    }

    private void jumpToFeaturedFragment() {
        // Only a MembershipCardMainActivity host posts the jump; for any other host the click ends
        // here.
        if (mActivity instanceof MembershipCardMainActivity) {
            LogC.i("MineMemberShipCardFragment", "jumpToFeaturedFragment start", false);
            mActivity.runOnUiThread(new JumpToFeaturedRunnable(this));
            return;
        }
        LogC.i("MineMemberShipCardFragment", "jumpToFeaturedFragment no MembershipCardMainActivity ", false);
    }

    private void jumpToAddCardOrFeatured() {
        LogC.i("MineMemberShipCardFragment", "jumpToFeaturedFragment begin", false);
        // Status 0 opens VipMoreActivity with cardType membership_card_add; any other status
        // switches the host to its featured fragment instead.
        if (ScanMembershipCardControl.getScanMemberCardControlStatus(mActivity) == 0) {
            Intent intent = new Intent(mActivity, VipMoreActivity.class);
            SafeIntent safeIntent = new SafeIntent(intent);
            safeIntent.putExtra("cardType", "membership_card_add");
            SafeStartActivityUtil.startActivity(mActivity, safeIntent);
            return;
        }
        // The cast relies on the host being MembershipCardMainActivity, which
        // jumpToFeaturedFragment checks before posting.
        MembershipCardMainActivity activity = (MembershipCardMainActivity) mActivity;
        if (activity != null) {
            activity.jumpToFeaturedFragment();
        }
    }

    private void handleFlowControlResult(int returnCode) {
        // Example: code 503 with a live activity posts the error view and stops; code 200, or 503
        // while the activity is null or finishing, falls through to the jump.
        boolean isShowFlowControl = showFlowControlIfNeeded(returnCode);
        LogC.i("MineMemberShipCardFragment", "showFlowOrJumpToFeatureFragment onFail returnCode # isShowFlowControl : " + returnCode + " # " + isShowFlowControl, false);
        if (isShowFlowControl) {
            LogC.i("MineMemberShipCardFragment", "showFlowOrJumpToFeatureFragment onFail showFlow", false);
            return;
        }
        LogC.i("MineMemberShipCardFragment", "showFlowOrJumpToFeatureFragment onFail jump", false);
        jumpToFeaturedFragment();
    }

    private boolean showFlowControlIfNeeded(int returnCode) {
        LogC.i("MineMemberShipCardFragment", "showServerFlowControlView returnCode = " + returnCode, false);
        // Only 503 is treated as flow control; every other code returns false and leads to the
        // jump.
        if (returnCode != 503) {
            return false;
        }
        Activity activity = mActivity;
        if (activity == null) {
            LogC.e("MineMemberShipCardFragment", "showServerFlowControlView mActivity == null", false);
            return false;
        } else if (activity.isFinishing()) {
            LogC.e("MineMemberShipCardFragment", "showServerFlowControlView mActivity isFinishing ", false);
            return false;
        } else {
            // True is returned as soon as the runnable is posted, before the error view appears.
            mActivity.runOnUiThread(new FlowControlErrorRunnable(this));
            return true;
        }
    }

    private void showServerResponseErrorView() {
        LogC.i("MineMemberShipCardFragment", "showServerFlowControlView showServerResponErrView", false);
        CommonUtil.showServerResponErrView(mActivity);
    }

    @Override
    public void setPresenter(FeaturedProductsContract.MineProductsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAllCardsList(List<CardViewBean> cardList) {
        LogC.i("MineMemberShipCardFragment", "showAllCardsList start list.size : " + cardList.size());
        Activity activity = mActivity;
        // A null host is also reported to analytics, so a dropped card list leaves a trace.
        if (activity == null) {
            LogC.i("MineMemberShipCardFragment", "showAllCardsList getActivity() == null", false);
            reportMineError("showAllCardsList getActivity() == null");
            return;
        }
        int status = ZhouJiModelControl.getZhoujiControlStatus(activity);
        // Drop cards of type 505 unless the Zhouji control status is 0
        for (int size = cardList.size() - 1; size >= 0; size--) {
            if (505 == cardList.get(size).getCardType() && status != 0) {
                cardList.remove(size);
            }
        }
        // The removal and both sorts change the caller's list in place, and the second sort works
        // on the first one's output; that same list is then handed to cardListView.
        MembershipPassUtils.sortCardViews(cardList);
        MemberShipUtils.sortCardList(cardList);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty list after filtering shows the empty state, including when every card
                // was of the removed type.
                if (cardList.size() == 0) {
                    LogC.i("MineMemberShipCardFragment", "showAllCardsList list.size() == 0", false);
                    noCardView.setVisibility(View.VISIBLE);
                    cardListView.setVisibility(View.GONE);
                    return;
                }
                LogC.i("MineMemberShipCardFragment", "showAllCardsList list.size() > 0", false);
                noCardView.setVisibility(View.GONE);
                cardListView.setVisibility(View.VISIBLE);
                cardListView.setDataList(cardList);
                MemberShipUtils.logCardListInfo("MineMemberShipCardFragment", cardList);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // The presenter is told only after the base class has torn down the view.
            presenter.onDestroyView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.i("MineMemberShipCardFragment", "onConfigurationChanged start");
        // The null check skips resizing when the views were never created; initImageView then
        // sizes the image again from the new screen width.
        if (!(noCardImage == null || noCardButton == null)) {
            LogC.i("MineMemberShipCardFragment", "onConfigurationChanged initImageView");
            initImageView(noCardImage, noCardButton);
        }
    }

    private static void reportMineError(String content) {
        BaseHianalyticsUtil.reportLog("key_report_membership_mine_and_feature", "MineMemberShipCardFragment : " + content);
    }

    // Entry point used by FlowControlErrorRunnable
    public static void callShowServerResponseErrorView(MineMemberShipCardFragment fragment) {
        fragment.showServerResponseErrorView();
    }

    // Entry point used by JumpToFeaturedRunnable
    public static void callJumpToAddCardOrFeatured(MineMemberShipCardFragment fragment) {
        fragment.jumpToAddCardOrFeatured();
    }

    /**
     * Always returns false, reporting every key as unhandled by this fragment.
     */
    public boolean onKeyEvent(int keyCode, KeyEvent keyEvent) {
        return false;
    }
}
