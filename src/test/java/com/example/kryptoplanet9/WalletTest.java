/*
 * Checks the deposit and withdrawal screens against the server that call() reaches. deposit()
 * launches DepositActivity and waits for loadingProgressbar2 to be gone, which ends the first
 * address load. withdraw() picks USDT, fills in the amount and address, and clicks paid. Results
 * are checked on screen, in toasts, and by reading the deposit list, the withdrawal list and the
 * balance back from the server, which also shows when nothing was sent.
 */
package com.example.kryptoplanet9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WalletTest extends Harness {

    /**
     * Every deposit test starts here, so each one begins after the first coin's address has loaded
     * or failed to load.
     */
    DepositActivity deposit(Intent session) {
        DepositActivity activity = launch(DepositActivity.class, session);
        waitFor("wallet", () -> activity.findViewById(R.id.loadingProgressbar2).getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Builds the list request for the demo account. call names the endpoint, such as getdeposit or
     * getwithdraw, and the raw answer text is what the asserts search.
     */
    String list(String call) throws Exception {
        return call("https://appservice.example/app/" + call + ".ashx?userid=" + DEMO_ID + "&password=" + DEMO_PASSWORD);
    }


    @Test
    public void coinsLoadTheirAddressAndPaidSendsADeposit() throws Exception {
        DepositActivity activity = deposit(demoSession());
        View root = activity.getWindow().getDecorView();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.payArea).getVisibility());
        // Bitcoin is shown with no click; its address fills txtWallet, and a QR bitmap is drawn
        // from it.
        assertEquals("bc1q-demo-platform-btc-wallet", text(root, R.id.txtWallet));
        assertTrue(((ImageView) activity.findViewById(R.id.idIVQrcode)).getDrawable() instanceof BitmapDrawable);

        click(activity, R.id.btnEth);
        waitFor("eth", () -> text(root, R.id.txtWallet).equals("0xDEMO-PLATFORM-ETH-WALLET"));
        click(activity, R.id.txtWallet);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Clicking the address must copy it to the system clipboard, read back as the first item
        // of the primary clip.
        assertEquals("0xDEMO-PLATFORM-ETH-WALLET", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        type(activity, R.id.txtAmount, "75");
        click(activity, R.id.btnPaid);
        waitFor("closing", activity::isFinishing);
        assertTrue(list("getdeposit").startsWith("[{\"code\":\"200\",\"Date\""));
        // The typed 75 comes back as "75.00", with Ethereum, the coin chosen last, as the method
        // and the status Pending.
        assertTrue(list("getdeposit").contains("\"Amount\":\"75.00\",\"Method\":\"Ethereum\",\"Status\":\"Pending\""));
    }

    @Test
    public void answerForACoinNoLongerChosenIsLeftAlone() throws Exception {
        DepositActivity activity = deposit(demoSession());
        click(activity, R.id.btnEth);
        Thread.sleep(500);  // the Ethereum answer now waits on the main looper
        click(activity, R.id.btnBtc);
        // Bitcoin is chosen before the late Ethereum answer is handled. Running the queued
        // main-looper tasks one at a time checks after each one that the Ethereum address never
        // reaches txtWallet, so an answer for a coin no longer chosen must be dropped.
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            assertNotEquals("0xDEMO-PLATFORM-ETH-WALLET", text(activity.getWindow().getDecorView(), R.id.txtWallet));
        }
        waitFor("bitcoin", () -> activity.findViewById(R.id.payArea).getVisibility() == View.VISIBLE);
        assertEquals("bc1q-demo-platform-btc-wallet", text(activity.getWindow().getDecorView(), R.id.txtWallet));
    }

    @Test
    public void unreachableServerEndsTheDepositAndTheWalletLoad() {
        DepositActivity activity = deposit(demoSession());
        // With the server stopped, the deposit must fail with a toast and leave paid enabled for a
        // retry. A coin click afterwards must still end its load with the progress bar gone.
        server.stop();
        type(activity, R.id.txtAmount, "75");
        click(activity, R.id.btnPaid);
        assertEquals("Error in sending deposit request!", toast());
        assertTrue(activity.findViewById(R.id.btnPaid).isEnabled());
        click(activity, R.id.btnEth);
        waitFor("wallet", () -> activity.findViewById(R.id.loadingProgressbar2).getVisibility() == View.GONE);
    }

    @Test
    public void coinWithoutAddressShowsTheNoWalletPanel() {
        DepositActivity activity = deposit(demoSession());
        click(activity, R.id.btnLtc);
        // The demo account has no Litecoin address, so noWallet shows and the pay area is hidden.
        waitFor("no wallet", () -> activity.findViewById(R.id.noWallet).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.payArea).getVisibility());
    }

    @Test
    public void depositNeedsAnAmountAndAVerifiedAccount() throws Exception {
        DepositActivity activity = deposit(demoSession());
        click(activity, R.id.btnPaid);
        // The amount is checked first, so an empty amount gives a field error even on a verified
        // account.
        assertEquals("Enter Amount", error(activity, R.id.txtAmount));

        DepositActivity unverified = deposit(demoSession().putExtra("Status", "0"));
        type(unverified, R.id.txtAmount, "75");
        click(unverified, R.id.btnPaid);
        assertEquals("Account Not Verified!", toast());
        // No 75.00 entry reaches the deposit list, so an unverified account sends no request.
        assertFalse(list("getdeposit").contains("75.00"));
    }

    WithdrawActivity withdraw(Intent session, String amount, String details) {
        WithdrawActivity activity = launch(WithdrawActivity.class, session);
        // USDT is chosen first so that the request names Tether USDT. The fields may be left empty
        // to test validation.
        click(activity, R.id.btnUsdt);
        type(activity, R.id.txtAmount, amount);
        type(activity, R.id.txtDetails, details);
        click(activity, R.id.btnPaid);
        return activity;
    }

    @Test
    public void withdrawalIsSentAndTakenFromTheBalance() throws Exception {
        WithdrawActivity activity = withdraw(demoSession(), "1000", "T-MY-WALLET");
        assertEquals("Your request for withdrawal has been sent. Please await approval!", toast());
        waitFor("closing", activity::isFinishing);
        assertTrue(list("getwithdraw").contains("\"Amount\":\"1000.00\",\"Method\":\"Tether USDT\",\"Status\":\"Pending\""));
        // The balance drops by the 1000 withdrawn, from 12500.00 to 11500.00.
        assertTrue(balance().contains("\"MainBal\":\"11500.00\""));
    }

    @Test
    public void withdrawalIsCheckedAndRefusedOverTheBalance() throws Exception {
        // The amount is checked before the receiving address.
        assertEquals("Enter Amount", error(withdraw(demoSession(), "", ""), R.id.txtAmount));
        assertEquals("Enter Receiving Address", error(withdraw(demoSession(), "50", ""), R.id.txtDetails));

        withdraw(demoSession().putExtra("Status", "0"), "50", "T-MY-WALLET");
        assertEquals("Account Not Verified!", toast());

        // 20000 is over the 12500.00 balance, so the server refuses it. The error shows in
        // txtError, paid is enabled again, the balance is unchanged and the screen stays open.
        WithdrawActivity over = withdraw(demoSession(), "20000", "T-MY-WALLET");
        waitFor("error", () -> over.findViewById(R.id.txtError).getVisibility() == View.VISIBLE);
        assertEquals("Insufficient balance!", text(over.getWindow().getDecorView(), R.id.txtError));
        assertTrue(over.findViewById(R.id.btnPaid).isEnabled());
        assertTrue(balance().contains("\"MainBal\":\"12500.00\""));
        assertFalse(over.isFinishing());
    }
}
