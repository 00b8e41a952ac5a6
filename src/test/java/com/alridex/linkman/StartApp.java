/*
 * Boots the app once against LinkmanServer and dumps the visible view tree of each screen to
 * standard output. Along the way it checks the splash image, when the splash gives way, and that
 * the log-in form comes prefilled.
 */
package com.alridex.linkman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alridex.linkman.login.LogInView;
import com.alridex.linkman.login.LogoView;
import com.alridex.linkman.login.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.LinkmanServer;

/**
 * The app's start: MainActivity under Robolectric against the server stand-in. It prints
 * each screen it shows, the splash and then, 2 s later, the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		LinkmanServer.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		print("Splash", content);
		LogoView logo = (LogoView) content.getChildAt(0);
		ImageView image = (ImageView) logo.getChildAt(0);
		// The splash's only image must come from the qidong drawable resource.
		assertEquals(R.drawable.qidong, shadowOf(image.getDrawable()).getCreatedFromResId());

		// The splash is still shown at 1800 ms and the log-in screen is up by 2200 ms, so the
		// switch falls between the two.
		AppTest.idleFor(1800);
		assertTrue(content.getChildAt(0) instanceof LogoView);
		AppTest.idleFor(400);
		print("Login", content);
		assertNotNull(AppTest.find(content, "欢迎"));
		assertNotNull(AppTest.find(content, "登录"));
		assertNotNull(AppTest.find(content, "demo_user"));
		// The password field is located by its prefilled text. Its input type must be the masked
		// text variant, and it must sit directly inside LogInView.
		TextView password = AppTest.find(content, "PASSWORD_PLACEHOLDER");
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
		assertTrue(password.getParent() instanceof LogInView);
	}

	private static void print(String title, View view) {
		System.out.println("== " + title);
		print(view, "");
	}

	private static void print(View view, String indent) {
		// isShown is false for a hidden view and for any view under a hidden parent, so whole
		// hidden subtrees are left out.
		if (!view.isShown()) {
			return;
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + text + " at " + view.getLeft() + ","
				+ view.getTop() + " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
