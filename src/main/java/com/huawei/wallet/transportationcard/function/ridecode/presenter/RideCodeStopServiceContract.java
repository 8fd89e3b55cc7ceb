/*
 * Declares the three roles behind the stop-service screen: a model that loads the background image
 * and sends the unregister request, a view with progress and outcome states, and a presenter that
 * sequences them.
 */
package com.huawei.wallet.transportationcard.function.ridecode.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.huawei.wallet.base.ridecode.callback.RideCodeUnregisterCallback;

import java.util.Map;

public interface RideCodeStopServiceContract{
    interface StopServiceModel{
        void queryImage(Context context, String bgkey, final SimpleTarget<Bitmap> target);

        /**
         * In the presenter, "1" is passed with an opId/serviceId/cardId map to stop one service,
         * and "2" with a null map to stop all.
         */
        void stopService(Context context,final RideCodeUnregisterCallback callback,String ridecode,final Map<String,String> map);
    }

    interface StopServiceView{
        void showActionBar(boolean show);

        void setBgView(Drawable bgView);

        void showFinishedButton();

        void showProgress();

        void dismissProgress();

        void showUnRegisterSuccessView();

        void showUnRegisterFailedView();
    }

    interface StopServicePresenter{
        void getBgImage();

        void stopService(String opId,String serviceId,String cardId);

        /**
         * Checked before stopAllService; a pending order or trip blocks it.
         */
        void queryUnfinishedBusiness();

        void stopAllService();
    }
}
