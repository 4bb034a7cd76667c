/*
 * Callback receiving a user's id, name, VIP expiry, VIP flag and image URL.
 */
package com.mx.seldabex.common

interface IGetUserInfo {
    fun onGet(uid:String,name:String,vip_expiration_time:String,is_vip:Boolean,image_url:String)
}
