// Stand-in for Play's InstallReferrerStateListener: a(responseCode) on setup, b() on disconnect.
package d.a.a.a;

public interface c_2 {
    void a(int responseCode);

    void b();
}
