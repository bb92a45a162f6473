/*
 * Garage scene that shows one of five trucks at a time in a HUD. Each truck is drawn from part
 * sprites, and how many of each kind look present follows a digit mask stored through IOData.
 * Prev/next buttons and horizontal swipes cycle mShowTruck. Select stores mCurTruck only when the
 * shown mask equals its FULL_MASKS entry, and both back and select broadcast MSG_CARSELECT. In a
 * level, addCarPart raises a picked part's digit and sets bNewPart, which showConstructProceed
 * then reads, so they must run in that order. showConstructProceed blinks the new part for
 * ANIM_TIME seconds and then broadcasts MSG_ANIMATIONCAR_COMPLETE, and bInAnimation blocks the
 * buttons meanwhile.
 */
package ru.solnetec.crazycar;

import android.content.Context;

import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

// Garage: trucks 1-5 drawn from their parts; the player picks a complete one
public class CarGarage extends MyScene implements ScrollDetector.IScrollDetectorListener {

	// part kinds = digits of the car mask (IOData.loadCarMask): body, cabin, basket, wheels
	static final String[] PARTS = {"cc_body", "cc_cabin", "cc_basket", "cc_wheel"};
	/**
	 * Indexed by truck number minus 1; digit k is how many parts of kind k a complete truck has,
	 * so truck 3 needs three wheels.
	 */
	static final String[] FULL_MASKS = {"1112", "1112", "1113", "1112", "1112"};
	static final float ANIM_TIME = 2f;

	public int mCurTruck;			// выбранная машина, с 0
	public int mReturnTo = 0;		// 0 - интро, 1 - игра
	/**
	 * True only between showConstructProceed starting a blink and animate finishing it.
	 */
	public boolean bInAnimation = false;

	Context mContext;
	ZoomCamera mCamera;
	HUD mHUD;
	SurfaceScrollDetector mScrollDetector;
	CarConstruct[] mCars = new CarConstruct[5];
	ChangeableText mStatusText;
	ActiveSprite btnPrev, btnNext, btnSelect, btnBack;
	int mShowTruck;					// показанная машина, с 0
	/**
	 * Horizontal drag summed since the last touch-down; compared against 40 px in onScroll.
	 */
	float mSwipeDX;
	boolean bSwiped;
	/**
	 * Set by addCarPart, read by showConstructProceed to choose between blinking and an immediate
	 * completion message.
	 */
	boolean bNewPart;
	AnimatedSprite mNewPart;
	float mAnimTime;

	/**
	 * Registered only while a new part blinks, and unregistered by animate when the blink ends.
	 */
	final IUpdateHandler mAnimUH = new IUpdateHandler() {
		@Override
		public void onUpdate(float pSecondsElapsed) {
			animate(pSecondsElapsed);
		}

		@Override
		public void reset() {
		}
	};

	public CarGarage(Context pContext, ZoomCamera pCamera) {
		super();
		mContext = pContext;
		mCamera = pCamera;
		setBackground(Textures.mSpriteBackground);
		mScrollDetector = new SurfaceScrollDetector(this);
		mHUD = new HUD();
		mHUD.setVisible(false);

		// Every part image, such as cc_wheel3, is added, packed and registered before any
		// CarConstruct asks for its regions.
		for (int t = 1; t <= 5; t++)
			for (int k = 0; k < PARTS.length; k++)
				Textures.CarConstructAtlasManager.addCarElement(PARTS[k] + t);
		Textures.CarConstructAtlasManager.pack(this);
		Textures.CarConstructAtlasManager.registerAtlases();

		for (int i = 0; i < 5; i++) {
			mCars[i] = new CarConstruct(i + 1, "TRUCK " + (i + 1), FULL_MASKS[i]);
			mCars[i].setPosition(MainScreen.CAMERA_WIDTH / 2 - mCars[i].getWidth() / 2, 60);
			mCars[i].setVisible(false);
			mHUD.attachChild(mCars[i]);
		}
		// Kept off screen until setStatus places it; it holds up to 30 characters.
		mStatusText = new ChangeableText(-200, -200, Textures.font_s_50, "", 30);
		mStatusText.setColor(1, 1, 0);
		mHUD.attachChild(mStatusText);

		final float w = Textures.getTR("btnGas").getWidth();
		final float y = MainScreen.CAMERA_HEIGHT - Textures.getTR("btnGas").getHeight() - 5;
		// Action codes passed to onButton: -1 previous, 1 next, 2 select, 0 back.
		btnPrev = addButton(5, y, "btnBackGas", -1);
		btnNext = addButton(MainScreen.CAMERA_WIDTH - w - 5, y, "btnGas", 1);
		btnSelect = addButton(MainScreen.CAMERA_WIDTH / 2 - w / 2, y, "btnNextLev", 2);
		btnBack = addButton(5, 5, "btnLevMap", 0);

		mCurTruck = IOData.loadCurTruck();
	}

	private ActiveSprite addButton(float pX, float pY, String pName, final int pAction) {
		ActiveSprite btn = new ActiveSprite(pX, pY, Textures.getTR(pName), new ActiveSprite.IMyTouchListenerClick() {
			@Override
			public void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent) {
				onButton(pAction);
			}
		});
		mHUD.attachChild(btn);
		mHUD.registerTouchArea(btn);
		return btn;
	}

	private void onButton(int pAction) {
		// While a new part blinks, every button and swipe is ignored.
		if (bInAnimation)
			return;
		switch (pAction) {
			case 0:
				GameManager.mMessager.SendBroadcastMessage(Messager.MSG_CARSELECT, null);
				break;
			case 2:
				// Select does nothing for an incomplete truck; the button is hidden then anyway.
				if (isComplete(mShowTruck + 1)) {
					mCurTruck = mShowTruck;
					IOData.saveCurTruck(mCurTruck);
					GameManager.mMessager.SendBroadcastMessage(Messager.MSG_CARSELECT, null);
				}
				break;
			default:
				// Adding 5 keeps the index non-negative before the modulo: from truck index 0, -1
				// gives (0 - 1 + 5) % 5 = 4.
				mShowTruck = (mShowTruck + pAction + 5) % 5;
				showTruck();
		}
	}

	@Override
	public void show() {
		mShowTruck = mCurTruck;
		showTruck();
		mHUD.setVisible(true);
		mCamera.setHUD(mHUD);
	}

	@Override
	public void hide() {
		mHUD.setVisible(false);
	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		// Reset on touch-down so each gesture can trigger at most one swipe.
		if (pSceneTouchEvent.isActionDown()) {
			mSwipeDX = 0;
			bSwiped = false;
		}
		mScrollDetector.onTouchEvent(pSceneTouchEvent);
		return super.onSceneTouchEvent(pSceneTouchEvent);
	}

	@Override
	public void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY) {
		mSwipeDX += pDistanceX;
		// A leftward drag gives a negative sum and shows the next truck; a rightward one shows the
		// previous.
		if (!bSwiped && Math.abs(mSwipeDX) > 40) {
			bSwiped = true;
			onButton(mSwipeDX < 0 ? 1 : -1);
		}
	}

	static String loadMask(int pTruck) {
		// Truck 1 always reads as complete, whatever is stored for it.
		return (pTruck == 1) ? FULL_MASKS[0] : IOData.loadCarMask(pTruck);
	}

	static boolean isComplete(int pTruck) {
		// pTruck is 1-based, matching IOData and the truck names.
		return loadMask(pTruck).equals(FULL_MASKS[pTruck - 1]);
	}

	/**
	 * Sums the digits: "1113" gives 6.
	 */
	static int count(String pMask) {
		int n = 0;
		for (int i = 0; i < pMask.length(); i++)
			n += pMask.charAt(i) - '0';
		return n;
	}

	private void showTruck() {
		final String mask = loadMask(mShowTruck + 1);
		for (int i = 0; i < 5; i++)
			mCars[i].setVisible(i == mShowTruck);
		mCars[mShowTruck].setMask(mask);
		// Example: truck 3 with mask "1102" shows PARTS 4/6.
		if (!isComplete(mShowTruck + 1))
			setStatus("PARTS " + count(mask) + "/" + count(FULL_MASKS[mShowTruck]));
		else
			setStatus(mShowTruck == mCurTruck ? "SELECTED" : "READY");
		btnPrev.setVisible(!bInAnimation);
		btnNext.setVisible(!bInAnimation);
		btnBack.setVisible(!bInAnimation);
		btnSelect.setVisible(!bInAnimation && isComplete(mShowTruck + 1));
	}

	private void setStatus(String pText) {
		mStatusText.setText(pText);
		// Re-centred each time, since the text width changes with its content.
		mStatusText.setPosition(MainScreen.CAMERA_WIDTH / 2 - mStatusText.getWidth() / 2, 5);
	}

	// подобрана деталь: считаем ее в маску машины
	public void addCarPart(CarPart pPart) {
		// A part already picked is not counted twice, and no mask is saved for it.
		bNewPart = !pPart.bPicked;
		if (!bNewPart)
			return;
		pPart.bPicked = true;
		final int truck = pPart.getTruckNum();
		final int type = pPart.getCarPartType();
		final char[] mask = IOData.loadCarMask(truck).toCharArray();
		// The digit is capped at the full count, so extra parts of a finished kind leave the mask
		// unchanged.
		if (mask[type] < FULL_MASKS[truck - 1].charAt(type))
			mask[type]++;
		IOData.saveCarMask(truck, new String(mask));
	}

	// показать машину с новой деталью, по окончании - сообщение 43
	public void showConstructProceed(int pType, int pTruck) {
		// Without a new part, completion is reported at once unless a blink is still running, in
		// which case animate reports it.
		if (!bNewPart) {
			if (!bInAnimation)
				GameManager.mMessager.SendBroadcastMessage(Messager.MSG_ANIMATIONCAR_COMPLETE, null);
			return;
		}
		bInAnimation = true;
		mShowTruck = pTruck - 1;
		showTruck();
		final String mask = loadMask(pTruck);
		setStatus(isComplete(pTruck) ? "TRUCK " + pTruck + " COMPLETE!" : "NEW PART " + count(mask) + "/" + count(FULL_MASKS[mShowTruck]));
		// Picks the sprite of the newest part of that kind: a wheel digit of '3' selects index 2,
		// and '0' is clamped to 0.
		mNewPart = mCars[mShowTruck].mParts[pType][Math.max(mask.charAt(pType) - '1', 0)];
		mAnimTime = 0;
		// Unregistering first keeps the handler from being registered twice when a second part
		// arrives mid-blink.
		unregisterUpdateHandler(mAnimUH);
		registerUpdateHandler(mAnimUH);
		mHUD.setVisible(true);
		mCamera.setHUD(mHUD);
	}

	private void animate(float pSecondsElapsed) {
		if (!bInAnimation)
			return;
		mAnimTime += pSecondsElapsed;
		// Alternates every 1/6 s: at 0.2 s, (int) 1.2 = 1 is odd, giving alpha 0.2; at 0.4 s, 2 is
		// even, giving alpha 1.
		mNewPart.setAlpha(((int) (mAnimTime * 6)) % 2 == 0 ? 1f : 0.2f);
		if (mAnimTime >= ANIM_TIME) {
			mNewPart.setAlpha(1f);
			unregisterUpdateHandler(mAnimUH);
			bInAnimation = false;
			GameManager.mMessager.SendBroadcastMessage(Messager.MSG_ANIMATIONCAR_COMPLETE, null);
		}
	}

	// для магазина: машина, которая еще не собрана (иначе null)
	public CarConstruct obtainCarConstruct(int pTruck, String pName, String pMask, String pFullMask) {
		// Returns null when the stored mask already equals the full mask; otherwise the new
		// construct shows pMask.
		if (IOData.loadCarMask(pTruck).equals(pFullMask))
			return null;
		CarConstruct car = new CarConstruct(pTruck, pName, pFullMask);
		car.setMask(pMask);
		return car;
	}

	public void drawCarFull(CarConstruct pCar) {
		pCar.setMask(pCar.mFullMask);
	}

	// машина куплена/собрана полностью
	public void fullMask(int pTruck, String pMask) {
		IOData.saveCarMask(pTruck, pMask);
	}

	public static class CarPart extends Sprite {
		final int mType;
		final int mTruck;
		/**
		 * Set by addCarPart so the same sprite only adds to the mask once.
		 */
		boolean bPicked = false;

		public CarPart(float pX, float pY, TextureRegion pTextureRegion, int pType, int pTruck) {
			super(pX, pY, pTextureRegion);
			mType = pType;
			mTruck = pTruck;
		}

		public int getCarPartType() {
			return mType;
		}

		public int getTruckNum() {
			return mTruck;
		}
	}

	// машина из деталей: тайл 0 - детали нет, 1 - есть
	public static class CarConstruct extends MyEntity {
		int mTruck;
		String mFullMask;
		/**
		 * Row k gets as many sprites as digit k of the full mask.
		 */
		AnimatedSprite[][] mParts = new AnimatedSprite[PARTS.length][];

		public CarConstruct(int pTruck, String pName, String pFullMask) {
			super();
			mTruck = pTruck;
			mFullMask = pFullMask;

			Rectangle back = new Rectangle(0, 0, getWidth(), getHeight());
			back.setColor(0, 0, 0, 0.5f);
			attachChild(back);
			Text nameText = new Text(10, 10, Textures.font_s_50, pName);
			nameText.setColor(0, 0, 1);
			attachChild(nameText);

			TiledTextureRegion[] tr = new TiledTextureRegion[PARTS.length];
			for (int k = 0; k < PARTS.length; k++)
				tr[k] = Textures.CarConstructAtlasManager.getTRCarConstruct(PARTS[k] + pTruck);
			final float bw = tr[0].getTileWidth();
			final float bh = tr[0].getTileHeight();
			final float bx = getWidth() / 2 - bw / 2;
			final float by = getHeight() / 2 - bh / 2;
			final float ww = tr[3].getTileWidth();
			// Layout around the centred body: the cabin sits above its right edge, the basket
			// above its left edge, and the wheels half below its bottom, starting half a wheel
			// left of it.
			final float[] px = {bx, bx + bw - tr[1].getTileWidth(), bx, bx - ww / 2};
			final float[] py = {by, by - tr[1].getTileHeight(), by - tr[2].getTileHeight(), by + bh - tr[3].getTileHeight() / 2};

			// Attached from wheels to body, so the body is attached last.
			for (int k = PARTS.length - 1; k >= 0; k--) {
				final int n = pFullMask.charAt(k) - '0';
				mParts[k] = new AnimatedSprite[n];
				for (int i = 0; i < n; i++) {
					// Wheels are spread evenly across the body width: three wheels on a 200 px
					// body sit at offsets 0, 100 and 200.
					final float dx = (k == 3 && n > 1) ? i * bw / (n - 1) : 0;
					// Each sprite gets its own cloned region so its tile index can differ from the
					// others.
					mParts[k][i] = new AnimatedSprite(px[k] + dx, py[k], tr[k].clone());
					attachChild(mParts[k][i]);
				}
			}
		}

		public void setMask(String pMask) {
			for (int k = 0; k < PARTS.length; k++)
				for (int i = 0; i < mParts[k].length; i++)
					mParts[k][i].setCurrentTileIndex(i < pMask.charAt(k) - '0' ? 1 : 0);
		}
	}
}
