package unnamed;

import android.widget.CompoundButton;

import com.huawei.wallet.business.huaweicard.function.opencard.ui.OldUesrOpenCardAcyivity;

/**
 * The agreement check box of OldUesrOpenCardAcyivity.
 */
public class AgreeCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final OldUesrOpenCardAcyivity activity;

    public AgreeCheckChangeListener(OldUesrOpenCardAcyivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        OldUesrOpenCardAcyivity.dispatchAgreeCheckChanged(activity, buttonView, isChecked);
    }
}
