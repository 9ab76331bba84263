package com.lanleto.account;

import static com.lanleto.AppRun.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowToast;

/** Test helpers of the account tests (account, settings, background work). */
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

	/** The newest start of the service among those the app asked for (older ones are dropped). */
	static Intent started(Class<?> cls) {
		Intent found = null;
		for (Intent in; (in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (cls.getName().equals(in.getComponent().getClassName())) {
				found = in;
			}
		}
		if (found == null) {
			throw new AssertionError(cls.getSimpleName() + " not started");
		}
		return found;
	}
}
