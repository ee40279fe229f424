/*
 * Empty tab fragment relying entirely on BaseFragment's configuration and focus handling.
 */
package com.caltelix.get.fragment;

public class TabMainChatFragment extends BaseFragment {
}
