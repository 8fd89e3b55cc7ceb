package com.huawei.hvi.ability.util.concurrent;

import com.huawei.hvi.ability.component.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Condition-Related Task
 *
 */

public abstract class ConditionTask<ContextType> {
    /**
     * A list, so a condition registered twice must be matched twice.
     */
    private final List<String> conditions = new ArrayList<String>();

    private final Object lock = new Object();

    /**
     * Set only after onExecute returns. If onExecute throws, the task can run again on a later
     * match.
     */
    private volatile boolean executed = false;
    private volatile boolean cancelled = false;

    /**
     * Created in the constructor through an abstract method, before any subclass field
     * initializers or constructor body run.
     */
    private final ContextType context;

    /**
     * constructor
     */
    public ConditionTask() {
        // instantiate the context of the task.
        context = onInstantiateContext();
    }

    /**
     * Registers conditions associate with this task.
     *
     * @param condition one or more identify
     */
    public void registerCondition(String... condition) {
        synchronized (lock) {
            for (String s : condition) {
                Logger.i("ConditionTask", "add task condition:" + s);
                conditions.add(s);
            }
        }
    }

    /**
     * Cancels the task.
     */
    public void cancel() {
        synchronized (lock) {
            cancelled = true;
        }
    }

    /**
     * Match the callback's Identify with the registered conditions
     *
     * @param condition Callback's identify
     */
    public void matchCondition(String condition) {
        synchronized (lock) {
            // Removes only one occurrence. An unregistered condition is ignored, but it still
            // triggers execution when the list is already empty.
            conditions.remove(condition);
            if (conditions.isEmpty() && !executed && !cancelled) {
                Logger.i("ConditionTask", "all condition matched");
                // Runs on the caller's thread while holding the lock, so other register, cancel
                // and match calls wait until it finishes.
                onExecute(context);
                executed = true;
            }
        }
    }

    // instantiates context
    protected abstract ContextType onInstantiateContext();

    // executes the task when bind all the related conditions
    protected abstract void onExecute(ContextType context);

    /**
     * Returns the context of the task, it is NOT permanently safe
     *
     * @return context the context of the task
     */
    public ContextType getHubContext() {
        return context;
    }
}
