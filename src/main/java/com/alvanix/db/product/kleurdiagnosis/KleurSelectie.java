/*
 * Holds one shared set of hair-colour choices and turns it into an ordered list of advice steps.
 * Setters fill a single lazily created instance. The static getResult then reads that instance and
 * asks KleurdiagnoseKleurToepassingInfo for a code per part, one for haar and one for lp. It asks
 * KleurdiagnoseKleurInfo for the wished colour's data, adjusts the two codes with its own rules,
 * and appends header/info Result pairs whose texts come from the Context's string resources. The
 * three private helpers build the mixing text for the no-grey, under-50% and 50%-plus grey cases,
 * and because every caller shares one instance, whatever was set last decides the output.
 */
package com.alvanix.db.product.kleurdiagnosis;

import android.content.Context;

import com.alvanix.R;

import java.io.Serializable;

/**
 * Implements Serializable and is reached only through getKleurSelectie, since the constructor is
 * private; the haar fields drive every Aanzet entry and the lp fields every LengtenEnPunten entry.
 */
public class KleurSelectie implements Serializable {
	// Constants
	private static String header = "header";
	private static String info = "info";


	// Singleton referentie
	private static KleurSelectie ref = null;

    // Parameters
    private int haarKleur = 6;
    /**
     * Defaults describe a coloured, warm-toned part at level 6 with no grey. The level is compared
     * numerically with KleurdiagnoseKleurInfo.Base, and the coloured flag decides between the ONT
     * and DT 3% overrides in getResult.
     */
    private boolean haarGekleurd = true;
    private boolean haarWarmeTint = true;
    /**
     * Grey percentage is read in three bands: 0 or less, above 0 and below 50, and 50 or more.
     * Each band selects a different mixing helper, and 50 or more on an uncoloured part also
     * forces the DT 3% code.
     */
    private int haarWitGrijsPercentage = 0;
    /**
     * The lp fields mirror the haar fields one for one and are checked by the same rules, only
     * feeding sinfoLp and the LengtenEnPunten-labelled entries instead.
     */
    private int lpKleur = 6;
    private boolean lpGekleurd = true;
    private boolean lpWarmeTint = true;
    private int lpWitGrijsPercentage = 0;
    /**
     * Wished colour as text such as the default "6N". KleurdiagnoseKleurInfo reads the whole
     * string, while getOnlyNumerics extracts its digits when a numeric level is needed after
     * pre-pigmenting.
     */
    private String wensKleur = "6N";
    /**
     * When false, getResult skips the whole diagnosis and returns the fixed six-entry plan of
     * mixing, applying and tip steps.
     */
    private boolean wensPerm = true;
    
    // Private Constructor
    private KleurSelectie() {
    }
    
    // Geeft de enige referentie van deze class
    public static KleurSelectie getKleurSelectie() {
    	// The instance is made on the first call and the same object is returned afterwards, so
    	// all setters and getResult read and write one shared state.
    	if(ref == null) {
    		ref = new KleurSelectie();
    	}
        return ref; 
    }
    
    /**
     * Always throws, so clone can never yield a second instance next to the shared one.
     */
    public Object clone() throws CloneNotSupportedException {
    	throw new CloneNotSupportedException();
    }
    
    // Results
    public static Result[] getResult(Context context) {
        
        // One Result is reused as a scratch object: each step sets Text and Type and stores
        // whatever Copy() returns, so later changes to the scratch fields happen after the
        // previous entry was stored. The initial "std info" text is overwritten before the first
        // store on every path.
        Result result;
        KleurSelectie selectie;
        Result[] arrResults;
        
        // lastSpot is the next free slot. The array has 20 slots; counting every branch, at most
        // 18 are filled (2 each for pre-pigmenting, washing, bleaching and correction, up to 8 for
        // the grey section, 2 for the tip), so trailing slots stay null.
        int lastSpot = 0;
        int maxArrayLenght = 20;
        
        selectie = KleurSelectie.getKleurSelectie();
        arrResults = new Result[maxArrayLenght];
        result = new Result(header,"std info");
    	
        // Non-permanent wish: fixed rinse plan of three header/info pairs, with no dependence on
        // any hair field or the wished colour.
        if (!selectie.wensPerm) {
        	// mengen, opbrengen, inwerktijd & tip
        	result.Text = context.getString(R.string.MengenKleurspoeling);
        	result.Type = header;
        	arrResults[lastSpot] = result.Copy(); lastSpot++;

        	result.Text = context.getString(R.string.KleurspoelingShortInfo);
        	result.Type = info;
        	arrResults[lastSpot] = result.Copy(); lastSpot++;

        	result.Text = context.getString(R.string.Opbrengen);
        	result.Type = header;
        	arrResults[lastSpot] = result.Copy(); lastSpot++;

        	result.Text = context.getString(R.string.Inwerktijd20tot30);
        	result.Type = info;
        	arrResults[lastSpot] = result.Copy(); lastSpot++;
        	
        	result.Text = context.getString(R.string.Tip);
        	result.Type = header;
        	arrResults[lastSpot] = result.Copy(); lastSpot++;

        	result.Text = context.getString(R.string.TipOptimaalKleurresultaat);
        	result.Type = info;
        	arrResults[lastSpot] = result.Copy(); lastSpot++;
        }
        else {
        
        	// Claasses
        	KleurdiagnoseKleurToepassingInfo sinfoAan = new KleurdiagnoseKleurToepassingInfo();
        	// Each part gets its own code from its current level against the wished colour. The
        	// rest of the method reads and overrides the Code field of these two objects, and some
        	// branches call setToepassingInfo again with another level.
        	sinfoAan.setToepassingInfo(selectie.haarKleur, selectie.wensKleur, context);
        	
        	KleurdiagnoseKleurToepassingInfo sinfoLp = new KleurdiagnoseKleurToepassingInfo();
        	sinfoLp.setToepassingInfo(selectie.lpKleur, selectie.wensKleur, context);
        	
        	KleurdiagnoseKleurInfo kleurinfo = new KleurdiagnoseKleurInfo();
        	// Loads Base, Iswarm, Name and the series checks for the wished colour; every later
        	// rule compares the hair fields against this object.
        	kleurinfo.getKleurInfo(selectie.wensKleur, context);
        	
        	// check voor niet mogelijk
        	if (kleurinfo.isKleurUit12Serie()) {
        		// Wished colours from the 12 series are ruled out when either part is uncoloured
        		// and has any grey; e.g. lp uncoloured with 10% grey gives NM even if the Aanzet
        		// is coloured.
        		if ((!selectie.haarGekleurd && selectie.haarWitGrijsPercentage > 0) || (!selectie.lpGekleurd && selectie.lpWitGrijsPercentage > 0)) {
        			sinfoAan.Code = "NM";
        		}
        	}
        	// Only sinfoAan is set to NM above, but an NM code from either setToepassingInfo call
        	// also ends the plan here with just these two entries, skipping every later step
        	// including the tip.
        	if (sinfoAan.Code.equals("NM") || sinfoLp.Code.equals("NM")) {
        		// Niet mogelijk
            	result.Text = context.getString(R.string.NietMogelijk);
            	result.Type = header;
            	arrResults[lastSpot] = result.Copy(); lastSpot++;

            	result.Text = context.getString(R.string.NietMogelijkShortInfo);
            	result.Type = info;
            	arrResults[lastSpot] = result.Copy();
        	}
        	else {
        		// check voor ontkleuren
	        	if (selectie.haarGekleurd && selectie.haarKleur < kleurinfo.Base) {
	        		// A coloured part below the target Base must be lifted first; e.g. haarKleur 5
	        		// with Base 7 becomes ONT, replacing whatever code setToepassingInfo gave.
	        		sinfoAan.Code = "ONT";
	        	}
	        	if (selectie.lpGekleurd && selectie.lpKleur < kleurinfo.Base) {
	        		sinfoLp.Code = "ONT";
	        	}
        	
	        	// check of er 3% developer nodig is
	        	if (!selectie.haarGekleurd && selectie.haarWitGrijsPercentage >= 50) {
	        		// An uncoloured part with 50% or more grey gets DT 3%. ONT needs a coloured
	        		// part and this needs an uncoloured one, so the two overrides never hit the
	        		// same part.
	        		sinfoAan.Code = "DT 3%";
	        	}
	        	if (!selectie.lpGekleurd && selectie.lpWitGrijsPercentage >= 50) {
	        		sinfoLp.Code = "DT 3%";
	        	}

	        	// boolean voor voorpigmenteren
	        	boolean bIsAanzetVoorpigmenteren = sinfoAan.Code.toString().equals("VP");
	        	boolean bIsLengtenEnPuntenVoorpigmenteren = sinfoLp.Code.toString().equals("VP");
	        	
	        	// Pre-pigmenting is dropped for an uncoloured part, which gets DT 3% instead. This
	        	// must run before the entries below so no pre-pigment step is listed for that
	        	// part.
	        	if (bIsAanzetVoorpigmenteren && !selectie.haarGekleurd) {
	        		bIsAanzetVoorpigmenteren = false;
	        		sinfoAan.Code = "DT 3%";
	        	}
	        	if (bIsLengtenEnPuntenVoorpigmenteren && !selectie.lpGekleurd) {
	        		bIsLengtenEnPuntenVoorpigmenteren = false;
	        		sinfoLp.Code = "DT 3%";
	        	}
	        	
				// One unlabelled step when both parts need pre-pigmenting, otherwise one step
				// labelled with the single part that does.
				if (bIsAanzetVoorpigmenteren && bIsLengtenEnPuntenVoorpigmenteren) {
					// voorpigmenteren beide
	            	result.Text = context.getString(R.string.Voorpigmenteren);
	            	result.Type = header;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	
	            	result.Text = context.getString(R.string.VoorpigmenterenShortInfo);
	            	result.Type = info;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;
				}	        	
				else if (bIsAanzetVoorpigmenteren) {
					// voorpigmenteren Aanzet
		        	result.Text = context.getString(R.string.Voorpigmenteren) + " " + context.getString(R.string.Aanzet);
		        	result.Type = header;
		        	arrResults[lastSpot] = result.Copy(); lastSpot++;
		
		        	result.Text = context.getString(R.string.VoorpigmenterenShortInfo);
		        	result.Type = info;
		        	arrResults[lastSpot] = result.Copy(); lastSpot++;
	        	}
	        	else if (bIsLengtenEnPuntenVoorpigmenteren) {
					// voorpigmenteren Lengten & Punten
		        	result.Text = context.getString(R.string.Voorpigmenteren) + " " + context.getString(R.string.LengtenEnPunten);
		        	result.Type = header;
		        	arrResults[lastSpot] = result.Copy(); lastSpot++;
		
		        	result.Text = context.getString(R.string.VoorpigmenterenShortInfo);
		        	result.Type = info;
		        	arrResults[lastSpot] = result.Copy(); lastSpot++;
	        	}

	        	// After pre-pigmenting, the part is treated as already at the wished level: the
	        	// digits of wensKleur give that level, e.g. "6N" gives 6 and "12N" gives 10, and
	        	// the code is recomputed. If wensKleur has no digits, Integer.valueOf gets an
	        	// empty string and throws NumberFormatException.
	        	if (bIsAanzetVoorpigmenteren) {
	        		sinfoAan.setToepassingInfo(Integer.valueOf(getOnlyNumerics(selectie.wensKleur)), selectie.wensKleur, context);
	        	}
	        	if (bIsLengtenEnPuntenVoorpigmenteren) {
	        		sinfoLp.setToepassingInfo(Integer.valueOf(getOnlyNumerics(selectie.wensKleur)), selectie.wensKleur, context);
	        	}
	        	
	        	// boolean voor ontkleuren
	        	boolean bIsAanzetOntkleuren = false;
	        	// Both "2x ONT" and "ONT" count as lightening; the flags read codes after the
	        	// recompute above, so a pre-pigmented part is judged by its new code.
	        	if (sinfoAan.Code.toString().equals("2x ONT") || sinfoAan.Code.toString().equals("ONT")) {
	        		bIsAanzetOntkleuren = true;
	        	}
	        	boolean bIsLengtenEnPuntenOntkleuren = false;
	        	if (sinfoLp.Code.toString().equals("2x ONT") || sinfoLp.Code.toString().equals("ONT")) {
	        		bIsLengtenEnPuntenOntkleuren = true;
	        	}
	        	
	        	// Blondeerwassing, blonderen en kleurcorrectie
	        	boolean bHasKleurcorrectie = false;
	        	// deel stays "1" for every washing and bleaching entry; it fills the format
	        	// argument of the ShortInfo resource strings.
	        	String deel = "1";
	        	// Combined wash when both parts are coloured and each passes the per-part test:
	        	// same level as Base but different warmth, or flagged for lightening with Base at
	        	// most two levels above its level. E.g. haarKleur 6, Base 8, ONT passes (8 is in
	        	// 6..8); Base 9 would not.
	        	if (selectie.haarGekleurd && selectie.lpGekleurd &&
	        			((kleurinfo.Base == selectie.haarKleur && kleurinfo.Iswarm != selectie.haarWarmeTint || bIsAanzetOntkleuren && kleurinfo.Base >= selectie.haarKleur && kleurinfo.Base <= selectie.haarKleur + 2) &&
	        					(kleurinfo.Base == selectie.lpKleur && kleurinfo.Iswarm != selectie.lpWarmeTint  || bIsLengtenEnPuntenOntkleuren && kleurinfo.Base >= selectie.lpKleur && kleurinfo.Base <= selectie.lpKleur + 2) ||
	        				(bIsAanzetOntkleuren && kleurinfo.Base >= selectie.haarKleur && kleurinfo.Base <= selectie.haarKleur + 2 &&
	        						bIsLengtenEnPuntenOntkleuren && kleurinfo.Base >= selectie.lpKleur && kleurinfo.Base <= selectie.lpKleur + 2))) {
	        		
	        		result.Text = context.getString(R.string.Blondeerwassing);
		        	result.Type = header;
		        	arrResults[lastSpot] = result.Copy(); lastSpot++;

		        	result.Text = String.format(context.getString(R.string.BlondeerwassingShortInfo), deel);
		        	result.Type = info;
		        	arrResults[lastSpot] = result.Copy(); lastSpot++;
		        	
		        	// Clearing the flags of the washed parts keeps the Blonderen step below from
		        	// listing them again.
		        	bIsAanzetOntkleuren = false;
		        	bIsLengtenEnPuntenOntkleuren = false;
	        	}
	        	else if (selectie.haarGekleurd && (kleurinfo.Base == selectie.haarKleur && kleurinfo.Iswarm != selectie.haarWarmeTint || bIsAanzetOntkleuren && kleurinfo.Base >= selectie.haarKleur && kleurinfo.Base <= selectie.haarKleur + 2)) {
	        		
	        		// Only the Aanzet passes here; clearing just its flag lets a remaining lp
	        		// lightening still lead to a Blonderen step.
	        		result.Text = context.getString(R.string.Blondeerwassing) + " " + context.getString(R.string.Aanzet);
		        	result.Type = header;
		        	arrResults[lastSpot] = result.Copy(); lastSpot++;

		        	result.Text = String.format(context.getString(R.string.BlondeerwassingShortInfo), deel);
		        	result.Type = info;
		        	arrResults[lastSpot] = result.Copy(); lastSpot++;

		        	bIsAanzetOntkleuren = false;
	        	}
	        	else if (selectie.lpGekleurd && (kleurinfo.Base == selectie.lpKleur && kleurinfo.Iswarm != selectie.lpWarmeTint || bIsLengtenEnPuntenOntkleuren && kleurinfo.Base >= selectie.lpKleur && kleurinfo.Base <= selectie.lpKleur + 2)) {
	        		
	        		// Only the lp part passes; its flag is cleared while an Aanzet flag, if any,
	        		// stays for Blonderen.
	        		result.Text = context.getString(R.string.Blondeerwassing) + " " + context.getString(R.string.LengtenEnPunten);
		        	result.Type = header;
		        	arrResults[lastSpot] = result.Copy(); lastSpot++;

		        	result.Text = String.format(context.getString(R.string.BlondeerwassingShortInfo), deel);
		        	result.Type = info;
		        	arrResults[lastSpot] = result.Copy(); lastSpot++;

		        	bIsLengtenEnPuntenOntkleuren = false;
	        	}
	
	        	// Runs for parts still flagged after washing; e.g. Aanzet ONT from level 6 to Base
	        	// 9 lies outside 6..8, gets no wash, and is bleached here.
	        	if (bIsAanzetOntkleuren || bIsLengtenEnPuntenOntkleuren) {

	        		// The label is " Aanzet" when only the Aanzet is flagged, " LengtenEnPunten"
	        		// when only lp is, and empty when both are.
	        		String extraHeaderText = "";
	        		if (bIsAanzetOntkleuren) {
	        			if (!bIsLengtenEnPuntenOntkleuren) {
	        				extraHeaderText = " " + context.getString(R.string.Aanzet);
	        			}
	        		}
	        		else {
	        			extraHeaderText = " " + context.getString(R.string.LengtenEnPunten);
	        		}
	        		
	            	result.Text = context.getString(R.string.Blonderen) + extraHeaderText;
	            	result.Type = header;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;

	            	// Outside the 12 series, bleaching marks a colour correction, which is added
	            	// below only if the wished colour is also superLighter.
	            	if (!kleurinfo.isKleurUit12Serie()) {
	            		bHasKleurcorrectie = true;
	            	}

	            	result.Text = String.format(context.getString(R.string.BlonderenShortInfo), deel);
	            	result.Type = info;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	        	}

	        	// kleurcorrectie
	        	if (bHasKleurcorrectie && kleurinfo.isSuperLighter()) {
	        		result.Text = context.getString(R.string.Kleurcorrectie);
	            	result.Type = header;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	
	            	result.Text = context.getString(R.string.KleurcorrectieShortInfo);
	            	result.Type = info;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	        	}
	        	
	    		// toepassingsinfo ophalen Aanzet
	    		if (sinfoAan.Code.equals("2x ONT") || sinfoAan.Code.equals("ONT")) {
	    			// Parts with a lightening code are recomputed with the target Base as their
	    			// current level, since after lifting they are taken to be there. This checks
	    			// Code rather than the flags, so washed parts are recomputed too.
	    			sinfoAan.setToepassingInfo(kleurinfo.Base, selectie.wensKleur, context);
	    		}
	    		// toepassingsinfo ophalen LP
	    		if (sinfoLp.Code.toString().equals("2x ONT") || sinfoLp.Code.toString().equals("ONT")) {
	    			sinfoLp.setToepassingInfo(kleurinfo.Base, selectie.wensKleur, context);
	    		}

    			// check of bij Aanzet en/of Lp 9 of 12% developer moet ingezet worden
    			boolean bAanzet9or12 = false;
	    		// These flags only feed the timing choice below; they read the codes after every
	    		// override and recompute above.
	    		if (sinfoAan.Code.toString().equals("DT 9%") || sinfoAan.Code.toString().equals("DT 12%")) {
	    			bAanzet9or12 = true;
	    		}
	    		boolean bLengtenEnPunten9or12 = false;
	    		if (sinfoLp.Code.toString().equals("DT 9%") || sinfoLp.Code.toString().equals("DT 12%")) {
	    			bLengtenEnPunten9or12 = true;
	    		}
	    		
	    		// inwerktijden
	    		String inwerktijdBeide = context.getString(R.string.Inwerktijd30tot35);
	    		String inwerktijdAanzet = context.getString(R.string.Inwerktijd30tot35);
	    		String inwerktijdLengtenEnPunten = context.getString(R.string.Inwerktijd30tot35);
	    		if (kleurinfo.isSuperLighter() && bAanzet9or12 && bLengtenEnPunten9or12) {
	    			inwerktijdBeide = context.getString(R.string.Inwerktijd45tot50);
	    			inwerktijdAanzet = context.getString(R.string.Inwerktijd45tot50);
	    			inwerktijdLengtenEnPunten = context.getString(R.string.Inwerktijd45tot50);
	    		}
	    		else if (kleurinfo.isSuperLighter() && bAanzet9or12) {
	    			inwerktijdAanzet = context.getString(R.string.Inwerktijd45tot50);
	    		}
	    		else if (kleurinfo.isSuperLighter() && bLengtenEnPunten9or12) {
	    			inwerktijdLengtenEnPunten = context.getString(R.string.Inwerktijd45tot50);
	    		}
	    		
	    		// permanente kleuren
	    		if (selectie.haarWitGrijsPercentage > 0 && selectie.haarWitGrijsPercentage < 50 && selectie.lpWitGrijsPercentage > 0 && selectie.lpWitGrijsPercentage < 50) {
	    			
	    			// percentages voor haar en lp samen
    				int iAanzet = selectie.haarKleur;
    				// This chain handles parts above 0 and below 50% grey; the 50%-plus and
    				// no-grey chains below follow the same pattern. Each part lies in exactly one
    				// band, so it is handled by exactly one chain, and the three chains together
    				// add at most 8 entries.
    				int iLengtenEnPunten = selectie.lpKleur;
    				
    				// Equal codes allow one shared mix, but only when both parts also share level
    				// and coloured state; otherwise each part is mixed and applied on its own with
    				// its own time.
    				if (sinfoAan.Code.equals(sinfoLp.Code)) {
    					boolean bAenLenPAreSame = false;
    					if (selectie.haarGekleurd == selectie.lpGekleurd && iAanzet == iLengtenEnPunten) {
    						bAenLenPAreSame = true;
    					}
    					if (bAenLenPAreSame) { // samen mengen en inwerken
	    		        	result.Text = context.getString(R.string.Mengen);
	    		        	result.Type = header;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
			
	    		        	// The part's level and coloured flag decide which of the helper's two
	    		        	// texts is used.
	    		        	result.Text = selectie.newGetPermanenteKleuringTot50Grijs(sinfoAan.Code, iAanzet, selectie.haarGekleurd, kleurinfo, context);
	    		        	result.Type = info;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	
			            	result.Text = context.getString(R.string.Opbrengen);
			            	result.Type = header;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	
			            	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdBeide;
			            	result.Type = info;
	    		        	arrResults[lastSpot] = result.Copy(); lastSpot++;
	    				}
	    				else { // mengen, opbrengen en inwerken per deel (aan/lp)
	    		        	result.Text = context.getString(R.string.Mengen) + " " + context.getString(R.string.Aanzet);
	    		        	result.Type = header;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	
	    		        	result.Text = selectie.newGetPermanenteKleuringTot50Grijs(sinfoAan.Code, iAanzet, selectie.haarGekleurd, kleurinfo, context);
	    		        	result.Type = info;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	
	    		        	result.Text = context.getString(R.string.Mengen) + " " + context.getString(R.string.LengtenEnPunten);
	    		        	result.Type = header;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	    		        	
	    		        	// Codes are equal in this branch, so sinfoAan.Code stands for the lp
	    		        	// part as well.
	    		        	result.Text = selectie.newGetPermanenteKleuringTot50Grijs(sinfoAan.Code, iLengtenEnPunten, selectie.lpGekleurd, kleurinfo, context);
	    		        	result.Type = info;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
			            	
	    		        	result.Text = context.getString(R.string.Opbrengen) + " " + context.getString(R.string.Aanzet);
	    		        	result.Type = header;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	
	    		        	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdAanzet;
	    		        	result.Type = info;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
			            	
	    		        	result.Text = context.getString(R.string.Opbrengen) + " " + context.getString(R.string.LengtenEnPunten);
	    		        	result.Type = header;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	
	    		        	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdLengtenEnPunten;
	    		        	result.Type = info;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	    		        }
	    			}
	    			else { // verschillende codes, mengen, opbrengen en inwerken per deel (aan/lp)
	    	        	// Different codes: each part is mixed with its own code, level and
	    	        	// coloured flag, then applied with its own time.
	    	        	result.Text = context.getString(R.string.Mengen) + " " + context.getString(R.string.Aanzet);
	    	        	result.Type = header;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	
	    	        	result.Text = selectie.newGetPermanenteKleuringTot50Grijs(sinfoAan.Code, selectie.haarKleur, selectie.haarGekleurd, kleurinfo, context);
	    	        	result.Type = info;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	
	    	        	result.Text = context.getString(R.string.Mengen) + " " + context.getString(R.string.LengtenEnPunten);
	    	        	result.Type = header;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	    	        	
	    	        	result.Text = selectie.newGetPermanenteKleuringTot50Grijs(sinfoLp.Code, iLengtenEnPunten, selectie.lpGekleurd, kleurinfo, context);
	    	        	result.Type = info;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;
		            	
	    	        	result.Text = context.getString(R.string.Opbrengen) + " " + context.getString(R.string.Aanzet);
	    	        	result.Type = header;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	
	    	        	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdAanzet;
	    	        	result.Type = info;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;
		            	
	    	        	result.Text = context.getString(R.string.Opbrengen) + " " + context.getString(R.string.LengtenEnPunten);
	    	        	result.Type = header;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	
	    	        	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdLengtenEnPunten;
	    	        	result.Type = info;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;
		            }
	    		}
	    		else if (selectie.haarWitGrijsPercentage > 0 && selectie.haarWitGrijsPercentage < 50) { // alleen Aanzet tot 50% grijs
	    		
	    			// Reached only when lp is outside this band; lp is then handled by one of the
	    			// later chains.
	    			result.Text = context.getString(R.string.Mengen) + " " + context.getString(R.string.Aanzet);
		        	result.Type = header;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;

		        	result.Text = selectie.newGetPermanenteKleuringTot50Grijs(sinfoAan.Code, selectie.haarKleur, selectie.haarGekleurd, kleurinfo, context);
		        	result.Type = info;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;
		        	
		        	result.Text = context.getString(R.string.Opbrengen) + " " + context.getString(R.string.Aanzet);
		        	result.Type = header;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;

		        	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdAanzet;
		        	result.Type = info;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	    		}
	    		else if (selectie.lpWitGrijsPercentage > 0 && selectie.lpWitGrijsPercentage < 50) { // alleen Lengten & Punten tot 50% grijs
	    					    		
	    			// Only lp is in this band; the Aanzet is handled by one of the later chains.
	    			result.Text = context.getString(R.string.Mengen) + " " + context.getString(R.string.LengtenEnPunten);
		        	result.Type = header;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;

		        	result.Text = selectie.newGetPermanenteKleuringTot50Grijs(sinfoLp.Code, selectie.lpKleur, selectie.lpGekleurd, kleurinfo, context);
		        	result.Type = info;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	    			
		        	result.Text = context.getString(R.string.Opbrengen) + " " + context.getString(R.string.LengtenEnPunten);
		        	result.Type = header;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;

		        	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdLengtenEnPunten;
		        	result.Type = info;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	    		}

	    		// percentages voor haar en lp samen
	    		if (selectie.haarWitGrijsPercentage > 0 && selectie.haarWitGrijsPercentage >= 50 && selectie.lpWitGrijsPercentage > 0 && selectie.lpWitGrijsPercentage >= 50) {

	    			// Same structure as the under-50 chain, but the texts come from the 50%-plus
	    			// helper.
	    			if (sinfoAan.Code.equals(sinfoLp.Code)) {
	    				int iAanzet = selectie.haarKleur;
	    				int iLengtenEnPunten = selectie.lpKleur;

	    				boolean bAenLenPAreSame = false;
    					if (selectie.haarGekleurd == selectie.lpGekleurd && iAanzet == iLengtenEnPunten) {
    						bAenLenPAreSame = true;
    					}
    					if (bAenLenPAreSame) { // samen mengen en inwerken
	    		        	result.Text = context.getString(R.string.Mengen);
	    		        	result.Type = header;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
			
	    		        	result.Text = selectie.newGetPermanenteKleuringTot100Grijs(sinfoAan.Code, iAanzet, selectie.haarGekleurd, kleurinfo, context);
	    		        	result.Type = info;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	
			            	result.Text = context.getString(R.string.Opbrengen);
			            	result.Type = header;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	
			            	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdBeide;
			            	result.Type = info;
	    		        	arrResults[lastSpot] = result.Copy(); lastSpot++;
	    				}
	    				else { // mengen, opbrengen en inwerken per deel (aan/lp)
	    		        	result.Text = context.getString(R.string.Mengen) + " " + context.getString(R.string.Aanzet);
	    		        	result.Type = header;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	
	    		        	result.Text = selectie.newGetPermanenteKleuringTot100Grijs(sinfoAan.Code, iAanzet, selectie.haarGekleurd, kleurinfo, context);
	    		        	result.Type = info;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	
	    		        	result.Text = context.getString(R.string.Mengen) + " " + context.getString(R.string.LengtenEnPunten);
	    		        	result.Type = header;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	    		        	
	    		        	result.Text = selectie.newGetPermanenteKleuringTot100Grijs(sinfoAan.Code, iLengtenEnPunten, selectie.lpGekleurd, kleurinfo, context);
	    		        	result.Type = info;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
			            	
	    		        	result.Text = context.getString(R.string.Opbrengen) + " " + context.getString(R.string.Aanzet);
	    		        	result.Type = header;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	
	    		        	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdAanzet;
	    		        	result.Type = info;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
			            	
	    		        	result.Text = context.getString(R.string.Opbrengen) + " " + context.getString(R.string.LengtenEnPunten);
	    		        	result.Type = header;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	
	    		        	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdLengtenEnPunten;
	    		        	result.Type = info;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	    		        }
	    			}
	    			else {
		    	    	// Different codes: separate mix and apply steps per part.
		    	    	result.Text = context.getString(R.string.Mengen) + " " + context.getString(R.string.Aanzet);
		    	    	result.Type = header;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;

		    	    	result.Text = selectie.newGetPermanenteKleuringTot100Grijs(sinfoAan.Code, selectie.haarKleur, selectie.haarGekleurd, kleurinfo, context);
		    	    	result.Type = info;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;

		            	result.Text = context.getString(R.string.Mengen) + " " + context.getString(R.string.LengtenEnPunten);
		            	result.Type = header;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;

		            	result.Text = selectie.newGetPermanenteKleuringTot100Grijs(sinfoLp.Code, selectie.lpKleur, selectie.lpGekleurd, kleurinfo, context);
		            	result.Type = info;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;
			            	
	    	        	result.Text = context.getString(R.string.Opbrengen) + " " + context.getString(R.string.Aanzet);
	    	        	result.Type = header;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;

	    	        	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdAanzet;
	    	        	result.Type = info;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;
		            	
	    	        	result.Text = context.getString(R.string.Opbrengen) + " " + context.getString(R.string.LengtenEnPunten);
	    	        	result.Type = header;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;

	    	        	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdLengtenEnPunten;
	    	        	result.Type = info;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	    			}
	    		}
	    		else if (selectie.haarWitGrijsPercentage > 0 && selectie.haarWitGrijsPercentage >= 50) {
	    		
	    			// Only the Aanzet has 50% or more grey; lp falls in another band.
	    			result.Text = context.getString(R.string.Mengen) + " " + context.getString(R.string.Aanzet);
		        	result.Type = header;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;

		        	result.Text = selectie.newGetPermanenteKleuringTot100Grijs(sinfoAan.Code, selectie.haarKleur, selectie.haarGekleurd, kleurinfo, context);
		        	result.Type = info;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;

		        	result.Text = context.getString(R.string.Opbrengen) + " " + context.getString(R.string.Aanzet);
		        	result.Type = header;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;

		        	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdAanzet;
		        	result.Type = info;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	    		}
	    		else if (selectie.lpWitGrijsPercentage > 0 && selectie.lpWitGrijsPercentage >= 50) {
	    			
	    			// Only lp has 50% or more grey; the Aanzet falls in another band.
	    			result.Text = context.getString(R.string.Mengen) + " " + context.getString(R.string.LengtenEnPunten);
		        	result.Type = header;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;

		        	result.Text = selectie.newGetPermanenteKleuringTot100Grijs(sinfoLp.Code, selectie.lpKleur, selectie.lpGekleurd, kleurinfo, context);
		        	result.Type = info;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;

		        	result.Text = context.getString(R.string.Opbrengen) + " " + context.getString(R.string.LengtenEnPunten);
		        	result.Type = header;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;

		        	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdLengtenEnPunten;
		        	result.Type = info;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	    		}
	    		
	    		// zonder grijs
	    		if (selectie.haarWitGrijsPercentage <= 0 && selectie.lpWitGrijsPercentage <= 0) {
	    			
	    			// No grey on either part. With equal codes and a superLighter wish, natural
	    			// level 6 decides the layout; otherwise one shared mix.
	    			if (sinfoAan.Code.equals(sinfoLp.Code)) {
	    				
	    				if (kleurinfo.isSuperLighter()) {
	    					// Both parts uncoloured at level 6: a single Aanzet block at level 6
	    					// covers both, so the helper picks its second text and the time is the
	    					// combined one. This branch adds 4 entries, not 8.
	    					if (!selectie.haarGekleurd && selectie.haarKleur == 6 && !selectie.lpGekleurd && selectie.lpKleur == 6) {
	    						// Basis Natuurkleur beide
	    			        	result.Text = context.getString(R.string.Mengen) + " " + context.getString(R.string.Aanzet);
	    			        	result.Type = header;
			            		arrResults[lastSpot] = result.Copy(); lastSpot++;

			            		result.Text = selectie.newGetPermanenteKleuringZonderGrijs(sinfoAan.Code, 6, selectie.haarGekleurd, kleurinfo, context);
			            		result.Type = info;
			            		arrResults[lastSpot] = result.Copy(); lastSpot++;
			            	
		    		        	result.Text = context.getString(R.string.Opbrengen) + " " + context.getString(R.string.Aanzet);
		    		        	result.Type = header;
				            	arrResults[lastSpot] = result.Copy(); lastSpot++;
			
		    		        	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdBeide;
		    		        	result.Type = info;
				            	arrResults[lastSpot] = result.Copy(); lastSpot++;
			            	}
			            	else if (!selectie.haarGekleurd && selectie.haarKleur == 6 || !selectie.lpGekleurd && selectie.lpKleur == 6) {
			            		// Basis Natuurkleur Aanzet en/of LP
		    		        	result.Text = context.getString(R.string.Mengen) + " " + context.getString(R.string.Aanzet);
		    		        	result.Type = header;
				            	arrResults[lastSpot] = result.Copy(); lastSpot++;

		    		        	result.Text = selectie.newGetPermanenteKleuringZonderGrijs(sinfoAan.Code, selectie.haarKleur, selectie.haarGekleurd, kleurinfo, context);
		    		        	result.Type = info;
				            	arrResults[lastSpot] = result.Copy(); lastSpot++;
			            	
			    	        	result.Text = context.getString(R.string.Opbrengen) + " " + context.getString(R.string.Aanzet);
			    	        	result.Type = header;
				            	arrResults[lastSpot] = result.Copy(); lastSpot++;
		
			    	        	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdAanzet;
			    	        	result.Type = info;
				            	arrResults[lastSpot] = result.Copy(); lastSpot++;
			            	
		    		        	result.Text = context.getString(R.string.Mengen) + " " + context.getString(R.string.LengtenEnPunten);
		    		        	result.Type = header;
				            	arrResults[lastSpot] = result.Copy(); lastSpot++;

		    		        	result.Text = selectie.newGetPermanenteKleuringZonderGrijs(sinfoLp.Code, selectie.lpKleur, selectie.lpGekleurd, kleurinfo, context);
		    		        	result.Type = info;
				            	arrResults[lastSpot] = result.Copy(); lastSpot++;
			            	
			    	        	result.Text = context.getString(R.string.Opbrengen) + " " + context.getString(R.string.LengtenEnPunten);
			    	        	result.Type = header;
				            	arrResults[lastSpot] = result.Copy(); lastSpot++;
		
			    	        	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdAanzet;
			    	        	result.Type = info;
				            	arrResults[lastSpot] = result.Copy(); lastSpot++;
			            	}
			            	else {
			    	        	result.Text = context.getString(R.string.Mengen);
			    	        	result.Type = header;
				            	arrResults[lastSpot] = result.Copy(); lastSpot++;

			    	        	// -1 and false make the level-6 test in the helper fail, so the
			    	        	// shared mix always uses its first text.
			    	        	result.Text = selectie.newGetPermanenteKleuringZonderGrijs(sinfoAan.Code, -1, false, kleurinfo, context);
			    	        	result.Type = info;
				            	arrResults[lastSpot] = result.Copy(); lastSpot++;
			            	
			    	        	result.Text = context.getString(R.string.Opbrengen);
			    	        	result.Type = header;
				            	arrResults[lastSpot] = result.Copy(); lastSpot++;
				            	
			    	        	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdBeide;
			    	        	result.Type = info;
				            	arrResults[lastSpot] = result.Copy(); lastSpot++;
			            	}
	    				}
	    				else {
		    	        	// A wish that is not superLighter always gets one shared mix when the
		    	        	// codes match, whatever the levels.
		    	        	result.Text = context.getString(R.string.Mengen);
		    	        	result.Type = header;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;

		    	        	result.Text = selectie.newGetPermanenteKleuringZonderGrijs(sinfoAan.Code, -1, false, kleurinfo, context);
		    	        	result.Type = info;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
			            	
		    	        	result.Text = context.getString(R.string.Opbrengen);
		    	        	result.Type = header;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
			
		    	        	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdBeide;
		    	        	result.Type = info;
			            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	    				}
	    			}
	    			else {
	    				// mengen, opbrengen en inwerktijden per deel
	    	        	result.Text = context.getString(R.string.Mengen) + " " + context.getString(R.string.Aanzet);
	    	        	// Different codes without grey: each part is mixed and timed separately.
	    	        	result.Type = header;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;

	    	        	result.Text = selectie.newGetPermanenteKleuringZonderGrijs(sinfoAan.Code, selectie.haarKleur, selectie.haarGekleurd, kleurinfo, context);
	    	        	result.Type = info;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	    				
	    	        	result.Text = context.getString(R.string.Mengen) + " " + context.getString(R.string.LengtenEnPunten);
	    	        	result.Type = header;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;

	    	        	result.Text = selectie.newGetPermanenteKleuringZonderGrijs(sinfoLp.Code, selectie.lpKleur, selectie.lpGekleurd, kleurinfo, context);
	    	        	result.Type = info;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;
		            	
	    	        	result.Text = context.getString(R.string.Opbrengen) + " " + context.getString(R.string.Aanzet);
	    	        	result.Type = header;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;

	    	        	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdAanzet;
	    	        	result.Type = info;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;
		            	
	    	        	result.Text = context.getString(R.string.Opbrengen) + " " + context.getString(R.string.LengtenEnPunten);
	    	        	result.Type = header;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;

	    	        	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdLengtenEnPunten;
	    	        	result.Type = info;
		            	arrResults[lastSpot] = result.Copy(); lastSpot++;
			        }
	        	}
	    		else if (selectie.haarWitGrijsPercentage <= 0) {
	    			
	    			// Only the Aanzet has no grey; lp is handled by an earlier chain.
	    			result.Text = context.getString(R.string.Mengen) + " " + context.getString(R.string.Aanzet);
		        	result.Type = header;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;

		        	result.Text = selectie.newGetPermanenteKleuringZonderGrijs(sinfoAan.Code, selectie.haarKleur, selectie.haarGekleurd, kleurinfo, context);
		        	result.Type = info;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;

		        	result.Text = context.getString(R.string.Opbrengen) + " " + context.getString(R.string.Aanzet);
		        	result.Type = header;
					arrResults[lastSpot] = result.Copy(); lastSpot++;
					
		        	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdAanzet;
		        	result.Type = info;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	    		}
	    		else if (selectie.lpWitGrijsPercentage <= 0) {
	    			
	    			// Only lp has no grey; the Aanzet is handled by an earlier chain.
	    			result.Text = context.getString(R.string.Mengen) + " " + context.getString(R.string.LengtenEnPunten);
		        	result.Type = header;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;

		        	result.Text = selectie.newGetPermanenteKleuringZonderGrijs(sinfoLp.Code, selectie.lpKleur, selectie.lpGekleurd, kleurinfo, context);
		        	result.Type = info;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;

	            	result.Text = context.getString(R.string.Opbrengen) + " " + context.getString(R.string.LengtenEnPunten);
	            	result.Type = header;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	            	
		        	result.Text = context.getString(R.string.DeelFijnePasseesAf) + " " + inwerktijdLengtenEnPunten;
		        	result.Type = info;
	            	arrResults[lastSpot] = result.Copy(); lastSpot++;
	    		}

	        	// tip
        		result.Text = context.getString(R.string.Tip);
	        	// The tip closes every permanent plan except the not-possible one, which leaves
	        	// the method before this point.
	        	result.Type = header;
            	arrResults[lastSpot] = result.Copy(); lastSpot++;

            	result.Text = context.getString(R.string.TipOptimaalKleurresultaat);
            	result.Type = info;
            	arrResults[lastSpot] = result.Copy(); lastSpot++;
        	}
        }
        
        // return
        return arrResults;
    }    

    /**
     * Mix text for a part without grey. percentageinfo is a code like "DT 9%" whose "DT " prefix
     * is stripped for the text, giving "9%". Amounts: a 12-series wish gives deel "2" with
     * hundredgram; else superLighter with 9% or 12% gives "1,5" with seventyfivegram; else "1"
     * with fiftygram.
     */
    private String newGetPermanenteKleuringZonderGrijs(String percentageinfo, int kleurhoogte, Boolean gekleurd, KleurdiagnoseKleurInfo wenskleurinfo, Context context) {
    	
    	// Result info
    	String shortInfo = "";

    	boolean bIs9or12 = false;
		if (percentageinfo.equals("DT 9%") || percentageinfo.equals("DT 12%")) {
			bIs9or12 = true;
		}

		String deel = "1";
		String oxycream = context.getString(R.string.fiftygram);
    	if (wenskleurinfo.isKleurUit12Serie()) {
    		deel = "2";
    		oxycream = context.getString(R.string.hundredgram);
    	}
    	else if (wenskleurinfo.isSuperLighter() && bIs9or12) {
    		deel = "1,5";
    		oxycream = context.getString(R.string.seventyfivegram);
    	}
    	
    	shortInfo = String.format(context.getString(R.string.PermanenteKleurZonderGrijsShortInfo1), 
    			wenskleurinfo.Name, deel, oxycream, percentageinfo.replace("DT ", ""));

    	// An uncoloured level-6 part with a superLighter wish swaps to the second text with the
    	// same arguments; gekleurd is a boxed Boolean and every call here passes a primitive
    	// value.
    	if (kleurhoogte == 6 && wenskleurinfo.isSuperLighter() && !gekleurd) {
	    	shortInfo = String.format(context.getString(R.string.PermanenteKleurZonderGrijsShortInfo2), 
	    			wenskleurinfo.Name, deel, oxycream, percentageinfo.replace("DT ", ""));
   		}

    	return shortInfo;
    }
    
    /**
     * Mix text for grey below 50%. Uses the same amount rule as the no-grey helper but has no
     * deel; instead it names a natural base colour next to the wished colour.
     */
    private String newGetPermanenteKleuringTot50Grijs(String percentageinfo, int kleurhoogte, Boolean gekleurd, KleurdiagnoseKleurInfo wenskleurinfo, Context context) {
    	
    	// Result info
    	String shortInfo = "";

    	boolean bIs9or12 = false;
		if (percentageinfo.equals("DT 9%") || percentageinfo.equals("DT 12%")) {
			bIs9or12 = true;
		}

		String oxycream = context.getString(R.string.fiftygram);
    	if (wenskleurinfo.isKleurUit12Serie()) {
    		oxycream = context.getString(R.string.hundredgram);
    	}
    	else if (wenskleurinfo.isSuperLighter() && bIs9or12) {
    		oxycream = context.getString(R.string.seventyfivegram);
    	}
    	
    	String baseColor = String.format(context.getString(R.string.NatuurkleurOpKleurhoogte), wenskleurinfo.Base);
    	// Bases 8, 9 and 10 share the fixed 8N text; any other Base is formatted into the level
    	// text, e.g. Base 6 fills NatuurkleurOpKleurhoogte with 6.
    	if (wenskleurinfo.Base == 8 || wenskleurinfo.Base == 9 || wenskleurinfo.Base == 10) {
    		baseColor = context.getString(R.string.Natuurkleur8N);
   		}
    	
    	// Same level-6, superLighter, uncoloured test as the no-grey helper picks the first text
    	// here; every other part gets the second.
    	if (kleurhoogte == 6 && wenskleurinfo.isSuperLighter() && !gekleurd) {
    	    shortInfo = String.format(context.getString(R.string.PermanenteKleurTot50ShortInfo1), 
    	    		wenskleurinfo.Name, baseColor, oxycream, percentageinfo.replace("DT ", ""));
   		}
    	else {
    		shortInfo = String.format(context.getString(R.string.PermanenteKleurTot50ShortInfo2),
    				wenskleurinfo.Name, baseColor, oxycream, percentageinfo.replace("DT ", ""));
    		
    	}
    	
    	return shortInfo;
    }

    /**
     * Mix text for 50% or more grey; identical in logic to the under-50 helper and differs only in
     * the two resource strings it formats.
     */
    private String newGetPermanenteKleuringTot100Grijs(String percentageinfo, int kleurhoogte, Boolean gekleurd, KleurdiagnoseKleurInfo wenskleurinfo, Context context) {
    	
    	// Result info
    	String shortInfo = "";

    	boolean bIs9or12 = false;
		if (percentageinfo.equals("DT 9%") || percentageinfo.equals("DT 12%")) {
			bIs9or12 = true;
		}


		String oxycream = context.getString(R.string.fiftygram);
    	if (wenskleurinfo.isKleurUit12Serie()) {
    		oxycream = context.getString(R.string.hundredgram);
    	}
    	else if (wenskleurinfo.isSuperLighter() && bIs9or12) {
    		oxycream = context.getString(R.string.seventyfivegram);
    	}
    	
    	String baseColor = String.format(context.getString(R.string.NatuurkleurOpKleurhoogte), wenskleurinfo.Base);
    	if (wenskleurinfo.Base == 8 || wenskleurinfo.Base == 9 || wenskleurinfo.Base == 10) {
    		baseColor = context.getString(R.string.Natuurkleur8N);
   		}

    	if (kleurhoogte == 6 && wenskleurinfo.isSuperLighter() && !gekleurd) {
    	    shortInfo = String.format(context.getString(R.string.PermanenteKleurTot100ShortInfo1), 
    	    		wenskleurinfo.Name, baseColor, oxycream, percentageinfo.replace("DT ", ""));
   		}
    	else {
    		shortInfo = String.format(context.getString(R.string.PermanenteKleurTot100ShortInfo2),
    				wenskleurinfo.Name, baseColor, oxycream, percentageinfo.replace("DT ", ""));
    	}
    	
    	return shortInfo;
    }
    
    //Getters & Setters
    public void sethaarKleur(int nieuwekleur) {
    	// Setters write the shared instance directly with no range checks; values take effect on
    	// the next getResult call.
    	this.haarKleur = nieuwekleur;
    }
    public void sethaarGekleurd(boolean gekleurd) {
    	this.haarGekleurd = gekleurd;
    }
    public void sethaarWarmeTint(boolean warmetint) {
    	this.haarWarmeTint = warmetint;
    }
    public void sethaarWitGrijsPercentage(int WitGrijsPercentage) {
    	this.haarWitGrijsPercentage = WitGrijsPercentage;
    }
    public void setlpKleur(int kleur) {
    	this.lpKleur = kleur;
    }
    public void setlpGekleurd(boolean gekleurd) {
    	this.lpGekleurd = gekleurd;
    }
    public void setlpWarmeTint(boolean warmetint) {
    	this.lpWarmeTint = warmetint;
    }
    public void setlpWitGrijsPercentage(int WitGrijsPercentage) {
    	this.lpWitGrijsPercentage = WitGrijsPercentage;
    }
    public void setwensKleurNum(String wensKleur) {
    	// setwensKleurNum and setwensKleur write the same field, so whichever runs last wins.
    	this.wensKleur = wensKleur;
    }
    public void setwensKleur(String wensKleur) {
    	this.wensKleur = wensKleur;
    }
    public void setwensPerm(boolean permanent) {
    	this.wensPerm = permanent;
    }
    
    public int gethaarKleur() {
    	return this.haarKleur;
    }
    public boolean gethaarGekleurd() {
    	return this.haarGekleurd;
    }
    public boolean gethaarWarmeTint() {
    	return this.haarWarmeTint;
    }
    public int gethaarWitGrijsPercentage() {
    	return this.haarWitGrijsPercentage;
    }
    public int getlpKleur() {
    	return this.lpKleur;
    }
    public boolean getlpGekleurd() {
    	return this.lpGekleurd;
    }    
    public boolean getlpWarmeTint() {
    	return this.lpWarmeTint;
    }    
    public int getlpWitGrijsPercentage() {
    	return this.lpWitGrijsPercentage;
    }
    public String getwensKleurNum() {
    	// Returns the field as stored, without the empty-string default that getwensKleur applies.
    	return this.wensKleur;
    }
    public String getwensKleur() {
    	// An empty wish is replaced by "6N" and written back, so later getwensKleurNum and
    	// getResult calls also see "6N".
    	if (this.wensKleur.equalsIgnoreCase("")) {
        	this.wensKleur = "6N";
        }
    	
    	return this.wensKleur;
    }
    public boolean getwensPerm() {
    	return this.wensPerm;
    }
    
    // Haal alleen nummers uit een string
    public static String getOnlyNumerics(String str) {

        // null passes straight through as null; getResult calls this only on wensKleur.
        if (str == null) {
            return null;
        }

        // Keeps every digit in order and drops everything else, so "6N" gives "6" and "7.3" gives
        // "73"; a string without digits gives "".
        StringBuffer strBuff = new StringBuffer();
        char c;

        for (int i = 0; i < str.length(); i++) {
            c = str.charAt(i);

            if (Character.isDigit(c)) {
                strBuff.append(c);
            }
        }

        // Only an exact digit run of "12" maps to "10"; "112" or "120" are returned unchanged.
        if (strBuff.toString().equals("12")) {
        	// if 12 then 10
        	return "10";
        }
        else {
        	return strBuff.toString();
        }
    }
    
}
