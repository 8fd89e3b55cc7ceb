package unnamed;

import android.content.Context;

import com.huawei.wallet.base.pass.logic.passdynamic.PassDynamicUpdateCallBack;
import com.huawei.wallet.base.pass.logic.passdynamic.PassDynamicUpdateManager;

/**
 * The pool task of PassDynamicUpdateManager.startVerifyTask: verifies the pass signature (step 4).
 */
public class VerifySignTask implements Runnable {
    private final PassDynamicUpdateManager manager;

    private final Context context;

    private final String paramResult;

    private final String serverSignStr;

    private final PassDynamicUpdateCallBack callBack;

    private final boolean[] isSignVerFinish;

    private final boolean[] isTaDecFinish;

    public VerifySignTask(PassDynamicUpdateManager manager, Context context, String paramResult, String serverSignStr,
            PassDynamicUpdateCallBack callBack, boolean[] isSignVerFinish, boolean[] isTaDecFinish) {
        this.manager = manager;
        this.context = context;
        this.paramResult = paramResult;
        this.serverSignStr = serverSignStr;
        this.callBack = callBack;
        this.isSignVerFinish = isSignVerFinish;
        this.isTaDecFinish = isTaDecFinish;
    }

    @Override
    public void run() {
        PassDynamicUpdateManager.runPassSignVerification(manager, context, paramResult, serverSignStr, callBack,
                isSignVerFinish, isTaDecFinish);
    }
}
