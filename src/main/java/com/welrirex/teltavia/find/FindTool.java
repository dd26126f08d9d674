/*
 * Applies a like, unlike, comment or comment-removal event to one article row: msg.what selects
 * the event, msg.obj carries the article id, and the row changes only when that id matches the
 * article it currently shows, after which it is rebound to redraw the counts.
 */
package com.welrirex.teltavia.find;

import android.os.Message;

import com.welrirex.teltavia.find.model.Article;
import com.welrirex.teltavia.find.view.ArticleItemView;
import com.welrirex.teltavia.util.HardWare;

public class FindTool {

    //type  处理赞与收藏相关回调
    public static void handlerArticleMessage(Message msg, ArticleItemView itemView) {
        switch (msg.what) {
            //收藏的消息
            case HardWare.FindMsg.LikeArticle: {
                // A null row or an obj that is not an Integer leaves the row untouched.
                if (itemView != null && msg.obj instanceof Integer) {
                    int src = (Integer) msg.obj;
                    Article article = itemView.get();
                    // Events for other articles are ignored; for example obj 42 on a row showing
                    // article 42 marks it favored, adds one to its like count and rebinds.
                    if (src == article.getId()) {
                        article.setFavor(true);
                        article.plusLikeNum();
                        itemView.bind(article);
                    }
                }
            }
            break;
            case HardWare.FindMsg.CancelLikeArticle: {
                if (itemView != null && msg.obj instanceof Integer) {
                    int src = (Integer) msg.obj;
                    Article article = itemView.get();
                    if (src == article.getId()) {
                        article.setFavor(false);
                        article.minusLikeNum();
                        itemView.bind(article);
                    }
                }
            }
            break;
            case HardWare.FindMsg.CommentArticle: {
                if (itemView != null && msg.obj instanceof Integer) {
                    int src = (Integer) msg.obj;
                    Article article = itemView.get();
                    if (src == article.getId()) {
                        article.plusCommentNum();
                        itemView.bind(article);
                    }
                }
            }
            break;
            // Counterpart of CommentArticle: lowers the comment count of the matching article and
            // rebinds.
            case HardWare.FindMsg.DeleteCommentArticle: {
                if (itemView != null && msg.obj instanceof Integer) {
                    int src = (Integer) msg.obj;
                    Article article = itemView.get();
                    if (src == article.getId()) {
                        article.minusCommentNum();
                        itemView.bind(article);
                    }
                }
            }

            break;
            default:
                break;
        }

    }

}
