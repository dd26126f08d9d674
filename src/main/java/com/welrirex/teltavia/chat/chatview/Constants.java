/*
 * Holds shared constants for the chat view: relative cache folder paths, tab tags, message type
 * codes, request codes, regular expressions for emoticon tokens and numbers, broadcast action
 * names and tables for the TCP protocol. Each folder path joins the root folder name and a
 * subfolder name with File.separator. The two static blocks fill the three maps when the class is
 * first loaded, so any code that touches the class sees them filled. Your_ip, Your_sid,
 * Your_Company_id and NUMBERS_AND_LETTERS are not final, so any caller can reassign them at run
 * time and every reader shares the new value.
 */
package com.welrirex.teltavia.chat.chatview;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Constants {
	public static final String sPath_informationbg = "myInformationbg";
	public static final String sPath_voice = "sound";
	public static final String SHEZHI = "shezhi";

	public final static String Dir_main = "53kf";
	public final static String Dir_temp = "_temp";
	public final static String Dir_head = "_head";
	public final static String Dir_vocie = "_vocie";
	public final static String Dir_pic = "_image";

	/**
	 * Each path is relative and ends with File.separator, so a file name can be appended directly;
	 * on a '/' platform path_head is Dir_main + "/_head/". path_fileTemp and path_photoTemp
	 * resolve to the same folder.
	 */
	public static final String path_fileTemp = Dir_main + File.separator + Dir_temp + File.separator;
	public static final String path_photoTemp = Dir_main + File.separator + Dir_temp + File.separator;
	public static final String path_head = Dir_main + File.separator + Dir_head + File.separator;
	// 缓存 声音路径
	public static final String path_vocie = Dir_main + File.separator + Dir_vocie + File.separator;
	// 缓存 图片路径
	public static final String path_pic = Dir_main + File.separator + Dir_pic + File.separator;
	
	// tabhost 标签
	public static final String CONTACTS = "contacts";
	public static final String GROUPS = "groups";
	/**
	 * The array order is the tab order: index 0 is CONTACTS and index 1 is GROUPS.
	 */
	public static final String[] contact_tabTag = {CONTACTS,GROUPS};
	public static final String DONGTAI = "dongtai";

	
	// emoji 表情的 缓存目录
	public static final String emojiPath = "/kf/customemoji";

	/***************widget_frmnet*******************/
	public final static String TALK = "talk";
	public final static String HUIHUA = "huihua";
	public final static String LIANXIREN = "lianxiren";
	public final static String TEXT = "text";
	public final static String TYPE = "type";
	/**
	 * Upload type codes are strings, so callers must compare them with equals rather than as
	 * numbers.
	 */
	public final static String UPTYPE_TEXT = "1";
	public final static String UPTYPE_PIC="2";
	public final static String UPTYPE_LEAVE_MESSAGE = "4";
	public final static String VISTOR = "vistor";
	public final static String VOICE = "voice";
	//聊天内容里面请求网络相关
	public final static int request_vocie_down = 10102;
	public final static int request_pic_down = 10104;
	public final static int network_error = 10106;
	public final static int request_app_down = 10105;
	
	public static final int upPortRes = 8080;
	public static final String IV_PARAM = "0102030405060708";
	public static final String error = "error";
	
	
	/************** Tcp*************/
	public static final String Group_type = "kf-group-list";
	public final static String Type = "kf-all-list";
	public static final String IMAGE = "image";
	public static final String phone_token = "phone_token";

	
	/**
	 * These fields are not final, so they are mutable global state shared by every class that
	 * reads them.
	 */
	public static String Your_ip = "ip";
	public static String Your_sid = "";
	public static String Your_Company_id = "YOUR_COMPANY_ID";
	public static final String Image_File_Name = "setting";
	// 各种路径
	public static final String Url_uphttpRes = "up.im.71baomu.com";
	public static final String Url_up_imghttpRes = "http://image.im.71baomu.com/upload.jsp";
	public static final String Url_httpImage = "http://image.im.71baomu.com";
	public static final String HeadImg = "http://image.im.71baomu.com/";
	
	/**
	 * Built the same way as the cache paths above: root folder, subfolder, trailing separator.
	 */
	public static final String sPath_53informationbg = Dir_main + File.separator + sPath_informationbg + File.separator;
	public static final String sPath_notify_voice = Dir_main + File.separator + sPath_voice + File.separator;


	public static final String Dir_notify = "_notify";
	// 临时语音文件 Temp file
	public static final String temp_vocie = "vocieTemp";
	public static final String temp_vocie_suffix = ".amr";
	// 临时照片文件 Temp file
	public static final String temp_pic = "picTemp";
	public static final String temp_pic_suffix = ".jpg";
	/**************** Regular *********/
	// 表情 正则
	public final static String Reg_expression = "\\{53b\\#[1-7][0-9]\\#\\}|\\{53b\\#[1-9]\\#\\}|\\{53b\\#73\\#\\}";
	// 汉字 正则
	public final static String Reg_chinese_emoji = "\\[([\u4E00-\u9FA5]{2})\\]";
	// 数字 正则
	public final static String Reg_StringisNum = "^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$";// 验证是数字
	/**
	 * The pattern is not anchored, so find() matches any run of six digits inside longer text,
	 * while matches() requires the whole input to be exactly six digits.
	 */
	public final static String Reg_ValidationNum = "\\d{6}";// 6位数验证
	/***************Tcp**************/
	public static final String Version_Tcp = "1.01";
	public static final String Version_Tcp_Vistors = "1.00";
	/**
	 * These maps are filled by the static blocks below, but they are public and mutable, so any
	 * caller can add to them.
	 */
	public static final Map<String, Integer> METHOD_CODE_MAP = new HashMap<String, Integer>();
	public static final Map<String, Integer> HEAD_LENGTH_MAP = new HashMap<String, Integer>();
	public static final Map<String, Integer> BODY_LENGTH_POSITION_MAP = new HashMap<String, Integer>();
	
	/**
	 * Equals the 56 stored for version "1.00" in HEAD_LENGTH_MAP.
	 */
	public static final int HeadLenght_Tcp = 56;
	public static final int Test_Port = 8080;

	public static final String client_id_front = "2222";
	// 客服列表
	public static final String NEWS = "news";
	public static final String robot = "robot";
	public static final String Kefu = "Kefu";
	public static final String option_change = "change";
	public static final String option_close = "close";

	public static final String LNK = "lnk";
	
	// 跟基础有关
	public static final String IssueID = "IssueID";
	public static final String IssueQuestion = "IssueQuestion";
	/**
	 * Holds 36 characters: the lowercase letters from z down to a, then the digits 0 to 9. The
	 * array is not final, so its elements can be changed.
	 */
	public static char[] NUMBERS_AND_LETTERS = new char[] { 'z', 'y', 'x', 'w', 'v', 'u', 't', 's', 'r', 'q', 'p', 'o', 'n', 'm', 'l', 'k', 'j', 'i', 'h', 'g', 'f', 'e', 'd',
		'c', 'b', 'a', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
	
	/*********** Service  handler **************/
	public static final String Action_StopService = "53kf.action.StopService";
	public static final String Action_SQST = "53kf.action.SQST";
	public static final String Action_ACC = "53kf.action.ACC";
	public static final String Action_PDT = "53kf.action.PDT";
	
	/*********** DES_KEY **************/
	public static final String DES_KEY = "YOUR_DES_KEY";
	
	static {
		// POST maps to 201, PUT to 202 and the other methods to 200. The keys are uppercase and
		// lookups are case-sensitive, so get("get") returns null.
		METHOD_CODE_MAP.put("GET", 200);
		METHOD_CODE_MAP.put("PUT", 202);
		METHOD_CODE_MAP.put("POST", 201);
		METHOD_CODE_MAP.put("DELETE", 200);
		METHOD_CODE_MAP.put("HEAD", 200);
		METHOD_CODE_MAP.put("OPTIONS", 200);
	}

	static {
		// Only version "1.00" has entries, so looking up Version_Tcp ("1.01") in either map
		// returns null.
		HEAD_LENGTH_MAP.put("1.00", 56);
		BODY_LENGTH_POSITION_MAP.put("1.00", 50);
	}

}
