// Stand-in for GreedyGame's ad load listener: j() loaded, a() failed, b() ready for refresh, d()/e() ui opened/closed.
package com.greedygame.core.adview.a;

public interface a_2 {
    void j();

    void a(com.greedygame.core.adview.modals.a_2 cause);

    void b();

    void d();

    void e();
}
