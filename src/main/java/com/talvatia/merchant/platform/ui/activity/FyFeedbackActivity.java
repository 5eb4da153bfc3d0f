/*
 * Feedback screen with a text box and a submit button in the top bar. Submitting checks only
 * whether the box is empty and then shows a short toast: the entered text if there is any,
 * otherwise a fixed prompt. The two contact rows get labels and use this activity as their
 * listener, and its onClick has an empty body.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;

public class FyFeedbackActivity extends ActionBarActivity implements OnClickListener {

    private ActionItem actionItem;
    private ActionItem otherItem;
    private EditText feedbackInput;

    private void setupActions() {
        setTitleText(getResources().getString(R.string.other_topic_feedback));
        addLeftBackButton(this);
        addRightTextButton(this, getString(R.string.submit), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // feedbackInput is null when the layout has no edittext view. In that case tapping
                // submit shows no toast at all.
                if (feedbackInput != null) {
                    // Only length is checked, so text made up of spaces counts as filled in.
                    if (feedbackInput.getText().length() != 0) {
                        Toast.makeText(FyFeedbackActivity.this, feedbackInput.getText(),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(FyFeedbackActivity.this, "请先填写意见后再行提交",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }

    private void findViews() {
        feedbackInput = (EditText) findViewById(R.id.edittext);
    }

    /**
     * Fills a row that holds icon and text children. Any missing view is skipped, and a null
     * listener leaves the row without a click handler.
     */
    private void setupItem(int id, int res, String text, OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            ImageView imgView = (ImageView) view.findViewById(R.id.icon);
            if (imgView != null) {
                imgView.setImageResource(res);
            }
            TextView textView = (TextView) view.findViewById(R.id.text);
            if (textView != null) {
                textView.setText(text);
            }
            if (listener != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    private void initUi() {
        // findViews runs first so that feedbackInput is set before the submit button can be
        // tapped.
        findViews();

        setupContactItems();

        setupActions();
    }

    private void setupContactItems() {
        setupItem(R.id.item_cs, R.drawable.icon_item_nomal_about_g,
                getResources().getString(R.string.about_call_cs), this);
        setupItem(R.id.item_web, R.drawable.icon_item_nomal_about_g,
                getResources().getString(R.string.about_goto_fyweb), this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initUi();
    }

}
