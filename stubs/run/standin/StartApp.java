// The start command's host part (README): starts the stand-in server and the route, launches the
// app's launcher activity under Robolectric as the launcher intent does, then follows each activity
// the app starts, as the device would, saving a PNG of each screen under target/screens/. With
// -Demail and -Dpassword it first logs in and saves that session in prefs KPpref as the app does.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        ExampleHostRoute.install(server.port());
        String email = System.getProperty("email", ""), password = System.getProperty("password", "");
        if (!email.isEmpty()) {
            saveSession(email, password);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), "com.example.kryptoplanet9.SplashActivity");
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = null;
            // the screen settles for up to 5 s, or until it starts another activity
            for (long end = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
            File png = new File(screens, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
            save(activity.getWindow().getDecorView(), png);
            System.out.println("screen " + png);
        }
        server.stop();
    }

    private static void saveSession(String email, String password) throws Exception {
        String url = "https://coinorbit.example/app/loginapi.ashx?email=" + Uri.encode(email) + "&password=" + Uri.encode(password) + "&ip=";
        JSONObject answer;
        try (InputStream in = new URL(url).openStream()) {
            answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        if (!answer.getString("code").equals("200")) {
            System.out.println("login refused (code " + answer.getString("code") + "): no session saved");
            return;
        }
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("KPpref", 0).edit();
        String[][] fields = {{"UserID", "id"}, {"FirstName", "firstname"}, {"LastName", "lastname"}, {"Email", "email"},
                {"Currency", "currency"}, {"Status", "status"}, {"Phone", "phone"}, {"IsComplete", "iscomplete"}};
        for (String[] field : fields) {
            editor.putString(field[0], answer.getString(field[1]));
        }
        editor.putString("Password", password).commit();
    }

    private static void save(View root, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
