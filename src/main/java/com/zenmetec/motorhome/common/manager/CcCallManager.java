/*
 * Wraps each cross-module call through the CC component bus, so a caller names one method instead
 * of building the request. Every method builds a request from a component name and an action name,
 * adds at most one parameter, and runs it with call(). The navigation methods drop the result. The
 * tab getters take the one unnamed data item from the result and cast it to Fragment, so the
 * target component must return a Fragment without a key.
 */
package com.zenmetec.motorhome.common.manager;

import androidx.fragment.app.Fragment;

import com.billy.cc.core.component.CC;
import com.zenmetec.motorhome.common.constants.cc.CcActionName;
import com.zenmetec.motorhome.common.constants.cc.CcComponentName;
import com.zenmetec.motorhome.common.constants.cc.CcParamKey;
import com.zenmetec.motorhome.common.myenum.LoadPdfEnum;

/**
 * CC组件跳转统一管理类
 */
public class CcCallManager {

    /**
     * 跳转到资讯
     */
    public static void go2News() {
        // The result of call() is dropped, so the caller gets no sign of whether the news
        // component handled the action.
        CC.obtainBuilder(CcComponentName.COMPONENT_NEWS)
                .setActionName(CcActionName.ACTION_GO2_NEWS)
                .build()
                .call();
    }

    /**
     * 获取我的行程详情Fragment
     */
    public static Fragment getMyTravelDetailFragment() {
        // A data item that isn't a Fragment throws ClassCastException here. A null item passes the
        // cast and is returned as null, so callers should be ready for null.
        return (Fragment) CC.obtainBuilder(CcComponentName.COMPONENT_COMMUNITY)
                .setActionName(CcActionName.ACTION_GET_MY_TAB_TRAVEL_FRAGMENT)
                .build()
                .call()
                .getDataItemWithNoKey();
    }

    //社区
    public static Fragment getCommunityTab() {
        // Goes to the same community component as getMyTravelDetailFragment, only with another
        // action name.
        return (Fragment) CC.obtainBuilder(CcComponentName.COMPONENT_COMMUNITY)
                .setActionName(CcActionName.ACTION_GET_COMMUNITY_TAB)
                .build()
                .call()
                .getDataItemWithNoKey();
    }

    //房车
    public static Fragment getMotorHomeTab() {
        // The motorhome component also takes the order tab, operator and clean-control actions
        // further down.
        return (Fragment) CC.obtainBuilder(CcComponentName.COMPONENT_MOTORHOME)
                .setActionName(CcActionName.ACTION_GET_MOTORHOME_TAB)
                .build()
                .call()
                .getDataItemWithNoKey();
    }

    //商城
    public static Fragment getMallTab() {
        return (Fragment) CC.obtainBuilder(CcComponentName.COMPONENT_MALL)
                .setActionName(CcActionName.ACTION_GET_MALL_TAB)
                .build()
                .call()
                .getDataItemWithNoKey();
    }

    //代理
    public static Fragment getAgentTab() {
        // The agent component also receives the be-agent action from go2BeAgent.
        return (Fragment) CC.obtainBuilder(CcComponentName.COMPONENT_AGENT)
                .setActionName(CcActionName.ACTION_GET_AGENT_TAB)
                .build()
                .call()
                .getDataItemWithNoKey();
    }

    //我的
    public static Fragment getMineTab() {
        // The mine component also serves the login and member-upgrade actions.
        return (Fragment) CC.obtainBuilder(CcComponentName.COMPONENT_MINE)
                .setActionName(CcActionName.ACTION_GET_MINE_TAB)
                .build()
                .call()
                .getDataItemWithNoKey();
    }

    /**
     * 跳转到登录
     */
    public static void go2Login() {
        CC.obtainBuilder(CcComponentName.COMPONENT_MINE)
                .setActionName(CcActionName.ACTION_GO2_LOGIN)
                .build()
                .call();
    }

    /**
     * 跳转到会员升级
     */
    public static void go2UpgradeMember() {
        CC.obtainBuilder(CcComponentName.COMPONENT_MINE)
                .setActionName(CcActionName.ACTION_GO2_UPGRADE_MEMBER)
                .build()
                .call();
    }

    /**
     * 跳转到代理加盟
     */
    public static void go2BeAgent(LoadPdfEnum type) {
        // The LoadPdfEnum is added as-is under KEY_PDF_TYPE, so the agent component's handler must
        // read that key as a LoadPdfEnum.
        CC.obtainBuilder(CcComponentName.COMPONENT_AGENT)
                .setActionName(CcActionName.ACTION_GO2_BE_AGENT)
                .addParam(CcParamKey.KEY_PDF_TYPE, type)
                .build()
                .call();
    }

    /**
     * 跳转到订单
     */
    public static void go2OrderTab(boolean isCustomer) {
        // KEY_ORDER_CLIENT has the value of KEY_PDF_TYPE, so this receiver must read a Boolean,
        // not a LoadPdfEnum.
        CC.obtainBuilder(CcComponentName.COMPONENT_MOTORHOME)
                .setActionName(CcActionName.ACTION_GO2_ORDER_TAB)
                .addParam(CcParamKey.KEY_ORDER_CLIENT, isCustomer)
                .build()
                .call();
    }

    /**
     * 跳转到房车运营
     */
    public static void go2OperatorMotorHome() {
        CC.obtainBuilder(CcComponentName.COMPONENT_MOTORHOME)
                .setActionName(CcActionName.ACTION_GO2_OPERATOR_MOTORHOME)
                .build()
                .call();
    }

    /**
     * 跳转到清洁控制
     */
    public static void go2CleanControl(String deviceId) {
        // deviceId goes into the params under KEY_DEVICE_ID with no check, null included.
        CC.obtainBuilder(CcComponentName.COMPONENT_MOTORHOME)
                .setActionName(CcActionName.ACTION_GO2_CLEAN_CONTROL)
                .addParam(CcParamKey.KEY_DEVICE_ID, deviceId)
                .build()
                .call();
    }
}
