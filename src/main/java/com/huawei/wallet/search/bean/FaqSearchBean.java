/*
 * Holds one FAQ search result as public strings (title, question, answer and link), each with a
 * plain getter and setter; nothing here checks or combines them.
 */
package com.huawei.wallet.search.bean;

public class FaqSearchBean {

    public String faqTitle;

    public String faqQuestion;

    public String faqAnswer;

    public String faqLink;

    public String getFaqAnswer() {
        return faqAnswer;
    }

    public String getFaqQuestion() {
        return faqQuestion;
    }

    public String getFaqTitle() {
        return faqTitle;
    }

    public String getFaqLink() {
        return faqLink;
    }

    public void setFaqAnswer(String faqAnswer) {
        this.faqAnswer = faqAnswer;
    }

    public void setFaqQuestion(String faqQuestion) {
        this.faqQuestion = faqQuestion;
    }

    public void setFaqTitle(String faqTitle) {
        this.faqTitle = faqTitle;
    }

    public void setFaqLink(String faqLink) {
        this.faqLink = faqLink;
    }
}
