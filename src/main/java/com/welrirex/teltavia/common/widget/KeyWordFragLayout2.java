/*
 * Shows a list of keywords as wrapped rows of item views inside llHistroy, starting a new row when
 * the next item would overflow the available width. Either setKeyWords overload turns its input
 * into KeyWord objects, stores them in keyWords and rebuilds through makeHistoryKeyItems,
 * makeKeyItems and addKeysARow. The row width comes from the measured width minus horizontal
 * padding, so keywords set before the first measure pass produce no rows. Each item view carries
 * its KeyWord as a tag, and the click and long-press listeners read it back from there. getItemAt
 * walks the same row structure to find the n-th item view.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.service.models.AutoCompleteResult;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于 所有关键字显示部件 
 *
 */
public class KeyWordFragLayout2 extends LinearLayout{

	private String TAG = "KeyWordFragLayout2";
   
    private List<KeyWord> keyWords;
    /**
     * Holds every row and vertical spacer; looked up in init right after the layout is inflated
     * into this view.
     */
    LinearLayout llHistroy;//搜索关键字群组
    
    /**
     * Gap in pixels (15dp) placed between items in a row; it counts toward the row width when
     * deciding whether another item fits.
     */
    private int marginHor;
    private int marginVer; 
    /**
     * Read only while rows are built, so changing it affects items from the next setKeyWords call
     * onward.
     */
    private boolean needLongClickDel = true;
    
    /**
     * Text size in sp given to every item before it is measured; it also sets the upper bound of
     * the auto-size range for an item too wide for a row.
     */
    private int maxTextSize = 15;
    private int minTextSize = 15;
    /**
     * Available content width in pixels; makeKeyItems recomputes it before use.
     */
    private int mTotalWidth;
	
	public KeyWordFragLayout2(Context context) {
		super(context);
		init(context);
	}

	public KeyWordFragLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KeyWordFragLayout2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		marginVer = Tool.dip2px(context, 15);
		marginHor = Tool.dip2px(context, 15);	
		// attachToRoot is true, so the inflated views become children of this layout and
		// findViewById can reach llHistroy on the next line.
		LayoutInflater.from(context).inflate(R.layout.keyword_frag_layout2, this, true);
		llHistroy = (LinearLayout) this.findViewById(R.id.llHistroy);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		LogUtil.logi(TAG, "onMeasure ::  getWidth:" + getWidth());
		LogUtil.logi(TAG, "onMeasure ::  getMeasuredWidth:" + getMeasuredWidth() + ", getMeasuredHeight():" + getMeasuredHeight());
		mTotalWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() ;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		LogUtil.logi(TAG, "onAttachedToWindow ::  ");
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LogUtil.logi(TAG, "onFinishInflate ::  ");
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	////////////////////////////////////////////////////////////////////////////////////////
	
	void makeHistoryKeyItems() {
		makeKeyItems(llHistroy, keyWords);
	}
	
	/**
	 * 动态视图加载  
	 * @param layout   需要显示关键字的容器
	 * @param keys     要显示的关键字们
	 */
	void makeKeyItems(LinearLayout layout, List<KeyWord> keys) {
		// Clearing first means each rebuild replaces the old rows, and an empty or null list
		// leaves the container empty.
		layout.removeAllViews();
		LogUtil.logi(TAG, "makeKeyItems ::  keys:" + keys);
		mTotalWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() ;
		LogUtil.logi(TAG, "makeKeyItems ::  mTotalWidth:" + mTotalWidth);
		// A width of zero or less means the view has not been measured yet; the method returns
		// with nothing drawn and nothing here retries later.
		if (keys == null || keys.isEmpty() || getContext() == null || mTotalWidth <= 0)
			return;
		LogUtil.logi(TAG, "makeKeyItems ::  getWidth():" + getWidth());
		LogUtil.logi(TAG, "makeKeyItems ::  getMeasuredWidth():" + getMeasuredWidth());
		int itemWidth = mTotalWidth ;
		
		LinearLayout keyll = null;
		int size = keys.size();
		int from =0;
		int rowIndex = 0;
		while (from < size) {			
			keyll = new LinearLayout(getContext());
			keyll.setOrientation(HORIZONTAL);		
			// 新行前加垂直边距
			if(rowIndex > 0) {
				layout.addView(getVerMarginView(marginVer));
			}
			layout.addView(keyll);
			// addKeysARow returns the index of the first key it did not place, and it always
			// places at least one key, so the loop always ends.
			from = addKeysARow(keys,  keyll,  from,  itemWidth);
			
			rowIndex ++;
		}
	}

	/**
	 * 向一行(容器) 加入尽量多的关键子 view
	 * @param keys   待加入的 key list
	 * @param keyll  每行关键字的容器
	 * @param from   开始处理的下标
	 * @param itemMaxWidth 一行的最大宽度
	 * @return   新行的下标
	 */
	private int addKeysARow(List<KeyWord> keys, ViewGroup keyll, int from, int itemMaxWidth) {  
		// Worked example with a 300px row and 45px gap: widths 100, 120 and 90. The first fits
		// (100) and a gap fits (145). The second gives 265, which fits, but 265+45=310 does not,
		// so the row closes and 2 is returned. The third key then starts the next row.
		int to = keys.size();
	    int itemTotalWidth = 0; 
		int i = from;
		while (i < to) {
			KeyWord key = keys.get(i);
			int textSize = maxTextSize;
			int mTextMinSize = minTextSize;
			// makeKeyItemView inflates the item with no root, so the view gets layout params only
			// when it is added to the row.
			View keyView = makeKeyItemView(key, keyll, textSize);
			// The tag lets the shared listener code below recover which KeyWord a tapped view
			// belongs to.
			keyView.setTag(key);
			// This width decides both the oversize test and the running row total.
			int mCurrentItemWidth = ViewUtil.getViewWidth(keyView);
			TextView  vtextTitle = keyView.findViewById(R.id.tvKeyName) ;
			ViewUtil.getViewWidth(vtextTitle) ;
			keyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clicklistener != null) {
						KeyWord key = (KeyWord) v.getTag();
						clicklistener.onFragClick(key);
					}
				}
			});

			if (needLongClickDel) {
				keyView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (longClickListener != null) {
							KeyWord key = (KeyWord) v.getTag();
							longClickListener.onFragLongClick(key);
						}
						// Returning true when a listener took the long press consumes it, so the
						// click listener does not fire when the finger lifts.
						return longClickListener != null;
					}
				});
			}
			
			// An item wider than the whole row starts a new row if the current row already holds
			// items. Otherwise it sits alone and its text auto-sizes uniformly between 8dp and
			// maxTextSize (converted as dp), in 1px steps.
			if(mCurrentItemWidth > itemMaxWidth){   //超过一行的文本 需进行自适应
				if(itemTotalWidth != 0) {
					return i;
				} else {
					TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(vtextTitle,
							Tool.dip2px(getContext(), 8), Tool.dip2px(getContext(), maxTextSize), 1, TypedValue.COMPLEX_UNIT_PX);
					keyll.addView(keyView);   
				}
			}  
			else	{
				// itemTotalWidth already includes the gap after the previous item.
				int newTotalWidth = itemTotalWidth + mCurrentItemWidth;
				if(newTotalWidth > itemMaxWidth) {
					return i;
				}
				
				keyll.addView(keyView);
				LogUtil.loge(TAG, "addKeysARow :: itemsWidth:" + newTotalWidth + ", marginHor:" + marginHor);
				// 还放得下边距时 继续在本行加入后续关键字
				if((newTotalWidth + marginHor) <= itemMaxWidth) {
					// The running total keeps the trailing gap, so the next fit test accounts for
					// it.
					itemTotalWidth = newTotalWidth + marginHor;
					keyll.addView(getHorMarginView(marginHor));
					i++;
					continue;
				}
			}
			// Reached after an item was placed alone or left no room for another gap; the row
			// closes after it.
			i++;
			break;
		}
		return i;
	}
	
	
	/**
	 * 动态创建 每行混合关键字的视图
	 * @param  key      关键字
	 * @param  parent   容器
	 * @param  count    字号(sp), 不大于0时不设置
	 * @return View 	 
	 */
	private View makeKeyItemView(KeyWord key, ViewGroup parent, int count) 
	{
		View view = inflate(getContext(), R.layout.key_word_frag_item, null);//每个关键字 项
		TextView  vtext = (TextView) view.findViewById(R.id.tvKeyName) ;  //-- 关键字 文本
		ImageView vicon = (ImageView)view.findViewById(R.id.ivIcon) ; //-- 关键字icon
		// A null key hides the text, and the icon keeps the visibility set in the item layout.
		if (key != null)
		{	
			vtext.setText(key.getTitle());
			if(count > 0){
				vtext.setTextSize(TypedValue.COMPLEX_UNIT_SP, count);//重新设置字号
			}
			// 显示icon (如果有)
			if( Tool.isEffective(key.getIcon()) ) 
			{
				vicon.setVisibility(View.VISIBLE);
				ImageLoaderAdapter.displayImage(getContext(), key.getIcon(), vicon, DisplayImageOptionsConfig.none);
			}
			else
			{
				vicon.setVisibility(View.GONE);
			}
		}
		else
		{
			vtext.setVisibility(View.GONE);
		}
		
		return view ;
	}

	/**
	 * 动态创建 一行时两列间的水平边距 
	 */
	private View getHorMarginView(int width) {
		View v = new View(getContext());
		// Zero height, so the spacer only adds width between items in a horizontal row.
		v.setLayoutParams(new ViewGroup.LayoutParams(width, 0));
		return v;
	}
	
	/**
	 * 动态创建 每两行间的垂直边距 
	 */
	private View getVerMarginView(int height) {
		View v = new View(getContext());
		// Zero width, so the spacer only adds height between rows in the vertical container.
		v.setLayoutParams(new ViewGroup.LayoutParams(0, height));
		return v;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////
	
	public List<KeyWord> getKeyWords() {
		return keyWords;
	}
	
	/**
	 * 直接填写关键字字符串列表
	 * @param keys (关键字) list 字符串列表
	 */
    public void setKeyWords(List<String> keys)
    { 
    	// Each string becomes a KeyWord with a null icon and no type. A null keys list throws in
    	// the for-each.
    	List<KeyWord> realKeys = new ArrayList<KeyWord>(); 	
    	for(String key : keys) { 
			KeyWord k = new KeyWord(key, null);
			realKeys.add(k);
		}
		keyWords = realKeys ;
		//重新布局需要显示
		LogUtil.logi(TAG, "setKeyWords :: llHistroy = " + llHistroy);
		makeHistoryKeyItems();
    }
    
    /**
     * 以联想结果填写关键字列表
     * @param keys 联想结果列表
     */
    public void setKeyWords(ArrayList<AutoCompleteResult.Bean> keys) {
    	List<KeyWord> realKeys = new ArrayList<KeyWord>();
    	for(int i = 0; i < keys.size(); i++){
    		AutoCompleteResult.Bean b = keys.get(i);
    		// Keyword text, icon and type are copied from each bean; the order of the list is
    		// kept.
    		KeyWord k = new KeyWord(b.getKeyword(), b.getIcon());
    		k.setType(b.getType());
    		realKeys.add(k);
    	}
    	keyWords = realKeys ;
		//重新布局需要显示
		makeHistoryKeyItems();
    }
    
    public void setMaxTextSize(int size) {
    	// Takes effect only when the rows are next rebuilt.
    	maxTextSize = size;
    }
    
    public void setMinTextSize(int size) {
    	minTextSize = size;
    }

	public void setNeedLongClickDel(boolean need)
	{
		needLongClickDel = need;
	}

	/**
	 * 单个关键字的信息 关键字  + 关键字图片
	 */
    public static class KeyWord
    {
    	String title;
    	String icon;
    	/**
    	 * Set only through setType, which the autocomplete overload of setKeyWords calls.
    	 */
    	String type;
    	
    	public KeyWord(String title, String icon) {
    		this.title = title;
    		this.icon  = icon;
    	}

		public String getIcon() {
			return icon;
		}

		public String getTitle() {
			return title;
		}
		
		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
    }

	/**************  关键字项 点击回调   **************/
	public interface onFragClickListener {
		void onFragClick(KeyWord key);
	}
	
	/**
	 * Read when a click happens, so it may be set before or after the rows are built.
	 */
	private onFragClickListener clicklistener;
	
	public void setOnFragClickListener(onFragClickListener listener)
	{
		clicklistener = listener;
	}
	
	/**************  关键字项 点击回调   **************/
	
	/**************  关键字项 长按回调    **************/
	public interface onFragLongClickListener {
		void onFragLongClick(KeyWord key);
	}
	
	/**
	 * Invoked only on items built while needLongClickDel was true.
	 */
	private onFragLongClickListener longClickListener;
	
	public void setOnFragLongClickListener(onFragLongClickListener listener)
	{
		longClickListener = listener;
	}
	
	/**************  关键字项 长按回调  **************/
	
	/**
	 * 获取指定下标的 关键字项 view.
	 * @param index
	 * @return
	 */
	public View getItemAt(int index) {
		// Walks llHistroy, then each row in order, counting only direct item
		// (ViewGroup) children. Plain spacer Views are skipped. Returns null when the index is past the last
		// match.
		if(getChildCount() == 0) {
			return null;
		}
		// The index counts item views across rows in the order they were added. The spacers are
		// plain Views and are not counted.
		View child =  llHistroy;
		LogUtil.logi(TAG, "getItemAt :: view:" + child);
		if(child instanceof  ViewGroup) {
			ViewGroup rootView = (ViewGroup) child;
			int cc = rootView.getChildCount();
			LogUtil.logi(TAG, "getItemAt :: cc:" + cc);
			for(int i =0; i < cc; i++) {
				View child1 = rootView.getChildAt(i);
				LogUtil.logi(TAG, "getItemAt :: child:" + child1);
				if(child1 instanceof  ViewGroup) {
					ViewGroup llRoot = (ViewGroup) child1;
					int cc1 = llRoot.getChildCount();
					LogUtil.logi(TAG, "getItemAt :: cc1:" + cc1);
					for(int j =0; j < cc1; j++) {
						View child2 = llRoot.getChildAt(j);
						if(child2 instanceof ViewGroup) {
							if(index == 0) {
								return child2;
							}
							index--;
						}
					}
				}
			}
		}
		return null;
	}

}
