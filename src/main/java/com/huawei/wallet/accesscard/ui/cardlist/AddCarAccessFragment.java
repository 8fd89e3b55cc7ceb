/*
 * Shows a list of car-key service cards fetched from the service-card component, and switches
 * between a loading view, the list and a network-failure view. onCreateView inflates the layout,
 * reads the arguments, looks up the service card component and starts loading. Results come back
 * through an asynchronous callback that only posts message codes to the handler, and the handler
 * makes every visibility change. After a successful load the list layout is chosen from the screen
 * status and item count. When the arguments ask for it, the fragment then opens the entry whose
 * pass type matches the given id.
 */
package com.huawei.wallet.accesscard.ui.cardlist;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.OpenCarAdapter;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.SpaceItemDecoration;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.opencarkey.OpenCarItem;
import com.huawei.wallet.customview.servicecard.opencarkey.OpenCarKeyJsonAdapter;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.widget.ScrollToTopRecyclerView;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddCarAccessFragment extends BaseWhiteCardFragment implements View.OnClickListener {
    private ScrollToTopRecyclerView carKeyListView;
    private LinearLayout networkFailLayout;
    private Context context;
    private View rootView;
    private OpenCarAdapter openCarAdapter;
    private GridLayoutManager gridLayoutManager;
    private View loadingLayout;
    private IServiceCard serviceCard;
    private List<BaseServiceCardBean> openCardList = new ArrayList<>();
    private boolean isAutoJumpGuideFlag = false;
    private String carKeyPassTypeId;
    /**
     * Message codes: -1 hides the loading, list and failure views alike (query failed or returned
     * nothing); 1 shows the list, then runs the auto-jump; 40 shows the network failure view; 41
     * retries by showing loading and querying again. The no-argument Handler binds to the looper
     * of the thread that constructs the fragment, so callback results reach the views on that
     * thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(@NonNull Message message) {
            int what = message.what;
            if (what != -1) {
                if (what != 1) {
                    if (what != 40) {
                        if (what == 41) {
                            AddCarAccessFragment.this.showLoading();
                            AddCarAccessFragment.this.loadData();
                        }
                    } else {
                        AddCarAccessFragment.this.showNetworkFail();
                    }
                } else {
                    AddCarAccessFragment.this.displayOpenCardList();
                    AddCarAccessFragment.this.dealWithAddCarKey();
                }
            } else {
                AddCarAccessFragment.this.loadingLayout.setVisibility(View.GONE);
                AddCarAccessFragment.this.carKeyListView.setVisibility(View.GONE);
                AddCarAccessFragment.this.networkFailLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * activity is set here so that it exists before onCreateView builds the adapter with it.
     */
    public void onAttach(Context context) {
        this.context = context;
        setActivity(getActivity());
        super.onAttach(context);
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The views must exist before initView looks them up, and the service card must be looked
        // up before loadData uses it, so these four calls keep this order.
        this.rootView = layoutInflater.inflate(R.layout.fragment_car_key_list, viewGroup, false);
        initView();
        initArguments();
        initServiceCard();
        loadData();
        return this.rootView;
    }

    private void initView() {
        if (this.rootView != null) {
            this.loadingLayout = this.rootView.findViewById(R.id.loading_layout);
            if (this.loadingLayout != null) {
                LogC.i("AddCarAccessFragment", "initView loading...", false);
                this.loadingLayout.setVisibility(View.VISIBLE);
            }
            this.networkFailLayout = (LinearLayout) this.rootView.findViewById(R.id.network_fail_layout);
            // Tapping the failure tip reaches onClick, which sends message 41 to retry the load.
            this.rootView.findViewById(R.id.no_network_tip).setOnClickListener(this);
            this.carKeyListView = (ScrollToTopRecyclerView) this.rootView.findViewById(R.id.rv_car_key_list);
            this.carKeyListView.setHasFixedSize(true);
            // Built with no data; displayOpenCardList later hands it the loaded list through
            // update.
            this.openCarAdapter = new OpenCarAdapter(this.activity);
            this.carKeyListView.setAdapter(this.openCarAdapter);
            // The list stays hidden until message 1 makes it visible, while loading is already
            // shown, so the first state a user sees is loading.
            this.carKeyListView.setVisibility(View.GONE);
            // This button opens the system network settings instead of retrying.
            this.rootView.findViewById(R.id.set_network_button).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    BaseLibUtil.jumpToSettings(AddCarAccessFragment.this.getContext());
                }
            });
        }
    }

    private void showLoading() {
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.networkFailLayout.setVisibility(View.GONE);
        this.carKeyListView.setVisibility(View.GONE);
    }

    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no arguments both values keep their defaults, false and null, which leaves
            // dealWithAddCarKey doing nothing.
            this.isAutoJumpGuideFlag = arguments.getBoolean("auto_entrance_guide_flag", false);
            this.carKeyPassTypeId = arguments.getString("auto_entrance_guide_passTypeId");
        }
        LogC.i("AddCarAccessFragment", "arguments isAutoJumpGuideFlag = " + this.isAutoJumpGuideFlag, false);
    }

    private void initServiceCard() {
        // Every later list query and the usage report go through this instance, so it must be set
        // before loadData runs.
        this.serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
    }

    private void loadData() {
        // Only a local connectivity check. With no network the query is skipped and message 40
        // shows the failure view; otherwise the query is sent and its result posts -1 or 1.
        if (Util.isNetworkAvailable(getContext())) {
            initOpenCardData();
        } else {
            this.handler.sendEmptyMessage(40);
        }
    }

    private void displayOpenCardList() {
        this.loadingLayout.setVisibility(View.GONE);
        this.carKeyListView.setVisibility(View.VISIBLE);
        this.networkFailLayout.setVisibility(View.GONE);
        LogC.i("AddCarAccessFragment", "displayOpenCardList.size=" + this.openCardList.size(), false);
        // Layout manager and decoration are chosen before the data is handed over, because the
        // single-item layout depends on the list size.
        notifySizeChanged();
        this.openCarAdapter.update(this.openCardList);
    }

    private void showNetworkFail() {
        this.loadingLayout.setVisibility(View.GONE);
        this.carKeyListView.setVisibility(View.GONE);
        this.networkFailLayout.setVisibility(View.VISIBLE);
    }

    private void dealWithAddCarKey() {
        if (this.isAutoJumpGuideFlag) {
            if (StringUtil.isEmpty(this.carKeyPassTypeId, true)) {
                LogC.e("AddCarAccessFragment", "dealWithAddCarKey, carKeyPassTypeId is null", false);
                return;
            }
            // Takes the first OpenCarItem whose pass type equals the id from the arguments and
            // skips beans of other types; if the second of three items matches, that item is used
            // and the loop stops.
            OpenCarItem openCarItem = null;
            Iterator<BaseServiceCardBean> it = this.openCardList.iterator();
            while (it.hasNext()) {
                BaseServiceCardBean next = it.next();
                if (next instanceof OpenCarItem) {
                    OpenCarItem candidate = (OpenCarItem) next;
                    if (this.carKeyPassTypeId.equals(candidate.getPassType())) {
                        openCarItem = candidate;
                        break;
                    }
                }
            }
            // No match or an empty target URL ends here, before anything is reported.
            if (openCarItem == null || StringUtil.isEmpty(openCarItem.getTargetUrl(), true)) {
                LogC.e("AddCarAccessFragment", "dealWithAddCarKey, cardKey is null", false);
                return;
            }
            // The report is sent before the scheme is checked, so a URL with neither recognised
            // prefix is still reported and then only logged.
            this.serviceCard.startReport(this.context, openCarItem.getServiceCardId());
            // An https target goes through the URL check before the in-app web page opens; a
            // thirdApp: target goes to the download-or-launch helper.
            if (openCarItem.getTargetUrl().startsWith("https://")) {
                AccesscardManager.checkUrlThenJumpToWebActivity(this.activity, openCarItem.getTitle(), openCarItem.getTargetUrl(), false, "acUrlWhiteList", "carapp.download", null);
                return;
            }
            if (openCarItem.getTargetUrl().startsWith("thirdApp:")) {
                AccesscardManager.downOrJumpToThirdApp(openCarItem.getTargetUrl(), this.context);
            } else {
                LogC.i("AddCarAccessFragment", "dealWithAddCarKey, carKeyUrl is invalid", false);
            }
        }
    }

    private void initOpenCardData() {
        // The parsed list is stored in openCardList before message 1 is sent, so the handler reads
        // the new list when it displays it.
        this.serviceCard.asyncQueryServiceCardList(this.activity, "key_car_byd_open", null, new IServiceCardCallBack() {
            public void callSuccess(Object obj) {
                LogC.i("AddCarAccessFragment", "initOpenCardData call Success", false);
                // A null result fails this instanceof test and posts -1, so the list below is
                // never null and only an empty one takes the size-zero path.
                if (!(obj instanceof List)) {
                    LogC.i("AddCarAccessFragment", "initOpenCardData is not list", false);
                    AddCarAccessFragment.this.handler.sendEmptyMessage(-1);
                    return;
                }
                List list = (List) obj;
                if (list == null || list.size() != 0) {
                    OpenCarKeyJsonAdapter openCarKeyJsonAdapter = new OpenCarKeyJsonAdapter();
                    // Replaces the list reference rather than filling the old list; a parse that
                    // yields null or nothing posts -1, like an empty response.
                    AddCarAccessFragment.this.openCardList = openCarKeyJsonAdapter.getDataFromJson(list);
                    if (AddCarAccessFragment.this.openCardList == null || AddCarAccessFragment.this.openCardList.size() == 0) {
                        LogC.i("AddCarAccessFragment", "initOpenCardData.size=0", false);
                        AddCarAccessFragment.this.handler.sendEmptyMessage(-1);
                        return;
                    }
                    LogC.i("AddCarAccessFragment", "initOpenCardData.size=" + AddCarAccessFragment.this.openCardList.size(), false);
                    AddCarAccessFragment.this.handler.sendEmptyMessage(1);
                    return;
                }
                LogC.i("AddCarAccessFragment", "initOpenCardData.size=0", false);
                AddCarAccessFragment.this.handler.sendEmptyMessage(-1);
            }

            public void callError(String str) {
                // Any error, whatever its code, hides all three views through message -1.
                AddCarAccessFragment.this.handler.sendEmptyMessage(-1);
                LogC.e("AddCarAccessFragment", "initOpenCardData call fail errorCode = " + str, false);
            }
        });
    }

    /**
     * Screen status other than 1 gives one column with no decoration. Status 1 with a count other
     * than exactly one gives two columns with a 16dp spacing decoration. Status 1 with one item
     * gives one column, spaced by half the width left after 32dp: on a 1080px screen at 3x
     * density, (1080 - 96) / 2 = 492px.
     */
    private void notifySizeChanged() {
        if (UiUtil.getScreenStatus(this.context) != 1) {
            LogC.i("AddCarAccessFragment", "LinearLayout,count=" + this.carKeyListView.getItemDecorationCount(), false);
            // Each branch removes at most the first decoration before adding at most one, so
            // repeated calls such as configuration changes keep one decoration instead of stacking
            // them.
            if (this.carKeyListView.getItemDecorationCount() > 0) {
                this.carKeyListView.removeItemDecorationAt(0);
            }
            this.gridLayoutManager = new GridLayoutManager(this.activity, 1);
        } else if (this.openCardList == null || this.openCardList.size() != 1) {
            this.gridLayoutManager = new GridLayoutManager(this.activity, 2);
            LogC.i("AddCarAccessFragment", "GridLayoutManager...", false);
            SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(UiUtil.dip2px(this.context, 16.0f), 0, 0, 1);
            LogC.i("AddCarAccessFragment", "GridLayoutManager...，count=" + this.carKeyListView.getItemDecorationCount(), false);
            if (this.carKeyListView.getItemDecorationCount() > 0) {
                this.carKeyListView.removeItemDecorationAt(0);
            }
            this.carKeyListView.addItemDecoration(spaceItemDecoration);
        } else {
            LogC.i("AddCarAccessFragment", "notifySizeChanged,listData is 1", false);
            this.gridLayoutManager = new GridLayoutManager(this.activity, 1);
            int screenWith = (ScreenUtil.getScreenWith(this.activity) - UiUtil.dip2px(this.context, 32.0f)) / 2;
            LogC.i("AddCarAccessFragment", "notifySizeChanged,dividerDecoration=" + screenWith, false);
            SpaceItemDecoration spaceItemDecoration2 = new SpaceItemDecoration(screenWith, 0, 0, 1);
            LogC.i("AddCarAccessFragment", "GridLayoutManager，count =" + this.carKeyListView.getItemDecorationCount(), false);
            if (this.carKeyListView.getItemDecorationCount() > 0) {
                this.carKeyListView.removeItemDecorationAt(0);
            }
            this.carKeyListView.addItemDecoration(spaceItemDecoration2);
        }
        // A new layout manager is set on every call, and then the adapter redraws with the data it
        // already holds.
        this.carKeyListView.setLayoutManager(this.gridLayoutManager);
        this.openCarAdapter.notifyDataSetChanged();
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Rotations and resizes run the layout choice again with the list already loaded.
        notifySizeChanged();
    }

    public void onClick(View view) {
        if (view.getId() == R.id.no_network_tip) {
            this.handler.sendEmptyMessage(41);
        }
    }
}
