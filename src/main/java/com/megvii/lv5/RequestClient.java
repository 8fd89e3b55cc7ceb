package com.megvii.lv5;

/** The SDK's HTTP client, whose answers go to a ResponseCallback. */
public class RequestClient {
}
