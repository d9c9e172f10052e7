/*
 * Holds one garment from the list shown for a category and service, with every value kept as text.
 * It carries a per-piece price and one price for each of the three starch levels. Through
 * CartList, code that totals a cart reads the price and quantity without knowing the class.
 */
package com.smart.wash.model;

public class Garments implements CartList {

    private String id;
    private String name;
    private String image;
    /**
     * Unit price as text, kept exactly as set; the garment list fills it from the "Price" key,
     * e.g. "60" for Kurti.
     */
    private String price;
    /**
     * Starch prices per piece, one per level; for Kurti the list gives 15, 10 and 5.
     */
    private String highStarch;
    private String mediumStarch;
    private String lowStarch;
    /**
     * Null until setQuantity is called; filling from the garment list leaves it, serviceId,
     * categoryID and serviceName unset.
     */
    private String quantity;
    private String serviceId;
    private String categoryID;
    private String serviceName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHighStarch() {
        return highStarch;
    }

    public void setHighStarch(String highStarch) {
        this.highStarch = highStarch;
    }

    public String getMediumStarch() {
        return mediumStarch;
    }

    public void setMediumStarch(String mediumStarch) {
        this.mediumStarch = mediumStarch;
    }

    public String getLowStarch() {
        return lowStarch;
    }

    public void setLowStarch(String lowStarch) {
        this.lowStarch = lowStarch;
    }

    @Override
    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
