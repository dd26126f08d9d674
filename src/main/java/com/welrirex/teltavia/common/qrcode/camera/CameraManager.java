/*
 * Process-wide singleton that drives the legacy Camera API for scanning. openDriver opens the back
 * camera, works out the display orientation, attaches the preview surface and configures preview
 * size, focus and flash. After startPreview, requestPreviewFrame and requestAutoFocus each deliver
 * one result to a Handler as a message, and closeDriver releases everything. The scan rectangle is
 * computed in view coordinates from the scan type, visible height and screen density. It is then
 * scaled into preview-data coordinates to crop a PlanarYUVLuminanceSource. Both rectangles are
 * cached and cleared whenever an input to them changes.
 */
package com.welrirex.teltavia.common.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.welrirex.teltavia.util.LogUtil;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的相机管理（单例）。负责打开/关闭后置摄像头、预览、对焦、闪光灯，
 * 并计算扫描框在界面和预览数据中的位置。
 * <p>
 * 界面为竖屏，预览数据为横屏，解码前数据会被旋转成竖屏（见 DecodeHandler），
 * 所以 getFramingRectInPreview() 返回的是旋转后数据中的区域。
 */
public final class CameraManager {

    private static final String TAG = "CameraManager";

    /**
     * 普通二维码扫描：240dp 的正方形扫描框
     */
    public static final int TYPE_QRCODE = 1;
    /**
     * 提货券扫描：边长为屏幕宽度 3/4 的正方形扫描框
     */
    public static final int TYPE_REDEMPTION = 2;

    private static final int QRCODE_FRAME_DP = 240;
    /**
     * Delay between the end of one focus and the message that triggers the next, which keeps
     * focusing in a loop.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;
    /**
     * Upper bound on preview area, 2,073,600 pixels. A 1920x1080 preview is allowed because the
     * check in choosePreviewSize rejects only sizes above this.
     */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private boolean lightOn;
    private boolean continuousFocus;
    /**
     * Stays 90 until the first openDriver computes the real value, so isRotated() is true by
     * default.
     */
    private int displayOrientation = 90;

    private int type = TYPE_QRCODE;
    /**
     * 取景框的可见高度，0 表示使用预览界面的高度
     */
    private int mVisibalHeight;
    /**
     * 取景框在窗口中的 y 坐标
     */
    private int mMarginTop;

    /**
     * 预览界面（SurfaceView）的尺寸，竖屏方向
     */
    private Point screenResolution;
    /**
     * 相机预览尺寸，相机方向（横屏）
     */
    private Point cameraResolution;

    /**
     * A null value means "recompute on next read". Every setter that affects the rectangle clears
     * both caches.
     */
    private Rect framingRect;
    private Rect framingRectInPreview;

    /**
     * One-shot target for the next preview frame. The callback clears it after sending once.
     */
    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    /**
     * Posts one message with arg1 = preview width, arg2 = preview height and obj = the raw frame,
     * all in camera (landscape) orientation. Clearing the handler afterwards means each
     * requestPreviewFrame yields at most one message.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Point resolution = cameraResolution;
            Handler handler = previewHandler;
            if (resolution != null && handler != null) {
                handler.obtainMessage(previewMessage, resolution.x, resolution.y, data).sendToTarget();
                previewHandler = null;
            }
        }
    };

    /**
     * Posts obj = Boolean success after AUTO_FOCUS_INTERVAL_MS, then clears the handler so one
     * request gives one message.
     */
    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Handler handler = autoFocusHandler;
            if (handler != null) {
                handler.sendMessageDelayed(handler.obtainMessage(autoFocusMessage, success), AUTO_FOCUS_INTERVAL_MS);
                autoFocusHandler = null;
            }
        }
    };

    private CameraManager(Context context) {
        // Keeps the application context when one exists, because the static instance outlives any
        // screen that creates it.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The context is only used on the first call. Later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized CameraManager getInstance(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
        return cameraManager;
    }

    /**
     * 已创建的实例；未调用过 getInstance 时为 null
     */
    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * 设置扫描类型（TYPE_QRCODE / TYPE_REDEMPTION），扫描框随之重新计算
     */
    public void init(int type) {
        this.type = type;
        framingRect = null;
        framingRectInPreview = null;
    }

    public int getType() {
        return type;
    }

    public void setVisibalHeight(int visibalHeight) {
        this.mVisibalHeight = visibalHeight;
        framingRect = null;
        framingRectInPreview = null;
    }

    public int getmVisibalHeight() {
        return mVisibalHeight;
    }

    public void setMarginTop(int marginTop) {
        this.mMarginTop = marginTop;
        framingRect = null;
        framingRectInPreview = null;
    }

    public int getmMarginTop() {
        return mMarginTop;
    }

    /**
     * 打开摄像头并把预览输出到 holder。已打开时只更新预览界面。
     *
     * @throws IOException 摄像头无法打开或无法设置预览界面
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // Reuses an already open camera. Otherwise it opens the first back-facing camera, or the
        // default camera when findBackCamera returns -1.
        Camera theCamera = camera;
        if (theCamera == null) {
            int cameraId = findBackCamera();
            theCamera = cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
            if (theCamera == null) {
                throw new IOException("camera not available");
            }
            camera = theCamera;
            // The orientation is computed only when the camera is first opened, not when only the
            // surface is replaced.
            displayOrientation = computeDisplayOrientation(cameraId);
        }
        try {
            // On failure the camera is released, and a RuntimeException is wrapped so that callers
            // only have to handle IOException.
            theCamera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            closeDriver();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }

        // The surface frame is preferred. The display size is the fallback when the surface is not
        // yet laid out.
        Rect frame = holder.getSurfaceFrame();
        if (frame != null && frame.width() > 0 && frame.height() > 0) {
            screenResolution = new Point(frame.width(), frame.height());
        } else {
            screenResolution = getDisplaySize();
        }
        framingRect = null;
        framingRectInPreview = null;

        // Must run after screenResolution is set, because choosePreviewSize matches the aspect
        // ratio against it.
        configure(theCamera);
        LogUtil.logi(TAG, "openDriver :: screen = " + screenResolution + ", camera = " + cameraResolution
                + ", orientation = " + displayOrientation);
    }

    /**
     * 关闭闪光灯、停止预览并释放摄像头
     */
    public synchronized void closeDriver() {
        // Stop failures are logged and release still runs, so the camera is never kept open after
        // this call. lightOn is not reset, so configure re-applies the torch on the next open.
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                if (previewing) {
                    camera.stopPreview();
                }
            } catch (RuntimeException e) {
                LogUtil.loge(TAG, "closeDriver :: " + e);
            }
            camera.release();
            camera = null;
        }
        previewing = false;
        previewHandler = null;
        autoFocusHandler = null;
        framingRect = null;
        framingRectInPreview = null;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * Clearing both handlers means callbacks that arrive after the stop send nothing.
     */
    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /**
     * 请求一帧预览数据，数据以 message(what, width, height, byte[]) 的形式发给 handler
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        // Does nothing unless the camera is open and previewing. In that case no message ever
        // arrives and the caller has to ask again.
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * 请求一次对焦，完成 1.5 秒后把 message 发给 handler，以便循环对焦。
     * 相机支持连续对焦时不需要手动对焦，直接忽略。
     */
    public synchronized void requestAutoFocus(Handler handler, int message) {
        // With continuous focus, no message is ever sent, so a caller's focus loop simply stops.
        if (camera != null && previewing && !continuousFocus) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // 部分设备对焦过程中会抛异常，稍后再试
                autoFocusHandler = null;
                // Posts the same message with obj false after the normal delay, so the caller's
                // loop keeps running.
                handler.sendMessageDelayed(handler.obtainMessage(message, false), AUTO_FOCUS_INTERVAL_MS);
            }
        }
    }

    /**
     * 闪光灯是否打开
     */
    public boolean lightOn() {
        return lightOn;
    }

    /**
     * 打开闪光灯（常亮）。摄像头未打开时在下次打开后生效。
     */
    public synchronized void openLight() {
        // The flag is stored before applying, so configure() turns the torch on for a camera
        // opened later. If the mode is unsupported, nothing changes.
        lightOn = true;
        applyTorch(camera, true);
    }

    /**
     * 关闭闪光灯
     */
    public synchronized void closeLight() {
        lightOn = false;
        applyTorch(camera, false);
    }

    private void applyTorch(Camera theCamera, boolean on) {
        if (theCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = theCamera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                theCamera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            LogUtil.loge(TAG, "applyTorch :: " + e);
        }
    }

    /**
     * 扫描框在取景框（预览界面）中的位置
     */
    public synchronized Rect getFramingRect() {
        // Example for TYPE_QRCODE at density 3 on a 1080x1920 surface with no visible height set:
        // size = (int)(720 + 0.5) = 720, which min keeps at 720. left = (1080 - 720) / 2 = 180 and
        // top = (1920 - 720) / 2 = 600, giving Rect(180, 600, 900, 1320). TYPE_REDEMPTION would
        // use 1080 * 3 / 4 = 810 instead. Returns null when no screen size is known.
        if (framingRect == null) {
            Point screen = screenResolution != null ? screenResolution : getDisplaySize();
            if (screen == null) {
                return null;
            }
            int visibleHeight = mVisibalHeight > 0 ? mVisibalHeight : screen.y;
            int size;
            if (type == TYPE_REDEMPTION) {
                size = screen.x * 3 / 4;
            } else {
                size = (int) (QRCODE_FRAME_DP * context.getResources().getDisplayMetrics().density + 0.5f);
            }
            size = Math.min(size, Math.min(screen.x, visibleHeight));
            int left = (screen.x - size) / 2;
            // 扫描框在 [marginTop, marginTop + visibleHeight] 的窗口区域里上下居中，换算成取景框内的坐标
            int top = (visibleHeight - size) / 2;
            if (top < 0) {
                top = 0;
            }
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /**
     * 扫描框在（已旋转成竖屏的）预览数据中的位置
     */
    public synchronized Rect getFramingRectInPreview() {
        // Scales the view rectangle into data coordinates, swapping the camera width and height
        // when the data is rotated. Example: camera 1920x1080 rotated to 1080x1920 data, screen
        // 1080x2160, frame top 720 and bottom 1440. Then top = 720 * 1920 / 2160 = 640 and bottom
        // = 1440 * 1920 / 2160 = 1280. Returns null until the camera has been configured.
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            Point camera = cameraResolution;
            Point screen = screenResolution;
            if (frame == null || camera == null || screen == null) {
                return null;
            }
            int dataWidth = isRotated() ? camera.y : camera.x;
            int dataHeight = isRotated() ? camera.x : camera.y;
            Rect rect = new Rect();
            rect.left = frame.left * dataWidth / screen.x;
            rect.right = frame.right * dataWidth / screen.x;
            rect.top = frame.top * dataHeight / screen.y;
            rect.bottom = frame.bottom * dataHeight / screen.y;
            // Clips the scaled rectangle to the data bounds so that integer rounding cannot push
            // it outside the frame.
            rect.intersect(0, 0, dataWidth, dataHeight);
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * 预览数据是否需要旋转 90° 才与界面方向一致
     */
    public boolean isRotated() {
        return displayOrientation == 90 || displayOrientation == 270;
    }

    /**
     * 按扫描框裁剪预览数据，生成亮度源。data 须已与界面方向一致。
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // With no usable rectangle the whole frame is decoded. Otherwise the offsets and size are
        // clamped so the crop stays inside width x height, which must be the rotated dimensions
        // when isRotated() is true.
        Rect rect = getFramingRectInPreview();
        if (rect == null || rect.isEmpty()) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        int left = Math.max(0, Math.min(rect.left, width - 1));
        int top = Math.max(0, Math.min(rect.top, height - 1));
        int w = Math.min(rect.width(), width - left);
        int h = Math.min(rect.height(), height - top);
        return new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * Continuous-picture focus is preferred, then auto focus. Otherwise the camera's own mode is
     * left unchanged. continuousFocus records the choice so requestAutoFocus knows whether to
     * skip. If setParameters fails, the error is logged and setup goes on with the camera's
     * current settings.
     */
    private void configure(Camera theCamera) {
        Camera.Parameters parameters = theCamera.getParameters();
        Point preview = choosePreviewSize(parameters, screenResolution);
        if (preview != null) {
            parameters.setPreviewSize(preview.x, preview.y);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        continuousFocus = false;
        if (focusModes != null) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                continuousFocus = true;
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        String flash = lightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (flashModes != null && flashModes.contains(flash)) {
            parameters.setFlashMode(flash);
        }
        try {
            theCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            LogUtil.loge(TAG, "configure :: setParameters failed " + e);
        }
        theCamera.setDisplayOrientation(displayOrientation);

        // Reads the size back from the camera, so cameraResolution reflects what is actually in
        // use even if the chosen size was refused.
        Camera.Size size = theCamera.getParameters().getPreviewSize();
        if (size != null) {
            cameraResolution = new Point(size.width, size.height);
        } else {
            cameraResolution = preview;
        }
    }

    /**
     * 选择宽高比最接近预览界面、且像素数不超过 1920x1080 的最大预览尺寸（相机方向）
     */
    private Point choosePreviewSize(Camera.Parameters parameters, Point screen) {
        // Example: for a rotated 1080x1920 surface the target ratio is 1920/1080 ≈ 1.778.
        // Candidates 1920x1080 (diff 0) and 1280x720 (diff 0) tie within 0.01, so the larger
        // 1920x1080 wins, and 1440x1080 (diff ≈ 0.444) loses. When the camera lists no sizes, its
        // current size is returned.
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            Camera.Size current = parameters.getPreviewSize();
            return current == null ? null : new Point(current.width, current.height);
        }
        float targetRatio;
        if (screen == null || screen.x <= 0 || screen.y <= 0) {
            // With no known surface size, 16:9 is assumed.
            targetRatio = 16f / 9f;
        } else if (isRotated()) {
            targetRatio = (float) Math.max(screen.x, screen.y) / Math.min(screen.x, screen.y);
        } else {
            targetRatio = (float) screen.x / screen.y;
        }
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int pixels = size.width * size.height;
            if (pixels > MAX_PREVIEW_PIXELS || pixels <= 0) {
                continue;
            }
            float ratio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            float diff = Math.abs(ratio - targetRatio);
            // Within 0.01 of the best ratio difference, the size with more pixels is preferred.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && pixels > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        if (best == null) {
            // Used when every listed size is over the pixel cap: the first listed size is taken.
            best = sizes.get(0);
        }
        return new Point(best.width, best.height);
    }

    /**
     * Returns the first back-facing id. If there is none, it returns 0 when any camera exists and
     * -1 when there are no cameras.
     */
    private int findBackCamera() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    /**
     * Example: a back sensor mounted at 90 with display rotation 0 gives (90 - 0 + 360) % 360 =
     * 90. A front sensor at 270 gives (360 - 270) % 360 = 90, which undoes the mirroring. With no
     * camera id, a sensor at 90 is assumed.
     */
    private int computeDisplayOrientation(int cameraId) {
        int degrees = 0;
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager != null && manager.getDefaultDisplay() != null) {
            switch (manager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
                    break;
            }
        }
        if (cameraId < 0) {
            return (90 - degrees + 360) % 360;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int result = (info.orientation + degrees) % 360;
            return (360 - result) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * A null return makes getFramingRect() return null as well.
     */
    private Point getDisplaySize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics == null || metrics.widthPixels <= 0 || metrics.heightPixels <= 0) {
            return null;
        }
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
