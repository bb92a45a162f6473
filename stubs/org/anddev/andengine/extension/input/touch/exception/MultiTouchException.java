// Stand-in for AndEngine GLES1 multitouch extension (org.anddev.andengine): MultiTouchException.
package org.anddev.andengine.extension.input.touch.exception;

public class MultiTouchException extends Exception {
}
