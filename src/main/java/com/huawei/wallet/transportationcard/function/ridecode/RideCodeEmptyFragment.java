/*
 * Placeholder fragment that starts loading the DFBusiness bundle once it is both resumed and
 * visible to the user, and reports success through a LoadBundleListener. The userVisible, resumed
 * and dataLoaded flags gate the first load, later visibility changes reload, and the loading flag
 * prevents overlapping loads. Result codes 901 and 902 mark the bundle unavailable, which cancels
 * the next load attempt.
 */
package com.huawei.wallet.transportationcard.function.ridecode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.ui.bus.BusBaseV4Fragment;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class RideCodeEmptyFragment extends BusBaseV4Fragment {
    public static final String TAG = "RideCodeEmptyFragment";
    public boolean userVisible;
    public boolean dataLoaded;
    public boolean resumed;
    public boolean bundleUnavailable;
    public LoadBundleListener loadBundleListener;
    public AtomicBoolean loading = new AtomicBoolean(false);

    private void loadDataIfReady() {
        // A first load needs both onResume and a visible hint, in either order; dataLoaded is set
        // before loading so any later trigger takes the reload branch instead. Example:
        // setUserVisibleHint(true) before onResume does nothing until onResume arrives.
        if (this.resumed && !this.dataLoaded && this.userVisible) {
            this.dataLoaded = true;
            LogC.info(TAG, "first loadData start");
            loadRideCodeBundle();
        } else if (!isAdded() || !this.userVisible || !this.dataLoaded) {
        } else {
            // Reached when the fragment was already loaded and is added and visible again, for
            // example when the user switches back to this page.
            LogC.info(TAG, "switch loadData start");
            loadRideCodeBundle();
        }
    }

    public void setLoadBundleListener(LoadBundleListener listener) {
        this.loadBundleListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        LogC.info(TAG, "onCreateView start");
        return inflater.inflate(R.layout.ride_code_empty_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flags lets a recreated view perform the first load again.
        this.dataLoaded = false;
        this.resumed = false;
        this.userVisible = false;
        this.bundleUnavailable = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        loadDataIfReady();
    }

    public final void handleBundleLoadResult(Object result) {
        boolean z = result instanceof Integer;
        if (z && ((Integer) result).intValue() == 0) {
            LogC.info(TAG, "loadRideCodeBundle success");
            if (this.loadBundleListener != null) {
                this.loadBundleListener.onBundleLoaded();
            }
        } else if (z && ((((Integer) result).intValue() == 901 || ((Integer) result).intValue() == 902))) {
            this.bundleUnavailable = true;
        } else {
            BundleDFManager.getInstance().reportLoadFailed(TAG, "loadRideCodeBundle failed");
        }
        // Cleared on every outcome so that the next trigger can start a new load.
        this.loading.set(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        loadDataIfReady();
    }

    public void loadRideCodeBundle() {
        // When the bundle was reported unavailable, the attempt is dropped and resumed is cleared,
        // so the first-load branch stays blocked until the next onResume.
        if (this.bundleUnavailable && this.resumed) {
            this.resumed = false;
            LogC.info(TAG, "loadRideCodeBundle is canceled");
        } else if (this.loading.get()) {
            LogC.info(TAG, "loadRideCodeBundle is running");
        } else {
            this.loading.set(true);
            BundleDFManager.getInstance().loadBundle(getActivity(), "DFBusiness", x -> handleBundleLoadResult(x));
        }
    }
}
