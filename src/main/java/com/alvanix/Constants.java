/*
 * Holds app-wide string settings and eleven static OrderProduct lists, one list per product group,
 * which together form a fixed order catalogue. createArray fills every list once per process. Most
 * display names come from string resources through the supplied Context, and the rest are written
 * as literals. Each entry takes five strings: a five-digit number string, "0", a per-entry number
 * string, the name, and a volume or pack text. The lists are static and mutable, so every reader
 * shares the same instances, and anything added to them stays until the process ends.
 */
package com.alvanix;

import android.content.Context;

import com.alvanix.model.OrderProduct;

import java.util.ArrayList;

public class Constants {

	public static String strSitePrefix = "";
	public static String strImageLinkPrefix = "assets://";
	public static String strStripeApiPrefix = "";
	public static final String APPPREFRERENCE = "KIS_INFO_SYSTEM";
	/**
	 * A mutable static field, so any code can change it at run time. It stays false until
	 * something sets it.
	 */
	public static boolean debuggable = false;

	/**
	 * These are compile-time constants, so the compiler copies their text into each class that
	 * uses them.
	 */
	public final static String WEBSITES = "Websites";
	public final static String PRODUCT_INFO = "ProductInfo";
	public final static String COLOR_DIAGNOSIS = "Color Diagnosis";
	public final static String LOYALTY = "Loyalty";
	public final static String ORDER = "Order";

	/**
	 * Starts empty and is filled only by createArray. Code that reads it before
	 * AlvaNixSystem.onCreate has run sees no entries.
	 */
	public static ArrayList<OrderProduct> careList = new ArrayList<OrderProduct>();
	public static ArrayList<OrderProduct> stylingList = new ArrayList<OrderProduct>();
	public static ArrayList<OrderProduct> saloncareList = new ArrayList<OrderProduct>();
	public static ArrayList<OrderProduct> oxycreamList = new ArrayList<OrderProduct>();
	public static ArrayList<OrderProduct> decolorisingList = new ArrayList<OrderProduct>();
	public static ArrayList<OrderProduct> wavesList = new ArrayList<OrderProduct>();
	public static ArrayList<OrderProduct> colorList = new ArrayList<OrderProduct>();
	public static ArrayList<OrderProduct> conditionerList = new ArrayList<OrderProduct>();
	public static ArrayList<OrderProduct> highlifterList = new ArrayList<OrderProduct>();
	public static ArrayList<OrderProduct> boosterList = new ArrayList<OrderProduct>();
	public static ArrayList<OrderProduct> keramenList = new ArrayList<OrderProduct>();

	/**
	 * Called from AlvaNixSystem.onCreate with the Application as the context. The context must not
	 * be null, because every getString call dereferences it. Resource names are resolved in the
	 * locale active at the time of the call, so they keep that language until the lists are
	 * rebuilt in a new process.
	 */
	public static void createArray(Context mContect) {

		// Only careList is checked. The first call finds it empty and fills all eleven lists, and
		// later calls skip the whole block, so nothing is added twice. The guard relies on the
		// lists being filled together: clearing careList alone would let a later call append a
		// second copy to the other ten lists.
		if (careList.size() == 0) {

			// ArrayList keeps insertion order, so positions follow the order written here, not the
			// codes. In careList, 95116 sits at index 0 and 95106 at index 1.
			careList.add(new OrderProduct("95116", "0", "12",
					mContect.getString(R.string.kera_vol_shampoo), "300 ml."));
			careList.add(new OrderProduct("95106", "0", "12",
					mContect.getString(R.string.kerascalp_ravitalizer),
					"150 ml."));
			// The third argument is not fixed per list. Here it is "6", while the other care
			// entries use "12".
			careList.add(new OrderProduct("95569", "0", "6",
					mContect.getString(R.string.arganoil_power), "100 ml."));
			careList.add(new OrderProduct("95131", "0", "12",
					mContect.getString(R.string.keramax_shampoo), "300 ml."));
			careList.add(new OrderProduct("95141", "0", "12",
					mContect.getString(R.string.keramax_teatment), "150 ml."));
			careList.add(new OrderProduct("95146", "0", "12",
					mContect.getString(R.string.keramoist_shampoo), "300 ml."));
			careList.add(new OrderProduct("95151", "0", "12",
					mContect.getString(R.string.keramoist_treatment), "150 ml."));
			careList.add(new OrderProduct("95156", "0", "12",
					mContect.getString(R.string.keracontrol_shampoo), "300 ml."));
			careList.add(new OrderProduct("95166", "0", "12",
					mContect.getString(R.string.keraglide_detangler),
					"300 ml."));
			careList.add(new OrderProduct("95161", "0", "12",
					mContect.getString(R.string.kerashield_leave), "150 ml."));

			// Most styling entries take "12". The two waxes use "14", groom_gelly uses "6", and
			// the mousse and spray entries use "15" or "24".
			stylingList.add(new OrderProduct("95568", "0", "12", mContect
					.getString(R.string.smoother), "200 ml."));
			stylingList.add(new OrderProduct("95552", "0", "12", mContect
					.getString(R.string.laquer), "300 ml."));
			stylingList.add(new OrderProduct("95566", "0", "12", mContect
					.getString(R.string.vol_gel), "200 ml."));
			stylingList.add(new OrderProduct("95564", "0", "12", mContect
					.getString(R.string.gloss_pomade), "150 ml."));
			stylingList.add(new OrderProduct("95567", "0", "12", mContect
					.getString(R.string.shine_finish), "100 ml."));
			stylingList.add(new OrderProduct("95562", "0", "12", mContect
					.getString(R.string.update), "150 ml."));
			stylingList.add(new OrderProduct("95563", "0", "12", mContect
					.getString(R.string.control), "150 ml."));
			stylingList.add(new OrderProduct("95570", "0", "14", mContect
					.getString(R.string.soft_wax), "150 ml."));
			stylingList.add(new OrderProduct("95560", "0", "14", mContect
					.getString(R.string.gel_wax), "150 ml."));
			stylingList.add(new OrderProduct("95561", "0", "6", mContect
					.getString(R.string.groom_gelly), "150 ml."));
			stylingList.add(new OrderProduct("95565", "0", "12", mContect
					.getString(R.string.shaper), "100 ml."));
			// Some names repeat with different codes and volumes. For example, keramousse is 95550
			// at 500 ml and 95551 at 300 ml, so the name alone does not identify an entry.
			stylingList.add(new OrderProduct("95550", "0", "15", mContect
					.getString(R.string.keramousse), "500 ml."));
			stylingList.add(new OrderProduct("95551", "0", "15", mContect
					.getString(R.string.keramousse), "300 ml."));
			// kera_spray appears three times: 95500, 95501 and 95502 at 500, 300 and 75 ml. Only
			// the 75 ml entry takes "24".
			stylingList.add(new OrderProduct("95500", "0", "15", mContect
					.getString(R.string.kera_spray), "500 ml."));
			stylingList.add(new OrderProduct("95501", "0", "15", mContect
					.getString(R.string.kera_spray), "300 ml."));
			stylingList.add(new OrderProduct("95502", "0", "24", mContect
					.getString(R.string.kera_spray), "75 ml."));

			// The salon list reuses eight care-list string resources with litre volumes. Each
			// reused name's code here is one more than its care-list code. For example,
			// kera_vol_shampoo is 95116 at "300 ml." in careList and 95117 at "1 Ltr." here.
			saloncareList.add(new OrderProduct("95117", "0", "6",
					mContect.getString(R.string.kera_vol_shampoo), "1 Ltr."));
			saloncareList.add(new OrderProduct("95107", "0", "6",
					mContect.getString(R.string.kerascalp_ravitalizer),
					"1 Ltr."));
			saloncareList.add(new OrderProduct("95132", "0", "6",
					mContect.getString(R.string.keramax_shampoo), "1 Ltr."));
			saloncareList.add(new OrderProduct("95142", "0", "6",
					mContect.getString(R.string.keramax_teatment), "1 Ltr."));
			saloncareList.add(new OrderProduct("95147", "0", "6",
					mContect.getString(R.string.keramoist_shampoo), "1 Ltr."));
			saloncareList.add(new OrderProduct("95152", "0", "6",
					mContect.getString(R.string.keramoist_treatment), "1 Ltr."));
			// Here and in the next entry the last argument is a bare "300" with no unit, so the
			// volume text is free-form rather than a fixed number-plus-unit pattern.
			saloncareList.add(new OrderProduct("95121", "0", "12",
					mContect.getString(R.string.keraboost_infusion_spray),
					"300"));
			saloncareList.add(new OrderProduct("95126", "0", "12",
					mContect.getString(R.string.keralock_acidifier_spray),
					"300"));
			saloncareList.add(new OrderProduct("95157", "0", "6",
					mContect.getString(R.string.keracontrol_shampoo), "1 Ltr."));
			saloncareList.add(new OrderProduct("95167", "0", "6",
					mContect.getString(R.string.keraglide_detangler),
					"1 Ltr."));
			saloncareList.add(new OrderProduct("95162", "0", "6",
					mContect.getString(R.string.kerashield_leave), "1 Ltr."));
			// kerawash appears twice: 95005 at 5 litres with "3", and 95010 at 10 litres with "2".
			saloncareList.add(new OrderProduct("95005", "0", "3",
					mContect.getString(R.string.kerawash), "5 Ltr."));
			saloncareList.add(new OrderProduct("95010", "0", "2",
					mContect.getString(R.string.kerawash), "10 Ltr."));
			saloncareList.add(new OrderProduct("95115", "0", "3",
					mContect.getString(R.string.keratreat), "5 Ltr."));
			// The name is a literal rather than a resource, so it reads the same in every locale.
			// Its last argument is "19".
			saloncareList.add(new OrderProduct("95212", "0", "63",
					"Display Setting Lotion N", "19"));

			// All five entries share "10" and "1 Ltr.". For the oxycream codes, the last two
			// digits match the number in the resource name; for example, oxycream_9 is 95309.
			oxycreamList.add(new OrderProduct("95301", "0", "10",
					mContect.getString(R.string.dmi_lotion), "1 Ltr."));
			oxycreamList.add(new OrderProduct("95303", "0", "10",
					mContect.getString(R.string.oxycream_3), "1 Ltr."));
			oxycreamList.add(new OrderProduct("95306", "0", "10",
					mContect.getString(R.string.oxycream_6), "1 Ltr."));
			oxycreamList.add(new OrderProduct("95309", "0", "10",
					mContect.getString(R.string.oxycream_9), "1 Ltr."));
			oxycreamList.add(new OrderProduct("95312", "0", "10",
					mContect.getString(R.string.oxycream_12), "1 Ltr."));

			// kerablond appears three times: 95816 at 500 gr., 95812 at 4 Kg. and 95817 at 50 gr.,
			// with third arguments "12", "1" and "50".
			decolorisingList.add(new OrderProduct("95816", "0", "12",
					mContect.getString(R.string.kerablond), "500 gr."));
			decolorisingList.add(new OrderProduct("95812", "0", "1",
					mContect.getString(R.string.kerablond), "4 Kg."));
			decolorisingList.add(new OrderProduct("95817", "0", "50",
					mContect.getString(R.string.kerablond), "50 gr."));
			decolorisingList.add(new OrderProduct("95813", "0", "12",
					mContect.getString(R.string.kera_red), "200 gr."));
			decolorisingList.add(new OrderProduct("95814", "0", "12",
					mContect.getString(R.string.kera_red_cupper), "200 gr."));
			decolorisingList.add(new OrderProduct("95815", "0", "12",
					mContect.getString(R.string.kera_cupper), "200 gr."));

			wavesList.add(new OrderProduct("95910", "0", "24",
					mContect.getString(R.string.precurl), "200 ml."));
			wavesList.add(new OrderProduct("95921", "0", "12",
					mContect.getString(R.string.neutrawave_0), "Set"));
			wavesList.add(new OrderProduct("95922", "0", "12",
					mContect.getString(R.string.neutrawave_1), "Set"));
			wavesList.add(new OrderProduct("95923", "0", "12",
					mContect.getString(R.string.neutrawave_2), "Set"));
			// The three energiewave entries use "6x75 ml" without a trailing dot and take "1" as
			// the third argument.
			wavesList.add(new OrderProduct("95918", "0", "1",
					mContect.getString(R.string.energiewave_1_n), "6x75 ml"));
			wavesList.add(new OrderProduct("95919", "0", "1",
					mContect.getString(R.string.energiewave_0_f), "6x75 ml"));
			wavesList.add(new OrderProduct("95920", "0", "1",
					mContect.getString(R.string.energiewave_2_p), "6x75 ml"));

			// This second run appends to the same wavesList after the energiewave entries, giving
			// it eleven entries in total.
			wavesList.add(new OrderProduct("95912", "0", "10",
					mContect.getString(R.string.kerawave_1_n), "1 Ltr."));
			wavesList.add(new OrderProduct("95913", "0", "10",
					mContect.getString(R.string.kerawave_0_f), "1 Ltr."));
			wavesList.add(new OrderProduct("95914", "0", "10",
					mContect.getString(R.string.kerawave_2_p), "1 Ltr."));
			wavesList.add(new OrderProduct("95991", "0", "10",
					mContect.getString(R.string.kerafix), "1 Ltr."));

			// The conditioner names are plain literals from "Chocolate" to "Gold", so they are not
			// translated. Their codes run in order from 95600 to 95606.
			conditionerList.add(new OrderProduct("95600", "0", "6", "Chocolate",
					"250 ml."));
			conditionerList.add(new OrderProduct("95601", "0", "6", "Violet",
					"250 ml."));
			conditionerList.add(new OrderProduct("95602", "0", "6", "Ash",
					"250 ml."));
			conditionerList.add(new OrderProduct("95603", "0", "6", "Red",
					"250 ml."));
			conditionerList.add(new OrderProduct("95604", "0", "6", "Copper",
					"250 ml."));
			conditionerList.add(new OrderProduct("95605", "0", "6", "Silver",
					"250 ml."));
			conditionerList.add(new OrderProduct("95606", "0", "6", "Gold",
					"250 ml."));

			keramenList.add(new OrderProduct("95171", "0", "12",
					"KeraMen All in One Shampoo", "250 ml."));
			keramenList.add(new OrderProduct("95583", "0", "12",
					"KeraMen PowerGel", "250 ml."));
			// "KeraMen pom8" and "KeraMen Pom8" differ only in letter case and are separate
			// entries: 95584 with "200 ml." and 95585 with "set".
			keramenList.add(new OrderProduct("95584", "0", "1",
					"KeraMen pom8", "200 ml."));
			keramenList
					.add(new OrderProduct("95585", "0", "5", "KeraMen Pom8",
							"set"));

			// highlifterList and boosterList each get three entries, all with "3" and "100 ml.".
			// The codes continue from 95390 to 95392 here into 95393 to 95395 in boosterList.
			highlifterList.add(new OrderProduct("95390", "0", "3", "12FV",
					"100 ml."));
			highlifterList.add(new OrderProduct("95391", "0", "3", "12PA",
					"100 ml."));
			highlifterList.add(new OrderProduct("95392", "0", "3", "12FB",
					"100 ml."));

			boosterList
					.add(new OrderProduct("95393", "0", "3", "RED", "100 ml."));
			boosterList.add(new OrderProduct("95394", "0", "3", "ORANGE",
					"100 ml."));
			boosterList.add(new OrderProduct("95395", "0", "3", "VIOLET",
					"100 ml."));

			// Shade labels are literal strings with "3" and "100 ml.", so names like "5A" are
			// shown untranslated. The codes are not in ascending order: the list starts at 95411,
			// and 95401 comes only after nine entries.
			colorList.add(new OrderProduct("95411", "0", "3", "5A", "100 ml."));
			colorList.add(new OrderProduct("95412", "0", "3", "6A", "100 ml."));
			colorList.add(new OrderProduct("95413", "0", "3", "7A", "100 ml."));
			colorList.add(new OrderProduct("95414", "0", "3", "8A", "100 ml."));
			colorList.add(new OrderProduct("95415", "0", "3", "5MN", "100 ml."));
			colorList.add(new OrderProduct("95416", "0", "3", "6MN", "100 ml."));
			colorList.add(new OrderProduct("95417", "0", "3", "7MN", "100 ml."));
			colorList.add(new OrderProduct("95418", "0", "3", "8MN", "100 ml."));
			colorList.add(new OrderProduct("95419", "0", "3", "9MN", "100 ml."));
			// 95401 to 95410 run in step with the labels 1N to 10N.
			colorList.add(new OrderProduct("95401", "0", "3", "1N", "100 ml."));
			colorList.add(new OrderProduct("95402", "0", "3", "2N", "100 ml."));
			colorList.add(new OrderProduct("95403", "0", "3", "3N", "100 ml."));
			colorList.add(new OrderProduct("95404", "0", "3", "4N", "100 ml."));
			colorList.add(new OrderProduct("95405", "0", "3", "5N", "100 ml."));
			colorList.add(new OrderProduct("95406", "0", "3", "6N", "100 ml."));
			colorList.add(new OrderProduct("95407", "0", "3", "7N", "100 ml."));
			colorList.add(new OrderProduct("95408", "0", "3", "8N", "100 ml."));
			colorList.add(new OrderProduct("95409", "0", "3", "9N", "100 ml."));
			colorList.add(new OrderProduct("95410", "0", "3", "10N", "100 ml."));
			colorList.add(new OrderProduct("95460", "0", "3", "4E", "100 ml."));
			colorList.add(new OrderProduct("95461", "0", "3", "5E", "100 ml."));
			colorList.add(new OrderProduct("95462", "0", "3", "6E", "100 ml."));
			colorList.add(new OrderProduct("95463", "0", "3", "7E", "100 ml."));
			colorList.add(new OrderProduct("95433", "0", "3", "5H", "100 ml."));
			colorList.add(new OrderProduct("95434", "0", "3", "6H", "100 ml."));
			colorList.add(new OrderProduct("95435", "0", "3", "7H", "100 ml."));
			colorList.add(new OrderProduct("95424", "0", "3", "4G", "100 ml."));
			colorList.add(new OrderProduct("95425", "0", "3", "5G", "100 ml."));
			colorList.add(new OrderProduct("95426", "0", "3", "6G", "100 ml."));
			colorList.add(new OrderProduct("95427", "0", "3", "7G", "100 ml."));
			colorList.add(new OrderProduct("95428", "0", "3", "8G", "100 ml."));
			colorList.add(new OrderProduct("95429", "0", "3", "9G", "100 ml."));
			colorList.add(new OrderProduct("95478", "0", "3", "8B", "100 ml."));
			colorList.add(new OrderProduct("95479", "0", "3", "9B", "100 ml."));
			colorList.add(new OrderProduct("95421", "0", "3", "7GI", "100 ml."));
			colorList.add(new OrderProduct("95422", "0", "3", "8GI", "100 ml."));
			colorList.add(new OrderProduct("95423", "0", "3", "9GI", "100 ml."));
			colorList.add(new OrderProduct("95485", "0", "3", "5KG", "100 ml."));
			colorList.add(new OrderProduct("95486", "0", "3", "6KG", "100 ml."));
			colorList.add(new OrderProduct("95487", "0", "3", "7KG", "100 ml."));
			colorList.add(new OrderProduct("95488", "0", "3", "8KG", "100 ml."));
			colorList.add(new OrderProduct("95441", "0", "3", "5KB", "100 ml."));
			colorList.add(new OrderProduct("95442", "0", "3", "6KB", "100 ml."));
			colorList.add(new OrderProduct("95443", "0", "3", "7KB", "100 ml."));
			colorList.add(new OrderProduct("95444", "0", "3", "8KB", "100 ml."));
			colorList.add(new OrderProduct("95451", "0", "3", "7K", "100 ml."));
			colorList.add(new OrderProduct("95452", "0", "3", "8K", "100 ml."));
			colorList.add(new OrderProduct("95453", "0", "3", "9K", "100 ml."));
			colorList.add(new OrderProduct("95471", "0", "3", "5T", "100 ml."));
			colorList.add(new OrderProduct("95472", "0", "3", "6T", "100 ml."));
			colorList.add(new OrderProduct("95473", "0", "3", "7T", "100 ml."));
			colorList.add(new OrderProduct("95436", "0", "3", "6RT", "100 ml."));
			colorList.add(new OrderProduct("95437", "0", "3", "7RT", "100 ml."));
			colorList.add(new OrderProduct("95438", "0", "3", "8RT", "100 ml."));
			colorList.add(new OrderProduct("95448", "0", "3", "5RK", "100 ml."));
			colorList.add(new OrderProduct("95449", "0", "3", "6RK", "100 ml."));
			colorList.add(new OrderProduct("95450", "0", "3", "7RK", "100 ml."));
			colorList.add(new OrderProduct("95466", "0", "3", "6R", "100 ml."));
			colorList.add(new OrderProduct("95467", "0", "3", "7R", "100 ml."));
			colorList.add(new OrderProduct("95468", "0", "3", "8R", "100 ml."));
			colorList.add(new OrderProduct("95474", "0", "3", "4CB", "100 ml."));
			colorList.add(new OrderProduct("95475", "0", "3", "5CB", "100 ml."));
			colorList.add(new OrderProduct("95476", "0", "3", "6CB", "100 ml."));
			colorList.add(new OrderProduct("95430", "0", "3", "4RM", "100 ml."));
			colorList.add(new OrderProduct("95431", "0", "3", "5RM", "100 ml."));
			colorList.add(new OrderProduct("95432", "0", "3", "6RM", "100 ml."));
			colorList.add(new OrderProduct("95445", "0", "3", "5RV", "100 ml."));
			colorList.add(new OrderProduct("95446", "0", "3", "6RV", "100 ml."));
			colorList.add(new OrderProduct("95447", "0", "3", "7RV", "100 ml."));
			colorList.add(new OrderProduct("95455", "0", "3", "2C", "100 ml."));
			colorList.add(new OrderProduct("95457", "0", "3", "4C", "100 ml."));
			colorList.add(new OrderProduct("95458", "0", "3", "5C", "100 ml."));
			colorList.add(new OrderProduct("95481", "0", "3", "8FG", "100 ml."));
			colorList.add(new OrderProduct("95482", "0", "3", "9FS", "100 ml."));
			colorList.add(new OrderProduct("95484", "0", "3", "9FP", "100 ml."));
			colorList
					.add(new OrderProduct("95480", "0", "3", "10FZ", "100 ml."));
			colorList.add(new OrderProduct("95490", "0", "3", "10S", "100 ml."));
			colorList
					.add(new OrderProduct("95491", "0", "3", "10SA", "100 ml."));
			colorList
					.add(new OrderProduct("95483", "0", "3", "10FP", "100 ml."));
			colorList
					.add(new OrderProduct("95493", "0", "3", "10SP", "100 ml."));
			colorList
					.add(new OrderProduct("95492", "0", "3", "10SG", "100 ml."));
			// These five shade names come from string resources, so unlike the labels above they
			// follow the device language.
			colorList.add(new OrderProduct("95495", "0", "3",
					mContect.getString(R.string.geel), "100 ml."));
			colorList.add(new OrderProduct("95496", "0", "3",
					mContect.getString(R.string.groen), "100 ml."));
			colorList.add(new OrderProduct("95497", "0", "3",
					mContect.getString(R.string.rood), "100 ml."));
			colorList.add(new OrderProduct("95498", "0", "3",
					mContect.getString(R.string.blauw), "100 ml."));
			colorList.add(new OrderProduct("95499", "0", "3",
					mContect.getString(R.string.violet), "100 ml."));
			// "10.00" is a name string, not a number, and nothing here parses it.
			colorList.add(new OrderProduct("95494", "0", "3", "10.00",
					"100 ml."));
			// From here the list ends with non-shade items whose arguments break the shade
			// pattern: "10 ml." for the serum, "1" for the chart, "1000" for the bowls, and "10"
			// with "1" for the bowl holder.
			colorList.add(new OrderProduct("95579", "0", "3",
					mContect.getString(R.string.organic_argan_power_serum),
					"10 ml."));
			colorList.add(new OrderProduct("97001", "0", "1",
					mContect.getString(R.string.kis_color_chart), "1"));
			// These last two names are literals, so they stay in one language.
			colorList.add(new OrderProduct("95216", "0", "1",
					"Disposable Color Bowls", "1000"));
			colorList.add(new OrderProduct("95214", "0", "10",
					"holder for disposable Color bowl", "1"));
		}

	}
}
