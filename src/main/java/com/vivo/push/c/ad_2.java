/*
 * Runnable holding one alias result; when run it passes e.a, then the stored int, both lists and
 * the string to e.b.onSetAlias in that order.
 */
package com.vivo.push.c;

import java.util.List;

final class ad_2 implements Runnable{
    final List b;
    final String d;
    final int a;
    final List c;
    final ab e;

    ad_2(ab ab1, int i, List list, List list1, String s)
    {
        e = ab1;
        a = i;
        b = list;
        c = list1;
        d = s;
    }

    @Override
    public final void run()
    {
        e.b.onSetAlias(e.a, a, b, c, d);
    }
}
