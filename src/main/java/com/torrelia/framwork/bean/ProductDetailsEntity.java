package com.torrelia.framwork.bean;

/**
 * Product that the store page sends with its "sendProduct" call, parsed from JSON; the app reads no
 * field of it.
 */
public class ProductDetailsEntity {
}
