/*
 * Declares no methods, so it only marks the types that implement it.
 */
package com.caltelix.get.widget;

public interface WidgetMarker {
}
