/*
 * Records one treatment keyed by a treatment id and a person id, with a date, a description and a
 * colour diagnosis. The diagnosis uses two parallel field sets, one for Aanzet and one for
 * LengtenEnPunten. Each set holds a colour, a grey-percentage string, a warm flag and a gekleurd
 * flag, and a desired colour with its permanent flag sits alongside them. Three constructors fill
 * none, three or all fields, and getters return exactly what was stored, including null.
 */
package com.alvanix.model;

public class PersonTreatment {

    String BehandelingId;
    String PersoonId;
    /**
     * The date is a plain String, so ordering or parsing treatments by date is left to callers.
     */
    String Datum;
    String Omschrijving;
    String  KleurdiagnoseWenskleur ;
    String  KleurdiagnoseAanzet ;
    String  KleurdiagnoseLengtenEnPunten ;
    /**
     * Percentages are Strings rather than ints, so a value like "30" must be parsed before any
     * arithmetic, and an empty or non-numeric value is stored without complaint.
     */
    String  KleurdiagnoseAanzetWitGrijsPercentage ;
    String  KleurdiagnoseLengtenEnPuntenWitGrijsPercentage ;
    /**
     * These flags use the Boolean wrapper, so each can be null as well as true or false. Null
     * means the value was never set, which differs from false.
     */
    Boolean  KleurdiagnoseAanzetWarm ;
    Boolean  KleurdiagnoseLengtenEnPuntenWarm ;
    Boolean  KleurdiagnoseAanzetGekleurd ;
    Boolean  KleurdiagnoseLengtenEnPuntenGekleurd ;
    Boolean  KleurdiagnoseWenskleurPermanent ;

    /**
     * Leaves every field null, including the Boolean flags, so all accessors return null until
     * their setters are called.
     */
    public PersonTreatment() {
    }

    /**
     * Sets only the two ids and the date. The description and every diagnosis field stay null, so
     * a treatment built this way has no diagnosis data.
     */
    public PersonTreatment(String behandelingId, String persoonId, String datum) {
        BehandelingId = behandelingId;
        PersoonId = persoonId;
        Datum = datum;
    }

    /**
     * The arguments follow the field declaration order exactly. Because there are runs of adjacent
     * String and Boolean parameters, such as the Aanzet and LengtenEnPunten pairs, swapping two of
     * them compiles but silently exchanges the two hair zones.
     */
    public PersonTreatment(String behandelingId, String persoonId, String datum, String omschrijving, String kleurdiagnoseWenskleur, String kleurdiagnoseAanzet, String kleurdiagnoseLengtenEnPunten, String kleurdiagnoseAanzetWitGrijsPercentage, String kleurdiagnoseLengtenEnPuntenWitGrijsPercentage, Boolean kleurdiagnoseAanzetWarm, Boolean kleurdiagnoseLengtenEnPuntenWarm, Boolean kleurdiagnoseAanzetGekleurd, Boolean kleurdiagnoseLengtenEnPuntenGekleurd, Boolean kleurdiagnoseWenskleurPermanent) {
        BehandelingId = behandelingId;
        PersoonId = persoonId;
        Datum = datum;
        Omschrijving = omschrijving;
        KleurdiagnoseWenskleur = kleurdiagnoseWenskleur;
        KleurdiagnoseAanzet = kleurdiagnoseAanzet;
        KleurdiagnoseLengtenEnPunten = kleurdiagnoseLengtenEnPunten;
        KleurdiagnoseAanzetWitGrijsPercentage = kleurdiagnoseAanzetWitGrijsPercentage;
        KleurdiagnoseLengtenEnPuntenWitGrijsPercentage = kleurdiagnoseLengtenEnPuntenWitGrijsPercentage;
        KleurdiagnoseAanzetWarm = kleurdiagnoseAanzetWarm;
        KleurdiagnoseLengtenEnPuntenWarm = kleurdiagnoseLengtenEnPuntenWarm;
        KleurdiagnoseAanzetGekleurd = kleurdiagnoseAanzetGekleurd;
        KleurdiagnoseLengtenEnPuntenGekleurd = kleurdiagnoseLengtenEnPuntenGekleurd;
        KleurdiagnoseWenskleurPermanent = kleurdiagnoseWenskleurPermanent;
    }

    public String getBehandelingId() {
        return BehandelingId;
    }

    public void setBehandelingId(String behandelingId) {
        BehandelingId = behandelingId;
    }

    public String getPersoonId() {
        return PersoonId;
    }

    public void setPersoonId(String persoonId) {
        PersoonId = persoonId;
    }

    /**
     * Returns the stored text unchanged, or null when the object came from the no-argument
     * constructor.
     */
    public String getDatum() {
        return Datum;
    }

    public void setDatum(String datum) {
        Datum = datum;
    }

    public String getOmschrijving() {
        return Omschrijving;
    }

    public void setOmschrijving(String omschrijving) {
        Omschrijving = omschrijving;
    }

    public String getKleurdiagnoseWenskleur() {
        return KleurdiagnoseWenskleur;
    }

    public void setKleurdiagnoseWenskleur(String kleurdiagnoseWenskleur) {
        KleurdiagnoseWenskleur = kleurdiagnoseWenskleur;
    }

    public String getKleurdiagnoseAanzet() {
        return KleurdiagnoseAanzet;
    }

    public void setKleurdiagnoseAanzet(String kleurdiagnoseAanzet) {
        KleurdiagnoseAanzet = kleurdiagnoseAanzet;
    }

    public String getKleurdiagnoseLengtenEnPunten() {
        return KleurdiagnoseLengtenEnPunten;
    }

    public void setKleurdiagnoseLengtenEnPunten(String kleurdiagnoseLengtenEnPunten) {
        KleurdiagnoseLengtenEnPunten = kleurdiagnoseLengtenEnPunten;
    }

    /**
     * Returns the raw String. A caller converting it with Integer.parseInt gets a
     * NumberFormatException for null, empty or non-numeric text.
     */
    public String getKleurdiagnoseAanzetWitGrijsPercentage() {
        return KleurdiagnoseAanzetWitGrijsPercentage;
    }

    public void setKleurdiagnoseAanzetWitGrijsPercentage(String kleurdiagnoseAanzetWitGrijsPercentage) {
        KleurdiagnoseAanzetWitGrijsPercentage = kleurdiagnoseAanzetWitGrijsPercentage;
    }

    public String getKleurdiagnoseLengtenEnPuntenWitGrijsPercentage() {
        return KleurdiagnoseLengtenEnPuntenWitGrijsPercentage;
    }

    public void setKleurdiagnoseLengtenEnPuntenWitGrijsPercentage(String kleurdiagnoseLengtenEnPuntenWitGrijsPercentage) {
        KleurdiagnoseLengtenEnPuntenWitGrijsPercentage = kleurdiagnoseLengtenEnPuntenWitGrijsPercentage;
    }

    /**
     * Returns the wrapper as stored. Assigning it to a primitive boolean unboxes it and throws a
     * NullPointerException when the flag was never set.
     */
    public Boolean getKleurdiagnoseAanzetWarm() {
        return KleurdiagnoseAanzetWarm;
    }

    public void setKleurdiagnoseAanzetWarm(Boolean kleurdiagnoseAanzetWarm) {
        KleurdiagnoseAanzetWarm = kleurdiagnoseAanzetWarm;
    }

    public Boolean getKleurdiagnoseLengtenEnPuntenWarm() {
        return KleurdiagnoseLengtenEnPuntenWarm;
    }

    public void setKleurdiagnoseLengtenEnPuntenWarm(Boolean kleurdiagnoseLengtenEnPuntenWarm) {
        KleurdiagnoseLengtenEnPuntenWarm = kleurdiagnoseLengtenEnPuntenWarm;
    }

    public Boolean getKleurdiagnoseAanzetGekleurd() {
        return KleurdiagnoseAanzetGekleurd;
    }

    public void setKleurdiagnoseAanzetGekleurd(Boolean kleurdiagnoseAanzetGekleurd) {
        KleurdiagnoseAanzetGekleurd = kleurdiagnoseAanzetGekleurd;
    }

    public Boolean getKleurdiagnoseLengtenEnPuntenGekleurd() {
        return KleurdiagnoseLengtenEnPuntenGekleurd;
    }

    public void setKleurdiagnoseLengtenEnPuntenGekleurd(Boolean kleurdiagnoseLengtenEnPuntenGekleurd) {
        KleurdiagnoseLengtenEnPuntenGekleurd = kleurdiagnoseLengtenEnPuntenGekleurd;
    }

    /**
     * Null-capable like the other flags, so test for null before using it in a condition.
     */
    public Boolean getKleurdiagnoseWenskleurPermanent() {
        return KleurdiagnoseWenskleurPermanent;
    }

    public void setKleurdiagnoseWenskleurPermanent(Boolean kleurdiagnoseWenskleurPermanent) {
        KleurdiagnoseWenskleurPermanent = kleurdiagnoseWenskleurPermanent;
    }
}
