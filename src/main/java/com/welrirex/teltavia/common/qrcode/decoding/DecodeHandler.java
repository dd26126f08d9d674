/*
 * Decodes preview frames on the decode thread's looper, one per DECODE message, with the frame
 * bytes in obj and the width and height in arg1 and arg2. When the camera is rotated it first
 * turns the luminance plane by 90 degrees. It then builds a luminance source through CameraManager
 * and runs MultiFormatReader with the hints from DecodeThread. Each frame it handles ends in
 * DECODE_SUCCEEDED, with the result and a thumbnail, or DECODE_FAILED, posted to the handler that
 * qrCode exposes. QUIT stops the looper.
 */
package com.welrirex.teltavia.common.qrcode.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.welrirex.teltavia.common.qrcode.QRCode;
import com.welrirex.teltavia.common.qrcode.camera.CameraManager;

import java.util.Map;

/**
 * 在解码线程上解析一帧预览数据，结果发回界面的 Handler。
 */
final class DecodeHandler extends Handler {

    private final QRCode qrCode;
    private final MultiFormatReader multiFormatReader;
    /**
     * Set to false by QUIT, so DECODE messages still queued behind it are ignored.
     */
    private boolean running = true;

    DecodeHandler(QRCode qrCode, Map<DecodeHintType, Object> hints) {
        // Binds to the calling thread's looper, so it must be built on a thread that has called
        // Looper.prepare, as DecodeThread.run does.
        super(Looper.myLooper());
        this.qrCode = qrCode;
        multiFormatReader = new MultiFormatReader();
        // The hints, including the point callback, are set once here; decodeWithState reuses them
        // for every frame.
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == DecodeMessages.DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == DecodeMessages.QUIT) {
            running = false;
            Looper looper = Looper.myLooper();
            if (looper != null) {
                looper.quit();
            }
        }
    }

    /**
     * 解码扫描框内的数据。预览数据为相机方向（横屏），需要先旋转成界面方向。
     */
    private void decode(byte[] data, int width, int height) {
        CameraManager cameraManager = CameraManager.get();
        Result rawResult = null;
        PlanarYUVLuminanceSource source = null;
        if (data != null && cameraManager != null) {
            if (cameraManager.isRotated()) {
                // Only the first width × height bytes are copied, which is the luminance plane
                // that a planar YUV luminance source reads.
                byte[] rotated = new byte[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Pixel (x, y) goes to row x, column height − 1 − y of a buffer that is
                        // height wide, a clockwise turn; with width 4 and height 3, (0,0) lands at
                        // index 2 (top right) and (3,2) at index 9 (row 3, column 0).
                        rotated[x * height + height - y - 1] = data[x + y * width];
                    }
                }
                // Swaps the sizes to match the rotated buffer, so the source is built as 3 × 4 in
                // the example above.
                int tmp = width;
                width = height;
                height = tmp;
                data = rotated;
            }
            // ReaderException means no code was found in this frame; IllegalArgumentException can
            // come from building the source, and both just leave rawResult null.
            try {
                source = cameraManager.buildLuminanceSource(data, width, height);
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException | IllegalArgumentException e) {
                // 本帧没有可识别的码
            } finally {
                // Clears the reader's per-decode state so the next frame starts fresh while
                // keeping the hints.
                multiFormatReader.reset();
            }
        }

        // With no handler on the screen side the frame is dropped and no reply is sent, so no
        // further frame is requested.
        Handler handler = qrCode.getHandler();
        if (handler == null) {
            return;
        }
        if (rawResult != null) {
            Message message = Message.obtain(handler, DecodeMessages.DECODE_SUCCEEDED, rawResult);
            Bundle bundle = new Bundle();
            // source is never null here, because rawResult is only set after the source was built.
            bundle.putParcelable(DecodeMessages.BARCODE_BITMAP, toBitmap(source));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(handler, DecodeMessages.DECODE_FAILED).sendToTarget();
        }
    }

    /**
     * renderThumbnail gives packed grey ARGB pixels, so the stride equals the thumbnail width; an
     * empty thumbnail yields null instead of a failing createBitmap.
     */
    private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
        if (source == null) {
            return null;
        }
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
    }
}
