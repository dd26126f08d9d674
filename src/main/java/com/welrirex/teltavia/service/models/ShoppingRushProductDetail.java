/*
 * Serializable wrapper holding a single ShoppingRushProduct under the field product.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class ShoppingRushProductDetail implements Serializable
{

    public ShoppingRushProduct product;
}
