/*
 * Builds completed and failed Tasks and runs permission-checked work in the background.
 * executeWithCheck runs a permission check and then the callable on one shared thread. It then
 * maps the outcome so callers see either success or an ApiException.
 */
package com.huawei.hms.nearby;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.nearby.common.internal.AppPermissionChecker;
import com.huawei.hms.nearby.framework.internal.FrameworkException;
import com.huawei.hms.support.api.client.Status;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TaskUtils
 */
public class TaskUtils {

    /**
     * One thread, so all executeWithCheck work runs one job at a time in submission order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * completedTask
     *
     * @return Task
     */
    public static Task<Void> completedTask() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /**
     * failedTask
     * @param statusCode statusCode
     * @param message message
     * @param <TResult> <TResult>
     *
     * @return Task
     */
    public static <TResult> Task<TResult> failedTask(int statusCode, String message) {
        TaskCompletionSource source = new TaskCompletionSource();
        source.setException(new ApiException(new Status(statusCode, message)));
        return source.getTask();
    }

    public static <TResult> Task<TResult> failedTask(int statusCode) {
        // The message is the text StatusCode gives for the code.
        return failedTask(statusCode, StatusCode.getStatusCode(statusCode));
    }

    public static <TResult> Task<TResult> executeWithCheck(Context context, int flag, Callable<TResult> callable) {
        return Tasks.callInBackground(executor, () -> callWithCheck(context, flag, callable))
            .continueWithTask(task -> (Task<TResult>) mapTaskResult(task));
    }

    private static Task mapTaskResult(Task task) throws Exception {
        // Success and ApiException pass through unchanged; any other failure is converted by
        // errorTask.
        if(task.isSuccessful() || task.getException() instanceof ApiException) {
            return task;
        }

        return errorTask(task.getException());
    }

    private static <TResult> Task<TResult> errorTask(Exception e) {
        // FrameworkException is unwrapped to the exception it carries; anything else becomes an
        // ApiException with status 8 and the original message.
        if (e instanceof FrameworkException) {
            return Tasks.fromException(((FrameworkException) e).getException());
        } else {
            return Tasks
                .fromException(new ApiException(new Status(8, e.getMessage())));
        }
    }

    private static Object callWithCheck(Context context, int flag, Callable callable) throws Exception {
        int ret = AppPermissionChecker.checkPermission(context, flag);
        if (ret != 0) {
            // When the permission check fails on an unsupported platform, 8054 is reported instead
            // of the checker's code; otherwise the checker's code is thrown with its StatusCode
            // text, and in both cases the callable never runs.
            if (!PlatformChecker.isSupported()) {
                throw new ApiException(
                    new Status(8054, StatusCode.getStatusCode(8054)));
            }
            throw new ApiException(new Status( ret, StatusCode.getStatusCode(ret)));
        }
        return callable.call();
    }
}
