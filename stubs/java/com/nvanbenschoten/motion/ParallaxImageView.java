/*
 * Stand-in for ParallaxImageView of Motion (com.nvanbenschoten.motion), which no registry here
 * serves. An ImageView that shows its picture enlarged to cover the view with some room to spare,
 * and, while registerSensorManager() is in force, slides the picture with the device's tilt
 * (read from the rotation vector sensor, measured from the attitude at the first reading).
 */
package com.nvanbenschoten.motion;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ParallaxImageView extends AppCompatImageView implements SensorEventListener {

    /** How much larger than the view the picture is drawn, giving it room to move. */
    private static final float INTENSITY = 1.2f;
    /** Tilt (radians) at which the picture reaches the end of its room. */
    private static final float MAX_TILT = (float) (Math.PI / 6);

    private SensorManager sensorManager;
    private boolean registered;
    private float[] baseOrientation;
    private float tiltX;
    private float tiltY;

    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];

    public ParallaxImageView(Context context) {
        this(context, null);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    public void registerSensorManager() {
        if (registered) {
            return;
        }
        if (sensorManager == null) {
            sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor == null) {
            return;
        }
        baseOrientation = null;
        registered = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void unregisterSensorManager() {
        if (!registered || sensorManager == null) {
            return;
        }
        sensorManager.unregisterListener(this);
        registered = false;
        tiltX = 0;
        tiltY = 0;
        updateMatrix();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) {
            return;
        }
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        SensorManager.getOrientation(rotationMatrix, orientation);
        if (baseOrientation == null) {
            baseOrientation = orientation.clone();
        }
        // orientation[1] is pitch (front/back), orientation[2] is roll (left/right).
        tiltX = clamp((orientation[2] - baseOrientation[2]) / MAX_TILT);
        tiltY = clamp((orientation[1] - baseOrientation[1]) / MAX_TILT);
        updateMatrix();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    /** Covers the view with the picture scaled INTENSITY times, then shifts it by the tilt. */
    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int dWidth = drawable.getIntrinsicWidth();
        int dHeight = drawable.getIntrinsicHeight();
        if (dWidth <= 0 || dHeight <= 0) {
            return;
        }
        float scale = Math.max((float) viewWidth / dWidth, (float) viewHeight / dHeight) * INTENSITY;
        float scaledWidth = dWidth * scale;
        float scaledHeight = dHeight * scale;
        float roomX = (scaledWidth - viewWidth) / 2f;
        float roomY = (scaledHeight - viewHeight) / 2f;

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(-roomX + tiltX * roomX, -roomY + tiltY * roomY);
        setImageMatrix(matrix);
    }

    private static float clamp(float value) {
        return Math.max(-1f, Math.min(1f, value));
    }
}
