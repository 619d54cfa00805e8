/*
 * Receives JPush broadcasts and branches on the action string. Most branches only log. When a
 * notification is opened, the payload and an isPush flag are written to preferences, and then
 * HomeActivity or Welcome is started, chosen by the stored isOut flag. The whole body is wrapped
 * in a catch-all, so an exception from a malformed broadcast is printed instead of escaping
 * onReceive. The helper methods look at the top running task or format an extras bundle as text.
 */
package com.first.youmishenghuo.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.first.youmishenghuo.home.HomeActivity;
import com.first.youmishenghuo.login.Welcome;
import com.first.youmishenghuo.utils.L;
import com.first.youmishenghuo.utils.SpUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

    private static final String  TAG = "JPush";
    /**
     * Set as a side effect of IsForeground from the most recent running task.
     */
    ComponentName topActivity;
    private int id;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w("=========", "===============" +intent.getAction());
        // getExtras can return null when a broadcast carries no extras. Dereferencing it then
        // throws, and the catch below absorbs that.
        try {
            Bundle bundle = intent.getExtras();
            // Calling equals on the literal means a null action simply matches no branch.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                L.e("----已关闭-44------");
            } else if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                L.e("----已关闭-33------");
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                processCustomMessage(context, bundle);
                L.e("----已关闭-22------");
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                // 接收到一个通知
                L.e("-----11------");
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                L.e("-----11---extra---"+extra);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                // 用户点开了一个通知
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                Log.w("------", "======1111=========" + extra);
                // HomeActivity.setPushData opens the screen for this payload on its next resume.
                SpUtil.getInstance(context).put("pushData", extra);
                SpUtil.getInstance(context).put("isPush", true);
                // A true isOut starts HomeActivity directly. A false or missing value starts
                // Welcome.
                boolean  pushInSetFlab = SpUtil.getInstance(context).getBoolean("isOut", false);
                if (pushInSetFlab) {
                    Intent i = new Intent(context, HomeActivity.class);
                    // NEW_TASK is required to start an activity from a receiver's non-Activity
                    // context. CLEAR_TOP finishes the activities above an existing instance of the
                    // target in its task.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                }else {
                    Intent i = new Intent(context, Welcome.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                L.e("----已关闭-55------");
            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                L.e("----已关闭-66------");
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            }
        } catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Asks for at most one running task, the most recent one, and reports true when its top
     * activity belongs to this app's package. It also records that task's top activity and id in
     * the fields.
     */
    public boolean IsForeground(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appProcesses = mActivityManager.getRunningTasks(1);
        if (appProcesses != null && !appProcesses.isEmpty()) {
            topActivity = appProcesses.get(0).topActivity;
            id = appProcesses.get(0).id;
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }

    /**
     * Performs the same package comparison as IsForeground, but also returns false when the top
     * package name is empty.
     */
    private boolean isRunningForeground (Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) { return true; }
        return false;
    }

}
