/*
 * Shows a contact list with a search box above it. Every child is placed by a ViewLayout box drawn
 * on an 800x1160 design grid: onMeasure scales the boxes to the real size and onLayout places the
 * children with them. When the search box gains focus, changeSearchLayout(false) narrows the box
 * and shows the cancel button and a dark overlay; changeSearchLayout(true) undoes this. A
 * TextWatcher shows the clear icon and its tap area only while the box holds text. Callers supply
 * both lists' adapters and click listeners, and reach the inner views through public fields and
 * getters to wire their own handlers.
 */
package com.alridex.linkman.renmai;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;

public class RenmaiVIew extends ViewGroupViewImpl {

	//标准尺寸，  用版式来控制各个控件的尺寸大小+摆放位置
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(800, 1160, 800, 1160, 0, 0, ViewLayout.SAM
			| ViewLayout.FILL);
	//主界面背景
	private ViewLayout bgMainLayout = standardLayout.createChildLT(800, 1160, 0, 0, ViewLayout.FILL
			| ViewLayout.SAM);
	//上部描述
	private ViewLayout topDescripLayout = standardLayout.createChildLT(800, 188, 0, 0, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	//搜索框
	private ViewLayout sousuoLayout = topDescripLayout.createChildLT(740, 90, 30, 20, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	//搜索框左边图标
	private ViewLayout sousuoImageLeftLayout = topDescripLayout.createChildLT(45, 45, 50, 42, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	//搜索框右边图标
	private ViewLayout sousuoImageRightLayout = topDescripLayout.createChildLT(50, 50, 580, 40, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	//搜索框右边清除点击区域
	private ViewLayout sousuoRemoveRightLayout = topDescripLayout.createChildLT(90, 90, 560, 20, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	//取消搜索
	private ViewLayout cancelLayout = topDescripLayout.createChildLT(110, 90, 660, 20, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	
	//ListView 
	private ViewLayout listViewInitLayout = standardLayout.createChildLT(800, 1030, 0, 130, ViewLayout.FILL | ViewLayout.SAM | ViewLayout.SVW);
	//ListView 
	private ViewLayout listViewSearchLayout = standardLayout.createChildLT(800, 1030, 0, 130, ViewLayout.FILL | ViewLayout.SAM | ViewLayout.SVW);
	 
	//背景
	private TextView mainView;
	
	//头部布局
	private RenmaiTitleView headView; 
	//联系人列表
	public  ListView listviewInit;
	//无结果显示
	private TextView   searchNomemberView;
	//取消按钮
	private Button cancelButton;
	//搜索结果
	public 	ListView	listviewSearch;
	
	//搜索框
	public EditText    searchEditText;
	//清楚搜索框内容
	private TextView   removeClickView;
	//清楚搜索框内容(有圈圈)
	private ImageView   searchRightView;
	//搜索框左边图标
	private ImageView   searchLeftView;
	//日志用
	private String tag = "MainView";  //LOG TAG
	
	/**
	 * @name:RenmaiVIew
	 * @description:构造函数
	 **/
	public RenmaiVIew(Context context){
		super(context);
		//搜索背景
		mainView = new TextView(context);
		// Grey backdrop sized by bgMainLayout to the whole view. It is added first because
		// children draw in the order they are added, so every later child is painted over it.
		mainView.setBackgroundColor(0xffededed);
		this.addView(mainView);
		//取消按钮
		cancelButton = new Button(context);
		cancelButton.setText("取消");		
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setPadding(0, 0, 0, 0);
		cancelButton.setIncludeFontPadding(false);
		cancelButton.setBackgroundResource(R.drawable.bg_searchcancel_selector);
		this.addView(cancelButton);
		// The button starts hidden and only changeSearchLayout shows it. It is still measured and
		// laid out every pass, so it appears in place at once.
		cancelButton.setVisibility(View.INVISIBLE);
		
		//联系人列表展示
		listviewInit =new ListView(context);  
		listviewInit.setDividerHeight(0);
		listviewInit.setPadding(0, 0, 0, 0);
		//各种头部标题信息
		headView = new RenmaiTitleView(getContext());
		headView.setDescription("社交圈");
		// The header is added as not selectable, so tapping it fires no item click. Because it is
		// a header, it takes position 0, so positions passed to the item click listener count it
		// as well.
		listviewInit.addHeaderView(headView,null,false);
		this.addView(listviewInit);
		//无结果显示
		searchNomemberView =new TextView(context);  
		searchNomemberView.setBackgroundColor(0x9f000000);
		// Setting even a null click listener makes the view clickable. The visible overlay then
		// takes taps, so they do not reach the contact list beneath it.
		searchNomemberView.setOnClickListener(null);
		searchNomemberView.setTextColor(Color.WHITE);
		searchNomemberView.setGravity(Gravity.CENTER_HORIZONTAL);
		// It is added after the contact list, so it draws over it. It shares listViewSearchLayout
		// with the search list added next, which then draws above the overlay when both are
		// visible.
		this.addView(searchNomemberView);		
		searchNomemberView.setVisibility(View.INVISIBLE);
		//搜索结果展示
		listviewSearch =new ListView(context); 
		listviewSearch.setPadding(0, 0, 0, 0);
		listviewSearch.setDividerHeight(0);
		listviewSearch.setVisibility(View.INVISIBLE);
		this.addView(listviewSearch);
		//搜索
		searchEditText = new EditText(context);
		//搜索框默认没有焦点
		searchEditText.setSingleLine(true);
		searchEditText.setHint("搜索民建联系人");
		searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEditText.clearFocus();
		searchEditText.setIncludeFontPadding(false);
		searchEditText.setBackgroundResource(R.drawable.search_icon);
		searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {	
			@Override
			public void onFocusChange(View v, boolean hasFocus) {	
				Log.i(tag, "hasFocus= "+hasFocus);
				// Only gaining focus enters search mode. Losing focus changes nothing; the normal
				// layout comes back only through changeSearchLayout(true).
				if(hasFocus) {
					changeSearchLayout(false);				
				}
			}
		});
		// The watcher field is set by its initializer, which runs before this constructor body, so
		// it is never null here.
		searchEditText.addTextChangedListener(watcher);
		this.addView(searchEditText);
		//搜索框内容删除
		removeClickView = new TextView(context);
		// A transparent tap target of 90x90 design units around the 50x50 clear icon.
		// getRmClickView hands it out so a caller can attach the clearing action.
		removeClickView.setBackgroundColor(0x00000000);
		this.addView(removeClickView); 
		removeClickView.setVisibility(View.INVISIBLE);
		//搜索框右边清除内容搜索
		searchRightView = new ImageView(context);
		searchRightView.setBackgroundResource(R.drawable.search_remove);
		this.addView(searchRightView);
		searchRightView.setVisibility(View.INVISIBLE);
		//搜索图标
		searchLeftView = new ImageView(context);
		searchLeftView.setBackgroundResource(R.drawable.search_mirror);
		this.addView(searchLeftView);
	}
	
	/**
	 * @name: getcancelButton  
	 * @return: Button 返回类型 
	 * @description:取消按钮布局
	 **/
	public Button getcancelButton(){
		return cancelButton;
	}
	
	
	
	public EditText getsearchEditText(){
		return searchEditText;
	}
 
	public ListView getlistviewInit(){
		return listviewInit;
	}
	
	public ListView getlistviewSearch(){
		return listviewSearch;
	}
	
	public TextView  getSearchNomemberView(){
		return searchNomemberView;
	}
	
	public ImageView getSearchRemoveView(){
		return searchRightView;
	}
	 
	public TextView getRmClickView(){
		return removeClickView;
	}
	
	
	
	/**
	 * true restores normal mode: the box is back to its full 740 width and every search-only view
	 * is hidden. false enters search mode: the box shrinks to 620, so it ends at 650 and leaves
	 * room for the cancel button at 660. It also shows the cancel button and the overlay; the
	 * search list is not shown here. The new box is only scaled in onMeasure, so a new measure pass
	 * is asked for.
	 */
	public void changeSearchLayout(boolean normal){
		
		if(normal){			
			sousuoLayout =  topDescripLayout.createChildLT(740, 90, 30, 20, ViewLayout.LT
					| ViewLayout.SLT | ViewLayout.CW);
			cancelButton.setVisibility(View.INVISIBLE);
			searchRightView.setVisibility(View.INVISIBLE);
			removeClickView.setVisibility(View.INVISIBLE);
			listviewSearch.setVisibility(View.INVISIBLE);
			searchNomemberView.setVisibility(View.INVISIBLE);
		}else {
			sousuoLayout =  topDescripLayout.createChildLT(620, 90, 30, 20, ViewLayout.LT
					| ViewLayout.SLT | ViewLayout.CW);
			//取消搜索
			cancelButton.setVisibility(View.VISIBLE);
			searchNomemberView.setVisibility(View.VISIBLE);
		}
		// requestLayout alone does not redraw views whose visibility just changed without a size
		// change, so invalidate is called as well.
		this.requestLayout();
		this.invalidate();
	}
	

	
	/**
	 * 搜索框内容变化监听
	 * */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {	
			Log.i(tag, "onTextChanged" );
			// The live text of the box is checked, not the s argument. For example, typing "a"
			// shows the icon and tap area, and deleting back to "" hides them again.
			if(searchEditText.getText().toString().contentEquals("")){
				    searchRightView.setVisibility(View.INVISIBLE);
					removeClickView.setVisibility(View.INVISIBLE);	  
			}else{
				
				searchRightView.setVisibility(View.VISIBLE);
				removeClickView.setVisibility(View.VISIBLE);
			}
		}
		
		
		
		
		@Override
		public void beforeTextChanged(CharSequence s, int start,  int count, int after) {		
		}
		
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};


	/**
	 * @name: OnMeasure 
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 * @return: void 返回类型 
	 * @description:更新容器以及其子容器大小
	 **/
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Sizes come from the specs whatever their mode. Each child box is scaled from its parent
		// box, so standardLayout and topDescripLayout are scaled before anything that depends on
		// them.
		standardLayout.scaleToBounds(width, height);

		bgMainLayout.scaleToBounds(standardLayout);
		bgMainLayout.measureView(mainView);
		//上部描述		
		topDescripLayout.scaleToBounds(standardLayout);
	 
		//搜索框背景
		sousuoLayout.scaleToBounds(topDescripLayout);
		sousuoLayout.measureView(searchEditText);
		// Padding keeps the text clear of both icons and grows with the box width. At full width
		// 740 it is 95 on the left and 740*9/74 = 90 on the right; in search mode at 620 it is 79
		// and 75.
		searchEditText.setPadding(sousuoLayout.width*95/740, 0, sousuoLayout.width*9/74, 0);
		// 取消按钮
		cancelLayout.scaleToBounds(topDescripLayout);
		cancelLayout.measureView(cancelButton);
		//搜索图标
		sousuoImageLeftLayout.scaleToBounds(topDescripLayout);
		sousuoImageLeftLayout.measureView(searchLeftView);
		//清楚图标
		sousuoImageRightLayout.scaleToBounds(topDescripLayout);
		sousuoImageRightLayout.measureView(searchRightView);
		
		sousuoRemoveRightLayout.scaleToBounds(topDescripLayout);
		sousuoRemoveRightLayout.measureView(removeClickView);
		
		
		//ListView
		listViewInitLayout.scaleToBounds(standardLayout);
		listViewSearchLayout.scaleToBounds(standardLayout);
	    listViewInitLayout.measureView(listviewInit);
		// Both lists get the same box. Only their visibility decides which one the user sees.
		listViewSearchLayout.measureView(listviewSearch);
		
		listViewSearchLayout.measureView(searchNomemberView);
		// The overlay shares the search list's box, and its text starts one search-box height
		// below its top edge.
		searchNomemberView.setPadding(0, sousuoLayout.height, 0, 0);

		// Reports the full size offered by the parent, not a size derived from the design grid.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// The passed bounds are ignored. Every position comes from boxes scaled in onMeasure, so a
		// measure pass must come before each layout.
		listViewInitLayout.layoutView(listviewInit);
		listViewSearchLayout.layoutView(listviewSearch);
		listViewSearchLayout.layoutView(searchNomemberView);
		bgMainLayout.layoutView(mainView);
		//上部描述
		sousuoLayout.layoutView(searchEditText, topDescripLayout);
		cancelLayout.layoutView(cancelButton,topDescripLayout);
		sousuoImageLeftLayout.layoutView(searchLeftView, topDescripLayout);
		sousuoImageRightLayout.layoutView(searchRightView, topDescripLayout);
		sousuoRemoveRightLayout.layoutView(removeClickView, topDescripLayout);
	}
	/**
	 * @name setListAdapter
	 **/
	public void setListAdapter(BaseAdapter adapter,AdapterView.OnItemClickListener itemClickListener){
		// The header was added in the constructor, before any adapter can be set, which older
		// ListView versions require.
		listviewInit.setAdapter(adapter); 
		listviewInit.setOnItemClickListener(itemClickListener); 
	}
	
	/**
	 * @name setListAdapterSearch
	 **/
	public void setListAdapterSearch(BaseAdapter adapter,AdapterView.OnItemClickListener itemClickListener){
		listviewSearch.setAdapter(adapter); 
		listviewSearch.setOnItemClickListener(itemClickListener); 
	}
	
}
