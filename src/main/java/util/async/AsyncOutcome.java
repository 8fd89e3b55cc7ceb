package util.async;

import com.welrotec.mfs.mwsdk.utils.async.AsyncResult;

// Completed result of an SDK call.
public class AsyncOutcome<T> implements AsyncResult<T> {
    private final T result;
    private final boolean successful;
    private final String errorMessage;

    public AsyncOutcome(T result, boolean successful, String errorMessage) {
        this.result = result;
        this.successful = successful;
        this.errorMessage = errorMessage;
    }

    @Override
    public boolean isSuccessful() {
        return successful;
    }

    @Override
    public T getResult() {
        return result;
    }

    @Override
    public int getErrorCode() {
        return successful ? 0 : -1;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
