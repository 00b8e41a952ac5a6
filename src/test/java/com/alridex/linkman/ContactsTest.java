package com.alridex.linkman;

import static org.junit.Assert.*;

import com.alridex.linkman.renmai.MainRenmaiVIewController;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 2 to 5: log in, first-time details, contacts and search.
 */
public class ContactsTest extends AppTest {

	@Test
	public void logInShowsGroupsAndFriends() {
		logIn("demo_user", "PASSWORD_PLACEHOLDER");
		MainRenmaiVIewController renmai = waitForTop(MainRenmaiVIewController.class);
		waitUntil(() -> screen().contains("张伟"));
		String shown = screen();
		System.out.println(shown);
		assertTrue(shown.contains("我的人脉"));
		assertTrue(shown.contains("浦东支部"));
		assertTrue(shown.contains("法律顾问组"));
		assertTrue(shown.contains("所有联系人"));
		assertTrue(shown.contains("王芳|浦东商会"));
	}
}
