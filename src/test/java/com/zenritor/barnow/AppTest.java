package com.zenritor.barnow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;

import com.zenritor.barnow.dao.BarTypeDao;
import com.zenritor.barnow.dao.FlagTypeDao;
import com.zenritor.barnow.dao.GetCityFromAssets;
import com.zenritor.barnow.dao.GetStateFromAssets;
import com.zenritor.barnow.dao.SeenVideoDao;
import com.zenritor.barnow.database.BarNowAppDataController;
import com.zenritor.barnow.database.SQLiteHelper;
import com.fasterxml.jackson.core.type.TypeReference;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.StreamUtility;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    /** Signs this seed or test user in, as the login screen would have. */
    protected BackendServer.User signIn(String email) {
        BackendServer.User user = backend.findUser(email);
        prefs().edit().putString(ConstantUtils.USER_AUTH_TOKEN_SH, backend.newToken(user))
                .putString(ConstantUtils.USER_NAME_SH, user.name).putString(ConstantUtils.USER_GENDER_SH, user.gender)
                .putBoolean(ConstantUtils.IS_LOGIN, true).commit();
        return user;
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences(ConstantUtils.PREF, 0);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Waits until the activity has started another, and answers that intent. */
    protected static Intent waitForStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row at this position, once the list has been laid out. */
    protected static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger on a row: a tap, or a press held past the long-press time. */
    protected static void touch(RecyclerView list, int position, boolean longPress) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A reply body, written with ' for ", read into a model as the app's tasks read them. */
    @SuppressWarnings("unchecked")
    protected static <T> T model(String json, TypeReference<T> type) {
        return (T) StreamUtility.mapResponseToModel(new ByteArrayInputStream(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8)), type);
    }

    /** The drawable resource an image view shows: -1 for a loaded image, 0 for none. */
    protected static int imageResource(View root, int id) {
        Drawable drawable = ((ImageView) root.findViewById(id)).getDrawable();
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    /** Waits until the image view shows an image loaded from the network. */
    protected static void waitForLoadedImage(View root, int id) {
        waitFor(() -> imageResource(root, id) == -1);
    }

    /** Waits until the latest dialog shows this message. */
    protected static void waitForDialog(String message) {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return text != null && message.equals(text.getText().toString());
        });
    }

    protected String string(int id) {
        return app.getString(id);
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
