/*
 * Title row with a countdown for a timed sale. bind picks the title, then chooses a HomeBaseTimer.
 * It reuses the timer stored on the data item if that timer is still alive. Otherwise it builds
 * one from the set's xsg end time, or from the seckill response's current TimerInfo. The timer's
 * callbacks switch the state label and pass the remaining times to vTimer. On cancel,
 * showNextTimer finds the next TimerInfo, stores a new timer and content on the data, and rebinds.
 * The timer is written back to the data item, so a later bind of the same item continues it.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.main.Model.HomeBaseTimer;
import com.welrirex.teltavia.main.Model.TimerInfo;
import com.welrirex.teltavia.service.models.BannerSet;
import com.welrirex.teltavia.service.models.HomeBannerSeckillResponse;
import com.welrirex.teltavia.util.ServerTimeManager;
import com.welrirex.teltavia.util.Tool;

import java.util.Vector;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 首页带倒计时的列表标题View
 */
@EViewGroup(R.layout.home_list_title_with_timer_item_view)
public class HomeListTitleWithTimerView extends RelativeLayout implements
		ItemView<HomeListCommonItemView.ItemDataAdapter> {

    private static final boolean LOG_ENABLE = false;

	/**
	 * Shared with the bound data item through getTimer and setTimer, not owned by this view alone.
	 */
	private HomeBaseTimer timer;
    private TimerInfo curTimerInfo;
    private HomeListCommonItemView.ItemDataAdapter mData;

	@ViewById
	TextView tvState;

    @ViewById
    MyThickableTextView tvTitle;

	@ViewById
	View llTimer;

	@ViewById
	HomeTimerView6 vTimer;

	public HomeListTitleWithTimerView(Context context) {
		super(context);
	}

	public void bind(HomeListCommonItemView.ItemDataAdapter data) {
		bind(data, -1);
	}

	@Override
	public void bind(HomeListCommonItemView.ItemDataAdapter data, int position) {
        mData = data;
		BannerSet bannerSet = data.getBannerSet();
        String title = data.getTitle();

		// Title priority is the xsg title when an xsg end time is set, then the item's own title,
		// then the set's title. bannerSet is used here without a null check.
		if(Tool.isEffective(bannerSet.getXsg_end_time())) {
			title = bannerSet.getXsg_title();
		}else if(TextUtils.isEmpty(title)){
				BannerSet bannerSet1 = data.getBannerSet();
				if (bannerSet1 != null) {
					title = bannerSet1.getTitle();
				}
		}
        tvTitle.setThickText(title);
		// 首页开始结束倒计时显示分流

		if(timer != null)
			timer.cancel();

		curTimerInfo = null;
		HomeBannerSeckillResponse seckillResponse = data.getHomeBannerSeckillResponse();
		if(!Tool.isEffective(bannerSet.getXsg_end_time()) && seckillResponse != null)
			curTimerInfo = seckillResponse.getCurTimerInfo(ServerTimeManager.getInstance().getServerTime()*1000L);

		timer = data.getTimer();

		if(timer == null || !timer.isAlive()) {
			if(Tool.isEffective(bannerSet.getXsg_end_time())){
				// The start argument is 60000 ms before now, so the start already lies in the
				// past. For example, at now = 1,000,000 ms the start is 940,000 ms and the end is
				// the set's xsg end time.
				timer = new HomeBaseTimer(ServerTimeManager.getInstance().getServerTime()*1000L,ServerTimeManager.getInstance().getServerTime()*1000L-60000L,bannerSet.getXsgEndTime(),0L);
			} else {
				HomeBannerSeckillResponse homeBannerSeckillResponse = data.getHomeBannerSeckillResponse();
				if(homeBannerSeckillResponse != null){
					curTimerInfo = homeBannerSeckillResponse.getCurTimerInfo(ServerTimeManager.getInstance().getServerTime()*1000L);

					if(curTimerInfo != null) {
						timer = new HomeBaseTimer(ServerTimeManager.getInstance().getServerTime() * 1000L, curTimerInfo.getStartTime(), curTimerInfo.getEndTime(), 0L);
					}
				}
			}
		}
		if(timer != null)
		{
			// An alive timer gets a new listener bound to this view and is resumed. A timer that
			// is not alive shows the ended state instead. The timer block is shown in both cases.
			if(timer.isAlive()){
				timer.setListener(new HomeBaseTimer.TimeChangeListener() {
					@Override
					public void onWaitFirstEnd(Vector<Long> times) {
						setBeforeStart(times);
					}

					@Override
					public void onWaitSecondEnd(Vector<Long> times) {
						setBeforeEnd(times);
					}

					@Override
					public void onWaitThirdEnd(Vector<Long> times) {

					}

					@Override
					public void onCancel() {
						showNextTimer();
					}
				});
				timer.resume();
			}
			else{
				setEnd();
			}
			llTimer.setVisibility(View.VISIBLE);
		}
		else
			llTimer.setVisibility(View.GONE);
		// Stores the chosen timer on the item, including null, so the next bind of that item
		// starts from this choice.
		data.setTimer(timer);
	}

	@UiThread
	void showNextTimer() {
        // mData is null until the first bind, so a cancel before that does nothing.
        if(mData == null)
            return;
        HomeBannerSeckillResponse response = mData.getHomeBannerSeckillResponse();
        // With no seckill response there is no next session to show, so the row switches to the
        // ended state.
        if(response == null) {
			setEnd();
            return;
        }
        curTimerInfo = response.getCurTimerInfo(ServerTimeManager.getInstance().getServerTime()*1000L);

        // If no TimerInfo matches the current server time, nothing changes and the view keeps its
        // last state.
        if(curTimerInfo != null){
			timer = new HomeBaseTimer(ServerTimeManager.getInstance().getServerTime() * 1000L, curTimerInfo.getStartTime(), curTimerInfo.getEndTime(), 0L);
            mData.setTimer(timer);
			// The new session's content replaces the set's content before the rebind, so the
			// listener below sees the updated product list.
			mData.getBannerSet().setContent(curTimerInfo.getContent());
            bind(mData);
			if(mOnTimerEndListener != null)
				mOnTimerEndListener.onTimerEnd(mData);
        }
	}

	@UiThread
	void setBeforeEnd(Vector<Long> times) {
        if(tvState == null)
            return;
        // When the current session has no gap after its end, the label counts down to the next
        // session ("距下场"). Otherwise it counts down to the end ("距结束").
        if(curTimerInfo != null && !curTimerInfo.isHasGapAfterEnd()) {
            tvState.setText("距下场");
        } else {
            tvState.setText("距结束");
        }
		vTimer.bind(times);
	}

	@UiThread
	void setEnd() {
		if(tvState == null)
            return;
		tvState.setText("已结束");
		vTimer.setEnd();
	}

	@UiThread
	void setBeforeStart(Vector<Long> times) {
		if(tvState == null)
            return;
		tvState.setText("距开始");
		vTimer.bind(times);
	}

	public interface OnTimerEndListener {
		void onTimerEnd(HomeListCommonItemView.ItemDataAdapter data);
	}

	private OnTimerEndListener mOnTimerEndListener;

	public void setOnTimerEndListener(OnTimerEndListener listener){
		mOnTimerEndListener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
