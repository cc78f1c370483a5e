package com.example.kryptoplanet9;

public class TransactionHistoryModel {

    private String Type;
    private String Amount;
    private String Method;
    private String Status;

    public TransactionHistoryModel(String type, String amount, String method, String status) {
        Type = type;
        Amount = amount;
        Method = method;
        Status = status;
    }

    public String getType() {
        return Type;
    }

    public String getAmount() {
        return Amount;
    }

    public String getMethod() {
        return Method;
    }

    public String getStatus() {
        return Status;
    }
}
