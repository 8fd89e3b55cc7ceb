// Stand-in for com.dravelin.ivs.alg.HSActionType (the partner's face-liveness SDK): the actions a
// liveness check asks for.
package com.dravelin.ivs.alg;

public enum HSActionType {
    HS_ACTION_TYPE_IDLE,
    HS_ACTION_TYPE_KEEPSTILL,
    HS_ACTION_TYPE_NODHEAD,
    HS_ACTION_TYPE_SHAKEHEAD,
    HS_ACTION_TYPE_BLINKEYE,
    HS_ACTION_TYPE_OPENMOUTH,
    HS_ACTION_TYPE_GARRADOR
}
