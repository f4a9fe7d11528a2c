/*
 * Runs a three-step screen where the user picks hair values and keeps every choice in the
 * KleurSelectie object returned by the static getKleurSelectie, which each method here reads or
 * writes. Step 1 holds the haarKleur, grey-percentage and gekleurd/warm toggles, step 2 the
 * matching lp values, and step 3 the wensKleur with a perm toggle. onCreate can seed that object
 * from a stored PersonTreatment, then initComponants binds the views and setToSelection draws the
 * stored values. Tapping a preview opens a bottom PopupWindow filled by fillColor, fillGreyscale
 * or fillWenskleur. Tapping a tile stores its id in Choice, and done() writes it into
 * KleurSelectie, redraws the preview and rebuilds the result table through MakeResultList. Cancel
 * finishes with RESULT_CANCELED; Use returns the selection and pagerindex with RESULT_OK.
 */
package com.alvanix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bugsense.trace.BugSenseHandler;
import com.alvanix.db.product.kleurdiagnosis.ImageArray;
import com.alvanix.db.product.kleurdiagnosis.KleurSelectie;
import com.alvanix.db.product.kleurdiagnosis.Result;
import com.alvanix.model.PersonTreatment;

public class ColorDaignosisActivity extends Activity implements
		View.OnClickListener {
	
	private View mainView;
	private Button btnAgree, btnBack;
	private TextView tvHeader;
	/**
	 * Table that MakeResultList empties and refills with inflated result rows, each followed by a
	 * one-pixel separator.
	 */
	TableLayout tbResults;
	/**
	 * Labels whose text switches between the warm-undertone string and the grey-percentage string
	 * when a gekleurd toggle changes.
	 */
	TextView tv_step1warmgrijslbl, tv_step2warmgrijslbl, tv_step3gekleurdlbl;
	ToggleButton tb_step1gekleurd, tb_step1warm, tb_step2gekleurd,
			tb_step2warm, tb_step3permtbn;
	/**
	 * Tappable previews; each holds one ImageView plus a caption, and the setXxxImg methods
	 * replace both on every update.
	 */
	FrameLayout step1Color, step1Grey, step2Color, step2Grey, step3Wens;
	LinearLayout ll_selectorContainer;
	ScrollView scrollViewSelector;
	/**
	 * Popup currently or last shown; showPopupSelector builds a new one only when this is null or
	 * not showing, so a second tap while it is open does nothing.
	 */
	PopupWindow mpopup;
	/**
	 * Id of the tapped popup tile as a string; tile ids are index + 1, so "1" is the first tile.
	 */
	public String Choice;
	public boolean NotSpecified;
	/**
	 * Pixel size read from R.dimen.twelve, applied to the captions of the popup tiles.
	 */
	public int textSize;

	/**
	 * type and tab start at -1 and are set by onClick before a popup opens; done() reads both to
	 * decide which KleurSelectie field receives Choice (tab 0 = step 1, 1 = step 2, 2 = step 3).
	 */
	public int typeColor = 1, typeGreyscale = 2, typeWenskleur = 3, type = -1,
			tab = -1;

	/**
	 * Index 0..2 of the grey image last shown for step 1 and step 2 (0% = 0, 30% = 1, 50% = 2),
	 * redrawn when a gekleurd toggle is checked.
	 */
	public int step1GreyImage = 0, step2GreyImage = 0;
	// globals
	boolean start = true;
	/**
	 * Stays -1 when the intent carries no treatmentid, in which case the stored treatment is not
	 * loaded.
	 */
	int Treatmentid;
	/**
	 * Received with the intent and sent back unchanged in the result of the Use button.
	 */
	int currentindex;
	String clientid;
	/**
	 * Screen height in pixels, used to size the wensKleur selector to half the screen plus 60.
	 */
	int height;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.color_diagnosisnew);

		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");		
		
		// get variables
		Treatmentid = getIntent().getIntExtra("treatmentid", -1);
		currentindex = getIntent().getIntExtra("pagerindex", -1);

		clientid = getIntent().getStringExtra("clientid");

		start = true;

		// set from previous
		if (Treatmentid != -1) {
			PersonTreatment pt = ((AlvaNixSystem) getApplication()).contactDB
					.getTreatment(clientid, String.valueOf(Treatmentid));
			// Seeds the shared selection before initComponants runs, so setToSelection draws these
			// stored values.
			KleurSelectie selection = KleurSelectie.getKleurSelectie();
			selection.setlpKleur(Integer.parseInt(pt
					.getKleurdiagnoseLengtenEnPunten()));
			selection.setlpGekleurd(pt
					.getKleurdiagnoseLengtenEnPuntenGekleurd());
			selection.setlpWarmeTint(pt
					.getKleurdiagnoseLengtenEnPuntenWarm());
			selection.setlpWitGrijsPercentage(Integer.parseInt(pt
					.getKleurdiagnoseLengtenEnPuntenWitGrijsPercentage()));
			selection.setwensKleur(pt.getKleurdiagnoseWenskleur());
			selection.setwensPerm(pt.getKleurdiagnoseWenskleurPermanent());
			selection.sethaarKleur(Integer.parseInt(pt
					.getKleurdiagnoseAanzet()));
			selection.sethaarGekleurd(pt.getKleurdiagnoseAanzetGekleurd());
			selection.sethaarWarmeTint(pt.getKleurdiagnoseAanzetWarm());
			selection
					.sethaarWitGrijsPercentage(Integer.parseInt(pt
							.getKleurdiagnoseAanzetWitGrijsPercentage()));
		}
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Taken from the default display's metrics, so it is in physical pixels.
		height = displaymetrics.heightPixels;
		
		// getDimension returns pixels as a float; the cast drops the fraction.
		textSize = (int)getResources().getDimension(R.dimen.twelve);

		// Must run after setContentView, because it looks up views from that layout.
		initComponants();
	}

	// Setup the screen
	public void initComponants() {
		tvHeader = (TextView) findViewById(R.id.tvHeader);
		// Add listener to the header buttons.
		btnAgree = (Button) findViewById(R.id.btnAgree);

		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setVisibility(Button.VISIBLE);
		btnAgree.setVisibility(Button.VISIBLE);

		// Cast to RelativeLayout.LayoutParams (the imported LayoutParams), so btnAgree's parent
		// has to be a RelativeLayout or this throws ClassCastException.
		LayoutParams params = (LayoutParams) btnAgree.getLayoutParams();
		btnAgree.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		// Changes the params object in place; no layout pass has happened yet during onCreate, so
		// the zero margin is in effect when the screen is first laid out.
		params.rightMargin = 0;

		tvHeader.setText(getString(R.string.color_diagnosis));
		btnBack.setText("Cancel");
		btnAgree.setText("Use");
		// COMPLEX_UNIT_PX is used because getDimension already converts the dimension to pixels.
		tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.twelve));
		btnAgree.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tensp_tab));

		// get all the desplayviews

		tbResults = (TableLayout) findViewById(R.id.tbResults);

		tv_step1warmgrijslbl = (TextView) findViewById(R.id.step1warmgrijslbl);
		tv_step2warmgrijslbl = (TextView) findViewById(R.id.step2warmgrijslbl);

		tv_step3gekleurdlbl = (TextView) findViewById(R.id.step3gekleurdlbl);

		// containers
		step1Color = (FrameLayout) findViewById(R.id.step1img1);
		step2Color = (FrameLayout) findViewById(R.id.step2img1);
		step3Wens = (FrameLayout) findViewById(R.id.step3img1);

		step1Grey = (FrameLayout) findViewById(R.id.step1wgperc);
		step2Grey = (FrameLayout) findViewById(R.id.step2wgperc);

		// All five previews and all five toggles send clicks to onClick, which dispatches on the
		// view id.
		step1Color.setOnClickListener(this);
		step2Color.setOnClickListener(this);
		step3Wens.setOnClickListener(this);

		step1Grey.setOnClickListener(this);
		step2Grey.setOnClickListener(this);

		// togglebuttons
		tb_step1gekleurd = (ToggleButton) findViewById(R.id.step1gekleurdtbn);
		tb_step2gekleurd = (ToggleButton) findViewById(R.id.step2gekleurdtbn);
		tb_step1warm = (ToggleButton) findViewById(R.id.step1warmtbn);
		tb_step2warm = (ToggleButton) findViewById(R.id.step2warmtbn);
		tb_step3permtbn = (ToggleButton) findViewById(R.id.step3permtbn);

		tb_step1gekleurd.setOnClickListener(this);
		tb_step2gekleurd.setOnClickListener(this);
		tb_step1warm.setOnClickListener(this);
		tb_step2warm.setOnClickListener(this);
		tb_step3permtbn.setOnClickListener(this);

		// Called last because it writes to every view looked up above.
		setToSelection();
	}

	// Invoked when a button is clicked.
	@Override
	public void onClick(View v) {
		// Each preview case sets type and tab before opening the popup, because done() reads them
		// when a tile is tapped later.
		switch (v.getId()) {
		case R.id.step1img1: {
			type = typeColor;
			tab = 0;
			showPopupSelector(typeColor);
			break;
		}
		case R.id.step1gekleurdtbn: {
			step1GekleurdToggle();
			break;
		}
		// The warm and perm toggles need no extra handling: MakeResultList copies every toggle
		// state into KleurSelectie before building the results.
		case R.id.step1warmtbn: {

			MakeResultList();
			break;
		}
		case R.id.step2warmtbn: {

			MakeResultList();
			break;
		}
		case R.id.step3permtbn: {

			MakeResultList();
			break;
		}
		case R.id.step1wgperc: {
			type = typeGreyscale;
			tab = 0;
			showPopupSelector(typeGreyscale);
			break;
		}
		case R.id.step2img1: {
			type = typeColor;
			tab = 1;
			showPopupSelector(typeColor);
			break;
		}
		case R.id.step2gekleurdtbn: {
			step2GekleurdToggle();
			break;
		}
		case R.id.step2wgperc: {
			type = typeGreyscale;
			tab = 1;
			showPopupSelector(typeGreyscale);
			break;
		}
		case R.id.step3img1: {
			type = typeWenskleur;
			tab = 2;
			showPopupSelector(typeWenskleur);
			break;
		}
		case R.id.btnBack: {
			// Choices already written into KleurSelectie by done() stay there; only the result
			// code tells the caller to discard them.
			setResult(RESULT_CANCELED, new Intent());
			finish();
			break;
		}
		case R.id.btnAgree: {

			// Returns the shared selection object itself as the selection extra, with pagerindex
			// echoed back.
			KleurSelectie selectie = KleurSelectie.getKleurSelectie();
			Intent returnintent = new Intent();
			returnintent.putExtra("selection", selectie);
			returnintent.putExtra("pagerindex", currentindex);
			setResult(RESULT_OK, returnintent);
			finish();
			break;
		}
		default:
			break;
		}
	}

	public void setToSelection() {
		KleurSelectie selection = KleurSelectie.getKleurSelectie();

		// Step1
		tb_step1gekleurd.setChecked(selection.gethaarGekleurd());
		// haarKleur is 1-based; for example haarKleur 4 calls setHaarKleurImg(3), and values
		// outside 1..10 match nothing, so the preview is left unchanged.
		for (int i = 0; i < 10; i++) {
			if ((i + 1) == selection.gethaarKleur()) {
				setHaarKleurImg(i);
			}
		}
		// Stored percentages map to grey image indexes 0 → 0, 30 → 1 and 50 → 2; any other value
		// shows image 0.
		switch (selection.gethaarWitGrijsPercentage()) {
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
		// With gekleurd checked the warm toggle is shown and the grey picker is hidden with
		// INVISIBLE, which keeps its space in the layout; otherwise the reverse.
		if (selection.gethaarGekleurd() == true) {
			tb_step1warm.setChecked(selection.gethaarWarmeTint());
			tb_step1warm.setVisibility(View.VISIBLE);
			tv_step1warmgrijslbl.setText(getString(R.string.warmeOndertoon));
			step1Grey.setVisibility(View.INVISIBLE);

		} else {
			tb_step1warm.setChecked(selection.gethaarWarmeTint());
			tb_step1warm.setVisibility(View.GONE);
			tv_step1warmgrijslbl.setText(getString(R.string.witgrijspercentage));
			step1Grey.setVisibility(View.VISIBLE);
		}

		// Step2
		tb_step2gekleurd.setChecked(selection.gethaarGekleurd());
		// Same 1-based lookup as step 1, using lpKleur.
		for (int i = 0; i < 10; i++) {
			if ((i + 1) == selection.getlpKleur()) {
				setLpKleurImg(i);

			}
		}
		// Same percentage-to-image mapping as step 1; here the default case also resets
		// step2GreyImage to 0.
		switch (selection.getlpWitGrijsPercentage()) {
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
		if (selection.getlpGekleurd() == true) {
			tb_step2warm.setChecked(selection.getlpWarmeTint());
			tb_step2warm.setVisibility(View.VISIBLE);
			tv_step2warmgrijslbl.setText(getString(R.string.warmeOndertoon));
			step2Grey.setVisibility(View.INVISIBLE);

		} else {
			tb_step2warm.setChecked(selection.getlpWarmeTint());
			tb_step2warm.setVisibility(View.GONE);
			tv_step2warmgrijslbl.setText(getString(R.string.witgrijspercentage));
			step2Grey.setVisibility(View.VISIBLE);
		}

		// Step3
		String[] wensNamen = ImageArray.getWensNamen();
		int j = 0;
		for (String wensNaam : wensNamen) {
			if (wensNaam != null && wensNaam.equals(selection.getwensKleur())) {
				setWensKleurImg(j);
			}
			j++;
		}
		// checkShowPerm ends by calling MakeResultList, so the result table is built once
		// setToSelection finishes.
		checkShowPerm();

	}

	protected void checkShowPerm() {
		KleurSelectie selection = KleurSelectie.getKleurSelectie();
		boolean aanzetGrey, lpGrey, aanzetEquallLargerBase, lpEquallLargerBase;
		// A step counts as grey when its percentage is above 0.
		aanzetGrey = (selection.gethaarWitGrijsPercentage() > 0);
		lpGrey = (selection.getlpWitGrijsPercentage() > 0);
		// Reads the digits of the wensKleur name as a number; for a name holding the digits 6 then
		// 3 the base is 63. A null name or one without digits makes Integer.valueOf throw
		// NumberFormatException.
		int wensKleurBase = Integer.valueOf(getOnlyNumerics(selection
				.getwensKleur()));
		aanzetEquallLargerBase = (selection.gethaarKleur() >= wensKleurBase);
		lpEquallLargerBase = (selection.getlpKleur() >= wensKleurBase);

		// The perm toggle is offered only when neither step has grey and both haarKleur and
		// lpKleur are at least the base; for example 6, 7 and base 5 with 0% grey shows it.
		if (aanzetGrey == false && lpGrey == false
				&& aanzetEquallLargerBase == true
				&& lpEquallLargerBase == true) {
			tv_step3gekleurdlbl.setVisibility(View.VISIBLE);
			tb_step3permtbn.setVisibility(View.VISIBLE);
			// Only a stored true is restored; a stored false leaves the toggle in whatever state
			// it already has.
			if (selection.getwensPerm()) {
				tb_step3permtbn.setChecked(true);
			}
		} else {
			tv_step3gekleurdlbl.setVisibility(View.INVISIBLE);
			tb_step3permtbn.setVisibility(View.GONE);
			// When the toggle is hidden it is forced on, so the next MakeResultList stores
			// wensPerm as true.
			tb_step3permtbn.setChecked(true);
		}
		MakeResultList();
	}

	public void step1GekleurdToggle() {
		// Checking gekleurd redraws the last grey image but resets the stored step-1 percentage to
		// 0; unchecking brings the grey picker back without changing the stored value.
		if (tb_step1gekleurd.isChecked()) {
			step1Grey.setVisibility(View.INVISIBLE);
			tb_step1warm.setVisibility(View.VISIBLE);
			tv_step1warmgrijslbl.setText(getString(R.string.warmeOndertoon));
			setHaarGrijsImg(step1GreyImage);
			KleurSelectie.getKleurSelectie().sethaarWitGrijsPercentage(0);
		} else {
			step1Grey.setVisibility(View.VISIBLE);
			tb_step1warm.setVisibility(View.GONE);
			tv_step1warmgrijslbl.setText(getString(R.string.witgrijspercentage));
		}
		// Rebuilds the results so the new toggle state is copied into KleurSelectie right away.
		MakeResultList();
	}

	public void step2GekleurdToggle() {
		// Same behaviour as step1GekleurdToggle, applied to the step-2 (lp) views and values.
		if (tb_step2gekleurd.isChecked()) {
			step2Grey.setVisibility(View.INVISIBLE);
			tb_step2warm.setVisibility(View.VISIBLE);
			tv_step2warmgrijslbl.setText(getString(R.string.warmeOndertoon));
			setLpGrijsImg(step2GreyImage);
			KleurSelectie.getKleurSelectie().setlpWitGrijsPercentage(0);
		} else {
			step2Grey.setVisibility(View.VISIBLE);
			tb_step2warm.setVisibility(View.GONE);
			tv_step2warmgrijslbl.setText(getString(R.string.witgrijspercentage));
		}
		MakeResultList();

	}

	/**
	 * kleur is a 0-based index into the parallel image and name arrays; an index outside them
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public void setHaarKleurImg(int kleur) {

		int[] img = ImageArray.getNatuurKleuren();
		String[] txt = ImageArray.getNatuurNamen();
		ImageView colorsImg = new ImageView(this);
		colorsImg.setImageResource(img[kleur]);
		colorsImg.setId(kleur + 1);
		TextView colorsText = new TextView(this);
		colorsText.setText(txt[kleur]);
		colorsText.setTextColor(getResources().getColor(R.color.red_color));
		// The caption sits over the same FrameLayout, shifted 80dp right and 12dp down from the
		// image's top-left corner.
		colorsText.setPadding(getPixels(80), getPixels(12), 0, 0);
		// Clearing the frame first makes the new image and caption replace the old ones instead of
		// piling up.
		step1Color.removeAllViews();
		step1Color.addView(colorsImg);
		step1Color.addView(colorsText);

	}

	/**
	 * Draws the step-1 grey preview; kleur is the image index 0..2, not a percentage.
	 */
	public void setHaarGrijsImg(int kleur) {

		int[] img = ImageArray.getGrijsWaarden();
		String[] txt = ImageArray.getGrijsNamen(this);
		ImageView colorsImg = new ImageView(this);
		colorsImg.setImageResource(img[kleur]);
		colorsImg.setId(kleur + 1);
		TextView colorsText = new TextView(this);
		colorsText.setText(txt[kleur]);
		colorsText.setTextColor(getResources().getColor(R.color.red_color));
		colorsText.setPadding(getPixels(80), getPixels(12), 0, 0);
		step1Grey.removeAllViews();
		step1Grey.addView(colorsImg);
		step1Grey.addView(colorsText);

	}

	/**
	 * Same pattern as setHaarKleurImg for the step-2 preview; here the caption is right-aligned.
	 */
	public void setLpKleurImg(int kleur) {

		int[] img = ImageArray.getNatuurKleuren();
		String[] txt = ImageArray.getNatuurNamen();
		ImageView colorsImg = new ImageView(this);
		colorsImg.setImageResource(img[kleur]);
		colorsImg.setId(kleur + 1);
		TextView colorsText = new TextView(this);
		colorsText.setText(txt[kleur]);
		colorsText.setTextColor(getResources().getColor(R.color.red_color));
		colorsText.setGravity(Gravity.RIGHT);
		colorsText.setPadding(getPixels(80), getPixels(12), 0, 0);
		step2Color.removeAllViews();
		step2Color.addView(colorsImg);
		step2Color.addView(colorsText);

	}

	/**
	 * Draws the step-2 grey preview from index 0..2, in the same way as setHaarGrijsImg.
	 */
	public void setLpGrijsImg(int kleur) {
		int[] img = ImageArray.getGrijsWaarden();
		String[] txt = ImageArray.getGrijsNamen(this);
		ImageView colorsImg = new ImageView(this);
		colorsImg.setImageResource(img[kleur]);
		colorsImg.setId(kleur + 1);
		TextView colorsText = new TextView(this);
		colorsText.setText(txt[kleur]);
		colorsText.setTextColor(getResources().getColor(R.color.red_color));
		colorsText.setPadding(getPixels(80), getPixels(12), 0, 0);
		step2Grey.removeAllViews();
		step2Grey.addView(colorsImg);
		step2Grey.addView(colorsText);
	}

	/**
	 * Draws the step-3 preview; kleur is the 0-based index into the wensKleur image and name
	 * arrays.
	 */
	public void setWensKleurImg(int kleur) {
		int[] img = ImageArray.getWensKleuren();
		String[] txt = ImageArray.getWensNamen();
		ImageView colorsImg = new ImageView(this);
		colorsImg.setImageResource(img[kleur]);
		colorsImg.setId(kleur + 1);
		TextView colorsText = new TextView(this);
		colorsText.setText(txt[kleur]);
		colorsText.setTextColor(getResources().getColor(R.color.red_color));
		colorsText.setGravity(Gravity.RIGHT);
		colorsText.setPadding(getPixels(80), getPixels(12), 0, 0);
		step3Wens.removeAllViews();
		step3Wens.addView(colorsImg);
		step3Wens.addView(colorsText);
	}

	public void MakeResultList() {

		KleurSelectie selectie = KleurSelectie.getKleurSelectie();
		// The toggle states are copied into the selection before getResult, so the results match
		// what is on screen.
		selectie.sethaarGekleurd(tb_step1gekleurd.isChecked());
		selectie.sethaarWarmeTint(tb_step1warm.isChecked());
		selectie.setlpGekleurd(tb_step2gekleurd.isChecked());
		selectie.setlpWarmeTint(tb_step2warm.isChecked());
		selectie.setwensPerm(tb_step3permtbn.isChecked());
		// Entries that are null are skipped in the loop below.
		Result[] results = KleurSelectie.getResult(this);
		tbResults.removeAllViews();

		int resultsLenght = results.length;
		int current = 0;
		LinearLayout llresult = null;
		LayoutInflater inflater = LayoutInflater.from(this);

		for (; current < resultsLenght; current++) {
			if (results[current] != null) {
				// A header entry inflates a new result_item row and sets its header text; the next
				// entry fills that row's body text and only then adds the row and a separator. So
				// each header needs one body entry after it: a body entry before any header finds
				// llresult null, and a header with no body entry after it is never added.
				if (results[current].Type == "header") {
					llresult = (LinearLayout) inflater.inflate(
							R.layout.result_item, null);
					TextView tvResultHeader = (TextView) llresult
							.findViewById(R.id.tvResultHeader);
					tvResultHeader.setText(results[current].Text);
				} else {
					TextView tvResultText = (TextView) llresult
							.findViewById(R.id.tvResultText);
					tvResultText.setText(results[current].Text);
					View seperator = new View(this);
					seperator.setBackgroundColor(getResources().getColor(R.color.seperator));
					// Full width and 1 pixel high, drawn in the separator colour.
					seperator.setLayoutParams(new TableLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, 1));
					tbResults.addView(llresult);
					tbResults.addView(seperator);
				}
			}
		}
	}

	/**
	 * Keeps only the characters for which Character.isDigit is true; for example "a1b2" gives
	 * "12". Returns null for null and an empty string when there are no digits.
	 */
	public static String getOnlyNumerics(String str) {
		if (str == null) {
			return null;
		}
		StringBuffer strBuff = new StringBuffer();
		char c;
		for (int i = 0; i < str.length(); i++) {
			c = str.charAt(i);
			if (Character.isDigit(c)) {
				strBuff.append(c);
			}
		}
		return strBuff.toString();
	}

	public int getPixels(int dp) {
		final float scale = getResources().getDisplayMetrics().density;
		// Converts dp to pixels and rounds to the nearest pixel; for example 12dp at density 2.0
		// gives 24.5, truncated to 24.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Suppresses the deprecation warning for FILL_PARENT used below.
	 */
	@SuppressWarnings("deprecation")
	private void showPopupSelector(final int type) {
		if (mpopup == null || !mpopup.isShowing()) {

			View popUpView = getLayoutInflater().inflate(R.layout.selector,
					null, false);

			// Focusable popup, first sized to the full window; the height is then changed to
			// WRAP_CONTENT so it takes only the height of its content, at the bottom of the
			// screen.
			mpopup = new PopupWindow(popUpView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);

			mpopup.setAnimationStyle(R.style.AnimationPopup);
			mpopup.setOutsideTouchable(true);
			mpopup.setHeight(LayoutParams.WRAP_CONTENT);
			mpopup.showAtLocation(popUpView, Gravity.BOTTOM, 0, 0);

			// Looked up on every open because each popup inflates a fresh selector view, and the
			// fill methods add their tiles to these fields.
			ll_selectorContainer = (LinearLayout) popUpView
					.findViewById(R.id.selectorContainer);
			scrollViewSelector = (ScrollView) popUpView
					.findViewById(R.id.scrollViewSelector);

			if (type == typeColor) {
				fillColor();
			} else if (type == typeGreyscale) {
				fillGreyscale();
			} else if (type == typeWenskleur) {
				// Only the wensKleur list gets a fixed height of half the screen plus 60 pixels;
				// for example a 1280-pixel screen gives 700.
				LayoutParams lpscrollSelector = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, height / 2 + 60);
				scrollViewSelector.setLayoutParams(lpscrollSelector);
				fillWenskleur();
			}
		}
	}

	private void fillWenskleur() {
		// The 84 tiles are placed by fixed indexes below, so getWensKleuren and getWensNamen need
		// at least 84 entries.
		FrameLayout[] colors = new FrameLayout[84];
		int img[] = ImageArray.getWensKleuren(), i;
		String[] txt = ImageArray.getWensNamen();
		for (i = 0; i < colors.length; i++) {
			colors[i] = new FrameLayout(this);
			// Tile ids 1..84 become Choice in done(), which maps them back to the name at index id
			// - 1.
			colors[i].setId(i + 1);
			ImageView colorsImg = new ImageView(this);
			colorsImg.setImageResource(img[i]);
			colorsImg.setId(i + 1);
			TextView colorsText = new TextView(this);
			colorsText.setText(txt[i]);
			colorsText.setTextColor(getResources().getColor(R.color.red_color));
			colorsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// The 90dp top padding places the caption below the tile's image area.
			colorsText.setPadding(getPixels(6), getPixels(90), 0, 0);
			colors[i].addView(colorsImg);
			colors[i].addView(colorsText);
		}

		// Rows use row[0] to row[21], so getRowNames needs at least 22 entries.
		String[] rowNames = ImageArray.getRowNames();
		TextView[] row = new TextView[rowNames.length];
		final float scale = getResources().getDisplayMetrics().density;
		// Row labels are 30dp wide, rounded the same way as getPixels.
		int pixels = (int) (30f * scale + 0.5f);
		for (i = 0; i < row.length; i++) {
			row[i] = new TextView(this);
			row[i].setText(rowNames[i]);
			row[i].setBackgroundColor(Color.BLACK);
			row[i].setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			row[i].setGravity(Gravity.CENTER);
			row[i].setWidth(pixels);
			row[i].setTextColor(getResources().getColor(R.color.red_color));
		}
		ll_selectorContainer.setScrollbarFadingEnabled(true);
		// Removes any existing children before the rows are added.
		ll_selectorContainer.removeAllViews();
		// row1
		HorizontalScrollView rowAScroll = new HorizontalScrollView(this);
		rowAScroll.setScrollbarFadingEnabled(true);
		LinearLayout rowALin = new LinearLayout(this);
		ll_selectorContainer.addView(rowAScroll);
		rowAScroll.addView(rowALin);
		rowALin.addView(row[0]);
		rowALin.addView(colors[0]);
		rowALin.addView(colors[1]);
		rowALin.addView(colors[2]);
		rowALin.addView(colors[3]);

		// row2
		HorizontalScrollView rowMNScroll = new HorizontalScrollView(this);
		rowMNScroll.setScrollbarFadingEnabled(true);
		LinearLayout rowMNLin = new LinearLayout(this);
		ll_selectorContainer.addView(rowMNScroll);
		rowMNScroll.addView(rowMNLin);
		rowMNLin.addView(row[1]);
		rowMNLin.addView(colors[4]);
		rowMNLin.addView(colors[5]);
		rowMNLin.addView(colors[6]);
		rowMNLin.addView(colors[7]);
		rowMNLin.addView(colors[8]);

		// row3
		HorizontalScrollView rowNScroll = new HorizontalScrollView(this);
		LinearLayout rowNLin = new LinearLayout(this);
		rowNScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowNScroll);
		rowNScroll.addView(rowNLin);
		rowNLin.addView(row[2]);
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
		// row4
		HorizontalScrollView rowEScroll = new HorizontalScrollView(this);
		LinearLayout rowELin = new LinearLayout(this);
		rowEScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowEScroll);
		rowEScroll.addView(rowELin);
		rowELin.addView(row[3]);
		rowELin.addView(colors[19]);
		rowELin.addView(colors[20]);
		rowELin.addView(colors[21]);
		rowELin.addView(colors[22]);
		// row5
		HorizontalScrollView rowGScroll = new HorizontalScrollView(this);
		LinearLayout rowGLin = new LinearLayout(this);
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

		// row6
		HorizontalScrollView rowBScroll = new HorizontalScrollView(this);
		LinearLayout rowBLin = new LinearLayout(this);
		rowBScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowBScroll);
		rowBScroll.addView(rowBLin);
		rowBLin.addView(row[5]);
		rowBLin.addView(colors[29]);
		rowBLin.addView(colors[30]);
		// row7
		HorizontalScrollView rowGIScroll = new HorizontalScrollView(this);
		LinearLayout rowGILin = new LinearLayout(this);
		rowGIScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowGIScroll);
		rowGIScroll.addView(rowGILin);
		rowGILin.addView(row[6]);
		rowGILin.addView(colors[31]);
		rowGILin.addView(colors[32]);
		rowGILin.addView(colors[33]);
		// row8
		HorizontalScrollView rowKGScroll = new HorizontalScrollView(this);
		LinearLayout rowKGLin = new LinearLayout(this);
		rowKGScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowKGScroll);
		rowKGScroll.addView(rowKGLin);
		rowKGLin.addView(row[7]);
		rowKGLin.addView(colors[34]);
		rowKGLin.addView(colors[35]);
		rowKGLin.addView(colors[36]);
		rowKGLin.addView(colors[37]);

		HorizontalScrollView rowKBScroll = new HorizontalScrollView(this);
		LinearLayout rowKBLin = new LinearLayout(this);
		rowKBScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowKBScroll);
		rowKBScroll.addView(rowKBLin);
		rowKBLin.addView(row[8]);
		rowKBLin.addView(colors[38]);
		rowKBLin.addView(colors[39]);
		rowKBLin.addView(colors[40]);
		rowKBLin.addView(colors[41]);
		// row10
		HorizontalScrollView rowKScroll = new HorizontalScrollView(this);
		LinearLayout rowKLin = new LinearLayout(this);
		rowKScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowKScroll);
		rowKScroll.addView(rowKLin);
		rowKLin.addView(row[9]);
		rowKLin.addView(colors[42]);
		rowKLin.addView(colors[43]);
		rowKLin.addView(colors[44]);
		// row11
		HorizontalScrollView rowTScroll = new HorizontalScrollView(this);
		LinearLayout rowTLin = new LinearLayout(this);
		rowTScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowTScroll);
		rowTScroll.addView(rowTLin);
		rowTLin.addView(row[10]);
		rowTLin.addView(colors[45]);
		rowTLin.addView(colors[46]);
		rowTLin.addView(colors[47]);
		// row12
		HorizontalScrollView rowRTScroll = new HorizontalScrollView(this);
		LinearLayout rowRTLin = new LinearLayout(this);
		rowRTScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowRTScroll);
		rowRTScroll.addView(rowRTLin);
		rowRTLin.addView(row[11]);
		rowRTLin.addView(colors[48]);
		rowRTLin.addView(colors[49]);
		rowRTLin.addView(colors[50]);
		// row13
		HorizontalScrollView rowRKScroll = new HorizontalScrollView(this);
		LinearLayout rowRKLin = new LinearLayout(this);
		rowRKScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowRKScroll);
		rowRKScroll.addView(rowRKLin);
		rowRKLin.addView(row[12]);
		rowRKLin.addView(colors[51]);
		rowRKLin.addView(colors[52]);
		rowRKLin.addView(colors[53]);
		// row14
		HorizontalScrollView rowRScroll = new HorizontalScrollView(this);
		LinearLayout rowRLin = new LinearLayout(this);
		rowRScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowRScroll);
		rowRScroll.addView(rowRLin);
		rowRLin.addView(row[13]);
		rowRLin.addView(colors[54]);
		rowRLin.addView(colors[55]);
		rowRLin.addView(colors[56]);
		// row15
		HorizontalScrollView rowCBScroll = new HorizontalScrollView(this);
		LinearLayout rowCBLin = new LinearLayout(this);
		rowCBScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowCBScroll);
		rowCBScroll.addView(rowCBLin);
		rowCBLin.addView(row[14]);
		rowCBLin.addView(colors[57]);
		rowCBLin.addView(colors[58]);
		rowCBLin.addView(colors[59]);
		// row16
		HorizontalScrollView rowRMScroll = new HorizontalScrollView(this);
		LinearLayout rowRMLin = new LinearLayout(this);
		rowRMScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowRMScroll);
		rowRMScroll.addView(rowRMLin);
		rowRMLin.addView(row[15]);
		rowRMLin.addView(colors[60]);
		rowRMLin.addView(colors[61]);
		rowRMLin.addView(colors[62]);
		// row17
		HorizontalScrollView rowRVScroll = new HorizontalScrollView(this);
		LinearLayout rowRVLin = new LinearLayout(this);
		rowRVScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowRVScroll);
		rowRVScroll.addView(rowRVLin);
		rowRVLin.addView(row[16]);
		rowRVLin.addView(colors[63]);
		rowRVLin.addView(colors[64]);
		rowRVLin.addView(colors[65]);
		// row18
		HorizontalScrollView rowCScroll = new HorizontalScrollView(this);
		LinearLayout rowCLin = new LinearLayout(this);
		rowCScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowCScroll);
		rowCScroll.addView(rowCLin);
		rowCLin.addView(row[17]);
		rowCLin.addView(colors[66]);
		rowCLin.addView(colors[67]);
		rowCLin.addView(colors[68]);
		// row19
		HorizontalScrollView rowFScroll = new HorizontalScrollView(this);
		LinearLayout rowFLin = new LinearLayout(this);
		rowFScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowFScroll);
		rowFScroll.addView(rowFLin);
		rowFLin.addView(row[18]);
		rowFLin.addView(colors[69]);
		rowFLin.addView(colors[70]);
		rowFLin.addView(colors[71]);

		// row20
		HorizontalScrollView row10Scroll = new HorizontalScrollView(this);
		LinearLayout row10Lin = new LinearLayout(this);
		row10Scroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(row10Scroll);
		row10Scroll.addView(row10Lin);
		row10Lin.addView(row[19]);
		row10Lin.addView(colors[72]);
		row10Lin.addView(colors[73]);
		row10Lin.addView(colors[74]);
		row10Lin.addView(colors[75]);
		row10Lin.addView(colors[76]);
		row10Lin.addView(colors[77]);
		// rowh
		HorizontalScrollView rowHScroll = new HorizontalScrollView(this);
		LinearLayout rowHLin = new LinearLayout(this);
		rowHScroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(rowHScroll);
		rowHScroll.addView(rowHLin);
		rowHLin.addView(row[20]);
		rowHLin.addView(colors[78]);
		rowHLin.addView(colors[79]);
		rowHLin.addView(colors[80]);
		// row22
		HorizontalScrollView row12Scroll = new HorizontalScrollView(this);
		LinearLayout row12Lin = new LinearLayout(this);
		row12Scroll.setScrollbarFadingEnabled(true);
		ll_selectorContainer.addView(row12Scroll);
		row12Scroll.addView(row12Lin);
		row12Lin.addView(row[21]);
		row12Lin.addView(colors[81]);
		row12Lin.addView(colors[82]);
		row12Lin.addView(colors[83]);
		

		for (i = 0; i < colors.length; i++) {
			// The listener is attached to the FrameLayout, so v.getId() is the tile id i + 1 and
			// not the id of the image inside it.
			colors[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Choice = String.valueOf(v.getId());
					done();
				}
			});
		}
	}

	private void fillGreyscale() {
		// Three tiles with ids 1..3, which done() turns into 0%, 30% and 50%.
		FrameLayout[] colors = new FrameLayout[3];
		int img[] = ImageArray.getGrijsWaarden(), i;
		String[] txt = ImageArray.getGrijsNamen(this);
		for (i = 0; i < colors.length; i++) {
			colors[i] = new FrameLayout(this);
			colors[i].setId(i + 1);
			ImageView colorsImg = new ImageView(this);
			colorsImg.setImageResource(img[i]);
			colorsImg.setId(i + 1);
			TextView colorsText = new TextView(this);
			colorsText.setText(txt[i]);
			colorsText.setTextColor(getResources().getColor(R.color.red_color));
			colorsText.setGravity(Gravity.CENTER_HORIZONTAL);
			colorsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// The caption is centred horizontally and pushed 90dp down, below the image.
			colorsText.setPadding(getPixels(6), getPixels(90), 0, 0);
			colors[i].addView(colorsImg);
			colors[i].addView(colorsText);
		}

		HorizontalScrollView row1Scroll = new HorizontalScrollView(this);
		LinearLayout row1Lin = new LinearLayout(this);
		ll_selectorContainer.addView(row1Scroll);
		row1Scroll.addView(row1Lin);
		row1Lin.addView(colors[0]);
		row1Lin.addView(colors[1]);
		row1Lin.addView(colors[2]);

		// Same tap handling as the wensKleur tiles: the tile id goes into Choice, then done()
		// runs.
		for (i = 0; i < colors.length; i++) {
			colors[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Choice = String.valueOf(v.getId());
					done();
				}
			});
		}
	}

	private void fillColor() {
		// Ten tiles in one scrolling row; ids 1..10 are stored directly as the 1-based haarKleur
		// or lpKleur.
		FrameLayout[] colors = new FrameLayout[10];
		int img[] = ImageArray.getNatuurKleuren(), i;
		String[] txt = ImageArray.getNatuurNamen();

		for (i = 0; i < colors.length; i++) {
			colors[i] = new FrameLayout(this);
			colors[i].setId(i + 1);
			ImageView colorsImg = new ImageView(this);
			colorsImg.setImageResource(img[i]);
			colorsImg.setId(i + 1);
			TextView colorsText = new TextView(this);
			colorsText.setText(txt[i]);
			colorsText.setTextColor(getResources().getColor(R.color.red_color));
			colorsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			colorsText.setPadding(getPixels(8), getPixels(85), 0, 0);
			colors[i].addView(colorsImg);
			colors[i].addView(colorsText);
		}
		// arow1
		HorizontalScrollView row1Scroll = new HorizontalScrollView(this);
		LinearLayout row1Lin = new LinearLayout(this);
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

		// The tapped tile's id becomes Choice, and done() stores it according to the type and tab
		// set by onClick.
		for (i = 0; i < colors.length; i++) {
			colors[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Choice = String.valueOf(v.getId());
					done();
				}
			});
		}
	}

	public void done() {
		@SuppressWarnings("unused")
		Bundle b = new Bundle();
		KleurSelectie selection = KleurSelectie.getKleurSelectie();
		if (Choice != "0") {
			// tab picks the step and type picks the field; for example Choice "4" with tab 0 and
			// typeColor stores haarKleur 4 and shows image index 3.
			if (tab == 0) {
				if (type == typeColor) {

					selection.sethaarKleur(Integer.parseInt(Choice));
					setHaarKleurImg(Integer.parseInt(Choice) - 1);
				} else if (type == typeGreyscale) {
					int percentage = 0;
					// The id-to-percentage mapping ("1" → 0, "2" → 30, "3" → 50) is the reverse of
					// the switch in setToSelection, so stored values redraw the same image.
					if (Choice.equals("1")) {
						percentage = 0;
						step1GreyImage = 0;
						setHaarGrijsImg(0);
					}
					if (Choice.equals("2")) {
						percentage = 30;
						step1GreyImage = 1;
						setHaarGrijsImg(1);
					}
					if (Choice.equals("3")) {
						percentage = 50;
						step1GreyImage = 2;
						setHaarGrijsImg(2);
					}
					selection.sethaarWitGrijsPercentage(percentage);
				}
			} else if (tab == 1) {

				if (type == typeColor) {
					selection.setlpKleur(Integer.parseInt(Choice));
					setLpKleurImg(Integer.parseInt(Choice) - 1);
				} else if (type == typeGreyscale) {
					int percentage = 0;
					if (Choice.equals("1")) {
						percentage = 0;
						step2GreyImage = 0;
						setLpGrijsImg(0);
					}
					if (Choice.equals("2")) {
						percentage = 30;
						step2GreyImage = 1;
						setLpGrijsImg(1);
					}
					if (Choice.equals("3")) {
						percentage = 50;
						step2GreyImage = 2;
						setLpGrijsImg(2);
					}
					selection.setlpWitGrijsPercentage(percentage);
				}
			} else if (type == typeWenskleur) {
				String keuze = "leeg";
				int selected = 0;
				int[] img = ImageArray.getWensKleuren();
				String[] kleuren = ImageArray.getWensNamen();
				// Finds the name for the tapped id, for example "12" → kleuren[11]; if no id
				// matches, selected stays 0 and setWensKleurImg receives -1.
				for (int i = 0; i < img.length; i++) {
					String label = String.valueOf(i + 1);
					if (Choice.equals(label)) {
						keuze = kleuren[i];
						selected = i + 1;
					}
				}
				setWensKleurImg(selected - 1);
				selection.setwensKleur(keuze);
				// Runs after the new wensKleur is stored, because the perm toggle's visibility
				// depends on that name's numeric base.
				checkShowPerm();
			}
		}
		// Rebuilds the result table for colour and grey choices as well.
		MakeResultList();
		if (mpopup != null) {
			// Dismissing lets the guard in showPopupSelector open a new popup on the next tap.
			mpopup.dismiss();
		}

	}

}
