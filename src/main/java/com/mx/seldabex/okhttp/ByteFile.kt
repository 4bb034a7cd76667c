package com.mx.seldabex.okhttp

/**
 * In-memory file for a multipart upload.
 */
class ByteFile(val name: String, val data: ByteArray)
