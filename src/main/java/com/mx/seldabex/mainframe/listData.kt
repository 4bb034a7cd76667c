package com.mx.seldabex.mainframe

/**
 * One disease of a category list.
 */
class listData(var name_cn: String, var name_en: String)
