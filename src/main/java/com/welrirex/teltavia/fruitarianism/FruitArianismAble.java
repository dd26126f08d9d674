/*
 * Declares what a feed post offers its views: title, thumbnails and photos, author name, face and
 * rank, type and ptype, content and description, state, timestamps, topic, latest comment, share
 * url, and the like, comment and delete flags. Only the worth count, the liked flag, the comment
 * count and the id have setters, so these are the values callers may change on a loaded post.
 */
package com.welrirex.teltavia.fruitarianism;

import com.welrirex.teltavia.service.models.FruitArianismComment;

import java.util.List;

public interface FruitArianismAble {

	public String getTitle();

	public String getDefaultImageThumbs();

	public List<String> getImagesThumbs();

	public List<String> getPhotos();

	public String getUserName();

	public String getUserFace();

	public String getType();

	public String getPtype();

	public String getContent();

	public String getDescription();

	public String getState();

	public void setWorthNum(int n);

	public int getWorthNum();

	public long getCurtime();

	public long getstime();

	public void setLiked(boolean b);

	public boolean isLiked();

	public void setCommentNum(int n);

	public int getCommentNum();

	public boolean isCanComment();

	public void setId(String id);

	public String getId();

	public boolean isTop();

	public String getTopicId();

	public String getTopicTitle();

	public String getUserRank();

	public FruitArianismComment getLastestComment();

	public String getShareUrl();

	public boolean isCanDelete();

	public String getCanDelete();

}
