package com.welrirex.teltavia.chat;

/**
 * 聊天页暂存的一条记录（ChatFragment.chatTemps）。
 */
public class ChatTemp {
}
