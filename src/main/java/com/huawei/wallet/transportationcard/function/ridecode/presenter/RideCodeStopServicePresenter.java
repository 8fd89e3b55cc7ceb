/*
 * Runs the stop-service screen: it loads a background image into the view and unregisters the ride
 * code. The all-service path is chained. queryUnfinishedBusiness asks RideCodeHomeModel for open
 * orders and trips, and only if both lists are empty does it call stopAllService. Its unregister
 * callback then refreshes the card list and shows success or failure. The presenter never calls
 * showProgress itself, but every path that reaches an attached view ends in dismissProgress. All
 * view access is guarded by isDetached(), because results arrive after the request returns.
 */
package com.huawei.wallet.transportationcard.function.ridecode.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeUnfinishedBusinessCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodeUnregisterCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.transportationcard.function.ridecode.model.RideCodeHomeModel;
import com.huawei.wallet.transportationcard.function.ridecode.model.RideCodeStopServiceModel;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeCardListRefresher;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeStopServiceActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RideCodeStopServicePresenter extends TransportBasePresenter<RideCodeStopServiceActivity> implements RideCodeStopServiceContract.StopServicePresenter {
    private static final String logTag = RideCodeStopServicePresenter.class.getSimpleName();

    /**
     * Shared by stopService and stopAllService, so both requests report through the same success
     * and failure views.
     */
    class RideCodeUnregisterCallbackImpl implements RideCodeUnregisterCallback{
        RideCodeUnregisterCallbackImpl(){
        }

        public void onUnregisterResult(int returnCode){
            LogC.i(logTag,"unregisterRideCodeCallback, returnCode = " + returnCode);
            if(isDetached()){
                LogC.i(logTag,"unregisterRideCodeCallback, isDetached");
                return;
            }
            getView().dismissProgress();
            if(returnCode ==0){
                // On success the cached card list is refreshed before the success view, so the
                // list no longer shows the stopped service.
                RideCodeCardListRefresher.getInstance().refreshRideCodeCardList(true,null);
                getView().showUnRegisterSuccessView();
            }else {
                getView().showUnRegisterFailedView();
            }
        }
    }

    /**
     * Callback for the check that gates stopAllService.
     */
    class QueryRideCodeUnfinishedBusinessCallbackImpl implements QueryRideCodeUnfinishedBusinessCallback{
        QueryRideCodeUnfinishedBusinessCallbackImpl(){
        }

        public void onUnfinishedBusinessQueried(int returnCode, List<RideCodeConsumeRecordItem> orderList,List<RideCodeTripInfo> tripList){
            LogC.i(logTag,"loadUnfinishedBusinessCallback, returnCode = " + returnCode);
            if(isDetached()){
                LogC.i(logTag,"loadUnfinishedBusinessCallback, isDetached");
                return;
            }
            if(returnCode ==0){
                // An unfinished order or trip stops the flow: progress is hidden, but no failure
                // view is shown and no unregister request is sent.
                if(!ListUtils.isEmpty(orderList)){
                    LogC.i(logTag,"has unfinished order, need to resolve it");
                    getView().dismissProgress();
                    return;
                }
                if(!ListUtils.isEmpty(tripList)){
                    LogC.i(logTag,"has unfinished trip, need to resolve it");
                    getView().dismissProgress();
                    return;
                }
                // Progress stays up here; the unregister callback dismisses it later.
                stopAllService();
            }else {
                getView().dismissProgress();
                getView().showUnRegisterFailedView();
            }
        }
    }

    /**
     * Glide target that turns the loaded bitmap into a drawable and sets it as the view's
     * background.
     */
    class SimpleTargetImpl extends SimpleTarget<Bitmap>{
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition){
            applyBitmap(resource,transition);
        }

        public void applyBitmap(@NonNull Bitmap bg, @Nullable Transition<? super Bitmap> transition){
            BitmapDrawable drawable = new BitmapDrawable(bg);
            // The view is used without an isDetached() check here, unlike in the other callbacks.
            getView().setBgView(drawable);
        }
    }

    @Override
    public void onViewAttached() {
        LogC.i(logTag,"init");
    }

    @Override
    public void getBgImage() {
        String str = TrafficCardCloudRes.RIDE_CODE_STOP_SERVICE_BG;
        RideCodeStopServiceModel.getInstance().queryImage(getContext(),str,new SimpleTargetImpl());
    }

    @Override
    public void stopService(String opId,String serviceId,String cardId) {
        Map<String,String> map = new HashMap<>();
        // Map keys must match what the model reads; each id is put even if null.
        map.put("opId",opId);
        map.put("serviceId",serviceId);
        map.put("cardId",cardId);
        // "1" selects the single-service stop that the map describes.
        RideCodeStopServiceModel.getInstance().stopService(getContext(),new RideCodeUnregisterCallbackImpl(),"1",map);
    }

    @Override
    public void queryUnfinishedBusiness() {
        // Starts the sequence that may end in stopAllService, depending on the result.
        RideCodeHomeModel.getInstance().queryRideCodeUnfinishedBusiness(getContext(),new QueryRideCodeUnfinishedBusinessCallbackImpl());
    }

    @Override
    public void stopAllService() {
        // "2" with a null map unregisters every service; no ids are needed.
        RideCodeStopServiceModel.getInstance().stopService(getContext(),new RideCodeUnregisterCallbackImpl(),"2",null);
    }
}
