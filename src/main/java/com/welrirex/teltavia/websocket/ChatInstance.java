package com.welrirex.teltavia.websocket;

public class ChatInstance {

	public static String CHAT_IP = "ws:/kf-app.shop.example/chat";
	public static String CHAT_IP_APP = "ws:/kf-app.test.shop.example/chat";//test

    public static String CHAT_IP_APP_New = "ws://chat-app.test.shop.example/chat/ANDROID";//test android
	// Test host: the system property teltavia.stub.chat (a chat socket stand-in on this machine) replaces it when set.
	public static String CHAT_IP_NEW = System.getProperty("teltavia.stub.chat", "wss://chat-app.shop.example/chat/ANDROID");//正式

	public static String COMMENT_IP = "https://chat-eval.shop.example/evaluate/index?target=app&cvId=";
	// Test host: the system property teltavia.stub.server (e.g. http://127.0.0.1:18080, a stand-in on this machine) replaces it when set.
	public static String COMMENT_IP_APP = System.getProperty("teltavia.stub.server", "http://172.28.33.17:8083") + "/evaluate/index?target=app&cvId=";

	// Test host for both: the system property teltavia.stub.server, as for COMMENT_IP_APP.
	public static String URL_IP = System.getProperty("teltavia.stub.server", "https://file-kf-download.shop.example") + "/";//正式

	public static String URL_UP_LOAD = System.getProperty("teltavia.stub.server", "https://file-kf-upload.shop.example") + "/iUploadFile";//正式

	/**
	 * Static, so there is one visitor for the whole process, replaced on each STUB_SERVICE
	 * response.
	 */
	private static Visitor visitor;

	public static Visitor getVisitor()
	{
		return visitor;
	}

	public static void setVisitor(Visitor visitor)
	{
		ChatInstance.visitor = visitor;
	}
	
	/**
	 * Values sent as chatType in requests through WSRequestBase.fillInParameter.
	 */
	interface RequestType
	{
		String LINK = "LINK";
		String ACK = "ACK";
		String ULN = "ULN";
		String CHATING = "CHATING";
		String INVESTIGATION = "INVESTIGATION";
	}

	/**
	 * Close codes passed to onLinkCls. WSServiceRequstListener forwards the first three to
	 * onServiceRequestStop and reports SESSION_SERVICE_CLS itself for STOP_CHAT_SERVICE.
	 */
	public interface ServiceClsReason
	{
		int ULN_ClS = 4601;
		int SESSION_TIME_OUT_ClS = 4602;
		int SESSION_REPLACED_ClS = 4603;
		int SESSION_SERVICE_CLS = 4604;
	}

	public interface ServiceRequestType
	{
		String STUB_SERVICE = "STUB_SERVICE";
		String NOT_ACTIVE = "NOT_ACTIVE";
		String STOP_CHAT_SERVICE = "STOP_CHAT_SERVICE";
		String ULN_SERVICE = "ULN_SERVICE";
		String CHATING_SERVICE = "CHATING_SERVICE";
		String INVESTIGATION_SERVICE = "INVESTIGATION_SERVICE";
	}
}
