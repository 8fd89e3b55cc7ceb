package util.async2;

import com.welrotec.mfs.mwsdk.utils.async.AsyncResult;

import util.async.AsyncOutcome;

// Completed results of SDK calls.
public final class AsyncResults {
    private AsyncResults() {
    }

    @SuppressWarnings("unchecked")
    public static <T> AsyncResult<T> success(Object result) {
        return new AsyncOutcome<>((T) result, true, null);
    }

    public static <T> AsyncResult<T> failure(Exception error) {
        return new AsyncOutcome<>(null, false, error == null ? null : error.getMessage());
    }
}
