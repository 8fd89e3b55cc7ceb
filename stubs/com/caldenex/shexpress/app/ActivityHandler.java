// Stand-in for com.caldenex.shexpress.app.ActivityHandler (the partner's banking module): the
// banks' icons.
package com.caldenex.shexpress.app;

import com.caldenex.shexpress.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ActivityHandler {
    private static final ActivityHandler INSTANCE = new ActivityHandler();
    public final Icon icbcIcon = new Icon("sh_bank_icbc");
    public final Icon abcIcon = new Icon("sh_bank_abc");
    public final Icon bcIcon = new Icon("sh_bank_bc");
    public final Icon cbcIcon = new Icon("sh_bank_cbc");
    public final Icon psbcIcon = new Icon("sh_bank_psbc");
    public final Icon cncbIcon = new Icon("sh_bank_cncb");
    public final Icon cebIcon = new Icon("sh_bank_ceb");
    public final Icon cibIcon = new Icon("sh_bank_cib");

    public static ActivityHandler getInstance() {
        return INSTANCE;
    }

    /** The further banks offered; none is known here. */
    public List<Map<String, Object>> getBankList() {
        return new ArrayList<>();
    }

    /** A bank's icon, found by its drawable name. */
    public static final class Icon {
        private final String name;

        Icon(String name) {
            this.name = name;
        }

        public int getResourceId() {
            return AppContext.getInstance().resourceHelper.getResId("drawable", name);
        }
    }
}
