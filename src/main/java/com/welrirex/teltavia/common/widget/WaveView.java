/*
 * Draws a circular fill gauge: a circle used as a clip mask, two translucent sine waves whose
 * level moves toward a target, and a bitmap that bobs and rocks between them, with the whole
 * drawing optionally turned by a sensor angle. The constructors set up paints and paths. The first
 * layout fixes the wave size and starts MyThread, which advances the wave phases, steps
 * waveBaseline toward targetHeight and posts redraw messages. A second loop, run(), is started
 * from surfaceCreated and posts its own redraws every 5 ms. updateProgress only moves
 * targetHeight, and onDraw rebuilds both wave paths from the shared phase and baseline fields on
 * every frame.
 */
package com.welrirex.teltavia.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class WaveView extends SurfaceView implements SensorEventListener,Runnable,SurfaceHolder.Callback {
	/**
	 * iPath holds the circle used as the clip mask; path is drawn beneath the bitmap and path2
	 * over it, and setPath rebuilds both every frame.
	 */
	private Path iPath, path,path2;// 画圆形，水波纹路径对象

	/**
	 * Top of the water surface in view coordinates
	 */
	private float waterTop = 0.0f;

	private final Paint circlePaint = new Paint();

	private float fillRatio = 0.5f;

	private float waveHeight = 4.0f;
	private float circleRadius = 1.0f;
	private int circleColor = Color.parseColor("#ffffff");// 小圆圈的颜色

	private int viewWidth = 0;// 可视区域宽度
	private int viewHeight = 0;// 可视区域高度
	/**
	 * Gap between the circle and the view's top and bottom: radius is viewHeight / 2 minus this,
	 * so a view 200 px high gets radius 90.
	 */
	private int circleMargin = 10;// 小圆圈边框的大小


	private float waterLevel = 0.0f;
	public int waveColor = Color.parseColor("#3200ddff");// 波浪状的颜色
	public int waveColor2 = Color.parseColor("#1E00ddff");// 波浪状的颜色

	private int phase = 0; // 波的初始位置
	private float phase2 = 2; // 波的初始位置2
	/**
	 * Y of the waves' centre line in view pixels, so a larger value means lower water; it holds
	 * -50 only until the first layout sets it to baseBlank.
	 */
	private float waveBaseline=-50f; // 设置基准线
	private float palstance = 0.5f;  // 波的角速度
	private int amplitude = 20;// 设置振幅
	/**
	 * Percent filled, derived from waveBaseline by the wave thread.
	 */
	private int progress=0; // 设置当前进度
	/**
	 * Milliseconds the wave thread sleeps between ticks.
	 */
	private int refreshTime=4;  // 设置刷新频率
	
	
	/**
	 * Baseline value that the wave thread moves waveBaseline toward, one pixel per tick.
	 */
	private float targetHeight;
	/**
	 * Baseline for empty progress, 90% of the wave height; full progress maps to 0.
	 */
	private float baseBlank;
	private Paint wavePaint,wavePaint2;
	public final int DEFAULT_ABOVE_WAVE_ALPHA = 50;// 水波纹上层参数
	public final int DEFAULT_BLOW_WAVE_ALPHA = 70; // 水波纹下层参数

	/**
	 * 水波图片属性
	 */
	private int width;  // 水波宽度
	private int height;  // 水波高度
	private int resource;  // 水波图片资源
	private Bitmap wavePic;   // 水波图片


	//重力感应器属性
	private int orietationRaw;//感应器接收到的原始永久
	private float orietationRawLast = 0;//感应器接收到的原始与前一次之差永久
	private float lastorientation;

	private boolean sensorIsRunning = false;//是否开启传感器
	private float orientation;//加速度方向
	private float orientationDiff;//加速度方向之差

	/**
	 * Direction of each oscillator in onDraw: 0 counts up, 1 counts down.
	 */
	private int translateFlag = 0,rotateFlag = 0;//0或1，是否加一、减一

	private int translateSum = 0;//加减的和
	/**
	 * Steps from rest to a peak of the bob; TRANSLATESUM_ATI is the bob's height in pixels.
	 */
	private float TRANSLATESUM_MAX = 10.0f;
	private float TRANSLATESUM_ATI = 20.0f;
	private int rotateSum = 0;//加减的和
	/**
	 * Same pair for the rocking, with ROTATESUM_ATI giving the peak angle in degrees.
	 */
	private float ROTATESUM_MAX = 10.0f;
	private float ROTATESUM_ATI = 15.0f;
	/**
	 * Largest change in canvas rotation, in degrees, allowed per frame, so a sensor jump is eased
	 * in over several frames.
	 */
	private float MAX_ORIENTATION = 1.0f;//乘加改变量
	
	boolean isViewInitialed=false;

	private float locationTranslate;//设置偏移
	private float locationRotate;//设置旋转
	
	/**
	 * Created without a Looper argument, so messages are handled on the looper of the thread that
	 * constructs the view, and invalidate runs there; run() feeds it.
	 */
	private Handler rHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				invalidate();
				break;

			}

		}
	};
	
	
	
	/**
	 * Same redraw handling, fed by MyThread.
	 */
	private Handler mHandler= new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				invalidate();
				break;

			default:
				break;
			}
			
		}
		
	};
	


	public WaveView(Context context) {
		super(context);
		this.context=context;
		init();
		initCirclePath();
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		boolean sensorIsRunning = this.sensorIsRunning;
		init();
		initCirclePath();
	}

	public WaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		init();
		initCirclePath();
	}

	// 设置波浪状的参数
	private void init() {

		// Registers for surfaceCreated and surfaceDestroyed, which start and stop both loops.
		getHolder().addCallback(this);
		wavePaint = new Paint();
		wavePaint.setAntiAlias(true);
		wavePaint.setColor(waveColor);
		// setColor also sets alpha from the colour, so the fixed alpha has to come after it and
		// replaces the alpha in waveColor.
		wavePaint.setAlpha(DEFAULT_ABOVE_WAVE_ALPHA);
		wavePaint2=new Paint();
		wavePaint2.setAntiAlias(true);
		wavePaint2.setColor(waveColor2);
		wavePaint2.setAlpha(DEFAULT_BLOW_WAVE_ALPHA);
		path = new Path();
		path2=new Path();

	}
	
	// 设置小圆圈的参数
	private void initCirclePath() {

		circlePaint.setStrokeWidth(1);
		iPath = new Path();

	}

	@SuppressLint("NewApi")
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// A software layer makes the software canvas render the circular clipPath in onDraw.
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
	}
	
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();


		// Eases the canvas rotation from the last drawn angle toward the sensor angle.
		if(sensorIsRunning){

			// Java's % keeps the sign, so negatives are shifted into [0, 360): -9 becomes 351.
			orientation = orientation>=0 ? orientation%360 : (orientation%360)+360;
			lastorientation = lastorientation>=0 ? lastorientation%360 : (lastorientation%360)+360;

			//处理0/360度交界，防止不良跳变效果
			if(lastorientation>270&&lastorientation<360&&orientation>=0&&orientation<90){
				lastorientation = lastorientation-360;
			}else if(orientation>270&&orientation<360&&lastorientation>=0&&lastorientation<90){
				lastorientation = lastorientation+360;
			}

			orientationDiff = orientation-lastorientation;

			// Clamps the step to MAX_ORIENTATION; in the example above the drawn angle becomes -9,
			// one degree past the last.
			if(orientationDiff>=MAX_ORIENTATION){
				this.orientation = lastorientation+MAX_ORIENTATION;
			}else if(orientationDiff<=-MAX_ORIENTATION){
				this.orientation = lastorientation-MAX_ORIENTATION;
			}

			// Rotates the whole drawing about the view centre by the negative of the angle.
			canvas.rotate(-orientation, getWidth()/2, getHeight()/2);

			lastorientation = orientation;
		}

		viewWidth = getWidth();
		viewHeight = getHeight();

		// 确定小圆圈大小

		circleRadius = viewHeight / 2 - circleMargin;

		// With height 200, fillRatio 0.5 and waveHeight 4, waterTop is 96 and waterLevel is 100.
		waterTop = viewHeight * (1.0f - fillRatio) - waveHeight;

		waterLevel = waterTop + waveHeight;

		iPath.reset();

		circlePaint.setColor(circleColor);


		int playerPhotoX = viewWidth/2;
		int playerPhotoY = viewHeight/2;

		// Drawn before clipping, so the circle fills the mask area behind the waves.
		canvas.drawCircle(playerPhotoX, playerPhotoY, circleRadius, circlePaint);

		iPath.addCircle(playerPhotoX, playerPhotoY, circleRadius, Path.Direction.CCW);

		// From API 28, clip ops other than INTERSECT and DIFFERENCE are rejected for apps
		// targeting it, so REPLACE is limited to older releases; both keep later drawing inside
		// the circle.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {

			canvas.clipPath(iPath, Region.Op.INTERSECT);

		} else {

			canvas.clipPath(iPath, Region.Op.REPLACE);

		}
		// 设置波浪
		setPath();
		// 绘制波浪
		canvas.drawPath(path, wavePaint);

		//图片动画，让图片上下移动
		if(translateSum>=TRANSLATESUM_MAX){
			translateFlag = 1;
		}else if(translateSum<=-TRANSLATESUM_MAX){
			translateFlag = 0;
		}
		// translateSum walks -10..10 and back, one step per frame, turning round at either end.
		if(translateFlag==1){
			translateSum--;
		}else if(translateFlag==0){
			translateSum++;
		}

		//图片动画，让图片旋转
		if(rotateSum>ROTATESUM_MAX){
			rotateFlag = 1;
		}else if(rotateSum<-ROTATESUM_MAX){
			rotateFlag = 0;
		}
		// rotateSum uses strict comparisons, so it runs -11..11 before turning round.
		if(rotateFlag==1){
			rotateSum--;
		}else if(rotateFlag==0){
			rotateSum++;
		}

		// The constant is pi/180, so each step adds 9 degrees to the sine: translateSum 10 gives
		// sin 90° = 1, a 20 px drop of the bitmap, and rotateSum 10 gives 15° of rotation.
		locationTranslate = (float) Math.sin(translateSum*90/TRANSLATESUM_MAX*0.017453292519943295);
		locationRotate = (float) Math.sin(rotateSum*90/ROTATESUM_MAX*0.017453292519943295);

		Matrix matrix = new Matrix();

		// Centres the bitmap on (width/2, height/2) of the wave area and shifts it down by up to
		// TRANSLATESUM_ATI; the rotation is applied after this, about that same centre.
		matrix.postTranslate(width/2-wavePic.getWidth()/2,
				height/2-wavePic.getHeight()/2+TRANSLATESUM_ATI*locationTranslate);
		//locationRotate*ROTATESUM_ATI，这个表示绕（width/2,height/2）旋转的角度
		matrix.postRotate(locationRotate*ROTATESUM_ATI, width/2, height/2);

		canvas.drawBitmap(wavePic, matrix, null);//这样就可以支持旋转了。
		// Drawn after the bitmap, so this wave overlays it.
		canvas.drawPath(path2, wavePaint2);

	}

	/**
	 * Samples both sine curves once per pixel across the wave width, then closes each curve down
	 * to the bottom corners so it can be filled. It reads width, height, amplitude, palstance, the
	 * phases and waveBaseline, which the wave thread changes between frames.
	 */
	private void setPath() {
		path.reset();
		int y=0;
		int x=0;
		for (; x < width; x ++) {

			// 参数 amplitude * Math.sin((palstance * x + phase)*Math.PI/180) + waveBaseline
			// 是计算Y坐标的算法。此算法就是正弦曲线的算法。
			// amplitude 表示正弦曲线震动的幅度， palstance 表示角速度(X轴密度)、
			// phase 表示相位、 waveBaseline 表示基准线。
			// 利用正弦曲线公式就可算出Y的坐标，然后连接至Path即可。
			y = (int) (amplitude * Math.sin((palstance * x + phase)*Math.PI/180) + waveBaseline);

			// 起点
			if (x == 0) {
				path.moveTo(x, y);
			}
			// The control point equals the current point, so each pixel adds a near-straight
			// segment one pixel long.
			path.quadTo(x, y, x + 1, y);
		}
		// 闭合路径，填充至底部
		path.lineTo(width, height);
		path.lineTo(0, height);
		path.close();

		path2.reset();
		y=0;
		x=0;
		for (; x < width; x ++) {	
			// Two thirds of the angular speed plus a 90° offset: with palstance 0.5 the first wave
			// repeats every 720 px and this one every 1080 px, and phase2 grows by 0.8 per tick
			// instead of 1.
			y = (int) (amplitude * Math.sin((palstance * x*2/3 + phase2+90)*Math.PI/180) + waveBaseline);
			if (x == 0) {
				path2.moveTo(x, y);
			}	
			path2.quadTo(x, y, x + 1, y);
		}
		// 闭合路径，填充至底部
		path2.lineTo(width, height);
		path2.lineTo(0, height);
		path2.close();
	}

	
	/**
	 * 更新进度条圆形波动
	 * @param progress
	 */
	public void updateProgress(float progress){
		// Values outside 0..1 are ignored. With height 200 baseBlank is 180, so 0.5 sets the
		// target to 90, and the wave thread climbs there over 90 ticks.
		if (progress>=0&&progress<=1) {
			targetHeight = baseBlank * (1-progress);
		}

	}
	
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	
		
	}



	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Runs on every layout, but initLayoutParams acts only the first time.
		initLayoutParams();
	
	
	}
	
	private void initLayoutParams() {
       // Runs only on the first layout. It overwrites sizes from setWaveSize and starts the wave
       // thread; surfaceCreated starts it again after the surface went.
       if (!isViewInitialed) {
		height=getHeight();
		width=getWidth();
		baseBlank=(float) (height*0.9);
		waveBaseline = targetHeight = baseBlank;
		
		// On the first surfaceCreated isRun is still true, so the wave thread first starts here.
		MyThread mThread=new MyThread();
		mThread.start();
		isViewInitialed=true;
	}
		
	}


	/**
	 * Wave ticker: while isRun, every refreshTime ms it advances both phases, steps waveBaseline
	 * one pixel toward targetHeight, recomputes progress and posts a redraw.
	 */
	class MyThread extends Thread {

		@Override
		public void run() {
			// 恒定循环
			while (isRun) {

				// 更换波浪状位置
				phase++;
				phase2+=0.8f;
				if (waveBaseline > targetHeight) {
					waveBaseline = waveBaseline - 1;
					// Baseline 90 with baseBlank 180 gives (180 - 90) / 180 * 100 = 50.
					progress = (int) ((baseBlank - waveBaseline)/ baseBlank * 100);
				} else if (waveBaseline < targetHeight) {
					waveBaseline = waveBaseline + 1;
					progress =  (int) ((baseBlank - waveBaseline)/ baseBlank * 100);
				}
				// phase stays in 0..359; sin repeats every 360 degrees, so the wrap leaves the
				// curve unchanged.
				if (phase==360) {
					phase=0;
				}
				mHandler.sendEmptyMessage(1);
				try {
					// 刷新时间
					Thread.sleep(refreshTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		}
	}
	
	/**
	 * setColor overwrites the alpha, so the fixed alphas are set again afterwards; returns this
	 * for chaining.
	 */
	public WaveView setWaveColor(int waveColor,int waveColor2) {
		this.waveColor = waveColor;
		this.waveColor2 = waveColor2;
		wavePaint.setColor(this.waveColor);
		wavePaint2.setColor(this.waveColor2);
		wavePaint.setAlpha(DEFAULT_ABOVE_WAVE_ALPHA);
		wavePaint2.setAlpha(DEFAULT_BLOW_WAVE_ALPHA);
		return this;
	}
	
	public WaveView setWaveSize(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}
	
	/**
	 * Returns a new array on each call.
	 */
	public int[] getWaveSize() {
		return new int[] { width, height };
	}
	
	public WaveView setWavePic(int resource) {
		this.resource = resource;
		wavePic = BitmapFactory.decodeResource(getResources(), resource);
		// SurfaceView skips onDraw by default. Drawing is turned on once the picture onDraw needs
		// is set.
		setWillNotDraw(false);
		return this;
	}
	
	/**
	 * Peak height of both waves, in pixels, above and below waveBaseline.
	 */
	public WaveView setAmplitude(int amplitude) {
		this.amplitude = amplitude;
		return this;
	}

	/**
	 * Degrees of sine phase per pixel; the first wave's wavelength is 360 / palstance pixels.
	 */
	public WaveView setPalstance(float palstance) {
		this.palstance = palstance;
		return this;
	}

	public WaveView setRefreshTime(int refreshTime) {
		this.refreshTime = refreshTime;
		return this;
	}



	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Acts only while sensorIsRunning, turning the reading into the angle that onDraw eases
		// toward.
		if(sensorIsRunning){
			float[] values = event.values;

			// Stays -1 when the tilt check fails, which onDraw treats as 359.
			orientation=-1;
			float x1 = -values[0]; 
			float y1 = -values[1];  
			float z1 = -values[2]; 
			// Squared length of the x/y part; the angle is used only when this is at least a
			// quarter of z squared, meaning the x/y length is at least half of |z|.
			float magnitude = x1*x1+y1*y1;

			// Don't trust the angle if the magnitude is small compared to the z value  

			if (magnitude * 4 >= z1*z1) {  
				//atan2():反正切计算得到的是弧度，将它*57.29578=180/pi  得到的是角度  
				orientation = (float) Math.atan2(-y1, x1) * 57.29578f; 
				// The new angle is adopted only when it differs from the last stored angle by more
				// than 6 degrees; otherwise the last drawn angle is kept.
				orietationRaw = 90 - Math.round(orientation);
				// 与上次角度相差超过6度才更新
				if(Math.abs(orietationRaw-orietationRawLast)>6){

					orientation = 90 - Math.round(orientation);
				}else{
					orientation = lastorientation;
				}

				//将角度纠正在360度范围内，比如270度和－90度是一样的方向，150度和510度是一样的方向。
				while (orientation >= 360) {  
					orientation -= 360;  
				}  
				while (orientation < 0) {  
					orientation += 360;  
				}  
				//角度大于15度 小于180度的，直接是15度。
				while (orientation > 15 && orientation < 180) {  
					orientation = 15;  
				}   
				//角度小于345度 大于等于180度的，直接是345度。
				while (orientation < 345 && orientation >= 180){ 
					orientation = 345;  
				}   

				// After the clamps the angle lies in [0, 15] or [345, 360), for example 60 becomes
				// 15 and 200 becomes 345; this clamped value is the reference for the next
				// 6-degree check.
				orietationRawLast = orientation;
			} 
		}



	}

	/**
	 * While mIsRunning, posts a redraw to rHandler every 5 ms, separate from the wave ticker.
	 */
	@Override
	public void run() {
		while(mIsRunning){
			rHandler.sendEmptyMessage(1);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	Context context;
	
	private boolean mIsRunning=false;
	private boolean isRun=true;
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Starts a new redraw thread each time the surface is created.
		mIsRunning=true;
		new Thread(this).start();
		// isRun is false only after surfaceDestroyed; the wave thread restarts here only if the
		// first layout already ran, otherwise initLayoutParams starts it.
		if (!isRun) {
			isRun=true;
			if (isViewInitialed) {
				new MyThread().start();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Both loops see the cleared flags and exit after their current sleep.
		mIsRunning=false;
		isRun=false;
	}

}
