/*
 * Names the plain texts LoadTxtActivity shows, each as a title and a content string resource.
 */
package com.zenmetec.motorhome.common.myenum

import com.zenmetec.motorhome.common.R

//LoadTxtActivity 显示的文本：标题和内容
enum class LoadTxtEnum(val title: Int, val content: Int) {
    RENT_RULE(R.string.rent_rule_title, R.string.rent_rule)
}
