// The start: runs the app in Robolectric as Android would. It starts the stand-in
// servers, lets Robolectric create the Application, starts the launcher activity
// (or the one named by -Dstart.activity, with -Dstart.extras=key=value,...), runs the
// main looper and follows each activity that a screen starts. For each screen it
// prints the visible texts and writes a screenshot to target/screens/.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static final String PACKAGE = "tech.obvalin.locs";

    @Test
    public void run() throws Exception {
        Host.start();
        Maps.install(RuntimeEnvironment.getApplication());
        Intent intent = firstIntent();
        File screens = new File("target/screens");
        screens.mkdirs();
        int maxScreens = Integer.getInteger("start.screens", 8);
        for (int n = 1; intent != null && n <= maxScreens; n++) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("== screen " + n + ": " + type.getSimpleName() + " " + intent.getExtras());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Host.settle(1500);
            report(activity, new File(screens, n + "-" + type.getSimpleName() + ".png"));
            Host.advance(Duration.ofSeconds(5));
            intent = nextScreen();
        }
    }

    private static Intent firstIntent() {
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(PACKAGE, PACKAGE + ".activities.SplashActivity");
        }
        Intent intent = new Intent().setClassName(PACKAGE,
                name.contains(".") ? name : PACKAGE + ".activities." + name);
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    /** The next activity of this app that a screen started; others (a browser, a share sheet) are printed. */
    private static Intent nextScreen() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().startsWith(PACKAGE)) {
                return next;
            }
            System.out.println("-> outside the app: " + next);
        }
        return null;
    }

    private static void report(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        Host.visibleTexts(root, texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + png);
        }
    }
}
