/*
 * Mutable holder for a source host and a dynamic host key.
 */
package com.zm.common.repository.http

class HostInfo {
    var srcHost: String? = null
    var dynamicHostKey: String? = null
}
