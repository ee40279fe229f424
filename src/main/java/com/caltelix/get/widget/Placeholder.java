/*
 * Declares an empty package-private class with only a no-argument constructor and no behaviour.
 */
package com.caltelix.get.widget;

class Placeholder {
    Placeholder() {
    }
}
