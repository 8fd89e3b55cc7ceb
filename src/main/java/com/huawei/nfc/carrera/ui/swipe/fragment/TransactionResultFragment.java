package com.huawei.nfc.carrera.ui.swipe.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.nfc.carrera.ui.bus.basefragment.BusBaseV4Fragment;
import com.huawei.wallet.swipecard.R;

/**
 * The result page after a swipe: a result line and an optional alert line under it.
 */
public abstract class TransactionResultFragment extends BusBaseV4Fragment {
    public TextView resultText;

    public TextView alertText;

    private String alert;

    private int alertRes;

    private int textOffset;

    public abstract int getResultTextId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nfc_swipe_fragment_trade_failed, container, false);
        resultText = view.findViewById(R.id.swipe_result);
        resultText.setTextColor(getResources().getColor(R.color.finger_tips_txt_color));
        resultText.setText(getResultTextId());
        alertText = view.findViewById(R.id.nfc_swipe_done_alert_text);
        refresh();
        return view;
    }

    /** Text shown under the result; none hides the line. */
    public void setAlert(String text) {
        alert = text;
        alertRes = 0;
        refresh();
    }

    public void setAlert(int resId) {
        alertRes = resId;
        refresh();
    }

    public void setTextOffset(int offset) {
        textOffset = offset;
        refresh();
    }

    private void refresh() {
        if (alertText == null) {
            return;
        }
        if (alertRes != 0) {
            alert = getString(alertRes);
        }
        alertText.setText(alert);
        alertText.setVisibility(TextUtils.isEmpty(alert) ? View.GONE : View.VISIBLE);
        resultText.setTranslationY(textOffset);
        alertText.setTranslationY(textOffset);
    }
}
