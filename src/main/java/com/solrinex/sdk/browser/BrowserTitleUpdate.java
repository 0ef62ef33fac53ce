/*
 * Single-method callback that hands a page's title string to its implementer.
 */
package com.solrinex.sdk.browser;

/**
 * 
 * 用于webview在加载页面时动态改变title
 * 
 */
public interface BrowserTitleUpdate {

	public void updateTitle(String title);
}
