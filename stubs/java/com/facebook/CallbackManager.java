// Stand-in for the Facebook Android SDK, not the real library: only the members the app calls.
// Login and share results are answered by the stand-ins themselves, so no activity result is ever
// pending here.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
