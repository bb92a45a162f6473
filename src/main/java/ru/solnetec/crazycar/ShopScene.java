/*
 * Runs the in-game shop, which shows one product at a time from mProducts: a bomb pack first, then
 * each car the garage supplies. Two HUD buttons cycle the selection with wraparound, and the buy
 * button calls deal. Each product's shape and cost text are attached to the scene. They are hidden
 * by "parking", which moves them off-screen and stops their updates; parkMe stores the entity's
 * home position in its user data so unparkMe can restore it. show and hide switch the buttons and
 * the budget text on and off. The constructor must create the buttons before it parks them.
 */
package ru.solnetec.crazycar;

import android.content.Context;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ShopScene extends MyScene implements IMessageHandler, IGameScene {

	Context mContext;
	CarGarage mGarage;
	ArrayList<Product> mProducts;
	/**
	 * Off-screen coordinates used to hide entities, both by parkMe and by the direct moves in
	 * selectProduct and unSelect.
	 */
	final float mXPark = -1000f;
	final float mYPark = -1000f;
	/**
	 * Index into mProducts of the product on display; the arrow handlers wrap it and deal reads
	 * it.
	 */
	int mSelectIndex = 0;
	
	HUD 		mHUD;
	Sprite 		mSun;
	Text		mNotEnoughText;
	Text		mSuccessDealText;
	ChangeableText		mBudgetText;
	Camera 		mCamera;
	
	
	/**
	 * Each listener and button pair is created once in initButtons and attached to the HUD rather
	 * than the scene.
	 */
	ActiveSprite.IMyTouchListener	pBuyTL;	
	ActiveSprite			btnBuy;
	
	ActiveSprite.IMyTouchListener	pGasTL;	
	ActiveSprite			btnGas;
	
	ActiveSprite.IMyTouchListener	pBackGasTL;	
	ActiveSprite			btnBackGas;
	
	public ShopScene(CarGarage g, Context context, Camera camera) {
		
		super();
		
		setVisible(false);
		
		this.setBackground(Textures.mSpriteBackground);
		mProducts = new ArrayList<Product>();
		mHUD = new HUD();
		
		// The text starts off-screen and is then centred using its own measured width; for
		// example, a 600-wide text on an 800-wide camera lands at x = 100.
		mNotEnoughText = new Text(-200, -200, Textures.font_s_50, "You don't have enough money");
		mNotEnoughText.setPosition(MainScreen.CAMERA_WIDTH/2-mNotEnoughText.getWidth()/2, 50);
		mNotEnoughText.setColor(1, 0, 0);
		mNotEnoughText.setVisible(false);
		
		mSuccessDealText = new Text(-200, -200, Textures.font_s_50, "Purchase passed successfully");
		mSuccessDealText.setPosition(MainScreen.CAMERA_WIDTH/2-mSuccessDealText.getWidth()/2, 50);
		mSuccessDealText.setColor(0, 1, 0);
		mSuccessDealText.setVisible(false);
		
		// The trailing 50 is the ChangeableText character capacity, so any later text that
		// showBudget sets must fit within it.
		mBudgetText = new ChangeableText(-200, -200, Textures.font_s_50, "Budget:"+Integer.toString(GameManager.mBucks)+" $", 50);
		mBudgetText.setColor(1, 1, 0);
		
		mSun = new Sprite(-50, -50, Textures.getTR("sun"));
		
		// The order matters: products and buttons must exist before the parkMe calls below, or
		// parking btnGas would dereference null.
		initBombProduct();
		initCarProducts(g);
		
		initButtons();
		
		// The first park of each entity records its current position as the home that unparkMe
		// restores.
		parkMe(mNotEnoughText);
		parkMe(mSuccessDealText);
		parkMe(btnGas);
		parkMe(btnBackGas);
		parkMe(btnBuy);
		
		mHUD.attachChild(mNotEnoughText);
		mHUD.attachChild(mSuccessDealText);
		mHUD.attachChild(mBudgetText);
		attachChild(mHUD);
		this.mCamera = camera;
		
		mContext = context;
		mGarage = g;

		// With binding on, a touch area that takes the down event keeps receiving the following
		// move and up events.
		setTouchAreaBindingEnabled(true);		
		setVisible(true);
		
	}

	/**
	 * The text is re-centred at y = 10 on every call because its width changes with the number of
	 * digits in the budget.
	 */
	private void showBudget()
	{
		unparkMe(mBudgetText);
		mBudgetText.setText("Budget: "+Integer.toString(GameManager.mBucks)+" $");
		mBudgetText.setPosition(MainScreen.CAMERA_WIDTH/2-mBudgetText.getWidth()/2, 10);
	}
	
	/**
	 * The bomb product is added first, so it sits at index 0, and deal never removes it.
	 */
	private void initBombProduct()
	{
		Bomb bomb = new Bomb("Bomb:5 qty.");
		Product p = new Product(50, 5, IProduct.PRODUCT_GRANATE,"Bomb", "Destroy danger objects", "zzz", bomb);
		mProducts.add(p);
		
		// Right-aligns the cost text 150 px from the right edge at y = 105; every product uses the
		// same spot, so only the selected product's cost may be unparked.
		p.getCostText().setPosition(MainScreen.CAMERA_WIDTH-p.getCostText().getWidth()-150, 105);
		
		this.attachChild(p.getCostText());
		
		bomb.setVisible(false);
		this.attachChild(bomb);
	}
	
	/**
	 * A null result from obtainCarConstruct skips that car, so the list can hold anywhere from one
	 * to five products.
	 */
	private void initCarProducts(CarGarage g)
	{		
		CarGarage.CarConstruct car2 = g.obtainCarConstruct(2,"Rover","1112","1112");
		CarGarage.CarConstruct car3 = g.obtainCarConstruct(3,"Polar","1113","1113");
		CarGarage.CarConstruct car4 = g.obtainCarConstruct(4,"LC-105","1112","1112");
		CarGarage.CarConstruct car5 = g.obtainCarConstruct(5,"Zaz-968","1112","1112");
		
		if (car2 != null)		
		{
			Product p = new Product(1500, 1, IProduct.PRODUCT_CAR,"Rover", "JAPAN CAR", "0xZZZH 333 888", car2);
			mProducts.add(p);
			
			p.getCostText().setPosition(MainScreen.CAMERA_WIDTH-p.getCostText().getWidth()-150, 105);
			
			this.attachChild(p.getCostText());
			
			car2.setVisible(false);
			this.attachChild(car2);
		}
		
		if (car3 != null)		
		{
			Product p = new Product(2000, 1, IProduct.PRODUCT_CAR,"Polar", "JAPAN CAR", "0xZZZH 333 888", car3);
			mProducts.add(p);
			
			p.getCostText().setPosition(MainScreen.CAMERA_WIDTH-p.getCostText().getWidth()-150, 105);
			
			this.attachChild(p.getCostText());
			
			car3.setVisible(false);
			this.attachChild(car3);
		}
		
		if (car4 != null)		
		{
			Product p = new Product(3000, 1, IProduct.PRODUCT_CAR,"LC-105", "JAPAN CAR", "0xZZZH 333 888", car4);
			mProducts.add(p);
			
			p.getCostText().setPosition(MainScreen.CAMERA_WIDTH-p.getCostText().getWidth()-150, 105);
			
			this.attachChild(p.getCostText());
			
			car4.setVisible(false);
			this.attachChild(car4);
		}
		
		if (car5 != null)		
		{
			Product p = new Product(900, 1, IProduct.PRODUCT_CAR,"Zaz-968", "JAPAN CAR", "0xZZZH 333 888", car5);
			mProducts.add(p);
			
			p.getCostText().setPosition(MainScreen.CAMERA_WIDTH-p.getCostText().getWidth()-150, 105);
			
			this.attachChild(p.getCostText());
			
			car5.setVisible(false);
			this.attachChild(car5);
		}
		
	}
	
	/**
	 * A 750 by 410 half-transparent black panel with the bomb sprite centred and the name text
	 * near its top-left corner.
	 */
	public class Bomb extends MyEntity  
	{
		final float WIDTH   = 750f;
		final float HEIGHT  = 410f;

		Rectangle	mRectBack;
		Sprite 		mBomb;
		
		Text		nameText;
				
		public Bomb(String name)
		{
			super();
			mRectBack = new Rectangle(0, 0, WIDTH, HEIGHT);			
			mRectBack.setColor(0, 0, 0, 0.5f);			
			
			nameText = new Text(10, 10, Textures.font_s_50, name);
			nameText.setColor(0, 0, 1);
			nameText.setVisible(true);
			
			TextureRegion tr =  Textures.CarAtlasManager.getTRCar("bomb_pr");
			
			// Centres the sprite in the panel; for example, a 150-wide texture gives x = 375 − 75
			// = 300.
			mBomb = new Sprite (WIDTH/2-tr.getWidth()/2, HEIGHT/2-tr.getHeight()/2, tr);
			
			attachChild(mRectBack);
			attachChild(mBomb);			
			attachChild(nameText);
		}
	}
	
	/**
	 * Re-selects the remembered index, which re-parks every product and draws the current one
	 * before the buttons and budget appear.
	 */
	@Override
	public void show() 
	{
		selectProduct(mSelectIndex, true);
		
		unparkMe(btnGas);
		unparkMe(btnBackGas);
		unparkMe(btnBuy);
		
		showBudget();
		
		mCamera.setHUD(mHUD);
			
		this.setVisible(true);		
	}

	/**
	 * Parks the buttons and the budget text so they are hidden and skip updates while the scene is
	 * not visible.
	 */
	@Override
	public void hide() {
		this.setVisible(false);
		
		parkMe(btnGas);
		parkMe(btnBackGas);
		parkMe(btnBuy);
		parkMe(mBudgetText);
	}
	
	
	// Remembers the original position on the first park so unparkMe can restore it
	private void parkMe(Entity obj)
	{
		// Only the first park saves a position; without this guard, a second park would overwrite
		// the home with the park coordinates.
		if (obj.getUserData() == null)
		{
		    XYObj pSrcCrd = new XYObj();
		    pSrcCrd.X = obj.getX();
		    pSrcCrd.Y = obj.getY();
		    obj.setUserData(pSrcCrd);
		}
		obj.setVisible(false);		
		obj.setIgnoreUpdate(true);		
		obj.setPosition(mXPark, mYPark);
	}
	
	/**
	 * An entity that was never parked has no saved position, so it is only made visible and
	 * updatable where it stands.
	 */
	private void unparkMe(Entity obj)
	{
		if (obj.getUserData() != null)
		{
			XYObj pSrcCrd = (XYObj)obj.getUserData();
			obj.setPosition(pSrcCrd.X, pSrcCrd.Y);
		}
		obj.setVisible(true);
		obj.setIgnoreUpdate(false);
	}
	
	/**
	 * Messages are ignored and always answered with 0.
	 */
	@Override
	public int onMessage(int ID_MESSAGE, Object param) 
	{
		return 0;
	}
	
	/**
	 * Hides every product and both message texts, stores the index, then draws the chosen product,
	 * which clears any earlier purchase result.
	 */
	public void selectProduct(int index, boolean showtext)
	{
		Product pProduct;
		for (int i=0; i<mProducts.size(); i++)
		{
			pProduct = mProducts.get(i);
			// Shapes are moved directly rather than through parkMe; drawProduct re-centres them
			// anyway, so no home position is needed.
			pProduct.mShape.setPosition(mXPark, mYPark);
			pProduct.mShape.setVisible(false);
			parkMe(pProduct.getCostText());
		}
		
		mSelectIndex = index;
		
		parkMe(mNotEnoughText);
		parkMe(mSuccessDealText);
		drawProduct(index);
	}
	
	public void unSelect() 
	{
		Product pProduct;
		for (int i=0; i<mProducts.size(); i++)
		{
			pProduct = mProducts.get(i);
			pProduct.mShape.setPosition(mXPark, mYPark);
			pProduct.mShape.setVisible(false);
			parkMe(pProduct.getCostText());
		}
	}
	
	/**
	 * index must be within mProducts, or get throws. A car's shape is first prepared by the
	 * garage's drawCarFull, then centred on the camera.
	 */
	public void drawProduct(int index)
	{
		Product pProduct    = mProducts.get(index);
		MyEntity pShape     = pProduct.mShape;		
		
		switch (pProduct.mType)
		{
			case IProduct.PRODUCT_CAR:
		    mGarage.drawCarFull((CarGarage.CarConstruct)pShape);
			break;
		}
					
		pShape.setPosition(MainScreen.CAMERA_WIDTH/2-pShape.getWidth()/2, 
						   MainScreen.CAMERA_HEIGHT/2-pShape.getHeight()/2);
		pShape.setVisible(true);
		unparkMe(pProduct.getCostText());
	}
	
	/**
	 * Clears the previous result text, then branches on the selected product's type; a failed
	 * buyMe only shows the not-enough-money text.
	 */
	private void deal() 
	{
		parkMe(mSuccessDealText);
		parkMe(mNotEnoughText);
		
		Product curPr = mProducts.get(mSelectIndex);
		switch (curPr.mType)
		{
			case IProduct.PRODUCT_CAR:
				
				if (!curPr.buyMe())
				{					
					unparkMe(mNotEnoughText);
					break;
				}
				else
				{
					// The truck id and mask are read before the product is removed, because the
					// shape is no longer reachable through the list afterwards.
					int truck 		  = ((CarGarage.CarConstruct)curPr.mShape).mTruck;				
					String mask       = ((CarGarage.CarConstruct)curPr.mShape).mFullMask;
					parkMe(curPr.mShape);
					unSelect();
					// Removing the product shrinks the list, so the selection resets to index 0,
					// which is the bomb and always exists.
					mProducts.remove(mSelectIndex);	
					mGarage.fullMask(truck, mask);
					selectProduct(0, false);
					showBudget();
					unparkMe(mSuccessDealText);
				}
			break;
			
			case IProduct.PRODUCT_GRANATE:
				
				if (!curPr.buyMe())
				{					
					unparkMe(mNotEnoughText);
					break;
				}
				else
				{	
					// A successful bomb purchase stays in the list, so it can be bought again; the
					// new count is saved at once.
					GameManager.mBombCount +=curPr.mQuantity;
					IOData.SaveBombs(GameManager.mBombCount);
					
					showBudget();
					unparkMe(mSuccessDealText);
				}
			break;
		}
		
		
		// Bucks are saved after every purchase attempt, including failed ones and the car branch.
		IOData.SaveBucks(GameManager.mBucks);		
	}
	
	private void initButtons()
	{
	    // The buy action runs on release (onUp), while the arrow buttons act on press (onDown).
	    if (pBuyTL == null)
	    	pBuyTL = new ActiveSprite.IMyTouchListener()
		{
			@Override
			public void onDown(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				btnBuy.setScale(1.1f);
			}
			
			@Override
			public void onUp(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				deal();
				btnBuy.setScale(1f);
			}
			
			@Override
			public void onMove(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
			}
			
		};
		
		if (btnBuy == null)
			btnBuy = new ActiveSprite(MainScreen.CAMERA_WIDTH/2-Textures.getTR("btnBuy").getWidth()/2, MainScreen.CAMERA_HEIGHT-Textures.getTR("btnGas").getHeight()-5, Textures.getTR("btnBuy"), pBuyTL);
		
		btnBuy.setVisible(false);
		mHUD.attachChild(btnBuy);
		mHUD.registerTouchArea(btnBuy);
		
	    if (pGasTL == null)
	    pGasTL = new ActiveSprite.IMyTouchListener()
		{
			@Override
			public void onDown(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				btnGas.setScale(1.1f);
				
				// Wraps forward; with five products, index 4 goes back to 0.
				if (mSelectIndex < mProducts.size()-1)
					mSelectIndex++;
				else
					mSelectIndex = 0;
				
				selectProduct(mSelectIndex, true);
			}
			
			@Override
			public void onUp(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				btnGas.setScale(1f);
			}
			
			@Override
			public void onMove(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
			}
			
		};
		
		if (btnGas == null)
			btnGas = new ActiveSprite(MainScreen.CAMERA_WIDTH-Textures.getTR("btnGas").getWidth()-5, MainScreen.CAMERA_HEIGHT-Textures.getTR("btnGas").getHeight()-5, Textures.getTR("btnGas"), pGasTL);
		
		btnGas.setVisible(false);
		mHUD.attachChild(btnGas);
		mHUD.registerTouchArea(btnGas);
		
	    if (pBackGasTL == null)
	    	pBackGasTL = new ActiveSprite.IMyTouchListener()
		{
			@Override
			public void onDown(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				btnBackGas.setScale(1.1f);
				
				// Wraps backward; index 0 goes to the last product, size − 1.
				if (mSelectIndex > 0)
					mSelectIndex--;
				else
					mSelectIndex = mProducts.size()-1;
				
				selectProduct(mSelectIndex, true);
			}
			
			@Override
			public void onUp(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				btnBackGas.setScale(1f);
			}
			
			@Override
			public void onMove(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
			}
			
		};
		
		if (btnBackGas == null)
			btnBackGas = new ActiveSprite(5, MainScreen.CAMERA_HEIGHT-Textures.getTR("btnBackGas").getHeight()-5, Textures.getTR("btnBackGas"), pBackGasTL);
		
		btnBackGas.setVisible(false);
		mHUD.attachChild(btnBackGas);
		mHUD.registerTouchArea(btnBackGas);
		
		
	}

	/**
	 * The home position that parkMe stores in an entity's user data and unparkMe reads back.
	 */
	private class XYObj
	{
		float X;
		float Y;
	}
	
}
