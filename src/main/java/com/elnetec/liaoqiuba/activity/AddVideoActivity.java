/*
 * Lets the user pick a video through the system chooser, hands a readable file path for it to
 * UploadVideoActivity, then closes. The path comes straight from a file Uri or from the media DATA
 * column of a content Uri. When neither gives a readable file, the content is copied into the
 * cache directory on a background thread and that copy's path is used. A cancelled pick or a
 * failed copy just ends the screen.
 */
package com.elnetec.liaoqiuba.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.elnetec.liaoqiuba.model.VideoModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 添加视频：用系统选择器选一个视频文件，交给UploadVideoActivity上传
 */
public class AddVideoActivity extends BaseActivity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. A recreated instance still receives the pending chooser result,
        // so a second launch would open a second chooser.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("video/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(pick, "选择视频"), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled, empty or unrelated result closes the screen at once, so no blank activity
        // stays behind.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        final Uri uri = data.getData();
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : queryPath(uri);
        // A missing path, or one that exists but cannot be read, falls through to the copy below.
        if (path != null && new File(path).canRead()) {
            toUpload(path);
            return;
        }
        // A provider without a readable file: its content is copied to the cache first.
        new Thread() {
            public void run() {
                String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
                // The extension comes from the provider's MIME type, falling back to mp4. The
                // fixed name means each copy overwrites the previous one.
                final File file = new File(getCacheDir(), "upload_video." + (ext == null ? "mp4" : ext));
                boolean ok = copy(uri, file);
                // Starting the next screen and showing a Toast must happen on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            toUpload(file.getAbsolutePath());
                        } else {
                            Toast.makeText(getApplicationContext(), "无法读取该视频", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Wraps the path as the model's videourl. finish() means back from the upload screen skips
     * this empty screen.
     */
    private void toUpload(String path) {
        VideoModel model = new VideoModel();
        model.setVideourl(path);
        Intent intent = new Intent(this, UploadVideoActivity.class);
        intent.putExtra("videoFileModel", model);
        intent.putExtra("title", "本地视频");
        startActivity(intent);
        finish();
    }

    private String queryPath(Uri uri) {
        Cursor cursor = null;
        try {
            // Any exception or an empty cursor yields null here, so the caller falls back to
            // copying.
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns true only when the whole stream was written; try-with-resources closes both streams
     * on every path.
     */
    private boolean copy(Uri uri, File file) {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
