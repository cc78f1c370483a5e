package com.example.kryptoplanet9;

// A withdrawal row: a deposit row's fields and the withdrawal's id.
public class WithdrawHistoryModel extends DepositHistoryModel {

    /**
     * Set only by the constructor; the deposit row's fields come from super.
     */
    final String ID;

    public WithdrawHistoryModel(String amount, String date, String method, String status, String id) {
        super(amount, date, method, status);
        ID = id;
    }
}
