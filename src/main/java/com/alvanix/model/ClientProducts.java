package com.alvanix.model;

/**
 * A product as offered on a client's treatment page, with its on/off state. Ids and titles come
 * from the Products table; the category is one of the enum names ClientCardServiceFragment
 * switches on (Shampoo, Conditioner, Styling, Finishing).
 */
public class ClientProducts {

    String clientProductid;
    String title;
    String category;
    /**
     * Public because ClientCardServiceFragment reads the field directly.
     */
    public boolean isSelected;
    boolean isSection;

    /**
     * Leaves every String field null and both flags false.
     */
    public ClientProducts() {

    }

    public ClientProducts(String clientProductid, String title, String category, boolean isSelected, boolean isSection) {
        this.clientProductid = clientProductid;
        this.title = title;
        this.category = category;
        this.isSelected = isSelected;
        this.isSection = isSection;
    }

    public String getClientProductid() {
        return clientProductid;
    }

    public void setClientProductid(String clientProductid) {
        this.clientProductid = clientProductid;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
