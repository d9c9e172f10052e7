package com.smart.wash.model;

/**
 * A line of the garment cart: unit price and quantity, both as text.
 */
public interface CartList {

    String getPrice();

    String getQuantity();
}
