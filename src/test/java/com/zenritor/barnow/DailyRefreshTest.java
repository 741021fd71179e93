/*
 * Robolectric tests of three things: the once-a-day refresh of reference data that the splash
 * screen starts, database inserts that fail, and async tasks whose result listener has been
 * cleared. The refresh test launches SplashActivity and takes its started service intents in
 * order, bar types first and then flag types. It runs each service by hand and waits for that
 * service's date key to appear in the shared preferences. It then clears the recorded services and
 * launches the splash again on the same day to check that nothing new is started. The app, prefs()
 * and waitFor() members are inherited from AppTest.
 */
package com.zenritor.barnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenritor.barnow.activity.SplashActivity;
import com.zenritor.barnow.application.BarNowAppController;
import com.zenritor.barnow.asynctask.GetBarTypeAsynctask;
import com.zenritor.barnow.asynctask.GetFlagTypeAsynctask;
import com.zenritor.barnow.database.BarNowAppDataController;
import com.zenritor.barnow.database.SQLiteHelper;
import com.zenritor.barnow.model.BarTypeDBModel;
import com.zenritor.barnow.model.FlagTypeModel;
import com.zenritor.barnow.model.SeenVideoModel;
import com.zenritor.barnow.service.BarTypeService;
import com.zenritor.barnow.service.FlagTypeService;
import com.zenritor.barnow.utils.ConstantUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DailyRefreshTest extends AppTest {

    /**
     * Runs a new SplashActivity through setup() and pops the next service intent Robolectric
     * recorded for the app, or null when none is left.
     */
    private Intent nextServiceAfterSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void splashRefreshesBarTypesOncePerDay() {
        // The order is checked: the bar type refresh must be the first service started and the
        // flag type refresh the second.
        Intent barTypes = nextServiceAfterSplash();
        assertEquals(BarTypeService.class.getName(), barTypes.getComponent().getClassName());
        Intent flagTypes = shadowOf(app).getNextStartedService();
        assertEquals(FlagTypeService.class.getName(), flagTypes.getComponent().getClassName());

        // Robolectric records started services without running them, so the test creates each one
        // and delivers a start command itself, with flags 0 and start id 1.
        Robolectric.buildService(BarTypeService.class, barTypes).create().startCommand(0, 1);
        // The preference key appears only once the service has stored its result, so it serves as
        // the signal that the work finished.
        waitFor(() -> prefs().contains(ConstantUtils.ONCE_IN_A_DAY_FOR_BAR_TYPE));
        // Six bar types arrive from the backend fixture and are written to the local database.
        assertEquals(6, BarNowAppDataController.getInstance(app).getAllBars().size());
        // The stored marker is the date string the splash passed in the intent extra, which lets a
        // second launch on the same day recognise the refresh as done.
        assertEquals(String.valueOf(barTypes.getCharSequenceExtra(ConstantUtils.INTENT_FOR_DATE_TODAY)),
                prefs().getString(ConstantUtils.ONCE_IN_A_DAY_FOR_BAR_TYPE, ""));

        Robolectric.buildService(FlagTypeService.class, flagTypes).create().startCommand(0, 1);
        waitFor(() -> prefs().contains(ConstantUtils.ONCE_IN_A_DAY_FOR_FLAG_TYPE));
        // Flag types are read from the application controller's in-memory response rather than
        // from the database.
        assertEquals(4, ((BarNowAppController) app).responseByFlagType.getFlagtype().size());

        // Clearing the record means the next lookup sees only services from the second launch.
        shadowOf(app).clearStartedServices();
        Intent second = nextServiceAfterSplash();
        // A null intent means the second launch started neither service, because both date markers
        // already hold today's date.
        assertEquals(null, second);
    }

    @Test
    public void aRowThatFailsToSaveLeavesNoTransactionOpen() {
        // Each model lacks a field a saved row needs: the bar type and flag have only an id, and
        // the seen video has a null first argument. After each failed insert, the writable
        // database must not be left inside a transaction.
        BarNowAppDataController data = BarNowAppDataController.getInstance(app);
        BarTypeDBModel unnamedBarType = new BarTypeDBModel();
        unnamedBarType.setBar_type_id(7);
        data.insertIntoBarList(unnamedBarType);
        assertFalse(SQLiteHelper.getInstance(app).getWritableDatabase().inTransaction());
        FlagTypeModel unnamedFlag = new FlagTypeModel();
        unnamedFlag.setFlag_type_id(7);
        data.insertIntoFlagList(unnamedFlag);
        assertFalse(SQLiteHelper.getInstance(app).getWritableDatabase().inTransaction());
        data.insertIntoSeenVideo(new SeenVideoModel(null, 7, 2));
        assertFalse(SQLiteHelper.getInstance(app).getWritableDatabase().inTransaction());
    }

    @Test
    public void aTaskWhoseListenerWasClearedFinishesQuietly() {
        GetBarTypeAsynctask barTypes = new GetBarTypeAsynctask(app);
        // The listener throws if it is ever called. Clearing it before execute() means the task
        // must finish without calling back, or the AssertionError surfaces.
        barTypes.setOnAsynTaskFinishedListener(data -> { throw new AssertionError("called"); });
        barTypes.clearOnAsynTasskFinishedListener();
        barTypes.execute();
        GetFlagTypeAsynctask flagTypes = new GetFlagTypeAsynctask(app);
        // The flag task covers the case where a listener is cleared without ever having been set.
        flagTypes.clearOnAsynTasskFinishedListener();
        flagTypes.execute();
        // Polls until both tasks report FINISHED, so a crash while posting the result would show
        // up here.
        waitFor(() -> barTypes.getStatus() == android.os.AsyncTask.Status.FINISHED
                && flagTypes.getStatus() == android.os.AsyncTask.Status.FINISHED);
    }
}
