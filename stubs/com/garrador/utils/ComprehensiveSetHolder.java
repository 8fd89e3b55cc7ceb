// Stand-in for com.garrador.utils.ComprehensiveSetHolder (the partner's face-liveness SDK): holds
// the check's settings.
package com.garrador.utils;

import android.os.Bundle;

public final class ComprehensiveSetHolder {
    private static final ComprehensiveSetHolder INSTANCE = new ComprehensiveSetHolder();
    private Bundle config;
    private int actionsNum;

    public static ComprehensiveSetHolder getInstance() {
        return INSTANCE;
    }

    public void setConfig(Bundle config, int actionsNum) {
        this.config = config;
        this.actionsNum = actionsNum;
    }
}
