/*
 * Callbacks that mark a timed view as ended or enable buying.
 */
package com.welrirex.teltavia.main.view;

/**
 * 希望某时间戳到特定时间戳，所有View都通过此ITimerView管理，始终保持View状态与数据的一致
 */
public interface ITimerView {
	void setEnd();
	void setEnable(boolean canBuy);
}
