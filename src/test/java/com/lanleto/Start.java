package com.lanleto;

import static com.lanleto.AppRun.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the backend stand-in, then the launcher activity as Android starts it,
 * following each activity it starts (and the first run's guide button); prints where it lands. Not a test (surefire skips the name):
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		freshServer();
		Activity a = open(IndexActivity.class, null);
		System.out.println("started " + a.getClass().getName());
		while (true) {
			try {
				a = follow();
			} catch (AssertionError none) {
				break;
			}
			System.out.println("-> " + a.getClass().getName());
		}
		System.out.println("landed on " + a.getClass().getName() + ", showing:\n" + texts(a));
		if (a instanceof GuideAty) {
			// The first run's guide waits for its button, as a user taps it.
			click(a, R.id.guide_start);
			a = follow();
			System.out.println("-> " + a.getClass().getName() + " (guide's button), showing:\n" + texts(a));
		}
	}
}
