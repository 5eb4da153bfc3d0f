/*
 * Lets a merchant add a top-level or second-level account class, or edit an existing one, by
 * picking a name and an icon and sending them through AccountAddClassifyRequest. onCreate reads
 * the intent to choose a mode, and the title-bar button starts one of three request chains. On
 * success each chain either writes the SerialTypeBean into the local ORMLite table or, when the
 * server answers isUpdate "t", refreshes local lists through syncSerialVersion then
 * syncAcTypeVersion. Shared fields carry state between steps: mode, responseEntity (parent of the
 * next second-level add) and changed (decides RESULT_OK).
 */
package com.talvatia.merchant.platform.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.account.request.AccountAddClassifyRequest;
import com.talvatia.merchant.platform.account.request.AcTypeVerRequest;
import com.talvatia.merchant.platform.account.request.SerialVerRequest;
import com.talvatia.merchant.platform.adapter.ClassIconAdapter;
import com.talvatia.merchant.platform.database.SerialDbHelper;
import com.talvatia.merchant.platform.database.bean.SerialTypeBean;
import com.talvatia.merchant.platform.entity.account.RequestAcTypeVerEntity;
import com.talvatia.merchant.platform.entity.account.RequestAccountAddClassifyEntity;
import com.talvatia.merchant.platform.entity.account.RequestSerialVerEntity;
import com.talvatia.merchant.platform.entity.account.ResponseAcTypeVerEntity;
import com.talvatia.merchant.platform.entity.account.ResponseAccountAddClassifyEntity;
import com.talvatia.merchant.platform.entity.account.ResponseSerialVerEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加/编辑账目分类
 */
public class AccountClassificationActivity extends ActionBarActivity {

    private Intent intent;
    /**
     * Class passed in the intent: either the record being edited or the parent of a new
     * second-level class. updateClassify writes the new name and icon back into this same object
     * before updating the table.
     */
    private SerialTypeBean serialTypeBean;
    /**
     * Serial type sent with add requests. In initFromIntent "1" picks the 支出 titles and "2" the 收入
     * titles, and in second-level mode the value is copied from serialTypeBean.
     */
    private String serialType;
    //'1' 添加一级分类，'2' 添加二级分类，null 编辑分类
    private String mode;
    //当前选中的图标id
    private Integer selectedIcon;
    /**
     * Name shown in the edit field by fillViews; it is only set when editing, so it stays null in
     * the add modes.
     */
    private String initialName;
    //显示图标
    private ImageView iconPreview;
    //输入框
    private EditText nameEdit;
    //标题
    private String titleText;
    //记录数据变化
    private boolean changed = false;
    private GridView iconGrid;
    private List<Integer> iconIds;
    private ClassIconAdapter iconAdapter;
    /**
     * Last request built. saveNewSubClass and saveEditedClass read its desc, merchant code and
     * serial type, so they must only run after the request that built it has succeeded.
     */
    private RequestAccountAddClassifyEntity requestEntity;
    private ImageView clearButton;
    /**
     * Reply to the top-level add, kept so that the following second-level add uses its ctypeCd as
     * the parent code (FtypeCd and p_code). It is null when the screen starts directly in
     * second-level mode.
     */
    private ResponseAccountAddClassifyEntity responseEntity;
    /**
     * Filled by initDao from the OpenHelperManager helper, which onDestroy releases.
     */
    public Dao<SerialTypeBean, ?> serialTypeDao;


    /**
     * Must run before initFromIntent, which may replace this default with the icon of the class
     * being edited.
     */
    private void initDefaultIcon() {
        loadIconResources();
        selectedIcon = R.drawable.aco_icon_qtzx;
    }

    private void bindViews() {
        iconPreview = (ImageView) findViewById(R.id.classIcon);
        nameEdit = (EditText) findViewById(R.id.className);
        iconGrid = (GridView) findViewById(R.id.classList);
        clearButton = (ImageView) findViewById(R.id.delete_amount);
    }

    /**
     * The adapter is given the selected id so it can mark that cell; iconIds must already be
     * loaded.
     */
    private void setupIconGrid() {
        iconAdapter = new ClassIconAdapter(this, iconIds);
        iconAdapter.setSelectedIcon(selectedIcon);
        iconGrid.setAdapter(iconAdapter);
    }

    /**
     * Needs bindViews, the icon list and selectedIcon to be ready, which is why onCreate calls it
     * last.
     */
    private void fillViews() {
        nameEdit.setText(initialName);
        // Puts the cursor after the existing text; in the add modes setText(null) leaves the field
        // empty with length 0.
        nameEdit.setSelection(nameEdit.length());
        iconPreview.setImageResource(selectedIcon);
        setupIconGrid();
    }

    private void bindListeners() {
        iconGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid's items are drawable ids, so the clicked item is stored directly as the
                // new selection and mirrored into the preview and the adapter.
                selectedIcon = (Integer) parent.getItemAtPosition(position);
                iconPreview.setImageResource(selectedIcon);
                iconAdapter.setSelectedIcon(selectedIcon);
                iconAdapter.notifyDataSetChanged();
            }
        });
        nameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the cursor at the end of the text on every tap.
                nameEdit.setSelection(nameEdit.length());
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.setText("");
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the field holds non-blank text, so clearing
                // the field hides the button again.
                if (CommonUtils.isNotBlank(nameEdit.getText()
                        .toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Collects, by reflection on the generated R.drawable class, every drawable id whose field
     * name starts with aco_icon; the grid order follows getDeclaredFields. A field that cannot be
     * read is logged and skipped.
     */
    private void loadIconResources() {
        iconIds = new ArrayList<Integer>();
        Field[] fields = R.drawable.class.getDeclaredFields();
        for (Field f : fields) {
            if (f.getName().startsWith("aco_icon")) {
                try {
                    // The fields are static, so the object argument is ignored.
                    int resId = f.getInt(R.drawable.class);
                    iconIds.add(resId);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called by the 完成 button: mode "2" adds a second-level class, and anything else (null in edit
     * mode) edits serialTypeBean. Mode "1" never reaches here, because that mode shows 下一步
     * instead.
     */
    private void submitByMode() {
        if (mode != null && mode.equals("2")) { // 添加二级分类
            submitSubClass(responseEntity);
        } else { // 编辑分类
            submitEditFromBean(serialTypeBean);
        }
    }

    /**
     * Builds an add request (opType "1") with no parent code. It carries the locally stored type
     * and serial version codes so the server can tell whether this device is out of date.
     */
    private void submitTopLevel() {
        requestEntity = new RequestAccountAddClassifyEntity();
        requestEntity.setMchntCd(ApplicationData.getInstance().getMember()
                .getMchntCd());
        requestEntity.setOpType("1");
        requestEntity.setSerialType(serialType);
        requestEntity.setDesc(nameEdit.getText().toString());
        // The icon is sent as the string CommonUtils.getResourceEntryName gives for the id;
        // initFromIntent turns it back into an id with getResourceIdIn.
        requestEntity.setIconCd(CommonUtils.getResourceEntryName(this,
                selectedIcon));
        requestEntity.setTypeVerCd(ShareValueUtil
                .getAccountTypeVersion(AccountClassificationActivity.this));
        requestEntity.setSerialsVerCd(ShareValueUtil
                .getSerialVersion(AccountClassificationActivity.this));
        addTopLevelClass(requestEntity);
    }

    /**
     * trim makes a name of only spaces count as empty; in that case the error is shown on the
     * field and no request is sent.
     */
    private boolean validateName() {
        if (nameEdit.getText().toString().trim().equals("")) {
            nameEdit.setError("分类名称不能为空");
            return false;
        }
        return true;
    }

    /**
     * First step of the refresh chain, run when the server replies isUpdate "t". It sends the
     * stored serial version, writes the returned serials into the local database, saves the new
     * version code, then hands over to syncAcTypeVersion. Errors only dismiss dialogs, with a
     * failure toast for data errors, so the chain stops there.
     */
    private void syncSerialVersion() {
        RequestSerialVerEntity requestBean = new RequestSerialVerEntity();
        requestBean.setMchntCd(ApplicationData.getInstance().getMember()
                .getMchntCd());
        requestBean.setSerialsVerCd(ShareValueUtil.getSerialVersion(getApplicationContext()));
        new SerialVerRequest(new MessageCodeHandler() {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case AppConstants.MSG_DATA_ERROR:
                        showToastWithDuration(titleText + "失败,请重试",
                                Toast.LENGTH_SHORT);
                        dismissAllDialogs();
                        break;
                    case AppConstants.MSG_TIMEOUT:
                    case AppConstants.MSG_CONN_ERROR:
                        dismissAllDialogs();
                        break;
                    case AppConstants.MSG_SUCCESS:
                        ResponseSerialVerEntity responseBean = (ResponseSerialVerEntity) msg.obj;
                        try {
                            // A database failure is only logged; the chain still goes on to the
                            // type sync below.
                            SerialDbHelper.syncSerials(
                                    AccountClassificationActivity.this,
                                    responseBean.getInfos());
                            if (CommonUtils.isNotBlank(responseBean
                                    .getNserialsVerCd())) {
                                ShareValueUtil.setSerialVersion(
                                        getApplicationContext(),
                                        responseBean.getNserialsVerCd());
                            }
                        } catch (SQLException e) {
                            AppLog.debug(
                                    AccountMainActivity.class.getSimpleName()
                                            + "loadSerialVer", e.toString());
                        }
                        // Runs only after the serial step has succeeded, so the two syncs never
                        // overlap.
                        syncAcTypeVersion();
                        break;
                }
                super.dispatchMessage(msg);
            }

            @Override
            public void onLoginTimeOut() {
                AccountClassificationActivity.this.handleLoginTimeout();
                super.onLoginTimeOut();
            }
        }, requestBean).start();
    }

    /**
     * Second step of the refresh chain: it syncs the class types and their version, then completes
     * the user's action the same way the direct paths do.
     */
    private void syncAcTypeVersion() {
        RequestAcTypeVerEntity requestBean = new RequestAcTypeVerEntity();
        requestBean.setMchntCd(ApplicationData.getInstance().getMember()
                .getMchntCd());
        requestBean.setTypeVerCd(ShareValueUtil.getAccountTypeVersion(getApplicationContext()));
        new AcTypeVerRequest(new MessageCodeHandler() {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case AppConstants.MSG_DATA_ERROR:
                        dismissAllDialogs();
                        showToastWithDuration(titleText + "失败,请重试",
                                Toast.LENGTH_SHORT);
                        break;
                    case AppConstants.MSG_TIMEOUT:
                    case AppConstants.MSG_CONN_ERROR:
                        dismissAllDialogs();
                        break;
                    case AppConstants.MSG_SUCCESS:
                        ResponseAcTypeVerEntity responseBean = (ResponseAcTypeVerEntity) msg.obj;
                        try {
                            SerialDbHelper.syncSerialTypes(
                                    AccountClassificationActivity.this,
                                    responseBean.getInfos());
                            // The stored version is replaced only when the server sends a
                            // non-blank one, so an empty reply keeps the old code for the next
                            // request.
                            if (CommonUtils.isNotBlank(responseBean
                                    .getNtypeVercd())) {
                                ShareValueUtil
                                        .setAccountTypeVersion(
                                                getApplicationContext(),
                                                responseBean.getNtypeVercd());
                            }
                        } catch (SQLException e) {
                            AppLog.debug(
                                    AccountMainActivity.class.getSimpleName()
                                            + "updateAcTypeVer", e.toString());
                        }
                        showToastWithDuration(titleText + "成功",
                                Toast.LENGTH_SHORT);
                        if (!changed) {
                            changed = true;
                        }
                        // After a top-level add the screen turns into second-level mode under the
                        // new class; edits and second-level adds close the screen instead.
                        if (mode != null && mode.equals("1")) { // 添加一级分类
                            // 继续添加二级分类
                            resetForSubClass();
                        } else {
                            AccountClassificationActivity.this.finish();
                        }
                        break;
                }
                super.dispatchMessage(msg);
            }

            @Override
            public void onLoginTimeOut() {
                AccountClassificationActivity.this.handleLoginTimeout();
                super.onLoginTimeOut();
            }
        }, requestBean).start();
    }

    /**
     * Switches the screen to adding a second-level class under the class just created: mode "2",
     * the default icon and an empty name.
     */
    private void resetForSubClass() {
        mode = "2";
        selectedIcon = R.drawable.aco_icon_qtzx;
        iconPreview.setImageResource(selectedIcon);
        nameEdit.setText("");
        setSelectedIcon(selectedIcon);
        // Example: 添加一级支出分类 becomes 添加二级支出分类. showTitle then rebuilds the button, which is now 完成
        // because mode is "2".
        titleText = titleText.replace("一", "二");
        showTitle(titleText);
    }

    /**
     * Paired with releaseHelper in onDestroy; each getHelper call must be matched by one release.
     */
    private void initDao() {
        this.serialTypeDao = OpenHelperManager.getHelper(this, SerialDbHelper.class).getSerialTypeDao();
    }


    /**
     * Builds an edit request (opType "2") from the class being edited. It keeps that class's type
     * id, code and serial type, and sends only the new name and icon.
     */
    private void submitEditFromBean(SerialTypeBean serialTypeBean) {
        requestEntity = new RequestAccountAddClassifyEntity();
        requestEntity.setMchntCd(ApplicationData.getInstance().getMember()
                .getMchntCd());
        requestEntity.setTypeId(serialTypeBean.getTypeId());
        requestEntity.setOpType("2");
        requestEntity.setCtypeCd(serialTypeBean.getC_code()); // 编辑直接传C_code
        requestEntity.setSerialType(serialTypeBean.getSerial_type());
        requestEntity.setDesc(nameEdit.getText().toString());
        requestEntity.setIconCd(CommonUtils.getResourceEntryName(this,
                selectedIcon));
        requestEntity.setTypeVerCd(ShareValueUtil
                .getAccountTypeVersion(AccountClassificationActivity.this));
        requestEntity.setSerialsVerCd(ShareValueUtil
                .getSerialVersion(AccountClassificationActivity.this));
        updateClassify(requestEntity);
    }

    /**
     * Sends the top-level add. On success the reply is kept in responseEntity. If the server says
     * isUpdate "t", the sync chain refreshes the local lists; otherwise the new type version is
     * stored and saveNewSubClass writes the class locally.
     */
    private void addTopLevelClass(RequestAccountAddClassifyEntity requestEntity) {
        showProgress("添加一级分类中", true);
        new AccountAddClassifyRequest(new MessageCodeHandler() {
            @Override
            public void dispatchMessage(android.os.Message msg) {
                // Dismissing first covers every reply code, including the ones the switch ignores.
                AccountClassificationActivity.this.dismissAllDialogs();
                switch (msg.what) {
                    case AppConstants.MSG_DATA_ERROR:
                        showToastWithDuration(titleText + "失败,请重试", Toast.LENGTH_SHORT);
                        break;
                    case AppConstants.MSG_TIMEOUT:
                    case AppConstants.MSG_CONN_ERROR:
                        // msg.obj carries the text shown for timeouts and connection errors.
                        showInfo(msg.obj + "");
                        break;
                    case AppConstants.MSG_SUCCESS:
                        if (!changed) {
                            changed = true;
                        }
                        responseEntity = (ResponseAccountAddClassifyEntity) msg.obj;
                        // "t" means the local data is behind the server, so the record is not
                        // inserted here; the sync chain downloads it instead and then resets the
                        // screen or finishes.
                        if ("t".equals(responseEntity.getIsUpdate())) {
                            syncSerialVersion();
                            break;
                        }
                        if (responseEntity.getNtypeVercd() != null) {
                            ShareValueUtil.setAccountTypeVersion(AccountClassificationActivity.this, responseEntity.getNtypeVercd());
                        }
                        saveNewSubClass(responseEntity);
                        break;
                }
                super.dispatchMessage(msg);
            }

            @Override
            public void onLoginTimeOut() {
                AccountClassificationActivity.this.handleLoginTimeout();
                super.onLoginTimeOut();
            }
        }, requestEntity).start();
    }

    /**
     * Builds a second-level add. The parent code is the ctypeCd of the top-level class added
     * earlier on this screen if there is one, otherwise the code of serialTypeBean from the
     * intent.
     */
    private void submitSubClass(ResponseAccountAddClassifyEntity responseEntity) {
        requestEntity = new RequestAccountAddClassifyEntity();
        requestEntity.setMchntCd(ApplicationData.getInstance().getMember()
                .getMchntCd());
        requestEntity.setOpType("1");
        requestEntity.setSerialType(serialType);
        requestEntity.setDesc(nameEdit.getText().toString());
        requestEntity.setIconCd(CommonUtils.getResourceEntryName(this,
                selectedIcon));
        requestEntity.setTypeVerCd(ShareValueUtil
                .getAccountTypeVersion(AccountClassificationActivity.this));
        requestEntity.setSerialsVerCd(ShareValueUtil
                .getSerialVersion(AccountClassificationActivity.this));
        if (responseEntity != null) {
            requestEntity.setFtypeCd(responseEntity.getCtypeCd());

        } else {
            requestEntity.setFtypeCd(serialTypeBean.getC_code());
        }
        addSubClass(requestEntity);
    }

    /**
     * Handles replies the same way as addTopLevelClass, except that a direct success stores the
     * record through saveEditedClass and closes the screen.
     */
    private void addSubClass(RequestAccountAddClassifyEntity requestEntity) {
        showProgress("添加二级分类中", true);
        new AccountAddClassifyRequest(new MessageCodeHandler() {
            @Override
            public void dispatchMessage(android.os.Message msg) {
                AccountClassificationActivity.this.dismissAllDialogs();
                switch (msg.what) {
                    case AppConstants.MSG_DATA_ERROR:
                        showToastWithDuration(titleText + "失败,请重试", Toast.LENGTH_SHORT);
                        break;
                    case AppConstants.MSG_TIMEOUT:
                    case AppConstants.MSG_CONN_ERROR:
                        showInfo(msg.obj + "");
                        break;
                    case AppConstants.MSG_SUCCESS:
                        if (!changed) {
                            changed = true;
                        }
                        ResponseAccountAddClassifyEntity bean = (ResponseAccountAddClassifyEntity) msg.obj;
                        if ("t".equals(bean.getIsUpdate())) {
                            syncSerialVersion();
                            break;
                        }
                        if (bean.getNtypeVercd() != null) {
                            ShareValueUtil.setAccountTypeVersion(AccountClassificationActivity.this, bean.getNtypeVercd());
                        }
                        saveEditedClass(bean);
                        break;
                }
                super.dispatchMessage(msg);
            }

            @Override
            public void onLoginTimeOut() {
                AccountClassificationActivity.this.handleLoginTimeout();
                super.onLoginTimeOut();
            }
        }, requestEntity).start();
    }

    /**
     * Inserts the top-level class just created, with attribute "2" and an empty parent code,
     * taking codes from the reply and text from requestEntity. On success it resets into
     * second-level mode; on a database error it stays on this screen so the user can retry.
     */
    private void saveNewSubClass(ResponseAccountAddClassifyEntity bean) {
        SerialTypeBean sBean = new SerialTypeBean();
        sBean.setAttribute("2");
        sBean.setIcon_id(CommonUtils.getResourceEntryName(this, selectedIcon));
        sBean.setType_desc(requestEntity.getDesc());
        sBean.setC_code(bean.getCtypeCd());
        // Unlike saveEditedClass, which fills p_code with the parent's code, this row gets an
        // empty one.
        sBean.setP_code("");
        sBean.setTypeId(bean.getTypeId());
        sBean.setMerchant_cd(requestEntity.getMchntCd());
        sBean.setSerial_type(requestEntity.getSerialType());
        try {
            serialTypeDao.create(sBean);
            showToastWithDuration(titleText + "成功", Toast.LENGTH_SHORT);
            resetForSubClass();
        } catch (SQLException e) {
            showToastWithDuration(titleText + "失败,请重试", Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
    }

    /**
     * Sends the edit. A direct success copies the new name and icon into serialTypeBean and
     * updates that row; with isUpdate "t" the row is left to the sync chain.
     */
    private void updateClassify(RequestAccountAddClassifyEntity requestEntity) {
        showProgress("修改分类中", true);
        new AccountAddClassifyRequest(new MessageCodeHandler() {
            @Override
            public void dispatchMessage(android.os.Message msg) {
                AccountClassificationActivity.this.dismissAllDialogs();
                switch (msg.what) {
                    case AppConstants.MSG_DATA_ERROR:
                        showToastWithDuration(titleText + "失败,请重试", Toast.LENGTH_SHORT);
                        break;
                    case AppConstants.MSG_TIMEOUT:
                    case AppConstants.MSG_CONN_ERROR:
                        showInfo(msg.obj + "");
                        break;
                    case AppConstants.MSG_SUCCESS:
                        ResponseAccountAddClassifyEntity bean = (ResponseAccountAddClassifyEntity) msg.obj;
                        if (!changed) {
                            changed = true;
                        }
                        if ("t".equals(bean.getIsUpdate())) {
                            syncSerialVersion();
                        } else {
                            if (bean.getNtypeVercd() != null) {
                                ShareValueUtil.setAccountTypeVersion(AccountClassificationActivity.this, bean.getNtypeVercd());
                            }
                            serialTypeBean.setType_desc(nameEdit.getText().toString());
                            serialTypeBean.setIcon_id(CommonUtils.getResourceEntryName(AccountClassificationActivity.this,
                                    selectedIcon));
                            try {
                                serialTypeDao.update(serialTypeBean);
                                showToastWithDuration(titleText + "成功", Toast.LENGTH_SHORT);
                                AccountClassificationActivity.this.finish();
                            } catch (SQLException e) {
                                e.printStackTrace();
                                showToastWithDuration(titleText + "失败,请重试", Toast.LENGTH_SHORT);
                            }
                        }
                        break;
                }
                super.dispatchMessage(msg);
            }

            @Override
            public void onLoginTimeOut() {
                AccountClassificationActivity.this.handleLoginTimeout();
                super.onLoginTimeOut();
            }
        }, requestEntity).start();
    }

    /**
     * Inserts the second-level class just created, with attribute "2", and closes the screen. Its
     * parent code is chosen the same way submitSubClass chose FtypeCd.
     */
    private void saveEditedClass(ResponseAccountAddClassifyEntity bean) {
        SerialTypeBean sBean = new SerialTypeBean();
        sBean.setAttribute("2");
        sBean.setIcon_id(CommonUtils.getResourceEntryName(this, selectedIcon));
        sBean.setC_code(bean.getCtypeCd());
        sBean.setTypeId(bean.getTypeId());
        sBean.setMerchant_cd(requestEntity.getMchntCd());
        sBean.setType_desc(requestEntity.getDesc());
        sBean.setSerial_type(requestEntity.getSerialType());
        if (responseEntity != null) {
            sBean.setP_code(responseEntity.getCtypeCd());
        } else {
            sBean.setP_code(serialTypeBean.getC_code());

        }
        try {
            this.serialTypeDao.create(sBean);
            showToastWithDuration(titleText + "成功", Toast.LENGTH_SHORT);
            AccountClassificationActivity.this.finish();
        } catch (SQLException e) {
            showToastWithDuration(titleText + "失败,请重试", Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
    }

    /**
     * Decides the mode from the intent. classOperation 1 means edit: mode stays null, and the name
     * and icon come from serialTypeBean. Otherwise, a serialType without a bean means a top-level
     * add (mode "1"), and a bean means a second-level add under it (mode "2").
     */
    private void initFromIntent() {
        intent = getIntent();
        final int classOp = intent.getIntExtra("classOperation", 0);
        serialType = intent.getStringExtra("serialType");
        serialTypeBean = intent.getParcelableExtra("serialTypeBean");
        if (classOp == 1) {
            if (serialTypeBean != null) {
                titleText = "编辑分类";
                initialName = serialTypeBean.getType_desc();
                selectedIcon = CommonUtils.getResourceIdIn(this, serialTypeBean.getIcon_id(), "drawable", getPackageName());
            }
        } else {
            if (serialType != null && serialTypeBean == null) {
                mode = "1";
                if (serialType.equals("1"))
                    titleText = "添加一级支出分类";
                else if (serialType.equals("2"))
                    titleText = "添加一级收入分类";
            } else {
                mode = "2";
                // In second-level mode the serial type comes from the parent class, not from the
                // intent extra.
                serialType = serialTypeBean.getSerial_type();
                if (serialType.equals("1"))
                    titleText = "添加二级支出分类";
                else if (serialType.equals("2"))
                    titleText = "添加二级收入分类";
            }
        }
        // The title-bar button depends on mode, so this runs only after mode is set.
        setTitleText(titleText);
        addLeftBackButton(this);
        updateBottomButton();
    }

    /**
     * Mode "2" or null shows 完成, which validates the name and calls submitByMode; mode "1" shows
     * 下一步, which validates and calls submitTopLevel.
     */
    private void updateBottomButton() {
        if ((mode != null && mode.equals("2")) || mode == null) {
            addRightTextButton(this, "完成", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validateName()) {
                        submitByMode();
                    }
                }
            });
        } else {
            addRightTextButton(this, "下一步", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validateName()) {
                        submitTopLevel();
                    }
                }
            });
        }
    }

    /**
     * Only updates the grid highlight; the caller sets the preview and the selectedIcon field.
     */
    public void setSelectedIcon(int selectedIcon) {
        iconAdapter.setSelectedIcon(selectedIcon);
        iconAdapter.notifyDataSetChanged();
    }

    /**
     * Every close path goes through here: it hides the soft keyboard, reports RESULT_OK to the
     * caller when any request succeeded, and plays the slide-out animation.
     */
    @Override
    public void finish() {
        View v = getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // Without a successful request the result stays unset.
        if (changed) {
            setResult(RESULT_OK);
        }
        super.finish();
        overridePendingTransition(R.anim.activity_left_in_animation, R.anim.activity_right_out_animation2);
    }

    public void showTitle(String text) {
        setTitleText(text);
        removeRightActionLayout();
        updateBottomButton();
    }

    /**
     * A child activity that returns RESULT_OK also counts as a change for this screen's own
     * result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!changed && resultCode == RESULT_OK) {
            changed = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Order matters: the icon list and default icon first, then the DAO, then mode and title from
     * the intent, then views and listeners, and finally filling the views with the chosen name and
     * icon.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_add_class);
        initDefaultIcon();
        initDao();
        initFromIntent();
        bindViews();
        bindListeners();
        fillViews();
    }

    @Override
    protected void onDestroy() {
        OpenHelperManager.releaseHelper();
        super.onDestroy();
    }

    /**
     * Back with repeat count 0 goes through finish, so the result and the animation apply; repeats
     * from a held key fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pairs the forward slide animation with every activity this screen starts.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_in_animation, R.anim.activity_left_out_animation);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_right_in_animation, R.anim.activity_left_out_animation);
    }

}
