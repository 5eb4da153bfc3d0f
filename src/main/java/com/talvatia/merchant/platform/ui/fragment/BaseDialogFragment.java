/*
 * Base for dialog fragments, defining the callback shape that dialogs use to report results.
 */
package com.talvatia.merchant.platform.ui.fragment;

import android.support.v4.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {

	public interface Callbacks {

		public interface Callback {
			/**
			 * Receives the reporting dialog and any number of result values.
			 */
			void onResult(DialogFragment fragment, Object... results);
		}
	}
}
