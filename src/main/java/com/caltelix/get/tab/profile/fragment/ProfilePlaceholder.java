/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.caltelix.get.tab.profile.fragment;

class ProfilePlaceholder
{
}
