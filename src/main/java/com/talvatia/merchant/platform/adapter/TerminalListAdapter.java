/*
 * Lists TerminalEntity records from the given ArrayList, with each row showing getSerialNo and
 * getInstArea behind fixed labels. getItem delegates to getTerminal, which also lets callers fetch
 * the typed entity for a clicked position.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.TerminalEntity;

import java.util.ArrayList;

public class TerminalListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so getCount follows its current size and it must be non-null.
	 */
	private ArrayList<TerminalEntity> terminals;

	public TerminalListAdapter(Context context, ArrayList<TerminalEntity> terminals) {
		this.context = context;
		this.terminals = terminals;
	}

	public TerminalEntity getTerminal(int position) {
		return terminals.get(position);
	}

	@Override
	public int getCount() {
		return terminals.size();
	}

	@Override
	public Object getItem(int position) {
		return getTerminal(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder caches both text views, so recycled rows skip findViewById.
		TerminalHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_mchnt_term_item, null);
			holder = new TerminalHolder();
			holder.serialNoView = (TextView) convertView.findViewById(R.id.serial_no);
			holder.instAreaView = (TextView) convertView.findViewById(R.id.inst_area);
			convertView.setTag(holder);
		} else {
			holder = (TerminalHolder) convertView.getTag();
		}

		TerminalEntity terminal = getTerminal(position);
		// String concatenation turns a null value into the text "null" after the label.
		holder.serialNoView.setText("序列号：" + terminal.getSerialNo());
		holder.instAreaView.setText("布放地：" + terminal.getInstArea());
		return convertView;
	}

	private class TerminalHolder {
		TextView serialNoView;
		TextView instAreaView;
	}

}
