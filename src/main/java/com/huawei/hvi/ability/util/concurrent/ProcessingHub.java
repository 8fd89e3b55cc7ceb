/*
 * Runs a batch of async tasks and ties their completion to a single ConditionTask. submitTask
 * queues a task with its arguments and registers the task id as a condition. start submits every
 * queued task and empties the queue, and each task calls notifyTaskFinish to match its condition.
 * The ConditionTask gets its context from onInstantiateContext, and its execute hook calls
 * onProcess with that context, which tasks can also read through getHubContext.
 */
package com.huawei.hvi.ability.util.concurrent;

import com.huawei.hvi.ability.component.log.Logger;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 使用任务通道方式，启动一组任务，全部结束的时候触发一个动作
 */
public abstract class ProcessingHub<ContextType> {
    private final ConcurrentLinkedQueue<TaskWrapper> taskQueue = new ConcurrentLinkedQueue<>();

    private final ConditionTask<ContextType> conditionTask = new ConditionTask<ContextType>() {
        @Override
        protected ContextType onInstantiateContext() {
            return ProcessingHub.this.onInstantiateContext();
        }

        @Override
        protected void onExecute(ContextType context) {
            ProcessingHub.this.onProcess(conditionTask.getHubContext());
        }
    };

    public ProcessingHub submitTask(AsyncTaskBaseForHub<ContextType> task, Object... params) {
        TaskWrapper taskWrapper = TaskWrapper.create(task, params);
        taskQueue.add(taskWrapper);

        // Conditions are keyed by the task id as text, so task id 3 registers "3". Registration
        // happens at submit time, before start launches the task, so the finish signal has a
        // condition to match.
        conditionTask.registerCondition(String.valueOf(task.taskId));
        return this;
    }

    /**
     * 同时启动所有注册的任务
     *
     */
    public void start() {
        for (TaskWrapper taskWrapper : taskQueue) {
            Logger.i("ProcessingHub", "start to execute task:" + taskWrapper.hub.taskId);
            taskWrapper.hub.submit(taskWrapper.args);
        }

        // Clearing lets the hub be reused: tasks submitted afterwards wait for the next start
        // call.
        taskQueue.clear();
    }

    private void onTaskFinished(int taskId) {
        conditionTask.matchCondition(String.valueOf(taskId));
    }

    protected abstract ContextType onInstantiateContext();

    protected abstract void onProcess(ContextType context);

    public abstract static class AsyncTaskBaseForHub<ContextType> extends AsyncTaskBase<Object, Object, Object> {
        /**
         * Static, so ids start at 1 and are unique across all hubs, not per hub.
         */
        private static final AtomicInteger idCounter = new AtomicInteger(1);

        private final ProcessingHub<ContextType> hub;
        private final int taskId;

        public AsyncTaskBaseForHub(ProcessingHub<ContextType> hub) {
            this.hub = hub;
            taskId = idCounter.getAndIncrement();
        }

        protected ContextType getHubContext() {
            return hub.conditionTask.getHubContext();
        }

        protected void notifyTaskFinish() {
            Logger.i("ProcessingHub", "Task finished:" + taskId);
            hub.onTaskFinished(taskId);
        }
    }

    static class TaskWrapper<ContextType> {
        AsyncTaskBaseForHub<ContextType> hub;
        Object[] args;

        private TaskWrapper() {
        }

        static <ContextType> TaskWrapper create(AsyncTaskBaseForHub<ContextType> task, Object... args) {
            TaskWrapper<ContextType> wrapper = new TaskWrapper<>();
            wrapper.hub = task;
            wrapper.args = args;

            return wrapper;
        }
    }
}
