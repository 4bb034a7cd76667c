/*
 * Pairs a name with a mutable list of Book, both starting empty.
 */
package com.mx.seldabex.mainframe

import com.mx.seldabex.common.Book

class food {
    val books = ArrayList<Book>();
    var name = "";
}
