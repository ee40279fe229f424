/*
 * Single-method callback that signals completion without carrying a value.
 */
package com.caltelix.get.data;

/**
 * 完成回调
 */
public interface VoidCallback{
	void onComplete();
}
