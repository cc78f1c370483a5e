package com.example.kryptoplanet9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricViewModel;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ExampleHostRoute;
import standin.StandInServer;

// Each test gets a fresh stand-in server, reached through the route as the app's hosts.
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    /**
     * The demo account the server knows, used as the saved session.
     */
    static final String DEMO_ID = "1001", DEMO_EMAIL = "demo@coinorbit.example", DEMO_PASSWORD = "demo123";

    StandInServer server;
    final java.util.List<org.robolectric.android.controller.ActivityController<?>> launched = new java.util.ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Routes the app's hosts to this test's fresh server port.
        ExampleHostRoute.install(server.port());
    }

    // Ends the test's activities, as the device ends finished ones, so that none outlives its test.
    @After
    public void stopServer() {
        for (org.robolectric.android.controller.ActivityController<?> controller : launched) {
            // Skips activities a test already destroyed itself.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        server.stop();
    }

    SharedPreferences prefs() {
        // The app's preference file; mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("KPpref", 0);
    }

    // the demo account's session, as the app saves it and hands it on in extras
    Intent demoSession() {
        Intent intent = new Intent();
        String[][] fields = {{"UserID", DEMO_ID}, {"FirstName", "Dana"}, {"LastName", "Demo"}, {"Email", DEMO_EMAIL},
                {"Currency", "USD"}, {"Password", DEMO_PASSWORD}, {"Status", "1"}, {"Phone", "15112345678"}, {"IsComplete", "1"}};
        SharedPreferences.Editor editor = prefs().edit();
        for (String[] field : fields) {
            editor.putString(field[0], field[1]);
            intent.putExtra(field[0], field[1]);
        }
        // commit writes synchronously, so the session is saved before any activity reads it.
        editor.commit();
        return intent;
    }

    // Runs the main looper, its clock beside the real one, while Volley's threads work, until the
    // condition holds.
    static void waitFor(String what, BooleanSupplier condition) {
        // A real-time limit of 15 s, since Volley answers on its own threads.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // idleFor advances the looper's clock by 20 ms, so delayed posts run too. The sleep
            // gives Volley's threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    // Waits for the activity to start another one and returns its intent.
    static Intent nextStarted(Activity activity, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so it is kept in the array the
        // lambda can assign.
        waitFor(expected.getSimpleName(), () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    <T extends Activity> org.robolectric.android.controller.ActivityController<T> start(Class<T> activity, Intent intent) {
        // setup() runs the activity through create, start and resume before the test touches it.
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        launched.add(controller);
        return controller;
    }

    <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return start(activity, intent).get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // a field's error, or null
    static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    // the demo account's balances, as the server answers them
    static String balance() {
        try {
            return call("https://tradeserver.example/app/getBalance.ashx?userid=" + DEMO_ID + "&password=" + DEMO_PASSWORD);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // the message of the last CustomToast
    static String toast() {
        waitFor("a toast", () -> ShadowToast.getLatestToast() != null);
        // A CustomToast's text is in its view's R.id.msg.
        return text(ShadowToast.getLatestToast().getView(), R.id.msg);
    }

    // a call to the stand-in server through the route, as the app makes it
    static String call(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // a pull to refresh, as the layout hands it to its listener
    static void pull(androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout has no public way to reach its listener, so its private field is
        // read. A renamed field throws NoSuchFieldException here.
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    // the texts of a list's rows, once laid out
    static java.util.List<String> rows(View root, int listId, int cellId) {
        androidx.recyclerview.widget.RecyclerView list = root.findViewById(listId);
        java.util.List<String> texts = new java.util.ArrayList<>();
        // Only laid-out children are read, so rows off screen are left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), cellId));
        }
        return texts;
    }

    // the stand-in's id of an account
    static String userId(String email, String password) throws Exception {
        // The login answer carries the account's id in its "id" field.
        return new org.json.JSONObject(call("https://coinorbit.example/app/loginapi.ashx?email=" + email + "&password=" + password + "&ip=")).getString("id");
    }

    // The biometric prompt is the framework's, which Robolectric doesn't show or answer: its
    // success goes to the callback the activity's BiometricPrompt registered.
    static void passBiometricPrompt(FragmentActivity activity) throws Exception {
        BiometricViewModel model = new ViewModelProvider(activity).get(BiometricViewModel.class);
        // The callback getter and the result's constructor are not public in androidx.biometric,
        // hence the reflection.
        Method callback = BiometricViewModel.class.getDeclaredMethod("getClientCallback");
        callback.setAccessible(true);
        Constructor<BiometricPrompt.AuthenticationResult> result = BiometricPrompt.AuthenticationResult.class
                .getDeclaredConstructor(BiometricPrompt.CryptoObject.class, int.class);
        result.setAccessible(true);
        ((BiometricPrompt.AuthenticationCallback) callback.invoke(model))
                .onAuthenticationSucceeded(result.newInstance(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
    }

    // whether the activity asked the biometric prompt
    static boolean biometricPromptShown(FragmentActivity activity) {
        // The tag BiometricPrompt gives the fragment it adds.
        return activity.getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment") != null;
    }
}
