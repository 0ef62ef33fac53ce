/*
 * A POST request whose body is multipart form data. String parameters become text parts, and each
 * existing file becomes a file part with a media type chosen by its extension. The built body is
 * wrapped in a ProgressRequestBody with this object as listener. Progress therefore reaches
 * onRequestProgress and is forwarded to the UploadResponse, which posts it to the main thread.
 */
package com.bralefen.sdk.net;

import android.text.TextUtils;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadRequest extends HttpRequest implements ProgressRequestBody.ProgressRequestListener {

    private Map<String, File> mFiles;
    /**
     * This is the same object passed to the superclass, kept here with its UploadResponse type so
     * progress can be forwarded to it.
     */
    private UploadResponse<?> mResponse;

    public UploadRequest(String url, Map<String, String> params, Map<String, File> files, Map<String, String> headers, UploadResponse<?> response) {
        super(HttpMethod.POST, url, params, headers, response);
        mFiles = files;
        mResponse = response;
    }

    @Override
    protected RequestBody getRequestBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (mParams != null && mParams.size() > 0) {
            Set<Map.Entry<String, String>> entrySet = mParams.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String key = entry.getKey();
                // Entries with a null or empty key are dropped, and a null value is sent as an
                // empty text part.
                if (!TextUtils.isEmpty(key)) {
                    String value = entry.getValue();
                    if (value == null) {
                        value = "";
                    }
                    builder.addFormDataPart(key, value);
                }
            }
        }
        if (mFiles != null && mFiles.size() > 0) {
            Set<Map.Entry<String, File>> entrySet = mFiles.entrySet();
            for (Map.Entry<String, File> entry : entrySet) {
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key)) {
                    File file = entry.getValue();
                    // A file that is null, missing or a directory is skipped without error, so the
                    // request can carry fewer file parts than the map holds, or none at all.
                    if (file != null && file.exists() && file.isFile()) {
                        // The part's filename is the file's own name, while the map key becomes
                        // the form field name.
                        builder.addFormDataPart(key, file.getName(), getRequestBody(file));
                    }
                }
            }
        }
        // Wrapping the body makes its writing report progress to onRequestProgress on this object.
        return new ProgressRequestBody(builder.build(), this);
    }

    @Override
    public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
        // Progress goes to postUploadProgress, which moves it to the main thread. With no response
        // set, the progress is dropped.
        if (mResponse != null) {
            mResponse.postUploadProgress(bytesWritten, contentLength, done);
        }
    }

    private RequestBody getRequestBody(File file) {
        return RequestBody.create(getMediaType(file), file);
    }

    /**
     * Matches on the ending of the lowercased file name, so "Photo.JPG" gets image/jpeg. Unknown
     * endings, and names with no extension, get application/octet-stream.
     */
    private MediaType getMediaType(File file) {
        String mediaType;
        String lowerCaseName = file.getName().toLowerCase(Locale.getDefault());
        if (lowerCaseName.endsWith(".jpg") ||
                lowerCaseName.endsWith(".jpeg")) {
            mediaType = "image/jpeg";
        } else if (lowerCaseName.endsWith(".png")) {
            mediaType = "image/png";
        } else if (lowerCaseName.endsWith(".gif")) {
            mediaType = "image/gif";
        } else if (lowerCaseName.endsWith(".mp4")) {
            mediaType = "audio/mp4";
        } else if (lowerCaseName.endsWith(".mp3")) {
            mediaType = "audio/mpeg";
        } else if (lowerCaseName.endsWith(".ogg")) {
            mediaType = "audio/ogg";
        } else if (lowerCaseName.endsWith(".wav")) {
            mediaType = "audio/vnd.wave";
        } else if (lowerCaseName.endsWith(".pdf")) {
            mediaType = "application/pdf";
        } else if (lowerCaseName.endsWith(".js")) {
            mediaType = "application/javascript";
        } else if (lowerCaseName.endsWith(".json")) {
            mediaType = "application/json";
        } else {
            mediaType = "application/octet-stream";
        }
        return MediaType.parse(mediaType);
    }
}
