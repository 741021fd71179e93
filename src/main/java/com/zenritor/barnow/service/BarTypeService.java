/*
 * Fetches the bar types in the background and replaces the stored ones once an answer arrives.
 * onStartCommand keeps the day given in the intent and starts GetBarTypeAsynctask with this
 * service as its listener. onAsynTaskFinished then clears the barType rows, inserts each new type,
 * records that day in preferences and stops the service. A null answer or list leaves the table
 * and the stored day unchanged.
 */
package com.zenritor.barnow.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenritor.barnow.asynctask.GetBarTypeAsynctask;
import com.zenritor.barnow.database.BarNowAppDataController;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.response.ResponseByBarType;
import com.zenritor.barnow.utils.ConstantUtils;

/**
 * Started by the splash at most once a day: replaces the barType table with the server's bar
 * types, stores the day it was given, and stops.
 */
public class BarTypeService extends Service implements OnAsynTaskFinishedListener {
    private String dateToday;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // String.valueOf turns a missing extra into the text "null" rather than a null reference.
        dateToday = String.valueOf(intent.getCharSequenceExtra(ConstantUtils.INTENT_FOR_DATE_TODAY));
        GetBarTypeAsynctask getBarTypeAsynctask = new GetBarTypeAsynctask(this);
        getBarTypeAsynctask.setOnAsynTaskFinishedListener(this);
        getBarTypeAsynctask.execute();
        // START_NOT_STICKY means the system does not recreate the service with a null intent after
        // killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onAsynTaskFinished(AsynTaskData asynTaskData) {
        ResponseByBarType barTypeList = (ResponseByBarType) asynTaskData.getData();
        if (barTypeList != null && barTypeList.getBartype() != null) {
            BarNowAppDataController dataController = BarNowAppDataController.getInstance(this);
            // The table is cleared first so that, after the loop, it holds only the new list.
            dataController.deleteDataFromBarsList();
            for (int i = 0; i < barTypeList.getBartype().size(); i++) {
                dataController.insertIntoBarList(barTypeList.getBartype().get(i));
            }
            getSharedPreferences(ConstantUtils.PREF, MODE_PRIVATE).edit()
                    .putString(ConstantUtils.ONCE_IN_A_DAY_FOR_BAR_TYPE, dateToday).apply();
        }
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
