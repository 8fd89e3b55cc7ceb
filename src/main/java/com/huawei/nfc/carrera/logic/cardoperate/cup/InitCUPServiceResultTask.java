/*
 * Delivers CUP init outcomes on a Handler's thread. postResult wraps the code and scene info in a
 * new Task and posts it; Task.run calls onSceneInfoResult when the callback is an
 * InitCupSceneInfoCallback and onInitResult otherwise. syncReport, which is cleared for such
 * scene-info callbacks, tells the init task whether it must report the scene itself.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.response.InitCupSceneInfoCallback;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.business.financialcommon.api.callback.InitCUPCardOperatorCallback;

public class InitCUPServiceResultTask {
    public InitCUPCardOperatorCallback callback;
    public Handler handler;
    /**
     * Stays true for a null callback and for callbacks that do not take scene info.
     */
    public boolean syncReport = true;

    /**
     * Each post creates its own Task, so results posted back to back keep their own code and scene
     * info.
     */
    public class Task implements Runnable {
        public int resultCode;
        public HianalyticsSceneInfo sceneInfo;

        public Task(int resultCode, HianalyticsSceneInfo sceneInfo) {
            this.resultCode = resultCode;
            this.sceneInfo = sceneInfo;
        }

        @Override
        public void run() {
            if (InitCUPServiceResultTask.this.callback != null) {
                if (InitCUPServiceResultTask.this.callback instanceof InitCupSceneInfoCallback) {
                    ((InitCupSceneInfoCallback) InitCUPServiceResultTask.this.callback).onSceneInfoResult(this.resultCode, this.sceneInfo);
                } else {
                    InitCUPServiceResultTask.this.callback.onInitResult(this.resultCode);
                }
            }
        }
    }

    public boolean isSyncReport() {
        return this.syncReport;
    }

    public InitCUPServiceResultTask(Handler handler, InitCUPCardOperatorCallback initCUPCardOperatorCallback) {
        // callbacks that take the scene info report it themselves
        if (!(initCUPCardOperatorCallback == null || !(initCUPCardOperatorCallback instanceof InitCupSceneInfoCallback))) {
            this.syncReport = false;
        }
        this.callback = initCUPCardOperatorCallback;
        this.handler = handler;
    }

    public void postResult(int resultCode, HianalyticsSceneInfo sceneInfo) {
        this.handler.post(new Task(resultCode, sceneInfo));
    }
}
