package com.huawei.pay.ui.sms;

import com.huawei.pay.ui.CommonBaseActivity;

/**
 * 短信付 activity
 */
public class SmsPayActivity extends CommonBaseActivity {
}
