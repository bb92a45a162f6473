/*
 * Product contract with type codes, a buy attempt and deal saving.
 */
package ru.solnetec.crazycar;

public interface IProduct {
	public final static int PRODUCT_CAR      = 1;
	public final static int PRODUCT_GRANATE  = 2;
	
    void saveDeal();
    boolean buyMe();
}
