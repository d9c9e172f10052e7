package com.smart.wash.model;

/**
 * A customer's word about the service: name, text and picture URL.
 */
public class Testimonials {

    private String name, desc, image;

    public Testimonials(String name, String desc, String image) {
        this.name = name;
        this.desc = desc;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }
}
