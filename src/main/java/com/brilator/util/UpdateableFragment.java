package com.brilator.util;

/**
 * A tab whose content can be loaded again.
 */
public interface UpdateableFragment {
	void update();
}
