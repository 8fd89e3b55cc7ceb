package cn.com.melrevik.communication.message.enumerate;

public class EnumerateException extends RuntimeException {
}
