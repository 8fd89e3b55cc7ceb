/*
 * Holds one loan search result as strings, with accessors named after each loan field. A second
 * set of product-style setters and getters reuses those same fields. Because setProductName and
 * setLoanName write the same field, and likewise for the other pairs, whichever is called last
 * decides both getLoanName and getTitle. amountDesc and three tags complete the data and are read
 * through getAmountDesc and getLabel1 to getLabel3.
 */
package com.huawei.wallet.search.bean;

public class LoansSearchBean {

    //借款名称
    public String loanName;

    //借款类型
    public String loanType;

    //贷款账号
    public String loanNo;

    //到期日
    public String dueDate;

    //期限
    public String term;

    //总金额
    public String amount;

    //开始日期
    public String startDate;

    //利率
    public String interestRate;

    //借款人
    public String borrowerName;

    //详情页链接
    public String loanUrl;

    public String getLoanName() {
        return loanName;
    }

    public String getLoanType() {
        return loanType;
    }

    public String getLoanNo() {
        return loanNo;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getTerm() {
        return term;
    }

    public String getAmount() {
        return amount;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public String getBorrowerName() {
        return borrowerName;
    }

    public String getLoanUrl() {
        return loanUrl;
    }

    public void setLoanName(String loanName) {
        this.loanName = loanName;
    }

    public void setLoanType(String loanType) {
        this.loanType = loanType;
    }

    public void setLoanNo(String loanNo) {
        this.loanNo = loanNo;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public void setBorrowerName(String borrowerName) {
        this.borrowerName = borrowerName;
    }

    public void setLoanUrl(String loanUrl) {
        this.loanUrl = loanUrl;
    }

    /**
     * amountDesc and the tags are separate fields that the product-style accessors never touch.
     */
    public String amountDesc;

    public String firstTag;

    public String secondTag;

    public String thirdTag;

    public void setAmountDesc(String amountDesc) {
        this.amountDesc = amountDesc;
    }

    public void setFirstTag(String firstTag) {
        this.firstTag = firstTag;
    }

    public void setSecondTag(String secondTag) {
        this.secondTag = secondTag;
    }

    public void setThirdTag(String thirdTag) {
        this.thirdTag = thirdTag;
    }

    /**
     * The label getters return firstTag, secondTag and thirdTag in order.
     */
    public String getLabel1() {
        return firstTag;
    }

    public String getLabel2() {
        return secondTag;
    }

    public String getLabel3() {
        return thirdTag;
    }

    public String getAmountDesc() {
        return amountDesc;
    }

    // Search results keep the item name in loanName, its subtitle in loanType, its picture in
    // loanNo, its link in loanUrl and the search page id in borrowerName.
    public void setProductName(String productName) {
        this.loanName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.loanType = productDesc;
    }

    /**
     * Writes loanNo, so getLoanNo returns the icon URL afterwards.
     */
    public void setIconUrl(String iconUrl) {
        this.loanNo = iconUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.loanUrl = jumpUrl;
    }

    /**
     * Writes borrowerName. For example, setPageId("p1") makes both getBorrowerName and getReportId
     * return "p1".
     */
    public void setPageId(String pageId) {
        this.borrowerName = pageId;
    }

    /**
     * Reads loanName, whether it was filled by setLoanName or by setProductName.
     */
    public String getTitle() {
        return loanName;
    }

    public String getSubtitle() {
        return loanType;
    }

    public String getIconUrl() {
        return loanNo;
    }

    /**
     * Gives the same value as getLoanUrl.
     */
    public String getJumpUrl() {
        return loanUrl;
    }

    public String getReportId() {
        return borrowerName;
    }
}
