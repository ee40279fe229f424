/*
 * Callback with two methods, called by the confirm dialog's OK and cancel listeners.
 */
package com.caltelix.get.fragment;

public interface ConfirmCallback {
    public void onOk();
    public void onCancel();
}
