/*
 * Draws one row of a personal-information form on a 700 by 110 reference grid, with a grey label
 * on the left, a value on the right and a divider along the bottom. The value slot holds either
 * the EditText or a single-line ellipsized text view; both use the same editLayout, and
 * setQuanziViewDisplay decides which one shows. setDisplayDatePicker turns the value into a date
 * field whose clicks open a DatePickerDialog, and the chosen date is written back as yyyy-MM-dd.
 */
package com.alridex.linkman.setting;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;

import java.util.Calendar;

public class PersonalInformationItemView extends ViewGroupViewImpl {
	/**
	 * 当前项的位置
	 * */
	public int position;
	// 基准布局
	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(700, 110, 700, 110, 0, 0,
					ViewLayout.CW);
	//上面和下面的布局
	private ViewLayout containerLayout = standardLayout.createChildLT(700, 110, 0, 0,
			ViewLayout.FILL | ViewLayout.SAM);
	//每个项目的标题
	private ViewLayout textLayout = containerLayout.createChildLT(85, 110, 45, 0,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	//每个项的编辑框
	private ViewLayout editLayout = containerLayout.createChildLT(520, 110, 180, 0,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	//分割线的布局
	private ViewLayout lineLayout = containerLayout.createChildLT(700, 2, 0, 108,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	
	/**
	 *用户日期
	 */
	private String strTimeTemp = "";
	//文本显示,编辑,分割线
	private TextView textView, quanziTextView, lineView;
	//编辑框
	private EditText editView;
	
	/*日期选择框的一些变量*/
	private int mYear, mMonth, mDay;
	
	
	/*打印日志*/
	private String tag = "PersonalInformationItemView";

	public PersonalInformationItemView(Context context) {
		super(context);
		// 背景颜色
		setBackgroundColor(0xffffffff);
		//文本显示框内容
		textView = new TextView(context);
		textView.setTextColor(0xff999999);
		textView.setGravity(Gravity.CENTER);
		addView(textView);
		
		
		/*设置日期对话框*/
		final Calendar c = Calendar.getInstance();
		// The picker starts on the current date, read once when the row is built. After a pick
		// these hold the last chosen date, so the dialog reopens there.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		/*楚将圈子框*/
		quanziTextView = new TextView(context);
		//设置只有一行
		quanziTextView.setSingleLine(true);
		//设置字体的颜色
		quanziTextView.setTextColor(0xff999999);
		quanziTextView.setBackgroundResource(0);
		//超出部分显示省略号
		quanziTextView.setEllipsize(TextUtils.TruncateAt.END);
		quanziTextView.setPadding(0, 0, 0, 0);
		quanziTextView.setGravity(Gravity.CENTER_VERTICAL);
		quanziTextView.setIncludeFontPadding(false);
		addView(quanziTextView);
		// Shares the field's slot and stays invisible until setQuanziViewDisplay swaps it in.
		quanziTextView.setVisibility(View.INVISIBLE);
		/*楚将编辑框*/
		editView = new EditText(context);
		// 设置编辑框显示一行
		editView.setSingleLine(true);
		// 去掉edittext的下划线，只保留填空的横线
		editView.setBackgroundResource(0);
		// 设置背景字体
		editView.setHint("未填写");
		addView(editView);

		//设置每一项的分割线
		lineView = new TextView(context);
		lineView.setBackgroundColor(0xffe0e0e0);
		addView(lineView);
	}
	
	/*设置分割线是否显示,最后一个分割线不显示*/
	public void setLineViewShow(boolean show){
		if (show) {
			lineView.setVisibility(View.VISIBLE);
		}else {
			lineView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置日期编辑框可以显示,点击事件
	 */
	public void setDisplayDatePicker() {
		// An unfocusable field sends the tap to the click listener instead of starting text entry.
		editView.setFocusable(false);
		editView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(tag, "receive message");
				// mDateSetListener is set by a field initializer, which runs before the
				// constructor body, so it is already set here even though it is declared below.
				new DatePickerDialog(getContext(), mDateSetListener, mYear, mMonth, mDay).show();
			}
		});
	}
   

	// 显示圈子内容，隐藏编辑框
	public void setQuanziViewDisplay(String address) {
		quanziTextView.setText(address);
		quanziTextView.setVisibility(View.VISIBLE);
		// The edit field is hidden but neither cleared nor disabled, so getEditText still returns
		// its text.
		editView.setVisibility(View.INVISIBLE);

	}
	/*日期监听器*/
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// The dialog gives a zero-based month, like Calendar.MONTH, so it is stored as is and
			// only adjusted when formatted.
			mYear = year;
			mMonth = month;
			mDay = day;
			updateDisplay();
		}
	};
	/*按 yyyy-MM-dd 格式显示选择的日期*/
	private void updateDisplay() {
		// mMonth 从0开始，显示时加1
		int month = mMonth + 1;
		strTimeTemp = mYear + "-";
		// Values below 10 get a leading zero, so month index 8 prints as 09 and index 9 as 10;
		// days are padded the same way, with 7 becoming 07.
		if (month < 10) {
			strTimeTemp += "0" + month + "-";
		} else {
			strTimeTemp += month + "-";
		}
		if (mDay < 10) {
			strTimeTemp += "0" + mDay;
		} else {
			strTimeTemp += mDay;
		}
		Log.i(tag, "strTimeTemp=" + strTimeTemp);
		editView.setText(strTimeTemp);
	}

	public EditText getEditText() {
		return editView;
	}

	/**
	 * 设置显示框里的内容
	 * */
	public void setTextView(String text) {
		textView.setText(text);

	}

	/**
	 * 设置是否可以编辑
	 * */
	public void setEditable(boolean editable, String text) {
		// The text is set even when editing is turned off, so a read-only row still shows its
		// value.
		editView.setText(text);
		editView.setEnabled(editable);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.scaleToBounds(width, height);
		containerLayout.scaleToBounds(standardLayout);
		textLayout.scaleToBounds(containerLayout);
		editLayout.scaleToBounds(containerLayout);

		textLayout.measureView(textView);
		editLayout.measureView(editView);
		// The overlay text view gets the same measured size as the edit field, so the two fill the
		// same slot.
		editLayout.measureView(quanziTextView);
		lineLayout.scaleToBounds(containerLayout);
		lineLayout.measureView(lineView);

		// Both sizes are 19/55 of the scaled height, so a 110-pixel row gets 38-pixel text (110 ×
		// 19 / 55).
		float textSize = textLayout.height * 19 / 55;
		float editTextSize = editLayout.height * 19 / 55;

		// 设置字体的大小
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
		
		quanziTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
		
		// The row reports the scaled reference size, not the raw spec size that ModifyPasswordView
		// reports.
		setMeasuredDimension(standardLayout.width, standardLayout.height);
		
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		textLayout.layoutView(textView, containerLayout);
		editLayout.layoutView(editView, containerLayout);
		lineLayout.layoutView(lineView, containerLayout);
		editLayout.layoutView(quanziTextView, containerLayout);
	}
}
