package util.payload;

import java.util.HashMap;
import java.util.Map;

// A server response: HTTP status, headers, message type and error details.
public class BaseResponse2 {
    public enum ResponseType {
        HTTP, CPS_ERROR
    }

    public enum MessageType {
        SUCCESS, ERROR;

        // A response that carries no error type.
        public static final MessageType NONE = SUCCESS;
    }

    private int statusCode;
    private MessageType messageType = MessageType.SUCCESS;
    private ResponseType responseType = ResponseType.HTTP;
    private Map<String, String> headers = new HashMap<>();
    private String payload;
    private String errorMessage;
    private int cpsErrorCode = -1;
    private Exception causingException;

    public BaseResponse2() {
    }

    public BaseResponse2(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getHttpStatusCode() {
        return statusCode;
    }

    public int getMessage() {
        return statusCode;
    }

    public int getBody() {
        return statusCode;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public MessageType getType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    public void setResponseType(ResponseType responseType) {
        this.responseType = responseType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers == null ? new HashMap<>() : headers;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getCpsErrorCode() {
        return cpsErrorCode;
    }

    public void setCpsErrorCode(int cpsErrorCode) {
        this.cpsErrorCode = cpsErrorCode;
    }

    public Exception getCausingException() {
        return causingException;
    }

    public Exception getDetail() {
        return causingException;
    }

    public void setCausingException(Exception causingException) {
        this.causingException = causingException;
    }

    // Sets the message type from the HTTP status.
    public void parse() {
        messageType = statusCode >= 200 && statusCode < 300 ? MessageType.SUCCESS : MessageType.ERROR;
    }

    // A failed response without its own message gets the status as message.
    public void validate() {
        if (messageType == MessageType.ERROR && errorMessage == null) {
            errorMessage = String.valueOf(statusCode);
        }
    }

    // Header names are case-insensitive: keeps them in lower case.
    public void normalize() {
        Map<String, String> lower = new HashMap<>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            lower.put(entry.getKey() == null ? null : entry.getKey().toLowerCase(java.util.Locale.ROOT), entry.getValue());
        }
        headers = lower;
    }
}
