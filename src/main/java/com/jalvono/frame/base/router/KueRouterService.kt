/*
 * Marker subtype of ARouter's IProvider that KueRouter.service requires of its result type.
 */
package com.jalvono.frame.base.router

import com.alibaba.android.arouter.facade.template.IProvider

interface KueRouterService : IProvider
