package com.welrirex.teltavia.messagecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.chat.ChatTools;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.messagecenter.model.MessageCenterInfo;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.message_cebter_itemview)
public class MessageCenterItemView extends RelativeLayout implements ItemView<MessageCenterInfo>{
	
	public MessageCenterItemView(Context context) {
		super(context);
	}

	public MessageCenterItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageCenterItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@ViewById
	ImageView iconImae;
	@ViewById
	TextView title_text;
	@ViewById
	TextView content_text;
	@ViewById
	TextView gettime_text;
	@ViewById
	TextView redImage;//小红片

	
	private MessageCenterInfo mItem;

	@Override
	public void bind(MessageCenterInfo item,final int position) {
		mItem=item;
		title_text.setText(item.getTitle());
		content_text.setText(item.getText());
		gettime_text.setText(Tool.checkTime(item.getTime()));
		if(item.hasMessage()){
			redImage.setVisibility(View.VISIBLE);
			//获取聊天数目
			if(item.getType().equals("4")){//如果是客服的消息
				// The badge shows the count only below 9. At 9 or more it shows "9+", so a count
				// of 12 displays "9+".
				if(ChatTools.chatNum<9){
					redImage.setText(ChatTools.chatNum+"");
				}else{
					redImage.setText("9+");
				}
			}else{//其他的消息
				// Other message types show the red marker with no text.
				redImage.setText("");
			}
		}else{
			redImage.setVisibility(View.GONE);
		}
		
		// Type strings that are not listed here, such as "8", leave whatever icon the view already
		// shows.
		switch (Tool.parseInt(item.getType())) {
		case 1:
			iconImae.setImageResource(R.drawable.message_deal);
			break;
		case 2:
			iconImae.setImageResource(R.drawable.message_account);
			break;
		case 3:
			iconImae.setImageResource(R.drawable.message_comment);
			break;
		case 4:
			iconImae.setImageResource(R.drawable.message_service);
			break;
		case 5:
			iconImae.setImageResource(R.drawable.message_transport);
			break;
		case 6:
			iconImae.setImageResource(R.drawable.message_notice);
			break;
		case 7:
			iconImae.setImageResource(R.drawable.message_discount);
			break;
		case 9:
			iconImae.setImageResource(R.drawable.vector_ic_msg_ask);
			break;
		}
	
	}

}
