/*
 * Single-method callback that reports an operation's success as a boolean.
 */
package com.caltelix.get.data;

public interface  BoolResultCallback {
    void onResult(boolean ok);
}
