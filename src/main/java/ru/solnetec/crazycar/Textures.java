/*
 * Loads and hands out the game's bitmaps, fonts and texture regions, keeping them in static fields
 * and name-keyed maps that other classes read directly. Constructing Textures stores the context
 * and engine and creates the fixed atlases. It then runs loadTextures, which creates fonts and
 * regions, packs the car parts, builds the buildable atlases and hands everything to the engine's
 * texture and font managers. The nested managers share one pattern for variable image sets: names
 * are registered first, then pack() fits them into as many runtime atlases as needed, retrying
 * smaller batches when packing fails. Name lookups work only after pack. The managers read the
 * static context, texturer and engine, so a Textures instance must exist before any of them packs
 * or loads.
 */
package ru.solnetec.crazycar;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.batch.SpriteGroup;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.buildable.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.buildable.builder.ITextureBuilder.TextureAtlasSourcePackingException;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Debug;

/**
 * All state is static, so the constructor call initializes the whole program; a second instance
 * reassigns the context, texturer, engine and every fixed atlas and font.
 */
public class Textures {
	
	public static TiledTextureRegion mCheckPoint_TR;
	
	/**
	 * Set by the constructor and passed to every createFromAsset call here and to the texturer;
	 * null until a Textures instance is built.
	 */
	static Context mContext;
	
	/**
	 * Supplies the texture and font managers that every load and unload in this file goes through,
	 * including those in the nested managers' pack and clear.
	 */
	static Engine mEngine;
	
	/**
	 * Created in the constructor; most regions placed into buildable atlases, including those of
	 * every nested manager, are read through it.
	 */
	public static PNGTexturer mPNGTexturer;
	
	/**
	 * Buildable atlas filled through loadTextureRegion in loadTextures; its regions have no
	 * position until it is built there.
	 */
	public static BuildableBitmapTextureAtlas mTexture;
	/**
	 * Plain atlas holding the single image chosen by loadBackF, replaced on each call.
	 */
	public static BitmapTextureAtlas mTextureBack;
	/**
	 * Plain atlas holding the single image chosen by loadBackB, replaced on each call.
	 */
	public static BitmapTextureAtlas mStaticTransparentTexture;
	public static BuildableBitmapTextureAtlas mIntro;
	public static BitmapTextureAtlas mPosterAtlasNV;
	public static BitmapTextureAtlas mPosterRAtlas;
	
	public static TextureRegion mPosterNV_TR, mPosterR_TR;
	
	/**
	 * Maps a region name without the .png suffix to the region loadTextureRegion produced; loading
	 * the same name again replaces the entry.
	 */
	private final static HashMap<String, TextureRegion> mHashMap = new HashMap<String, TextureRegion>();
	/**
	 * Tiled counterpart of mHashMap, filled by loadTiledTextureRegion and lazily by the
	 * five-argument getTRTiled.
	 */
	private final static HashMap<String, TiledTextureRegion> mTiledHashMap = new HashMap<String, TiledTextureRegion>();
	
	/**
	 * White fonts built from one TTF asset at sizes 80, 40 and 50, each drawn on its own 1024x512
	 * atlas created in the constructor.
	 */
	public static Font font_s_80;
	public static Font font_s_40;
	public static Font font_s_50;
	
	public static BitmapTextureAtlas mFont_s80_texture;
	public static BitmapTextureAtlas mFont_s40_texture;
	public static BitmapTextureAtlas mFont_s50_texture;

	public static TextureRegion mBackB_TR;
	public static TextureRegion mBackF_TR;

	public static TextureRegion mIntro_TR;
	public static TiledTextureRegion mCheckBox_TR;
	public static TiledTextureRegion mVolume_TR;
	public static TiledTextureRegion mExplosion_TR;
	
	public static TextureRegion mFrameVol_TR;
	public static TextureRegion mMinusBtn_TR;
	public static TextureRegion mPlusBtn_TR;
	public static TextureRegion mBackSun_TR;
	
	public static TextureRegion mSDWord_TR;
	public static TextureRegion mSoundWord_TR;
	public static TextureRegion mMusicWord_TR;
	public static TextureRegion mVibroWord_TR;
	
	public static TextureRegion mTutor_TR;
	
	public static TextureRegion mBtnStart_TR;
	public static TextureRegion mBtnGarage_TR;
	public static TextureRegion mBtnOptions_TR;
	public static TextureRegion mBtnShop_TR;
	public static TextureRegion mBtnRate_TR;
	public static TextureRegion mBtnQuit_TR;
	public static TextureRegion mBtnTutor_TR;
	
	public static TextureRegion mLock_TR;
	
	public static TextureRegion mMapWood_TR;
	public static TextureRegion mMapDesert_TR;
	public static TextureRegion mMapGeometry_TR;
	public static TextureRegion mMapCity_TR;
	
	/**
	 * Full-camera sprite over background.png; wrapped by mSpriteBackground so one background
	 * object can be reused.
	 */
	public static Sprite mBackground;
	public static SpriteBackground mSpriteBackground;
	
	/**
	 * Plain atlas holding background.png at 0,0.
	 */
	public static BitmapTextureAtlas mTextureSunBack;
	public static BitmapTextureAtlas mTutorAtlas;
	/**
	 * Five buildable menu atlases; loadTextures fixes which image goes into which and builds all
	 * five before loading them.
	 */
	public static BuildableBitmapTextureAtlas mMenuAtlas1;
	public static BuildableBitmapTextureAtlas mMenuAtlas2;
	public static BuildableBitmapTextureAtlas mMenuAtlas3;
	public static BuildableBitmapTextureAtlas mMenuAtlas4;
	public static BuildableBitmapTextureAtlas mMenuAtlas5;

	/**
	 * Holds only the explosion sheet loaded in loadTextures.
	 */
	public static BuildableBitmapTextureAtlas mExploAtlas;
	
	/**
	 * Must run before anything else in this file: it sets the shared context, texturer and engine
	 * that the static helpers and nested managers read, then creates the fixed atlases before
	 * loadTextures places images into them.
	 */
	public Textures(Context pContext, Engine pEngine)
	{
		super();
		mContext = pContext;
		mPNGTexturer = new PNGTexturer(mContext);
		mEngine = pEngine;
		
        // Sets the folder prefix that BitmapTextureAtlasTextureRegionFactory.createFromAsset adds
        // to asset names such as background.png; it is set before any region is created so all of
        // those resolve under gfx/.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        
        // Buildable atlases place their sources only when build is called; the plain
        // BitmapTextureAtlas instances below take each image at the coordinates given to
        // createFromAsset, always 0,0 here, so each plain image atlas holds one image.
        mIntro = new BuildableBitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mMenuAtlas1 = new BuildableBitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mMenuAtlas2 = new BuildableBitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mMenuAtlas3 = new BuildableBitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mMenuAtlas4 = new BuildableBitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mMenuAtlas5 = new BuildableBitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        mExploAtlas = new BuildableBitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mTexture = new BuildableBitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mTextureSunBack = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mTutorAtlas = new BitmapTextureAtlas(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mStaticTransparentTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mTextureBack = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mPosterAtlasNV = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mPosterRAtlas = new BitmapTextureAtlas(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        // Each font gets its own atlas; FontFactory draws the glyphs into it.
        mFont_s80_texture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mFont_s40_texture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mFont_s50_texture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        // Runs only after every atlas field is assigned, since loadTextures adds sources to them
        // and then hands all of them to the texture manager.
        loadTextures();
	}
	
	/**
	 * Reads name plus .png but stores the region under the bare name, so getTR("btnGas") finds the
	 * region from btnGas.png; the region is usable only after ta has been built and loaded.
	 */
	public static void loadTextureRegion(BuildableBitmapTextureAtlas ta, final String name, final int pW, final int pH)
	{
		TextureRegion tr = mPNGTexturer.getTextureRegion(ta, name + ".png", pW, pH);
		mHashMap.put(name, tr);
	}
	
	public static void loadTiledTextureRegion(BuildableBitmapTextureAtlas ta, final String name, final int pW, final int pH, final int pCol, final int pRow )
	{
		TiledTextureRegion tr = mPNGTexturer.getTiledTextureRegion(ta, name + ".png", pW, pH, pCol, pRow);
		mTiledHashMap.put(name, tr);
	}
	
	/**
	 * Returns null for a name never passed to loadTextureRegion; it never loads on demand.
	 */
	public static TextureRegion getTR(final String name) {
		return mHashMap.get(name);
	}
	
	public static TiledTextureRegion getTRTiled(final String name) {
		return mTiledHashMap.get(name);
	}
	
	/**
	 * Loads on first request only: for a cached name it returns the earlier region and ignores ta
	 * and the size arguments. A region added here goes into ta, which has to be built and loaded
	 * afterwards for it to show.
	 */
	public static TiledTextureRegion getTRTiled(BuildableBitmapTextureAtlas ta, final String name, final int w, final int h, final int col, final int row) {
		TiledTextureRegion tr = mTiledHashMap.get(name);
		if (tr == null) {
			loadTiledTextureRegion(ta, name, w, h, col, row);
			tr = mTiledHashMap.get(name);
		}
		return tr;
	}
	
	/**
	 * Clears the old source first because each call places its image at 0,0 of the same atlas;
	 * without the clear, the atlas would keep every earlier image as a source at that spot. The
	 * atlas stays registered with the texture manager from loadTextures, so only mBackB_TR changes
	 * for callers.
	 */
	public static void loadBackB(final String name) {
		mStaticTransparentTexture.clearTextureAtlasSources();
		mBackB_TR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mStaticTransparentTexture, mContext, name + ".png", 0, 0);
	}
	
	public static void getBackB() {
		return;
	}
	
	/**
	 * Same replace-in-place scheme as loadBackB, on mTextureBack and mBackF_TR.
	 */
	public static void loadBackF(final String name) {
		mTextureBack.clearTextureAtlasSources();
		mBackF_TR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureBack, mContext, name + ".png", 0, 0);
	}
	
    /**
     * Order matters: fonts and regions are created first, each buildable atlas is built once all
     * its sources are added, and only then are atlases and fonts handed to the engine managers, so
     * no buildable atlas is loaded before its layout is fixed.
     */
    private void loadTextures() {
    	
    	// FontFactory resolves this path itself; the gfx/ prefix set above belongs to the bitmap
    	// region factory.
    	font_s_80 = FontFactory.createFromAsset(mFont_s80_texture, mContext, "fonts/c.ttf", 80, true, Color.WHITE);
    	font_s_40 = FontFactory.createFromAsset(mFont_s40_texture, mContext, "fonts/c.ttf", 40, true, Color.WHITE);
    	font_s_50 = FontFactory.createFromAsset(mFont_s50_texture, mContext, "fonts/c.ttf", 50, true, Color.WHITE);
    	
		// Registers car part names only; no image is read until pack runs below.
		CarAtlasManager.addCarElement("bodycar1", 200, 54);
		CarAtlasManager.addCarElement("bodycar2", 224, 41);
		CarAtlasManager.addCarElement("bodycar3", 200, 60);
		CarAtlasManager.addCarElement("bodycar4", 230, 57);
		CarAtlasManager.addCarElement("bodycar5", 180, 54);
		
		CarAtlasManager.addCarElement("basket1", 119, 63);
		CarAtlasManager.addCarElement("basket2", 122, 27);
		CarAtlasManager.addCarElement("basket3", 95, 75);
		CarAtlasManager.addCarElement("basket4", 96, 74);
		CarAtlasManager.addCarElement("basket5", 77, 52);
		
		CarAtlasManager.addCarElement("cabin1", 82, 65);
		CarAtlasManager.addCarElement("cabin2", 111, 51);
		CarAtlasManager.addCarElement("cabin3", 95, 75);
		CarAtlasManager.addCarElement("cabin4", 129, 74);
		CarAtlasManager.addCarElement("cabin5", 94, 52);

		CarAtlasManager.addCarElement("wheel1", 110, 110);
		CarAtlasManager.addCarElement("wheel2", 115, 115);
		CarAtlasManager.addCarElement("wheel3", 100, 100);
		CarAtlasManager.addCarElement("wheel4", 100, 100);
		CarAtlasManager.addCarElement("wheel5", 90, 90);
		
		CarAtlasManager.addCarElement("tube", 10, 50);
		CarAtlasManager.addCarElement("axle", 5, 20);
		
		CarAtlasManager.addCarElement("bomb", 0, 0);
		CarAtlasManager.addCarElement("bomb_pr", 0, 0);
		
		// pack fits every registered part into as many runtime atlases as needed and loads them;
		// clearAfterLoad then empties the name list but keeps the packed regions, so
		// CarAtlasManager.getTRCar keeps working afterwards.
		CarAtlasManager.pack();
		CarAtlasManager.clearAfterLoad();
		
		loadTextureRegion(mTexture, "btnGas", 120, 120);
		loadTextureRegion(mTexture, "btnCar", 120, 120);
		loadTextureRegion(mTexture, "btnBackGas", 120, 120);
		loadTextureRegion(mTexture, "btnLevMap", 120, 120);
		loadTextureRegion(mTexture, "btnTorque", 120, 120);
		loadTextureRegion(mTexture, "btnReplayLev", 120, 120);
		loadTextureRegion(mTexture, "btnNextLev", 120, 120);
		loadTextureRegion(mTexture, "btnUp", 120, 120);
		loadTextureRegion(mTexture, "btnDown", 120, 120);
		loadTextureRegion(mTexture, "btnBomb", 120, 120);
		loadTextureRegion(mTexture, "btnRate", 326, 120);
		loadTextureRegion(mTexture, "btnNoRate", 326, 120);
		loadTextureRegion(mTexture, "cardmg", 80, 60);
		
		loadTextureRegion(mTexture, "time", 80, 80);
		loadTextureRegion(mTexture, "bon_bucks", 80, 80);
		loadTextureRegion(mTexture, "bon_light", 80, 80);
		loadTextureRegion(mTexture, "vstone", 80, 80);
		
		// Both posters use plain atlases at 0,0, so each atlas holds just that one image.
		mPosterNV_TR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mPosterAtlasNV, mContext, "posterNV.png", 0, 0);
		mPosterR_TR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mPosterRAtlas, mContext, "poster_r.png", 0, 0);
		
		// Stored in the tiled map, so callers fetch it with getTRTiled("lev_but"), not getTR.
		loadTiledTextureRegion(mMenuAtlas2, "lev_but", 540, 180, 3, 1);
		loadTextureRegion(mMenuAtlas5, "btnBuy", 0, 0);
		loadTextureRegion(mMenuAtlas5, "sun", 0, 0);
		
		// This createFromAsset overload takes no coordinates because mIntro is buildable and gets
		// the position when it is built below.
		mIntro_TR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mIntro, mContext, "intro.png");
		mCheckBox_TR = mPNGTexturer.getTiledTextureRegion(mMenuAtlas3, "checkbox.png", 140, 60, 2, 1);
		mCheckPoint_TR = mPNGTexturer.getTiledTextureRegion(mMenuAtlas2, "check.png", 56, 122, 2, 1);
		mVolume_TR = mPNGTexturer.getTiledTextureRegion(mMenuAtlas4, "volelem.png", 140, 60, 2, 1);

		// Four columns by three rows gives twelve frames in one image.
		mExplosion_TR = mPNGTexturer.getTiledTextureRegion(mExploAtlas, "explosion1.png", 0,0,4,3); 

		mFrameVol_TR = mPNGTexturer.getTextureRegion(mMenuAtlas4, "frvolume.png", 370, 80);
		
		mMinusBtn_TR = mPNGTexturer.getTextureRegion(mMenuAtlas2, "btnminus.png", 60, 60);
		mPlusBtn_TR = mPNGTexturer.getTextureRegion(mMenuAtlas2, "btnplus.png", 60, 60);
		
		mBackSun_TR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureSunBack, mContext, "background.png", 0, 0);

		mTutor_TR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTutorAtlas, mContext, "tutor.png", 0, 0);
		
		// Stored in mHashMap, so it is fetched with getTR("pp").
		loadTextureRegion(mMenuAtlas2, "pp", 200, 200);
		
		// Stretched to the camera size whatever the image size; setIgnoreUpdate makes the engine
		// skip per-frame updates on this static sprite.
		mBackground = new Sprite(0, 0, MainScreen.CAMERA_WIDTH, MainScreen.CAMERA_HEIGHT, mBackSun_TR );
		mBackground.setIgnoreUpdate(true);
		
		mSpriteBackground = new SpriteBackground(mBackground);
		
		mBtnStart_TR = mPNGTexturer.getTextureRegion(mMenuAtlas1, "btnStart.png", 300, 300);
		mBtnGarage_TR = mPNGTexturer.getTextureRegion(mMenuAtlas1, "btnGarage.png", 300, 300);
		mBtnOptions_TR = mPNGTexturer.getTextureRegion(mMenuAtlas1, "btnOptions.png", 300, 300);
		mBtnTutor_TR = mPNGTexturer.getTextureRegion(mMenuAtlas2, "btnTutor.png", 300, 300);
		mBtnRate_TR = mPNGTexturer.getTextureRegion(mMenuAtlas5, "btnRateMnu.png", 300, 300);
		mBtnQuit_TR = mPNGTexturer.getTextureRegion(mMenuAtlas2, "btnExit.png", 300, 300);
				
		mMapWood_TR = mPNGTexturer.getTextureRegion(mMenuAtlas3, "mapWood.png", 500, 315);
		mMapDesert_TR = mPNGTexturer.getTextureRegion(mMenuAtlas3, "mapDesert.png", 500, 315);
		mMapGeometry_TR = mPNGTexturer.getTextureRegion(mMenuAtlas4, "mapGeometry.png", 500, 315);
		mMapCity_TR = mPNGTexturer.getTextureRegion(mMenuAtlas4, "mapCity.png", 500, 315);
		
		mLock_TR = mPNGTexturer.getTextureRegion(mMenuAtlas4, "lock.png", 85, 93);
		mBtnShop_TR = mPNGTexturer.getTextureRegion(mMenuAtlas5, "btnShop.png", 300, 300);

        // Builds each buildable atlas in turn; Java leaves the try block at the first
        // TextureAtlasSourcePackingException, so the atlases after it in this order are not built,
        // and the exception only goes to the debug log.
        try {
        	mMenuAtlas1.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource>(1));
        	mMenuAtlas2.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource>(1));
        	mMenuAtlas3.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource>(1));
        	mMenuAtlas4.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource>(1));
        	mMenuAtlas5.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource>(1));
        	
        	mExploAtlas.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource>(1));
        	
        	mIntro.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource>(1));
        	
        	mTexture.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource>(1));

    	} catch (final TextureAtlasSourcePackingException e) {
			Debug.e(e);
		}
        
    	// Hands the fixed atlases over in one call; the runtime car atlases are absent here
    	// because CarAtlasManager.pack already loaded them.
    	mEngine.getTextureManager().loadTextures(mTexture,mTextureBack, mStaticTransparentTexture, mIntro, mMenuAtlas1, mMenuAtlas2, mMenuAtlas3, mMenuAtlas4, mMenuAtlas5, mTextureSunBack, mTutorAtlas, mPosterAtlasNV, mPosterRAtlas, mExploAtlas, mFont_s80_texture, mFont_s40_texture, mFont_s50_texture);
    	// Registers the three fonts; their atlases were handed to the texture manager on the line
    	// above.
    	mEngine.getFontManager().loadFonts(font_s_80, font_s_40, font_s_50);
    }

    /**
     * Packs car images, named in mCarList, into as many 1024x512 runtime atlases as they need and
     * keeps name-to-region lookups in mCarHM. Names are registered with addCarElement and pack
     * reads and places them. Packed regions outlive clearAfterLoad; only clear releases them.
     */
    public static class CarAtlasManager {
    	/**
    	 * Runtime atlases in creation order; mCurAtlasIndex points at the one being filled, which
    	 * getAtlas creates on first use.
    	 */
    	private  final static ArrayList<BuildableBitmapTextureAtlas> mAtlasList = new ArrayList<BuildableBitmapTextureAtlas>();
    	private  final static HashMap<String, TextureRegion> mCarHM = new HashMap<String, TextureRegion>();
    	/**
    	 * Staging area for the batch being tried, paired with mTmpStr; entries move to mCarHM only
    	 * after the batch's atlas builds, and both are emptied after every attempt.
    	 */
    	private  final static HashMap<String, TextureRegion> mCarHM_Tmp = new HashMap<String, TextureRegion>();
    	private  final static ArrayList<String> mTmpLEList = new ArrayList<String>();
    	private  final static ArrayList<String> mTmpStr = new ArrayList<String>();
    	private  final static ArrayList<String> mCarList = new ArrayList<String>();
    	/**
    	 * Index of the atlas the next batch goes into; raised once per successful batch and reset
    	 * only by clear.
    	 */
    	private static int mCurAtlasIndex = 0;
    	
    	public CarAtlasManager() {
    		super();
    	}

    	/**
    	 * Releases everything: each atlas loses its sources and is unloaded from the texture
    	 * manager, and the index returns to 0, so the next pack starts on a fresh atlas. Regions
    	 * obtained earlier through getTRCar point into atlases that are no longer loaded.
    	 */
    	public static void clear() {
    		System.gc();
    		
    		mCarHM.clear();
    		mCarHM_Tmp.clear();
    		// Removes from the front until empty, so each atlas is unloaded exactly once.
    		while (mAtlasList.size() > 0)
    		{
    			BuildableBitmapTextureAtlas atlas = mAtlasList.get(0);
    			atlas.clearTextureAtlasSources();
    			mEngine.getTextureManager().unloadTexture(atlas);
    			mAtlasList.remove(atlas);
    		}
    		mAtlasList.clear();
    		mCarList.clear();
    		mTmpLEList.clear();
    		mCurAtlasIndex = 0;
    		mTmpStr.clear();
    		
    		System.gc();
    	}
    	
    	/**
    	 * Keeps each name once, in first-call order, which is the order pack packs them;
    	 * registering a part twice changes nothing.
    	 */
    	public static void addCarElement(String le, int w, int h) {
    		if (mCarList.contains(le) == false) {
    			mCarList.add(le);
    		}
    	}
    	
    	/**
    	 * mCurAtlasIndex never exceeds the list size, since pack raises it by one only after using
    	 * the atlas at the current index. This call therefore adds at most one atlas and returns
    	 * the one at that index.
    	 */
    	private static BuildableBitmapTextureAtlas getAtlas()
    	{
    		if (mCurAtlasIndex + 1 > mAtlasList.size()) {
    			BuildableBitmapTextureAtlas atlas = new BuildableBitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    			mAtlasList.add(atlas);
    		}
    		return mAtlasList.get(mCurAtlasIndex);
    	}
    	
    	/**
    	 * Returns null for a name not packed yet or after clear.
    	 */
    	public static TextureRegion getTRCar(final String name) {
    		TextureRegion trRet = mCarHM.get(name);
    		return trRet;
    	}
    	
    	/**
    	 * Adds name.png as a source of ta through the texturer; the region's position is set only
    	 * when ta is built.
    	 */
    	private static TextureRegion loadTR(BuildableBitmapTextureAtlas ta, final String name) {
    		TextureRegion tr = mPNGTexturer.getTextureRegion(ta, name + ".png", 0, 0);
    		return tr;
    	}
    	
    	/**
    	 * First tries to put the whole unpacked list into the current atlas. When building throws,
    	 * it clears that atlas and retries with about half the batch; after each success it moves
    	 * to a new atlas for a next batch of the same length. Example with 10 names: batch 0..10
    	 * fails, so K becomes 0+10/2=5; batch 0..5 builds in atlas 0, then 5..10 is tried in atlas
    	 * 1.
    	 */
    	public static void pack() {
    		boolean bSuccess = false;
    		int LEN_SUCC = 0;
    		// Pads an odd-length list with the placeholder name nop, which the loading loop skips,
    		// so SZ is always even.
    		if ((mCarList.size()) % 2 != 0) mCarList.add("nop");
    		// N is the first index of the batch being tried and K one past its last; K may run
    		// past SZ, so the loop below caps it at SZ.
    		int N = 0; int K = 0; int SZ = mCarList.size(); K = SZ;
    		while (bSuccess == false) {
    			// Ends the loop once every name has been placed.
    			if (N >= SZ) { bSuccess = true; continue; }
    	    	
    	    	for (int i = N; i < ((K > SZ)?SZ:K); i++) {
    	    		String element = mCarList.get(i);
    	    		// Skips names packed by an earlier pack run, since mCarHM survives
    	    		// clearAfterLoad.
    	    		if (mCarHM.get(element)==null && element.equals("nop") == false) {
    	    			mCarHM_Tmp.put(element, loadTR(getAtlas(), element));
    	    			mTmpStr.add(element);
    	    		}
    	    	}
    	    	
   	        	try {
   	        		BuildableBitmapTextureAtlas atlas = getAtlas();
   	        		// BlackPawnTextureBuilder(1) packs the sources with one pixel of spacing and
   	        		// throws when they do not fit in the atlas.
   	        		atlas.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource>(1));
   	        		if (N < SZ)
   	        		{
   	        			for (int i = 0; i < mTmpStr.size(); i++) {
   	        				String tmp_elem = mTmpStr.get(i);
   	        				mCarHM.put(tmp_elem, mCarHM_Tmp.get(tmp_elem));
   	        			}
   	        			// Records the length of the batch that fit so the next batch starts at K
   	        			// with that length: after 0..5 the next try is 5..10.
   	        			LEN_SUCC = K - N;
   	        			N = K; K = K + LEN_SUCC;
   	        			// Each successful batch owns one atlas, so the next getAtlas call creates
   	        			// a new one.
   	        			mCurAtlasIndex++;
   	        			
   	        			mTmpLEList.clear();
   	        			mTmpStr.clear(); mCarHM_Tmp.clear();
   	        		}
   	        		else bSuccess = true;
            	} catch (final TextureAtlasSourcePackingException e) {
            		// the batch did not fit into one atlas: retry with a smaller batch
            		if (--LEN_SUCC > 0) K = LEN_SUCC;
        			// K here holds either a length, LEN_SUCC minus one after an earlier success,
        			// or the failed end index when none succeeded yet. Rounding up to even,
        			// halving and adding N gives the new end. First failure with SZ=10: K=10,
        			// giving 0+5=5. A second failure: 5 rounds to 6, giving 0+3=3. After a success
        			// of 5 at N=5: K=4, giving 5+2=7.
        			if (K % 2 != 0) K++;
        			K=N+K/2;
        			
        			// Removes the failed batch's sources from the same atlas so the smaller retry
        			// starts empty; the index is not raised, so the retry reuses this atlas.
        			getAtlas().clearTextureAtlasSources();
        			
        			mTmpLEList.clear();
        			mTmpStr.clear(); mCarHM_Tmp.clear();
            	}
    		}
    		
    		// Hands every runtime atlas to the texture manager, including any created by earlier
    		// pack runs.
    		for (int i = 0; i < mAtlasList.size(); i++)
    			mEngine.getTextureManager().loadTextures(mAtlasList.get(i));
    		
    	}
    	
    	/**
    	 * Forgets the registered names and staging data but keeps mCarHM, the atlases and
    	 * mCurAtlasIndex, so packed regions stay usable and a later pack adds atlases after the
    	 * existing ones.
    	 */
    	public static void clearAfterLoad() {
    		mCarList.clear();
    		mTmpStr.clear(); mCarHM_Tmp.clear();
    	}

    } 

    /**
     * Uses the same batch-and-halve packing as CarAtlasManager, but each image becomes a
     * two-column, one-row tiled region in 1024x256 atlases. The atlas index of every packed name
     * is recorded in mLEList. pack does not hand its atlases to the texture manager;
     * registerAtlases does, so it has to follow pack for the regions to show.
     */
    public static class CarConstructAtlasManager {
    	private  final static ArrayList<BuildableBitmapTextureAtlas> mCarAtlasList = new ArrayList<BuildableBitmapTextureAtlas>();
    	private  final static HashMap<String, TiledTextureRegion> mCarHM = new HashMap<String, TiledTextureRegion>();
    	private  final static HashMap<String, TiledTextureRegion> mCarHM_Tmp = new HashMap<String, TiledTextureRegion>();
    	private  final static ArrayList<CLandElement> mTmpLEList = new ArrayList<CLandElement>();
    	private  final static ArrayList<CLandElement> mLEList = new ArrayList<CLandElement>();
    	private  final static ArrayList<String> mTmpStr = new ArrayList<String>();
    	private static int mCurAtlasIndex = 0;
    	private  final static ArrayList<String> mCarList = new ArrayList<String>();
    	
    	public CarConstructAtlasManager() {
    		super();
    	}

    	/**
    	 * Clears only the name lists; mCarHM, the atlases and mCurAtlasIndex remain, so names
    	 * packed before are skipped by the next pack and new ones go into later atlases.
    	 */
    	public static void clear() {
    		mCarList.clear();
    		mTmpLEList.clear();
    		mLEList.clear();
    		mTmpStr.clear();
    	}
    	
    	/**
    	 * Loads every atlas created so far, including ones already loaded by an earlier call.
    	 */
    	public static void registerAtlases() {
    		for (int i = 0; i < mCarAtlasList.size(); i++)
    			mEngine.getTextureManager().loadTextures(mCarAtlasList.get(i));
    	}

    	
    	/**
    	 * Keeps each name once, in first-call order, which is the packing order.
    	 */
    	public static void addCarElement(String le) {
    		if (mCarList.contains(le) == false) {
    			mCarList.add(le);
    		}
    	}
    	private static BuildableBitmapTextureAtlas getAtlas()
    	{
    		if (mCurAtlasIndex + 1 > mCarAtlasList.size()) {
    			BuildableBitmapTextureAtlas atlas = new BuildableBitmapTextureAtlas(1024, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    			mCarAtlasList.add(atlas);
    		}
    		
    		return mCarAtlasList.get(mCurAtlasIndex);
    	}
    	
    	/**
    	 * Returns null for a name never packed.
    	 */
    	public static TiledTextureRegion getTRCarConstruct(final String name) {
    		TiledTextureRegion trRet = mCarHM.get(name);
    		return trRet;
    	}
    	
    	private static TiledTextureRegion loadTRCarConstruct(BuildableBitmapTextureAtlas ta, final String name) {
    		// Two columns and one row: the file holds two frames side by side.
    		TiledTextureRegion tr = mPNGTexturer.getTiledTextureRegion(ta, name + ".png", 0, 0, 2, 1);
    		return tr;
    	}
    	
    	/**
    	 * Same loop as CarAtlasManager.pack; a successful batch also records each name's atlas in
    	 * mLEList.
    	 */
    	public static void pack(Entity pCarLayer) {
    		boolean bSuccess = false;
    		int LEN_SUCC = 0;
    		if ((mCarList.size()) % 2 != 0) mCarList.add("nop");
    		int N = 0; int K = 0; int SZ = mCarList.size(); K = SZ;
    		while (bSuccess == false) {
    			if (N >= SZ) { bSuccess = true; continue; }
    	    	for (int i = N; i < ((K > SZ)?SZ:K); i++) {
    	    		String element = mCarList.get(i);
    	    		if (mCarHM.get(element)==null && element != "nop") {
    	    			mCarHM_Tmp.put(element, loadTRCarConstruct(getAtlas(), element));
    	    			mTmpStr.add(element);
    	    		}
    	    	}
   	        	try {
   	        		BuildableBitmapTextureAtlas atlas = getAtlas();
   	        		atlas.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource>(1));
   	        		if (N < SZ) {
   	        			for (int i = 0; i < mTmpStr.size(); i++) {
   	        				String tmp_elem = mTmpStr.get(i);
   	        				mCarHM.put(tmp_elem, mCarHM_Tmp.get(tmp_elem));
   	        				
   	        				// Records the atlas that received this name; it reads mCurAtlasIndex
   	        				// before that index is raised below.
   	        				CLandElement le = new CLandElement();
   	        				le.mName = tmp_elem;
   	        				le.mAtlasIndex = mCurAtlasIndex;
   	        				mLEList.add(le);
   	        			}
   	        			
   	        			LEN_SUCC = K - N;
   	        			N = K; K = K + LEN_SUCC;
   	        			mCurAtlasIndex++;
   	        			
   	        			mTmpLEList.clear();
   	        			mTmpStr.clear(); mCarHM_Tmp.clear();
   	        		}
   	        		else bSuccess = true;
            	} catch (final TextureAtlasSourcePackingException e) {
            		// the batch did not fit into one atlas: retry with a smaller batch
            		if (--LEN_SUCC > 0) K = LEN_SUCC;
        			if (K % 2 != 0) K++;
        			K=N+K/2;
        			
        			getAtlas().clearTextureAtlasSources();
        			
        			mTmpLEList.clear();
        			mTmpStr.clear();
        			mCarHM_Tmp.clear();
            	}
    		}
    	}
    }
    
    /**
     * Packs a level's land element images into runtime 1024x512 atlases with one SpriteGroup per
     * atlas. A fixed set of background names instead goes into one shared 1024x1024 atlas and
     * sprite group. Elements are registered with addLandElement, and pack places and loads them
     * and attaches the groups to the given layer. getTRLevel and getSpriteGroup serve lookups
     * until clearAfterLoad drops them, so lookups belong between pack and clearAfterLoad.
     */
    public static class LevelAtlasManager {
    	private  final static ArrayList<BuildableBitmapTextureAtlas> mAtlasList = new ArrayList<BuildableBitmapTextureAtlas>();
    	private  final static ArrayList<SpriteGroup> mGroupList = new ArrayList<SpriteGroup>();
    	private  final static HashMap<String, TextureRegion> mLevelHM = new HashMap<String, TextureRegion>();
    	private  final static HashMap<String, TextureRegion> mLevelBackHM = new HashMap<String, TextureRegion>();
    	private  final static HashMap<String, TextureRegion> mLevelHM_Tmp = new HashMap<String, TextureRegion>();
    	private  final static ArrayList<CLandElement> mTmpLEList = new ArrayList<CLandElement>();
    	private  final static ArrayList<CLandElement> mLEList = new ArrayList<CLandElement>();
    	private  final static ArrayList<String> mTmpStr = new ArrayList<String>();
    	
    	/**
    	 * Static and shared across levels; clear removes its sources, but it stays registered with
    	 * the texture manager from initBackElements.
    	 */
    	private  final static BuildableBitmapTextureAtlas mBackElAtlas = new BuildableBitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    	/**
    	 * Batches up to 200 sprites drawn from mBackElAtlas.
    	 */
    	private  final static SpriteGroup mSGBackElements = new SpriteGroup(mBackElAtlas, 200);
    	
    	private static int mCurAtlasIndex = 0;
    	
    	/**
    	 * Registered elements in ascending pX order, kept by addLandElement; pack packs them in
    	 * that order, so neighbours along x are grouped into the same batch.
    	 */
    	private  final static ArrayList<CLandElement> mLandList = new ArrayList<CLandElement>(); 
    	
    	private  final static ArrayList<String> mBackElementList = new ArrayList<String>();
    	private  final static ArrayList<String> mBackElAdded = new ArrayList<String>();
    	
    	/**
    	 * Set on the first pack and never reset, so the background names are registered and their
    	 * atlas loaded only once per process.
    	 */
    	private static boolean bInitAlready = false; 
    	
    	/**
    	 * Loads the shared atlas before any image is added; pack adds the images and builds it
    	 * later.
    	 */
    	private static void initBackElements() {
    		mEngine.getTextureManager().loadTextures(mBackElAtlas);
    		mBackElementList.add("c_b1");
    		mBackElementList.add("c_b2");
    		mBackElementList.add("c_b3");
    		mBackElementList.add("c_b4");
    		mBackElementList.add("c_b5");
    		mBackElementList.add("c_b6");
    		mBackElementList.add("c_b7");
    		mBackElementList.add("c_16");
    		
    		mBackElementList.add("city1_2");
    		mBackElementList.add("city6");
    		mBackElementList.add("city7");

    		mBackElementList.add("j24");
    		mBackElementList.add("j25");
    		mBackElementList.add("j28");
    		mBackElementList.add("jung26");
    		mBackElementList.add("jung27");

    		mBackElementList.add("wood6");
    		mBackElementList.add("wood11");
    		mBackElementList.add("wood14");
    	}
    	
    	/**
    	 * Returns false for every name before the first pack, since the list is filled then.
    	 */
    	public static boolean isBackElement(String el) {
    		return mBackElementList.contains(el);
    	}
    	
    	public LevelAtlasManager() {
    		super();
    	}

    	/**
    	 * Unloads each region's texture buffer in the three maps from the active buffer object
    	 * manager, then unloads and drops the runtime atlases and their sprite groups and resets
    	 * the index to 0. The shared background atlas only loses its sources: it stays loaded and
    	 * bInitAlready stays true.
    	 */
    	public static void clear() {
    		System.gc();
    		Iterator<TextureRegion> iter = mLevelHM.values().iterator();
    		while (iter.hasNext())
    		{
    			TextureRegion TR = iter.next();
    			TR.getTextureBuffer().unloadFromActiveBufferObjectManager();
    		}
    		
    		mLevelHM.clear();
    		iter = mLevelBackHM.values().iterator();
    		while (iter.hasNext())
    		{
    			TextureRegion TR = iter.next();
    			TR.getTextureBuffer().unloadFromActiveBufferObjectManager();
    		}
    		
    		mLevelBackHM.clear();
    		iter = mLevelHM_Tmp.values().iterator();
    		while (iter.hasNext())
    		{
    			TextureRegion TR = iter.next();
    			TR.getTextureBuffer().unloadFromActiveBufferObjectManager();
    		}
    		
    		mLevelHM_Tmp.clear();

    		while (mAtlasList.size() > 0)
    		{
    			BuildableBitmapTextureAtlas atlas = mAtlasList.get(0);
    			atlas.clearTextureAtlasSources();
    			mEngine.getTextureManager().unloadTexture(atlas);
    			mAtlasList.remove(atlas);
    		}
    		mAtlasList.clear();

    		while (mGroupList.size() > 0)
    		{
    			SpriteGroup sg = mGroupList.get(0);
    			mGroupList.remove(sg);
    		}
    		mGroupList.clear();
    		
    		mLandList.clear();
    		mTmpLEList.clear();
    		mLEList.clear();
    		mCurAtlasIndex = 0;
    		mTmpStr.clear();
    		
    		mBackElAdded.clear();
    		mBackElAtlas.clearTextureAtlasSources();
    		
    		System.gc();
    	}

    	
    	/**
    	 * Ignores a name already registered, whatever its x. Otherwise it inserts before the first
    	 * element whose pX is at least x, scanning from the end so the last match kept is the
    	 * lowest index; with pX 10, 30, 50, x=30 goes to index 1 and x=60 to index 3, the end.
    	 */
    	public static void addLandElement(String le, float x) {
    		boolean bFound = false;
    		int SZ = mLandList.size();
    		for (int i = 0; i < SZ; i++) {
    			CLandElement el = mLandList.get(i);
    			if (el.mName.equals(le)) {
    				bFound = true;
    				break;
    			}
    		}
    		if (bFound == false) {
    			// Defaults to the end when no element lies at or beyond x.
    			int index = SZ;
    			
    			for (int i = SZ - 1; i >= 0; i--) {
    				CLandElement el = mLandList.get(i);
    				if (el.pX >= x) {
    					index = i;
    				}
    			}
    			
    			mLandList.add(index, new CLandElement(le, x));
    		}
    	}
    	
    	/**
    	 * Same lazy creation as CarAtlasManager.getAtlas, returning the atlas at mCurAtlasIndex.
    	 */
    	private static BuildableBitmapTextureAtlas getAtlas()
    	{
    		if (mCurAtlasIndex + 1 > mAtlasList.size()) {
    			BuildableBitmapTextureAtlas atlas = new BuildableBitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    			mAtlasList.add(atlas);
    		}
    		return mAtlasList.get(mCurAtlasIndex);
    	}
    	
    	/**
    	 * Background names are looked up in mLevelBackHM, all others in mLevelHM; after
    	 * clearAfterLoad or clear both are empty, giving null.
    	 */
    	public static TextureRegion getTRLevel(final String name) {
    		return (isBackElement(name))?mLevelBackHM.get(name):mLevelHM.get(name);
    	}
    	
    	private static TextureRegion loadTR(BuildableBitmapTextureAtlas ta, final String name) {
    		TextureRegion tr = mPNGTexturer.getTextureRegion(ta, name + ".png", 0, 0);
    		return tr;
    	}
    	
    	/**
    	 * For a land element it finds the atlas index in mLEList and returns the SpriteGroup pack
    	 * created for that atlas; a name not packed gives null. clearAfterLoad empties mLEList and
    	 * mGroupList, so call this between pack and clearAfterLoad.
    	 */
    	public static SpriteGroup getSpriteGroup(final String element) {
			SpriteGroup sg = null;
    		
			if (isBackElement(element) == false) {
				for (int i = 0; i < mLEList.size(); i++) {
					if (mLEList.get(i).mName.equals(element)) {
	    			 		sg = mGroupList.get(mLEList.get(i).mAtlasIndex);
	    			 		break;
					}
				}
	        }

			else sg = mSGBackElements;
			
			return sg;
		}
    	
    	/**
    	 * Same batch-and-halve loop as CarAtlasManager.pack, with two differences: background
    	 * elements go straight into mBackElAtlas, built once after the loop, and each runtime
    	 * atlas gets a SpriteGroup of 300 sprites attached to pLandLayer after the background
    	 * group.
    	 */
    	public static void pack(Entity pLandLayer) {
    		if (bInitAlready == false)
    		{
    			bInitAlready = true;
    			initBackElements();
    		}
    		boolean bSuccess = false;
  
    		int LEN_SUCC = 0;
    		// The nop placeholder has x 99999 and is appended, so it sits after the real elements;
    		// the loading loop skips it.
    		if ((mLandList.size()) % 2 != 0) mLandList.add(new CLandElement("nop", 99999f));
    		int N = 0; int K = 0; int SZ = mLandList.size(); K = SZ;
    		while (bSuccess == false) {
    			if (N >= SZ) { bSuccess = true; continue; }
    	    	
    	    	for (int i = N; i < ((K > SZ)?SZ:K); i++) {
   
    	    		String element = mLandList.get(i).mName;
    	    		if (mLevelHM.get(element)==null) 
    	    		{
    	    			// Background images go directly into mLevelBackHM instead of being staged,
    	    			// so a retry after a failed build finds them in the map and does not add
    	    			// them again.
    	    			if (LevelAtlasManager.isBackElement(element))
    	    			{
    	    				if (mBackElAdded.contains(element) == false &&
    	    					LevelAtlasManager.mLevelBackHM.get(element)==null) 
    	    					LevelAtlasManager.mLevelBackHM.put(element, LevelAtlasManager.loadTR(mBackElAtlas, element));
    	    			}
    	    			else if (element != "nop") {
    	    				// Staged per batch; moved into mLevelHM only if this atlas builds.
    	    				mLevelHM_Tmp.put(element, loadTR(getAtlas(), element));
    	    				mTmpStr.add(element);
    	    			}
    	    		}
   	    	}
   	        	
   	        	// Only the current land atlas is built per attempt; the background atlas waits
   	        	// until every batch has been placed.
   	        	try {
   	        		BuildableBitmapTextureAtlas atlas = getAtlas();
   	        		atlas.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource>(1));
   	        		
   	        		if (N < SZ)
   	        		{
   	        			for (int i = 0; i < mTmpStr.size(); i++) {
   	        				String tmp_elem = mTmpStr.get(i);
   	        				mLevelHM.put(tmp_elem, mLevelHM_Tmp.get(tmp_elem));

   	        				// Records the atlas of each packed name; getSpriteGroup uses this
   	        				// index to pick the matching group.
   	        				CLandElement le = new CLandElement();
   	        				le.mName = tmp_elem;
   	        				le.mAtlasIndex = mCurAtlasIndex;
   	        				mLEList.add(le);
   	        			}
   	        			
   	        			LEN_SUCC = K - N;
   	        			N = K; K = K + LEN_SUCC;
   	        			mCurAtlasIndex++;
   	        			
   	        			mTmpLEList.clear();
   	        			mTmpStr.clear(); mLevelHM_Tmp.clear();
   	        		}
   	        		else bSuccess = true;
            	} catch (final TextureAtlasSourcePackingException e) {
            		// the batch did not fit into one atlas: retry with a smaller batch
            		if (--LEN_SUCC > 0) K = LEN_SUCC;
        			if (K % 2 != 0) K++;
        			K=N+K/2;
        			
        			getAtlas().clearTextureAtlasSources();
        			
        			mTmpLEList.clear();
        			mTmpStr.clear();
        			mLevelHM_Tmp.clear();
            	}
    		}
    		
    		// Built once after all batches, since background images from every batch share this
    		// atlas; a packing failure is printed and the land atlases stay as packed.
    		try {
    			mBackElAtlas.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource>(1));
    		} catch (TextureAtlasSourcePackingException e) {
    			e.printStackTrace();
    		}
    		
    		// Attached first so background sprites are drawn beneath the land groups attached
    		// after it.
    		pLandLayer.attachChild(mSGBackElements);
    		for (int i = 0; i < mAtlasList.size(); i++)
    		{
    			SpriteGroup sg;
    			// Reuses a group already made for this atlas index and creates one only for
    			// atlases without a group, keeping mGroupList indices equal to atlas indices for
    			// getSpriteGroup.
    			if (mGroupList.size() == i) {
    				sg = new SpriteGroup(mAtlasList.get(i), 300);
    				mGroupList.add(sg);
    			}
    			else sg = mGroupList.get(i);
    			pLandLayer.attachChild(sg);
        			
    			mEngine.getTextureManager().loadTextures(mAtlasList.get(i));
    		}

    		
    	}
    	
    	/**
    	 * Drops lookups, registered elements and the group list but not the atlases or
    	 * mCurAtlasIndex, so textures stay loaded and groups already attached to a layer stay
    	 * there; releasing the atlases needs clear.
    	 */
    	public static void clearAfterLoad() {
    		mLandList.clear();
    		mTmpStr.clear();
    		mLEList.clear();
    		mLevelHM.clear();
    		mLevelHM_Tmp.clear();
    		mLevelBackHM.clear();
    		mBackElAdded.clear();
    		while (mGroupList.size() > 0)
    		{
    			SpriteGroup sg = mGroupList.get(0);
    			mGroupList.remove(sg);
    		}
    		mGroupList.clear();
    	}

    }
    
    /**
     * Packs a level's registered element images into runtime 1024x512 atlases with the same
     * batch-and-halve loop, without sprite groups or background elements. Elements registered with
     * persist set have their regions copied into mLevelHM_Persist, which clearAfterLoad leaves
     * alone, so getTRDanger keeps finding them until clear.
     */
    public static class DangerAtlasManager {
    	private  final static ArrayList<BuildableBitmapTextureAtlas> mAtlasList = new ArrayList<BuildableBitmapTextureAtlas>();
    	private  final static HashMap<String, TextureRegion> mLevelHM = new HashMap<String, TextureRegion>();
    	/**
    	 * Regions of persist elements; survives clearAfterLoad and is emptied only by clear.
    	 */
    	private  final static HashMap<String, TextureRegion> mLevelHM_Persist = new HashMap<String, TextureRegion>();
    	private  final static HashMap<String, TextureRegion> mLevelBackHM = new HashMap<String, TextureRegion>();
    	private  final static HashMap<String, TextureRegion> mLevelHM_Tmp = new HashMap<String, TextureRegion>();
    	private  final static ArrayList<CLandElement> mTmpLEList = new ArrayList<CLandElement>();
    	private  final static ArrayList<CLandElement> mLEList = new ArrayList<CLandElement>();
    	private  final static ArrayList<String> mTmpStr = new ArrayList<String>();
    	
    	private static int mCurAtlasIndex = 0;
    	
    	private  final static ArrayList<CLandElement> mLandList = new ArrayList<CLandElement>(); 
    	
    	public DangerAtlasManager() {
    		super();
    	}

    	/**
    	 * Unloads each region's texture buffer, including the persistent ones, then unloads all
    	 * runtime atlases and resets the index to 0.
    	 */
    	public static void clear() {
    		System.gc();
    		Iterator<TextureRegion> iter = mLevelHM.values().iterator();
    		while (iter.hasNext())
    		{
    			TextureRegion TR = iter.next();
    			TR.getTextureBuffer().unloadFromActiveBufferObjectManager();
    		}
    		
    		mLevelHM.clear();
    		iter = mLevelBackHM.values().iterator();
    		while (iter.hasNext())
    		{
    			TextureRegion TR = iter.next();
    			TR.getTextureBuffer().unloadFromActiveBufferObjectManager();
    		}
    		
    		mLevelBackHM.clear();
    		iter = mLevelHM_Tmp.values().iterator();
    		while (iter.hasNext())
    		{
    			TextureRegion TR = iter.next();
    			TR.getTextureBuffer().unloadFromActiveBufferObjectManager();
    		}
    		
    		iter = mLevelHM_Persist.values().iterator();
    		while (iter.hasNext())
    		{
    			TextureRegion TR = iter.next();
    			TR.getTextureBuffer().unloadFromActiveBufferObjectManager();
    		}
    		
    		mLevelHM_Persist.clear();
    		
    		mLevelHM_Tmp.clear();

    		while (mAtlasList.size() > 0)
    		{
    			BuildableBitmapTextureAtlas atlas = mAtlasList.get(0);
    			atlas.clearTextureAtlasSources();
    			mEngine.getTextureManager().unloadTexture(atlas);
    			mAtlasList.remove(atlas);
    		}
    		mAtlasList.clear();

    		mLandList.clear();
    		mTmpLEList.clear();
    		mLEList.clear();
    		mCurAtlasIndex = 0;
    		mTmpStr.clear();
    		
    		System.gc();
    	}
    	
    	/**
    	 * Same x-ordered, name-unique insertion as LevelAtlasManager.addLandElement; for a
    	 * repeated name the persist flag of the first registration is kept.
    	 */
    	public static void addLandElement(String le, float x, boolean persist) {
    		boolean bFound = false;
    		int SZ = mLandList.size();
    		for (int i = 0; i < SZ; i++) {
    			CLandElement el = mLandList.get(i);
    			if (el.mName.equals(le)) {
    				bFound = true;
    				break;
    			}
    		}
    		if (bFound == false) {
    			int index = SZ;
    			
    			for (int i = SZ - 1; i >= 0; i--) {
    				CLandElement el = mLandList.get(i);
    				if (el.pX >= x) {
    					index = i;
    				}
    			}
    			
    			mLandList.add(index, new CLandElement(le, x, persist));
    		}
    	}

    	/**
    	 * Linear search returning the first element with that name, or null; pack uses it to read
    	 * the persist flag, so it works only while mLandList still holds the registered elements.
    	 */
    	private static CLandElement getElementByName(String name) {
    		CLandElement pElement = null;
    		int SZ = mLandList.size();
    		for (int i = 0; i < SZ; i++) {
    			CLandElement el = mLandList.get(i);
    			if (el.mName.equals(name)) {
    				pElement = el;
    				break;
    			}
    		}
    		
    		return pElement;
    	}
    	
    	
    	private static BuildableBitmapTextureAtlas getAtlas()
    	{
    		if (mCurAtlasIndex + 1 > mAtlasList.size()) {
    			BuildableBitmapTextureAtlas atlas = new BuildableBitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    			mAtlasList.add(atlas);
    		}
    		return mAtlasList.get(mCurAtlasIndex);
    	}
    	
    	/**
    	 * Checks the per-level map first and falls back to the persistent map, so a persistent
    	 * element stays available after clearAfterLoad; null if neither map has it.
    	 */
    	public static TextureRegion getTRDanger(final String name, int w, int h) {
    		TextureRegion trRet = mLevelHM.get(name);
    		if (trRet == null) trRet = mLevelHM_Persist.get(name);
    		return trRet;
    	}
    	
    	private static TextureRegion loadTR(BuildableBitmapTextureAtlas ta, final String name) {
    		TextureRegion tr = mPNGTexturer.getTextureRegion(ta, name + ".png", 0, 0);
    		return tr;
    	}
		
    	/**
    	 * Same loop as CarAtlasManager.pack over mLandList, with nop padding at x 99999.
    	 */
    	public static void pack() {
    		boolean bSuccess = false;
  
    		int LEN_SUCC = 0;
    		if ((mLandList.size()) % 2 != 0) mLandList.add(new CLandElement("nop", 99999f));
    		int N = 0; int K = 0; int SZ = mLandList.size(); K = SZ;
    		while (bSuccess == false) {
    			if (N >= SZ) { bSuccess = true; continue; }
    	    	
    	    	for (int i = N; i < ((K > SZ)?SZ:K); i++) {
    	    		String element = mLandList.get(i).mName;
    	    		if (mLevelHM.get(element)==null && element.equals("nop") == false) {
    	    			mLevelHM_Tmp.put(element, loadTR(getAtlas(), element));
    	    			mTmpStr.add(element);
    	    		}
    	    	}
   	        	
   	        	try {
   	        		BuildableBitmapTextureAtlas atlas = getAtlas();
   	        		atlas.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource>(1));
   	        		
   	        		if (N < SZ)
   	        		{
   	        			for (int i = 0; i < mTmpStr.size(); i++) {
   	        				String tmp_elem = mTmpStr.get(i);
   	        				mLevelHM.put(tmp_elem, mLevelHM_Tmp.get(tmp_elem));
   	        				
   	        				// The registered element's persist flag decides whether this region is
   	        				// also kept in mLevelHM_Persist.
   	        				CLandElement pCurrent = DangerAtlasManager.getElementByName(tmp_elem);
   	        				if (pCurrent != null && pCurrent.bPersist) {
   	        					DangerAtlasManager.mLevelHM_Persist.put(tmp_elem, mLevelHM_Tmp.get(tmp_elem));
   	        				}

   	        				CLandElement le = new CLandElement();
   	        				le.mName = tmp_elem;
   	        				le.mAtlasIndex = mCurAtlasIndex;
   	        				mLEList.add(le);
   	        			}
   	        			
   	        			LEN_SUCC = K - N;
   	        			N = K; K = K + LEN_SUCC;
   	        			mCurAtlasIndex++;
   	        			
   	        			mTmpLEList.clear();
   	        			mTmpStr.clear(); mLevelHM_Tmp.clear();
   	        		}
   	        		else bSuccess = true;
            	} catch (final TextureAtlasSourcePackingException e) {
            		// the batch did not fit into one atlas: retry with a smaller batch
            		if (--LEN_SUCC > 0) K = LEN_SUCC;
        			if (K % 2 != 0) K++;
        			K=N+K/2;
        			
        			getAtlas().clearTextureAtlasSources();
        			
        			mTmpLEList.clear();
        			mTmpStr.clear();
        			mLevelHM_Tmp.clear();
            	}
    		}
    		
    		
    		// Hands every runtime atlas to the texture manager, including ones from earlier pack
    		// runs.
    		for (int i = 0; i < mAtlasList.size(); i++)
    			mEngine.getTextureManager().loadTextures(mAtlasList.get(i));
    		
    	}
    	
    	/**
    	 * Empties the per-level lists and maps but not mLevelHM_Persist, the atlases or
    	 * mCurAtlasIndex, so persistent regions and all textures stay loaded.
    	 */
    	public static void clearAfterLoad() {
    		mLandList.clear();
    		mTmpStr.clear();
    		mLEList.clear();
    		mLevelHM.clear();
    		mLevelHM_Tmp.clear();
    		mLevelBackHM.clear();
    	}

    }
    
  }
