/*
 * A serializable role holding a name and description, with a companion set of known role-name
 * strings. Equality and hashing use only name, so a role built from one of these constants matches
 * a role received in a list whatever its description, which lets contains and set lookups work.
 */
package com.zenmetec.motorhome.common.dto

import java.io.Serializable

class RoleDto() : Serializable {

    var name: String = ""
    var description: String = ""

    /**
     * Builds a role for lookups by name; description stays empty, which equality ignores.
     */
    constructor(name: String) : this() {
        this.name = name
    }


    companion object {
        const val ROLE_PLATINUM_AGENT: String = "ROLE_PLATINUM_AGENT" //白金代理

        const val ROLE_GOLD_AGENT: String = "ROLE_GOLD_AGENT" //金牌代理

        const val ROLE_CITY_AGENT: String = "ROLE_CITY_AGENT" //城市代理  运营

        const val ROLE_CLEANER: String = "ROLE_CLEANER" //保洁

        const val ROLE_HOTEL_OPERATORS: String = "ROLE_HOTEL_OPERATORS" //酒店运营商

        const val ROLE_TOURIST: String = "ROLE_TOURIST" //游客

        const val ROLE_REGULAR: String = "ROLE_REGULAR" //普通会员

        const val ROLE_SENIOR: String = "ROLE_SENIOR" //高级会员

        const val ROLE_COMPANY_VERIFY: String = "ROLE_COMPANY_VERIFY" //企业用户

        const val ROLE_OPERATORS: String = "ROLE_OPERATORS" //运营商


    }

    override fun equals(other: Any?): Boolean {

        return other is RoleDto && name == other.name

    }

    override fun hashCode(): Int {
        return name.hashCode()
    }
}
