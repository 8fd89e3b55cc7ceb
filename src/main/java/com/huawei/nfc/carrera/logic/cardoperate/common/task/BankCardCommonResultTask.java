/*
 * Delivers an integer result code to a BankCardCommonCallBack on the Handler's thread. postResult
 * wraps the code in a Task and posts it. Task.run turns the code into a string and calls onResult
 * with a null data map.
 */
package com.huawei.nfc.carrera.logic.cardoperate.common.task;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.common.callback.BankCardCommonCallBack;

public class BankCardCommonResultTask
{
    public BankCardCommonCallBack callback;
    public Handler handler;

    public BankCardCommonResultTask(Handler handler, BankCardCommonCallBack callback)
    {
        this.handler = handler;
        this.callback = callback;
    }

    public void postResult(int returnCode)
    {
        Task task = new Task(returnCode);
        this.handler.post(task);
    }

    public class Task
            implements Runnable
    {
        public int returnCode;

        public Task(int returnCode)
        {
            this.returnCode = returnCode;
        }

        @Override
        public void run()
        {
            // With a null callback the posted task does nothing, so postResult can still be
            // called.
            if (BankCardCommonResultTask.this.callback != null)
                BankCardCommonResultTask.this.callback.onResult(String.valueOf(this.returnCode), null);
        }
    }
}
