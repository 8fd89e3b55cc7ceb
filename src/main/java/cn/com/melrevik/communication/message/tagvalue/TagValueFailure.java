package cn.com.melrevik.communication.message.tagvalue;

public class TagValueFailure extends RuntimeException {
}
