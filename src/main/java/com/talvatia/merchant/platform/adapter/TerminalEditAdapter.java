/*
 * Shows editable installation addresses for a list of Terminals on top of SelectableAdapter, which
 * supplies context and the ItemWrapper that carries each row's selected flag. termMap is keyed by
 * terminal id and holds the original records. A row is marked selected and its address drawn red
 * when the current address differs from the original. The comparison runs when a row is bound and
 * again when the address view loses focus, at which point the trimmed text is written back into
 * the terminal.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.Terminals;

import java.util.List;
import java.util.Map;

public class TerminalEditAdapter extends SelectableAdapter<Terminals> {
	/**
	 * Must contain an entry for every terminal id in the list, because both lookups use the result
	 * without a null check.
	 */
	private Map<String, Terminals> termMap;

	public TerminalEditAdapter(Context context, List<Terminals> list,
                               Map<String, Terminals> termMap) {
		super(context, list);
		this.termMap = termMap;

	}

	/**
	 * Reassigned on every getView call from the row's tag.
	 */
	private EditHolder holder;

	@Override
	public View getView(final int position, View convertView,
                        ViewGroup viewGroup) {

		final ItemWrapper wrapper = getWrapper(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_edit_termnal_info_item_bk, null);
			holder = new EditHolder(convertView);
			convertView.setTag(holder);
		}

		holder = (EditHolder) convertView.getTag();
		String instArea = ((Terminals) wrapper.getData()).getTmInstArea();

		String originalInstArea = termMap.get(
				((Terminals) wrapper.getData()).getTermId()).getTmInstArea();

		// Binding can only set selected to true. A row whose text returns to the original value is
		// cleared only by the focus listener.
		if (!instArea.equals(originalInstArea)) {
			wrapper.setSelected(true);
		}
		// 判断是否发生变化

		if (wrapper.isSelected()) {
			holder.addressView.setTextColor(Color.RED);
		} else {
			holder.addressView.setTextColor(Color.GRAY);
		}
		if (holder.addressView != null) {
			final TextView addressView = holder.addressView;
			addressView.setText(((Terminals) wrapper.getData()).getTmInstArea());
			// Each bind installs a new listener that captures this row's wrapper, replacing the
			// one left on a recycled view.
			addressView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// For example, original "A" and typed "A " trim to "A", so the row becomes
					// unselected. The trimmed text is stored in the terminal either way.
					if (!hasFocus) {
						String text1 = addressView.getText().toString().trim();
						boolean selected = !text1

						.equals(termMap.get(
								((Terminals) wrapper.getData()).getTermId())
								.getTmInstArea());

						wrapper.setSelected(selected);
						((Terminals) wrapper.getData()).setTmInstArea(text1);

						// This only turns the text red. The gray reset for an unselected row
						// happens at the next bind.
						if (wrapper.isSelected()) {
							addressView.setTextColor(Color.RED);
						}

					}
				}
			});
		}

		
		// Applies both a bold typeface and fake bold on the paint.
		holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		holder.titleView.getPaint().setFakeBoldText(true);// 加粗

		if (holder.termIdView != null) {
			holder.termIdView.setText(((Terminals) wrapper.getData())
					.getTermId());
		}
		return convertView;
	}

	private class EditHolder {
		final static int ADDRESS_ID = R.id.address;
		final static int TERM_ID_ID = R.id.termId;
		final static int FLAG_ID = R.id.flag;
		final static int TITLE_ID = R.id.terminal_title;
		private TextView addressView;
		private TextView termIdView;
		private TextView flagView;
		private TextView titleView;

		public EditHolder(View view) {
			addressView = (TextView) view.findViewById(ADDRESS_ID);
			termIdView = (TextView) view.findViewById(TERM_ID_ID);
			flagView = (TextView) view.findViewById(FLAG_ID);
			titleView = (TextView) view.findViewById(TITLE_ID);
		}
	}
}
