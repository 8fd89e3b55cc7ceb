package cn.com.melrevik.communication.message.tagvalue;

public class TagValueException extends RuntimeException {
}
