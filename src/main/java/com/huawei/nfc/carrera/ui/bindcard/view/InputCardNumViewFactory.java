/*
 * Picks the card-number entry view for an activity. When AccountComonUtil.isChina2() holds, a
 * variable carrying uniCardInfo gets FillCardNumCupView and one without gets InputCardNumCupView.
 * Every other case gets InputCardNumOverseaView.
 */
package com.huawei.nfc.carrera.ui.bindcard.view;

import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.FillCardNumCupView;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.InputCardNumCupView;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.nfc.carrera.ui.bindcard.oversea.view.InputCardNumOverseaView;
import com.huawei.wallet.utils.AccountComonUtil;

public class InputCardNumViewFactory {
    public static InputCardNumView create(NFCBaseActivity act, InputCardNumVariable variable) {
        if (AccountComonUtil.isChina2()) {
            if (variable.getUniCardInfo() != null) {
                return new FillCardNumCupView(act, variable);
            }
            return new InputCardNumCupView(act, variable);
        }
        return new InputCardNumOverseaView(act, variable);
    }
}
