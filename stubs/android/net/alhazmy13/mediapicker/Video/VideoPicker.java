/*
 * Stand-in for MediaPicker's VideoPicker (net.alhazmy13.mediapicker), which is not served. build()
 * starts the stand-in's own PickerActivity for result under VIDEO_PICKER_REQUEST_CODE; the picked
 * video's path comes back under EXTRA_VIDEO_PATH.
 */
package net.alhazmy13.mediapicker.Video;

import android.app.Activity;
import android.content.Intent;

import net.alhazmy13.mediapicker.PickerActivity;

public class VideoPicker {
    public static final int VIDEO_PICKER_REQUEST_CODE = 12645;
    public static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";

    public enum Mode {CAMERA, GALLERY, CAMERA_AND_GALLERY}

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder mode(Mode mode) {
            return this;
        }

        public void build() {
            Intent intent = new Intent(activity, PickerActivity.class)
                    .putExtra(PickerActivity.EXTRA_TYPE, "video/*");
            activity.startActivityForResult(intent, VIDEO_PICKER_REQUEST_CODE);
        }
    }
}
