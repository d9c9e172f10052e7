/*
 * Holds one stored cart line as ten strings fixed at construction: the line id, the product and
 * its price, the quantity, the service and category ids, and the starch type, count and price.
 */
package com.smart.wash.model;

/**
 * One row of the local cart table, columns in table order, all read as text.
 */
public class cart {

    private String id, product_id, product_name, quantity, service_id, category_id, product_price;
    /**
     * Starch fields keep the spelling strach that the getters also use, so renaming them means
     * renaming the getters callers use.
     */
    private String strach_type, strach_qty, strach_price;

    /**
     * All ten parameters are String, so arguments given out of order compile and are only noticed
     * where the values are shown or summed.
     */
    public cart(String id, String product_id, String product_name, String quantity, String service_id,
                String category_id, String product_price, String strach_type, String strach_qty, String strach_price) {
        this.id = id;
        this.product_id = product_id;
        this.product_name = product_name;
        this.quantity = quantity;
        this.service_id = service_id;
        this.category_id = category_id;
        this.product_price = product_price;
        this.strach_type = strach_type;
        this.strach_qty = strach_qty;
        this.strach_price = strach_price;
    }

    public String getId() {
        return id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getProduct_price() {
        return product_price;
    }

    public String getStrach_type() {
        return strach_type;
    }

    public String getStrach_qty() {
        return strach_qty;
    }

    public String getStrach_price() {
        return strach_price;
    }
}
