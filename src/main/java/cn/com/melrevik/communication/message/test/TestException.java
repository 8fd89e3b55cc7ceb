package cn.com.melrevik.communication.message.test;

public class TestException extends RuntimeException {
	
}
