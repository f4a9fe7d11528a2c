/*
 * Runs a three-step selection screen: steps one and two each pick one of ten natural colors plus
 * either a colored toggle with a warm toggle or a grey percentage of 0, 30 or 50, and step three
 * picks one of 84 wens colors plus a perm toggle. Tapping a frame records the step in tab and the
 * kind of pick in type, then opens a bottom popup filled by fillColor, fillGreyscale or
 * fillWenskleur. A tile tap stores its 1-based id in Choice and calls done, which uses type and
 * tab to write the shared KleurSelectie, redraw the step's frame and dismiss the popup. Toggle
 * clicks and done both end in MakeResultList, which copies the toggle states into the selection
 * and rebuilds the results table from KleurSelectie.getResult. When the view is first built,
 * setToSelection restores every frame and toggle from the stored selection.
 */
package com.alvanix.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvanix.R;
import com.alvanix.db.product.kleurdiagnosis.ImageArray;
import com.alvanix.db.product.kleurdiagnosis.KleurSelectie;
import com.alvanix.db.product.kleurdiagnosis.Result;
import com.alvanix.utils.Utils;

/**
 * Serves as the one click listener for the five picker frames and five toggles, telling them apart
 * by view id in onClick.
 */
public class ColorDiagnosisNew extends BaseFragment implements View.OnClickListener{
	
	/**
	 * Frames that show the current pick; the set...Img methods clear each one and refill it with
	 * exactly one image and one label.
	 */
	FrameLayout step1Color, step1Grey, step2Color, step2Grey, step3Wens;
	ToggleButton tb_step1gekleurd, tb_step2gekleurd, tb_step1warm, tb_step2warm, tb_step3permtbn;
	/**
	 * Screen height in pixels, read once in onCreate and used only to size the wens popup's scroll
	 * area.
	 */
	int height;
	/**
	 * Kept across taps so that a second tap while the popup is showing opens nothing new, and so
	 * that done can dismiss it.
	 */
	PopupWindow mpopup;
	/**
	 * Reassigned from each freshly inflated popup; the fill methods add their rows to
	 * ll_selectorContainer.
	 */
	ScrollView scrollViewSelector;
	LinearLayout ll_selectorContainer;
	private View mainView;
	private Button btnAddContactPerson;
	private TextView tvHeader;
	TableLayout tbResults;
	TextView tv_step1warmgrijslbl, tv_step2warmgrijslbl, tv_step3gekleurdlbl;
	/**
	 * Id of the tile tapped in the popup, as a decimal string; tiles are numbered from 1, so "3"
	 * means the third tile of the list that was shown.
	 */
	public String Choice;
	/**
	 * Pixel size from a dimension resource, applied with COMPLEX_UNIT_PX so it is not scaled a
	 * second time.
	 */
	public int textSize;
			
	/**
	 * Set by onClick before a popup opens and read by done: type says what Choice means, and tab
	 * says which step receives it (0, 1 or 2); both are -1 until the first frame tap.
	 */
	public int type = -1;
	public int tab = -1;
	
	public boolean NotSpecified;
	/**
	 * Index 0 to 2 of the grey tile last shown for each step, kept so the grey frame can be
	 * redrawn when the colored toggle is switched on.
	 */
	public int step1GreyImage = 0;
	public int step2GreyImage = 0;
	
	/**
	 * Codes passed to showPopupSelector and stored in type; done compares type against these same
	 * fields.
	 */
	public int typeColor = 1;
	public int typeGreyscale = 2;
	public int typeWenskleur = 3;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.isoncolor=2;
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		
		
		// getDimension already returns pixels for the current density; the cast drops the
		// fraction.
		textSize = (int) getResources().getDimension(R.dimen.twelve); 
		getFragmentManager();
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates and wires the layout only on the first call; later calls reuse mainView and
		// detach it from its old parent so it can be attached again without an error for a view
		// that already has a parent.
		if(mainView == null)
		{
			mainView = inflater.inflate(R.layout.color_diagnosisnew, container, false);
			tvHeader = (TextView) mainView.findViewById(R.id.tvHeader);
			tvHeader.setText(getString(R.string.color_diagnosis));
			
			tbResults = (TableLayout) mainView.findViewById(R.id.tbResults);
			
			
			tv_step1warmgrijslbl = (TextView) mainView.findViewById(R.id.step1warmgrijslbl);
			tv_step2warmgrijslbl = (TextView) mainView.findViewById(R.id.step2warmgrijslbl);
			
			
			tv_step3gekleurdlbl = (TextView) mainView.findViewById(R.id.step3gekleurdlbl);
			step1Color = (FrameLayout) mainView.findViewById(R.id.step1img1);
			step2Color = (FrameLayout) mainView.findViewById(R.id.step2img1);
			step3Wens = (FrameLayout) mainView.findViewById(R.id.step3img1);
			step1Grey = (FrameLayout) mainView.findViewById(R.id.step1wgperc);
			step2Grey = (FrameLayout) mainView.findViewById(R.id.step2wgperc);
			
			// All five frames and all five toggles share this fragment as listener, so onClick
			// must list every id that needs handling.
			step1Color.setOnClickListener(this);
			step2Color.setOnClickListener(this);
			step3Wens.setOnClickListener(this);
			step1Grey.setOnClickListener(this);
			step2Grey.setOnClickListener(this);
			
			tb_step1gekleurd = (ToggleButton) mainView.findViewById(R.id.step1gekleurdtbn);
			tb_step2gekleurd = (ToggleButton) mainView.findViewById(R.id.step2gekleurdtbn);
			tb_step1warm = (ToggleButton) mainView.findViewById(R.id.step1warmtbn);
			tb_step2warm = (ToggleButton) mainView.findViewById(R.id.step2warmtbn);
			tb_step3permtbn = (ToggleButton) mainView.findViewById(R.id.step3permtbn);
			
			tb_step1gekleurd.setOnClickListener(this);
			tb_step2gekleurd.setOnClickListener(this);
			tb_step1warm.setOnClickListener(this);
			tb_step2warm.setOnClickListener(this);
			tb_step3permtbn.setOnClickListener(this);
			
			// Must run after every view above is found, because it writes to the toggles, labels
			// and frames and then rebuilds the results.
			setToSelection();
			
		}
		else
		{
			
			((ViewGroup) mainView.getParent()).removeView(mainView);
		}		
		return mainView;
	}
	
	@Override
	public void onClick(View v) {
		// tab 0 is step one, 1 is step two and 2 is step three; type picks which tile list the
		// popup shows.
		switch (v.getId()) {
		case R.id.step1img1:
			type = typeColor;
			tab = 0;
			showPopupSelector(typeColor);
			break;
		case R.id.step1gekleurdtbn:
			step1GekleurdToggle();
			break;
		// These toggles only change state that MakeResultList copies into the selection, so a
		// result rebuild is all they need.
		case R.id.step1warmtbn:
		case R.id.step2warmtbn:
		case R.id.step3permtbn:
			MakeResultList();
			break;
		case R.id.step1wgperc:
			type = typeGreyscale;
			tab = 0;
			showPopupSelector(typeGreyscale);
			break;
		case R.id.step2img1:
			type = typeColor;
			tab = 1;
			showPopupSelector(typeColor);
			break;
		case R.id.step2gekleurdtbn:
			step2GekleurdToggle();
			break;
		case R.id.step2wgperc:
			type = typeGreyscale;
			tab = 1;
			showPopupSelector(typeGreyscale);
			break;
		case R.id.step3img1:
			type = typeWenskleur;
			tab = 2;
			showPopupSelector(typeWenskleur);
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	
	/**
	 * Restores the whole screen from the stored selection, drawing each frame and setting each
	 * toggle so that the later MakeResultList copies the same values back unchanged.
	 */
	public void setToSelection()
	{
		KleurSelectie selection = KleurSelectie.getKleurSelectie();
		tb_step1gekleurd.setChecked(selection.gethaarGekleurd());
		
		// Only the index whose 1-based number equals the stored haarKleur is drawn; for haarKleur
		// 4 that is setHaarKleurImg(3), and a value outside 1 to 10 leaves the frame as inflated.
		for(int i=0;i<10;i++){
			if(i+1 == selection.gethaarKleur()){
				setHaarKleurImg(i);
			}
		}
		
		// Maps the stored percentage to a grey tile index: 0 to 0, 30 to 1, 50 to 2; any other
		// value shows tile 0.
		switch(selection.gethaarWitGrijsPercentage()){
			case 0:
				setHaarGrijsImg(0);
				step1GreyImage = 0;
				break;
			case 30:
				setHaarGrijsImg(1);
				step1GreyImage = 1;
				break;
			case 50:
				setHaarGrijsImg(2);
				step1GreyImage = 2;
				break;
			default:
				setHaarGrijsImg(0);
				break;
		}
		
		// When colored, the warm toggle is shown and the grey frame hidden with INVISIBLE, which
		// keeps its space; otherwise the warm toggle is removed with GONE and the grey frame
		// shown. The warm state is restored in both cases so it survives the copy in
		// MakeResultList.
		if(selection.gethaarGekleurd()){
			tb_step1warm.setChecked(selection.gethaarWarmeTint());
			tb_step1warm.setVisibility(View.VISIBLE);
			tv_step1warmgrijslbl.setText(getString(R.string.warmeOndertoon));
			step1Grey.setVisibility(View.INVISIBLE);
		}else{
			tb_step1warm.setChecked(selection.gethaarWarmeTint());
			tb_step1warm.setVisibility(View.GONE);
			tv_step1warmgrijslbl.setText(getString(R.string.witgrijspercentage));
			step1Grey.setVisibility(View.VISIBLE);
		}
		
		
		// This state is replaced below by getlpGekleurd, which is the value that stays on the step
		// two toggle.
		tb_step2gekleurd.setChecked(selection.gethaarGekleurd());
		
		for(int i=0;i<10;i++){
			if(i+1 == selection.getlpKleur()){
				setLpKleurImg(i);
			}
		}
		
		// Same percentage to tile mapping as step one, here also resetting step2GreyImage to 0 for
		// an unknown value.
		switch(selection.getlpWitGrijsPercentage()){
		case 0:
			setLpGrijsImg(0);
			step2GreyImage = 0;
			break;
		case 30:
			setLpGrijsImg(1);
			step2GreyImage = 1;
			break;
		case 50:
			setLpGrijsImg(2);
			step2GreyImage = 2;
			break;
		default:
			setLpGrijsImg(0);
			step2GreyImage = 0;
			break;
	}
		
		tb_step2gekleurd.setChecked(selection.getlpGekleurd());
		if(selection.getlpGekleurd()){
			tb_step2warm.setChecked(selection.getlpWarmeTint());
			tb_step2warm.setVisibility(View.VISIBLE);
			tv_step2warmgrijslbl.setText(getString(R.string.warmeOndertoon));
			step2Grey.setVisibility(View.INVISIBLE);
		}else{
			tb_step2warm.setChecked(selection.getlpWarmeTint());
			tb_step2warm.setVisibility(View.GONE);
			tv_step2warmgrijslbl.setText(getString(R.string.witgrijspercentage));
			step2Grey.setVisibility(View.VISIBLE);
		}
		
		
		// j tracks the position in the wens name list, so the frame shows the tile whose name
		// equals the stored wensKleur; with no match, such as an empty name, the frame is left as
		// inflated.
		String[] wensNamen = ImageArray.getWensNamen();
		int j=0;
		for(String name : wensNamen){
			if(name.equals(selection.getwensKleur())){
				setWensKleurImg(j);
			}
			j++;
		}
		tb_step3permtbn.setChecked(selection.getwensPerm());
		
		// Runs last because it reads the restored selection and ends by rebuilding the results
		// from the toggles set above.
		checkShowPerm();
	}
	
	/**
	 * Shows the perm toggle only when neither step has a grey percentage above 0 and both step
	 * colors are at least the number in the wens color name. With no wens color the base is 6, so
	 * haarKleur 7 and lpKleur 6 with no grey show the toggle, while lpKleur 5 hides it.
	 */
	protected void checkShowPerm() {

		KleurSelectie selectie = KleurSelectie.getKleurSelectie();
		boolean aanzetGrey = (selectie.gethaarWitGrijsPercentage()>0);
		boolean lpGrey = (selectie.getlpWitGrijsPercentage()>0);
		
		int wensKleurBase;
		// An empty wens name falls back to "6N", which getOnlyNumerics turns into "6".
		if(selectie.getwensKleur().equalsIgnoreCase("")){
			wensKleurBase = Integer.valueOf(getOnlyNumerics("6N"));
		}else{
			// Integer.valueOf throws NumberFormatException if the name holds no digits, since
			// getOnlyNumerics then returns an empty string.
			wensKleurBase = Integer.valueOf(getOnlyNumerics(selectie.getwensKleur()));
		}
		
		boolean aanzetEquallLargerBase;
		boolean lpEquallLargerBase;
		
		//Kijken of de aanzet groter is als de gewenste permanente kleur
		if(selectie.gethaarKleur()>=wensKleurBase){
			aanzetEquallLargerBase = true;
		}else{
			aanzetEquallLargerBase = false;
		}
		
		if(selectie.getlpKleur()>=wensKleurBase){
			lpEquallLargerBase = true;
		}else{
			lpEquallLargerBase = false;
		}
		
		// Both grey checks and both color checks must hold; a single failing one takes the else
		// branch.
		if(!aanzetGrey && !lpGrey && aanzetEquallLargerBase && lpEquallLargerBase){
			tv_step3gekleurdlbl.setVisibility(View.VISIBLE);
			tb_step3permtbn.setVisibility(View.VISIBLE);
		}else{
			// When hidden, the toggle is forced checked, so the following MakeResultList stores
			// wensPerm as true.
			tv_step3gekleurdlbl.setVisibility(View.INVISIBLE);
			tb_step3permtbn.setVisibility(View.GONE);
			tb_step3permtbn.setChecked(true);
		}
		MakeResultList();
	}
		
	/**
	 * Switching colored on hides the grey frame, shows the warm toggle and resets the stored grey
	 * percentage to 0. The grey frame is redrawn with the last grey tile, so switching off again
	 * shows that tile even though the stored percentage stays 0 until a grey tile is picked again.
	 */
	public void step1GekleurdToggle()
	{
		if(tb_step1gekleurd.isChecked())
		{
			step1Grey.setVisibility(View.INVISIBLE);
			tb_step1warm.setVisibility(View.VISIBLE);
			tv_step1warmgrijslbl.setText(getString(R.string.warmeOndertoon));
			setHaarGrijsImg(step1GreyImage);
			KleurSelectie selection = KleurSelectie.getKleurSelectie();
			// Clearing the percentage here means the grey frame's earlier choice is not kept in
			// the selection while colored is on.
			selection.sethaarWitGrijsPercentage(0);
		}
		else
		{
			step1Grey.setVisibility(View.VISIBLE);
			tb_step1warm.setVisibility(View.GONE);
			tv_step1warmgrijslbl.setText(getString(R.string.witgrijspercentage));
		}
		MakeResultList();
	}
	/**
	 * Step two twin of step1GekleurdToggle, using the step two views, step2GreyImage and
	 * lpWitGrijsPercentage.
	 */
	public void step2GekleurdToggle()
	{
		if(tb_step2gekleurd.isChecked())
		{
			step2Grey.setVisibility(View.INVISIBLE);
			tb_step2warm.setVisibility(View.VISIBLE);
			tv_step2warmgrijslbl.setText(getString(R.string.warmeOndertoon));
			setLpGrijsImg(step2GreyImage);
			KleurSelectie selection = KleurSelectie.getKleurSelectie();
			selection.setlpWitGrijsPercentage(0);
		}
		else
		{
			step2Grey.setVisibility(View.VISIBLE);
			tb_step2warm.setVisibility(View.GONE);
			tv_step2warmgrijslbl.setText(getString(R.string.witgrijspercentage));
		}
		MakeResultList();
	}
	
	/**
	 * Takes a 0-based index into the natural color arrays, so a stored color number n is drawn
	 * with n - 1. removeAllViews first keeps the frame at one image and one label; the 80 dp left
	 * padding puts the label beside the image.
	 */
	public void setHaarKleurImg(int kleur){
		int[] img = ImageArray.getNatuurKleuren();
		String[] txt = ImageArray.getNatuurNamen();
		
		ImageView colorsImg = new ImageView(mActivity);
		colorsImg.setImageResource(img[kleur]);
		colorsImg.setId(kleur+1);
		TextView colorsText = new TextView(mActivity);
		colorsText.setText(txt[kleur]);
		colorsText.setTextColor(getResources().getColor(R.color.red_color));
		colorsText.setPadding(getPixels(80), getPixels(12), 0, 0);
		
		step1Color.removeAllViews();
		step1Color.addView(colorsImg);
		step1Color.addView(colorsText);
	}
	
	/**
	 * Draws grey tile 0, 1 or 2 into the step one grey frame; an index outside the grey arrays
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public void setHaarGrijsImg(int kleur){
		int[] img = ImageArray.getGrijsWaarden();
		String[] txt = ImageArray.getGrijsNamen(mActivity);
		
		ImageView colorsImg = new ImageView(mActivity);
		colorsImg.setImageResource(img[kleur]);
		colorsImg.setId(kleur+1);
		TextView colorsText = new TextView(mActivity);
		colorsText.setText(txt[kleur]);
		colorsText.setTextColor(getResources().getColor(R.color.red_color));
		colorsText.setPadding(getPixels(80), getPixels(12), 0, 0);
		
		step1Grey.removeAllViews();
		step1Grey.addView(colorsImg);
		step1Grey.addView(colorsText);
	}
	
	/**
	 * Same as setHaarKleurImg but for the step two frame, with the label text aligned right inside
	 * its padding.
	 */
	public void setLpKleurImg(int kleur){
		int[] img = ImageArray.getNatuurKleuren();
		String[] txt = ImageArray.getNatuurNamen();
		
		ImageView colorsImg = new ImageView(mActivity);
		colorsImg.setImageResource(img[kleur]);
		colorsImg.setId(kleur+1);
		TextView colorsText = new TextView(mActivity);
		colorsText.setText(txt[kleur]);
		colorsText.setTextColor(getResources().getColor(R.color.red_color));
		colorsText.setGravity(Gravity.RIGHT);
		colorsText.setPadding(getPixels(80), getPixels(12), 0, 0);
		
		step2Color.removeAllViews();
		step2Color.addView(colorsImg);
		step2Color.addView(colorsText);
	}
	
	/**
	 * Grey tile drawing for the step two grey frame, same index range as setHaarGrijsImg.
	 */
	public void setLpGrijsImg(int kleur){
		int[] img = ImageArray.getGrijsWaarden();
		String[] txt = ImageArray.getGrijsNamen(mActivity);
		
		ImageView colorsImg = new ImageView(mActivity);
		colorsImg.setImageResource(img[kleur]);
		colorsImg.setId(kleur+1);
		TextView colorsText = new TextView(mActivity);
		colorsText.setText(txt[kleur]);
		colorsText.setTextColor(getResources().getColor(R.color.red_color));
		colorsText.setPadding(getPixels(80), getPixels(12), 0, 0);
		
		step2Grey.removeAllViews();
		step2Grey.addView(colorsImg);
		step2Grey.addView(colorsText);
	}
	
	/**
	 * Takes a 0-based index into the wens arrays; done passes selected - 1, which is -1 when
	 * Choice matched no tile.
	 */
	public void setWensKleurImg(int kleur){
		int[] img = ImageArray.getWensKleuren();
		String[] txt = ImageArray.getWensNamen();
		
		ImageView colorsImg = new ImageView(mActivity);
		colorsImg.setImageResource(img[kleur]);
		colorsImg.setId(kleur+1);
		TextView colorsText = new TextView(mActivity);
		colorsText.setText(txt[kleur]);
		colorsText.setTextColor(getResources().getColor(R.color.red_color));
		colorsText.setGravity(Gravity.RIGHT);
		colorsText.setPadding(getPixels(80), getPixels(12), 0, 0);
		
		step3Wens.removeAllViews();
		step3Wens.addView(colorsImg);
		step3Wens.addView(colorsText);
	}
	
	/**
	 * Copies all five toggle states into the shared selection, then asks KleurSelectie.getResult
	 * for the rows and rebuilds the table from them.
	 */
	public void MakeResultList()
	{
		KleurSelectie selectie = KleurSelectie.getKleurSelectie();
		selectie.sethaarGekleurd(tb_step1gekleurd.isChecked());
		selectie.sethaarWarmeTint(tb_step1warm.isChecked());
		selectie.setlpGekleurd(tb_step2gekleurd.isChecked());
		selectie.setlpWarmeTint(tb_step2warm.isChecked());
		selectie.setwensPerm(tb_step3permtbn.isChecked());
		
		Result[] results = KleurSelectie.getResult(mActivity);
		
		// Clears the table first so each call shows only the latest results, not a copy added on
		// top of the old ones.
		tbResults.removeAllViews();
		
		LinearLayout llresult = null;
		 LayoutInflater inflater = LayoutInflater.from(mActivity);
		 // Null entries are skipped. A header entry inflates a fresh result_item and fills its
		 // header but adds nothing yet; the next other entry fills that item's text and adds it to
		 // the table with a 1 px separator under it.
		 for(Result result : results){
			 if(result != null){
				 if(result.Type == "header")
				 {
					llresult = (LinearLayout)inflater.inflate(R.layout.result_item, null);
					TextView tvResultHeader = (TextView)llresult.findViewById(R.id.tvResultHeader);
					tvResultHeader.setText(result.Text);
				 }
				 else
				 {
					 TextView tvResultText = (TextView)llresult.findViewById(R.id.tvResultText);
					tvResultText.setText(result.Text);
					View seperator = new View(mActivity);
					seperator.setBackgroundColor(getResources().getColor(R.color.seperator));
					// Separator spans the full width and is 1 pixel high, not 1 dp.
					seperator.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 1));
					tbResults.addView(llresult);
					tbResults.addView(seperator);
				 } 
			 }			 
		 }
	}
	
	// Keeps only the digits of the string; "12" is mapped to "10".
	public static String getOnlyNumerics(String str) {
		 
        // A null input returns null; an input with no digits returns an empty string.
        if (str == null) {
            return null;
        }
 
        // Example: "6N" keeps only '6' and returns "6".
        StringBuffer strBuff = new StringBuffer();
 
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
 
            if (Character.isDigit(c)) {
                strBuff.append(c);
            }

        }
        String returnValue = strBuff.toString();
        // Compares the whole digit string, so "12" becomes "10" but "120" or "1" are returned as
        // built.
        if(strBuff.toString().equals("12"))
        	returnValue = "10";
        return returnValue;
    }
	
	/**
	 * Converts dp to pixels, rounding by adding 0.5 before the cast: 12 dp at density 1.5 gives
	 * 18.5, so 18 pixels.
	 */
	public int getPixels(int dp){
		final float scale = mActivity.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * Opens nothing while a popup is showing. The type parameter hides the field of the same name,
	 * and onClick has already set the field before calling.
	 */
	private void showPopupSelector(int type) {
		if(mpopup == null || !mpopup.isShowing()){
			
			View popUpView = mActivity.getLayoutInflater().inflate(R.layout.selector, null, false);
			// Built focusable and touchable outside, then its height changed to WRAP_CONTENT so
			// the popup sits at the bottom of the window only as tall as its content.
			mpopup = new PopupWindow(popUpView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			mpopup.setAnimationStyle(R.style.AnimationPopup);
			mpopup.setOutsideTouchable(true);
			mpopup.setHeight(LayoutParams.WRAP_CONTENT);
			mpopup.showAtLocation(popUpView, Gravity.BOTTOM, 0, 0);
			
			// These fields are looked up in the new popup before filling, since every fill method
			// adds its rows to ll_selectorContainer.
			ll_selectorContainer = (LinearLayout) popUpView.findViewById(R.id.selectorContainer);
			scrollViewSelector = (ScrollView) popUpView.findViewById(R.id.scrollViewSelector);
			
			
			if(type == typeColor){
				fillColor();
			}else if(type == typeGreyscale){
				fillGreyscale();
			}else if(type == typeWenskleur){
				// The wens list is long, so its scroll area gets a fixed height of half the screen
				// plus 60 pixels; a 1920-pixel screen gives 1020.
				RelativeLayout.LayoutParams lpscrollSelector =new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height/2 + 60); 
				scrollViewSelector.setLayoutParams(lpscrollSelector);
				fillWenskleur();
			}
		}
	}	
		
	/**
	 * Builds 84 tiles with ids 1 to 84 matching their positions in the wens arrays, then places
	 * them in 22 labelled horizontal rows. Every tile is placed exactly once, and the row sizes
	 * add up to 84, so both wens arrays need at least 84 entries and getRowNames at least 22.
	 */
	private void fillWenskleur(){
		FrameLayout[] colors = new FrameLayout[84];
		int[] img = ImageArray.getWensKleuren();
		String[] txt = ImageArray.getWensNamen();
		
		for(int i=0;i<colors.length;i++){
			colors[i] = new FrameLayout(mActivity);
			// The frame and its image share the id, but the click listener sits on the frame, so
			// v.getId() in the listener is the frame's id.
			colors[i].setId(i+1);
			
			ImageView colorsImg = new ImageView(mActivity);
			colorsImg.setImageResource(img[i]);
			colorsImg.setId(i+1);
			TextView colorsText = new TextView(mActivity);
			colorsText.setText(txt[i]);
			colorsText.setTextColor(getResources().getColor(R.color.red_color));
			colorsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Top padding of 90 dp places the label under the tile image inside the same frame.
			colorsText.setPadding(getPixels(6), getPixels(90), 0, 0);
			colors[i].addView(colorsImg);
			colors[i].addView(colorsText);
			
		}
		
		String[] rowNames = ImageArray.getRowNames();
		int pixelWidth = 30;
		TextView[] row = new TextView[rowNames.length];
		// Row labels are 30 dp wide, using the same rounding as getPixels.
		final float scale = mActivity.getResources().getDisplayMetrics().density;
		int pixels = (int) (pixelWidth * scale + 0.5f);
		for(int i=0;i<row.length;i++){
			row[i] = new TextView(mActivity);
			row[i].setText(rowNames[i]);
			row[i].setBackgroundColor(Color.BLACK);
			row[i].setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			row[i].setGravity(Gravity.CENTER);
			row[i].setWidth(pixels);
			row[i].setTextColor(getResources().getColor(R.color.red_color));
		}
		
		ll_selectorContainer.setScrollbarFadingEnabled(true);
		// Removes whatever the selector layout already holds before the rows are added.
		ll_selectorContainer.removeAllViews();
		
		// Each row is its own HorizontalScrollView holding one LinearLayout: the row label first,
		// then the tiles for that row in order.
		HorizontalScrollView rowAScroll = new HorizontalScrollView(mActivity);
		rowAScroll.setScrollbarFadingEnabled(true);
		LinearLayout rowALin = new LinearLayout(mActivity);
		ll_selectorContainer.addView(rowAScroll);
		rowAScroll.addView(rowALin);
		rowALin.addView(row[0]);
		rowALin.addView(colors[0]);
		rowALin.addView(colors[1]);
		rowALin.addView(colors[2]);
		rowALin.addView(colors[3]);
		
		HorizontalScrollView rowMNScroll = new HorizontalScrollView(mActivity);
		rowMNScroll.setScrollbarFadingEnabled(true);
		LinearLayout rowMNLin = new LinearLayout(mActivity);
		ll_selectorContainer.addView(rowMNScroll);
		rowMNScroll.addView(rowMNLin);
		rowMNLin.addView(row[1]);
		// Tiles keep their array order across rows: this row holds tiles 5 to 9 by id.
		rowMNLin.addView(colors[4]);
		rowMNLin.addView(colors[5]);
		rowMNLin.addView(colors[6]);
		rowMNLin.addView(colors[7]);
		rowMNLin.addView(colors[8]);
		
		HorizontalScrollView rowNScroll = new HorizontalScrollView(mActivity);
		LinearLayout rowNLin = new LinearLayout(mActivity);
		rowNScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowNScroll);
		rowNScroll.addView(rowNLin);
		rowNLin.addView(row[2]);
		// The longest row, ten tiles with ids 10 to 19.
		rowNLin.addView(colors[9]);
		rowNLin.addView(colors[10]);
		rowNLin.addView(colors[11]);
		rowNLin.addView(colors[12]);
		rowNLin.addView(colors[13]);
		rowNLin.addView(colors[14]);
		rowNLin.addView(colors[15]);
		rowNLin.addView(colors[16]);
		rowNLin.addView(colors[17]);
		rowNLin.addView(colors[18]);
		
		HorizontalScrollView rowEScroll = new HorizontalScrollView(mActivity);
		LinearLayout rowELin = new LinearLayout(mActivity);
		rowEScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowEScroll);
		rowEScroll.addView(rowELin);
		rowELin.addView(row[3]);
		rowELin.addView(colors[19]);
		rowELin.addView(colors[20]);
		rowELin.addView(colors[21]);
		rowELin.addView(colors[22]);
		
		HorizontalScrollView rowGScroll = new HorizontalScrollView(mActivity);
		LinearLayout rowGLin = new LinearLayout(mActivity);
		rowGScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowGScroll);
		rowGScroll.addView(rowGLin);
		rowGLin.addView(row[4]);
		rowGLin.addView(colors[23]);
		rowGLin.addView(colors[24]);
		rowGLin.addView(colors[25]);
		rowGLin.addView(colors[26]);
		rowGLin.addView(colors[27]);
		rowGLin.addView(colors[28]);
		
		HorizontalScrollView rowBScroll = new HorizontalScrollView(mActivity);
		LinearLayout rowBLin = new LinearLayout(mActivity);
		rowBScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowBScroll);
		rowBScroll.addView(rowBLin);
		rowBLin.addView(row[5]);
		// The shortest row, two tiles with ids 30 and 31.
		rowBLin.addView(colors[29]);
		rowBLin.addView(colors[30]);
		
		HorizontalScrollView rowGIScroll = new HorizontalScrollView(mActivity);
		LinearLayout rowGILin = new LinearLayout(mActivity);
		rowGIScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowGIScroll);
		rowGIScroll.addView(rowGILin);
		rowGILin.addView(row[6]);
		rowGILin.addView(colors[31]);
		rowGILin.addView(colors[32]);
		rowGILin.addView(colors[33]);
		
		HorizontalScrollView rowKGScroll = new HorizontalScrollView(mActivity);
		LinearLayout rowKGLin = new LinearLayout(mActivity);
		rowKGScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowKGScroll);
		rowKGScroll.addView(rowKGLin);
		rowKGLin.addView(row[7]);
		rowKGLin.addView(colors[34]);
		rowKGLin.addView(colors[35]);
		rowKGLin.addView(colors[36]);
		rowKGLin.addView(colors[37]);
		
		HorizontalScrollView rowKBScroll = new HorizontalScrollView(mActivity);
		LinearLayout rowKBLin = new LinearLayout(mActivity);
		rowKBScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowKBScroll);
		rowKBScroll.addView(rowKBLin);
		rowKBLin.addView(row[8]);
		rowKBLin.addView(colors[38]);
		rowKBLin.addView(colors[39]);
		rowKBLin.addView(colors[40]);
		rowKBLin.addView(colors[41]);
		
		HorizontalScrollView rowKScroll = new HorizontalScrollView(mActivity);
		LinearLayout rowKLin = new LinearLayout(mActivity);
		rowKScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowKScroll);
		rowKScroll.addView(rowKLin);
		rowKLin.addView(row[9]);
		rowKLin.addView(colors[42]);
		rowKLin.addView(colors[43]);
		rowKLin.addView(colors[44]);
		
		HorizontalScrollView rowTScroll = new HorizontalScrollView(mActivity);
		LinearLayout rowTLin = new LinearLayout(mActivity);
		rowTScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowTScroll);
		rowTScroll.addView(rowTLin);
		rowTLin.addView(row[10]);
		rowTLin.addView(colors[45]);
		rowTLin.addView(colors[46]);
		rowTLin.addView(colors[47]);
		
		HorizontalScrollView rowRTScroll = new HorizontalScrollView(mActivity);
		LinearLayout rowRTLin = new LinearLayout(mActivity);
		rowRTScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowRTScroll);
		rowRTScroll.addView(rowRTLin);
		rowRTLin.addView(row[11]);
		rowRTLin.addView(colors[48]);
		rowRTLin.addView(colors[49]);
		rowRTLin.addView(colors[50]);
		
		HorizontalScrollView rowRKScroll = new HorizontalScrollView(mActivity);
		LinearLayout rowRKLin = new LinearLayout(mActivity);
		rowRKScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowRKScroll);
		rowRKScroll.addView(rowRKLin);
		rowRKLin.addView(row[12]);
		rowRKLin.addView(colors[51]);
		rowRKLin.addView(colors[52]);
		rowRKLin.addView(colors[53]);
		
		HorizontalScrollView rowRScroll = new HorizontalScrollView(mActivity);
		LinearLayout rowRLin = new LinearLayout(mActivity);
		rowRScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowRScroll);
		rowRScroll.addView(rowRLin);
		rowRLin.addView(row[13]);
		rowRLin.addView(colors[54]);
		rowRLin.addView(colors[55]);
		rowRLin.addView(colors[56]);
		
		HorizontalScrollView rowCBScroll = new HorizontalScrollView(mActivity);
		LinearLayout rowCBLin = new LinearLayout(mActivity);
		rowCBScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowCBScroll);
		rowCBScroll.addView(rowCBLin);
		rowCBLin.addView(row[14]);
		rowCBLin.addView(colors[57]);
		rowCBLin.addView(colors[58]);
		rowCBLin.addView(colors[59]);
		
		HorizontalScrollView rowRMScroll = new HorizontalScrollView(mActivity);
		LinearLayout rowRMLin = new LinearLayout(mActivity);
		rowRMScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowRMScroll);
		rowRMScroll.addView(rowRMLin);
		rowRMLin.addView(row[15]);
		rowRMLin.addView(colors[60]);
		rowRMLin.addView(colors[61]);
		rowRMLin.addView(colors[62]);
		
		HorizontalScrollView rowRVScroll = new HorizontalScrollView(mActivity);
		LinearLayout rowRVLin = new LinearLayout(mActivity);
		rowRVScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowRVScroll);
		rowRVScroll.addView(rowRVLin);
		rowRVLin.addView(row[16]);
		rowRVLin.addView(colors[63]);
		rowRVLin.addView(colors[64]);
		rowRVLin.addView(colors[65]);
		
		HorizontalScrollView rowCScroll = new HorizontalScrollView(mActivity);
		LinearLayout rowCLin = new LinearLayout(mActivity);
		rowCScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowCScroll);
		rowCScroll.addView(rowCLin);
		rowCLin.addView(row[17]);
		rowCLin.addView(colors[66]);
		rowCLin.addView(colors[67]);
		rowCLin.addView(colors[68]);
		
		HorizontalScrollView rowFScroll = new HorizontalScrollView(mActivity);
		LinearLayout rowFLin = new LinearLayout(mActivity);
		rowFScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowFScroll);
		rowFScroll.addView(rowFLin);
		rowFLin.addView(row[18]);
		rowFLin.addView(colors[69]);
		rowFLin.addView(colors[70]);
		rowFLin.addView(colors[71]);
		
		HorizontalScrollView row10Scroll = new HorizontalScrollView(mActivity);
		LinearLayout row10Lin = new LinearLayout(mActivity);
		row10Scroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(row10Scroll);
		row10Scroll.addView(row10Lin);
		row10Lin.addView(row[19]);
		// Six tiles here, ids 73 to 78.
		row10Lin.addView(colors[72]);
		row10Lin.addView(colors[73]);
		row10Lin.addView(colors[74]);
		row10Lin.addView(colors[75]);
		row10Lin.addView(colors[76]);
		row10Lin.addView(colors[77]);
		
		HorizontalScrollView rowHScroll = new HorizontalScrollView(mActivity);
		LinearLayout rowHLin = new LinearLayout(mActivity);
		rowHScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowHScroll);
		rowHScroll.addView(rowHLin);
		rowHLin.addView(row[20]);
		rowHLin.addView(colors[78]);
		rowHLin.addView(colors[79]);
		rowHLin.addView(colors[80]);
		
		HorizontalScrollView row12Scroll = new HorizontalScrollView(mActivity);
		LinearLayout row12Lin = new LinearLayout(mActivity);
		row12Scroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(row12Scroll);
		row12Scroll.addView(row12Lin);
		row12Lin.addView(row[21]);
		row12Lin.addView(colors[81]);
		row12Lin.addView(colors[82]);
		row12Lin.addView(colors[83]);
		
		// Every tile gets the same listener behavior: store the tapped frame's id in Choice and
		// let done apply it using the type and tab set when the popup opened.
		for(int i=0;i<colors.length;i++){
			final int j=i;
			colors[j].setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Choice=String.valueOf(v.getId());
					done();
				}
			});
		}
	}
	/**
	 * Three grey tiles with ids 1 to 3, which done maps to 0, 30 and 50 percent.
	 */
	private void fillGreyscale(){
		FrameLayout[] colors = new FrameLayout[3];
		int[] img = ImageArray.getGrijsWaarden();
		String[] txt = ImageArray.getGrijsNamen(mActivity);
		
		for(int i=0;i<colors.length;i++){
			colors[i] = new FrameLayout(mActivity);
			colors[i].setId(i+1);
			
			ImageView colorsImg = new ImageView(mActivity);
			colorsImg.setImageResource(img[i]);
			colorsImg.setId(i+1);
			TextView colorsText = new TextView(mActivity);
			colorsText.setText(txt[i]);
			colorsText.setTextColor(getResources().getColor(R.color.red_color));
			colorsText.setGravity(Gravity.CENTER_HORIZONTAL);
			colorsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			colorsText.setPadding(getPixels(6), getPixels(90), 0, 0);
			colors[i].addView(colorsImg);
			colors[i].addView(colorsText);
		}
		
		// Adds to the container without clearing it first, so the result depends on the inflated
		// selector layout being empty of rows.
		HorizontalScrollView row1Scroll = new HorizontalScrollView(mActivity);
		LinearLayout row1Lin = new LinearLayout(mActivity);
		ll_selectorContainer.addView(row1Scroll);
		row1Scroll.addView(row1Lin);
		row1Lin.addView(colors[0]);
		row1Lin.addView(colors[1]);
		row1Lin.addView(colors[2]);
		
		// Same tap handling as the wens tiles: the frame id becomes Choice.
		for(int i=0;i<colors.length;i++){
			final int j=i;
			colors[j].setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Choice=String.valueOf(v.getId());
					done();
				}
			});
		}
	}
		
	/**
	 * Ten natural color tiles with ids 1 to 10; done stores the id directly as the step's color
	 * number.
	 */
	private void fillColor(){
		FrameLayout[] colors = new FrameLayout[10];
		int[] img = ImageArray.getNatuurKleuren();
		String[] txt = ImageArray.getNatuurNamen();
		
		for(int i=0;i<colors.length;i++){
			colors[i] = new FrameLayout(mActivity);
			colors[i].setId(i+1);
			
			ImageView colorsImg = new ImageView(mActivity);
			colorsImg.setImageResource(img[i]);
			colorsImg.setId(i+1);
			TextView colorsText = new TextView(mActivity);
			colorsText.setText(txt[i]);
			colorsText.setTextColor(getResources().getColor(R.color.red_color));
			colorsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Label sits 85 dp down and 8 dp in, under the tile image.
			colorsText.setPadding(getPixels(8), getPixels(85), 0, 0);
			colors[i].addView(colorsImg);
			colors[i].addView(colorsText);
		}
		
		HorizontalScrollView row1Scroll = new HorizontalScrollView(mActivity);
		LinearLayout row1Lin = new LinearLayout(mActivity);
		ll_selectorContainer.addView(row1Scroll);
		row1Scroll.addView(row1Lin);
		row1Lin.addView(colors[0]);
		row1Lin.addView(colors[1]);
		row1Lin.addView(colors[2]);
		row1Lin.addView(colors[3]);
		row1Lin.addView(colors[4]);
		row1Lin.addView(colors[5]);
		row1Lin.addView(colors[6]);
		row1Lin.addView(colors[7]);
		row1Lin.addView(colors[8]);
		row1Lin.addView(colors[9]);
		
		for(int i=0;i<colors.length;i++){
			final int j=i;
			colors[j].setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Choice=String.valueOf(v.getId());
					done();
				}
			});
		}
	}
	/**
	 * Applies the popup pick to the step in tab, using type to read Choice, then rebuilds the
	 * results and closes the popup.
	 */
	public void done(){
		new Bundle();
		KleurSelectie selection = KleurSelectie.getKleurSelectie();
		if(Choice != "0"){
			if(tab == 0){
				if(type == typeColor){
					// For Choice "4" this stores color 4 and draws natural tile index 3.
					selection.sethaarKleur(Integer.parseInt(Choice));
					setHaarKleurImg(Integer.parseInt(Choice) -1);
				}else if(type == typeGreyscale){
					// Tile 1 means 0 percent, 2 means 30 and 3 means 50; the tile index is also
					// remembered so the colored toggle can redraw it later.
					int percentage = 0;
					if(Choice.equals("1")){percentage=0; step1GreyImage = 0;
					setHaarGrijsImg(0);
					}
					if(Choice.equals("2")){percentage=30;step1GreyImage = 1;
					setHaarGrijsImg(1);}
					if(Choice.equals("3")){percentage=50;step1GreyImage = 2;
					setHaarGrijsImg(2);}
					
					// Any Choice other than "1" to "3" keeps percentage at 0 and leaves the frame
					// unchanged.
					selection.sethaarWitGrijsPercentage(percentage);
				}
			}else if(tab == 1){
				if(type == typeColor){
					selection.setlpKleur(Integer.parseInt(Choice));
					setLpKleurImg(Integer.parseInt(Choice) -1);
				}else if(type == typeGreyscale){
					int percentage = 0;
					if(Choice.equals("1")){percentage=0; step2GreyImage = 0;
					setLpGrijsImg(0);
					}
					if(Choice.equals("2")){percentage=30;step2GreyImage = 1;
					setLpGrijsImg(1);}
					if(Choice.equals("3")){percentage=50;step2GreyImage = 2;
					setLpGrijsImg(2);}
					
					selection.setlpWitGrijsPercentage(percentage);
				}
			}else{
				if(type == typeWenskleur){
					// Scans the wens list for the position whose 1-based number equals Choice: for
					// "5" this picks kleuren[4], sets selected to 5 and draws index 4. With no
					// match, keuze stays "leeg" and selected stays 0.
					String keuze = "leeg";
					int selected=0; 
					int[] img = ImageArray.getWensKleuren();
					final String[] kleuren = ImageArray.getWensNamen();
					// Loops over the image array length but reads the name array at the same
					// index, so both arrays need at least as many entries.
					for(int i=0;i<img.length;i++){
						String choiceValue = String.valueOf(i+1);
						if(Choice.equals(choiceValue)){keuze=kleuren[i];selected= i+1;}
					}
					setWensKleurImg(selected-1);
					selection.setwensKleur(keuze);
					// Called after the new wens name is stored, since it reads that name to decide
					// whether the perm toggle shows; it rebuilds the results itself before done
					// rebuilds them again.
					checkShowPerm();
				}
			}
		}
		// Runs for every Choice, so the table is rebuilt even when nothing above applied; the
		// popup is then dismissed if one was created.
		MakeResultList();
		if(mpopup != null)
			mpopup.dismiss();
	}
}
