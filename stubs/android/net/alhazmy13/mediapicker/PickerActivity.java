/*
 * The MediaPicker stand-in's own screen (see Image.ImagePicker and Video.VideoPicker): it asks the
 * system for an image or a video (ACTION_GET_CONTENT), copies the pick into the app's files (an
 * image scaled to the asked size, at the asked quality) and answers its path.
 */
package net.alhazmy13.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import net.alhazmy13.mediapicker.Image.ImagePicker;
import net.alhazmy13.mediapicker.Video.VideoPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PickerActivity extends Activity {
    public static final String EXTRA_TYPE = "mediapicker.type";
    public static final String EXTRA_WIDTH = "mediapicker.width";
    public static final String EXTRA_HEIGHT = "mediapicker.height";
    public static final String EXTRA_EXTENSION = "mediapicker.extension";
    public static final String EXTRA_QUALITY = "mediapicker.quality";
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Only the system content picker is opened, so the chosen Mode never leads to a camera
            // capture. MediaPicker's own screens can also take a new photo or video with the
            // camera.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType(getIntent().getStringExtra(EXTRA_TYPE));
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            boolean image = getIntent().getStringExtra(EXTRA_TYPE).startsWith("image");
            Intent result = new Intent();
            if (image) {
                ArrayList<String> paths = new ArrayList<String>();
                // Exactly one path is answered even when multiple images were allowed. MediaPicker
                // can return several paths from the gallery.
                paths.add(saveImage(data.getData()));
                result.putExtra(ImagePicker.EXTRA_IMAGE_PATH, paths);
            } else {
                result.putExtra(VideoPicker.EXTRA_VIDEO_PATH, copy(data.getData(), extensionOf(data.getData(), "mp4")));
            }
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private String extensionOf(Uri uri, String fallback) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        if (extension == null) extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return extension == null || extension.isEmpty() ? fallback : extension;
    }

    private File target(String extension) {
        File dir = new File(getFilesDir(), "mediapicker");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "." + extension);
    }

    private String copy(Uri uri, String extension) throws IOException {
        File file = target(extension);
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        in.close();
        out.close();
        return file.getAbsolutePath();
    }

    private String saveImage(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        in.close();
        if (bitmap == null) throw new IOException("not an image: " + uri);
        int width = getIntent().getIntExtra(EXTRA_WIDTH, 0);
        int height = getIntent().getIntExtra(EXTRA_HEIGHT, 0);
        if (width > 0 && height > 0) bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        String extension = getIntent().getStringExtra(EXTRA_EXTENSION);
        boolean png = !"jpg".equals(extension);
        File file = target(png ? "png" : "jpg");
        OutputStream out = new FileOutputStream(file);
        bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, getIntent().getIntExtra(EXTRA_QUALITY, 100), out);
        out.close();
        return file.getAbsolutePath();
    }
}
