/*
 * Message.what codes used between CaptureActivityHandler, the decode thread and the camera
 * requests, plus the Bundle key for the success thumbnail.
 */
package com.welrirex.teltavia.common.qrcode.decoding;

/**
 * 扫码各 Handler 之间传递的消息编号
 */
final class DecodeMessages {

    static final int AUTO_FOCUS = 0x7a01;
    static final int DECODE = 0x7a02;
    static final int DECODE_SUCCEEDED = 0x7a03;
    static final int DECODE_FAILED = 0x7a04;
    static final int RESTART_PREVIEW = 0x7a05;
    static final int QUIT = 0x7a06;

    /**
     * DECODE_SUCCEEDED 消息中扫描框图像的 key
     */
    static final String BARCODE_BITMAP = "barcode_bitmap";

    private DecodeMessages() {
    }
}
