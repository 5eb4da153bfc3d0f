/*
 * Shows one image full screen in a zoomable view with no title bar, and closes when the image is
 * tapped. onCreate reads the "filePath" and "image" arguments and builds the display options.
 * onCreateView builds the layout once, and setupPhotoView loads either the local file or the
 * drawable resource through the shared image loader.
 */
package com.talvatia.merchant.platform.ui.fragment.slip;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageBrowseDialogFragment extends DialogFragment {

	private int imageResId;
	private String filePath;
	private RelativeLayout rootLayout;
	private PhotoView photoView;
	private DisplayImageOptions displayOptions;

	/**
	 * The zoomable view is created in code and added to fill the inflated layout, centred.
	 */
	private void setupPhotoView() {
		photoView = new PhotoView(getActivity());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		photoView.setZoomable(true);
		photoView.setOnViewTapListener(new PhotoTapListener());
		rootLayout.addView(photoView, params);

		// A file path is used only when it is non-blank and contains "_proof.jpg"; otherwise the
		// drawable id is used.
		if (CommonUtils.isNotBlank(filePath) && filePath.contains("_proof.jpg")) {

			ImageLoader.getInstance().displayImage("file://" + filePath, photoView, displayOptions,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
		} else {
			// An id of 0 means no image was passed, and the view stays empty.
			if (imageResId != 0) {
				ImageLoader.getInstance().displayImage("drawable://" + imageResId, photoView, displayOptions,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}
						});
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(STYLE_NO_TITLE, android.R.style.Theme_NoTitleBar);
		if (getArguments() != null) {
			// Missing arguments default to an empty path and id 0, so when neither is given
			// nothing is shown.
			filePath = getArguments().getString("filePath", "");
			imageResId = getArguments().getInt("image", 0);
		}

		// Images are cached on disc and the view is cleared before each load. RGB_565 uses two
		// bytes per pixel, against four for ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder().cacheOnDisc().resetViewBeforeLoading()
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Built once and detached from any old parent on later calls, so the loaded image survives
		// view recreation.
		if (null == rootLayout) {
			rootLayout = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_bigimgbrowse,
					container, false);
			setupPhotoView();
		}

		// 因为共用一个Fragment视图，所以当前view已经存在，则两次setContentView,从而先remove掉
		ViewGroup parent = (ViewGroup) rootLayout.getParent();
		if (parent != null) {
			parent.removeView(rootLayout);
		}

		return rootLayout;
	}

	/**
	 * Any tap on the view closes the dialog.
	 */
	private class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener {

		@Override
		public void onViewTap(View view, float x, float y) {
			dismiss();
		}

	}
}
