/*
 * Runs a barcode scanner screen by handing its lifecycle, permission, saved-state and key
 * callbacks to a CaptureManager bound to the layout's DecoratedBarcodeView. onCreate builds the
 * manager and starts decoding, and each later callback forwards to that same manager.
 */
package com.galsatix.oa.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.galsatix.oa.R;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class CustomCaptureActivity extends Activity {
    private CaptureManager capture;

    private DecoratedBarcodeView barcodeScannerView;

    /**
     * Call order follows the CaptureManager contract: create, initialize from the intent and saved
     * state, then decode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cap_activity);


        // The cap_activity layout must contain dbv_custom, because the manager and the key handler
        // both work through this view.
        barcodeScannerView = findViewById(R.id.dbv_custom);

        capture = new CaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);

        capture.decode();
    }

    /**
     * Closes the scanner screen without a result; the View argument is not used.
     */
    public void onClose(View view){
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are passed only to the manager, not to super.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first, and default Activity handling runs only when it
        // returns false.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
