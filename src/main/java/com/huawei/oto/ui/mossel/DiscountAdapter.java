package com.huawei.oto.ui.mossel;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.huawei.oto.model.bean.Discount;

import java.util.List;

/** The product's discounts in the discount spinner, each as "name content". */
class DiscountAdapter extends ArrayAdapter<String> {
    DiscountAdapter(Activity activity, List<Discount> discounts) {
        super(activity, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (Discount discount : discounts) {
            add(discount.content == null ? discount.name : discount.name + " " + discount.content);
        }
    }
}
