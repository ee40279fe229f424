/*
 * Declares no fields or methods, so it carries no state or behaviour.
 */
package com.caltelix.get.common;

class EmptyMarker {
}
