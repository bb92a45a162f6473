// Stand-in for AndEngine GLES1 (org.anddev.andengine): Engine. No renderer and no update thread: start() ticks onUpdate(1/fps)
// on the main looper (Handler.postDelayed, so Robolectric's clock drives it). A tick runs the engine's
// update handlers, the scene, the camera (chase entity, bounds) and the camera's HUD. Touches from the RenderSurfaceView go
// to the HUD first (camera coordinates), then to the scene (scene coordinates).
package org.anddev.andengine.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.controller.ITouchController;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;

public class Engine implements SensorEventListener {
	private final Camera mCamera;
	private Scene mScene;
	protected int mFramesPerSecond = 60;
	private boolean mRunning;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final CopyOnWriteArrayList<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private Vibrator mVibrator;
	private ITouchController mTouchController;
	private float mSurfaceWidth;
	private float mSurfaceHeight;
	private IAccelerometerListener mAccelerometerListener;
	private final AccelerometerData mAccelerometerData = new AccelerometerData();

	private final Runnable mTick = new Runnable() {
		public void run() {
			mHandler.postDelayed(this, 1000 / mFramesPerSecond);
			onUpdate(1f / mFramesPerSecond);
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
	}

	public Scene getScene() { return mScene; }
	public void setScene(final Scene pScene) { mScene = pScene; }
	public TextureManager getTextureManager() { return mTextureManager; }
	public FontManager getFontManager() { return mFontManager; }
	public SoundManager getSoundManager() { return mSoundManager; }
	public MusicManager getMusicManager() { return mMusicManager; }
	public void setTouchController(final ITouchController pTouchController) { mTouchController = pTouchController; }

	public void onLoadComplete(final Scene pScene) { setScene(pScene); }

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mHandler.postDelayed(mTick, 1000 / mFramesPerSecond);
		}
	}

	public void stop() {
		if (mRunning) {
			mRunning = false;
			mHandler.removeCallbacks(mTick);
		}
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) { mUpdateHandlers.add(pUpdateHandler); }
	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) { mUpdateHandlers.remove(pUpdateHandler); }

	public void onUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler handler : mUpdateHandlers) handler.onUpdate(pSecondsElapsed);
		final Scene scene = mScene;
		if (scene != null) scene.onUpdate(pSecondsElapsed);
		mCamera.onUpdate(pSecondsElapsed);
		final HUD hud = mCamera.getHUD();
		if (hud != null) hud.onUpdate(pSecondsElapsed);
	}

	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		if (!mRunning) return false;
		mSurfaceWidth = pView.getWidth();
		mSurfaceHeight = pView.getHeight();
		if (mTouchController != null) return mTouchController.onHandleMotionEvent(pMotionEvent, this);
		return onTouchEvent(pMotionEvent.getX(), pMotionEvent.getY(), pMotionEvent.getActionMasked(), pMotionEvent.getPointerId(0), pMotionEvent);
	}

	public boolean onTouchEvent(final float pSurfaceX, final float pSurfaceY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
		final TouchEvent sceneTouchEvent = TouchEvent.obtain(pSurfaceX, pSurfaceY, pAction, pPointerID, pMotionEvent);
		mCamera.convertSurfaceToSceneTouchEvent(sceneTouchEvent, mSurfaceWidth, mSurfaceHeight);
		final HUD hud = mCamera.getHUD();
		if (hud != null) {
			final TouchEvent hudTouchEvent = TouchEvent.obtain(sceneTouchEvent.getX(), sceneTouchEvent.getY(), pAction, pPointerID, pMotionEvent);
			mCamera.convertSceneToCameraSceneTouchEvent(hudTouchEvent);
			if (hud.onSceneTouchEvent(hudTouchEvent)) return true;
		}
		final Scene scene = mScene;
		return scene != null && scene.onSceneTouchEvent(sceneTouchEvent);
	}

	public boolean enableVibrator(final Context pContext) {
		mVibrator = (Vibrator) pContext.getSystemService(Context.VIBRATOR_SERVICE);
		return mVibrator != null;
	}

	public void vibrate(final long pMilliseconds) {
		// Called before enableVibrator, this stub throws NullPointerException; AndEngine throws
		// IllegalStateException telling you to enable the vibrator first.
		mVibrator.vibrate(pMilliseconds);
	}

	public boolean enableAccelerometerSensor(final Context pContext, final IAccelerometerListener pAccelerometerListener) {
		final SensorManager sensorManager = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
		final Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null) return false;
		mAccelerometerListener = pAccelerometerListener;
		return sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public boolean disableAccelerometerSensor(final Context pContext) {
		((SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
		mAccelerometerListener = null;
		return true;
	}

	public void onSensorChanged(final SensorEvent pEvent) {
		if (mAccelerometerListener != null) {
			// Passes the same AccelerometerData each time without copying pEvent's values, so
			// listeners get no readings; AndEngine fills it from the event before calling the
			// listener.
			mAccelerometerListener.onAccelerometerChanged(mAccelerometerData);
		}
	}

	public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy) {
	}
}
