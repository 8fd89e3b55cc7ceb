package util.payload;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import com.welrotec.mfs.mwsdk.utils.async.AsyncResult;

import java.util.HashMap;
import java.util.Map;

import util.async.AsyncOutcome;
import util.transport.api.ProtocolException2;

// A request to a server endpoint: its headers, and the step that turns the server's response into the result.
public abstract class BaseRequest2 {
    protected final String endpoint;

    protected BaseRequest2(String endpoint) {
        this.endpoint = endpoint;
    }

    public Map<String, String> getHeaders() throws ProtocolException2, InternalComponentException {
        return new HashMap<>();
    }

    // The request's form parameters; subclasses add theirs to these.
    public Map<String, String> buildParams() throws ProtocolException2, InternalComponentException {
        return new HashMap<>();
    }

    // Turns the server's response into the result: as it stands, a success when the server
    // answered one. Requests whose responses carry more override this.
    public AsyncResult<BaseResponse2> execute(BaseResponse2 response) {
        return new AsyncOutcome<>(response, response.getMessageType() == BaseResponse2.MessageType.SUCCESS, null);
    }

    // Sends the request to its endpoint. No server of the SDK is reachable from this build: the
    // request fails unsent, which callers report as a communication error.
    public AsyncResult<BaseResponse2> execute() {
        return new AsyncOutcome<>(null, false, "server not available: " + endpoint);
    }
}
