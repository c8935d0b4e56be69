/*
 * Holds a list of payout accounts, each with an id, a name and a number; both classes are
 * Serializable so a page or one account can travel in an Intent or Bundle.
 */
package com.welrodor.business.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the shop's payout accounts (/bank/list).
 */
public class BankCard implements Serializable {

    /**
     * Starts empty, so getRecords gives an empty list rather than null until setRecords replaces
     * it.
     */
    private List<RecordsBean> records = new ArrayList<>();

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * One account: bankName is the bank or "支付宝"/"微信".
     */
    public static class RecordsBean implements Serializable {

        /**
         * Read-only: it has no setter, unlike the two fields below.
         */
        private int id;
        private String bankName;
        private String accountNumber;

        public int getId() {
            return id;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public void setAccountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
        }
    }
}
