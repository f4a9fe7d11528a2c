/*
 * Shows an order form of product rows grouped into sections, then turns the quantities typed into
 * it into an order that is written as a PDF table and handed to an email app. onCreateView
 * inflates the layout once, shows a spinner and starts a thread that posts each section's rows to
 * the UI thread half a second apart; the last step adds one free-text extra row and dismisses the
 * spinner. A send click runs CountProductsProgress through a ThreadPreLoader task: getMessagelist
 * reads every row into the static basketList, builds the HTML body and writes the PDF, and
 * updateContent acts on the outcome. When the email activity returns, all quantities and remarks
 * are cleared.
 */
package com.alvanix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.alvanix.Constants;
import com.alvanix.R;
import com.alvanix.model.OrderProduct;
import com.alvanix.utils.Logger;
import com.alvanix.utils.ProgressHolder;
import com.alvanix.utils.ThreadPreLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class OrderListFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Inflated once and kept across onCreateView calls, so the product rows built by the loader
	 * thread survive a rebuilt view.
	 */
	private View mainView;
	/**
	 * Request code passed to startActivityForResult for the email intent; onActivityResult resets
	 * the form only for this code.
	 */
	private static int emailRequestCode = 118;

	private TextView tvHeader;
	private TextView tvProducts;
	private TextView tvCare;
	private TextView tvStyling;
	private TextView tvSalonCare;
	private TextView tvOxyCream;
	private TextView tvDecolorising;
	private TextView tvKeramen;
	private TextView tvConditioner;
	private TextView tvHighlifters;
	private TextView tvBooster;
	private TextView tvColor;
	private TextView tvWait;
	private TextView tvExtraProduct;
	private TextView tvAddProduct;
	private TextView tvRemark;
	private TextView tvSendOrder;
	private Button btnSend;

	private LinearLayout llCareProducts;
	private LinearLayout llStylingProducts;
	private LinearLayout llSalonCareProducts;
	private LinearLayout llOxyCreamProducts;
	private LinearLayout llDecolorisingProducts;
	private LinearLayout llWavesProducts;
	private LinearLayout llKeramenProducts;
	private LinearLayout llConditionerProducts;
	private LinearLayout llHighliftersProducts;
	private LinearLayout llBoosterProducts;
	private LinearLayout llColorProducts;
	private LinearLayout llExtraProducts;
	private EditText etRemark;
	private ScrollView scrollView1;
	/**
	 * Spinner shown while the sections load; addExtraProduct dismisses it and sets it to null, so
	 * later calls skip the dismiss.
	 */
	private ProgressDialog mDialog;

	/**
	 * Kept from onCreateView because rows are inflated later, from Runnables posted by the loader
	 * thread and from click handlers.
	 */
	private LayoutInflater inflater;
	String APILink, Jsonstring;
	JSONObject jsonObject;
	Handler handler;
	ThreadPreLoader mTask;
	/**
	 * Replaced by a new Document on every SimplePDFTable call, because each one is opened and
	 * closed there.
	 */
	Document document = new Document();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// On a repeat call the cached view is detached from its old parent so it can be returned
		// again, and the rows and loader thread are not created twice.
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.order_list, container, false);

			tvWait = (TextView) mainView.findViewById(R.id.tvWait);
			tvHeader = (TextView) mainView.findViewById(R.id.tvHeader);
			btnSend = (Button) mainView.findViewById(R.id.btnAgree);

			scrollView1 = (ScrollView) mainView.findViewById(R.id.scrollView1);
			tvProducts = (TextView) mainView.findViewById(R.id.tvProducts);
			tvCare = (TextView) mainView.findViewById(R.id.tvCare);
			tvStyling = (TextView) mainView.findViewById(R.id.tvStyling);
			tvSalonCare = (TextView) mainView.findViewById(R.id.tvSalonCare);
			tvOxyCream = (TextView) mainView.findViewById(R.id.tvOxyCream);
			tvDecolorising = (TextView) mainView.findViewById(R.id.tvDecolorising);
			tvKeramen = (TextView) mainView.findViewById(R.id.tvKeramen);
			tvConditioner = (TextView) mainView.findViewById(R.id.tvConditioner);
			tvHighlifters = (TextView) mainView.findViewById(R.id.tvHighlifters);
			tvBooster = (TextView) mainView.findViewById(R.id.tvBooster);
			tvColor = (TextView) mainView.findViewById(R.id.tvColor);
			tvExtraProduct = (TextView) mainView.findViewById(R.id.tvExtraProduct);
			tvAddProduct = (TextView) mainView.findViewById(R.id.tvAddProduct);
			tvRemark = (TextView) mainView.findViewById(R.id.tvRemark);
			tvSendOrder = (TextView) mainView.findViewById(R.id.tvSendOrder);

			llCareProducts = (LinearLayout) mainView.findViewById(R.id.llCareProducts);
			llStylingProducts = (LinearLayout) mainView.findViewById(R.id.llStylingProducts);
			llSalonCareProducts = (LinearLayout) mainView.findViewById(R.id.llSalonCareProducts);
			llOxyCreamProducts = (LinearLayout) mainView.findViewById(R.id.llOxyCreamProducts);
			llDecolorisingProducts = (LinearLayout) mainView.findViewById(R.id.llDecolorisingProducts);
			llWavesProducts = (LinearLayout) mainView.findViewById(R.id.llWavesProducts);
			llKeramenProducts = (LinearLayout) mainView.findViewById(R.id.llKeramenProducts);
			llConditionerProducts = (LinearLayout) mainView.findViewById(R.id.llConditionerProducts);
			llHighliftersProducts = (LinearLayout) mainView.findViewById(R.id.llHighliftersProducts);
			llBoosterProducts = (LinearLayout) mainView.findViewById(R.id.llBoosterProducts);
			llColorProducts = (LinearLayout) mainView.findViewById(R.id.llColorProducts);
			llExtraProducts = (LinearLayout) mainView.findViewById(R.id.llExtraProducts);
			etRemark = (EditText) mainView.findViewById(R.id.etRemark);

			btnSend.setVisibility(View.VISIBLE);
			tvHeader.setText(getString(R.string.order_list));
			btnSend.setText(getString(R.string.send_order));

			btnSend.setOnClickListener(this);
			tvSendOrder.setOnClickListener(this);
			tvAddProduct.setOnClickListener(this);

			// Shown before the sections are filled; it stays up until the loader's last step runs
			// addExtraProduct.
			mDialog = new ProgressDialog(mContext);
			mDialog.setMessage(getString(R.string.please_wait));
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.setIndeterminate(true);
			mDialog.setProgress(0);
			mDialog.setMax(10);
			mDialog.show();

			// The loader thread starts 100 ms after the dialog is shown; the thread itself only
			// sleeps and posts work back to the UI thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					new Thread(runnableOffMain).start();
				}
			}, 100);

		} else {
			((ViewGroup) mainView.getParent()).removeView(mainView);
		}
		// Labels are reapplied on every call, including when the cached view is reused.
		tvProducts.setText(getString(R.string.products));
		tvCare.setText(getString(R.string.care));
		tvStyling.setText(getString(R.string.styling));
		tvSalonCare.setText(getString(R.string.salon_care));
		tvOxyCream.setText(getString(R.string.oxy_cream));
		tvDecolorising.setText(getString(R.string.decolorising));
		tvKeramen.setText("Keramen");
		tvConditioner.setText("Kerafresh Color Conditioner");
		tvHighlifters.setText("Super High Lifters");
		tvBooster.setText("Color Boosters");
		tvColor.setText(getString(R.string.color));
		tvExtraProduct.setText(getString(R.string.extra_products));
		tvAddProduct.setText(getString(R.string.add_other_product));
		tvRemark.setText(getString(R.string.remarks));
		tvSendOrder.setText(getString(R.string.send_order));
		btnSend.setText(getString(R.string.send_order));
		return mainView;

	}

	/**
	 * Runs when the email activity returns; the keyboard is hidden, and for emailRequestCode the
	 * form is reset whatever resultCode the email app reports.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
		// Hides the keyboard a second time, after the messages already queued on this thread have
		// run.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				InputMethodManager immm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				immm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
			}
		});
		// Remarks are cleared and every quantity field is emptied; the extra-product section goes
		// back to a single blank row.
		if (requestCode == emailRequestCode) {
			etRemark.setText("");
			clearProductQuantity();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header button and the text link both start the same send flow.
		case R.id.tvSendOrder:
		case R.id.btnAgree:
			sendOrder();
			break;
		case R.id.tvAddProduct:
			addExtraProduct();
			break;
		default:
			break;
		}

	}

	// Fills the product sections one by one on the UI thread, pausing between sections.
	Runnable runnableOffMain = new Runnable() {

		// Posts one section per pass, in the order 0 to 11, and sleeps 500 ms after each, so
		// loading takes about six seconds; all view work happens inside runOnUiThread.
		@Override
		public void run() {
			for (int i = 0; i < 12; i++) {
				switch (i) {
				case 0:
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							Logger.i("Runnable", "careList");
							addProductsIntoView(Constants.careList, llCareProducts);
						}
					});
					break;
				case 1:
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							Logger.i("Runnable", "stylingList");
							addProductsIntoView(Constants.stylingList, llStylingProducts);
						}
					});
					break;
				case 2:
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							Logger.i("Runnable", "saloncareList");
							addProductsIntoView(Constants.saloncareList, llSalonCareProducts);
						}
					});
					break;
				case 3:
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							Logger.i("Runnable", "oxycreamList");
							addProductsIntoView(Constants.oxycreamList, llOxyCreamProducts);
						}
					});
					break;
				case 4:
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							Logger.i("Runnable", "decolorisingList");
							addProductsIntoView(Constants.decolorisingList, llDecolorisingProducts);
						}
					});
					break;
				case 5:
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							Logger.i("Runnable", "wavesList");
							addProductsIntoView(Constants.wavesList, llWavesProducts);
						}
					});
					break;
				case 6:
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							Logger.i("Runnable", "keramenList");
							addProductsIntoView(Constants.keramenList, llKeramenProducts);
						}
					});
					break;
				case 7:
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							Logger.i("Runnable", "conditionerList");
							addProductsIntoView(Constants.conditionerList, llConditionerProducts);
						}
					});
					break;
				case 8:
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							Logger.i("Runnable", "highlifterList");
							addProductsIntoView(Constants.highlifterList, llHighliftersProducts);
						}
					});
					break;
				case 9:
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							Logger.i("Runnable", "boosterList");
							addProductsIntoView(Constants.boosterList, llBoosterProducts);
						}
					});
					break;
				case 10:
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							Logger.i("Runnable", "colorList");
							addProductsIntoView(Constants.colorList, llColorProducts);
						}
					});
					break;

				case 11:
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							Logger.i("Runnable", "ExtraProduct");
							addExtraProduct();
						}
					});
					break;

				}
				// An interrupt is only logged, and the loop goes on to the next section.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		}
	};

	/**
	 * Appends one row per product in list order; addOrderProductstoBasket depends on this, reading
	 * row i of a section as item i of the same list.
	 */
	private void addProductsIntoView(ArrayList<OrderProduct> orderList, LinearLayout llLayout) {
		int arraylen = orderList.size();
		for (int i = 0; i < arraylen; i++) {
			OrderProduct orderPro = orderList.get(i);
			View view = inflater.inflate(R.layout.order_products_raw, null, false);
			TextView tvArtNr = (TextView) view.findViewById(R.id.tvArtNr);
			EditText etQty = (EditText) view.findViewById(R.id.etQty);
			TextView tvVPE = (TextView) view.findViewById(R.id.tvVPE);
			TextView tvProductName = (TextView) view.findViewById(R.id.tvProductName);
			TextView tvContent = (TextView) view.findViewById(R.id.tvContent);

			// A stored quantity of exactly "0" becomes a hint rather than text, so an untouched
			// row reads as empty and is skipped when the basket is built.
			if (orderPro.getQuantity().equals("0")) {
				etQty.setHint(getResources().getString(R.string.Zero));
			} else {
				etQty.setText(orderPro.getQuantity());
			}
			tvArtNr.setText(orderPro.getArtNr());
			tvVPE.setText(orderPro.getVPE());
			tvProductName.setText(orderPro.getProduct());
			tvContent.setText(orderPro.getContent());

			llLayout.addView(view);
		}
	}

	/**
	 * Appends one blank free-text row each time it is called, and also reveals the scroll view and
	 * dismisses the load spinner on the first call.
	 */
	private void addExtraProduct() {
		View view = inflater.inflate(R.layout.extra_product_raw, null, false);
		llExtraProducts.addView(view);
		scrollView1.setVisibility(View.VISIBLE);
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * The holder is given the activity and a wait message, then run on the thread-pool executor on
	 * API 11 and later, or with plain execute on older releases.
	 */
	private void sendOrder() {
		CountProductsProgress.initHolder(mActivity, getString(R.string.please_wait));
		mTask = new ThreadPreLoader(CountProductsProgress);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			mTask.execute();
	}

	/**
	 * Clears each product section, then swaps all extra rows for one blank one.
	 */
	private void clearProductQuantity() {
		clearProductQuantity(llCareProducts);
		clearProductQuantity(llStylingProducts);
		clearProductQuantity(llSalonCareProducts);
		clearProductQuantity(llOxyCreamProducts);
		clearProductQuantity(llDecolorisingProducts);
		clearProductQuantity(llKeramenProducts);
		clearProductQuantity(llHighliftersProducts);
		clearProductQuantity(llBoosterProducts);
		clearProductQuantity(llConditionerProducts);
		clearProductQuantity(llWavesProducts);
		clearProductQuantity(llColorProducts);
		// Removes every extra row, including the ones the user added, before addExtraProduct adds
		// a fresh blank one.
		llExtraProducts.removeAllViewsInLayout();
		addExtraProduct();
	}

	/**
	 * Empties each row's quantity and shows "0" as a hint; rows stay in place, so their index
	 * still matches the product list.
	 */
	private void clearProductQuantity(LinearLayout llLayout) {
		int childlen = llLayout.getChildCount();
		for (int i = 0; i < childlen; i++) {
			EditText etQty = (EditText) llLayout.getChildAt(i).findViewById(R.id.etQty);
			etQty.setText("");
			etQty.setHint("0");
		}
	}

	/**
	 * Holder whose getMessagelist builds the order and whose updateContent reports on it; txt and
	 * successful carry the result from the first to the second.
	 */
	ProgressHolder CountProductsProgress = new ProgressHolder() {
		// Reused across sends; getMessagelist empties it with setLength(0) before each rebuild.
		StringBuilder txt = new StringBuilder();
		boolean successful;

		@Override
		public void updateContent() {
			// successful is set by getMessagelist. An empty basket shows the empty-order dialog
			// instead of opening email; a failed PDF shows its error.
			if (successful) {

				// ACTION_SEND addressed to the supplier address from resources, with a PDF
				// attachment and the contact details as body text.
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.supplier_email) });
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
				emailIntent.setType("application/pdf");
				// Html.fromHtml turns the br tags into line breaks, and the string concatenation
				// keeps only the plain text.
				emailIntent.putExtra(Intent.EXTRA_TEXT, "" + Html.fromHtml(txt.toString()));

				File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "KIS");
				// Points at the same file that SimplePDFTable writes, as a file URI under external
				// storage.
				emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file + "/KISPDF.pdf")));

				// If no installed app handles the intent, nothing is started and no message is
				// shown, so the form is not cleared either.
				if (emailIntent.resolveActivity(mActivity.getPackageManager()) != null) {
					startActivityForResult(emailIntent, emailRequestCode);
				}

			} else if (mStrErrorMsg != null) {
				Toast.makeText(mContext, mStrErrorMsg, Toast.LENGTH_LONG).show();
			} else {
				showBasketAlertDialog();
			}

		}

		// Always returns true; the real outcome is held in successful and mStrErrorMsg for
		// updateContent to read.
		@Override
		public boolean getMessagelist() {
			try {
				// The basket is static, so it is emptied first to drop items from any earlier
				// send.
				basketList.clear();
				mStrErrorMsg = null;
				addOrderProductstoBasket(getString(R.string.care), Constants.careList, llCareProducts);
				addOrderProductstoBasket(getString(R.string.styling), Constants.stylingList, llStylingProducts);
				addOrderProductstoBasket(getString(R.string.salon_care), Constants.saloncareList, llSalonCareProducts);
				addOrderProductstoBasket(getString(R.string.oxy_cream), Constants.oxycreamList, llOxyCreamProducts);
				addOrderProductstoBasket(getString(R.string.decolorising), Constants.decolorisingList, llDecolorisingProducts);
				addOrderProductstoBasket(getString(R.string.waves), Constants.wavesList, llWavesProducts);
				addOrderProductstoBasket("Keramen", Constants.keramenList, llKeramenProducts);
				addOrderProductstoBasket("Kerafresh Color Conditioner", Constants.conditionerList, llConditionerProducts);
				addOrderProductstoBasket("Super Highlifters", Constants.highlifterList, llHighliftersProducts);
				addOrderProductstoBasket("Color Boosters", Constants.boosterList, llBoosterProducts);
				addOrderProductstoBasket(getString(R.string.color), Constants.colorList, llColorProducts);
				addExtraProductstoBasket();

				// An empty basket leaves successful false with no error message, which
				// updateContent treats as the empty-order case.
				if (basketList.isEmpty()) {
					successful = false;
				} else {
					txt.setLength(0);
					createHtmlString(txt);
					successful = true;
				}
			} catch (Exception e) {
				// Any failure, including one from writing the PDF, becomes the error text shown in
				// the toast.
				e.printStackTrace();
				successful = false;
				mStrErrorMsg = e.toString();
			}
			return true;
		}

	};

	/**
	 * Builds the email body from saved preferences as HTML lines joined with br tags, in blocks
	 * for company, invoice address, delivery address and preferred supplier; a missing key appends
	 * an empty string.
	 */
	private void createHtmlString(StringBuilder txt) throws Exception {

		txt.append(getString(R.string.company_name) + ": ");
		txt.append(prefs.getString("company_name", ""));
		txt.append("<br />");
		txt.append(getString(R.string.phone_number) + ": ");
		txt.append(prefs.getString("cellphone", ""));
		txt.append("<br />");
		txt.append(getString(R.string.email) + ": ");
		txt.append(prefs.getString("email", ""));
		txt.append("<br />");
		txt.append(getString(R.string.contact) + ": ");
		txt.append(prefs.getString("contact_person_name", ""));
		txt.append("<br />");
		txt.append(getString(R.string.coc_number));
		txt.append(prefs.getString("chamber_of_commerce_number", ""));
		txt.append("<br />");
		txt.append(getString(R.string.bank_account) + ": ");
		txt.append(prefs.getString("bank_account", ""));
		txt.append("<br />");
		txt.append(getString(R.string.authorized_debit) + ": ");
		// The stored boolean is written as the localized yes or no string, defaulting to no.
		txt.append(prefs.getBoolean("automatic_incasso", false) ? getString(R.string.yes) : getString(R.string.no));
		txt.append("<br />");
		txt.append("<br />");
		txt.append("<br />");
		txt.append(getString(R.string.invoice_address));
		txt.append("<br />");
		txt.append(getString(R.string.street) + ": ");
		txt.append(prefs.getString("invoice_street", ""));
		txt.append("<br />");
		txt.append(getString(R.string.town_city) + ": ");
		txt.append(prefs.getString("invoice_place", ""));
		txt.append("<br />");
		txt.append(getString(R.string.zipcode) + ": ");
		txt.append(prefs.getString("invoice_zipcode", ""));
		txt.append("<br />");
		txt.append("<br />");
		txt.append("<br />");
		txt.append("<br />");
		txt.append(getString(R.string.street) + ": ");
		txt.append(prefs.getString("delivery_street", ""));
		txt.append("<br />");
		txt.append(getString(R.string.town_city) + ": ");
		txt.append(prefs.getString("delivery_place", ""));
		txt.append("<br />");
		txt.append(getString(R.string.zipcode) + ": ");
		txt.append(prefs.getString("delivery_zipcode", ""));
		txt.append("<br />");
		txt.append("<br />");
		txt.append("<br />");
		txt.append(getString(R.string.preferred_supplier));
		txt.append("<br />");
		txt.append(getString(R.string.company_name) + ": ");
		txt.append(prefs.getString("supplier_name", ""));
		txt.append("<br />");
		txt.append(getString(R.string.email) + ": ");
		txt.append(prefs.getString("supplier_email", ""));
		txt.append("<br />");
		txt.append(getString(R.string.street) + ": ");
		txt.append(prefs.getString("supplier_street", ""));
		txt.append("<br />");
		txt.append(getString(R.string.town_city) + ": ");
		txt.append(prefs.getString("supplier_place", ""));
		txt.append("<br />");
		txt.append(getString(R.string.zipcode) + ": ");
		txt.append(prefs.getString("supplier_zipcode", ""));
		txt.append("<br />");
		txt.append("<br />");
		txt.append("<br />");
		Logger.i("OrderList", txt.toString() + "");

		// A failure writing the PDF is logged and handed on, so no email is prepared.
		try {
			SimplePDFTable();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Writes the basket as a six-column PDF table: a gray title row spanning all columns, a header
	 * row, then one table per basket item; any IO or iText error propagates to getMessagelist.
	 */
	public void SimplePDFTable() throws Exception {
		document = new Document();
		File direct = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "KIS");
		if (!direct.exists()) {
			if (direct.mkdir()) {
			}
		}

		// This names the same directory as direct, which updateContent later reads the attachment
		// from.
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "KIS");
		if (!file.exists()) {
			file.mkdir();
		} else {
			file.delete();
			file.mkdir();
		}

		// Any PDF from an earlier send is deleted, so the file always holds only the current
		// basket.
		File pdfFile = new File(file.getAbsolutePath(), "KISPDF.pdf");
		if (pdfFile.exists()) {
			pdfFile.delete();
		}

		// The writer streams into the fixed path that the email intent attaches; if the directory
		// cannot be created this throws and the send ends with an error toast.
		PdfWriter.getInstance(document, new FileOutputStream(file + "/KISPDF.pdf"));

		document.open();
		PdfPTable tableKisTitle = new PdfPTable(6);
		Font f = FontFactory.getFont("Tahoma", 20, Font.BOLD);

		tableKisTitle.setWidthPercentage(100);
		tableKisTitle.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
		tableKisTitle.getDefaultCell().setVerticalAlignment(Element.ALIGN_MIDDLE);
		tableKisTitle.getDefaultCell().setBackgroundColor(BaseColor.LIGHT_GRAY);

		// A single cell with colspan 6 fills the whole title row.
		PdfPCell cell = new PdfPCell(new Paragraph("KIS Product Details", f));
		cell.setColspan(6);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setMinimumHeight(50);
		cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
		tableKisTitle.addCell(cell);
		document.add(tableKisTitle);

		PdfPTable tableHeader = new PdfPTable(6);
		tableHeader.setWidthPercentage(100);
		tableHeader.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
		tableHeader.getDefaultCell().setVerticalAlignment(Element.ALIGN_MIDDLE);
		// Cells added through addCell use these defaults, so every header and detail cell is
		// centered and 70 points tall.
		tableHeader.getDefaultCell().setFixedHeight(70);
		tableHeader.addCell("Product type");
		tableHeader.addCell("Art.Nr.");
		tableHeader.addCell("Quantity");
		tableHeader.addCell("VPE");
		tableHeader.addCell("Product");
		tableHeader.addCell("Content");
		document.add(tableHeader);

		int noOfProduct = basketList.size();
		for (int i = 0; i < noOfProduct; i++) {

			// Each item gets its own six-column table with the same widths and defaults as the
			// header, so the columns line up.
			PdfPTable tableDetails = new PdfPTable(6);
			tableDetails.setWidthPercentage(100);
			tableDetails.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
			tableDetails.getDefaultCell().setVerticalAlignment(Element.ALIGN_MIDDLE);
			tableDetails.getDefaultCell().setFixedHeight(70);

			OrderProduct orderProduct = basketList.get(i);

			// Cell order must match the header: type, article number, quantity, VPE, product,
			// content.
			tableDetails.addCell(orderProduct.getType());
			tableDetails.addCell(orderProduct.getArtNr());
			tableDetails.addCell(orderProduct.getQuantity());
			tableDetails.addCell(orderProduct.getVPE());
			tableDetails.addCell(orderProduct.getProduct());
			tableDetails.addCell(orderProduct.getContent());

			document.add(tableDetails);

		}

		// Closing the document finishes the PDF and flushes it to the file.
		document.setMargins(50, 0, 0, 0);
		document.close();

	}

	/**
	 * Copies each row with a positive whole quantity into the basket, taking article number, VPE,
	 * product and content from orderList at the same index as the row. For example "007" is stored
	 * as "7"; "-3", "00" and "abc" all end up as 0 or less and are skipped.
	 */
	private void addOrderProductstoBasket(String type, ArrayList<OrderProduct> orderList, LinearLayout llLayout) {
		int len = llLayout.getChildCount();
		int quantity = 0;
		for (int i = 0; i < len; i++) {
			EditText etQty = (EditText) llLayout.getChildAt(i).findViewById(R.id.etQty);
			// Whitespace is trimmed, so "  5 " counts as 5 and a blank field is skipped.
			String qty = etQty.getText().toString().trim();
			if (qty.equals("") || qty.equals("0"))
				continue;

			// A value that is not an integer, or too large for an int, is logged and treated as 0.
			try {
				quantity = Integer.parseInt(qty);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				quantity = 0;
			}
			if (quantity > 0) {
				// Assumes the section holds exactly the rows added by addProductsIntoView in list
				// order; row i is item i.
				OrderProduct ordrPro = orderList.get(i);
				basketList.add(new OrderProduct(type, ordrPro.getArtNr(), "" + quantity, ordrPro.getVPE(), ordrPro.getProduct(), ordrPro.getContent()));
			}
		}

	}

	/**
	 * Adds each extra row that has a positive quantity as an "Extra" item whose product is the
	 * typed text and whose other fields are empty; the product text may itself be empty.
	 */
	private void addExtraProductstoBasket() {
		int len = llExtraProducts.getChildCount();
		int quantity = 0;
		for (int i = 0; i < len; i++) {
			View view = llExtraProducts.getChildAt(i);
			EditText etQty = (EditText) view.findViewById(R.id.etExtraQty);
			EditText etProduct = (EditText) view.findViewById(R.id.etExtraProduct);
			String qty = etQty.getText().toString().trim();
			String extraproduct = etProduct.getText().toString().trim();

			// Same quantity rules as the product sections: blank or "0" skips the row before
			// parsing.
			if (qty.equals("") || qty.equals("0"))
				continue;

			try {
				quantity = Integer.parseInt(qty);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				quantity = 0;
			}
			if (quantity > 0) {
				basketList.add(new OrderProduct("Extra", "", "" + quantity, "", extraproduct, ""));
			}
		}

	}

	/**
	 * Shows a title-less custom dialog saying the order is empty; its OK text only dismisses it.
	 */
	private void showBasketAlertDialog() {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);
		// Shown before the lookups, which read views from the content set just above.
		dialog.show();

		TextView tvDialogMsg = (TextView) dialog.findViewById(R.id.tvDialogMsg);
		TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
		TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);

		tvDialogTitle.setText(getString(R.string.order));
		tvDialogMsg.setText(getString(R.string.order_is_empty));

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
	}

	/**
	 * Static, so one basket is shared by every instance of this fragment; it is cleared and
	 * refilled on each send and read by SimplePDFTable.
	 */
	private static ArrayList<OrderProduct> basketList = new ArrayList<OrderProduct>();

}
