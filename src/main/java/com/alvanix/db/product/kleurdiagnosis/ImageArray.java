/*
 * Supplies parallel arrays of drawable ids and display labels for the colour diagnosis screens,
 * where the entry at the same index in each pair belongs together. There are ten natural shades,
 * 84 wish shades in 22 groups whose order matches getRowNames, and three grey levels whose labels
 * come from string resources. Each call builds a new array, so a caller can change its copy
 * without affecting other callers.
 */
package com.alvanix.db.product.kleurdiagnosis;

import android.content.Context;

import com.alvanix.R;

public class ImageArray
{
	/**
	 * Index i holds the shade labelled "i+1" by getNatuurNamen; index 0 is kleur1n, labelled "1".
	 */
	public static int[] getNatuurKleuren()
	{
		int[] images =
		{
				R.drawable.kleur1n, R.drawable.kleur2n, R.drawable.kleur3n, R.drawable.kleur4n, R.drawable.kleur5n, 
				R.drawable.kleur6n, R.drawable.kleur7n, R.drawable.kleur8n, R.drawable.kleur9n, R.drawable.kleur10n
		};

		return images;
	}

	public static String[] getNatuurNamen()
	{
		String[] txt = new String[] 
		{ 
				"1", "2", "3", "4", "5", "6", "7", "8", "9", "10" 
		};
		return txt;
	}

	public static int[] getWensKleuren()
	{
		// Has the same 84-entry order as getWensNamen. For example, the N group starts at index 9,
		// after 4 A and 5 MN entries, so index 9 is kleur1n, labelled "1N". Adding or removing an
		// entry here requires the same change there.
		int[] img =
			{
			    //A
					R.drawable.kleur5a, R.drawable.kleur6a, R.drawable.kleur7a, R.drawable.kleur8a,   
				//MN
					R.drawable.kleur5mn, R.drawable.kleur6mn, R.drawable.kleur7mn, R.drawable.kleur8mn, R.drawable.kleur9mn,
				//N
					R.drawable.kleur1n, R.drawable.kleur2n, R.drawable.kleur3n, R.drawable.kleur4n, R.drawable.kleur5n, R.drawable.kleur6n, 
					R.drawable.kleur7n, R.drawable.kleur8n, R.drawable.kleur9n, R.drawable.kleur10n,
				//E
					R.drawable.kleur4e, R.drawable.kleur5e, R.drawable.kleur6e, R.drawable.kleur7e,
					//G
					R.drawable.kleur4g, R.drawable.kleur5g, R.drawable.kleur6g, R.drawable.kleur7g, R.drawable.kleur8g, R.drawable.kleur9g,  
				//B	
					R.drawable.kleur8b, R.drawable.kleur9b,
				//GI
					R.drawable.kleur7gi, R.drawable.kleur8gi, R.drawable.kleur9gi,  
				//KG
					R.drawable.kleur5kg, R.drawable.kleur6kg, R.drawable.kleur7kg, R.drawable.kleur8kg,
				//KB
					R.drawable.kleur5kb, R.drawable.kleur6kb, R.drawable.kleur7kb,
					R.drawable.kleur8kb, 
				//K
					R.drawable.kleur7k, R.drawable.kleur8k, R.drawable.kleur9k,
				//T
					R.drawable.kleur5t, R.drawable.kleur6t, R.drawable.kleur7t, 
				//RT
					R.drawable.kleur6rt, R.drawable.kleur7rt, R.drawable.kleur8rt, 
				//RK
					R.drawable.kleur5rk, R.drawable.kleur6rk, R.drawable.kleur7rk, 
				//R
					R.drawable.kleur6r, R.drawable.kleur7r, R.drawable.kleur8r,
				//CB
					R.drawable.kleur4cb, R.drawable.kleur5cb, R.drawable.kleur6cb, 
				//RM
					R.drawable.kleur4rm, R.drawable.kleur5rm, R.drawable.kleur6rm, 
				//RV
					R.drawable.kleur5rv, R.drawable.kleur6rv,R.drawable.kleur7rv, 
				//C
					R.drawable.kleur2c,R.drawable.kleur4c, 
					R.drawable.kleur5c, 
				//F  +
					R.drawable.kleur8fg, R.drawable.kleur9fp, R.drawable.kleur9fs, R.drawable.kleur10fp, 
					R.drawable.kleur10fz, 
				//10  ++
					R.drawable.kleur10s, R.drawable.kleur10sa, R.drawable.kleur10sg, R.drawable.kleur10sp,
				//H
					R.drawable.kleur5h, R.drawable.kleur6h, R.drawable.kleur7h,
				//12 +++
					R.drawable.kleur12fb, R.drawable.kleur12fv, R.drawable.kleur12pa

			};
		return img;
	}

	public static String[] getWensNamen()
	{
		// Must stay index-aligned with getWensKleuren; the group comments follow the order of
		// getRowNames.
		String[] kleuren = new String[]
		{
		      //A 	
					"5A", "6A", "7A", "8A",
				//MN  	
					"5MN", "6MN", "7MN", "8MN","9MN",
				//N  	
					"1N", "2N", "3N", "4N", "5N",	"6N", "7N", "8N", "9N", "10N",
				//E
					"4E", "5E", "6E", "7E",
				//G	
					"4G", "5G", "6G", "7G", "8G", "9G",
				//B
					"8B", "9B",
				//GI
					"7GI", "8GI", "9GI",
				//KG
					"5KG", "6KG", "7KG", "8KG",
				//KB
					"5KB", "6KB", "7KB", "8KB",
				//K
					"7K", "8K", "9K",
				//T
					"5T", "6T", "7T",
				//RT
					"6RT", "7RT", "8RT",
				//RK
					"5RK", "6RK", "7RK",
				//R
					"6R", "7R", "8R", 
				//CB
					"4CB", "5CB", "6CB",
				//RM
					"4RM", "5RM", "6RM",
				//RV
					"5RV", "6RV","7RV"
				   //C
					,"2C","4C", 
					"5C",
					 //F  +
			
					"8FG", "9FP", "9FS", "10FP","10FZ" , 
				//10  ++
					"10S", "10SA", "10SG", "10SP",
				//H
					"5H", "6H", "7H",
				//12 +++
					"12FB", "12FV", "12PA",

		};
		return kleuren;
	}

	public static int[] getGrijsWaarden()
	{
		int[] grijswaarden =
		{
				R.drawable.grijs0, R.drawable.grijs30, R.drawable.grijs50
		};
		return grijswaarden;
	}

	/**
	 * Needs a Context to resolve the string resources; the three labels line up with grijs0,
	 * grijs30 and grijs50.
	 */
	public static String[] getGrijsNamen(final Context context)
	{
		String[] txt = new String[]
		{
				context.getString(R.string.p0tot30procent),
				context.getString(R.string.p30tot50procent),
				context.getString(R.string.p50tot100procent)
		};
		return txt;
	}
	
	
	public static String[] getRowNames()
	{
		// There are 22 names, one per group in the order of getWensKleuren and getWensNamen.
		String[] rowNames = new String[] 
				{ 
					"A", "MN", "N", "E", "G",	"B", "GI", "KG", "KB", "K", "T", 
					"RT", "RK", "R", "CB", "RM", "RV", "C", "F"	, "10", "H", "12"
				};
		return rowNames;
		
	}
}
