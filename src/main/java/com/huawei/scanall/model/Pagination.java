/*
 * Holds a total count and a next marker kept as a string; total stays 0 unless set.
 */
package com.huawei.scanall.model;

/**
 * Pagination
 *
 */
public class Pagination {
     public int total;
     public String next;

    public String getNext() {
        return next;
    }

    public int getTotal() {
        return total;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
