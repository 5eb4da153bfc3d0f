/*
 * Lets the user pick a sender or recipient address from the merchant's saved list, or switch the
 * same screen into a manage mode to edit or delete entries. Each resume fetches the list from the
 * server. On success it moves the default address to the front and points both the selection
 * adapter and the editable adapter at that one list object, so removals show in both. Tapping a
 * row in selection mode returns that address through setResult. Switching between the two lists
 * runs slide animations, and the hide animation's end callback reads manageMode to decide which
 * list to remove. The shared currentAddr field carries the row to delete from the adapter into
 * deleteAddress.
 */
package com.talvatia.merchant.platform.ui.activity.express;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.ExpressCommonRequest;
import com.talvatia.merchant.platform.net.ExprAddrsInfoRequest;
import com.talvatia.merchant.platform.entity.express.BaseExprReqEntity;
import com.talvatia.merchant.platform.entity.express.ExprAddrsInfo;
import com.talvatia.merchant.platform.entity.express.ExprAddrsInfoList;
import com.talvatia.merchant.platform.entity.express.ExpressDelateAddressRequestEntity;
import com.talvatia.merchant.platform.entity.express.MerchCdReqEntity;
import com.talvatia.merchant.platform.entity.express.RespCommonEntity;
import com.talvatia.merchant.platform.entity.oto.CityCountiesInfo;
import com.talvatia.merchant.platform.entity.oto.ProvinceCityInfo;
import com.talvatia.merchant.platform.entity.oto.ProvinceInfo;
import com.talvatia.merchant.platform.net.ExpressApi;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.AddressQueries;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.widget.ScaleTextButton;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 寄件人/收件人 地址信息选择Activity*/
public class ExpressAddressInfoActivity extends ActionBarActivity
{
    /**
     * Intent extra key under which an existing address is handed to the address-info screen; the
     * add button starts the same action without it.
     */
    public static final String EXTRA_EDIT = "edit"; 
    /**
     * Request code for the edit screen, matched in onActivityResult to pick up a deletion made
     * there.
     */
    static final int REQUEST_EDIT_ADDR = 4128;
    /**
     * Result code used when an address is chosen, instead of RESULT_OK, so the caller must compare
     * against this value.
     */
    static final int RESULT_SELECT_ADDR = 4129;
    
    /**
     * Holds the last address touched: every getView bind overwrites it, and the delete and edit
     * clicks reset it from their row position; deleteAddress reads it to know what to remove.
     */
    private ExprAddrsInfo currentAddr;
    
    /**
     * Both adapters are given the same list instance after a successful query, so a removal from
     * one list is also a removal from the other.
     */
    AddressAdapter selectAdapter;
    AddressAdapter editAdapter;
    
    TextView emptyView;
    
    /**当前单页面状态是否是：管理编辑状态*/
    boolean manageMode;
    
    /**
     * Enters manage mode; shown only while the list is non-empty and the selection list is the one
     * in view.
     */
    ScaleTextButton manageButton;
    /**地址列表View*/
    ListView addrListView;
    /**地址列表编辑View*/
    ListView editListView;
    
    /**
     * Null until the first fetch; each successful fetch replaces it with the server's list object.
     */
    ArrayList<ExprAddrsInfo> addrList;
    
    /**
     * Back leaves the screen only when the selection list is showing; from the manage list it
     * slides back to selection. The add button starts the address screen with no extra and not for
     * a result; the new entry appears because onResume fetches again.
     */
    private void initActionBar()
    {
        setTitleText(getString(R.string.express_selectaddr_title));
        addLeftBackButton(this,new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //-- 返回按钮事件处理
                if(addrListView.isShown())
                {
                    finish();
                }
                else
                {
                    //--如果当前ListView地址管理列表正在展示，则点击返回，跳转到地址选择列表
                    showSelectList();
                }
            }
        });
        addRightTextButton(this, "新增", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //--跳转到新增地址相关界面
                Intent intent = new Intent("com.talvatia.wpb.action.EXPRESSHUMANINFO");
                startActivity(intent);
            }
        });
    }
    
    /**展示地址选择列表(View addrListView)，将用于地址编辑的列表隐藏*/
    private void showSelectList()
    {
        // The selection list is made visible before the animations start so it can be seen sliding
        // in; the edit list is hidden later, in hideAnimation's end callback.
        addrListView.setVisibility(View.VISIBLE);
        editListView.startAnimation(hideAnimation);
        addrListView.startAnimation(showAnimation);
        setTitleText(getString(R.string.express_selectaddr_title));
        // Cleared after the hide animation starts, but its end callback runs later, so it reads
        // false and hides the edit list rather than the selection list.
        manageMode = false;
    }
    
    /**
     * Creates the list if needed. An empty list keeps the placeholder shown and the manage button
     * hidden, then starts a fetch. A non-empty list shows the manage button and hides the
     * placeholder.
     */
    private void refreshView()
    {
        if(addrList == null)
        {
            addrList = new ArrayList<ExprAddrsInfo>();
        }
        setEmptyViewVisible(true);
        manageButton.setVisibility(View.GONE);
        
        if(addrList.size() == 0)
        {
            setEmptyViewVisible(true);
            manageButton.setVisibility(View.GONE);
            queryAddressList();
        }
        else
        {
            setEmptyViewVisible(false);
            manageButton.setVisibility(View.VISIBLE);
        }
    }
    
    /**查询地址列表(通过网络请求)*/
    private void queryAddressList()
    {
        // The request wraps a business code naming the find-addresses endpoint and a payload
        // carrying the logged-in member's merchant code.
        BaseExprReqEntity baseRequest = new BaseExprReqEntity();
        baseRequest.setBusiCd(ExpressApi.findAddrsUrl);
        baseRequest.setReqStr(new MerchCdReqEntity(ApplicationData.getInstance().getMember().getMchntCd()));
        
        showMessageFlag("正在获取地址列表...", true);
        
        new ExprAddrsInfoRequest(new MessageCodeHandler()
        {
            @Override
            public void dispatchMessage(Message msg)
            {
                // Closing the progress dialog before the switch means it closes for every message
                // type, errors included.
                dismissAllDialogs();
                switch(msg.what)
                {
                    default:
                        break;
                    // A data error only shows the placeholder; any list and adapters from an
                    // earlier fetch stay as they were.
                    case AppConstants.MSG_DATA_ERROR:
                        setEmptyViewVisible(true);
                        break;
                    case AppConstants.MSG_SUCCESS:
                    {
                        ExprAddrsInfoList list = (ExprAddrsInfoList) msg.obj;
                        if(list != null)
                        {
                            // Replaces the field with the new list object; both adapters are
                            // pointed at it below.
                            addrList = list.getInfos();
                            
                            if(addrList != null && addrList.size() != 0)
                            {
                                setEmptyViewVisible(false);
                                manageButton.setVisibility(View.VISIBLE);
                                
                                //--将默认地址排在地址列表最前面
                                sortDefaultFirst(addrList);
                                
                                // Adapters are created once and reused; calling setAdapter again
                                // rebinds each ListView to the refreshed list.
                                if(selectAdapter == null)
                                {
                                    selectAdapter = new AddressAdapter();
                                }
                                selectAdapter.setList(addrList);
                                addrListView.setAdapter(selectAdapter);
                                
                                if(editAdapter == null)
                                {
                                    editAdapter = new AddressAdapter();
                                }
                                editAdapter.setList(addrList);
                                // Must be set before the first rows are inflated, because getView
                                // picks the row layout only when it creates a new view.
                                editAdapter.setEditable(true);
                                editListView.setAdapter(editAdapter);
                            }
                            else
                            {
                                setEmptyViewVisible(true);
                                manageButton.setVisibility(View.GONE);
                            }
                        }
                        break;
                    }
                }
                super.dispatchMessage(msg);
            }
            @Override
            public void onLoginTimeOut()
            {
                handleLoginTimeout();
                super.onLoginTimeOut();
            }
            
        }, baseRequest).start();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_address_info);
        // Order matters here. initViews must run before bindListeners and before any click,
        // because those use the view fields. initAnimations loads the animations that showSelectList
        // and the manage button rely on.
        initActionBar();
        initViews();
        bindListeners();
        initAnimations();
    }
    
    
    @Override
    protected void onStart()
    {
        // Runs before onResume, so with an empty list it shows the placeholder and hides the
        // manage button before the fetch finishes.
        refreshView();
        super.onStart();
    }
    
    /**
     * Both animations are shared by the two lists; only hideAnimation has a listener, and it
     * decides which list to remove.
     */
    Animation hideAnimation;
    Animation showAnimation;
    
    private void bindListeners()
    {
        manageButton.setOnClickListener(manageClickListener);
        
        addrListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Row position indexes the adapter's list directly, since getItemId returns the
                // position.
                ExprAddrsInfo addrInfo = (ExprAddrsInfo) selectAdapter.getItem(position);
                
                // The incoming intent is reused as result data, with the chosen address under
                // "select_addr".
                Intent intent = getIntent();
                intent.putExtra("select_addr", addrInfo);
                setResult(RESULT_SELECT_ADDR,intent);
                finish();
            }
        });
        
        
        editListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ExprAddrsInfo addr = (ExprAddrsInfo) editAdapter.getItem(position);
                Intent intent = new Intent("com.talvatia.wpb.action.EXPRESSHUMANINFO");
                intent.putExtra(EXTRA_EDIT, addr);
                // Started for a result so onActivityResult can drop an address that the edit
                // screen deleted itself.
                startActivityForResult(intent,REQUEST_EDIT_ADDR);
            }
        });
    }
    /**
     * Acts only on the manage button's id; clicks from any other view fall to the empty default.
     */
    View.OnClickListener manageClickListener = new View.OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {
            switch(v.getId())
            {
                default:
                    break;
                case R.id.btn_expr_addrManage:
                    
                    //--进入地址编辑状态
                    manageMode = true;
                    addrListView.startAnimation(hideAnimation);
                    manageButton.setVisibility(View.GONE);
                    
                    editListView.setVisibility(View.VISIBLE);
                    // Resets the edit list's scroll offset to the origin before it slides in.
                    editListView.scrollTo(0, 0);
                    editListView.startAnimation(showAnimation);
                    break;
            }
        }
    };
    private void initAnimations()
    {
        // Loaded from the down_out and down_in resources; this must run before any manage-button
        // click or showSelectList call, since both start these animations.
        hideAnimation = AnimationUtils.loadAnimation(this,R.anim.down_out);
        showAnimation = AnimationUtils.loadAnimation(this,R.anim.down_in);
        
        hideAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            
            @Override
            public void onAnimationStart(Animation animation){}
            @Override
            public void onAnimationRepeat(Animation animation){}
            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Entering manage mode: the selection list goes and the manage title is set.
                // Leaving it: the edit list goes, the selection title comes back and the manage
                // button is shown again.
                if(manageMode)
                {
                    if(addrListView != null)
                    {
                        addrListView.setVisibility(View.GONE);
                        setTitleText(getString(R.string.expr_addr_manage));
                        
                        if(manageButton.isShown())
                        {
                            manageButton.setVisibility(View.GONE);
                        }
                    }
                }
                else
                {
                    if(editListView != null)
                    {
                        editListView.setVisibility(View.GONE);
                        setTitleText(getString(R.string.express_selectaddr_title));
                        
                        // The manage button returns only here, after the edit list has finished
                        // sliding out.
                        manageButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
    
    @Override
    protected void onResume()
    {
        // Fetches on every resume, so coming back from the add or edit screens reloads the list
        // from the server.
        queryAddressList();
        super.onResume();
    }
    
    /**
     * Sends a delete for currentAddr using the merchant code from ShareValueUtil rather than the
     * logged-in member. When the server answers rspCd "0000", the entry is removed from the given
     * list and both adapters refresh. Any other code leaves the list unchanged and does not call
     * dismissConfirmDialog.
     */
    private void deleteAddress(final ArrayList<ExprAddrsInfo> list)
    {
        if(list == null)
            return;
        
        ExpressDelateAddressRequestEntity deleteAddrRequest = new ExpressDelateAddressRequestEntity();
        deleteAddrRequest.setMchntCd(ShareValueUtil.getMerchantCd(this));
        // Captured in a final local so that getView rebinding currentAddr while the request is
        // running cannot change which entry is removed.
        final ExprAddrsInfo removedAddr = currentAddr;
        deleteAddrRequest.setAddrId(removedAddr.getAddrId());
        
        BaseExprReqEntity baseRequest = new BaseExprReqEntity();
        baseRequest.setBusiCd(ExpressApi.delAddrUrl);
        baseRequest.setReqStr(deleteAddrRequest);
        
        showMessageFlag("正在删除...", true);
        new ExpressCommonRequest(new MessageCodeHandler()
        {
            @Override 
            public void dispatchMessage(Message msg)
            {
                dismissAllDialogs();
                
                switch(msg.what)
                {
                    default:
                        break;
                    // Only message code 0 is handled; all other codes just pass through to super.
                    case 0:
                        RespCommonEntity entity = (RespCommonEntity) msg.obj;
                        if(entity.getRspCd().equals("0000"))
                        {
                            // removedAddr is the instance taken from this list, so remove finds
                            // that exact entry.
                            list.remove(removedAddr);
                            //--remind adapter to notify..
                            editAdapter.notifyDataSetChanged();
                            // Both adapters are notified because they wrap the same list instance.
                            selectAdapter.notifyDataSetChanged();
                            
                            dismissConfirmDialog();
                        }
                        break;
                }
                super.dispatchMessage(msg);
            }
            @Override
            public void onLoginTimeOut()
            {
                handleLoginTimeout();
                super.onLoginTimeOut();
            }
            
        }, baseRequest).start();
    }
    
    /**
     * Uses INVISIBLE rather than GONE, so the placeholder keeps its layout space; the null check
     * covers calls made before initViews.
     */
    private void setEmptyViewVisible(boolean visible)
    {
        if(emptyView != null)
        {
            emptyView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
    
    private void initViews()
    {
        addrListView = (ListView) findViewById(R.id.expr_addr_list);
        editListView = (ListView) findViewById(R.id.expr_editaddr_list);
        manageButton = (ScaleTextButton) findViewById(R.id.btn_expr_addrManage);
        emptyView = (TextView) findViewById(R.id.no_address_info);
    }

    /**
     * Swaps the first entry whose isDefault is "1" into index 0. For example, [A, B, D*] becomes
     * [D*, B, A], so the other entries are not kept in order. With no default, defPos stays 0 and
     * the swap does nothing. The list must not be empty, since swap reads index 0; the caller
     * checks the size first.
     */
    protected void sortDefaultFirst(ArrayList<ExprAddrsInfo> list2)
    {
        //--找出默认项的index，并置于第一个...
        int defPos = 0;
        for(int i = 0 ; i < list2.size() ; i++)
        {
            if("1".equals(list2.get(i).isDefault))
            {
                defPos = i;
                break;
            }
        }
        Collections.swap(list2, 0, defPos);
    }

    /**
     * Serves both lists: editable selects the row layout with edit and delete buttons and whether
     * those buttons are wired.
     */
    class AddressAdapter extends BaseAdapter
    {
        ArrayList<ExprAddrsInfo> list;
    
        public ArrayList<ExprAddrsInfo> getList()
        {
            return list;
        }
    
        public void setList(ArrayList<ExprAddrsInfo> list)
        {
            this.list = list;
        }
        
        boolean editable;
        public void setEditable(boolean editable)
        {
            this.editable = editable;
        }
    
        @Override
        public int getCount()
        {
            // Assumes setList was called first; the query handler always calls setList before
            // setAdapter.
            return list.size();
        }
    
        @Override
        public Object getItem(int postion)
        {
            return list.get(postion);
        }
    
        @Override
        public long getItemId(int postion)
        {
            return postion;
        }
        class ViewHolder
        {
            TextView nameLabel;
            TextView phoneLabel;
            TextView addrLabel;
            ImageView defaultIcon;
            
            View editButtons;
            TextView deleteButton;
            TextView editButton;
        }
    
        /**
         * Reuses recycled rows through a ViewHolder tag and inflates only when convertView is
         * null. Each bind looks up the province, city and county names from their codes and builds
         * the full address text.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            if(convertView == null)
            {
                ViewHolder holder = new ViewHolder();
                if(editable)
                {
                    convertView = View.inflate(ExpressAddressInfoActivity.this, R.layout.item_expr_addr_edit, null);
                    holder.nameLabel = (TextView) convertView.findViewById(R.id.expr_addr_name);
                    holder.phoneLabel = (TextView) convertView.findViewById(R.id.expr_addr_phone);
                    holder.addrLabel = (TextView) convertView.findViewById(R.id.expr_addr_addr);
                    holder.defaultIcon = (ImageView) convertView.findViewById(R.id.expr_addr_isDefault);
                    
                    holder.editButtons = convertView.findViewById(R.id.expr_edit_btns);
                    holder.deleteButton = (TextView) convertView.findViewById(R.id.btn_del);
                    holder.editButton = (TextView) convertView.findViewById(R.id.btn_edit);
                }
                else
                {
                    convertView = View.inflate(ExpressAddressInfoActivity.this, R.layout.item_expr_addr, null);
                    holder.nameLabel = (TextView) convertView.findViewById(R.id.expr_addr_name);
                    holder.phoneLabel = (TextView) convertView.findViewById(R.id.expr_addr_phone);
                    holder.addrLabel = (TextView) convertView.findViewById(R.id.expr_addr_addr);
                    holder.defaultIcon = (ImageView) convertView.findViewById(R.id.expr_addr_isDefault);
                }
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            
            // Overwrites the shared currentAddr on every bind, so it ends up holding whichever row
            // was bound last.
            currentAddr = list.get(position);
            ProvinceInfo province = AddressQueries.findProvinceByTalvatiaCode(getBaseContext(), currentAddr.provCd);
            ProvinceCityInfo city = AddressQueries.findCityByTalvatiaCode(getBaseContext(), currentAddr.cityCd);
            CityCountiesInfo county = AddressQueries.findCountyByTalvatiaCode(getBaseContext(), currentAddr.countyCd);
            
            // Joined with no separators; names P, C and X with detail D give "PCXD".
            currentAddr.setAddrFull(province.getName()+city.getName()+county.getName()+currentAddr.getDetailAddr());
            holder.nameLabel.setText(currentAddr.contactNm);
            holder.phoneLabel.setText(currentAddr.mobile);
            holder.addrLabel.setText(currentAddr.getAddrFull());
            // "1" marks the default address, the same test used by sortDefaultFirst.
            if("1".equals(currentAddr.isDefault))
            {
                holder.defaultIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.defaultIcon.setVisibility(View.GONE);
            }
            
            if(editable)
            {
                // Listeners are reattached on every bind because a recycled row may now show a
                // different position; each one captures this bind's final position.
                holder.deleteButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //--删除地址
                        showConfirmSimple("确定删除吗？", new DialogInterface.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Reset from the clicked position just before deleting, since
                                // getView may have overwritten currentAddr while the dialog was
                                // open.
                                currentAddr = (ExprAddrsInfo) editAdapter.getItem(position);
                                // Passes this adapter's list, which is the same object as
                                // addrList.
                                deleteAddress(list);
                            }
                            
                        }, new DialogInterface.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                
                            }
                        }, false, true);
                    }
                });
                
                holder.editButton.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        //--修改地址
                        Intent intent = new Intent("com.talvatia.wpb.action.EXPRESSHUMANINFO");
                        // Reset from the row position, as in delete, so the edit screen gets the
                        // tapped address and not the last one bound.
                        currentAddr = (ExprAddrsInfo) editAdapter.getItem(position);
                        intent.putExtra(EXTRA_EDIT, currentAddr);
                        startActivityForResult(intent,REQUEST_EDIT_ADDR);
                    }
                });
            }
            
            return convertView;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // RESULT_DELETED with "RESULT_DEL_DATA" means the edit screen deleted the address itself.
        // The returned object arrives deserialized, so remove() succeeds only if
        // ExprAddrsInfo.equals matches it against the listed entry; the toast reports that outcome.
        if(requestCode == REQUEST_EDIT_ADDR && resultCode == ExpressHumanInfoActivity.RESULT_DELETED)
        {
            ExprAddrsInfo addr = (ExprAddrsInfo) data.getSerializableExtra("RESULT_DEL_DATA");
            if(addr != null)
            {
                boolean success = editAdapter.getList().remove(addr);
                showToast(success?"删除成功":"删除失败");
                // Only editAdapter is notified here; onResume runs after onActivityResult and
                // fetches the list from the server again.
                editAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onBackPressed()
    {
        // Mirrors the action-bar back button, but tests whether the edit list is showing instead
        // of the selection list.
        if(editListView.isShown())
            showSelectList();
        else
            super.onBackPressed();
    }
}
