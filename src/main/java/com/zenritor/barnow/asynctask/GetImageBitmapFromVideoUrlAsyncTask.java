/*
 * Grabs a still frame from a video URL off the UI thread and reports it with the list position it
 * belongs to. doInBackground ignores its arguments and uses the URL and position fixed by the
 * constructor. The static retriveVideoFrameFromVideo opens the source with MediaMetadataRetriever,
 * takes the sync frame closest to time 0 and releases the retriever in every case. Any failure is
 * printed and becomes a null bitmap, which onPostExecute still passes to the listener set through
 * setOnImageBitmapDownloadFinished.
 */
package com.zenritor.barnow.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;

import com.zenritor.barnow.listener.DownloadImageBitmapListener;

import java.util.HashMap;

public class GetImageBitmapFromVideoUrlAsyncTask extends
        AsyncTask<String, Void, Bitmap> {

    private String videoUrl;
    /**
     * Echoed back unchanged with the bitmap, so a caller running several tasks can match each
     * frame to its request.
     */
    private int position;
    private DownloadImageBitmapListener downloadImageBitmapListener;
    private Context context;

    public GetImageBitmapFromVideoUrlAsyncTask(Context context, String videoUrl,
                                               int position) {
        this.videoUrl = videoUrl;
        this.position = position;
        this.context = context;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap bitmap = null;
        try {
            // Catching Throwable turns both the wrapped exception and any Error into a null result
            // instead of crashing the worker thread.
            bitmap = retriveVideoFrameFromVideo(videoUrl);
        } catch (Throwable e) {

            e.printStackTrace();
        }

        return bitmap;

    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // The listener must be set before execute; it receives null when no frame could be read.
        downloadImageBitmapListener.onImageBitmapDownload(result, position);
    }

    public static Bitmap retriveVideoFrameFromVideo(String videoPath)
            throws Throwable {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // From API 14 the map overload is used; the empty map adds no request headers when the
            // path is a remote URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                mediaMetadataRetriever.setDataSource(videoPath,
                        new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            // Time is in microseconds; OPTION_CLOSEST_SYNC picks the key frame nearest to 0.
            bitmap = mediaMetadataRetriever.getFrameAtTime(0,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

        } catch (Exception e) {
            e.printStackTrace();
            // Only the cause's message is kept in the new Throwable; the original exception is not
            // attached as its cause.
            throw new Throwable(
                    "Exception in retriveVideoFrameFromVideo(String videoPath)"
                            + e.getMessage());

        } finally {
            if (mediaMetadataRetriever != null) {
                // Runs on success and on failure, so the retriever's resources are freed either
                // way.
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }

    // call back to get the image bitmap
    public void setOnImageBitmapDownloadFinished(
            DownloadImageBitmapListener downloadImageBitmapListener) {
        this.downloadImageBitmapListener = downloadImageBitmapListener;
    }

}
