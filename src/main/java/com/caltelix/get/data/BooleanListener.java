/*
 * Single-method listener that receives a flag value through onFlagChanged.
 */
package com.caltelix.get.data;

/**
 * 更改标记监听
 */
public interface BooleanListener{
	void onFlagChanged(boolean flag);
}
