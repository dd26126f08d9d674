/*
 * Reuses the `ChargeHistoryFragment` list screen for fresh-card spending history: only the request
 * and the title differ. Each load asks for page `mPageIndex` with 20 entries and hands the
 * returned list to `responseChargeHistoryList`.
 */
package com.welrirex.teltavia.my;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.ChargeHistoryResponse;
import com.welrirex.teltavia.service.requests.MemberService;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.charge_history_list)
public class FreshCardHistoryFragment extends ChargeHistoryFragment {

	@Override
	protected void requestData(boolean isRefresh) {
		requestFreshCardHistoryList(isRefresh);
	}

	private void requestFreshCardHistoryList(boolean isRefresh) {
		// `isRefresh` goes straight through to `postReq`, and the page size is fixed at 20.
		postReq(new MemberService.getFreshCardHistoryList(mPageIndex,20),
				new BaseRequestListener<ChargeHistoryResponse>() {

					@Override
					public void onSuccess(ChargeHistoryResponse response) {
						responseChargeHistoryList(response.getData());
					}
				},isRefresh);
	}
	
	@Override
	protected CharSequence getTitle() {
		return "生鲜一卡通消费明细";
	}
}
