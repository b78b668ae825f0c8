/*
 * Shows a form that upgrades the current account to a new user name and password. onCreateView
 * picks a layout by screen orientation, then onActivityCreated wires every view to onClick and to
 * text watchers and draws the VIP badge from sdk.account. Tapping bt_sub checks the two fields and
 * passes them, with the stored credentials and user id, to sdk.Upgrade. Its listener rebuilds and
 * saves the account from the reply and moves on to another fragment. comeFrom, set from handler
 * messages below 100, decides where the back button and the back key lead.
 */
package zty.sdk.fragment;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import zty.sdk.activity.LoginActivity;
import zty.sdk.listener.thirdLoginListener;
import zty.sdk.model.FBMessage;
import zty.sdk.model.NativeAccountInfor;
import zty.sdk.model.Row;
import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.Helper;
import zty.sdk.utils.ShowVipUtil;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;

/**
 * Implements LoginActivity.LKeyListener through onKeyDown below, and uses itself as the single
 * click listener for every view wired in initView.
 */
public class BuoyUpgradeFrag extends BaseFragment implements
        View.OnClickListener, LoginActivity.LKeyListener {

    private LinearLayout lin_xx, lin_lb, lin_smrz;
    private LinearLayout lin_back;
    private TextView txt_xx, txt_lb, txt_smrz, txt_zcxy, txt_exit;
    private ImageView img_lb, img_xx, img_smrz;
    private ImageView img_back, img_userimage;
    private ImageView img_vip;
    private ImageView login_showpsd_iv, login_delete_iv, bt_sub;
    private EditText login_psd_et, login_name_et;
    /**
     * Caller tag written only by handleMessage. As an int field it starts at 0, which goback
     * treats like 9 by showing the confirm dialog; values other than 0, 7, 8 and 9 make goback do
     * nothing.
     */
    private int comeFrom;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = null;
        // Landscape uses buoy_upgrade and every other orientation uses buoy_upgrade_port. initView
        // dereferences every view it looks up, so both layouts must define all of those ids.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view = inflater.inflate(Helper.getLayoutId(activity,
                    "buoy_upgrade"), container, false);
        } else {
            view = inflater.inflate(Helper.getLayoutId(activity,
                    "buoy_upgrade_port"), container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before showVip, because showVip draws into img_vip, which initView
        // assigns.
        initView();
        showVip();
    }

    private void showVip() {
        // Isauto 0 and 1 pick different badge routines for the same vip level. Any other value
        // leaves img_vip as the layout defines it.
        if (sdk.account.getIsauto() == 0) {
            ShowVipUtil.zsvip_level(sdk.account.getVip_level(), activity, img_vip);

        }
        if (sdk.account.getIsauto() == 1) {
            ShowVipUtil.fzsvip_level(sdk.account.getVip_level(), activity, img_vip);
        }
    }

    private void initView() {
        // Every clickable view found here goes to onClick, which tells them apart by comparing
        // v.getId() with ids resolved again by name.
        txt_exit = (TextView) findViewById(Helper.getResId(activity, "txt_exit"));
        txt_exit.setOnClickListener(this);
        img_vip = (ImageView) findViewById(Helper.getResId(activity, "img_vip"));
        login_delete_iv = (ImageView) findViewById(Helper.getResId(activity, "login_delete_iv"));
        login_showpsd_iv = (ImageView) findViewById(Helper.getResId(activity, "login_showpsd_iv"));
        login_name_et = (EditText) findViewById(Helper.getResId(activity, "login_name_et"));
        login_psd_et = (EditText) findViewById(Helper.getResId(activity, "login_psd_et"));
        bt_sub = (ImageView) findViewById(Helper.getResId(activity, "bt_sub"));
        txt_zcxy = (TextView) findViewById(Helper.getResId(activity, "txt_zcxy"));
        lin_lb = (LinearLayout) findViewById(Helper.getResId(activity, "lin_lb"));
        img_lb = (ImageView) findViewById(Helper.getResId(activity, "img_lb"));
        txt_lb = (TextView) findViewById(Helper.getResId(activity, "txt_lb"));
        lin_xx = (LinearLayout) findViewById(Helper.getResId(activity, "lin_xx"));
        img_xx = (ImageView) findViewById(Helper.getResId(activity, "img_xx"));
        txt_xx = (TextView) findViewById(Helper.getResId(activity, "txt_xx"));
        lin_smrz = (LinearLayout) findViewById(Helper.getResId(activity, "lin_smrz"));
        img_smrz = (ImageView) findViewById(Helper.getResId(activity, "img_smrz"));
        txt_smrz = (TextView) findViewById(Helper.getResId(activity, "txt_smrz"));
        img_back = (ImageView) findViewById(Helper.getResId(activity, "img_back"));
        lin_back = (LinearLayout) findViewById(Helper.getResId(activity, "lin_back"));
        img_userimage = (ImageView) findViewById(Helper.getResId(activity, "img_userimage"));
        txt_zcxy.setOnClickListener(this);
        img_userimage.setOnClickListener(this);
        img_back.setOnClickListener(this);
        lin_back.setOnClickListener(this);
        img_smrz.setOnClickListener(this);
        img_lb.setOnClickListener(this);
        img_xx.setOnClickListener(this);
        txt_smrz.setOnClickListener(this);
        txt_lb.setOnClickListener(this);
        txt_xx.setOnClickListener(this);
        lin_smrz.setOnClickListener(this);
        lin_lb.setOnClickListener(this);
        lin_xx.setOnClickListener(this);
        login_delete_iv.setOnClickListener(this);
        login_showpsd_iv.setOnClickListener(this);
        bt_sub.setOnClickListener(this);

        login_name_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Util_G.debug_i("LINILQTEST", "beforeTextChanged");
                // Both callbacks read the field's current text instead of s. In beforeTextChanged
                // that is still the old text, so afterTextChanged settles visibility: typing the
                // first letter into an empty box hides the icon in before and shows it in after.
                if (StringUtil.isEmpty(login_name_et.getText().toString())) {
                    login_delete_iv.setVisibility(View.GONE);

                } else {
                    login_delete_iv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Util_G.debug_i("LINILQTEST", "afterTextChanged");
                if (StringUtil.isEmpty(login_name_et.getText().toString())) {
                    login_delete_iv.setVisibility(View.GONE);

                } else {
                    login_delete_iv.setVisibility(View.VISIBLE);
                }
            }
        });

        login_psd_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Same pattern for the password field, toggling the show-password icon instead of
                // the delete icon.
                if (StringUtil.isEmpty(login_psd_et.getText().toString())) {
                    login_showpsd_iv.setVisibility(View.GONE);

                } else {
                    login_showpsd_iv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.isEmpty(login_psd_et.getText().toString())) {
                    login_showpsd_iv.setVisibility(View.GONE);

                } else {
                    login_showpsd_iv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids are tested in a chain, so the first match wins; a click from a view not named here
        // is ignored.
        int tempId = v.getId();
        if (tempId == Helper.getResId(activity, "img_back")
                || tempId == Helper.getResId(activity, "lin_back")) {
            // The on-screen back controls share goback with the hardware back key, so both follow
            // the same comeFrom rules.
            goback();
        } else if (tempId == Helper.getResId(activity, "txt_exit")) {
            activity.finish();
        } else if (tempId == Helper.getResId(activity, "txt_zcxy")) {
            BuoyAgreementFrag buoyAgreementFrag = new BuoyAgreementFrag();
            startFragment(buoyAgreementFrag);
        } else if (tempId == Helper.getResId(activity, "img_userimage")) {
            BuoyFrag buoyFrag = new BuoyFrag();
            startFragment(buoyFrag);
        } else if (tempId == Helper.getResId(activity, "login_showpsd_iv")) {
            //用于显示密码
            changeInputTransMethod(login_psd_et);

        } else if (tempId == Helper.getResId(activity, "login_delete_iv")) {
            //Editbox控件清除按钮
            login_psd_et.setText("");
            // The delete icon clears both fields, not just the name field it sits beside.
            login_name_et.setText("");
            // Re-masks the password so a cleared field does not stay in plain-text mode after the
            // show-password toggle was used.
            login_psd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else if (tempId == Helper.getResId(activity, "bt_sub")) {
            // Checks run in order and stop at the first failure: empty name, all-digit name, empty
            // password, then a password under six trimmed characters. For example, name "abc1"
            // with password " 12345 " passes the name checks, trims to "12345", length 5, and is
            // rejected.
            String usnStr = login_name_et.getText().toString().trim();
            String psdStr = login_psd_et.getText().toString().trim();
            if (login_name_et.getText().toString().trim().length() == 0) {
                sdk.makeToast("用户名不能为空");
                return;
            }
            if (TextUtils.isDigitsOnly(usnStr)) {
                sdk.makeToast("不能使用纯数字");
                return;
            }
            if (login_psd_et.getText().toString().trim().length() == 0) {
                sdk.makeToast("密码不能为空");
                return;
            }
            if (login_psd_et.getText().toString().trim().length() < 6) {
                sdk.makeToast("密码必须大于6位");
                return;
            }
            if (!StringUtil.isEmpty(usnStr) && !StringUtil.isEmpty(psdStr)) {
                subUpgrade(usnStr, psdStr);
            } else {
                sdk.makeToast(getResources().getString(Helper.getResStr(activity, "login_commit_notice1")));
            }
        } else if (tempId == Helper.getResId(activity, "lin_smrz")
                || tempId == Helper.getResId(activity, "img_smrz")
                || tempId == Helper.getResId(activity, "txt_smrz")) {
            BuoyRealNameFrag buoyRealNameFrag = new BuoyRealNameFrag();
            // The destination receives message 5 through its handler before startFragment is
            // called.
            buoyRealNameFrag.handler.sendEmptyMessage(5);
            startFragment(buoyRealNameFrag);
        } else if (tempId == Helper.getResId(activity, "lin_lb")
                || tempId == Helper.getResId(activity, "img_lb")
                || tempId == Helper.getResId(activity, "txt_lb")) {
            PackectFrag packectFrag = new PackectFrag();
            // Packet and news screens both get message 7, the value under which this class's own
            // goback returns straight to BuoyFrag.
            packectFrag.handler.sendEmptyMessage(7);
            startFragment(packectFrag);
        } else if (tempId == Helper.getResId(activity, "lin_xx")
                || tempId == Helper.getResId(activity, "img_xx")
                || tempId == Helper.getResId(activity, "txt_xx")) {
            NewsCenterFrag newsCenterFrag = new NewsCenterFrag();
            newsCenterFrag.handler.sendEmptyMessage(7);
            startFragment(newsCenterFrag);
        }
    }


    private void subUpgrade(String newusn, String newpsd) {
        // Sends the stored old user name and password and the user id together with the new pair;
        // the outcome is handled only in the two listener methods.
        sdk.Upgrade(sdk.account.getUsn(), sdk.account.getPsd(), newusn, newpsd, sdk.account.getUserid(), new thirdLoginListener() {
            @Override
            public void thirdLoginSuccess(FBMessage fbMessage) {

                Row row = JSON.parseObject(fbMessage.getRows().toString(), Row.class);
                // A null row shows the reply's message and keeps the user on this form without
                // changing the saved account.
                if (row == null) {
                    sdk.makeToast(fbMessage.getMsg());
                } else {

                    // The new account is built entirely from the server reply, not from the values
                    // typed into the form.
                    NativeAccountInfor account = new NativeAccountInfor();
                    account.setIsauto(row.getIsAuto());
                    account.setUsn(row.getLOGIN_ACCOUNT());
                    account.setUserid(row.getACCOUNT_ID());
                    account.setPsd(row.getUPDATE_LOGIN_PASSWORD());//密码用updatepassword备用
                    account.setPnum(row.getPnum());
                    account.setBstatus(row.getBindstatus());
                    account.setVip_level(String.valueOf(row.getViplevel()));
                    account.setUpdate_username(row.getUPDATE_LOGIN_ACCOUNT());//修改用户名后的新用户名
                    // The account is stored through sdk first; save then starts SaveUsnpsdFrag,
                    // and BuoyFrag is started directly after it.
                    sdk.saveLoginAccount(account);
                    save(account);

                    BuoyFrag buoyFrag = new BuoyFrag();
                    startFragment(buoyFrag);

                }
            }

            @Override
            public void thirdLoginFailure(int code, String msg) {
                // On failure the message is shown and the user is sent to RegistFrag instead of
                // staying on this form.
                sdk.makeToast(msg);

                RegistFrag registFrag = new RegistFrag();
                startFragment(registFrag);
            }
        });
    }

    private void save(NativeAccountInfor account) {
        SaveUsnpsdFrag saveUsnpsdFrag = new SaveUsnpsdFrag();
        startFragment(saveUsnpsdFrag);
    }

    /**
     * Toggles the field between masked and plain text. The icon shows chakanpwd when masked and
     * buchakan when plain; a field with any other transformation method, or none, is left
     * unchanged.
     */
    public void changeInputTransMethod(EditText et) {
        TransformationMethod md = et.getTransformationMethod();
        if (md instanceof HideReturnsTransformationMethod) {
            et.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            login_showpsd_iv.setImageDrawable(activity.getResources()
                    .getDrawable(Helper.getResDraw(activity, "chakanpwd")));

        } else if (md instanceof PasswordTransformationMethod) {
            et.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            login_showpsd_iv.setImageDrawable(activity.getResources()
                    .getDrawable(Helper.getResDraw(activity, "buchakan")));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key has an effect here, routed through goback.
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                goback();
                break;

            default:
                break;
        }

        // Always returns false, whatever the key and whatever goback did.
        return false;
    }

    public void goback() {
        // 7 and 8 go straight back to BuoyFrag; 9 and 0 first ask through a dialog whose positive
        // choice opens BuoyFrag. The checks are separate ifs, but comeFrom holds one value, so at
        // most one branch runs.
        if (comeFrom == 7) {
            BuoyFrag buoyFrag = new BuoyFrag();
            startFragment(buoyFrag);
        }
        if (comeFrom == 8) {
            BuoyFrag buoyFrag = new BuoyFrag();
            startFragment(buoyFrag);
        }
        if (comeFrom == 9) {
            DialogUtil.DialogCallBack[] callbacks = getCallBacks();
            DialogUtil.showNormalDialog(activity, getResources().getString(Helper.getResStr(activity, "bind_dialog_notice_str2")), callbacks, AlertDialog.THEME_HOLO_LIGHT);
        }
        if (comeFrom == 0) {
            DialogUtil.DialogCallBack[] callbacks = getCallBacks();
            DialogUtil.showNormalDialog(activity, getResources().getString(Helper.getResStr(activity, "bind_dialog_notice_str2")), callbacks, AlertDialog.THEME_HOLO_LIGHT);
        }
    }

    private DialogUtil.DialogCallBack[] getCallBacks() {
        // Position 0 holds the action that opens BuoyFrag and position 1 holds one that does
        // nothing, leaving the user on this form.
        DialogUtil.DialogCallBack[] callbacks = new DialogUtil.DialogCallBack[2];
        DialogUtil.DialogCallBack positiveCb = new DialogUtil.DialogCallBack() {
            @Override
            public void callBack() {
                startFragment(new BuoyFrag());
            }
        };
        DialogUtil.DialogCallBack negativeCb = new DialogUtil.DialogCallBack() {
            @Override
            public void callBack() {
            }
        };

        callbacks[0] = positiveCb;
        callbacks[1] = negativeCb;

        return callbacks;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only codes below 100 count as a caller tag: what 9 makes the next back press show the
        // dialog, while what 150 leaves comeFrom unchanged.
        if (msg.what < 100) {
            comeFrom = msg.what;
        }

        // Every message, including those stored as comeFrom, is still passed on to the base class.
        return super.handleMessage(msg);
    }

}
