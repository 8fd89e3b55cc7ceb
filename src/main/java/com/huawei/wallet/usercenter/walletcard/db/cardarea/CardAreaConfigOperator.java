/*
 * Maps cardAreaConfig rows with the inherited functionConfig logic, and the different table name
 * makes those methods skip the serviceCardID, cornerMark and url_icon columns.
 */
package com.huawei.wallet.usercenter.walletcard.db.cardarea;

import com.huawei.wallet.usercenter.walletcard.db.funicon.FunctionConfigOpreator;

/**
 * 运营位cardAreaConfig表
 */
public class CardAreaConfigOperator extends FunctionConfigOpreator {

    @Override
    public void createTable() {
        tableName = "cardAreaConfig";
    }
}
