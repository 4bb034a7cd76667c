/*
 * Holds a changeable name and a read-only list of Book items.
 */
package com.mx.seldabex.common

class Info(var name_:String,val items_:List<Book>){
}
