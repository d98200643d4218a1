/*
 * Component name strings, compile-time constants that callers inline, so renaming a value means
 * rebuilding every module using it.
 */
package com.zenmetec.motorhome.common.constants.cc

//组件名称
object CcComponentName {

    const val COMPONENT_MINE = "COMPONENT_MINE"
    const val COMPONENT_MALL = "COMPONENT_MALL"
    const val COMPONENT_COMMUNITY = "COMPONENT_COMMUNITY"
    const val COMPONENT_MOTORHOME = "COMPONENT_MOTORHOME"
    const val COMPONENT_AGENT = "COMPONENT_AGENT"
    const val COMPONENT_NEWS = "COMPONENT_NEWS"

}
