/*
 * Drives the settings tab after a demo login; openSettings reaches it through the third bottom-bar
 * tab. It covers the row list, the personal-info form with its camera and gallery avatar choices,
 * the password change, the feedback dialog and the exit confirmation. Saved changes are checked in
 * the server's stored user record rather than on screen, and failures through the latest toast.
 */
package com.alridex.linkman;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.alridex.linkman.login.LogInViewController;
import com.alridex.linkman.main.BottomBarView;
import com.alridex.linkman.renmai.MainRenmaiVIewController;
import com.alridex.linkman.setting.MainSettingViewController;
import com.alridex.linkman.setting.ModifyPasswordView;
import com.alridex.linkman.setting.ModifyPasswordViewController;
import com.alridex.linkman.setting.PersonalInformationView;
import com.alridex.linkman.setting.PersonalSettingViewController;
import com.alridex.linkman.setting.SettingView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Settings: the menu, personal info, change password, feedback and exit.
 */
public class SettingsTest extends AppTest {

	private SettingView openSettings() {
		logInAsDemoUser();
		click(find(top().getView().getView(), BottomBarView.class).getClickText2());
		return waitForTop(MainSettingViewController.class).getView().getSettingView();
	}

	/**
	 * Encodes a blank bitmap of the given size as PNG bytes, which serve as the content the picked
	 * gallery image returns.
	 */
	private static byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void settingsShowItsRows() {
		openSettings();
		String shown = screen();
		assertTrue(shown.contains("个人设置"));
		for (String row : new String[] { "个人信息", "修改密码", "用户反馈", "退出登录" }) {
			assertTrue(row, shown.contains(row));
		}
	}

	@Test
	public void personalInfoSavesWithNewAvatar() {
		click(openSettings().getpersonaInfoButton());
		PersonalSettingViewController personal = waitForTop(PersonalSettingViewController.class);
		PersonalInformationView form = personal.getView().getPersonalInformationView();
		// Items 0, 3 and 5 are name, company and birthday, filled from the server's record. The
		// birthday appears as a yyyy-MM-dd date.
		assertEquals("demo_user", form.getItem(0).getEditText().getText().toString());
		assertEquals("浦东商会", form.getItem(3).getEditText().getText().toString());
		assertEquals("1985-04-13", form.getItem(5).getEditText().getText().toString());

		click(form.getHeadicon());
		// Choice 0 is the camera: request code 3, with the photo to be written to 1.png on
		// external storage.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(3, camera.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "1.png")),
				camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		click(form.getHeadicon());
		// Choice 1 is the gallery, with request code 2.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(2, gallery.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		Uri picked = Uri.parse("content://media/picked/2");
		// The picked URI must have content registered with the resolver because the form reads the
		// image back from it. receiveResult then delivers the pick as if the gallery had returned.
		shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(50, 70)));
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertTrue(form.isSetHeadIconAlready());

		form.getItem(1).getEditText().setText("13900000000");
		click(form.getSaveButton());
		waitForTop(MainSettingViewController.class);
		assertEquals("13900000000", server.user("demo_user").get("mobile").getAsString());
		// The server stores an uploaded file under a name starting with upload, and only when the
		// request carried a file part. This prefix therefore shows the picture was sent.
		assertTrue(server.user("demo_user").get("avatar").getAsString().startsWith("upload"));
	}

	@Test
	public void savingWithoutNewAvatarKeepsIt() {
		click(openSettings().getpersonaInfoButton());
		PersonalInformationView form = waitForTop(PersonalSettingViewController.class).getView()
				.getPersonalInformationView();
		form.getItem(4).getEditText().setText("会长");
		click(form.getSaveButton());
		waitForTop(MainSettingViewController.class);
		assertEquals("会长", server.user("demo_user").get("job").getAsString());
		// With no new picture there is no file part, so the stored avatar name stays as seeded.
		assertEquals("user1.png", server.user("demo_user").get("avatar").getAsString());
	}

	private ModifyPasswordView openChangePassword() {
		click(openSettings().getmodifyPasswordButton());
		return waitForTop(ModifyPasswordViewController.class).getView();
	}

	private void submit(ModifyPasswordView form, String old, String first, String second) {
		form.initPasswordView.setText(old);
		form.newPasswordView.setText(first);
		form.repeatNewPasswordView.setText(second);
		// Fills the old, new and repeated password fields and taps the button labelled 修改.
		click(find(form, "修改"));
	}

	@Test
	public void changedPasswordHolds() {
		ModifyPasswordView form = openChangePassword();
		submit(form, "PASSWORD_PLACEHOLDER", "secret-2", "secret-2");
		waitForTop(MainSettingViewController.class);

		// A fresh log-in screen is pushed on top, so both attempts go through a real log-in
		// request.
		nav.pushViewController(new LogInViewController(activity));
		logIn("demo_user", "PASSWORD_PLACEHOLDER");
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		// The server refuses the old password, and the app shows this as Log in fail.
		assertEquals("Log in fail", ShadowToast.getTextOfLatestToast());
		logIn("demo_user", "secret-2");
		waitForTop(MainRenmaiVIewController.class);
	}

	@Test
	public void passwordChecksKeepThePage() {
		ModifyPasswordView form = openChangePassword();
		// An empty new password and a repeat that does not match are both stopped before any
		// request. No toast appears, the page stays and the stored password is unchanged.
		submit(form, "PASSWORD_PLACEHOLDER", "", "");
		submit(form, "PASSWORD_PLACEHOLDER", "secret-2", "secret-3");
		settle();
		assertTrue(top() instanceof ModifyPasswordViewController);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("PASSWORD_PLACEHOLDER", server.user("demo_user").get("password").getAsString());

		// A wrong old password does reach the server, which refuses it. The page stays open for
		// another try.
		submit(form, "wrong", "secret-2", "secret-2");
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Modify password fail", ShadowToast.getTextOfLatestToast());
		assertTrue(top() instanceof ModifyPasswordViewController);
	}

	@Test
	public void feedbackOpensItsScreen() {
		click(openSettings().getclientQuestionButton());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog is the one UMFeedbackService.openUmengFeedbackSDK builds, titled 用户反馈.
		assertEquals("用户反馈", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void exitAsksThenShowsLogIn() {
		SettingView settings = openSettings();
		click(settings.getexitButton());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("确认退出吗?", shadowOf(dialog).getMessage().toString());
		// Cancelling leaves the settings screen on top; only 确认 logs out.
		click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertTrue(top() instanceof MainSettingViewController);

		click(settings.getexitButton());
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(top() instanceof LogInViewController);
		assertTrue(screen().contains("欢迎"));
	}
}
