/*
 * Marker interface that makes a provider a KueRouterService without adding any members.
 */
package com.jalvono.frame.base.router

interface IService : KueRouterService
