/*
 * Describes one filter choice and builds its GPU filter on demand. getFilter compares the model's
 * name with the REGULAR_FILTERS names from MLFilters and assembles the matching filter from
 * drawable resources and fixed parameters. Most branches build a new filter on each call, but the
 * two pixelation branches and the dark-environment branch cache one instance per model, so
 * geometry that MLFilterDataPool sets stays on it. A non-REGULAR type or an unmatched name yields
 * a base GPUImageFilter.
 */
package com.renrirel.milokit.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renrirel.cn.R;
import com.renrirel.gpuimage.GPUImageDarkEnviromentFilter;
import com.renrirel.gpuimage.GPUImageFilter;
import com.renrirel.gpuimage.GPUImageFilterGroup;
import com.renrirel.gpuimage.GPUImageLookupFilter;
import com.renrirel.gpuimage.GPUImagePixelationPartialFilter;
import com.renrirel.gpuimage.MVVideoCurveDarkCornerFilter;
import com.renrirel.gpuimage.MVVideoCurveFilter;
import com.renrirel.gpuimage.MVVideoOldFilmFilter;
import com.renrirel.gpuimage.MVVideoSkinBeautyFilter;
import com.renrirel.gpuimage.MVVideoSkinRedFilter;

//com.renrirel.milokit.filter.MLFilterModel
public class MLFilterModel {

	public MLFilterType type;
	public String name;
	/**
	 * Bare file name only; getThumbPath prepends the asset folder.
	 */
	private String thumbFileName;

	/**
	 * Shared by the face and eye pixelation branches, but each model object holds its own, so the
	 * two entries never share an instance.
	 */
	private GPUImagePixelationPartialFilter pixelationFilter;

	private GPUImageDarkEnviromentFilter darkEnvironmentFilter;


	public MLFilterModel(MLFilterType type, String name, String thumbFileName) {
		this.type = type;
		this.name = name;
		this.thumbFileName = thumbFileName;
	}

	/**
	 * Decodes the lookup image from resources and wraps it in a GPUImageLookupFilter; used by the
	 * two lookup branches.
	 */
	private static GPUImageFilter createLookupFilter(Context context, int resourceId) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
		GPUImageLookupFilter filter = new GPUImageLookupFilter();
		filter.setBitmap(bitmap);
		return filter;
	}

	/**
	 * For models built by MLFilterDataPool, both names come from the same MLFilters instance, so
	 * they agree in whatever locale it was built; the first equal name wins.
	 */
	public GPUImageFilter getFilter(Context context) {
		MLFilters filters = com.renrirel.milokit.filter.MLFilters.getInstance();

		if (this.type == MLFilterType.REGULAR) {
			if (name.equals(filters.REGULAR_FILTERS[0].name)) {  //暖阳
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.tx_portraitbeauty);
				MVVideoSkinBeautyFilter mvVideoSkinBeautyFilter = new MVVideoSkinBeautyFilter(
						0.5f,
						0.05f,
						-0.1f,
						-0.05f
				);

				mvVideoSkinBeautyFilter.setBitmap(bitmap);
				return mvVideoSkinBeautyFilter;

			}
			else if (name.equals(filters.REGULAR_FILTERS[1].name)) {  //轻盈
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.tx_portraitbeauty);
				MVVideoSkinBeautyFilter mvVideoSkinBeautyFilter = new MVVideoSkinBeautyFilter(
						0.7f,
						-0.05f,
						-0.1f,
						-0.15f
				);

				mvVideoSkinBeautyFilter.setBitmap(bitmap);
				return mvVideoSkinBeautyFilter;


			} else if (name.equals(filters.REGULAR_FILTERS[2].name)) { //复古
				Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.tx_portraitbeauty);
				// First stage of a three-filter group, run in the order added: skin beauty, then
				// dark-corner curve, then skin red.
				MVVideoSkinBeautyFilter skinBlemish = new MVVideoSkinBeautyFilter(
						0.7f,
						-0.05f,
						-0.05f,
						-0.08f
				);
				skinBlemish.setBitmap(bitmap1);
				Bitmap bitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.tx_lomo);

				// Identity 4x4 matrix handed to the dark-corner curve filter.
				float[] colorMarix2 = {
						1, 0, 0, 0,
						0, 1, 0, 0,
						0, 0, 1, 0,
						0, 0, 0, 1
				};
				float mRadiusScale = 1.721429f;
				MVVideoCurveDarkCornerFilter darkCornerFilter = new MVVideoCurveDarkCornerFilter(colorMarix2, 0.35f, mRadiusScale);
				darkCornerFilter.setBitmap(bitmap2);
				MVVideoSkinRedFilter mvSkinRedFilter = new MVVideoSkinRedFilter();

				GPUImageFilterGroup mvTimeReflect = new GPUImageFilterGroup();
				mvTimeReflect.addFilter(skinBlemish);
				mvTimeReflect.addFilter(darkCornerFilter);
				mvTimeReflect.addFilter(mvSkinRedFilter);

				return mvTimeReflect;
			}
			else if (name.equals(filters.REGULAR_FILTERS[3].name)) { //黯淡
				return new MVVideoSkinRedFilter();
			}
			else if (name.equals(filters.REGULAR_FILTERS[4].name)) { //Miss Etikate
				return createLookupFilter(context, R.drawable.lookup_miss_etikate);
			} else if (name.equals(filters.REGULAR_FILTERS[5].name)) { //Amatorka
				return createLookupFilter(context, R.drawable.lookup_amatorka);
			} else if (name.equals(filters.REGULAR_FILTERS[6].name)) { //老电影
				Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.tx_share_film);
				return new MVVideoOldFilmFilter(bitmap1);

			} else if (name.equals(filters.REGULAR_FILTERS[7].name)) { //褪色
				Bitmap colorEnhancement = BitmapFactory.decodeResource(context.getResources(), R.drawable.tx_qingxiheibai);
				// The first three rows repeat the 0.299, 0.587 and 0.114 weights for each channel;
				// together they sum to 1.0.
				MVVideoCurveFilter mvVideoCurveFilter = new MVVideoCurveFilter(new float[]{
						0.299f, 0.299f, 0.299f, 0.0f,
						0.587f, 0.587f, 0.587f, 0f,
						0.114f, 0.114f, 0.114f, 0f,
						0f, 0f, 0f, 1f
				});
				mvVideoCurveFilter.setBitmap(colorEnhancement);
				return mvVideoCurveFilter;
			} else if (name.equals(filters.REGULAR_FILTERS[8].name)) { //全脸打码
				// Created once per model with pixel size 20; every later call returns the same
				// instance, keeping its polygon and output size.
				if (pixelationFilter == null) {
					pixelationFilter = new GPUImagePixelationPartialFilter();
					pixelationFilter.setPixel(20);
				}

				return pixelationFilter;
			} else if (name.equals(filters.REGULAR_FILTERS[9].name)) { //眼睛打码
				if (pixelationFilter == null) {
					pixelationFilter = new GPUImagePixelationPartialFilter();
					pixelationFilter.setPixel(20);
				}

				return pixelationFilter;
			} else if (name.equals(filters.REGULAR_FILTERS[10].name)) { //暗环境
				// Created once per model, so center and size set by MLFilterDataPool persist
				// between frames.
				if (darkEnvironmentFilter == null) {
					darkEnvironmentFilter = new GPUImageDarkEnviromentFilter();
				}

				return darkEnvironmentFilter;
			}


		}

		// Fallback for non-REGULAR types and for names matching no entry.
		return new GPUImageFilter();
	}


	/**
	 * Joins the asset filters folder with the stored file name, e.g. Pixellate.png for the face
	 * pixelation entry.
	 */
	public String getThumbPath() {
		return "file:///android_asset/filters/" + thumbFileName;
	}
}
