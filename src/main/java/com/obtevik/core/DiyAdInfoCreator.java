/*
 * Parcelable creator that rebuilds ObtevikDiyAdInfo through its Parcel constructor and allocates
 * typed arrays for unparceling.
 */
package com.obtevik.core;

import android.os.Parcel;
import android.os.Parcelable;

final class DiyAdInfoCreator implements Parcelable.Creator<ObtevikDiyAdInfo> {

	@Override
	public ObtevikDiyAdInfo createFromParcel(Parcel source) {
		return new ObtevikDiyAdInfo(source);
	}

	@Override
	public ObtevikDiyAdInfo[] newArray(int size) {
		// Every element starts as null.
		return new ObtevikDiyAdInfo[size];
	}
}
