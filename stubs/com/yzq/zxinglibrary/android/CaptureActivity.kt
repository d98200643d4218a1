// Stand-in for the zxing scanner screen (com.yzq.zxinglibrary.android.CaptureActivity): there is no camera, so
// the code is typed into a text field; confirming returns RESULT_OK with the text as extra "codedContent".
package com.yzq.zxinglibrary.android

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.yzq.zxinglibrary.bean.ZxingConfig

/**
 * Unlike the library's screen, which decodes codes from the camera, this stub takes the code as
 * typed text and uses no ZxingConfig setting but reactColor.
 */
class CaptureActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = EditText(this)
        input.hint = "输入编码"
        input.isSingleLine = true
        val confirm = Button(this)
        confirm.text = "确定"
        @Suppress("DEPRECATION")
        (intent.getSerializableExtra("zxingConfig") as? ZxingConfig)?.reactColor?.takeIf { it != 0 }
            ?.let { confirm.setTextColor(getColor(it)) }
        confirm.setOnClickListener {
            val code = input.text.toString().trim()
            if (code.isEmpty()) {
                input.error = "请输入编码"
            } else {
                setResult(RESULT_OK, Intent().putExtra("codedContent", code))
                finish()
            }
        }
        val column = LinearLayout(this)
        column.orientation = LinearLayout.VERTICAL
        column.addView(input)
        column.addView(confirm)
        setContentView(column)
    }
}
