/*
 * Keeps login, scan, agreement and user details in the app's preferences through PreferencesUtil,
 * and picks a user's roles out of RoleManager's role lists. Each save and read pair shares one
 * CommonKey key. Every boolean read defaults to false, so with nothing saved the app counts as
 * logged out, not bound by scan and not agreed. The role helpers match with contains() on
 * RoleManager's lists, so a match depends on how those lists compare RoleDto objects.
 */
package com.zenmetec.motorhome.common.manager;

import com.zenmetec.motorhome.common.constants.other.CommonKey;
import com.zenmetec.motorhome.common.dto.CustomerInfoDto;
import com.zenmetec.motorhome.common.dto.RoleDto;
import com.zenmetec.motorhome.common.dto.UserInfoDto;
import com.lisa.mvvmframex.base.utils.PreferencesUtil;

import java.util.List;

/**
 * 信息管理类
 */
public class InfoManager {
    /**
     * 保存登录状态
     *
     * @param isLogin：是否登录
     */
    public static void saveLoginState(boolean isLogin) {
        // The PKEY_ values are the persisted preference keys. Changing one makes values saved by
        // earlier installs unreadable.
        PreferencesUtil.getInstance().setBoolean(CommonKey.PKEY_ISLOGIN, isLogin);
    }

    /**
     * 保存扫描状态
     *
     * @param isScan：是否扫描成功绑定
     */
    public static void saveScanState(boolean isScan) {
        // Pairs with isScan(), which reads the same key.
        PreferencesUtil.getInstance().setBoolean(CommonKey.PKEY_ISSCAN, isScan);
    }

    /**
     * 是否扫描成功绑定
     *
     * @return isScan：是否扫描成功绑定
     */
    public static boolean isScan() {
        return PreferencesUtil.getInstance().getBoolean(CommonKey.PKEY_ISSCAN, false);
    }

    /**
     * 获取用户类型的角色
     */
    public static RoleDto getUserRole(UserInfoDto userInfoDto) {
        // getRoles() must not be null, since the loops iterate it directly. An empty list passes
        // both loops and ends at the blank RoleDto below.
        List<RoleDto> roles = userInfoDto.getRoles();
        // Two passes make a role from mUserTypeRoleList win over any role from
        // mMemberLevelRoleList, whatever the order in roles.
        for (RoleDto itemBean : roles) {//先获取用户类型
            if (RoleManager.mUserTypeRoleList.contains(itemBean)) return itemBean;
        }
        for (RoleDto itemBean : roles) {//根据VIP等级获取用户角色
            if (RoleManager.mMemberLevelRoleList.contains(itemBean)) return itemBean;
        }
        // Unlike getCleanerRole and getAgentRole, no match gives a new empty RoleDto rather than
        // null.
        return new RoleDto();
    }

    /**
     * 获取清洁服务商类型的角色
     */
    public static RoleDto getCleanerRole(UserInfoDto userInfoDto) {
        List<RoleDto> roles = userInfoDto.getRoles();
        // Returns the first of the user's roles, in list order, that mCleanerRoleList contains.
        // Returns null if none matches.
        for (RoleDto itemBean : roles)
            if (RoleManager.mCleanerRoleList.contains(itemBean)) return itemBean;
        return null;
    }

    /**
     * 获取代理类型的角色
     */
    public static RoleDto getAgentRole(UserInfoDto userInfoDto) {
        List<RoleDto> roles = userInfoDto.getRoles();
        // Same first-match rule as getCleanerRole, using mAgentRoleList. Returns null when nothing
        // matches.
        for (RoleDto itemBean : roles)
            if (RoleManager.mAgentRoleList.contains(itemBean)) return itemBean;
        return null;
    }

    /**
     * 公司类型的角色
     */
    public static boolean isCompanyRole(List<RoleDto> roles) {
        // Returns true at the first role found in mCompanyRoleList. An empty list gives false.
        for (RoleDto itemBean : roles)
            if (RoleManager.mCompanyRoleList.contains(itemBean)) return true;
        return false;
    }

    /**
     * 保存用户ID
     *
     * @param userId:用户ID
     */
    public static void saveUserId(String userId) {
        PreferencesUtil.getInstance().setString(CommonKey.PKEY_USER_ID, userId);
    }

    /**
     * 获取用户ID
     * @return 用户ID
     */
    public static String getUserId() {
        // No default is passed to getString, so what comes back for a never-saved id is up to
        // PreferencesUtil.
        return PreferencesUtil.getInstance().getString(CommonKey.PKEY_USER_ID);
    }

    /**
     * 保存用户name
     *
     * @param userName:用户name
     */
    public static void saveUserName(String userName) {
        PreferencesUtil.getInstance().setString(CommonKey.PKEY_USER_NAME, userName);
    }

    /**
     * 获取用户name
     *
     * @return 用户name
     */
    public static String getUserName() {
        return PreferencesUtil.getInstance().getString(CommonKey.PKEY_USER_NAME);
    }

    /**
     * 保存用户钱包数据
     */
    public static void saveUserWallet(CustomerInfoDto customerInfoDto) {
        // The whole CustomerInfoDto is stored as one object under PKEY_USER_WALLET.
        PreferencesUtil.getInstance().setObject(CommonKey.PKEY_USER_WALLET, customerInfoDto);
    }

    /**
     * 是否同意了应用条款
     *
     * @return true同意
     */
    public static boolean isAgree() {
        return PreferencesUtil.getInstance().getBoolean(CommonKey.PKEY_ISAGREE, false);
    }

    /**
     * 记录同意了应用条款
     */
    public static void saveAgree() {
        // Only ever writes true. No method in this class resets agreement to false.
        PreferencesUtil.getInstance().setBoolean(CommonKey.PKEY_ISAGREE, true);
    }

    /**
     * 是否登录
     *
     * @return true：已登录；false：没登录
     */
    public static boolean isLogin() {
        return PreferencesUtil.getInstance().getBoolean(CommonKey.PKEY_ISLOGIN, false);
    }

    /**
     * 获取token
     *
     * @return token
     */
    public static String getToken() {
        // RxHttpManager's assembly hook calls this for every request, so whatever is saved under
        // PKEY_TOKEN at that moment is sent as the token header.
        return PreferencesUtil.getInstance().getString(CommonKey.PKEY_TOKEN);
    }


}
