/*
 * Loads and shows the fast-app intro banner for one card product. createData seeds the list with
 * one empty intro bean. loadIntroCard asks the model for the banner, and onIntroBeanLoaded adds
 * product and version query parameters to its picture URL. It then caches the bean by card
 * subtitle, reports it to the callback and, if a layout binding was set and is still alive, binds
 * it.
 */
package com.huawei.wallet.cardart.viewmodel;

import android.content.Context;

import com.huawei.wallet.cardart.bean.CoverFastAppIntroBean;
import com.huawei.wallet.cardart.databinding.TrafficCoverIntroLayoutBinding;
import com.huawei.wallet.cardart.model.TrafficCardFaceModel;
import com.huawei.wallet.cardart.model.callback.GetBeanCallback;
import com.huawei.wallet.cardart.model.manager.FastAppManager;
import com.huawei.wallet.cardart.mvvm.BaseMvvmData;
import com.huawei.wallet.cardart.mvvm.BaseMvvmViewModel;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;

import java.lang.ref.WeakReference;

public class BuscardCoverIntroViewModel extends BaseMvvmViewModel<BaseMvvmData, TrafficCardFaceModel> {
    public static final String TAG = BuscardCoverIntroViewModel.class.getSimpleName();
    /**
     * Weak so the view model does not keep a destroyed layout alive; it stays null until
     * setBinding is called.
     */
    public WeakReference<TrafficCoverIntroLayoutBinding> bindingRef;

    public BuscardCoverIntroViewModel(Context context, String mainService) {
        super(context, mainService);
    }

    @Override
    public TrafficCardFaceModel createModel() {
        return new TrafficCardFaceModel(this.name);
    }

    @Override
    public BaseMvvmData createData() {
        BaseMvvmData data = new BaseMvvmData();
        data.getItems().add(new CoverFastAppIntroBean());
        return data;
    }

    public void setBinding(TrafficCoverIntroLayoutBinding binding) {
        this.bindingRef = new WeakReference<>(binding);
    }

    public void loadIntroCard(CardBean productItem, GetBeanCallback callback) {
        this.model.getFastAppIntro(this.context, productItem,
                introBean -> onIntroBeanLoaded(callback, productItem, introBean));
    }

    public final void onIntroBeanLoaded(GetBeanCallback callback, CardBean productItem, CoverFastAppIntroBean cardBannerBean) {
        // A missing banner reaches the callback as null and is neither cached nor bound.
        if (cardBannerBean == null) {
            LogC.info(TAG, "loadSearviceCard cardBannerBean == null");
            if (callback != null) {
                callback.onBeanLoaded(null);
                return;
            }
            return;
        }
        String picUrl = cardBannerBean.getPicUrl();
        // The separator depends on an existing query: "a.png" becomes "a.png?productId=P&vcode=V",
        // while "a.png?w=1" becomes "a.png?w=1&productId=P&vcode=V".
        if (picUrl.contains("?")) {
            picUrl = picUrl + "&productId=" + productItem.getCardSubtitle() + "&vcode=" + PackageUtil.getVersionCode(this.context);
        } else {
            picUrl = picUrl + "?productId=" + productItem.getCardSubtitle() + "&vcode=" + PackageUtil.getVersionCode(this.context);
        }
        cardBannerBean.setPicUrl(picUrl);
        // The cached bean already carries the rewritten URL, so later readers of the cache get the
        // same address as the view.
        FastAppManager.getInstance(this.context).putIntro(productItem.getCardSubtitle(), cardBannerBean);
        if (callback != null) {
            callback.onBeanLoaded(cardBannerBean);
        }
        WeakReference<TrafficCoverIntroLayoutBinding> weakReference = this.bindingRef;
        if (weakReference != null) {
            TrafficCoverIntroLayoutBinding binding = weakReference.get();
            if (binding != null) {
                binding.setCoverIntro(cardBannerBean);
            }
        }
    }
}
