package com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 分类下的产品
 *
 */
@KeepNotProguard
public class CategoryProductInfo extends ClassifiedInfoBean {
}
