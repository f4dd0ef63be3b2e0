/*
 * Robolectric tests of the scan screen, opened with zxing's Intents.Scan action as callers open
 * it. A fake back camera is registered through ShadowCamera, and the scanner's CameraManager is
 * read out of its CameraInstance by reflection. One test feeds a generated QR frame through the
 * preview callback and checks the decoded text comes back as the result; the other follows the
 * camera permission request, the torch key, pause and resume, the close button and the scan
 * timeout. Camera work runs off the main thread, so changes are awaited with until.
 */
package com.galsatix.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Until.until;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.TextureView;

import com.galsatix.oa.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.CameraManager;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CustomCaptureActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Grants CAMERA and registers camera 0 as back-facing; without this the scanner finds no
     * camera to open.
     */
    private void addCamera() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** Opens the screen as a caller does: zxing's scan action aimed at the activity. */
    private ActivityController<CustomCaptureActivity> open(Intent intent) {
        // The passed intent is changed in place and returned, so a caller reusing one intent sees
        // the action and class set on it.
        intent.setAction(Intents.Scan.ACTION).setClass(app, CustomCaptureActivity.class);
        return Robolectric.buildActivity(CustomCaptureActivity.class, intent).setup();
    }

    private static BarcodeView scanner(Activity activity) {
        return ((DecoratedBarcodeView) activity.findViewById(R.id.dbv_custom)).getBarcodeView();
    }

    /** The camera the scanner opened, once it is open. */
    private static CameraManager camera(BarcodeView view) {
        CameraInstance instance = view.getCameraInstance();
        assertNotNull("the scanner has no camera", instance);
        CameraManager manager = ReflectionHelpers.getField(instance, "cameraManager");
        // The camera opens on the scanner's camera thread, so this waits instead of checking once.
        until(manager::isOpen);
        return manager;
    }

    @Test
    public void decodesAQrCodeAndReturnsItsText() throws Exception {
        addCamera();
        // Every media source reports a 100 ms length and no prepare delay, so any sound the screen
        // loads prepares under Robolectric instead of failing as unknown.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        CustomCaptureActivity activity = open(new Intent()).get();
        BarcodeView view = scanner(activity);

        // Robolectric never makes the preview's texture available: do it here.
        TextureView texture = (TextureView) view.getChildAt(0);
        SurfaceTexture surface = new SurfaceTexture(false);
        texture.setSurfaceTexture(surface);
        // Calling the listener by hand with a 480 by 640 surface is what starts the preview; the
        // TextureView is the scanner's first child.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 480, 640);

        CameraManager manager = camera(view);
        ShadowCamera camera = shadowOf(manager.getCamera());
        // The preview callback exists only once the preview runs; a frame pushed earlier would
        // reach nothing.
        until(() -> ReflectionHelpers.getField(camera, "previewCallback") != null);
        assertTrue(view.isPreviewActive());

        String text = "OA-20261216-0001"; // fixed: zxing misses about one random code in a hundred
        // The frame must have the camera's natural preview size, since the decoder reads the bytes
        // at that width and height.
        camera.invokePreviewCallback(frame(manager.getNaturalPreviewSize(), text));
        until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(text, shadowOf(activity).getResultIntent().getStringExtra(Intents.Scan.RESULT));
    }

    /** An NV21 camera frame holding, at its centre, a QR code of the text. */
    private static byte[] frame(Size size, String text) throws Exception {
        // A third of the shorter side leaves a wide margin: for 640 by 480 the code is 160 pixels
        // square.
        int w = size.width, h = size.height, side = Math.min(w, h) / 3;
        // NV21 holds w*h luma bytes, then w*h/2 interleaved chroma bytes: 640 by 480 gives 307200
        // + 153600 = 460800.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // 235 is video-range white and 128 neutral chroma, so the frame starts as a plain white
        // image.
        Arrays.fill(nv21, 0, w * h, (byte) 235);
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // For 640 by 480: left = (640 - 160) / 2 = 240 and top = (480 - 160) / 2 = 160.
        int left = (w - side) / 2, top = (h - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (qr.get(x, y)) {
                    // Only luma changes: each dark module becomes 16, video-range black, at row
                    // top + y and column left + x.
                    nv21[(top + y) * w + left + x] = 16;
                }
            }
        }
        return nv21;
    }

    @Test
    public void asksForTheCameraThenFollowsLifecycleKeysAndClose() {
        // A caller's timeout: a screen left alone times out; the manager's onDestroy cancels it.
        Intent timeout = new Intent().putExtra(Intents.Scan.TIMEOUT, 60_000L);
        // A copy made before open changes the original; this screen is never closed, so its
        // timeout fires later.
        Activity idle = open(new Intent(timeout)).get();
        ActivityController<CustomCaptureActivity> controller = open(timeout);
        CustomCaptureActivity activity = controller.get();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        BarcodeView view = scanner(activity);
        assertNull(view.getCameraInstance());

        addCamera();
        // Granting only after addCamera lets the callback find the back camera and open it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        CameraManager manager = camera(view);
        // Volume-up is consumed and turns the torch on; the change happens on the camera thread,
        // hence the wait.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        until(manager::isTorchOn);

        Camera first = manager.getCamera();
        // Pausing closes and releases the camera, and resuming opens a new Camera object.
        controller.pause();
        assertTrue(view.isCameraClosed());
        until(shadowOf(first)::isReleased);
        controller.resume();
        assertNotSame(first, camera(view).getCamera());

        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
        // Destroying this screen cancels its timeout; idling two minutes, past the 60 s timeout,
        // lets only the idle screen's timer fire.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(shadowOf(idle).getResultIntent().getBooleanExtra(Intents.Scan.TIMEOUT, false));
        assertNull(shadowOf(activity).getResultIntent());
    }
}
