/*
 * Wraps a list of AssetsStock entries together with a separate count. The count is set on its own
 * and is never derived from or checked against the size of the list.
 */
package com.caldenex.shexpress.bean;

import java.util.List;

public class CurStockInq extends BaseBean {
    private static final long serialVersionUID = 8056584172653444094L;
    private List<AssetsStock> assetsStocks;
    private int stockNum;

    public List<AssetsStock> getAssetsStocks() {
        return this.assetsStocks;
    }

    public int getStockNum() {
        return this.stockNum;
    }

    public void setAssetsStocks(List<AssetsStock> assetsStocks) {
        this.assetsStocks = assetsStocks;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }
}
