/*
 * Carries one trade record as nine strings. They are set through the constructor and read through
 * getters by the adapter when it binds a row; the class has no logic of its own.
 */
package com.example.kryptoplanet9;

public class TradingHistoryModel {

    String ID;
    String Time;
    String Symbol;
    String Buy_Sell;
    String Volume;
    String Status;
    String Expire_Time;
    String Profit;
    String Loss;

    /**
     * Callers must pass the arguments in this order, with Volume before Status. Every value is
     * kept as given, including null.
     */
    public TradingHistoryModel(String ID, String Time, String Symbol, String Buy_Sell, String Volume, String Status, String Expire_Time, String Profit, String Loss) {
        this.ID = ID;
        this.Time = Time;
        this.Symbol = Symbol;
        this.Buy_Sell = Buy_Sell;
        this.Volume = Volume;
        this.Status = Status;
        this.Expire_Time = Expire_Time;
        this.Profit = Profit;
        this.Loss = Loss;
    }

    public String getID() { return ID; }
    public String getTime() { return Time; }
    public String getSymbol() { return Symbol; }
    public String getBuy_Sell() { return Buy_Sell; }
    public String getVolume() { return Volume;  }
    public String getStatus() { return Status; }
    public String getExpire_Time() { return Expire_Time; }
    public String getProfit() { return Profit; }
    public String getLoss() { return Loss; }
}
