/*
 * Serializable user profile whose roles list holds RoleDto entries compared by name, so role
 * checks can use contains.
 */
package com.zenmetec.motorhome.common.dto

import java.io.Serializable
import java.util.ArrayList

class UserInfoDto:Serializable{

    var id: String = ""
    var name: String = ""
    var nickName: String = ""
    var gender:String? = ""
    var avatarUrl: String? = ""
    var mobile: String = ""
    var roles = ArrayList<RoleDto>()
}
