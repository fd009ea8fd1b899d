/*
 * Handles PushHelper's answer to a push-switch change for MySettingActivity, holding the activity
 * and the requested state. A successful enable leads to the notification permission check, and a
 * successful disable saves push as off.
 */
package net.pelrovia.app.activity;

import androidx.appcompat.widget.SwitchCompat;

import com.umeng.message.api.UPushSettingCallback;

import toast.ToastUtil;

/**
 * 推送设置结果回调：将推送开关状态与系统通知权限同步。
 */
public class PushSettingCallback implements UPushSettingCallback {

    public final MySettingActivity activity;
    public final boolean enabled;

    public PushSettingCallback(MySettingActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void onSuccess() {
        if (enabled) {
            MySettingActivity.requestNotificationCheck(activity);
        } else {
            MySettingActivity.applyPushSetting(activity, false);
        }
    }

    @Override
    public void onFailure(String code, String error) {
        // The toast names the direction that failed, using the state requested when the switch
        // changed.
        if (enabled) {
            ToastUtil.show("开启推送失败");
        } else {
            ToastUtil.show("关闭推送失败");
        }
        // Reverts the switch with its listener detached, so no opposite request is sent.
        SwitchCompat pushSwitch = MySettingActivity.getPushSwitch(activity);
        pushSwitch.setOnCheckedChangeListener(null);
        pushSwitch.setChecked(!enabled);
        pushSwitch.setOnCheckedChangeListener(activity::onPushSwitchChanged);
    }
}
