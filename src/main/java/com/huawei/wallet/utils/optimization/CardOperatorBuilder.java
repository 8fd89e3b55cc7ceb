/*
 * Runs a fixed sequence of stages, each a function looked up by stage id, advancing one stage per
 * accepted result. The constructor calls initStages before configure, so subclasses fill stageIds
 * and stageFunctions first and can then read them while applying params. runStage discards the
 * function's return value, so a stage reports back through onStageResult. A result that passes
 * checkResult moves on to the next stage. A failing result stops the run and notices the failed
 * stage id with isFinish false. Passing the last stage notices INITIAL_STAGE with isFinish true.
 */
package com.huawei.wallet.utils.optimization;

import androidx.arch.core.util.Function;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class CardOperatorBuilder<FUNC_PARAM, FUNC_RET> implements ICardOperatorBuilder<FUNC_PARAM> {
    public static final int INITIAL_STAGE = 0;

    /**
     * Stage ids in run order; stageIndex indexes into this array, and each id needs an entry in
     * stageFunctions.
     */
    public int[] stageIds;

    public int stageIndex = 0;

    public Map<Integer, Function<FUNC_PARAM, FUNC_RET>> stageFunctions = new ConcurrentHashMap<>();

    public IStageNoticeCallback noticeCallback;

    public FUNC_RET result;

    public CardOperatorBuilder(Map<String, Object> params) {
        initStages();
        configure(params);
    }

    @Override
    public void start(FUNC_PARAM param, IStageNoticeCallback callback) {
        noticeCallback = callback;
        // Resetting the index lets the same builder be started again from the first stage.
        stageIndex = 0;
        runStage(param);
    }

    public abstract void initStages();

    public void onStageResult(FUNC_RET retObj, FUNC_PARAM param) {
        result = retObj;
        if (checkResult(result)) {
            nextStage(param);
        } else {
            notifyStageResult();
        }
    }

    public abstract boolean checkResult(FUNC_RET retObj);

    /**
     * Reports the stage that failed, read at the current stageIndex before anything advances it.
     */
    public void notifyStageResult() {
        if (noticeCallback != null) {
            noticeCallback.onStageNotice(stageIds[stageIndex], false, null);
        }
    }

    public void notifyFinished() {
        if (noticeCallback != null) {
            noticeCallback.onStageNotice(INITIAL_STAGE, true, null);
        }
    }

    public abstract void configure(Map<String, Object> params);

    public final void nextStage(FUNC_PARAM param) {
        stageIndex++;
        runStage(param);
    }

    public final void runStage(FUNC_PARAM param) {
        //  all stages done, return
        if (stageIndex >= stageIds.length) {
            notifyFinished();
            return;
        }

        //  get stageId and run function
        int stageId = stageIds[stageIndex];
        Function<FUNC_PARAM, FUNC_RET> stageFunc = stageFunctions.get(stageId);
        // The returned value is ignored; the stage must call onStageResult itself to continue the
        // chain.
        stageFunc.apply(param);
    }
}
