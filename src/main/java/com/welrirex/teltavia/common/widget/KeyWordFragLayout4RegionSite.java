/*
 * Shows a title plus hot keywords in rows of at most three equally weighted items, with spacer
 * views for the left padding and the gaps between rows. llHistroy and tvTitle are annotated with
 * @ViewById and are assigned only after the @EViewGroup layout is bound, so they are still null
 * when init runs. setGroupTitle and setKeyWords need them, so they must be called only after
 * binding. setKeyWords stores the list and rebuilds the rows through makeKeyItems and addKeysARow.
 * Tapping an item passes its string to the click listener.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.keyword_frag_layout4region)
public class KeyWordFragLayout4RegionSite extends LinearLayout{

	private String TAG = "KeyWordFragLayout";
    /**
     * Default title text; setGroupTitle replaces it and writes it to tvTitle.
     */
    private String mNoteHas = "热门搜索词";		// 有关键字的提示
    private String mNoteNone = "";			// 无关键字的提示
    
    /**
     * Kept by reference as passed to setKeyWords, not copied.
     */
    private List<String> keyWords;
    @ViewById
    LinearLayout llHistroy;//搜索关键字群组
    @ViewById
    MyThickableTextView tvTitle;
    
    private int horSize;
    /**
     * 15dp in pixels; used as the leading spacer width of each row and subtracted on both sides
     * from the screen width.
     */
    private int paddingLeftOrRight;
    /**
     * 15dp in pixels; height of the spacer above the first row and after every row.
     */
    private int marginVerRow;
    private int rightButtonVisable = View.GONE; 
    private boolean needLongClickDel = true;
	
	public KeyWordFragLayout4RegionSite(Context context) {
		super(context);
		init(context);
	}

	public KeyWordFragLayout4RegionSite(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KeyWordFragLayout4RegionSite(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		paddingLeftOrRight = Tool.dip2px(context, 15);
		marginVerRow = Tool.dip2px(context, 15);	
		horSize = Tool.dip2px(context, 10);
		LogUtil.logi(TAG, "init :: llHistroy = " + llHistroy);
	}

	@AfterViews
	void afterView() {
	}
	
	public void setGroupTitle(String noteStr) {
		mNoteHas = noteStr;
		// Throws if the title view has not been bound yet.
		tvTitle.setThickText(mNoteHas);
	}
	
	public void setGroupTitleSize(float size) {
	}	
	////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * 一行 最多显示3个热门 
	 * @param keys 
	 * @param keyColParent  每行关键字的容器
	 * @param from
	 * @param itemMaxWidth
	 * @return
	 */
	private int addKeysARow(List<String> keys,  LinearLayout keyColParent, int from, int itemMaxWidth) {  
		int to = keys.size();
		// Caps the row at three keys; for example, seven keys give rows 0–2, 3–5 and 6.
		if(to > from + 3) {
			to = from + 3;
		}
		for (int i = from; i < to; i++) {
			String key = keys.get(i);
			int textSize = 14;
			View keyView = makeKeyItemView(key, keyColParent, textSize);
			keyView.setTag(key);
			// Adding the view first gives it LinearLayout.LayoutParams from the row, which the
			// cast on the next line relies on.
			keyColParent.addView(keyView); 
			LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) keyView.getLayoutParams();
			// Weight 1 on each item shares the row width equally among up to three items, each
			// with a 10dp right margin.
			llParams.weight = 1;
			llParams.setMargins(0, 0, Tool.dip2px(getContext(), 10), 0);
			keyView.setLayoutParams(llParams);				
			keyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clicklistener != null) {
						String key = (String) v.getTag();
						clicklistener.onFragClick(key);
					}
				}
			});
		}
		// Always greater than from when keys remain, so the caller's loop ends.
		return to;
	}
	
	/**
	 * 动态创建 每行混合关键字的视图
	 * @param  key      关键字
	 * @param  parent   容器
	 * @param  count    字号(sp), 不大于0时不设置
	 * @return View 	 
	 */
	private View makeKeyItemView(String key, ViewGroup parent, int count) 
	{
		View view = inflate(getContext(), R.layout.search_key_item4region, null);//每个关键字 项
		TextView  vtext = (TextView) view.findViewById(R.id.tvKeyName) ;  //-- 关键字 文本
		// The color is applied before the null check, so it holds for every item.
		vtext.setTextColor(getResources().getColor(R.color.black13));
		if (key != null)
		{	
			vtext.setText(key);
			if(count > 0){
				vtext.setTextSize(TypedValue.COMPLEX_UNIT_SP, count);//重新设置字号
			}
		}
		else
		{
			vtext.setVisibility(View.GONE);
		}
		return view ;
	}
	
	void makeHistoryKeyItems() {
		makeKeyItems(llHistroy, keyWords);
	}
	
	/**
	 * 生成关键字列表
	 * @param keyColParent  最外层容器
	 * @param keys          热门关键字  list
	 */
	void makeKeyItems(LinearLayout keyColParent, List<String> keys) {
		// Clearing first means a rebuild replaces the old rows, and an empty or null list leaves
		// only an empty container.
		keyColParent.removeAllViews();
		if (keys == null || keys.isEmpty() || getContext() == null)
			return;
		keyColParent.addView(getVerMarginView(marginVerRow));
		// Based on the screen width rather than this view's measured width.
		int itemWidth = HardWare.getScreenWidth(getContext())  - paddingLeftOrRight * 2 ;
		
		LinearLayout keyll = null;
		int size = keys.size();
		int from =0;
		while (from < size) {			
			keyll = new LinearLayout(getContext());
			keyll.setOrientation(HORIZONTAL);
			keyll.addView(getHorMarginView(paddingLeftOrRight));
			keyColParent.addView(keyll);
			// Together with the spacer added before the loop, n rows get n+1 vertical spacers.
			keyColParent.addView(getVerMarginView(marginVerRow));
			
			from = addKeysARow(keys,  keyll,  from,  itemWidth);
		}
	}
	

	
	/**
	 * 动态创建 一行时两列间的水平边距 
	 */
	private View getHorMarginView(int width) {
		View v = new View(getContext());
		v.setLayoutParams(new ViewGroup.LayoutParams(width, 0));
		return v;
	}
	
	/**
	 * 动态创建 每两行间的垂直边距 
	 */
	private View getVerMarginView(int height) {
		View v = new View(getContext());
		v.setLayoutParams(new ViewGroup.LayoutParams(0, height));
		return v;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////
	
	public List<String> getKeyWords() {
		return keyWords;
	}
	
	/**
	 * 直接填写关键字字符串列表
	 * @param keys (关键字) list 字符串列表
	 */
    public void setKeyWords(List<String> keys)
    { 
    	// Rows are rebuilt at once, so llHistroy must already be bound.
    	keyWords = keys;
		//重新布局需要显示
		LogUtil.logi(TAG, "setKeyWords :: llHistroy = " + llHistroy);
		makeHistoryKeyItems();
    }
    
	public void setNeedLongClickDel(boolean need)
	{
		needLongClickDel = need;
	}
	
	/**
	 * 设置右侧按钮的可见性
	 * @param isVisable
	 */
	public void setRightButtonVisable(int isVisable)
	{
		rightButtonVisable =isVisable;
	}


	/**************  关键字项 点击回调   **************/
	public interface onFragClickListener {
		void onFragClick(String key);
	}
	
	private onFragClickListener clicklistener;
	
	public void setOnFragClickListener(onFragClickListener listener)
	{
		clicklistener = listener;
	}
	
	/**************  关键字项 点击回调   **************/
	
	/**************  关键字项 长按回调    **************/
	public interface onFragLongClickListener {
		void onFragLongClick(String key);
	}
	
	private onFragLongClickListener longClickListener;
	
	public void setOnFragLongClickListener(onFragLongClickListener listener)
	{
		longClickListener = listener;
	}

}
