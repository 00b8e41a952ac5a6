/*
 * The entry activity. It shows LogoView, loads the server configuration, registers the network
 * data source and its parser, and builds a NavigationController with the login controller on top.
 * Two seconds later it swaps the content to the navigation controller's view. It also receives
 * image results and hands the bitmap to the head icon of whichever controller is on top of the
 * stack: code 1 goes to FirstSettingPersonalViewController, and codes 2 and 3 go to
 * PersonalSettingViewController.
 */
package com.alridex.linkman.login;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.alridex.framework.controller.NavigationController;
import com.alridex.framework.data.DataManager;
import com.alridex.framework.data.NetDS;
import com.alridex.framework.data.ServerConfig;
import com.alridex.linkman.R;
import com.alridex.linkman.data.parser.NetParser;
import com.alridex.linkman.navagationgbar.NavigationBarView;
import com.alridex.linkman.setting.PersonalSettingViewController;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;

import java.io.File;
import java.io.InputStream;

public class MainActivity extends Activity {
	private NavigationController navigationController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 取消全屏显示
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 反馈回复的推送消息使用状态栏通知
		UMFeedbackService.enableNewReplyNotification(this,
				NotificationType.NotificationBar);

		setContentView(new LogoView(this));

		// 启动页2秒后进入页面
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (1 == msg.what) {
					setContentView((View) navigationController.getView());
				}
			}
		}.sendEmptyMessageDelayed(1, 2000);

		// Server settings and the data source are registered before any controller exists, so the
		// login request can reach the network.
		ServerConfig.getInstance().setServerConfig(
				getResources().openRawResource(R.raw.serverconfig));

		DataManager.getInstance().addDataSource(NetDS.getInstance());
		NetDS.getInstance().addParser(new NetParser());

		navigationController = new NavigationController(this);
		navigationController.attachNavigationBarView(new NavigationBarView(
				this));
		// 设置背景为白色
		navigationController.getViewContainer().setBackgroundColor(0xffffffff);

		// The login controller is pushed before the delayed swap, so it is already on top when the
		// navigation view first appears.
		LogInViewController viewController = new LogInViewController(this);
		navigationController.pushViewController(viewController); // 将viewController加到堆栈
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Code 3 expects the camera photo at 1.png in external storage. It is inserted into
			// MediaStore to get a content URI and then loaded as a bitmap from there.
			if (requestCode == 3) { // 处理相机拍照返回某个控件
				Log.i("main", "camera ok");
				try {
					// 将保存在本地的图片取出后显示在界面上
					File f = new File(Environment.getExternalStorageDirectory()
							+ "/1.png");
					String captureUrl = MediaStore.Images.Media.insertImage(
							getContentResolver(), f.getAbsolutePath(), null,
							null);
					Uri uri = Uri.parse(captureUrl);
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(
							getContentResolver(), uri);

					// The top controller is cast to the expected type. If another controller is on
					// top, the ClassCastException is caught by the catch below and the icon stays
					// unchanged.
					PersonalSettingViewController viewController = (PersonalSettingViewController) navigationController
							.getLastViewController();
					viewController.getView()
							.getPersonalInformationView().setHeadIcon(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Any other code reads the picked item's URI from the returned intent and decodes
				// it. Code 1 and code 2 then choose which screen receives the bitmap.
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					InputStream in = cr.openInputStream(uri);
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (requestCode == 1) { // 处理相册返回某个控件
						FirstSettingPersonalViewController viewController = (FirstSettingPersonalViewController) navigationController
								.getLastViewController();
						viewController.getView()
								.getPersonalInformationView().setHeadIcon(bitmap);
					} else if (requestCode == 2) {
						PersonalSettingViewController viewController = (PersonalSettingViewController) navigationController
								.getLastViewController();
						viewController.getView().getPersonalInformationView()
								.setHeadIcon(bitmap);
					}
				} catch (Exception e) {
					Log.e("Exception", e.getMessage(), e);
				}

			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
