/*
 * Shows a full-screen splash for three seconds, then opens the map screen for a logged-in user or
 * the login screen otherwise. On create it starts the bar-type and flag-type services, skipping
 * each one whose stored day equals today's formatted date. onResume opens the database. onPause
 * cancels the pending jump and finishes the splash, so it is not left behind the next screen. A
 * bar-type task result, when delivered here, replaces the stored bar list and moves on at once.
 */
package com.zenritor.barnow.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.WindowManager;

import com.zenritor.barnow.R;
import com.zenritor.barnow.asynctask.GetBarTypeAsynctask;
import com.zenritor.barnow.database.BarNowAppDataController;
import com.zenritor.barnow.database.SQLiteHelper;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.response.ResponseByBarType;
import com.zenritor.barnow.service.BarTypeService;
import com.zenritor.barnow.service.FlagTypeService;
import com.zenritor.barnow.utils.ConstantUtils;
import com.flurry.android.FlurryAgent;
import com.testfairy.TestFairy;

import java.util.Date;

public class SplashActivity extends AppCompatActivity implements OnAsynTaskFinishedListener{
    private Handler mHandler;
    private static String TAG=SplashActivity.class.getName();
    private ResponseByBarType barTypeList;
    private SharedPreferences pref;
    private SharedPreferences.Editor prefEditior;
    private Date date;
    private CharSequence dateString;
    private GetBarTypeAsynctask getBarTypeAsynctask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pref = getSharedPreferences(ConstantUtils.PREF,Context.MODE_PRIVATE);
        prefEditior = pref.edit();

        TestFairy.begin(this, ConstantUtils.TEST_FAIRY_KEY);
        mHandler=new Handler();
        inItViews();
        date=new Date();

        // Month name, day and year with a trailing space; the same text is sent to the services
        // and compared with the stored days.
        dateString= DateFormat.format("MMMM dd, yyyy ",date.getTime());
        startBarTypeService();
        startFlagTypeService();
        screenHandler();

    }

    private void startBarTypeService() {
        // An empty default means a first run, with nothing stored, starts the service.
        if(!pref.getString(ConstantUtils.ONCE_IN_A_DAY_FOR_BAR_TYPE,"").equals(dateString)){
            Intent flagIntent=new Intent(this, BarTypeService.class);
            flagIntent.putExtra(ConstantUtils.INTENT_FOR_DATE_TODAY,dateString);
            startService(flagIntent);
        }
    }

    private void startFlagTypeService() {
       if(!pref.getString(ConstantUtils.ONCE_IN_A_DAY_FOR_FLAG_TYPE,"").equals(dateString)){
           Intent flagIntent=new Intent(this, FlagTypeService.class);
           flagIntent.putExtra(ConstantUtils.INTENT_FOR_DATE_TODAY,dateString);
           startService(flagIntent);
       }
    }


    private void inItViews() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posted Runnables carry message code 0, so this drops the delayed jump; finishing also
        // keeps back navigation from returning to the splash.
        mHandler.removeMessages(0);
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        SQLiteHelper mydb=SQLiteHelper.getInstance(this);
        mydb.openDataBase();
    }

    public void goNextActivity() {
        Intent intent;
        // IS_LOGIN defaults to false, so a missing flag leads to the login screen.
        if( pref.getBoolean(ConstantUtils.IS_LOGIN,false)){
             intent=new Intent(this,BarMapActivity.class);
        }else {
             intent=new Intent(this,LoginActivity.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
    }

    public void screenHandler(){
        // The jump fires after 3000 ms unless onPause removes it first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goNextActivity();

            }
        },3000);
    }

    @Override
    public void onAsynTaskFinished(AsynTaskData asynTaskData) {

        // Only results named after GetBarTypeAsynctask are handled; a null payload leaves stored
        // data untouched and does not navigate.
        if(asynTaskData.getAsynTaskName().equals(GetBarTypeAsynctask.class.getName())){
            Log.i(TAG,"onAsynTaskFinished");
            barTypeList=(ResponseByBarType)asynTaskData.getData();
            if(barTypeList!=null){
                prefEditior.putString(ConstantUtils.DATE_TODAY, (String) dateString);
                prefEditior.commit();
                // Old rows are deleted before inserting, so the table holds exactly the response's
                // bar types rather than growing with each day.
                BarNowAppDataController.getInstance(this).deleteDataFromBarsList();
                for(int i=0;i<barTypeList.getBartype().size();i++){
                    BarNowAppDataController.getInstance(this).insertIntoBarList(barTypeList.getBartype().get(i));
                }
                Log.i(TAG,"bar type list size : "+BarNowAppDataController.getInstance(this).getAllBars().size());

                goNextActivity();
            }
        }
    }

    @Override
    protected void onStart() {
        FlurryAgent.onStartSession(this, ConstantUtils.FLURRY_API_KEY);
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }
}
