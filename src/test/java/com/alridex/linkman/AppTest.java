/*
 * Base class for the UI tests. Before each test it starts the test server, builds MainActivity
 * through its whole lifecycle and reads the activity's private navigation controller by
 * reflection. The helpers then act as a user would, typing, clicking, tapping list rows and
 * pressing back, and after each action they run the main looper so that posted work is handled.
 * Replies arrive from other threads, so the waiting helpers alternate between idling the looper
 * and sleeping in real time. The search and text helpers only look at views that are shown.
 */
package com.alridex.linkman;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alridex.framework.controller.NavigationController;
import com.alridex.framework.controller.ViewController;
import com.alridex.linkman.login.LogInView;
import com.alridex.linkman.login.MainActivity;
import com.alridex.linkman.renmai.MainRenmaiVIewController;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.LinkmanServer;

/**
 * Starts the app as a user does: MainActivity under Robolectric against the server stand-in, which
 * is reset to its seed for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected LinkmanServer server;
	protected MainActivity activity;
	/**
	 * This is the activity's own navigation stack, so tests see exactly what the app pushes and
	 * pops.
	 */
	protected NavigationController nav;

	@Before
	public void startApp() throws Exception {
		server = LinkmanServer.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The field is private, so reflection is the only way to reach it; if the field is renamed
		// in MainActivity, every test here fails in setup.
		Field field = MainActivity.class.getDeclaredField("navigationController");
		field.setAccessible(true);
		nav = (NavigationController) field.get(activity);
		// Advances the paused main looper's clock by two seconds, which runs whatever start-up
		// work was posted with a delay.
		idleFor(2000);
	}

	protected static void idleFor(long millis) {
		// Moves Robolectric's looper clock forward and runs the tasks due in that span; it does
		// not wait in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets replies arrive until the condition holds. */
	protected static void waitUntil(BooleanSupplier condition) {
		// The wait uses real time, ten seconds, because replies come from threads that
		// Robolectric's clock does not drive.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs whatever is due on the main thread, where replies are delivered, before the
			// condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Fails the test once ten seconds pass without the condition holding.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Gives replies already on their way the time to arrive, for checks that nothing came. */
	protected static void settle() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		// Then runs whatever those replies posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected ViewController top() {
		return nav.getLastViewController();
	}

	@SuppressWarnings("unchecked")
	protected <T> T waitForTop(Class<T> type) {
		// The unchecked cast holds because the wait ends only once isInstance is true.
		waitUntil(() -> type.isInstance(top()));
		return (T) top();
	}

	protected void logIn(String name, String password) {
		// Works only while the login form is on top; otherwise the cast throws.
		LogInView form = (LogInView) top().getView();
		form.editNametextView.setText(name);
		form.editMimatextView.setText(password);
		// The login button is found by its text.
		click(find(form, "登录"));
	}

	protected static void click(View view) {
		// A hidden view is refused, so a test cannot press anything a user could not see.
		assertTrue(view + " is not shown", view.isShown());
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The back key, pressed and released, as the window hands it on. */
	protected void pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the list row that shows the given text, as ListView reports it: header rows counted. */
	protected static void clickRow(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (find(row, text) != null) {
				// The child index counts from the first visible row, so adding
				// getFirstVisiblePosition gives the adapter position, headers included; for
				// example, the third child (i = 2) with first visible position 5 is position 7.
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no row shows " + text);
	}

	/** The first shown view whose text is the given one, or null. */
	protected static TextView find(View root, String text) {
		// contentEquals compares the characters of any CharSequence, so styled text matches as
		// well.
		return (TextView) find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
	}

	/** The first shown view of the given type, or null. */
	@SuppressWarnings("unchecked")
	protected static <T> T find(View root, Class<T> type) {
		return (T) find(root, type::isInstance);
	}

	/**
	 * A depth-first search that tests the root before its children; a hidden root hides its whole
	 * subtree.
	 */
	private static View find(View root, Predicate<View> match) {
		if (!root.isShown()) {
			return null;
		}
		if (match.test(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A request's parameters from key, value pairs. */
	public static Map<String, Object> params(Object... pairs) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			// pairs must have an even length, or the read of pairs[i + 1] throws, and each key
			// must be a String, or the cast throws. A repeated key keeps its last value. For
			// example, params("page", "2", "pageSize", "4") gives two entries.
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	/** Logs demo_user in and waits for 我的人脉 with its friends. */
	protected MainRenmaiVIewController logInAsDemoUser() {
		logIn("demo_user", "PASSWORD_PLACEHOLDER");
		MainRenmaiVIewController renmai = waitForTop(MainRenmaiVIewController.class);
		// The name is one of demo_user's friends, so its appearance means the friend list has
		// loaded.
		waitUntil(() -> screen().contains("张伟"));
		return renmai;
	}

	/** The text on screen now: the window's shown text views, joined by "|". */
	protected String screen() {
		StringBuilder text = new StringBuilder();
		// Starting at the decor view reads the whole window, not only the top controller's view.
		collect(activity.getWindow().getDecorView(), text);
		return text.toString();
	}

	private static void collect(View view, StringBuilder text) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			// Each text is followed by a |, so a name and the company beside it read as one joined
			// string such as 王芳|浦东商会, which the tests match on.
			text.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
