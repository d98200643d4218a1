/*
 * Prices are in cents: 9900 is ¥99.00 and 29900 is ¥299.00.
 */
package com.zenmetec.motorhome.mine.myenum

/**
 * Membership levels that can be bought; price in cents.
 */
enum class MemberEnum(val text: String, val price: Int) {
    REGULAR("普通会员", 9900),
    SENIOR("高级会员", 29900)
}
