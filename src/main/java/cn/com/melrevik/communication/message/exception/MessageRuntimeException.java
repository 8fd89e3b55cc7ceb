package cn.com.melrevik.communication.message.exception;

public class MessageRuntimeException extends RuntimeException {
}
