/*
 * A base fragment that inflates the subclass's layout without attaching it to the container, and
 * calls init once the view exists.
 */
package com.lisa.mvvmframex.base.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** Inflates [getLayout]; [init] runs in onViewCreated, so the view exists. */
abstract class BaseFragment : Fragment() {
    lateinit var mContext: Context

    abstract fun getLayout(): Int

    abstract fun init()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set in onAttach, so mContext is ready by init; reading it before attachment throws.
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayout(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }
}
