/*
 * A screen state holder for the metro arrival reminder that mirrors the shared MetroArrivalManager
 * singleton into LiveData fields for the UI. loadState is called first to restore the station
 * history and any unfinished trip. startReminder and stopReminder raise loading and pass the
 * manager a result lambda. That lambda lowers loading, reports the outcome to the caller's
 * callback, and then either saves history or refreshes the start station. Arrival events reach the
 * instance through the callback that the constructor registers and onCleared replaces.
 */
package com.huawei.wallet.transportationcard.function.metroarrivalreminder.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.wallet.transportationcard.function.metroarrivalreminder.model.MetroArrivalManager;
import com.huawei.wallet.transportationcard.function.metroarrivalreminder.model.MetroArrivalNotificationCallback;

import java.util.Arrays;
import java.util.List;

public class MetroArrivalSettingViewModel extends ViewModel {
    /**
     * The same manager instance is shared by every view model, so its arrival callback belongs to
     * whichever view model registered last.
     */
    public final MetroArrivalManager manager = MetroArrivalManager.INSTANCE;

    public final MutableLiveData<Boolean> reminderEnabled = new MutableLiveData<>(false);

    // 开始站
    public final MutableLiveData<String> startStation = new MutableLiveData<>();
    // 终点站
    public final MutableLiveData<String> endStation = new MutableLiveData<>();

    // 行程是否进行中
    public final MutableLiveData<Boolean> tripActive = new MutableLiveData<>(false);

    // 历史站点
    public final MutableLiveData<List<String>> historyStations = new MutableLiveData<>();

    // Shown while a start or stop request waits for the manager's result.
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);

    public MetroArrivalSettingViewModel() {
        // Arrivals flip tripActive back to false; the data passed in is ignored.
        manager.setArrivalCallback(this::onArrivalReached);
    }

    @Override
    protected void onCleared() {
        // Stop the shared manager from reporting arrivals to this cleared view model.
        manager.setArrivalCallback(data -> { });
        super.onCleared();
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<String> getEndStation() {
        return endStation;
    }

    public MutableLiveData<List<String>> getHistoryStations() {
        return historyStations;
    }

    public MutableLiveData<Boolean> getTripActive() {
        return tripActive;
    }

    public MutableLiveData<Boolean> getReminderEnabled() {
        return reminderEnabled;
    }

    public MutableLiveData<String> getStartStation() {
        return startStation;
    }

    /**
     * Restores start and end only when the manager reports the last trip as unfinished; otherwise
     * those fields keep their current values.
     */
    public void loadState() {
        List<String> msList = manager.getHistoryStationFromSP();
        historyStations.setValue(msList);

        if (!isLastTripFinished()) {
            tripActive.setValue(true);
            startStation.setValue(manager.getStartStationFromSP());
            endStation.setValue(manager.getEndStationFromSP());
        }
    }

    public void clearHistory() {
        manager.clearHistoryStation();
    }

    public boolean isLastTripFinished() {
        return manager.lastTripIsFinish();
    }

    public void startReminder(MetroArrivalNotificationCallback callback) {
        // setValue must run on the main thread, so this and the result handlers expect main-thread
        // calls.
        loading.setValue(true);
        // The current LiveData values are passed as they are, so an unset station arrives as null.
        manager.startMetroArrivalNotification(startStation.getValue(), endStation.getValue(),
                (ret) -> onStartResult(callback, ret));
    }

    public void stopReminder(MetroArrivalNotificationCallback callback) {
        loading.setValue(true);
        manager.stopMetroArrivalNotification("off", (ret) -> onStopResult(callback, ret));
    }

    /**
     * A nonzero ret goes to onReminderUpdated with the code, and zero goes to onNotificationSent.
     */
    public final void onStartResult(MetroArrivalNotificationCallback callback, Integer ret) {
        loading.setValue(false);
        if (ret != 0) {
            callback.onReminderUpdated(ret);
        } else {
            callback.onNotificationSent();
        }

        // 保存历史
        List<String> saveList = manager.saveHistoryStation(Arrays.asList(
                startStation.getValue(), endStation.getValue()));
        historyStations.setValue(saveList);
    }

    public final void onArrivalReached(Object data) {
        tripActive.setValue(false);
    }

    public final void onStopResult(MetroArrivalNotificationCallback callback, Integer ret) {
        loading.setValue(false);
        if (ret != 0) {
            callback.onNotificationFailed(ret);
        } else {
            callback.onReminderCancelled();
        }

        // After a stop, the start station is refreshed from the device's current subway position.
        manager.searchSubway(this::updateStartStation);
    }

    public final void updateStartStation(MetroArrivalManager.PositionInfo position) {
        // postValue hands the update to the main thread, so searchSubway may call back on any
        // thread.
        startStation.postValue(position.getStationName2());
    }
}
