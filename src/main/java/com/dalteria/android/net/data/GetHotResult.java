/*
 * Carries a list of hot keyword strings. The list is null until setHotKeys is called, so readers
 * should check before iterating.
 */
package com.dalteria.android.net.data;

import java.util.List;

public class GetHotResult {
	private List<String> HotKeys;

	public List<String> getHotKeys() {
		return HotKeys;
	}

	public void setHotKeys(List<String> hotKeys) {
		HotKeys = hotKeys;
	}

}
