/*
 * Holds a person's record as mostly String fields: an id, names, contact and address data, a birth
 * date, the handler, a note and an avatar, plus one boolean. Three constructors fill different
 * subsets, and any field a constructor skips stays null, or false for the boolean, until its
 * setter is called. Nothing is validated or parsed.
 */
package com.alvanix.model;

public class Person {

    String PersoonID;
    String Naam;


    String achternaam;
    String telefoonnummer;
    String emailadres;
    String straat;
    String postcde;
    String plaats;
    /**
     * A primitive boolean, so it defaults to false whenever a constructor leaves it out.
     */
    boolean Geslacht;

    /**
     * Kept as a String, so no date format is enforced and comparisons are textual.
     */
    String Geboortedatum;
    String behandelddoor;
    String noot;

    String avatar;




    /**
     * Leaves every String null and Geslacht false; callers fill the record through setters.
     */
    public Person() {

    }
    /**
     * Sets only id, name, birth date, handler and avatar. Surname, contact, address and note stay
     * null, and Geslacht stays false.
     */
    public Person(String persoonID, String naam,String geboortedatum,String behandelddoor,String avatar) {
        PersoonID = persoonID;
        Naam = naam;
        Geboortedatum=geboortedatum;
        this.behandelddoor=behandelddoor;
        this.avatar=avatar;
    }
    /**
     * Parameter order differs from field order: birth date and Geslacht come right after the name,
     * and the address arrives as plaats, postcde, straat. Because most parameters are Strings,
     * swapping two of them still compiles but stores the values in the wrong fields.
     */
    public Person(String persoonID, String naam,String Geboortedatum,boolean Geslacht,String achternaam, String telefoonnummer, String emailadres, String plaats,String postcde,String straat,String behandelddoor,String noot,String avatar) {
        PersoonID = persoonID;
        Naam = naam;

        this.achternaam = achternaam;
        this.telefoonnummer = telefoonnummer;
        this.emailadres = emailadres;
        this.straat = straat;
        this.postcde = postcde;
        this.plaats = plaats;
        this.behandelddoor = behandelddoor;
        this.Geboortedatum = Geboortedatum;
        this.noot=noot;
        this.Geslacht=Geslacht;
        this.avatar=avatar;
    }
    public String getPersoonID() {
        return PersoonID;
    }

    public void setPersoonID(String persoonID) {
        PersoonID = persoonID;
    }

    public String getNaam() {
        return Naam;
    }

    public void setNaam(String naam) {
        Naam = naam;
    }

    public String getAchternaam() {
        return achternaam;
    }

    public void setAchternaam(String achternaam) {
        this.achternaam = achternaam;
    }

    public String getTelefoonnummer() {
        return telefoonnummer;
    }

    public void setTelefoonnummer(String telefoonnummer) {
        this.telefoonnummer = telefoonnummer;
    }

    public String getEmailadres() {
        return emailadres;
    }

    public void setEmailadres(String emailadres) {
        this.emailadres = emailadres;
    }

    public String getStraat() {
        return straat;
    }

    public void setStraat(String straat) {
        this.straat = straat;
    }

    public String getPostcde() {
        return postcde;
    }

    public void setPostcde(String postcde) {
        this.postcde = postcde;
    }

    public String getPlaats() {
        return plaats;
    }

    public void setPlaats(String plaats) {
        this.plaats = plaats;
    }

    public String getBehandelddoor() {
        return behandelddoor;
    }

    public void setBehandelddoor(String behandelddoor) {
        this.behandelddoor = behandelddoor;
    }

    public boolean isGeslacht() {
        return Geslacht;
    }

    public void setGeslacht(boolean geslacht) {
        Geslacht = geslacht;
    }

    public String getGeboortedatum() {
        return Geboortedatum;
    }

    public void setGeboortedatum(String geboortedatum) {
        Geboortedatum = geboortedatum;
    }

    public String getNoot() {
        return noot;
    }

    public void setNoot(String noot) {
        this.noot = noot;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
