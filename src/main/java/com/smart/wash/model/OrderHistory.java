/*
 * Carries one past order as read-only text: dates, pickup details, status and money are fixed at
 * construction and only read afterwards.
 */
package com.smart.wash.model;

/**
 * One past order as listed in the order history.
 */
public class OrderHistory {

    /**
     * All nine values are strings, so no date, time or amount is checked or parsed here.
     */
    private String id, bookingDate, price, quantity, pickUpDate, pickUpTime, pickUpType, status, amount;

    /**
     * Nine String parameters in a fixed order; passing two in swapped positions still compiles, so
     * callers must match this order, e.g. pickUpDate before pickUpTime.
     */
    public OrderHistory(String id, String bookingDate, String price, String quantity, String pickUpDate,
                        String pickUpTime, String pickUpType, String status, String amount) {
        this.id = id;
        this.bookingDate = bookingDate;
        this.price = price;
        this.quantity = quantity;
        this.pickUpDate = pickUpDate;
        this.pickUpTime = pickUpTime;
        this.pickUpType = pickUpType;
        this.status = status;
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPickUpDate() {
        return pickUpDate;
    }

    public String getPickUpTime() {
        return pickUpTime;
    }

    public String getPickUpType() {
        return pickUpType;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }
}
