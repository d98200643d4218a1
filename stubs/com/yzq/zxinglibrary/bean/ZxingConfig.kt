// Stand-in for the zxing scanner's settings (com.yzq.zxinglibrary.bean.ZxingConfig), passed as extra "zxingConfig".
package com.yzq.zxinglibrary.bean

import java.io.Serializable

class ZxingConfig : Serializable {
    var isPlayBeep = false
    var isShake = false
    var isDecodeBarCode = false
    /** Colour resource of the frame corners; the stand-in uses it for the confirm button's text. */
    var reactColor = 0
    var scanLineColor = 0
    var isFullScreenScan = false
}
