/*
 * String keys for passing parameters between components, held as compile-time constants.
 */
package com.zenmetec.motorhome.common.constants.cc

/**
 * 用于cc组件间传递参数
 */
object CcParamKey {

    const val KEY_ORDER_CLIENT = "KEY_PDF_TYPE"
    const val KEY_DEVICE_ID = "KEY_DEVICE_ID"
    const val KEY_PDF_TYPE = "KEY_PDF_TYPE"
}
