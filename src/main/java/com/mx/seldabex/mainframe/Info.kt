/*
 * Pairs an editable name with a read-only list of Book entries.
 */
package com.mx.seldabex.mainframe

import com.mx.seldabex.common.Book

class Info (var name_: String, val items_: List<Book>) {}
