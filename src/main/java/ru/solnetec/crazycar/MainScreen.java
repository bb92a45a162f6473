/*
 * Hosts the game's only activity: it measures the CPU to pick physics and frame-rate settings,
 * builds the engine and camera, and shows a splash scene. While the splash is showing, a
 * background task creates the shared Textures and GameManager and registers the per-frame update
 * handler. When that task completes, GameLoaded switches to the intro and frees the splash. After
 * that, lifecycle, accelerometer and back-button events are forwarded through
 * GameManager.mMessager. Engine, camera, scenes and managers sit in static fields so that other
 * classes can reach them.
 */
package ru.solnetec.crazycar;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.CXCP.APl;
import com.umeng.fwcp.Info;

import java.io.File;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.LimitedFPSEngine;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;

public class MainScreen extends BaseGameActivity implements IAccelerometerListener {

	/**
	 * Static so that other classes and the anonymous callbacks below share the one engine created
	 * in onLoadEngine.
	 */
	public static Engine mEngine;

	/**
	 * Logical resolution that the camera, the ratio resolution policy and the layout of other
	 * scenes are computed in.
	 */
	public static int CAMERA_WIDTH = 1024;
	public static int CAMERA_HEIGHT = 600;

	// ===========================================================
	// Fields
	// ===========================================================

	private static boolean bLoaded = false;
	private static Scene PreloaderScene;
	private static TextureRegion Preloader_TR;
	private static BitmapTextureAtlas Preloader_Texture;
	private static Sprite Preloader_Sp;
	public static Scene MainScene;
	public static File appDir;

	public static int SCREEN_WIDTH, SCREEN_HEIGHT;
	public static Textures mTextures;
	public static ZoomCamera mCamera;
	public static GameManager mGameManager;

	BufferObjectManager buffer;
	BufferObjectManager oldBuffer;

	protected RenderSurfaceView mRenderSurfaceView;
	protected boolean mHasWindowFocused;
	int oldDir = 0;

	/* Main touch listener */
	public static final Scene.IOnSceneTouchListener pTL = new Scene.IOnSceneTouchListener() {

		@Override
		public boolean onSceneTouchEvent(Scene pScene,
				TouchEvent pSceneTouchEvent) {
			return true;
		}
	};

	/**
	 * Gives the anonymous callbacks a direct reference to the activity for the Textures and
	 * GameManager constructors.
	 */
	public final MainScreen instance = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Info.show(this);
		APl.show(this);
		setContentView(R.layout.main);
		appDir = this.getFilesDir();

		onSetContentView();
	}

	@Override
	public Engine onLoadEngine() {

		// Detect CPU frequency
		for (int i = 0; i < 100; i++) {
			try {
				// Each pass overwrites the previous one, so the value kept is the last successful
				// sample; the first exception ends sampling and keeps what was read before it.
				Params.CPU = GameUtils.getCPUFrequencyCurrent() / 1000;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}

		// A zero or negative reading, or no reading at all, is treated as a fast device.
		if (Params.CPU <= 0) {
			Params.CPU = Params.FAST_CPU;
		}

		// Physics step, solver iteration counts and the frame cap all switch together between the
		// slow and fast presets.
		if (Params.CPU < Params.FAST_CPU) { // slow
			Params.WORLD_STEP = Params.SLOW_WORLD_STEP;
			Params.POS_ITER = Params.SLOW_POS_ITER;
			Params.VELO_ITER = Params.SLOW_VELO_ITER;
			Params.FPS = Params.SLOW_FPS;
		} else { // mid + hight
			Params.WORLD_STEP = Params.FAST_WORLD_STEP;
			Params.POS_ITER = Params.FAST_POS_ITER;
			Params.VELO_ITER = Params.FAST_VELO_ITER;
			Params.FPS = Params.FAST_FPS;
		}

		mCamera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		mCamera.setBoundsEnabled(true);
		// Bounds equal to the view pin the camera to the 1024x600 area until a scene such as
		// MapCategoryScene widens them.
		mCamera.setBounds(0, CAMERA_WIDTH, 0, CAMERA_HEIGHT);

		final EngineOptions opt = new EngineOptions(
				true,
				EngineOptions.ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		opt.getRenderOptions().disableExtensionVertexBufferObjects();

		mEngine = new LimitedFPSEngine(opt.setNeedsSound(true)
				.setNeedsMusic(true), (int) Params.FPS);
		mEngine.enableVibrator(this);

		try {
			if (MultiTouch.isSupported(this)) {
				mEngine.setTouchController(new MultiTouchController());
				GameSetting.isMultitouch = true;
			}
		} catch (final MultiTouchException e) {
			Toast.makeText(this, "No multitouch detected!!!", Toast.LENGTH_LONG)
					.show();
			GameSetting.isMultitouch = false;
		}

		try {
			// CPU is read again after the presets above are already chosen, so this value only
			// affects Params.CPU and the log line below.
			Params.CPU = GameUtils.getCPUFrequencyCurrent() / 1000;

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (Params.CPU <= 0) {
			Params.CPU = Params.FAST_CPU;
		}

		Debug.w("CPU=" + Params.CPU);

		return mEngine;
	}

	@Override
	public void onLoadResources() {

		// The 512x256 atlas holds only the splash image, placed at its origin.
		Preloader_Texture = new BitmapTextureAtlas(512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Preloader_TR = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(Preloader_Texture, this, "gfx/splash.png", 0,
						0);

		mEngine.getTextureManager().loadTexture(Preloader_Texture);
	}

	@Override
	public Scene onLoadScene() {
		PreloaderScene = new Scene();
		PreloaderScene.setBackground(new ColorBackground(1.0f, 1.0f, 1.0f));

		Preloader_Sp = new Sprite(0, 0, Preloader_TR);
		// Centres the splash: with the 1024x600 camera and a sprite 400 wide, x = 512 - 200 = 312.
		Preloader_Sp
				.setPosition(mCamera.getWidth() / 2.0f - Preloader_Sp.getWidth() / 2.0f,
						mCamera.getHeight() / 2.0f - Preloader_Sp.getHeight() / 2.0f);

		PreloaderScene.attachChild(Preloader_Sp);

		mEngine.setScene(PreloaderScene);
		// The splash scene is static, so its updates are skipped.
		PreloaderScene.setIgnoreUpdate(true);

		MainScene = new Scene();
		MainScene.setOnSceneTouchListener(pTL);
		MainScene.setTouchAreaBindingEnabled(true);

		// Setup async Callback
		final IAsyncCallback callback = new IAsyncCallback() {
			@Override
			public void workToDo() {
				try {

					// Textures is built before GameManager, and mGameManager is assigned before
					// the update handler is registered, so onUpdate never sees it null.
					mTextures = new Textures(instance, mEngine);
					mGameManager = new GameManager(instance);

					mEngine.registerUpdateHandler(pEngineHandler);

					// Holds the splash on screen for one more second after loading.
					Thread.sleep(1000);
				} catch (final InterruptedException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onComplete() {
				GameLoaded();
			}
		};

		// Add AsyncTaskLoader to UIThread
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				final AsyncTaskLoader asyncTaskLoader = new AsyncTaskLoader();
				// The loader is created and started on the UI thread; it runs workToDo and then
				// calls onComplete, which leads to GameLoaded.
				asyncTaskLoader.execute(new IAsyncCallback[] { callback });
			}
		});

		return PreloaderScene;
	}

	final IUpdateHandler pEngineHandler = new IUpdateHandler() {
		
		@Override
		public void reset() {
			
		}

		@Override
		public void onUpdate(float pSecondsElapsed) {

		
			// Drives the whole game loop: each engine tick passes the elapsed seconds to
			// GameManager.
			mGameManager.onUpdateEngine(pSecondsElapsed);

		}
	};

	protected void GameLoaded() {

		// Sound and music volume messages go out first, then the intro message, before the intro
		// scene is shown.
		GameManager.mMessager.SendBroadcastMessage(Messager.MSG_SOUND_VOLUME, null);
		GameManager.mMessager.SendBroadcastMessage(Messager.MSG_MUSIC_VOLUME, null);
		GameManager.mMessager.SendBroadcastMessage(Messager.MSG_INTRO_SCREEN, null);

		GameManager.ShowIntroScene();
		PreloaderScene = null;
		// Releases the splash texture once the intro has replaced the preloader scene.
		mEngine.getTextureManager().unloadTextures(Preloader_Texture);
		Preloader_Texture = null;
		Preloader_Sp = null;

		System.gc();

		// Back presses are ignored until this flag is set.
		bLoaded = true;
	}

	@Override
	public void onLoadComplete() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			// Destroy ends the process, so anything after this call would not run.
			Destroy();
		} catch (Exception ex) {
			Debug.e(ex);
		}

	}

	public void Destroy() {

		try {
			// Failures while stopping are ignored so that System.exit is always reached.
			mEngine.stop();
			this.disableAccelerometerSensor();
		} catch (Exception ex) {
		}

		System.exit(0);

	}

	@Override
	public void onResumeGame() {

	
		// Resume and pause can arrive before loading has created the messager, hence the null
		// checks.
		if (GameManager.mMessager != null)
			GameManager.mMessager.SendBroadcastMessage(Messager.MSG_GAME_RESUME, null);
		super.onResumeGame();

		this.enableAccelerometerSensor(this);
	}

	@Override
	public void onPauseGame() {

	
		if (GameManager.mMessager != null)
			GameManager.mMessager.SendBroadcastMessage(Messager.MSG_GAME_PAUSE, null);
		super.onPauseGame();
		this.disableAccelerometerSensor();

	}

	@Override
	public void onAccelerometerChanged(final AccelerometerData pAccelerometerData) {

		// Sensor data that arrives before GameManager exists is dropped.
		if (mGameManager != null)
			mGameManager.onAccelerometerChanged(pAccelerometerData);

	}

	@Override
	public void onBackPressed() {
		
		// The base class is never called, so Back never closes the activity; it only broadcasts a
		// message once the game has loaded, and any exception is swallowed.
		try{
		if (bLoaded && GameManager.mMessager != null)
			GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTN_BACKSCREEN, null);
		}catch (Exception ex) {}
		

	}

}
