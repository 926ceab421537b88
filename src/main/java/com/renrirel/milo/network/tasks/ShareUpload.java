/*
 * Shares a locally recorded video. It identifies the video by the device's ANDROID_ID joined to
 * the video name, can ask the server whether that id is already stored, and can upload the file as
 * a multipart POST. Both requests report through OnRequestResult, using DuplicateCheckHandler and
 * UploadProgressHandler, which read resultListener and videoUuid. The listener must be set before
 * duplicateCheck or uploadStart, because nothing checks it for null. The two requests are
 * independent: an existing video is reported through uploadFinish with its player URL, and
 * FILE_NOT_DUPILICATE tells the listener that the upload is still needed.
 */
package com.renrirel.milo.network.tasks;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class ShareUpload {

    public static final String FILE_DUPILICATE = "The files have already been uploaded";
    public static final String FILE_NOT_DUPILICATE = "Preparing to Upload..";
    public static final String FILE_UPLOADING = "File Uploading..";
    public static final String FILE_UPLOADING_FAILED = "File Uploading Failed..";
    public static final String NETWORK_ERROR = "Network Error..";
    public static final String NETWORK_STATE_SUCCESS = "Network Connect Success..";
    public static final String NETWORK_STATE_FAILED = "Network Not Connect";

    /**
     * Package-private so the response handlers can report through it.
     */
    OnRequestResult resultListener = null;

    public interface OnRequestResult {
        void onRequestResult(String resultText);
        void onProgress(String progressStr, int progressInt);
        /**
         * Receives a player URL, both after an upload and when the duplicate check finds the video
         * already stored.
         */
        void uploadFinish(String failFileUrl);
    }

    private Context context = null;

    private String videoName = null;
    /**
     * Package-private because DuplicateCheckHandler builds the player URL from it.
     */
    String videoUuid = null;
    private String userUuid = null;
    private String title = null;
    private String description = null;

    public ShareUpload(Context context, String videoName, String inputTitle, String inputDescription){

        this.context = context;

        this.videoName = videoName;

        // With ANDROID_ID "abc123" and videoName "clip1", this gives "abc123-clip1", so the same
        // name on another device does not collide. The user id is the bare ANDROID_ID.
        this.videoUuid = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID) + "-" + videoName;
        this.userUuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.title = inputTitle;
        this.description = inputDescription;
    }

    public void duplicateCheck() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();

        requestParams.put("video_uuid", videoUuid);

        client.post("http://app.acme.example/api/s3/duplicateCheck.php", requestParams, new DuplicateCheckHandler(this));
    }

    public void setOnRequestResultListener(OnRequestResult listener) {
        resultListener = listener;
    }

    public void uploadStart(){

        AsyncHttpClient client = new AsyncHttpClient();
        String uploadFileName = videoUuid+ ".mp4";
        // The local file is read from the external storage root under milo/<videoName>.mp4, while
        // the server receives it under the device-prefixed name from the line above.
        File uploadMovie = new File(Environment.getExternalStorageDirectory().getPath() + "/milo/" + videoName + ".mp4");

        RequestParams requestParams = new RequestParams();

        try {
            requestParams.put("user_uuid", userUuid);
            requestParams.put("title", title);
            requestParams.put("description", description);
            // Adding the File throws FileNotFoundException when the file is missing, so the
            // listener gets FILE_UPLOADING_FAILED and no request is sent.
            requestParams.put("userfile", uploadFileName, uploadMovie);
        } catch (FileNotFoundException e) {
            resultListener.onRequestResult(FILE_UPLOADING_FAILED);
            return;
        }

        // No timeout is set, so large uploads run under the library default.
        client.post("http://app.acme.example/api/s3/upload.php", requestParams, new UploadProgressHandler(this));
    }
}
