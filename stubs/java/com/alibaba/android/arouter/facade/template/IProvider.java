// Stand-in for ARouter (com.alibaba.android.arouter): the type of the services a route can name.
package com.alibaba.android.arouter.facade.template;

/**
 * ARouter's IProvider declares init(Context); this stub declares nothing.
 */
public interface IProvider {
}
