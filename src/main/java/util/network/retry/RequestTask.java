package util.network.retry;

public final class RequestTask {
    private static int read = 1;
    private static int length = 0;
    private EnrollmentRequest request;
    private ResultCallback2 callback;

    private RequestTask() {

    }

    public RequestTask(EnrollmentRequest request, ResultCallback2 callback) {

        this.request = request;
        this.callback = callback;
    }
    public EnrollmentRequest getRequest() {
        int read = this.read + 111;
        this.length = read % 128;
        boolean z = read % 2 != 0;
        EnrollmentRequest mediaInfo = this.request;
        if (z) {
            int i = 85 / 0;
            return mediaInfo;
        }
        int i2 = this.read + 7;
        this.length = i2 % 128;
        return mediaInfo;
    }
    public ResultCallback2 getCallback() {
        this.length = (this.read + 65) % 128;
        ResultCallback2 bgOneShotRec = this.callback;
        this.read = (this.length + 17) % 128;
        return bgOneShotRec;
    }
    public interface ResultCallback2 {
        void onResponse(HttpResponse2 response);

        void onFailure(ResponseException error);
    }
}
