package com.alvanix.model;

/**
 * KIS Kleur diagnose app
 * Class model: KleurdiagnoseSelectionKleur
 * <p>
 * Colors used in the photo selection
 */

public class KleurdiagnoseSelectionKleur {
    /*Class variable*/
    int tag;                   //tag of color
    boolean WarmeTint;         //is warm or cool
    boolean Gekleurd;          //is colored or colorless
    String Kleur;                 //name or color base (bv: blond of chocolat)
    /**
     * Not range-checked, so any int is stored. Only values above zero count as grey in hasGrey().
     */
    int WitGrijsPercentage;       //percentage of grey hair

    /**
     * Constructor
     * Set class variables
     * @param tag
     * @param warmeTint
     * @param gekleurd
     * @param kleur
     * @param witGrijsPercentage
     */
    public KleurdiagnoseSelectionKleur(int tag, boolean warmeTint, boolean gekleurd, String kleur, int witGrijsPercentage) {
        this.tag = tag;
        WarmeTint = warmeTint;
        Gekleurd = gekleurd;
        Kleur = kleur;
        WitGrijsPercentage = witGrijsPercentage;
    }

    /*getter and setters*/
    public boolean isGekleurd() {
        return Gekleurd;
    }
    public void setGekleurd(boolean gekleurd) {
        Gekleurd = gekleurd;
    }
    public int getTag() {
        return tag;
    }
    public void setTag(int tag) {
        this.tag = tag;
    }
    public boolean isWarmeTint() {
        return WarmeTint;
    }
    public void setWarmeTint(boolean warmeTint) {
        WarmeTint = warmeTint;
    }
    public String getKleur() {
        return Kleur;
    }
    public void setKleur(String kleur) {
        Kleur = kleur;
    }
    public int getWitGrijsPercentage() {
        return WitGrijsPercentage;
    }
    public void setWitGrijsPercentage(int witGrijsPercentage) {
        WitGrijsPercentage = witGrijsPercentage;
    }
    /**
     * has grey
     * Returns true if colored hair has grey
     * @return is grey hair and colored
     */
    public boolean hasGrey() {
        return Gekleurd && WitGrijsPercentage > 0;
    }
}
