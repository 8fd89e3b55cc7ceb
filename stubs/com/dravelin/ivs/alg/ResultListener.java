// Stand-in for com.dravelin.ivs.alg.ResultListener (the partner's face-liveness SDK): told each
// detection result and each action passed.
package com.dravelin.ivs.alg;

public interface ResultListener {
    void onLiveFound(HSFaceLivenessResult result);

    void onActionPass(HSActionType actionType);
}
