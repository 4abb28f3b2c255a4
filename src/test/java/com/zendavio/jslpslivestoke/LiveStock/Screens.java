package com.zendavio.jslpslivestoke.LiveStock;

import static com.zendavio.jslpslivestoke.TestSupport.app;
import static com.zendavio.jslpslivestoke.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zendavio.jslpslivestoke.LiveStock.home.JslpsHome;
import com.zendavio.jslpslivestoke.util.UserSessionManager;

/** What the tests of the livestock screens do as an APS's login and the host; the generic steps are TestSupport's. */
final class Screens {
    /** The session and the extras LoginPage gives an APS before it starts JslpsHome. */
    static Intent apsLogin(String userId, String userName, String userCode, String userSysId) {
        new UserSessionManager(app()).createUserLoginSession(userId, "pw", userName, "APS", userCode, userSysId);
        return new Intent(app(), JslpsHome.class).putExtra("user_name", userName).putExtra("user_id", userId)
                .putExtra("role", "APS").putExtra("user_code", userCode);
    }

    /** The screen that `from` started next (it must be that one), started with its intent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    private Screens() {
    }
}
