// Stand-in for the Obtevik ad SDK (com.obtevik.api): the string decoder returns its argument.
package com.obtevik.api;

public class ObtevikD {
	public static String decodeString(final String pString) {
		return pString;
	}
}
