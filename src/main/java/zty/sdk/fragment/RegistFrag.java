/*
 * LoginFrag with type 0 and the register label, both set before the page is shown.
 */
package zty.sdk.fragment;

/**
 * Registration: the name and password go back to LoginUitlFrag with type 0.
 */
public class RegistFrag extends LoginFrag {

	public RegistFrag() {
		type = 0;
		commitText = "注册";
	}
}
