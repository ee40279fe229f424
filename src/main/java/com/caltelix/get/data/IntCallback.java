/*
 * Single-method callback that delivers a chosen index as an int.
 */
package com.caltelix.get.data;

/**
 * 整数回调
 */
public interface IntCallback{
	void onIndexSelected(int index);
}
