/*
 * Keeps one shared list of filter models built from MLFilters and, each frame, pushes tracker
 * geometry into the filters that need it. filterManage and filterManageComposition take the face
 * or eye polygon, or the face circle, from MLTrackerFrameData according to the tracker mode. They
 * mirror the coordinates for the camera and device, then hand them with the render matrix to the
 * cached pixelation or dark-environment filter at the selected index. Both then feed the tracker
 * data to the static beauty, slim and mask filters when these are set. The switch constants double
 * as positions in the item list, so they must match the order in MLFilters.
 */
package com.renrirel.milokit.filter;

import android.content.Context;

import com.renrirel.amazingframework.tracker.MLTrackerFrameData;
import com.renrirel.amazingframework.tracker.MLTrackerMode;
import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.amazingframework.utils.Matrix2D;
import com.renrirel.gpuimage.GPUImageDarkEnviromentFilter;
import com.renrirel.gpuimage.GPUImageMaskFilter;
import com.renrirel.gpuimage.GPUImagePixelationPartialFilter;
import com.renrirel.gpuimage.MVVideoFaceSkinSandingFilter;
import com.renrirel.gpuimage.MVVideoFaceSlimFilter;
import com.renrirel.milokit.utils.MLGlobalData;

import java.util.ArrayList;

public class MLFilterDataPool {
	/**
	 * Positions of the face pixelation, eye pixelation and dark-environment entries in
	 * REGULAR_FILTERS and items; the casts in the frame methods only hold while these positions
	 * match.
	 */
	public static final int PIXEL = 8;
	public static final int PIXEL_EYE = 9;
	public static final int DARK = 10;

	private static MLFilterDataPool instance;
	/**
	 * Assigned outside this class; the frame methods forward tracker data to these three only when
	 * they are non-null.
	 */
	public static GPUImageMaskFilter maskFilter;
	public static MVVideoFaceSlimFilter slimFilter;
	public static MVVideoFaceSkinSandingFilter beautifyFilter;
	/**
	 * Filled on the first needCalculate call with PIXEL, PIXEL_EYE and DARK.
	 */
	private static ArrayList<Integer> compositionFilterIds;
	private static int  lastCalculated = 0;


	/**
	 * One model per REGULAR_FILTERS entry, in the same order, so an index here equals a filter
	 * position there.
	 */
	private ArrayList<MLFilterModel> items;

	private ArrayList<MLFilterModel> secondaryItems;
	private ArrayList<MLFilterModel> tertiaryItems;

	/**
	 * Fills items from REGULAR_FILTERS, all as REGULAR models; the secondary and tertiary lists
	 * start and stay empty in this class.
	 */
	private MLFilterDataPool() {
		items = new ArrayList<>();

		secondaryItems = new ArrayList<>();
		tertiaryItems = new ArrayList<>();

		int i;
		MLFilters filters = MLFilters.getInstance();
		for (i = 0; i < filters.REGULAR_FILTERS.length; i++) {
			items.add(new MLFilterModel(
					MLFilterType.REGULAR,
					filters.REGULAR_FILTERS[i].name,
					filters.REGULAR_FILTERS[i].fileName
			));
		}

	}

	/**
	 * Creates the pool on the first call and returns the same instance afterwards; the context is
	 * not used to build it.
	 */
	public static MLFilterDataPool getInstance(Context context) {
		if (instance == null) {
			instance = new MLFilterDataPool();
		}

		return instance;
	}

	/**
	 * Front-camera-aware variant. Besides flipping both axes for the back camera when isNexus6p()
	 * is true, it flips y for the front camera on every device. In object mode it uses the Temp
	 * contour getters with imgWidth for the front camera.
	 */
	public static void filterManageComposition(Context context, MLTrackerFrameData trackerFrameData, Matrix2D matrix, int selectedIndex, int beautyLevel, int slimLevel, int imgWidth, boolean cameraFacingBack) {

		// Integer height of a 3:4 tracker frame; the multiply runs first, so imgWidth 480 gives
		// 640 and 481 gives 1924 / 3 = 641.
		int TRACKER_HEIGHT = imgWidth * 4 / 3;

		switch (selectedIndex) {
			case PIXEL:
			case PIXEL_EYE:
				MLPoint[] polygon = null;

				//If the Mode is FaceREgion or EyeRegion
				if (trackerFrameData.trackerMode == MLTrackerMode.Face) {
					if (selectedIndex == PIXEL) {
						polygon = trackerFrameData.facialPartsModel.faceContourPoints();
						if (!MLGlobalData.getInstance().isNexus6p()) {
							if (!cameraFacingBack) {
								for (MLPoint point : polygon) {
									// Vertical mirror around the tracker height: with
									// TRACKER_HEIGHT 640, a point at y 100 moves to y 540.
									point.y = TRACKER_HEIGHT - point.y;
								}
							}

						} else {
							if (cameraFacingBack) {
								for (MLPoint point : polygon) {
									// Back camera with isNexus6p() true mirrors both axes; at
									// imgWidth 480 an x of 100 becomes 380.
									point.x = imgWidth - point.x;
									point.y = TRACKER_HEIGHT - point.y;
								}
							} else {
								for (MLPoint point : polygon) {
									point.y = TRACKER_HEIGHT - point.y;
								}

							}
						}
					} else {
						polygon = trackerFrameData.facialPartsModel.eyePoints();
						if (!MLGlobalData.getInstance().isNexus6p()) {
							if (!cameraFacingBack) {
								for (MLPoint point : polygon) {
									point.y = TRACKER_HEIGHT - point.y;
								}
							}

						} else {
							if (cameraFacingBack) {
								for (MLPoint point : polygon) {
									point.x = imgWidth - point.x;
									point.y = TRACKER_HEIGHT - point.y;
								}
							} else {
								for (MLPoint point : polygon) {
									point.y = TRACKER_HEIGHT - point.y;
								}

							}
						}
					}

					//If the Mode is ObjectREgion
				} else if (trackerFrameData.trackerMode == MLTrackerMode.Object) {
					if (selectedIndex == PIXEL) {
						// For the front camera the Temp getter receives imgWidth, and no further
						// flip is applied here on any device.
						if (cameraFacingBack)
							polygon = trackerFrameData.getObjectFace().getFaceContourPoints();
						else
							polygon = trackerFrameData.getObjectFace().getFaceContourPointsTemp(imgWidth);

						if (cameraFacingBack && MLGlobalData.getInstance().isNexus6p()) {
							for (MLPoint point : polygon) {
								point.x = imgWidth - point.x;
								point.y = TRACKER_HEIGHT - point.y;
							}

						}
					} else {
						if (cameraFacingBack)
							polygon = trackerFrameData.getObjectFace().getEyeContourPoints();
						else
							polygon = trackerFrameData.getObjectFace().getEyeContourPointsTemp(imgWidth);

						if (cameraFacingBack && MLGlobalData.getInstance().isNexus6p()) {
							for (MLPoint point : polygon) {
								point.x = imgWidth - point.x;
								point.y = TRACKER_HEIGHT - point.y;
							}

						}
					}
				}

				// A null polygon means the tracker mode was neither Face nor Object, so the filter
				// keeps whatever polygon it had.
				if (polygon != null) {
					// The model at PIXEL or PIXEL_EYE caches its pixelation filter, so the polygon
					// lands on the same instance that later getFilter calls return.
					GPUImagePixelationPartialFilter filter = (GPUImagePixelationPartialFilter) getInstance(context).getItems().get(selectedIndex).getFilter(context);
					filter.setPolygon(polygon, matrix);
				}
				break;

			case DARK:
				MLPoint center = null;
				// 9999 marks "no circle found": it survives only when neither tracker mode
				// matched, and the check below then skips the filter update.
				float radius = 9999;

				if (trackerFrameData.trackerMode == MLTrackerMode.Face) {
					radius = trackerFrameData.faceCircle().radius;
					center = trackerFrameData.faceCircle().center;

					if (!MLGlobalData.getInstance().isNexus6p()) {
						if (!cameraFacingBack) {
							center.y = TRACKER_HEIGHT - center.y;
						}

					} else {
						if (!cameraFacingBack) {
							center.y = TRACKER_HEIGHT - center.y;
						} else {
							center.x = imgWidth - center.x;
							center.y = TRACKER_HEIGHT - center.y;
						}
					}
				} else if (trackerFrameData.trackerMode == MLTrackerMode.Object) {
					radius = trackerFrameData.getObjectFace().getFaceCircle().radius;
					center = trackerFrameData.getObjectFace().getFaceCircle().center;

					// In object mode the front camera flips y on every device, while the back
					// camera flips both axes only when isNexus6p() is true.
					if (!cameraFacingBack)
						center.y = TRACKER_HEIGHT - center.y;
					else if (cameraFacingBack && MLGlobalData.getInstance().isNexus6p()) {
						center.x = imgWidth - center.x;
						center.y = TRACKER_HEIGHT - center.y;
					}
				}


				if (radius != 9999 && center != null) {
					GPUImageDarkEnviromentFilter filter = (GPUImageDarkEnviromentFilter) getInstance(context).getItems().get(selectedIndex).getFilter(context);
					filter.setEnviromentCenter(center, radius, 0.75f, matrix);
				}
				break;
		}

		// make sure the singleton exists
		getInstance(context);

		// Beauty and slim receive tracker data only while their level is above zero; the mask
		// filter receives it on every call once set.
		if (beautyLevel > 0) {
			if (beautifyFilter != null) {
				beautifyFilter.setTrackerData(trackerFrameData, matrix);
			}
		}

		if (slimLevel > 0) {
			if (slimFilter != null) {
				slimFilter.setTrackerData(trackerFrameData, matrix);
			}
		}


		if (maskFilter != null) {
			maskFilter.setTrackerData(trackerFrameData, matrix);
		}
	}

	/**
	 * 根据相应的trackerFrameData和渲染矩阵、操作级别管理调整滤镜，传入filter的trackerFrameData以及localMatrix。
	 */
	public static void filterManage(Context context, MLTrackerFrameData trackerFrameData, Matrix2D localMatrix, int selectedIndex, int beautyLevel, int slimLevel, int imgWidth, boolean cameraFacingBack) {

		// Same height formula as filterManageComposition, but here front-camera points are left as
		// reported, and both axes flip only for the back camera with isNexus6p() true. Object mode
		// always uses the plain contour getters.
		int TRACKER_HEIGHT = imgWidth * 4 / 3;

		switch (selectedIndex) {
			case PIXEL:
				MLPoint[] polygon = null;

				//If the Mode is FaceREgion or EyeRegion
				if (trackerFrameData.trackerMode == MLTrackerMode.Face) {
					polygon = trackerFrameData.facialPartsModel.faceContourPoints();

					if (MLGlobalData.getInstance().isNexus6p() && cameraFacingBack) {
						for (MLPoint point : polygon) {
							point.y = TRACKER_HEIGHT - point.y;
							point.x = imgWidth - point.x;
						}

					}
					//If the Mode is ObjectREgion
				} else if (trackerFrameData.trackerMode == MLTrackerMode.Object) {
					polygon = trackerFrameData.getObjectFace().getFaceContourPoints();

					if (cameraFacingBack && MLGlobalData.getInstance().isNexus6p()) {
						for (MLPoint point : polygon) {
							point.y = TRACKER_HEIGHT - point.y;
							point.x = imgWidth - point.x;
						}
					}
				}

				if (polygon != null) {
					GPUImagePixelationPartialFilter filter = (GPUImagePixelationPartialFilter) getInstance(context).getItems().get(selectedIndex).getFilter(context);
					filter.setPolygon(polygon, localMatrix);
				}
				break;
			// Same steps as PIXEL, using the eye points in a separately scoped array.
			case PIXEL_EYE:
				MLPoint[] polygon2 = null;

				//If the Mode is FaceREgion or EyeRegion
				if (trackerFrameData.trackerMode == MLTrackerMode.Face) {
					polygon2 = trackerFrameData.facialPartsModel.eyePoints();

					if (MLGlobalData.getInstance().isNexus6p() && cameraFacingBack) {
						for (MLPoint point : polygon2) {
							point.y = TRACKER_HEIGHT - point.y;
							point.x = imgWidth - point.x;
						}

					}
					//If the Mode is ObjectREgion
				} else if (trackerFrameData.trackerMode == MLTrackerMode.Object) {
					polygon2 = trackerFrameData.getObjectFace().getEyeContourPoints();

					if (cameraFacingBack && MLGlobalData.getInstance().isNexus6p()) {
						for (MLPoint point : polygon2) {
							point.y = TRACKER_HEIGHT - point.y;
							point.x = imgWidth - point.x;
						}
					}
				}

				if (polygon2 != null) {
					GPUImagePixelationPartialFilter filter = (GPUImagePixelationPartialFilter) getInstance(context).getItems().get(selectedIndex).getFilter(context);
					filter.setPolygon(polygon2, localMatrix);
				}
				break;

			case DARK:
				MLPoint center = null;
				float radius = 9999;

				if (trackerFrameData.trackerMode == MLTrackerMode.Face) {
					radius = trackerFrameData.faceCircle().radius;
					center = trackerFrameData.faceCircle().center;

					if (MLGlobalData.getInstance().isNexus6p() && cameraFacingBack) {
						center.y = TRACKER_HEIGHT - center.y;
						center.x = imgWidth - center.x;

					}
				} else if (trackerFrameData.trackerMode == MLTrackerMode.Object) {
					radius = trackerFrameData.getObjectFace().getFaceCircle().radius;
					center = trackerFrameData.getObjectFace().getFaceCircle().center;

					if (cameraFacingBack && MLGlobalData.getInstance().isNexus6p()) {
						center.y = TRACKER_HEIGHT - center.y;
						center.x = imgWidth - center.x;

					}
				}


				// Skipped when the tracker mode matched neither branch, leaving the
				// dark-environment filter with its previous center.
				if (radius != 9999 && center != null) {
					GPUImageDarkEnviromentFilter filter = (GPUImageDarkEnviromentFilter) getInstance(context).getItems().get(selectedIndex).getFilter(context);
					filter.setEnviromentCenter(center, radius, 0.75f, localMatrix);
				}
				break;
		}

		// make sure the singleton exists
		getInstance(context);

		if (beautyLevel > 0) {
			if (beautifyFilter != null) {
				beautifyFilter.setTrackerData(trackerFrameData, localMatrix);
			}
		}

		if (slimLevel > 0) {
			if (slimFilter != null) {
				slimFilter.setTrackerData(trackerFrameData, localMatrix);
			}
		}


		if (maskFilter != null) {
			maskFilter.setTrackerData(trackerFrameData, localMatrix);
		}
	}

	public static boolean needCalculate(int selectedIndex, int currentZoomIndex, int oriFaceSize) {
		// The zoom index is recorded before any check, on every call.
		lastCalculated = currentZoomIndex;

		// Built on first use only, so later calls reuse the same three ids.
		if(compositionFilterIds==null) {
			compositionFilterIds = new ArrayList<>();
			compositionFilterIds.add(PIXEL);
			compositionFilterIds.add(PIXEL_EYE);
			compositionFilterIds.add(DARK);
		}
		if(compositionFilterIds.contains(selectedIndex) ) {
			return true;
		} else
			return true;

	}

	/**
	 * Sets a square output size on the composition filter at selectedIndex; pixelation uses
	 * setOutputSize, dark-environment uses onOutputSizeChanged, and any other index is ignored.
	 */
	public static void setFilterSizeByComposition(Context context, int selectedIndex, int size) {

		switch (selectedIndex) {
			case PIXEL:
			case PIXEL_EYE:
				GPUImagePixelationPartialFilter filter2 = (GPUImagePixelationPartialFilter) getInstance(context).getItems().get(selectedIndex).getFilter(context);
				filter2.setOutputSize(size, size);
				break;
			case DARK:
				GPUImageDarkEnviromentFilter filter3 = (GPUImageDarkEnviromentFilter) getInstance(context).getItems().get(selectedIndex).getFilter(context);
				filter3.onOutputSizeChanged(size, size);
				break;
		}
	}


	/**
	 * Linear search of REGULAR_FILTERS by id; the position found also indexes items. Id 4 sits at
	 * position 8 (PIXEL), and an id not in the table gives -1.
	 */
	public int getIndexById(int id) {
		MLFilters filters = MLFilters.getInstance();

		for (int i = 0; i < filters.REGULAR_FILTERS.length; i++) {
			if (filters.REGULAR_FILTERS[i].id == id) {
				return i;
			}
		}

		return -1; //not found
	}

	/**
	 * Returns the pool's own list, so a caller that edits it changes the shared items.
	 */
	public ArrayList<MLFilterModel> getItems() {
		return items;
	}

	public int getSize() {
		return items.size();
	}
}
