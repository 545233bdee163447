/*
 * Turns a JSON push payload into a MessageItem, chooses by numeric type which screen and extras
 * its notification opens, and shows it through NotificationHelper. The name of the top activity
 * decides whether a target is set at all, so a tap does not reopen a screen already in front.
 * Logged-out users get a notification without target, and the item is kept in PushManager only for
 * a logged-in user or a running app.
 */
package com.service;

import android.content.Context;
import android.os.Bundle;

import core.Activity.BaseAppCompatFragmentActivity;
import c.MyApplication;

import com.bean.MessageItem;
import com.bean.Order;
import com.data.CXMessage;
import com.selnovia.common.R;
import com.ui.activity.IBrower;
import com.ui.activity.bascic.NotifyMessage;

import util.AppStateHelper;

import framework.manager.push.NotificationHelper;
import framework.manager.push.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler {

	/**
	 * Returns silently when type is absent or unknown; a missing title or content, or a missing
	 * status for type 20, raises JSONException, which is caught so nothing is shown.
	 */
	public static void handlePushMessage(String msg, Context context) {
		try {
			int type;
			JSONObject json = new JSONObject(msg);

			if (json.has("type")) {
				// type is read as a string and then parsed, so a payload like {"type":"3"} yields
				// 3.
				type = Integer.parseInt(json.getString("type"));
			}else {
				return;
			}
			MessageItem item = new MessageItem();
			item.setType(type);
			item.setTitle(json.getString("title"));
			item.setContent(json.getString("content"));
			if (json.has("data")) {
				item.setImage(json.getString("data"));
			}
			if (json.has("date")) {
				item.setDate(json.getString("date"));
			}
			boolean isLogin = AppStateHelper.isLoggedIn(context);
			Bundle bundle = null;
			Class cs=null;
			// Read once before the switch and compared with full class names to skip targets
			// already in front.
			String topClassName = MyApplication.getInstance().getTopActivityName();
			switch (type) {
			case 1://通知消息
				// For types 1 and 2, when that screen is already on top, cs and bundle stay null
				// and the notification opens no specific page.
				if (!NotifyMessage.class.getName().equals(topClassName)){
					cs = NotifyMessage.class;
					bundle = new Bundle();
					bundle.putInt("INDEX", 1);
				}
				break;
			case 2:
				if (!CXMessage.class.getName().equals(topClassName)) {
					cs = CXMessage.class;
					bundle = new Bundle();
					bundle.putInt("INDEX", 1);
				}
				break;
			case 3:
				// Types 3 and 4 build an Order from id and status, with status defaulting to 0;
				// for example {"id":"A1"} gives Order A1 with status 0, passed as a Parcelable and
				// again under "id".
				if (json.has("id")) {
					item.setId(json.getString("id"));
				}
				if (json.has("status")) {
					item.setExtra(json.getInt("status"));
				} else {
					item.setExtra(0);
				}
				Order order = new Order();
				order.setStatus((Integer) item.getExtra());
				order.setOrderId(item.getId());
				bundle = new Bundle();
				bundle.putParcelable(Order.class.getName(), order);
				bundle.putString("id", item.getId());
				// If IBrower is on top and already shows the same order id, cs is reset to null so
				// a tap does not reopen it; otherwise IBrower is the target with value 7.
				if (IBrower.class.getName().equals(topClassName)){
					bundle.putInt(IBrower.class.getSimpleName(), 7);
					cs= IBrower.class;
					BaseAppCompatFragmentActivity fragmentActivity = MyApplication.getInstance().getActivity(topClassName);
					if (fragmentActivity instanceof IBrower) {
						Order order2 = ((IBrower) fragmentActivity).getOrder();
						if (order2 != null
								&& order2.getOrderId().equals(order.getOrderId())) {
							// 当前已在展示同一订单，不再指定跳转页面
							cs = null;
						}
					}
				}else{
					bundle.putInt(IBrower.class.getSimpleName(), 7);
					cs= IBrower.class;
				}
				break;
			case 4:
				if (json.has("id")) {
					item.setId(json.getString("id"));
				}
				if (json.has("status")) {
					item.setExtra(json.getInt("status"));
				} else {
					item.setExtra(0);
				}
				Order order2 = new Order();
				order2.setStatus((Integer) item.getExtra());
				order2.setOrderId(item.getId());
				bundle = new Bundle();
				bundle.putParcelable(Order.class.getName(), order2);
				bundle.putString("id", item.getId());
				// The only difference from type 3 is this extra index entry.
				bundle.putInt("index", 4);
				if (IBrower.class.getName().equals(topClassName)){
					bundle.putInt(IBrower.class.getSimpleName(), 7);
					cs= IBrower.class;
					BaseAppCompatFragmentActivity fragmentActivity2 = MyApplication.getInstance().getActivity(topClassName);
					if (fragmentActivity2 instanceof IBrower) {
						Order order3 = ((IBrower) fragmentActivity2).getOrder();
						if (order3 != null
								&& order3.getOrderId().equals(order2.getOrderId())) {
							cs= null;
						}
					}
				}else{
					bundle.putInt(IBrower.class.getSimpleName(), 7);
					cs= IBrower.class;
				}
				break;
			case 20:
				// Unlike types 3 and 4, status is required here; the item carries no target screen
				// and no bundle.
				item.setExtra(json.getInt("status"));
				if (json.has("id")) {
					item.setId(json.getString("id"));
				}
				if (json.has("bk")) {
					item.setSender(json.getString("bk"));
				}
				bundle = null;
				break;

			case 21:
				bundle = new Bundle();
				// Types 21 and 22 always open IBrower with value 4, differing only in the type
				// string.
				bundle.putInt(IBrower.class.getSimpleName(), 4);
				bundle.putString("type", "1");
				cs=IBrower.class;
				break;
			case 22:
				bundle = new Bundle();
				bundle.putInt(IBrower.class.getSimpleName(), 4);
				bundle.putString("type", "2");
				cs=IBrower.class;
				break;
			default:
				return;
			}
			// 启动通知
			if (isLogin) {
				NotificationHelper.getInstance().showNotification(context, item,
						R.mipmap.logo, cs, bundle);
			} else {
				// Without login, prepareLaunch runs first and the notification is shown with
				// neither target nor extras.
				MyApplication.getInstance().prepareLaunch();
				NotificationHelper.getInstance().showNotification(context, item,
						R.mipmap.logo, null, null);
			}
			// Stores the item only when a logged-in user or a running app can read it.
			if (isLogin || AppStateHelper.isAppRunning(context)) {
				PushManager.getInstance().addMessage(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
