package com.alvanix.model;

import java.io.Serializable;

/**
 * One row of the Products table, or a section header for the product list. A header has
 * isSection() true and only its category set. Serializable, so it can travel in a Bundle
 * ("selProduct" in ProductDetails).
 */
public class Product implements Serializable {

    boolean isSection;
    String productid;
    String title;
    String description;
    String fullhtml;
    String category;
    /**
     * A file name in the app's assets, e.g. "product_26.png"; the image loader puts
     * Constants.strImageLinkPrefix in front of it.
     */
    String previewimage;

    public boolean isSection() {
        return isSection;
    }

    public void setSection(boolean isSection) {
        this.isSection = isSection;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFullhtml(String fullhtml) {
        this.fullhtml = fullhtml;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPreviewimage() {
        return previewimage;
    }

    public void setPreviewimage(String previewimage) {
        this.previewimage = previewimage;
    }
}
