/*
 * A fixed scene of the shared background and a centred text. show() only calls
 * GameUtils.restoreCamera, and every message is answered with 0 and ignored.
 */
package ru.solnetec.crazycar;

import org.anddev.andengine.entity.text.Text;

// Screen shown while a level loads
public class LoadingScene extends MyScene implements IMessageHandler {

	Text mLoadingText;

	public LoadingScene() {
		super();
		setBackground(Textures.mSpriteBackground);
		mLoadingText = new Text(0, 0, Textures.font_s_50, "Loading...");
		mLoadingText.setPosition(MainScreen.CAMERA_WIDTH / 2 - mLoadingText.getWidth() / 2f,
				MainScreen.CAMERA_HEIGHT / 2 - mLoadingText.getHeight() / 2f);
		mLoadingText.setColor(0.16f, 0.5f, 1f);
		attachChild(mLoadingText);
	}

	@Override
	public void show() {
		GameUtils.restoreCamera();
	}

	@Override
	public int onMessage(int ID_MESSAGE, Object param) {
		return 0;
	}
}
