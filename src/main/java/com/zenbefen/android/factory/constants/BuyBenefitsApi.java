/*
 * String constants naming the product, product_detail, my_cheap, my_cheap_detail and order_create
 * API entries; each value equals its constant's name.
 */
package com.zenbefen.android.factory.constants;

public class BuyBenefitsApi {

	public static final String product = "product";

	public static final String product_detail = "product_detail";

	public static final String my_cheap = "my_cheap";

	public static final String my_cheap_detail = "my_cheap_detail";

	public static final String order_create = "order_create";

}
