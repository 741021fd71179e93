/*
 * Stand-in for MediaPicker's ImagePicker (net.alhazmy13.mediapicker), which is not served. build()
 * starts the stand-in's own PickerActivity for result under IMAGE_PICKER_REQUEST_CODE; the picked
 * image comes back, scaled to the asked size and saved at the asked compression, as a list of one
 * path under EXTRA_IMAGE_PATH.
 */
package net.alhazmy13.mediapicker.Image;

import android.app.Activity;
import android.content.Intent;

import net.alhazmy13.mediapicker.PickerActivity;

public class ImagePicker {
    public static final int IMAGE_PICKER_REQUEST_CODE = 12345;
    public static final String EXTRA_IMAGE_PATH = "EXTRA_IMAGE_PATH";

    public enum Mode {CAMERA, GALLERY, CAMERA_AND_GALLERY}

    /** How hard the saved image is compressed: its quality from 0 to 100 (a PNG is lossless). */
    public enum ComperesLevel {
        HARD(20), MEDIUM(50), SOFT(80), NONE(100);

        final int quality;

        ComperesLevel(int quality) {
            this.quality = quality;
        }
    }

    public enum Directory {DEFAULT}

    public enum Extension {PNG, JPG}

    public static class Builder {
        private final Activity activity;
        private int width;
        private int height;
        private Extension extension = Extension.PNG;
        private ComperesLevel compressLevel = ComperesLevel.NONE;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder mode(Mode mode) {
            return this;
        }

        public Builder compressLevel(ComperesLevel level) {
            compressLevel = level;
            return this;
        }

        public Builder directory(Directory directory) {
            return this;
        }

        public Builder extension(Extension extension) {
            this.extension = extension;
            return this;
        }

        public Builder scale(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder allowMultipleImages(boolean allow) {
            return this;
        }

        public Builder enableDebuggingMode(boolean debug) {
            return this;
        }

        public void build() {
            Intent intent = new Intent(activity, PickerActivity.class)
                    .putExtra(PickerActivity.EXTRA_TYPE, "image/*")
                    .putExtra(PickerActivity.EXTRA_WIDTH, width)
                    .putExtra(PickerActivity.EXTRA_HEIGHT, height)
                    .putExtra(PickerActivity.EXTRA_EXTENSION, extension.name().toLowerCase())
                    .putExtra(PickerActivity.EXTRA_QUALITY, compressLevel.quality);
            activity.startActivityForResult(intent, IMAGE_PICKER_REQUEST_CODE);
        }
    }
}
