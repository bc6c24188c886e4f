/*
 * Forwards game analytics to TalkingData. The chained setters store an app key and channel, and
 * build() initializes the SDK with the OpenApi context. The other methods pass account, level,
 * virtual currency, item, mission and custom-event records to the matching TalkingData static
 * APIs. setAccount and onEvent parse JSON input, and any exception there is only printed, never
 * rethrown.
 */
package com.melvilia.game.library.sdk.talkingdata;

import android.content.Context;
import android.text.TextUtils;

import com.melvilia.game.library.sdk.OpenApi;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * TalkingData 统计接口
 *
 */
public class TalkingDataApi {
    /**
     * Both values are read only by build(), so the setters must run before it.
     */
    private String appKey;
    private String channel;

    public TalkingDataApi setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public TalkingDataApi setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * Needs OpenApi's singleton to already hold a context, since that context is passed straight
     * to TalkingDataGA.init.
     */
    public void build() {
        TalkingDataGA.init(OpenApi.getInstance().getContext(), appKey, channel);
    }

    /**
     * True when appKey has non-whitespace text (for example "  " gives false). It does not record
     * whether build() was actually called.
     */
    public boolean isBuild() {
        return !(appKey == null || appKey.trim().length() == 0);
    }

    /**
     * 账号注册
     *
     * @param jsonStr
     */
    public void setAccount(Context context, String jsonStr) {
        try {
            // Invalid JSON throws here, before any account is created. Missing fields fall back to
            // the opt defaults: "" for strings and 0 for ints.
            JSONObject jsonObject = new JSONObject(jsonStr);
            String accountId = jsonObject.optString("uid");
            String nickname = jsonObject.optString("username");
            int loginType = jsonObject.optInt("loginType");
            int sex = jsonObject.optInt("gender");
            int age = jsonObject.optInt("age");
            TDGAAccount tdgaAccount = TDGAAccount.setAccount(accountId);
            //账号类型：anonymous对应“游客”，qq对应QQ群组用户，weixin对应微信群组用户
            if (loginType == 0) {
                tdgaAccount.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
            } else if (loginType == 1) {
                tdgaAccount.setAccountType(TDGAAccount.AccountType.QQ);
            } else if (loginType == 2) {
                tdgaAccount.setAccountType(TDGAAccount.AccountType.WEIXIN);
            }
            tdgaAccount.setAccountName(nickname);
            // Only 0 maps to FEMALE, so a missing gender, which reads as 0, is recorded as female,
            // while 1 or 5 both become MALE.
            if (sex == 0) {
                tdgaAccount.setGender(TDGAAccount.Gender.FEMALE);
            } else {
                tdgaAccount.setGender(TDGAAccount.Gender.MALE);
            }
            tdgaAccount.setAge(age);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 账号等级
     *
     * @param level
     */
    public void setLevel(Context context, int level) {

        // Sets the level on whatever account TalkingData returns for this context.
        TDGAAccount.getTDGAccount(context).setLevel(level);
    }

    /**
     * 虚拟币获取
     *
     * @param rewardOfCoin 代币量
     * @param reason       产生原因
     */
    public void onReward(double rewardOfCoin, String reason) {

        TDGAVirtualCurrency.onReward(rewardOfCoin, reason);
    }

    /**
     * 虚拟币支出
     *
     * @param item        购买的物品名称
     * @param itemNumber  购买得物品数量
     * @param priceInCoin 虚拟币的使用量
     */
    public void onPurchase(String item, int itemNumber, double priceInCoin) {

        TDGAItem.onPurchase(item, itemNumber, priceInCoin);
    }

    /**
     * 物品消耗
     *
     * @param item       已消耗的物品名称
     * @param itemNumber 已消耗的物品数量
     */
    public void onUse(String item, int itemNumber) {

        TDGAItem.onUse(item, itemNumber);
    }

    /**
     * 任务开始
     *
     * @param missionId 任务ID
     */
    public void onBegin(String missionId) {

        TDGAMission.onBegin(missionId);
    }

    /**
     * 任务成功完成
     *
     * @param missionId 任务ID
     */
    public void onCompleted(String missionId) {

        TDGAMission.onCompleted(missionId);
    }

    /**
     * 任务失败
     *
     * @param missionId 任务ID
     * @param cause     失败原因
     */
    public void onFailed(String missionId, String cause) {

        TDGAMission.onFailed(missionId, cause);
    }

    /**
     * 自定义事件
     *
     * @param eventId    事件id
     * @param resultJson 参数（JSON），为空时不带参数上报
     */
    public void onEvent(String eventId, String resultJson) {
        try {
            // A null or empty resultJson sends the event with no parameters.
            if (!TextUtils.isEmpty(resultJson)) {
                JSONObject jsonObject = new JSONObject(resultJson);
                Map<String, Object> maps = new HashMap<>();
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // opt keeps each JSON value's own type; for example, {"lv":3,"map":"a"}
                    // becomes lv→3 (Integer) and map→"a", and nested objects pass through as
                    // JSONObject.
                    maps.put(key, jsonObject.opt(key));
                }

                TalkingDataGA.onEvent(eventId, maps);
            } else {
                TalkingDataGA.onEvent(eventId);
            }
        } catch (Exception exception) {
            // Malformed JSON skips the event entirely; it is not sent without parameters either.
            exception.printStackTrace();
        }
    }
}
