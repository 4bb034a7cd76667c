package com.mx.seldabex.common

/**
 * One entry of a category group: the shown name and the id sent to the server.
 */
class Book(var name_: String, var id_: String)
