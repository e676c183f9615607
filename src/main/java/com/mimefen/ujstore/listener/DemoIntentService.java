/*
 * Handles callbacks from the igexin push SDK. The client id is stored in preferences, and each
 * pass-through message is acknowledged, parsed as JSON and dispatched on its MsgType. Most
 * "Notifi…" types open an order, AfterInfo, web or login screen unless that screen is already on
 * top. The matching plain types show a toast, send a broadcast and call GlobleController, and four
 * of them also play a sound. The account-removal and "Anotherplace" types finish activities, clear
 * the "business_info" preferences and open login. The static mediaPlayer is shared by playVoice,
 * stopVoice and the completion listeners, all under the class lock.
 */
package com.mimefen.ujstore.listener;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Toast;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.mimefen.ujstore.R;
import com.mimefen.ujstore.activity.AfterInfoActivity;
import com.mimefen.ujstore.activity.LoginActivity;
import com.mimefen.ujstore.activity.OrderDetailsActivity;
import com.mimefen.ujstore.activity.WebActivity;
import com.mimefen.ujstore.util.GlobleController;
import com.mimefen.ujstore.util.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 */
public class DemoIntentService extends GTIntentService {
	
	/**
	 * Log tag; only the client id callback writes to the log with it.
	 */
	private static final String TAG = "GetuiSdkDemo";
	
	/**
	 * The clip currently playing, shared by all calls and service instances; it is read and
	 * written only while holding the DemoIntentService.class monitor, and it is null after
	 * stopVoice.
	 */
	private static MediaPlayer mediaPlayer;

	@Override
	public void onReceiveServicePid(Context context, int pid) {
	}

	/**
	 * Each new client id overwrites the previous value under key "client_id" in the preference
	 * file of the same name.
	 */
	@Override
	public void onReceiveClientId(Context context, String clientid) {
		Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
		
		SharedPreferences preferences = context.getSharedPreferences("client_id", Context.MODE_PRIVATE);
		// commit writes synchronously, so the id is on disk before the callback returns.
		preferences.edit().putString("client_id", clientid).commit();
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		// The task id and message id are needed only for the receipt sent back to the push
		// service.
		String taskid = msg.getTaskId();
		String messageid = msg.getMessageId();
		byte[] payload = msg.getPayload();

		// 发送回执消息
		PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

		// A null payload gets the receipt and nothing else.
		if (payload != null) {
			// Decodes with the platform default charset, which is UTF-8 on Android.
			String data = new String(payload);
			
			try {
				// A malformed body, or a missing MsgType or MsgContent, throws JSONException, and
				// the whole message is then dropped by the catch below.
				JSONObject object = new JSONObject(data);
				String msgType = object.getString("MsgType");
				// -1 marks an absent NoticeID and travels on as the string "-1".
				int noticeId = -1;
				if (object.has("NoticeID")) {
					noticeId = object.getInt("NoticeID");
				}
				// An absent OrderID becomes -1, so the screens receive order_id "-1".
				int orderId = -1;
				if (object.has("OrderID")) {
					orderId = object.getInt("OrderID");
				}
				final String content = object.getString("MsgContent");
				
				// Dispatch is by exact, case-sensitive string match; an unknown MsgType runs no
				// branch and does nothing.
				if (msgType.equals("NotifiAppointBusiness")) {
					// If OrderDetailsActivity is already the top activity, nothing is launched, so
					// the visible screen is not restarted.
					boolean b = isTopActivity(context, OrderDetailsActivity.class);
					if (!b) {
						Intent intentOrder = new Intent(context,
								OrderDetailsActivity.class);
						// The id goes as a string built by concatenation, e.g. OrderID 1234
						// becomes "1234".
						intentOrder.putExtra("order_id", orderId + "");
						intentOrder.putExtra("pay", "");
						// NEW_TASK is required because this Context is a service, not an activity;
						// CLEAR_TOP drops activities above an existing instance of the target.
						intentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intentOrder);
					}
				} else if (msgType.equals("AppointBusiness")) {
					Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
					// The broadcast carries no extras, so the action alone tells receivers to
					// refresh.
					Intent i = new Intent(
							"appoint.business.broadcast.action");
					context.sendBroadcast(i);
					GlobleController.getInstance().notifiAppointBusiness();
					// Flag 1 selects R.raw.zhipai in playVoice.
					playVoice(context, 1);
				} else if (msgType.equals("NotifiWorkerArrive")) {
					boolean b = isTopActivity(context, OrderDetailsActivity.class);
					if (!b) {
						Intent intentOrder = new Intent(context,
								OrderDetailsActivity.class);
						intentOrder.putExtra("order_id", orderId + "");
						intentOrder.putExtra("pay", "");
						intentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intentOrder);
					}
				} else if (msgType.equals("WorkerArrive")) {
					Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
					Intent i = new Intent(
							"appoint.business.broadcast.action");
					context.sendBroadcast(i);
					GlobleController.getInstance().notifiAppointBusiness();
					// Flag 2 selects R.raw.daoda.
					playVoice(context, 2);
				} else if (msgType.equals("NotifiReceiveBusinessAgain")) {
					// AfterInfoActivity is launched with order_id only, without the "pay" extra.
					boolean b = isTopActivity(context, AfterInfoActivity.class);
					if (!b) {
						Intent intentOrder = new Intent(context,
								AfterInfoActivity.class);
						intentOrder.putExtra("order_id", orderId + "");
						intentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intentOrder);
					}
				} else if (msgType.equals("ReceiveBusinessAgain")) {
					Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
					Intent i = new Intent(
							"appoint.business.broadcast.action");
					context.sendBroadcast(i);
					GlobleController.getInstance().notifiAppointBusiness();
				} else if (msgType.equals("NotifiEditAgainOrdertime")) {
					boolean b = isTopActivity(context, AfterInfoActivity.class);
					if (!b) {
						Intent intentOrder = new Intent(context,
								AfterInfoActivity.class);
						intentOrder.putExtra("order_id", orderId + "");
						intentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intentOrder);
					}
				} else if (msgType.equals("EditAgainOrdertime")) {
					Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
					Intent i = new Intent(
							"appoint.business.broadcast.action");
					context.sendBroadcast(i);
					GlobleController.getInstance().notifiAppointBusiness();
				} else if (msgType.equals("NotifiAppointAgainBusiness")) {
					boolean b = isTopActivity(context, AfterInfoActivity.class);
					if (!b) {
						Intent intentOrder = new Intent(context,
								AfterInfoActivity.class);
						intentOrder.putExtra("order_id", orderId + "");
						intentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intentOrder);
					}
				} else if (msgType.equals("AppointAgainBusiness")) {
					Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
					Intent i = new Intent(
							"appoint.business.broadcast.action");
					context.sendBroadcast(i);
					GlobleController.getInstance().notifiAppointBusiness();
				} else if (msgType.equals("NotifiOrderAgainArrive")) {
					boolean b = isTopActivity(context, AfterInfoActivity.class);
					if (!b) {
						Intent intentOrder = new Intent(context,
								AfterInfoActivity.class);
						intentOrder.putExtra("order_id", orderId + "");
						intentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intentOrder);
					}
				} else if (msgType.equals("OrderAgainArrive")) {
					Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
					Intent i = new Intent(
							"appoint.business.broadcast.action");
					context.sendBroadcast(i);
					GlobleController.getInstance().notifiAppointBusiness();
				} else if (msgType.equals("NotifiWorkerEvidence")) {
					boolean b = isTopActivity(context, AfterInfoActivity.class);
					if (!b) {
						Intent intentOrder = new Intent(context,
								AfterInfoActivity.class);
						intentOrder.putExtra("order_id", orderId + "");
						intentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intentOrder);
					}
				} else if (msgType.equals("WorkerEvidence")) {
					Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
					Intent i = new Intent(
							"appoint.business.broadcast.action");
					context.sendBroadcast(i);
					GlobleController.getInstance().notifiAppointBusiness();
				} else if (msgType.equals("NotifiOrderAgainFinish")) {
					boolean b = isTopActivity(context, AfterInfoActivity.class);
					if (!b) {
						Intent intentOrder = new Intent(context,
								AfterInfoActivity.class);
						intentOrder.putExtra("order_id", orderId + "");
						intentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intentOrder);
					}
				} else if (msgType.equals("OrderAgainFinish")) {
					Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
					Intent i = new Intent(
							"appoint.business.broadcast.action");
					context.sendBroadcast(i);
					GlobleController.getInstance().notifiAppointBusiness();
				} else if (msgType.equals("NotifiCancelAgainOrder")) {
					boolean b = isTopActivity(context, AfterInfoActivity.class);
					if (!b) {

						Intent intentOrder = new Intent(context,
								AfterInfoActivity.class);
						intentOrder.putExtra("order_id", orderId + "");
						intentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intentOrder);
					}
				} else if (msgType.equals("CancelAgainOrder")) {
					Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
					Intent i = new Intent(
							"appoint.business.broadcast.action");
					context.sendBroadcast(i);
					GlobleController.getInstance().notifiAppointBusiness();
				} else if (msgType.equals("OrderAgainGoPay")) {
					Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
					Intent i = new Intent(
							"appoint.business.broadcast.action");
					context.sendBroadcast(i);
					GlobleController.getInstance().notifiAppointBusiness();
				} else if (msgType.equals("NotifiOrderAgainGoPay")) {
					boolean b = isTopActivity(context, AfterInfoActivity.class);
					if (!b) {

						Intent intentOrder = new Intent(context,
								AfterInfoActivity.class);
						intentOrder.putExtra("order_id", orderId + "");
						// Unlike the other AfterInfoActivity launches, this one adds the empty
						// "pay" extra, as the OrderDetailsActivity launches do.
						intentOrder.putExtra("pay", "");
						intentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intentOrder);
					}
				} else if (msgType.equals("NotifiRemoveLinkAccount")) {
					// Logout sequence: finish the open activities, empty "business_info" with a
					// synchronous commit, then start LoginActivity, so the cleared state is
					// already saved when login opens.
					MyApplication.getInstance().finishActivities();
					// This uses the service's own Context rather than the parameter; both belong
					// to this app, so it is the same preference file.
					SharedPreferences preferencesRemove = getSharedPreferences(
							"business_info", Context.MODE_PRIVATE);
					preferencesRemove.edit().clear().commit();
					// The check runs after finishActivities, so login is only skipped when it is
					// still the top activity.
					boolean b = isTopActivity(context, LoginActivity.class);
					if (!b) {// 判断界面是否在当前activity
						Intent intent = new Intent(context, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					}
				} else if (msgType.equals("RemoveLinkAccount")) {
					MyApplication.getInstance().finishActivities();
					SharedPreferences preferencesRemove = getSharedPreferences(
							"business_info", Context.MODE_PRIVATE);
					preferencesRemove.edit().clear().commit();
					boolean b = isTopActivity(context, LoginActivity.class);
					if (!b) {// 判断界面是否在当前activity
						Intent intent = new Intent(context, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					}
				} else if (msgType.equals("NotifiReceiveBusiness")) {
					boolean b = isTopActivity(context, OrderDetailsActivity.class);
					if (!b) {
						Intent intentOrder = new Intent(context,
								OrderDetailsActivity.class);
						intentOrder.putExtra("order_id", orderId + "");
						intentOrder.putExtra("pay", "");
						intentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intentOrder);
					}
				} else if (msgType.equals("ReceiveBusiness")) {
					Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
					Intent i = new Intent(
							"appoint.business.broadcast.action");
					context.sendBroadcast(i);
					GlobleController.getInstance().notifiAppointBusiness();
					// Flag 4 selects R.raw.queren.
					playVoice(context, 4);
				} else if (msgType.equals("NotifiWorkerFinish")) {
					boolean b = isTopActivity(context, OrderDetailsActivity.class);
					if (!b) {
						Intent intentOrder = new Intent(context,
								OrderDetailsActivity.class);
						intentOrder.putExtra("order_id", orderId + "");
						intentOrder.putExtra("pay", "");
						intentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intentOrder);
					}
				} else if (msgType.equals("WorkerFinish")) {
					Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
					Intent i = new Intent(
							"appoint.business.broadcast.action");
					context.sendBroadcast(i);
					GlobleController.getInstance().notifiAppointBusiness();
					// Flag 3 selects R.raw.wangong.
					playVoice(context, 3);
				} else if (msgType.equals("Notifinotice")) {
					boolean b = isTopActivity(context, WebActivity.class);
					if (!b) {
						Intent intentWeb = new Intent(context, WebActivity.class);
						// WebActivity receives flag "id" and the notice id as a string, e.g.
						// NoticeID 57 becomes "57".
						intentWeb.putExtra("flag", "id");
						intentWeb.putExtra("id", noticeId + "");
						intentWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intentWeb);
					}
				} else if (msgType.equals("notice")) {
					Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
					// Uses its own "notice" action and calls GlobleController.notice() rather than
					// the order refresh.
					Intent i = new Intent("notice");
					context.sendBroadcast(i);
					GlobleController.getInstance().notice();
				} else if (msgType.equals("NotifiAnotherplace")) {
					// Same logout sequence as RemoveLinkAccount.
					MyApplication.getInstance().finishActivities();
					SharedPreferences preferencesRemove = getSharedPreferences(
							"business_info", Context.MODE_PRIVATE);
					preferencesRemove.edit().clear().commit();
					boolean b = isTopActivity(context, LoginActivity.class);
					if (!b) {// 判断界面是否在当前activity
						Intent intent = new Intent(context, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					}
				} else if (msgType.equals("Anotherplace")) {
					MyApplication.getInstance().finishActivities();
					SharedPreferences preferencesRemove = getSharedPreferences(
							"business_info", Context.MODE_PRIVATE);
					preferencesRemove.edit().clear().commit();
					boolean b = isTopActivity(context, LoginActivity.class);
					if (!b) {// 判断界面是否在当前activity
						Intent intent = new Intent(context, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					}
				}
			} catch (JSONException e) {
				// Parse errors are only printed; the receipt has already been sent.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * static synchronized, so concurrent calls and stopVoice take turns on the class monitor.
	 * Flags 1 to 4 each assign a new player, e.g. flag 3 loads R.raw.wangong. Any other flag
	 * leaves the field unchanged before start() is called.
	 */
	public static synchronized void playVoice(Context context, int voiceFlag) {
		try {
			switch (voiceFlag) {
			case 1:
				// MediaPlayer.create returns null when it cannot prepare the clip; start() then
				// throws, and the catch below swallows it.
				mediaPlayer = MediaPlayer.create(context, R.raw.zhipai);
				break;
			case 2:
				mediaPlayer = MediaPlayer.create(context, R.raw.daoda);
				break;
			case 3:
				mediaPlayer = MediaPlayer.create(context, R.raw.wangong);
				break;
			case 4:
				mediaPlayer = MediaPlayer.create(context, R.raw.queren);
				break;

			default:
				break;
			}
			mediaPlayer.start();
			// On completion, stopVoice clears the static field if this is still the current
			// player; an older player is only released.
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// This is the same monitor the static synchronized methods use, so the
							// check and stopVoice cannot interleave with a new playVoice.
							synchronized (DemoIntentService.class) {
								if (mp == mediaPlayer) {
									// stopVoice re-enters the monitor this thread already holds,
									// which Java permits.
									stopVoice();
								} else {
									mp.release();
								}
							}
						}
					});
		} catch (Exception e) {
			// A failure here means no sound; the push handling that called it goes on.
			e.printStackTrace();
		}
	}

	/**
	 * Calls stop, then release, then clears the field; the null check makes a repeated call a
	 * no-op.
	 */
	public static synchronized void stopVoice() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Looks only at the top task's top activity. It matches by substring of the class name, so a
	 * top activity named "…OrderDetailsActivityNew" also counts as OrderDetailsActivity.
	 */
	private boolean isTopActivity(Context context, Class<?> cls) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Since API 21, getRunningTasks is limited to the caller's own tasks; passing 1 asks for
		// only the frontmost one.
		List<RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		// With no task info, the caller goes ahead and launches the screen.
		if (runningTaskInfos == null || runningTaskInfos.isEmpty()) {
			return false;
		}
		String cmpNameTemp = runningTaskInfos.get(0).topActivity
				.getClassName();
		return cmpNameTemp.contains(cls.getName());
	}

	/**
	 * The online-state, command-result and notification callbacks do nothing; only the client id
	 * and pass-through messages are handled.
	 */
	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
	}

	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
	}

	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
	}
}
