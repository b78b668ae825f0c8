/*
 * The entry point and shared state of the SDK. init builds the instance, reads the saved account
 * from shared preferences and stores the instance in a static that every page reads at
 * construction. The game's calls then start LoginActivity on a named page. post sends name/value
 * forms to serverUrl plus a path on a background thread. The account methods wrap post and pass
 * each answer to a listener on the main thread. saveLoginAccount keeps the in-memory account and
 * the saved JSON in step.
 */
package zty.sdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import zty.sdk.activity.LoginActivity;
import zty.sdk.fragment.BuoyFrag;
import zty.sdk.fragment.BuoyMZPayFrag;
import zty.sdk.fragment.LoginUitlFrag;
import zty.sdk.http.HttpCallback;
import zty.sdk.http.HttpRequest;
import zty.sdk.listener.IdentifyCodeListener;
import zty.sdk.listener.LoginListener;
import zty.sdk.listener.RegisterListener;
import zty.sdk.listener.RequestCodeListener;
import zty.sdk.listener.thirdLoginListener;
import zty.sdk.model.FBMessage;
import zty.sdk.model.IdentifyCode;
import zty.sdk.model.ImagePath;
import zty.sdk.model.LoginInfo;
import zty.sdk.model.NativeAccountInfor;
import zty.sdk.model.UserInfo;
import zty.sdk.utils.DialogUtil;

/**
 * The SDK as a game sees it: start it with init, then startLogin, openMenu and payByWeChat. The
 * pages reach the account server and the saved account through it.
 */
public class GameSDK {
	private static final String PREFS = "zty_sdk";
	private static final String KEY_ACCOUNT = "account";
	/**
	 * Supplies the digits for getNo.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();
	/**
	 * Null until init runs. Each init replaces it, while pages built earlier keep the instance
	 * they read.
	 */
	private static GameSDK instance;

	/** The account saved on this device, or null. */
	public NativeAccountInfor account;
	/**
	 * Shared between the login pages: LoginFrag writes it and SaveUsnpsdFrag reads it. startLogin
	 * replaces it with a new one.
	 */
	public LoginInfo info = new LoginInfo();
	public String gameId;
	public String gameName;
	public String coinName;
	/**
	 * Kept as text; the payment page shows it as is and sends it unchanged in the order request.
	 */
	public String requestAmount;
	/** The notice page shown before the first login; the game may set it, empty shows none. */
	public String noturl;
	public boolean isFirstIn = true;
	public List<ImagePath> imagePaths = new ArrayList<ImagePath>();
	/** The login or registration in flight. */
	public HttpRequest<?> mRequest;
	/** The account server's address, ending in "/". */
	public String serverUrl;
	/** The payment channel of the game's pay call, "z" or "tjy", and its cp param. */
	public String payChannel;
	public String cpParam;
	private Context context;
	private LoginListener gameListener;

	public static GameSDK getOkInstance() {
		return instance;
	}

	/**
	 * Starts the SDK for a game, with the account server at serverUrl, and reads the saved account.
	 */
	public static GameSDK init(Context context, String gameId, String gameName, String coinName, String serverUrl) {
		GameSDK sdk = new GameSDK();
		// The application context keeps the SDK from holding the caller's activity past its life.
		sdk.context = context.getApplicationContext();
		sdk.gameId = gameId;
		sdk.gameName = gameName;
		sdk.coinName = coinName;
		sdk.serverUrl = serverUrl;
		String saved = sdk.prefs().getString(KEY_ACCOUNT, null);
		// saveLoginAccount stored the account as fastjson text; with no saved text, account stays
		// null.
		sdk.account = saved == null ? null : JSON.parseObject(saved, NativeAccountInfor.class);
		instance = sdk;
		return sdk;
	}

	/**
	 * The game's login: logs the saved account in, or registers a new one when there is none.
	 * listener hears of each login with the account's name, user id and sign.
	 */
	public void startLogin(Activity activity, LoginListener listener) {
		gameListener = listener;
		// A fresh LoginInfo each time drops a previous attempt's values. With no saved account,
		// its type stays at the int default 0 and the name and password stay null.
		info = new LoginInfo();
		if (account != null) {
			info.setType(1);
			info.setUsnStr(account.getUsn());
			info.setPsdStr(account.getPsd());
		}
		open(activity, LoginUitlFrag.class);
	}

	/** The game's call to open the floating menu. */
	public void openMenu(Activity activity) {
		open(activity, BuoyFrag.class);
	}

	/** The game's call to pay a whole amount in yuan by WeChat through channel "z" or "tjy". */
	public void payByWeChat(Activity activity, String amount, String cpParam, String channel) {
		// Stored before the page opens, because BuoyMZPayFrag reads them in onActivityCreated.
		requestAmount = amount;
		this.cpParam = cpParam;
		payChannel = channel;
		open(activity, BuoyMZPayFrag.class);
	}

	private void open(Activity activity, Class<?> page) {
		// The page travels as a class name, for example "zty.sdk.fragment.BuoyFrag", which
		// LoginActivity passes to Fragment.instantiate.
		activity.startActivity(new Intent(activity, LoginActivity.class).putExtra(LoginActivity.EXTRA_PAGE, page.getName()));
	}

	/** n random digits. */
	public static String getNo(int n) {
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// Each digit is drawn from 0 to 9 on its own, so getNo(4) may give "0371" with a
			// leading zero; an n of 0 or less gives "".
			digits.append(RANDOM.nextInt(10));
		}
		return digits.toString();
	}

	public void makeToast(String text) {
		// Uses the application context, so any page can call it.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Posts to the account server's path; params are names and values in turn.
	 */
	public <T> HttpRequest<T> post(String path, Class<T> type, HttpCallback<T> callback, String... params) {
		// The URL is serverUrl plus the path, for example serverUrl followed by "login". The
		// request starts at once on its own thread, and the returned object can be cancelled.
		HttpRequest<T> request = new HttpRequest<T>(serverUrl + path, type, callback, params);
		request.start();
		return request;
	}

	public void login(String usn, String psd, final LoginListener listener, Activity activity, boolean showpro) {
		// The dialog opens only when showpro is true, but both outcomes close it.
		if (showpro) {
			DialogUtil.showProgressDialog(activity, "正在登录...");
		}
		// mRequest holds the request until either answer clears it.
		mRequest = post("login", UserInfo.class, new HttpCallback<UserInfo>() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				mRequest = null;
				DialogUtil.closeProgressDialog();
				listener.onLoginSuccess(userInfo);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				mRequest = null;
				DialogUtil.closeProgressDialog();
				listener.onFailure(errorCode, errorMessage);
			}
		}, "usn", usn, "psd", psd);
	}

	/**
	 * isAuto marks an account that the SDK generated (a guest) from one the player typed in.
	 */
	public void register(String usn, String psd, final RegisterListener listener, Activity activity, boolean isAuto) {
		// Works like login but with no dialog; isAuto goes to the server as "1" or "0".
		mRequest = post("register", UserInfo.class, new HttpCallback<UserInfo>() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				mRequest = null;
				listener.onRegisterSuccess(userInfo);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				mRequest = null;
				listener.onFailure(errorCode, errorMessage);
			}
		}, "usn", usn, "psd", psd, "isAuto", isAuto ? "1" : "0");
	}

	public void changePassword(String usn, String oldPsd, String newPsd, final RegisterListener listener) {
		// Not stored in mRequest, so it cannot be cancelled through that field.
		post("changepsd", UserInfo.class, new HttpCallback<UserInfo>() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				listener.onRegisterSuccess(userInfo);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				listener.onFailure(errorCode, errorMessage);
			}
		}, "usn", usn, "oldpsd", oldPsd, "newpsd", newPsd);
	}

	/** Has the server send a verification code to phone. */
	public void getIdenticode(String usn, String phone, String psd, String action, final RequestCodeListener listener, Activity activity) {
		post("getcode", IdentifyCode.class, new HttpCallback<IdentifyCode>() {
			@Override
			public void onSuccess(IdentifyCode code) {
				listener.onRequestCodeSuccess(code);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				// The numeric code becomes text, for example 404 becomes "404", because this
				// listener takes strings.
				listener.onRequestCodeFailure(String.valueOf(errorCode), errorMessage);
			}
		}, "usn", usn, "phone", phone, "psd", psd, "action", action);
	}

	/** Checks the code typed in for the phone; for action "bind" it binds the phone. */
	public void doIdentifyCode(IdentifyCode code, String action, final IdentifyCodeListener listener, Activity activity) {
		// Sends the account, phone and typed code from the IdentifyCode, and passes action through
		// unchanged.
		post("checkcode", IdentifyCode.class, new HttpCallback<IdentifyCode>() {
			@Override
			public void onSuccess(IdentifyCode obj) {
				listener.onIdentifyCodeSuccess(obj);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				listener.onIdentifyCodeFailure(String.valueOf(errorCode), errorMessage);
			}
		}, "usn", code.getUsn(), "phone", code.getPhone(), "code", code.getCode(), "action", action);
	}

	/** Turns a guest account into one with the player's own name and password. */
	public void Upgrade(String oldUsn, String oldPsd, String newUsn, String newPsd, String userId, final thirdLoginListener listener) {
		// The answer is parsed as FBMessage, whose rows keep whatever JSON the server sent.
		post("upgrade", FBMessage.class, new HttpCallback<FBMessage>() {
			@Override
			public void onSuccess(FBMessage fbMessage) {
				listener.thirdLoginSuccess(fbMessage);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				listener.thirdLoginFailure(errorCode, errorMessage);
			}
		}, "oldusn", oldUsn, "oldpsd", oldPsd, "newusn", newUsn, "newpsd", newPsd, "userid", userId);
	}

	private SharedPreferences prefs() {
		// A MODE_PRIVATE file named by PREFS; init reads it and saveLoginAccount writes it.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Saves the account on this device and makes it the SDK's account. */
	public void saveLoginAccount(NativeAccountInfor account) {
		this.account = account;
		// The field is set first, so pages see the new account at once; apply then writes to
		// storage in the background.
		prefs().edit().putString(KEY_ACCOUNT, JSON.toJSONString(account)).apply();
	}

	public void onPsdChange(String newPsd) {
		// account must not be null, since it is changed in place and then saved again.
		account.setPsd(newPsd);
		saveLoginAccount(account);
	}

	public void onBstatusChange(String status, String phone) {
		// Stores the status and phone on the current account and saves it; account must not be
		// null.
		account.setBstatus(status);
		account.setPnum(phone);
		saveLoginAccount(account);
	}

	/** Tells the game of a login. */
	public void notifyLoginSuccess(String usn, int userId, String sign) {
		// Does nothing until startLogin has supplied a listener.
		if (gameListener != null) {
			UserInfo userInfo = new UserInfo();
			userInfo.setLoginAccount(usn);
			userInfo.setUserId(userId);
			userInfo.setSign(sign);
			gameListener.onLoginSuccess(userInfo);
		}
	}
}
