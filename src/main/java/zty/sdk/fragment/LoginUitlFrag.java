/*
 * A login start screen: on creation it either prepares a generated account to register or reuses
 * the name and password already held in sdk.info, then registers or logs in after a two-second
 * delay. The startup order is quickRegist (choose credentials and type), init (find views) and
 * show (status text, VIP icon, optional notice); show ends in beginLogin, which posts the delayed
 * message that handleMessage turns into doLogin. welRegister and welLogin call the sdk; success
 * saves a NativeAccountInfor and opens the welcome screen, while failure puts the credentials back
 * in sdk.info with error 1 and opens the manual login or register screen.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zty.sdk.activity.LoginActivity;
import zty.sdk.game.GameSDK;
import zty.sdk.listener.LoginListener;
import zty.sdk.listener.RegisterListener;
import zty.sdk.model.NativeAccountInfor;
import zty.sdk.model.UserInfo;
import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.Helper;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;

//登录启动页，里面包含快速注册和账号登录
public class LoginUitlFrag extends BaseFragment implements LoginActivity.LKeyListener {
    private String usnStr, psdStr;
    private TextView txt_username;
    private ImageView image_you_or_vip;
    private TextView txt_admin_welcome;
    private int type = 0; //当type为0时,注册  1为登录
    private boolean autoLogin = true;
    private boolean isAuto = false;
    /**
     * Message code for the delayed auto-login; handleMessage acts on it only while autoLogin is
     * still true.
     */
    private int ORDER_AUTOLOGIN = 100;
    private ImageView image_hh;
    private TextView txt_Tologin;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout and every view id below are looked up by resource name through Helper at
        // runtime.
        return inflater.inflate(Helper.getLayoutId(activity, "start_main"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //快速注册 默认自动登录  默认类型为注册
        quickRegist();
        // quickRegist must run first because init shows usnStr in the welcome label, and init must
        // run before show because show uses the views it finds.
        init();
        show();

    }

    private void init() {

        txt_admin_welcome = (TextView) findViewById(Helper.getResId(activity, "txt_admin_welcome"));
        txt_admin_welcome.setText(usnStr);
        // A freshly generated account name is not shown.
        if (isAuto) txt_admin_welcome.setVisibility(View.GONE);
        txt_username = (TextView) findViewById(Helper.getResId(activity, "txt_username"));
        image_you_or_vip = (ImageView) findViewById(Helper.getResId(activity, "image_you_or_vip"));
        image_hh = (ImageView) findViewById(Helper.getResId(activity, "imageView2"));
        txt_Tologin = (TextView) findViewById(Helper.getResId(activity, "txt_Tologin"));

    }

    private void show() {
        // type 0 with isAuto means a generated account; type 0 without it means registering
        // credentials taken from sdk.info.
        if (type == 0) {
            if (isAuto) {
                txt_username.setText("正在为您生成账号...");
                txt_Tologin.setVisibility(View.GONE);
                image_hh.setVisibility(View.GONE);
            } else {
                txt_username.setText("正在注册...");
            }
        }

        if (type == 1) {
            txt_username.setText("正在登录...");
        }

        // With no stored account the switch link and its image are hidden, so the user cannot
        // interrupt the countdown. getIsauto 0 picks the zsvip icon set, 1 picks fzsvip, and any
        // other value leaves the icon unchanged.
        if (sdk.account != null) {
            if (sdk.account.getIsauto() == 0) {
                zsvip_level();
            }
            if (sdk.account.getIsauto() == 1) {
                fzsvip_level();
            }

        } else {
            txt_Tologin.setVisibility(View.GONE);
            image_hh.setVisibility(View.GONE);
        }


        // The notice appears only on the first entry; the flag is cleared so later entries go
        // straight to the countdown.
        if (sdk.isFirstIn) {
            showNotice(sdk.noturl);
            sdk.isFirstIn = false;
        } else {
            beginLogin();
        }

    }


    public void showNotice(String url) {
        // If the notice url is empty the dialog is skipped; otherwise the countdown starts only
        // when the dialog's callback fires.
        if (!StringUtil.isEmpty(sdk.noturl)) {
            DialogUtil.showNoticeDialog(activity, url, "拇指通行证", new DialogUtil.DialogCallBack() {

                @Override
                public void callBack() {
                    beginLogin();
                }
            });
        } else {
            beginLogin();
        }
    }

    protected void quickRegist() {
        // Builds a candidate account of "m" followed by getNo(9), with getNo(8) as the password.
        // readType() may overwrite both right after.
        usnStr = "m" + GameSDK.getNo(9);
        psdStr = GameSDK.getNo(8);
        // Reset here so a new start always counts down to an automatic attempt.
        autoLogin = true;

        readType();//读取type 0 1 及是否自动生成账号

    }

    // 2秒后自动登录/注册，期间可点击切换
    public void beginLogin() {
        // Nothing is scheduled when autoLogin is false.
        if (autoLogin) {
            Util_G.debug_i("LINILQTEST", "要执行自动登录咯，对话框！！");
            txt_Tologin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // If a request is running, the first tap only cancels it and clears
                    // sdk.mRequest; a later tap with no request sets autoLogin false, so the
                    // pending message is ignored, and opens QStartFrag.
                    if (sdk.mRequest != null) {
                        sdk.mRequest.cancelTask();
                        sdk.mRequest = null;
                    } else {
                        autoLogin = false;
                        QStartFrag qStartFrag = new QStartFrag();
                        startFragment(qStartFrag);
                    }

                }
            });
            // ORDER_AUTOLOGIN fires after 2000 ms unless the switch link turned autoLogin off
            // first.
            handler.sendEmptyMessageDelayed(ORDER_AUTOLOGIN, 2000);
        }
    }

    private void save(UserInfo userInfo) {

        SaveUsnpsdFrag saveUsnpsdFrag = new SaveUsnpsdFrag();
        // The account name comes from the server's UserInfo, but the password is the local psdStr,
        // since UserInfo supplies none.
        sdk.info.setUsnStr(userInfo.getLoginAccount());
        sdk.info.setPsdStr(psdStr);
        startFragment(saveUsnpsdFrag);
    }


    public void doLogin(boolean showpro) {
        // For a type other than 0 or 1 neither branch runs and no request is made.
        if (type == 0) {
            System.out.println("---------------你点的注册，账号是：" + usnStr);
            //注册
            txt_Tologin.setVisibility(View.GONE);
            image_hh.setVisibility(View.GONE);
            welRegister();
        } else if (type == 1) {
            System.out.println("---------------你点的登录，账号是：" + usnStr);
            System.out.println("------------------" + showpro);
            //登录
            txt_Tologin.setVisibility(View.GONE);
            image_hh.setVisibility(View.GONE);
            welLogin(showpro);
        }
    }


    private void welLogin(boolean showpro) {
        sdk.login(usnStr, psdStr, new LoginListener() {

            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                // The stored record copies the server fields plus the local password. The VIP
                // level is turned into text, for example 3 becomes "3", which is the form the icon
                // mappers compare against.
                NativeAccountInfor account = new NativeAccountInfor();
                account.setBstatus(userInfo.getB_status());
                account.setUsn(userInfo.getLoginAccount());
                account.setPsd(psdStr);
                account.setPnum(userInfo.getPnum());
                account.setIsauto(userInfo.getIsAuto());
                account.setVip_level(Integer.toString(userInfo.getVip_level()));
                account.setUserid(String.valueOf(userInfo.getUserId()));
                account.setUpdate_username(userInfo.getUPDATE_LOGIN_ACCOUNT());
                sdk.saveLoginAccount(account);
                WelcomeLoginFrag welcomeLoginFrag = new WelcomeLoginFrag();
                startFragment(welcomeLoginFrag);
                sdk.notifyLoginSuccess(userInfo.getLoginAccount(), userInfo.getUserId(), userInfo.getSign());
            }

            @Override
            public void onFailure(int errorCode, final String errorMessage) {
                // The progress dialog is closed, and the entered credentials go back into sdk.info
                // with error 1 so LoginFrag can refill them.
                DialogUtil.closeProgressDialog();
                sdk.makeToast(errorMessage);
                LoginFrag loginFrag = new LoginFrag();
                sdk.info.setPsdStr(psdStr);
                sdk.info.setUsnStr(usnStr);
                sdk.info.setError(1);
                startFragment(loginFrag);
            }
        }, activity, showpro);
    }

    private void welRegister() {

        sdk.register(usnStr, psdStr, new RegisterListener() {

            @Override
            public void onRegisterSuccess(UserInfo userInfo) {
                // Like the login record, but without pnum and the updated username.
                NativeAccountInfor account = new NativeAccountInfor();
                account.setIsauto(userInfo.getIsAuto());
                account.setUsn(userInfo.getLoginAccount());
                account.setPsd(psdStr);
                account.setBstatus(userInfo.getB_status());
                account.setVip_level(Integer.toString(userInfo.getVip_level()));
                account.setUserid(String.valueOf(userInfo.getUserId()));
                sdk.saveLoginAccount(account);
                // sdk.info is filled for SaveUsnpsdFrag, and after that WelcomeLoginFrag is
                // started.
                save(userInfo);
                WelcomeLoginFrag welcomeLoginFrag = new WelcomeLoginFrag();
                startFragment(welcomeLoginFrag);
                sdk.notifyLoginSuccess(userInfo.getLoginAccount(), userInfo.getUserId(), userInfo.getSign());
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // The failed credentials go back into sdk.info with error 1 so RegistFrag can show
                // them for correction.
                sdk.makeToast(errorMessage);
                RegistFrag registFrag = new RegistFrag();
                sdk.info.setPsdStr(psdStr);
                sdk.info.setUsnStr(usnStr);
                sdk.info.setError(1);
                startFragment(registFrag);
            }
        }, activity, isAuto);
    }

    private void readType() {
        // The type comes from sdk.info and decides whether the generated candidate is kept.
        type = sdk.info.getType();
        if (type == 0) {
            isAuto = true;
            String name = sdk.info.getUsnStr();
            String psd = sdk.info.getPsdStr();
            // If either value is non-null, both replace the generated pair. For example, name
            // "abc" with a null password gives usnStr "abc", psdStr null and isAuto false.
            if (name != null || psd != null) {
                usnStr = name;
                psdStr = psd;
                isAuto = false;
            }
        }
        // Login always uses the stored pair, even when it is null.
        if (type == 1) {
            usnStr = sdk.info.getUsnStr();
            psdStr = sdk.info.getPsdStr();
        }

    }

    //定时到达后执行登录/注册
    @Override
    public boolean handleMessage(Message msg) {
        // Checking autoLogin here lets an earlier tap on the switch link cancel an attempt already
        // queued.
        if (msg.what == ORDER_AUTOLOGIN && autoLogin) {
            doLogin(false);
        }
        // The superclass still sees every message and supplies the return value.
        return super.handleMessage(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is consumed so the user cannot leave during the countdown; repeats
        // and other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }


    private void fzsvip_level() {
        System.out.println("---------------------------" + sdk.account.getVip_level());
        // Each level string is compared on its own. "0" and the literal text "null" both map to
        // icon 0, and "1" to "12" map to the matching icon; any other value leaves the image
        // unchanged.
        if (sdk.account.getVip_level().equals("0") || sdk.account.getVip_level().equals("null"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_0")));
        if (sdk.account.getVip_level().equals("1"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_1")));
        if (sdk.account.getVip_level().equals("2"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_2")));
        if (sdk.account.getVip_level().equals("3"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_3")));
        if (sdk.account.getVip_level().equals("4"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_4")));
        if (sdk.account.getVip_level().equals("5"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_5")));
        if (sdk.account.getVip_level().equals("6"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_6")));
        if (sdk.account.getVip_level().equals("7"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_7")));
        if (sdk.account.getVip_level().equals("8"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_8")));
        if (sdk.account.getVip_level().equals("9"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_9")));
        if (sdk.account.getVip_level().equals("10"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_10")));
        if (sdk.account.getVip_level().equals("11"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_11")));
        if (sdk.account.getVip_level().equals("12"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_12")));
    }

    /**
     * Same mapping as fzsvip_level, but to the zsvip_N icons.
     */
    private void zsvip_level() {
        // A level of "7" selects zsvip_7. A value outside "0"–"12" that is not "null" leaves the
        // previous drawable in place.
        if (sdk.account.getVip_level().equals("0") || sdk.account.getVip_level().equals("null"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_0")));
        if (sdk.account.getVip_level().equals("1"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_1")));
        if (sdk.account.getVip_level().equals("2"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_2")));
        if (sdk.account.getVip_level().equals("3"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_3")));
        if (sdk.account.getVip_level().equals("4"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_4")));
        if (sdk.account.getVip_level().equals("5"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_5")));
        if (sdk.account.getVip_level().equals("6"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_6")));
        if (sdk.account.getVip_level().equals("7"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_7")));
        if (sdk.account.getVip_level().equals("8"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_8")));
        if (sdk.account.getVip_level().equals("9"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_9")));
        if (sdk.account.getVip_level().equals("10"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_10")));
        if (sdk.account.getVip_level().equals("11"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_11")));
        if (sdk.account.getVip_level().equals("12"))
            image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_12")));
    }
}
