package com.caltelix.get.tab.getbrowser;

/**
 * 空白
 */
class BrowserStub {
}
