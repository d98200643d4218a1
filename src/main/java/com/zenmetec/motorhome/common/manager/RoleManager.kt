package com.zenmetec.motorhome.common.manager

import com.zenmetec.motorhome.common.dto.RoleDto

/**
 * Role groups InfoManager matches a user's roles against (RoleDto compares by name).
 */
object RoleManager {
    //用户类型
    @JvmField
    val mUserTypeRoleList: List<RoleDto> =
        listOf(RoleDto(RoleDto.ROLE_OPERATORS), RoleDto(RoleDto.ROLE_HOTEL_OPERATORS))

    //会员等级
    @JvmField
    val mMemberLevelRoleList: List<RoleDto> = listOf(
        RoleDto(RoleDto.ROLE_TOURIST), RoleDto(RoleDto.ROLE_REGULAR), RoleDto(RoleDto.ROLE_SENIOR)
    )

    //保洁
    @JvmField
    val mCleanerRoleList: List<RoleDto> = listOf(RoleDto(RoleDto.ROLE_CLEANER))

    //代理
    @JvmField
    val mAgentRoleList: List<RoleDto> = listOf(
        RoleDto(RoleDto.ROLE_PLATINUM_AGENT), RoleDto(RoleDto.ROLE_GOLD_AGENT),
        RoleDto(RoleDto.ROLE_CITY_AGENT)
    )

    //企业用户
    @JvmField
    val mCompanyRoleList: List<RoleDto> = listOf(RoleDto(RoleDto.ROLE_COMPANY_VERIFY))
}
