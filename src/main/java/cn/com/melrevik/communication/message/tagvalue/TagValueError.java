package cn.com.melrevik.communication.message.tagvalue;

public class TagValueError extends RuntimeException {
}
