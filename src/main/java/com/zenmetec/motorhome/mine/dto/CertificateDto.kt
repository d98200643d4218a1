/*
 * Carries the licence application's state text and failure reason, as parsed from the JSON text
 * that MineApi returns.
 */
package com.zenmetec.motorhome.mine.dto

import java.io.Serializable

/**
 * The licence application's result: state "" (never applied), "审核中", "审核通过" or "审核失败".
 */
class CertificateDto : Serializable {
    var state: String = ""
    /**
     * Nullable, so a reply without a reason can leave it null.
     */
    var failReason: String? = ""
}
