/*
 * Response for a promotion's product list; its Data holds the range products, the gift products
 * and a name used as gift tips. Each accessor returns null when data is absent, and otherwise the
 * stored value, which may itself be null.
 */
package com.welrirex.teltavia.product.Models;

import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductPromotionListResult extends GeneralResponse
{
	private Data data;

	public class Data
	{
		private ArrayList<Product> rangeProducts;
		private ArrayList<Product> solutionProductList;
		private String name;
		public ArrayList<Product> getRangeProducts() {
			return rangeProducts;
		}
	}

	public Data getData() {
		return data;
	}

	public List<Product> getProducts()
	{
		if (data == null)
			return null;

		return data.rangeProducts;
	}



	public List<Product> getGiftProducts()
	{
		if (data == null)
			return null;
		
		return data.solutionProductList;
	}

	public String getGiftTips()
	{
		if (data == null)
			return null;

		return data.name;
	}
}
