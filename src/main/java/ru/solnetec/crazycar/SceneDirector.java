/*
 * Plays animated transitions between two scenes on a HUD overlay. switchScene stores the scenes
 * and per-update step sizes, then registers a starter handler. On the next update the starter
 * removes any transition handler and itself, resets the camera, and registers the handler for the
 * chosen algorithm. That handler advances a fixed step on each engine update, ignoring
 * pSecondsElapsed. When it ends, it hides the old scene, sets and shows the new one, hides the HUD
 * and unregisters itself.
 */
package ru.solnetec.crazycar;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.primitive.Rectangle;

public class SceneDirector {
	
	HUD mHUD;
	ZoomCamera mCamera;
	Engine mEngine;
	MyScene mOldScene;
	MyScene mNewScene;
	/**
	 * Number of update steps a fade or rotation spans; the per-step deltas are derived from it.
	 */
	float mTimeSwitch;
	float mAlpha;
	float mDAlpha;
	float mDRotate;
	float mCurRotation;
	float mFinalRotate;
	float mOldZoomFactor;
	float mZoomFactor;
	float mDZoom;
	
	boolean mBeginSwitch;
	Rectangle mFadeRect;
	
	/**
	 * Algorithm ids for pAlgoritm; any other value makes the starter register no handler, so no
	 * swap happens and the HUD stays visible.
	 */
	public static final int FADE = 1;
	public static final int CUBE = 2;
	public static final int CUBE_SCALE = 3;
	public static final int FADE_ROTATE = 4;
	int mAlgoritm;
	
	/**
	 * Index of the next tile CUBE reveals.
	 */
	int mCurIndex = 0;
	/**
	 * A 10-by-1 grid, so mSize is 10 and each tile is a full-height strip a tenth of the screen
	 * wide.
	 */
	final int mBCubeX;
	final int mBCubeY;
	float mBCubeW;
	float mBCubeH;
	
	final int mSize;
	
	ArrayList<Rectangle> mCubes;
	
	float mCurScale;
	final float mMaxScale;
	float mDScale;
	
	/**
	 * Defers the setup into the engine's update loop; it runs once, on the first update after
	 * switchScene.
	 */
	final IUpdateHandler pUHStarter = new IUpdateHandler() { 
        @Override
        public void reset() { }

        @Override
        public void onUpdate(float pSecondsElapsed)
        {
                onUpdateWhenStart(pSecondsElapsed);
        }
	};
	
	final IUpdateHandler pEngineHandlerFade = new IUpdateHandler() { 
        @Override
        public void reset() { }

        @Override
        public void onUpdate(float pSecondsElapsed)
        {
                onUpdateFade(pSecondsElapsed);
        }
	};

	final IUpdateHandler pEngineHandlerCube = new IUpdateHandler() { 
        @Override
        public void reset() { }

        @Override
        public void onUpdate(float pSecondsElapsed)
        {
                onUpdateCube(pSecondsElapsed);
        }
	};

	final IUpdateHandler pEngineHandlerFadeRotate = new IUpdateHandler() { 
        @Override
        public void reset() { }

        @Override
        public void onUpdate(float pSecondsElapsed)
        {
                onUpdateFadeRotate(pSecondsElapsed);
        }
	};
	
	final IUpdateHandler pEngineHandlerCubeScale = new IUpdateHandler() { 
        @Override
        public void reset() { }

        @Override
        public void onUpdate(float pSecondsElapsed)
        {
                onUpdateCubeScale(pSecondsElapsed);
        }
	};
	
	public SceneDirector()
	{
		// Full-screen black rectangle, transparent until a fade raises its alpha.
		mFadeRect = new Rectangle(0.0f,0.0f,MainScreen.CAMERA_WIDTH,MainScreen.CAMERA_HEIGHT);
		mFadeRect.setColor(0.0f, 0.0f, 0.0f, 0.0f);
		
		mHUD = new HUD();
		mHUD.setVisible(false);
		
		mBCubeX = 10;
		mBCubeY = 1;
		mBCubeH = MainScreen.CAMERA_HEIGHT/mBCubeY;
		mBCubeW = MainScreen.CAMERA_WIDTH/mBCubeX;
		
		mCubes = new ArrayList<Rectangle>();
		
		mSize = mBCubeX * mBCubeY;
		
		mMaxScale = 1.0f;
		
		float pXb = 0.0f;
		float pYb = 0.0f;

		// Grid of hidden tiles covering the screen, used by the cube transitions
		Rectangle cube;
		// Tiles are added column by column, so with one row the list runs left to right and CUBE
		// reveals the strips in that order.
		for (int i=0;i<mBCubeX;i++)
		{
			for (int j=0;j<mBCubeY;j++)
			{
				cube = new Rectangle(0, 0, mBCubeW, mBCubeH);
				cube.setVisible(false);
				cube.setColor(101.0f/255.0f, 163.0f/255.0f, 202.0f/255.0f);
				mHUD.attachChild(cube);
				cube.setPosition(pXb,pYb);
				// Scale center at the tile's middle, so CUBE_SCALE grows each tile outward from
				// its center.
				cube.setScaleCenter(cube.getWidth()/2, cube.getHeight()/2);
				pYb += mBCubeH;
				mCubes.add(cube);
				
			}
			pXb += mBCubeW;
			pYb = 0.0f;
			
		}
		
		
	}
	
	public void switchScene(ZoomCamera pCamera,Engine pEngine, MyScene pOldScene, MyScene pNewScene, float pTimeSwitch, int pAlgoritm)
	{
		mCamera = pCamera;
		mOldScene = pOldScene;
		mNewScene = pNewScene;
		
		mFinalRotate = 360.0f;
		// Non-positive durations fall back to 1, avoiding division by zero in the deltas below.
		if (pTimeSwitch <=0) 
			mTimeSwitch = 1.0f;
		else
			mTimeSwitch = pTimeSwitch;

		mBeginSwitch = true;
		// Example: mTimeSwitch 4 gives mDAlpha 0.25, mDRotate 90 degrees and mDZoom 0.25 per
		// update.
		mDAlpha = 1.0f/mTimeSwitch;
		mAlpha = 0.0f;
		
		mEngine = pEngine;
		
		mDRotate = mFinalRotate/mTimeSwitch;
		mDZoom = 1/mTimeSwitch;
		
		mCurRotation = 0.0f;
		mOldZoomFactor = 1.0f;
		mZoomFactor = mOldZoomFactor;
		
		mFadeRect.setAlpha(0.0f);
		mHUD.setVisible(true);
		
		mAlgoritm = pAlgoritm;
		mEngine.registerUpdateHandler(pUHStarter);
		mCamera.setHUD(mHUD);		
	}
	
	private void onUpdateWhenStart(float pSecondsElapsed)
	{
		// Removing every handler first stops any unfinished transition before the new one begins.
		mEngine.unregisterUpdateHandler(pEngineHandlerFade);
		mEngine.unregisterUpdateHandler(pEngineHandlerFadeRotate);
		mEngine.unregisterUpdateHandler(pEngineHandlerCube);
		mEngine.unregisterUpdateHandler(pEngineHandlerCubeScale);

		mEngine.unregisterUpdateHandler(pUHStarter);
		
		mCamera.setRotation(0.0f);
		mCamera.setZoomFactor(1.0f);
		mCamera.onUpdate(0);
		
		switch (mAlgoritm)
		{
			case FADE:
			{
				mEngine.registerUpdateHandler(pEngineHandlerFade);
				break;
			}
			case CUBE:
			{
				mCurIndex = 0;
				mEngine.registerUpdateHandler(pEngineHandlerCube);
				break;
			}
			case CUBE_SCALE:
			{
				// Tiles start at scale 0.1 and grow by mMaxScale/mTimeSwitch per update.
				mDScale = mMaxScale/mTimeSwitch;
				mCurScale = 0.1f;
				Rectangle pCube;
				for (int i=0;i<mSize; i++)
				{
					pCube = mCubes.get(i);
					pCube.setScale(0.1f);
					pCube.setVisible(true);
				}
				mEngine.registerUpdateHandler(pEngineHandlerCubeScale);
				break;
			}
			case FADE_ROTATE:
			{
				mEngine.registerUpdateHandler(pEngineHandlerFadeRotate);
				break;
			}
		}
	}
	private void onUpdateFade(float pSecondsElapsed)
	{
			if (mBeginSwitch)
			{

				if (mFadeRect.getParent() == null)
				{
					mHUD.setVisible(true);
					mHUD.attachChild(mFadeRect);
				}
					

				// With mDAlpha 0.25 the alpha goes 0.25, 0.5, 0.75, 1.0, and the fifth update
				// swaps scenes while the screen is fully black.
				if (mAlpha < 1.0f) 
				{
					mAlpha +=mDAlpha;
					mFadeRect.setAlpha(mAlpha);
				}
				else
				{
					hide(mOldScene);
					GameUtils.restoreCamera();

					mAlpha = 0.0f;
					mBeginSwitch = false;
					mEngine.unregisterUpdateHandler(pEngineHandlerFade);
					mEngine.setScene(mNewScene);
					show(mNewScene);
					
					mHUD.setVisible(false);
					mFadeRect.detachSelf();
					mFadeRect.setAlpha(0.0f);
					
					mCurRotation = 0.0f;
				}					
		}	
	}
	
	private void onUpdateFadeRotate(float pSecondsElapsed)
	{
			if (mBeginSwitch)
			{

				if (mFadeRect.getParent() == null)
				{
					mHUD.setVisible(true);
					mHUD.attachChild(mFadeRect);
				}
					
				// mCurRotation holds the rotation read before the last increment, so the check
				// lags one step: with 90 degrees per step the camera reaches 450 and the swap
				// happens on the sixth update.
				if (mCurRotation < mFinalRotate) 
				{
					mAlpha +=mDAlpha;
					mFadeRect.setAlpha(mAlpha);
					
					mCurRotation = mCamera.getRotation();
					mCamera.setRotation(mCurRotation + mDRotate);
					
					mZoomFactor = mCamera.getZoomFactor();
					// Zoom shrinks geometrically: with mDZoom 0.25 it goes 1, 0.8, 0.64 and so on.
					mZoomFactor /=1 + mDZoom;
					mCamera.setZoomFactor(mZoomFactor);
					
				}
				else
				{
					hide(mOldScene);
					GameUtils.restoreCamera();
					// Rotation and zoom are reset so the new scene is not left turned or zoomed
					// out.
					mCamera.setRotation(0.0f);
					mCamera.setZoomFactor(1.0f);

					mAlpha = 0.0f;
					mBeginSwitch = false;
					mEngine.unregisterUpdateHandler(pEngineHandlerFadeRotate);
					mEngine.setScene(mNewScene);
					show(mNewScene);
					
					mHUD.setVisible(false);
					mFadeRect.detachSelf();
				}					
		}	
	}
	
	private void onUpdateCube(float pSecondsElapsed)
	{
		if (mBeginSwitch) 
		{
			// One tile appears per update regardless of mTimeSwitch, so CUBE swaps scenes on the
			// eleventh update, once all 10 strips are shown.
			if (mCurIndex >= mSize)
			{
				hide(mOldScene);
				GameUtils.restoreCamera();
				mCamera.setRotation(0.0f);				
				mCamera.setZoomFactor(mOldZoomFactor);
				
				mAlpha = 0.0f;
				mBeginSwitch = false;
				
				mEngine.unregisterUpdateHandler(pEngineHandlerCube);
				
				mHUD.setVisible(false);
				
				Rectangle pCube;
				for (int i=0;i<mSize; i++)
				{
					pCube = mCubes.get(i);
					pCube.setVisible(false);
				}
				
				mEngine.setScene(mNewScene);
				show(mNewScene);
				
			} 
			else 
			{
				mCubes.get(mCurIndex).setVisible(true);
				mCurIndex++;
			}
		}
	}
	
	private void onUpdateCubeScale(float pSecondsElapsed)
	{
		if (mBeginSwitch) 
		{
			// The bound allows one step past mMaxScale: with mDScale 0.25 the scales applied are
			// 0.1, 0.35, 0.6, 0.85 and 1.1, and the next value, 1.35, ends the transition.
			if (mCurScale <= mMaxScale + mDScale)
			{

	   			for (Rectangle pCube : mCubes)
	   			{
	   				pCube.setScale(mCurScale);
	   			}
				mCurScale+=mDScale;

			}
			else // === FINISH
			{
				hide(mOldScene);
				GameUtils.restoreCamera();
				mCamera.setRotation(0.0f);				
				mCamera.setZoomFactor(mOldZoomFactor);
				
				mAlpha = 0.0f;
				mBeginSwitch = false;
				
				mEngine.unregisterUpdateHandler(pEngineHandlerCubeScale);
				
				mHUD.setVisible(false);
				
				Rectangle pCube;
				for (int i=0;i<mSize; i++)
				{
					pCube = mCubes.get(i);
					// Tiles return to scale 1 and hidden; the CUBE_SCALE start sets them back to
					// 0.1.
					pCube.setScale(1.0f);
					pCube.setVisible(false);
				}
				
				mEngine.setScene(mNewScene);
				show(mNewScene);
				
			} 
		}
	}
    
	/**
	 * Freezes the scene: no updates, no drawing, no touch. Then its own hide hook runs and its
	 * update handlers are cleared.
	 */
	private void hide(MyScene pScene)
    {
    	if (pScene != null)
    	{
			pScene.setIgnoreUpdate(true);
			pScene.setVisible(false);
			pScene.setTouchAreaBindingEnabled(false);
			pScene.hide();
			pScene.clearUpdateHandlers();
    	}
    }
    
    /**
     * Reverses hide: the scene is made visible, updated and touchable, set on MainScreen's engine,
     * and its show hook runs last.
     */
    private void show(MyScene pScene)
    {
    	if (pScene != null)
    	{
			pScene.setVisible(true);
			pScene.setIgnoreUpdate(false);
			pScene.setTouchAreaBindingEnabled(true);
			MainScreen.mEngine.setScene(pScene);
			pScene.show();
    	}
    }

}
