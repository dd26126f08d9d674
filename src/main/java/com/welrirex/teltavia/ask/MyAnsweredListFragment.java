/*
 * Turns the asked-questions list into a list of the user's own answers by overriding its hooks:
 * the empty-state text and image, the page request, deletion, the delete alert and the end-of-list
 * text. Pages load through AskService.myAnswered and feed the inherited loadAskList. Deleting
 * removes the answer attached to a list item, then refreshes the list.
 */
package com.welrirex.teltavia.ask;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.ask.model.AnswerBean;
import com.welrirex.teltavia.ask.model.AskBean;
import com.welrirex.teltavia.ask.model.AskProductResponse;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.requests.AskService;
import com.welrirex.teltavia.util.LogUtil;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.my_coupon_list_frag)
public class MyAnsweredListFragment extends MyAskedListFragment {
    @Override
    protected void initEmptyView() {
        tvEmptyTips.setThickText("找了半天，发现还没回答过...哈哈哈");
        imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_search);
    }

    @Override
    protected void requestList(int nextPage){
        // Requests ten items per page. The last argument is "myAnswered" joined with productId, so
        // a productId of "7" gives "myAnswered7".
        postReq(new AskService.myAnswered(10, nextPage),
                new BaseRequestListener<AskProductResponse>() {
                    @Override
                    public void onSuccess(AskProductResponse response) {
                        LogUtil.logi(TAG, "requestList  onSuccess  response:" + response);
                        loadAskList(response);
                    }

                    @Override
                    public void onFailed(SpiceException e) {
                        // Passes the same page number that failed on to pageFailed.
                        pageFailed(nextPage);
                    }
                }, true, "myAnswered" + productId);
    }

    @Override
    protected void deleteAsk(AskBean askBean){
        // Items are deleted by their answer, not by the question. A null answer makes deleteAnswer
        // return without sending a request.
        this.deleteAnswer(askBean.getAnswer());
    }

    protected void deleteAnswer(final AnswerBean answerBean){
        if(answerBean == null) return;
        postReq(new AskService.doDeleteAnswer(answerBean.getId()),
                new BaseRequestListener<GeneralResponse>() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        LogUtil.logi(TAG, "deleteAnswer  onSuccess  response:" + response);
                        showTips(response.msg);
                        // refresh reloads the list after the tip with the server's message is
                        // shown.
                        refresh();
                    }
                }, true, "doDeleteAnswer" + answerBean.getId());
    }

    @Override
    protected void showDeleteAlert(){
        showTips("你回答的提问已经被作者删除了哦");
    }

    @Override
    protected String getBottomText(){
        return "没有更多回答啦";
    }
}
