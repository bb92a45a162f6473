/*
 * Entity that reports a settable width and height, 750 by 410 until the setters change them.
 */
package ru.solnetec.crazycar;

import org.anddev.andengine.entity.Entity;

public class MyEntity extends Entity{
	float pW = 750;
	float pH = 410;
	
    public float getWidth(){
		return pW;
	}
    public void setWidth(float w)
    {
    	pW = w;
    }
    public float getHeight(){
		return pH;
	}
    public void setHeight(float h)
    {
    	pH = h;
    }
}
