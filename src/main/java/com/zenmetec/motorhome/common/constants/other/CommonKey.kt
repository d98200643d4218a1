/*
 * Compile-time string keys grouped by the prefixes IKEY, EKEY, PKEY and HKEY, whose values are
 * mostly the constant's own name and are inlined wherever used.
 */
package com.zenmetec.motorhome.common.constants.other

object CommonKey {
    const val IKEY_LOAD_PDF_ENUM="IKEY_LOAD_PDF_ENUM"
    const val IKEY_LOAD_TXT_ENUM="IKEY_LOAD_TXT_ENUM"

    const val EKEY_SCAN_CODE_PICK_CAR="EKEY_SCAN_CODE_PICK_CAR"
    const val EKEY_SCAN_CODE_CLEAN_CAR="EKEY_SCAN_CODE_CLEAN_CAR"
    const val EKEY_GET_USER_INFO="EKEY_GET_USER_INFO"
    const val EKEY_UPLOAD_FILE="EKEY_UPLOAD_FILE"
    const val EKEY_ADD_LOCATION="EKEY_ADD_LOCATION"
    const val EKEY_LOGOUT="EKEY_GO2_COMMUNITYTAB"
    const val EKEY_GET_SERVICE_PHONES="EKEY_GET_SERVICE_PHONES"
    const val PKEY_USER_ID="PKEY_USER_ID"
    const val PKEY_TOKEN="PKEY_TOKEN"
    const val PKEY_ISLOGIN="PKEY_ISLOGIN"
    const val PKEY_ISAGREE="PKEY_ISAGREE"
    const val PKEY_ISSCAN="PKEY_ISSCAN"
    const val PKEY_USERNAME="PKEY_USERNAME"
    const val PKEY_LOGIN_USER="PKEY_LOGIN_USER"
    /**
     * Unlike its neighbours, this value is the standard HTTP Authorization header name rather than
     * a copy of the constant's name.
     */
    const val HKEY_TOKEN="Authorization"
    const val PKEY_USER_WALLET="PKEY_USER_WALLET"
    const val PKEY_USER_NAME="PKEY_USER_NAME"
}
