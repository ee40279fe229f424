package com.caltelix.get.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.caltelix.get.common.EventMessage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

/**
 * Full-screen camera preview that decodes each preview frame as a QR code. The first text read is
 * posted as EventMessage(eventName, text), eventName being the one given to start(), and the
 * activity closes. If the camera cannot be opened the activity just stays open.
 */
public class QRCodeScanActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "QRCodeScanActivity";
    private static final String EXTRA_EVENT_NAME = "eventName";
    /**
     * Matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 1;

    private String eventName;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /**
     * Set once a code is read, so the frames still queued are not decoded again.
     */
    private boolean decoded = false;

    public static void start(Activity activity, String eventName) {
        Intent intent = new Intent(activity, QRCodeScanActivity.class);
        intent.putExtra(EXTRA_EVENT_NAME, eventName);
        activity.startActivity(intent);
    }

    /**
     * Reads a QR code from the luminance (Y) plane at the start of an NV21 frame; null when the
     * frame holds no readable code.
     */
    static String decode(byte[] data, int width, int height) {
        // The crop is the whole frame, not mirrored. Only the first width*height bytes are read.
        // For example, 640*480 = 307200 bytes of an NV21 frame's 460800.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            return new QRCodeReader().decode(bitmap).getText();
        } catch (ReaderException e) {
            // ReaderException covers frames with no code found and codes that fail their checksum
            // or format.
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preview is turned 90 degrees for portrait, so the screen is kept in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // This is null when the activity is started without start(), and the event is then posted
        // with a null name.
        eventName = getIntent().getStringExtra(EXTRA_EVENT_NAME);
        SurfaceView surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Either onPause or surfaceDestroyed may come first. closeCamera does nothing the second
        // time.
        closeCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Before API 23 the permission is granted at install, so the camera opens straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or cancelled request, which gives empty results, leaves the camera closed.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    /**
     * Opens the back camera into the preview surface with frames delivered to onPreviewFrame. A
     * camera that is missing, busy or refused leaves the screen open and empty.
     */
    private void openCamera() {
        // Both surfaceCreated and the permission result call this, and a camera that is already
        // open is kept.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open() returns null on a device with no back-facing camera.
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only where it is supported. Otherwise the camera's default
            // focus mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // This turns only the on-screen preview. The frames given to onPreviewFrame keep the
            // sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.d(TAG, "openCamera: " + e);
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stop and release, so no frame is delivered for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Frames are NV21 (the preview default) at the camera's preview size.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (decoded) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            decoded = true;
            // The event is posted before finish(), so the receiver has the text before this screen
            // goes away.
            EventBus.getDefault().post(new EventMessage(eventName, text));
            finish();
        }
    }
}
