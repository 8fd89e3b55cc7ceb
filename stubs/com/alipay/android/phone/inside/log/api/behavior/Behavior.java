// Stand-in for com.alipay.android.phone.inside.log.api.behavior.Behavior (the Alipay Inside SDK, a
// payment service that is not rebuilt): one behaviour record.
package com.alipay.android.phone.inside.log.api.behavior;

import java.util.ArrayList;
import java.util.List;

public class Behavior {
    public String param1;
    private final List<String> extParams = new ArrayList<>();

    public void addExtParam(String param) {
        extParams.add(param);
    }
}
