/*
 * Shows the user's orchard membership level. Rank info is either set through setmRankInfo or
 * fetched from the member service, then parsed into spending-amount and order-count figures and
 * mapped to per-level icons, colors and a text style. Those figures drive two animated donut
 * rings, a wave gauge, two "still needed" labels and a web-loaded image page inside a sliding
 * menu. init runs once the views are bound, and loadLevelView must assign the resource fields
 * before the ring, wave and label code reads them. The timer and the delayed callbacks check a
 * view field for null before drawing, because those fields are cleared when the view is destroyed.
 */
package com.welrirex.teltavia.my;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.DonutProgress;
import com.welrirex.teltavia.common.widget.ScrollViewPageOne;
import com.welrirex.teltavia.common.widget.ScrollViewWebView;
import com.welrirex.teltavia.common.widget.SlidingMenu;
import com.welrirex.teltavia.common.widget.WaveView;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.service.models.UserInfoResponse;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.Tool;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 我的果园等级
 */

@EFragment(R.layout.my_orchard_level_frag)
public class MyOrchardLevelFragment extends FragmentBase {

	@ViewById
	TextView tvUpMoney, tvUpTimes;
	@ViewById
	WaveView waveView;
	@ViewById
	ImageView iv_lasticon, iv_nexticon;
	@ViewById
	DonutProgress donutProgress1, donutProgress2;
	@ViewById
	SlidingMenu slidingMenu;
	@ViewById
	LinearLayout ll_progress;
	@ViewById
	RelativeLayout ll_uppush,llWholeLayout;
	@ViewById
	ScrollViewPageOne sv_p1;
	@ViewById
	ScrollViewWebView sv_p2;
	@ViewById
	View llLoading;


	/**
	 * Image page loaded into the lower web view by initWebViewSetting; the sliding menu is handed
	 * the same URL.
	 */
	String imageWebUrl = "https://cdn.orchard-shop.example/assets/images/user_rank.jpg";

	// 用来保存，进度条滚动的速度
	private float speed1 = 100;
	/**
	 * Each ring's step per timer tick, as a percent of the ring's maximum, recomputed on every
	 * tick. speed2 is an int, so for progress between 0 and the target its percent is truncated to
	 * a whole number from 1 to 4.
	 */
	private int speed2 = 100;
	/**
	 * Current animated values of the two rings, rising from 0 up to curr_ordermoney and
	 * curr_ordernum.
	 */
	private float progress1;
	private float progress2;
	// 滚动条显示末尾的最后一个位置
	private float lastProgress1 = 0;
	private float lastProgress2 = 0;

	// 还需要的消费金额和次数
	private float diff_ordermoney;
	private int diff_ordernum;
	// 当前等级的消费金额和次数
	private float curr_ordermoney;
	private int curr_ordernum;
	// 等级图标，字体的颜色
	private int rankIconResourse;
	private int rankColorResourse;
	private int rankNextColorResourse;
	private int textStyle;
	private int lastIconResourse, nextIconResourse;
	// 消费完成比例
	private float rate_ordermoney;
	/**
	 * Completion rates as percentages; initWaveView takes the smaller one and divides it by 100.
	 */
	private float rate_ordernum;

	/**
	 * Rank data that drives the whole screen; when it is null at init, it is fetched and init runs
	 * again.
	 */
	private UserInfo.rankInfo mRankInfo;

	@AfterViews
	void init() {

		final FragmentActivity activity = getActivity();

		// Returns early when the fragment is detached or the views are not bound; init can be
		// re-entered from the network callback, by which time the fragment may be gone.
		if (activity == null) {
			return;
		} else if (slidingMenu == null) {
			return;
		}
		

		if (mRankInfo != null) {

		try{
			 // The rank fields arrive as strings; order counts go through Float first, so a value
			 // such as "3.0" still becomes 3.
			 diff_ordermoney = Float.valueOf(mRankInfo.diff_ordermoney);
			 curr_ordermoney = Float.valueOf(mRankInfo.curr_ordermoney);
			 rate_ordermoney = Float.valueOf(mRankInfo.rate_ordermoney);

			 curr_ordernum = Float.valueOf(mRankInfo.curr_ordernum).intValue();
			 diff_ordernum = Float.valueOf(mRankInfo.diff_ordernum).intValue();
			 rate_ordernum = Float.valueOf(mRankInfo.rate_ordernum);
		}catch(Exception e){
			
				// On any parse failure every figure falls back to 1, so each ring maximum is 2 and
				// the divisions by the current values in the timer have a non-zero divisor; the
				// screen still draws after showing a warning tip.
				diff_ordermoney  = 1;
				curr_ordermoney  = 1;
				rate_ordermoney = 1; 
	
				curr_ordernum = 1;
				diff_ordernum = 1;
				rate_ordernum = 1;
				
				showTips("会员等级初始化失败");
		}

		// Must come before the icon, wave and ring setup below, which read the resource IDs it
		// assigns.
		loadLevelView();

		 
		//加载图片，第二个参数是图片的网络地址
		initWebViewSetting(activity, imageWebUrl);
		


		iv_lasticon.setImageResource(lastIconResourse);

		iv_nexticon.setImageResource(nextIconResourse);

		initWaveView();
		initProgressBar();
		initScrollView();
		} else {
			// Without rank info, user info is requested and saved to preferences, then init is
			// called again with the returned rank info; if the response carries none, nothing is
			// drawn.
			postReq(new MemberService.getUserInfo(), new BaseRequestListener<UserInfoResponse>() {

				@Override
				public void onSuccess(UserInfoResponse response) {
					Tool.saveUnserInfo(myPref, response.getData());
					mRankInfo = response.getData().getRank_info();
					if (mRankInfo != null) {
						init();
					}
				}
			});
		}
	}

	private void initScrollView() {

		// Both scroll pages share the same push-up view.
		sv_p1.setUppushView(ll_uppush);
		sv_p2.setUppushView(ll_uppush);
		// The sliding menu and both pages receive the action bar and navigation bar heights; 0 is
		// used when there is no action bar.
		int actionBarHeight = 0;
		if (actionBar() != null) {
			actionBarHeight = actionBar().getHeight();
		}
		int navbarHeight =HardWare.getNavigationBarHeight(getActivity());
		slidingMenu.setActionBarHeight(actionBarHeight, 0,navbarHeight);
		sv_p1.setActionBarHeight(actionBarHeight, 0, navbarHeight);
		sv_p2.setActionBarHeight(actionBarHeight, 0,navbarHeight);
	}

	/**
	 * 初始化进度条。启动一个定时器，进度条从0开始转动至最后，显示值也从0开始递增
	 */
	private void initProgressBar() {

		// 初始为0
		donutProgress1.setProgress(0);

		// 当前等级的消费金额+距离下等级还需要消费的金额
		donutProgress1.setMax(curr_ordermoney + diff_ordermoney);

		// 绘制颜色
		donutProgress1.setFinishedStrokeColor(getResources().getColor(rankColorResourse));

		// 显示的消费额字体的颜色
		donutProgress1.setTextColor(getResources().getColor(rankColorResourse));
		// 显示的消费额为钱
		donutProgress1.setSuffixText("元");

		// 初始为0
		donutProgress2.setProgress(0);

		// 当前等级的消费次数+距离下等级还需要消费的次数
		donutProgress2.setMax(curr_ordernum + diff_ordernum);

		// 绘制颜色
		donutProgress2.setFinishedStrokeColor(getResources().getColor(rankColorResourse));

		// 显示的消费次数字体的颜色
		donutProgress2.setTextColor(getResources().getColor(rankColorResourse));
		// 显示的消费次数为次数
		donutProgress2.setSuffixText("次");

		// Timer runs on a background thread, so each tick posts its work to the main looper before
		// touching views. It starts after 200 ms and ticks every 30 ms.
		final Timer timer = new Timer();

		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {

						// ll_progress becomes null once the view is destroyed, which stops the
						// timer; on the first tick with a live view, the ring container is made
						// visible.
						if (ll_progress == null) {
							timer.cancel();
							return;
						} else {

							if (ll_progress.getVisibility() != View.VISIBLE) {

								ll_progress.setVisibility(View.VISIBLE);

							}

						}

						// Worked example: with curr_ordermoney 100 and diff_ordermoney 100, the
						// first tick gives speed1 = 100*3/100+1 = 4, a step of 4% of 200 = 8. The
						// next gives speed1 = 92*3/100+1 = 3.76 and a step of 7.52, so the ring
						// slows as it nears 100.
						if (donutProgress1.getProgress() < curr_ordermoney) {

							// 离当前消费额越近，步进越小，逐渐减速
							speed1 = ((curr_ordermoney - progress1) * 3.0f / curr_ordermoney) + 1.0f;

							float incremental1 = (float) (1.0 * speed1 / 100.0
									* (curr_ordermoney + diff_ordermoney));

							// 毎次需要叠加定时器循环后的最后的一个值
							progress1 = lastProgress1 + incremental1;

							// Clamped so the ring stops exactly at the current value instead of
							// running on toward the maximum.
							if (progress1 >= curr_ordermoney) {

								progress1 = curr_ordermoney;

							}

							donutProgress1.setProgress(progress1);

							lastProgress1 = progress1;

						}

						// Same easing for order counts, but speed2 is truncated. With
						// curr_ordernum 10 and diff_ordernum 5, the first step is 4% of 15 = 0.6;
						// the next has speed2 = (int)(9.4*3/10+1) = 3, a step of 0.45.
						if (donutProgress2.getProgress() < curr_ordernum) {
							speed2 = (int) (((curr_ordernum - progress2) * 3.0 / curr_ordernum)
									+ 1.0);

							// 毎次需要叠加定时器循环后的最后的一个值
							float incremental2 = (float) (speed2 / 100.0
									* (curr_ordernum + diff_ordernum));

							progress2 = lastProgress2 + incremental2;

							if (progress2 >= curr_ordernum) {

								progress2 = curr_ordernum;

							}

							donutProgress2.setProgress(progress2);

							lastProgress2 = progress2;

						}

						// 当前消费金额和消费次数都达到了，则对定时器进行注销
						if (donutProgress1.getProgress() >= curr_ordermoney
								&& donutProgress2.getProgress() >= curr_ordernum) {

							// The timer is cancelled once both rings reach their current
							// values.
							timer.cancel();

						}

					}
				});
			}
		}, 200, 30);

		// 如果消费金额后达到了一个满级。
		if (mRankInfo.getLevel_id() == 6) {

			// Level ID 6 replaces the remaining-amount text with a fixed message in the next
			// level's color.
			tvUpMoney.setTextColor(getResources().getColor(rankNextColorResourse));
			tvUpMoney.setTextSize(16);
			tvUpMoney.setText("消费金额杠杠的");
		}
		// 如果消费金额，已经满足下等级的消费了,并且没有达到最高等级
		else if (diff_ordermoney == 0 && mRankInfo.getLevel_id() != 6) {
			// A remaining amount of exactly 0 shows a met message instead of 升级还需0元.
			tvUpMoney.setTextColor(getResources().getColor(rankNextColorResourse));
			tvUpMoney.setTextSize(16);
			tvUpMoney.setText("消费金额已符合");
		} else {
			 Float valueOf = new Float(diff_ordermoney);
			 // 先把整数部分的所有数字截取出来
			int intObj = valueOf.intValue();
			
			// 判断是否有小数部分
			String format = null;
			// Whole amounts print without decimals and others with two: 12.0 gives "12" and 12.5
			// gives "12.50". The pattern keeps one integer digit, so 0.5 gives "0.50".
			if (valueOf.compareTo(Float.valueOf(intObj)) != 0) {
				// 小数部分保留两位
				DecimalFormat df = new DecimalFormat("0.00");
				format = df.format(diff_ordermoney);
			}else{
				format =String.valueOf( (int)diff_ordermoney);
			}
			
			// 距离下等级的消费金额
			// 将3个字段的文字进行拼接
			SpannableString span = textInit("升级还需", format,
					"元");
			// The span styles only the number with textStyle; for "12.50" it covers indices 4 to
			// 9, after the four-character prefix.
			tvUpMoney.setText(span, TextView.BufferType.SPANNABLE);
		}

		// 如果消费次数已经达到了最上面的次数
		if (mRankInfo.getLevel_id() == 6) {
			tvUpTimes.setTextColor(getResources().getColor(rankNextColorResourse));
			tvUpTimes.setTextSize(16);
			tvUpTimes.setText("次数已超无数人");
		}
		// 如果消费次数已经和下等级的次数相等了。并不是最高等级的用户
		else if (diff_ordernum == 0 && mRankInfo.getLevel_id() != 6) {
			tvUpTimes.setTextColor(getResources().getColor(rankNextColorResourse));
			tvUpTimes.setTextSize(16);
			tvUpTimes.setText("次数已符合");

		} else
		// 将3个字段的文字进行拼接
		{
			// Counts are whole numbers, so they need no decimal formatting.
			SpannableString span = textInit("升级还需", String.valueOf(diff_ordernum),
					"次");
			tvUpTimes.setText(span, TextView.BufferType.SPANNABLE);
		}

	}

	/**
	 * 初始化水球，利用等级特有的颜色，和图标
	 */
	private void initWaveView() {

		// Wave colors and picture come from loadLevelView; the fill level is set one second later.
		waveView.setVisibility(View.VISIBLE);
		waveView.setWaveColor(getResources().getColor(rankColorResourse),
				getResources().getColor(rankColorResourse)).setAmplitude(20)
				.setPalstance(0.6f).setRefreshTime(8).setWavePic(rankIconResourse);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (waveView == null) {
					return;
				} else {

					// The less complete of the two rates sets the fill; for example, rates 40 and
					// 70 give 0.4.
					float progress=Math.min(rate_ordermoney, rate_ordernum);
					// 最高等级固定显示0.95
					if (mRankInfo.getLevel_id() == 6) {
						waveView.updateProgress(0.95f);
					} else {
						waveView.updateProgress(progress / 100);

					}
				}
			}
		}, 1000);

	}

	/**
	 * 根据用户的等级，加载不同的等级数据
	 */
	private void loadLevelView() {

		// Maps the level to the icon, the ring color, the next-level color used by the met
		// messages, the style of the number span, and the blurred previous and next icons. Level 5
		// reuses its own color, style and icon as the next ones. Any unlisted level, including
		// values above 5, gets the level 0 set.
		switch (mRankInfo.getLevel()) {

		case 0: {
			rankIconResourse = R.drawable.level_v0;
			rankColorResourse = R.color.color_level0;
			rankNextColorResourse = R.color.color_level1;
			textStyle = R.style.mylevel_up_style1_1_1;

			lastIconResourse = R.drawable.level_v0_blur;
			nextIconResourse = R.drawable.level_v1_blur;
			break;
		}

		case 1: {
			rankIconResourse = R.drawable.level_v1;
			rankColorResourse = R.color.color_level1;
			rankNextColorResourse = R.color.color_level2;
			textStyle = R.style.mylevel_up_style1_1_2;

			lastIconResourse = R.drawable.level_v0_blur;
			nextIconResourse = R.drawable.level_v2_blur;
			break;
		}

		case 2: {
			rankIconResourse = R.drawable.level_v2;
			rankColorResourse = R.color.color_level2;
			rankNextColorResourse = R.color.color_level3;
			textStyle = R.style.mylevel_up_style1_1_3;

			lastIconResourse = R.drawable.level_v1_blur;
			nextIconResourse = R.drawable.level_v3_blur;
			break;
		}

		case 3: {
			rankIconResourse = R.drawable.level_v3;
			rankColorResourse = R.color.color_level3;
			rankNextColorResourse = R.color.color_level4;
			textStyle = R.style.mylevel_up_style1_1_4;

			lastIconResourse = R.drawable.level_v2_blur;
			nextIconResourse = R.drawable.level_v4_blur;
			break;
		}

		case 4: {
			rankIconResourse = R.drawable.level_v4;
			rankColorResourse = R.color.color_level4;
			rankNextColorResourse = R.color.color_level5;
			textStyle = R.style.mylevel_up_style1_1_5;

			lastIconResourse = R.drawable.level_v3_blur;
			nextIconResourse = R.drawable.level_v5_blur;
			break;
		}

		case 5: {
			rankIconResourse = R.drawable.level_v5;
			rankColorResourse = R.color.color_level5;
			rankNextColorResourse = R.color.color_level5;
			textStyle = R.style.mylevel_up_style1_1_5;

			lastIconResourse = R.drawable.level_v4_blur;
			nextIconResourse = R.drawable.level_v5_blur;
			break;
		}

		default: {
			rankIconResourse = R.drawable.level_v0;
			rankColorResourse = R.color.color_level0;
			rankNextColorResourse = R.color.color_level1;
			textStyle = R.style.mylevel_up_style1_1_1;

			lastIconResourse = R.drawable.level_v0_blur;
			nextIconResourse = R.drawable.level_v1_blur;
			break;
		}
		}

	}

	private SpannableString textInit(String s1, String s2, String s3) {
		// Joins the three parts and styles only the middle one, over the range from s1's length up
		// to s1's length plus s2's length.
		StringBuffer sBuffer = new StringBuffer().append(s1).append(s2).append(s3);
		SpannableString sp = new SpannableString(sBuffer.toString());
		sp.setSpan(new TextAppearanceSpan(getActivity(), textStyle), s1.length(),
				s1.length() + s2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}

	@Override
	public View getLoadingView() {
		// Supplies the layout's llLoading view to the base class as the loading indicator.
		return llLoading;
	}

	@Override
	protected CharSequence getTitle() {
		return "我的果园等级";
	}

	@Override
	protected View getActionBarRightView() {
		ImageView imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.icon_history);
		return imageView;
	}

	@Override
	protected android.view.View.OnClickListener getRightViewListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The history icon in the action bar opens the level history screen.
				RouteTo.levelHistory(MyOrchardLevelFragment.this);
			}
		};
	}

	public UserInfo.rankInfo getmRankInfo() {
		return mRankInfo;
	}

	/**
	 * Called before the view is created, this lets init draw without a network request.
	 */
	public void setmRankInfo(UserInfo.rankInfo mRankInfo) {
		this.mRankInfo = mRankInfo;
	}

	private void initWebViewSetting(final Activity activity, String imageUrl) {
	
		if (slidingMenu == null) {
			return;
		} else {
			slidingMenu.setImageUrl(imageUrl);
			// The menu reports loading state through flag: 1 shows the loading view, 0 hides it,
			// and other values are ignored.
			slidingMenu.setmListener(new SlidingMenu.OnCallbackListener() {
				
				@Override
				public void OnBackListener(int flag) {
					if(flag==1){
						showLoadingView();
					}else if(flag==0){
						hideLoadingView();
					}
				}
			});
			
			final WebSettings ws = sv_p2.getSettings();
			ws.setJavaScriptEnabled(true); //启用JavaScript
			
			ws.setUseWideViewPort(true);// 支持viewport
			ws.setLoadWithOverviewMode(true);// 设置布局自适应
			ws.setSaveFormData(false);
			ws.setDomStorageEnabled(true);// 启用domStorage
			//使用缓存
			ws.setCacheMode(0);
			// 将图片调整到适合webview的大小
			ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			// The fade-in is attached only if the animation resource loads.
			final Animation an = AnimationUtils.loadAnimation(activity,R.anim.fade_in);
			sv_p2.setHorizontalScrollBarEnabled(false);
			if (an != null) {
				sv_p2.setAnimation(an);
			}
			sv_p2.setWebChromeClient(new WebChromeClient() {
				@Override
				public void  onProgressChanged(final WebView webView, int newProgress) {
				// At full progress, and after a further 1 s wait, the loading view is hidden. A
				// content height above 500 then sets web flag 1; otherwise web flag 0 is set and a
				// network error tip is shown.
				if (newProgress == 100) {
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								if (slidingMenu == null) {
									return;
								} else {
									final int contentHeight = webView.getContentHeight();
									// 图片加载完成，隐藏加载视图
									hideLoadingView();

									if (contentHeight > 500) {
										slidingMenu.setWebFlag(1);

									} else {

										slidingMenu.setWebFlag(0);

										showTips("网络加载错误");

									}
								}
							}
						}, 1000);

						// Below API 19, the wide viewport is turned off after the load completes.
						if (Build.VERSION.SDK_INT < 19) {
							ws.setUseWideViewPort(false);
						}
					}
				
				}
			});
			
			//滚动条覆盖在内容上
			sv_p2.setVerticalScrollbarOverlay(true);
			
		sv_p2.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		 
		}

	}

}
