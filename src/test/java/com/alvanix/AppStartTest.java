/*
 * Boots the application and its manifest launcher activity under Robolectric with native graphics.
 * It checks what start-up prepared: the first screen, the three open databases, a care list of ten
 * entries and an initialised image loader. It then walks the visible view tree for its texts and
 * renders the decor view into a PNG file.
 */
package com.alvanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * J1: starts the app as Android does (the application first, then the manifest's launcher
 * activity), prints the texts the first screen shows and saves its picture as
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void startOpensDatabasesAndShowsPreferences() throws Exception {
		AlvaNixSystem app = (AlvaNixSystem) RuntimeEnvironment.getApplication();
		// The launcher class is read from the manifest rather than named in code, so the class
		// assertion below catches any change of launcher activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() drives the activity through create, start, resume and visible, so the window is
		// laid out and has a size before it is drawn.
		Activity first = Robolectric.buildActivity(launcher, launch).setup().get();

		assertEquals(PreferenceScreen.class, first.getClass());
		assertTrue(app.productDB.isOpen());
		assertTrue(app.contactDB.isOpen());
		assertTrue(app.kleurDiagnosisDB.isOpen());
		assertEquals(10, Constants.careList.size());
		assertTrue(ImageLoader.getInstance().isInited());

		View root = first.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		System.out.println("First screen: " + first.getClass().getSimpleName());
		for (String text : texts) {
			System.out.println("  " + text);
		}
		// Looks the title up through getString, so the check follows whichever locale the
		// resources resolve to.
		assertTrue(texts.contains(first.getString(R.string.preferences)));

		// The bitmap takes the decor view's laid-out size; the NATIVE graphics mode on the class
		// is what lets draw produce real pixels.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// A relative path, so the file lands under the working directory of the test run.
		File png = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture: " + png.getAbsolutePath());
	}

	/**
	 * Depth-first, in child order; an invisible or gone view drops its whole subtree, children
	 * included.
	 */
	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			// An empty text falls back to the hint, so empty input fields still report their
			// prompt; a view with neither adds nothing.
			CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
