package com.welrodor.business.model.entity;

/**
 * A customer service FAQ group: its title and its text.
 */
public class CostomerService {

    private String title;
    private String content;

    public CostomerService(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
