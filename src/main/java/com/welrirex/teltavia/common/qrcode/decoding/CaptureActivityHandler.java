/*
 * Drives the scan loop on the main looper together with the decode thread. The constructor starts
 * that thread and the camera preview, then asks for one frame and one focus callback. Each
 * DECODE_FAILED reply asks for the next frame. DECODE_SUCCEEDED stores SUCCESS and hands the
 * result to QRCode.handleDecode, and no more frames are asked for until restartPreviewAndDecode
 * runs, directly or through RESTART_PREVIEW. The state field gates every reply, and once
 * quitSynchronously stores DONE, restarts return at once.
 */
package com.welrirex.teltavia.common.qrcode.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.welrirex.teltavia.common.qrcode.QRCode;
import com.welrirex.teltavia.common.qrcode.camera.CameraManager;
import com.welrirex.teltavia.common.qrcode.view.ViewfinderView;

import java.util.Vector;

/**
 * 扫码界面的主线程 Handler：启动解码线程和相机预览，循环取帧、对焦，
 * 解码成功后把结果交给 QRCode.handleDecode。
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * PREVIEW means frame and focus replies are acted on, SUCCESS means late replies are dropped,
     * and DONE is final because restartPreviewAndDecode refuses to leave it.
     */
    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final QRCode qrCode;
    private final DecodeThread decodeThread;
    private State state;

    /**
     * @param qrCode        扫码界面
     * @param decodeFormats 要识别的格式，null 表示二维码及常见条码
     * @param characterSet  文本编码，null 表示自动判断
     */
    public CaptureActivityHandler(QRCode qrCode, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.qrCode = qrCode;
        // ZXing calls this callback during decoding, so it runs on the decode thread; the view is
        // looked up on each call, and the point is dropped while there is none.
        decodeThread = new DecodeThread(qrCode, decodeFormats, characterSet, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                ViewfinderView viewfinderView = CaptureActivityHandler.this.qrCode.getViewfinderView();
                if (viewfinderView != null) {
                    viewfinderView.addPossibleResultPoint(point);
                }
            }
        });
        decodeThread.start();
        // Any value but DONE lets the restartPreviewAndDecode call below go ahead, and that call
        // switches to PREVIEW.
        state = State.SUCCESS;

        CameraManager cameraManager = CameraManager.get();
        if (cameraManager != null) {
            cameraManager.startPreview();
        }
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        CameraManager cameraManager = CameraManager.get();
        switch (message.what) {
            case DecodeMessages.AUTO_FOCUS:
                // 上一次对焦完成后继续对焦，保持画面清晰
                if (state == State.PREVIEW && cameraManager != null) {
                    cameraManager.requestAutoFocus(this, DecodeMessages.AUTO_FOCUS);
                }
                break;
            case DecodeMessages.RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case DecodeMessages.DECODE_SUCCEEDED:
                // Drops a second success already queued, or one arriving after quit, so
                // handleDecode runs at most once per restart.
                if (state != State.PREVIEW) {
                    break;
                }
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                // The bitmap may be null when DecodeHandler could not build a thumbnail.
                Bitmap barcode = bundle == null ? null
                        : (Bitmap) bundle.getParcelable(DecodeMessages.BARCODE_BITMAP);
                qrCode.handleDecode((Result) message.obj, barcode);
                break;
            case DecodeMessages.DECODE_FAILED:
                // 本帧没有识别出结果，立即取下一帧
                if (state == State.PREVIEW && cameraManager != null) {
                    // Asking for the next frame here is what keeps the loop going; getHandler can
                    // block until the decode thread has made its handler.
                    cameraManager.requestPreviewFrame(decodeThread.getHandler(), DecodeMessages.DECODE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 停止预览和解码线程，返回前等待解码线程结束（最多半秒）
     */
    public void quitSynchronously() {
        // DONE is set first, so replies still in the queue are ignored and nothing can re-arm the
        // loop during teardown.
        state = State.DONE;
        CameraManager cameraManager = CameraManager.get();
        if (cameraManager != null) {
            cameraManager.stopPreview();
        }
        Handler decodeHandler = decodeThread.getHandler();
        if (decodeHandler != null) {
            // QUIT makes DecodeHandler ignore further messages and quit its looper; the join waits
            // at most 500 ms, so the thread may still be alive on return.
            Message.obtain(decodeHandler, DecodeMessages.QUIT).sendToTarget();
        }
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that join cleared and goes on with cleanup.
            Thread.currentThread().interrupt();
        }
        // Removes replies already posted to this handler, so none of them is handled after the
        // method returns.
        removeMessages(DecodeMessages.DECODE_SUCCEEDED);
        removeMessages(DecodeMessages.DECODE_FAILED);
        removeMessages(DecodeMessages.AUTO_FOCUS);
        removeMessages(DecodeMessages.RESTART_PREVIEW);
    }

    /**
     * 重新开始取帧解码（例如一次成功后想继续扫描时）
     */
    public void restartPreviewAndDecode() {
        // After quitSynchronously a restart does nothing, even one from a delayed RESTART_PREVIEW.
        if (state == State.DONE) {
            return;
        }
        state = State.PREVIEW;
        CameraManager cameraManager = CameraManager.get();
        if (cameraManager != null) {
            // The frame goes to the decode thread, which answers here with DECODE_SUCCEEDED or
            // DECODE_FAILED; the focus callback comes back as AUTO_FOCUS.
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DecodeMessages.DECODE);
            cameraManager.requestAutoFocus(this, DecodeMessages.AUTO_FOCUS);
        }
        qrCode.drawViewfinder();
    }

    /**
     * 稍后重新开始扫描
     */
    public void restartPreviewDelayed(long delayMillis) {
        // handleMessage turns RESTART_PREVIEW into restartPreviewAndDecode; quitSynchronously
        // removes the message if it is still pending.
        sendEmptyMessageDelayed(DecodeMessages.RESTART_PREVIEW, delayMillis);
    }
}
