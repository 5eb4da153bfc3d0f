/*
 * Help screen that lists questions. onCreate binds the views, adds the search handling and the top
 * bar, then starts a QuestionsRequest carrying the app type and version code and shows a loading
 * message. The request's handler installs a new QuestionAdapter: one built with null data on
 * MSG_DATA_ERROR, or one with the received list on MSG_SUCCESS. After either, it dismisses the
 * dialogs. Typing in the search box and tapping the query button both run the adapter's filter
 * with the current text. Until a reply arrives questionAdapter is null, so both do nothing.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.QuestionAdapter;
import com.talvatia.merchant.platform.net.request.QuestionsRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.QuestionsEntity;
import com.talvatia.merchant.platform.entity.QuestionsRequestEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

public class FyQaActivity extends ActionBarActivity {

    private ActionItem actionItem;
    private ListView questionList;
    private QuestionAdapter questionAdapter;
    private EditText searchInput;
    private View searchParent;
    private Button searchButton;

    private void setupSearchWatcher() {
        if (searchInput != null) {
            searchInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // The field is read on every change, not captured once, because the request
                    // handler replaces the adapter when the reply arrives.
                    if (questionAdapter != null) {
                        questionAdapter.getFilter().filter(searchInput.getText());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });
        }
    }

    private void setupTopBar() {
        setTitleText(getResources().getString(R.string.function_question));
        addLeftBackButton(this);
    }

    private void loadQuestions() {
        QuestionsRequestEntity entity = new QuestionsRequestEntity();
        entity.setAppType("android");
        entity.setVersion(CommonUtils.getVersionCode(this));

        QuestionsRequest request = new QuestionsRequest(new MessageCodeHandler() {

            @Override
            public void dispatchMessage(Message msg) {

                switch (msg.what) {
                case AppConstants.MSG_DATA_ERROR: // error
                    // On error the list still gets an adapter, built with null data, and from then
                    // on the search controls call its filter.
                    questionAdapter = new QuestionAdapter(FyQaActivity.this, null);
                    questionList.setAdapter(questionAdapter);
                    break;
                case AppConstants.MSG_SUCCESS:
                    // For MSG_SUCCESS the request is expected to put a QuestionsEntity in msg.obj.
                    QuestionsEntity questions = (QuestionsEntity) msg.obj;
                    questionAdapter = new QuestionAdapter(FyQaActivity.this, questions.getDatas());
                    questionList.setAdapter(questionAdapter);
                    break;
                default:
                    break;
                }

                // Runs for every message code, including codes that neither case handles.
                dismissAllDialogs();
                super.dispatchMessage(msg);
            }

            @Override
            public void onLoginTimeOut() {
                // The activity handles the expired session before the base handler's own timeout
                // logic runs.
                handleLoginTimeout();
                super.onLoginTimeOut();
            }

        }, entity);

        request.start();
        showMessageFlag("正在加载数据...", true);
    }

    private void bindViews() {
        searchParent = findViewById(R.id.search_parent);
        questionList = (ListView) findViewById(R.id.question_list);
        searchInput = (EditText) findViewById(R.id.search_text);
        searchButton = (Button) findViewById(R.id.queryButton);
        // Unlike searchInput, searchButton is used without a null check, so the layout must
        // contain queryButton.
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (questionAdapter != null) {
                    questionAdapter.getFilter().filter(searchInput.getText());
                }

            }
        });
    }

    private void initUi() {
        bindViews();
        setupSearchWatcher();
        setupTopBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        initUi();
        // Loading starts after initUi so that questionList is already bound when the reply handler
        // sets its adapter.
        loadQuestions();
    }

}
