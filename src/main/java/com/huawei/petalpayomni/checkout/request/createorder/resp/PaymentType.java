/*
 * Groups CashierPaymentType options under one paymentTool string with its own available flag and
 * number, and offers a static helper that turns a list of such groups into JSON.
 */
package com.huawei.petalpayomni.checkout.request.createorder.resp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class PaymentType {
    private List<CashierPaymentType> paymentTypeList;

    private boolean available;

    private int number;

    private String paymentTool;

    /**
     * Builds a default Gson on each call and serializes the whole list, nested CashierPaymentType
     * lists included; default Gson skips null fields, and a null list yields the string null.
     */
    public static String toJsonList(List<PaymentType> dates) {
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(dates);

        return json;
    }

    public int getNumber() {
        return number;
    }

    public String getPaymentTool() {
        return paymentTool;
    }

    public List<CashierPaymentType> getPaymentTypeList() {
        return paymentTypeList;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPaymentTool(String paymentTool) {
        this.paymentTool = paymentTool;
    }

    public void setPaymentTypeList(List<CashierPaymentType> paymentTypeList) {
        this.paymentTypeList = paymentTypeList;
    }
}
