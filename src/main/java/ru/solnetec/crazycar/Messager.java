/*
 * Broadcasts integer-coded game events, each with an optional payload object, to every registered
 * IMessageHandler in the order the handlers were registered. Handlers are kept in one list:
 * registering adds a handler only if an equal one is not already there, and unregistering removes
 * it. The public flag bSendReceiveMsg gates all delivery, so events sent while it is false are
 * simply lost. Handlers tell events apart only by the int constants below.
 */
package ru.solnetec.crazycar;

import java.util.ArrayList;

public class Messager {
	/**
	 * Message IDs run from 0 to 70 with no gaps or repeats, and handlers compare only the int, so
	 * a new message needs an unused value.
	 */
	public static final int MSG_PLAYER_DEAD = 0;
	public static final int MSG_UNLOAD_LEVEL_COMPLETE = 1;
	public static final int MSG_CAR_CONTACT = 2;
	public static final int MSG_UNLOAD_LEVEL = 3;
	public static final int MSG_WORLD_UPDATE_STEP = 4;
	public static final int MSG_DEMOTRACK_FINISH = 5;
	public static final int MSG_BONUS_CONTACT = 6;
	public static final int MSG_BTN_GAS_DOWN = 7;
	public static final int MSG_BTN_GAS_UP = 8;
	public static final int MSG_BTN_BACKGAS_DOWN = 9;
	public static final int MSG_BTN_BACKGAS_UP = 10;
	public static final int MSG_BTN_TORQUE_DOWN = 11;
	public static final int MSG_BTN_TORQUE_UP = 12;
	public static final int MSG_BTN_TORQUE_MOVE = 13;
	public static final int MSG_BTN_REPLAYLEVEL_FULL = 14;
	public static final int MSG_BTN_LEVELMAP = 15;
	public static final int MSG_BTN_NEXTLEVEL = 16;
	public static final int MSG_BTN_REPLAYLEVEL = 17;
	public static final int MSG_BEGIN_LOAD_LEVEL = 18;
	public static final int MSG_LOAD_LEVEL_COMPLETE = 19;
	public static final int MSG_BTNLEVEL_CLICK = 20;
	public static final int MSG_BTNLEVEL_NORMALSCALE = 21;
	public static final int MSG_FINISH = 22;
	public static final int MSG_CAR_DESTROYED = 23;
	public static final int MSG_REGAS_CAR = 24;
	public static final int MSG_CARWHEEL_PRISMATIC_CONTACT = 25;
	public static final int MSG_CARWHEEL_PRISMATIC_NOCONTACT = 26;
	public static final int MSG_BTN_START_GAME = 27;
	public static final int MSG_BTN_BACKSCREEN = 28;
	public static final int MSG_INTRO_SCREEN = 29;
	public static final int MSG_MANAGE_ACCEL = 30;
	public static final int MSG_MUSIC_VOLUME = 31;
	public static final int MSG_SOUND_VOLUME = 32;
	public static final int MSG_OPTIONS = 33;
	public static final int MSG_INTRO_FROM_SETTING = 34;
	public static final int MSG_QUIT = 35;
	public static final int MSG_CHECKPOINT = 36;
	public static final int MSG_BEGINREPLAY = 37;
	public static final int MSG_DEMOTRACK_STOP = 38;
	public static final int MSG_TUTOR = 39;
	public static final int MSG_POSTER_FULL_GAME = 40;
	public static final int MSG_CARPART_CONTACT = 41;
	public static final int MSG_CARSELECT = 42;
	public static final int MSG_ANIMATIONCAR_COMPLETE = 43;

	public static final int MSG_BTNGARAGE_DOWN = 44;
	public static final int MSG_GARAGE = 45;
	public static final int MSG_CAR_CONTACT_KOCHKA = 46;
	public static final int MSG_BTNCARUP_DOWN = 47;
	public static final int MSG_MAPWOOD = 48;
	public static final int MSG_MAPDESERT = 49;
	public static final int MSG_MAPGEOMETRY = 50;
	public static final int MSG_MAPCITY = 51;
	public static final int MSG_WORLDSMAP = 52;
	public static final int MSG_BTN_RATEME = 53;
	public static final int MSG_BTN_NORATE = 54;
	public static final int MSG_CAR_VULKAN_CONTACT = 55;
	public static final int MSG_GAME_PAUSE = 56;
	public static final int MSG_GAME_RESUME = 57;
	public static final int MSG_DEL_ERROR_OBJECT = 58;
	public static final int MSG_BEGIN_LEVEL = 59;
	public static final int MSG_BTNCARDOWN_DOWN = 60;
	public static final int MSG_BTNCARDOWN_UP = 61;
	public static final int MSG_UNLOAD_LEVEL_SCENE = 62;
	public static final int MSG_RATE = 63;
	public static final int MSG_SHOP = 64;
	public static final int MSG_PRODUCTBOUGHT = 65;
	public static final int MSG_BOMB_CONTACT_DYNAMIC = 66;
	public static final int MSG_BOMB_CONTACT_DANGER = 67;
	public static final int MSG_BOMB_CONTACT_KOCHKA = 68;
	public static final int MSG_THROW_BOMB = 69;
	public static final int MSG_CAR_CAN_UP = 70;
	
	/**
	 * When false, SendBroadcastMessage returns without calling anyone, and nothing is queued to be
	 * delivered later.
	 */
	public boolean bSendReceiveMsg = true;
	
	private ArrayList<IMessageHandler> mMsgListeners =  new ArrayList<IMessageHandler>();
	public void RegisterMessageListener(IMessageHandler imh) {
		// indexOf uses equals, so registering the same handler twice keeps one entry, and it gets
		// each message once.
		if(mMsgListeners.indexOf(imh)<0)
			mMsgListeners.add(imh);
	}
	public void UnregisterMessageListener(IMessageHandler imh) {
		// Removing a handler that was never registered leaves the list unchanged.
		mMsgListeners.remove(imh);
	}
	public void SendBroadcastMessage(int ID_MESSAGE, Object param) {
		if(bSendReceiveMsg){
			// The size is read on every pass. A handler added during a broadcast is appended and
			// also gets the current message. If a handler removes itself, the next handler moves
			// into its slot and is skipped for that message.
			for(int i=0; i<mMsgListeners.size(); i++) {
				IMessageHandler imh = mMsgListeners.get(i);
				// A null entry can only come from registering null, and this check skips it.
				if(imh!=null)
					imh.onMessage(ID_MESSAGE, param);
			}
		}
	}	
}
