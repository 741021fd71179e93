/*
 * Uploads a profile photo given by a file path in the background, then saves the photo address
 * that comes back. onStartCommand reads the path from the intent and derives a MIME type from the
 * path's extension. It then starts SaveProfileAsynctask with this service as its listener.
 * onAsynTaskFinished writes the answered address to preferences and stops the service.
 */
package com.zenritor.barnow.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.webkit.MimeTypeMap;

import com.zenritor.barnow.asynctask.SaveProfileAsynctask;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.response.ResponseByUploadImage;
import com.zenritor.barnow.utils.ConstantUtils;

/**
 * Uploads the photo picked at registration, after the registration screen has gone, and stores
 * the photo's address that the server answers.
 */
public class UploadProfileImageService extends Service implements OnAsynTaskFinishedListener {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String photoPath = intent.getStringExtra(ConstantUtils.INTENT_FOR_PHOTO_PATH);
        // The extension is taken from the path text; for example "/x/pic.jpg" gives "jpg", which
        // the lookup below maps to "image/jpeg".
        String extension = MimeTypeMap.getFileExtensionFromUrl(photoPath);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // An unknown or missing extension makes the lookup return null, so "image/png" is sent in
        // its place.
        SaveProfileAsynctask saveProfileAsynctask = new SaveProfileAsynctask(this, null, photoPath,
                mimeType != null ? mimeType : "image/png");
        saveProfileAsynctask.setOnAsynTaskFinishedListener(this);
        saveProfileAsynctask.execute();
        return START_NOT_STICKY;
    }

    @Override
    public void onAsynTaskFinished(AsynTaskData asynTaskData) {
        ResponseByUploadImage responseByUploadImage = (ResponseByUploadImage) asynTaskData.getData();
        // Stored under USER_PHOTO_URL_SH so later reads of the user's photo get the server's
        // address.
        getSharedPreferences(ConstantUtils.PREF, MODE_PRIVATE).edit()
                .putString(ConstantUtils.USER_PHOTO_URL_SH, responseByUploadImage.getPhoto_url()).apply();
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
