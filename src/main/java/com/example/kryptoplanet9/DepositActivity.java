/*
 * Runs a crypto deposit screen. The user picks one of five coins, and the screen asks a remote
 * service for that coin's wallet address. It shows the address as text and as a QR code, and "I
 * Have Paid" sends a deposit request with the typed amount. User details come from the launching
 * Intent's extras and go into both requests. The depositType field is the shared state: the coin
 * buttons set it, a wallet reply is dropped unless it still matches, and the deposit request sends
 * it as the type.
 */
package com.example.kryptoplanet9;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.zxing.WriterException;

import io.embrace.android.embracesdk.Embrace;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositActivity extends AppCompatActivity {
   /**
    * loadWallet shows loadingProgressbar2 while fetching, then payArea on a 200 reply or noWallet
    * on any other code.
    */
   LinearLayout loadingProgressbar2,noWallet,payArea,btnUsdt,btnLtc,btnEth,btnBtc,btnBtcCash;
   EditText txtWallet,txtAmount;
   TextView btnPaid;
   /**
    * Starts as "BitCoin" to match the first loadWallet call in onCreate, and must equal the exact
    * strings passed to loadWallet, since replies are compared with equals.
    */
   String depositType= "BitCoin";
   ProgressBar progressBar;

    private ImageView qrCodeIV;
    QRGEncoder qrgEncoder;
    Bitmap bitmap;
    Intent intent;
    ImageView btnBack;
    /**
     * Counts consecutive failed wallet fetches; it is set back to 0 only by a 200 reply.
     */
    int walletRetries;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);

        loadingProgressbar2 = findViewById(R.id.loadingProgressbar2);
        noWallet = findViewById(R.id.noWallet);
        payArea = findViewById(R.id.payArea);
        intent = getIntent();
        qrCodeIV = findViewById(R.id.idIVQrcode);
        // Runs before txtWallet is assigned, which works because Volley delivers the reply on the
        // main thread after onCreate has returned.
        loadWallet("BitCoin");
        txtWallet = findViewById(R.id.txtWallet);
        // A tap on the address copies it to the clipboard.
        txtWallet.setOnClickListener(v->{
            Operator.setClipboard(getApplicationContext(),txtWallet.getText().toString());
            Toast.makeText(getApplicationContext(),"Address Copied!",Toast.LENGTH_SHORT).show();
        });
        txtAmount = findViewById(R.id.txtAmount);
        progressBar = findViewById(R.id.progressbar);
        btnPaid = findViewById(R.id.btnPaid);
        btnPaid.setOnClickListener(v->{
            // An empty amount only marks the field with an error, and no request is sent.
            if(Operator.isEmpty(txtAmount)){
                 txtAmount.setError("Enter Amount");
            }else {
                // The request is sent only when the "Status" extra is exactly "1"; any other value
                // shows "Account Not Verified!".
                if(intent.getStringExtra("Status").equals("1")) {
                    // Clearing the text and disabling the button blocks a second tap while the
                    // request is in flight; depositFailed restores all three changes.
                    btnPaid.setText("");
                    btnPaid.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    RequestQueue requestQueue = Operator.getRequestQueue(this.getApplicationContext());
                    // Every value goes through Uri.encode, so spaces such as in "Tether USDT" or
                    // between first and last name, and any '&' in the amount, stay inside their
                    // own query parameter.
                    String url = String.format("https://wallet-service.example/app/newdeposit.ashx?userid=%s&password=%s&type=%s&amount=%s&currency=%s&email=%s&fullname=%s", Uri.encode(intent.getStringExtra("UserID")), Uri.encode(intent.getStringExtra("Password")), Uri.encode(depositType), Uri.encode(txtAmount.getText().toString()), Uri.encode(intent.getStringExtra("Currency")), Uri.encode(intent.getStringExtra("Email")), Uri.encode(intent.getStringExtra("FirstName") + " " + intent.getStringExtra("LastName")));
                    StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("code");
                                // The code is compared as the string "200"; any other code, or a
                                // body that is not JSON with a "code" key, goes to depositFailed.
                                if (code.equals("200")) {
                                    Operator.CustomToast(getApplicationContext(), getLayoutInflater(), "Your request for deposit has been sent. Please await approval!", true, Toast.LENGTH_LONG);
                                    // The screen closes 2000 ms after success; the button stays
                                    // disabled until then, so no second request can be sent.
                                    Timer t = new Timer();
                                    t.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 2000);
                                } else {
                                    depositFailed();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Embrace.getInstance().logError(e);
                                depositFailed();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Embrace.getInstance().logError(error);
                            depositFailed();
                        }
                    });
                    // Turning off caching makes every tap reach the network instead of reusing an
                    // earlier response.
                    request.setShouldCache(false);
                    // A 50000 ms timeout with 0 retries means Volley sends this request at most
                    // once per tap.
                    request.setRetryPolicy(new
                            DefaultRetryPolicy(50000,
                            0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    requestQueue.add(request);
                }else{
                    Operator.CustomToast(this.getApplicationContext(),this.getLayoutInflater(),"Account Not Verified!",false,Toast.LENGTH_LONG);
                }
            }
        });

        btnBtc = findViewById(R.id.btnBtc);
        btnBtcCash = findViewById(R.id.btnBtcCash);
        btnEth = findViewById(R.id.btnEth);
        btnLtc = findViewById(R.id.btnLtc);
        btnUsdt = findViewById(R.id.btnUsdt);

        // Each coin button resets all five backgrounds, highlights itself, fetches that coin's
        // address and records the type. loadWallet can run before depositType is set because its
        // reply arrives only after this handler returns.
        btnBtc.setOnClickListener(v->{
          resetbtns();
          btnBtc.setBackgroundResource(R.drawable.roundededge_selected);
          loadWallet("BitCoin");
          depositType = "BitCoin";
        });

        btnUsdt.setOnClickListener(v->{
            resetbtns();
            btnUsdt.setBackgroundResource(R.drawable.roundededge_selected);
            loadWallet("Tether USDT");
            depositType = "Tether USDT";
        });
        btnBtcCash.setOnClickListener(v->{
            resetbtns();
            btnBtcCash.setBackgroundResource(R.drawable.roundededge_selected);
            loadWallet("BitCoin Cash");
            depositType = "BitCoin Cash";
        });
        btnLtc.setOnClickListener(v->{
            resetbtns();
            btnLtc.setBackgroundResource(R.drawable.roundededge_selected);
            loadWallet("LiteCoin");
            depositType = "LiteCoin";
        });
        btnEth.setOnClickListener(v->{
            resetbtns();
            btnEth.setBackgroundResource(R.drawable.roundededge_selected);
            loadWallet("Ethereum");
            depositType = "Ethereum";
        });

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v-> finish());
    }


    // Gives the button back after a deposit request that did not go through.
    private void depositFailed() {
        // Called for a non-200 code, an unparsable reply and a Volley error.
        btnPaid.setText("I Have Paid");
        btnPaid.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        Operator.CustomToast(getApplicationContext(), getLayoutInflater(), "Error in sending deposit request!", false, Toast.LENGTH_SHORT);
    }

    void resetbtns(){
        // Puts all five coin buttons back to the unselected background so that only the one
        // highlighted right after stays selected.
        btnUsdt.setBackgroundResource(R.drawable.roundededge);
        btnLtc.setBackgroundResource(R.drawable.roundededge);
        btnEth.setBackgroundResource(R.drawable.roundededge);
        btnBtc.setBackgroundResource(R.drawable.roundededge);
        btnBtcCash.setBackgroundResource(R.drawable.roundededge);
    }
    private void loadWallet(String currency){
        // Both result panels are hidden so the previous coin's address is not on screen while the
        // new one loads.
        loadingProgressbar2.setVisibility(View.VISIBLE);
        noWallet.setVisibility(View.GONE);
        payArea.setVisibility(View.GONE);
        RequestQueue requestQueue = Operator.getRequestQueue(this.getApplicationContext());
        // Uses the same user ID and password extras as the deposit request, with the coin name as
        // the type.
        String url = "https://wallet-service.example/app/getwalletaddress.ashx?userid="+Uri.encode(intent.getStringExtra("UserID"))+"&password="+Uri.encode(intent.getStringExtra("Password"))+"&type="+Uri.encode(currency);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An answer for a coin that is no longer chosen is left alone
                if (!currency.equals(depositType)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if(code.equals("200")){
                        // A success clears the failure count so later errors get the full set of
                        // retries again.
                        walletRetries = 0;
                        loadingProgressbar2.setVisibility(View.GONE);
                        payArea.setVisibility(View.VISIBLE);
                        txtWallet.setText(jsonObject.getString("wallet"));
                        //qr

                        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        Display display = manager.getDefaultDisplay();
                        Point point = new Point();
                        display.getSize(point);
                        int width = point.x;
                        int height = point.y;
                        // The QR side is three quarters of the shorter screen edge; for a 1080 x
                        // 2340 screen, 1080 * 3 / 4 = 810 px. Multiplying before dividing keeps
                        // integer precision.
                        int dimen = width < height ? width : height;
                        dimen = dimen * 3 / 4;
                        // The QR code encodes the same "wallet" string shown in txtWallet, as
                        // plain text, with no extra bundle.
                        qrgEncoder = new QRGEncoder(jsonObject.getString("wallet"), null, "TEXT_TYPE", dimen);
                        try {
                            bitmap = qrgEncoder.encodeAsBitmap();
                            qrCodeIV.setImageBitmap(bitmap);
                        } catch (WriterException e) {
                            Log.e("Tag", e.toString());
                            Embrace.getInstance().logError(e);
                        }
                    }else{
                        // A non-200 code means no wallet for this coin, so noWallet replaces the
                        // spinner.
                        noWallet.setVisibility(View.VISIBLE);
                        loadingProgressbar2.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Embrace.getInstance().logError(e);
                    // On an unparsable reply only the spinner is hidden, so neither payArea nor
                    // noWallet is shown.
                    loadingProgressbar2.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Embrace.getInstance().logError(error);
                // A few retries; after them a tap on the coin loads it again
                if (++walletRetries < Operator.LOAD_ATTEMPTS) {
                    loadWallet(currency);
                } else {
                    loadingProgressbar2.setVisibility(View.GONE);
                }
            }
        });
        requestQueue.add(request);
    }
}
