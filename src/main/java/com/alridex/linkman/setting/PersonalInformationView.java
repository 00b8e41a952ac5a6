/*
 * Builds a profile form on a grey backdrop: a hint line, an avatar with a frame, seven labelled
 * input rows inside one framed box, and a save button. Everything is placed in an 800-unit-wide
 * design space that ViewLayout scales to the real size. setEachItemInformation copies a User into
 * the rows by fixed index, and the controller reads them back by the same indexes, so the two
 * share the row order. setHeadIcon records a newly chosen avatar and raises a flag that the save
 * path checks and clears. setOnlyDisplayFriendInfo turns the same view into a read-only variant by
 * dropping the hint and button and swapping in shorter layouts.
 */
package com.alridex.linkman.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alridex.framework.utils.ImageLoader;
import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;
import com.alridex.linkman.main.Method;
import com.alridex.linkman.user.User;
import com.alridex.linkman.user.UserGroup;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class PersonalInformationView extends ViewGroupViewImpl {
	/**
	 * Design-space root of 800 by 1390 units; every child layout below uses these units and is
	 * rescaled from it in onMeasure.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(800, 1390, 800, 1390, 0, 0,
			ViewLayout.CW);

	private ViewLayout containerLayout = standardLayout.createChildLT(800, 1390, 0, 0, ViewLayout.FILL
			| ViewLayout.SAM);

	private ViewLayout bgLayout = containerLayout.createChildLT(800, 1580, 0, 0, ViewLayout.FILL | ViewLayout.SAM);

	private ViewLayout topDescriptionLayout = containerLayout.createChildLT(800, 120, 0, 0, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);

	private ViewLayout iconLayout = containerLayout.createChildLT(190, 190, 50, 150, ViewLayout.LT | ViewLayout.SLT
			| ViewLayout.CW);

	private ViewLayout iconFrameLayout = containerLayout.createChildLT(190, 190, 50, 150, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);

	/**
	 * One row is 110 units high. onLayout stacks the seven rows from y 370, so they span 770
	 * units, which is exactly the height of bgItemsLayout. The save button at 1160 sits 20 units
	 * below the last row.
	 */
	private ViewLayout itemsLayout = containerLayout.createChildLT(700, 110, 50, 370, ViewLayout.LT | ViewLayout.SLT
			| ViewLayout.CW);

	private ViewLayout bgItemsLayout = containerLayout.createChildLT(700, 770, 50, 370, ViewLayout.LT | ViewLayout.SLT
			| ViewLayout.CW);

	private ViewLayout saveLayout = containerLayout.createChildLT(700, 110, 50, 1160, ViewLayout.LT | ViewLayout.SLT
			| ViewLayout.CW);

	private PersonalInformationItemView itemView;

	private ImageView bgView;

	private TextView topDescripView;

	private ImageView iconView;

	private TextView bgIconFrameView;

	private ImageView iconFrameView;

	private Button saveButton;

	/**
	 * Row labels in display order. The position in this array is the index that getItem and the
	 * controller use. In init, the second-to-last row becomes the date row and the last one the
	 * group row.
	 */
	private String[] strNames = { "姓名", "手机", "邮箱", "单位", "职位", "生日", "圈子" };

	public ArrayList<PersonalInformationItemView> items = new ArrayList<PersonalInformationItemView>();

	private TextView bgItemView;

	private String tag = "PersonalInformationView";

	private Bitmap chooseImage = null;

	/**
	 * Set by setHeadIcon and read and cleared by the controller when saving, so an avatar is
	 * uploaded only after a new one was chosen.
	 */
	private boolean setHeadIconAlready = false;

	/**
	 * Formats birthdays; its time zone is set to GMT+08:00 before use, matching the zone the
	 * controller parses with.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public boolean isSetHeadIconAlready() {
		return setHeadIconAlready;
	}

	public void setSetHeadIconAlready(boolean setHeadIconAlready) {
		this.setHeadIconAlready = setHeadIconAlready;
	}

	public Bitmap getChooseImage() {
		return chooseImage;
	}

	public void setChooseImage(Bitmap chooseImage) {
		this.chooseImage = chooseImage;
	}

	/**
	 * Turns the form into a read-only profile. The hint and save button are removed. The root,
	 * background, avatar and row layouts are replaced with versions that start 100 units higher,
	 * for example rows move from y 370 to 270 and the root height drops to 1280. These fields are
	 * read in onMeasure, so the new geometry applies from the next measure pass.
	 */
	public void setOnlyDisplayFriendInfo() {
		removeView(topDescripView);
		removeView(saveButton);
		standardLayout = ViewLayout.createViewLayoutWithBoundsLT(800, 1280, 800, 1280, 0, 0, ViewLayout.CW);
		containerLayout = standardLayout.createChildLT(800, 1280, 0, 0, ViewLayout.FILL | ViewLayout.SAM);

		bgLayout = containerLayout.createChildLT(800, 1280, 0, 0, ViewLayout.FILL | ViewLayout.SAM);

		iconLayout = containerLayout.createChildLT(190, 190, 50, 50, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

		iconFrameLayout = containerLayout.createChildLT(190, 190, 50, 50, ViewLayout.LT | ViewLayout.SLT
				| ViewLayout.CW);

		itemsLayout = containerLayout.createChildLT(700, 110, 50, 270, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

		bgItemsLayout = containerLayout.createChildLT(700, 770, 50, 270, ViewLayout.LT | ViewLayout.SLT
				| ViewLayout.CW);
		for (int i = 0; i < items.size(); i++) {
			items.get(i).getEditText().setEnabled(false);
		}
		this.invalidate();
	}

	public void SetOnlyFirstSetPersonalInfo() {

	}

	public ImageView getHeadicon() {
		return iconView;
	}

	public Button getSaveButton() {
		return saveButton;
	}

	/**
	 * Positions 0 to 6 follow strNames order; any other position throws IndexOutOfBoundsException
	 * from the list.
	 */
	public PersonalInformationItemView getItem(int position) {

		return items.get(position);

	}

	/**
	 * Creates one row per label. With seven labels, index 5 gets the date picker, and index 6, the
	 * last row in the box, has its divider hidden and grey text.
	 */
	private void init() {
		for (int i = 0; i < strNames.length; i++) {
			itemView = new PersonalInformationItemView(getContext());
			itemView.setTextView(strNames[i]);
			if (i == strNames.length - 2) {
				itemView.setDisplayDatePicker();
			}
			if (i == strNames.length - 1) {
				itemView.setLineViewShow(false);
				itemView.getEditText().setTextColor(0xff999999);
			}
			items.add(itemView);
		}
	}

	/**
	 * Children are added in drawing order: the backdrop first so it sits beneath everything, and
	 * the framed box bgItemView last so it draws above the rows.
	 */
	public PersonalInformationView(Context context) {
		super(context);
		bgView = new ImageView(context);
		bgView.setBackgroundColor(0xffededed);
		addView(bgView);

		topDescripView = new TextView(context);
		topDescripView.setText("为了使你的朋友准确找到你，请核对后确认你的信息");
		topDescripView.setTextColor(0xff999999);
		topDescripView.setBackgroundResource(R.drawable.all_linkman);
		topDescripView.setGravity(Gravity.CENTER_VERTICAL);
		addView(topDescripView);

		// This is added before iconView and measured with the same layout, so it forms a grey
		// backdrop behind the avatar. iconFrameView is added after, so it draws over both.
		bgIconFrameView = new TextView(context);
		bgIconFrameView.setBackgroundColor(0xffcccccc);
		addView(bgIconFrameView);

		iconView = new ImageView(context);
		iconView.setImageResource(R.drawable.head_personal_icon);
		addView(iconView);

		iconFrameView = new ImageView(context);
		iconFrameView.setImageResource(R.drawable.head_personal_fram);
		addView(iconFrameView);

		saveButton = new Button(context);
		saveButton.setText("保存并继续");
		saveButton.setTextColor(0xffffffff);
		saveButton.setGravity(Gravity.CENTER);
		saveButton.setBackgroundDrawable(Method.pressButtonState(getContext(), R.drawable.login_bg_highlight,
				R.drawable.login_bg_normal));
		addView(saveButton);

		init();
		for (int i = 0; i < items.size(); i++) {
			addView(items.get(i));
		}

		bgItemView = new TextView(context);
		bgItemView.setBackgroundResource(R.drawable.inputframe);
		addView(bgItemView);
	}

	/**
	 * Fills the rows from user by index. edited controls whether rows 0 to 5 can be changed, while
	 * the group row 6 is always set non-editable.
	 */
	public void setEachItemInformation(User user, boolean edited) {
		getItem(0).setEditable(edited, user.getName());
		getItem(1).setEditable(edited, user.getMobile());
		getItem(2).setEditable(edited, user.getEmail());
		getItem(3).setEditable(edited, user.getCompany());
		getItem(4).setEditable(edited, user.getJob());

		// An exception here skips the remaining birthday and group rows, but the avatar load after
		// the catch still runs.
		try {
			// Example: a stored birthday of 0 seconds is shown as 1970-01-01 in GMT+08:00.
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			// birthday is stored in seconds
			String dateString = dateFormat.format(user.getBirthday() * 1000L);
			CharSequence time = android.text.format.DateFormat.format("yyyy-MM-dd-HH-mm-ss", user.getBirthday());

			Log.i(tag, "time is " + time.toString());
			getItem(5).setEditable(edited, dateString);

			// Group names are joined with "/" and no trailing separator, so groups A, B, C give
			// "A/B/C". Null or empty groups give an empty string.
			UserGroup[] groups = user.getGroups();
			String quanziDescription = "";
			if (groups != null) {
				for (int i = 0; i < groups.length; i++) {
					if (i != groups.length - 1) {
						quanziDescription += groups[i].getGroupname() + "/";
					} else {
						quanziDescription += groups[i].getGroupname();
					}
				}
			}

			getItem(6).setEditable(false, quanziDescription);
			getItem(6).setQuanziViewDisplay(quanziDescription);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Loads the avatar into iconView at the icon layout's current scaled size.
		ImageLoader.getInstance().loadImage(user.getAvatar(), iconView, iconLayout, iconLayout.width, iconLayout.height);

	}

	public void setEachItemInformation(User user) {
		setEachItemInformation(user, true);
	}

	/**
	 * Keeps the unscaled bitmap via setChooseImage and shows a copy scaled to the icon slot. It
	 * then raises the flag the controller checks on save. The controller uploads the displayed
	 * drawable, not chooseImage.
	 */
	public void setHeadIcon(Bitmap bitmap) {
		setChooseImage(bitmap);
		Bitmap scaledBitmap = Method.zoomBitmap(Method.removeBitmap(bitmap), iconLayout.width, iconLayout.height);
		iconView.setImageBitmap(scaledBitmap);
		setSetHeadIconAlready(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);

		// The root must be scaled first and the container next, because each child layout scales
		// from its parent's already-scaled bounds.
		standardLayout.scaleToBounds(measuredWidth, measuredHeight);
		containerLayout.scaleToBounds(standardLayout);

		bgLayout.scaleToBounds(containerLayout);

		topDescriptionLayout.scaleToBounds(containerLayout);

		itemsLayout.scaleToBounds(containerLayout);

		iconFrameLayout.scaleToBounds(containerLayout);

		iconLayout.scaleToBounds(containerLayout);

		saveLayout.scaleToBounds(containerLayout);

		bgItemsLayout.scaleToBounds(containerLayout);

		bgItemsLayout.measureView(bgItemView);

		bgLayout.measureView(bgView);

		topDescriptionLayout.measureView(topDescripView);

		iconLayout.measureView(iconView);

		// bgIconFrameView shares iconLayout, so the grey backdrop gets exactly the avatar's size
		// and position.
		iconLayout.measureView(bgIconFrameView);

		iconFrameLayout.measureView(iconFrameView);

		saveLayout.measureView(saveButton);

		for (int i = 0; i < items.size(); i++) {
			itemsLayout.measureView(items.get(i));
		}

		// Text sizes are fractions of scaled heights. At design size the 120-unit hint gets
		// 120*19/60 = 38 and the 110-unit button gets 110*19/55 = 38, so both texts match. The
		// left padding is 800*3/80 = 30 units.
		topDescripView.setTextSize(TypedValue.COMPLEX_UNIT_PX, topDescriptionLayout.height * 19 / 60);

		topDescripView.setPadding(topDescriptionLayout.width * 3 / 80, 0, 0, 0);

		topDescripView.setIncludeFontPadding(false);

		saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, saveLayout.height * 19 / 55);
		// Reports the scaled root size rather than the size given in the spec.
		setMeasuredDimension(standardLayout.width, standardLayout.height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		bgItemsLayout.layoutView(bgItemView, containerLayout);
		bgLayout.layoutView(bgView, containerLayout);
		topDescriptionLayout.layoutView(topDescripView, containerLayout);
		iconLayout.layoutView(iconView, containerLayout);
		iconLayout.layoutView(bgIconFrameView, containerLayout);
		iconFrameLayout.layoutView(iconFrameView, containerLayout);
		saveLayout.layoutView(saveButton, containerLayout);
		for (int i = 0; i < items.size(); i++) {
			// Each row is offset by its index times the row height, e.g. row 3 sits 3 * 110 = 330
			// design units down inside the row area.
			itemsLayout.layoutView(items.get(i), 0, itemsLayout.height * i);
		}
	}

}
