/*
 * Fetches the flag types in the background and replaces the stored ones once an answer arrives.
 * onStartCommand keeps the day from the intent and runs GetFlagTypeAsynctask with this service as
 * its listener. onAsynTaskFinished clears the flagType rows, inserts each new type, puts the whole
 * answer on the application object, records the day in preferences and stops the service. A null
 * answer or list changes nothing, but the service still stops.
 */
package com.zenritor.barnow.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenritor.barnow.application.BarNowAppController;
import com.zenritor.barnow.asynctask.GetFlagTypeAsynctask;
import com.zenritor.barnow.database.BarNowAppDataController;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.response.ResponseByFlagType;
import com.zenritor.barnow.utils.ConstantUtils;

/**
 * Started by the splash at most once a day: replaces the flagType table and the application's
 * report reasons with the server's flag types, stores the day it was given, and stops.
 */
public class FlagTypeService extends Service implements OnAsynTaskFinishedListener {
    private String dateToday;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra becomes the text "null" through String.valueOf.
        dateToday = String.valueOf(intent.getCharSequenceExtra(ConstantUtils.INTENT_FOR_DATE_TODAY));
        GetFlagTypeAsynctask getFlagTypeAsynctask = new GetFlagTypeAsynctask(this);
        getFlagTypeAsynctask.setOnAsynTaskFinishedListener(this);
        getFlagTypeAsynctask.execute();
        return START_NOT_STICKY;
    }

    @Override
    public void onAsynTaskFinished(AsynTaskData asynTaskData) {
        ResponseByFlagType flagTypeList = (ResponseByFlagType) asynTaskData.getData();
        if (flagTypeList != null && flagTypeList.getFlagtype() != null) {
            BarNowAppDataController dataController = BarNowAppDataController.getInstance(this);
            // The table is cleared before the inserts so old types do not linger beside the new
            // ones.
            dataController.deleteDataFromFlagTypeList();
            for (int i = 0; i < flagTypeList.getFlagtype().size(); i++) {
                dataController.insertIntoFlagList(flagTypeList.getFlagtype().get(i));
            }
            ((BarNowAppController) getApplication()).responseByFlagType = flagTypeList;
            // The day is saved only inside the success branch, so a failed answer keeps the
            // previously stored day.
            getSharedPreferences(ConstantUtils.PREF, MODE_PRIVATE).edit()
                    .putString(ConstantUtils.ONCE_IN_A_DAY_FOR_FLAG_TYPE, dateToday).apply();
        }
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
