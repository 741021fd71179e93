/*
 * Builds each screen from the intent the screen before it started, and stops after five screens or
 * once a screen starts nothing. Before each snapshot, queued services are run and the looper is
 * idled so their results show. Only afterward is the clock moved three seconds, so a timed start
 * such as the splash's fires.
 */
package com.zenritor.barnow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would, with the backend replacement on a free loopback port: from the
 * manifest's launcher intent, runs the services it starts, lets the splash run its three seconds, follows each screen that opens and saves a PNG of it under target/screens/.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The backend replacement is started first so the app's requests at launch can reach it.
        BackendServer.startForApp();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The path is relative to the working directory.
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // getNextStartedService takes each intent off the queue, so the loop ends once none
            // remain.
            for (Intent service; (service = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
                Class<? extends Service> serviceType = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(serviceType, service).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
            save(activity, new File(dir, screen + "-" + type.getSimpleName() + ".png"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * createBitmap rejects a zero width or height, so the decor view must already have been laid
     * out by setup(); the class's native graphics mode makes draw produce real pixels.
     */
    private static void save(Activity activity, File file) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
