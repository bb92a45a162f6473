/*
 * Builds a car as a set of Box2D bodies in a physics world, each mirrored by an AndEngine sprite,
 * and drives it from input flags each frame. After the constructor, createFrame must be called
 * first, because the tube, cabin, basket and wheels are placed relative to the frame and welded or
 * jointed to its body. Each part's sprite and body hold each other as user data, and a
 * PhysicsConnector moves the sprite with the body. Once per frame, CarFrame.onManagedUpdate reads
 * the input, caps speed, applies lift, push and leveling impulses, spins the wheels, places the
 * exhaust particles and tears down the joints once destruction is requested. detachSelf removes
 * only the graphics.
 */
package ru.solnetec.crazycar;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJoint;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import ru.solnetec.crazycar.Textures.CarAtlasManager;

public class TheCar
{
	/**
	 * Drive direction set by gasCar: MOTOR_RIGHT (-1), MOTOR_LEFT (1) or 0 when stopped. Several
	 * impulses use it as a sign.
	 */
	int mCarDIR;
	/**
	 * Values for mTypeManage and mOldTypeManage; the constructor sets both to MANAGE_OF_BUTTONS.
	 */
	public static final int MANAGE_OF_ACCEL = 1;
	public static final int MANAGE_OF_BUTTONS = 0;
	
    //CONTEXT
    Context mContext;
    //CAR
    float mUpY;
    /**
     * Angular impulse given by carUp, multiplied by mCarDIR, so it does nothing while the
     * direction is 0.
     */
    float mAngularUp;
    float mAbs_h;
    float mAbs_l;
    /**
     * Used two ways: as a cap on positive x velocity in onManagedUpdate, and as the limit on |vx|
     * below which gasCar_Update still applies torque.
     */
    float mMaxSpeed;
    /**
     * While true, each frame update calls the private carDown.
     */
    boolean mDownCar;
    int mCrashKoeff;
    final int Xx;
    final int Yy;
    boolean mOnAir;
    /**
     * Applied to the cabin, basket, wheel and axle bodies; the frame body itself always gets zero
     * damping.
     */
    float mAngularDamping;
    float mLinearDamping;
	/**
	 * Tilt in degrees beyond which each update applies a leveling impulse.
	 */
	float mMaxRotateDegAngle;

    //LAYER
    Entity mCarLayer;

    //GAME SCENE
    GameScene mScene;
    /**
     * Request flag only; the joints are destroyed on the next frame update.
     */
    boolean mToDestroy;
    /**
     * Set once the frame body has no joints left; after that, the drive and impulse methods do
     * nothing.
     */
    boolean mIsDestroyed;

    //PHYS EDITOR
    private final PhysicsEditorShapeLibrary mPES;

    //WORLD
    MyPhysicsWorld mWorld;

    //CARS
    CarFrame mCarFrame;
    CarCabin mCarCabin;
    CarBasket mCarBasket;
    CarTube mTube;

    //WHEELS
    int mWheelCount;
    /**
     * Wheels in creation order. carDrive addresses indices 0 and 1, so at least two wheels are
     * needed before input arrives.
     */
    ArrayList<CarWheel> mCarWheels;
    
    //ABSORBER
    ArrayList<PrismaticJoint> mSprings;
    /**
     * One wheel-to-axle revolute joint per wheel. Its motor is disabled at creation.
     */
    ArrayList<RevoluteJoint> mMotors;
    /**
     * Spring motor force that setAbsorberForButtons writes into every spring. It runs each frame,
     * so this value keeps winning.
     */
    float mAbsMaxForce;    
    /**
     * RIGHT is -1, which is why gasMeTorque and carUp negate or multiply by the direction.
     */
    public static final int MOTOR_LEFT = 1;
    public static final int MOTOR_RIGHT = -1;
    public static final int MOTOR_STOP = 0;

    /**
     * Stores settings and creates empty sprite groups only; no bodies exist until the create
     * methods run. The particle fields are set up by their initializers before this body runs.
     */
    public TheCar( PhysicsEditorShapeLibrary pes, MyPhysicsWorld pw,
    		       int wheelcnt,float maxtorque,float absforce, Context pCntx,
    		       GameScene scene,Entity carLayer)
    {
        this.Xx = 0;
        this.Yy = 0;
        this.mPES = pes;
        this.mWorld = pw;
        this.mWheelCount = wheelcnt;
        this.mContext = pCntx;
        this.mToDestroy = false;
        this.mIsDestroyed = false;
        this.mScene = scene;
        this.mCarLayer = carLayer;
        this.mAbsMaxForce = absforce;
        this.mMaxTorque = maxtorque;
        this.mOnAir = false;
        this.mDownCar = false;
        this.mCrashKoeff = 100000;
        this.mAngularDamping = 0f;
        this.mLinearDamping = 0f;
        this.bTorque = false;
        this.mTypeManage = MANAGE_OF_BUTTONS;
        this.mOldTypeManage = MANAGE_OF_BUTTONS;
        // Each part type gets its own group so detachSelf can empty them one by one. Groups are
        // attached to the car layer in creation order, so parts created later draw on top.
        this.mSpriteGroupCarFrame = new Entity();
        this.mSpriteGroupCabin = new Entity();
        this.mSpriteGroupBasket = new Entity();
        this.mSpriteGroupWheel = new Entity();
        this.mSpriteGroupTube = new Entity();
        this.mCarWheels = new ArrayList<CarWheel>();
        this.mSprings = new ArrayList<PrismaticJoint>();
        this.mMotors = new ArrayList<RevoluteJoint>();
    }

    /**
     * Teardown happens in the frame update, and only while the level is not finished.
     */
    public void toDestroy()
    {
        mToDestroy = true;
    }

    /**
     * Returns the frame's final snapshot vector itself, not a copy, so its contents change at
     * every update.
     */
    public Vector2 getCarVelocity()
    {
        return this.mCarFrame.mOldVelocity;
    }
    
    /**
     * mAccelerate is reset to 0 at the start of each frame update.
     */
    public float getCarAccelerate()
    {
    	return mAccelerate;
    }

    /**
     * Must be the first create call. The CarFrame constructor builds the frame body and attaches
     * the particle system to the scene, and later parts read mCarFrame's position and weld to its
     * body.
     */
    public void createFrame( float pX,float pY,float ang_damping, float lin_damping, 
    		 float a_l, float a_h, float mspeed, float up, float ang, 
    		 float max_rotate, String pName)
    {    	
        mUpY = up;
        mAngularUp = ang;
        mAngularDamping = ang_damping;
        mLinearDamping = lin_damping;
        mMaxRotateDegAngle = max_rotate;
        mCarFrame = new CarFrame( pX, pY, pName );
        mAbs_h = a_h;
        mAbs_l = a_l;
        mMaxSpeed = mspeed;
        mCarLayer.attachChild(mSpriteGroupCarFrame);        
    }

    /**
     * Removes sprites and particles from the scene graph; bodies, joints and physics connectors
     * stay in the world.
     */
    public void detachSelf()
    {
    	if ( mSpriteGroupCarFrame != null ) {
    		// Always detaches child 0 until none remain, because each detach shrinks the child
    		// list; walking by rising index would skip children.
    		while ( mSpriteGroupCarFrame.getChildCount() > 0 ) {
    			mSpriteGroupCarFrame.getChild(0).detachSelf();
    		}    		
    		mSpriteGroupCarFrame.detachSelf();
    	}    	    	
    	
    	if ( mSpriteGroupCabin != null ) {
    		while ( mSpriteGroupCabin.getChildCount() > 0 ) {
    			mSpriteGroupCabin.getChild(0).detachSelf();
    		}
    		mSpriteGroupCabin.detachSelf();
    	}
    	
    	if ( mSpriteGroupBasket != null ) {
    		while ( mSpriteGroupBasket.getChildCount() > 0 ) {
    			mSpriteGroupBasket.getChild(0).detachSelf();
    		}
    		mSpriteGroupBasket.detachSelf();
    	}
    	
    	if ( mSpriteGroupWheel != null ) {
    		while ( mSpriteGroupWheel.getChildCount() > 0 ) {
    			mSpriteGroupWheel.getChild(0).detachSelf();
    		}
    		mSpriteGroupWheel.detachSelf();
    	}
    	
    	if ( mSpriteGroupTube != null ) {
    		while ( mSpriteGroupTube.getChildCount() > 0 ) {
    			mSpriteGroupTube.getChild(0).detachSelf();
    		}
    		mSpriteGroupTube.detachSelf();
    	}
    	
    	// The particle system hangs off the scene, not the car layer, so it has to be detached
    	// separately.
    	if ( mParticleSystem != null ) {
    		mParticleSystem.detachSelf();
    	}
    	
    	// With the references nulled, a second call skips every block.
    	mSpriteGroupCarFrame = null;
    	mSpriteGroupCabin = null;
    	mSpriteGroupBasket = null;
    	mSpriteGroupWheel = null;
    	mSpriteGroupTube = null;
    	mParticleSystem = null;
    	mVelocityInitializer = null;
    	mParticleEmitter = null;    	
    }

    /**
     * The offset is added to the frame's current position. onManagedUpdate places the exhaust
     * emitter from mTube, so the tube must exist before the frame updates.
     */
    public void createTube( float pX, float pY )
    {
    	mTube = new CarTube(mCarFrame.getX() + pX, mCarFrame.getY() + pY,
    						CarAtlasManager.getTRCar("tube"));
		this.mSpriteGroupTube.attachChild(mTube);
    	final Body body = PhysicsFactory.createBoxBody( this.mWorld, mTube, BodyType.DynamicBody,
    				WorldManager.CARBODY_FIXTURE_DEF );		
		// Two-way link: sprite to body for getBody-style lookups, and body to sprite for lookups
		// from the physics side.
		mTube.setUserData(body);
		body.setUserData(mTube);
    	// Syncs the sprite's position and rotation to the body on each physics step.
    	this.mWorld.registerPhysicsConnector( new PhysicsConnector( mTube, body, true, true ) );
    	// Welds at the tube body's own center with zero relative angle, so the tube turns with the
    	// frame.
    	mCarFrame.createWeldJoint(body);
    	mCarLayer.attachChild(mSpriteGroupTube);    	
    }
    
    /**
     * The cabin shape comes from the shape library under pName, and the cabin is welded to the
     * frame. Damping is set after the body exists.
     */
    public void createCabin( float pX, float pY, String pName )
    {
    	mCarCabin = new CarCabin( pX, pY, pName );
    	this.mSpriteGroupCabin.attachChild( mCarCabin );
    	final Body body = this.mPES.createBody( pName, mCarCabin, this.mWorld,
    			 								WorldManager.CARBODY_FIXTURE_DEF );
		mCarCabin.setUserData(body);
		body.setUserData(mCarCabin);
    	this.mWorld.registerPhysicsConnector( new PhysicsConnector( mCarCabin, body, true, true ) );
    	mCarFrame.createWeldJoint(body);    	
    	mCarLayer.attachChild(mSpriteGroupCabin);
    	body.setAngularDamping(mAngularDamping);
    	body.setLinearDamping(mLinearDamping);
    }
    
    /**
     * Same as the cabin, but with the basket fixture definition.
     */
    public void createBasket( float pX, float pY, String pName )
    {    	
    	mCarBasket = new CarBasket( pX, pY, pName );
    	this.mSpriteGroupBasket.attachChild( mCarBasket );
    	final Body body = this.mPES.createBody( pName, mCarBasket, this.mWorld,
    			 								WorldManager.CAR_BASKET_FIXTURE_DEF );
		mCarBasket.setUserData(body);
		body.setUserData(mCarBasket);
    	this.mWorld.registerPhysicsConnector( new PhysicsConnector( mCarBasket, body, true, true ) );
    	mCarFrame.createWeldJoint(body);    	
    	mCarLayer.attachChild(mSpriteGroupBasket);
    	body.setAngularDamping(mAngularDamping);
    	body.setLinearDamping(mLinearDamping);
    }
    
    /**
     * The CarWheel constructor builds the wheel, a hidden axle, the spring and the motor joint,
     * and appends them to the lists. Resetting all springs afterwards replaces the force of
     * radius×20 that the constructor set.
     */
    public void createWheel( float pX, float pY, float pMaxTorque,
    						 float pSpeed, boolean pHaveMotor, float density, 
    						 float a_l, float a_h, float max_mf, String pName )
    {    	
    	CarWheel pCW = new CarWheel( pX, pY, pMaxTorque, pSpeed, pHaveMotor, density, a_l, a_h, max_mf, pName );    	
    	mCarWheels.add(pCW);
    	setAbsorberForButtons();   	
    }
    
    /**
     * Adds an angular impulse of -speed·10·DIR to the wheel plus a torque, and adds speed·20
     * torque to the frame whatever the direction. Example: DIR -1, speed 5 gives a wheel impulse
     * of +50 and a frame torque of 100. wheel_index must be within mCarWheels.
     */
    public void gasMeTorque( int DIR, int wheel_index, float torque, float speed )
    {
    	if (!mIsDestroyed) {
        final Body bodyWheel = mCarWheels.get(wheel_index).getBody();
        bodyWheel.applyAngularImpulse(-speed * 10 * DIR, true);
        bodyWheel.applyTorque(torque, true);
        mCarFrame.getBody().applyTorque(speed * 20, true);
    	} 
    }
    
    /**
     * Impulse (-DIR·20, mUpY) at the frame center plus spin mAngularUp·DIR. With DIR 0 it is
     * purely vertical, with no spin. The pooled vector avoids an allocation on each call.
     */
    public void carUp()
    {
    	if (!mIsDestroyed) {
    	Vector2 vecUp = Vector2Pool.obtain();
    	float pX = -mCarDIR * 20;
    	vecUp.set(pX, mUpY);
    	mCarFrame.getBody().applyLinearImpulse(vecUp, mCarFrame.getBody().getWorldCenter(), true);
        mCarFrame.getBody().applyAngularImpulse(mAngularUp * mCarDIR, true);    	
    	Vector2Pool.recycle(vecUp);
    	}
    }
    
    /**
     * Replaces the velocity rather than adding an impulse. Example: DIR -1 and vy -3 give a
     * velocity of (20, 17).
     */
    private void carDown()
    {
    	if (!mIsDestroyed) {
    	Vector2 bodyVector = mCarFrame.getBody().getLinearVelocity();
    	Vector2 vecDown = Vector2Pool.obtain();
    	float pX = -mCarDIR * 20;
    	vecDown.set(pX, bodyVector.y + 20);    
        mCarFrame.getBody().setLinearVelocity(vecDown);
    	Vector2Pool.recycle(vecDown);
    	}
    }
    
    /**
     * Public setter for the flag; the private overload does the actual push on every update while
     * the flag is set.
     */
    public void carDown( boolean bDown )
    {
    	mDownCar = bDown;
    }
    
    /**
     * Only records the direction. The next update uses it in gasCar_Update, carUp, carDown and
     * perpendic.
     */
    public void gasCar( int DIR )
    {    
    	mCarDIR = DIR;
    }
    
    /**
     * Returns -1 (MOTOR_RIGHT's value) for positive x velocity and 1 otherwise, including zero,
     * based on the last snapshot.
     */
    public int getVelocityXDir()
    {
    	return mCarFrame.mOldVelocity.x > 0 ? -1 : 1;
    }
    
    /**
     * Runs only below mMaxSpeed and while not destroyed. It drives wheels from last to first,
     * using a speed boosted by tilt and mMaxTorque as torque, negated unless the direction is
     * MOTOR_RIGHT.
     */
    private void gasCar_Update( float degangle )
    {
    	float curSpeed = Math.abs(mCarFrame.getBody().getLinearVelocity().x);
        if( !mIsDestroyed && curSpeed < mMaxSpeed)
        {
        	int n = mCarWheels.size()-1;
        	float torque;
        	float speed;
        	for ( int i = n; i > -1; i-- ) {
        		speed = mCarFrame.correctSpeed( degangle, mCarWheels.get(i).mSpeed );
	        	torque = mCarFrame.correctTorque( degangle );
	        	// Example: with MOTOR_LEFT, a torque of 10 becomes -10; with MOTOR_RIGHT it stays
	        	// 10.
	        	if (mCarDIR != MOTOR_RIGHT) {
	        		torque = -torque;
	        	}
	        	gasMeTorque(mCarDIR, i, torque, speed);
	        }
        	// Exhaust starts only when GameSetting.isSlow is 0.
        	if ( GameSetting.isSlow == 0 )
             mParticleSystem.setParticlesSpawnEnabled(true);
        	mCarFrame.getBody().applyTorque(mCarDIR*2, true);
        }
    }
    
    /**
     * abs_index must be within mSprings. The null check covers only null entries in the list.
     */
    public void setAbsorberParam ( int abs_index, float maxMotorForce, float motorSpeed )
    {
    	PrismaticJoint pJ = this.mSprings.get(abs_index);    	    	
    	if ( pJ != null ) {
    		pJ.setMaxMotorForce( maxMotorForce );
    		pJ.setMotorSpeed( motorSpeed );
    	}
    }
    
    /**
     * Each CarWheel constructor overwrites this with its max_mf, so it holds the value of the last
     * wheel created.
     */
    float mMaxMotorForce;
    
    /**
     * Applies the last wheel's max_mf to every spring, at motor speed 50.
     */
    public void setAbsorberForAccelerometer()
    {
    	for ( int i = 0; i < mSprings.size(); i++ ) {
    		setAbsorberParam( i, mMaxMotorForce, 50.0f );
    	}
    }
    
    /**
     * Also called from every frame update, so spring forces return to mAbsMaxForce each frame.
     */
    public void setAbsorberForButtons()
    {
    	for ( int i = 0; i < mSprings.size(); i++ ) {
    		setAbsorberParam( i, mAbsMaxForce, 50.0f );
    	}
    }
    
    /**
     * Latest accelerometer reading, stored as given.
     */
    float pX_Accel,pY_Accel;
    public void setAccelerometerXY( float pX, float pY )
    {
    		pX_Accel = pX;
    		pY_Accel = pY;
    }
        
    /**
     * Direction 0 stops onManagedUpdate from calling gasCar_Update. Each wheel's motor is turned
     * off and the exhaust stops.
     */
    public void stopCar()
    {
    	mCarDIR = 0;
        for( int i = 0; i < mCarWheels.size(); i++ ) {        	
        	mCarWheels.get(i).stopMe();        	
        }
        mParticleSystem.setParticlesSpawnEnabled(false);
    }

    float mAccelerate;

    /**
     * Applies the given vector as an impulse at the frame center and turns the exhaust on.
     */
    public void gasCarAcceler( Vector2 velocity )
    {       	
    	final Body pCB = mCarFrame.getBody();
           mParticleSystem.setParticlesSpawnEnabled(true);        
           pCB.applyLinearImpulse(velocity, pCB.getWorldCenter(), true);            
    }
    
    /**
     * Called at the start of every frame update and polls GameManager's input flags. The base
     * torque is 1.5×mMaxTorque; for example, 10 becomes 15.
     */
    public void carDrive()
    {
    	float torque = mMaxTorque*1.5f;
    	// Single-touch: forward gives wheel 0 half torque and wheel 1 full torque, and reverse
    	// does the opposite with negative values. Example: torque 15 gives 7.5 and 15. With no
    	// button held, the direction keeps its last value.
    	if ( !GameSetting.isMultitouch ) {
    		if ( GameManager.mIsDownGas ) {
    			gasCar(MOTOR_RIGHT);
    			gasMeTorque(MOTOR_RIGHT, 0, torque/2, 5.0f);
    			gasMeTorque(MOTOR_RIGHT, 1, torque, 5.0f);
    		} else if (GameManager.mIsDownBackGas) {
    			gasCar(MOTOR_LEFT);
    			gasMeTorque(MOTOR_LEFT, 0, -torque, 5.0f);
    			gasMeTorque(MOTOR_LEFT, 1, -torque/2, 5.0f);
    		}
    		// bTorque is true only while a gas button is held; this is the only place it is set
    		// back to false.
    		bTorque = GameManager.mIsDownGas || GameManager.mIsDownBackGas;
    	} else {
    		// Multitouch: the gas buttons only set the direction. Torque is applied separately by
    		// the torque flag, on both wheels at full value, following LAST_CAR_DIR.
    		if (GameManager.mIsDownGas) {
    			gasCar(MOTOR_RIGHT);
    		} else {
    			if (GameManager.mIsDownBackGas) {
    				gasCar(MOTOR_LEFT);
    			}
    		}    		
    		if ( GameManager.mIsTorque ) {
    			if ( GameManager.LAST_CAR_DIR == MOTOR_RIGHT ) {
    				gasMeTorque(MOTOR_RIGHT, 0, torque, 5.0f);
    				gasMeTorque(MOTOR_RIGHT, 1, torque, 5.0f);
    			}
    			if ( GameManager.LAST_CAR_DIR == MOTOR_LEFT ) {
    				gasMeTorque(MOTOR_LEFT, 0, -torque, 5.0f);
    				gasMeTorque(MOTOR_LEFT, 1, -torque, 5.0f);    				
    			}
    			// This branch only ever sets bTorque to true.
    			bTorque = true;
    		}    		
    	}
    }
    
    /**
     * The sprite for the main body. Its update drives the whole car each frame. No message IDs are
     * handled.
     */
    public class CarFrame extends Sprite implements IMessageHandler
    {
    	int mTick;
        /**
         * Copy of the frame velocity taken at the start of each update.
         */
        public final Vector2 mOldVelocity = new Vector2(0,0);
        String mName;
        /**
         * Creates the frame body from the shape library with zero damping. It then sets up the
         * shared exhaust: spawning off, particles living 0.75–1.25 s, alpha fading from 1 to 0 and
         * scale growing from 0.5 to 1 over 1.25 s, and colour going from white to black over 0.75
         * s.
         */
        public CarFrame(float pX, float pY, String pName)
        {            
            super(pX, pY,CarAtlasManager.getTRCar(pName) );
            mTick = 0;
            
            mName = pName;
            
            mSpriteGroupCarFrame.attachChild(this);            
            final Body bodyFrame = TheCar.this.mPES.createBody(pName,this, mWorld, WorldManager.CARBODY_FIXTURE_DEF);            
            mWorld.registerPhysicsConnector(new PhysicsConnector(this, bodyFrame, true, true));
            bodyFrame.setAngularDamping(0);
            bodyFrame.setLinearDamping(0);
            setUserData(bodyFrame);
            bodyFrame.setUserData(this);
            TheCar.this.mParticleSystem.setParticlesSpawnEnabled(false);
            TheCar.this.mParticleSystem.addParticleInitializer(TheCar.this.mVelocityInitializer);
            TheCar.this.mParticleSystem.addParticleModifier(new ExpireModifier(0.75f, 1.25f));
            TheCar.this.mParticleSystem.addParticleModifier(new AlphaModifier(1, 0, 0, 1.25f));
            TheCar.this.mParticleSystem.addParticleModifier(new ColorModifier(1, 0, 1, 0, 1, 0, 0, 0.75f));
            TheCar.this.mParticleSystem.addParticleModifier(new ScaleModifier(0.5f, 1.0f, 0, 1.25f));
            TheCar.this.mScene.attachChild(TheCar.this.mParticleSystem);            
        }
        
        /**
         * Reads the body back from the user data set in the constructor.
         */
        public Body getBody()
        {
        	return (Body)getUserData();
        }
        
        /**
         * initialize computes a reference angle, but it is then forced to 0, so the part is held
         * at the frame's own rotation. Welded bodies do not collide with each other.
         */
        public void createWeldJoint( Body pCarPartBody )
        {                
        final WeldJointDef joint = new WeldJointDef();              
            joint.initialize(pCarPartBody,getBody(), pCarPartBody.getWorldCenter());                
            joint.collideConnected = false;
            joint.referenceAngle = 0;                    
            mWorld.createJoint(joint);     
        }
        
        /**
         * Same weld, but for two arbitrary bodies, anchored at body2's center.
         */
        public void createWeldJoint( Body body1, final Body body2)
        {                
            final WeldJointDef joint = new WeldJointDef();              
                joint.initialize(body2,body1, body2.getWorldCenter());                
                joint.collideConnected = false;
                joint.referenceAngle = 0;                
                mWorld.createJoint(joint);            
        }
        
        /**
         * Motor is enabled with a max force of 0, so the joint exerts no force until
         * setAbsorberParam or similar raises it.
         */
        public void createPrismaticJoint( Body pStaticBody, Body pBodyB,
        								  Vector2 vec, float abs_l, float abs_h )
        {
	        PrismaticJointDef prismaticJointDef = new PrismaticJointDef();
	        prismaticJointDef.initialize( pStaticBody, pBodyB,
	        							   pStaticBody.getWorldCenter(), vec );
	        prismaticJointDef.lowerTranslation = abs_l;
	        prismaticJointDef.upperTranslation = abs_h;
	        prismaticJointDef.enableLimit = true;
	        prismaticJointDef.enableMotor = true;
	        prismaticJointDef.collideConnected = false;
	        prismaticJointDef.maxMotorForce = 0;
	        mWorld.createJoint(prismaticJointDef);
        }
        
        // Pushes the frame with the velocity rotated by -90 degrees, vertical part always upward
        private void perpendic()
        {
        // Using 3.14 gives an angle slightly short of a quarter turn. With pX 20 and vy -3, x ≈
        // -2.98 and y ≈ |-200.02| = 200.02: the vertical part is about ten times |pX|.
        final Body body = (Body)getUserData();        
        final Vector2 newVelocity = body.getLinearVelocity();
        	final float alpha = -90;
        	final float alphaRad = 3.14f * alpha/180;
        	float resultVelocityX;
        	float resultVelocityY;
        	float newVelX;
        	float newVelY;
        	float pX = 0.0f;
        	// Below 20 in |vx|, a direction-signed 20 is used instead (20 when the direction is
        	// 0), so the push does not fade at low speed.
        	if (Math.abs(newVelocity.x) < 20 ) {
        		pX = (mCarDIR != 0 ? mCarDIR : 1) * 20;
        	} else {
        		pX =newVelocity.x;
        	}   	
        	newVelX = pX;
        	resultVelocityX = (float)Math.cos(alphaRad) * newVelX -
     	      		     newVelocity.y * (float)Math.sin(alphaRad);
        	newVelY = newVelocity.y;
        	resultVelocityY = ((float)Math.sin(alphaRad) * newVelX +
        		             newVelY * (float)Math.cos(alphaRad))*10;
        	resultVelocityY = Math.abs(resultVelocityY);
        	Vector2 perpendicular = Vector2Pool.obtain(resultVelocityX, resultVelocityY);
        	body.applyLinearImpulse(perpendicular, body.getWorldCenter(), true);
        	Vector2Pool.recycle(perpendicular);        	        	
        }
                
        /**
         * The angle is floored at 10°, then raised to the power 1.05 and divided by 10 before
         * being added. For example, 10° adds about 1.12 and 45° adds about 5.45.
         */
        public float correctSpeed( float degangle, float fNormalSpeed )
        {
        	float speed;
        	if ( degangle < 10.0f ) { degangle = 10.0f; }
        		float r = degangle;
        		r = (float) Math.pow(r, 1.05f);
        		r = r/10;
	        	speed = fNormalSpeed + r;

        	return speed;
        }
        
        /**
         * Ignores the angle and always returns mMaxTorque.
         */
        public float correctTorque( float degangle )
        {
        	return mMaxTorque;
        }        
        
        @Override
        protected void onManagedUpdate( final float pSecondsElapsed)
        {
            // Order per frame: snapshot, input, speed cap, teardown, spring reset, lift,
            // perpendicular push, optional down push, wheel drive, leveling, exhaust placement.
            final Body body = (Body)getUserData();            
            final Vector2 newVelocity = body.getLinearVelocity();
            float angle = body.getAngle();
            float degangle = angle * Params.RADTODEG;
            mAccelerate = 0;
            // Copied so the snapshot keeps this frame's value even though newVelocity.x may be
            // overwritten below.
            mOldVelocity.set( newVelocity );
            if( !mIsDestroyed ) {            	
              mOnAir = true;
              
        	  carDrive();

              // Caps only positive x, and only while no torque is held. Example: mMaxSpeed 30 and
              // vx 35 give 30. Negative x is left as is.
              if( newVelocity.x > mMaxSpeed && !bTorque ) { newVelocity.x = mMaxSpeed; }
              Vector2 vecVelo = Vector2Pool.obtain(newVelocity.x,newVelocity.y);            		  
              body.setLinearVelocity(vecVelo);
              Vector2Pool.recycle(vecVelo);
            
              // Destroying joint 0 repeatedly relies on each destroy removing that edge from the
              // same list; the loop ends when it is empty. The car then counts as destroyed and a
              // broadcast is sent once.
              if( mToDestroy && !GameManager.mLevelFinished && !body.getJointList().isEmpty() ) {
                  final Array<JointEdge> jointList = body.getJointList();
                  while( jointList.size > 0 ) { mWorld.destroyJoint( jointList.get( 0 ).joint ); }
                  if( body.getJointList().isEmpty() ) {
                      mIsDestroyed = true;
                      GameManager.mMessager.SendBroadcastMessage(Messager.MSG_CAR_DESTROYED, null);
                  }
              }

              setAbsorberForButtons();
                                
              final Body pCB = mCarFrame.getBody();
              // Constant positive-y impulse every frame: 40 while torque is held, 15 otherwise.
              Vector2 vecImp = Vector2Pool.obtain(0, bTorque ? 40 : 15);
              pCB.applyLinearImpulse(vecImp, pCB.getWorldCenter(), true);
              Vector2Pool.recycle(vecImp);
            
              perpendic();
                
              if (mDownCar) {
              	carDown();
              }
                
              if ( mCarDIR != 0 ) {
              	gasCar_Update(Math.abs(degangle));
              }

	          final float MAX_ANGLE =  mMaxRotateDegAngle;
	          // Turn the frame back toward level when it tilts past the allowed angle
	          if ( Math.abs(degangle) > MAX_ANGLE ) {
		          final float MAX_ANGULAR_VELOCITY = 57.32484f;
		          // Predicts the angle four physics steps ahead, wraps the turn back to zero into
		          // ±π, and converts it to a rate clamped to ±57.32. Only a third of inertia×rate
		          // is applied. Example: angle 0.5 rad with no spin targets -0.5·FPS before
		          // clamping.
		          float nextAngle = angle + body.getAngularVelocity() / (Params.FPS/4.0f);
		          float totalRotation;
				  totalRotation = (0 - nextAngle);
				  while ( totalRotation < -3.1415927f ) { totalRotation += 6.2831855f; }
				  while ( totalRotation > 3.1415927f ) { totalRotation -= 6.2831855f; }
				  float desiredAngularVelocity = totalRotation * Params.FPS;
				  float change = MAX_ANGULAR_VELOCITY;
				  desiredAngularVelocity = Math.min(change, Math.max(-change, desiredAngularVelocity));
				  float impulse = body.getInertia() / 3.0f * desiredAngularVelocity;
				  body.applyAngularImpulse(impulse, true);
			  }	            	         	        	        	       
	        
	          // The emitter sits at the tube's top edge, shifted by half the particle texture
	          // width so particles center there.
	          float carX = mTube.getX();
	          float carY = mTube.getY() - mTube.getHeight();
	        
	          mParticleEmitter.setCenter(carX - mSpriteHalfSideLength, carY - mSpriteHalfSideLength);
	        
	          // Particle velocities range from vx-80 to vx and from vy-80 to vy, so the exhaust
	          // trails the car's own motion.
	          mVelocityInitializer.setVelocity(newVelocity.x, newVelocity.x - 80.0f,
	          		newVelocity.y, newVelocity.y - 80.0f);
            }
        	
            // Runs after the physics work so the sprite's own updates and modifiers still happen.
            super.onManagedUpdate(pSecondsElapsed);
        }
        
        /**
         * No cases are handled; every message returns 0.
         */
        @Override
		public int onMessage(int ID_MESSAGE,Object param)
		{
		   switch( ID_MESSAGE )
		   {			   
		   }
		return 0;
		}
    }

    /**
     * A wheel body hung from the frame through a hidden axle: a vertical prismatic spring runs
     * from frame to axle, and a revolute joint runs from axle to wheel.
     */
    public class CarWheel extends Sprite
    {
    	/**
    	 * Base speed that gasCar_Update boosts by tilt.
    	 */
    	float mSpeed = 0;
    	float mTorque = 0;
    	String mName;
    	public float mRadius;
    	int nCurWheel = 1;
    	boolean mHaveMotor;
        public CarWheel(float pX, float pY, float pMaxTorque, float pSpeed, boolean pHaveMotor, float density,
        				float a_l, float a_h, float max_mf, String pName )
        {
            super( mCarFrame.getX() + pX, mCarFrame.getY() + pY,CarAtlasManager.getTRCar(pName) );
            // Overwrites the shared field, so the last wheel's value is used.
            mMaxMotorForce = max_mf;
            final float X = mCarFrame.getX() + pX;
            final float Y = mCarFrame.getY() + pY;           
            mRadius = this.getWidth()/2;
            mName = pName;
            mHaveMotor = pHaveMotor;
            mTorque = pMaxTorque;
         
            mSpriteGroupWheel.attachChild(this);
            final Body bodyWheel = PhysicsFactory.createCircleBody(mWorld,this,BodyType.DynamicBody,WorldManager.WHEEL_FIXTURE_DEF);
            // Changing density does not change the mass by itself; resetMassData recomputes it.
            bodyWheel.getFixtureList().get(0).setDensity( density );
            bodyWheel.resetMassData();
            setUserData(bodyWheel);
            bodyWheel.setUserData(this);
            mWorld.registerPhysicsConnector(new PhysicsConnector(this, bodyWheel, true, true));
            mSpeed = pSpeed;
            bodyWheel.setAngularDamping(mAngularDamping);
            bodyWheel.setLinearDamping(mLinearDamping);
            
                // The axle is offset from the wheel by width/3 and -height/5 and sized width/4 by
                // height/1.8. Example: a 60×60 wheel gives an axle 15×33.3 at X+20, Y-12.
                final CarAxle  axle = new CarAxle(X + this.getWidth() / 3, Y - this.getHeight() / 5,
                		this.getWidth() / 4, this.getHeight() / 1.8f);

                final Body bodyAxle1 = PhysicsFactory.createBoxBody(mWorld, axle,
                		BodyType.DynamicBody, WorldManager.CARBODY_FIXTURE_DEF);
                mWorld.registerPhysicsConnector(new PhysicsConnector(axle, bodyAxle1, true, true));
                axle.setUserData(bodyAxle1);
                bodyAxle1.setUserData(axle);                

                // Kept invisible in the frame group, so it exists only for the joints.
                mSpriteGroupCarFrame.attachChild(axle);
                axle.setVisible(false);
                
                bodyAxle1.setAngularDamping(mAngularDamping);
                bodyAxle1.setLinearDamping(mLinearDamping);

                PrismaticJointDef prismaticJointDef = new PrismaticJointDef();

                // Axis (0,1) with limits a_l..a_h. The force of radius×20 and speed 100 are
                // replaced by setAbsorberForButtons right after createWheel.
                prismaticJointDef.initialize( mCarFrame.getBody(), bodyAxle1, bodyAxle1.getWorldCenter(),
                        new Vector2( 0, 1 ) );
                prismaticJointDef.lowerTranslation = a_l;
                prismaticJointDef.upperTranslation = a_h;
                prismaticJointDef.enableLimit = true;
                prismaticJointDef.enableMotor = true;
                prismaticJointDef.collideConnected = false;
                prismaticJointDef.maxMotorForce = mRadius * 20;
                prismaticJointDef.motorSpeed = 100;

                PrismaticJoint pJ = (PrismaticJoint) mWorld.createJoint(prismaticJointDef);
                mSprings.add(pJ);

                // The motor stays disabled; the wheels are driven by the impulses and torques in
                // gasMeTorque.
                final RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
                revoluteJointDef.initialize(bodyWheel,bodyAxle1, bodyWheel.getWorldCenter());
                revoluteJointDef.collideConnected = false;
                revoluteJointDef.enableMotor = false;
                revoluteJointDef.maxMotorTorque = pMaxTorque;
                revoluteJointDef.motorSpeed = pSpeed;
                mMotors.add((RevoluteJoint)mWorld.createJoint(revoluteJointDef));
                
                // A negative index means the group is not yet attached, so it is attached only
                // once however many wheels are built.
                if ( mCarLayer.getChildIndex(mSpriteGroupWheel) < 0 ) {
                	mCarLayer.attachChild(mSpriteGroupWheel);
                }
        }
        
        public void stopMe() {
        		// Skipped after destruction, when the joints are gone and getRevoluteJoint would
        		// index an empty list.
        		if ( !mIsDestroyed ) { 
        			RevoluteJoint rJ = getRevoluteJoint();
        			rJ.enableMotor(false);
        			rJ.setMotorSpeed(0);
        		}
        	}

        public Body getBody()
        {
        	return (Body)this.getUserData();
        }
        
        /**
         * Relies on the revolute joint being the first joint in the wheel body's list; in this
         * file it is the only one made on the wheel.
         */
        public RevoluteJoint getRevoluteJoint() {
			return (RevoluteJoint)getBody().getJointList().get(0).joint;
		}
    }
    
    public class CarCabin extends Sprite
    {
        WeldJointDef mWeldJoint;
        public CarCabin(float pX, float pY, String pName)
        {
        	super(mCarFrame.getX() + pX, mCarFrame.getY() + pY,CarAtlasManager.getTRCar(pName));
        	// Excluded from per-frame entity updates.
        	setIgnoreUpdate(true);
        }

    	/**
    	 * Reads the outer mCarCabin rather than this sprite; both are the same object once
    	 * createCabin has assigned it.
    	 */
    	public Body getBody() {
    		return (Body)TheCar.this.mCarCabin.getUserData();
    		}

    	/**
    	 * The weld to the frame is the only joint this file creates on the cabin, so it is index
    	 * 0.
    	 */
    	public WeldJoint getWeldJoint() {
			return (WeldJoint)getBody().getJointList().get(0).joint;
			}
    }
    
    public class CarBasket extends Sprite
    {
        WeldJointDef mWeldJoint;
        public CarBasket(float pX, float pY, String pName)
        {
            // Placed relative to the frame and excluded from per-frame entity updates, like the
            // cabin.
            super(mCarFrame.getX() + pX, mCarFrame.getY() + pY,CarAtlasManager.getTRCar(pName));
        	setIgnoreUpdate(true);
        }

    	/**
    	 * Reads the outer mCarBasket rather than this sprite; both are the same object once
    	 * createBasket has assigned it.
    	 */
    	public Body getBody() {
    		return (Body)TheCar.this.mCarBasket.getUserData();
    		}

    	/**
    	 * Index 0 is the weld created by createBasket, the only joint made on the basket here.
    	 */
    	public WeldJoint getWeldJoint() {
			return (WeldJoint)getBody().getJointList().get(0).joint;
			}
    }

    /**
     * Plain sprite whose position anchors the exhaust emitter.
     */
    public class CarTube extends Sprite
    {
        public CarTube(float pX, float pY, TextureRegion pTextureRegion)
        {
            super(pX, pY, pTextureRegion);
        }
    }
    
    /**
     * Base torque: carDrive scales it by 1.5, while correctTorque returns it unchanged.
     */
    float mMaxTorque;
    
    /**
     * Box sprite with explicit size, used only to give the axle body its shape.
     */
    public class CarAxle extends Sprite
    {
        public CarAxle(float pX, float pY, float pWidth, float pHeight)
        {
            super(pX, pY, pWidth, pHeight, CarAtlasManager.getTRCar("axle"));
        }
    }
    
    //init
    public int mTypeManage;
    public int mOldTypeManage;
    
    //parts TheCar
	private VelocityInitializer mVelocityInitializer = new VelocityInitializer(0);
    /**
     * Starts at (0,0) and is moved to the tube on every update.
     */
    private PointParticleEmitter mParticleEmitter = new PointParticleEmitter(0, 0);
    /**
     * Spawns 5 to 10 particles per second, with at most 10 alive at once.
     */
    private ParticleSystem mParticleSystem = new ParticleSystem(mParticleEmitter, 5, 10, 10, Textures.getTR("pp"));
    /**
     * Half the particle texture width, used to center particles on the emitter point.
     */
    private int mSpriteHalfSideLength = Textures.getTR("pp").getWidth() / 2;
	/**
	 * True while drive torque is held. It raises the lift impulse to 40 and lifts the speed cap.
	 */
	public boolean bTorque;
	private Entity mSpriteGroupCarFrame;
	private Entity mSpriteGroupCabin;
	private Entity mSpriteGroupBasket;
	private Entity mSpriteGroupWheel;
	private Entity mSpriteGroupTube;
}
