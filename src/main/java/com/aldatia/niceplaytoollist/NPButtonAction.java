/*
 * Holds the settings of one toolbar button action: a type number, icon and target URLs, an app id,
 * an account name, a password and an API key. The constructor sets all seven, and only getters
 * follow, so the values stay fixed for the object's life.
 */
package com.aldatia.niceplaytoollist;

public class NPButtonAction {
	private int ActionType;
	private String Iconurl;
	private String ActionUrl;
	private String AppId;
	private String Useraccount;
	private String Userpwd;
	private String Apikey;

	/**
	 * Each argument is stored as given, nulls included, with no checks or copies.
	 */
	public NPButtonAction(int actiontype, String iconurl, String actionurl, String appid,
			String useraccount, String userpwd, String apikey) {
		ActionType = actiontype;
		Iconurl = iconurl;
		ActionUrl = actionurl;
		AppId = appid;
		Useraccount = useraccount;
		Userpwd = userpwd;
		Apikey = apikey;
	}

	public int getActionType() {
		return ActionType;
	}

	public String getIconurl() {
		return Iconurl;
	}

	public String getActionUrl() {
		return ActionUrl;
	}

	public String getAppId() {
		return AppId;
	}

	public String getUseraccount() {
		return Useraccount;
	}

	public String getUserpwd() {
		return Userpwd;
	}

	public String getApikey() {
		return Apikey;
	}
}
