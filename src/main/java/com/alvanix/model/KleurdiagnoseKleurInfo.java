package com.alvanix.model;

/**
 * KIS Kleur diagnose app
 * Class model: KleurdiagnoseKleurInfo
 *
 * Information of a color
 */

public class KleurdiagnoseKleurInfo {
    /*class variables*/
    String Name;
    int ColorGroup;
    int Base;
    boolean IsWarm;

    /**
     * Constructor
     * @param name name of color
     * @param colorGroup color group
     * @param base base number
     * @param isWarm is warm selected
     */
    public KleurdiagnoseKleurInfo(String name, int colorGroup, int base, boolean isWarm){
            Name = name;
            ColorGroup = colorGroup;
            Base = base;
            IsWarm = isWarm;
    }

    /*getters and setters*/
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }
    public int getColorGroup() {
        return ColorGroup;
    }
    public void setColorGroup(int colorGroup) {
        ColorGroup = colorGroup;
    }
    public int getBase() {
        return Base;
    }
    public void setBase(int base) {
        Base = base;
    }
    /**
     * The getter is named isIsWarm, after the field IsWarm, not isWarm.
     */
    public boolean isIsWarm() {
        return IsWarm;
    }
    public void setIsWarm(boolean isWarm) {
        IsWarm = isWarm;
    }


}
