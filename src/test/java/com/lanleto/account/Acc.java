package com.lanleto.account;

import static com.lanleto.AppRun.*;

import android.app.Activity;

import org.robolectric.shadows.ShadowToast;

/** Test helpers of area A (account, settings, background work). */
final class Acc {
	private Acc() {
	}

	/** Taps the tab, then the row in it, and opens the screen that the row starts. */
	static Activity row(Activity main, int tab, int row) {
		click(main, tab);
		click(main, row);
		return follow();
	}

	/** Waits until the newest toast shows the text. */
	static void toast(String text) {
		try {
			waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast() + " instead of " + text);
		}
	}
}
