/*
 * Dialog fragment offering three device-type images; tapping one passes the matching EnumPosType
 * topic to typeSelectedCallback along with this dialog. onCreateView inflates the layout, wires
 * each image to onClick and makes the window background transparent. The callbacks must be set by
 * the caller; if typeSelectedCallback is null, taps do nothing.
 */
package com.talvatia.merchant.platform.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.enums.EnumPosType;

public class BTDeviceTypePickerDialog extends BaseDialogFragment implements
		OnClickListener {

	private View contentView;
	private ImageView startImage;
	private ImageView newlandImage;
	private ImageView liandiImage;
	/**
	 * Receives this dialog and the chosen type's topic; the dialog does not dismiss itself, so the
	 * callback decides whether to close it.
	 */
	private BaseDialogFragment.Callbacks.Callback typeSelectedCallback;
	private BaseDialogFragment.Callbacks.Callback secondaryCallback;

	public static BTDeviceTypePickerDialog newInstance() {
		BTDeviceTypePickerDialog dialog = new BTDeviceTypePickerDialog();
		return dialog;
	}

	public void setTypeSelectedCallback(
			BaseDialogFragment.Callbacks.Callback typeSelectedCallback) {
		this.typeSelectedCallback = typeSelectedCallback;
	}

	public void setSecondaryCallback(
			BaseDialogFragment.Callbacks.Callback secondaryCallback) {
		this.secondaryCallback = secondaryCallback;
	}

	/**
	 * Each image maps to one EnumPosType: start, newland and liandi map to START, NEWLAND and
	 * LIANDI.
	 */
	@Override
	public void onClick(View v) {
		if (v == startImage) {
			if (typeSelectedCallback != null)
				typeSelectedCallback.onResult(BTDeviceTypePickerDialog.this,
						EnumPosType.START.getTopic());
		} else if (v == newlandImage) {
			if (typeSelectedCallback != null)
				typeSelectedCallback.onResult(BTDeviceTypePickerDialog.this,
						EnumPosType.NEWLAND.getTopic());
		} else if (v == liandiImage) {
			if (typeSelectedCallback != null)
				typeSelectedCallback.onResult(BTDeviceTypePickerDialog.this,
						EnumPosType.LIANDI.getTopic());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.dialog_btdevice_type_picker,
				null);
		startImage = (ImageView) contentView.findViewById(R.id.start);
		newlandImage = (ImageView) contentView.findViewById(R.id.newland);
		liandiImage = (ImageView) contentView.findViewById(R.id.liandi);
		startImage.setOnClickListener(this);
		newlandImage.setOnClickListener(this);
		liandiImage.setOnClickListener(this);

		// A transparent window background leaves only the inflated layout visible.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return contentView;
	}
}
