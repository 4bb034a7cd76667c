/*
 * Holds the request parameters for one ad placement. They are set through the constructor or
 * through chainable setters, each of which changes this same instance and returns it.
 */
package android.magic.sdk.ad

import android.util.Size

/**
 * When no model id is passed, it defaults to IMAGE_MODE_LARG_IMG, which is 1.
 */
class ADSlot constructor(showId : String, groupId : String, modelId : Int = Consts.IMAGE_MODE_LARG_IMG) {
    internal var mShowId: String = showId
    internal var mGroupId: String = groupId
    /**
     * Stays 0x0 until contentSize is called.
     */
    internal var mContentSize: Size = Size(0, 0)
    internal var mModelId: Int = modelId
    /**
     * Starts empty, and no setter in this class changes it.
     */
    internal var mRequest: String = ""

    fun showId(id: String): ADSlot {
        mShowId = id
        return this
    }
    fun groupId(id: String): ADSlot {
        mGroupId = id
        return this
    }
    fun contentSize(size: Size): ADSlot {
        mContentSize = size
        return this
    }
    fun modelId(id: Int): ADSlot {
        mModelId = id
        return this
    }

}
