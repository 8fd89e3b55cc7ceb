/*
 * Drives a cover intro banner. createData seeds the data holder with one empty
 * CoverFastAppIntroBean. loadSearviceCard asks the TrafficCardFaceModel for a service card for one
 * group product, and the callback returns through the static onServiceCardLoaded into applyBanner.
 * applyBanner puts the loaded bean and a new CoverIntroClickPresent on the layout binding, which
 * is held only through a weak reference. If setBinding has not been called, or the binding has
 * been collected, the result is dropped without notice.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel;

import android.content.Context;
import android.os.Handler;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.CoverFastAppIntroBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.GroupProductItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.TrafficCardFaceModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmData;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmViewModel;
import com.huawei.wallet.transportationcard.databinding.TrafficCoverIntroLayoutBinding;

import java.lang.ref.WeakReference;

import unnamed.ServiceCardCallback;

public class BuscardCoverIntroViewModel extends BaseMvvmViewModel<BaseMvvmData, TrafficCardFaceModel> {
    private static final String tag = BuscardCoverIntroViewModel.class.getSimpleName();
    /**
     * Left package-visible so CoverIntroClickPresent can post its sign-and-jump result message
     * through this handler.
     */
    final Handler handler;
    /**
     * Weak so the view model does not keep the view binding alive; if it is null or cleared,
     * applyBanner skips its update.
     */
    private WeakReference<TrafficCoverIntroLayoutBinding> bindingRef;

    public BuscardCoverIntroViewModel(Context context2, Handler handler2) {
        super(context2);
        this.handler = handler2;
    }

    @Override
    protected TrafficCardFaceModel createModel() {
        return new TrafficCardFaceModel();
    }

    @Override
    public BaseMvvmData createData() {
        BaseMvvmData baseMvvmData = new BaseMvvmData();
        baseMvvmData.getLiveData().add(new CoverFastAppIntroBean());
        return baseMvvmData;
    }

    public void loadSearviceCard(GroupProductItem groupProductItem) {
        this.model.getServiceCard(this.context, groupProductItem, new ServiceCardCallback(this, groupProductItem));
    }

    private void applyBanner(final GroupProductItem groupProductItem, CoverFastAppIntroBean coverFastAppIntroBean) {
        // A null result leaves the seeded placeholder bean in place and only logs.
        if (coverFastAppIntroBean == null) {
            LogC.i(tag, "loadSearviceCard cardBannerBean == null");
            return;
        }
        WeakReference<TrafficCoverIntroLayoutBinding> weakReference = this.bindingRef;
        if (weakReference != null) {
            TrafficCoverIntroLayoutBinding binding = weakReference.get();
            if (binding != null) {
                binding.setData(coverFastAppIntroBean);
                // Each applied result gets a fresh presenter tied to this product item, so a click
                // uses the product id of the most recent load.
                binding.setPresent(new CoverIntroClickPresent(this, groupProductItem));
            }
        }
    }

    public void setBinding(TrafficCoverIntroLayoutBinding trafficCoverIntroLayoutBinding) {
        this.bindingRef = new WeakReference<>(trafficCoverIntroLayoutBinding);
    }

    // Lets the service card callback hand its result to the binding.
    public static void onServiceCardLoaded(BuscardCoverIntroViewModel viewModel, GroupProductItem groupProductItem,
            CoverFastAppIntroBean coverFastAppIntroBean) {
        viewModel.applyBanner(groupProductItem, coverFastAppIntroBean);
    }
}
