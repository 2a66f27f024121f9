/*
 * Declares no members, so it behaves exactly as BaseBox.
 */
package com.selvovo.android.bean;

public class CancelLikeOrHateVegeBean extends BaseBox {
	
}
