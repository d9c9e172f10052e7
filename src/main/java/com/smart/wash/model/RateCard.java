package com.smart.wash.model;

import java.util.ArrayList;

/**
 * A garment of the rate card (id, name, image and its service prices), or one service price of
 * that garment (service name and price).
 */
public class RateCard {

    private String id;
    private String name;
    private String image;
    private String serviceName;
    private String price;
    private ArrayList<RateCard> serviceArray;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public ArrayList<RateCard> getServiceArray() {
        return serviceArray;
    }

    public void setserviceArray(ArrayList<RateCard> serviceArray) {
        this.serviceArray = serviceArray;
    }
}
