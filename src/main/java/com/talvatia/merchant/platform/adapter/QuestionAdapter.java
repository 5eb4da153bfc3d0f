/*
 * Shows expandable question-and-answer rows that can be narrowed by a text filter. allItems holds
 * every QuestionItem, and displayedItems is the subset the list view shows. Both contain the same
 * item objects, so a row's expanded state survives filtering. Clicking a row flips its item's
 * expanded flag and refreshes the list. QuestionFilter builds a new displayed list off the main
 * thread and publishResults swaps it in.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.QuestionBean;

import java.util.ArrayList;
import java.util.List;

//问答
public class QuestionAdapter extends BaseAdapter implements Filterable {

	public static class ViewHolder {

		private View questionParent;
		private View answerParent;
		private View rootView;

		private ImageView arrow;

		TextView questionText;
		TextView answerText;

		/**
		 * Views are looked up once here, and the holder is stored in the row's tag.
		 */
		private ViewHolder(View rootView) {
			this.rootView = rootView;
			this.questionParent = rootView.findViewById(R.id.question_parent);
			this.answerParent = rootView.findViewById(R.id.answer_parent);
			this.questionText = (TextView) rootView.findViewById(R.id.qTextView);
			this.answerText = (TextView) rootView.findViewById(R.id.aTextView);
			arrow = (ImageView) rootView.findViewById(R.id.arrow);

		}

		/**
		 * Invokes the listener directly with the row's root view, as if that view had been
		 * clicked.
		 */
		public void triggerClick(View.OnClickListener listener) {
			listener.onClick(rootView);
		}

		public void setQuestion(String text) {
			if (questionText != null) {
				questionText.setText(text);
			}
		}

		public void setArrowSelected(boolean b) {
			arrow.setSelected(b);

		}

		/**
		 * The text is parsed as HTML, and LinkMovementMethod makes any links in it clickable.
		 */
		public void setAnswer(String text) {
			if (answerText != null) {
				answerText.setText(Html.fromHtml(text));
				answerText.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}

		/**
		 * The parameter is ignored, and boldness follows the arrow's selected state, so this must
		 * run after setArrowSelected.
		 */
		public void updateQuestionBold(boolean selected) {
			if (arrow.isSelected()) {
				questionText.getPaint().setFakeBoldText(true);
			} else {
				questionText.getPaint().setFakeBoldText(false);
			}

		}

		/**
		 * true hides the answer, so callers pass the inverse of the expanded flag.
		 */
		public void setAnswerVisible(boolean hidden) {
			answerParent.setVisibility(hidden ? View.GONE : View.VISIBLE);
		}

	}

	public static class QuestionItem {
		private QuestionBean bean;
		private boolean expanded = false;

		private QuestionItem(QuestionBean bean) {
			this.bean = bean;
		}

		public void setBean(QuestionBean bean) {
			this.bean = bean;
		}

		public void setExpanded(boolean expanded) {
			this.expanded = expanded;
		}

		public boolean isExpanded() {
			return this.expanded;
		}

		public QuestionBean getBean() {
			return this.bean;
		}
	}

	private QuestionFilter filter;
	private Context context;
	private List<QuestionItem> allItems;
	private List<QuestionItem> displayedItems;

	public int selectedPosition = -1;

	public QuestionAdapter(Context context) {
		this.allItems = new ArrayList<QuestionItem>();
		this.displayedItems=new ArrayList<QuestionItem>();
		this.context = context;
	}

	/**
	 * Each bean yields one item object added to both lists. A null list leaves both lists empty.
	 */
	public QuestionAdapter(Context context, List<QuestionBean> beans) {
		this.allItems = new ArrayList<QuestionItem>();
		this.displayedItems=new ArrayList<QuestionItem>();
		this.context = context;
		if (beans != null) {
			QuestionItem item;
			for (QuestionBean bean : beans) {
				item = new QuestionItem(bean);
				displayedItems.add(item);
				allItems.add(item);
			}
		}
	}

	@Override
	public int getCount() {
		return displayedItems.size();
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new QuestionFilter();
		}
		return filter;
	}

	@Override
	public Object getItem(int position) {
		return displayedItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final QuestionItem item = (QuestionItem) getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_question_and_answer, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A new listener is attached on every bind, so a recycled row toggles the item it
		// currently shows instead of the one it was created for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				item.setExpanded(item.isExpanded() ? false : true);
				notifyDataSetChanged();

			}
		});
		viewHolder.setArrowSelected(item.isExpanded());
		viewHolder.updateQuestionBold(false);
		// A collapsed item hides its answer and an expanded one shows it.
		viewHolder.setAnswerVisible(item.isExpanded() ? false : true);
		// Escaped angle brackets are turned back into tags before HTML parsing. For example,
		// "&lt;b&gt;x&lt;/b&gt;" becomes a bold x.
		viewHolder.setAnswer(item.getBean().getA().replaceAll("&lt;", "<").replaceAll("&gt;", ">"));
		viewHolder.setQuestion(item.getBean().getQ());

		return convertView;
	}

	private class QuestionFilter extends Filter {

		@SuppressWarnings("unchecked")
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();
			// A null or empty constraint publishes allItems itself, so displayedItems then becomes
			// the same list object as the master list.
			if (constraint == null || constraint.length() == 0) {
				results.values = allItems;
				results.count = allItems.size();
			} else {

				@SuppressWarnings("rawtypes")
				List filteredList = allItems;

				int count = filteredList.size();

				ArrayList<QuestionItem> nlist = new ArrayList<QuestionItem>();

				String filterableString;
				StringBuilder stringBuilder;
				// matches against question and answer text, case-insensitive
				for (int i = 0; i < count; i++) {
					// The question and the answer are joined with no separator, so a match can
					// span both. For example, a question ending in "ab" and an answer starting
					// with "cd" match the constraint "bc". String.valueOf and StringBuilder.append
					// turn a null field into the text "null".
					stringBuilder = new StringBuilder(String.valueOf(((QuestionItem) filteredList.get(i)).getBean().getQ()));
					filterableString = stringBuilder.append(((QuestionItem) filteredList.get(i)).getBean().getA()).toString();
					if (filterableString.toString().toLowerCase().contains(constraint.toString().toLowerCase())) {
						nlist.add((QuestionItem) filteredList.get(i));
					}
				}

				results.values = nlist;
				results.count = nlist.size();
			}

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence filterText, FilterResults results) {
			// The displayed list is replaced rather than copied into, then the view is refreshed.
			displayedItems = (List<QuestionItem>) results.values;
			notifyDataSetChanged();
		}

	}

}
