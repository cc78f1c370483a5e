/*
 * Holds one deposit history row as four strings, set once in the constructor and read by
 * DepositHistoryAdapter. It has no setters, so the values stay fixed after creation.
 */
package com.example.kryptoplanet9;

public class DepositHistoryModel {

    private String Amount;
    private String Date;
    private String Method;
    private String Status;

    public DepositHistoryModel(String amount, String date, String method, String status) {
        Amount = amount;
        Date = date;
        Method = method;
        Status = status;
    }

    public String getAmount() {
        return Amount;
    }

    public String getDate() {
        return Date;
    }

    public String getMethod() {
        return Method;
    }

    public String getStatus() {
        return Status;
    }
}
