package com.caltelix.get.data;

/**
 * 布尔值回调
 */
public interface BooleanCallback{
	/**
	 * This receives the new state of a toggled flag.
	 */
	void onToggle(boolean flag);
}
