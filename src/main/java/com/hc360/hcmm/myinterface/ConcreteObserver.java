/*
 * Turns one polled batch of messages for a channel into stored chat rows, in-app broadcasts and
 * unread summaries. Only a MessageEntity with a non-empty list is handled. For each item it builds
 * a UserChatEntity, saves it to ChatMessageDB when its body is new, broadcasts it, and writes a
 * ChatNearEntity row to TypeListDB. After the loop the last item alone feeds one channel-level row
 * in NearChatDB. The entity and database fields are overwritten on each call and are used only
 * within it.
 */
package com.hc360.hcmm.myinterface;

import android.content.Context;
import android.content.Intent;

import com.hc360.hcmm.db.ChatMessageDB;
import com.hc360.hcmm.db.NearChatDB;
import com.hc360.hcmm.db.TypeListDB;
import com.hc360.hcmm.entity.ChatNearEntity;
import com.hc360.hcmm.entity.MessageEntity;
import com.hc360.hcmm.entity.MessageItemEntity;
import com.hc360.hcmm.entity.UserChatEntity;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.SharedPreferencesManager;
import com.hc360.hcmm.util.UtilTools;

public class ConcreteObserver implements Observer {
    /**
     * The three database helpers are replaced with new instances for the given context on every
     * non-empty batch, before anything is read from them.
     */
    private NearChatDB nearChatDB;
	private TypeListDB typeListDB;
	private ChatMessageDB chatMessageDB;
	private UserChatEntity userChatEntity;
	private ChatNearEntity chatNearEntity;
	private ChatNearEntity senderNearEntity;
	@Override
	public void update(Context context, Object obj,Long channel_id,String str) {
		// A null payload or any other payload type skips all work and reaches only the log line at
		// the end.
		if(obj!=null&&obj instanceof MessageEntity)
		{
			MessageEntity msg=(MessageEntity) obj;
			// getMsg() must not return null. An empty list writes nothing, not even the preference
			// flag.
			if(msg!=null&&msg.getMsg().size()>0)
			{
		    // The flag is raised before any row is written, once per non-empty batch.
		    SharedPreferencesManager.setPreferenceMessage(context, true);	
			nearChatDB=new NearChatDB(context);
			chatMessageDB=new ChatMessageDB(context);
			typeListDB=new TypeListDB(context);
			for(int i=0;i<msg.getMsg().size();i++)
			{
				MessageItemEntity item=msg.getMsg().get(i);
				userChatEntity=new UserChatEntity();
				// channel_id must not be null, since comparing the Long with a channel constant
				// unboxes it. Ids other than 891 to 894 leave the type unset.
				if(channel_id==Constant.WXID)userChatEntity.setType("wx");
				else if(channel_id==Constant.APPID)userChatEntity.setType("app");
				else if(channel_id==Constant.PCID)userChatEntity.setType("pc");
				else if(channel_id==Constant.SYSID)userChatEntity.setType("sys");
				// Channel 894 items get the sender "sys" in place of the item's own. Every item keeps
				// its own id, so the check below finds it again when the next poll repeats it.
				userChatEntity.setId(item.getId());
				userChatEntity.setBodyStr(item.getMessage());
				if(channel_id==Constant.SYSID)userChatEntity.setFromJID("sys");
				else userChatEntity.setFromJID(item.getFrom());
				userChatEntity.setToJID(item.getTo());
				// The item time is scaled by 1000 before it is stored, so 1500000000 becomes the
				// string "1500000000000".
				userChatEntity.setTimeString(String.valueOf(Long.valueOf(item.getTime())*1000));
				userChatEntity.setMsgtype(item.getType());
				userChatEntity.setHeadimgurl(item.getHeadimgurl());
				userChatEntity.setLinkurl(item.getLinkurl());
				userChatEntity.setNickname(item.getNickname());
				userChatEntity.setIsread("0");
				userChatEntity.setMsgId(item.getMsgId());
				// store unless the same body is already saved under this id (findbody gives "" for a new one)
				if(chatMessageDB.findbody(item.getId())!=null
						&&!chatMessageDB.findbody(item.getId()).equals(item.getMessage()))
				{
					chatMessageDB.create(userChatEntity);
				}
				// The broadcast goes out for every item, whether or not it was stored, and
				// setPackage limits delivery to receivers in this app's own package.
				Intent intent = new Intent("com.hczw.messagebrod");
				intent.setPackage(context.getPackageName());
				intent.putExtra("userchat", userChatEntity);
				context.sendBroadcast(intent);
				senderNearEntity=new ChatNearEntity();
				if(channel_id==Constant.WXID)senderNearEntity.setType("wx");
				else if(channel_id==Constant.APPID)senderNearEntity.setType("app");
				else if(channel_id==Constant.PCID)senderNearEntity.setType("pc");
				else if(channel_id==Constant.SYSID)senderNearEntity.setType("sys");
				// The unread lookup key is the logged-in name, which is the same for each item of
				// the batch, while the item's sender goes into the jid.
				senderNearEntity.setSenderJid(UtilTools.getLogname(context));
				senderNearEntity.setAvatarUrl(item.getHeadimgurl());
				senderNearEntity.setJid(item.getFrom());
				senderNearEntity.setBodyStr(item.getMessage());
				senderNearEntity.setMsgtype(item.getType());
				senderNearEntity.setNameStr(item.getNickname());
				senderNearEntity.setRemoteTimetamp(String.valueOf(Long.valueOf(item.getTime())*1000));
				// An existing count n above zero becomes n + 1 up to 99, so 3 gives 4; otherwise the
				// count starts at 1.
				if(typeListDB.findunreadmessage(senderNearEntity.getSenderJid())>0)
				{
					senderNearEntity.setUnreadmessage(Math.min(typeListDB.findunreadmessage(senderNearEntity.getSenderJid())+1, 99));
				}
				else{
					if(typeListDB.findunreadmessage(senderNearEntity.getSenderJid())>99) 
					{
						senderNearEntity.setUnreadmessage(99);
					}
					else{
						senderNearEntity.setUnreadmessage(1);
					}
				}
					typeListDB.create(senderNearEntity);
			} 
				// Only the final list item feeds the channel row, so its body, type and time stand
				// for the whole batch.
				MessageItemEntity last=msg.getMsg().get(msg.getMsg().size()-1);
				chatNearEntity=new ChatNearEntity();
				if(channel_id==Constant.WXID)chatNearEntity.setType("wx");
				else if(channel_id==Constant.APPID)chatNearEntity.setType("app");
				else if(channel_id==Constant.PCID)chatNearEntity.setType("pc");
				else if(channel_id==Constant.SYSID)chatNearEntity.setType("sys");
				// The row is keyed by the channel id as text, so a channel id of 7 gives "7".
				chatNearEntity.setSenderJid(String.valueOf(channel_id));
				chatNearEntity.setBodyStr(last.getMessage());
				chatNearEntity.setMsgtype(last.getType());
				// Unlike the per-item rows, this time goes through getMyStrTime after the same
				// scaling by 1000.
				chatNearEntity.setRemoteTimetamp(UtilTools.getMyStrTime(String.valueOf(Long.valueOf(last.getTime())*1000)));
				// This count rises once per batch, not once per item, so a batch of five messages
				// on a channel with 2 unread sets 3.
				if(nearChatDB.findunreadmessage(chatNearEntity.getSenderJid())>0)
				{
					chatNearEntity.setUnreadmessage(Math.min(nearChatDB.findunreadmessage(chatNearEntity.getSenderJid())+1, 99));
				}
				else{
					if(nearChatDB.findunreadmessage(chatNearEntity.getSenderJid())>99) 
					{
						chatNearEntity.setUnreadmessage(99);
					}
					else{ 
						chatNearEntity.setUnreadmessage(1);
					}
				}
				nearChatDB.create(chatNearEntity);
			}
			
		}
		// Printed on every call, including calls that did nothing.
		System.out.println("状态："+obj+""+channel_id);
		}
}
