package com.huawei.oto.logic.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.huawei.oto.model.bean.OrderInfo;
import com.huawei.oto.ui.mossel.MosselPayResultActivity;

import java.io.Serializable;

/**
 * An order on its way through confirm, pay and result. status 0 needs no payment, 1 waits for
 * it. It travels between the screens as the Serializable extra "order".
 */
public class OrderData implements Serializable {
    private static final long serialVersionUID = 1L;

    public OrderInfo orderInfo;

    public String accessToken;

    public boolean isVirtual;

    public int status;

    public float payAmount;

    public Suggestion suggestion = new Suggestion();

    public PayResultHandler payHandler = new PayResultHandler();

    public PayListener payListener = new PayListener();

    /** Products suggested after payment (the cart's other products); available once filled. */
    public static class Suggestion implements Serializable {
        private static final long serialVersionUID = 1L;

        public boolean available;

        public boolean isAvailable() {
            return available;
        }
    }

    /** Turns a payment outcome into the result screen for this order. */
    public class PayResultHandler implements Serializable {
        private static final long serialVersionUID = 1L;

        public void handleResult(Activity activity, boolean isRepay, Handler handler) {
            showResult(activity, true);
        }

        public void handleError(Activity activity) {
            showResult(activity, false);
        }
    }

    /** What the result screen reports back: a payment made again, or leaving the screen. */
    public class PayListener implements Serializable {
        private static final long serialVersionUID = 1L;

        public void onPayResult(Activity activity, boolean success, Handler handler) {
            if (success) {
                status = 0;
            }
        }

        public void goBack(Activity activity) {
            activity.finish();
        }
    }

    void showResult(Activity activity, boolean success) {
        Intent intent = new Intent(activity, MosselPayResultActivity.class);
        intent.putExtra("payResult", success);
        intent.putExtra("order", this);
        activity.startActivity(intent);
        activity.finish();
    }
}
