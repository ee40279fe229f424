package com.caltelix.get.data;

/**
 * 布尔值回调
 */
public interface BooleanCallback{
	/**
	 * This is told whether the server took the change.
	 */
	void onResult(boolean ok);
}
