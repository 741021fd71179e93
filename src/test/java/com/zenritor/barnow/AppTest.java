package com.zenritor.barnow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import backend.BackendServer;

import com.zenritor.barnow.dao.BarTypeDao;
import com.zenritor.barnow.dao.FlagTypeDao;
import com.zenritor.barnow.dao.GetCityFromAssets;
import com.zenritor.barnow.dao.GetStateFromAssets;
import com.zenritor.barnow.dao.SeenVideoDao;
import com.zenritor.barnow.database.BarNowAppDataController;
import com.zenritor.barnow.database.SQLiteHelper;
import com.zenritor.barnow.utils.ConstantUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests that run the app against the backend replacement: starts it on a free
 * loopback port, points the app at it, and clears the app's singletons, which would otherwise
 * keep the previous test's database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        for (Class<?> type : new Class<?>[]{SQLiteHelper.class, BarNowAppDataController.class, BarTypeDao.class,
                FlagTypeDao.class, SeenVideoDao.class, GetStateFromAssets.class, GetCityFromAssets.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    if (field.get(null) instanceof SQLiteHelper) ((SQLiteHelper) field.get(null)).close();
                    field.set(null, null);
                }
            }
        }
        backend = BackendServer.startForApp();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences(ConstantUtils.PREF, 0);
    }

    /** Runs the main looper, and waits for background work, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
