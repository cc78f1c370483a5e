// Stand-in for the Embrace crash-reporting service (a hosted service): errors go to the log.
package io.embrace.android.embracesdk;

import android.util.Log;

public final class Embrace {
    private static final Embrace INSTANCE = new Embrace();

    public static Embrace getInstance() {
        return INSTANCE;
    }

    public void logError(String message) {
        Log.e("Embrace", message);
    }

    public void logError(Throwable error) {
        Log.e("Embrace", String.valueOf(error.getMessage()), error);
    }
}
