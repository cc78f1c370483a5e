package com.example.kryptoplanet9;

// A row of the home page's recent transactions: a deposit row's fields, with no date, and its type.
public class TransactionHistoryModel extends DepositHistoryModel {

    private String Type;

    public TransactionHistoryModel(String type, String amount, String method, String status) {
        // The superclass takes amount, method and status, with null for the date.
        super(amount, null, method, status);
        Type = type;
    }

    public String getType() {
        return Type;
    }
}
