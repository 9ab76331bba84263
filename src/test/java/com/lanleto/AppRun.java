package com.lanleto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the app under Robolectric as Android would: starts what it starts, waits for its threads. */
public final class AppRun {
	private AppRun() {
	}

	/** A fresh backend stand-in, seeded anew; and no context kept from an earlier test's app, as in a new process. */
	public static void freshServer() throws java.io.IOException {
		SessionApplication.setContext(null);
		server.Server.stop();
		server.Server.start();
	}

	public static <T extends Activity> T open(Class<T> cls, Intent in) {
		return Robolectric.buildActivity(cls, in == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : in).setup().get();
	}

	/** The intent of the next activity the app started, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the activity that the app started next (waiting for it), as Android would. */
	@SuppressWarnings("unchecked")
	public static Activity follow() {
		final Intent[] in = new Intent[1];
		waitFor(() -> (in[0] = nextStarted()) != null);
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(in[0].getComponent().getClassName());
			return Robolectric.buildActivity(cls, in[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Runs the main looper, and lets the app's threads work, until the condition holds (15 s at most).
	 * The looper's clock moves on as the wait does, so messages the app sends itself with a delay
	 * (the screens that poll for the login cache) come as on a device.
	 */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Logs the seeded leader in through the login screen and returns the main screen. */
	public static FragmentMainActivity loginToMain() {
		Activity login = open(LoginActivity.class, null);
		type(login, R.id.username, "18900000001");
		type(login, R.id.password, "123456");
		click(login, R.id.login);
		return (FragmentMainActivity) follow();
	}

	/** Taps the home grid's entry with the label, as the user does, and opens what it starts. */
	public static Activity openModule(Activity main, String label) {
		GridView grid = (GridView) main.findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			TextView text = (TextView) cell.findViewById(R.id.text);
			if (text != null && label.equals(text.getText().toString())) {
				cell.performClick();
				return follow();
			}
		}
		throw new AssertionError("no home entry " + label);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts that the activity's views show, one a line. */
	public static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** The texts that a view and its visible children show, one a line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
