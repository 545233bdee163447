/*
 * Stand-in for me.dm7's barcodescanner ZXingScannerView (a camera QR scanner view outside this
 * project): a plain View with the camera, flash and preview state the app drives. There is no
 * camera here: scan(text) plays the camera reading a code, and the ResultHandler gets a
 * com.google.zxing.Result for it while the camera is on and the preview runs.
 */
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public class ZXingScannerView extends View {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private boolean cameraOn;
    private boolean previewing;
    private boolean flash;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        cameraOn = true;
        previewing = true;
    }

    public void stopCamera() {
        cameraOn = false;
        previewing = false;
    }

    public void setFlash(boolean flag) {
        flash = flag;
    }

    /**
     * Returns the stored flag even when the camera is off, while the library gives false unless an
     * open camera's flash is in torch mode.
     */
    public boolean getFlash() {
        return flash;
    }

    /**
     * As in the library, the preview stops after each result until this is called.
     */
    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        previewing = cameraOn;
    }

    /**
     * The camera reads a QR code with the given text. Returns false when nothing was delivered
     * (camera off, preview stopped or no handler).
     */
    public boolean scan(String text) {
        if (!cameraOn || !previewing || resultHandler == null)
            return false;
        previewing = false;
        resultHandler.handleResult(new Result(text, text.getBytes(), null, BarcodeFormat.QR_CODE));
        return true;
    }
}
