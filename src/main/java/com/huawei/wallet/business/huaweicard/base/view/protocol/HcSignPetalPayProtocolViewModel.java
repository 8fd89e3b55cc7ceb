/*
 * Loads extra licenses for the card-binding scene on a pool thread and publishes them through
 * LiveData. A null or empty query result is published as an empty list, so an observer always gets
 * a non-null value and can mark loading as finished.
 */
package com.huawei.wallet.business.huaweicard.base.view.protocol;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.entity.LicenseConstant;
import com.huawei.wallet.business.huaweicard.base.request.GetLicenseRequest;
import com.huawei.wallet.business.huaweicard.function.card.model.HcardLicenseModel;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.List;

public class HcSignPetalPayProtocolViewModel extends ViewModel {
    public static final String TAG = "HcSignPetalPayProtocolViewModel";

    /**
     * Values are posted from the worker thread and delivered to observers on the main thread.
     */
    public MutableLiveData<List<License>> licensesLiveData = new MutableLiveData<>();

    /**
     * getLicensesLiveData
     */
    public LiveData<List<License>> getLicensesLiveData() {
        return licensesLiveData;
    }

    /**
     * Blocks on the license query, so it must run off the main thread; queryLicenses ensures that.
     * The use scene is fixed to card binding.
     */
    public final void requestLicenses(String queryParam) {
        GetLicenseRequest getLicenseRequest = new GetLicenseRequest(queryParam);
        getLicenseRequest.setUseScene(LicenseConstant.UseScene.USE_CARD_SP_BIND_CARD);
        List<License> licenses = HcardLicenseModel.getInstance().queryLicenses(getLicenseRequest);
        // Normalizes null or empty results to an empty list. HcSignPetalPayProtocolView then still
        // marks licenses as loaded and shows only its fixed entries.
        if (ListUtils.isEmpty(licenses)) {
            licensesLiveData.postValue(new ArrayList<>());
        } else {
            licensesLiveData.postValue(licenses);
        }
    }

    /**
     * query licenses of the bank
     *
     * @param queryParam queryparam
     */
    public void queryLicenses(@NonNull String queryParam) {
        // The request runs on a pool thread picked by type, with TAG and the task name passed
        // alongside it.
        ThreadPoolFactory.executeByType(10010,
                TAG,
                "queryPetalPayLicenseOfBank",
                () -> requestLicenses(queryParam));
    }
}
