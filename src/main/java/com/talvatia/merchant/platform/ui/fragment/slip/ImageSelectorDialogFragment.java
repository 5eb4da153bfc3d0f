/*
 * Lets the user pick one file from a folder under external storage and hands its path back through
 * ImageSelectListener. onCreate restores the context and folder, then lists the folder once, and
 * onCreateView builds the grid from that list. Tapping a cell marks it alone as selected and
 * records its path. Confirm passes that path to the listener and closes the dialog, or shows a
 * toast when nothing is chosen.
 */
package com.talvatia.merchant.platform.ui.fragment.slip;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.ImageGridAdapter;
import com.talvatia.merchant.platform.adapter.SelectableAdapter;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectorDialogFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Argument key under which newInstance stores the folder so it can be read back after
	 * re-creation.
	 */
	private static final String ARG_DIRECTORY = "directory";

	private String directory;
	private Context context;
	/**
	 * Set by the host; without a listener the confirm button does nothing.
	 */
	private ImageSelectListener selectListener;

	private List<String> imagePaths;
	private String selectedPath;

	private View rootView;
	private GridView gridView;
	private ImageGridAdapter imageAdapter;
	private Button cancelButton;
	private Button confirmButton;

	/**
	 * Context is a plain field; the folder is also kept in the arguments so it survives re-creation.
	 * onCreate falls back to the host activity when context is null.
	 */
	public static ImageSelectorDialogFragment newInstance(Context context, String subDir) {
		ImageSelectorDialogFragment dialog = new ImageSelectorDialogFragment();
		dialog.context = context;
		dialog.directory = subDir;
		Bundle args = new Bundle();
		args.putString(ARG_DIRECTORY, subDir);
		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * Every entry in the folder is listed as an absolute path, with no filtering by type, in the
	 * order listFiles gives.
	 */
	private void loadImagePaths() {
		imagePaths = new ArrayList<String>();
		File folder = new File(Environment.getExternalStorageDirectory(), directory);
		File[] files = folder.listFiles();
		// listFiles() returns null when the folder does not exist
		if (files != null) {
			for (File file : files) {
				imagePaths.add(file.getAbsolutePath());
			}
		}
	}

	private void initViews() {
		cancelButton = (Button) rootView.findViewById(R.id.imgselector_cancel);
		cancelButton.setOnClickListener(this);
		confirmButton = (Button) rootView.findViewById(R.id.imgselector_confirm);
		confirmButton.setOnClickListener(this);

		gridView = (GridView) rootView.findViewById(R.id.imgselector_grid);
		// With no files the grid gets no adapter or click listener, so it stays empty and confirm
		// only shows the toast.
		if (imagePaths != null && imagePaths.size() > 0) {
			imageAdapter = new ImageGridAdapter(context, imagePaths);
			gridView.setAdapter(imageAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Only the tapped cell stays selected; every other wrapper is cleared before
					// the grid redraws.
					for (int i = 0; i < imageAdapter.getCount(); i++) {
						SelectableAdapter.ItemWrapper image = imageAdapter.getWrapper(i);
						if (i == position) {
							image.setSelected(true);
						} else {
							image.setSelected(false);
						}
					}
					imageAdapter.notifyDataSetChanged();
					// The last tapped path is the one confirm delivers.
					selectedPath = imageAdapter.getWrapper(position).getData();
				}
			});
		}
	}

	/**
	 * @return the selectListener
	 */
	public ImageSelectListener getSelectListener() {
		return selectListener;
	}

	/**
	 * @param selectListener
	 *            the selectListener to set
	 */
	public void setSelectListener(ImageSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgselector_cancel:
			dismiss();
			break;
		case R.id.imgselector_confirm:
			if (selectListener != null) {
				// An empty selection keeps the dialog open.
				if (CommonUtils.isNotBlank(selectedPath)) {
					selectListener.onImageSelected(selectedPath);
					dismiss();
				} else {
					Toast.makeText(context, "请选择一张凭证照片", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Covers a fragment re-created by the system without newInstance, where these fields start
		// out null.
		if (context == null) {
			context = getActivity();
		}
		if (directory == null && getArguments() != null) {
			directory = getArguments().getString(ARG_DIRECTORY);
		}
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_NoTitleBar);
		// The folder is read before the view exists, so files added later only show in a new
		// dialog instance.
		loadImagePaths();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and detached from an old parent, so a selection survives view
		// recreation.
		if (rootView == null) {
			rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_image_selector, container, false);
			initViews();
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	/**
	 * Receives the absolute path of the confirmed file.
	 */
	public interface ImageSelectListener {
		void onImageSelected(String filePath);
	}
}
