/*
 * String constants used as action names; being const val, each value is copied into calling code
 * at compile time, so changing one requires rebuilding every module that uses it, and only the
 * string value, not the constant's name, reaches the receiver.
 */
package com.zenmetec.motorhome.common.constants.cc

object CcActionName {
    const val ACTION_GET_MINE_TAB = "ACTION_GET_MINE_TAB"
    const val ACTION_GET_COMMUNITY_TAB = "ACTION_GET_COMMUNITY_TAB"
    const val ACTION_GET_MALL_TAB = "ACTION_GET_MALL_TAB"
    const val ACTION_GET_MOTORHOME_TAB = "ACTION_GET_MOTORHOME_TAB"
    const val ACTION_GET_MY_TAB_TRAVEL_FRAGMENT = "ACTION_GET_MY_TRAVEL_DETAIL_FRAGMENT"
    const val ACTION_GET_AGENT_TAB = "ACTION_GET_AGENT_TAB"
    const val ACTION_GO2_NEWS = "ACTION_GO2_NEWS"
    const val ACTION_GO2_BE_AGENT = "ACTION_GO2_BE_AGENT"
    const val ACTION_GO2_OPERATOR_MOTORHOME = "ACTION_GO2_OPERATOR_MOTORHOME"
    const val ACTION_GO2_ORDER_TAB = "ACTION_GO2_ORDER_TAB"
    const val ACTION_GO2_LOGIN = "ACTION_GO2_LOGIN"
    const val ACTION_GO2_UPGRADE_MEMBER = "ACTION_GO2_UPGRADE_MEMBER"
    const val ACTION_GO2_CLEAN_CONTROL = "ACTION_GO2_CLEAN_CONTROL"
}
