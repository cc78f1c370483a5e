/*
 * Shows withdrawal rows through the deposit-history adapter, which receives a new list of the same
 * models. Later changes to the list passed in are therefore not seen by the adapter.
 */
package com.example.kryptoplanet9;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

// Withdrawal rows, shown as deposit rows are.
public class WithdrawHistoryAdapter extends DepositHistoryAdapter {

    Intent intent;
    Activity mActivity;

    public WithdrawHistoryAdapter(Activity mActivity, Intent intent, Context context, List<WithdrawHistoryModel> withdrawHistoryModelList) {
        super(context, new ArrayList<DepositHistoryModel>(withdrawHistoryModelList));
        this.intent = intent;
        this.mActivity = mActivity;
    }
}
