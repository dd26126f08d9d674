/*
 * Holds comment rating data for a product: a nested Num with count strings, a list of Comment
 * entries, top-level good, normal and bad values, and show and eat strings. Counts stay as strings
 * and are turned into ints only when read, through Tool.parseInt, so the raw text is still there
 * for labels. Methods that need totals prefer Num, and fall back to the top-level values or to 0
 * when Num is null.
 */
package com.welrirex.teltavia.product.Models;

import com.welrirex.teltavia.service.models.Comment;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class CommentsRateInfo
{


	private Num num;
	private List<Comment> data;

	private String good;
	private String normal;
	private String bad;

	private String show;
	private String eat;


	public class Num
	{
		private String total;
		private String good;
		private String normal;
		private String bad;
		private String has_image;
		private String has_content;

		public int getTotal()
		{
			return Tool.parseInt(total);
		}

        public int getGood()
		{
			return Tool.parseInt(good);
		}

        public int getNormal()
		{
			return Tool.parseInt(normal);
		}

        public int getBad()
		{
			return Tool.parseInt(bad);
		}

        public int getHasImage()
		{
			return Tool.parseInt(has_image);
		}

		/**
		 * Builds filter labels in a fixed order (images, good, normal, bad), each with its raw
		 * count string in parentheses; a field that Tool.isEffective rejects is skipped, so the
		 * list can be empty.
		 */
		public List<String> getCommentsCategoryTags()
		{
			List<String> list = new ArrayList<>();
			if (Tool.isEffective(has_image))
			{
				list.add("晒图(" + has_image + ")");
			}

			if (Tool.isEffective(good))
			{
				list.add("不错哟(" + good + ")");
			}

			if (Tool.isEffective(normal))
			{
				list.add("待提高(" + normal + ")");
			}

			if (Tool.isEffective(bad))
			{
				list.add("小失落(" + bad + ")");
			}

			return list;
		}

		@Override
		public String toString()
		{
			return "[Num]{" +
					"total:" + total +
					"}";
		}
	}




	public String getGood() {
		return good;
	}

	public String getNormal() {
		return normal;
	}

	public String getBad() {
		return bad;
	}

	/**
	 * Appends a percent sign to the top-level good value, so "95" gives "95%" and a null value
	 * gives "null%".
	 */
	public String getGoodPercent()
	{
		return good + "%";
	}

	public String getStarShow() {
		return show;
	}

	public String getStarEat() {
		return eat;
	}

	/**
	 * 有没有评论内容
	 */
	public boolean isHasCommments()
	{
		// When Num is present only its total decides; otherwise any nonzero parsed top-level good,
		// normal or bad value counts as having comments.
		if (num != null)
		{
			return num.getTotal() > 0;
		}
		int good, normal, bad;
		good = Tool.parseInt(this.good);
		normal = Tool.parseInt(this.normal);
		bad = Tool.parseInt(this.bad);

		return good != 0 || normal != 0 || bad != 0;
	}

	public String getGoodPercentString()
	{
		// Returns the percent followed by a fixed suffix when there are comments, and a fixed
		// no-comments text otherwise.
		return isHasCommments() ? getGoodPercent() + "的果友给了" : "暂无评论";
	}

	public Num getNum() {
		return num;
	}

	public List<Comment> getCommentList() {
		return data;
	}

	/**
	 * Reads Num's private fields directly, which the inner class allows; each of these three
	 * getters returns 0 when Num is null.
	 */
	public int getNumAll()
	{
		if (num != null)
		{
			return Tool.parseInt(num.total);
		}
		return 0;
	}

	public int getNumHasContent()
	{
		if (num != null)
		{
			return Tool.parseInt(num.has_content);
		}
		return 0;
	}

	public int getNumHasImage()
	{
		if (num != null)
		{
			return Tool.parseInt(num.has_image);
		}
		return 0;
	}

	@Override
	public String toString()
	{
		return "[CommentsRateInfo]{" +
				"\n" +
				"num:" + num +
				"}";
	}
}
