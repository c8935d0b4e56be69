package com.welrodor.business.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the replies to a review (/evaluate/getEvaluateVovPage).
 */
public class ReplyResponse {

    private List<RecordsBean> records = new ArrayList<>();

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One reply: its text and when it was made.
     */
    public static class RecordsBean {

        private String content;
        private String publishTime;

        public String getContent() {
            return content;
        }

        public String getPublishTime() {
            return publishTime;
        }
    }
}
