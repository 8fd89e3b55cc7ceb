package cn.com.melrevik.communication.message.tagvalue;

public class TagValueFault extends RuntimeException {
}
