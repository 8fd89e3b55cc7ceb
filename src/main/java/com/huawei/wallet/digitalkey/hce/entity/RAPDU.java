/*
 * Pairs a response body string with a status word string.
 */
package com.huawei.wallet.digitalkey.hce.entity;

public class RAPDU {

    private String content;
    private String statusWord;

    public RAPDU(String content, String statusWord) {
        // Only the constructor turns a null content into an empty string; setContent stores null
        // as given, and statusWord is never checked.
        if (content == null) {
            content = "";
        }
        this.content = content;
        this.statusWord = statusWord;
    }

    public String getContent() {
        return this.content;
    }

    public String getStatusWord() {
        return this.statusWord;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStatusWord(String statusWord) {
        this.statusWord = statusWord;
    }
}
