/*
 * Adds click handling to the first-time personal form. A click on its save button is handed up as
 * a "savePersonal" action with no payload. A click on the head icon opens a two-item chooser: the
 * camera item has the photo written to a fixed external-storage file under request code 3, and the
 * gallery item asks for any image under request code 2. The results return to the hosting
 * Activity's onActivityResult, not to this view.
 */
package com.alridex.linkman.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.alridex.linkman.login.FirstSettingPersonalView;

import java.io.File;

/**
 * The personal information form of the settings: its save button leaves the reading of the fields
 * to the controller, and its head icon takes a new picture from the camera or the gallery.
 */
public class PersonalSettingView extends FirstSettingPersonalView {

	public PersonalSettingView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		PersonalInformationView psItemView = getPersonalInformationView();
		if (v == psItemView.getSaveButton()) {
			dispatchActionEvent("savePersonal", null);
		} else if (v == psItemView.getHeadicon()) {
			new AlertDialog.Builder(getContext()).setTitle("设置头像")
					.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// getContext() is cast to Activity, so this view must be built with an
							// Activity context or the cast throws.
							Activity activity = (Activity) getContext();
							// which is the index into the items array: 0 is the camera item, and
							// any other value takes the gallery branch.
							if (which == 0) {
								// MainActivity reads the photo back from this file (request 3).
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "1.png")));
								activity.startActivityForResult(intent, 3);
							} else {
								Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
								intent.setType("image/*");
								activity.startActivityForResult(intent, 2);
							}
						}
					}).show();
		}
	}
}
