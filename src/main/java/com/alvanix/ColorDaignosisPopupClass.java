/*
 * Shows a full-screen popup over an activity's window. The constructor captures the activity and
 * its decor view, and init must be called afterwards because it inflates and anchors the popup
 * with them. Each call to init inflates add_service_popup, creates a fresh PopupWindow in pwindow
 * and shows it centred.
 */
package com.alvanix;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvanix.db.product.kleurdiagnosis.KleurSelectie;
import com.alvanix.db.product.kleurdiagnosis.Result;

public class ColorDaignosisPopupClass {

	View decorView;
	FrameLayout step1Color,step1Grey,step2Color,step2Grey,step3Wens; 
	
	/**
	 * The type codes are 1 to 3, while type and tab start at -1, outside that range.
	 */
	public int typeColor=1,typeGreyscale=2,typeWenskleur=3,type=-1;
	public int tab=-1;
	TableLayout tbResults;
	Context mContext;
	Result results[];
	KleurSelectie selection;
	public int step1GreyImage=0,step2GreyImage=0 ;
	
	boolean start=true;
	ToggleButton tb_step1gekleurd,tb_step1warm,tb_step2gekleurd,tb_step2warm,tb_step3permtbn;
	
	PopupWindow pwindow,mpopup;
	TextView tv_step1warmgrijslbl,tv_step2warmgrijslbl,tv_step3gekleurdlbl;
	int Treatmentid;
	public String Choice;
	public boolean NotSpecified;
	public int textSize;
	String clientid;
    private TextView tvHeader;
    
    Activity mActivity;
    LinearLayout ll_selectorContainer;
    ScrollView scrollViewSelector;
    int height,currentindex;
    private Button btnAgree,btnBack;
    private View mainView;
	
	/**
	 * Only the activity and its window's view, the popup's anchor, are kept here. Results,
	 * selection and context are stored by init.
	 */
	public ColorDaignosisPopupClass(Context context,Result[] results,KleurSelectie selection,final Activity mActivity)
	{	
		this.mActivity=mActivity;
		this.decorView=mActivity.getWindow().getDecorView();
	}
	public void init(Context context,Result[] results,KleurSelectie selection)
	{
		this.results=results;
		this.selection=selection;
		mContext=context;
		
		// The inflater comes from the activity's base context.
		LayoutInflater inflater = (LayoutInflater)mActivity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing decorView as the root with attach false lets the layout's root parameters
		// resolve against it without adding the view to the window.
		View layout=inflater.inflate(R.layout.add_service_popup,(ViewGroup)decorView, false);
		
		 // The last argument makes the popup focusable, so it takes input focus from the activity
		 // while shown.
		 pwindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
		 
		 // Uses decorView as the anchor with zero offsets to centre the popup.
		 pwindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
		 
		
	}

}
