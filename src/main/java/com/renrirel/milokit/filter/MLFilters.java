/*
 * Builds the fixed table of regular filters once, on the first getInstance call. Each entry pairs
 * a thumbnail file name, a display name chosen by the default locale's language, and a numeric id.
 * The three arrays are parallel, so position i in each describes the same filter, and
 * MLFilterDataPool and MLFilterModel index by that position.
 */
package com.renrirel.milokit.filter;

import java.util.Locale;

//com.renrirel.milokit.filter.MLFilters
public class MLFilters {
	private static MLFilters instance;

	public final FilterEntry[] REGULAR_FILTERS;

	private MLFilters() {
		String[] resourceNames = {
				"F11302.png",
				"F11303.png",
				"F11304.png",
				"SkinRed.png",
				"MissEtikate.png",
				"Amatorka.png",
				"Oldfilm.png",
				"F11305.png",
				"Pixellate.png",
				"PixellateEye.png",
				"DarkEnviroment.png"
		};

		String[] names;

		// Read only when the instance is created, so a later locale change keeps the earlier
		// names; any language other than zh or ko gets the English set.
		String language = Locale.getDefault().getLanguage();
		switch (language) {
			case "zh":
				names = new String[]{
						"暖阳",   // "Vintage" in EN
						"轻盈",   // "Gray"
						"复古",   // "Retro"
						"黯淡",   // "Antique"
						"色彩狂", // "Etikate"
						"浓重",   // "Amatorka"
						"老电影", // "OldFilm"
						"褪色",   // "Fade"
						"全脸打码",       // "FacePixel"
						"眼睛打码",       // "EyePixel"
						"针孔追踪"        // "Center"
				};
				break;
			case "ko":
				names = new String[]{
						"빈티지", // "Vintage" in EN
						"그레이", // "Gray"
						"우아한", // "Retro"
						"추억",   // "Antique"
						"밝은",   // "Etikate"
						"물속의", // "Amatorka"
						"옛기억", // "OldFilm"
						"흑백",   // "Fade"
						"모자이크", // "FacePixel"
						"범인",     // "EyePixel"
						"가운데"    // "Center"
				};
				break;
			default:
				names = new String[]{
						"Vintage",
						"Gray",
						"Retro",
						"Antique",
						"Etikate",
						"Amatorka",
						"OldFilm",
						"Fade",
						"FacePixel",
						"EyePixel",
						"Center"
				};
				break;
		}

		// Ids do not follow position order: position 8 holds id 4, which getIndexById maps back to
		// 8.
		int[] ids = {14, 15, 16, 13, 7, 6, 12, 17, 4, 5, 2};

		// Length follows resourceNames, so names and ids need at least as many entries.
		REGULAR_FILTERS = new FilterEntry[resourceNames.length];
		for (int i = 0; i < REGULAR_FILTERS.length; i++) {
			REGULAR_FILTERS[i] = new FilterEntry(names[i], resourceNames[i], ids[i]);
		}
	}

	public static MLFilters getInstance() {
		if (instance == null) {
			instance = new MLFilters();
		}

		return instance;
	}

}
