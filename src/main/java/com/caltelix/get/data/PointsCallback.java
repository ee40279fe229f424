/*
 * Receives points results; the handlers shown send -1s on failure and -5s on ERR_VERSION.
 */
package com.caltelix.get.data;

public interface PointsCallback {
    public void onPoints(int mark, int point, int total, boolean checkedIn);
}
