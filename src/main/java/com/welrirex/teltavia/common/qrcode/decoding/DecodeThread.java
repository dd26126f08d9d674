/*
 * Builds the decode hints from the formats, character set and point callback. When started, it
 * runs a Looper with a DecodeHandler on this thread. getHandler blocks on a one-count latch until
 * run has made that handler, so CaptureActivityHandler can call it right after start().
 */
package com.welrirex.teltavia.common.qrcode.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.welrirex.teltavia.common.qrcode.QRCode;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：带一个 Looper，DecodeHandler 在该线程上完成耗时的解码。
 */
final class DecodeThread extends Thread {

    private final QRCode qrCode;
    private final Map<DecodeHintType, Object> hints;
    /**
     * Counted down once in run, after handler is assigned, so a thread returning from await sees
     * the assigned handler.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(QRCode qrCode, Vector<BarcodeFormat> decodeFormats, String characterSet,
                 ResultPointCallback resultPointCallback) {
        super("QRCodeDecodeThread");
        this.qrCode = qrCode;

        hints = new EnumMap<>(DecodeHintType.class);
        Set<BarcodeFormat> formats;
        // A null or empty list falls back to QR, Data Matrix and nine 1D formats, eleven in all.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            // 未指定格式时支持二维码和常见的商品条码
            formats = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                    BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                    BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                    BarcodeFormat.ITF, BarcodeFormat.CODABAR);
        } else {
            // Reached only with a non-empty list, which EnumSet.copyOf needs when it is given a
            // plain collection; duplicates collapse into one entry.
            formats = EnumSet.copyOf(decodeFormats);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // Without CHARACTER_SET, ZXing guesses the text encoding itself.
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        if (resultPointCallback != null) {
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
        }
    }

    Handler getHandler() {
        try {
            // If interrupted while waiting, it restores the flag and returns handler as it stands,
            // possibly null.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        // prepare must come before DecodeHandler is built, since its constructor takes
        // Looper.myLooper; loop then blocks until QUIT stops it.
        Looper.prepare();
        handler = new DecodeHandler(qrCode, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
