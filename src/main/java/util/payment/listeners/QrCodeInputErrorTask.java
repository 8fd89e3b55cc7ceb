package util.payment.listeners;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import com.welrotec.mfs.mwsdk.payment.PaymentServiceErrorCode;
import com.welrotec.mfs.mwsdk.payment.PaymentServiceListener;
import com.welrotec.mfs.mwsdk.payment.engine.QRCodePaymentServiceListener;

import util.constants.ErrorFactory;
import util.logging.SecureLogger;
import util.payment.security.strings.DecodeState2;

final class QrCodeInputErrorTask implements Runnable {
    private static int branchCounter = 1;
    private static long xorKey = -4003394013583928168L;
    private static int branchSeed;
    private static char[] charTable = {};
    final PaymentCallbacks callbacks;
    final InternalComponentException error;

    public QrCodeInputErrorTask(PaymentCallbacks callbacks, InternalComponentException error) {
        this.callbacks = callbacks;
        this.error = error;
    }

    // Decodes a slice of charTable, XOR-masked with the key, the position and the given mask
    private static String decode(int length, int offset, char mask) {
        synchronized (DecodeState2.lock) {
            char[] result = new char[length];
            DecodeState2.index = 0;
            while (true) {
                int index = DecodeState2.index;
                if (index >= length) {
                    return new String(result);
                }
                result[index] = (char) (int) (charTable[offset + index] ^ index * xorKey ^ mask);
                index++;
                DecodeState2.index = index;
            }
        }
    }

    @Override
    public void run() {
        PaymentServiceListener paymentServiceListener = (QRCodePaymentServiceListener) callbacks.paymentSupport.getPaymentServiceListener();
        String tag = decode((ViewConfiguration.getLongPressTimeout() >> 16) + 4, ViewConfiguration.getEdgeSlop() >> 16,
                (char) (-1 - MotionEvent.axisFromString(""))).intern();
        int length = Color.red(0) + 12;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        SecureLogger.logDebug(tag,
                decode(length, 4 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                (char) View.MeasureSpec.getMode(0)).intern());
        String message = error.getMessage() + decode((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 3,
                16 - (ViewConfiguration.getWindowTouchSlop() >> 8), (char) (Color.rgb(0, 0, 0) + 16777216)).intern()
                + error.getmErrorCode();
        paymentServiceListener.onError(ErrorFactory.create(PaymentServiceErrorCode.QR_CODE_INPUT_INVALID, message));
        branchCounter = (branchSeed + 99) % 128;
    }
}
