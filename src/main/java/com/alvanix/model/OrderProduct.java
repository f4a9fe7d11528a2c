/*
 * Carries one order line as text only: article number, quantity, VPE, product and content, plus an
 * optional type. Nothing is parsed or checked, so a quantity such as "12" stays a String and
 * callers must convert it themselves.
 */
package com.alvanix.model;

public class OrderProduct {
    String type;
    String ArtNr;
    String quantity;
    String VPE;
    String Product;
    String content;

    /**
     * The five-argument form sets type to "" instead of leaving it null, so getType on an object
     * built here returns an empty string.
     */
    public OrderProduct(String ArtNr, String quantity, String VPE, String Product, String content) {
        this.ArtNr = ArtNr;
        this.quantity = quantity;
        this.VPE = VPE;
        this.Product = Product;
        this.content = content;
        this.type="";

    }
    /**
     * Same as the five-argument form, but with type taken from the caller, which may be null.
     */
    public OrderProduct(String type,String ArtNr, String quantity, String VPE, String Product, String content) {
        this.ArtNr = ArtNr;
        this.quantity = quantity;
        this.VPE = VPE;
        this.Product = Product;
        this.content = content;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getArtNr() {
        return ArtNr;
    }

    public void setArtNr(String artNr) {
        ArtNr = artNr;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getVPE() {
        return VPE;
    }

    public void setVPE(String VPE) {
        this.VPE = VPE;
    }

    public String getProduct() {
        return Product;
    }

    public void setProduct(String product) {
        Product = product;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
