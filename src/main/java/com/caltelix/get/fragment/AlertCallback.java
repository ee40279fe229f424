/*
 * Callback with one method, run by AlertDialogClickListener on a click.
 */
package com.caltelix.get.fragment;

public interface AlertCallback {
    public void onConfirmed();
}
