/*
 * Builds four objects in b() from the inherited fields b and c, and d() returns one of them for
 * each handled key, cast to the requested type.
 */
package cn.thinkingdata.analytics.g;

import android.content.Context;

public class f extends a_2 {


    private s e;
    private o d;
    private n f_3;
    private r g_2;

    public f(Context context) {
        super(context, "com.thinkingdata.analyse");
    }


    @Override
    protected void b() {
        // These fields stay null until b() runs, so d() returns null for any key before then.
        e = new s(b);
        d = new o(b);
        f_3 = new n(c, b);
        g_2 = new r(b);
    }

    @Override
    protected <T> i<T> d(g key) {
        switch (key){
            case LOGIN_ID:
                return (i<T>) d;
            case RANDOM_ID:
                return (i<T>) e;
            case LAST_INSTALL:
                return (i<T>) f_3;
            case DEVICE_ID:
                return (i<T>) g_2;
            default:
                // Any key without a case gets null.
                return null;
        }
    }
}
