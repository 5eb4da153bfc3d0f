/*
 * Fetches the logged-in member's cards from the server, filtered by an optional card type taken
 * from the launching intent, lists them, and hands the tapped card back to the caller. onCreate
 * reads the extras, finds the views, binds listeners and then loads, so cardType and both views
 * are set before any request or reply needs them. loadCards starts a GetCardRequest whose reply
 * comes back through one shared MessageCodeHandler; on success that handler replaces cards, which
 * the item click listener indexes by position. A request still running is cancelled when a new
 * load starts and in onDestroy.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.BankCardListAdapter;
import com.talvatia.merchant.platform.net.request.GetCardRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.CardInfoBean;
import com.talvatia.merchant.platform.entity.GetCardBean;
import com.talvatia.merchant.platform.entity.GetCardResult;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

import java.util.ArrayList;

/**
 * Manage cards activity.
 */
public class CardListActivity extends ActionBarActivity implements ActionBarActivity.ActionItemListener {

    /**
     * The data extra.
     */
    public static final String EXTRA_DATA = "data";

    /**
     * The type extra.
     */
    public final static String EXTRA_TYPE = "type";

    private ListView cardListView;

    private MessageCodeHandler responseHandler;

    /**
     * Null until the first successful reply, then replaced by each one; the list has no adapter
     * and no rows before that, so taps cannot reach it early.
     */
    private ArrayList<CardInfoBean> cards;

    /**
     * Kept so a later loadCards or onDestroy can cancel the request still running.
     */
    private GetCardRequest getCardTask;

    private TextView emptyView;

    private final int resultCode = RESULT_CANCELED;

    /**
     * Sent as the card type of every request; stays empty unless the intent carries EXTRA_TYPE.
     */
    private String cardType = "";

    /**
     * The listeners we need to bind when enter.
     */
    private void bindListeners() {
        // Routes title bar action clicks to onItemClick(View, ActionItem) below.
        setActionItemListener((ActionBarActivity.ActionItemListener) this);
        cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen card goes back in the launching intent under EXTRA_DATA with
                // RESULT_OK, as the BankCardEntity the repay and transfer screens read; position
                // indexes the same cards list the adapter was built from.
                CardInfoBean card = cards.get(position);
                com.talvatia.merchant.platform.entity.BankCardEntity picked = new com.talvatia.merchant.platform.entity.BankCardEntity();
                picked.setAcntNo(card.getCardNo());
                picked.setAcntName(card.getName());
                picked.setAcntBankName(card.getBankName());
                picked.setAcntBankCd(card.getBankCd());
                picked.setAcntTp(card.getCardTp());
                picked.setAcntBankImage(card.getImgUrl());
                getIntent().putExtra(CardListActivity.EXTRA_DATA, (Parcelable) picked);
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
    }

    /**
     * Init data about when entering.
     */
    private void initData() {

    }

    /**
     * Load card to page.
     */
    private void loadCards() {
        // Any earlier request is cancelled before the new one replaces it in getCardTask.
        if (getCardTask != null) {
            getCardTask.cancel(true);
        }
        // Built once on the first load and reused by every later request.
        if (responseHandler == null) {
            responseHandler = new MessageCodeHandler() {

                @Override public void dispatchMessage(Message msg) {
                    // Every reply, success or failure, closes the progress dialog that loadCards
                    // opens after starting the request.
                    dismissAllDialogs();
                    switch (msg.what) {
                        // Error replies carry their text in msg.obj; String.valueOf prints a null
                        // obj as "null" instead of throwing.
                        case AppConstants.MSG_DATA_ERROR:
                            showInfo(String.valueOf(msg.obj));
                            break;
                        case AppConstants.MSG_TIMEOUT:
                        case AppConstants.MSG_CONN_ERROR:
                            showInfo(String.valueOf(msg.obj));
                            break;
                        case AppConstants.MSG_SUCCESS:
                            GetCardResult result = (GetCardResult) msg.obj;
                            cards = result.getCards();
                            // A list with no cards shows emptyView; INVISIBLE, not GONE, keeps its
                            // layout space when cards exist.
                            if (cards.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.INVISIBLE);
                            }
                            // A fresh adapter over the new list keeps row positions equal to
                            // indexes in cards.
                            BankCardListAdapter adapter = new BankCardListAdapter(CardListActivity.this, cards);
                            cardListView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            break;
                        default:
                            // Any other code goes to the base handler's own handling.
                            super.dispatchMessage(msg);
                    }
                }

                // The activity reacts to the expired login first, then the base handler runs its
                // own handling.
                @Override public void onLoginTimeOut() {
                    handleLoginTimeout();
                    super.onLoginTimeOut();
                }

            };
        }
        GetCardBean bean = new GetCardBean();
        // The user and merchant codes come from the member held by the application object.
        MemberEntity member = ((ApplicationData) getApplicationContext()).getMember();
        bean.setUserCd(member.getUserCd());
        bean.setMchntCd(member.getMchntCd());
        bean.setCardTp(cardType);
        getCardTask = new GetCardRequest(responseHandler, bean);
        getCardTask.start();
        showProgress(getString(R.string.on_connecting), true);
    }

    /**
     * The hook function when enter the page.
     */
    private void readIntentExtras() {
        // Only an intent with EXTRA_TYPE overwrites the empty default.
        boolean hasCardType = getIntent().hasExtra(EXTRA_TYPE);
        if (hasCardType) {
            cardType = getIntent().getStringExtra(EXTRA_TYPE);
        }
    }

    /**
     * Init views when entering.
     */
    private void initViews() {
        setTitleText(getString(R.string.manage_card_list));
        cardListView = (ListView) findViewById(R.id.cardList);
        emptyView = (TextView) findViewById(R.id.empty);
        addLeftBackButton(this);
    }

    @Override public void onItemClick(View view, ActionItem item) {
        // Only action id 0 is handled; it finishes without setting a result, so the caller
        // receives RESULT_CANCELED.
        switch (item.getActionId()) {
            case 0:
                finish();
                break;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        readIntentExtras();
        initViews();
        initData();
        bindListeners();
        loadCards();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override protected void onDestroy() {
        // A request still pending is cancelled as the screen goes away.
        if (getCardTask != null) {
            getCardTask.cancel(true);
        }
        super.onDestroy();
    }
}
