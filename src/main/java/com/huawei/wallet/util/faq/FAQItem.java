package com.huawei.wallet.util.faq;

import java.util.List;

/**
 * One FAQ entry as the dictionary service sends it (filled by Gson): question, answer and link in
 * one language, with the same entry in other languages in multiLangConfig.
 */
public class FAQItem {
    private String question;

    private String answer;

    private String url;

    private String lang;

    private List<FAQItem> multiLangConfig;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getUrl() {
        return url;
    }

    public String getLang() {
        return lang;
    }

    public List<FAQItem> getMultiLangConfig() {
        return multiLangConfig;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
