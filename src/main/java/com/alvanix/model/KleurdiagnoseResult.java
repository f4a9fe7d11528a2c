package com.alvanix.model;

/**
 * KIS Kleur diagnose app
 * Class model: KleurdiagnoseResult
 *
 */

public class KleurdiagnoseResult {
    /*class variables*/
    String category;
    String shortInf;
    String fullInf;

    /**
     * get and setters
     */
    public String getCategory() {
        return category;
    }
    public void setCategory(String category) {
        this.category = category;
    }
    public String getShortInf() {
        return shortInf;
    }
    public void setShortInf(String shortInf) {
        this.shortInf = shortInf;
    }
    public String getFullInf() {
        return fullInf;
    }
    public void setFullInf(String fullInf) {
        this.fullInf = fullInf;
    }

    /**
     * Constructor for KleurdiagnoseResult
     * @param category category
     * @param shortInf short information
     * @param fullInf full description
     */
    public KleurdiagnoseResult(String category, String shortInf, String fullInf) {
            this.category = category;
            this.shortInf = shortInf;
            this.fullInf = fullInf;
    }

}
