/*
 * A shop item that stores cost, quantity, type, texts, GUID and a world entity, and pre-builds
 * hidden yellow labels for cost and quantity. buyMe deducts the cost from the shared
 * GameManager.mBucks balance when the balance is enough.
 */
package ru.solnetec.crazycar;

import org.anddev.andengine.entity.text.Text;

public class Product implements IProduct {

	int mCost;
	int mQuantity;
	int mType;
	String mName; // Короткое название
	String mDescript;
	MyEntity mShape; // Мировая модель
	String mGUID;

	// Привязанные поверхности
	Text mCostText;
	Text mQuantityText;

	public Product(int cost, int quantity, int type,
			String name,
			String desc,
			String guid,
			MyEntity product
			)
	{
		mCost = cost;
		mQuantity = quantity;
		mType = type;
		mName = name;
		mDescript = desc;
		mShape = product;
		mGUID = guid;

		// The label texts are fixed here, so later changes to mCost or mQuantity do not update
		// them; the labels stay off-screen and hidden until placed.
		mCostText = new Text(-200, -200, Textures.font_s_50, mCost + " $");
		mCostText.setColor(1, 1, 0);
		mCostText.setVisible(false);

		mQuantityText = new Text(-200, -200, Textures.font_s_50, "QUANTITY:" + mQuantity);
		mQuantityText.setColor(1, 1, 0);
		mQuantityText.setVisible(false);
	}

	public Text getCostText() {
		return mCostText;
	}

	@Override
	public boolean buyMe() {
		// An equal balance is enough: with 500 bucks, a cost of 300 succeeds and leaves 200, while
		// a cost of 600 returns false and leaves 500.
		boolean canBuy = GameManager.mBucks >= mCost;

		if (canBuy)
			GameManager.mBucks = GameManager.mBucks - mCost;

		return canBuy;
	}

	@Override
	public void saveDeal() {
	}

}
