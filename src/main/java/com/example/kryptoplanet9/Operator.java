/*
 * Holds static helpers shared by the screens: one lazily built Volley request queue, input checks
 * on EditText fields, a tap flash, a colored custom toast, clipboard copying, and a network check
 * based on the device's addresses. The queue is the only object built and kept here for all
 * callers, and it is made from the application context.
 */
package com.example.kryptoplanet9;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.example.kryptoplanet9.databinding.ToastBinding;

import io.embrace.android.embracesdk.Embrace;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

// Shared helpers of the screens: field checks, feedback and device facts.
public class Operator {
    public static boolean isDarkModeOn;
    // How often a screen tries a load before it waits for the next pull, tap or resume.
    public static final int LOAD_ATTEMPTS = 3;
    private static RequestQueue requestQueue;

    // The app's one request queue: its worker threads serve every screen's calls.
    public static synchronized RequestQueue getRequestQueue(Context context) {
        // The queue is built on first use under the class lock, so concurrent first calls still
        // create just one. The application context keeps the queue from holding an activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    // Dims the view for a moment, so a tap shows.
    public static void buttonEffect(View view) {
        // The view fades to 40% in 100 ms and, with one reverse repeat, returns to full in another
        // 100 ms, 200 ms in all.
        AlphaAnimation animation = new AlphaAnimation(1f, 0.4f);
        animation.setDuration(100);
        animation.setRepeatCount(1);
        animation.setRepeatMode(AlphaAnimation.REVERSE);
        view.startAnimation(animation);
    }

    // The device's first non-loopback IPv4 address, or "" when it has none.
    public static String GetIPAddress() {
        try {
            // Interfaces and their addresses are taken in the order the system lists them, and the
            // first IPv4 address that is not loopback wins. IPv6 addresses are passed over.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Embrace.getInstance().logError(e);
        }
        return "";
    }


    public static boolean isEmpty(EditText text) {
        // Text that is only whitespace, such as "   ", counts as empty.
        return text.getText().toString().trim().isEmpty();
    }

    public static boolean isEmail(EditText text) {
        return Patterns.EMAIL_ADDRESS.matcher(text.getText().toString().trim()).matches();
    }

    /**
     * The two texts are compared exactly, with no trimming, so "abc" and "abc " do not match.
     */
    public static boolean isPasswordMatch(EditText password, EditText confirmPassword) {
        return password.getText().toString().equals(confirmPassword.getText().toString());
    }

    public static void restartActivity(Activity activity) {
        // The same intent is started again after finish, so the new instance gets the original
        // extras.
        activity.finish();
        activity.startActivity(activity.getIntent());
    }

    public static void CustomToast(Context context, LayoutInflater inflater, String message, boolean success, int duration) {
        ToastBinding binding = ToastBinding.inflate(inflater);
        binding.msg.setText(message);
        // A true success picks the success color for the toast's background; false picks the
        // failure color.
        binding.body.setBackgroundColor(ContextCompat.getColor(context, success ? R.color.success : R.color.failure));
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(binding.getRoot());
        toast.show();
    }

    public static void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Wallet address", text));
    }

    // Connected when the device has an address beyond loopback.
    public static boolean internetIsConnected() {
        return !GetIPAddress().isEmpty();
    }
}
