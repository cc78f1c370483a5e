/*
 * Drives the dashboard under Robolectric against the local server that Harness routes the app's
 * hosts to. It checks the bottom-navigation pages, the home, history and trading loads,
 * pull-to-refresh, and placing and closing trades, including when the network is offline or the
 * server unreachable. Tests open the dashboard with the demo session, switch pages by clicking
 * navigation cells, and read views through the Harness helpers. Between steps some tests change
 * server data directly with call(), so a following pull or wait must show the new rows. Harness
 * destroys every activity started through launch or start after each test.
 */
package com.example.kryptoplanet9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.etebarian.meowbottomnavigation.MeowBottomNavigation;

import java.util.Arrays;

import org.junit.Test;

public class DashboardTest extends Harness {
    /**
     * Page containers in bottom-navigation order: showPage(activity, i) is expected to show
     * PAGES[i], and the loop in the first test depends on that pairing.
     */
    static final int[] PAGES = {R.id.homePage, R.id.transactionPage, R.id.tradingPage, R.id.profilePage, R.id.settingsPage};

    DashboardActivity dashboard(Intent session) {
        // launch goes through Harness.start, which records the controller so the activity is
        // destroyed after the test.
        DashboardActivity activity = launch(DashboardActivity.class, session);
        // The home progress bar becomes GONE once the first home load has ended, so callers start
        // from a loaded home page.
        waitFor("home list", () -> activity.findViewById(R.id.loadingProgressbar).getVisibility() == View.GONE);
        return activity;
    }

    /**
     * The navigation view's children are its item cells in order, so item 0 is home and item 2 is
     * trading; clicking a cell is what a tap would do.
     */
    static void showPage(DashboardActivity activity, int item) {
        ((ViewGroup) activity.findViewById(R.id.bottomNavigation)).getChildAt(item).performClick();
    }

    static void assertPageShown(DashboardActivity activity, int page) {
        for (int id : PAGES) {
            // Every page but the chosen one must be GONE, not merely INVISIBLE, so exactly one
            // page is laid out at a time.
            assertEquals(id == page ? View.VISIBLE : View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    static String badge(DashboardActivity activity, int item) {
        ViewGroup cell = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bottomNavigation)).getChildAt(item);
        // Child 1 of a navigation cell is read as its badge text view.
        TextView badge = (TextView) cell.getChildAt(1);
        // A hidden badge reads as "", so callers can wait on isEmpty() without knowing whether the
        // badge was ever set.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void bottomNavigationShowsOnePageAtATimeWithBadges() {
        DashboardActivity activity = dashboard(demoSession());
        assertPageShown(activity, R.id.homePage);
        for (int item = 0; item < PAGES.length; item++) {
            showPage(activity, item);
            assertPageShown(activity, PAGES[item]);
        }
        // Badges fill in only after their loads answer, so the test waits for the trading badge
        // before reading both.
        waitFor("badges", () -> !badge(activity, 2).isEmpty());
        // For the demo account the trading cell counts one running trade, and the transactions
        // cell counts one entry.
        assertEquals("1", badge(activity, 2));
        assertEquals("1", badge(activity, 1));
    }

    @Test
    public void recreatedDashboardRemakesItsPages() {
        org.robolectric.android.controller.ActivityController<DashboardActivity> controller = start(DashboardActivity.class, demoSession());
        // recreate destroys the activity and builds a new one, so controller.get() afterwards
        // returns the new instance.
        controller.recreate();
        DashboardActivity activity = controller.get();
        // The settings container must hold a SettingsFragment again after recreation.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.settingsPage) instanceof SettingsFragment);
        // A non-empty balance shows that the new instance ran its loads again.
        waitFor("balance", () -> !text(activity.getWindow().getDecorView(), R.id.txtMainBal).isEmpty());
    }

    @Test
    public void homeShowsTheAccountAndItsTransactions() {
        DashboardActivity activity = dashboard(demoSession());
        View root = activity.getWindow().getDecorView();
        waitFor("balance", () -> !text(root, R.id.txtMainBal).isEmpty());
        assertEquals("Dana Demo", text(root, R.id.txtFUllName));
        // Amounts are shown with a thousands separator, two decimals and the session's currency,
        // e.g. 12500 becomes "12,500.00 USD".
        assertEquals("12,500.00 USD", text(root, R.id.txtMainBal));
        assertEquals("250.00 USD", text(root, R.id.txtBonusBal));
        // rows() reads only laid-out children, so the wait is for two rows to be drawn, not just
        // for the adapter to hold two items.
        waitFor("rows", () -> rows(root, R.id.recycler_view_transactionHistory, R.id.type).size() == 2);
        // The withdrawal row comes before the deposit, and the next two asserts check amounts and
        // statuses in that same row order.
        assertEquals(Arrays.asList("Withdrawal", "Deposit"), rows(root, R.id.recycler_view_transactionHistory, R.id.type));
        assertEquals(Arrays.asList("300.00", "5000.00"), rows(root, R.id.recycler_view_transactionHistory, R.id.amount));
        assertEquals(Arrays.asList("Pending", "Approved"), rows(root, R.id.recycler_view_transactionHistory, R.id.status));
        assertEquals(View.GONE, root.findViewById(R.id.noRecord).getVisibility());
    }

    static long volleyWorkers() {
        // Each started Volley request queue runs its own NetworkDispatcher threads, so this count
        // rises if a reload builds a new queue.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
    }

    @Test
    public void reloadsShareOneRequestQueue() throws Exception {
        DashboardActivity activity = dashboard(demoSession());
        long workers = volleyWorkers();
        pull(activity.findViewById(R.id.refreshHome));
        pull(activity.findViewById(R.id.refreshTradeHistory));
        pull(activity.findViewById(R.id.refreshDepositHistory));
        // Three pulls on home, trade history and deposit history leave the dispatcher count
        // unchanged, so the reloads reuse the queue that already exists.
        assertEquals(workers, volleyWorkers());
    }

    @Test
    public void homeButtonsOpenTheirScreensAndPullReloads() throws Exception {
        DashboardActivity activity = dashboard(demoSession());
        click(activity, R.id.btnDeposit);
        // The deposit screen receives the session's user id; the withdraw screen below is checked
        // for the password extra instead.
        assertEquals(DEMO_ID, nextStarted(activity, DepositActivity.class).getStringExtra("UserID"));
        click(activity, R.id.btnWithdraw);
        assertEquals(DEMO_PASSWORD, nextStarted(activity, WithdrawActivity.class).getStringExtra("Password"));
        click(activity, R.id.seeMore);
        // "See more" switches the dashboard to the transactions page rather than starting another
        // activity.
        assertPageShown(activity, R.id.transactionPage);

        // A deposit of 40 is made on the server directly, so only the pull that follows can bring
        // it into the home list.
        call("https://wallet-service.example/app/newdeposit.ashx?userid=" + DEMO_ID + "&password=" + DEMO_PASSWORD + "&type=Ethereum&amount=40&currency=USD&email=&fullname=");
        pull(activity.findViewById(R.id.refreshHome));
        // The pull reloads home while the transactions page is showing, and the home page is shown
        // again before its rows are read.
        showPage(activity, 0);
        View root = activity.getWindow().getDecorView();
        waitFor("new row", () -> rows(root, R.id.recycler_view_transactionHistory, R.id.type).size() == 3);
        // The new 40.00 deposit appears as the first of the three rows.
        assertEquals("40.00", rows(root, R.id.recycler_view_transactionHistory, R.id.amount).get(0));
    }

    Intent newAccount() throws Exception {
        call("https://coinapp.example/app/signup.ashx?email=nia@x.example&password=secret&ip=&firstname=Nia&lastname=New");
        // The id comes from the server's login answer for the new account; unlike demoSession,
        // this session is passed only in extras and is not saved to preferences.
        return new Intent().putExtra("UserID", userId("nia@x.example", "secret")).putExtra("Password", "secret")
                .putExtra("FirstName", "Nia").putExtra("LastName", "New").putExtra("Email", "nia@x.example")
                .putExtra("Currency", "USD").putExtra("Status", "0");
    }

    @Test
    public void newAccountShowsEmptyStates() throws Exception {
        DashboardActivity activity = dashboard(newAccount());
        // Home is already loaded by dashboard(); both history progress bars must also be hidden
        // before their empty states are checked.
        waitFor("history", () -> activity.findViewById(R.id.loadingProgressbar2).getVisibility() == View.GONE
                && activity.findViewById(R.id.loadingProgressbar1).getVisibility() == View.GONE);
        // These are read as the no-record views of home, deposits and withdrawals, each shown when
        // a list comes back empty.
        for (int id : new int[]{R.id.noRecord, R.id.noRecord3, R.id.noRecord4}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // A new account's balance is shown as zero in the session's currency.
        assertEquals("0.00 USD", text(activity.getWindow().getDecorView(), R.id.txtMainBal));
    }

    @Test
    public void historyListsDepositsAndWithdrawalsInTabs() throws Exception {
        DashboardActivity activity = dashboard(demoSession());
        // Item 1 is the transactions page, which opens on the deposit tab.
        showPage(activity, 1);
        View root = activity.getWindow().getDecorView();
        waitFor("deposits", () -> rows(root, R.id.recycler_view_depositHistory, R.id.method).size() == 1);
        assertEquals(Arrays.asList("BitCoin"), rows(root, R.id.recycler_view_depositHistory, R.id.method));

        ViewGroup tabs = activity.findViewById(R.id.transaction_top_navigation_menu);
        // The second top tab shows withdrawals and hides the deposit tab.
        tabs.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.withdraw_history_tab).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.deposit_history_tab).getVisibility());
        waitFor("withdrawals", () -> rows(root, R.id.recycler_view_withdrawHistory, R.id.method).size() == 1);
        assertEquals(Arrays.asList("300.00"), rows(root, R.id.recycler_view_withdrawHistory, R.id.amount));

        // A withdrawal of 20 is added on the server, so the withdrawal list holds two rows only
        // after its own refresh is pulled.
        call("https://wallet-service.example/app/newwithdraw.ashx?userid=" + DEMO_ID + "&password=" + DEMO_PASSWORD + "&type=BitCoin&amount=20&details=addr&currency=USD&email=&fullname=");
        pull(activity.findViewById(R.id.refreshWithdrawHistory));
        waitFor("new withdrawal", () -> rows(root, R.id.recycler_view_withdrawHistory, R.id.amount).size() == 2);
        tabs.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deposit_history_tab).getVisibility());
    }

    @Test
    public void symbolRowLoadsItsChart() {
        DashboardActivity activity = dashboard(demoSession());
        showPage(activity, 2);
        ViewGroup tabs = activity.findViewById(R.id.top_navigation_menu);
        // The third trading tab lists the symbols.
        tabs.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tradingSymbols).getVisibility());
        // Tapping the s5 row selects BCHUSD: both symbol labels change, the inner trading view is
        // shown, and the chart web view loads the graph for that symbol with the light theme.
        click(activity, R.id.s5);
        View root = activity.getWindow().getDecorView();
        assertEquals("BCHUSD", text(root, R.id.txtSymbol1));
        assertEquals("BCHUSD", text(root, R.id.txtSymbol2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tradingPageInner).getVisibility());
        assertEquals("https://tradeserver.example/app/graph.aspx?s=BCHUSD&t=light",
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.tradingWeb)).getLastLoadedUrl());
    }

    @Test
    public void tradesArePlacedAndClosed() throws Exception {
        DashboardActivity activity = dashboard(demoSession());
        showPage(activity, 2);
        View root = activity.getWindow().getDecorView();
        // s2 is the row whose symbol is later read as ETHUSD in the trade history.
        click(activity, R.id.s2);
        type(activity, R.id.txtVolume1, "500");
        click(activity, R.id.btnBuy);
        // The running-trade badge goes from 1 to 2 once the buy is placed.
        waitFor("badge", () -> badge(activity, 2).equals("2"));
        // The server deducts the 500 volume from the main balance: 12500.00 - 500 = 12000.00.
        assertTrue(balance().contains("\"MainBal\":\"12000.00\""));
        waitFor("balance", () -> text(root, R.id.txtBal1).equals("12,000.00 USD"));

        ((ViewGroup) activity.findViewById(R.id.top_navigation_menu)).getChildAt(1).performClick();
        androidx.recyclerview.widget.RecyclerView trades = activity.findViewById(R.id.recycler_view_tradeHistory);
        // The wait needs both the adapter's two trades and at least one laid-out row, because the
        // first child row is read directly below.
        waitFor("trade", () -> trades.getAdapter().getItemCount() == 2 && trades.getChildCount() > 0);
        // The new ETHUSD trade is listed first, above the demo account's existing trade.
        assertEquals("ETHUSD", rows(root, R.id.recycler_view_tradeHistory, R.id.Symbol).get(0));
        View row = ((ViewGroup) activity.findViewById(R.id.recycler_view_tradeHistory)).getChildAt(0);
        assertEquals("Running", text(row, R.id.Status));
        // A running trade shows its close button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnClose).getVisibility());

        row.findViewById(R.id.btnClose).performClick();
        // Closing returns the volume, so the balance goes back to 12500.00 and the badge drops
        // back to 1.
        waitFor("close", () -> badge(activity, 2).equals("1") && balance().contains("\"MainBal\":\"12500.00\""));
        // The server's trade list records the closed trade with its 500.00 volume.
        assertTrue(call("https://tradeserver.example/app/gettrades.ashx?userid=" + DEMO_ID + "&password=" + DEMO_PASSWORD).contains("\"Symbol\":\"ETHUSD\",\"Volume\":\"500.00\",\"Status\":\"Closed\""));
    }

    @Test
    public void tradeValuesAreSentEncoded() throws Exception {
        // The password is changed on the server to one containing '&', sent here as %26 so the
        // server reads it whole.
        call("https://app-server.example/app/changepassword.ashx?userid=" + DEMO_ID + "&password=" + DEMO_PASSWORD + "&npassword=pass%26word");
        Intent session = demoSession().putExtra("Password", "pass&word");
        // Both the session extras and the saved preferences carry the new password, so every
        // request the dashboard makes uses it.
        prefs().edit().putString("Password", "pass&word").commit();
        DashboardActivity activity = dashboard(session);
        showPage(activity, 2);
        type(activity, R.id.txtVolume1, "500");
        click(activity, R.id.btnBuy);
        // The balance drops from 12,500.00 to 12,000.00 only if the server accepted the password,
        // which requires the app to encode the '&' in the trade request.
        waitFor("balance", () -> text(activity.getWindow().getDecorView(), R.id.txtBal1).equals("12,000.00 USD"));
    }

    @Test
    public void tradeAnsweredAfterTheDashboardIsGoneIsLeftAlone() {
        org.robolectric.android.controller.ActivityController<DashboardActivity> controller = start(DashboardActivity.class, demoSession());
        showPage(controller.get(), 2);
        type(controller.get(), R.id.txtVolume1, "500");
        click(controller.get(), R.id.btnBuy);
        // The activity is destroyed while the buy request is still in flight.
        controller.pause().stop().destroy();
        // The server still places the trade, so the answer does arrive after the activity is gone.
        waitFor("trade", () -> balance().contains("\"MainBal\":\"12000.00\""));
        // Idling the main looper delivers the late answer; any exception from handling it would
        // come out of idle and fail the test.
        waitFor("answer", () -> shadowOf(android.os.Looper.getMainLooper()).isIdle());
    }

    @Test
    public void closedTradeOnARecycledRowHasNoCloseButton() {
        // The adapter is built directly with a running trade at position 0 and a closed one at
        // position 1.
        TradingHistoryAdapter adapter = new TradingHistoryAdapter(null, demoSession(), org.robolectric.RuntimeEnvironment.getApplication(), Arrays.asList(
                new TradingHistoryModel("7", "", "ETHUSD", "Buy", "5", "Running", "", "0", "0"),
                new TradingHistoryModel("6", "", "ETHUSD", "Buy", "5", "Closed", "", "0", "0")));
        // One holder is bound to both positions in turn, the way a recycled row is reused.
        TradingHistoryAdapter.ViewHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(org.robolectric.RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.btnClose.getVisibility());
        adapter.onBindViewHolder(holder, 1);
        // Binding the closed trade must hide the button that binding the running trade had shown,
        // so every bind has to set visibility both ways.
        assertEquals(View.GONE, holder.btnClose.getVisibility());
    }

    @Test
    public void offlineSymbolTapLoadsTheChartOnceOnline() {
        DashboardActivity activity = dashboard(demoSession());
        showPage(activity, 2);
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the tap on s5 cannot load the chart at once.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(activity, R.id.s5);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        android.webkit.WebView chart = activity.findViewById(R.id.tradingWeb);
        // After the network is restored the chart still loads the tapped symbol, so the offline
        // tap is kept and completed rather than dropped.
        waitFor("chart", () -> shadowOf(chart).getLastLoadedUrl().contains("s=BCHUSD"));
    }

    static boolean gone(View page, int id) {
        return page.findViewById(id).getVisibility() == View.GONE;
    }

    // Runs the main looper for half a second and says how many calls were tried by then.
    static int triesAfterAWhile(java.util.concurrent.atomic.AtomicInteger tries) throws InterruptedException {
        // 25 rounds of idling and 20 ms sleeps give about half a second of main-looper and real
        // time.
        for (int i = 0; i < 25; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return tries.get();
    }

    @Test
    public void unreachableServerEndsEveryLoadAndTheTrade() throws Exception {
        // a server that closes each connection unanswered, counting them
        java.net.ServerSocket closing = new java.net.ServerSocket(0);
        java.util.concurrent.atomic.AtomicInteger tries = new java.util.concurrent.atomic.AtomicInteger();
        new Thread(() -> {
            try {
                while (true) {
                    // Each connection is closed before any reply is sent, and it is counted only
                    // after that. Closing the socket at the end makes accept throw, which ends
                    // this thread.
                    closing.accept().close();
                    tries.incrementAndGet();
                }
            } catch (java.io.IOException closed) {
            }
        }).start();
        // Points the app's hosts at the closing socket, replacing the route that Harness set up
        // before the test.
        standin.ExampleHostRoute.install(closing.getLocalPort());
        // launch is used instead of dashboard(), which would wait only on the home progress bar.
        DashboardActivity activity = launch(DashboardActivity.class, demoSession());
        View home = activity.findViewById(R.id.homePage), history = activity.findViewById(R.id.transactionPage), trading = activity.findViewById(R.id.tradingPage);
        // All five progress bars must become GONE, so every load has to end even when its request
        // fails.
        waitFor("loads", () -> gone(home, R.id.loadingProgressbar) && gone(home, R.id.progressbar1) && gone(history, R.id.loadingProgressbar1)
                && gone(history, R.id.loadingProgressbar2) && gone(trading, R.id.loadingProgressbar));
        int settled = triesAfterAWhile(tries);
        // Two equal counts half a second apart show that nothing keeps reconnecting after the
        // failures.
        assertEquals(settled, triesAfterAWhile(tries));

        showPage(activity, 2);
        type(activity, R.id.txtVolume1, "500");
        click(activity, R.id.btnBuy);
        // A failed trade request shows a toast and hides the trade progress bar.
        assertEquals("Unable to place trade!", toast());
        assertTrue(gone(trading, R.id.loadingProgressbar2));
        closing.close();
    }

    @Test
    public void tradesOverTheBalanceAreRefused() {
        DashboardActivity activity = dashboard(demoSession());
        showPage(activity, 2);
        // The sell volume of 20000 exceeds the demo balance of 12500.
        type(activity, R.id.txtVolume2, "20000");
        click(activity, R.id.btnSell);
        // The app refuses the trade with a toast, and its progress bar ends hidden.
        assertEquals("Insufficient balance!", toast());
        assertEquals(View.GONE, activity.findViewById(R.id.tradingPage).findViewById(R.id.loadingProgressbar2).getVisibility());
    }
}
