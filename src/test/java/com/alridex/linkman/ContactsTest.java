/*
 * End-to-end tests of the contacts screens against the test server's seed data: logging in, the
 * first-time details form, group members and friend details, and search. Each test starts from the
 * login form AppTest leaves on top. It then types or taps as a user would and waits for the
 * expected controller or text, since replies arrive asynchronously. Server-side state is read
 * directly from the test server to check what the app sent.
 */
package com.alridex.linkman;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alridex.linkman.login.FirstSettingPersonalViewController;
import com.alridex.linkman.login.LogInViewController;
import com.alridex.linkman.renmai.FriendInfoViewController;
import com.alridex.linkman.renmai.GroupUserLIstViewController;
import com.alridex.linkman.renmai.MainRenmaiVIewController;
import com.alridex.linkman.renmai.RenmaiVIew;
import com.alridex.linkman.setting.PersonalInformationView;

import com.alridex.framework.net.HTTPConnection;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

/**
 * Contacts: log in, first-time details, contacts and search.
 */
public class ContactsTest extends AppTest {

	@Test
	public void logInShowsGroupsAndFriends() {
		logIn("demo_user", "PASSWORD_PLACEHOLDER");
		waitForTop(MainRenmaiVIewController.class);
		waitUntil(() -> screen().contains("张伟"));
		String shown = screen();
		assertTrue(shown.contains("我的人脉"));
		assertTrue(shown.contains("浦东支部"));
		assertTrue(shown.contains("法律顾问组"));
		assertTrue(shown.contains("所有联系人"));
		assertTrue(shown.contains("王芳|浦东商会"));
		assertFalse(shown.contains("确认个人信息"));
		// The friend's avatar comes from the server in place of the placeholder.
		ImageView avatar = (ImageView) ((ViewGroup) find(top().getView().getView(), "王芳").getParent()).getChildAt(2);
		// The placeholder comes from a resource, so a drawable made from anything else means the
		// downloaded picture is in place.
		waitUntil(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.list_communicate_head);
		// The view's tag records the URL the picture was loaded from.
		assertEquals(server.getBase() + "image/user3.png", avatar.getTag());
	}

	@Test
	public void refusedLogInKeepsTheForm() {
		logIn("demo_user", "wrong");
		// Waits for the refusal toast, which appears only after the server has replied.
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Log in fail", ShadowToast.getTextOfLatestToast());
		assertTrue(top() instanceof LogInViewController);
		// The form stays on top, with its login button still shown.
		assertNotNull(find(top().getView().getView(), "登录"));
	}

	@Test
	public void firstLogInConfirmsDetails() throws Exception {
		// new_user logs in for the first time, so the details form is pushed over 我的人脉 rather than
		// taking its place.
		logIn("new_user", "first-login");
		FirstSettingPersonalViewController first = waitForTop(FirstSettingPersonalViewController.class);
		assertTrue(nav.getViewController(nav.getCount() - 2) instanceof MainRenmaiVIewController);
		PersonalInformationView form = first.getView().getPersonalInformationView();
		assertTrue(screen().contains("确认个人信息"));
		// The form is filled from the server: item 0 holds the name and item 5 the birthday as
		// text.
		assertEquals("new_user", form.getItem(0).getEditText().getText().toString());
		assertEquals("1990-01-01", form.getItem(5).getEditText().getText().toString());
		assertTrue(screen().contains("浦东支部/青年委员会"));

		// On this form, tapping the head icon starts a gallery pick straight away, and the test
		// takes that request back from the shadow activity.
		click(form.getHeadicon());
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picked = Uri.parse("content://media/picked/1");
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The picked URI is backed by a real 64 x 48 PNG, so the app can decode it through the
		// content resolver.
		shadowOf(activity.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(png.toByteArray()));
		// Delivers the pick result as the gallery would, after which the form holds the chosen
		// image.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertNotNull(form.getChooseImage());

		form.getItem(3).getEditText().setText("新公司");
		// Saving sends the edited company, the birthday and the picture, and then closes the form
		// back to 我的人脉.
		click(form.getSaveButton());
		waitForTop(MainRenmaiVIewController.class);
		assertEquals("新公司", server.user("new_user").get("company").getAsString());
		// The birthday comes back as the same seconds value the seed had, which the next test also
		// relies on.
		assertEquals(631123200, server.user("new_user").get("birthday").getAsLong());
		assertNotNull(server.picture(server.getBase() + "image/" + server.user("new_user").get("avatar").getAsString()));

		// Logging in again as new_user: the details are saved now, so the form must not open a
		// second time.
		nav.pushViewController(new LogInViewController(activity));
		logIn("new_user", "first-login");
		// The wait ends once 我的人脉 is on top with four controllers stacked; 100 ms later it must
		// still be on top, so no details form was pushed late.
		waitUntil(() -> top() instanceof MainRenmaiVIewController && nav.getCount() == 4);
		idleFor(100);
		assertTrue(top() instanceof MainRenmaiVIewController);
	}

	@Test
	public void unparsableBirthdayIsLeftOut() {
		logIn("new_user", "first-login");
		FirstSettingPersonalViewController first = waitForTop(FirstSettingPersonalViewController.class);
		PersonalInformationView form = first.getView().getPersonalInformationView();
		// An unparsable birthday is dropped from the save, so the server keeps its earlier value
		// while the other fields still change.
		form.getItem(5).getEditText().setText("not a date");
		form.getItem(4).getEditText().setText("设计师");
		click(form.getSaveButton());
		waitForTop(MainRenmaiVIewController.class);
		assertEquals("设计师", server.user("new_user").get("job").getAsString());
		assertEquals(631123200, server.user("new_user").get("birthday").getAsLong());
	}

	@Test
	public void groupMembersAndFriendsOpenTheirDetails() {
		logIn("demo_user", "PASSWORD_PLACEHOLDER");
		MainRenmaiVIewController renmai = waitForTop(MainRenmaiVIewController.class);
		waitUntil(() -> screen().contains("张伟"));
		ListView list = renmai.getView().getRenmaiView().getlistviewInit();

		// Tapping a group opens its member list, which shows only that group's members.
		clickRow(list, "法律顾问组");
		GroupUserLIstViewController members = waitForTop(GroupUserLIstViewController.class);
		waitUntil(() -> screen().contains("李强"));
		assertTrue(screen().contains("群列表"));
		assertTrue(screen().contains("张伟|长宁医院"));
		assertFalse(screen().contains("王芳"));

		// 李强 changes his job from his own phone (another host name keeps its own cookie).
		String other = server.getBase().replace("127.0.0.1", "localhost");
		// A separate HTTPConnection, logged in as the member, changes the server's data while the
		// app is running, so the details screen must fetch fresh data.
		HTTPConnection phone = new HTTPConnection();
		phone.getData(other + "login", params("username", "李强", "password", "liqiang"));
		phone.getData(other + "savemyinfo", params("job", "首席律师"));

		clickRow(members.getView().groupUserListview, "李强");
		FriendInfoViewController info = waitForTop(FriendInfoViewController.class);
		assertTrue(screen().contains("个人信息"));
		waitUntil(() -> find(info.getView(), "首席律师") != null);
		// Fields on another person's details screen are shown disabled, not editable.
		assertFalse(find(info.getView(), "静安律师事务所").isEnabled());

		// Two pops go back past the details screen and the member list to 我的人脉.
		nav.popViewController();
		nav.popViewController();
		waitForTop(MainRenmaiVIewController.class);
		// A friend row on the main list opens the same details screen.
		clickRow(list, "王芳");
		waitForTop(FriendInfoViewController.class);
		waitUntil(() -> screen().contains("wang@linkman.test"));
		assertTrue(screen().contains("王芳"));
	}

	@Test
	public void searchFindsByNameOrCompany() {
		logIn("demo_user", "PASSWORD_PLACEHOLDER");
		MainRenmaiVIewController renmai = waitForTop(MainRenmaiVIewController.class);
		RenmaiVIew view = renmai.getView().getRenmaiView();
		EditText box = view.getsearchEditText();
		// Focusing the search box shows the cancel button and the no-member view.
		assertTrue(box.requestFocus());
		assertTrue(view.getcancelButton().isShown());
		assertTrue(view.getSearchNomemberView().isShown());
		// After 100 ms of layout the box must end left of the cancel button, so the two do not
		// overlap.
		idleFor(100);
		assertTrue(box.getRight() <= view.getcancelButton().getLeft());

		box.setText("徐汇");
		// The search runs on the IME search action, not while typing.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> view.getlistviewSearch().isShown() && view.getlistviewSearch().getChildCount() > 0);
		// 徐汇 matches two users, new_user among them, by name or company.
		assertEquals(2, view.getlistviewSearch().getCount());
		assertNotNull(find(view.getlistviewSearch(), "new_user"));
		assertNotNull(find(view.getlistviewSearch(), "赵敏"));

		box.setText("李强");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Waits until the old results are gone, so the count below belongs to the new search.
		waitUntil(() -> find(view.getlistviewSearch(), "赵敏") == null && view.getlistviewSearch().getChildCount() > 0);
		assertEquals(1, view.getlistviewSearch().getCount());
		clickRow(view.getlistviewSearch(), "李强");
		FriendInfoViewController info = waitForTop(FriendInfoViewController.class);
		assertNotNull(find(info.getView(), "li@linkman.test"));
		nav.popViewController();

		// The remove view clears the box and hides the results; cancel then leaves search mode.
		click(view.getSearchRemoveView());
		assertEquals("", box.getText().toString());
		assertFalse(view.getlistviewSearch().isShown());
		click(view.getcancelButton());
		assertFalse(view.getcancelButton().isShown());
		assertFalse(view.getSearchNomemberView().isShown());

		box.requestFocus();
		// The first back key only leaves search mode; the second, with nothing left to close,
		// finishes the activity.
		pressBack();
		assertFalse(view.getcancelButton().isShown());
		assertFalse(activity.isFinishing());
		pressBack();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void searchWithoutMatchShowsNoResult() {
		logIn("demo_user", "PASSWORD_PLACEHOLDER");
		RenmaiVIew view = waitForTop(MainRenmaiVIewController.class).getView().getRenmaiView();
		view.getsearchEditText().requestFocus();
		// An empty search still gets a reply, and the list then shows a single 没有结果 row.
		view.getsearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> view.getlistviewSearch().isShown() && view.getlistviewSearch().getChildCount() > 0);
		assertEquals(1, view.getlistviewSearch().getCount());
		assertNotNull(find(view.getlistviewSearch(), "没有结果"));
	}
}
