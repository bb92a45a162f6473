/*
 * Runs the game's top level from static state: it builds every scene, the physics world, the sound
 * and message components, and switches between menus, level loading, demo play and real play.
 * Broadcast messages arrive in onMessage, which mostly only sets pending flags or small fields.
 * onUpdateEngine then acts on at most one of those transition flags per call, which keeps level
 * loads, unloads, replays and car rebuilds out of message handling. A level starts as a chain of
 * these calls: MSG_BEGIN_LEVEL, then switchToLoad, LoadGameEx, switchToGame with the demo tracker
 * running, MSG_DEMOTRACK_FINISH, and finally beginToGame, which builds the car. The constructor
 * must run first, with a MainScreen as context, because every static helper reads the fields it
 * and init fill.
 */
package ru.solnetec.crazycar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.physics.box2d.Contact;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;

/**
 * The one instance registers itself as a message listener in init, so every broadcast from the
 * shared Messager reaches onMessage below.
 */
public class GameManager implements IMessageHandler {


    /**
     * Both flags start true so the first LoadGameEx passes its guard. LoadGameEx sets them false,
     * and only MSG_UNLOAD_LEVEL_COMPLETE with a non-null param sets them true again.
     */
    public static boolean bPhysicUnloaded = true;
    public static boolean bSceneUnloaded = true;   //разгрузились ли сцены

    public static final int MAX_ACTIVE_BOMBS = 2;   // активных торпед выпущенных за раз

    /**
     * gasDown and gasBackDown keep these two exclusive: pressing one direction clears the other.
     * Both calls are ignored while the demo tracker runs.
     */
    public static boolean mIsDownGas = false;
    public static boolean mIsDownBackGas = false;
    /**
     * Cleared in onUpdateEngine once the HUD torque battery reaches zero or below.
     */
    public static boolean mIsTorque = false;
    /**
     * Reset to TheCar.MOTOR_STOP on every level load.
     */
    public static int LAST_CAR_DIR = 0;

    /**
     * Cleared on load and on both replays. mLevelSuccess is set by switchToFinish, and while it is
     * true the level timer stops.
     */
    private static boolean mLevelSuccess = false;
    private static boolean mLevelFailed = false;

    /**
     * Built only once, inside init when still null, so later init calls keep the first builder and
     * the world and scene it was given.
     */
    public static CarBuilder mCarBuilder;
    public static TheCar mTheCar;                           //объект управления машиной
    public static Landscape mLandscape;                     //ландшафт
    public static WorldManager mWorldMan;                   //physical world
    public static SceneDirector mSceneDirector;             //вед. переключение сцен
    public static Messager mMessager;                       //диспетчер сообщений
    public static DangerObject mDanger;                     //опасность
    public static DemoTracker mDemoTracker;                 //демо-режим
    public static SoundManager mSoundManager;               //диспетчер звука
    public static BombManager mBombManager;                 //диспетчер торпед
    /**
     * The constructor casts the context to MainScreen, so any other Context type fails there with
     * a ClassCastException.
     */
    private static MainScreen mActivity;                    //родительская активити
    public static ParallaxBackground mParallaxBackground;

    public static CarGarage mGarage;                        //объект гаража

    private static Context mContext;                        //родительский контекст
    /**
     * Set in the constructor before init runs, because init registers this field as a listener.
     */
    static GameManager mInstance;


    /**
     * Set by switchToFinish. Once true, MSG_FINISH and MSG_CAR_DESTROYED are ignored and the level
     * timer stops.
     */
    static boolean mLevelFinished = false;          //флаг окончания уровня (на случай кармы убитой машины!)

    /**
     * Checkpoint position and time recorded on MSG_CHECKPOINT. ResetCheckPointXY zeroes all three;
     * a full replay and switchToFinish zero only the coordinates.
     */
    public static float mXCheckPoint = 0;
    public static float mYCheckPoint = 0;
    public static float mCheckLevelTime = 0;

    public static float mTorqueBattery = 100.0f; //стартовое значение батареи ступицы

    /**
     * Starts at 1. LoadGameEx and MSG_BEGIN_LEVEL overwrite it, and NEXTLEVEL asks for this value
     * plus one.
     */
    static int mCurLevel = 1;

    /**
     * Passed to the level map and the landscape when they are created.
     */
    public static boolean bLite = true;
    /**
     * When true, locked level buttons on the map still start their level.
     */
    public static boolean bDebugMode = false;

    //*******************СЦЕНЫ**************************************
    public static LevMapScene mLevelMapScene;                //карта мира
    public static IntroScene1 mIntroScene;                   //интро
    public static MapCategoryScene mWorldsScene;             //миры
    /**
     * Every scene below is created in initScene, and init creates it again on each call.
     */
    public static GameScene mGameScene;
    public static MainHUD mMainHUD;
    public static MyScene mPauseScene;
    /**
     * Where to go once the level has unloaded. It is set by MSG_BTN_LEVELMAP, MSG_BTN_NEXTLEVEL
     * and MSG_BTN_BACKSCREEN during play, and read in MSG_UNLOAD_LEVEL_COMPLETE.
     */
    private GO_LEVEL mGoLevel;
    public static LoadingScene mLoadingScene;
    public static OptScene mOptionScene;
    public static RateMeScene mRateMeScene;
    public static InfoScene mInfoScene;
    public static PosterScene mPosterScene;
    public static ShopScene mShopScene;

    /**
     * Created lazily by initVulkanSystem and kept across init calls. onUpdateEngine ticks it, and
     * clears it before each level load.
     */
    public static CVulStoneManager mVSManager;


    //***************************************************************

    private boolean bToLoadLevel = false;
    /**
     * Pending actions. onMessage or a step of onUpdateEngine sets them, and onUpdateEngine clears
     * each one just before running its action, so a flag set twice before it is handled still runs
     * only once.
     */
    private boolean bToBeginGame = false;
    private boolean bSwitchToGame = false;
    private boolean bSwitchToLoad = false;
    private boolean bToDemotrackStop = false;
    private boolean bDetachCar = false;
    private boolean bReplayLevel = false;
    private boolean bReplayLevelFull = false;
    private boolean bBonusRecycle = false;
    private boolean bSwitchToFinish = false;
    private boolean bUnloadLevel = false;

    /**
     * Bomb work is deferred the same way, through its own else-if chain, so each update runs at
     * most one of the three.
     */
    private boolean bMSG_THROW_BOMB = false;
    private boolean bMSG_BOMB_CONTACT_DYNAMIC = false;
    private boolean bMSG_BOMB_CONTACT_DANGER = false;
    /**
     * Set by MSG_CAR_CAN_UP and never cleared in this class.
     */
    public boolean bCanUp = false;

    /**
     * Only the latest bonus is kept. If two bonus contacts arrive before the next update, the
     * earlier one is overwritten and never recycled.
     */
    private BonusFactory.Bonus mBonusToRecycle = null;


    /**
     * The scene this class believes is showing. The back-button and animation handlers branch on
     * it, so every path that changes the engine's scene must assign it too.
     */
    public static MyScene mCurScene;


    /**
     * The context doubles as the activity, so it must be a MainScreen. init needs mInstance
     * already set.
     */
    public GameManager(Context pContext) {
        mContext = pContext;
        mInstance = this;
        mActivity = (MainScreen) pContext;

        init();    //initialize base components of game
    }

    /**
     * Creation order matters. The physics world needs mGameScene, DangerObject needs the world,
     * the listener list needs every registered object, and Landscape needs mDanger, mLoadingScene,
     * mGameScene and mGarage. MainScreen.mEngine and mCamera must exist before this runs.
     */
    public static void init() {

        //---компоненты игры---------
        mSceneDirector = new SceneDirector();

        // The messager is created before any scene or listener that might use it.
        initMessager();
        initScene();

        initPhysicWorld();
        initCamera();
        initVulkanSystem();

        // Uses the physics world that initPhysicWorld has just created.
        mDanger = new DangerObject(GameManager.mContext, GameManager.mWorldMan.mPhysicsWorld);

        mDemoTracker = new DemoTracker(0, 0, 10, 10);

        // Reads the static engine on MainScreen, so the engine must exist before GameManager is
        // built.
        mSoundManager = new SoundManager(mActivity, MainScreen.mEngine);

        //--подготовим массивы для хранения инфы по машинам и уровнем---
        IOData.Init();
        //-------------------------------------------------------------

        //*******MESSAGER************************************************************************
        mMessager.RegisterMessageListener(GameManager.mWorldMan.mPhysicsWorld);
        // Registering mInstance is what routes broadcasts into this class's onMessage.
        mMessager.RegisterMessageListener(GameManager.mGameScene);
        mMessager.RegisterMessageListener(mInstance);
        mMessager.RegisterMessageListener(mSoundManager);
        mMessager.RegisterMessageListener(mLoadingScene);
        mMessager.RegisterMessageListener(mLevelMapScene);
        mMessager.RegisterMessageListener(mVSManager);
        //****************************************************************************************

        //------ИНИЦИАЛИЗАЦИЯ ЛАНДШАФТА НА ИГРОВОЙ СЦЕНЕ
        mLandscape = new Landscape(GameManager.mDanger, GameManager.mLoadingScene,
                GameManager.mGameScene, GameManager.mContext,
                GameManager.mWorldMan, mGarage, bLite);
        // The builder is bound to the world, scene and car layer of the first init only.
        if (mCarBuilder == null)
            mCarBuilder = new CarBuilder(mContext,
                    mWorldMan.mPhysicsWorld,
                    GameManager.mGameScene,
                    mLandscape.getCarLayer());
        //-------------------------------------------------------

        //batch init
        initBatch();
    }

    public static void initVulkanSystem() {
        if (mVSManager == null)
            mVSManager = new CVulStoneManager();
    }

    private static void initBatch() {

    }

    /**
     * mCurLevel and mLevelScore are set even when the guard fails. The rest runs only after the
     * previous level has fully unloaded, or on first use.
     */
    public void LoadGameEx(int pLevel) {
        mCurLevel = pLevel;
        mLevelScore = 0;

        // Both unload flags are cleared inside the guard, so a second call before
        // MSG_UNLOAD_LEVEL_COMPLETE does nothing.
        if (bPhysicUnloaded && bSceneUnloaded) {
            //приведем все стороковые константы в готовность
            mLevelFinished = false;
            mLevelSuccess = false;
            mLevelFailed = false;
            mIsDownBackGas = false;
            mIsDownGas = false;
            bPhysicUnloaded = false;
            bSceneUnloaded = false;

            // The level starts in demo mode. Gas input and timing stay off until beginToGame
            // clears this flag.
            mInDemoTracking = true;
            mLevelTime = 0;
            LAST_CAR_DIR = TheCar.MOTOR_STOP;
            //*************************************************

            mWorldMan.mPhysicsWorld.setFastCPU();

            // The world is initialised before initKochki, because the landscape pass loads
            // collision objects into it.
            mWorldMan.Init(GameManager.mGameScene);                   //создаем физический мир

            // The level name joins level and world with a dash; for example, level 3 of world 2
            // gives "3-2".
            initKochki(pLevel + "-" + mLevelMapScene.getCurWorld());  //грузим все ПхВ объекты ландшафта

            // The tracker is prepared before the camera is told to chase it.
            initDemoTracker();                                        //подготовим демо-режим

            //установка камеры на демо-трекер------------------------------------------
            initCamera(mDemoTracker);
            //--------------------------------------------------------------------------

            initBackground();           //нарисуем фон

            //установка start-ых значений переменных----------------------------------
            mCarDmgCount = 0;
            //------------------------------------------------------------------------

            bSwitchToGame = true;

            // mUH moves the parallax background from the camera position. It is registered on the
            // game scene on every load.
            mBombManager = new BombManager();  //для каждого уровня новый диспетчер торпед

            mGameScene.registerUpdateHandler(mUH);
        }
    }


    /**
     * Does nothing for null. The physics world's update handler is removed from mCurScene rather
     * than pScene; when called from show, those are the same scene.
     */
    static void hide(MyScene pScene) {
        if (pScene != null) {
            pScene.setIgnoreUpdate(true);
            pScene.setVisible(false);
            pScene.setTouchAreaBindingEnabled(false);
            pScene.hide();
            if (mCurScene != null) {
                mCurScene.unregisterUpdateHandler(mWorldMan.mPhysicsWorld);
            }
        }
    }

    /**
     * Ignores null. Otherwise it hides the scene recorded as current, hands pScene to the engine,
     * and records it in mCurScene before calling its show hook.
     */
    static void show(MyScene pScene) {
        if (pScene != null) {
            hide(mCurScene);
            pScene.setVisible(true);
            pScene.setIgnoreUpdate(false);
            pScene.setTouchAreaBindingEnabled(true);
            MainScreen.mEngine.setScene(pScene);
            mCurScene = pScene;
            mCurScene.show();
        }
    }


    /**
     * _throwBomb fires only while this is above zero.
     */
    public static int mBombCount;
    /**
     * Incremented once per bucks bonus, and saved through IOData when a level finishes.
     */
    public static int mBucks;
    public static int mLevelScore;

    /**
     * Grows by the elapsed seconds only during real play before the finish. A checkpoint copies
     * it, and switchToFinish saves it with the level.
     */
    public static float mLevelTime;


    static int nCnt = 0;

    /**
     * A single shared handler. It holds no state of its own and reads only the static background
     * and camera.
     */
    public static final SceneUpdateHandler mUH = new SceneUpdateHandler();

    public static boolean bFirstRun = true;

    /**
     * The scene director runs the switch with 10 and a transition chosen by GameUtils.getRnd from
     * FADE and FADE_ROTATE. mCurScene is assigned right after the request so later branches on it
     * see the map.
     */
    public static void ShowMapScene() {
        mSceneDirector.switchScene(MainScreen.mCamera,
                MainScreen.mEngine,
                mCurScene,
                mLevelMapScene,
                10,
                GameUtils.getRnd(SceneDirector.FADE, SceneDirector.FADE_ROTATE));

        mCurScene = mLevelMapScene;
    }

    /**
     * Uses show directly, so no transition effect runs.
     */
    public static void ShowRateMeScene() {
        show(mRateMeScene);
    }

    public static void ShowWorldsScene() {

        mSceneDirector.switchScene(MainScreen.mCamera,
                MainScreen.mEngine,
                mCurScene,
                mWorldsScene,
                10,
                GameUtils.getRnd(SceneDirector.FADE, SceneDirector.FADE_ROTATE));

        mCurScene = mWorldsScene;

    }

    public static void ShowIntroScene() {

        mSceneDirector.switchScene(MainScreen.mCamera,
                MainScreen.mEngine,
                mCurScene,
                mIntroScene,
                10,
                GameUtils.getRnd(SceneDirector.FADE, SceneDirector.FADE_ROTATE));

        mCurScene = mIntroScene;

    }

    private static void initMessager() {
        mMessager = new Messager();
    }

    /**
     * The tracker gets a first point half a camera width in from the level's right end and a
     * second at x = 0, both at half the camera height. For example, a level 4000 wide with an
     * 800-wide camera gives a first x of 3600.
     */
    private static void initDemoTracker() {
        mDemoTracker.init(mGameScene, Params.LEVELWIDTH - MainScreen.mCamera.getWidth() / 2,
                MainScreen.mCamera.getHeight() / 2,
                0, MainScreen.mCamera.getHeight() / 2,
                15);
    }

    /**
     * The lower y bound sits half a screen below zero; for example, a camera height of 480 gives
     * -240. The HUD is attached again here because the no-argument overload leaves it as it is.
     */
    private static void initCamera(Entity chaseObj) {
        MainScreen.mCamera.setZoomFactor(1.0f);
        MainScreen.mCamera.setBounds(0, Params.LEVELWIDTH, -MainScreen.CAMERA_HEIGHT / 2, Params.LEVELHEIGHT);
        MainScreen.mCamera.setHUD(mMainHUD);
        MainScreen.mCamera.setChaseEntity(chaseObj); //чтоб обновиться к последней координате (иначе будем по центру рисовать!)
        MainScreen.mCamera.onUpdate(0);
    }

    /**
     * Limits the camera to one screen, which is the setting used by the menu scenes.
     */
    private static void initCamera() {
        MainScreen.mCamera.setBounds(0, MainScreen.CAMERA_WIDTH, 0, MainScreen.CAMERA_HEIGHT);
        MainScreen.mCamera.onUpdate(0);
    }

    /**
     * Every scene shares MainScreen.pTL as its touch listener. mGarage must exist before
     * ShopScene, and mLevelMapScene before MapCategoryScene, because both take it in their
     * constructor.
     */
    private static void initScene() {
        mMainHUD = new MainHUD();
        mMainHUD.setOnSceneTouchListener(MainScreen.pTL);
        mMainHUD.setTouchAreaBindingEnabled(true);

        mGameScene = new GameScene();
        mGameScene.setOnSceneTouchListener(MainScreen.pTL);
        mGameScene.setTouchAreaBindingEnabled(true);

        mPauseScene = new MyScene();
        mPauseScene.setOnSceneTouchListener(MainScreen.pTL);
        mLoadingScene = new LoadingScene();

        mLevelMapScene = new LevMapScene(MainScreen.mCamera, bLite);
        mLevelMapScene.setOnSceneTouchListener(MainScreen.pTL);

        mIntroScene = new IntroScene1(MainScreen.mCamera);
        mIntroScene.setOnSceneTouchListener(MainScreen.pTL);

        mOptionScene = new OptScene();
        mOptionScene.setOnSceneTouchListener(MainScreen.pTL);

        mGarage = new CarGarage(GameManager.mContext, MainScreen.mCamera);
        mGarage.setOnSceneTouchListener(MainScreen.pTL);

        mInfoScene = new InfoScene();
        mInfoScene.setOnSceneTouchListener(MainScreen.pTL);

        mPosterScene = new PosterScene();
        mPosterScene.setOnSceneTouchListener(MainScreen.pTL);

        mWorldsScene = new MapCategoryScene(MainScreen.mCamera, mLevelMapScene);
        mWorldsScene.setOnSceneTouchListener(MainScreen.pTL);

        mRateMeScene = new RateMeScene();
        mRateMeScene.setOnSceneTouchListener(MainScreen.pTL);

        mShopScene = new ShopScene(mGarage, mContext, MainScreen.mCamera);
        mShopScene.setOnSceneTouchListener(MainScreen.pTL);
    }


    private static void initPhysicWorld() {
        // Needs mGameScene, which is why init calls this after initScene.
        mWorldMan = new WorldManager(mGameScene);
    }

    /**
     * Prepares a level's landscape in two passes. Both atlas managers are emptied first, the first
     * pass loads the level, packing runs on what it loaded, and the second pass builds collisions
     * and the rest.
     */
    private static void initKochki(String nameLevel) {
        mLandscape.init();
        // Dynamic dangers from the previous level are detached and removed from the world before
        // new ones load.
        mDanger.detachDDs();

        mWorldMan.mPhysicsWorld.clean_danger_dyn();

        Textures.LevelAtlasManager.clear();            //очистить упаковку
        Textures.DangerAtlasManager.clear();

        mLandscape.LoadLevel(nameLevel, true);     //загрузить и собрать
        Textures.LevelAtlasManager.pack(mLandscape.getLandLayer());
        Textures.DangerAtlasManager.pack();

        mLandscape.LoadLevel(nameLevel, false);    //потом прогрузить ландшафт, для создания коллизий и прочего
    }

    /**
     * mCurTruck counts from zero, so 0 builds "truck1" and 4 builds "truck5". Any other value
     * leaves mTheCar as it was, which may be the previous car or null.
     */
    private static void initPlayer() {
        switch (mGarage.mCurTruck + 1) {
            case 1:
                mTheCar = mCarBuilder.buildCar("truck1");
                break;
            case 2:
                mTheCar = mCarBuilder.buildCar("truck2");
                break;

            case 3:
                mTheCar = mCarBuilder.buildCar("truck3");
                break;

            case 4:
                mTheCar = mCarBuilder.buildCar("truck4");
                break;

            case 5:
                mTheCar = mCarBuilder.buildCar("truck5");
                break;
        }


        mLandscape.getCarLayer().setIgnoreUpdate(false);  //включили обновление слоя машины

    }

    /**
     * Builds a two-layer parallax background. The back layer covers the screen and has factor 0,
     * so it never scrolls. The front strip is drawn at the bottom with its texture's height and
     * factor -0.5; with the camera centred at x 1000 it is offset by half of that, 500, in the
     * opposite direction.
     */
    private static void initBackground() {
        final Sprite backgroundPicture = new Sprite(0, 0, MainScreen.CAMERA_WIDTH, MainScreen.CAMERA_HEIGHT, Textures.mBackB_TR) {
            @Override
            protected void onInitDraw(GL10 pGL) {
                super.onInitDraw(pGL);
                GLHelper.enableDither(pGL); //для градиентов
            }
        };
        final Sprite frontPicture = new Sprite(0, MainScreen.CAMERA_HEIGHT - Textures.mBackF_TR.getHeight(), MainScreen.CAMERA_WIDTH, Textures.mBackF_TR.getHeight(), Textures.mBackF_TR);

        final ParallaxBackground.ParallaxEntity parallaxBack = new ParallaxBackground.ParallaxEntity(0, backgroundPicture);
        final ParallaxBackground.ParallaxEntity parallaxFront = new ParallaxBackground.ParallaxEntity(-0.5f, frontPicture);
        // The old background reference is dropped and a collection requested before the new one is
        // built.
        mParallaxBackground = null;
        System.gc();
        mParallaxBackground = new ParallaxBackground(0.45882356f, 160f / 255, 1f);
        mParallaxBackground.attachParallaxEntity(parallaxBack);
        mParallaxBackground.attachParallaxEntity(parallaxFront);

        // mUH later feeds this background the camera's centre x on each update.
        mGameScene.setBackground(mParallaxBackground);
    }

    /**
     * Always returns 0. Most branches only set flags or fields for onUpdateEngine; the menu
     * branches switch scenes directly.
     */
    @Override
    public int onMessage(int ID_MESSAGE, Object param) {

        switch (ID_MESSAGE) {
            case Messager.MSG_UNLOAD_LEVEL_COMPLETE: // уровень выгружен

                // A null param leaves both unload flags as they are, and no navigation happens.
                if (param != null) {
                    bPhysicUnloaded = true;
                    bSceneUnloaded = true;
                } else return 0;

                // Always true here, since the only way to reach this point sets both flags.
                if (bPhysicUnloaded && bSceneUnloaded) {

                    ResetCheckPointXY();
                    System.gc();

                    //перейдем на выбранную сцену
                    switch (mGoLevel) {
                        case WORLDSMAP:
                            ShowWorldsScene();
                            break;

                        // Leaving for the map or the next level also detaches and deletes the
                        // level's dynamic danger objects. A replay keeps them.
                        case LEVELMAP:
                            mDanger.detachDDs();
                            mDanger.deleteDDSIs();

                            ShowMapScene();
                            break;

                        // The new level number goes back through MSG_BEGIN_LEVEL. In a world of 20
                        // levels, finishing level 20 asks for 21, which that handler sends to the
                        // poster scene.
                        case NEXTLEVEL: //продолжить уровень, т.е выбранный + 1

                            mDanger.detachDDs();
                            mDanger.deleteDDSIs();
                            mMessager.SendBroadcastMessage(Messager.MSG_BEGIN_LEVEL, mCurLevel + 1);
                            break;

                        case REPLAYLEVEL:
                            mMessager.SendBroadcastMessage(Messager.MSG_BEGIN_LEVEL, mCurLevel);
                            break;

                        case INTRO:
                            ShowIntroScene();
                            mMessager.SendBroadcastMessage(Messager.MSG_INTRO_SCREEN, null);
                            break;

                        // Ends the activity itself. MSG_QUIT instead calls MainScreen.Destroy.
                        case QUIT:
                            mActivity.finish();

                            break;
                    }

                }
                break;

            // Damage per contact type: ground 2, vulkan 3, kochka 1. See carDamage for how these
            // add up.
            case Messager.MSG_CAR_CONTACT: { // касание земли
                carDamage(2);
                break;
            }

            // The car is built in beginToGame on a later update, not inside this handler.
            case Messager.MSG_DEMOTRACK_FINISH: {                 //уходим с демо-включаем автомобиль
                bToBeginGame = true;

                break;
            }

            // Reads fixture A's body data as a Bonus, and if the cast throws, falls back to
            // fixture B. Null data on A casts without error, leaving pObj null, and the recycle
            // step then skips it.
            case Messager.MSG_BONUS_CONTACT: { // контакт с бонусом
                if (param != null) {
                    Contact ct = (Contact) param;
                    BonusFactory.Bonus pObj;

                    try {
                        pObj = (BonusFactory.Bonus) ct.getFixtureA().getBody().getUserData();
                    } catch (Exception ee) {
                        pObj = (BonusFactory.Bonus) ct.getFixtureB().getBody().getUserData();
                    }

                    mBonusToRecycle = pObj;
                    bBonusRecycle = true;


                }

                break;
            }


            case Messager.MSG_BTN_GAS_UP: { // отпущена кнопка газа

                // Without multitouch the press flag is left as it is here.
                if (GameSetting.isMultitouch)
                    mIsDownGas = false;

                if (!mInDemoTracking && mTheCar != null)
                    mTheCar.stopCar();

                break;
            }

            case Messager.MSG_BTN_BACKGAS_UP: { // отпущена кнопка заднего хода
                if (GameSetting.isMultitouch)
                    mIsDownBackGas = false;

                if (!mInDemoTracking)
                    mTheCar.stopCar();

                break;
            }

            // Only the car's own torque flag is cleared. mIsTorque is left as it is.
            case Messager.MSG_BTN_TORQUE_UP: {
                mTheCar.bTorque = false;
                break;
            }

            // Once switchToFinish has set mLevelFinished, repeated finish contacts do nothing, and
            // so does a finish reached with a destroyed car.
            case Messager.MSG_FINISH: { // успешное завершение уровня
                if (!mTheCar.mIsDestroyed && !mLevelFinished)
                    bSwitchToFinish = true;
                break;
            }

            // The unload itself runs later, from onUpdateEngine through switchToUnloadLevel.
            case Messager.MSG_BTN_LEVELMAP: { // в карту уровней
                mGoLevel = GO_LEVEL.LEVELMAP;
                bUnloadLevel = true;

                break;
            }

            case Messager.MSG_BTN_START_GAME: {
                ShowWorldsScene();
                break;
            }

            case Messager.MSG_WORLDSMAP: {
                ShowWorldsScene();
                break;
            }

            // Both replay buttons zero the damage count at once. The car is rebuilt later, in
            // replayLevel or replayLevelFull.
            case Messager.MSG_BTN_REPLAYLEVEL_FULL: { // переиграть уровень со сбросом

                mCarDmgCount = 0;
                bReplayLevelFull = true;
                break;
            }

            case Messager.MSG_BTN_REPLAYLEVEL: { // переиграть уровень
                mCarDmgCount = 0;
                bReplayLevel = true;

                break;
            }

            case Messager.MSG_BTN_NEXTLEVEL: { // следующий уровень
                mGoLevel = GO_LEVEL.NEXTLEVEL;
                bUnloadLevel = true;

                break;
            }

            // A destruction after the finish does not show the fail screen.
            case Messager.MSG_CAR_DESTROYED: { // уровень провален

                if (!mLevelFinished) {
                    mMainHUD.showFail();
                    mLevelFailed = true;
                }

                break;
            }

            // Also sets the flag LoadGameEx sets itself, so the game scene is shown on a later
            // update either way.
            case Messager.MSG_LOAD_LEVEL_COMPLETE: {
                bSwitchToGame = true;
                break;
            }

            // param must be a level button from the map. Locked buttons are ignored unless
            // bDebugMode is set.
            case Messager.MSG_BTNLEVEL_CLICK: { // выбрана кнопка уровня на карте
                LevMapScene.CLevButton pBut = (LevMapScene.CLevButton) param;

                if (pBut != null)
                {    //мы получаем сообщение от кнопки уровня, выбранной на карте, нам надо ее вытащить!
                    int lev_num = pBut.getLevelNum();

                    if (!pBut.getLock() || bDebugMode)
                        mMessager.SendBroadcastMessage(Messager.MSG_BEGIN_LEVEL, lev_num);
                }
                break;
            }

            // param must be an Integer. A number up to the current world's level count starts the
            // load; a larger number falls through to the poster scene instead.
            case Messager.MSG_BEGIN_LEVEL: { // загрузка уровня
                int max_level = mLevelMapScene.getLevelsCount(mWorldsScene.getCurWorld());
                if (((Integer) param).intValue() <= max_level) {
                    mCurLevel = (Integer) param;
                    bSwitchToLoad = true;
                    break;
                }

                mSceneDirector.switchScene(MainScreen.mCamera,
                        MainScreen.mEngine,
                        mCurScene,
                        mPosterScene,
                        10,
                        GameUtils.getRnd(SceneDirector.FADE, SceneDirector.FADE_ROTATE));

                mCurScene = mPosterScene;
                break;
            }

            // Starts a load for the current mCurLevel without checking it against the level count.
            case Messager.MSG_BEGIN_LOAD_LEVEL: {
                bSwitchToLoad = true;

                break;
            }

            // Depends on mCurScene being accurate. In play it asks for an unload back to the map;
            // in the garage it acts as a return, unless a garage animation is running.
            case Messager.MSG_BTN_BACKSCREEN: { // кнопка "назад"
                if (mCurScene.equals(mLevelMapScene) || mCurScene.equals(mPosterScene)) {
                    ShowWorldsScene();
                } else if (mCurScene.equals(mGameScene)) {
                    mGoLevel = GO_LEVEL.LEVELMAP;
                    bUnloadLevel = true;
                } else if (mCurScene.equals(mGarage)) {
                    if (!mGarage.bInAnimation)
                        mMessager.SendBroadcastMessage(Messager.MSG_CARSELECT, null);
                } else if (mCurScene.equals(mIntroScene)) {
                    mMessager.SendBroadcastMessage(Messager.MSG_QUIT, null);
                } else {
                    ShowIntroScene();
                    mMessager.SendBroadcastMessage(Messager.MSG_INTRO_SCREEN, null);
                }
                break;
            }

            // switchToStopDemotrack runs on the next update, before any other transition.
            case Messager.MSG_DEMOTRACK_STOP: {

                bToDemotrackStop = true;
                break;
            }

            case Messager.MSG_CAR_VULKAN_CONTACT:
                carDamage(3);
                break;

            case Messager.MSG_CAR_CONTACT_KOCHKA:
                carDamage(1);
                break;

            case Messager.MSG_BTNCARUP_DOWN:
                if (mTheCar != null)
                    mTheCar.carUp();
                break;

            // The same control sends true on press and false on release.
            case Messager.MSG_BTNCARDOWN_DOWN:
                if (mTheCar != null)
                    mTheCar.carDown(true);
                break;

            case Messager.MSG_BTNCARDOWN_UP:
                if (mTheCar != null)
                    mTheCar.carDown(false);
                break;

            // These four handlers only differ in the world number, 1 to 4, given to the level map
            // before it is shown.
            case Messager.MSG_MAPWOOD:
                mLevelMapScene.setCurWorld(1);
                ShowMapScene();
                break;

            case Messager.MSG_MAPDESERT:
                mLevelMapScene.setCurWorld(2);
                ShowMapScene();
                break;

            case Messager.MSG_MAPGEOMETRY:
                mLevelMapScene.setCurWorld(3);
                ShowMapScene();
                break;

            case Messager.MSG_MAPCITY:
                mLevelMapScene.setCurWorld(4);
                ShowMapScene();
                break;

            case Messager.MSG_BTN_NORATE:
                ShowIntroScene();
                break;

            case Messager.MSG_RATE:
                ShowRateMeScene();
                break;


            // Tries fixture A as the danger and B as the bomb, and swaps them if either cast
            // throws. The danger is queued only once even if the contact repeats, and
            // bombContactDynamic removes it on the next update.
            case Messager.MSG_BOMB_CONTACT_DYNAMIC: { // торпеда попала в динамическую опасность
                Contact ct = (Contact) param;

                BombManager.Bomb pBomb;
                DangerObject.DangerDynamicSprite pDD;

                try {
                    pDD = (DangerObject.DangerDynamicSprite) ct.getFixtureA().getBody().getUserData();
                    pBomb = (BombManager.Bomb) ct.getFixtureB().getBody().getUserData();
                } catch (Exception ee) {
                    pBomb = (BombManager.Bomb) ct.getFixtureA().getBody().getUserData();
                    pDD = (DangerObject.DangerDynamicSprite) ct.getFixtureB().getBody().getUserData();
                }

                pBomb.toDestroy();
                if (mBombManager.mToRemoveDangerList.indexOf(pDD) < 0)
                    mBombManager.mToRemoveDangerList.add(pDD);

                bMSG_BOMB_CONTACT_DYNAMIC = true;

                break;
            }

            // Bomb contacts with a danger or with the landscape read fixture B first, then A.
            // Either way the bomb is only marked with toDestroy here.
            case Messager.MSG_BOMB_CONTACT_DANGER: { // торпеда попала в опасность
                Contact ct = (Contact) param;
                BombManager.Bomb pBomb;


                try {
                    pBomb = (BombManager.Bomb) ct.getFixtureB().getBody().getUserData();
                } catch (Exception ee) {
                    pBomb = (BombManager.Bomb) ct.getFixtureA().getBody().getUserData();
                }

                pBomb.toDestroy();

                bMSG_BOMB_CONTACT_DANGER = true;
                break;
            }

            case Messager.MSG_BOMB_CONTACT_KOCHKA: { // торпеда попала в ландшафт


                Contact ct = (Contact) param;
                BombManager.Bomb pBomb;

                try {
                    pBomb = (BombManager.Bomb) ct.getFixtureB().getBody().getUserData();
                } catch (Exception ee) {
                    pBomb = (BombManager.Bomb) ct.getFixtureA().getBody().getUserData();
                }

                pBomb.toDestroy();

                break;
            }

            case Messager.MSG_INTRO_FROM_SETTING: {
                ShowIntroScene();
                mMessager.SendBroadcastMessage(Messager.MSG_INTRO_SCREEN, null);
                break;
            }

            // A return target of 0 makes MSG_CARSELECT go back to the intro. The shop and options
            // branches set it the same way.
            case Messager.MSG_GARAGE: { // гараж из меню
                mGarage.mReturnTo = 0;
                mSceneDirector.switchScene(MainScreen.mCamera,
                        MainScreen.mEngine,
                        mCurScene,
                        mGarage,
                        10,
                        GameUtils.getRnd(SceneDirector.FADE, SceneDirector.FADE_ROTATE));

                mCurScene = mGarage;
                break;
            }

            case Messager.MSG_SHOP: { // магазин
                mGarage.mReturnTo = 0;
                mSceneDirector.switchScene(MainScreen.mCamera,
                        MainScreen.mEngine,
                        mCurScene,
                        mShopScene,
                        10,
                        GameUtils.getRnd(SceneDirector.FADE, SceneDirector.FADE_ROTATE));

                mCurScene = mShopScene;
                break;

            }

            case Messager.MSG_OPTIONS: { // настройки
                mGarage.mReturnTo = 0;
                mSceneDirector.switchScene(MainScreen.mCamera,
                        MainScreen.mEngine,
                        mCurScene,
                        mOptionScene,
                        10,
                        GameUtils.getRnd(SceneDirector.FADE, SceneDirector.FADE_ROTATE));

                mCurScene = mOptionScene;
                break;
            }


            case Messager.MSG_TUTOR: { // информация
                mSceneDirector.switchScene(MainScreen.mCamera,
                        MainScreen.mEngine,
                        mCurScene,
                        mInfoScene,
                        10,
                        GameUtils.getRnd(SceneDirector.FADE, SceneDirector.FADE_ROTATE));

                mCurScene = mInfoScene;
                break;
            }

            case Messager.MSG_QUIT: { // выход

                ((MainScreen) mContext).Destroy();
                break;
            }

            case Messager.MSG_POSTER_FULL_GAME: { // ссылка на полную версию

                Intent bIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.gamefull"));
                mActivity.startActivity(bIntent);
                break;
            }


            // The rating flag is saved before the intro is shown and the external view intent
            // starts.
            case Messager.MSG_BTN_RATEME: { // оценить игру
                IOData.gameProperties.setProperty("rate", "1");
                IOData.SaveSettings();
                ShowIntroScene();
                Intent pIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.game"));
                mActivity.startActivity(pIntent);
                break;
            }


            // Works only in real play with a car present. param, if given, sets where
            // MSG_CARSELECT returns. upAll releases the game buttons so no control stays pressed
            // while the garage is shown. The engine scene is set directly, with no transition.
            case Messager.MSG_BTNGARAGE_DOWN: { // гараж из игры
                if (mTheCar != null && !mInDemoTracking) {
                    if (param != null)
                        mGarage.mReturnTo = (Integer) param;

                    mMainHUD.mGameButtons.upAll();
                    mGarage.setVisible(true);
                    MainScreen.mEngine.setScene(mGarage);
                    mGarage.show();
                    mCurScene = mGarage;
                }
                break;
            }

            // Ignored once the car is destroyed. Fixture A is tried as the checkpoint, then B. The
            // car frame's position is stored with y reduced by 10; for example, a frame at (500,
            // 300) stores (500, 290) along with the current level time.
            case Messager.MSG_CHECKPOINT: { // пройден чекпоинт

                if (!mTheCar.mIsDestroyed) {
                    Contact ct = (Contact) param;


                    CheckPointFactory.CheckPoint pCheck;
                    try {
                        pCheck = (CheckPointFactory.CheckPoint) ct.getFixtureA().getBody().getUserData();
                    } catch (Exception ee) {
                        pCheck = (CheckPointFactory.CheckPoint) ct.getFixtureB().getBody().getUserData();
                    }

                    pCheck.showGreen();
                    //======================

                    mXCheckPoint = mTheCar.mCarFrame.getX();
                    mYCheckPoint = mTheCar.mCarFrame.getY() - 10;
                    mCheckLevelTime = mLevelTime;

                }
                break;
            }

            case Messager.MSG_CAR_CAN_UP:
                bCanUp = true;

                break;

            // The picked-up part goes to the garage with return target 1. Its body is queued for
            // removal from the game scene, and the garage plays its build sequence with touch
            // disabled. MSG_ANIMATIONCAR_COMPLETE brings play back.
            case Messager.MSG_CARPART_CONTACT: { // подобрана деталь машины
                if (param != null) {
                    CarGarage.CarPart pPart;
                    Contact ct = (Contact) param;

                    try {
                        pPart = (CarGarage.CarPart) ct.getFixtureA().getBody().getUserData();

                    } catch (Exception ee) {
                        pPart = (CarGarage.CarPart) ct.getFixtureB().getBody().getUserData();
                    }

                    mCurScene = mGarage;
                    mGarage.mReturnTo = 1;
                    mGarage.addCarPart(pPart);
                    RemoveBody(pPart);
                    mMainHUD.mGameButtons.upAll();
                    mGarage.setVisible(true);
                    mGarage.setIgnoreUpdate(false);
                    mGarage.setTouchAreaBindingEnabled(false);
                    MainScreen.mEngine.setScene(mGarage);
                    mGarage.showConstructProceed(pPart.getCarPartType(), pPart.getTruckNum());
                }

                break;
            }


            // Target 0 returns to the intro. Target 1 puts the game scene and HUD back and asks
            // for a full replay, so initPlayer rebuilds the car from the garage's current truck.
            // Any other value does nothing.
            case Messager.MSG_CARSELECT: { // возврат из гаража/магазина
                switch (mGarage.mReturnTo) {
                    case 0:
                        ShowIntroScene();
                        mMessager.SendBroadcastMessage(Messager.MSG_INTRO_SCREEN, null);
                        break;

                    case 1: {
                        mGarage.hide();
                        mCurScene = mGameScene;
                        mGameScene.setVisible(true);

                        MainScreen.mCamera.setHUD(mMainHUD);
                        MainScreen.mEngine.setScene(mGameScene);
                        mMessager.SendBroadcastMessage(Messager.MSG_BTN_REPLAYLEVEL_FULL, null);
                        break;
                    }
                }

                break;
            }

            // Acts only if the garage is still the recorded scene, so the switch back to the game
            // happens once.
            case Messager.MSG_ANIMATIONCAR_COMPLETE: {
                if (mCurScene == mGarage) {
                    mGarage.hide();
                    mCurScene = mGameScene;
                    mGameScene.setVisible(true);

                    MainScreen.mCamera.setHUD(mMainHUD);
                    MainScreen.mEngine.setScene(mGameScene);
                }

                break;
            }


        }

        return 0;
    }

    /**
     * Drains the queue from the front. Each sprite is dropped from the world update listener's
     * object list if it is there, then handed to the game scene for body removal. An empty list
     * does nothing.
     */
    private void bombContactDynamic() {
        while (mBombManager.mToRemoveDangerList.size() > 0) {
            Sprite spr = mBombManager.mToRemoveDangerList.get(0);
            int wi = mWorldMan.mPhysicsWorld.mWorldUpdateListener.pObjects.indexOf(spr);
            if (wi >= 0)
                mWorldMan.mPhysicsWorld.mWorldUpdateListener.pObjects.remove(wi);
            GameManager.mGameScene.RemoveBody(spr);
            //удаляем
            mBombManager.mToRemoveDangerList.remove(0);
        }
    }


    private void bombContactDanger() {

    }

    /**
     * Only requests the throw. _throwBomb runs on a later update, and only if no bomb contact is
     * pending then.
     */
    public void throwBomb() {
        bMSG_THROW_BOMB = true;
    }

    /**
     * The bomb starts at the car frame's right edge and the tube's y; for example, a frame at x
     * 200 that is 120 wide gives x 320.
     */
    private void _throwBomb() {
        if ((mBombCount > 0) && (!mTheCar.mIsDestroyed))
            mBombManager.fireObject(GameManager.mGameScene, mTheCar.mCarFrame.getX() + mTheCar.mCarFrame.getWidth(), GameManager.mTheCar.mTube.getY());

    }

    /**
     * Pressing forward clears reverse; gasBackDown below does the reverse. Both are ignored during
     * the demo.
     */
    public static void gasDown(boolean bGasDown) {
        if (!mInDemoTracking) {
            GameManager.mIsDownGas = bGasDown;   //обновим газ в игр. менеджере
            GameManager.mIsDownBackGas = false;
        }
    }

    public static void gasBackDown(boolean bBackGasDown) {
        if (!mInDemoTracking) {
            GameManager.mIsDownBackGas = bBackGasDown;
            GameManager.mIsDownGas = false;
        }
    }


    /**
     * @param spr спрайт который будем удалять
     */
    private void RemoveBody(final Sprite spr) {

        // The scene only queues the sprite here and flags itself; the body is removed later, by
        // the game scene.
        mGameScene.mSpriteToRemoveList.add(spr);
        mGameScene.setToRemoveBody();

    }


    private void switchToUnloadLevel() {

        cleanMemory();
        // Navigation waits for MSG_UNLOAD_LEVEL_COMPLETE with a non-null param, which then follows
        // mGoLevel.
        mMessager.SendBroadcastMessage(Messager.MSG_UNLOAD_LEVEL, null);
    }

    /**
     * The HUD stays hidden with its buttons off while the demo tracker runs. Messages are turned
     * back on, after switchToLoad turned them off.
     */
    private void switchToGame() {

        mMainHUD.setVisible(false);  //отключаем показ кнопок, чтобы не отрисовывались
        mMainHUD.offButtons();  //выключить кнопки

        hide(mCurScene);
        show(mGameScene);
        mMainHUD.showStage();

        mDemoTracker.start();
        mMessager.bSendReceiveMsg = true;
    }

    /**
     * The loading scene is set on the engine and messages are turned off. bToLoadLevel makes
     * LoadGameEx run on a later update, after the loading scene is in place.
     */
    private void switchToLoad() {


        mMainHUD.setVisible(false);  //отключаем показ кнопок, чтобы не отрисовывались
        mMainHUD.offButtons();  //выключить кнопки

        mGameScene.setIgnoreUpdate(true);
        hide(mCurScene);

        show(mLoadingScene);
        mCurScene = mLoadingScene;

        mMessager.bSendReceiveMsg = false;
        bToLoadLevel = true;
    }

    /**
     * Ends the demo and builds the player car and dynamic dangers. The camera switches from the
     * tracker to the car, and the HUD becomes visible.
     */
    private void beginToGame() {
        mInDemoTracking = false;
        mMainHUD.hideStage();
        initPlayer();
        mDanger.createDDs(GameManager.mGameScene);

        // If the truck index matched no case, mTheCar may be null, and the camera then keeps its
        // current target.
        if (mTheCar != null)
            initCamera(mTheCar.mCarFrame);


        mMainHUD.startGame();
        mMainHUD.setVisible(true);


        mMessager.SendBroadcastMessage(Messager.MSG_BEGINREPLAY, null);
    }

    /**
     * Rebuilds the car and dynamic dangers in place. Checkpoint coordinates are kept, unlike
     * replayLevelFull, so a rebuild can use the last checkpoint.
     */
    private void replayLevel() {
        mWorldMan.mPhysicsWorld.clean_car();
        mWorldMan.mPhysicsWorld.clean_danger_dyn();
        mDanger.detachDDs();
        mTheCar.detachSelf();
        // Forces on the dangers are reset after the old objects are removed from the world and
        // before new ones are created.
        mWorldMan.mPhysicsWorld.resetDangerForces();

        mInDemoTracking = false;

        mMainHUD.hideFinish();
        mMainHUD.hideFail();
        mLevelFinished = false;
        mLevelSuccess = false;
        mLevelFailed = false;

        initPlayer();
        mDanger.createDDs(GameManager.mGameScene);
        System.gc();
        if (mTheCar != null)
            initCamera(mTheCar.mCarFrame);


        mMessager.SendBroadcastMessage(Messager.MSG_BEGINREPLAY, null);
    }

    /**
     * Same as replayLevel, but the checkpoint position is zeroed first and the old car is
     * released. mCheckLevelTime keeps its value.
     */
    private void replayLevelFull() {
        mXCheckPoint = 0;
        mYCheckPoint = 0;

        mWorldMan.mPhysicsWorld.clean_car();
        mWorldMan.mPhysicsWorld.clean_danger_dyn();
        mDanger.detachDDs();
        if (mTheCar != null) {
            mTheCar.detachSelf();
            mTheCar = null;
        }


        mInDemoTracking = false;

        mMainHUD.hideFinish();
        mMainHUD.hideFail();
        mLevelFinished = false;
        mLevelSuccess = false;
        mLevelFailed = false;

        initPlayer();
        mDanger.createDDs(GameManager.mGameScene);
        System.gc();
        initCamera(mTheCar.mCarFrame);

        mMessager.SendBroadcastMessage(Messager.MSG_BEGINREPLAY, null);
    }

    /**
     * The car is not removed here; bDetachCar makes the next update do it. The level time and
     * bucks are saved before the finish screen is shown.
     */
    private void switchToFinish() {
        bDetachCar = true;
        mXCheckPoint = 0;
        mYCheckPoint = 0;

        mLevelSuccess = true;

        mLevelFinished = true;

        //сохраним результаты по уровню и выведем экран
        IOData.SaveLevelFinished(mCurLevel, mLevelMapScene.getCurWorld(), mLevelTime);

        IOData.SaveBucks(mBucks);

        mMainHUD.setVisible(false);
        mMainHUD.showFinish();
    }

    /**
     * Leaves the demo without building the car; only the tracker is stopped.
     */
    private void switchToStopDemotrack() {
        mInDemoTracking = false;
        mDemoTracker.stop();
    }

    private void cleanMemory() {

    }

    /**
     * Destinations after an unload. Only LEVELMAP and NEXTLEVEL are assigned in this class.
     */
    private enum GO_LEVEL {
        WORLDSMAP, LEVELMAP, NEXTLEVEL, REPLAYLEVEL, INTRO, QUIT
    }


    /**
     * Starts false. LoadGameEx sets it, and beginToGame, both replays and switchToStopDemotrack
     * clear it.
     */
    static boolean mInDemoTracking;

    /**
     * Runs in this order: tick managers, one bomb action, level timer, demo camera, one screen or
     * level transition, bonus recycling, then the torque battery check. The transition chain is
     * ordered, so with both bUnloadLevel and bSwitchToGame set, the unload runs first and the
     * switch waits for a later call.
     */
    public void onUpdateEngine(float pSecondsElapsed) {

        if (mVSManager != null)
            mVSManager.tick(pSecondsElapsed);

        if (mBombManager != null)
            mBombManager.tick();


        // The bomb flags form their own chain. A throw waits while any contact flag is pending.
        if (bMSG_BOMB_CONTACT_DYNAMIC) {
            bMSG_BOMB_CONTACT_DYNAMIC = false;
            bombContactDynamic();
        } else if (bMSG_BOMB_CONTACT_DANGER) {
            bMSG_BOMB_CONTACT_DANGER = false;
            bombContactDanger();
        } else if (bMSG_THROW_BOMB) {
            bMSG_THROW_BOMB = false;
            _throwBomb();
        }


        if (!mInDemoTracking && !mLevelFinished && !mLevelSuccess)
            mLevelTime += pSecondsElapsed;


        // During the demo the camera gets a fixed 0.01-second step, whatever the real elapsed
        // time.
        if (mInDemoTracking)
            MainScreen.mCamera.onUpdate(0.01f);

        // Stopping the demo takes priority over every other transition on this call.
        if (bToDemotrackStop) { //при старте уровня
            bToDemotrackStop = false;
            switchToStopDemotrack();
        }

        //-------переходы с экрана на экран---------------------------------------------------------------------

        else if (bUnloadLevel) {   //выгрузить текущий уровень
            bUnloadLevel = false;
            switchToUnloadLevel();
        } else if (bToLoadLevel) {
            // The vulkan manager is cleared before a new level is built.
            if (mVSManager != null)
                mVSManager.clear();

            bToLoadLevel = false;
            mMessager.bSendReceiveMsg = false;

            LoadGameEx(mCurLevel);                        //создание физического мира и автомобиля
        } else if (bSwitchToGame) {
            bSwitchToGame = false;
            switchToGame();
        } else if (bSwitchToLoad) {
            bSwitchToLoad = false;
            switchToLoad();
        }

        //-----------------------------------DEMO RESETS----------------------------------------------------------------------------------

        else if (bToBeginGame) {
            bToBeginGame = false;
            beginToGame();
        }

        //-------------------------------------------------------------------------
        else if (bDetachCar) {
            bDetachCar = false;
            mWorldMan.mPhysicsWorld.clean_car();
            mTheCar.detachSelf();
            mWorldMan.mPhysicsWorld.clean_danger_dyn();
            mDanger.detachDDs();
        }

        //-------------------------------------------------------------------------

        else if (bReplayLevel) {
            bReplayLevel = false;
            replayLevel();
        } else if (bReplayLevelFull) {
            bReplayLevelFull = false;
            replayLevelFull();
        } else if (bSwitchToFinish) {
            bSwitchToFinish = false;
            switchToFinish();
        } else if (bBonusRecycle) {
            bBonusRecycle = false;

            // The bonus type is found by class name. Bucks add 1; a light bonus adds 50 to the HUD
            // battery. Both bodies move to (-100, -100), outside the camera bounds, which start at
            // x 0. Other bonus types stay where they are.
            if (mBonusToRecycle != null) {

                if (mBonusToRecycle.getClass().getName().contains("BonusBucks")) {
                    mBucks++;
                    GameUtils.setPositionBody(-100, -100, mBonusToRecycle);
                } else if (mBonusToRecycle.getClass().getName().contains("BonusLight")) {
                    mMainHUD.mTorqueProgress.setExtraBattery(50.0f);
                    GameUtils.setPositionBody(-100, -100, mBonusToRecycle);
                }
            }

        }

        // An empty battery turns torque off globally and on the car, even while the button is
        // held.
        if (GameManager.mMainHUD != null)
            if (GameManager.mMainHUD.mTorqueProgress.getTorqueBattery() <= 0) {
                GameManager.mIsTorque = false;
                GameManager.mTheCar.bTorque = false;
            }


    }

    public void onAccelerometerChanged(AccelerometerData pAccelerometerData) {


    }


    /**
     * Called once the unload has completed, so the next level starts without a checkpoint.
     */
    private static void ResetCheckPointXY() {
        mXCheckPoint = 0;
        mYCheckPoint = 0;
        mCheckLevelTime = 0;
    }

    //--------дэмаг для убитой тачки ******************
    public static int MAX_DAMAGE = 10;
    public static int MAX_BONUSBUCKSCOUNT = 20;
    public static int MAX_BONUSLIGHTCOUNT = 2;
    public static int MAX_VSTONECOUNT = 30;
    public static int MAX_CPCOUNT = 10;

    /**
     * Zeroed by both replay buttons, when a level loads, and when it triggers a destruction.
     */
    public static int mCarDmgCount = 0;

    /**
     * The check runs before the new damage is added, so the hit that crosses MAX_DAMAGE does not
     * destroy the car yet. With 3 per hit the count goes 3, 6, 9, 12, and the fifth hit destroys
     * the car and zeroes the count. Every hit shows the HUD damage marker, and vibrates when
     * vibration is on.
     */
    private void carDamage(int damage) {

        mMainHUD.showCarDmg();

        if (GameSetting.isVibro > 0)
            MainScreen.mEngine.vibrate(250);

        if (mCarDmgCount >= MAX_DAMAGE) {
            mTheCar.toDestroy();
            mCarDmgCount = 0;
            return;
        } else {
            mCarDmgCount += damage;
        }

    }

    /**
     * Each update passes the camera's centre x to the parallax background, if there is one.
     * Nothing else is done, and reset is empty.
     */
    private static class SceneUpdateHandler implements IUpdateHandler {

        @Override
        public void onUpdate(final float pSecondsElapsed) {
            if (GameManager.mParallaxBackground != null)
                GameManager.mParallaxBackground.setParallaxValue(MainScreen.mCamera.getCenterX());
        }

        @Override
        public void reset() {

        }
    }

}
