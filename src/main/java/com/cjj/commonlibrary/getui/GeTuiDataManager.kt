/*
 * Stores and reads the cid string under the key getui_cid through SPManager's getString and
 * putString, with one shared instance created lazily under a synchronized lock.
 */
package com.cjj.commonlibrary.getui

import com.cjj.commonlibrary.model.db.SPManager

import kotlin.LazyThreadSafetyMode

class GeTuiDataManager: SPManager() {

    companion object {

        @JvmStatic
        val instance: GeTuiDataManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GeTuiDataManager() }
    }

    private val GETUI_CID = "getui_cid"

    fun getGeTuiCid(): String {
        return getString(GETUI_CID)
    }

    fun setGeTuiCid(geTuiCid: String) {
        putString(GETUI_CID, geTuiCid)
    }
}
